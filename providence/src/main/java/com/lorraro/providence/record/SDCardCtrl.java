/*
 * Fixes the audio directory under external storage, creates it when the class loads, and can empty
 * a directory of its files.
 */
package com.lorraro.providence.record;

import android.os.Environment;

import java.io.File;

/**
 * 录音文件所在目录
 */
public class SDCardCtrl {

    public static final String AUDIOPATH = Environment.getExternalStorageDirectory().getAbsolutePath() + "/providence/audio";

    static {
        new File(AUDIOPATH).mkdirs();
    }

    /**
     * 删除目录下的所有文件，目录本身保留
     */
    public static void deleteFileList(String path) {
        // listFiles gives null when the path is not a readable directory, and then nothing
        // happens. Subdirectories and their contents are left in place.
        File[] files = new File(path).listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.isFile()) {
                file.delete();
            }
        }
    }
}
