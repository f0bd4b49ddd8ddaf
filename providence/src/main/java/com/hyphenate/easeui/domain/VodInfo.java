/*
 * Holds one course record with descriptive, count, share and status fields, plus nested beans for
 * a current media item, a review summary and a directory of items. VodInfo and DirectoryBean are
 * Parcelable, while ReviewListBean and AvInfoBean are plain holders with public default
 * constructors. Only the flat string and int fields of VodInfo go into its Parcel; ImagesUrl,
 * avInfo, reviewList and directory are not written, so a copy rebuilt from a Parcel has them null.
 * Getters and setters pass references straight through, so lists and beans stay shared with
 * whoever set or read them.
 */
package com.hyphenate.easeui.domain;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class VodInfo implements Parcelable {

    private String CID;
    private String MUID;
    private String Title;
    private int Type;
    private int CourseNum;
    /**
     * BuyNum is an int here while CourseInfo keeps it as a String, so the value does not copy
     * across between the two without conversion.
     */
    private int BuyNum;
    private String Desc;
    /**
     * Typed as Object, so whatever value is set is kept as is and a reader has to check its type
     * before using it.
     */
    private Object ImagesUrl;
    private String Price;
    private String Thumbnail;
    private String ByName;
    private String MTitle;
    private String Resume;
    private String PhotoURL;
    private int Torder;
    private int FansNum;
    private String Featured;
    private int IsPlay;
    private String COID;
    private String ShareTitle;
    private String ShareDesc;
    private String ShareURL;
    /**
     * Not Parcelable and not written by writeToParcel, so it lasts only while this same object is
     * passed around in memory.
     */
    private AvInfoBean avInfo;
    private int status;
    private ReviewListBean reviewList;
    /**
     * Each DirectoryBean can go into a Parcel on its own, though the outer writeToParcel does not
     * write this list.
     */
    private List<DirectoryBean> directory;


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

    public int getCourseNum() {
        return CourseNum;
    }

    public void setCourseNum(int CourseNum) {
        this.CourseNum = CourseNum;
    }

    public int getBuyNum() {
        return BuyNum;
    }

    public void setBuyNum(int BuyNum) {
        this.BuyNum = BuyNum;
    }

    public String getDesc() {
        return Desc;
    }

    public void setDesc(String Desc) {
        this.Desc = Desc;
    }

    public Object getImagesUrl() {
        return ImagesUrl;
    }

    public void setImagesUrl(Object ImagesUrl) {
        this.ImagesUrl = ImagesUrl;
    }

    public String getPrice() {
        return Price;
    }

    public void setPrice(String Price) {
        this.Price = Price;
    }

    public String getThumbnail() {
        return Thumbnail;
    }

    public void setThumbnail(String Thumbnail) {
        this.Thumbnail = Thumbnail;
    }

    public String getByName() {
        return ByName;
    }

    public void setByName(String ByName) {
        this.ByName = ByName;
    }

    public String getMTitle() {
        return MTitle;
    }

    public void setMTitle(String MTitle) {
        this.MTitle = MTitle;
    }

    public String getResume() {
        return Resume;
    }

    public void setResume(String Resume) {
        this.Resume = Resume;
    }

    public String getPhotoURL() {
        return PhotoURL;
    }

    public void setPhotoURL(String PhotoURL) {
        this.PhotoURL = PhotoURL;
    }

    public int getTorder() {
        return Torder;
    }

    public void setTorder(int Torder) {
        this.Torder = Torder;
    }

    public int getFansNum() {
        return FansNum;
    }

    public void setFansNum(int FansNum) {
        this.FansNum = FansNum;
    }

    public String getFeatured() {
        return Featured;
    }

    public void setFeatured(String Featured) {
        this.Featured = Featured;
    }

    public int getIsPlay() {
        return IsPlay;
    }

    public void setIsPlay(int IsPlay) {
        this.IsPlay = IsPlay;
    }

    public String getCOID() {
        return COID;
    }

    public void setCOID(String COID) {
        this.COID = COID;
    }

    public String getShareTitle() {
        return ShareTitle;
    }

    public void setShareTitle(String ShareTitle) {
        this.ShareTitle = ShareTitle;
    }

    public String getShareDesc() {
        return ShareDesc;
    }

    public void setShareDesc(String ShareDesc) {
        this.ShareDesc = ShareDesc;
    }

    public String getShareURL() {
        return ShareURL;
    }

    public void setShareURL(String ShareURL) {
        this.ShareURL = ShareURL;
    }

    public AvInfoBean getAvInfo() {
        return avInfo;
    }

    public void setAvInfo(AvInfoBean avInfo) {
        this.avInfo = avInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public ReviewListBean getReviewList() {
        return reviewList;
    }

    public void setReviewList(ReviewListBean reviewList) {
        this.reviewList = reviewList;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this object.
     */
    public List<DirectoryBean> getDirectory() {
        return directory;
    }

    public void setDirectory(List<DirectoryBean> directory) {
        this.directory = directory;
    }

    /**
     * Review summary with paging counts; list is List<?>, so its element type is unknown here and
     * readers cast each element.
     */
    public static class ReviewListBean {

        private int pages;
        private int count;
        private int master;
        private List<?> list;

        public int getPages() {
            return pages;
        }

        public void setPages(int pages) {
            this.pages = pages;
        }

        public int getCount() {
            return count;
        }

        public void setCount(int count) {
            this.count = count;
        }

        public int getMaster() {
            return master;
        }

        public void setMaster(int master) {
            this.master = master;
        }

        public List<?> getList() {
            return list;
        }

        public void setList(List<?> list) {
            this.list = list;
        }
    }

    /**
     * One directory entry: the same eight fields as AvInfoBean plus IsCurrent, and unlike
     * AvInfoBean it can be parcelled.
     */
    public static class DirectoryBean implements Parcelable {

        private String KID;
        private String Title;
        private int Type;
        private String AVUrl;
        private int AVTime;
        private String Content;
        private int PlayNum;
        private int IsFree;
        private int IsCurrent;

        public String getKID() {
            return KID;
        }

        public void setKID(String KID) {
            this.KID = KID;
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

        public String getAVUrl() {
            return AVUrl;
        }

        public void setAVUrl(String AVUrl) {
            this.AVUrl = AVUrl;
        }

        public int getAVTime() {
            return AVTime;
        }

        public void setAVTime(int AVTime) {
            this.AVTime = AVTime;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getPlayNum() {
            return PlayNum;
        }

        public void setPlayNum(int PlayNum) {
            this.PlayNum = PlayNum;
        }

        public int getIsFree() {
            return IsFree;
        }

        public void setIsFree(int IsFree) {
            this.IsFree = IsFree;
        }


        public int getIsCurrent() {
            return IsCurrent;
        }

        /**
         * Assigns without this., which works because the parameter's lowercase name differs from
         * the field's.
         */
        public void setIsCurrent(int isCurrent) {
            IsCurrent = isCurrent;
        }

        /**
         * Returns 0 because none of the nine fields is a file descriptor.
         */
        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes nine values in the order the Parcel constructor reads them: string, string, int,
         * string, int, string, int, int, int.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(this.KID);
            dest.writeString(this.Title);
            dest.writeInt(this.Type);
            dest.writeString(this.AVUrl);
            dest.writeInt(this.AVTime);
            dest.writeString(this.Content);
            dest.writeInt(this.PlayNum);
            dest.writeInt(this.IsFree);
            dest.writeInt(this.IsCurrent);
        }

        /**
         * Protected and the only constructor, so outside this package and its subclasses instances
         * come from CREATOR; if one read here were moved, each later field would take the previous
         * field's bytes.
         */
        protected DirectoryBean(Parcel in) {
            this.KID = in.readString();
            this.Title = in.readString();
            this.Type = in.readInt();
            this.AVUrl = in.readString();
            this.AVTime = in.readInt();
            this.Content = in.readString();
            this.PlayNum = in.readInt();
            this.IsFree = in.readInt();
            this.IsCurrent = in.readInt();
        }

        /**
         * Android reads this static field by name when unparceling a DirectoryBean, including each
         * element of a typed list.
         */
        public static final Creator<DirectoryBean> CREATOR = new Creator<DirectoryBean>() {
            @Override
            public DirectoryBean createFromParcel(Parcel source) {
                return new DirectoryBean(source);
            }

            @Override
            public DirectoryBean[] newArray(int size) {
                return new DirectoryBean[size];
            }
        };
    }

    /**
     * Same shape as DirectoryBean without IsCurrent; a plain holder with no Parcel support, so it
     * cannot go into a Parcel or Bundle by itself.
     */
    public static class AvInfoBean {

        private String KID;
        private String Title;
        private int Type;
        private String AVUrl;
        private int AVTime;
        private String Content;
        private int PlayNum;
        private int IsFree;

        public String getKID() {
            return KID;
        }

        public void setKID(String KID) {
            this.KID = KID;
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

        public String getAVUrl() {
            return AVUrl;
        }

        public void setAVUrl(String AVUrl) {
            this.AVUrl = AVUrl;
        }

        public int getAVTime() {
            return AVTime;
        }

        public void setAVTime(int AVTime) {
            this.AVTime = AVTime;
        }

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public int getPlayNum() {
            return PlayNum;
        }

        public void setPlayNum(int PlayNum) {
            this.PlayNum = PlayNum;
        }

        public int getIsFree() {
            return IsFree;
        }

        public void setIsFree(int IsFree) {
            this.IsFree = IsFree;
        }
    }


    /**
     * Returns 0 as no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Writes twenty-two values, and the string/int sequence must stay identical to the constructor
     * below. For example, the fourth value is the int Type; writing Price before it would make the
     * reader take Price's bytes as Type and misread every field after it.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.CID);
        dest.writeString(this.MUID);
        dest.writeString(this.Title);
        dest.writeInt(this.Type);
        dest.writeInt(this.CourseNum);
        dest.writeInt(this.BuyNum);
        dest.writeString(this.Desc);
        dest.writeString(this.Price);
        dest.writeString(this.Thumbnail);
        dest.writeString(this.ByName);
        dest.writeString(this.MTitle);
        dest.writeString(this.Resume);
        dest.writeString(this.PhotoURL);
        dest.writeInt(this.Torder);
        dest.writeInt(this.FansNum);
        dest.writeString(this.Featured);
        dest.writeInt(this.IsPlay);
        dest.writeString(this.COID);
        dest.writeString(this.ShareTitle);
        dest.writeString(this.ShareDesc);
        dest.writeString(this.ShareURL);
        // status is written last, after ShareURL, although it is declared among the nested fields;
        // the reader follows this write order, not the declaration order.
        dest.writeInt(this.status);
    }

    /**
     * Protected and the only constructor, so outside this package and its subclasses a VodInfo
     * comes from CREATOR; the four fields that are not written stay null.
     */
    protected VodInfo(Parcel in) {
        this.CID = in.readString();
        this.MUID = in.readString();
        this.Title = in.readString();
        this.Type = in.readInt();
        this.CourseNum = in.readInt();
        this.BuyNum = in.readInt();
        this.Desc = in.readString();
        this.Price = in.readString();
        this.Thumbnail = in.readString();
        this.ByName = in.readString();
        this.MTitle = in.readString();
        this.Resume = in.readString();
        this.PhotoURL = in.readString();
        this.Torder = in.readInt();
        this.FansNum = in.readInt();
        this.Featured = in.readString();
        this.IsPlay = in.readInt();
        this.COID = in.readString();
        this.ShareTitle = in.readString();
        this.ShareDesc = in.readString();
        this.ShareURL = in.readString();
        this.status = in.readInt();
    }

    /**
     * Android finds this static field by name to rebuild a VodInfo; newArray returns an array of
     * null slots.
     */
    public static final Creator<VodInfo> CREATOR = new Creator<VodInfo>() {
        @Override
        public VodInfo createFromParcel(Parcel source) {
            return new VodInfo(source);
        }

        @Override
        public VodInfo[] newArray(int size) {
            return new VodInfo[size];
        }
    };
}
