/*
 * An activity that shows one of several panels, chosen by the "msg1" extra: a photo picker, a list
 * of lesson statuses or subjects, or a version-update prompt. A tap on a list item broadcasts the
 * choice inside the app's package and closes the activity. An album pick arrives in
 * onActivityResult, is compressed to a fixed cache file, and reaches the handler, which returns
 * that path with msg1 200. The BitmapThread path compresses with comp and compressImage, posts to
 * the same handler, and opens the cropping screen; that screen's result (request 115) is passed
 * back. Worker code and callbacks reach the activity only through setMessage and the handler.
 */
package com.pelvano.teacher.activity;

import android.app.ProgressDialog;
import android.content.ContentResolver;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.lidroid.xutils.ViewUtils;
import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;
import com.pelvano.libs.rooms.ImageCache;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;
import com.pelvano.teacher.dialog.LoadDialog;
import com.pelvano.teacher.utils.Log;
import com.pelvano.teacher.utils.MyToast;
import com.pelvano.teacher.utils.Utils;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.List;

public class MyDialog extends BaseActivity {
	/**
	 * Posted when BitmapThread finishes compressing; the handler then closes the progress dialog
	 * and opens the cropping screen with mBitmap.
	 */
	private static final int BITMAP_RESULT = 1003;// 图片压缩完成
	@ViewInject(R.id.mydialog_ll_photo)
	private LinearLayout ll_photo;
	@ViewInject(R.id.mydialog_listv_type)
	private ListView listv_type;
	@ViewInject(R.id.mydialog_rl_type)
	private RelativeLayout rl_type;
	@ViewInject(R.id.my_dialog_ll_version_update)
	private LinearLayout ll_version_update;// 版本升级layout
	@ViewInject(R.id.dialog_txt_context)
	private TextView txt_context;// 版本升级提示文字
	@ViewInject(R.id.my_dialog_txt_take_photo)
	private TextView txt_take_photo;// 拍照废弃
	private Bitmap mBitmap;
	List<JsonMap<String, Object>> data_subject;
	File image;
	private LoadDialog loadDialog;
	private BitmapThread bitmapThread;
	/**
	 * One fixed file holds both the camera output and the compressed album image, so each new
	 * image overwrites the last.
	 */
	private final String IMAGE_PATH = Constants.teaimgCache + "testroom" + ".jpg";
	private final int IMAGE_RESULT_SUCCESS = 1006;
	/**
	 * Set from "msg1" in onCreate; it also decides back-key and touch handling and is echoed in
	 * the list broadcast.
	 */
	private int type = 1;// 1:拍照或上传图片 2:选择课程状态 3:选择科目 100:版本升级提示
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_dialog);
		ViewUtils.inject(this);
		// A missing extra falls back to 1, the photo panel.
		type = getIntent().getIntExtra("msg1", 1);
		if (1 == type) {
			rl_type.setVisibility(View.GONE);
			ll_photo.setVisibility(View.VISIBLE);
		} else if (100 == type) {
			txt_context.setText(getIntent().getStringExtra("msg2")
					+ "");
			ll_version_update.setVisibility(View.VISIBLE);
			rl_type.setVisibility(View.GONE);
			ll_photo.setVisibility(View.GONE);
		} else {
			rl_type.setVisibility(View.VISIBLE);
			ll_photo.setVisibility(View.GONE);
			// For any other type data_subject stays null, no adapter is set and the list is empty,
			// so the click listener cannot fire.
			if (2 == type)
				data_subject = Utils.getLessonStatus(this);
			else if (3 == type)
				data_subject = getMyApplication()
						.getList_subject();
			if (data_subject != null && data_subject.size() > 0)
				setAdapter();
			listv_type.setOnItemClickListener(new AdapterView.OnItemClickListener() {

				@Override
				public void onItemClick(AdapterView<?> parent, View view,
						int position, long id) {
					JsonMap<String, Object> params = data_subject.get(position);
					// The receiver reads msg1 to tell a status choice from a subject choice;
					// setPackage keeps delivery inside this app.
					Intent it = new Intent(
							"com.linkedshell.privatetutor.activity.MyDialog");
					it.putExtra("msg1", type);
					// The same keys are read for both lists, so the maps from getLessonStatus must
					// also use subjectId and subjectName; the adapter shows subjectName.
					it.putExtra("msg2",
							params.getStringNoNull("subjectId"));
					it.putExtra("msg3",
							params.getStringNoNull("subjectName"));
					it.setPackage(getPackageName());
					sendBroadcast(it);
					finish();
				}
			});
		}
		// The take-photo entry is always hidden, and its click handler is empty, so only the album
		// choice is offered.
		txt_take_photo.setVisibility(View.GONE);
	}
	private void setAdapter() {
		SimpleAdapter adapter = new SimpleAdapter(this, data_subject,
				R.layout.subject_item, new String[] { "subjectName" },
				new int[] { R.id.subject_item_txt_name });
		listv_type.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.e(TAG, "onActivityResult = " + requestCode + ">>>>" + requestCode);
		if (resultCode == RESULT_OK) {
			try {
				// 112 is the request code sent by getImageFromAlbum.
				if (112 == requestCode) {// 选择本地图片
					ContentResolver resolver = getContentResolver();
					Uri originalUri = data.getData(); // 获得图片的uri
					if (originalUri != null) {
						try {
							// 根据Uri从数据库中找
							Bitmap original = MediaStore.Images.Media.getBitmap(resolver, originalUri);
							// The image is scaled to the screen size and written to IMAGE_PATH;
							// the success message makes the handler return that path.
							ImageCache.compressAndSaveBitmap(original, IMAGE_PATH, mScreenWidth, mScreenHeight);
							setMessage(IMAGE_RESULT_SUCCESS, "");
						} catch (FileNotFoundException e1) {
						    e1.printStackTrace();
						} catch (IOException e1) {
						    e1.printStackTrace();
						}
					}
				} else if (113 == requestCode) {// 相机图片回调
					String path = Constants.teaimgCache + "testroom" + ".jpg";
					File mfile = new File(path);
					if (mfile.exists()) {
						try {
							FileInputStream fis = new FileInputStream(Constants.teaimgCache + "testroom" + ".jpg");
							Bitmap photo = BitmapFactory.decodeStream(fis);
							ImageCache.compressAndSaveBitmap(photo, IMAGE_PATH, mScreenWidth, mScreenHeight);
							setMessage(IMAGE_RESULT_SUCCESS, "");
						} catch (FileNotFoundException e1) {
							e1.printStackTrace();
						}
					}
				} else if (115 == requestCode) {
					if (data.getStringExtra("msg4") == null || "".equals(data.getStringExtra("msg4"))) {
						MyToast.showToast(this, "未获取到有效的图片...");
					} else {
						Intent it = getIntent();
						it.putExtra("msg1", 200);
						it.putExtra("msg2", data.getIntExtra("msg2", 0));
						it.putExtra("msg3", data.getIntExtra("msg3", 0));
						it.putExtra("msg4", data.getStringExtra("msg4"));
						Log.e(TAG, "requestCodess=" + data.getStringExtra("msg4"));
						setResult(RESULT_OK, it);
						finish();
					}
				}
			} catch (OutOfMemoryError e) {
				Log.e(TAG, "OutOfMemoryError = " + requestCode + ">>>>" + e);
				MyToast.showToast(this, "图片处理失败，请重新操作！");
			} catch (Exception e) {
				Log.e(TAG, "requestCode = " + requestCode + ">>>>" + e);
			}
		}
	}
	/**
	 * This overload hands the bitmap over through the application object, not the intent; the crop
	 * result comes back as request 115.
	 */
	private void startActivity(Bitmap photo) {
		this.getMyApplication().setRoomBitmap(photo);
		Intent it = new Intent();
		it.setClass(this, ShearPictureActivity.class);
		startActivityForResult(it, 115);
	}
	@OnClick(R.id.my_dialog_txt_take_photo)
	public void txt_take_photo(View v) {
	}
	@OnClick(R.id.my_dialog_txt_choose_photo)
	public void txt_choose_photo(View v) {
		getImageFromAlbum();
	}

	@OnClick(R.id.my_dialog_txt_cancel)
	public void txt_cancel(View v) {
		finish();
	}
	/**
	 * The caller tells the two outcomes apart only by msg1: 2 here and 1 in dialog_cancle.
	 */
	public void dialog_confirm(View v) {
		Intent it = getIntent();
		it.putExtra("msg1", 2);
		setResult(RESULT_OK, it);
		finish();

	}
	public void dialog_cancle(View v) {
		Intent it = getIntent();
		it.putExtra("msg1", 1);
		setResult(RESULT_OK, it);
		finish();

	}
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Super is skipped, so the back press never starts the default handling that would close
		// the version prompt.
		if (keyCode == KeyEvent.KEYCODE_BACK && 100 == type) {
			return false;
		} else {
			return super.onKeyDown(keyCode, event);
		}
	}
	public boolean onTouchEvent(MotionEvent event) {
		// Consuming the event without calling super stops the default activity handling that can
		// finish a dialog-style activity on an outside touch.
		if (1 == type || 100 == type) {
			return true;
		} else {
			return super.onTouchEvent(event);
		}
	}
	class BitmapThread extends Thread {
		/**
		 * Volatile, so a cancel set on the UI thread is seen by run on the worker thread.
		 */
		private volatile boolean cancelled = false;
		Bitmap bitmap;

		public BitmapThread(Bitmap bitmap) {
			this.bitmap = bitmap;
		}
		public void setCancel() {
			cancelled = true;
		}

		public void run() {
			super.run();
			// 压缩图片
			mBitmap = comp(bitmap);
			// Cancelling only suppresses the message: comp still runs to the end and still writes
			// mBitmap.
			if (!cancelled) {
				setMessage(BITMAP_RESULT, "");
			}
		}

	}
	private void showHintDialog() {
		loadDialog = new LoadDialog(this, bufferCallBack);
		loadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		loadDialog.setMessage("正在获取图片,请稍候...");
		loadDialog.setIndeterminate(false);
		loadDialog.setCancelable(false);// 是否能取消
		loadDialog.show();
	}
	LoadDialog.SaveCallBack bufferCallBack = new LoadDialog.SaveCallBack() {
		@Override
		public void Cancel() {
			// Marking the thread cancelled and dropping the reference means a late compression
			// result opens no cropping screen.
			loadDialog.cancel();
			if (bitmapThread != null) {
				bitmapThread.setCancel();
				bitmapThread = null;
			}
			if (bitmapThread != null) {
				bitmapThread.setCancel();
				bitmapThread = null;
			}
		}
	};
	private void close_dialog() {
		if (loadDialog != null) {
			loadDialog.cancel();
		}
	}

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			if (msg.what == BITMAP_RESULT) {
				close_dialog();
				startActivity(mBitmap);
			} else if (msg.what == IMAGE_RESULT_SUCCESS) {
				// The launching intent is reused as the result; msg1 200 marks an image result and
				// msg4 carries the file path.
				Intent it = getIntent();
				it.putExtra("msg1", 200);
				it.putExtra("msg4", IMAGE_PATH);
				setResult(RESULT_OK, it);
				finish();
			}
		}
	};
	/**
	 * Worker threads and callbacks post here, so finish, setResult and dialog calls run on the
	 * handler's thread.
	 */
	private void setMessage(int what, Object o) {
		Message message = Message.obtain();
		message.what = what;
		message.obj = o;
		handler.sendMessage(message);
	}

	/**
	 * 按屏幕一半的尺寸二次采样后，再进行质量压缩
	 */
	private Bitmap comp(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);
		// For example, a full-quality encoding of 1500 KB (>1024) is re-encoded at quality 50
		// before the bounds are read.
		if (baos.toByteArray().length / 1024 > 1024) {// 判断如果图片大于1M,进行压缩避免在生成图片（BitmapFactory.decodeStream）时溢出
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, 50, baos);// 这里压缩50%，把压缩后的数据存放到baos中
		}
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		BitmapFactory.Options newOpts = new BitmapFactory.Options();
		// 开始读入图片，此时把options.inJustDecodeBounds 设回true了
		newOpts.inJustDecodeBounds = true;
		//读取图片长宽
		BitmapFactory.decodeStream(isBm, null, newOpts);
		newOpts.inJustDecodeBounds = false;
		int w = newOpts.outWidth;
		int h = newOpts.outHeight;
		// The division is integer before the float conversion: a height of 1921 gives 960, not
		// 960.5.
		float hh = mScreenHeight / 2;// 屏幕高度的一半
		float ww = mScreenWidth / 2;// 屏幕宽度的一半
		// 缩放比。由于是固定比例缩放，只用高或者宽其中一个数据进行计算即可
		int be = 1;// be=1表示不缩放
		// Example with a 1080x1920 screen: ww=540 and hh=960; a 4000x3000 image takes this branch
		// with be=(int)(4000/540)=7, and the decoder rounds inSampleSize down to a power of two,
		// 4. A square image matches neither branch and keeps be=1.
		if (w > h && w > ww) {// 如果宽度大的话根据宽度固定大小缩放
			be = (int) (newOpts.outWidth / ww);
		} else if (w < h && h > hh) {// 如果高度高的话根据高度固定大小缩放
			be = (int) (newOpts.outHeight / hh);
		}
		if (be <= 0)
			be = 1;
		newOpts.inSampleSize = be;// 设置缩放比例
		// 重新读入图片，把options.inJustDecodeBounds 设回false了
		isBm = new ByteArrayInputStream(baos.toByteArray());
		Bitmap bitmap1 = BitmapFactory.decodeStream(isBm, null, newOpts);
		return compressImage(bitmap1);// 压缩好比例大小后再进行质量压缩
	}

	/**
	 * 质量压缩，直到不大于100kb
	 */

	private Bitmap compressImage(Bitmap image) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		image.compress(Bitmap.CompressFormat.JPEG, 100, baos);// 质量压缩方法，这里100表示不压缩，把压缩后的数据存放到baos中
		int options = 100;
		// The first pass re-encodes at 100 again, then quality drops 100, 90, 80… until the output
		// is at most 100 KB.
		while (baos.toByteArray().length / 1024 > 100) { // 循环判断如果压缩后图片是否大于100kb,大于继续压缩
			baos.reset();// 重置baos即清空baos
			image.compress(Bitmap.CompressFormat.JPEG, options, baos);// 这里压缩options%，把压缩后的数据存放到baos中
			options -= 10;// 每次都减少10
		}
		// 把压缩后的数据baos存放到ByteArrayInputStream中
		ByteArrayInputStream isBm = new ByteArrayInputStream(baos.toByteArray());
		// 把ByteArrayInputStream数据生成图片
		return BitmapFactory.decodeStream(isBm, null, null);
	}

	/**
	 * 从相册获取图片
	 */
	protected void getImageFromAlbum() {
		// The picked image's Uri comes back in onActivityResult under request 112.
		Intent getImageByalbum = new Intent(Intent.ACTION_PICK);
		getImageByalbum.setType("image/*");
		startActivityForResult(getImageByalbum, 112);
	}

	/**
	 * 从相机获取图片
	 */
	protected void getImageFromCamera() {
		String state = Environment.getExternalStorageState();
		// The capture starts only when external storage is mounted; otherwise just a toast is
		// shown.
		if (state.equals(Environment.MEDIA_MOUNTED)) {
			Intent getImageByCamera = new Intent();
			getImageByCamera.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
			File file = new File(Constants.teaimgCache);
			if (!file.exists())
				file.mkdirs();
			// The camera writes the full image to the fixed path that the 113 branch reads back.
			getImageByCamera.putExtra(MediaStore.EXTRA_OUTPUT,
					Uri.fromFile(new File(Constants.teaimgCache + "testroom" + ".jpg")));
			startActivityForResult(getImageByCamera, 113);
		} else {
			MyToast.showToast(this, "请确认已经插入SD卡");
		}
	}
}
