/*
 * Holds app constants and the home goods column count, which is cached in a static field and
 * backed by SpUtil. A cached 0 means not yet loaded, so a stored 0 is read again on every call;
 * dbVersion works out to 2.
 */
package com.bralarex.superdist.constant;

import android.content.Context;

import com.bralarex.superdist.util.SpUtil;

public class AppInfo {
    public static final int WelNum = 1;//欢迎界面的数量
    private static int numColumns = 0;//首页商品列表列数
    public static final int dbVersion1 = 1;//初始版本
    public static final int dbVersion = dbVersion1 + 1;//当前版本

    public static int getGoodsNumColumns(Context context) {
        if (0 == numColumns) {
            SpUtil sp = new SpUtil(context);
            numColumns = sp.getGoodsNum();
        }
        return numColumns;
    }

    public static void setGoodsNumColumns(Context context, int goodsColumns) {
        AppInfo.numColumns = goodsColumns;
        SpUtil sp = new SpUtil(context);
        sp.setGoodsNum(goodsColumns);
    }
}
