/*
 * Binds short-video list entries into recycler rows, using one of two layouts chosen for the whole
 * list by mItemMode rather than per item. Each bind sets the owner avatar, the HeadIcon uid and a
 * 2D/3D type badge. It then fills either the compact grid fields or the fuller list fields; the
 * list layout also gets the praise icon and up to three comment previews. Click targets are
 * registered on the holder so an item-child click listener set on the adapter receives them, and
 * setItemDisplayMode switches the layout for rows bound afterwards.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.VideoCommentsBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class BrarelioShortVideoAdapter extends BaseAdapter<VideoListBean> {

    /**
     * Kept from the constructor and used for string and color resources and for drawables.
     */
    private Context mContext;

    /**
     * Item type returned for every row: 0 selects item_grid_mode and 1 selects
     * item_list_shortvideo. The adapter starts in list mode.
     */
    private int mItemMode = 1;
    public BrarelioShortVideoAdapter(Context context) {
        super(R.layout.item_list_shortvideo);
        mContext = context;
        // The delegate ignores the item and returns the shared mode, so all rows use the same
        // layout at any moment.
        setMultiTypeDelegate(new MultiTypeDelegate<VideoListBean>() {
            @Override
            protected int getItemType(VideoListBean video) {
                return mItemMode;
            }
        });

        getMultiTypeDelegate().registerItemType(0, R.layout.item_grid_mode);
        getMultiTypeDelegate().registerItemType(1, R.layout.item_list_shortvideo);
    }

    @Override
    protected void convert(BaseViewHolder holder, VideoListBean video) {
        //设置主播头像
        setUserIcon(holder, video);
        //设置头像对应的用户id
        ((HeadIcon)holder.getView(R.id.iv_head_icon)).setUid(video.getOwnerId());
        //设置视频类型logo
        setVideoType(holder, video);
        // Grid mode shows the type name and makes only the cover clickable; comments and praise
        // state are not touched.
        if (mItemMode == 0) {
            holder.setText(R.id.tv_video_name, video.getTitle())
                    .setText(R.id.tv_playNum, video.getPlayNumsStr())
                    .setText(R.id.tv_type_name, video.getTypeName())
                    .setText(R.id.tv_praiseNum, video.getPraiseNumsStr())
                    .setText(R.id.tv_user_name,video.getNickname())
                    .setText(R.id.tv_vTime, StringUtils.formatTime(video.getVtime()))
                    .addOnClickListener(R.id.iv_video);
            GlideUtils.displayImage(video.getImage(),(ImageView)holder.getView(R.id.iv_video));
        } else {
            holder.setText(R.id.tv_video_name, video.getTitle())
                    .setText(R.id.tv_playNum, video.getPlayNumsStr())
                    .setText(R.id.tv_praiseNum, video.getPraiseNumsStr())
                    .setText(R.id.tv_vTime, StringUtils.formatTime(video.getVtime()))
                    .setText(R.id.tv_user_name, video.getNickname())

                    .addOnClickListener(R.id.tv_video_name)
                    .addOnClickListener(R.id.tv_commentNum)
                    .addOnClickListener(R.id.tv_praiseNum)
                    .addOnClickListener(R.id.iv_video);
             GlideUtils.displayImage(video.getImage(),(ImageView)holder.getView(R.id.iv_video));
            refreshPraise((TextView) holder.getView(R.id.tv_praiseNum), video.isPraise());
            setComment(holder, video);
        }
    }

    private void setVideoType(BaseViewHolder holder, VideoListBean video) {
        int videoType = video.getVt();
        //线上视频类型约定：1、5 为2D，2、3、4 为3D
        switch (videoType) {
            case 1:
            case 5:
                ((ImageView) holder.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_2d_l);
                break;
            case 2:
            case 3:
            case 4:
                ((ImageView) holder.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_3d_l);
                break;
        }
    }

    /**
     * 设置评论区
     *
     * @param holder
     * @param video
     */
    private void setComment(BaseViewHolder holder, VideoListBean video) {
        // The comment list must be non-null here. The count text comes from getCommentNum, not
        // from the list size, so it can report more comments than are previewed.
        int commentListSize = video.getVideoCommentsBean().size();
        if (commentListSize > 0) {
            // setGone(id, true) makes the view visible; false hides it with GONE.
            holder.setGone(R.id.ll_comment, true);
            holder.setText(R.id.tv_comment_number, mContext.getString(R.string.short_video_comment, video.getCommentNum()))
                    .addOnClickListener(R.id.tv_comment_number);
            // All three rows are hidden first so a recycled row does not keep previews from an
            // earlier item.
            holder.setGone(R.id.tv_comment_1, false);
            holder.setGone(R.id.tv_comment_2, false);
            holder.setGone(R.id.tv_comment_3, false);
            // Cases fall through: with two comments, row 2 gets index 1 and then row 1 gets index
            // 0, leaving row 3 hidden.
            switch (commentListSize) {
                case 3:
                    setComment(holder, R.id.tv_comment_3, video.getVideoCommentsBean().get(2));
                case 2:
                    setComment(holder, R.id.tv_comment_2, video.getVideoCommentsBean().get(1));
                case 1:
                    setComment(holder, R.id.tv_comment_1, video.getVideoCommentsBean().get(0));
                    break;
            }
        } else {
            holder.setGone(R.id.ll_comment, false);
        }
    }

    /**
     * 设置用户头像
     */
    private void setUserIcon(BaseViewHolder holder, VideoListBean body) {
        // TextUtils.isEmpty covers both null and empty, and either case falls back to the bundled
        // logo.
        if (TextUtils.isEmpty(body.getAvatar())) {
            ((ImageView) holder.getView(R.id.iv_head_icon)).setImageResource(R.mipmap.iv_logo);
        } else {
            GlideUtils.displayCircleImage(body.getAvatar(),(ImageView) holder.getView(R.id.iv_head_icon));
        }
    }

    private void setComment(BaseViewHolder holder, int id, VideoCommentsBean videoCommentsBean) {
        holder.setGone(id, true);
        TextView tv = (TextView) holder.getView(id);
        String nickName = videoCommentsBean.getNickname();
        // Example: nickname "Ann" and content "hi" give "Ann: hi". The first span covers indices 0
        // to 4, so "Ann:" is green, and the second covers 4 to 7, so " hi" gets word_six_nine.
        String content = nickName + ": " + videoCommentsBean.getContent();
        SpannableStringBuilder style = new SpannableStringBuilder(content);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.base_text_green_color)), 0,
                nickName.length() + 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        style.setSpan(new ForegroundColorSpan(mContext.getResources().getColor(R.color.word_six_nine)), nickName.length() + 1, content.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        tv.setText(style);
    }

    /**
     * 刷新点赞
     *
     * @param tvPraise
     * @param isPraise
     */
    public void refreshPraise(TextView tvPraise, boolean isPraise) {
        // setCompoundDrawables draws nothing unless the drawable has bounds, so each branch sets
        // them: 16dp square for the praised icon and 14dp for the plain one.
        Drawable img;
        if (isPraise) {
            img = ContextCompat.getDrawable(mContext, R.mipmap.like_line_red_s);
            img.setBounds(0, 0, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16));
        } else {
            img = ContextCompat.getDrawable(mContext, R.mipmap.like_line_gray);
            img.setBounds(0, 0, ScreenUtils.dip2px(14), ScreenUtils.dip2px(14));
        }
        tvPraise.setCompoundDrawables(img, null, null, null);
    }

    /**
     * Only stores the mode; rows change layout when the adapter next rebinds, for example after
     * the caller refreshes the data set.
     */
    public void setItemDisplayMode(int mode) {
        mItemMode = mode;
    }

}
