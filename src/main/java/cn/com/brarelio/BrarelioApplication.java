/*
 * Application subclass that, when the process starts, fetches the device advertising ID, registers
 * push channels, opens the encrypted database and sets up HTTP, image loading, customer-service
 * chat, downloads and analytics. It also keeps static handles that other code reads at any time:
 * the application instance, the activity now resumed, and a list of live activities. Several init
 * steps depend on order: the native SQL libraries load before the database opens, and the
 * notification channel is created before push registration. Two activity lifecycle callbacks, plus
 * a separate helper, each count started activities to tell when the app moves between foreground
 * and background.
 */
package cn.com.brarelio;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.widget.ImageView;

import cn.com.brarelio.bean.SPUtils;
import cn.com.brarelio.bean.Utils;
import cn.com.brarelio.http.EyesSQLiteActor;
import cn.com.brarelio.utils.AppFrontBackHelper;
import cn.com.brarelio.utils.EyesImageLoader;
import cn.com.brarelio.utils.FileUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.MiitHelper;
import cn.com.brarelio.utils.PreferenceUtils;
import cn.com.brarelio.utils.StorageOperator;
import cn.com.brarelio.utils.UploadUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.breakpoint.greendao.helper.GreenDaoManager;

import com.alibaba.sdk.android.push.CloudPushService;
import com.alibaba.sdk.android.push.CommonCallback;
import com.alibaba.sdk.android.push.huawei.HuaWeiRegister;
import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.alibaba.sdk.android.push.register.MiPushRegister;
import com.alibaba.sdk.android.push.register.OppoRegister;
import com.alibaba.sdk.android.push.register.VivoRegister;
import com.ansen.http.entity.HttpConfig;
import com.ansen.http.net.HTTPCaller;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.RequestOptions;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.transition.Transition;
import com.bun.miitmdid.core.JLibrary;
import com.fm.openinstall.OpenInstall;
import com.meiqia.core.callback.OnInitCallback;
import com.meiqia.meiqiasdk.imageloader.MQImage;
import com.meiqia.meiqiasdk.imageloader.MQImageLoader;
import com.meiqia.meiqiasdk.util.MQConfig;
import com.mob.MobSDK;
import com.previewlibrary.ZoomMediaLoader;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.umeng.commonsdk.UMConfigure;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouZanSDKX5Adapter;

import io.reactivex.plugins.RxJavaPlugins;

import java.lang.ref.WeakReference;
import java.util.LinkedList;

import net.sqlcipher.database.SQLiteDatabase;

import zlc.season.rxdownload3.core.DownloadConfig;

public class BrarelioApplication extends Application {

    /**
     * Set in onActivityResumed, so it points at the last resumed activity; the weak reference lets
     * that activity be garbage-collected once it is destroyed.
     */
    private static WeakReference<Activity> mCurrentActivity;
    private static BrarelioApplication instance;
    private static WeakReference<Application> mApplication;
    /**
     * Holds activities in creation order. Entries are added in onActivityCreated and removed in
     * onActivityDestroyed, both through the callback registered in addLifecycleCallback.
     */
    private static LinkedList<Activity> listActivity = new LinkedList<>();
    private static StorageOperator storageOperator;

    /**
     * Null until the ID callback fires, which can happen after onCreate returns.
     */
    private static String oaid;
    private static int errorCode;
    private static boolean isSupportOaid =true;

    /**
     * Returns null until onCreate assigns it, which happens only after the earlier init steps have
     * run.
     */
    public static BrarelioApplication getInstance() {
        return instance;
    }
    /**
     * Number of started and not yet stopped activities. It is 0 exactly when no activity is
     * visible.
     */
    private int activityNumber = 0 ;
    /**
     * Written by the front/back listener registered in onCreate: true after the app comes to the
     * foreground, false after it goes to the background.
     */
    private boolean Started;

    public boolean isStarted() {
        return Started;
    }

    public void setStarted(boolean started) {
        Started = started;
    }
    public static String getOaid(){
        return oaid;
    }
    public static String getErrorCode(){
        return String.valueOf(errorCode);
    }
    public static boolean isSupportOaid(){
        return isSupportOaid;
    }
    public static void setIsSupportOaid(boolean isSupportOaid){
        BrarelioApplication.isSupportOaid =isSupportOaid;
    }

    /**
     * Records both the support flag and the error code; getErrorCode returns that code as a
     * string.
     */
    public static void setIsSupportOaid(boolean isSupport, int ErrorCode){
        isSupportOaid =isSupport;
        errorCode = ErrorCode;
    }

    /**
     * Stores the ID reported by the device-ID helper so getOaid can return it later; before this
     * fires, getOaid returns null.
     */
    private MiitHelper.AppIdsUpdater appIdsUpdater = new MiitHelper.AppIdsUpdater() {
        @Override
        public void OnIdsAvalid(String _oaid) {
            Log.e("++++++ids: ", _oaid);
            BrarelioApplication.oaid = _oaid;
        }
    };

    @Override
    public void onCreate() {
        super.onCreate();
        // Native library entry that must run before the device-ID helper below queries IDs.
        JLibrary.InitEntry(this);
        MiitHelper miitHelper = new MiitHelper(appIdsUpdater);
        miitHelper.getDeviceIds(getApplicationContext());

        initCloudChannel(this);

        // The encrypted SQLite native libraries have to be loaded before any database is opened,
        // so this comes before the greenDAO setup.
        SQLiteDatabase.loadLibs(this);
        GreenDaoManager.initDatabase(this);

        MobSDK.init(this);
        // One of three foreground/background trackers; this one only logs transitions.
        registerActivityLifecycleCallbacks(activityLifecycleCallbacks);
        AppFrontBackHelper helper = new AppFrontBackHelper();
        //监听整个应用程序是否进入后台或者返回前台
        helper.register(this, new AppFrontBackHelper.OnAppStatusListener() {
            @Override
            public void onFront() {
                Log.e("getredpacket", "appli--11应用切到前台");
                // Keeps isStarted in sync with the foreground state reported by the helper.
                BrarelioApplication.this.setStarted(true);

            }

            @Override
            public void onBack() {
                Log.e("getredpacket", "appli--22应用切到后台");
                BrarelioApplication.this.setStarted(false);
            }
        });

        Utils.init(this);
        //未设置过语言时，默认设为 0
        if (SPUtils.getInstance("setting").getInt("user_language") == -1) {
            // getInt returns -1 when the key has never been saved, so this runs only on the first
            // launch and stores 0 as the default language.
            SPUtils.getInstance("setting").put("user_language", 0);
        }

        //注册微信
        IWXAPI wxApi = WXAPIFactory.createWXAPI(this, null);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");

        // Applied once to the shared HTTP caller singleton, so every later request uses the agent,
        // debug and tag settings.
        HttpConfig config = new HttpConfig();
        config.setAgent(true);
        config.setDebug(true);
        config.setTagName("ansen");
        HTTPCaller.getInstance().setHttpConfig(config);

        // Assigned here rather than at the top of onCreate, so init code above that calls
        // getInstance or get would see null.
        instance = this;
        mApplication = new WeakReference<>(this);
        // The Application is created once in every process of the app, so this guard keeps this
        // SDK from initializing in secondary processes.
        if (isMainProcess()) {//只在主进程初始化 OpenInstall
            OpenInstall.init(this);
        }
        PreferenceUtils.init(this);
        UserHelper.init();
        FileUtils.init();
        UploadUtils.init(this);
        //有赞初始化
        YouzanSDK.init(this, "YOUR_YOUZAN_CLIENT_ID", new YouZanSDKX5Adapter());

        // The instance is static so storageOperator() can return it without a Context.
        storageOperator = new StorageOperator(this);

        //美洽客服初始化
        MQConfig.init(this, "YOUR_MEIQIA_APP_KEY", new OnInitCallback() {
            @Override
            public void onSuccess(String clientId) {
                // The image loader is installed only when the customer-service SDK reports a
                // successful init; on failure the SDK keeps its own loader, because onFailure does
                // nothing.
                MQImage.setImageLoader(new MQImageLoader() {
                    @Override
                    public void displayImage(Activity activity, ImageView imageView, String path, int defaultRes, int errorRes, int width, int height, final MQDisplayImageListener listener) {
                        // The converted url, not the raw path, is what gets loaded and passed back
                        // to the listener.
                        final String url = getPath(path);
                        Glide.with(activity)
                                .asBitmap()
                                .load(url)
                                .apply(new RequestOptions().placeholder(defaultRes).error(errorRes).override(width, height))
                                .listener(new RequestListener<Bitmap>() {
                                    @Override
                                    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
                                        // Returning false lets Glide go on and show the error
                                        // drawable in the view.
                                        return false;
                                    }

                                    @Override
                                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
                                        if (listener != null) {
                                            listener.onSuccess(imageView, url);
                                        }
                                        // Returning false lets Glide still put the bitmap into the
                                        // view; the listener is told of success just before that
                                        // happens.
                                        return false;
                                    }
                                }).into(imageView);
                    }

                    @Override
                    public void downloadImage(Context context, final String url, final MQDownloadImageListener listener) {
                        // Uses the application context, so the download is not cancelled when the
                        // calling activity stops.
                        final String downloadUrl = getPath(url);
                        Glide.with(context.getApplicationContext())
                                .asBitmap()
                                .load(downloadUrl)
                                .into(new SimpleTarget<Bitmap>() {
                                    @Override
                                    public void onLoadFailed(Drawable errorDrawable) {
                                        if (listener != null) {
                                            listener.onFailed(downloadUrl);
                                        }
                                        // The super call runs after the listener, so the failure
                                        // is reported first.
                                        super.onLoadFailed(errorDrawable);
                                    }

                                    @Override
                                    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
                                        if (listener != null) {
                                            listener.onSuccess(downloadUrl, resource);
                                        }
                                    }
                                });
                    }
                });

            }

            @Override
            public void onFailure(int code, String message) {


            }
        });
        //下载管理
        DownloadConfig.Builder builder = DownloadConfig.Builder.Companion.create(this)
                .enableDb(true)
                .setMaxMission(999)
                .setDbActor(new EyesSQLiteActor(this))
                .enableAutoStart(true)
                .enableNotification(true);
        // With the database and auto-start enabled, download missions are stored through the given
        // actor and can be restarted; up to 999 may run at once.
        DownloadConfig.INSTANCE.init(builder);

        //RxJava 全局错误捕获
        RxJavaPlugins.setErrorHandler(LogUtils::e);
        // Undeliverable RxJava errors are logged here instead of being rethrown, which would
        // otherwise crash the app.
        ZoomMediaLoader.getInstance().init(new EyesImageLoader());
        addLifecycleCallback();

        //友盟统计
        UMConfigure.setLogEnabled(false);// 关闭友盟日志输出
        // Log output is turned off before init so init itself runs silently.
        UMConfigure.init(this, "YOUR_UMENG_APP_KEY", "release", UMConfigure.DEVICE_TYPE_PHONE, null);

    }



    //aliyun通道
    private void initCloudChannel(Context applicationContext) {
        // The channel must exist before push messages arrive; on Android O and later,
        // notifications posted to a missing channel are not shown.
        createNotificationChannel();
        // 获取 CloudPushService 实例
        PushServiceFactory.init(applicationContext);
        // The service instance is only valid after the factory init on the line above.
        CloudPushService pushService = PushServiceFactory.getCloudPushService();
        pushService.register(applicationContext, new CommonCallback() {
            @Override
            public void onSuccess(String response) {
                Log.e("aliyun成功", "云推送成功success---ID是" + pushService.getDeviceId());

            }

            @Override
            public void onFailed(String errorCode, String errorMessage) {
                Log.e("aliyun失败", "init cloudchannel failed -- errorcode:" + errorCode + " -- errorMessage:" + errorMessage);
            }
        });

        //小米通道
        MiPushRegister.register(applicationContext, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
        //华为通道
        HuaWeiRegister.register(this);
        //vivo通道
        VivoRegister.register(this);
        //oppo通道
        OppoRegister.register(applicationContext, "YOUR_OPPO_APP_KEY", "YOUR_OPPO_APP_SECRET");
    }


    /**
     * Runs only on API 26 and later, since earlier versions have no notification channels;
     * creating a channel with an existing ID only updates some of its settings.
     */
    private void createNotificationChannel() {
        // 创建 NotificationChannel
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationManager notificationManager = (NotificationManager) this.getSystemService(Context.NOTIFICATION_SERVICE);
            // Notifications must name this channel ID to use the sound, light and vibration set
            // here.
            NotificationChannel androidChannel = new NotificationChannel("123456", "消息推送", NotificationManager.IMPORTANCE_HIGH);
            androidChannel.setDescription("notification");
            // 启用指示灯，如果设备有的话。
            androidChannel.enableLights(true);
            // 设置指示灯颜色
            androidChannel.setLightColor(Color.RED);
            // 启用或禁用震动,设置震动模式
            androidChannel.enableVibration(true);
            // The values alternate off and on durations in milliseconds, starting with a delay of
            // 100 ms.
            androidChannel.setVibrationPattern(new long[]{100, 200, 300, 400, 500, 400, 300, 200, 400});
            //最后在notificationmanager中创建该通知渠道
            notificationManager.createNotificationChannel(androidChannel);
        }
    }


    /**
     * Finds this process by its pid among the running processes and compares its name to the
     * package name, which is the name of the main process.
     */
    public boolean isMainProcess() {
        int pid = android.os.Process.myPid();
        ActivityManager mActivityManager = (ActivityManager) getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningAppProcessInfo appProcess : mActivityManager.getRunningAppProcesses()) {
            if (appProcess.pid == pid) {
                // Secondary processes are named like package:suffix, so they fail this equality
                // check.
                return getApplicationInfo().packageName.equals(appProcess.processName);
            }
        }
        // Reached when the pid is not in the list, so the caller treats the process as not the
        // main one.
        return false;
    }


    /**
     * Start/stop counter that only logs; the same counting is done by the callback in
     * addLifecycleCallback and by the helper in onCreate.
     */
    Application.ActivityLifecycleCallbacks activityLifecycleCallbacks = new ActivityLifecycleCallbacks() {
        @Override
        public void onActivityCreated(Activity activity, Bundle savedInstanceState) {

        }

        @Override
        public void onActivityStarted(Activity activity) {
            // Checked before the increment, so the log fires when the first activity starts after
            // none were visible.
            if(activityNumber==0){
                Log.e("onActivity111", "app回到前台");
            }
            activityNumber ++;
            Log.e("onActivity122", "activityNumber"+activityNumber);


        }

        @Override
        public void onActivityResumed(Activity activity) {
            Log.e("onActivity144", "Resumed");
        }

        @Override
        public void onActivityPaused(Activity activity) {
            Log.e("onActivity155", "Paused");
        }

        @Override
        public void onActivityStopped(Activity activity) {
            // Checked after the decrement, so stopping the last visible activity brings the count
            // from 1 to 0 and logs the move to the background.
            activityNumber--;
            Log.e("onActivity133", "activityNumber = " + activityNumber);
            if(activityNumber==0){
                Log.e("onActivity133", "app回到后台");
            }
        }

        @Override
        public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

        }

        @Override
        public void onActivityDestroyed(Activity activity) {

        }
    };

    /**
     * 退出所有activity
     */
    public static void exitAllActivity() {
        // finish() only requests the close; each activity is removed from the list later, in
        // onActivityDestroyed.
        for (Activity a : listActivity) {
            if (a != null) {
                a.finish();
            }
        }
    }

    public static LinkedList<Activity> getListActivity() {
        return listActivity;
    }


    /**
     * Keeps listActivity and mCurrentActivity up to date; it is registered near the end of
     * onCreate, so only activities created after that point are tracked.
     */
    private void addLifecycleCallback() {
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            // Per-callback counter of started activities, kept apart from activityNumber.
            int count;

            @Override
            public void onActivityCreated(Activity activity, Bundle bundle) {
                // Added at creation, so the list also holds activities that were created but never
                // started.
                listActivity.addLast(activity);
            }

            @Override
            public void onActivityStarted(Activity activity) {
                if (count == 0) {
                    LogUtils.v(">>>>>>>>>>>>>>>>>>>切到前台  lifecycle");
                }
                count++;
            }

            @Override
            public void onActivityResumed(Activity activity) {
                // Updated on every resume, so after returning from a child activity the parent is
                // current again.
                mCurrentActivity = new WeakReference<>(activity);
            }

            @Override
            public void onActivityPaused(Activity activity) {
            }

            @Override
            public void onActivityStopped(Activity activity) {
                count--;
                if (count == 0) {
                    LogUtils.v(">>>>>>>>>>>>>>>>>>>切到后台  lifecycle");
                }
            }

            @Override
            public void onActivitySaveInstanceState(Activity activity, Bundle bundle) {
            }

            @Override
            public void onActivityDestroyed(Activity activity) {
                // Without this removal, finished activities would stay referenced from the static
                // list and never be freed.
                listActivity.remove(activity);
            }
        });
    }

    /**
     * Before any activity has resumed the field is still null; get() then throws, which is caught,
     * and null is returned.
     */
    public static Activity getCurrentActivity() {
        try {
            return mCurrentActivity.get();
        } catch (Exception e) {
        }
        return null;
    }

    public static StorageOperator storageOperator() {
        return storageOperator;
    }
    /**
     * Valid only after onCreate has set mApplication.
     */
    public static Application get() {
        return mApplication.get();
    }
}
