/*
 * Tests web-backed screens reached from the home banners, the publish menu and a direct start. The
 * web view used by these screens is a wrapper whose underlying platform WebView is read through
 * web, so its shadow can report loaded urls and clients. banners opens the home tab's recommend
 * page, lays out the banner and clicks each of the three pages, keyed by the class of the screen
 * started. publish clears both static double-tap guards before tapping a publish-menu button.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.Getmore2dto3dActivity;
import cn.com.brarelio.ui.activity.H5TestActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.RichTextActivity;
import cn.com.brarelio.ui.activity.VideoPactActivity;
import cn.com.brarelio.ui.activity.WJMallActivity;
import cn.com.brarelio.ui.activity.WebViewActivity;
import cn.com.brarelio.ui.activity.video.Brarelio2dto3dActivity;
import cn.com.brarelio.ui.activity.video.PublishShortVideoActivity;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.fragment.BaseFragment;
import cn.com.brarelio.ui.fragment.HomePageFragment;
import cn.com.brarelio.ui.fragment.PublishFragment;

import static org.junit.Assert.*;

public class SettingsWebTest extends AppTestCase {
    static android.webkit.WebView web(Activity a, int id) {
        // The wrapper's getView is cast to the platform WebView, whose shadow reports loaded urls
        // and clients.
        return (android.webkit.WebView) ((com.tencent.smtt.sdk.WebView) a.findViewById(id)).getView();
    }

    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of that type; failing that, the test fails with the
        // type's simple name.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError(type.getSimpleName());
    }

    static View laid(View v, int i) {
        // Exact 480 by 6000 measure and layout make the children exist; for a RecyclerView item i
        // is its bound holder, otherwise the i-th child.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 6000);
        return v instanceof RecyclerView ? ((RecyclerView) v).findViewHolderForAdapterPosition(i).itemView : ((ViewGroup) v).getChildAt(i);
    }

    /** A tap on the Publish tab, clear of the app's one-second guard against double taps (a static shared by all tests). */
    static Activity publish(MainActivity main, int id) throws Exception {
        // Both guards are static fields, so zeroing them with a null receiver resets them for
        // every screen and fragment.
        for (Class<?> c : new Class<?>[]{BaseFragment.class, BaseActivity.class}) {
            java.lang.reflect.Field last = c.getDeclaredField("lastClickTime");
            last.setAccessible(true);
            last.setLong(null, 0);
        }
        tab(main, PublishFragment.class).getView().findViewById(id).performClick();
        // Returns main so openNext can read the intent the tap started from it.
        return main;
    }

    /** The screens the three home banners open, by class name. */
    static Map<String, Intent> banners(MainActivity main) {
        ViewPager home = tab(main, HomePageFragment.class).getView().findViewById(R.id.view_pager);
        // Page 0 of the home pager is created directly; idling the main looper for a second lets
        // its list load.
        Fragment recommend = (Fragment) home.getAdapter().instantiateItem(home, 0);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        // The banner is in item 0 of the recommend list; its first child is the pager of banner
        // pages.
        View banner = laid(recommend.getView().findViewById(R.id.recyclerView), 0).findViewById(R.id.banner);
        ViewPager pages = (ViewPager) ((ViewGroup) banner).getChildAt(0);
        Map<String, Intent> opened = new HashMap<>();
        // Each of the three pages is laid out and clicked; a second page opening the same class
        // would replace the first in the map.
        for (int i = 0; i < 3; i++) {
            click(laid(pages, i), R.id.banner_image);
            Intent intent = next(main);
            opened.put(intent.getComponent().getClassName(), intent);
        }
        return opened;
    }

    @Test
    public void webPageLoadsWithTitleScriptsAndFileChooser() {
        MainActivity main = launch();
        WebViewActivity.start(main, backend.baseUrl() + "/files/page/index.html?ad=1");
        WebViewActivity page = openNext(WebViewActivity.class, main);
        android.webkit.WebView w = web(page, R.id.webView);
        ShadowWebView sw = Shadows.shadowOf(w);
        assertEquals(backend.baseUrl() + "/files/page/index.html?ad=1", sw.getLastLoadedUrl());
        // Both JavaScript and DOM storage must be on for the page.
        assertTrue(w.getSettings().getJavaScriptEnabled());
        assertTrue(w.getSettings().getDomStorageEnabled());
        WebChromeClient chrome = sw.getWebChromeClient();
        // The chrome client's title callback is invoked by hand; the screen copies the title into
        // its title bar.
        chrome.onReceivedTitle(w, "活动页");
        assertEquals("活动页", text(page.getWindow().getDecorView(), R.id.all_title_id));
        Uri[][] picked = new Uri[1][];
        // The file chooser starts an image picker wrapped in a chooser intent; the picked URI is
        // handed back through the callback array.
        chrome.onShowFileChooser(w, uris -> picked[0] = uris, null);
        Intent chooser = Shadows.shadowOf(page).getNextStartedActivityForResult().intent;
        assertEquals("image/*", ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getType());
        Shadows.shadowOf(page).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/1")));
        assertEquals("content://media/1", picked[0][0].toString());
    }

    @Test
    public void richTextBannerShowsItsHtml() {
        MainActivity main = launch();
        RichTextActivity rich = open(RichTextActivity.class, banners(main).get(RichTextActivity.class.getName()));
        // trim because the rendered html text carries surrounding whitespace.
        assertEquals("3D 视频季", text(rich.getWindow().getDecorView(), R.id.tv_explore).trim());
    }

    @Test
    public void getMoreOpensFromTheBannerAndFrom2dto3dWithTheUploadClause() throws Exception {
        signIn("13800000001");
        MainActivity main = launch();
        Getmore2dto3dActivity more = open(Getmore2dto3dActivity.class, banners(main).get(Getmore2dto3dActivity.class.getName()));
        assertEquals(backend.baseUrl() + "/files/page/index.html?banner=3", Shadows.shadowOf(web(more, R.id.webView)).getLastLoadedUrl());
        Brarelio2dto3dActivity convert = openNext(Brarelio2dto3dActivity.class, publish(main, R.id.btn_2dto3d));
        click(convert, R.id.getmore_num);
        Intent getMore = next(convert);
        // From the conversion screen, Get more is started without a url extra, and the screen then
        // loads its own page.
        assertNull(getMore.getStringExtra("url"));
        assertEquals("https://admin.example/Getmore2dto3d.html", Shadows.shadowOf(web(open(Getmore2dto3dActivity.class, getMore), R.id.webView)).getLastLoadedUrl());
        // The upload clause opens in H5TestActivity with its fixed page.
        click(convert, R.id.protocol);
        H5TestActivity clause = openNext(H5TestActivity.class, convert);
        assertEquals("https://admin.example/UploadClause.html", Shadows.shadowOf(web(clause, R.id.webView)).getLastLoadedUrl());
    }

    @Test
    public void shortVideoPublishLeadsToTheAgreementAndTheMall() throws Exception {
        signIn("13800000001");
        MainActivity main = launch();
        PublishShortVideoActivity publish = openNext(PublishShortVideoActivity.class, publish(main, R.id.short_video));
        click(publish, R.id.protocol);
        VideoPactActivity pact = openNext(VideoPactActivity.class, publish);
        assertEquals(pact.getString(R.string.video_pact_text), text(pact.getWindow().getDecorView(), R.id.tv_text_page));
        click(publish, R.id.tomall);
        WJMallActivity mall = openNext(WJMallActivity.class, publish);
        // The mall screen's wrapper web view is read straight through its getUrl rather than a
        // shadow.
        assertEquals(backend.baseUrl() + "/files/page/index.html?mall=1", ((com.tencent.smtt.sdk.WebView) mall.findViewById(R.id.view)).getUrl());
    }
}
