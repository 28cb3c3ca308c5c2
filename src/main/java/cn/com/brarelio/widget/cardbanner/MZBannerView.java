package cn.com.brarelio.widget.cardbanner;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.widget.cardbanner.holder.MZHolderCreator;
import cn.com.brarelio.widget.cardbanner.holder.MZViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Auto-playing banner over a ViewPager. With canLoop it wraps around in both directions. With the
 * MZ effect on, the neighbouring pages show at the sides, a little smaller.
 */
public class MZBannerView<T> extends FrameLayout {

    private static final int DELAY = 3000;
    /**
     * With looping, the adapter repeats the pages this often and starts in the middle.
     */
    private static final int LOOP_COUNT = 500;

    private final ViewPager mViewPager;
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    private final List<T> mDatas = new ArrayList<>();
    private MZHolderCreator<? extends MZViewHolder<T>> mCreator;
    private boolean mCanLoop = true;
    private boolean mIsPlaying;

    private final Runnable mLoopRunnable = new Runnable() {
        @Override
        public void run() {
            if (mIsPlaying && mDatas.size() > 1) {
                int next = mViewPager.getCurrentItem() + 1;
                if (next >= mViewPager.getAdapter().getCount()) {
                    next = 0;
                }
                mViewPager.setCurrentItem(next, true);
                mHandler.postDelayed(this, DELAY);
            }
        }
    };

    public MZBannerView(Context context) {
        this(context, null);
    }

    public MZBannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        mViewPager = new ViewPager(context);
        addView(mViewPager, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setCanLoop(boolean canLoop) {
        mCanLoop = canLoop;
    }

    public void setPages(List<T> datas, MZHolderCreator<? extends MZViewHolder<T>> creator, boolean isOpenMZEffect) {
        mDatas.clear();
        if (datas != null) {
            mDatas.addAll(datas);
        }
        mCreator = creator;
        if (isOpenMZEffect) {
            int padding = ScreenUtils.dip2px(getContext(), 30);
            mViewPager.setPadding(padding, 0, padding, 0);
            mViewPager.setClipToPadding(false);
            mViewPager.setPageMargin(ScreenUtils.dip2px(getContext(), 10));
            mViewPager.setPageTransformer(false, (page, position) -> {
                // position counts from the padded left edge, so the centred page sits at
                // padding / clientWidth.
                int clientWidth = mViewPager.getMeasuredWidth() - 2 * padding;
                float offset = clientWidth > 0 ? (float) padding / clientWidth : 0f;
                page.setScaleY(1f - Math.min(1f, Math.abs(position - offset)) * 0.1f);
            });
        }
        mViewPager.setAdapter(new BannerPagerAdapter());
        if (mCanLoop && mDatas.size() > 1) {
            int middle = mDatas.size() * LOOP_COUNT / 2;
            mViewPager.setCurrentItem(middle - middle % mDatas.size(), false);
        }
    }

    public void start() {
        pause();
        if (mDatas.size() > 1 && mViewPager.getAdapter() != null) {
            mIsPlaying = true;
            mHandler.postDelayed(mLoopRunnable, DELAY);
        }
    }

    public void pause() {
        mIsPlaying = false;
        mHandler.removeCallbacks(mLoopRunnable);
    }

    /**
     * Holding a page stops the play; letting go goes on with it.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (mCreator != null) {
            int action = ev.getAction();
            if (action == MotionEvent.ACTION_DOWN) {
                mHandler.removeCallbacks(mLoopRunnable);
            } else if (mIsPlaying && (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL)) {
                mHandler.removeCallbacks(mLoopRunnable);
                mHandler.postDelayed(mLoopRunnable, DELAY);
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        mHandler.removeCallbacks(mLoopRunnable);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (mIsPlaying) {
            mHandler.removeCallbacks(mLoopRunnable);
            mHandler.postDelayed(mLoopRunnable, DELAY);
        }
    }

    private class BannerPagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return mCanLoop && mDatas.size() > 1 ? mDatas.size() * LOOP_COUNT : mDatas.size();
        }

        @Override
        public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
            return view == object;
        }

        @NonNull
        @Override
        public Object instantiateItem(@NonNull ViewGroup container, int position) {
            int realPosition = position % mDatas.size();
            MZViewHolder<T> holder = mCreator.createViewHolder();
            View view = holder.createView(container.getContext());
            holder.onBind(container.getContext(), realPosition, mDatas.get(realPosition));
            container.addView(view);
            return view;
        }

        @Override
        public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
            container.removeView((View) object);
        }
    }
}
