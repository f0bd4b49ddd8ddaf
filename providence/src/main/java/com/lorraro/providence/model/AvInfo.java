/*
 * Holds one record of string, integer and list fields, with getters and setters, and implements
 * Parcelable so it can pass between Android components. writeToParcel and the protected Parcel
 * constructor must walk the same fields in the same order and with the same types. The parcel
 * stores values by position only, not by name. CREATOR is how the framework rebuilds an instance
 * from a Parcel, by calling that constructor.
 */
package com.lorraro.providence.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class AvInfo implements Parcelable {
	private String CID;
	private String MUID;
	private String ZUID;
	private String Title;
	private String Price;
	private String Thumb;
	private String PhotoUrl;
	private String Summary;
	/**
	 * Integer fields hold 0 until set, and that 0 is written to the parcel like any other value.
	 */
	private int ApplyNum;
	private String StartData;
	private int ClassStatus;
	private int Status;
	private String ByName;
	private String masterTitle;
	private String masterHeaderUrl;
	private String masterSummary;
	private String PriceStr;
	private String Notice;
	private int IsAttend;
	private int AttendStatus;
	private String CAID;
	private String ChatGroupID;
	private List<String> Description;
	private String ShareTitle;
	private String ShareDesc;
	private String ShareURL;
	private List<Integer> Appreciates;//打赏列表
	private int ShowBarrage;
	private int HistoryCounts;
	private int HistoryPageCounts;

	public int getHistoryPageCounts() {
		return HistoryPageCounts;
	}

	public void setHistoryPageCounts(int historyPageCounts) {
		HistoryPageCounts = historyPageCounts;
	}

	public int getHistoryCounts() {
		return HistoryCounts;
	}

	public void setHistoryCounts(int historyCounts) {
		HistoryCounts = historyCounts;
	}

	public int getShowBarrage() {
		return ShowBarrage;
	}

	public void setShowBarrage(int showBarrage) {
		ShowBarrage = showBarrage;
	}

	public List<Integer> getAppreciates() {
		return Appreciates;
	}

	public void setAppreciates(List<Integer> appreciates) {
		Appreciates = appreciates;
	}

	public String getShareTitle() {
		return ShareTitle;
	}

	public void setShareTitle(String shareTitle) {
		ShareTitle = shareTitle;
	}

	public String getShareDesc() {
		return ShareDesc;
	}

	public void setShareDesc(String shareDesc) {
		ShareDesc = shareDesc;
	}

	public String getShareURL() {
		return ShareURL;
	}

	public void setShareURL(String shareURL) {
		ShareURL = shareURL;
	}

	public String getCID() {
		return CID;
	}

	public void setCID(String CID) {
		this.CID = CID;
	}

	public String getMUID() {
		return MUID;
	}

	public void setMUID(String MUID) {
		this.MUID = MUID;
	}

	public String getZUID() {
		return ZUID;
	}

	public void setZUID(String ZUID) {
		this.ZUID = ZUID;
	}

	public String getTitle() {
		return Title;
	}

	public void setTitle(String title) {
		Title = title;
	}

	public String getPrice() {
		return Price;
	}

	public void setPrice(String price) {
		Price = price;
	}

	public String getThumb() {
		return Thumb;
	}

	public void setThumb(String thumb) {
		Thumb = thumb;
	}

	public String getPhotoUrl() {
		return PhotoUrl;
	}

	public void setPhotoUrl(String photoUrl) {
		PhotoUrl = photoUrl;
	}

	public String getSummary() {
		return Summary;
	}

	public void setSummary(String summary) {
		Summary = summary;
	}

	public int getApplyNum() {
		return ApplyNum;
	}

	public void setApplyNum(int applyNum) {
		ApplyNum = applyNum;
	}

	public String getStartData() {
		return StartData;
	}

	public void setStartData(String startData) {
		StartData = startData;
	}

	public int getClassStatus() {
		return ClassStatus;
	}

	public void setClassStatus(int classStatus) {
		ClassStatus = classStatus;
	}

	public int getStatus() {
		return Status;
	}

	public void setStatus(int status) {
		Status = status;
	}

	public String getByName() {
		return ByName;
	}

	public void setByName(String byName) {
		ByName = byName;
	}

	public String getMasterTitle() {
		return masterTitle;
	}

	public void setMasterTitle(String masterTitle) {
		this.masterTitle = masterTitle;
	}

	public String getMasterHeaderUrl() {
		return masterHeaderUrl;
	}

	public void setMasterHeaderUrl(String masterHeaderUrl) {
		this.masterHeaderUrl = masterHeaderUrl;
	}

	public String getMasterSummary() {
		return masterSummary;
	}

	public void setMasterSummary(String masterSummary) {
		this.masterSummary = masterSummary;
	}

	public String getPriceStr() {
		return PriceStr;
	}

	public void setPriceStr(String priceStr) {
		PriceStr = priceStr;
	}

	public String getNotice() {
		return Notice;
	}

	public void setNotice(String notice) {
		Notice = notice;
	}

	public int getIsAttend() {
		return IsAttend;
	}

	public void setIsAttend(int isAttend) {
		IsAttend = isAttend;
	}

	public int getAttendStatus() {
		return AttendStatus;
	}

	public void setAttendStatus(int attendStatus) {
		AttendStatus = attendStatus;
	}

	public String getCAID() {
		return CAID;
	}

	public void setCAID(String CAID) {
		this.CAID = CAID;
	}

	public String getChatGroupID() {
		return ChatGroupID;
	}

	public void setChatGroupID(String chatGroupID) {
		ChatGroupID = chatGroupID;
	}

	public List<String> getDescription() {
		return Description;
	}

	public void setDescription(List<String> description) {
		Description = description;
	}

	/**
	 * Returns 0 because no field holds a file descriptor, only strings, ints and a list of
	 * Integer.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Values go in by position, with no names or tags. The constructor below must read the same
	 * sequence, so adding, removing or reordering one write here needs the same change there.
	 * Otherwise each later value lands in the wrong field, or the read runs past the data.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(this.CID);
		dest.writeString(this.MUID);
		dest.writeString(this.ZUID);
		dest.writeString(this.Title);
		dest.writeString(this.Price);
		dest.writeString(this.Thumb);
		dest.writeString(this.PhotoUrl);
		dest.writeString(this.Summary);
		dest.writeInt(this.ApplyNum);
		dest.writeString(this.StartData);
		dest.writeInt(this.ClassStatus);
		dest.writeInt(this.Status);
		dest.writeString(this.ByName);
		// The parcel order differs from the declaration order. For example, masterHeaderUrl and
		// masterSummary go here, while masterTitle comes later, after ChatGroupID. The constructor
		// follows this parcel order, not the field list.
		dest.writeString(this.masterHeaderUrl);
		dest.writeString(this.masterSummary);
		dest.writeString(this.PriceStr);
		dest.writeString(this.Notice);
		dest.writeInt(this.IsAttend);
		dest.writeInt(this.AttendStatus);
		dest.writeString(this.CAID);
		dest.writeString(this.ChatGroupID);
		dest.writeString(this.masterTitle);
		dest.writeString(this.ShareTitle);
		dest.writeString(this.ShareDesc);
		dest.writeString(this.ShareURL);
		// writeList records the list length and then each element. A null list is marked so that
		// it reads back as null.
		dest.writeList(this.Appreciates);
		dest.writeInt(this.ShowBarrage);
		dest.writeInt(this.HistoryCounts);
		dest.writeInt(this.HistoryPageCounts);
	}

	/**
	 * Reads values in exactly the order writeToParcel wrote them. It is protected, so outside code
	 * builds instances from a parcel through CREATOR.
	 */
	protected AvInfo(Parcel in) {
		this.CID = in.readString();
		this.MUID = in.readString();
		this.ZUID = in.readString();
		this.Title = in.readString();
		this.Price = in.readString();
		this.Thumb = in.readString();
		this.PhotoUrl = in.readString();
		this.Summary = in.readString();
		this.ApplyNum = in.readInt();
		this.StartData = in.readString();
		this.ClassStatus = in.readInt();
		this.Status = in.readInt();
		this.ByName = in.readString();
		this.masterHeaderUrl = in.readString();
		this.masterSummary = in.readString();
		this.PriceStr = in.readString();
		this.Notice = in.readString();
		this.IsAttend = in.readInt();
		this.AttendStatus = in.readInt();
		this.CAID = in.readString();
		this.ChatGroupID = in.readString();
		this.masterTitle = in.readString();
		this.ShareTitle = in.readString();
		this.ShareDesc = in.readString();
		this.ShareURL = in.readString();
		// readArrayList returns an ArrayList whatever List type was set before parceling.
		// Integer's class loader is enough, because the elements are boxed integers.
		this.Appreciates = in.readArrayList(Integer.class.getClassLoader());
		this.ShowBarrage = in.readInt();
		this.HistoryCounts = in.readInt();
		this.HistoryPageCounts = in.readInt();
	}

	/**
	 * The framework finds this by reflection, so it must stay public, static, final and named
	 * CREATOR.
	 */
	public static final Creator<AvInfo> CREATOR = new Creator<AvInfo>() {
		@Override
		public AvInfo createFromParcel(Parcel source) {
			return new AvInfo(source);
		}

		@Override
		public AvInfo[] newArray(int size) {
			// Returns an array of the requested size with every slot null. Callers fill it
			// themselves.
			return new AvInfo[size];
		}
	};
}
