/*
 * One pattern serves both to detect and to mask contact details in chat text.
 */
package com.hyphenate.easeui.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 聊天内容里的联系方式（手机号、QQ号等5位以上的数字，微信、QQ、电话字样）不能直接展示
 */
public class RegularUtils {

    /**
     * Matches runs of five or more digits, QQ in any letter case, and the listed words.
     */
    private static final Pattern SENSITIVE = Pattern.compile("\\d{5,}|微信|weixin|wechat|(?i:qq)|电话|手机");

    public static boolean isIllegal(String content) {
        return SENSITIVE.matcher(content).find();
    }

    /**
     * 敏感部分逐字替换为 *
     */
    public static String replaceSensitiveStr(String content) {
        Matcher matcher = SENSITIVE.matcher(content);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            // Each match becomes the same number of asterisks, so "加微信12345" becomes 加 followed by
            // seven asterisks; the replacement holds no $ or backslash, so appendReplacement uses
            // it literally.
            matcher.appendReplacement(sb, matcher.group().replaceAll(".", "*"));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
