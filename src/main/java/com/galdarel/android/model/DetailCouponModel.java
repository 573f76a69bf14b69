/*
 * Holds a coupon's money amount, total and remaining counts, and start and end times, and carries
 * them across a Parcel. The amount is a BigDecimal, so it stays exact rather than becoming a
 * float, and it goes through the Parcel as a Serializable. The counts travel as ints and the times
 * as strings. writeToParcel and the Parcel constructor must list the fields in the same order.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import java.math.BigDecimal;

public class DetailCouponModel implements Parcelable {

    private BigDecimal coupon_money;
    private int total_count;
    /**
     * remain_count is set independently of total_count, and nothing here keeps it at or below the
     * total.
     */
    private int remain_count;
    private String start_time;
    private String end_time;

    public DetailCouponModel() {
    }

    public BigDecimal getCoupon_money() {
        return coupon_money;
    }

    public void setCoupon_money(BigDecimal coupon_money) {
        this.coupon_money = coupon_money;
    }

    public int getTotal_count() {
        return total_count;
    }

    public void setTotal_count(int total_count) {
        this.total_count = total_count;
    }

    public int getRemain_count() {
        return remain_count;
    }

    public void setRemain_count(int remain_count) {
        this.remain_count = remain_count;
    }

    public String getStart_time() {
        return start_time;
    }

    public void setStart_time(String start_time) {
        this.start_time = start_time;
    }

    public String getEnd_time() {
        return end_time;
    }

    public void setEnd_time(String end_time) {
        this.end_time = end_time;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // BigDecimal has no dedicated Parcel writer, so it is written as a Serializable. It must
        // stay first because the constructor reads it first.
        dest.writeSerializable(this.coupon_money);
        dest.writeInt(this.total_count);
        dest.writeInt(this.remain_count);
        dest.writeString(this.start_time);
        dest.writeString(this.end_time);
    }

    protected DetailCouponModel(Parcel in) {
        // The cast holds only while this slot is the one written by writeSerializable for
        // coupon_money. Reordering either method would make it fail at runtime.
        this.coupon_money = (BigDecimal) in.readSerializable();
        this.total_count = in.readInt();
        this.remain_count = in.readInt();
        this.start_time = in.readString();
        this.end_time = in.readString();
    }

    /**
     * Framework hook to unparcel instances and to create arrays of nulls.
     */
    public static final Creator<DetailCouponModel> CREATOR = new Creator<DetailCouponModel>() {
        @Override
        public DetailCouponModel createFromParcel(Parcel source) {
            return new DetailCouponModel(source);
        }

        @Override
        public DetailCouponModel[] newArray(int size) {
            return new DetailCouponModel[size];
        }
    };
}
