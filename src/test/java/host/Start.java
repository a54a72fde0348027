/*
 * Runs the app interactively under Robolectric. main starts the backend and classroom relay
 * servers, then runs this class as one JUnit test, which launches the app and executes one text
 * command per line from a script file or standard input. The class keeps its own stack of
 * ActivityController objects, and settle does the platform's share of the work: it builds each
 * Activity and Service the app starts, destroys finished activities and hands their results to the
 * screen below. settle also prints toasts, permission requests and lines the student client
 * receives. Commands find views by resource id name or shown text, preferring the top screen's
 * showing dialog or popup, and requests sent to other apps are kept so that answer can reply to
 * them.
 */
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Service;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Deque;
import java.util.HashSet;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import standin.BackendServer;
import standin.ClassroomRelay;

/**
 * The start command: the stand-in servers, then the app's launcher under Robolectric (the host), driven by
 * commands read from a file or standard input, one a line:
 * show | type ID TEXT | go ID | click ID [N] | click "TEXT" [N] (a view with no id, by the text it shows) |
 * item ID POSITION | touch ID X Y [X Y ...] | back | wait MS | # comment;
 * open CLASS [KEY=VALUE ...] (starts a declared Activity with extras, as the host would) |
 * student MOBILE LESSON (a second relay client plays the student) | say LINE (the student sends a line) |
 * answer FILE (the system's camera, gallery or cropper answers the app's last request with that file) |
 * answer (the user taps Allow on the app's last permission request).
 * The host's part is done here and no more: an Activity or Service the app starts is built and started.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    public static void main(String[] args) throws Exception {
        if (args.length > 0) {
            // The script path goes through a system property because JUnitCore builds and runs the
            // test itself, so run() cannot take arguments.
            System.setProperty("host.script", args[0]);
        }
        // Defaults apply only where nothing was set, so -D options on the command line take
        // precedence.
        setDefault("pelvano.api.url", "http://127.0.0.1:8080");
        setDefault("pelvano.dns.url", "http://127.0.0.1:8080/d?dn=");
        setDefault("pelvano.dns.key", "Dk8pLx2q");
        setDefault("pelvano.dns.id", "3721");
        // The backend port has to match pelvano.api.url; with the defaults both are 8080.
        BackendServer backend = BackendServer.start(8080, "stubs/data/backend.json");
        ClassroomRelay relay = ClassroomRelay.start(5122);
        // Runs in this JVM, so the servers started above stay reachable from the test; failures
        // are printed and decide the exit code, 0 or 1.
        Result result = new JUnitCore().run(Start.class);
        result.getFailures().forEach(f -> System.out.println(f.getTrace()));
        backend.stop();
        relay.stop();
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    private static void setDefault(String name, String value) {
        if (System.getProperty(name) == null) {
            System.setProperty(name, value);
        }
    }

    /**
     * Open screens with the top one first: push adds a new screen on top, and peek and pop act on
     * it.
     */
    private final Deque<ActivityController<? extends Activity>> activities = new ArrayDeque<>();
    /**
     * Toasts already printed; settle prints each toast beyond this count.
     */
    private int toasts;
    private ClassroomRelay.Member student;
    /**
     * Screens started for a result; when one closes, its result goes to the screen below it.
     */
    private final Set<ActivityController<? extends Activity>> forResult = new HashSet<>();
    /**
     * The last request for a result sent to another app (an intent with no component), kept for
     * answer.
     */
    private ShadowActivity.IntentForResult asked;
    /**
     * Running services by class name, so a stop can find the controller to destroy.
     */
    private final Map<String, ServiceController<? extends Service>> services = new HashMap<>();
    /**
     * permission is the request still waiting for answer; permissionSeen is the last one printed,
     * so each request is announced once, even after it has been answered.
     */
    private ShadowActivity.PermissionsRequest permission;
    private ShadowActivity.PermissionsRequest permissionSeen;
    /**
     * Matches click "TEXT" with an optional index; the text may contain spaces, which the plain
     * split would break apart.
     */
    private static final Pattern CLICK_TEXT = Pattern.compile("click (\"[^\"]*\")\\s*(\\d*)");

    @Test
    public void run() throws Exception {
        launch();
        show();
        String script = System.getProperty("host.script");
        // Without the host.script property, commands come from standard input.
        BufferedReader in = new BufferedReader(script == null
                ? new InputStreamReader(System.in) : new FileReader(script));
        for (String line; (line = in.readLine()) != null; ) {
            line = line.trim();
            // Blank lines and # comments are skipped before the echo.
            if (line.isEmpty() || line.startsWith("#")) {
                continue;
            }
            System.out.println("> " + line);
            // Checked before each command, so the loop ends at the first command read after every
            // screen has closed.
            if (activities.isEmpty()) {
                System.out.println("(no screen left)");
                break;
            }
            // A runtime failure in one command is printed and the script goes on; checked
            // exceptions end the run.
            try {
                command(line);
            } catch (RuntimeException e) {
                System.out.println("(" + e + ")");
            }
        }
    }

    /** Starts the launcher as the device would, with the SD card mounted. */
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // The media state is set before the launcher is built, so the app finds storage mounted
        // from its first screen.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        com.pelvano.LaterScreens.playsMp3Files();
        // Registers Gallery under its authority, so the content Uris that answer returns can be
        // queried.
        Robolectric.setupContentProvider(Gallery.class, Gallery.AUTHORITY);
        open(app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()));
        // Gives the launcher half a second for its first requests and any screen it starts.
        settle(500);
    }

    /** One command line, as the script gives it. */
    public void command(String line) throws Exception {
        Matcher text = CLICK_TEXT.matcher(line);
        // Other lines split into at most three words, so the third keeps its spaces: "type ID
        // hello there" types "hello there", and "touch ID 1 2 3 4" leaves the coordinates for
        // touch to split. A text click without an index gets 0.
        command(text.matches() ? new String[] {"click", text.group(1), text.group(2).isEmpty() ? "0" : text.group(2)}
                : line.split("\\s+", 3));
    }

    /** The screen on top. */
    public Activity screen() {
        // top() returns null once no screen is open, so this throws NullPointerException then.
        return top().get();
    }

    private void command(String[] words) throws Exception {
        // Each action ends with settle(300) below; show, wait and unknown commands return early
        // and skip it.
        switch (words[0]) {
            case "show":
                show();
                return;
            case "type":
                ((EditText) find(words[1])).setText(words.length > 2 ? words[2] : "");
                break;
            case "click":
                find(words[1], words.length > 2 ? Integer.parseInt(words[2]) : 0).performClick();
                break;
            case "go":
                ((EditText) find(words[1])).onEditorAction(EditorInfo.IME_ACTION_GO);
                break;
            case "item": {
                AdapterView<?> list = (AdapterView<?>) find(words[1]);
                int position = Integer.parseInt(words[2]);
                // getChildAt counts only views on screen, so the adapter position is shifted by
                // the first visible position: position 5 with 3 rows scrolled off is child 2.
                list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position,
                        list.getItemIdAtPosition(position));
                break;
            }
            case "touch":
                touch(find(words[1]), words[2].split("\\s+"));
                break;
            case "back":
                // Back is sent as a down event and then an up event; a showing dialog of the top
                // screen gets them instead of the activity, and dialog() is asked again for each.
                for (int action : new int[] {KeyEvent.ACTION_DOWN, KeyEvent.ACTION_UP}) {
                    KeyEvent key = new KeyEvent(action, KeyEvent.KEYCODE_BACK);
                    Dialog dialog = dialog();
                    if (dialog != null) {
                        dialog.dispatchKeyEvent(key);
                    } else {
                        top().get().dispatchKeyEvent(key);
                    }
                }
                break;
            case "open":
                // A class name starting with '.' is taken relative to the top screen's package, as
                // in a manifest: ".Foo" in package p becomes p.Foo.
                open(extras(new Intent().setClassName(top().get(),
                        words[1].startsWith(".") ? top().get().getPackageName() + words[1] : words[1]),
                        words.length > 2 ? words[2] : ""));
                break;
            case "student":
                // Connects a second relay client with the given mobile and lesson; the lesson must
                // be a whole number or parseInt throws.
                student = ClassroomRelay.Member.connect(ClassroomRelay.DEFAULT_PORT, words[1],
                        Integer.parseInt(words[2]));
                break;
            case "say":
                // The split left the rest of the line in words[2], so the two parts are joined
                // again with a single space.
                student.send(words.length > 2 ? words[1] + " " + words[2] : words[1]);
                break;
            case "wait":
                settle(Long.parseLong(words[1]));
                return;
            case "answer":
                // Without a file the answer is for a pending permission request.
                answer(words.length > 1 ? new File(words[1]) : null);
                break;
            default:
                System.out.println("unknown command: " + words[0]);
                return;
        }
        settle(300);
    }

    /**
     * Extras as KEY=VALUE words: a whole number is put as an int, CLASS[JSON array] as a list of that class,
     * anything else (or "quoted") as a string.
     */
    private static Intent extras(Intent intent, String words) {
        // Pairs are split on whitespace, so a value, JSON included, must not contain spaces; words
        // without '=' are ignored.
        for (String pair : words.split("\\s+")) {
            String[] kv = pair.split("=", 2);
            if (kv.length == 2) {
                // At most nine digits always fits an int, so parseInt cannot overflow here; longer
                // numbers stay strings.
                if (kv[1].matches("-?\\d{1,9}")) {
                    intent.putExtra(kv[0], Integer.parseInt(kv[1]));
                } else if (kv[1].matches("[\\w.]+\\[.*\\]")) {
                    int list = kv[1].indexOf('[');
                    intent.putExtra(kv[0], new Gson().<ArrayList<?>>fromJson(kv[1].substring(list),
                            TypeToken.getParameterized(ArrayList.class, classOf(kv[1].substring(0, list))).getType()));
                } else {
                    // Surrounding double quotes are removed, so "12" stays the string 12 instead
                    // of becoming an int.
                    intent.putExtra(kv[0], kv[1].replaceAll("^\"(.*)\"$", "$1"));
                }
            }
        }
        return intent;
    }

    private static Class<?> classOf(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // Rethrown as a runtime exception, so run prints it and goes on with the next command.
            throw new IllegalArgumentException("no class " + name);
        }
    }

    private void touch(View view, String[] xy) {
        long time = System.currentTimeMillis();
        // Coordinates come as x y pairs: the first pair is DOWN, the last UP, the ones between
        // MOVE, 20 ms apart. A single pair gives only DOWN, and an odd trailing value is ignored.
        for (int i = 0; i + 1 < xy.length; i += 2) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN
                    : i + 3 >= xy.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            MotionEvent event = MotionEvent.obtain(time, time + i * 10L, action,
                    Float.parseFloat(xy[i]), Float.parseFloat(xy[i + 1]), 0);
            view.dispatchTouchEvent(event);
            // The event goes back to the pool once dispatched.
            event.recycle();
        }
    }

    private ActivityController<? extends Activity> top() {
        // peek returns null when the stack is empty.
        return activities.peek();
    }

    /**
     * Search order: a showing dialog of the top screen, then its showing popup, then the screen's
     * own window.
     */
    private View root() {
        Dialog dialog = dialog();
        if (dialog != null) {
            return dialog.getWindow().getDecorView();
        }
        PopupWindow popup = popup();
        if (popup != null) {
            return popup.getContentView();
        }
        return top().get().getWindow().getDecorView();
    }

    /** The top screen's dialog, while it shows. */
    private Dialog dialog() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Only the latest dialog is considered; it counts while it still shows and its context
        // unwraps to the top activity.
        return dialog != null && dialog.isShowing() && owner(dialog.getContext()) == top().get() ? dialog : null;
    }

    private static Context owner(Context context) {
        // Unwraps ContextWrapper layers, such as a dialog's theme wrapper, until it reaches an
        // Activity or a context that is not a wrapper.
        return context instanceof ContextWrapper && !(context instanceof Activity)
                ? owner(((ContextWrapper) context).getBaseContext()) : context;
    }

    /** The top screen's popup window, while it shows. */
    private PopupWindow popup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        // The popup's content context is compared as it is, without unwrapping.
        return popup != null && popup.isShowing() && popup.getContentView().getContext() == top().get() ? popup : null;
    }

    private View find(String name) {
        return find(name, 0);
    }

    /**
     * The view with that id, the n-th of them (0 first) where a list repeats it; for a "quoted" name, the shown view
     * with that text, or the clickable view around it that a tap on the text reaches.
     */
    private View find(String name, int n) {
        Predicate<View> wanted;
        if (name.startsWith("\"")) {
            // The name must start and end with a quote; both are stripped.
            String text = name.substring(1, name.length() - 1);
            wanted = v -> v instanceof TextView && v.isShown() && ((TextView) v).getText().toString().equals(text);
        } else {
            Application app = RuntimeEnvironment.getApplication();
            int id = app.getResources().getIdentifier(name, "id", app.getPackageName());
            // App ids are tried first, then the platform's android ids, such as those of built-in
            // list layouts.
            int found = id != 0 ? id : app.getResources().getIdentifier(name, "id", "android");
            wanted = v -> v.getId() == found;
        }
        List<View> found = new ArrayList<>();
        collect(root(), wanted, found);
        if (found.isEmpty()) {
            // When the dialog or popup lacks the view, the screen's own window is searched, so
            // views behind it stay reachable.
            collect(top().get().getWindow().getDecorView(), wanted, found);
        }
        if (found.size() <= n) {
            throw new IllegalArgumentException("no view " + name + " (" + n + ") on this screen");
        }
        View view = found.get(n);
        // For text matches the search climbs to the nearest clickable ancestor, since a tap on a
        // label inside a clickable row reaches the row; it stops at the root if nothing is
        // clickable.
        while (name.startsWith("\"") && !view.isClickable() && view.getParent() instanceof View) {
            view = (View) view.getParent();
        }
        return view;
    }

    private static void collect(View view, Predicate<View> wanted, List<View> found) {
        // Depth first, parent before children, so n counts matches in that order.
        if (wanted.test(view)) {
            found.add(view);
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), wanted, found);
            }
        }
    }

    /** Runs the main looper for a while, in real time, so that answers from the servers come in. */
    private void settle(long millis) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Runs at least once; each pass idles 50 ms of looper time and sleeps 20 ms of real time,
        // until millis of real time have passed.
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(50));
            Thread.sleep(20);
            // Each service the app started is built, created and given onStartCommand with flags 0
            // and startId 1; a second start of the same class replaces its map entry.
            for (Intent intent; (intent = shadowOf(app).getNextStartedService()) != null; ) {
                Class<? extends Service> type = Class.forName(intent.getComponent().getClassName())
                        .asSubclass(Service.class);
                services.put(type.getName(), Robolectric.buildService(type, intent).create().startCommand(0, 1));
                System.out.println("[service started: " + type.getSimpleName() + "]");
            }
            for (Intent intent; (intent = shadowOf(app).getNextStoppedService()) != null; ) {
                // Stops are matched by class name; a service not in the map is ignored.
                ServiceController<? extends Service> service = services.remove(intent.getComponent().getClassName());
                if (service != null) {
                    service.destroy();
                    System.out.println("[service stopped: " + service.get().getClass().getSimpleName() + "]");
                }
            }
            for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
                open(intent);
            }
            // Only finished screens at the top are popped; a screen finishing below another stays
            // until it reaches the top.
            while (!activities.isEmpty() && top().get().isFinishing()) {
                ActivityController<? extends Activity> done = activities.pop();
                done.pause().stop().destroy();
                System.out.println("[closed: " + done.get().getClass().getSimpleName() + "]");
                if (!activities.isEmpty()) {
                    // The result goes to the screen now on top, together with the closed screen's
                    // intent, only if that screen was started for a result.
                    if (forResult.remove(done)) {
                        shadowOf(top().get()).receiveResult(done.getIntent(), shadowOf(done.get()).getResultCode(),
                                shadowOf(done.get()).getResultIntent());
                    }
                    top().resume();
                }
            }
            // Prints each line the student client has waiting, until read gives null.
            for (String line; student != null && (line = student.read(0)) != null; ) {
                System.out.println("[student got: " + line + "]");
            }
            ShadowActivity.PermissionsRequest request = activities.isEmpty() ? null
                    : shadowOf(top().get()).getLastRequestedPermission();
            // Compared by identity, so each request is printed once and a new request replaces the
            // pending one.
            if (request != null && request != permissionSeen) {
                permissionSeen = permission = request;
                System.out.println("[asked the user for: " + String.join(", ", request.requestedPermissions) + "]");
            }
            while (ShadowToast.shownToastCount() > toasts) {
                toasts++;
                // A toast with its own view is described by all its TextViews joined with spaces;
                // otherwise by its plain text.
                List<View> texts = new ArrayList<>();   // a toast with its own view: the texts it shows
                if (ShadowToast.getLatestToast().getView() != null) {
                    collect(ShadowToast.getLatestToast().getView(), v -> v instanceof TextView, texts);
                }
                System.out.println("[toast: " + (texts.isEmpty() ? ShadowToast.getTextOfLatestToast()
                        : String.join(" ", texts.stream().map(v -> ((TextView) v).getText()).toList())) + "]");
            }
        } while (System.currentTimeMillis() < end);
    }

    /**
     * As the user who taps Allow on a permission request: what was asked is granted. Else as the system's gallery:
     * the file comes back as a content Uri of the gallery; or as the camera or cropper: the file goes to the output
     * asked for and comes back as data.
     */
    private void answer(File file) throws Exception {
        // A pending permission request is answered before any pending file request.
        if (permission != null) {
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(permission.requestedPermissions);
            top().get().onRequestPermissionsResult(permission.requestCode, permission.requestedPermissions,
                    new int[permission.requestedPermissions.length]);
            permission = null;
            return;
        }
        // ACTION_PICK is answered as the gallery would: the file is registered in Gallery and its
        // content Uri comes back as data.
        if (Intent.ACTION_PICK.equals(asked.intent.getAction())) {
            shadowOf(top().get()).receiveResult(asked.intent, Activity.RESULT_OK,
                    new Intent().setData(Gallery.add(file)));
            asked = null;
            return;
        }
        // Camera and cropper requests name their output in EXTRA_OUTPUT; the file is copied there,
        // creating the folders and replacing any existing file.
        Uri output = asked.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        if (output != null) {
            Files.createDirectories(Paths.get(output.getPath()).getParent());
            Files.copy(file.toPath(), Paths.get(output.getPath()), StandardCopyOption.REPLACE_EXISTING);
        }
        // Without an output, the file's own Uri comes back as data.
        shadowOf(top().get()).receiveResult(asked.intent, Activity.RESULT_OK,
                new Intent().setData(output != null ? output : Uri.fromFile(file.getAbsoluteFile())));
        asked = null;
    }

    private void open(Intent intent) throws ClassNotFoundException {
        // An intent with no component goes to another app. It is kept only when it is also the top
        // screen's next request for a result, so that answer has something to reply to.
        if (intent.getComponent() == null) {
            ShadowActivity.IntentForResult next = shadowOf(top().get()).peekNextStartedActivityForResult();
            if (next != null && next.intent.filterEquals(intent)) {
                asked = shadowOf(top().get()).getNextStartedActivityForResult();
            }
            System.out.println("[asked the system for: " + intent + "]");
            return;
        }
        // The class must extend Activity, or asSubclass throws ClassCastException.
        Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName())
                .asSubclass(Activity.class);
        boolean result = false;
        if (!activities.isEmpty()) {
            ShadowActivity.IntentForResult next = shadowOf(top().get()).peekNextStartedActivityForResult();
            // filterEquals compares action, data, type, class, package and categories, not extras.
            result = next != null && next.intent.filterEquals(intent);
            if (result) {
                // Taken off the queue so that a later open does not match the same request again.
                shadowOf(top().get()).getNextStartedActivityForResult();
            }
            // The current top is paused before the new screen is set up over it.
            top().pause();
        }
        activities.push(Robolectric.buildActivity(type, intent).setup());
        if (result) {
            forResult.add(top());
        }
        System.out.println("[opened: " + type.getSimpleName() + "]");
    }

    private void show() {
        System.out.println("== " + top().get().getClass().getSimpleName());
        View root = root();
        // With a popup showing, the screen behind it is printed first and the popup after a
        // marker.
        if (popup() != null && root == popup().getContentView()) {
            print(top().get().getWindow().getDecorView(), "  ");
            System.out.println("  -- popup window:");
        }
        print(root, "  ");
    }

    private void print(View view, String indent) {
        // Views that are invisible or gone are skipped along with all their children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Views with neither id nor text print nothing, and their children keep the same indent,
        // so layout wrappers do not deepen the tree.
        String line = view.getId() > 0 ? name(view.getId()) : "";
        if (view instanceof CompoundButton) {
            line += " [" + (((CompoundButton) view).isChecked() ? "x" : " ") + "]";
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            line += " \"" + ((TextView) view).getText() + "\"";
        }
        if (!line.isEmpty()) {
            System.out.println(indent + view.getClass().getSimpleName() + " " + line.trim());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                print(group.getChildAt(i), line.isEmpty() ? indent : indent + "  ");
            }
        }
    }

    private static String name(int id) {
        // Only ids in the app package (0x7f) and the android package (0x01) are looked up by name;
        // other ids, such as generated ones, print as hex.
        if (id >>> 24 != 0x7f && id >>> 24 != 0x01) {
            return "#" + Integer.toHexString(id);
        }
        try {
            return RuntimeEnvironment.getApplication().getResources().getResourceEntryName(id);
        } catch (RuntimeException e) {
            // A failed lookup also falls back to hex.
            return "#" + Integer.toHexString(id);
        }
    }

    /** The system's gallery: content://host.gallery/N is the N-th file answered, its path in MediaStore's DATA. */
    public static class Gallery extends ContentProvider {
        public static final String AUTHORITY = "host.gallery";
        /**
         * Static and only ever added to, so the number in a Uri stays the index of its file here.
         */
        private static final List<File> files = new ArrayList<>();

        public static Uri add(File file) {
            File picture = file.getAbsoluteFile();
            // The number is taken before the file is added, so the first file is /0.
            Uri uri = Uri.parse("content://" + AUTHORITY + "/" + files.size());
            files.add(picture);
            // Lets openInputStream on the Uri read the file through Robolectric's content
            // resolver.
            shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).registerInputStreamSupplier(uri, () -> {
                try {
                    return new FileInputStream(picture);
                } catch (FileNotFoundException e) {
                    throw new IllegalStateException(e);
                }
            });
            return uri;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[] {MediaStore.Images.Media.DATA});
            // Always one row with only the DATA column, whatever projection or selection is asked
            // for; a number past the list throws IndexOutOfBoundsException.
            cursor.addRow(new Object[] {files.get(Integer.parseInt(uri.getLastPathSegment())).getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            // Every Uri is reported as some image type.
            return "image/*";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Writes are not supported: insert gives null, and delete and update change 0 rows.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }
}
