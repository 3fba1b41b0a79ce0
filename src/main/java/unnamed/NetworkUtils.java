/*
 * Passes the online check through to AppUtils.isOnline.
 */
package unnamed;

import android.content.Context;

public class NetworkUtils {

    public static boolean isOnline(Context context) {
        return AppUtils.isOnline(context);
    }
}
