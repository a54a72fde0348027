/*
 * Mutable static strings that start empty and are shared by every reader in the process.
 */
package com.pelvano.library.util;

/**
 * 录播中主端（老师）与副端（学生）的账号，笔迹按它们分颜色；由轨迹的 teacher、student 记录给出（RecordSyncHelper）
 */
public class ClientRoleUtils {

	public static String PRIMARY_ROLE = "";

	public static String SECONDARY_ROLE = "";
}
