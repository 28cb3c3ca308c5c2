/*
 * Binds feed posts to item_article rows and drives video playback from them. convert fills the
 * author header, counters and click targets, then picks one media layout from whether the post's
 * video and image strings are empty: an image grid, a video cover with a play button, or nothing.
 * A play tap runs a chain of steps in order: playPerssion tests for stored calibration,
 * playNetCheck branches on getNetState, and playbtnMethod starts the player and reports the post
 * through the handler given to the constructor. activeDia and gprDia are confirmation dialogs
 * between these steps, and they resume the chain only from one of their buttons.
 */
package cn.com.brarelio.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.bean.InfosBean;
import cn.com.brarelio.entity.ImageBean;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.GsonUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.HeadIcon;
import cn.com.brarelio.widget.SaveDialog;

import com.chad.library.adapter.base.BaseViewHolder;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.google.gson.reflect.TypeToken;
import com.mob.tools.utils.Strings;
import com.previewlibrary.GPreviewBuilder;

import java.lang.reflect.Type;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class ArticleAdapter extends BaseAdapter<InfosBean> {

    String emojicontent;
    String videoId1;
    String authorId;
    /**
     * When true, rows show the iv_click view; it is set once, from the constructor.
     */
    private boolean iscollectpage;
    /**
     * Receives a message for each started playback; it may be null, and then playbtnMethod skips
     * the notification.
     */
    private Handler mHandler;
    private static final int PLAYER_NUMBER = 0x6;
    String phoneNum;
    /**
     * Hold the dialog most recently built by gprDia and activeDia so that its button listeners can
     * dismiss it; each call replaces the reference.
     */
    Dialog gprDialog, activeDialog;

    /**
     * handler may be null; iscollectpage decides whether rows show the iv_click view.
     */
    public ArticleAdapter(Handler handler, boolean iscollectpage) {
        super(R.layout.item_article);
        this.mHandler = handler;
        this.iscollectpage = iscollectpage;
    }

    /**
     * Shows the liked or unliked icon to the left of the count. Bounds must be set because
     * setCompoundDrawables draws with the drawable's own bounds; the liked icon is 16dp square and
     * the unliked one 14dp.
     */
    public void refreshPraise(TextView tvPraise, boolean isPraise) {
        Drawable drawablePraise;
        if (isPraise) {
            drawablePraise = ContextCompat.getDrawable(BrarelioApplication.get(), R.mipmap.like_line_red_s);
            drawablePraise.setBounds(0, 0, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16));
        } else {
            drawablePraise = ContextCompat.getDrawable(BrarelioApplication.get(), R.mipmap.like_line_gray);
            drawablePraise.setBounds(0, 0, ScreenUtils.dip2px(14), ScreenUtils.dip2px(14));
        }
        tvPraise.setCompoundDrawables(drawablePraise, null, null, null);
    }


    @Override
    protected void convert(BaseViewHolder holder, InfosBean item) {
        // Avatar and uid both come from getSpaceVo(), so this code expects every post to carry
        // one.
        GlideUtils.displayCircleImage(item.getSpaceVo().getAvatar(), holder.getView(R.id.iv_head_icon));
        ((HeadIcon) (holder.getView(R.id.iv_head_icon))).setUid(item.getSpaceVo().getUid());
        // Describes List<ImageBean> so that Gson can parse the images JSON string into typed
        // beans.
        Type type1;
        type1 = new TypeToken<List<ImageBean>>() {
        }.getType();
        boolean b = StringUtils.isEmpty(item.getVideo()); // no video
        boolean b2 = StringUtils.isEmpty(item.getImages()); // no images
        // BaseViewHolder.setGone shows the view when the flag is true and removes it from layout
        // when it is false, so empty text takes no space.
        holder.setGone(R.id.tv_content, !TextUtils.isEmpty(item.getContent()));
        holder.setGone(R.id.iv_click, iscollectpage);
        // Delete is shown only on the signed-in user's own posts, as in ShareAndOperateDialog.
        holder.setGone(R.id.tv_delete, UserHelper.isLogin() && item.getUserId().equals(UserHelper.getUserBean().getId()));
        // rv_images is visible only for an image-only post, and the branch below may hide it
        // again. Counters are shown as raw numbers. The clicks registered here go to the adapter's
        // child-click listener and are not handled in this class.
        holder.setText(R.id.tv_name, item.getSpaceVo().getNickname())
                .setText(R.id.tv_time, StringUtils.formatReportTime(item.getCreateTime()))
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.rv_images, b && !b2)
                .setText(R.id.tv_commentNum, "" + item.getCommentNum())
                .setText(R.id.tv_praiseNum, "" + item.getPraiseNum())
                .setText(R.id.tv_share, "" + item.getShareNum())
                .setText(R.id.tv_playNum_square, "" + item.getVideoPlays())
                .addOnClickListener(R.id.tv_share)
                .addOnClickListener(R.id.tv_delete)
                .addOnClickListener(R.id.tv_praiseNum)
                .addOnClickListener(R.id.tv_commentNum)
                .addOnClickListener(R.id.iv_click);
        refreshPraise((TextView) holder.getView(R.id.tv_praiseNum), item.isPraise());
        FrameLayout frameLayout = holder.getView(R.id.frameLayout);
        ImageView splayerButton = holder.getView(R.id.splayer_button);
        ImageView SquareImgiv = holder.getView(R.id.Square_imgiv);
        // Images without a video get the grid, a video without images gets the cover and play
        // button, and neither or both hides the media views.
        if (b && !b2) {
            RecyclerView rvImages = (RecyclerView) holder.getView(R.id.rv_images);
            frameLayout.setVisibility(View.GONE);
            splayerButton.setVisibility(View.GONE);
            SquareImgiv.setVisibility(View.GONE);

            // Entries with an empty url are dropped, so neither the grid nor the preview list
            // contains blank cells; the filtered list is shared by both.
            List<ImageBean> imageBeans = GsonUtils.fromJson(item.getImages(), type1);
            List<ImageBean> imageBeens = new ArrayList<>();
            for (ImageBean bean : imageBeans) {
                if (!TextUtils.isEmpty(bean.getUrl())) {
                    imageBeens.add(bean);
                }
            }
            if (!imageBeens.isEmpty()) {
                // The column count is the image count capped at 3: two images give a 2-column row,
                // and five give 3 columns over two rows.
                rvImages.setLayoutManager(new GridLayoutManager(mContext, imageBeens.size() <= 3 ? imageBeens.size() : 3));
                rvImages.setAdapter(new BaseAdapter<ImageBean>(R.layout.item_simple_image, imageBeens) {
                    @Override
                    protected void convert(BaseViewHolder helper, ImageBean bean) {
                        GlideUtils.displayRoundImage(bean.getUrl(), helper.getView(R.id.iv), R.dimen.dp_5);
                        helper.itemView.setOnClickListener(v -> {
                            // Opens the preview on the tapped image, using the cell's layout
                            // position as the index into the same filtered list.
                            GPreviewBuilder.from((Activity) mContext)
                                    .setData(imageBeens)
                                    .setCurrentIndex(helper.getLayoutPosition())
                                    .setSingleFling(true)
                                    .setDrag(false)
                                    .setType(GPreviewBuilder.IndicatorType.Dot)
                                    .start();
                        });
                        helper.itemView.setOnLongClickListener(new View.OnLongClickListener() {
                            @Override
                            public boolean onLongClick(View v) {
                                // A long press constructs a SaveDialog for this image's url;
                                // returning true consumes the press, so no click follows it.
                                SaveDialog saveDialog = new SaveDialog(mContext, bean.getUrl());
                                return true;
                            }
                        });
                    }
                });
            } else {
                // Every url was empty, so the grid is hidden even though the post had an images
                // string.
                holder.setGone(R.id.rv_images, false);
            }
        } else if (!b && b2) {
            frameLayout.setVisibility(View.VISIBLE);
            splayerButton.setVisibility(View.VISIBLE);
            SquareImgiv.setVisibility(View.VISIBLE);
            // The cover is loaded from the video url itself.
            GlideUtils.displayRoundImage(item.getVideo(), SquareImgiv, R.dimen.dp_5);
            splayerButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The listener captures this row's item and is set again on each bind, so a
                    // recycled row plays the post it now shows.
                    playPerssion(item);
                }
            });
        } else {
            frameLayout.setVisibility(View.GONE);
            splayerButton.setVisibility(View.GONE);
            SquareImgiv.setVisibility(View.GONE);
        }


    }

    /**
     * When calibration data exists, playback goes straight to the network check; otherwise
     * activeDia asks first.
     */
    private void playPerssion(InfosBean obj) {
        boolean JiaoZhun = OpenGLUtils.hasCalibration(mContext);
        Log.i("info", "isJiaoZhun " + JiaoZhun);
        if (JiaoZhun) {
            playNetCheck(obj);
        } else {
            activeDia(obj);
        }
    }

    /**
     * Built fresh on each tap and not dismissable by back or by an outside touch, so the user must
     * pick a button. The yes button, labelled with the later text, dismisses and continues to
     * playNetCheck. The cancel button, labelled to calibrate now, opens CalibrationV3Activity and
     * does not play.
     */
    private void activeDia(InfosBean obj) {
        View contentView = View.inflate(mContext, R.layout.dialog_notice, null);
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(contentView);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button confirmButton = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button cancleButton = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView title = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView content = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        title.setVisibility(View.GONE);
        content.setText(R.string.proofreading_before);
        confirmButton.setText(R.string.setting_later);
        cancleButton.setText(R.string.proofreading_immediately);
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playNetCheck(obj);
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent mainIntent = new Intent(mContext, CalibrationV3Activity.class);
                mContext.startActivity(mainIntent);
            }
        });
        activeDialog.show();
        android.view.WindowManager.LayoutParams m = activeDialog.getWindow().getAttributes();
    }

    /**
     * Branches on getNetState: 111115 plays at once, 111116 asks first through gprDia, and any
     * other value only shows the checkbet_word toast.
     */
    private void playNetCheck(InfosBean obj) {
        int net = getNetState(mContext);
        if (net == 111115) {
            playbtnMethod(obj);
        } else if (net == 111116) {
            gprDia(obj);
        } else {
            ToastUtils.showT(mContext, mContext.getString(R.string.checkbet_word));
        }
    }

    /**
     * Starts PlayVideoBrarelioActivity in online mode and passes the video url as returned by
     * HttpProxyManager's proxy, not the raw url.
     */
    private void playbtnMethod(InfosBean obj) {
        long strDate = System.currentTimeMillis();
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        String startTime = simpleDateFormat.format(strDate);
        Intent intent = new Intent(mContext, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "online");
        intent.putExtra("urlOrPath", HttpProxyManager.getProxy(mContext).getProxyUrl(obj.getVideo()));
        mContext.startActivity(intent);
        Log.e("onViewClicked: ", "点击成功");
        // After the activity starts, the post is sent to the handler with what 10001 so the host
        // can react to the play; with no handler this step is skipped.
        if (mHandler != null) {
            Message message = new Message();
            message.what = 10001;
            message.obj = obj;
            mHandler.sendMessage(message);
        }
    }

    /**
     * Uses the same non-cancelable notice layout as activeDia, with its title and text filled for
     * this case. Confirm starts playback before dismissing; cancel only dismisses, so nothing
     * plays.
     */
    private void gprDia(InfosBean obj) {
        View contentView = View.inflate(mContext, R.layout.dialog_notice, null);
        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(contentView);
        gprDialog.setCanceledOnTouchOutside(false);
        //点击键盘是否可以取消弹窗
        gprDialog.setCancelable(false);
        Button confirmButton = (Button) gprDialog.findViewById(R.id.notice_yesbtn);
        Button cancleButton = (Button) gprDialog.findViewById(R.id.notice_canclebtn);
        TextView title = (TextView) gprDialog.findViewById(R.id.notice_tv1);
        TextView content = (TextView) gprDialog.findViewById(R.id.notice_tv2);
        confirmButton.setText(Strings.getString(R.string.confirm));
        cancleButton.setText(Strings.getString(R.string.cancel));
        title.setText(Strings.getString(R.string.notifications));
        content.setText(Strings.getString(R.string.Word_gprdownload));
        confirmButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtnMethod(obj);
                gprDialog.dismiss();
            }
        });
        cancleButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
        android.view.WindowManager.LayoutParams m = gprDialog.getWindow().getAttributes();
    }
}
