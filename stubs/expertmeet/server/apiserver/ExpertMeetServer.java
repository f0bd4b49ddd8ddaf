// Replacement for ExpertMeet's API server, which cannot be had: the form actions at "/?a=<action>",
// the Ping++ charge endpoint at "/index.php" and the image and file host, computed from the stored
// data (seeded from expertmeet-seed.json) and the request. Envelope {result, msg, data}: result 1
// is success, 2 a wrong or expired token (Cfg.ERROR_TOKEN_EXPIRE), 0 any other refusal with its msg;
// a refusal's data is "".
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.Instant;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class ExpertMeetServer {

    /** Items per page of every paged list (get_master_list, get_product_list, get_reviews ...). */
    public static final int PAGE_SIZE = 5;

    private final JsonObject data;
    private final Map<String, byte[]> files = new HashMap<String, byte[]>();
    private HttpServer server;
    private String base;

    /** A refusal: answered as {result: code, msg, data: ""}. */
    static class Refused extends RuntimeException {
        final int code;

        Refused(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public ExpertMeetServer() {
        InputStream in = ExpertMeetServer.class.getResourceAsStream("expertmeet-seed.json");
        data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("files").entrySet()) {
            String v = e.getValue().getAsString();
            files.put(e.getKey(), v.startsWith("#") ? png(Integer.parseInt(v.substring(1), 16))
                    : v.getBytes(StandardCharsets.UTF_8));
        }
    }

    public String start() throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
        server.start();
        base = "http://127.0.0.1:" + server.getAddress().getPort();
        return base;
    }

    public void stop() {
        server.stop(0);
    }

    /** The stored data (users, experts, orders, site ...): read what the app changed, or change it. */
    public synchronized JsonObject data() {
        return data;
    }

    /** Serves bytes at a path, e.g. the upgrade APK at the site's DownloadURL. */
    public synchronized void putFile(String path, byte[] bytes) {
        files.put(path, bytes);
    }

    public synchronized byte[] file(String path) {
        return files.get(path);
    }

    // ======================= HTTP ============================
    private synchronized void handle(HttpExchange ex) throws IOException {
        try {
            String path = ex.getRequestURI().getPath();
            byte[] body = readAll(ex.getRequestBody());
            Map<String, String> query = parseForm(ex.getRequestURI().getRawQuery());
            if ("POST".equals(ex.getRequestMethod()) && "/index.php".equals(path)) {
                charge(ex, new String(body, StandardCharsets.UTF_8));
            } else if ("POST".equals(ex.getRequestMethod()) && query.containsKey("a")) {
                String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
                Map<String, byte[]> uploads = new HashMap<String, byte[]>();
                Map<String, String> p = type.startsWith("multipart/form-data")
                        ? parseMultipart(body, type.substring(type.indexOf("boundary=") + 9), uploads)
                        : parseForm(new String(body, StandardCharsets.UTF_8));
                JsonObject res;
                try {
                    res = obj("result", 1, "msg", "", "data", action(query.get("a"), p, uploads));
                } catch (Refused r) {
                    res = obj("result", r.code, "msg", r.getMessage(), "data", "");
                }
                send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
            } else if (files.containsKey(path)) {
                send(ex, 200, path.endsWith(".html") ? "text/html; charset=utf-8" : "application/octet-stream", files.get(path));
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        }
    }

    private JsonElement action(String a, Map<String, String> p, Map<String, byte[]> uploads) {
        switch (a) {
            case "login": return login(p);
            case "register": return register(p);
            case "get_master_list": return getMasterList(p);
            case "get_master_info": return getMasterInfo(p);
            case "get_master_product": return products(p.get("gid"));
            case "get_product_list": return getProductList(p);
            case "get_type_list": return getTypeList();
            case "get_order_list": return getOrderList(p);
            case "get_user_info": return getUserInfo(p);
            case "apply_master": return applyMaster(p);
            case "collect_master": return collectMaster(p);
            case "orders_add": return ordersAdd(p);
            case "orders_balance_pay": return ordersBalancePay(p);
            case "change_member_info": return changeMemberInfo(p);
            case "change_password": return changePassword(p);
            case "get_order_consult": return getOrderConsult(p);
            case "insert_order_consult": return insertOrderConsult(p);
            case "confirm_order_consult": return confirmOrderConsult(p);
            case "get_member_balance": return new JsonPrimitive(str(user(p), "Balance"));
            case "get_reviews": return page(reviews(p.get("id")), p);
            case "get_order_info": return getOrderInfo(p);
            case "insert_order_reviews": return insertOrderReviews(p);
            case "insert_message": return insertMessage(p);
            case "get_order_follow": return getOrderFollow(p);
            case "insert_order_follow": return insertOrderFollow(p);
            case "get_member_collect": return getMemberCollect(p);
            case "get_member_credit": return page(sortNewest(where("credits", "mid", user(p).get("mid").getAsString())), p);
            case "get_member_total_credit": return getMemberTotalCredit(p);
            case "site_set": return siteSet();
            case "member_recommend": return memberRecommend(p);
            case "photourl_edit": return photourlEdit(p, uploads);
            default: throw new Refused(0, "未知的接口");
        }
    }

    // ======================= Accounts ============================
    private JsonElement login(Map<String, String> p) {
        JsonObject u = first("users", "CellPhone", p.get("cellphone"));
        if (u == null) {
            throw new Refused(0, "该手机号未注册");
        }
        if (!str(u, "Password").equals(p.get("password"))) {
            throw new Refused(0, "密码错误");
        }
        String token = UUID.randomUUID().toString().replace("-", "");
        data.getAsJsonObject("tokens").addProperty(token, str(u, "mid"));
        return obj("token", token, "list", pick(u, "mid", "NickName", "PhotoURL", "Utype", "CellPhone"));
    }

    private JsonElement register(Map<String, String> p) {
        String phone = p.get("cellphone");
        checkPhone(phone);
        require(p.get("password") != null && p.get("password").length() >= 6, "密码不能少于6位");
        require(!empty(p.get("nickname")), "昵称不能为空");
        require(first("users", "CellPhone", phone) == null, "该手机号已注册");
        JsonObject site = data.getAsJsonObject("site");
        JsonObject u = obj("mid", nextId("users", "mid"), "CellPhone", phone, "Password", p.get("password"),
                "NickName", p.get("nickname"), "TrueName", "", "Sex", 0, "Summary", "", "PhotoURL", "/img/avatar_default.png",
                "Utype", 1, "Balance", money(new BigDecimal(site.get("RegMoney").getAsString())), "Channel", p.get("channel"));
        data.getAsJsonArray("users").add(u);
        if (site.get("RegCredit").getAsInt() > 0) {
            addCredit(str(u, "mid"), site.get("RegCredit").getAsInt(), "注册奖励");
        }
        return pick(u, "mid");
    }

    private JsonElement getUserInfo(Map<String, String> p) {
        return pick(user(p), "PhotoURL", "NickName", "Sex", "Balance", "Summary", "CellPhone", "TrueName");
    }

    private JsonElement changeMemberInfo(Map<String, String> p) {
        // act: 1 nickname, 2 real name, 4 sex ("0"-"2"), 5 summary
        String act = p.get("act");
        require(!"1".equals(act) || !empty(p.get("txt")), "昵称不能为空");
        user(p).addProperty(new String[]{"", "NickName", "TrueName", "", "Sex", "Summary"}[Integer.parseInt(act)], p.get("txt"));
        return new JsonPrimitive("");
    }

    private JsonElement changePassword(Map<String, String> p) {
        JsonObject u = user(p);
        require(str(u, "Password").equals(p.get("oldpwd")), "原密码错误");
        require(p.get("newpwd") != null && p.get("newpwd").length() >= 6, "新密码不能少于6位");
        u.addProperty("Password", p.get("newpwd"));
        return new JsonPrimitive("");
    }

    private JsonElement photourlEdit(Map<String, String> p, Map<String, byte[]> uploads) {
        JsonObject u = user(p);
        String path = "/upload/avatar/" + str(u, "mid") + "_" + now() + ".jpg";
        files.put(path, uploads.get("photourl"));
        u.addProperty("PhotoURL", path);
        return new JsonPrimitive(path);
    }

    private JsonElement insertMessage(Map<String, String> p) {
        String mid = empty(p.get("mid")) ? "" : str(user(p), "mid");
        data.getAsJsonArray("messages").add(obj("msgid", nextId("messages", "msgid"), "mid", mid, "mtype", p.get("mtype"),
                "Content", p.get("content"), "CreateTime", now()));
        return new JsonPrimitive("");
    }

    private JsonElement memberRecommend(Map<String, String> p) {
        JsonObject u = user(p);
        String phone = p.get("cellphone");
        checkPhone(phone);
        require(first("users", "CellPhone", phone) == null, "该手机号已注册");
        require(first("recommends", "CellPhone", phone) == null, "该手机号已被推荐");
        data.getAsJsonArray("recommends").add(obj("mid", str(u, "mid"), "CellPhone", phone, "CreateTime", now()));
        return new JsonPrimitive("");
    }

    private JsonElement applyMaster(Map<String, String> p) {
        JsonObject u = user(p);
        require(u.get("Utype").getAsInt() != 2, "您已经是高人");
        for (JsonObject a : where("applications", "mid", str(u, "mid"))) {
            require(a.get("Status").getAsInt() != 0, "您的申请正在审核中");
        }
        data.getAsJsonArray("applications").add(obj("aid", nextId("applications", "aid"), "mid", str(u, "mid"), "Status", 0,
                "TrueName", p.get("truename"), "Titles", p.get("titles"), "Weixin", p.get("weixin"), "cityid", p.get("cityid"),
                "Summary", p.get("summary"), "CreateTime", now()));
        return new JsonPrimitive("");
    }

    private JsonElement getMemberTotalCredit(Map<String, String> p) {
        int sum = 0;
        for (JsonObject c : where("credits", "mid", str(user(p), "mid"))) {
            sum += Integer.parseInt(str(c, "Credit"));
        }
        return new JsonPrimitive(String.valueOf(sum));
    }

    private JsonElement siteSet() {
        JsonObject site = data.getAsJsonObject("site").deepCopy();
        // The app loads these two addresses as they stand, so they leave here absolute.
        for (String key : new String[]{"NoticeURL", "DownloadURL"}) {
            if (str(site, key).startsWith("/")) {
                site.addProperty(key, base + str(site, key));
            }
        }
        return site;
    }

    // ======================= Experts and products ============================
    private JsonElement getMasterList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject e : where("experts", "cityid", p.get("cityid"))) {
            list.add(expertItem(e));
        }
        Collections.sort(list, (a, b) -> b.get("SortValue").getAsInt() - a.get("SortValue").getAsInt());
        return page(list, p);
    }

    private JsonElement getMasterInfo(Map<String, String> p) {
        JsonObject e = first("experts", "gid", p.get("gid"));
        JsonObject d = expertItem(e);
        String gid = str(e, "gid");
        d.add("products", products(gid));
        JsonArray newest = new JsonArray();
        for (JsonObject r : reviews(gid)) {
            if (newest.size() < 3) {
                newest.add(r);
            }
        }
        d.add("reviews", newest);
        JsonArray collect = new JsonArray();
        boolean isFans = false;
        for (JsonObject f : sortNewest(where("fans", "gid", gid))) {
            JsonObject fan = first("users", "mid", str(f, "mid"));
            collect.add(pick(fan, "PhotoURL"));
            isFans |= str(f, "mid").equals(p.get("mid"));
        }
        d.add("collect", collect);
        d.addProperty("isFans", isFans ? 1 : 0);
        int deals = 0;
        for (JsonObject o : where("orders", "gid", gid)) {
            deals += o.get("Status").getAsInt() >= 1 ? 1 : 0;
        }
        d.addProperty("Torder", deals);
        d.addProperty("ShareUrl", base + "/share/expert?gid=" + gid);
        return d;
    }

    private JsonObject expertItem(JsonObject e) {
        JsonObject item = e.deepCopy();
        item.remove("mid");
        item.addProperty("FansNum", where("fans", "gid", str(e, "gid")).size());
        return item;
    }

    private JsonArray products(String gid) {
        JsonArray res = new JsonArray();
        for (JsonObject p : where("products", "gid", gid)) {
            res.add(product(p));
        }
        return res;
    }

    /** A product with its score: the mean of its reviews, else the seed's. */
    private JsonObject product(JsonObject p) {
        JsonObject res = p.deepCopy();
        res.remove("tagids");
        List<JsonObject> reviews = where("reviews", "pid", str(p, "pid"));
        if (!reviews.isEmpty()) {
            float sum = 0;
            for (JsonObject r : reviews) {
                sum += r.get("MScore").getAsFloat();
            }
            res.addProperty("PScore", sum / reviews.size());
        }
        return res;
    }

    private JsonElement getProductList(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject pr : list("products")) {
            JsonObject e = first("experts", "gid", str(pr, "gid"));
            if (!str(e, "cityid").equals(p.get("cityid")) || (!empty(p.get("tid")) && !str(pr, "tid").equals(p.get("tid")))
                    || (!empty(p.get("tagid")) && !pr.getAsJsonArray("tagids").contains(new JsonPrimitive(p.get("tagid"))))) {
                continue;
            }
            JsonObject item = pick(expertItem(e), "gid", "ByName", "FansNum", "Titles", "PhotoURL");
            JsonObject prod = product(pr);
            item.addProperty("Type", 1);
            item.add("PName", prod.get("PName"));
            item.add("Resume", prod.get("Resume"));
            item.add("PScore", prod.get("PScore"));
            list.add(item);
        }
        JsonObject res = page(list, p);
        // Type 99 is the banner row, first on the unfiltered list's first page.
        if (empty(p.get("tid")) && empty(p.get("tagid")) && "1".equals(p.get("p")) && res.get("list").isJsonArray()
                && data.getAsJsonObject("site").getAsJsonArray("banner").size() > 0) {
            JsonArray withBanner = new JsonArray();
            withBanner.add(obj("Type", 99));
            withBanner.addAll(res.getAsJsonArray("list"));
            res.add("list", withBanner);
        }
        return res;
    }

    private JsonElement getTypeList() {
        return obj("type", data.getAsJsonArray("types"), "tag", data.getAsJsonArray("tags"));
    }

    private JsonElement collectMaster(Map<String, String> p) {
        // act 1 follows the expert gid, 2 stops following
        String mid = str(user(p), "mid");
        for (JsonObject f : where("fans", "gid", p.get("gid"))) {
            if (str(f, "mid").equals(mid)) {
                data.getAsJsonArray("fans").remove(f);
            }
        }
        if ("1".equals(p.get("act"))) {
            data.getAsJsonArray("fans").add(obj("gid", p.get("gid"), "mid", mid, "CreateTime", now()));
        }
        return new JsonPrimitive("");
    }

    private JsonElement getMemberCollect(Map<String, String> p) {
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : sortNewest(where("fans", "mid", str(user(p), "mid")))) {
            list.add(expertItem(first("experts", "gid", str(f, "gid"))));
        }
        return page(list, p);
    }

    private List<JsonObject> reviews(String gid) {
        List<JsonObject> res = new ArrayList<JsonObject>();
        for (JsonObject r : sortNewest(where("reviews", "gid", gid))) {
            JsonObject item = r.deepCopy();
            item.add("NickName", first("users", "mid", str(r, "mid")).get("NickName"));
            item.add("PName", first("products", "pid", str(r, "pid")).get("PName"));
            res.add(item);
        }
        return res;
    }

    // ======================= Orders ============================
    private JsonElement ordersAdd(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject pr = first("products", "pid", p.get("pid"));
        JsonObject o = obj("oid", nextId("orders", "oid"), "gid", str(pr, "gid"), "mid", str(u, "mid"), "pid", str(pr, "pid"),
                "PName", str(pr, "PName"), "Consult", p.get("consult"), "OrderMoney", str(pr, "Price"), "Amount", str(pr, "Price"),
                "ReduceMoney", "0.00", "PayWay", 0, "OType", 1, "Status", 0, "ConfirmTime", 0, "ConfirmPlace", "",
                "CreateTime", now(), "UpdateTime", now());
        data.getAsJsonArray("orders").add(o);
        JsonObject res = o.deepCopy();
        res.add("GName", first("experts", "gid", str(o, "gid")).get("ByName"));
        res.add("Balance", u.get("Balance"));
        return res;
    }

    private JsonElement ordersBalancePay(Map<String, String> p) {
        JsonObject u = user(p);
        JsonObject o = order(p);
        u.addProperty("Balance", money(new BigDecimal(str(u, "Balance")).subtract(new BigDecimal(str(o, "Amount")))));
        o.addProperty("PayWay", 4);
        setStatus(o, 1);
        return new JsonPrimitive("");
    }

    private JsonElement getOrderList(Map<String, String> p) {
        String mid = str(user(p), "mid");
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject o : sortNewest(list("orders"))) {
            JsonObject e = first("experts", "gid", str(o, "gid"));
            if ("2".equals(p.get("act")) ? str(e, "mid").equals(mid) : str(o, "mid").equals(mid)) {
                JsonObject item = pick(o, "oid", "mid", "gid", "Status", "Amount", "PName", "CreateTime");
                item.add("ByName", e.get("ByName"));
                item.add("PhotoURL", e.get("PhotoURL"));
                list.add(item);
            }
        }
        return page(list, p);
    }

    private JsonElement getOrderInfo(Map<String, String> p) {
        JsonObject o = order(p);
        JsonObject e = first("experts", "gid", str(o, "gid"));
        JsonObject res = o.deepCopy();
        res.remove("CTime");
        res.remove("CPlace");
        for (String key : new String[]{"ByName", "Sex", "PhotoURL", "CellPhone"}) {
            res.add(key, e.get(key));
        }
        JsonObject review = first("reviews", "oid", str(o, "oid"));
        if (review != null) {
            res.add("reid", review.get("reid"));
            res.add("Content", review.get("Content"));
            res.add("MScore", review.get("MScore"));
            res.add("Time", review.get("CreateTime"));
        }
        return res;
    }

    /** The expert proposes times and places for a paid order. */
    private JsonElement insertOrderConsult(Map<String, String> p) {
        JsonObject o = order(p);
        JsonArray times = new JsonArray();
        JsonArray places = new JsonArray();
        for (String t : p.get("ctime").split(",")) {
            times.add(Long.parseLong(t));
        }
        for (String c : p.get("cplace").split(",")) {
            places.add(c);
        }
        o.add("CTime", times);
        o.add("CPlace", places);
        o.addProperty("Remark", p.get("remark"));
        setStatus(o, 2);
        return new JsonPrimitive("");
    }

    private JsonElement getOrderConsult(Map<String, String> p) {
        JsonObject o = order(p);
        JsonObject e = first("experts", "gid", str(o, "gid"));
        JsonObject res = pick(e, "ByName", "CellPhone");
        res.add("CTime", o.get("CTime"));
        res.add("CPlace", o.get("CPlace"));
        return res;
    }

    /** The user picks one of the proposed times and places. */
    private JsonElement confirmOrderConsult(Map<String, String> p) {
        JsonObject o = order(p);
        // confirmtime is 0 and confirmplace null when the user picked none
        long time = Long.parseLong(p.get("confirmtime"));
        require(o.getAsJsonArray("CTime").contains(new JsonPrimitive(time)), "请选择见面时间");
        require(o.getAsJsonArray("CPlace").contains(new JsonPrimitive(String.valueOf(p.get("confirmplace")))),
                "请选择见面地点");
        o.addProperty("ConfirmTime", time);
        o.addProperty("ConfirmPlace", p.get("confirmplace"));
        setStatus(o, 3);
        return new JsonPrimitive("");
    }

    private JsonElement insertOrderReviews(Map<String, String> p) {
        JsonObject o = order(p);
        require(!empty(p.get("content")), "评价内容不能为空");
        data.getAsJsonArray("reviews").add(obj("reid", nextId("reviews", "reid"), "oid", str(o, "oid"), "gid", str(o, "gid"),
                "mid", str(o, "mid"), "pid", str(o, "pid"), "Content", p.get("content"), "MScore", Float.parseFloat(p.get("mscore")),
                "CreateTime", now()));
        setStatus(o, 4);
        return new JsonPrimitive("");
    }

    private JsonElement getOrderFollow(Map<String, String> p) {
        JsonObject o = order(p);
        List<JsonObject> list = new ArrayList<JsonObject>();
        for (JsonObject f : where("follows", "oid", str(o, "oid"))) {
            JsonObject item = f.deepCopy();
            JsonObject sender = first("users", "mid", str(f, "gmid"));
            for (String key : new String[]{"NickName", "CellPhone", "PhotoURL"}) {
                item.add(key, sender.get(key));
            }
            // IsPrimary: 1 for the asking user's own messages
            item.addProperty("IsPrimary", str(f, "gmid").equals(p.get("mid")) ? 1 : 0);
            list.add(item);
        }
        return page(list, p);
    }

    private JsonElement insertOrderFollow(Map<String, String> p) {
        JsonObject o = order(p);
        require(!empty(p.get("content")), "内容不能为空");
        // IsMaster: 1 from the user who placed the order, 2 from the expert
        data.getAsJsonArray("follows").add(obj("ofid", nextId("follows", "ofid"), "oid", str(o, "oid"), "gmid", p.get("mid"),
                "Content", p.get("content"), "ImagesURL", "", "IsMaster", str(o, "mid").equals(p.get("mid")) ? 1 : 2,
                "CreateTime", now()));
        return new JsonPrimitive("");
    }

    /** The order named by oid, for a caller logged in (mid+token): its user or its expert. */
    private JsonObject order(Map<String, String> p) {
        user(p);
        return first("orders", "oid", p.get("oid"));
    }

    private void setStatus(JsonObject o, int status) {
        o.addProperty("Status", status);
        o.addProperty("UpdateTime", now());
    }

    private void addCredit(String mid, int credit, String description) {
        data.getAsJsonArray("credits").add(obj("cid", nextId("credits", "cid"), "mid", mid, "oid", "",
                "Credit", String.valueOf(credit), "Ctype", 1, "Description", description, "CFunction", 1, "CreateTime", now()));
    }

    // ======================= Ping++ charge ============================
    /** A Ping++ charge for the app's PayRequestInfo body (amount in fen; kind DD an order, CZ a recharge), unpaid. */
    private void charge(HttpExchange ex, String body) throws IOException {
        JsonObject req = JsonParser.parseString(body).getAsJsonObject();
        Map<String, String> p = new HashMap<String, String>();
        for (Map.Entry<String, JsonElement> e : req.entrySet()) {
            p.put(e.getKey(), e.getValue().getAsString());
        }
        user(p);
        p.put("oid", p.get("orderNo"));
        String subject = "DD".equals(p.get("kind")) ? "订单支付：" + str(order(p), "PName") : "账户充值";
        // The charge carries no credential or livemode field, and paid stays false, unlike a
        // charge object created through Ping++, which holds the credential its client SDK needs to
        // start the payment.
        JsonObject res = obj("id", "ch_" + UUID.randomUUID().toString().replace("-", "").substring(0, 24), "object", "charge",
                "created", now(), "paid", false, "channel", p.get("channel"), "order_no", p.get("orderNo"),
                "amount", Integer.parseInt(p.get("amount")), "currency", "cny", "subject", subject);
        data.getAsJsonArray("charges").add(res);
        send(ex, 200, "application/json; charset=utf-8", res.toString().getBytes(StandardCharsets.UTF_8));
    }

    // ======================= Helpers ============================
    /** The user named by mid, if token is one that login gave to that user. */
    private JsonObject user(Map<String, String> p) {
        JsonElement owner = data.getAsJsonObject("tokens").get(String.valueOf(p.get("token")));
        JsonObject u = first("users", "mid", p.get("mid"));
        if (u == null || owner == null || !owner.getAsString().equals(str(u, "mid"))) {
            throw new Refused(2, "登录已过期，请重新登录");
        }
        return u;
    }

    private List<JsonObject> list(String table) {
        List<JsonObject> res = new ArrayList<JsonObject>();
        for (JsonElement e : data.getAsJsonArray(table)) {
            res.add(e.getAsJsonObject());
        }
        return res;
    }

    private List<JsonObject> where(String table, String key, String value) {
        List<JsonObject> res = new ArrayList<JsonObject>();
        for (JsonObject o : list(table)) {
            if (str(o, key).equals(value)) {
                res.add(o);
            }
        }
        return res;
    }

    private JsonObject first(String table, String key, String value) {
        List<JsonObject> res = where(table, key, value);
        return res.isEmpty() ? null : res.get(0);
    }

    /** Newest first; of the same second, the later added first. */
    private static List<JsonObject> sortNewest(List<JsonObject> list) {
        Collections.reverse(list);
        Collections.sort(list, (a, b) -> Long.compare(b.get("CreateTime").getAsLong(), a.get("CreateTime").getAsLong()));
        return list;
    }

    /** Page p (from 1) of PAGE_SIZE items: {list, pages}; list is null when there is nothing on it. */
    private static JsonObject page(List<JsonObject> items, Map<String, String> p) {
        int pageIndex = String.valueOf(p.get("p")).matches("\\d+") ? Math.max(1, Integer.parseInt(p.get("p"))) : 1;
        JsonArray list = new JsonArray();
        for (int i = (pageIndex - 1) * PAGE_SIZE; i < Math.min(items.size(), pageIndex * PAGE_SIZE); i++) {
            list.add(items.get(i));
        }
        return obj("list", list.size() == 0 ? JsonNull.INSTANCE : list, "pages", (items.size() + PAGE_SIZE - 1) / PAGE_SIZE);
    }

    /** An object of key, value pairs (String, Number, Boolean or JsonElement values). */
    private static JsonObject obj(Object... kv) {
        JsonObject res = new JsonObject();
        for (int i = 0; i < kv.length; i += 2) {
            Object v = kv[i + 1];
            res.add((String) kv[i], v instanceof JsonElement ? (JsonElement) v : v instanceof Number ? new JsonPrimitive((Number) v)
                    : v instanceof Boolean ? new JsonPrimitive((Boolean) v) : v == null ? JsonNull.INSTANCE : new JsonPrimitive(v.toString()));
        }
        return res;
    }

    private static JsonObject pick(JsonObject o, String... keys) {
        JsonObject res = new JsonObject();
        for (String key : keys) {
            if (o.has(key)) {
                res.add(key, o.get(key));
            }
        }
        return res;
    }

    private String nextId(String table, String key) {
        long max = 0;
        for (JsonObject o : list(table)) {
            max = Math.max(max, Long.parseLong(str(o, key)));
        }
        // Orders are numbered from 10001, as order numbers.
        return String.valueOf("orders".equals(table) ? Math.max(max, 10000) + 1 : max + 1);
    }

    private static String str(JsonObject o, String key) {
        return o == null || !o.has(key) || o.get(key).isJsonNull() ? "" : o.get(key).getAsString();
    }

    private static boolean empty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static void require(boolean ok, String msg) {
        if (!ok) {
            throw new Refused(0, msg);
        }
    }

    private static void checkPhone(String phone) {
        require(phone != null && phone.matches("1\\d{10}"), "手机号码格式不正确");
    }

    private static String money(BigDecimal value) {
        return value.setScale(2, RoundingMode.HALF_UP).toPlainString();
    }

    /** The server's own clock (a test's shadowed clock does not reach it). */
    private static long now() {
        return Instant.now().getEpochSecond();
    }

    private static Map<String, String> parseForm(String s) {
        Map<String, String> res = new HashMap<String, String>();
        if (s == null || s.isEmpty()) {
            return res;
        }
        try {
            for (String pair : s.split("&")) {
                int i = pair.indexOf('=');
                res.put(URLDecoder.decode(i < 0 ? pair : pair.substring(0, i), "UTF-8"),
                        i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), "UTF-8"));
            }
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return res;
    }

    /** Text fields into the result; file parts into uploads. */
    private static Map<String, String> parseMultipart(byte[] body, String boundary, Map<String, byte[]> uploads) {
        Map<String, String> res = new HashMap<String, String>();
        String all = new String(body, StandardCharsets.ISO_8859_1);
        for (String part : all.split("--" + Pattern.quote(boundary))) {
            int headerEnd = part.indexOf("\r\n\r\n");
            if (headerEnd < 0) {
                continue;
            }
            String headers = part.substring(0, headerEnd);
            String content = part.substring(headerEnd + 4, part.endsWith("\r\n") ? part.length() - 2 : part.length());
            Matcher name = Pattern.compile("name=\"([^\"]*)\"").matcher(headers);
            if (!name.find()) {
                continue;
            }
            if (headers.contains("filename=")) {
                uploads.put(name.group(1), content.getBytes(StandardCharsets.ISO_8859_1));
            } else {
                res.put(name.group(1), new String(content.getBytes(StandardCharsets.ISO_8859_1), StandardCharsets.UTF_8));
            }
        }
        return res;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length);
        OutputStream out = ex.getResponseBody();
        out.write(body);
        out.close();
    }

    /** A 16x16 PNG of one colour. */
    private static byte[] png(int rgb) {
        BufferedImage image = new BufferedImage(16, 16, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < 256; i++) {
            image.setRGB(i % 16, i / 16, rgb);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(image, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
