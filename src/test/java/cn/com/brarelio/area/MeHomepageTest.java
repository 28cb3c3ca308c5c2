/*
 * Robolectric tests cover PersonalHomepageActivity, reached from the Me tab's follow list, from a
 * feed avatar on the square, or opened directly by uid. They check the profile and its tabs,
 * toggling follow, blocking through the menu dialog, the owner's under-review tab, and that a
 * guest is sent to login. Shared helpers such as meTab, row, list and text come from MeTabTest by
 * static import. Backend state is seeded with backend.row or read back through Retrofit services.
 */
package cn.com.brarelio.area;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import android.widget.Switch;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.user.MyFollowAndFansActivity;
import cn.com.brarelio.ui.activity.user.PersonalHomepageActivity;
import cn.com.brarelio.ui.fragment.FollowAndFanFragment;
import cn.com.brarelio.ui.fragment.HomePageVideoFragment;
import cn.com.brarelio.ui.fragment.ReviewFragment;
import cn.com.brarelio.ui.fragment.SquareFragment;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;

import static cn.com.brarelio.area.MeTabTest.*;
import static org.junit.Assert.*;

/** Homepages, follow and block from them, and the video lists on them. */
public class MeHomepageTest extends AppTestCase {
    /** Me tab → follows → the first user's avatar: that user's homepage. */
    private PersonalHomepageActivity followedHomepage() {
        // The route is Me tab, then the follow row, then the first user's avatar in the follow
        // list. The signed-in user must follow at least one user, or row(rv, 0) fails.
        MainActivity main = launch();
        click(meTab(main).getView(), R.id.layout_follow);
        MyFollowAndFansActivity follows = openNext(MyFollowAndFansActivity.class, main);
        RecyclerView rv = list(fragment(follows, FollowAndFanFragment.class).getView(), R.id.rv_recycler);
        row(rv, 0).findViewById(R.id.iv_head_icon).performClick();
        return openNext(PersonalHomepageActivity.class, follows);
    }

    /**
     * Matches the exact class rather than instanceof. HomePageVideoFragment is passed as a
     * ReviewFragment subtype, so an instanceof check for ReviewFragment could return the wrong
     * tab.
     */
    private static RecyclerView videos(PersonalHomepageActivity home, Class<? extends ReviewFragment> tab) {
        for (android.support.v4.app.Fragment f : home.getSupportFragmentManager().getFragments())
            if (f.getClass() == tab) return list(f.getView(), R.id.recyclerView);
        throw new AssertionError("no " + tab.getSimpleName());
    }

    @Test
    public void anotherUsersHomepageShowsProfileAndTheirVideos() {
        signIn("13800000002");
        PersonalHomepageActivity home = followedHomepage();
        // A positive height shows the content area was laid out, not left collapsed.
        assertTrue(home.findViewById(R.id.layout_content).getHeight() > 0);
        assertEquals("3D小站", text(home.getWindow().getDecorView(), R.id.tv_user_name));
        // Another user's homepage has two tabs; the owner's own homepage has three (see the audit
        // test).
        assertEquals(2, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        RecyclerView rv = videos(home, HomePageVideoFragment.class);
        assertEquals(2, count(rv));
        assertEquals("火星漫步", text(row(rv, 0), R.id.tv_video_name));
    }

    @Test
    public void anUnknownUsersCountsAndFollowOpenNothing() {
        signIn("13800000002");
        // uid 999 matches no user, so the counts and the follow button must open no screen.
        PersonalHomepageActivity home = open(PersonalHomepageActivity.class, new Intent().putExtra("uid", "999"));
        click(home, R.id.tv_fans);
        click(home, R.id.tv_follow_number);
        click(home, R.id.tv_is_follow);
        assertNull(org.robolectric.Shadows.shadowOf(home).getNextStartedActivity());
    }

    @Test
    public void followAndUnfollowFromTheHomepage() {
        signIn("13800000002");
        PersonalHomepageActivity home = followedHomepage();
        // The user starts out followed, so the first click unfollows and the label turns to
        // subscribe. The second click follows again, giving already_concerned and one fan.
        click(home, R.id.tv_is_follow);
        assertEquals(home.getString(R.string.subscribe), text(home.getWindow().getDecorView(), R.id.tv_is_follow));
        click(home, R.id.tv_is_follow);
        assertEquals(home.getString(R.string.already_concerned), text(home.getWindow().getDecorView(), R.id.tv_is_follow));
        assertEquals("1", text(home.getWindow().getDecorView(), R.id.tv_fans));
    }

    @Test
    public void blockAUserFromTheirHomepage() {
        signIn("13800000002");
        PersonalHomepageActivity home = followedHomepage();
        click(home, R.id.tv_menu);
        Dialog d = ShadowDialog.getLatestDialog();
        ((Switch) d.findViewById(R.id.switch_block_video)).setChecked(true);
        d.findViewById(R.id.notice_yesbtn).performClick();
        idle();
        // Returns two flags for user "1". Checking only the video switch yields [0, 1].
        assertEquals(Arrays.asList(0, 1), RetrofitUtils.create(VideoServices.class).getBlackState("1").blockingFirst().getData());
    }

    @Test
    public void myAuditTabListsVideosUnderReviewAndPlaysOne() {
        signIn("13800000001");
        // Status 2 on video 103 makes it the single entry of the owner's under-review tab.
        backend.row("videos", "103").p("status", 2);
        MainActivity main = launch();
        click(meTab(main).getView(), R.id.iv_head_icon);
        PersonalHomepageActivity home = openNext(PersonalHomepageActivity.class, main);
        assertEquals(3, ((TabLayout) home.findViewById(R.id.tab_layout)).getTabCount());
        ((TabLayout) home.findViewById(R.id.tab_layout)).getTabAt(2).select();
        idle();
        RecyclerView rv = videos(home, ReviewFragment.class);
        assertEquals(1, count(rv));
        row(rv, 0).performClick();
        // Two notice dialogs come one after the other, and both must be confirmed before the
        // player starts.
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.notice_yesbtn).performClick();
        idle();
        Intent play = next(home);
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        assertEquals("城市夜景", play.getStringExtra("playName"));
    }

    @Test
    public void guestIsSentToLoginToFollowOrBlock() {
        // There is no signIn, so the user is a guest. Page 1 of the main pager is the square, and
        // its first child fragment holds the feed.
        MainActivity main = launch();
        ((android.support.v4.view.ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        SquareFragment square = fragment(main, SquareFragment.class);
        RecyclerView feed = list(square.getChildFragmentManager().getFragments().get(0).getView(), R.id.recyclerView);
        row(feed, 0).findViewById(R.id.iv_head_icon).performClick();
        PersonalHomepageActivity home = openNext(PersonalHomepageActivity.class, main);
        click(home, R.id.tv_is_follow);
        assertEquals(LoginActivity.class.getName(), nextClass(home));
        click(home, R.id.tv_menu);
        assertEquals(LoginActivity.class.getName(), nextClass(home));
    }
}
