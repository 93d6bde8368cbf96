/*
 * Holds company name fields, business start and end times, a business flag, a time type, dispatch
 * money and range, a send price and an id, each with a getter and a setter. Fields are declared
 * between the accessors, so some sit below the methods that use them, which Java allows.
 */
package com.bralarex.superdist.bean;

public class BeSuper {

    private String companyName;
    private String companyUserName;
    /**
     * Start and end times are strings; the class checks neither their order nor their format.
     */
    private String businessEndTime;
    private String businessStartTime;


    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyUserName() {
        return companyUserName;
    }

    public void setCompanyUserName(String companyUserName) {
        this.companyUserName = companyUserName;
    }

    public String getBusinessEndTime() {
        return businessEndTime;
    }

    public void setBusinessEndTime(String businessEndTime) {
        this.businessEndTime = businessEndTime;
    }

    public String getBusinessStartTime() {
        return businessStartTime;
    }

    public void setBusinessStartTime(String businessStartTime) {
        this.businessStartTime = businessStartTime;
    }

    public int getBusinessFlag() {
        return businessFlag;
    }

    public void setBusinessFlag(int businessFlag) {
        this.businessFlag = businessFlag;
    }

    /**
     * businessFlag is an int, and its setter does no range check.
     */
    private int businessFlag;
    /**
     * 0-不限定 1-固定时间段
     */
    private int businessTimeType;

    public int getBusinessTimeType() {
        return businessTimeType;
    }

    public void setBusinessTimeType(int businessTimeType) {
        this.businessTimeType = businessTimeType;
    }

    public double getDispatchedMoney() {
        return dispatchedMoney;
    }

    public void setDispatchedMoney(double dispatchedMoney) {
        this.dispatchedMoney = dispatchedMoney;
    }

    public String getDispatchedRange() {
        return dispatchedRange;
    }

    public void setDispatchedRange(String dispatchedRange) {
        this.dispatchedRange = dispatchedRange;
    }

    /**
     * Money values are doubles and are stored as given, with no rounding.
     */
    private double dispatchedMoney;
    private String dispatchedRange;
    private String id;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public double getSendPrice() {
        return sendPrice;
    }

    public void setSendPrice(double sendPrice) {
        this.sendPrice = sendPrice;
    }

    private double sendPrice;
}
