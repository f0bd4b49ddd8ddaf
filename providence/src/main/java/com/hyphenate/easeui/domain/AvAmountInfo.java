/*
 * One tip amount option: its display text and whether it is currently selected.
 */
package com.hyphenate.easeui.domain;

/**
 * 打赏金额
 */
public class AvAmountInfo {

    private boolean check;
    private String content;

    public boolean isCheck() {
        return check;
    }

    public void setCheck(boolean check) {
        this.check = check;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
