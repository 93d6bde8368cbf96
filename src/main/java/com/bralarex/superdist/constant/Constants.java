/*
 * String constants shared across the app: the broadcast action ShopCartInfo sends when the cart
 * changes, key_ names for passing values, and json_ field names for interface data, as their
 * comments say. Any receiver of cart changes must filter on exactly ACTION_BROAD_SHOPCART.
 */
package com.bralarex.superdist.constant;

public class Constants {
    public static final String ACTION_BROAD_SHOPCART = "com.fxtx.superdist.shopcart.edit";//广播刷新购物车内容变化

    public static final String key_url = "_url";
    public static final String key_MESSAGE = "_message";
    public static final String key_id = "_ids";
    public static final String key_type = "_type";
    public static final String key_title = "_title";
    public static final String key_OBJECT = "_object";


    public static final String json_result = "result";//接口json解析得到的内容
    public static final String json_id = "id";//接口json解析得到id
    public static final String json_page = "pageNum";//接口当前页码
    public static final String json_size = "pageSize";//接口每页内容大小
    public static final String json_state = "state";//接口状态
    public static final String json_orderId = "orderId";//订单id
    public static final String json_userId = "userId";//用户id
    public static final String json_companyId = "companyId";//商家id

}
