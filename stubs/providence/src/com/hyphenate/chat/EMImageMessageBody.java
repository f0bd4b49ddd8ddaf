// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: an image message's content. The app
// builds it and sets its size by reflection (getDeclaredConstructor(File), getDeclaredMethod
// "setSize"), so both are declared here.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    private String mThumbnailUrl;
    private String mThumbnailLocalPath;
    private int mWidth;
    private int mHeight;

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    void setSize(int width, int height) {
        mWidth = width;
        mHeight = height;
    }

    public int getWidth() {
        return mWidth;
    }

    public int getHeight() {
        return mHeight;
    }

    public String getThumbnailUrl() {
        return mThumbnailUrl;
    }

    public void setThumbnailUrl(String thumbnailUrl) {
        mThumbnailUrl = thumbnailUrl;
    }

    public String thumbnailLocalPath() {
        return mThumbnailLocalPath;
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
        mThumbnailLocalPath = thumbnailLocalPath;
    }

    @Override
    public String toString() {
        return "image:" + getFileName();
    }
}
