/*
 * An activity that shows a teacher's weekly timetable: a header row of eight cells (a leading cell
 * from the first day's date, then weekdays with their dates), a left column of lesson-slot times,
 * and seven day panels filled with coloured lesson blocks. onCreate binds the views and calls
 * loadSyllabus, whose success callback parses the JSON into slot times, one WeekInfo per day (each
 * with its own copy of the slots) and lessons. Each lesson is placed into its day's slot, then the
 * headers, today's highlight and the blocks are built in that order. Pull-to-refresh clears the
 * panels and reloads through the same path.
 */
package com.pelvano.teacher.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.libs.business.models.CourseTime;
import com.pelvano.libs.business.models.WeekInfo;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.rab.view.lesson.CourseModel;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SyllabusFragment extends BaseActivity {

    private LinearLayout weekNameLayout;
    private LinearLayout sectionLayout;
    private MaterialRefreshLayout refreshLayout;
    private LinearLayout weekPanel1, weekPanel2, weekPanel3, weekPanel4, weekPanel5, weekPanel6, weekPanel7;
    /**
     * Holds the seven day panels in display order; index i is drawn as weekday i + 1, so index 0
     * is the column compared against Monday.
     */
    private List<LinearLayout> weekPanels;
    private List<CourseModel> lessonSchedules;
    private List<CourseTime> courseTimes;
    private List<WeekInfo> weekInfos;

    private TextView headerText;
    /**
     * 1-based header column that matches today's weekday (1 = Monday ... 7 = Sunday); stays 0
     * until buildWeekHeader finds a match, in which case nothing is highlighted.
     */
    private int todayIndex;
    /**
     * Pixel height of one lesson slot, shared by the left time column and the lesson blocks so
     * that blocks line up with their rows.
     */
    private int sectionHeight;
    /**
     * Number of slots parsed from timeSchedule; sets how many rows buildSectionHeader draws.
     */
    private int sectionCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.syllabus_fragment);
        // Views must be bound before loading, because the asynchronous callback writes straight
        // into them.
        initViews();
        loadSyllabus();
    }

    /**
     * 初始化控件
     */
    private void initViews() {
        weekPanels = new ArrayList<>();
        weekNameLayout = (LinearLayout) findViewById(R.id.weekNames);
        sectionLayout = (LinearLayout) findViewById(R.id.sections);
        refreshLayout = (MaterialRefreshLayout) findViewById(R.id.mFreshLayout);
        weekPanel1 = (LinearLayout) findViewById(R.id.weekPanel_1);
        weekPanel2 = (LinearLayout) findViewById(R.id.weekPanel_2);
        weekPanel3 = (LinearLayout) findViewById(R.id.weekPanel_3);
        weekPanel4 = (LinearLayout) findViewById(R.id.weekPanel_4);
        weekPanel5 = (LinearLayout) findViewById(R.id.weekPanel_5);
        weekPanel6 = (LinearLayout) findViewById(R.id.weekPanel_6);
        weekPanel7 = (LinearLayout) findViewById(R.id.weekPanel_7);
        weekPanels.add(weekPanel1);
        weekPanels.add(weekPanel2);
        weekPanels.add(weekPanel3);
        weekPanels.add(weekPanel4);
        weekPanels.add(weekPanel5);
        weekPanels.add(weekPanel6);
        weekPanels.add(weekPanel7);
        // Read once here; every block's height and top margin are multiples of this value.
        sectionHeight = getResources().getDimensionPixelSize(R.dimen.sectionHeight);
    }

    /**
     * 高亮今天所在的列
     */
    private void highlightToday() {
        for (int i = 0; i < weekPanels.size(); i++) {
            // The panel at index i belongs to header column i + 1, so the check is offset by one;
            // a panel's background is set but never reset here.
            if (i + 1 == todayIndex) {
                weekPanels.get(i).setBackgroundColor(Color.parseColor("#f3feff"));
            }
        }
    }

    /**
     * 下拉刷新
     */
    private void setupRefresh() {
        // Only pull-down refresh is used; loading more at the bottom is turned off.
        refreshLayout.setLoadMore(false);
        refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {

            @Override
            public void onRefresh(final MaterialRefreshLayout materialRefreshLayout) {
                // Clears old blocks first, because loadSyllabus only adds views to the panels and
                // would otherwise stack a second copy of each lesson.
                clearWeekPanels();
                highlightToday();
                loadSyllabus();
                // The spinner is stopped after a fixed 500 ms whether or not the request has
                // returned yet.
                refreshLayout.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        refreshLayout.finishRefresh();
                    }
                }, 500);
            }
        });
    }

    /**
     * 生成头部星期几的布局
     */
    private void buildWeekHeader() {
        // Eight cells with weight 1 each, one label column plus seven days, so each cell takes one
        // eighth of the row.
        weekNameLayout.setWeightSum(8);
        AppLogger.log("SSSS", "size==" + weekInfos.size());
        if (weekInfos.size() == 0) {
            return;
        }
        weekNameLayout.removeAllViews();
        // The first day's date is split on '-'; only its first part is shown, in the leading cell
        // above the time column.
        String[] originYearInfo = weekInfos.get(0).getWeekNum().split("-");
        // Runs size() + 1 = 8 times, so weekInfos needs at least seven entries, and each weekNum
        // needs three '-' parts for the second and third to be read.
        for (int i = 0; i < weekPanels.size() + 1; i++) {
            TextView week = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            layoutParams.weight = 1;
            if (i != 0) {
                // Column i shows day i - 1; for example i = 3 gives "周三" followed by the second
                // and third parts of that day's date, and i = 7 gives "周日" because toChineseNumber
                // turns seven into "日".
                String[] msgInfo = weekInfos.get(i - 1).getWeekNum().split("-");
                week.setText("周" + toChineseNumber(i) + " " + msgInfo[1] + "-" + msgInfo[2]);
                // Column i is taken as weekday i, so this assumes dateOfWeek starts on Monday; the
                // matching column is remembered for highlightToday and drawn in red.
                if (i == getTodayWeekday()) {
                    todayIndex = i;
                    week.setTextColor(Color.parseColor("#FF0000"));
                } else {
                    week.setTextColor(Color.parseColor("#4A4A4A"));
                }
            } else {
                week.setTextColor(Color.parseColor("#4A4A4A"));
                week.setText(originYearInfo[0]);
            }
            week.setTextSize(14);
            week.setGravity(Gravity.CENTER);
            week.setBackgroundResource(R.drawable.no_course_bg);
            week.setLayoutParams(layoutParams);
            weekNameLayout.addView(week);
        }
    }

    /**
     * 生成左侧课程时间期数的布局
     */
    private void buildSectionHeader() {
        sectionLayout.removeAllViews();
        // Slot labels come from the first day's copy of the slots; every day holds the same times,
        // so any day would give the same text.
        for (int i = 1; i <= sectionCount; i++) {
            TextView tv = new TextView(this);
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    getResources().getDimensionPixelSize(R.dimen.sectionHeight));
            layoutParams.gravity = Gravity.CENTER;
            tv.setGravity(Gravity.CENTER);
            tv.setText(weekInfos.get(0).getmCourseTime().get(i - 1).getTimeCourse());
            tv.setBackgroundResource(R.drawable.no_course_bg);
            tv.setLayoutParams(layoutParams);
            tv.setTextColor(Color.parseColor("#4A4A4A"));
            tv.setTextSize(14);
            sectionLayout.addView(tv);
        }
    }

    /**
     * 获取当前的星期几，星期日返回7
     */
    public int getTodayWeekday() {
        // Calendar counts Sunday = 1 ... Saturday = 7; subtracting one gives Monday = 1 ...
        // Saturday = 6 and Sunday = 0, which is mapped to 7.
        int week = Calendar.getInstance().get(Calendar.DAY_OF_WEEK) - 1;
        return week > 0 ? week : 7;
    }

    /**
     * 获取当期的月份
     */
    public int getCurrentMonth() {
        Calendar calendar = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so one is added to return 1 to 12.
        return calendar.get(Calendar.MONTH) + 1;
    }

    private void clearWeekPanels() {
        for (int i = 0; i < weekPanels.size(); i++) {
            if (weekPanels.get(i) == null) {
                continue;
            }
            if (weekPanels.get(i).getChildCount() > 0) {
                weekPanels.get(i).removeAllViews();
            }
        }
    }

    /**
     * 添加课程
     */
    public void addLessons(LinearLayout panel, List<CourseModel> models) {
        // Draws nothing for a missing panel or an empty lesson list.
        if (panel == null || models == null || models.size() < 1) {
            return;
        }
        CourseModel preLesson = null;
        for (int i = 0; i < models.size(); i++) {
            final CourseModel lesson = models.get(i);
            //初始化课程的状态显示
            final TextView tv;
            final RelativeLayout container;
            ImageView imageView;
            // A lesson with no start slot or no length cannot be placed, so it is skipped and does
            // not become preLesson.
            if (lesson.getStart() == 0) continue;
            if (lesson.getDuration() == 0) continue;
            container = new RelativeLayout(this);
            //添加DONE标记
            imageView = new ImageView(this);
            tv = new com.pelvano.rab.view.lesson.CourseTextView(this, com.pelvano.rab.view.lesson.CourseColors.get(0), dpToPx(this, 3));
            // Block height covers its whole length; for example with sectionHeight 100 px and
            // duration 2 the block is 200 px tall.
            LinearLayout.LayoutParams layoutParams =
                    new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sectionHeight * lesson.getDuration());
            LinearLayout.LayoutParams textParams
                    = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
            //DONE标记
            RelativeLayout.LayoutParams imageViewLayoutParams = new RelativeLayout.LayoutParams(
                    LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
            imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
            imageViewLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
            // Top margins are gaps measured from the end of the previous block. With 100 px slots,
            // a lesson at start 2, duration 2 gets margin (2 - 1) * 100 = 100; a following lesson
            // at start 5 gets (5 - (2 + 2)) * 100 = 100. Lessons must arrive in ascending start
            // order without overlap, or the gap goes negative.
            if (preLesson == null) {
                //第一个的时候
                layoutParams.setMargins(0, (lesson.getStart() - 1) * sectionHeight, 0, 0);
            } else {
                //与上一节课之间的间隔
                layoutParams.setMargins(0, (lesson.getStart() - (preLesson.getStart() + preLesson.getDuration())) * sectionHeight, 0, 0);
            }
            tv.setLayoutParams(textParams);
            tv.setGravity(Gravity.CENTER);
            tv.setTextSize(14);
            tv.setTextColor(Color.parseColor("#FFFFFF"));
            tv.setMaxLines(2);
            tv.setEllipsize(TextUtils.TruncateAt.END);
            if (lesson.getSubject() != null) {
                tv.setText(lesson.getSubject() + " " + lesson.getGrade() + " " + lesson.getName());
            }
            //如果当前课程的类型值不为空的时候
            if (lesson.getRelateType() != null && !lesson.getRelateType().equals("")) {
                // Keeps the "subject grade name" text so that order and trial lessons can append
                // their tag to it.
                String temp = tv.getText() + "";
                //获取当前Done的状态
                String done = lesson.getLessonStatus();
                // A missing status counts as not done, so the done icon is shown only for "1".
                if (done == null || done.equals("")) {
                    done = "0";
                }
                // "O" (order) and "A" (trial) keep the text and append a tag, "L" (live) and "V"
                // (leave) replace it; only O, A and V show a done icon. Any other non-empty type
                // keeps the white text and gets no container background.
                switch (lesson.getRelateType()) {
                    case "O":
                        tv.setText(temp + "(订)");
                        tv.setTextColor(getResources().getColor(R.color.order_course_blue));
                        container.setBackgroundResource(R.drawable.order_course_bg);
                        if (done.equals("1")) {
                            imageView.setImageResource(R.drawable.done_blue);
                        }
                        break;
                    case "A":
                        tv.setText(temp + "(试)");
                        tv.setTextColor(getResources().getColor(R.color.audition_course_orange));
                        container.setBackgroundResource(R.drawable.audition_course_bg);
                        if (done.equals("1")) {
                            imageView.setImageResource(R.drawable.done_org);
                        }
                        break;
                    case "L":
                        tv.setText("直播课");
                        tv.setTextColor(getResources().getColor(R.color.live_course_green));
                        container.setBackgroundResource(R.drawable.live_course_bg);
                        break;
                    case "V":
                        tv.setText("请假");
                        tv.setTextColor(getResources().getColor(R.color.leave_course_purple));
                        container.setBackgroundResource(R.drawable.leave_course_bg);
                        if (done.equals("1")) {
                            imageView.setImageResource(R.drawable.done_purple);
                        }
                        break;
                }
            }
            String done = lesson.getLessonStatus();
            if (done != null && !done.equals("")) {
                //当前为done状态的时候
                if (done.equals("1")) {
                }
            }
            //添加DONE标记
            container.addView(imageView, imageViewLayoutParams);
            container.setLayoutParams(layoutParams);
            container.addView(tv);
            container.setPadding(2, 2, 2, 2);
            // The block joins the panel below the blocks added before it, which is what makes the
            // relative margins above add up.
            panel.addView(container);
            // The listener holds the final lesson of this iteration, so tapping a block shows that
            // lesson's own name.
            tv.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showToast(lesson.getName());
                }
            });
            preLesson = lesson;
        }
    }

    private void showToast(String msg) {
        // Null or empty names show no toast.
        if (!TextUtils.isEmpty(msg))
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
    }


    public static int dpToPx(Context context, float dp) {
        float density = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds to the nearest pixel; for example density 1.5 and 3
        // dp give 4.5 + 0.5 = 5.
        return (int) (density * dp + 0.5F);
    }

    /**
     * 转换为中文数字
     */
    public static String toChineseNumber(int value) {
        // Builds the Chinese reading of a non-negative int digit by digit; a minus sign would fail
        // Integer.valueOf. Unit covers ten positions, enough for every such int.
        String val = "";
        String parm = value + "";
        String[] Num = {"零", "一", "二", "三", "四", "五", "六", "七", "八", "九"};
        String[] Unit = {"", "十", "百", "千", "万", "十", "百", "千", "亿", "十"};
        // Reversing the digits makes index i the power of ten, so Unit[i] is that digit's place
        // name and r[i - 1] is the next lower digit.
        StringBuffer r = new StringBuffer(parm).reverse();
        int nowNum, nextNum = 0;
        for (int i = 0; i < r.length(); i++) {
            nowNum = Integer.valueOf(r.substring(i, i + 1));
            if (i != 0) nextNum = Integer.valueOf(r.substring(i - 1, i));
            // The ones digit is written only when nonzero, or when the number is a single digit,
            // so 0 becomes "零" while 10 ends in no ones digit.
            if (i == 0) {
                if (nowNum != 0 || r.length() == 1) val = Num[nowNum];
            } else if (i == 1 || i == 2 || i == 3 || i == 5 || i == 6 || i == 7 || i == 9) {
                // Zeros inside a group become one "零" only when the lower digit is nonzero. For
                // example 105 gives "五", then "零五", then "一百零五"; 10 gives "一十".
                if (nowNum == 0) {
                    if (nextNum != 0) val = Num[nowNum] + val;
                } else {
                    val = Num[nowNum] + Unit[i] + val;
                }
            } else if (i == 4 || i == 8) {
                // The ten-thousand and hundred-million places always add their unit, with the
                // digit in front of it when the digit is nonzero.
                val = Unit[i] + val;
                if ((nextNum != 0 && nowNum == 0) || nowNum != 0) val = Num[nowNum] + val;
            }
        }
        // Seven is mapped to "日" so that weekday 7 is labelled as Sunday in the header.
        if (val.equals("七")) {
            val = "日";
        }
        return val;
    }

    /**
     * 加载课程表
     */
    private void loadSyllabus() {
        // The day list is replaced before the request, so every load, including a refresh,
        // rebuilds the days from the response.
        weekInfos = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        // No query parameters are sent; the reply is expected as {result, data: {now,
        // timeSchedule, dateOfWeek, lessonSchedules}}.
        new ApiClient(AppConfig.baseUrl).getSyllabus(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String result) {
                AppLogger.log("SSSS", "onSuccess==" + result);
                JSONObject jsonObject = null;
                try {
                    jsonObject = new JSONObject(result);
                    // The value is not used, but a missing "result" key throws and ends parsing
                    // through the catch below.
                    jsonObject.getString("result");
                    jsonObject = jsonObject.getJSONObject("data");
                    String now = jsonObject.getString("now");
                    JSONArray timeSchedule = jsonObject.getJSONArray("timeSchedule");
                    JSONArray dateOfWeek = jsonObject.getJSONArray("dateOfWeek");
                    JSONArray lessonScheduleArray = jsonObject.getJSONArray("lessonSchedules");
                    // Each entry of timeSchedule becomes one slot; its position is the slot index
                    // that lessons refer to through scheduleId.
                    courseTimes = new ArrayList<CourseTime>();
                    //解析课节时间
                    for (int i = 0; i < timeSchedule.length(); i++) {
                        CourseTime courseTime = new CourseTime();
                        courseTime.setTimeCourse(timeSchedule.getString(i));
                        courseTimes.add(courseTime);
                    }
                    // The row count follows the server's slot list, so the time column and the
                    // slot lists have the same length.
                    sectionCount = courseTimes.size();
                    //解析这一周7天的数据
                    for (int i = 0; i < dateOfWeek.length(); i++) {
                        WeekInfo weekInfo = new WeekInfo();
                        String weekTime = dateOfWeek.getString(i);
                        weekInfo.setNowTime(now);
                        weekInfo.setWeekNum(weekTime);
                        weekInfos.add(weekInfo);
                    }
                    //将课程表时间段的列表复制到数据源中

                    for (int i = 0; i < weekInfos.size(); i++) {
                        // Each day gets its own slot objects, so placing a lesson on one day does
                        // not show it on the others; the lesson references copied here are still
                        // null at this point.
                        weekInfos.get(i).setmCourseTime(copyCourseTimes(courseTimes, null));
                    }
                    //课程对象的列表
                    lessonSchedules = new ArrayList<>();
                    //解析课程对象的列表数据
                    for (int i = 0; i < lessonScheduleArray.length(); i++) {
                        JSONObject jsonTempObj = lessonScheduleArray.getJSONObject(i);
                        CourseModel lesson = new CourseModel();
                        lesson.setDateId(jsonTempObj.getInt("dateId"));
                        lesson.setScheduleId(jsonTempObj.getInt("scheduleId"));
                        lesson.setStartTime(jsonTempObj.getInt("startTime"));
                        lesson.setEndTime(jsonTempObj.getInt("endTime"));
                        lesson.setSubject(jsonTempObj.getString("subject"));
                        lesson.setGrade(jsonTempObj.getString("grade"));
                        lesson.setName(jsonTempObj.getString("name"));
                        lesson.setRelateType(jsonTempObj.getString("relateType"));
                        lesson.setLessonId(jsonTempObj.getInt("lessonId"));
                        lesson.setScheduleIndex(jsonTempObj.getInt("scheduleId"));
                        //这节课程的状态
                        lesson.setLessonStatus(jsonTempObj.getString("lessonStatus"));
                        //添加到课程表的列表
                        lessonSchedules.add(lesson);
                    }
                    //将课程表的列表数据添加到课程时间列表中
                    for (int i = 0; i < lessonSchedules.size(); i++) {
                        // dateId is 1-based and scheduleId is used directly as a 0-based slot
                        // index; for example dateId 3 and scheduleId 2 fill the third slot of the
                        // third day.
                        int weekIndex = lessonSchedules.get(i).getDateId();
                        int timeIndex = lessonSchedules.get(i).getScheduleId();
                        // A second lesson for the same day and slot replaces the first. An
                        // out-of-range index throws IndexOutOfBoundsException, which the
                        // JSONException handler does not catch.
                        weekInfos.get(weekIndex - 1).getmCourseTime().get(timeIndex).setmCourseModel(lessonSchedules.get(i));
                    }
                } catch (JSONException e) {
                    // Any missing or mistyped key stops here, before any view is built, so the
                    // screen keeps whatever it showed before.
                    e.printStackTrace();
                    return;
                }
                // buildWeekHeader must run before highlightToday, because it is the call that sets
                // todayIndex.
                buildWeekHeader();
                buildSectionHeader();
                highlightToday();
                // Bounded by both lists, so a response with more or fewer than seven days cannot
                // index past either one.
                for (int i = 0; i < weekInfos.size() && i < weekPanels.size(); i++) {
                    List<CourseModel> dayLessons = new ArrayList<>();
                    for (CourseTime courseTime : weekInfos.get(i).getmCourseTime()) {
                        if (courseTime.getmCourseModel() != null) dayLessons.add(courseTime.getmCourseModel());
                    }
                    addLessons(weekPanels.get(i), dayLessons);
                }
                // The refresh listener is first installed after a successful load and installed
                // again after every later success.
                setupRefresh();
            }

            @Override
            public void onFailure(String errorCode, String description) {
                // Failure is only logged; after a refresh the panels stay cleared.
                AppLogger.log("SSSS", "errorEvent==" + errorCode);
            }
        });
    }

    private List<CourseTime> copyCourseTimes(List<CourseTime> mCourseTimes, List<CourseTime> destinationCourseTimes) {
        // The second argument is replaced by a new list, so the result is always a fresh list of
        // new slot objects.
        destinationCourseTimes = new ArrayList<CourseTime>();
        for (int i = 0; i < mCourseTimes.size(); i++) {
            CourseTime temp = new CourseTime();
            // The slot objects are new, but the lesson reference is shared with the source slot.
            temp.setmCourseModel(mCourseTimes.get(i).getmCourseModel());
            temp.setTimeCourse(mCourseTimes.get(i).getTimeCourse());
            destinationCourseTimes.add(temp);
        }
        return destinationCourseTimes;
    }
}
