/*
 * Lists the video download missions known to RxDownload, lets the user swipe one left to delete
 * it, and plays a finished one on tap. init builds the adapter and the swipe helper, then calls
 * refresh, which reloads every mission, keeps only EyesMission entries and hands them to the
 * adapter. A tap asks RxDownload for the mission's file. If the file arrives, its path and tag go
 * through MyHandler on the main looper to setCamera, which plays the video when calibration data
 * exists and shows activeDia first when it does not. If no file comes back, the mission's download
 * is started instead.
 */
package cn.com.brarelio.ui.activity;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import cn.com.brarelio.R;
import cn.com.brarelio.http.EyesMission;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.utils.DataCleanManagerUtil;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.widget.EmptyView;

import com.chad.library.adapter.base.BaseItemDraggableAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.chad.library.adapter.base.callback.ItemDragAndSwipeCallback;
import com.chad.library.adapter.base.listener.OnItemSwipeListener;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.mob.MobSDK;

import io.reactivex.MaybeObserver;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import zlc.season.rxdownload3.RxDownload;
import zlc.season.rxdownload3.core.Mission;
import zlc.season.rxdownload3.core.Status;

public class VideoCacheActivity extends BaseActivity {

    /**
     * Assigned by VideoCacheActivity_ViewBinding, not by this class.
     */
    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    /**
     * The swipe, click and delete handlers all resolve positions against adapter.getData(), not
     * against eyesMissions.
     */
    BaseItemDraggableAdapter<EyesMission, BaseViewHolder> adapter;
    List<Consumer<Status>> consumers = new ArrayList<>();
    /**
     * refresh clears and refills this list on each emission, then hands it to the adapter.
     */
    List<EyesMission> eyesMissions = new ArrayList<>();
    /**
     * A new dialog is built on each activeDia call, and the field keeps the latest one so its
     * button listeners can dismiss it.
     */
    Dialog activeDialog;//机器未校正弹框

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_video_cache;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.video_cache));
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // The adapter starts with no data, and refresh fills it later.
        adapter = new BaseItemDraggableAdapter<EyesMission, BaseViewHolder>(R.layout.item_video_cache, null) {
            @Override
            public void onItemSwiped(RecyclerView.ViewHolder holder) {
                if (mOnItemSwipeListener != null && itemSwipeEnabled) {
                    mOnItemSwipeListener.onItemSwiped(holder, getViewHolderPosition(holder));
                }
            }

            @Override
            protected void convert(BaseViewHolder holder, EyesMission item) {
                // Shows the mission's image, its tag as the title, and its total size formatted
                // for display.
                GlideUtils.displayImage(item.getImage(), (ImageView) holder.getView(R.id.iv_icon));
                holder.setText(R.id.tv_title, item.getTag())
                        .setText(R.id.tv_size, DataCleanManagerUtil.getFormatSize(item.getTotalSize()));
            }
        };
        adapter.bindToRecyclerView(recyclerView);
        // The callback passes touch gestures to the adapter. The move flags set below allow only
        // leftward swipes, and enableSwipeItem turns swiping on.
        ItemDragAndSwipeCallback itemDragAndSwipeCallback = new ItemDragAndSwipeCallback(adapter);
        ItemTouchHelper helper = new ItemTouchHelper(itemDragAndSwipeCallback);
        helper.attachToRecyclerView(recyclerView);
        itemDragAndSwipeCallback.setSwipeMoveFlags(ItemTouchHelper.LEFT);
        adapter.enableSwipeItem();
        adapter.setOnItemSwipeListener(new OnItemSwipeListener() {
            @Override
            public void onItemSwipeStart(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void clearView(RecyclerView.ViewHolder viewHolder, int pos) {

            }

            @Override
            public void onItemSwiped(RecyclerView.ViewHolder viewHolder, int pos) {
                delete(pos);
            }

            @Override
            public void onItemSwipeMoving(Canvas canvas, RecyclerView.ViewHolder viewHolder, float dX, float dY, boolean isCurrentlyActive) {

            }
        });
        adapter.setEmptyView(new EmptyView(this)
                .setErrorMsg(getString(R.string.no_data)));
        // The same position is read again inside the callbacks below, after the file lookup has
        // answered.
        adapter.setOnItemClickListener((adapter1, view, position) -> {
            // The observer treats any error from this lookup as "no finished file yet" and starts
            // the download in response.
            RxDownload.INSTANCE.file(adapter.getData().get(position))
                    .subscribe(new MaybeObserver<File>() {
                        @Override
                        public void onSubscribe(Disposable d) {
                            //开始订阅
                        }

                        @Override
                        public void onSuccess(File t) {
                            //下载完成
                            Log.e("onSuccess111", ""+adapter.getData().get(position));


                            // String.valueOf on a File gives its path text, which becomes
                            // urlOrPath for the player.
                            String urlfile = String.valueOf(t);
                            String VideoNem = adapter.getData().get(position).getTag();
                            // MyHandler runs on the main looper and receives the file path and
                            // title, so no thread is started per tap.
                            Message msg = new MyHandler(getMainLooper()).obtainMessage();
                            Bundle bundle1 = new Bundle();
                            bundle1.putString("file", urlfile);
                            bundle1.putString("name", VideoNem);
                            msg.setData(bundle1);
                            msg.sendToTarget();

                            Toast.makeText(VideoCacheActivity.this, getString(R.string.download_complete), Toast.LENGTH_SHORT).show();

                        }

                        @Override
                        public void onError(Throwable e) {
                            //下载失败
                            RxDownload.INSTANCE.start(adapter.getData().get(position));
                            ToastUtils.showT(VideoCacheActivity.this, getString(R.string.downloading));
                            Log.e("视频缓存","在下载中");
                        }

                        @Override
                        public void onComplete() {

                        }
                    });
        });
        // Loads the mission list once when the screen is set up; in this class only init calls
        // refresh.
        refresh();
    }
    /**
     * Runs on the looper it is given. The item click gives it the main looper, so setCamera and
     * its dialog run on the main thread.
     */
    class MyHandler extends Handler {
        public MyHandler(Looper looper) {
            super(looper);
        }

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Reads the two keys that the click handler put in the bundle. A missing key yields
            // null, and that null is passed on unchanged.
            Bundle data = msg.getData();
            String file = data.getString("file");
            String videoName = data.getString("name");
            setCamera(file,videoName);

        }
    }
    /**
     * Asks before deleting the mission at pos. Cancel calls notifyDataSetChanged so that the row
     * swiped off screen is drawn again. Confirm tells RxDownload to delete and clear the mission,
     * then removes the row from the adapter.
     */
    private void delete(int pos) {
        AlertDialog builder = new AlertDialog.Builder(this)
                .setMessage(getString(R.string.confirm_deleting))
                .setNegativeButton(getString(R.string.cancel), (dialog, which) -> {
                    dialog.dismiss();
                    adapter.notifyDataSetChanged();
                })
                .setPositiveButton(getString(R.string.confirm), (dialog, which) -> {
                    // The mission is read from the adapter when the user confirms, so pos must
                    // still point at the swiped row.
                    EyesMission eyesMission = adapter.getData().get(pos);
                    // Both RxDownload calls are subscribed with no handlers, and the row is
                    // removed right away without waiting for either to finish.
                    RxDownload.INSTANCE.delete(eyesMission, true)
                            .toObservable()
                            .subscribe();
                    RxDownload.INSTANCE.clear(eyesMission).subscribe();
                    adapter.remove(pos);
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Chooses between playing now and warning first, depending on whether
     * OpenGLUtils.hasCalibration reports stored calibration.
     */
    public void setCamera(String uriString,String videoname) {

        if (OpenGLUtils.hasCalibration(MobSDK.getContext())) {
            play3dVideo(uriString,videoname);

        } else {
            activeDia(uriString,videoname);

        }
    }

    /**
     * Passes the file path and the title to the 3D player; this screen always sends playType
     * "local".
     */
    private void play3dVideo(String uriString, String videoname) {
        Intent i = new Intent(MobSDK.getContext(), PlayVideoBrarelioActivity.class);
        i.putExtra("playType", "local");
        i.putExtra("urlOrPath", uriString);
        i.putExtra("playName", videoname);
        startActivity(i);

    }
    /**
     * Builds a notice from dialog_notice and hides its title view. notice_yesbtn is relabeled "set
     * up later" and still plays the video. notice_canclebtn is relabeled "calibrate now" and opens
     * CalibrationV3Activity without playing. Each button dismisses the dialog first.
     */
    private void activeDia(String uriString, String videoname) {
        Log.e("activeDia","成功进来");
        View
                noticeView = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);//dialog自定义样式,manager
        // 创建dialog
        activeDialog.setContentView(noticeView);// 把布局添加到dialog当中
        activeDialog.setCanceledOnTouchOutside(false);
        // With the back key also disabled, the dialog can only be closed through one of its two
        // buttons.
        activeDialog.setCancelable(false);
        // 点击提示框以外不能取消提示框
        Button notice_yesBtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_cancleBtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);


        TextView noticeTv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);// 提示标题
        TextView noticeTv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);// 提示信息
        noticeTv1.setVisibility(View.GONE);
        noticeTv2.setText(R.string.proofreading_before);
        notice_yesBtn.setText(R.string.setting_later);
        notice_cancleBtn.setText(R.string.proofreading_immediately);

        notice_yesBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                play3dVideo(uriString,videoname);
            }
        });
        notice_cancleBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);

            }
        });
        activeDialog.show();
    }
    /**
     * Fetches all missions and keeps only EyesMission instances, because the adapter and the click
     * handler depend on that type. Each kept mission is passed to RxDownload.create before the
     * list is shown.
     */
    private void refresh() {
        List<Mission> missionList = new ArrayList<>();
        RxDownload.INSTANCE.getAllMission()
                .toObservable()
                .compose(IoMainTransformer.create())
                .subscribe(missions -> {
                    // Both lists are cleared at the start of each emission, so a repeated emission
                    // replaces the rows instead of appending. missionList is captured from the
                    // enclosing call.
                    eyesMissions.clear();
                    missionList.clear();
                    for (Mission mission : missions) {
                        if (mission instanceof EyesMission) {
                            missionList.add(mission);
                        }
                    }
                    for (Mission mission : missionList) {
                        eyesMissions.add((EyesMission) mission);
                        // The result of this create call is subscribed to but not used.
                        RxDownload.INSTANCE.create(mission, false)
                                .subscribe();
                    }
                    adapter.setNewData(eyesMissions);
                });
    }
}
