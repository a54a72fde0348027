/*
 * Holds the details of a lesson room being entered (times, title, lesson id, teacher, student list
 * and two permission flags) and carries them through an Android Parcel. The Parcel constructor and
 * writeToParcel must handle the ten values in the same order. getUserInfoById looks up a student
 * by a string id.
 */
package com.pelvano.libs.business.models.teacherModel;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class EnterRoomUserInfo implements Parcelable {
    public String qqSign;
    public String hasMedia;
    private String startTime;
    private String title;
    private int lessonId;
    private String endTime;
    private RoomUserInfo teacher;

    /**
     * Both flags default to false. A parcel stores each one as a single byte, 1 for true and 0 for
     * false, and any non-zero byte reads back as true.
     */
    private boolean isControlAuth = false;
    private boolean isPageAuth = false;
    public String getQqSign() {
        return qqSign;
    }

    public void setQqSign(String qqSign) {
        this.qqSign = qqSign;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public RoomUserInfo getTeacher() {
        return teacher;
    }

    public void setTeacher(RoomUserInfo teacher) {
        this.teacher = teacher;
    }

    public List<RoomUserInfo> getStudent() {
        return student;
    }

    public boolean isControlAuth() {
        return isControlAuth;
    }

    public void setControlAuth(boolean controlAuth) {
        isControlAuth = controlAuth;
    }

    public boolean isPageAuth() {
        return isPageAuth;
    }

    public void setPageAuth(boolean pageAuth) {
        isPageAuth = pageAuth;
    }

    public String getHasMedia() {
        return hasMedia;
    }

    public void setHasMedia(String hasMedia) {
        this.hasMedia = hasMedia;
    }

    private List<RoomUserInfo> student;

    public EnterRoomUserInfo() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: start time, title, lesson id,
     * end time, teacher, student list, qqSign, hasMedia, then the two flag bytes. Adding or moving
     * a field on only one side shifts every later read.
     */
    protected EnterRoomUserInfo(Parcel in) {
        startTime = in.readString();
        title = in.readString();
        lessonId = in.readInt();
        endTime = in.readString();
        teacher = in.readParcelable(RoomUserInfo.class.getClassLoader());
        // The list is rebuilt with RoomUserInfo.CREATOR, which pairs with writeTypedList on the
        // write side.
        student = in.createTypedArrayList(RoomUserInfo.CREATOR);
        qqSign = in.readString();
        hasMedia = in.readString();
        isControlAuth = in.readByte() != 0;
        isPageAuth = in.readByte() != 0;
    }

    public static final Creator<EnterRoomUserInfo> CREATOR = new Creator<EnterRoomUserInfo>() {
        @Override
        public EnterRoomUserInfo createFromParcel(Parcel in) {
            return new EnterRoomUserInfo(in);
        }

        @Override
        public EnterRoomUserInfo[] newArray(int size) {
            return new EnterRoomUserInfo[size];
        }
    };

    /**
     * 根据id获取学生
     */
    public RoomUserInfo getUserInfoById(String id){
       // Returns the first student whose numeric id, turned into text, equals the argument, or
       // null when none match. For example, id 42 becomes "42" and matches "42" but not "042". The
       // student list must be set first, because it is iterated without a check.
       RoomUserInfo roomUserInfo = null;
        for(RoomUserInfo studentInfo : student){
            if((""+studentInfo.getId()).equals(id)){
                roomUserInfo = studentInfo;
                break;
            }
        }
        return roomUserInfo;
    }

    public void setStudent(List<RoomUserInfo> student) {
        this.student = student;
    }


    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(startTime);
        dest.writeString(title);
        dest.writeInt(lessonId);
        dest.writeString(endTime);
        // writeParcelable records the teacher's class with its data, and the constructor's
        // readParcelable call with RoomUserInfo's class loader relies on that.
        dest.writeParcelable(teacher, flags);
        dest.writeTypedList(student);
        dest.writeString(qqSign);
        dest.writeString(hasMedia);
        dest.writeByte((byte) (isControlAuth ? 1 : 0));
        dest.writeByte((byte) (isPageAuth ? 1 : 0));
    }
}
