package com.pelvano.libs.business.models.teacherModel;

/**
 * 登录返回的用户信息
 */
public class LoginUseInfo {

    private int id;
    private String headPicture;
    private String ucClientNumber;
    private String ucClientPwd;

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
}
