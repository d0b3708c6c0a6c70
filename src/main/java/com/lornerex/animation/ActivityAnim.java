/*
 * Static helpers that choose the enter and exit animation resources an Activity plays for its
 * pending start or finish, through overridePendingTransition.
 */
package com.lornerex.animation;

import android.app.Activity;

import com.teen.asasitivetouch.lornerex.R;

public class ActivityAnim {
    public static void slideIn(Activity activity){
        activity.overridePendingTransition(R.anim.slide_in, R.anim.notrans_activity);
    }
    public static void slideOut(Activity activity){
        // An enter resource of 0 means the incoming screen does not animate; only the outgoing one
        // moves.
        activity.overridePendingTransition(0, R.anim.slide_out);
    }

    public static void fadeIn(Activity activity){
        activity.overridePendingTransition(R.anim.enter_activity_in, R.anim.exit_activity);
    }

    public static void fadeOut(Activity activity){
        activity.overridePendingTransition(0, R.anim.enter_activity_out);
    }

}
