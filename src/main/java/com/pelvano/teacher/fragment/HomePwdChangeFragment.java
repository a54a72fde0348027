/*
 * Collects the old, new and confirmation passwords and sends a change request to the server. On
 * success it shows a toast and returns to the home page. The OK button calls submit, which checks
 * the inputs in order and stops at the first problem with a toast. Only when all fields pass does
 * it encode both passwords and call ApiClient.changePassword, with one progress dialog shown while
 * the call runs. The response's "result" field decides between the success path and showing the
 * server's "message".
 */
package com.pelvano.teacher.fragment;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.activity.TeacherMainActivity;
import com.pelvano.teacher.utils.PasswordEncoder;
import com.pelvano.teacher.utils.ToastUtil;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

@SuppressLint("NewApi")
public class HomePwdChangeFragment extends BaseFragment implements View.OnClickListener {
	/**
	 * Set in onCreate; isShowing is cleared in onDestroyView.
	 */
	public static Fragment instance;
	public static boolean isShowing = false;
	/**
	 * Set only by the one-argument constructor; the back button and the success path call it
	 * without checking it.
	 */
	private TeacherMainActivity.PageSwitcher mainCallback;

	public HomePwdChangeFragment() {
		super();
	}

	@SuppressLint("ValidFragment")
	public HomePwdChangeFragment(TeacherMainActivity.PageSwitcher mainCallback) {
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
		View view = inflater.inflate(R.layout.fragment_item_pwd_change, container, false);

		initViews(view);

		// The OK button is wired directly to submit instead of going through onClick, which
		// handles only the back button.
		view.findViewById(R.id.change_pwd_btn_ok).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				submit();
			}
		});
		return view;
	}

	ImageView btnBack;
	private EditText oldPwdEdit;
	private EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private void initViews(View view) {
		btnBack = (ImageView) view.findViewById(R.id.btn_back);
		oldPwdEdit = (EditText) view.findViewById(R.id.change_pwd_edit_old_pwd);
		newPwdEdit = (EditText) view.findViewById(R.id.change_pwd_edit_new_pwd);
		confirmPwdEdit = (EditText) view.findViewById(R.id.change_pwd_edit_confirm_pwd);

		btnBack.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btn_back:
				mainCallback.switchPage(TeacherMainActivity.PAGE_HOME);
				break;
		}
	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
	}

	@Override
	public void onDestroyView() {
		isShowing = false;
		super.onDestroyView();
	}

	private String oldPwd;
	private String newPwd;
	private String confirmPwd;
	private ProgressDialog progressDialog;
	/**
	 * The checks run in a fixed order: old, new, confirm, then match. For example, old "a", new
	 * "abc" and confirm "abd" pass the three empty checks but fail the match, so the mismatch
	 * toast appears and no request is sent.
	 */
	public void submit() {

		oldPwd = oldPwdEdit.getText().toString();
		newPwd = newPwdEdit.getText().toString();
		confirmPwd = confirmPwdEdit.getText().toString();
		if (isEmpty(oldPwd)) {
			ToastUtil.show(getActivity(), R.string.changepwd_toast_oldpwd_null);
		} else if (isEmpty(newPwd)) {
			ToastUtil.show(getActivity(), R.string.changepwd_toast_newpwd_null);
		} else if (isEmpty(confirmPwd)) {
			ToastUtil.show(getActivity(), R.string.changepwd_toast_confirmpwd_null);
		} else if (!newPwd.equals(confirmPwd)) {
			ToastUtil.show(getActivity(), R.string.changepwd_toast_confirmpwd_error);
		} else {
			showProgress("正在修改密码。。。");
			HashMap<String, Object> params = new HashMap<String, Object>();
			params.put("loginName", UserInfo.getUser().getUserName());
			// getBytes() uses the platform default charset before encoding.
			params.put("oldPwd", PasswordEncoder.encode(oldPwd.getBytes()));
			// The confirmation value is sent as the new password; the match check above guarantees
			// it equals newPwd.
			params.put("newPwd", PasswordEncoder.encode(confirmPwd.getBytes()));
			new ApiClient(getActivity()).changePassword(params, new ApiCallback<String>() {

				@Override
				public void onSuccess(String data) {
					dismissProgress();
					// The request counts as done only when "result" is exactly "success". A body
					// that is not JSON, or that lacks the key, throws JSONException, which is only
					// printed, so the user sees no message.
					try {
						JSONObject json = new JSONObject(data);
						String result = json.getString("result");
						if (result.equals("success")) {
							ToastUtil.show(getActivity(), "密码修改成功");
							// The switch back to the home page happens 300 ms after the success
							// toast.
							new Handler().postDelayed(new Runnable() {

								@Override
								public void run() {
									mainCallback.switchPage(TeacherMainActivity.PAGE_HOME);
								}
							},300);
						} else
						{
							String message=json.getString("message");
							ToastUtil.show(getActivity(), message);
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onFailure(String errorCode, String message) {
					// A transport or API failure shows one fixed toast, whatever errorCode and
					// message carry.
					ToastUtil.show(getActivity(), "修改密码失败");
					dismissProgress();
				}
			});
		}
	}

	/**
	 * Does nothing if showProgress has never created the dialog.
	 */
	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}
	/**
	 * Reuses a single dialog, dismissing it before showing it again with the new message.
	 * setCancelable(false) means only dismissProgress can close it.
	 */
	private void showProgress(String message) {
		if (progressDialog == null)
			progressDialog = new ProgressDialog(getActivity());
		else
			progressDialog.dismiss();
		progressDialog.setIndeterminate(true);
		progressDialog.setCancelable(false);
		progressDialog.setMessage(message);
		progressDialog.show();
	}

 	/**
 	 * True only for null or zero length, so an input of spaces counts as filled.
 	 */
 	protected boolean isEmpty(String text) {
 		boolean empty = false;
 		try {
 			if (text == null || TextUtils.isEmpty(text)) {
 				empty = true;
 			}
 		} catch (Exception e) {
 		}
 		return empty;
 	}
}
