/*
 * Lists subscribed friends, each row showing a circular avatar and a nickname. The head icon is
 * tagged with the friend's id.
 */
package cn.com.brarelio.adapter;

import android.os.Handler;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.FriendBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;

public class SubscribeAdapter extends BaseAdapter<FriendBean> {

    String videoId1;
    String phoneNum;
    String authorId;
    String emojicontent;
    private Handler mHandler;
      private static final int PLAYER_NUMBER = 6;

    public SubscribeAdapter(Handler mHandler) {
        super(R.layout.item_subscribe);
        this.mHandler=mHandler;
    }

    @Override
    protected void convert(BaseViewHolder helper, FriendBean item) {
        // The avatar image and the uid go to the same iv_head_icon view, which is a HeadIcon.
        GlideUtils.displayCircleImage(item.getAvatar(), (ImageView) helper.getView(R.id.iv_head_icon));
        HeadIcon headIcon = (HeadIcon) helper.getView(R.id.iv_head_icon);
        headIcon.setUid(item.getFriendsId());
        helper.setText(R.id.tv_name, item.getNickname());

    }
}
