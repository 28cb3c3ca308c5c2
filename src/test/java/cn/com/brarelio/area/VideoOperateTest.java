/*
 * Covers the share sheet and the "more" sheet on the details screen: collecting, reporting with an
 * uploaded picture, blocking, deleting and downloading. The helpers sign in, open the details
 * through VideoDetailsTest and open the menu. tap then clicks inside whichever dialog was shown
 * last, so each tap reaches the sheet currently on top. Effects are checked through backend rows,
 * fresh service answers, files on disk and whether the activity is finishing.
 */
package cn.com.brarelio.area;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.VideoCacheActivity;
import cn.com.brarelio.ui.activity.video.ComplaintsActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.Constants;

import static cn.com.brarelio.area.VideoDetailsTest.details;
import static cn.com.brarelio.area.VideoDetailsTest.server;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class VideoOperateTest extends AppTestCase {
    /** Signs in, opens the video's details and its "more" sheet. */
    private VideoDetailsActivity more(String mobile, String title) {
        signIn(mobile);
        VideoDetailsActivity d = details(launch(), title);
        click(d, R.id.menu);
        return d;
    }

    private static void tap(int id) {
        // Uses the most recently shown dialog, so a sheet must already be open.
        click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), id);
    }

    @Test
    public void shareToWechatFriend() {
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        click(d, R.id.layout_share);
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The share sheet hides the operate section and leaves only the share targets.
        assertEquals(View.GONE, sheet.findViewById(R.id.layout_operate).getVisibility());
        tap(R.id.tv_wechat_friend);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        // The sheet is dismissed after a share.
        assertFalse(sheet.isShowing());
    }

    @Test
    public void collectAndUncollect() {
        more("13800000003", "火星漫步");
        // Tapping tv_collect twice toggles collection on and then off, and the server is read
        // after each tap.
        tap(R.id.tv_collect);
        assertTrue(server("101").isCollect());
        tap(R.id.tv_collect);
        assertFalse(server("101").isCollect());
        // The sheet is fetched again here so the dismiss check covers the dialog that cancel
        // closes.
        Dialog sheet = ShadowDialog.getLatestDialog();
        tap(R.id.tv_cancel);
        assertFalse(sheet.isShowing());
    }

    @Test
    public void reportTheVideoWithReasonTextAndPicture() throws Exception {
        // Granted up front so the picker can open without a permission prompt.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        VideoDetailsActivity d = more("13800000003", "火星漫步");
        tap(R.id.tv_complaints);
        ComplaintsActivity c = openNext(ComplaintsActivity.class, d);
        assertEquals("3D小站", text(c.getWindow().getDecorView(), R.id.tv_user_name));
        // Submitting before a type is chosen is rejected, so nothing reaches the reports table.
        click(c, R.id.all_title_right);
        assertEquals(c.getString(R.string.select_report_type), ShadowToast.getTextOfLatestToast());
        // rb_3 selects the type stored as 3 in the report row.
        click(c, R.id.rb_3);
        ((EditText) c.findViewById(R.id.et_content)).setText("盗用");
        // The first cell of the image grid is the add button. Tapping it starts the picker that
        // next(c) returns below.
        VideoDetailsTest.at(c.findViewById(R.id.recyclerView), 0).findViewById(R.id.iv_add_image).performClick();
        idle();
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "proof.jpg");
        // A tiny four-byte file serves as the picked picture.
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        // Feeds the picker's result back with the file path under the selection extra, as if one
        // image had been chosen.
        Shadows.shadowOf(c).receiveResult(next(c), Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(f.getPath()))));
        AddMediaAdapter images = (AddMediaAdapter) ((RecyclerView) c.findViewById(R.id.recyclerView)).getAdapter();
        waitFor(() -> images.getData().get(0).state == 1);
        click(c, R.id.all_title_right);
        assertEquals(c.getString(R.string.report_success), ShadowToast.getTextOfLatestToast());
        Backend.R report = backend.rows("reports").get(0);
        assertEquals("101", report.s("infoId"));
        assertEquals(3, report.l("type"));
        assertEquals("盗用", report.s("content"));
        // The image field holds a JSON array with the single uploaded URL.
        assertEquals("[\"" + images.getData().get(0).remoteUrl + "\"]", report.s("image"));
        assertTrue(c.isFinishing());
    }

    @Test
    public void blockTheUploader() {
        VideoDetailsActivity d = more("13800000003", "火星漫步");
        tap(R.id.tv_black);
        // Confirms the block in the follow-up dialog, which finishes the details screen.
        VideoPlayTest.yes();
        assertTrue(d.isFinishing());
        // User "1" owns video 101, as deleteMyOwnVideo shows, so this reads that uploader's block
        // state.
        assertEquals(Integer.valueOf(1), RetrofitUtils.create(VideoServices.class).getBlackState("1").blockingFirst().getData().get(1));
    }

    @Test
    public void deleteMyOwnVideo() {
        // This account owns the video, so the sheet hides complaints and offers delete.
        VideoDetailsActivity d = more("13800000001", "火星漫步");
        assertEquals(View.GONE, ShadowDialog.getLatestDialog().findViewById(R.id.tv_complaints).getVisibility());
        tap(R.id.tv_delete);
        assertTrue(d.isFinishing());
        // The video's backend row is gone.
        assertNull(backend.row("videos", "101"));
    }

    @Test
    public void downloadForOfflineViewing() throws Exception {
        // Storage permission is needed to write under Constants.VIDEOPATH.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        VideoDetailsActivity d = details(launch(), "火星漫步");
        click(d, R.id.layout_download);
        assertEquals(d.getString(R.string.start_downloading), ShadowToast.getTextOfLatestToast());
        // The download is saved as the title plus ".mp4"; the test waits until that file exists.
        waitFor(new File(Constants.VIDEOPATH, "火星漫步.mp4")::isFile);
        VideoCacheActivity cache = open(VideoCacheActivity.class, new Intent(d, VideoCacheActivity.class));
        // row throws if no entry matches, so this call is the assertion.
        VideoDetailsTest.row(cache.findViewById(R.id.recyclerView), R.id.tv_title, "火星漫步.mp4");
        // A second download of the same video is refused with already_downloaded.
        click(d, R.id.layout_download);
        assertEquals(d.getString(R.string.already_downloaded), ShadowToast.getTextOfLatestToast());
    }
}
