// Stand-in for the app's server (not served anywhere): a small HTTP server on 127.0.0.1 that answers every
// api.ApiUrls endpoint from a JSON data set (see sample-data.json) and from what the app posts, plus the web
// pages under /web/ and the image /img/banner.png. Run: java server.ApiServer [data.json] [port].
package server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class ApiServer {
    private interface Handler {
        Object answer(Map<String, String> p);
    }

    // An HTTP 4xx reply with a plain-text message.
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    // A filter rule: "F" (field F equals param F), "F=P", "F~P" (contains), "F>=P", "F<=P" (dates).
    private static final Pattern RULE = Pattern.compile("(\\w+)(?:(=|~|>=|<=)(\\w+))?");
    private static final Pattern DAY = Pattern.compile("^(\\d{4})\\D(\\d{1,2})\\D(\\d{1,2})");

    private final JsonObject data;
    private final HttpServer http;
    private final Map<String, Handler> gets = new HashMap<>();
    private final Map<String, Handler> posts = new HashMap<>();
    // Every API request as "path {param=value, ...}", in order, so a test can see what the app sent.
    public final List<String> requests = new CopyOnWriteArrayList<>();

    public static void main(String[] args) throws IOException {
        String file = args.length > 0 ? args[0] : "stubs/server/sample-data.json";
        int port = args.length > 1 ? Integer.parseInt(args[1]) : 18090;
        start(port, new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        System.out.println("server: http://127.0.0.1:" + port + "/ data " + file);
    }

    public static ApiServer start(int port, String json) throws IOException {
        return start(port, JsonParser.parseString(json).getAsJsonObject());
    }

    // The server works on this object itself, so a test can read what the app posted.
    public static ApiServer start(int port, JsonObject data) throws IOException {
        return new ApiServer(port, data);
    }

    public void stop() {
        http.stop(0);
    }

    private ApiServer(int port, JsonObject data) throws IOException {
        this.data = data;
        routes();
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", this::serve);
        http.start();
    }

    // Endpoint table: path -> collection, filter rules and reply. "P@coll" / "P@coll.F": param P must name an item
    // of coll by its Id (or F), else 404. Lists are paged when PageSize is sent and sorted by OrderKind.
    private void routes() {
        gets.put("City/List", p -> list(p, "cities"));
        gets.put("Community/List", p -> list(p, "communities", "City@cities.City", "City"));
        gets.put("Banner/List", p -> list(p, "banners", "CommunityId@communities", "CommunityId"));
        gets.put("User/BindCommunityList", p -> list(p, "bindCommunities",
                "CommunityId@communities", "Mobile@users.Mobile", "Mobile"));
        gets.put("Notice/List", p -> list(p, "notices", "CommunityId@communities", "CommunityId", "ListType"));
        gets.put("Permission/List", p -> list(p, "permissions", "CommunityId@communities", "CommunityId"));
        gets.put("Shop/Find", p -> list(p, "shops", "CommunityId", "Typename", "ResourcesName~Name"));
        gets.put("Shop/Page", p -> page(p, "shops", "Typename", "ResourcesTypeID"));
        gets.put("Shop/TypeList", p -> list(p, "shopTypes", "ParentID"));
        gets.put("Shop/BannerList", p -> list(p, "shopBanners", "CorpID"));
        gets.put("Shop/Home", this::shopHome);
        gets.put("Cart/List", p -> list(p, "cartItems", "UserId@users", "UserId"));
        gets.put("Address/List", p -> list(p, "addresses", "UserId@users", "UserId", "IsDefault"));
        gets.put("Coupon/List", p -> list(p, "coupons", "UserId@users", "UserId", "CorpID", "BussId"));
        gets.put("Coupon/UseList", p -> list(p, "couponUses", "UserId@users", "UserId"));
        gets.put("Key/List", p -> list(p, "keys", "CommId@communities.CommID", "CommId", "Mobile"));
        gets.put("Key/Create", this::createKey);
        gets.put("Prevent/List", p -> list(p, "prevents", "Uid", "Numbers"));
        gets.put("Prepay/Subjects", p -> list(p, "prestoreSubjects"));
        gets.put("Prepay/List", p -> list(p, "prestores", "CustId@users", "CustId", "RoomId", "CostCode", "CommunityId",
                "EndDate>=BeginDate", "EndDate<=EndDate"));
        gets.put("Prepay/PayInfo", this::payInfo);
        gets.put("Prepay/Info", this::prepayInfo);
        gets.put("Lease/List", this::leases);
        gets.put("Version/Check", p -> {
            one(p, "versions", "未知应用 " + p.get("PackageName"), "PackageName");
            return sorted(Collections.singletonMap("OrderKind", "-VersionCode"), select(p, "versions", "PackageName")).get(0);
        });
        posts.put("User/Login", this::login);
        posts.put("Cart/Update", p -> {
            one(p, "cartItems", "购物车中无此商品", "UserId@users", "UserId", "ResourcesID")
                    .addProperty("Number", num(p, "Number", 1));
            return "ok";
        });
        posts.put("Cart/Remove", this::removeCart);
        posts.put("Address/SetDefault", p -> {
            JsonObject a = one(p, "addresses", "地址不存在", "UserId@users", "UserId", "Id");
            for (JsonObject o : select(p, "addresses", "UserId")) {
                o.addProperty("IsDefault", o == a ? 1 : 0);
            }
            return "ok";
        });
        posts.put("Address/Delete", p -> {
            items("addresses").remove(one(p, "addresses", "地址不存在", "UserId@users", "UserId", "Id"));
            return "ok";
        });
        posts.put("Address/Save", this::saveAddress);
        posts.put("Shop/Evaluate", this::evaluateGoods);
        posts.put("Report/Evaluate", this::evaluateReport);
        posts.put("Report/Urge", this::urge);
    }

    // ---- generic selection ----

    private JsonArray items(String coll) {
        if (!data.has(coll)) {
            data.add(coll, new JsonArray());
        }
        return data.getAsJsonArray(coll);
    }

    private List<JsonObject> objs(String coll) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : items(coll)) {
            list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || !e.isJsonPrimitive() ? "" : e.getAsString();
    }

    private static String need(Map<String, String> p, String name) {
        String v = p.get(name);
        if (v == null || v.trim().isEmpty()) {
            throw new Fail(400, "缺少参数 " + name);
        }
        return v.trim();
    }

    private static int num(Map<String, String> p, String name, int min) {
        try {
            int n = Integer.parseInt(need(p, name));
            if (n >= min) {
                return n;
            }
        } catch (NumberFormatException ignored) {
        }
        throw new Fail(400, "参数错误 " + name);
    }

    // "P@coll" or "P@coll.F": the item of coll whose Id (or F) is param P.
    private JsonObject ref(Map<String, String> p, String rule) {
        String[] a = rule.split("[@.]");
        String value = need(p, a[0]);
        String key = a.length > 2 ? a[2] : "Id";
        for (JsonObject o : objs(a[1])) {
            if (value.equals(str(o, key))) {
                return o;
            }
        }
        throw new Fail(404, a[0] + " 不存在: " + value);
    }

    // Items of coll that pass every rule; an absent or empty param filters nothing. A comma list in an item's
    // field matches any of its entries.
    private List<JsonObject> select(Map<String, String> p, String coll, String... rules) {
        for (String rule : rules) {
            if (rule.contains("@")) {
                ref(p, rule);
            }
        }
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject o : objs(coll)) {
            if (matches(o, p, rules)) {
                out.add(o);
            }
        }
        return out;
    }

    private static boolean matches(JsonObject o, Map<String, String> p, String[] rules) {
        for (String rule : rules) {
            Matcher m = RULE.matcher(rule);
            if (!m.matches()) {
                continue;
            }
            String value = p.get(m.group(3) == null ? m.group(1) : m.group(3));
            if (value == null || value.isEmpty()) {
                continue;
            }
            String have = str(o, m.group(1));
            String op = m.group(2) == null ? "=" : m.group(2);
            boolean ok = op.equals("~") ? have.contains(value)
                    : op.equals(">=") ? day(have).compareTo(day(value)) >= 0
                    : op.equals("<=") ? day(have).compareTo(day(value)) <= 0
                    : Arrays.asList(have.split(",")).contains(value);
            if (!ok) {
                return false;
            }
        }
        return true;
    }

    // A date written 2024-05-01, 2024-5-1 or 2024年5月01日 as 2024-05-01; 400 for anything else.
    private static String day(String s) {
        Matcher m = DAY.matcher(s);
        if (!m.find()) {
            throw new Fail(400, "日期格式错误 " + s);
        }
        return String.format("%s-%02d-%02d", m.group(1), Integer.parseInt(m.group(2)), Integer.parseInt(m.group(3)));
    }

    // The one item the rules name: each rule's param is required, none found is a 404 with the given message.
    private JsonObject one(Map<String, String> p, String coll, String missing, String... rules) {
        for (String rule : rules) {
            Matcher m = RULE.matcher(rule);
            if (m.matches()) {
                need(p, m.group(3) == null ? m.group(1) : m.group(3));
            }
        }
        List<JsonObject> found = select(p, coll, rules);
        if (found.isEmpty()) {
            throw new Fail(404, missing);
        }
        return found.get(0);
    }

    private static List<JsonObject> sorted(Map<String, String> p, List<JsonObject> list) {
        String order = p.getOrDefault("OrderKind", "");
        if (order.isEmpty()) {
            return list;
        }
        boolean desc = order.startsWith("-");
        String field = desc ? order.substring(1) : order;
        if (!list.isEmpty() && !list.get(0).has(field)) {
            throw new Fail(400, "排序字段错误 " + order);
        }
        Comparator<JsonObject> c = (a, b) -> compare(str(a, field), str(b, field));
        list.sort(desc ? c.reversed() : c);
        return list;
    }

    private static int compare(String a, String b) {
        try {
            return Double.compare(Double.parseDouble(a), Double.parseDouble(b));
        } catch (NumberFormatException e) {
            return a.compareTo(b);
        }
    }

    private static JsonArray array(List<JsonObject> list) {
        JsonArray a = new JsonArray();
        for (JsonObject o : list) {
            a.add(o);
        }
        return a;
    }

    private static List<JsonObject> slice(Map<String, String> p, List<JsonObject> list) {
        int size = num(p, "PageSize", 1);
        int from = (num(p, "PageIndex", 1) - 1) * size;
        return from >= list.size() ? Collections.<JsonObject>emptyList()
                : list.subList(from, Math.min(list.size(), from + size));
    }

    private JsonArray list(Map<String, String> p, String coll, String... rules) {
        List<JsonObject> list = sorted(p, select(p, coll, rules));
        return array(p.containsKey("PageSize") ? slice(p, list) : list);
    }

    private JsonObject page(Map<String, String> p, String coll, String... rules) {
        List<JsonObject> list = sorted(p, select(p, coll, rules));
        JsonObject r = new JsonObject();
        r.addProperty("PageCount", (list.size() + num(p, "PageSize", 1) - 1) / num(p, "PageSize", 1));
        r.add("data", array(slice(p, list)));
        return r;
    }

    private static String newId() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    // ---- endpoints with their own reply ----

    // 商城首页: the number of lines in the user's cart and the shops of the three store kinds.
    private JsonObject shopHome(Map<String, String> p) {
        boolean user = !p.getOrDefault("UserId", "").isEmpty();
        JsonObject r = new JsonObject();
        r.addProperty("CartCount", user ? select(p, "cartItems", "UserId@users", "UserId").size() : 0);
        String[] names = {"CorpShops", "CommunityShops", "NearbyShops"};
        for (int i = 0; i < names.length; i++) {
            r.add(names[i], array(select(Collections.singletonMap("Typename", "10" + (i + 1)), "shops", "Typename")));
        }
        return r;
    }

    private JsonObject login(Map<String, String> p) {
        String mobile = need(p, "Mobile");
        String password = need(p, "Password");
        for (JsonObject u : objs("users")) {
            if (mobile.equals(str(u, "Mobile")) && password.equals(str(u, "Password"))) {
                JsonObject r = u.deepCopy();
                r.remove("Password");
                return r;
            }
        }
        throw new Fail(400, "手机号或密码错误");
    }

    // A share of one of the user's door keys, valid until Expire (yyyyMMddHHmmss); the reply is the share id.
    private String createKey(Map<String, String> p) {
        one(p, "keys", "钥匙不存在", "CommId@communities.CommID", "Mobile@users.Mobile", "ID=KeyId", "CommId", "Mobile");
        Date expire;
        try {
            SimpleDateFormat f = new SimpleDateFormat("yyyyMMddHHmmss");
            f.setLenient(false);
            expire = f.parse(need(p, "Expire"));
        } catch (ParseException e) {
            throw new Fail(400, "有效期格式错误");
        }
        if (expire.before(new Date())) {
            throw new Fail(400, "有效期已过");
        }
        JsonObject share = new JsonObject();
        share.addProperty("Id", newId());
        for (String k : new String[]{"KeyId", "CommId", "Mobile", "Expire"}) {
            share.addProperty(k, p.get(k));
        }
        items("keyShares").add(share);
        return str(share, "Id");
    }

    private String removeCart(Map<String, String> p) {
        List<JsonObject> gone = new ArrayList<>();
        for (String id : need(p, "ResourcesIds").split(",")) {
            Map<String, String> q = new HashMap<>(p);
            q.put("ResourcesID", id.trim());
            gone.add(one(q, "cartItems", "购物车中无此商品: " + id, "UserId@users", "UserId", "ResourcesID"));
        }
        for (JsonObject o : gone) {
            items("cartItems").remove(o);
        }
        return "ok";
    }

    // Changes the address Id, or adds one when Id is empty (the user's first address becomes the default).
    private String saveAddress(Map<String, String> p) {
        ref(p, "UserId@users");
        String address = need(p, "Address");
        String mobile = need(p, "Mobile");
        if (!mobile.matches("1\\d{10}")) {
            throw new Fail(400, "手机号格式错误");
        }
        JsonObject a;
        if (p.getOrDefault("Id", "").isEmpty()) {
            a = new JsonObject();
            a.addProperty("Id", newId());
            a.addProperty("UserId", p.get("UserId"));
            a.addProperty("IsDefault", select(p, "addresses", "UserId").isEmpty() ? 1 : 0);
            items("addresses").add(a);
        } else {
            a = one(p, "addresses", "地址不存在", "UserId", "Id");
        }
        a.addProperty("Address", address);
        a.addProperty("Mobile", mobile);
        return "ok";
    }

    // Data "rpdCode:text:score,..." with scores 0..5; each entry is kept in evaluations.
    private String evaluateGoods(Map<String, String> p) {
        List<JsonObject> add = new ArrayList<>();
        for (String s : need(p, "Data").split(",")) {
            int a = s.indexOf(':');
            int b = s.lastIndexOf(':');
            int score = -1;
            try {
                score = Integer.parseInt(s.substring(b + 1).trim());
            } catch (NumberFormatException ignored) {
            }
            if (a < 1 || b <= a || score < 0 || score > 5) {
                throw new Fail(400, "评价格式错误: " + s);
            }
            JsonObject e = new JsonObject();
            e.addProperty("RpdCode", s.substring(0, a));
            e.addProperty("Content", s.substring(a + 1, b));
            e.addProperty("Score", score);
            add.add(e);
        }
        for (JsonObject e : add) {
            items("evaluations").add(e);
        }
        return "ok";
    }

    private String evaluateReport(Map<String, String> p) {
        JsonObject r = ref(p, "Id@reports");
        String audits = need(p, "Audits");
        if (!"已完结".equals(str(r, "State"))) {
            throw new Fail(400, "工单未完结，不能评价");
        }
        if (!str(r, "Audits").isEmpty()) {
            throw new Fail(400, "工单已评价");
        }
        r.addProperty("Audits", audits);
        r.addProperty("Memo", p.getOrDefault("Remark", ""));
        return "ok";
    }

    private String urge(Map<String, String> p) {
        JsonObject r = ref(p, "Id@reports");
        if ("已完结".equals(str(r, "State"))) {
            throw new Fail(400, "工单已完结，无需催单");
        }
        int n = r.has("UrgeCount") ? r.get("UrgeCount").getAsInt() + 1 : 1;
        r.addProperty("UrgeCount", n);
        return "催单成功，已催 " + n + " 次";
    }

    // The payer: the user and the community named by the request.
    private JsonObject payInfo(Map<String, String> p) {
        JsonObject u = ref(p, "CustId@users");
        JsonObject c = ref(p, "CommunityId@communities");
        JsonObject r = new JsonObject();
        r.addProperty("CustID", str(u, "Id"));
        r.addProperty("CustName", str(u, "NickName"));
        r.addProperty("Mobile", str(u, "Mobile"));
        r.addProperty("RoomID", str(u, "RoomId"));
        r.addProperty("CommunityId", str(c, "Id"));
        r.addProperty("CommName", str(c, "CommName"));
        return r;
    }

    // Leases of BussType in City / CommunityId whose HouseType holds the label and whose price (Rent for "租售",
    // else Amount) is within MinPrice..MaxPrice, newest RegisterDate first, one page.
    private JsonArray leases(Map<String, String> p) {
        int min = num(p, "MinPrice", 0);
        int max = num(p, "MaxPrice", 0);
        String price = "租售".equals(p.get("BussType")) ? "Rent" : "Amount";
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject o : select(p, "leases", "BussType", "City", "CommunityId", "HouseType~HouseType")) {
            double v = o.get(price).getAsDouble();
            if (v >= min && v <= max) {
                list.add(o);
            }
        }
        return array(slice(p, sorted(Collections.singletonMap("OrderKind", "-RegisterDate"), list)));
    }

    // Rows (Key, Value) describing a prepayment of Amount for the room: its prestores' balance before and after.
    private JsonArray prepayInfo(Map<String, String> p) {
        String room = need(p, "RoomId");
        JsonObject c = ref(p, "CommunityId@communities");
        double amount;
        try {
            amount = Double.parseDouble(need(p, "Amount"));
        } catch (NumberFormatException e) {
            amount = 0;
        }
        if (amount <= 0) {
            throw new Fail(400, "金额错误");
        }
        double balance = 0;
        for (JsonObject o : select(Collections.singletonMap("RoomId", room), "prestores", "RoomId")) {
            balance += o.get("Amount").getAsDouble();
        }
        String[][] rows = {{"小区", str(c, "CommName")}, {"房号", room},
                {"当前余额", String.format("%.2f元", balance)}, {"预存金额", String.format("%.2f元", amount)},
                {"预存后余额", String.format("%.2f元", balance + amount)}};
        JsonArray a = new JsonArray();
        for (String[] row : rows) {
            JsonObject o = new JsonObject();
            o.addProperty("Key", row[0]);
            o.addProperty("Value", row[1]);
            a.add(o);
        }
        return a;
    }

    // ---- HTTP ----

    private void serve(HttpExchange ex) throws IOException {
        int code = 200;
        String type = "text/plain; charset=utf-8";
        byte[] body;
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/web/")) {
                type = "text/html; charset=utf-8";
                body = webPage(ex.getRequestURI().toString().substring(5)).getBytes(StandardCharsets.UTF_8);
            } else if (path.equals("/img/banner.png")) {
                type = "image/png";
                body = png(64, 32);
            } else {
                boolean post = "POST".equals(ex.getRequestMethod());
                Handler h = (post ? posts : gets).get(path.substring(1));
                if (h == null) {
                    throw (post ? gets : posts).containsKey(path.substring(1))
                            ? new Fail(405, "请求方式错误") : new Fail(404, "未知接口 " + path);
                }
                Map<String, String> p = params(ex, post);
                requests.add(path.substring(1) + " " + new TreeMap<>(p));
                Object reply = h.answer(p);
                if (reply instanceof JsonElement) {
                    type = "application/json; charset=utf-8";
                    reply = GSON.toJson((JsonElement) reply);
                }
                body = ((String) reply).getBytes(StandardCharsets.UTF_8);
            }
        } catch (Fail f) {
            code = f.code;
            body = f.getMessage().getBytes(StandardCharsets.UTF_8);
        } catch (RuntimeException e) {
            code = 500;
            body = ("服务器错误 " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }

    // Query parameters, and for POST the form body.
    private static Map<String, String> params(HttpExchange ex, boolean post) throws IOException {
        Map<String, String> p = new HashMap<>();
        decode(ex.getRequestURI().getRawQuery(), p);
        if (post) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = ex.getRequestBody();
            byte[] buf = new byte[4096];
            for (int n; (n = in.read(buf)) > 0; ) {
                out.write(buf, 0, n);
            }
            decode(new String(out.toByteArray(), StandardCharsets.UTF_8), p);
        }
        return p;
    }

    private static void decode(String s, Map<String, String> p) throws UnsupportedEncodingException {
        if (s == null || s.isEmpty()) {
            return;
        }
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), "UTF-8"),
                    i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), "UTF-8"));
        }
    }

    private static String webPage(String path) throws UnsupportedEncodingException {
        String name = URLDecoder.decode(path, "UTF-8")
                .replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + name + "</title></head>"
                + "<body><h3>" + name + "</h3></body></html>";
    }

    // A plain blue PNG of w x h pixels.
    private static byte[] png(int w, int h) throws IOException {
        byte[] raw = new byte[h * (1 + 3 * w)];
        for (int i = 0; i < raw.length; i++) {
            int x = i % (1 + 3 * w);
            raw[i] = (byte) (x == 0 ? 0 : x % 3 == 1 ? 0x3a : x % 3 == 2 ? 0x8e : 0xd8);
        }
        ByteArrayOutputStream z = new ByteArrayOutputStream();
        try (DeflaterOutputStream d = new DeflaterOutputStream(z)) {
            d.write(raw);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', 13, 10, 26, 10});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", z.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) throws IOException {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.write(ByteBuffer.allocate(4).putInt(data.length).array());
        out.write(t);
        out.write(data);
        out.write(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }
}
