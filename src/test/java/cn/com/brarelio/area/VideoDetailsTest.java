/*
 * Drives the video details screen end to end against the test backend. The helpers find a list row
 * by scrolling and laying out a RecyclerView, walk from the home tab's recommended list into a
 * details activity, and read the signed-in user's view of a video back through the same Retrofit
 * service the app uses. The tests check what the screen shows. After likes, comments, replies and
 * follows, they compare on-screen counters with backend rows or with fresh service answers. Guest
 * taps must lead to the login screen. The other test classes in this package reuse these static
 * helpers.
 */
package cn.com.brarelio.area;

import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.bean.VideoDetailBean;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.ui.fragment.RecomdListFragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class VideoDetailsTest extends AppTestCase {
    /** Row i of this list, scrolled into place. */
    static View at(RecyclerView rv, int i) {
        // Scrolling only requests a new position; the explicit measure and layout passes below
        // apply it in the test, so the holder for position i can be bound.
        rv.scrollToPosition(i);
        // Width stays exact, and height is capped at the larger of the list's height and 400 px. A
        // list that was never laid out (height 0) therefore still gets 400 px to place rows in.
        rv.measure(View.MeasureSpec.makeMeasureSpec(rv.getWidth(), View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(Math.max(rv.getHeight(), 400), View.MeasureSpec.AT_MOST));
        rv.layout(rv.getLeft(), rv.getTop(), rv.getRight(), rv.getTop() + rv.getMeasuredHeight());
        RecyclerView.ViewHolder h = rv.findViewHolderForAdapterPosition(i);
        // Null when position i got no holder, for example when the row still falls outside the
        // measured height.
        return h == null ? null : h.itemView;
    }

    /** The row of this list whose view textId shows text. */
    static View row(RecyclerView rv, int textId, String text) {
        // Lays out each position in turn, so rows below the first screen are also reached. A row
        // without a textId view is skipped.
        for (int i = 0; i < rv.getAdapter().getItemCount(); i++) {
            View r = at(rv, i);
            TextView v = r == null ? null : r.findViewById(textId);
            if (v != null && text.equals(v.getText().toString())) return r;
        }
        // Failing here makes the lookup itself an assertion, so callers use the returned row
        // without checking it.
        throw new AssertionError("no row " + text);
    }

    /** The list of the home tab's page of this type (a Fragment class) in a launched main screen. */
    static RecyclerView homeList(MainActivity main, Class<? extends Fragment> page) {
        // Only added top-level fragments are searched, then their child fragments, and the first
        // instance of page wins. The match must already have a view that contains
        // R.id.recyclerView.
        for (Fragment home : main.getSupportFragmentManager().getFragments())
            if (home.isAdded())
                for (Fragment f : home.getChildFragmentManager().getFragments())
                    if (page.isInstance(f)) return f.getView().findViewById(R.id.recyclerView);
        throw new AssertionError("no " + page.getSimpleName());
    }

    /** From the start: the home tab's recommended list, the row with this title, its details. */
    static VideoDetailsActivity details(MainActivity main, String title) {
        // Clicking the row starts the details activity from main, which openNext then hands back.
        row(homeList(main, RecomdListFragment.class), R.id.tv_video_name, title).performClick();
        return openNext(VideoDetailsActivity.class, main);
    }

    /** The video as the backend now answers it to the signed-in user. */
    static VideoDetailBean server(String videoId) {
        // Blocks until the first emission, so the answer reflects backend state after every action
        // the test has already taken.
        return RetrofitUtils.create(VideoServices.class).detail(videoId, null).blockingFirst().getData();
    }

    static String praise(VideoDetailsActivity d) {
        // Limited to the footer because comment rows also carry a tv_praise view.
        return text(d.findViewById(R.id.layout_footer), R.id.tv_praise);
    }

    /**
     * Goes through the IME send action, the same path the keyboard's send key takes, then idles so
     * the request and UI update can complete.
     */
    private static void send(VideoDetailsActivity d, String comment) {
        ((EditText) d.findViewById(R.id.et_reply)).setText(comment);
        ((EditText) d.findViewById(R.id.et_reply)).onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    @Test
    public void detailsShowVideoUploaderAndComments() {
        VideoDetailsActivity d = details(launch(), "火星漫步");
        assertEquals("火星漫步", text(d.getWindow().getDecorView(), R.id.tv_video_name));
        // Expected values are the seeded fixture: 1280 plays, one like and one comment, "太震撼了".
        assertEquals("1280", text(d.getWindow().getDecorView(), R.id.tv_play_number));
        assertEquals("3D小站", text(d.getWindow().getDecorView(), R.id.tv_name));
        assertEquals("1", praise(d));
        TabLayout tabs = d.findViewById(R.id.tab_layout);
        assertEquals("评论 1", tabs.getTabAt(0).getText().toString());
        View comment = row(d.findViewById(R.id.rv_comment), R.id.tv_content, "太震撼了");
        assertEquals("裸眼视界", text(comment, R.id.tv_user_name));
    }

    @Test
    public void likeAndUnlike() {
        // This account is stored as userId 3, as the reply check in commentAndReply shows.
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        // Each tap toggles the like: the counter goes from 1 to 2 and back to 1. The server's
        // isPraise flag is checked after each change.
        click(d, R.id.layout_like);
        assertEquals("2", praise(d));
        assertTrue(server("101").isPraise());
        click(d, R.id.layout_like);
        assertEquals("1", praise(d));
        assertEquals(false, server("101").isPraise());
    }

    @Test
    public void commentAndReply() {
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        click(d, R.id.layout_comment);
        send(d, "好看");
        // The tab title counts comments, so it goes from 1 to 2 after the new one.
        assertEquals("评论 2", ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(0).getText().toString());
        // After tapping the seeded comment's iv_report, the next send becomes a reply. Its stored
        // row carries that comment's id, 201, as targetCommentId.
        row(d.findViewById(R.id.rv_comment), R.id.tv_content, "太震撼了").findViewById(R.id.iv_report).performClick();
        send(d, "同意");
        Backend.R reply = backend.rows("vcomments").stream().filter(c -> "同意".equals(c.get("content"))).findFirst().get();
        assertEquals("201", reply.s("targetCommentId"));
        assertEquals("3", reply.s("userId"));
        // One seeded comment, plus the new comment, plus the reply, makes 3.
        assertEquals(3, backend.rows("vcomments").size());
    }

    @Test
    public void emptyCommentIsNotSent() {
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        // Whitespace-only input is rejected: the toast appears and the comments table keeps its
        // single seeded row.
        send(d, "  ");
        assertEquals(d.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        assertEquals(1, backend.rows("vcomments").size());
    }

    @Test
    public void likeAComment() {
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        row(d.findViewById(R.id.rv_comment), R.id.tv_content, "太震撼了").findViewById(R.id.tv_praise).performClick();
        idle();
        // The row is looked up again because the list may rebind it after the update.
        assertEquals("1", text(row(d.findViewById(R.id.rv_comment), R.id.tv_content, "太震撼了"), R.id.tv_praise));
        // Confirms the flag straight from the first comments page for video 101, not from the
        // screen.
        assertTrue(RetrofitUtils.create(VideoServices.class).commentPage(1, 10, 3, "101").blockingFirst().getData().getRecords().get(0).isIsPraise());
    }

    @Test
    public void followAndUnfollowTheUploader() {
        signIn("13800000003");
        VideoDetailsActivity d = details(launch(), "火星漫步");
        click(d, R.id.tv_is_follow);
        assertEquals(d.getString(R.string.already_concerned), text(d.getWindow().getDecorView(), R.id.tv_is_follow));
        // The uploader's fan count rises to 2 once followed.
        assertEquals("2粉丝", text(d.getWindow().getDecorView(), R.id.tv_fans_number));
        assertTrue(server("101").getSpaceVo().getIsFocus());
        click(d, R.id.tv_is_follow);
        assertEquals(d.getString(R.string.subscribe), text(d.getWindow().getDecorView(), R.id.tv_is_follow));
    }

    @Test
    public void madeForYouOpensAnotherVideo() {
        VideoDetailsActivity d = details(launch(), "火星漫步");
        ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        row(d.findViewById(R.id.rv_comment), R.id.tv_video_name, "城市夜景").performClick();
        // The new details screen is started from d, not from main.
        VideoDetailsActivity other = openNext(VideoDetailsActivity.class, d);
        assertEquals("城市夜景", text(other.getWindow().getDecorView(), R.id.tv_video_name));
    }

    @Test
    public void guestIsSentToSignIn() {
        VideoDetailsActivity d = details(launch(), "火星漫步");
        // Each of like, comment, follow, share and menu must start login.
        for (int id : new int[]{R.id.layout_like, R.id.layout_comment, R.id.tv_is_follow, R.id.layout_share, R.id.menu}) {
            click(d, id);
            assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
        }
        // The like count stays at 1, so none of the guest taps changed it.
        assertEquals("1", praise(d));
    }
}
