/*
 * Holds one radio read from a JSON object. Every field comes from optString, so a missing key
 * reads as an empty string, not null. The fields are final and never change after construction.
 */
package com.bridalio.classicradio.model;

import android.net.Uri;
import android.text.TextUtils;

import org.json.JSONObject;

public class RadioModel {
    private final String name;
    private final String tags;
    private final String linkRadio;
    private final String artWork;
    private final String urlFacebook;
    private final String urlInstagram;
    private final String urlTwitter;
    private final String urlWebsite;

    public RadioModel(JSONObject json) {
        name = json.optString("name");
        tags = json.optString("tags");
        linkRadio = json.optString("link_radio");
        artWork = json.optString("art_work");
        urlFacebook = json.optString("url_facebook");
        urlInstagram = json.optString("url_instagram");
        urlTwitter = json.optString("url_twitter");
        urlWebsite = json.optString("url_website");
    }

    public String getName() {
        return name;
    }

    public String getTags() {
        return tags;
    }

    public String getLinkRadio() {
        return linkRadio;
    }

    // an artwork path that is not an absolute URL is taken from the end point
    public String getArtWork(String endPointUrl) {
        // Returns the stored value unchanged when it is empty, when no end point is given, or when
        // it already has a scheme. Otherwise the end point and the path are joined with plain
        // concatenation, with no separator added, so any slash between them must come from the end
        // point or the path.
        if (TextUtils.isEmpty(artWork) || endPointUrl == null || Uri.parse(artWork).isAbsolute()) {
            return artWork;
        }
        return endPointUrl + artWork;
    }

    public String getUrlFacebook() {
        return urlFacebook;
    }

    public String getUrlInstagram() {
        return urlInstagram;
    }

    public String getUrlTwitter() {
        return urlTwitter;
    }

    public String getUrlWebsite() {
        return urlWebsite;
    }
}
