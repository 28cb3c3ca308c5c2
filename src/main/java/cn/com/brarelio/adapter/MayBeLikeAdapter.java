package cn.com.brarelio.adapter;

import android.content.Intent;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.MaybeLikeVideoBean;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.GlideUtils;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * 可能喜欢
 */
public class MayBeLikeAdapter extends BaseAdapter<MaybeLikeVideoBean> {

    /**
     * Each recommended video is shown in the item_video_maybe_like row layout.
     */
    public MayBeLikeAdapter() {
        super(R.layout.item_video_maybe_like);
    }

    @Override
    protected void convert(BaseViewHolder helper, MaybeLikeVideoBean item) {

        // The click listener is set again on every bind, so a recycled row opens the video it now
        // shows, passed by id to VideoDetailsActivity.
        helper.itemView.setOnClickListener(view -> mContext.startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("videoId", item.getId())));

        helper.setText(R.id.tv_video_name, item.getTitle())
                .setText(R.id.tv_play_number, item.getPlayNumsStr());

        // The corner radius is passed as a dimension resource id rather than a pixel value.
        GlideUtils.displayRoundImage(item.getImage(), (ImageView) helper.getView(R.id.iv_image), R.dimen.dp_5);
    }

}
