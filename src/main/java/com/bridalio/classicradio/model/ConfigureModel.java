package com.bridalio.classicradio.model;

import org.json.JSONObject;

public class ConfigureModel {
    private final String urlEndPoint;
    private final String apiKey;
    private final UIConfigModel uiConfig;

    public ConfigureModel(JSONObject json) {
        urlEndPoint = json.optString("url_endpoint");
        apiKey = json.optString("api_key");
        JSONObject uiJson = json.optJSONObject("ui_config");
        uiConfig = uiJson != null ? new UIConfigModel(uiJson) : null;
    }

    public String getUrlEndPoint() {
        return urlEndPoint;
    }

    public String getApiKey() {
        return apiKey;
    }

    public UIConfigModel getUiConfig() {
        return uiConfig;
    }
}
