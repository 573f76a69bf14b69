/*
 * Plain bean for one order: its id, picture url, goods info and status, five money figures, and
 * the creation and completion times, all kept as strings. Because amounts and times are strings,
 * no accessor parses, rounds or compares them. Any arithmetic or date handling has to convert them
 * first.
 */
package com.galdarel.android.model;

public class OrderModel {

    /**
     * order_id is a string, unlike the long ids of the other models here, so it may hold
     * non-numeric text.
     */
    private String order_id;
    private String pic_url;
    private String goods_info;
    /**
     * order_status is free text, and no set of statuses is enforced here.
     */
    private String order_status;
    /**
     * The pay, estimate, effect, done and bonus amounts are stored independently. Nothing here
     * computes one from another or checks that they are numeric.
     */
    private String pay_money;
    private String estimate_money;
    private String effect_money;
    private String done_money;
    private String bonus_amount;
    private String order_create_time;
    /**
     * order_done_time stays null until set, like every string field in this class.
     */
    private String order_done_time;

    public OrderModel() {
    }

    public String getOrder_id() {
        return order_id;
    }

    public void setOrder_id(String order_id) {
        this.order_id = order_id;
    }

    public String getPic_url() {
        return pic_url;
    }

    public void setPic_url(String pic_url) {
        this.pic_url = pic_url;
    }

    public String getGoods_info() {
        return goods_info;
    }

    public void setGoods_info(String goods_info) {
        this.goods_info = goods_info;
    }

    public String getOrder_status() {
        return order_status;
    }

    public void setOrder_status(String order_status) {
        this.order_status = order_status;
    }

    public String getPay_money() {
        return pay_money;
    }

    public void setPay_money(String pay_money) {
        this.pay_money = pay_money;
    }

    public String getEstimate_money() {
        return estimate_money;
    }

    public void setEstimate_money(String estimate_money) {
        this.estimate_money = estimate_money;
    }

    public String getEffect_money() {
        return effect_money;
    }

    public void setEffect_money(String effect_money) {
        this.effect_money = effect_money;
    }

    public String getDone_money() {
        return done_money;
    }

    public void setDone_money(String done_money) {
        this.done_money = done_money;
    }

    public String getBonus_amount() {
        return bonus_amount;
    }

    public void setBonus_amount(String bonus_amount) {
        this.bonus_amount = bonus_amount;
    }

    public String getOrder_create_time() {
        return order_create_time;
    }

    public void setOrder_create_time(String order_create_time) {
        this.order_create_time = order_create_time;
    }

    public String getOrder_done_time() {
        return order_done_time;
    }

    public void setOrder_done_time(String order_done_time) {
        this.order_done_time = order_done_time;
    }
}
