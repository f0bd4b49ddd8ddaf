/*
 * One page of order chat history: the pages value and that page's HistoryChatVo records, with
 * getters only.
 */
package com.hyphenate.easeui.history;

import java.util.List;

/**
 * 订单聊天记录的一页
 */
public class HistoryChatList {

    private int pages;
    private List<HistoryChatVo> list;

    public int getPages() {
        return pages;
    }

    public List<HistoryChatVo> getList() {
        return list;
    }
}
