/*
 * Runs a dialog-style screen where the teacher picks either a temporary exit (choice 1) or ending
 * the lesson (choice 2), storing the pick in the static TestTeacherBlackboardActivity.exitChoice.
 * On confirm, choice 1 returns msg1 = 100 at once. Choice 2 checks that the theme and keyword
 * fields are filled, posts them with lessonId to the finish-lesson endpoint, and returns msg1 =
 * 200 only when the reply's result is 1. The isCancel flag gates the overridden finish(): while it
 * is false, closing is refused with a toast, so the teacher is kept here until the lesson is
 * ended.
 */
package com.pelvano.teacher.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.pelvano.libs.business.TeacherVisitPath;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.libs.ucpaas.common.JsonParseHelper;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;
import com.pelvano.teacher.utils.MyToast;
import com.pelvano.teacher.view.RoomDialogLinearLayout;

import java.util.HashMap;

import org.apache.http.Header;

/**
 * 上课评价页面
 */
public class TestRoomDialog extends BaseActivity {

	/**
	 * Tag for the response log line written in onSuccess.
	 */
	private final String TAG = this.getClass().getSimpleName();
	
    /**
     * The two options behave as a radio pair: setImageBackgroup(true) marks the selected one and
     * the other always gets false.
     */
    @ViewInject(R.id.test_room_dialogl_temporary_exit)
    private RoomDialogLinearLayout dialogl_temporary_exit; 
    
    @ViewInject(R.id.test_room_dialogl_end) 
    private RoomDialogLinearLayout dialogl_end;     

    @ViewInject(R.id.theme_ed)
    private EditText theme_ed;    
    
    @ViewInject(R.id.antistop)
    private EditText antistop_ed;
    
    /**
     * Overlay that is visible while temporary exit is selected and invisible while ending is
     * selected; its empty click handler makes taps on it do nothing.
     */
    @ViewInject(R.id.test_room_ll_maks)
    private LinearLayout ll_maks;
    
    /**
     * Read from the "msg1" extra and sent as lessonId when the lesson is finished.
     */
    private String lessonId; 
    /**
     * From "msg2"; when true the lesson has already stopped, so temporary exit is refused and a
     * failed finish blocks closing.
     */
    private boolean isStopLession;// 是否课程已经结束
    /**
     * From "msg3", defaulting to true; false makes finish() show a toast instead of closing.
     */
    private boolean isCancel;
    
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.test_room_dialogjx);
        ViewUtils.inject(this);
        
        // The screen opens with temporary exit selected, matching what dialogl_temporary_exit
        // sets.
        ll_maks.setVisibility(View.VISIBLE);
        
        // The choice lives only in this static field; btn_ok reads it back to pick its branch.
        TestTeacherBlackboardActivity.exitChoice = 1;
        
        dialogl_temporary_exit.setImageBackgroup(true);
        dialogl_end.setImageBackgroup(false); 
        
        lessonId = getIntent().getStringExtra("msg1");
        isStopLession = getIntent().getBooleanExtra("msg2", false);
        isCancel = getIntent().getBooleanExtra("msg3", true);        
    }
 
    @OnClick(R.id.test_room_dialogl_temporary_exit)
    public void dialogl_temporary_exit(View v) { 
    	// Once the lesson has stopped, temporary exit cannot be selected and the current selection
    	// stays as it was.
    	if (isStopLession) {
    		MyToast.showToast(this, R.string.test_room_dialog_exit);
    	} else {
	        ll_maks.setVisibility(View.VISIBLE);	
	        TestTeacherBlackboardActivity.exitChoice = 1;        
	        dialogl_temporary_exit.setImageBackgroup(true);
	        dialogl_end.setImageBackgroup(false);        
    	}
    }
 
    
    @OnClick(R.id.test_room_dialogl_end)
    public void dialogl_end(View v) {
    	
        // Ending is always selectable, even after the lesson has stopped.
        TestTeacherBlackboardActivity.exitChoice = 2;
        ll_maks.setVisibility(View.INVISIBLE);
        
        dialogl_temporary_exit.setImageBackgroup(false);
        dialogl_end.setImageBackgroup(true);
    }

    @OnClick(R.id.test_room_ll)
    public void test_room_ll(View v){//点击空白处隐藏输入法
    	
    	// Hides the keyboard using the keyword field's window token; both fields share this
    	// window, so the token covers either one.
    	imm.hideSoftInputFromWindow(antistop_ed.getWindowToken(), 0); 
    }
    
    @OnClick(R.id.test_room_dialog_btn_ok)
    public void btn_ok(View v) {
		//在点击确定按钮时关闭键盘
		InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(antistop_ed.getWindowToken(), 0);
		
		Log.i("infos", "确定按钮被点击");
		
		// Reset on every confirm so a false left by an earlier failed attempt no longer blocks
		// closing; the branches below set it back to false only when the lesson has stopped.
		isCancel = true;
		 
        if (1 == TestTeacherBlackboardActivity.exitChoice){//临时离场
        	if (isStopLession) {
        		// Temporary exit after the lesson has stopped: closing is blocked, so even cancel
        		// now shows the "other party left" toast until the lesson is ended.
        		isCancel = false;
        		MyToast.showToast(this, "对方已课程结束，请您结束课程！");
        	} else {
        		// Reuses the launching intent as the result; msg1 = 100 tells the caller the
        		// teacher chose a temporary exit.
        		Intent intent = getIntent();  
                intent.putExtra("msg1", 100);  
                setResult(RESULT_OK, intent);  
                finish(); 
        	}
        }else{//结束本次课程
        	// Checks run in order, theme before keywords, each on trimmed text, so whitespace-only
        	// input counts as empty.
        	if (isTextEmpty(theme_ed.getText().toString().trim())) {
            	MyToast.showToast(this, "主题不能为空");
            } else if (isTextEmpty(antistop_ed.getText().toString().trim())) {
            	MyToast.showToast(this, "关键词不能为空");
            } else { 
	        	 // The dialog is non-cancelable, so the screen stays locked until one of the
	        	 // callbacks below dismisses it.
	        	 showProgressDialog("正在提交此次课程评价");
	        	 HashMap<String, Object> params = new HashMap<String, Object>();
	        	 params.put("apiVersion", "2.0");
	        	 params.put("lessonId", lessonId);
	        	 params.put("title", theme_ed.getText().toString().trim());
	        	 params.put("keywords", antistop_ed.getText().toString().trim());
	        	 // The request is asynchronous; this method returns at once and the result is
	        	 // handled only in onSuccess or onFailure.
	        	 myAsyncHttpClient.asyHttp_POST(TeacherVisitPath.TEACHER_FINISH_LESSON, params, new AsyncHttpResponseHandler() {
	         		
	         		@Override
	         		public void onSuccess(int statusCode, Header[] headers,
	         				byte[] responseBody) { 
	         			dialogDismiss();
	         			// Decodes the body with the platform default charset.
	         			String data = new String(responseBody);
						Log.d(TAG, String.format(getString(R.string.tojson), statusCode, data));
	         			JsonMap<String, Object> result = JsonParseHelper.getJsonMap(data);
						// Only result == 1 counts as success; any other value shows the server's
						// "reason" text.
						if (result.getInt("result") == 1) {
							Log.i("infos", "上课评价提交成功");
							
	    			    	Intent intent = getIntent();  
	    			        // msg1 = 200 tells the caller the lesson was finished and evaluated.
	    			        intent.putExtra("msg1", 200);  
	    			        setResult(RESULT_OK, intent); 
	    			        
	    			        // isCancel is still true from the top of btn_ok, so the finish() below
	    			        // does close the screen.
	    			        isStopLession = false;
	    			        finish();
						} else{
							dialogDismiss();
							// On rejection after the lesson stopped, closing stays blocked so the
							// teacher must submit again.
							if (isStopLession) {
								isCancel = false;
							}
							MyToast.showToast(TestRoomDialog.this, result.getString("reason"));
						}
	         		}
	         		
	         		@Override
	         		public void onFailure(int statusCode, Header[] headers,
	         				byte[] responseBody, Throwable error) {
	         			// Network or HTTP failure is treated the same way as a server rejection.
	         			dialogDismiss();
	         			if (isStopLession) {
	         				isCancel = false;
	         			}
						MyToast.showToast(TestRoomDialog.this, "评价失败请重新评价");
	         		}
	         	});
            }

        }
        
    }
    
    @OnClick(R.id.test_room_dialog_btn_cancel)
    public void btn_cancel(View v) {
    	// Goes through the overridden finish(), so cancel may be refused while isCancel is false.
    	finish();
    }
    
    private void dialogDismiss(){
    	// The dialog is only created on the first submit, so it can still be null here.
    	if (mProgressDialog != null) {
			mProgressDialog.dismiss();
		}
    }
    
    @Override
    public void finish() {
    	// Every close of this screen, including cancel and successful confirm, passes through this
    	// check.
    	if (!isCancel) {
    		MyToast.showToast(this, "对方已退出，请您退出...");
    	} else {
    		super.finish();
    	}
    }
    
    /** 拦截点击事件 */
    @OnClick(R.id.test_room_ll_maks)
    public void ll_maks(View v) {
    }
    
    /**
     * Created lazily and reused for every later submit.
     */
    ProgressDialog mProgressDialog;
    private void showProgressDialog(String message) { 
		if (mProgressDialog == null) {
        	mProgressDialog = new ProgressDialog(this);
		} else {
			// An existing dialog is dismissed before it is reconfigured and shown again, so only
			// one is ever on screen.
			mProgressDialog.dismiss();
		}
    	mProgressDialog.setIndeterminate(true);
    	mProgressDialog.setCancelable(false);
    	mProgressDialog.setMessage(message);
    	mProgressDialog.show();
    }
    
    @Override
    public boolean onTouchEvent(MotionEvent event) {
    	// Touches that no child view handles hide the keyboard and are consumed.
    	imm.hideSoftInputFromWindow(antistop_ed.getWindowToken(), 0); 
    	return true;
    }
        
}
