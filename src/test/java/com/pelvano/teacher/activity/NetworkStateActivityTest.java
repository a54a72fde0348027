/*
 * Runs NetworkStateActivity against a backend that LaterScreens starts once per class, and logs
 * the app in before every test. Each test also opens a listening ServerSocket on a port chosen by
 * the system and points the static `Constants.DSTPORT` at it, so the activity's TCP round trips
 * reach this socket; tearDown restores the old port. `startMeasured` creates the activity and
 * waits until its line text shows one of the three level strings. The tests then check the level,
 * its colours and icon, and the resolved address kept in preferences. They also check the server
 * list stored in the "PingNetInfo" preferences and the contact link's tel intent.
 */
package com.pelvano.teacher.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.pelvano.LaterScreens;
import com.pelvano.comp.dialog.NetworkChangeDialog;
import com.pelvano.libs.ucpaas.common.Constants;
import com.pelvano.libs.ucpaas.utils.PreferenceStore;
import com.pelvano.teacher.R;

import java.net.ServerSocket;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import standin.BackendServer;

/**
 * NetworkStateActivity against the backend stand-in: server info, HTTP DNS, then TCP round trips to the
 * resolved address on the relay's port (a listening socket here stands in for the classroom relay).
 */
@RunWith(RobolectricTestRunner.class)
public class NetworkStateActivityTest {

    /**
     * Static and shared by every test: started before the first one and stopped after the last.
     */
    private static BackendServer server;
    /**
     * Connections to it complete even though accept is never called, because the OS queues them in
     * the backlog of 50 given below.
     */
    private ServerSocket relay;
    /**
     * `Constants.DSTPORT` is static, so its old value is kept here and restored after each test,
     * so later tests get back the port they expect.
     */
    private int savedPort;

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
        // Port 0 asks the system for any free port; getLocalPort then reports the one chosen.
        relay = new ServerSocket(0, 50);
        savedPort = Constants.DSTPORT;
        Constants.DSTPORT = relay.getLocalPort();
    }

    @After
    public void tearDown() throws Exception {
        Constants.DSTPORT = savedPort;
        // The first test closes the socket itself to make connects fail, so it is closed here only
        // when still open.
        if (!relay.isClosed()) {
            relay.close();
        }
    }

    private static NetworkStateActivity startMeasured() {
        final NetworkStateActivity activity = Robolectric.buildActivity(NetworkStateActivity.class).setup().get();
        // The level strings come from resources, so the wait condition follows whatever text the
        // app is built with.
        final List<String> levels = Arrays.asList(activity.getString(R.string.net_excellent),
                activity.getString(R.string.net_well), activity.getString(R.string.net_bad));
        // The measurement finishes asynchronously, so the line text is polled until it equals one
        // of the three levels.
        LaterScreens.waitFor("the measurement", () -> levels.contains(text(activity, R.id.line_content)));
        return activity;
    }

    private static String text(NetworkStateActivity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void resolvesTheServerMeasuresTheLineAndShowsItsLevel() throws Exception {
        NetworkStateActivity activity = startMeasured();
        TextView state = (TextView) activity.findViewById(R.id.line_state);
        assertEquals(activity.getString(R.string.net_excellent), text(activity, R.id.line_content));
        assertEquals(activity.getResources().getColor(R.color.net_good_title), state.getCurrentTextColor());
        // Index 2 of getCompoundDrawables is the right-hand drawable; it must be set for the state
        // line.
        assertTrue(state.getCompoundDrawables()[2] != null);
        // the resolved address is kept under the key the screen reads it back with
        assertEquals("127.0.0.1", PreferenceStore.getInstance(RuntimeEnvironment.getApplication(), null)
                .getString("socketIP", ""));

        // with nothing listening on the relay port every connect fails: the line is bad
        relay.close();
        // A new activity measures again, this time against the closed port.
        activity = startMeasured();
        assertEquals(activity.getString(R.string.net_bad), text(activity, R.id.line_content));
        assertEquals(activity.getResources().getColor(R.color.net_bad_title),
                ((TextView) activity.findViewById(R.id.line_state)).getCurrentTextColor());
    }

    @Test
    public void theLevelFollowsTheRoundTripAndItsSpread() {
        NetworkStateActivity activity = Robolectric.buildActivity(NetworkStateActivity.class).setup().get();
        // Called directly with fixed numbers instead of a measurement: (12, 3) gives excellent,
        // (35, 15) gives well, (80, 30) gives bad.
        activity.onPingResult(12, 3);
        assertEquals(activity.getString(R.string.net_excellent), text(activity, R.id.line_content));
        activity.onPingResult(35, 15);
        assertEquals(activity.getString(R.string.net_well), text(activity, R.id.line_content));
        // The middle level also changes the content text colour, to net_fine_content.
        assertEquals(activity.getResources().getColor(R.color.net_fine_content),
                ((TextView) activity.findViewById(R.id.line_content)).getCurrentTextColor());
        activity.onPingResult(80, 30);
        assertEquals(activity.getString(R.string.net_bad), text(activity, R.id.line_content));
    }

    @Test
    public void changeNetworkStoresTheServerListAndShowsTheDialogAtTheMeasuredLevel() throws Exception {
        final NetworkStateActivity activity = startMeasured();
        activity.findViewById(R.id.change_network_image).performClick();
        // The change-network click must have created a NetworkChangeDialog and shown it at once.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof NetworkChangeDialog);
        assertTrue(dialog.isShowing());
        // The dialog's texts are collected from its whole view tree, because the level may sit in
        // any TextView inside it.
        assertTrue(textsOf(dialog.getWindow().getDecorView()).contains(activity.getString(R.string.net_excellent)));

        // The server list is fetched asynchronously and saved as a JSON string under "pingInfo",
        // so the test waits until that string is non-empty.
        LaterScreens.waitFor("the server list", () -> !activity.getSharedPreferences("PingNetInfo", Context.MODE_PRIVATE)
                .getString("pingInfo", "").isEmpty());
        JSONArray stored = new JSONArray(activity.getSharedPreferences("PingNetInfo", Context.MODE_PRIVATE)
                .getString("pingInfo", ""));
        JSONArray served = new JSONObject(LaterScreens.post("/server/getServerList", "")).getJSONObject("data")
                .getJSONArray("serverList");
        // The comparison is on serialized text, so the stored list must keep the backend's order
        // and values exactly.
        assertEquals(served.toString(), stored.toString());

        // the change-line text unfolds the contact link, whose last four characters dial
        TextView contact = (TextView) activity.findViewById(R.id.contact_us);
        assertEquals(View.GONE, contact.getVisibility());
        // Each click on the change-line view toggles the contact text between GONE and VISIBLE;
        // the second click below hides it again.
        activity.findViewById(R.id.change_line).performClick();
        assertEquals(View.VISIBLE, contact.getVisibility());
        Spanned spanned = (Spanned) contact.getText();
        ClickableSpan[] spans = spanned.getSpans(0, spanned.length(), ClickableSpan.class);
        assertEquals(1, spans.length);
        // The single clickable span covers exactly the last four characters of the contact text.
        assertEquals(spanned.length() - 4, spanned.getSpanStart(spans[0]));
        spans[0].onClick(contact);
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, dial.getAction());
        // Clicking the span starts an ACTION_VIEW intent with a "tel" Uri.
        assertEquals("tel", dial.getData().getScheme());
        activity.findViewById(R.id.change_line).performClick();
        assertEquals(View.GONE, contact.getVisibility());
    }

    /**
     * Walks the tree depth-first and appends the text of every TextView, one per line. A view that
     * is both a TextView and a ViewGroup contributes its own text and then its children's.
     */
    private static String textsOf(View view) {
        StringBuilder all = new StringBuilder();
        if (view instanceof TextView) {
            all.append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                all.append(textsOf(group.getChildAt(i)));
            }
        }
        return all.toString();
    }
}
