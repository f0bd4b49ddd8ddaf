package com.zentalor.expertmeet.model;

/**
 * 我的预约
 */
public class MyOrderListData extends BaseList<MyOrderListItem> {

}
