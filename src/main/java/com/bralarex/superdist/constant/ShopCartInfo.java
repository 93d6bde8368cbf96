/*
 * Keeps the single in-memory shopping cart: the goods list, a cached total price and an order JSON
 * object. Every change goes through onUpdataShopCart, which marks the total stale and broadcasts
 * ACTION_BROAD_SHOPCART so views can refresh. getSumPrice then recomputes the total lazily on its
 * next read. The list can be written to and read from the database as BeDbGoods JSON rows. close
 * drops the static instance, so the next getInstance builds a fresh empty cart.
 */
package com.bralarex.superdist.constant;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.bralarex.framework.db.DbException;
import com.bralarex.framework.db.DbUtils;
import com.bralarex.superdist.bean.BeDbGoods;
import com.bralarex.superdist.bean.BeGoods;
import com.bralarex.superdist.util.FxDbUtil;
import com.bralarex.superdist.util.PriceUtil;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class ShopCartInfo {

    private List<BeGoods> shops = new ArrayList<BeGoods>();
    private static ShopCartInfo shopInfo;
    private double minPrice;
    private double difference;
    private double feePrice;
    private double shopcartMoney;
    private Context context;
    private JsonObject orderJson;

    private ShopCartInfo(Context context) {
        this.context = context.getApplicationContext();
    }

    public void close() {
        context = null;
        shops.clear();
        orderJson = null;
        shopInfo = null;
        shopcartMoney = 0;
    }

    public JsonObject getOrderJson() {
        return orderJson;
    }


    public void setOrderJson(JsonObject orderJson) {
        this.orderJson = orderJson;
    }

    /**
     * The null check runs outside the lock. The context passed in is used only when an instance is
     * created, and later calls ignore it.
     */
    public static ShopCartInfo getInstance(Context context) {
        if (shopInfo == null) {
            synchronized (ShopCartInfo.class) {
                shopInfo = new ShopCartInfo(context);
            }
        }
        return shopInfo;
    }

    /**
     * Counts list entries, not units: one goods with count 3 gives 1.
     */
    public int getSumCount() {
        return shops.size();
    }

    public List<BeGoods> getShopCart() {
        return shops;
    }

    public void setShops(List<BeGoods> shops) {
        this.shops = shops;
    }

    /**
     * Goods are matched by BeGoods equality. On a match only the count is copied onto the stored
     * object; otherwise the passed object itself joins the list.
     */
    public void addShopCart(BeGoods bean) {
        if (shops.contains(bean)) {
            int index = shops.indexOf(bean);
            if (index >= 0)
                shops.get(index).setGoodsNumber(bean.getGoodsNumber());
        } else {
            shops.add(bean);
        }
        onUpdataShopCart();
    }

    public void removeShopCart(BeGoods bean) {
        shops.remove(bean);
        onUpdataShopCart();
    }

    public int getGoodsNumber(BeGoods goods) {
        if (shops.contains(goods)) {
            int index = shops.indexOf(goods);
            if (index >= 0)
                return shops.get(index).getGoodsNumber();
        }
        return 0;
    }

    public void cleanShopCart() {
        shops.clear();
        shopcartMoney = 0;
        onUpdataShopCart();
    }

    /**
     * True while shopcartMoney matches the list; onUpdataShopCart sets it back to false.
     */
    private boolean isSx;

    public double getSumPrice() {
        if (!isSx) {
            shopcartMoney = 0;
            // Each goods adds price times count through PriceUtil; for example, 2.5 with count 3
            // plus 4 with count 1 gives 11.5.
            for (BeGoods s : shops) {
                shopcartMoney = PriceUtil.amountAdd(shopcartMoney, (PriceUtil.amountMultiply(s.getShopPrice(), s.getGoodsNumber())).doubleValue()).doubleValue();
            }
            isSx = true;
        }
        return shopcartMoney;
    }

    public Spanned getStrSumPrice() {
        Spanned text;
        if (shops.size() > 0) {
            double sum = getSumPrice();
            text = PriceUtil.getAnewString("共", sum, "元");
        } else {
            SpannableString text1 = new SpannableString("购物车是空的");
            text1.setSpan(new ForegroundColorSpan(Color.GRAY), 0, text1.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            text = text1;
        }
        return text;
    }

    public String getStrSumCount() {
        int count = getSumCount();
        // 101 entries show as 100+, while 100 entries show as 100.
        if (count > 100)
            return "100+";
        return count + "";
    }

    public void onUpdataShopCart() {
        isSx = false;
        context.sendBroadcast(new Intent(Constants.ACTION_BROAD_SHOPCART));
    }

    public double getMinMoney() {
        return minPrice;
    }

    public double getDifference() {
        return difference;
    }

    /**
     * Also stores the gap to getMinMoney in difference, so getDifference is current only after
     * this runs. When the sum reaches the minimum, difference keeps its earlier value.
     */
    public boolean isDifference() {
        boolean isDiff = false;
        double sumPrice = getSumPrice();
        if (getMinMoney() > sumPrice) {
            difference = PriceUtil.amountSubtract(getMinMoney(), sumPrice).doubleValue();
            isDiff = true;
        }
        return isDiff;
    }

    public double getFee() {
        return feePrice;
    }

    public void saveShopGart() {
        DbUtils db = FxDbUtil.getDbUtils(context);
        try {
            // Clears the table first so the stored rows mirror the list, and an empty cart leaves
            // the table empty. A DbException is printed and not passed on.
            db.deleteAll(BeDbGoods.class);
            if (getSumCount() > 0) {
                List<BeDbGoods> dbGoodses = new ArrayList<BeDbGoods>();
                for (BeGoods tempgoods : shops) {
                    BeDbGoods cache = new BeDbGoods();
                    cache.toJson(tempgoods);
                    dbGoodses.add(cache);
                }
                db.saveAll(dbGoodses);
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
    }

    /**
     * Returns a new list, which is empty when nothing is stored or the read fails.
     */
    public List<BeGoods> getDbGoods() {
        List<BeGoods> list = new ArrayList<BeGoods>();
        DbUtils db = FxDbUtil.getDbUtils(context);
        try {
            List<BeDbGoods> dbList = db.findAll(BeDbGoods.class);
            if (dbList != null) {
                for (BeDbGoods dbGoods : dbList) {
                    list.add(dbGoods.toBeGoods());
                }
            }
        } catch (DbException e) {
            e.printStackTrace();
        }
        return list;
    }
}
