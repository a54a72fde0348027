/*
 * Holds one user's id, names, uc credentials, picture and data string.
 */
package com.pelvano.libs.business.models;

public class UserData {

	public int userId;
	public String userName;
	public String ucUserName;
	public String ucPassword;
	public String headPicture;
	public String data;

}
