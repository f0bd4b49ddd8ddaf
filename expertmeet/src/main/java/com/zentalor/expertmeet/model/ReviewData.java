package com.zentalor.expertmeet.model;

/**
 * 评论列表
 *
 */
public class ReviewData extends BaseList<Review> {

}
