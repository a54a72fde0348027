/*
 * Shows the recorded segments of one lesson, passed in through the launching intent, and lets the
 * teacher download and replay each one. Tapping a row checks local storage for that segment's
 * trail text and audio. Missing files are fetched with FileDownloader, with this activity
 * registered as the callback, and the callbacks set shared readiness flags and the row state kept
 * in RecordAdapter. A recording whose version has a second number of at most 2 uses one mp3 per
 * segment and opens PlayRecordedActivity; later versions use an mp3 list and go through
 * CourseLoader. The trash button deletes the lesson directory on a worker thread, and a Handler
 * then resets the row states.
 */
package com.pelvano.teacher.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.mc.comp.dialog.ConfirmDialog;
import com.android.mc.util.FileUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.pelvano.comp.dialog.LoadingDialog;
import com.pelvano.util.AppPaths;
import com.pelvano.common.FileDownloader;
import com.pelvano.common.FileDownloader.DownloadCallback;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.common.AppLogger;
import com.pelvano.library.model.domain.VoiceInfo;
import com.pelvano.library.model.domain.RecordParser;
import com.pelvano.library.model.domain.RecordEntry;
import com.pelvano.libs.business.models.teacherModel.UserInfo;
import com.pelvano.rab.core.CourseStorage;
import com.pelvano.rab.core.RecordSyncHelper;
import com.pelvano.rab.core.CourseLoader;
import com.pelvano.rab.view.PlayRecordedActivity;
import com.pelvano.teacher.BaseActivity;
import com.pelvano.teacher.R;
import com.pelvano.teacher.utils.FileManager;
import com.pelvano.teacher.utils.MyToast;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves as the click listener for both title bar buttons and as the callback for every
 * FileDownloader it creates, so all downloads report into the same fields.
 */
public class RecordedListActivity extends BaseActivity implements OnClickListener, DownloadCallback {
    private ImageView backButton;
    private TextView titleView;
    private ImageView trashButton;
    private ListView listView;
    private RecordAdapter adapter;
    private List<VoiceInfo> voiceInfos;
    private String lessonId;

    /**
     * Readiness flags for the segment last tapped. They are recomputed on each tap and set to true
     * by the download callbacks. A row is marked ready only once the trail flag and the audio flag
     * for its layout are both true.
     */
    private boolean txtReady;
    private boolean videoReady;
    private boolean mp3ListReady;

    private LoadingDialog loadingDialog;
    /**
     * Row that the download callbacks update. It is set only when a download starts, so a later
     * tap that starts another download moves the callbacks to the new row.
     */
    private int selectedPosition;

    private boolean lessonDirExists;

    /**
     * Path of the tapped segment without an extension, built as rootPath, then the lesson id, then
     * the segment id. The .txt trail is read from it and it is passed to the player as the sdCard
     * extra.
     */
    private String recordPath;
    private String recordDirPath;

    /**
     * Kept for onPlayReady, which starts the player after resource downloads finish. It is the
     * title bar text followed by the 1-based row number in brackets.
     */
    private String playTitle;

    /**
     * Decided once from the first VoiceInfo and applied to every row, in both the click handler
     * and getView.
     */
    private boolean isOldVersion;

    private ConfirmDialog clearDialog;

    /**
     * Set when the clear confirmation is accepted. The worker thread sends the reset message only
     * while this is true, and the handler clears it again.
     */
    private boolean deleting;

    private Handler deleteHandler;

    private String teacherName;
    private String subjectName;

    private boolean downloadPending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.recordedlist_activity);

        initViews();
        initData();

        // The version name is split on dots and its second part is parsed as an integer. For
        // example "1.2.0" gives 2, which selects the single-mp3 layout, and "1.3" gives 3, which
        // selects the mp3-list layout.
        String version = voiceInfos.get(0).getVersionName();
        String[] versions = version.split("\\.");
        int versionCode = Integer.parseInt(versions[1]);

        if (versionCode <= 2) {
            isOldVersion = true;
        }
        else {
            isOldVersion = false;
        }

        // Bound to the main thread that created it. The delete thread sends it a message so the
        // dialog, row states and deleting flag are reset on the main thread instead of the worker.
        deleteHandler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                clearDialog.dismiss();
                adapter.resetStates();
                deleting = false;
            }
        };
    }

    // 初始化View
    private void initViews() {
        backButton = (ImageView) findViewById(R.id.image_back);
        titleView = (TextView) findViewById(R.id.text_title);
        trashButton = (ImageView) findViewById(R.id.image_right);
        listView = (ListView) findViewById(R.id.recordedlist_listView);
    }

    // 初始化数据
    private void initData() {
        backButton.setOnClickListener(this);
        trashButton.setOnClickListener(this);

        Intent intent = getIntent();
        // The adapter copies these element references into its own list, so voiceInfos and the
        // adapter refer to the same VoiceInfo objects at the same positions.
        voiceInfos = (List<VoiceInfo>) intent.getSerializableExtra("datas");
        lessonId = intent.getStringExtra("lessonId");
        teacherName = intent.getStringExtra("teacherName");
        subjectName = intent.getStringExtra("subjectName");

        // A missing teacher name, or the literal text null, is shown as empty in the title.
        if (teacherName == null || teacherName.equals("null"))
            teacherName = "";
        titleView.setText("【编号" + lessonId + "】 " + subjectName + " " + teacherName);

        trashButton.setImageResource(R.drawable.trash_icon);

        // Checked again on every tap, because the clear action can delete the lesson directory in
        // between.
        lessonDirExists = FileManager.getInstance().existsDir(lessonId);

        adapter = new RecordAdapter(this, voiceInfos);
        listView.setAdapter(adapter);

        listView.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {
                lessonDirExists = FileManager.getInstance().existsDir(lessonId);
                if (lessonDirExists) {
                    //判断txt或mp3文件是否存在
                    //若文件不存在，重新请求

                    txtReady = FileManager.getInstance().existsFile(lessonId + "/" + voiceInfos.get(position).getId() + ".txt");
                    // Old layout: a trail text and a single mp3, both named after the segment id,
                    // must be present in the lesson directory.
                    if (isOldVersion) {
                        videoReady = FileManager.getInstance().existsFile(lessonId + "/" + voiceInfos.get(position).getId() + ".mp3");
                        if (txtReady && videoReady) {
                            long txtLength = FileManager.getInstance().getFileSize(lessonId, (voiceInfos.get(position).getId() + ".txt"));
                            long videoLength = FileManager.getInstance().getFileSize(lessonId, (voiceInfos.get(position).getId() + ".mp3"));
                            // A file that exists but has zero length is treated as broken. It is
                            // deleted so the next tap downloads it again, and the row goes back to
                            // state 0. If both files are empty, only the txt is deleted on this
                            // tap.
                            if (txtLength == 0 || videoLength == 0) {
                                if (txtLength == 0) FileManager.getInstance().deleteFile(lessonId, (voiceInfos.get(position).getId() + ".txt"));
                                else if (videoLength == 0) FileManager.getInstance().deleteFile(lessonId, (voiceInfos.get(position).getId() + ".mp3"));
                                MyToast.showToast(RecordedListActivity.this, "文件错误");
                                adapter.setState(position, 0);
                                return;
                            }

                            //收集课件和上传图片地址，有则先下载
                            fileUrls = new ArrayList<String>();

                            List<String> canvasDate = new ArrayList<String>();
                            List<RecordEntry> canvasDates = null;

                            recordPath = AppPaths.rootPath + "/" + lessonId + "/" + voiceInfos.get(position).getId();
                            recordDirPath = AppPaths.rootPath + "/" + lessonId;
                            AppLogger.log("SSSS", "路径==" + recordPath + ".txt");
                            File f = new File(recordPath + ".txt");
                            BufferedReader bis = null;
                            try {
                                bis = new BufferedReader(new FileReader(f));
                                String lineTxt = null;
                                while ((lineTxt = bis.readLine()) != null) {
                                    canvasDate.add(lineTxt);
                                }

                                bis.close();
                                // The lines are parsed against the configured canvas size. During
                                // the loop, teacher and student entries are stored on
                                // RecordSyncHelper while URLs are gathered.
                                canvasDates = new RecordParser(canvasDate, AppConfig.canvasWidth, AppConfig.canvasHeight).parseRecords();
                                AppLogger.log("SSSS", "mCanvasDate.size()==" + canvasDates.size());

                                String itemType = "";
                                for (int i = 0; i < canvasDates.size(); i++) {
                                    itemType = canvasDates.get(i).getType() + "";
                                    List<String> urls = canvasDates.get(i).getPageUrls();
                                    if (itemType.equals("teacher")) {
                                        RecordSyncHelper.setTeacher(canvasDates.get(i).getValue());
                                    } else if (itemType.equals("student")) {
                                        RecordSyncHelper.setStudent(canvasDates.get(i).getValue());
                                    } else if (itemType.equals("coursewareAddress")) {
                                        for (int j = 0; j < urls.size(); j++) {
                                            String url = urls.get(j);
                                            fileUrls.add(url);
                                        }

                                    } else if (itemType.equals("uploadpic")) {
                                        String url = canvasDates.get(i).getImagePath();
                                        fileUrls.add(url);
                                    }
                                }
                            } catch (IOException e) {
                                // If reading fails before parsing, canvasDates stays null and
                                // fileUrls stays empty, so the player is not started below.
                                e.printStackTrace();
                            }


                            if (fileUrls.size() == 0) {
                                // 没有需要下载的资源，直接启动录播回放页面

                                if (loadingDialog != null) {
                                    loadingDialog.dismiss();
                                }

                                // The player is started only when the trail was parsed.
                                if (canvasDates != null) {
                                    String playTitle = (titleView.getText() + "(" + (position + 1) + ")");
                                    Intent intent = new Intent(RecordedListActivity.this, PlayRecordedActivity.class);
                                    intent.putExtra("title", playTitle);
                                    intent.putExtra("sdCard", recordPath);
                                    intent.putExtra("sdCardPath", recordDirPath);
                                    startActivity(intent);
                                }
                            }
                            else {
                                // Resources are saved into the lesson directory. Playback starts
                                // later in onPlayReady, using playTitle together with recordPath
                                // and recordDirPath set above.
                                FileDownloader fileDownloader = new FileDownloader(RecordedListActivity.this);
                                playTitle = (titleView.getText() + "(" + (position + 1) + ")");
                                fileDownloader.setCallback(RecordedListActivity.this);
                                fileDownloader.downloadFiles(fileUrls, lessonId);
                            }
                        }
                        else {
                            // At least one file is missing. A loading dialog is shown and each
                            // missing piece gets its own download; the matching callback then
                            // flips that piece's flag.
                            loadingDialog = new LoadingDialog(RecordedListActivity.this, "正在下载...");
                            loadingDialog.show();

                            if (!txtReady) {
                                downloadTrail(lessonId, position);
                            }

                            if (!videoReady) {
                                downloadVideo(lessonId, position);
                            }

                            // Remembered so the callbacks update this row. State 1 shows the
                            // downloading icon and label.
                            selectedPosition = position;
                            adapter.setState(position, 1);
                        }
                    }
                    else {
                        // New layout: the audio is a list of mp3 files, checked together against
                        // the segment's mp3 list and voice flags.
                        mp3ListReady = FileManager.getInstance().existsMp3Files(lessonId, voiceInfos.get(position).getmMp3List(), voiceInfos.get(position).getmHasVoice());
                        if (txtReady && mp3ListReady) {
                            long txtLength = FileManager.getInstance().getFileSize(lessonId, (voiceInfos.get(position).getId() + ".txt"));
                            FileManager.getInstance().checkMp3Files(lessonId, voiceInfos.get(position).getmMp3List(), voiceInfos.get(position).getmHasVoice());
                            // Only the trail's length is tested here; the mp3 list was already
                            // passed through checkMp3Files on the line above.
                            if (txtLength == 0) {
                                FileManager.getInstance().deleteFile(lessonId, (voiceInfos.get(position).getId() + ".txt"));
                                MyToast.showToast(RecordedListActivity.this, "文件错误");
                                adapter.setState(position, 0);
                                if (loadingDialog != null) loadingDialog.dismiss();
                                return;
                            }

                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }

                            // CourseStorage is cleared before CourseLoader receives the lesson
                            // path, the play title and the lesson id, in that order.
                            CourseStorage.clear();
                            String[] params = {AppPaths.getLessonPath(lessonId), (titleView.getText() + "(" + (position + 1) + ")"), lessonId};
                            CourseLoader courseLoader = new CourseLoader(RecordedListActivity.this);
                            courseLoader.load(params);
                        }
                        else {
                            if (!txtReady) {
                                downloadTrail(lessonId, position);
                            }

                            if (!mp3ListReady) {
                                downloadMp3List(lessonId, position);
                            }

                            selectedPosition = position;
                            adapter.setState(position, 1);
                        }
                    }
                }
                else {
                    // Shown whenever the lesson directory is absent; in that case nothing is
                    // downloaded.
                    MyToast.showToast(RecordedListActivity.this, "SD卡不存在");
                }
            }
        });
    }

    /**
     * Requests the trail for this segment, passing the user id and segment id as query parameters,
     * and saves it as the segment id plus .txt in the lesson directory.
     */
    private void downloadTrail(String lessonId, int position) {
        FileDownloader fileDownloader = new FileDownloader(RecordedListActivity.this, "/lesson/getStuTrail?userId=" + UserInfo.getUser().getId() + "&trailId=" + voiceInfos.get(position).getId());
        fileDownloader.setCallback(RecordedListActivity.this);
        fileDownloader.downloadTxt(lessonId, voiceInfos.get(position).getId() + ".txt");
    }

    /**
     * Same pattern as downloadTrail, but fetches the single audio file and saves it as the segment
     * id plus .mp3.
     */
    private void downloadVideo(String lessonId, int position) {
        FileDownloader fileDownloader = new FileDownloader(RecordedListActivity.this, "/lesson/getStuVideo?userId=" + UserInfo.getUser().getId() + "&videoId=" + voiceInfos.get(position).getId());
        fileDownloader.setCallback(RecordedListActivity.this);
        fileDownloader.downloadMp3(lessonId, voiceInfos.get(position).getId() + ".mp3");
    }

    /**
     * Passes the segment's mp3 list, id list and voice flags together. Unlike the two methods
     * above, this downloader is given no request path.
     */
    private void downloadMp3List(String lessonId, int position) {
        FileDownloader fileDownloader = new FileDownloader(RecordedListActivity.this);
        fileDownloader.setCallback(RecordedListActivity.this);
        fileDownloader.downloadMp3List(voiceInfos.get(position).getmMp3List(), voiceInfos.get(position).getmIdList(), voiceInfos.get(position).getmHasVoice(), lessonId);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.image_back:
                finish();
                break;
            case R.id.image_right: {
                // A new dialog is built on each press and stored in clearDialog, which both the
                // worker thread and deleteHandler dismiss.
                clearDialog = new ConfirmDialog(this);
                clearDialog.setTitle("清除已下载内容");
                clearDialog.setMessage("确定清除本课程已下载内容？");

                clearDialog.setPositiveButton("确定", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        deleting = true;
                        final File lessonDir = new File(AppPaths.rootPath + "/" + lessonId);

                        // Deletion and cache clearing run off the main thread. The ImageLoader
                        // memory and disc caches are cleared for all images, not only for this
                        // lesson.
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    FileUtils.deleteFile(lessonDir);
                                    ImageLoader.getInstance().clearMemoryCache();
                                    ImageLoader.getInstance().clearDiscCache();
                                    clearDialog.dismiss();
                                    // 目录已删除时通知界面重置下载状态
                                    if (!lessonDir.exists()) {
                                        if (deleting) {
                                            // Only the arrival of the message matters;
                                            // handleMessage does not read its code.
                                            deleteHandler.sendEmptyMessage(4369);
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }).start();
                    }
                });
                clearDialog.setNegativeButton("取消", new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        clearDialog.dismiss();
                    }
                });

                clearDialog.show();
            }

            break;
        }
    }

    /**
     * Splits a count of seconds into hours, minutes and seconds and pads each to two digits. For
     * example, 3725 gives 3725 % 60 = 5 seconds, then 62 % 60 = 2 minutes and 62 / 60 = 1 hour,
     * which prints as 01时02分05秒. Hours are not capped, so 100 hours prints as 100.
     */
    public static String formatDuration(int duration) {
        int second = duration % 60;
        duration = duration / 60;
        int minute = duration % 60;
        int hour = duration / 60;
        String hs;
        String ms;
        String ss;
        if (hour < 10) {
            hs = "0" + hour;

        }
        else {
            hs = String.valueOf(hour);
        }
        if (minute < 10) {
            ms = "0" + minute;
        }
        else
            ms = String.valueOf(minute);

        if (second < 10) {
            ss = "0" + second;
        }
        else
            ss = String.valueOf(second);

        return hs + "时" + ms + "分" + ss + "秒";
    }

    /**
     * Tracks a state for each position in states: 0 means not downloaded, 1 means downloading and
     * 2 means ready. getView also raises a row to 2 whenever its files are found on disk.
     */
    class RecordAdapter extends BaseAdapter {
        private List<VoiceInfo> items = new ArrayList<VoiceInfo>();
        private LayoutInflater inflater;
        private ViewHolder holder = null;
        private int[] states = null;

        private boolean editMode = false;

        public RecordAdapter(Context context, List<VoiceInfo> data) {
            items.addAll(data);
            inflater = LayoutInflater.from(context);
            // Sized from the copied list, so states has exactly one slot per row.
            states = new int[items.size()];
        }

        /**
         * Called from the download callbacks. The array is written on the caller's thread, and the
         * refresh is posted to the UI thread through the activity's runOnUiThread.
         */
        public void setState(int position, int state) {
            states[position] = state;
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    notifyDataSetChanged();
                }
            });
        }

        public void setEditMode(boolean editMode) {
            this.editMode = editMode;
            notifyDataSetChanged();
        }

        /**
         * Sets every item's delete mark, which getView shows as the checked or empty check icon.
         */
        public void selectAll(boolean isSelect) {
            for (int i = 0; i < items.size(); i++) {
                items.get(i).setDelete(isSelect);
            }
            notifyDataSetChanged();
        }

        /**
         * Sets every row back to 0. getView then restores 2 for any row whose files still exist on
         * disk.
         */
        public void resetStates() {
            for (int i = 0; i < states.length; i++) {
                states[i] = 0;
            }
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return items.size();
        }

        @Override
        public Object getItem(int position) {
            return items.get(position);
        }

        @Override
        public long getItemId(int position) {
            // The row position doubles as the item id.
            return position;
        }

        @Override
        public boolean isEnabled(int position) {
            return super.isEnabled(position);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            final VoiceInfo voiceInfo = items.get(position);
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = inflater.inflate(R.layout.recordedlist_list_item, parent, false);
                holder.checkImage = (ImageView) convertView.findViewById(R.id.check_image);
                holder.nameText = (TextView) convertView.findViewById(R.id.recorded_name);
                holder.durationText = (TextView) convertView.findViewById(R.id.duration_text);
                holder.statusIcon = (ImageView) convertView.findViewById(R.id.check_recorded);
                holder.downingText = (TextView) convertView.findViewById(R.id.downing);
                convertView.setTag(holder);
            }
            else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.nameText.setText("P" + (position + 1));

            // Disk state is checked on every bind, so a row whose files are present shows as ready
            // without needing any callback.
            boolean isTxtDownloaded = FileManager.getInstance().existsFile(lessonId + "/" + voiceInfo.getId() + ".txt");
            if (isOldVersion) {
                boolean isMp3Downloaded = FileManager.getInstance().existsFile(lessonId + "/" + voiceInfo.getId() + ".mp3");
                if (isTxtDownloaded && isMp3Downloaded) {
                    states[position] = 2;
                }
            }
            else {
                boolean isMp3Downloaded = FileManager.getInstance().existsMp3Files(lessonId, voiceInfo.getmMp3List(), voiceInfo.getmHasVoice());
                if (isTxtDownloaded && isMp3Downloaded) {
                    states[position] = 2;
                }
            }
            if (states[position] == 0) {
                holder.statusIcon.setImageResource(R.drawable.down_icon);
                holder.downingText.setVisibility(View.INVISIBLE);
            }
            else if (states[position] == 1) {
                holder.downingText.setVisibility(View.VISIBLE);
                holder.statusIcon.setImageResource(R.drawable.downing_icon);
            }
            else if (states[position] == 2) {
                holder.statusIcon.setImageResource(R.drawable.recorded_play_icon);
                holder.downingText.setVisibility(View.INVISIBLE);
            }

            // The voice time is stored as text and parsed as whole seconds for formatDuration.
            int duration = Integer.parseInt(voiceInfo.getVoiceTime());

            holder.durationText.setText(formatDuration(duration));

            if (editMode) {
                holder.checkImage.setVisibility(View.VISIBLE);
            }
            else {
                holder.checkImage.setVisibility(View.GONE);
            }

            if (voiceInfo.isDelete()) {
                holder.checkImage.setImageResource(R.drawable.change_recorded_check_icon);
            }
            else {
                holder.checkImage.setImageResource(R.drawable.change_recorded_null_icon);
            }

            // Toggles the delete mark on the item bound to this row. A fresh listener is set on
            // each bind, so a recycled row acts on its current item.
            holder.checkImage.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (voiceInfo.isDelete()) {
                        voiceInfo.setDelete(false);
                    }
                    else {
                        voiceInfo.setDelete(true);
                    }
                    notifyDataSetChanged();
                }
            });

            return convertView;
        }

    }

    class ViewHolder {
        ImageView checkImage;
        TextView nameText;
        TextView durationText;
        ImageView statusIcon;
        TextView downingText;
    }

    /**
     * Resource URLs from the last old-layout segment whose trail was parsed. The list is rebuilt
     * on each tap that reaches the parse step.
     */
    List<String> fileUrls = null;


    // 轨迹文件下载完成
    @Override
    public void onTxtReady() {
        // Tests the audio flag that matches the layout, because the trail may finish before or
        // after the audio.
        txtReady = true;
        if (isOldVersion) {
            if (txtReady && videoReady) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                adapter.setState(selectedPosition, 2);
            }
        }
        else {
            if (txtReady && mp3ListReady) {
                if (loadingDialog != null) {
                    loadingDialog.dismiss();
                }
                adapter.setState(selectedPosition, 2);
            }
        }
    }

    @Override
    public void onVideoReady() {
        // Only the old layout starts this download, so only the single-mp3 flag is tested together
        // with the trail.
        videoReady = true;
        if (txtReady && videoReady) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            adapter.setState(selectedPosition, 2);
        }
    }

    @Override
    public void onMp3ListReady() {
        // Only the new layout starts an mp3-list download, so the list flag is tested together
        // with the trail.
        mp3ListReady = true;
        if (txtReady && mp3ListReady) {
            if (loadingDialog != null) {
                loadingDialog.dismiss();
            }
            adapter.setState(selectedPosition, 2);
        }
    }

    @Override
    public void onPlayReady() {
        // Starts the player using the values stored when the resource download began; playTitle
        // here is the field set in the click handler.
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
        Intent intent = new Intent(RecordedListActivity.this, PlayRecordedActivity.class);
        intent.putExtra("title", playTitle);
        intent.putExtra("sdCard", recordPath);
        intent.putExtra("sdCardPath", recordDirPath);
        startActivity(intent);
    }
}
