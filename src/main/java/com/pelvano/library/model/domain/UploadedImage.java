/*
 * Mutable bean for one uploaded image; slot and url stay null until set, and slot is kept as text,
 * not a number.
 */
package com.pelvano.library.model.domain;

/**
 * 已上传的一张图片：所在的位置（"1"-"3"）和服务器给的地址
 */
public class UploadedImage {

    private String slot;
    private String url;

    public String getSlot() {
        return slot;
    }

    public void setSlot(String slot) {
        this.slot = slot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
