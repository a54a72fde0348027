/*
 * Shows a navigation list whose rows come from NavigationMenu.items, and passes the key of a
 * tapped row to the hosting activity, which must implement Callbacks. The checked row's position
 * is kept in activatedPosition. That position is saved to the instance-state bundle and checked
 * again after the view is recreated. The adapter is built in onCreate, so setUnreadCount needs
 * onCreate to have run first.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;

import com.pelvano.data.navigation.NavigationMenu;
import com.pelvano.teacher.R;

public class ItemListFragment extends ListFragment {
	private static final String ACTIVATED_POSITION_KEY = "activated_position";
	private NavigationAdapter adapter;

	public interface Callbacks {
		public void onItemSelected(String menuKey);
	}

	/**
	 * Do-nothing listener used while no activity is attached, so a click never goes through a null
	 * reference.
	 */
	private static Callbacks EMPTY_CALLBACKS = new Callbacks() {
		@Override
		public void onItemSelected(String id) {
		}
	};
	private Callbacks callbacks = EMPTY_CALLBACKS;
	private int activatedPosition = ListView.INVALID_POSITION;
	private int unreadCount = 0;

	public ItemListFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		adapter = new NavigationAdapter();
		setListAdapter(adapter);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		// The key is present only when a real position was saved, as onSaveInstanceState skips
		// INVALID_POSITION.
		if (savedInstanceState != null && savedInstanceState.containsKey(ACTIVATED_POSITION_KEY)) {
			setActivatedPosition(savedInstanceState.getInt(ACTIVATED_POSITION_KEY));
		}
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);

		// Fails at attach time, so a host without Callbacks is caught before any click.
		if (!(activity instanceof Callbacks)) {
			throw new IllegalStateException("Activity must implement fragment's callbacks.");
		}

		callbacks = (Callbacks) activity;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		callbacks = EMPTY_CALLBACKS;
	}

	@Override
	public void onListItemClick(ListView listView, View view, int position, long id) {
		super.onListItemClick(listView, view, position, id);
		// The position indexes NavigationMenu.items directly, the same list the adapter counts, so
		// row 2 reports the key of items.get(2).
		callbacks.onItemSelected(NavigationMenu.items.get(position).key);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		if (activatedPosition != ListView.INVALID_POSITION) {
			outState.putInt(ACTIVATED_POSITION_KEY, activatedPosition);
		}
	}

	public void setActivateOnItemClick(boolean activateOnItemClick) {
		// ListView ignores setItemChecked in CHOICE_MODE_NONE, so single-choice mode is needed for
		// an activated row to show.
		getListView().setChoiceMode(activateOnItemClick ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_NONE);
	}

	public void setActivatedPosition(int position) {
		// INVALID_POSITION names no row, so clearing unchecks the previously stored position
		// instead.
		if (position == ListView.INVALID_POSITION) {
			getListView().setItemChecked(activatedPosition, false);
		} else {
			getListView().setItemChecked(position, true);
		}
		activatedPosition = position;
	}

	public void setUnreadCount(int count) {
		unreadCount = count;
		adapter.notifyDataSetChanged();
	}

	class NavigationAdapter extends BaseAdapter {
		@Override
		public int getCount() {
			return NavigationMenu.items.size();
		}

		@Override
		public Object getItem(int position) {
			return NavigationMenu.items.get(position);
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@SuppressLint("NewApi")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			// A new row is inflated once and its holder is stored as the tag. A recycled row gets
			// its holder back from the tag without calling findViewById again.
			if (convertView == null) {
				convertView = getActivity().getLayoutInflater().inflate(R.layout.navigation_item, null);
				holder = new ViewHolder();
				convertView.setTag(holder);

				holder.icon = (ImageView) convertView.findViewById(R.id.home_page_icon_imageUrl);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// Icons are fixed by position 0 to 4. Any later position sets no icon, so a recycled
			// row keeps its earlier one.
			switch (position) {
				case 0:
					holder.icon.setBackgroundResource(R.drawable.home_page_navigation_home);
					break;
				case 1:
					holder.icon.setBackgroundResource(R.drawable.home_page_navigation_teacher);
					break;

				case 2:
					holder.icon.setBackgroundResource(R.drawable.home_page_navigation_schedule);
					break;
				case 3:
					holder.icon.setBackgroundResource(R.drawable.home_page_navigation_question);
					break;
				case 4:
					holder.icon.setBackgroundResource(R.drawable.home_page_navigation_setting);
					break;
			}
			return convertView;
		}

		class ViewHolder {
			public ImageView icon;
		}

	}

}
