/*
 * Binds a comment list. Each row's author nickname, circular avatar and uid come from the
 * comment's nested SpaceVo, and the text from the comment itself.
 */
package cn.com.brarelio.adapter;

import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.SpaceCommentBean;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 评论列表适配器
 */

public class TotalCommentAdapter extends BaseAdapter<SpaceCommentBean> {
    public TotalCommentAdapter() {
        super(R.layout.item_total_comment);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceCommentBean item) {
        // Every comment must carry a SpaceVo; a null one throws a NullPointerException on the next
        // line.
        SpaceVoBean spaceVo = item.getSpaceVo();
        helper.setText(R.id.tv_user_name,spaceVo.getNickname()
        ).setText(R.id.tv_content,item.getContent());
        GlideUtils.displayCircleImage(spaceVo.getAvatar(),(ImageView) helper.getView(R.id.iv_head_icon));
        HeadIcon headIcon = helper.getView(R.id.iv_head_icon);
        headIcon.setUid(spaceVo.getUid());
    }
}
