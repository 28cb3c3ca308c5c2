/*
 * Robolectric tests of the message centre and the screens it leads to: the reply list, the like
 * list, the system-notice list, the message detail screen and the customer-service chat. centre
 * makes the second account comment on one video and like another through the Retrofit services,
 * then signs in the first account and opens the centre from the Me tab, so the lists hold those
 * items. notices opens the notice list directly from the Me tab. Assertions check both the bound
 * rows and the backend tables msgs, vcomments and sitemsgs, to confirm what each screen recorded.
 * content and swipeDelete drive the swipe rows of the notice list.
 */
package cn.com.brarelio.area;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.VideoCommentBody;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.FeedBackActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.system.MessageDetailActivity;
import cn.com.brarelio.ui.activity.system.MessageNotificationActivity;
import com.meiqia.meiqiasdk.activity.MQConversationActivity;
import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;
import cn.com.brarelio.ui.activity.system.MessageManagerActivity;
import cn.com.brarelio.ui.activity.system.PraisedActivity;
import cn.com.brarelio.ui.activity.system.ReplyCommentActivity;
import cn.com.brarelio.ui.activity.system.ReplyMeActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;

import static org.junit.Assert.*;

public class MessagesTest extends AppTestCase {
    /** Main screen on the Me tab. */
    static MainActivity me(MainActivity main) {
        // Called only to select the Me page; the same activity is returned so calls can chain as
        // me(launch()).
        MeTabTest.meTab(main);
        return main;
    }

    static View row(Activity a, int pos) {
        // Every screen passed in here keeps its list under the id recyclerView.
        return row((RecyclerView) a.findViewById(R.id.recyclerView), pos);
    }

    /** User 2 comments on video 101 and likes video 103 of user 1; then user 1 opens the message centre. */
    MessageManagerActivity centre() {
        // The comment and the like are made while the second account is signed in, and
        // blockingFirst waits for each call to finish before the account is switched.
        signIn("13800000002");
        VideoCommentBody body = new VideoCommentBody();
        body.setVideoId("101");
        body.setContent("好看");
        RetrofitUtils.create(VideoServices.class).comment(body).blockingFirst();
        RetrofitUtils.create(VideoServices.class).praise("103").blockingFirst();
        // The first account signs in before launch, so the centre loads with the unread items just
        // created.
        signIn("13800000001");
        MainActivity main = me(launch());
        click(main, R.id.line_notic);
        return openNext(MessageManagerActivity.class, main);
    }

    @Test
    public void messageCentreShowsUnreadCounts() {
        MessageManagerActivity c = centre();
        assertEquals("回复我的", text(row(c, 0), R.id.tv_message_type));
        assertEquals("1", text(row(c, 0), R.id.tv_message_number));
        // Row 1 counts the single like from centre. Row 2 is not checked, and row 3 shows 2
        // although nothing in centre adds to it.
        assertEquals("1", text(row(c, 1), R.id.tv_message_number));
        assertEquals("2", text(row(c, 3), R.id.tv_message_number));
    }

    @Test
    public void guestIsSentToLoginFromReplies() {
        MainActivity main = me(launch());
        click(main, R.id.line_notic);
        MessageManagerActivity c = openNext(MessageManagerActivity.class, main);
        row(c, 0).performClick();
        // A guest who taps the replies row is sent to login instead of the reply list.
        assertEquals(LoginActivity.class.getName(), next(c).getComponent().getClassName());
    }

    @Test
    public void repliesToMeAreReadAndOpenTheVideo() {
        MessageManagerActivity c = centre();
        row(c, 0).performClick();
        ReplyMeActivity replies = openNext(ReplyMeActivity.class, c);
        assertEquals("好看", text(row(replies, 0), R.id.tv_replay_to_mine));
        // Opening the reply list marks its one type 1 message as read. The filter counts the msgs
        // rows that have both type 1 and read 1.
        assertEquals(1, backend.rows("msgs").stream().filter(m -> m.i("type") == 1 && m.i("read") == 1).count());
        row(replies, 0).performClick();
        // Tapping the reply passes the commented video's id, the 101 set in centre, as the videoId
        // extra.
        assertEquals("101", next(replies).getStringExtra("videoId"));
    }

    @Test
    public void replyFromAMessageCommentsOnTheVideo() {
        MessageManagerActivity c = centre();
        row(c, 0).performClick();
        ReplyMeActivity replies = openNext(ReplyMeActivity.class, c);
        row(replies, 0).findViewById(R.id.tv_replay).performClick();
        // The intent is kept so that two separate reply screens can be opened from it. The first
        // is submitted empty to get the toast, and the second sends the real reply.
        Intent intent = next(replies);
        click(open(ReplyCommentActivity.class, intent), R.id.all_title_right);
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ReplyCommentActivity reply = open(ReplyCommentActivity.class, intent);
        ((EditText) reply.findViewById(R.id.et_content)).setText("谢谢");
        click(reply, R.id.all_title_right);
        assertTrue(reply.isFinishing());
        // The match requires a non-null targetCommentId, so the text must be stored as a reply to
        // a comment rather than as a plain comment on the video.
        assertTrue(backend.rows("vcomments").stream().anyMatch(x -> "谢谢".equals(x.s("content")) && x.s("targetCommentId") != null));
    }

    @Test
    public void likesReceivedOpenTheVideo() {
        MessageManagerActivity c = centre();
        row(c, 1).performClick();
        PraisedActivity likes = openNext(PraisedActivity.class, c);
        assertEquals("3D小站", text(row(likes, 0), R.id.tv_ower_name));
        // After the like list opens, no type 2 message is left unread.
        assertEquals(0, backend.rows("msgs").stream().filter(m -> m.i("type") == 2 && m.i("read") == 0).count());
        row(likes, 0).performClick();
        assertEquals(VideoDetailsActivity.class.getName(), next(likes).getComponent().getClassName());
    }

    /** The item view of a swipe row, and a tap on its delete menu item. */
    static View content(View row) {
        // The row's item view is child 0 of swipe_content. Detail taps are sent to this child, not
        // to the row.
        return ((ViewGroup) row.findViewById(R.id.swipe_content)).getChildAt(0);
    }

    static void swipeDelete(View row) {
        ViewGroup menu = row.findViewById(R.id.swipe_right);
        // Scrolling by the menu's width exposes the right-side menu as a swipe would; its first
        // child is the delete item. idle lets the deletion and the list refresh run before the
        // caller reads rows.
        row.scrollTo(menu.getWidth(), 0);
        menu.getChildAt(0).performClick();
        idle();
    }

    MessageNotificationActivity notices() {
        MainActivity main = me(launch());
        click(main, R.id.rl_message_notification);
        return openNext(MessageNotificationActivity.class, main);
    }

    @Test
    public void systemMessagesDeleteOneAndClearAll() {
        // The passed notice is created first and the failed one second; the failed notice then
        // shows at row 0.
        backend.approveAuth("1", true);
        backend.approveAuth("1", false);
        signIn("13800000001");
        MessageNotificationActivity n = notices();
        assertEquals("实名认证未通过", text(row(n, 0), R.id.tv_content));
        swipeDelete(row(n, 0));
        // After the delete, sitemsgs holds 3 rows, so the deletion reached the backend; the next
        // row moves up to position 0.
        assertEquals(3, backend.rows("sitemsgs").size());
        assertEquals("实名认证已通过", text(row(n, 0), R.id.tv_content));
        // Row 1 has an empty swipe menu, so it offers no delete item.
        assertEquals(0, ((ViewGroup) row(n, 1).findViewById(R.id.swipe_right)).getChildCount());
        click(n, R.id.all_title_right);
        assertEquals("清空完毕！", ShadowToast.getTextOfLatestToast());
        // Clearing leaves 2 items, and the same number appears in both the list and the sitemsgs
        // table.
        assertEquals(2, ((RecyclerView) n.findViewById(R.id.recyclerView)).getAdapter().getItemCount());
        assertEquals(2, backend.rows("sitemsgs").size());
    }

    @Test
    public void guestSeesBroadcastsAndIsSentToLoginToClear() {
        MainActivity main = me(launch());
        click(main, R.id.line_notic);
        MessageManagerActivity c = openNext(MessageManagerActivity.class, main);
        // For a guest, row 3 still opens the notice list and shows a broadcast, but the clear
        // action in the title bar leads to login.
        row(c, 3).performClick();
        MessageNotificationActivity n = openNext(MessageNotificationActivity.class, c);
        assertEquals("欢迎使用 3D 视频", text(row(n, 0), R.id.tv_content));
        click(n, R.id.all_title_right);
        assertEquals(LoginActivity.class.getName(), next(n).getComponent().getClassName());
    }

    @Test
    public void messageDetailIsReadDeletedAndLeadsToFeedbackAndService() {
        backend.approveAuth("1", true);
        signIn("13800000001");
        MessageNotificationActivity n = notices();
        content(row(n, 0)).performClick();
        MessageDetailActivity d = openNext(MessageDetailActivity.class, n);
        assertEquals("实名认证已通过", text(d.getWindow().getDecorView(), R.id.tv_content));
        // Opening the detail sets readStatus to 2 on the first sitemsgs row addressed to uid "1".
        assertEquals(2, backend.rows("sitemsgs").stream().filter(m -> "1".equals(m.s("toUid"))).findFirst().get().i("readStatus"));
        click(d, R.id.tv_feadback);
        assertEquals(FeedBackActivity.class.getName(), next(d).getComponent().getClassName());
        // Storage permission is granted before the service tap, so the tap goes straight to the
        // chat. The Me tab test below covers the request path.
        Shadows.shadowOf(d.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        click(d, R.id.tv_contact_service);
        assertEquals(MQConversationActivity.class.getName(), next(d).getComponent().getClassName());
        click(d, R.id.all_title_right);
        assertEquals("删除成功！", ShadowToast.getTextOfLatestToast());
        assertTrue(d.isFinishing());
        // Deleting from the detail shows a toast, finishes the screen and leaves 2 rows in
        // sitemsgs.
        assertEquals(2, backend.rows("sitemsgs").size());
    }

    @Test
    public void customerServiceFromTheMeTabAsksForStorageThenOpensTheChat() {
        MainActivity main = me(launch());
        click(main, R.id.rl_online_service);
        // The tap only requests storage permission. The test grants it on the shadow application
        // and then calls onRequestPermissionsResult itself, with the request's own code and
        // permissions and a GRANTED result, which leads the activity to start the chat.
        ShadowActivity.PermissionsRequest request = Shadows.shadowOf(main).getLastRequestedPermission();
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, request.requestedPermissions[0]);
        Shadows.shadowOf(main.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        main.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        Activity chat = openNext(MQConversationActivity.class, main);
        // The chat's input bar is found by position as the third child of the content root. Inside
        // it, child 0 is the text field, child 1 sends and child 2 opens the message form, so a
        // layout change breaks these lookups.
        ViewGroup bar = (ViewGroup) ((ViewGroup) ((ViewGroup) chat.findViewById(android.R.id.content)).getChildAt(0)).getChildAt(2);
        ((EditText) bar.getChildAt(0)).setText("你好");
        bar.getChildAt(1).performClick();
        bar.getChildAt(2).performClick();
        Activity form = openNext(MQMessageFormActivity.class, chat);
        // In the form, child 1 of the content root is the message field and child 3 submits it.
        ViewGroup f = (ViewGroup) ((ViewGroup) form.findViewById(android.R.id.content)).getChildAt(0);
        ((EditText) f.getChildAt(1)).setText("请回电");
        f.getChildAt(3).performClick();
        // Sent messages are read back from the meiqia_stub preferences, where they are stored as a
        // JSON array under messages; form submissions are stored under forms.
        SharedPreferences sp = chat.getSharedPreferences("meiqia_stub", 0);
        assertEquals("[\"你好\"]", sp.getString("messages", ""));
        assertTrue(sp.getString("forms", "").contains("请回电"));
    }
}
