/*
 * Requests the first page of up to 10 special-effect videos from VideoServices and shows them in a
 * ListView. Tapping a row finishes the screen with that row's image, its download URL as
 * "color_video_path" and its getDownloadUrlBw value as "black_video_path". Rows appear only after
 * the response arrives, and the click handler reads the same mDataList that backs the adapter.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.widget.ListView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BrarelioSpecialEffectsAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.SpecialVideoBean;
import cn.com.brarelio.http.IoMainTransformer;

import java.util.List;

public class BrarelioSpecialEffectsListActivity extends BaseActivity {

    ListView listView;
    /**
     * Stays at 1, and only this first page of 10 is ever requested.
     */
    private int page = 1;

    private List<SpecialVideoBean> mDataList;

    BrarelioSpecialEffectsAdapter adapter;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_special_effects_list;
    }
    /**
     * 执行初始化操作
     */
    @Override
    protected void init() {
        setTitle("视频特效");
        addDivider();
        doHttp(VideoServices.class)
                .getspecialvideo(page,10)
                .compose(IoMainTransformer.create(this))
                .subscribe(baseModel -> {
                    // The adapter is set only when the code is 1 and isSuccess is also true.
                    // Otherwise the list stays empty and mDataList stays null.
                    if (baseModel.getCode() == 1){
                        if (baseModel.isSuccess()) {
                            mDataList = baseModel.getData().getRecords();
                            adapter = new BrarelioSpecialEffectsAdapter(BrarelioSpecialEffectsListActivity.this, mDataList);
                            listView.setAdapter(adapter);
                            listView.setDivider(null);
                        }
                    }

                });

        // The position indexes mDataList directly, which matches the adapter because both use the
        // same list.
        listView.setOnItemClickListener((parent, view, position, id) -> {
            Intent intent = new Intent();
            intent.putExtra("video_img_id", mDataList.get(position).getImage());
            intent.putExtra("color_video_path", mDataList.get(position).getDownloadUrl());
            intent.putExtra("black_video_path", mDataList.get(position).getDownloadUrlBw());
            setResult(RESULT_OK,intent);
            finish();
        });

    }

}
