/*
 * Shows notification rows with a formatted time, a system or user label taken from the type, and
 * the message text. It also reports a view type for each row from the recipient id, reading the
 * same data list as the binding code.
 */
package cn.com.brarelio.adapter;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.MessageBean;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;

/**
 * 消息通知
 */

public class MessageNotificationAdapter extends BaseAdapter<MessageBean> {
    public MessageNotificationAdapter() {
        super(R.layout.item_message_notification);
    }

    @Override
    protected void convert(BaseViewHolder helper, MessageBean item) {
        LogUtils.test("item==="+item);
        // A null row binds nothing, so the recycled views keep their earlier contents.
        if (item==null){
            return;
        }
        // Type 1 is labelled a system message and any other type a user message. When the content
        // is the empty string, the audit content is shown instead.
        helper.setText(R.id.tv_date, StringUtils.stampToDate(item.getCreateTime(),"yyyy-MM-dd HH:mm"))
                .setText(R.id.system_notice,item.getType()==1?"系统消息":"用户消息")
                .setText(R.id.tv_content,item.getContent().equals("")?item.getAuditContent():item.getContent());
        // The view_unread marker is visible only when read status is 1.
        helper.setGone(R.id.view_unread,item.getReadStatus()==1);
    }

    @Override
    public int getItemCount() {
        return getData().size();
    }

    @Override
    public int getItemViewType(int position) {
        List<MessageBean> data = getData();
        LogUtils.test("data==="+data);
        // An empty list or a position past its end gives type 0. Otherwise toUid "0" gives 1, and
        // any other value, null included, gives 2.
        if (data==null||data.size()==0||data.size()<=position){
            return 0;
        }
        String uid = data.get(position).getToUid();
        if ("0".equals(uid)){
            return 1;
        }else {
            return 2;
        }

    }
}
