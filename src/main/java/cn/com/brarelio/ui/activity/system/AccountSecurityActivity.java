/*
 * Runs the account-security screen: init wires the phone label and the WeChat row, then loads the
 * user's profile to show a masked phone number and to decide whether the phone row still opens
 * binding. Row clicks arrive through onViewClicked from AccountSecurityActivity_ViewBinding, which
 * also fills tvPhone and ivArror. WeChat binding takes two steps: ThirdPartyUtil.authorize reports
 * back to this class as the PlatformActionListener, and onComplete forwards the returned user map
 * to the server bind request.
 */
package cn.com.brarelio.ui.activity.system;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.UserBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ThirdPartyUtil;
import cn.com.brarelio.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;

public class AccountSecurityActivity extends BaseActivity implements PlatformActionListener  {

    TextView tvPhone;

    ImageView ivArror;

    //标识
    private int binding=1;


    @Override
    protected void init() {
        addDivider();
        setTitle(getString(R.string.account_security));
        tvPhone.setOnClickListener(v -> startActivity(BindingPhoneActivity.class));
        // The activity itself is the listener, so the authorization result arrives in onComplete,
        // onError or onCancel below.
        findViewById(R.id.rl_bind_wechat).setOnClickListener(v -> ThirdPartyUtil.authorize(Wechat.NAME, false, this));

        getUserInfo();
    }

    /**
     * A failed reply leaves the views unchanged. With a mobile number the method sets binding to
     * 2, so the phone row stops opening BindingPhoneActivity, and it hides the arrow. Without one
     * it shows the arrow and binding stays 1.
     */
    public void getUserInfo(){
        doHttp(UserServices.class)
                .userInfo()
                .compose(IoMainTransformer.<ApiModel<UserBean>>create(this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        UserBean userBean=model.getData();
                        String phone = userBean.getMobile();
                        if (!TextUtils.isEmpty(phone)){
                            binding=2;
                            tvPhone.setVisibility(View.VISIBLE);
                            // Keeps the first three digits and everything from index 7, e.g.
                            // 12345678901 becomes 123****8901.
                            phone=phone.substring(0,3)+"****"+phone.substring(7);
                            tvPhone.setText(phone);
                            ivArror.setVisibility(View.GONE);//隐藏
                        }else {
                            ivArror.setVisibility(View.VISIBLE);//显示
                        }
                    }
                });
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_account_security;
    }

    /**
     * The phone row opens binding only while binding is 1, but the label click set in init opens
     * it either way. The QQ and Weibo rows do nothing.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_bind_phone://绑定手机号
                if (binding==1){//没有绑定
                    startActivity(BindingPhoneActivity.class);
                }
                break;

            case R.id.rl_bind_email://绑定邮箱
                startActivity(BindingEmailActivity.class);
                break;

            case R.id.rl_bind_qq://绑定qq

                break;

            case R.id.rl_bind_weibo://绑定微博

                break;

            case R.id.rl_modify_password://修改密码
                startActivity(TwoWayPasswordActivity.class);
                break;
        }
    }

    /**
     * Sends the openid, unionid, sex, nickname and headimgurl entries from the authorization
     * result, each passed through StringUtils.requireNonNull.
     */
    private void bindWechat(HashMap<String, Object> map) {

        doHttp(UserServices.class)
                .bindWxByShareSDK("YOUR_WECHAT_APP_ID",
                        StringUtils.requireNonNull(map.get("openid")),
                        StringUtils.requireNonNull(map.get("unionid")),
                        StringUtils.requireNonNull(map.get("sex")),
                        StringUtils.requireNonNull(map.get("nickname")),
                        StringUtils.requireNonNull(map.get("headimgurl")))
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // Shown only when the reply reports success.
                    if (model.isSuccess()) {
                        Toast.makeText(this, getString(R.string.binding_success), Toast.LENGTH_SHORT).show();
                    }
                });
    }


    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        bindWechat(hashMap);
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // Failure and cancel both end the flow with a toast only; nothing is sent to the server.
        ToastUtils.showT(this, getString(R.string.authorization_failure));

    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showT(this, getString(R.string.authorized_exit));
    }
}
