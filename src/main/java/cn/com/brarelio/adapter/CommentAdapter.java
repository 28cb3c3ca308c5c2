/*
 * Binds video comments to item_comment rows, with replies shown by a nested CommentAdapter inside
 * each row's card. A missing author becomes an empty name, uid and avatar instead of a failure.
 * The nested adapter is set to can false, which hides its report and praise controls.
 */
package cn.com.brarelio.adapter;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.bean.VideoCommentsBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

public class CommentAdapter extends BaseAdapter<VideoCommentsBean> {
    /**
     * When false, the report and praise views are hidden; the nested adapter sets this before
     * binding.
     */
    private boolean can = true;

    public CommentAdapter() {
        super(R.layout.item_comment);
    }

    public void isCanComment(boolean canComment) {
        can = canComment;
    }

    @Override
    protected void convert(BaseViewHolder helper, VideoCommentsBean item) {
        SpaceVoBean spaceVo = item.getSpaceVo();
        helper.setText(R.id.tv_user_name, spaceVo == null ? "" : spaceVo.getNickname())
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.iv_report, can)
                .setGone(R.id.tv_praise, can)
                .setText(R.id.tv_report_time, StringUtils.formatReportTime(item.getCreateTime()))
                .addOnClickListener(R.id.iv_report)
                .addOnClickListener(R.id.tv_praise)
                .setText(R.id.tv_praise, "" + StringUtils.formatCount(item.getPraiseNum()));
        // Unlike the article comments, every reply record is shown and the can flag is not checked
        // here, so a reply with children of its own nests one level deeper.
        if (item.getChildren() != null && item.getChildren().getRecords() != null && !item.getChildren().getRecords().isEmpty()) {
            helper.getView(R.id.card).setVisibility(View.VISIBLE);
            ((RecyclerView) helper.getView(R.id.rv_comment)).setLayoutManager(new LinearLayoutManager(mContext));
            // A new adapter is made on each bind, so a recycled row shows only this comment's
            // replies.
            CommentAdapter commentAdapter = new CommentAdapter();
            commentAdapter.isCanComment(false);
            commentAdapter.bindToRecyclerView(helper.getView(R.id.rv_comment));
            commentAdapter.setNewData(item.getChildren().getRecords());
        } else {
            // Hiding the card removes replies left by a recycled row.
            helper.getView(R.id.card).setVisibility(View.GONE);
        }

        ((HeadIcon) (helper.getView(R.id.iv_head_icon))).setUid(spaceVo == null ? "" : spaceVo.getUid());
        refreshPraise(item.isIsPraise(), (TextView) helper.getView(R.id.tv_praise));
        GlideUtils.displayCircleImage(spaceVo == null ? "" : spaceVo.getAvatar(), (ImageView) helper.getView(R.id.iv_head_icon));
    }

    /**
     * Liked uses the red icon at 16dp and unliked the gray one at 14dp; bounds are required by
     * setCompoundDrawables. Being public, it can also be called on a row's view outside convert.
     */
    public void refreshPraise(boolean isPraise, TextView tvPraise) {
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

}
