/*
 * Reads the selection from the "state_selection" list inside Matisse's "extra_default_bundle" and
 * shows each Item's content URI as one ViewPager page. mSelected is the only state, shared by the
 * adapter, the page counter, the delete handler and the result builder. The back button, system
 * back and deleting the last image all go through onBackPressed, which sets the result before
 * finishing. In each of these cases the caller gets RESULT_OK with the current list, even when
 * that list is empty.
 */
package cn.com.brarelio.ui.activity;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.GlideUtils;

import com.zhihu.matisse.internal.entity.Item;
import com.zhihu.matisse.internal.utils.PathUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Pages through the picked images from "currentIndex"; delete drops the shown one. Back returns
 * the remaining selection as BrarelioPreviewVideoActivity does ("itemlist" plus Matisse's uri and
 * path lists).
 */
public class BrarelioSelectedPreviewActivity extends Activity {

    private List<Item> mSelected;
    private ViewPager mPager;
    private TextView mIndex;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_selected_preview);
        // A copy, so a delete never changes the caller's list before it reads the result.
        mSelected = new ArrayList<>(getIntent().getBundleExtra("extra_default_bundle").<Item>getParcelableArrayList("state_selection"));
        mIndex = (TextView) findViewById(R.id.tv_index);
        mPager = (ViewPager) findViewById(R.id.view_pager);
        mPager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                // The page count reads mSelected directly, so notifyDataSetChanged after a removal
                // is enough to shrink the pager.
                return mSelected.size();
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                // Each page is a new ImageView, added to the container and returned as the page
                // key. That is why isViewFromObject compares by identity.
                ImageView imageView = new ImageView(container.getContext());
                GlideUtils.displayImage(mSelected.get(position).getContentUri().toString(), imageView);
                container.addView(imageView);
                return imageView;
            }

            @Override
            public void destroyItem(ViewGroup container, int position, Object object) {
                container.removeView((View) object);
            }

            @Override
            public int getItemPosition(Object object) {
                // Rebuilds every page after a delete.
                return POSITION_NONE;
            }
        });
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                showIndex();
            }
        });
        // ViewPager clamps an out-of-range "currentIndex" to a valid page. showIndex is called
        // directly afterwards because onPageSelected does not fire when the item stays at page 0.
        mPager.setCurrentItem(getIntent().getIntExtra("currentIndex", 0));
        showIndex();
        findViewById(R.id.btn_back).setOnClickListener(v -> onBackPressed());
        findViewById(R.id.tv_delete).setOnClickListener(v -> {
            // Removes the item on the current page. For example, with three images and page index
            // 1 shown, the list drops to two items and the rebuilt pager shows the former third
            // image at index 1, so the counter arguments become 2 and 2.
            mSelected.remove(mPager.getCurrentItem());
            // An empty list leaves nothing to page through, so the empty selection is returned at
            // once.
            if (mSelected.isEmpty()) {
                onBackPressed();
            } else {
                mPager.getAdapter().notifyDataSetChanged();
                showIndex();
            }
        });
    }

    private void showIndex() {
        // The counter is 1-based: index 0 of three items gives the format arguments 1 and 3.
        mIndex.setText(getString(R.string.string_count, mPager.getCurrentItem() + 1, mSelected.size()));
    }

    @Override
    public void onBackPressed() {
        sendBackResult();
        finish();
    }

    private void sendBackResult() {
        ArrayList<Uri> selectedUris = new ArrayList<>();
        ArrayList<String> selectedPaths = new ArrayList<>();
        for (Item item : mSelected) {
            selectedUris.add(item.getContentUri());
            // Each path is resolved from the item's content URI by Matisse's PathUtils, so the
            // path list runs parallel to the URI list.
            selectedPaths.add(PathUtils.getPath(this, item.getContentUri()));
        }
        Intent intent = new Intent();
        // The raw cast lets the List<Item> pass as a parcelable list. It holds because onCreate
        // always builds mSelected as an ArrayList.
        intent.putParcelableArrayListExtra("itemlist", (ArrayList) mSelected);
        intent.putParcelableArrayListExtra("extra_result_selection", selectedUris);
        intent.putStringArrayListExtra("extra_result_selection_path", selectedPaths);
        // The result is RESULT_OK even when nothing was deleted, so the caller gets the full list
        // back on every exit.
        setResult(RESULT_OK, intent);
    }
}
