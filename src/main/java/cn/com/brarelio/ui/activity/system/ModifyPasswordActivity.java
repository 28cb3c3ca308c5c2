/*
 * Lets the signed-in user change their password. Three text fields decide whether the action
 * button is enabled. The companion binding class assigns the fields and routes the button's click
 * to onViewClicked. That method checks that the new password and its confirmation match, then
 * sends the old and new passwords, each AES-encrypted, to the user service; on success it shows a
 * toast and closes the screen, otherwise it shows the server's message.
 */
package cn.com.brarelio.ui.activity.system;

import android.widget.Button;
import android.widget.EditText;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.AESUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.ui.UIUtils;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

//修改密码
public class ModifyPasswordActivity extends BaseActivity {

    EditText etOldPassword;
    EditText etNewPassword;
    EditText etMakePassword;
    Button bt_action;

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_modify_password;
    }



    @Override
    protected void init() {
        // textChanges emits each field's current text on subscription, so combineLatest yields a
        // value at once and then again on every edit. The button stays enabled only while all
        // three fields are non-empty, and bindToLifecycle ends the subscription together with the
        // screen.
        Observable.combineLatest(RxTextView.textChanges(etMakePassword), RxTextView.textChanges(etOldPassword), RxTextView.textChanges(etNewPassword),
                        (charSequence, charSequence2, charSequence3) -> {
                            return !StringUtils.isEmpty(charSequence) && !StringUtils.isEmpty(charSequence2)&& !StringUtils.isEmpty(charSequence3);
                        }

                )
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    bt_action.setEnabled(aBoolean);
                });
        setTitle(getString(R.string.change_password));
    }



    /**
     * Encrypts one plain password with the shared AES helper; if encryption throws, the trace is
     * printed and the empty string it started with is returned instead.
     */
    private String getPass(String pwd){
        String pass="";
        try {
            pass= AESUtils.getInstance().encrypt(pwd);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass;
    }

    public void onViewClicked() {
        UIUtils.hideSoftInput(this,getWindow().getDecorView().getWindowToken());

        // The comparison runs on the plain text before any encryption; a mismatch shows a toast
        // and returns without a request.
        if (!StringUtils.getString(etNewPassword).equals(StringUtils.getString(etMakePassword))){
            ToastUtils.showT(this,getString(R.string.new_password_notmatch));
            return ;
        }
        // Old and new passwords are encrypted separately and sent together; only isSuccess on the
        // returned model decides between closing the screen and showing its message.
        doHttp(UserServices.class).updPass(getPass(StringUtils.getString(etOldPassword)),getPass(StringUtils.getString(etNewPassword))).compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()){
                        ToastUtils.showT(this,getString(R.string.successfully_modified));

                        finish();

                    }else {
                        ToastUtils.showT(this,apiModel.getMsg());
                    }
                });

    }
}
