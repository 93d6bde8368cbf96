/*
 * Holds the header data of one order detail; every field has only a getter, so all values are set
 * outside this class.
 */
package com.bralarex.superdist.bean;

/**
 * 订单信息 of an order detail; times are epoch milliseconds (0 = not set).
 */
public class BeOrderInfo {
    /**
     * Unlike the int status in the list rows, this is an Integer, so it can be null; unboxing a
     * null result into an int throws a NullPointerException.
     */
    private Integer orderStatus;
    private String orderSn;
    private String consignee;
    private String mobile;
    private String address;
    private String payName;
    private String toBuyer;
    /**
     * Each step of the order has its own long time field, and any step that has not happened reads
     * as 0.
     */
    private long addTime;
    private long confirmTime;
    private long shippingTime;
    private long finishTime;
    private long cancelTime;
    /**
     * The three amounts are stored separately, and nothing here computes one from the others.
     */
    private double goodsAmount;
    private double shippingFee;
    private double orderAmount;

    public Integer getOrderStatus() {
        return orderStatus;
    }

    public String getOrderSn() {
        return orderSn;
    }

    public String getConsignee() {
        return consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public String getAddress() {
        return address;
    }

    public String getPayName() {
        return payName;
    }

    public String getToBuyer() {
        return toBuyer;
    }

    public long getAddTime() {
        return addTime;
    }

    public long getConfirmTime() {
        return confirmTime;
    }

    public long getShippingTime() {
        return shippingTime;
    }

    public long getFinishTime() {
        return finishTime;
    }

    public long getCancelTime() {
        return cancelTime;
    }

    public double getGoodsAmount() {
        return goodsAmount;
    }

    public double getShippingFee() {
        return shippingFee;
    }

    public double getOrderAmount() {
        return orderAmount;
    }
}
