package com.bralarex.framework.text;

import java.util.Arrays;
import java.util.List;
import java.util.regex.Pattern;

/**
 * 字符串工具
 */
public class StringUtil {

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /**
     * Null-safe content comparison; two nulls are the same.
     */
    public static boolean sameStr(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }

    /**
     * 手机号验证: 11 digits starting with 1; strict (true) also needs the second digit 3-9.
     */
    public static boolean mobilePhone(String phone, boolean strict) {
        return phone != null && phone.matches(strict ? "1[3-9]\\d{9}" : "1\\d{10}");
    }

    /**
     * Splits on the literal delimiter, so "35.5" with "." gives ["35", "5"].
     */
    public static List<String> getStringList(String src, String delimiter) {
        return Arrays.asList(src.split(Pattern.quote(delimiter), -1));
    }
}
