/*
 * Robolectric tests that drive the teacher app's screens end to end: the launcher, login, the main
 * screen's menu pages, the home page lists, the personal centre and entering a classroom. They run
 * against a BackendServer started once for the class, on the port taken from the pelvano.api.url
 * property. Each test builds real activities, clicks their views and then idles the main looper,
 * because server answers only take effect once queued main-thread work runs. The static server is
 * shared by every test, and one test briefly swaps it for a server with edited data. Login state
 * either comes through the login screen or is written straight into MyApplication with loggedIn
 * before the main screen opens.
 */
package com.pelvano.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mc.prefs.Prefs;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvano.library.model.enums.StorageKey;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.service.ClassService;
import com.pelvano.teacher.utils.MD5;

import java.io.File;
import java.time.Duration;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.concurrent.Callable;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** The screens of issue 4, each job from the launcher on, against the backend stand-in (at pelvano.api.url). */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp-land")
public class ScreensTest {

    /**
     * Path of the JSON data file, relative to the working directory. The server loads it at start,
     * and todaysLessonsSayWhenThereAreNone also reads it to write an edited copy.
     */
    private static final String DATA = "stubs/data/backend.json";
    /** The stand-in listens where the settings (pelvano.api.url) send the app. */
    private static final int PORT = java.net.URI.create(System.getProperty("pelvano.api.url")).getPort();
    /**
     * Static, so one server serves every test in the class. todaysLessonsSayWhenThereAreNone
     * reassigns it and must leave it pointing at a server on PORT with DATA again, or later tests
     * see other data.
     */
    private static BackendServer server;
    private Application app;

    @BeforeClass
    public static void startServer() {
        // Runs once before all tests. PORT is computed during static initialisation, so
        // pelvano.api.url must already be set when this class loads, or URI.create fails on null.
        server = BackendServer.start(PORT, DATA);
    }

    @AfterClass
    public static void stopServer() {
        // Stops whichever server is current, including the one restored at the end of
        // todaysLessonsSayWhenThereAreNone.
        server.stop();
    }

    @Before
    public void setUp() {
        // Fetched in each test because Robolectric sets up a new application for every test
        // method.
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the main looper until the condition holds (answers come on worker threads). */
    private static void waitFor(Callable<Boolean> condition) throws Exception {
        // Polls at most 200 times with a 25 ms sleep between tries, so about 5 s of sleeping
        // before giving up. Idling before each check lets callbacks already posted to the main
        // thread run first.
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(25);
        }
        // An AssertionError makes a timeout count as a test failure with a plain message.
        throw new AssertionError("timed out");
    }

    private static void waitForToast(final String text) throws Exception {
        // Only the latest toast is compared, so a toast with the same text left by earlier work
        // satisfies the wait at once. homePageOpensMessagesComplaintsAndTodaysLessons calls
        // ShadowToast.reset before its refresh so that its second wait needs a new toast.
        waitFor(() -> text.equals(ShadowToast.getTextOfLatestToast()));
    }

    /** What a login leaves behind: the teacher's id, name and password in MyApplication. */
    private MyApplication loggedIn(String id, String name, String pwd) {
        // The cast needs the Robolectric application to be MyApplication, which Robolectric takes
        // from the manifest's application entry.
        MyApplication my = (MyApplication) app;
        my.setUserId(id);
        my.setUserName(name);
        my.setUserPwd(pwd);
        return my;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private TeacherMainActivity openMain() {
        // setup() runs create, start, post-create, resume and visible, so the menu list exists
        // before clickMenu reads it.
        TeacherMainActivity main = Robolectric.buildActivity(TeacherMainActivity.class).setup().get();
        // Menu item 0 opens the home page; the lookups of its list views in the tests rely on it
        // being open.
        clickMenu(main, 0);
        return main;
    }

    private static void clickMenu(TeacherMainActivity main, int position) {
        // The list comes from the static itemListFragment field, not from main, so it is whatever
        // fragment that field holds at the time of the call.
        ListView menu = TeacherMainActivity.itemListFragment.getListView();
        // A row view is built from the adapter only to pass to the click; the listener gets the
        // position, and the id passed is 0.
        menu.performItemClick(menu.getAdapter().getView(position, null, menu), position, 0);
        // Idling lets the work posted by the click, such as the page switch, finish before the
        // caller looks up views.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The row of today's lessons that shows the lesson id. */
    private static View lessonRow(ListView lessons, String lessonId) {
        // Rows are built fresh from the adapter rather than taken from the list's children, so
        // rows off screen are checked too; null comes back when no row shows the id.
        for (int i = 0; i < lessons.getAdapter().getCount(); i++) {
            View row = lessons.getAdapter().getView(i, null, lessons);
            if (lessonId.equals(text(row, R.id.fragment_curriculum_item_txt_id))) {
                return row;
            }
        }
        return null;
    }

    private static void typeInto(View root, int id, String text) {
        ((EditText) root.findViewById(id)).setText(text);
    }

    @Test
    public void launcherShowsTheSavedAccountPasswordAndVersion() {
        // commit() writes synchronously, so both values are stored before the login screen reads
        // them during setup.
        PreferenceManager.getDefaultSharedPreferences(app).edit()
                .putString("sp_username", "teacher1").putString("sp_userpwd", "123456").commit();
        // The intent is resolved from the manifest's launcher entry, so the next line checks that
        // UserLoginActivity is the declared launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertEquals(UserLoginActivity.class.getName(), launch.getComponent().getClassName());

        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class, launch).setup().get();
        View root = login.getWindow().getDecorView();
        assertEquals("teacher1", text(root, R.id.lgoin_accounts));
        assertEquals("123456", text(root, R.id.login_password));
        assertEquals("当前版本号：1.0", text(root, R.id.version_tv));
    }

    @Test
    public void loginRefusesEmptyAndWrongAndOpensTheMainScreen() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        typeInto(root, R.id.lgoin_accounts, "teacher1");
        root.findViewById(R.id.login_btn_login).performClick();
        // Only the account is filled in, so the first click is expected to be refused with the
        // empty-password toast.
        waitForToast("密码不可为空");

        typeInto(root, R.id.login_password, "wrong");
        root.findViewById(R.id.login_btn_login).performClick();
        waitForToast("密码错误");
        // After the wrong-password answer no activity may have been started.
        assertNull(shadowOf(login).getNextStartedActivity());

        typeInto(root, R.id.login_password, "123456");
        root.findViewById(R.id.auto_save_password).performClick(); // do not save the password
        root.findViewById(R.id.login_btn_login).performClick();
        // The login screen finishing is what marks a successful login; the started intent and the
        // stored values are checked only after it.
        waitFor(() -> login.isFinishing());
        assertEquals(TeacherMainActivity.class.getName(),
                shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        // The id must match the one the other tests pass to loggedIn for teacher1.
        assertEquals("1001", ((MyApplication) app).getLoginUserId());
        assertEquals("teacher1", login.getSp("sp_username", null));
        // With saving turned off, the password preference is expected to be written as an empty
        // string; the null default would show that nothing was written.
        assertEquals("", login.getSp("sp_userpwd", null));
    }

    @Test
    public void loggedInUserIsStoredWithoutItsPassword() throws Exception {
        UserLoginActivity login = Robolectric.buildActivity(UserLoginActivity.class).setup().get();
        View root = login.getWindow().getDecorView();
        typeInto(root, R.id.lgoin_accounts, "teacher1");
        typeInto(root, R.id.login_password, "123456");
        root.findViewById(R.id.auto_save_password).performClick(); // do not save the password
        root.findViewById(R.id.login_btn_login).performClick();
        waitFor(() -> login.isFinishing());
        // The user is stored as a JSON string under StorageKey.USER at index 0; it must name the
        // user but hold neither the plain password nor its MD5 hash.
        String stored = Prefs.get(StorageKey.USER, 0, String.class);
        assertTrue(stored, stored.contains("\"userName\":\"teacher1\""));
        assertFalse(stored, stored.contains("123456") || stored.contains(MD5.getMD5("123456")));
    }

    @Test
    public void mainScreenShowsTheTeacherAndSwitchesPages() {
        loggedIn("1001", "teacher1", "123456");
        TeacherMainActivity main = openMain();
        assertEquals("teacher1", ((TextView) main.findViewById(R.id.ctv)).getText().toString());
        assertNotNull(main.findViewById(R.id.home_page_message_listView));

        // Menu position 1 shows the teacher pager and position 2 replaces it, so the pager id must
        // no longer be found afterwards.
        clickMenu(main, 1);
        assertNotNull(main.findViewById(R.id.viewpager_person_reality_survey_item));
        clickMenu(main, 2);
        assertNull(main.findViewById(R.id.viewpager_person_reality_survey_item));
        clickMenu(main, 3);
        clickMenu(main, 4);
        clickMenu(main, 0);
        assertNotNull(main.findViewById(R.id.home_page_message_listView));

        // Tapping the user info block opens the personal centre, recognised by its exit button.
        main.findViewById(R.id.user_info_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(main.findViewById(R.id.personal_center_btn_exit_account));
    }

    @Test
    public void homePageOpensMessagesComplaintsAndTodaysLessons() throws Exception {
        loggedIn("1001", "teacher1", "123456");
        TeacherMainActivity main = openMain();
        final ListView lessons = (ListView) main.findViewById(R.id.home_page_curriculum_listView);
        // The lessons arrive asynchronously. 3 is the count the data file gives teacher 1001, so
        // editing that file changes this number.
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() == 3);
        assertEquals("课程获取成功", ShadowToast.getTextOfLatestToast());
        assertNotNull(lessonRow(lessons, "501"));

        // Cleared so the wait below needs a toast from the refresh itself, not the one left by the
        // first load.
        ShadowToast.reset();
        main.findViewById(R.id.fc_refresh).performClick();
        waitForToast("课程获取成功");

        ListView messages = (ListView) main.findViewById(R.id.home_page_message_listView);
        // The message list is read without waiting, so it is expected to be filled as soon as the
        // home page opens.
        assertEquals(3, messages.getAdapter().getCount());
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("易米信使", text(main.getWindow().getDecorView(), R.id.fragment_home_page_second_txt_title));
        main.findViewById(R.id.fragment_home_page_second_btn_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Going back from the message page is expected to leave the static isFirstCreate flag
        // false.
        assertFalse(HomeSecondPageFragment.isFirstCreate);

        main.findViewById(R.id.home_page_rl_complaints_suggestion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The complaints entry puts a SecondPageFragment in item_detail_container2.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.item_detail_container2)
                instanceof SecondPageFragment);
    }

    @Test
    public void openMessagePageTakesChatMessagesAndSendFailures() throws Exception {
        loggedIn("1001", "teacher1", "123456");
        TeacherMainActivity main = openMain();
        // The same intent is used first to count receivers and later to send the failure that the
        // page turns into its toast.
        Intent failed = new Intent(HomeSecondPageFragment.SECOND_FRAGMENT_ACTION_MSG).putExtra("reason", 300246);
        // Receivers for this action before the page opens; opening the message page must register
        // exactly one more.
        int takers = shadowOf(app).getReceiversForIntent(failed).size();
        ListView messages = (ListView) main.findViewById(R.id.home_page_message_listView);
        messages.performItemClick(messages.getAdapter().getView(0, null, messages), 0, 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(takers + 1, shadowOf(app).getReceiversForIntent(failed).size());
        main.sendBroadcast(new Intent(HomeSecondPageFragment.SECOND_FRAGMENT_ACTION)
                .putExtra("ucmsg", "{\"fromuid\":\"13900000001\",\"msg\":\"你好\"}"));
        // idleFor also advances the looper clock by 50 ms, so work posted with a delay up to that
        // long runs as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        main.sendBroadcast(failed);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("发送消息文本过长,不能大于500", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void chatMessageOnTheComplaintsPageFillsItsChatList() throws Exception {
        loggedIn("1001", "teacher1", "123456");
        TeacherMainActivity main = openMain();
        main.findViewById(R.id.home_page_rl_complaints_suggestion).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        main.sendBroadcast(new Intent(SecondPageFragment.SECOND_FRAGMENT_ACTION)
                .putExtra("ucmsg", "{\"fromuid\":\"" + SecondPageFragment.CallerNumber + "\",\"msg\":\"你好\"}"));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
        // The chat list is expected to have an adapter once the message from CallerNumber has been
        // handled.
        assertNotNull(((ListView) main.findViewById(R.id.listView)).getAdapter());
    }

    @Test
    public void todaysLessonsSayWhenThereAreNone() throws Exception {
        // data made here: the stand-in's data without the lessons of teacher 1001
        JsonObject data = JsonParser.parseString(new String(Files.readAllBytes(new File(DATA).toPath()),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Keeps every lesson not taught by teacher 1001. Each lesson must carry a numeric
        // teacherId, or getAsInt throws.
        JsonArray others = new JsonArray();
        for (JsonElement lesson : data.getAsJsonArray("lessons")) {
            if (lesson.getAsJsonObject().get("teacherId").getAsInt() != 1001) {
                others.add(lesson);
            }
        }
        data.add("lessons", others);
        // The edited data goes to a temp file, so the shared data file is untouched for the other
        // tests.
        File file = File.createTempFile("backend", ".json");
        Files.write(file.toPath(), data.toString().getBytes(StandardCharsets.UTF_8));
        // The old server must stop first to free the port; the new one uses the same PORT because
        // the app's URL comes from the property.
        server.stop();
        server = BackendServer.start(PORT, file.getPath());
        try {
            loggedIn("1001", "teacher1", "123456");
            TeacherMainActivity main = openMain();
            waitForToast("暂无课程");
            assertEquals(0, ((ListView) main.findViewById(R.id.home_page_curriculum_listView)).getAdapter().getCount());
        } finally {
            server.stop();
            server = BackendServer.start(PORT, DATA);
        }
    }

    @Test
    public void myTeachersTabsMoveThePager() {
        loggedIn("1001", "teacher1", "123456");
        TeacherMainActivity main = openMain();
        clickMenu(main, 1);
        ViewPager pager = (ViewPager) main.findViewById(R.id.viewpager_person_reality_survey_item);
        int[] tabs = {R.id.my_teacher_first_btn, R.id.my_teacher_second_btn, R.id.my_teacher_third_btn,
                R.id.my_teacher_forth_btn};
        // Tabs are clicked out of order, so each check shows the pager moved to that tab's index,
        // not merely one page along.
        for (int i : new int[] {2, 3, 1, 0}) {
            main.findViewById(tabs[i]).performClick();
            assertEquals(i, pager.getCurrentItem());
        }
    }

    @Test
    public void personalCentreChangesPasswordClearsCacheAndExits() throws Exception {
        // A different teacher from the other tests, since the password change below stays on the
        // server for the rest of the run.
        loggedIn("1002", "teacher2", "abc123");
        TeacherMainActivity main = openMain();
        main.findViewById(R.id.user_info_ll).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        main.findViewById(R.id.personal_center_ll_change_password).performClick();
        assertEquals(ChangePassWordActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        // Only the started intent is checked; the change screen is built here without it, so any
        // extras the real start carried are absent.
        ChangePassWordActivity change = Robolectric.buildActivity(ChangePassWordActivity.class).setup().get();
        View root = change.getWindow().getDecorView();
        typeInto(root, R.id.change_pwd_edit_old_pwd, "abc123");
        typeInto(root, R.id.change_pwd_edit_new_pwd, "new456");
        typeInto(root, R.id.change_pwd_edit_confirm_pwd, "new457");
        root.findViewById(R.id.change_pwd_btn_ok).performClick();
        // The new and confirmed passwords differ, so the check fails on the screen itself and the
        // toast is read at once, without waiting for the server.
        assertEquals(app.getString(R.string.changepwd_toast_confirmpwd_error), ShadowToast.getTextOfLatestToast());
        typeInto(root, R.id.change_pwd_edit_old_pwd, "wrong");
        typeInto(root, R.id.change_pwd_edit_confirm_pwd, "new456");
        root.findViewById(R.id.change_pwd_btn_ok).performClick();
        waitForToast("原密码错误");
        typeInto(root, R.id.change_pwd_edit_old_pwd, "abc123");
        root.findViewById(R.id.change_pwd_btn_ok).performClick();
        waitForToast("密码修改成功");
        assertTrue(change.isFinishing());
        assertEquals("new456", ((MyApplication) app).getUserPwd());
        // the stand-in now takes the new password and refuses the old one
        typeInto(root, R.id.change_pwd_edit_old_pwd, "abc123");
        typeInto(root, R.id.change_pwd_edit_new_pwd, "x");
        typeInto(root, R.id.change_pwd_edit_confirm_pwd, "x");
        root.findViewById(R.id.change_pwd_btn_ok).performClick();
        waitForToast("原密码错误");

        // A file is placed in the image cache directory so the clear-cache action has something to
        // delete; createNewFile returns false if the file already exists, which fails the test.
        File cached = new File(Constants.teaimgCache, "cached.jpg");
        assertTrue(cached.createNewFile());
        main.findViewById(R.id.personal_center_ll_clear_cache).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The clear action is on the dialog's neutral button.
        dialog.getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(cached.exists());

        // Exit is expected to finish the main screen and start the login screen.
        main.findViewById(R.id.personal_center_btn_exit_account).performClick();
        assertTrue(main.isFinishing());
        assertEquals(UserLoginActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void enterClassroomStartsTheClassServiceAndTheClassroom() throws Exception {
        loggedIn("1001", "teacher1", "123456");
        TeacherMainActivity main = openMain();
        final ListView lessons = (ListView) main.findViewById(R.id.home_page_curriculum_listView);
        waitFor(() -> lessons.getAdapter() != null && lessons.getAdapter().getCount() > 0);
        // Cleared so the later assertion shows the address was set while entering the classroom,
        // not left from earlier.
        Constants.DSTADDRESS = "";
        lessonRow(lessons, "501").findViewById(R.id.fragment_curriculum_item_txt_goto_classroom).performClick();
        // peek leaves the intent queued, so getNextStartedActivity below still returns it.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);

        assertEquals(TestTeacherBlackboardActivity.class.getName(),
                shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(ClassService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        assertEquals("127.0.0.1", Constants.DSTADDRESS); // from the HTTP DNS
        assertEquals(5122, Constants.DSTPORT);
        // The expected token is the MD5 of a fixed text that ends with the lesson id 501.
        assertEquals(MD5.getMD5("YIMIFD_CLOUD_ROOM@501"), Constants.TOKEN);
        // A new LessonData over the application is expected to report lesson 501 with the teacher
        // type T and the first student type A.
        LessonData lesson = new LessonData(app);
        assertEquals("501", lesson.get_lesson_id());
        assertEquals("T", lesson.getTeacherInfo().type);
        assertEquals("A", lesson.getStudentList().get(0).type);
    }
}
