/*
 * Renders one section per video category, each with a nested RecyclerView that does not scroll and
 * is driven by its own VideoAdapter. Nested adapters and their data are cached by category id in
 * two maps, so setItemData may come before or after a section's first bind. Data stored earlier is
 * applied when the adapter is created, and later data is pushed to the existing adapter. The
 * display mode is copied into each new nested adapter and layout manager at bind time, and the
 * first-label name is checked when data arrives, so both must be set beforehand.
 */
package cn.com.brarelio.adapter;

import android.content.Intent;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.ui.activity.video.VideoListActivity;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseViewHolder;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class VideoTypeAdapter extends BaseAdapter<VideoTypeBean> {

    /**
     * One nested adapter per category id, created on first bind and reused afterwards, so a later
     * mode change does not reach adapters that already exist.
     */
    private Map<String, VideoAdapter> videoAdapters = new ConcurrentHashMap<>();
    private Map<String, List<VideoListBean>> datas = new ConcurrentHashMap<>();
    private int addId = 6;
    private int mItemMode = 1;
    /**
     * While this is still null, setItemData inserts no ad into any list.
     */
    private String mFisrtLableName = null;

    public VideoTypeAdapter() {
        super(R.layout.item_video_type);
    }

    public void setItemData(String typeId, List<VideoListBean> list) {
        try {
            // Adds an ad placeholder only to the first label's list, and only when it has more
            // than addId videos. With 10 videos the ad becomes the 7th row and the list grows to
            // 11. The caller's list is changed in place. An empty list or a null type name gets
            // no ad, but the data is still stored.
            if (!list.isEmpty() && mFisrtLableName != null
                    && mFisrtLableName.equals(list.get(0).getTypeName()) && list.size() > addId) {
                list.add(addId, new VideoListBean().setAd(true));
            }
            datas.put(typeId, list);
            VideoAdapter videoAdapter = videoAdapters.get(typeId);
            if (videoAdapter != null)
                videoAdapter.setNewData(list);
        } catch (Exception e) {
            // Any exception is logged and swallowed. A null list, for example, throws at isEmpty,
            // and nothing is stored.
            LogUtils.e(e);
        }
    }

    private GridLayoutManager getLayouManager() {
        // Mode 0 gives a two-column grid and any other mode one column. With vertical scrolling
        // turned off, the outer list scrolls while the inner grid lays out all its rows.
        int spanCount = mItemMode == 0 ? 2 : 1;
        return new GridLayoutManager(mContext, spanCount) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };


    }

    @Override
    protected void convert(BaseViewHolder helper, VideoTypeBean item) {
        helper.setText(R.id.tv_type_name, item.getTypeName());
        RecyclerView recyclerView = helper.getView(R.id.recyclerView);
        helper.addOnClickListener(R.id.recyclerView);
        // A new layout manager is set on every bind, so a recycled section gets the current column
        // count.
        recyclerView.setLayoutManager(getLayouManager());

        if (videoAdapters.get(item.getId()) != null) {
            recyclerView.setAdapter(videoAdapters.get(item.getId()));
            recyclerView.setHasFixedSize(true);
        } else {
            VideoAdapter videoAdapter = new VideoAdapter(item.getTypeName(), false);
            videoAdapter.setItemDisplayMode(mItemMode);
            // bindToRecyclerView attaches the adapter to this section's RecyclerView, which the
            // lookup and footer below rely on.
            videoAdapter.bindToRecyclerView(recyclerView);
            // An entry spans two columns only when its view type is 12345 and the mode is not 1;
            // every other entry spans one.
            videoAdapter.setSpanSizeLookup((gridLayoutManager,position)-> videoAdapter.getItemViewType(position) == 12345 && mItemMode != 1 ? 2 : 1);
            RelativeLayout stub = (RelativeLayout) View.inflate(mContext, R.layout.footer_more_load, null);
            // With both flags false, the footer is hidden while the list is empty, so only the
            // empty view shows.
            videoAdapter.setHeaderFooterEmpty(false, false);
            stub.setOnClickListener(v -> {
                // The full-list screen receives the category name under "type" and its id under
                // "typeId".
                Intent intent = new Intent(mContext, VideoListActivity.class).putExtra("type", item.getTypeName()).putExtra("typeId", item.getId());
                mContext.startActivity(intent);
            });
            videoAdapter.setFooterView(stub);


            videoAdapter.setEmptyView(new EmptyView(mContext).setErrorMsg(mContext.getString(R.string.no_kind_video)));
            recyclerView.setHasFixedSize(true);
            // Applies data that setItemData stored before this section was first bound.
            if (datas.get(item.getId()) != null) {
                videoAdapter.setNewData(datas.get(item.getId()));
            }
            videoAdapters.put(item.getId(), videoAdapter);
        }
    }

    public void setItemDisplayMode(int mode) {
        this.mItemMode = mode;
    }

    public void setFisrtLable(String firstName) {
        this.mFisrtLableName = firstName;
    }
}
