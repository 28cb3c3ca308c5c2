/*
 * Shows the user's points history as a list that pages ten records at a time. It supports
 * pull-to-refresh and load-more at the end of the list. The header shows the total passed in by
 * the caller, not a value fetched here. onRefresh and onLoadMoreRequested change the shared page
 * counter before calling getData. The response then either replaces the list (page 1) or appends
 * to it. A failed load-more lowers page again so the same page is requested next time. Users who
 * are not signed in are sent to LoginActivity and no request is made.
 */
package cn.com.brarelio.ui.activity.user;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.IntegralDetailAdapter;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

public class IntegralDetailActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    View statusBar;
    Toolbar toolbar;
    AppCompatTextView title;
    RecyclerView mRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    TextView mTvIntegralValue;
    /**
     * The page number starts at 1. Load-more raises it before each request, refresh resets it to
     * 1, and a failed load-more lowers it again.
     */
    private int page = 1;
    private IntegralDetailAdapter adapter;
    private int mIntegralValue;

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
        return R.layout.activity_integral_detail;
    }

    @Override
    protected void initializationData(Intent intent) {
        // Falls back to 0 when the caller did not supply the extra.
        mIntegralValue = intent.getIntExtra("integral_value", 0);
    }

    @Override
    protected void init() {
        initBar();
        // The adapter has to exist before getData runs, because the response handler writes into
        // it.
        initRecyclerView();
        mTvIntegralValue.setText(String.valueOf(mIntegralValue));
        getData();
    }

    private void getData() {
        // When the user is not signed in, the login screen opens and the list and refresh state
        // are left unchanged.
        if (!UserHelper.isLogin()) {
            startActivity(LoginActivity.class);
            return;
        }

        // The page size 10 sent here must equal the 10 used in the end-of-list check below.
        doHttp(UserServices.class).getUserIntegralDetailed(page, 10)
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List list = model.getData().getRecords();
                        LogUtils.test("list===" + list);
                        LogUtils.test("list.size===" + list.size());
                        // Page 1, which covers the first load and every refresh, replaces the
                        // whole list. Later pages are appended.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }

                        // A short page means there is no more data. For example, if page 3 returns
                        // 7 records, loadMoreEnd stops further requests. If it returns 10,
                        // loadMoreComplete allows another load-more.
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        Log.e("onRefresh11", "请求数据" + page);
                    } else if (page > 1) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    // Stops the pull-to-refresh spinner after every response, whether it succeeded
                    // or not.
                    swipeRefreshLayout.setRefreshing(false);
                }, e -> {
                    // Network errors use the same rollback. loadMoreFail is called even when the
                    // failure happened on page 1.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                });
    }

    private void initRecyclerView() {
        swipeRefreshLayout.setOnRefreshListener(this);
        mRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        mRecyclerView.setAdapter(adapter = new IntegralDetailAdapter());
        // Load-more requests from the adapter come back to onLoadMoreRequested.
        adapter.setOnLoadMoreListener(this, mRecyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        // Shown by the adapter whenever the list has no records.
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
    }

    private void initBar() {
        statusBar.setLayoutParams(
                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, Math.max(displayHeight, UIUtils.getStatusBarHeight(this))));
        toolbar.setNavigationIcon(R.mipmap.head_left_white);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
                hideSoftInput();
            }
        });
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is raised before the request, and the failure paths in getData undo this if
        // the request fails.
        page++;
        getData();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes getData replace the list instead of appending to it.
        page = 1;
        getData();
    }
}
