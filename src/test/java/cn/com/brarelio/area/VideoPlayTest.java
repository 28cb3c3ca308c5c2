/*
 * Plays videos from the details screen and from the home short-video list under Robolectric's
 * media player shadow. Setup resets the HTTP proxy singleton and makes every data source report a
 * 60 s clip. player() opens a player activity and prepares its IjkMediaPlayer by hand.
 * playAndReturn advances the main looper clock, presses back and passes the player's result to the
 * details activity. Assertions then read play counts, watch records and the proxy's cache folder
 * from the backend and the disk.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.activity.Texture2dActivity;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.video.BrarelioPlayShortVideoActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.ui.fragment.BrarelioShortVideoFragment;
import tv.danmaku.ijk.media.player.IjkMediaPlayer;

import static cn.com.brarelio.area.VideoDetailsTest.details;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

public class VideoPlayTest extends AppTestCase {
    @Before
    public void media() {
        // The proxy keeps the cache folder of the application it first saw; each test has its own.
        ReflectionHelpers.setStaticField(HttpProxyManager.class, "sProxy", null);
        // MediaInfo takes a duration of 60 000 ms and a preparation delay of 0. Every source lasts
        // 60 s, so idling 61 s in shortVideosPlayBackToBack runs past the end of the first clip.
        ShadowMediaPlayer.setMediaInfoProvider(ds -> new ShadowMediaPlayer.MediaInfo(60_000, 0));
    }

    /** Taps "yes" on the dialog now showing. */
    static void yes() {
        // Needs a dialog with notice_yesbtn on top; idling lets the click's effects run.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        idle();
    }

    /** Opens the player and prepares it as its GL or texture surface would once it exists. */
    static <T extends Activity> T player(Class<T> type, Intent play) {
        T player = open(type, play);
        // Reads the player through its ijkMediaPlayer field, so each activity passed here must
        // have a field with that name.
        ReflectionHelpers.<IjkMediaPlayer>getField(player, "ijkMediaPlayer").prepareAsync();
        return player;
    }

    /** Plays 5 s in the player this intent opens, taps back and hands its result to the details. */
    private static void playAndReturn(Class<? extends Activity> type, VideoDetailsActivity d, Intent play) {
        Activity player = player(type, play);
        // Advancing the clock 5 s is what makes the later watch record read 5.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        click(player, R.id.movie_backbtn);
        // Robolectric does not deliver results by itself. Passing the original play intent lets
        // the shadow match it to the request the details screen started.
        Shadows.shadowOf(d).receiveResult(play, Shadows.shadowOf(player).getResultCode(), Shadows.shadowOf(player).getResultIntent());
        idle();
    }

    @Test
    public void play3dAfterCalibrationPromptAndRecordTheStop() {
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        click(d, R.id.layout_poster);
        // The 3D video needs two confirmations here; the 2D video in the next test needs one.
        yes();
        yes();
        Intent play = next(d);
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        // The first play streams from the backend URL.
        assertEquals(backend.baseUrl() + "/files/v/v1.mp4", play.getStringExtra("urlOrPath"));
        assertEquals("火星漫步", play.getStringExtra("playName"));
        playAndReturn(PlayVideoBrarelioActivity.class, d, play);
        // The play count goes from 1280 to 1281.
        assertEquals(1281, backend.row("videos", "101").l("playNum"));
        assertEquals("1281", text(d.getWindow().getDecorView(), R.id.tv_play_number));
        Backend.R record = backend.rows("records").get(0);
        assertEquals("101", record.s("videoId"));
        assertEquals(5, record.l("recordTime"));
        File cache = new File(d.getExternalCacheDir(), "video-cache");
        // Waits until the proxy cache holds a finished file, one that does not end in ".tmp", so
        // the second play can use a local path.
        waitFor(() -> cache.list() != null && Arrays.stream(cache.list()).anyMatch(name -> !name.endsWith(".tmp")));
        click(d, R.id.layout_poster);
        yes();
        yes();
        File local = new File(next(d).getStringExtra("urlOrPath"));
        assertEquals(cache, local.getParentFile());
        // The cached copy must match the served file byte for byte.
        assertArrayEquals(LocalMediaTest.readMedia("files/v/v1.mp4"), LocalMediaTest.read(local));
    }

    @Test
    public void play2dResumesAtTheSavedPosition() {
        signIn("13800000003");
        // A saved position of 7 s exists before opening, which is why the intent carries 7000 ms
        // and the record becomes 7 + 5 = 12.
        RetrofitUtils.create(VideoServices.class).addUserRecord("103", 7).blockingFirst();
        VideoDetailsActivity d = details(launch(), "城市夜景");
        click(d, R.id.layout_poster);
        yes();
        Intent play = next(d);
        assertEquals(Texture2dActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(7000, play.getIntExtra("recordtime", 0));
        assertEquals("landscape", play.getStringExtra("direction"));
        playAndReturn(Texture2dActivity.class, d, play);
        assertEquals(12, backend.rows("records").get(0).l("recordTime"));
    }

    @Test
    public void offlineDoesNotPlay() {
        VideoDetailsActivity d = details(launch(), "城市夜景");
        // A null active network makes the device offline. Clearing started activities means the
        // null check below covers only this click.
        Shadows.shadowOf((ConnectivityManager) d.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        Shadows.shadowOf(d).clearNextStartedActivities();
        click(d, R.id.layout_poster);
        assertEquals(d.getString(R.string.checkbet_word), ShadowToast.getTextOfLatestToast());
        assertNull(Shadows.shadowOf(d).getNextStartedActivity());
    }

    @Test
    public void shortVideosPlayBackToBack() {
        MainActivity main = launch();
        VideoDetailsTest.row(VideoDetailsTest.homeList(main, BrarelioShortVideoFragment.class), R.id.tv_video_name, "萌宠日常")
                .findViewById(R.id.iv_video).performClick();
        idle();
        yes();
        yes();
        Intent play = next(main);
        assertEquals("portrait", play.getStringExtra("direction"));
        BrarelioPlayShortVideoActivity player = player(BrarelioPlayShortVideoActivity.class, play);
        // 61 s passes the 60 s clip, so the player moves on to the next video.
        ShadowLooper.idleMainLooper(61, TimeUnit.SECONDS);
        assertEquals("街头趣事", text(player.getWindow().getDecorView(), R.id.movie_nametv));
        // previous goes back to the first clip and next returns. A further next at the end only
        // raises the already_lastvideo toast.
        click(player, R.id.tv_previous);
        assertEquals("萌宠日常", text(player.getWindow().getDecorView(), R.id.movie_nametv));
        click(player, R.id.tv_next);
        assertEquals("街头趣事", text(player.getWindow().getDecorView(), R.id.movie_nametv));
        click(player, R.id.tv_next);
        assertEquals(player.getString(R.string.already_lastvideo), ShadowToast.getTextOfLatestToast());
    }
}
