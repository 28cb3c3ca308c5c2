/*
 * Shows the user's collected videos in a paged list with pull-to-refresh. init only sets up views
 * and listeners; the list is first loaded in onResume. onResume and onRefresh reset the shared
 * page counter to 1, and onLoadMoreRequested increments it. Each then calls
 * getVideoCollectionRecord, which replaces the list on page 1 and appends later pages. Tapping a
 * row opens the video's details by its videoId. The iv_click arrow opens a popup whose first
 * option cancels the collect and, on success, removes the row.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.CollectionRecordAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.CollectBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;
import cn.com.brarelio.widget.popupwindow.BottomSelectorsPopupWindow;
import cn.com.brarelio.widget.popupwindow.ShowBottomDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

public class CollectionVideoFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    CollectionRecordAdapter adapter;
    private ShowBottomDialog showdia;
    /**
     * Holds only the records of the most recent response, not every loaded row.
     */
    private List<CollectBean> list;
    private BottomSelectorsPopupWindow bottomSelectorsPopupWindow;

    public static CollectionVideoFragment newInstance() {
        return new CollectionVideoFragment();
    }

    @Override
    protected void init() {
        showdia = new ShowBottomDialog();
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        adapter = new CollectionRecordAdapter();
        // bindToRecyclerView also sets this adapter on the RecyclerView, so no separate setAdapter
        // call is needed.
        adapter.bindToRecyclerView(recyclerView);
        adapter.setOnLoadMoreListener(this, recyclerView);
        adapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemClickListener((adapter, view, position) -> {
            // this.adapter is needed because the lambda's adapter parameter hides the field.
            startActivity(VideoDetailsActivity.class, new Intent().putExtra("videoId", this.adapter.getItem(position).getVideoId()));
        });
        adapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the iv_click child is handled; taps on other child views do nothing.
                if (view.getId()==R.id.iv_click){
                    showCancelCollectDialog(position,view);
                }
            }
        });
    }

    /**
     * Works like the article list's popup: the arrow shows the up icon while open and the down
     * icon after dismiss. The popup is shown at the bottom of the activity's layout_content view.
     */
    private void showCancelCollectDialog(int position,View view) {

        ImageView imageView = ((ImageView) view);
        imageView.setImageResource(R.mipmap.up_gray);
        if (bottomSelectorsPopupWindow != null) {
            bottomSelectorsPopupWindow = null;
        }
        Log.e("PopupWindow", "底部弹窗");
        bottomSelectorsPopupWindow = new BottomSelectorsPopupWindow(getContext(), new String[]{"取消收藏", "取消"}, null, new View.OnClickListener[]{v -> {
            // The videoId is read when the option is clicked, from the row at position then.
            cancelcollect(position, adapter.getItem(position).getVideoId());
            bottomSelectorsPopupWindow.dismiss();
        }, v -> bottomSelectorsPopupWindow.dismiss()}, v -> bottomSelectorsPopupWindow.dismiss());
        bottomSelectorsPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                if (imageView != null) imageView.setImageResource(R.mipmap.down_gray);
            }
        });
        bottomSelectorsPopupWindow.showAtLocation((View) getActivity().findViewById(R.id.layout_content), Gravity.BOTTOM, 0, 0);
    }

    private void showBottomDialog(final int position) {
        final Dialog dialog = new Dialog(getContext(), R.style.DialogTheme);
        dialog.setContentView(View.inflate(getContext(), R.layout.dialog, null));
        Window windows = dialog.getWindow();
        windows.setGravity(Gravity.BOTTOM); // 显示在底部
        windows.setWindowAnimations(R.style.bottom_pop);  // 添加动画
        windows.setLayout(LinearLayout.LayoutParams.MATCH_PARENT, WindowManager.LayoutParams.WRAP_CONTENT);
        dialog.show();

        //取消收藏点击事件
        dialog.findViewById(R.id.tv_take_photo).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                cancelcollect(position, adapter.getItem(position).getVideoId());
                dialog.dismiss();
            }
        });
        //取消点击事件
        dialog.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
    }

    /**
     * Cancels the collect by videoId. The row at position is removed only when the response
     * reports success.
     */
    private void cancelcollect(int position, String videoId) {
        doHttp(VideoServices.class)
                .cancelCollect(videoId).compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        adapter.remove(position);
                        adapter.notifyDataSetChanged();
                    }
                });
    }

    private void getVideoCollectionRecord() {
        // Fetches 10 records for the current page and for the user id from
        // UserHelper.getUserBean(), which must return a user at this point.
        doHttp(VideoServices.class).collects(page, 10, UserHelper.getUserBean().getId()).compose(IoMainTransformer.create(this)).compose(ProgressTransformer.create(this)).subscribe(model -> {
            // The spinner stops before the success check, so it stops after every reply.
            swipeRefreshLayout.setRefreshing(false);
            if (model.isSuccess()) {
                if (model.getData() != null) {

                    list = model.getData().getRecords();
                    if (page == 1) {//当是下拉刷新的时候调用，setNewData()会自动清空之前的列表数据

                        adapter.setNewData(list);

                    } else {
                        adapter.addData(list);

                    }
                    // Fewer than 10 records ends paging; exactly 10 allows another load-more
                    // request.
                    if (list.size() < 10) {
                        adapter.loadMoreEnd();
                    } else {
                        adapter.loadMoreComplete();
                    }
                    adapter.notifyDataSetChanged();
                }
            }
        }, e -> {
            // Restores the page number so that retrying load-more asks for the same page again.
            if (page > 1) page--;
            adapter.loadMoreFail();
            swipeRefreshLayout.setRefreshing(false);
        });


    }

    /**
     * 1-based page counter shared by onRefresh, onResume, onLoadMoreRequested and
     * getVideoCollectionRecord.
     */
    private int page = 1;

    @Override
    public void onLoadMoreRequested() {
        page++;
        getVideoCollectionRecord();

    }


    @Override
    public void onRefresh() {
        page = 1;
        getVideoCollectionRecord();

    }


    /**
     * Every resume resets to page 1 and refetches, replacing the list.
     */
    @Override
    public void onResume() {
        super.onResume();
        page = 1;
        getVideoCollectionRecord();
        // Runs right away, before the asynchronous response arrives, so it only redraws the rows
        // already held.
        adapter.notifyDataSetChanged();
    }


    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_local_list;
    }
}
