/*
 * A read-only order row: all fields have only getters and are set outside this class.
 */
package com.bralarex.superdist.bean;

/**
 * 客户订单 list row; order_status 0-5 (3 and 5 both completed), add_time epoch milliseconds.
 */
public class BeOrder {
    private String id;
    private int order_status;
    /**
     * A long, since epoch milliseconds overflow an int.
     */
    private long add_time;
    private String goods_name;
    private String consignee;
    /**
     * The order total is a double.
     */
    private double goods_amount;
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

    public String getConsignee() {
        return consignee;
    }

    public double getGoods_amount() {
        return goods_amount;
    }

    public String getOriginal_img() {
        return original_img;
    }
}
