/*
 * Provides the shared base for the app's screens. onCreate sets the theme, registers an exit
 * broadcast receiver and drops a duplicate launcher start. It then installs a common shell layout
 * and runs createPage, which inserts the subclass layout, binds views and sets up the background,
 * status bar, toolbar, keyboard and EventBus before calling the subclass's init. Subclasses
 * customize the page through overridable hooks and use helpers for toolbar menus, titles, a
 * loading overlay and navigation. Video playback passes a calibration check, then a network check,
 * before launching the player, and onResume may query a status over HTTP and show a dialog.
 */
package cn.com.brarelio.ui.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutCompat;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.Constants;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;

import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.mob.MobSDK;
import com.trello.rxlifecycle2.android.ActivityEvent;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;
import com.umeng.analytics.MobclickAgent;

import io.reactivex.functions.Consumer;

import java.io.FileNotFoundException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.util.Locale;
import java.util.UUID;

import org.greenrobot.eventbus.EventBus;

/**
 * Subclasses must supply provideRootLayout and init. Views bound by ButterKnife are usable only
 * from createPage onward and become null again after onDestroy unbinds them.
 */
public abstract class BaseActivity extends RxAppCompatActivity {
    private static final String TAG = BaseActivity.class.getSimpleName();
    public static final int PERMISSION_REQUEST_CODE = 1;
    public boolean isIslaunch() {
        return islaunch;
    }

    public void setIslaunch(boolean islaunch) {
        this.islaunch = islaunch;
    }

    /**
     * Read only by showredpacket: while true, onResume skips the status query and its dialog.
     */
    private boolean islaunch;

    public AppCompatTextView getTitleRight() {
        return titleRight;
    }

    public void setCenterTitleColor(int color) {
        title.setTextColor(color);
    }

    /**
     * Turns the toolbar white by hiding the divider, swapping in the white back icon and coloring
     * both the title and the right menu white. Bound views exist only after bindView, and
     * setToolBar runs before init and applies the divider and black icon this method replaces, so
     * call it from init or later.
     */
    protected void setToolBarWhiteTheme() {
        dismissDivider();
        setNavigation(R.mipmap.head_left_white);
        setCenterTitleColor(getResources().getColor(R.color.white));
        getTitleRight().setTextColor(getResources().getColor(R.color.white));
    }

    /**
     * the title's right text menu
     */
    @BindView(R.id.all_title_right)
    AppCompatTextView titleRight;
    /**
     * title text
     */
    @BindView(R.id.all_title_id)
    AppCompatTextView title;

    @BindView(R.id.all_main_toolbar)
    Toolbar toolbar;

    /**
     * Never assigned here, so it stays 0 unless a subclass sets it. initializationData runs before
     * createPage reads it in setView and setStatusBar, so a subclass can set it there.
     */
    protected int displayHeight;

    @BindView(R.id.root_view)
    LinearLayoutCompat mRootView;

    @BindView(R.id.status_bar)
    View statusBar;

    @BindView(R.id.divider_line)
    View mDividerView;
    /**
     * Starts as Unbinder.EMPTY so that onDestroy can call unbind even when onCreate returned
     * early, before bindView ran.
     */
    private Unbinder unbinder = Unbinder.EMPTY;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTheme(R.style.AppTheme);
        // Registered before the early-return check so that onDestroy's unregisterReceiver always
        // has a registered receiver, even when the activity finishes at once.
        registerBroadcast();
        // When a launcher start lands on a task that already has this app's activities (this one
        // is not the root), the activity finishes instead of stacking a second copy of the entry
        // screen.
        if (!isTaskRoot()) {
            Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_LAUNCHER) && action != null && action.equals(Intent.ACTION_MAIN)) {
                finish();
                return;
            }
        }
        // Installs the shared shell (status bar, toolbar, divider, content frame). Subclass
        // layouts go into the content frame through setView, so subclasses should not call
        // setContentView themselves.
        super.setContentView(R.layout.activity_base);
        initializationData(getIntent());
        createPage();
    }

    /**
     * Hook called before any view exists, so overrides should only read the intent and set fields.
     */
    protected void initializationData(Intent data) {
    }

    /**
     * 显示底部分隔线
     */
    protected void addDivider() {
        mDividerView.setVisibility(View.VISIBLE);
    }

    /**
     * 隐藏底部分隔线
     */
    protected void dismissDivider() {
        mDividerView.setVisibility(View.GONE);
    }


    /**
     * @return the layoutid's int
     */
    protected abstract int provideRootLayout();


    /**
     * the root background drawable
     *
     * @return 0 for the default white background
     */
    protected int generateRootBackground() {
        return 0;
    }


    /**
     * An id of 0 selects a plain white color instead of a drawable, because 0 is never a valid
     * resource id.
     */
    private void setRootBackground(int id) {
        LogUtils.d("background===" + id);
        if (id == 0) {
            mRootView.setBackgroundColor(getResources().getColor(R.color.color_white));
            return;
        }
        mRootView.setBackground(getDrawable(id));
    }

    /**
     * The order matters: setView comes first so the subclass layout's views exist when bindView
     * binds them. Every later step uses bound fields, and init runs last so subclasses see a fully
     * configured page.
     */
    private void createPage() {
        setView(provideRootLayout());
        bindView();
        setRootBackground(generateRootBackground());
        setStatusBar();
        setToolBar();
        hideSoftInput();
        setEventBus();
        init();
    }


    private void bindView() {
        unbinder = ButterKnife.bind(this);
    }

    /**
     * we can hide the input
     */
    protected void hideSoftInput() {
        // Called on creation, on back navigation, on destroy and on touches outside an input.
        UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
    }

    /**
     * default is not use eventbus : something you use eventbus,you can set this on true
     *
     * @return whether use eventbus
     */
    protected boolean isUseEventBus() {
        return false;
    }

    private void setEventBus() {
        if (isUseEventBus()) {
            EventBus.getDefault().register(this);
        }
    }

    /**
     * now default return true;
     *
     * @return whether has the toolbar
     */
    protected boolean hasToolBar() {
        return true;
    }


    /**
     * Without a toolbar only the hide is done. Otherwise the divider is shown and the default
     * black back icon, which finishes the page, is installed.
     */
    private void setToolBar() {
        if (!hasToolBar()) {
            toolbar.setVisibility(View.GONE);
            return;
        }
        addDivider();
        setNavigation(R.mipmap.head_left_black);
    }

    /**
     * default has status_bar
     *
     * @return whether has status_bar
     */
    protected boolean hasStatusBar() {
        return true;
    }

    /**
     * The common status bar styling always applies. The placeholder height is max(displayHeight,
     * system status bar height): with displayHeight 0 and a 63 px bar it is 63, and with 80 it is
     * 80. When hasStatusBar is false, the placeholder keeps its layout height.
     */
    private void setStatusBar() {
        UIUtils.settingCommonStatusBar(this);
        if (hasStatusBar()) {
            statusBar.setLayoutParams(new LinearLayoutCompat.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    Math.max(displayHeight, UIUtils.getStatusBarHeight(this))));
        }
    }

    /**
     * what the init you want to do
     */
    protected abstract void init();

    private MyReceiver receiver;

    /**
     * The receiver lives from onCreate to onDestroy, so a matching broadcast closes every open
     * page built on this class.
     */
    private void registerBroadcast() {
        receiver = new MyReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("exit_app");
        registerReceiver(receiver, filter);
    }

    /**
     * The first call inflates the load_stub ViewStub and keeps the result in loadingView. Once the
     * stub has been replaced, later calls show that view again. Both paths bring it to the front
     * so it covers the page content.
     */
    protected void loadingStart() {
        ViewStub mViewStub = (ViewStub) findViewById(R.id.load_stub);
        if (mViewStub != null) {
            loadingView = mViewStub.inflate();
            loadingView.bringToFront();
        } else {
            loadingView.setVisibility(View.VISIBLE);
            loadingView.bringToFront();
        }
    }

    protected boolean isLoading() {
        // True only between loadingStart and loadingComplete.
        return loadingView != null && loadingView.getVisibility() == View.VISIBLE;
    }

    protected void loadingComplete() {
        // Does nothing if loadingStart was never called.
        if (loadingView != null) {
            loadingView.setVisibility(View.GONE);
        }
    }

    private View loadingView;

    public class MyReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Finishes only for the action held in Constants.EXIT_APP; any other action delivered
            // here is ignored.
            if (intent.getAction().equals(Constants.EXIT_APP)) {
                Log.e("onReceive", "退出登录");
                finish();
            }
        }
    }

    /**
     * Maps the active network to a code: 111115 for Wi-Fi, 111116 for mobile, and 111112 when
     * there is no active network or it is of any other type. playNetCheck branches on the first
     * two values.
     */
    public int getNetState() {
        ConnectivityManager connectivityManager = (ConnectivityManager) getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        int netState = 111112;
        if (activeNetInfo != null) {
            int type = activeNetInfo.getType();
            if (type == ConnectivityManager.TYPE_WIFI) {
                netState = 111115;
            } else if (type == ConnectivityManager.TYPE_MOBILE) {
                netState = 111116;
            }
        }
        return netState;
    }

    /**
     * 转到设置界面
     */
    public void toSet() {
        // Opens the system details page of this app. Its result comes back to onActivityResult
        // under PERMISSION_REQUEST_CODE.
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        intent.setData(Uri.fromParts("package", getPackageName(), null));
        startActivityForResult(intent, PERMISSION_REQUEST_CODE);
    }

    @Override
    protected void onDestroy() {
        // Unbinding first nulls the bound view fields. The isRegistered check skips unregistering
        // when no registration happened.
        if (unbinder != null) {
            unbinder.unbind();
        }
        if (isUseEventBus() && EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        hideSoftInput();
        super.onDestroy();
        unregisterReceiver(receiver);
    }

    /**
     * set the navigation icon; clicking it finishes the page
     */
    protected void setNavigation(int resId) {
        // The default back action closes the page and then hides the keyboard.
        setNavigation(resId, v -> {
            finish();
            hideSoftInput();
        });
    }

    /**
     * set the new Navigation && the new click event
     *
     * @param resId    the new mipmap
     * @param listener the new click
     */
    protected void setNavigation(int resId, View.OnClickListener listener) {
        // Does nothing when hasToolBar is false, so pages without a toolbar can call it without
        // effect.
        if (!hasToolBar()) {
            return;
        }
        toolbar.setNavigationIcon(resId);
        toolbar.setNavigationOnClickListener(listener);
    }

    public void startActivity(Class<? extends Activity> cls, Intent intent) {
        // Only the target class of the caller's intent is replaced, so extras and flags the caller
        // added are kept.
        intent.setClass(this, cls);
        startActivity(intent);
    }

    @Override
    protected void onResume() {
        Log.e("getredpacket1111","baseac启动页");
        // Reports the resume to the analytics SDK and checks for the status query before the
        // framework's own onResume runs.
        MobclickAgent.onResume(this);
        showredpacket();
        super.onResume();
    }


    @Override
    protected void onPause() {
        MobclickAgent.onPause(this);
        super.onPause();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // A font scale other than 1 is forced back by calling getResources, whose override resets
        // the configuration.
        if (newConfig.fontScale != 1) {
            getResources();
        }
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public Resources getResources() {
        Resources res = super.getResources();
        // Every lookup resets the configuration to defaults whenever fontScale is not 1, so text
        // keeps scale 1 whatever the system font size is.
        if (res.getConfiguration().fontScale != 1) {
            Configuration newConfig = new Configuration();
            newConfig.setToDefaults();
            res.updateConfiguration(newConfig, res.getDisplayMetrics());
        }
        return res;
    }

    public <T> T doHttp(Class<T> api) {
        // Returns a service of the given interface type, built by RetrofitUtils.
        return RetrofitUtils.create(api);
    }


    public void startActivity(Class<? extends Activity> cls) {
        startActivity(cls, new Intent());
    }

    public void startActivityForResult(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * Despite its name, this behaves exactly like startActivityForResult(Class, int).
     */
    public void startActivity(Class<? extends Activity> cls, int requestCode) {
        startActivityForResult(new Intent(this, cls), requestCode);
    }

    /**
     * 已登录时打开页面，否则打开登录页
     *
     * @param cls 要打开的页面
     */
    public void startActivityNeedLogin(Class<? extends Activity> cls) {
        // When the user is not logged in, only LoginActivity opens. The requested page is not
        // opened afterwards by this method.
        if (UserHelper.isLogin()) {
            startActivity(cls);
        } else {
            startActivity(LoginActivity.class);
        }
    }

    /**
     * dynamic set menu
     *
     * @param res               menu mipmap
     * @param titleRightOnclick menu click event
     */
    protected void setMenu(int res, View.OnClickListener titleRightOnclick) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(res);
        titleRight.setBackgroundDrawable(this.getResources().getDrawable(res));
        // The click listener is attached to the view with id menu, not to titleRight. setMenu(int)
        // leaves that listener unchanged.
        View menu = findViewById(R.id.menu);
        menu.setOnClickListener(titleRightOnclick);
    }


    /**
     * dynamic set mipmap menu without a click event
     *
     * @param res menu mipmap
     */
    protected void setMenu(int res) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setBackgroundResource(res);
        titleRight.setBackgroundDrawable(this.getResources().getDrawable(res));
    }

    protected void setTextMenuNoclick(int res) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(res);
    }

    protected void setTextMenu(int res) {
        // Passing null clears any click listener previously set on titleRight.
        setTextMenu(res, null);
    }

    /**
     * dynamic set the string menu
     *
     * @param res   string resource
     * @param click menu click event
     */
    protected void setTextMenu(int res, View.OnClickListener click) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(res);
        titleRight.setOnClickListener(click);
    }

    protected void setTextMenu(CharSequence res, View.OnClickListener click) {
        // The null check lets this run before binding or after unbind without effect.
        if (titleRight != null) {
            titleRight.setVisibility(View.VISIBLE);
            titleRight.setText(res);
            titleRight.setOnClickListener(click);
        }
    }

    /**
     * dynamic set the string menu
     *
     * @param res   menu text
     * @param click menu click event
     */
    protected void setTextMenuColor(CharSequence res, View.OnClickListener click) {
        titleRight.setVisibility(View.VISIBLE);
        titleRight.setText(res);
        // Always applies the fixed green color, unlike setTextMenu.
        titleRight.setTextColor(getResources().getColor(R.color.base_text_green_color));
        titleRight.setOnClickListener(click);
    }

    protected void setTextMenuColor(int color) {
        titleRight.setTextColor(getResources().getColor(color));
    }

    /**
     * dynamic set the new title
     *
     * @param title the new title
     */
    @Override
    public void setTitle(CharSequence title) {
        // Writes to the centered title view of the shell rather than to the framework's activity
        // title.
        this.title.setText(title);
    }

    /**
     * dynamic set the new title
     *
     * @param titleId the new title
     */
    @Override
    public void setTitle(int titleId) {
        this.title.setText(titleId);
    }

    @Override
    public boolean onTouchEvent(MotionEvent evt_motion) {
        // UIUtils.isShouldHideInput decides from the focused view and the touch whether the
        // keyboard should be closed.
        if (UIUtils.isShouldHideInput(getCurrentFocus(), evt_motion)) {
            hideSoftInput();
        }
        return super.onTouchEvent(evt_motion);
    }


    /**
     * 将页面布局加入内容容器，必要时加大顶部边距以适配状态栏
     */
    public void setView(int resource) {
        // Inflated without a parent, so the root's layout attributes are not applied. addView then
        // gives the child the frame's default layout params, which are MarginLayoutParams.
        View childView = LayoutInflater.from(this).inflate(resource, null);
        FrameLayout frameLayout = (FrameLayout) findViewById(R.id.layout_content);
        frameLayout.addView(childView);

        // The top margin grows only by the amount displayHeight exceeds the system bar. For
        // example, displayHeight 100 with a 60 px bar adds 40 px, while 0 or anything up to 60
        // adds nothing.
        if (displayHeight != 0 && displayHeight > UIUtils.getStatusBarHeight(this)) {
            ViewGroup.LayoutParams lp = childView.getLayoutParams();

            if (lp instanceof ViewGroup.MarginLayoutParams) {
                ((ViewGroup.MarginLayoutParams) lp).topMargin = ((ViewGroup.MarginLayoutParams) lp).topMargin + displayHeight - UIUtils.getStatusBarHeight(this);
                childView.setLayoutParams(lp);
            }
        }
    }

    private String uuid;

    private String Android_OAID;


    /**
     * Returns a random UUID stored under "uuid". It is created on the first call and reused on
     * later launches until the app's data is cleared. commit writes synchronously.
     */
    public String getUUID() {
        SharedPreferences preferences = getSharedPreferences("uuid", Context.MODE_PRIVATE);
        if (preferences != null) {
            uuid = preferences.getString("uuid", "");
        }
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString();
            preferences.edit().putString("uuid", uuid).commit();
        }

        return uuid;
    }

    public String getAndroidOAID() {
        // When OAID is unsupported, the returned value is a message containing the error code
        // rather than an identifier, so callers must not treat it as an id.
        if (BrarelioApplication.isSupportOaid()) {
            Android_OAID = BrarelioApplication.getOaid();
        } else {
            Android_OAID = "获取失败，ErrorCode: " + BrarelioApplication.getErrorCode();
        }
        return Android_OAID;

    }

    private String androidID = null;

    /**
     * Reuses the ID saved under "AndroidID". Only when none is saved does it read ANDROID_ID from
     * the system and store it for later calls.
     */
    public String getAndroidID() {
        SharedPreferences preferences = getSharedPreferences("AndroidID", Context.MODE_PRIVATE);
        androidID = preferences.getString("AndroidID", null);
        Log.e("getAndroidID", "使用保存的ID" + androidID);
        if (TextUtils.isEmpty(androidID) || androidID == null) {
            androidID = Settings.System.getString(BaseActivity.this.getContentResolver(), Settings.Secure.ANDROID_ID);
            Log.e("getAndroidID", "使用新获取的ID" + androidID);
            preferences.edit().putString("AndroidID", androidID).commit();
        }

        return androidID;
    }

    /**
     * 已校准时检查网络后播放，否则提示校准
     */
    public void playPerssion(String url, String videoname, String playType) {
        // Same flow as playCheck: calibrated devices go straight to the network check, and others
        // first see the calibration dialog.
        boolean isJiaoZhun = OpenGLUtils.hasCalibration(this);
        if (isJiaoZhun) {
            playNetCheck(url, videoname, playType);
        } else {
            activeDia(url, videoname, playType);
        }
    }

    /**
     * 已校准时检查网络后播放，否则提示校准
     */
    public void playCheck(String url, String videoname, String playType) {
        boolean isJiaoZhun = OpenGLUtils.hasCalibration(this);
        Log.i("player_debug", "---------playPerssion isJiaoZhun=" + isJiaoZhun);
        if (isJiaoZhun) {
            playNetCheck(url, videoname, playType);
        } else {
            activeDia(url, videoname, playType);
        }

    }

    Dialog activeDialog;

    /**
     * The dialog can't be dismissed by back or an outside tap. notice_yesbtn ("later") continues
     * to playNetCheck without calibrating. The other button opens the calibration screen and does
     * not play.
     */
    private void activeDia(String url, String videoname, String playType) {
        View view = View.inflate(BaseActivity.this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(BaseActivity.this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button button = activeDialog.findViewById(R.id.notice_yesbtn);
        Button button1 = activeDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1 = activeDialog.findViewById(R.id.notice_tv1);
        TextView textView2 = activeDialog.findViewById(R.id.notice_tv2);

        textView1.setVisibility(View.GONE);
        textView2.setText(R.string.proofreading_before);
        button.setText(R.string.setting_later);
        button1.setText(R.string.tonow);

        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck(url, videoname, playType);
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });
        activeDialog.show();
    }

    /**
     * Wi-Fi plays at once and mobile data asks for confirmation via gprDia. Any other state shows
     * a toast and nothing plays.
     */
    private void playNetCheck(String url, String videoname, String playType) {
        int netState = getNetState();
        if (netState == 111115) {
            playbtnMethod(url, videoname, playType);
        } else if (netState == 111116) {
            gprDia(url, videoname, playType);
        } else {
            ToastUtils.showT(this, getString(R.string.checkbet_word));
        }
    }

    /**
     * 播放按钮方法。
     */
    private void playbtnMethod(String url, String videoname, String playType) {
        // The player reads the extras playType, urlOrPath and playName.
        Intent intent = new Intent(this, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", playType);
        intent.putExtra("urlOrPath", url);
        intent.putExtra("playName", videoname);
        startActivity(intent);
    }

    Dialog gprDialog;

    /**
     * Confirm starts playback and then dismisses, while cancel only dismisses. Back and outside
     * taps are blocked.
     */
    private void gprDia(String url, String videoname, String playType) {//gpr弹出dialog词语
        View view = View.inflate(BaseActivity.this, R.layout.dialog_notice, null);
        gprDialog = new Dialog(BaseActivity.this, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button button = gprDialog.findViewById(R.id.notice_yesbtn);
        Button button1 = gprDialog.findViewById(R.id.notice_canclebtn);
        TextView textView1 = gprDialog.findViewById(R.id.notice_tv1);
        TextView textView2 = gprDialog.findViewById(R.id.notice_tv2);
        button.setText(getString(R.string.confirm));
        button1.setText(getString(R.string.cancel));
        textView1.setText(getString(R.string.notifications));
        textView2.setText(getString(R.string.Word_gprdownload));
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtnMethod(url, videoname, playType);
                gprDialog.dismiss();
            }
        });
        button1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
    }

    /**
     * 用户登出清除信息
     */
    public void clearRecord() {
        // Removes every key in the "sharelogin" preferences.
        getSharedPreferences("sharelogin", Activity.MODE_PRIVATE).edit().clear().commit();
    }

    /**
     * Static, so a single timestamp is shared by every activity that calls actv_isFastClick.
     */
    private static long lastClickTime = 0;
    private static int spaceTime = 1000;// 规定有效时间

    /**
     * Returns true when called within 1000 ms of the previous call. With calls at 0, 800 and 2000
     * ms, the second returns true and the third false. Each call updates lastClickTime even when
     * it returns true, so taps 900 ms apart keep returning true. The first call compares against 0
     * and returns false.
     */
    public static boolean actv_isFastClick() {
        boolean flag = false;
        long currentClickTime = System.currentTimeMillis();// 当前系统时间
        long lastTime = currentClickTime - lastClickTime;// 两次点击的间隔时间
        if (lastTime <= spaceTime) {
            flag = true;
        }
        lastClickTime = currentClickTime;
        return flag;
    }

    /**
     * 得到软件版本号
     *
     * @return 版本号，获取失败时为0
     */
    public int getVersionCode() {
        // Returns 0 when the package lookup fails.
        int versionCode = 0;
        try {
            versionCode = this.getPackageManager().getPackageInfo(
                    this.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionCode;
    }


    public static boolean isZh(Context context) {
        Locale locale = context.getResources().getConfiguration().locale;
        String language = locale.getLanguage();
        // Compares the language code, so "zh" gives true whatever the region is.
        if (language.endsWith("zh")) {
            return true;
        } else {
            return false;
        }
    }

    public static boolean isWidthlessHeight(Uri uri, Context context) {
        boolean ishw = false;
        try {
            InputStream stream = context.getContentResolver().openInputStream(uri);
            BitmapFactory.Options options = new BitmapFactory.Options();
            // Only bounds are decoded, so no pixels are loaded. Portrait 1080x1920 gives true,
            // while a square image gives false. A URI that can't be opened returns false, as does
            // a failed decode, since both outWidth and outHeight are then -1.
            options.inJustDecodeBounds = true;
            //只读取尺寸，不加载图片。
            BitmapFactory.decodeStream(stream, null, options);
            int width = options.outWidth;
            int height = options.outHeight;
            if (width < height) {
                ishw = true;
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        return ishw;
    }

    //比较方法
    public boolean equalBigDecimal(double a, double b) {
        // Returns true only when a is strictly less than b, despite the name. The
        // BigDecimal(double) constructor keeps the exact binary value, and compareTo returns
        // exactly -1, 0 or 1.
        BigDecimal bigDecimal1 = new BigDecimal(a);
        BigDecimal bigDecimal2 = new BigDecimal(b);
        int result = bigDecimal1.compareTo(bigDecimal2);
        if (result == -1) {
            return true;//a<b
        } else {
            return false;//a>=b
        }
    }

    /**
     * Runs only when the application's started flag is set, the user is logged in and islaunch is
     * false. It clears the flag first, so later resumes in any activity skip the query until the
     * flag is set again.
     */
    private void showredpacket() {
        boolean isStarted = ((BrarelioApplication) getApplicationContext()).isStarted();
        Log.e("getredpacket1111", "应用的显示" + isStarted);
        //是否第一次启动---是否应该登录
        if (isStarted && UserHelper.isLogin() && (!isIslaunch())) {
            ((BrarelioApplication) getApplicationContext()).setStarted(false);
            getredpacket();
            Log.e("getredpacket1111", "切换到前台" + isStarted + "--isIslaunch--" + isIslaunch() + "--数据是islaunch--" + islaunch);
        }
    }

    private void getredpacket() {
        // bindUntilEvent(DESTROY) stops delivery once this activity is destroyed. The dialog
        // appears only when the response data is true.
        doHttp(UserServices.class)
                .getRedReadStatus()
                .compose(IoMainTransformer.create())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(new Consumer<ApiModel<Boolean>>() {
                    @Override
                    public void accept(ApiModel<Boolean> booleanApiModel) throws Exception {
                        boolean isRedPacket = booleanApiModel.getData();
                        Log.e("getredpacket1111", "activity--" + isRedPacket);
                        if (isRedPacket) {
                            notifiDialog();
                        }
                    }
                });

    }

    private Dialog redDialog;

    /**
     * The dialog can't be dismissed by back or an outside tap. Tapping the animated image opens
     * MypurseActivity with isFromWithdraw false and closes the dialog, and the close icon only
     * dismisses it. setFillAfter keeps the image at the animation's end state.
     */
    private void notifiDialog() {
        View view = View.inflate(this, R.layout.dialog_redpacket, null);
        redDialog = new Dialog(this, R.style.dialog);
        redDialog.setContentView(view);
        redDialog.setCanceledOnTouchOutside(false);
        redDialog.setCancelable(false);
        Log.e("getredpacket1111", "dialog是--" + getApplicationContext() + "--this--" + this);
        AnimationUtils animationUtils = new AnimationUtils();
        Animation animation = android.view.animation.AnimationUtils.loadAnimation(this, R.anim.dialog_redpacket_enter);
        animation.setFillAfter(true);
        ImageView imageView1 = redDialog.findViewById(R.id.img_redpacket);
        imageView1.startAnimation(animation);
        ImageView imageView = redDialog.findViewById(R.id.cancle_redpacket);
        imageView1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(MobSDK.getContext(), MypurseActivity.class).putExtra("isFromWithdraw", false));
                redDialog.dismiss();
            }
        });
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                redDialog.dismiss();
            }
        });
        redDialog.show();
    }


    //比较方法
    public boolean equaldb(double a, double b) {
        // True when the difference lies strictly within ±0.000001. For example, 0.1 + 0.2 against
        // 0.3 differ by about 5.6e-17, which gives true.
        double c = a - b;
        if (c > -0.000001 && c < 0.000001) {
            return true;//a=b
        } else {
            return false;//a!=b
        }
    }
}
