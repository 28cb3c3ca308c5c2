/*
 * Runs the sign-in screen with two modes: phone number plus SMS code, and phone number plus
 * password, with third-party authorization as another path. init sets up the push device id and
 * applies the mode held in type. It ties the login button's enabled state to both text fields and
 * requests an image code, whose bitmap comes back through EventBus. An SMS request needs a valid
 * number and a typed image code. A successful login stores the token through UserHelper, then
 * getUserInfo loads the profile, posts a TokenBean event, binds device and push ids and finishes.
 * WeChat taps and getSmsCode share lastRequest as a throttle.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.api.LoginServices;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.http.HttpConfig;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.AESUtils;
import cn.com.brarelio.utils.CountDownTimerUtils;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.RSAUtil;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ThirdPartyUtil;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;
import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.util.HashMap;
import java.util.Locale;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives third-party authorization results as a PlatformActionListener. ThirdPartyUtil.authorize
 * is handed this activity, so the result comes back to onComplete, onError or onCancel below.
 */
public class LoginActivity extends BaseActivity implements PlatformActionListener {
    /**
     * 手机登陆
     */
    public static final int LOGIN_BY_PHONE = 0;
    /**
     * 账号登陆
     */
    public static final int LOGIN_BY_ACCOUNT = 1;
    /**
     * Views are assigned by LoginActivity_ViewBinding and set to null again by its unbind, so they
     * are non-null only between bind and unbind.
     */
    @BindView(R.id.et_account)
    EditText etAccount;
    @BindView(R.id.et_password)
    EditText etPassword;
    @BindView(R.id.bt_login)
    Button btLogin;
    @BindView(R.id.tv_change_type)
    TextView tvChangeType;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.ll_login_third)
    LinearLayout llLoginThird;
    /**
     * The user types the characters shown in mIvImageCode here; getSmsCode refuses to send without
     * it.
     */
    @BindView(R.id.et_image_code)
    EditText mEtImageCode;
    @BindView(R.id.iv_image_code)
    ImageView mIvImageCode;
    @BindView(R.id.layout_image_code)
    LinearLayout mLayoutImageCode;
    /**
     * Current mode, LOGIN_BY_PHONE or LOGIN_BY_ACCOUNT; it decides both the field setup in
     * changeLoginType and which request login sends.
     */
    private int type;
    /**
     * Millisecond timestamp of the last WeChat tap or accepted SMS request, compared against 1000
     * ms and 5000 ms windows respectively.
     */
    private long lastRequest;
    private CountDownTimerUtils mCodeCountDownTimer;
    /**
     * Filled in init from the push service and sent later by bindAliPushUserId; it stays null if
     * init has not run.
     */
    private String pushServiceID = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so the Bitmap subscriber exists before anything the
        // base class runs during creation can post to the bus.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);

    }

    @Override
    protected void init() {
        setToolBarWhiteTheme();
        // The push service is initialised before its device id is read on the next line.
        PushServiceFactory.init(getApplicationContext());
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();
        LogUtils.d("pushServiceID===" + pushServiceID);

        Intent intent = getIntent();
        // Callers set token_invalid to true to explain why the user was sent back here; absent
        // means false and no toast.
        boolean invalid = intent.getBooleanExtra("token_invalid", false);
        if (invalid)
            ToastUtils.showT(this, getString(R.string.login_invalid));
        // Subscribes the button-enabling stream first, so the field clearing in changeLoginType
        // already feeds it.
        loginmode();
        changeLoginType(type);

        Platform wechat = ShareSDK.getPlatform(Wechat.NAME);
        boolean haveWXApp = wechat.isClientValid();
        // The whole third-party row is hidden unless the WeChat client is installed and valid,
        // which also hides the QQ and Weibo buttons inside it.
        llLoginThird.setVisibility(haveWXApp ? View.VISIBLE : View.GONE);

        setTextMenu(getString(R.string.register), view -> startActivity(RegisterActivity.class));
        // Fetches the first image code without a phone check; later refreshes come from tapping
        // the image and do require a valid number.
        getImageCode();
    }

    private void loginmode(){
        // combineLatest emits once both fields have emitted, and textChanges emits the current
        // text on subscribe, so the button state is correct from the start. Example: account
        // "138..." with an empty password gives false, so the button is disabled. bindToLifecycle
        // ends the subscription with the activity.
        Observable
                .combineLatest(
                RxTextView.textChanges(etAccount),
                RxTextView.textChanges(etPassword),
                (CharSequence account, CharSequence password) -> !StringUtils.isEmpty(account) && !StringUtils.isEmpty(password)).compose(bindToLifecycle()).subscribe(state -> btLogin.setEnabled(state));
    }
    @Override
    protected void initializationData(Intent intent) {
        // Falls back to LOGIN_BY_PHONE when the caller passed no loginType extra.
        type = intent.getIntExtra("loginType", LOGIN_BY_PHONE);
    }

    /**
     * 切换登陆方式
     *
     * @param type 登陆模式
     */
    private void changeLoginType(int type) {
        this.type = type;
        Drawable drawable = null;
        // Clearing the password also makes the combineLatest stream disable the login button,
        // because a code typed in one mode is meaningless in the other.
        etPassword.setText("");
        if (type == LOGIN_BY_PHONE) {
            setTitle(getString(R.string.login_with_phone));
            etPassword.setHint(getString(R.string.enter_phone_code));
            drawable = getDrawable(R.mipmap.signin_verification);
            etPassword.setInputType(InputType.TYPE_CLASS_NUMBER);
            etPassword.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
            // Phone mode keeps the code visible and numeric and caps it at 4 characters; account
            // mode masks the text and allows up to 16.
            etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(4)});

            tvGetAuthCode.setVisibility(View.VISIBLE);
            mLayoutImageCode.setVisibility(View.VISIBLE);
            tvChangeType.setText(getString(R.string.account_login));
        } else if (type == LOGIN_BY_ACCOUNT) {
            setTitle(getString(R.string.acc_login));
            etPassword.setHint(getString(R.string.enter_code));
            drawable = getDrawable(R.mipmap.signin_password);
            etPassword.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            etPassword.setTransformationMethod(PasswordTransformationMethod.getInstance());
            tvChangeType.setText(getString(R.string.login_number));
            etPassword.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});

            tvGetAuthCode.setVisibility(View.GONE);
            mLayoutImageCode.setVisibility(View.GONE);
        }
        // setCompoundDrawables needs explicit bounds, so the icon is given its intrinsic size
        // before being attached at the left of the field.
        drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
        etPassword.setCompoundDrawables(drawable, null, null, null);
    }

    @OnClick({R.id.bt_login, R.id.tv_change_type, R.id.tv_get_auth_code, R.id.tv_forget_password, R.id.fab_qq, R.id.fab_wechat,
            R.id.fab_weibo, R.id.iv_logo, R.id.iv_image_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.bt_login:
                // The network check runs before the fast-click check, so an offline tap shows its
                // toast without consuming the click window.
                if (!playNetCheck()) {
                    return;
                }
                if (actv_isFastClick())
                    return;
                login(type);
                break;
            case R.id.iv_image_code:
                // verifyPhone shows its own toast and returns null on a bad number, so a refresh
                // is requested only for a valid one.
                if (verifyPhone() != null) {
                    getImageCode();
                }
                break;
            case R.id.tv_change_type:
                // Toggles between the two modes: ACCOUNT goes to PHONE, and any other value, PHONE
                // included, goes to ACCOUNT.
                changeLoginType(type != LOGIN_BY_ACCOUNT ? LOGIN_BY_ACCOUNT : LOGIN_BY_PHONE);
                break;
            case R.id.tv_forget_password:
                Intent intent = new Intent(this, ForgetPasswordActivity.class);
                intent.putExtra("title", getString(R.string.forgot_password));
                startActivity(intent);
                break;
            case R.id.tv_get_auth_code:
                getSmsCode();
                break;
            case R.id.fab_wechat:
                // Taps within 1000 ms of the last stamp are rejected with a toast. The stamp is
                // shared with getSmsCode, so a recent SMS request also blocks this. The QQ and
                // Weibo buttons below have no such window.
                if (System.currentTimeMillis() - lastRequest <= 1000) {
                    ToastUtils.showT(this, getString(R.string.click_once));
                    return;
                }
                lastRequest = System.currentTimeMillis();
                ThirdPartyUtil.authorize(Wechat.NAME, false, this);
                break;
            case R.id.fab_qq:
                ThirdPartyUtil.authorize(QQ.NAME, false, this);
                break;
            case R.id.fab_weibo:
                ThirdPartyUtil.authorize(SinaWeibo.NAME, false, this);
                break;
        }
    }

    private boolean playNetCheck() {
        int currentNetStatus = getNetState();
        // Only these two values returned by getNetState let a login proceed; any other value shows
        // the network toast and returns false.
        if (currentNetStatus == 111115 || currentNetStatus == 111116) {
            return true;
        }
        ToastUtils.showT(getApplicationContext(), getString(R.string.checkbet_word));
        return false;
    }

    private void getImageCode() {
        String androidID = getAndroidID();
        // The request secret is "androidID:currentMillis" encrypted with RSAUtil and sent as the
        // secretCode form field.
        String formatImag = androidID + ":" + System.currentTimeMillis();
        String encodeRSA = RSAUtil.encodeRSA(formatImag);
        LogUtils.d("encodeRSA===" + encodeRSA);
        String url = HttpConfig.BASE_URL + "/upms/verifyCode";
        OkHttpClient okHttpClient = new OkHttpClient();
        FormBody fromBody = new FormBody.Builder().add("secretCode", encodeRSA).build();
        Request request = new Request.Builder().post(fromBody).url(url).build();
        Call call = okHttpClient.newCall(request);
        // OkHttp runs these callbacks on its own background thread, not the main thread.
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("getImageCode exception:" + Log.getStackTraceString(e));
                ToastUtils.showT(LoginActivity.this, getString(R.string.request_verification_code_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("code===" + response.code());
                // The body stream is decoded into a bitmap before close releases the response. A
                // null bitmap means nothing is posted and the previous image stays.
                Bitmap smallBitmap = GlideUtils.getSmallBitmap(response.body().byteStream());
                response.close();
                if (smallBitmap != null) {
                    // The bitmap is posted over EventBus so that onEventMainThread applies it on
                    // the main thread.
                    EventBus.getDefault().post(smallBitmap);
                }
            }
        });
    }

    /**
     * Receives every Bitmap posted on the default bus while this activity is registered, not only
     * the image code.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        mIvImageCode.setImageBitmap(bitmap);
    }

    /**
     * Returns the trimmed-to-string phone number, or null after a toast when it is empty or fails
     * StringUtils.isMobile; callers treat null as abort.
     */
    private String verifyPhone() {
        String number = StringUtils.getString(etAccount);
        if (TextUtils.isEmpty(number)) {
            ToastUtils.showT(this, getString(R.string.enter_number));
            return null;
        }
        if (!StringUtils.isMobile(number)) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return null;
        }
        return number;
    }

    private void getSmsCode() {
        // lastRequest is stamped after the phone and image-code checks, so a rejected attempt does
        // not start the 5000 ms window. The wechat button writes the same field, so tapping it
        // also blocks this for 5 s.
        if (System.currentTimeMillis() - lastRequest <= 5000)
            return;
        String number = verifyPhone();
        if (number == null)
            return;
        String imageCode = StringUtils.getString(mEtImageCode);
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtils.showT(this, getString(R.string.enter_image_code));
            return;
        }

        lastRequest = System.currentTimeMillis();
        String androidID = getAndroidID();
        // The SMS secret adds the phone number in front of the image-code form:
        // "number:androidID:currentMillis", RSA-encrypted.
        String formatImag = number + ":" + androidID + ":" + System.currentTimeMillis();
        String encodeRSA = RSAUtil.encodeRSA(formatImag);
        LogUtils.d("params===" + formatImag);
        LogUtils.d("secretCode===" + encodeRSA);

        // The button is disabled as soon as the request is subscribed to, and only the timer's
        // finish, a non-success reply or an error enable it again, so a pending request cannot be
        // sent twice.
        doHttp(UserServices.class).newCode(number, imageCode, encodeRSA)
                .subscribeOn(Schedulers.io())
                .doOnSubscribe(disposable -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(this))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(verificationCode -> {
                    if (verificationCode.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));
                        // Counts down 60000 ms in 1000 ms steps, showing the remaining value s in
                        // the label on each tick until the finish listener offers a resend.
                        mCodeCountDownTimer = new CountDownTimerUtils(60000, 1000)
                                .setOnTickListener(s -> {
                                    // The tick listener checks for null because the view field is
                                    // cleared by unbind.
                                    if (tvGetAuthCode != null)
                                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), s));

                                }).setOnFinishListener(() -> {
                                    tvGetAuthCode.setText(getString(R.string.resend));
                                    tvGetAuthCode.setEnabled(true);
                                    tvGetAuthCode.setClickable(true);
                                });
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(this, verificationCode.getMsg());
                    }
                }, throwable -> {
                    tvGetAuthCode.setEnabled(true);
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled here so that no tick or finish callback runs against views after destroy; the
        // null check covers screens where no code was ever requested.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Returns the AES-encrypted password text, or an empty string if encryption throws, so the
     * request is still sent with an empty password.
     */
    private String getPass() {
        try {
            String encrypt = AESUtils.getInstance().encrypt(StringUtils.getString(etPassword));
            return encrypt;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    /**
     * In both modes onNext treats a null body or a non-zero code as failure. Otherwise it stores
     * the token through UserHelper and continues with getUserInfo. onComplete then shows the
     * failure toast again if UserHelper still reports no login.
     */
    private void login(int type) {
        if (type == LOGIN_BY_ACCOUNT) {
            // Account mode hides the keyboard, then checks the number with isMobile and the
            // password with isPwd before sending the encrypted password.
            UIUtils.hideSoftKeyboard(this, etPassword);
            if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                ToastUtils.showT(this, getString(R.string.enter_correct_number));
                return;
            }
            if (!StringUtils.isPwd(StringUtils.getString(etPassword))) {
                ToastUtils.showT(this, getString(R.string.password_rule));
                return;
            }
            doHttp(LoginServices.class).loginByP(StringUtils.getString(etAccount), getPass(), "xxxx", "password", "server")
                    .compose(IoMainTransformer.create(this))
                    .subscribe(new Observer<TokenBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TokenBean value) {
                            if (value == null || value.getCode() != 0) {
                                ToastUtils.showT(LoginActivity.this, getString(R.string.error_passwordornum));
                                return;
                            }
                            UserHelper.loginIn(value);
                            getUserInfo();
                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showT(LoginActivity.this, getString(R.string.error_passwordornum));
                        }

                        @Override
                        public void onComplete() {
                            if (!UserHelper.isLogin()) {
                                ToastUtils.showT(LoginActivity.this, getString(R.string.error_passwordornum));
                                return;
                            }

                        }
                    });
        } else {
            //验证码登录验证手机号是否正确
            if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                ToastUtils.showT(this, getString(R.string.enter_correct_number));
                return;
            }
            // Code mode checks only the phone number; the typed code is sent as plain text, and
            // its length is already capped at 4 by changeLoginType.
            doHttp(LoginServices.class).login("v3d-video", StringUtils.getString(etAccount), StringUtils.getString(etPassword), "mobile", "server")
                    .compose(IoMainTransformer.create(this))
                    .subscribe(new Observer<TokenBean>() {
                        @Override
                        public void onSubscribe(Disposable d) {

                        }

                        @Override
                        public void onNext(TokenBean value) {
                            if (value == null || value.getCode() != 0) {
                                ToastUtils.showT(LoginActivity.this, getString(R.string.erroe_verification_code));
                                Log.e("验证码测试", "onNext");
                                return;
                            }
                            UserHelper.loginIn(value);
                            getUserInfo();

                        }

                        @Override
                        public void onError(Throwable e) {
                            ToastUtils.showT(LoginActivity.this, getString(R.string.erroe_verification_code));
                            Log.e("验证码测试", "onError");
                        }

                        @Override
                        public void onComplete() {
                            if (!UserHelper.isLogin()) {
                                ToastUtils.showT(LoginActivity.this, getString(R.string.erroe_verification_code));
                                Log.e("验证码测试", "onComplete");
                                return;
                            }

                        }
                    });
        }
    }

    /**
     * 绑定安装信息
     */
    private void bindUdidOpInStall() {
        // Sends the Android ID to bindUdid; the reply is only logged and no error handler is
        // attached.
        doHttp(UserServices.class).bindUdid(1, getAndroidID()).compose(IoMainTransformer.create()).subscribe(s -> {
            Log.e("bindUdidOpInStall", "getAndroidID---" + getAndroidID());
        });
    }

    /**
     * 绑定阿里云信息
     */
    private void bindAliPushUserId() {
        Log.e("aliyun成功", "bindAliPushDviceId111阿里云ID是登录--" + pushServiceID);
        // Binds the push device id read in init with the platform string "Android" and logs the
        // result only when the reply reports success.
        doHttp(UserServices.class).bindAliPushUserId(pushServiceID, "Android").compose(IoMainTransformer.create()).subscribe(booleanApiModel -> {
            if (booleanApiModel.isSuccess()) {
                Log.e("bindAliPushUserId111", "阿里云推送绑定结果" + booleanApiModel.getData());
            }
        });
    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        doHttp(UserServices.class)
                .userInfo()
                .compose(IoMainTransformer.create(LoginActivity.this))
                .subscribe(userBeanApiModel -> {
                    // Stores the returned user data, then posts an empty TokenBean on the bus to
                    // tell subscribers a login happened.
                    UserHelper.setUserBean(userBeanApiModel.getData());
                    EventBus.getDefault().post(new TokenBean());
                    // Both binds are fire-and-forget; finish on the next lines does not wait for
                    // them.
                    bindUdidOpInStall();
                    bindAliPushUserId();
                    finish();
                });
    }

    private void wxLogin(HashMap<String, Object> hashMap) {
        // Builds the third-party login from openid, unionid, nickname, headimgurl and sex in the
        // authorization map. Each value is passed through StringUtils.requireNonNull.
        doHttp(LoginServices.class).login(StringUtils.requireNonNull(hashMap.get("openid")), //openId
                StringUtils.requireNonNull(hashMap.get("unionid")), //unionId
                StringUtils.requireNonNull(hashMap.get("nickname")), //uname
                StringUtils.requireNonNull(hashMap.get("headimgurl")),  //head
                StringUtils.requireNonNull(hashMap.get("sex")),  //sex
                "YOUR_WECHAT_APP_ID")  //appid
                .compose(IoMainTransformer.create(LoginActivity.this))
                .subscribe(tokenBean -> {
                    // Same follow-up as the other two login paths: store the token, then load the
                    // user info, which closes the screen.
                    UserHelper.loginIn(tokenBean);
                    getUserInfo();
                }, throwable -> ToastUtils.showT(this, getString(R.string.authorization_failure) + throwable.getMessage()));

    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The platform argument is not checked, so QQ and Weibo results also go through wxLogin.
        // The success toast is shown right away, before the login request replies.
        wxLogin(hashMap);
        ToastUtils.showT(this, getString(R.string.authorization_success));
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The error message from the SDK is appended to the failure text.
        ToastUtils.showT(this, getString(R.string.authorization_failure) + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showT(this, getString(R.string.authorized_exit));
    }

    @Override
    protected int provideRootLayout() {
        // Layout that the base class inflates; it must contain every id that
        // LoginActivity_ViewBinding looks up.
        return R.layout.activity_login;
    }

    @Override
    protected int generateRootBackground() {
        return R.drawable.background_gradient;
    }

    @Override
    protected boolean hasStatusBar() {
        return true;
    }
}
