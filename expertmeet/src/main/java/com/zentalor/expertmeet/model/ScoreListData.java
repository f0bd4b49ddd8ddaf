package com.zentalor.expertmeet.model;

/**
 * 积分列表
 *
 */
public class ScoreListData extends BaseList<ScoreListItem> {

}
