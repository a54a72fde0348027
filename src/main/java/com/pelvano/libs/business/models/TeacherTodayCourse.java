/*
 * Holds one entry of a teacher's course list for today, naming the student rather than the
 * teacher.
 */
package com.pelvano.libs.business.models;

public class TeacherTodayCourse {
	
	
		public  String subjectName;
		public  boolean enable; //是否可选择
		public  int lessonId;
		public  int lessonType; //直播还是点播
		public  String status;
		public  int lessonStatus; //课程状态
		public  int studentId; 
		public  String timespan;
		public  String studentUcUserName;
		public  String studentRealName;

}
