/*
 * Groups one day's date text and weekday text with that day's list of CourseTime entries. The list
 * reference is stored and returned as given, so a null or shared list passes through unchanged.
 */
package com.pelvano.libs.business.models;

import java.util.List;

public class WeekInfo {
    String nowTime;//当前日期
    String weekNum;//星期
    List<CourseTime> mCourseTime;//课程列表

    public String getNowTime() {
        return nowTime;
    }

    public void setNowTime(String nowTime) {
        this.nowTime = nowTime;
    }

    public String getWeekNum() {
        return weekNum;
    }

    public void setWeekNum(String weekNum) {
        this.weekNum = weekNum;
    }

    public List<CourseTime> getmCourseTime() {
        return mCourseTime;
    }

    public void setmCourseTime(List<CourseTime> mCourseTime) {
        this.mCourseTime = mCourseTime;
    }
}
