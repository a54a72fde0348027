/*
 * Robolectric tests that drive the SubmitOrderDialog activity against a local BackendServer. The
 * options for problem type and urgency come from the server and are picked from popups. Pictures
 * are picked through a gallery content provider and uploaded. The submitted work order is then
 * read back from the server's list of orders. The server is started once for the class, and before
 * each test the teacher is logged in, both image-read permissions are granted and three fresh JPEG
 * files are written. Because server answers come in on worker threads, the helpers wait on the
 * main looper for them.
 */
package com.pelvano.comp.dialog;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.pelvano.LaterScreens;
import com.pelvano.libs.android.R;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.Start;
import standin.BackendServer;

/** SubmitOrderDialog (an Activity) against the backend stand-in: choices, pictures, submitting. */
@RunWith(RobolectricTestRunner.class)
public class SubmitOrderDialogTest {

    /**
     * One file per picture slot, replaced with new temp files before every test; static so that
     * the static addPicture helper can reach them.
     */
    private static final File[] pictures = new File[3];

    /**
     * Shared by every test in the class, so its list of work orders keeps growing; tests therefore
     * compare the count before and after submitting rather than an absolute size.
     */
    private static BackendServer server;

    /**
     * LaterScreens.startBackend takes the port from the pelvano.api.url system property, falling
     * back to 8080.
     */
    @BeforeClass
    public static void startServer() throws Exception {
        server = LaterScreens.startBackend();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Before
    public void setUp() throws Exception {
        LaterScreens.startAppAndLogIn();
        // Both the newer image permission and the older storage permission are granted, so a
        // permission check passes at once on either SDK level and tapping an add slot leads
        // straight to the pick intent.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_MEDIA_IMAGES,
                Manifest.permission.READ_EXTERNAL_STORAGE);
        // Each file holds a 40x30 bitmap filled with its own solid colour, so the three uploads
        // differ in bytes; the width of 40 is what the picture test later checks on the shown
        // image.
        int[] colors = {Color.RED, Color.GREEN, Color.BLUE};
        for (int i = 0; i < 3; i++) {
            Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
            bitmap.eraseColor(colors[i]);
            pictures[i] = File.createTempFile("picture" + i + "-", ".jpg");
            try (FileOutputStream out = new FileOutputStream(pictures[i])) {
                bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            }
        }
        // Registers the Start.Gallery provider under its authority so that the URIs
        // Start.Gallery.add returns for picked files are served by it.
        Robolectric.setupContentProvider(Start.Gallery.class, Start.Gallery.AUTHORITY);
    }

    /**
     * The lessonId extra sets the layout: with "501" the course-number row is hidden, and with "0"
     * it is shown for typing. setup() takes the activity through create, start and resume.
     */
    private static SubmitOrderDialog start(String lessonId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SubmitOrderDialog.class).putExtra("lessonId", lessonId);
        return Robolectric.buildActivity(SubmitOrderDialog.class, intent).setup().get();
    }

    /**
     * Robolectric's shadow application records the most recently shown PopupWindow; choose
     * compares it with the one seen before the click.
     */
    private static PopupWindow latestPopup() {
        return shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
    }

    /** Opens a choice list and taps the option; returns the options offered. */
    private static String choose(final SubmitOrderDialog activity, final int row, String option) {
        // A one-element array lets the waiting lambda hand the popup it found back out.
        final PopupWindow[] popup = new PopupWindow[1];
        // Remembered so that a popup left from an earlier choose call is not taken for the new
        // option list.
        final PopupWindow before = latestPopup();
        // The row is clicked again on every round until a new popup shows, because the options
        // arrive from the server on a worker thread and an early click may find none.
        LaterScreens.waitFor("the options from the stand-in", () -> {
            activity.findViewById(row).performClick();
            popup[0] = latestPopup();
            return popup[0] != null && popup[0] != before && popup[0].isShowing();
        });
        // The popup's content view is read as a ViewGroup whose children are TextViews, one per
        // option in order; offered joins their texts, each followed by a comma, e.g.
        // "一般,紧急,非常紧急,".
        ViewGroup list = (ViewGroup) popup[0].getContentView();
        StringBuilder offered = new StringBuilder();
        View chosen = null;
        for (int i = 0; i < list.getChildCount(); i++) {
            String text = ((TextView) list.getChildAt(i)).getText().toString();
            offered.append(text).append(',');
            if (text.equals(option)) {
                chosen = list.getChildAt(i);
            }
        }
        // If the option is missing, the failure message lists what was offered.
        assertNotNull(option + " in " + offered, chosen);
        chosen.performClick();
        // Tapping an option must also close the popup.
        assertFalse(popup[0].isShowing());
        return offered.toString();
    }

    /**
     * Tapping an add slot must start an ACTION_PICK for a result. The test answers it with
     * RESULT_OK and the gallery URI of the given picture, then waits until the latest dialog is a
     * LoadingDialog that is no longer showing, which is taken to mean the upload has ended.
     */
    private static void addPicture(SubmitOrderDialog activity, int addId, int picture) {
        activity.findViewById(addId).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().setData(Start.Gallery.add(pictures[picture])));
        LaterScreens.waitFor("the upload", () -> {
            Dialog d = ShadowDialog.getLatestDialog();
            return d instanceof LoadingDialog && !d.isShowing();
        });
    }

    /**
     * A custom toast view is a ViewGroup whose second child holds the text; a plain toast falls
     * back to the text Robolectric recorded.
     */
    private static String toastText() {
        View view = ShadowToast.getLatestToast().getView();
        return view instanceof ViewGroup ? ((TextView) ((ViewGroup) view).getChildAt(1)).getText().toString()
                : ShadowToast.getTextOfLatestToast();
    }

    /**
     * With lesson 501 the course-number row stays hidden. The popups must offer the four problem
     * types and three urgency levels in the server's order. After confirming, the activity must
     * finish with RESULT_OK and the server must hold exactly one more order. That order carries
     * the logged-in user's id 1001, the lesson from the extra, both choices and the typed content.
     */
    @Test
    public void theChoicesComeFromTheStandInAndTheSubmittedOrderIsHeldThere() {
        SubmitOrderDialog activity = start("501");
        assertEquals(View.GONE, activity.findViewById(R.id.linear_course_number).getVisibility());
        String types = choose(activity, R.id.linear_network_type, "音视频问题");
        assertEquals("网络问题,音视频问题,课件问题,其他问题,", types);
        String levels = choose(activity, R.id.linear_urgency_level, "紧急");
        assertEquals("一般,紧急,非常紧急,", levels);
        assertEquals("音视频问题", ((TextView) activity.findViewById(R.id.text_network_type)).getText().toString());
        ((EditText) activity.findViewById(R.id.edit_problem_content)).setText("学生听不到老师的声音");
        int before = server.workOrders().size();

        activity.findViewById(R.id.text_confirm).performClick();
        // Finishing is the sign that the server's success answer has come back through the main
        // looper.
        LaterScreens.waitFor("the order to be submitted", activity::isFinishing);

        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        List<Map<String, Object>> orders = server.workOrders();
        assertEquals(before + 1, orders.size());
        // New orders are added at the end of the server's list, so the last entry is this test's
        // order.
        Map<String, Object> order = orders.get(orders.size() - 1);
        assertEquals("1001", order.get("loginUserId"));
        assertEquals("501", order.get("lessonFid"));
        assertEquals("音视频问题", order.get("questionType"));
        assertEquals("紧急", order.get("urgentType"));
        assertEquals("学生听不到老师的声音", order.get("content"));
        assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
    }

    /**
     * With lesson "0" the course-number field is shown. Each slot's delete button stays hidden
     * until its picture has uploaded, and the shown bitmap's width of 40 proves the picked image
     * is displayed. After the middle picture is deleted, the order's imgs list must hold two URLs,
     * whose downloads match the bytes of pictures 0 and 2 in slot order.
     */
    @Test
    public void upToThreePicturesAreUploadedShownRemovableAndSentWithTheOrder() throws Exception {
        SubmitOrderDialog activity = start("0");
        assertEquals(View.VISIBLE, activity.findViewById(R.id.linear_course_number).getVisibility());
        int[] adds = {R.id.image_add_1, R.id.image_add_2, R.id.image_add_3};
        int[] deletes = {R.id.image_delet_1, R.id.image_delet_2, R.id.image_delet_3};
        for (int i = 0; i < 3; i++) {
            assertEquals(View.GONE, activity.findViewById(deletes[i]).getVisibility());
            addPicture(activity, adds[i], i);
            assertEquals(View.VISIBLE, activity.findViewById(deletes[i]).getVisibility());
            Bitmap shown = ((BitmapDrawable) ((ImageView) activity.findViewById(adds[i])).getDrawable()).getBitmap();
            assertEquals(40, shown.getWidth());
            assertEquals(activity.getString(R.string.test_upload_image_succeed), toastText());
        }
        // the second picture is taken out again
        activity.findViewById(R.id.image_delet_2).performClick();
        assertEquals(View.GONE, activity.findViewById(R.id.image_delet_2).getVisibility());
        // getCreatedFromResId shows that the slot's drawable was inflated from btn_add again, i.e.
        // the slot is back to its empty state.
        assertEquals(R.drawable.btn_add, shadowOf(((ImageView) activity.findViewById(R.id.image_add_2)).getDrawable())
                .getCreatedFromResId());

        choose(activity, R.id.linear_network_type, "课件问题");
        choose(activity, R.id.linear_urgency_level, "一般");
        ((EditText) activity.findViewById(R.id.edit_course_number)).setText("502");
        ((EditText) activity.findViewById(R.id.edit_problem_content)).setText("课件翻页后图片不显示");
        activity.findViewById(R.id.text_confirm).performClick();
        LaterScreens.waitFor("the order to be submitted", activity::isFinishing);

        List<Map<String, Object>> orders = server.workOrders();
        Map<String, Object> order = orders.get(orders.size() - 1);
        // The typed course number 502 is sent as lessonFid in place of the "0" from the extra.
        assertEquals("502", order.get("lessonFid"));
        List<?> imgs = (List<?>) order.get("imgs");
        assertEquals(2, imgs.size());
        assertArrayEquals(Files.readAllBytes(pictures[0].toPath()), download((String) imgs.get(0)));
        assertArrayEquals(Files.readAllBytes(pictures[2].toPath()), download((String) imgs.get(1)));
    }

    /**
     * Submitting with the content empty is refused on the spot with a toast. The activity keeps
     * running, no order reaches the server and no LoadingDialog is shown, so the checks need no
     * waiting.
     */
    @Test
    public void submittingWithTheContentEmptyIsRefused() {
        SubmitOrderDialog activity = start("501");
        choose(activity, R.id.linear_network_type, "网络问题");
        choose(activity, R.id.linear_urgency_level, "非常紧急");
        int before = server.workOrders().size();

        activity.findViewById(R.id.text_confirm).performClick();

        assertEquals("必填项不能为空", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        assertEquals(before, server.workOrders().size());
        // The latest dialog may be absent, but it must not be a LoadingDialog.
        assertTrue(ShadowDialog.getLatestDialog() == null || !(ShadowDialog.getLatestDialog() instanceof LoadingDialog));
    }

    /**
     * A first submit with course number 999 is refused by the server with a toast. The order count
     * is taken only after that refusal. A second submit after typing 502 must then add exactly one
     * order with lessonFid 502, so the field is read again at each submit.
     */
    @Test
    public void aCourseNumberCorrectedAfterARefusalIsTheOneSent() {
        SubmitOrderDialog activity = start("0");
        choose(activity, R.id.linear_network_type, "网络问题");
        choose(activity, R.id.linear_urgency_level, "一般");
        ((EditText) activity.findViewById(R.id.edit_problem_content)).setText("进不了教室");
        ((EditText) activity.findViewById(R.id.edit_course_number)).setText("999");
        activity.findViewById(R.id.text_confirm).performClick();
        LaterScreens.waitFor("the refusal", () -> "课程不存在".equals(ShadowToast.getTextOfLatestToast()));
        int before = server.workOrders().size();

        ((EditText) activity.findViewById(R.id.edit_course_number)).setText("502");
        activity.findViewById(R.id.text_confirm).performClick();
        LaterScreens.waitFor("the order to be submitted", activity::isFinishing);

        List<Map<String, Object>> orders = server.workOrders();
        assertEquals(before + 1, orders.size());
        assertEquals("502", orders.get(orders.size() - 1).get("lessonFid"));
    }

    /**
     * Reads the whole body at the URL into memory, so that an uploaded picture can be compared
     * byte for byte with its source file.
     */
    private static byte[] download(String url) throws Exception {
        try (InputStream in = new URL(url).openStream()) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            in.transferTo(out);
            return out.toByteArray();
        }
    }
}
