// Stand-in for the material-dialogs library: where the dialog's title stands.
package com.afollestad.materialdialogs;

import android.view.Gravity;

/**
 * Only CENTER here; the library also has START and END.
 */
public enum GravityEnum {
    CENTER(Gravity.CENTER_HORIZONTAL);

    final int gravity;

    GravityEnum(int gravity) {
        this.gravity = gravity;
    }
}
