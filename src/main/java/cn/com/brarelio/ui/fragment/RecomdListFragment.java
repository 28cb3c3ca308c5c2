/*
 * Shows a paged, refreshable list of recommended videos, or of one video type's videos when a
 * VideoTypeBean is passed in. newInstance stores the type in the arguments and onCreate reads it
 * back. init builds the layout manager and adapter for the current display mode, loads page 1 and
 * adds the banner header. The page field is shared state: onLoadMoreRequested increments it,
 * onRefresh and init reset it, and each request captures it so that late responses can be matched
 * against it. The refresh spinner is a SwipeRefreshLayout found in the host activity, not in this
 * fragment's own layout.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.RecomdListAdapter;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

/**
 * 推荐
 */
public class RecomdListFragment extends BrarelioHomeBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {

    /**
     * The argument key is the simple class name of VideoTypeBean.
     */
    private static final String ARG_PARAM = VideoTypeBean.class.getSimpleName();
    RecyclerView recyclerView;
    RecomdListAdapter mRecomdAdapter;
    private VideoTypeBean videoTypeBean;
    /**
     * The next page to request, 1-based. Every request asks for 10 items.
     */
    private int page = 1;
    private ProgressDialog progressDialog;
    /**
     * Dismisses the progress dialog when a message whose what is 2000 arrives. Messages with any
     * other what are ignored.
     */
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 2000) {
                dismissDialog();
            }
        }
    };
    private SwipeRefreshLayout mSwipeRefreshLayout;

    public RecomdListFragment() {
        // Required empty public constructor
    }

    public static RecomdListFragment newInstance(VideoTypeBean videoTypeBean) {
        RecomdListFragment fragment = new RecomdListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, videoTypeBean);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            //取出保存的值
            videoTypeBean = (VideoTypeBean) getArguments().getSerializable(ARG_PARAM);
        }
    }

    // Display mode 0 shows two columns, any other mode one column
    private GridLayoutManager getLayouManager() {
        int spanCount = getDispalyMode() == 0 ? 2 : 1;
        return new GridLayoutManager(getContext(), spanCount);
    }

    @Override
    protected void init() {
        // The layout manager and the adapter both receive the current display mode. Running init
        // again after a mode switch therefore rebuilds the list with the new column count.
        recyclerView.setLayoutManager(getLayouManager());
        mRecomdAdapter = new RecomdListAdapter();
        int mode = getDispalyMode();
        mRecomdAdapter.setItemDisplayMode(mode);
        mRecomdAdapter.bindToRecyclerView(recyclerView);
        mRecomdAdapter.setOnLoadMoreListener(this, recyclerView);
        mRecomdAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        mRecomdAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // This lookup goes through the host activity, so the context must be an Activity whose
        // layout contains swipeRefreshLayout. The request callbacks below rely on this field.
        mSwipeRefreshLayout = (SwipeRefreshLayout) ((Activity) requireContext()).findViewById(R.id.swipeRefreshLayout);
        // The reset matters when init runs again from changeViewDisplayMode, so that the rebuilt
        // adapter starts at page 1.
        page = 1;
        getRecommendData();
        initBanner();
        addHeaderView(mRecomdAdapter);
    }

    /**
     * Dismisses the dialog only if it is showing, then drops the reference. Any exception is
     * printed and swallowed.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new dialog on each call. The dialog can be cancelled with back but not by touching
     * outside it, and it is shown only while the activity is not finishing. The context must be an
     * Activity for the cast.
     */
    private void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    protected void scrollTo(int p) {
        recyclerView.scrollToPosition(p);
    }

    /**
     * Reloads the banner and restarts paging at page 1. The page-1 response then replaces the
     * adapter data.
     */
    public void onRefresh() {
        playNetCheck();
        getBannerData();
        page = 1;
        getRecommendData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showDisplayModeIcon();
    }

    /**
     * Flips the display mode and rebuilds the list. Through init, this also refetches page 1 and
     * adds the banner and header again.
     */
    public void changeViewDisplayMode() {
        switchDisplayMode();
        init();
    }

    private void getRecommendData() {
        // Example: a load-more for page 3 is still in flight when the user refreshes. By the time
        // it returns, page is 1, so its result is dropped.
        final int requestPage = page;
        Observable<ApiModel<PageBean<VideoListBean>>> observable;
        // The type-specific list is used only when a type is given and its activity value is not
        // 1. Otherwise, including when no type was passed, the general recommended list is
        // fetched.
        if (videoTypeBean != null && videoTypeBean.getActivity() != 1) {
            observable = doHttp(VideoServices.class).vListByShortVideoType(page, 10, videoTypeBean.getId(), 2);
        } else {
            observable = doHttp(HomePageServices.class).getrecommendId(page, 10);
        }
        observable.compose(IoMainTransformer.create()).subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(ApiModel<PageBean<VideoListBean>> call) {
                if (mRecomdAdapter == null) {
                    return;
                }
                // A failed or data-less response leaves the list and the load-more state
                // untouched. onComplete still stops the spinner.
                if (call.getData() != null && call.isSuccess()) {
                    List<VideoListBean> list = call.getData().getRecords();
                    // The page asked for is kept with the request. A response for a page that is
                    // no longer current is dropped. Page 1 replaces the adapter data; any later
                    // page is appended.
                    if (requestPage != page) {
                        return;
                    }
                    if (requestPage == 1) {
                        mRecomdAdapter.setNewData(list);
                    } else {
                        mRecomdAdapter.addData(list);
                    }

                    // Fewer than 10 records means the last page, so load-more is switched off. A
                    // full page of 10 keeps it on. If the last page holds exactly 10 items, one
                    // more request is made, and it returns fewer.
                    if (list.size() < 10) {
                        mRecomdAdapter.loadMoreEnd();
                    } else {
                        mRecomdAdapter.loadMoreComplete();
                    }
                }
            }

            @Override
            public void onError(Throwable e) {
                // Errors stop the refresh spinner. A failed load-more steps page back and marks
                // the load-more view as failed.
                if (requestPage > 1 && requestPage == page) {
                    page--;
                    mRecomdAdapter.loadMoreFail();
                }
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onComplete() {
                if (mSwipeRefreshLayout.isRefreshing()) {
                    mSwipeRefreshLayout.setRefreshing(false);
                }
            }
        });
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_recomdvideo_list;
    }

    @Override
    public void onLoadMoreRequested() {
        Log.i("RecomdListFragment", "onLoadMoreRequested page=" + page);
        // page is incremented before the request, and the request captures the new value for its
        // callbacks.
        page++;
        getRecommendData();
    }

}
