/*
 * Binds video entries to RecyclerView rows and picks one of three layouts per entry: a grid card,
 * a list row or an ad banner. A delegate gives each entry a view type. Entries flagged as ads get
 * type 2 and the banner layout, and all others get the current display mode. convert fills text
 * and images for video rows and opens the detail screen on tap. For the banner row it fetches ads
 * over Retrofit and starts the banner with them. The display mode is read whenever types are
 * computed, so it must be set before rows are bound.
 */
package cn.com.brarelio.adapter;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.bean.AdBean;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.WebViewActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;

import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.util.MultiTypeDelegate;
import com.youth.banner.Banner;
import com.youth.banner.loader.ImageLoader;

import io.reactivex.functions.Consumer;

import java.util.List;
import java.util.Map;

/**
 * @Description 视频列表适配器
 */

public class VideoAdapter extends BaseAdapter<VideoListBean> {
    private String typeName;
    private boolean isMyself;
    /**
     * View type for ad entries, registered to the banner layout; convert matches it with the
     * literal 2, so the two must stay equal.
     */
    private int anInt = 2;
    /**
     * View type for non-ad entries: 0 selects item_video and 1 selects item_list_mode; no other
     * value has a layout registered.
     */
    private int mItemMode = 0;

    public VideoAdapter(String typeName, boolean isMyself) {
        super(R.layout.item_video);
        this.typeName = typeName;
        this.isMyself = isMyself;

        // The ad check comes first, so an ad entry gets the banner layout whatever the display
        // mode is.
        setMultiTypeDelegate(new MultiTypeDelegate<VideoListBean>() {
            @Override
            protected int getItemType(VideoListBean bean) {
                if (bean.isAd()) {
                    return anInt;
                }
                return mItemMode;
            }
        });
        // These registrations map type values to layouts; the layout passed to super is only the
        // default.
        getMultiTypeDelegate().registerItemType(anInt, R.layout.item_banner);
        getMultiTypeDelegate().registerItemType(0, R.layout.item_video);
        getMultiTypeDelegate().registerItemType(1, R.layout.item_list_mode);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }


    @Override
    protected void convert(BaseViewHolder helper, VideoListBean bean) {
        // Reads the type back from the holder's position so the branch matches the layout the
        // holder was inflated with.
        int itemViewType = getItemViewType(helper.getAdapterPosition());
        switch (itemViewType) {
            case 2:
                // Every bind of the banner row sends a new ad request, and the banner is filled
                // later, when the response arrives.
                getBanner(helper.getView(R.id.banner));
                break;
            case 0:
            case 1:
                // The listener captures this bind's bean, so a recycled holder opens the video it
                // currently shows rather than an earlier one.
                helper.itemView.setOnClickListener(v -> {
                    Intent intent = new Intent().putExtra("videoId", bean.getId());
                    intent.setClass(mContext, VideoDetailsActivity.class);
                    mContext.startActivity(intent);
                });
                setVideoType(helper, bean);
                // This local name shadows the field of the same name; the text comes from the
                // entry's labels.
                String typeName = getTypeName(bean);
                helper.setText(R.id.tv_video_name, bean.getTitle())
                        .setText(R.id.tv_type_name, typeName)
                        .setText(R.id.tv_user_name, bean.getNickname())
                        .setText(R.id.tv_playNum, bean.getPlayNumsStr())
                        .setText(R.id.tv_praiseNum, bean.getPraiseNumsStr())
                        .setText(R.id.tv_vTime, StringUtils.formatTime(bean.getVtime()));
                GlideUtils.displayTopRadiosImage(bean.getImage(), helper.getView(R.id.iv_video));
                setHeadIcon(helper, bean);
                break;
            default:
                break;
        }

    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either case shows the bundled logo
     * instead of loading an avatar.
     */
    private void setHeadIcon(BaseViewHolder helper, VideoListBean bean) {
        if (TextUtils.isEmpty(bean.getAvatar())) {
            ((ImageView) helper.getView(R.id.iv_head_icon)).setImageResource(R.mipmap.iv_logo);
        } else {
            GlideUtils.displayCircleImage(bean.getAvatar(), helper.getView(R.id.iv_head_icon));
        }
    }

    //1 2,3,4 5
    private void setVideoType(BaseViewHolder helper, VideoListBean bean) {
        // vt 1 and 5 show the 2D badge and 2 to 4 show the 3D badge; any other value leaves the
        // badge image as it was set before.
        switch (bean.getVt()) {
            case 1:
                ((ImageView) helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_2d_l);
                break;
            case 2:
            case 3:
            case 4:
                ((ImageView) helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_3d_l);
                break;
            case 5:
                ((ImageView) helper.getView(R.id.iv_video_type)).setImageResource(R.mipmap.tabel_2d_l);
                break;
            default:
                break;
        }

    }

    /**
     * 得到类型名称
     */
    private String getTypeName(VideoListBean bean) {

        // The first label's name goes into name1 and every later label overwrites name0, so labels
        // A, B, C give "A C". With no labels, both stay "" and the result is a single space. The
        // == check against "" holds only while name1 still holds its initial literal.
        String name1 = "";
        String name0 = "";
        List<Map> videoLables = bean.getVideoLables();
        if (videoLables != null && videoLables.size() != 0) {
            for (Map map : videoLables) {
                if (name1 == "") {
                    name1 = (String) map.get("name");
                } else {
                    name0 = (String) map.get("name");
                }
            }
        }
        LogUtils.d(name0);
        LogUtils.d(name1);

        if (name0 != null || name1 != null) {
            return name1 + " " + name0;
        }
        return "";
    }

    /**
     * Ad types 1 and 2 open the ad's URL in WebViewActivity; a tap on any other type does nothing.
     */
    private void handlerBanner(AdBean bean) {
        switch (bean.getType()) {
            case 1:
            case 2:
                WebViewActivity.start(mContext, bean.getUrl());
                break;
        }
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        // A view that still has a parent cannot be added to another ViewGroup; Android would throw
        // IllegalStateException. The view is detached first so it can be wrapped again.
        if (view.getParent() != null) {
            ((ViewGroup) view.getParent()).removeView(view);
        }

        return super.createBaseViewHolder(view);
    }

    private void getBanner(Banner banner) {
        // The page's records become the banner's image list, so each image object handed to the
        // loader is an AdBean itself.
        RetrofitUtils.create(HomePageServices.class)
                .getAds(1, 10, 1)
                .compose(IoMainTransformer.create())
                .subscribe(new Consumer<ApiModel<PageBean<AdBean>>>() {
                    @Override
                    public void accept(ApiModel<PageBean<AdBean>> apiModel) throws Exception {
                        // 设置图片集合

                        banner.setImages(apiModel.getData().getRecords())

                                // 设置图片加载器
                                .setImageLoader(new ImageLoader() {
                                    @Override
                                    public void displayImage(Context context, Object path, ImageView imageView) {
                                        // path is the AdBean placed in the image list above, which
                                        // is why this cast holds.
                                        final AdBean bean = (AdBean) path;
                                        GlideUtils.displayAllRadiosImage(bean.getImage(), imageView);
                                        // The click handler is attached per displayed image, so
                                        // each tap routes the ad shown in that view.
                                        imageView.setOnClickListener(v -> handlerBanner(bean));
                                    }
                                }).start(); // 开始调用的方法

                    }
                });
    }

    /**
     * Affects only types computed after this call; rows already bound keep their layout until they
     * are rebound.
     */
    public void setItemDisplayMode(int mode) {
        this.mItemMode = mode;
    }
}
