/*
 * Plain bean for one balance entry: the change, its type, the money and later figures, and the
 * creation time, all kept as strings.
 */
package com.galdarel.android.model;

public class BalanceListModel {

    /**
     * The amounts are strings, so any arithmetic needs parsing first. Nothing here checks that
     * they are numeric.
     */
    private String balance_change;
    private String change_type;
    private String balance_money;
    private String balance_later;
    /**
     * create_time is stored unparsed, and null until set.
     */
    private String create_time;

    public BalanceListModel() {
    }

    public String getBalance_change() {
        return balance_change;
    }

    public void setBalance_change(String balance_change) {
        this.balance_change = balance_change;
    }

    public String getChange_type() {
        return change_type;
    }

    public void setChange_type(String change_type) {
        this.change_type = change_type;
    }

    public String getBalance_money() {
        return balance_money;
    }

    public void setBalance_money(String balance_money) {
        this.balance_money = balance_money;
    }

    public String getBalance_later() {
        return balance_later;
    }

    public void setBalance_later(String balance_later) {
        this.balance_later = balance_later;
    }

    public String getCreate_time() {
        return create_time;
    }

    public void setCreate_time(String create_time) {
        this.create_time = create_time;
    }
}
