/*
 * Plain bean of three ints, x, y and length, each 0 until set. No accessor checks them.
 */
package com.galdarel.android.model;

public class ImagePositionModel {

    private int x;
    private int y;
    /**
     * length is stored alone, and nothing here ties it to x or y.
     */
    private int length;

    public ImagePositionModel() {
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }
}
