/*
 * Lets a user pick one local video, enter a title and summary, accept the terms, then upload the
 * video and a thumbnail and submit a post record to the server; the chosen clip can also be
 * previewed. The chosen path lives in localUrl, which is set from the launching intent or from the
 * picker result, and every check, thumbnail and upload reads it. Publishing runs as a chain:
 * onViewClicked starts upload, whose success callback calls uploadImg, whose success callback
 * calls publish, which sends the request and finishes the activity when the server reports
 * success. The ispublishclick flag blocks repeat taps while the chain runs and is cleared on each
 * failure so the user can retry.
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
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.api.VideoServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.DraftBean;
import cn.com.brarelio.bean.PubVideoBean;
import cn.com.brarelio.bean.PubVideoBody;
import cn.com.brarelio.bean.VideoTypeBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.ui.activity.ChoiceClassificationActivity;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.VideoPactActivity;
import cn.com.brarelio.ui.activity.WJMallActivity;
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

public class PublishShortVideoActivity extends BaseActivity {
    @BindView(R.id.et_title)
    EditText etTitle;
    @BindView(R.id.et_summary)
    EditText etSummary;
    /**
     * The field bound to tv_follow_number is the publish button; isEnabled recomputes its enabled
     * state on each text edit, each agreement toggle and each video pick.
     */
    @BindView(R.id.tv_follow_number)
    Button btPublish;
    @BindView(R.id.tomall)
    TextView tomall;
    @BindView(R.id.select_video)
    LinearLayout select_video;
    @BindView(R.id.preview)
    LinearLayout preview;
    @BindView(R.id.publish_imgiv)
    ImageView publishimgiv;
    @BindView(R.id.self)
    RadioButton self;
    @BindView(R.id.agree)
    CheckBox agree;
    @BindView(R.id.protocol)
    TextView protocol;
    Dialog activeDialog;
    Dialog gprDialog;
    /**
     * MAX_LENGTH caps the title through MaxTextLengthFilter; the summary gets a separate cap of
     * 400 in init.
     */
    final int MAX_LENGTH = 20;
    int Rest_Length = MAX_LENGTH;
    private DraftBean draftBean;
    /**
     * Path of the selected local video. It is null until it arrives through the "url" extra or the
     * picker, and while it is null publishing stays disabled and preview shows a prompt.
     */
    private String localUrl;

    /**
     * Set when a publish starts and cleared on every failure path, so a second tap cannot start
     * another upload chain; it stays set after success because the activity finishes.
     */
    private boolean ispublishclick;
    private ProgressDialog progressDialog;

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_publish_shortvideo;
    }

    @Override
    protected void initializationData(Intent intent) {
        // A caller may pass an already chosen video path, so the thumbnail and the checks can use
        // it without opening the picker.
        localUrl = intent.getStringExtra("url");
        draftBean = (DraftBean) intent.getSerializableExtra(DraftBean.class.getSimpleName());
        super.initializationData(intent);
    }

    @Override
    protected void init() {
        // The user cannot dismiss this dialog; only the upload callbacks and onDestroy close it,
        // so an upload in progress cannot be hidden partway through.
        progressDialog = new ProgressDialog(this);
        progressDialog.setMessage(getString(R.string.Uploading));
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (localUrl != null) {

            GlideUtils.displayImage(localUrl, publishimgiv);
        }

        self.setChecked(true);
        etTitle.setFilters(new InputFilter[]{new MaxTextLengthFilter(MAX_LENGTH, this)});
        etSummary.setFilters(new InputFilter[]{new MaxTextLengthFilter(400, this)});
        // One shared watcher serves both fields, so an edit in either one re-runs isEnabled.
        TextChange textChange = new TextChange();
        etTitle.addTextChangedListener(textChange);
        etSummary.addTextChangedListener(textChange);


        // Toggling the agreement re-evaluates the whole form, not only the checkbox state.
        agree.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                btPublish.setEnabled(isEnabled());
            }
        });

    }

    /**
     * Returns true only when the agreement box is checked, a video path exists whose FileSizeUtil
     * duration is at most 60 * 1000, and both title and summary are non-empty. For example, a
     * duration of 60000 passes and 60001 fails, while a null path always fails. The duration is
     * read from the file on every call, which includes every keystroke.
     */
    private boolean isEnabled() {
        boolean Check = agree.isChecked();
        boolean voilateUrl = false;
        if (localUrl != null) {

            voilateUrl = FileSizeUtil.getLocalVideoDuration(localUrl) > 60 * 1000;
        } else {
            voilateUrl = true;
        }
        boolean title = StringUtils.isEmpty(StringUtils.getString(etTitle));
        boolean summary = StringUtils.isEmpty(StringUtils.getString(etSummary));
        boolean result = Check && !voilateUrl && !title && !summary;
        Log.e("isEnabled", "check是" + Check + "---righturl是" + (!voilateUrl) + "---Emptytitle是" + (!title) + "---EmptySummary是" + summary);
        return result;
    }

    /**
     * Every case except protocol first calls actv_isFastClick and drops taps that it flags as too
     * fast.
     */
    @OnClick({
            R.id.select_video,
            R.id.tomall,
            R.id.tv_follow_number,
            R.id.protocol,
            R.id.preview,
    })
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.select_video:
                if (actv_isFastClick()) {
                    return;
                }
                publishVideo();
                break;
            case R.id.tomall:
                if (actv_isFastClick()) {
                    return;
                }
                startActivity(new Intent(this, WJMallActivity.class));
                break;
            case R.id.tv_follow_number:
                //发布
                if (actv_isFastClick()) {
                    return;
                }
                // Second guard: while an upload chain is running, further publish taps are ignored
                // even when they are not flagged as fast.
                if (ispublishclick) {
                    return;
                }
                ispublishclick = true;
                // Duration and existence are checked again here because the file may have changed
                // or been removed since the button was enabled; each rejection clears the flag so
                // the button works again.
                if (localUrl != null && FileSizeUtil.getLocalVideoDuration(localUrl) <= 60 * 1000) {
                    if (new File(localUrl).exists()) {
                        // Passing true selects publishing rather than draft saving, and uploadImg
                        // carries that choice through to publish.
                        upload(new File(localUrl), true);
                    } else {
                        ispublishclick = false;
                        Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    }
                } else {
                    ispublishclick = false;
                    ToastUtils.showT(this, getString(R.string.upload_video_oneminute));
                }
                break;
            case R.id.protocol:
                startActivity(new Intent(this, VideoPactActivity.class));
                break;
            case R.id.choice_type:
                // Request code 999 is matched in onActivityResult, which reads the chosen types
                // into selects.
                startActivityForResult(new Intent(this, ChoiceClassificationActivity.class), 999);
                break;
            case R.id.preview:
                if (actv_isFastClick()) {
                    return;
                }

                Log.i("initializationData", "click---" + localUrl);
                // Preview checks run in order: the path is null, the file is missing, the clip is
                // too long; if all pass, the clip plays with play type "local" and no name.
                if (localUrl == null) {
                    Toast.makeText(this, getString(R.string.select_video_firstly), Toast.LENGTH_SHORT).show();
                } else {

                    if (new File(localUrl).exists()) {

                        if (FileSizeUtil.getLocalVideoDuration(localUrl) > 60 * 1000) {
                            ToastUtils.showT(this, getString(R.string.upload_video_oneminute));
                        } else {
                            playPerssion(localUrl, null, "local");
                        }
                    } else {

                        Toast.makeText(this, getString(R.string.video_not_exist), Toast.LENGTH_SHORT).show();
                    }

                }
                break;
            default:
                break;
        }
    }

    /**
     * Opens the Matisse picker limited to videos, with one selection, four columns and half-scale
     * thumbnails; request code 1 routes the picked path to onActivityResult.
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
     * Types chosen in the classification screen. Their ids go into the publish body, and when this
     * is null an empty type list is sent.
     */
    ArrayList<VideoTypeBean> selects;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only successful results are handled; a cancelled picker leaves localUrl and the button
        // state untouched.
        if (resultCode == RESULT_OK) {
            if (requestCode == 999) {
                selects = data.getParcelableArrayListExtra("data");
                List<String> types = new ArrayList<>();
                for (VideoTypeBean item : selects) {
                    types.add(item.getTypeName());
                }

            }
            if (requestCode == 1) {
                //视频选择
                List<String> result = Matisse.obtainPathResult(data);
                // Only the first path is used, which matches maxSelectable(1), and it replaces any
                // earlier selection.
                localUrl = result.get(0);

                GlideUtils.displayImage(localUrl, publishimgiv);
                // An over-long clip is still kept and shown; the toast warns the user, and
                // isEnabled then keeps publishing disabled.
                if (FileSizeUtil.getLocalVideoDuration(localUrl) > 60 * 1000) {
                    ToastUtils.showT(this, getString(R.string.upload_video_oneminute));
                }
                btPublish.setEnabled(isEnabled());
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * 保存草稿，需要上传图片
     */
    private void addDraft() {
        upload(new File(localUrl), false);
    }

    /**
     * Validates the title, summary and file size, then uploads the video with UploadUtils, and
     * each callback moves its UI work onto the main thread with runOnUiThread. On success the
     * remote url goes to uploadImg with the same publishOrDraft flag. Each early return and the
     * failure path clear ispublishclick.
     */
    private void upload(File file, boolean publishOrDraft) {
        if (StringUtils.isEmpty(StringUtils.getString(etTitle))) {
            ispublishclick = false;
            Toast.makeText(PublishShortVideoActivity.this, getString(R.string.type_headline), Toast.LENGTH_SHORT).show();
            return;
        }
        if (StringUtils.isEmpty(StringUtils.getString(etSummary))) {
            ispublishclick = false;
            Toast.makeText(PublishShortVideoActivity.this, getString(R.string.type_summary), Toast.LENGTH_SHORT).show();
            return;
        }
        // getFileSize shows its own toast when the file is too large, so only the flag is reset
        // here.
        if (getFileSize(file, 3)) {
            ispublishclick = false;
            return;
        }

        UploadUtils.uploadVideo(file, new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                // The progress dialog is shown on the first progress report that finds it hidden,
                // and the show is skipped if the activity is finishing so it is not called on a
                // closing window.
                if (!progressDialog.isShowing() && PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) progressDialog.show();

                        }
                    });

                }
            }

            @Override
            public void onSuccess(String key, String url) {

                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        // uploadImg starts before the dialog is dismissed; the thumbnail upload's
                        // own progress callback shows the dialog again.
                        uploadImg(url, publishOrDraft);
                        progressDialog.dismiss();
                    });

                }

            }

            @Override
            public void onFailure(ServiceException error) {
                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ispublishclick = false;
                        ToastUtils.showT(PublishShortVideoActivity.this, error.getMessage());
                    });

                }
            }
        });
    }


    /**
     * Builds a thumbnail from localUrl with VideoUtils and uploads it, then on success calls
     * publish with both remote urls; the video url is captured from upload's callback. On failure
     * it resets the flag and shows the service error message.
     */
    public void uploadImg(String videoUrl, boolean publishOrDraft) {
        UploadUtils.uploadImage(VideoUtils.createVideoThumbnail(localUrl), new UploadUtils.OnUploadListener() {
            @Override
            public void onProgress(long currentSize, long totalSize) {
                if (!progressDialog.isShowing() && PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!isFinishing()) progressDialog.show();
                        }
                    });

                }
            }

            @Override
            public void onSuccess(String key, String url) {
                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        publish(videoUrl, url, publishOrDraft);
                        progressDialog.dismiss();

                    });

                }


            }

            @Override
            public void onFailure(ServiceException error) {
                if (PublishShortVideoActivity.this != null) {
                    PublishShortVideoActivity.this.runOnUiThread(() -> {
                        progressDialog.dismiss();
                        ispublishclick = false;
                        ToastUtils.showT(PublishShortVideoActivity.this, error.getMessage());
                    });

                }
            }
        });
    }

    /**
     * 视频大于 500 时提示并返回 true
     *
     * @param f     file
     * @param sType 未使用，固定按 3 计算
     * @return false 正常 true 不正常
     */
    public boolean getFileSize(File f, int sType) {
        // A size value of exactly 500 is allowed; anything above it shows the video_upload_PC
        // toast and returns true.
        double ss = FileSizeUtil.getFileOrFilesSize(f, 3);
        boolean b = true;
        if (ss > 500) {
            Toast.makeText(PublishShortVideoActivity.this, getString(R.string.video_upload_PC), Toast.LENGTH_SHORT).show();
            b = true;
        } else {
            b = false;
        }
        return b;
    }

    @Override
    protected void onDestroy() {

        // Dismisses any dialog still showing before destruction so that none is left attached to a
        // destroyed window.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        if (activeDialog != null && activeDialog.isShowing()) {
            activeDialog.dismiss();
        }
        super.onDestroy();
    }

    /**
     * Builds the request body and sends it either as a published video or as a draft. For example,
     * a duration of 45500 gives vtime 45, truncated rather than rounded. The same video url fills
     * both url and downloadUrl, and the id is the current user's id from UserHelper.
     */
    private void publish(String videoUrl, String imgUrl, boolean publishOrDraft) {

        int ss = (int) (FileSizeUtil.getLocalVideoDuration(localUrl) / 1000);
        Log.e("publish", "1111" + ss);
        PubVideoBody pubVideoBody = new PubVideoBody();
        pubVideoBody.setUrl(videoUrl);
        pubVideoBody.setTitle(StringUtils.getString(etTitle));


        pubVideoBody.setVtime(ss);
        ArrayList<String> selectsIds = new ArrayList<>();
        if (selects != null) {
            for (VideoTypeBean item : selects) {
                selectsIds.add(item.getId());
            }
        }
        pubVideoBody.setImage(imgUrl);

        pubVideoBody.setTypes(selectsIds);
        pubVideoBody.setDesc(StringUtils.getString(etSummary));
        pubVideoBody.setDownloadUrl(videoUrl);
        pubVideoBody.setId(UserHelper.getUserBean().getId());
        Observable<ApiModel<PubVideoBean>> observable;
        if (publishOrDraft) {
            observable = doHttp(VideoServices.class).userPubShortVideo(pubVideoBody);
        } else {
            observable = doHttp(VideoServices.class).addDraft(pubVideoBody);
        }
        // On a successful response the activity shows a toast and finishes. A server-side failure
        // or a thrown error clears ispublishclick and shows the message so the user can retry.
        observable.compose(IoMainTransformer.create(PublishShortVideoActivity.this))
                .compose(ProgressTransformer.create(PublishShortVideoActivity.this, getString(R.string.being_released))).subscribe(new Observer<ApiModel<PubVideoBean>>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(ApiModel<PubVideoBean> model) {
                if (model.isSuccess()) {
                    Toast.makeText(PublishShortVideoActivity.this, getString(R.string.video_uploaded_successfully), Toast.LENGTH_SHORT).show();

                    finish();
                } else {
                    ispublishclick = false;
                    ToastUtils.showT(PublishShortVideoActivity.this, model.getMsg());
                }
            }

            @Override
            public void onError(Throwable e) {
                e.printStackTrace();
                ispublishclick = false;
                ToastUtils.showT(PublishShortVideoActivity.this, e.getMessage());
            }

            @Override
            public void onComplete() {

            }
        });

    }


    /***
     * 校准检验
     */
    @Override
    public void playPerssion(String uri, String videoname, String playType) {
        // Plays directly when OpenGLUtils reports a stored calibration; otherwise it asks first
        // through activeDia.
        boolean hasCalibration = OpenGLUtils.hasCalibration(this);
        if (hasCalibration) {//校准过之后的播放
            playbtnMethod(uri, videoname, playType);
        } else {//没校准过提示下一步要校准的弹窗
            activeDia(uri, videoname, playType);
        }
    }

    /**
     * 校准提醒弹窗
     */
    private void activeDia(final String url, final String videoname, final String playType) {
        // Builds a notice dialog from dialog_notice that cannot be cancelled, hides its first text
        // and relabels both buttons; it is kept in activeDialog so onDestroy can dismiss it.
        View inflate = View.inflate(this, R.layout.dialog_notice, null);
        activeDialog = new Dialog(this, R.style.dialog);
        activeDialog.setContentView(inflate);
        activeDialog.setCanceledOnTouchOutside(false);
        activeDialog.setCancelable(false);

        Button notice_yesbtn = (Button) activeDialog.findViewById(R.id.notice_yesbtn);
        Button notice_canclebtn = (Button) activeDialog.findViewById(R.id.notice_canclebtn);

        TextView noticeTv1 = (TextView) activeDialog.findViewById(R.id.notice_tv1);
        TextView noticeTv2 = (TextView) activeDialog.findViewById(R.id.notice_tv2);

        noticeTv1.setVisibility(View.GONE);
        noticeTv2.setText(R.string.proofreading_before);
        notice_yesbtn.setText(R.string.setting_later);
        notice_canclebtn.setText(R.string.tonow);
        // The yes button dismisses the dialog and plays without calibrating; the cancel button
        // opens CalibrationV3Activity instead and does not play.
        notice_yesbtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                playbtnMethod(url, videoname, playType);
            }
        });
        notice_canclebtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activeDialog.dismiss();
                Intent in = new Intent(MobSDK.getContext(), CalibrationV3Activity.class);
                startActivity(in);
            }
        });
        activeDialog.show();
    }

    /**
     * Passes the path through this activity's HttpProxyManager proxy before handing it to the
     * player with the play type and name; for preview the name is null and the play type is
     * "local".
     */
    private void playbtnMethod(String uri, String videoname, String playType) {

        Intent in = new Intent(PublishShortVideoActivity.this, PlayVideoBrarelioActivity.class);
        in.putExtra("playType", playType);
        in.putExtra("urlOrPath", HttpProxyManager.getProxy(PublishShortVideoActivity.this).getProxyUrl(uri));
        in.putExtra("playName", videoname);
        startActivity(in);


    }


    /**
     * Only onTextChanged acts: after each change to either field it refreshes the publish button.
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
}
