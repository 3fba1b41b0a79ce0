/*
 * Static helpers over the private SharedPreferences file "settings". setTermAccepted stores the
 * term_accepted flag through setBoolean, whose apply() updates memory at once and writes to disk
 * later. isTermAccepted gives false until the flag is written.
 */
package unnamed;

import android.content.Context;
import android.content.SharedPreferences;

public class SettingsManager {

    public static void setTermAccepted(Context context, boolean accepted) {
        setBoolean(context, "term_accepted", accepted);
    }

    public static boolean isTermAccepted(Context context) {
        return getPreferences(context).getBoolean("term_accepted", false);
    }

    public static void setBoolean(Context context, String key, boolean value) {
        getPreferences(context).edit().putBoolean(key, value).apply();
    }

    public static SharedPreferences getPreferences(Context context) {
        return context.getSharedPreferences("settings", Context.MODE_PRIVATE);
    }
}
