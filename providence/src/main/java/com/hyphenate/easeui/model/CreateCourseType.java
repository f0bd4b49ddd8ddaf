/*
 * Immutable pair of a course category's display name and id; CreateCourseTypeAdapter shows only
 * the name.
 */
package com.hyphenate.easeui.model;

/**
 * 课程分类：名称和分类编号
 */
public class CreateCourseType {

    private String name;
    private String id;

    public CreateCourseType(String name, String id) {
        this.name = name;
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public String getId() {
        return id;
    }
}
