/*
 * Lists blocked users, each with an avatar, nickname, remarks and a remove button whose clicks go
 * to the adapter's child-click listener.
 */
package cn.com.brarelio.adapter;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.BackListBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;

public class BlackListAdapter extends BaseQuickAdapter<BackListBean, BaseViewHolder> {
    public BlackListAdapter() {
        super(R.layout.item_back_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, BackListBean item) {
        HeadIcon imageView = helper.getView(R.id.iv_head_icon);
        imageView.setUid(item.getId());
        // The head icon is given the uid but is then made unclickable, so it does not take taps in
        // this list.
        helper.getView(R.id.iv_head_icon).setClickable(false);
        GlideUtils.displayCircleImage(item.getAvatar(), imageView);
        helper.setText(R.id.tv_name, item.getNickname())
                .setText(R.id.tv_content, item.getRemarks())
                .setText(R.id.tv_pull_black, mContext.getString(R.string.remove_blacklist))
                .addOnClickListener(R.id.tv_pull_black);
    }

}
