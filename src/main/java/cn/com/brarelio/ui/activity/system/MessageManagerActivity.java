package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.MessageManagerAdapter;
import cn.com.brarelio.api.MessageServices;
import cn.com.brarelio.bean.MessageType;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.user.MyFollowAndFansActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class MessageManagerActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener,
        BaseQuickAdapter.OnItemClickListener {

    private MessageManagerAdapter adapter;
    RecyclerView recyclerView;
    SwipeRefreshLayout swipeRefreshLayout;
    private int page = 1;//页数
    private List<MessageType> mDataList;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_message_manager;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.message));
        initView();
        getData();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        getData();
    }

    private void initView() {
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MessageManagerAdapter();
        recyclerView.setAdapter(adapter);
        adapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        adapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_data)));
        adapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        adapter.setOnItemClickListener(this);
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    public void getData() {
        mDataList = new ArrayList<>(4);
        if (UserHelper.isLogin()) {
            getResponseUnreadNum();
        } else {
            MessageType item1 = new MessageType("回复我的");
            MessageType item2 = new MessageType("获赞");
            setData(item1, item2);
        }
    }

    private void getResponseUnreadNum() {
        //获取回复我的和获赞的未读数
        MessageType item1 = new MessageType("回复我的");
        MessageType item2 = new MessageType("获赞");
        doHttp(MessageServices.class)
                .unreadResponseNum()
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    Map map = apiModel.getData();
                    if (map != null) {
                        if (map.containsKey("reply")) {
                            Integer reply = (Integer) map.get("reply");
                            LogUtils.test("回复我的未读消息数=" + reply);
                            if (reply.intValue() > 0) {
                                item1.setNumber(reply);
                            }
                        }
                        if (map.containsKey("praise")) {
                            Integer praise = (Integer) map.get("praise");
                            LogUtils.test("获赞消息数=" + praise);
                            if (praise.intValue() > 0) {
                                item2.setNumber(praise);
                            }
                        }
                    }
                    setData(item1, item2);
                }, throwable -> {
                    setData(item1, item2);
                    ToastUtils.showT(this, "获取回复我的和获赞消息失败！");
                    throwable.printStackTrace();
                });
    }

    private void setData(MessageType item1, MessageType item2) {
        mDataList.add(item1);
        mDataList.add(item2);
        MessageType item3 = new MessageType("新的粉丝");
        mDataList.add(item3);
        getSystemUnreadNum();
    }

    private void getSystemUnreadNum() {
        //系统消息未读数，在系统消息下显示
        MessageType item4 = new MessageType("系统消息");
        doHttp(MessageServices.class)
                .unreadNum()
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.getData() != null) {
                        int data = apiModel.getData().intValue();
                        LogUtils.test("系统未读消息数=" + data);
                        if (data > 0) {
                            item4.setNumber(apiModel.getData());
                        }
                    }
                    mDataList.add(item4);
                    adapter.setNewData(mDataList);
                }, throwable -> {
                    mDataList.add(item4);
                    adapter.setNewData(mDataList);
                    ToastUtils.showT(this, "系统未读消息失败！");
                    throwable.printStackTrace();
                });
    }

    @Override
    public void onRefresh() {
        page = 1;
        getData();
        swipeRefreshLayout.setRefreshing(false);
        Log.e("onRefresh11", "刷新--" + page);
    }

    @Override
    public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
        MessageType item = (MessageType) adapter.getItem(position);
        LogUtils.test("item==" + item);
        switch (item.getTypeName()) {
            case "系统消息"://系统消息
                startActivity(new Intent(this, MessageNotificationActivity.class));
                break;
            case "回复我的"://回复我的
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(new Intent(this, ReplyMeActivity.class));
                break;
            case "获赞"://获赞
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(new Intent(this, PraisedActivity.class));
                break;
            case "新的粉丝":
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(MyFollowAndFansActivity.class,
                        new Intent().putExtra("userId", UserHelper.getUserBean().getSpace().getId())
                                .putExtra("userName", UserHelper.getUserBean().getNickname())
                                .putExtra("pageType", MyFollowAndFansActivity.TYPE_FAN));
                break;
        }
    }
}
