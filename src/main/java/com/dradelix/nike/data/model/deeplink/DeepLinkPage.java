package com.dradelix.nike.data.model.deeplink;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Query data of a deep link that opens a web page in the app.
 */
public class DeepLinkPage {
    public static final String TAG = DeepLinkPage.class.getSimpleName();

    /**
     * Gson fills these public fields; any key missing from the query leaves its field null.
     */
    @SerializedName("url")
    public String url;

    @SerializedName("title")
    public String title;

    @SerializedName("params")
    public String params;       // JSON handed to the page

    public DeepLinkPage() {
        //empty
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
