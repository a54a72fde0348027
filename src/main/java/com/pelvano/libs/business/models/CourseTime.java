/*
 * Pairs a course time string with its CourseModel. It is a plain holder with no checks, used as
 * the element type of WeekInfo's course list.
 */
package com.pelvano.libs.business.models;

import com.pelvano.rab.view.lesson.CourseModel;

public class CourseTime {
    String timeCourse;
    CourseModel mCourseModel;

    public String getTimeCourse() {
        return timeCourse;
    }

    public void setTimeCourse(String timeCourse) {
        this.timeCourse = timeCourse;
    }

    public CourseModel getmCourseModel() {
        return mCourseModel;
    }

    public void setmCourseModel(CourseModel mCourseModel) {
        this.mCourseModel = mCourseModel;
    }
}
