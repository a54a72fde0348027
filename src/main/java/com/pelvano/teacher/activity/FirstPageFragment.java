/*
 * Builds the right-hand pane for whichever menu entry the fragment was created for, picking a
 * layout from the page id in its arguments and wiring that layout's controls. onCreate reads the
 * arguments, measures the free screen width and registers a receiver for messaging and
 * picker-dialog actions; onCreateView turns the page id into currentPage and inflates the matching
 * layout; onActivityCreated adds a local receiver that clears the message list highlight.
 * Main-page clicks swap fragments into item_detail_container2, the teacher page keeps a tab
 * indicator in step with a ViewPager, and the personal centre opens password change, cache
 * clearing and logout. Both receivers are unregistered in onDestroyView.
 */
package com.pelvano.teacher.activity;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.library.utils.ApplicationCacheUtil;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.adapter.HomeMessageAdapter;
import com.pelvano.teacher.adapter.HomePageMsgAdapter;
import com.pelvano.teacher.adapter.MyTeacherAdapter;
import com.pelvano.teacher.model.MsgDBHelper;
import com.pelvano.teacher.utils.DIPUtils;
import com.pelvano.teacher.utils.DataCleanManager;
import com.pelvano.teacher.utils.StringUtils;
import com.pelvano.teacher.view.ListViewForScrollView;
import com.pelvano.teacther.dummy.DummyContent;
import com.pelvano.teacther.dummy.MessageListContent;

import java.io.File;
import java.util.HashMap;

@SuppressLint("NewApi")
public class FirstPageFragment extends BaseFragment {

	/**
	 * Looked up from the PAGE_ID argument in onCreate; its id string, parsed as an int, selects
	 * the page in onCreateView, and null selects PERSONAL_CENTER.
	 */
	private DummyContent.DummyItem mItem;
	/**
	 * Static, so it is shared by all instances; reloaded from default shared preferences on each
	 * onCreate, and "" when the key is absent.
	 */
	private static String sel_clientName = "";

	/**
	 * Argument key whose string value is looked up in DummyContent.ITEM_MAP.
	 */
	public static final String PAGE_ID = "page_id";

	/**
	 * Page ids compared with the parsed item id in onCreateView; SCHEDULE inflates no view and
	 * instead triggers lesson loading in onResume.
	 */
	public static final int MAIN_PAGE = 1;
	public static final int MY_TEACHER = 2;
	public static final int SCHEDULE = 3;
	public static final int ANSWER_QUESTION = 4;
	public static final int SETTING = 5;
	public static final int PERSONAL_CENTER = 6;

	/**
	 * Filled by ViewUtils.inject, which runs only on the MAIN_PAGE branch, so these fields stay
	 * null on every other page.
	 */
	@ViewInject(R.id.home_page_rl_lessin)
	private RelativeLayout rl_lessin;
	@ViewInject(R.id.home_page_rl_yimi_messenger)
	private RelativeLayout rl_yimi_messenger;
	@ViewInject(R.id.home_page_rl_complaints_suggestion)
	private RelativeLayout rl_complaints_suggestion;
	@ViewInject(R.id.home_page_iv_right_lessin)
	private ImageView iv_right_lessin;
	@ViewInject(R.id.home_page_iv_right_yimi_messenger)
	private ImageView iv_right_yimi_messenger;
	@ViewInject(R.id.home_page_iv_right_complaints_suggestion)
	private ImageView iv_right_complaints_suggestion;
	@ViewInject(R.id.home_page_txt_lessin)
	private TextView txt_lessin;
	@ViewInject(R.id.home_page_txt_yimi_messenger)
	private TextView txt_yimi_messenger;
	@ViewInject(R.id.home_page_txt_complaints_suggestion)
	private TextView txt_complaints_suggestion;
	@ViewInject(R.id.home_page_message_listView)
	private ListView listv_message;
	/**
	 * The main page's list that the item click listener and the local receiver act on.
	 */
	private ListView listView_message;
	private MyTeacherAdapter itemAdapter;
	private ViewPager viewPagerItem;
	public HomePageMsgAdapter homePageMsgAdapter;
	HomeMessageAdapter adapter;

	private RelativeLayout.LayoutParams layoutParams;
	private FrameLayout.LayoutParams FramelayoutParams;
	/**
	 * Pixel widths: windowWidth is the screen, thisWidth what remains beside
	 * TeacherMainActivity.width, Five_width is 500dp; moveI is the last indicator left margin.
	 */
	private int thisWidth, moveI, windowWidth, Five_width;
	/**
	 * Share of thisWidth outside the Five_width strip; pager scroll pixels are multiplied by it
	 * before moving the indicator.
	 */
	private double scale;
	private TextView textView_tab;
	private Button button_item_current, button_item_old, button_item_care,
			button_item_all;
	/**
	 * Set by onWindowFocus to the pager width and the indicator width; tabMove divides by
	 * viewPagerItemW, so onWindowFocus must run before any scroll.
	 */
	private Integer viewPagerItemW = 0, textVieW = 0;

	private int beginDay;
	private int beginMonth;
	private int beginYear = -1;
	private int endDay;
	private int endMonth;
	private int endYear = -1;
	private String st_course_stateId;
	private String st_course_subjectId;
	private int gradeId = 1000;
	private int subjectId = -1;

	private final String TAG = getClass().getSimpleName();
	String fileCacheSize;
	private ProgressDialog mProgressDialog;

	private TextView txt_course_state;
	private TextView txt_course_subject;
	private TextView txt_course_search;

	public static FrameLayout detail_container2;

	private TeacherTodayCourseFragment curriculumFragment;
	private SecondPageFragment fragment;
	BroadcastReceiver mItemViewListClickReceiver;
	/**
	 * Last row position sent to the second page; -1 makes the first click always count as a new
	 * selection.
	 */
	private int select_message = -1;
	private MyAsyncHttpClient myAsyncHttpClient;
	/**
	 * Static sound id and pool, replaced whenever any instance runs onCreate.
	 */
	private static int music;
	private static SoundPool sp;
	private static MsgDBHelper msgDBHelper;
	private boolean useBegin = false;
	private boolean useENd = false;

	private int currentPage = 0;

	public static ListView listView;
	ListViewForScrollView listnosc_search;
	ListViewForScrollView listnosc_today;

	private Context context;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pool of up to 10 streams on the system stream; load works asynchronously and music keeps
		// the id it returns.
		sp = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
		music = sp.load(getActivity(), R.raw.msg, 1);
		context = getActivity();
		myAsyncHttpClient = MyAsyncHttpClient.getInstance();
		myAsyncHttpClient.init(getActivity());
		WindowManager wm = (WindowManager) getActivity().getSystemService(
				Context.WINDOW_SERVICE);

		// Example: a 1920px screen, a 400px menu and 500dp = 1000px at density 2 give thisWidth
		// 1520 and scale (1520 - 1000) / 1520 ≈ 0.342; a thisWidth below Five_width makes scale
		// negative.
		windowWidth = wm.getDefaultDisplay().getWidth();
		thisWidth = windowWidth - TeacherMainActivity.width;
		Five_width = DIPUtils.dip2px(getActivity(), 500);

		scale = (((double) thisWidth) - Five_width) / ((double) thisWidth);

		// One filter for all actions handled by firstPageBroadcastReceiver; RECEIVER_NOT_EXPORTED
		// keeps broadcasts from other apps out.
		IntentFilter firstPageIntentFilter = new IntentFilter(
				"com.yzxproject.resetList_second");
		firstPageIntentFilter.addAction("com.yzx.send_file");
		firstPageIntentFilter.addAction("com.yzx.dial.state");
		firstPageIntentFilter.addAction("com.yzxproject.end_failed");
		firstPageIntentFilter.addAction("com.yzx.callback");
		firstPageIntentFilter.addAction("com.yzx.answer");
		firstPageIntentFilter.addAction("com.yzx.call_time");
		firstPageIntentFilter.addAction("com.linkedshell.privatetutor.activity.MyDialog");

		getActivity().registerReceiver(firstPageBroadcastReceiver,
				firstPageIntentFilter, Context.RECEIVER_NOT_EXPORTED);
		msgDBHelper = MsgDBHelper.getInstance(getActivity());
		sel_clientName = PreferenceManager.getDefaultSharedPreferences(
				getActivity()).getString("sel_clientName", "");
		// Load the dummy content specified by the fragment arguments.
		if (getArguments().containsKey(PAGE_ID)) {
			// Arguments must be set before onCreate; a missing key or an id absent from ITEM_MAP
			// leaves mItem null, which later selects the personal centre.
			mItem = DummyContent.ITEM_MAP.get(getArguments().getString(PAGE_ID));
		}

	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		currentPage = 0;

		if (mItem == null) {
			currentPage = PERSONAL_CENTER;
		} else {
			// parseInt throws on a non-numeric id; an id outside 1 to 6 matches no case and leaves
			// view null.
			currentPage = Integer.parseInt(mItem.id);
		}

		View view = null;

		switch (currentPage) {
		case MAIN_PAGE:

			// Commits the today-course fragment into the detail container before the message
			// layout is inflated.
			initMainPage();

			view = inflater.inflate(
					R.layout.fragment_item_home_page_message, container, false);
			// Fills the @ViewInject fields and binds the @OnClick methods below to this view.
			ViewUtils.inject(this, view);

			listView_message = (ListView) view
					.findViewById(R.id.home_page_message_listView);
			// The adapter shows the shared MessageListContent.ITEMS; selecting -1 starts with no
			// highlighted row.
			adapter = new HomeMessageAdapter(context,
					MessageListContent.ITEMS);
			adapter.setSelectItem(-1);
			listView_message.setAdapter(adapter);

			listView_message
					.setOnItemClickListener(new AdapterView.OnItemClickListener() {
						@Override
						public void onItemClick(AdapterView<?> parent, View view,
								int position, long id) {
							adapter.setSelectItem(position);
							adapter.notifyDataSetChanged();
							Log.e(TAG, "select_message=" + select_message
									+ ";position=" + position);
							// If the second page already exists, a local broadcast carries the new
							// position as msg1 and re-clicking the same row sends nothing;
							// otherwise a new HomeSecondPageFragment receives the position as an
							// argument and goes on the back stack.
							if (HomeSecondPageFragment.isFirstCreate) {
								if (select_message != position) { // 被选中的不是之前的
									select_message = position;
									Intent intent = new Intent(
											"HomeSecondPageFragment");
									intent.putExtra("msg1", position);
									LocalBroadcastManager.getInstance(
											getActivity()).sendBroadcast(intent);
								}
							} else {
								
								select_message = position;
								Bundle arguments = new Bundle();
								arguments.putInt("msg1",select_message);
								HomeSecondPageFragment secondPage = new HomeSecondPageFragment();
								secondPage.setArguments(arguments);
								getFragmentManager().beginTransaction()
										.replace(R.id.item_detail_container2,secondPage).addToBackStack(null)
										.commit();
							}
						}
					});

			break;
		case MY_TEACHER:
			view = initSecondPage(inflater, container,
					R.layout.fragment_item_my_teacher);
			// Views and layoutParams must be set before topButtonClick, initViewPager and
			// onWindowFocus, which all read them.
			textView_tab = (TextView) view.findViewById(R.id.textView_tiao);
			layoutParams = (RelativeLayout.LayoutParams) textView_tab
					.getLayoutParams();
			button_item_current = (Button) view
					.findViewById(R.id.my_teacher_first_btn);
			button_item_old = (Button) view
					.findViewById(R.id.my_teacher_second_btn);
			button_item_care = (Button) view
					.findViewById(R.id.my_teacher_third_btn);
			button_item_all = (Button) view
					.findViewById(R.id.my_teacher_forth_btn);
			button_item_current.setTextColor(Color.BLACK);
			topButtonClick();
			initViewPager(view);
			onWindowFocus();
			break;
		case SCHEDULE:

			// No layout is inflated here, so this page returns a null view.
			break;
		case ANSWER_QUESTION:
			view = initSecondPage(inflater, container,
					R.layout.fragment_item_qa);
			initPageWidth(view);
			break;
		case SETTING:
			view = initSecondPage(inflater, container,
					R.layout.fragment_item_setting);
			initPageWidth(view);
			break;
		case PERSONAL_CENTER:
			// Highlights the sixth row, index 5, of the activity's menu list.
			TeacherMainActivity.itemListFragment.setActivatedPosition(5);
			view = initSecondPage(inflater, container,
					R.layout.fragment_item_personal_center);
			LinearLayout ll_account_setting = (LinearLayout) view
					.findViewById(R.id.personal_center_ll_account_setting);
			LinearLayout ll_change_password = (LinearLayout) view
					.findViewById(R.id.personal_center_ll_change_password);
			LinearLayout ll_clear_cache = (LinearLayout) view
					.findViewById(R.id.personal_center_ll_clear_cache);
			Button btn_exit_account = (Button) view
					.findViewById(R.id.personal_center_btn_exit_account);
			ll_account_setting.setOnClickListener(onClickListener);
			ll_change_password.setOnClickListener(onClickListener);
			ll_clear_cache.setOnClickListener(onClickListener);
			btn_exit_account.setOnClickListener(onClickListener);
			break;
		}

		// Records the chosen page in the application object for every branch, including SCHEDULE.
		getMyApplication().setCurrentPage(currentPage);

		return view;
	}

	@Override
	public void onResume() {
		super.onResume();

		if (SCHEDULE == currentPage) { // 加载课程安排
			getMyApplication().isLoadLession();
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		// Listens on the local manager for an action equal to TAG; any such broadcast clears the
		// highlight, and on pages without the adapter the resulting exception is swallowed.
		LocalBroadcastManager broadcastManager = LocalBroadcastManager
				.getInstance(getActivity());
		IntentFilter intentFilter = new IntentFilter();
		intentFilter.addAction(TAG);
		mItemViewListClickReceiver = new BroadcastReceiver() {

			@Override
			public void onReceive(Context context, Intent intent) {
				try {
					adapter.setSelectItem(-1);
					adapter.notifyDataSetChanged();
				} catch (Exception e) {
				}
			}
		};
		broadcastManager.registerReceiver(mItemViewListClickReceiver,
				intentFilter);
		super.onActivityCreated(savedInstanceState);
	}

	/**
	 * Forces the inflated root to thisWidth; the cast holds only when the container produces
	 * FrameLayout layout params.
	 */
	private void initPageWidth(View view) {
		FramelayoutParams = (FrameLayout.LayoutParams) view.getLayoutParams();
		FramelayoutParams.width = thisWidth;
		view.setLayoutParams(FramelayoutParams);
	}

	/**
	 * Clears the static caller number and puts a new TeacherTodayCourseFragment in the detail
	 * container without back stack; rl_lessin later reuses this same instance.
	 */
	private void initMainPage() {

		SecondPageFragment.CallerNumber = "";

		curriculumFragment = new TeacherTodayCourseFragment();
		getFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container2, curriculumFragment)
				.commit();
	}

	/**
	 * Hides the shared SecondPageFragment instance, if one exists, and clears its caller number
	 * before inflating the given layout unattached.
	 */
	private View initSecondPage(LayoutInflater inflater, ViewGroup container,
			int layoutid) {
		if (SecondPageFragment.fragment != null) {
			getFragmentManager().beginTransaction()
					.hide(SecondPageFragment.fragment).commit();
			SecondPageFragment.CallerNumber = "";
		}
		return inflater.inflate(layoutid, container, false);
	}

	/**
	 * Selecting a page turns its tab button black and the other three grey 0xffbababa, with
	 * positions above 3 changing nothing; scrolling passes the pixel offset, scaled by scale, to
	 * tabMove.
	 */
	private void initViewPager(View view) {
		itemAdapter = new MyTeacherAdapter(getActivity());
		viewPagerItem = (ViewPager) view
				.findViewById(R.id.viewpager_person_reality_survey_item);
		viewPagerItem.setAdapter(itemAdapter);
		viewPagerItem.setPageMargin(20);
		viewPagerItem.setPageMarginDrawable(R.drawable.shape_line);
		viewPagerItem.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {
				switch (position) {
				case 0:

					button_item_current.setTextColor(Color.BLACK);
					button_item_old.setTextColor(0xffbababa);
					button_item_care.setTextColor(0xffbababa);
					button_item_all.setTextColor(0xffbababa);
					break;
				case 1:
					button_item_current.setTextColor(0xffbababa);
					button_item_old.setTextColor(Color.BLACK);
					button_item_care.setTextColor(0xffbababa);
					button_item_all.setTextColor(0xffbababa);
					break;
				case 2:
					button_item_current.setTextColor(0xffbababa);
					button_item_old.setTextColor(0xffbababa);
					button_item_care.setTextColor(Color.BLACK);
					button_item_all.setTextColor(0xffbababa);
					break;
				case 3:
					button_item_current.setTextColor(0xffbababa);
					button_item_old.setTextColor(0xffbababa);
					button_item_care.setTextColor(0xffbababa);
					button_item_all.setTextColor(Color.BLACK);
					break;
				default:
					break;
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset,
					int positionOffsetPixels) {
				tabMove(position, positionOffsetPixels * scale);
			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});
	}
	
	private void get_today_lessons() {
	}

	

	private void search_lessons_by_student() {
		try {
			String startTime = StringUtils.getDataDay(-15);
			String endTime = StringUtils.getDataDay(15);

			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("studentId", getMyApplication().getLoginUserId());
			params.put("startTime", startTime);
			params.put("endTime", endTime);
			params.put("subjectId", st_course_subjectId);
			params.put("lessonStatus", st_course_stateId);
			params.put("title", "");

		} catch (Exception e) {
		}
	}

	/**
	 * Example with viewPagerItemW 520 and textVieW 130: position 1 and offset 260 × 0.342 ≈ 89
	 * give 130 + 89 / 520 × 130 ≈ 152, plus 250dp (500px at density 2) for a margin of 652.
	 */
	private void tabMove(int position, double positionOffsetPixels) {
		moveI = (int) ((textVieW * position) + positionOffsetPixels
				/ viewPagerItemW * textVieW)
				+ DIPUtils.dip2px(getActivity(), 250);
		layoutParams.leftMargin = moveI;
		textView_tab.setLayoutParams(layoutParams);
	}

	/**
	 * Splits the width beside the Five_width strip into four equal tab slots; integer division
	 * drops the remainder, so 522 gives 130.
	 */
	public void onWindowFocus() {
		int wh = (thisWidth - Five_width) / 4;
		viewPagerItemW = (thisWidth - Five_width);
		textVieW = wh;
		layoutParams.width = wh;
		textView_tab.setLayoutParams(layoutParams);
	}

	/**
	 * Each button moves the pager to its index 0 to 3, and onPageSelected then recolours the
	 * buttons.
	 */
	private void topButtonClick() {
		button_item_current.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerItem.setCurrentItem(0);
			}
		});
		button_item_old.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerItem.setCurrentItem(1);
			}
		});
		button_item_care.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerItem.setCurrentItem(2);
			}
		});
		button_item_all.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				viewPagerItem.setCurrentItem(3);
			}
		});
	}

	/**
	 * Returns characters 11 up to 16 of a timestamp, so a 19-character "yyyy-MM-dd HH:mm:ss" value
	 * yields "HH:mm"; a string of 16 or fewer characters is cut from index 11 to its end, and a
	 * null or shorter-than-11 string throws and keeps the default.
	 */
	private String getTime(String time) {
		String s = "08：00";

		try {
			if (16 < time.length())
				s = (String) time.subSequence(11, 16);
			else
				s = (String) time.subSequence(11, time.length());
		} catch (Exception e) {
		}
		return s;
	}

	private View.OnClickListener onClickListener = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			// Any exception in a branch is swallowed, so a failing click does nothing visible.
			try {
				Intent intent = new Intent();
				switch (v.getId()) {
				case R.id.fragment_item_txt_course_state:
					// MyDialog opens with msg1 2 (state) or 3 (subject); its choice comes back
					// through firstPageBroadcastReceiver, which reads the same codes.
					intent.setClass(getActivity(), MyDialog.class);
					intent.putExtra("msg1", 2);
					startActivity(intent);
					break;
				case R.id.fragment_item_txt_course_subject:
					intent.setClass(getActivity(), MyDialog.class);
					intent.putExtra("msg1", 3);
					startActivity(intent);
					break;
				case R.id.fragment_item_txt_course_search:
					search_lessons_by_student();
					break;
				case R.id.personal_center_ll_change_password:
					intent.setClass(getActivity(),
							ChangePassWordActivity.class);
					getActivity().startActivity(intent);
					break;
				case R.id.personal_center_ll_clear_cache:

					// Sizes both cache folders; when that fails, fileCacheSize keeps its previous
					// value, null on first use.
					File c1 = new File(filePathString1);
					File c2 = new File(filePathString2);
					try {
						fileCacheSize = DataCleanManager.getCacheSize(c1, c2); // 获取文件大小
					} catch (Exception e) {
						e.printStackTrace();
					}
					AlertDialog.Builder builder = new AlertDialog.Builder(
							getActivity());
					builder.setTitle("确定要清理缓存？");
					builder.setMessage("缓存大小" + fileCacheSize);
					builder.setPositiveButton("取消",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							});
					builder.setNeutralButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int which) {
									// Runs only from the neutral button; both cache folders are
									// passed to deleteFolderFile with false.
									DataCleanManager.deleteFolderFile(
											filePathString1, false);
									DataCleanManager.deleteFolderFile(
											filePathString2, false);

								}
							});
					builder.create().show();
					break;
				case R.id.personal_center_btn_exit_account:
					// Clears stored user info and the cached lesson list before opening the login
					// screen and finishing the host activity.
					ApplicationCacheUtil.clearUserInfo();
					getMyApplication().setList_lesson(null);
					intent.setClass(getActivity(), UserLoginActivity.class);
					startActivity(intent);
					getActivity().finish();
					break;
				}
			} catch (Exception e) {
			}
		}
	};
	/**
	 * Field initialisers run at construction, so both paths are set before any click reaches the
	 * listener above.
	 */
	String filePathString1 = Constants.teaimgCache;
	String filePathString2 = Constants.teaproductPath + "/yimi_lessons";

	/**
	 * Registered with the activity context, so it runs on the main thread; any progress dialog is
	 * dismissed first, and filter actions without a branch below do nothing more.
	 */
	private BroadcastReceiver firstPageBroadcastReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {

			if (mProgressDialog != null) {
				mProgressDialog.dismiss();
			}

			if (intent.getAction().equals("com.linkedshell.privatetutor.activity.MyDialog")) {
				// A missing msg1 defaults to 2 and is treated as a state choice; msg2 is the id
				// kept for the lesson search and msg3 the label shown, with null text views
				// skipped.
				if (2 == intent.getIntExtra("msg1", 2)) { // 课程状态
					st_course_stateId = intent.getStringExtra("msg2");
					if (txt_course_state != null) {
						txt_course_state.setText(intent.getStringExtra("msg3")
								+ "");
					}

				} else if (3 == intent.getIntExtra("msg1", 2)) { // 课程科目
					st_course_subjectId = intent.getStringExtra("msg2");
					if (txt_course_subject != null) {
						txt_course_subject.setText(intent.getStringExtra("msg3")
								+ "");
					}
				}
			}

			else if (intent.getAction().equals("com.yzxproject.resetList_second")) {
				// Logs the payload under the tag "uc"; a null payload is skipped.
				String msg = intent.getStringExtra("ucmsg");
				Log.d("uc", "msg onReceive msg:" + msg);
				if (msg != null) {

					Message message = new Message();
					message.what = 1;
					message.obj = msg;

				}

			} else if (intent.getAction().equals("com.yzx.send_file")) {
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
					}
				});
			} else if (intent.getAction().equals("com.yzxproject.end_failed")) {
				// Maps the reason extra to a fixed message shown as a short toast; a missing
				// reason reads as 0 and falls to the default text.
				getActivity().runOnUiThread(new Runnable() {

					@Override
					public void run() {
						int reason = intent.getIntExtra("reason", 0);
						String msg = "";
						switch (reason) {
						case 300231:
							msg = "消息接收者或者消息类型不能为空或接收者ID过长";
							break;
						case 300232:
							msg = "消息接收者只能为数字";
							break;
						case 300245:
							msg = "发送文件不存在或者文件不能为中文";
							break;
						case 300246:
							msg = "发送消息文本过长,不能大于500";
							break;
						case 300227:
							msg = "文件不能大于100M";
							break;
						case 300229:
							msg = "发送文件成功但反回JSON错误";
							break;
						case 300228:
							msg = "发送文件超时";
							break;
						case 300244:
							msg = "消息类型冲突或不存在(自定义类型在10-29之间)";
							break;
						default:
							msg = "未知错误";
							break;
						}
						Toast.makeText(getActivity(), msg, Toast.LENGTH_SHORT)
								.show();
					}
				});
			}
		}
	};

	@Override
	public void onDestroyView() {
		try {
			// Both receivers are removed here; failures such as a receiver that was never
			// registered are ignored so super.onDestroyView still runs.
			getActivity().unregisterReceiver(firstPageBroadcastReceiver);
			LocalBroadcastManager.getInstance(getActivity())
					.unregisterReceiver(mItemViewListClickReceiver);
		} catch (Exception e) {
		}
		super.onDestroyView();
	}

	@OnClick(R.id.home_page_rl_lessin)
	public void rl_lessin(View v) {
		// Reuses the instance created in initMainPage; this method is bound only on the main page,
		// where that instance exists.
		if (curriculumFragment.isAdded()) return; // 已在显示：support r7 的 replace 会先移除同一个 Fragment，它便丢了容器
		getFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container2, curriculumFragment)
				.commit();
	}

	@OnClick(R.id.home_page_rl_yimi_messenger)
	public void rl_yimi_messenger(View v) {
		// Re-shows the SecondPageFragment last built by rl_complaints_suggestion, without adding
		// to the back stack.
		if (fragment == null) return; // 投诉建议页还未打开过
		getFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container2, fragment).commit();
	}

	@OnClick(R.id.home_page_rl_complaints_suggestion)
	public void rl_complaints_suggestion(View v) {
		// Builds a new SecondPageFragment with fixed item id, caller number and name arguments,
		// pushes it on the back stack so back returns to the previous content, and keeps it for
		// rl_yimi_messenger.
		Bundle arguments = new Bundle();
		arguments.putString(SecondPageFragment.ARG_ITEM_ID, "1");
		arguments.putString(SecondPageFragment.CALLER_NUMBER, "09887766");
		arguments.putString(SecondPageFragment.NAME_CN, "ppppp");
		fragment = new SecondPageFragment();
		fragment.setArguments(arguments);
		getFragmentManager().beginTransaction()
				.replace(R.id.item_detail_container2, fragment)
				.addToBackStack(null).commit();
	}
}
