/*
 * Stand-in for the classroom ("云教室") socket server that com.pelvano.libs.im.YimiFactory talks to
 * (Constants.DSTADDRESS / DSTPORT), written for local runs and tests. Not the real server: no accounts,
 * no password or token checks, nothing stored. It listens on 127.0.0.1 only. Plain JVM, no Android classes.
 *
 * Run:   java -cp <classes> standin.ClassroomRelay [port]        (default 5122; 0 = any free port)
 * Tests: ClassroomRelay r = ClassroomRelay.start(0); r.port(); ... r.stop();
 *        ClassroomRelay.Member m = ClassroomRelay.Member.connect(r.port(), "13900000001", 501);  (plays a student)
 *
 * Protocol: UTF-8 text lines ending in '\n' ('\r\n' is accepted), both directions.
 *  client -> relay, first line = login (MessageCommand.enterRoomAndReconnectMessage):
 *      SYSTEM:LECTURE:<user>:<md5pwd>:<lessonId>:<token>       first entry
 *      SYSTEM:RECONNECT:<user>:<md5pwd>:<lessonId>:<token>     after a lost connection
 *    also accepted: token left out; SYSTEM:LECTURE:<user>:<lessonId>; a keyword LOGIN:/ENTER:/RECONNECT: right
 *    after the prefix; ',' instead of ':' between fields. <lessonId> = the last all-digit field after <user>.
 *    A line that cannot be read as a login gets "SYSTEM:ERROR:<reason>" and the connection is closed.
 *  relay -> the new member:  SYSTEM:LECTURE:ENTER:<user>, then SYSTEM:LECTURE:ENTER:<m> for each member already there
 *  relay -> the others:      SYSTEM:LECTURE:ENTER:<user>
 *  later client lines:
 *      SYSTEM:HEARTBEAT         dropped
 *      SYSTEM:EXIT              member leaves: others get SYSTEM:LECTURE:EXIT:<user>; connection closed
 *      SYSTEM:LECTURE:...       (RESTART/DISCONNECT/BREAK/EXIT/ENTER:<m>) passed to the others unchanged
 *      anything else            passed to the others as <user>;<epochMillis>;<line>  (never echoed to the sender)
 *  connection lost without SYSTEM:EXIT: others get SYSTEM:LECTURE:BREAK:<user> at once and SYSTEM:LECTURE:EXIT:<user>
 *    after the exit grace (10 s, -Drelay.exit.grace.ms or exitGrace(ms)) unless <user> logged in again meanwhile.
 *  A second login of the same user in the same lesson replaces the first connection (closed without EXIT).
 *  Every logged-in member gets SYSTEM:HEARTBEAT every 10 s (-Drelay.heartbeat.ms); the client's read timeout is 30 s.
 */
package standin;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

public final class ClassroomRelay {

    public static final int DEFAULT_PORT = 5122;
    public static final String HEARTBEAT = "SYSTEM:HEARTBEAT";
    public static final String ENTER = "SYSTEM:LECTURE:ENTER:";
    public static final String EXIT = "SYSTEM:LECTURE:EXIT:";
    public static final String BREAK = "SYSTEM:LECTURE:BREAK:";

    private final ServerSocket server;
    private final Map<String, List<Conn>> lessons = new HashMap<String, List<Conn>>();
    private final Map<String, TimerTask> pendingExits = new HashMap<String, TimerTask>();
    private final Timer timer = new Timer("relay-timer", true);
    private volatile boolean running = true;
    private volatile long exitGraceMillis = Long.getLong("relay.exit.grace.ms", 10000L);
    private volatile boolean verbose;

    private ClassroomRelay(int port) throws IOException {
        server = new ServerSocket();
        server.setReuseAddress(true);
        server.bind(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port));
        long beat = Long.getLong("relay.heartbeat.ms", 10000L);
        timer.schedule(new TimerTask() {
            public void run() {
                for (Conn c : allMembers()) c.send(HEARTBEAT);
            }
        }, beat, beat);
        Thread t = new Thread(new Runnable() {
            public void run() { acceptLoop(); }
        }, "relay-accept");
        t.setDaemon(true);
        t.start();
    }

    /** Starts a relay on 127.0.0.1:port (0 = any free port). */
    public static ClassroomRelay start(int port) throws IOException {
        return new ClassroomRelay(port);
    }

    public int port() { return server.getLocalPort(); }

    /** Time between a lost connection (BREAK) and the EXIT sent for it; 0 = EXIT at once. */
    public ClassroomRelay exitGrace(long millis) { exitGraceMillis = millis; return this; }

    public ClassroomRelay verbose(boolean v) { verbose = v; return this; }

    /** Members (user names) now in the lesson, in entry order. */
    public synchronized List<String> members(int lessonId) {
        List<String> names = new ArrayList<String>();
        List<Conn> list = lessons.get(String.valueOf(lessonId));
        if (list != null) for (Conn c : list) names.add(c.user);
        return names;
    }

    public void stop() {
        running = false;
        timer.cancel();
        try { server.close(); } catch (IOException ignored) { }
        for (Conn c : allMembers()) c.close();
        synchronized (this) { lessons.clear(); pendingExits.clear(); }
    }

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : DEFAULT_PORT;
        ClassroomRelay r = start(port).verbose(true);
        System.out.println("ClassroomRelay listening on 127.0.0.1:" + r.port());
        while (true) {
            try { Thread.sleep(Long.MAX_VALUE); } catch (InterruptedException e) { break; }
        }
    }

    /** The login line this relay expects (what MessageCommand.enterRoomAndReconnectMessage should return). */
    public static String loginLine(boolean reconnect, String user, String md5Pwd, String lessonId, String token) {
        String line = (reconnect ? "SYSTEM:RECONNECT:" : "SYSTEM:LECTURE:") + user + ":" + md5Pwd + ":" + lessonId;
        return token == null || token.isEmpty() ? line : line + ":" + token;
    }

    /** Reads a login line: {user, lessonId}, or null. */
    static String[] parseLogin(String line) {
        String rest;
        if (line.startsWith("SYSTEM:LECTURE:")) rest = line.substring("SYSTEM:LECTURE:".length());
        else if (line.startsWith("SYSTEM:RECONNECT:")) rest = line.substring("SYSTEM:RECONNECT:".length());
        else return null;
        for (String kw : new String[] {"LOGIN:", "ENTER:", "RECONNECT:", "LOGIN,", "ENTER,", "RECONNECT,"}) {
            if (rest.startsWith(kw)) { rest = rest.substring(kw.length()); break; }
        }
        String[] f = rest.trim().split("[:,]", -1);
        if (f.length < 2 || f[0].trim().isEmpty()) return null;
        for (int i = f.length - 1; i >= 1; i--) {
            String s = f[i].trim();
            if (!s.isEmpty() && s.length() < 32 && s.matches("\\d+")) return new String[] {f[0].trim(), s};
        }
        return null;
    }

    private void acceptLoop() {
        while (running) {
            try {
                final Socket s = server.accept();
                Thread t = new Thread(new Runnable() {
                    public void run() { serve(s); }
                }, "relay-conn-" + s.getPort());
                t.setDaemon(true);
                t.start();
            } catch (IOException e) {
                if (running) log("accept failed: " + e);
            }
        }
    }

    private void serve(Socket s) {
        Conn c = null;
        boolean exited = false;
        try {
            s.setTcpNoDelay(true);
            BufferedReader in = new BufferedReader(new InputStreamReader(s.getInputStream(), StandardCharsets.UTF_8));
            String line;
            do { line = in.readLine(); } while (line != null && (line.trim().isEmpty() || HEARTBEAT.equals(line.trim())));
            if (line == null) { s.close(); return; }
            String[] login = parseLogin(line.trim());
            c = new Conn(s, login == null ? "?" : login[0], login == null ? "?" : login[1]);
            if (login == null) {
                log("bad login line: " + line);
                c.send("SYSTEM:ERROR:bad login line");
                c.close();
                return;
            }
            join(c);
            while ((line = in.readLine()) != null) {
                if (line.trim().isEmpty() || HEARTBEAT.equals(line.trim())) continue;
                if (line.startsWith("SYSTEM:EXIT")) { exited = true; break; }
                log(c.user + "@" + c.lesson + " > " + line);
                if (line.startsWith("SYSTEM:LECTURE:")) relay(c, line);
                else relay(c, c.user + ";" + System.currentTimeMillis() + ";" + line);
            }
        } catch (IOException e) {
            if (running) log("connection error: " + e);
        }
        if (c != null) leave(c, exited);
    }

    private void join(Conn c) {
        List<Conn> others = new ArrayList<Conn>();
        Conn replaced = null;
        synchronized (this) {
            TimerTask pending = pendingExits.remove(c.lesson + "/" + c.user);
            if (pending != null) pending.cancel();
            List<Conn> list = lessons.get(c.lesson);
            if (list == null) lessons.put(c.lesson, list = new ArrayList<Conn>());
            for (Conn o : list) {
                if (o.user.equals(c.user)) replaced = o;
                else others.add(o);
            }
            if (replaced != null) list.remove(replaced);
            list.add(c);
        }
        if (replaced != null) replaced.close();
        log(c.user + "@" + c.lesson + " entered" + (replaced != null ? " (replaces its old connection)" : "")
                + ", others: " + others.size());
        c.send(ENTER + c.user);
        for (Conn o : others) c.send(ENTER + o.user);
        for (Conn o : others) o.send(ENTER + c.user);
    }

    private void leave(final Conn c, boolean explicit) {
        c.close();
        synchronized (this) {
            List<Conn> list = lessons.get(c.lesson);
            if (list == null || !list.remove(c)) return;        // replaced by a newer login, or stopped
            if (list.isEmpty()) lessons.remove(c.lesson);
        }
        if (explicit || exitGraceMillis <= 0) {
            log(c.user + "@" + c.lesson + " left");
            broadcast(c.lesson, EXIT + c.user);
            return;
        }
        log(c.user + "@" + c.lesson + " lost; EXIT in " + exitGraceMillis + " ms unless it comes back");
        broadcast(c.lesson, BREAK + c.user);
        final String key = c.lesson + "/" + c.user;
        TimerTask task = new TimerTask() {
            public void run() {
                synchronized (ClassroomRelay.this) {
                    if (pendingExits.get(key) != this) return;
                    pendingExits.remove(key);
                }
                broadcast(c.lesson, EXIT + c.user);
            }
        };
        synchronized (this) {
            if (!running) return;
            pendingExits.put(key, task);
            try { timer.schedule(task, exitGraceMillis); } catch (IllegalStateException stopped) { pendingExits.remove(key); }
        }
    }

    private void relay(Conn from, String line) {
        List<Conn> targets = new ArrayList<Conn>();
        synchronized (this) {
            List<Conn> list = lessons.get(from.lesson);
            if (list != null) for (Conn o : list) if (o != from) targets.add(o);
        }
        for (Conn o : targets) o.send(line);
    }

    private void broadcast(String lesson, String line) {
        List<Conn> targets;
        synchronized (this) {
            List<Conn> list = lessons.get(lesson);
            targets = list == null ? new ArrayList<Conn>() : new ArrayList<Conn>(list);
        }
        for (Conn o : targets) o.send(line);
    }

    private synchronized List<Conn> allMembers() {
        List<Conn> all = new ArrayList<Conn>();
        for (List<Conn> list : lessons.values()) all.addAll(list);
        return all;
    }

    private void log(String msg) {
        if (verbose) System.out.println("[relay] " + msg);
    }

    private static final class Conn {
        final Socket socket;
        final String user, lesson;
        private Writer out;

        Conn(Socket socket, String user, String lesson) throws IOException {
            this.socket = socket;
            this.user = user;
            this.lesson = lesson;
            this.out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
        }

        synchronized void send(String line) {
            if (socket.isClosed()) return;
            try {
                out.write(line);
                out.write('\n');
                out.flush();
            } catch (IOException e) {
                close();                          // the reader thread then sees the end and reports the leave
            }
        }

        void close() {
            try { socket.close(); } catch (IOException ignored) { }
        }
    }

    /** A test client playing one member (e.g. the student): login on connect, then lines in and out. */
    public static final class Member implements Closeable {
        private final Socket socket;
        private final Writer out;
        private final LinkedBlockingQueue<String> in = new LinkedBlockingQueue<String>();
        private volatile boolean closedByPeer;

        private Member(int port, String loginLine) throws IOException {
            socket = new Socket("127.0.0.1", port);
            out = new BufferedWriter(new OutputStreamWriter(socket.getOutputStream(), StandardCharsets.UTF_8));
            final BufferedReader r = new BufferedReader(new InputStreamReader(socket.getInputStream(), StandardCharsets.UTF_8));
            Thread t = new Thread(new Runnable() {
                public void run() {
                    try {
                        String l;
                        while ((l = r.readLine()) != null) if (!HEARTBEAT.equals(l)) in.add(l);
                    } catch (IOException ignored) { }
                    closedByPeer = true;
                }
            }, "relay-member");
            t.setDaemon(true);
            t.start();
            send(loginLine);
        }

        /** Connects and sends the login line SYSTEM:LECTURE:<user>:<pwd>:<lessonId>. */
        public static Member connect(int port, String user, int lessonId) throws IOException {
            return new Member(port, loginLine(false, user, "pwd", String.valueOf(lessonId), null));
        }

        /** Connects and sends the given first line as it is. */
        public static Member connectRaw(int port, String firstLine) throws IOException {
            return new Member(port, firstLine);
        }

        public synchronized void send(String line) throws IOException {
            out.write(line);
            out.write('\n');
            out.flush();
        }

        /** Next line from the relay (heartbeats skipped), or null after timeoutMillis. */
        public String read(long timeoutMillis) throws InterruptedException {
            return in.poll(timeoutMillis, TimeUnit.MILLISECONDS);
        }

        /** Reads until a line starting with prefix comes (others dropped); null on timeout. */
        public String readUntil(String prefix, long timeoutMillis) throws InterruptedException {
            long end = System.currentTimeMillis() + timeoutMillis;
            for (long left = timeoutMillis; left > 0; left = end - System.currentTimeMillis()) {
                String l = read(left);
                if (l == null) return null;
                if (l.startsWith(prefix)) return l;
            }
            return null;
        }

        public boolean isClosedByPeer() { return closedByPeer && in.isEmpty(); }

        /** Leaves properly (SYSTEM:EXIT) and closes. */
        public void close() {
            try { send("SYSTEM:EXIT"); } catch (IOException ignored) { }
            try { socket.close(); } catch (IOException ignored) { }
        }

        /** Drops the connection without SYSTEM:EXIT (network loss). */
        public void drop() {
            try { socket.close(); } catch (IOException ignored) { }
        }
    }
}
