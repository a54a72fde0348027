/*
 * Robolectric tests for lesson and user data. LessonData keeps a lesson id, a teacher and students
 * in storage that a new LessonData on the same context reads back, and ApplicationCacheUtil picks
 * the current user from them according to the role set in ApplicationCache. Other tests round-trip
 * EnterRoomUserInfo and UserInfo through a Parcel and check that UserInfo's static user and room
 * info can be cleared and read back.
 */
package com.pelvano.libs.business.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Parcel;

import com.pelvano.LaterScreens;
import com.pelvano.json.JsonUtil;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.libs.business.models.teacherModel.EnterRoomUserInfo;
import com.pelvano.libs.business.models.teacherModel.RoomUserInfo;
import com.pelvano.libs.business.models.teacherModel.UserInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonDataTest {

    /**
     * The Robolectric application context, set again before each test.
     */
    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

    /**
     * Builds a ClassUserInfo; the currentStu flag marks the student taken as the current user
     * under the student role.
     */
    private static LessonData.ClassUserInfo user(int id, String realName, String mobileNo, boolean currentStu) {
        LessonData.ClassUserInfo info = new LessonData.ClassUserInfo();
        info.setId(id);
        info.setRealName(realName);
        info.setMobileNo(mobileNo);
        info.setCurrentStu(currentStu);
        return info;
    }

    @Test
    public void storedLessonAndUsersAreReadBackByTheRoleCache() {
        LessonData data = new LessonData(context);
        data.set_lesson_id("4001");
        data.saveTeacherInfo(user(7, "Ms Wang", "13800000001", false));
        List<LessonData.ClassUserInfo> students = new ArrayList<LessonData.ClassUserInfo>();
        students.add(user(21, "Li Lei", "13900000021", false));
        students.add(user(22, "Han Mei", "13900000022", true));
        data.saveStudentList(students);

        LessonData again = new LessonData(context);
        assertEquals("4001", again.get_lesson_id());
        assertEquals(7, again.getTeacherInfo().id);
        assertEquals(2, again.getStudentList().size());

        ApplicationCache.setAppCache(context, ClientTypeEnum.TEACHER.name());
        assertTrue(ApplicationCacheUtil.isTeacher());
        assertEquals("Ms Wang", ApplicationCacheUtil.getCurrentUserInfo().getRealName());

        ApplicationCache.setAppCache(context, ClientTypeEnum.STUDENT.name());
        ApplicationCacheUtil.clearUserInfo();
        assertEquals(22, ApplicationCacheUtil.getCurrentUserInfo().id);
    }

    @Test
    public void emptyStoreGivesAnEmptyTeacherAndNoStudents() {
        LessonData data = new LessonData(context);
        // After clear_sp the teacher is an empty object with a null realName rather than null
        // itself, the student list is empty, and the lesson id is empty rather than null.
        data.clear_sp();
        assertNull(data.getTeacherInfo().realName);
        assertTrue(data.getStudentList().isEmpty());
        assertEquals("", data.get_lesson_id());
    }

    @Test
    public void blankRealNameFallsBackToTheMobileNumber() {
        assertEquals("13900000021", user(21, "null", "13900000021", false).getRealName());
        assertEquals("13900000021", user(21, " ", "13900000021", false).getRealName());
    }

    // ---- issue 18 ----

    @Test
    public void userMapAndStudentListAreKeptApart() {
        LessonData data = new LessonData(context);
        List<LessonData.ClassUserInfo> students = new ArrayList<LessonData.ClassUserInfo>();
        students.add(user(21, "Li Lei", "13900000021", true));
        data.saveStudentList(students);
        HashMap<String, LessonData.ClassUserInfo> map = new HashMap<String, LessonData.ClassUserInfo>();
        map.put("13800000001", user(7, "Ms Wang", "13800000001", false));
        data.saveInfoList(map);
        assertEquals(21, data.getStudentList().get(0).id);
        assertEquals(7, data.getClassUserMap().get("13800000001").id);
    }

    @Test
    public void roomInfoKeepsSignatureMediaAndAuthorityThroughAParcel() {
        EnterRoomUserInfo room = new EnterRoomUserInfo();
        room.setLessonId(501);
        room.setQqSign("sig");
        room.setHasMedia("1");
        room.setControlAuth(true);
        room.setPageAuth(true);
        Parcel parcel = Parcel.obtain();
        room.writeToParcel(parcel, 0);
        // The parcel is rewound to position 0 after writing, because reading starts at the current
        // position, which is then at the end.
        parcel.setDataPosition(0);
        EnterRoomUserInfo back = EnterRoomUserInfo.CREATOR.createFromParcel(parcel);
        // The fields are joined into one string so that a mismatch shows all five at once.
        assertEquals("501 sig 1 true true", back.getLessonId() + " " + back.getQqSign() + " " + back.getHasMedia() + " "
                + back.isControlAuth() + " " + back.isPageAuth());
    }

    @Test
    public void userKeepsItsLoginFieldsThroughAParcel() {
        // The token and mobile number come from the JSON and must survive the parcel along with
        // the login fields.
        UserInfo user = (UserInfo) JsonUtil.toObject(
                "{\"id\":1001,\"userName\":\"teacher1\",\"realName\":\"王老师\",\"mobileNo\":\"13800000001\",\"token\":\"tk\"}",
                UserInfo.class);
        Parcel parcel = Parcel.obtain();
        user.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        UserInfo back = UserInfo.CREATOR.createFromParcel(parcel);
        assertEquals("1001 teacher1 王老师 13800000001 tk", back.getId() + " " + back.getUserName() + " " + back.getRealName()
                + " " + back.getMobileNo() + " " + back.getToken());
    }

    @Test
    public void clearedUserIsNotReadBack() {
        // Logging in sets a user, so the null afterwards can only come from clearUserInfo.
        LaterScreens.startAppAndLogIn();
        UserInfo.clearUserInfo();
        assertNull(UserInfo.getUser());
    }

    @Test
    public void cachedRoomInfoWithoutStudentsIsReadBack() {
        LaterScreens.startAppAndLogIn();
        EnterRoomUserInfo room = new EnterRoomUserInfo();
        RoomUserInfo teacher = new RoomUserInfo();
        teacher.setRealName("王老师");
        room.setTeacher(teacher);
        UserInfo.setRoomUserInfo(room);
        assertEquals("王老师", UserInfo.getRoomUserInfo().getTeacher().getRealName());
        UserInfo.removeRoomUserInfo();
    }
}
