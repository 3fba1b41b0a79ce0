/*
 * Sends debug messages to Logcat under the tag DebugLog while the static flag is set. The flag is
 * on by default.
 */
package unnamed;

import android.util.Log;

public class DebugLog {
    private static boolean debug = true;

    public static void setDebug(boolean debug) {
        DebugLog.debug = debug;
    }

    public static void d(String message) {
        if (debug) {
            Log.d("DebugLog", message);
        }
    }
}
