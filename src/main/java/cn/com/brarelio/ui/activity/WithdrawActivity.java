/*
 * Lets the user withdraw an amount from the balance passed in as the "balance" extra, paid out
 * through a bound WeChat account. init loads the binding status from the server and attaches a
 * watcher that corrects the typed amount as it changes. Tapping the bind row starts WeChat
 * authorization when the account is not yet bound. The listener callbacks then send the openid,
 * unionid and nickname to the server and mark the account as bound. Tapping submit checks the
 * amount, sends the withdrawal, disables submit and starts a Handler countdown that enables submit
 * again.
 */
package cn.com.brarelio.ui.activity;

import android.content.Intent;
import android.graphics.Color;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ThirdPartyUtil;
import cn.com.brarelio.utils.ToastUtils;
import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.wechat.friends.Wechat;

import java.util.HashMap;
import java.util.Map;

public class WithdrawActivity extends BaseActivity implements PlatformActionListener {
    EditText et_withdraw;
    TextView over_money;
    RelativeLayout rele_bind;
    TextView WXnickname;
    ImageView to_bindwechat;
    TextView submit;
    TextView mTvWithdrawalAmount;
    TextView mTvBindWechat;


    private String balance;
    /**
     * This starts as true. Until the server's reply reaches setbindwechat, a tap on the bind row
     * shows the bound toast and submit passes the binding check.
     */
    private boolean isbindwechat = true;
    private String nkname = null;
    private String bind_openID = null;
    private String  bind_unionid = null;

    @Override
    protected void initializationData(Intent intent) {
        balance = intent.getStringExtra("balance");

        super.initializationData(intent);
    }


    @Override
    protected int provideRootLayout() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void init() {
        setTitle(getString(R.string.withdraw));
        setTextColor();
        over_money.setText(balance);
        // The keyboard allows digits and one decimal point. The watcher below adds the finer
        // rules.
        et_withdraw.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);//设置内容只能输入数字，并且可以输入小数点。

        getUserBindChanne();
        et_withdraw.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {//校正输入的金额格式
                // Each setText below fires this watcher again for the new text. That later pass is
                // what finishes some corrections. For example, "0.005" is cut to "0.00", and the
                // check on length 4 in the same pass turns it into "0.01".
                if (!TextUtils.isEmpty(s.toString())) {
                    if (s.toString().startsWith(".")){  //以小数点开头时改为最小值
                        Toast.makeText(WithdrawActivity.this,"最小为0.01",Toast.LENGTH_SHORT).show();
                        et_withdraw.setText("0.01");
                        et_withdraw.setSelection(et_withdraw.getText() //把光标放在EditText最后
                                .toString().trim().length());
                    }


                    if (s.toString().contains(".")) {  //小数点后最多保留两位
                        // This counts the digits after the point. For "1.234", 5 - 1 - 1 = 3 is
                        // greater than 2, so the text is cut to index of "." plus 3, giving
                        // "1.23".
                        if (s.length() - 1 - s.toString().indexOf(".") > 2) {
                            s = s.toString().subSequence(0,
                                    s.toString().indexOf(".") + 3);
                            et_withdraw.setText(s);
                            et_withdraw.setSelection(s.length());
                        }
                    }
                    if (s.toString().startsWith("0")  //如果0开头则后面必须跟小数点，
                            && s.toString().trim().length() > 1) {
                        // A leading 0 followed by a digit is cut back to "0". For example, "05"
                        // becomes "0".
                        if (!s.toString().substring(1, 2).equals(".")) {
                            et_withdraw.setText(s.subSequence(0, 1));
                            et_withdraw.setSelection(1);
                            return;
                        }else if(s.toString().length()==4) {//两位小数都为0时改为最小值
                                if(Double.valueOf(s.toString())<0.01){
                                    Toast.makeText(WithdrawActivity.this,"最小为0.01",Toast.LENGTH_SHORT).show();
                                    et_withdraw.setText("0.01");
                                    et_withdraw.setSelection(et_withdraw.getText() //把光标放在EditText最后
                                            .toString().trim().length());
                                }
                            }

                        }
                    }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


    }

    private void setTextColor() {
        // Characters from 0 to 1 are colored orange and characters from 1 to length - 1 gray. The
        // final character gets neither span. For example, a three-character text gets one orange
        // character and one gray character.
        SpannableString ss = new SpannableString(mTvWithdrawalAmount.getText());
        //设置字体颜色
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4600")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 1, ss.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvWithdrawalAmount.setText(ss);

        SpannableString ss2 = new SpannableString(mTvBindWechat.getText());
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4600")), 0, 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        ss2.setSpan(new ForegroundColorSpan(Color.parseColor("#333333")), 1, ss2.length() - 1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        mTvBindWechat.setText(ss2);
    }

    /**
     * 获取用户提现渠道的绑定信息
     */
    public void getUserBindChanne() {
        // The result only changes the screen when the reply succeeds and carries data. Otherwise
        // the current binding state stays.
        doHttp(UserServices.class)
                .getUserDrawChanne()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.isSuccess() && model.getData() != null) {
                        setbindwechat(model.getData());
                    }

                });
    }
    //设置微信绑定状态
    private void setbindwechat(Object data) {
        // The data must be a map whose "status" is a Boolean. The primitive cast throws if it is
        // missing. A null "nickName" is shown as an empty string.
        Map<String, Object> objectMap = (Map<String, Object>) data;
        isbindwechat = (boolean) objectMap.get("status");
        nkname = (String) objectMap.get("nickName");
        if (isbindwechat) {
            WXnickname.setText(nkname==null ? "" : nkname);
        } else WXnickname.setText(R.string.bindWX_for_withdrawal);
        Log.e("getUserBindChanne11", "是否绑定微信" + data.toString());
    }

    /**
     * Reset to 3 before each countdown. The runnable lowers it once per delayMillis.
     */
    private int count =3;
    private long delayMillis = 1000;

    private Handler handler = new Handler();
    private Runnable runnable = new Runnable() {

        @Override
        public void run() {
            // With count = 3 and a delay of 1000 ms, the runnable runs after 1 s (2 left,
            // reposts), after 2 s (1 left, reposts) and after 3 s (0 left). At that point submit
            // is enabled again, about three seconds after the tap.
            count--;
            //count 为提交按钮重新可用前等待的秒数
            if (count>0) {
                Log.e("handleMessage:runnable ", count + "");
                handler.postDelayed(this, delayMillis);   // 循环调用
            }else submit.setEnabled(true);
            Log.e("runcount","--"+count);

        }
    };


    @Override
    protected void onDestroy() {
        if (handler != null) {
            // Removing the runnable stops a pending tick from touching submit after the activity
            // is gone.
            handler.removeCallbacks(runnable);
        }
        super.onDestroy();
    }

    public void onViewClicked(View view) {
        int id = view.getId();
        if (id == R.id.rele_bind) {
            Log.e("onViewClicked1","--绑定微信"+isbindwechat);
            if (isbindwechat) {
                Toast.makeText(this, R.string.bindWX_success, Toast.LENGTH_SHORT).show();
            } else ThirdPartyUtil.authorize(Wechat.NAME, false, this);
        } else if (id == R.id.submit) {
            Log.e("onViewClicked1","--点击提现"+isbindwechat);
            if (StringUtils.getString(et_withdraw).isEmpty()) {
                Toast.makeText(this, R.string.please_fill_withdrawal, Toast.LENGTH_SHORT).show();
            } else {
                // The checks run in order: empty input, then binding, then the two equalBigDecimal
                // comparisons against 1.00 and the balance. Only input that passes all of them is
                // sent.
                double input_withdraw = Double.parseDouble(StringUtils.getString(et_withdraw));
                if (!isbindwechat) {
                    Toast.makeText(this, R.string.bindWX_for_withdrawal, Toast.LENGTH_SHORT).show();
                }else if (equalBigDecimal(input_withdraw, 1.00)) {
                    Toast.makeText(this, R.string.withdrawal_cannot_less_1yuan, Toast.LENGTH_SHORT).show();
                } else if (equalBigDecimal(Double.parseDouble(balance), input_withdraw)) {
                    Toast.makeText(this, R.string.withdrawal_cannot_more_balance, Toast.LENGTH_SHORT).show();
                }else{
                    userDrawForWx(StringUtils.getString(et_withdraw));
                    // Submit stays disabled during the countdown, so a second tap cannot send
                    // another request right away.
                    submit.setEnabled(false);
                    count = 3;
                    handler.postDelayed(runnable,delayMillis);
                }

            }
        }
    }

    @Override
    protected void onResume() {
        super.onResume();//返回页面时刷新绑定状态
        // The binding state is fetched again whenever the screen comes back, for example after
        // WeChat authorization.
        getUserBindChanne();
    }

    private void userDrawForWx(String drawAmount) {
        doHttp(UserServices.class)
                .userDrawForWx(drawAmount)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                 // Success and failure differ only in the toast. Both open MypurseActivity with
                 // isFromWithdraw set to true and close this screen.
                 boolean result = model.getData();
                    if(result) {
                        Toast.makeText(this, R.string.withdrawal_success, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WithdrawActivity.this,MypurseActivity.class).putExtra("isFromWithdraw",true));
                        finish();
                    }else{
                        Toast.makeText(this, R.string.withdrawal_failed, Toast.LENGTH_SHORT).show();
                        startActivity(new Intent(WithdrawActivity.this,MypurseActivity.class).putExtra("isFromWithdraw",true));
                        finish();
                    }
                });
    }

    private void getWxUserOpenId() {
        doHttp(UserServices.class)
                .getWxUserOpenId("", bind_openID, bind_unionid,nkname)
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {

                            // Only a true reply marks the account as bound and shows the nickname.
                            // A false reply leaves the screen as it was.
                            if ((boolean) model.getData()) {
                                isbindwechat = true;
                                WXnickname.setText(nkname==null ? "" : nkname);

                                ToastUtils.showT(this, getString(R.string.authorization_success));
                            }
                        }
                );
    }

    @Override
    public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
        // The authorization result map supplies the values the server request needs, and
        // StringUtils.requireNonNull turns each entry into a String.
        bind_openID = StringUtils.requireNonNull(hashMap.get("openid"));
        nkname = StringUtils.requireNonNull(hashMap.get("nickname"));
        bind_unionid = StringUtils.requireNonNull(hashMap.get("unionid"));
        getWxUserOpenId();
    }

    @Override
    public void onError(Platform platform, int i, Throwable throwable) {
        // The error message is appended to the failure text in the toast.
        ToastUtils.showT(this, getString(R.string.authorization_failure) + throwable.getMessage());
    }

    @Override
    public void onCancel(Platform platform, int i) {
        ToastUtils.showT(this, getString(R.string.authorized_exit));
    }
}
