/*
 * Shows the session user from UserHelper and redraws it after every change. For an avatar, the
 * flow is a single-image Matisse pick, an upload through UploadUtils, storing the returned url on
 * the user bean, then save. save redraws the local edits, posts the whole bean with updUserInfo,
 * and on success replaces the session bean with the server's copy.
 */
package cn.com.brarelio.ui.activity.user;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.UserBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UploadUtils;
import cn.com.brarelio.utils.UserHelper;

import com.alibaba.sdk.android.oss.ServiceException;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

import java.io.File;

/**
 * Account information: avatar, nickname and signature. The nickname and signature screens edit the
 * session's user bean; back here it is saved with updUserInfo. A picked avatar is uploaded first.
 */
public class AccountInfoActivity extends BaseActivity {
    /**
     * One code serves both edit screens, because an OK result from either is handled the same way,
     * by saving.
     */
    private static final int REQUEST_EDIT = 1;
    private static final int REQUEST_AVATAR = 2;

    private ImageView ivAvatar;
    private TextView tvNickname;
    private TextView tvSignature;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_account_info;
    }

    @Override
    protected void init() {
        addDivider();
        setTitle(getString(R.string.account_information));
        ivAvatar = findViewById(R.id.iv_avatar);
        tvNickname = findViewById(R.id.tv_nickname);
        tvSignature = findViewById(R.id.tv_signature);
        findViewById(R.id.rl_nickname).setOnClickListener(v -> startActivityForResult(ModifyNickNameActivity.class, REQUEST_EDIT));
        // maxSelectable(1) means the first entry of the path result is the only pick.
        ivAvatar.setOnClickListener(v -> Matisse.from(this).choose(MimeType.ofImage()).maxSelectable(1).forResult(REQUEST_AVATAR));
        findViewById(R.id.rl_signature).setOnClickListener(v -> startActivityForResult(ModifySignatureActivity.class, REQUEST_EDIT));
        showUser();
    }

    private void showUser() {
        UserBean user = UserHelper.getUserBean();
        GlideUtils.displayCircleImage(user.getAvatar(), ivAvatar);
        tvNickname.setText(user.getNickname());
        tvSignature.setText(user.getSignature());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_AVATAR && resultCode == RESULT_OK) {
            // onSuccess hops to the UI thread with runOnUiThread before save touches any views.
            UploadUtils.uploadImage(new File(Matisse.obtainPathResult(data).get(0)), new UploadUtils.OnUploadListener() {
                @Override
                public void onProgress(long currentSize, long totalSize) {
                }

                @Override
                public void onSuccess(String imgId, String url) {
                    // The avatar is set on the session bean before save, so the first showUser in
                    // save already shows the new url.
                    UserHelper.getUserBean().setAvatar(url);
                    runOnUiThread(() -> save());
                }

                @Override
                public void onFailure(ServiceException e) {
                    ToastUtils.showT(AccountInfoActivity.this, "上传失败");
                }
            });
        }
        // Only RESULT_OK triggers a save.
        if (requestCode == REQUEST_EDIT && resultCode == RESULT_OK) {
            save();
        }
    }

    private void save() {
        // Local edits are shown first. The second showUser, after the reply, shows what the server
        // stored.
        showUser();
        doHttp(UserServices.class).updUserInfo(UserHelper.getUserBean())
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        // The server's copy replaces the session bean.
                        UserHelper.setUserBean(model.getData());
                        showUser();
                    } else {
                        // A non-success reply shows the server's message but keeps the local edits
                        // in the bean, unlike the error path below.
                        ToastUtils.showT(this, model.getMsg());
                    }
                }, e -> {
                    e.printStackTrace();
                    // The last saved profile replaces the unsaved edits.
                    UserHelper.init();
                    showUser();
                    ToastUtils.showT(this, "保存失败");
                });
    }
}
