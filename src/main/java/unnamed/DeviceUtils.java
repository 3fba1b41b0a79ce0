package unnamed;

import android.os.Build;

public class DeviceUtils {

    // below Android 13 the permissions that the app asks for are granted at install
    public static boolean isPermissionExempt() {
        // Decided by the SDK level alone; no permission is checked here.
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU;
    }
}
