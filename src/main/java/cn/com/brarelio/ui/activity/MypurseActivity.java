/*
 * Wallet screen that shows the account balance and a paged transaction list filtered by the
 * selected tab. init sets up the status-bar spacer, toolbar, adapter, pull-to-refresh and tab
 * listener, then loads the balance and the first page. page and tabPosition are shared by the tab
 * listener, load-more, refresh and onResume, and each of these calls getPurseData with tabPosition
 * + 1 as the list type. The withdraw button either shows a low-balance dialog or opens
 * WithdrawActivity with the balance as a string.
 */
package cn.com.brarelio.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.support.design.widget.TabLayout;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.MypurseAdapter;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.WalletdetailsBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 我的钱包页面
 */
public class MypurseActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {


Dialog activeDialog;
    View statusBar;
    Toolbar toolbar;
    AppCompatTextView title;
    TextView total;
    ImageView withdraw;
    TabLayout tabLayout;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private MypurseAdapter adapter;
    /**
     * 1-based number of the last requested page; it is reset to 1 whenever the list should be
     * replaced.
     */
    private int page = 1;
    /**
     * Latest balance from the server; it decides whether the withdraw button shows the dialog or
     * opens WithdrawActivity.
     */
    private double balance = 0;
    /**
     * When true, onResume reloads the balance and page 1. getPurseData sets it back to true after
     * each successful load, so once data has loaded, later resumes reload.
     */
    private boolean isFromWithdraw = true;

    /**
     * 获取参数
     */
    @Override
    protected void initializationData(Intent bundle) {
        // Defaults to true when the extra is absent.
        isFromWithdraw = bundle.getBooleanExtra("isFromWithdraw",true);
        Log.e("onRefresh11", "--initial是--"+isFromWithdraw );
        super.initializationData(bundle);
    }

    @Override
    protected void init() {
        initBar();
        initView();
        getUsrewallet(); // 获取用户钱包总余额
        // Tabs are zero-based but the service type is 1-based, so the first tab requests type 1.
        getPurseData(tabPosition + 1); // 已选中的第一个tab的列表
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MypurseAdapter();
        recyclerView.setAdapter(adapter);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        swipeRefreshLayout.setOnRefreshListener(this);
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Switching tabs restarts at page 1, so the response replaces the list rather than
                // appending to it.
                page = 1;
                tabPosition = tab.getPosition();
                getPurseData(tabPosition + 1);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });

    }

    /**
     * 初始化bar
     */

    private void initBar() {
        // The spacer fills the width (-1 is MATCH_PARENT). Its height is the larger of
        // displayHeight and the measured status-bar height.
        statusBar.setLayoutParams(new LinearLayout.LayoutParams(-1, Math.max(displayHeight, UIUtils.getStatusBarHeight(this))));
        toolbar.setNavigationIcon(R.mipmap.head_left_white);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                MypurseActivity.this.hideSoftInput();
            }
        });
        title.setText(getString(R.string.my_purse));
    }

    /**
     * 获取我的钱包页顶部大字数据
     */
    private void getUsrewallet() {
        doHttp(UserServices.class)
                .getAccountById()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // Shows the balance through the format_wallet string and keeps the number for
                    // the withdraw check.
                    WalletdetailsBean wallet = model.getData();
                    balance = wallet.getBalance();
                    String tex = String.valueOf(wallet.getBalance());
                    total.setText(String.format(getString(R.string.format_wallet), tex));
                    Log.e("getUsrewallet: ", "余额" + balance);
                });
    }

    //根据最上面tab是那个type 获取不同列表类型
    private int tabPosition;

    /**
     * Requests 10 records of type i for the current page. Page 1 replaces the adapter's data and
     * later pages append. A page with fewer than 10 records ends load-more (7 records stops
     * paging, exactly 10 allows another request).
     */
    public void getPurseData(int i) {
        doHttp(UserServices.class)
                .getAccountTransactionPage(page, 10, i)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List data = model.getData().getRecords();
                        if (page == 1)
                            adapter.setNewData(data);
                        else
                            adapter.addData(data);
                        if (data.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        isFromWithdraw = true;
                        Log.e("onRefresh11", "请求数据" + page);
                    }
                    // Refreshing stops after both successful and unsuccessful responses; an
                    // unsuccessful model leaves the load-more state as it was.
                    swipeRefreshLayout.setRefreshing(false);
                }, error -> {
                    // On error the page counter steps back, but never below 1, so the next
                    // load-more asks for the same page again.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    error.printStackTrace();
                });
    }

    /**
     * Only t0_withdraw is handled. When equalBigDecimal(balance, 1) is true, the low-balance
     * dialog opens; otherwise WithdrawActivity receives the balance as the string extra "balance".
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.t0_withdraw:
                if (equalBigDecimal(balance, 1)) {
                    notifiDialog();
                } else {
                    Log.e( "onViewClicked1122",balance+"" );
                    String m = String.valueOf(balance);
                    startActivity(new Intent(MypurseActivity.this, WithdrawActivity.class).putExtra("balance", m));
                }
                break;
        }
    }

    /**
     * 余额不足dialog
     */
    private void notifiDialog() {
        // The dialog ignores outside touches and Back, so only its button closes it. It is kept in
        // activeDialog so the button's listener can dismiss it.
        View view = View.inflate(MypurseActivity.this, R.layout.dialog_overage, null);
        activeDialog = new Dialog(MypurseActivity.this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false); // 不可以用“返回键”取消
        Button notice_yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        TextView dialog_tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView dialog_tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        dialog_tv1.setText(R.string.money_to_few);
        dialog_tv2.setText(R.string.cash_few_1yuan);
        notice_yesbtn.setText(R.string.known);
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });

        activeDialog.show();

        activeDialog.getWindow().getAttributes();
    }


    /**
     * Returns false here and in hasStatusBar, because initBar sets up this screen's own toolbar
     * and status-bar spacer.
     */
    @Override
    protected boolean hasToolBar() {
        return false;
    }

    @Override
    protected boolean hasStatusBar() {
        return false;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_mypurse;
    }


    @Override
    protected void onResume() {
        Log.e("onRefresh11", "是否提现页返回11--" + isFromWithdraw+"--page--"+page);
        // page is reset before the request, so the response replaces the current tab's list
        // instead of appending.
        if (isFromWithdraw) {
            page = 1;
            //刷新余额
            getUsrewallet();
            //刷新数据
            getPurseData(tabPosition + 1);
            Log.e("onRefresh11", "是否提现页返回22--" + isFromWithdraw+"--page--"+page);
            Log.e("onRefresh11", "可见--" + page);
        }

        super.onResume();
    }

    @Override
    public void onLoadMoreRequested() {
        // page is incremented before the request, and getPurseData rolls it back on failure. Each
        // extra page also refreshes the balance.
        page++;
        getPurseData(tabPosition + 1);
        getUsrewallet();
        Log.e("onRefresh11", "加载更多--" + page);
    }

    @Override
    public void onRefresh() {
        // Restarts at page 1 and reloads the balance. The spinner is turned off here at once and
        // again when the response arrives.
        page = 1;
        getPurseData(tabPosition + 1);
        getUsrewallet();
        swipeRefreshLayout.setRefreshing(false);
        Log.e("onRefresh11", "刷新" + page);
    }
}
