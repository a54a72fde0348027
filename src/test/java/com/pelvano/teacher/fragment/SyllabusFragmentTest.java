/*
 * Robolectric tests of SyllabusFragment, an Activity that lays out a week's timetable: a header
 * row of dates, a column of time slots and seven day panels holding lesson tiles. Tests that need
 * real data start the activity against the backend from LaterScreens, wait for the header to fill,
 * then compare the layout with the JSON the same endpoint returns when posted directly. Other
 * tests call addLessons on a bare LinearLayout to check tile placement. There a tile's top margin
 * covers the empty slots since the previous tile and its height covers its own slots, both in
 * multiples of the sectionHeight dimension. Pull-to-refresh is simulated by dispatching a downward
 * drag to the MaterialRefreshLayout.
 */
package com.pelvano.teacher.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cjj.MaterialRefreshLayout;
import com.pelvano.LaterScreens;
import com.pelvano.rab.view.lesson.CourseModel;
import com.pelvano.teacher.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.stream.IntStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import standin.BackendServer;

/** SyllabusFragment (an Activity): the week's timetable from the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SyllabusFragmentTest {

    /**
     * Background colour expected on today's panel. background() returns 0 for anything else, and
     * this value has a full alpha byte, so other panels never match it.
     */
    private static final int TODAY_BG = Color.parseColor("#f3feff");
    /**
     * One server for the whole class, started and stopped by the class-level hooks.
     */
    private static BackendServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = LaterScreens.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    private static SyllabusFragment startLoaded() {
        final SyllabusFragment activity = Robolectric.buildActivity(SyllabusFragment.class).setup().get();
        // The header row gets children only once the timetable answer has been applied, so a
        // non-empty header is the loaded signal.
        LaterScreens.waitFor("the timetable", () ->
                ((LinearLayout) activity.findViewById(R.id.weekNames)).getChildCount() > 0);
        return activity;
    }

    private static LinearLayout panel(SyllabusFragment activity, int day) {
        int[] ids = {R.id.weekPanel_1, R.id.weekPanel_2, R.id.weekPanel_3, R.id.weekPanel_4, R.id.weekPanel_5,
                R.id.weekPanel_6, R.id.weekPanel_7};
        // day runs from 1 for Monday to 7 for Sunday, matching today(); any other value indexes
        // outside the array.
        return (LinearLayout) activity.findViewById(ids[day - 1]);
    }

    private static int today() {
        // Calendar numbers Sunday 1 to Saturday 7, so subtracting one gives Monday 1 to Saturday 6
        // and Sunday 0. Example: Sunday gives 1 - 1 = 0, which the next line returns as 7.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return week > 0 ? week : 7;
    }

    private static int background(View v) {
        // A background that is missing or not a plain ColorDrawable counts as 0.
        return v.getBackground() instanceof ColorDrawable ? ((ColorDrawable) v.getBackground()).getColor() : 0;
    }

    @Test
    public void showsTheWeekTheSlotsTodayAndEachLessonInItsSlot() throws Exception {
        // The timetable is posted for directly with an empty body, so the expected values follow
        // the server data rather than fixed numbers.
        JSONObject data = new JSONObject(LaterScreens.post("/lesson/getSyllabus", "")).getJSONObject("data");
        SyllabusFragment activity = startLoaded();
        int sectionHeight = activity.getResources().getDimensionPixelSize(R.dimen.sectionHeight);

        LinearLayout weekNames = (LinearLayout) activity.findViewById(R.id.weekNames);
        // One corner cell plus one cell per day. The corner is expected to show the first four
        // characters of the first date.
        assertEquals(8, weekNames.getChildCount());
        JSONArray days = data.getJSONArray("dateOfWeek");
        assertEquals(days.getString(0).substring(0, 4), ((TextView) weekNames.getChildAt(0)).getText().toString());
        for (int d = 1; d <= 7; d++) {
            // Dates are split on '-'; the header is expected to show parts 1 and 2 after the
            // weekday name.
            String[] date = days.getString(d - 1).split("-");
            TextView name = (TextView) weekNames.getChildAt(d);
            assertEquals("周" + SyllabusFragment.toChineseNumber(d) + " " + date[1] + "-" + date[2], name.getText().toString());
            // Today's header text is red and the others use the fixed grey; only today's panel
            // gets TODAY_BG.
            assertEquals(d == today() ? Color.RED : Color.parseColor("#4A4A4A"), name.getCurrentTextColor());
            assertEquals(d == today(), background(panel(activity, d)) == TODAY_BG);
        }

        JSONArray slots = data.getJSONArray("timeSchedule");
        LinearLayout sections = (LinearLayout) activity.findViewById(R.id.sections);
        // One slot view per timeSchedule entry, in the same order and with the same text.
        assertEquals(slots.length(), sections.getChildCount());
        for (int i = 0; i < slots.length(); i++) {
            assertEquals(slots.getString(i), ((TextView) sections.getChildAt(i)).getText().toString());
        }

        JSONArray lessons = data.getJSONArray("lessonSchedules");
        assertTrue(lessons.length() > 0);
        for (int d = 1; d <= 7; d++) {
            List<JSONObject> ofDay = new ArrayList<>();
            for (int i = 0; i < lessons.length(); i++) {
                if (lessons.getJSONObject(i).getInt("dateId") == d) {
                    ofDay.add(lessons.getJSONObject(i));
                }
            }
            // Tiles are expected in scheduleId order; optInt gives 0 for a missing key, so such
            // lessons sort first.
            ofDay.sort((a, b) -> Integer.compare(a.optInt("scheduleId"), b.optInt("scheduleId")));
            LinearLayout panel = panel(activity, d);
            assertEquals("lessons of day " + d, ofDay.size(), panel.getChildCount());
            // top counts the slots already covered in this panel, from 0 before the first slot.
            int top = 0;
            for (int i = 0; i < ofDay.size(); i++) {
                JSONObject lesson = ofDay.get(i);
                RelativeLayout tile = (RelativeLayout) panel.getChildAt(i);
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tile.getLayoutParams();
                int start = lesson.getInt("startTime");
                // Slots are 1-based and inclusive at both ends: startTime 2 and endTime 3 give a
                // span of 2.
                int span = lesson.getInt("endTime") - start + 1;
                // The margin covers only the gap since the previous tile. Example: a tile in slots
                // 2-3 leaves top at 3, so a next tile starting at 6 gets (6 - 1 - 3) = 2 section
                // heights.
                assertEquals((start - 1 - top) * sectionHeight, params.topMargin);
                assertEquals(span * sectionHeight, params.height);
                top = start - 1 + span;
                // Child 1 of a tile is its text view. The text starts with subject, grade and name
                // and ends with one of two marks, chosen by whether relateType is A.
                String text = ((TextView) tile.getChildAt(1)).getText().toString();
                assertTrue(text, text.startsWith(lesson.getString("subject") + " " + lesson.getString("grade") + " "
                        + lesson.getString("name")));
                assertTrue(text, text.endsWith(lesson.getString("relateType").equals("A") ? "(试)" : "(订)"));
            }
        }
    }

    @Test
    public void pullingToRefreshClearsTheLessonsAndMarksTodayAgain() {
        SyllabusFragment activity = startLoaded();
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.mFreshLayout);
        // The refresh layout's first child is the content it moves while pulled; its translation
        // shows the pull took effect.
        View content = refresh.getChildAt(0);
        int lessons = 0;
        for (int d = 1; d <= 7; d++) {
            lessons += panel(activity, d).getChildCount();
        }
        assertTrue(lessons > 0);

        // Moves are scaled by density so the drag is the same in dp on any screen: ten moves of 20
        // dp, 200 dp in all.
        float density = activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 20, 0));
        for (int i = 1; i <= 10; i++) {
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, MotionEvent.ACTION_MOVE, 100, 20 + 20 * density * i, 0));
        }
        refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 120, MotionEvent.ACTION_UP, 100, 20 + 200 * density, 0));

        // Right after the drag ends the panels are expected to be empty, while today's panel keeps
        // its highlight.
        for (int d = 1; d <= 7; d++) {
            assertEquals(0, panel(activity, d).getChildCount());
            assertEquals(d == today(), background(panel(activity, d)) == TODAY_BG);
        }
        assertTrue(content.getTranslationY() > 0);
        // 600 ms of looper time lets the content settle back to no translation.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        assertEquals(0f, content.getTranslationY(), 0f);
    }

    @Test
    public void aLessonIsPlacedAtItsStartSlotAndSpansItsSlots() {
        SyllabusFragment activity = Robolectric.buildActivity(SyllabusFragment.class).setup().get();
        int sectionHeight = activity.getResources().getDimensionPixelSize(R.dimen.sectionHeight);
        LinearLayout panel = new LinearLayout(activity);
        List<CourseModel> models = new ArrayList<>();
        // Slots 2-3 with relateType A and status 1, then slot 6 alone with relateType V and status
        // 0.
        models.add(lesson(2, 3, "A", "1"));
        models.add(lesson(6, 6, "V", "0"));
        // addLessons takes any LinearLayout, so a detached one keeps this check apart from the
        // loaded timetable.
        activity.addLessons(panel, models);

        assertEquals(2, panel.getChildCount());
        LinearLayout.LayoutParams first = (LinearLayout.LayoutParams) panel.getChildAt(0).getLayoutParams();
        assertEquals(sectionHeight, first.topMargin);              // slots 2-3: one empty slot above
        assertEquals(2 * sectionHeight, first.height);
        LinearLayout.LayoutParams second = (LinearLayout.LayoutParams) panel.getChildAt(1).getLayoutParams();
        assertEquals(2 * sectionHeight, second.topMargin);         // slot 6: slots 4-5 empty after the first
        assertEquals(sectionHeight, second.height);
        // The tile for the second model is expected to show a fixed label instead of the subject
        // line.
        assertEquals("请假", ((TextView) ((RelativeLayout) panel.getChildAt(1)).getChildAt(1)).getText().toString());
    }

    @Test
    public void pullingToRefreshLoadsTheWeekAgain() {
        SyllabusFragment activity = startLoaded();
        MaterialRefreshLayout refresh = (MaterialRefreshLayout) activity.findViewById(R.id.mFreshLayout);
        int sections = ((LinearLayout) activity.findViewById(R.id.sections)).getChildCount();
        // Indexed by day 1-7; slot 0 stays 0 and adds nothing to the sum.
        int[] lessons = new int[8];
        for (int d = 1; d <= 7; d++) {
            lessons[d] = panel(activity, d).getChildCount();
        }
        assertTrue(IntStream.of(lessons).sum() > 0);

        // The same drag as in the other refresh test, built in one loop: step 0 is DOWN, step 11
        // is UP, and Math.min holds UP at the tenth step's position.
        float step = 20 * activity.getResources().getDisplayMetrics().density;
        long t = SystemClock.uptimeMillis();
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            refresh.dispatchTouchEvent(MotionEvent.obtain(t, t + 10 * i, action, 100, 20 + step * Math.min(i, 10), 0));
        }
        // The panels empty when the refresh starts, so a non-zero total means the new answer has
        // been applied.
        LaterScreens.waitFor("the week's lessons again",
                () -> IntStream.rangeClosed(1, 7).map(d -> panel(activity, d).getChildCount()).sum() > 0);
        for (int d = 1; d <= 7; d++) {
            // A reload must give each day the same tile count as before, and leave the header and
            // slot column sizes unchanged.
            assertEquals("lessons of day " + d, lessons[d], panel(activity, d).getChildCount());
        }
        assertEquals(8, ((LinearLayout) activity.findViewById(R.id.weekNames)).getChildCount());
        assertEquals(sections, ((LinearLayout) activity.findViewById(R.id.sections)).getChildCount());
    }

    @Test
    public void aLessonWithNoSlotOrNoSpanIsSkippedAndTheOthersAreStillPlaced() {
        SyllabusFragment activity = Robolectric.buildActivity(SyllabusFragment.class).setup().get();
        LinearLayout panel = new LinearLayout(activity);
        // a lesson with no span, one in slot 3, one with no slot, one in slot 5
        activity.addLessons(panel, Arrays.asList(lesson(2, 1, "O", "0"), lesson(3, 3, "A", "0"), lesson(0, 0, "O", "0"),
                lesson(5, 5, "O", "1")));

        int sectionHeight = activity.getResources().getDimensionPixelSize(R.dimen.sectionHeight);
        assertEquals(2, panel.getChildCount());
        // Dropped lessons must not move top. The slot-3 tile follows top 0, so its margin is 2
        // heights; the slot-5 tile follows top 3, so (5 - 1 - 3) = 1 height.
        assertEquals(2 * sectionHeight, ((LinearLayout.LayoutParams) panel.getChildAt(0).getLayoutParams()).topMargin);
        assertEquals(sectionHeight, ((LinearLayout.LayoutParams) panel.getChildAt(1).getLayoutParams()).topMargin);
    }

    private static CourseModel lesson(int start, int end, String relateType, String status) {
        // Only start, end, relateType and status vary; subject, grade and name are fixed so that
        // text checks know what to expect.
        CourseModel m = new CourseModel();
        m.setStartTime(start);
        m.setEndTime(end);
        m.setSubject("数学");
        m.setGrade("三年级");
        m.setName("张小明");
        m.setRelateType(relateType);
        m.setLessonStatus(status);
        return m;
    }
}
