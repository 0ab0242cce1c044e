/*
 * Stand-in for the camera SDK's internal utilities: its log hand-off, and its usage report,
 * which on a device goes to Samsung and here is only a verbose log line.
 */
package com.samsung.android.sdk.camera.internal;

public final class SDKUtil {

    private static final String TAG = "SEC_SDK/SDKUtil";

    private SDKUtil() {
    }

    public static void logImageUsage() {
        Log.v(TAG, "SCAMERA_IMAGE feature used");
    }

    public static final class Log {

        private Log() {
        }

        public static void v(String tag, String msg) {
            android.util.Log.v(tag, msg);
        }
    }
}
