/*
 * Shows three order lists (waiting, in progress, done) as pages of a ViewPager under a tab bar,
 * with back and create-order buttons. The field currentTab ties everything together: tab clicks
 * set it and then move the pager, while the adapter's finishUpdate copies the pager's page back
 * into it after a swipe. Both paths repaint the tab bar through updateTabs. Both also call
 * onActivityResult(0, 0, null) on the newly shown page fragment. The starting tab is read from the
 * "sp_order_back" preference and the preference is then reset to 0, so a stored tab is used only
 * once.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.pelvano.comp.dialog.SubmitOrderDialog;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.libs.ucpaas.storage.PreferenceStore;
import com.pelvano.libs.ucpaas.common.CommonHelper;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.fragment.orderListTag.OrderListDoingFragment;
import com.pelvano.teacher.fragment.orderListTag.OrderListDoneFragment;
import com.pelvano.teacher.fragment.orderListTag.OrderListWaitFragment;

import java.util.ArrayList;
import java.util.List;

@SuppressLint("NewApi")
public class HomeOrderListFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Both are set in onCreate; isShowing goes back to false in onDestroyView, not in onDestroy.
	 */
	public static Fragment instance;
	public static boolean isShowing = false;
	private final String tag = getClass().getSimpleName();
	/**
	 * Set only by the one-argument constructor, so it stays null after the no-argument one. It is
	 * passed to all three page fragments.
	 */
	private TeacherMainActivity.PageSwitcher mainCallback;
	public ViewPager viewPager;

	/**
	 * Indices 0, 1 and 2 are the waiting, in-progress and done pages; the adapter and the click
	 * handlers index this list directly.
	 */
	List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Index of the highlighted tab, expected to be 0 to 2.
	 */
	int currentTab = 0;
	public static final int REQUEST_CREATE_ORDER = 1010;
	public static String ORDER_ID_KEY = "order_id";
	public static String ORDER_STATUS_KEY = "order_status";

	public HomeOrderListFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public HomeOrderListFragment(TeacherMainActivity.PageSwitcher mainCallback) {
		super();
		this.mainCallback = mainCallback;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		instance = this;
		isShowing = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_item_order_main, container, false);
		initViews(view);
		initViewPager(view);
		return view;
	}

	private void initViewPager(View view) {

		viewPager = (ViewPager) view.findViewById(R.id.viewpager);
		// Clearing first keeps the list at three entries when the view is created again, since the
		// field outlives the view.
		fragments.clear();
		fragments.add(new OrderListWaitFragment(mainCallback));
		fragments.add(new OrderListDoingFragment(mainCallback));
		fragments.add(new OrderListDoneFragment(mainCallback));
		// open the tab that was stored before leaving, then reset it
		currentTab = PreferenceStore.getInstance(AppConfig.context, null).getInt("sp_order_back", 0);

		// With three pages, a limit of 2 keeps every page alive whichever page is current.
		viewPager.setOffscreenPageLimit(2);
		// The adapter uses the activity's fragment manager, not this fragment's child manager.
		OrderPagerAdapter adapter = new OrderPagerAdapter(getActivity().getSupportFragmentManager());
		viewPager.setAdapter(adapter);
		// currentTab already equals the target page here, so finishUpdate finds no mismatch and
		// does not notify the page on this first display.
		viewPager.setCurrentItem(currentTab, true);
		// Resetting to 0 means the next time the view is built it opens on the waiting tab unless
		// a new value is stored.
		PreferenceStore.getInstance(AppConfig.context, null).putInt("sp_order_back", 0);
	}

	ImageView btnBack, btnCreate, blankView;
	TextView tvTabWait, tvTabDoing, tvTabDone;
	LinearLayout wrapTabWait, wrapTabDoing, wrapTabDone;
	View viewWait, viewDoing, viewDone;

	/**
	 * Finds the tab bar views and buttons; the back button, the create button and the three tab
	 * wrappers all report to onClick.
	 */
	private void initViews(View view) {
		btnBack = (ImageView) view.findViewById(R.id.btn_back);

		btnCreate=(ImageView) view.findViewById(R.id.btn_create);

		commonHelper = CommonHelper.getInstance();

		tvTabWait = (TextView) view.findViewById(R.id.tv_tab_wait);
		tvTabDoing = (TextView) view.findViewById(R.id.tv_tab_doing);
		tvTabDone = (TextView) view.findViewById(R.id.tv_tab_done);

		blankView = (ImageView) view.findViewById(R.id.iv_blank);

		wrapTabWait = (LinearLayout) view.findViewById(R.id.wrap_tab_wait);
		wrapTabDoing = (LinearLayout) view.findViewById(R.id.wrap_tab_doing);
		wrapTabDone = (LinearLayout) view.findViewById(R.id.wrap_tab_done);

		viewWait = view.findViewById(R.id.view_wait);
		viewDoing = view.findViewById(R.id.view_doing);
		viewDone = view.findViewById(R.id.view_done);

		btnBack.setOnClickListener(this);
		wrapTabDone.setOnClickListener(this);
		wrapTabDoing.setOnClickListener(this);
		wrapTabWait.setOnClickListener(this);

		btnCreate.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLogger.d("wOrder", "onResume");
		// Repaints the tab bar from currentTab each time the fragment resumes.
		updateTabs();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only the create-order request is handled: the pager moves to the in-progress page and
		// the same result is forwarded to that page's fragment.
		if (requestCode==REQUEST_CREATE_ORDER) {
			viewPager.setCurrentItem(1, true);
			fragments.get(1).onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				if (mainCallback != null) {
					mainCallback.switchPage(TeacherMainActivity.PAGE_HOME);
				}
				break;
			case R.id.btn_create:
				// The dialog activity is started from the host activity, so its result is
				// delivered to the activity's onActivityResult first.
				Intent intent=new Intent(getActivity(), SubmitOrderDialog.class);
				intent.putExtra("lessonId", "0");
				getActivity().startActivityForResult(intent, REQUEST_CREATE_ORDER);
				break;
			case R.id.wrap_tab_wait:
				// Clicking the tab that is already active does nothing. currentTab is set before
				// setCurrentItem, so when the pager later calls finishUpdate, the page and tab
				// already match and the page is not notified a second time.
				if (currentTab != 0) {
					currentTab = 0;
					updateTabs();
					// A zero request code, zero result and null intent are passed to the page
					// fragment as a plain signal that its tab was opened.
					fragments.get(0).onActivityResult(0, 0, null);
					viewPager.setCurrentItem(0, true);
				}

				break;
			case R.id.wrap_tab_doing:
				if (currentTab != 1) {
					currentTab = 1;
					updateTabs();
					fragments.get(1).onActivityResult(0, 0, null);
					viewPager.setCurrentItem(1, true);
				}
				break;
			case R.id.wrap_tab_done:
				if (currentTab != 2) {
					currentTab = 2;
					updateTabs();
					fragments.get(2).onActivityResult(0, 0, null);
					viewPager.setCurrentItem(2, true);
				}
				break;
		}
	}

	/**
	 * Every tab is reset to the normal colour with its underline hidden, then only the tab
	 * matching currentTab is highlighted; a value outside 0 to 2 leaves no tab highlighted.
	 */
	private void updateTabs() {
		tvTabWait.setTextColor(getResources().getColor(R.color.order_topbar));
		tvTabDoing.setTextColor(getResources().getColor(R.color.order_topbar));
		tvTabDone.setTextColor(getResources().getColor(R.color.order_topbar));

		viewWait.setVisibility(View.GONE);
		viewDone.setVisibility(View.GONE);
		viewDoing.setVisibility(View.GONE);

		if (currentTab == 0) {
			tvTabWait.setTextColor(getResources().getColor(R.color.order_topbar_selected));
			viewWait.setVisibility(View.VISIBLE);
		}
		if (currentTab == 1) {
			tvTabDoing.setTextColor(getResources().getColor(R.color.order_topbar_selected));
			viewDoing.setVisibility(View.VISIBLE);
		}
		if (currentTab == 2) {
			tvTabDone.setTextColor(getResources().getColor(R.color.order_topbar_selected));
			viewDone.setVisibility(View.VISIBLE);
		}

	}

	/**
	 * Serves the shared fragments list and keeps currentTab in step with the pager.
	 */
	class OrderPagerAdapter extends FragmentStatePagerAdapter {

		public OrderPagerAdapter(FragmentManager fm) {
			super(fm);
		}

		@Override
		public Fragment getItem(int position) {
			// Returns the instances built in initViewPager instead of creating new ones.
			return fragments.get(position);
		}

		@Override
		public int getCount() {
			return fragments.size();
		}

		@Override
		public void finishUpdate(ViewGroup container) {
			// Runs after the pager finishes a page change. For example, a swipe from page 0 to
			// page 1 gives current item 1 and currentTab 0, so currentTab becomes 1, the tabs
			// repaint and page 1 is notified.
			super.finishUpdate(container);
			// keep the tab bar in step with the page shown after a swipe
			if (viewPager.getCurrentItem() != currentTab) {
				currentTab = viewPager.getCurrentItem();
				updateTabs();
				fragments.get(currentTab).onActivityResult(0, 0, null);
			}
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		AppLogger.d("order", "onDestroyView");
		// Cleared when the view is torn down, while the static instance keeps pointing at this
		// fragment.
		isShowing = false;
		super.onDestroyView();
	}

}
