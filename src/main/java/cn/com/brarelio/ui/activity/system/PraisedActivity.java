/*
 * Shows a paged list of messages from the message service, ten per page, with pull-to-refresh and
 * load-more. The page field is shared by all three paths: load-more increments it before fetching,
 * refresh resets it to 1, and a failed later page rolls it back. The first load also asks the
 * server to mark all of these messages read. Tapping an entry opens either the video detail or the
 * article detail screen, chosen by the entry's vsType.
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

//点赞
public class PraisedActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {


    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;

    private RelpyMeAdapter adapter;

    /**
     * Page numbers start at 1. getData compares page with 1 to choose between replacing the list
     * and appending to it.
     */
    private int page = 1;
    @Override
    protected int provideRootLayout() {
        return R.layout.activity_reply_me;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.praised));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new RelpyMeAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(1);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemClickListener(this);
        // The page is advanced before the fetch so that getData asks for the next page; if that
        // fetch fails, getData steps page back so a retry asks for the same page again.
        adapter.setOnLoadMoreListener(() -> {
            page++;
            getData(false);
        }, recyclerView);
        // Only this first call passes true, so the mark-all-read request runs once per screen
        // creation and only after a successful first page, never on refresh or load-more.
        getData(true);
        swipeRefreshLayout.setOnRefreshListener(this);


    }


    /**
     * Requests the current page with size 10 and the constant 2. A page with fewer than 10 records
     * ends load-more, while a full page allows another one. Example: 23 records arrive as 10, 10
     * and 3, and the third response calls loadMoreEnd.
     */
    public void getData(boolean setAllMessageRead) {
        doHttp(MessageServices.class).msgPage(page, 10, 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {

                    if (apiModel.isSuccess() && apiModel.getData() != null) {
                        List<MsgEntity> list = apiModel.getData().getRecords();
                        // Page 1 replaces the adapter data, which also serves the refresh path;
                        // any later page is appended to what is already shown.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        if (setAllMessageRead){
                            setAllMessageRead();
                        }

                        Log.e("onRefresh11", "请求数据--" + page);

                    } else if (page > 1) {
                        // An unsuccessful or empty response on a later page undoes the increment
                        // and shows the load-more failure; on page 1 only the refresh indicator is
                        // reset.
                        page--;
                        adapter.loadMoreFail();
                    }
                    swipeRefreshLayout.setRefreshing(false);

                }, throwable -> {
                    // The rollback only happens above page 1, so page never drops below 1; the
                    // load-more failure state is shown in either case.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onRefresh() {
        // Resetting page to 1 makes getData replace the list. The indicator is turned off at once
        // here, and the response handler turns it off again when it arrives.
        page = 1;
        getData(false);
        swipeRefreshLayout.setRefreshing(false);//结束刷新
        Log.e("onRefresh11", "刷新--" + page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The position indexes the adapter's own data list, whose items are the MsgEntity records
        // set by getData.
        startPage((MsgEntity) adapter.getData().get(position));

    }

    private void setOneMsgRead(MsgEntity msgEntity) {
        int infoType = msgEntity.getVsType();
        String id = "";
        if (infoType == 1) {
            id = msgEntity.getVideoId();
        } else if (infoType == 2) {
            id = msgEntity.getSpaceInfoId();
        }
        int finalInfoType = infoType;
        String finalId = id;
        doHttp(MessageServices.class).signRead(msgEntity.getId(), 2)
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        if (!(boolean) apiModel.getData()) {
                            ToastUtils.showT(this, "设置消息已读失败！");
                        } else {
                            startPage(finalInfoType, finalId);
                        }
                    }
                }, throwable -> {
                    ToastUtils.showT(this, "设置消息已读失败！");
                    throwable.printStackTrace();
                });
    }
    /**
     * Marks every message read using the same constant 2. A false result or an error only produces
     * a toast and leaves the list untouched.
     */
    private void setAllMessageRead() {
        doHttp(MessageServices.class).signReadAll(2)
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        if (!(boolean) apiModel.getData()) {
                            ToastUtils.showT(this, "设置消息已读失败！");
                        }
                    }
                }, throwable -> {
                    ToastUtils.showT(this, "设置消息已读失败！");
                    throwable.printStackTrace();
                });
    }

    /**
     * vsType 1 takes the video id and vsType 2 the space-info id; any other value keeps an empty
     * id, which the overload below then ignores.
     */
    private void startPage(MsgEntity msgEntity) {
        int infoType = msgEntity.getVsType();
        String id = "";
        if (infoType == 1) {
            id = msgEntity.getVideoId();
        } else if (infoType == 2) {
            id = msgEntity.getSpaceInfoId();
        }
        startPage(infoType, id);
    }

    /**
     * Type 1 opens the video screen with the id under the key videoId. Type 2 opens the article
     * screen with the key InfoId, through the base class's startActivity(Class, Intent). Any other
     * type opens nothing.
     */
    private void startPage(int infoType, String infoId) {

        if (infoType == 1) {
            startActivity(new Intent(this, VideoDetailsActivity.class).putExtra("videoId", infoId));
        } else if (infoType == 2) {
            Intent intent = new Intent();
            intent.putExtra("InfoId", infoId);
            startActivity(ArticleDetailActivity.class, intent);
        }

    }
}
