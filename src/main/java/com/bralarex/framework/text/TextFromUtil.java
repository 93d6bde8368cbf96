package com.bralarex.framework.text;

import android.text.Html;
import android.text.TextUtils;

/**
 * HTML 文本
 */
public class TextFromUtil {

    /**
     * Fills the template with the count (null shows 0) and the escaped keyword, then renders it.
     */
    public CharSequence getHtmlText(String template, String count, String keyword) {
        return Html.fromHtml(String.format(template, count == null ? "0" : count, TextUtils.htmlEncode(keyword == null ? "" : keyword)));
    }
}
