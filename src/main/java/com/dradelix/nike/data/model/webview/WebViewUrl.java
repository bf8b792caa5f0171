/*
 * Value holder pairing a url with an html string, filled through its constructor and rendered to
 * JSON via GsonUtil under the keys url and html.
 */
package com.dradelix.nike.data.model.webview;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class WebViewUrl {
    public static final String TAG = WebViewUrl.class.getSimpleName();

    @SerializedName("url")
    public String url;
    @SerializedName("html")
    public String html;

    public WebViewUrl(String url, String html) {
        this.url = url;
        this.html = html;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
