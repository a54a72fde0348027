/*
 * Lists lesson documents by name, one row for each LessonDoc in the array given at construction.
 */
package com.pelvano.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.pelvano.libs.business.models.LessonDoc;
import com.pelvano.teacher.R;

/**
 * 课件列表适配器：每行显示课件名
 */
public class CoursewareAdapter extends BaseAdapter {

	private LessonDoc[] data;
	private LayoutInflater inflater;

	public CoursewareAdapter(Context context, LessonDoc[] data) {
		this.data = data;
		inflater = LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		// A null array gives an empty list, so getItem and getView are never asked for a position.
		return data == null ? 0 : data.length;
	}

	@Override
	public Object getItem(int position) {
		return data[position];
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			// The row is inflated against the parent without attaching, so its XML layout params
			// apply. A recycled row is only relabelled.
			convertView = inflater.inflate(R.layout.adapter_courseware, parent, false);
		}
		TextView courseware_tv = (TextView) convertView.findViewById(R.id.courseware_tv);
		courseware_tv.setText(data[position].docName);
		return convertView;
	}
}
