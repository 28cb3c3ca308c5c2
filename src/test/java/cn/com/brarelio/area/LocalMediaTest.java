/*
 * Robolectric tests drive the Local tab and the screens it leads to: demo-video download and
 * playback, local videos and images read from a fake media store, the video cache list, the
 * full-screen album and the single-picture picker. A test reaches a page in two steps: it moves
 * MainActivity's pager to the Local tab, then moves that tab's own pager to the wanted child page.
 * Helpers then tap rows and pick the matching Intent out of the activity's queue of started
 * activities. Device media comes from the Media provider, whose static rows onDevice fills and
 * noDeviceMedia empties before every test.
 */
package cn.com.brarelio.area;

import android.Manifest;
import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;
import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.bean.SharedPreferenceUtil;
import cn.com.brarelio.http.EyesMission;
import cn.com.brarelio.ui.activity.BrarelioMuxerVideoActivity;
import cn.com.brarelio.ui.activity.BrarelioSelectOnePictureActivity;
import cn.com.brarelio.ui.activity.LocalMultimediaActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.VideoCacheActivity;
import cn.com.brarelio.ui.fragment.ExampleVideoFragment;
import cn.com.brarelio.ui.fragment.LocalFragment;
import cn.com.brarelio.ui.fragment.LocalListFragment;
import cn.com.brarelio.ui.fragment.PhotoFragment;
import cn.com.brarelio.ui.fragment.VideoLocalFragment;
import cn.com.brarelio.utils.Constants;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadInfo;
import cn.com.brarelio.utils.breakpoint.greendao.entity.DownloadEntity;
import cn.com.brarelio.utils.breakpoint.greendao.helper.GreenDaoManager;
import com.brarelio.eyes3dlibrary.activity.Display3DImageActivity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import zlc.season.rxdownload3.RxDownload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The Local tab, demo downloads, local videos and images, the video cache, album preview, picking a picture. */
public class LocalMediaTest extends AppTestCase {
    /**
     * The activity the latest launch returned. started(main, ...) reads intents from it, so a test
     * assigns it before asserting on screens that were opened.
     */
    MainActivity main;

    /**
     * onDevice only appends to the shared static map, so without this clear a grid's item count
     * would include files listed by earlier tests.
     */
    @Before
    public void noDeviceMedia() {
        Media.rows.clear();
    }

    /**
     * Launches the app and stores the activity in main before opening the tab, so later
     * started(main, ...) calls inspect the same activity.
     */
    Fragment localTab() {
        return localTab(main = launch());
    }

    /**
     * Page 3 of the main pager holds the LocalFragment. idle() flushes the main looper so the
     * pager attaches that page before the fragment list is searched. If no LocalFragment is
     * attached, the method throws AssertionError instead of returning null.
     */
    static Fragment localTab(MainActivity main) {
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(3);
        idle();
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof LocalFragment) return f;
        throw new AssertionError("no Local tab");
    }

    /**
     * The pages are children of the Local tab, so its child fragment manager is searched, not the
     * activity's. The first attached fragment of the requested type is returned. As the tests use
     * them, position 0 is the demo page, 1 the local videos and 2 the images.
     */
    static <T extends Fragment> T page(Fragment local, int position, Class<T> type) {
        ((ViewPager) local.getView().findViewById(R.id.view_pager)).setCurrentItem(position);
        idle();
        for (Fragment f : local.getChildFragmentManager().getFragments())
            if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The device's media store: rows per content uri, their columns by name. */
    public static class Media extends ContentProvider {
        /**
         * Keyed by content uri, each row mapping a column name to its value. The map is static, so
         * onDevice can fill it without a provider instance and query reads the same data.
         */
        static final Map<Uri, List<Map<String, Object>>> rows = new HashMap<>();
        @Override public boolean onCreate() { return true; }
        /**
         * The cursor has exactly the requested projection. Selection, arguments and sort order are
         * ignored, so rows come back in insertion order; a column a row lacks gives null in that
         * cell, and an unlisted uri gives an empty cursor. Example: projection {"_data", "title"}
         * over the row {_data: path, title: "bunny"} yields the single row [path, "bunny"].
         */
        @Override public Cursor query(Uri uri, String[] projection, String s, String[] a, String o) {
            MatrixCursor cursor = new MatrixCursor(projection);
            for (Map<String, Object> row : rows.getOrDefault(uri, new ArrayList<>())) cursor.addRow(Arrays.stream(projection).map(row::get).toArray());
            return cursor;
        }
        @Override public String getType(Uri uri) { return null; }
        /**
         * Insert, delete and update change nothing, so the app can only read what onDevice listed.
         */
        @Override public Uri insert(Uri uri, ContentValues v) { return null; }
        @Override public int delete(Uri uri, String s, String[] a) { return 0; }
        @Override public int update(Uri uri, ContentValues v, String s, String[] a) { return 0; }
    }

    /** Copies a file the backend serves onto the device, lists it in the media store and grants storage. */
    static File onDevice(Uri store, String media, String... columns) throws Exception {
        File file = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), media.substring(media.lastIndexOf('/') + 1));
        java.nio.file.Files.write(file.toPath(), readMedia(media));
        Map<String, Object> row = new HashMap<>();
        // _data carries the file's path, and the tests compare the app's output against this path
        // or against its file uri.
        row.put("_data", file.getPath());
        for (int i = 0; i < columns.length; i += 2) row.put(columns[i], columns[i + 1]);
        Media.rows.computeIfAbsent(store, k -> new ArrayList<>()).add(row);
        // Registers Media under the "media" authority, which the MediaStore content uris use, so
        // the app's queries for those uris reach this class.
        Robolectric.setupContentProvider(Media.class, "media");
        // Grants read storage so the app finds the permission granted when it reads the store.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        return file;
    }

    /**
     * Pops started intents until one matches either the action or the component's class name.
     * Intents that don't match are consumed and lost, so one call can swallow an intent a later
     * call would have wanted. Throws once the queue is empty.
     */
    static Intent started(Activity a, String action) {
        for (Intent i; (i = Shadows.shadowOf(a).getNextStartedActivity()) != null; )
            if (action.equals(i.getAction()) || i.getComponent() != null && action.equals(i.getComponent().getClassName())) return i;
        throw new AssertionError("not started: " + action);
    }

    /**
     * Down and up at the same point, 20 ms apart, form a tap rather than a long press. The
     * coordinates are relative to v, so (5, 5) lands in its top-left child.
     */
    static void tap(View v, float x, float y) {
        v.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, x, y, 0));
        v.dispatchTouchEvent(MotionEvent.obtain(0, 20, MotionEvent.ACTION_UP, x, y, 0));
        idle();
    }

    /** Taps the first picture of the Local tab's image page. */
    static Intent viewFirstImage(MainActivity main) throws Exception {
        LocalListFragment images = page(localTab(main), 2, LocalListFragment.class);
        RecyclerView grid = images.getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 1);
        laidOut(grid);
        tap(grid, 5, 5);
        return started(main, Display3DImageActivity.class.getName());
    }

    /**
     * The demo page and the local video page both use the list id videorecomend_lv, so one helper
     * serves both.
     */
    static View row(Fragment f, int position) {
        return row((RecyclerView) f.getView().findViewById(R.id.videorecomend_lv), position);
    }

    /** Downloads the first demo video on the Local tab, taps it again and plays it without calibrating. */
    static Intent playFirstDemo(MainActivity main) {
        ExampleVideoFragment demo = page(localTab(main), 0, ExampleVideoFragment.class);
        // The first click starts the download. idle() lets it run to the end, which the progress
        // label shows as "100%".
        row(demo, 0).findViewById(R.id.egg_frame).performClick();
        idle();
        assertEquals("100%", text(demo.getView(), R.id.muxer_pb_num));
        // On a finished item the second click shows a notice dialog instead of downloading again;
        // its yes button leads to the player.
        row(demo, 0).findViewById(R.id.egg_frame).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        return started(main, PlayVideoBrarelioActivity.class.getName());
    }

    /**
     * waitFor is needed because the notice dialog appears only after the tab has loaded. Its yes
     * button opens the app-details settings screen; the intent is matched by action and its data
     * must be this package's "package:" uri.
     */
    @Test
    public void localTabShowsDemoVideoAndImagePages() throws Exception {
        Fragment local = localTab();
        TabLayout tabs = local.getView().findViewById(R.id.tab_layout);
        assertEquals(3, tabs.getTabCount());
        assertEquals("演示", tabs.getTabAt(0).getText());
        assertEquals("图片", tabs.getTabAt(2).getText());
        waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn) != null);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        assertEquals("package:cn.com.brarelio", started(main, "android.settings.APPLICATION_DETAILS_SETTINGS").getDataString());
    }

    @Test
    public void localVideoPlaysIn3d() throws Exception {
        // duration is in milliseconds: 65000 ms is 65 s, which the row shows as "01:05"
        // (minutes:seconds). The title "bunny" reaches the player as playName.
        File video = onDevice(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "3d_demo/demo_02.mp4", "title", "bunny", "duration", "65000");
        VideoLocalFragment videos = page(localTab(), 1, VideoLocalFragment.class);
        RecyclerView list = videos.getView().findViewById(R.id.videorecomend_lv);
        waitFor(() -> list.getAdapter().getItemCount() == 1);
        assertEquals("01:05", ((TextView) row(videos, 0).findViewById(R.id.videolocalitem_timeAndsizetv)).getText().toString());
        row(videos, 0).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        Intent play = started(main, PlayVideoBrarelioActivity.class.getName());
        assertEquals(video.getPath(), play.getStringExtra("urlOrPath"));
        assertEquals("bunny", play.getStringExtra("playName"));
    }

    @Test
    public void localImageOpensIn3d() throws Exception {
        // Only date_added is listed besides _data. The viewer must receive the file's uri string
        // as imageuri.
        File image = onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3d_demo/demo_03.jpg", "date_added", "1700000000");
        Intent view = viewFirstImage(main = launch());
        assertEquals(Uri.fromFile(image).toString(), view.getStringExtra("imageuri"));
    }

    /**
     * The app stores its DownloadInfo under the preference "file_down1"/"value_down1". The player
     * must get that save path, and the file there must equal the served bytes exactly.
     */
    @Test
    public void demoVideoDownloadsThenPlaysAfterTheCalibrationPrompt() {
        Intent play = playFirstDemo(main = launch());
        DownloadInfo saved = (DownloadInfo) SharedPreferenceUtil.get("file_down1", "value_down1", main);
        assertEquals(saved.getSavepath(), play.getStringExtra("urlOrPath"));
        assertArrayEquals(readMedia("3d_demo/demo_01.mp4"), read(new File(saved.getSavepath())));
    }

    @Test
    public void demoDownloadResumesAPartialFile() throws Exception {
        main = launch();
        // Opening the demo page makes the app store the DownloadInfo whose directory and file name
        // the partial file below must use.
        page(localTab(main), 0, ExampleVideoFragment.class);
        DownloadInfo info = (DownloadInfo) SharedPreferenceUtil.get("file_down1", "value_down1", main);
        File file = new File(info.getSavePathDir(), info.getFileName());
        file.getParentFile().mkdirs();
        java.nio.file.Files.write(file.toPath(), new byte[20]);
        // Records a download for the same url and path with the value 20, matching the 20 zero
        // bytes already on disk.
        GreenDaoManager.getDaoSession().getDownloadEntityDao().insert(new DownloadEntity(null, info.getDownloadUrl(), file.getAbsolutePath(), 20, 0));
        playFirstDemo(main);
        // Expected content is the served file with its first 20 bytes zeroed. If the download had
        // restarted, those bytes would hold real data; keeping the zeros proves fetching went on
        // from offset 20. For an N-byte file, bytes 0–19 stay 0 and bytes 20 to N-1 match the
        // server.
        byte[] media = readMedia("3d_demo/demo_01.mp4"), expected = media.clone();
        java.util.Arrays.fill(expected, 0, 20, (byte) 0);
        assertArrayEquals(expected, read(file));
    }

    static View meTabClick(MainActivity main, int id) throws Exception {
        enableClicks();
        View me = MeTabTest.meTab(main).getView();
        click(me, id);
        return me;
    }

    /**
     * Two missions are created against the backend. The done one downloads at once; the paused one
     * exists with no file. In the cache screen, clicking the paused row resumes it until b.mp4
     * appears, clicking the done row plays a.mp4, and swiping the done row and confirming removes
     * both the row and the file.
     */
    @Test
    public void videoCacheResumesPlaysAndDeletesDownloads() throws Exception {
        signIn("13800000001");
        OpenGLUtils.setLineRatio(RuntimeEnvironment.getApplication(), 6f);
        String base = backend.baseUrl() + "/3d_demo/", dir = Constants.VIDEOPATH;
        EyesMission done = new EyesMission(base + "demo_01.jpg", base + "demo_01.mp4", "a.mp4", dir, true);
        EyesMission paused = new EyesMission(base + "demo_02.jpg", base + "demo_02.mp4", "b.mp4", dir, true);
        // The boolean is RxDownload's auto-start flag, which is why only a.mp4 is awaited before
        // the cache screen opens.
        RxDownload.INSTANCE.create(done, true).subscribe();
        RxDownload.INSTANCE.create(paused, false).subscribe();
        waitFor(() -> new File(dir, "a.mp4").exists());
        meTabClick(main = launch(), R.id.rl_video_cache);
        VideoCacheActivity cache = openNext(VideoCacheActivity.class, main);
        RecyclerView list = laidOut(cache.findViewById(R.id.recyclerView));
        List<?> rows = ((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).getData();
        assertTrue(rows.contains(done) && rows.contains(paused));
        assertEquals("a.mp4", text(list.findViewHolderForAdapterPosition(rows.indexOf(done)).itemView, R.id.tv_title));
        list.findViewHolderForAdapterPosition(rows.indexOf(paused)).itemView.performClick();
        waitFor(() -> new File(dir, "b.mp4").exists());
        list.findViewHolderForAdapterPosition(rows.indexOf(done)).itemView.performClick();
        // A one-element array lets the lambda keep a result. Each poll drains one intent and keeps
        // it only if it names a component, so action-only intents are skipped while waiting for
        // the player.
        Intent[] started = new Intent[1];
        waitFor(() -> {
            Intent i = Shadows.shadowOf(cache).getNextStartedActivity();
            started[0] = i != null && i.getComponent() != null ? i : started[0];
            return started[0] != null;
        });
        Intent play = started[0];
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(new File(dir, "a.mp4").getPath(), play.getStringExtra("urlOrPath"));
        assertEquals("a.mp4", play.getStringExtra("playName"));
        ((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).onItemSwiped(list.findViewHolderForAdapterPosition(rows.indexOf(done)));
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Lets the deletion triggered by the dialog's positive button finish before the list and
        // the disk are checked.
        idle();
        assertFalse(((BaseItemDraggableAdapter<?, ?>) list.getAdapter()).getData().contains(done));
        assertFalse(new File(dir, "a.mp4").exists());
    }

    @Test
    public void longPressOpensTheAlbumFullScreen() throws Exception {
        // Two images with different date_added values. The second grid cell is expected to open
        // the album at index 1, labelled "2/2".
        onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3d_demo/demo_01.jpg", "date_added", "1700000002");
        onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3d_demo/demo_02.jpg", "date_added", "1700000001");
        RecyclerView grid = page(localTab(), 2, LocalListFragment.class).getView().findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        laidOut(grid);
        grid.getChildAt(1).performLongClick();
        LocalMultimediaActivity album = open(LocalMultimediaActivity.class, started(main, LocalMultimediaActivity.class.getName()));
        assertEquals("2/2", text(album.getWindow().getDecorView(), R.id.ltAddDot));
        assertEquals(1, ((ViewPager) album.findViewById(R.id.viewPager)).getCurrentItem());
        assertTrue(album.getSupportFragmentManager().getFragments().get(0) instanceof PhotoFragment);
        album.onBackPressed();
        // Runs main-looper tasks scheduled up to one second ahead, so a finish that follows back
        // after a delay still shows up as isFinishing.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        assertTrue(album.isFinishing());
    }

    @Test
    public void pickerReturnsALandscapePictureAndRefusesAPortraitOne() throws Exception {
        // Two pictures are listed: the jpg is the one the picker must accept, the png the one it
        // must refuse.
        File wide = onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "3d_demo/demo_01.jpg", "date_added", "1700000002");
        onDevice(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "files/img/boot1.png", "date_added", "1700000001");
        BrarelioMuxerVideoActivity muxer = open(BrarelioMuxerVideoActivity.class, null);
        click(muxer, R.id.rl_select_background);
        BrarelioSelectOnePictureActivity picker = openNext(BrarelioSelectOnePictureActivity.class, muxer);
        RecyclerView grid = picker.findViewById(R.id.recyclerView);
        waitFor(() -> grid.getAdapter().getItemCount() == 2);
        laidOut(grid);
        // x is the second cell's left edge plus 5 and y is 5, so the tap lands in that cell as
        // long as both cells share the first row.
        tap(grid, grid.getChildAt(1).getLeft() + 5, 5);
        assertEquals(picker.getString(R.string.select_landscape_img), ShadowToast.getTextOfLatestToast());
        assertFalse(picker.isFinishing());
        tap(grid, 5, 5);
        assertEquals(Uri.fromFile(wide).toString(), Shadows.shadowOf(picker).getResultIntent().getStringExtra("background_path"));
        assertTrue(picker.isFinishing());
    }

    /** A file the backend stand-in serves under /path. */
    static byte[] readMedia(String path) {
        // Reads from the test classpath under /backend/media/. Any failure, including a missing
        // resource that yields a null stream, becomes an AssertionError, so callers need no
        // checked exception.
        try (java.io.InputStream in = LocalMediaTest.class.getResourceAsStream("/backend/media/" + path)) {
            return okio.Okio.buffer(okio.Okio.source(in)).readByteArray();
        } catch (Exception e) { throw new AssertionError(e); }
    }

    /**
     * Wraps I/O failures in AssertionError so callers need no checked exception.
     */
    static byte[] read(File f) {
        try { return java.nio.file.Files.readAllBytes(f.toPath()); } catch (Exception e) { throw new AssertionError(e); }
    }
}
