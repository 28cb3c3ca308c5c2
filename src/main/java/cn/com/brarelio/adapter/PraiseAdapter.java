/*
 * Lists the users who gave a like. Each row shows the nickname, the shuo text and a circular
 * avatar, and the head icon is given the user's uid.
 */
package cn.com.brarelio.adapter;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.SpaceVoBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 获赞列表适配器
 */

public class PraiseAdapter extends BaseAdapter<SpaceVoBean> {
    public PraiseAdapter() {
        super(R.layout.item_praise);
    }

    @Override
    protected void convert(BaseViewHolder helper, SpaceVoBean item) {
        HeadIcon ivHeadIcon = (HeadIcon) helper.getView(R.id.iv_head_icon);
        ivHeadIcon.setUid(item.getUid());
        helper.setText(R.id.tv_name,item.getNickname())
                .setText(R.id.tv_content,item.getShuo());
        GlideUtils.displayCircleImage(item.getAvatar(),ivHeadIcon);

    }


}
