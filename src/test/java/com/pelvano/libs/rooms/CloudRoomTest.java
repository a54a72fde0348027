/*
 * Drives a CloudRoom as the teacher, with a loopback ServerSocket in place of the classroom
 * server: a reader thread queues every line the room writes except heartbeats, and next() takes
 * them off that queue in order. Lines from the student are handed straight to the room's teaching
 * or handing messager, framed as the relay frames them, "sender;time;payload". The canvas is a
 * CloudBoardView laid out at 1000x500, so a normalised coordinate maps to pixels as x*1000 and
 * y*500. Strokes are read back by replaying the current page's stroke layer into RecordingLayer,
 * which ClassroomTest uses as well. Every test starts after setUp has seen the login line, and
 * tearDown ends the messager, clears the static room and closes the server.
 */
package com.pelvano.libs.rooms;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.pelvano.LaterScreens;
import com.pelvano.library.model.domain.MessageInfo;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.library.utils.ApplicationCache;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.draws.ILayer;
import com.pelvano.libs.draws.shapes.Area;
import com.pelvano.libs.draws.shapes.ImageShape;
import com.pelvano.libs.draws.shapes.Position;
import com.pelvano.libs.im.BaseIMFactory;
import com.pelvano.libs.im.BaseMessager;
import com.pelvano.libs.im.message.MessageUtils;
import com.pelvano.libs.rooms.messagers.MessageCommand;
import com.pelvano.libs.ucpaas.common.Constants;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The classroom as the teacher: lines the room writes to the classroom socket (read here from a local socket)
 * and lines it receives from the student (handed to its messagers).
 */
@RunWith(RobolectricTestRunner.class)
public class CloudRoomTest {

    /**
     * TEACHER is the room's own user and the addressee of every line fed in; STUDENT is the
     * lesson's only pupil, saved with the colour blue.
     */
    private static final String TEACHER = "13800000001";
    private static final String STUDENT = "13900000021";

    /**
     * Lines the room wrote to the socket, in the order written; the reader thread fills it and
     * next() drains it.
     */
    private final BlockingQueue<String> sent = new LinkedBlockingQueue<String>();
    private ServerSocket server;
    private CloudRoom room;
    private CloudBoardView view;

    @Before
    public void setUp() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        ApplicationCache.setAppCache(app, ClientTypeEnum.TEACHER.name());
        // Port 0 lets the system pick a free port; a backlog of 1 on the loopback address is
        // enough for the single connection the reader accepts.
        server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
        // These static constants are set before the messager starts, so that its connection
        // reaches this server.
        Constants.DSTADDRESS = "127.0.0.1";
        Constants.DSTPORT = server.getLocalPort();
        Constants.TOKEN = "tk";
        Thread reader = new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    // The reader accepts once; everything the room writes must arrive on this one
                    // connection.
                    Socket s = server.accept();
                    BufferedReader r = new BufferedReader(new InputStreamReader(s.getInputStream()));
                    // The loop ends when the stream ends or a read fails, and the thread then
                    // simply stops.
                    for (String line; (line = r.readLine()) != null;) {
                        // Heartbeats are dropped so that next() returns only the lines a test
                        // expects.
                        if (!"SYSTEM:HEARTBEAT".equals(line)) sent.add(line);
                    }
                } catch (Exception e) {
                    // socket closed
                }
            }
        });
        // A daemon thread, so a reader still blocked in accept or readLine cannot keep the JVM
        // alive.
        reader.setDaemon(true);
        reader.start();

        LessonData data = new LessonData(app);
        LessonData.ClassUserInfo teacher = user(TEACHER, "王老师", "T", null);
        teacher.password = "md5pwd";
        data.saveTeacherInfo(teacher);
        // The student's colour "blue" is the colour studentStrokeIsDrawnInTheStudentsColour
        // expects a student stroke to be drawn in.
        data.saveStudentList(new ArrayList<LessonData.ClassUserInfo>(Arrays.asList(user(STUDENT, "李雷", "A", "blue"))));

        // Lesson 4001 and the teacher's saved password end up in the login line checked below.
        room = CloudRoom.createCloudRoom(app, null, null, 4001, TEACHER, data.getTeacherInfo(), data);
        view = new CloudBoardView(app);
        // With a fixed 1000x500 layout a touch at (100,250) goes out as (0.1,0.5), and a received
        // (0.1,0.5) is drawn at (100,250).
        view.layout(0, 0, 1000, 500);
        room.setCanvas(view);
        // Starting the messager makes the room connect and log in; the lecture login must be the
        // first line, which also proves the socket path works before any test runs.
        BaseIMFactory.getInstance().getMessager().start();
        assertEquals("SYSTEM:LECTURE:" + TEACHER + ":md5pwd:4001:tk", next());
    }

    @After
    public void tearDown() throws Exception {
        // Ends the shared messager and clears the static room, so the next setUp builds a new room
        // on a new connection.
        BaseIMFactory.getInstance().getMessager().end();
        CloudRoom._room = null;
        server.close();
    }

    private static LessonData.ClassUserInfo user(String mobile, String name, String type, String color) {
        LessonData.ClassUserInfo u = new LessonData.ClassUserInfo();
        u.mobileNo = mobile;
        u.realName = name;
        u.type = type;
        u.color = color;
        u.headPicture = "";
        return u;
    }

    private String next() throws InterruptedException {
        // Waits up to five seconds because the room writes from its own thread; the placeholder
        // instead of null makes a failing assertEquals show that nothing came.
        String line = sent.poll(5, TimeUnit.SECONDS);
        return line == null ? "<nothing sent>" : line;
    }

    /** A line from the student as the relay hands it on: sender;time;payload. */
    private void fromStudent(String payload, boolean teaching) {
        // The payload follows the student's number and a time field; the message itself is
        // addressed to the teacher.
        BaseMessager.YMessage m = new BaseMessager.YMessage(TEACHER, TEACHER, STUDENT + ";1;" + payload);
        if (teaching) room.teachingMessager.onEventOccur(this, m);
        else room.handingMessager.onEventOccur(this, m);
    }

    /** Moves a finger over the board: the given number of points along a line, then lifts it. */
    private void stroke(int points) {
        // All events share the down time t and step their event time by one millisecond.
        long t = SystemClock.uptimeMillis();
        view.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        // Point i lies at (10i, 5i), which the 1000x500 board turns into (0.01i, 0.01i); with the
        // down point at the origin, a stroke of n has n points before the up event.
        for (int i = 1; i < points; i++) {
            view.onTouchEvent(MotionEvent.obtain(t, t + i, MotionEvent.ACTION_MOVE, i * 10, i * 5, 0));
        }
        view.onTouchEvent(MotionEvent.obtain(t, t + points, MotionEvent.ACTION_UP, points * 10, points * 5, 0));
    }

    /** The paths (colour and point count) the current page's stroke layer draws. */
    private List<String> strokesOnPage() {
        final List<String> paths = new ArrayList<String>();
        // Index 1 is the page's stroke layer; it is marked changed before saveChanges replays it
        // into the RecordingLayer.
        room.getCurrentBoard().getLayersData()[1].setChanged();
        room.getCurrentBoard().getLayersData()[1].saveChanges(new RecordingLayer(paths));
        return paths;
    }

    @Test
    public void reconnectLoginLineUsesTheReconnectPrefix() {
        // Only the RECONNECT prefix differs from the login line checked in setUp.
        assertEquals("SYSTEM:RECONNECT:" + TEACHER + ":md5pwd:4001:tk",
                MessageCommand.enterRoomAndReconnectMessage(true, TEACHER, "md5pwd", "4001"));
    }

    @Test
    public void studentEnteringIsAnsweredWithInt() throws Exception {
        // The enter notice comes on the handing messager without the sender;time framing, and the
        // room answers with INT, the teacher's name and the empty picture saved in setUp.
        room.handingMessager.onEventOccur(this, new BaseMessager.YMessage(TEACHER, TEACHER, "SYSTEM:LECTURE:ENTER:" + STUDENT));
        assertEquals("INT,王老师,", next());
    }

    @Test
    public void intWithoutPictureAnnouncesThePartner() {
        final List<String[]> entered = new ArrayList<String[]>();
        room.eventPartnerEntering.add(new IEventListener<String[]>() {
            @Override
            public void onEventOccur(Object sender, String[] userAndPic) {
                entered.add(userAndPic);
            }
        });
        fromStudent("INT,李雷,", false);
        // The event carries the sender's number, the name from INT and an empty picture for the
        // empty field after the last comma.
        assertArrayEquals(new String[] { STUDENT, "李雷", "" }, entered.get(0));
    }

    @Test
    public void penStrokeIsSentIn37PointSegmentsOverlappingBy2() throws Exception {
        room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
        stroke(80);
        // The first point is the origin, and the move to (10,5) becomes 0.010,0.010 on the
        // 1000x500 board.
        assertTrue(next().startsWith("P,0.000,0.000,0.010,0.010,"));
        // Eighty points split as 37, then 35 new plus 2 repeated, then 8 new plus 2 repeated, so
        // the lines hold 37, 37 and 10 points: the letter plus two fields per point.
        assertEquals(37 * 2 + 1, next().split(",").length);
        assertEquals(10 * 2 + 1, next().split(",").length);
    }

    @Test
    public void eraserStrokeIsSentAsE() throws Exception {
        room.getCanvas().setToucher(room.ERASE_SHAPE_BUILDER);
        stroke(2);
        // Only the origin and the move to (10,5) are sent; the up event at (20,10) adds no point.
        assertEquals("E,0.000,0.000,0.010,0.010", next());
    }

    @Test
    public void colourIsSentByNameOrArgbAndReadBackForTheSender() throws Exception {
        room.setLocalColor(Color.YELLOW);
        // Color.YELLOW is the ARGB int 0xFFFFFF00, which prints as -256.
        assertEquals("C,-256", next());
        fromStudent("C,-256", true);
        assertEquals(Color.YELLOW, room.getRemoteColor(STUDENT));
        // A colour name is accepted as well as an int.
        fromStudent("C,green", true);
        assertEquals(Color.GREEN, room.getRemoteColor(STUDENT));
    }

    @Test
    public void studentStrokeIsDrawnInTheStudentsColour() {
        // The local colour is black, so a blue path shows that the student's own colour from the
        // lesson data was used.
        room.setLocalColor(Color.BLACK);
        fromStudent("P,0.1,0.2,0.3,0.4", true);
        // 0.1 and 0.3 times the width 1000 give x 100 and 300; 0.2 and 0.4 times the height 500
        // give y 100 and 200.
        assertEquals(Arrays.asList("path " + Color.BLUE + " 100,100 300,200"), strokesOnPage());
    }

    @Test
    public void undoRemovesTheWholeLastStrokeAndSendsOneUPerSegment() throws Exception {
        room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
        // The 5-point stroke is one segment; the 80-point stroke after it is three.
        stroke(5);
        Thread.sleep(50); // a new stroke starts later than the last segment of the previous one
        stroke(80);
        fromStudent("P,0.1,0.2,0.3,0.4", true);
        // Discards the four P lines so that the next lines read are the undo's.
        for (int i = 0; i < 4; i++) next(); // the four P segments

        // The undo takes back all three segments of the last local stroke, one U line each, and
        // leaves the student's stroke alone.
        room.getCurrentBoard().cancelLocalLastDraw();

        assertEquals(Arrays.asList("U,0", "U,0", "U,0"), Arrays.asList(next(), next(), next()));
        // Left are the 5-point stroke and the student's stroke.
        assertEquals(2, strokesOnPage().size());
    }

    @Test
    public void studentUndoRemovesOnlyTheStudentsLastSegment() {
        room.getCanvas().setToucher(room.PATH_SHAPE_BUILDER);
        stroke(5);
        fromStudent("P,0.1,0.2,0.3,0.4", true);
        fromStudent("P,0.5,0.6,0.7,0.8", true);
        // The student's U,0 removes only its second segment; the teacher's stroke and the
        // student's first stay, in drawing order.
        fromStudent("U,0", true);
        List<String> paths = strokesOnPage();
        assertEquals(2, paths.size());
        assertTrue(paths.get(1).endsWith(" 100,100 300,200"));
    }

    @Test
    public void pagesAddedMovedAndDeletedAreSentWithZeroBasedIndexes() throws Exception {
        // Adding moves to the new page, so ADD,1 is followed by MOVE,1; removing page 0 is
        // followed by a move to the page now at index 0.
        room.addLocalBoardPage();
        room.setPreBoardPage();
        room.removeLocalBoardPage();
        assertEquals(Arrays.asList("ADD,1", "MOVE,1", "MOVE,0", "DEL,0", "MOVE,0"),
                Arrays.asList(next(), next(), next(), next(), next()));
        assertEquals(1, room.getTotalBoardSize());
    }

    @Test
    public void studentPageCommandsAreMirrored() {
        fromStudent("ADD,1", true);
        // getCurrentBoardIndex counts from 1 while the commands count from 0: ADD,1 makes the
        // second page current, shown as 2/2.
        assertEquals("2/2", room.getCurrentBoardIndex() + "/" + room.getTotalBoardSize());
        fromStudent("MOVE,0", true);
        assertEquals("1/2", room.getCurrentBoardIndex() + "/" + room.getTotalBoardSize());
        fromStudent("DEL,0", true);
        assertEquals("1/1", room.getCurrentBoardIndex() + "/" + room.getTotalBoardSize());
    }

    @Test
    public void jsonCommandCarriesCommandDomainContentAndSender() {
        // "domin" is the key exactly as the room writes it; the user block is the teacher info
        // saved in setUp, with its empty icon, its name and type T.
        assertEquals("{\"command\":\"magicface\",\"domin\":\"control\",\"content\":\"http://e/1\","
                + "\"user\":{\"usericon\":\"\",\"username\":\"王老师\",\"usertype\":\"T\"}}",
                MessageUtils.message("magicface", "http://e/1"));
    }

    @Test
    public void studentsPageRequestReachesTheRoom() {
        final List<MessageInfo> got = new ArrayList<MessageInfo>();
        room.eventProcessMessageExpression.add(new IEventListener<Object>() {
            @Override
            public void onEventOccur(Object sender, Object info) {
                got.add((MessageInfo) info);
            }
        });
        // A JSON payload in the student's line reaches the room as a MessageInfo event rather than
        // as a drawing command.
        fromStudent("{\"command\":\"gotoPageRequest\",\"domin\":\"auth\",\"content\":\"0\",\"user\":{\"username\":\"李雷\"}}", true);
        assertEquals("gotoPageRequest 0", got.get(0).getCommand() + " " + got.get(0).getContent());
    }

    @Test
    public void imageCacheKeepsACopyOfAnImageItsCallerRecycles() {
        ImageCache cache = new ImageCache(RuntimeEnvironment.getApplication().getCacheDir().getPath(), room);
        Bitmap bmp = Bitmap.createBitmap(40, 20, Bitmap.Config.ARGB_8888);
        // The cache must hold its own copy, because the bitmap handed to set is recycled on the
        // next line.
        cache.set("http://pic/1", bmp);
        bmp.recycle();
        assertEquals(40, cache.get("http://pic/1").getWidth());
    }

    @Test
    public void compressImageShrinksToFitKeepingTheRatio() {
        // Fitting 2000x1000 into 1000x1000 halves the width, and the height halves with it to keep
        // the 2:1 ratio.
        Bitmap small = ImageCache.compressImage(Bitmap.createBitmap(2000, 1000, Bitmap.Config.ARGB_8888), 1000, 1000);
        assertEquals("1000x500", small.getWidth() + "x" + small.getHeight());
    }

    // ---- issue 18 ----

    @Test
    public void shortIntWithoutPictureStillAnnouncesThePartner() {
        final List<String[]> entered = new ArrayList<String[]>();
        // "INT,name" without a trailing comma must still give an empty picture.
        room.eventPartnerEntering.add((sender, userAndPic) -> entered.add(userAndPic));
        fromStudent("INT,李雷", false);
        assertArrayEquals(new String[] { STUDENT, "李雷", "" }, entered.get(0));
    }

    @Test
    public void intFromSomeoneNotInTheLessonIsPassedOver() {
        // An INT from a number that is not in the student list comes first; the colour line after
        // it shows the room still handles the real student.
        room.teachingMessager.onEventOccur(this, new BaseMessager.YMessage(TEACHER, TEACHER, "13700000000;1;INT,路人,"));
        fromStudent("C,green", true);
        assertEquals(Color.GREEN, room.getRemoteColor(STUDENT));
    }

    @Test
    public void imageIsDrawnIntoItsAreaAwayFromTheOrigin() {
        // Layer 0 of the board view; the Robolectric shadow of its screen bitmap describes the
        // draws made on it.
        ILayer layer = room.getCanvas().getLayers()[0];
        Bitmap red = Bitmap.createBitmap(10, 10, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        layer.drawImage(red, new Area(500, 500, 200, 200));
        // On the 1000x500 board x and width stay at 500 and 200, while y 500 and height 200 halve
        // to 250 and 100.
        assertTrue(shadowOf(layer.screen()).getDescription().endsWith(" at (500,250) with height=100 and width=200"));
    }

    @Test
    public void screenCutStartingLeftOfAndAboveTheBoardIsCutAtItsEdges() {
        // The rectangle starts 20 pixels beyond the top-left corner; the expected 150x120 is the
        // part from (0,0) to (150,120) that lies on the board.
        Bitmap cut = room.getCanvas().getLayers()[0].screenshot(new Rect(-20, -20, 150, 120));
        assertEquals("150x120", cut.getWidth() + "x" + cut.getHeight());
    }

    @Test
    public void imageDownloaderTellsItsListenerOfEachBatch() throws Exception {
        room.startLesson(RuntimeEnvironment.getApplication().getCacheDir().getPath());
        // The URL is cached beforehand, so each round can finish without a real download.
        room.getImageCache().set("http://pic/2", Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888));
        ImageDownloader downloader = room.getImageDownloader();
        final BlockingQueue<ImageShape> done = new LinkedBlockingQueue<ImageShape>();
        downloader.eventDownloadFinished.add((sender, shape) -> done.add(shape));
        // Two rounds check that a downloader whose thread has ended can be filled and started
        // again.
        for (int batch = 0; batch < 2; batch++) {
            ImageShape shape = new ImageShape(room, "http://pic/2", "正在加载图片...", null);
            downloader.add(shape);
            downloader.start();
            assertSame(shape, done.poll(5, TimeUnit.SECONDS));
            // Waits until no thread has a frame from ImageDownloader or its nested classes, so the
            // next round does not start while the last thread still runs.
            LaterScreens.waitFor("the download thread to end", () -> Thread.getAllStackTraces().values().stream()
                    .noneMatch(frames -> Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith(ImageDownloader.class.getName()))));
        }
    }

    @Test
    public void jsonIsTurnedIntoTheModelClass() {
        Object info = MessageUtils.JsonToModel("{\"command\":\"magicface\",\"content\":\"http://e/1\"}", MessageInfo.class);
        assertEquals("magicface", ((MessageInfo) info).getCommand());
    }

    @Test
    public void studentServiceAnswersAPageThatIsNoNumberWithItsError() {
        Robolectric.buildService(com.pelvano.libs.roomUitl.ClassService.class).create();
        final List<String> answers = new ArrayList<String>();
        RuntimeEnvironment.getApplication().registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                answers.add(intent.getStringExtra("message"));
            }
        }, new IntentFilter("s_go_how_page"), Context.RECEIVER_NOT_EXPORTED);
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("a_go_how_page").putExtra("message", "二"));
        // Runs the main looper so that both broadcasts are delivered before the assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Arrays.asList("输入有误，请重新输入"), answers);
    }

    /** Records what a layer is asked to draw, in pixels of a 1000x500 page. */
    public static class RecordingLayer implements ILayer {
        private final List<String> paths;

        public RecordingLayer(List<String> paths) {
            this.paths = paths;
        }

        @Override
        public void drawPath(Position[] points, int color, int size) {
            StringBuilder sb = new StringBuilder("path " + color);
            // Each point is resolved against this layer, so (0.1,0.2) becomes 100,100.
            for (Position p : points) sb.append(' ').append(p.getX(this)).append(',').append(p.getY(this));
            paths.add(sb.toString());
        }

        @Override
        public void erasePath(Position[] points, int size) {
            // Erase paths are recorded by their point count only.
            paths.add("erase " + points.length);
        }

        @Override public void setSize(int w, int h) { }
        @Override public Bitmap screen() { return null; }
        @Override public Bitmap screenshot(Rect rect) { return null; }
        @Override public void clear() { }
        @Override public void drawCircle(Position[] points, int color, int size) { }
        @Override public void drawImage(Bitmap bitmap, Area source) { }
        @Override public void drawText(String txt, Position pos, int size, int color) { }
        @Override public int getWidth() { return 1000; }
        @Override public int getHeight() { return 500; }
        @Override public void destroy() { }
    }
}
