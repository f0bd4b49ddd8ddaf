// Stand-in for the Hyphenate IM SDK's PathUtil: the folders where message images and voice files
// are kept (under the app's files folder once EMClient.init has run).
package com.hyphenate.util;

import java.io.File;

public class PathUtil {

    private static final PathUtil sInstance = new PathUtil();
    private File mBaseDir = new File(System.getProperty("java.io.tmpdir"), "hyphenate");

    public static PathUtil getInstance() {
        return sInstance;
    }

    public void initDirs(File baseDir) {
        mBaseDir = baseDir;
    }

    public File getImagePath() {
        return dir("image");
    }

    public File getVoicePath() {
        return dir("voice");
    }

    private File dir(String name) {
        File dir = new File(mBaseDir, name);
        dir.mkdirs();
        return dir;
    }
}
