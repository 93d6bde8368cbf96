package com.bralarex.superdist.util;

import android.text.Html;
import android.text.Spanned;

import com.bralarex.framework.text.StringUtil;

import java.math.BigDecimal;
import java.util.List;

public class PriceUtil {
	/**
	 * The number is split at its decimal point. The integer part is shown enlarged after "￥" and
	 * the fraction after it, e.g. 35.5 becomes "￥" plus a big "35" and ".5". This relies on amount +
	 * "" containing a "."; a value printed in exponent form, like 1.0E7, yields a fraction of
	 * "0E7".
	 */
	public static Spanned getAnewString(String prefix, double amount, String suffix) {//￥35.5元
		List<String> data = StringUtil.getStringList(amount + "", ".");
		String str_anew = "%s<font color='#ff7404'>￥<big><big>%s</big></big></font><font color='#ff7404'>.%s</font>%s";
		return Html.fromHtml(String.format(str_anew, prefix, data.get(0), data.get(1), suffix));
	}

	public static Spanned getAnewString(double amount, String suffix) {//￥35.5元
		return getAnewString("", amount, suffix);
	}
	
	public static Spanned getAnewString(double amount) {
		return getAnewString("", amount, "");
	}

	/**
	 * 金额相乘
	 */
	public static BigDecimal amountMultiply(double x, double y) {
		// BigDecimal.valueOf takes the double's shortest decimal text (0.1, not
		// 0.1000000000000000055…), so a value at .xx5 rounds half-up as written.
		BigDecimal a = BigDecimal.valueOf(x);
		BigDecimal b = BigDecimal.valueOf(y);
		return a.multiply(b).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 金额相加
	 */
	public static BigDecimal amountAdd(double x, double y) {
		BigDecimal a = BigDecimal.valueOf(x);
		BigDecimal b = BigDecimal.valueOf(y);
		return a.add(b).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

	/**
	 * 金额相减
	 */
	public static BigDecimal amountSubtract(double x, double y) {
		BigDecimal a = BigDecimal.valueOf(x);
		BigDecimal b = BigDecimal.valueOf(y);
		return a.subtract(b).setScale(2, BigDecimal.ROUND_HALF_UP);
	}

}
