/*
 * Holds one scheduled lesson entry as twelve string fields, each with a plain getter and setter.
 * It parses, converts and checks nothing, so values are kept exactly as set, null included.
 */
package com.pelvano.libs.business.models;

public class ScheduleData {

	/**
	 * The fields have package access, so other classes in this package can read or write them
	 * directly, bypassing the setters.
	 */
	String gradeName;
	String startDateTime;
	String teacherName;
	String keywords;
	String lessonId;
	/**
	 * The has* flags and lessonStatus are raw strings rather than booleans or ints, so callers
	 * must interpret their values themselves.
	 */
	String hasShared;
	String hasDoc;
	/**
	 * Only an end time is kept beside the full start date-time, and nothing checks that the two
	 * agree.
	 */
	String endTime;
	String title;
	String hasRecord;
	String subjectName;
	String lessonStatus;

	public String getLessonStatus() {
		return lessonStatus;
	}

	public void setLessonStatus(String lessonStatus) {
		this.lessonStatus = lessonStatus;
	}

	public String getGradeName() {
		return gradeName;
	}

	public void setGradeName(String gradeName) {
		this.gradeName = gradeName;
	}

	public String getStartDateTime() {
		return startDateTime;
	}

	public void setStartDateTime(String startDateTime) {
		this.startDateTime = startDateTime;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}

	public String getKeywords() {
		return keywords;
	}

	public void setKeywords(String keywords) {
		this.keywords = keywords;
	}

	public String getLessonId() {
		return lessonId;
	}

	public void setLessonId(String lessonId) {
		this.lessonId = lessonId;
	}

	public String getHasShared() {
		return hasShared;
	}

	public void setHasShared(String hasShared) {
		this.hasShared = hasShared;
	}

	public String getHasDoc() {
		return hasDoc;
	}

	public void setHasDoc(String hasDoc) {
		this.hasDoc = hasDoc;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getHasRecord() {
		return hasRecord;
	}

	public void setHasRecord(String hasRecord) {
		this.hasRecord = hasRecord;
	}

	public String getSubjectName() {
		return subjectName;
	}

	public void setSubjectName(String subjectName) {
		this.subjectName = subjectName;
	}

}
