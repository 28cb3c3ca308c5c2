/*
 * Lists the replies under one comment, with pull-to-refresh and paged loading, and lets the user
 * post a reply from an input field. init reads the comment id, nickname and info id from the
 * intent, requests the first page, and then builds the list and listeners. A shared page counter
 * drives every request: refresh and a posted reply reset it to 1, load-more increments it, and a
 * failed request steps it back. A global layout listener pads the content view by the keyboard
 * height.
 */
package cn.com.brarelio.ui.activity;

import android.graphics.Rect;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.TotalCommentAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.CustomLoadMoreView;

import com.chad.library.adapter.base.BaseQuickAdapter;

import java.util.List;

/**
 * 全部评论界面
 */
public class TotalCommentActivity extends BaseActivity implements SwipeRefreshLayout.OnRefreshListener, BaseQuickAdapter.RequestLoadMoreListener {

    SwipeRefreshLayout swipeRefreshLayout;
    RecyclerView recyclerView;
    EditText etReply;
    RelativeLayout rlReply;
    /**
     * -100 means nothing has been measured yet. After the first layout pass it holds the smallest
     * gap seen between the screen height and the visible frame's bottom, and that gap is used as
     * the baseline for the keyboard padding.
     */
    private int lowDiff = -100;
    private TotalCommentAdapter mCommentAdapter;
    /**
     * 1-based page index. Each request asks for 10 records.
     */
    private int page = 1;
    private String mInfoId;
    private String mNickName;
    private String mCommentId;

    @Override
    protected void init() {
        initData();

        initView();
        initListener();
    }

    private void initData() {
        mCommentId = getIntent().getStringExtra("TotalCommentId");
        mNickName = getIntent().getStringExtra("TotalCommentNickname");
        mInfoId = getIntent().getStringExtra("TotalCommentInfoId");
        LogUtils.test("commentId===" + mCommentId);
        getCommentListData();

    }

    private void initListener() {
        swipeRefreshLayout.setOnRefreshListener(this);
    }

    private void initView() {
        addDivider();

        initCommentView();


        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        mCommentAdapter = new TotalCommentAdapter();
        recyclerView.setAdapter(mCommentAdapter);

        //设置请求加载更多监听
        mCommentAdapter.setOnLoadMoreListener(this, recyclerView);
        mCommentAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));


    }

    private void setTitleText(int commentCount) {
        // Formats the count into format_remaining_comment and drops the first character of the
        // result before using it as the title.
        setTitle(String.format(getString(R.string.format_remaining_comment), StringUtils.formatCount(commentCount)).substring(1));
    }


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_total_comment;
    }

    /**
     * 初始化评论
     */
    private void initCommentView() {
        //输入框显示
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        final int paddingLeft = contentView.getPaddingLeft();
        final int paddingTop = contentView.getPaddingTop();
        final int paddingRight = contentView.getPaddingRight();
        final int paddingBottom = contentView.getPaddingBottom();
        // Runs on every layout pass. For example, with a screen height of 2000 and a visible
        // bottom of 1900, the first gap is 100, so lowDiff becomes 100. When the keyboard opens
        // and the bottom drops to 1200, the gap is 800, which is over 200, so the bottom padding
        // becomes the original plus 800 minus 100, which is original plus 700.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {

            Rect r = new Rect();
            // 获取当前界面可视部分
            decorView.getWindowVisibleDisplayFrame(r);
            // 获取屏幕的高度
            int screenHight = getWindow().getDecorView().getRootView().getHeight();
            // 此处就是用来获取键盘的高度的， 在键盘没有弹出的时候 此高度为0 键盘弹出的时候为一个正数
            int heightDifference = screenHight - r.bottom;

            if (lowDiff == -100) {
                lowDiff = heightDifference;
            }

            lowDiff = Math.min(lowDiff, heightDifference);
            // A gap of 200 px or less is treated as no keyboard and restores the original bottom
            // padding.
            if (heightDifference > 200) {
                if (contentView.getPaddingBottom() != heightDifference) {
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight,
                            paddingBottom + heightDifference - lowDiff);
                }
            } else {
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
        });

        // Only the IME send action is consumed, even when the text is empty and only a toast is
        // shown. Other actions return false so their default handling runs.
        etReply.setOnEditorActionListener((textView, actionId, keyEvent) -> {

            if (actionId == EditorInfo.IME_ACTION_SEND) {

                String comment = etReply.getText().toString().trim();

                if (!StringUtils.isEmpty(comment)) {
                    comment(comment, mInfoId);

                } else {
                    Toast.makeText(TotalCommentActivity.this, getString(R.string.please_enter_comment), Toast.LENGTH_LONG).show();

                }

                return true;
            }
            return false;
        });

    }

    /**
     * 评论
     *
     * @param comment 评论内容
     * @param infoId  评论对象
     */
    private void comment(String comment, String infoId) {

        // userId and createUser both come from the stored user's space, so UserHelper must already
        // hold a user. The reply targets mCommentId and mNickName from the intent.
        SpaceCommentBean spaceCommentBean = new SpaceCommentBean();
        spaceCommentBean.setContent(comment);
        spaceCommentBean.setUserId(UserHelper.getUserBean().getSpace().getUserId());
        spaceCommentBean.setInfoId(infoId);
        spaceCommentBean.setTargetCommentId(mCommentId);
        spaceCommentBean.setTargetNickname(mNickName);
        //创建人
        spaceCommentBean.setCreateUser(UserHelper.getUserBean().getSpace().getUserId());

        doHttp(SpaceInfoServices.class).comment(spaceCommentBean)
                .compose(IoMainTransformer.create(this))
                .subscribe(spaceCommentBeanApiModel -> {
                    //隐藏软键盘
                    UIUtils.hideSoftInput(TotalCommentActivity.this, getWindow().getDecorView().getWindowToken());
                    etReply.setText("");
                    page = 1;
                    getCommentListData();
                });
    }

    /**
     * 获取评论列表
     */
    private void getCommentListData() {
        // Requests up to 10 child comments of mCommentId for the current page.
        doHttp(SpaceInfoServices.class).spaceInfoCommentGetOne(mCommentId, page, 10)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(comments -> {

                    if (comments.isSuccess() && comments.getData() != null) {
                        List<SpaceCommentBean> records = comments.getData().getChildren().getRecords();
                        setTitleText(records.size());
                        // Page 1 replaces the list and later pages append to it. Fewer than 10
                        // records marks the last page, so pages of 10, 10 and then 3 end load-more
                        // after the third request.
                        if (page == 1) {
                            mCommentAdapter.setNewData(records);
                        } else {
                            mCommentAdapter.addData(records);
                        }
                        if (records.size() < 10) {
                            mCommentAdapter.loadMoreEnd();
                        } else {
                            mCommentAdapter.loadMoreComplete();
                        }
                    }

                    // Refreshing stops whether or not the response was successful.
                    swipeRefreshLayout.setRefreshing(false);

                }, e -> {
                    // Undoes the increment from onLoadMoreRequested, so the next load-more asks
                    // for the same page again. For example, if page 3 fails the counter goes back
                    // to 2, and the next request is page 3 again. Page 1 is never lowered.
                    mCommentAdapter.loadMoreFail();
                    if (page > 1) {
                        page--;
                    }
                    swipeRefreshLayout.setRefreshing(false);
                    e.printStackTrace();
                });
    }


    @Override
    public void onRefresh() {
        page = 1;
        getCommentListData();
    }


    @Override
    public void onLoadMoreRequested() {
        // The page moves forward before the request and is rolled back if the request fails.
        page++;
        getCommentListData();
    }
}
