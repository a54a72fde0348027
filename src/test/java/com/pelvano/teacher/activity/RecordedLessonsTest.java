/*
 * Robolectric tests drive the recorded-lessons list, the older stroke-by-stroke player and the
 * newer course replayer against one backend server kept for the whole class. They also check the
 * track parser, segment lookups, canvas drawing and the size of the replay Intent directly. Each
 * test starts from a logged-in app, mounted external storage and an empty download root. The
 * helpers read a lesson's recordings from the JSON data file, build the list screen from them,
 * click a row once to download and again to open the player, and then pump the main looper in step
 * with real time until a condition holds. Private fields of screens, adapters and the shared
 * CloudRoom and CourseStorage state are read through reflection to see downloads, strokes and
 * playback.
 */
package com.pelvano.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.BitmapDrawable;
import android.os.Environment;
import android.os.Looper;
import android.os.Parcel;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.mc.util.FileUtils;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.pelvano.LaterScreens;
import com.pelvano.json.JsonUtil;
import com.pelvano.library.model.domain.RecordEntry;
import com.pelvano.library.model.domain.RecordParser;
import com.pelvano.library.model.domain.RecordSegment;
import com.pelvano.library.model.domain.StrokeEntry;
import com.pelvano.library.model.domain.VoiceInfo;
import com.pelvano.libs.im.model.domain.UserMessageInfo;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.rab.core.CourseLoader;
import com.pelvano.rab.core.CourseStorage;
import com.pelvano.rab.view.PlayRecordedActivity;
import com.pelvano.rab.view.RabActivity;
import com.pelvano.rab.view.RabRecordeLayout;
import com.pelvano.rab.view.RecordedCanvasView;
import com.pelvano.teacher.R;
import com.pelvano.util.AppPaths;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;

/** Issue 8: the recorded lessons' list, the old-version player and RabActivity, on the stand-in's recordings. */
@RunWith(RobolectricTestRunner.class)
public class RecordedLessonsTest {

    /**
     * One server serves every test in the class: it is started in startBackend before any test and
     * stopped in stopBackend after all of them.
     */
    private static BackendServer backend;

    @BeforeClass
    public static void startBackend() throws Exception {
        // JUnit runs this before the first setUp, so the login in setUp always finds the server
        // up.
        backend = LaterScreens.startBackend();
    }

    @AfterClass
    public static void stopBackend() {
        backend.stop();
    }

    @Before
    public void setUp() {
        LaterScreens.startAppAndLogIn();
        LaterScreens.playsMp3Files();
        // The list refuses to download when storage is not mounted, as
        // noExternalStorageIsToldAndNothingDownloads shows, so each test puts the state back to
        // mounted.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        FileUtils.deleteFile(new File(AppPaths.rootPath)); // rootPath is set once: no test starts with another's downloads
        // The root is recreated empty, so tests that write lesson folders by hand and screens that
        // download into it both find it present.
        new File(AppPaths.rootPath).mkdirs();
    }

    /** The lesson's recordings as the later version hands them to the list (the stand-in's data). */
    private static ArrayList<VoiceInfo> voices(int lessonId) throws Exception {
        // Lessons whose lessonId matches contribute their recordings array in file order; an
        // unknown id gives an empty list, and a repeated id appends its recordings twice.
        ArrayList<VoiceInfo> list = new ArrayList<>();
        for (var lesson : JsonParser.parseString(Files.readString(Paths.get("stubs/data/backend.json")))
                .getAsJsonObject().getAsJsonArray("lessons")) {
            JsonObject l = lesson.getAsJsonObject();
            if (l.get("lessonId").getAsInt() == lessonId) {
                // Each recording element is serialized back to text and converted into a VoiceInfo
                // through JsonUtil, which is the same shape the list receives as its datas extra.
                l.getAsJsonArray("recordings").forEach(r -> list.add((VoiceInfo) JsonUtil.toObject(r.toString(), VoiceInfo.class)));
            }
        }
        return list;
    }

    private static RecordedListActivity list(int lessonId) throws Exception {
        // The lesson id goes in as a String, while the recordings go in as a Serializable
        // ArrayList; the title assertions below expect the id, subject and teacher from these
        // extras.
        Intent intent = new Intent().putExtra("datas", voices(lessonId)).putExtra("lessonId", "" + lessonId)
                .putExtra("teacherName", "王老师").putExtra("subjectName", "数学");
        // setup() takes the screen through create, start, resume and visible, so its rows are laid
        // out and clickable when it is returned.
        return Robolectric.buildActivity(RecordedListActivity.class, intent).setup().get();
    }

    private static void clickRow(ListView rows, int position) {
        // The shadow sends the click straight to the list's item-click listener, with no touch
        // events, for the row at that adapter position.
        shadowOf(rows).performItemClick(position);
    }

    /**
     * Lets the app run: the main looper's clock goes on with real time (no faster: the old player's thread looks at
     * the audio's position every 500 ms of real time, and a faster clock put records 1 s apart into one look), worker
     * threads run.
     */
    private static void play(String what, BooleanSupplier until) {
        // Each wait has a 20 second wall-clock budget; when it runs out, the assertion fails and
        // names what was awaited.
        long end = System.currentTimeMillis() + 20000;
        while (!until.getAsBoolean()) {
            assertTrue("timed out waiting for " + what, System.currentTimeMillis() < end);
            // Advancing the looper by 30 ms and then sleeping 30 ms keeps the two clocks roughly
            // equal; after 10 rounds both have moved about 300 ms.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(30));
            try {
                Thread.sleep(30);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
    }

    private static void runFor(long ms) {
        long end = System.currentTimeMillis() + ms;
        // The condition only looks at the wall clock, so runFor just lets the app run; a span over
        // 20000 ms would fail on the timeout in play.
        play("", () -> System.currentTimeMillis() >= end);
    }

    /** Downloads the row's recording (first click), then plays it (second click): the player's Intent. */
    private static Intent downloadAndOpen(RecordedListActivity screen, int position) {
        ListView rows = screen.findViewById(R.id.recordedlist_listView);
        clickRow(rows, position);
        // The adapter's private states array is polled for this row until it holds 2, and only
        // then is the row clicked a second time.
        play("download", () -> RecordedLessonsTest.<int[]>fieldOf(rows.getAdapter(), "states")[position] == 2);
        clickRow(rows, position);
        // A one-element array lets the lambda keep the Intent; getNextStartedActivity removes the
        // Intent from the shadow's queue, so each poll takes the first start it finds.
        Intent[] started = new Intent[1];
        play("the player", () -> (started[0] = shadowOf(screen).getNextStartedActivity()) != null);
        return started[0];
    }

    /**
     * Reflection failures become AssertionError, an unchecked error, so this can be called inside
     * BooleanSupplier lambdas, which cannot throw checked exceptions.
     */
    private static <T> T fieldOf(Object owner, String name) {
        try {
            return field(owner, name);
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    @SuppressWarnings("unchecked")
    private static <T> T field(Object owner, String name) throws Exception {
        // getDeclaredField searches only the runtime class itself, so a field declared in a
        // superclass raises NoSuchFieldException here.
        Field f = owner.getClass().getDeclaredField(name);
        f.setAccessible(true);
        // The cast is unchecked; if the caller asks for the wrong T, a ClassCastException appears
        // at the caller's use of the value, not here.
        return (T) f.get(owner);
    }

    // ---- job 1: the list ----

    @Test
    public void listShowsDownloadsOpensOldPlayerAndDeletesAfterConfirm() throws Exception {
        RecordedListActivity screen = list(501);
        ListView rows = screen.findViewById(R.id.recordedlist_listView);
        assertEquals("【编号501】 数学 王老师", ((TextView) screen.findViewById(R.id.text_title)).getText().toString());
        // Lesson 501 in the data file has two recordings, and the first row's duration text is
        // checked in the list's hours, minutes and seconds format.
        assertEquals(2, rows.getAdapter().getCount());
        assertEquals("00时00分12秒", ((TextView) rows.getChildAt(0).findViewById(R.id.duration_text)).getText().toString());

        Intent player = downloadAndOpen(screen, 0);
        File lesson = new File(AppPaths.getLessonPath("501"));
        assertEquals(PlayRecordedActivity.class.getName(), player.getComponent().getClassName());
        // The player is given the recording's path without an extension: the lesson folder plus
        // the recording id, beside which the .txt track and .mp3 audio sit.
        assertEquals(lesson + "/801", player.getStringExtra("sdCard"));
        assertEquals("【编号501】 数学 王老师(1)", player.getStringExtra("title"));
        // The download fetches the track, its audio and the images its records refer to, and each
        // must be non-empty on disk.
        for (String name : new String[] {"801.txt", "801.mp3", "311.jpg", "312.jpg", "page3.png"}) {
            assertTrue(name, new File(lesson, name).length() > 0);
        }

        // The delete button first asks for confirmation; only the dialog's confirm button removes
        // the lesson folder, and the wait also needs the dialog to be gone.
        screen.findViewById(R.id.image_right).performClick();
        var confirm = ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        button(confirm.getWindow().getDecorView(), "确定").performClick();
        play("the lesson's files deleted", () -> !lesson.exists() && !confirm.isShowing());
    }

    @Test
    public void newVersionRecordingOpensRabActivity() throws Exception {
        Intent rab = downloadAndOpen(list(504), 0);
        // Lesson 504's recording is of the newer kind, so the second click starts RabActivity
        // instead of PlayRecordedActivity.
        assertEquals(RabActivity.class.getName(), rab.getComponent().getClassName());
        // The newer player receives a string array in which index 0 is the lesson folder and index
        // 2 is the lesson id; both audio pieces must already sit under course/.
        String[] pathAndTitle = rab.getStringArrayExtra("pathAndTitle");
        assertEquals(AppPaths.getLessonPath("504"), pathAndTitle[0]);
        assertEquals("504", pathAndTitle[2]);
        assertTrue(new File(pathAndTitle[0], "course/8.mp3").isFile() && new File(pathAndTitle[0], "course/16.mp3").isFile());
    }

    @Test
    public void tappedNewVersionRowDownloadsItsOwnAudioPieces() throws Exception {
        // A made-up recording with one audio piece, 8.mp3, is put in front, which moves the data
        // file's recording of lesson 504 to row 1.
        ArrayList<VoiceInfo> voices = voices(504);
        voices.add(0, (VoiceInfo) JsonUtil.toObject("{\"id\":\"900\",\"versionName\":\"1.3.0\",\"voiceTime\":\"8\","
                + "\"mMp3List\":[\"/files/recordings/504/8.mp3\"],\"mIdList\":[\"8\"],\"mHasVoice\":[\"1\"]}", VoiceInfo.class));
        Intent intent = new Intent().putExtra("datas", voices).putExtra("lessonId", "504")
                .putExtra("teacherName", "王老师").putExtra("subjectName", "物理");
        ListView rows = Robolectric.buildActivity(RecordedListActivity.class, intent).setup().get()
                .findViewById(R.id.recordedlist_listView);
        // Row 1 is clicked, and its download must produce 16.mp3, which only row 1's recording
        // lists, so the row cannot be using row 0's pieces.
        clickRow(rows, 1);
        play("download", () -> RecordedLessonsTest.<int[]>fieldOf(rows.getAdapter(), "states")[1] == 2);
        assertTrue(new File(AppPaths.getLessonPath("504"), "course/16.mp3").isFile());
    }

    @Test
    public void noExternalStorageIsToldAndNothingDownloads() throws Exception {
        RecordedListActivity screen = list(501);
        // Storage is unmounted only after the screen is built, so the list shows its rows and the
        // click is the first thing that meets the missing storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_UNMOUNTED);
        clickRow(screen.findViewById(R.id.recordedlist_listView), 0);
        assertEquals("SD卡不存在", ShadowToast.getTextOfLatestToast());
        // No dialog may appear, which means the refusal stops at the toast.
        assertNull(ShadowDialog.getLatestDialog());
    }

    private static Button button(View root, String text) {
        ArrayList<View> found = new ArrayList<>();
        // FIND_VIEWS_WITH_TEXT matches views whose text contains the given string, ignoring case,
        // so the results are narrowed to Buttons and the first one is taken; if none matches,
        // get(0) throws.
        root.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        found.removeIf(v -> !(v instanceof Button));
        return (Button) found.get(0);
    }

    // ---- job 2: PlayRecordedActivity ----

    @Test
    public void oldPlayerReplaysInTimeAndPausesAndSeeks() throws Exception {
        Intent intent = downloadAndOpen(list(501), 0);
        PlayRecordedActivity player = Robolectric.buildActivity(PlayRecordedActivity.class, intent).setup().get();
        SeekBar progress = player.findViewById(R.id.seekBar1);
        // Progress here is compared with record offsets in milliseconds, such as the 1000 to 2500
        // window after the first stroke.
        assertEquals(11000, progress.getMax());
        // This is the canvas view's own private list, so the waits below see it change without
        // reading the field again.
        List<StrokeEntry> strokes = field(player.findViewById(R.id.canvasViews), "strokes");
        View page = player.findViewById(R.id.image_relative);

        // Strokes arrive in track order: paint type 1 for the red stroke, then 2 for the blue one,
        // then 3 after the erasure, stroke and undo.
        play("the teacher's red stroke", () -> strokes.size() == 1);
        assertEquals(1, strokes.get(0).getPaintType());
        assertTrue("progress " + progress.getProgress(), progress.getProgress() >= 1000 && progress.getProgress() < 2500);
        play("the student's blue stroke", () -> strokes.size() == 2);
        assertEquals(2, strokes.get(1).getPaintType());
        play("erasure, a stroke and its undo", () -> progress.getProgress() >= 4000);
        assertEquals(Arrays.asList(1, 2, 3), Arrays.asList(strokes.get(0).getPaintType(), strokes.get(1).getPaintType(), strokes.get(2).getPaintType()));
        assertEquals(3, strokes.size());
        // When the courseware page becomes the background bitmap, the canvas's strokes must have
        // been cleared.
        play("courseware page 1", () -> page.getBackground() instanceof BitmapDrawable);
        assertTrue(strokes.isEmpty());

        player.findViewById(R.id.linear_play).performClick();
        int paused = progress.getProgress();
        runFor(1000);
        // While paused, the bar may move by less than 600 across a full second.
        assertEquals(paused, progress.getProgress(), 600);
        player.findViewById(R.id.linear_play).performClick();
        play("the uploaded picture", () -> player.findViewById(R.id.image_uploadpic).getVisibility() == View.VISIBLE);

        // The drag is imitated in the listener's own order: start tracking, set the position, stop
        // tracking; setProgress alone would not show the player that a seek ended.
        SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(progress);
        progress.setProgress(10000);
        seek.onStopTrackingTouch(progress);
        // Seeking to 10000 must rebuild the state at that time: page 1 with its one stroke, and
        // the uploaded picture hidden again.
        play("page 1 again with its stroke", () -> page.getBackground() instanceof BitmapDrawable && strokes.size() == 1);
        assertEquals(View.GONE, player.findViewById(R.id.image_uploadpic).getVisibility());
        // Playing on past the last record finishes the activity.
        play("the end", player::isFinishing);
    }

    // ---- job 3: RabActivity ----

    @Test
    public void rabReplaysLessonFolderWithSpeedPauseAndSeek() throws Exception {
        Intent intent = downloadAndOpen(list(504), 0);
        RabActivity rab = Robolectric.buildActivity(RabActivity.class, intent).setup().get();
        SeekBar progress = rab.findViewById(R.id.rab_seekBar1);
        // The newer player's bar counts whole seconds, and its end label shows the same 17 seconds
        // in minutes and seconds.
        assertEquals(17, progress.getMax());
        assertEquals("0:17", ((TextView) rab.findViewById(R.id.seek_Time_Txt2)).getText().toString());
        play("two strokes at 1x with the audio", () -> progress.getProgress() >= 3 && strokesNow() >= 2);
        // Strokes and sound must run together, so the private MediaPlayer has to be playing once
        // the strokes have appeared.
        assertTrue(((android.media.MediaPlayer) field(rab, "mediaPlayer")).isPlaying());

        Button speed = rab.findViewById(R.id.rab_play_btn_speed);
        // Each click steps the speed label forward: 1x is followed by 2.0x, then 3.0x, then 5.0x.
        for (String s : new String[] {"2.0x", "3.0x", "5.0x"}) {
            speed.performClick();
            assertEquals(s, speed.getText().toString());
        }
        // At 5x the record that adds a page arrives quickly, and the shared room then reports two
        // boards.
        play("the added page", () -> CloudRoom.instance.getTotalBoardSize() == 2 && CloudRoom.instance.getCurrentBoardIndex() == 2);
        rab.findViewById(R.id.rab_linear_play).performClick();
        int paused = progress.getProgress();
        runFor(1500);
        // Unlike the older player, no drift is allowed while paused: the second must stay exactly
        // the same.
        assertEquals(paused, progress.getProgress());
        rab.findViewById(R.id.rab_linear_play).performClick();

        SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
        // Waiting past second 13 puts the seek below after the page has been added and returned,
        // so going back to second 4 must undo the added page.
        play("past the page's return", () -> progress.getProgress() >= 13);
        seek.onStartTrackingTouch(progress);
        progress.setProgress(4);
        seek.onStopTrackingTouch(progress);
        play("back on one page", () -> CloudRoom.instance.getTotalBoardSize() == 1 && progress.getProgress() >= 4);
        play("the end of the lesson", rab::isFinishing);
    }

    /** Shapes drawn on the room's current page. */
    private static int strokesNow() {
        // The current board's layer at index 1 holds the drawn shapes in a private list; its size
        // is the number of shapes now shown.
        return RecordedLessonsTest.<List<?>>fieldOf(CloudRoom.instance.getCurrentBoard().getLayersData()[1], "shapes").size();
    }

    @Test
    public void rabWithoutCourseFolderSaysSoAndCloses() {
        // With CourseStorage cleared and the root emptied by setUp, the lesson folder has no
        // course files, so the replayer must report the error and finish.
        CourseStorage.clear();
        Intent intent = new Intent().putExtra("pathAndTitle", new String[] {AppPaths.getLessonPath("504"), "P1", "504"});
        RabActivity rab = Robolectric.buildActivity(RabActivity.class, intent).setup().get();
        assertEquals("课程资源下载错误，请删除后重新下载", ShadowToast.getTextOfLatestToast());
        assertTrue(rab.isFinishing());
    }

    // ---- parsing and timing rules ----

    @Test
    public void trackLinesBecomeRecordsScaledToTheCanvas() throws Exception {
        List<String> lines = new ArrayList<>(Files.readAllLines(Paths.get("stubs/data/files/recordings/801.txt")));
        // A SYSTEM heartbeat line is put in after the two opening records, and the record indexes
        // checked below still hold with it in place.
        lines.add(2, "13800000001;1700000000100;SYSTEM:HEARTBEAT");
        // The canvas is 1000 by 500, so the asserted 300 and 150 are scaled values, not the
        // track's raw fractions.
        RecordParser parser = new RecordParser(lines, 1000, 500);
        List<RecordEntry> records = parser.parseRecords();
        assertEquals(15, records.size());
        assertEquals("teacher/13800000001 student/13900000001", records.get(0).getType() + "/" + records.get(0).getValue()
                + " " + records.get(1).getType() + "/" + records.get(1).getValue());
        RecordEntry stroke = records.get(3);
        assertEquals("point 13800000001 red", stroke.getType() + " " + stroke.getRole() + " " + stroke.getPointColor());
        assertEquals(300f, stroke.getPoints().get(1).getX(), 0.01);
        assertEquals(150f, stroke.getPoints().get(1).getY(), 0.01);
        assertEquals("black", records.get(4).getPointColor());
        // The record at index 8 carries two page URLs, and the picture record at index 12 keeps
        // its path, size text and a scale of 0.5.
        assertEquals(2, records.get(8).getPageUrls().size());
        RecordEntry pic = records.get(12);
        assertEquals("/files/pages/page3.png 0,/files/pages/page3.png,0.500,0.500 0.5",
                pic.getImagePath() + " " + pic.getSizeText() + " " + pic.getScaleX());
        assertEquals("FINISH", records.get(14).getType());
    }

    @Test
    public void segmentsStartAtPageMovesAndLookupsFollowTime() throws Exception {
        // On a 100 by 100 canvas only timing matters; all times below are offsets from the first
        // record's time t0.
        RecordParser parser = new RecordParser(Files.readAllLines(Paths.get("stubs/data/files/recordings/801.txt")), 100, 100);
        List<RecordEntry> records = parser.parseRecords();
        long t0 = records.get(0).getTime();
        List<RecordSegment> segments = parser.buildSegments(records);
        // Segments begin at page moves, so the first segment, which comes before any move, has no
        // move key.
        assertEquals(4, segments.size());
        assertNull(segments.get(0).getMoveKey());
        assertEquals(t0 + 9500, segments.get(3).getStartTime());
        // A lookup at t0 + 7000 falls into segment 1, and a lookup at t0 + 100 stays in segment 0.
        assertEquals(1, parser.findSegmentIndex(segments, t0 + 7000));
        assertEquals(0, parser.findSegmentIndex(segments, t0 + 100));
        assertEquals(3, parser.getRecordsInRange(records, t0 + 1000, t0 + 3000).size());
        // findRecordIndex at t0 + 2999 gives index 4, and between t0 + 1000 and t0 + 3000 there
        // are three records.
        assertEquals(4, parser.findRecordIndex(records, t0 + 2999));
        // Up to t0 + 9500 there is one move to page 1, and the only record kept for that page is
        // the one at t0 + 6500.
        assertEquals(1, parser.countMoveRecords(records, "1", t0 + 9500));
        List<RecordEntry> onPage = parser.getRecordsAfterMove(records, "1", t0 + 9500);
        assertEquals(1, onPage.size());
        assertEquals(t0 + 6500, onPage.get(0).getTime());
        // a clear screen forgets what the page held before
        List<String> lines = Arrays.asList("a;" + t0 + ";MOVE,1", "a;" + (t0 + 1) + ";P,0.1,0.1", "a;" + (t0 + 2) + ";CLR",
                "a;" + (t0 + 3) + ";MOVE,1", "a;" + (t0 + 4) + ";P,0.2,0.2");
        // Traced: MOVE,1, a point, CLR, MOVE,1, a point; the clear drops the first point, so only
        // the second one is kept for page 1.
        RecordParser p = new RecordParser(lines, 10, 10);
        assertEquals(1, p.getRecordsAfterMove(p.parseRecords(), "1", t0 + 5).size());
    }

    @Test
    public void strokesAfterAClearScreenAreOnItsFirstPageWhenTurnedBackTo() {
        // The clear at 102 happens on page 1, and the point at 103 comes after it.
        List<String> lines = Arrays.asList("a;100;MOVE,1", "a;101;P,0.1,0.1", "a;102;CLR", "a;103;P,0.2,0.2",
                "a;104;ADD,1", "a;105;MOVE,1", "a;106;MOVE,0");
        RecordParser p = new RecordParser(lines, 10, 10);
        // After the ADD, MOVE,1 and then MOVE,0 at 106, page 0 is asked for at 107: the point at
        // 101 was cleared, and the point at 103 is the only one kept.
        List<RecordEntry> onPage = p.getRecordsAfterMove(p.parseRecords(), "0", 107);
        assertEquals(1, onPage.size());
        assertEquals(103, onPage.get(0).getTime());
    }

    @Test
    public void newTrackSecondsGoToTheAudioPieceCoveringThem() throws Exception {
        File lesson = new File(AppPaths.getLessonPath("9"));
        // The audio pieces are written out of order and are one byte each, so any order or length
        // the loader reports must come from the file names.
        new File(lesson, "course").mkdirs();
        Files.write(new File(lesson, "course/16.mp3").toPath(), new byte[1]);
        Files.write(new File(lesson, "course/8.mp3").toPath(), new byte[1]);
        // Track lines are a second, a semicolon and a JSON command; the seconds here are 8, 9 and
        // 20.
        Files.write(new File(lesson, "7.txt").toPath(), Arrays.asList("8;{\"command\":\"goto\",\"content\":2}",
                "9;{\"command\":\"P\",\"content\":\"P,0.1,0.1\"}", "20;{\"command\":\"finishClass\"}"));
        new com.pelvano.rab.core.CourseLoader(Robolectric.setupActivity(Activity.class)).load(new String[] {lesson.getPath(), "t", "9"});
        Map<String, Map<Integer, List<UserMessageInfo>>> track = CourseStorage.getTrackMap();
        // The keys come out in ascending piece order, whatever order the files were written in.
        assertEquals(Arrays.asList("course/8.mp3", "course/16.mp3"), new ArrayList<>(track.keySet()));
        assertEquals("[8]", track.get("course/8.mp3").keySet().toString());
        // Second 8 stays in the 8 piece, second 9 goes to the 16 piece, and second 20, past the
        // last piece, also lands in 16.
        assertEquals("[9, 20]", track.get("course/16.mp3").keySet().toString());
        // An offset of -1 gives the previous piece; the first piece has none, so the call returns
        // null.
        assertEquals("course/8.mp3", CourseStorage.getSiblingMp3Name("course/16.mp3", -1));
        assertNull(CourseStorage.getSiblingMp3Name("course/8.mp3", -1));
        // The file holds one byte, so the 16 cannot come from decoding audio.
        assertEquals(16, CourseStorage.getMp3Length("course/16.mp3"));
    }

    // ---- issue 21: what the players draw, seeking, the replay's Intent ----

    @Test
    public void rabGoesOnWhenTheSeekBarIsLetGoOnTheCurrentSecond() throws Exception {
        RabActivity rab = Robolectric.buildActivity(RabActivity.class, downloadAndOpen(list(504), 0)).setup().get();
        SeekBar progress = rab.findViewById(R.id.rab_seekBar1);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
        play("a few seconds", () -> progress.getProgress() >= 3);
        seek.onStartTrackingTouch(progress);
        runFor(1200); // the replay has stopped at its next second
        // The private currentPage holds the second the replay is on, and the bar is let go on that
        // very second.
        int second = field(rab, "currentPage");
        progress.setProgress(second);
        seek.onStopTrackingTouch(progress);
        // Letting go on the current second must not stall the replay: progress has to move more
        // than one second past it.
        play("the replay going on", () -> progress.getProgress() > second + 1);
        play("the end of the lesson", rab::isFinishing);
    }

    @Test
    public void oldPlayerReplaysOnOneThreadAfterASeek() throws Exception {
        PlayRecordedActivity player = Robolectric.buildActivity(PlayRecordedActivity.class, downloadAndOpen(list(501), 0)).setup().get();
        SeekBar progress = player.findViewById(R.id.seekBar1);
        // The two waits make sure the playback thread is running and has already updated the bar
        // at least once before the seek.
        play("the replay under way", () -> progress.getProgress() >= 1000);
        int shown = progress.getProgress();
        play("the replay's next look at the audio", () -> progress.getProgress() != shown);
        SeekBar.OnSeekBarChangeListener seek = shadowOf(progress).getOnSeekBarChangeListener();
        seek.onStartTrackingTouch(progress);
        progress.setProgress(3000);
        seek.onStopTrackingTouch(progress);
        runFor(1000);
        // Thread.getAllStackTraces lists live threads; this$0 is the outer-instance field the
        // language gives an inner class, so the count covers only this player's PlaybackThread,
        // and it must be one after the seek.
        assertEquals(1, Thread.getAllStackTraces().keySet().stream().filter(t -> t.getClass().getName()
                .equals(PlayRecordedActivity.class.getName() + "$PlaybackThread") && fieldOf(t, "this$0") == player).count());
        play("the end", player::isFinishing);
    }

    @Test
    public void oldPlayerShowsThePageBeforeWhenTheLastPageIsDeleted() throws Exception {
        // The lesson folder is built by hand: an audio file, only page1.png, and a track that
        // moves to page 2 and then deletes page 2.
        File lesson = new File(AppPaths.getLessonPath("502"));
        lesson.mkdirs();
        Files.copy(Paths.get("stubs/data/files/recordings/801.mp3"), new File(lesson, "803.mp3").toPath());
        Files.copy(Paths.get("stubs/data/files/pages/page1.png"), new File(lesson, "page1.png").toPath());
        Files.write(new File(lesson, "803.txt").toPath(), Arrays.asList("13800000001;1700000000000;INT,王老师,files/avatar.png",
                "13800000001;1700000000500;W,1,/files/pages/page1.png,/files/pages/page2.png",
                "13800000001;1700000001000;MOVE,2", "13800000001;1700000001500;DEL,2", "13800000001;1700000003000;FINISH"));
        // sdCard is the path without an extension, as the list hands it over, and sdCardPath is
        // the folder the pages are loaded from.
        Intent intent = new Intent().putExtra("sdCard", lesson + "/803").putExtra("sdCardPath", lesson.getPath()).putExtra("title", "t");
        ActivityController<PlayRecordedActivity> player = Robolectric.buildActivity(PlayRecordedActivity.class, intent).setup();
        View page = player.get().findViewById(R.id.image_relative);
        // After the delete at 1500 ms, the background must be a bitmap created from the copied
        // page1.png, the page before the deleted one.
        play("page 1 again", () -> page.getBackground() instanceof BitmapDrawable
                && (lesson + "/page1.png").equals(shadowOf(((BitmapDrawable) page.getBackground()).getBitmap()).getCreatedFromPath()));
        // The activity is taken through its closing lifecycle here rather than left to play on to
        // its FINISH record.
        player.pause().stop().destroy();
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // what is drawn, in pixels
    public void canvasShowsReplayedPreviewedAndUndoneStrokes() throws Exception {
        // NATIVE graphics mode draws real pixels, and the 100 by 100 parser size matches the
        // bitmap in shown, so fractions map straight to pixels.
        RecordedCanvasView canvas = new RecordedCanvasView(Robolectric.setupActivity(Activity.class), null);
        List<RecordEntry> records = new RecordParser(Arrays.asList("13800000001;1700000000000;P,0.1,0.5,0.9,0.5",
                "13800000001;1700000000001;P,0.1,0.2,0.9,0.2", "13800000001;1700000000002;E,0.1,0.5,0.9,0.5"), 100, 100).parseRecords();
        // With a 100-pixel canvas, the first stroke runs along row 50 (0.5 × 100) and the second
        // along row 20 (0.2 × 100), both from x 10 to x 90.
        canvas.addStrokeWithColor(records.get(0).getPoints(), "13800000001", "black");
        canvas.addStrokeWithColor(records.get(1).getPoints(), "13800000001", "black");
        canvas.undoLast();
        // After the undo, only the first stroke remains: the pixel at (50, 50) is black and the
        // pixel at (50, 20) is empty.
        assertEquals(Arrays.asList(Color.BLACK, Color.TRANSPARENT), Arrays.asList(shown(canvas, 50, 50), shown(canvas, 50, 20)));
        canvas.replayStroke(records.get(1));
        assertEquals(Color.BLACK, shown(canvas, 50, 20));
        // Previewing the eraser path along row 50 must clear the pixel at (50, 50), which the
        // first stroke had drawn.
        canvas.previewPath(records.get(2).getEraserPoints());
        assertEquals(Color.TRANSPARENT, shown(canvas, 50, 50));
    }

    private static int shown(View view, int x, int y) {
        // A fresh ARGB bitmap starts with every pixel at 0, which is Color.TRANSPARENT, so
        // anything that was not drawn reads as transparent.
        Bitmap screen = Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(screen));
        return screen.getPixel(x, y);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // what is drawn, in pixels
    public void zoomLayoutWaitsForItsChildAndShowsItsChanges() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        RabRecordeLayout layout = new RabRecordeLayout(activity, null);
        // The identity matrix is set, and a draw pass runs, before any child exists; this pass
        // must not fail.
        layout.applyMatrix(new Matrix());
        shown(layout, 0, 0); // a draw pass before the child is there
        View child = new View(activity);
        child.setBackgroundColor(Color.RED);
        layout.addView(child, 100, 100);
        // Exact 100 by 100 measure and layout give the child its full size, so the centre pixel
        // belongs to it.
        layout.measure(View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(100, View.MeasureSpec.EXACTLY));
        layout.layout(0, 0, 100, 100);
        assertEquals(Color.RED, shown(layout, 50, 50));
        child.setBackgroundColor(Color.BLUE);
        // The colour change must show on the very next draw, with no stale red image kept by the
        // layout.
        assertEquals(Color.BLUE, shown(layout, 50, 50));
    }

    @Test
    public void longLessonsTrackStaysOutOfTheReplayIntent() throws Exception {
        File lesson = new File(AppPaths.getLessonPath("505"));
        new File(lesson, "course").mkdirs();
        Files.write(new File(lesson, "course/2700.mp3").toPath(), new byte[1]);
        // Each stroke is "P" followed by 40 repeats of a 12-character pair, 481 characters in all,
        // so 2700 track lines come to well over a million characters.
        String stroke = "P" + ",0.123,0.456".repeat(40);
        List<String> track = new ArrayList<>();
        for (int second = 1; second <= 2700; second++) { // 45 minutes, a stroke a second
            // The seconds run from 1 to 2700, and all of them fall inside the one 2700.mp3 piece.
            track.add(second + ";{\"command\":\"P\",\"content\":\"" + stroke + "\"}");
        }
        Files.write(new File(lesson, "902.txt").toPath(), track);
        Activity list = Robolectric.setupActivity(Activity.class);
        new CourseLoader(list).load(new String[] {lesson.getPath(), "t", "505"});
        Parcel parcel = Parcel.obtain();
        // The loader starts the replay from the given activity, and the Intent it starts is
        // written to a parcel so its real size can be measured.
        shadowOf(list).getNextStartedActivity().writeToParcel(parcel, 0);
        assertTrue(parcel.dataSize() + " bytes", parcel.dataSize() < 1024 * 1024); // binder's transaction buffer
        parcel.recycle();
        // The whole track must still be reachable through CourseStorage, one entry for each of the
        // 2700 seconds, even though the Intent does not carry it.
        assertEquals(2700, CourseStorage.getTrackMap().get("course/2700.mp3").size());
    }
}
