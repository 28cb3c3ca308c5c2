/*
 * Settings screen whose rows open account, security, cache, about, feedback, terms and privacy
 * pages, open the store listing for rating, and log the user out. onViewClicked dispatches each
 * row by view id. init hides the logout button for users who are not logged in and reads the push
 * device id. The logout branch later sends that id to the server to unbind push before clearing
 * the login state locally.
 */
package cn.com.brarelio.ui.activity.system;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.Toast;

import cn.com.brarelio.R;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.PrivacyActivity;
import cn.com.brarelio.ui.activity.TermsActivity;
import cn.com.brarelio.ui.activity.user.AccountInfoActivity;
import cn.com.brarelio.ui.fragment.HomePageFragment;
import cn.com.brarelio.utils.UserHelper;

import com.alibaba.sdk.android.push.noonesdk.PushServiceFactory;

/**
 * 设置
 */
public class SettingActivity extends BaseActivity {

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_setting;
    }

    Button login_out;

    /**
     * Stays null until init reads the device id; logout sends whatever value this holds.
     */
    private String pushServiceID = null;

    @Override
    protected void init() {
        addDivider();
        setTitle(getString(R.string.setting));
        // The logout button is hidden rather than disabled, so a logged-out user cannot reach the
        // unbind call.
        if (!UserHelper.isLogin()) {
            login_out.setVisibility(View.GONE);
        }

        // The push service is initialised here, before the device id is read from it.
        PushServiceFactory.init(getApplicationContext());
        pushServiceID = PushServiceFactory.getCloudPushService().getDeviceId();

    }

    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.rl_account_information:
                // These two rows open through startActivityNeedLogin, while the other rows use
                // plain startActivity.
                startActivityNeedLogin(AccountInfoActivity.class);
                break;
            case R.id.rl_account_security:
                startActivityNeedLogin(AccountSecurityActivity.class);
                break;
            case R.id.rl_clear_cache:
                startActivity(ClearCacheActivity.class);
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.rl_feedback:
                startActivity(FeedBackActivity.class);
                break;
            case R.id.rl_Terms:
                // 服务条款
                startActivity(new Intent(this, TermsActivity.class));

                break;
            case R.id.rl_Privacy:
                // 隐私政策
                startActivity(new Intent(this, PrivacyActivity.class));

                break;
            case R.id.rl_score:
                // The market scheme asks an installed store app to open this app's own listing,
                // found by its package name.
                Uri uri = Uri.parse("market://details?id=" + getPackageName());
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                    Toast.makeText(this, getString(R.string.no_app_market), Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.bt_login_out:
                // Local logout and the move to MainActivity happen only when the server confirms
                // the push unbinding with true. A false result leaves the user logged in.
                doHttp(UserServices.class).unbindAliPush(pushServiceID)
                        .compose(IoMainTransformer.create())
                        .subscribe(booleanApiModel -> {

                            if (booleanApiModel.getData()) {
                                Log.e("bindAliPushDviceId111", "阿里云解除绑定成功");
                                UserHelper.logout();
                                HomePageFragment fragment1 = new HomePageFragment();
                                Bundle bundle = new Bundle();
                                bundle.putBoolean("outlogin", true);
                                fragment1.setArguments(bundle);
                                startActivity(MainActivity.class);
                            }

                        });


                break;
            default:
                break;
        }
    }
}
