/*
 * Helper that starts the personal homepage screen from any kind of context.
 */
package cn.com.brarelio.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import cn.com.brarelio.ui.activity.user.PersonalHomepageActivity;

public class ActivityUtils {

    /**
     * Opens the homepage of the given user, passed as the "uid" extra PersonalHomepageActivity
     * reads.
     */
    public static void openPersonHomePage(Context context, String userId) {
        // A null context or user id does nothing instead of failing.
        if (context == null || userId == null) {
            return;
        }
        Intent intent = new Intent(context, PersonalHomepageActivity.class);
        intent.putExtra("uid", userId);
        // Starting an activity from a non-activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android refuses the launch.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }
}
