/*
 * Holds one item's detail data (titles, prices, shop fields, commission fields, coupon, picture
 * lists and shop info) and is Parcelable so it can be handed between components in a Bundle.
 * Beyond plain accessors, three helpers shape values on read: getCouponMoney copes with a missing
 * coupon, getPics never returns null, and getShopTypeStr turns shop_type into a display label.
 * writeToParcel and the Parcel constructor cover all thirty-eight fields in the same order, and
 * that shared order is the only thing tying a written field to the one read back.
 */
package com.galdarel.android.model;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.galdarel.android.common.enums.ShopTypeEnum;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class DetailInfoModel implements Parcelable {

    private long item_id;

    private long item_cid;

    private String item_id_str;

    private String item_title;

    private String item_full_title;

    /**
     * Money values are BigDecimal, for which Parcel has no typed method, so they go through
     * writeSerializable and are cast back on read.
     */
    private BigDecimal item_price;

    private BigDecimal item_discount_price;

    private String item_pic_url;

    private long item_sale;

    private String item_detail;

    private long shop_id;

    private String shop_name;

    /**
     * Compared against ShopTypeEnum type strings in getShopTypeStr; null, empty and unmatched
     * values all give the default label.
     */
    private String shop_type;

    private String shop_cat;

    private String guide_desc;

    private String guide_pic_url;

    private BigDecimal total_comm;

    private String comm_rate;

    private String comm_rate1;

    private String comm_rate2;

    private String comm_rate3;

    private int source_type;

    private String activity_id;

    private long root_category_id;

    private int item_online_status;

    private int commission_rate;

    private String create_time;

    private String update_time;

    private String t_token;

    private String click_url;

    private long cid;

    /**
     * May be null for an item without a coupon; getCouponMoney checks for that before reading from
     * it.
     */
    private DetailCouponModel coupon;

    /**
     * Can be null; getPics hides that from callers.
     */
    private List<String> pics;

    /**
     * Never null after a parcel round trip, because the reading constructor always creates a list,
     * so a null list comes back empty.
     */
    private List<ImageModel> img_detail;

    private String detail_url;

    private int not_show_detail;

    private BigDecimal bonus_amount;

    private ShopInfoModel shop_info;

    public ShopInfoModel getShop_info() {
        return shop_info;
    }

    public void setShop_info(ShopInfoModel shop_info) {
        this.shop_info = shop_info;
    }

    public BigDecimal getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(BigDecimal bonus_amount) {
        this.bonus_amount = bonus_amount;
    }


    public String getItem_id_str() {
        return item_id_str;
    }

    public void setItem_id_str(String item_id_str) {
        this.item_id_str = item_id_str;
    }

    public int getNot_show_detail() {
        return not_show_detail;
    }

    public void setNot_show_detail(int not_show_detail) {
        this.not_show_detail = not_show_detail;
    }

    public String getDetail_url() {
        return detail_url;
    }

    public void setDetail_url(String detail_url) {
        this.detail_url = detail_url;
    }

    public List<ImageModel> getImg_detail() {
        return img_detail;
    }

    public void setImg_detail(List<ImageModel> img_detail) {
        this.img_detail = img_detail;
    }

    public long getItem_id() {
        return item_id;
    }

    public void setItem_id(long item_id) {
        this.item_id = item_id;
    }

    public long getItem_cid() {
        return item_cid;
    }

    public void setItem_cid(long item_cid) {
        this.item_cid = item_cid;
    }

    public String getItem_title() {
        return item_title;
    }

    public void setItem_title(String item_title) {
        this.item_title = item_title;
    }

    public String getItem_full_title() {
        return item_full_title;
    }

    public void setItem_full_title(String item_full_title) {
        this.item_full_title = item_full_title;
    }

    public BigDecimal getItem_price() {
        return item_price;
    }

    public void setItem_price(BigDecimal item_price) {
        this.item_price = item_price;
    }

    public BigDecimal getItem_discount_price() {
        return item_discount_price;
    }

    public void setItem_discount_price(BigDecimal item_discount_price) {
        this.item_discount_price = item_discount_price;
    }

    public String getItem_pic_url() {
        return item_pic_url;
    }

    public void setItem_pic_url(String item_pic_url) {
        this.item_pic_url = item_pic_url;
    }

    public long getItem_sale() {
        return item_sale;
    }

    public void setItem_sale(long item_sale) {
        this.item_sale = item_sale;
    }

    public String getItem_detail() {
        return item_detail;
    }

    public void setItem_detail(String item_detail) {
        this.item_detail = item_detail;
    }

    public long getShop_id() {
        return shop_id;
    }

    public void setShop_id(long shop_id) {
        this.shop_id = shop_id;
    }

    public String getShop_name() {
        return shop_name;
    }

    public void setShop_name(String shop_name) {
        this.shop_name = shop_name;
    }

    public String getShop_type() {
        return shop_type;
    }

    public void setShop_type(String shop_type) {
        this.shop_type = shop_type;
    }

    public String getShop_cat() {
        return shop_cat;
    }

    public void setShop_cat(String shop_cat) {
        this.shop_cat = shop_cat;
    }

    public String getGuide_desc() {
        return guide_desc;
    }

    public void setGuide_desc(String guide_desc) {
        this.guide_desc = guide_desc;
    }

    public String getGuide_pic_url() {
        return guide_pic_url;
    }

    public void setGuide_pic_url(String guide_pic_url) {
        this.guide_pic_url = guide_pic_url;
    }

    public BigDecimal getTotal_comm() {
        return total_comm;
    }

    public void setTotal_comm(BigDecimal total_comm) {
        this.total_comm = total_comm;
    }

    public String getComm_rate() {
        return comm_rate;
    }

    public void setComm_rate(String comm_rate) {
        this.comm_rate = comm_rate;
    }

    public String getComm_rate1() {
        return comm_rate1;
    }

    public void setComm_rate1(String comm_rate1) {
        this.comm_rate1 = comm_rate1;
    }

    public String getComm_rate2() {
        return comm_rate2;
    }

    public void setComm_rate2(String comm_rate2) {
        this.comm_rate2 = comm_rate2;
    }

    public String getComm_rate3() {
        return comm_rate3;
    }

    public void setComm_rate3(String comm_rate3) {
        this.comm_rate3 = comm_rate3;
    }

    public int getSource_type() {
        return source_type;
    }

    public void setSource_type(int source_type) {
        this.source_type = source_type;
    }

    public String getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(String activity_id) {
        this.activity_id = activity_id;
    }

    public long getRoot_category_id() {
        return root_category_id;
    }

    public void setRoot_category_id(long root_category_id) {
        this.root_category_id = root_category_id;
    }

    public int getItem_online_status() {
        return item_online_status;
    }

    public void setItem_online_status(int item_online_status) {
        this.item_online_status = item_online_status;
    }

    public int getCommission_rate() {
        return commission_rate;
    }

    public void setCommission_rate(int commission_rate) {
        this.commission_rate = commission_rate;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }

    public String getUpdate_time() {
        return update_time;
    }

    public void setUpdate_time(String update_time) {
        this.update_time = update_time;
    }

    public String getT_token() {
        return t_token;
    }

    public void setT_token(String t_token) {
        this.t_token = t_token;
    }

    public String getClick_url() {
        return click_url;
    }

    public void setClick_url(String click_url) {
        this.click_url = click_url;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public DetailCouponModel getCoupon() {
        return coupon;
    }

    public void setCoupon(DetailCouponModel coupon) {
        this.coupon = coupon;
    }

    /**
     * The coupon's money, or null for an item without a coupon (formatPrice shows it as 0).
     */
    public BigDecimal getCouponMoney() {
        return coupon == null ? null : coupon.getCoupon_money();
    }

    public List<String> getPics() {
        // When pics is null a new empty list is returned but not stored, so items added to it are
        // lost; otherwise the field's own list is returned, and changing it changes this model.
        return pics == null ? new ArrayList<>() : pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    /**
     * Chooses between three fixed labels: the one for ShopTypeEnum.JD, the one for
     * ShopTypeEnum.TMALL, and a default used both for null or empty and for any other value. For
     * example, a shop_type equal to ShopTypeEnum.TMALL.getType() returns the third label, and an
     * unknown string returns the default.
     */
    public String getShopTypeStr() {

        // TextUtils.isEmpty covers both null and "", so equals below is only ever called on a
        // non-empty string.
        if (TextUtils.isEmpty(this.shop_type)) {

            return "淘宝购买";
        } else {

            if (shop_type.equals(ShopTypeEnum.JD.getType())) {

                return "京东购买";
            } else if (shop_type.equals(ShopTypeEnum.TMALL.getType())) {

                return "天猫购买";

            } else {

                return "淘宝购买";
            }
        }
    }

    @Override
    public int describeContents() {
        // Zero because nothing written to the parcel is a file descriptor.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Each write here has a matching read at the same position in the Parcel constructor,
        // using the matching typed method for longs, ints, strings and serialized BigDecimals.
        dest.writeLong(this.item_id);
        dest.writeLong(this.item_cid);
        dest.writeString(this.item_id_str);
        dest.writeString(this.item_title);
        dest.writeString(this.item_full_title);
        // writeSerializable accepts null, so a missing price is read back as null.
        dest.writeSerializable(this.item_price);
        dest.writeSerializable(this.item_discount_price);
        dest.writeString(this.item_pic_url);
        dest.writeLong(this.item_sale);
        dest.writeString(this.item_detail);
        dest.writeLong(this.shop_id);
        dest.writeString(this.shop_name);
        dest.writeString(this.shop_type);
        dest.writeString(this.shop_cat);
        dest.writeString(this.guide_desc);
        dest.writeString(this.guide_pic_url);
        dest.writeSerializable(this.total_comm);
        dest.writeString(this.comm_rate);
        dest.writeString(this.comm_rate1);
        dest.writeString(this.comm_rate2);
        dest.writeString(this.comm_rate3);
        dest.writeInt(this.source_type);
        dest.writeString(this.activity_id);
        dest.writeLong(this.root_category_id);
        dest.writeInt(this.item_online_status);
        dest.writeInt(this.commission_rate);
        dest.writeString(this.create_time);
        dest.writeString(this.update_time);
        dest.writeString(this.t_token);
        dest.writeString(this.click_url);
        dest.writeLong(this.cid);
        // Nested Parcelables get the same flags; a null coupon is written as a marker and reads
        // back as null.
        dest.writeParcelable(this.coupon, flags);
        // Paired with createStringArrayList, which rebuilds a null list as null and otherwise as a
        // new ArrayList.
        dest.writeStringList(this.pics);
        // writeList writes each element through writeValue, so ImageModel must be a type
        // writeValue supports or this call throws.
        dest.writeList(this.img_detail);
        dest.writeString(this.detail_url);
        dest.writeInt(this.not_show_detail);
        dest.writeSerializable(this.bonus_amount);
        dest.writeParcelable(this.shop_info, flags);
    }

    /**
     * Leaves every field at its default (0, false or null) for callers that fill the model through
     * setters.
     */
    public DetailInfoModel() {
    }

    /**
     * Must read in exactly the write order; any mismatch shifts the meaning of every later field.
     */
    protected DetailInfoModel(Parcel in) {
        this.item_id = in.readLong();
        this.item_cid = in.readLong();
        this.item_id_str = in.readString();
        this.item_title = in.readString();
        this.item_full_title = in.readString();
        // The cast expects this slot to hold a BigDecimal or null; any other serialized type here
        // throws ClassCastException.
        this.item_price = (BigDecimal) in.readSerializable();
        this.item_discount_price = (BigDecimal) in.readSerializable();
        this.item_pic_url = in.readString();
        this.item_sale = in.readLong();
        this.item_detail = in.readString();
        this.shop_id = in.readLong();
        this.shop_name = in.readString();
        this.shop_type = in.readString();
        this.shop_cat = in.readString();
        this.guide_desc = in.readString();
        this.guide_pic_url = in.readString();
        this.total_comm = (BigDecimal) in.readSerializable();
        this.comm_rate = in.readString();
        this.comm_rate1 = in.readString();
        this.comm_rate2 = in.readString();
        this.comm_rate3 = in.readString();
        this.source_type = in.readInt();
        this.activity_id = in.readString();
        this.root_category_id = in.readLong();
        this.item_online_status = in.readInt();
        this.commission_rate = in.readInt();
        this.create_time = in.readString();
        this.update_time = in.readString();
        this.t_token = in.readString();
        this.click_url = in.readString();
        this.cid = in.readLong();
        // The class loader lets readParcelable find DetailCouponModel's CREATOR when rebuilding
        // the nested object.
        this.coupon = in.readParcelable(DetailCouponModel.class.getClassLoader());
        this.pics = in.createStringArrayList();
        // readList appends into an existing list, so a fresh one is made first; a null list that
        // was written out reads back as this empty list.
        this.img_detail = new ArrayList<ImageModel>();
        in.readList(this.img_detail, ImageModel.class.getClassLoader());
        this.detail_url = in.readString();
        this.not_show_detail = in.readInt();
        this.bonus_amount = (BigDecimal) in.readSerializable();
        // Read last because it was written last, again with its own class's loader.
        this.shop_info = in.readParcelable(ShopInfoModel.class.getClassLoader());
    }

    /**
     * Looked up by name by the platform when unparcelling, so it must stay public, static and
     * named CREATOR.
     */
    public static final Creator<DetailInfoModel> CREATOR = new Creator<DetailInfoModel>() {
        @Override
        public DetailInfoModel createFromParcel(Parcel source) {
            return new DetailInfoModel(source);
        }

        @Override
        public DetailInfoModel[] newArray(int size) {
            return new DetailInfoModel[size];
        }
    };

}
