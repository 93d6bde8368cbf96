/*
 * Read-only comment data: the text content and an integer star level.
 */
package com.bralarex.superdist.bean;

/**
 * Description : 评论
 */
public class BeEvaluation {

    private String content;
    private int starLv;

    public String getContent() {
        return content;
    }

    public int getStarLv() {
        return starLv;
    }
}
