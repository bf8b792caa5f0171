package com.dradelix.nike.data.model.user;

import androidx.annotation.NonNull;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * Postal address of the logged-in user. Sent and stored as JSON.
 */
public class UserAddress {
    public static final String TAG = "UserAddress";

    @SerializedName("national_code")
    public String nationalCode;     // ISO 3166 alpha-2 country code

    @SerializedName("city")
    public String city;

    @SerializedName("state")
    public String state;

    @SerializedName("street")
    public String street;

    @SerializedName("street2")
    public String street2;

    @SerializedName("zip_code")
    public String zipCode;

    /**
     * Gson uses this constructor, and any key the JSON lacks stays null.
     */
    public UserAddress() {
    }

    /**
     * The arguments follow the order of the fields, not the order of a printed address. Street,
     * city and state are all Strings, so swapped arguments still compile.
     */
    public UserAddress(String nationalCode, String city, String state, String street, String street2, String zipCode) {
        this.nationalCode = nationalCode;
        this.city = city;
        this.state = state;
        this.street = street;
        this.street2 = street2;
        this.zipCode = zipCode;
    }

    @NonNull
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
