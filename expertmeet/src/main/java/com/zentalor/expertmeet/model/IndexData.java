package com.zentalor.expertmeet.model;

/**
 * 首页列表
 *
 */
public class IndexData extends BaseList<IndexItem> {

}
