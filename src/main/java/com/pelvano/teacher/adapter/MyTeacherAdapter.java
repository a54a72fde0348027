/*
 * Supplies a ViewPager with four pages, each a grid of teacher cards. instantiateItem inflates the
 * layout for the page position and builds a nine-entry list of TeacherInfoModel objects. It binds
 * that list to the page's GridView through a new MyGridAdapter and adds the page to the pager.
 * Each created page is kept in a map by position, so destroyItem can remove the same view later.
 * The shared fields for grid, adapter, list and teacher objects are overwritten on every
 * instantiateItem call, so they refer to whichever page was built last.
 */
package com.pelvano.teacher.adapter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.GridView;

import com.pelvano.teacher.R;
import com.pelvano.teacher.entity.TeacherInfoModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyTeacherAdapter extends PagerAdapter {

	private GridView gridView;
	private Context context;
	private MyGridAdapter adapter;
	private LayoutInflater inflater;
	/**
	 * The teacher fields are reassigned by whichever page builder runs; page 3 sets all three at
	 * once.
	 */
	private TeacherInfoModel teacherFirst;
	private TeacherInfoModel teacherSecond;
	private TeacherInfoModel teacherThird;
	private List<TeacherInfoModel> teacherInfoModels;
	/**
	 * Page views by position, filled in instantiateItem and read by destroyItem. A page built
	 * again for the same position replaces its entry.
	 */
	private Map<Integer, View> views = new HashMap<Integer, View>();

	public MyTeacherAdapter(Context context) {
		inflater = LayoutInflater.from(context);
		this.context = context;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public int getCount() {
		// Fixed at 4 to match the four cases in instantiateItem, so every position the pager asks
		// for gets a view.
		return 4;
	}

	@Override
	public void destroyItem(View container, int position, Object object) {
		((ViewPager) container).removeView(views.get(position));
	}

	@Override
	public Object instantiateItem(View container, int position) {
		View view = null;
		switch (position) {
		case 0:
			view = inflater.inflate(R.layout.my_teacher_first, null);

			// Each page gets a fresh list, so the grid adapter of an earlier page keeps its own
			// list.
			teacherInfoModels = new ArrayList<TeacherInfoModel>();
			teacherFirst = new TeacherInfoModel();

			teacherFirst.setNameCn("滑板鞋");
			teacherFirst.setImgUrl("http://img1.touxiang.cn/uploads/20120509/09-014416_603.jpg");
			teacherFirst.setState(0);

			// The same object is added nine times, so all nine cells show one teacher, and a
			// change to that object affects every cell.
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherFirst);

			// Each page layout uses the same grid id, so this lookup is the same for all four
			// pages.
			gridView = (GridView) view.findViewById(R.id.main_menu_grid_view);
			adapter = new MyGridAdapter(context, teacherInfoModels);
			gridView.setAdapter(adapter);

			// Here position is the grid cell, shadowing the page position. Only cell 0 opens a
			// Yes/No dialog, and both buttons close it with no further action.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					switch (position) {
					case 0:
						new AlertDialog.Builder(context)
								.setTitle("Question")
								.setMessage("0")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
						break;
					}
				}
			});
			break;

		case 1:
			view = inflater.inflate(R.layout.my_teacher_second, null);

			// Built like page 0, with its own teacher and state 1.
			teacherInfoModels = new ArrayList<TeacherInfoModel>();
			teacherSecond = new TeacherInfoModel();

			teacherSecond.setNameCn("小苹果");
			teacherSecond
					.setImgUrl("http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg");
			teacherSecond.setState(1);

			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherSecond);

			gridView = (GridView) view.findViewById(R.id.main_menu_grid_view);
			adapter = new MyGridAdapter(context, teacherInfoModels);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					switch (position) {
					case 0:
						new AlertDialog.Builder(context)
								.setTitle("Question")
								.setMessage("0")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
						break;
					}
				}
			});
			break;

		case 2:
			view = inflater.inflate(R.layout.my_teacher_third, null);

			// Built like page 0, with its own teacher and state 2.
			teacherInfoModels = new ArrayList<TeacherInfoModel>();
			teacherThird = new TeacherInfoModel();

			teacherThird.setNameCn("挖掘机");
			teacherThird
					.setImgUrl("http://img1.touxiang.cn/uploads/20120509/09-014416_603.jpg");
			teacherThird.setState(2);

			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherThird);

			gridView = (GridView) view.findViewById(R.id.main_menu_grid_view);
			adapter = new MyGridAdapter(context, teacherInfoModels);
			gridView.setAdapter(adapter);

			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					switch (position) {
					case 0:
						new AlertDialog.Builder(context)
								.setTitle("Question")
								.setMessage("0")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
						break;
					}
				}
			});
			break;

		case 3:
			view = inflater.inflate(R.layout.my_teacher_forth, null);

			// The last page creates all three teachers again and repeats them three times in the
			// order first, second, third, filling nine cells.
			teacherInfoModels = new ArrayList<TeacherInfoModel>();
			teacherFirst = new TeacherInfoModel();

			teacherFirst.setNameCn("滑板鞋");
			teacherFirst.setImgUrl("http://img1.touxiang.cn/uploads/20120509/09-014416_603.jpg");
			teacherFirst.setState(0);

			teacherSecond = new TeacherInfoModel();
			teacherSecond.setNameCn("小苹果");
			teacherSecond
					.setImgUrl("http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg");
			teacherSecond.setState(1);

			teacherThird = new TeacherInfoModel();
			teacherThird.setNameCn("挖掘机");
			teacherThird
					.setImgUrl("http://99touxiang.com/public/upload/nvsheng/33/16-083608_342.jpg");
			teacherThird.setState(2);

			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherThird);
			teacherInfoModels.add(teacherFirst);
			teacherInfoModels.add(teacherSecond);
			teacherInfoModels.add(teacherThird);

			gridView = (GridView) view.findViewById(R.id.main_menu_grid_view);
			adapter = new MyGridAdapter(context, teacherInfoModels);
			gridView.setAdapter(adapter);

			// Same handler as on the other pages: only cell 0 reacts.
			gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {

					switch (position) {
					case 0:
						new AlertDialog.Builder(context)
								.setTitle("Question")
								.setMessage("0")
								.setPositiveButton("Yes",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										})
								.setNegativeButton("No",
										new DialogInterface.OnClickListener() {
											@Override
											public void onClick(
													DialogInterface dialog,
													int whichButton) {
											}
										}).show();
						break;
					}
				}
			});
			break;
		}

		((ViewPager) container).addView(view);
		// Recorded so destroyItem can later remove this exact view from the pager.
		views.put(position, view);
		// The view doubles as the page key checked in isViewFromObject.
		return view;
	}

}
