package com.zentalor.expertmeet.model;

/**
 * 支付请求, sent as JSON to the Ping++ charge endpoint
 */
public class PayRequestInfo {

    // 支付渠道: alipay, wx
    private String channel;
    // 金额(分)
    private String amount;
    // 订单号, 充值时为 11111
    private String orderNo;
    // 类型: DD 订单支付, CZ 充值
    private String kind;
    private String mid;
    private String token;

    public PayRequestInfo(String channel, String amount, String orderNo, String kind, String mid, String token) {
        this.channel = channel;
        this.amount = amount;
        this.orderNo = orderNo;
        this.kind = kind;
        this.mid = mid;
        this.token = token;
    }
}
