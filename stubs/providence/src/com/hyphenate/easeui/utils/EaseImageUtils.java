// Stand-in for the EaseUI kit's EaseImageUtils: where an image's thumbnail is kept locally.
package com.hyphenate.easeui.utils;

import com.hyphenate.util.PathUtil;

public class EaseImageUtils {

    public static String getThumbnailImagePath(String imagePath) {
        return PathUtil.getInstance().getImagePath() + "/th" + imagePath.substring(imagePath.lastIndexOf("/") + 1);
    }
}
