/*
 * Holds one page of course chat history as parsed from a response: the total count, the page count
 * and the entries.
 */
package com.lorraro.providence.av;

import java.util.List;

/**
 * 课程聊天记录的一页
 */
public class AvChatHistoryList {

    private int count;
    private int pages;
    private List<AvChatHistoryInfo> list;

    public int getCount() {
        return count;
    }

    public int getPages() {
        return pages;
    }

    public List<AvChatHistoryInfo> getList() {
        return list;
    }
}
