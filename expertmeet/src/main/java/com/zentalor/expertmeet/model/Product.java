/*
 * Describes one product an expert offers, as listed in DetailInfo.products, with plain getters and
 * setters and no logic.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 专家产品
 */
public class Product implements Serializable {

	/**
	 * 专家产品ID
	 */
	private String pid;

	public String getPid() {
		return pid;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}
	/**
	 * 专家产品名称
	 */
	private String PName;

	public String getPName() {
		return PName;
	}

	public void setPName(String PName) {
		this.PName = PName;
	}

	/**
	 * 专家产品角色
	 */
	private String Resume;

	public String getResume() {
		return Resume;
	}

	public void setResume(String resume) {
		Resume = resume;
	}

	/**
	 * 专家产品价格
	 */
	private String Price;

	/**
	 * Price and MeetTime are text, so parse them before arithmetic; nothing here checks their
	 * format.
	 */
	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	/**
	 * 预约时间(分)
	 */
	private String MeetTime;

	public String getMeetTime() {
		return MeetTime;
	}

	public void setMeetTime(String meetTime) {
		MeetTime = meetTime;
	}

	/**
	 * 评分
	 */
	private float PScore;

	/**
	 * A float that reads 0.0 when unset, so a missing score and a zero score look the same.
	 */
	public float getPScore() {
		return PScore;
	}

	public void setPScore(float PScore) {
		this.PScore = PScore;
	}
}
