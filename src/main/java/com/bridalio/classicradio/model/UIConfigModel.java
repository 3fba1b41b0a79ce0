/*
 * Reads the ui_config object, using defaults for missing keys. Multi-app mode is on only when
 * is_multi_app equals 1. The full background defaults to 0, the player layout to 6, and the
 * background colour to #000000, which is later read by Color.parseColor.
 */
package com.bridalio.classicradio.model;

import org.json.JSONObject;

public class UIConfigModel {
    private final boolean multiApp;
    private final int isFullBg;
    private final int uiPlayer;
    private final String bgColor;

    public UIConfigModel(JSONObject json) {
        multiApp = json.optInt("is_multi_app") == 1;
        isFullBg = json.optInt("is_full_bg");
        uiPlayer = json.optInt("ui_player", 6);
        bgColor = json.optString("bg_color", "#000000");
    }

    public boolean isMultiApp() {
        return multiApp;
    }

    public int getIsFullBg() {
        return isFullBg;
    }

    public int getUiPlayer() {
        return uiPlayer;
    }

    public String getBgColor() {
        return bgColor;
    }
}
