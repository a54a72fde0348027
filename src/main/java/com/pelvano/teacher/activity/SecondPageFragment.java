/*
 * Shows one of two detail pages chosen by the "item_id_second" argument: a chat list or a sign-in
 * page. onCreate reads the chat partner's number and the owner's client name and registers a
 * broadcast receiver. Incoming chat broadcasts go to a Handler after 20 ms. If the sender is the
 * open partner, the Handler reloads the whole chat from the database; otherwise it raises that
 * contact's unread count. Where the contact exists, it then rewrites the contact's last message
 * and time and rebuilds FirstPageFragment's contact list. Static fields carry this state to the
 * static Handler, so onCreate and onCreateView must run before a CHAT_PAGE message is handled.
 */
package com.pelvano.teacher.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.preference.PreferenceManager;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.pelvano.libs.ucpaas.common.MyAsyncHttpClient;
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
 * 另一个界面的展示内容效果片段fragment。根据传入的key，在此加载对应的布局
 *
 */
@SuppressLint("NewApi")
public class SecondPageFragment extends Fragment {

    /**
     * Argument key for the partner display name, copied into the static name_cn in onCreate.
     */
    public final static String NAME_CN = "name_cn";
    /**
     * Argument key whose string value must parse to an int matching CHAT_PAGE or SIGN_PAGE;
     * onCreate does nothing unless it is present.
     */
    public final static String ARG_ITEM_ID = "item_id_second";
    public final static String CALLER_NUMBER = "caller_number";
    /**
     * Page keys used as the onCreateView switch values; CHAT_PAGE also serves as the Handler
     * message code.
     */
    public static final int CHAT_PAGE = 1;
    public static final int SIGN_PAGE = 2;
    /**
     * Set to the newest instance in onCreate, so each new fragment overwrites it.
     */
    public static  Fragment fragment = null;//当前实例，供外部访问
    /**
     * Number of the contact whose chat is open; the Handler compares each incoming fromuid with
     * it.
     */
    public static String CallerNumber = "";
    /**
     * Owner's client name from preference "sel_clientName" (empty when absent); it scopes every
     * database query together with CallerNumber.
     */
    public static String belong_CallerNumber;
    /**
     * Action of a broadcast carrying an incoming chat message in extra "ucmsg".
     */
    public static final String SECOND_FRAGMENT_ACTION = "com.yzxproject.resetList_second";
    /**
     * Action of a broadcast carrying an int extra "reason" that onReceive turns into a toast.
     */
    public static final String SECOND_FRAGMENT_ACTION_MSG = "com.yzxproject.end_failed";
    public static String name_cn;
    private ProgressDialog mProgressDialog;
    private String key;

    /**
     * Defaults to -1 when the preference holds no uid.
     */
    private int uid = -1;//存放当前用户的uid
    public String my_img_url;//存放个人头像的URL

    //定义聊天数据集合msgsList以及绑定对应的适配器chatMsgViewAdapter
    private static ChatMsgViewAdapter chatMsgViewAdapter;
    /**
     * Static so the static Handler can reach it; a reload assigns a new list from msgDBHelper
     * instead of refilling this one.
     */
    private static List<com.pelvano.teacher.model.Message> msgsList = new ArrayList<>();
    private EditText fragment_chat_editmessage;
    /**
     * Set only when onCreateView builds CHAT_PAGE; the Handler sets its adapter.
     */
    private static ListView listView;
    private InputMethodManager inputMethodManager;
    /**
     * Shared instance from MsgDBHelper.getInstance, assigned in onCreate.
     */
    private static MsgDBHelper msgDBHelper;

    /**
     * Holds the fragment only through a WeakReference so queued messages do not keep it alive; all
     * other data it uses comes from the outer class's static fields.
     */
    static class SecondPageHandler extends Handler {
        //声明一个弱引用的WeakReference成员变量
        WeakReference<Fragment> mFragment;

        SecondPageHandler(Fragment fragment) {
            mFragment = new WeakReference<>(fragment);
        }

        @Override
        public void handleMessage(Message msg) {
            // Null once the fragment has been collected; its activity is used to build the
            // adapters.
            Fragment theFragment = mFragment.get();
            switch (msg.what) {
                case CHAT_PAGE:
                    // obj is the JSON text from extra "ucmsg"; without "fromuid" or "msg",
                    // getString throws a JSONException, which is printed and the message dropped.
                    if (msg.obj != null) {
                        String str = (String) msg.obj;
                        if (str != null) {
                            Log.d("uc", "ret msg : \n" + str);
                            try {
                                JSONObject jsonObject = new JSONObject(str);
                                String fromuid = jsonObject.getString("fromuid");
                                String msg_txt = jsonObject.getString("msg");
                                // Open conversation: reload every message between CallerNumber and
                                // belong_CallerNumber and swap in a new adapter, rather than
                                // appending msg_txt.
                                if (fromuid.equals(CallerNumber)) {
                                    // Affects only the old list, since the next line replaces the
                                    // reference.
                                    msgsList.clear();
                                    msgsList = msgDBHelper.getMessagebyCallerNumber(CallerNumber, belong_CallerNumber);
                                    chatMsgViewAdapter = new ChatMsgViewAdapter(theFragment.getActivity(), msgsList, name_cn);
                                    listView.setAdapter(chatMsgViewAdapter);
                                    // Updates the preview text and time (now, in milliseconds)
                                    // without touching the unread count, then rebuilds the home
                                    // list from all contacts of this owner.
                                    List<User> users=msgDBHelper.getUserbybelong_CallerNumberAndCallerNumber(fromuid,belong_CallerNumber);
                                    if (users.size()>0){
                                        User user=users.get(0);
                                        user.setLastMsg(msg_txt);
                                        user.setLastSaveTime(new Date().getTime());
                                        msgDBHelper.updataUser(user);
                                        List<User> belongUsers=msgDBHelper.getUserbybelong_CallerNumber(belong_CallerNumber);
                                        HomePageMsgAdapter homePageMsgAdapter=new HomePageMsgAdapter(theFragment.getActivity(),belongUsers);
                                        FirstPageFragment.listView.setAdapter(homePageMsgAdapter);
                                    }
                                } else {//发信人不是当前聊天人
                                    // Another contact: raise its unread count by one (2 becomes
                                    // 3), store the preview and time, then rebuild the home list;
                                    // a sender with no contact row is ignored.
                                    List<User> listUser = msgDBHelper.getUserbybelong_CallerNumberAndCallerNumber(fromuid,
                                            belong_CallerNumber);
                                    if (listUser != null && listUser.size() > 0) {
                                        User user=listUser.get(0);
                                        int msgNumber=user.getMsgNumber();
                                        user.setMsgNumber(msgNumber+1);
                                        user.setLastMsg(msg_txt);
                                        user.setLastSaveTime(new Date().getTime());
                                        msgDBHelper.updataUser(user);
                                        List<User> users=msgDBHelper.getUserbybelong_CallerNumber(belong_CallerNumber);
                                        HomePageMsgAdapter homePageMsgAdapter=new HomePageMsgAdapter(theFragment.getActivity(),users);
                                        FirstPageFragment.listView.setAdapter(homePageMsgAdapter);
                                    }
                                }
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }

                        }
                    }
                    break;
            }

        }
    }

    /**
     * Built at field initialization with this fragment; br posts CHAT_PAGE messages to it.
     */
    private SecondPageHandler secondPageHandler = new SecondPageHandler(this);

    /**
     * Reuses one dialog, dismissing it if shown before showing the new text, so at most one is
     * visible; it cannot be cancelled and closes when br gets any broadcast.
     */
    private void showProgressDialog(String services) {
        if (mProgressDialog == null) {
            mProgressDialog = new ProgressDialog(getActivity());
        } else {
            mProgressDialog.dismiss();
        }
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(false);
        mProgressDialog.setMessage(services);
        mProgressDialog.show();
    }

    /**
     * Reads to the end of the stream in 1024-byte chunks and decodes all bytes at once as UTF-8,
     * so a character split across chunks still decodes correctly; the stream is left open.
     */
    protected String readString(InputStream is) throws Exception{
        byte[] data = new byte[1024];
        int len = 0;
        //字节数组流
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        while((len = is.read(data))!=-1){
            baos.write(data, 0, len);
        }
        return new String(baos.toByteArray(),"UTF-8");
    }

    /**
     * Stops broadcast delivery to br when the view is torn down.
     */
    @Override
    public void onDestroyView() {
        // Destroy the view for the Fragment.
        getActivity().unregisterReceiver(br);
        super.onDestroyView();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fragment = this;
        uid = PreferenceManager.getDefaultSharedPreferences(getActivity()).getInt("uid", -1);
        //判断bundle是否包含key,然后由key读取传递过来的value值
        if (getArguments().containsKey(ARG_ITEM_ID)) {
            // Runs only when the page key is present; the static CallerNumber, belong_CallerNumber
            // and name_cn are overwritten for every new instance.
            key = getArguments().getString(ARG_ITEM_ID);
            CallerNumber = getArguments().getString(CALLER_NUMBER);
            belong_CallerNumber=PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("sel_clientName","");
            name_cn = getArguments().getString(NAME_CN);
            my_img_url = PreferenceManager.getDefaultSharedPreferences(getActivity()).getString("my_img", "");
            msgDBHelper=MsgDBHelper.getInstance(getActivity());
            inputMethodManager = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            // Registers seven actions; onReceive has branches for three of them, but every
            // delivery dismisses the progress dialog.
            IntentFilter ift = new IntentFilter(SECOND_FRAGMENT_ACTION);
            ift.addAction("com.yzx.send_file");
            ift.addAction("com.yzx.dial.state");
            ift.addAction(SECOND_FRAGMENT_ACTION_MSG);
            ift.addAction("com.yzx.callback");
            ift.addAction("com.yzx.answer");
            ift.addAction("com.yzx.call_time");
            // RECEIVER_NOT_EXPORTED limits delivery to broadcasts from this app.
            getActivity().registerReceiver(br, ift, Context.RECEIVER_NOT_EXPORTED);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // Stays null for any key other than 1 or 2, leaving the fragment without a view.
        View rootView = null;

        //再由key名加载对应的界面
        switch (Integer.parseInt(key)) {
            case CHAT_PAGE:
                rootView = inflater.inflate(R.layout.fragment_home_page_second, container, false);
                // Stored in the static field that the Handler fills on each incoming message.
                listView = (ListView) rootView.findViewById(R.id.listView);
                break;
            case SIGN_PAGE:
                //初始化异步链接框架
                MyAsyncHttpClient myAsyncHttpClient = MyAsyncHttpClient.getInstance();
                myAsyncHttpClient.init(getActivity());
                //签到动作XML布局
                rootView = inflater.inflate(R.layout.sign, container, false);

                final TextView second_fragment_minCoin = (TextView) rootView.findViewById(R.id.second_fragment_minCoin);
                final TextView second_fragment_classHour = (TextView) rootView.findViewById(R.id.second_fragment_classHour);

                Button fragment_sign_btn = (Button) rootView.findViewById(R.id.fragment_sign_btn);
                fragment_sign_btn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                    }
                });

                // Stays up until br receives a broadcast or showProgressDialog is called again.
                showProgressDialog("正在查询,请稍等...");

                break;
            default:
                break;

        }
        return rootView;
    }

    //获取监听事件
    private BroadcastReceiver br = new BroadcastReceiver() {

        // Dismisses any progress dialog first, whatever the action.
        public void onReceive(Context context, Intent intent) {
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            if (intent.getAction().equals(SECOND_FRAGMENT_ACTION)) {
                String msgdata = intent.getStringExtra("ucmsg");
                Log.d("uc", "msg onReceive msg:" + msgdata);
                // A chat broadcast without "ucmsg" is dropped.
                if (msgdata == null) {
                    return;
                } else {
                    // Message.obtain(message) copies what and obj into a pooled message, and that
                    // copy is delivered to the Handler after 20 ms.
                    Message message=new Message();
                    message.what=CHAT_PAGE;
                    message.obj=msgdata;
                    secondPageHandler.sendMessageDelayed(android.os.Message.obtain(message),20);
                }

            }
            //发送文件的回调
            else if (intent.getAction().equals("com.yzx.send_file")) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (intent.getAction().equals(SECOND_FRAGMENT_ACTION_MSG)) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // A missing extra gives 0, which falls to the unknown-error text like any
                        // unlisted code.
                        int reason = intent.getIntExtra("reason", 0);
                        String err = "未知错误";
                        switch (reason) {
                            case 300227:
                                err = "文件不能大于100M";
                                break;
                            case 300228:
                                err = "发送文件超时";
                                break;
                            case 300229:
                                err = "发送文件成功但反回JSON错误";
                                break;
                            case 300231:
                                err = "消息接收者或者消息类型不能为空或接收者ID过长";
                                break;
                            case 300232:
                                err = "消息接收者只能为数字";
                                break;
                            case 300244:
                                err = "消息类型冲突或不存在(自定义类型在10-29之间)";
                                break;
                            case 300245:
                                err = "发送文件不存在或者文件不能为中文";
                                break;
                            case 300246:
                                err = "发送消息文本过长,不能大于500";
                                break;
                            default:
                                err = "未知错误";
                        }
                        Toast.makeText(getActivity(), err, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    };
}
