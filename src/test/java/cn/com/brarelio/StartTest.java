/*
 * Checks the start of the app against a local test backend: what the application sets up, the
 * splash leading into the five-tab main screen or skipping ahead, routing by an incoming type,
 * push taps, the red packet on return to the foreground, and exit from a permission dialog. Each
 * test reads where a screen went from the next activity it started.
 */
package cn.com.brarelio;

import android.app.Activity;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import cn.com.brarelio.bean.SPUtils;
import cn.com.brarelio.ui.activity.LaunchActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.MypurseActivity;
import cn.com.brarelio.ui.activity.PopupPushActivity;
import cn.com.brarelio.ui.activity.system.MessageManagerActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.breakpoint.greendao.helper.GreenDaoManager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** Process start, splash, main tabs, push entry, red packet, exit. */
public class StartTest extends AppTestCase {

    @Test
    public void applicationStartsItsServices() {
        Context app = RuntimeEnvironment.getApplication();
        assertNotNull(GreenDaoManager.getDaoSession());
        assertNotNull(((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotificationChannel("123456"));
        // A fresh install stores 0 under user_language, the value that leaves the system language
        // in place.
        assertEquals(0, SPUtils.getInstance("setting").getInt("user_language"));
        assertEquals(app, BrarelioApplication.getInstance());
    }

    @Test
    public void splashShowsTheBootPageThenRunsIntoTheFiveTabs() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(View.VISIBLE, splash.findViewById(R.id.operation_count_down).getVisibility());
        // Non-zero heights show that the image and countdown view were laid out, not merely made
        // visible.
        assertTrue(splash.findViewById(R.id.image).getHeight() > 0 && splash.findViewById(R.id.operation_count_down).getHeight() > 0);
        assertFalse(splash.isFinishing());
        // Six seconds of looper time carry the splash past its wait, so it finishes by itself.
        ShadowLooper.idleMainLooper(6, TimeUnit.SECONDS);
        assertTrue(splash.isFinishing());
        MainActivity main = openNext(MainActivity.class, splash);
        assertEquals(5, mainTabs(main).getTabCount());
        // The splash must not have shown the SDK initialisation failure toast.
        assertFalse(ShadowToast.showedToast("SDK 初始化失败，请检查是否集成umeng-asms-1.2.X.aar库。"));
    }

    @Test
    public void skipAndAFailedRequestGoStraightOn() {
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        click(splash, R.id.operation_count_down);
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
        // With the backend stopped, the splash's request fails, and it still starts the main
        // screen without the looper being advanced.
        backend.stop();
        splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), next(splash).getComponent().getClassName());
    }

    @Test
    public void mainScreenRoutesTheTypeItIsGiven() {
        // Type 1 sends the main screen on to the message screen; type 2 instead selects pager page
        // 1.
        MainActivity main = open(MainActivity.class, new Intent().putExtra("type", 1).putExtra("value", "Message"));
        assertEquals(MessageManagerActivity.class.getName(), next(main).getComponent().getClassName());
        main = open(MainActivity.class, new Intent().putExtra("type", 2).putExtra("value", "Moment"));
        assertEquals(1, ((ViewPager) main.findViewById(R.id.view_pager)).getCurrentItem());
    }

    @Test
    public void pushTapOpensTheVideoOrTheSplash() {
        Activity popup = open(PopupPushActivity.class, new Intent().putExtra("title", "t").putExtra("video", "1"));
        Intent toMain = next(popup);
        // A push with a video id reaches the main screen as type 4, which opens the video detail
        // screen with that id; a push without one restarts from the splash.
        assertEquals(4, toMain.getIntExtra("type", 0));
        MainActivity main = open(MainActivity.class, toMain);
        Intent detail = next(main);
        assertEquals(VideoDetailsActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals("1", detail.getStringExtra("videoId"));
        popup = open(PopupPushActivity.class, new Intent().putExtra("title", "t"));
        assertEquals(LaunchActivity.class.getName(), next(popup).getComponent().getClassName());
    }

    @Test
    public void redPacketShowsWhenTheAppReturnsToTheForeground() {
        signIn("13800000001");
        backend.credit(backend.userIdOf("13800000001"), 2.5, "红包");
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        // Stopping and restarting the screen simulates the app returning to the foreground, where
        // the credited packet is expected.
        main.pause().stop();
        main.start().resume();
        idle();
        View packet = null;
        // Takes the first shown dialog that holds the red packet image, since other dialogs may
        // have been shown before it.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            packet = packet != null ? packet : dialog.findViewById(R.id.img_redpacket);
        }
        packet.performClick();
        assertEquals(MypurseActivity.class.getName(), next(main.get()).getComponent().getClassName());
    }

    @Test
    public void closingTheLocalTabsPermissionDialogExitsTheApp() throws Exception {
        MainActivity main = launch();
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            assertFalse(dialog.isShowing());
        }
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        // Selecting page 3 brings up the permission notice, possibly from work off the main
        // thread, so the test waits for its cancel button.
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.notice_canclebtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_canclebtn).performClick();
        idle();
        assertTrue(main.isFinishing());
    }
}
