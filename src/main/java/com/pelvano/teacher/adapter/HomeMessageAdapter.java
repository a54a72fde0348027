/*
 * Feeds a ListView with rows built from a list of message items, each giving a string resource for
 * the label and a drawable resource for the icon. getView inflates a row or reuses one, then fills
 * it from the item at that position. A row whose position equals the selected index gets the
 * pressed colors and arrow, and every other row gets the normal ones. The selected index is set
 * from outside through setSelectItem.
 */
package com.pelvano.teacher.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.pelvano.teacher.R;
import com.pelvano.teacther.dummy.MessageListContent;

import java.util.List;

public class HomeMessageAdapter extends BaseAdapter {

	private List<MessageListContent.MessageItem> data;
	private Context context;
	private LayoutInflater inflater;
	/**
	 * Index of the highlighted row. It starts at 0, so the first row is drawn as selected until
	 * setSelectItem is called.
	 */
	private int selectItem;

	public HomeMessageAdapter(Context context,
			List<MessageListContent.MessageItem> data) {
		this.data = data;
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

	/**
	 * Only stores the index and does not refresh the adapter, so the change shows once the list's
	 * rows are redrawn.
	 */
	public void setSelectItem(int position) {
		selectItem = position;       
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder mViewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.fragment_item_home_page_message_item, null);
			mViewHolder = new ViewHolder();
			mViewHolder.rl_item = (RelativeLayout) convertView
					.findViewById(R.id.home_page_item_rl);
			mViewHolder.iv_picture = (ImageView) convertView
					.findViewById(R.id.home_page_item_iv_picture);
			mViewHolder.txt_name = (TextView) convertView
					.findViewById(R.id.home_page_item_txt_name);
			mViewHolder.iv_right = (ImageView) convertView
					.findViewById(R.id.home_page_item_iv_right);
			convertView.setTag(mViewHolder);
		} else {
			mViewHolder = (ViewHolder) convertView.getTag();
		}
		
		mViewHolder.txt_name
				.setText(this.context.getResources().getString(
						this.data.get(position).content));
		mViewHolder.iv_picture
				.setImageResource(this.data.get(position).image);
       
		// Both branches set the background, text color and arrow, so a reused row never keeps the
		// highlight of the position it showed before.
		if (selectItem == position) {
			mViewHolder.rl_item.setBackgroundColor(context.getResources()
					.getColor(R.color.home_page_item_down));
			mViewHolder.txt_name.setTextColor(context.getResources().getColor(
					R.color.home_page_item_down_txt));
			mViewHolder.iv_right
					.setImageResource(R.drawable.home_page_right_down);
		} else {
			mViewHolder.rl_item.setBackgroundColor(context.getResources()
					.getColor(R.color.home_page_item_up));
			mViewHolder.txt_name.setTextColor(context.getResources().getColor(
					R.color.home_page_item_up_txt));
			mViewHolder.iv_right
					.setImageResource(R.drawable.home_page_right_up);
		}
		return convertView;
	}

	static class ViewHolder {
		public RelativeLayout rl_item;
		public ImageView iv_picture;
		public TextView txt_name;
		public ImageView iv_right;
	}
}
