/*
 * Plays back a recorded lesson as a one-second clock, replaying each second's stored whiteboard
 * commands and keeping the page's audio file and any recorded audio or video in step with it.
 * Course files and the track map are loaded first, then a background thread walks the ticks: it
 * flattens the track map into per-tick message and audio lookups and advances currentPage, while
 * seek, pause and speed controls steer it through the shared fields targetPage, pauseRequested and
 * syncState. Ticks below targetPage are replayed without delay to rebuild the board, and real-time
 * play with audio begins at targetPage. Audio and video control flows through bus events that
 * onEvent handles on the main thread. The position is saved every second so a later session of the
 * same lesson can fast-forward back to it.
 */
package com.pelvano.rab.view;

import android.app.Activity;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.android.mc.common.ParseUtils;
import com.android.mc.util.FileUtils;
import com.android.mc.util.ListUtils;
import com.google.gson.internal.LinkedTreeMap;
import com.pelvano.avplayer.utils.PlayerCallback;
import com.pelvano.bus.BusEvent;
import com.pelvano.bus.EventPoster;
import com.pelvano.comp.dialog.CloseOrderDialog;
import com.pelvano.json.JsonUtil;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.library.model.enums.DialogStateEnum;
import com.pelvano.library.model.enums.EventType;
import com.pelvano.libs.android.IEventListener;
import com.pelvano.libs.android.R;
import com.pelvano.libs.im.dispatch.MessageDispatcher;
import com.pelvano.libs.im.model.domain.AvPlayer;
import com.pelvano.libs.im.model.domain.UserMessageInfo;
import com.pelvano.libs.im.model.enums.AvControlType;
import com.pelvano.libs.im.model.enums.ControlCommand;
import com.pelvano.libs.roomUitl.ContorlState;
import com.pelvano.libs.rooms.CloudBoardView;
import com.pelvano.libs.rooms.CloudRoom;
import com.pelvano.libs.ucpaas.utils.PreferenceStore;
import com.pelvano.rab.core.CourseLoader;
import com.pelvano.rab.core.CourseStorage;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Runs as its own click listener for the back, play and speed controls; all playback state lives
 * in instance fields shared between the UI thread and the playback thread.
 */
public class RabActivity extends Activity implements View.OnClickListener {
    
    /**
     * Key under which PlayInfo is stored in PreferenceStore; it is written each tick and removed
     * when the playback loop ends.
     */
    public static final String PLAY_INFO_KEY = "play_info";
    
    private RelativeLayout rootLayout;
    private ImageView uploadPicImage;
    private RelativeLayout titleBar;
    private LinearLayout bottomBar;
    private LinearLayout backLayout;
    private TextView titleText;
    private LinearLayout playLayout;
    private ImageView playButton;
    private SeekBar progressBar;
    private CloudBoardView boardView;
    private TextView currentTimeText;
    private TextView totalTimeText;
    private Button speedButton;
    /**
     * Toggled by the whiteboard touch listener: while true, the next touch shows the title and
     * bottom bars and clears it.
     */
    private boolean controlsVisible = true;
    /**
     * STATE_RUNNING lets the playback loop process ticks; STATE_STOPPED skips tick work and holds
     * the loop while the audio/video permission dialog is open.
     */
    private volatile int syncState = STATE_RUNNING;
    private static final int STATE_STOPPED = 3;
    private static final int STATE_RUNNING = 1;

    int mediaIndex = 0;
    int lessonId = 0;
    CloseOrderDialog loadingDialog = null;
    
    
    /**
     * Runs on the main looper, so the background thread posts here to touch views; what 10000
     * shows the loading dialog, what 10001 dismisses it, and any message refreshes the
     * elapsed-time text.
     */
    Handler uiHandler = new Handler(Looper.getMainLooper()) {

	@Override
	public void handleMessage(Message msg) {
	    super.handleMessage(msg);
	    if (msg.what == 10000) {
		showLoadingDialog(DialogStateEnum.test_loading_progress.name());
		loadingDialog.setMessage("正在加载数据，请稍等....");
	    } else if (msg.what == 10001) {
		dismissLoadingDialog();
	    }
	    // The progress value counts seconds, so it is scaled to milliseconds for formatTime;
	    // progress 75 shows as "1:15".
	    currentTimeText.setText(formatTime(progressBar.getProgress() * 1000));
	}
    };
    /**
     * currentPage is the tick the loop is processing; targetPage is the tick a seek or a restored
     * position asks for, and ticks below it are replayed without sleeping.
     */
    int currentPage = 0;
    int targetPage = 0;
    /**
     * Cleared on back and destroy so the thread's wait for the permission dialog can end.
     */
    volatile boolean alive = true;
    String currentMp3Name = null;
    private int playSpeed = 1;
    /**
     * Filled by loadPages: tick number to the commands recorded at that tick.
     */
    public HashMap<Integer, List<UserMessageInfo>> pageMessages = new HashMap<Integer, List<UserMessageInfo>>();
    /**
     * Tick number to the audio file that covers it, used to notice when playback crosses into
     * another file.
     */
    public HashMap<Integer, String> pageMp3Names = new HashMap<Integer, String>();
    private MediaPlayer mediaPlayer;
    private boolean paused;
    /**
     * Static and volatile because the playback thread polls it; while true the loop spins in 100
     * ms steps and keeps audio paused.
     */
    private static volatile boolean pauseRequested = false;
    private com.pelvano.avplayer.simple.SimpleAvPlayer videoPlayer;
    /**
     * Static, so values from loadPages persist across instances, and recordPageDuration keeps only
     * the first value per tick.
     */
    static HashMap<Integer, Integer> pageDurations = new LinkedHashMap<Integer, Integer>();
    static boolean courseFinished = false;
    String[] pathAndTitle;
    Map<String, Map<Integer, List<UserMessageInfo>>> pageMap;
    CourseLoader courseLoader;
    Map<Integer, List<UserMessageInfo>> pageItems;
    int totalPages;

    /**
     * Sets up a fullscreen, screen-on window, binds views and loads the course; if loading called
     * finish() it stops before starting the playback thread.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
	super.onCreate(savedInstanceState);
	org.greenrobot.eventbus.EventBus.getDefault().register(this);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
		WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
	requestWindowFeature(Window.FEATURE_NO_TITLE);
	getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
		WindowManager.LayoutParams.FLAG_FULLSCREEN);
	getWindow().setSoftInputMode(
		WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
	setContentView(R.layout.rab_activity);
	bindViews();
	loadCourseData();
	if (isFinishing()) return;
	startPlayback();
	// Cleared before the thread starts, because the static flag may still be set from an earlier
	// instance.
	pauseRequested = false;
	AppLogger.log("dyc", "创建新线程1");
	startPlaybackThread();
    }

    /**
     * Consumes every touch that reaches the activity so it is not passed on.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
	return true;
    }

    /**
     * Back stops the playback thread's waits and closes the screen; play toggles pause; the speed
     * button cycles 1.0x, 2.0x, 3.0x, 5.0x and back to 1.0x.
     */
    @Override
    public void onClick(View view) {

	int id = view.getId();
	if (id == R.id.rab_linear_back) {
	     alive = false;
	    finish();
	} else if (id == R.id.rab_linear_play) {
	    // Pausing pauses audio, sets the pause flags the thread polls and hides the video;
	    // resuming clears them, restarts audio and forces the video to the current tick.
	    if (!paused) {
		AppLogger.log("rab", "暂停pauseMedia5" + currentPage);
		pauseMedia(currentPage);
		pausePlayback();
		paused = true;
	    } else {
		AppLogger.log("rab", "暂停pauseMedia6" + currentPage);
		pauseMedia(currentPage);
		resetPlayState();
		resumeMedia(currentPage);
		restartVideoSync();
	    }
	} else if (id == R.id.rab_play_btn_speed) {
	    // Holds the thread while the speed changes; audio is paused for any speed above 1x,
	    // because resumeMedia and syncVideo act only at speed 1.
	    pauseRequested = true;
	    AppLogger.log("rab", "暂停pauseMedia7" + currentPage);
	    pauseMedia(currentPage);
	    if (speedButton.getText().equals("1.0x")) {
		playSpeed = 2;
		speedButton.setText("2.0x");
	    } else if (speedButton.getText().equals("2.0x")) {
		playSpeed = 3;
		speedButton.setText("3.0x");
	    } else if (speedButton.getText().equals("3.0x")) {
		playSpeed = 5;
		speedButton.setText("5.0x");
	    } else {
		// Only the return to 1.0x reloads the current audio file at the current tick and restarts
		// audio and video.
		playSpeed = 1;
		speedButton.setText("1.0x");
		playAudio(currentPage, currentMp3Name);
		resumeMedia(currentPage);
		restartVideoSync();
	    }
	    pauseRequested = false;
	}
    }

    /**
     * Shows the larger of targetPage and currentPage, so during a fast-forward the bar stays on
     * the requested position instead of jumping back.
     */
    private void syncProgress() {
	if (targetPage > currentPage) {
	    progressBar.setProgress(targetPage);
	} else {
	    progressBar.setProgress(currentPage);
	}
    }

    /**
     * Setting pauseRequested as well as paused makes the playback thread stop advancing until
     * resetPlayState clears it.
     */
    private synchronized void pausePlayback() {
	paused = true;
	pauseRequested = true;
	if (mediaPlayer != null) {
	    AppLogger.d("media", "pause");
	    mediaPlayer.pause();
	}
	stopVideoPlayer();
	playButton.setImageResource(R.drawable.recorded_play_white_icon);
    }

    /**
     * Clears both pause flags and returns syncState to running, so the thread continues from where
     * it waited.
     */
    private void resetPlayState() {
	pauseRequested = false;
	paused = false;
	syncState = STATE_RUNNING;
	syncProgress();
	playButton.setImageResource(R.drawable.recorded_pause_icon);
    }

    /**
     * Stops the tick loop's work, releases the audio player and closes the screen; the playback
     * thread calls it on a finishClass command or when a pause outlasts the last tick.
     */
    private synchronized void finishCourse() {
	syncState = STATE_STOPPED;
	if (mediaPlayer != null) {
	    mediaPlayer.release();
	}
	mediaPlayer = null;
	finish();
    }

    /**
     * Sets the title from the second pathAndTitle entry when present and makes the seek bar span
     * totalPages seconds starting at zero.
     */
    private void startCourse() {
	if (pathAndTitle.length > 1) {
	    titleText.setText("" + pathAndTitle[1]);
	}
	setProgressMax(totalPages);
	CloudRoom.liveMode = false;
	currentPage = 0;
	syncProgress();
    }

    /**
     * Pauses through pausePlayback only when audio is actually playing, so the pause flags are not
     * set needlessly.
     */
    @Override
    protected synchronized void onPause() {
	AppLogger.log("dyc", "onPause");
	if (mediaPlayer != null && mediaPlayer.isPlaying()) {
	    pausePlayback();
	}
	if (videoPlayer != null) {
	    videoPlayer.pause();
	}
	super.onPause();
    }

    /**
     * Resumes video without forcing a seek; if audio is idle and playback has not reached the end,
     * the pause state is cleared so the thread runs again.
     */
    @Override
    protected synchronized void onResume() {
	 pauseRequested = false;
	AppLogger.log("dyc", "onResume");
	if (videoPlayer != null) {
	    videoPlayer.resume();
	    AppLogger.log("dyc", "唤醒继续播放视频");
	    syncVideo(false);
	}
	if (mediaPlayer != null && !mediaPlayer.isPlaying()) {
	    if (currentPage != totalPages) {
		resetPlayState();
	    }
	}
	super.onResume();
    }

    /**
     * Releases the audio player under the same lock the media methods use, then pushes currentPage
     * to totalPages, clears alive and stops syncState so the background loop ends.
     */
    @Override
    protected void onDestroy() {

	AppLogger.d("media", "onDestroy");
	super.onDestroy();
	synchronized (this) {
	    if (mediaPlayer != null) {
		try {
		    AppLogger.d("media", "media Stop");
		    mediaPlayer.stop();
		} catch (Exception e) {
		}
		mediaPlayer.release();
		mediaPlayer = null;
		stopVideo();
	    }
	}
	currentPage = totalPages;
	alive = false;
	syncState = STATE_STOPPED;
    }

    private void bindViews() {
	rootLayout = (RelativeLayout) findViewById(R.id.rab_layout);
	uploadPicImage = (ImageView) findViewById(R.id.rab_image_uploadpic);
	titleBar = (RelativeLayout) findViewById(R.id.rab_recorded_play_title);
	bottomBar = (LinearLayout) findViewById(R.id.rab_recorded_play_bottom);
	backLayout = (LinearLayout) findViewById(R.id.rab_linear_back);
	titleText = (TextView) findViewById(R.id.rab_title_text);
	playLayout = (LinearLayout) findViewById(R.id.rab_linear_play);
	playButton = (ImageView) findViewById(R.id.rab_button_play);
	progressBar = (SeekBar) findViewById(R.id.rab_seekBar1);
	boardView = (CloudBoardView) findViewById(R.id.rab_canvasViews);
	currentTimeText = (TextView) findViewById(R.id.seek_Time_Txt);
	totalTimeText = (TextView) findViewById(R.id.seek_Time_Txt2);
	speedButton = (Button) findViewById(R.id.rab_play_btn_speed);
	progressBar.setOnSeekBarChangeListener(new SeekListener());
	backLayout.setOnClickListener(this);
	playLayout.setOnClickListener(this);
	boardView.setOnClickListener(this);
	speedButton.setOnClickListener(this);
	playLayout.setOnClickListener(this);

	// Each time the room reports its info, the whiteboard view is attached as its drawing canvas.
	ContorlState.getInstances().eventCloudRoomInfo
		.add(new IEventListener<CloudRoom>() {
		    @Override
		    public void onEventOccur(Object sender, CloudRoom roomInfo) {
			roomInfo.setCanvas(boardView);
		    }
		});

	boardView.setOnTouchListener(new View.OnTouchListener() {
	    @Override
	    public boolean onTouch(View v, MotionEvent event) {
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
		    if (controlsVisible) {
			titleBar.setVisibility(View.VISIBLE);
			bottomBar.setVisibility(View.VISIBLE);
			controlsVisible = false;
		    } else {
			titleBar.setVisibility(View.GONE);
			bottomBar.setVisibility(View.GONE);
			controlsVisible = true;
		    }
		}
		return true;
	    }
	});
    }

    /**
     * Builds the course file lists, derives the length in seconds from the last file name, and
     * reads the track map, audio index and lesson id from the intent and CourseStorage.
     */
    private void loadCourseData() {
	courseLoader = new CourseLoader(this);
	// No course file means nothing can play, so the screen closes; onCreate checks isFinishing and
	// does not start the thread.
	if (CourseStorage.getCourseFile() == null) {
	    Toast.makeText(this, "课程资源下载错误，请删除后重新下载", Toast.LENGTH_LONG)
		    .show();
	    finish();
	    return;
	}
	CourseLoader.courseFiles = FileUtils.listFiles(CourseStorage.getCourseFile());
	CourseLoader.courseFileNames = FileUtils.listFileNames(CourseStorage
		.getCourseFile());
	// The last listed file name is parsed as a number and one is added; if it parses to 359,
	// totalPages is 360 and ticks 0 through 359 are played.
	totalPages = ParseUtils
		.toInt(CourseLoader.courseFileNames[CourseLoader.courseFileNames.length - 1]);
	totalPages++;
	Bundle extras = getIntent().getExtras();
	pathAndTitle = (String[]) extras.get("pathAndTitle");
	pageMap = (Map<String, Map<Integer, List<UserMessageInfo>>>) JsonUtil
		.toObject(extras.getString("path"),
			new com.google.gson.reflect.TypeToken<TreeMap<String, Map<Integer, List<UserMessageInfo>>>>() {
			}.getType());
	pageMap = CourseStorage.getTrackMap();
	mediaIndex = CourseStorage.getMediaIndex(pathAndTitle[0]);
	// A missing or non-numeric third entry leaves lessonId at 0.
	try {
	    lessonId = Integer.parseInt(pathAndTitle[2]);
	} catch (Exception e) {
	}
    }

    /**
     * Configures the title and seek bar only when CourseLoader reports ready, and tags the shared
     * room with this lesson id so saved positions can be matched.
     */
    public void startPlayback() {
	if (this.courseLoader.isReady()) {
	    startCourse();
	    CloudRoom.instance.lessonId = this.lessonId;
	}
    }

    private void dismissLoadingDialog() {
	if (loadingDialog != null) {
	    loadingDialog.dismiss();
	    loadingDialog = null;
	}
    }

    /**
     * Any open dialog is dismissed first, so only one loadingDialog exists at a time.
     */
    private void showLoadingDialog(String message) {
	if (loadingDialog != null) {
	    dismissLoadingDialog();
	}
	showConfirmDialog(message);
    }

    /**
     * Both buttons close the dialog and set syncState back to running, which releases the playback
     * thread waiting on the permission dialog. If the dialog cannot be built, loadingDialog keeps
     * its previous value.
     */
    private void showConfirmDialog(String message) {

	try {
	    loadingDialog = new CloseOrderDialog(this, message,
		    new CloseOrderDialog.OnDialogClickListener() {

			@Override
			public String onCancel(String text, String tag) {

			    // For the permission dialog (tag delete_page), cancel records that audio/video was
			    // asked and refused, so the thread does not ask again.
			    if (tag.equals(DialogStateEnum.delete_page.name())) {
				CloudRoom.instance.setAvAllowed(false);
				CloudRoom.instance.setAvAsked(true);
			    }

			    dismissLoadingDialog();
			    syncState = STATE_RUNNING;
			    resetPlayState();
			    return null;
			}

			@Override
			public String onConfirm(String text, String tag) {

			    if (tag.equals(DialogStateEnum.delete_page.name())) {
				CloudRoom.instance.setAvAllowed(true);
				CloudRoom.instance.setAvAsked(true);
			    }
			    AppLogger.log("dyc", "允许播放视频");
			    // Confirm records permission and immediately forces the video to the current tick
			    // before play resumes.
			    syncVideo(true);
			    syncState = STATE_RUNNING;
			    dismissLoadingDialog();
			    resetPlayState();
			    return null;
			}
		    });
	} catch (Exception e) {
	    AppLogger.log("rab", "show:" + e.getMessage());
	    return;
	}
	try {
	    loadingDialog.show();
	} catch (Exception e) {
	}
    }

    /**
     * Handles RAB_PLAY bus events on the main thread: "ok" opens the audio/video permission
     * dialog, a ControlMessage drives the video player, and "close" dismisses the dialog.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BusEvent message) {
	if (message.getType().equals(EventType.RAB_PLAY)) {
	    // Posted by the playback thread after it sets STATE_STOPPED; the thread waits until a
	    // dialog button sets the state back to running.
	    if (message.getData().equals("ok")) {
		this.onPause();
		showLoadingDialog(DialogStateEnum.test_room_people_state_hint
			.name());
		loadingDialog.setTitleAndMessage("确认", "当前课程有音视频文件，是否允许播放?");
		loadingDialog.setDialogTag(DialogStateEnum.delete_page.name());
		loadingDialog.cancelButton.setText("拒绝");
		loadingDialog.confirmButton.setText("允许");
	    } else if (message.getData() instanceof ControlMessage) {
		// Control messages take effect only after the room has audio/video and the user has been
		// asked and allowed it; the active flag becomes syncVideo's force argument.
		if (CloudRoom.instance.hasAv()) {
		    if (CloudRoom.instance.isAvAllowed()
			    && CloudRoom.instance.isAvAsked()) {
			ControlMessage controlMessage = (ControlMessage) message.getData();
			if (controlMessage.getControlType().equals(
				AvControlType.PAUSE)) {
			    AppLogger.d("dyc", "收到暂停，音视频暂停");
			    stopVideoPlayer();
			} else if (controlMessage.getControlType().equals(
				AvControlType.PLAY)) {
			    AppLogger.d("dyc",
				    "收到播放命令，音视频开始播放"
					    + JsonUtil.toJson(controlMessage));
			    syncVideo(controlMessage.isActive());
			} else if (controlMessage.getControlType().equals(
				AvControlType.STOP)) {
			    AppLogger.d("dyc",
				    "收到播放命令，音视频停止播放"
					    + JsonUtil.toJson(controlMessage));
			    stopVideo();
			}
		    }
		}
	    } else if (message.getData().equals("close")) {
		dismissLoadingDialog();
	    }
	}
    }

    /**
     * Replaces the audio player with a fresh, prepared one for the named file under
     * pathAndTitle[0] and seeks it to targetPage seconds into the course. A null name changes
     * nothing, and an empty file leaves mediaPlayer null.
     */
    private synchronized void loadMediaFile(String mp3Name, int targetPage) {

	if (mp3Name == null) {
	    AppLogger.log("rab", "initMedia：mp3Name" + mp3Name);
	    return;
	} else {
	    String mp3File = pathAndTitle[0] + "/" + mp3Name;
	    AppLogger.log("rab", "initMedia：" + mp3File);
	    try {
		// The old player is stopped and released before a new one is created, so only one audio
		// player is held.
		if (mediaPlayer != null) {
		    AppLogger.d("media", "menulldia Stop 1");
		    mediaPlayer.stop();
		    mediaPlayer.release();
		    mediaPlayer = null;
		}
		mediaPlayer = new MediaPlayer();
		File f = new File(mp3File);
		FileInputStream in = new FileInputStream(f);
		if (in.available() == 0) {
		    mediaPlayer = null;
		    return;
		} else {
		    mediaPlayer.setDataSource(mp3File);
		    mediaPlayer.prepare();
		    mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
		    mediaPlayer.setLooping(false);
		}
	    } catch (IOException e) {
		e.printStackTrace();
	    }

	    setMediaListeners();
	    String previousMp3Name = CourseStorage.getSiblingMp3Name(
		    mp3Name, -1);
	    // Seek relative to the start of this audio file, offset by the preceding file's length
	    if (previousMp3Name != null) {
		// Example: if the previous file's length is 120 and targetPage is 150, the seek is to (150
		// - 120 - 1) * 1000 = 29000 ms; with no previous file and targetPage 10 it is 9000 ms.
		int totalLength = CourseStorage.getMp3Length(previousMp3Name);
		if (mediaPlayer != null)
		    mediaPlayer.seekTo((targetPage - totalLength - 1) * 1000);
	    } else {
		if (mediaPlayer != null)
		    mediaPlayer.seekTo((targetPage - 1) * 1000);
	    }
	}
    }

    /**
     * The bar's maximum is in seconds; progress restarts at zero.
     */
    private void setProgressMax(int totalPages) {
	progressBar.setMax(totalPages);
	progressBar.setProgress(0);
    }

    /**
     * Lets the UI handler refresh the elapsed time text.
     */
    private void sendRefresh() {
	uiHandler.sendEmptyMessage(0);
    }

    /**
     * User seeks move targetPage and let the playback thread fast-forward to it while a loading
     * dialog is shown.
     */
    class SeekListener implements SeekBar.OnSeekBarChangeListener {
	public boolean enabled = true;

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
		boolean fromUser) {
	    // Any drag by the user clears the paused flag.
	    if (fromUser) paused = false;
	}

	/**
	 * Holds the thread and pauses audio for the whole drag, so nothing advances while the thumb
	 * moves.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	    if (mediaPlayer != null) {
		try {
		    AppLogger.log("rab", "暂停");
		    pauseRequested = true;
		    mediaPlayer.pause();
		} catch (Exception e) {
		}

	    }
	}

	/**
	 * Seeking backwards restarts the replay from tick 0, because board state can only be rebuilt
	 * forwards; seeking forwards keeps the current state and fast-forwards from the current tick.
	 */
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	    int number = seekBar.getProgress();
	    pauseRequested = true;

	    if (number < currentPage) {
		stopVideo();
		targetPage = number;
		progressBar.setProgress(number);
		CloudRoom.instance.reset();
		CloudRoom.instance.resetBoard();
		// Resetting the room and board and restarting from tick 0 lets the loop replay all
		// commands up to the new target; the audio for the target is loaded first, then the file
		// for tick 0.
		currentPage = 0;
		currentMp3Name = pageMp3Names.get(targetPage);
		if (currentMp3Name != null) {
		    loadMediaFile(currentMp3Name, targetPage);
		}

		currentMp3Name = pageMp3Names.get(currentPage);
		if (currentMp3Name != null) {
		    loadMediaFile(currentMp3Name, currentPage);
		}
		AppLogger.log("rab", "找到最新的MP3文件：->" + currentMp3Name);
		if (courseFinished) {
		    AppLogger.log("dyc", "创建新线程2");
		}
		pauseRequested = false;
		// The dialog stays until the loop reaches targetPage and posts what 10001 or calls
		// dismissLoadingDialog.
		showLoadingDialog(DialogStateEnum.test_loading_progress.name());
		try {
		    loadingDialog.setMessage("正在加载数据，请稍等....");
		} catch (Exception e) {
		}
		AppLogger.log("rab", "targetPage------onStopTrackingTouch----->" + targetPage
			+ "mp3Name" + currentMp3Name);
		stopVideoPlayer();
	    } else if (number > currentPage) {
		// The room and board are kept; the audio file covering the requested tick is loaded and
		// seeked to it, and the loop replays the ticks in between without delay.
		stopVideo();
		targetPage = number;
		AppLogger.log("rab", "targetPage-onStopTrackingTouch->" + targetPage);
		progressBar.setProgress(number);
		currentMp3Name = pageMp3Names.get(number);
		loadMediaFile(currentMp3Name, targetPage);
		AppLogger.log("rab", "找到最新的MP3文件：->" + currentMp3Name);
		pauseRequested = false;
		if (courseFinished) {
		    AppLogger.log("dyc", "创建新线程3");
		}
		showLoadingDialog(DialogStateEnum.test_loading_progress.name());
		try {
		    loadingDialog.setMessage("正在加载数据，请稍等....");
		} catch (Exception e) {
		}
		stopVideoPlayer();
	    } else {
		// Releasing on the same tick just lets the thread continue.
		pauseRequested = false;
	    }

	}
    }

    /**
     * Releases the audio player and drops the reference; any error from release is ignored.
     */
    private synchronized void releaseMedia() {
	if (mediaPlayer != null) {
	    try {
		mediaPlayer.release();
		mediaPlayer = null;
	    } catch (Exception e) {

	    }

	}
    }

    /**
     * Besides pausing audio, posts a PAUSE control event, so onEvent also pauses and hides the
     * video when audio/video is allowed.
     */
    private synchronized void pauseMedia(int index) {
	if (mediaPlayer != null) {
	    try {
		if (mediaPlayer.isPlaying()) {
		    AppLogger.log("rab", "暂停pauseMedia" + index);
		    mediaPlayer.pause();
		    ControlMessage message = new ControlMessage();
		    message.setPosition(index);
		    message.setControlType(AvControlType.PAUSE);
		    EventPoster.post(new BusEvent(
			    EventType.RAB_PLAY, message));
		}
	    } catch (Exception e) {
	    }
	}
    }

    /**
     * Starts audio only at 1x speed and only if it is not already playing, and swaps the play
     * button to the pause icon.
     */
    private synchronized void resumeMedia(int index) {
	if (playSpeed == 1) {
	    if (mediaPlayer != null) {
		try {
		    if (!mediaPlayer.isPlaying()) {
			mediaPlayer.start();
			playButton
				.setImageResource(R.drawable.recorded_pause_icon);
		    }
		} catch (Exception e) {
		}
	    }
	}
    }

    /**
     * Both listeners must be set after each new player is created.
     */
    private void setMediaListeners() {
	mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
	    @Override
	    public void onCompletion(MediaPlayer mp) {
		AppLogger.log("rab", "本次声音播放完毕：");
		// Resetting the finished player means later isPlaying checks return false until another
		// file is loaded.
		mp.reset();
	    }
	});

	mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
	    @Override
	    public boolean onError(MediaPlayer mp, int what, int extra) {
		// Returning false leaves the error unhandled, so MediaPlayer goes on to call the
		// completion listener.
		return false;
	    }
	});
    }

    /**
     * Keeps the first duration recorded for a tick; later calls for the same tick are ignored.
     */
    private void recordPageDuration(int currentPage, int duration) {
	if (!pageDurations.containsKey(currentPage)) {
	    pageDurations.put(currentPage, duration);
	}
    }

    /**
     * Loads the named file seeked to currentPage and reports false only when loading throws; a
     * null name still returns true.
     */
    private boolean playAudio(int currentPage, String mp3Name) {
	boolean result = true;
	try {
	    if (mp3Name != null) {
		loadMediaFile(mp3Name, currentPage);
	    }
	    System.out.println("-1-->" + currentPage + "<--targetPage->" + targetPage
		    + "<--mp3Name->" + mp3Name);
	} catch (Exception e) {
	    AppLogger.log("rab", "找MP3文件异常：" + e.getMessage());
	    result = false;
	}
	return result;
    }

    /**
     * Forces the video to the current tick, but only when a video player already exists.
     */
    private void restartVideoSync() {
	if (videoPlayer != null) {
	    syncVideo(true);
	}
    }

    /**
     * Pauses and hides the video but keeps currentAvMessage, so a later syncVideo can bring it
     * back.
     */
    private void stopVideoPlayer() {
	if (videoPlayer != null) {
	    videoPlayer.pause();
	    videoPlayer.hide();
	}
    }

    /**
     * Creates the video player once, sized to the screen; its continue-play callback resyncs
     * without forcing a seek.
     */
    private void initVideoPlayer() {
	if (videoPlayer == null) {

	    PlayerCallback callback = new PlayerCallback() {

		@Override
		public void onContinuePlay(String avUrl) {
		    AppLogger.log("dyc", "回调继续播放视频");
		    syncVideo(false);
		}

	    };

	    AppLogger.log("dyc", "初始化音视频文件：");

	    DisplayMetrics dm = new DisplayMetrics();
	    getWindowManager().getDefaultDisplay().getMetrics(dm);
	    videoPlayer = new com.pelvano.avplayer.simple.SimpleAvPlayer(this, dm.widthPixels,
		    dm.heightPixels, callback);
	}
    }

    /**
     * Brings the video player in line with the last recorded audio/video command at the current
     * tick; it does nothing at any speed but 1x, without permission or without a stored command.
     */
    private void syncVideo(boolean force) {

	if (playSpeed == 1) {
	    initVideoPlayer();
	    if (CloudRoom.instance.isAvAllowed()) {
		if (CloudRoom.instance.currentAvMessage != null) {
		    LinkedTreeMap data = (LinkedTreeMap) CloudRoom.instance.currentAvMessage
			    .getContent();
		    AvPlayer avPlayer = new AvPlayer();
		    avPlayer.setControlType(data.get("controlType").toString());
		    // For a PLAY command the start is the ticks elapsed since it was recorded plus its
		    // recorded startTime: recorded at tick 40 with startTime 5 and now at tick 52,
		    // playback starts at 17.
		    int pageCount = 0;
		    if (data.get("controlType").toString()
			    .equals(AvControlType.PLAY)) {
			// Elapsed seconds since the play command plus the recorded start offset
			pageCount = currentPage
				- CloudRoom.instance.currentAvMessage
					.getVideoStartTimeInHistory();
			try {
			    // A startTime that cannot be parsed leaves the start time unset on avPlayer.
			    pageCount = pageCount
				    + Integer.parseInt(data.get("startTime")
					    .toString());
			    AppLogger.log("dyc", "时间间隔为：" + pageCount);
			    avPlayer.setStartTime(pageCount + "");
			} catch (Exception e) {
			}
		    } else {
			avPlayer.setStartTime(data.get("startTime").toString());
		    }

		    avPlayer.setAvType(data.get("avType").toString());
		    avPlayer.setAvUrl(data.get("avUrl").toString());
		    // A different URL always starts the player from avPlayer; for the same URL only a PLAY
		    // command changes anything.
		    if (!videoPlayer.getAvUrl().equals(
			    data.get("avUrl").toString())) {
			AppLogger.log("dyc",
				"收到新的播放url"
					+ data.get("avUrl").toString());
			videoPlayer.play(avPlayer);
		    } else {
			if (data.get("controlType").toString()
				.equals(AvControlType.PLAY)) {
			    AppLogger.log("dyc",
				    "当前播放器状态："
					    + videoPlayer.getState() + "轨迹状态："
					    + data.get("controlType").toString());
			    // A forced sync jumps to the computed position, using play when the player is not
			    // prepared yet and playFrom otherwise.
			    if (force) {
				AppLogger.log("dyc", "强制更新当前进度为：" + pageCount);
				if (!videoPlayer.isPrepared()) {
				    avPlayer.setStartTime(pageCount + "");
				    videoPlayer.play(avPlayer);
				} else {
				    videoPlayer.playFrom(pageCount + "");
				}
			    } else {
				// Without force, the player is only restarted from its own position if its state
				// is not already PLAY.
				if (!videoPlayer
					.getState()
					.equals(AvControlType.PLAY)) {
				    AppLogger.log("dyc", "播放暂停了，重新播放：");
				    videoPlayer.playFrom(null);
				}
			    }
			}
		    }
		}
	    }
	}
    }

    /**
     * Clears the stored audio/video command so later syncs do nothing until a new one is replayed,
     * then stops the player.
     */
    private void stopVideo() {
	CloudRoom.instance.currentAvMessage = null;
	AppLogger.log("dyc", "stopVideo");
	if (videoPlayer != null) {
	    AppLogger.d("dyc", "stopVideo");
	    videoPlayer.stop();
	}

    }

    /**
     * Shows the loading dialog, resets the tick counters and starts the background thread that
     * drives the whole replay.
     */
    private void startPlaybackThread() {
	showLoadingDialog(DialogStateEnum.test_loading_progress.name());

	loadingDialog.setMessage("正在加载数据，请稍等....");
	currentPage = 0;
	targetPage = 0;
	totalTimeText.setText(formatTime(totalPages * 1000));
	// The loop runs currentPage from 0 up to totalPages, with shared fields from UI callbacks
	// changing its path between ticks.
	new Thread(new Runnable() {
	    @Override
	    public void run() {
		// Builds pageMessages and pageMp3Names from the track map before any tick is processed.
		loadPages();
		try {
		    Thread.sleep(2000);
		} catch (Exception e) {
		}
		// Loads the first audio file seeked to tick 1, which is 0 ms when no file comes before it.
		playAudio(1, pageMp3Names.get(0));
		uiHandler.sendEmptyMessage(10001);
		// Resume from the saved position when it belongs to this lesson
		PlayInfo playInfo = PreferenceStore.getInstance(
			AppConfig.context, null).getObject(
			PLAY_INFO_KEY, PlayInfo.class);
		// A saved position counts only for the same lesson id; it sets targetPage so the loop
		// fast-forwards there and shows the loading dialog meanwhile.
		if (playInfo != null) {
		    if (CloudRoom.instance.lessonId == playInfo.getLessonId()) {
			targetPage = playInfo.currentPage;
			totalPages = playInfo.getTotalPages();
			uiHandler.sendEmptyMessage(10000);
		    }
		}
		currentPage = 0;
		// One iteration per second of the recording; pages before targetPage are replayed without delay
		while (currentPage < totalPages) {
		    // Spins while paused, repeatedly pausing audio; if the end is passed during the pause,
		    // the course is finished.
		    while (pauseRequested) {
			try {
			    Thread.sleep(100);
			} catch (Exception e) {
			}
			AppLogger.log("rab", "暂停pauseMedia1" + currentPage);
			pauseMedia(currentPage);
			if (currentPage >= totalPages) {
			    pauseRequested = false;
			    finishCourse();
			}
		    }
		    // A stopped state skips all tick work, so after onDestroy or finishCourse the loop
		    // only counts up to totalPages.
		    if (syncState == STATE_RUNNING) {

			// The first time the room has audio/video and it is allowed but not yet asked, the
			// loop stops and posts "ok" for the permission dialog, then waits until a button
			// resets syncState or alive is cleared.
			if (!CloudRoom.instance.isAvAsked()) {
			    if (CloudRoom.instance.hasAv()) {
				if (CloudRoom.instance.hasAv()) {
				    if (CloudRoom.instance.isAvAllowed()) {
					syncState = STATE_STOPPED;
					EventPoster.post(new BusEvent(
						EventType.RAB_PLAY,
						"ok"));
					while (syncState == STATE_STOPPED && alive) {
					    try {
						Thread.sleep(100);
					    } catch (InterruptedException e1) {
						e1.printStackTrace();
					    }
					}
				    }
				}
			    }
			}

			// Updates the bar and posts a bare message so the handler refreshes the elapsed time.
			syncProgress();
			sendRefresh();
			List<UserMessageInfo> messages = pageMessages
				.get(currentPage);
			String mp3Name = pageMp3Names.get(currentPage);
			// From the target tick on, the loading dialog is dismissed and audio runs at 1x;
			// before it audio is kept paused.
			if (currentPage >= targetPage) {
			    uiHandler.sendEmptyMessage(10001);
			    if (playSpeed == 1) {
				resumeMedia(currentPage);
			    }

			}
			if (targetPage > currentPage) {
			    AppLogger.log("rab", "暂停pauseMedia2" + currentPage);
			    pauseMedia(currentPage);
			}

			// Replays each command recorded at this tick: avControl entries update the stored
			// video command, and all other commands go to MessageDispatcher and the board is
			// redrawn.
			if (ListUtils.isNotEmpty(messages)) {
			    for (UserMessageInfo info : messages) {
				if (info.getCommand().equals(
					ControlCommand.finishClass.name())) {
				    finishCourse();
				}
				// A goto seen after the target tick adds a 300 ms delay to the replay.
				if (info.getCommand().equals("goto")) {
				    if (currentPage > targetPage) {
					AppLogger.log("rab", "暂停pauseMedia3" + currentPage);
					try {
					    Thread.sleep(300);
					} catch (Exception e) {

					}
				    }
				}

				// Marks the room as having audio/video; commands are applied only when it is
				// allowed.
				if (info.getCommand().equals(
					ControlCommand.avControl.name())) {
				    CloudRoom.instance.setHasAv(true);
				    if (CloudRoom.instance.isAvAllowed()) {
					LinkedTreeMap content = (LinkedTreeMap) info
						.getContent();
					AppLogger.log("dyc",
						"音视频轨迹命令："
							+ info.getContent());
					if (content
						.get("controlType")
						.toString()
						.trim()
						.equals(AvControlType.PLAY
							.trim())
						|| content
							.get("controlType")
							.toString()
							.trim()
							.equals(AvControlType.PAUSE
								.trim())) {
					    // Storing the tick on the command lets syncVideo compute how far the video
					    // has advanced since.
					    info.setVideoStartTimeInHistory(currentPage);
					    CloudRoom.instance.currentAvMessage = info;
					    AppLogger.d("dyc",
						    "音视频轨迹命令："
							    + content
								    .get("controlType")
								    .toString());
					    // During fast-forward only the latest command is stored; events are posted
					    // only past the target, and at the target tick a forced PLAY event
					    // reconciles the video.
					    if (currentPage > targetPage) {
						if (content
							.get("controlType")
							.toString()
							.trim()
							.equals(AvControlType.PLAY
								.trim())) {
						    ControlMessage message = new ControlMessage();
						    message.setPosition(currentPage);
						    message.setControlType(AvControlType.PLAY);
						    message.setActive(true);
						    EventPoster.post(new BusEvent(
							    EventType.RAB_PLAY,
							    message));
						}

						if (content
							.get("controlType")
							.toString()
							.trim()
							.equals(AvControlType.PAUSE
								.trim())) {
						    ControlMessage message = new ControlMessage();
						    message.setPosition(currentPage);
						    message.setControlType(AvControlType.PAUSE);
						    message.setActive(true);
						    EventPoster.post(new BusEvent(
							    EventType.RAB_PLAY,
							    message));
						}

					    }
					} else if (content
						.get("controlType")
						.toString()
						.trim()
						.equals(AvControlType.STOP
							.trim())) {
					    // STOP posts a stop event and clears the stored command; any other control
					    // type just clears it.
					    ControlMessage message = new ControlMessage();
					    message.setPosition(currentPage);
					    message.setControlType(AvControlType.STOP);
					    message.setActive(true);
					    EventPoster.post(new BusEvent(
						    EventType.RAB_PLAY,
						    message));
					    CloudRoom.instance.currentAvMessage = null;
					} else {
					    CloudRoom.instance.currentAvMessage = null;
					}
				    }
				} else {
				    // Draws the command, then shows the board's current page and refreshes it so
				    // the change is visible.
				    MessageDispatcher.getInstance()
					    .dispatch(info);
				    CloudRoom.instance
					    .showPage(CloudRoom.instance
						    .getCurrentBoardIndex());
				    CloudRoom.instance
					    .getPageView().refresh(true);
				}
			    }

			}
			// Crossing into another audio file loads it at this tick, and starts it at once only
			// when playing past the target.
			if (mp3Name != null) {
			    if (!mp3Name.equals(currentMp3Name)) {
				AppLogger.log("rab",
					"mp3Name："
						+ currentMp3Name);
				currentMp3Name = mp3Name;
				playAudio(currentPage, currentMp3Name);
				if (currentPage > targetPage) {
				    resumeMedia(currentPage);
				}
			    }
			}
		    }
		    // Past the target each tick saves the position and sleeps 1000 / playSpeed ms, with
		    // integer division: 1000 ms at 1x, 333 ms at 3x, 200 ms at 5x.
		    if (targetPage < currentPage) {
			try {
			    savePlayInfo();
			    Thread.sleep(1000 / playSpeed);
			} catch (Exception e) {
			}
		    } else if (targetPage == currentPage) {
			// On reaching the target, a forced PLAY event moves the video, the audio is reloaded
			// at this tick and started, and the loading dialog is dismissed; tick 0 skips this.
			AppLogger.log("rab", "---开始播放声音---");
			if (currentPage > 0) {
			    ControlMessage message = new ControlMessage();
			    message.setPosition(currentPage);
			    message.setControlType(AvControlType.PLAY);
			    message.setActive(true);
			    EventPoster.post(new BusEvent(
				    EventType.RAB_PLAY,
				    message));
			    playAudio(currentPage, currentMp3Name);
			    dismissLoadingDialog();
			    resumeMedia(currentPage);
			    try {
				if (!mediaPlayer.isPlaying()) {
				    mediaPlayer.start();
				}
			    } catch (Exception e) {

			    }

			}
			// Above 1x the audio stays paused, so only the board commands advance faster.
			if (playSpeed > 1) {
			    AppLogger.log("rab", "暂停pauseMedia4" + currentPage);
			    pauseMedia(currentPage);
			}
		    }
		    // Ticks below the target fall through with no sleep, which is what makes seeking a
		    // fast replay.
		    currentPage++;
		}
		// A full run ends with the audio released and the saved position removed, so the next
		// session starts from the beginning.
		courseFinished = true;
		releaseMedia();
		PreferenceStore.getInstance(AppConfig.context, null).remove(
			PLAY_INFO_KEY);
		AppLogger.log("rab", "录播txt完了" + currentPage + " s:"
			+ totalPages);
	    }
	}).start();
    }

    /**
     * Payload of RAB_PLAY bus events: the tick it was created at, a control type compared against
     * AvControlType values, and an active flag that onEvent passes as syncVideo's force argument.
     */
    class ControlMessage {
	private int position;

	public int getPosition() {
	    return position;
	}

	public void setPosition(int currentPage) {
	    this.position = currentPage;
	}

	private String controlType;

	public String getControlType() {
	    return controlType;
	}

	public void setControlType(String type) {
	    this.controlType = type;
	}

	private boolean active = false;

	public boolean isActive() {
	    return active;
	}

	public void setActive(boolean active) {
	    this.active = active;
	}
    }

    /**
     * Flattens the track map, keyed by audio file name and then by tick, into the per-tick
     * lookups, after clearing the room's pages. An exception is logged and stops the walk, leaving
     * the maps partly filled.
     */
    private void loadPages() {
	courseFinished = false;
	CloudRoom.instance.reset();
	CloudRoom.instance.clearPages();
	try {
	    Iterator<String> iterator = pageMap.keySet()
		    .iterator();
	    while (iterator.hasNext()) {
		String mp3Name = iterator.next();
		Map<Integer, List<UserMessageInfo>> tempItems = pageMap
			.get(mp3Name);
		if (tempItems != null) {
		    Iterator<Integer> number = tempItems.keySet()
			    .iterator();
		    while (number.hasNext()) {
			int pageNum = number.next();
			List<UserMessageInfo> messages = tempItems
				.get(pageNum);
			// A tick listed under more than one audio file keeps the entries from the last file
			// iterated.
			pageMessages.put(pageNum, messages);
			pageMp3Names.put(pageNum, mp3Name);
			if (ListUtils.isNotEmpty(messages)) {
			    for (UserMessageInfo msg : messages) {
				// Ticks that carry a page message get a recorded duration of 0.
				if (courseLoader.isPageMessage(msg)) {
				    recordPageDuration(pageNum, 0);
				}
			    }
			}
		    }
		}
	    }
	} catch (Exception e) {
	    AppLogger.log("rab", "总共页数：" + e.getMessage());
	}

	AppLogger.log("rab", "总共页数：" + CloudRoom.instance.getTotalBoardSize());
    }

    /**
     * Saved position stored through PreferenceStore: lesson id, the tick reached and the course
     * length in ticks.
     */
    class PlayInfo {
	public int getTotalPages() {
	    return totalPages;
	}

	public void setTotalPages(int totalPages) {
	    this.totalPages = totalPages;
	}

	public int getCurrentPage() {
	    return currentPage;
	}

	public void setCurrentPage(int currentPage) {
	    this.currentPage = currentPage;
	}

	public int getLessonId() {
	    return lessonId;
	}

	public void setLessonId(int lesson) {
	    this.lessonId = lesson;
	}

	private int totalPages;
	private int currentPage;
	private int lessonId;
    }

    /**
     * Formats milliseconds as minutes:seconds with two-digit seconds; 125000 gives "2:05", and
     * zero or negative input gives "0:00".
     */
    public static String formatTime(int duration) {
	String result = "0:00";
	if (duration > 0) {
	    int minutes = duration / 1000 / 60;
	    int seconds = duration / 1000 % 60;
	    result = String.valueOf(minutes)
		    + ":"
		    + ((seconds >= 10) ? String.valueOf(seconds) : ("0" + String
			    .valueOf(seconds)));
	}

	return result;
    }

    /**
     * Called every tick while playing normally, so the stored position trails playback by at most
     * one second.
     */
    private void savePlayInfo() {
	PlayInfo info = new PlayInfo();
	info.setLessonId(CloudRoom.instance.lessonId);
	info.setCurrentPage(currentPage);
	info.setTotalPages(totalPages);
	AppLogger.log("rab", "保存录播信息：" + JsonUtil.toJson(info));
	PreferenceStore.getInstance(AppConfig.context, null).putObject(
		PLAY_INFO_KEY, info);
    }
}
