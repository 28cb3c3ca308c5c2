/*
 * Drives sign-in, registration, password reset, session restore and logout end to end under
 * Robolectric against an in-process backend, then checks what UserHelper stores and what the
 * backend rows hold. Static helpers type into fields, read the latest toast, fetch the
 * captcha-then-SMS code and clear the login double-tap guard. Most tests start from the Me tab of
 * a freshly launched MainActivity and follow each started screen with openNext. They then assert
 * finishing state, toasts and stored user data. The tests expect the backend to already hold users
 * 1, 2 and 3 under mobiles 13800000001 to 13800000003.
 */
package cn.com.brarelio.area;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowToast;


import cn.com.brarelio.AppTestCase;
import cn.com.brarelio.R;
import cn.com.brarelio.backend.Backend;
import cn.com.brarelio.ui.activity.BaseActivity;
import cn.com.brarelio.ui.activity.MainActivity;
import cn.com.brarelio.ui.activity.PrivacyActivity;
import cn.com.brarelio.ui.activity.TermsActivity;
import cn.com.brarelio.ui.activity.system.ForgetPasswordActivity;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.ui.activity.system.RegisterActivity;
import cn.com.brarelio.ui.activity.system.SettingActivity;
import cn.com.brarelio.utils.UserHelper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

public class AccountSignInTest extends AppTestCase {

    /**
     * Sets the text straight on the view found by id, so no keyboard events are simulated. An id
     * missing from the screen gives a NullPointerException, and a view that is not a TextView
     * gives a ClassCastException.
     */
    static void type(Activity a, int id, String s) { ((TextView) a.findViewById(id)).setText(s); }

    /**
     * Only the most recent toast is returned, so an assertion sees just the last message shown; a
     * later toast hides an earlier one.
     */
    static String toast() { return ShadowToast.getTextOfLatestToast(); }

    /**
     * Resolves the resource through the application, so expected texts follow the same resources
     * and locale the screens use.
     */
    static String str(int id) { return RuntimeEnvironment.getApplication().getString(id); }

    /**
     * Goes through MeTabTest to find this MainActivity's Me tab and returns its root view. The
     * expired-token test calls it only to make the tab load.
     */
    static View meTab(MainActivity main) {
        return MeTabTest.meTab(main).getView();
    }

    /** Taps a view of the Me tab and opens what it started. */
    static <T extends Activity> T fromMe(MainActivity main, int id, Class<T> type) {
        // The click must come first so that openNext finds the intent the tab just started.
        click(meTab(main), id);
        return openNext(type, main);
    }

    /** Waits for this screen's captcha picture and requests the SMS code with what it shows. */
    static String smsCode(Backend backend, Activity a, int smsButton, String mobile) {
        // The captcha image arrives asynchronously, and backend.lastCaptcha only matches the
        // picture once it is loaded. The SMS button sends the request and the backend records the
        // code per mobile. The mobile must already be typed into the screen's account field,
        // because this helper does not type it.
        waitFor(() -> ((ImageView) a.findViewById(R.id.iv_image_code)).getDrawable() != null);
        type(a, R.id.et_image_code, backend.lastCaptcha());
        click(a, smsButton);
        return backend.lastSmsCode(mobile);
    }

    /** The activity the app (not a screen) started last of this type, e.g. from RetrofitUtils. */
    static Intent started(Class<?> type) {
        // Drains application-level started intents until one names the wanted class. Non-matching
        // intents are consumed and lost. When the queue runs out, the test fails with
        // AssertionError.
        for (Intent i; (i = Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null; )
            if (i.getComponent().getClassName().equals(type.getName())) return i;
        throw new AssertionError("not started: " + type);
    }

    /** Taps "log in"; BaseActivity's double-tap guard keeps the last tap in a static, which a new run starts without. */
    static void tapLogin(LoginActivity login) {
        // Setting the static to 0 before every tap makes the guard see a long gap since the last
        // click. Without it, the retry in signInWithPassword, which comes straight after the first
        // tap, would be dropped.
        try {
            java.lang.reflect.Field f = BaseActivity.class.getDeclaredField("lastClickTime");
            f.setAccessible(true);
            f.setLong(null, 0);
        } catch (ReflectiveOperationException e) {
            throw new AssertionError(e);
        }
        click(login, R.id.bt_login);
    }

    static void passwordLogin(LoginActivity login, String mobile, String password) {
        // Switches away from the default SMS-code login, where et_password carries the code (as in
        // signInWithPhoneAndSmsCode), so et_password is read as a password.
        click(login, R.id.tv_change_type);
        type(login, R.id.et_account, mobile);
        type(login, R.id.et_password, password);
        tapLogin(login);
    }

    LoginActivity loginFromMe() {
        return fromMe(launch(), R.id.tv_login, LoginActivity.class);
    }

    @Test
    public void signInWithPhoneAndSmsCode() {
        LoginActivity login = loginFromMe();
        type(login, R.id.et_account, "13800000002");
        type(login, R.id.et_password, smsCode(backend, login, R.id.tv_get_auth_code, "13800000002"));
        tapLogin(login);
        assertTrue(login.isFinishing());
        assertEquals("裸眼视界", UserHelper.getUserBean().getNickname());
        // Signing in as mobile 13800000002 makes the backend record a push registration for user
        // id 2.
        assertTrue(backend.rows("pushes").stream().anyMatch(p -> "2".equals(p.s("userId"))));
    }

    @Test
    public void smsCodeNeedsAMobileNumber() {
        LoginActivity login = loginFromMe();
        // Seven digits is too short, so the app only toasts and sends no request, which leaves the
        // backend without a code for this number.
        type(login, R.id.et_account, "1380000");
        click(login, R.id.tv_get_auth_code);
        assertEquals(str(R.string.enter_correct_number), toast());
        assertNull(backend.lastSmsCode("1380000"));
    }

    @Test
    public void signInWithPassword() {
        LoginActivity login = loginFromMe();
        // "demo" is rejected locally with the password rule toast and no login. "demo1234" then
        // passes and signs in user 1.
        passwordLogin(login, "13800000001", "demo");
        assertEquals(str(R.string.password_rule), toast());
        assertFalse(UserHelper.isLogin());
        type(login, R.id.et_password, "demo1234");
        tapLogin(login);
        assertTrue(login.isFinishing());
        assertEquals("1", UserHelper.getUserBean().getId());
    }

    @Test
    public void signInWithWechat() {
        LoginActivity login = loginFromMe();
        // No SMS or password step is involved. The single tap signs in, and the backend user row
        // ends up with an openid.
        click(login, R.id.fab_wechat);
        assertTrue(login.isFinishing());
        String id = UserHelper.getUserBean().getId();
        assertNotNull(backend.row("users", id).s("openid"));
        assertTrue(UserHelper.getUserBean().getNickname().startsWith("Wechat_"));
    }

    RegisterActivity registerFromLogin() {
        LoginActivity login = loginFromMe();
        // The title's right button on the login screen leads to registration.
        click(login, R.id.all_title_right);
        return openNext(RegisterActivity.class, login);
    }

    @Test
    public void registerThenSignedInOnMain() {
        RegisterActivity reg = registerFromLogin();
        assertEquals("请输入6到12位密码", ((TextView) reg.findViewById(R.id.et_password)).getHint().toString());
        click(reg, R.id.tv_agreement);
        // Terms and privacy each open their own screen, and both show their text in tv_text_page.
        assertEquals(str(R.string.terms_text), text(openNext(TermsActivity.class, reg).getWindow().getDecorView(), R.id.tv_text_page));
        click(reg, R.id.tv_privacy);
        assertEquals(str(R.string.privacy_text), text(openNext(PrivacyActivity.class, reg).getWindow().getDecorView(), R.id.tv_text_page));
        type(reg, R.id.et_account, "13900000009");
        // Registration takes the code in et_auth, whereas login reads it from et_password.
        type(reg, R.id.et_auth, smsCode(backend, reg, R.id.tv_get_auth_code, "13900000009"));
        type(reg, R.id.et_password, "abc123");
        // The agreement box must be ticked before bt_register, as registerNeedsTheAgreement
        // checks.
        click(reg, R.id.cb_select_agreement);
        click(reg, R.id.bt_register);
        assertEquals(MainActivity.class.getName(), next(reg).getComponent().getClassName());
        // The backend keeps the password exactly as typed.
        assertEquals("abc123", backend.row("users", backend.userIdOf("13900000009")).s("password"));
        assertEquals("13900000009", UserHelper.getUserBean().getMobile());
    }

    @Test
    public void registerNeedsTheAgreement() {
        RegisterActivity reg = registerFromLogin();
        type(reg, R.id.et_account, "13900000009");
        // The code was never requested, but the agreement check fails first, so no user is
        // created.
        type(reg, R.id.et_auth, "1234");
        type(reg, R.id.et_password, "abc123");
        click(reg, R.id.bt_register);
        assertEquals(str(R.string.check_agreement_first), toast());
        assertNull(backend.userIdOf("13900000009"));
    }

    @Test
    public void resetForgottenPassword() {
        LoginActivity login = loginFromMe();
        click(login, R.id.tv_forget_password);
        ForgetPasswordActivity forget = openNext(ForgetPasswordActivity.class, login);
        type(forget, R.id.et_account, "13800000003");
        String code = smsCode(backend, forget, R.id.tv_get_auth_code, "13800000003");
        type(forget, R.id.et_auth, code);
        // "123" is too short and only toasts. "new123" then passes and updates user 3's row; the
        // reset screen reuses the bt_register id.
        type(forget, R.id.et_password, "123");
        click(forget, R.id.bt_register);
        assertEquals("密码为6到12位字母和数字组合", toast());
        type(forget, R.id.et_password, "new123");
        click(forget, R.id.bt_register);
        assertTrue(forget.isFinishing());
        assertEquals("new123", backend.row("users", "3").s("password"));
    }

    @Test
    public void sessionSurvivesRestartAndLogoutClearsIt() {
        // As a guest, the settings icon leads to LoginActivity rather than to settings.
        fromMe(launch(), R.id.iv_setting, LoginActivity.class);
        signIn("13800000001");
        // Running Application.onCreate again stands for a restart, so the user bean must be
        // reloaded from stored data.
        RuntimeEnvironment.getApplication().onCreate();
        assertEquals("3D小站", UserHelper.getUserBean().getNickname());
        MainActivity main = launch();
        SettingActivity settings = fromMe(main, R.id.iv_setting, SettingActivity.class);
        click(settings, R.id.bt_login_out);
        assertEquals(MainActivity.class.getName(), next(settings).getComponent().getClassName());
        assertFalse(UserHelper.isLogin());
        // A second restart after logout is still signed out, which shows logout cleared the stored
        // session too.
        RuntimeEnvironment.getApplication().onCreate();
        assertFalse(UserHelper.isLogin());
    }

    @Test
    public void expiredTokenIsRenewedOrLeadsToSignIn() {
        signIn("13800000002");
        MainActivity main = launch();
        backend.expireTokens();
        // Loading the Me tab with an expired token signs the user out. LoginActivity is started
        // from the application, not from main, hence started() instead of next().
        meTab(main);
        assertFalse(UserHelper.isLogin());
        LoginActivity login = open(LoginActivity.class, started(LoginActivity.class));
        assertEquals(str(R.string.login_invalid), toast());
        passwordLogin(login, "13800000002", "demo1234");
        String old = UserHelper.getToken();
        // After this second expiry the tab still shows the user's name and the stored token
        // changes, so the app got a new token instead of signing out.
        backend.expireTokens();
        assertEquals("裸眼视界", text(meTab(launch()), R.id.tv_user_name));
        assertNotEquals(old, UserHelper.getToken());
    }
}
