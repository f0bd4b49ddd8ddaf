/*
 * Holds one course's listing fields and lets Android pass it between components as a Parcel,
 * writing and reading its nine fields in one fixed order.
 */
package com.hyphenate.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class CourseInfo implements Parcelable {

    private String CID;
    private String Title;
    private int Type;
    private String Price;
    private int CourseNum;
    private String BuyNum;
    private String Summary;
    private String PhotoUrl;
    private String ByName;

    public String getCID() {
        return CID;
    }

    public void setCID(String CID) {
        this.CID = CID;
    }

    public String getTitle() {
        return Title;
    }

    public void setTitle(String Title) {
        this.Title = Title;
    }

    public int getType() {
        return Type;
    }

    public void setType(int Type) {
        this.Type = Type;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public int getCourseNum() {
        return CourseNum;
    }

    public void setCourseNum(int CourseNum) {
        this.CourseNum = CourseNum;
    }

    public String getBuyNum() {
        return BuyNum;
    }

    public void setBuyNum(String BuyNum) {
        this.BuyNum = BuyNum;
    }

    public String getSummary() {
        return Summary;
    }

    public void setSummary(String Summary) {
        this.Summary = Summary;
    }

    public String getPhotoUrl() {
        return PhotoUrl;
    }

    public void setPhotoUrl(String PhotoUrl) {
        this.PhotoUrl = PhotoUrl;
    }

    public String getByName() {
        return ByName;
    }

    public void setByName(String ByName) {
        this.ByName = ByName;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CID);
        dest.writeString(this.Title);
        dest.writeInt(this.Type);
        dest.writeString(this.Price);
        dest.writeInt(this.CourseNum);
        dest.writeString(this.BuyNum);
        dest.writeString(this.Summary);
        dest.writeString(this.PhotoUrl);
        dest.writeString(this.ByName);
    }

    /**
     * The only constructor, and it is protected, so code outside this package and its subclasses
     * cannot call new on it; CREATOR builds instances from a Parcel.
     */
    protected CourseInfo(Parcel in) {
        this.CID = in.readString();
        this.Title = in.readString();
        // Reading an int where a string was written would shift every later field, so this line's
        // position matters as much as its type.
        this.Type = in.readInt();
        this.Price = in.readString();
        this.CourseNum = in.readInt();
        this.BuyNum = in.readString();
        this.Summary = in.readString();
        this.PhotoUrl = in.readString();
        this.ByName = in.readString();
    }

    /**
     * Android looks up this static field by name to rebuild instances; newArray only allocates an
     * array of null slots.
     */
    public static final Creator<CourseInfo> CREATOR = new Creator<CourseInfo>() {
        @Override
        public CourseInfo createFromParcel(Parcel source) {
            return new CourseInfo(source);
        }

        @Override
        public CourseInfo[] newArray(int size) {
            return new CourseInfo[size];
        }
    };
}
