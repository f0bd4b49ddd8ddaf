/*
 * Mutable description of one main-screen tab: the Fragment class to instantiate, the icon drawable
 * resource id, the tag string and the title string resource id.
 */
package com.zentalor.expertmeet.model;

/**
 * 主界面标签页信息
 */
public class FragmentPageInfo {

    // 标签页的Fragment
    private Class Fragment;

    /**
     * Raw Class type; nothing here checks that it is a Fragment.
     */
    public Class getFragment() {
        return Fragment;
    }

    public void setFragment(Class fragment) {
        Fragment = fragment;
    }

    // 图标资源
    private int Tab_icon;

    public int getTab_icon() {
        return Tab_icon;
    }

    public void setTab_icon(int tab_icon) {
        Tab_icon = tab_icon;
    }

    // 标签
    private String Tab_tag;

    public String getTab_tag() {
        return Tab_tag;
    }

    public void setTab_tag(String tab_tag) {
        Tab_tag = tab_tag;
    }

    // 标题字符串资源
    private int Tab_title;

    public int getTab_title() {
        return Tab_title;
    }

    public void setTab_title(int tab_title) {
        Tab_title = tab_title;
    }
}
