/*
 * Sets and reads the two account names kept in the static PRIMARY_ROLE and SECONDARY_ROLE fields
 * of ClientRoleUtils, with the teacher as primary and the student as secondary. Every reader of
 * those fields sees the change.
 */
package com.pelvano.rab.core;

import com.pelvano.library.util.ClientRoleUtils;

/**
 * 记下录播轨迹里老师、学生的账号（ClientRoleUtils 的主、副端）
 */
public class RecordSyncHelper {

	public static void setTeacher(String account) {
		ClientRoleUtils.PRIMARY_ROLE = account;
	}

	public static void setStudent(String account) {
		ClientRoleUtils.SECONDARY_ROLE = account;
	}

	public static String primaryRole() {
		return ClientRoleUtils.PRIMARY_ROLE;
	}

	public static String secondaryRole() {
		return ClientRoleUtils.SECONDARY_ROLE;
	}
}
