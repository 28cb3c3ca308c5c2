/*
 * Wraps ShareSDK for signing in through a third-party platform and for sharing a video or article
 * page as a web link to WeChat friends or Moments. Both share entry points build their link with
 * shareUrl and hand off to share, which checks for the WeChat client, fills the share parameters
 * and reports the outcome by toast. Platforms are looked up through ShareSDK on each call, and an
 * unknown one ends the call early.
 */
package cn.com.brarelio.utils;

import android.content.Context;
import android.net.Uri;

import cn.com.brarelio.http.HttpConfig;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import java.util.HashMap;

/**
 * Sign-in and sharing through ShareSDK. Shared links lead to the backend's share pages,
 * HttpConfig.BASE_URL + "/share/video" or "/share/article", with the item id, channel id (chid)
 * and the sharing user's id as query parameters.
 */
public class ThirdPartyUtil {

    /**
     * Asks the platform for the user's profile; listener.onComplete gets its fields ("openid",
     * "unionid", "nickname", ...).
     */
    public static void authorize(String platformName, boolean ssoDisabled, PlatformActionListener listener) {
        // An unknown platform name returns without calling the listener, so the caller hears
        // nothing back.
        Platform platform = ShareSDK.getPlatform(platformName);
        if (platform == null) {
            return;
        }
        // The flag goes straight to ShareSDK's SSOSetting; true turns off sign-in through the
        // installed client app.
        platform.SSOSetting(ssoDisabled);
        platform.setPlatformActionListener(listener);
        platform.showUser(null);
    }

    /**
     * Shares a video page to a WeChat friend, or to Moments when moments is true.
     */
    public static void shareVideo(boolean moments, Context context, String image, String title, String videoId, String chid, String userId) {
        // The title doubles as the share text, as the content does for articles below.
        share(moments, context, image, title, title, shareUrl("video", "videoId", videoId, chid, userId));
    }

    public static void shareArticle(boolean moments, Context context, String cover, String content, String infoId, String chid, String userId) {
        share(moments, context, cover, content, content, shareUrl("article", "infoId", infoId, chid, userId));
    }

    /**
     * Uri.Builder encodes each value and leaves out a null chid or userId: shareUrl("video",
     * "videoId", "42", "7", null) gives BASE_URL + "/share/video?videoId=42&chid=7".
     */
    private static String shareUrl(String page, String idName, String id, String chid, String userId) {
        Uri.Builder builder = Uri.parse(HttpConfig.BASE_URL + "/share/" + page).buildUpon()
                .appendQueryParameter(idName, id);
        if (chid != null) {
            builder.appendQueryParameter("chid", chid);
        }
        if (userId != null) {
            builder.appendQueryParameter("userId", userId);
        }
        return builder.build().toString();
    }

    private static void share(boolean moments, Context context, String image, String title, String text, String url) {
        Platform platform = ShareSDK.getPlatform(moments ? WechatMoments.NAME : Wechat.NAME);
        // isClientValid is false when WeChat is not installed; the user then gets a toast and
        // nothing is shared.
        if (platform == null || !platform.isClientValid()) {
            ToastUtils.showT(context, "请先安装微信");
            return;
        }
        Platform.ShareParams params = new Platform.ShareParams();
        params.setShareType(Platform.SHARE_WEBPAGE);
        params.setTitle(title);
        params.setText(text);
        params.setImageUrl(image);
        params.setUrl(url);
        // Replaces any listener set earlier on this platform object; its toasts may come from
        // ShareSDK's callback thread, which ToastUtils hands to the main thread. A cancel shows
        // nothing.
        platform.setPlatformActionListener(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int action, HashMap<String, Object> res) {
                ToastUtils.showT(context, "分享成功");
            }

            @Override
            public void onError(Platform platform, int action, Throwable t) {
                ToastUtils.showT(context, "分享失败");
            }

            @Override
            public void onCancel(Platform platform, int action) {
            }
        });
        platform.share(params);
    }
}
