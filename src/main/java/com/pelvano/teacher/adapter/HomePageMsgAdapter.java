/*
 * Shows a list of users as conversation rows with an avatar, a name, the time and text of the last
 * message, and an unread badge. getView reuses rows through a ViewHolder kept in the view's tag
 * and rebinds every field from the user at that position. The first two positions use fixed
 * bundled images, and later ones load the user's image URL through ImageManager2. starAnsy and
 * pauseAnsy toggle a flag, and starAnsy also asks the list to redraw.
 */
package com.pelvano.teacher.adapter;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.pelvano.teacher.R;
import com.pelvano.teacher.blackboard.utils.BitmapUtil;
import com.pelvano.teacher.model.User;
import com.pelvano.teacher.utils.ImageManager2;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

@SuppressLint("NewApi")
public class HomePageMsgAdapter extends BaseAdapter {
	private Activity mActivity;
	List<User> users;
	LayoutInflater mLayoutInflater;

	private SharedPreferences mSharedPreferences;
	private int viewId = 0;
	private String userName = "";

	public HomePageMsgAdapter(Activity activity, List<User> users) {
		this.mActivity = activity;
		this.mLayoutInflater = LayoutInflater.from(activity);
		this.users = users;
	}

	/**
	 * Flag toggled by starAnsy and pauseAnsy; it is true from construction.
	 */
	boolean istarAnsy = true;

	/**
	 * Besides raising the flag, notifyDataSetChanged makes the ListView call getView again for the
	 * visible rows.
	 */
	public void starAnsy() {
		istarAnsy = true;
		notifyDataSetChanged();
	}

	public void pauseAnsy() {
		istarAnsy = false;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup paramViewGroup) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			// 获取ListView对应的布局文件

			convertView = mLayoutInflater.inflate(R.layout.home_page_msg_item,
					null);
			mViewHolder = new ViewHolder();
			mViewHolder.home_page_msg_saveTime = (TextView) convertView
					.findViewById(R.id.home_page_msg_saveTime);
			mViewHolder.home_page_msg_nameCn = (TextView) convertView
					.findViewById(R.id.home_page_msg_nameCn);
			mViewHolder.home_page_msg_imageUrl = (ImageView) convertView
					.findViewById(R.id.home_page_msg_imageUrl);
			mViewHolder.home_page_msg_msgDetail = (TextView) convertView
					.findViewById(R.id.home_page_msg_msgDetail);
			mViewHolder.home_page_msg_newcommentspop_tv = (TextView) convertView
					.findViewById(R.id.home_page_msg_newcommentspop_tv);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}

		// Rows 0 and 1 always show bundled drawables, whatever the user holds. From row 2 on, the
		// avatar comes from getImgUrl, with home_page_user_icon and a 100 by 100 size passed to
		// displayImage.
		switch (position) {
		case 0:
			mViewHolder.home_page_msg_imageUrl.setImageBitmap(BitmapUtil
					.readBitmap(mActivity, R.drawable.yimi_master));
			break;
		case 1:
			mViewHolder.home_page_msg_imageUrl.setImageBitmap(BitmapUtil
					.readBitmap(mActivity, R.drawable.yimi_mail));
			break;

		default:
			ImageManager2.from(mActivity).displayImage(
					mViewHolder.home_page_msg_imageUrl,
					users.get(position).getImgUrl(),
					R.drawable.home_page_user_icon, 100, 100);
			break;
		}

		mViewHolder.home_page_msg_nameCn.setText(users.get(position).getNameCn());

		// A save time of 0 is taken as no last message. Both the time and the text are then
		// blanked, so a recycled row drops its old content. Otherwise the milliseconds are
		// formatted in the device's default time zone.
		if (users.get(position).getLastSaveTime() != 0) {
			SimpleDateFormat format = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			String curtime = format.format(new Date(users.get(position)
					.getLastSaveTime()));
			mViewHolder.home_page_msg_saveTime.setText(curtime);
			mViewHolder.home_page_msg_msgDetail.setText(users.get(position)
					.getLastMsg());
		} else {
			mViewHolder.home_page_msg_saveTime.setText("");
			mViewHolder.home_page_msg_msgDetail.setText("");
		}
		int msgNo = users.get(position).getMsgNumber();
		// Badge text: a count of 5 shows "5" and 150 shows "99+". A count of 0 or below hides the
		// badge as INVISIBLE, which keeps its space in the layout.
		if (msgNo > 0) {
			if (msgNo > 99) {
				mViewHolder.home_page_msg_newcommentspop_tv.setText("99+");
			} else {
				mViewHolder.home_page_msg_newcommentspop_tv.setText(String
						.valueOf(msgNo));
			}

			mViewHolder.home_page_msg_newcommentspop_tv
					.setVisibility(View.VISIBLE);
		} else {
			mViewHolder.home_page_msg_newcommentspop_tv.setText("");
			mViewHolder.home_page_msg_newcommentspop_tv
					.setVisibility(View.INVISIBLE);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// A null list gives 0 rows, so the list then asks for no views.
		return (users != null) ? users.size() : 0;
	}

	@Override
	public Object getItem(int position) {
		return users.get(position);
	}

	@Override
	public long getItemId(int id) {
		// The id is the user's hashCode, so it depends on how User defines hashCode.
		return users.get(id).hashCode();
	}

	static class ViewHolder {
		public TextView home_page_msg_saveTime;
		public TextView home_page_msg_nameCn;
		public ImageView home_page_msg_imageUrl;
		public TextView home_page_msg_msgDetail;
		public TextView home_page_msg_newcommentspop_tv;
	}
}
