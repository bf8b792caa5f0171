/*
 * Purchasable item parsed from JSON with product_id, point and cost; the setters allow building
 * one in code. getPointStr and getPriceStr turn the numbers into display text, adding words from
 * resources only when a context is given.
 */
package com.dradelix.nike.data.model.billing;

import android.content.Context;

import com.dradelix.nike.R;
import com.dradelix.nike.utils.GsonUtil;
import com.dradelix.nike.utils.StringUtils;
import com.google.gson.annotations.SerializedName;

public class IabItem {
    public static final String TAG = IabItem.class.getSimpleName();

    /**
     * The Java names differ from the JSON keys: id is "product_id" and price is "cost", and
     * toString writes the JSON keys.
     */
    @SerializedName("product_id")
    private String id;
    @SerializedName("point")
    private int point;
    @SerializedName("cost")
    private float price;

    ///////////////////////////////////////////////////////////////
    // Get
    ///////////////////////////////////////////////////////////////
    public String getId() {
        return id;
    }

    // strPointStyle : "10,000 <coins>"
    public String getPointStr(Context context) {
        String strPointStyle = StringUtils.convertNumToStringOfThousand(point);
        // With no context the unit word is left off and only the formatted number is returned.
        if(context == null) return strPointStyle;

        strPointStyle += " " + context.getString(R.string.coins);

        return strPointStyle;
    }

    public float getPrice() {
        return price;
    }

    // strCostStyle : "<us>" + price
    public String getPriceStr(Context context) {
        // With no context the currency prefix stays empty, so the result is the bare number.
        String strCurrency = "";
        if(context != null){
            strCurrency = context.getString(R.string.us);
        }

        // The number text comes entirely from StringUtils.convertToString for the float price.
        String strCostStyle = strCurrency + StringUtils.convertToString(price);

        return strCostStyle;
    }

    ///////////////////////////////////////////////////////////////
    // Set
    ///////////////////////////////////////////////////////////////
    public void setId(String id) {
        this.id = id;
    }

    public void setPoint(int point) {
        this.point = point;
    }

    public void setPrice(float price) {
        this.price = price;
    }

    ///////////////////////////////////////////////////////////////
    // ETC
    ///////////////////////////////////////////////////////////////
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
