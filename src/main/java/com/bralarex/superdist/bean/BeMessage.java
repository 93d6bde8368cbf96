/*
 * A read-only message row, except for its read state.
 */
package com.bralarex.superdist.bean;

/**
 * 消息; time is display text, isShow true once read.
 */
public class BeMessage {
    private String msgId;
    private String title;
    private String content;
    private String time;
    private boolean isShow;

    public String getMsgId() {
        return msgId;
    }

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public String getTime() {
        return time;
    }

    public boolean isShow() {
        return isShow;
    }

    /**
     * The only setter, so the read flag is the one value code here can change after the object is
     * built.
     */
    public void setIsShow(boolean isShow) {
        this.isShow = isShow;
    }
}
