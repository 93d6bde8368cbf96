/*
 * Builds a display message by appending the numeric code to a fixed prefix meaning error.
 */
package com.bralarex.framework.http;

/**
 * 错误码
 */
public class ErrorCode {
    public static String error(int code) {
        return "错误：" + code;
    }
}
