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
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

/**
 * API paths: HOST + module/sub/action, GET parameters in the query, POST parameters as a JSON body;
 * answers {code, errorMsg, data} with code 200 on success. Qiniu uploads (see upload) go to the same
 * host. Stored files: GET /media/{key}; goods pages: GET /Shop/Index/goodsShow/gid/{gid}.
 */
public class ProvidenceServer {

    private static final int CHAT_PAGE = 10, GOODS_PAGE = 6, LOG_PAGE = 20;
    private static final String GOODS_PATH = "Shop/Index/goodsShow/gid/";

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<>();
    private final Map<String, ByteArrayOutputStream> blocks = new HashMap<>();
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

    /** The live data tree (users, live, college, orders, categories, goods, uploads, ...). */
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
        if (path.isEmpty() && type.startsWith("multipart/form-data") || path.matches("(mkblk|bput|mkfile)/.*")) {
            upload(ex, path, type);
        } else if (path.startsWith("media/")) {
            byte[] file = files.get(path.substring(6));
            send(ex, file == null ? 404 : 200, mime(path), file == null ? new byte[0] : file);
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
            case "POST divine/live/courseuserstatus": return mute(p, need(me));
            case "POST divine/live/courseattend": return attend(p, need(me));
            case "GET divine/college/collegecourseinfo": return vodInfo(p);
            case "GET divine/college/collegecourselist": return courseList(p);
            case "POST divine/college/college": return createCourse(p, need(me));
            case "GET divine/college/qiniutoken": need(me); return qiniuToken();
            case "POST divine/college/collegevoicecourse": return addLesson(p, need(me));
            case "GET divine/orders/orderchat": return orderChat(p, need(me));
            case "POST divine/users/userheadinfo": need(me); return headInfo(p);
            case "POST divine/users/usercollect": return collect(p, need(me));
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
        JsonObject attend = find(course.getAsJsonArray("attendees"), "UID", s(me, "uid"));
        info.addProperty("IsAttend", attend == null ? 0 : 1);
        info.addProperty("AttendStatus", attend == null ? 0 : 1);
        info.addProperty("CAID", s(attend, "CAID"));
        info.addProperty("ApplyNum", course.getAsJsonArray("attendees").size());
        int logs = course.getAsJsonArray("chatLog").size();
        info.addProperty("HistoryCounts", logs);
        info.addProperty("HistoryPageCounts", (logs + LOG_PAGE - 1) / LOG_PAGE);
        return info;
    }

    private JsonObject courseChatLog(JsonObject p) {
        JsonObject course = live(p);
        JsonArray all = new JsonArray();
        for (JsonElement e : course.getAsJsonArray("chatLog")) {
            JsonObject log = e.getAsJsonObject().deepCopy();
            JsonObject sender = find(users(), "uid", s(log, "UID"));
            log.addProperty("CID", s(course, "CID"));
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
        if (member == null) {
            throw new Refusal(400, "用户不存在");
        }
        JsonObject status = new JsonObject();
        status.addProperty("CID", s(course, "CID"));
        status.addProperty("UID", s(member, "uid"));
        status.addProperty("Status", course.getAsJsonArray("muted").contains(new JsonPrimitive(s(member, "uid"))) ? 2 : 1);
        status.addProperty("PhotoURL", s(member, "photoUrl"));
        status.addProperty("NickName", s(member, "nickname"));
        return status;
    }

    /** act "2" mutes the member, "1" lets them speak again; only the course's master or assistant may. */
    private JsonObject mute(JsonObject p, JsonObject me) {
        JsonObject course = live(p);
        if (!s(me, "uid").equalsIgnoreCase(s(course, "MUID")) && !s(me, "uid").equalsIgnoreCase(s(course, "ZUID"))) {
            throw new Refusal(403, "只有老师和助教可以禁言");
        }
        JsonPrimitive uid = new JsonPrimitive(s(memberStatus(course, s(p, "buid")), "UID"));
        JsonArray muted = course.getAsJsonArray("muted");
        if ("2".equals(s(p, "act"))) {
            if (!muted.contains(uid)) {
                muted.add(uid);
            }
        } else if ("1".equals(s(p, "act"))) {
            muted.remove(uid);
        } else {
            throw new Refusal(400, "参数错误");
        }
        return memberStatus(course, uid.getAsString());
    }

    private JsonObject attend(JsonObject p, JsonObject me) {
        JsonObject course = live(p);
        JsonArray attendees = course.getAsJsonArray("attendees");
        if (course.get("Status").getAsInt() == 2) {
            throw new Refusal(400, "直播已结束，无法报名");
        }
        if (find(attendees, "UID", s(me, "uid")) != null) {
            throw new Refusal(400, "您已报名该课程");
        }
        if (attendees.size() >= course.get("MaxNum").getAsInt()) {
            throw new Refusal(400, "报名人数已满");
        }
        JsonObject attendee = new JsonObject();
        attendee.addProperty("CAID", "CA" + next());
        attendee.addProperty("UID", s(me, "uid"));
        for (String k : new String[]{"sex", "birthday", "photos", "question", "shuzi"}) {
            attendee.addProperty(k, s(p, k));
        }
        attendees.add(attendee);
        JsonObject info = new JsonObject();
        info.addProperty("CID", s(course, "CID"));
        info.addProperty("CAID", s(attendee, "CAID"));
        info.addProperty("price", s(course, "Price"));
        return info;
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
        for (String internal : new String[]{"lessons", "reviews", "PlanNum"}) {
            info.remove(internal);
        }
        JsonObject master = find(users(), "uid", s(course, "MUID"));
        info.addProperty("ByName", s(master, "nickname"));
        info.addProperty("MTitle", s(master, "title"));
        info.addProperty("Resume", s(master, "summary"));
        info.addProperty("PhotoURL", s(master, "photoUrl"));
        int fans = 0;
        for (JsonElement u : users()) {
            fans += u.getAsJsonObject().getAsJsonArray("collects").contains(new JsonPrimitive(s(course, "MUID"))) ? 1 : 0;
        }
        info.addProperty("FansNum", fans);
        JsonArray lessons = course.getAsJsonArray("lessons");
        info.addProperty("CourseNum", lessons.size());
        JsonObject reviews = page(course.getAsJsonArray("reviews"), 1, LOG_PAGE, false);
        reviews.addProperty("count", course.getAsJsonArray("reviews").size());
        reviews.addProperty("master", 0);
        info.add("reviewList", reviews);
        // the player reads entry 0 at once: a course without lessons has no directory
        if (lessons.size() > 0) {
            JsonObject current = find(lessons, "KID", s(p, "kid"));
            JsonArray directory = new JsonArray();
            for (JsonElement e : lessons) {
                directory.add(lesson(e.getAsJsonObject(), current == null ? directory.size() == 0 : e == current));
            }
            JsonObject avInfo = lesson(current == null ? lessons.get(0).getAsJsonObject() : current, true);
            avInfo.remove("IsCurrent");
            info.add("avInfo", avInfo);
            info.add("directory", directory);
        }
        return info;
    }

    private JsonObject lesson(JsonObject stored, boolean current) {
        JsonObject lesson = stored.deepCopy();
        lesson.remove("fileurl");
        try {
            lesson.addProperty("AVUrl", base + "media/" + URLEncoder.encode(s(stored, "fileurl"), "UTF-8").replace("+", "%20"));
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        lesson.addProperty("IsCurrent", current ? 1 : 0);
        return lesson;
    }

    private JsonObject courseList(JsonObject p) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("college")) {
            JsonObject course = e.getAsJsonObject();
            if (s(course, "MUID").equalsIgnoreCase(s(p, "muid"))) {
                JsonObject item = new JsonObject();
                for (String k : new String[]{"CID", "Title", "Type", "Price", "BuyNum"}) {
                    item.add(k, course.get(k));
                }
                item.addProperty("CourseNum", course.getAsJsonArray("lessons").size());
                item.addProperty("Summary", s(course, "Desc"));
                item.addProperty("PhotoUrl", s(course, "Thumbnail"));
                item.addProperty("ByName", s(find(users(), "uid", s(course, "MUID")), "nickname"));
                list.add(item);
            }
        }
        JsonObject courses = new JsonObject();
        courses.add("list", list);
        return courses;
    }

    private JsonObject createCourse(JsonObject p, JsonObject me) {
        if (num(me, "master", 0) != 1) {
            throw new Refusal(403, "只有老师可以创建课程");
        }
        if (s(p, "title").isEmpty() || s(p, "summary").isEmpty() || num(p, "catid", 0) == 0 || num(p, "course_num", 0) <= 0) {
            throw new Refusal(400, "请完善课程信息");
        }
        JsonObject course = JsonParser.parseString("{ImagesUrl: [], Price: '0', Thumbnail: '', BuyNum: 0, Featured: '0', IsPlay: 1,"
                + " COID: '', status: 0, reviews: [], lessons: []}").getAsJsonObject();
        course.addProperty("CID", "C" + next());
        course.addProperty("MUID", s(me, "uid"));
        course.addProperty("Title", s(p, "title"));
        course.addProperty("Type", num(p, "catid", 0));
        course.addProperty("Desc", s(p, "summary"));
        course.addProperty("Torder", data.getAsJsonArray("college").size() + 1);
        course.addProperty("ShareTitle", s(p, "title"));
        course.addProperty("ShareDesc", s(p, "summary"));
        course.addProperty("ShareURL", "http://www.app.example/Divine/College/share/cid/" + s(course, "CID"));
        course.addProperty("PlanNum", num(p, "course_num", 0));
        data.getAsJsonArray("college").add(course);
        JsonObject created = new JsonObject();
        created.addProperty("CID", s(course, "CID"));
        return created;
    }

    /** Adds a lesson (kid "") or replaces lesson kid; fileurl is the key of an uploaded file. */
    private JsonObject addLesson(JsonObject p, JsonObject me) {
        JsonObject course = college(s(p, "cid"));
        if (!s(me, "uid").equalsIgnoreCase(s(course, "MUID"))) {
            throw new Refusal(403, "只能给自己的课程上传语音");
        }
        if (s(p, "title").isEmpty()) {
            throw new Refusal(400, "小节标题不能为空");
        }
        if (!files.containsKey(s(p, "fileurl"))) {
            throw new Refusal(400, "语音文件不存在，请重新上传");
        }
        JsonObject lesson = find(course.getAsJsonArray("lessons"), "KID", s(p, "kid"));
        if (lesson == null) {
            lesson = new JsonObject();
            lesson.addProperty("KID", "K" + next());
            lesson.addProperty("PlayNum", 0);
            lesson.addProperty("IsFree", 0);
            course.getAsJsonArray("lessons").add(lesson);
        }
        lesson.addProperty("Title", s(p, "title"));
        lesson.addProperty("Type", 2);
        lesson.addProperty("fileurl", s(p, "fileurl"));
        lesson.addProperty("AVTime", num(p, "avtime", 0));
        lesson.addProperty("Content", s(p, "content"));
        return lesson(lesson, false);
    }

    private JsonObject college(String cid) {
        JsonObject course = find(data.getAsJsonArray("college"), "CID", cid);
        if (course == null) {
            throw new Refusal(404, "课程不存在");
        }
        return course;
    }

    // ---- Qiniu: upload tokens "accessKey:sign:policy", form upload

    private JsonObject qiniuToken() {
        JsonObject qiniu = data.getAsJsonObject("qiniu");
        JsonObject policy = new JsonObject();
        policy.addProperty("scope", s(qiniu, "bucket"));
        policy.addProperty("deadline", System.currentTimeMillis() / 1000 + 3600);
        String encoded = Base64.getUrlEncoder().encodeToString(policy.toString().getBytes(StandardCharsets.UTF_8));
        JsonObject token = new JsonObject();
        token.addProperty("qiniuToken", s(qiniu, "accessKey") + ":" + sign(s(qiniu, "secretKey"), encoded) + ":" + encoded);
        return token;
    }

    private boolean validToken(String token) {
        JsonObject qiniu = data.getAsJsonObject("qiniu");
        String[] t = token.split(":");
        if (t.length != 3 || !t[0].equals(s(qiniu, "accessKey")) || !t[1].equals(sign(s(qiniu, "secretKey"), t[2]))) {
            return false;
        }
        try {
            JsonObject policy = JsonParser.parseString(new String(Base64.getUrlDecoder().decode(t[2]), StandardCharsets.UTF_8)).getAsJsonObject();
            return s(policy, "scope").split(":")[0].equals(s(qiniu, "bucket"))
                    && policy.get("deadline").getAsLong() >= System.currentTimeMillis() / 1000;
        } catch (RuntimeException e) {
            return false;
        }
    }

    /**
     * Form upload: POST "/" multipart with token, key and file. Files over 4 MB go resumable with the
     * header "Authorization: UpToken token": mkblk/{size} and bput/{ctx}/{offset} gather the chunks of a
     * block, mkfile/{fsize}/.../key/{base64 key} joins the blocks whose ctx the body lists.
     */
    private void upload(HttpExchange ex, String path, String type) throws IOException {
        byte[] body = read(ex.getRequestBody());
        String[] step = path.split("/");
        Map<String, byte[]> form = path.isEmpty() ? multipart(body, type) : new HashMap<>();
        String token = path.isEmpty() ? text(form.get("token"))
                : String.valueOf(ex.getRequestHeaders().getFirst("Authorization")).replaceFirst("^UpToken ", "");
        JsonObject answer = new JsonObject();
        int status = 200;
        if (!validToken(token)) {
            status = 401;
            answer.addProperty("error", "bad token");
        } else if (path.isEmpty()) {
            if (form.get("file") == null) {
                status = 400;
                answer.addProperty("error", "file not specified");
            } else {
                answer = store(form.containsKey("key") ? text(form.get("key")) : null, form.get("file"));
            }
        } else if (step[0].equals("mkfile")) {
            String key = null;
            for (int i = 2; i + 1 < step.length; i += 2) {
                key = step[i].equals("key") ? text(Base64.getUrlDecoder().decode(step[i + 1])) : key;
            }
            ByteArrayOutputStream file = new ByteArrayOutputStream();
            for (String ctx : text(body).split(",")) {
                ByteArrayOutputStream block = blocks.remove(ctx);
                if (block != null) {
                    block.writeTo(file);
                }
            }
            if (String.valueOf(file.size()).equals(step[1])) {
                answer = store(key, file.toByteArray());
            } else {
                status = 400;
                answer.addProperty("error", "incorrect file size");
            }
        } else {
            String ctx = step[0].equals("mkblk") ? "ctx" + next() : step[1];
            if (step[0].equals("mkblk")) {
                blocks.put(ctx, new ByteArrayOutputStream());
            }
            ByteArrayOutputStream block = blocks.get(ctx);
            if (block == null || step[0].equals("bput") && !String.valueOf(block.size()).equals(step[2])) {
                status = 701;
                answer.addProperty("error", "invalid context or offset");
            } else {
                block.write(body);
                CRC32 crc = new CRC32();
                crc.update(body);
                answer.addProperty("ctx", ctx);
                answer.addProperty("checksum", "");
                answer.addProperty("crc32", crc.getValue());
                answer.addProperty("offset", block.size());
                answer.addProperty("host", base);
            }
        }
        ex.getResponseHeaders().set("X-Reqid", "providence" + next());
        send(ex, status, "application/json", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    /** Keeps an uploaded file under key (its hash when no key is given) and answers {key, hash}. */
    private JsonObject store(String key, byte[] file) {
        String hash = etag(file);
        JsonObject answer = new JsonObject();
        answer.addProperty("key", key == null ? hash : key);
        answer.addProperty("hash", hash);
        files.put(s(answer, "key"), file);
        JsonObject stored = answer.deepCopy();
        stored.addProperty("fsize", file.length);
        data.getAsJsonArray("uploads").add(stored);
        return answer;
    }

    // ---- order chats, users, shop

    private JsonObject orderChat(JsonObject p, JsonObject me) {
        JsonObject order = find(data.getAsJsonArray("orders"), "doid", s(p, "doid"));
        if (order == null) {
            throw new Refusal(404, "订单不存在");
        }
        if (!s(me, "uid").equalsIgnoreCase(s(order, "UID")) && !s(me, "uid").equalsIgnoreCase(s(order, "MUID"))) {
            throw new Refusal(403, "无权查看该订单");
        }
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

    /** act "1" follows user did, "0" stops following. */
    private JsonObject collect(JsonObject p, JsonObject me) {
        JsonObject master = find(users(), "uid", s(p, "did"));
        if (master == null) {
            throw new Refusal(400, "用户不存在");
        }
        JsonPrimitive did = new JsonPrimitive(s(master, "uid"));
        JsonArray collects = me.getAsJsonArray("collects");
        collects.remove(did);
        if ("1".equals(s(p, "act"))) {
            collects.add(did);
        }
        return new JsonObject();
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

    /** GET parameters as HttpManager appends them: &k=v, not URL-encoded by the app. */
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

    private static String mime(String path) {
        return path.endsWith(".wav") ? "audio/wav" : path.endsWith(".aac") ? "audio/aac" : path.endsWith(".mp3") ? "audio/mpeg" : "application/octet-stream";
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

    /** Qiniu's etag: 0x16 + sha1 of a file up to 4 MB, else 0x96 + sha1 of its 4 MB blocks' sha1s. */
    private static String etag(byte[] file) {
        int block = 4 << 20;
        byte[] sha1 = digest(file);
        if (file.length > block) {
            ByteArrayOutputStream blocks = new ByteArrayOutputStream();
            for (int from = 0; from < file.length; from += block) {
                blocks.write(digest(Arrays.copyOfRange(file, from, Math.min(from + block, file.length))), 0, 20);
            }
            sha1 = digest(blocks.toByteArray());
        }
        byte[] tag = new byte[21];
        tag[0] = (byte) (file.length > block ? 0x96 : 0x16);
        System.arraycopy(sha1, 0, tag, 1, 20);
        return Base64.getUrlEncoder().encodeToString(tag);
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

    /** Url-safe base64 of the HMAC-SHA1 of text. */
    private static String sign(String secret, String text) {
        try {
            Mac mac = Mac.getInstance("HmacSHA1");
            mac.init(new SecretKeySpec(secret.getBytes(StandardCharsets.UTF_8), "HmacSHA1"));
            return Base64.getUrlEncoder().encodeToString(mac.doFinal(text.getBytes(StandardCharsets.UTF_8)));
        } catch (GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }
}
