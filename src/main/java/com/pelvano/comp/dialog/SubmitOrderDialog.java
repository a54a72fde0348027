/*
 * Shows a full-screen form for filing a work order: the user picks a question type and an urgency
 * from lists fetched by loadOptions, types a description, and may attach images in three slots.
 * Each picked image is resolved to a local file in handleImageResult and uploaded at once with a
 * signed multipart POST; the returned URL is stored in uploadedImages under its slot. Confirm runs
 * updateConfirmButton as the required-field check, and submitOrder then sends the fields plus the
 * joined image URLs, finishing with RESULT_OK on success. The upload and submit paths share
 * progressDialog, and only one option popup is kept in optionPopup at a time.
 */
package com.pelvano.comp.dialog;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mc.util.ResourceTextHelper;
import com.android.mc.util.SignUtil;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.pelvano.api.ApiCallback;
import com.pelvano.api.ApiClient;
import com.pelvano.api.ApiConfig;
import com.pelvano.comp.dialog.widget.HelpDialog;
import com.pelvano.comp.dialog.widget.OptionPopupWindow;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.library.model.domain.UploadedImage;
import com.pelvano.libs.android.R;
import com.pelvano.libs.business.AppConstants;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.libs.rooms.BitmapSaver;
import com.pelvano.libs.rooms.ToastHelper;
import com.pelvano.libs.ucpaas.utils.AndroidUtil;
import com.pelvano.util.AppPaths;
import com.pelvano.util.PermissionChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.http.Header;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the click listener for all its views and as the listener that receives choices from
 * OptionPopupWindow.
 */
public class SubmitOrderDialog extends Activity implements View.OnClickListener, OptionPopupWindow.OnOptionSelectListener {
	
	private LinearLayout fatherLayout;
	private TextView closeText;
	private ImageView questionImage;
	
	private LinearLayout courseNumberLayout;
	private View courseNumberLine;
	private EditText courseNumberEdit;
	private LinearLayout questionTypeLayout;
	private TextView questionTypeText;
	private LinearLayout urgencyLayout;
	private TextView urgencyText;
	
	private EditText problemContentEdit;
	
	private ImageView addImageView1;
	private ImageView addImageView2;
	private ImageView addImageView3;
	private ImageView deleteImageView1;
	private ImageView deleteImageView2;
	private ImageView deleteImageView3;
	private TextView resetText;
	private TextView confirmText;
	
	private OptionPopupWindow optionPopup;
	
	private List<String> questionTypes;
	private List<String> urgencyLevels;
	
	// list to save images that uploaded
	private List<UploadedImage> uploadedImages;
	/**
	 * Path of the most recently picked image, set and read only inside handleImageResult.
	 */
	private String imagePath;
	
	/**
	 * Slot numbers double as the request codes for startActivityForResult and, as the strings "1"
	 * to "3", as the slot keys stored on UploadedImage and matched in removeImageFromList.
	 */
	private final static int SLOT_ONE = 1;
	private final static int SLOT_TWO = 2;
	private final static int SLOT_THREE = 3;
	
	/**
	 * Read from the intent extra "lessonId"; the value "0" means no lesson is known, so the course
	 * number row stays visible and can supply lessonFid in submitOrder.
	 */
	private String lessonId;
	
	private PermissionChecker permissionChecker;
	
	/**
	 * Passed to OptionPopupWindow and handed back in onOptionSelected to tell which text view
	 * receives the chosen value.
	 */
	private final static int QUESTION_TYPE = 1;
	private final static int URGENCY_LEVEL = 2;
	
	/**
	 * Shared by image upload and order submission; each new dialog replaces the field, and the
	 * callbacks dismiss whichever one is current.
	 */
	private LoadingDialog progressDialog;

	/**
	 * Static, so one client serves every instance; it is used only for the image upload, while the
	 * other requests go through ApiClient.
	 */
	public static AsyncHttpClient httpClient = new AsyncHttpClient();//上传图片所需要的类库
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// requestWindowFeature must run before setContentView, so these window calls come first.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// ADJUST_PAN shifts the window so the focused field stays above the keyboard instead of
		// resizing the layout.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
		
	    setContentView(R.layout.submitorder_dialog);
	   
	    fatherLayout = (LinearLayout) findViewById(R.id.linear_father);
	    closeText = (TextView) findViewById(R.id.text_close);
	    questionImage = (ImageView) findViewById(R.id.image_question);
	    courseNumberLayout = (LinearLayout) findViewById(R.id.linear_course_number);
	    courseNumberLine = findViewById(R.id.line_course_number);
	    courseNumberEdit = (EditText) findViewById(R.id.edit_course_number);
	    questionTypeLayout = (LinearLayout) findViewById(R.id.linear_network_type);
	    questionTypeText = (TextView) findViewById(R.id.text_network_type);
	    urgencyLayout = (LinearLayout) findViewById(R.id.linear_urgency_level);
	    urgencyText = (TextView) findViewById(R.id.text_urgency_level);
	    problemContentEdit = (EditText) findViewById(R.id.edit_problem_content);
	    addImageView1 = (ImageView) findViewById(R.id.image_add_1);
	    addImageView2 = (ImageView) findViewById(R.id.image_add_2);
	    addImageView3 = (ImageView) findViewById(R.id.image_add_3);
	    deleteImageView1 = (ImageView) findViewById(R.id.image_delet_1);
	    deleteImageView2 = (ImageView) findViewById(R.id.image_delet_2);
	    deleteImageView3 = (ImageView) findViewById(R.id.image_delet_3);
	    resetText = (TextView) findViewById(R.id.text_reset);
	    confirmText = (TextView) findViewById(R.id.text_confirm);
	    
	    fatherLayout.setOnClickListener(this);
	    closeText.setOnClickListener(this);
	    questionImage.setOnClickListener(this);
	    questionTypeLayout.setOnClickListener(this);
	    urgencyLayout.setOnClickListener(this);
	    addImageView1.setOnClickListener(this);
	    addImageView2.setOnClickListener(this);
	    addImageView3.setOnClickListener(this);
	    deleteImageView1.setOnClickListener(this);
	    deleteImageView2.setOnClickListener(this);
	    deleteImageView3.setOnClickListener(this);
	    resetText.setOnClickListener(this);
	    confirmText.setOnClickListener(this);
	    
	    // Delete buttons stay hidden until a slot holds an image; handleImageResult shows them
	    // again.
	    deleteImageView1.setVisibility(View.GONE);
	    deleteImageView2.setVisibility(View.GONE);
	    deleteImageView3.setVisibility(View.GONE);
	    
	    // A lesson id other than "0" hides the course number row and its divider, because
	    // submitOrder then sends that id as lessonFid.
	    lessonId = getIntent().getStringExtra("lessonId");
	    if (!lessonId.equals("0")) {
	    	courseNumberLayout.setVisibility(View.GONE);
		    courseNumberLine.setVisibility(View.GONE);
		}
	    
	    permissionChecker = new PermissionChecker(this);
	    
	    uploadedImages = new ArrayList<UploadedImage>();
	    
	    loadOptions();
	    
	    // Re-checks the required fields after every edit so the confirm background follows the
	    // description text.
	    problemContentEdit.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
					int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				updateConfirmButton();
			}
		});
	}
	
	/**
	 * Dispatches by view id; a click whose id matches no branch does nothing.
	 */
	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.text_close) {
			finish();
		} else if (id == R.id.image_question) {
			HelpDialog dialog = new HelpDialog(this);
			dialog.show();
		} else if (id == R.id.linear_network_type) {
			// The keyboard is closed before a popup is anchored at the bottom of the root layout.
			InputMethodManager manager = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(problemContentEdit.getWindowToken(), 0);
			// If no popup exists yet, none opens until loadOptions has put at least one entry into
			// questionTypes; an existing popup is dismissed and replaced with a new one.
			if (optionPopup == null) {
				if (questionTypes != null && questionTypes.size() > 0) {
					optionPopup = new OptionPopupWindow(this, questionTypes, QUESTION_TYPE);
					optionPopup.showAtLocation(fatherLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
					optionPopup.setOnOptionSelectListener(this);
				}
			} else {
				optionPopup.dismiss();
				optionPopup = new OptionPopupWindow(this, questionTypes, QUESTION_TYPE);
				optionPopup.showAtLocation(fatherLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				optionPopup.setOnOptionSelectListener(this);
			}
		} else if (id == R.id.linear_urgency_level) {
			InputMethodManager manager = (InputMethodManager)getSystemService(Service.INPUT_METHOD_SERVICE);
			manager.hideSoftInputFromWindow(problemContentEdit.getWindowToken(), 0);
			// Same dismiss-and-replace pattern as the question type branch, built from
			// urgencyLevels.
			if (optionPopup == null) {
				optionPopup = new OptionPopupWindow(this, urgencyLevels, URGENCY_LEVEL);
				optionPopup.showAtLocation(fatherLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				optionPopup.setOnOptionSelectListener(this);
			} else {
				optionPopup.dismiss();
				optionPopup = new OptionPopupWindow(this, urgencyLevels, URGENCY_LEVEL);
				optionPopup.showAtLocation(fatherLayout, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
				optionPopup.setOnOptionSelectListener(this);
			}
		} else if (id == R.id.image_add_1) {
			// The gallery opens only if permissionChecker.checkPermission() returns true;
			// otherwise this click does nothing further here.
			if (permissionChecker.checkPermission()) {
				pickImage(SLOT_ONE);
			}
		} else if (id == R.id.image_add_2) {
			if (permissionChecker.checkPermission()) {
				pickImage(SLOT_TWO);
			}
		} else if (id == R.id.image_add_3) {
			if (permissionChecker.checkPermission()) {
				pickImage(SLOT_THREE);
			}
			
		} else if (id == R.id.image_delet_1) {
			// Resets the slot to the add icon and drops that slot's uploaded URL, so submitOrder
			// no longer sends it.
			deleteImageView1.setVisibility(View.GONE);
			addImageView1.setImageResource(R.drawable.btn_add);
			removeImageFromList("1");
		} else if (id == R.id.image_delet_2) {
			deleteImageView2.setVisibility(View.GONE);
			addImageView2.setImageResource(R.drawable.btn_add);
			removeImageFromList("2");
		} else if (id == R.id.image_delet_3) {
			deleteImageView3.setVisibility(View.GONE);
			addImageView3.setImageResource(R.drawable.btn_add);
			removeImageFromList("3");
		} else if (id == R.id.text_reset) {
			resetForm();
		} else if (id == R.id.text_confirm) {
			// updateConfirmButton both recolours the button and returns whether the form is valid;
			// the loading dialog shown here is dismissed in submitOrder's callbacks.
			if (updateConfirmButton()) {
				progressDialog = new LoadingDialog(SubmitOrderDialog.this, "正在提交...");
				progressDialog.show();
				submitOrder();
			} else {
				Toast.makeText(SubmitOrderDialog.this, "必填项不能为空", Toast.LENGTH_SHORT).show();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
        Log.i("SSSS", "onActivity");
		// requestCode equals the slot because pickImage passes the slot as the request code;
		// resultCode is not checked, and handleImageResult does nothing when data is null.
		if (requestCode == SLOT_ONE) {
			handleImageResult(data, SLOT_ONE);
		} else if (requestCode == SLOT_TWO) {
			handleImageResult(data, SLOT_TWO);
		} else if (requestCode == SLOT_THREE) {
			handleImageResult(data, SLOT_THREE);
		}
	}
	
	/** 
	 * 处理选取图片的返回结果并上传图片
	 * @param data 
 	 * @param slot
	 */
	private void handleImageResult(Intent data,final int slot){
		// The path comes from the MediaStore DATA column first; if that query throws, the bitmap
		// is decoded from the URI and written to a fixed file on external storage, whose path is
		// used instead.
		if(data!=null){
			Uri uri = data.getData();
			// Stays "" if both attempts fail; then the file name is "", lastIndexOf(".") is -1,
			// substring(0) yields "", and the image is rejected as an unsupported format.
			String pathString=""; 
			Bitmap mBitmap;
			try {
				String[] proj = {MediaStore.Images.Media.DATA};
				Cursor cursor = getContentResolver().query(uri, proj, null,null, null);
				int actual_image_column_index = cursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
				cursor.moveToFirst();
				pathString = cursor.getString(actual_image_column_index);
				
			} catch (Exception e) {
				try {
					   
					mBitmap = MediaStore.Images.Media.getBitmap(this.getContentResolver(), uri);
					if(Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())){
						// The fallback always writes to the same temp2.jpg, so each fallback pick
						// overwrites the previous one before it is uploaded.
						pathString=Environment.getExternalStorageDirectory().toString()+"/SampleCoTeacher"+"/temp2"+".jpg";
						File f = new File(pathString).getParentFile();

						if(!f.exists()){
							f.mkdirs();

						}
					}
					 
					BitmapSaver.saveBitmap(mBitmap,pathString, mBitmap.getWidth(), mBitmap.getHeight());
						
				} catch (Exception e2) {
				}
			}
		
			imagePath = pathString;
			Log.i("SSSS", "pathString=="+pathString);
			
			File file = new File(imagePath);
			String fileName = file.getName();
			// Takes the text after the last dot and compares it case-sensitively: "a.png" gives
			// "png" and is accepted, "IMG.JPG" gives "JPG" and is rejected.
			String extension = fileName.substring(fileName.lastIndexOf(".") + 1);
			if (!extension.equals("jpg") && !extension.equals("png")) {
				Toast.makeText(SubmitOrderDialog.this, "不支持该格式", Toast.LENGTH_SHORT).show();
			} else {
				// The preview is set from the returned URI, not from the resolved file.
				if (slot == SLOT_ONE) {
					addImageView1.setImageURI(data.getData());
					deleteImageView1.setVisibility(View.VISIBLE);
				} else if (slot == SLOT_TWO) {
					addImageView2.setImageURI(data.getData());
					deleteImageView2.setVisibility(View.VISIBLE);
				} else if (slot == SLOT_THREE) {
					addImageView3.setImageURI(data.getData());
					deleteImageView3.setVisibility(View.VISIBLE);
				}
				progressDialog = new LoadingDialog(SubmitOrderDialog.this, "正在上传...");
				progressDialog.show();
				
				RequestParams params = new RequestParams();
				// The upload always sends lessonId "0" and the current user's id as teacherId.
				params.put("lessonId", "0");
				params.put("teacherId", "" + UserInfo.getUser().getId());
				try {
					// The file is declared as image/jpeg even for png files; if the file cannot be
					// opened the exception is printed and the request still goes out without the
					// image part.
					params.put("image", file, "image/jpeg");
				} catch (FileNotFoundException e1) {
					e1.printStackTrace();
				}
				
				String sign = "";
				String token = "";
				
				// Produces a 14-digit local timestamp such as yyyyMMddHHmmss, with no separators.
				SimpleDateFormat simpleDateFormat=new SimpleDateFormat("yyyyMMddHHmmss");
				// An empty string is sent when there is no user or no token.
				if (UserInfo.getUser() == null || UserInfo.getUser().getToken() == null) {
					token = "";
				} else {
					token = UserInfo.getUser().getToken();
				}
				params.put("token", token);
				params.put("timestamp", simpleDateFormat.format(System.currentTimeMillis()));
				params.put("apiVersion", AppConstants.API_VERSION);
				params.put("appVersion", AppConstants.APP_VERSION);
				
				try {
					// paramsMap repeats the text fields of params, without the file, so
					// SignUtil.sign covers the same values that are sent; if signing throws, the
					// request goes out with no sign field.
					HashMap<String, String> paramsMap = new HashMap<String, String>();
					paramsMap.put("lessonId", "0");
					paramsMap.put("teacherId", "" + UserInfo.getUser().getId());
					if (UserInfo.getUser() == null || UserInfo.getUser().getToken() == null) {
						token = "";
					} else {
						token = UserInfo.getUser().getToken();
					}
					paramsMap.put("token",token);
					paramsMap.put("timestamp", simpleDateFormat.format(System.currentTimeMillis()));
					paramsMap.put("apiVersion", AppConstants.API_VERSION);
					paramsMap.put("appVersion", AppConstants.APP_VERSION);
					sign = SignUtil.sign(paramsMap, true);
					params.put("sign", sign);
				} catch (Exception e) {
				}
				
				httpClient.post(ApiConfig.getBaseUrl()+"/file/uploadLessonImg", params, new JsonHttpResponseHandler() {

					@Override
					public void onSuccess(int statusCode, Header[] headers,
							JSONObject response) {
						super.onSuccess(statusCode, headers, response);
						try {
							if (progressDialog != null) {
								progressDialog.dismiss();
							}
							// Expects the response to hold data.url; if either key is missing, the
							// JSONException is printed after the dialog has already been
							// dismissed, and no URL is recorded.
							JSONObject data = response.getJSONObject("data");
							String url = data.getString("url");
							Log.i("SSSS", "url=="+url);	
							
							// Any earlier URL for this slot is dropped first, so re-picking an
							// image replaces the slot's entry rather than adding a second one.
							removeImageFromList("" + slot);
							
							UploadedImage image = new UploadedImage();
							image.setSlot("" + slot);
							image.setUrl(url);
							uploadedImages.add(image);
							
							ToastHelper.show(R.drawable.test_upload_image_succeed, ResourceTextHelper.getText(R.string.test_upload_image_succeed));
							
							// Hides the success toast after one second; handleMessage ignores the
							// message code, so 1 and 2 act the same.
							handler.sendEmptyMessageDelayed(1, 1000);
						} catch (JSONException e) {
							e.printStackTrace();
						}
						
					}

					@Override
					public void onFailure(int statusCode, Header[] headers,
							String responseBody, Throwable error) {
						super.onFailure(statusCode, headers,
								responseBody, error);
						if (progressDialog != null) {
							progressDialog.dismiss();
						}
						ToastHelper.show(R.drawable.test_upload_image_fail, ResourceTextHelper.getText(R.string.test_upload_image_fail));
						// The preview and delete button set before the upload stay visible, but no
						// URL is recorded for this slot, so submitOrder sends nothing for it.
						handler.sendEmptyMessageDelayed(2, 1000);
					}
					
				});
			}
		}
	}
	
	/**
	 * Created without an explicit Looper, so it runs on the thread that builds the activity; every
	 * message just hides the current ToastHelper toast.
	 */
	private Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			ToastHelper.hide();
		}

	};
	
	/**
	 * 启动图库选择图片
	 * @param id
	 */
	private void pickImage(int id){
		// The slot id is the request code so onActivityResult can route the result; the picked
		// image is read from the returned data URI, not from the EXTRA_OUTPUT file.
		Intent intent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
		intent.setDataAndType(android.provider.MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
		intent.putExtra(MediaStore.EXTRA_OUTPUT,Uri.fromFile(new File(AppPaths.TEMP_IMAGE_PATH)));
		startActivityForResult(intent, id);
	}
	
	/**
	 * 重置表单
	 */
	private void resetForm() {
		// The placeholder strings written here must match the ones updateConfirmButton compares
		// against; clearing problemContentEdit after them fires the TextWatcher, which turns the
		// confirm button gray.
		courseNumberEdit.setText("");
		questionTypeText.setText("请填写(必填)");
		urgencyText.setText("请填写(必填)");
		problemContentEdit.setText("");
		deleteImageView1.setVisibility(View.GONE);
		deleteImageView2.setVisibility(View.GONE);
		deleteImageView3.setVisibility(View.GONE);
		addImageView1.setImageResource(R.drawable.btn_add);
		addImageView2.setImageResource(R.drawable.btn_add);
		addImageView3.setImageResource(R.drawable.btn_add);
		uploadedImages.clear();
	}
	
	/**
	 * update the confirm button background and return whether all required fields are filled
	 */
	@TargetApi(Build.VERSION_CODES.JELLY_BEAN)
	private boolean updateConfirmButton() {
		// Concatenating with "" turns each CharSequence into a String; the form counts as complete
		// only when both selectors differ from the placeholder and the description is non-empty,
		// so a description of only spaces passes.
		String questionType = "" + questionTypeText.getText();
		String urgencyLevel = "" + urgencyText.getText();
		String problemContent = "" + problemContentEdit.getText();
		if (questionType.equals("请填写(必填)") || urgencyLevel.equals("请填写(必填)") || problemContent.equals("")) {
			confirmText.setBackground(getResources().getDrawable(R.drawable.submitorder_gray_bg));
			return false;
		} else {
			confirmText.setBackground(getResources().getDrawable(R.drawable.submitorder_orange_bg));
			return true;
		}
	}
	
	/**
	 * remove the images that have the same slot as the given slot from list  
	 * @param slot
	 */
	private void removeImageFromList(String slot) {
		// Matches on the slot strings "1" to "3" set in handleImageResult.
		for (int i = 0; i < uploadedImages.size(); i++) {
			if (uploadedImages.get(i).getSlot().equals(slot)) {
				uploadedImages.remove(i);
			}
		}
	}
	
	@Override
	public void onOptionSelected(int optionType, String value) {
		if (optionType == QUESTION_TYPE) {
			questionTypeText.setText(value);
		} else if (optionType == URGENCY_LEVEL) {
			urgencyText.setText(value);
		}
		updateConfirmButton();
	}
	
	/**
	 * get network type and urgency level
	 */
	private void loadOptions() {
		// Both lists are created before the request, so they are non-null even if it fails; they
		// fill asynchronously, and a popup opened before the response sees them empty.
		urgencyLevels = new ArrayList<String>();
		questionTypes = new ArrayList<String>();
		HashMap<String, String> params = new HashMap<String, String>();
		 params.put("apiVersion", AppConstants.VERSION);
		new ApiClient(this).getProblemType(params, new ApiCallback<String>() {

			@Override
			public void onSuccess(String data) {
				AppLogger.debug("workOrder", "getProblemType = " + data);
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					// Only a "success" result is parsed; the name of each entry in the
					// urgencyLevel and questionType arrays is appended in array order.
					if (result.equals("success")) {
						JSONObject dataObject = jsonObject.getJSONObject("data");
						JSONArray urArray = dataObject.getJSONArray("urgencyLevel");
						JSONArray qtArray = dataObject.getJSONArray("questionType");
						for (int i = 0; i < urArray.length(); i++) {
							JSONObject object = urArray.getJSONObject(i);
							String name = object.getString("name");
							urgencyLevels.add(name);
						}
						for (int i = 0; i < qtArray.length(); i++) {
							JSONObject object = qtArray.getJSONObject(i);
							String name = object.getString("name");
							questionTypes.add(name);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				
			}
		});
	}
	
	/**
	 * submit this order
	 */
	private void submitOrder() {
		// Builds a string in the form "android" + SYS_INFO + ":" + model + "-" + brand.
		String appDeviceInfo = "android" + AppConstants.SYS_INFO + ":" + 
				AppConstants.DEVICE_MODEL + "-" + AppConstants.DEVICE_BRAND;
		
		String courseNumber = "" + courseNumberEdit.getText();
		String questionType = "" + questionTypeText.getText();
		String urgencyLevel = "" + urgencyText.getText();
		String problemContent = "" + problemContentEdit.getText();
		String lessonFid = lessonId;
		// With lessonId "0", a typed course number such as "1234" becomes lessonFid; an empty
		// field or the text "请填写" gives "0". Any other lessonId is sent as is.
		if (lessonId.equals("0")) {
			if (!courseNumber.equals("") && !courseNumber.equals("请填写")) {
				lessonFid = courseNumber;
			} else {
				lessonFid = "0";
			}
		}
		
		HashMap<String, String> params = new HashMap<String, String>();
        params.put("appVersion", AppConstants.VERSION);
        params.put("loginUserId", "" + UserInfo.getUser().getId());
        params.put("lessonFid", lessonFid);
        params.put("appSysInfo", AppConstants.SYS_INFO);
        params.put("appDeviceInfo", appDeviceInfo);
        params.put("appSource", "sampleco");
        params.put("appNetwork", AndroidUtil.GetNetworkType(AppConfig.context));
        params.put("appIp", AndroidUtil.getIPAddress(AppConfig.context));
        params.put("questionType", questionType);
        params.put("urgentType", urgencyLevel);
        params.put("content", problemContent);
        
        // URLs are joined with "@," in list order, which follows upload completion rather than
        // slot order: two URLs a and b give "a@,b". imgUrl is left out when no image was uploaded.
        String imageUrl = "";
        if (uploadedImages.size() != 0) {
			for (int i = 0; i < uploadedImages.size(); i++) {
				if (i == 0) {
					imageUrl = uploadedImages.get(i).getUrl();
				} else {
					imageUrl = imageUrl + "@," + uploadedImages.get(i).getUrl();
				}
			}
			params.put("imgUrl", imageUrl);
		}
        
        AppLogger.info("SSSS", "imageUrl==" + imageUrl);
        
        // The form closes only when the result is "success"; any other result leaves it open with
        // no message, and the loading dialog is dismissed in both cases.
        new ApiClient(SubmitOrderDialog.this).submitWorkOrder(params, new ApiCallback<String>() {

			@Override
			public void onSuccess(String data) {
				Log.i("SSSS", "data=="+data);	
				try {
					JSONObject jsonObject = new JSONObject(data);
					String result = jsonObject.getString("result");
					if (result.equals("success")) {
						Toast.makeText(SubmitOrderDialog.this, "提交成功", Toast.LENGTH_SHORT).show();
						Intent intent=new Intent();
						setResult(Activity.RESULT_OK,intent);
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}

			@Override
			public void onFailure(String code, String msg) {
				// On failure, shows the message passed to onFailure and leaves the form as it is.
				Toast.makeText(SubmitOrderDialog.this, msg, Toast.LENGTH_SHORT).show();
				if (progressDialog != null) {
					progressDialog.dismiss();
				}
			}
		});
	}
	
}
