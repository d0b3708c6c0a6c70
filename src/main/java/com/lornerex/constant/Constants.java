/*
 * Shared constants: string keys under Values and DATA_KEY, and package, service and action names
 * for this app and a control-center package. They also include the foreground notification id and
 * a set of intent action strings.
 */
package com.lornerex.constant;

public class Constants {

    /**
     * Interface fields are implicitly public, static and final; callers use the string values, so
     * the text, not the constant name, must stay the same.
     */
    public interface Values{
        public final static String TIME_OUT = "time_out";
        public final static String UNLOCK_TEXT = "unock_text";
        // kiểm tra xem có enable không
        public final static String ENABLE_PASSCODE = "enable_passcode";
        // kiểm tra có bật vibrate không
        public final static String ENABLE_VIBRATE = "enable_vibrate";

        public final static String ENABLE_SOUND = "enable_sound";

        public final static String PASSCODE = "passcode";
        public final static String ACTIVATE_LOCK = "activate_lock";
        public final static String TIME_LAST_OFF = "time_last_off";
        public final static String TIME_LAST_ON = "time_last_on";

        public final static String TIME_FORMAT = "time_format";

        // các field chứa hình nền
        public static final String BACKGROUND_RESOUECE_BOLEAN = "background_resource_boolean";
        public static final String BACKGROUND_RESOURCE_ID = "background_resource_id";
        public static final String BACKGROUND_URI = "background_uri";
    }

    public static String PACKAGE_NAME = "com.teen.asasitivetouch.lornerex";
    /**
     * CC_PACKAGE differs from PACKAGE_NAME, so these three name parts of a separate package and
     * must match its values exactly.
     */
    public static String CC_SERVICE = "com.xhome.service.ControlCenterService";
    public static String CC_PACKAGE = "com.asasinfivetouch.controlcenter";
    public static String CC_ACTION = "com.controlcenter.action.show";



    public interface NOTIFICATION_ID {
        /**
         * Android requires a nonzero id for a foreground service notification, and 101 meets that.
         */
        public static int FOREGROUND_SERVICE = 101;
    }

    // tên action
    public interface INTENT_ACTION {
        /**
         * Intents are matched on these exact strings, so the sender and the receiver must use the
         * same constant.
         */
        public static String MAIN_ACTION = "com.truiton.foregroundservice.action.main";
        public static String PREV_ACTION = "com.truiton.foregroundservice.action.prev";
        public static String PLAY_ACTION = "com.truiton.foregroundservice.action.play";
        public static String NEXT_ACTION = "com.truiton.foregroundservice.action.next";
        public static String STARTFOREGROUND_ACTION = "com.truiton.foregroundservice.action.startforeground";
        public static String STOPFOREGROUND_ACTION = "com.truiton.foregroundservice.action.stopforeground";
    }

    public interface DATA_KEY {
        public final static String IS_LOCK_DELAY_KEY = "is_lock_delay_key";
        public final static String IS_RATED = "is_rated";
    }
}
