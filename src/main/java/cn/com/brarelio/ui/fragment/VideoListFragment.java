/*
 * Shows one video category. Each child category of the VideoTypeBean in the arguments becomes an
 * adapter row, and that row's videos are fetched per child id from VideoServices.vListByType.
 * onRefresh reloads the banner and re-requests every child. onVisible and, while the fragment is
 * marked as shown on the home page, onResume both call it. The SwipeRefreshLayout belongs to the
 * host activity and is stopped when any request ends. If onVisible arrives before init has built
 * the adapter, it retries through a main-looper handler that onDestroy clears.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.VideoTypeAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.widget.EmptyView;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class VideoListFragment extends BrarelioHomeBaseFragment {
    /**
     * The argument key is the simple class name of VideoTypeBean.
     */
    private static final String ARG_PARAM = VideoTypeBean.class.getSimpleName();

    RecyclerView recyclerView;
    VideoTypeAdapter videoAdapter;

    private int page = 1;
    private VideoTypeBean videoTypeBean;

    private SwipeRefreshLayout mSwipeRefreshLayout;
    /**
     * Set in onVisible and cleared in onUnVisible. onResume refreshes only while it is true.
     */
    public boolean isHomePageDisplay = false;

    /**
     * Runs only the delayed onVisible retries; onDestroy removes them so none runs afterwards.
     */
    private Handler handler = new Handler(Looper.getMainLooper());

    public static VideoListFragment newInstance(VideoTypeBean typeName) {
        VideoListFragment fragment = new VideoListFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM, typeName);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_video_list;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            videoTypeBean = (VideoTypeBean) getArguments().getSerializable(ARG_PARAM);
        }
    }

    @Override
    protected void init() {
        videoAdapter = new VideoTypeAdapter();
        // Reads the first child's name, so the category must have at least one child here, even
        // though the refresh loops check the children for null.
        videoAdapter.setFisrtLable(videoTypeBean.getChildren().get(0).getTypeName());
        videoAdapter.setItemDisplayMode(getDispalyMode());
        // A grid with span count 1 lays rows out as a single column.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(requireContext(), 1) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };
        recyclerView.setLayoutManager(gridLayoutManager);
        recyclerView.setHasFixedSize(true);
        videoAdapter.bindToRecyclerView(recyclerView);
        // The children become rows before any videos arrive; getVideoData later fills each row by
        // its id.
        videoAdapter.setNewData(videoTypeBean.getChildren());
        Log.i("wangguojing", "init videoTypeBean.getChildren().size()="+ videoTypeBean.getChildren().size());
        videoAdapter.setEmptyView(new EmptyView(requireContext()));
        // Looked up in the activity, not in this fragment's view. It needs the context to be an
        // Activity whose layout has this id.
        mSwipeRefreshLayout = (SwipeRefreshLayout) ((Activity) requireContext()).findViewById(R.id.swipeRefreshLayout);
        addHeaderView(videoAdapter);
    }


    protected void scrollTo(int position) {
        recyclerView.scrollToPosition(position);
    }

    /**
     * 获取数据
     *
     * @param id video_Id
     */
    public void getVideoData(String id) {
        // page is never changed in this class, so each child request fetches the first 10 videos
        // of that child.
        doHttp(VideoServices.class)
                .vListByType(page,
                        10, id)
                .compose(IoMainTransformer.create())
                .subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<PageBean<VideoListBean>> pageBeanApiModel) {
                        Log.i("wangguojing", "getVideoData id="+ id);
                        // With no data the row keeps whatever it showed and the case is only
                        // logged.
                        if (null != pageBeanApiModel.getData()) {
                            videoAdapter.setItemData(id, pageBeanApiModel.getData().getRecords());
                        } else {
                            Log.i("VideoListFragment", "getData is null");
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Both error and completion stop the spinner. With one request per child,
                        // the first request to finish stops it.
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

    public void onRefresh() {
        getBannerData();
        if(videoTypeBean.getChildren()!=null) {
            for (VideoTypeBean bean : videoTypeBean.getChildren()) {
                getVideoData(bean.getId());
            }
        }
    }

    /**
     * Switches the display mode, then re-runs init to build a new adapter in that mode. Because
     * the new adapter starts without videos, every child is fetched again.
     */
    public void changeViewDisplayMode() {
        switchDisplayMode();
        init();
        if(videoTypeBean.getChildren()!=null) {
            for (VideoTypeBean bean : videoTypeBean.getChildren()) {
                getVideoData(bean.getId());
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when the fragment is visible to the user, init has built the adapter, and
        // the fragment is marked as shown on the home page.
        if (getUserVisibleHint() && null != videoAdapter && isHomePageDisplay) {
            onRefresh();
        }
    }

    @Override
    protected void onUnVisible() {
        super.onUnVisible();
        this.isHomePageDisplay = false;
    }

    @Override
    public void onDestroy() {
        handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showDisplayModeIcon();
        this.isHomePageDisplay = true;
        // Before init, videoAdapter is null. This path re-posts onVisible every 100 ms until it
        // exists, and each attempt repeats super.onVisible and showDisplayModeIcon.
        if (null != videoAdapter) {
            onRefresh();
        } else {
            // 视图尚未初始化，稍后重试
            handler.postDelayed(this::onVisible, 100);
        }
    }
}
