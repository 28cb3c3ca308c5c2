/*
 * Lets the user pick one local video, checks it against the conversion rules, and uploads it for
 * 2D-to-3D processing once the protocol is accepted and free conversions remain. The upload button
 * is enabled only when mAgreeProtocol, mGood2to3Video and numfreemore all hold at the moment it is
 * recomputed. Tapping upload starts a chain that runs in a fixed order: the video file is uploaded
 * first, then a thumbnail made from the same local path, then both returned URLs are posted to the
 * server with the duration and size measured when the video was picked. The two uploads share one
 * progress display, with the video filling 0–50% and the thumbnail 50–100%. When the publish
 * request completes without a transport error, the selection is cleared and the free count is
 * fetched again.
 */
package cn.com.brarelio.ui.activity.video;

import android.Manifest;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.media.MediaMetadataRetriever;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.PubVideoBean;
import cn.com.brarelio.bean.PubVideoBody;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.BrarelioMyVideoActivity;
import cn.com.brarelio.ui.activity.Getmore2dto3dActivity;
import cn.com.brarelio.ui.activity.H5TestActivity;
import cn.com.brarelio.utils.Glide4Engine;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UploadUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.VideoUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.List;
import java.util.Locale;

public class Brarelio2dto3dActivity extends BaseActivity {

    /**
     * Message code that makes the handler hide the progress layout.
     */
    private static final int DISMISS_PROGRESS_DIALOG = 0;

    private static String h5url = "https://admin.example/UploadClause.html";
    public static String getmoreurl = "https://admin.example/Getmore2dto3d.html";

    Dialog activeDialog;
    @BindView(R.id.getmore_num)
    TextView get2to3_num;
    @BindView(R.id.rela_2Dto3D)
    RelativeLayout rela_2Dto3D;
    @BindView(R.id.agree)
    RadioButton agree;
    @BindView(R.id.protocol)
    TextView protocol;
    @BindView(R.id.bt_upload)
    TextView btUpload;
    @BindView(R.id.muxer_pb_layout)
    RelativeLayout mPBLayout;
    @BindView(R.id.muxer_pb)
    ProgressBar mProgressBar;
    @BindView(R.id.muxer_pb_num)
    TextView mProgressBarNum;
    @BindView(R.id.preview)
    RelativeLayout preview;
    /**
     * Static, so the last fetched free count is shared by every instance of this activity.
     */
    private static int number = 3;
    /**
     * Formatted free-count text, rebuilt on each setIsfree call.
     */
    private String changeNum;
    @BindView(R.id.free_times)
    TextView freetimes;
    @BindView(R.id.publish_imgiv)
    ImageView publishimgiv;

    private long pbDuration = 0;

    private long ImgcurrentSize;
    private long ImgtotalSize;
    private long VdcurrentSize;
    private long VdtotalSize;

    private String localUrl;

    /**
     * True only after the picked file passes check2dto3dRequirement; cleared when a new pick
     * starts and by clearData.
     */
    private boolean mGood2to3Video = false;
    /**
     * Mirrors the agree radio button, whose checked state is set in code so that a second tap can
     * uncheck it.
     */
    private boolean mAgreeProtocol = false;
    /**
     * Video length in whole seconds, rounded up; set by check2dto3dRequirement and sent by
     * publish.
     */
    private int mDuration = 0;
    /**
     * File length in bytes of the selected video, recorded even when the format check fails.
     */
    private double mVideoSize = 0;
    private String mVideoId = null;
    /**
     * Cleared once the server reports zero or fewer free conversions; it starts true, so the
     * button can be enabled before the first count arrives.
     */
    private boolean numfreemore =true;


    /**
     * Bound to the looper of the thread that builds the activity; other message codes are ignored.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message message) {
            if (message.what == DISMISS_PROGRESS_DIALOG) {
                mPBLayout.setVisibility(View.GONE);
            }
        }
    };

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_2dto3d;
    }

    /// 初始化

    @Override
    protected void init() {
        setTitle(R.string.menu_2d_to_3d);
        // Neither touch nor back can dismiss the dialog; the upload callbacks and onDestroy
        // dismiss it.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Starts disabled because no video is picked yet; later state changes recompute it from
        // the three flags.
        btUpload.setEnabled(false);
        // Adds a text menu item that opens the user's video list.
        setTextMenuColor(getString(R.string.eyes3d_2d_to_3d_my_video), v -> {
            startActivity(BrarelioMyVideoActivity.class);
        });
    }


    /**
     * Fetches the remaining free conversions; runs on each onResume and after clearData. A reply
     * counts only when its code is 1 and isSuccess holds, otherwise the shown count and
     * numfreemore stay as they were.
     */
    private void getfreetimesDate() {
        doHttp(VideoServices.class)
                .Change2To3FreeTimes()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.getCode() == 1 && model.isSuccess()) {
                        number = (int) model.getData();
                        setIsfree(number);
                    }
                });
    }

    /**
     * Renders the free count and re-evaluates the upload button. Counts of zero or below display
     * as 0 and clear numfreemore, so for example -2 shows 0 and blocks upload.
     */
    private void setIsfree(int number) {

        if (number<=0) {
            numfreemore = false;
            changeNum = String.format(Locale.CHINA, getString(R.string.number_point), 0);
        } else {
            numfreemore = true;
            changeNum = String.format(Locale.CHINA, getString(R.string.number_point), number);
        }
        SpannableString spannableString = new SpannableString(changeNum);
        // Both spans start at character 6 and stop before the last character, so the final
        // character keeps the default style; the formatted text must be longer than 6 characters
        // or setSpan throws.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#00AE9F")), 6,spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new AbsoluteSizeSpan(55), 6, spannableString.length() - 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        freetimes.setText(spannableString);
        // On booleans the & operator evaluates all three flags; the result is the same as with &&.
        if (mAgreeProtocol & mGood2to3Video & numfreemore) {
            btUpload.setEnabled(true);
        } else {
            btUpload.setEnabled(false);
        }
    }

    /**
     * One handler serves every bound view, routed by view id.
     */
    @OnClick({R.id.select_video, R.id.agree, R.id.protocol, R.id.bt_upload, R.id.preview, R.id.publish_imgiv,R.id.getmore_num})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.protocol:
                startActivity(new Intent(this, H5TestActivity.class).putExtra("url", h5url));
                break;
            case R.id.bt_upload: {
                // Disabled first so a second tap cannot start a parallel upload; showUploadError
                // recomputes it after a failure, and clearData leaves it off after a completed
                // publish.
                btUpload.setEnabled(false);
                // localUrl is set here, because the button can only be enabled after
                // onActivityResult stores a pick that passes validation; the true flag is carried
                // through uploadImg to publish.
                upload(new File(localUrl), true);
                break;
            }
            case R.id.agree: {
                // Toggled in code because tapping a checked RadioButton does not uncheck it.
                if (mAgreeProtocol) {
                    mAgreeProtocol = false;
                    agree.setChecked(false);
                } else {
                    mAgreeProtocol = true;
                    agree.setChecked(true);
                }

                if (mAgreeProtocol & mGood2to3Video & numfreemore) {
                    btUpload.setEnabled(true);
                } else {
                    btUpload.setEnabled(false);
                }

                break;
            }
            case R.id.publish_imgiv:
            case R.id.select_video: {

                // Cleared before picking so a stale pass does not carry over; only
                // onActivityResult sets it again.
                mGood2to3Video = false;
                // Reading the chosen file needs storage permission; the request uses code 1, and a
                // grant does not open the picker, so the user taps again.
                if (ContextCompat.checkSelfPermission(this,
                        Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
                } else {
                    startSelectVideo();
                }

                break;
            }

            case R.id.getmore_num:
                Intent intent = new Intent(this, Getmore2dto3dActivity.class);
                startActivity(intent);
                break;
            case R.id.preview: {
                // Ignores rapid repeat taps before touching the file system.
                if (actv_isFastClick()) {
                    break;
                }

                // localUrl stays null until a pick succeeds and returns to null after clearData.
                if (localUrl == null) {
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
                    break;
                }

                File file = new File(localUrl);
                if (!file.exists()) {
                    Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    break;
                }
                // Hands the existing local path to playPerssion with a null second argument and
                // the "local" tag.
                playPerssion(localUrl,null,"local");
                break;
            }

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only request code 1 is handled. An empty result array, which Android returns when the
        // request is interrupted, also counts as a denial.
        if (requestCode == 1) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(this, getString(R.string.reject_image_permission), Toast.LENGTH_LONG).show();
            }
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 1 matches forResult(1) in startSelectVideo; a canceled pick leaves the previous
        // localUrl and thumbnail in place.
        if (resultCode == RESULT_OK && requestCode == 1) {
            List<String> paths = Matisse.obtainPathResult(data);
            // maxSelectable(1) limits the result to one path, so the first entry is the pick.
            localUrl = paths.get(0);
            GlideUtils.displayImage(localUrl, publishimgiv);
            // Validation runs on the main thread and shows a toast for each rule the file breaks.
            mGood2to3Video = check2dto3dRequirement(localUrl);

            if (mAgreeProtocol & mGood2to3Video & numfreemore) {
                btUpload.setEnabled(true);
            } else {
                btUpload.setEnabled(false);
            }
        }

        // Called for every result so the base class still receives it.
        super.onActivityResult(requestCode, resultCode, data);

    }

    private void startSelectVideo() {

        // Opens the picker limited to videos and one selection, in four columns with half-scale
        // thumbnails; the result comes back to onActivityResult with request code 1.
        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .thumbnailScale(0.50f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);
    }

    /**
     * Clearing the listener also drops the ButterKnife click binding on preview, so onViewClicked
     * stops receiving its taps.
     */
    private void notifiDialog(boolean show) {
        /// 取消播放按钮
        preview.setOnClickListener(null);
    }


    /**
     * Dismissed by every upload callback and in onDestroy; while it is showing, the percentage
     * text is not updated.
     */
    private ProgressDialog progressDialog;

    /**
     * 上传视频
     *
     * @param file
     * @param pubOrCn 发布 / 更新
     */
    private void upload(File file, boolean pubOrCn) {

        // First stage of the chain. Each callback posts its view work through runOnUiThread, which
        // runs it at once when already on the main thread.
        UploadUtils.uploadVideo(file, new UploadUtils.OnUploadListener() {

            @Override
            public void onProgress(long currentSize, long totalSize) {

                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!progressDialog.isShowing()) {
                                mPBLayout.setVisibility(View.VISIBLE);
                                VdcurrentSize = currentSize;
                                VdtotalSize = totalSize;
                                // Maps video progress onto the first half with integer math: 40 of
                                // 80 bytes gives 40*100/80/2 = 25%.
                                String percent = "" + VdcurrentSize * 100 / VdtotalSize/2 + "%";
                                mProgressBarNum.setText(percent);
                            }
                        }
                    });
                }
            }

            @Override
            public void onSuccess(String name, String url) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        // The uploaded video's URL goes to the thumbnail stage; publishing waits
                        // until that also succeeds.
                        uploadImg(url, pubOrCn);
                        progressDialog.dismiss();
                    });
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // A failure ends the chain: showUploadError hides the progress layout and
                        // recomputes the button.
                        showUploadError(e != null ? e.getMessage() : null);
                    });
                }
            }

        });

    }

    /**
     * Second stage: builds a thumbnail from the local video path, not from the uploaded URL, and
     * uploads it. filename is the video URL and is passed to publish unchanged.
     */
    public void uploadImg(String filename, boolean pubOrCn) {

        UploadUtils.uploadImage(VideoUtils.createVideoThumbnail(localUrl), new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {

                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!progressDialog.isShowing()) {
                                mPBLayout.setVisibility(View.VISIBLE);
                                // This text is replaced at once by the computed value below,
                                // within the same run.
                                mProgressBarNum.setText("51%");
                                ImgcurrentSize = currentSize;
                                ImgtotalSize = totalSize;
                                // Maps thumbnail progress onto the second half: 30 of 60 bytes
                                // gives 50 + 30*100/60/2 = 75%, and a finished upload gives 100%.
                                String percent = "" + (50 + ImgcurrentSize * 100 / ImgtotalSize/2) + "%";
                                mProgressBarNum.setText(percent);
                            }

                        }
                    });
                }
            }

            @Override
            public void onSuccess(String name, String url) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        // Both URLs are now known, so the server record can be created.
                        publish(filename, url, pubOrCn);
                        progressDialog.dismiss();
                    });
                }
            }

            @Override
            public void onFailure(ServiceException e) {
                if (Brarelio2dto3dActivity.this != null) {
                    Brarelio2dto3dActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        showUploadError(e != null ? e.getMessage() : null);
                    });
                }
            }
        });

    }

    /**
     * Returns whether the file may be converted: the extension must be mp4, the rotation must not
     * be 90, and the duration must not exceed 60000 ms. It sets mVideoSize and mDuration as side
     * effects.
     */
    private boolean check2dto3dRequirement(String path) {
        int index = path.lastIndexOf(".");
        String substring = path.substring(index + 1);
        File file = new File(path);
        // Size is recorded before the format check, so a rejected file still sets mVideoSize.
        mVideoSize = file.length();
        // The comparison ignores case, so "MP4" passes. A path with no dot gives index -1, so
        // the whole path is compared.
        if (!"mp4".equalsIgnoreCase(substring)) {
            ToastUtils.showT(Brarelio2dto3dActivity.this, getString(R.string.eyes3d_2d_to_3d_format_prompt));
            return false;
        } else {
            boolean VideoStandard = true;
            boolean ms2Standard = true;
            boolean durationStandard = true;
            MediaMetadataRetriever mmr = new MediaMetadataRetriever();
            try {
                mmr.setDataSource(file.toString());
                String frameCount = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_FRAME_COUNT);
                String duration = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
                String captureFramerate = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_CAPTURE_FRAMERATE);
                String rotation = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
                int obliqueScreenVideo = 90;
                // Only a rotation of exactly 90 fails, so 0, 180 and 270 pass. A non-numeric value
                // throws and is caught below, which keeps the results so far.
                if (rotation != null && Integer.valueOf(rotation) == obliqueScreenVideo) {
                    VideoStandard = false;
                    ToastUtils.showT(Brarelio2dto3dActivity.this, getString(R.string.eyes3d_2d_to_3d_landscape_prompt));
                }

                String width = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
                String height = mmr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
                // Without a duration, the result rests on the rotation check alone, and mDuration
                // is reset to 0.
                if (duration == null) {
                    mDuration = 0;
                    return VideoStandard && ms2Standard && durationStandard;
                }
                int milliseconds1 = Integer.valueOf(duration);
                int sec = 1000;
                // Rounds up to whole seconds: 2500 ms gives 2 + 1 = 3, while 3000 ms gives exactly
                // 3.
                mDuration = (milliseconds1 % sec) > 0 ? (milliseconds1 / sec + 1) : (milliseconds1 / sec);
                // The limit itself is allowed: a 60000 ms clip passes and 60001 ms fails.
                if (milliseconds1 > 60000) {
                    durationStandard = false;
                    ToastUtils.showT(Brarelio2dto3dActivity.this, getString(R.string.eyes3d_2d_to_3d_60s_prompt));
                }
            } catch (Exception e) {
                // unreadable metadata: keep the checks passed so far
            } finally {
                // Release runs on every path, including the early return, and its own exceptions
                // are swallowed.
                try { mmr.release(); } catch (Exception ignored) { }
            }
            return VideoStandard && ms2Standard && durationStandard;
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing here updates the count after the user returns from any other screen, such as
        // the get-more page.
        getfreetimesDate();
    }

    @Override
    protected void onDestroy() {
        // Dismissing a showing dialog before the window goes away avoids a leaked-window error.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Final stage: sends the video URL as both url and downloadUrl, along with the thumbnail URL,
     * the duration in seconds and the size in bytes cast from double to int. The current user's id
     * goes in both id and ownerId.
     */
    private void publish(String videoNmae, String publishimgName, boolean pubOrCn) {
        PubVideoBody pubVideoBody = new PubVideoBody();
        pubVideoBody.setUrl(videoNmae);
        pubVideoBody.setVtime(mDuration);
        pubVideoBody.setVideoSize((int) mVideoSize);
        pubVideoBody.setImage(publishimgName);
        pubVideoBody.setDownloadUrl(videoNmae);
        pubVideoBody.setId(UserHelper.getUserBean().getId());
        pubVideoBody.setOwnerId(UserHelper.getUserBean().getId());
        doHttp(VideoServices.class)
                .Pub2To3Video(pubVideoBody)
                .compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<PubVideoBean>>() {
                    @Override
                    public void onSubscribe(Disposable d) {
                    }

                    @Override
                    public void onNext(ApiModel<PubVideoBean> model) {
                        // A reply that is not a success still reaches onComplete, so the selection
                        // is cleared either way.
                        if (model.isSuccess()) {
                            Toast.makeText(Brarelio2dto3dActivity.this, getString(R.string.eyes3d_2d_to_3d_uploaded_successfully), Toast.LENGTH_SHORT).show();
                            mPBLayout.setVisibility(View.GONE);
                        } else {
                            showUploadError(model.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        showUploadError(e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        clearData();
                    }
                });
    }

    /**
     * Resets every selection flag and the thumbnail, then fetches the free count again so it
     * reflects the conversion just used; the button stays off until a new valid pick and
     * agreement.
     */
    private void clearData() {
        localUrl = null;
        mGood2to3Video = false;
        mAgreeProtocol = false;
        mDuration = 0;
        mVideoSize = 0;
        mVideoId = null;
        btUpload.setEnabled(false);
        // Resource id 0 clears the image.
        publishimgiv.setImageResource(0);
        agree.setChecked(false);
        getfreetimesDate();
    }

    private void showUploadError(String msg) {
        mPBLayout.setVisibility(View.GONE);
        ToastUtils.showT(Brarelio2dto3dActivity.this, msg);
        // Recomputes the button rather than simply enabling it, so it stays off if the agreement
        // was cleared or the free count ran out.
        btUpload.setEnabled(mAgreeProtocol & mGood2to3Video & numfreemore);
    }


}
