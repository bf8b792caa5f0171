/*
 * ChallengeBanner carries a challenge banner's title, thumbnail URL and web URL as bound from
 * JSON; the web_url value lands in deepLink.
 */
package com.dradelix.nike.data.model.contents.challenge;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class ChallengeBanner {
    public static final String TAG = ChallengeBanner.class.getSimpleName();

    @SerializedName("title") public String title;
    @SerializedName("thumbnail_url") public String mainImageUrl;
    @SerializedName("web_url") public String deepLink;

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
