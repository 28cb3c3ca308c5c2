/*
 * Shows the user's watch history from the server in pages of ten. It supports pull-to-refresh,
 * load-more, a swipe menu that deletes one record, and an edit mode that deletes many. Records are
 * held in two lists, the adapter's data and mList, and both contain the same bean objects, so
 * selection flags set through mList are on the beans the adapter shows. Both delete paths go
 * through deleteDialog, send MassDeleteRecord a comma-separated id string, and then remove the
 * rows from both lists by position. The page field drives getWatchRecord: page 1 replaces the data
 * and higher pages append.
 */
package cn.com.brarelio.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.WatchRecordAdapter;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.UserRecordBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * description: 观看记录
 */
public class WatchRecordActivity extends BaseActivity implements BaseQuickAdapter.RequestLoadMoreListener, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    /**
     * 观看记录
     */
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;
    /**
     * Rows come from WatchRecordAdapter, and the swipe menu set up in initRecyrlerView adds one
     * delete button to each row.
     */
    @BindView(R.id.recyclerView_today)
    SwipeMenuRecyclerView recyclerViewToday;

    /**
     * The bottom bar holding select-all and delete; editclick shows it in edit mode and hides it
     * otherwise.
     */
    @BindView(R.id.watchrecord_btnslinear)
    LinearLayout btnslinear;
    @BindView(R.id.record_allselectbtn)
    Button allselectbtn;
    @BindView(R.id.record_deletebtn)
    Button deletebtn;

    private WatchRecordAdapter recordTodayAdapter;
    /**
     * A 1-based page index sent to the records call. Page 1 replaces the list and higher pages
     * append to it.
     */
    private int page = 1;
    /**
     * Kept index-aligned with the adapter data: each load and each delete updates both lists. The
     * edit-mode delete therefore uses selected mList indices directly as adapter positions.
     */
    private List<UserRecordBean> mList = new ArrayList<>();
    Dialog deleteDia;
    @Override
    protected int provideRootLayout() {
        return R.layout.activity_watch_record;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.watch_history));
        // The menu text starts as "edit", and editclick switches it to "cancel" and back.
        setTextMenu(R.string.edit, v -> editclick());
        initRecyrlerView();

        deletebtn.setOnClickListener(this);
        allselectbtn.setOnClickListener(this);
        // Loads the first page, since page starts at 1.
        getWatchRecord();

        recordTodayAdapter.notifyDataSetChanged();
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initRecyrlerView() {
        recordTodayAdapter = new WatchRecordAdapter(this);
        recordTodayAdapter.setOnItemClickListener((adapter, view, position) -> {
            startActivity(VideoDetailsActivity.class, new Intent().putExtra("videoId", recordTodayAdapter.getData().get(position).getVideo().getId()));
        });
        SwipeMenuCreator mMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu swipeLeftMenu, SwipeMenu swipeRightMenu, int viewType) {

                // Each delete button is 60 by 74 dp converted to pixels. Only the right-hand menu
                // gets an item; the left menu stays empty.
                int width = ScreenUtils.dip2px(60f);
                int height = ScreenUtils.dip2px(74f);
                LogUtils.test("viewType===" + viewType);
                SwipeMenuItem deleteItem = new SwipeMenuItem(WatchRecordActivity.this);
                deleteItem.setWidth(width);
                deleteItem.setHeight(height);
                deleteItem.setText(R.string.delete);
                deleteItem.setBackground(R.drawable.slide_delete_bg);
                deleteItem.setTextSize(14);
                deleteItem.setTextColor(Color.WHITE);
                swipeRightMenu.addMenuItem(deleteItem);
            }
        };
        recyclerViewToday.setSwipeMenuCreator(mMenuCreator);
        recyclerViewToday.setSwipeMenuItemClickListener(new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // Mode 2 makes deleteDialog treat the position as a single index. No id string is
                // passed because DeleteRecord looks the id up itself.
                menuBridge.closeMenu();
                int adapterPosition = menuBridge.getAdapterPosition();
                deleteDialog(null,adapterPosition,2);
            }
        });
        recyclerViewToday.setLayoutManager(new LinearLayoutManager(this));
        recyclerViewToday.setAdapter(recordTodayAdapter);
        recordTodayAdapter.setOnLoadMoreListener(this, recyclerViewToday);
        recordTodayAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        recordTodayAdapter.setEmptyView(new EmptyView(this)
                .setErrorMsg(getString(R.string.no_data)));
        recordTodayAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
    }

    /**
     * Does nothing while mList is empty, so edit mode cannot open on an empty list. Entering edit
     * mode shows the bar, switches the menu text to "cancel", shows the check boxes and clears
     * every selection. Leaving edit mode hides them and resets the select-all label.
     */
    private void editclick() {//编辑
        if (mList.size()==0){
            return;
        }

        if (btnslinear.getVisibility()==View.GONE){
            btnslinear.setVisibility(View.VISIBLE);//打开底部选项条
            setTextMenuNoclick(R.string.cancel);
            recordTodayAdapter.setcheckVisible(true,false);

             for (int i=0;i<mList.size();i++){//未选中状态
                mList.get(i).setIsselect(0);
             }
            Log.e("editclick111","取消长度"+mList.size());
        }else {//取消编辑
            btnslinear.setVisibility(View.GONE);
            setTextMenuNoclick(R.string.edit);

            recordTodayAdapter.setcheckVisible(false,false);
            Log.e("editclick111","编辑长度"+mList.size());

            allselectbtn.setText("全选");
        }
        recordTodayAdapter.notifyDataSetChanged();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.record_allselectbtn://全选
                // The label also serves as the state. While it reads "全选", a press marks every
                // record with 1 and flips the label; otherwise every record is set back to 0.
                if ("全选".equals(allselectbtn.getText())) {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsselect(1);
                    }
                    allselectbtn.setText("全不选");
                }else {
                    for (int i = 0; i < mList.size(); i++) {
                        mList.get(i).setIsselect(0);
                    }
                    allselectbtn.setText("全选");
                }
                recordTodayAdapter.notifyDataSetChanged();
                break;
            case R.id.record_deletebtn://删除
                // idlist keeps the mList indices for the later removal, and idList keeps the
                // server ids joined by commas. For example, selected records at indices 0 and 2
                // with ids 12 and 40 give "12,40" and [0, 2].
                List<Integer> idlist = new ArrayList<Integer>();//保存选中的更新notify
                String idList = "";
                for (int i = 0; i < mList.size(); i++) {
                    UserRecordBean user = mList.get(i);
                    if (user.getIsselect()==1){//选中状态
                        if (idList.length()==0){
                            idList  = user.getId()+"";
                        }else {
                            idList += "," + user.getId();
                        }
                        idlist.add(i);//保存角标
                    }
                }
                if (idList =="") {
                    Toast.makeText(this, "请选择要删除的播放记录", Toast.LENGTH_SHORT).show();
                    return;
                }

                deleteDialog(idList,idlist,1);

                break;
        }
    }
    /**
     * Shared confirmation for both delete paths. When i is 1, idList and a List<Integer> of
     * indices go to deleteMethod; any other i means idlist is a boxed Integer position for
     * DeleteRecord. notice_yesbtn is relabeled "cancel" and only closes the dialog, while
     * notice_canclebtn is relabeled "confirm" and runs the delete.
     */
    private void deleteDialog(String idList,Object idlist,int i) {
        View noticeView = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);//dialog自定义样式,manager
        // 创建dialog
        activeDialog.setContentView(noticeView);// 把布局添加到dialog当中
        activeDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor an outside touch closes this dialog, so one of the buttons has
        // to be pressed.
        activeDialog.setCancelable(false);
        // 点击提示框以外不能取消提示框
        Button notice_yesBtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_cancleBtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);


        TextView noticeTv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);// 提示标题
        TextView noticeTv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);// 提示信息
        noticeTv1.setVisibility(View.GONE);
        noticeTv2.setText(R.string.confirm_deleting);
        notice_yesBtn.setText(R.string.cancel);
        notice_cancleBtn.setText(R.string.sure_btn);

        notice_yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });
        notice_cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                if (i==1){
                    deleteMethod(idList,idlist);
                }else {
                    // The cast unboxes the Integer passed in mode 2; any other object type here
                    // would throw a ClassCastException.
                    DeleteRecord((int) idlist);
                }

            }
        });
        activeDialog.show();
    }

    /**
     * After a mass delete that returns data, resets the edit bar if mList is empty. It then
     * reloads from the first page on the server.
     */
    private void deleteMethod(String idList,Object idobject) {
        doHttp(VideoServices.class).MassDeleteRecord(idList)
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    if (model.getData() != null) {//删除
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        // idobject is the index list built in onClick and passed through
                        // deleteDialog as an Object.
                        List<Integer> idlist = (List<Integer>) idobject;
                        // Removing from the highest index down keeps the lower indices valid. With
                        // [0, 2], removing 2 first leaves index 0 where it was. Removing 0 first
                        // would shift the old index 2 to 1.
                        for (int j = idlist.size() - 1; j >= 0; j--) {
                            int pos = idlist.get(j);
                            mList.remove(pos);
                            recordTodayAdapter.remove(pos);
                        }
                        if (mList.size()==0){
                            btnslinear.setVisibility(View.GONE);
                            setTextMenuNoclick(R.string.edit);
                            recordTodayAdapter.setcheckVisible(false,false);
                            recordTodayAdapter.setEmptyView(new EmptyView(this)
                                    .setErrorMsg(getString(R.string.no_data)));
                        }else {
                            btnslinear.setVisibility(View.VISIBLE);
                        }
                    }

                    page = 1;
                    getWatchRecord();

                    recordTodayAdapter.notifyDataSetChanged();
                });
    }


    private void DeleteRecord(int vid) {//删除单个记录
        // The position is turned into a record id before the request, and the same position is
        // removed from both lists once the server returns data.
        String idList = mList.get(vid).getId() + "";
        Log.i("TAG", "--------DeleteRecord idList=" + idList);
        doHttp(VideoServices.class).MassDeleteRecord(idList)
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    // A null data field counts as failure, so nothing is removed and no message is
                    // shown.
                    if (model.getData() != null) {//删除成功
                        Toast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
                        mList.remove(vid);
                        recordTodayAdapter.remove(vid);
                    }
                });
    }

    /**
     * Requests the current page with a size of 10. On success, page 1 replaces both the adapter
     * data and mList, and later pages append to both. A page shorter than ten ends load-more: 7
     * rows leads to loadMoreEnd, while 10 rows leads to loadMoreComplete so that another page can
     * be requested. A null or unsuccessful response leaves both lists unchanged, but the refresh
     * spinner is still stopped.
     */
    private void getWatchRecord() {
        doHttp(VideoServices.class).records(page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(model -> {
                    if (model.getData() != null && model.isSuccess()) {
                        List<UserRecordBean> articlesBeanList = model.getData().getRecords();
                        if (page == 1) {
                            recordTodayAdapter.setNewData(articlesBeanList);
                            mList.clear();
                            mList.addAll(articlesBeanList);
                            Log.e("editclick111222","刷新长度"+articlesBeanList.size());
                        } else {
                            Log.e("editclick111222: ","加载mlist时"+mList.size());
                            mList.addAll(articlesBeanList);
                            recordTodayAdapter.addData(articlesBeanList);
                            Log.e("editclick111222","加载更多长度"+articlesBeanList.size()+"Mlist是-"+mList.size());
                        }
                        if (articlesBeanList.size() < 10) {
                            recordTodayAdapter.loadMoreEnd();
                        }else{
                            recordTodayAdapter.loadMoreComplete();
                        }
                    }
                    swipeRefreshLayout.setRefreshing(false);
                }, e -> {
                    // Undoes the increment made in onLoadMoreRequested, so the same page is
                    // requested next time; page never drops below 1 here.
                    if (page > 1) {
                        page--;
                    }
                    recordTodayAdapter.loadMoreFail();
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                });
    }


    @Override
    public void onLoadMoreRequested() {
        // Incremented before fetching and rolled back if the fetch fails. onRefresh and a mass
        // delete set it back to 1.
        page++;
        getWatchRecord();
    }

    @Override
    public void onRefresh() {
        // Resetting to 1 makes the next response replace the list instead of appending to it.
        page = 1;
        getWatchRecord();
        Log.e("onRefresh","刷新");
        swipeRefreshLayout.setRefreshing(false);
    }
}
