/*
 * Binds a first phone number, or confirms the current one before changing it. init picks the mode
 * from the stored user's mobile and requests an image verification code. OkHttp fetches that image
 * off the main thread and hands it back through EventBus to onEventMainThread. The user types the
 * image code to request an SMS code, which disables the send label and starts a 60-second
 * countdown, and then submits the number and SMS code through nextStep. The EventBus registration
 * in onCreate pairs with the unregister in onDestroy, which also cancels a running countdown.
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
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.utils.CountDownTimerUtils;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.RSAUtil;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;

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

public class BindingPhoneActivity extends BaseActivity {
    TextView tvPhone;
    EditText etPhone;
    EditText etAuth;
    TextView tvGetAuthCode;
    EditText mEtImageCode;
    ImageView mIvImageCode;
    Button mBtnNext;

    /**
     * Time in milliseconds of the last SMS request that passed validation; it starts at 0, so the
     * first request is not throttled.
     */
    private long lastRequest;
    /**
     * Created for each successful SMS request and cancelled in onDestroy.
     */
    private CountDownTimerUtils mCodeCountDownTimer;
    //控制界面
    private boolean mIsFirstBind=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registering before super.onCreate puts the subscriber in place before anything the base
        // class starts during creation.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void init() {
        // A null or empty mobile means first-bind mode: the editable number field is shown and the
        // button reads confirm. Otherwise the stored number is shown read-only and the button
        // reads next.
        String mobile = UserHelper.getUserBean().getMobile();
        if (TextUtils.isEmpty(mobile)) {
            mIsFirstBind = true;
            tvPhone.setVisibility(View.GONE);
            etPhone.setVisibility(View.VISIBLE);
            mBtnNext.setText(getString(R.string.confirm));

        } else {
            mIsFirstBind = false;
            tvPhone.setText(mobile);
            etPhone.setVisibility(View.GONE);
            mBtnNext.setText(getString(R.string.next));
        }
        getImageCode();
    }

    @Override
    protected void onDestroy() {
        // Cancelling here keeps the finish listener from updating the label after the activity is
        // gone.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 获取验证码
     **/
    private void getImageCode() {
        // The payload is the Android ID and the current time in milliseconds joined by a colon,
        // RSA-encoded and posted as the form field secretCode, so it changes with every request.
        String params = getAndroidID() + ":" + System.currentTimeMillis();
        String secretCode = RSAUtil.encodeRSA(params);
        LogUtils.d("encodeRSA===" + secretCode);

        String BASE_URL= HttpConfig.BASE_URL;
        String url = BASE_URL + "/upms/verifyCode";
        OkHttpClient client = new OkHttpClient();
        RequestBody formBody = new FormBody.Builder().add("secretCode", secretCode).build();
        Request request = new Request.Builder().post(formBody).url(url).build();
        // enqueue runs these callbacks on an OkHttp worker thread, so the decoded bitmap is posted
        // through EventBus instead of being set on the view here.
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                LogUtils.e("getImageCode exception:"
                        + Log.getStackTraceString(e));
                ToastUtils.showT(BindingPhoneActivity.this, getString(R.string.request_verification_code_error));
            }

            @Override
            public void onResponse(Call call, Response response) {
                LogUtils.d("code===" + response.code());
                Bitmap bitmap = GlideUtils.getSmallBitmap(response.body().byteStream());
                // The body is decoded before the response is closed; a null bitmap leaves the
                // image that is currently shown unchanged.
                response.close();
                if (bitmap != null) {
                    EventBus.getDefault().post(bitmap);
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the main thread, where the ImageView may be touched; any Bitmap
     * posted on the default bus reaches this method while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bitmap) {
        mIvImageCode.setImageBitmap(bitmap);
    }

    /**
     * 获取短信验证码
     **/
    private void getSmsCode() {
        // lastRequest is updated only after validation, so an attempt with missing input does not
        // block the next one.
        if (System.currentTimeMillis() - lastRequest <= 5000) return;
        String phone;
        // In first-bind mode the typed number must be non-empty and pass StringUtils.isMobile; in
        // change mode the displayed number is used without a check.
        if (mIsFirstBind) {
            phone = StringUtils.getString(etPhone);
            if (TextUtils.isEmpty(phone)) {
                ToastUtils.showT(this, getString(R.string.enter_number));
                return;
            }
            if (!StringUtils.isMobile(phone)) {
                ToastUtils.showT(this, getString(R.string.enter_correct_number));
                return;
            }
        } else {
            phone = StringUtils.getString(tvPhone);
        }
        String verifyCode = StringUtils.getString(mEtImageCode);
        if (TextUtils.isEmpty(verifyCode)) {
            ToastUtils.showT(this,getString(R.string.enter_image_code));
            return;
        }
        // Example: after a request accepted at t=10000 ms, taps are ignored up to t=15000 and
        // allowed from 15001, because the check uses <= 5000.
        lastRequest = System.currentTimeMillis();
        // Same scheme as the image request, with the phone number in front:
        // number:androidId:millis.
        String params = phone + ":" + getAndroidID() + ":" + System.currentTimeMillis();
        String secretCode = RSAUtil.encodeRSA(params);
        LogUtils.d("params===" + params);
        LogUtils.d("secretCode===" + secretCode);
        doHttp(UserServices.class)
                .newCode(phone, verifyCode, secretCode)
                .doOnSubscribe(disposable -> {
                    tvGetAuthCode.setEnabled(false);
                })
                .compose(IoMainTransformer.create(BindingPhoneActivity.this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        ToastUtils.showT(BindingPhoneActivity.this,getString(R.string.success_verification_code));
                        // 60000 ms in total with a tick every 1000 ms; each tick formats
                        // reacquire_second with millisUntilFinished.
                        mCodeCountDownTimer = new CountDownTimerUtils(60000, 1000)
                                .setOnTickListener((millisUntilFinished) -> {
                                    // unbind nulls this field, so a tick that arrives afterwards
                                    // is skipped.
                                    if (tvGetAuthCode == null) {
                                        return;
                                    }
                                    tvGetAuthCode.setText(String.format(Locale.CHINA,
                                            getString(R.string.reacquire_second), millisUntilFinished));
                                }).setOnFinishListener(() -> {
                                    tvGetAuthCode.setText(getString(R.string.resend));
                                    tvGetAuthCode.setEnabled(true);
                                    tvGetAuthCode.setClickable(true);
                                });
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(BindingPhoneActivity.this,model.getMsg());
                    }
                }, throwable -> {
                    tvGetAuthCode.setEnabled(true);
                });
    }

    /**
     * BindingPhoneActivity_ViewBinding dispatches here for the send-code label, the image and the
     * next button.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_get_auth_code:
                getSmsCode();
                break;
            case R.id.iv_image_code:
                // In first-bind mode a new image is fetched only with a valid number. In change
                // mode the number is already known, so the image is always refreshed.
                if (!mIsFirstBind || verifyPhone() != null) {
                    getImageCode();
                }
                break;
            case R.id.bt_next_step:
                nextStep();
                break;
        }
    }

    /**  手机号校验*/
    private String verifyPhone() {
        // Returns null both in change mode and when the typed number is missing or invalid (after
        // a toast), so a caller must check mIsFirstBind to tell these apart, as onViewClicked
        // does.
        if (!mIsFirstBind) {
            return null;
        }
        String phone = StringUtils.getString(etPhone);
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

    /**
     * 下一步, 换绑或绑定手机号
     **/
    private void nextStep() {
        String phone;
        if (mIsFirstBind) {
            phone = StringUtils.getString(etPhone);
        } else {
            phone = StringUtils.getString(tvPhone);
        }
        // Only the number's format is checked; the SMS code is sent as typed. Both modes call
        // bindMobil. On success first bind ends with a toast, while change mode continues to
        // ChangePhoneActivity.
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showT(this, getString(R.string.enter_correct_number));
            return;
        }
        String smsCode = StringUtils.getString(etAuth);
        doHttp(UserServices.class)
                .bindMobil(phone, smsCode)
                .compose(IoMainTransformer.create(BindingPhoneActivity.this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        if (mIsFirstBind) {
                            ToastUtils.showT(this, getString(R.string.binding_success));
                        } else {
                            startActivity(ChangePhoneActivity.class);
                        }
                    } else {
                        LogUtils.d("nextStep.....");
                        ToastUtils.showT(this, model.getMsg());
                    }
                });
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_binding_phone;
    }
}
