/*
 * Shows a YouzanBrowser page whose address comes from MallServices.url. Before loading that page
 * it subscribes an auth callback. When the page asks for login data, the callback fetches a token
 * through login (app user signed in) or initToken, or first opens LoginActivity with request code
 * 999. Each successful token response is copied into a YouzanToken and synced to both the browser
 * and the SDK. onDestroy logs the SDK user out and destroys the browser.
 */
package cn.com.brarelio.ui.activity;

import android.content.Context;
import android.content.Intent;

import cn.com.brarelio.R;
import cn.com.brarelio.api.MallServices;
import cn.com.brarelio.bean.ApiModel;
import cn.com.brarelio.bean.YouZanToken;
import cn.com.brarelio.http.IoMainTransformer;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.UserHelper;

import com.youzan.androidsdk.YouzanSDK;
import com.youzan.androidsdk.YouzanToken;
import com.youzan.androidsdk.event.AbsAuthEvent;
import com.youzan.androidsdkx5.YouzanBrowser;

import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;

public class MallActivity extends BaseActivity {

    YouzanBrowser youzanBrowser;

    @Override
    protected void init() {
        setTitle("无界商城");
        getUrl();
    }

    /**
     * Copies the server's access token and cookie key/value into one YouzanToken, then passes it
     * to both this browser instance and YouzanSDK.
     */
    private void sync(YouZanToken token) {
        YouzanToken youzanToken = new YouzanToken();
        youzanToken.setAccessToken(token.getYouzanAccessToken());
        youzanToken.setCookieKey(token.getYouzanCookieKey());
        youzanToken.setCookieValue(token.getYouzanCookieValue());
        youzanBrowser.sync(youzanToken);
        YouzanSDK.sync(this, youzanToken);
    }

    /**
     * Fetches a token for a visitor who is not signed in. Errors and unsuccessful responses are
     * ignored, so no token gets synced.
     */
    final void initLogin() {
        doHttp(MallServices.class)
                .initToken()
                .compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<YouZanToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<YouZanToken> model) {
                        if (model.isSuccess()) {
                            sync(model.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }

    /**
     * Destroys the browser and nulls the field, so youzanBrowser must not be used after onDestroy.
     */
    private void logout() {
        YouzanSDK.userLogout(this);
        youzanBrowser.destroy();
        youzanBrowser = null;
    }

    @Override
    protected void onDestroy() {
        logout();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // Back first steps through the page's web history and leaves the activity only when there
        // is no history left.
        if (youzanBrowser.canGoBack()) {
            youzanBrowser.pageGoBack();
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Works like initLogin but calls the login endpoint. It is used when UserHelper reports a
     * signed-in app user.
     */
    final void login() {
        doHttp(MallServices.class)
                .login()
                .compose(IoMainTransformer.create(this))
                .subscribe(new Observer<ApiModel<YouZanToken>>() {
                    @Override
                    public void onSubscribe(Disposable d) {

                    }

                    @Override
                    public void onNext(ApiModel<YouZanToken> model) {
                        if (model.isSuccess()) {
                            sync(model.getData());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


    public void getUrl() {
        doHttp(MallServices.class)
                .url()
                .compose(IoMainTransformer.create(this))
                .subscribe(model -> {
                    //向youzanBrowser订阅 AuthEvent 事件
                    //当需要新登录信息时 此方法会被触发（登录信息过期或用户未登录）
                    youzanBrowser.subscribe(new AbsAuthEvent() {
                        @Override
                        public void call(Context context, boolean needLogin) {
                            // A signed-in app user always gets a login token, whatever needLogin
                            // says. Otherwise needLogin opens the login screen, and when login is
                            // not needed an initial token is fetched.
                            if (UserHelper.isLogin()) {
                                login();
                            } else if (needLogin) {
                                startActivityForResult(LoginActivity.class, 999);
                            } else {
                                initLogin();
                            }
                        }
                    });
                    youzanBrowser.loadUrl(model.getData());
                });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // 999 matches the request code the auth callback uses to open LoginActivity. If the user
        // is still not signed in, the browser steps back from the page that needed login; the null
        // check covers a browser that has already been destroyed.
        if (requestCode == 999) {
            if (UserHelper.isLogin()) {
                login();
            } else {
                if (null != youzanBrowser) {
                    youzanBrowser.pageGoBack();
                }
            }
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected int provideRootLayout() {
        return R.layout.activity_mall;
    }
}
