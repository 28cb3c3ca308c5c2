/*
 * Binds one forwarding record per row: the forwarder's nickname and avatar, the forwarded text and
 * its time.
 */
package cn.com.brarelio.adapter;

import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.TransmitBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class ForwardingAdapter extends BaseAdapter<TransmitBean> {
    public ForwardingAdapter() {
        super(R.layout.item_forwarding);
    }

    @Override
    protected void convert(BaseViewHolder helper, TransmitBean transmitBean) {
        // The content goes through StringUtils.getContent, and the timestamp is shown as month-day
        // and hour:minute with two spaces between them.
        helper.setText(R.id.tv_user_name, transmitBean.getSpaceVo().getNickname())
                .setText(R.id.tv_content, StringUtils.getContent(transmitBean.getContent()))
                .setText(R.id.tv_time, StringUtils.stampToDate(transmitBean.getCreateTime(), "MM-dd  HH:mm"));
        // The avatar is drawn as a circle.
        GlideUtils.displayCircleImage(transmitBean.getSpaceVo().getAvatar(), (ImageView) helper.getView(R.id.iv_head_icon));
    }
}
