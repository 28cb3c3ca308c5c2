/*
 * Shows a paged list of short videos under a banner header, in two columns or one depending on the
 * display mode, and routes taps to the detail screen, the author page, a like, or playback. init
 * builds the adapter and starts the first page load, and load-more and onRefresh then drive
 * getShortVideodData through the shared page counter. mPosition records the last tapped row, so
 * the detail result, the calibration and network dialogs, and the play intent all act on the same
 * item. Before playing, the code checks for calibration and then the network state, asking for
 * confirmation where needed.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.BrarelioShortVideoAdapter;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.BannerBean;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.user.PersonalHomepageActivity;
import cn.com.brarelio.ui.activity.video.BrarelioPlayShortVideoActivity;
import cn.com.brarelio.ui.activity.video.VideoDetailsActivity;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.widget.CustomLoadMoreView;
import cn.com.brarelio.widget.EmptyView;
import cn.com.brarelio.widget.cardbanner.MZBannerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.List;

public class BrarelioShortVideoFragment extends BrarelioHomeBaseFragment implements BaseQuickAdapter.RequestLoadMoreListener {
    /**
     * Request code that lets onActivityResult match the detail screen's result to this list.
     */
    private static final int REQUEST_CODE_VIDEO_DETAIL = 100;
    private static final String TAG = "Eyes3dShortVideoFragment";

    private Context mContext;
    /**
     * Data index of the last tapped item. It is set before detail, playback and like actions and
     * read back later by onActivityResult and playbtnMethod, so a new tap overwrites it.
     */
    private int mPosition = 0;
    private SwipeRefreshLayout mSwipeRefreshLayout;

    private static final String ARG_PARAM = VideoListBean.class.getSimpleName();

    /**
     * 1-based page number of the current request. getShortVideodData replaces the list on page 1
     * and appends on any other page.
     */
    private int page = 1;

    Dialog activeDialog;
    Dialog gprDialog;
    RecyclerView recyclerView;
    private BrarelioShortVideoAdapter mShortVideoAdapter;
    private ProgressDialog progressDialog;

    MZBannerView<BannerBean> banner;
    FrameLayout mBannerLayout;

    public static BrarelioShortVideoFragment newInstance() {
        BrarelioShortVideoFragment fragment = new BrarelioShortVideoFragment();
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = getContext();
    }

    /**
     * Picks the column count from the display mode: mode 0 gives a two-column grid, and any other
     * value gives a single column.
     */
    private GridLayoutManager getLayouManager(){
        int num = 2;
        if (getDispalyMode() == 0){
            num=2;
        }else {
            num = 1;
        }
        return new GridLayoutManager(getContext(),num);
    }

    @Override
    protected void init() {
        // Rebuilds the adapter and layout manager on every call, so running init again after a
        // mode switch starts from an empty list and reloads page 1.
        mShortVideoAdapter = new BrarelioShortVideoAdapter(mContext);
        mShortVideoAdapter.setItemDisplayMode(getDispalyMode());
        recyclerView.setLayoutManager(getLayouManager());
        mShortVideoAdapter.bindToRecyclerView(recyclerView);
        mShortVideoAdapter.setOnLoadMoreListener(this, recyclerView);
        mShortVideoAdapter.setEmptyView(new EmptyView(requireContext()).setErrorMsg(getString(R.string.no_data)));
        mShortVideoAdapter.setLoadMoreView(new CustomLoadMoreView(getString(R.string.no_more_content)));
        // The refresh layout is looked up among the host activity's views, not the fragment's. The
        // activity layout must therefore contain swipeRefreshLayout, because the request callbacks
        // dereference it.
        mSwipeRefreshLayout = (SwipeRefreshLayout) ((Activity) requireContext()).findViewById(R.id.swipeRefreshLayout);
        mShortVideoAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Remembered so onActivityResult can update this row when the detail screen
                // returns.
                mPosition = position;
                Intent intent = new Intent().putExtra("videoId", mShortVideoAdapter.getData().get(position).getId());
                intent.setClass(requireContext(), VideoDetailsActivity.class);
                startActivityForResult(intent,REQUEST_CODE_VIDEO_DETAIL);
            }
        });
        mShortVideoAdapter.setOnItemChildClickListener((adapter, view, position) -> {
            switch (view.getId()) {
                case R.id.iv_head_icon://头像
                    startActivity(PersonalHomepageActivity.class, new Intent().putExtra("uid", mShortVideoAdapter.getData().get(position).getOwnerId()));
                    break;
                case R.id.iv_video://视频
                    mPosition = position;
                    playPerssion();
                    break;
                case R.id.tv_praiseNum://点赞
                    mPosition = position;
                    praise(mShortVideoAdapter.getData().get(position).getId(), position);
                    break;
            }
        });
        // Reset before loading so that the response replaces the list rather than appending to it.
        page = 1;
        getShortVideodData();//加载数据
        initBanner();
        addHeaderView(mShortVideoAdapter);
    }//init

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_VIDEO_DETAIL  && resultCode == Activity.RESULT_OK) {
            String mPraiseNumsStr = data.getStringExtra("PraiseNumsStr");
            int mCommentNum = data.getIntExtra("CommentNum", 0);
            Boolean isPraise = data.getBooleanExtra("isPraise",false);

            // Uses the row stored at tap time. The praise string is copied back only when it
            // changed, and it is parsed into praiseNum only when it lacks the ten-thousand marker,
            // that is, when it is a plain count.
            VideoListBean bean = mShortVideoAdapter.getData().get(mPosition);
            if(!bean.getPraiseNumsStr().equals(mPraiseNumsStr)){
                bean.setPraiseNumsStr(mPraiseNumsStr);
                bean.setPraise(isPraise);
                if (!bean.getPraiseNumsStr().contains(getString(R.string.ten_thousand))) {
                    int praiseNum = Integer.parseInt(bean.getPraiseNumsStr());
                    bean.setPraiseNum(praiseNum);
                }
            }

            if(mCommentNum != bean.getCommentNum()){
                bean.setCommentNum(mCommentNum);
            }

            // 列表有头部，位置偏移 1
            mShortVideoAdapter.notifyItemChanged(mPosition + 1);
        }

    }

    /**
     * Dismisses any showing progress dialog and drops the reference; exceptions thrown while
     * dismissing are caught and printed.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                this.progressDialog.dismiss();
            }
            this.progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates a new dialog on each call, replacing the field. The context must be an Activity
     * because of the cast, and nothing is shown while that activity is finishing.
     */
    private void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.please_wait));
        progressDialog.setCancelable(true);
        progressDialog.setCanceledOnTouchOutside(false);
        if (!progressDialog.isShowing() && !((Activity) context).isFinishing()) {
            progressDialog.show();
        }
    }

    /**
     * Rechecks the network, reloads the banner and reloads the first page. The swipe indicator is
     * cleared later by the request's onError or onComplete.
     */
    public void onRefresh() {
        playNetCheck();
        getBannerData();
        page = 1;
        getShortVideodData();
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        showDisplayModeIcon();
    }

    /**
     * Toggles the display mode and then reruns init, which rebuilds the adapter, layout manager
     * and header for the new mode.
     */
    public void changeViewDisplayMode() {
        switchDisplayMode();//2D 3D模式切换
        init();
    }

    private void getShortVideodData() {
        // Requests pages of 10 items. The IoMainTransformer compose step is applied before
        // subscribing, so the callbacks below can touch the adapter and views directly.
        doHttp(HomePageServices.class).getShortVideoList(page, 10).compose(IoMainTransformer.create())
                .subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {

                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<PageBean<VideoListBean>> pageBeanApiModel) {
                        // Failed responses and responses without data change nothing here; the
                        // refresh spinner is then cleared only by onComplete.
                        if (pageBeanApiModel.isSuccess() && pageBeanApiModel.getData() != null) {
                            PageBean<VideoListBean> data = pageBeanApiModel.getData();
                            List<VideoListBean> records = data.getRecords();
                            if (page == 1) {
                                mShortVideoAdapter.setNewData(records);
                            } else {
                                mShortVideoAdapter.addData(records);
                            }

                            // A short page ends paging. For example, page 3 returning 7 records
                            // calls loadMoreEnd and shows the no-more footer, while a full page of
                            // 10 re-enables load-more.
                            if (records.size() < 10) {
                                mShortVideoAdapter.loadMoreEnd();
                            } else {
                                mShortVideoAdapter.loadMoreComplete();
                            }
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Rolls the counter back so the next load-more asks for the same page
                        // again: a failure on page 3 leaves page at 2, and the retry increments it
                        // back to 3. A failed first page only stops the spinner.
                        if (page > 1) {
                            page--;
                            mShortVideoAdapter.loadMoreFail();
                        }
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (mSwipeRefreshLayout.isRefreshing()) {
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                    }
                });
    }//getShortVideodData

    //加载下一页数据
    @Override
    public void onLoadMoreRequested() {
        Log.i("RecomdListFragment", "onLoadMoreRequested page=" + page);
        // Advances the page before requesting; onError undoes this if the request fails.
        page++;
        getShortVideodData();
    }

    /**
     *点赞
     * @param id 点赞的id
     */
    private void praise(String id, int position) {
        // Users who are not logged in are sent to the login screen, and no request is made.
        if (!UserHelper.isLogin()) {
            startActivity(new Intent(getContext(), LoginActivity.class));
            return;
        }//if
        VideoListBean bean = mShortVideoAdapter.getData().get(position);
        // The response data is the new liked state, which is passed on to refreshPraise for the
        // same row.
        doHttp(VideoServices.class).praise(bean.getId()).compose(IoMainTransformer.create()).subscribe((model) -> {
            if (model.isSuccess()) {
                refreshPraise(model.getData(), position);
            }//if
        });
    }

    /**
     * 刷新点赞数
     */
    public void refreshPraise(boolean isPraise, int position) {
        // Moves both count fields by one in the direction of the new state. For example, a plain
        // string "123" becomes "124" on a like. A string containing the ten-thousand marker is
        // left as it is, while praiseNum still changes.
        VideoListBean bean = mShortVideoAdapter.getData().get(position);
        bean.setPraise(isPraise);
        if (isPraise) {
            bean.setPraiseNum(bean.getPraiseNum() + 1);
        } else {
            bean.setPraiseNum(bean.getPraiseNum() - 1);
        }
        if(!bean.getPraiseNumsStr().contains(getString(R.string.ten_thousand))){
            int praiseNum = Integer.parseInt(bean.getPraiseNumsStr());
            if (isPraise) {
                praiseNum++;
                bean.setPraiseNumsStr(String.valueOf(praiseNum));
            } else {
                praiseNum--;
                bean.setPraiseNumsStr(String.valueOf(praiseNum));
            }
        }

        // Adapter positions count the banner header as row 0, hence the offset: data index 4 is
        // row 5.
        mShortVideoAdapter.notifyItemChanged(position + 1);
    }//refreshPraise

    /**
     * 校正判断
     */
    private void playPerssion() {
        // Playback goes straight to the network check only when calibration exists. Otherwise the
        // notice dialog lets the user either play anyway or calibrate.
        if (OpenGLUtils.hasCalibration(mContext)) {
            playbtnNetCheck();//检查网络
        } else {    //无校正，弹框提醒
            activeDia();
        }
    }

    private void activeDia() {
        View view = View.inflate(mContext, R.layout.dialog_notice, null);
        activeDialog = new Dialog(mContext, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        // Neither the back key nor a touch outside closes the dialog, so one of the two buttons
        // must be chosen.
        activeDialog.setCancelable(false);

        Button stayIn = activeDialog.findViewById(R.id.notice_yesbtn);
        // The yes-slot button is relabeled to play later, and the cancel-slot button to start
        // calibration.
        Button goToProofBtn = activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);
        stayIn.setText(R.string.setting_later);
        goToProofBtn.setText(R.string.proofreading_immediately);
        //暂不
        stayIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                //检查网络，播放视频
                playbtnNetCheck();
            }
        });
        //立即校正
        goToProofBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(mContext, CalibrationV3Activity.class);//立体校正
                startActivity(intent);
            }
        });
        //显示弹框
        activeDialog.show();
        activeDialog.getWindow().getAttributes();
    }

    /**
     * 播放网络判断
     */
    public void playbtnNetCheck() {
        // Status 111115 plays at once, and 111116, marked as mobile data, asks for confirmation
        // first. Any other value shows the no-network toast.
        int status = getNetState();
        if (status == 111115) {
            playbtnMethod();
        } else if (status == 111116) {//数据网络
            gprDia();
        } else {//无网络
            ToastUtils.showT(mContext, getString(R.string.checkbet_word));
        }
    }

    /**
     * 播放视频
     */
    private void playbtnMethod() {
        Intent intent = new Intent(mContext, BrarelioPlayShortVideoActivity.class);
        // Plays the item at mPosition, so that field must still point to the tapped row when a
        // dialog button finally calls this method.
        VideoListBean data = mShortVideoAdapter.getData().get(mPosition);
        intent.putExtra("videoId", data.getId());
        // The remote URL goes through the HTTP proxy manager, and the player is given the URL that
        // the manager returns.
        intent.putExtra("urlOrPath",HttpProxyManager.getProxy(getActivity()).getProxyUrl(data.getUrl()));
        intent.putExtra("playName", data.getTitle());
        // A vt of 4 or more adds the portrait direction extra; a vt of 3, for example, sends none.
        if (data.getVt() >= 4) {
            intent.putExtra("direction", "portrait");//设置竖直
        }
        Bundle bundle = new Bundle();
        // The whole bean is sent as well, serialized under video_msg, alongside the separate id,
        // URL and title extras.
        bundle.putSerializable("video_msg", data);
        intent.putExtras(bundle);
        startActivity(intent);

    }

    private void gprDia() {
        View view = View.inflate(mContext, R.layout.dialog_notice, null);
        gprDialog = new Dialog(mContext, R.style.dialog);
        gprDialog.setContentView(view);
        gprDialog.setCanceledOnTouchOutside(false);
        gprDialog.setCancelable(false);

        Button stayIn = gprDialog.findViewById(R.id.notice_yesbtn);
        Button goToProofBtn = gprDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = gprDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = gprDialog.findViewById(R.id.notice_tv2);
        stayIn.setText(getString(R.string.confirm));
        goToProofBtn.setText(getString(R.string.cancel));
        tv1.setText(getString(R.string.notifications));
        tv2.setText(getString(R.string.Word_gprdownload));
        // Confirm plays the video over mobile data and then closes the dialog; cancel only closes
        // it.
        stayIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playbtnMethod();
                gprDialog.dismiss();
            }
        });
        goToProofBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                gprDialog.dismiss();
            }
        });
        gprDialog.show();
        gprDialog.getWindow().getAttributes();

    }


    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_shortvideo_list;
    }
}
