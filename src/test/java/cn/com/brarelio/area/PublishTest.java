/*
 * Drives the publishing flows end to end from the centre tab of the main screen, against the fake
 * backend held by the base test case. Most tests sign in, open a publish screen with the intent
 * returned by tapPublishMenu, feed it a fake local video through pick, fill the form with fill and
 * then check the rows the backend stored. The statics that guard against double taps are reset
 * before each tap, because tests run back to back and a second tap within the guard window would
 * be dropped. The main field is overwritten by each launch.
 */
package cn.com.brarelio.area;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.lang.reflect.Method;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.bean.DraftBean;
import cn.com.brarelio.bean.PubVideoBody;
import cn.com.brarelio.ui.activity.DraftsActivity;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.BrarelioMuxerVideoActivity;
import cn.com.brarelio.ui.activity.BrarelioMyVideoActivity;
import cn.com.brarelio.ui.activity.BrarelioSpecialEffectsListActivity;
import cn.com.brarelio.utils.Constants;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.Getmore2dto3dActivity;
import cn.com.brarelio.ui.activity.VideoPactActivity;
import cn.com.brarelio.ui.activity.WJMallActivity;
import cn.com.brarelio.ui.activity.video.Brarelio2dto3dActivity;
import cn.com.brarelio.ui.activity.video.PublishShortVideoActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.ui.fragment.BaseFragment;
import cn.com.brarelio.ui.fragment.PublishFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class PublishTest extends AppTestCase {

    /**
     * Set by tapPublishMenu and by the drafts test; each call to launch replaces it.
     */
    private MainActivity main;

    /** Opens the centre tab and taps one of its buttons; the screen it starts. */
    private Intent tapPublishMenu(int button) {
        // Each call starts a fresh main screen, so one test can call this only once and still use
        // the returned intent.
        main = launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        View menu = null;
        // If no PublishFragment is attached, menu stays null and the next line fails with a
        // NullPointerException rather than an assertion message.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof PublishFragment) menu = f.getView();
        // Every caller also checks that the 2D-to-3D entry is shown on the menu.
        assertEquals(View.VISIBLE, menu.findViewById(R.id.btn_2dto3d).getVisibility());
        // The fragment keeps its own static guard apart from BaseActivity's; zeroing it makes
        // performClick count even right after another test's tap.
        ReflectionHelpers.setStaticField(BaseFragment.class, "lastClickTime", 0L);
        menu.findViewById(button).performClick();
        idle();
        // For a guest, the intent returned is the sign-in screen rather than a publish screen (see
        // the last test).
        return next(main);
    }

    /** A local video of this length that the metadata reader and thumbnail maker can read. */
    private static String video(String name, long ms) throws Exception {
        // Files live in the app cache dir by name, so reusing a name such as "clip.mp4" overwrites
        // the earlier file.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        // 4096 zero bytes; this size reaches the backend as videoSize in the conversion test.
        Files.write(f.toPath(), new byte[4096]);
        // The duration is registered in milliseconds against the path, e.g. 42_000 is stored by
        // the upload as vtime 42.
        ShadowMediaMetadataRetriever.addMetadata(f.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, String.valueOf(ms));
        // A frame at time 0 gives the thumbnail step a bitmap to encode, which becomes the
        // uploaded cover image.
        ShadowMediaMetadataRetriever.addFrame(f.getPath(), 0, Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888));
        return f.getPath();
    }

    /** A tap after the screens' one-second double-tap guard has passed. */
    private static void tap(Activity screen, int id) {
        ReflectionHelpers.setStaticField(BaseActivity.class, "lastClickTime", 0L);
        // click goes through the normal view click path, so it needs the guard cleared first.
        click(screen, id);
    }

    /** Taps "select video" and returns this path from the picker. */
    private static void pick(Activity screen, int button, String path) {
        // The tap starts the picker; next(screen) is that picker intent, and the single path is
        // handed back under the picker's result key.
        tap(screen, button);
        Shadows.shadowOf(screen).receiveResult(next(screen), Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Arrays.asList(path))));
        // Lets the screen finish reading duration and thumbnail for the picked file before the
        // caller asserts.
        idle();
    }

    private Backend.R video(String title) {
        // Returns the first row with that title, or null, in which case the caller's get throws.
        return backend.rows("videos").stream().filter(v -> title.equals(v.get("title"))).findFirst().orElse(null);
    }

    private void fill(Activity screen, String title) {
        ((EditText) screen.findViewById(R.id.et_title)).setText(title);
        ((EditText) screen.findViewById(R.id.et_summary)).setText("summary");
        ((CheckBox) screen.findViewById(R.id.agree)).setChecked(true);
    }

    @Test
    public void publishes3dVideoThroughUploadAndUserPubVideo() throws Exception {
        // The signed-in user is the one later asserted as owner id "1".
        signIn("13800000001");
        PublishThreeDVideoActivity screen = open(PublishThreeDVideoActivity.class, tapPublishMenu(R.id.publish));
        pick(screen, R.id.select_video, video("clip.mp4", 42_000));
        fill(screen, "my 3d clip");
        assertTrue(screen.findViewById(R.id.tv_follow_number).isEnabled());
        // The upload is asynchronous, so the test waits for the screen to finish rather than
        // asserting at once.
        tap(screen, R.id.tv_follow_number);
        waitFor(() -> screen.isFinishing());
        Backend.R v = video("my 3d clip");
        assertEquals("1", v.get("ownerId"));
        // 42_000 ms from the fake metadata arrives as 42 seconds.
        assertEquals(42, ((Number) v.get("vtime")).intValue());
        // Both the video and its cover URLs point at objects the backend holds, so the two uploads
        // happened before the row was written.
        assertNotNull(backend.object(Uri.parse((String) v.get("url")).getPath()));
        assertNotNull(backend.object(Uri.parse((String) v.get("image")).getPath()));
        // The screen is finishing but still answers taps, so the agreement link can be checked
        // afterwards.
        tap(screen, R.id.protocol);
        assertEquals(VideoPactActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void publishWithoutVideoOrTitleIsRefused() throws Exception {
        signIn("13800000001");
        PublishThreeDVideoActivity screen = open(PublishThreeDVideoActivity.class, tapPublishMenu(R.id.publish));
        // Tapping publish with nothing picked only shows a toast; no row is written.
        tap(screen, R.id.tv_follow_number);
        assertEquals(screen.getString(R.string.select_video_firstly), ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.select_video, video("clip.mp4", 42_000));
        tap(screen, R.id.tv_follow_number);
        // With a video but an empty title the next check fires, and the button is found disabled.
        assertEquals(screen.getString(R.string.type_headline), ShadowToast.getTextOfLatestToast());
        assertFalse(screen.findViewById(R.id.tv_follow_number).isEnabled());
    }

    @Test
    public void publishesShortVideoOfAMinuteAtMost() throws Exception {
        signIn("13800000001");
        PublishShortVideoActivity screen = open(PublishShortVideoActivity.class, tapPublishMenu(R.id.short_video));
        // 61_000 ms is over the one-minute limit, so the pick is rejected with a toast.
        pick(screen, R.id.select_video, video("long.mp4", 61_000));
        assertEquals(screen.getString(R.string.upload_video_oneminute), ShadowToast.getTextOfLatestToast());
        // 30_000 ms passes, and this pick replaces the rejected one.
        pick(screen, R.id.select_video, video("short.mp4", 30_000));
        fill(screen, "short one");
        tap(screen, R.id.tv_follow_number);
        waitFor(() -> screen.isFinishing());
        // The short-video publish stores vt 4 on its row.
        assertEquals(4, ((Number) video("short one").get("vt")).intValue());
        tap(screen, R.id.tomall);
        assertEquals(WJMallActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    private Brarelio2dto3dActivity open2dTo3d() {
        signIn("13800000001");
        // Storage read permission is granted before the conversion screen opens, since it reads
        // the picked file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return open(Brarelio2dto3dActivity.class, tapPublishMenu(R.id.btn_2dto3d));
    }

    @Test
    public void converts2dVideoTo3dUsingAFreeConversion() throws Exception {
        Brarelio2dto3dActivity screen = open2dTo3d();
        // The free-times label follows the user's free2to3 value; the next test sets that to 0 and
        // the label shows 0.
        assertEquals("剩余免费转换3次", text(screen.getWindow().getDecorView(), R.id.free_times));
        tap(screen, R.id.agree);
        // An upper-case extension is accepted, so the format check ignores case.
        pick(screen, R.id.select_video, video("FLAT.MP4", 20_000));
        assertTrue(screen.findViewById(R.id.bt_upload).isEnabled());
        // A second pick replaces the first; the upload button stays enabled.
        pick(screen, R.id.select_video, video("flat.mp4", 20_000));
        assertTrue(screen.findViewById(R.id.bt_upload).isEnabled());
        tap(screen, R.id.bt_upload);
        // The backend is seeded with six videos, so the conversion upload is complete once a
        // seventh row, index 6, appears.
        waitFor(() -> backend.rows("videos").size() == 7);
        Backend.R v = backend.rows("videos").get(6);
        // A conversion row carries status 4, the duration in seconds (20 from 20_000 ms) and the
        // file's byte count (4096).
        assertEquals(4, ((Number) v.get("status")).intValue());
        assertEquals(20, ((Number) v.get("vtime")).intValue());
        assertEquals(4096, ((Number) v.get("videoSize")).intValue());
        // One free conversion is used up, so the label drops from 3 to 2.
        assertEquals("剩余免费转换2次", text(screen.getWindow().getDecorView(), R.id.free_times));
        tap(screen, R.id.protocol);
        assertEquals("https://admin.example/UploadClause.html", next(screen).getStringExtra("url"));
        tap(screen, R.id.getmore_num);
        assertEquals(Getmore2dto3dActivity.class.getName(), next(screen).getComponent().getClassName());
    }

    @Test
    public void conversionNeedsAFreeCountAndAnMp4OfAMinuteAtMost() throws Exception {
        // Zero free conversions are set on user 1 before the screen reads them.
        backend.row("users", "1").put("free2to3", 0);
        Brarelio2dto3dActivity screen = open2dTo3d();
        assertEquals("剩余免费转换0次", text(screen.getWindow().getDecorView(), R.id.free_times));
        tap(screen, R.id.agree);
        pick(screen, R.id.select_video, video("flat.mp4", 20_000));
        // With no free count left, a valid short mp4 still leaves upload disabled.
        assertFalse(screen.findViewById(R.id.bt_upload).isEnabled());
        pick(screen, R.id.select_video, video("long.mp4", 61_000));
        // Over sixty seconds and a non-mp4 extension each get their own toast.
        assertEquals(screen.getString(R.string.eyes3d_2d_to_3d_60s_prompt), ShadowToast.getTextOfLatestToast());
        pick(screen, R.id.select_video, video("flat.mov", 20_000));
        assertEquals(screen.getString(R.string.eyes3d_2d_to_3d_format_prompt), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void myConversionsPageGetsTheTokenAndPublishesOrDownloads() throws Exception {
        Brarelio2dto3dActivity convert = open2dTo3d();
        // A conversion is created straight through the API so the my-videos page has a known id at
        // row 6.
        String url = backend.baseUrl() + "/files/v/v1.mp4";
        PubVideoBody body = new PubVideoBody();
        body.setUrl(url);
        RetrofitUtils.create(VideoServices.class).Pub2To3Video(body).blockingFirst();
        String id = (String) backend.rows("videos").get(6).get("id");
        // The title bar's right button opens the my-videos web page.
        convert.findViewById(R.id.all_title_right).performClick();
        BrarelioMyVideoActivity page = openNext(BrarelioMyVideoActivity.class, convert);
        ShadowWebView web = Shadows.shadowOf((WebView) page.findViewById(R.id.webview));
        assertTrue(web.getLastLoadedUrl().endsWith("my_video.html?userId=1"));
        // The page's JavaScript bridge is registered under "_dsbridge"; its call(method, args) is
        // fetched by reflection, and setAccessible lets it be invoked whatever the class's access.
        Method call = web.getJavascriptInterface("_dsbridge").getClass().getMethod("call", String.class, String.class);
        call.setAccessible(true);
        // The bridge init call has the screen answer with script holding the signed-in user's
        // token.
        call.invoke(web.getJavascriptInterface("_dsbridge"), "_dsb.dsinit", "{}");
        idle();
        assertTrue(web.getLastEvaluatedJavascript().contains(UserHelper.getToken()));
        // publishVideoSyn passes an existing video id, url and cover, so the publish screen opens
        // with the video set and its picker hidden.
        call.invoke(web.getJavascriptInterface("_dsbridge"), "publishVideoSyn",
                "{\"data\":{\"videoId\":\"" + id + "\",\"videoUrl\":\"" + url + "\",\"videoCover\":\"c.png\"}}");
        PublishThreeDVideoActivity publish = openNext(PublishThreeDVideoActivity.class, page);
        assertEquals(View.GONE, publish.findViewById(R.id.select_video).getVisibility());
        fill(publish, "now in 3d");
        // Publishing here updates the existing row (status 2, new title) instead of adding a row.
        tap(publish, R.id.tv_follow_number);
        assertEquals(2, ((Number) backend.row("videos", id).get("status")).intValue());
        assertEquals("now in 3d", backend.row("videos", id).get("title"));
        // downloadVideoSyn saves the file under Constants.VIDEOPATH with the given name; idle lets
        // the download finish.
        call.invoke(web.getJavascriptInterface("_dsbridge"), "downloadVideoSyn",
                "{\"data\":{\"videoUrl\":\"" + url + "\",\"videoName\":\"v1.mp4\"}}");
        idle();
        assertTrue(new File(Constants.VIDEOPATH, "v1.mp4").length() > 0);
    }

    @Test
    public void draftsArePublishedOrOpenedForEditing() {
        signIn("13800000001");
        // Two drafts are stored through the API with the same video url.
        for (String title : new String[]{"draft a", "draft b"}) {
            PubVideoBody body = new PubVideoBody();
            body.setUrl(backend.baseUrl() + "/files/v/v2.mp4");
            body.setTitle(title);
            RetrofitUtils.create(VideoServices.class).addDraft(body).blockingFirst();
        }
        main = launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
        main.findViewById(R.id.rl_drafts).performClick();
        DraftsActivity drafts = openNext(DraftsActivity.class, main);
        RecyclerView list = drafts.findViewById(R.id.recyclerView);
        // The RecyclerView binds no view holders until measured and laid out; without this
        // findViewHolderForAdapterPosition returns null.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals(2, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        // The first row is "draft b", as the next assertion shows; publishing sets its status to
        // 2.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_follow_number).performClick();
        idle();
        assertEquals(2, ((Number) video("draft b").get("status")).intValue());
        assertEquals(drafts.getString(R.string.released_success), ShadowToast.getTextOfLatestToast());
        // Publishing changes the list, so it is laid out again before the first row is read; that
        // row is now "draft a".
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_edit).performClick();
        Intent edit = next(drafts);
        assertEquals(PublishThreeDVideoActivity.class.getName(), edit.getComponent().getClassName());
        // The edit intent carries the draft as a serialized DraftBean with the row's id.
        assertEquals(video("draft a").get("id"), ((DraftBean) edit.getSerializableExtra("DraftBean")).getId());
        PublishThreeDVideoActivity form = open(PublishThreeDVideoActivity.class, edit);
        // Preview first shows a prompt; only its yes button starts playback of the draft's url.
        tap(form, R.id.preview);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        assertEquals(backend.baseUrl() + "/files/v/v2.mp4", next(form).getStringExtra("urlOrPath"));
        fill(form, "edited draft");
        tap(form, R.id.tv_follow_number);
        assertTrue(form.isFinishing());
        // The edited draft keeps its stored url, since no video was picked on the form.
        assertEquals(backend.baseUrl() + "/files/v/v2.mp4", video("edited draft").get("url"));
    }

    @Test
    public void specialEffectVideoTakesAnEffectAndABackground() throws Exception {
        signIn("13800000001");
        BrarelioMuxerVideoActivity muxer = open(BrarelioMuxerVideoActivity.class, tapPublishMenu(R.id.special));
        // Make stays disabled until both an effect and a background are chosen.
        assertFalse(muxer.findViewById(R.id.bt_make).isEnabled());
        click(muxer, R.id.rl_select_effect);
        Intent toList = next(muxer);
        BrarelioSpecialEffectsListActivity list = open(BrarelioSpecialEffectsListActivity.class, toList);
        ListView effects = list.findViewById(R.id.listView);
        effects.measure(0, 0);
        effects.layout(0, 0, 1080, 5000);
        // Row 1 is the second effect in the list; the item click returns its black-video path as
        // the list screen's result.
        assertEquals("烟花", text(effects.getChildAt(1), R.id.video_name));
        effects.performItemClick(effects.getChildAt(1), 1, 1);
        Intent effect = Shadows.shadowOf(list).getResultIntent();
        assertEquals(backend.baseUrl() + "/files/v/fx2_bw.mp4", effect.getStringExtra("black_video_path"));
        // The result is delivered against toList, the intent the muxer started, so the muxer
        // matches it to the effect request.
        Shadows.shadowOf(muxer).receiveResult(toList, Activity.RESULT_OK, effect);
        click(muxer, R.id.rl_select_background);
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "wide.png");
        Files.write(picture.toPath(), new byte[64]);
        // The background comes back as a file URI string under background_path.
        Shadows.shadowOf(muxer).receiveResult(next(muxer), Activity.RESULT_OK, new Intent().putExtra("background_path", Uri.fromFile(picture).toString()));
        assertTrue(muxer.findViewById(R.id.bt_make).isEnabled());
        click(muxer, R.id.bt_make);
        // The make step is asserted to end in the failure toast here.
        assertEquals(muxer.getString(R.string.special_video_failed), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void publishMenuOpensThePublishScreenWith2dTo3dShown() {
        signIn("13800000001");
        Intent publish = tapPublishMenu(R.id.publish);
        assertEquals(PublishThreeDVideoActivity.class.getName(), publish.getComponent().getClassName());
        // The publish menu asks the 3D publish screen to show its 2D-to-3D entry by passing
        // display2dto3d as 1.
        assertEquals(1, publish.getIntExtra("display2dto3d", 0));
    }

    @Test
    public void guestOnThePublishMenuIsSentToSignIn() {
        // Without signIn, the publish-menu tap leads to the sign-in screen instead.
        assertEquals(LoginActivity.class.getName(), tapPublishMenu(R.id.short_video).getComponent().getClassName());
    }
}
