/*
 * Holder for a list of CourseInfo with only a getter, so list stays null unless it is filled from
 * outside.
 */
package com.hyphenate.easeui.domain;

import java.util.List;

/**
 * 课程列表
 */
public class CourseListInfo {

    private List<CourseInfo> list;

    public List<CourseInfo> getList() {
        return list;
    }
}
