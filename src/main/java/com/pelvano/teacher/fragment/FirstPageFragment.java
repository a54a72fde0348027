/*
 * Builds one of two teacher pages, chosen from the PageRegistry entry named by the PAGE_ID
 * argument. A today-course page returns no view of its own and places a TeacherTodayCourseFragment
 * in item_detail_container2. A personal-center page is shown when no entry is found, and its rows
 * all share clickListener. That listener either navigates through the PageNavigator passed to the
 * constructor, signs the user out, or measures and clears three cache directories. dialogReceiver
 * stores the text a MyDialog broadcast returns, keyed by the same msg1 type numbers the listener
 * sends when it opens MyDialog.
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.pelvano.core.AppPaths;
import com.pelvano.data.page.PageRegistry;
import com.pelvano.libs.ucpaas.common.PathConstants;
import com.pelvano.library.util.ClientRoleUtils;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.MyDialog;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.activity.UserLoginActivity;
import com.pelvano.teacher.data.DataLoader;
import com.pelvano.teacher.utils.DisplayUtils;
import com.pelvano.teacher.utils.FileUtils;

import java.io.File;
import java.util.List;

@SuppressLint("NewApi")
public class FirstPageFragment extends BaseFragment {
    /**
     * Keeps the navigator that clickListener calls and that showTodayCourse hands on to the child
     * fragment. The no-argument constructor leaves activityCallback null.
     */
    @SuppressLint("ValidFragment")
    public FirstPageFragment(TeacherMainActivity.PageNavigator activityCallback) {
        this.activityCallback = activityCallback;
    }

    private final String className = getClass().getSimpleName();


    private Context context;
    private FrameLayout.LayoutParams layoutParams;

    private int screenWidth;
    private int contentWidth;
    private int fixedWidthPx;
    private double widthRatio;
    private ListView listView;
    private TextView titleView;


    private int scrollState;


    DataLoader dataLoader;


    private PageRegistry.PageItem pageItem;

    public static final String PAGE_ID = "page_id";
    public static final int TYPE_TODAY_COURSE = 2;//今日课程
    public static final int TYPE_PERSONAL_CENTER = 6;//个人中心

    public static FrameLayout frameContainer;
    private TeacherTodayCourseFragment todayCourseFragment;
    private static String clientName = "";
    public static ListView pageList;
    private static SoundPool soundPool;

    public FirstPageFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Creates the pool with at most 10 simultaneous streams on the system audio stream. The
        // field is static, so each onCreate replaces the pool held for every instance.
        soundPool = new SoundPool(10, AudioManager.STREAM_SYSTEM, 5);
        context = getActivity();
        // Reads the raw display width in pixels; the content area is this width less the side
        // menu.
        screenWidth = ((WindowManager) getActivity().getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth();
        contentWidth = screenWidth - TeacherMainActivity.menuWidth;
        fixedWidthPx = DisplayUtils.dpToPx(getActivity(), 500.0F);
        // Gives the share of the content width left after the fixed 500 dp block. For example,
        // 1920 px screen minus a 320 px menu gives contentWidth 1600; if fixedWidthPx is 1000, the
        // ratio is (1600 - 1000) / 1600 = 0.375. The cast to double keeps the fraction; it goes
        // negative when the content is narrower than the fixed block.
        widthRatio = ((double) contentWidth - fixedWidthPx) / contentWidth;


        // Falls back to an empty string when no client has been selected; the field is static, so
        // the last created instance's value is seen by all.
        clientName = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("sel_clientName", "");
        // Expects an arguments Bundle to be set; without a PAGE_ID key, or with an id missing from
        // ITEMS, pageItem stays null and onCreateView shows the personal center.
        if (getArguments().containsKey(PAGE_ID)) {
            pageItem = PageRegistry.ITEMS.get(getArguments().getString(PAGE_ID));
        }
    }

    private int pageType = 0;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Recomputed on every view creation, so a recreated view follows the current pageItem.
        pageType = 0;
        if (pageItem == null) {
            pageType = TYPE_PERSONAL_CENTER;
        } else {
            // The registry type is a numeric string; a non-numeric value makes parseInt throw
            // NumberFormatException here.
            pageType = Integer.parseInt(pageItem.type);
        }

        View rootView = null;
        // Only types 2 and 6 are handled; any other type falls through and the fragment returns a
        // null view.
        switch (pageType) {

            case TYPE_TODAY_COURSE:
                // rootView stays null on this path; the visible content comes from the child
                // fragment placed in the container.
                showTodayCourse();
                break;
            case TYPE_PERSONAL_CENTER:
                rootView = inflateLayout(inflater, container, R.layout.fragment_item_personal_center);
                LinearLayout changePsw = (LinearLayout) rootView.findViewById(R.id.personal_center_ll_change_password);
                LinearLayout changeNetwork = (LinearLayout) rootView.findViewById(R.id.personal_center_ll_change_network);
                LinearLayout clearCache = (LinearLayout) rootView.findViewById(R.id.personal_center_ll_clear_cache);
                LinearLayout changeOrder = (LinearLayout) rootView.findViewById(R.id.personal_center_ll_change_order);
                Button exitAccount = (Button) rootView.findViewById(R.id.personal_center_btn_exit_account);
                // All five controls share one listener that dispatches on the view id, so new ids
                // must also get a case in clickListener.
                changePsw.setOnClickListener(clickListener);
                changeNetwork.setOnClickListener(clickListener);
                clearCache.setOnClickListener(clickListener);
                exitAccount.setOnClickListener(clickListener);
                changeOrder.setOnClickListener(clickListener);

                break;
        }


        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();


    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

    }

    private void setContentWidth(View rootView) {
        // The cast requires the view to already sit in a FrameLayout; other parent params raise
        // ClassCastException.
        layoutParams = (FrameLayout.LayoutParams) rootView.getLayoutParams();
        layoutParams.width = contentWidth;
        rootView.setLayoutParams(layoutParams);
    }


    private void showTodayCourse() {
        todayCourseFragment = new TeacherTodayCourseFragment(activityCallback);
        // Uses the activity-level fragment manager, so this replaces whatever fragment currently
        // occupies item_detail_container2. commit() is scheduled, not run at once.
        getFragmentManager().beginTransaction().replace(R.id.item_detail_container2,
                todayCourseFragment).commit();

    }

    private View inflateLayout(LayoutInflater inflater, ViewGroup container,
                               int layout) {
        // attachToRoot is false so the fragment framework, not the inflater, adds the returned
        // view to the container.
        return inflater.inflate(layout, container, false);
    }

    private int pendingX;
    private int pendingY;
    private int lastX;
    private int lastY;

    private int pendingPosition = -1;
    private int lastPosition = -1;
    private int delayMillis = 1000;
    private String firstMessage;
    private String secondMessage;
    private Integer firstCount = 0;
    private Integer secondCount = 0;

    private int selectedIndex = -1;
    private int prevIndex = -1;
    private TeacherMainActivity.PageNavigator activityCallback;


    private boolean pageVisible = false;

    private ProgressDialog progressDialog;

    @Override
    public void onDestroyView() {
        // If the first unregister throws, for example because that receiver was never registered,
        // the second is skipped; the empty catch keeps teardown going to super.onDestroyView().
        try {
            getActivity().unregisterReceiver(dialogReceiver);
            getActivity().unregisterReceiver(networkReceiver);
        } catch (Exception e) {
        }
        super.onDestroyView();

    }


    BroadcastReceiver networkReceiver;

    private boolean dialogShown = false;


    /**
     * Handles results sent back from MyDialog: type 2 text goes to firstMessage and type 3 text to
     * secondMessage, matching the msg1 values the click listener sends.
     */
    private BroadcastReceiver dialogReceiver = new BroadcastReceiver() {

        @Override
        public void onReceive(Context ctx, Intent intent) {

            // Any pending progress dialog is dismissed for every broadcast, before the action is
            // checked.
            if (progressDialog != null) {
                progressDialog.dismiss();
            }

            if (intent.getAction().equals("com.linkedshell.privatetutor.activity.MyDialog")) {

                // A missing msg1 extra defaults to 2, so an untyped result is stored as
                // firstMessage; types other than 2 or 3 are ignored.
                int msgType = intent.getIntExtra("msg1", 2);

                if (2 == msgType) {
                    firstMessage = intent.getStringExtra("msg2");
                } else if (3 == msgType) {
                    secondMessage = intent.getStringExtra("msg2");

                }
            }


        }
    };

    String cacheSize;

    /**
     * These three directories are sized together for the prompt and then cleared together when the
     * user confirms.
     */
    String imagePath = PathConstants.IMAGE_DIR;
    String lessonsPath = PathConstants.ROOT_DIR + "/yimi_lessons";
    String cachePath = AppPaths.CACHE_DIR;

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            // Any exception thrown by a branch is caught and dropped, so a failed click leaves the
            // page unchanged.
            try {


                // A single Intent is prepared up front; only the branches that start an activity
                // give it a target class.
                Intent intent = new Intent();
                switch (view.getId()) {
                    case R.id.personal_center_ll_change_password:
                        activityCallback.navigate(TeacherMainActivity.PAGE_CHANGE_PASSWORD);
                        break;
                    case R.id.fragment_item_txt_course_subject:
                        intent.setClass(getActivity(), MyDialog.class);
                        intent.putExtra("msg1", 3);
                        startActivity(intent);
                        break;
                    case R.id.fragment_item_txt_course_state:
                        intent.setClass(getActivity(), MyDialog.class);
                        intent.putExtra("msg1", 2);
                        startActivity(intent);
                        break;
                    case R.id.personal_center_ll_change_network:
                        activityCallback.navigate(TeacherMainActivity.PAGE_CHANGE_NETWORK);
                        break;
                    case R.id.personal_center_btn_exit_account:
                        // Sign-out clears the stored role and the application's role list before
                        // opening the login screen, then finishes the host activity so Back does
                        // not return to it.
                        ClientRoleUtils.clearRole();
                        MyApplication.setRoleList((List) null);
                        intent.setClass(getActivity(), UserLoginActivity.class);
                        startActivity(intent);
                        getActivity().finish();
                        break;
                    case R.id.personal_center_ll_change_order:
                        activityCallback.navigate(TeacherMainActivity.PAGE_CHANGE_ORDER);
                        break;
                    case R.id.personal_center_ll_clear_cache:
                        File file = new File(imagePath);
                        File lessonFile = new File(lessonsPath);
                        File cache = new File(cachePath);
                        try {
                            // If sizing throws, cacheSize keeps its earlier value; on the first
                            // failure it is null and the message reads 缓存大小null through string
                            // concatenation.
                            cacheSize = FileUtils.getCacheSize(file, lessonFile, cache);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
                        alert.setTitle("确定要清理缓存？");
                        alert.setMessage("缓存大小" + cacheSize);
                        // The positive slot carries the 取消 label and has an empty handler, so that
                        // button only closes the dialog.
                        alert.setPositiveButton("取消", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                            }
                        });
                        alert.setNeutralButton("确定", new DialogInterface.OnClickListener() {

                            public void onClick(DialogInterface dialog, int whichButton) {

                                // The confirm button clears each of the three directories with the
                                // same false flag.
                                FileUtils.clearCache(imagePath, false);
                                FileUtils.clearCache(lessonsPath, false);
                                FileUtils.clearCache(cachePath, false);


                            }
                        });
                        alert.create().show();
                        break;


                    default:
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

}
