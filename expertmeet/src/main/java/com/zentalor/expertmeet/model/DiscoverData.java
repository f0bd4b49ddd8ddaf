package com.zentalor.expertmeet.model;

/**
 * 专家发现列表
 *
 */
public class DiscoverData extends BaseList<DiscoverItem> {

}
