/*
 * Shows the user's subscriptions as a list loaded ten rows per page from
 * SpaceInfoServices.myFriends. init, pull-to-refresh and login events reset to page 1 and replace
 * the list. Scrolling to the end loads the next page and appends it. A failed later page moves the
 * counter back so it can be retried. Tapping a row opens that person's home page and remembers the
 * row. The RefreshSquareEvent received on return then re-fetches only the page holding that row
 * and replaces just that row.
 */
package cn.com.brarelio.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.SubscribeAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.bean.FriendBean;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.event.RefreshSquareEvent;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.utils.ActivityUtils;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 订阅列表
 */
public class SubscribeListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Filled in by SubscribeListFragment_ViewBinding. It is package-private so that class can set
     * it, and init dereferences it, so binding has to happen first.
     */
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private static final String UID = "uid";
    private static final String TYPE = "type";
    private int type = 0;
    private String uid;
    SubscribeAdapter scribeAdapter;
    /**
     * 1-based page counter shared by every list request. onRefresh sets it to 1,
     * onLoadMoreRequested adds one, and getScribeList subtracts one when a later page fails.
     */
    private int page = 1;
    /**
     * Adapter position of the last tapped row. refreshOneItem derives from it both the page to
     * request and the row to replace.
     */
    private int mPosition = 0;
    /**
     * Set by the item click and read, then reset, by onRefreshEvent. It chooses between a
     * single-row refresh and a full refresh.
     */
    private boolean isInArticleDetail = false;
    /**
     * Given to SubscribeAdapter in init. Messages with what 10001 carry an InfosBean in obj.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 10001:
                    InfosBean item = (InfosBean) msg.obj;
                    break;
            }
        }
    };

    //监听详情页返回列表页的刷新消息
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSquareEvent event) {
        // 从个人主页返回，只刷新被点击的那一条
        if (isInArticleDetail) {
            playNetCheck();
            refreshOneItem();
        } else {
            // 其他情况刷新整个列表
            onRefresh();
        }

        // 重置
        isInArticleDetail = false;
    }

    /**
     * Type and uid go into the arguments bundle, where the framework keeps them when it recreates
     * the fragment; onCreate reads them back.
     */
    public static SubscribeListFragment newInstance(int type, String uid) {
        SubscribeListFragment fragment = new SubscribeListFragment();
        Bundle args = new Bundle();
        args.putInt(TYPE, type);
        args.putString(UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playNetCheck();
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            // When the bundle has no uid entry, uid becomes "-1".
            uid = getArguments().getString(UID, "-1");
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(TokenBean event) {
        // 登录状态变化时刷新列表
        onRefresh();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_subscribe_list;
    }

    @Override
    protected void init() {
        Log.e("onCreate", "---init");
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        // scribeAdapter is created only here, so getScribeList and refreshOneItem depend on init
        // having run.
        recyclerView.setAdapter(scribeAdapter = new SubscribeAdapter(mHandler));
        // Attaching to recyclerView lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        scribeAdapter.setOnLoadMoreListener(this, recyclerView);
        scribeAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        scribeAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_subscribed)));
        scribeAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // Position and flag are stored before navigating, so the RefreshSquareEvent that comes on
        // return can refresh only this row.
        scribeAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPosition = position;
            /**跳转到个人主页*/
            isInArticleDetail = true;
            ActivityUtils.openPersonHomePage(getContext(), scribeAdapter.getData().get(position).getFriendsId());
        });
        onRefresh();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * 获取订阅列表
     */
    public void getScribeList() {
        // Requests the current page with a page size of 10. The third argument is passed as it
        // stands.
        doHttp(SpaceInfoServices.class)
                .myFriends(page,
                        10, 4)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List<FriendBean> records = model.getData().getRecords();
                        // Page 1 replaces the adapter's data and later pages append to it, so page
                        // has to be set before this call.
                        if (page == 1) {
                            scribeAdapter.setNewData(records);
                        } else {
                            scribeAdapter.addData(records);
                        }
                        // A short page ends paging: 7 records call loadMoreEnd and stop further
                        // requests. Exactly 10 call loadMoreComplete, so the next scroll asks for
                        // another page, which may come back empty and then end.
                        if (records.size() < 10) {
                            scribeAdapter.loadMoreEnd();
                        } else {
                            scribeAdapter.loadMoreComplete();
                        }
                    } else if (page > 1) {
                        page--;
                        scribeAdapter.loadMoreFail();
                    }
                }, throwable -> {
                    throwable.printStackTrace();
                    if (page > 1) {
                        page--;
                        scribeAdapter.loadMoreFail();
                    }
                });
    }

    /**
     * 刷新一行
     */
    public void refreshOneItem() {
        // 重新请求被点击条目所在的那一页
        final int pageNo = (mPosition / 10) + 1;
        doHttp(SpaceInfoServices.class)
                .myFriends(pageNo,
                        10, 4)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess() && apiModel.getData() != null) {
                        List<FriendBean> list = apiModel.getData().getRecords();
                        // 判断不越位
                        int topIndex = (pageNo - 1) * 10;
                        if (mPosition >= topIndex) {
                            FriendBean bean = list.get(mPosition - topIndex);
                            scribeAdapter.setData(mPosition, bean);
                        }
                    }
                }, Throwable::printStackTrace);
    }

    @Override
    public void onRefresh() {
        Log.e("onCreate", "---onRefresh");
        playNetCheck();
        // Resetting to 1 before fetching makes getScribeList replace the list instead of
        // appending.
        page = 1;
        getScribeList();
        // The spinner is stopped as soon as the request is issued, not when its response arrives.
        swipeRefreshLayout.setRefreshing(false);
    }

    @Override
    public void onLoadMoreRequested() {
        // The counter is raised before the request; getScribeList lowers it again if that page
        // fails.
        page++;
        getScribeList();
    }
}
