/*
 * Shows one post's details by id. It loads the post, then fills in the author header, the text,
 * and either an image grid or a video thumbnail. Below that sit three tabs (reposts, comments,
 * likes) that share one non-scrolling RecyclerView; selecting a tab swaps in that tab's adapter.
 * initializationData stores the id, init starts the fetch, and refreshUI runs only after the fetch
 * succeeds: it resets the page counters, starts the comment and repost queries, and sets the tab
 * totals. The later loaders read infosBean, so they depend on that first response. Playing a video
 * passes a calibration check and then a network check before the player is launched.
 */
package cn.com.brarelio.ui.activity.video;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.os.Environment;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.adapter.ArticleCommentAdapter;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.adapter.ForwardingAdapter;
import cn.com.brarelio.adapter.PraiseAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.entity.ImageBean;
import cn.com.brarelio.event.RefreshSquareEvent;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.PublishActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.ArticleTabView;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;
import cn.com.brarelio.widget.HeadIcon;
import cn.com.brarelio.widget.SaveDialog;
import cn.com.brarelio.widget.popupwindow.ShareAndOperateDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.google.gson.reflect.TypeToken;
import com.mob.MobSDK;
import com.previewlibrary.GPreviewBuilder;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 文章详情
 */
public class ArticleDetailActivity extends BaseActivity {
    private static final int PLAYER_NUMBER = 6;
    /**
     * Intent extra key that picks the starting tab: PAGE_COMMENT selects the comment tab and
     * PAGE_PRAISE the like tab. If the extra is absent, the repost adapter is set; any other
     * non-null value sets no adapter until a tab is selected.
     */
    public static final String PAGE_TAG = "choosePage";
    public static final String PAGE_COMMENT = "comment";
    public static final String PAGE_PRAISE = "praise";
    /**
     * Null until getInfosBean's response arrives; the loaders, the like, follow and share actions,
     * and the comment sender all read it.
     */
    private InfosBean infosBean;
    private PraiseAdapter praiseAdapter;

    /**
     * Padding of the content view, captured once in initCommentView. The keyboard listener adds to
     * it while the keyboard is open and restores it when the keyboard closes.
     */
    private int paddingLeft, paddingTop, paddingRight, paddingBottom;

    /**
     * Page numbers start at 1, one per list. Load-more increments the counter before requesting,
     * and a failed request steps it back, never below 1, so the same page is asked for again on
     * retry.
     */
    private int commentPage = 1, praisePage = 1, transmitPage = 1;
    /**
     * commentId and commentNickName name the comment being replied to. They are set from a comment
     * row and cleared whenever the keyboard closes, so a comment typed from the bottom bar targets
     * the post alone.
     */
    private String chidId, infoId, commentId, commentNickName, choosePage;

    String authorId;
    String emojicontent;
    String phoneNum;
    String videoId1;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;
    @BindView(R.id.iv_head_icon)
    HeadIcon ivHeadIcon;
    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.acsplayer_button)
    ImageView acsplayer_button;
    @BindView(R.id.acSquare_imgiv)
    ImageView acSquare_imgiv;
    @BindView(R.id.tv_follow)
    TextView tvFollow;
    @BindView(R.id.tv_time)
    TextView tvTime;
    @BindView(R.id.tv_share)
    TextView tvShare;
    @BindView(R.id.tv_comment)
    TextView tvComment;
    @BindView(R.id.tv_article_detail)
    TextView tvArticleDetail;
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.et_reply)
    EditText etReply;

    @BindView(R.id.rv_images)
    RecyclerView rvImages;

    @BindView(R.id.acframeLayout)
    FrameLayout acframeLayout;

    @BindView(R.id.tv_likes)
    TextView tvLikes;

    ForwardingAdapter forwardingAdapter;
    ArticleCommentAdapter commentAdapter;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_article_detail;
    }

    @Override
    protected void initializationData(Intent intent) {
        // The caller may pass a whole InfosBean under its simple class name, or only an id under
        // "InfoId". Only the id is kept, and the full post is fetched again from the server.
        InfosBean param = (InfosBean) intent.getSerializableExtra(InfosBean.class.getSimpleName());
        if (param != null) {
            infoId = param.getId();
        } else {
            infoId = intent.getStringExtra("InfoId");
        }
        choosePage = intent.getStringExtra(PAGE_TAG);
        super.initializationData(intent);
    }

    @Override
    public void finish() {
        // Subscribers get a RefreshSquareEvent on every finish. When the application's activity
        // list holds only this activity, MainActivity is started before this one closes.
        EventBus.getDefault().post(new RefreshSquareEvent());
        if (BrarelioApplication.getListActivity().size() == 1) {
            startActivity(MainActivity.class);

        }

        super.finish();
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.details));
        addDivider();
        // The request is asynchronous, so refreshUI runs on the main thread after initTab below
        // has already created the three adapters it fills.
        getInfosBean();
        // The menu opens the share/operate dialog for a logged-in user, passing whatever infosBean
        // holds at that moment; other users go to login.
        setMenu(R.mipmap.more, view -> {
            if (UserHelper.isLogin()) {
                new ShareAndOperateDialog(this, infosBean, null).show();
            } else {
                startActivity(LoginActivity.class);
            }
        });

        initTab();
        initCommentView();
    }

    /**
     * 获取消息体详情
     */
    public void getInfosBean() {
        // Fetches the post by infoId with a progress indicator. Only the success path is handled
        // here: it stores the bean and rebuilds the screen. The same method is called again after
        // a follow change to reload the author's follow state.
        doHttp(SpaceInfoServices.class)
                .infoById(infoId)
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    infosBean = model.getData();
                    refreshUI();
                });
    }

    //添加视频播放量
    private void addPlayNum() {
        // Sends a play-count increment with no result handling. refreshUI calls it, so every
        // re-fetch of the post, including the one after a follow toggle, sends another increment.
        doHttp(SpaceInfoServices.class)
                .addPlays(infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe();
    }

    private void initCommentView() {
        final View decorView = getWindow().getDecorView();
        final View contentView = findViewById(android.R.id.content);
        paddingLeft = contentView.getPaddingLeft();
        paddingTop = contentView.getPaddingTop();
        paddingRight = contentView.getPaddingRight();
        paddingBottom = contentView.getPaddingBottom();
        // Detects the soft keyboard from layout changes. diff is the root height minus the visible
        // frame's bottom. lowDiff keeps the smallest diff seen, which is the baseline gap with no
        // keyboard. A diff above 200 px counts as keyboard open, and the content is padded by diff
        // minus the baseline so the reply bar stays visible. Example: root 2000, visible bottom
        // 1900 gives diff 100 and baseline 100; with the keyboard up the bottom is 1100, diff is
        // 900, and the extra bottom padding is 800.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int diff = getWindow().getDecorView().getRootView().getHeight() - r.bottom;
            if (lowDiff == -100) {
                lowDiff = diff;
            }
            lowDiff = Math.min(lowDiff, diff);
            if (diff > 200) {
                if (contentView.getPaddingBottom() != diff) {
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + diff - lowDiff);
                    rlReply.setVisibility(View.VISIBLE);
                }
            } else {
                rlReply.setVisibility(View.GONE);
                // Closing the keyboard ends any reply to a specific comment, so the next comment
                // goes to the post itself.
                commentId = null;
                commentNickName = null;
                if (contentView.getPaddingBottom() != 0) {
                    contentView.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                }
            }
        });

        // The IME send action posts the trimmed text as a comment on the loaded post, and empty
        // text shows a prompt. Returning true consumes the action so the editor does not handle it
        // again.
        etReply.setOnEditorActionListener((textView, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!StringUtils.isEmpty(etReply.getText().toString().trim())) {
                    comment(etReply.getText().toString().trim(), infosBean.getId());
                } else {
                    Toast.makeText(ArticleDetailActivity.this, getString(R.string.please_enter_comment), Toast.LENGTH_LONG).show();
                }
                return true;
            }
            return false;
        });

    }

    /**
     * -100 marks the keyboard baseline as not yet measured; the first layout pass replaces it.
     */
    private int lowDiff = -100;

    private void initTab() {
        // The tabs must exist before the adapters and the selection code below run. Positions 0, 1
        // and 2 are reposts, comments and likes, matching the switch in the listener.
        addTabLayout();
        initPraiseAdapter();
        initCommentAdapter();
        initForwardingAdapter();
        // Vertical scrolling is turned off here and nested scrolling is disabled below, so this
        // list never scrolls on its own.
        recyclerView.setLayoutManager(new LinearLayoutManager(this) {
            @Override
            public boolean canScrollVertically() {
                //滑动开关
                return false;
            }
        });
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setHasFixedSize(true);
        recyclerView.setFocusable(false);

        if (choosePage==null){
            recyclerView.setAdapter(forwardingAdapter);
        }else if (choosePage.equals(PAGE_COMMENT)){
            // The tab is selected before the listener is registered, so the adapter has to be set
            // explicitly here instead of by onTabSelected.
            tabLayout.getTabAt(1).select();
            recyclerView.setAdapter(commentAdapter);
        }else if (choosePage.equals(PAGE_PRAISE)){
            tabLayout.getTabAt(2).select();
            recyclerView.setAdapter(praiseAdapter);
        }

        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                switch (tab.getPosition()) {
                    case 0:
                        recyclerView.setAdapter(forwardingAdapter);
                        break;
                    case 1:
                        recyclerView.setAdapter(commentAdapter);
                        break;
                    case 2:
                        recyclerView.setAdapter(praiseAdapter);
                        break;
                }
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {
            }
        });
    }

    private void initForwardingAdapter() {
        forwardingAdapter = new ForwardingAdapter();
        // Each load-more request advances transmitPage first; getTransmit steps it back on error.
        forwardingAdapter.setOnLoadMoreListener(() -> {
            transmitPage++;
            getTransmit();
        }, recyclerView);
        forwardingAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        forwardingAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_repost_yet)));
    }

    private void initCommentAdapter() {
        commentAdapter = new ArticleCommentAdapter(this);
        commentAdapter.setInfoId(infoId);
        // Tapping a row's iv_report view starts a reply to that comment. It requires login,
        // records the comment's id and nickname as the reply target, and focuses the editor; the
        // keyboard listener then shows the reply bar. Tapping tv_praise toggles the like on that
        // comment.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_report:
                    if (!UserHelper.isLogin()) {
                        Toast.makeText(ArticleDetailActivity.this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                        startActivity(LoginActivity.class);
                    } else {
                        UIUtils.showSoftInput(this);
                        commentId = commentAdapter.getItem(position).getId();
                        commentNickName = commentAdapter.getItem(position).getNickname();
                        etReply.requestFocus();
                    }
                    break;
                case R.id.tv_praise:
                    praiseComment(infosBean.getId(), commentAdapter.getItem(position).getId(), position);
                    break;
            }
        });
        commentAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_comment_yet)));
        commentAdapter.setOnLoadMoreListener(() -> {
            commentPage++;
            getComment();
        }, recyclerView);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
    }

    private void initPraiseAdapter() {
        praiseAdapter = new PraiseAdapter();
        praiseAdapter.setEmptyView(new EmptyView(this).setErrorMsg(getString(R.string.no_like_yet)));
        praiseAdapter.setOnLoadMoreListener(() -> {
            praisePage++;
            getPraise();
        }, recyclerView);
        praiseAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        praiseAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
    }

    /**
     * Builds three icon tabs in the order repost, comment, like. Their number labels are filled in
     * later by refreshTab.
     */
    private void addTabLayout() {
        TabLayout.Tab tab = tabLayout.newTab();
        ArticleTabView view = new ArticleTabView(this);
        view.setImage(R.mipmap.comment_line_share);
        tab.setCustomView(view);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        view = new ArticleTabView(this);
        view.setImage(R.mipmap.comment_line_gray);
        tab.setCustomView(view);
        tabLayout.addTab(tab);

        tab = tabLayout.newTab();
        view = new ArticleTabView(this);
        view.setImage(R.mipmap.like_line_gray);
        tab.setCustomView(view);
        tabLayout.addTab(tab);
    }

    /**
     * 点赞评论
     */
    private void praiseComment(String id, String id1, int position) {
        LogUtils.test("id===" + id);
        LogUtils.test("id1===" + id1);
        doHttp(SpaceInfoServices.class)
                .praiseComment(id, id1)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The response is the comment's new like state, and the count is adjusted
                    // locally instead of reloading the list. Example: 5 likes and a response of
                    // true shows 6 as liked; false would show 4.
                    SpaceCommentBean item = commentAdapter.getItem(position);
                    item.setIsPraise(model.getData());
                    item.setPraiseNum(item.getPraiseNum() + (model.getData() ? 1 : -1));
                    commentAdapter.notifyItemChanged(position);
                });

    }

    private void refreshUI() {
        // Resets all three lists to page 1. Comments and reposts are reloaded from the server,
        // while the like list is filled from the post's embedded praiseList, so a later load-more
        // asks getPraise for page 2.
        commentPage = 1; transmitPage = 1; praisePage = 1;
        getComment();
        addPlayNum();
        getTransmit();
        praiseAdapter.setNewData(infosBean.getPraiseList());
        ivHeadIcon.setUid(infosBean.getSpaceVo().getUid());
        GlideUtils.displayCircleImage(infosBean.getSpaceVo().getAvatar(), ivHeadIcon);
        tvName.setText(infosBean.getSpaceVo().getNickname());
        tvArticleDetail.setText(infosBean.getContent());
        tvTime.setText(StringUtils.formatReportTime(infosBean.getCreateTime()));
        rvImages.setVisibility(!StringUtils.isEmpty(infosBean.getVideo()) ? View.GONE : View.VISIBLE);

        // An empty video field means an image post: the video views are hidden and the images JSON
        // is shown as a grid.
        if (StringUtils.isEmpty(infosBean.getVideo())){
            acframeLayout.setVisibility(View.GONE);
            acSquare_imgiv.setVisibility(View.GONE);
            acsplayer_button.setVisibility(View.GONE);

            Type type = new TypeToken<List<ImageBean>>() {
            }.getType();
            // images is a JSON array string. If it is null or parses to nothing, the grid is
            // hidden.
            List<ImageBean> images = GsonUtils.fromJson(infosBean.getImages(), type);
            if (images == null || images.isEmpty()) {
                rvImages.setVisibility(View.GONE);
            } else {
                // Uses as many columns as there are images, up to 3. Two images give 2 columns;
                // five give 3 columns over 2 rows.
                rvImages.setLayoutManager(new GridLayoutManager(ArticleDetailActivity.this, images.size() <= 3 ? images.size() : 3));
                rvImages.setAdapter(new BaseAdapter<ImageBean>(R.layout.item_simple_image, images) {
                    @Override
                    protected void convert(BaseViewHolder helper, ImageBean item) {
                        GlideUtils.displayRoundImage(item.url, (ImageView) helper.getView(R.id.iv), R.dimen.dp_5);
                        helper.getView(R.id.iv).setOnClickListener(v -> {
                            // Opens the image previewer over the whole list, starting at the
                            // tapped cell's position.
                            GPreviewBuilder.from((Activity) mContext)
                                    .setData(images)
                                    .setCurrentIndex(helper.getLayoutPosition())
                                    .setSingleFling(true)
                                    .setDrag(false)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .start();
                        });
                        helper.getView(R.id.iv).setOnLongClickListener(v ->{
                            // A long press opens SaveDialog for that image's URL and consumes the
                            // event, so no click follows.
                            new SaveDialog(mContext,item.url);
                            return true;
                        });
                    }
                });
            }
        }else {
            acframeLayout.setVisibility(View.VISIBLE);
            acSquare_imgiv.setVisibility(View.VISIBLE);
            acsplayer_button.setVisibility(View.VISIBLE);
            // The video field is used both as the thumbnail source here and as the playback URL in
            // playbtnMethod.
            GlideUtils.displayRoundImage(infosBean.getVideo(), acSquare_imgiv, R.dimen.dp_5);
            acsplayer_button.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View v) {
                    playPerssion(infosBean);
                }
            });
        }
        // Sets all three tab labels from the post's own totals. getComment, getTransmit and
        // getPraise then overwrite their own label when they respond.
        refreshTab(infosBean.getShareNum(), infosBean.getCommentNum(), infosBean.getPraiseNum());
        refreshPraise(infosBean.isPraise());


    }






    /**
     * Downloads the image at imgUrl, decodes it, and writes it as a JPEG at quality 100 to a fixed
     * file name in the external storage root. The network read blocks the calling thread, so
     * Android forbids calling it on the main thread. An IOException is printed and swallowed, so
     * the caller gets no failure signal.
     */
    public void savePic(String imgUrl) {

        try {
            URL url = new URL(imgUrl);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            InputStream is = null;
            FileOutputStream outStream = null;
            try {
            conn.setDoInput(true);
            conn.connect();
            is = conn.getInputStream();
            Bitmap bitmap = BitmapFactory.decodeStream(is);

                outStream = new FileOutputStream(new File(Environment.getExternalStorageDirectory() + "/" + "132321.jpg"));

            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, outStream);
            outStream.flush();
            outStream.close();
            } finally {
                if (outStream != null) {
                    outStream.close();
                }
                if (is != null) {
                    is.close();
                }
                conn.disconnect();
            }


        } catch (IOException e) {
            e.printStackTrace();
        }

    }


    /**
     * Hold the dialog that is showing, so its own button handlers can dismiss it.
     */
    Dialog gprDialog, activeDialog;

    /**
     * Playback starts only after calibration. If calibration has been stored, the network check
     * runs at once; otherwise the user is asked whether to calibrate first.
     */
    private void playPerssion(InfosBean item) {


        boolean isJiaoZhun = OpenGLUtils.hasCalibration(this);
        Log.i("info", "isJiaoZhun " + isJiaoZhun);
        if (isJiaoZhun) {//如果校准过
            playNetCheck(item);

        } else {//未校准
            activeDia(item);
        }


    }

    /**
     * The dialog can't be dismissed by touching outside or pressing back, so one of its buttons
     * must be chosen. The button bound to notice_yesbtn is labelled "later" and plays without
     * calibrating; the one bound to notice_canclebtn is labelled "now" and opens calibration.
     */
    private void activeDia(InfosBean item) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button btn_no = activeDialog
                .findViewById(R.id.notice_yesbtn);
        final Button btn_ok = activeDialog
                .findViewById(R.id.notice_canclebtn);

        TextView tv_name = activeDialog
                .findViewById(R.id.notice_tv1);
        TextView tv_name2 = activeDialog
                .findViewById(R.id.notice_tv2);
        tv_name.setVisibility(View.GONE);
        tv_name2.setText(R.string.proofreading_before);
        btn_no.setText(R.string.setting_later);
        btn_ok.setText(R.string.tonow);
        btn_no.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
                //调用播放方法 不校准
                playNetCheck(item);

            }
        });
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                activeDialog.dismiss();
                //去校准
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);

            }
        });

        activeDialog.show();
        activeDialog.getWindow().getAttributes();
    }

    private void playNetCheck(InfosBean item) {

        // Only the two codes checked below lead to playback or the mobile-data prompt. Any other
        // value shows the no-network toast.
        int netState = getNetState();
        // 判断网络状态
        if (netState == 111115) {// 有wifi连接
            playbtnMethod(item);


        } else if (netState == 111116) {// 使用手机网络
            gprDia(item);
        } else {// 没有网络连接
            ToastUtils.showT(this, getString(R.string.checkbet_word));
        }
    }

    /**
     * Launches the player in "online" mode. It passes the proxy URL that HttpProxyManager returns
     * for the video, not the raw video URL.
     */
    private void playbtnMethod(InfosBean item) {
        long l = System.currentTimeMillis();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        format.format(l);

        Intent intent = new Intent(this, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "online");
        intent.putExtra("urlOrPath", HttpProxyManager.getProxy(this).getProxyUrl(item.getVideo()));

        startActivity(intent);
        Log.e("onViewClicked: ", "点击成功");
    }

    /**
     * Asks for confirmation before playing over mobile data. The dialog can't be cancelled from
     * outside, and confirming starts the player before the dialog is dismissed.
     */
    private void gprDia(InfosBean item) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        gprDialog = new Dialog(this, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button btn_ok = gprDialog
                .findViewById(R.id.notice_yesbtn);
        Button btn_cancel = gprDialog
                .findViewById(R.id.notice_canclebtn);

        TextView tv_title = gprDialog
                .findViewById(R.id.notice_tv1);
        TextView tv_content = gprDialog
                .findViewById(R.id.notice_tv2);
        btn_ok.setText(getString(R.string.confirm));
        btn_cancel.setText(getString(R.string.cancel));
        tv_title.setText(getString(R.string.notifications));
        tv_content.setText(getString(R.string.Word_gprdownload));
        btn_ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                //使用手机网络继续播放
                playbtnMethod(item);
                gprDialog.dismiss();
            }
        });
        btn_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                gprDialog.dismiss();
            }
        });

        gprDialog.show();
        gprDialog.getWindow().getAttributes();
    }

    /**
     * Click handler dispatched by view id. Comment and share require login: comment opens the
     * keyboard on the reply box, and share opens PublishActivity with the current post. Like
     * checks login inside praise(), and the follow button toggles following.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.layout_comment://评论
                if (!UserHelper.isLogin()) {
                    Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                    return;
                }
                UIUtils.showSoftInput(this);
                etReply.requestFocus();
                break;
            case R.id.layout_share://分享
                if (!UserHelper.isLogin()) {
                    Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                    return;
                }
                startActivity(PublishActivity.class, new Intent().putExtra(InfosBean.class.getSimpleName(), infosBean));
                break;
            case R.id.layout_like:
                praise();
                break;

            case R.id.tv_follow:
                //关注  取关
                makeFriend();
                break;
        }
    }

    /**
     * 关注  取关
     */
    private void makeFriend() {
        // Sends 3 when the author is already followed and 2 otherwise. The whole post is then
        // fetched again, so the follow state and every list are rebuilt.
        doHttp(SpaceInfoServices.class)
                .friends(infosBean.getSpaceVo().getUid(), infosBean.getSpaceVo().getIsFocus() ? 3 : 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    LogUtils.e(model.getData());
                    getInfosBean();
                });
    }

    /**
     * 获取转发集合
     */
    private void getTransmit() {
        // Requests 10 reposts per page. Page 1 replaces the list and later pages append. A page
        // with fewer than 10 rows ends paging. Example: 23 reposts arrive as 10, 10 and 3, and the
        // third page ends paging.
        doHttp(SpaceInfoServices.class)
                .transmitPage(infosBean.getId(), transmitPage, 10)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    List data = model.getData();
                    if (transmitPage == 1) {
                        forwardingAdapter.setNewData(data);
                    } else {
                        forwardingAdapter.addData(data);
                    }
                    if (data.size() < 10) {
                        forwardingAdapter.loadMoreEnd();
                    } else {
                        forwardingAdapter.loadMoreComplete();
                    }
                    // The share tab shows the detail's share total.
                    refreshTab(infosBean.getShareNum(), -1, -1);
                }, e -> {
                    // On error the counter goes back one page so that a retry asks for the same
                    // page; page 1 is never decremented.
                    if (transmitPage > 1) {
                        transmitPage--;
                    }
                    forwardingAdapter.loadMoreFail();
                });

    }

    /**
     * 获取文章评论集合
     */
    private void getComment() {
        // Requests comments 10 per page for this post. Replacement and paging work as in
        // getTransmit, and on success the comment tab label is set to the server's total.
        doHttp(SpaceInfoServices.class)
                .comments(commentPage, 10, infosBean.getId(), Integer.MAX_VALUE, 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // A response without success or data changes nothing on page 1. On a later
                    // page it rolls the counter back and marks the load as failed.
                    if (model.isSuccess() && model.getData() != null) {
                        List<SpaceCommentBean> records = model.getData().getRecords();
                        if (commentPage == 1) {
                            commentAdapter.setNewData(records);
                        } else {
                            commentAdapter.addData(records);
                        }
                        if (records.size() < 10) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            commentAdapter.loadMoreComplete();
                        }
                        refreshTab(-1, model.getData().getTotal(), -1);
                    } else if (commentPage > 1) {
                        commentPage--;
                        commentAdapter.loadMoreFail();
                    }
                }, e -> {
                    if (commentPage > 1) {
                        commentPage--;
                    }
                    commentAdapter.loadMoreFail();
                });
    }

    /**
     * 获取文章点赞人集合
     */
    private void getPraise() {
        // Pages the likers 10 at a time, mirroring getComment. The like tab label is set to the
        // server's total.
        doHttp(SpaceInfoServices.class)
                .praises(praisePage, 10, infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        List records = model.getData().getRecords();
                        if (praisePage == 1) {
                            praiseAdapter.setNewData(records);
                        } else {
                            praiseAdapter.addData(records);
                        }
                        if (records.size() < 10) {
                            praiseAdapter.loadMoreEnd();
                        } else {
                            praiseAdapter.loadMoreComplete();
                        }
                        refreshTab(-1, -1, model.getData().getTotal());
                    } else if (praisePage > 1) {
                        praisePage--;
                        praiseAdapter.loadMoreFail();
                    }
                }, e -> {
                    if (praisePage > 1) {
                        praisePage--;
                    }
                    praiseAdapter.loadMoreFail();
                });
    }

    /**
     * A negative argument leaves that tab's label unchanged, so each loader can update just its
     * own count.
     */
    private void refreshTab(int share, int comment, int praise) {
        if (share >= 0) {
            ArticleTabView view = (ArticleTabView) tabLayout.getTabAt(0).getCustomView();
            view.setText(String.valueOf(share));
        }
        if (comment >= 0) {
            ArticleTabView view = (ArticleTabView) tabLayout.getTabAt(1).getCustomView();
            view.setText(String.valueOf(comment));
        }
        if (praise >= 0) {
            ArticleTabView view = (ArticleTabView) tabLayout.getTabAt(2).getCustomView();
            view.setText(String.valueOf(praise));
        }
    }

    /**
     * Runs after the next layout pass, so that tab widths are measured. It reads TabLayout.Tab's
     * private mView field by reflection and gives the third tab a left margin equal to the width
     * left over by the three tabs. A missing or inaccessible field is only printed.
     */
    private void relayoutTab() {
        tabLayout.post(() -> {
            try {
                Field field = TabLayout.Tab.class.getDeclaredField("mView");
                field.setAccessible(true);
                LinearLayout view = (LinearLayout) field.get(tabLayout.getTabAt(2));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(view.getLayoutParams());
                params.leftMargin = getTabMargin();
                view.setLayoutParams(params);
            } catch (IllegalAccessException | NoSuchFieldException e) {
                e.printStackTrace();
            }
        });
    }

    /**
     * Returns the layout width minus the widths of the three tab views. Example: a width of 1080
     * with tabs of 200 each leaves 480. Returns 0 if the reflection fails.
     */
    private int getTabMargin() {
        TabLayout.Tab tab0 = tabLayout.getTabAt(0);
        TabLayout.Tab tab1 = tabLayout.getTabAt(1);
        TabLayout.Tab tab2 = tabLayout.getTabAt(2);
        try {
            Field field = TabLayout.Tab.class.getDeclaredField("mView");
            field.setAccessible(true);
            LinearLayout view0 = (LinearLayout) field.get(tab0);
            LinearLayout view1 = (LinearLayout) field.get(tab1);
            LinearLayout view2 = (LinearLayout) field.get(tab2);
            return tabLayout.getWidth() - view0.getWidth() - view1.getWidth() - view2.getWidth();
        } catch (IllegalAccessException | NoSuchFieldException e) {
            e.printStackTrace();
        }
        return 0;
    }

    //发布评论
    private void comment(String content, String infoId) {
        // Builds the comment for the current user. When no comment row was tapped, the target id
        // and nickname are null and the comment is addressed to the post.
        SpaceCommentBean commentBean = new SpaceCommentBean();
        commentBean.setContent(content);
        commentBean.setUserId(UserHelper.getUserBean().getSpace().getUserId());
        commentBean.setInfoId(infoId);
        commentBean.setTargetCommentId(commentId);
        commentBean.setTargetNickname(commentNickName);
        commentBean.setCreateUser(UserHelper.getUserBean().getSpace().getUserId());
        doHttp(SpaceInfoServices.class)
                .comment(commentBean)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // On failure the server message is shown and the typed text is kept. On
                    // success the keyboard is hidden, which also clears the reply target through
                    // the layout listener; the box is emptied and comments are reloaded from page
                    // 1.
                    if (!model.isSuccess()) {
                        ToastUtils.showT(this, model.getMsg());
                        return;
                    }
                    UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
                    etReply.setText("");
                    commentPage = 1;
                    getComment();
                });
    }

    /**
     * Shows a red 16dp like icon for liked and a gray 14dp icon otherwise; bounds must be set
     * before setCompoundDrawables.
     */
    public void refreshPraise(boolean isChose) {
        Drawable drawable;
        if (isChose) {
            drawable = ContextCompat.getDrawable(this, R.mipmap.like_line_red_s);
            drawable.setBounds(0, 0, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16));//setBounds(int left,int top,int right,int bottom)
        } else {
            drawable = ContextCompat.getDrawable(this, R.mipmap.like_line_gray);
            drawable.setBounds(0, 0, ScreenUtils.dip2px(14), ScreenUtils.dip2px(14));//setBounds(int left,int top,int right,int bottom)
        }
        tvLikes.setCompoundDrawables(drawable, null, null, null);
    }

    /**
     * Requires login. The response is the post's new like state: the icon follows it, and the like
     * list and its tab total are reloaded from page 1.
     */
    private void praise() {
        if (!UserHelper.isLogin()) {
            Toast.makeText(this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            startActivity(LoginActivity.class);
            return;
        }
        doHttp(SpaceInfoServices.class)
                .praise(infosBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    praisePage = 1;
                    getPraise();
                    refreshPraise(model.getData());
                });
    }
}
