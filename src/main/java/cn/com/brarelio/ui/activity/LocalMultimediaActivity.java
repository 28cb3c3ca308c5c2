/*
 * Shows a pager of full-screen images. The list comes from the "imagePaths" intent extra or, when
 * that is missing or empty, from DataHolder keyed by the "duration" extra. initData loads the list
 * and builds the fragment for the start position. initView attaches PhotoPagerAdapter, which
 * creates PhotoFragments lazily and caches them in the fragments SparseArray it shares with the
 * activity, and chooses either a dot banner or a text counter. After the first layout the start
 * fragment animates in; Back runs the reverse animation and then finishes with no window
 * transition.
 */
package cn.com.brarelio.ui.activity;

import android.graphics.Color;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.ui.fragment.PhotoFragment;
import cn.com.brarelio.utils.DataHolder;

import com.previewlibrary.GPreviewActivity;
import com.previewlibrary.GPreviewBuilder;
import com.previewlibrary.ZoomMediaLoader;
import com.previewlibrary.enitity.IThumbViewInfo;
import com.previewlibrary.view.BasePhotoFragment;
import com.previewlibrary.wight.BezierBannerView;
import com.previewlibrary.wight.PhotoViewPager;
import com.previewlibrary.wight.SmoothImageView;

import java.util.List;

public class LocalMultimediaActivity extends BaseActivity {
    /**
     * The logging tag uses GPreviewActivity's class name, not this class's name.
     */
    private static final String TAG = GPreviewActivity.class.getName();
    private List<? extends IThumbViewInfo> imgUrls;
    private BezierBannerView bezierBannerView;
    private PhotoViewPager viewPager;
    private int currentIndex;
    /**
     * Makes transformOut start the exit animation only once, even if Back is pressed repeatedly.
     */
    private boolean isTransformOut = false;
    /**
     * Page fragments keyed by position. initData and getItem fill it; the layout listener and
     * transformOut read it.
     */
    private SparseArray<PhotoFragment> fragments = new SparseArray<>();
    private TextView ltAddDot;
    private GPreviewBuilder.IndicatorType type;
    private boolean isShow = true;

    @Override
    protected void init() {
        setTitle("本地相册");
        initData();
        initView();
    }

    @Override
    protected void onDestroy() {
        // Frees the preview loader's memory cache before the pager and lists are released.
        ZoomMediaLoader.getInstance().getLoader().clearMemory(this);
        if (null != viewPager) {
            viewPager.setAdapter(null);
            viewPager.clearOnPageChangeListeners();
            viewPager.removeAllViews();
            viewPager = null;
        }
        if (null != fragments) {
            fragments.clear();
            fragments = null;
        }
        if (null != imgUrls) {
            imgUrls.clear();
            imgUrls = null;
        }
        super.onDestroy();
    }

    private void initData() {
        loadingStart();
        //noinspection unchecked
        imgUrls = getIntent().getParcelableArrayListExtra("imagePaths");
        // Used only as the key for the DataHolder fallback below.
        int duration = getIntent().getIntExtra("duration", 0);
        //如果数据源为空则读取本地缓存文件
        if (null == imgUrls || imgUrls.isEmpty()) {
            imgUrls = DataHolder.readData(duration);
        }

        // The position extra must be a valid index into imgUrls, because it is passed straight to
        // imgUrls.get below.
        currentIndex = getIntent().getIntExtra("position", -1);
        type = (GPreviewBuilder.IndicatorType) getIntent().getSerializableExtra("type");
        isShow = getIntent().getBooleanExtra("isShow", true);
        if (getIntent().getBooleanExtra("isFullscreen", false)) {
            setTheme(android.R.style.Theme_Translucent_NoTitleBar_Fullscreen);
        }
        //直接跳转到指定照片位置
        SmoothImageView.setDuration(300);
        // The start page is built eagerly with its start flag set to true, so the layout listener
        // can find it. getItem later reuses this instance instead of creating a second one.
        fragments.put(currentIndex, PhotoFragment.getInstance(PhotoFragment.class,
                imgUrls.get(currentIndex), true,
                getIntent().getBooleanExtra("isSingleFling", false),
                getIntent().getBooleanExtra("isDrag", false),
                getIntent().getFloatExtra("sensitivity", 0.5f)));
        loadingComplete();
    }

    private void initView() {
        viewPager = findViewById(R.id.viewPager);
        PhotoPagerAdapter adapter = new PhotoPagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(adapter);
        viewPager.setCurrentItem(currentIndex);
        // Keeps up to three pages on each side of the current page alive, so their cached
        // fragments stay attached.
        viewPager.setOffscreenPageLimit(3);
        bezierBannerView = findViewById(R.id.bezierBannerView);
        ltAddDot = findViewById(R.id.ltAddDot);
        // Dot uses the Bezier banner bound to the pager. Any other type, including null when the
        // extra is absent, uses the text counter, which receives the 1-based position and the
        // total (position 2 of 10 passes 3 and 10).
        if (type == GPreviewBuilder.IndicatorType.Dot) {
            bezierBannerView.setVisibility(View.VISIBLE);
            bezierBannerView.attachToViewpager(viewPager);
        } else {
            ltAddDot.setVisibility(View.VISIBLE);
            ltAddDot.setText(getString(R.string.string_count, (currentIndex + 1), imgUrls.size()));
            viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
                @Override
                public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                }

                @Override
                public void onPageSelected(int position) {
                    if (null != ltAddDot) {
                        ltAddDot.setText(getString(R.string.string_count, (position + 1), imgUrls.size()));
                    }
                    // currentIndex is updated only in this branch; with the Dot indicator it keeps
                    // the start position.
                    currentIndex = position;
                    viewPager.setCurrentItem(currentIndex, true);
                }

                @Override
                public void onPageScrollStateChanged(int state) {
                }
            });
        }

        // Both indicators are hidden only when isShow is false and the cache holds exactly one
        // fragment.
        if (fragments.size() == 1 && !isShow) {
            bezierBannerView.setVisibility(View.GONE);
            ltAddDot.setVisibility(View.GONE);
        }
        viewPager.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                PhotoFragment currentFragment;
                // The listener removes itself first, so the transform-in runs on the first layout
                // pass only.
                viewPager.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                currentFragment = fragments.get(currentIndex);
                if (currentFragment != null) {
                    currentFragment.transformIn();
                }

            }
        });
    }

    /**
     * Hides whichever indicator is visible, clears the current fragment's background and finishes
     * once its exit animation reports back. A current item at or past the list's end exits
     * immediately; otherwise the fragment for that position must already be cached.
     */
    public void transformOut() {
        if (isTransformOut) {
            return;
        }
        isTransformOut = true;
        int realPosition = viewPager.getCurrentItem();
        if (realPosition < imgUrls.size()) {
            PhotoFragment currentFragment = fragments.get(realPosition);
            if (type != GPreviewBuilder.IndicatorType.Dot) {
                ltAddDot.setVisibility(View.GONE);
            } else {
                bezierBannerView.setVisibility(View.GONE);
            }
            currentFragment.changeBg(Color.TRANSPARENT);
            currentFragment.transformOut(status -> exit());
        } else {
            exit();
        }
    }

    @Override
    public void finish() {
        // Clears the library's static listener so it no longer holds a reference to this screen.
        BasePhotoFragment.listener = null;
        super.finish();
    }

    private void exit() {
        finish();
        // Zero animation ids suppress the default window transition, leaving the fragment's
        // animation as the only one.
        overridePendingTransition(0, 0);
    }

    public PhotoViewPager getViewPager() {
        return viewPager;
    }

    @Override
    public void onBackPressed() {
        transformOut();
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_local_multimedia;
    }

    private class PhotoPagerAdapter extends FragmentPagerAdapter {

        PhotoPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            // Reports zero pages when the list is null, for example after onDestroy has cleared
            // it.
            return null == imgUrls ? 0 : imgUrls.size();
        }

        @Override
        public Fragment getItem(int position) {
            // Cached fragments are reused. Only an unseen position builds a new one, flagged as
            // the start page when it equals currentIndex.
            if (fragments.get(position) == null) {
                fragments.put(position, PhotoFragment.getInstance(PhotoFragment.class, imgUrls.get(position),
                        currentIndex == position,
                        getIntent().getBooleanExtra("isSingleFling", false),
                        getIntent().getBooleanExtra("isDrag", false),
                        getIntent().getFloatExtra("sensitivity", 0.5f)));
            }
            return fragments.get(position);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            super.destroyItem(container, position, object);
        }
    }
}
