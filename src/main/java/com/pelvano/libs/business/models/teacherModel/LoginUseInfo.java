/*
 * Holds the user returned by login; only the real name, mobile number and password can be changed
 * afterwards.
 */
package com.pelvano.libs.business.models.teacherModel;

/**
 * 登录返回的用户信息
 */
public class LoginUseInfo {

    protected int id;
    protected String headPicture;
    protected String ucClientNumber;
    protected String ucClientPwd;
    protected String userName;
    protected String realName;
    protected String mobileNo;
    /**
     * Transient, so Java serialization and serializers that honour transient skip it; it is filled
     * only through setPassword.
     */
    protected transient String password;

    public int getId() {
        return id;
    }

    public String getHeadPicture() {
        return headPicture;
    }

    public String getUcClientNumber() {
        return ucClientNumber;
    }

    public String getUcClientPwd() {
        return ucClientPwd;
    }

    public String getUserName() {
        return userName;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    /** 明文密码：登录时由界面设入（服务器不返回），不存入本地 */
    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
