/*
 * Serializable expression entry; groupId and url are public fields, while version is private and
 * read through its getter.
 */
package com.pelvano.libs.business.models;

import java.io.Serializable;

/**
 * 表情：url 加 ".png" 为图标，加 "_phone.gif" 为动画
 */
public class ExpressionInfo implements Serializable {

    /** 1：第一页表情，2：第二页表情 */
    public int groupId;
    public String url;
    private String version;

    public String getUrl() {
        return url;
    }

    public String getVersion() {
        return version;
    }
}
