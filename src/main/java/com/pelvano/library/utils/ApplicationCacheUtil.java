/*
 * Caches the lesson's teacher and student records in static fields, loading each from LessonData
 * on first use, and picks out the current user by the role string in ApplicationCache.clientType;
 * clearUserInfo drops both caches so the next read builds them again.
 */
package com.pelvano.library.utils;

import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.libs.business.models.LessonData;

import java.util.List;

public class ApplicationCacheUtil {
	/**
	 * 老师信息
	 */
	private static LessonData.ClassUserInfo teacherInfo=null;
	/**
	 * 学生信息
	 */
	private static List<LessonData.ClassUserInfo> studentInfo=null;
	
	/**
	 * 获取老师数据
	 */
	public static LessonData.ClassUserInfo getTeacherData(){
		// Loaded only while the field is null, so if getTeacherInfo returns null the next call
		// tries to load again.
		if (teacherInfo == null) {
			LessonData mLessonData = new LessonData(ApplicationCache.context);
			teacherInfo = mLessonData.getTeacherInfo();
		}
		return teacherInfo;
	}
	
	/**
	 * 获取学生列表 数据
	 */
	public static List<LessonData.ClassUserInfo> getStudertData(){
		if (studentInfo == null) {
			LessonData mLessonData = new LessonData(ApplicationCache.context);
			studentInfo = mLessonData.getStudentList();
		}
		return studentInfo;
		
	}
	
	/**
	 * 当前角色是否为老师
	 * @return true:老师 false:学生
	 */
	public static boolean isTeacher(){
		// Compares the stored role string with the enum constant's name, so only the exact text
		// TEACHER counts as teacher.
		if(ApplicationCache.clientType.equals(ClientTypeEnum.TEACHER.name())){
			return true;
		}else{
			return false;
		}
	}
	
    /**
    * 获取当前用户信息
    *
    */
    public static LessonData.ClassUserInfo getCurrentUserInfo(){
    	if(!isTeacher()){
    		List<LessonData.ClassUserInfo> infos= getStudertData();
    		// Returns the first student flagged currentStu; if none is flagged the loop ends and
    		// the method returns null.
    		for(LessonData.ClassUserInfo info:infos){
    			if(info.currentStu){
    				return info;
    			}
    		}
    	}else{
    		return getTeacherData();
    	}
    	return null;
    }
    
    /**
     * After this, both getters create a new LessonData from ApplicationCache.context on their next
     * call.
     */
    public static void clearUserInfo(){
    	teacherInfo=null;
    	studentInfo=null;
    }
}
