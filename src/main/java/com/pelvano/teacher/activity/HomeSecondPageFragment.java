package com.pelvano.teacher.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.adapter.ChatMsgViewAdapter;
import com.pelvano.teacher.adapter.HomePageMsgAdapter;
import com.pelvano.teacher.model.MsgDBHelper;
import com.pelvano.teacher.model.User;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息的内容界面
 */
@SuppressLint("NewApi")
public class HomeSecondPageFragment extends BaseFragment {

    private final String TAG = getClass().getSimpleName();

    public static final String SECOND_FRAGMENT_ACTION = "com.yzxproject.resetList_second";
    public static final String SECOND_FRAGMENT_ACTION_MSG = "com.yzxproject.end_failed";

    @ViewInject(R.id.fragment_home_page_second_txt_title)
    private TextView txt_title;
    private int uid = -1;

    private InputMethodManager imm;
    private InputMethodManager inputMethodManager;

    private String st_telephone_number;
    private String st_interested_teacher, st_interested_subject;
    private String st_complain_contxt, st_complain_phone;
    private String consultantRealName;
    public String my_img_url;

    public static final int CHAT_PAGE = 1, SIGN_PAGE = 2;

    public static Fragment fragment;
    public static boolean isFirstCreate;

    private SecondPageHandler secondPageHandler = new SecondPageHandler(this);

    // 当前聊天的账号
    public static String CallerNumber = "";

    // 联系人名称
    public static String name_cn;
    // 所属账号
    public static String belong_CallerNumber;
    
    private EditText fragment_chat_editmessage;

    @OnClick(R.id.fragment_home_page_second_btn_back)
    public void goBack(View v) {
        // The first page is told to refresh before this page is removed from the back stack.
        isFirstCreate = false;
        Intent intent = new Intent("FirstPageFragment");
        LocalBroadcastManager.getInstance(getActivity()).sendBroadcast(intent);
        getFragmentManager().popBackStack();
        hideSoftInputFromWindow();
    }

    private BroadcastReceiver br = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Any of the three registered actions closes the loading dialog first, whatever its
            // content.
            if (mProgressDialog != null)
                mProgressDialog.dismiss();

            // 如果消息广播进来了
            if (intent.getAction().equals(SECOND_FRAGMENT_ACTION)) {

                String msg = intent.getStringExtra("ucmsg");
                Log.d("uc", "msg onReceive msg:" + msg);
                if (msg != null) {
                    android.os.Message message = new android.os.Message();
                    message.what = CHAT_PAGE;
                    message.obj = msg;
                    // The broadcast is turned into a handler message (a copy from obtain) and
                    // handled 20 ms later through SecondPageHandler instead of inside onReceive.
                    secondPageHandler.sendMessageDelayed(android.os.Message.obtain(message), 20);
                }

            } else if (intent.getAction().equals("com.yzx.send_file")) {

                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {

                    }
                });

            }/* 消息失败的处理 */else if (intent.getAction().equals(SECOND_FRAGMENT_ACTION_MSG)) {
                // The toast is shown on the UI thread.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        // A missing "reason" defaults to 0 and shows the unknown-error text.
                        int reason = intent.getIntExtra("reason", 0);
                        String errorMsg;
                        switch (reason) {
                            case 300227: {
                                errorMsg = "文件不能大于100M";
                                break;
                            }
                            case 300228: {
                                errorMsg = "发送文件超时";
                                break;
                            }
                            case 300229: {
                                errorMsg = "发送文件成功但反回JSON错误";
                                break;
                            }
                            case 300231: {
                                errorMsg = "消息接收者或者消息类型不能为空或接收者ID过长";
                                break;
                            }
                            case 300232: {
                                errorMsg = "消息接收者只能为数字";
                                break;
                            }
                            case 300244: {
                                errorMsg = "消息类型冲突或不存在(自定义类型在10-29之间)";
                                break;
                            }
                            case 300245: {
                                errorMsg = "发送文件不存在或者文件不能为中文";
                                break;
                            }
                            case 300246: {
                                errorMsg = "发送消息文本过长,不能大于500";
                                break;
                            }
                            default:
                                errorMsg = "未知错误";
                                break;
                        }

                        Toast.makeText(getActivity(), errorMsg, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // These fields are static, so the most recently created instance and its account settings
        // are what the handler and other pages see.
        fragment = this;
        // uid is -1 and the owning account is empty when nothing has been saved yet.
        uid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("uid", -1);
        belong_CallerNumber = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("sel_clientName", "");
        msgDBHelper = MsgDBHelper.getInstance(getActivity());

        isFirstCreate = true;

        imm = (InputMethodManager) getActivity().getSystemService(
                Context.INPUT_METHOD_SERVICE);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_home_page_second,
                container, false);
        ViewUtils.inject(this, view);
        consultantRealName = getMyApplication().getConsultantRealName();
        // The arguments must be set and carry "msg1"; a missing key gives 0, the message view.
        changeView(getArguments().getInt("msg1"));

        return view;
    }

    private void changeView(int type) {
        // Only type 0 changes the view; other values leave the page as it is.
        switch (type) {
            case 0:
                txt_title.setText(getString(R.string.home_page_yimi_messenger));
                showProgressDialog("正在获取消息");
                get_ymail();
                break;

        }
    }

    private void get_ymail() {
      // Closes the dialog opened by changeView.
      dismissDialog();
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(getActivity());
        IntentFilter intentFilter = new IntentFilter();
        intentFilter
                .addAction("HomeSecondPageFragment");
        mItemViewListClickReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                try {
                    // The "msg1" extra defaults to 0. -1 closes this page, -2 only hides the
                    // keyboard, and any other value is passed to changeView, where only 0 does
                    // anything, so a broadcast without the extra reloads the message view.
                    if (-1 == intent.getIntExtra("msg1", 0)) {
                        isFirstCreate = false;
                        hideSoftInputFromWindow();
                        getFragmentManager().popBackStack();

                    } else if (-2 == intent.getIntExtra("msg1", 0)) {
                        hideSoftInputFromWindow();
                    } else {
                        hideSoftInputFromWindow();
                        changeView(intent.getIntExtra("msg1", 0));
                    }
                } catch (Exception e) {

                }


            }
        };
        broadcastManager.registerReceiver(mItemViewListClickReceiver,
                intentFilter);
        IntentFilter ift = new IntentFilter(SECOND_FRAGMENT_ACTION);
        ift.addAction("com.yzx.send_file");
        ift.addAction(SECOND_FRAGMENT_ACTION_MSG);
        // Not exported, this receiver only gets the message, file and failure broadcasts sent from
        // inside the app. Page switching comes through the separate local receiver above.
        getActivity().registerReceiver(br, ift, Context.RECEIVER_NOT_EXPORTED);


        super.onActivityCreated(savedInstanceState);
    }

    private void hideSoftInputFromWindow() {
    }

    BroadcastReceiver mItemViewListClickReceiver;

    @Override
    public void onDestroyView() {
        try {
            // Both receivers are registered again each time the view is built, so they are removed
            // here to keep the pair balanced. Removing one that is not registered throws, which
            // the try blocks absorb.
            getActivity().unregisterReceiver(br);
        } catch (Exception e) {

        }
        try {
            LocalBroadcastManager.getInstance(getActivity()).unregisterReceiver(mItemViewListClickReceiver);
        } catch (Exception e) {

        }
        super.onDestroyView();
    }

    private ProgressDialog mProgressDialog;

    private void dismissDialog() {
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * A single dialog is reused; an already showing one is dismissed before it is shown again with
     * the new text.
     */
    private void showProgressDialog(String message) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        } else {
            mProgressDialog.dismiss();
        }

        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(message);
        mProgressDialog.show();
    }

    protected String readString(InputStream inStream) throws Exception {
        byte[] buffer = new byte[1024];
        int len = -1;
        ByteArrayOutputStream outStream = new ByteArrayOutputStream();
        while ((len = inStream.read(buffer)) != -1) {
            outStream.write(buffer, 0, len);
        }
        byte[] data = outStream.toByteArray();
        // Bytes are collected until end of stream and decoded as UTF-8 only once at the end, so a
        // multi-byte character split across two 1024-byte reads still decodes correctly. The
        // stream is left open for the caller to close.
        return new String(data, "UTF-8");
    }

    /***
     * 聊天页面的消息
     */
    private static List<com.pelvano.teacher.model.Message> msgsList = new ArrayList<com.pelvano.teacher.model.Message>();
    private static MsgDBHelper msgDBHelper;
    private static ChatMsgViewAdapter chatMsgViewAdapter;

    class SecondPageHandler extends Handler {
        WeakReference<Fragment> mFragment;

        SecondPageHandler(Fragment fragment) {
            mFragment = new WeakReference<Fragment>(fragment);
        }

        @Override
        public void handleMessage(android.os.Message msg) {
            Fragment theFragment = mFragment.get();
            switch (msg.what) {
                //聊天界面的消息
                case CHAT_PAGE:
                    if (msg.obj == null)
                        break;
                    String ret = (String) msg.obj;
                    if (ret != null) {

                        Log.d("uc", "ret msg : \n" + ret);

                        try {
                            // getString throws if "fromuid" or "msg" is missing; the catch below
                            // then drops the message without updating anything.
                            JSONObject jsonObject = new JSONObject(ret);

                            // FROMUID 发送者号码
                            String fromId = jsonObject.getString("fromuid");
                            // msg 聊天的内容
                            String msgString = jsonObject.getString("msg");

                            //发送者号码是不是现在聊天的账号
                            if (fromId.equals(CallerNumber)) {
                                //是,更新数据库记录
                                msgsList.clear();

                                msgsList = msgDBHelper.getMessagebyCallerNumber(CallerNumber, belong_CallerNumber);
                                //更新聊天的消息记录列表
                                chatMsgViewAdapter = new ChatMsgViewAdapter(theFragment.getActivity(), msgsList, name_cn);
                                //更新消息界面，遍历数据库消息显示
                                List<User> chatUsers = msgDBHelper.getUserbybelong_CallerNumberAndCallerNumber(fromId, belong_CallerNumber);

                                // Only the first matching contact row is updated. If none matches,
                                // neither the database nor the first page's list is refreshed.
                                if (chatUsers.size() > 0) {
                                    User chatUser = chatUsers.get(0);
                                    chatUser.setLastMsg(msgString);
                                    chatUser.setLastSaveTime(new Date().getTime());
                                    msgDBHelper.updataUser(chatUser);

                                    List<User> list = msgDBHelper.getUserbybelong_CallerNumber(belong_CallerNumber);
                                    HomePageMsgAdapter homePageMsgAdapter = new HomePageMsgAdapter(theFragment.getActivity(), list);
                                    // Setting a new adapter on the first page's shared list view
                                    // is what redraws the conversation list with the updated last
                                    // message and time.
                                    FirstPageFragment.listView.setAdapter(homePageMsgAdapter);
                                }


                            } else {
                                //不是，更新另外的消息界面的数据
                                List<User> listUser = msgDBHelper.getUserbybelong_CallerNumberAndCallerNumber(fromId, belong_CallerNumber);

                                if (listUser != null && listUser.size() > 0) {
                                    User user = listUser.get(0);
                                    // A message from someone other than the open chat raises that
                                    // contact's unread count by one, e.g. 2 becomes 3, and stores
                                    // it as the last message.
                                    int msgNo = user.getMsgNumber();
                                    user.setMsgNumber(msgNo + 1);
                                    user.setLastMsg(msgString);

                                    user.setLastSaveTime(new Date().getTime());
                                    msgDBHelper.updataUser(user);

                                    List<User> list = msgDBHelper.getUserbybelong_CallerNumber(belong_CallerNumber);
                                    HomePageMsgAdapter homePageMsgAdapter = new HomePageMsgAdapter(theFragment.getActivity(), list);
                                    FirstPageFragment.listView.setAdapter(homePageMsgAdapter);
                                }
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    break;
            }
        }
    }


}
