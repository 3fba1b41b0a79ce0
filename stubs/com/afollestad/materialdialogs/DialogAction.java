// Stand-in for the material-dialogs library: the button a callback is called for.
package com.afollestad.materialdialogs;

/**
 * The library's enum also has NEUTRAL; it is missing here.
 */
public enum DialogAction {
    POSITIVE, NEGATIVE
}
