/*
 * Binds video entries to single-layout rows. Each row shows a rounded thumbnail, a 2D/3D badge
 * chosen from vt, title, play count, duration, summed comment count and creation date, and a tap
 * opens the detail screen for that video's id.
 */
package cn.com.brarelio.adapter;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;

public class VideoListAdapter extends BaseAdapter<VideoListBean> {
    public VideoListAdapter() {
        super(R.layout.item_video_list);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoListBean item) {
        GlideUtils.displayRoundImage(item.getImage(), (ImageView) helper.getView(R.id.iv_icon), R.dimen.dp_4);
        setVideoType(helper,item);
        // The comment figure is getCommentNum plus getCommentNumAdd, formatted after adding, and
        // the date uses the yy-MM-dd pattern.
        helper.setText(R.id.tv_title, item.getTitle())
                .setText(R.id.tv_play_number, item.getPlayNumsStr())
                .setText(R.id.tv_duration, StringUtils.formatTime(item.getVtime()))
                .setText(R.id.tv_comment_number, StringUtils.formatCount(item.getCommentNum()+item.getCommentNumAdd()))
                .setText(R.id.tv_date, StringUtils.stampToDate(item.getCreateTime(), "yy-MM-dd"));
        helper.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Uses the same "videoId" extra key as VideoAdapter when it opens
                // VideoDetailsActivity.
                mContext.startActivity(new Intent(mContext, VideoDetailsActivity.class).putExtra("videoId", item.getId()));
            }

        });
    }
    private void setVideoType(BaseViewHolder helper, VideoListBean bean) {
        // Same mapping as in VideoAdapter: 1 and 5 give the 2D badge and 2 to 4 the 3D badge;
        // other values leave the image unchanged.
        switch (bean.getVt()){
            case 1:
                ((ImageView)helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_2d_l);
                break;
            case 2:
            case 3:
            case 4:
                ((ImageView)helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_3d_l);
                break;
            case 5:
                ((ImageView)helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_2d_l);
                break;
            default:
                break;
        }

    }
}
