/*
 * Plays short videos on top of a media-player activity, with overlay buttons to step to the
 * previous or next video. mList keeps a history of the videos played, and mCurrentIndex points at
 * the one now showing. The history starts with the video passed in the intent under "video_msg".
 * Previous steps back through the list. Next, or the end of playback, steps forward; from the last
 * entry it instead asks the server for one more video, sending the comma-joined ids already held.
 * The new video is appended, the oldest entry is dropped once 100 are held, and the new one is
 * played. Every playback goes through the URL returned by HttpProxyManager.
 */
package cn.com.brarelio.ui.activity.video;

import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.HomePageServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.PageBean;
import cn.com.brarelio.bean.VideoListBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.PreferenceUtils;
import cn.com.brarelio.utils.ToastUtils;

import com.brarelio.eyes3dlibrary.activity.MediaPlayerBrarelioActivity;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.List;

public class BrarelioPlayShortVideoActivity extends MediaPlayerBrarelioActivity {
    /**
     * Cap on the history size; when it is reached, the oldest entry is dropped before a fetched
     * video is appended.
     */
    private static final int LIST_NUM = 100;
    private static final String TAG = "Eyes3dPlayShortVideoActivity";
    private ViewGroup contentView;
    private ImageView mNextBtn;
    private ImageView mPreviousBtn;
    /**
     * False while a fetch is pending, so repeated next taps or completions cannot start a second
     * request; it is reset in onError and onComplete.
     */
    private boolean mCanNext = true;
    private List<VideoListBean> mList = new ArrayList<>();
    private int mCurrentIndex = 0;
    /**
     * Subscription of the latest fetch; it is disposed in onDestroy so its callback does not touch
     * the activity after it is destroyed.
     */
    private Disposable mNextDisposable;

    // 111115: Wi-Fi, 111116: mobile data, 111112: no network
    public int getNetState() {
        // "connectivity" is the value of Context.CONNECTIVITY_SERVICE; a null active network means
        // no connection.
        NetworkInfo activeNetworkInfo = ((ConnectivityManager) getSystemService("connectivity")).getActiveNetworkInfo();
        if (activeNetworkInfo == null) {
            return 111112;
        }
        int type = activeNetworkInfo.getType();
        // Type 1 is ConnectivityManager.TYPE_WIFI and 0 is TYPE_MOBILE; any other type is reported
        // as no network.
        return type == 1 ? 111115 : type == 0 ? 111116 : 111112;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // The overlay is built before initData runs, after super.onCreate has set up the player.
        initView();
        initData();
    }

    @Override
    protected void onDestroy() {
        if (this.mNextDisposable != null) {
            this.mNextDisposable.dispose();
        }
        super.onDestroy();
    }

    private void initData() {
        this.mList.add((VideoListBean) getIntent().getSerializableExtra("video_msg"));
        // The hint is shown once: the flag defaults to true and is written false right after the
        // first toast.
        if (Boolean.valueOf(PreferenceUtils.getBoolean("first_paly_short_video", true)).booleanValue()) {
            ToastUtils.showT(this, getString(R.string.users_better));
            PreferenceUtils.edit().putBoolean("first_paly_short_video", false).apply();
        }
        playNetCheck();
    }

    private void initView() {
        this.contentView = (ViewGroup) findViewById(android.R.id.content);
        // Inflated with no parent and added to android.R.id.content, so the buttons sit above the
        // player's own views.
        View inflate = LayoutInflater.from(this).inflate(R.layout.activity_short_video, null);
        this.contentView.addView(inflate);
        this.mPreviousBtn = (ImageView) inflate.findViewById(R.id.tv_previous);
        this.mPreviousBtn.setOnClickListener(this);
        this.mNextBtn = (ImageView) inflate.findViewById(R.id.tv_next);
        this.mNextBtn.setOnClickListener(this);
    }

    private void addView(View view, ViewGroup.LayoutParams layoutParams) {
        if (view == null) {
            return;
        }
        this.contentView.addView(view, layoutParams);
    }

    private void playNetCheck() {
        if (getNetState() == 111116) {
            ToastUtils.showT(this, getString(R.string.non_Wi_Fi));
        }
    }

    public void checkNetIsOK() {
        int netState = getNetState();
        // Only warns when there is no Wi-Fi or mobile connection; callers carry on navigating
        // either way.
        if (netState == 111115 || netState == 111116) {
            return;
        }
        ToastUtils.showT(this, getString(R.string.checkbet_word));
    }

    @Override
    public void onClick(View view) {
        // The superclass handles its own controls first; only the two overlay ids are handled
        // here.
        super.onClick(view);
        int id = view.getId();
        if (id == R.id.tv_next) {
            nextVideo();
        } else if (id == R.id.tv_previous) {
            LogUtils.test("mCurrentIndex=" + this.mCurrentIndex + " mList.size()=" + this.mList.size());
            preVideo();
        }
    }

    private void preVideo() {
        // Refuses when the list is empty, the index is past the end, or the first entry is already
        // playing. For example, with 3 entries and index 0 it shows the toast; with index 2 it
        // plays entry 1.
        if (this.mList.size() == 0 || this.mCurrentIndex > this.mList.size() - 1 || this.mCurrentIndex <= 0) {
            ToastUtils.showT(this, getString(R.string.already_topvideo));
            return;
        }
        checkNetIsOK();
        List<VideoListBean> list = this.mList;
        int i = this.mCurrentIndex - 1;
        this.mCurrentIndex = i;
        playVideoByProxy(list.get(i));
    }

    private void nextVideo() {
        LogUtils.test("mCurrentIndex=" + this.mCurrentIndex + " mList.size()=" + this.mList.size());
        checkNetIsOK();
        // With 3 entries, index 1 moves to entry 2. At index 2 a fetch starts if none is pending;
        // while one is pending, further calls do nothing.
        if (this.mList.size() != 0 && this.mCurrentIndex < this.mList.size() - 1) {
            List<VideoListBean> list = this.mList;
            int i = this.mCurrentIndex + 1;
            this.mCurrentIndex = i;
            playVideoByProxy(list.get(i));
        } else if (this.mCanNext) {
            this.mCanNext = false;
            getNextShortVideo();
        }
    }

    @Override
    public void playCompletion() {
        LogUtils.test("playCompletion************");
        nextVideo();
    }

    private void getNextShortVideo() {
        // Joins the ids of every held video with commas; for example, ids a, b, c become "a,b,c",
        // and one video gives just its id.
        String str = "";
        for (int i = 0; i < this.mList.size(); i++) {
            VideoListBean videoListBean = this.mList.get(i);
            if (str.length() == 0) {
                str = videoListBean.getId();
            } else {
                str = str + "," + videoListBean.getId();
            }
        }
        LogUtils.test("ShortVideo idList=" + str);
        doHttp(HomePageServices.class).getShortVideoNext(1, 1, str).compose(IoMainTransformer.create()).subscribe(new Observer<ApiModel<PageBean<VideoListBean>>>() {
            @Override
            public void onSubscribe(Disposable disposable) {
                // Kept so onDestroy can cancel the request.
                BrarelioPlayShortVideoActivity.this.mNextDisposable = disposable;
            }

            @Override
            public void onNext(ApiModel<PageBean<VideoListBean>> apiModel) {
                // A failed or empty response is ignored; onComplete still re-enables fetching.
                if (!apiModel.isSuccess() || apiModel.getData() == null) {
                    return;
                }
                List<VideoListBean> records = apiModel.getData().getRecords();
                if (records.size() == 0) {
                    ToastUtils.showT(BrarelioPlayShortVideoActivity.this, BrarelioPlayShortVideoActivity.this.getString(R.string.already_lastvideo));
                    return;
                }
                // Only the first returned record is used.
                VideoListBean videoListBean = records.get(0);
                LogUtils.test("beans.get(0).getUrl()=" + records.get(0).getUrl() + " bean.getTitle()=" + videoListBean.getTitle());
                // With 100 entries the first is removed, leaving 99; the append below brings it
                // back to 100 and sets the index to 99.
                if (BrarelioPlayShortVideoActivity.this.mList.size() >= LIST_NUM) {
                    BrarelioPlayShortVideoActivity.this.mList.remove(0);
                    LogUtils.test("mList.size()=" + BrarelioPlayShortVideoActivity.this.mList.size());
                }
                BrarelioPlayShortVideoActivity.this.mList.add(videoListBean);
                // Pointing the index at the new last entry lets previous step back from the video
                // just fetched.
                BrarelioPlayShortVideoActivity.this.mCurrentIndex = BrarelioPlayShortVideoActivity.this.mList.size() - 1;
                BrarelioPlayShortVideoActivity.this.playVideoByProxy(videoListBean);
                LogUtils.test("2222222222  mList.size()=" + BrarelioPlayShortVideoActivity.this.mList.size());
            }

            @Override
            public void onError(Throwable th) {
                BrarelioPlayShortVideoActivity.this.mCanNext = true;
            }

            @Override
            public void onComplete() {
                BrarelioPlayShortVideoActivity.this.mCanNext = true;
            }
        });
    }

    protected <T> T doHttp(Class<T> cls) {
        // Service interfaces are created through RetrofitUtils; this is protected so it can be
        // overridden.
        return RetrofitUtils.create(cls);
    }

    private void playVideoByProxy(VideoListBean videoListBean) {
        String url = videoListBean.getUrl();
        LogUtils.test("url===" + url);
        // The player gets the proxy's URL for the video rather than the raw URL, along with the
        // title.
        playNextVideo(HttpProxyManager.getProxy(this).getProxyUrl(url), videoListBean.getTitle());
    }
}
