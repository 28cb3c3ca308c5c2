/*
 * Registers a new account with a phone number, an SMS code and a password, then signs the user in.
 * An image captcha is fetched on start and on tap; its bitmap is decoded on the network thread and
 * handed to the main thread through EventBus. Requesting an SMS code needs a valid phone and the
 * captcha text, and a successful request starts a 60-second resend countdown. After registration
 * succeeds, the flow chains login, a user-info fetch, two binding requests and the main screen.
 * EventBus registration is paired between onCreate and onDestroy, and onDestroy also cancels any
 * running countdown.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.api.LoginServices;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.RegBody;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.http.HttpConfig;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.PrivacyActivity;
import cn.com.brarelio.ui.activity.TermsActivity;
import cn.com.brarelio.utils.AESUtils;
import cn.com.brarelio.utils.CountDownTimerUtils;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.RSAUtil;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.ClearEditText;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.fm.openinstall.listener.AppWakeUpAdapter;
import com.fm.openinstall.model.AppData;
import com.jakewharton.rxbinding2.widget.RxTextView;

import java.io.IOException;
import java.io.InputStream;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 手机号注册
 */
public class RegisterActivity extends BaseActivity {
    /**
     * One second, used both as the minimum gap between accepted register taps and as the
     * countdown's tick interval.
     */
    public static final long TIME_INTERVAL = 1000;

    //手机号
    ClearEditText etAccount;
    //验证码
    EditText etAuth;
    //密码
    EditText etPassword;
    Button btRegister;

    TextView tvGetAuthCode;
    /**
     * Created anew on each successful SMS request; onDestroy cancels it so its tick and finish
     * callbacks stop touching the views.
     */
    private CountDownTimerUtils mCodeCountDownTimer;
    ImageView mIvImageCode;
    /**
     * 图片验证码
     */
    EditText mEtImageCode;
    /**
     * Time of the last accepted register tap; starts at 0, so the first tap is always accepted.
     */
    private long mLastClickTime = 0;
    CheckBox mCbAgreement;
    //用户协议
    Uri uri=Uri.parse("https://admin.vendor-app.example/agree.html");
    @Override
    protected int provideRootLayout() {
        return R.layout.activity_register;
    }

    @Override
    protected int generateRootBackground() {
        return R.drawable.background_gradient;
    }

    /**
     * Push device id read in init and sent to the server after login; it is null until init has
     * run.
     */
    private String pushServiceID = null;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the Bitmap subscriber in place before the base
        // class's setup; the matching unregister is in onDestroy.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }
    @Override
    protected void init() {

        setToolBarWhiteTheme();
        //        获取阿里云推送设备ID
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();
        // The register button is enabled only while the phone, password and SMS code fields are
        // all non-empty. The agreement box and the field formats are checked later, on click.
        io.reactivex.Observable.combineLatest(RxTextView.textChanges(etAccount), RxTextView.textChanges(etPassword), RxTextView.textChanges(etAuth),
                (charSequence, charSequence2, charSequence3) ->
                                !StringUtils.isEmpty(charSequence) && !StringUtils.isEmpty(charSequence2) && !StringUtils.isEmpty(charSequence3)
                )
                .compose(bindToLifecycle())
                .subscribe(aBoolean -> {
                    btRegister.setEnabled(aBoolean);
                });
        setTitle(getString(R.string.register_with_phone));

//        初始加载图片验证码

        getImageCode();

    }

    /**
     * Dispatches, by view id, the clicks that the binding class routes here.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {

            case R.id.iv_image_code:
                // A new captcha is fetched only for a valid phone; when verifyPhone returns null
                // it has already shown the reason.
                if (verifyPhone() == null) return;
                getImageCode();
                break;
            //用戶协议
            case R.id.tv_agreement:
                startActivity(new Intent(this, TermsActivity.class));
                break;
            case R.id.tv_privacy:
                startActivity(new Intent(this, PrivacyActivity.class));
                break;
            case R.id.bt_register:
                long currentTimeMillis = System.currentTimeMillis();
                // Taps that come too soon after the last accepted tap are dropped. Example: with a
                // tap accepted at time T, a tap at T+800 ms is ignored, while one at T+1200 ms
                // passes because 1200 > 1000.
                if (currentTimeMillis - mLastClickTime > TIME_INTERVAL) {
                    mLastClickTime = currentTimeMillis;
                    UIUtils.hideSoftKeyboard(this,etPassword);
                    // Checks run in the order agreement, phone format, then password rule, and the
                    // first failure shows its toast and stops. The tap was already recorded above,
                    // so even a rejected tap starts the one-second gap.
                    if (!mCbAgreement.isChecked()) {
                        ToastUtils.showT(this, getString(R.string.check_agreement_first));
                        return;
                    }
                    if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                        ToastUtils.showT(this, getString(R.string.enter_correct_number));
                        return;
                    }

                    if (!StringUtils.isPwd(StringUtils.getString(etPassword))) {
                        ToastUtils.showT(this, getString(R.string.password_rule));
                        return;
                    }

                    register();
                }
                break;
            //            获取验证码
            case R.id.tv_get_auth_code:
                UIUtils.hideSoftKeyboard(this,etPassword);
                // The phone format is checked here and again by verifyPhone inside getSmsCode,
                // which also rejects an empty number.
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    return;
                }
                getSmsCode();
                break;
        }
    }

    /**
     * 获取图形验证码
     */

    private void getImageCode() {
//        获取设备ID和当前时间 加密传给后台

        String strTamp = getAndroidID() + ":" + System.currentTimeMillis();
        // The android id and the current time, joined by a colon, are RSA-encoded and posted as
        // the form field secretCode. This request uses its own OkHttpClient instead of the service
        // interfaces.
        String base63Code = RSAUtil.encodeRSA(strTamp);

        LogUtils.d("encodeRSA===" + base63Code);
        String url = HttpConfig.BASE_URL + "/upms/verifyCode";
        OkHttpClient client = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("secretCode", base63Code).build();
        Request request = new Request.Builder().post(requestBody).url(url).build();
        // OkHttp runs enqueue callbacks off the main thread, so the decoded bitmap is posted
        // through EventBus and onEventMainThread displays it.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("getImageCode exception:" + Log.getStackTraceString(e));
                ToastUtils.showT(RegisterActivity.this, getString(R.string.request_verification_code_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("code===" + response.code());
                // The body stream is decoded before the response is closed. A null bitmap is not
                // posted, so the previous captcha image stays on screen.
                InputStream is = response.body().byteStream();
                Bitmap bitmap = GlideUtils.getSmallBitmap(is);
                response.close();
                if (bitmap != null) {
                    EventBus.getDefault().post(bitmap);
                }
            }
        });

    }
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap pictureBitmap) {
        mIvImageCode.setImageBitmap(pictureBitmap);
    }
    /**
     * Time of the last SMS request that passed validation. getSmsCode returns silently for any
     * call within 5,000 ms of it.
     */
    private long lastRequest;

    /**
     * 获取短信验证码
     */
    private void getSmsCode() {
//        加密的方式传递手机号码、、

        if (System.currentTimeMillis() - lastRequest <= 5000) {
            return;
        }
        String phone = verifyPhone();
        if (phone == null) return;
        String code = StringUtils.getString(mEtImageCode);
        if (TextUtils.isEmpty(code)) {
            ToastUtils.showT(this, getString(R.string.enter_image_code));
            return;
        }
        // lastRequest is updated only after the phone and image-code checks, so a call that
        // failed validation does not block the next one.
        lastRequest = System.currentTimeMillis();
        // Phone, android id and time, joined by colons, are RSA-encoded into the secret code,
        // which is sent along with the phone and the captcha text.
        String strTamp = phone + ":" + getAndroidID() + ":" + System.currentTimeMillis();
        String uniqueCode = RSAUtil.encodeRSA(strTamp);

        LogUtils.d("params===" + strTamp);
        LogUtils.d("secretCode===" + uniqueCode);
        // doOnSubscribe disables the get-code link as soon as the request starts. Every outcome
        // enables it again: a failure or an error at once, and a success only when the countdown
        // finishes.
        doHttp(UserServices.class)
                .newCode(phone, code, uniqueCode)
                .doOnSubscribe(d -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {

                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));
                        // Counts down 60,000 ms in steps of 1,000 ms; each tick writes the
                        // remaining time into the reacquire_second format, skipping the update if
                        // the view has been cleared.
                        mCodeCountDownTimer = new CountDownTimerUtils(60 * 1000, TIME_INTERVAL);
                        mCodeCountDownTimer.setOnTickListener(millisUntilFinished -> {
                            if (tvGetAuthCode != null) {
                                tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), millisUntilFinished));
                            }
                        });
                        // When the countdown ends, the link shows the resend text and becomes
                        // clickable again.
                        mCodeCountDownTimer.setOnFinishListener(() -> {
                            tvGetAuthCode.setText(getString(R.string.resend));
                            tvGetAuthCode.setEnabled(true);
                            tvGetAuthCode.setClickable(true);
                        });
                        mCodeCountDownTimer.start();

                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, throwable -> tvGetAuthCode.setEnabled(true));
    }

    /**
     * 验证手机号，通过返回电话字符串
     */
    private String verifyPhone() {
        // Returns the phone text, or null after a toast when the text is empty or not a mobile
        // number; every caller stops on null.
        String phone = StringUtils.getString(etAccount);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showT(this, getString(R.string.enter_number));
            return null;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return null;
        }
        return phone;
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps tick and finish callbacks from reaching the views after the screen
        // is destroyed.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }


    /**
     * Encrypts the current password field with the shared AES helper; if encryption throws, the
     * trace is printed and the initial empty string is returned. Each call reads the field again,
     * so register and login each encrypt its text as it stands at that moment.
     */
    private String getPass() {
        String pass = "";
        try {
            pass = AESUtils.getInstance().encrypt(StringUtils.getString(etPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return pass;
    }

    private void register() {
       
        // The phone fills both the phone and username fields. The same encrypted password fills
        // both password fields, so the screen asks for no separate confirmation.
        RegBody regBody = new RegBody();
        regBody.setPhone(StringUtils.getString(etAccount));
        regBody.setUsername(StringUtils.getString(etAccount));
        regBody.setPassword(getPass());
        regBody.setNewpassword1(getPass());
        regBody.setSmsCode(StringUtils.getString(etAuth));
        doHttp(UserServices.class).reg(regBody)
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    // Only a successful registration continues to login; any other result shows a
                    // fixed failure toast.
                    if (apiModel.isSuccess()) {
                        login();
                    } else {
                        Toast.makeText(this, "注册失败", Toast.LENGTH_SHORT).show();
                    }
                });
    }


    /**
     * 注册成功以后、设置与 InStall 绑定
     */
    private void bindUdidOpInStall() {
        // Sends 1 and the android id; the response is ignored.
        doHttp(UserServices.class).bindUdid(1, getAndroidID())
                .compose(IoMainTransformer.create())
                .subscribe(model -> {

                });
    }

    private void bindAliPushUserId() {
        Log.e("bindAliPushDviceId111","阿里云ID是注册--"+pushServiceID);

        // Sends the push device id read in init with the platform name Android; the result is only
        // logged.
        doHttp(UserServices.class).bindAliPushUserId(pushServiceID, "Android")
                .compose(IoMainTransformer.create())
                .subscribe(model -> {

                  Log.e("bindAliPushUserId111","阿里云推送绑定结果"+ (Boolean)model.getData());

                });
    }

    private void login() {
        // Signs in with the same phone and a freshly encrypted password. UserHelper.loginIn stores
        // the returned bean before getUserInfo is called.
        doHttp(LoginServices.class).loginByP(StringUtils.getString(etAccount), getPass()
                , "xxxx", "password", "server")
                .compose(IoMainTransformer.create(this))
                .subscribe(bean -> {
                        UserHelper.loginIn(bean);
                        getUserInfo();
                });

    }

    AppWakeUpAdapter wakeUpAdapter = new AppWakeUpAdapter() {
        @Override
        public void onWakeUp(AppData appData) {
            String channelCode = appData.getChannel();    //获取渠道编号
            String bindData = appData.getData();        //获取绑定数据

            Toast.makeText(RegisterActivity.this, "统计数据22是" + appData.toString(), Toast.LENGTH_SHORT).show();
            Log.e("onInstall数据", "222--" + appData.toString());
        }
    };


    /**
     * Last step of the chain. It stores the user bean, posts a TokenBean event for other
     * subscribers, starts both binding requests without waiting for them, and opens the main
     * screen.
     */
    public void getUserInfo() {
        doHttp(UserServices.class).userInfo()
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    UserHelper.setUserBean(apiModel.getData());
                    EventBus.getDefault().post(new TokenBean());
                    bindUdidOpInStall();
                    bindAliPushUserId();
                    startActivity(MainActivity.class);
                });
    }

}
