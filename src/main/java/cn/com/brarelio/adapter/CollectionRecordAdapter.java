/*
 * Binds collected videos to rows that show the cover, title, play count and publisher name; the
 * iv_click tap goes to the adapter's child-click listener.
 */
package cn.com.brarelio.adapter;

import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.CollectBean;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class CollectionRecordAdapter extends BaseAdapter<CollectBean> {

    public CollectionRecordAdapter() {
        super(R.layout.item_collection_record);
    }

    @Override
    protected void convert(BaseViewHolder helper, CollectBean item) {
        GlideUtils.displayRoundImage(item.getVideo().getImage(), (ImageView) helper.getView(R.id.iv_icon), R.dimen.dp_4);
        // The shown count is getPlayNum plus getPlayNumAdd, formatted and placed after the play
        // label: 100 and 20 give 120.
        helper.setText(R.id.tv_title, item.getVideo().getTitle())
                .setText(R.id.tv_play_number, mContext.getString(R.string.play) + StringUtils.formatCount(item.getVideo().getPlayNum() + item.getVideo().getPlayNumAdd()))
                .setText(R.id.tv_user_name, item.getPubNickname())
                .addOnClickListener(R.id.iv_click);
    }
}
