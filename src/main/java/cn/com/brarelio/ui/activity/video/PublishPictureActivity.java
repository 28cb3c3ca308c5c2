/*
 * Shows a three-column grid of media for a new post. It is seeded with those paths in the intent's
 * "data" list that exist as files, and successful activity results are handed to the adapter.
 */
package cn.com.brarelio.ui.activity.video;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.ui.activity.BaseActivity;

import java.io.File;
import java.util.ArrayList;

public class PublishPictureActivity extends BaseActivity {
    private AddMediaAdapter adapter;
    /**
     * Filled in by the view binding; it is non-private so the binding can assign it.
     */
    RecyclerView recyclerView;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_publish_picture;
    }

    @Override
    protected void init() {
        setTitle("发布动态");
        ArrayList<String> stringArrayListExtra = getIntent().getStringArrayListExtra("data");
        this.recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        this.adapter = new AddMediaAdapter(this);
        this.recyclerView.setAdapter(this.adapter);
        // The adapter gets an empty list first, so it starts empty even when no paths are passed.
        this.adapter.setPhotos(new ArrayList<>());
        if (stringArrayListExtra == null || stringArrayListExtra.isEmpty()) {
            return;
        }
        for (String str : stringArrayListExtra) {
            File file = new File(str);
            // Paths that do not exist as files are skipped without notice.
            if (file.exists()) {
                this.adapter.addPhoto(file.getAbsolutePath(), null);
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // -1 is Activity.RESULT_OK; cancelled results never reach the adapter.
        if (resultCode == -1) {
            this.adapter.obtainResult(intent);
        }
        super.onActivityResult(requestCode, resultCode, intent);
    }
}
