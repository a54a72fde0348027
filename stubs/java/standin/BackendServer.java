/*
 * Stand-in for the tutoring service's backend HTTP API and its HTTP DNS service
 * (DNSPod "D+" style, as com.pelvano.library.utils.SecretKeySpecUtils calls it),
 * written for local runs and tests. It is not the real service: it keeps the data
 * file (stubs/data/backend.json) in memory and every call reads or changes that
 * data. Changes are not written back to the file. It listens on 127.0.0.1 only.
 *
 * Run:   java -cp <classes>:gson-2.10.1.jar standin.BackendServer [port] [dataFile]
 *        (defaults: 8080, stubs/data/backend.json)
 * Tests: BackendServer s = BackendServer.start(0, "stubs/data/backend.json"); s.port(); s.stop();
 *
 * Paths served (parameters come from the query string and/or the form body;
 * JSON answers are {"result":1|0,"reason":"...","data":...}):
 *   POST /app/user/login                  apiVersion, loginName, md5Pwd, type, ...  -> data {id, userName, mobileNo, realName, headPicture, ucClientNumber, ucClientPwd}
 *   POST /app/device/update               userId, appVersion, sysInfo, deviceInfo   -> no data
 *   POST /app/lesson/getTeacherTodayLesson apiVersion, teacherId                    -> data [flat lesson rows]
 *   POST /app/server/getCloudServer       apiVersion                                -> data {domain, port}
 *   POST /app/lesson/enterClass           lessonId, userId, ...                      -> data {title, lessonId, startTime, endTime, teacher{..}, student[..]}
 *   POST /app/user/changePwdn             loginName (or userId), oldPwd, newPwd (md5 hex or plain) -> no data
 *   POST /app/lesson/getStuLessonDocList  apiVersion, userId, lessonId               -> data [{docId, docName, childDocs[{docId, pageNo}]}]
 *   GET  /app/lesson/viewStuLessonDoc     userId, docId (a child doc id)             -> image bytes of that page
 *   POST /mis/data/business/lessons/LessonDocUploadServlet  multipart: docType, lessonId, teacherId, tbFile, view=text
 *                                         -> text/plain URL of the stored file (JSON {url} when view is not "text")
 *   POST /app/lesson/teacherFinishLesson  apiVersion, lessonId, title, keywords      -> no data
 *   POST /app/log/uploadError             errMsg, errTime, appErrDomain, appErrCode, appErrDesc, userId, ...  -> no data
 *        (no path in the app tree: chosen here for ApiActionImpl.uploadErrorMessage)
 *   POST /app/emoji/list                  currentVersion, apiVersion                 -> data [{groupId, name, url, version}]
 *        (no path in the app tree: chosen here for ApiActionImpl.getEomjiData)
 *   GET  /d?dn=<hex DES(domain)>&id=<id>&ttl=1   -> text: hex DES("<ip>,<ttl>"), empty when unknown / undecryptable
 *        (without id: plain "<ip>[,<ttl>]" for a plain domain, as the free HTTPDNS does)
 *   GET  /files/<path>                    static files under <data file dir>/files (pages, avatars, emoji .png/_phone.gif)
 *
 * Later version's calls (answers {"result":"success"|"fail","message":"...","data":...}; the app's ApiClient
 * and SubmitOrderDialog; the paths are chosen here, the app names none but the upload):
 *   POST /server/getServerInfo            apiVersion, userId                         -> data {domain, port}
 *   GET  /server/getServerList                                                       -> data {serverList [{name, ip, port}]}
 *   POST /lesson/getSyllabus              (none)                                     -> data {now, timeSchedule[], dateOfWeek[7],
 *        lessonSchedules[{dateId 1=Mon..7=Sun, scheduleId (slot index from 0), startTime, endTime (first / last slot from 1),
 *        subject, grade, name, relateType A trial / O booked, lessonId, lessonStatus "1" finished}]} for this week's lessons
 *   POST /workOrder/getProblemType        apiVersion                                 -> data {urgencyLevel [{name}], questionType [{name}]}
 *   POST /file/uploadLessonImg            multipart: lessonId, teacherId, image, token, timestamp, apiVersion, appVersion, sign
 *        (sign = MD5 hex of the other text fields sorted by name as "k=v&k=v", checked)  -> data {url}; refusals as text/plain
 *   POST /workOrder/submitWorkOrder       loginUserId, lessonFid, questionType, urgentType, content, imgUrl ("@,"-joined), app* -> data {orderId}
 *   GET  /uploads/<name>                  files stored by the upload servlet
 *   GET  /lesson/getStuTrail              userId, trailId (a recording id)            -> the recording's track file (a lesson member only)
 *   GET  /lesson/getStuVideo              userId, videoId                             -> the recording's audio file
 *        (lessons[].recordings: {id, versionName, voiceTime, trail, video | mMp3List, mIdList, mHasVoice}; the later
 *        version's audio pieces of mMp3List are static files under /files/recordings/)
 */
package standin;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public final class BackendServer {

    // ---- data file model (field names = keys in backend.json) ----

    static final class Data {
        String baseUrl;        // public base URL for the URLs answered; empty = taken from the request's Host header
        String uploadDir;      // folder for uploads (relative to the data file); empty = a new temp folder
        List<Account> accounts = new ArrayList<>();
        List<Lesson> lessons = new ArrayList<>();
        CloudServer cloudServer = new CloudServer();
        Emoji emoji = new Emoji();
        Dns dns = new Dns();
        List<ServerLine> serverList = new ArrayList<>();           // later version: the lines of the network test
        List<String> timeSchedule = new ArrayList<>();            // later version: the timetable's slots "HH:mm-HH:mm"
        WorkOrderOptions workOrder = new WorkOrderOptions();       // later version: the work order's choices
    }

    static final class ServerLine {
        String name;
        String ip;
        int port;
    }

    static final class WorkOrderOptions {
        List<String> urgencyLevels = new ArrayList<>();
        List<String> questionTypes = new ArrayList<>();
    }

    static final class Account {
        int id;
        String type;           // "TEA"
        String userName;
        String mobileNo;
        String password;       // md5 of the plain password, 32 lowercase hex
        String realName;
        String headPicture;
        String ucClientNumber;
        String ucClientPwd;
        String appVersion, sysInfo, deviceInfo;   // set by /app/device/update
    }

    static final class Lesson {
        int lessonId;
        int lessonType;        // 0 = trial (试听), 1 = regular, 2 = Q&A
        int teacherId;
        String title;
        String subjectName;
        String grade;          // later version's timetable
        String date;           // "today", "today+N", "today-N" or "yyyy-MM-dd"; resolved when the file is loaded
        String start;          // "HH:mm"
        String end;            // "HH:mm"
        boolean finished;
        String finishTitle, finishKeywords;       // set by teacherFinishLesson
        List<Student> students = new ArrayList<>();
        List<Doc> docs = new ArrayList<>();
        List<String> uploads = new ArrayList<>();  // URLs stored by the upload servlet
        List<Recording> recordings = new ArrayList<>();
        transient LocalDate day;
    }

    static final class Recording {
        String id, versionName, voiceTime;
        String trail, video;   // files under the data file's directory
    }

    static final class Student {
        int id;
        String type;           // "A" or "B"
        String realName, mobileNo, headPicture;
    }

    static final class Doc {
        int docId;
        String docName;
        List<Page> pages = new ArrayList<>();
    }

    static final class Page {
        String docId;          // child doc id (a string in the app)
        String file;           // image file, relative to the data file
    }

    static final class CloudServer {
        String domain;
        int port;
    }

    static final class Emoji {
        String version;
        List<EmojiItem> items = new ArrayList<>();
    }

    static final class EmojiItem {
        int groupId;           // 1 or 2
        String name;
        String url;            // base URL; the app GETs url + ".png" and url + "_phone.gif"
    }

    static final class Dns {
        int ttl;
        Map<String, String> keys = new LinkedHashMap<>();   // dnspod id -> DES key (8 bytes)
        Map<String, String> hosts = new LinkedHashMap<>();  // domain -> ip ("ip1;ip2" allowed)
    }

    // ---- request / reply ----

    record Upload(String fileName, String contentType, byte[] bytes) {
    }

    record Reply(int status, String contentType, byte[] body) {
    }

    static final class Request {
        final String method;
        final String path;
        final String host;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, Upload> files = new LinkedHashMap<>();

        Request(String method, String path, String host) {
            this.method = method;
            this.path = path;
            this.host = host;
        }

        String param(String name) {
            String v = params.get(name);
            return v == null ? "" : v.trim();
        }

        Integer intParam(String name) {
            try {
                return Integer.valueOf(param(name));
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }

    private static final String JSON = "application/json; charset=utf-8";
    private static final String TEXT = "text/plain; charset=utf-8";
    private static final int MAX_BODY = 20 * 1024 * 1024;
    private static final int MAX_ERRORS = 500;
    private static final HexFormat HEX = HexFormat.of();
    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    private final HttpServer http;
    private final ExecutorService executor;
    private final Path dataDir;
    private final Path uploadDir;
    private final Data data;
    private final List<Map<String, String>> errors = new ArrayList<>();
    private final List<Map<String, Object>> workOrders = new ArrayList<>();   // later version: submitted orders
    private final Object lock = new Object();
    private int uploadSeq;

    private BackendServer(int port, Path dataFile) throws IOException {
        dataDir = dataFile.toAbsolutePath().getParent();
        try (Reader r = Files.newBufferedReader(dataFile, StandardCharsets.UTF_8)) {
            data = GSON.fromJson(r, Data.class);
        }
        if (data == null) {
            throw new IOException("empty data file: " + dataFile);
        }
        for (Lesson l : data.lessons) {
            l.day = resolveDay(l.date);
        }
        uploadDir = isEmpty(data.uploadDir) ? Files.createTempDirectory("standin-uploads")
                : dataDir.resolve(data.uploadDir);
        Files.createDirectories(uploadDir);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        executor = Executors.newFixedThreadPool(8);
        http.setExecutor(executor);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts a server on 127.0.0.1:port (0 = any free port) with the given data file. */
    public static BackendServer start(int port, String dataFile) {
        try {
            return new BackendServer(port, Paths.get(dataFile));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    public static void main(String[] args) {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String dataFile = args.length > 1 ? args[1] : "stubs/data/backend.json";
        BackendServer s = start(port, dataFile);
        System.out.println("standin backend on http://127.0.0.1:" + s.port() + " data " + dataFile
                + " uploads " + s.uploadDir);
    }

    // ---- HTTP plumbing ----

    private void handle(HttpExchange ex) throws IOException {
        Reply reply;
        String path = ex.getRequestURI().getPath();
        try {
            Request rq = new Request(ex.getRequestMethod(), path, ex.getRequestHeaders().getFirst("Host"));
            parseForm(ex.getRequestURI().getRawQuery(), rq);
            byte[] body = readBody(ex.getRequestBody());
            String type = ex.getRequestHeaders().getFirst("Content-Type");
            if (type != null && type.toLowerCase(Locale.ROOT).startsWith("multipart/form-data")) {
                parseMultipart(body, type, rq);
            } else if (body.length > 0) {
                parseForm(new String(body, StandardCharsets.UTF_8), rq);
            }
            if (path.startsWith("/files/")) {
                reply = serveFile(dataDir.resolve("files"), path.substring("/files/".length()));
            } else if (path.startsWith("/uploads/")) {
                reply = serveFile(uploadDir, path.substring("/uploads/".length()));
            } else {
                synchronized (lock) {
                    reply = route(rq);
                }
            }
        } catch (Exception e) {
            reply = new Reply(500, JSON, envelope(0, "服务器错误: " + e, null));
        }
        System.out.println("[standin] " + ex.getRequestMethod() + " " + path + " -> " + reply.status());
        ex.getResponseHeaders().set("Content-Type", reply.contentType());
        ex.sendResponseHeaders(reply.status(), reply.body().length == 0 ? -1 : reply.body().length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(reply.body());
        }
    }

    private Reply route(Request rq) throws Exception {
        switch (rq.path) {
            case "/app/user/login": return login(rq);
            case "/app/device/update": return deviceUpdate(rq);
            case "/app/lesson/getTeacherTodayLesson": return todayLessons(rq);
            case "/app/server/getCloudServer": return ok(cloudServer());
            case "/app/lesson/enterClass": return enterClass(rq);
            case "/app/user/changePwdn": return changePassword(rq);
            case "/app/lesson/getStuLessonDocList": return lessonDocs(rq);
            case "/app/lesson/viewStuLessonDoc": return viewDoc(rq);
            case "/mis/data/business/lessons/LessonDocUploadServlet": return upload(rq);
            case "/app/lesson/teacherFinishLesson": return finishLesson(rq);
            case "/app/log/uploadError": return uploadError(rq);
            case "/app/emoji/list": return emojiList(rq);
            case "/d": return httpDns(rq);
            case "/server/getServerInfo": return laterServerInfo(rq);
            case "/server/getServerList": return laterServerList();
            case "/lesson/getSyllabus": return laterSyllabus();
            case "/workOrder/getProblemType": return laterProblemTypes();
            case "/file/uploadLessonImg": return laterUploadImage(rq);
            case "/workOrder/submitWorkOrder": return laterSubmitWorkOrder(rq);
            case "/lesson/getStuTrail": return laterRecordingFile(rq, rq.param("trailId"), true);
            case "/lesson/getStuVideo": return laterRecordingFile(rq, rq.param("videoId"), false);
            default: return new Reply(404, JSON, envelope(0, "没有这个接口: " + rq.path, null));
        }
    }

    private static byte[] readBody(InputStream in) throws IOException {
        byte[] body = in.readNBytes(MAX_BODY + 1);
        if (body.length > MAX_BODY) {
            throw new IOException("request body too large");
        }
        return body;
    }

    private static void parseForm(String form, Request rq) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = URLDecoder.decode(eq < 0 ? pair : pair.substring(0, eq), StandardCharsets.UTF_8);
            String value = eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), StandardCharsets.UTF_8);
            rq.params.put(name, value);
        }
    }

    private static final Pattern BOUNDARY = Pattern.compile("(?i)boundary=(?:\"([^\"]+)\"|([^;\\s]+))");
    private static final Pattern DISPOSITION = Pattern.compile("(?i)(?:^|;)\\s*(name|filename)\\s*=\\s*(?:\"([^\"]*)\"|([^;]*))");

    /** multipart/form-data: text parts become parameters, parts with a filename become files. */
    private static void parseMultipart(byte[] body, String contentType, Request rq) throws IOException {
        Matcher m = BOUNDARY.matcher(contentType);
        if (!m.find()) {
            throw new IOException("multipart without boundary");
        }
        String boundary = m.group(1) != null ? m.group(1) : m.group(2);
        byte[] delimiter = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] nextDelimiter = ("\r\n--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        byte[] headerEnd = "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delimiter, 0);
        while (pos >= 0) {
            int start = pos + delimiter.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;                                  // closing delimiter
            }
            if (start + 1 < body.length && body[start] == '\r' && body[start + 1] == '\n') {
                start += 2;
            }
            int headersEnd = indexOf(body, headerEnd, start);
            if (headersEnd < 0) {
                break;
            }
            int contentStart = headersEnd + headerEnd.length;
            int contentEnd = indexOf(body, nextDelimiter, contentStart);
            if (contentEnd < 0) {
                throw new IOException("multipart part without end");
            }
            String name = null;
            String fileName = null;
            String partType = "application/octet-stream";
            for (String line : new String(body, start, headersEnd - start, StandardCharsets.UTF_8).split("\r\n")) {
                int colon = line.indexOf(':');
                if (colon < 0) {
                    continue;
                }
                String header = line.substring(0, colon).trim().toLowerCase(Locale.ROOT);
                String value = line.substring(colon + 1).trim();
                if (header.equals("content-type")) {
                    partType = value;
                } else if (header.equals("content-disposition")) {
                    Matcher d = DISPOSITION.matcher(value);
                    while (d.find()) {
                        String v = d.group(2) != null ? d.group(2) : d.group(3).trim();
                        if (d.group(1).equalsIgnoreCase("name")) {
                            name = v;
                        } else {
                            fileName = v;
                        }
                    }
                }
            }
            byte[] content = Arrays.copyOfRange(body, contentStart, contentEnd);
            if (name != null && fileName != null) {
                rq.files.put(name, new Upload(fileName, partType, content));
            } else if (name != null) {
                rq.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = contentEnd + 2;                       // at the next "--boundary"
        }
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(from, 0); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static Reply serveFile(Path root, String relative) throws IOException {
        Path base = root.toAbsolutePath().normalize();
        Path file = base.resolve(relative).normalize();
        if (!file.startsWith(base) || !Files.isRegularFile(file)) {
            return new Reply(404, JSON, envelope(0, "文件不存在", null));
        }
        return new Reply(200, mediaType(file.getFileName().toString()), Files.readAllBytes(file));
    }

    private static String mediaType(String name) {
        String ext = name.substring(name.lastIndexOf('.') + 1).toLowerCase(Locale.ROOT);
        return Map.of("png", "image/png", "jpg", "image/jpeg", "jpeg", "image/jpeg", "gif", "image/gif")
                .getOrDefault(ext, "application/octet-stream");
    }

    private static byte[] envelope(int result, String reason, Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", result);
        m.put("reason", reason);
        if (data != null) {
            m.put("data", data);
        }
        return GSON.toJson(m).getBytes(StandardCharsets.UTF_8);
    }

    private static Reply ok(Object data) {
        return new Reply(200, JSON, envelope(1, "", data));
    }

    private static Reply refuse(String reason) {
        return new Reply(200, JSON, envelope(0, reason, null));
    }

    private static Reply text(String body) {
        return new Reply(200, TEXT, body.getBytes(StandardCharsets.UTF_8));
    }

    // ---- helpers on the data ----

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static String str(String s) {
        return s == null ? "" : s;
    }

    private static LocalDate resolveDay(String date) {
        String d = isEmpty(date) ? "today" : date.trim();
        if (d.startsWith("today")) {
            String offset = d.substring("today".length()).replace("+", "");
            return LocalDate.now().plusDays(offset.isEmpty() ? 0 : Integer.parseInt(offset));
        }
        return LocalDate.parse(d, DAY);
    }

    /** URL as the app must fetch it: relative paths in the data file become URLs of this server. */
    private String absolute(Request rq, String url) {
        if (isEmpty(url) || url.startsWith("http://") || url.startsWith("https://")) {
            return str(url);
        }
        String base = !isEmpty(data.baseUrl) ? data.baseUrl
                : "http://" + (isEmpty(rq.host) ? "127.0.0.1:" + port() : rq.host);
        return base.replaceAll("/+$", "") + "/" + url.replaceAll("^/+", "");
    }

    private Account account(Integer id) {
        return data.accounts.stream().filter(a -> id != null && a.id == id).findFirst().orElse(null);
    }

    private Account accountByLogin(String name) {
        return data.accounts.stream().filter(a -> name.equals(a.userName) || name.equals(a.mobileNo))
                .findFirst().orElse(null);
    }

    private Lesson lesson(Integer id) {
        return data.lessons.stream().filter(l -> id != null && l.lessonId == id).findFirst().orElse(null);
    }

    /** The lesson's teacher or one of its students. */
    private static boolean isMember(Lesson l, Integer userId) {
        return userId != null && (l.teacherId == userId || l.students.stream().anyMatch(s -> s.id == userId));
    }

    private static String md5(String plain) throws Exception {
        byte[] digest = MessageDigest.getInstance("MD5").digest(plain.getBytes(StandardCharsets.UTF_8));
        return HEX.formatHex(digest);
    }

    /** A password field holds either the md5 hex (as the app sends it) or the plain password. */
    private static String asMd5(String pwd) throws Exception {
        return pwd.matches("[0-9a-fA-F]{32}") ? pwd.toLowerCase(Locale.ROOT) : md5(pwd);
    }

    private static String dateTime(Lesson l, String hhmm) {
        return l.day.format(DAY) + " " + str(hhmm) + ":00";
    }

    // ---- endpoints ----

    private Reply login(Request rq) throws Exception {
        String loginName = rq.param("loginName");
        String md5Pwd = rq.param("md5Pwd");
        if (loginName.isEmpty()) {
            return refuse("用户名不可为空");
        }
        if (md5Pwd.isEmpty()) {
            return refuse("密码不可为空");
        }
        Account a = accountByLogin(loginName);
        if (a == null) {
            return refuse("用户不存在");
        }
        if (!rq.param("type").isEmpty() && a.type != null && !a.type.equalsIgnoreCase(rq.param("type"))) {
            return refuse("该账号不能登录此应用");
        }
        if (!md5Pwd.equalsIgnoreCase(str(a.password))) {
            return refuse("密码错误");
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("id", a.id);
        d.put("userName", str(a.userName));
        d.put("mobileNo", str(a.mobileNo));
        d.put("realName", str(a.realName));
        d.put("headPicture", absolute(rq, a.headPicture));
        d.put("ucClientNumber", str(a.ucClientNumber));
        d.put("ucClientPwd", str(a.ucClientPwd));
        return ok(d);
    }

    private Reply deviceUpdate(Request rq) {
        Account a = account(rq.intParam("userId"));
        if (a == null) {
            return refuse("用户不存在");
        }
        a.appVersion = rq.param("appVersion");
        a.sysInfo = rq.param("sysInfo");
        a.deviceInfo = rq.param("deviceInfo");
        return ok(null);
    }

    private Reply todayLessons(Request rq) {
        Integer teacherId = rq.intParam("teacherId");
        if (account(teacherId) == null) {
            return refuse("教师不存在");
        }
        LocalDate today = LocalDate.now();
        List<Lesson> mine = new ArrayList<>();
        for (Lesson l : data.lessons) {
            if (l.teacherId == teacherId && l.day.equals(today)) {
                mine.add(l);
            }
        }
        mine.sort(Comparator.comparing(l -> str(l.start)));
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Lesson l : mine) {
            List<String> names = new ArrayList<>();
            for (Student s : l.students) {
                names.add(str(s.realName));
            }
            Map<String, Object> row = new LinkedHashMap<>();    // flat: the app re-serialises it with Gson
            row.put("lessonId", l.lessonId);
            row.put("lessonType", l.lessonType);
            row.put("lessonStatus", l.finished ? 1 : 0);
            row.put("title", str(l.title));
            row.put("subjectName", str(l.subjectName));
            row.put("studentRealName", String.join("、", names));
            row.put("timespan", str(l.start) + "-" + str(l.end));
            row.put("startTime", dateTime(l, l.start));
            row.put("endTime", dateTime(l, l.end));
            row.put("teacherId", String.valueOf(l.teacherId));
            rows.add(row);
        }
        return ok(rows);
    }

    private Map<String, Object> cloudServer() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("domain", str(data.cloudServer.domain));
        d.put("port", data.cloudServer.port);
        return d;
    }

    private Reply enterClass(Request rq) {
        Lesson l = lesson(rq.intParam("lessonId"));
        if (l == null) {
            return refuse("课程不存在");
        }
        Integer userId = rq.intParam("userId");
        if (userId == null || l.teacherId != userId) {
            return refuse("您不是该课程的老师");
        }
        if (l.finished) {
            return refuse("该课程已结束");
        }
        if (l.students.isEmpty()) {
            return refuse("该课程没有学生");
        }
        Account t = account(l.teacherId);
        Map<String, Object> teacher = new LinkedHashMap<>();
        teacher.put("teacherId", l.teacherId);
        teacher.put("id", l.teacherId);
        teacher.put("mobileNo", t == null ? "" : str(t.mobileNo));
        teacher.put("realName", t == null ? "" : str(t.realName));
        teacher.put("headPicture", t == null ? "" : absolute(rq, t.headPicture));
        List<Map<String, Object>> students = new ArrayList<>();
        for (Student s : l.students) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", s.id);
            m.put("mobileNo", str(s.mobileNo));
            m.put("realName", str(s.realName));
            m.put("headPicture", absolute(rq, s.headPicture));
            m.put("type", isEmpty(s.type) ? "A" : s.type);
            students.add(m);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("title", str(l.title));
        d.put("lessonId", l.lessonId);
        d.put("lessonType", l.lessonType);
        d.put("subjectName", str(l.subjectName));
        d.put("startTime", dateTime(l, l.start));
        d.put("endTime", dateTime(l, l.end));
        d.put("teacher", teacher);
        d.put("student", students);
        return ok(d);
    }

    private Reply changePassword(Request rq) throws Exception {
        Account a = !rq.param("loginName").isEmpty() ? accountByLogin(rq.param("loginName"))
                : account(rq.intParam("userId"));
        if (a == null) {
            return refuse("用户不存在");
        }
        if (rq.param("oldPwd").isEmpty() || rq.param("newPwd").isEmpty()) {
            return refuse("密码不可为空");
        }
        if (!asMd5(rq.param("oldPwd")).equalsIgnoreCase(str(a.password))) {
            return refuse("原密码错误");
        }
        a.password = asMd5(rq.param("newPwd"));
        return ok(null);
    }

    private Reply lessonDocs(Request rq) {
        Lesson l = lesson(rq.intParam("lessonId"));
        if (l == null) {
            return refuse("课程不存在");
        }
        if (!isMember(l, rq.intParam("userId"))) {
            return refuse("无权查看该课程的课件");
        }
        List<Map<String, Object>> docs = new ArrayList<>();
        for (Doc doc : l.docs) {
            List<Map<String, Object>> children = new ArrayList<>();
            for (int i = 0; i < doc.pages.size(); i++) {
                Map<String, Object> c = new LinkedHashMap<>();
                c.put("docId", str(doc.pages.get(i).docId));
                c.put("pageNo", i + 1);
                children.add(c);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("docId", doc.docId);
            m.put("docName", str(doc.docName));
            m.put("childDocs", children);
            docs.add(m);
        }
        return ok(docs);
    }

    private Reply viewDoc(Request rq) throws IOException {
        String docId = rq.param("docId");
        for (Lesson l : data.lessons) {
            for (Doc doc : l.docs) {
                for (Page p : doc.pages) {
                    if (docId.equals(p.docId)) {
                        if (!isMember(l, rq.intParam("userId"))) {
                            return new Reply(403, JSON, envelope(0, "无权查看该课件", null));
                        }
                        return serveFile(dataDir, p.file);
                    }
                }
            }
        }
        return new Reply(404, JSON, envelope(0, "课件不存在", null));
    }

    private Reply upload(Request rq) throws IOException {
        boolean asText = "text".equals(rq.param("view"));
        Upload f = rq.files.get("tbFile");
        Lesson l = lesson(rq.intParam("lessonId"));
        Integer teacherId = rq.intParam("teacherId");
        String reason = null;
        if (f == null || f.bytes().length == 0) {
            reason = "没有上传文件";
        } else if (l == null) {
            reason = "课程不存在";
        } else if (teacherId == null || l.teacherId != teacherId) {
            reason = "您不是该课程的老师";
        }
        if (reason != null) {
            return asText ? new Reply(400, TEXT, reason.getBytes(StandardCharsets.UTF_8)) : refuse(reason);
        }
        String safe = f.fileName().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "L" + l.lessonId + "-d" + rq.param("docType").replaceAll("\\D", "") + "-"
                + System.currentTimeMillis() + "-" + (++uploadSeq) + "-" + (safe.isEmpty() ? "file" : safe);
        Files.write(uploadDir.resolve(name), f.bytes());
        String url = absolute(rq, "uploads/" + URLEncoder.encode(name, StandardCharsets.UTF_8));
        l.uploads.add(url);
        if (asText) {
            return text(url);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("url", url);
        return ok(d);
    }

    private Reply finishLesson(Request rq) {
        Lesson l = lesson(rq.intParam("lessonId"));
        if (l == null) {
            return refuse("课程不存在");
        }
        if (l.finished) {
            return refuse("该课程已结束");
        }
        if (rq.param("title").isEmpty()) {
            return refuse("主题不能为空");
        }
        if (rq.param("keywords").isEmpty()) {
            return refuse("关键词不能为空");
        }
        l.finished = true;
        l.finishTitle = rq.param("title");
        l.finishKeywords = rq.param("keywords");
        return ok(null);
    }

    private Reply uploadError(Request rq) {
        if (rq.param("errMsg").isEmpty() && rq.param("appErrDesc").isEmpty()) {
            return refuse("错误信息不能为空");
        }
        Map<String, String> e = new LinkedHashMap<>(rq.params);
        e.put("receivedAt", LocalDateTime.now().toString());
        errors.add(e);
        if (errors.size() > MAX_ERRORS) {
            errors.remove(0);
        }
        return ok(null);
    }

    private Reply emojiList(Request rq) {
        List<Map<String, Object>> items = new ArrayList<>();
        for (EmojiItem item : data.emoji.items) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("groupId", item.groupId);
            m.put("name", str(item.name));
            m.put("url", absolute(rq, item.url));
            m.put("version", str(data.emoji.version));
            items.add(m);
        }
        return ok(items);
    }

    /** DNSPod "D+": dn = hex(DES/ECB/PKCS5(domain)); answer hex(DES("ip,ttl")) with the key of that id. */
    private Reply httpDns(Request rq) {
        String dn = rq.param("dn");
        String id = rq.param("id");
        boolean withTtl = "1".equals(rq.param("ttl"));
        if (id.isEmpty()) {
            String ip = data.dns.hosts.get(dn.toLowerCase(Locale.ROOT));
            return text(ip == null ? "" : withTtl ? ip + "," + data.dns.ttl : ip);
        }
        String key = data.dns.keys.get(id);
        if (key == null) {
            return text("");
        }
        try {
            String domain = new String(des(Cipher.DECRYPT_MODE, key, HEX.parseHex(dn)), StandardCharsets.UTF_8);
            String ip = data.dns.hosts.get(domain.toLowerCase(Locale.ROOT));
            if (ip == null) {
                return text("");
            }
            String answer = withTtl ? ip + "," + data.dns.ttl : ip;
            return text(HEX.formatHex(des(Cipher.ENCRYPT_MODE, key, answer.getBytes(StandardCharsets.UTF_8))));
        } catch (Exception e) {
            return text("");
        }
    }

    private static byte[] des(int mode, String key, byte[] input) throws Exception {
        Cipher cipher = Cipher.getInstance("DES/ECB/PKCS5Padding");
        cipher.init(mode, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "DES"));
        return cipher.doFinal(input);
    }

    // ---- later version's calls ----

    /** The work orders submitted so far (copies, oldest first). */
    public List<Map<String, Object>> workOrders() {
        synchronized (lock) {
            List<Map<String, Object>> copy = new ArrayList<>();
            for (Map<String, Object> order : workOrders) {
                copy.add(new LinkedHashMap<>(order));
            }
            return copy;
        }
    }

    private static Reply laterOk(Object data) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "success");
        m.put("message", "");
        if (data != null) {
            m.put("data", data);
        }
        return new Reply(200, JSON, GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private static Reply laterRefuse(String message) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("result", "fail");
        m.put("message", message);
        return new Reply(200, JSON, GSON.toJson(m).getBytes(StandardCharsets.UTF_8));
    }

    private Reply laterServerInfo(Request rq) {
        if (account(rq.intParam("userId")) == null) {
            return laterRefuse("用户不存在");
        }
        return laterOk(cloudServer());
    }

    private Reply laterServerList() {
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("serverList", data.serverList);
        return laterOk(d);
    }

    /** Minutes since midnight of "HH:mm". */
    private static int minutes(String hhmm) {
        String[] p = str(hhmm).trim().split(":");
        return Integer.parseInt(p[0]) * 60 + Integer.parseInt(p[1]);
    }

    /** This week's (Monday to Sunday) lessons placed in the time slots of the data file. */
    private Reply laterSyllabus() {
        LocalDate today = LocalDate.now();
        LocalDate monday = today.minusDays(today.getDayOfWeek().getValue() - 1);
        List<String> days = new ArrayList<>();
        for (int i = 0; i < 7; i++) {
            days.add(monday.plusDays(i).format(DAY));
        }
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Lesson l : data.lessons) {
            if (l.day.isBefore(monday) || l.day.isAfter(monday.plusDays(6))) {
                continue;
            }
            int start = minutes(l.start);
            int end = minutes(l.end);
            int first = -1;
            int last = -1;
            for (int i = 0; i < data.timeSchedule.size(); i++) {
                String[] slot = data.timeSchedule.get(i).split("-");
                int from = minutes(slot[0]);
                int to = minutes(slot[1]);
                if (first < 0 && start >= from && start < to) {
                    first = i;
                }
                if (first >= 0 && from < end) {
                    last = i;
                }
            }
            if (first < 0) {
                continue;                               // outside the timetable's slots
            }
            List<String> names = new ArrayList<>();
            for (Student st : l.students) {
                names.add(str(st.realName));
            }
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("dateId", l.day.getDayOfWeek().getValue());
            row.put("scheduleId", first);
            row.put("startTime", first + 1);
            row.put("endTime", last + 1);
            row.put("subject", str(l.subjectName));
            row.put("grade", str(l.grade));
            row.put("name", String.join("、", names));
            row.put("relateType", l.lessonType == 0 ? "A" : "O");
            row.put("lessonId", l.lessonId);
            row.put("lessonStatus", l.finished ? "1" : "0");
            rows.add(row);
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("now", today.format(DAY));
        d.put("timeSchedule", data.timeSchedule);
        d.put("dateOfWeek", days);
        d.put("lessonSchedules", rows);
        return laterOk(d);
    }

    private Reply laterProblemTypes() {
        List<Map<String, Object>> urgency = new ArrayList<>();
        for (String name : data.workOrder.urgencyLevels) {
            urgency.add(Map.of("name", name));
        }
        List<Map<String, Object>> types = new ArrayList<>();
        for (String name : data.workOrder.questionTypes) {
            types.add(Map.of("name", name));
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("urgencyLevel", urgency);
        d.put("questionType", types);
        return laterOk(d);
    }

    /** The app's SignUtil: MD5 hex of the text fields (sign left out) sorted by name, joined as "k=v&k=v". */
    private static String laterSign(Map<String, String> params) throws Exception {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : new java.util.TreeMap<>(params).entrySet()) {
            if (e.getKey().equals("sign")) {
                continue;
            }
            if (text.length() > 0) {
                text.append('&');
            }
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text.toString());
    }

    private Reply laterUploadImage(Request rq) throws Exception {
        Upload f = rq.files.get("image");
        String reason = null;
        if (!laterSign(rq.params).equalsIgnoreCase(rq.param("sign"))) {
            reason = "签名错误";
        } else if (account(rq.intParam("teacherId")) == null) {
            reason = "用户不存在";
        } else if (f == null || f.bytes().length == 0) {
            reason = "没有上传文件";
        }
        if (reason != null) {
            return new Reply(403, TEXT, reason.getBytes(StandardCharsets.UTF_8));
        }
        String safe = f.fileName().replaceAll(".*[/\\\\]", "").replaceAll("[^A-Za-z0-9._-]", "_");
        String name = "img-T" + rq.param("teacherId") + "-" + System.currentTimeMillis() + "-" + (++uploadSeq) + "-"
                + (safe.isEmpty() ? "image.jpg" : safe);
        Files.write(uploadDir.resolve(name), f.bytes());
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("url", absolute(rq, "uploads/" + URLEncoder.encode(name, StandardCharsets.UTF_8)));
        return laterOk(d);
    }

    /** A recording's track (trail) or audio file, for a member of its lesson. */
    private Reply laterRecordingFile(Request rq, String id, boolean trail) throws IOException {
        for (Lesson l : data.lessons) {
            for (Recording r : l.recordings) {
                if (r.id.equals(id)) {
                    if (!isMember(l, rq.intParam("userId"))) {
                        return new Reply(403, JSON, envelope(0, "无权下载该录播", null));
                    }
                    String file = trail ? r.trail : r.video;
                    return file == null ? new Reply(404, JSON, envelope(0, "录播没有该文件", null)) : serveFile(dataDir, file);
                }
            }
        }
        return new Reply(404, JSON, envelope(0, "录播不存在", null));
    }

    private Reply laterSubmitWorkOrder(Request rq) {
        Account a = account(rq.intParam("loginUserId"));
        if (a == null) {
            return laterRefuse("用户不存在");
        }
        if (!data.workOrder.questionTypes.contains(rq.param("questionType"))) {
            return laterRefuse("请选择问题类型");
        }
        if (!data.workOrder.urgencyLevels.contains(rq.param("urgentType"))) {
            return laterRefuse("请选择紧急程度");
        }
        if (rq.param("content").isEmpty()) {
            return laterRefuse("问题描述不能为空");
        }
        String lessonFid = rq.param("lessonFid").isEmpty() ? "0" : rq.param("lessonFid");
        if (!lessonFid.equals("0") && lesson(rq.intParam("lessonFid")) == null) {
            return laterRefuse("课程不存在");
        }
        Map<String, Object> order = new LinkedHashMap<>(rq.params);
        order.put("orderId", workOrders.size() + 1);
        order.put("lessonFid", lessonFid);
        order.put("imgs", rq.param("imgUrl").isEmpty() ? List.of() : Arrays.asList(rq.param("imgUrl").split("@,")));
        order.put("status", "WAIT");
        order.put("createdOn", LocalDateTime.now().toString());
        workOrders.add(order);
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("orderId", order.get("orderId"));
        return laterOk(d);
    }
}
