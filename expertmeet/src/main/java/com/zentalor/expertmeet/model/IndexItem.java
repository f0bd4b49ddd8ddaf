/*
 * Holds one row of the home list: an expert's ids, name, profile text, counts and integer codes,
 * with plain getters and setters and no logic.
 */
package com.zentalor.expertmeet.model;

import java.io.Serializable;

/**
 * 首页IndexItem
 *
 */
public class IndexItem implements Serializable {

	/**
	 * Fixing the value keeps earlier serialized copies readable after compatible field changes;
	 * leave it unchanged unless the serialized form must break.
	 */
	private static final long serialVersionUID = -152921563237683373L;

	/**
	 * Static, so the constant can be read without an instance.
	 */
	public static long getSerialVersionUID() {
		return serialVersionUID;
	}

	// 专家id
	private String gid;

	public String getGid() {
		return gid;
	}

	public void setGid(String gid) {
		this.gid = gid;
	}

	private String cityid;

	public String getCityid() {
		return cityid;
	}

	public void setCityid(String cityid) {
		this.cityid = cityid;
	}

	// 专家名称
	private String ByName;

	public String getByName() {
		return ByName;
	}

	public void setByName(String byName) {
		ByName = byName;
	}

	// 专家性别, 0 未知 1 男 2 女
	private int Sex;

	/**
	 * An unset value reads 0, the unknown code.
	 */
	public int getSex() {
		return Sex;
	}

	public void setSex(int sex) {
		Sex = sex;
	}

	// 专家排序
	private int SortValue;

	/**
	 * Only stores the value; no ordering is applied in this class.
	 */
	public int getSortValue() {
		return SortValue;
	}

	public void setSortValue(int sortValue) {
		SortValue = sortValue;
	}

	// 是否推荐
	private int IsTui;

	public int getIsTui() {
		return IsTui;
	}

	public void setIsTui(int isTui) {
		IsTui = isTui;
	}

	// 专家简介
	private String Resume;

	public String getResume() {
		return Resume;
	}

	public void setResume(String resume) {
		Resume = resume;
	}

	// 粉丝量
	private int FansNum;

	public int getFansNum() {
		return FansNum;
	}

	public void setFansNum(int fansNum) {
		FansNum = fansNum;
	}

	// 关注列表时，返回封面图片
	private String CoverURL;

	public String getCoverURL() {
		return CoverURL;
	}

	public void setCoverURL(String coverURL) {
		CoverURL = coverURL;
	}

	// 状态, -1 下架 0 初始化 1上架
	private int Status;

	/**
	 * An unset value reads 0, the initial state.
	 */
	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	// 创建时间
	private long CreateTime;

	public long getCreateTime() {
		return CreateTime;
	}

	public void setCreateTime(long createTime) {
		CreateTime = createTime;
	}

	// 是否有序,1.MDT后约满 2.同等病例处理预约(就诊),3.可预约 0.全部(不作为过滤条件)
	private int IsOrder;

	/**
	 * An unset value reads 0, which means no filtering rather than a booking state.
	 */
	public int getIsOrder() {
		return IsOrder;
	}

	public void setIsOrder(int isOrder) {
		IsOrder = isOrder;
	}

	// 头衔：专家医生/医生
	private String Titles;

	public String getTitles() {
		return Titles;
	}

	public void setTitles(String titles) {
		Titles = titles;
	}

}
