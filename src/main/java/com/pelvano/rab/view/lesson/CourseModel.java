/*
 * Plain data for one lesson placed in a timetable, filled through setters. Only getStart and
 * getDuration derive anything: the first period, and how many periods the lesson spans. Nothing
 * here checks that the day, slot or period values lie in range, or that endTime is not before
 * startTime.
 */
package com.pelvano.rab.view.lesson;

/**
 * 课表里的一节课。dateId 为星期几（1 为周一，7 为周日），scheduleId 为时间段下标（从 0 起），
 * startTime、endTime 为这节课的第一节、最后一节（从 1 起）。
 */
public class CourseModel {

    private int dateId;
    private int scheduleId;
    /**
     * Set from outside but never read in this class.
     */
    private int scheduleIndex;
    private int startTime;
    private int endTime;
    private String subject;
    private String grade;
    private String name;
    private String relateType;
    private int lessonId;
    private String lessonStatus;

    public int getDateId() {
        return dateId;
    }

    public void setDateId(int dateId) {
        this.dateId = dateId;
    }

    public int getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(int scheduleId) {
        this.scheduleId = scheduleId;
    }

    public void setScheduleIndex(int scheduleIndex) {
        this.scheduleIndex = scheduleIndex;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    /** 开始的节次（从 1 起） */
    public int getStart() {
        return startTime;
    }

    /** 占几节 */
    public int getDuration() {
        // Inclusive count: startTime 3 and endTime 4 give 4 - 3 + 1 = 2 periods, and equal values
        // give 1. An endTime below startTime would give zero or less.
        return endTime - startTime + 1;
    }

    public String getSubject() {
        return subject;
    }

    public void setSubject(String subject) {
        this.subject = subject;
    }

    public String getGrade() {
        return grade;
    }

    public void setGrade(String grade) {
        this.grade = grade;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** O 订课、A 试听、L 直播、V 请假 */
    public String getRelateType() {
        return relateType;
    }

    public void setRelateType(String relateType) {
        this.relateType = relateType;
    }

    public void setLessonId(int lessonId) {
        this.lessonId = lessonId;
    }

    /** "1" 为已上完 */
    public String getLessonStatus() {
        // Text compared as a string, not a number.
        return lessonStatus;
    }

    public void setLessonStatus(String lessonStatus) {
        this.lessonStatus = lessonStatus;
    }
}
