/*
 * Runs the company verification form: the user enters the company name, address and business
 * licence number and uploads a photo of the licence. Tapping the picture area opens a single-image
 * picker with request code 0. onActivityResult uploads the chosen file and stores the returned URL
 * in imageUrl. The submit menu item reads imageUrl together with the three text fields. The upload
 * shows a blocking progress dialog, which showDialog and dismissDialog share through the
 * progressDialog field. A successful submission closes the screen.
 */
package cn.com.brarelio.ui.activity.user;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.ButterKnife;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.Glide4Engine;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UploadUtils;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.internal.entity.CaptureStrategy;

import io.reactivex.functions.Consumer;

import java.io.File;
import java.util.List;

public class CompanyAuthenticationActivity extends BaseActivity {

    /**
     * These fields are package-visible so the matching _ViewBinding class can assign them. They
     * stay null until ButterKnife.bind runs.
     */
    EditText etCompanyName;
    EditText etCompanyAddress;
    EditText etCompanyNumber;
    ImageView ivImage;
    /**
     * This is set by showDialog and reset to null by dismissDialog, so it is non-null only while
     * an upload dialog exists.
     */
    private ProgressDialog progressDialog;
    /**
     * An empty string means no licence image has been uploaded yet, and the check before submit
     * relies on that. Only the upload's onSuccess callback assigns it.
     */
    public String imageUrl = "";

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_authentication_company;
    }

    @Override
    protected void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Fills the view fields through CompanyAuthenticationActivity_ViewBinding and attaches the
        // click listener on the picture area.
        ButterKnife.bind(this);
    }

    @Override
    protected void init() {

        setTitle("企业用户认证");

        // The checks run in order: address, name, licence number, then image. The first missing
        // value shows its toast and stops, so at most one message appears per tap. For example, if
        // all three fields are filled but no image was uploaded, only "please upload the business
        // licence" is shown and nothing is sent.
        setTextMenu(getString(R.string.submit), view -> {
            String companyAddress = StringUtils.getString(etCompanyAddress);
            String companyName = StringUtils.getString(etCompanyName);
            String companyLicense = StringUtils.getString(etCompanyNumber);

            if (companyAddress.isEmpty()) {
                ToastUtils.showT(this, "请输入公司地址");
                return;
            }
            if (companyName.isEmpty()) {
                ToastUtils.showT(this, "请输入公司名称");
                return;
            }
            if (companyLicense.isEmpty()) {
                ToastUtils.showT(this, "请输入营业执照编码");
                return;
            }
            if (imageUrl.isEmpty()) {
                ToastUtils.showT(this, "请上传营业执照");
                return;
            }
            submit(companyName, companyAddress, companyLicense, imageUrl);
        });
    }

    /**
     * The licence number goes first, then the image URL, five nulls, the address, the name and a
     * final 3. IoMainTransformer is applied before the progress transformer. On success the user
     * sees a confirmation toast and the activity finishes. Otherwise the server's message is shown
     * and the form stays open for another try.
     */
    private void submit(String companyName, String companyAddress, String companyLicense, String imageUrl) {
        doHttp(UserServices.class)
                .commitAuthentication(companyLicense, imageUrl, null, null, null, null, null,
                        companyAddress, companyName, 3)
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this, "正在提交。。。"))
                .subscribe(new Consumer<ApiModel>() {
                    @Override
                    public void accept(ApiModel model) throws Exception {

                        if (model.isSuccess()) {
                            ToastUtils.showT(CompanyAuthenticationActivity.this, "提交审核成功");
                            finish();
                        } else {
                            ToastUtils.showT(CompanyAuthenticationActivity.this, model.getMsg());
                        }
                    }
                });

    }

    /**
     * Does nothing visible when there is no dialog or it is already hidden. Clearing the reference
     * lets the next showDialog start fresh. Any exception from dismissing is printed and not
     * rethrown.
     */
    private void dismissDialog() {
        try {
            if (progressDialog != null && progressDialog.isShowing()) {
                progressDialog.dismiss();
            }
            progressDialog = null;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new dialog on each call and replaces any earlier reference. Touching outside and
     * the back key cannot close it, so only dismissDialog ends it. The dialog is not shown if the
     * activity is already finishing.
     */
    private void showDialog(Context context) {
        progressDialog = new ProgressDialog(context);
        //设置对话框的提示文本
        progressDialog.setMessage("上传中。。。");
        //对话框不可被取消
        progressDialog.setCanceledOnTouchOutside(false);
        progressDialog.setCancelable(false);
        if (!progressDialog.isShowing() && !isFinishing())
            progressDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Request code 0 matches forResult(0) in onViewClicked. Only the first path is used,
        // because the picker allows one selection.
        if (requestCode == 0 && resultCode == RESULT_OK) {
            List<String> mSelected = Matisse.obtainPathResult(data);
            if (mSelected != null && !mSelected.isEmpty()) {

                showDialog(this);
                UploadUtils.uploadImage(new File(mSelected.get(0)), new UploadUtils.OnUploadListener() {
                    @Override
                    public void onProgress(long currentSize, long totalSize) {

                    }

                    @Override
                    public void onSuccess(String s, String url) {

                        // imageUrl is set first so a submit tap after this point passes
                        // validation. runOnUiThread moves the preview and the dialog dismissal
                        // onto the main thread.
                        imageUrl = url;
                        runOnUiThread(() -> {
                            GlideUtils.displayImage(url, ivImage);
                            dismissDialog();
                        });

                        ToastUtils.showT(CompanyAuthenticationActivity.this, "上传成功");
                    }

                    @Override
                    public void onFailure(ServiceException e) {

                        dismissDialog();
                        ToastUtils.showT(CompanyAuthenticationActivity.this, "上传失败");

                    }
                });
            }
        }
        // The superclass receives every result, including the ones handled above.
        super.onActivityResult(requestCode, resultCode, data);
    }


    /**
     * ButterKnife calls this on a tap on rl_company_pic. The picker offers images only and allows
     * at most one. It also allows taking a photo through the named file provider authority, shows
     * four columns and returns to onActivityResult with code 0.
     */
    public void onViewClicked() {

        Matisse.from(this)
                .choose(MimeType.ofImage())
                .showSingleMediaType(true)//不可以同时选择图片和视频
                .maxSelectable(1)// 最大选择数量为1
                .capture(true)
                .captureStrategy(new CaptureStrategy(true, "cn.com.brarelio.provider.BrarelioFileProvider"))
                .theme(R.style.Matisse_Brarelio)
                .thumbnailScale(0.5f)
                .imageEngine(new Glide4Engine())    //使用Glide加载引擎
                .countable(true)
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_USER)
                .spanCount(4)
                .forResult(0);
    }
}
