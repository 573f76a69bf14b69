/*
 * Plain holder for a team summary: two int counts that default to 0 and a fee kept as a String,
 * which stays null until set.
 */
package com.galdarel.android.model;

public class TeamInFoModel {
    private int agent_count;
    private int fan_count;
    /**
     * The fee is text, so no parsing or rounding happens here; the getter returns exactly what the
     * setter stored.
     */
    private String total_management_fee;

    public int getAgent_count() {
        return agent_count;
    }

    public void setAgent_count(int agent_count) {
        this.agent_count = agent_count;
    }

    public int getFan_count() {
        return fan_count;
    }

    public void setFan_count(int fan_count) {
        this.fan_count = fan_count;
    }

    public String getTotal_management_fee() {
        return total_management_fee;
    }

    public void setTotal_management_fee(String total_management_fee) {
        this.total_management_fee = total_management_fee;
    }
}
