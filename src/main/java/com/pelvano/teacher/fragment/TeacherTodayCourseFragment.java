/*
 * Shows a teacher's lessons as a paged list that can be filtered by status, date range and
 * keyword, with pull-down refresh, pull-up load-more and a one-second countdown on each row;
 * tapping a row starts the sequence that enters a live classroom. buildRequestParams turns the
 * filter fields and pageIndex into requestParams, and fetchLessons sends them through
 * LessonService. Each result is stored in MyApplication and passed as a message to uiHandler,
 * which merges it into the shared lessons list and updates the adapter. That list is also changed
 * by CountdownThread, so both sides lock on it. Entering a classroom runs in this order:
 * fetchServerInfo, then optionally resolveServerUrl and tryLoadLocalIp, then enterRoom, then
 * enterBlackboard; the socket address passes between these steps through AppConstants and
 * PreferenceStore.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.text.Editable;
import android.text.TextWatcher;
import android.text.format.DateUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.mc.comp.dialog.ConfirmDialog;
import com.android.mc.config.PrefsConfig;
import com.android.mc.util.ListUtils;
import com.google.gson.reflect.TypeToken;
import com.handmark.pulltorefresh.library.ILoadingLayout;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.agoravoice.VoiceManager;
import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.avplayer.utils.PlayerManager;
import com.pelvano.comp.dialog.CloseOrderDialog;
import com.pelvano.json.GsonUtils;
import com.pelvano.library.common.ApiLogger;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.library.common.ClientRoleUtils;
import com.pelvano.library.common.ServerUrlResolver;
import com.pelvano.library.model.domain.MediaList;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.library.model.enums.ImCommandEnums;
import com.pelvano.libs.android.Exceptions;
import com.pelvano.libs.android.ResultCallback;
import com.pelvano.libs.business.BusinessConfig;
import com.pelvano.libs.business.ErrorResponse;
import com.pelvano.libs.business.LessonService;
import com.pelvano.libs.business.models.LessonData;
import com.pelvano.libs.business.models.teacherModel.EnterRoomUserInfo;
import com.pelvano.libs.business.models.teacherModel.RoomUserInfo;
import com.pelvano.libs.business.models.teacherModel.TodayLessonInfo;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.libs.ucpaas.common.AppConstants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonUtils;
import com.pelvano.libs.ucpaas.utils.NetInfoUtils;
import com.pelvano.libs.ucpaas.utils.NetworkUtils;
import com.pelvano.libs.ucpaas.utils.PreferenceStore;
import com.pelvano.network.NetworkChecker;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.activity.TestTeacherBlackboardActivity;
import com.pelvano.teacher.adapter.LessonAdapter;
import com.pelvano.teacher.popup.CoursePopupWindow;
import com.pelvano.teacher.popup.TimeFilterPopup;
import com.pelvano.teacher.utils.TokenUtils;
import com.pelvano.teacher.utils.ToastUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the click listener and both popup listeners, so the filter popups call straight back
 * into this fragment, which rebuilds the request and reloads from page 1.
 */
@SuppressLint("NewApi")
public class TeacherTodayCourseFragment extends BaseFragment implements View.OnClickListener,
        TimeFilterPopup.OnTimeSelectListener, CoursePopupWindow.OnCourseSelectListener {
    /**
     * Holds the host activity, copied from mainActivity in onCreate; it is used for resources,
     * toasts, dialogs and adapters.
     */
    private Context context;
    /**
     * Set only by the one-argument constructor; with the no-argument constructor it stays null and
     * the back button does nothing.
     */
    private TeacherMainActivity.OnTabSwitchListener mainTabSwitcher;
    // 相关界面成员变量
    private List<TodayLessonInfo> lessons;   // 课程列表
    private LessonAdapter lessonAdapter;   // 课程列表适配器
    private PullToRefreshListView lessonListView;   // 下拉刷新控件
    /**
     * Cleared and refilled by each buildRequestParams call, so a "keywords" entry added after a
     * build lasts only until the next rebuild.
     */
    private HashMap<String, String> requestParams;   // 请求参数
    /**
     * Created in onCreateView and started once, at the point where the first adapter is attached
     * to the list.
     */
    private CountdownThread countdownThread;
    /**
     * Holds the selected lesson id, plus the student and teacher records that enterRoom saves into
     * it.
     */
    LessonData lessonData;
    /**
     * Its result callback is empty; it is only asked isWifiConnected when choosing between
     * entering directly and showing a confirm dialog.
     */
    private NetworkChecker networkChecker;
    private Intent classroomIntent;

    //返回按钮
    private ImageView backButton;
    //删除搜索按钮
    private ImageView deleteTextIcon;
    //课程状态按钮和箭头图标
    private LinearLayout courseLayout;
    private TextView courseText;
    private ImageView courseArrow;

    //时间按钮和箭头
    private LinearLayout timeLayout;
    private TextView timeText;
    private ImageView timeArrow;

    //搜索框及删除图标布局
    private LinearLayout deleteTextLayout;

    //无课程布局
    private LinearLayout noScheduleLayout;
    //根布局
    private RelativeLayout rootLayout;

    //弹窗
    private CoursePopupWindow coursePopup;
    private TimeFilterPopup timePopup;

    //查询的关键字
    private String keyword;
    /*用于控制课件类型和课程状态的值*/
    //使用哪一种刷选模式  -1：今日课程       ""：全部课程    0： 进行中   1：已完成  2:按时间筛选
    private  String statusFilter="-1";
    //按时间筛选时沿用的课程状态
    private  String statusValue="";
    /*当前是否在第一次加载课程，若初次加载，加载后默认加载第一门课的课件*/
    private  boolean isFirstLoad=true;

    private ProgressDialog progressDialog;
    private String subjectName;
    /**
     * Filled from the enter-room response and passed to the blackboard activity as the "hasMedia"
     * extra.
     */
    private String hasMedia;
    /**
     * Set only once, on the first non-empty load, to the first lesson's id so that lesson's media
     * can auto-play.
     */
    private String currentLessonId;   // 当前课程ID
    /**
     * The lesson tapped most recently; the server-lookup callbacks and the media-list failure path
     * read it when they call enterRoom.
     */
    private int selectedLessonId;
    private TeacherMainActivity mainActivity;
    //课件刷选模式，默认为全部
    private boolean isCourseFilterActive = false;
    //时间刷选模式，默认为全部
    private boolean isTimeFilterActive =false;
    //当前页pageIndex
    private int pageIndex = 1;
    /**
     * An empty string means no bound, and buildRequestParams then leaves the matching query date
     * out of the request.
     */
    private String startDate = "";
    private String endDate = "";

    //当前Fragment实例
    public static Fragment currentFragment;

    /**
     * Message codes read by uiHandler: a loaded page, a failed request, and a countdown tick.
     */
    private static final int MSG_LESSONS_LOADED = 1001;
    private static final int MSG_LOAD_FAILED = 1002;
    private static final int MSG_REFRESH_TIME = 1003;
    /**
     * Loop flag of CountdownThread; onDestroy clears it, and the thread exits after its current
     * one-second sleep.
     */
    public boolean keepRunning = true;
    /**
     * False after onCreate and set to true once enterBlackboard has launched the classroom
     * activity.
     */
    public boolean isInClassroom;
    private ServerUrlResolver urlResolver;

    public TeacherTodayCourseFragment() {
    }

    /**
     * Stores the tab switcher so the back button can return to the home tab.
     */
    @SuppressLint("ValidFragment")
    public TeacherTodayCourseFragment(TeacherMainActivity.OnTabSwitchListener mainTabSwitcher) {
        super();
        this.mainTabSwitcher = mainTabSwitcher;
    }

    /**
     * The cast requires the host to be TeacherMainActivity; any other host throws
     * ClassCastException here.
     */
    @Override
    public void onAttach(Context activity) {
        super.onAttach(activity);
        mainActivity = (TeacherMainActivity) activity;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Removes the entry stored under this key from the saved bundle before super.onCreate
        // reads it.
        if (savedInstanceState != null) {
            savedInstanceState.remove("Android:support:fragments");
        }
        super.onCreate(savedInstanceState);
        AppLogger.info("SSSS", "开始加载：课件");
        // Records this instance in the static field so code outside this fragment can reach the
        // latest one.
        currentFragment = this;
        // onAttach runs before onCreate, so mainActivity is already set at this point.
        context = mainActivity;
        lessonData = new LessonData(context);
        urlResolver = new ServerUrlResolver(MyApplication.serverDomain);
        isInClassroom = false;
        // 网络状态检测监听器
        networkChecker = new NetworkChecker(context, new NetworkChecker.NetworkCheckCallback() {
            @Override
            public void onResult(boolean connected) {
            }
        });
        Log.e("avCache", "onCreate = ");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // bindViews must run first, because it creates requestParams and lessons, which
        // buildRequestParams and the handler use. The thread object must exist before
        // fetchLessons, because the handler may start it.
        View root = inflater.inflate(R.layout.fragment_curriculum, container, false);
        bindViews(root);
        setupPullToRefresh();
        setupSearch();
        buildRequestParams();
        countdownThread = new CountdownThread();
        fetchLessons(true);
        return root;
    }

    /**
     * Builds the map from scratch out of statusFilter, statusValue, the dates and pageIndex. With
     * the default "-1" and no dates, the map holds only userId, pageIndex and queryPeriod=TODAY.
     * With statusFilter "2", statusValue "1" and only startDate set, it holds queryPeriod=ALL,
     * queryStatus=1 and queryStartDate.
     */
    private void buildRequestParams() {
        // Clearing first removes the keywords and any date key from the previous request.
        requestParams.clear();
        requestParams.put("userId", UserInfo.getUser().getId() + "");
        requestParams.put("pageIndex", pageIndex + "");
        switch (statusFilter){
            case "-1":
                requestParams.put("queryPeriod","TODAY");
                break;
            case "":
                requestParams.put("queryPeriod","ALL");
                break;
            case "0":
                requestParams.put("queryStatus","0");
                requestParams.put("queryPeriod","ALL");
                break;
            case "1":
                requestParams.put("queryStatus","1");
                requestParams.put("queryPeriod","ALL");
                break;
            // The time-filter mode keeps the status last picked in the course popup; with
            // statusValue "" it adds no queryStatus, so every status is returned.
            case "2":
                requestParams.put("queryPeriod","ALL");
                if(statusValue.equals("0")){
                    requestParams.put("queryStatus","0");
                }else if(statusValue.equals("1")){
                    requestParams.put("queryStatus","1");
                }
                break;

        }
        //如果有日期刷选，则添加日期参数
        if(!startDate.equals("")){
            requestParams.put("queryStartDate",startDate);
        }
        if(!endDate.equals("")){
            requestParams.put("queryEndDate",endDate);
        }
        requestParams.put("pageIndex", pageIndex + "");
        // Logs each parameter so the exact query can be read in the log.
        for (Object key : requestParams.keySet()) {
            Object value = requestParams.get(key);
            AppLogger.info("SSSS", "key = " + key + " val = " + value);
        }
    }
    /**
     * Besides finding the views, it allocates requestParams and the lessons list, so it must run
     * before any code that reads them.
     */
    private void bindViews(View parent) {
        requestParams = new HashMap<String, String>();
        lessons = new ArrayList<>();
        //根部控件
        rootLayout = (RelativeLayout) parent.findViewById(R.id.linear_father);
        backButton = (ImageView) parent.findViewById(R.id.id_image_back);
        //无课程状态的布局
        noScheduleLayout = (LinearLayout) parent.findViewById(R.id.linear_no_schedule);
        searchEdit = (EditText) parent.findViewById(R.id.search_edit);
        //删除搜索关键字按钮及布局
        deleteTextIcon = (ImageView) parent.findViewById(R.id.image_delete_text);
        deleteTextLayout = (LinearLayout) parent.findViewById(R.id.linear_delete_text);
        //课程状态按钮和箭头图标
        courseLayout = (LinearLayout) parent.findViewById(R.id.linear_course);
        courseText = (TextView) parent.findViewById(R.id.text_course);
        courseArrow = (ImageView) parent.findViewById(R.id.image_course_arrow);

        //时间按钮和箭头图标
        timeLayout = (LinearLayout) parent.findViewById(R.id.linear_time);
        timeText = (TextView) parent.findViewById(R.id.text_time);
        timeArrow = (ImageView) parent.findViewById(R.id.image_time_arrow);

        lessonListView = (PullToRefreshListView) parent.findViewById(R.id.home_page_curriculum_listView);
        backButton.setOnClickListener(this);
        deleteTextLayout.setOnClickListener(this);
        courseLayout.setOnClickListener(this);
        timeLayout.setOnClickListener(this);
        // A row click only hides the keyboard; entering a lesson goes through lessonClickListener,
        // which is handed to the adapter.
        lessonListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                hideKeyboard();
            }
        });
        // Any change in scroll state hides the soft keyboard, so the search keyboard closes once
        // the list moves.
        lessonListView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                hideKeyboard();
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
    }

    private void setupPullToRefresh() {
        // 设置下拉刷新模式
        lessonListView.setMode(PullToRefreshBase.Mode.BOTH);
        lessonListView.setBackgroundColor(context.getResources().getColor(R.color.coursefragment_list_bg));
        ILoadingLayout headerProxy = lessonListView.getLoadingLayoutProxy(true, false);
        headerProxy.setPullLabel("向下拉刷新...");
        headerProxy.setRefreshingLabel("正在刷新...");
        headerProxy.setReleaseLabel("松开更新...");
        ILoadingLayout footerProxy = lessonListView.getLoadingLayoutProxy(false, true);
        footerProxy.setPullLabel("向上拉加载...");
        footerProxy.setRefreshingLabel("正在加载...");
        footerProxy.setReleaseLabel("松开加载...");
        lessonListView.getLoadingLayoutProxy(true, false);

        lessonListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Marks this load as a pull refresh so the handler skips its success toast.
                isPullRefresh = true;
                String label = getCurrentTimeLabel();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // Goes back to page 1; because isLoadingMore is false, the handler replaces the
                // list instead of appending to it.
                pageIndex = 1;
                buildRequestParams();
                fetchLessons(false);
            }
            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                // Tells the handler to append the new page to the rows already shown instead of
                // clearing them.
                isLoadingMore = true;
                String label = getCurrentTimeLabel();
                refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(label);
                // For example page 2 becomes 3; if page 3 fails or comes back empty, it is set
                // back to 2.
                pageIndex += 1;   // 加载下一页的内容(增量更新)
                buildRequestParams();
                // No dialog is shown here, because the pull header or footer already shows that
                // loading is in progress.
                fetchLessons(false);
            }
        });
    }

    /* 搜索相关的变量 */
    private EditText searchEdit; // 搜索关键字编辑框

    // 搜索框处理相关
    private void setupSearch() {
        // keyword follows the box text on every change, and the clear icon is visible only while
        // the text is non-empty.
        TextWatcher watcher = new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                keyword = "" + searchEdit.getText();
                int searchKeywordLength = keyword.length();
                if (searchKeywordLength == 0) {
                    deleteTextIcon.setVisibility(View.INVISIBLE);
                }  else if (searchKeywordLength > 0) {
                    deleteTextIcon.setVisibility(View.VISIBLE);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start,
                                          int count, int after) {
            }
            @Override
            public void afterTextChanged(Editable s) {
            }
        };
        searchEdit.addTextChangedListener(watcher);

        searchEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reacts only to the keyboard's search action; all other editor actions fall
                // through.
                if (actionId == EditorInfo.IME_ACTION_SEARCH) {
                    InputMethodManager imm = (InputMethodManager) searchEdit.getContext().getSystemService(
                    Context.INPUT_METHOD_SERVICE);
                    // Hides the keyboard using the window token of the currently focused view.
                    imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(),
                            InputMethodManager.HIDE_NOT_ALWAYS);
                    // For non-empty text it reloads page 1 with the current filters. keywords is
                    // added after the build because building clears the map.
                    if(!(""+searchEdit.getText()).equals("")){
                        pageIndex = 1;
                        buildRequestParams();
                        requestParams.put("keywords",keyword);
                        fetchLessons(true);
                        lessonListView.getRefreshableView().setSelection(0);
                    }else {
                        // Searching with empty text resets the labels and the date range and turns
                        // the time filter off; statusFilter keeps its value and still goes into
                        // the rebuilt request.
                        courseText.setText(R.string.course_state);
                        courseArrow.setImageResource(R.drawable.arrow_below_un_box);
                        timeText.setText(R.string.all_time_text);
                        timeArrow.setImageResource(R.drawable.arrow_below_un_box);
                        timeText.setTextColor(context.getResources().getColor(R.color.search_hint_color));
                        startDate = "";
                        endDate = "";
                        isTimeFilterActive = false;
                        // Setting empty text fires the watcher, which hides the clear icon.
                        searchEdit.setText("");
                        pageIndex = 1;
                        buildRequestParams();
                        fetchLessons(true);
                        lessonListView.getRefreshableView().setSelection(0);
                    }
                }
                // Returning false leaves the default editor-action handling in place.
                return false;
            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // Clearing the search resets the filter labels and the text, then reloads page 1.
            // statusFilter and the date fields keep their values and go into the rebuilt request.
            case R.id.linear_delete_text:
                courseText.setText(R.string.course_state);
                courseArrow.setImageResource(R.drawable.arrow_below_un_box);
                timeText.setText(R.string.all_time_text);
                timeArrow.setImageResource(R.drawable.arrow_below_un_box);
                searchEdit.setText("");
                pageIndex = 1;
                buildRequestParams();
                fetchLessons(true);
                lessonListView.getRefreshableView().setSelection(0);
                break;
            case R.id.linear_course:
                hideKeyboard();
                // While the popup is open, the arrow points up, orange when this filter is active
                // and plain when it is not.
                if(isCourseFilterActive){
                    courseArrow.setImageResource(R.drawable.arrow_orange_up_un_box);
                }else{
                    courseArrow.setImageResource(R.drawable.arrow_up_un_box);
                }

                // A new popup is built on each click, sized to the button width, with this
                // fragment as its listener.
                coursePopup = new CoursePopupWindow(courseLayout.getWidth(), context);
                coursePopup.setListener(this);
                coursePopup.showAsDropDown(courseLayout);
                break;
            case R.id.linear_time:
                hideKeyboard();
                if(isTimeFilterActive){
                    timeArrow.setImageResource(R.drawable.arrow_orange_up_un_box);
                }else{
                    timeArrow.setImageResource(R.drawable.arrow_up_un_box);
                }

                // Passes the current dates, so the popup opens with the range already chosen.
                timePopup = new TimeFilterPopup(timeLayout.getWidth(),context,rootLayout.getWidth(),startDate,endDate);
                timePopup.setListener(this);
                timePopup.showAsDropDown(timeLayout);
                // When the popup closes, the arrow points down again in the colour that matches
                // isTimeFilterActive.
                timePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        if(isTimeFilterActive){
                            timeArrow.setImageResource(R.drawable.arrow_orange_below_un_box);
                        }else{
                            timeArrow.setImageResource(R.drawable.arrow_below_un_box);
                        }

                    }
                });
                break;
            case R.id.id_image_back:
                if (mainTabSwitcher != null) {
                    mainTabSwitcher.switchTab(TeacherMainActivity.TAB_HOME);
                }
                break;
            default:
                break;
        }

    }
    /**
     * The first resume is skipped, so the player resumes only when the user comes back to this
     * fragment.
     */
    boolean hasResumed=false;
    @Override
    public void onResume() {
        if(hasResumed){
            PlayerManager.getInstance(getActivity()).resume();
        }
        hasResumed=true;
        super.onResume();
        // Either flag forces a page-1 reload with reset labels. needRefresh is cleared here, while
        // needResetAdapter is cleared by the handler after it rebuilds the adapter.
        if(AppConfig.needRefresh|| AppConfig.needResetAdapter){
            courseText.setText(context.getResources().getString(R.string.course_state));
            courseArrow.setImageResource(R.drawable.arrow_below_un_box);
            timeText.setText(context.getResources().getString(R.string.all_time_text));
            timeArrow.setImageResource(R.drawable.arrow_below_un_box);
            pageIndex = 1;
            buildRequestParams();
            fetchLessons(true);
            AppConfig.needRefresh = false;
        }


    }

    /**
     * Fragment销毁时停止倒计时线程并关闭进度框
     */
    @Override
    public void onDestroy() {
        // Clearing keepRunning stops the countdown loop, and the progress dialog is closed along
        // with the fragment.
        super.onDestroy();
        keepRunning = false;
        dismissProgress();
        keepRunning = false;
    }

    /**
     * Sends requestParams to LessonService. Both callbacks go through sendUiMessage, so list and
     * view changes happen in uiHandler. On success the list is first stored in MyApplication, and
     * the handler reads it from there rather than from msg.obj.
     */
    private void fetchLessons(boolean showLoadingDialog) {
        if (showLoadingDialog) {
            showProgress("正在获取课程...");
        }
        try {
            LessonService.queryLessons(requestParams,
                    // 成功
                    new ResultCallback<ArrayList<TodayLessonInfo>>() {
                        @Override
                        public void onResult(ArrayList<TodayLessonInfo> lessonList) {
                            MyApplication.setLessons(lessonList);
                            sendUiMessage(MSG_LESSONS_LOADED, lessonList);
                        }
                    }, new ResultCallback<ErrorResponse>() {
                        @Override
                        public void onResult(ErrorResponse result) {
                            sendUiMessage(MSG_LOAD_FAILED, result.message);
                            // Undoes the pull-up increment, and the floor keeps a failed page-1
                            // request on page 1: 1 becomes 0, which is clamped back to 1.
                            pageIndex-=1;
                            if(pageIndex<1){
                                pageIndex=1;
                            }
                        }
                    });
        } catch (Exception e) {

        }
    }

    /**
     * Set by pull-down and cleared once the handler finishes a load, whether it succeeded or
     * failed.
     */
    private boolean isPullRefresh;
    // 请求数据后的消息处理
    @SuppressLint("HandlerLeak")
    Handler uiHandler = new Handler() {
        // Runs on the looper of the thread that created the handler, which is the thread that
        // built this fragment. List and adapter changes are made here.
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_LESSONS_LOADED) {
                dismissProgress();
                // Locks the same list the countdown thread decrements, so a tick never sees the
                // list half replaced.
                synchronized (lessons) {
                    // When loading more, the new page is appended: for example 10 shown rows plus
                    // a page of 10 gives 20. Otherwise the list is cleared and refilled.
                    if(!isLoadingMore){
                        lessons.clear();
                    }
                    lessons.addAll(MyApplication.getLessons());
                }
                //避免界面销毁后创建适配器
                if (lessonAdapter == null) {
                    try {
                        AppLogger.info("dbg","context:" + context);
                        // With no context the method returns before building the adapter, leaving
                        // the list without one.
                        if(context==null){
                            return;
                        }
                        lessonAdapter = new LessonAdapter(context, lessons, lessonClickListener, 0,mainActivity);
                        lessonListView.setAdapter(lessonAdapter);
                        // The first adapter creation is the point where the countdown thread
                        // starts.
                        countdownThread.start();
                    }catch (Exceptions e){
                        return;
                    }
                } else {
                    lessonAdapter.notifyDataSetChanged();
                }
                hideLoading();
                // Tests the size of the page just fetched, not the total. If page 3 comes back
                // empty while 20 rows are shown, the toast appears, the empty layout stays hidden
                // and pageIndex drops back to 2.
                if(MyApplication.getLessons().size()>0){
                    noScheduleLayout.setVisibility(View.GONE);
                    if(!isPullRefresh){
                        ToastUtil.show(context,"课程获取成功");
                    }else {
                        isPullRefresh = false;
                    }
                    if (lessonAdapter != null) {
                        // needResetAdapter forces a new adapter. The State.NEW check is there
                        // because a Thread can be started only once, and a second start throws
                        // IllegalThreadStateException.
                        if(AppConfig.needResetAdapter){
                            lessonAdapter = new LessonAdapter(context, lessons, lessonClickListener, 0,mainActivity);
                            lessonListView.setAdapter(lessonAdapter);
                            if (countdownThread.getState() == Thread.State.NEW) {
                                countdownThread.start();
                            }
                            AppConfig.needResetAdapter = false;
                        }else{
                            lessonAdapter.notifyDataSetChanged();
                        }
                    } else {
                        lessonAdapter = new LessonAdapter(context, lessons, lessonClickListener, 0,mainActivity);
                        lessonListView.setAdapter(lessonAdapter);
                        countdownThread.start();
                    }
                    // Only the first non-empty load fetches media for the first row and auto-plays
                    // it.
                    if(isFirstLoad){
                        isFirstLoad = false;
                        currentLessonId = ""+lessons.get(0).getLessonId();
                        fetchMediaList(UserInfo.getUser().getId()+"",currentLessonId,true);
                    }
                }else {
                    ToastUtil.show(context,"暂无课程");
                    // The empty-schedule layout appears only when no rows are shown at all, not
                    // when a later page comes back empty.
                    if(lessons.size()==0){
                        noScheduleLayout.setVisibility(View.VISIBLE);
                    }
                    // An empty page undoes the page increment, so the next pull-up asks for the
                    // same page again.
                    pageIndex-=1;
                    if(pageIndex<1){
                        pageIndex=1;
                    }
                }
                // Ends the pull indicator in either direction and resets both load flags, on
                // success and on failure alike.
                lessonListView.onRefreshComplete();
                isLoadingMore = false;
                isPullRefresh = false;
            }else if (msg.what == MSG_LOAD_FAILED) {
                dismissProgress();
                ToastUtil.show(context,"获取课程失败，请检查网络是否连接正常");
                lessonListView.onRefreshComplete();
                isLoadingMore = false;
                isPullRefresh = false;
            }else if(msg.what == MSG_REFRESH_TIME){
                lessonAdapter.notifyDataSetChanged();
            }
        }
    };
    /**
     * Set by pull-up so the handler appends; cleared when the handler finishes.
     */
    private boolean isLoadingMore;

    /**
     * Used only by showLoadingDialog and dismissLoadingDialog; it is null whenever no dialog is
     * held.
     */
    CloseOrderDialog loadingDialog=null;
    private void dismissProgress() {
        if(progressDialog!=null)
        progressDialog.dismiss();
    }

    /**
     * Reuses one ProgressDialog, dismissing it before showing it again with the new message. It
     * cannot be cancelled, so only dismissProgress closes it.
     */
    private void showProgress(String msg) {
        if (progressDialog == null) {
            progressDialog = new ProgressDialog(mainActivity);
        } else {
            progressDialog.dismiss();
        }
        progressDialog.setIndeterminate(true);
        progressDialog.setCancelable(false);
        progressDialog.setMessage(msg);
        progressDialog.show();
    }

    /**
     * The dialog is built once with the first message; later messages are ignored until
     * dismissLoadingDialog sets it back to null.
     */
    private void showLoadingDialog(String msg) {
        if (loadingDialog == null) {
            loadingDialog = new CloseOrderDialog(context,msg, null);
        }
        loadingDialog.show();
    }

    private void dismissLoadingDialog() {
        if(loadingDialog != null){
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    /**
     * Message.obtain takes a message from the pool and fills in its code and payload before
     * posting it to uiHandler.
     */
    private void sendUiMessage(int what, Object obj) {
        Message msg = Message.obtain();
        msg.what = what;
        msg.obj = obj;
        uiHandler.sendMessage(msg);
    }

    /**
     * Hides the soft keyboard using the window token of the view that currently has focus in the
     * activity.
     */
    private void hideKeyboard() {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(mainActivity.getCurrentFocus().getWindowToken(),
                InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * Formats the current time as an abbreviated date and time in the device's locale, for the
     * pull header's last-updated label.
     */
    private String getCurrentTimeLabel() {
        return DateUtils.formatDateTime(context, System.currentTimeMillis(),
                 DateUtils.FORMAT_ABBREV_ALL | DateUtils.FORMAT_SHOW_TIME | DateUtils.FORMAT_SHOW_DATE);
    }

    /**
     * Once a second it decrements every lesson's remaining value by 1, so 60 becomes 59, and then
     * asks the handler to redraw. Values are not clamped, so they keep falling below zero.
     */
    class CountdownThread extends Thread {
        @Override
        public void run() {
            while (keepRunning) {
                try {
                    Thread.sleep(1000);
                    // An empty list skips the tick without posting a redraw.
                    if(lessons==null||lessons.size()==0){
                        continue;
                    }
                    // Holds the list lock for the whole pass, so the handler cannot clear or
                    // append rows in the middle of it.
                    synchronized (lessons) {
                        for (int i=0;i<lessons.size();i++){
                            int time = lessons.get(i).getRemaining();
                            time-=1;
                            lessons.get(i).setRemaining(time);
                        }
                    }
                    uiHandler.sendEmptyMessage(MSG_REFRESH_TIME);
                } catch (InterruptedException ex) {

                }
            }
        }
    }

    /**
     * 课程条目点击：获取课件并请求服务端信息后进入教室
     */
    private LessonAdapter.LessonClickListener<TodayLessonInfo> lessonClickListener = new LessonAdapter.LessonClickListener<TodayLessonInfo>() {
        // Stores the lesson id and subject, fetches the media list without auto-play, sets the
        // voice lesson id, and then starts the server lookup, which leads on to enterRoom.
        @Override
        public void onLessonClick(int position, TodayLessonInfo itemData) {
            // Without a network connection only a toast is shown, and none of the requests start.
            if(!NetworkUtils.isConnected(AppConstants.getAppContext())){
                ToastUtil.show(context,"请检查是否连接网络");
                return;
            }
            lessonData.set_lesson_id(itemData.getLessonId()+"");
            selectedLessonId =  itemData.getLessonId();
            subjectName = itemData.getSubjectName();
            Log.i("SSSS","lessionId=="+selectedLessonId);
            // autoPlay is false here, so a failure of this request calls enterRoom itself.
            fetchMediaList(UserInfo.getUser().getId()+"",selectedLessonId+"",false);
            VoiceManager.setLessonId(""+selectedLessonId);
            fetchServerInfo();
        }
    };

    /**
     * The room token is built from a fixed prefix plus the lesson id. The socket host and port are
     * then read back from preferences, replacing whatever AppConstants held.
     */
    private void enterBlackboard(String lessonId) {
        String roomToken = TokenUtils.createToken("DEMOAPP_CLOUD_ROOM@" + lessonId);
        AppLogger.info("dbg","根据课程ID算出TOKEN："+roomToken);
        AppConstants.roomToken = roomToken;
        AppConstants.socketIp = PreferenceStore.getInstance(AppConfig.context, null).getString("socketIP");
        AppConstants.socketPort = PreferenceStore.getInstance(AppConfig.context, null).getInt("port");
        AppLogger.info("dbg","socketIP："+AppConstants.socketIp+"端口："+AppConstants.socketPort);
        Intent intent = new Intent(context, TestTeacherBlackboardActivity.class);
        intent.putExtra("subject",subjectName);
        intent.putExtra("hasMedia",hasMedia);
        intent.putExtra("lessonId",lessonId);
        // The cast needs the list object to be Serializable; fetchMediaList always assigns an
        // ArrayList, which is.
        intent.putExtra("mediaList", (Serializable) mediaList);
        mainActivity.startActivity(intent);
        dismissProgress();
        // Marks that the classroom activity has been started.
        isInClassroom=true;
    }
    @SuppressLint("DefaultLocale")
    private void enterClassroomChecked(String lessonId) {
        enterBlackboard(lessonId);
    }

    /**
     * Used when not on Wi-Fi: the classroom opens only if the user confirms the dialog.
     */
    private void confirmEnterClassroom(final String lessonId) {
        new ConfirmDialog(context, new ConfirmDialog.ConfirmCallback() {
            @Override
            public void onConfirm() {
                enterClassroomChecked(lessonId);
            }
        }).show();
    }

    public void enterRoom(int lessonId){
        // Posts the lesson, the user and a device description in the form RELEASE:BRAND-MODEL. The
        // reply carries the roster, which is saved to UserInfo and lessonData before the classroom
        // opens.
        showProgress("正在进入，请稍后...");
        HashMap<String, Object> map = new HashMap<>();
        String version=Build.VERSION.RELEASE;
        String brand=Build.BRAND;
        String model=Build.MODEL;
        String deviceInfo=version + ":" +brand + "-" +model;
        map.put("lessonId", lessonId);
        map.put("userId", UserInfo.getUser().getId());
        map.put("sysInfo","android");
        map.put("deviceInfo",deviceInfo);
        map.put("umengAppKey", BusinessConfig.umengAppKey);
        map.put("appSource","DEMOAPP");
        ApiClient httpClient = new ApiClient(context);
        httpClient.enterRoom(map, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                AppLogger.info("SSSS","data=="+data);
                // An empty body is reported with error code -5, and the user is asked to try
                // again.
                if(data == null || data.isEmpty()){
                    uploadErrorMessage("进入教室失败","进入教室失败",-5);
                    ToastUtil.show(context,"进入教室失败，请重新进入!");
                    dismissProgress();
                    return;
                }
                JsonMap<String, Object> jsonMap = JsonUtils.parse(data);
                String bizResult = jsonMap.getStr("result");
                EnterRoomUserInfo userInfo;
                // Only result "success" is parsed into EnterRoomUserInfo, with the teacher marked
                // as type T. Any other result is reported, and the server's message is shown
                // instead.
                if (bizResult.equals("success")) {
                    userInfo = (EnterRoomUserInfo) GsonUtils.fromJson(JsonUtils.parse(data).getStr("data"),EnterRoomUserInfo.class);
                    userInfo.getTeacher().setType(ClientTypeEnum.T.name());
                }else{
                    uploadErrorMessage(bizResult,"进入教室失败",-5);
                    String errorMessage = JsonUtils.parse(data).getStr("message");
                    ToastUtil.show(context, errorMessage);
                    dismissProgress();
                    return;
                }
                //保存UserInfo--进入一对多
                List<RoomUserInfo> studentLists;
                UserInfo user = UserInfo.getUser();
                // Marks the student whose id matches the logged-in user and copies that student's
                // profile into user. It sets the client type from the marked student's A or B
                // type, and colours A students blue and B students green.
                if (ListUtils.isNotEmpty(userInfo.getStudent())) {
                    studentLists = userInfo.getStudent();
                    for (int i = 0;i<studentLists.size();i++) {
                        if (("" + UserInfo.getUser().getId()).equals(String.valueOf(studentLists.get(i).getId()))) {
                            studentLists.get(i).setCurrentStu(true);
                            user.setHeadPicture(studentLists.get(i).getHeadPicture());
                            user.setMobileNo(studentLists.get(i).getMobileNo());
                            user.setRealName(studentLists.get(i).getRealName());
                        }
                        if (studentLists.get(i).getCurrentStu() && studentLists.get(i).getType().equals(ImCommandEnums.A.name())) {
                            AppConfig.clientType = ClientTypeEnum.student_A.name();
                        } else if (studentLists.get(i).getCurrentStu() && studentLists.get(i).getType().equals(ImCommandEnums.B.name())) {
                            AppConfig.clientType = ClientTypeEnum.student_B.name();
                        }
                        if (studentLists.get(i).getType().equals(ImCommandEnums.A.name())) {
                            studentLists.get(i).setColor("blue");
                        }else if (studentLists.get(i).getType().equals(ImCommandEnums.B.name())) {
                            studentLists.get(i).setColor("green");
                        }
                    }
                }
                // For the teacher role, the profile comes from the teacher record and overwrites
                // anything copied from a student.
                if(ClientRoleUtils.isTeacher()){
                    user.setHeadPicture(userInfo.getTeacher().getHeadPicture());
                    user.setMobileNo(userInfo.getTeacher().getMobileNo());
                    user.setRealName(userInfo.getTeacher().getRealName());
                }
                UserInfo.setUser(user);
                UserInfo.setRoomUserInfo(userInfo);
                ApiLogger.info("ApiInfo","老师进入教室Json：" + data);
                if(userInfo==null){
                    ApiLogger.error("ApiInfo","老师进入教室Json：" + data);
                    ToastUtil.show(context, "进入教室失败，请重新进入!");
                    return;
                }else {
                    ApiLogger.info("ApiInfo","老师进入教室Json：" + data);
                    // Converts the records by serialising them to JSON with Gson and parsing that
                    // back as ClassUserInfo, so fields with matching names carry over.
                    List<LessonData.ClassUserInfo> userInfos = (List<LessonData.ClassUserInfo>) GsonUtils.fromJsonByType(GsonUtils.toJson(userInfo.getStudent()), new TypeToken<List<LessonData.ClassUserInfo>>() {
                    }.getType());
                    lessonData.saveStudentList(userInfos);
                    LessonData.ClassUserInfo teacherInfo = (LessonData.ClassUserInfo) GsonUtils.fromJson(GsonUtils.toJson(userInfo.getTeacher()), LessonData.ClassUserInfo.class);
                    lessonData.saveTeacherInfo(teacherInfo);
                    hasMedia = userInfo.getHasMedia()+"";
                    // On Wi-Fi the classroom opens directly; on any other network a confirm dialog
                    // comes first.
                    if (networkChecker.isWifiConnected()) {
                        enterClassroomChecked(userInfo.getLessonId()+"");
                    }else{
                        confirmEnterClassroom(userInfo.getLessonId()+"");
                    }
                }
            }
            @Override
            public void onFailure(String errorCode, String message) {
                // A failed request is reported with code -5, the progress dialog is closed, and
                // the user is asked to try again.
                uploadErrorMessage(message,"进入教室失败",-5);
                ToastUtil.show(context, "进入教室失败，请重新进入!");
                dismissProgress();
            }
        });
    }

        /**
     * 获取服务端IP地址和端口号
     */
    public void fetchServerInfo() {
        // Asks for the classroom server. For type 2, the domain and port are used and saved
        // directly; any other type is resolved first. On failure, the saved address is restored
        // and resolution runs with type 0.
        showProgress("正在进入，请稍后...");
        HashMap<String, Object> map = new HashMap<>();
        ApiClient httpClient = new ApiClient(context);
        httpClient.getServerInfo(map, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                if(data != null){
                    JsonMap<String, Object> jsonMap = JsonUtils.parse(data);
                    JsonMap<String,Object> map = jsonMap.getJsonMap("data");
                    String ip = map.getStr("domain");
                    int port = map.getInt("port");
                    int serverType = map.getInt("type");
                    AppLogger.info("dbg","收到服务端信息domain："+ip+"端口号："+port);
                    ApiLogger.info("ApiInfo","收到服务端信息domain："+ip+"端口号："+port);
                    // Saves domain and port in static fields, where resolveServerUrl and later
                    // steps read them.
                    MyApplication.serverDomain = ip;
                    MyApplication.serverPort = port;
                    // For example, type 2 with a returned domain and port stores both in
                    // AppConstants and preferences and goes straight to enterRoom.
                    if(serverType==2){
                        AppConstants.socketIp = ip;
                        AppConstants.socketPort = port;
                        PreferenceStore.getInstance(AppConfig.context, null).putString("socketIP", ip);
                        PreferenceStore.getInstance(AppConfig.context, null).putInt("port", MyApplication.serverPort);
                        enterRoom(selectedLessonId);
                    }else{
                        resolveServerUrl(serverType);
                        return;
                    }
                }
            }
            @Override
            public void onFailure(String errorCode, String message) {
                // Falls back to the last saved address. Type 0 means a resolved address is not
                // applied, but an empty result still saves the domain.
                AppConstants.socketIp = PreferenceStore.getInstance(AppConfig.context, null).getString("socketIP");
                AppConstants.socketPort = PreferenceStore.getInstance(AppConfig.context, null).getInt("port");
                resolveServerUrl(0);
            }
        });
    }

        /**
     * 解析服务器域名获取服务器实际的IP地址和端口号
     */
    private void resolveServerUrl(final int serverType) {
        // Posts to a lookup URL built from serverDomain and parses the response into an address.
        // In both the success and failure paths it then checks for a local override and calls
        // enterRoom.
        String getUrlStr = urlResolver.buildUrl(MyApplication.serverDomain);
        httpHelper.post(getUrlStr, null, new AsyncHttpResponseHandler()  {
            @SuppressLint("NewApi")
            @Override
            public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
                String response = new String(responseBody);
                String urls = urlResolver.parseUrl(response);
                ApiLogger.info("ApiInfo","getUrlPost urls = " + urls);
                // For type 1, a non-empty result becomes the socket address with the server port.
                // For any other type, a non-empty result is ignored. An empty result saves the
                // domain itself.
                if (!urls.isEmpty()) {
                    if(serverType==1) {
                        AppConstants.socketIp = urls;
                        AppConstants.socketPort = MyApplication.serverPort;
                        PreferenceStore.getInstance(AppConfig.context, null).putString("socketIP", urls);
                        PreferenceStore.getInstance(AppConfig.context, null).putInt("port", MyApplication.serverPort);
                    }
                } else {
                    PreferenceStore.getInstance(AppConfig.context, null).putString("socketIP", MyApplication.serverDomain);
                    PreferenceStore.getInstance(AppConfig.context, null).putInt("port", MyApplication.serverPort);
                }
                // A user-selected local address, if valid, replaces AppConstants before the room
                // request; enterBlackboard later reads the socket from preferences.
                tryLoadLocalIp();
                enterRoom(selectedLessonId);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers,byte[] responseBody, Throwable error) {
                // A failed lookup still goes on to enterRoom with whatever address is already
                // saved.
                ApiLogger.error("ApiInfo","getUrlPost urls Error = " + error.getMessage());
                dismissProgress();
                tryLoadLocalIp();
                enterRoom(selectedLessonId);

            }
        });
    }
    /**
     * statusFilter "" asks for every period with no status, and statusValue "" makes a later time
     * filter add no status either.
     */
    @Override
    public void onAllCoursesSelected() {
        isCourseFilterActive = true;
        pageIndex = 1;
        statusFilter = "";
        statusValue = "";
        buildRequestParams();
        fetchLessons(true);
        lessonListView.getRefreshableView().setSelection(0);
        courseText.setText(context.getResources().getString(R.string.all_course));
        courseText.setTextColor(context.getResources().getColor(R.color.enter_classroom));
        courseArrow.setImageResource(R.drawable.arrow_orange_below_un_box);
    }

    /**
     * statusValue copies "0" so that a later time filter still asks for ongoing lessons only.
     */
    @Override
    public void onOngoingCoursesSelected() {
        isCourseFilterActive = true;
        pageIndex = 1;
        statusFilter = "0";
        statusValue = "0";
        buildRequestParams();
        fetchLessons(true);
        lessonListView.getRefreshableView().setSelection(0);
        courseText.setText(context.getResources().getString(R.string.walkthrough_course));
        courseText.setTextColor(context.getResources().getColor(R.color.enter_classroom));
        courseArrow.setImageResource(R.drawable.arrow_orange_below_un_box);
    }

    @Override
    public void onCompletedCoursesSelected() {
        // statusValue copies "1" so that a later time filter still asks for completed lessons
        // only.
        isCourseFilterActive = true;
        pageIndex = 1;
        statusFilter = "1";
        statusValue = "1";
        buildRequestParams();
        fetchLessons(true);
        lessonListView.getRefreshableView().setSelection(0);
        courseText.setText(context.getResources().getString(R.string.complete_course));
        courseText.setTextColor(context.getResources().getColor(R.color.enter_classroom));
        courseArrow.setImageResource(R.drawable.arrow_orange_below_un_box);
    }

    @Override
    public void onTimeSelected(String startTime, String endTime) {
        // Closes the popup before reloading, so the dismiss listener resets the arrow first.
        if(timePopup!=null){
            timePopup.dismiss();
        }
        // Concatenating with "" turns a null argument into the text "null", which is non-empty and
        // counts as a date bound.
        startDate = ""+startTime;
        endDate = ""+endTime;
        pageIndex = 1;
        // Switches to mode "2", so the status comes from statusValue. With both dates empty the
        // time filter is shown as inactive, but the query period stays ALL rather than TODAY.
        statusFilter = "2";
        buildRequestParams();
        if(startDate.equals("") && endDate.equals("")){
            isTimeFilterActive = false;
            timeText.setText(getString(R.string.all_time_text));
            timeText.setTextColor(context.getResources().getColor(R.color.search_hint_color));
            timeArrow.setImageResource(R.drawable.arrow_below_un_box);
        }else{
            isTimeFilterActive = true;
            timeText.setText(getString(R.string.selected_time));
            timeText.setTextColor(context.getResources().getColor(R.color.enter_classroom));
            timeArrow.setImageResource(R.drawable.arrow_orange_below_un_box);
        }
        fetchLessons(true);
        lessonListView.getRefreshableView().setSelection(0);
    }

    @Override
    public void onPause() {
        // Pauses media playback while the fragment is not in the foreground; onResume resumes it
        // on later returns.
        PlayerManager.getInstance(getActivity()).pause();
        super.onPause();
    }

    //应用异常上传信息
    private void uploadErrorMessage(String errMsg,String errDesc,int errCode) {
        // Sends an error report with the time in milliseconds, the network type, the IP and a
        // device string like "android"+osVersion+":"+brand+"-"+model. userId is added only when a
        // user is logged in, and the outcome is only logged.
        ApiClient httpClient;
        AppLogger.debug("dbg", "uploadEerrorMessageToServer");
        httpClient = new ApiClient(AppConfig.context);
        HashMap<String, Object> map = new HashMap<>();
        map.put("apiVersion", BusinessConfig.apiVersion);
        map.put("errMsg", errMsg);
        map.put("errTime", System.currentTimeMillis());
        map.put("appErrDomain", "ClassService");
        map.put("appErrCode", errCode);
        map.put("appErrDesc", errDesc);
        map.put("appVersion", AppConstants.appVersion);
        map.put("sysInfo", "ANDROID");
        map.put("deviceInfo", new StringBuilder("android").append(BusinessConfig.osVersion).append(":").append(BusinessConfig.deviceBrand).append("-").append(BusinessConfig.deviceModel).toString());
        map.put("appSource", "demoapp");
        map.put("appNetwork", NetInfoUtils.getNetworkType(AppConfig.context));
        map.put("appIp", NetInfoUtils.getIpAddress(AppConfig.context));
        if (UserInfo.getUser() != null) {
            map.put("userId", UserInfo.getUser().getId() + "");
        }
        httpClient.uploadError(map, new ApiCallback<Void>() {
            @Override
            public void onSuccess(Void data) {
                AppLogger.info("dbg","upload上传错误信息成功：");
            }
            @Override
            public void onFailure(String errorCode, String message) {
                AppLogger.info("dbg","upload上传错误信息失败:" + message);
            }
        });
    }

    //加载本地IP
    private boolean tryLoadLocalIp() {
        // Returns true only when the user turned selectIp on, a non-empty socketNewIP is saved,
        // and the saved ping text contains it. It then sets that address with the saved port, or
        // 5122 if none is saved. Any exception is logged and returns false.
        boolean loaded = false;
        try {
            AppLogger.info("dbg","验证是否从本地加载IP");
            boolean selectIp = PreferenceStore.getInstance(PrefsConfig.appContext, null).getBoolean("selectIp");
            String socketIP = PreferenceStore.getInstance(PrefsConfig.appContext, null).getStringWithDefault("socketNewIP", "");
            String pingNetInfo = PrefsConfig.appContext.getSharedPreferences("PingNetInfo", Context.MODE_PRIVATE).getString("pingInfo", "");
            if (selectIp && !socketIP.equals("") && pingNetInfo.contains(socketIP)) {
                AppConstants.socketIp = socketIP;
                AppConstants.socketPort = PreferenceStore.getInstance(PrefsConfig.appContext, null).getIntWithDefault("port", 5122);
                AppLogger.info("dbg","验证从本地加载IP成功：IP:" + socketIP);
                loaded = true;
            }
        } catch (Exception e) {
            AppLogger.info("dbg","本地读取IP失败：" + e.getMessage());
        }
        return loaded;
    }

    /**
     * Replaced by each fetchMediaList call and passed to the classroom activity as the "mediaList"
     * extra.
     */
    private List<MediaList> mediaList;
    private List<MediaList> mediaListCache;

    /**
     * 获取课程的课件列表
     * @param userId
     * @param lessonId
     */
    private void fetchMediaList(String userId, String lessonId, boolean autoPlay) {
        // Starts with a new empty list and fills it from the "data" array. Each item maps docId to
        // lessonId, docFid to docId and pageNo to pageId. When autoPlay is set, the list is handed
        // to the player.
        mediaList = new ArrayList<>();
        HashMap<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("lessonId", lessonId);
        params.put("type", "TEA");
        ApiClient apiClient = new ApiClient(AppConfig.context);
        apiClient.getMediaList(params, new ApiCallback<String>() {
            @Override
            public void onSuccess(String data) {
                Log.i("SSSS","onSuccess=="+data);
                try {
                    JSONObject jsonObj = new JSONObject(data);
                    String result = jsonObj.getString("result");
                    // Any other result leaves the list empty; the tap path still enters the
                    // classroom, and an empty list is what gets passed.
                    if(result.equals("success")){
                        JSONArray jsonArray = jsonObj.getJSONArray("data");
                        for(int i = 0;i<jsonArray.length();i++){
                            JSONObject objJson = jsonArray.getJSONObject(i);
                            MediaList mediaListTmp = new MediaList();
                            // getString throws JSONException when a key is missing, which stops
                            // the loop; items added before that stay in the list, and nothing is
                            // played.
                            mediaListTmp.setDocName(objJson.getString("docName"));
                            mediaListTmp.setLessonId(objJson.getString("docId"));
                            mediaListTmp.setPageId(objJson.getString("pageNo"));
                            mediaListTmp.setDocId(objJson.getString("docFid"));
                            mediaListTmp.setFileUrl(objJson.getString("fileUrl"));
                            mediaListTmp.setMediaType(objJson.getString("mediaType"));
                            mediaListTmp.setFileType(objJson.getString("fileType"));
                            mediaListTmp.setSelect(false);
                            mediaList.add(mediaListTmp);
                        }
                        if (!autoPlay) {
                            Log.i("SSSS","mMediaList.size=="+mediaList.size());
                        } else {
                            PlayerManager.getInstance(getActivity()).play(mediaList);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            @Override
            public void onFailure(String errorCode, String message) {
                AppLogger.info("SSSS","message=="+message);
                // In the tap path, a failed media request calls enterRoom directly for the
                // selected lesson.
                if (!autoPlay) {
                   enterRoom(selectedLessonId);
                }
            }
        });

    }
}
