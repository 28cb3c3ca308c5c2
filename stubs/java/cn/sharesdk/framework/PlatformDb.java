// Stand-in for ShareSDK's per-platform account store, kept in SharedPreferences.
package cn.sharesdk.framework;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.net.Uri;

import com.mob.MobSDK;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.UUID;

public class PlatformDb {
    private final String platform;

    PlatformDb(String platform) {
        this.platform = platform;
    }

    private SharedPreferences prefs(String file) {
        return MobSDK.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    private SharedPreferences store() {
        return prefs("sharesdk_" + platform);
    }

    // The account of this install on this platform: the same ids every time, until the app's data is cleared.
    synchronized HashMap<String, Object> signIn() {
        SharedPreferences ip = prefs("sharesdk_install");
        String install = ip.getString("id", null);
        if (install == null) {
            install = UUID.randomUUID().toString();
            ip.edit().putString("id", install).apply();
        }
        // Unlike ShareSDK, which gets these ids from the platform once the user authorizes, this
        // stub makes them locally, as name-based UUIDs of the platform name and the install id,
        // with no network or platform app involved.
        String openid = hex(platform + "/openid/" + install);
        HashMap<String, Object> user = new HashMap<>();
        user.put("openid", openid);
        user.put("unionid", hex(platform + "/unionid/" + install));
        user.put("nickname", platform + "_" + openid.substring(0, 6));
        user.put("headimgurl", avatar(openid));
        user.put("sex", "0");
        SharedPreferences.Editor e = store().edit();
        for (String k : user.keySet()) e.putString(k, user.get(k).toString());
        e.apply();
        return user;
    }

    private static String hex(String seed) {
        return UUID.nameUUIDFromBytes(seed.getBytes()).toString().replace("-", "");
    }

    // A letter-on-colour picture drawn for the account, as a file URL.
    private String avatar(String openid) {
        File f = new File(MobSDK.getContext().getFilesDir(), "sharesdk_" + platform + ".png");
        if (!f.exists()) {
            Bitmap b = Bitmap.createBitmap(120, 120, Bitmap.Config.ARGB_8888);
            Canvas c = new Canvas(b);
            c.drawColor(0xFF000000 | (openid.hashCode() & 0x7F7F7F));
            Paint p = new Paint(Paint.ANTI_ALIAS_FLAG);
            p.setColor(Color.WHITE);
            p.setTextSize(64);
            p.setTextAlign(Paint.Align.CENTER);
            c.drawText(platform.substring(0, 1), 60, 82, p);
            try (FileOutputStream out = new FileOutputStream(f)) {
                b.compress(Bitmap.CompressFormat.PNG, 100, out);
            } catch (IOException ex) {
                return "";
            }
        }
        return Uri.fromFile(f).toString();
    }
}
