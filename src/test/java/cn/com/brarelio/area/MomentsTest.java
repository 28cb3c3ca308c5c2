/*
 * Robolectric tests of the square page: its post feed, the post detail screen, comments and
 * replies, likes, following, collecting, sharing, blocking, video playback, image preview and
 * saving, and publishing. feed moves the main pager to the square page, selects an inner tab and
 * returns that tab's list, keeping the activity in main and the fragment in square for later
 * helpers. post finds a feed row by its text, and detail opens that post's detail screen. The
 * seeded post 301 carries the text P1 and post 302 carries P2. Results are checked through the
 * SpaceInfoServices helpers info and comment or through the backend tables infos and scomments.
 */
package cn.com.brarelio.area;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.previewlibrary.GPreviewActivity;
import com.zhihu.matisse.internal.entity.Item;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.GregorianCalendar;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.adapter.AddMediaAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.PostSpaceInfoBody;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.entity.ImageModel;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.BrarelioMatisseActivity;
import cn.com.brarelio.ui.activity.BrarelioSelectedPreviewActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.PublishActivity;
import cn.com.brarelio.ui.activity.TotalCommentActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.ArticleDetailActivity;
import cn.com.brarelio.ui.fragment.SquareFragment;
import cn.com.brarelio.widget.EnhanceTabLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class MomentsTest extends AppTestCase {
    /**
     * U1 to U3 are the sign-in numbers of three seeded accounts. U1 is P1's author, because only
     * U1 sees the delete control on P1.
     */
    static final String U1 = "13800000001", U2 = "13800000002", U3 = "13800000003", P1 = "新视频上线，欢迎来看", P2 = "今天的海边";
    /**
     * Created by the first feed call and reused for the rest of the test, so started-activity
     * checks all use one activity.
     */
    MainActivity main;
    SquareFragment square;

    /** Main tab 1, then its inner tab ("status" 0, "subscribed" 1); the list laid out tall. */
    RecyclerView feed(int tab) {
        // Launching happens only once per test, so the repeated feed calls made through post and
        // detail stay in the same activity.
        if (main == null) main = launch();
        ((ViewPager) main.findViewById(R.id.view_pager)).setCurrentItem(1);
        idle();
        // The last SquareFragment found in the manager's list becomes square.
        for (Fragment f : main.getSupportFragmentManager().getFragments())
            if (f instanceof SquareFragment) square = (SquareFragment) f;
        ((EnhanceTabLayout) square.getView().findViewById(R.id.tab_layout)).getTabLayout().getTabAt(tab).select();
        idle();
        // Confirms the tab selection really moved the inner pager before the child fragment is
        // read.
        assertEquals(tab, ((ViewPager) square.getView().findViewById(R.id.view_pager)).getCurrentItem());
        // Takes the child fragment at position tab in the square's child manager list and returns
        // the recyclerView from its view.
        return square.getChildFragmentManager().getFragments().get(tab).getView().findViewById(R.id.recyclerView);
    }

    static int size(RecyclerView rv) {
        return ((BaseQuickAdapter) rv.getAdapter()).getData().size();
    }

    /** Row of the post with this text in the status feed. */
    View post(String content) {
        // Calls feed(0) every time, so the row comes from the list as it stands now. The adapter
        // data is searched for an InfosBean whose content equals the text exactly, and an
        // AssertionError follows when none does.
        RecyclerView rv = feed(0);
        for (int i = 0; i < size(rv); i++)
            if (content.equals(((InfosBean) ((BaseQuickAdapter) rv.getAdapter()).getData().get(i)).getContent())) return row(rv, i);
        throw new AssertionError("no post " + content);
    }

    ArticleDetailActivity detail(String content) {
        // Taps the row and waits for idle, then opens the detail activity that the tap started
        // from main.
        post(content).performClick();
        idle();
        return openNext(ArticleDetailActivity.class, main);
    }

    static void click(Dialog d, int id) {
        // Clicks are routed through the dialog's decor view, so the view-based click helper can
        // find ids inside the dialog.
        click(d.getWindow().getDecorView(), id);
    }

    static void send(Activity a, String text) {
        EditText et = a.findViewById(R.id.et_reply);
        et.setText(text);
        // Submits through the send IME action, as the detail and all-comments screens expect.
        // Empty text is submitted the same way, which lets tests check the empty-input toast.
        et.onEditorAction(EditorInfo.IME_ACTION_SEND);
        idle();
    }

    static SpaceInfoServices api() {
        return RetrofitUtils.create(SpaceInfoServices.class);
    }

    static InfosBean info(String id) {
        // Reads the post through the API, so assertions check what the server stored rather than
        // what the screen shows.
        return api().infoById(id).blockingFirst().getData();
    }

    /**
     * A null target makes a top-level comment on the post, and a comment id makes a reply to that
     * comment. The returned bean's id is what later calls use as a reply target.
     */
    static SpaceCommentBean comment(String infoId, String target, String text) {
        SpaceCommentBean c = new SpaceCommentBean();
        c.setInfoId(infoId);
        c.setTargetCommentId(target);
        c.setContent(text);
        return api().comment(c).blockingFirst().getData();
    }

    static Dialog sheet(ArticleDetailActivity d) {
        // The menu tap shows a dialog, and the newest dialog is returned as that sheet.
        click(d, R.id.menu);
        return ShadowDialog.getLatestDialog();
    }

    @Test
    public void feedShowsStatusAndSubscribed() {
        signIn(U2);
        RecyclerView status = feed(0);
        assertEquals(2, size(status));
        assertEquals(P1, text(row(status, 0), R.id.tv_content));
        assertEquals("裸眼视界", text(row(status, 1), R.id.tv_name));
        RecyclerView subscribed = feed(1);
        assertEquals(1, size(subscribed));
        assertEquals(P1, text(row(subscribed, 0), R.id.tv_content));
    }

    @Test
    public void guestIsSentToLogin() {
        // A guest never sees the delete control. next(main) is read after each gated click, so
        // every one of them must start the login screen on its own.
        assertEquals(View.GONE, post(P1).findViewById(R.id.tv_delete).getVisibility());
        click(post(P1), R.id.tv_praiseNum);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        click(post(P1), R.id.tv_share);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        click(square.getView(), R.id.fab_publish);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
        ArticleDetailActivity d = detail(P1);
        click(d, R.id.layout_comment);
        assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
        click(d, R.id.menu);
        assertEquals(LoginActivity.class.getName(), next(d).getComponent().getClassName());
    }

    @Test
    public void repostCarriesTheOriginal() {
        signIn(U2);
        click(post(P1), R.id.tv_share);
        PublishActivity p = openNext(PublishActivity.class, main);
        // The repost editor is prefilled with "//@", the author's name, a colon and the original
        // text.
        assertEquals("//@3D小站:" + P1, ((EditText) p.findViewById(R.id.et_content)).getText().toString());
        click(p, R.id.all_title_right);
        assertTrue(p.isFinishing());
        // The newest row in infos points at post 301 through tid and has transmit set to 1.
        assertEquals("301", backend.rows("infos").get(backend.rows("infos").size() - 1).s("tid"));
        assertEquals(1L, backend.rows("infos").get(backend.rows("infos").size() - 1).l("transmit"));
    }

    @Test
    public void detailShowsRepostsCommentsAndLikers() {
        signIn(U3);
        comment("301", null, "拍得好");
        api().praise("301").blockingFirst();
        PostSpaceInfoBody repost = new PostSpaceInfoBody();
        repost.setContent("转给大家");
        repost.setTransmit(1);
        repost.setTid("301");
        api().post(repost).blockingFirst();
        // The repost's createTime is fixed so the time label can be compared. GregorianCalendar
        // counts months from 0, so month 2 shows as 03, and the label leaves out the seconds.
        backend.rows("infos").stream().filter(i -> "301".equals(i.s("tid"))).findFirst().get()
                .p("createTime", new GregorianCalendar(2026, 2, 4, 5, 6, 7).getTimeInMillis());
        signIn(U2);
        ArticleDetailActivity d = detail(P1);
        assertEquals(P1, ((TextView) d.findViewById(R.id.tv_article_detail)).getText().toString());
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // One RecyclerView serves all three tabs: 0 lists reposts, 1 comments and 2 likers. Row 0
        // is read again after each select.
        assertEquals("短片工坊", text(row(list, 0), R.id.tv_user_name));
        assertEquals("03-04  05:06", text(row(list, 0), R.id.tv_time));
        TabLayout tabs = d.findViewById(R.id.tab_layout);
        tabs.getTabAt(1).select();
        idle();
        assertEquals("拍得好", text(row(list, 0), R.id.tv_content));
        tabs.getTabAt(2).select();
        idle();
        assertEquals("短片工坊", text(row(list, 0), R.id.tv_name));
    }

    @Test
    public void likeInFeedUnlikeInDetail() {
        signIn(U2);
        click(post(P1), R.id.tv_praiseNum);
        // post(P1) fetches the row again, so the updated like count is read.
        assertEquals("1", text(post(P1), R.id.tv_praiseNum));
        assertTrue(info("301").isPraise());
        ArticleDetailActivity d = detail(P1);
        // The detail opens in the liked state, so its like button removes the like.
        click(d, R.id.layout_like);
        assertFalse(info("301").isPraise());
    }

    @Test
    public void commentThenReply() {
        signIn(U2);
        ArticleDetailActivity d = detail(P1);
        click(d, R.id.layout_comment);
        // The empty send only shows a toast and adds no row, which is why get(0) below is the
        // first real comment.
        send(d, "");
        assertEquals(d.getString(R.string.please_enter_comment), ShadowToast.getTextOfLatestToast());
        send(d, "第一");
        assertEquals("第一", backend.rows("scomments").get(0).s("content"));
        ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = d.findViewById(R.id.recyclerView);
        // The iv_report icon on a comment row starts a reply to that comment. The next send is
        // stored with that comment's id as targetCommentId.
        row(list, 0).findViewById(R.id.iv_report).performClick();
        send(d, "回复");
        assertEquals(backend.rows("scomments").get(0).s("id"), backend.rows("scomments").get(1).s("targetCommentId"));
    }

    @Test
    public void likeAComment() {
        signIn(U3);
        SpaceCommentBean c = comment("301", null, "拍得好");
        signIn(U2);
        ArticleDetailActivity d = detail(P1);
        ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        RecyclerView list = d.findViewById(R.id.recyclerView);
        click(row(list, 0), R.id.tv_praise);
        assertEquals("1", text(row(list, 0), R.id.tv_praise));
        // Confirms through the API that the comment is now marked as liked by the signed-in user.
        assertTrue(api().spaceInfoCommentGetOne(c.getId(), 1, 10).blockingFirst().getData().isIsPraise());
    }

    @Test
    public void allRepliesOfACommentAndReply() {
        signIn(U3);
        SpaceCommentBean c = comment("301", null, "拍得好");
        // c gets four replies, which puts the remaining-comments link on its row.
        for (int i = 0; i < 4; i++) comment("301", c.getId(), "回复" + i);
        signIn(U2);
        ArticleDetailActivity d = detail(P1);
        ((TabLayout) d.findViewById(R.id.tab_layout)).getTabAt(1).select();
        idle();
        View v = row(d.findViewById(R.id.recyclerView), 0).findViewById(R.id.tv_remaining_comment);
        while (!v.hasOnClickListeners()) v = (View) v.getParent();
        v.performClick();
        TotalCommentActivity t = openNext(TotalCommentActivity.class, d);
        RecyclerView list = t.findViewById(R.id.recycler_View);
        assertEquals(4, size(list));
        send(t, "我也说");
        assertEquals(5, size(list));
        // scomments holds c at index 0 and its four replies at 1 to 4, so index 5 is the new
        // reply, and its target is c.
        assertEquals(c.getId(), backend.rows("scomments").get(5).s("targetCommentId"));
    }

    @Test
    public void followAndUnfollowTheAuthor() {
        signIn(U3);
        ArticleDetailActivity d = detail(P1);
        // The follow button toggles, and each state is checked on the post's author through the
        // API.
        click(d, R.id.tv_follow);
        assertTrue(info("301").getSpaceVo().getIsFocus());
        click(d, R.id.tv_follow);
        assertFalse(info("301").getSpaceVo().getIsFocus());
    }

    @Test
    public void deleteMyPost() {
        signIn(U1);
        assertEquals(View.GONE, post(P2).findViewById(R.id.tv_delete).getVisibility());
        assertEquals(View.VISIBLE, post(P1).findViewById(R.id.tv_delete).getVisibility());
        click(post(P1), R.id.tv_delete);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        idle();
        assertNull(backend.row("infos", "301"));
        assertEquals(1, size(feed(0)));
    }

    @Test
    public void collectAndUncollect() {
        signIn(U2);
        Dialog sheet = sheet(detail(P1));
        // The same sheet is clicked twice, so the collect row toggles on and then off.
        click(sheet, R.id.tv_collect);
        assertTrue(info("301").isCollected());
        click(sheet, R.id.tv_collect);
        assertFalse(info("301").isCollected());
    }

    @Test
    public void shareToWechat() {
        signIn(U2);
        click(sheet(detail(P1)), R.id.tv_wechat_friend);
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void blockTheAuthor() {
        signIn(U2);
        ArticleDetailActivity d = detail(P1);
        click(sheet(d), R.id.tv_black);
        // Blocking needs a second confirmation dialog. Afterwards the detail finishes and the
        // author's post leaves the feed, so only P2 remains.
        click(ShadowDialog.getLatestDialog(), R.id.notice_yesbtn);
        assertTrue(d.isFinishing());
        assertEquals(1, size(feed(0)));
        assertEquals(P2, text(row(feed(0), 0), R.id.tv_content));
    }

    @Test
    public void playAPostVideo() {
        click(post(P2), R.id.splayer_button);
        // A dialog is still showing after the first confirmation, and only the second confirmation
        // starts the player.
        click(ShadowDialog.getLatestDialog(), R.id.notice_yesbtn);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        click(ShadowDialog.getLatestDialog(), R.id.notice_yesbtn);
        Intent play = next(main);
        assertEquals(PlayVideoBrarelioActivity.class.getName(), play.getComponent().getClassName());
        assertTrue(play.getStringExtra("urlOrPath").endsWith("v2.mp4"));
        // The player receives a path that ends in v2.mp4, and post 302's play count in the backend
        // becomes 13.
        assertEquals(13, backend.row("infos", "302").l("videoPlays"));
    }

    @Test
    public void previewAndSaveImages() throws Exception {
        RecyclerView images = post(P1).findViewById(R.id.rv_images);
        row(images, 0).performClick();
        Intent preview = next(main);
        assertEquals(GPreviewActivity.class.getName(), preview.getComponent().getClassName());
        // Tapping the image opens the previewer with a list of one image path.
        assertEquals(1, preview.getParcelableArrayListExtra("imagePaths").size());
        row(images, 0).performLongClick();
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(w.isShowing());
        // The toast record is cleared first, so waitFor waits for the toast from this save rather
        // than an earlier one.
        ShadowToast.reset();
        ((ViewGroup) w.getContentView().findViewById(R.id.ll_selectors)).getChildAt(0).performClick();
        waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The first insert into the content resolver must mention brarelio_ somewhere in its
        // values; the values are printed if the assertion fails.
        ContentValues saved = shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getInsertStatements().get(0).getContentValues();
        assertTrue(saved.toString(), saved.toString().contains("brarelio_"));
    }

    @Test
    public void publishTextAndAnImage() throws Exception {
        signIn(U1);
        feed(0);
        // Camera and storage permissions are granted up front, so the media chooser opens without
        // a permission request.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        click(square.getView(), R.id.fab_publish);
        PublishActivity p = openNext(PublishActivity.class, main);
        ((EditText) p.findViewById(R.id.et_content)).setText("海边日落");
        RecyclerView media = p.findViewById(R.id.recyclerView);
        // The add-image tile opens a popup whose first selector starts the picker for a result.
        click(row(media, 0), R.id.iv_add_image);
        PopupWindow w = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ViewGroup) w.getContentView().findViewById(R.id.ll_selectors)).getChildAt(0).performClick();
        Intent pick = shadowOf(p).getNextStartedActivityForResult().intent;
        assertEquals(BrarelioMatisseActivity.class.getName(), pick.getComponent().getClassName());
        File img = new File(p.getCacheDir(), "sunset.png");
        // Writes an 8-byte file, and the upload check at the end compares against that size.
        Files.write(img.toPath(), new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        ArrayList<Item> items = new ArrayList<>();
        items.add(new Item("image/png", Uri.fromFile(img)));
        ArrayList<String> paths = new ArrayList<>();
        paths.add(img.getPath());
        // The picker result carries the file as a list of Item objects and also as a list of
        // paths, both sent back to the publish screen.
        shadowOf(p).receiveResult(pick, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("itemlist", items)
                .putStringArrayListExtra("extra_result_selection_path", paths));
        // The model is kept so its state and remoteUrl can be checked once the upload runs.
        ImageModel m = ((AddMediaAdapter) media.getAdapter()).getData().get(0);
        // The row is bound anew for state 1 by a post that follows the state; its preview tap comes with it.
        waitFor(() -> m.state == 1 && row(media, 0).findViewById(R.id.iv_content).hasOnClickListeners());
        // With the upload done, the row shows its delete control.
        assertEquals(View.VISIBLE, row(media, 0).findViewById(R.id.iv_del).getVisibility());
        click(row(media, 0), R.id.iv_content);
        // The preview is started for a result. It opens at "1/1", and its back button sets the
        // result that is then passed back to the publish screen.
        Intent shown = shadowOf(p).getNextStartedActivityForResult().intent;
        BrarelioSelectedPreviewActivity preview = open(BrarelioSelectedPreviewActivity.class, shown);
        assertEquals("1/1", text(preview.getWindow().getDecorView(), R.id.tv_index));
        click(preview, R.id.btn_back);
        shadowOf(p).receiveResult(shown, Activity.RESULT_OK, shadowOf(preview).getResultIntent());
        click(p, R.id.all_title_right);
        assertTrue(p.isFinishing());
        // The newest infos row holds the text, and its images include the uploaded URL; the
        // backend object at that URL's path has the 8 bytes written above.
        Backend.R posted = backend.rows("infos").get(backend.rows("infos").size() - 1);
        assertEquals("海边日落", posted.s("content"));
        assertTrue(posted.s("images").contains(m.remoteUrl));
        assertEquals(8, backend.object(Uri.parse(m.remoteUrl).getPath()).length);
    }

    @Test
    public void publishNeedsContent() {
        signIn(U1);
        feed(0);
        // A long press on the publish button opens a text-only editor with the media list hidden.
        square.getView().findViewById(R.id.fab_publish).performLongClick();
        PublishActivity p = openNext(PublishActivity.class, main);
        assertEquals(View.GONE, p.findViewById(R.id.recyclerView).getVisibility());
        // Publishing with no content shows a toast and leaves the 2 seeded posts unchanged.
        click(p, R.id.all_title_right);
        assertEquals(p.getString(R.string.empty_content), ShadowToast.getTextOfLatestToast());
        assertEquals(2, backend.rows("infos").size());
    }
}
