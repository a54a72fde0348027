package com.pelvano.libs.business.models;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.library.utils.ApplicationCacheUtil;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class LessonDataTest {

    private Context context;

    @Before
    public void setUp() {
        context = RuntimeEnvironment.getApplication();
    }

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
}
