package cn.com.brarelio.http;

import android.content.Context;
import android.content.Intent;

import java.io.IOException;

import cn.com.brarelio.api.LoginServices;
import cn.com.brarelio.bean.TokenBean;
import cn.com.brarelio.bean.Utils;
import cn.com.brarelio.ui.activity.system.LoginActivity;
import cn.com.brarelio.utils.UserHelper;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds the Retrofit services on HttpConfig.BASE_URL. Calls carry the signed-in user's token
 * unless they set their own Authorization (the token calls send the fixed Basic one). When the
 * server refuses the user's token (401) it is renewed with the refresh token and the call retried;
 * if that is refused too, the user is signed out and sent to LoginActivity.
 */
public class RetrofitUtils {
    private static Retrofit sRetrofit;
    private static String sBaseUrl;

    public static synchronized <T> T create(Class<T> service) {
        if (sRetrofit == null || !HttpConfig.BASE_URL.equals(sBaseUrl)) {
            sBaseUrl = HttpConfig.BASE_URL;
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(chain -> {
                        Request request = chain.request();
                        String token = UserHelper.getToken();
                        if (token == null || request.header("Authorization") != null) {
                            return chain.proceed(request);
                        }
                        Response response = chain.proceed(request.newBuilder()
                                .header("Authorization", "Bearer " + token).build());
                        if (response.code() == 401) {
                            String fresh = refresh(token);
                            if (fresh != null) {
                                response.close();
                                return chain.proceed(request.newBuilder()
                                        .header("Authorization", "Bearer " + fresh).build());
                            }
                        }
                        return response;
                    })
                    .build();
            sRetrofit = new Retrofit.Builder()
                    .baseUrl(sBaseUrl + "/")
                    .client(client)
                    .addConverterFactory(GsonConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build();
        }
        return sRetrofit.create(service);
    }

    /**
     * The access token that replaces the refused one: the current one if another call already
     * refreshed it, else one from the refresh token; null (user signed out) when refused, or null
     * (user kept signed in) when the refresh could not reach the server.
     */
    private static synchronized String refresh(String refused) {
        String current = UserHelper.getToken();
        if (current == null || !refused.equals(current)) {
            return current;
        }
        String refreshToken = UserHelper.getRefreshToken();
        if (refreshToken != null) {
            try {
                TokenBean fresh = create(LoginServices.class).login("refresh_token", refreshToken, "xxxx").blockingFirst();
                if (fresh.getCode() == 0 && fresh.getAccessToken() != null) {
                    UserHelper.loginIn(fresh);
                    return fresh.getAccessToken();
                }
            } catch (RuntimeException e) {
                if (e.getCause() instanceof IOException) {
                    return null;
                }
            }
        }
        onTokenInvalid();
        return null;
    }

    private static void onTokenInvalid() {
        UserHelper.logout();
        Context context = Utils.getApp();
        context.startActivity(new Intent(context, LoginActivity.class)
                .putExtra("token_invalid", true)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }
}
