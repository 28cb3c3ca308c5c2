/*
 * Binds recommended videos in a grid or a list layout chosen by one adapter-wide mode. Each row is
 * filled with the title, labels, user, counts and duration, and a tap opens the video detail
 * screen. Because the type delegate returns the same mode for every item, setItemDisplayMode
 * switches all rows at once.
 */
package cn.com.brarelio.adapter;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.widget.HeadIcon;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

import java.util.List;
import java.util.Map;

public class RecomdListAdapter extends BaseAdapter<VideoListBean> {

    /**
     * A value of 1 selects item_list_mode and 0 selects item_grid_mode, as registered in the
     * constructor. List mode is the default.
     */
    private int mItemMode = 1;

    public RecomdListAdapter() {
        super(R.layout.item_list_mode);

        setMultiTypeDelegate(new MultiTypeDelegate<VideoListBean>() {
            @Override
            protected int getItemType(VideoListBean VideoListBean) {
                return mItemMode;
            }
        });
        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_grid_mode)
                .registerItemType(1, R.layout.item_list_mode);
    }

    @Override
    protected void convert(BaseViewHolder helper, final VideoListBean item) {
        // The listener is replaced on every bind, so a tap always opens the row's current item,
        // passed as the "videoId" extra.
        helper.itemView.setOnClickListener(view -> {
            Intent intent = new Intent()
                    .putExtra("videoId", item.getId());
            intent.setClass(mContext, VideoDetailsActivity.class);
            mContext.startActivity(intent);
        });
        setVideoType(helper, item);
        String typeName = getTypeName(item);
        helper.setText(R.id.tv_video_name,item.getTitle())
                .setText(R.id.tv_type_name,typeName)
                .setText(R.id.tv_user_name,item.getNickname())
                .setText(R.id.tv_playNum, item.getPlayNumsStr())
                .setText(R.id.tv_praiseNum, item.getPraiseNumsStr())
                .setText(R.id.tv_vTime, StringUtils.formatTime(item.getVtime()));

        GlideUtils.displayImage(item.getImage(), (ImageView) helper.getView(R.id.iv_video));
        // Without an avatar, the head icon shows the app logo instead of a loaded image.
        if (TextUtils.isEmpty(item.getAvatar())) {
            ((ImageView) helper.getView(R.id.iv_head_icon)).setImageResource(R.mipmap.iv_logo);
        } else {
            GlideUtils.displayCircleImage(item.getAvatar(), (ImageView) helper.getView(R.id.iv_head_icon));
        }
        HeadIcon headIcon = helper.getView(R.id.iv_head_icon);
        headIcon.setUid(item.getOwnerId());

    }

    private void setVideoType(BaseViewHolder helper, VideoListBean item) {
        int vt = item.getVt();
        // Types 1 and 5 get the 2D tag and types 2 to 4 the 3D tag. Any other value leaves the tag
        // image unchanged.
        switch (vt){
            case 1:
            case 5:
                ((ImageView) helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_2d_l);
                break;
            case 2:
            case 3:
            case 4:
                ((ImageView) helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_3d_l);
                break;

        }
    }

    private String getTypeName(VideoListBean item) {
        List<Map> videoLables = item.getVideoLables();
        String name1 = "";
        String name2 = "";
        String name = "";
        // The first label's name fills name1 and each later label overwrites name2. So labels A,
        // B, C give "A C", and a single label A gives "A ".
        if (videoLables != null && videoLables.size() != 0) {
            for (Map lable : videoLables) {
                if (name1 == "")
                    name1 = (String) lable.get("name");
                else
                    name2 = (String) lable.get("name");
            }
        }
        LogUtils.d(name2);
        LogUtils.d(name1);
        // Both names start as empty strings, so with no labels the result is a single space.
        if (name2 != null || name1 != null) {
            name = name1 + " " + name2;
        }
        return name;
    }

    /**
     * The new mode applies when rows are next bound. Nothing here refreshes the list.
     */
    public void setItemDisplayMode(int mode) {
        this.mItemMode = mode;
    }
}
