/*
 * Plain holder of goods detail values, all kept as strings, including prices, counts, flags and
 * times. Every one of the 22 fields has a getter. Only unit, spec, taglds, salesNum, shopPrice,
 * originalImg and goodsName have setters, so the rest can be filled only from inside the class or
 * by reflection.
 */
package com.bralarex.superdist.bean;

/**
 * Description : 商品详情
 */
public class BeGoodsDetails {

    private String unit;
    private String spec;
    /**
     * addTime and updateTime are plain strings, and this class fixes no format for them.
     */
    private String addTime;
    private String taglds;
    private String addUserId;
    private String attributeFlag;
    private String auditFlag;
    /**
     * salesNum and shopPrice are strings, so callers must parse them before doing any arithmetic.
     */
    private String salesNum;
    private String brandId;
    private String catId;
    private String companyId;
    private String shopPrice;
    private String originalImg;
    private String goodsName;
    private String distribution;
    private String goodsSn;
    /**
     * The field name itself starts with get, so its getter is named getGetGoodsImgThumb.
     */
    private String getGoodsImgThumb;
    private String parentId;
    private String privateType;
    private String saleFlag;
    private String updateTime;
    /**
     * id has a getter only; nothing in this class sets it.
     */
    private String id;

    public String getId() {
        return id;
    }

    public String getAddTime() {
        return addTime;
    }

    public String getAddUserId() {
        return addUserId;
    }

    public String getAttributeFlag() {
        return attributeFlag;
    }

    public String getAuditFlag() {
        return auditFlag;
    }

    public String getBrandId() {
        return brandId;
    }

    public String getCatId() {
        return catId;
    }

    public String getCompanyId() {
        return companyId;
    }

    public String getDistribution() {
        return distribution;
    }

    public String getOriginalImg() {
        return originalImg;
    }

    public String getGoodsName() {
        return goodsName;
    }

    public String getGoodsSn() {
        return goodsSn;
    }

    public String getGetGoodsImgThumb() {
        return getGoodsImgThumb;
    }

    public String getParentId() {
        return parentId;
    }

    public String getPrivateType() {
        return privateType;
    }

    public String getSaleFlag() {
        return saleFlag;
    }

    public String getSalesNum() {
        return salesNum;
    }

    public String getShopPrice() {
        return shopPrice;
    }

    public String getSpec() {
        return spec;
    }

    public String getTaglds() {
        return taglds;
    }

    public String getUnit() {
        return unit;
    }

    public String getUpdateTime() {
        return updateTime;
    }

    /**
     * The setters store the value as given, with no check or parsing.
     */
    public void setUnit(String unit) {
        this.unit = unit;
    }

    public void setSpec(String spec) {
        this.spec = spec;
    }

    public void setTaglds(String taglds) {
        this.taglds = taglds;
    }

    public void setSalesNum(String salesNum) {
        this.salesNum = salesNum;
    }

    public void setShopPrice(String shopPrice) {
        this.shopPrice = shopPrice;
    }

    public void setOriginalImg(String originalImg) {
        this.originalImg = originalImg;
    }

    public void setGoodsName(String goodsName) {
        this.goodsName = goodsName;
    }
}
