/*
 * Runs the password reset flow for a phone account: it fetches an image captcha, requests an SMS
 * code once the phone and image code check out, then submits phone, SMS code and the AES-encrypted
 * new password. The image is fetched with a plain OkHttp POST, and its callback hands the decoded
 * Bitmap to onEventMainThread through EventBus. For that reason the bus registration spans
 * onCreate to onDestroy. All three clickable views reach onViewClicked through the generated
 * binding. A 60-second CountDownTimerUtils keeps the SMS button in its countdown state after a
 * successful send.
 */
package cn.com.brarelio.ui.activity.system;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.HttpConfig;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.http.ProgressTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.AESUtils;
import cn.com.brarelio.utils.CountDownTimerUtils;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.RSAUtil;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.ui.UIUtils;
import cn.com.brarelio.widget.ClearEditText;

import com.jakewharton.rxbinding2.widget.RxTextView;

import io.reactivex.Observable;

import java.io.IOException;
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

public class ForgetPasswordActivity extends BaseActivity {
    ClearEditText etAccount;
    EditText etAuth;
    TextView tvGetAuthCode;
    EditText etPassword;
    Button btRegister;
    EditText mEtImageCode;
    ImageView mIvImageCode;

    private CountDownTimerUtils mCodeCountDownTimer;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate means the subscriber is already in place before
        // anything the base class runs during creation.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_forget_password;
    }

    @Override
    protected void init() {

        setToolBarWhiteTheme();
        // combineLatest emits only after all three sources have emitted, and
        // RxTextView.textChanges emits the current text on subscribe, so the button state is set
        // at once; e.g. account and password filled but code empty gives false and disables it.
        Observable.combineLatest(RxTextView.textChanges(etAccount),
                RxTextView.textChanges(etPassword),
                RxTextView.textChanges(etAuth), (n, p, a) -> !StringUtils.isEmpty(n) && !StringUtils.isEmpty(p) && !StringUtils.isEmpty(a))
                .compose(this.bindToLifecycle())
                .subscribe(bool -> btRegister.setEnabled(bool));


        // The "title" extra is optional; without it the layout's default title stays.
        String title = getIntent().getStringExtra("title");
        if (title != null) {
            setTitle(title);
        }

        getImageCode();
    }


    @Override
    protected int generateRootBackground() {
        return R.drawable.background_gradient;
    }


    @Override
    protected void onDestroy() {
        // Cancelling stops further tick callbacks from touching the view after the activity is
        // gone.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }

        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * Starts at 0, so the first throttle check in getSmsCode always passes because the current
     * time minus 0 far exceeds 5000.
     */
    private long lastRequest;

    /**
     * On any encryption exception the stack trace is printed and an empty string is returned
     * instead of throwing.
     */
    private String getPass() {
        try {
            return AESUtils.getInstance().encrypt(StringUtils.getString(etPassword));
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    private void setPassword() {
        doHttp(UserServices.class)
                .forgetPass(StringUtils.getString(etAccount), StringUtils.getString(etAuth), getPass())
                .compose(IoMainTransformer.create(this))
                .compose(ProgressTransformer.create(this))
                .subscribe(apiModel -> {
                    // Success needs both the API flag and a true data payload; any other
                    // combination shows the server message and keeps the screen open.
                    if (apiModel.isSuccess() && apiModel.getData()) {
                        ToastUtils.showT(this, getString(R.string.successfully_modified));
                        finish();
                    } else {
                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                });
    }


    private void getSmsCode() {
        // Throttle repeated requests within 5 seconds
        if (System.currentTimeMillis() - lastRequest <= 5000) {
            return;
        }
        String phone = verifyPhone();
        if (phone == null) {
            return;
        }
        String imageCode = StringUtils.getString(mEtImageCode);
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtils.showT(this, getString(R.string.enter_image_code));
            return;
        }
        // The stamp is set only after the phone and image-code checks pass, so a rejected attempt
        // does not block retries.
        lastRequest = System.currentTimeMillis();


        // The plaintext joins phone, device id and current millis with colons before RSA encoding,
        // giving a form like phone:id:millis.
        String params = phone + ":" + getAndroidID() + ":" + System.currentTimeMillis();
        String secretCode = RSAUtil.encodeRSA(params);
        // The button is disabled on subscribe and re-enabled only by a failed response, an error,
        // or the timer finishing, so a successful send leaves it disabled for the countdown.
        doHttp(UserServices.class)
                .newCode(phone, imageCode, secretCode)
                .doOnSubscribe(disposable -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(this, getString(R.string.success_verification_code));

                        // 60,000 ms total with 1,000 ms ticks gives about sixty updates; the tick
                        // value is formatted into the resend text with a fixed Chinese locale.
                        mCodeCountDownTimer = new CountDownTimerUtils(60_000, 1000).setOnTickListener(l -> {
                            if (tvGetAuthCode != null) {
                                tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), l));
                            }
                        }).setOnFinishListener(() -> {
                            // Unlike the tick listener, this listener does not check tvGetAuthCode
                            // for null.
                            tvGetAuthCode.setText(getString(R.string.resend));
                            tvGetAuthCode.setEnabled(true);
                            tvGetAuthCode.setClickable(true);
                        });
                        mCodeCountDownTimer.start();

                    } else {
                        tvGetAuthCode.setEnabled(true);

                        ToastUtils.showT(this, apiModel.getMsg());
                    }
                }, throwable -> {
                    tvGetAuthCode.setEnabled(true);
                });


    }


    /**
     * Returns the phone text, or null after showing a toast when it is empty or fails
     * StringUtils.isMobile; callers stop on null.
     */
    private String verifyPhone() {
        String myPhone = StringUtils.getString(etAccount);
        if (TextUtils.isEmpty(myPhone)) {
            ToastUtils.showT(this, getString(R.string.enter_number));
            return null;
        }
        if (!StringUtils.isMobile(myPhone)) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return null;
        }
        return myPhone;
    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            // A valid phone is required before the captcha refreshes, though the returned number
            // itself is not used.
            case R.id.iv_image_code:
                String phone = verifyPhone();
                if (phone == null) return;
                getImageCode();
                break;
            case R.id.tv_get_auth_code:

                UIUtils.hideSoftKeyboard(this, etPassword);
                // getSmsCode repeats this phone check through verifyPhone and also applies the
                // 5-second throttle and the image-code check.
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    return;
                }
                getSmsCode();
                break;
            case R.id.bt_register:
                UIUtils.hideSoftKeyboard(this, etPassword);
                // Checks run in order (phone, SMS code, empty password, password rule), and only
                // the first failure's toast is shown.
                if (!StringUtils.isMobile(StringUtils.getString(etAccount))) {
                    ToastUtils.showT(this, getString(R.string.enter_correct_number));
                    return;
                }
                if (StringUtils.getString(etAuth).isEmpty()) {
                    ToastUtils.showT(this, getString(R.string.enter_phone_code));
                    return;
                }
                if (StringUtils.getString(etPassword).isEmpty()) {
                    ToastUtils.showT(this, getString(R.string.ente_new_password));
                    return;
                }
                if (!StringUtils.isPwd(StringUtils.getString(etPassword))) {
                    ToastUtils.showT(this, getString(R.string.password_rule));
                    return;
                }
                setPassword();
                break;
        }
    }


    private void getImageCode() {

        // The plaintext joins the device id and current millis with a colon, like the SMS request
        // minus the phone.
        String params = getAndroidID() + ":" + System.currentTimeMillis();
        String encodeRSA = RSAUtil.encodeRSA(params);


        String url = HttpConfig.BASE_URL + "/upms/verifyCode";
        // A new client is built on each refresh, and the call runs asynchronously, so both
        // callbacks run off the main thread.
        OkHttpClient mOkHttpClient = new OkHttpClient();
        RequestBody requestBody = new FormBody.Builder().add("secretCode", encodeRSA).build();
        Request request = new Request.Builder().post(requestBody).url(url).build();
        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("getImageCode exception:" + Log.getStackTraceString(e));

                ToastUtils.showT(ForgetPasswordActivity.this, getString(R.string.request_verification_code_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                // The status code is only logged; any body, error or not, goes to the bitmap
                // decoder.
                LogUtils.d("code===" + response.code());
                Bitmap smallBitmap = GlideUtils.getSmallBitmap(response.body().byteStream());
                // The response is closed after decoding so its body stream is released.
                response.close();
                // A null bitmap means decoding failed, and the old image stays in place.
                if (smallBitmap != null) {
                    // Deliver the image to the main thread via EventBus
                    EventBus.getDefault().post(smallBitmap);
                }


            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        mIvImageCode.setImageBitmap(bitmap);
    }
}
