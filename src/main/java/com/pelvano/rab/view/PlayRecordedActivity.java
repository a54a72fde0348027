/*
 * Replays a recorded lesson by playing the audio file recordPath + ".mp3" while re-applying
 * drawing events parsed from the text log recordPath + ".txt" onto a canvas, in step with the
 * audio position. PlaybackThread polls the player every 500 ms, takes the records between
 * currentTime and the audio position, and posts them to ProgressHandler on the main thread, which
 * applies each record type to the canvas, the page background and the uploaded-picture view.
 * Dragging the SeekBar starts a SeekLoadThread that rebuilds the page list and the records up to
 * the target time. ReplayHandler then redraws that state, seeks the audio and starts a fresh
 * PlaybackThread. The threads and handlers share playState, isPlaying, isSeeking, currentTime and
 * pageUrls, and the playbackThread field marks the one live playback thread.
 */
package com.pelvano.rab.view;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.MediaPlayer.OnCompletionListener;
import android.media.MediaPlayer.OnErrorListener;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mc.file.FileHelper;
import com.pelvano.comp.dialog.LoadingDialog;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.library.model.domain.EraserPoint;
import com.pelvano.library.model.domain.PointEntry;
import com.pelvano.library.model.domain.RecordEntry;
import com.pelvano.library.model.domain.RecordParser;
import com.pelvano.library.model.domain.RecordSegment;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.libs.android.R;
import com.pelvano.rab.helper.DrawHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * Record times are absolute stamps, and the code treats record time minus startTime as the same
 * unit as MediaPlayer positions, which are milliseconds.
 */
public class PlayRecordedActivity extends FragmentActivity implements OnClickListener {
	/**
	 * Only STATE_PLAYING makes PlaybackThread dispatch records; STATE_PAUSED and STATE_FINISHED
	 * leave it idling in its poll loop.
	 */
	private static final int STATE_PLAYING = 0x01;
	private static final int STATE_PAUSED = 0x02;
	private static final int STATE_FINISHED = 0x03;
	private MediaPlayer mediaPlayer;
	/**
	 * Loop condition for PlaybackThread; clearing it stops the running thread at its next check.
	 */
	private boolean isPlaying;
	/**
	 * Zero matches no state constant, so nothing is dispatched until onResume sets STATE_PLAYING.
	 */
	private int playState = 0;
	/**
	 * Tracks only the play button toggle; the lifecycle pause in onPause does not change it.
	 */
	private boolean isPaused;
	private boolean hasStarted = false;
	private RecordedCanvasView canvasView;// 画板
	private DrawHelper drawHelper;
	private SeekBar progressBar;
	private LinearLayout playContainer;
	private ImageView playButton;
	private LinearLayout backContainer;
	private RelativeLayout titleBar;
	private LinearLayout bottomBar;
	private ImageView pictureView;
	private RelativeLayout imageLayout;
	private boolean controlsHidden;
	/**
	 * Pixel size of the display, read before loadRecords because RecordParser and the
	 * uploaded-picture scaling both use it.
	 */
	private int screenWidth;
	private int screenHeight;
	private TextView titleText;
	private ProgressDialog progressDialog;
	private LoadingDialog loadingDialog;
	/**
	 * Index 0 holds the placeholder "_" set in loadRecords.
	 */
	private List<String> pageNames;// 转好图片名字
	/**
	 * Indexed by the move key of "move" records; "_" entries are blank white pages with no image
	 * to load.
	 */
	private List<String> pageUrls;// 转好图片地址
	private List<String> lines;
	// 录播控制
	private boolean isSeeking;
	/**
	 * While isSeeking is true, ProgressHandler drops every message so playback batches cannot draw
	 * over a seek in progress.
	 */
	private boolean isReady;
	/**
	 * startTime is the first record's time, endTime the last record's parsed time text, and
	 * currentTime the time of the next record not yet dispatched.
	 */
	private long startTime;
	private long endTime;
	private long currentTime;
	private List<RecordEntry> records;
	/**
	 * Built by the parser from the records; a seek uses them to find the segment holding the
	 * target time and that segment's move key.
	 */
	private List<RecordSegment> segments;
	private ReplayHandler replayHandler;
	private ProgressHandler progressHandler;
	private String recordPath;
	private String cachePath;
	private RecordParser recordParser;
	/**
	 * Volatile so each thread sees reassignment; a thread keeps running only while this field
	 * still points to it, so assigning a new thread retires the old one within one 500 ms tick.
	 */
	private volatile PlaybackThread playbackThread;// 当前的播放线程

	// 画笔类型
	private static final String TYPE_PAINT = "paint";
	// 授权
	private static final String TYPE_AUTHORIZATION = "authorization";
	// 课件地址
	private static final String TYPE_COURSEWARE_ADDRESS = "coursewareAddress";
	// 切换文件
	private static final String TYPE_MOVE = "move";
	// 添加页面
	private static final String TYPE_ADD = "add";
	// 删除页面
	private static final String TYPE_DEL = "del";
	/**
	 * Values compared against RecordEntry.getType(); "FINISH" is matched as a literal in
	 * ProgressHandler.
	 */
	private static final String TYPE_UPLOAD_PIC = "uploadpic";
	private static final String TYPE_POINT = "point";
	private static final String TYPE_ERASER = "eraser";
	private static final String TYPE_UNDO = "undo";
	private static final String TYPE_CLEAR = "clr";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.play_recorded_ac);
		// Runs before loadRecords reads AppConfig.widthRatio and heightRatio, and before the error
		// toast below uses AppConfig.context.
		AppConfig.init(PlayRecordedActivity.this, ClientTypeEnum.TEACHER.name());
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		// 全屏显示
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		screenWidth = getResources().getDisplayMetrics().widthPixels;
		screenHeight = getResources().getDisplayMetrics().heightPixels;
		// 初始化ui
		initViews();
		// 加载录播记录
		loadRecords();

		progressHandler = new ProgressHandler();
		replayHandler = new ReplayHandler();

		// An empty record list, a null list after a failed load, or unparsable time text all land
		// in the catch, which shows a toast and calls finish().
		try {
			// 先取出播放数据
			startTime = records.get(0).getTime();
			currentTime = startTime;
			int totalRecords = records.size();
			String endTimeText = records.get(totalRecords - 1).getTimeText();
			// The SeekBar range is the span in milliseconds: a first record at 1000 and a last at
			// 61000 give a maximum of 60000, matching MediaPlayer positions.
			endTime = Long.parseLong(endTimeText);
		} catch (Exception e) {
			Toast.makeText(AppConfig.context, "录播文件异常", Toast.LENGTH_SHORT).show();
			finish();
		}
		// 设置进度条最大值，基于时间戳
		progressBar.setMax((int) (endTime - startTime));
		// 开启播放线程
		playbackThread = new PlaybackThread();
		// The thread sleeps 500 ms before its first poll, so the audio is already running when it
		// first reads the position.
		playbackThread.start();
		mediaPlayer.start();
	}

	@Override
	protected void onPause() {
		super.onPause();
		// The playback thread keeps polling but skips dispatch while paused.
		playState = STATE_PAUSED;
		mediaPlayer.pause();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Also runs once right after onCreate, which is what first sets playState to
		// STATE_PLAYING; it restarts audio whatever the play button shows.
		playState = STATE_PLAYING;
		mediaPlayer.start();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clearing isPlaying ends the playback thread at its next check; the player is released
		// only if it was created.
		isPlaying = false;
		playState = STATE_FINISHED;
		if(mediaPlayer != null)
			mediaPlayer.release();
	}

	/**
	 * 初始化ui
	 */
	private void initViews() {
		// Set here so that PlaybackThread's loop condition holds when onCreate starts it.
		isPlaying = true;
		drawHelper = new DrawHelper();
		lines = new ArrayList<String>();
		pageNames = new ArrayList<String>();
		pageUrls = new ArrayList<String>();
		imageLayout = (RelativeLayout) findViewById(R.id.image_relative);
		pictureView = (ImageView) findViewById(R.id.image_uploadpic);
		titleBar = (RelativeLayout) findViewById(R.id.recorded_play_title);
		bottomBar = (LinearLayout) findViewById(R.id.recorded_play_bottom);
		backContainer = (LinearLayout) findViewById(R.id.linear_back);
		titleText = (TextView) findViewById(R.id.title_text);
		playContainer = (LinearLayout) findViewById(R.id.linear_play);
		playButton = (ImageView) findViewById(R.id.button_play);
		progressBar = (SeekBar) findViewById(R.id.seekBar1);
		canvasView = (RecordedCanvasView) findViewById(R.id.canvasViews);
		progressBar.setOnSeekBarChangeListener(new SeekBarListener());
		// 后退按钮
		backContainer.setOnClickListener(this);
		playContainer.setOnClickListener(this);
		// 显示/隐藏控制器
		canvasView.setOnClickListener(this);

		Intent intent = getIntent();
		// "sdCard" is a base path without extension, used for both the .mp3 and the .txt;
		// "sdCardPath" is the directory of cached page and picture images.
		recordPath = intent.getStringExtra("sdCard");
		cachePath = intent.getStringExtra("sdCardPath");
		// Concatenating "" turns a missing title into the text "null".
		titleText.setText(intent.getStringExtra("title") + "");

		// prepare() is synchronous; an IOException is only printed, leaving an unprepared player
		// object in mediaPlayer.
		try {
			mediaPlayer = new MediaPlayer();
			mediaPlayer.setDataSource(recordPath + ".mp3");
			mediaPlayer.prepare();
			mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		} catch (IOException e1) {
			e1.printStackTrace();
		}
		// The end of the audio finishes the activity, which is how a full playback ends.
		mediaPlayer.setOnCompletionListener(new OnCompletionListener() {

			@Override
			public void onCompletion(MediaPlayer mp) {
				playState = STATE_FINISHED;
				finish();
			}
		});
		// Returning false makes MediaPlayer call the completion listener next, which finishes the
		// activity.
		mediaPlayer.setOnErrorListener(new OnErrorListener() {

			@Override
			public boolean onError(MediaPlayer mp, int what, int extra) {
				Toast.makeText(PlayRecordedActivity.this, "播放错误", Toast.LENGTH_SHORT).show();
				playState = STATE_FINISHED;
				return false;
			}
		});
	}

	/**
	 * 加载回放数据
	 */
	private void loadRecords() {
		// If reading fails, the IOException is printed and records stays null, which the try block
		// in onCreate then catches.
		try {
			File file = new File(recordPath + ".txt");
			BufferedReader buffReader = new BufferedReader(new FileReader(file));
			String line;
			while ((line = buffReader.readLine()) != null) {
				lines.add(line);
			}
			buffReader.close();
			// 解析录播数据
			recordParser = new RecordParser(lines, screenWidth, screenHeight);
			// Records are parsed with the screen size, and segments are built from the parsed list
			// for seeking.
			records = recordParser.parseRecords();
			segments = recordParser.buildSegments(records);
			// Page 0 starts as the blank placeholder, so move keys count pages from 1 once
			// courseware addresses are appended.
			pageUrls.add(0, "_");
			pageNames.add(0, "_");

			// 预加载上传的图片
			for (int i = 0; i < records.size(); i++) {
				// Appending "" turns a null type into "null", so equals never throws; the same
				// idiom recurs below.
				String type = records.get(i).getType() + "";
				if (type.equals(TYPE_UPLOAD_PIC)) {
					String imageUrl = records.get(i).getImagePath();
					float x = records.get(i).getScaleX();
					float y = records.get(i).getScaleY();
					// The int casts truncate: a scale of 0.5 times a ratio of 3.0 gives 1.5,
					// passed as 1.
					DrawHelper.preload(imageUrl,(int) (x * AppConfig.widthRatio), (int) (y * AppConfig.heightRatio));

				}
			}
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.linear_back) {
			finish();
		} else if (id == R.id.linear_play) {
			// Only audio and playState change; PlaybackThread keeps polling and skips dispatch
			// while STATE_PAUSED.
			if (!isPaused) {
				mediaPlayer.pause();
				isPaused = true;
				playState = STATE_PAUSED;

				playButton.setImageResource(R.drawable.recorded_play_white_icon);
			} else {
				mediaPlayer.start();
				isPaused = false;
				playState = STATE_PLAYING;
				playButton.setImageResource(R.drawable.recorded_pause_icon);
			}
		} else if (id == R.id.canvasViews) {
			// A tap on the canvas toggles the title and bottom bars together.
			if (controlsHidden) {
				titleBar.setVisibility(View.VISIBLE); // 显示
				bottomBar.setVisibility(View.VISIBLE);
				controlsHidden = false;
			} else {
				titleBar.setVisibility(View.GONE);// 隐藏
				bottomBar.setVisibility(View.GONE);
				controlsHidden = true;
			}
		}
	}

	/**
	 * 播放线程
	 */
	class PlaybackThread extends Thread {
		/**
		 * Holds the most recent batch of records taken from the timeline.
		 */
		private List<RecordEntry> pendingList;
		int lastIndex;
		int nextIndex;
		long lastPosition;

		@Override
		public void run() {
			// Exits when isPlaying is cleared or when a newer thread has replaced this one in
			// playbackThread.
			while (isPlaying && playbackThread == this) {
				try {
					sleep(500);
					// Re-checked after the sleep so a thread retired while sleeping touches no
					// shared state.
					if (!isPlaying || playbackThread != this) {
						return;
					}
					// 获取当前时间戳
					int position = mediaPlayer.getCurrentPosition();
					// With startTime 1000 and endTime 61000 the thread stops once the audio passes
					// 60000 ms.
					if ((int) (endTime - startTime) < position) {
						return;
					}
					switch (playState) {
					case STATE_PAUSED:
						break;
					case STATE_PLAYING:
						// Dispatches when audio has reached the next record: with startTime 1000,
						// currentTime 5000 and position 4200, 4200 >= 4000, so records from 5000
						// to 5200 are fetched. Otherwise it only posts message 0 to refresh the
						// seek bar.
						if (position >= currentTime - startTime) {
							// 找到当前进度应该播放的区间数据
							pendingList = recordParser.getRecordsInRange(records, currentTime, position + startTime);
							// Ends as the move key of the last "move" record in the batch, or
							// empty if the batch holds none.
							String currentMoveKey = "";
							for (int i = 0; i < pendingList.size(); i++) {
								String type = pendingList.get(i).getType() + "";
								currentMoveKey = type.equals(TYPE_MOVE) ? pendingList.get(i).getMoveKey() + "" : currentMoveKey;
							}
							// Without a move the batch is sent as is. With a move, if the parser's
							// count for that key at currentTime is positive, the list from
							// getRecordsAfterMove is sent with the batch placed in front of it in
							// its original order.
							if ((currentMoveKey.equals(""))) {
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								// The cast holds only when the parser returns a Serializable List
								// implementation such as ArrayList.
								bundle.putSerializable("data", (Serializable) pendingList);
								msg.setData(bundle);
								progressHandler.sendMessage(msg);
							} else if ((recordParser.countMoveRecords(records, currentMoveKey, currentTime) > 0)) {
								// 待补充的文件数据
								List<RecordEntry> moveList = recordParser.getRecordsAfterMove(records, currentMoveKey, currentTime);
								// 插入
								for (int i = 0; i < pendingList.size(); i++) {
									// Inserting at i keeps the batch order ahead of the extra
									// records: batch [m, p] and extras [x] give [m, p, x].
									moveList.add(i, pendingList.get(i));
								}
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", (Serializable) moveList);
								msg.setData(bundle);
								progressHandler.sendMessage(msg);
							} else {
								Message msg = new Message();
								msg.what = 1;
								Bundle bundle = new Bundle();
								bundle.putSerializable("data", (Serializable) pendingList);
								msg.setData(bundle);
								progressHandler.sendMessage(msg);
							}

							// The batch's last record is located, and currentTime moves to the
							// record after it, or stays on the final record at the end of the
							// list. For example, if the batch ends at index 7, currentTime becomes
							// the time of record 8.
							nextIndex = recordParser.findRecordIndex(records, pendingList.get(pendingList.size() - 1).getTime());
							currentTime = records.get(Math.min(nextIndex + 1, records.size() - 1)).getTime();
						} else if (position < currentTime - startTime) {
							progressHandler.sendEmptyMessage(0);
						}
						break;
					}
				} catch (InterruptedException ex) {
					ex.printStackTrace();
				}
			}
		}
	}

	/**
	 * Created in onCreate, so it runs on the main thread. Message 0 refreshes the seek bar, 1
	 * applies a record batch, 2 pauses and 3 releases the player.
	 */
	class ProgressHandler extends Handler {
		private List<RecordEntry> data;
		private String type;
		private String lastValue;

		@SuppressLint("NewApi")
		@Override
		public void handleMessage(Message msg) {
			// Every message is dropped while a seek is in progress.
			if (!isSeeking) {
				switch (msg.what) {
				case 0:
					progressBar.setProgress(mediaPlayer.getCurrentPosition());
					break;
				case 1:
					// Receiving a batch marks playback as running again.
					playState = STATE_PLAYING;
					isPlaying = true;
					data = (List<RecordEntry>) msg.getData().getSerializable("data");
					for (int j = 0; j < data.size(); j++) {
						lastValue = data.get(j).getSizeText();
						RecordEntry recordEntry = data.get(j);
						type = recordEntry.getType() + "";
						// Empty types are skipped; a null type arrives as "null", matches no
						// branch, and only updates the seek bar.
						if (!type.equals("")) {
							if (type.equals(TYPE_PAINT)) {
								canvasView.setPaintInfo(recordEntry.getPaintInfo());
							} else if (type.equals(TYPE_MOVE)) {// 记录移动
								// A page switch hides the uploaded picture, whitens the page and
								// clears all strokes before the new page image is shown.
								pictureView.setVisibility(View.GONE);// 隐藏ImageView
								imageLayout.setBackgroundColor(Color.WHITE);
								canvasView.clearAll(); // 画笔清除屏幕
								// The move key is the page index into pageUrls; a non-numeric key
								// throws NumberFormatException here.
								int moveIndex = Integer.parseInt(recordEntry.getMoveKey() + "");
								if (pageUrls.size() != 0) {
									String pageUrl = "";
									try {
										// An index outside pageUrls is caught, leaving pageUrl as
										// the empty string.
										pageUrl = pageUrls.get(moveIndex);
									} catch (Exception e) {
										e.printStackTrace();
									}

									if (!pageUrl.equals("_")) {// 从本地加载
										String fileName = toFileName(pageUrl);
										// Page images are read from the local cache under the file
										// name that toFileName derives from the URL.
										Bitmap bitmap = BitmapFactory.decodeFile(cachePath + "/" + fileName);
										BitmapDrawable bd = new BitmapDrawable(bitmap);
										imageLayout.setBackgroundDrawable(bd);
									}
								}
							} else if (type.equals(TYPE_UPLOAD_PIC)) {
								pictureView.setVisibility(View.VISIBLE);
								imageLayout.setBackgroundColor(Color.WHITE);
								canvasView.clearAll();
								String imagePath = recordEntry.getImagePath();
								// The last two comma-separated size fields are width and height
								// fractions of the screen: "...,0.5,0.25" on a 1080 by 1920 screen
								// scales the picture to 540 by 480.
								String[] sizeList = recordEntry.getSizeText().split(",");
								float x = Float.parseFloat(sizeList[sizeList.length - 2]);
								float y = Float.parseFloat(sizeList[sizeList.length - 1]);
								String fileName = toFileName(imagePath);
								Bitmap bitmap = BitmapFactory.decodeFile(cachePath + "/" + fileName);
								// A picture that cannot be decoded from the cache is handed to
								// FileHelper.handleMissingFile instead of being shown.
								if (bitmap == null) {
									FileHelper.handleMissingFile(cachePath, fileName);
								} else {
									// A zero in either fraction makes the picture fill the whole
									// screen.
									if (x != 0 && y != 0) {
										Bitmap bitmaps = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * x), (int) (screenHeight * y), true);
										android.view.ViewGroup.LayoutParams vl = pictureView.getLayoutParams();
										vl.width = (int) (x * screenWidth);
										vl.height = (int) (y * screenHeight);
										pictureView.setLayoutParams(vl);
										BitmapDrawable bd = new BitmapDrawable(bitmaps);
										pictureView.setBackground(bd);
									} else {
										Bitmap bitmaps = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
										android.view.ViewGroup.LayoutParams vl = pictureView.getLayoutParams();
										vl.width = screenWidth;
										vl.height = screenHeight;
										pictureView.setLayoutParams(vl);
										BitmapDrawable bd = new BitmapDrawable(bitmaps);
										pictureView.setBackground(bd);
									}
								}
							} else if (type.equals(TYPE_POINT)) {
								String pointColor = recordEntry.getPointColor() + "";
								List<PointEntry> points = recordEntry.getPoints();
								if (points != null && points.size() != 0) {
									canvasView.addStrokeWithColor(points, recordEntry.getRole() + "", pointColor);
								}
							} else if (type.equals(TYPE_ERASER)) {// 橡皮
								// The eraser draws with white paint; the next "paint" record sets
								// the colour again.
								canvasView.setPaintInfo("white");
								List<EraserPoint> eraserPoints = recordEntry.getEraserPoints();
								if (eraserPoints != null && eraserPoints.size() != 0) {
									canvasView.addEraserStroke(eraserPoints);
								}

							} else if (type.equals(TYPE_UNDO)) {// 撤销
								canvasView.undoLast();
							} else if (type.equals(TYPE_ADD)) {// 添加
								pictureView.setBackgroundColor(Color.WHITE);
								pictureView.setVisibility(View.GONE);// 隐藏ImageView
								imageLayout.setBackgroundColor(Color.WHITE);
								canvasView.clearAll();
								// Inserting a blank page shifts later pages up: [_, a, b] with an
								// insert at 1 becomes [_, _, a, b].
								int addIndex = Integer.parseInt(data.get(j).getInsertIndex());
								pageUrls.add(addIndex, "_");
							} else if (type.equals(TYPE_CLEAR)) {// 清屏
								pictureView.setBackgroundColor(Color.WHITE);
								pictureView.setVisibility(View.GONE);// 隐藏ImageView
								imageLayout.setBackgroundColor(Color.WHITE);
								canvasView.clearAll();
								// Clearing resets the page list to the single blank placeholder.
								pageUrls.clear();// 清屏添加白屏
								pageUrls.add(0, "_");
							} else if (type.equals(TYPE_COURSEWARE_ADDRESS)) {
								// Courseware URLs are appended after the existing pages, so the
								// first one lands at index 1 after a clear.
								pageUrls.addAll(recordEntry.getPageUrls());
							} else if (type.equals(TYPE_DEL)) {
								// After removal the page at the same index is shown, or the last
								// page if the removed one was last: [_, a, b] minus index 2 is [_,
								// a], and min(2, 1) selects a.
								int removeIndex = Integer.parseInt(data.get(j).getRemoveIndex());
								pageUrls.remove(removeIndex);

								String pageUrl = pageUrls.get(Math.min(removeIndex, pageUrls.size() - 1));
								String fileName = toFileName(pageUrl);
								Bitmap bitmap = BitmapFactory.decodeFile(cachePath + "/" + fileName);
								BitmapDrawable bd = new BitmapDrawable(bitmap);
								imageLayout.setBackgroundDrawable(bd);
							} else if (type.equals("FINISH")) {// 播放完成
								// A "FINISH" record ends playback the same way the audio
								// completion listener does.
								playState = STATE_FINISHED; // 切换标识
								finish();
							}
							// Updated after each record with a non-empty type, so the bar tracks
							// the audio position during long batches.
							progressBar.setProgress(mediaPlayer.getCurrentPosition());
						}

					}
					break;
				// Message 2 pauses, and message 3 releases the player and ends the playback loop
				// through isPlaying.
				case 2:
					playState = STATE_PAUSED;
					mediaPlayer.pause();
					break;
				case 3:
					playState = STATE_FINISHED; // 切换标识
					mediaPlayer.release();
					isPlaying = false;
					break;
				}
			}
		}
	}

	/**
	 * Dragging is handled only at touch start and release; intermediate progress changes are
	 * ignored.
	 */
	class SeekBarListener implements OnSeekBarChangeListener {
		int segment;
		long time;

		@Override
		public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

		}

		@Override
		public void onStartTrackingTouch(SeekBar seekBar) {
			// Blocks ProgressHandler, ends the current PlaybackThread through isPlaying, and
			// pauses the audio until the seek completes.
			isSeeking = true;
			isPlaying = false;
			mediaPlayer.pause();
			isReady = false;

		}

		@Override
		public void onStopTrackingTouch(SeekBar seekBar) {
			loadingDialog = new LoadingDialog(PlayRecordedActivity.this, "正在加载...");
			loadingDialog.show();
			// Progress is an offset in milliseconds, so adding startTime gives the absolute
			// target: progress 30000 with startTime 1000 targets 31000. A single segment is used
			// directly without a search.
			time = seekBar.getProgress();
			// 目标时间
			long targetTime = time + startTime;
			// 获取需要加载的区间索引
			if (segments.size() != 1) {
				segment = recordParser.findSegmentIndex(segments, targetTime);
			} else {
				segment = 0;
			}
			// The constructor runs here on the main thread; only run() executes in the background.
			SeekLoadThread seekLoadThread = new SeekLoadThread(segment, targetTime);
			seekLoadThread.start();
			// 同时被拖动的秒数复制给线程，用来重置录播文件进度的
		}

	}

	/**
	 * The constructor rebuilds the state from before the target segment's start, and run()
	 * collects the records from that start up to the target time.
	 */
	class SeekLoadThread extends Thread {
		int segmentIndex;
		long targetTime;
		int startIndex = 0;
		List<RecordEntry> moveList;
		List<RecordEntry> pendingList = new ArrayList<RecordEntry>();

		/**
		 * pageUrls is rebuilt from scratch by replaying every record earlier than the segment
		 * start, and pendingList is seeded with a synthetic "move" record carrying the segment's
		 * move key.
		 */
		public SeekLoadThread(int segmentIndex, long targetTime) {
			super();
			this.segmentIndex = segmentIndex;
			this.targetTime = targetTime; // 拖动的目标
			long startSegmentTime = segments.get(segmentIndex).getStartTime(); // 有效区间
			String moveKey = segments.get(segmentIndex).getMoveKey();
			// 到达移动前的图片
			pageUrls.clear();
			pageUrls.add(0, "_");
			moveList = new ArrayList<RecordEntry>();
			RecordEntry record = new RecordEntry();
			record.setType(TYPE_MOVE);
			record.setMoveKey(moveKey);
			pendingList.add(record);
			boolean isMove = false;
			// Depends on records being ordered by time: the loop stops at the first record later
			// than the segment start. With several records at the start time, startIndex ends on
			// the last of them.
			for (int i = 0; i < records.size(); i++) {
				// recordTime等于startSegmentTime
				if (startSegmentTime == records.get(i).getTime()) {
					startIndex = i;
				} else if (startSegmentTime > records.get(i).getTime()) {
					// 再次确认所属移动文件
					// 获取类型
					String type = records.get(i).getType() + "";
					String key = records.get(i).getMoveKey() + "";
					if (type.equals(TYPE_MOVE)) {
						// isMove stays true only while the latest "move" before the segment start
						// has the segment's own key.
						isMove = moveKey.equals(key);
					} else if (type.equals(TYPE_CLEAR)) { // 清屏判断
						pageUrls.clear();
						pageUrls.add(0, "_");
						moveList.clear();
						isMove = false;
					} else if (type.equals(TYPE_COURSEWARE_ADDRESS)) {
						// 文件地址
						pageUrls.addAll(records.get(i).getPageUrls());
					} else if (type.equals(TYPE_ADD)) {// 添加
						int addNumber = Integer.parseInt(records.get(i).getInsertIndex());
						pageUrls.add(addNumber, "_");
						isMove = false;
					} else if (type.equals(TYPE_DEL)) {// 删除
						int delIndex = Integer.parseInt(records.get(i).getRemoveIndex());
						// Deleting the page the segment belongs to drops the collected records and
						// restarts collection from this point.
						pageUrls.remove(delIndex);
						// 当前和删除一样就清屏
						if (key.equals(moveKey)) {
							moveList.clear();
							isMove = true;
						}
					}
					// 移动之后的数据
					if (isMove) {
						// The matching "move" goes to the front and deletions are left out, so
						// moveList reads as the move followed by that page's later records.
						if (type.equals(TYPE_MOVE)) {
							moveList.add(0, records.get(i));
						} else if (!type.equals(TYPE_DEL)) {
							moveList.add(records.get(i));
						}
					}
				} else if (startSegmentTime < records.get(i).getTime()) {
					break;
				}
			}

			// 画笔类型过滤
			int paintIndex = 0;
			// Finds the last "paint" record up to and including the first record later than
			// targetTime, since the check comes before the break.
			for (int i = 0; i < records.size(); i++) {
				long recordTime = records.get(i).getTime();
				String recordType = records.get(i).getType() + "";
				if (recordType.equals(TYPE_PAINT)) {
					// 记录最后一次画笔设置
					paintIndex = i;
				}
				// 大于目标时间退出
				if (recordTime > targetTime) {
					break;
				}
			}
			// Index 0 counts as no paint record found, and the canvas falls back to black.
			if (paintIndex == 0) {
				canvasView.setPaintInfo("black");
			} else {
				canvasView.setPaintInfo(records.get(paintIndex).getPaintInfo());
			}
		}

		@Override
		public void run() {
			// Records from the segment start up to the target go into pendingList, and the first
			// later record triggers message 0x1111. A target at or past endTime instead stops
			// playback and posts 0x2222.
			for (int i = startIndex; i < records.size(); i++) {
				String type = records.get(i).getType() + ""; // 类型
				long time = records.get(i).getTime();
				// Checked inside the loop, so an out-of-range target is caught on the first pass.
				if (targetTime >= endTime) {// 时间过长
					AppLogger.log("SSSS", "播放时间大于最大时间");
					isPlaying = false;
					replayHandler.sendEmptyMessage(0x2222);
					break;
				}
				// The bundle carries the collected lists, plus the type and index of the first
				// record after the target.
				if (time > targetTime) {
					Message msg = new Message();
					msg.what = 0x1111;
					Bundle bundle = new Bundle();
					bundle.putSerializable("dragList", (Serializable) pendingList);// 后面数据
					bundle.putSerializable("moveList", (Serializable) moveList);// 移动数据
					bundle.putString("type", type);// 当前
					bundle.putInt("position", i);// 当前
					msg.setData(bundle);
					replayHandler.sendMessage(msg);
					break;
				} else {
					if (type != null) {
						// Adding or deleting a page discards the records collected so far, and a
						// deletion also removes that page from pageUrls.
						if (type.equals(TYPE_ADD)) {
							pendingList.clear();
						} else if (type.equals(TYPE_DEL)) {
							pendingList.clear();
							int removeIndex = Integer.parseInt(records.get(i).getRemoveIndex());
							pageUrls.remove(removeIndex);// 删除
						} else {
							pendingList.add(records.get(i));
						}
					}
				}
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
			}
		}
	}

	@SuppressLint("NewApi")
	class ReplayHandler extends Handler {
		long lastTime = 0;
		List<RecordEntry> dragList, moveList;
		int index = 0;
		String type = "";
		int position = 0;

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {
			case 0x1111:
				pictureView.setBackgroundColor(Color.WHITE);
				pictureView.setVisibility(View.GONE);// 隐藏ImageView
				imageLayout.setBackgroundColor(Color.WHITE);
				type = msg.getData().getString("type") + "";// 当前
				position = msg.getData().getInt("position");// 当前
				dragList = (List<RecordEntry>) msg.getData().getSerializable("dragList");
				moveList = (List<RecordEntry>) msg.getData().getSerializable("moveList");
				// The canvas receives the seek records before the move records are merged in.
				canvasView.loadRecord(dragList);
				// Move records go right after the first entry (the synthetic move): [M, p1] merged
				// with [a, b] gives [M, a, b, p1]. An empty list takes them from index 0.
				for (int i = 0; i < moveList.size(); i++) {
					if (dragList.size() != 0) {
						dragList.add(i + 1, moveList.get(i)); // 放倒下一笔
					} else {
						dragList.add(i, moveList.get(i)); // 放倒下一笔
					}
				}
				// Ends as the time of the last merged record, which becomes the resume point for
				// both the audio and currentTime.
				long recordTime = 0;
				if (dragList != null && dragList.size() != 0) {
					String recordType;
					// 切换
					for (int i = 0; i < dragList.size(); i++) {
						recordTime = dragList.get(i).getTime();
						recordType = dragList.get(i).getType() + "";
						// Page switches here mirror ProgressHandler but skip picture hiding; a
						// null move key arrives as "null" and loads no page.
						if (recordType.equals(TYPE_MOVE)) {// 切换
							String moveIndex = dragList.get(i).getMoveKey() + "";
							canvasView.clearAll(); // 画笔清除屏幕
							if (moveIndex == null || moveIndex.equals("null")) {

							} else {
								int moveIndexs = Integer.parseInt(moveIndex);
								if (pageUrls.size() != 0) {// 文件不为空
									String pageUrl = "";
									try {
										pageUrl = pageUrls.get(moveIndexs);
									} catch (Exception e) {
										e.printStackTrace();
									}
									// 空白
									if (!pageUrl.equals("_")) {// 从本地加载
										String fileName = toFileName(pageUrl);
										Bitmap bitmap = BitmapFactory.decodeFile(cachePath + "/" + fileName);
										BitmapDrawable bd = new BitmapDrawable(bitmap);
										int height = bd.getIntrinsicHeight();
										int width = bd.getIntrinsicWidth();

										// Only a drawable with nonzero intrinsic height and width
										// replaces the page background.
										if ((!(height == 0)) && (!(width == 0))) {
											imageLayout.setBackground(bd);
										}
									}
								}
							}
						} else if (recordType.equals(TYPE_ADD)) {// 添加
							pictureView.setVisibility(View.GONE);// 隐藏ImageView
							imageLayout.setBackgroundColor(Color.WHITE);
						} else if (recordType.equals(TYPE_UPLOAD_PIC)) {
							pictureView.setVisibility(View.VISIBLE);
							imageLayout.setBackgroundColor(Color.WHITE);
							canvasView.clearAll();
							String imagePath = dragList.get(i).getImagePath();
							String[] sizeList = dragList.get(i).getSizeText().split(",");
							float x = Float.parseFloat(sizeList[sizeList.length - 2]);
							float y = Float.parseFloat(sizeList[sizeList.length - 1]);
							String fileName = toFileName(imagePath);
							Bitmap bitmap = BitmapFactory.decodeFile(cachePath + "/" + fileName);
							if (bitmap == null) {
								FileHelper.handleMissingFile(cachePath, fileName);
							} else {
								if (x != 0 && y != 0) {
									Bitmap bitmaps = Bitmap.createScaledBitmap(bitmap, (int) (screenWidth * x), (int) (screenHeight * y), true);
									android.view.ViewGroup.LayoutParams vl = pictureView.getLayoutParams();
									vl.width = (int) (x * screenWidth);
									vl.height = (int) (y * screenHeight);
									pictureView.setLayoutParams(vl);
									BitmapDrawable bd = new BitmapDrawable(bitmaps);
									pictureView.setBackground(bd);
								} else {
									Bitmap bitmaps = Bitmap.createScaledBitmap(bitmap, screenWidth, screenHeight, true);
									android.view.ViewGroup.LayoutParams vl = pictureView.getLayoutParams();
									vl.width = screenWidth;
									vl.height = screenHeight;
									pictureView.setLayoutParams(vl);
									BitmapDrawable bd = new BitmapDrawable(bitmaps);
									pictureView.setBackground(bd);
								}
							}
						} else if (recordType.equals(TYPE_CLEAR)) {// 清屏
							pictureView.setBackgroundColor(Color.WHITE);
							pictureView.setVisibility(View.GONE);// 隐藏ImageView
							imageLayout.setBackgroundColor(Color.WHITE);
							pageUrls.clear();// 清屏添加白屏
							pageUrls.add(0, "_");
						} else if (recordType.equals(TYPE_COURSEWARE_ADDRESS)) {
							// 文件地址
							pageUrls.addAll(dragList.get(i).getPageUrls());
						} else if (recordType.equals(TYPE_POINT)) {// 画笔移动
							String pointColor = dragList.get(i).getPointColor() + "";
							List<PointEntry> points = dragList.get(i).getPoints();
							if (points != null && points.size() != 0) {
								canvasView.addStrokeWithColor(points, dragList.get(i).getRole() + "", pointColor);
							}// 绘制
						} else if (recordType.equals(TYPE_ERASER)) {// 橡皮
							canvasView.setPaintInfo("white");
							List<EraserPoint> eraserPoints = dragList.get(i).getEraserPoints();
							if (eraserPoints != null && eraserPoints.size() != 0) {
								canvasView.addEraserStroke(eraserPoints);
							}
						}
					}
					// After redrawing, the dialogs close, the play icon returns, and clearing
					// isSeeking lets ProgressHandler accept messages again.
					if (progressDialog != null) {
						progressDialog.dismiss();
					}
					if (loadingDialog != null) {
						loadingDialog.dismiss();
					}
					playState = STATE_PLAYING;
					isPaused = false;
					playButton.setImageResource(R.drawable.recorded_pause_icon);
					isReady = true;
					isSeeking = false; // 恢复进程
					isPlaying = true;
					currentTime = recordTime;
					// The audio seeks to the resume point as an offset: recordTime 31000 with
					// startTime 1000 seeks to 30000 ms.
					mediaPlayer.seekTo((int) (recordTime - startTime));
					mediaPlayer.start();
					// isPlaying is true again, so a thread still sleeping from before the seek
					// stops only because playbackThread no longer points to it.
					playbackThread = new PlaybackThread();
					playbackThread.start();
				} else {
					// With no records nothing restarts, and isSeeking stays true.
					Toast.makeText(PlayRecordedActivity.this, getResources().getString(R.string.ecorded_file_error), Toast.LENGTH_SHORT).show();
				}
				break;
			// isPlaying was already cleared by SeekLoadThread, so only the icon and dialog are
			// updated.
			case 0x2222:
				playButton.setImageResource(R.drawable.recorded_play_white_icon);
				if (loadingDialog != null) {
					loadingDialog.dismiss();
				}
				break;
			}
		}
	}

	/**
	 * Maps a cached image URL to its local file name, or returns null when no rule matches.
	 */
	private String toFileName(String pageUrl) {
		String fileName = null;
		// For .jpg and .png the name is the last path segment: "files/p/c.png" gives "c.png".
		if (pageUrl.endsWith(".jpg")) {
			String[] parts = pageUrl.split("/");
			fileName = parts[parts.length - 1];
		} else if (pageUrl.endsWith(".png")) {
			String[] parts = pageUrl.split("/");
			fileName = parts[parts.length - 1];
		} else {
			// Otherwise the name is the text after a single "docId=" plus ".jpg": "view?docId=42"
			// gives "42.jpg".
			String[] parts = pageUrl.split("docId=");
			if (parts != null && parts.length == 2) {
				fileName = parts[1] + ".jpg";
			}
		}
		return fileName;
	}

}
