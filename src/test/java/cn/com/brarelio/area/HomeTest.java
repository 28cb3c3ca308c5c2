/*
 * Tests the home tab and the screens reached from it: category pages, the recommend and
 * short-video feeds, banners and ad rows, channel editing, the list/grid switch and category
 * choice on the publish screen. tab finds a fragment of main by type. page selects a TabLayout tab
 * and fetches that position's fragment from the ViewPager adapter. child forces a tall layout so
 * RecyclerView binds rows that can then be clicked. Most checks read the class name and extras of
 * the next started intent, with content and ids such as 101, 104 and 31 coming from the backend's
 * data.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.bean.PubVideoBody;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.ChoiceClassificationActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.WebViewActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.user.PersonalHomepageActivity;
import cn.com.brarelio.ui.activity.video.BrarelioPlayShortVideoActivity;
import cn.com.brarelio.ui.activity.video.ChannelClassificationActivity;
import cn.com.brarelio.ui.activity.video.PublishThreeDVideoActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.ui.activity.video.VideoListActivity;
import cn.com.brarelio.ui.fragment.BrarelioShortVideoFragment;
import cn.com.brarelio.ui.fragment.HomePageFragment;
import cn.com.brarelio.ui.fragment.PublishFragment;
import cn.com.brarelio.ui.fragment.RecomdListFragment;
import cn.com.brarelio.ui.fragment.VideoListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class HomeTest extends AppTestCase {

    static <T extends Fragment> T tab(MainActivity main, Class<T> type) {
        // Returns the first attached fragment of the wanted type. Only fragments the manager
        // currently holds can match; otherwise the test fails.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) if (type.isInstance(f)) return type.cast(f);
        throw new AssertionError("no " + type.getSimpleName());
    }

    static TabLayout tabs(HomePageFragment home) {
        return home.getView().findViewById(R.id.tab_layout);
    }

    @SuppressWarnings("unchecked")
    static <T extends Fragment> T page(HomePageFragment home, int i) {
        // Selecting the tab and running the main looper for a second lets the pager switch and the
        // page load its data. The page is then asked from the adapter for position i.
        tabs(home).getTabAt(i).select();
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        ViewPager pager = home.getView().findViewById(R.id.view_pager);
        // The cast is unchecked, so a wrong expected type fails only where the result is used.
        return (T) pager.getAdapter().instantiateItem(pager, i);
    }

    static RecyclerView rv(Fragment page) {
        return page.getView().findViewById(R.id.recyclerView);
    }

    /** Lays the view out on a tall screen, then gives its child at this index (adapter position for a list). */
    static View child(View v, int i) {
        // An exact 480 by 6000 size lets RecyclerView bind enough rows. A position that is not
        // laid out returns a null holder and fails with NullPointerException.
        v.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(6000, View.MeasureSpec.EXACTLY));
        v.layout(0, 0, 480, 6000);
        return v instanceof RecyclerView ? ((RecyclerView) v).findViewHolderForAdapterPosition(i).itemView : ((ViewGroup) v).getChildAt(i);
    }

    static String started(Activity from) {
        return next(from).getComponent().getClassName();
    }

    @Test
    public void homeShowsOnePagePerCategory() {
        HomePageFragment home = tab(launch(), HomePageFragment.class);
        // The backend's categories give five tabs. Positions 0 and 4 are both recommend-style
        // feeds, 1 holds short videos and 2 holds category rows.
        assertEquals(5, tabs(home).getTabCount());
        assertEquals("电影", tabs(home).getTabAt(2).getText().toString());
        assertTrue(page(home, 0) instanceof RecomdListFragment);
        assertTrue(page(home, 1) instanceof BrarelioShortVideoFragment);
        assertTrue(page(home, 2) instanceof VideoListFragment);
        assertTrue(page(home, 4) instanceof RecomdListFragment);
    }

    @Test
    public void recommendFeedOpensVideoDetails() {
        MainActivity main = launch();
        RecomdListFragment vertical = page(tab(main, HomePageFragment.class), 4);
        assertEquals(2, ((BaseAdapter<?>) rv(vertical).getAdapter()).getData().size());
        RecomdListFragment recommend = page(tab(main, HomePageFragment.class), 0);
        assertEquals(6, ((BaseAdapter<?>) rv(recommend).getAdapter()).getData().size());
        // Adapter position 0 of this feed holds the banner (see bannerTapOpensByItsType), and
        // position 1 is a video row that opens details for 101.
        child(rv(recommend), 1).performClick();
        Intent details = next(main);
        assertEquals(VideoDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("101", details.getStringExtra("videoId"));
    }

    @Test
    public void categoryRowsAndMoreOpenTheFullList() {
        MainActivity main = launch();
        VideoListFragment movies = page(tab(main, HomePageFragment.class), 2);
        // Row 1 of the movie page is the sci-fi category, with its own nested list of videos.
        RecyclerView scifi = child(rv(movies), 1).findViewById(R.id.recyclerView);
        BaseAdapter<?> videos = (BaseAdapter<?>) scifi.getAdapter();
        assertEquals("火星漫步", ((VideoListBean) videos.getData().get(0)).getTitle());
        ((ViewGroup) child(scifi, videos.getData().size())).getChildAt(0).performClick();
        Intent more = next(main);
        assertEquals("31", more.getStringExtra("typeId"));
        VideoListActivity list = open(VideoListActivity.class, more);
        assertEquals("科幻", text(list.getWindow().getDecorView(), R.id.all_title_id));
        child(list.findViewById(R.id.recyclerView), 0).performClick();
        assertEquals("101", next(list).getStringExtra("videoId"));
    }

    @Test
    public void shortVideoFeedLikesOpensOwnerAndPlays() {
        signIn("13800000001");
        MainActivity main = launch();
        BrarelioShortVideoFragment shorts = page(tab(main, HomePageFragment.class), 1);
        View row = child(rv(shorts), 1);
        click(row, R.id.tv_praiseNum);
        // The row is fetched again after the tap because the count is rebound. Both the row and
        // the backend's detail for video 104 now show one like.
        assertEquals("1", text(child(rv(shorts), 1), R.id.tv_praiseNum));
        assertEquals(1, RetrofitUtils.create(VideoServices.class).detail("104", null).blockingFirst().getData().getPraiseNum());
        child(rv(shorts), 1).findViewById(R.id.iv_head_icon).performClick();
        Intent owner = next(main);
        assertEquals(PersonalHomepageActivity.class.getName(), owner.getComponent().getClassName());
        assertEquals("3", owner.getStringExtra("uid"));
        child(rv(shorts), 1).findViewById(R.id.iv_video).performClick();
        for (int i = 0; i < 2; i++) {
            // Tapping the video shows two notice dialogs in turn. Each is confirmed, and idle runs
            // before the next one.
            ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
            idle();
        }
        Intent play = next(main);
        assertEquals(BrarelioPlayShortVideoActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("104", play.getStringExtra("videoId"));
    }

    @Test
    public void guestLikingAShortVideoIsSentToLogin() {
        MainActivity main = launch();
        BrarelioShortVideoFragment shorts = page(tab(main, HomePageFragment.class), 1);
        // A guest's like tap goes to login instead of sending a like.
        child(rv(shorts), 1).findViewById(R.id.tv_praiseNum).performClick();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void bannerTapOpensByItsType() {
        MainActivity main = launch();
        RecomdListFragment recommend = page(tab(main, HomePageFragment.class), 0);
        // The banner's first child is its ViewPager, and its first three pages are tapped.
        ViewPager pages = (ViewPager) ((ViewGroup) child(rv(recommend), 0).findViewById(R.id.banner)).getChildAt(0);
        List<String> opened = new ArrayList<>();
        for (int i = 0; i < 3; i++) {
            click(child(pages, i), R.id.banner_image);
            Intent intent = next(main);
            // Each entry is the started class name without its package plus the sorted extra keys.
            // Sorting the list makes the check independent of page order.
            opened.add(intent.getComponent().getShortClassName().replaceAll(".*\\.", "") + " " + new java.util.TreeSet<>(intent.getExtras().keySet()));
        }
        opened.sort(null);
        assertEquals("[Getmore2dto3dActivity [url], RichTextActivity [content], VideoDetailsActivity [videoId]]", opened.toString());
    }

    @Test
    public void adRowInACategoryOpensTheAdPage() {
        signIn("13800000001");
        // Publishes six videos in category 31 as user 1 and approves them in the backend, so the
        // sci-fi row has enough videos for an ad to appear at data index 6.
        for (int i = 0; i < 6; i++) {
            PubVideoBody body = new PubVideoBody();
            body.setTitle("sf" + i);
            body.setUrl(backend.baseUrl() + "/files/v/v1.mp4");
            body.setTypes(new ArrayList<>(Arrays.asList("31")));
            RetrofitUtils.create(VideoServices.class).userPubVideo(body).blockingFirst();
        }
        for (Backend.R v : backend.rows("videos")) if (String.valueOf(v.get("title")).startsWith("sf")) backend.approveVideo((String) v.get("id"), true);
        MainActivity main = launch();
        VideoListFragment movies = page(tab(main, HomePageFragment.class), 2);
        RecyclerView scifi = child(rv(movies), 1).findViewById(R.id.recyclerView);
        assertTrue(((VideoListBean) ((BaseAdapter<?>) scifi.getAdapter()).getData().get(6)).isAd());
        View banner = child(scifi, 6).findViewById(R.id.banner);
        // The ad row holds its own banner; tapping its first page opens the ad page in a web view.
        child(((ViewGroup) banner).getChildAt(0), 0).performClick();
        Intent ad = next(main);
        assertEquals(WebViewActivity.class.getName(), ad.getComponent().getClassName());
        assertEquals(backend.baseUrl() + "/files/page/index.html?ad=1", ad.getStringExtra("url"));
    }

    @Test
    public void editedChannelsBecomeTheHomeTabs() {
        signIn("13800000001");
        MainActivity main = launch();
        HomePageFragment home = tab(main, HomePageFragment.class);
        home.getView().findViewById(R.id.iv_channel).performClick();
        idle();
        Intent edit = next(main);
        ChannelClassificationActivity channels = open(ChannelClassificationActivity.class, edit);
        RecyclerView mine = channels.findViewById(R.id.rv_my_type), all = channels.findViewById(R.id.rv_all_type);
        // The "all" list starts empty for user 1.
        assertEquals(0, all.getAdapter().getItemCount());
        // Tapping positions 4 and then 3 of "my" channels moves them to "all", where position 1 is
        // "Scenery". Tapping "all" position 0 adds one back, so the backend stores types 1, 2, 3
        // and 5.
        child(mine, 4).performClick();
        child(mine, 3).performClick();
        idle();
        assertEquals("Scenery", text(child(all, 1), R.id.tv_name));
        child(all, 0).performClick();
        assertEquals(Arrays.asList("1", "2", "3", "5"), backend.row("users", "1").get("types"));
        click(channels, R.id.all_title_right);
        // The channel screen's result is handed back to main by hand, and the home tabs rebuild to
        // four.
        Shadows.shadowOf(main).receiveResult(edit, Shadows.shadowOf(channels).getResultCode(), null);
        idle();
        assertEquals(4, tabs(home).getTabCount());
        assertEquals("竖屏", tabs(home).getTabAt(3).getText().toString());
    }

    @Test
    public void guestEditingChannelsIsSentToLogin() {
        MainActivity main = launch();
        // A guest's tap on the channel icon goes to login.
        tab(main, HomePageFragment.class).getView().findViewById(R.id.iv_channel).performClick();
        idle();
        assertEquals(LoginActivity.class.getName(), started(main));
    }

    @Test
    public void displayModeSwitchesTheFeedToAGrid() {
        MainActivity main = launch();
        HomePageFragment home = tab(main, HomePageFragment.class);
        RecomdListFragment recommend = page(home, 0);
        // The recommend feed starts as a single-span grid. The mode button switches it to two
        // spans and swaps the icon.
        assertEquals(1, ((GridLayoutManager) rv(recommend).getLayoutManager()).getSpanCount());
        ImageView mode = home.getView().findViewById(R.id.display_mode);
        mode.performClick();
        idle();
        assertEquals(2, ((GridLayoutManager) rv(recommend).getLayoutManager()).getSpanCount());
        assertEquals(R.mipmap.grid_line_white, Shadows.shadowOf(mode.getDrawable()).getCreatedFromResId());
    }

    @Test
    public void publishScreenPicksVideoCategories() {
        signIn("13800000001");
        MainActivity main = launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(2);
        idle();
        tab(main, PublishFragment.class).getView().findViewById(R.id.publish).performClick();
        idle();
        PublishThreeDVideoActivity screen = openNext(PublishThreeDVideoActivity.class, main);
        click(screen, R.id.choice_type);
        ShadowActivity.IntentForResult chosen = Shadows.shadowOf(screen).getNextStartedActivityForResult();
        // The category picker is started for result with request code 999.
        assertEquals(999, chosen.requestCode);
        Intent choose = chosen.intent;
        ChoiceClassificationActivity choice = open(ChoiceClassificationActivity.class, choose);
        RecyclerView grid = choice.findViewById(R.id.recyclerView);
        assertEquals("科幻", text(child(grid, 3), R.id.text));
        child(grid, 3).performClick();
        // Grid positions 3 and 7 are picked, and the result list keeps them in pick order.
        child(grid, 7).performClick();
        click(choice, R.id.all_title_right);
        ArrayList<VideoTypeBean> picked = Shadows.shadowOf(choice).getResultIntent().getParcelableArrayListExtra("data");
        assertEquals(Arrays.asList("科幻", "城市"), Arrays.asList(picked.get(0).getTypeName(), picked.get(1).getTypeName()));
        // Passes the picker's result back to the publish screen; the test only needs this to run
        // without an exception.
        Shadows.shadowOf(screen).receiveResult(choose, Activity.RESULT_OK, Shadows.shadowOf(choice).getResultIntent());
    }
}
