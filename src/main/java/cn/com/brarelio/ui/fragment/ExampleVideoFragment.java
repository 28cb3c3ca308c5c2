/*
 * Shows three demo 3D videos as `DownloadInfo` entries in a four-column grid. Tapping an entry
 * that still shows its download button, or has no saved path, downloads it through
 * `BreakPointManager` with a percentage overlay. On success the entry's path is saved in shared
 * preferences under a per-slot key, and the list is rebuilt. Later taps play the local file, first
 * offering calibration when none exists. `egshow` is the shared rebuild step, merging saved
 * entries with built-in demo entries.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.adapter.DownloadAdapter;
import cn.com.brarelio.adapter.ExampleVideoAdapter;
import cn.com.brarelio.bean.ExampleBean;
import cn.com.brarelio.bean.SharedPreferenceUtil;
import cn.com.brarelio.utils.SpaceItemDecoration;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.breakpoint.BreakPointManager;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadInfo;
import cn.com.brarelio.utils.breakpoint.network.download.DownloadStateListener;

import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ExampleVideoFragment extends EyesBaseFragment{
    Map<Integer,ExampleBean> map = new HashMap<>();
    ExampleVideoAdapter adapter;
    //下载圆形进度条
    ProgressBar mProgressBar;
    TextView mProgressBarNum;
    private TextView current_progress, progress_text;
    RelativeLayout mPBLayout;
    /**
     * Set when a grid tap is handled and cleared on play, download success or download error.
     * While it is set, further taps return at once, so only one download is started at a time.
     */
    private boolean isclick = false;
    private DownloadAdapter downloadAdapter;
    /**
     * One entry per slot, saved under the preference keys file_down1 to file_down3; `egshow`
     * reassigns each one.
     */
    DownloadInfo savebean1 = new DownloadInfo();
    DownloadInfo savebean2 = new DownloadInfo();
    DownloadInfo savebean3 = new DownloadInfo();
    /**
     * Starts at 1 so the first `onResume` runs `initFirst` once, then becomes 0.
     */
    int isFirst = 1;
    /**
     * Keeps the built-in demo entries from being appended more than once.
     */
    private boolean isfirstshow = true;
    public static ExampleVideoFragment newInstance() {
        Bundle args = new Bundle();
        ExampleVideoFragment fragment = new ExampleVideoFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private File externalFilesDir;
    @Override
    public void init() {
        super.init();
    }
    @Override
    public void onResume() {
        super.onResume();
        if (isFirst == 1) {
            initFirst();
            isFirst = 0;
        }
    }
    private void initFirst() {
     egshow();
    }

    /**
     * Rebuilds `listloadInfo` in place rather than replacing it. It is called from `initView`, the
     * first resume, download success and pull-to-refresh.
     */
    private void egshow() {
        externalFilesDir = getContext().getExternalFilesDir(null);
        // build the three demo entries only once
        if (isfirstshow) {
            List<DownloadInfo> infos = new ArrayList<>();
            // Slot i takes its title from `mTitles[i]`, its URL and extension from `mlocalurl[i]`,
            // its image from `mImg[i]` and its duration from `threetimeSize[i]`. Slot 0, for
            // example, gets the `camera_3d` title, the demo_01 video and "00:45".
            for (int i = 0; i < 3; i++) {
                DownloadInfo bean = new DownloadInfo();
                String fileName = getContext().getString(mTitles[i]) + StringUtils.getMimeType(mlocalurl[i]);
                String timeSize = threetimeSize[i];
                bean.setFileName(fileName);
                bean.setSavePathDir(externalFilesDir.getAbsolutePath());
                bean.setDownloadUrl(mlocalurl[i]);
                bean.setImgurl(mImg[i]);
                bean.setTitle(getContext().getString(mTitles[i]));
                bean.setVisibledown(true);
                bean.setTimeSize(timeSize);
                infos.add(bean);
            }
            listloadInfo.addAll(infos);
            isfirstshow = false;
        }

        // With nothing saved for a slot, the demo entry at the matching index is stored as the
        // slot's default. Otherwise the saved entry is used, and its download button is hidden
        // when `BreakPointManager.isExistvideo()` is true.
        Object saved1 = SharedPreferenceUtil.get("file_down1", "value_down1", getContext());
        if (saved1 == null && !listloadInfo.isEmpty()) {
            //赋值
            savebean1 = listloadInfo.get(0);
            SharedPreferenceUtil.save("file_down1", "value_down1", savebean1, getContext());
        } else {
            savebean1 = (DownloadInfo) saved1;
            if (BreakPointManager.isExistvideo())
                savebean1.setVisibledown(false);
        }

        Object saved2 = SharedPreferenceUtil.get("file_down2", "value_down2", getContext());
        if (saved2 == null && !listloadInfo.isEmpty()) {
            //赋值
            savebean2 = listloadInfo.get(1);
            SharedPreferenceUtil.save("file_down2", "value_down2", savebean2, getContext());
        } else {
            savebean2 = (DownloadInfo) saved2;
            if (BreakPointManager.isExistvideo())
                savebean2.setVisibledown(false);
        }

        Object saved3 = SharedPreferenceUtil.get("file_down3", "value_down3", getContext());
        if (saved3 == null && !listloadInfo.isEmpty()) {
            //赋值
            savebean3 = listloadInfo.get(2);
            SharedPreferenceUtil.save("file_down3", "value_down3", savebean3, getContext());
        } else {
            savebean3 = (DownloadInfo) saved3;
            if (BreakPointManager.isExistvideo())
                savebean3.setVisibledown(false);
        }

        // The list ends with exactly three entries in slot order, so adapter positions 0 to 2
        // match the keys file_down1 to file_down3 that `onDownloadSuccess` writes.
        listloadInfo.clear();
        listloadInfo.add(savebean1);
        listloadInfo.add(savebean2);
        listloadInfo.add(savebean3);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
         egshow();
        mProgressBar = view.findViewById(R.id.muxer_pb);
        mProgressBarNum = view.findViewById(R.id.muxer_pb_num);
        mPBLayout = view.findViewById(R.id.muxer_pb_layout);

        swipeRefreshLayout = view.findViewById(R.id.videorecomend_swiperefresh);
        reclview = view.findViewById(R.id.videorecomend_lv);
        // Grid of four columns. Item spacing is `oneDp / 3` in integer arithmetic, so an `oneDp`
        // of 4 gives 1 and any value below 3 gives 0.
        mlayoutManager = new GridLayoutManager(requireContext(), 4);
        reclview.setLayoutManager(mlayoutManager);
        int scale = 3;
        int space = oneDp / scale;
        SpaceItemDecoration decoration = new SpaceItemDecoration(space);
        reclview.addItemDecoration(decoration);
        Log.e("initView111", map.size() + "");
        // The adapter is given the `listloadInfo` object that `egshow` later clears and refills.
        adapter = new ExampleVideoAdapter(listloadInfo, getContext());
        reclview.setAdapter(adapter);
        reclview.setItemAnimator(new DefaultItemAnimator());
        adapter.setOnItemClickListener(new ExampleVideoAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View v, final int position) {
                // Only taps on the item's `egg_frame` view are handled.
                if (v.getId() == R.id.egg_frame) {
                    if (isclick) {
                        return;
                    } else {
                        isclick = true;
                    }
                    // The progress overlay stays hidden until the first progress callback shows
                    // it.
                    mPBLayout.setVisibility(View.GONE);
                    // An entry is downloaded when it still shows its download button or has no
                    // saved path; otherwise it is played. On the download path `isclick` stays set
                    // until the success or error callback clears it.
                    if (listloadInfo.get(position).isVisibledown() || listloadInfo.get(position).getSavepath() == null) {
                        startListDownload(listloadInfo.get(position), position);
                    } else {
                        //播放
                        setCamera(listloadInfo.get(position));
                        isclick = false;
                    }
                }
            }
        });
    }

    private void startListDownload(final DownloadInfo downloadInfo, final int position) {
        BreakPointManager.get().download((RxAppCompatActivity) getActivity(), downloadInfo, new DownloadStateListener() {
            @Override
            public void onDownloadStart(String vieoname) {
                Log.e("onDownloadStart:", "下载开始");
            }

            @Override
            public void onDownloading(String vieoname, long progress, long max) {
                //计算百分比
                long size = progress * 100 / max;
                mPBLayout.setVisibility(View.VISIBLE);
                mProgressBarNum.setText(size + "%");
            }

            @Override
            public void onDownloadSuccess(String vieoname) {
                Toast.makeText(getContext(), "下载完成", Toast.LENGTH_SHORT).show();
                // The entry's path becomes its save directory plus "/" plus its file name, and its
                // download button is hidden. It is then persisted under the key of its slot;
                // positions outside 0 to 2 are not saved.
                if (position == 0) {
                    String localurl = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                    downloadInfo.setVisibledown(false);//设置下载成功后 不给显示下载按钮
                    downloadInfo.setSavepath(localurl);
                    SharedPreferenceUtil.save("file_down1", "value_down1", downloadInfo, getContext());
                } else if (position == 1) {
                    String localurl = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                    downloadInfo.setVisibledown(false);//设置下载成功后 不给显示下载按钮
                    downloadInfo.setSavepath(localurl);
                    SharedPreferenceUtil.save("file_down2", "value_down2", downloadInfo, getContext());
                } else if (position == 2) {
                    String localurl = downloadInfo.getSavePathDir() + "/" + downloadInfo.getFileName();
                    downloadInfo.setVisibledown(false);//设置下载成功后 不给显示下载按钮
                    downloadInfo.setSavepath(localurl);
                    SharedPreferenceUtil.save("file_down3", "value_down3", downloadInfo, getContext());
                }
                isclick = false;
                mPBLayout.setVisibility(View.GONE);
                // `egshow` re-reads the saved entries so the list matches what was persisted
                // before the row is redrawn.
                egshow();
                adapter.notifyItemChanged(position);
            }

            @Override
            public void onDownloadError(String vieoname) {
                // The entry is left unchanged, so the next tap on it retries the download.
                Toast.makeText(getContext(), "下载报错", Toast.LENGTH_SHORT).show();
                isclick = false;
                mPBLayout.setVisibility(View.GONE);
            }
        });
    }

    @Override
    public void initEvent() {
        super.initEvent();
        //下拉刷新
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The refresh indicator is set and cleared within the same call, after the list is
                // redrawn and rebuilt.
                swipeRefreshLayout.setRefreshing(true);
                adapter.notifyDataSetChanged();
                egshow();
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    @Override
    protected int getContentView() {
        return R.layout.fragment_examplevideo;
    }

    SwipeRefreshLayout swipeRefreshLayout;
    private RecyclerView reclview;
    private GridLayoutManager mlayoutManager;
    /**
     * `mTitles`, `mImg`, `mlocalurl` and `threetimeSize` are indexed by slot and need at least
     * three elements each, because `egshow` reads indices 0 to 2.
     */
    private int[] mTitles = {R.string.camera_3d, R.string.big_Bunny, R.string.fish_boss};
    /**
     * The media host comes from the system property `brarelio.media_host`, with a fixed default;
     * `mImg` and `mlocalurl` are built from it when the fragment is constructed.
     */
    private String host = System.getProperty("brarelio.media_host", "https://media.example");
    private String[] mImg = {host + "/3d_demo/demo_01.jpg", host + "/3d_demo/demo_02.jpg", host + "/3d_demo/demo_03.jpg"};
    private String[] mlocalurl = {host + "/3d_demo/demo_01.mp4", host + "/3d_demo/demo_02.mp4", host + "/3d_demo/demo_03.mp4"};
    private String[] threetimeSize = {"00:45", "00:55", "00:40"};
    private List<ExampleBean> listbean = new ArrayList<>();
    private List<DownloadInfo> listloadInfo = new ArrayList<>();

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    /**
     * Plays immediately when `OpenGLUtils` reports a stored calibration; otherwise the choice
     * dialog is shown first.
     */
    public void setCamera(DownloadInfo film) {
        if (OpenGLUtils.hasCalibration(getActivity())) {
            play3dVideo(film);
        } else {
            activeDia(film);
        }
    }

    private void play3dVideo(DownloadInfo film) {
        // Playback is local: "urlOrPath" carries the saved file path and "playName" the entry's
        // title.
        Intent intent = new Intent(getActivity(), PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", "local");
        intent.putExtra("urlOrPath", film.getSavepath());
        intent.putExtra("playName", film.getTitle());
        startActivity(intent);
    }
    Dialog activeDialog;
    /**
     * The dialog cannot be dismissed by back or an outside touch. The yes button, labelled
     * `setting_later`, closes it and plays anyway. The cancel button, labelled
     * `proofreading_immediately`, closes it and opens `CalibrationV3Activity` without playing.
     */
    private void activeDia(final DownloadInfo film) {
        View view = View.inflate(getActivity(), R.layout.dialog_notice, null);
        activeDialog = new Dialog(getActivity(), R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button canclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);
        yesbtn.setText(R.string.setting_later);
        canclebtn.setText(R.string.proofreading_immediately);
        yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                play3dVideo(film);
            }
        });
        canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(getActivity(), CalibrationV3Activity.class);
                startActivity(intent);

            }
        });
        activeDialog.show();
        Window dialogWindow = activeDialog.getWindow();
        WindowManager.LayoutParams lp = dialogWindow.getAttributes();
        // The dialog's width is set to three quarters of `screenWidth`, so a width of 1080 gives
        // 810.
        lp.width = (int) (screenWidth * 3 / 4);
        dialogWindow.setAttributes(lp);

    }
}
