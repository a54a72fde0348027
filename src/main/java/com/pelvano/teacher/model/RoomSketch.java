/*
 * Keeps three parallel lists of teacher sketchpads, student sketchpads and background images,
 * where index i in each list comes from the same item view. addView fills all three lists from one
 * item view, and deleteView removes the same index from all three.
 */
package com.pelvano.teacher.model;

import android.view.View;
import android.widget.ImageView;

import com.pelvano.teacher.R;
import com.pelvano.teacher.view.SketchpadView;

import java.util.ArrayList;
import java.util.List;

public class RoomSketch {

	public List<SketchpadView> Room_skpv_teacher = new ArrayList<SketchpadView>();
	public List<SketchpadView> Room_skpv_student = new ArrayList<SketchpadView>();
	public List<ImageView> Room_skpv_iv_bg = new ArrayList<ImageView>();

	public void addView(View view) {

		SketchpadView skpv_teacher = (SketchpadView) view
				.findViewById(R.id.testblack_room_item_skpv_teacher);
		SketchpadView skpv_student = (SketchpadView) view
				.findViewById(R.id.testblack_room_item_skpv_student);
		ImageView skpv_iv_bg = (ImageView) view
				.findViewById(R.id.testblack_room_item_iv_bg);
		Room_skpv_teacher.add(skpv_teacher);
		Room_skpv_student.add(skpv_student);
		Room_skpv_iv_bg.add(skpv_iv_bg);
	}

	/**
	 * Appends only to the teacher list and leaves the other two lists unchanged.
	 */
	public void addTeacherView(SketchpadView view) {

		Room_skpv_teacher.add(view);
	}

	public void addStudentView(SketchpadView view) {

		Room_skpv_student.add(view);
	}

	/**
	 * Removing an index shifts later entries down by one in each list, and a position out of any
	 * list's range throws IndexOutOfBoundsException.
	 */
	public void deleteView(int position) {
		Room_skpv_teacher.remove(position);
		Room_skpv_student.remove(position);
		Room_skpv_iv_bg.remove(position);
	}

}
