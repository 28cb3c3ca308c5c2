/*
 * Robolectric tests cover the lists behind the Me tab's rows (fans, blacklist, collections, watch
 * history) and the square's subscriptions tab. Each test signs in through meAs and often seeds the
 * backend first with Retrofit calls. blockingFirst makes that data exist before the UI loads. The
 * test then acts in the list and checks both the screen and the backend's resulting state.
 */
package cn.com.brarelio.area;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.Switch;

import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.CollectBody;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.BlacklistActivity;
import cn.com.brarelio.ui.activity.CollectionRecordActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.WatchRecordActivity;
import cn.com.brarelio.ui.activity.user.MyFollowAndFansActivity;
import cn.com.brarelio.ui.activity.user.PersonalHomepageActivity;
import cn.com.brarelio.ui.fragment.CollectionArticleFragment;
import cn.com.brarelio.ui.fragment.CollectionVideoFragment;
import cn.com.brarelio.ui.fragment.FollowAndFanFragment;
import cn.com.brarelio.ui.fragment.SquareFragment;
import cn.com.brarelio.ui.fragment.SubscribeListFragment;
import cn.com.brarelio.widget.EnhanceTabLayout;

import static cn.com.brarelio.area.MeTabTest.*;
import static org.junit.Assert.*;

/** The lists behind the Me tab's rows, and the subscriptions tab. */
public class MeListsTest extends AppTestCase {
    /**
     * Builds a fresh VideoServices client on each call; tests use it both to seed data and to read
     * results back.
     */
    private static VideoServices videos() { return RetrofitUtils.create(VideoServices.class); }

    private static SpaceInfoServices space() { return RetrofitUtils.create(SpaceInfoServices.class); }

    /**
     * Signs in before launching, so the activity starts with that user already signed in.
     */
    private MainActivity meAs(String mobile) {
        signIn(mobile);
        return launch();
    }

    /**
     * index selects a child of the latest popup's ll_selectors row. idle() lets the resulting
     * request and list refresh finish before the test checks them.
     */
    private static void chooseInPopup(int index) {
        PopupWindow p = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) p.getContentView().findViewById(R.id.ll_selectors)).getChildAt(index).performClick();
        idle();
    }

    @Test
    public void fansListFollowsAFanBack() {
        MainActivity main = meAs("13800000001");
        click(meTab(main).getView(), R.id.layout_fans);
        MyFollowAndFansActivity lists = openNext(MyFollowAndFansActivity.class, main);
        TabLayout tabs = lists.findViewById(R.id.tab_layout);
        // Opening from the fans row selects tab position 1, so the fan list comes from the pager
        // adapter's item at that position.
        assertEquals(1, tabs.getSelectedTabPosition());
        FollowAndFanFragment fans = (FollowAndFanFragment) ((ViewPager) lists.findViewById(R.id.view_pager)).getAdapter()
                .instantiateItem((ViewGroup) lists.findViewById(R.id.view_pager), 1);
        View row = row(list(fans.getView(), R.id.rv_recycler), 0);
        assertEquals("裸眼视界", text(row, R.id.tv_name));
        assertEquals(lists.getString(R.string.subscribe), text(row, R.id.tv_is_follow));
        row.findViewById(R.id.tv_is_follow).performClick();
        idle();
        // The row is fetched again after the click; the old view may have been rebound. The
        // follows tab label then counts the new follow, showing subscribe plus " 1".
        assertEquals(lists.getString(R.string.mutual_concern), text(row(list(fans.getView(), R.id.rv_recycler), 0), R.id.tv_is_follow));
        assertEquals(lists.getString(R.string.subscribe) + " 1", tabs.getTabAt(0).getText().toString());
    }

    @Test
    public void blacklistLiftsABlock() {
        MainActivity main = meAs("13800000001");
        // User 1 blocks user 2 in both the space and the video list. That is why the dialog opens
        // with the space switch already checked.
        space().toggleBlack("1", "2").blockingFirst();
        videos().toVideoBlack("1", "2").blockingFirst();
        click(meTab(main).getView(), R.id.rl_blacklist);
        BlacklistActivity black = openNext(BlacklistActivity.class, main);
        RecyclerView rv = list(black.getWindow().getDecorView(), R.id.recyclerView);
        assertEquals("裸眼视界", text(row(rv, 0), R.id.tv_name));
        row(rv, 0).findViewById(R.id.tv_pull_black).performClick();
        idle();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(((Switch) d.findViewById(R.id.switch_block_space)).isChecked());
        ((Switch) d.findViewById(R.id.switch_block_space)).setChecked(false);
        ((Switch) d.findViewById(R.id.switch_block_video)).setChecked(false);
        d.findViewById(R.id.notice_yesbtn).performClick();
        idle();
        // With both switches cleared and confirmed, both flags read 0 and the blacklist empties.
        assertEquals(Arrays.asList(0, 0), videos().getBlackState("2").blockingFirst().getData());
        assertEquals(0, count(rv));
    }

    @Test
    public void collectionRecordsListAndUncollectVideosAndPosts() {
        MainActivity main = meAs("13800000001");
        // Collects video 102 and post 302 before the screen opens. Picking popup entry 0 on each
        // removes it, as the page-1, size-10 queries confirm.
        CollectBody body = new CollectBody();
        body.setVideoId("102");
        videos().addCollect(body).blockingFirst();
        space().collect("302").blockingFirst();
        click(meTab(main).getView(), R.id.rl_collection_record);
        CollectionRecordActivity records = openNext(CollectionRecordActivity.class, main);
        RecyclerView rv = list(fragment(records, CollectionVideoFragment.class).getView(), R.id.recyclerView);
        assertEquals("海底世界", text(row(rv, 0), R.id.tv_title));
        assertEquals("裸眼视界", text(row(rv, 0), R.id.tv_user_name));
        row(rv, 0).findViewById(R.id.iv_click).performClick();
        chooseInPopup(0);
        assertEquals(0, count(rv));
        assertEquals(0, videos().collects(1, 10, "1").blockingFirst().getData().getRecords().size());
        RecyclerView posts = list(fragment(records, CollectionArticleFragment.class).getView(), R.id.recyclerView);
        assertEquals(1, count(posts));
        row(posts, 0).findViewById(R.id.iv_click).performClick();
        chooseInPopup(0);
        assertEquals(0, space().myCollects(1, 10).blockingFirst().getData().getRecords().size());
    }

    @Test
    public void watchHistoryOpensAVideoAndDeletesARecord() {
        MainActivity main = meAs("13800000001");
        // Seeds two watch records; the top row opens video 106.
        videos().addUserRecord("102", 20).blockingFirst();
        videos().addUserRecord("106", 60).blockingFirst();
        click(meTab(main).getView(), R.id.rl_watch_record);
        WatchRecordActivity history = openNext(WatchRecordActivity.class, main);
        RecyclerView rv = list(history.getWindow().getDecorView(), R.id.recyclerView_today);
        assertEquals("动画短片", text(row(rv, 0), R.id.tv_title));
        // The row is a swipe layout: child 1 holds the content and child 2 the right-hand menu.
        ViewGroup swipe = (ViewGroup) row(rv, 0);
        ((ViewGroup) swipe.getChildAt(1)).getChildAt(0).performClick();
        assertEquals("106", next(history).getStringExtra("videoId"));
        ((SwipeMenuRecyclerView) rv).smoothOpenRightMenu(0);
        // Advances one second so the menu's opening scroll can run. computeScroll below then
        // settles it before the menu's first button is clicked.
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS);
        swipe.computeScroll();
        ((SwipeMenuView) swipe.getChildAt(2)).getChildAt(0).performClick();
        // Clicking notice_canclebtn is what completes the deletion here: afterwards only record
        // 102 remains.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_canclebtn).performClick();
        idle();
        assertEquals(1, backend.rows("records").size());
        assertEquals("102", backend.rows("records").get(0).s("videoId"));
        // all_title_right enters edit mode. Select-all, delete and the same dialog button then
        // clear every record and hide the button bar again.
        click(history, R.id.all_title_right);
        click(history, R.id.record_allselectbtn);
        click(history, R.id.record_deletebtn);
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_canclebtn).performClick();
        idle();
        assertTrue(backend.rows("records").isEmpty());
        assertEquals(View.GONE, history.findViewById(R.id.watchrecord_btnslinear).getVisibility());
    }

    @Test
    public void subscriptionsTabListsWhomIFollowAndOpensTheirHomepage() {
        // User 2 follows user 1. Tab 2 of the square's EnhanceTabLayout lists those follows, and
        // tapping a row opens that user's homepage with uid "1".
        MainActivity main = meAs("13800000002");
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        SquareFragment square = fragment(main, SquareFragment.class);
        ((EnhanceTabLayout) square.getView().findViewById(R.id.tab_layout)).getTabLayout().getTabAt(2).select();
        idle();
        RecyclerView rv = list(fragment(square.getChildFragmentManager(), SubscribeListFragment.class).getView(), R.id.recyclerView);
        assertEquals("3D小站", text(row(rv, 0), R.id.tv_name));
        row(rv, 0).performClick();
        Intent home = next(main);
        assertEquals(PersonalHomepageActivity.class.getName(), home.getComponent().getClassName());
        assertEquals("1", home.getStringExtra("uid"));
    }
}
