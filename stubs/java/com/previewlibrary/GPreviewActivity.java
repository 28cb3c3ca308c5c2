// Stand-in for the preview library's GPreviewActivity: a full-screen pager of the images GPreviewBuilder passes, views built in code.
package com.previewlibrary;

import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;

import java.util.List;

public class GPreviewActivity extends FragmentActivity {
    private final SparseArray<BasePhotoFragment> fragments = new SparseArray<>();
    private PhotoViewPager viewPager;
    private boolean isTransformOut;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        List<IThumbViewInfo> infos = intent.getParcelableArrayListExtra("imagePaths");
        if (infos == null || infos.isEmpty()) {
            finish();
            return;
        }
        int current = Math.max(0, Math.min(intent.getIntExtra("position", 0), infos.size() - 1));
        boolean singleFling = intent.getBooleanExtra("isSingleFling", false);
        boolean drag = intent.getBooleanExtra("isDrag", false);
        float sensitivity = intent.getFloatExtra("sensitivity", 0.5f);

        FrameLayout root = new FrameLayout(this);
        viewPager = new PhotoViewPager(this);
        viewPager.setId(View.generateViewId());
        root.addView(viewPager, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return infos.size();
            }

            @Override
            public Fragment getItem(int position) {
                // Always builds a plain BasePhotoFragment, so a fragment class that a builder
                // passes in the className extra is ignored, unlike the library's activity, which
                // uses that class.
                BasePhotoFragment fragment = BasePhotoFragment.getInstance(BasePhotoFragment.class, infos.get(position),
                        position == current, singleFling, drag, sensitivity);
                fragments.put(position, fragment);
                return fragment;
            }
        });
        viewPager.setCurrentItem(current);

        if (infos.size() > 1) {
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
            params.bottomMargin = (int) (24 * getResources().getDisplayMetrics().density);
            if (intent.getSerializableExtra("type") == GPreviewBuilder.IndicatorType.Dot) {
                BezierBannerView dots = new BezierBannerView(this);
                root.addView(dots, params);
                dots.attachToViewpager(viewPager);
            } else {
                TextView number = new TextView(this);
                number.setTextColor(Color.WHITE);
                number.setText((current + 1) + "/" + infos.size());
                root.addView(number, params);
                viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
                    @Override
                    public void onPageSelected(int position) {
                        number.setText((position + 1) + "/" + infos.size());
                    }
                });
            }
        }
        setContentView(root);
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                BasePhotoFragment fragment = fragments.get(current);
                if (fragment != null) {
                    fragment.transformIn();
                }
            }
        });
    }

    private void transformOut() {
        if (isTransformOut) {
            return;
        }
        isTransformOut = true;
        BasePhotoFragment fragment = viewPager == null ? null : fragments.get(viewPager.getCurrentItem());
        if (fragment == null) {
            exit();
            return;
        }
        fragment.changeBg(Color.TRANSPARENT);
        fragment.transformOut(status -> exit());
    }

    private void exit() {
        finish();
        overridePendingTransition(0, 0);
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }

    @Override
    protected void onDestroy() {
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        super.onDestroy();
    }
}
