/*
 * Shows the personal center: profile, points, wallet, unread message count and entries that open
 * other screens. The page refreshes when it resumes while user-visible or when it becomes visible.
 * Each refresh calls changeLoginStatus, which switches the views between the logged-in and guest
 * layouts and starts that state's requests. Every request goes through doHttp and
 * IoMainTransformer tied to this fragment, and writes its result straight into the views.
 * getUserInfo also caches the profile in userBean, which several cases of onViewClicked depend on,
 * and the online-service entry checks write-storage permission before opening the customer chat.
 */
package cn.com.brarelio.ui.fragment;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.brarelio.R;
import cn.com.brarelio.api.MessageServices;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.bean.UserBean;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.manager.HttpProxyManager;
import cn.com.brarelio.ui.activity.BlacklistActivity;
import cn.com.brarelio.ui.activity.CollectionRecordActivity;
import cn.com.brarelio.ui.activity.DraftsActivity;
import cn.com.brarelio.ui.activity.BrarelioMyVideoActivity;
import cn.com.brarelio.ui.activity.MallActivity;
import cn.com.brarelio.ui.activity.MypurseActivity;
import cn.com.brarelio.ui.activity.VideoCacheActivity;
import cn.com.brarelio.ui.activity.WatchRecordActivity;
import cn.com.brarelio.ui.activity.system.AboutActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.system.MessageManagerActivity;
import cn.com.brarelio.ui.activity.system.MessageNotificationActivity;
import cn.com.brarelio.ui.activity.system.SettingActivity;
import cn.com.brarelio.ui.activity.user.IntegralActivity;
import cn.com.brarelio.ui.activity.user.MyFollowAndFansActivity;
import cn.com.brarelio.ui.activity.user.PersonAuthenticationActivity;
import cn.com.brarelio.ui.activity.user.PersonalHomepageActivity;
import cn.com.brarelio.utils.GlideUtils;
import cn.com.brarelio.utils.LogUtils;
import cn.com.brarelio.utils.StringUtils;
import cn.com.brarelio.utils.ToastUtils;
import cn.com.brarelio.utils.UserHelper;

import com.brarelio.eyes3dlibrary.activity.CalibrationV3Activity;
import com.brarelio.eyes3dlibrary.activity.PlayVideo2dActivity;
import com.brarelio.eyes3dlibrary.utils.OpenGLUtils;
import com.meiqia.meiqiasdk.activity.MQMessageFormActivity;
import com.meiqia.meiqiasdk.util.MQIntentBuilder;

public class PersonalCenterFragment extends BaseFragment {

    public static final String TAG = "PersonalCenterFragment";

    TextView tvPurse;
    TextView tvIntegral;

    /**
     * Request code that onRequestPermissionsResult matches to recognise the write-storage request
     * made by conversationWrapper.
     */
    private static final int WRITE_EXTERNAL_STORAGE_REQUEST_CODE = 1;
    TextView tvMessageNum;
    TextView tvFans;
    TextView tvFollow;
    LinearLayout rlUserInfo;
    LinearLayout rl_user_info_below;
    TextView tvLogin;
    ImageView ivHeadIcon;
    TextView tvUserName;
    TextView tvSignature;
    RelativeLayout line_purse;
    String phoneNum;


    /**
     * Last points value set by getUsreIntegral; a failed request leaves the old value in place.
     */
    private int mIntegralValue;

    private String balance;
    LinearLayout line_notic;

    /**
     * Profile from the last successful getUserInfo and null until then. While it is null, the fans
     * and follow entries do nothing, and the authentication entry does nothing for a logged-in
     * user.
     */
    private UserBean userBean;

    @Override
    protected int provideRootLayout() {
        return R.layout.fragment_personal_center;
    }

    /**
     * Carries an empty argument bundle; this fragment reads no arguments.
     */
    public static PersonalCenterFragment newInstance() {
        Bundle args = new Bundle();
        PersonalCenterFragment fragment = new PersonalCenterFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Nothing is set up here; all loading happens on resume or when the page becomes visible.
     */
    @Override
    protected void init() {
    }

    @Override
    public void onResume() {
        super.onResume();
        // Refreshes only when this fragment is the page the user sees, so a resume while it is
        // hidden starts no requests.
        if (getUserVisibleHint()) {
            changeLoginStatus(UserHelper.isLogin());
        }
    }

    @Override
    protected void onVisible() {
        super.onVisible();
        changeLoginStatus(UserHelper.isLogin());
    }

    /**
     * 改变用户登录状态，刷新相关显示
     *
     * @param isLogin 是否登录
     */
    private void changeLoginStatus(boolean isLogin) {
        // Logged-in users get four requests: profile, points, wallet and their own unread count.
        // Guests get only the system unread count.
        if (isLogin) {
            rlUserInfo.setVisibility(View.VISIBLE);
            rl_user_info_below.setVisibility(View.VISIBLE);
            attestation.setVisibility(View.VISIBLE);
            tvLogin.setVisibility(View.GONE);
            // The four requests are independent and each fills only its own views, so they may
            // finish in any order.
            getUserInfo();
            getUsreIntegral();
            getUsrewallet();
            getLoginUnReadNumber();
        } else {
            // Guests get the default head icon; the name, signature and counts are hidden rather
            // than cleared.
            GlideUtils.displayCircleImage(R.drawable.headicon_default, ivHeadIcon);
            rlUserInfo.setVisibility(View.GONE);
            rl_user_info_below.setVisibility(View.GONE);
            attestation.setVisibility(View.GONE);
            tvLogin.setVisibility(View.VISIBLE);
            getSysUnReadNumber();
        }
    }

    /**
     * 获取系统消息未读数
     */
    private void getSysUnReadNumber() {
        // Guest variant of the unread count. It calls unreadNum, while the logged-in path calls
        // countUnreadNum, and both write tvMessageNum.
        doHttp(MessageServices.class)
                .unreadNum()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.getData() != null) {
                        int unreadNum = model.getData();
                        LogUtils.test("未登录未读消息数=" + unreadNum);
                        // Zero or negative counts display as 0, so -1 shows "0". A result with no
                        // data leaves the previous text untouched.
                        if (unreadNum > 0) {
                            tvMessageNum.setText(String.valueOf(unreadNum));
                        } else {
                            tvMessageNum.setText(String.valueOf(0));
                        }
                    }
                });
    }

    /**
     * 获取用户消息未读数
     */
    private void getLoginUnReadNumber() {
        doHttp(MessageServices.class)
                .countUnreadNum()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    if (model.getData() != null) {
                        // Same display rule as the guest count.
                        int unreadNum = model.getData();
                        LogUtils.test("登录未读消息数=" + unreadNum);
                        if (unreadNum > 0) {
                            tvMessageNum.setText(String.valueOf(unreadNum));
                        } else {
                            tvMessageNum.setText(String.valueOf(0));
                        }
                    }
                });

    }

    /**
     * 获取用户信息
     */
    public void getUserInfo() {
        doHttp(UserServices.class)
                .userInfo()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // A result without data keeps the cached bean and UserHelper's.
                    if (model.getData() == null) return;
                    // Stored in the field for onViewClicked and in UserHelper, then used to fill
                    // the views.
                    userBean = model.getData();
                    initWithUserBean(userBean);
                    UserHelper.setUserBean(userBean);
                });
    }

    /**
     * 获取用户积分
     */
    private void getUsreIntegral() {
        doHttp(UserServices.class)
                .getUserIntegral()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // Updates only on a successful result with data; errors are printed instead of
                    // reaching RxJava's default error handling.
                    if (model.isSuccess() && model.getData() != null) {
                        mIntegralValue = model.getData().getIntegralValue();
                        tvIntegral.setText(String.valueOf(mIntegralValue));
                    }
                }, e -> e.printStackTrace());

    }

    /*获取用户钱包余额*/
    private void getUsrewallet() {
        doHttp(UserServices.class)
                .getAccountById()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    // The balance goes through String.valueOf, is kept in the balance field and is
                    // shown unformatted in tvPurse.
                    balance = String.valueOf(model.getData().getBalance());
                    tvPurse.setText(balance);
                    Log.e("getUsrewallet", "余额" + balance);

                });
    }


    private void initWithUserBean(UserBean userBean) {
        // A null bean leaves every view unchanged.
        if (userBean == null) {
            return;
        }
        // Auth codes other than 1, 2 and 4 leave the attestation text as it was.
        switch (userBean.getAuth()) {
            //认证状态（1未认证，2已认证，4认证中）
            case 1:
                attestation.setText("未认证");
                break;
            case 2:
                attestation.setText("已认证");
                break;
            case 4:
                attestation.setText("认证中");
                break;
            default:
                break;
        }
        tvUserName.setText(userBean.getNickname());
        GlideUtils.displayCircleImage(userBean.getAvatar(), ivHeadIcon);
        tvSignature.setText(userBean.getSignature());
        // The fans count goes through StringUtils.formatCount, while the follow count is shown as
        // a plain number.
        tvFans.setText(StringUtils.formatCount(userBean.getSpace().getFansNum()));
        tvFollow.setText(String.valueOf(userBean.getSpace().getFocusNum()));

    }

    /**
     * Auth status label; changeLoginStatus shows it for logged-in users and hides it for guests.
     */
    TextView attestation;

    /**
     * Opens the chat at once when write-storage permission is held. Otherwise it asks for the
     * permission and onRequestPermissionsResult continues.
     */
    private void conversationWrapper() {
        //查询应用的读写权限
        if (ContextCompat.checkSelfPermission(requireContext(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            //没有读写权限则进行请求
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, WRITE_EXTERNAL_STORAGE_REQUEST_CODE);
        } else {
            conversation();
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        if (requestCode == WRITE_EXTERNAL_STORAGE_REQUEST_CODE) {
            // Only the first result is checked, since a single permission was requested. On grant,
            // conversationWrapper runs again, re-checks the permission and opens the chat.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                conversationWrapper();
            } else {
                // On denial only a toast is shown and the chat is not opened.
                ToastUtils.showT(requireContext(), getString(R.string.lack_of_authority));
            }
        }
    }

    /**
     * Opens the customer-service message form directly, with no permission check.
     */
    public void leaveMessageForm(View view) {
        Intent intent = new Intent(requireContext(), MQMessageFormActivity.class);
        startActivity(intent);
    }

    private void conversation() {
        // MQIntentBuilder builds the intent for the customer-service chat screen.
        Intent intent = new MQIntentBuilder(requireContext()).build();
        startActivity(intent);
    }


    /**
     * Calibration tutorial video address. The host comes from the brarelio.media_host system
     * property, or a fixed default when it is unset, and a fixed path follows it.
     */
    private String calibrateUrl=System.getProperty("brarelio.media_host", "http://media-cdn.example") + "/CalibrationVideo/Calibration.mp4";

    /**
     * Click dispatcher for the page's entries, keyed by view id. Entries behind login either call
     * startActivityNeedLogin or check UserHelper.isLogin themselves and send guests to
     * LoginActivity.
     */
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.ll_calibration_3d:// 3D校准开始
                //这两种机型不进行校准
                if (OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_POWER_5S || OpenGLUtils.getPhoneType() == OpenGLUtils.PHONE_TYPE_POWER_5G) {
                    // The two excluded phone types return before the click is logged.
                    return;
                }
                // Other phones open calibration only when isSuitablePhoneByBrareLio allows it; the
                // click is logged either way.
                if (OpenGLUtils.isSuitablePhoneByBrareLio() ) {
                    startActivity(new Intent(getContext(), CalibrationV3Activity.class));
                }
                Log.e("clickjiaozhun: ", "点击校准反应" );
                break;
            case R.id.ll_calibration_tutorial: // 校准教程开始
                Intent intent = new Intent(getContext(), PlayVideo2dActivity.class);
                // The video plays from the address the HTTP proxy returns for calibrateUrl, not
                // from calibrateUrl itself.
                String proxyUrl = HttpProxyManager.getProxy(getContext()).getProxyUrl(calibrateUrl);
                intent.putExtra("urlOrPath", proxyUrl);
                intent.putExtra("playName", getString(R.string.instructions));
                startActivity(intent);
                break;
            case R.id.rl_collection_record:
                startActivityNeedLogin(CollectionRecordActivity.class);
                break;
            case R.id.rl_watch_record:
                startActivityNeedLogin(WatchRecordActivity.class);
                break;
            case R.id.rl_drafts:
                startActivityNeedLogin(DraftsActivity.class);
                break;
            case R.id.rl_video_cache:
                startActivityNeedLogin(VideoCacheActivity.class);
                break;
            case R.id.rl_blacklist:
                startActivityNeedLogin(BlacklistActivity.class);
                break;
            case R.id.rl_message_notification:
                startActivityNeedLogin(MessageNotificationActivity.class);
                break;
            case R.id.rl_unbounded_mall:
                // The mall opens for guests and logged-in users alike.
                startActivity(MallActivity.class);
                break;
            // In the condition below, && binds tighter than ||. Guests always reach
            // startActivityNeedLogin. A logged-in user goes on only when userBean is loaded with
            // auth 1 (not yet verified), so verified, pending or not-yet-loaded users get no
            // response.
            case R.id.rl_authentication:
                //未认证时才进入认证页面
                if (!UserHelper.isLogin() || userBean != null && userBean.getAuth() == 1) {
                    startActivityNeedLogin(PersonAuthenticationActivity.class);
                }
                break;
            case R.id.rl_2Dto3D_record:
                //进入3d记录页面
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(BrarelioMyVideoActivity.class);
                }

                break;
            case R.id.rl_online_service:
                /*联系在线客服*/
                conversationWrapper();
                break;
            case R.id.tv_login:
                startActivity(LoginActivity.class);
                break;
            case R.id.line_notic:
                startActivity(MessageManagerActivity.class);
                break;
            case R.id.rl_about:
                startActivity(AboutActivity.class);
                break;
            case R.id.layout_fans:
                // Both the fans and follow cases need userBean for the nickname. The user id comes
                // from UserHelper's bean, which getUserInfo sets together with the field.
                if (userBean == null) break;
                startActivity(MyFollowAndFansActivity.class, new Intent()
                        .putExtra("userId", UserHelper.getUserBean().getSpace().getId())
                        .putExtra("userName", userBean.getNickname())
                        .putExtra("pageType", MyFollowAndFansActivity.TYPE_FAN));
                break;
            case R.id.layout_follow:
                if (userBean == null) break;
                startActivity(MyFollowAndFansActivity.class, new Intent()
                        .putExtra("userId", UserHelper.getUserBean().getSpace().getId())
                        .putExtra("userName", userBean.getNickname())
                        .putExtra("pageType", MyFollowAndFansActivity.TYPE_FOLLOW));
                break;
            case R.id.iv_setting:
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(SettingActivity.class);
                }
                break;
            case R.id.rl_user_info:
            case R.id.rl_user_info_below:
                // Guests tapping the info rows get no response, while a tap on the head icon sends
                // them to login.
                if (UserHelper.isLogin()) {
                    startActivity(PersonalHomepageActivity.class,
                            new Intent().putExtra("uid", UserHelper.getUserBean().getSpace().getId()));
                }
                break;
            case R.id.iv_head_icon:
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    startActivity(PersonalHomepageActivity.class,
                            new Intent().putExtra("uid", UserHelper.getUserBean().getSpace().getId()));
                    Log.e("onViewClicked111","跳转");
                }
                break;
            case R.id.layout_user:
                // Only guests are acted on; for a logged-in user this case does nothing.
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                }
                break;
            case R.id.line_purse:
                if (!UserHelper.isLogin()) {
                    startActivity(LoginActivity.class);
                } else {
                    // The wallet screen is always opened from here with isFromWithdraw set to
                    // false.
                    startActivity(new Intent(getContext(), MypurseActivity.class).putExtra("isFromWithdraw", false));
                }
                break;
            case R.id.layout_integral:
                startActivityNeedLogin(IntegralActivity.class);
                break;
            default:
        }

    }
}
