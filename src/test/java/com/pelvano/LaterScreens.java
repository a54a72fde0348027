package com.pelvano;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.pelvano.json.JsonUtil;
import com.pelvano.library.common.AppConfig;
import com.pelvano.library.model.enums.ClientTypeEnum;
import com.pelvano.libs.business.models.teacherModel.UserInfo;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;
import java.util.function.BooleanSupplier;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import standin.BackendServer;

/** What the later version's screen tests share: the start-up the Application does, the logged-in teacher, waiting. */
public final class LaterScreens {

    private LaterScreens() {
    }

    /** The backend stand-in on the port of the pelvano.api.url setting (8080 in the pom). */
    public static BackendServer startBackend() throws Exception {
        // URL.getPort gives -1 when the setting has no explicit port, so the property has to name
        // one.
        return BackendServer.start(new URL(System.getProperty("pelvano.api.url", "http://127.0.0.1:8080")).getPort(),
                "stubs/data/backend.json");
    }

    /** As the Application's onCreate does: AppConfig gets the app context; then teacher1 (id 1001) is the logged-in user. */
    public static void startAppAndLogIn() {
        // The same order as onCreate: AppConfig gets the context before the user is set.
        AppConfig.init(RuntimeEnvironment.getApplication(), ClientTypeEnum.TEACHER.name());
        UserInfo user = (UserInfo) JsonUtil.toObject(
                "{\"id\":1001,\"userName\":\"teacher1\",\"realName\":\"王老师\",\"password\":\"123456\"}", UserInfo.class);
        UserInfo.setUser(user);
    }

    /**
     * As a device would: a MediaPlayer whose source is an MP3 file (layer III, constant bit rate) plays for the
     * file's length; any other source is refused, as Robolectric does.
     */
    public static void playsMp3Files() {
        ShadowMediaPlayer.setMediaInfoProvider(source -> {
            try {
                // The path is read from DataSource's dataSource field by reflection; a source that
                // is not a file path fails the cast or the open, and is refused.
                java.lang.reflect.Field f = DataSource.class.getDeclaredField("dataSource");
                f.setAccessible(true);
                File file = new File((String) f.get(source));
                byte[] h = new byte[4];
                try (FileInputStream in = new FileInputStream(file)) {
                    // A file shorter than 4 bytes, or one whose first byte is not 0xFF, gives
                    // null, which makes Robolectric refuse the source.
                    if (in.read(h) < 4 || (h[0] & 0xFF) != 0xFF) {
                        return null;
                    }
                }
                // Which of the two rate lists is used depends on bits 3–4 of the second byte; the
                // rate index is the top four bits of the third byte.
                int[] kbps = ((h[1] >> 3) & 3) == 3
                        ? new int[] {0, 32, 40, 48, 56, 64, 80, 96, 112, 128, 160, 192, 224, 256, 320}
                        : new int[] {0, 8, 16, 24, 32, 40, 48, 56, 64, 80, 96, 112, 128, 144, 160};
                // Bits divided by kbit/s gives milliseconds, e.g. 160000 bytes at 128 gives
                // 1280000 / 128 = 10000 ms. Index 0 divides by zero and index 15 is past the
                // 15-entry list; both throw and end as null. The second argument, 0, is the
                // preparation delay.
                return new ShadowMediaPlayer.MediaInfo((int) (file.length() * 8 / kbps[(h[2] >> 4) & 15]), 0);
            } catch (Exception e) {
                return null;
            }
        });
    }

    /** Runs the main looper until the condition holds (answers come from worker threads through it). */
    public static void waitFor(String what, BooleanSupplier condition) {
        // A fixed budget of 15 s, whatever the condition; the loop always runs at least once.
        long end = System.currentTimeMillis() + 15000;
        while (System.currentTimeMillis() < end) {
            // Idling first lets answers posted to the main looper run before the condition is
            // checked.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                // An interrupt fails the test instead of being swallowed.
                throw new AssertionError(e);
            }
        }
        throw new AssertionError("timed out waiting for " + what);
    }

    /** The live threads running the app's code (the messager's connecting, reading and sending, the service's exit). */
    public static Set<Thread> appThreads() {
        Set<Thread> threads = new HashSet<>();
        // A snapshot taken at the moment of the call. The calling thread is always included,
        // because its own stack holds this class.
        Thread.getAllStackTraces().forEach((thread, frames) -> {
            if (Arrays.stream(frames).anyMatch(f -> f.getClassName().startsWith("com.pelvano."))) {
                threads.add(thread);
            }
        });
        return threads;
    }

    /** A POST to the backend stand-in, read as text (to compare what a screen shows with the stand-in's data). */
    public static String post(String path, String form) throws Exception {
        // POSTs to the same address that startBackend reads the port from.
        HttpURLConnection c = (HttpURLConnection) new URL(System.getProperty("pelvano.api.url", "http://127.0.0.1:8080") + path)
                .openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        // The body is written before asking for the status, since getResponseCode sends the
        // request.
        try (OutputStream out = c.getOutputStream()) {
            out.write(form.getBytes(StandardCharsets.UTF_8));
        }
        // At 400 and above getInputStream would throw, so the error body is read instead and a
        // refusal comes back as text.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            in.transferTo(body);
            return body.toString(StandardCharsets.UTF_8);
        }
    }
}
