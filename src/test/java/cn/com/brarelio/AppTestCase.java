package cn.com.brarelio;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.http.HttpConfig;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.LaunchActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.fragment.BaseFragment;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.UserHelper;
import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.Schedulers;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/**
 * Runs the app under Robolectric against a fresh backend stand-in on loopback. Calls that the app sends to the io
 * thread run in place; their results reach the main thread through the main looper, as on a device, so a screen
 * shows a request's answer once the looper has run (click, open and idle run it).
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestCase {
    protected Backend backend;

    @Before
    public void startBackend() throws Exception {
        backend = new Backend();
        backend.start(0);
        HttpConfig.BASE_URL = backend.baseUrl();
        System.setProperty("brarelio.oss_endpoint", backend.baseUrl());
        System.setProperty("brarelio.media_host", backend.baseUrl());
        RxJavaPlugins.setIoSchedulerHandler(s -> Schedulers.trampoline());
        // As on a device, external storage lies under /storage/, which the players take for a local file.
        ShadowEnvironment.setExternalStorageDirectory(Files.createDirectories(RuntimeEnvironment.getTempDirectory().getBasePath().resolve("storage/emulated/0")));
        // The double-tap guards keep the last tap of the whole process on the real clock; each test starts afresh.
        for (Class<?> screen : new Class<?>[]{BaseActivity.class, BaseFragment.class}) {
            Field last = screen.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
        enableClicks();
    }

    /** ButterKnife re-enables clicks by a post that a test may end before, or that a detached view never runs. */
    protected static void enableClicks() throws ReflectiveOperationException {
        Field enabled = DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        enabled.setBoolean(null, true);
    }

    @After
    public void stopBackend() {
        RxJavaPlugins.setIoSchedulerHandler(null);
        backend.stop();
    }

    /** Signs in the seed user with this mobile as the log-in screen leaves it: token and user info kept. */
    protected void signIn(String mobile) {
        TokenBean token = GsonUtils.fromJson("{\"code\":0,\"access_token\":\"" + backend.tokenFor(backend.userIdOf(mobile)) + "\"}", TokenBean.class);
        UserHelper.loginIn(token);
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());
    }

    /** Taps the launcher icon and lets the splash run into the main screen. */
    protected MainActivity launch() {
        Activity splash = Robolectric.buildActivity(LaunchActivity.class, new Intent(Intent.ACTION_MAIN)).setup().get();
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        return open(MainActivity.class, next(splash));
    }

    /** The next screen this one started (permission requests skipped), which must exist. */
    protected static Intent next(Activity from) {
        Intent intent = Shadows.shadowOf(from).getNextStartedActivity();
        while (intent != null && intent.getComponent() == null) {
            intent = Shadows.shadowOf(from).getNextStartedActivity();
        }
        assertNotNull("no activity started", intent);
        return intent;
    }

    protected static <T extends Activity> T open(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        idle();
        return activity;
    }

    protected static <T extends Activity> T openNext(Class<T> type, Activity from) {
        return open(type, next(from));
    }

    /** The main screen's bottom tabs (the home tab holds a tab_layout of its own, found first by id). */
    protected static TabLayout mainTabs(MainActivity main) {
        ViewGroup row = (ViewGroup) main.findViewById(R.id.view_pager).getParent();
        for (int i = 0; i < row.getChildCount(); i++) {
            if (row.getChildAt(i).getId() == R.id.tab_layout) {
                return (TabLayout) row.getChildAt(i);
            }
        }
        throw new AssertionError("no bottom tabs");
    }

    /** Runs the main looper until the condition holds, for work on real threads (uploads, downloads, images): 30 s at most. */
    protected static void waitFor(BooleanSupplier done) {
        for (int i = 0; i < 3000 && !done.getAsBoolean(); i++) {
            idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    protected static void idle() {
        Shadows.shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void click(Activity activity, int id) {
        click(activity.getWindow().getDecorView(), id);
    }

    protected static void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    /** Lays the list out on a tall screen, so that its rows have views. */
    protected static RecyclerView laidOut(RecyclerView list) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(9000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 9000);
        return list;
    }

    protected static View row(RecyclerView list, int position) {
        return laidOut(list).findViewHolderForAdapterPosition(position).itemView;
    }

    protected static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }
}
