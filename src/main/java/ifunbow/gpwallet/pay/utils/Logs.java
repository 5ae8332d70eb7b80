/*
 * Thin wrappers over android.util.Log. The Throwable form logs the error's string as the message
 * along with its stack trace.
 */
package ifunbow.gpwallet.pay.utils;

import android.util.Log;

public class Logs {
    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, Throwable error) {
        Log.e(tag, String.valueOf(error), error);
    }
}
