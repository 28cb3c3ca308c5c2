/*
 * Bottom dialog that offers share and operate actions for one piece of content. It handles either
 * an info post, when infosBean is non-null, or a video, when infosBean is null and videoDetailBean
 * is used instead. The constructor inflates and binds the layout, styles the window, then calls
 * initData. initData picks the mode once and derives beanId, uid, userName and isMyself, which
 * every later action reads. onViewClicked sends each button to an asynchronous request built with
 * RetrofitUtils and IoMainTransformer. Success callbacks either refresh the collect icon or toast
 * and finish the hosting Activity. Share actions first fetch a channel id into chidId and only
 * then call ThirdPartyUtil.
 */
package cn.com.brarelio.widget.popupwindow;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.api.SpaceInfoServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.CollectBody;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.bean.VideoDetailBean;
import cn.com.brarelio.entity.ImageBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.video.ComplaintsActivity;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.ThirdPartyUtil;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;

import com.google.gson.reflect.TypeToken;

import io.reactivex.functions.Consumer;

import java.lang.reflect.Type;
import java.util.List;

public class ShareAndOperateDialog extends Dialog {
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_collect)
    TextView tvCollect;
    @BindView(R.id.tv_black)
    TextView tvBlack;
    @BindView(R.id.tv_complaints)
    TextView tvcomplaints;
    @BindView(R.id.tv_cancel)
    TextView tvCancel;
    @BindView(R.id.divider)
    View mViewDivider;
    @BindView(R.id.layout_operate)
    LinearLayout mLayoutOperate;
    /**
     * Second share dialog built by initShareDialog; it stays null until that method runs.
     */
    Dialog mShareDialog;
    /**
     * The blacklist and delete callbacks cast this to Activity and call finish(), so it must be an
     * Activity for those paths.
     */
    @SuppressLint("StaticFieldLeak")
    private Context mContext;
    private String images;
    /**
     * Fallback cover image for an info post whose images parse to null or an empty list.
     */
    private String logo = "https://static.example/imgAndroid/ic_launcher.png";
    /**
     * Becomes true just before the host Activity is finished after a successful delete, and stays
     * false otherwise.
     */
    public boolean isdelete = false;
    /**
     * Gson type for List<ImageBean>, reassigned by each method that parses the post's image JSON.
     */
    private Type type;
    private InfosBean infosBean;
    private VideoDetailBean videoDetailBean;
    private String uid;
    private String userName;
    private String beanId;
    private Dialog activeDialog;
    private boolean isMyself;
    /**
     * Channel id stored by shareWechat inside its success callback; the two share methods read it,
     * so they only run after it is set.
     */
    private String chidId;
    public boolean isOnlyShare=false;
    /**
     * Pass a non-null infosBean for an info post, or null with a non-null videoDetailBean for a
     * video. With both null, initData throws on videoDetailBean.isCollect().
     */
    public ShareAndOperateDialog(Context context, InfosBean infosBean, VideoDetailBean videoDetailBean) {
        super(context);
        mContext = context;
        this.infosBean = infosBean;
        this.videoDetailBean = videoDetailBean;
        View view = LayoutInflater.from(context)
                .inflate(R.layout.popupwindow_select, null, false);
        addContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // Binding must come before initData, which writes to tvCollect and the operate buttons;
        // unbound, those fields would still be null.
        ButterKnife.bind(this, view);
        setCancelable(true);
        setCanceledOnTouchOutside(true);
        Window window = getWindow();
        window.setWindowAnimations(R.style.share_animation);
        window.setBackgroundDrawableResource(R.color.color_transparent);
        // Bottom gravity plus the MATCH_PARENT width set below makes the sheet span the screen
        // edge. The params are read, changed and written back because edits take effect only
        // through setAttributes.
        window.setGravity(Gravity.BOTTOM);
        window.setBackgroundDrawableResource(android.R.color.transparent);
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = ViewGroup.LayoutParams.MATCH_PARENT;
        params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        window.setAttributes(params);
        initData(infosBean, videoDetailBean);
    }

    /**
     * This only hides views. Passing false leaves the operate block and divider as they are, so it
     * does not re-show a block that is already hidden.
     */
    public void setOnlyShare(boolean onlyShare) {
        isOnlyShare = onlyShare;
        if(isOnlyShare){
            mLayoutOperate.setVisibility(View.GONE);
            mViewDivider.setVisibility(View.GONE);
        }
    }

    /**
     * The info branch reads isCollected and getUserId, and the video branch reads isCollect and
     * getOwnerId. Both compare the owner with the logged-in user's id to set isMyself.
     */
    private void initData(InfosBean infosBean, VideoDetailBean videoDetailBean) {

        if (infosBean != null) {
            refreshCollect(infosBean.isCollected());
            isMyself = infosBean.getUserId().equals(UserHelper.getUserBean().getId());
            beanId = infosBean.getId();
            uid = infosBean.getSpaceVo().getUid();
            userName = infosBean.getSpaceVo().getNickname();


        } else {
            refreshCollect(videoDetailBean.isCollect());
            isMyself = videoDetailBean.getOwnerId().equals(UserHelper.getUserBean().getId());
            beanId = videoDetailBean.getId();
            uid = videoDetailBean.getSpaceVo().getUid();
            userName = videoDetailBean.getSpaceVo().getNickname();

        }
        // Owners see delete but neither complaint nor blacklist; everyone else sees the reverse.
        tvcomplaints.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        tvBlack.setVisibility(isMyself ? View.GONE : View.VISIBLE);
        tvDelete.setVisibility(isMyself ? View.VISIBLE : View.GONE);
    }

    /**
     * setCompoundDrawables draws with the drawable's own bounds, which start empty, so a 50 dp
     * square is set first. Without it the icon would have zero size. The icon sits above the text.
     */
    private void refreshCollect(Boolean isCollect1) {
        Drawable drawable = getContext().getDrawable(isCollect1 ? R.mipmap.dialog_collect : R.mipmap.dialog_uncollect);
        drawable.setBounds(0, 0, ScreenUtils.dip2px(50), ScreenUtils.dip2px(50));
        tvCollect.setCompoundDrawables(null, drawable, null, null);
    }

    @OnClick({R.id.tv_share, R.id.tv_delete, R.id.tv_collect, R.id.tv_black, R.id.tv_complaints, R.id.tv_cancel, R.id.tv_wechat_friend, R.id.tv_moments})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_moments:
                // The dialog closes at once, while the channel-id request and the share continue
                // asynchronously using mContext.
                shareWechat(true);
                dismiss();
                break;
            case R.id.tv_wechat_friend:
                shareWechat(false);
                dismiss();
                break;
            case R.id.tv_share:

                break;
            case R.id.tv_delete:
                delete();
                dismiss();
                break;
            case R.id.tv_collect:
                // Collect keeps the dialog open so the icon can flip when the response arrives.
                // Without a login, the user is sent to LoginActivity instead.
                if (UserHelper.isLogin()) {
                    collect();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                break;

            case R.id.tv_black:
                if (UserHelper.isLogin()) {
                    // black() shows its own separate confirm Dialog, so dismissing this one right
                    // after does not close it.
                    black();
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                dismiss();
                break;
            case R.id.tv_complaints:
                if (UserHelper.isLogin()) {
                    if (isMyself) {
                        ToastUtils.showT(mContext, mContext.getString(R.string.not_report_yourself));
                    } else {
                        // beanId and userName come from initData, so the complaint names the same
                        // item whose ownership was checked.
                        Intent intent = new Intent(mContext, ComplaintsActivity.class);
                        intent.putExtra("infoId", beanId).putExtra("userName", userName);
                        mContext.startActivity(intent);
                    }
                } else {
                    Toast.makeText(mContext, mContext.getString(R.string.please_login), Toast.LENGTH_SHORT).show();
                    mContext.startActivity(new Intent(mContext, LoginActivity.class));
                }
                dismiss();
                break;
            case R.id.tv_cancel:
                dismiss();
                break;
        }
    }

    /**
     * 微信分享（好友或朋友圈）
     */
    private void shareWechat(boolean isMoments) {
        // Only a response whose code is 1 and that also reports success stores chidId and shares;
        // any other response ends here with nothing shown. The branch on infosBean repeats the
        // mode chosen in initData.
        doHttp(VideoServices.class).getchannelCHID()
                .compose(IoMainTransformer.create())
                .subscribe(apiModel -> {
                    if (apiModel.getCode() == 1) {
                        if (apiModel.isSuccess()) {
                            // The data is turned into text with toString, so chidId holds that
                            // value's string form.
                            chidId = apiModel.getData().toString();
                            Log.d("shareWechat", "chidId==" + chidId);
                            if (infosBean != null) {
                                shareInfoToWechat(isMoments);
                            } else {
                                shareVideoToWechat(isMoments);
                            }
                        }
                    }
                });
    }

    private void shareVideoToWechat(boolean isMoments) {
        // Sends the video's image, title and id along with chidId and the user id from the current
        // user's space.
        ThirdPartyUtil.shareVideo(isMoments, mContext, videoDetailBean.getImage(), videoDetailBean.getTitle(), videoDetailBean.getId(), chidId,UserHelper.getUserBean().getSpace().getUserId());
    }

    private void shareInfoToWechat(boolean isMoments) {
        String userId = UserHelper.getUserBean().getSpace().getUserId();
        type = new TypeToken<List<ImageBean>>() {
        }.getType();
        // Images come as a JSON array of ImageBean. For example, two entries give the first
        // entry's url as the cover, and a null or empty result falls back to logo.
        List<ImageBean> imageBeans = (List<ImageBean>) GsonUtils.fromJson(infosBean.getImages(), type);
        String frontCover;
        if (imageBeans == null || imageBeans.isEmpty()) {
            frontCover = logo;
        } else {
            frontCover = imageBeans.get(0).url;
        }
        ThirdPartyUtil.shareArticle(isMoments, mContext, frontCover, infosBean.getContent(), infosBean.getId(), chidId,userId);
    }

    /**
     * 收藏
     */
    @SuppressLint("CheckResult")
    private void collect() {
        if (infosBean == null) {
            collectVideo();
        } else {
            // The returned Boolean is taken as the new collected state, so the icon follows the
            // server's answer rather than a local toggle.
            RetrofitUtils.create(SpaceInfoServices.class).collect(beanId)
                    .compose(IoMainTransformer.create())
                    .subscribe(new Consumer<ApiModel<Boolean>>() {
                        @Override
                        public void accept(ApiModel<Boolean> model) throws Exception {
                            if (model.isSuccess()) {
                                infosBean.setCollected(model.getData());
                                refreshCollect(infosBean.isCollected());
                            }
                        }
                    });
        }
    }

    /**
     * Chooses cancel or add from the local flag. The flag and the icon flip only when the
     * response reports success.
     */
    private void collectVideo() {
        if (videoDetailBean.isCollect()) {
            doHttp(VideoServices.class).cancelCollect(beanId)
                    .compose(IoMainTransformer.create())
                    .subscribe(apiModel -> {
                        if (apiModel.isSuccess()) {
                            videoDetailBean.setCollect(false);
                            refreshCollect(false);
                        }
                    });
        } else {
            CollectBody collectBody = new CollectBody();
            // Adding needs the user id from the space plus the video id. Cancelling needs only
            // beanId, which initData took from the same video's id.
            collectBody.setUserId(UserHelper.getUserBean().getSpace().getUserId());
            collectBody.setVideoId(videoDetailBean.getId());
            doHttp(VideoServices.class).addCollect(collectBody)
                    .compose(IoMainTransformer.create())
                    .subscribe(apiModel -> {
                        if (apiModel.isSuccess()) {
                            videoDetailBean.setCollect(true);
                            refreshCollect(true);
                        }
                    });
        }
    }

    /**
     * 分享信息
     */
    private void initShareDialog() {
        // Builds a second bottom dialog with its own layout and listeners but does not show it. It
        // reads infosBean, so it needs the info-post mode.
        mShareDialog = new Dialog(mContext, R.style.dialog_bottom_full);
        mShareDialog.setCanceledOnTouchOutside(true);
        mShareDialog.setCancelable(true);
        Window window = mShareDialog.getWindow();
        window.setGravity(Gravity.BOTTOM);
        window.setWindowAnimations(R.style.share_animation);
        View view = View.inflate(mContext, R.layout.dialog_share, null);
        LinearLayout shareWx = (LinearLayout) view.findViewById(R.id.share_wechat);
        LinearLayout shareWxCircle = (LinearLayout) view.findViewById(R.id.share_WechatMoments);
        String accountId = UserHelper.getUserBean().getSpace().getUserId();
        type = new TypeToken<List<ImageBean>>() {
        }.getType();
        List<ImageBean> imageBeans = (List<ImageBean>) GsonUtils.fromJson(infosBean.getImages(), type);
        String frontCover;
        if (imageBeans == null || imageBeans.isEmpty()) {
            frontCover = logo;
        } else {
            frontCover = imageBeans.get(0).url;
        }
        shareWx.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mShareDialog.dismiss();
            }
        });
        String finalFrontCover = frontCover;
        shareWxCircle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // chidId is read at click time, so it holds whatever the last successful
                // shareWechat request stored.
                ThirdPartyUtil.shareArticle(true, mContext, finalFrontCover, infosBean.getContent(), infosBean.getId(), chidId,accountId);

                mShareDialog.dismiss();
            }
        });
        view.findViewById(R.id.tv_cancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mShareDialog != null && mShareDialog.isShowing()) {
                    mShareDialog.dismiss();
                }
            }
        });
        // setLayout after setContentView gives the dialog full width at its content's height.
        window.setContentView(view);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    /**
     * 拉黑
     */
    @SuppressLint("CheckResult")
    private void toggleBlackSpace() {
        // Sends the current user's id and the content owner's uid. On success it toasts and
        // finishes the hosting Activity, which needs mContext to be an Activity because of the
        // cast.
        RetrofitUtils.create(SpaceInfoServices.class).toggleBlack(UserHelper.getUserBean().getId(), uid)
                .compose(IoMainTransformer.create())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.black_success), Toast.LENGTH_SHORT).show();
                        ((Activity) mContext).finish();
                    }
                });
    }

    @SuppressLint("CheckResult")
    private void toggleBlackVideo() {
        // Video-mode counterpart of toggleBlackSpace, going through VideoServices.toVideoBlack
        // with the same two ids.
        RetrofitUtils.create(VideoServices.class).toVideoBlack(UserHelper.getUserBean().getId(),
                uid)
                .compose(IoMainTransformer.create())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        Toast.makeText(mContext,
                                mContext.getString(R.string.black_success), Toast.LENGTH_SHORT).show();
                        ((Activity) mContext).finish();

                    }
                });
    }

    /**
     * 删除
     */
    public void delete() {
        // Chooses the endpoint by the same infosBean mode that initData used.
        if (infosBean == null) {
            deleteVideo();
        } else {
            deleteSpace();
        }

    }

    @SuppressLint("CheckResult")
    private void deleteSpace() {
        RetrofitUtils.create(SpaceInfoServices.class).delInfo(infosBean.getId())
                .compose(IoMainTransformer.create())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(mContext, mContext.getString(R.string.success_deleted));
                        // The flag is set before finish(), so it is already true when the Activity
                        // closes.
                        isdelete = true;
                        ((Activity) mContext).finish();
                    }
                });
    }

    private void deleteVideo() {
        RetrofitUtils.create(VideoServices.class).deleteVideo(videoDetailBean.getId())
                .compose(IoMainTransformer.create())
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(mContext, mContext.getString(R.string.success_deleted));
                        isdelete = true;
                        ((Activity) mContext).finish();
                    }
                });
    }

    private void black() {
        View view = View.inflate(mContext, R.layout.dialog_notice, null);
        // Kept in activeDialog so both button listeners can dismiss it. It cannot be closed by
        // back or an outside touch, so only its two buttons end it.
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button btn_notice_yes = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button btn_notice_no = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(mContext.getString(R.string.confirm_blacklist));
        btn_notice_yes.setText(mContext.getString(R.string.confirm));
        btn_notice_no.setText(mContext.getString(R.string.cancel));
        btn_notice_yes.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {

                // The request starts before the confirm dialog closes; its result is handled later
                // on the main thread.
                if (infosBean != null) {
                    toggleBlackSpace();
                } else {
                    toggleBlackVideo();
                }
                activeDialog.dismiss();


            }
        });
        btn_notice_no.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                activeDialog.dismiss();
            }
        });
        activeDialog.show();
    }

    /**
     * Same as calling RetrofitUtils.create directly, as several methods in this class also do.
     */
    public <T> T doHttp(Class<T> api) {
        return RetrofitUtils.create(api);
    }
}
