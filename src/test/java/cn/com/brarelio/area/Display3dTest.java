package cn.com.brarelio.area;

import android.app.Activity;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.CalibrationV4NextActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.render.IjkGL3DRender;
import android.view.MotionEvent;
import android.widget.SeekBar;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.fragment.PersonalCenterFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Jobs 14.1–14.9: calibration, the 3D and 2D players, 3D images, the library demo screen and the decoder. */
public class Display3dTest extends AppTestCase {

    @Before
    public void knownModel() {
        ShadowBuild.setModel("LYA-AL00");
        System.setProperty("brarelio.media_host", backend.baseUrl());
    }

    static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    MainActivity main;

    View meTab() {
        main = launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(4);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof PersonalCenterFragment) return f.getView();
        throw new AssertionError("no Me tab");
    }

    @Test
    public void calibrationFromTheMeTabSavesLineRatioThenViewPosition() {
        meTab().findViewById(R.id.ll_calibration_3d).performClick();
        CalibrationV3Activity calibration = openNext(CalibrationV3Activity.class, main);
        click(calibration, R.id.add);
        click(calibration, R.id.add);
        click(calibration, R.id.calibration_save);
        assertEquals(OpenGLUtils.getInitialLineRatio() + 0.02f, prefs().getFloat("aabbccdd", 0), 1e-5);
        assertTrue(calibration.isFinishing());
        CalibrationV4NextActivity position = openNext(CalibrationV4NextActivity.class, calibration);
        click(position, R.id.subtract);
        click(position, R.id.calibration_save);
        assertEquals(-0.01f, prefs().getFloat("view_position", 9), 1e-5);
        calibration = open(CalibrationV3Activity.class, null);
        click(calibration, R.id.subtract);
        click(calibration, R.id.calibration_v4_backbtn);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        assertTrue(calibration.isFinishing());
        assertEquals(OpenGLUtils.getInitialLineRatio() + 0.02f, prefs().getFloat("aabbccdd", 0), 1e-5);
    }

    static Object field(Object o, String name) {
        try {
            java.lang.reflect.Field f = o.getClass().getDeclaredField(name);
            f.setAccessible(true);
            return f.get(o);
        } catch (ReflectiveOperationException e) { throw new AssertionError(e); }
    }

    static void drag(View v, float x0, float y0, float x1, float y1) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x0, y0, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x1, y1, 0));
        idle();
    }

    @Test
    public void demoVideoPlaysIn3dWithGesturesTogglesAndReturnsItsTime() throws Exception {
        ShadowEnvironment.setExternalStoragePublicDirectory(RuntimeEnvironment.getTempDirectory().create("sd").resolve("storage/emulated/0"));
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(45000, 0));
        PlayVideoBrarelioActivity player = open(PlayVideoBrarelioActivity.class, LocalMediaTest.playFirstDemo(launch()));
        IjkGL3DRender render = (IjkGL3DRender) field(player, "mGlMediaplayerRender");
        render.onSurfaceCreated(null, null);
        idle();
        assertEquals(OpenGLUtils.getInitialLineRatio() / 2, OpenGLUtils.getLineWidth(), 1e-5);
        assertEquals("00:00:45", text(player.getWindow().getDecorView(), R.id.movie_totaltimetv));
        IjkMediaPlayer ijk = (IjkMediaPlayer) field(player, "ijkMediaPlayer");
        assertTrue(ijk.isPlaying());
        click(player, R.id.movie_playbtn);
        assertFalse(ijk.isPlaying());
        View screen = player.findViewById(R.id.layout_middle);
        drag(screen, 100, 200, 400, 201);
        assertEquals(6000, ((SeekBar) player.findViewById(R.id.movie_seekbar)).getProgress());
        drag(screen, 1500, 400, 1501, 100);
        int level = Integer.parseInt(text(player.getWindow().getDecorView(), R.id.voicedia_valuetv));
        assertTrue(level > 10);
        assertEquals((level - 10) * 0.001f, prefs().getFloat("stereo_value", 0), 1e-6);
        click(player, R.id.change_2d);
        assertEquals(1f, render.mPlay2DFlag, 0);
        click(player, R.id.change_image);
        assertEquals(0f, render.mDisVideoValue, 0);
        click(player, R.id.movie_backbtn);
        assertEquals(6000L, Shadows.shadowOf(player).getResultIntent().getLongExtra("recordtime", 0));
    }

    @Test
    public void unknownModelIsNotCalibrated() {
        ShadowBuild.setModel("Pixel");
        View me = meTab();
        while (org.robolectric.Shadows.shadowOf(main).getNextStartedActivity() != null) ;
        me.findViewById(R.id.ll_calibration_3d).performClick();
        assertEquals(null, org.robolectric.Shadows.shadowOf(main).getNextStartedActivity());
        open(CalibrationV3Activity.class, null);
        assertEquals("没有适配的机型", ShadowToast.getTextOfLatestToast());
    }
}
