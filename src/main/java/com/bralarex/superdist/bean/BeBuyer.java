/*
 * A read-only list row: every field has only a getter, so its values are set outside this class.
 */
package com.bralarex.superdist.bean;

/**
 * 采购单 list row; order_status 0-4, add_time epoch milliseconds.
 */
public class BeBuyer {
    private String id;
    private int order_status;
    /**
     * A long, because epoch milliseconds are far beyond the int range.
     */
    private long add_time;
    private String goods_name;
    /**
     * The order total is a double.
     */
    private double order_amount;
    private String original_img;

    public String getId() {
        return id;
    }

    public int getOrder_status() {
        return order_status;
    }

    public long getAdd_time() {
        return add_time;
    }

    public String getGoods_name() {
        return goods_name;
    }

    public double getOrder_amount() {
        return order_amount;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
