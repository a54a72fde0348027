/*
 * Shows a teacher's weekly timetable as seven day columns of course blocks beside a column of
 * time-slot labels. loadSchedule can be given a date. It fetches a week from the API and parses
 * its time slots, seven dates, lessons and work times into fields. It then starts a timer that
 * posts to a handler until the top layout has a nonzero width. The handler then draws the header
 * row, the slot labels and the day panels, and installs pull-to-refresh. The previous and next
 * buttons, the calendar popup and refresh all re-enter loadSchedule.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mc.util.DateUtil;
import com.cjj.MaterialRefreshLayout;
import com.cjj.MaterialRefreshListener;
import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.libs.business.models.CourseTime;
import com.pelvano.libs.business.models.WeekInfo;
import com.pelvano.libs.business.models.WorkTime;
import com.pelvano.rab.view.course.CourseModel;
import com.pelvano.rab.view.course.CourseStyles;
import com.pelvano.rab.view.course.CourseTextView;
import com.pelvano.rab.view.course.CourseUtils;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.dialog.ScheduleInfoDialog;
import com.pelvano.teacher.popup.CalendarPopup;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles four button taps and date picks from the calendar popup; every path that changes week
 * goes through loadSchedule.
 */
public class MainScheduleFragment extends BaseFragment implements View.OnClickListener, CalendarPopup.OnDateSelectedListener {
	/**
	 * Day columns in header order: column i is labelled with toChineseNumber(i), so weekPanel7 is
	 * the Sunday column.
	 */
	private LinearLayout weekPanel1, weekPanel2, weekPanel3, weekPanel4,
			weekPanel5, weekPanel6, weekPanel7;
	/**
	 * Rebuilt on every loadSchedule call in the order panel 1 to 7; renderPanels and clearPanels
	 * index into it.
	 */
	private List<LinearLayout> weekPanels;
	/**
	 * Width of topLayout once it has been laid out; each day column gets one eighth, and the
	 * eighth share is the label column.
	 */
	private int panelWidth;
	private LinearLayout weekNamesLayout, sectionsLayout;
	private MaterialRefreshLayout refreshLayout;

	/**
	 * One entry per string in the response's "timeSchedule" array; its size becomes sectionCount.
	 */
	private List<CourseTime> courseTimes;
	private int sectionCount;
	/**
	 * One entry per date in "dateOfWeek", split on "-" into year, month and day. It is emptied at
	 * the start of every load, so the nav buttons and the calendar do nothing until a response has
	 * been parsed.
	 */
	private List<WeekInfo> weekInfos;
	private int sectionHeight;
	/**
	 * Fires the measuring poll; the handler cancels it once a width is known.
	 */
	private Timer timer;
	private List<CourseModel> courseModels;
	private List<WorkTime> workTimes;
	private RelativeLayout topLayout;
	/**
	 * Set by renderWeekHeader to the column that matches today's weekday, whatever week is shown.
	 */
	private int currentWeekIndex;
	/**
	 * Date string of the column at currentWeekIndex.
	 */
	private String currentWeekNum;
	/**
	 * Server's "now" formatted as yyyy-MM-dd; today is highlighted only when it equals a column's
	 * date.
	 */
	private String nowDate;
	/**
	 * Last non-empty date passed to loadSchedule; pull-to-refresh reloads it, and loadSchedule("")
	 * leaves it unchanged.
	 */
	private String queryDate;
	private CalendarPopup calendarPopup;
	/**
	 * Null when the default constructor is used, in which case tapping a course does nothing.
	 */
	private TeacherMainActivity.TabSwitcher tabSwitcher;
	ScheduleInfoDialog scheduleInfoDialog;
	private ImageView calendarButton;

	/**
	 * Used when the system recreates the fragment; it leaves tabSwitcher null.
	 */
	public MainScheduleFragment() {
		super();
	}

	/**
	 * Lint is silenced because the system recreates fragments through the no-argument constructor,
	 * which drops this argument.
	 */
	@SuppressLint("ValidFragment")
	public MainScheduleFragment(TeacherMainActivity.TabSwitcher tabSwitcher) {
		super();
		this.tabSwitcher = tabSwitcher;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View v = inflater.inflate(R.layout.syllabus_fragment, container, false);
		initViews(v);
		// An empty date sends no queryDate parameter, so the server chooses the week.
		loadSchedule("");
		return v;
	}

	private void initViews(View v) {
		weekNamesLayout = (LinearLayout) v.findViewById(R.id.weekNames);
		sectionsLayout = (LinearLayout) v.findViewById(R.id.sections);
		refreshLayout = (MaterialRefreshLayout) v.findViewById(R.id.mFreshLayout);
		topLayout = (RelativeLayout) v.findViewById(R.id.relative_top);
		weekPanel1 = (LinearLayout) v.findViewById(R.id.weekPanel_1);
		weekPanel2 = (LinearLayout) v.findViewById(R.id.weekPanel_2);
		weekPanel3 = (LinearLayout) v.findViewById(R.id.weekPanel_3);
		weekPanel4 = (LinearLayout) v.findViewById(R.id.weekPanel_4);
		weekPanel5 = (LinearLayout) v.findViewById(R.id.weekPanel_5);
		weekPanel6 = (LinearLayout) v.findViewById(R.id.weekPanel_6);
		weekPanel7 = (LinearLayout) v.findViewById(R.id.weekPanel_7);
		calendarButton = (ImageView) v.findViewById(R.id.btn_calender);
		calendarButton.setOnClickListener(this);
		v.findViewById(R.id.btn_calender_info).setOnClickListener(this);
		v.findViewById(R.id.btn_go_last).setOnClickListener(this);
		v.findViewById(R.id.btn_go_next).setOnClickListener(this);
		// Pixel height of one time slot; every course block's height and top margin is a multiple
		// of it.
		sectionHeight = getResources().getDimensionPixelSize(R.dimen.sectionHeight);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn_go_last:
			// The previous week is derived from the first loaded day and the next week from the
			// last; while weekInfos is empty the tap is ignored.
			if (weekInfos.size() > 0)
				loadSchedule(CourseUtils.previousWeek(weekInfos.get(0).getWeekNum()));
			break;

		case R.id.btn_go_next:
			if (weekInfos.size() > 0)
				loadSchedule(CourseUtils.nextWeek(weekInfos.get(weekInfos.size() - 1).getWeekNum()));
			break;
		case R.id.btn_calender:
			showCalendar();
			break;
		case R.id.btn_calender_info:
			showScheduleInfo();
			break;
		default:
			break;
		}

	}

	/**
	 * Measures with unspecified constraints, so it gives the view's natural width even before
	 * layout.
	 */
	public int measureWidth(View v) {
		v.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0,
				View.MeasureSpec.UNSPECIFIED));
		return v.getMeasuredWidth();
	}

	/**
	 * The no-argument Handler binds to the looper of the thread that builds the fragment, so the
	 * drawing below runs there even though the TimerTask fires on the timer's own thread.
	 */
	Handler handler = new Handler() {
		public void handleMessage(android.os.Message msg) {
			if (msg.what == 1) {
				// A width of zero means layout has not happened yet; the message is dropped and
				// the timer tries again a second later.
				if (topLayout.getWidth() != 0) {
					panelWidth = topLayout.getWidth();
					AppLogger.log("SSSS", topLayout.getWidth() + "L" + topLayout.getHeight());
					// The timer is cancelled before drawing, so each load builds the grid only
					// once.
					timer.cancel();
					// The header must be drawn first, because it sets currentWeekIndex and
					// currentWeekNum, which renderPanels reads for the highlight.
					renderWeekHeader();
					renderSectionHeader();
					renderPanels();
					setupRefresh();
				}

			}
		}
	};

	private void renderPanels() {
		for (int i = 0; i < 7; i++) {
			// Each column is one eighth of the width and exactly 22 slots tall, whatever
			// sectionCount is; for example, a width of 800 px gives 100 px columns.
			LinearLayout.LayoutParams panelParams = new LinearLayout.LayoutParams(panelWidth / 8, sectionHeight
					* 22);
			weekPanels.get(i).setLayoutParams(panelParams);
			weekPanels.get(i).setBackgroundColor(Color.WHITE);
			// currentWeekNum equals nowDate only when the server's today falls in the displayed
			// week, so other weeks are never tinted.
			if (nowDate.equals(currentWeekNum) && (i + 1) == currentWeekIndex) {
				weekPanels.get(i).setBackgroundColor(Color.parseColor("#f3feff"));
			}
			// groupByDay returns one list per day, and lists[i] feeds column i.
			List<CourseModel>[] lists = CourseUtils.groupByDay(courseModels, courseTimes.size(), workTimes);
			renderCourses(weekPanels.get(i), lists[i]);
		}
		
	}

	private void setupRefresh() {
		// Only pull-down refresh is used; load-more is turned off.
		refreshLayout.setLoadMore(false);
		refreshLayout.setMaterialRefreshListener(new MaterialRefreshListener() {
			@Override
			public void onRefresh(MaterialRefreshLayout materialRefreshLayout) {
				// The panels are cleared at once; the reload redraws them only after its own
				// measuring poll succeeds.
				clearPanels();
				loadSchedule(queryDate);
				// The spinner closes after a fixed 500 ms, independent of whether the request has
				// finished.
				refreshLayout.postDelayed(new Runnable() {
					@Override
					public void run() {
						refreshLayout.finishRefresh();
					}
				}, 500);
			}
		});
	}

	private void renderWeekHeader() {
		AppLogger.log("SSSS", "size==" + weekInfos.size());
		// Without dates the header is left as it was.
		if (weekInfos.size() == 0)
			return;
		if (weekNamesLayout != null)
			weekNamesLayout.removeAllViews();
		// With a weight sum of 8 and a weight of 1 each, the corner cell and the seven day cells
		// share the width equally.
		weekNamesLayout.setWeightSum(8);
		// date[0], the year part of the first day, becomes the text of the corner cell.
		String[] date = weekInfos.get(0).getWeekNum().split("-");
		// weekPanels.size() + 1 gives eight cells: the corner cell plus seven days.
		for (int i = 0; i < weekPanels.size() + 1; i++) {
			TextView weekName = new TextView(AppConfig.context);
			LinearLayout.LayoutParams weekNameParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
			weekNameParams.gravity = Gravity.CENTER;
			weekNameParams.weight = 1;
			if (i != 0) {
				String[] dayDate = weekInfos.get(i - 1).getWeekNum().split("-");
				// Cell i shows "周", the numeral for i, then the month and day of day i-1; for i =
				// 7, toChineseNumber returns "日".
				weekName.setText("周" + toChineseNumber(i) + " " + dayDate[1] + "-" + dayDate[2]);
				// The weekday column is recorded even for other weeks, but its text turns teal
				// only when its date is nowDate.
				if (i == currentDayOfWeek()) {
					currentWeekIndex = i;
					currentWeekNum = weekInfos.get(i - 1).getWeekNum();
					if (nowDate.equals(currentWeekNum))
						weekName.setTextColor(Color.parseColor("#288891"));
					else
						weekName.setTextColor(Color.parseColor("#4A4A4A"));
				} else {
					weekName.setTextColor(Color.parseColor("#4A4A4A"));
				}
			} else {
				weekName.setTextColor(Color.parseColor("#4A4A4A"));
				weekName.setText(date[0]);
			}
			weekName.setTextSize(14);
			weekName.setGravity(Gravity.CENTER);
			weekName.setBackgroundResource(R.drawable.no_course_bg);
			weekName.setLayoutParams(weekNameParams);
			weekNamesLayout.addView(weekName);
		}
	}

	private void renderSectionHeader() {
		if (sectionsLayout != null)
			sectionsLayout.removeAllViews();
		// One label per time slot, each one slot high, so labels line up with the course blocks.
		for (int i = 1; i <= sectionCount; i++) {
			TextView sectionName = new TextView(AppConfig.context);
			LinearLayout.LayoutParams sectionParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
					getResources().getDimensionPixelSize(R.dimen.sectionHeight));
			sectionParams.gravity = Gravity.CENTER;
			sectionName.setGravity(Gravity.CENTER);
			// Reads the first day's copy of the slot list, which holds the same strings as
			// courseTimes.
			sectionName.setText(weekInfos.get(0).getmCourseTime().get(i - 1).getTimeCourse());
			sectionName.setBackgroundResource(R.drawable.no_course_bg);
			sectionName.setLayoutParams(sectionParams);
			sectionName.setTextColor(Color.parseColor("#4A4A4A"));
			sectionName.setTextSize(14);
			sectionsLayout.addView(sectionName);
		}
	}

	public int currentDayOfWeek() {
		Calendar calendar = Calendar.getInstance();
		// DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday); subtracting 1 gives Monday = 1, and
		// Sunday's 0 is mapped to 7 to match the column numbers. For example, Wednesday gives 4 -
		// 1 = 3.
		int dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK) - 1;
		if (dayOfWeek <= 0)
			dayOfWeek = 7;
		return dayOfWeek;
	}

	public int currentMonth() {
		// Calendar.MONTH is zero-based, so 1 is added to give 1 to 12.
		return Calendar.getInstance().get(Calendar.MONTH) + 1;
	}

	private void clearPanels() {
		for (int i = 0; i < weekPanels.size(); i++) {
			// Null panels and panels that are already empty are skipped.
			if (weekPanels.get(i) != null && weekPanels.get(i).getChildCount() > 0)
				weekPanels.get(i).removeAllViews();
		}
	}

	/**
	 * The list is expected to be ordered by start section without overlaps, because each block's
	 * top margin is the gap after the block before it.
	 */
	public void renderCourses(LinearLayout weekPanel, List<CourseModel> courseModels) {
		if (weekPanel != null)
			weekPanel.removeAllViews();
		if (weekPanel == null || courseModels == null || courseModels.size() < 1) {
			return;
		}
		CourseModel preCourseModel = null;
		for (int i = 0; i < courseModels.size(); i++) {
			final CourseModel courseModel = courseModels.get(i);
			
			// Courses with start section 0 or span 0 are not drawn and do not become the previous
			// course for the margin.
			if(courseModel.getStartSection() == 0 || courseModel.getSectionSpan() == 0)continue;
			RelativeLayout rl = new RelativeLayout(getActivity());
			final ImageView unDoneIv = new ImageView(getActivity());
			final ImageView doneIv = new ImageView(getActivity());
			CourseTextView text = new CourseTextView(getActivity(), CourseStyles.of(0), 1);
			LinearLayout.LayoutParams courseParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, sectionHeight
					* courseModel.getSectionSpan());
			LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

			RelativeLayout.LayoutParams doneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			doneParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
			doneParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			
			RelativeLayout.LayoutParams undoneParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
			undoneParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
			undoneParams.addRule(RelativeLayout.ALIGN_PARENT_END, RelativeLayout.TRUE);
			// The first course is offset from the top, later ones from the end of the previous course
			if (preCourseModel == null) {
				// First block: start section 3 at 60 px gives a 120 px top margin.
				courseParams.setMargins(0, (courseModel.getStartSection() - 1) * sectionHeight, 0, 0);
			} else {
				
				int startSection = courseModel.getStartSection();
				int preStartSection = preCourseModel.getStartSection();
				int preSpan = preCourseModel.getSectionSpan();
				// Later blocks: a previous start of 2 with span 2 ends before section 4, so a
				// start of 5 gives (5 - 4) * 60 = 60 px and a start of 4 gives 0.
				courseParams.setMargins(0, (startSection - (preSpan+preStartSection)) * sectionHeight, 0, 0);
			}

			text.setLayoutParams(textParams);
			text.setGravity(Gravity.CENTER);
			text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
			text.setTextColor(Color.parseColor("#FFFFFF"));
			text.setMaxLines(2);
			text.setEllipsize(TextUtils.TruncateAt.END);
			if (courseModel.getSubject() != null) {
				text.setText(courseModel.getSubject() + " " + courseModel.getGrade() + " " + courseModel.getTeacherName());
			}
			// The triangle sits at the top end corner for courses that are not completed.
			if (!courseModel.isCompleted()) {
				unDoneIv.setImageResource(R.drawable.triangle);
			}
			final String lessonCode = courseModel.getCourseKind();
			// The kind codes A, O, V and L each set their own text, text colour and background; an
			// empty or null kind keeps the white default text with no background.
			if (lessonCode != null && !lessonCode.equals("")) {
				String courseContent = text.getText() + "";
				String lessonStatus = courseModel.getLessonStatus();
				// A missing status counts as "0", so no done mark is shown.
				if(lessonStatus == null || lessonStatus.equals("")){
					lessonStatus = "0";
				}
				switch (lessonCode) {
				case "A":
					text.setText(courseContent + "(试)");
					text.setTextColor(getResources().getColor(R.color.audition_course_orange));
					rl.setBackgroundResource(R.drawable.audition_course_bg);
					if (lessonStatus.equals("1")) {
						doneIv.setImageResource(R.drawable.done_org);
					}
					break;
				case "O":
					text.setText(courseContent + "(订)");
					text.setTextColor(getResources().getColor(R.color.order_course_blue));
					rl.setBackgroundResource(R.drawable.order_course_bg);
					if (lessonStatus.equals("1")) {
						doneIv.setImageResource(R.drawable.done_blue);
					}
					// For O, once the slot time on that day has passed, the block switches to
					// white text, the second background and a white done mark.
					if(CourseUtils.isPassed(courseTimes.get(courseModel.getSectionIndex()).getTimeCourse(),weekInfos.get(courseModel.getDayIndex()-1).getWeekNum())){
						if (lessonStatus.equals("1")) {
							doneIv.setImageResource(R.drawable.done_white);
						}
						text.setTextColor(Color.WHITE);
						rl.setBackgroundResource(R.drawable.order_course_bg2);
					}
					break;
				case "V":
					text.setText("请假");
					text.setTextColor(getResources().getColor(R.color.leave_course_purple));
					rl.setBackgroundResource(R.drawable.leave_course_bg);
					if (lessonStatus.equals("1")) {
						doneIv.setImageResource(R.drawable.done_purple);
					}
					String lessonType = courseModel.getLessonType();
					// For V, the lesson type picks the label, and an empty type falls back to V's
					// text.
					if(lessonType == null || lessonType.equals(""))lessonType = "V";
					
					AppLogger.log("SSSS", "lessonType=="+lessonType);
					
					if(lessonType.equals("O")){
						text.setText(courseContent+"(订)");
					}else if(lessonType.equals("A")){
						text.setText(courseContent+"(试)");
					}else if(lessonType.equals("V")){
						text.setText("请假");
					}else if(lessonType.equals("L")){
						text.setText("直播课");
					}
					break;
				// L falls through to default, which only breaks, so L never gets a done mark.
				case "L":
					text.setText("直播课");
					text.setTextColor(getResources().getColor(R.color.live_course_green));
					rl.setBackgroundResource(R.drawable.live_course_bg);
				default:
					break;
				}
			}

			String status = courseModel.getLessonStatus();
			if (status != null && !status.equals("") && status.equals("1")) {
			}
			// Both icons are always added, at the bottom end and the top end; an icon with no
			// image set takes no visible space.
			rl.addView(doneIv, doneParams);
			rl.addView(unDoneIv, undoneParams);
			rl.setLayoutParams(courseParams);
			rl.addView(text);
			rl.setPadding(2, 2, 2, 2);
			weekPanel.addView(rl);
			text.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View v) {
					// A tap opens the lessons tab only for a non-empty kind other than L or V, and
					// only when a tabSwitcher was supplied.
					if (tabSwitcher != null && lessonCode != null && !lessonCode.equals("")
							&& !lessonCode.equals("L") && !lessonCode.equals("V")) {
						tabSwitcher.switchTo(TeacherMainActivity.TAB_LESSONS);
					}
				}
			});
			// Only drawn courses become the reference for the next block's margin.
			preCourseModel = courseModel;
		}
	}

	// Converts a number to Chinese numerals; 7 becomes "日" for Sunday
	public static String toChineseNumber(int number) {
		String[] num = { "零", "一", "二", "三", "四", "五", "六", "七", "八", "九" };
		String[] unit = { "", "十", "百", "千", "万", "十", "百", "千", "亿", "十" };
		int digit = 0;
		int lowerDigit = 0;
		String result = "";
		// Reversing the digits makes index i the power of ten of each digit.
		StringBuffer reversed = new StringBuffer(String.valueOf(number)).reverse();
		for (int i = 0; i < reversed.length(); i++) {
			digit = Integer.valueOf(reversed.substring(i, i + 1));
			if (i != 0)
				lowerDigit = Integer.valueOf(reversed.substring(i - 1, i));
			if (i == 0) {
				// A lone 0 gives "零"; a trailing zero in a longer number adds nothing, so 10 gives
				// "一十".
				if (digit != 0 || reversed.length() == 1)
					result = num[digit];
			} else if (i == 1 || i == 2 || i == 3 || i == 5 || i == 6 || i == 7 || i == 9) {
				if (digit != 0) {
					result = num[digit] + unit[i] + result;
				} else if (lowerDigit != 0) {
					result = num[digit] + result;
				}

			} else if (i == 4 || i == 8) {
				// Positions 4 and 8 always add their unit, and the digit is prepended when it or
				// the digit below it is nonzero.
				result = unit[i] + result;
				if ((lowerDigit != 0 && digit == 0) || (digit != 0)) {
					result = num[digit] + result;
				}
			}
		}
		// Only an exact "七" is swapped, so 17 and 70 keep their "七".
		result = result.equals("七") ? "日" : result;
		return result;
	}

	@SuppressWarnings("unchecked")
	private void loadSchedule(final String queryDate) {
		// The panel list and weekInfos are rebuilt before the request, so the UI reads empty dates
		// until the response is parsed.
		weekPanels = new ArrayList<LinearLayout>();
		weekPanels.add(weekPanel1);
		weekPanels.add(weekPanel2);
		weekPanels.add(weekPanel3);
		weekPanels.add(weekPanel4);
		weekPanels.add(weekPanel5);
		weekPanels.add(weekPanel6);
		weekPanels.add(weekPanel7);
		weekInfos = new ArrayList<WeekInfo>();
		HashMap<String, String> param = new HashMap<String, String>();
		// A null or empty date sends no parameter and keeps the earlier queryDate field.
		if (queryDate != null && !queryDate.equals("")) {
			this.queryDate = queryDate;
			param.put("queryDate", queryDate);
		}
		new ApiClient(AppConfig.context).querySchedule(param, new ApiCallback<String>() {
			@SuppressWarnings("unused")
			@Override
			public void onSuccess(String jsonString) {
				AppLogger.log("SSSS", "onSuccess==" + jsonString);
				try {
					JSONObject jsonObject = new JSONObject(jsonString);
					// A result other than "success", or any JSONException, returns without
					// drawing, so the old grid stays on screen.
					if (jsonObject.getString("result").equals("success")) {
						JSONObject dataObject = jsonObject.getJSONObject("data");
						nowDate = DateUtil.formatDate(dataObject.getString("now"), "yyyy-MM-dd");
						JSONArray timeScheduleArray = dataObject.getJSONArray("timeSchedule");
						JSONArray dateArray = dataObject.getJSONArray("dateOfWeek");
						JSONArray lessonSchedulesArray = dataObject.getJSONArray("lessonSchedules");
						JSONArray workTimeArray = dataObject.getJSONArray("workTime");
						courseTimes = new ArrayList<CourseTime>();
						CourseTime courseTime;
						for (int i = 0; i < timeScheduleArray.length(); i++) {
							courseTime = new CourseTime();
							courseTime.setTimeCourse(timeScheduleArray.getString(i));
							courseTimes.add(courseTime);
						}
						// The number of label rows equals the number of slots the server sent.
						sectionCount = courseTimes.size();
						for (int i = 0; i < dateArray.length(); i++) {
							WeekInfo weekInfo = new WeekInfo();
							String weekNum = dateArray.getString(i);
							weekInfo.setNowTime(nowDate);
							weekInfo.setWeekNum(weekNum);
							weekInfos.add(weekInfo);
						}
						for (int i = 0; i < weekInfos.size(); i++) {
							// Each day gets its own copies of the slot objects, so placing a
							// course in one day's slot does not show up in the others.
							weekInfos.get(i).setmCourseTime(copyCourseTimes(courseTimes, null));
						}
						courseModels = new ArrayList<CourseModel>();
						for (int i = 0; i < lessonSchedulesArray.length(); i++) {
							JSONObject lessonScheduleObj = lessonSchedulesArray.getJSONObject(i);
							CourseModel courseModel = new CourseModel();
							courseModel.setDateId(lessonScheduleObj.getInt("dateId"));
							// dayIndex is filled from the same "scheduleId" field as scheduleId.
							courseModel.setDayIndex(lessonScheduleObj.getInt("scheduleId"));
							courseModel.setSubject(lessonScheduleObj.getString("subject"));
							courseModel.setGrade(lessonScheduleObj.getString("grade"));
							courseModel.setName(lessonScheduleObj.getString("name"));
							courseModel.setRelateType(lessonScheduleObj.getString("relateType"));
							if(lessonScheduleObj.has("lessonType"))courseModel.setLessonType(lessonScheduleObj.getString("lessonType"));
							courseModel.setLessonId(lessonScheduleObj.getInt("lessonId"));
							courseModel.setScheduleId(lessonScheduleObj.getInt("scheduleId"));
							courseModel.setLessonStatus(lessonScheduleObj.getString("lessonStatus"));
							courseModels.add(courseModel);
						}
						for(int i=0;i<courseModels.size();i++){
							int dayIndex = courseModels.get(i).getDayIndex();
							int sectionIndex = courseModels.get(i).getSectionIndex();
							// Only courses whose dayIndex is below 7 are placed into weekInfos,
							// which is indexed by dayIndex directly.
							if(dayIndex<7){
								weekInfos.get(dayIndex).getmCourseTime().get(sectionIndex).setmCourseModel(courseModels.get(i));
							}
						}
						// The dateId and scheduleId pairs are handed to groupByDay when the panels
						// are drawn.
						workTimes = new ArrayList<WorkTime>();
						for (int i = 0; i < workTimeArray.length(); i++) {
							JSONObject workObj = workTimeArray.getJSONObject(i);
							WorkTime workTime = new WorkTime();
							workTime.setDateId(workObj.getInt("dateId"));
							workTime.setScheduleId(workObj.getInt("scheduleId"));
							workTimes.add(workTime);
						}
					} else {
						return;
					}

				} catch (JSONException e) {
					Log.e("ssss", "json ex:" + e.getMessage());
					e.printStackTrace();
					return;
				}
				// Poll until the top layout has been measured, then build the schedule grid
				timer = new Timer();
				TimerTask task = new TimerTask() {
					public void run() {
						android.os.Message message = new android.os.Message();
						message.what = 1;
						handler.sendMessage(message);
					}
				};
				// The first tick comes after 10 ms and the rest every 1000 ms until the handler
				// sees a width.
				timer.schedule(task, 10, 1000);
			}

			@Override
			public void onError(String msg, String errorEvent) {
				AppLogger.log("SSSS", "errorEvent==" + msg);
			}
		});
	}

	private List<CourseTime> copyCourseTimes(List<CourseTime> srcTimes, List<CourseTime> destTimes) {
		// Each slot is a new CourseTime carrying the source's time string and the same course
		// model reference.
		List<CourseTime> times = new ArrayList<CourseTime>();
		CourseTime courseTime;
		for (int i = 0; i < srcTimes.size(); i++) {
			courseTime = new CourseTime();
			courseTime.setmCourseModel(srcTimes.get(i).getmCourseModel());
			courseTime.setTimeCourse(srcTimes.get(i).getTimeCourse());
			times.add(courseTime);
		}
		return times;
	}

	private void showScheduleInfo(){
		// The dialog is built on first use and then reused.
		if(scheduleInfoDialog == null)
		{
			scheduleInfoDialog = new ScheduleInfoDialog(getActivity());
		}
		scheduleInfoDialog.show();
	}
	
	private void showCalendar() {
		AppLogger.log("SSSS", "size==" + weekInfos.size());
		// Before the first week loads there is no year or month to open on.
		if (weekInfos.size() == 0)
			return;
		String[] date = weekInfos.get(0).getWeekNum().split("-");
		// The popup opens on the year and month of the first loaded day.
		calendarPopup = new CalendarPopup(getActivity(), Integer.parseInt(date[0]), Integer.parseInt(date[1]));
		calendarPopup.showAt(Gravity.BOTTOM, calendarButton);
		calendarPopup.setOnDateSelectedListener(this);
	}

	@Override
	public void onDateSelected(String date) {
		AppLogger.log("SSSS", "date==" + date);
		// The picked date becomes queryDate, so a later pull-to-refresh stays on that week.
		loadSchedule(date);
	}

}
