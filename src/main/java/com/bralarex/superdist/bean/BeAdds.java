/*
 * Holds one delivery address for a user. id has no setter, so code here never assigns it; userId
 * has a setter but no getter.
 */
package com.bralarex.superdist.bean;

import java.io.Serializable;

/**
 * 收货地址; defaultFlag 1 marks the default address. A new address has no id.
 */
public class BeAdds implements Serializable {
    private String id;
    private String address;
    private String consignee;
    private String mobile;
    /**
     * An int left unset is 0, which does not mark the address as default.
     */
    private int defaultFlag;
    /**
     * Written through setUserId and never read in this class.
     */
    private String userId;

    public String getId() {
        return id;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getConsignee() {
        return consignee;
    }

    public void setConsignee(String consignee) {
        this.consignee = consignee;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public int getDefaultFlag() {
        return defaultFlag;
    }

    public void setDefaultFlag(int defaultFlag) {
        this.defaultFlag = defaultFlag;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
