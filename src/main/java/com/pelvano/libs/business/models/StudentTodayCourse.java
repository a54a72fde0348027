/*
 * Holds one entry of a student's course list for today, naming the teacher and the lesson.
 */
package com.pelvano.libs.business.models;

public class StudentTodayCourse {
	
	public  String subjectName; //用户科目
	public  boolean enable; //是否可选择
	/**
	 * Unlike ScheduleData, lessonId here is an int.
	 */
	public  int lessonId;
	public  String title;
	public  String status;
	public  String teacherUcUserName;
	public  int teacherId;
	public  int lessonType; //直播还是点播
	public  String teacherNickName;
	public  int lessonStatus; //课程状态
	public  String timespan;
	
}
