// Stand-in for the Hyphenate IM SDK's EMImageMessageBody: an image message's content. The app
// builds it and sets its size by reflection (getDeclaredConstructor(File), getDeclaredMethod
// "setSize"), so both are declared here. Size and thumbnail are not kept: nothing here reads them.
package com.hyphenate.chat;

import java.io.File;

public class EMImageMessageBody extends EMFileMessageBody {

    public EMImageMessageBody(File imageFile) {
        super(imageFile);
    }

    void setSize(int width, int height) {
    }

    public void setThumbnailUrl(String thumbnailUrl) {
    }

    public void setThumbnailLocalPath(String thumbnailLocalPath) {
    }
}
