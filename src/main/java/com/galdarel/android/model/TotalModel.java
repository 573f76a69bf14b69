/*
 * Holds order and money totals in three groups: the user's own orders, the agent group's orders
 * and balance figures. Each order group pairs int counts for today, yesterday, this month and last
 * month with matching amounts stored as strings. The class only stores values and computes
 * nothing, so every sum arrives already worked out from whoever calls the setters. Every amount
 * field starts as "0", so an instance that was never filled returns zeros rather than null.
 */
package com.galdarel.android.model;

public class TotalModel {
    //自己
    private int oneselfTodayOrderCount;//今日单量
    /**
     * Counts are primitive ints, so they default to 0 and cannot be null; a missing value looks
     * the same as a real zero.
     */
    private int oneselfMonthOrderCount;//本月单量
    /**
     * Amounts are text, not numbers: no parsing, rounding or currency handling happens here, and
     * the string is returned exactly as set, e.g. "12.50" stays "12.50".
     */
    private String oneselfTodayOrderSum = "0";//今日成交额
    private String oneselfMonthOrderSum = "0";//本月成交额
    private int oneselfYesterdayOrderCount;//昨日单量
    private int oneselfLastMonthOrderCount;//上月单量
    private String oneselfYesterdayOrderSum = "0";//昨日成交额
    private String oneselfLastMonthOrderSum = "0";//上月成交额

    //代理
    private int agentCount;//团队数量
    private int agentTodayOrderCount;//今日单量
    private int agentMonthOrderCount;//本月单量
    private String agentTodayOrderSum = "0";//今日成交额
    private String agentMonthOrderSum = "0";//本月成交额
    /**
     * This total is its own field, not derived from oneselfTodayOrderCount and
     * agentTodayOrderCount: setting those to 3 and 5 leaves it at 0 until setTodayOrderCountSum(8)
     * is called.
     */
    private int todayOrderCountSum;//今日总单量
    private String agentYesterdayOrderSum = "0";//昨日成交额
    private String agentLastMonthOrderSum = "0";//上月成交额
    private int agentYesterdayOrderCount;//昨日单量
    private int agentLastMonthOrderCount;//上月单量

    //余额
    private String todayEstimateMoneySum = "0";//今日佣金
    /**
     * The "0" default only covers the unset case; any setter can replace it with null or an empty
     * string, which the getter then returns as is.
     */
    private String accumulated_income = "0";//累计收益
    private String bonus_income = "0";//代理奖励
    private String cannotWithdraw = "0";//本月收益
    private String estimate_money = "0";//预估收益
    private String today_estimate_money = "0";//今日收益
    private String withdraw = "0";//已提现

    /**
     * Getters and setters here pass values straight through with no validation or formatting.
     */
    public String getAccumulated_income() {
        return accumulated_income;
    }

    public void setAccumulated_income(String accumulated_income) {
        this.accumulated_income = accumulated_income;
    }

    public String getBonus_income() {
        return bonus_income;
    }

    public void setBonus_income(String bonus_income) {
        this.bonus_income = bonus_income;
    }

    public String getCannotWithdraw() {
        return cannotWithdraw;
    }

    public void setCannotWithdraw(String cannotWithdraw) {
        this.cannotWithdraw = cannotWithdraw;
    }

    public String getEstimate_money() {
        return estimate_money;
    }

    public void setEstimate_money(String estimate_money) {
        this.estimate_money = estimate_money;
    }

    public String getToday_estimate_money() {
        return today_estimate_money;
    }

    public void setToday_estimate_money(String today_estimate_money) {
        this.today_estimate_money = today_estimate_money;
    }

    public String getWithdraw() {
        return withdraw;
    }

    public void setWithdraw(String withdraw) {
        this.withdraw = withdraw;
    }

    /**
     * Order count getters return 0 for any count never set.
     */
    public int getOneselfTodayOrderCount() {
        return oneselfTodayOrderCount;
    }

    public void setOneselfTodayOrderCount(int oneselfTodayOrderCount) {
        this.oneselfTodayOrderCount = oneselfTodayOrderCount;
    }

    public int getOneselfMonthOrderCount() {
        return oneselfMonthOrderCount;
    }

    public void setOneselfMonthOrderCount(int oneselfMonthOrderCount) {
        this.oneselfMonthOrderCount = oneselfMonthOrderCount;
    }

    public int getAgentTodayOrderCount() {
        return agentTodayOrderCount;
    }

    public void setAgentTodayOrderCount(int agentTodayOrderCount) {
        this.agentTodayOrderCount = agentTodayOrderCount;
    }

    public int getAgentMonthOrderCount() {
        return agentMonthOrderCount;
    }

    public void setAgentMonthOrderCount(int agentMonthOrderCount) {
        this.agentMonthOrderCount = agentMonthOrderCount;
    }

    public int getOneselfYesterdayOrderCount() {
        return oneselfYesterdayOrderCount;
    }

    public void setOneselfYesterdayOrderCount(int oneselfYesterdayOrderCount) {
        this.oneselfYesterdayOrderCount = oneselfYesterdayOrderCount;
    }

    public int getOneselfLastMonthOrderCount() {
        return oneselfLastMonthOrderCount;
    }

    public void setOneselfLastMonthOrderCount(int oneselfLastMonthOrderCount) {
        this.oneselfLastMonthOrderCount = oneselfLastMonthOrderCount;
    }

    public int getAgentYesterdayOrderCount() {
        return agentYesterdayOrderCount;
    }

    public void setAgentYesterdayOrderCount(int agentYesterdayOrderCount) {
        this.agentYesterdayOrderCount = agentYesterdayOrderCount;
    }

    public int getAgentLastMonthOrderCount() {
        return agentLastMonthOrderCount;
    }

    public void setAgentLastMonthOrderCount(int agentLastMonthOrderCount) {
        this.agentLastMonthOrderCount = agentLastMonthOrderCount;
    }

    /**
     * agentCount is stored apart from the agent order counts; nothing here ties the two together.
     */
    public int getAgentCount() {
        return agentCount;
    }

    public void setAgentCount(int agentCount) {
        this.agentCount = agentCount;
    }

    public int getTodayOrderCountSum() {
        return todayOrderCountSum;
    }

    public void setTodayOrderCountSum(int todayOrderCountSum) {
        this.todayOrderCountSum = todayOrderCountSum;
    }

    /**
     * Amount getters return "0" when the value was never set.
     */
    public String getOneselfTodayOrderSum() {
        return oneselfTodayOrderSum;
    }

    public void setOneselfTodayOrderSum(String oneselfTodayOrderSum) {
        this.oneselfTodayOrderSum = oneselfTodayOrderSum;
    }

    public String getOneselfMonthOrderSum() {
        return oneselfMonthOrderSum;
    }

    public void setOneselfMonthOrderSum(String oneselfMonthOrderSum) {
        this.oneselfMonthOrderSum = oneselfMonthOrderSum;
    }

    public String getAgentTodayOrderSum() {
        return agentTodayOrderSum;
    }

    public void setAgentTodayOrderSum(String agentTodayOrderSum) {
        this.agentTodayOrderSum = agentTodayOrderSum;
    }

    public String getAgentMonthOrderSum() {
        return agentMonthOrderSum;
    }

    public void setAgentMonthOrderSum(String agentMonthOrderSum) {
        this.agentMonthOrderSum = agentMonthOrderSum;
    }

    public String getOneselfYesterdayOrderSum() {
        return oneselfYesterdayOrderSum;
    }

    public void setOneselfYesterdayOrderSum(String oneselfYesterdayOrderSum) {
        this.oneselfYesterdayOrderSum = oneselfYesterdayOrderSum;
    }

    public String getOneselfLastMonthOrderSum() {
        return oneselfLastMonthOrderSum;
    }

    public void setOneselfLastMonthOrderSum(String oneselfLastMonthOrderSum) {
        this.oneselfLastMonthOrderSum = oneselfLastMonthOrderSum;
    }

    /**
     * Yesterday and last-month figures are kept alongside today and this month, not rolled over
     * from them; nothing here moves today's value into yesterday's.
     */
    public String getAgentYesterdayOrderSum() {
        return agentYesterdayOrderSum;
    }

    public void setAgentYesterdayOrderSum(String agentYesterdayOrderSum) {
        this.agentYesterdayOrderSum = agentYesterdayOrderSum;
    }

    public String getAgentLastMonthOrderSum() {
        return agentLastMonthOrderSum;
    }

    public void setAgentLastMonthOrderSum(String agentLastMonthOrderSum) {
        this.agentLastMonthOrderSum = agentLastMonthOrderSum;
    }

    /**
     * todayEstimateMoneySum and today_estimate_money are two separate fields with separate
     * setters; setting one leaves the other unchanged.
     */
    public String getTodayEstimateMoneySum() {
        return todayEstimateMoneySum;
    }

    public void setTodayEstimateMoneySum(String todayEstimateMoneySum) {
        this.todayEstimateMoneySum = todayEstimateMoneySum;
    }
}
