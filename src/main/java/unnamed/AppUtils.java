/*
 * Static helpers for a network check, a permission check, and the text direction of the default
 * locale. Two flags are written through SettingsManager under the keys rate_app and app_running.
 */
package unnamed;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.view.View;

import java.util.Locale;

public class AppUtils {

    public static boolean isOnline(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo returns null when no network is active, and that reads as offline.
        NetworkInfo networkInfo = manager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    public static boolean hasPermissions(Context context, String[] permissions) {
        // An empty array returns true. The first permission that is not granted ends the loop with
        // false.
        for (String permission : permissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static boolean isRtl() {
        return TextUtils.getLayoutDirectionFromLocale(Locale.getDefault()) == View.LAYOUT_DIRECTION_RTL;
    }

    public static void setRateApp(Context context, boolean rated) {
        SettingsManager.setBoolean(context, "rate_app", rated);
    }

    public static void setAppRunning(Context context, boolean running) {
        SettingsManager.setBoolean(context, "app_running", running);
    }
}
