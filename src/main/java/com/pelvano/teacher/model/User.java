/*
 * Plain data holder for one row of the USER table that UserDao reads and writes, with callerNumber
 * as the primary key. All fields are object types (String, Integer, Long) rather than primitives,
 * so a NULL column is carried as null instead of being turned into zero.
 */
package com.pelvano.teacher.model;

/**
 * 数据库用户相关数据
 */
public class User {
    // 平台号
    private String callerNumber;
    // 头像
    private String imgUrl;
    // 中文名
    private String nameCn;
    /**
     * Stored in column BELONGCALLER_NUMBER, which UserDao binds at statement position 4 and reads
     * at cursor offset+3.
     */
    private String belongcallerNumber;
    // 历史留言数量
    private Integer msgNumber;
    // 最后的留言
    private String lastMsg;
    // 最后保存的时间
    private Long lastSaveTime;

    /**
     * Leaves every field null; UserDao's readEntity(Cursor, User, int) fills an instance like this
     * through the setters.
     */
    public User() {
    }

    /**
     * Sets only the key, and the other six fields stay null, so saving this object writes NULL to
     * every non-key column.
     */
    public User(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    /**
     * Parameter order matches the column order 0 to 6 that UserDao.readEntity reads, so reordering
     * parameters here means reordering that call too.
     */
    public User(String callerNumber, String imgUrl, String nameCn, String belongcallerNumber, Integer msgNumber, String lastMsg, Long lastSaveTime) {
        this.callerNumber = callerNumber;
        this.imgUrl = imgUrl;
        this.nameCn = nameCn;
        this.belongcallerNumber = belongcallerNumber;
        this.msgNumber = msgNumber;
        this.lastMsg = lastMsg;
        this.lastSaveTime = lastSaveTime;
    }

    public String getCallerNumber() {
        return callerNumber;
    }

    public void setCallerNumber(String callerNumber) {
        this.callerNumber = callerNumber;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getNameCn() {
        return nameCn;
    }

    public void setNameCn(String nameCn) {
        this.nameCn = nameCn;
    }

    public String getBelongcallerNumber() {
        return belongcallerNumber;
    }

    public void setBelongcallerNumber(String belongcallerNumber) {
        this.belongcallerNumber = belongcallerNumber;
    }

    public Integer getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(Integer msgNumber) {
        this.msgNumber = msgNumber;
    }

    public String getLastMsg() {
        return lastMsg;
    }

    public void setLastMsg(String lastMsg) {
        this.lastMsg = lastMsg;
    }

    public Long getLastSaveTime() {
        return lastSaveTime;
    }

    public void setLastSaveTime(Long lastSaveTime) {
        this.lastSaveTime = lastSaveTime;
    }

}
