package cn.com.brarelio.adapter;

import android.view.View;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadInfo;

import com.chad.library.adapter.base.BaseViewHolder;

/**
 * Grid of downloadable demo videos (cover, length, download mark), on the demo item layout.
 */
public class DownloadAdapter extends BaseAdapter<DownloadInfo> {

    public DownloadAdapter() {
        super(R.layout.videoexample_item);
    }

    @Override
    protected void convert(BaseViewHolder helper, DownloadInfo item) {
        helper.setText(R.id.videolocalitem_timeAndsizetv, item.getTimeSize());
        GlideUtils.displayImage(item.getImgurl(), (ImageView) helper.getView(R.id.videolocalitem_imgiv));
        helper.getView(R.id.eggitem_download).setVisibility(item.isVisibledown() ? View.VISIBLE : View.GONE);
        helper.addOnClickListener(R.id.egg_frame);
    }
}
