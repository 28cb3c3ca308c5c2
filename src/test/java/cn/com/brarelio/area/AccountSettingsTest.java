/*
 * Walks the account settings screens as a signed-in user against a local test backend: account
 * security, binding and changing the phone, changing the password, social-account and email
 * binding, nickname and avatar editing, and personal and company verification. Each test types and
 * taps with helpers shared from AccountSignInTest, then checks the toast shown and the user or
 * auth rows the backend stored. Screens started for a result are answered by hand: pick returns a
 * picture path to the opener, and the nickname test passes the editor's result code back itself.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;

import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.api.LoginServices;
import cn.com.brarelio.api.UserServices;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.http.RetrofitUtils;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.system.AccountSecurityActivity;
import cn.com.brarelio.ui.activity.system.BindingEmailActivity;
import cn.com.brarelio.ui.activity.system.BindingPhoneActivity;
import cn.com.brarelio.ui.activity.system.ChangePhoneActivity;
import cn.com.brarelio.ui.activity.system.ModifyPasswordActivity;
import cn.com.brarelio.ui.activity.system.SettingActivity;
import cn.com.brarelio.ui.activity.system.TwoWayPasswordActivity;
import cn.com.brarelio.ui.activity.user.AccountInfoActivity;
import cn.com.brarelio.ui.activity.user.CompanyAuthenticationActivity;
import cn.com.brarelio.ui.activity.user.ModifyNickNameActivity;
import cn.com.brarelio.ui.activity.user.PersonAuthenticationActivity;
import cn.com.brarelio.utils.UserHelper;

import static cn.com.brarelio.area.AccountSignInTest.fromMe;
import static cn.com.brarelio.area.AccountSignInTest.smsCode;
import static cn.com.brarelio.area.AccountSignInTest.str;
import static cn.com.brarelio.area.AccountSignInTest.toast;
import static cn.com.brarelio.area.AccountSignInTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountSettingsTest extends AppTestCase {

    /**
     * Signs this mobile in, launches into the main screen and reaches settings by tapping
     * iv_setting through fromMe.
     */
    SettingActivity settings(String mobile) {
        signIn(mobile);
        return fromMe(launch(), R.id.iv_setting, SettingActivity.class);
    }

    AccountSecurityActivity security(String mobile) {
        SettingActivity settings = settings(mobile);
        click(settings, R.id.rl_account_security);
        return openNext(AccountSecurityActivity.class, settings);
    }

    /** Hands a picked picture back to the screen that opened the picker by tapping this view. */
    static void pick(Activity a, int id) throws Exception {
        // Tapping the view starts the picker for a result; a four-byte file in the cache directory
        // serves as the picked picture, and its nanoTime name keeps repeated picks distinct.
        click(a, id);
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick" + System.nanoTime() + ".jpg");
        Files.write(f.toPath(), new byte[]{1, 2, 3, 4});
        ShadowActivity shadow = Shadows.shadowOf(a);
        // Answers the picker's request with RESULT_OK and the file path in the selection-path list
        // extra.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(Collections.singletonList(f.getPath()))));
    }

    static void upload(Activity a, int id) throws Exception {
        // Counts toasts before picking, so the wait ends only on a new toast from the upload,
        // which runs on a real thread.
        int toasts = ShadowToast.shownToastCount();
        pick(a, id);
        waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("上传成功", toast());
    }

    @Test
    public void accountSecurityShowsTheBoundPhone() {
        AccountSecurityActivity security = security("13800000001");
        // The bound mobile shows masked: in 13800000001 the middle four digits become stars.
        assertEquals("138****0001", text(security.getWindow().getDecorView(), R.id.tv_phone));
        assertEquals(View.GONE, security.findViewById(R.id.iv_arror).getVisibility());
    }

    @Test
    public void bindAPhoneToAWechatAccount() {
        // Signs in through the login call with social-account arguments instead of a mobile, so
        // the account comes from the social login.
        UserHelper.loginIn(RetrofitUtils.create(LoginServices.class).login("o1", "u1", "wx", "", "1", "app").blockingFirst());
        UserHelper.setUserBean(RetrofitUtils.create(UserServices.class).userInfo().blockingFirst().getData());
        SettingActivity settings = fromMe(launch(), R.id.iv_setting, SettingActivity.class);
        click(settings, R.id.rl_account_security);
        AccountSecurityActivity security = openNext(AccountSecurityActivity.class, settings);
        click(security, R.id.rl_bind_phone);
        BindingPhoneActivity bind = openNext(BindingPhoneActivity.class, security);
        type(bind, R.id.et_phone, "13911112222");
        // Fills the code field with what smsCode yields for this number and the get-code view.
        type(bind, R.id.et_auth, smsCode(backend, bind, R.id.tv_get_auth_code, "13911112222"));
        // A seven-digit number must be refused with the enter-correct-number toast before the
        // valid one is typed back.
        type(bind, R.id.et_phone, "2391111");
        click(bind, R.id.bt_next_step);
        assertEquals(str(R.string.enter_correct_number), toast());
        type(bind, R.id.et_phone, "13911112222");
        click(bind, R.id.bt_next_step);
        assertEquals(str(R.string.binding_success), toast());
        // The signed-in user's backend row now holds the new mobile.
        assertEquals("13911112222", backend.row("users", UserHelper.getUserBean().getId()).s("mobile"));
    }

    @Test
    public void changePhoneThenSignedOut() {
        AccountSecurityActivity security = security("13800000003");
        // Tapping the shown phone starts the change path, which first verifies the current number.
        click(security, R.id.tv_phone);
        BindingPhoneActivity verify = openNext(BindingPhoneActivity.class, security);
        type(verify, R.id.et_auth, smsCode(backend, verify, R.id.tv_get_auth_code, "13800000003"));
        click(verify, R.id.bt_next_step);
        ChangePhoneActivity change = openNext(ChangePhoneActivity.class, verify);
        type(change, R.id.tv_phone, "13922223333");
        type(change, R.id.et_auth, smsCode(backend, change, R.id.tv_get_auth_code, "13922223333"));
        click(change, R.id.bt_next_step);
        // After the change the app goes back to the main screen, and the user is no longer signed
        // in.
        assertEquals(MainActivity.class.getName(), next(change).getComponent().getClassName());
        assertEquals("13922223333", backend.row("users", "3").s("mobile"));
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void changePassword() {
        AccountSecurityActivity security = security("13800000001");
        click(security, R.id.rl_modify_password);
        TwoWayPasswordActivity twoWay = openNext(TwoWayPasswordActivity.class, security);
        // Of the two ways offered, the test takes the old-password one.
        click(twoWay, R.id.tv_by_password);
        ModifyPasswordActivity modify = openNext(ModifyPasswordActivity.class, twoWay);
        type(modify, R.id.et_old_password, "demo1234");
        type(modify, R.id.et_new_password, "abc123");
        // A mismatched confirmation is refused first; the password is saved once both new fields
        // agree.
        type(modify, R.id.et_make_password, "abc124");
        click(modify, R.id.bt_action);
        assertEquals(str(R.string.new_password_notmatch), toast());
        type(modify, R.id.et_make_password, "abc123");
        click(modify, R.id.bt_action);
        assertTrue(modify.isFinishing());
        assertEquals("abc123", backend.row("users", "1").s("password"));
    }

    @Test
    public void bindWechatAndEmail() {
        AccountSecurityActivity security = security("13800000002");
        click(security, R.id.rl_bind_wechat);
        // Binding the social account succeeds at once and gives the user row an openid.
        assertEquals(str(R.string.binding_success), toast());
        assertNotNull(backend.row("users", "2").s("openid"));
        click(security, R.id.rl_bind_email);
        assertEquals("绑定邮箱", text(openNext(BindingEmailActivity.class, security).getWindow().getDecorView(), R.id.all_title_id));
    }

    @Test
    public void editNicknameAndAvatar() throws Exception {
        SettingActivity settings = settings("13800000001");
        click(settings, R.id.rl_account_information);
        AccountInfoActivity info = openNext(AccountInfoActivity.class, settings);
        click(info, R.id.rl_nickname);
        // The nickname editor is started for a result, so the test opens it from that intent and
        // later feeds its result code back to the info screen by hand.
        ShadowActivity.IntentForResult edit = Shadows.shadowOf(info).getNextStartedActivityForResult();
        ModifyNickNameActivity nick = open(ModifyNickNameActivity.class, edit.intent);
        // An empty name must bring up the type-name toast and be refused.
        type(nick, R.id.et_name, "");
        click(nick, R.id.all_title_right);
        assertEquals(str(R.string.type_name), toast());
        type(nick, R.id.et_name, "新名字");
        click(nick, R.id.all_title_right);
        Shadows.shadowOf(info).receiveResult(edit.intent, Shadows.shadowOf(nick).getResultCode(), null);
        assertEquals("新名字", backend.row("users", "1").s("nickname"));
        assertEquals("新名字", text(info.getWindow().getDecorView(), R.id.tv_nickname));
        String avatar = backend.row("users", "1").s("avatar");
        pick(info, R.id.iv_avatar);
        // The avatar upload runs off the main looper, so the test waits until the user row's
        // avatar changes.
        waitFor(() -> !avatar.equals(backend.row("users", "1").s("avatar")));
        String url = backend.row("users", "1").s("avatar");
        // The new avatar URL starts with the backend base URL, and the rest is the key of the
        // stored object.
        assertNotNull(backend.object(url.substring(backend.baseUrl().length())));
        assertEquals(url, UserHelper.getUserBean().getAvatar());
    }

    PersonAuthenticationActivity personAuth() {
        signIn("13800000002");
        return fromMe(launch(), R.id.rl_authentication, PersonAuthenticationActivity.class);
    }

    @Test
    public void personalVerification() throws Exception {
        PersonAuthenticationActivity auth = personAuth();
        // With only the first ID card image uploaded, submit is refused with a request for the
        // back side.
        upload(auth, R.id.tv_idcard1);
        click(auth, R.id.submit);
        assertEquals("请上传身份证反面", toast());
        upload(auth, R.id.tv_idcard2);
        click(auth, R.id.submit);
        assertTrue(auth.isFinishing());
        Backend.R row = backend.rows("auths").get(0);
        // The stored request carries type 2 here, against 3 for the company request below.
        assertEquals("2", row.s("type"));
        assertNotNull(row.s("idImg2"));
        assertEquals(4, backend.row("users", "2").i("auth"));
    }

    @Test
    public void companyVerification() throws Exception {
        PersonAuthenticationActivity person = personAuth();
        // The right title button of the personal screen leads to the company form.
        click(person, R.id.all_title_right);
        CompanyAuthenticationActivity company = openNext(CompanyAuthenticationActivity.class, person);
        type(company, R.id.et_company_name, "立体影像有限公司");
        type(company, R.id.et_company_number, "91110000123456789X");
        // Submitting without an address is refused with the enter-address toast.
        click(company, R.id.all_title_right);
        assertEquals("请输入公司地址", toast());
        type(company, R.id.et_company_address, "北京市海淀区");
        upload(company, R.id.rl_company_pic);
        click(company, R.id.all_title_right);
        assertTrue(company.isFinishing());
        Backend.R row = backend.rows("auths").get(0);
        assertEquals("3", row.s("type"));
        assertEquals("立体影像有限公司", row.s("compName"));
        assertNotNull(row.s("licenseImg"));
        // A company request keeps the licence image and leaves the ID card images unset.
        assertNull(row.s("idImg1"));
    }
}
