/*
 * Shows one video's details screen: it loads the video record by id, fills a header view, and uses
 * one RecyclerView for two tabs, a paged comment list and a list of related videos. The loaded
 * record in videoDetailBean is state shared by nearly every action, so comments, related videos,
 * playback, sharing, praise and download all read it after getVideoDetail succeeds. Playback picks
 * a 2D or 3D player from the video type, after a calibration check and a network check. On return
 * from the player it reports a play and the watched time to the server. Praise, follow, reply and
 * comment praise post to the server and update local counts, and finish hands the praise and
 * comment totals back to the caller.
 */
package cn.com.brarelio.ui.activity.video;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.hardware.SensorManager;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;
import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.adapter.CommentAdapter;
import cn.com.brarelio.adapter.MayBeLikeAdapter;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.CollectBody;
import cn.com.brarelio.bean.VideoCommentBody;
import cn.com.brarelio.bean.VideoCommentsBean;
import cn.com.brarelio.bean.VideoDetailBean;
import cn.com.brarelio.http.EyesMission;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.Constants;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ThirdPartyUtil;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.VideoHistory;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;
import cn.com.brarelio.widget.HeadIcon;
import cn.com.brarelio.widget.popupwindow.ShareAndOperateDialog;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.activity.Texture2dActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;

/**
 * initializationData reads the video id and init wires the views and starts the load; onNewIntent
 * runs both again so one instance can switch to another video.
 */
public class VideoDetailsActivity extends BaseActivity {
    public static final String TAG = "VideoDetailsActivity";
    private static final int PLAYER_NUMBER = 6;
    private static final int REQUESTCODE_PLAY_VIDEO = 0x00;//播放器跳转的 requestcode
    @BindView(R.id.tv_praise)
    TextView tvPraise;
    TextView tvPlayNumber;
    @BindView(R.id.layout_footer)
    LinearLayout layoutFooter;
    @BindView(R.id.et_reply)
    EditText etReply;
    @BindView(R.id.rl_reply)
    RelativeLayout rlReply;
    @BindView(R.id.rv_comment)
    RecyclerView rvComment;
    private CommentAdapter commentAdapter;

    private MayBeLikeAdapter mayBeAdapter;
    /**
     * One-based comment page last requested; load-more raises it, a new detail load or a posted
     * reply resets it to 1, and a failed page request lowers it back.
     */
    private int commentPage = 1;

    /**
     * Set while a praise request is in flight so that repeat taps are dropped; likes() clears it
     * when the reply arrives.
     */
    private boolean islikeclick;
    private boolean iscollection;

    private VideoDetailBean videoDetailBean;

    @BindView(R.id.tab_layout)
    TabLayout tabLayout;

    /**
     * Id from the launching intent; the detail, uncollect and play-time requests send this, while
     * most others send videoDetailBean.getId().
     */
    private String videoId;
    String videoId1;
    String authorId;
    String emojicontent;
    String phoneNum;
    List<VideoHistory> historylist = new ArrayList<>();
    private String chidId;
    /**
     * Id of the comment being answered, or null for a top-level comment; set by a comment's reply
     * icon and cleared whenever the keyboard closes.
     */
    private String target;
    Dialog mShareDialog;
    Dialog activeDialog;
    Dialog gprDialog;

    @Override
    protected void initializationData(Intent intent) {
        videoId = intent.getStringExtra("videoId");
        super.initializationData(intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Re-reads the id and reruns init so the same instance shows the new video; the listener
        // and tab setup in init are written to survive a second run.
        initializationData(intent);
        init();
        super.onNewIntent(intent);
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.details));
        setMenu();
        // Pan mode stops the window from resizing for the keyboard; the global layout listener
        // instead makes room by padding the content view.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        initEditorActionListener();
        initGlobalLayoutListener();
        initSensor();
        initAdapter();
        initTab();
        // Runs last because the load fills the adapters, tabs and views prepared by the steps
        // above.
        getVideoDetail();
    }

    private void setMenu() {
        setMenu(R.mipmap.more, new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The more menu opens the dialog in full mode (false), unlike the share button
                // which passes true; guests are sent to login instead.
                if (UserHelper.isLogin()) {
                    showShareDialog(false);
                } else {
                    startActivity(LoginActivity.class);
                }
            }
        });
    }

    @BindView(R.id.tv_name)
    TextView tvName;
    @BindView(R.id.tv_video_detail)
    TextView tvVideoDetail;
    @BindView(R.id.iv_expand)
    ImageView ivExpand;
    @BindView(R.id.tv_video_duration)
    TextView tvVideoDuration;
    @BindView(R.id.iv_poster)
    ImageView ivPoster;
    @BindView(R.id.tv_video_name)
    TextView tvVideoName;
    @BindView(R.id.iv_head_icon)
    HeadIcon ivHeadIcon;
    @BindView(R.id.tv_fans_number)
    TextView tvFansNumber;
    @BindView(R.id.tv_is_follow)
    TextView tvIsFollow;
    @BindView(R.id.tv_release_time)
    TextView tvReleaseTime;
    LinearLayout header;

    /**
     * 初始化键盘回车监听
     */
    private void initEditorActionListener() {
        etReply.setOnEditorActionListener((view, actionId, event) -> {

            // Only the send action is handled and consumed; returning false for other actions
            // leaves them to the editor's default handling.
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                if (!StringUtils.isEmpty(etReply.getText().toString().trim())) {
                    // target is the comment being answered, or null for a top-level comment; text
                    // that is blank after trimming shows a toast instead.
                    reply(etReply.getText().toString().trim(), target);
                } else {
                    Toast.makeText(VideoDetailsActivity.this, R.string.please_enter_comment, Toast
                            .LENGTH_SHORT).show();
                }
                return true;
            }
            return false;
        });

    }

    private SensorManager mSensorManager;

    private void initSensor() {
        mSensorManager = (SensorManager) getSystemService(Context.SENSOR_SERVICE);
    }

    /**
     * Original padding of the content view, restored when the keyboard closes.
     */
    private int paddingBottom, paddingTop, paddingLeft, paddingRight;
    /**
     * Smallest gap seen between the root view's bottom and the visible frame's bottom; -100 marks
     * not yet measured. That smallest gap is the part not caused by the keyboard, such as a
     * navigation bar.
     */
    int lowDiff = -100;
    private boolean layoutListenerAdded;

    /**
     * 监听键盘的弹出
     */
    private void initGlobalLayoutListener() {
        // init can run again from onNewIntent; this flag keeps a single listener on the decor view
        // instead of adding one per call.
        if (layoutListenerAdded) return;
        layoutListenerAdded = true;
        View decorView = getWindow().getDecorView();
        View mChildOfContent = findViewById(android.R.id.content);
        paddingLeft = mChildOfContent.getPaddingLeft();
        paddingTop = mChildOfContent.getPaddingTop();
        paddingRight = mChildOfContent.getPaddingRight();
        paddingBottom = mChildOfContent.getPaddingBottom();
        // Runs on every layout pass. Example: root height 2000 and visible bottom 1880 on the
        // first pass give diff 120, so lowDiff becomes 120; with the keyboard up the bottom drops
        // to 1100, diff is 900, so the content gets 780 extra bottom padding, the reply bar shows
        // and the footer hides.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect r = new Rect();
            decorView.getWindowVisibleDisplayFrame(r);
            int screenHeight = getWindow().getDecorView().getRootView().getHeight();
            int diff = screenHeight - r.bottom;
            if (lowDiff == -100) {
                lowDiff = diff;
            }
            lowDiff = Math.min(lowDiff, diff);
            // A gap over 200 pixels is taken as the soft keyboard being open; smaller gaps are
            // treated as bars.
            if (diff > 200) {
                if (mChildOfContent.getPaddingBottom() != diff) {//防止EditText输入键盘执行多次
                    mChildOfContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom + diff - lowDiff);
                    rlReply.setVisibility(View.VISIBLE);
                    layoutFooter.setVisibility(View.GONE);
                }
            } else {
                rlReply.setVisibility(View.GONE);
                // Closing the keyboard ends any reply to a comment, so the next send is a
                // top-level comment.
                target = null;
                if (mChildOfContent.getPaddingBottom() != 0) {//防止EditText输入键盘执行多次
                    mChildOfContent.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);
                    layoutFooter.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void initAdapter() {
        mayBeAdapter = new MayBeLikeAdapter();
        commentAdapter = new CommentAdapter();
        rvComment.setHasFixedSize(true);

        rvComment.setLayoutManager(new LinearLayoutManager(this));
        // The adapter fires this when the list reaches its end; the page is raised before the
        // request, and getCommentData lowers it again if the request fails.
        commentAdapter.setOnLoadMoreListener(() -> {
            commentPage++;
            getCommentData();
        }, rvComment);
        commentAdapter.openLoadAnimation(BaseQuickAdapter.ALPHAIN);
        commentAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        rvComment.setAdapter(commentAdapter);
        // The reply icon stores the comment id in target and opens the keyboard on the input; the
        // praise text toggles that comment's praise. Both need a logged-in user, and guests get a
        // toast and the login screen.
        commentAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            if (UserHelper.isLogin()) {
                if (view.getId() == R.id.iv_report) {
                    target = commentAdapter.getData().get(position).getId();
                    etReply.requestFocus();
                    UIUtils.showSoftInput(this);
                } else if (view.getId() == R.id.tv_praise) {
                    commentPraise(commentAdapter.getData().get(position).getId(), position);
                }
            } else {
                Toast.makeText(VideoDetailsActivity.this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                startActivity(LoginActivity.class);
            }
        });

    }

    private void initTab() {
        // Tabs and listeners are cleared first so that a rerun of init leaves exactly two tabs and
        // one listener.
        tabLayout.removeAllTabs();
        tabLayout.clearOnTabSelectedListeners();
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.comment)));
        tabLayout.addTab(tabLayout.newTab().setText(getString(R.string.made_for_you)));
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                // Both adapters share one header view; Android lets a view have only one parent,
                // so it is detached from the list holding it before being added to the other
                // adapter.
                ViewParent viewParent = header.getParent();
                if (viewParent != null && viewParent instanceof ViewGroup) ((ViewGroup) viewParent).removeView(header);
                // Tab 0 shows comments and tab 1 related videos; swapping adapters keeps each
                // list's data and paging state.
                switch (tab.getPosition()) {
                    case 0:
                        commentAdapter.addHeaderView(header);
                        rvComment.setAdapter(commentAdapter);
                        break;
                    case 1:
                        mayBeAdapter.addHeaderView(header);
                        rvComment.setAdapter(mayBeAdapter);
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

    /**
     * 回复评论
     *
     * @param content
     */
    private void reply(String content, String target) {
        if (!UserHelper.isLogin()) {
            Toast.makeText(VideoDetailsActivity.this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
            return;
        }
        // The logged-in user's id fills both the creator and the user fields; target stays null
        // for a top-level comment.
        VideoCommentBody body = new VideoCommentBody();
        body.setContent(content);
        body.setVideoId(videoId);
        body.setTargetCommentId(target);
        body.setCreateUser(UserHelper.getUserBean().getSpace().getUserId());
        body.setUserId(UserHelper.getUserBean().getSpace().getUserId());
        doHttp(VideoServices.class).comment(body)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (!model.isSuccess()) {
                        ToastUtils.showT(this, model.getMsg());
                        return;
                    }
                    UIUtils.hideSoftInput(this, getWindow().getDecorView().getWindowToken());
                    etReply.setText("");
                    // After a successful post the list reloads from page 1 so the new comment
                    // shows, and the local count rises by one so finish reports the new total.
                    commentPage = 1;
                    int num = videoDetailBean.getCommentNum();
                    videoDetailBean.setCommentNum(num + 1);
                    getCommentData();
                });
    }

    private void getYouLike() {
        // Fetches related videos once, with arguments 1 and 10 plus the owner and video ids, and
        // no paging; an empty result and an error both show the empty view.
        doHttp(VideoServices.class).youLike(1, 10, videoDetailBean.getOwnerId(), videoDetailBean.getId())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.getData().getRecords() != null && model.getData().getRecords().size() > 0) {
                        mayBeAdapter.setNewData(model.getData().getRecords());
                    } else {
                        mayBeAdapter.setEmptyView(new EmptyView(VideoDetailsActivity.this).setErrorMsg(getString(R.string.no_data)));
                    }
                }, throwable -> {
                    mayBeAdapter.setEmptyView(new EmptyView(VideoDetailsActivity.this).setErrorMsg(getString(R.string.no_data)));
                });
    }

    /**
     * Guards the follow button the same way islikeclick guards praise.
     */
    private boolean ismakefriendclick;

    private void makeFriend() {
        // Sends 3 when the uploader is already followed and 2 when not. On success the whole
        // detail reloads, so the follow button and fan count redraw from the server's state.
        doHttp(SpaceInfoServices.class).friends(videoDetailBean.getSpaceVo().getUid(), videoDetailBean.getSpaceVo().getIsFocus() ? 3 : 2)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    LogUtils.e(model.getData());
                    // The double-tap guard is released once the response arrives.
                    ismakefriendclick = false;
                    if (model.isSuccess()) {
                        getVideoDetail();
                    }
                });
    }

    @OnClick({R.id.iv_expand, R.id.layout_share, R.id.layout_poster, R.id.layout_like, R.id.layout_comment,
            R.id.tv_is_follow, R.id.layout_download})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.iv_expand:
                // Toggles the description, then picks the arrow from the new state: hidden shows
                // up_gray, visible shows down_gray.
                tvVideoDetail.setVisibility(tvVideoDetail.getVisibility() == View.GONE ? View.VISIBLE :
                        View.GONE);
                ivExpand.setImageDrawable(getDrawable(tvVideoDetail.getVisibility() == View.GONE ? R.mipmap.up_gray :
                        R.mipmap.down_gray));
                break;
            case R.id.layout_share:
                if (UserHelper.isLogin()) {
                    showShareDialog(true);
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.layout_poster:
                // Playback path: playPerssion checks calibration for 3D, playNetCheck checks the
                // network, and playVideoType picks the player.
                playPerssion();
                break;
            case R.id.layout_download:
                downLoad();
                break;
            case R.id.layout_like:
                if (UserHelper.isLogin()) {
                    // While a praise request is in flight, further taps are ignored. likes()
                    // releases the flag when the response arrives.
                    if (islikeclick) {
                        return;
                    }
                    islikeclick = true;
                    likes();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.layout_comment:
                if (UserHelper.isLogin()) {
                    // Opening the keyboard triggers the layout listener that shows the reply bar;
                    // target is not set here, so the comment is top-level.
                    UIUtils.showSoftInput(this);
                    etReply.requestFocus();
                } else {
                    Toast.makeText(VideoDetailsActivity.this, getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    startActivity(LoginActivity.class);
                }
                break;

            case R.id.tv_is_follow:
                if (UserHelper.isLogin()) {
                    if (ismakefriendclick) {
                        return;
                    }
                    ismakefriendclick = true;
                    makeFriend();
                } else {
                    startActivity(LoginActivity.class);
                }
                break;
        }

    }

    /**
     * share is true from the share button and false from the more menu; the dialog is given the
     * detail record loaded by getVideoDetail.
     */
    private void showShareDialog(boolean share) {
        ShareAndOperateDialog shareDialog = new ShareAndOperateDialog(this, null, videoDetailBean);
        shareDialog.setOnlyShare(share);
        shareDialog.show();
    }

    /**
     * Builds a bottom, full-width share sheet with two share targets that differ only in the first
     * argument to shareVideo, plus a cancel row. The user id is read once when the sheet is built,
     * so building it needs a logged-in user.
     */
    private void initShareDialog() {
        mShareDialog = new Dialog(this, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View content = View.inflate(this, R.layout.dialog_share, null);
        LinearLayout mShareWechat = (LinearLayout) content.findViewById(R.id.share_wechat);
        LinearLayout mShareFriendGroup = (LinearLayout) content.findViewById(R.id.share_WechatMoments);
        String user_id = UserHelper.getUserBean().getSpace().getUserId();
        mShareWechat.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyUtil.shareVideo(false, VideoDetailsActivity.this, videoDetailBean.getImage(),
                        videoDetailBean.getTitle(), videoDetailBean.getId(), chidId, user_id);
                mShareDialog.dismiss();
            }
        });
        mShareFriendGroup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ThirdPartyUtil.shareVideo(true, VideoDetailsActivity.this, videoDetailBean.getImage(),
                        videoDetailBean.getTitle(), videoDetailBean.getId(), chidId, user_id);
                mShareDialog.dismiss();
            }
        });

        content.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        window.setContentView(content);
        // Set after setContentView so that the window spans the screen width and wraps its content
        // height.
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    private void playPerssion() {
        // Types 1 and 5 are handled as 2D, matching playVideoType, and skip the calibration check.
        if (videoDetailBean.getVt() == 1 || videoDetailBean.getVt() == 5) {
            //视频类型为2D类型
            playNetCheck();
        } else {
            //视频类型为3D类型
            if (OpenGLUtils.hasCalibration(this)) {
                //已校正
                playNetCheck();
            } else {
                // Not yet calibrated, so the user is asked first; one answer plays anyway and the
                // other opens calibration without playing.
                activeDialog();
            }
        }

    }

    /**
     * Reuses the notice layout with the title line hidden and both buttons relabelled; back and
     * outside touches are disabled, so the user has to pick a button.
     */
    private void activeDialog() {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button yesButton = activeDialog.findViewById(R.id.notice_yesbtn);
        Button cancelButton = activeDialog.findViewById(R.id.notice_canclebtn);
        TextView noticeTv1 = activeDialog.findViewById(R.id.notice_tv1);
        TextView noticeTv2 = activeDialog.findViewById(R.id.notice_tv2);
        noticeTv1.setVisibility(View.GONE);
        noticeTv2.setText(R.string.proofreading_before);
        yesButton.setText(R.string.setting_later);
        cancelButton.setText(R.string.proofreading_immediately);
        // yesButton carries the later label and plays uncalibrated; cancelButton carries the
        // immediate label and starts calibration.
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(VideoDetailsActivity.this, CalibrationV3Activity.class);
                startActivity(intent);
            }
        });
        activeDialog.show();
        WindowManager.LayoutParams layoutParams = activeDialog.getWindow().getAttributes();
    }

    /**
     * 网络检查
     */
    private void playNetCheck() {
        // getNetState returns a code: 111115 plays at once, 111116 asks first through gprDia, and
        // any other code only shows the check-network toast.
        int netType = getNetState();
        //1:wifi下播放
        if (netType == 111115) {
            playVideoType();
        } else if (netType == 111116) {//2:移动网络下播放
            gprDia();
        } else {
            ToastUtils.showT(this.getApplicationContext(),
                    this.getString(R.string.checkbet_word));
        }
    }

    /**
     * 根据视频类型判断播放2d还是3d
     */
    private void playVideoType() {
        int videoType = videoDetailBean.getVt();

        // Types 1 and 5 go to the 2D player; every other type goes to the 3D player.
        if (videoType == 1 || videoType == 5) {
            //2D视频
            playbtn2DMethod();
        } else {
            playbtn3DMethod();
        }

    }

    /**
     * 2D播放进入
     */
    private void playbtn2DMethod() {
        String bean = videoDetailBean.getUrl();
        if (TextUtils.isEmpty(bean)) {
            ToastUtils.showT(this, "视频链接为空，不能播放");
            return;
        }
        Intent intent = new Intent(this, Texture2dActivity.class);
        intent.putExtra("playType", "online");
        Log.d("VideoDetailsActivity", "playbtn2DMethod--url===" + bean);
        //特殊处理
        if (bean.contains("1592187827402-192478")) {
            intent.putExtra("urlOrPath", bean);
        } else {
            intent.putExtra("urlOrPath", HttpProxyManager.getProxy(this).getProxyUrl(bean));
        }
        intent.putExtra("playName", videoDetailBean.getTitle());
        // Types 4 and above play portrait and lower types landscape, so of the 2D types, 5 is
        // portrait and 1 is landscape.
        if (videoDetailBean.getVt() >= 4) {
            //竖直
            intent.putExtra("direction", "portrait");
        } else {
            intent.putExtra("direction", "landscape");
        }
        // The stored record time is in seconds and the player is given milliseconds, so 75 becomes
        // 75000.
        intent.putExtra("recordtime", videoDetailBean.getRecordTime() * 1000);
        startActivityForResult(intent, REQUESTCODE_PLAY_VIDEO);
    }

    /**
     * 3D播放进入
     */
    private void playbtn3DMethod() {
        Intent intent = new Intent(this, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "online");
        Log.d("VideoDetailsActivity", "playbtn3DMethod---url==" + videoDetailBean.getUrl());
        intent.putExtra("urlOrPath", HttpProxyManager.getProxy(this).getProxyUrl(videoDetailBean.getUrl()));
        // Only portrait is set on this path; lower types send no direction extra at all.
        if (videoDetailBean.getVt() >= 4) {
            //竖直
            intent.putExtra("direction", "portrait");
        }
        intent.putExtra("playName", videoDetailBean.getTitle());
        intent.putExtra("recordtime", videoDetailBean.getRecordTime() * 1000);
        startActivityForResult(intent, REQUESTCODE_PLAY_VIDEO);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on the player's request code and only for a logged-in user. Any return counts
        // as a play, but the watched time is read from data only when the result is RESULT_OK.
        if (requestCode == REQUESTCODE_PLAY_VIDEO && UserHelper.isLogin()) {
            addPlayNum();
            if (resultCode == RESULT_OK) {
                recordPlayTime(data);
            }
        }
    }

    /**
     * 播放时间
     */
    private void recordPlayTime(Intent data) {
        // A missing extra gives 0, which is then stored and sent as 0 seconds.
        long mills = data.getLongExtra("recordtime", 0);
        //毫秒换算为秒
        Integer recordTime = Integer.decode(new BigDecimal(mills).divide(new BigDecimal(1000), 0,
                BigDecimal.ROUND_HALF_UP).toString());
        //更新记录时间
        videoDetailBean.setRecordTime(recordTime);
        doHttp(VideoServices.class).addUserRecord(videoId, recordTime)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (!model.isSuccess()) {
                        ToastUtils.showT(this, "上传播放时间异常");
                    }
                });
    }

    /**
     * 播放次加1
     */
    private void addPlayNum() {
        // Posts the play; the server's boolean tells refreshPlayNum whether to bump the count
        // shown.
        doHttp(VideoServices.class).addPlayNum(videoDetailBean.getId())
                .subscribeOn(Schedulers.io())
                .compose(IoMainTransformer.create())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        refreshPlayNum(model.getData());
                    }
                });
    }

    /**
     * Example: "99" becomes "100". The label is reset in every case, even when isSuccess is false.
     */
    private void refreshPlayNum(boolean isSuccess) {
        if (isSuccess) {
            int i = -1;
            try {
                // Counts the server sends already formatted fail to parse and are left unchanged.
                // Any count that parses, including 0, is bumped.
                i = Integer.parseInt(this.videoDetailBean.getPlayNumsStr());
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }
            if (i >= 0) {
                videoDetailBean.setPlayNumsStr(String.valueOf(i + 1));
            }

        }
        LogUtils.d("isSuccess==" + isSuccess + "  bean.getPlayNumsStr()==" + this.videoDetailBean.getPlayNumsStr());


        tvPlayNumber.setText(videoDetailBean.getPlayNumsStr());
    }

    /**
     * gprs提示下载或者在线播放
     */
    private void gprDia() {
        // Same notice layout as activeDialog, with title, message and confirm and cancel labels;
        // only a button can dismiss it.
        View view = View.inflate(this, R.layout.dialog_notice, null);
        gprDialog = new Dialog(this, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);
        Button yesButton = gprDialog.findViewById(R.id.notice_yesbtn);
        Button cancelButton = gprDialog.findViewById(R.id.notice_canclebtn);
        TextView noticeTv1 = gprDialog.findViewById(R.id.notice_tv1);
        TextView noticeTv2 = gprDialog.findViewById(R.id.notice_tv2);
        yesButton.setText(getString(R.string.confirm));
        cancelButton.setText(getString(R.string.cancel));
        noticeTv1.setText(getString(R.string.notifications));
        noticeTv2.setText(getString(R.string.Word_gprdownload));
        yesButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Confirm plays with the player chosen by playVideoType, then dismisses.
                playVideoType();
                gprDialog.dismiss();
            }
        });
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
        WindowManager.LayoutParams layoutParams = gprDialog.getWindow().getAttributes();
    }

    private void collect() {
        if (videoDetailBean.isCollect()) {
            doHttp(VideoServices.class).cancelCollect(videoId)
                    .compose(IoMainTransformer.create(this))
                    .subscribe(model -> {
                        iscollection = false;
                        refreshCollect(false);
                        videoDetailBean.setCollect(false);
                    });
        } else {
            CollectBody body = new CollectBody();
            body.setUserId(UserHelper.getUserBean().getSpace().getUserId());
            body.setVideoId(videoDetailBean.getId());
            doHttp(VideoServices.class).addCollect(body)
                    .compose(IoMainTransformer.create(this))
                    .subscribe(model -> {
                        iscollection = false;
                        refreshCollect(true);
                        videoDetailBean.setCollect(true);
                    });
        }
    }

    /**
     * The server returns the comment's new praise state, and the local count moves by one in that
     * direction: 5 becomes 6 when it returns true and 4 when false. pos is the row position at the
     * time of the tap.
     */
    private void commentPraise(String id, int pos) {
        doHttp(VideoServices.class).commentPraise(id)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        Boolean isPraise = model.getData();
                        VideoCommentsBean item = commentAdapter.getData().get(pos);
                        item.setIsPraise(isPraise);
                        if (isPraise) {
                            item.setPraiseNum(item.getPraiseNum() + 1);
                        } else {
                            item.setPraiseNum(item.getPraiseNum() - 1);
                        }
                        commentAdapter.notifyDataSetChanged();
                    }
                });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    private void refreshCollect(boolean isCollect) {
    }

    /**
     * Redraws the praise label and icon. calculation is true after a praise request, when the
     * local flag and count must change; initVideoDetail passes false so the loaded values are
     * drawn as they are.
     */
    private void refreshPraise(boolean isPraise, boolean calculation) {

        // If you need recalculation, then recalculate
        if (calculation) {
            videoDetailBean.setPraise(isPraise);
            // Counts shown with the ten-thousand unit stay as they are; a plain number moves by
            // one, so "41" becomes "42" on praise and "40" on unpraise.
            if (!videoDetailBean.getPraiseNumsStr().contains(getString(R.string.ten_thousand))) {
                int i = Integer.parseInt(videoDetailBean.getPraiseNumsStr());
                if (isPraise) {
                    videoDetailBean.setPraiseNumsStr(String.valueOf(i + 1));
                } else {
                    videoDetailBean.setPraiseNumsStr(String.valueOf(i - 1));
                }
            }
        }
        // Clamps the numeric count, which is kept apart from the text count above, at zero.
        if (videoDetailBean.getPraiseNum() < 0) {
            videoDetailBean.setPraiseNum(0);
        }
        Drawable btn_left;
        // Praised draws the red icon at 16dp and not praised the grey one at 14dp; setBounds is
        // needed because setCompoundDrawables draws using the drawable's bounds.
        if (isPraise) {
            btn_left = ContextCompat.getDrawable(this, R.mipmap.like_line_red_s);
            btn_left.setBounds(0, 0, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16));
        } else {
            btn_left = ContextCompat.getDrawable(this, R.mipmap.like_line_gray);
            btn_left.setBounds(0, 0, ScreenUtils.dip2px(14), ScreenUtils.dip2px(14));
        }
        tvPraise.setCompoundDrawables(btn_left, null, null, null);
        tvPraise.setText(videoDetailBean.getPraiseNumsStr());
    }

    private void likes() {
        // The server replies with the new praise state, which refreshPraise applies with
        // recounting.
        doHttp(VideoServices.class).praise(videoDetailBean.getId())
                .compose(IoMainTransformer.create())
                .subscribe(model -> {
                    // The click guard is released once the response arrives.
                    islikeclick = false;
                    if (model.isSuccess()) {
                        refreshPraise(model.getData(), true);
                    }
                });
    }

    /**
     * Loads the record for videoId, sending the user id only when someone is logged in; makeFriend
     * calls it again to redraw the follow state.
     */
    public void getVideoDetail() {
        doHttp(VideoServices.class).detail(videoId,
                UserHelper.isLogin() ? UserHelper.getUserBean().getSpace().getUserId() : null)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(new Observer<ApiModel<VideoDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                        // Shows the loading state; onComplete hides it, while an error or an
                        // unsuccessful reply closes the screen.
                        loadingStart();
                    }

                    @Override
                    public void onNext(ApiModel<VideoDetailBean> model) {
                        if (model.isSuccess()) {
                            // initVideoDetail must run first, because getCommentData and
                            // getYouLike read their ids from videoDetailBean.
                            initVideoDetail(model.getData());
                            commentPage = 1;
                            getCommentData();
                            getYouLike();
                        } else {
                            ToastUtils.showT(VideoDetailsActivity.this, model.getMsg());
                            // A failed load closes the screen, since the other actions here read
                            // the record that is missing.
                            finish();
                        }

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtils.showT(VideoDetailsActivity.this, getString(R.string.network_anomaly));
                        finish();
                    }

                    @Override
                    public void onComplete() {
                        loadingComplete();
                    }
                });

    }

    private void getCommentData() {
        // Requests page commentPage, ten comments per page, for this video.
        doHttp(VideoServices.class).commentPage(commentPage, 10, Integer.MAX_VALUE, videoDetailBean.getId())
                .doOnSubscribe(disposable -> {
                })
                .compose(IoMainTransformer.create(VideoDetailsActivity.this))
                .subscribe(model -> {
                    // A page with records puts the total in the tab title and replaces or extends
                    // the rows. A page of fewer than ten is the last; for example, 23 comments
                    // load as 10, 10 and 3, and the third page ends loading.
                    if (model.isSuccess() && model.getData() != null && model.getData().getRecords().size() > 0) {
                        tabLayout.getTabAt(0).setText(getString(R.string.comment) + " "
                                + model.getData().getTotal());
                        List<VideoCommentsBean> data = model.getData().getRecords();
                        if (commentPage == 1) {
                            commentAdapter.setNewData(data);
                        } else {
                            commentAdapter.addData(data);
                        }
                        if (data.size() < 10) {
                            commentAdapter.loadMoreEnd();
                        } else {
                            commentAdapter.loadMoreComplete();
                        }
                    } else if (commentPage > 1) {
                        commentAdapter.loadMoreEnd();
                    } else {
                        tabLayout.getTabAt(0).setText(getString(R.string.comment) + " 0");
                        commentAdapter.setEmptyView(new EmptyView(VideoDetailsActivity.this).setErrorMsg(getString(R.string.no_comment)));
                    }
                }, throwable -> {
                    // Undoes the raise made by load-more so the next attempt asks for the same
                    // page; for example, a failed page 3 leaves 2, and the retry asks for 3 again.
                    if (commentPage > 1) commentPage--;
                    commentAdapter.loadMoreFail();
                    commentAdapter.setEmptyView(new EmptyView(VideoDetailsActivity.this).setErrorMsg(getString(R.string.no_comment)));
                    throwable.printStackTrace();
                });

    }

    /**
     * Base-class hooks: this screen has a status bar and a toolbar and uses the layout returned
     * below.
     */
    @Override
    protected boolean hasStatusBar() {
        return true;
    }

    @Override
    protected boolean hasToolBar() {
        return true;
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_video_details;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    @Override
    public void finish() {
        // The caller gets the praise text, comment count and praise flag only if the detail was
        // loaded; otherwise no result is set.
        if (videoDetailBean != null) {
            Intent intent = new Intent();
            intent.putExtra("PraiseNumsStr", videoDetailBean.getPraiseNumsStr());
            intent.putExtra("CommentNum", videoDetailBean.getCommentNum());
            intent.putExtra("isPraise", videoDetailBean.isPraise());
            setResult(RESULT_OK, intent);
        }

        // When the application's activity list holds exactly one entry, the main screen is started
        // before this one closes.
        if (BrarelioApplication.getListActivity().size() == 1) {
            startActivity(MainActivity.class);
        }
        super.finish();
    }

    private void downLoad() {
        // The download url must be non-empty and contain a dot; otherwise a cannot-download toast
        // shows.
        if (StringUtils.isEmpty(videoDetailBean.getDownloadUrl()) || !videoDetailBean.getDownloadUrl().contains(".")) {
            ToastUtils.showT(this, getString(R.string.cannot_download));
            return;
        }
        // Storage write permission is requested on every tap, and a denial does nothing further.
        new RxPermissions(this).request(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .compose(IoMainTransformer.create())
                .subscribe(granted -> {
                    if (granted) {
                        //需要保存的mission,仅仅是用于保存到数据库的mission,
                        EyesMission saveMission = new EyesMission(
                                videoDetailBean.getImage(),
                                videoDetailBean.getDownloadUrl(),
                                videoDetailBean.getTitle() + StringUtils.getMimeType(videoDetailBean.getDownloadUrl
                                        ()), Constants.VIDEOPATH, true);
                        //检查数据库是否已经添加任务
                        RxDownload.INSTANCE.isExists(saveMission)
                                .toObservable()
                                .compose(IoMainTransformer.create())
                                .subscribe(isExists -> {
                                    // A new mission starts downloading. For an existing one, every
                                    // stored mission with the same url is reported as already
                                    // downloaded at 100 percent, or as still downloading
                                    // otherwise.
                                    if (!isExists) {
                                        //未添加到数据库,则进行增加操作
                                        ToastUtils.showT(this, getString(R.string.start_downloading));
                                        RxDownload.INSTANCE.create(saveMission, true)
                                                .toObservable()
                                                .compose(IoMainTransformer.create())
                                                .subscribe();
                                    } else {
                                        RxDownload.INSTANCE.getAllMission()
                                                .subscribe(missionList -> {
                                                    for (Mission mission : missionList) {
                                                        if (mission.getUrl().equals(videoDetailBean.getDownloadUrl())) {
                                                            // The cast expects each stored mission with a
                                                            // matching url to be an EyesMission, as the ones
                                                            // created above are.
                                                            if (((EyesMission) mission).getPercent() == 100) {
                                                                ToastUtils.showT(this, getString(R.string.already_downloaded));
                                                            } else {
                                                                ToastUtils.showT(this, getString(R.string.downloading));
                                                            }
                                                        }
                                                    }
                                                });
                                    }
                                });
                    }
                });

    }

    private void initVideoDetail(VideoDetailBean bean) {
        // Stored first, because every later line and the follow-up requests read from
        // videoDetailBean.
        this.videoDetailBean = bean;
        // Attaches the header only on the first load; later loads leave it in whichever tab holds
        // it.
        addHeaderView();
        Log.e("initWithDetail111", "视频类型" + videoDetailBean.getVt());
        // notUserId is true for guests and for videos owned by another user; only those see the
        // follow button.
        boolean notUserId = (!UserHelper.isLogin() || !bean.getSpaceVo().getUid().equals(UserHelper.getUserBean().getId()));
        tvVideoName.setText(bean.getTitle());
        rvComment.scrollToPosition(0);
        // false draws the loaded praise state without changing the count.
        refreshPraise(bean.isPraise(), false);
        refreshCollect(bean.isCollect());
        GlideUtils.displayImage(videoDetailBean.getImage(), ivPoster);
        if (!notUserId) {
            tvIsFollow.setVisibility(View.GONE);
        } else {
            tvIsFollow.setVisibility(View.VISIBLE);
            if (videoDetailBean.getSpaceVo().getIsFocus()) {
                tvIsFollow.setText(getString(R.string.already_concerned));
                tvIsFollow.setBackgroundResource(R.drawable.shape_concerned);
                tvIsFollow.setTextColor(getResources().getColor(R.color.word_six_nine));
                tvIsFollow.setCompoundDrawablePadding(0);
                tvIsFollow.setCompoundDrawables(null, null, null, null);
            } else {
                tvIsFollow.setText(getString(R.string.subscribe));
                Drawable drawable = getDrawable(R.mipmap.add_follow);
                drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
                tvIsFollow.setCompoundDrawables(drawable, null, null, null);
                tvIsFollow.setCompoundDrawablePadding(3);
                tvIsFollow.setBackgroundResource(R.drawable.shape_unconcerned);
                tvIsFollow.setTextColor(getResources().getColor(R.color.base_text_green_color));
            }
        }
        tvVideoDuration.setText(StringUtils.formatTime(videoDetailBean.getVtime()));
        tvPraise.setText(videoDetailBean.getPraiseNumsStr());
        tvPlayNumber.setText(videoDetailBean.getPlayNumsStr());
        tvReleaseTime.setText(StringUtils.stampToDate(videoDetailBean.getCreateTime(), "yyyy-MM-dd HH:mm"));
        tvFansNumber.setText(String.format(getString(R.string.format_fans), StringUtils.formatCount(videoDetailBean.getSpaceVo().getFansNums())));
        tvVideoDetail.setText(bean.getDesc());
        tvName.setText(bean.getSpaceVo().getNickname());
        GlideUtils.displayCircleImage(bean.getSpaceVo().getAvatar(), ivHeadIcon);
        ivHeadIcon.setUid(bean.getSpaceVo().getUid());

    }


    private void addHeaderView() {
        // Attaches the header to the comment adapter only when neither adapter holds it yet. It is
        // detached from any earlier parent first, because a view may have just one parent.
        if (commentAdapter.getHeaderLayoutCount() == 0 && mayBeAdapter.getHeaderLayoutCount() == 0) {
            ViewParent viewParent = header.getParent();
            if (viewParent instanceof ViewGroup) ((ViewGroup) viewParent).removeView(header);
            commentAdapter.addHeaderView(header);
        }
    }

    /**
     * Renders a drawable at its intrinsic size into a new bitmap: ARGB_8888 unless the drawable
     * reports itself opaque, then RGB_565. A drawable with no intrinsic size (-1) makes
     * createBitmap throw.
     */
    private Bitmap drawableToBitmap(Drawable drawable) {
        Bitmap bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(),
                drawable.getOpacity() != PixelFormat.OPAQUE ? Bitmap.Config.ARGB_8888 : Bitmap.Config.RGB_565);
        Canvas canvas = new Canvas(bitmap);
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        drawable.draw(canvas);
        return bitmap;
    }

}
