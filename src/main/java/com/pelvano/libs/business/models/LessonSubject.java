/*
 * Holds one lesson subject as a public name string and id string.
 */
package com.pelvano.libs.business.models;

public class LessonSubject {
	// 科目名称
	public String subjectName;
	// 科目id
	public String subjectId;
}
