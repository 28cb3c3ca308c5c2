/*
 * Exercises the 3D display library inside the app: line-ratio and view-position calibration, the
 * 3D and 2D video players, the 3D image viewer, the library's own demo screen with its grid
 * calibration, and the model check. The tests call renderer onSurfaceCreated themselves, which is
 * where drawing and playback begin here. Private renderers and players are reached by reflection
 * through field. Calibration results are read back from default shared preferences. drag and
 * confirm simulate touch gestures and dialog confirmation, and idle runs the posted work between
 * steps.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.opengl.GLSurfaceView;
import android.preference.PreferenceManager;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.widget.SeekBar;
import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import com.brarelio.eyes3dlibrary.activity.CalibrationNewActivity;
import com.brarelio.eyes3dlibrary.activity.CalibrationPlayDemoActivity;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.CalibrationV4NextActivity;
import com.brarelio.eyes3dlibrary.activity.Display3DImageActivity;
import com.brarelio.eyes3dlibrary.activity.PlayVideo2dActivity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.activity.Texture2dActivity;
import com.brarelio.eyes3dlibrary.render.GL3DRender;
import com.brarelio.eyes3dlibrary.render.GLDisplay3DImageRender;
import com.brarelio.eyes3dlibrary.render.IjkGL3DRender;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import java.io.File;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Calibration, the 3D and 2D players, 3D images, the library demo screen and the decoder. */
public class Display3dTest extends AppTestCase {

    /**
     * Clears media rows that LocalMediaTest keeps in a static list, so earlier tests leave no fake
     * files behind. It also sets a model under which calibration opens;
     * unknownModelIsNotCalibrated switches to one under which it does not.
     */
    @Before
    public void knownModel() {
        LocalMediaTest.Media.rows.clear();
        ShadowBuild.setModel("LYA-AL00");
    }

    /**
     * The library writes its calibration values, such as "aabbccdd", "view_position" and
     * "stereo_value", to these default preferences.
     */
    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    /**
     * Set only by the tests that need it; JUnit makes a new instance per test, so it never carries
     * over between tests.
     */
    MainActivity main;

    @Test
    public void calibrationFromTheMeTabSavesLineRatioThenViewPosition() throws Exception {
        LocalMediaTest.meTabClick(main = launch(), R.id.ll_calibration_3d);
        CalibrationV3Activity calibration = openNext(CalibrationV3Activity.class, main);
        // Two increments followed by save store the initial ratio plus 0.02, so each step is 0.01.
        click(calibration, R.id.add);
        click(calibration, R.id.add);
        click(calibration, R.id.calibration_save);
        assertEquals(OpenGLUtils.getInitialLineRatio() + 0.02f, prefs().getFloat("aabbccdd", 0), 1e-5);
        assertTrue(calibration.isFinishing());
        CalibrationV4NextActivity position = openNext(CalibrationV4NextActivity.class, calibration);
        click(position, R.id.subtract);
        click(position, R.id.calibration_save);
        // One decrement stores -0.01. The default of 9 makes a missing key fail clearly instead of
        // passing as 0.
        assertEquals(-0.01f, prefs().getFloat("view_position", 9), 1e-5);
        calibration = open(CalibrationV3Activity.class, null);
        click(calibration, R.id.subtract);
        // Leaving through the back button and confirming keeps the saved initial plus 0.02, so the
        // unsaved decrement is discarded.
        click(calibration, R.id.calibration_v4_backbtn);
        confirm();
        assertTrue(calibration.isFinishing());
        assertEquals(OpenGLUtils.getInitialLineRatio() + 0.02f, prefs().getFloat("aabbccdd", 0), 1e-5);
    }

    @Test
    public void libraryScreensFollowTheLanguageChosenInTheApp() {
        // The value 2 stored here under the app's "setting" preferences makes the library screen
        // use the English locale.
        cn.com.brarelio.bean.SPUtils.getInstance("setting").put("user_language", 2);
        CalibrationV3Activity calibration = open(CalibrationV3Activity.class, null);
        assertEquals(java.util.Locale.ENGLISH, calibration.getResources().getConfiguration().getLocales().get(0));
    }

    /**
     * Looks only at fields declared on the runtime class itself. A field declared in a superclass
     * is not found and fails the test with AssertionError.
     */
    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    /**
     * Sends one down, a single move at 10 ms and an up at 20 ms, so any gesture handler sees the
     * whole displacement in one move. idle then runs what the handlers posted.
     */
    static void drag(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    @Test
    public void demoVideoPlaysIn3dWithGesturesTogglesAndReturnsItsTime() throws Exception {
        // The library looks for demo files under external storage, so a temporary directory stands
        // in for it. Every source reports 45000 ms, which shows as 00:00:45.
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().create("sd").resolve("storage/emulated/0"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(45000, 0));
        PlayVideoBrarelioActivity player = open(PlayVideoBrarelioActivity.class, LocalMediaTest.playFirstDemo(launch()));
        IjkGL3DRender render = (IjkGL3DRender) field(player, "mGlMediaplayerRender");
        render.onSurfaceCreated(null, null);
        idle();
        // Once the surface exists, the line width is half the initial line ratio.
        assertEquals(OpenGLUtils.getInitialLineRatio() / 2, OpenGLUtils.getLineWidth(), 1e-5);
        assertEquals("00:00:45", text(player.getWindow().getDecorView(), R.id.movie_totaltimetv));
        IjkMediaPlayer ijk = (IjkMediaPlayer) field(player, "ijkMediaPlayer");
        assertTrue(ijk.isPlaying());
        click(player, R.id.movie_playbtn);
        assertFalse(ijk.isPlaying());
        View screen = player.findViewById(R.id.layout_middle);
        // A mostly horizontal 300-pixel drag moves the seek bar to 6000 even while playback is
        // paused.
        drag(screen, 100, 200, 400, 201);
        assertEquals(6000, ((SeekBar) player.findViewById(R.id.movie_seekbar)).getProgress());
        // A vertical 300-pixel drag near the right edge raises the stereo level above 10. The
        // stored value is (level - 10) * 0.001; for example, level 15 gives 0.005.
        drag(screen, 1500, 400, 1501, 100);
        int level = Integer.parseInt(text(player.getWindow().getDecorView(), R.id.voicedia_valuetv));
        assertTrue(level > 10);
        assertEquals((level - 10) * 0.001f, prefs().getFloat("stereo_value", 0), 1e-6);
        click(player, R.id.change_2d);
        assertEquals(1f, render.mPlay2DFlag, 0);
        click(player, R.id.change_image);
        assertEquals(0f, render.mDisVideoValue, 0);
        click(player, R.id.movie_backbtn);
        // The back result carries the sought position of 6000, not elapsed play time.
        assertEquals(6000L, Shadows.shadowOf(player).getResultIntent().getLongExtra("recordtime", 0));
    }

    @Test
    public void localImageShowsIn3dWithStereo2dAndAnotherPicture() throws Exception {
        // Registers a picture in the fake media store, so the first image the app lists opens in
        // the viewer, and the renderer gets that file's URI.
        File image = LocalMediaTest.onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3d_demo/demo_03.jpg", "date_added", "1700000000");
        Display3DImageActivity viewer = open(Display3DImageActivity.class, LocalMediaTest.viewFirstImage(launch()));
        GLDisplay3DImageRender render = (GLDisplay3DImageRender) field(viewer, "mGlImageRender");
        assertEquals(Uri.fromFile(image), render.mSelectImageUri);
        render.onSurfaceCreated(null, null);
        assertFalse(viewer.isFinishing());
        assertEquals(OpenGLUtils.getInitialLineRatio() / 2, OpenGLUtils.getLineWidth(), 1e-5);
        click(viewer, R.id.change_2d);
        assertEquals(1f, render.mPlay2DFlag, 0);
        // A 50-pixel upward drag on the image surface raises the stereo level, stored with the
        // same (level - 10) * 0.001 rule as the player.
        drag(viewer.findViewById(R.id.image_surface_view), 100, 400, 101, 350);
        int level = Integer.parseInt(text(viewer.getWindow().getDecorView(), R.id.stereo_valuetv));
        assertTrue(level > 10);
        assertEquals((level - 10) * 0.001f, prefs().getFloat("stereo_value", 0), 1e-6);
        click(viewer, R.id.choice_image);
        // choice_image asks the system for content. Delivering an OK result with another URI makes
        // the renderer switch to it.
        Intent pick = Shadows.shadowOf(viewer).getNextStartedActivity();
        assertEquals(Intent.ACTION_GET_CONTENT, pick.getAction());
        Uri other = Uri.parse("content://media/external/images/media/2");
        Shadows.shadowOf(viewer).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(other));
        assertEquals(other, render.mSelectImageUri);
    }

    @Test
    public void aNetworkImageThatCannotBeLoadedClosesTheViewerWithAToast() {
        String missing = backend.baseUrl() + "/files/none.jpg";
        Display3DImageActivity viewer = open(Display3DImageActivity.class, new Intent().putExtra("imageuri", missing));
        // Loading fails asynchronously, so the test waits until the viewer finishes and then reads
        // the toast.
        waitFor(viewer::isFinishing);
        assertEquals("网络不好，请重试", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Expects the latest dialog to be a support AlertDialog and presses its positive button. Any
     * other dialog type fails with ClassCastException.
     */
    static void confirm() {
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    @Test
    public void calibrationDemoFollowsThePositionStepAndCanBeSkipped() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        CalibrationV4NextActivity position = open(CalibrationV4NextActivity.class, null);
        // Saving the position step without changes still moves on to the demo playback.
        click(position, R.id.calibration_save);
        CalibrationPlayDemoActivity demo = openNext(CalibrationPlayDemoActivity.class, position);
        ((GL3DRender) field(demo, "mGlMediaplayerRender")).onSurfaceCreated(null, null);
        idle();
        // Playback starts only after the renderer's surface is created.
        assertTrue(((MediaPlayer) field(demo, "mMediaPlayer")).isPlaying());
        click(demo, R.id.skip_button);
        assertTrue(demo.isFinishing());
    }

    @Test
    public void libraryDemoScreenOpensThePlayerTheImageAndTheGridCalibration() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        Activity demo = open(com.brarelio.eyes3dlibrary.activity.MainActivity.class, null);
        NotificationManager notifications = (NotificationManager) demo.getSystemService(Context.NOTIFICATION_SERVICE);
        // Opening the library demo screen posts notification id 1 with this title.
        assertEquals("串口消息", Shadows.shadowOf(notifications).getNotification(1).extras.getString(Notification.EXTRA_TITLE));
        click(demo, R.id.paly_video);
        PlayVideoBrarelioActivity player = openNext(PlayVideoBrarelioActivity.class, demo);
        // The demo player gets the bare name "a.mp4" and still stays open.
        assertEquals("a.mp4", player.getIntent().getStringExtra("urlOrPath"));
        assertFalse(player.isFinishing());
        click(demo, R.id.display_image);
        assertFalse(openNext(Display3DImageActivity.class, demo).isFinishing());
        click(demo, R.id.calibration_3d);
        // Only the started class is checked here; gridCalibrationSavesTheTwoPicks opens that
        // screen.
        assertEquals(CalibrationNewActivity.class.getName(), next(demo).getComponent().getClassName());
    }

    @Test
    public void gridCalibrationSavesTheTwoPicks() {
        Activity demo = open(com.brarelio.eyes3dlibrary.activity.MainActivity.class, null);
        click(demo, R.id.calibration_3d);
        CalibrationNewActivity grid = openNext(CalibrationNewActivity.class, demo);
        // Picking the third image and confirming opens a second grid screen with a new prompt.
        click(grid, R.id.image_surface_view3);
        confirm();
        CalibrationNewActivity second = openNext(CalibrationNewActivity.class, grid);
        assertEquals("请选择白色柱子和虚线最平行的图片", text(second.getWindow().getDecorView(), R.id.calibration_name));
        click(second, R.id.image_surface_view7);
        confirm();
        // Together, picks 3 and 7 store the initial ratio minus 0.18, then the screen toasts and
        // finishes.
        assertEquals(OpenGLUtils.getInitialLineRatio() - 0.18f, prefs().getFloat("aabbccdd", 0), 1e-5);
        assertEquals("校准完毕", ShadowToast.getTextOfLatestToast());
        assertTrue(second.isFinishing());
    }

    @Test
    public void calibrationTutorialPlaysFromTheMeTab() throws Exception {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        LocalMediaTest.meTabClick(main = launch(), R.id.ll_calibration_tutorial);
        // The tutorial is started from the Me tab and points at the calibration video on the
        // backend.
        Intent play = LocalMediaTest.started(main, PlayVideo2dActivity.class.getName());
        assertEquals(backend.baseUrl() + "/CalibrationVideo/Calibration.mp4", play.getStringExtra("urlOrPath"));
        PlayVideo2dActivity tutorial = open(PlayVideo2dActivity.class, play);
        GLSurfaceView.Renderer render = (GLSurfaceView.Renderer) field(tutorial, "mGlMediaplayerRender");
        render.onSurfaceCreated(null, null);
        // The 2D player needs both surface callbacks, with size 1920 by 1080 here, before its
        // MediaPlayer reports playing.
        render.onSurfaceChanged(null, 1920, 1080);
        idle();
        assertTrue(((MediaPlayer) field(tutorial, "mMediaPlayer")).isPlaying());
        assertEquals(main.getString(R.string.instructions), text(tutorial.getWindow().getDecorView(), R.id.movie_nametv));
    }

    @Test
    public void portrait2dVideoPlaysFullScreenAndReturnsItsTime() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(60000, 0));
        // Video 105 is the portrait one; tapping its poster shows a notice dialog whose yes button
        // starts the player.
        VideoDetailsActivity details = open(VideoDetailsActivity.class, new Intent().putExtra("videoId", "105"));
        click(details, R.id.layout_poster);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        Intent play = next(details);
        assertEquals("portrait", play.getStringExtra("direction"));
        Texture2dActivity player = open(Texture2dActivity.class, play);
        // Supplying the texture at 1080 by 1920 is what starts the ijk player on this screen.
        player.onSurfaceTextureAvailable(new SurfaceTexture(0), 1080, 1920);
        idle();
        IjkMediaPlayer ijk = (IjkMediaPlayer) field(player, "ijkMediaPlayer");
        assertTrue(ijk.isPlaying());
        assertEquals("街头趣事", text(player.getWindow().getDecorView(), R.id.movie_nametv));
        // Advancing the main looper 3 seconds is what makes the back result report 3000 ms.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        click(player, R.id.movie_playbtn);
        assertFalse(ijk.isPlaying());
        click(player, R.id.movie_backbtn);
        assertEquals(3000L, Shadows.shadowOf(player).getResultIntent().getLongExtra("recordtime", 0));
    }

    @Test
    public void unknownModelIsNotCalibrated() throws Exception {
        ShadowBuild.setModel("Pixel");
        main = launch();
        while (Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        LocalMediaTest.meTabClick(main, R.id.ll_calibration_3d);
        assertEquals(null, Shadows.shadowOf(main).getNextStartedActivity());
        open(CalibrationV3Activity.class, null);
        // Opening calibration directly on this model only toasts.
        assertEquals("没有适配的机型", ShadowToast.getTextOfLatestToast());
    }
}
