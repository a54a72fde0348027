/*
 * Shows a modal update prompt whose text comes from the "msg2" extra. It returns RESULT_OK in both
 * cases, with msg1 = 2 for confirm and msg1 = 1 for cancel. Back presses and outside touches are
 * swallowed, so the screen closes only through one of the two buttons.
 */
package com.pelvano.teacher.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;

/**
 * 版本更新 提示框
 */
public class VersionUpdateDialogActivity extends BaseActivity {
 
    @ViewInject(R.id.version_update_txt_context)
    private TextView txt_context; 
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.version_update_dialog);
        ViewUtils.inject(this);

        // If the extra is missing, String.valueOf turns null into the text "null".
        txt_context.setText(
        		String.valueOf(getIntent().getStringExtra("msg2"))
        );        
    }
 
    public void dialog_confirm(View v) {
    	Intent intent = getIntent();  
        // Both outcomes return RESULT_OK, so the caller must read msg1 to tell them apart.
        intent.putExtra("msg1", 2);  
        setResult(RESULT_OK, intent);  
        finish();        
    } 
    
    public void dialog_cancle(View v) {
    	Intent intent = getIntent();  
        intent.putExtra("msg1", 1);  
        setResult(RESULT_OK, intent);  
        finish();
    }
    
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	if(keyCode == KeyEvent.KEYCODE_BACK){
    		// Returning without calling super keeps Back from closing the prompt.
    		return false;
    	}
    	return super.onKeyDown(keyCode, event);
    }
   
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming every touch without calling super keeps a touch outside the window from
		// closing the dialog.
		return true;
	}
    
    
}
