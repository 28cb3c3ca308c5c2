/*
 * Shows local media in a mixed list where each entity's getType selects the row layout: 0 for a
 * picture and 1 for a video. Picture rows show the image and open the full-screen viewer on long
 * press. Video rows show a thumbnail and a formatted duration. The type codes registered in the
 * constructor must match the values that entities return and the cases that convert handles.
 */
package cn.com.brarelio.adapter;

import android.content.Intent;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.entity.MultiMediaEntity;
import cn.com.brarelio.entity.PhotoEntity;
import cn.com.brarelio.entity.VideoEntity;
import cn.com.brarelio.ui.activity.LocalMultimediaActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;

public class LocalMediaAdapter extends BaseAdapter<MultiMediaEntity> {


    public LocalMediaAdapter() {
        // No single layout is given, because each row's layout comes from the multi-type delegate
        // registered below.
        super(null);
        setMultiTypeDelegate(new MultiTypeDelegate<MultiMediaEntity>() {
            @Override
            protected int getItemType(MultiMediaEntity bean) {
                //根据你的实体类来判断布局类型
                return bean.getType();
            }
        });

        getMultiTypeDelegate()
                .registerItemType(0, R.layout.item_local_picture)
                .registerItemType(1, R.layout.item_local_video);
    }

    @Override
    protected void convert(BaseViewHolder helper, MultiMediaEntity entity) {
        // Any type other than 0 or 1 binds nothing.
        switch (helper.getItemViewType()) {
            case 0:
                // The cast depends on every type-0 entity being a PhotoEntity; any other class
                // would throw ClassCastException.
                PhotoEntity photoEntity = (PhotoEntity) entity;
                GlideUtils.displayImage(photoEntity.getPath(), (ImageView) helper.getView(R.id.iv_icon));
                // A long press opens the full-screen album (DataHolder's picture list) at this photo.
                helper.itemView.setOnLongClickListener(v -> {
                    v.getContext().startActivity(new Intent(v.getContext(), LocalMultimediaActivity.class).putExtra("position", helper.getLayoutPosition()));
                    return true;
                });
                break;
            case 1:
                VideoEntity videoEntity = (VideoEntity) entity;
                GlideUtils.displayImage(videoEntity.getThumbPath(), (ImageView) helper.getView(R.id.iv_icon));
                // The duration is divided by 1000 before formatting, so 125000 becomes 125.
                helper.setText(R.id.tv_video_duration, StringUtils.formatTime(videoEntity.getDuration() / 1000));
                break;
        }

    }
}
