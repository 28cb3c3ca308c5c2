/*
 * Binds comments to item_comment rows and nests up to three replies per comment inside a card.
 * convert sets the text, praise icon and avatar. When can is true and the comment has child
 * records, setSecondComment fills a nested SecondCommentAdapter, and for more than three replies
 * it adds a footer that opens TotalCommentActivity. can is read at bind time and infoId at
 * footer-click time, so isCanComment and setInfoId must be called before those moments.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.BrarelioApplication;
import cn.com.brarelio.R;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.ui.activity.TotalCommentActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ScreenUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

public class ArticleCommentAdapter extends BaseAdapter<SpaceCommentBean> {
    /**
     * The context passed in, used for drawables, inflation and starting the full-comment screen.
     */
    private Context mcontext;
    /**
     * When false, rows hide report and praise and never show replies; it is true by default.
     */
    private boolean can = true;
    /**
     * Passed on to TotalCommentActivity; it stays null until setInfoId is called.
     */
    private String infoId;

    public ArticleCommentAdapter(Context context) {
        super(R.layout.item_comment);
        mcontext = context;
    }


    /**
     * Liked shows the red icon at 16dp and unliked the gray one at 14dp; bounds are set because
     * setCompoundDrawables draws with them.
     */
    private void refreshPraise(boolean isPraise, TextView tvPraise) {
        Drawable drawablePraise;
        if (isPraise) {
            drawablePraise = ContextCompat.getDrawable(mcontext, R.mipmap.like_line_red_s);
            drawablePraise.setBounds(0, 0, ScreenUtils.dip2px(16), ScreenUtils.dip2px(16));
        } else {
            drawablePraise = ContextCompat.getDrawable(mcontext, R.mipmap.like_line_gray);
            drawablePraise.setBounds(0, 0, ScreenUtils.dip2px(14), ScreenUtils.dip2px(14));
        }
        tvPraise.setCompoundDrawables(drawablePraise, null, null, null);
    }


    @Override
    protected void convert(BaseViewHolder holder, SpaceCommentBean item) {
        SpaceVoBean spaceVo = item.getSpaceVo();
        // Report and praise clicks go to the adapter's child-click listener; the praise count is
        // formatted by StringUtils.formatCount.
        holder.setText(R.id.tv_user_name, spaceVo.getNickname())
                .setText(R.id.tv_content, item.getContent())
                .setGone(R.id.iv_report, can)
                .setGone(R.id.tv_praise, can)
                .setText(R.id.tv_report_time, StringUtils.formatReportTime(item.getCreateTime()))
                .addOnClickListener(R.id.iv_report)
                .addOnClickListener(R.id.tv_praise)
                .setText(R.id.tv_praise, "" + StringUtils.formatCount(item.getPraiseNum()));
        refreshPraise(item.isIsPraise(), (TextView) holder.getView(R.id.tv_praise));
        // Replies show only when commenting is allowed and the child page has at least one record.
        // Otherwise the card is hidden, so a recycled row does not keep old replies.
        if (can && item.getChildren() != null && item.getChildren().getRecords() != null && !item.getChildren().getRecords().isEmpty()) {
            setSecondComment(holder, item);
        } else {
            holder.getView(R.id.card).setVisibility(View.GONE);
        }
        GlideUtils.displayCircleImage(spaceVo.getAvatar(), (ImageView) holder.getView(R.id.iv_head_icon));
        ((HeadIcon) (holder.getView(R.id.iv_head_icon))).setUid(spaceVo.getUid());
    }

    private void setSecondComment(BaseViewHolder holder, SpaceCommentBean itemData) {
        holder.getView(R.id.card).setVisibility(View.VISIBLE);
        RecyclerView rvComment = (RecyclerView) holder.getView(R.id.rv_comment);
        // A new layout manager and adapter are made on every bind, replacing any left by a
        // recycled row.
        rvComment.setLayoutManager(new LinearLayoutManager(mContext));
        SecondCommentAdapter secondCommentAdapter = new SecondCommentAdapter(mcontext);
        secondCommentAdapter.bindToRecyclerView(rvComment);
        List<SpaceCommentBean> records = itemData.getChildren().getRecords();
        // Only the first three records are shown, while the footer text uses the full list size: 5
        // replies show 3 rows and a footer formatted with 5.
        if (records.size() > 3) {
            secondCommentAdapter.setNewData(records.subList(0, 3));
            View footerView = LayoutInflater.from(mcontext).inflate(R.layout.footer_second_comment, null);
            TextView tvRemaining = footerView.findViewById(R.id.tv_remaining_comment);
            tvRemaining.setText(String.format(BrarelioApplication.get().getString(R.string.format_remaining_comment), StringUtils.formatCount(records.size())));
            secondCommentAdapter.addFooterView(footerView);
            footerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Sends the parent comment's id and nickname, plus the infoId set on this
                    // adapter.
                    Intent intent = new Intent(mcontext, TotalCommentActivity.class);
                    intent.putExtra("TotalCommentId", itemData.getId());
                    intent.putExtra("TotalCommentNickname", itemData.getNickname());
                    intent.putExtra("TotalCommentInfoId", infoId);
                    mcontext.startActivity(intent);
                }
            });
        } else {
            secondCommentAdapter.setNewData(records);
        }
    }


    /**
     * Affects rows bound after the call; rows already shown keep their state until they are
     * rebound.
     */
    public void isCanComment(boolean canComment) {
        can = canComment;
    }

    public void setInfoId(String infoId) {
        this.infoId = infoId;
    }


}
