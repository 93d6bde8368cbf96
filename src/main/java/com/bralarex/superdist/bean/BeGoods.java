package com.bralarex.superdist.bean;

import com.bralarex.framework.db.annotation.Id;

/**
 * 商品: one goods item from the server, kept in the local database and in the cart.
 * Two items are equal when their ids are, so a clone or a reloaded row finds its cart entry.
 */
public class BeGoods implements Cloneable {
    @Id
    private String id;
    /**
     * Category id; the local database is queried on this column by substring.
     */
    private String catId;
    private String goodsName;
    private String spec;
    private double shopPrice;
    private String salesNum;
    private String originalImg;
    /**
     * Count in the cart; kept in the stored JSON so the cart survives a restart.
     */
    private int goodsNumber;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getSpec() {
        return spec;
    }

    public double getShopPrice() {
        return shopPrice;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public int getGoodsNumber() {
        return goodsNumber;
    }

    public void setGoodsNumber(int goodsNumber) {
        this.goodsNumber = goodsNumber;
    }

    /**
     * Text form for views, because an int passed to TextView.setText is read as a resource id.
     */
    public String getStrNumber() {
        return String.valueOf(goodsNumber);
    }

    public void setNumberAdd() {
        // No upper limit; only the decrement is bounded.
        goodsNumber++;
    }

    /**
     * 减一, never below 0.
     */
    public void setNumberReduce() {
        if (goodsNumber > 0) {
            goodsNumber--;
        }
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies the fields one by one, so the copy has its own goodsNumber but
        // shares the id string.
        return super.clone();
    }

    @Override
    public boolean equals(Object o) {
        // Only the id counts, so two items with different counts are equal, and two items with
        // null ids are also equal.
        return o instanceof BeGoods && (id == null ? ((BeGoods) o).id == null : id.equals(((BeGoods) o).id));
    }

    @Override
    public int hashCode() {
        // Kept in step with equals so hash-based lookups find clones.
        return id == null ? 0 : id.hashCode();
    }
}
