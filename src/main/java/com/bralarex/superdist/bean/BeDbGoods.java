/*
 * Database row for one cart goods: id is the key and json holds the whole BeGoods; toBeGoods
 * parses json and puts id back.
 */
package com.bralarex.superdist.bean;

import com.bralarex.framework.db.annotation.Id;
import com.bralarex.framework.json.GsonUtil;

public class BeDbGoods {
    @Id
    private String id;
    private String json;

    public void toJson(BeGoods goods){
        json = new GsonUtil<BeGoods>().getJsonElement(goods).toString();
        id = goods.getId();
    }

    public BeGoods toBeGoods(){
        BeGoods goods = new GsonUtil<BeGoods>().getJsonObject(json,BeGoods.class);
        goods.setId(id);
        return goods;
    }
}
