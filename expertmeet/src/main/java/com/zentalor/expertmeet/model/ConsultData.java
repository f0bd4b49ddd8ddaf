/*
 * Negotiation data for an order: the expert's name and phone, plus lists of offered meeting times
 * and places.
 */
package com.zentalor.expertmeet.model;

import java.util.List;

/**
 * 订单协商信息
 */
public class ConsultData {

    // 专家名称
    private String ByName;

    public String getByName() {
        return ByName;
    }

    // 专家电话
    private String CellPhone;

    public String getCellPhone() {
        return CellPhone;
    }

    // 可选时间(秒)
    private List<Long> CTime;

    /**
     * Times are in seconds, the unit that Util.GetTimeStr expects.
     */
    public List<Long> getCTime() {
        return CTime;
    }

    // 可选地点
    private List<String> CPlace;

    public List<String> getCPlace() {
        return CPlace;
    }
}
