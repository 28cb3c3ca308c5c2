/*
 * Binds each message category row: its name, its unread count and an icon chosen from the name.
 * The count badge is hidden when the count is zero.
 */
package cn.com.brarelio.adapter;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.MessageType;

import com.chad.library.adapter.base.BaseViewHolder;

public class MessageManagerAdapter extends BaseAdapter<MessageType> {
    public MessageManagerAdapter() {
        super(R.layout.item_message_manager);
    }


    @Override
    protected void convert(BaseViewHolder helper, MessageType item) {
        String typeName = item.getTypeName();
        helper.setText(R.id.tv_message_type,typeName);
        // Appending "" turns the count into text, so it is not taken as a string resource id.
        helper.setText(R.id.tv_message_number, item.getNumber()+"");
        helper.setGone(R.id.tv_message_number,item.getNumber()==0?false:true);
        // Only these four exact names set an icon. Any other name leaves the image view as it was.
        switch (typeName){
            case "获赞":
                helper.setImageResource(R.id.iv_message_type,R.mipmap.information_like);
                break;
            case "回复我的":
                helper.setImageResource(R.id.iv_message_type,R.mipmap.information_reply);
                break;
            case "新的粉丝":
                helper.setImageResource(R.id.iv_message_type,R.mipmap.information_fans);
                break;
            case "系统消息":
                helper.setImageResource(R.id.iv_message_type,R.mipmap.information_system);
                break;
        }
    }
}
