/*
 * Shows a paged, pull-to-refresh list of reply messages and opens the related video or article
 * when one is tapped. init sets up the list and its adapter, then loads page 1 with the flag that
 * marks all replies read on the server once that load succeeds. The page field is shared by
 * load-more, refresh and the response handler. Load-more increments it before requesting, refresh
 * resets it to 1, and a failed later page steps it back so the same page is retried. A page that
 * returns fewer than 10 records tells the adapter there is nothing more to load.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.RelpyMeAdapter;
import cn.com.brarelio.api.MessageServices;
import cn.com.brarelio.bean.MsgEntity;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.video.ArticleDetailActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 回复我的
 */
public class ReplyMeActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    private RelpyMeAdapter adapter;
    /**
     * 1-based number of the most recently requested page. getData uses it both to build the
     * request and to decide whether to replace or append the list.
     */
    private int page = 1;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_reply_me;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.reply_to_mine));
        initRecycerView();
        getData(true);
    }

    private void initRecycerView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelpyMeAdapter();
        adapter.setShowReplay(true);
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        // Shown by the adapter whenever the list holds no items, including after an empty first
        // page.
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));

        adapter.setOnItemClickListener(this);
        // Incrementing before the load makes the request ask for the next page; getData undoes the
        // increment if that request fails.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getData(false);
        }, recyclerView);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    /**
     * setAllMessagesReadFlag is true only for the initial load from init. The mark-all-read call
     * therefore runs once per opening of the screen, not on refresh or load-more.
     */
    public void getData(boolean setAllMessagesReadFlag) {
        // The page size of 10 here must match the size check below, or a full page would wrongly
        // end loading.
        doHttp(MessageServices.class).msgPage(page, 10, 1)
                .compose(IoMainTransformer.create(this))
                .subscribe(pageApiModel -> {

                            if (pageApiModel.isSuccess()) {
                                if (pageApiModel.getData() != null) {
                                    List<MsgEntity> replaces = pageApiModel.getData().getRecords();
                                    // Page 1 replaces the list, so a refresh drops any earlier
                                    // pages; later pages are appended.
                                    if (page == 1) {
                                        adapter.setNewData(replaces);
                                    } else {
                                        adapter.addData(replaces);
                                    }

                                    // Example: 10 records on page 3 may mean more exist, so
                                    // loading stays enabled; 7 records mark the end and stop
                                    // further load-more triggers.
                                    if (replaces.size() < 10) {
                                        adapter.loadMoreEnd();
                                    } else {
                                        adapter.loadMoreComplete();
                                    }

                                    Log.e("onRefresh11", "请求数据--" + page);
                                    // The server marks replies as read only after a successful
                                    // load, never when the load fails.
                                    if (setAllMessagesReadFlag)
                                        setAllMessageRead();

                                }
                            } else if (page > 1) {
                                page--;
                                adapter.loadMoreFail();
                            }
                            swipeRefreshLayout.setRefreshing(false);
                        }, throwable -> {
                            // A network or parse error rolls back the page number the same way,
                            // but loadMoreFail runs even on page 1.
                            if (page > 1) {
                                page--;
                            }
                            adapter.loadMoreFail();
                            swipeRefreshLayout.setRefreshing(false);
                            throwable.printStackTrace();
                        }
                );
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData(false);
        // The refresh indicator is turned off here straight away and again when the response
        // arrives.
        swipeRefreshLayout.setRefreshing(false);
        Log.e("onRefresh11", "刷新--" + page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The item is taken by position from the adapter's current data, which covers every page
        // loaded so far.
        MsgEntity replay = (MsgEntity) adapter.getData().get(position);
        startPage(replay);
    }

    // 设置一条消息读
    private void setOneMsgRead(MsgEntity replay) {
        int vsType = replay.getVsType();
        String startType = "";
        if (vsType == 1) {
            startType = replay.getVideoId();
        } else if (vsType == 2) {
            startType = replay.getSpaceInfoId();
        }
        String finalStartType = startType;
        doHttp(MessageServices.class).signRead(replay.getId(),1)
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        if (!model.getData()) {
                            ToastUtils.showT(this, "设置消息已读失败！");
                        } else {// 设置消息成功
                            startPage(vsType, finalStartType);
                        }
                    }
                }, error -> {
                    ToastUtils.showT(this, "设置消息已读失败！");
                    error.printStackTrace();
                });
    }

    // 设置全部消息为读
    private void setAllMessageRead() {
        // Asks the server to mark every reply message as read. A false result or an error only
        // shows a toast and leaves the list unchanged.
        doHttp(MessageServices.class).signReadAll(1)
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        if (!model.getData()) {
                            ToastUtils.showT(this, "设置消息已读失败！");
                        }
                    }
                }, error -> {
                    ToastUtils.showT(this, "设置消息已读失败！");
                    error.printStackTrace();
                });
    }


    /**
     * Picks the id that matches the message's vsType. For any other vsType the id stays empty, and
     * the two-argument overload then opens nothing.
     */
    private void startPage(MsgEntity replay) {
        int vsType = replay.getVsType();
        String startType = "";
        if (vsType == 1) {
            startType = replay.getVideoId();
        } else if (vsType == 2) {
            startType = replay.getSpaceInfoId();
        }
        startPage(vsType, startType);
    }

    private void startPage(int vsType, String startType) {
        if (vsType == 1) {
            // Video ids go under the "videoId" extra; space-info ids go under "InfoId" for the
            // article screen.
            Intent intent = new Intent(this, VideoDetailsActivity.class).putExtra("videoId", startType);
            startActivity(intent);
        } else if (vsType == 2) {
            Intent intent = new Intent();
            intent.putExtra("InfoId", startType);
            startActivity(ArticleDetailActivity.class, intent);

        }
    }


}
