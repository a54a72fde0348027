/*
 * Plain serializable data holder for one lesson entry, with its times, participants and
 * identifiers. Nothing is validated or parsed: times and timespan stay raw strings, and each
 * getter returns exactly what its setter or a direct field write stored, null included.
 */
package com.pelvano.libs.business.models.teacherModel;

import java.io.Serializable;

public class TodayLessonInfo implements Serializable{

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getStudentRealName() {
        return studentRealName;
    }

    public void setStudentRealName(String studentRealName) {
        this.studentRealName = studentRealName;
    }

    public String getSubjectName() {
        return subjectName;
    }

    public void setSubjectName(String subjectName) {
        this.subjectName = subjectName;
    }

    public int getLessonId() {
        return lessonId;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    public String getTimespan() {
        return timespan;
    }

    public void setTimespan(String timespan) {
        this.timespan = timespan;
    }

    public String getTeacherId() {
        return teacherId;
    }

    public void setTeacherId(String teacherId) {
        this.teacherId = teacherId;
    }

    /**
     * Lesson type is a bare int with no range check; its meaning is left to the code that reads
     * it.
     */
    public int getLessonType() {
        return lessonType;
    }

    public void setLessonType(int lessonType) {
        this.lessonType = lessonType;
    }

    /**
     * Fields are public as well as reached through accessors, so callers can bypass the setters;
     * both paths use the same storage.
     */
    public String startTime;

    public String endTime;

    public String studentRealName;

    public String subjectName;

    public int lessonId;

    public String timespan;

    public String teacherId;

    public int lessonType;
}
