/*
 * Shows a list of DownloadInfo entries as thumbnail tiles with a time-and-size caption and an
 * optional download marker, and forwards taps on a tile to a caller-supplied listener with the row
 * position. The list passed to the constructor is used directly as the backing data, so
 * getItemCount and binding reflect whatever the caller's list holds. Two static helpers read a
 * media source's duration in milliseconds as a string and format a millisecond count as minutes
 * and seconds.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.media.MediaMetadataRetriever;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ExampleVideoAdapter extends RecyclerView.Adapter<ExampleVideoAdapter.ViewHolder> {

    /**
     * Replaced by the constructor's list. Later changes the caller makes to that list show up
     * here, but the adapter still has to be notified before rows redraw.
     */
    private List<DownloadInfo> bean = new ArrayList<>();
    private Context mcontext;
    Fragment fragment;
    View itemview;




    public ExampleVideoAdapter(List<DownloadInfo> bean, Context mcontext) {
        this.mcontext = mcontext;
        this.bean = bean;

    }



    /**
     * Optional; while it is null, bound tiles get no click handler.
     */
    private OnItemClickListener mOnItemClickListener = null;

    public void setOnItemClickListener(OnItemClickListener mOnItemClickListener) {
        this.mOnItemClickListener = mOnItemClickListener;
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videoexample_item, parent, false);
        ViewHolder vh = new ViewHolder(view);
        return vh;
    }
    @Override
    public void onBindViewHolder(final ViewHolder holder, final int position) {
        // The thumbnail is stretched to fill its parent on each bind before the image is loaded.
        ViewGroup.LayoutParams layoutParams=holder.img.getLayoutParams();
        layoutParams.width=ViewGroup.LayoutParams.MATCH_PARENT;
        layoutParams.height=ViewGroup.LayoutParams.MATCH_PARENT;
        holder.img.setLayoutParams(layoutParams);
        DownloadInfo data=bean.get(position);
        holder.timeAndsizetv.setText(data.getTimeSize());
        GlideUtils.displayImage(data.getImgurl(), holder.img);
        // isVisibledown chooses between VISIBLE and GONE for the download marker; both branches
        // set it, so recycled holders are reset.
        if (!data.isVisibledown()) {
            holder.imgdown.setVisibility(View.GONE);
        } else {
            holder.imgdown.setVisibility(View.VISIBLE);
        }
        // The listener is attached only if it was set before this row was bound. It reports the
        // position captured at bind time, which can be stale after inserts or removals that did
        // not rebind the row.
        if (mOnItemClickListener != null) {
            holder.egg_frame.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    mOnItemClickListener.onItemClick(v, position);
                }
            });
        }

    }

    @Override
    public int getItemCount() {
        return bean.size();
    }

    class ViewHolder extends RecyclerView.ViewHolder {


        ImageView imgdown;
        ImageView img;
        ImageView item_playiv;
        FrameLayout egg_frame;
        TextView timeAndsizetv;


        public ViewHolder(View itemView) {
            super(itemView);
            // Stores each new item view in the adapter's shared field, so that field holds the
            // most recently created one.
            itemview=itemView;
            imgdown=(ImageView)itemView.findViewById(R.id.eggitem_download);

            img=(ImageView)itemView.findViewById(R.id.videolocalitem_imgiv);
            item_playiv=(ImageView)itemView.findViewById(R.id.videolocalitem_playiv);
            timeAndsizetv=(TextView)itemView.findViewById(R.id.videolocalitem_timeAndsizetv);
            egg_frame=(FrameLayout)itemView.findViewById(R.id.egg_frame);
        }


    }

    public interface OnItemClickListener {
        void onItemClick(View view, int position);
    }



    /**
     * 使用MediaMetadataRetriever获取视频文件或在线视频的时长（毫秒）。
     *
     * @return 时长字符串，获取失败时为 null
     */

    public static String getRingDuring(String mUri) {
        // Returns the METADATA_KEY_DURATION value, a millisecond count as text; any exception from
        // setting the source or extracting yields null.
        String duration = null;
        MediaMetadataRetriever mmr = new MediaMetadataRetriever();
        try {
            // A null uri skips setDataSource; if the extraction that follows throws, the result is
            // null.
            if (mUri != null) {
                HashMap<String, String> headers = new HashMap<String, String>();
                // Remote sources are requested with this fixed User-Agent header.
                headers.put("User-Agent", "Mozilla/5.0 (Linux; U; Android 4.4.2; zh-CN; MW-KW-001 Build/JRO03C) AppleWebKit/533.1 (KHTML, like Gecko) Version/4.0 UCBrowser/1.0.0.001 U4/0.8.0 Mobile Safari/533.1");
                mmr.setDataSource(mUri, headers);
            }

            duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);

        } catch (Exception ex) {
            duration = null;
        } finally {
            // Release runs on every path, and its own failure is swallowed so it cannot replace
            // the result.
            try { mmr.release(); } catch (Exception ignored) { }
        }
        return duration;
    }

    /**
     * Example: 125000 ms gives minute 2, padded to "02", and the remainder of 5000 ms gives second
     * 5, padded to ":05", so the result is "02:05". Minutes are not capped, so 3600000 ms gives
     * "60:00", and leftover milliseconds are dropped.
     */
    public static String formatDuring(long duration) {
        long minute = duration / 60000;
        String mims = "";
        if (minute < 10) {
            mims = mims + "0" + minute;
        } else {
            mims = mims + minute;
        }
        long seconds = duration % 60000;
        long second = seconds / 1000;
        if (second < 10) {
            mims = mims + ":0" + second;
        } else {
            mims = mims + ":" + second;
        }
        return mims;
    }



}
