/*
 * Drives the teacher login screen: it fills the account and password from shared preferences,
 * submits them through TeacherWebQuery.login, and hands the outcome to myHandler as a message. A
 * successful login saves the credentials according to the remember checkbox and stores the user
 * data in MyApplication and UserInfo. The handler then posts device details to /app/device/update
 * without waiting for the reply, and opens TeacherMainActivity. A 403 error is retried up to five
 * times, one second apart, before the error message is shown.
 */
package com.pelvano.teacher.activity;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.api.ApiUrlManager;
import com.pelvano.json.JsonUtil;
import com.pelvano.libs.android.ICallback;
import com.pelvano.libs.business.TeacherWebQuery;
import com.pelvano.libs.business.WebQueryError;
import com.pelvano.libs.business.models.teacherModel.LoginUseInfo;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;
import com.pelvano.teacher.utils.MyToast;

import java.util.HashMap;

import org.apache.http.Header;

public class UserLoginActivity extends BaseActivity {

	@ViewInject(R.id.login_btn_login)
	private Button mBtnLogin;

	@ViewInject(R.id.lgoin_accounts)
	private EditText mAccounts;

	@ViewInject(R.id.login_password)
	private EditText mPassword;
	
	@ViewInject(R.id.auto_save_password)
	private CheckBox chb_save;
	
	@ViewInject(R.id.version_tv)
	private TextView version_tv;
	
	private ProgressDialog mProgressDialog;
	
	/**
	 * Set in the login success callback and read later by the handler for the device update.
	 */
	private String userId;
	
	private String accounts;
	private String password;
	
	/**
	 * Mirrors the remember-password checkbox; it is written to preferences only after a successful
	 * login.
	 */
	private boolean isSaveAccountPwd = true;
	/**
	 * Resolved once, when the activity is constructed.
	 */
	private final String base_url = ApiUrlManager.getUrl();
	
	private final static int GET_LOGIN_SUCESS = 1001;
	private final static int GET_LOGIN_FAILURE = 1002;
	/**
	 * Counts consecutive 403 retries; it is reset to 0 when a non-retried failure is reported.
	 */
	private int logingCount = 0;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_login);
		ViewUtils.inject(this);
		init_data();
	}

	private void init_data() {
		version_tv.setText("当前版本号："+getMyApplication().getVersionName());
		mAccounts.setText(getSp("sp_username",""));
		// The stored password is empty when remembering was off at the last successful login, so
		// the field starts blank.
		mPassword.setText(getSp("sp_userpwd",""));
		
		// A missing key defaults to true, so remembering is on at first launch.
		if(sp.getBoolean("sp_accountpwd", true))
			isSaveAccountPwd = true;
		else {
			isSaveAccountPwd = false;
		}
		chb_save.setChecked(isSaveAccountPwd);
		chb_save.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
			public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
				isSaveAccountPwd = isChecked;
			}
		});
	}
	
	@OnClick(R.id.login_btn_login)
	public void submit(View v){
		// Retries call submit(null) again, so the dialog is dismissed and shown again on each
		// attempt.
		showProgressDialog("正在登录，请稍后...");
		// Re-read on every call, so a retry sends whatever the fields hold at that moment.
		accounts = mAccounts.getText().toString();
		password = mPassword.getText().toString();
		TeacherWebQuery.login(new ICallback<LoginUseInfo>() {
			@Override
			public void callback(LoginUseInfo userInfo) {
				// Credentials are persisted only after the server accepts them.
				check_remember_password();
				saveSp("my_img", userInfo.getHeadPicture());
				userId = String.valueOf(userInfo.getId());
				MyApplication.UserId = userId;
				getMyApplication().setUserId(userId);
				getMyApplication().setUserImg(userInfo.getHeadPicture());
				getMyApplication().setUserName(accounts);
				getMyApplication().setUserPwd(password);
				getMyApplication().setUcClientNumber(userInfo.getUcClientNumber());
				getMyApplication().setUcClientPwd(userInfo.getUcClientPwd()+"");
				// Copies LoginUseInfo into a UserInfo by serializing to JSON and parsing it back,
				// then adds the password.
				UserInfo user = (UserInfo) JsonUtil.toObject(JsonUtil.toJson(userInfo), UserInfo.class);
				user.setPassword(password);
				UserInfo.setUser(user);
				// UI work is passed to myHandler instead of being done inside the callback.
				setMessage(GET_LOGIN_SUCESS, "");
			}
		}, new ICallback<WebQueryError>() {
			@Override
			public void callback(WebQueryError error) {
				// Example: the first 403 runs with logingCount 0, and retries go on while it is
				// below 5, so the 403 seen at count 5 is the one reported, after six attempts in
				// all. Thread.sleep blocks whichever thread runs this callback for one second per
				// retry.
				if (error.errorCode == 403 && 5 > logingCount) {
					logingCount++;
					try {
						Thread.sleep(1000);
					} catch (InterruptedException e) { }
					submit(null);
				} else {
					logingCount = 0;
					setMessage(GET_LOGIN_FAILURE,error.message);
				}
			}
		}, accounts, password);
	}
	
	@SuppressLint("HandlerLeak")
	Handler myHandler = new Handler(){
		
		@Override
		public void handleMessage(Message msg) {
			if(msg.what == GET_LOGIN_SUCESS){
				if(mProgressDialog != null)
					mProgressDialog.dismiss();
				
				// Builds the device string as release:brand-model.
				String androidInfo = Build.VERSION.RELEASE+":"+Build.BRAND+"-"+Build.MODEL;
				String versionName = getMyApplication().getVersionName();
				HashMap<String, String> mHashMap = new HashMap<String, String>();
				mHashMap.put("userId", userId);
				mHashMap.put("appVersion", versionName);
				mHashMap.put("sysInfo", "ANDROID");
				mHashMap.put("deviceInfo", androidInfo);
				
				// The reply is ignored and the next screen opens without waiting for it.
				myAsyncHttpClient.asyHttp_POST(base_url+"/app/device/update", mHashMap, new AsyncHttpResponseHandler() {
					@Override
					public void onSuccess(int statusCode, Header[] headers,
							byte[] responseBody) {
						new String(responseBody);
					}
					
					@Override
					public void onFailure(int statusCode, Header[] headers,
							byte[] responseBody, Throwable error) {
					}
				}, "deviceUpdate");
				startActivity(new Intent(UserLoginActivity.this, TeacherMainActivity.class));
				// Finishing removes the login screen, so Back from the main screen does not return
				// to it.
				finish();
			}else if(msg.what == GET_LOGIN_FAILURE){
				if(mProgressDialog != null)
					mProgressDialog.dismiss();
				// For failures, msg.obj is the error message passed through setMessage.
				MyToast.showToast(UserLoginActivity.this ,(String) msg.obj );
			} 
			
		}
	};

	private void setMessage(int what, Object object) {
		// Message.obtain takes a message from the shared pool instead of allocating a new one.
		Message message = Message.obtain();
		message.what = what;
		message.obj = object;
		myHandler.sendMessage(message);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the input fields hide the keyboard and still reach the default handling.
		HideSoftKeyboard();
		return super.onTouchEvent(event);
	}
	
	private void showProgressDialog(String message){
		if(mProgressDialog == null){
			mProgressDialog = new ProgressDialog(this);
		}else{
			// Dismissed before it is reconfigured, so only one dialog shows at a time.
			mProgressDialog.dismiss();
		}
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setMessage(message);
		mProgressDialog.show();
	}
	
	private void check_remember_password(){
	    //保存用户名
	    saveSp("sp_username", accounts);
	    if(isSaveAccountPwd)
	    	saveSp("sp_userpwd", password);
	    else
	    	saveSp("sp_userpwd", "");
	    // Storing the flag lets init_data restore the checkbox on the next launch.
	    saveSp("sp_accountpwd", isSaveAccountPwd);
	}
	
}
