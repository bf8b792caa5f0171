/*
 * Describes a gift in a live stream, parsed from JSON with its per-unit coin price, item details
 * and quantity; getCoin multiplies price by quantity and isCoinGift checks for a positive price.
 */
package com.dradelix.nike.data.model.live.livestream;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

public class LiveStreamGift {
    public static final String TAG = "LiveStreamGift";

    public static final String TYPE_GEM = "gem";

    /**
     * Gson also accepts "point" in place of "coin" when parsing.
     */
    @SerializedName(alternate = "point", value = "coin")
    public int coin;                    // 코인

    @SerializedName("item_id")
    public String id;                   // 아이디

    @SerializedName("name")
    public String name;                  // 이름

    @SerializedName("item_thumbnail")
    public String thumb;                  // 썸네일

    /**
     * When the JSON omits quantity it stays 1, so getCoin equals the unit price; 30 coins with
     * quantity 3 gives 90.
     */
    @SerializedName("quantity")
    public int quantity = 1;            // 선물 개수 (디폴트 = 1)

    public int getCoin() {
        return coin * quantity;
    }

    public boolean isCoinGift() {
        return coin > 0;
    }

    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
