/*
 * Covers the wallet, withdrawal, points and the embedded mall reached from the me screen. purse()
 * and mall() walk from the launched main screen to those activities. backend.credit seeds a
 * balance first. Results are checked against on-screen text, backend rows and the Youzan SDK's
 * sync state. Guests must end at login, both from the purse entry and when the mall page asks for
 * it.
 */
package cn.com.brarelio.area;

import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v7.widget.RecyclerView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import android.widget.EditText;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.MypurseActivity;
import cn.com.brarelio.ui.activity.WithdrawActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.MallActivity;
import cn.com.brarelio.ui.activity.user.IntegralActivity;
import cn.com.brarelio.ui.activity.user.IntegralDetailActivity;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.VideoCommentBody;
import cn.com.brarelio.http.RetrofitUtils;
import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdkx5.YouzanBrowser;
import org.robolectric.Shadows;

import static cn.com.brarelio.area.MessagesTest.me;
import static org.junit.Assert.*;

public class WalletTest extends AppTestCase {
    MypurseActivity purse() {
        MainActivity main = me(launch());
        click(main, R.id.line_purse);
        return openNext(MypurseActivity.class, main);
    }

    static void tab(MypurseActivity p, int i) {
        ((TabLayout) p.findViewById(R.id.tab_layout)).getTabAt(i).select();
        idle();
    }

    @Test
    public void walletShowsBalanceAndTransactionsByTab() {
        // Credits user 1 with 5 before sign-in, giving the ¥5.0 total and the single +5.00 row.
        backend.credit("1", 5, "红包奖励");
        signIn("13800000001");
        MypurseActivity p = purse();
        // The content area must have been laid out with a non-zero height.
        assertTrue(p.findViewById(R.id.layout_content).getHeight() > 0);
        assertEquals("¥5.0", text(p.getWindow().getDecorView(), R.id.total));
        RecyclerView list = p.findViewById(R.id.recyclerView_wallet_details);
        assertEquals("+5.00", text(row(list, 0), R.id.tv_purse_over));
        tab(p, 1);
        // Tab 1 does not list the credit, and refreshing that tab keeps it empty.
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
        p.onRefresh();
        assertEquals(0, ((BaseQuickAdapter<?, ?>) list.getAdapter()).getData().size());
    }

    @Test
    public void guestIsSentToLoginFromThePurse() {
        MainActivity main = me(launch());
        click(main, R.id.line_purse);
        assertEquals(LoginActivity.class.getName(), next(main).getComponent().getClassName());
    }

    @Test
    public void withdrawBindsWechatAndDrawsTheAmount() {
        backend.credit("1", 5, "红包奖励");
        signIn("13800000001");
        MypurseActivity p = purse();
        click(p, R.id.t0_withdraw);
        WithdrawActivity w = openNext(WithdrawActivity.class, p);
        // The checks run in order: empty amount, then the WeChat binding, then a minimum of 1,
        // then the balance of 5. So 0.5 fails the minimum, 6 exceeds the balance, and 2 succeeds.
        click(w, R.id.submit);
        assertEquals("请输入提现金额", ShadowToast.getTextOfLatestToast());
        EditText amount = w.findViewById(R.id.et_withdraw);
        amount.setText("2");
        click(w, R.id.submit);
        assertEquals("绑定微信后才能提现", ShadowToast.getTextOfLatestToast());
        click(w, R.id.rele_bind);
        // Binding stores drawOpenId on user 1.
        assertNotNull(backend.row("users", "1").get("drawOpenId"));
        amount.setText("0.5");
        click(w, R.id.submit);
        assertEquals("提现金额不能少于1元", ShadowToast.getTextOfLatestToast());
        amount.setText("6");
        click(w, R.id.submit);
        assertEquals("提现金额不能超过余额", ShadowToast.getTextOfLatestToast());
        amount.setText("2");
        click(w, R.id.submit);
        assertEquals("提现成功", ShadowToast.getTextOfLatestToast());
        assertTrue(next(w).getBooleanExtra("isFromWithdraw", false));
        // The withdrawal is stored as a transaction of type 2 with the price "2.00".
        assertTrue(backend.rows("txs").stream().anyMatch(x -> x.i("transactionType") == 2 && "2.00".equals(x.s("price"))));
    }

    @Test
    public void withdrawNeedsABalanceOfOneYuan() {
        signIn("13800000001");
        MypurseActivity p = purse();
        click(p, R.id.t0_withdraw);
        // With no balance, the withdraw tap shows a notice dialog instead of opening the form.
        android.app.Dialog d = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(p.getString(R.string.cash_few_1yuan), ((android.widget.TextView) d.findViewById(R.id.notice_tv2)).getText().toString());
    }

    @Test
    public void pointsAndTheirHistory() {
        signIn("13800000001");
        VideoCommentBody body = new VideoCommentBody();
        body.setVideoId("102");
        body.setContent("赞");
        // Commenting on video 102 earns the single point checked on the screens below.
        RetrofitUtils.create(VideoServices.class).comment(body).blockingFirst();
        MainActivity main = me(launch());
        assertEquals("1", text(main.getWindow().getDecorView(), R.id.tv_integral));
        click(main, R.id.layout_integral);
        IntegralActivity points = openNext(IntegralActivity.class, main);
        assertTrue(points.findViewById(R.id.layout_content).getHeight() > 0);
        assertEquals("1", text(points.getWindow().getDecorView(), R.id.tv_text));
        click(points, R.id.tv_menu);
        IntegralDetailActivity detail = openNext(IntegralDetailActivity.class, points);
        assertEquals("1", text(detail.getWindow().getDecorView(), R.id.tv_integral));
        android.support.v7.widget.RecyclerView list = detail.findViewById(R.id.recyclerView_integral_details);
        // Measures unconstrained, then lays out at 1080×5000 px so row 0 gets a holder.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 5000);
        assertEquals("+1积分", text(list.findViewHolderForAdapterPosition(0).itemView, R.id.tv_integral));
    }

    MallActivity mall() {
        // Logs out first, so the sync state checked later comes from this run.
        YouzanSDK.userLogout(null);
        MainActivity main = me(launch());
        click(main, R.id.rl_unbounded_mall);
        MallActivity m = openNext(MallActivity.class, main);
        assertEquals(backend.baseUrl() + "/files/page/index.html?mall=1", ((YouzanBrowser) m.findViewById(R.id.view)).getUrl());
        YouzanBrowser b = m.findViewById(R.id.view);
        android.webkit.WebView w = (android.webkit.WebView) b.getView();
        // Fires onPageFinished by hand, because the shadow WebView does not load the page itself.
        Shadows.shadowOf(w).getWebViewClient().onPageFinished(w, w.getUrl());
        idle();
        return m;
    }

    @Test
    public void mallSignsTheUserIn() {
        signIn("13800000001");
        mall();
        // After the mall page finishes, user 1's row gains a "yz" value.
        assertNotNull(backend.row("users", "1").get("yz"));
        assertTrue(YouzanSDK.isSynced());
    }

    @Test
    public void mallSendsAGuestToLoginWhenThePageAsks() {
        MallActivity m = mall();
        assertTrue(YouzanSDK.isSynced());
        android.webkit.WebView w = (android.webkit.WebView) ((YouzanBrowser) m.findViewById(R.id.view)).getView();
        ((YouzanBrowser.AuthBridge) Shadows.shadowOf(w).getJavascriptInterface("YZAuth")).needLogin();
        idle();
        Intent login = next(m);
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        signIn("13800000002");
        // Returning RESULT_OK after signing in as user 2 leads the mall to set "yz" for that user.
        Shadows.shadowOf(m).receiveResult(login, android.app.Activity.RESULT_OK, null);
        assertNotNull(backend.row("users", "2").get("yz"));
    }
}
