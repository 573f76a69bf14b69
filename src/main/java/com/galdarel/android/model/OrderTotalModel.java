/*
 * Plain bean pairing a category with an int count and a sum.
 */
package com.galdarel.android.model;

public class OrderTotalModel {

    private String category;
    private int count;
    /**
     * sum is a string while count is an int. Nothing here checks that sum is numeric or ties it to
     * count.
     */
    private String sum;

    public OrderTotalModel() {
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getCount() {
        return count;
    }

    public void setCount(int count) {
        this.count = count;
    }

    public String getSum() {
        return sum;
    }

    public void setSum(String sum) {
        this.sum = sum;
    }
}
