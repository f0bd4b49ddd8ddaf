package com.lorraro.providence.util;

import com.lorraro.providence.record.SDCardCtrl;

/**
 * 存储卡上的文件目录
 */
public class SDFileUtils {

    /**
     * 录音文件目录（与 SDCardCtrl.AUDIOPATH 相同，带结尾的 /）
     */
    public static final String audioPath = SDCardCtrl.AUDIOPATH + "/";
}
