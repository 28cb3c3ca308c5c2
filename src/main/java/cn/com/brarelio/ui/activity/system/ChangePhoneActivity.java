/*
 * Rebinds the user's mobile number in three steps: load a captcha image, request an SMS code, then
 * submit the new number with that code. The captcha is fetched with a direct OkHttp POST, decoded
 * on OkHttp's background thread and handed to the UI thread by posting the Bitmap on the default
 * EventBus to onEventMainThread. The SMS request and the final bind go through doHttp and
 * IoMainTransformer instead. The lastRequest timestamp throttles SMS requests, and
 * mCodeCountDownTimer drives the 60-second resend label until it finishes or the activity is
 * destroyed.
 */
package cn.com.brarelio.ui.activity.system;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.HttpConfig;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.MainActivity;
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
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ChangePhoneActivity extends BaseActivity {

    @BindView(R.id.tv_phone)
    EditText tvPhone;
    @BindView(R.id.et_auth)
    EditText etAuth;
    @BindView(R.id.tv_get_auth_code)
    TextView tvGetAuthCode;
    @BindView(R.id.et_image_code)
    EditText mEtImageCode;
    @BindView(R.id.iv_image_code)
    ImageView mIvImageCode;
    private CountDownTimerUtils mCodeCountDownTimer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The subscription must exist before getImageCode can post a Bitmap, because EventBus does
        // not deliver an event to an object that registers after it was posted.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_change_phone;
    }

    @Override
    protected void init() {
        setTitle("更换手机");
        getImageCode();
    }


    /**
     * 获取图形验证码
     */
    private void getImageCode() {
        // The token has the form "<androidId>:<millis>". It is RSA-encoded and sent as the form
        // field secretCode, so each request carries a fresh timestamp.
        String message = getAndroidID() + ":" + System.currentTimeMillis();
        String encodeRSA = RSAUtil.encodeRSA(message);
        LogUtils.d("encodeRSA===" + encodeRSA);

        String url = HttpConfig.BASE_URL + "/upms/verifyCode";

        // A new client is built for each refresh, and doHttp is not used here, because the body is
        // a raw image stream and not a parsed API model. enqueue runs the callbacks on an OkHttp
        // worker thread.
        OkHttpClient mOkHttpClient = new OkHttpClient();

        FormBody.Builder builder = new FormBody.Builder()
                .add("secretCode", encodeRSA);

        FormBody formBody = builder.build();
        Request request = new Request.Builder()
                .post(formBody)
                .url(url)
                .build();

        Call call = mOkHttpClient.newCall(request);
        call.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtils.e("getImageCode exception:" + Log.getStackTraceString(e));
                ToastUtils.showT(ChangePhoneActivity.this, getString(R.string.request_verification_code_error));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                LogUtils.d("code===" + response.code());
                // The body stream is decoded first and the response is closed only afterwards. A
                // null bitmap is dropped, so the previous captcha stays on screen.
                final Bitmap bm = GlideUtils.getSmallBitmap(response.body().byteStream());
                response.close();
                if (bm != null) {
                    EventBus.getDefault().post(bm);
                }
            }
        });
    }

    /**
     * ThreadMode.MAIN delivers on the UI thread, which setImageBitmap needs. Any Bitmap posted on
     * the default bus reaches this method while the activity is registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(Bitmap bm) {
        mIvImageCode.setImageBitmap(bm);
    }

    /**
     * Taps within 5000 ms of the last accepted one are ignored. lastRequest is updated only after
     * the phone and image code are validated, so a rejected attempt does not block a retry.
     */
    private void getSmsCode() {
        long timeCurr = System.currentTimeMillis();
        // lastRequest starts at 0, so the first tap passes. If the last accepted tap was at 10000,
        // a tap at 14000 is dropped (difference 4000) and one at 15001 proceeds.
        if ((timeCurr - lastRequest) <= 5000) {
            return;
        }

        String phone = verifyPhone();
        if (phone == null) return;

        // 图形码
        String imageCode = StringUtils.getString(mEtImageCode);
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtils.showT(ChangePhoneActivity.this, getString(R.string.enter_image_code));
            return;
        }
        lastRequest = timeCurr;

        // The token has the form "phone:androidId:millis". The clock is read again here, so the
        // time may differ slightly from timeCurr.
        String message = phone + ":" + getAndroidID() + ":" + System.currentTimeMillis();
        String secretCode = RSAUtil.encodeRSA(message);
        LogUtils.d("params===" + message);
        LogUtils.d("secretCode===" + secretCode);

        // The button is disabled as soon as the request is subscribed. A non-success reply or an
        // error re-enables it, while success leaves it disabled until the countdown's finish
        // listener turns it back on.
        doHttp(UserServices.class)
                .newCode(phone, imageCode, secretCode)
                .doOnSubscribe(disposable -> tvGetAuthCode.setEnabled(false))
                .compose(IoMainTransformer.create(ChangePhoneActivity.this))
                .subscribe(apiModel -> {
                    if (apiModel.isSuccess()) {
                        ToastUtils.showT(ChangePhoneActivity.this, getString(R.string.success_verification_code));
                        // The timer runs 60 000 ms in 1000 ms ticks. Each tick formats
                        // millisUntilFinished, unchanged, into the reacquire string, and the null
                        // check covers the field being cleared when the view binding is unbound.
                        mCodeCountDownTimer = new CountDownTimerUtils(60 * 1000, 1000)
                                .setOnTickListener(millisUntilFinished -> {
                                    if (tvGetAuthCode != null)
                                        tvGetAuthCode.setText(String.format(Locale.CHINA, getString(R.string.reacquire_second), millisUntilFinished));
                                })
                                .setOnFinishListener(() -> {
                                    tvGetAuthCode.setText(getString(R.string.resend));
                                    tvGetAuthCode.setEnabled(true);
                                    tvGetAuthCode.setClickable(true);
                                });
                        mCodeCountDownTimer.start();
                    } else {
                        tvGetAuthCode.setEnabled(true);
                        ToastUtils.showT(ChangePhoneActivity.this, apiModel.getMsg());
                    }
                }, throwable -> tvGetAuthCode.setEnabled(true));
    }

    @Override
    protected void onDestroy() {
        // Cancelling stops the tick and finish listeners from touching views after destroy.
        // Unregistering stops late captcha bitmaps from reaching this activity.
        if (mCodeCountDownTimer != null) {
            mCodeCountDownTimer.cancel();
            mCodeCountDownTimer = null;
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();

    }

    private void nextStep() {
        // The phone and SMS code are sent without calling verifyPhone. Only a success reply is
        // acted on: the session is logged out and MainActivity is started.
        doHttp(UserServices.class)
                .bindMobil(StringUtils.getString(tvPhone),
                        StringUtils.getString(etAuth))
                .compose(IoMainTransformer.create(ChangePhoneActivity.this))
                .subscribe(model -> {
                    if (model.isSuccess()) {
                        UserHelper.logout();
                        startActivity(MainActivity.class);
                    }
                });
    }


    /**
     * Returns the entered number, or null after showing a toast. The empty check runs before the
     * format check, so an empty field gets the "enter number" message and not the "correct number"
     * one.
     */
    private String verifyPhone() {
        String phone = StringUtils.getString(tvPhone);
        if (TextUtils.isEmpty(phone)) {
            ToastUtils.showT(ChangePhoneActivity.this, getString(R.string.enter_number));
            return null;
        }
        if (!StringUtils.isMobile(phone)) {
            ToastUtils.showT(ChangePhoneActivity.this, getString(R.string.enter_correct_number));
            return null;
        }
        return phone;
    }

    /**
     * Time in milliseconds of the last SMS request that passed validation, read and written only
     * by getSmsCode.
     */
    private long lastRequest;

    @OnClick({R.id.tv_get_auth_code, R.id.bt_next_step, R.id.iv_image_code})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // Refreshing the captcha by tapping requires a valid phone number first, while the
            // initial load in init runs without that check.
            case R.id.iv_image_code:
                if (verifyPhone() != null) {
                    getImageCode();
                }
                break;
            // Tapping tvGetAuthCode is what requests the SMS code.
            case R.id.tv_get_auth_code:
                getSmsCode();
                break;
            case R.id.bt_next_step:
                nextStep();
                break;
        }
    }
}
