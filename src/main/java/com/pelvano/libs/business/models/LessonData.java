/*
 * Keeps lesson and login state in a private SharedPreferences file named by SP_NAME, through one
 * shared editor that each setter fills and then commits at once. Plain values such as ids, names,
 * image links, flags and whiteboard counters are stored under the string keys declared below,
 * while start and end times live only in this object. The teacher, the student list and the user
 * map are ClassUserInfo objects: saveObject2sp turns them into Java-serialized, Base64-encoded
 * strings, and getObject2sp turns them back. Each object getter substitutes an empty object when
 * nothing can be read. ClassUserInfo also offers a reflective setter that maps an attribute name
 * to a setXxx method.
 */
package com.pelvano.libs.business.models;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import com.baidu.wallet.core.utils.support.Base64;
import com.pelvano.library.utils.ApplicationCacheUtil;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.OptionalDataException;
import java.io.Serializable;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LessonData {

	/**
	 * Overwritten by each getClassUserMap call with a freshly deserialized map, so it is not a
	 * cache.
	 */
	private HashMap<String, ClassUserInfo> class_user_map;

	/** 文件数据 **/
	private final String SP_NAME = "lesson_data";
	private final String TOPICS = "";
	private final String SUCCESS = "success";
	private final String LESSON_ID = "lessonId";
	private final String STU_UC_CLIENT_NUMBER = "stuUcClientNumber";
	private final String STU_UC_CLIENT_PWD = "stuUcClientPwd";
	private final String STU_ID = "studentId";
	private final String STU_IMAGE_URL = "stuHeadPicture";
	private final String STU_NICKNAME = "stuNickName";
	private final String TEA_UC_CLIENT_NUMBER = "teaUcClientNumber";
	private final String TEA_IMAGE_URL = "teaHeadPicture";
	private final String TEA_NICKNAME = "teaNickName";
	private final String TEA_INFO = "teacherInfo";
	private final String TEA_ID = "teacherId";
	private final String STU_INFO_LIST = "studentInfoList";
	private final String STU_INFO_MAP = "studentInfoMap";
	private final String IMAGE_URL = "image_url";

	private String CURRENT_BOARD_INDEX = "currentBoardIndex";
	private String TOTAL_BROAD_SIZE = "TotalBoardSize";

	private String AUT_MOBILENO = "aut_mobileNo";
	private final String IS_EXIT = "is_exit";

	private final String FIRST_APP = "is_first";

	
	
	
	/**
	 * Held only in memory, so unlike the other values these are lost with this instance.
	 */
	private String startTime;
	private String endTime;
	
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

	public void set_aut_mobileNo(String aut_mobileNo) {
		editor.putString(AUT_MOBILENO, aut_mobileNo);
		commit_editor();
	}

	public String get_aut_mobileNo() {
		return sp.getString(AUT_MOBILENO, "");
	}

	private SharedPreferences sp;
	/**
	 * Taken once in the constructor and reused by every setter; each setter commits synchronously,
	 * so the value is written before the call returns.
	 */
	private SharedPreferences.Editor editor;

	@SuppressLint("CommitPrefEdits")
	public LessonData(Context context) {
		ApplicationCacheUtil.clearUserInfo();
		sp = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
		editor = sp.edit();
	}

	private void commit_editor() {
		editor.commit();
	}

	public void clear_sp() {
		// Removes every key in this file, the serialized user objects included, and commits.
		editor.clear().commit();
	}

	public void set_is_first(boolean is_first) {
		editor.putBoolean(FIRST_APP, is_first);
		commit_editor();
	}

	public Boolean get_is_first() {
		// A file without this key reads as a first run.
		return sp.getBoolean(FIRST_APP, true);
	}

	public void set_topics(String topics) {
		editor.putString(TOPICS, topics);
		commit_editor();
	}

	public String get_topics() {
		return sp.getString(TOPICS, "");
	}

	public void set_is_exit(boolean is_exit) {
		editor.putBoolean(IS_EXIT, is_exit);
		commit_editor();
	}

	public Boolean get_is_exit() {
		// A file without this key reads as not exited.
		return sp.getBoolean(IS_EXIT, false);
	}

	public void set_success(boolean success) {
		editor.putBoolean(SUCCESS, success);
		commit_editor();
	}

	public boolean get_success() {
		return sp.getBoolean(SUCCESS, false);
	}

	public void set_lesson_id(String lesson_id) {
		editor.putString(LESSON_ID, lesson_id);
		commit_editor();
	}

	public String get_lesson_id() {
		return sp.getString(LESSON_ID, "");
	}

	public void set_stu_uc_number(String number) {
		editor.putString(STU_UC_CLIENT_NUMBER, number);
		commit_editor();
	}

	public String get_stu_uc_number() {
		return sp.getString(STU_UC_CLIENT_NUMBER, "");
	}

	public void set_stu_uc_pwd(String pwd) {
		editor.putString(STU_UC_CLIENT_PWD, pwd);
		commit_editor();
	}

	public String get_stu_uc_pwd() {
		return sp.getString(STU_UC_CLIENT_PWD, "");
	}

	public void set_stu_iamge_url(String url) {
		editor.putString(STU_IMAGE_URL, url);
		commit_editor();
	}

	public String get_stu_iamge_url() {
		return sp.getString(STU_IMAGE_URL, "");
	}

	public void set_stu_id(String stu_id) {
		editor.putString(STU_ID, stu_id);
		commit_editor();
	}

	public String get_stu_id() {
		return sp.getString(STU_ID, "");
	}

	public void set_stu_name(String name) {
		editor.putString(STU_NICKNAME, name);
		commit_editor();
	}

	public String get_stu_name() {
		return sp.getString(STU_NICKNAME, "");
	}

	public void set_tea_uc_number(String number) {
		editor.putString(TEA_UC_CLIENT_NUMBER, number);
		commit_editor();
	}

	public String get_tea_uc_number() {
		return sp.getString(TEA_UC_CLIENT_NUMBER, "");
	}

	public void set_tea_iamge_url(String url) {
		editor.putString(TEA_IMAGE_URL, url);
		commit_editor();
	}

	public String get_tea_iamge_url() {
		return sp.getString(TEA_IMAGE_URL, "");
	}

	public void set_tea_name(String name) {
		editor.putString(TEA_NICKNAME, name);
		commit_editor();
	}

	public String get_tea_name() {
		return sp.getString(TEA_NICKNAME, "");
	}

	public void set_tea_id(String tea_id) {
		editor.putString(TEA_ID, tea_id);
		commit_editor();
	}

	public String get_tea_id() {
		return sp.getString(TEA_ID, "");
	}

	public void set_image_url(String iamge_url) {
		editor.putString(IMAGE_URL, iamge_url);
		commit_editor();
	}

	public String get_image_url() {
		return sp.getString(IMAGE_URL, "");
	}
	
	
	
	 

	/**
	 * 获得和设置当前白板的index
	 */
	public String getCurrentBoardIndex() {
		// Index and total are kept as strings; an unset value reads as an empty string, which a
		// caller parsing a number must handle.
		return sp.getString(CURRENT_BOARD_INDEX, "");
	}

	public void setCurrentBoardIndex(String currentBoardIndex) {
		editor.putString(CURRENT_BOARD_INDEX, currentBoardIndex);
		commit_editor();
	}

	/**
	 * 获得和设置白板的总数
	 */
	public String getTotalBoardSize() {
		return sp.getString(TOTAL_BROAD_SIZE, "");
	}

	public void setTotalBoardSize(String totalBoardSize) {
		editor.putString(TOTAL_BROAD_SIZE, totalBoardSize);
		commit_editor();
	}

	
	

	/**
	 * 存储用户信息
	 */
	
	public static class  ClassUserInfo implements Serializable {
	
		/**
		 * Java serialization writes all fields, the private isTOClass included. With no
		 * serialVersionUID declared, adding or removing fields can make previously stored data
		 * unreadable, and the getters then fall back to empty objects.
		 */
		public String mobileNo;
		public String password;
		public boolean currentStu;
		public int shareStuId;
		public UserEnterState enterState;
		public int id;
		public String headPicture;
		public String color;
		public String realName;
		public String type;
		public String callBackMessage;
		public boolean isAut;
		public boolean isExit;
		public  int teacherId ;

		private boolean isTOClass = false;
		
		
		
		public int getTeacherId() {
			return teacherId;
		}

		public void setTeacherId(int teacherId) {
			this.teacherId = teacherId;
		}

		public boolean isTOClass() {
			return isTOClass;
		}

		public void setTOClass(boolean isTOClass) {
			this.isTOClass = isTOClass;
		}

		public void setId(int id) {
			this.id = id;
		}


		public void setHeadPicture(String headPicture) {
			this.headPicture = headPicture;
		}

		

		public void setColor(String color) {
			this.color = color;
		}

		public void setRealName(String realName) {
			this.realName = realName;
		}
		public void setType(String type) {
			this.type = type;
		}

		public void setCurrentStu(boolean currentStu) {
			this.currentStu = currentStu;
		}

		public void setShareStuId(int shareStuId) {
			this.shareStuId = shareStuId;
		}

		public void setMobileNo(String mobileNo) {
			this.mobileNo = mobileNo;
		}
		
		public void  setPassword(String password){
			this.password= password;
		}

		public static enum UserEnterState {

			EnterState_0(0), EnterState_1(1), EnterState_2(2), EnterState_3(3), EnterState_4(
					4), EnterState_5(5);

			private int nCode;

			public int getnCode() {
				return nCode;
			}

			/**
			 * Enum constants are single shared instances, so changing nCode here changes the code
			 * seen everywhere that constant is used.
			 */
			public void setnCode(int nCode) {
				this.nCode = nCode;
			}

			private UserEnterState(int _nCode) {
				this.nCode = _nCode;
			}

			/**
			 * Returns the numeric code rather than the constant name, e.g. EnterState_3 gives "3".
			 */
			public String toString() {
				return String.valueOf(this.nCode);
			}

		}

		public String getRealName() {
			// Falls back to mobileNo when realName is null, blank after trimming, or the literal
			// text "null"; for example realName "  " returns the mobile number.
			if (realName == null || "".equals(realName.trim())
					|| "null".equals(realName)) {
				return mobileNo;
			} else {
				return realName;
			}
		}
		

		/**
		 * Works on any obj, not only this instance. It scans the public methods of obj's class,
		 * inherited ones included, for the setter name built from attribute and calls the first
		 * match that succeeds.
		 */
		public void setAttrributeValue(Object obj, String attribute, Object value) {
			String method_name = convertToMethodName(attribute, obj.getClass(),
					true);
			Method[] methods = obj.getClass().getMethods();
			for (Method method : methods) {
				if (method.getName().equals(method_name)) {

					Class[] parameterC = method.getParameterTypes();
					try {
						// Primitive parameters are filled by unboxing value through its wrapper
						// type, e.g. an Integer for an int setter.
						if (parameterC[0] == int.class) {
							method.invoke(obj, ((Integer) value).intValue());
						} else if (parameterC[0] == float.class) {
							method.invoke(obj, ((Float) value).floatValue());
						} else if (parameterC[0] == double.class) {
							method.invoke(obj, ((Double) value).doubleValue());
						} else if (parameterC[0] == byte.class) {
							method.invoke(obj, ((Byte) value).byteValue());
						} else if (parameterC[0] == char.class) {
							method.invoke(obj, ((Character) value).charValue());
						} else if (parameterC[0] == boolean.class) {
							method.invoke(obj, ((Boolean) value).booleanValue());
						} else {
							// Any other parameter type gets the string form of value cast to that
							// type, which fits String setters.
							method.invoke(obj, parameterC[0].cast("" + value));
						}
						// 只调用第一个成功匹配的方法
						return;
					} catch (IllegalArgumentException e) {
						// After a caught exception the loop goes on to the next method with the
						// same name.
						e.printStackTrace();
					} catch (IllegalAccessException e) {
						e.printStackTrace();
					} catch (InvocationTargetException e) {
						e.printStackTrace();
					} catch (SecurityException e) {
						e.printStackTrace();
					}

				}
			}
		}

		/**
		 * Matches one ASCII letter and is used to upper-case the first letter of the attribute.
		 */
		private static final String REGEX = "[a-zA-Z]";

		/**
		 * Builds "set", "is" or "get" plus the attribute with its first letter capitalised.
		 * Example: "realName" with isSet true gives "setRealName".
		 */
		private String convertToMethodName(String attribute, Class objClass,
				boolean isSet) {
			Pattern p = Pattern.compile(REGEX);
			Matcher m = p.matcher(attribute);
			StringBuilder sb = new StringBuilder();
			if (isSet) {
				sb.append("set");
			} else {
				try {
					// Only fields declared directly on objClass are found. For any other attribute
					// the exception is printed and no prefix is added.
					Field attributeField = objClass
							.getDeclaredField(attribute);
					if (attributeField.getType() == boolean.class
							|| attributeField.getType() == Boolean.class) {
						sb.append("is");
					} else {
						sb.append("get");
					}

				} catch (SecurityException e) {
					e.printStackTrace();
				} catch (NoSuchFieldException e) {
					e.printStackTrace();
				}
			}
			// Names starting with "_" or holding no letter are appended unchanged, so "_x" gives
			// "set_x". Otherwise the first letter anywhere is upper-cased, so "2abc" gives
			// "set2Abc".
			if (attribute.charAt(0) == '_' || !m.find()) {
				sb.append(attribute);
			} else {
				sb.append(m.replaceFirst(m.group().toUpperCase()));
			}

			return sb.toString();
		}

		@Override
		public String toString() {
			// Lists id, picture, color, name, type, current flag, share id and mobile number only.
			return "StudentInfo [id=" + id + ", headPicture=" + headPicture
					+ ", color=" + color + ", realName=" + realName + ", type="
					+ type + ", currentStu=" + currentStu
					+ ", shareStuId=" + shareStuId + ", mobileNo=" + mobileNo
					+ "]";
		}

	}

	/**
	 * 存储class用户 list
	 */
	private List<ClassUserInfo> student_list;

	public void saveInfoList(HashMap<String, ClassUserInfo> map) {
		saveObject2sp(STU_INFO_MAP, map);
	}
	

	/**
	 * 老师信息
	 */

	private ClassUserInfo teacherInfo;

	public void saveTeacherInfo(ClassUserInfo info) {
		saveObject2sp(TEA_INFO, info);
	}

	public ClassUserInfo getTeacherInfo() {

		// Each call deserializes a new copy, so changes to the returned object persist only after
		// saveTeacherInfo.
		teacherInfo = (ClassUserInfo) getObject2sp(TEA_INFO);
		if (teacherInfo == null) {
			teacherInfo = new ClassUserInfo();
		}
		return teacherInfo;
	}

	public void saveStudentList(List<ClassUserInfo> list) {
		saveObject2sp(STU_INFO_LIST, list);
	}

	public List<ClassUserInfo> getStudentList() {

		// The student list is also a new copy on each call and is stored again only through
		// saveStudentList.
		student_list = (List<ClassUserInfo>) getObject2sp(STU_INFO_LIST);

		if (student_list == null) {

			student_list = new ArrayList<LessonData.ClassUserInfo>();
		}

		return student_list;
	}

	public HashMap<String, ClassUserInfo> getClassUserMap() {

		// Reads the key written by saveInfoList.
		class_user_map = (HashMap<String, ClassUserInfo>) getObject2sp(STU_INFO_MAP);
		if (class_user_map == null) {
			class_user_map = new HashMap<String, ClassUserInfo>();
		}
		return class_user_map;
	}

	@SuppressWarnings("resource")
	private void saveObject2sp(String key, Object object) {

		// Stores the value as serialized bytes in Base64 text because SharedPreferences holds only
		// simple types. If writing fails, the exception is printed and whatever bytes were
		// produced are still stored.
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		ObjectOutputStream oos;
		try {
			oos = new ObjectOutputStream(baos);
			oos.writeObject(object);
		} catch (IOException e) {
			e.printStackTrace();
		}
		String newWord = new String(Base64.encodeBytes(baos.toByteArray()));

		editor.putString(key, newWord);
		editor.commit();
	}

	private Object getObject2sp(String key) {

		Object object = null;
		// Reverses saveObject2sp. A decode or deserialization failure is printed and leaves the
		// result null, which the public getters replace with empty objects.
		String wordBase64 = sp.getString(key, "");
		try {
			byte[] base64Bytes = Base64.decode(wordBase64.getBytes());
			ByteArrayInputStream bais = new ByteArrayInputStream(base64Bytes);
			ObjectInputStream ois;
			ois = new ObjectInputStream(bais);
			object = ois.readObject();
		} catch (OptionalDataException e) {
			e.printStackTrace();
		} catch (ClassNotFoundException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

		return object;
	}

}
