/*
 * Supplies a home-page card banner and a two-state display-mode toggle for fragments built on it.
 * The view binder fills `banner` and `mBannerLayout`. `initBanner` styles the banner and starts
 * the list request, and each page's holder loads its image. A tap on a page fetches that banner's
 * detail and opens a screen chosen by its type. The mode flag only changes the icon in the host
 * activity; callers read it back through `getDispalyMode`.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Outline;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewOutlineProvider;
import android.view.ViewParent;
import android.widget.FrameLayout;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BaseAdapter;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.BannerBean;
import cn.com.brarelio.bean.BannerDetailBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.Getmore2dto3dActivity;
import cn.com.brarelio.ui.activity.RichTextActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.widget.cardbanner.MZBannerView;
import cn.com.brarelio.widget.cardbanner.holder.MZViewHolder;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BrarelioHomeBaseFragment extends BaseFragment {
    /**
     * Set by the view binder and cleared to null on unbind, which is why `initBanner` and the
     * network callback check it before use.
     */
    MZBannerView<BannerBean> banner;
    FrameLayout mBannerLayout;
    /**
     * `switchDisplayMode` flips this between 0 and 1, while `setDefaultDisplayMode` stores any int
     * unchanged.
     */
    private int mDisplayMode = 1;

    @Override
    protected void init() {
    }

    @Override
    protected int provideRootLayout() {
        return 0;
    }

    /**
     * Any value other than 0 becomes 0, so after `setDefaultDisplayMode(5)` one switch gives 0 and
     * the next gives 1; the icon is refreshed each time.
     */
    public void switchDisplayMode() {
        if (mDisplayMode == 0) {
            mDisplayMode = 1;
        } else {
            mDisplayMode = 0;
        }
        showDisplayModeIcon();
    }
    public int getDispalyMode() {
        return mDisplayMode;
    }

    public void setDefaultDisplayMode(int displayMode) {
        mDisplayMode = displayMode;
    }

    public void showDisplayModeIcon() {
        Context context = getContext();
        if (context != null) {
            // The icon is looked up in the host activity's view tree rather than in this
            // fragment's views, so the context is cast to `Activity`; a missing icon view is
            // silently skipped.
            ImageView displayImage = ((Activity)context).findViewById(R.id.display_mode);
            if (displayImage != null) {
                // Mode 0 shows the grid icon and every other value shows the list icon.
                if (mDisplayMode == 0) {
                    displayImage.setImageResource(R.mipmap.grid_line_white);
                } else {
                    displayImage.setImageResource(R.mipmap.list_mode);
                }
            }
        }
    }

    /**
     * A view can have only one parent, and adding it to a second one throws
     * `IllegalStateException`. The banner layout is therefore detached from its current parent
     * before it becomes the adapter's header. The binder must have run first.
     */
    public void addHeaderView(BaseAdapter adapter) {
        ViewParent viewParent = mBannerLayout.getParent();
        if (viewParent != null && viewParent instanceof ViewGroup) {
            ((ViewGroup)viewParent).removeView(mBannerLayout);
        }
        adapter.addHeaderView(mBannerLayout);
    }

    /**
     * Does nothing until the banner is bound. Above API 21 it clips the banner to a rounded
     * outline with a 6-pixel corner radius, then enables looping and requests the pages.
     */
    public void initBanner() {
        if (banner != null) {
            if (Build.VERSION.SDK_INT > 21) {
                banner.setOutlineProvider(new ViewOutlineProvider() {
                    @Override
                    public void getOutline(View view, Outline outline) {
                        outline.setRoundRect(0, 0, view.getWidth(), view.getHeight(), 6);
                    }
                });
                banner.setClipToOutline(true);
            }
            banner.setCanLoop(true);
            getBannerData();
        }
    }

    public void getBannerData() {
        // The result passes through the transformer created for this fragment before reaching the
        // observer.
        doHttp(HomePageServices.class).getBanners()
                .compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<List<BannerBean>>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<List<BannerBean>> listApiModel) {
                        // Pages are replaced only for a successful response with non-null data;
                        // errors and failed responses leave the banner as it was.
                        if (listApiModel.isSuccess() && listApiModel.getData() != null) {
                            if (banner != null) {
                                // The factory builds a new holder for each page, and `start` runs
                                // only after the pages are set.
                                banner.setPages(listApiModel.getData(), () -> new BannerViewHolder(), false);
                                banner.start();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * The flag selects the school endpoint or the general one, and the banner's id is sent either
     * way; the page holder always passes `false`. Only a successful response with data reaches
     * `handlerBanner`. The `banner` parameter shadows the field of the same name.
     */
    private void getBannerDetail(boolean isSchool, BannerBean banner) {
        LogUtils.test("getBannerDetail......");
        (isSchool ? doHttp(HomePageServices.class).getSchoolBannerById(banner.getId())
                : doHttp(HomePageServices.class).getBannerById(banner.getId()))
                .compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<BannerDetailBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<BannerDetailBean> detailBeanApiModel) {
                        if (detailBeanApiModel.getData() != null && detailBeanApiModel.isSuccess()) {
                            handlerBanner(detailBeanApiModel.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    private void handlerBanner(BannerDetailBean bean) {
        LogUtils.test("bean.getType()====" + bean.getType());
        // Type 1 opens `Getmore2dto3dActivity` with a "url" extra, and type 2 opens
        // `RichTextActivity` with the content. Type 3 opens `VideoDetailsActivity` with "videoId"
        // set to the target id, and any other type does nothing.
        switch (bean.getType()) {
            case 1://2d
                startActivity(Getmore2dto3dActivity.class, new Intent().putExtra("url", bean.getUrl()));
                break;
            case 2://富媒体
                RichTextActivity.start(requireContext(), bean.getContent());
                break;
            case 3://视频
                startActivity(VideoDetailsActivity.class, new Intent().putExtra("videoId", bean.getTargetId()));
                break;
        }
    }

    /**
     * Inner rather than static, so the click handler can call the fragment's `getBannerDetail`.
     * `createView` keeps the image view that `onBind` later fills.
     */
    public class BannerViewHolder implements MZViewHolder<BannerBean> {
        private ImageView mImageView;
        private boolean isthreeD;
        public BannerViewHolder(){}

        @Override
        public View createView(Context context) {
            View view = LayoutInflater.from(context).inflate(R.layout.banner_item, null);
            mImageView = (ImageView) view.findViewById(R.id.banner_image);
            return view;
        }

        @Override
        public void onBind(Context context, int position, BannerBean data) {
            GlideUtils.displayTopRadiosImage(data.getImage(), mImageView);
            // Each bind installs a fresh listener that captures this page's bean, so a tap always
            // fetches the detail of the page currently shown.
            mImageView.setOnClickListener(v->{
                getBannerDetail(false, data);
            });
        }
    }
}
