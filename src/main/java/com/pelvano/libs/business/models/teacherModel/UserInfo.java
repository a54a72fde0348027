/*
 * Keeps the signed-in user and the current room details as process-wide static caches, each
 * mirrored to preferences as JSON under its own storage key. The getters fill an empty cache from
 * preferences. The setters fill in missing real names and write to both the cache and preferences,
 * and the remove methods clear both. Instances also add token, type, openid and password-hash
 * fields to the login record and pass between components as Parcelables.
 */
package com.pelvano.libs.business.models.teacherModel;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelvano.utils.StringUtils;
import com.android.mc.prefs.Prefs;
import com.pelvano.json.JsonUtil;
import com.pelvano.library.model.enums.StorageKey;
import com.pelvano.libs.im.model.domain.ChangeAudio;
import com.pelvano.libs.ucpaas.utils.Md5Util;

public class UserInfo extends LoginUseInfo implements  Parcelable{

    /**
     * Static caches shared by every caller, with no synchronisation. They change only through the
     * static setters, the remove methods and the reloads from preferences.
     */
    private static UserInfo user = null;
    private static EnterRoomUserInfo roomUserInfo = null;
    private static ChangeAudio changeAudio = null;
    private String token;
    private String userType;
    private String loginType;
    public transient String md5Password;
    public String studentRealName;
    private String openid;

    public static EnterRoomUserInfo getRoomUserInfo()
    {
        // Because && binds tighter than ||, preferences are reread when nothing is cached or when
        // the cached room has more than two students. Otherwise the cached object is returned
        // unchanged.
        if(UserInfo.roomUserInfo==null||UserInfo.roomUserInfo.getStudent()!=null&&UserInfo.roomUserInfo.getStudent().size()>2) {
            // Prefs.get is given 0 as the fallback, so the string "0" marks a missing entry and is
            // not parsed.
            String str = Prefs.get(StorageKey.ROOM_USER, 0, String.class);
            if (StringUtils.isNotEmpty(str)) {
                if (!str.equals("0")) {
                    UserInfo.roomUserInfo = (EnterRoomUserInfo) JsonUtil.toObject(str, EnterRoomUserInfo.class);
                }
            }
            return UserInfo.roomUserInfo;
        }else {
            return UserInfo.roomUserInfo;
        }
    }
    public static void setRoomUserInfo(EnterRoomUserInfo roomUserInfo) {
        // The room and its teacher must be non-null, since the teacher is dereferenced without a
        // check. A blank real name, for the teacher or any student, is replaced by that person's
        // mobile number before the object is stored, so the saved JSON carries the filled-in
        // names.
        if(StringUtils.isEmpty(roomUserInfo.getTeacher().getRealName())){
            roomUserInfo.getTeacher().setRealName(roomUserInfo.getTeacher().getMobileNo());
        }
        if(roomUserInfo.getStudent()!=null){
            for (RoomUserInfo studentInfo : roomUserInfo.getStudent()){
                if(StringUtils.isEmpty(studentInfo.getRealName())){
                    studentInfo.setRealName(studentInfo.getMobileNo());
                }
            }
            roomUserInfo.getTeacher().setRealName(roomUserInfo.getTeacher().getRealName());

        }
        Prefs.put(StorageKey.ROOM_USER, JsonUtil.toJson(roomUserInfo));
        UserInfo.roomUserInfo = roomUserInfo;
    }
    public static void clearUserInfo() {
        // Clears only the user entry and keeps the stored room data, unlike removeUserInfo.
        Prefs.remove(StorageKey.USER);
        UserInfo.user = null;
    }
    public static UserInfo getUser() {
        if(UserInfo.user!=null) {
            return user;
        }else {
            // Uses the same "0" fallback as the room lookup. Any other stored value is parsed and
            // cached, so later calls skip preferences.
            String str = Prefs.get(StorageKey.USER, 0, String.class);
            if (!str.equals("0")) {
                UserInfo.user = (UserInfo) JsonUtil.toObject(str, UserInfo.class);
            }
            return user;
        }
    }
    public static void setUser(UserInfo user) {
        // A null user stores an empty string under the key rather than removing it.
        if(user == null) {
            Prefs.put(StorageKey.USER, "");
            UserInfo.user = null;
        }else {
            if(StringUtils.isEmpty(user.getRealName())){
                user.setRealName(user.getMobileNo());
            }
            if (user.getPassword() != null) {
                // The MD5 digest is taken over the plain password's bytes in the platform default
                // charset and kept in md5Password.
                user.setMd5Password(Md5Util.makeMd5Sum(user.getPassword().getBytes()));
            }
            Prefs.put(StorageKey.USER, JsonUtil.toJson(user));
            UserInfo.user = user;
        }
    }

    public static void userType(String type){
        // Requires a cached or stored user, because the result of getUser is used without a null
        // check. The user is changed in place, then the whole record is saved again.
        UserInfo userInfo =  getUser();
        userInfo.setUserType(type);
        Prefs.put(StorageKey.USER, JsonUtil.toJson(userInfo));
    }

    public static void removeUserInfo(){
        Prefs.remove(StorageKey.USER);
        Prefs.remove(StorageKey.ROOM_USER);
        UserInfo.user = null;
        roomUserInfo = null;
    }

    public static void removeRoomUserInfo(){
        UserInfo.roomUserInfo = null;
        Prefs.remove(StorageKey.ROOM_USER);
    }

    public static ChangeAudio getChangeAudio(){
       return UserInfo.changeAudio;
    }
    public static void setChangeAudio(ChangeAudio changeAudio){
        UserInfo.changeAudio = changeAudio;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOpenid() {
        return openid;
    }

    public void setOpenid(String openid) {
        this.openid = openid;
    }

    public String getLoginType() {
        return loginType;
    }

    public void setLoginType(String loginType) {
        this.loginType = loginType;
    }

    public String getMd5Password() {
        return md5Password;
    }

    public void setMd5Password(String md5Password) {
        this.md5Password = md5Password;
    }

    public String getStudentRealName() {
        return studentRealName;
    }

    public void setStudentRealName(String studentRealName) {
        this.studentRealName = studentRealName;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The order here must match the Parcel constructor exactly. The inherited login fields
        // follow the six declared in this class.
        dest.writeString(md5Password);
        dest.writeString(studentRealName);
        dest.writeString(openid);
        dest.writeString(token);
        dest.writeString(userType);
        dest.writeString(loginType);
        dest.writeInt(id);
        dest.writeString(headPicture);
        dest.writeString(ucClientNumber);
        dest.writeString(ucClientPwd);
        dest.writeString(userName);
        dest.writeString(realName);
        dest.writeString(mobileNo);
        dest.writeString(password);
    }
    
    public static final Parcelable.Creator<UserInfo> CREATOR = new Parcelable.Creator<UserInfo>() {
        
        @Override
        public UserInfo[] newArray(int size) {
            return new UserInfo[size];
        }
        
        @Override
        public UserInfo createFromParcel(Parcel source) {
            return new UserInfo(source);
        }
        
    };
    
    /**
     * Reads the fourteen values in the same order writeToParcel writes them. md5Password is
     * carried even though it is transient, because Parcel writes only what is passed to it and
     * ignores that modifier.
     */
    protected UserInfo(Parcel in) {
        this.md5Password = in.readString();
        this.studentRealName = in.readString();
        this.openid = in.readString();
        this.token = in.readString();
        this.userType = in.readString();
        this.loginType = in.readString();
        this.id = in.readInt();
        this.headPicture = in.readString();
        this.ucClientNumber = in.readString();
        this.ucClientPwd = in.readString();
        this.userName = in.readString();
        this.realName = in.readString();
        this.mobileNo = in.readString();
        this.password = in.readString();
    }

    public UserInfo() {
    }

}
