/*
 * Carries one shop's identifiers, seller nickname, title and three rating groups (item, service,
 * delivery), each made of a Float score, a percentage kept as text and an Integer. Each score has
 * two getters: one returns the raw Float, the other a one-decimal string. The class moves between
 * Android components as a Parcelable. writeToParcel writes all thirteen fields in a fixed order,
 * the Parcel constructor reads them back in that same order, and CREATOR is what the framework
 * calls to rebuild instances and arrays.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.text.DecimalFormat;

public class ShopInfoModel implements Parcelable {

    /**
     * All numeric fields are boxed, so each can be null when a value is absent; the parcel code
     * below keeps that null through writeValue and readValue.
     */
    private Long shop_id;
    private Long shop_cid;
    private String seller_nick;
    private String shop_title;
    private Float item_score;
    private String item_percentage;
    private Integer item_bottom;
    private Float service_score;
    private String service_percentage;
    private Integer service_bottom;
    private Float delivery_score;
    private String delivery_percentage;
    private Integer delivery_bottom;

    /**
     * Returns the raw score; getItemScore returns the same value formatted as text, so callers
     * pick the getter by whether they need a number or a label.
     */
    public Float getItem_score() {
        return item_score;
    }

    public Float getService_score() {
        return service_score;
    }

    public Float getDelivery_score() {
        return delivery_score;
    }

    public Long getShop_id() {
        return shop_id;
    }

    public void setShop_id(Long shop_id) {
        this.shop_id = shop_id;
    }

    public Long getShop_cid() {
        return shop_cid;
    }

    public void setShop_cid(Long shop_cid) {
        this.shop_cid = shop_cid;
    }

    public String getSeller_nick() {
        return seller_nick;
    }

    public void setSeller_nick(String seller_nick) {
        this.seller_nick = seller_nick;
    }

    public String getShop_title() {
        return shop_title;
    }

    public void setShop_title(String shop_title) {
        this.shop_title = shop_title;
    }

    /**
     * Formats the score with exactly one decimal digit, e.g. 4.76 gives "4.8"; the pattern has no
     * required integer digit, so 0.5 gives ".5", and the decimal separator follows the default
     * locale.
     */
    public String getItemScore() {
        if (item_score != null) {
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(item_score);
        }
        // A missing score yields null rather than an empty or zero string, so callers must check
        // before display.
        return null;
    }

    public void setItem_score(Float item_score) {
        this.item_score = item_score;
    }

    public String getItem_percentage() {
        return item_percentage;
    }

    public void setItem_percentage(String item_percentage) {
        this.item_percentage = item_percentage;
    }

    public Integer getItem_bottom() {
        return item_bottom;
    }

    public void setItem_bottom(Integer item_bottom) {
        this.item_bottom = item_bottom;
    }

    /**
     * Same formatting and null rule as getItemScore, applied to the service score.
     */
    public String getServiceScore() {
        if (service_score != null) {
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(service_score);
        }
        return null;
    }

    public void setService_score(Float service_score) {
        this.service_score = service_score;
    }

    public String getService_percentage() {
        return service_percentage;
    }

    public void setService_percentage(String service_percentage) {
        this.service_percentage = service_percentage;
    }

    public Integer getService_bottom() {
        return service_bottom;
    }

    public void setService_bottom(Integer service_bottom) {
        this.service_bottom = service_bottom;
    }

    /**
     * Same formatting and null rule as getItemScore, applied to the delivery score.
     */
    public String getDeliveryScore() {
        if (delivery_score != null) {
            DecimalFormat df = new DecimalFormat(".0");
            return df.format(delivery_score);
        }
        return null;
    }

    public void setDelivery_score(Float delivery_score) {
        this.delivery_score = delivery_score;
    }

    public String getDelivery_percentage() {
        return delivery_percentage;
    }

    public void setDelivery_percentage(String delivery_percentage) {
        this.delivery_percentage = delivery_percentage;
    }

    public Integer getDelivery_bottom() {
        return delivery_bottom;
    }

    public void setDelivery_bottom(Integer delivery_bottom) {
        this.delivery_bottom = delivery_bottom;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // writeValue tags each value with its type, so a null boxed number is written as a null
        // marker and read back as null.
        dest.writeValue(this.shop_id);
        dest.writeValue(this.shop_cid);
        // Strings go through writeString, which also carries null; the order of these thirteen
        // writes is the contract the Parcel constructor reads by.
        dest.writeString(this.seller_nick);
        dest.writeString(this.shop_title);
        dest.writeValue(this.item_score);
        dest.writeString(this.item_percentage);
        dest.writeValue(this.item_bottom);
        dest.writeValue(this.service_score);
        dest.writeString(this.service_percentage);
        dest.writeValue(this.service_bottom);
        dest.writeValue(this.delivery_score);
        dest.writeString(this.delivery_percentage);
        dest.writeValue(this.delivery_bottom);
    }

    /**
     * Empty constructor for building an instance and filling it through the setters.
     */
    public ShopInfoModel() {
    }

    protected ShopInfoModel(Parcel in) {
        // Each readValue must stay in the same position as its writeValue; swapping two lines
        // would misassign fields or fail a cast, e.g. a Float read where a Long cast is expected.
        this.shop_id = (Long) in.readValue(Long.class.getClassLoader());
        this.shop_cid = (Long) in.readValue(Long.class.getClassLoader());
        this.seller_nick = in.readString();
        this.shop_title = in.readString();
        this.item_score = (Float) in.readValue(Float.class.getClassLoader());
        this.item_percentage = in.readString();
        this.item_bottom = (Integer) in.readValue(Integer.class.getClassLoader());
        this.service_score = (Float) in.readValue(Float.class.getClassLoader());
        this.service_percentage = in.readString();
        this.service_bottom = (Integer) in.readValue(Integer.class.getClassLoader());
        this.delivery_score = (Float) in.readValue(Float.class.getClassLoader());
        this.delivery_percentage = in.readString();
        this.delivery_bottom = (Integer) in.readValue(Integer.class.getClassLoader());
    }

    /**
     * createFromParcel delegates to the Parcel constructor and newArray allocates an empty typed
     * array.
     */
    public static final Parcelable.Creator<ShopInfoModel> CREATOR = new Parcelable.Creator<ShopInfoModel>() {
        @Override
        public ShopInfoModel createFromParcel(Parcel source) {
            return new ShopInfoModel(source);
        }

        @Override
        public ShopInfoModel[] newArray(int size) {
            return new ShopInfoModel[size];
        }
    };
}
