/*
 * Checks the classroom's toolbar, pictures, emoji, authorisation, voice and leaving, with
 * ClassService and TestTeacherBlackboardActivity built by Robolectric rather than the whole app.
 * The @Before writes lesson 501, the teacher and one student into LessonData, points the room at a
 * relay on a free port, and goes through the dialogs until the student has entered and the lesson
 * has started. Tests act through click(), popupView() and dialogView(), answer activities started
 * for a result with answer(), and read the student's side with studentGets(). The @After takes the
 * teacher out of the relay in a way that depends on whether the test finished the classroom, then
 * waits for the app's threads before the next room is made.
 */
package com.pelvano.teacher.activity;

import static com.pelvano.LaterScreens.waitFor;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.LaterScreens;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.draws.ILayer;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.service.ClassService;

import io.agora.rtc.RtcEngine;
import pl.droidsonroids.gif.GifDrawable;

import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Proxy;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Set;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.ClassroomRelay;

/**
 * The classroom's toolbar and exit, as the teacher: ClassService and TestTeacherBlackboardActivity in lesson 501 of the
 * backend stand-in, the relay stand-in between them and a student (a relay member), who has entered; the lesson started.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomToolsTest {

    private static final String STUDENT = "13900000001";
    private static final String TEACHER = "13800000001";

    private BackendServer backend;
    private ClassroomRelay relay;
    private ClassroomRelay.Member student;
    private ServiceController<ClassService> service;
    private ActivityController<TestTeacherBlackboardActivity> classroom;
    private TestTeacherBlackboardActivity activity;
    private CloudRoom room;
    private Set<Thread> appThreadsBefore;

    @Before
    public void enterAndStartLesson() throws Exception {
        appThreadsBefore = LaterScreens.appThreads();
        backend = LaterScreens.startBackend();
        // Port 0 takes a free port; Constants.DSTPORT is set from relay.port() below so that the
        // room connects to it.
        relay = ClassroomRelay.start(0);
        MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
        // User id 1001 appears as userId in the courseware page URLs.
        app.setUserId("1001");
        LessonData data = new LessonData(app);
        data.set_lesson_id("501");
        data.set_topics("分数的加减法");
        data.saveTeacherInfo(user(1001, "T", "王老师", TEACHER, "e10adc3949ba59abbe56e057f20f883e"));
        data.saveStudentList(new ArrayList<LessonData.ClassUserInfo>(Arrays.asList(
                user(2001, "A", "张小明", STUDENT, "123456"))));
        Constants.DSTADDRESS = "127.0.0.1";
        Constants.DSTPORT = relay.port();
        Constants.TOKEN = "token";
        // The static flag is reset because leave() set it to true for the previous test's
        // activity.
        TestTeacherBlackboardActivity.is_close_activity = false;
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        service = Robolectric.buildService(ClassService.class).create();
        classroom = Robolectric.buildActivity(TestTeacherBlackboardActivity.class).setup();
        activity = classroom.get();
        // Both must hold: the relay lists the teacher, and the dialog checking whether the student
        // is online is up.
        waitFor("the teacher in the room", () -> relay.members(501).contains(TEACHER)
                && "正在检测张小明是否在线...".equals(dialogText(R.id.dialog_content)));
        // The static room is read only after the activity has entered the lesson.
        room = CloudRoom._room;
        student = ClassroomRelay.Member.connect(relay.port(), STUDENT, 501);
        studentGets("INT,王老师");
        student.send("INTREV,张小明,files/avatar.png");
        waitFor("the student in", () -> "学生已进入......".equals(dialogText(R.id.dialog_content)));
        // Starts the lesson; the START_MUTE the student then gets shows the start went through the
        // relay.
        dialogView(R.id.dialog_start).performClick();
        studentGets("START_MUTE");
    }

    /** The teacher leaves the relay as the app does (a temporary leave), or after a finished lesson by exiting. */
    @After
    public void leave() {
        try {
            // A classroom still open is left as a temporary exit by broadcast; one a test has
            // finished may still have the teacher connected, so its socket is stopped directly.
            if (!activity.isFinishing()) {
                TestTeacherBlackboardActivity.is_close_activity = true;
                TestTeacherBlackboardActivity.exitChoice = 1;
                activity.sendBroadcast(new Intent("a_exit_class"));
            } else if (relay.members(501).contains(TEACHER)) {
                room.stopSocket();
            }
            waitFor("the teacher out", () -> !relay.members(501).contains(TEACHER));
            // the room's threads end the messager they find then: let them go before the next test makes a room
            waitFor("the room's threads to end", () -> appThreadsBefore.containsAll(LaterScreens.appThreads()));
            // The activity and the service are destroyed only after the room's threads are gone.
            classroom.pause().stop().destroy();
            service.destroy();
            if (student != null) {
                student.close();
            }
        } finally {
            relay.stop();
            backend.stop();
        }
    }

    private static LessonData.ClassUserInfo user(int id, String type, String name, String mobile, String password) {
        LessonData.ClassUserInfo u = new LessonData.ClassUserInfo();
        u.id = id;
        u.type = type;
        u.realName = name;
        u.mobileNo = mobile;
        u.password = password;
        u.headPicture = "http://127.0.0.1:8080/files/avatar.png";
        // Only type A users get a colour, blue, which the authorisation test expects as the
        // student's text colour.
        u.color = "A".equals(type) ? "blue" : null;
        return u;
    }

    /** The next line the student receives that holds the text (the relay hands them on as sender;time;line). */
    private String studentGets(final String part) {
        final String[] got = new String[1];
        waitFor("the student to get " + part, () -> {
            try {
                // read(0) drains the waiting lines without blocking; returning false lets waitFor
                // try again.
                for (String line; (line = student.read(0)) != null; ) {
                    if (line.contains(part)) {
                        // The whole line is kept, prefix included, so callers write ";W," and the
                        // like to match at the start of the payload.
                        got[0] = line;
                        return true;
                    }
                }
                return false;
            } catch (InterruptedException e) {
                // The interruption becomes an AssertionError because the lambda cannot throw a
                // checked exception.
                throw new AssertionError(e);
            }
        });
        return got[0];
    }

    private static View dialogView(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Null while no dialog exists, so waitFor conditions can call it before the dialog
        // appears.
        return dialog == null ? null : dialog.findViewById(id);
    }

    /** The text of a view of the dialog on top, or null while that dialog has none (it is not shown yet). */
    private static String dialogText(int id) {
        View view = dialogView(id);
        return view instanceof TextView ? ((TextView) view).getText().toString() : null;
    }

    private static View popupView(int id) {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // A popup that has been dismissed counts as absent, so a closed popup is never read.
        return popup == null || !popup.isShowing() ? null : popup.getContentView().findViewById(id);
    }

    private void click(int id) {
        activity.findViewById(id).performClick();
        // Runs work the click posted to the main looper before the test checks the outcome.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The system's gallery, camera or cropper answers the request the classroom made for a result. */
    private void answer(String action, File picture) throws Exception {
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(action, asked.intent.getAction());
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        // Camera and cropper requests name an output URI, and the picture is copied there; a
        // gallery request has none.
        if (output != null) {
            Files.copy(picture.toPath(), new File(output.getPath()).toPath(),
                    java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // The result data points at the picture as well, for requests that read it from the data
        // URI.
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static byte[] fetch(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            return in.readAllBytes();
        }
    }

    /** The texts the current page's picture layer draws. */
    private List<String> textsOnPicturePage() {
        final List<String> texts = new ArrayList<String>();
        ILayer layer = (ILayer) Proxy.newProxyInstance(ILayer.class.getClassLoader(), new Class<?>[] {ILayer.class},
                (proxy, method, args) -> {
                    if (method.getName().equals("drawText")) texts.add((String) args[0]);
                    // Methods named get... return 1000, so getWidth and getHeight give a size; all
                    // other calls return null.
                    return method.getName().startsWith("get") ? 1000 : null;
                });
        // Layer 0 holds the page's picture or, on failure, its text.
        room.getCurrentBoard().getLayersData()[0].setChanged();
        room.getCurrentBoard().getLayersData()[0].saveChanges(layer);
        return texts;
    }

    private static int imageResource(View view) {
        return shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
    }

    @Test
    public void coursewarePagesGoOnNewBoardPagesAndToTheStudent() {
        click(R.id.test_room_btn_courseware);
        waitFor("the courseware list", () -> popupView(R.id.courseware_lv) != null);
        AdapterView<?> list = (AdapterView<?>) popupView(R.id.courseware_lv);
        // Two courseware documents are listed for this teacher.
        assertEquals(2, list.getCount());
        list.performItemClick(null, 0, 0);
        String page = "http://127.0.0.1:8080/app/lesson/viewStuLessonDoc?userId=1001&docId=";
        // W names the zero-based page 1 it starts at, followed by the two page URLs, docIds 311
        // and 312.
        assertTrue(studentGets(";W,").endsWith(";W,1," + page + "311," + page + "312"));
        waitFor("both pages downloaded", () -> room.getImageCache().get(page + "312") != null);
        // One board page plus one per courseware page; getCurrentBoardIndex counts from 1, so 2 is
        // the same first courseware page that W,1 names from 0.
        assertEquals(3, room.getTotalBoardSize());
        assertEquals(2, room.getCurrentBoardIndex());
    }

    @Test
    public void galleryPictureIsUploadedAndShownOnANewPage() throws Exception {
        File picture = new File("stubs/data/files/pages/page1.png").getAbsoluteFile();
        click(R.id.test_room_btn_photo);
        popupView(R.id.pg_image_lly).performClick();
        answer(Intent.ACTION_PICK, picture);
        studentGets(";ADD,1");
        // Splitting "sender;time;UPLOADPIC,1,url,..." on commas puts the URL at index 2.
        String url = studentGets(";UPLOADPIC,1,").split(",")[2];
        // The uploaded file, fetched back from the backend, must match the picked picture byte for
        // byte.
        assertArrayEquals(Files.readAllBytes(picture.toPath()), fetch(url));
        assertEquals(2, room.getTotalBoardSize());
    }

    @Test
    public void cameraPictureGoesThroughTheCropperBeforeTheUpload() throws Exception {
        File picture = new File("stubs/data/files/pages/page2.png").getAbsoluteFile();
        click(R.id.test_room_btn_photo);
        popupView(R.id.pg_phonegraph_lly).performClick();
        // The capture request comes first and the crop request second; each output receives the
        // same file.
        answer("android.media.action.IMAGE_CAPTURE", picture);
        answer("com.android.camera.action.CROP", picture);
        assertTrue(studentGets(";UPLOADPIC,1,").contains("-temp1.jpg,"));
    }

    @Test
    public void failedUploadShowsTheFailureTextOnANewPage() throws Exception {
        File empty = File.createTempFile("empty", ".jpg");
        click(R.id.test_room_btn_photo);
        popupView(R.id.pg_image_lly).performClick();
        answer(Intent.ACTION_PICK, empty);
        // An empty file still produces UPLOADPIC, with error_pic where the picture would be.
        assertTrue(studentGets(";UPLOADPIC,1,").endsWith(",error_pic,1,1"));
        // The new page's picture layer holds the failure text and nothing else.
        assertEquals(Arrays.asList("网络错误，图片上传失败，请重试...."), textsOnPicturePage());
    }

    @Test
    public void screenCutIsUploadedAndShownOnANewPage() {
        click(R.id.capture_screen_bt);
        assertEquals("截屏功能已启用！", ShadowToast.getTextOfLatestToast());
        View board = activity.findViewById(R.id.cloudvroard_view);
        long t = SystemClock.uptimeMillis();
        // The cut runs from (10,10) to (300,300); the last move and the up event share the end
        // point.
        int[][] points = {{10, 10}, {150, 150}, {300, 300}, {300, 300}};
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        for (int i = 0; i < points.length; i++) {
            board.dispatchTouchEvent(MotionEvent.obtain(t, t + i, actions[i], points[i][0], points[i][1], 0));
        }
        assertTrue(studentGets(";UPLOADPIC,1,").contains("-user_screen_cut.png,"));
        assertEquals(2, room.getTotalBoardSize());
    }

    @Test
    public void savingClassDataWritesTheBoardAndUploadsIt() {
        // Deleted first so that the file decoded below can only be the one this save wrote.
        new File(Constants.save_data).delete();
        click(R.id.save_data_tv);
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        // The progress dialog closes once the upload is over.
        waitFor("the upload to finish", () -> !progress.isShowing());
        View board = activity.findViewById(R.id.cloudvroard_view);
        assertEquals(board.getWidth(), BitmapFactory.decodeFile(Constants.save_data).getWidth());
    }

    @Test
    public void emojiFromTheListIsSentToTheStudentAndPlayed() {
        // The emoji list is ready once version 1.0.1 is stored in the emotion preferences.
        waitFor("the emoji list", () -> "1.0.1".equals(activity.getSharedPreferences("emotion", 0)
                .getString("currentVersion", null)));
        click(R.id.test_room_tv_expression);
        AdapterView<?> grid = (AdapterView<?>) dialogView(R.id.ep_gridview2);
        assertEquals(1, grid.getCount());
        grid.performItemClick(null, 0, 0);
        // The emoji goes out as the magicface JSON command with the emoji URL as content.
        assertTrue(studentGets("\"magicface\"").contains("\"content\":\"http://127.0.0.1:8080/files/emoji/e1\""));
        View gif = activity.findViewById(R.id.class_gif_iv);
        waitFor("the animation", () -> gif.getVisibility() == View.VISIBLE);
        GifDrawable drawable = (GifDrawable) ((ImageView) gif).getDrawable();
        // Advances the main looper past the animation's length plus 500 ms, after which the view
        // must be hidden.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(drawable.getDuration() + 500));
        assertEquals(View.GONE, gif.getVisibility());
    }

    @Test
    public void authorisingTheStudentToDrawAndRevokingIt() {
        click(R.id.test_room_btn_authorize);
        popupView(R.id.dialog_one_lly).performClick();
        // AUT with the student's number grants drawing.
        assertTrue(studentGets(";AUT,").endsWith(";AUT," + STUDENT));
        waitFor("the student marked", () -> room.getRemoteEnable(STUDENT));
        click(R.id.test_room_btn_authorize);
        // With the grant on, the student's entry shows in the student's colour, blue from user().
        assertEquals(Color.BLUE, ((TextView) popupView(R.id.stu_a_tv)).getCurrentTextColor());
        // A second press on the same entry revokes the grant.
        popupView(R.id.dialog_one_lly).performClick();
        assertTrue(studentGets(";UNAUT,").endsWith(";UNAUT," + STUDENT));
        assertFalse(room.getRemoteEnable(STUDENT));
    }

    private void studentAsksToTurnPages() throws Exception {
        student.send("{\"command\":\"gotoPageRequest\",\"domin\":\"auth\",\"content\":\"0\","
                + "\"user\":{\"username\":\"张小明\",\"usertype\":\"A\"}}");
        // The answer dialog is recognised by its positiveButton and must be showing.
        waitFor("the teacher asked", () -> dialogView(R.id.positiveButton) != null
                && ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void pageTurningGrantedIsTakenBackByTheTeachersPageButtonOrRefused() throws Exception {
        studentAsksToTurnPages();
        dialogView(R.id.positiveButton).performClick();
        // Granting sends gotoPage with content 1.
        assertTrue(studentGets("\"gotoPage\"").contains("\"content\":\"1\""));
        assertEquals("翻页授权成功", ShadowToast.getTextOfLatestToast());
        click(R.id.testblack_iv_page_add);
        click(R.id.prepage_bt);
        // The teacher's previous-page button withdraws the grant with gotoPage 0; the index
        // staying at 2 shows that the press did not turn the page.
        assertTrue(studentGets("\"gotoPage\"").contains("\"content\":\"0\""));
        assertEquals("取消翻页授权成功", ShadowToast.getTextOfLatestToast());
        assertEquals(2, room.getCurrentBoardIndex());
        studentAsksToTurnPages();
        dialogView(R.id.negativeButton).performClick();
        // Refusing also answers with gotoPage 0.
        assertTrue(studentGets("\"gotoPage\"").contains("\"content\":\"0\""));
    }

    @Test
    public void voiceJoinsOnLessonStartShowsTheVolumeAndMutes() {
        RtcEngine engine = RtcEngine.current();
        // The channel was joined when the @Before started the lesson.
        assertEquals("YiMiThSd501", engine.getChannel());
        View microphone = activity.findViewById(R.id.test_room_tv_microphone);
        engine.simulateLocalVolume(200);
        // A local volume of 200 must show as level 11.
        waitFor("the volume shown", () -> imageResource(microphone) == R.drawable.volume_level_11);
        click(R.id.test_room_tv_microphone);
        assertTrue(engine.isLocalAudioMuted());
        assertEquals(R.drawable.class_mute, imageResource(microphone));
        click(R.id.test_room_tv_microphone);
        assertFalse(engine.isLocalAudioMuted());
        // Puts the simulated volume back to 0.
        engine.simulateLocalVolume(0);
    }

    @Test
    public void classroomBroadcastsStayInsideTheApp() {
        Context app = RuntimeEnvironment.getApplication();
        int receivers = 0;
        for (ShadowApplication.Wrapper w : shadowOf((android.app.Application) app).getRegisteredReceivers()) {
            if (w.intentFilter.hasAction("a_exit_class") || w.intentFilter.hasAction("s_exit_class")) {
                // Each receiver for the exit actions must be registered with
                // RECEIVER_NOT_EXPORTED.
                assertEquals(Context.RECEIVER_NOT_EXPORTED, w.flags & Context.RECEIVER_NOT_EXPORTED);
                receivers++;
            }
        }
        assertEquals(2, receivers); // the service's and the classroom's
        click(R.id.test_room_btn_courseware);
        waitFor("the courseware list", () -> popupView(R.id.courseware_lv) != null);
        List<Intent> sent = shadowOf((android.app.Application) app).getBroadcastIntents();
        // Opening the courseware makes the classroom send s_lesson_doc, so at least one broadcast
        // is checked below.
        assertTrue(sent.stream().anyMatch(i -> "s_lesson_doc".equals(i.getAction())));
        for (Intent i : sent) {
            // Every broadcast sent must name the app's own package.
            assertEquals(i.getAction(), app.getPackageName(), i.getPackage());
        }
    }

    @Test
    public void refusedCoursewareListIsTold() {
        // Another teacher's info replaces teacher 1001's, so the courseware request is made as a
        // teacher whose list is refused.
        new LessonData(activity).saveTeacherInfo(user(1002, "T", "李老师", "13800000002", "123456"));
        click(R.id.test_room_btn_courseware);
        waitFor("the refusal", () -> "获取课件失败： 无权查看该课程的课件".equals(ShadowToast.getTextOfLatestToast()));
    }

    /** TestRoomDialog as the classroom started it for a result. */
    private ActivityController<TestRoomDialog> leaveDialog() {
        // peek leaves the request in place for backToClassroom to take.
        return Robolectric.buildActivity(TestRoomDialog.class,
                shadowOf(activity).peekNextStartedActivityForResult().intent).setup();
    }

    private void backToClassroom(ActivityController<TestRoomDialog> dialog) {
        assertTrue(dialog.get().isFinishing());
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        // Hands the dialog's result code and data to the classroom as the system would once the
        // dialog finishes.
        shadowOf(activity).receiveResult(asked.intent, shadowOf(dialog.get()).getResultCode(),
                shadowOf(dialog.get()).getResultIntent());
        waitFor("the classroom closed", () -> activity.isFinishing());
        // Leaving the classroom stops ClassService.
        Intent stopped = shadowOf(RuntimeEnvironment.getApplication()).getNextStoppedService();
        assertEquals(ClassService.class.getName(), stopped.getComponent().getClassName());
    }

    @Test
    public void backKeyLeavesForAWhileAndStopsTheService() {
        for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
            // The back key, pressed and released, opens the leave dialog instead of finishing the
            // classroom.
            activity.dispatchKeyEvent(new KeyEvent(action, KeyEvent.KEYCODE_BACK));
        }
        assertFalse(activity.isFinishing());
        ActivityController<TestRoomDialog> dialog = leaveDialog();
        dialog.get().findViewById(R.id.test_room_dialog_btn_ok).performClick();
        // A temporary leave returns msg1 100; ending the lesson returns 200.
        assertEquals(100, shadowOf(dialog.get()).getResultIntent().getIntExtra("msg1", 0));
        backToClassroom(dialog);
        // The student is told with EXT, and the lesson id in LessonData is cleared.
        studentGets(";EXT");
        assertEquals("", new LessonData(activity).get_lesson_id());
    }

    @Test
    public void endingTheLessonNeedsItsEvaluationAndFinishesItOnTheBackend() throws Exception {
        click(R.id.test_room_btn_exit);
        ActivityController<TestRoomDialog> dialog = leaveDialog();
        // Ending asks for a theme and keywords; each missing field is refused with its own toast
        // and the dialog stays open.
        dialog.get().findViewById(R.id.test_room_dialogl_end).performClick();
        dialog.get().findViewById(R.id.test_room_dialog_btn_ok).performClick();
        assertEquals("主题不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.get().findViewById(R.id.theme_ed)).setText("分数");
        dialog.get().findViewById(R.id.test_room_dialog_btn_ok).performClick();
        assertEquals("关键词不能为空", ShadowToast.getTextOfLatestToast());
        ((EditText) dialog.get().findViewById(R.id.antistop)).setText("通分");
        dialog.get().findViewById(R.id.test_room_dialog_btn_ok).performClick();
        waitFor("the evaluation sent", () -> dialog.get().isFinishing());
        assertEquals(200, shadowOf(dialog.get()).getResultIntent().getIntExtra("msg1", 0));
        // Finishing the lesson again on the backend is answered as already ended, which shows the
        // dialog's request reached it.
        assertTrue(LaterScreens.post("/app/lesson/teacherFinishLesson", "lessonId=501&title=a&keywords=b")
                .contains("该课程已结束"));
        backToClassroom(dialog);
        // The student is told with FINISH.
        studentGets(";FINISH");
    }

    @Test
    public void afterTheStudentEndedTheLessonOnlyEndingItIsLeft() throws Exception {
        student.send("FINISH");
        // The student's FINISH makes the classroom open the leave dialog by itself.
        waitFor("the leave screen", () -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ActivityController<TestRoomDialog> dialog = leaveDialog();
        // A temporary exit is refused with a toast.
        dialog.get().findViewById(R.id.test_room_dialogl_temporary_exit).performClick();
        assertEquals(activity.getString(R.string.test_room_dialog_exit), ShadowToast.getTextOfLatestToast());
        dialog.get().findViewById(R.id.test_room_dialog_btn_cancel).performClick();
        // Cancelling is refused too and the dialog stays open, so ending the lesson is the only
        // choice left.
        assertEquals("对方已退出，请您退出...", ShadowToast.getTextOfLatestToast());
        assertFalse(dialog.get().isFinishing());
    }
}
