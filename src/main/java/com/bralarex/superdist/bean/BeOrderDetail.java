/*
 * Order detail holding goods, order info and evaluation. Missing goods or order info come back as
 * new empty objects that are not stored, while getEvaluation may return null.
 */
package com.bralarex.superdist.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * Description : 任务
 */
public class BeOrderDetail {


    private List<BeGoods> goods;

    private BeOrderInfo orderInfo;
    private BeEvaluation evaluation;

    public List<BeGoods> getGoods() {
        return goods != null ? goods : new ArrayList<BeGoods>();
    }

    public BeOrderInfo getOrderInfo() {
        return orderInfo != null ? orderInfo : new BeOrderInfo();
    }

    public BeEvaluation getEvaluation() {
        return evaluation;
    }
}
