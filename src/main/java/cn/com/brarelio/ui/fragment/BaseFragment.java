/*
 * Base class for the app's fragments, built on RxFragment so that requests composed with this
 * fragment follow its lifecycle. onCreate passes arguments to initArguments and registers the
 * EventBus subscriber when a subclass opts in. onCreateView inflates provideRootLayout, measures
 * the screen, binds views and then calls init. onActivityCreated and setUserVisibleHint both go
 * through lazyLoad, which runs onLazyLoad once per view. onDestroyView resets the flags so a
 * recreated view loads again. It also offers helpers for starting activities, checking the network
 * type and detecting quick repeated clicks.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.brarelio.R;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.DensityUtil;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.PreferenceUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;

import com.alibaba.motu.tbrest.utils.LogUtil;
import com.trello.rxlifecycle2.components.support.RxFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;

public abstract class BaseFragment extends RxFragment {
    private static final String TAG = "BaseFragment";
    /**
     * Set in onCreateView and released in onDestroyView.
     */
    private Unbinder unbinder;
    /**
     * isLazyLoaded marks that onLazyLoad has run for the current view. isPrepared marks that
     * onActivityCreated has run.
     */
    protected boolean isLazyLoaded = false;
    private boolean isPrepared = false;
    /**
     * Cached in preferences by initScreen.
     */
    public int oneDp;
    public int screenWidth;
    public int screenHeight;
    /**
     * width and height come from the real display metrics. widthPixel and heightPixel come from
     * the resources' metrics.
     */
    public int width,height;
    public int widthPixel,heightPixel;

    /**
     * initArguments runs before super.onCreate. A subclass that reads its arguments after calling
     * super, as ArticleListFragment does, gets them only after the EventBus subscriber is
     * registered.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (getArguments() != null)
            initArguments(getArguments());
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View mRootView = inflater.inflate(provideRootLayout(), container, false);
        initScreen();
        inScreen();
        // Views must be bound before init, because init uses the bound fields.
        this.unbinder = ButterKnife.bind(this, mRootView);
        init();
        return mRootView;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        isPrepared = true;
        // Covers the case where the fragment became visible before its view existed.
        lazyLoad();
    }

    /**
     * This hint can arrive before the view is created. The isPrepared check in lazyLoad defers the
     * load until onActivityCreated.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            onVisible();
            lazyLoad();
        } else {
            onUnVisible();
        }
    }

    /**
     * 当前fragment不可见
     */
    protected void onUnVisible() {
        LogUtils.e(getClass().getSimpleName() + " onUnVisible");
    }

    /**
     * 当前fragment可见调用
     */
    protected void onVisible() {
        LogUtils.e(getClass().getSimpleName() + " visible");
    }

    /**
     * 懒加载实现
     */
    private void lazyLoad() {
        // Loads only once per view. For example, a tab that becomes visible triggers onLazyLoad
        // once; every later call goes to stopLoad.
        if (getUserVisibleHint() && isPrepared && !isLazyLoaded) {
            showFirstLoading();
            onLazyLoad();
            isLazyLoaded = true;
        } else {
            if (isLazyLoaded) {
                stopLoad();
            }
        }
    }

    /**
     * 第一次可见时fragment显示全局Loading,子类重写
     */
    protected void showFirstLoading() {
        LogUtil.i("第一次可见时show全局loading");
    }

    /**
     * 数据加载实现，子类重写
     */
    protected void onLazyLoad() {
        Log.e(TAG,  getClass().getSimpleName() + " onLazyLoad");
    }

    /**
     * 停止加载动画和逻辑
     */
    protected void stopLoad() {
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (this.unbinder != null)
            this.unbinder.unbind();
        // Reset so a recreated view runs onLazyLoad again.
        isLazyLoaded = false;
        isPrepared = false;
    }

    /**
     * Returns the Retrofit service for the given API interface.
     */
    protected <T> T doHttp(Class<T> api) {
        return RetrofitUtils.create(api);
    }

    /**
     * 初始化View
     */
    protected abstract void init();

    /**
     * 参数初始化
     */
    protected void initArguments(Bundle bundle) {

    }

    /**
     * 返回布局
     *
     * @return 当前Fragment的布局Id
     */
    protected abstract int provideRootLayout();

    protected boolean isUseEventBus() {
        return false;
    }

    @Override
    public void onDestroy() {
        // Unregisters only a subscriber that is actually registered.
        if (isUseEventBus() && EventBus.getDefault().isRegistered(this))
            EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (hidden) {
            onHide();
        } else {
            onShow();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onResume() {
        LogUtils.e(getClass().getSimpleName() + " onResume");
        super.onResume();
    }

    /**
     * 当前Fragment不可见
     */
    protected void onHide() {
        LogUtils.e(getClass().getSimpleName() + " onHide");
    }

    /**
     * 当前Fragment显示
     */
    protected void onShow() {
        LogUtils.e(getClass().getSimpleName() + " onShow");
    }

    public void startActivity(Class<? extends android.app.Activity> activity) {
        startActivity(activity, new Intent());
    }

    /**
     * Starts the activity for a result under requestCode, using a fresh explicit intent.
     */
    public void startActivity(Class<? extends Activity> activity, int requestCode) {
        startActivityForResult(new Intent(requireContext(),activity), requestCode);
    }

    /**
     * A user who is not logged in is sent to LoginActivity instead of the requested screen.
     */
    public void startActivityNeedLogin(Class<? extends android.app.Activity> activity) {
        if (UserHelper.isLogin()) {
            startActivity(activity);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * setClass replaces any target component already in the intent; the extras are kept.
     */
    public void startActivity(Class<? extends Activity> activity, Intent intent) {
        intent.setClass(requireContext(), activity);
        startActivity(intent);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    /**
     * Reads the cached values, and re-measures and stores all three when any of them is 0. It
     * relies on getActivity being non-null, which holds when it is called from onCreateView.
     */
    public void initScreen() {
        screenWidth = PreferenceUtils.getInt("screenWidth", 0);
        screenHeight = PreferenceUtils.getInt("screenHeight", 0);
        oneDp = PreferenceUtils.getInt("oneDp", 0);
        if (screenWidth == 0 || screenHeight == 0 || oneDp == 0) {
            DisplayMetrics dm = new DisplayMetrics();
            getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
            screenWidth = dm.widthPixels;
            screenHeight = dm.heightPixels;
            oneDp = DensityUtil.dip2px(getActivity(), 1);
            PreferenceUtils.edit().putInt("screenWidth", screenWidth).apply();
            PreferenceUtils.edit().putInt("screenHeight", screenHeight).apply();
            PreferenceUtils.edit().putInt("oneDp", oneDp).apply();
        }
    }

    /**
     * Returns true only for Wi-Fi or mobile connections. For any other case it shows a toast, when
     * a context exists, and returns false.
     */
    public boolean playNetCheck(){
        int ret = getNetState();
        if(ret == 111115 ||ret == 111116)
            return true;
        else {
            Context context = getContext();
            if(context!=null)
                ToastUtils.showT(context,context.getString(R.string.checkbet_word));
            return false;
        }
    }

    /**
     * Returns 111115 for Wi-Fi and 111116 for mobile. It returns 111112 when there is no context,
     * no active network or any other network type.
     */
    public int getNetState(){
        int state = 111112;
        Context context = getContext();
        if(context == null)
            return state;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = cm.getActiveNetworkInfo();
        if(activeNetInfo == null)
            return state;
        else {
            switch (activeNetInfo.getType()){
                case ConnectivityManager.TYPE_WIFI:
                    state = 111115;break;
                case ConnectivityManager.TYPE_MOBILE:
                    state = 111116;break;
            }
            return state;
        }
    }

    /**
     * Static, so the click timestamp is shared by every fragment instance.
     */
    private static long lastClickTime;
    private static int spaceTime = 1000;
    /**
     * Returns true when called within 1000 ms of the previous call, and every call updates the
     * timestamp. For example, calls at t, t+500 and t+1600 return false, true and false.
     */
    public static boolean isFastClick() {
        boolean isAllowClick;
        long currentTime = System.currentTimeMillis();
        isAllowClick = (currentTime - lastClickTime) <= spaceTime;
        lastClickTime = currentTime;
        return isAllowClick;
    }

    /**
     * getRealMetrics gives the full display size, while the resources' metrics give the area the
     * app is drawn in. Both are logged.
     */
    public void inScreen(){
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getRealMetrics(dm);
        width = dm.widthPixels;
        height = dm.heightPixels;
        Log.e("init手机分辨率","宽度--"+width+"--高度--"+height);

        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        widthPixel = displayMetrics.widthPixels;
        heightPixel = displayMetrics.heightPixels;
        Log.e("init屏幕当前屏幕比","宽度--"+widthPixel+"--高度--"+heightPixel);
        float density = displayMetrics.density;
    }

    /**
     * True when the locale's language code ends in "zh".
     */
    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        if (language.endsWith("zh"))
            return true;
        else
            return false;
    }
}
