/*
 * Reads the app's config object: the end point string, which is empty when missing, and the nested
 * ui_config object, which becomes a UIConfigModel or stays null when absent.
 */
package com.bridalio.classicradio.model;

import org.json.JSONObject;

public class ConfigureModel {
    private final String urlEndPoint;
    private final UIConfigModel uiConfig;

    public ConfigureModel(JSONObject json) {
        urlEndPoint = json.optString("url_endpoint");
        JSONObject uiJson = json.optJSONObject("ui_config");
        uiConfig = uiJson != null ? new UIConfigModel(uiJson) : null;
    }

    public String getUrlEndPoint() {
        return urlEndPoint;
    }

    public UIConfigModel getUiConfig() {
        return uiConfig;
    }
}
