/*
 * Lets the user choose a local video, enter a title and summary, accept the terms and then publish
 * it, or send a 2D-to-3D video, from one screen. For a fresh local file, upload sends the video
 * through UploadUtils, then uploadImg uploads a thumbnail made from localUrl, and publish posts
 * both remote URLs to the server. A draft skips both uploads and goes straight to publish, while
 * 2D-to-3D mode sends the intent's path and cover to publish2Dto3D. The fields localUrl, selects,
 * mOwnType and the ispublishclick guard are shared across these steps, and init relies on fields
 * that initializationData fills from the intent.
 */
package cn.com.brarelio.ui.activity.video;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.DraftBean;
import cn.com.brarelio.bean.PubVideoBean;
import cn.com.brarelio.bean.PubVideoBody;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.ChoiceClassificationActivity;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.VideoPactActivity;
import cn.com.brarelio.utils.Glide4Engine;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UploadUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.VideoUtils;
import cn.com.brarelio.utils.activity.FileSizeUtil;
import cn.com.brarelio.utils.activity.MaxTextLengthFilter;

import com.alibaba.sdk.android.oss.ServiceException;
import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideoBrarelioActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.mob.MobSDK;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PublishThreeDVideoActivity extends BaseActivity {
    EditText etTitle;
    EditText etSummary;
    TextView btPublish;
    TextView tomall;
    RelativeLayout select_video;
    RelativeLayout preview;
    RadioButton self;
    CheckBox agree;
    /**
     * Categories returned by ChoiceClassificationActivity under request code 999; null until a
     * choice comes back, and their ids become the body's types.
     */
    ArrayList<VideoTypeBean> selects;
    ImageView publishimgiv;
    private ProgressDialog progressDialog;
    private DraftBean draftBean;
    /**
     * When true, the video picker is hidden, and the path and cover come from the intent;
     * publishing goes through publish2Dto3D.
     */
    private boolean mPublis2Dto3D = false;
    LinearLayout layout2dto3d;
    private boolean mPubspecialvideo = false;
    /**
     * Ownership type: 1 after a click on "self", 2 after "reproduce". Only publish2Dto3D sends it.
     * The default of 1 matches the "self" button that init checks.
     */
    private int mOwnType = 1;
    /**
     * Cover URL read from the intent in 2D-to-3D mode and sent as the body's image.
     */
    private String mVideoCover = null;
    /**
     * Sent as the body id by publish2Dto3D, where publish uses the current user's id instead.
     */
    private String videoId = null;
    /**
     * Only the value 1 shows layout2dto3d; it defaults to 0 when the extra is absent.
     */
    private int display2dto3d;

    @Override
    protected void initializationData(Intent it) {

        // A draft passed in the intent overrides the "url" extra with the draft's own url.
        localUrl = it.getStringExtra("url");
        draftBean = (DraftBean) it.getSerializableExtra(DraftBean.class.getSimpleName());
        if (draftBean != null) localUrl = draftBean.getUrl();
        mPublis2Dto3D = it.getBooleanExtra("publish2dto3d", false);
        mPubspecialvideo = it.getBooleanExtra("pubspecialvideo", false);
        videoId = it.getStringExtra("videoId");
        display2dto3d = it.getIntExtra("display2dto3d", 0);
        super.initializationData(it);
    }

    /**
     * Path or URL of the video to publish. Null means no video yet, which keeps the publish button
     * disabled and blocks both publishing and preview.
     */
    private String localUrl = null;

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_publish_threed_video;
    }

    @Override
    protected void init() {
        setTitle(R.string.upload_3D_video);
        // Any value other than 1 hides the 2D-to-3D section.
        if (display2dto3d == 1) {
            layout2dto3d.setVisibility(View.VISIBLE);
        } else {
            layout2dto3d.setVisibility(View.GONE);
        }
        // The dialog cannot be cancelled, so the user cannot dismiss it mid-upload. It is shown on
        // the first progress callback and dismissed on success, on failure or in onDestroy.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (localUrl != null) {
            GlideUtils.displayImage(localUrl, publishimgiv);
        }
        Log.e("initializationData", "init地址" + localUrl);
        // Matches the default mOwnType of 1.
        self.setChecked(true);
        // The filters are given lengths of 20 for the title and 400 for the summary.
        etTitle.setFilters(new InputFilter[]{new MaxTextLengthFilter(20, this)});
        etSummary.setFilters(new InputFilter[]{new MaxTextLengthFilter(400, this)});
        // In 2D-to-3D mode localUrl is read again from the "url" extra, replacing any draft url
        // set earlier. The picker is hidden, so the path cannot change afterwards.
        if (mPublis2Dto3D) {
            select_video.setVisibility(View.GONE);
            mVideoCover = getIntent().getStringExtra("videoCover");
            localUrl = getIntent().getStringExtra("url");
            GlideUtils.displayImage(mVideoCover, publishimgiv);
        }

        // One watcher serves both text fields, and the checkbox listener shares the same isEnabled
        // check, so the button state is recomputed on every edit or toggle.
        TextChange textChange = new TextChange();
        etTitle.addTextChangedListener(textChange);
        etSummary.addTextChangedListener(textChange);
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btPublish.setEnabled(isEnabled());
            }
        });

    }

    /**
     * Only onTextChanged acts; it re-evaluates the publish button after each edit.
     */
    class TextChange implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            btPublish.setEnabled(isEnabled());
        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }

    /**
     * True only when the agreement is checked, a video is set and both title and summary are
     * non-empty. For example, checked, a path set, title "A" and an empty summary gives false.
     */
    private boolean isEnabled() {
        boolean check = agree.isChecked();
        // Despite its name, this is true when no video has been chosen.
        boolean righturl = localUrl == null;
        boolean Emptytitle = StringUtils.isEmpty(StringUtils.getString(etTitle));
        boolean EmptySummary = StringUtils.isEmpty(StringUtils.getString(etSummary));
        Log.e("isEnabled", "check是" + check + "---righturl是" + !righturl + "---Emptytitle是" + !Emptytitle + "---EmptySummary是" + !EmptySummary);
        return check && !righturl && !Emptytitle && !EmptySummary;
    }

    private void addDraft() {
        upload(new File(localUrl), false);
    }

    private boolean ispublishclick;

    /**
     * Clears the double-tap guard so the user can tap publish again, then shows the message.
     */
    private void onPublishFailed(String msg) {
        ispublishclick = false;
        ToastUtils.showT(this, msg);
    }

    // result: true publishes the video, false saves it as a draft
    private void upload(File file, boolean result) {
        Log.i("upload1111", "111111111" + etTitle);
        // Every early return clears ispublishclick; otherwise later taps on publish would be
        // ignored.
        if (StringUtils.isEmpty(StringUtils.getString(etTitle))) {
            ispublishclick = false;
            Toast.makeText(this, getString(R.string.type_headline), Toast.LENGTH_SHORT).show();
            return;
        } else if (StringUtils.isEmpty(StringUtils.getString(etSummary))) {
            ispublishclick = false;
            Toast.makeText(this, getString(R.string.type_summary), Toast.LENGTH_SHORT).show();
            return;
        }

        // A true result means the file is too large: getFileSize has already shown a toast, and
        // the upload is skipped.
        if (getFileSize(file, 3)) {
            ispublishclick = false;
            return;
        }

        // The listener's UI work is posted with runOnUiThread, so the dialog and toasts are
        // touched on the main thread whichever thread calls back.
        UploadUtils.uploadVideo(file, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // isShowing is checked before posting, so several show requests can queue until
                // the first one runs. Show is skipped once the activity is finishing.
                if (!progressDialog.isShowing()) {
                    if (PublishThreeDVideoActivity.this != null) {
                        PublishThreeDVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!PublishThreeDVideoActivity.this.isFinishing()) {
                                    progressDialog.show();
                                }

                            }
                        });

                    }
                }
            }

            @Override
            public void onSuccess(String objectKey, String url) {
                if (PublishThreeDVideoActivity.this != null) {
                    // Chains to the thumbnail upload with the remote video URL. The dismiss runs
                    // right after uploadImg starts, so thumbnail progress can show the dialog
                    // again.
                    PublishThreeDVideoActivity.this.runOnUiThread(() -> {
                        uploadImg(url, result);
                        progressDialog.dismiss();
                    });

                }
            }

            @Override
            public void onFailure(ServiceException e) {
                if (PublishThreeDVideoActivity.this != null) {
                    PublishThreeDVideoActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        // A null exception gives a null message to onPublishFailed.
                        onPublishFailed(e != null ? e.getMessage() : null);
                    });

                }
            }
        });

    }

    /**
     * The thumbnail is built from the local file at localUrl, not from the uploaded URL. On
     * success, publish receives both URLs and the same publish-or-draft flag.
     */
    public void uploadImg(String videourl, boolean result) {
        UploadUtils.uploadImage(VideoUtils.createVideoThumbnail(localUrl), new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (!progressDialog.isShowing()) {
                    if (PublishThreeDVideoActivity.this != null) {
                        PublishThreeDVideoActivity.this.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                if (!PublishThreeDVideoActivity.this.isFinishing()) {
                                    progressDialog.show();
                                }

                            }
                        });

                    }
                }
            }

            @Override
            public void onSuccess(String objectKey, String url) {
                if (PublishThreeDVideoActivity.this != null) {
                    PublishThreeDVideoActivity.this.runOnUiThread(() ->
                    {
                        publish(videourl, url, result);
                        progressDialog.dismiss();
                    });

                }
            }

            @Override
            public void onFailure(ServiceException e) {
                if (PublishThreeDVideoActivity.this != null) {
                    PublishThreeDVideoActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        onPublishFailed(e != null ? e.getMessage() : null);
                    });

                }
            }
        });
    }

    /**
     * Returns true and shows a toast when FileSizeUtil reports more than 500 for unit argument 3;
     * callers treat true as "abort".
     */
    public boolean getFileSize(File file, int flag) {
        double getFileSize = FileSizeUtil.getFileOrFilesSize(file, 3);
        if (getFileSize > 500) {
            Toast.makeText(this, getString(R.string.video_upload_PC), Toast.LENGTH_SHORT).show();
            return true;
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        // Dismisses a still-visible dialog before the activity goes away, so its window is not
        // left attached to a destroyed activity.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }

        super.onDestroy();
    }

    private void publish(String videoUrl, String imgUrl, boolean result) {
        // The duration is divided by 1000 and truncated to an int, so 125900 becomes 125.
        int duration = (int) (FileSizeUtil.getLocalVideoDuration(localUrl) / 1000);
        Log.i("upload1111", "publish+444444444" + duration);
        PubVideoBody body = new PubVideoBody();
        body.setUrl(videoUrl);
        body.setTitle(StringUtils.getString(etTitle));
        body.setVtime(duration);

        // The list is empty when no category was chosen, because selects is still null.
        ArrayList<String> list = new ArrayList<>();
        if (selects != null) {
            for (VideoTypeBean bean : selects) {
                list.add(bean.getId());
            }
        }
        body.setImage(imgUrl);
        body.setTypes(list);
        body.setDesc(StringUtils.getString(etSummary));
        body.setDownloadUrl(videoUrl);
        // For a normal publish or draft, the body id is the logged-in user's id.
        body.setId(UserHelper.getUserBean().getId());
        // A true result posts to userPubVideo; false saves through addDraft. Both share the same
        // body and response handling.
        Observable<ApiModel<PubVideoBean>> request = result ? doHttp(VideoServices.class).userPubVideo(body) : doHttp(VideoServices.class).addDraft(body);
        request.compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, getString(R.string.being_released)))
                .subscribe(new Observer<ApiModel<PubVideoBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<PubVideoBean> model) {
                        // On success the screen closes and ispublishclick stays set. On a
                        // server-side failure the guard is reset so the user can retry.
                        if (model.isSuccess()) {
                            Toast.makeText(PublishThreeDVideoActivity.this, getString(R.string.video_uploaded_successfully), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            ToastUtils.showT(PublishThreeDVideoActivity.this, model.getMsg());
                            ispublishclick = false;
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        onPublishFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Builds the same body as publish, but uses videoId as the id, adds mOwnType and posts to
     * Pub2To3VideoTOapp; there is no draft variant.
     */
    private void publish2Dto3D(String videoUrl, String imgUrl) {
        int duration = (int) (FileSizeUtil.getLocalVideoDuration(localUrl) / 1000);
        PubVideoBody body = new PubVideoBody();

        body.setUrl(videoUrl);
        body.setTitle(StringUtils.getString(etTitle));
        body.setVtime(duration);

        ArrayList<String> list = new ArrayList<>();
        if (selects != null) {
            for (VideoTypeBean bean : selects) {
                list.add(bean.getId());
            }
        }
        body.setImage(imgUrl);
        body.setTypes(list);
        body.setDesc(StringUtils.getString(etSummary));
        body.setDownloadUrl(videoUrl);
        body.setId(videoId);
        body.setOwnType(mOwnType);
        Observable<ApiModel<PubVideoBean>> request = doHttp(VideoServices.class).Pub2To3VideoTOapp(body);
        request.compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, getString(R.string.being_released)))
                .subscribe(new Observer<ApiModel<PubVideoBean>>() {

                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<PubVideoBean> model) {
                        if (model.isSuccess()) {
                            Toast.makeText(PublishThreeDVideoActivity.this, getString(R.string.eyes3d_2d_to_3d_publish_successfully), Toast.LENGTH_SHORT).show();
                            finish();

                        } else {
                            ToastUtils.showT(PublishThreeDVideoActivity.this, model.getMsg());
                            ispublishclick = false;
                        }
                    }


                    @Override
                    public void onError(Throwable e) {
                        e.printStackTrace();
                        onPublishFailed(e.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            // Request 999 is the category picker started from onViewClicked; request 1 is the
            // Matisse video picker.
            if (requestCode == 999) {
                // The returned list replaces any earlier category selection entirely.
                selects = data.getParcelableArrayListExtra("data");
                List<String> types = new ArrayList<>();
                for (VideoTypeBean typeBean : selects) {
                    types.add(typeBean.getTypeName());
                }
            }
            if (requestCode == 1) {
                // The picker allows one item, so the first path is taken. The button is re-checked
                // because localUrl just changed.
                List<String> strings = Matisse.obtainPathResult(data);
                localUrl = strings.get(0);
                Log.e("initializationData", "acticity地址" + localUrl);
                GlideUtils.displayImage(localUrl, publishimgiv);
                btPublish.setEnabled(isEnabled());


            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Click handler wired by PublishThreeDVideoActivity_ViewBinding; it dispatches on the clicked
     * view's id.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_follow_number:
                Log.i("upload1111", "222222");
                // Two guards: actv_isFastClick drops rapid taps, and ispublishclick blocks a
                // second publish while one is in progress. Every failure path resets
                // ispublishclick.
                if (actv_isFastClick()) {
                    return;
                }
                if (ispublishclick) {
                    return;
                }
                ispublishclick = true;
                if (localUrl == null) {
                    ispublishclick = false;
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
                    return;
                }

                // In 2D-to-3D mode the path comes from the intent and is not checked on disk.
                // Nothing is uploaded; the path is sent as-is together with the cover from the
                // intent. A draft's url, already uploaded, is published as it is as well.
                if (!mPublis2Dto3D && draftBean == null && !new File(localUrl).exists()) {
                    ispublishclick = false;
                    Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    return;
                }
                // Chooses the path: 2D-to-3D posts straight away; a draft publishes its url with
                // no image; anything else runs the full upload, thumbnail and publish chain.
                if (mPublis2Dto3D) {
                    publish2Dto3D(localUrl, mVideoCover);
                } else if (draftBean != null) {
                    publish(localUrl, null, true);
                } else {
                    upload(new File(localUrl), true);
                }
                break;
            case R.id.tomall:
                if (actv_isFastClick()) {
                    return;
                }
                // Opens the 2D-to-3D screen; nothing from it is read back here.
                startActivity(new Intent(this, Brarelio2dto3dActivity.class));
                break;
            case R.id.select_video:
                if (actv_isFastClick()) {
                    return;
                }
                publishVideo();

                break;
            case R.id.preview:
                if (actv_isFastClick()) {
                    return;
                }
                if (localUrl == null) {
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
                    return;
                }
                // A 2D-to-3D path or a draft's url is previewed without the existence check. A
                // local path must exist on disk.
                if (mPublis2Dto3D || draftBean != null || new File(localUrl).exists()) {
                    playPerssion(localUrl, null, "local");
                } else {
                    Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                }

                break;
            // "self" and "reproduce" only set mOwnType, which matters only in 2D-to-3D publishing.
            case R.id.self:
                mOwnType = 1;
                break;
            case R.id.reproduce:
                mOwnType = 2;
                break;
            case R.id.protocol:
                startActivity(new Intent(this, VideoPactActivity.class));
                break;
            case R.id.choice_type:
                // The chosen categories arrive in onActivityResult under request code 999.
                startActivityForResult(new Intent(this, ChoiceClassificationActivity.class), 999);
                break;
            default:
                break;
        }
    }

    /**
     * Opens Matisse for a single video at half-scale thumbnails in a four-column grid. The result
     * comes back under request code 1.
     */
    private void publishVideo() {

        Matisse.from(this)
                .choose(MimeType.ofVideo())
                .showSingleMediaType(true)
                .maxSelectable(1)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(1);

    }

    /**
     * Plays the video at once when OpenGLUtils reports a calibration; otherwise it asks first
     * through activeDia.
     */
    @Override
    public void playPerssion(String videoPath, String videoName, String playType) {
        boolean hasCalibration = OpenGLUtils.hasCalibration(this);
        if (hasCalibration) {
            playbtnMethod(videoPath, videoName, playType);
        } else {
            activeDia(videoPath, videoName, playType);
        }
    }

    Dialog activeDialog;

    // Offers calibration before playback when the device has not been calibrated yet
    private void activeDia(String videoPath, String videoname, String playType) {
        View view = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(view);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);
        // The yes button, labelled with setting_later, plays without calibrating. The cancel
        // button, labelled with tonow, opens calibration and does not play.
        Button tv = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button tv2 = (Button) activeDialog.findViewById(R.id.notice_canclebtn);
        TextView tv_notice1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView tv_notice2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);
        tv_notice1.setVisibility(View.GONE);
        tv_notice2.setText(R.string.proofreading_before);
        tv.setText(R.string.setting_later);
        tv2.setText(R.string.tonow);

        tv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playbtnMethod(videoPath, videoname, playType);
            }
        });

        tv2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                activeDialog.dismiss();
                // The intent is built with MobSDK's context but started from this activity.
                Intent intent = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(intent);
            }
        });

        activeDialog.show();

    }

    /**
     * Passes the path, name and play type as extras; preview passes a null name and the type
     * "local".
     */
    private void playbtnMethod(String videoPath, String videoName, String playType) {
        Intent intent = new Intent(this, PlayVideoBrarelioActivity.class);
        intent.putExtra("playType", playType);
        intent.putExtra("urlOrPath", videoPath);
        intent.putExtra("playName", videoName);
        startActivity(intent);
    }
}
