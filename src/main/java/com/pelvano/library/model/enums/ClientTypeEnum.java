package com.pelvano.library.model.enums;

/**
 * 连接类型
 */
public enum ClientTypeEnum {
	/**
	 * 老师连接
	 */
	TEACHER,
	/**
	 * 我 连接
	 */
	STUDENT,
	/**
	 * 其他学生A
	 */
	STUDENT_A,
	/**
	 * 其他学生B
	 */
	STUDENT_B;
}
