/*
 * Covers the settings screen and the screens its rows open, against the fake backend of the base
 * test case. settings signs in, moves the main screen to its me tab with MessagesTest.me and opens
 * settings, which the tests then tap through, asserting either the next screen's class or what
 * that screen shows. confirm presses the confirm button of the latest dialog, and the cache test
 * uses it to clear picture and video caches separately. The feedback test goes through the media
 * picker and waits for the image upload before sending.
 */
package cn.com.brarelio.area;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.widget.PopupWindow;
import com.zhihu.matisse.internal.entity.Item;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.entity.ImageModel;
import java.util.ArrayList;
import java.util.Collections;
import android.app.Dialog;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;

import java.lang.reflect.Field;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.utils.DataCleanManagerUtil;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.PrivacyActivity;
import cn.com.brarelio.ui.activity.TermsActivity;
import cn.com.brarelio.ui.activity.system.AboutActivity;
import cn.com.brarelio.ui.activity.system.AccountSecurityActivity;
import cn.com.brarelio.ui.activity.system.ClearCacheActivity;
import cn.com.brarelio.ui.activity.system.FeedBackActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.system.SettingActivity;
import cn.com.brarelio.ui.activity.user.AccountInfoActivity;

import static cn.com.brarelio.area.MessagesTest.me;
import static org.junit.Assert.*;

public class SettingsTest extends AppTestCase {
    SettingActivity settings() {
        signIn("13800000001");
        // me comes from MessagesTest and returns the main screen after moving to its me tab.
        MainActivity main = me(launch());
        click(main, R.id.iv_setting);
        return openNext(SettingActivity.class, main);
    }

    /**
     * Taps a row and returns the class name of the screen it started, without opening that screen.
     */
    static String opened(Activity a, int id) {
        click(a, id);
        return next(a).getComponent().getClassName();
    }

    @Test
    public void settingsRowsOpenTheirScreens() {
        SettingActivity s = settings();
        // Rows are tapped in turn on the same settings screen; each assertion reads only the
        // latest started intent.
        assertEquals(AccountInfoActivity.class.getName(), opened(s, R.id.rl_account_information));
        assertEquals(AccountSecurityActivity.class.getName(), opened(s, R.id.rl_account_security));
        assertEquals(ClearCacheActivity.class.getName(), opened(s, R.id.rl_clear_cache));
        assertEquals(AboutActivity.class.getName(), opened(s, R.id.rl_about));
        assertEquals(FeedBackActivity.class.getName(), opened(s, R.id.rl_feedback));
        assertEquals(TermsActivity.class.getName(), opened(s, R.id.rl_Terms));
        assertEquals(PrivacyActivity.class.getName(), opened(s, R.id.rl_Privacy));
    }

    @Test
    public void guestIsSentToLoginFromSettings() {
        // No signIn here, so the settings icon sends a guest to sign-in.
        MainActivity main = me(launch());
        click(main, R.id.iv_setting);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    static void confirm() {
        Dialog d = ShadowDialog.getLatestDialog();
        ((ViewGroup) d.findViewById(R.id.ll_btns)).getChildAt(1).performClick();
        idle();
    }

    @Test
    public void clearCacheShowsClearsAndShowsAgain() throws Exception {
        // DataCleanManagerUtil reads sizes through a static context; setting it by reflection with
        // a null receiver supplies the application before the cache screen opens.
        Field app = DataCleanManagerUtil.class.getDeclaredField("context");
        app.setAccessible(true);
        app.set(null, BrarelioApplication.get());
        SettingActivity s = settings();
        // Picture cache lives under the internal cache dir and video cache under the external
        // cache dir, in these subfolders.
        File img = new File(s.getCacheDir(), "image_manager_disk_cache/a.0");
        File vid = new File(s.getExternalCacheDir(), "video-cache/v.mp4");
        img.getParentFile().mkdirs();
        vid.getParentFile().mkdirs();
        // 2048 bytes show as "2.00KB" and 3072 as "3.00KB".
        Files.write(img.toPath(), new byte[2048]);
        Files.write(vid.toPath(), new byte[3072]);
        click(s, R.id.rl_clear_cache);
        ClearCacheActivity c = openNext(ClearCacheActivity.class, s);
        android.view.View root = c.getWindow().getDecorView();
        assertEquals("2.00KB", text(root, R.id.tv_pic));
        assertEquals("3.00KB", text(root, R.id.tv_video));
        click(c, R.id.rl_clear_cache_p);
        confirm();
        // An emptied cache shows "0 KB", with a space, unlike the sized form.
        assertEquals("0 KB", text(root, R.id.tv_pic));
        assertFalse(img.exists());
        click(c, R.id.rl_clear_cache_v);
        confirm();
        assertEquals("0 KB", text(root, R.id.tv_video));
        assertFalse(vid.exists());
        // Backing out of the picture prompt leaves the video row its own prompt and action.
        img.getParentFile().mkdirs();
        vid.getParentFile().mkdirs();
        // The files are written again so both caches have something to clear.
        Files.write(img.toPath(), new byte[2048]);
        Files.write(vid.toPath(), new byte[3072]);
        click(c, R.id.rl_clear_cache_p);
        // Cancelling the picture prompt must not clear pictures, and must not leave its action
        // attached to the next prompt.
        ShadowDialog.getLatestDialog().cancel();
        click(c, R.id.rl_clear_cache_v);
        confirm();
        assertFalse(vid.exists());
        assertTrue(img.exists());
    }

    @Test
    public void aboutShowsTheVersion() {
        SettingActivity s = settings();
        click(s, R.id.rl_about);
        AboutActivity a = openNext(AboutActivity.class, s);
        assertEquals("V3.0.2", text(a.getWindow().getDecorView(), R.id.aboutus_appversionname));
    }

    @Test
    public void termsAndPrivacyShowTheirText() {
        SettingActivity s = settings();
        click(s, R.id.rl_Terms);
        TermsActivity t = openNext(TermsActivity.class, s);
        assertEquals(t.getString(R.string.terms_text), text(t.getWindow().getDecorView(), R.id.tv_text_page));
        click(s, R.id.rl_Privacy);
        PrivacyActivity p = openNext(PrivacyActivity.class, s);
        assertEquals(p.getString(R.string.privacy_text), text(p.getWindow().getDecorView(), R.id.tv_text_page));
    }

    @Test
    public void rateTheAppOpensTheStoreOrSaysThereIsNone() {
        SettingActivity s = settings();
        click(s, R.id.rl_score);
        // peekNextStartedActivity reads the store intent without consuming it.
        assertEquals("market://details?id=cn.com.brarelio", Shadows.shadowOf(s).peekNextStartedActivity().getDataString());
        // With checkActivities on, starting an intent that no activity resolves fails, so the
        // second tap takes the no-market path and shows its toast.
        Shadows.shadowOf(s.getApplication()).checkActivities(true);
        click(s, R.id.rl_score);
        assertEquals(s.getString(R.string.no_app_market), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void feedbackNeedsContentAndSendsTextImagesAndUser() throws Exception {
        SettingActivity s = settings();
        // Camera and storage are granted up front so the add-image path goes through without a
        // permission prompt.
        Shadows.shadowOf(s.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(s, R.id.rl_feedback);
        FeedBackActivity f = openNext(FeedBackActivity.class, s);
        // Sending with empty content only shows a toast and leaves the screen open.
        click(f, R.id.all_title_right);
        assertEquals(f.getString(R.string.please_enter_content), ShadowToast.getTextOfLatestToast());
        RecyclerView media = f.findViewById(R.id.recyclerView);
        media.measure(0, 0);
        media.layout(0, 0, 1080, 2000);
        // Position 0 of the media list is the add-image tile.
        media.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_add_image).performClick();
        idle();
        PopupWindow w = Shadows.shadowOf(f.getApplication()).getLatestPopupWindow();
        ((ViewGroup) w.getContentView().findViewById(R.id.ll_selectors)).getChildAt(0).performClick();
        Intent pick = Shadows.shadowOf(f).getNextStartedActivityForResult().intent;
        File img = new File(f.getCacheDir(), "shot.png");
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<Item> items = new ArrayList<>(Collections.singletonList(new Item("image/png", Uri.fromFile(img))));
        // The result carries both the picked item and its path, under the keys the screen reads.
        Shadows.shadowOf(f).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("itemlist", items)
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(img.getPath()))));
        ImageModel m = ((AddMediaAdapter) media.getAdapter()).getData().get(0);
        // The picked image uploads in the background; state 1 marks it done and fills remoteUrl.
        waitFor(() -> m.state == 1);
        ((EditText) f.findViewById(R.id.et_content)).setText("播放卡顿");
        click(f, R.id.all_title_right);
        // A sent feedback closes the screen, and its row holds user id, content and the uploaded
        // image url.
        assertTrue(f.isFinishing());
        Backend.R sent = backend.rows("feedbacks").get(0);
        assertEquals("1", sent.s("userId"));
        assertEquals("播放卡顿", sent.s("content"));
        assertTrue(sent.s("images").contains(m.remoteUrl));
    }
}
