/*
 * Runs the whole teacher app through Start's text commands against a local backend and relay, with
 * a relay member acting as the student of lesson 501. The @Before logs the teacher in, waits until
 * the relay lists the teacher in the room, then connects the student, checks the INT greeting and
 * answers with INTREV. Tests click, type and touch through run() and read the student's side
 * through studentGets(), which advances the app with "wait" commands while it polls. The @After
 * ends the room and waits until the app's threads are back to those that existed before the test.
 */
package com.pelvano.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.TextView;

import com.pelvano.LaterScreens;
import com.pelvano.agoravoice.BaseAgora;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.draws.ILayerData;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.rooms.CloudRoomTest;
import com.pelvano.teacher.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import io.agora.rtc.RtcEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

import host.Start;
import standin.BackendServer;
import standin.ClassroomRelay;

/**
 * The live classroom as the start command drives it: teacher1 logs in, enters lesson 501, and a second relay client
 * plays its student 张小明 (13900000001), who enters and is let in.
 */
@RunWith(RobolectricTestRunner.class)
public class ClassroomTest {

    private final Start host = new Start();
    private BackendServer backend;
    private ClassroomRelay relay;
    private ClassroomRelay.Member student;
    private Set<Thread> appThreadsBefore;

    @Before
    public void enterLessonWithTheStudent() throws Exception {
        appThreadsBefore = LaterScreens.appThreads();
        backend = LaterScreens.startBackend();
        relay = ClassroomRelay.start(ClassroomRelay.DEFAULT_PORT);
        host.launch();
        run("type lgoin_accounts teacher1", "type login_password 123456", "click login_btn_login", "wait 2000",
                "click fragment_curriculum_item_txt_goto_classroom 1", "wait 2000");
        // Polls for up to 50 waits of 100 ms, then connects the student either way.
        for (int i = 0; i < 50 && !relay.members(501).contains("13800000001"); i++) {
            run("wait 100"); // the teacher is in the room before the student comes
        }
        student = ClassroomRelay.Member.connect(ClassroomRelay.DEFAULT_PORT, "13900000001", 501);
        assertEquals("INT,王老师,http://127.0.0.1:8080/files/avatar.png", studentGets("INT,"));
        // The student's INTREV reply, with its name and relative avatar path, is what lets the
        // room show them as entered.
        student.send("INTREV,张小明,files/avatar.png");
        run("wait 1500");
    }

    @After
    public void leave() throws Exception {
        if (CloudRoom._room != null) {
            CloudRoom._room.endLesson(host.screen(), false); // the room closes its socket as a new room would
            // its threads end the messager they find: let them go before the next room is made
            LaterScreens.waitFor("the room's threads to end",
                    () -> appThreadsBefore.containsAll(LaterScreens.appThreads()));
        }
        student.drop();
        relay.stop();
        backend.stop();
    }

    @Test
    public void studentsArrivalIsShownAndTheLessonStarts() throws Exception {
        assertEquals("学生已进入......", text(R.id.dialog_content));
        assertEquals("张小明", text(R.id.test_blackboard_info_txt_name_at));
        run("click dialog_start");
        assertEquals("START_MUTE", studentGets("START_MUTE"));
    }

    @Test
    public void drawingToolsAreSentToTheStudentAndTheStudentsStrokeIsDrawn() throws Exception {
        // The touch command gives the points on the board view, here (10,10), (50,50) and
        // (100,80).
        run("click dialog_start", "click test_room_tv_write", "click wt_red_lly",
                "touch cloudvroard_view 10 10 50 50 100 80");
        // The red tool goes out by its name rather than as an ARGB int.
        assertEquals("C,red", studentGets("C,"));
        assertEquals("P,", studentGets("P,").substring(0, 2));
        run("click test_room_tv_rubber", "touch cloudvroard_view 10 10 50 50");
        assertEquals("E,", studentGets("E,").substring(0, 2));
        run("click test_room_btn_undo");
        assertEquals("U,0", studentGets("U,"));
        run("click test_room_tv_pointer", "touch cloudvroard_view 10 10 50 50");
        // The pointer tool sends a JSON cursor command instead of a stroke; 19 is the length of
        // the expected prefix.
        assertEquals("{\"command\":\"cursor\"", studentGets("{\"command\":\"cursor\"").substring(0, 19));
        run("click clear_screen_bt", "click dialog_txt_confirm");
        assertEquals("CLR", studentGets("CLR"));

        // After CLR the page's stroke layer draws nothing, so the student's stroke below is the
        // only one.
        assertEquals(0, strokesOnTheBoard().size());
        student.send("P,0.1,0.2,0.3,0.4");
        run("wait 500");
        assertEquals(1, strokesOnTheBoard().size());
    }

    @Test
    public void pagesAreMirroredAndAWrongPageNumberIsRefused() throws Exception {
        run("click testblack_iv_page_add");
        assertEquals("ADD,1", studentGets("ADD,"));
        assertEquals("MOVE,1", studentGets("MOVE,"));
        // The page field counts from 1, so the zero-based ADD,1 shows as 2/2.
        assertEquals("2/2", text(R.id.tb_indexpage_ed) + "/" + text(R.id.tb_page_size_tv));
        run("click prepage_bt");
        assertEquals("MOVE,0", studentGets("MOVE,"));
        run("click nextpage_bt");
        assertEquals("MOVE,1", studentGets("MOVE,"));
        run("click testblack_iv_page_reduce", "click dialog_txt_confirm");
        // Deleting while on the second page sends its zero-based index 1.
        assertEquals("DEL,1", studentGets("DEL,"));
        assertEquals("1", text(R.id.tb_page_size_tv));

        // With one page left, an empty field, 0 and 2 all fall outside the valid range 1 to 1.
        for (String wrong : new String[] {"", "0", "2"}) {
            // Clears earlier toasts so that each check sees only the toast for this input.
            ShadowToast.reset();
            run("type tb_indexpage_ed " + wrong, "go tb_indexpage_ed");
            assertEquals("page " + wrong, "输入有误，请重新输入", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void microphoneBeforeTheLessonStartsMutesAndTheLessonStillStarts() throws Exception {
        java.lang.reflect.Field engine = BaseAgora.class.getDeclaredField("rtcEngine");
        engine.setAccessible(true);
        RtcEngine.destroy();
        // The private rtcEngine field is cleared by reflection after the engine is destroyed.
        engine.set(BaseAgora.getInstance(), null); // as on a fresh start: no voice before the first lesson starts
        run("click test_room_tv_microphone");
        assertEquals(R.drawable.class_mute, org.robolectric.Shadows.shadowOf(((android.widget.ImageView) host.screen()
                .findViewById(R.id.test_room_tv_microphone)).getDrawable()).getCreatedFromResId());
        run("click dialog_start");
        assertEquals("START_MUTE", studentGets("START_MUTE"));
        // Starting the lesson still creates an engine and joins the channel whose name ends with
        // lesson 501.
        assertEquals("YiMiThSd501", RtcEngine.current().getChannel());
    }

    @Test
    public void theLoginPasswordIsNotKeptWithTheLesson() {
        for (LessonData.ClassUserInfo user : new LessonData(host.screen()).getStudentList()) {
            // The login password typed in the @Before must not be stored on any student.
            assertNotEquals("123456", user.password);
        }
        assertEquals(1, new LessonData(host.screen()).getStudentList().size());
    }

    private void run(String... commands) throws Exception {
        for (String command : commands) {
            host.command(command);
        }
    }

    private String text(int id) {
        View root = host.screen().getWindow().getDecorView();
        View view = root.findViewById(id);
        // Views that are not in the activity window are looked up in the latest dialog, such as
        // the arrival dialog's content.
        if (view == null) {
            view = ShadowDialog.getLatestDialog().findViewById(id);
        }
        return ((TextView) view).getText().toString();
    }

    /** The next line the student receives whose payload (after "sender;millis;") starts so, the app running meanwhile. */
    private String studentGets(String start) throws Exception {
        for (int i = 0; i < 50; i++) {
            // read(0) returns the lines already waiting and null once none is left; lines that do
            // not match are consumed and lost.
            for (String line; (line = student.read(0)) != null; ) {
                // The payload starts after the second ';': in "13800000001;5;ADD,1" the semicolons
                // sit at 11 and 13, so the payload "ADD,1" starts at 14.
                String payload = line.substring(line.indexOf(';', line.indexOf(';') + 1) + 1);
                if (payload.startsWith(start)) {
                    return payload;
                }
            }
            // Lets the app run 100 ms between polls, so a match can take up to about five seconds.
            host.command("wait 100");
        }
        // A readable placeholder instead of null makes a failed assertEquals show what was
        // awaited.
        return "<nothing like " + start + ">";
    }

    /** The strokes the current page's stroke layer draws. */
    private static List<String> strokesOnTheBoard() {
        List<String> paths = new ArrayList<String>();
        // Layer 1 of the current page holds the strokes; it is replayed into CloudRoomTest's
        // RecordingLayer.
        ILayerData strokes = CloudRoom._room.getCurrentBoard().getLayersData()[1];
        strokes.setChanged();
        strokes.saveChanges(new CloudRoomTest.RecordingLayer(paths));
        return paths;
    }
}
