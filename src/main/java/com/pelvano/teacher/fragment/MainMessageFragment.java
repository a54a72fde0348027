/*
 * Loads the user's messages from the server when the view is created and shows them in a ListView.
 * loadMessages asks for the first page of 50. On success it turns each object in the response's
 * "data" array into a MessageItem with its time, read flag, id, text and url, then binds the list
 * through a new MessageAdapter. A progress dialog covers the request and is dismissed on success,
 * on a parse error and on failure.
 */
package com.pelvano.teacher.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.Toast;

import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.library.common.AppLogger;
import com.pelvano.teacher.BaseFragment;
import com.pelvano.teacher.R;
import com.pelvano.teacher.adapter.MessageAdapter;
import com.pelvano.teacher.model.MessageItem;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MainMessageFragment extends BaseFragment {
	/**
	 * Replaced by a new adapter on every successful load.
	 */
	private MessageAdapter adapter;
	private ListView listView;
	private ProgressDialog progressDialog;

	public MainMessageFragment() {
		super();
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_home_message, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		listView = (ListView) view.findViewById(R.id.listView);
		// The request is sent each time the view is created, so returning to this fragment reloads
		// the list.
		loadMessages();
	}

	private void loadMessages() {
		showProgress("正在获取消息");
		HashMap<String, String> params = new HashMap<String, String>();
		// Only page 1, with a size of 50, is requested here; this class never asks for any other
		// page.
		params.put("pageNo", "1");
		params.put("pageSize", "50");
		new ApiClient(getActivity()).getMessages(params, new ApiCallback<String>() {

			@Override
			public void onSuccess(String data) {
				AppLogger.d("getAndUpdateMessages", "data = " + data);
				List<MessageItem> messages = new ArrayList<MessageItem>();
				// One missing key in any item throws JSONException and abandons the whole list.
				// The adapter is then not set, and a toast asks the user to try again.
				try {
					JSONObject json = new JSONObject(data);
					JSONArray array = json.getJSONArray("data");
					for (int i = 0; i < array.length(); i++) {
						MessageItem msg = new MessageItem();
						JSONObject item = array.getJSONObject(i);
						msg.setCreateTime(item.getString("createTime"));
						msg.setIsRead(item.getString("isRead"));
						msg.setMessageId(item.getString("messageId"));
						msg.setMessage(item.getString("message"));
						msg.setUrl(item.getString("url"));
						messages.add(msg);
					}
					adapter = new MessageAdapter(getActivity(), messages, "");
					listView.setAdapter(adapter);
				} catch (JSONException e) {
					Toast.makeText(getActivity(), "数据解析失败，请重试", Toast.LENGTH_LONG).show();
					e.printStackTrace();
				}
				// Runs after both the parsed case and the parse-error case.
				dismissProgress();
			}

			@Override
			public void onFailure(String errorCode, String message) {
				// A failed request only closes the dialog; the list keeps whatever it showed
				// before.
				dismissProgress();
			}
		});
	}

	private void dismissProgress() {
		if (progressDialog != null) {
			progressDialog.dismiss();
		}
	}

	/**
	 * Keeps one non-cancelable dialog, dismissing it before it is shown again.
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

}
