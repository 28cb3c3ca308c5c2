// Stand-in for ShareSDK's Platform: sign-in answers with an account derived from the platform and this install, share answers onComplete.
package cn.sharesdk.framework;

import android.os.Handler;
import android.os.Looper;

import java.util.HashMap;

public abstract class Platform {
    public static final int ACTION_AUTHORIZING = 1;
    public static final int ACTION_USER_INFOR = 8;
    public static final int ACTION_SHARE = 9;
    public static final int SHARE_WEBPAGE = 4;

    private final String name;
    private PlatformActionListener listener;
    private PlatformDb db;

    protected Platform(String name) {
        this.name = name;
    }

    // The stand-in is itself the client of every platform it serves.
    public boolean isClientValid() {
        return true;
    }

    // The stand-in has a single sign-in path, so SSO on or off signs in the same way.
    public void SSOSetting(boolean disabled) {
    }

    public void setPlatformActionListener(PlatformActionListener l) {
        listener = l;
    }

    public synchronized PlatformDb getDb() {
        if (db == null) db = new PlatformDb(name);
        return db;
    }

    public void authorize() {
        answer(ACTION_AUTHORIZING, getDb().signIn());
    }

    public void showUser(String account) {
        answer(ACTION_USER_INFOR, getDb().signIn());
    }

    public void share(ShareParams params) {
        answer(ACTION_SHARE, new HashMap<>(params.values));
    }

    private void answer(int action, HashMap<String, Object> res) {
        PlatformActionListener l = listener;
        if (l != null) new Handler(Looper.getMainLooper()).post(() -> l.onComplete(this, action, res));
    }

    public static class ShareParams {
        final HashMap<String, Object> values = new HashMap<>();

        public void setShareType(int type) {
            values.put("shareType", type);
        }

        public void setTitle(String s) {
            values.put("title", s);
        }

        public void setText(String s) {
            values.put("text", s);
        }

        public void setUrl(String s) {
            values.put("url", s);
        }

        public void setImageUrl(String s) {
            values.put("imageUrl", s);
        }
    }
}
