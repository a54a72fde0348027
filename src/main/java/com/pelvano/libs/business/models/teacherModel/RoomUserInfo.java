/*
 * Holds one participant in a room, with profile fields, online, exit and authorization flags, an
 * enter state and a callback message, and can be passed through an Android Parcel. Its id follows
 * teacherId: setTeacherId copies the value into id, and getId replaces id with teacherId whenever
 * teacherId is non-zero. Only id, head picture, real name, type, mobile number, currentStu and
 * color cross a Parcel; the flags, enter state, callback message and teacherId come back as false,
 * null or 0.
 */
package com.pelvano.libs.business.models.teacherModel;

import android.os.Parcel;
import android.os.Parcelable;

public class RoomUserInfo implements Parcelable {

    public boolean isExit() {
        return isExit;
    }

    public void setExit(boolean exit) {
        isExit = exit;
    }

    public boolean isExit;
    public UserEnterState enterState;
    private String callBackMessage;
    public String getCallBackMessage() {
        return callBackMessage;
    }

    public boolean isAut() {
        return isAut;
    }

    public void setAut(boolean aut) {
        isAut = aut;
    }

    public boolean isAut;
    public void setCallBackMessage(String callBackMessage) {
        this.callBackMessage = callBackMessage;
    }

    public UserEnterState getEnterState() {
        return enterState;
    }

    public void setEnterState(UserEnterState enterState) {
        this.enterState = enterState;
    }

    public int getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(int teacherId) {
        setId(teacherId);
        this.teacherId = teacherId;
    }

    private int teacherId;
    private String color;
    public String getColor() {
        return color;
    }
    public void setColor(String color) {
        this.color = color;
    }
    private Boolean currentStu;
    public Boolean getCurrentStu() {
        // A null currentStu is turned into false and stored, so this getter never returns null.
        if(currentStu==null){
            currentStu = false;
        }
        return currentStu;
    }

    public void setCurrentStu(Boolean currentStu) {
        this.currentStu = currentStu;
    }
    private int id;

    public int getId() {
        // Example: after setId(7) alone this returns 7; after setTeacherId(12) then setId(5) it
        // returns 12 and writes 12 back into id.
        if(teacherId!=0){
            id = teacherId;
        }
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isOnline() {
        return isOnline;
    }

    public void setOnline(boolean online) {
        isOnline = online;
    }

    public boolean isOnline;
    private String headPicture;

    public String getHeadPicture() {
        return headPicture;
    }

    public void setHeadPicture(String headPicture) {
        this.headPicture = headPicture;
    }

    public String getRealName() {
        return realName;
    }

    public void setRealName(String realName) {
        this.realName = realName;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getMobileNo() {
        return mobileNo;
    }

    public void setMobileNo(String mobileNo) {
        this.mobileNo = mobileNo;
    }

    private String realName;
    private String type;
    private String mobileNo;

    public RoomUserInfo() {
    }

    protected RoomUserInfo(Parcel in) {
        id = in.readInt();
        headPicture = in.readString();
        realName = in.readString();
        type = in.readString();
        mobileNo = in.readString();
        // readValue with the Boolean class loader keeps a null currentStu null instead of forcing
        // false, matching the writeValue call in writeToParcel.
        currentStu = (Boolean) in.readValue(Boolean.class.getClassLoader());
        color = in.readString();
    }

    public static final Creator<RoomUserInfo> CREATOR = new Creator<RoomUserInfo>() {
        @Override
        public RoomUserInfo createFromParcel(Parcel in) {
            return new RoomUserInfo(in);
        }

        @Override
        public RoomUserInfo[] newArray(int size) {
            return new RoomUserInfo[size];
        }
    };

    @Override
    public int describeContents() {
        // Zero means the parcel holds no special objects such as file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Writes the raw id field, not getId(). The order of these writes must match the reads in
        // the Parcel constructor field for field.
        dest.writeInt(id);
        dest.writeString(headPicture);
        dest.writeString(realName);
        dest.writeString(type);
        dest.writeString(mobileNo);
        dest.writeValue(currentStu);
        dest.writeString(color);
    }
}
