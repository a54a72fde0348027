/*
 * Courseware bean with public fields plus setters; images holds one address per page, and every
 * field stays null or 0 until set.
 */
package com.pelvano.libs.business.models;

import java.util.List;

/**
 * 课件
 */
public class LessonDoc {

    public int docId;
    public String docName;
    /** 课件各页的图片地址 */
    public String[] images;
    /** 子课件编号 */
    public List<String> childDocs;

    public void setDocId(int docId) {
        this.docId = docId;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public void setImages(String[] images) {
        this.images = images;
    }

    public void setChildDocs(List<String> childDocs) {
        this.childDocs = childDocs;
    }
}
