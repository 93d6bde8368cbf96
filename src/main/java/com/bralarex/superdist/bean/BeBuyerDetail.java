package com.bralarex.superdist.bean;

/**
 * Description : 任务详情
 */
public class BeBuyerDetail extends BeOrderDetail {

}
