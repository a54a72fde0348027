/*
 * Drives MyDialog, VersionUpdateDialogActivity, ShearPictureActivity and IndexActivity through
 * Robolectric, and checks what each one shows, returns, broadcasts and writes. Each screen is
 * started with the intent extras its code reads. The `start` helper runs an activity to the
 * resumed state, and `myDialog` puts the `msg1` selector and an optional `msg2` text on top of it.
 * Inputs are built by hand: `picture` paints a solid bitmap, and `galleryPicture` saves it as a
 * PNG and registers its size with the bitmap shadow. Outcomes are read from ShadowActivity: the
 * result code and intent, pick requests, and the application's broadcasts filtered by `choices`.
 * After clicks and delivered results the main looper is idled, so that posted work has run before
 * the asserts.
 */
package com.pelvano.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.edmodo.cropper.CropImageView;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.common.JsonMap;
import com.pelvano.teacher.MyApplication;
import com.pelvano.teacher.R;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowBitmapFactory;

/** The dialog screens of issue 7, each started with the extras its code reads. */
@RunWith(RobolectricTestRunner.class)
public class DialogScreensTest {

    /**
     * Action that marks the broadcasts the list dialog sends when a row is picked; `choices` keeps
     * only intents with exactly this action.
     */
    private static final String CHOICE = "com.linkedshell.privatetutor.activity.MyDialog";
    /**
     * The tests fill its subject list and room bitmap, and read its files directory and its sent
     * broadcasts.
     */
    private MyApplication app;

    @Before
    public void setUp() {
        app = (MyApplication) RuntimeEnvironment.getApplication();
    }

    /**
     * Extras are copied from a plain Intent into an explicit one for `type`, and null means no
     * extras. `setup()` runs create, start, resume and visible, so views exist and can be clicked
     * when this returns.
     */
    private static <T extends Activity> T start(Class<T> type, Intent extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * `msg1` selects which part of MyDialog is shown; these tests use 1, 2, 3 and 100. `msg2` is
     * put only when non-null, so the dialog's `getStringExtra` sees null otherwise.
     */
    private static MyDialog myDialog(int msg1, String msg2) {
        Intent extras = new Intent().putExtra("msg1", msg1);
        if (msg2 != null) {
            extras.putExtra("msg2", msg2);
        }
        return start(MyDialog.class, extras);
    }

    /**
     * Runs every task queued on the main looper, including work posted by click handlers and
     * result callbacks.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Both key down and key up are sent because Activity's default key handling calls
     * onBackPressed on the up event of a tracked back key. A down event alone would not close
     * anything.
     */
    private static void back(Activity activity) {
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        idle();
    }

    private static Bitmap picture(int width, int height) {
        // ARGB_8888 with a single fill colour gives real pixel data to compress and crop.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        canvas.drawColor(Color.BLUE);
        return bitmap;
    }

    /**
     * A picture in the gallery: a PNG file of that size, as a file Uri. Robolectric's
     * MediaStore.Images.Media.getBitmap does not read the Uri: it makes a bitmap of the size hinted for it.
     */
    private Uri galleryPicture(int width, int height) throws Exception {
        // The size is in the file name, so pictures of different sizes never overwrite each other
        // in the files directory.
        File file = new File(app.getFilesDir(), "gallery_" + width + "x" + height + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value of 100 has no effect on the written file.
            picture(width, height).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Uri uri = Uri.fromFile(file);
        // This hint makes later decodes of this Uri report width × height, which is the size
        // MediaStore hands to the dialog.
        ShadowBitmapFactory.provideWidthAndHeightHints(uri, width, height);
        return uri;
    }

    /** The size of a saved JPEG file (it must start with the JPEG marker). */
    private static BitmapFactory.Options jpegSize(String path) throws Exception {
        byte[] data = Files.readAllBytes(new File(path).toPath());
        // Masking with 0xff turns the signed bytes into 0..255 before they are compared with the
        // start-of-image marker 0xFF 0xD8.
        assertTrue(data.length > 2 && (data[0] & 0xff) == 0xff && (data[1] & 0xff) == 0xd8);
        BitmapFactory.Options options = new BitmapFactory.Options();
        // With inJustDecodeBounds set, decodeByteArray returns null and only fills outWidth and
        // outHeight, so the options object is the result.
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeByteArray(data, 0, data.length, options);
        return options;
    }

    /** Chooses "from the gallery" and returns the pick request the dialog started. */
    private static ShadowActivity.IntentForResult choosePhoto(MyDialog dialog) {
        dialog.findViewById(R.id.my_dialog_txt_choose_photo).performClick();
        // Pops the oldest recorded startActivityForResult. It is null when the click started
        // nothing, which the cancel test relies on.
        ShadowActivity.IntentForResult pick = shadowOf(dialog).getNextStartedActivityForResult();
        assertNotNull(pick);
        return pick;
    }

    private static List<Intent> choices(Application app) {
        List<Intent> found = new ArrayList<>();
        // Scans every broadcast the application has sent, whatever its action, in the order sent.
        for (Intent intent : shadowOf(app).getBroadcastIntents()) {
            if (CHOICE.equals(intent.getAction())) {
                found.add(intent);
            }
        }
        return found;
    }

    private static void clickRow(ListView list, int position) {
        // Builds a fresh row view, not one attached to the list, and passes the position as both
        // position and id. The looper is then idled so that the click's posted work runs.
        list.performItemClick(list.getAdapter().getView(position, null, list), position, position);
        idle();
    }

    private static String rowName(ListView list, int position) {
        // Inflates the row through the adapter itself, so the name is the same text the dialog
        // would display.
        View row = list.getAdapter().getView(position, null, list);
        return ((TextView) row.findViewById(R.id.subject_item_txt_name)).getText().toString();
    }

    // job 1: MyDialog msg1 = 1, a picture from the gallery

    @Test
    public void galleryPictureIsSavedCompressedAndItsPathReturned() throws Exception {
        // With `msg1` = 1 only the photo part is visible and the type list is hidden.
        MyDialog dialog = myDialog(1, null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mydialog_ll_photo).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mydialog_rl_type).getVisibility());

        ShadowActivity.IntentForResult pick = choosePhoto(dialog);
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        assertEquals("image/*", pick.intent.getType());
        // The dialog must match this request code in onActivityResult, otherwise the picked
        // picture is ignored.
        assertEquals(112, pick.requestCode);

        // Delivers RESULT_OK with a data Uri to the dialog's onActivityResult under the request
        // code recorded for this pick intent.
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(galleryPicture(1600, 1200)));
        idle();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        Intent result = shadowOf(dialog).getResultIntent();
        // Success is reported as RESULT_OK together with `msg1` = 200, and the saved file path is
        // in `msg4`.
        assertEquals(200, result.getIntExtra("msg1", 0));
        String path = result.getStringExtra("msg4");
        assertEquals(Constants.teaimgCache + "testroom.jpg", path);
        BitmapFactory.Options saved = jpegSize(path);
        int screenWidth = dialog.getResources().getDisplayMetrics().widthPixels;
        int screenHeight = dialog.getResources().getDisplayMetrics().heightPixels;
        // The saved JPEG must be scaled to fit inside the display in both dimensions.
        assertTrue(saved.outWidth > 0 && saved.outWidth <= screenWidth && saved.outHeight <= screenHeight);
        // The aspect ratio must survive the scaling within 1 pixel. If the saved height were 480,
        // the expected width is 1600 × 480 / 1200 = 640, computed with integer division.
        assertEquals(1600 * saved.outHeight / 1200, saved.outWidth, 1);
    }

    @Test
    public void cancelClosesThePictureChoice() {
        MyDialog dialog = myDialog(1, null);
        dialog.findViewById(R.id.my_dialog_txt_cancel).performClick();
        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(dialog).getResultCode());
        // Cancel finishes at once and must not have started a gallery pick first.
        assertNull(shadowOf(dialog).getNextStartedActivityForResult());
    }

    @Test
    public void aCancelledPickLeavesTheDialogOpen() {
        MyDialog dialog = myDialog(1, null);
        ShadowActivity.IntentForResult pick = choosePhoto(dialog);
        // A cancelled pick delivers no data intent at all.
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_CANCELED, null);
        idle();
        assertFalse(dialog.isFinishing());
        // No picture was delivered, so the cache file must not have been written.
        assertFalse(new File(Constants.teaimgCache + "testroom.jpg").exists());
    }

    @Test
    public void aPickWithoutAPictureLeavesTheDialogOpen() {
        MyDialog dialog = myDialog(1, null);
        ShadowActivity.IntentForResult pick = choosePhoto(dialog);
        // This time the result is OK but the intent has no data Uri, which must also keep the
        // dialog open without writing a file.
        shadowOf(dialog).receiveResult(pick.intent, Activity.RESULT_OK, new Intent());
        idle();
        assertFalse(dialog.isFinishing());
        assertFalse(new File(Constants.teaimgCache + "testroom.jpg").exists());
    }

    @Test
    public void thePictureChoiceIsTheOnlyPartShown() {
        MyDialog dialog = myDialog(1, null);
        assertEquals(View.GONE, dialog.findViewById(R.id.my_dialog_ll_version_update).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.my_dialog_txt_take_photo).getVisibility());
    }

    // job 2: MyDialog msg1 = 2 (course status from the asset) and 3 (the application's subjects)

    @Test
    public void courseStatusComesFromTheAssetAndAChoiceIsBroadcast() {
        // `msg1` = 2 shows the type list and hides the photo part. Its three rows come from a
        // bundled asset.
        MyDialog dialog = myDialog(2, null);
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.mydialog_rl_type).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mydialog_ll_photo).getVisibility());
        ListView list = dialog.findViewById(R.id.mydialog_listv_type);
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("预排", rowName(list, 0));
        assertEquals("已上", rowName(list, 1));
        assertEquals("过期", rowName(list, 2));

        // Clicking row 1 broadcasts the choice and finishes the dialog; it does not set a result.
        clickRow(list, 1);

        List<Intent> sent = choices(app);
        assertEquals(1, sent.size());
        assertEquals(2, sent.get(0).getIntExtra("msg1", 0));
        // For the asset list, row 1 sends the string "1" in `msg2` and its displayed name in
        // `msg3`.
        assertEquals("1", sent.get(0).getStringExtra("msg2"));
        assertEquals("已上", sent.get(0).getStringExtra("msg3"));
        assertTrue(dialog.isFinishing());
    }

    @Test
    public void subjectsComeFromTheApplicationAndAChoiceIsBroadcast() throws Exception {
        List<JsonMap<String, Object>> subjects = new ArrayList<>();
        subjects.add(subject(3, "数学"));
        subjects.add(subject(5, "英语"));
        // nothing in this version fills the application's subject list, and it has no setter: set its field
        Field field = MyApplication.class.getDeclaredField("list_subject");
        field.setAccessible(true);
        // Reflection writes straight into the application instance that the dialog reads when it
        // is created, so it must happen before `myDialog`.
        field.set(app, subjects);

        MyDialog dialog = myDialog(3, null);
        ListView list = dialog.findViewById(R.id.mydialog_listv_type);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("英语", rowName(list, 1));

        clickRow(list, 1);

        List<Intent> sent = choices(app);
        assertEquals(1, sent.size());
        assertEquals(3, sent.get(0).getIntExtra("msg1", 0));
        // The `subjectId` of row 1 (the integer 5) arrives as the string "5" in `msg2`, and its
        // `subjectName` in `msg3`.
        assertEquals("5", sent.get(0).getStringExtra("msg2"));
        assertEquals("英语", sent.get(0).getStringExtra("msg3"));
        assertTrue(dialog.isFinishing());
    }

    /**
     * Builds a row with the two keys, `subjectId` and `subjectName`, that the subject list rows
     * read.
     */
    private static JsonMap<String, Object> subject(int id, String name) {
        JsonMap<String, Object> row = new JsonMap<>();
        row.put("subjectId", id);
        row.put("subjectName", name);
        return row;
    }

    @Test
    public void withoutSubjectsTheListIsEmptyAndNothingIsSent() {
        // Precondition: a freshly created application holds no subject list.
        assertNull(app.getList_subject());
        MyDialog dialog = myDialog(3, null);
        ListAdapter adapter = ((ListView) dialog.findViewById(R.id.mydialog_listv_type)).getAdapter();
        // With a null subject list the dialog sets no adapter at all, rather than an empty one,
        // and stays open without broadcasting.
        assertNull(adapter);
        assertFalse(dialog.isFinishing());
        assertTrue(choices(app).isEmpty());
    }

    @Test
    public void backClosesTheListDialog() {
        MyDialog dialog = myDialog(2, null);
        // On the list dialog, back finishes the screen and broadcasts no choice.
        back(dialog);
        assertTrue(dialog.isFinishing());
        assertTrue(choices(app).isEmpty());
    }

    // job 3: MyDialog msg1 = 100 and VersionUpdateDialogActivity, the version prompt

    @Test
    public void versionPromptInMyDialogShowsTheMessageAndConfirmReturnsTwo() {
        // `msg1` = 100 shows only the version prompt, with `msg2` as its message text.
        MyDialog dialog = myDialog(100, "发现新版本 2.0，是否更新？");
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.my_dialog_ll_version_update).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mydialog_rl_type).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.mydialog_ll_photo).getVisibility());
        assertEquals("发现新版本 2.0，是否更新？",
                ((TextView) dialog.findViewById(R.id.dialog_txt_context)).getText().toString());

        dialog.findViewById(R.id.dialog_txt_confirm).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // Confirm reports RESULT_OK with `msg1` = 2.
        assertEquals(2, shadowOf(dialog).getResultIntent().getIntExtra("msg1", 0));
    }

    @Test
    public void versionPromptInMyDialogCancelReturnsOneAndBackIsIgnored() {
        MyDialog dialog = myDialog(100, "发现新版本");
        // While the version prompt is shown, back is swallowed and the dialog stays open.
        back(dialog);
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.dialog_txt_left).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        // The left button also returns RESULT_OK, so callers tell the two buttons apart only by
        // `msg1`: 1 here, 2 for confirm.
        assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("msg1", 0));
    }

    @Test
    public void versionUpdateDialogShowsTheMessageAndConfirmReturnsTwo() {
        // This activity reads only `msg2`, the message text, and needs no `msg1` selector.
        VersionUpdateDialogActivity dialog = start(VersionUpdateDialogActivity.class,
                new Intent().putExtra("msg2", "发现新版本 2.0"));
        assertEquals("发现新版本 2.0",
                ((TextView) dialog.findViewById(R.id.version_update_txt_context)).getText().toString());

        dialog.findViewById(R.id.version_update_txt_confirm).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(2, shadowOf(dialog).getResultIntent().getIntExtra("msg1", 0));
    }

    @Test
    public void versionUpdateDialogCancelReturnsOneAndBackIsIgnored() {
        VersionUpdateDialogActivity dialog = start(VersionUpdateDialogActivity.class,
                new Intent().putExtra("msg2", "发现新版本"));
        // As in MyDialog's prompt, back must not close this screen.
        back(dialog);
        assertFalse(dialog.isFinishing());

        dialog.findViewById(R.id.version_update_txt_left).performClick();

        assertTrue(dialog.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(dialog).getResultCode());
        assertEquals(1, shadowOf(dialog).getResultIntent().getIntExtra("msg1", 0));
    }

    // job 4: ShearPictureActivity crops the application's bitmap with the edmodo cropper

    @Test
    public void shearPictureCropsTheApplicationsBitmapAndReturnsPathAndSize() throws Exception {
        // Must be set before `start`, because `setup()` runs onCreate, which takes the bitmap from
        // the application.
        app.setRoomBitmap(picture(400, 300));
        ShearPictureActivity shear = start(ShearPictureActivity.class, null);
        CropImageView crop = shear.findViewById(R.id.CropImageView);
        // the cropper's own layout (crop_image_view from its AAR) is inside, with teacher R's ids
        assertNotNull(crop.findViewById(R.id.ImageView_image));
        assertNotNull(crop.findViewById(R.id.CropOverlayView));

        // Cropping runs synchronously in the click: the result is checked immediately with no
        // looper idle.
        shear.findViewById(R.id.Button_crop).performClick();

        assertTrue(shear.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(shear).getResultCode());
        Intent result = shadowOf(shear).getResultIntent();
        // The result uses the same shape as the gallery path: `msg1` = 200, `msg2`/`msg3` the crop
        // width/height, and `msg4` the file path.
        assertEquals(200, result.getIntExtra("msg1", 0));
        int width = result.getIntExtra("msg2", 0);
        int height = result.getIntExtra("msg3", 0);
        // The crop is strictly smaller than the 400×300 source on both axes.
        assertTrue(width > 0 && width < 400 && height > 0 && height < 300);
        String path = result.getStringExtra("msg4");
        // The path is built with File(parent, child) and made absolute, so it is compared that
        // way, not by string concatenation.
        assertEquals(new File(Constants.teaimgCache, "testroom_shear.jpg").getAbsolutePath(), path);
        BitmapFactory.Options saved = jpegSize(path);
        // The JPEG on disk must have exactly the size that the result extras report.
        assertEquals(width, saved.outWidth);
        assertEquals(height, saved.outHeight);
    }

    // job 5: IndexActivity

    @Test
    public void indexActivityOpensItsPage() {
        IndexActivity index = start(IndexActivity.class, null);
        ViewGroup content = index.findViewById(android.R.id.content);
        // One child under the content frame shows that the activity set its own layout.
        assertEquals(1, content.getChildCount());
        assertFalse(index.isFinishing());
    }

    // the manifest declares the screens, with the dialog theme for the dialogs

    @Test
    public void dialogScreensAreDeclaredWithTheDialogTheme() throws Exception {
        for (Class<?> type : new Class<?>[] {MyDialog.class, VersionUpdateDialogActivity.class}) {
            // getActivityInfo throws NameNotFoundException for an undeclared activity, so a
            // missing declaration fails this test too.
            int theme = app.getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(app, type), 0).theme;
            // The simple class name is the assert message, which tells which of the two dialogs
            // carries the wrong theme.
            assertEquals(type.getSimpleName(), R.style.MyDialogStyleBottom, theme);
        }
        // These two only need to be declared; their themes are not checked.
        for (Class<?> type : new Class<?>[] {ShearPictureActivity.class, IndexActivity.class}) {
            assertNotNull(app.getPackageManager()
                    .getActivityInfo(new android.content.ComponentName(app, type), 0));
        }
    }
}
