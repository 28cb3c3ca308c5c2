/*
 * Binds reply notifications: the replier's avatar, name, time and text, plus the owner's name,
 * title and image. When a from-user name exists, a two-colour quoted line and a divider are shown.
 * After setShowReplay(true), every row shows a reply button that opens ReplyCommentActivity with
 * the whole item.
 */
package cn.com.brarelio.adapter;

import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.MsgEntity;
import cn.com.brarelio.ui.activity.system.ReplyCommentActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 回复我的 adapter
 */

public class RelpyMeAdapter extends BaseAdapter<MsgEntity> {

    /**
     * This flag applies to all rows. Rows already bound keep their button state until they are
     * bound again.
     */
    private boolean isShowReplay=false;

    public RelpyMeAdapter() {
        super(R.layout.item_reply_me);

    }

    public void setShowReplay(boolean showReplay) {
        isShowReplay = showReplay;
    }

    @Override
    protected void convert(BaseViewHolder helper, MsgEntity item) {
        GlideUtils.displayCircleImage(item.getToUserAvatar(), (ImageView) helper.getView(R.id.iv_head_icon));
        HeadIcon headIcon = helper.getView(R.id.iv_head_icon);
        headIcon.setUid(item.getToUserId());
        GlideUtils.displayCircleImage(item.getOwnerImage(), (ImageView) helper.getView(R.id.iv_content));
        helper.setText(R.id.tv_name, item.getToUserName())
                .setText(R.id.tv_time, StringUtils.formatReportTime(item.getCreateTime()))
                .setText(R.id.tv_replay_to_mine, item.getContent())
                .setText(R.id.tv_ower_name, item.getOwnerUserName())
                .setText(R.id.tv_ower_title, item.getTitle());
        TextView tvMyReplay = helper.getView(R.id.tv_my_replay);
        String fromUserName = item.getFromUserName();
        // An empty or null from-user name hides both the quoted line and the divider.
        if (TextUtils.isEmpty(fromUserName)){
            tvMyReplay.setVisibility(View.GONE);
            helper.setGone(R.id.view_divider,false);
        }else {
            tvMyReplay.setVisibility(View.VISIBLE);
            helper.setGone(R.id.view_divider,true);
            String fromContent = item.getFromContent();
            // For the name "Tom" and the content "hi", the text is "Tom：hi". Characters 0 to 3
            // take #333333, and characters 3 to 6 (the full-width colon and the content) take
            // #666666.
            SpannableString user = new SpannableString(fromUserName +"："+ fromContent);
            user.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")),0,fromUserName.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            user.setSpan(new ForegroundColorSpan(Color.parseColor("#666666")),fromUserName.length(),user.length(),Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            tvMyReplay.setText(user);
        }


        helper.setGone(R.id.tv_replay,isShowReplay);
        if (isShowReplay){
            // The item is stored under MsgEntity's simple class name, so the receiving screen must
            // read it with that same key.
            helper.getView(R.id.tv_replay).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(mContext, ReplyCommentActivity.class);
                    intent.putExtra(MsgEntity.class.getSimpleName(),item);
                    mContext.startActivity(intent);
                }
            });
        }
    }
}
