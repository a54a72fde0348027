/*
 * Lists a day's lessons in one of three row layouts, chosen by the type given at construction.
 * Taps on a row's classroom button are reported to a callback supplied by the caller. getView
 * inflates or reuses a row and fills in the id, lesson type label, student name, subject and time
 * span. It then attaches a listener holding that row's position and lesson, and MyOnClick forwards
 * the tap to GoToClassroomCallBack.ClickGoTo when a callback was given.
 */
package com.pelvano.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.libs.business.models.teacherModel.TodayLessonInfo;
import com.pelvano.teacher.R;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class TeacherTodayCourseAdapter extends BaseAdapter {

	private List<TodayLessonInfo> data;
	private Context context;
	private LayoutInflater inflater;
	private GoToClassroomCallBack<TodayLessonInfo> callBack;
	/**
	 * Layout selector with values 0, 1 or 2. It never changes after construction, so every
	 * recycled row already has the matching layout.
	 */
	private int type;
	private StringBuffer txt_type = new StringBuffer();

	public TeacherTodayCourseAdapter(Context context,
			List<TodayLessonInfo> data, GoToClassroomCallBack<TodayLessonInfo> callBack,
			int type) {
		this.callBack = callBack;
		this.data = data;
		this.type = type;
		this.context = context;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Cleared at the start of each bind so no text carries over between rows.
		txt_type.setLength(0);
		ViewHolder mViewHolder;
		if (convertView == null) {
			// 生成视图
			mViewHolder = new ViewHolder();
			if (type == 0) {
				convertView = inflater.inflate(
						R.layout.fragment_curriculum_item, null);
			} else if (1 == type) {
				convertView = inflater.inflate(
						R.layout.fragment_curriculum_item1, null);
			} else if (2 == type) {
				convertView = inflater.inflate(
						R.layout.fragment_curriculum_item2, null);
				mViewHolder.txt_page = (TextView) convertView
						.findViewById(R.id.fragment_curriculum_item_txt_page);
			}
			mViewHolder.text_id = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_id);
			mViewHolder.txt_type = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_type);
			mViewHolder.txt_time = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_time);
			mViewHolder.txt_course = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_course);
			mViewHolder.txt_teacher = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_teacher);
			mViewHolder.txt_goto_classroom = (TextView) convertView
					.findViewById(R.id.fragment_curriculum_item_txt_goto_classroom);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		TodayLessonInfo lessonInfo = data.get(position);
		//开始加装数据
		mViewHolder.text_id.setText(String.valueOf(lessonInfo.lessonId));
		// Lesson type 0 gets a two-line label, and any other value gets a one-line label.
		if (lessonInfo.getLessonType() == 0) {
			mViewHolder.txt_type.setText("试听\n预排");
		} else {
			mViewHolder.txt_type.setText("预排");
		}
		mViewHolder.txt_teacher.setText(lessonInfo.studentRealName);
		mViewHolder.txt_course.setText(lessonInfo.subjectName);
		mViewHolder.txt_time.setText(lessonInfo.timespan);
		// A new listener is set on every bind, so a recycled row reports the position and lesson
		// it shows now, not the ones it showed before.
		mViewHolder.txt_goto_classroom.setOnClickListener(new MyOnClick(
				position, lessonInfo));

		return convertView;
	}
	
	public class MyOnClick implements View.OnClickListener {
		int position;
		TodayLessonInfo curriculum;

		public MyOnClick(int position, TodayLessonInfo curriculum) {
			this.position = position;
			this.curriculum = curriculum;
		}

		@Override
		public void onClick(View v) {
			// With no callback the tap does nothing.
			if (null != callBack) {
				callBack.ClickGoTo(position, curriculum);
			}
		}
	}

	/**
	 * 截取 时间
	 */
	private String getTime(String time) {
		String s = "";
		try {
			// A string longer than 16 characters yields its characters at indexes 11 to 15. A
			// string of 11 to 16 characters is cut from index 11 to its end, which is empty at
			// exactly 11. A shorter or null string lands in the catch and returns the fixed
			// fallback.
			if (16 < time.length()) {
				s = (String) time.subSequence(11, 16);
			} else {
				s = (String) time.subSequence(11, time.length());
			}
		} catch (Exception e) {
			s = "08：00";
		}
		return s;
	}

	/**
	 * Today's date from the system clock, formatted in the default time zone.
	 */
	public static String getData_yyyy_MM_dd() {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd");
		Date curDate = new Date(System.currentTimeMillis());
		return formatter.format(curDate);
	}

	static class ViewHolder {
		public TextView text_id;
		public TextView txt_type;
		public TextView txt_teacher;
		public TextView txt_course;
		public TextView txt_time;
		public TextView txt_page;
		public TextView txt_goto_classroom;
	}

	/**
	 * Implemented by the caller and passed to the constructor; T is TodayLessonInfo in this
	 * adapter.
	 */
	public interface GoToClassroomCallBack<T> { 
		/**
		 * 进入教室回调
		 * 
		 * @param position
		 *            位置
		 * @param teacherCurriculumIndex
		 *            对象
		 */
		public void ClickGoTo(int position, T teacherCurriculumIndex);
		}
}
