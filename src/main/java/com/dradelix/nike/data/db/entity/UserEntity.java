package com.dradelix.nike.data.db.entity;

import com.dradelix.nike.utils.GsonUtil;
import com.google.gson.annotations.SerializedName;

/**
 * A row of tb_user_v2: the logged-in user's profile, private data and wallet.
 * address and email hold the JSON of UserAddress and UserEmail.
 */
public class UserEntity {
    public static final String TAG = "UserEntity";

    /**
     * The SerializedName values are the keys of the stored and sent JSON. Renaming a Java field is
     * harmless, but changing a key stops old data from being read into that field.
     */
    @SerializedName("gid")
    private String gid;
    @SerializedName("name")
    private String name;
    @SerializedName("intro")
    private String intro;
    @SerializedName("gender")
    private String gender;
    @SerializedName("birth")
    private String birth;
    @SerializedName("thumb")
    private String thumb;
    @SerializedName("country_code")
    private String countryCode;
    @SerializedName("pr_notice")
    private String prNotice;
    @SerializedName("full_name")
    private String fullName;
    /**
     * This holds the JSON text of a UserAddress, not an object, so it must be parsed before use
     * and serialized again before it is set.
     */
    @SerializedName("address")
    private String address;
    @SerializedName("phone")
    private String phone;
    /**
     * This holds the JSON text of a UserEmail, handled the same way as address.
     */
    @SerializedName("email")
    private String email;
    /**
     * A missing "coin" key reads as 0 under Gson, which looks the same as an empty wallet.
     */
    @SerializedName("coin")
    private int coin;

    //--- GETTER/SETTER --------------------------------------------------------------------------
    public String getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getIntro() {
        return intro;
    }

    public String getGender() {
        return gender;
    }

    public String getBirth() {
        return birth;
    }

    public String getThumb() {
        return thumb;
    }

    public String getCountryCode() {
        return countryCode;
    }

    public String getPrNotice() {
        return prNotice;
    }

    public String getFullName() {
        return fullName;
    }

    public String getAddress() {
        return address;
    }

    public String getPhone() {
        return phone;
    }

    public String getEmail() {
        return email;
    }

    public int getCoin() {
        return coin;
    }

    public void setGid(String gid) {
        this.gid = gid;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setIntro(String intro) {
        this.intro = intro;
    }

    public void setGender(String gender) {
        this.gender = gender;
    }

    public void setBirth(String birth) {
        this.birth = birth;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setCountryCode(String countryCode) {
        this.countryCode = countryCode;
    }

    public void setPrNotice(String prNotice) {
        this.prNotice = prNotice;
    }

    public void setFullName(String fullName) {
        this.fullName = fullName;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    //--- CONSTRUCTOR ---------------------------------------------------------------------------
    public UserEntity() {
    }

    /**
     * The JSON includes every field, phone, email, full name and address among them, so anything
     * that logs this object writes that data too.
     */
    @Override
    public String toString() {
        return GsonUtil.objectToJsonString(this);
    }
}
