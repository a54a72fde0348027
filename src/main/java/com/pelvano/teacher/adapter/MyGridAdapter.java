/*
 * Builds one grid cell for each TeacherInfoModel in the given list, showing its image, its Chinese
 * name and a badge for its state. getView inflates main_grid_item only when no recycled view is
 * passed in. It caches the three child views in a ViewHolder stored as the view's tag, then
 * rebinds them from the model at that position.
 */
package com.pelvano.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.teacher.R;
import com.pelvano.teacher.entity.TeacherInfoModel;
import com.pelvano.teacher.utils.ImageManager2;

import java.util.List;

public class MyGridAdapter extends BaseAdapter {
	private Context context;
	private LayoutInflater inflater;
	private List<TeacherInfoModel> teacherInfoModels;

	public MyGridAdapter(Context context,
			List<TeacherInfoModel> teacherInfoModels) {
		inflater = LayoutInflater.from(context);
		this.context = context;
		this.teacherInfoModels = teacherInfoModels;
	}

	@Override
	public int getCount() {
		return teacherInfoModels.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself rather than the model, so callers of getItem receive an
		// Integer.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater.inflate(R.layout.main_grid_item, null);
			holder.iv = (ImageView) convertView
					.findViewById(R.id.main_grid_item_iv);
			holder.tv = (TextView) convertView
					.findViewById(R.id.main_grid_item_tv);
			holder.main_grid_item_iv_stage = (ImageView) convertView
					.findViewById(R.id.main_grid_item_iv_stage);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		ImageManager2.from(this.context).displayImage(holder.iv,
				teacherInfoModels.get(position).getImgUrl(),
				R.drawable.home_page_user_icon, 100, 100);
		holder.tv.setText(teacherInfoModels.get(position).getNameCn());

		// A state other than 0, 1 or 2 leaves the badge background untouched, so a recycled cell
		// keeps the badge of the row it last showed.
		switch (teacherInfoModels.get(position).getState()) {
		case 0:
			holder.main_grid_item_iv_stage
					.setBackgroundResource(R.drawable.current_teacher);
			break;
		case 1:
			holder.main_grid_item_iv_stage
					.setBackgroundResource(R.drawable.old_teacher);
			break;
		case 2:
			holder.main_grid_item_iv_stage
					.setBackgroundResource(R.drawable.care_teacher);
			break;
		default:
			break;
		}

		return convertView;
	}

	/**
	 * Stored as each cell's tag so a recycled cell skips the findViewById lookups.
	 */
	private class ViewHolder {
		ImageView iv;
		ImageView main_grid_item_iv_stage;
		TextView tv;
	}

}
