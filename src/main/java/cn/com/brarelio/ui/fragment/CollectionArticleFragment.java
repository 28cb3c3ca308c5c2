/*
 * Shows the user's collected articles in a paged list with pull-to-refresh, and lets the user act
 * on each item. init sets up the adapter and loads the first page through onRefresh. onRefresh,
 * onLoadMoreRequested and getData share the page counter: page 1 replaces the list and later pages
 * are appended. Item child clicks lead to follow/unfollow, praise, share, cancel-collect and
 * delete. Each of these sends a request and then updates the adapter row at the clicked position.
 * Both EventBus handlers reload from page 1.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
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
import android.widget.Toast;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.ArticleAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.event.RefreshSquareEvent;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.PublishActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.ArticleDetailActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;
import cn.com.brarelio.widget.popupwindow.BottomSelectorsPopupWindow;

import com.chad.library.adapter.base.BaseQuickAdapter;

import io.reactivex.functions.Consumer;

import java.io.Serializable;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectionArticleFragment extends BaseFragment implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener {

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Created in init with no data, so the list stays empty until getData's first response
     * arrives.
     */
    ArticleAdapter articleAdapter;
    private String uid;
    private int type;
    /**
     * Copied from the "collectpage" argument in onCreate, so it is true when the fragment comes
     * from newInstance and false otherwise.
     */
    private boolean istruecollect;
    /**
     * Holds the popup built by the latest showCancelCollectDialog call, so the popup's own click
     * listeners can dismiss it.
     */
    private BottomSelectorsPopupWindow bottomSelectorsPopupWindow;

    private static final String UID = "uid";
    private static final String TYPE = "type";
    /**
     * Runs on the main thread, so onRefresh can touch the adapter and refresh layout directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onRefreshEvent(RefreshSquareEvent event) {
        onRefresh();
    }

    public static CollectionArticleFragment newInstance() {
        CollectionArticleFragment fragment = new CollectionArticleFragment();
        Bundle args = new Bundle();
        // onCreate reads this flag back into istruecollect.
        args.putBoolean("collectpage", true);
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Each posted TokenBean reloads the list from the first page.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onLogin(TokenBean bean) {
        onRefresh();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built without newInstance, and istruecollect
        // then keeps its default false.
        if (getArguments() != null) {
            istruecollect = getArguments().getBoolean("collectpage");
        }

    }

    @Override
    protected void init() {
        swipeRefreshLayout.setOnRefreshListener(this);
        recyclerView.setLayoutManager(new LinearLayoutManager(requireContext()));
        recyclerView.setAdapter(articleAdapter = new ArticleAdapter(null, true));
        // Passing the RecyclerView lets the adapter call onLoadMoreRequested when the user scrolls
        // to the end of the loaded rows.
        articleAdapter.setOnLoadMoreListener(this, recyclerView);
        articleAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        articleAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        articleAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));

        // position indexes articleAdapter.getData(), and each case reads the item when the click
        // happens.
        articleAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.tv_is_follow:
                    makeFriend(position, articleAdapter.getData().get(position));
                    break;
                case R.id.tv_praiseNum:
                    praise(articleAdapter.getData().get(position).getId(), position);
                    break;
                case R.id.tv_share:
                    // The whole InfosBean goes in as a Serializable extra keyed by its simple
                    // class name; the cast picks the Serializable overload of putExtra.
                    startActivity(PublishActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
                    break;
                case R.id.iv_click:
                    // view here is the tapped iv_click child, which showCancelCollectDialog casts
                    // to ImageView to swap its arrow icon.
                    showCancelCollectDialog(position, view);
                    break;
                case R.id.tv_delete:
                    new AlertDialog.Builder(requireContext())
                            .setMessage(getString(R.string.confirm_deleting)).setNegativeButton(getString(R.string.cancel), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    }).setPositiveButton(getString(R.string.confirm), new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // The item is deleted only after the positive button; the negative
                            // button just closes the dialog.
                            delete(articleAdapter.getData().get(position).getId(), position);
                        }
                    }).show();
                    break;
            }

        });
        articleAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(ArticleDetailActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), (Serializable) articleAdapter.getData().get(position)));
        });

        recyclerView.addOnChildAttachStateChangeListener(new RecyclerView.OnChildAttachStateChangeListener() {
            @Override
            public void onChildViewAttachedToWindow(View view) {
            }

            @Override
            public void onChildViewDetachedFromWindow(View view) {
            }
        });
        // Loads the first page as soon as the views and listeners are ready.
        onRefresh();
    }

    /**
     * While the popup is open, the tapped arrow shows the up icon, and the dismiss listener sets
     * it back to the down icon. The first option cancels the collect and closes the popup; the
     * second option and the outside listener only close it. The popup is shown at the bottom of
     * the activity's layout_content view, so the host activity needs that id.
     */
    private void showCancelCollectDialog(int position, View view) {

        ImageView imageView = ((ImageView) view);
        imageView.setImageResource(R.mipmap.up_gray);
        // The earlier popup is only dereferenced here, not dismissed; each call builds a new one.
        if (bottomSelectorsPopupWindow != null) {
            bottomSelectorsPopupWindow = null;
        }
        Log.e("PopupWindow", "底部弹窗");
        bottomSelectorsPopupWindow = new BottomSelectorsPopupWindow(getContext(), new String[]{"取消收藏", "取消"}, null, new View.OnClickListener[]{v -> {
            cancelCollect(position);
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

    /**
     * A bottom-anchored Dialog inflated from R.layout.dialog, full width and wrap-content height:
     * tv_take_photo cancels the collect at position, and tv_cancel only closes the dialog.
     */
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
                cancelCollect(position);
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
     * Sends the item's id to SpaceInfoServices.collect. The row at position is removed only when
     * the response reports success.
     */
    private void cancelCollect(int position) {
        InfosBean infosBean = articleAdapter.getData().get(position);
        // Builds the service with RetrofitUtils.create and IoMainTransformer.create() without the
        // fragment, unlike the other requests here, which go through doHttp.
        RetrofitUtils.create(SpaceInfoServices.class).collect(infosBean.getId()).compose(IoMainTransformer.create()).subscribe(new Consumer<ApiModel<Boolean>>() {
            @Override
            public void accept(ApiModel<Boolean> booleanApiModel) throws Exception {
                if (booleanApiModel.isSuccess()){
                    articleAdapter.remove(position);
                    articleAdapter.notifyDataSetChanged();
                }
            }
        });
    }


    private void praise(String infoId, int position) {
        // Without a login, no request is sent: a toast appears and LoginActivity opens instead.
        if (!UserHelper.isLogin()) {
            Toast.makeText(requireContext(), getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }
        doHttp(SpaceInfoServices.class)
                .praise(infoId).compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The response's boolean data is taken as the new praised state of the item.
                    refreshPraise(model.getData(), position);
                });
    }


    /**
     * The count is adjusted locally by one, in the direction of the new state. For example,
     * praiseNum 5 becomes 6 when praised is true and 4 when it is false. Only that row is rebound.
     */
    public void refreshPraise(boolean praised, int position) {
        InfosBean info = articleAdapter.getData().get(position);
        info.setPraise(praised);
        if (praised) {
            info.setPraiseNum(info.getPraiseNum() + 1);
        } else {
            info.setPraiseNum(info.getPraiseNum() - 1);
        }
        articleAdapter.notifyItemChanged(position);
    }

    private void makeFriend(int position, InfosBean spaceinfos) {
        doHttp(SpaceInfoServices.class)
                .friends(spaceinfos.getSpaceVo().getUid(), spaceinfos.getSpaceVo().getIsFocus() ? 3 : 2).compose(IoMainTransformer.create(this)).subscribe(model -> {
            LogUtils.e(model.getData());
            // Whatever the response holds, isFocus is flipped locally, so the row's follow state
            // switches on every reply.
            spaceinfos.getSpaceVo().setIsFocus(!spaceinfos.getSpaceVo().getIsFocus());
            articleAdapter.notifyItemChanged(position);
        });
    }

    /**
     * A progress indicator with the given text is shown while the request runs. The row is removed
     * only when the response reports success.
     */
    final void delete(String infoId, int position) {
        doHttp(SpaceInfoServices.class).delInfo(infoId)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, "删除中。。。"))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        articleAdapter.remove(position);
                    }
                });
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public void getData() {
        // Requests page number page with a page size of 10. The later list.size() < 10 check
        // depends on this size.
        doHttp(SpaceInfoServices.class).myCollects(page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        if (model.getData() != null) {
                            List<InfosBean> list = model.getData().getRecords();
                            // A refresh (page 1) replaces the adapter data, and any later page is
                            // appended after the rows already shown.
                            if (page == 1) {
                                articleAdapter.setNewData(list);
                            } else articleAdapter.addData(list);

                            // A short page ends paging. For example, 7 records calls loadMoreEnd,
                            // which shows the no-more-content footer. Exactly 10 records calls
                            // loadMoreComplete, so one more request is allowed even if it returns
                            // nothing.
                            if (list.size() < 10) {
                                articleAdapter.loadMoreEnd();
                            } else {
                                articleAdapter.loadMoreComplete();
                            }
                        }
                    }
                    // The refresh spinner stops after any successful reply, even one that reports
                    // failure or has no data.
                    swipeRefreshLayout.setRefreshing(false);
                }, e -> {
                    // Undoes the increment from onLoadMoreRequested, so the next attempt asks for
                    // the same page again; page 1 stays at 1.
                    if (page > 1) page--;
                    articleAdapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                });
    }


    @Override
    public void onRefresh() {
        page = 1;
        getData();
    }

    /**
     * 1-based page counter shared by onRefresh, onLoadMoreRequested and getData.
     */
    private int page = 1;

    @Override
    public void onLoadMoreRequested() {
        // Incremented before the request; getData's error handler decrements it back if the
        // request fails.
        page++;
        getData();
    }


    @Override
    protected boolean isUseEventBus() {
        return true;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_article_list;
    }

}
