/*
 * Sends the user to the home screen by starting the MAIN/HOME intent, which resolves to the
 * default launcher.
 */
package com.lornerex.controller;

import android.content.Context;
import android.content.Intent;

/**
 * Goes to the home screen by starting the launcher.
 */
public class HomePressController {

    private Context mContext;

    public HomePressController(Context context) {
        mContext = context;
    }

    public void handleHomePress() {
        Intent intent = new Intent(Intent.ACTION_MAIN);
        intent.addCategory(Intent.CATEGORY_HOME);
        // Needed because Controller passes the service, not an activity, as the context.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        mContext.startActivity(intent);
    }
}
