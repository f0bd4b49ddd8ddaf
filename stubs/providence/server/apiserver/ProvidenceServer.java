/*
 * Stands in for Providence's API server and the Qiniu upload host, which cannot be had here: a small
 * working replacement on 127.0.0.1 that keeps users, live and recorded courses, order chats and shop
 * goods in a Gson tree seeded from providence-seed.json, stores uploaded files and serves lesson audio.
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.Headers;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * API paths: HOST + module/sub/action, GET parameters in the query, POST parameters as a JSON body;
 * answers {code, errorMsg, data} with code 200 on success. Qiniu form uploads go to the same host.
 * Stored files: GET /media/{key}; goods pages: GET /Shop/Index/goodsShow/gid/{gid}.
 */
public class ProvidenceServer {

    private static final int CHAT_PAGE = 10, GOODS_PAGE = 6, LOG_PAGE = 20;
    private static final String GOODS_PATH = "Shop/Index/goodsShow/gid/";

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Set<String> upTokens = new HashSet<>();
    private HttpServer server;
    private String base;

    /** A refused request: answered with this code and errorMsg. */
    private static class Refusal extends RuntimeException {
        final int code;

        Refusal(int code, String message) {
            super(message);
            this.code = code;
        }
    }

    public ProvidenceServer() {
        try (Reader in = new InputStreamReader(ProvidenceServer.class.getResourceAsStream("providence-seed.json"), StandardCharsets.UTF_8)) {
            data = JsonParser.parseReader(in).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        // the seed's lessons play a generated tone as long as their AVTime
        for (JsonElement course : data.getAsJsonArray("college")) {
            for (JsonElement lesson : course.getAsJsonObject().getAsJsonArray("lessons")) {
                files.put(s(lesson.getAsJsonObject(), "fileurl"), wav(lesson.getAsJsonObject().get("AVTime").getAsInt()));
            }
        }
    }

    /** Starts on a free port and returns the base URL, "http://127.0.0.1:port/". */
    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort() + "/";
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The live data tree (users, live, college, orders, categories, goods, ...). */
    public synchronized JsonObject data() {
        return data;
    }

    /** A stored file (uploaded or seed lesson audio) by its key, or null. */
    public synchronized byte[] file(String key) {
        return files.get(key);
    }

    private synchronized void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath().substring(1);
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        if (path.isEmpty() && type.startsWith("multipart/form-data")) {
            upload(ex, type);
        } else if (path.startsWith("media/")) {
            byte[] file = files.get(path.substring(6));
            send(ex, file == null ? 404 : 200, "application/octet-stream", file == null ? new byte[0] : file);
        } else if (path.startsWith(GOODS_PATH)) {
            JsonObject goods = find(data.getAsJsonArray("goods"), "gid", path.substring(GOODS_PATH.length()));
            String page = goods == null ? "商品不存在" : "<h1>" + s(goods, "name") + "</h1><p>¥" + s(goods, "price") + "</p>";
            send(ex, goods == null ? 404 : 200, "text/html; charset=utf-8", ("<html><body>" + page + "</body></html>").getBytes(StandardCharsets.UTF_8));
        } else {
            JsonObject answer = new JsonObject();
            JsonElement result = null;
            try {
                result = api(ex, path);
                answer.addProperty("code", 200);
                answer.addProperty("errorMsg", "");
            } catch (Refusal r) {
                answer.addProperty("code", r.code);
                answer.addProperty("errorMsg", r.getMessage());
            } catch (RuntimeException e) {
                e.printStackTrace();
                answer.addProperty("code", 500);
                answer.addProperty("errorMsg", "服务器内部错误");
            }
            answer.add("data", result);
            send(ex, 200, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement api(HttpExchange ex, String route) throws IOException {
        Headers headers = ex.getRequestHeaders();
        JsonObject app = data.getAsJsonObject("app");
        // X-api-sign = sha1 of the sorted appid, secret, nonce and lower-cased action, concatenated
        String[] parts = {s(app, "appid"), s(app, "secret"), String.valueOf(headers.getFirst("x-api-nonce")),
                route.substring(route.lastIndexOf('/') + 1).toLowerCase()};
        Arrays.sort(parts);
        if (!s(app, "appid").equals(headers.getFirst("x-api-appid"))
                || !hex(digest(String.join("", parts).getBytes(StandardCharsets.UTF_8))).equalsIgnoreCase(String.valueOf(headers.getFirst("X-api-sign")))) {
            throw new Refusal(401, "签名错误");
        }
        JsonObject me = find(users(), "uid", headers.getFirst("x-api-uid"));
        if (me != null && !s(me.getAsJsonObject("tokenInfo"), "token").equals(headers.getFirst("x-api-token"))) {
            me = null;
        }
        boolean post = "POST".equals(ex.getRequestMethod());
        JsonObject p = post ? body(ex) : query(ex.getRequestURI().getRawQuery());
        switch ((post ? "POST " : "GET ") + route.toLowerCase()) {
            case "GET divine/live/courseinfo": return courseInfo(p, need(me));
            case "GET divine/live/coursechatlog": need(me); return courseChatLog(p);
            case "GET divine/live/courseuserstatus": need(me); return memberStatus(live(p), s(p, "buid"));
            case "POST divine/live/courseuserstatus": need(me); return mute(p);
            case "POST divine/live/courseattend": return attend(p, need(me));
            case "GET divine/college/collegecourseinfo": return vodInfo(p);
            case "GET divine/college/collegecourselist": return courseList(p);
            case "POST divine/college/college": return createCourse(p, need(me));
            case "GET divine/college/qiniutoken": need(me); return qiniuToken();
            case "POST divine/college/collegevoicecourse": need(me); return addLesson(p);
            case "GET divine/orders/orderchat": need(me); return orderChat(p);
            case "POST divine/users/userheadinfo": need(me); return headInfo(p);
            case "GET shop/goods/categorylist": return categories(p);
            case "GET shop/goods/goodslist": return goodsList(p);
            default: throw new Refusal(404, "接口不存在");
        }
    }

    // ---- live courses

    private JsonObject courseInfo(JsonObject p, JsonObject me) {
        JsonObject course = live(p);
        JsonObject info = course.deepCopy();
        for (String internal : new String[]{"MaxNum", "attendees", "muted", "chatLog"}) {
            info.remove(internal);
        }
        JsonObject master = find(users(), "uid", s(course, "MUID"));
        info.addProperty("ByName", s(master, "nickname"));
        info.addProperty("masterHeaderUrl", s(master, "photoUrl"));
        info.addProperty("masterTitle", s(master, "title"));
        info.addProperty("masterSummary", s(master, "summary"));
        info.addProperty("IsAttend", find(course.getAsJsonArray("attendees"), "UID", s(me, "uid")) == null ? 0 : 1);
        return info;
    }

    private JsonObject courseChatLog(JsonObject p) {
        JsonObject course = live(p);
        JsonArray all = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chatLog")) {
            JsonObject log = e.getAsJsonObject().deepCopy();
            JsonObject sender = find(users(), "uid", s(log, "UID"));
            log.addProperty("PhotoURL", s(sender, "photoUrl"));
            log.addProperty("NickName", s(sender, "nickname"));
            all.add(log);
        }
        JsonObject page = page(all, num(p, "p", 1), LOG_PAGE, true);
        page.addProperty("count", all.size());
        return page;
    }

    private JsonObject memberStatus(JsonObject course, String buid) {
        JsonObject member = find(users(), "uid", buid);
        JsonObject status = new JsonObject();
        status.addProperty("CID", s(course, "CID"));
        status.addProperty("UID", s(member, "uid"));
        status.addProperty("Status", course.getAsJsonArray("muted").contains(new JsonPrimitive(s(member, "uid"))) ? 2 : 1);
        return status;
    }

    /** act "2" mutes the member, "1" lets them speak again (the app offers it to the master and assistant). */
    private JsonObject mute(JsonObject p) {
        JsonObject course = live(p);
        JsonPrimitive uid = new JsonPrimitive(s(memberStatus(course, s(p, "buid")), "UID"));
        JsonArray muted = course.getAsJsonArray("muted");
        muted.remove(uid);
        if ("2".equals(s(p, "act"))) {
            muted.add(uid);
        }
        return memberStatus(course, uid.getAsString());
    }

    private JsonObject attend(JsonObject p, JsonObject me) {
        JsonObject course = live(p);
        JsonArray attendees = course.getAsJsonArray("attendees");
        if (attendees.size() >= course.get("MaxNum").getAsInt()) {
            throw new Refusal(400, "报名人数已满");
        }
        JsonObject attendee = new JsonObject();
        attendee.addProperty("CAID", "CA" + next());
        attendee.addProperty("UID", s(me, "uid"));
        attendees.add(attendee);
        return attendee;
    }

    private JsonObject live(JsonObject p) {
        JsonObject course = find(data.getAsJsonArray("live"), "CID", s(p, "cid"));
        if (course == null) {
            throw new Refusal(404, "课程不存在");
        }
        return course;
    }

    // ---- recorded courses

    private JsonObject vodInfo(JsonObject p) {
        JsonObject course = college(s(p, "cid"));
        JsonObject info = course.deepCopy();
        info.remove("lessons");
        JsonObject master = find(users(), "uid", s(course, "MUID"));
        info.addProperty("ByName", s(master, "nickname"));
        info.addProperty("PhotoURL", s(master, "photoUrl"));
        // a course without lessons has an empty directory
        JsonArray directory = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("lessons")) {
            directory.add(lesson(e.getAsJsonObject()));
        }
        info.add("directory", directory);
        return info;
    }

    private JsonObject lesson(JsonObject stored) {
        JsonObject lesson = stored.deepCopy();
        lesson.remove("fileurl");
        try {
            lesson.addProperty("AVUrl", base + "media/" + URLEncoder.encode(s(stored, "fileurl"), "UTF-8").replace("+", "%20"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return lesson;
    }

    private JsonObject courseList(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("college")) {
            JsonObject course = e.getAsJsonObject();
            if (s(course, "MUID").equalsIgnoreCase(s(p, "muid"))) {
                JsonObject item = new JsonObject();
                item.add("CID", course.get("CID"));
                item.add("Title", course.get("Title"));
                item.addProperty("CourseNum", course.getAsJsonArray("lessons").size());
                list.add(item);
            }
        }
        JsonObject courses = new JsonObject();
        courses.add("list", list);
        return courses;
    }

    private JsonObject createCourse(JsonObject p, JsonObject me) {
        JsonObject course = new JsonObject();
        course.addProperty("CID", "C" + next());
        course.addProperty("MUID", s(me, "uid"));
        course.addProperty("Title", s(p, "title"));
        course.addProperty("Type", num(p, "catid", 0));
        course.addProperty("Desc", s(p, "summary"));
        course.addProperty("PlanNum", num(p, "course_num", 0));
        course.addProperty("ShareTitle", s(p, "title"));
        course.addProperty("ShareDesc", s(p, "summary"));
        course.addProperty("ShareURL", "http://www.app.example/Divine/College/share/cid/" + s(course, "CID"));
        course.add("lessons", new JsonArray());
        data.getAsJsonArray("college").add(course);
        JsonObject created = new JsonObject();
        created.addProperty("CID", s(course, "CID"));
        return created;
    }

    /** Adds a lesson (the app sends kid ""); fileurl is the key of an uploaded file. */
    private JsonObject addLesson(JsonObject p) {
        JsonObject lesson = new JsonObject();
        lesson.addProperty("KID", "K" + next());
        lesson.addProperty("Title", s(p, "title"));
        lesson.addProperty("fileurl", s(p, "fileurl"));
        lesson.addProperty("AVTime", num(p, "avtime", 0));
        lesson.addProperty("Content", s(p, "content"));
        college(s(p, "cid")).getAsJsonArray("lessons").add(lesson);
        return lesson(lesson);
    }

    private JsonObject college(String cid) {
        JsonObject course = find(data.getAsJsonArray("college"), "CID", cid);
        if (course == null) {
            throw new Refusal(404, "课程不存在");
        }
        return course;
    }

    // ---- Qiniu: upload tokens "accessKey:sign:policy" (the SDK reads the policy's scope and deadline), form upload

    private JsonObject qiniuToken() {
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", s(data.getAsJsonObject("qiniu"), "bucket"));
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        // Qiniu's middle part of an upload token is a URL-safe Base64 HMAC-SHA1 signature of the
        // encoded policy, made with the secret key. Here it is a random UUID, and a token counts
        // as valid only because this server put it in upTokens.
        String token = s(data.getAsJsonObject("qiniu"), "accessKey") + ":" + UUID.randomUUID() + ":"
                + Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        upTokens.add(token);
        JsonObject answer = new JsonObject();
        answer.addProperty("qiniuToken", token);
        return answer;
    }

    /** Form upload: POST "/" multipart with a token this server gave, the key and the file; answers {key}. */
    private void upload(HttpExchange ex, String type) throws IOException {
        Map<String, byte[]> form = multipart(read(ex.getRequestBody()), type);
        JsonObject answer = new JsonObject();
        // A token is accepted only if it is one this server handed out. Neither the policy's
        // deadline nor its scope is checked, so an old token keeps working. Qiniu instead refuses
        // a token whose deadline has passed.
        if (!upTokens.contains(text(form.get("token")))) {
            answer.addProperty("error", "bad token");
        } else {
            // The answer holds only the key. Qiniu's default answer to a form upload also carries
            // the file's hash, and when no key is sent Qiniu names the file by that hash. Here a
            // missing key part is stored and answered under the empty key.
            answer.addProperty("key", text(form.get("key")));
            // A later upload with the same key replaces the earlier file. Qiniu, given a policy
            // whose scope is the bare bucket name as here, only adds new keys and refuses to
            // overwrite an existing key with different content.
            files.put(text(form.get("key")), form.get("file"));
        }
        ex.getResponseHeaders().set("X-Reqid", "providence" + next());
        send(ex, answer.has("error") ? 401 : 200, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ---- order chats, users, shop

    private JsonObject orderChat(JsonObject p) {
        JsonObject order = find(data.getAsJsonArray("orders"), "doid", s(p, "doid"));
        JsonArray all = new JsonArray();
        for (JsonElement e : order.getAsJsonArray("chat")) {
            JsonObject stored = e.getAsJsonObject();
            JsonObject sender = find(users(), "uid", s(stored, "UID"));
            JsonObject message = new JsonObject();
            message.addProperty("msg_type", s(stored, "msg_type"));
            message.addProperty("ImagesURL", s(stored, "ImagesURL"));
            message.addProperty("NickName", s(sender, "nickname"));
            message.addProperty("PhotoURL", s(sender, "photoUrl"));
            message.addProperty("UID", s(stored, "UID"));
            message.addProperty("TOUID", s(stored, "TOUID"));
            message.addProperty("CreateTime", s(stored, "CreateTime"));
            message.add("Content", stored.has("gid") ? goodsMessage(s(stored, "gid")) : stored.get("Content"));
            message.addProperty("IsMaster", s(stored, "UID").equalsIgnoreCase(s(order, "MUID")) ? 1 : 0);
            all.add(message);
        }
        return page(all, num(p, "p", 1), CHAT_PAGE, true);
    }

    private JsonObject goodsMessage(String gid) {
        JsonObject goods = find(data.getAsJsonArray("goods"), "gid", gid);
        JsonObject content = new JsonObject();
        content.addProperty("goodsUrl", base + GOODS_PATH + gid);
        content.addProperty("goodsThumb", s(goods, "thumb"));
        content.addProperty("goodsName", s(goods, "name"));
        content.addProperty("goodsPrice", s(goods, "price"));
        return content;
    }

    private JsonArray headInfo(JsonObject p) {
        JsonArray list = new JsonArray();
        for (String uid : s(p, "uids").split(",")) {
            JsonObject user = find(users(), "uid", uid.trim());
            if (user != null && find(list, "uid", s(user, "uid")) == null) {
                JsonObject head = new JsonObject();
                head.addProperty("uid", s(user, "uid"));
                head.addProperty("nickname", s(user, "nickname"));
                head.addProperty("photoUrl", s(user, "photoUrl"));
                list.add(head);
            }
        }
        return list;
    }

    /** The categories that hold goods matching the keyword. */
    private JsonArray categories(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("categories")) {
            if (goods(s(e.getAsJsonObject(), "scid"), s(p, "keyword")).size() > 0) {
                list.add(e);
            }
        }
        return list;
    }

    private JsonObject goodsList(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : goods(s(p, "cateid"), s(p, "keyword"))) {
            JsonObject item = new JsonObject();
            for (String k : new String[]{"thumb", "name", "price"}) {
                item.add(k, e.getAsJsonObject().get(k));
            }
            list.add(item);
        }
        return page(list, num(p, "p", 1), GOODS_PAGE, false);
    }

    /** The goods of category cateid ("" for all) whose name contains the keyword. */
    private JsonArray goods(String cateid, String keyword) {
        JsonArray found = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("goods")) {
            JsonObject goods = e.getAsJsonObject();
            if ((cateid.isEmpty() || cateid.equals(s(goods, "scid"))) && s(goods, "name").contains(keyword)) {
                found.add(goods);
            }
        }
        return found;
    }

    // ---- helpers

    private JsonArray users() {
        return data.getAsJsonArray("users");
    }

    private static JsonObject need(JsonObject user) {
        if (user == null) {
            throw new Refusal(403, "登录已失效，请重新登录");
        }
        return user;
    }

    private int next() {
        int seq = data.get("seq").getAsInt() + 1;
        data.addProperty("seq", seq);
        return seq;
    }

    /** The first object of the array whose key equals value, ignoring case (uids travel upper- and lower-cased). */
    private static JsonObject find(JsonArray array, String key, String value) {
        for (JsonElement e : array) {
            if (value != null && !value.isEmpty() && value.equalsIgnoreCase(s(e.getAsJsonObject(), key))) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private static String s(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static int num(JsonObject o, String key, int otherwise) {
        try {
            return Integer.parseInt(s(o, key).trim());
        } catch (NumberFormatException e) {
            return otherwise;
        }
    }

    /** Page p (from 1) of size items: counted from the end (newest first) or from the start. */
    private static JsonObject page(JsonArray all, int p, int size, boolean fromEnd) {
        int n = all.size(), from = fromEnd ? n - p * size : (p - 1) * size;
        JsonArray list = new JsonArray();
        for (int i = Math.max(from, 0); i < Math.min(from + size, n); i++) {
            list.add(all.get(i));
        }
        JsonObject page = new JsonObject();
        page.addProperty("pages", (n + size - 1) / size);
        page.add("list", list);
        return page;
    }

    /** GET parameters as HttpManager appends them: &k=v, the values URL-encoded. */
    private static JsonObject query(String raw) throws IOException {
        JsonObject p = new JsonObject();
        for (String pair : raw == null ? new String[0] : raw.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                p.addProperty(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1).replace("+", "%2B"), "UTF-8"));
            }
        }
        return p;
    }

    private static JsonObject body(HttpExchange ex) throws IOException {
        JsonElement body = JsonParser.parseString(new String(read(ex.getRequestBody()), StandardCharsets.UTF_8));
        return body.isJsonObject() ? body.getAsJsonObject() : new JsonObject();
    }

    /** The parts of a multipart/form-data body by name. */
    private static Map<String, byte[]> multipart(byte[] body, String type) {
        String boundary = "--" + type.substring(type.indexOf("boundary=") + 9).replace("\"", "");
        Map<String, byte[]> parts = new HashMap<>();
        for (String part : new String(body, StandardCharsets.ISO_8859_1).split(Pattern.quote(boundary))) {
            int head = part.indexOf("\r\n\r\n");
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(part);
            if (head > 0 && name.find() && name.start() < head) {
                parts.put(name.group(1), part.substring(head + 4, part.length() - 2).getBytes(StandardCharsets.ISO_8859_1));
            }
        }
        return parts;
    }

    private static String text(byte[] bytes) {
        return bytes == null ? "" : new String(bytes, StandardCharsets.UTF_8);
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        for (int n; (n = in.read(buffer)) > 0; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    /** A mono 8 kHz 16-bit WAV of a 440 Hz tone. */
    private static byte[] wav(int seconds) {
        int rate = 8000, samples = rate * seconds;
        ByteBuffer wav = ByteBuffer.allocate(44 + 2 * samples).order(ByteOrder.LITTLE_ENDIAN);
        wav.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + 2 * samples).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII))
                .putInt(16).putShort((short) 1).putShort((short) 1).putInt(rate).putInt(2 * rate).putShort((short) 2).putShort((short) 16)
                .put("data".getBytes(StandardCharsets.US_ASCII)).putInt(2 * samples);
        for (int i = 0; i < samples; i++) {
            wav.putShort((short) (8000 * Math.sin(2 * Math.PI * 440 * i / rate)));
        }
        return wav.array();
    }

    private static byte[] digest(byte[] bytes) {
        try {
            return MessageDigest.getInstance("SHA-1").digest(bytes);
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    private static String hex(byte[] bytes) {
        StringBuilder hex = new StringBuilder();
        for (byte b : bytes) {
            hex.append(String.format("%02x", b & 0xff));
        }
        return hex.toString();
    }
}
