/*
 * A personal identity verification screen built around two image uploads. Tapping tv_idcard1 or
 * tv_idcard2 opens the Matisse picker with request code 11 or 22. onActivityResult uploads the
 * chosen file through UploadUtils and stores the returned URL in idCard1 or idCard2, showing the
 * image in image1 or image2. submit refuses to send until both URLs are set, then posts them
 * through UserServices.commitAuthentication and finishes on success. progressDialog is shared by
 * showDialog and dismissDialog around each upload. The text menu switches to
 * CompanyAuthenticationActivity.
 */
package cn.com.brarelio.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.view.View;
import android.widget.ImageView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.Glide4Engine;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UploadUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class PersonAuthenticationActivity extends BaseActivity {

    /**
     * Assigned by PersonAuthenticationActivity_ViewBinding.
     */
    ImageView image1;
    ImageView image2;

    /**
     * Holds at most one dialog reference: showDialog replaces it and dismissDialog sets it back to
     * null.
     */
    private ProgressDialog progressDialog;
    /**
     * An empty string means that side has not been uploaded yet. Starting at "" rather than null
     * lets submit call isEmpty directly, and a successful upload overwrites it with the URL.
     */
    private String idCard1 = "";
    private String idCard2 = "";

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_authentication_person;
    }

    @Override
    protected void init() {
        setTitle("个人用户认证");
        setTextMenu("企业用户认证", v -> startActivity(CompanyAuthenticationActivity.class));
    }

    /**
     * Dismisses the dialog only if it is showing, then drops the reference. Any exception from
     * this is printed and swallowed.
     */
    private void dismissDialog(){
        try {
            if (progressDialog != null && progressDialog.isShowing()){
                progressDialog.dismiss();
            }
            progressDialog = null;
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on every call, and the user cannot cancel it by touching outside or
     * pressing back while an upload runs.
     */
    private void showDialog(Context context){
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("上传中。。。");
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        // Showing is skipped when the activity is finishing, since a dialog cannot be attached to
        // a window that is going away.
        if (!progressDialog.isShowing() && !isFinishing()){
            progressDialog.show();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Code 11 is the picker opened from tv_idcard1. Only the first path is used, which matches
        // the picker's maxSelectable(1).
        if (requestCode == 11 && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && !mSelected.isEmpty()) {
                showDialog(this);
                UploadUtils.uploadImage(new File(mSelected.get(0)), new UploadUtils.OnUploadListener() {
                    @Override
                    public void onSuccess(String imgId, String url) {
                        // The URL is stored directly in the callback, while the image display and
                        // dialog dismissal are moved to the main thread through runOnUiThread.
                        idCard1 = url;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtils.displayImage(url, image1);
                                dismissDialog();
                            }
                        });
                        ToastUtils.showT(PersonAuthenticationActivity.this,"上传成功");
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        dismissDialog();
                        ToastUtils.showT(PersonAuthenticationActivity.this,"上传失败");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }
                });
            }
        }
        // Same flow as code 11, but for tv_idcard2, filling idCard2 and image2.
        if (requestCode == 22 && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && !mSelected.isEmpty()) {
                showDialog(this);
                UploadUtils.uploadImage(new File(mSelected.get(0)), new UploadUtils.OnUploadListener() {
                    @Override
                    public void onSuccess(String imgId, String url) {
                        idCard2 = url;
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                GlideUtils.displayImage(url, image2);
                                dismissDialog();
                            }
                        });
                        ToastUtils.showT(PersonAuthenticationActivity.this,"上传成功");
                    }

                    @Override
                    public void onFailure(ServiceException e) {
                        dismissDialog();
                        ToastUtils.showT(PersonAuthenticationActivity.this,"上传失败");
                    }

                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }
                });
            }
        }
        // Every result, including the two handled above, is still passed to the superclass.
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Receives clicks for tv_idcard1, tv_idcard2 and submit, wired by the binding class.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_idcard1:
                // Opens an image-only picker that allows a single selection, with camera capture
                // stored through the given FileProvider authority and a 4-column grid. The result
                // arrives in onActivityResult with code 11.
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "cn.com.brarelio.provider.BrarelioFileProvider"))
                        .theme(R.style.Matisse_Brarelio)
                        .thumbnailScale(0.5f)
                        .imageEngine(new Glide4Engine())
                        .countable(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                        .spanCount(4)
                        .forResult(11);
                break;
            // Identical picker settings, but the result comes back with code 22.
            case R.id.tv_idcard2:
                Matisse.from(this)
                        .choose(MimeType.ofImage())
                        .showSingleMediaType(true)
                        .maxSelectable(1)
                        .capture(true)
                        .captureStrategy(new CaptureStrategy(true, "cn.com.brarelio.provider.BrarelioFileProvider"))
                        .theme(R.style.Matisse_Brarelio)
                        .thumbnailScale(0.5f)
                        .imageEngine(new Glide4Engine())
                        .countable(true)
                        .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                        .spanCount(4)
                        .forResult(22);
                break;
            case R.id.submit:
                submit();
                break;
        }
    }

    private void submit() {
        // The first image is checked before the second, so only one prompt appears at a time.
        if (idCard1.isEmpty()) {
            ToastUtils.showT(this,"请上传身份证正面");
            return;
        }
        if (idCard2.isEmpty()) {
            ToastUtils.showT(this,"请上传身份证反面");
            return;
        }
        // Only the two uploaded URLs and the final argument 2 are sent; every other parameter is
        // null.
        doHttp(UserServices.class).commitAuthentication(
                null,
                null,
                idCard1,
                idCard2,
                null,
                null,
                null,
                null,
                null,
                2)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this,"正在提交。。。"))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel apiModel) throws Exception {
                        // On success it shows a confirmation and closes the screen; otherwise it
                        // shows the server's message and stays open so the user can retry.
                        if (apiModel.isSuccess()) {
                            ToastUtils.showT(PersonAuthenticationActivity.this,"提交审核成功");
                            finish();
                        } else {
                            ToastUtils.showT(PersonAuthenticationActivity.this,apiModel.getMsg());
                        }
                    }
                });
    }
}
