/*
 * Stand-in for the SDK's own server (the game's account, SMS-code, real-name, order and config
 * service) and for the analytics log host; not the real server. A small HTTP server on 127.0.0.1
 * that tests and the example start in-process. Every SDK path answers {"code","msg","data"}
 * (code 200 = success) computed from in-memory accounts, phone codes, tokens and orders.
 */
package stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Random;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public class SdkServer {

    /** One request as received: path, query + form params, headers (case-insensitive). */
    public static final class Recorded {
        public final String path;
        public final Map<String, String> params;
        public final Map<String, String> headers;

        Recorded(String path, Map<String, String> params, Map<String, String> headers) {
            this.path = path;
            this.params = params;
            this.headers = headers;
        }
    }

    public final List<Recorded> requests = new CopyOnWriteArrayList<>();
    /** Answer of /api/user/getPromoteAmount; zxDomain is set to this server by start(). */
    public final Map<String, String> initConfig = syncMap(
            "umeng_appkey", "stub-umeng-appkey", "umeng_channel", "stub",
            "jl_appkey", "stub-jl-appkey", "jl_channel", "stub",
            "ks_appkey", "stub-ks-appkey", "ks_appname", "stubgame", "ks_channek", "stub",
            "userActionSetId", "1100000000", "appSecretKey", "stub-gdt-secret", "yourUserUniqueId", "stub-user",
            "zxAppKey", "stub-zx-appkey", "zxAppSecret", "stubzxsecret0016", "zxDomain", "", "zxPlatform", "android",
            "reYunAppKey", "stub-reyun-appkey", "reYunChannelId", "stub");
    /** Answer of /api/user/appParam (switch <= 0 turns the anti-cheat key on). */
    public final Map<String, String> appParam = syncMap("switch", "0", "saf_appid", "stub-saf-appid");
    /** Answer of /api/user/initYidun (switch 1 + businessId starts one-tap login). */
    public final Map<String, String> initYidun = syncMap("switch", "1", "businessId", "stub-business-id");
    /** chat_service of every login answer: chat_service_type -> chat_service_number. */
    public final Map<String, String> chatService = syncMap("1", "800000001", "2", "400-000-0002", "3", "stub_wechat", "4", "stub-service@example.com");
    /** Orders placed: order_id -> the params sent plus uid. */
    public final Map<String, Map<String, String>> orders = Collections.synchronizedMap(new LinkedHashMap<>());
    /** Path -> code answered once, before the sign check (e.g. 50001, 50007). */
    public final Map<String, Integer> failNext = new ConcurrentHashMap<>();
    /** Privacy protocol url; start() sets it to this server's /protocol.html. */
    public volatile String protocol = "";
    public volatile String antiText = "根据国家规定，未成年人仅可在规定时段进行游戏。";
    /** bind_phone of login answers: 1 asks the SDK to offer phone binding when mobile is "". */
    public volatile int bindPhone = 1;

    private static final class Acc {
        String uid, username, password, phone = "", realName = "", idCard = "", question = "", answer = "", token = "";
        int ageStatus;
        boolean fresh;
    }

    private static final class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg, null, false, false);
            this.code = code;
        }
    }

    /** Paths that need a valid session token (`token` param, else the X-Token header). */
    private static final Set<String> USER = new HashSet<>(Arrays.asList(
            "/api/user/checkToken", "/api/user/bindPhone", "/user/bindPhoneByMb", "/api/user/changePwd",
            "/api/user/changePwdByPhone", "/api/user/verifyCodeV2", "/api/user/editBindingPhone",
            "/api/user/identification", "/api/user/user_play", "/api/user/checkSecurity", "/api/pay/orderPlace"));

    private final String signKey;
    private final Map<String, Acc> byName = new HashMap<>();
    private final Map<String, Acc> byUid = new HashMap<>();
    private final Map<String, Acc> tokens = new HashMap<>();
    private final Map<String, Acc> tmpTokens = new HashMap<>();
    private final Map<String, String> codes = new HashMap<>();
    private final Random random = new Random();
    private int nextUid = 10001;
    private int nextOrder = 1;
    private HttpServer server;

    public SdkServer(String signKey) {
        this.signKey = signKey;
    }

    /** Binds 127.0.0.1 on a free port and returns "http://127.0.0.1:PORT". */
    public synchronized String start() {
        try {
            server = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), 0), 0);
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        server.createContext("/", this::handle);
        server.start();
        String host = "127.0.0.1:" + server.getAddress().getPort();
        initConfig.put("zxDomain", host);
        protocol = "http://" + host + "/protocol.html";
        return "http://" + host;
    }

    public synchronized void stop() {
        if (server != null) server.stop(0);
        server = null;
    }

    /** The last code sent to this phone. */
    public synchronized String lastCode(String phone) {
        return codes.get(phone);
    }

    /** Creates an account with a session token; phone may be null or "". Returns the uid. */
    public synchronized String addAccount(String username, String password, String phone) {
        Acc a = create(username, password, phone == null ? "" : phone);
        a.fresh = false;
        issueToken(a);
        return a.uid;
    }

    /** uid, username, password, phone, ageStatus, realName, idCard, question, answer, token; null if none. */
    public synchronized Map<String, String> account(String username) {
        Acc a = byName.get(username);
        if (a == null) return null;
        Map<String, String> m = new LinkedHashMap<>();
        m.put("uid", a.uid);
        m.put("username", a.username);
        m.put("password", a.password == null ? "" : a.password);
        m.put("phone", a.phone);
        m.put("ageStatus", String.valueOf(a.ageStatus));
        m.put("realName", a.realName);
        m.put("idCard", a.idCard);
        m.put("question", a.question);
        m.put("answer", a.answer);
        m.put("token", a.token);
        return m;
    }

    private void handle(HttpExchange ex) throws IOException {
        String path = ex.getRequestURI().getPath();
        String body = new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
        Map<String, String> params = new TreeMap<>();
        parse(ex.getRequestURI().getRawQuery(), params);
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        if (type != null && type.contains("x-www-form-urlencoded")) parse(body, params);
        Map<String, String> headers = new TreeMap<>(String.CASE_INSENSITIVE_ORDER);
        ex.getRequestHeaders().forEach((k, v) -> headers.put(k, v.isEmpty() ? "" : v.get(0)));
        int status = 200;
        int code;
        String out;
        type = "application/json;charset=UTF-8";
        synchronized (this) {
            requests.add(new Recorded(path, Collections.unmodifiableMap(params), Collections.unmodifiableMap(headers)));
            // The log payload is neither decoded nor stored, and every request gets "ok"; only the
            // path, query and any form fields land in requests, so nothing of a log host's
            // handling of the data is imitated.
            if (path.endsWith("encrypt_log.jsp")) {
                code = 200;
                out = "ok";
                type = "text/plain;charset=UTF-8";
            } else if (path.equals("/protocol.html")) {
                code = 200;
                out = "<html><body><h3>用户协议与隐私政策（测试）</h3></body></html>";
                type = "text/html;charset=UTF-8";
            } else {
                Object data;
                String msg = "success";
                try {
                    data = route(path, params, headers);
                    code = 200;
                } catch (Fail f) {
                    code = f.code;
                    msg = f.getMessage();
                    data = new ArrayList<>();
                    if (code == 404) status = 404;
                } catch (RuntimeException e) {
                    code = status = 500;
                    msg = String.valueOf(e);
                    data = new ArrayList<>();
                }
                out = json(map("code", code, "msg", msg, "data", data));
            }
        }
        System.out.println("[SdkServer] " + path + " " + code);
        byte[] bytes = out.getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private Object route(String path, Map<String, String> p, Map<String, String> h) {
        Integer forced = failNext.remove(path);
        // Test hook with no counterpart in a real service: an entry in failNext makes the next
        // request to that path fail with the chosen code, ahead of the sign and token checks, and
        // is then removed, so failNext.put("/api/user/checkToken", 50001) expires one session
        // check.
        if (forced != null) throw new Fail(forced, "forced by test");
        if (!signed(p)) throw new Fail(40001, "sign error");
        Acc a = USER.contains(path) ? session(p, h) : null;
        switch (path) {
            case "/api/user/getPromoteAmount":
                return initConfig;
            case "/api/user/appParam":
                return appParam;
            case "/api/user/initYidun":
                return initYidun;
            case "/api/user/protocol":
                return map("protocol", protocol);
            case "/v1/Identify/findAntiText":
                return antiText;
            case "/api/user/sendSms":
                return sendCode(arg(p, "phone"));
            case "/api/user/sendSmsInId": {
                Acc owner = byUid.get(arg(p, "uid"));
                return sendCode(owner != null ? owner.phone : arg(p, "uid"));
            }
            case "/api/user/reg":
                if (byName.containsKey(arg(p, "username"))) throw new Fail(20003, "账号已存在");
                return login(create(arg(p, "username"), arg(p, "password"), ""));
            case "/api/user/login": {
                Acc u = named(arg(p, "username"));
                if (!Objects.equals(u.password, arg(p, "password"))) throw new Fail(20002, "密码错误");
                return login(u);
            }
            case "/api/user/phoneLogin":
                checkCode(arg(p, "phone"), arg(p, "code"));
                return login(byPhoneOrNew(arg(p, "phone")));
            case "/api/user/phoneReg":
                checkCode(arg(p, "phone"), arg(p, "code"));
                if (byPhone(arg(p, "phone")) != null) throw new Fail(20004, "手机号已被绑定");
                return login(byPhoneOrNew(arg(p, "phone")));
            case "/api/user/userYidunLogin": {
                String t = arg(p, "access_token");
                // The phone number is read straight from the token instead of being obtained from
                // the one-tap login service: "onepass:123" logs in or creates the account with
                // phone "123", while "onepass:" alone (length 8) or any other prefix fails with
                // 20050.
                if (!t.startsWith("onepass:") || t.length() == 8) throw new Fail(20050, "一键登录失败");
                return login(byPhoneOrNew(t.substring(8)));
            }
            case "/api/user/forgetPasswordV3": {
                Acc u = named(arg(p, "username"));
                if (u.phone.isEmpty()) throw new Fail(20031, "未绑定手机");
                return map("uid", u.uid, "username", u.username, "mobile", u.phone);
            }
            case "/api/user/verifyCodeV3": {
                checkCode(arg(p, "phone"), arg(p, "code"));
                Acc u = byUid.containsKey(arg(p, "uid")) ? byUid.get(arg(p, "uid")) : byPhone(arg(p, "phone"));
                if (u == null) throw new Fail(20001, "用户不存在");
                String t = newToken();
                tmpTokens.put(t, u);
                return map("tmpToken", t, "age", u.ageStatus);
            }
            case "/api/user/modifyPassword": {
                Acc u = tmpTokens.remove(arg(p, "tmpToken"));
                if (u == null) throw new Fail(20021, "凭证已失效");
                u.password = arg(p, "password");
                return map();
            }
            case "/api/user/checkToken":
                return login(a);
            case "/api/user/bindPhone":
                checkCode(arg(p, "phone"), arg(p, "code"));
                setPhone(a, arg(p, "phone"));
                return map("uid", a.uid, "mobile", a.phone);
            case "/user/bindPhoneByMb":
                checkCode(arg(p, "phone"), arg(p, "code"));
                a.question = arg(p, "question");
                a.answer = arg(p, "answer");
                return map();
            case "/api/user/changePwd":
                if (!Objects.equals(a.password, arg(p, "old_password"))) throw new Fail(20002, "密码错误");
                a.password = arg(p, "new_password");
                return map();
            case "/api/user/changePwdByPhone":
                if (a.phone.isEmpty()) throw new Fail(20031, "未绑定手机");
                checkCode(a.phone, arg(p, "code"));
                a.password = arg(p, "password");
                return map();
            case "/api/user/verifyCodeV2":
                checkCode(arg(p, "phone"), arg(p, "code"));
                return map();
            case "/api/user/editBindingPhone":
                if (!a.phone.equals(arg(p, "old_phone"))) throw new Fail(20012, "原手机号不正确");
                checkCode(arg(p, "new_phone"), arg(p, "code"));
                setPhone(a, arg(p, "new_phone"));
                return map("uid", a.uid, "username", a.username, "mobile", a.phone);
            case "/api/user/identification": {
                // Only the ID number is checked (18 characters, right check character, a birth
                // date not in the future) and any non-empty name is accepted; the name is not
                // matched against the number as a real-name check does. The age status comes from
                // the birth date alone: 1 when the 18th birthday is after today, else 2.
                String id = arg(p, "id_card").toUpperCase();
                LocalDate birth = birthOf(id);
                if (arg(p, "real_name").isEmpty() || birth == null) throw new Fail(20040, "身份证信息有误");
                a.realName = arg(p, "real_name");
                a.idCard = id;
                a.ageStatus = birth.plusYears(18).isAfter(LocalDate.now()) ? 1 : 2;
                return bean(a);
            }
            case "/api/user/user_play":
            case "/api/user/checkSecurity":
                return map();
            case "/api/pay/orderPlace": {
                // Order ids count up from SO100001; pay_info is assembled from the id and price
                // only and no payment is created with any payment service, so a purchase can't be
                // completed here.
                String id = "SO" + (100000 + nextOrder++);
                Map<String, String> order = new LinkedHashMap<>(p);
                order.remove("sign");
                order.put("uid", a.uid);
                orders.put(id, order);
                return map("order_id", id, "pay_info", "out_trade_no=" + id + "&total_amount=" + arg(p, "price"));
            }
            default:
                throw new Fail(404, "no such path: " + path);
        }
    }

    // text = params except sign, sorted, "k=v&k2=v2"; braces dropped as the SDK's signer drops them
    private boolean signed(Map<String, String> p) {
        StringBuilder text = new StringBuilder();
        for (Map.Entry<String, String> e : p.entrySet()) {
            if (e.getKey().equals("sign")) continue;
            if (text.length() > 0) text.append('&');
            text.append(e.getKey()).append('=').append(e.getValue());
        }
        return md5(text.toString().replace("{", "").replace("}", "") + signKey).equals(p.get("sign"));
    }

    private Acc session(Map<String, String> p, Map<String, String> h) {
        String t = arg(p, "token").isEmpty() ? h.get("X-Token") : arg(p, "token");
        Acc a = tokens.get(t);
        if (a == null) throw new Fail(50001, "登录已失效，请重新登录");
        return a;
    }

    private Acc create(String username, String password, String phone) {
        Acc a = new Acc();
        a.uid = String.valueOf(nextUid++);
        a.username = username;
        a.password = password;
        a.phone = phone;
        a.fresh = true;
        byName.put(username, a);
        byUid.put(a.uid, a);
        return a;
    }

    private Acc named(String username) {
        Acc a = byName.get(username);
        if (a == null) throw new Fail(20001, "用户不存在");
        return a;
    }

    private Acc byPhone(String phone) {
        for (Acc a : byUid.values()) if (!phone.isEmpty() && a.phone.equals(phone)) return a;
        return null;
    }

    private Acc byPhoneOrNew(String phone) {
        Acc a = byPhone(phone);
        return a != null ? a : create(byName.containsKey(phone) ? "p" + phone : phone, null, phone);
    }

    private void setPhone(Acc a, String phone) {
        Acc owner = byPhone(phone);
        if (owner != null && owner != a) throw new Fail(20004, "手机号已被绑定");
        a.phone = phone;
    }

    /**
     * No SMS is sent: the code, random 0..999999 padded to six digits (42 gives "000042"), is only
     * kept for the phone, replacing any earlier one, where checkCode compares it and lastCode lets
     * a test read it.
     */
    private Object sendCode(String phone) {
        if (phone.isEmpty()) throw new Fail(20031, "未绑定手机");
        codes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return map();
    }

    private void checkCode(String phone, String code) {
        if (phone.isEmpty() || !code.equals(codes.get(phone))) throw new Fail(20010, "验证码错误");
    }

    private String newToken() {
        return md5(random.nextLong() + ":" + System.nanoTime());
    }

    private void issueToken(Acc a) {
        tokens.remove(a.token);
        a.token = newToken();
        tokens.put(a.token, a);
    }

    private Map<String, Object> login(Acc a) {
        issueToken(a);
        return bean(a);
    }

    private Map<String, Object> bean(Acc a) {
        List<Object> services = new ArrayList<>();
        synchronized (chatService) {
            chatService.forEach((k, v) -> services.add(map("chat_service_type", k, "chat_service_number", v)));
        }
        Map<String, Object> m = map("uid", a.uid, "token", a.token, "userName", a.username, "mobile", a.phone,
                "ageStatus", a.ageStatus, "open_chat_service", 1, "chat_service", services,
                "bind_phone", bindPhone, "is_first_login", a.fresh);
        a.fresh = false;
        return m;
    }

    /** Birth date of an 18-character ID number whose check character is right (GB 11643), else null. */
    static LocalDate birthOf(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return null;
        int[] w = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * w[i];
        if ("10X98765432".charAt(sum % 11) != id.charAt(17)) return null;
        try {
            LocalDate birth = LocalDate.parse(id.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return birth.isAfter(LocalDate.now()) ? null : birth;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String arg(Map<String, String> p, String key) {
        String v = p.get(key);
        return v == null ? "" : v;
    }

    private static void parse(String text, Map<String, String> into) {
        if (text == null || text.isEmpty()) return;
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            into.put(URLDecoder.decode(k, StandardCharsets.UTF_8),
                    i < 0 ? "" : URLDecoder.decode(pair.substring(i + 1), StandardCharsets.UTF_8));
        }
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8))) {
                b.append(String.format("%02x", x));
            }
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static Map<String, String> syncMap(String... kv) {
        Map<String, String> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put(kv[i], kv[i + 1]);
        return Collections.synchronizedMap(m);
    }

    /** JSON text, ASCII only (other characters as \\u escapes, so any charset decodes it). */
    static String json(Object o) {
        if (o == null) return "null";
        if (o instanceof Number || o instanceof Boolean) return o.toString();
        StringBuilder b = new StringBuilder();
        if (o instanceof Map) {
            synchronized (o) {
                for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) {
                    b.append(b.length() == 0 ? "{" : ",").append(json(String.valueOf(e.getKey()))).append(':').append(json(e.getValue()));
                }
            }
            return b.length() == 0 ? "{}" : b.append('}').toString();
        }
        if (o instanceof List) {
            for (Object x : (List<?>) o) b.append(b.length() == 0 ? "[" : ",").append(json(x));
            return b.length() == 0 ? "[]" : b.append(']').toString();
        }
        b.append('"');
        for (char c : o.toString().toCharArray()) {
            if (c == '"' || c == '\\') b.append('\\').append(c);
            else if (c < 0x20 || c > 0x7e) b.append(String.format("\\u%04x", (int) c));
            else b.append(c);
        }
        return b.append('"').toString();
    }
}
