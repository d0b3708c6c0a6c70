/*
 * Defines no screen behaviour of its own; other code reads the key constant below.
 */
package com.lornerex.activity;

import android.app.Activity;

/**
 * Holds the key of the charge screen's "don't remind me" choice.
 */
public class ConfirmChargeActivity extends Activity {
    public static final String DONT_REMIND_KEY = "dont_remind_key";
}
