/*
 * A row object for the MESSAGE table with six nullable fields and a getter and setter for each.
 * MessageDao fills it column by column in constructor order.
 */
package com.pelvano.teacher.model;

/**
 * Entity mapped to table "MESSAGE".
 */
public class Message {

    private String imgUrl;
    private String callerNumber;
    private String belongcallerNumber;
    private String msgDetail;
    /**
     * Boxed Boolean and Long let a NULL column come back as null instead of false or 0. MessageDao
     * stores true as 1 and false as 0.
     */
    private Boolean isCome;
    private Long saveTime;

    /**
     * The no-argument constructor leaves every field null.
     */
    public Message() {
    }

    /**
     * The argument order matches the column order MessageDao reads, from imgUrl first to saveTime
     * last.
     */
    public Message(String imgUrl, String callerNumber, String belongcallerNumber, String msgDetail, Boolean isCome, Long saveTime) {
        this.imgUrl = imgUrl;
        this.callerNumber = callerNumber;
        this.belongcallerNumber = belongcallerNumber;
        this.msgDetail = msgDetail;
        this.isCome = isCome;
        this.saveTime = saveTime;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getBelongcallerNumber() {
        return belongcallerNumber;
    }

    public void setBelongcallerNumber(String belongcallerNumber) {
        this.belongcallerNumber = belongcallerNumber;
    }

    public String getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(String msgDetail) {
        this.msgDetail = msgDetail;
    }

    public Boolean getIsCome() {
        return isCome;
    }

    public void setIsCome(Boolean isCome) {
        this.isCome = isCome;
    }

    public Long getSaveTime() {
        return saveTime;
    }

    public void setSaveTime(Long saveTime) {
        this.saveTime = saveTime;
    }

}
