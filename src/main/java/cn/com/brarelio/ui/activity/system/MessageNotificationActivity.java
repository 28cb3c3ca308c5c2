/*
 * Lists system messages ten per request, with pull-to-refresh, load-more paging, swipe-to-delete
 * and a menu action that clears all messages. The page field is shared by every path: onRefresh
 * resets it to 1, onLoadMoreRequested raises it, and getData steps it back when a later page
 * fails. A tapped row opens MessageDetailActivity with its MessageBean as an extra, and coming
 * back through onRestart reloads from page one. Deletions go through removeSystemMsg, where an
 * empty id clears everything and a position removes one row locally.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.MessageNotificationAdapter;
import cn.com.brarelio.api.MessageServices;
import cn.com.brarelio.bean.MessageBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 消息模块中的系统信息列表
 */
public class MessageNotificationActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener,
        SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.OnItemClickListener {

    /**
     * Created in initView, which init calls before getData, so the callbacks that touch it run
     * after it exists.
     */
    private MessageNotificationAdapter adapter;
    /**
     * One-based number of the last requested page; the response callbacks also read it to choose
     * between replacing and appending.
     */
    private int page = 1;
    SwipeMenuRecyclerView swipeRecyclerView;
    SwipeRefreshLayout swipeRefreshLayout;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_message_notification;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.system_information));
        // A logged-out user is sent to login instead of clearing; -1 is passed as the position
        // because the clear-all path never reads it.
        setTextMenu(getString(R.string.clear_empty), view -> {
            if (!UserHelper.isLogin()) {
                startActivity(LoginActivity.class);
            } else {
                //清空
                removeSystemMsg("", -1);
            }
        });
        initView();
        getData();
    }

    private void initView() {
        adapter = new MessageNotificationAdapter();
        swipeRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // 设置侧滑菜单创建器。
        swipeRecyclerView.setSwipeMenuCreator(new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu, SwipeMenu rightMenu, int viewType) {
                LogUtils.test("viewType===" + viewType);
                // Only rows of view type 2 get a right-side delete button, 60dp wide and 100dp
                // tall; other rows have no swipe menu.
                if (viewType == 2) {
                    int width = ScreenUtils.dip2px(60);
                    int height = ScreenUtils.dip2px(100);

                    SwipeMenuItem addItem = new SwipeMenuItem(MessageNotificationActivity.this);
                    addItem.setWidth(width);
                    addItem.setHeight(height);
                    addItem.setText(R.string.delete);
                    addItem.setBackground(R.drawable.slide_delete_bg);
                    addItem.setTextSize(14);
                    addItem.setTextColor(Color.WHITE);
                    rightMenu.addMenuItem(addItem);
                }
            }
        });
        // 设置菜单Item点击监听器。
        swipeRecyclerView.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                menuBridge.closeMenu();
                int aPosition = menuBridge.getAdapterPosition();
                // The adapter position is used directly as an index into the adapter's data list.
                MessageBean messageBean = adapter.getData().get(aPosition);
                String toUid = messageBean.getToUid();
                //判断0是对所有人发的系统消息，所有人都能收到，对0的不能删除
                if (String.valueOf(0).equals(toUid)) {
                    ToastUtils.showT(MessageNotificationActivity.this, "该条系统消息不支持删除。");
                } else {
                    //删除选中条目
                    removeSystemMsg(messageBean.getId(), aPosition);
                }
            }
        });
        swipeRecyclerView.setAdapter(adapter);

        // Passing the recycler view lets the adapter call onLoadMoreRequested when the list is
        // scrolled to its end.
        adapter.setOnLoadMoreListener(this, swipeRecyclerView);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        // Reloads page one each time the activity comes back from being stopped, so a deletion
        // made on the detail screen shows up in the list.
        onRefresh();
    }

    /**
     * 删除系统消息
     *
     * @param id     传入ID为""全部删除，传入指定ID删除指定
     * @param aPosition 位置
     */
    private void removeSystemMsg(String id, int aPosition) {
        //删除指定，""为全部删除
        doHttp(MessageServices.class).removeSitemsg(id).subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        if (apiModel.getData()) {
                            // An empty id means the clear-all request, so the list is reloaded;
                            // otherwise only the row at aPosition is removed from the local data,
                            // without refetching. When the server answers false or the call fails,
                            // nothing changes locally.
                            if (TextUtils.isEmpty(id)) {
                                ToastUtils.showT(MessageNotificationActivity.this, "清空完毕！");
                                onRefresh();
                            } else {
                                adapter.getData().remove(aPosition);
                                adapter.notifyDataSetChanged();
                            }
                        } else {
                            ToastUtils.showT(MessageNotificationActivity.this, "删除失败！");
                        }
                    }
                }, throwable -> {
                    ToastUtils.showT(MessageNotificationActivity.this, "删除失败！");
                    throwable.printStackTrace();
                });
    }

    /**
     * 分页获取系统消息，登录时获取个人系统消息
     */
    public void getData() {
        (UserHelper.isLogin() ? doHttp(MessageServices.class).sys_userMsg(page, 10)
                : doHttp(MessageServices.class).systemMsg(page, 10))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    // A successful response with non-null data fills the list. A failed or empty
                    // response on page 1 leaves the list as it was, while on a later page it steps
                    // page back so the next load-more retries the same page.
                    if (apiModel.isSuccess() && apiModel.getData() != null) {
                        List<MessageBean> list = apiModel.getData().getRecords();
                        LogUtils.test("list===" + list);
                        // Page 1 replaces the data; later pages append to it.
                        if (page == 1) {
                            adapter.setNewData(list);
                        } else {
                            adapter.addData(list);
                        }
                        // Fewer than ten records marks the end. For example, 7 records stop
                        // further load-more, while exactly 10 keep it open even if the next page
                        // turns out to be empty.
                        if (list.size() < 10) {
                            adapter.loadMoreEnd();
                        } else {
                            adapter.loadMoreComplete();
                        }
                        Log.e("onRefresh11", "请求数据--" + page);
                    } else if (page > 1) {
                        page--;
                        adapter.loadMoreFail();
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }, throwable -> {
                    // On an error, page is stepped back only when above 1; for example, a failed
                    // page 3 returns to 2, so the next load-more asks for 3 again.
                    if (page > 1) {
                        page--;
                    }
                    adapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onLoadMoreRequested() {
        // page is raised before the request, and getData lowers it again if that page fails.
        page++;
        getData();
        Log.e("onRefresh11", "加载更多--" + page);
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes getData replace the list rather than append. The spinner is hidden
        // right away here, and again when the response arrives.
        page = 1;
        getData();
        swipeRefreshLayout.setRefreshing(false);
        Log.e("onRefresh11", "刷新--" + page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        // The adapter parameter shadows the field. getItem returns the tapped MessageBean, which
        // is passed as a Serializable extra under the key that the detail screen reads.
        MessageBean messageBean = (MessageBean) adapter.getItem(position);
        Intent intent = new Intent(this, MessageDetailActivity.class);
        intent.putExtra("MessageBean", messageBean);
        startActivity(intent);
    }
}
