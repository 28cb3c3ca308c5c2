/*
 * Lists locally stored videos in a four-column grid. A scan runs LocalFilmRun on a new thread and
 * hands it mHandler and the code 111110. The handler's matching case treats msg.obj as the scan
 * result: it appends the films, refreshes the grid and ends the progress indicators. The first
 * onResume scans once, and pull-to-refresh clears the list and scans again. A tap plays the film
 * in PlayVideoBrarelioActivity when OpenGLUtils reports a calibration; otherwise a dialog offers
 * to play anyway or to calibrate first.
 */
package cn.com.brarelio.ui.fragment;

import android.app.Dialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.bean.LocalFilm;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LocalFilmRun;
import cn.com.brarelio.utils.SpaceItemDecoration;

import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;

import java.util.ArrayList;
import java.util.List;

public class VideoLocalFragment extends EyesBaseFragment {


    SwipeRefreshLayout swipeRefreshLayout;
    Dialog activeDialog;

    /**
     * The adapter keeps no copy of its own. It reads this list for its item count, for binding and
     * for clicks.
     */
    List<LocalFilm> films = new ArrayList<LocalFilm>();
    VideoLocalAdapter adapter;
    private GridLayoutManager mlayoutManager;
    /**
     * Stays 1 until the first onResume has started a scan, then becomes 0 so later resumes do not
     * scan again.
     */
    int isFirst = 1;
    private RecyclerView reclview;

    private void initFirst() {
        // The progress started here is ended by progressDiddismiss in mHandler, for code 111110 or
        // 111113.
        progressDid();
        // Cleared before scanning because mHandler appends results rather than replacing them.
        if(films!=null) {
            films.clear();
        }
        initFilms();
    }

    public static VideoLocalFragment newInstance() {
        Bundle args = new Bundle();
        VideoLocalFragment fragment = new VideoLocalFragment();
        fragment.setArguments(args);
        return fragment;
    }



    @Override
    protected int getContentView() {
        return R.layout.fragment_videorecommend;
    }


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
    private void initFilms() {
        // The scan runs off the main thread. 111110 is the what value mHandler matches for its
        // results.
        LocalFilmRun run=new LocalFilmRun(getActivity(),mHandler,111110);
        new Thread(run).start();
    }

    @Override
    public void initView(View rootView) {
        super.initView(rootView);
        swipeRefreshLayout = (SwipeRefreshLayout) rootView.findViewById(R.id.videorecomend_swiperefresh);
        reclview = (RecyclerView) rootView.findViewById(R.id.videorecomend_lv);

        mlayoutManager = new GridLayoutManager(requireContext(),4);
        reclview.setLayoutManager(mlayoutManager);
        // Integer division: the spacing is a third of oneDp, rounded down.
        SpaceItemDecoration decoration=new SpaceItemDecoration(oneDp/3);
        reclview.addItemDecoration(decoration);
        adapter = new VideoLocalAdapter();
        reclview.setAdapter(adapter);
        reclview.setItemAnimator(new DefaultItemAnimator());

    }

    @Override
    public void initEvent() {
        super.initEvent();
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Old rows are cleared and the grid redrawn at once. The list is refilled when the
                // scan's 111110 message arrives.
                swipeRefreshLayout.setRefreshing(true);
                films.clear();
                adapter.notifyDataSetChanged();
                initFilms();
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }



    /**
     * Whether a calibration is stored decides between playing at once and asking the user first.
     */
    public void setCamera(LocalFilm film) {
        if (OpenGLUtils.hasCalibration(getActivity())) {
            play3dVideo(film);
        } else {
            activeDia(film);
        }
    }

    private void play3dVideo(LocalFilm film) {
        Intent intent = new Intent(getActivity(), PlayVideoBrarelioActivity.class);
        // The player gets play type "local", the file path and the film title as extras.
        intent.putExtra("playType", "local");
        intent.putExtra("urlOrPath", film.getPath());
        intent.putExtra("playName", film.getFilmTitle());
        startActivity(intent);
    }

    private void activeDia(LocalFilm film) {
        View rootView = View.inflate(getActivity(), R.layout.dialog_notice, null);
        activeDialog = new Dialog(getActivity(), R.style.dialog);
        activeDialog.setContentView(rootView);
        // Neither the back key nor a touch outside closes the dialog, so the user has to press one
        // of its buttons.
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        Button notice_okScanbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_cancelbtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        tv1.setVisibility(View.GONE);
        tv2.setText(R.string.proofreading_before);

        // notice_yesbtn gets the "later" label and plays the film anyway. notice_canclebtn gets
        // the "immediately" label and opens CalibrationV3Activity.
        notice_okScanbtn.setText(R.string.setting_later);
        notice_cancelbtn.setText(R.string.proofreading_immediately);
        notice_okScanbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                play3dVideo(film);
            }
        });

        notice_cancelbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(getActivity(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });

        activeDialog.show();
        WindowManager.LayoutParams params = activeDialog.getWindow().getAttributes();
        // Set after show(): a screen width of 1080 gives a dialog 1080*3/4 = 810 wide.
        params.width = screenWidth * 3 / 4;
        activeDialog.getWindow().setAttributes(params);
    }


    /**
     * Each broadcast overwrites the film id, flag and progress with that broadcast's extras.
     */
    class MyReceiver extends BroadcastReceiver {
        int localFilmId;
        int localFilmFlag;
        int progress;

        @Override
        public void onReceive(Context context, Intent intent) {
            localFilmId = intent.getExtras().getInt("localFilmId");
            localFilmFlag = intent.getExtras().getInt("localFilmFlag");
            progress = intent.getExtras().getInt("localFilmProgress");
        }
    }


    /**
     * An inner class, so it reads the fragment's films list and sends taps to setCamera.
     */
    public class VideoLocalAdapter extends RecyclerView.Adapter<VideoLocalAdapter.ViewHolder> {
        Context context;
        Fragment fragment;
        View itemview;

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            // 创建 ViewHolder
            final View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.videolocal_item, parent, false);
            final ViewHolder holder = new ViewHolder(view);
            // The listener is attached once per holder and reads the adapter position when tapped,
            // so it stays correct after the holder is rebound to another row.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = holder.getAdapterPosition();
                    LocalFilm film = films.get(position);
                    setCamera(film);
                }
            });
            return holder;
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            // The thumbnail is set to fill its cell on every bind.
            ViewGroup.LayoutParams layoutParams = holder.img.getLayoutParams();
            layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            holder.img.setLayoutParams(layoutParams);

            LocalFilm film = films.get(position);
            // The duration is shown formatted by formatDuring, and GlideUtils loads the thumbnail
            // from the file path.
            holder.timeAndsizetv.setText(formatDuring(film.getDuration()));
            GlideUtils.displayImage(film.getPath(),holder.img);

        }



        @Override
        public int getItemCount() {
            return films.size();
        }

        class ViewHolder extends RecyclerView.ViewHolder {
            ImageView img;
            TextView timeAndsizetv;

            public ViewHolder(View itemview) {
                super(itemview);
                // The adapter's itemview field holds the item view of the most recently created
                // holder.
                VideoLocalAdapter.this.itemview = itemview;

                img = (ImageView) itemview.findViewById(R.id.videolocalitem_imgiv);
                timeAndsizetv = (TextView) itemview.findViewById(R.id.videolocalitem_timeAndsizetv);
            }
        }
    }



    /**
     * Code 111110 delivers a scan result. Code 111113 only stops the spinner and progress and then
     * calls toSetDialog.
     */
    public Handler mHandler = new Handler() {
        public void handleMessage(android.os.Message msg) {
            switch (msg.what) {
                case 111110:
                    // 本地影片扫描结果
                    films.addAll((List<LocalFilm>) msg.obj);
                    adapter.notifyDataSetChanged();
                    swipeRefreshLayout.setRefreshing(false);
                    progressDiddismiss();
                    // The empty view is shown when the list is empty after the append, such as
                    // when a fresh scan finds nothing.
                    if (films.size() == 0) {
                        setEmptyViewVisible(true);
                    } else {
                        setEmptyViewVisible(false);
                    }
                    break;
                case 111113:
                    swipeRefreshLayout.setRefreshing(false);
                    progressDiddismiss();
                    toSetDialog();
                    break;
            }
        }
    };
}
