package unnamed;

import android.Manifest;

public interface RadioConstants {
    /**
     * The grant screen requests these; tests grant them to skip it.
     */
    String[] PERMISSIONS = {Manifest.permission.POST_NOTIFICATIONS};

    // the kinds of list that DataManager keeps
    int TYPE_RADIO = 9;
    int TYPE_SAVED = 10;
}
