/*
 * Shows a paged, pull-to-refresh list of posts loaded from SpaceInfoServices.infos ten at a time,
 * filtered by the type and uid passed in through newInstance. The page field is shared by the
 * loading paths: onRefresh and makeFriend set it to 1, onLoadMoreRequested increments it, and
 * getData rolls it back when a request fails. Item and child clicks open the detail, publish or
 * login screens, or call the delete, follow and praise endpoints, then patch the adapter rows in
 * place. An item click records mPosition so that refreshOneItem can later reload just that row
 * when a RefreshSquareEvent arrives. The adapter is given mHandler, and messages it posts raise
 * play counts through addPlayNum.
 */
package cn.com.brarelio.ui.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.ArticleAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.event.RefreshSquareEvent;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.PublishActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.ArticleDetailActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ArticleListFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {
    public static final String TAG = "ArticleListFragment";

    /**
     * Argument keys written by newInstance and read back in onCreate.
     */
    private static final String TYPE = "type";
    private static final String UID = "uid";
    RecyclerView recyclerView;
    FloatingActionButton mFabTop;
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * 1-based page number of the next infos request. A failed request decrements it so that a
     * retry asks for the same page again.
     */
    private int page = 1;
    /**
     * Adapter index of the item last opened from the list. refreshOneItem uses it to work out
     * which page and row to reload.
     */
    private int mPosition = 0;
    /**
     * Chooses between reloading one row and reloading the whole list when a RefreshSquareEvent
     * arrives.
     */
    private boolean isInArticleDetail = false;

    private int type;
    private String uid;

    /**
     * Delivered on the main thread, because isUseEventBus returns true and BaseFragment therefore
     * registers this fragment on the default EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSquareEvent event) {
        Log.e("onRefreshEvent","刷新圈子状态");
        if(isInArticleDetail){
            playNetCheck();
            refreshOneItem();
        }else {
            onRefresh();
        }
        // Cleared after each event, so the next event does a full refresh unless the flag is set
        // again.
        isInArticleDetail = false;
    }

    /**
     * Stores type and uid in the arguments Bundle so that they survive fragment recreation.
     * onCreate reads them back.
     */
    public static ArticleListFragment newInstance(int type, String uid) {
        ArticleListFragment articleListFragment = new ArticleListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TYPE, type);
        bundle.putString(UID, uid);
        articleListFragment.setArguments(bundle);
        return articleListFragment;
    }

    /**
     * super.onCreate runs first, so BaseFragment has already registered the EventBus subscriber.
     * With no arguments, type stays 0 and uid stays null. With arguments but no uid, uid becomes
     * "-1".
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        playNetCheck();
        if (getArguments() != null) {
            type = getArguments().getInt(TYPE);
            uid = getArguments().getString(UID, "-1");
        }
    }

    /**
     * Runs the first time the fragment is both visible and prepared. It reloads from page 1 and
     * jumps to the top of the list.
     */
    @Override
    protected void onLazyLoad() {
        super.onLazyLoad();
        onRefresh();
        recyclerView.scrollToPosition(0);
    }

    /**
     * Any TokenBean posted on the bus reloads the list from page 1.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(TokenBean tokenBean) {
        onRefresh();
    }

    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    /**
     * BaseFragment.onCreateView inflates this layout before binding views and calling init.
     */
    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_article_list;
    }

    /**
     * Created in init. Every request callback below assumes init has already run.
     */
    ArticleAdapter articleAdapter;

    /**
     * BaseFragment calls this after view binding, so recyclerView, mFabTop and swipeRefreshLayout
     * are already set. The adapter must be attached before setOnLoadMoreListener, which is given
     * the same RecyclerView.
     */
    @Override
    protected void init() {
        initListener();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(articleAdapter = new ArticleAdapter(mHandler,false));
        articleAdapter.setOnLoadMoreListener(this, recyclerView);
        articleAdapter.openLoadAnimation(1);
        // Empty-list text depends on type: 1 uses no_subscribed, 2 uses no_posted_updates, and any
        // other type gets no empty view.
        if (type == 1) {
            articleAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_subscribed)));
        } else if (type == 2) {
            articleAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_posted_updates)));
        }
        articleAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // Dispatches on the id of the clicked child view. position indexes
        // articleAdapter.getData().
        articleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                // The delete request is sent only from the dialog's confirm button. Cancel just
                // dismisses the dialog.
                case R.id.tv_delete:
                    //删除
                    new AlertDialog
                            .Builder(requireContext())
                            .setMessage(getString(R.string.confirm_deleting))
                            .setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            delete((articleAdapter.getData().get(position)).getId(), position);
                        }
                    }).show();
                    break;
                case R.id.tv_follow_number:
                    //关注
                    makeFriend(position, articleAdapter.getData().get(position));
                    break;
                case R.id.tv_praiseNum:
                    InfosBean infosBean = articleAdapter.getData().get(position);
                    praise(infosBean.getId(), position);
                    break;
                // A logged-in user opens PublishActivity with the item serialized under the
                // InfosBean simple-name key. Anyone else gets a toast and the login screen.
                case R.id.tv_share:
                    if (UserHelper.isLogin())
                        startActivity(PublishActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
                    else {
                        Toast.makeText(getContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                    break;
                // Opens the detail screen on its comment page, via the choosePage extra, and
                // records mPosition for a later single-row refresh.
                case R.id.tv_commentNum:
                    if (UserHelper.isLogin()) {
                        Intent intent = new Intent(getActivity(), ArticleDetailActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putString("choosePage", "comment");
                        mPosition = position;
                        intent.putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position));
                        intent.putExtras(bundle);
                        startActivity(ArticleDetailActivity.class, intent);
                    } else {
                        Toast.makeText(getContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(getContext(), LoginActivity.class));
                    }
                    break;
            }
        });
        // Opening an item records its index, so a RefreshSquareEvent can refresh just that row.
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            mPosition = position;
            startActivity(ArticleDetailActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
        });
        // Initial load of page 1 as soon as the views are set up.
        onRefresh();
    }

    /**
     * Ties the floating top button and pull-to-refresh to the scroll position, so refresh is only
     * possible when the list sits at its top.
     */
    private void initListener() {
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(@NonNull RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // The cast relies on the LinearLayoutManager set in init. The method returns -1
                // when no item is fully visible, which takes the else branch and shows the button.
                int itemPosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstCompletelyVisibleItemPosition();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    if (itemPosition == 0) {
                        mFabTop.hide();
                        swipeRefreshLayout.setEnabled(true);
                    } else {
                        mFabTop.show();
                        swipeRefreshLayout.setEnabled(false);
                    }
                }
            }
        });
        //回到顶部监听
        mFabTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                recyclerView.scrollToPosition(0);
                mFabTop.hide();
            }
        });
    }

    /**
     * Requires login. The server response carries the new praised state, which refreshPraise
     * applies to the row locally.
     */
    private void praise(String id, int position) {
        if (!UserHelper.isLogin()) {
            Toast.makeText(getContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        doHttp(SpaceInfoServices.class)
                .praise(id)
                .compose(IoMainTransformer.create(this))
                .subscribe(booleanApiModel -> {
                    refreshPraise(booleanApiModel.getData(), position);
                });
    }
    /**
     * Adjusts the count by one from the local value. For example, praiseNum 5 becomes 6 when
     * isPraise is true, or 4 when it is false. Only that row is rebound.
     */
    public void refreshPraise(boolean isPraise,int position){
        InfosBean infosBean = articleAdapter.getData().get(position);
        infosBean.setPraise(isPraise);
        if (isPraise)
            infosBean.setPraiseNum(infosBean.getPraiseNum() + 1);
        else
            infosBean.setPraiseNum(infosBean.getPraiseNum() - 1);
        articleAdapter.notifyItemChanged(position);
    }

    /**
     * Sends action 3 when the author is already followed and 2 otherwise. On response it flips the
     * local flag: isFocus true sends 3 and leaves the flag false.
     */
    private void makeFriend(int position, InfosBean infosBean) {
        doHttp(SpaceInfoServices.class)
                .friends(infosBean.getSpaceVo().getUid(), (infosBean.getSpaceVo().getIsFocus() ? 3 : 2))
                .compose(IoMainTransformer.create(this))
                .subscribe(booleanApiModel -> {
                    LogUtils.e(booleanApiModel.getData());
                    // Flips the local follow state.
                    infosBean.getSpaceVo().setIsFocus(!infosBean.getSpaceVo().getIsFocus());
                    // Resetting page makes getData replace the list rather than append to it.
                    page = 1;
                    getData();
                    // Redraws the flipped follow flag at once, before getData's response replaces
                    // the data.
                    articleAdapter.notifyDataSetChanged();
                });
    }

    /**
     * Shows a deleting progress dialog while the request runs. The row at position is removed only
     * when the server reports success.
     */
    final void delete(String infoId, int position) {
        doHttp(SpaceInfoServices.class)
                .delInfo(infoId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, getString(R.string.deleting)))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        articleAdapter.remove(position);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Requests page `page` with a page size of 10. Page 1 replaces the adapter data and later
     * pages append to it. A page with fewer than 10 records, say 7, calls loadMoreEnd and shows
     * the no-more-content footer. A full page of 10 calls loadMoreComplete so another load can be
     * requested.
     */
    public void getData() {
        doHttp(SpaceInfoServices.class)
                .infos(page, 10, 0, 0, uid, type)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(infosBeanApiModel -> {
                    if (infosBeanApiModel.isSuccess() && infosBeanApiModel.getData() != null) {
                        List<InfosBean> infosBeans = infosBeanApiModel.getData().getRecords();
                        if (page == 1) {
                            articleAdapter.setNewData(infosBeans);
                        } else {
                            articleAdapter.addData(infosBeans);
                        }
                        if (infosBeans.size() < 10) {
                            articleAdapter.loadMoreEnd();
                        } else {
                            articleAdapter.loadMoreComplete();
                        }
                    }
                    // Stops the refresh spinner for successful and unsuccessful responses alike.
                    swipeRefreshLayout.setRefreshing(false);

                }, e -> {
                    // Undoes the increment from onLoadMoreRequested so a retry asks for the same
                    // page. Page 1 is never decremented.
                    if (page > 1) page--;
                    articleAdapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                });
    }

    /**
     * Reloads the page that holds mPosition, using the same page size of 10. For example,
     * mPosition 23 gives itemPage 3 and first 20, and row 23 is replaced with record index 3 of
     * the response.
     */
    public void refreshOneItem() {
        int itemPage = mPosition/10+1;
        doHttp(SpaceInfoServices.class)
                .infos(itemPage, 10, 0, 0, uid, type)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(infosBeanApiModel -> {
                    if (infosBeanApiModel.isSuccess() && infosBeanApiModel.getData() != null) {
                        List<InfosBean> infosBeans = infosBeanApiModel.getData().getRecords();
                        int first = (itemPage-1)*10;
                        if(mPosition >= first)
                            articleAdapter.setData(mPosition,infosBeans.get(mPosition-first));
                    }
                }, e -> {
                    e.printStackTrace();
                });
    }

    /**
     * The network check only shows a toast; the request is sent either way. The spinner is hidden
     * right away, and getData hides it again when the response arrives.
     */
    @Override
    public void onRefresh() {
        playNetCheck();
        page = 1;
        getData();
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * The page is incremented before the request; getData's error path takes it back.
     */
    @Override
    public void onLoadMoreRequested() {
        page++;
        getData();
    }
    /**
     * Raises the local play count by one only when the server returns success with data true, then
     * redraws the whole list.
     */
    private void addPlayNum(InfosBean infosBean){
        doHttp(SpaceInfoServices.class)
                .addPlays(infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if(apiModel.isSuccess() && apiModel.getData()){
                        infosBean.setVideoPlays(infosBean.getVideoPlays() + 1);
                        articleAdapter.notifyDataSetChanged();
                    }
                });
    }

    /**
     * The no-argument Handler binds to the Looper of the thread that creates the fragment. A
     * message with what 10001 must carry an InfosBean in obj.
     */
    public Handler mHandler = new Handler(){
        @Override
        public void handleMessage(@NonNull Message msg) {
            if(msg.what == 10001){
                InfosBean infosBean = (InfosBean)msg.obj;
                addPlayNum(infosBean);
            }
        }
    };

}
