/*
 * Read-only holder of three integer counts, beConfirm, beSend and confirm, with no setters.
 */
package com.bralarex.superdist.bean;

public class BeStatus {

    private int beConfirm;
    private int beSend;
    private int confirm;

    public int getBeConfirm() {
        return beConfirm;
    }

    public int getBeSend() {
        return beSend;
    }

    public int getConfirm() {
        return confirm;
    }
}
