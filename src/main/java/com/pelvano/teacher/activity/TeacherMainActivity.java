/*
 * Main screen for a teacher: a header with avatar and name, a page list on the left and, in
 * two-pane layouts, a detail container. The selected page is shown there as a FirstPageFragment
 * with a "page_id" argument. onCreate sets the window feature before setContentView, injects
 * annotated views, fills the header and configures image loading. It then opens currentPage and
 * enables push with the user id as alias. Page changes, touches and the back key send local
 * broadcasts depending on HomeSecondPageFragment's static isFirstCreate flag. currentPage is
 * static and outlives an activity instance, while selectPosition starts at -1 in each one.
 */
package com.pelvano.teacher.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.LocalBroadcastManager;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;
import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.fragment.ItemListFragment;
import com.pelvano.teacher.utils.ImageManager2;
import com.pelvano.teacher.utils.Log;

/**
 * 教师个人中心主导航界面TeacherMainActivity
 */
public class TeacherMainActivity extends BaseActivity implements
        ItemListFragment.Callbacks {

    private final String TAG = this.getClass().getSimpleName();

    /**
     * Filled by ViewUtils.inject in onCreate; null before that.
     */
    @ViewInject(R.id.civ)
    private ImageView imageView;
    @ViewInject(R.id.ctv)
    private TextView textView;
    protected BitmapUtils bitmapUtils;
    private MyAsyncHttpClient myAsyncHttpClient;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        // requestWindowFeature has to come before setContentView, hence this order.
        set_title();
        setContentView(R.layout.activity_teacher_main);

        // Must follow setContentView so the annotated views exist; set_portraits uses them next.
        ViewUtils.inject(this);


        // 设置用户头像和姓名
        set_portraits();
        // 异步框架
        myAsyncHttpClient = MyAsyncHttpClient.getInstance();
        myAsyncHttpClient.init(this);
        // Decodes as RGB_565, 2 bytes per pixel instead of 4, with a maximum size of the screen
        // size scaled down by 3.
        if (bitmapUtils == null) {
            bitmapUtils = new BitmapUtils(this);
        }
        bitmapUtils.configDefaultBitmapConfig(Bitmap.Config.RGB_565);// 内存优化
        bitmapUtils.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(this).scaleDown(3));

        // The detail container exists only in the two-pane layout; there, list row 0 is checked
        // and dividers are removed.
        if (findViewById(R.id.item_detail_container) != null) {
            mTwoPane = true;
            itemListFragment = ((ItemListFragment) getSupportFragmentManager()
                    .findFragmentById(R.id.item_list));
            itemListFragment.setActivateOnItemClick(true);
            itemListFragment.getListView().setItemChecked(0, true);
            itemListFragment.getListView().setDivider(null);
        }

        Log.e(TAG, ">>>>>>>" + ((MyApplication) getApplicationContext()).getUserImg());

        Log.e(TAG, ">>>>>getUserName>>" + ((MyApplication) getApplicationContext()).getUserName());

        // With selectPosition at -1, page "1" maps to position 0, differs, and is loaded.
        onItemSelected(currentPage);//加载当前页的界面
        // 友盟统计推送
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.enable();

        String device_token = UmengRegistrar.getRegistrationId(TeacherMainActivity.this);
        Log.i("SSSS", "device_token==" + device_token);

        // Registers the user id as push alias under the type "Account".
        mPushAgent.setAlias(MyApplication.UserId + "", "Account");

        getIntent().getStringExtra("push");

    }

    /**
     * True only when the layout has item_detail_container; onItemSelected swaps the detail
     * fragment only then.
     */
    private boolean mTwoPane;

    @Override
    protected void onResume() {
        super.onResume();

        MobclickAgent.onResume(this);

    }// end of onResume ( )

    @Override
    protected void onPause() {
        super.onPause();

        MobclickAgent.onPause(this);

    }// end of onPause ( )


    @Override
    public void onItemSelected(String page) {
        // Pages are 1-based strings and positions 0-based, so "3" gives 2; reselecting the current
        // position does nothing, and a non-numeric page throws NumberFormatException.
        if (selectPosition != (Integer.parseInt(page) - 1)) {
            selectPosition = Integer.parseInt(page) - 1;

            if (!currentPage.equals(page)) {
                currentPage = page;
            }
            if (mTwoPane) {
                Log.e(TAG, "HomeSecondPageFragment.isFirstCreate:" + HomeSecondPageFragment.isFirstCreate);
                if (HomeSecondPageFragment.isFirstCreate) {//存在第二界面
                    Intent intent = new Intent("HomeSecondPageFragment");
                    intent.putExtra("msg1", -1);
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                }
                /**将所选页加载到右侧的详情容器*/
                Bundle arguments = new Bundle();

                arguments.putString("page_id", page);

                // Static container set before the transaction so the new FirstPageFragment can
                // reach it.
                FirstPageFragment.detail_container2 = (FrameLayout) findViewById(R.id.item_detail_container);

                FirstPageFragment fragment = new FirstPageFragment();
                fragment.setArguments(arguments);
                // replace adds no back stack entry, so Back does not return to the previous page.
                getSupportFragmentManager().beginTransaction().replace(
                        R.id.item_detail_container, fragment).commit();

            }
        }
    }// end of onItemSelected ( )


    private PushAgent mPushAgent;//友盟推送

    /**
     * Static, so the last page survives into a new activity instance.
     */
    private static String currentPage = "1";

    public static ItemListFragment itemListFragment;

    /**
     * 点击后加载个人信息界面（page_id为"6"）
     */
    @OnClick(R.id.user_info_ll)
    public void ll_infor(View view) {
        // Reset so that a later list selection, even of the page chosen before, loads its detail
        // again.
        selectPosition = -1;
        if (HomeSecondPageFragment.isFirstCreate) {//存在此前第二界面创建的识别
            Intent intent = new Intent("HomeSecondPageFragment");
            intent.putExtra("msg1", -1);
            LocalBroadcastManager.getInstance(this).sendBroadcast(intent);

        }
        Bundle arguments = new Bundle();
        // Not gated by mTwoPane, unlike onItemSelected.
        arguments.putString("page_id", "6");
        FirstPageFragment fragment = new FirstPageFragment();
        fragment.setArguments(arguments);
        getSupportFragmentManager().beginTransaction().replace(
                R.id.item_detail_container, fragment).commit();
    }

    private void set_title() {
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);
    }

    public static int width;

    /**
     * 点击屏幕时，向HomeSecondPageFragment发送广播
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Reached for touches no child view consumed; broadcasts msg1 = -2 and then defers to the
        // default handling.
        Intent intent = new Intent("HomeSecondPageFragment");
        intent.putExtra("msg1", -2);
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            // Back resets the saved page to "1"; if the second page was created, FirstPageFragment
            // is notified, otherwise the application's lesson list is cleared; the flag is reset
            // either way and super still handles the key.
            case KeyEvent.KEYCODE_BACK:
                //点击返回默认首页的第一项
                currentPage = "1";
                if (HomeSecondPageFragment.isFirstCreate) {
                    Intent intent = new Intent("FirstPageFragment");
                    LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                } else {
                    ((MyApplication) getApplicationContext()).setList_lesson(null);
                }
                HomeSecondPageFragment.isFirstCreate = false;
                break;
            default:
                break;
        }

        return super.onKeyDown(keyCode, event);

    }

    /**
     * The name goes through String.valueOf, so a null name shows as "null".
     */
    private void set_portraits() {
        String userImg = ((MyApplication) getApplicationContext()).getUserImg();
        ImageManager2.from(this).displayImage(imageView, userImg, 0, 100, 100);
        // 添加用户数据
        textView.setText(String.valueOf(((MyApplication) getApplicationContext()).getUserName()));
    }

    /**
     * -1 means no list position is shown yet; onItemSelected compares against it.
     */
    private int selectPosition = -1;

}
