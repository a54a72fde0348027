/*
 * Shows an alert dialog whose visible content is a custom inflated layout with a title, a message
 * and one button. The constructor inflates the layout, looks up its widgets and installs a default
 * closing button, and onCreate makes that view the dialog content. The title and message setters
 * write to the custom widgets and also pass the text on to AlertDialog.
 */
package com.pelvano.widget.dialog;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.pelvano.libs.android.R;

public class YMDialog extends AlertDialog{

	LayoutInflater inflater;
	View view;
	TextView tv_dialog_title,tv_dialog_message;
	Button tv_btn_dialog_sure;

	public YMDialog(Context context) {
		super(context);
		inflater = LayoutInflater.from(context);
		view = inflater.inflate(R.layout.tbc_dialog_layout, null);
		// The widgets must be looked up here, before setPositiveButton below uses the button
		// field.
		initWidget();
		setCanceledOnTouchOutside(false);
		setPositiveButton("确定");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Replacing the content view here makes the inflated layout what the user sees.
		setContentView(view);
	}
	
	private void initWidget(){
		tv_dialog_title = (TextView) view.findViewById(R.id.flat_dialog_title);
		tv_dialog_message = (TextView) view.findViewById(R.id.flat_dialog_content);
		tv_btn_dialog_sure = (Button) view.findViewById(R.id.flat_dialog_ok_btn);
	}

	@Override
	public void setTitle(CharSequence title) {
		tv_dialog_title.setText(title);
		super.setTitle(title);
	}
	
	@Override
	public void setMessage(CharSequence message) {
		tv_dialog_message.setText(message);
		super.setMessage(message);
	}

	public View getView(){
		return view;
	}
	
	public void hideButton(){
		tv_btn_dialog_sure.setVisibility(View.GONE);
	}
	
	public void showButton(){
		tv_btn_dialog_sure.setVisibility(View.VISIBLE);
	}
	
	/**
	 * The given listener replaces the default one, so the dialog stays open unless the listener
	 * closes it.
	 */
	public void setPositiveButton(CharSequence text,android.view.View.OnClickListener listener){
		tv_btn_dialog_sure.setText(text);
		tv_btn_dialog_sure.setOnClickListener(listener);
	}
	
	public void setPositiveButton(CharSequence text){
		tv_btn_dialog_sure.setText(text);
		tv_btn_dialog_sure.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Calling cancel lets any cancel listener run as the dialog closes.
				cancel();
				dismiss();
			}
		});
	}
	
	@Override
	public void onWindowAttributesChanged(WindowManager.LayoutParams params) {
		super.onWindowAttributesChanged(params);
	}

}
