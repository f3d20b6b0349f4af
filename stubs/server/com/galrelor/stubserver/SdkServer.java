/*
 * Stands in for the SDK's account and pay server (the sign-in and billing service behind
 * com.galrelor.http.WebApi), which is not to be had here. It runs on 127.0.0.1 on a port chosen at
 * start, answers every endpoint the client posts with the envelope {result, code, msg, data}
 * worked out from what it was sent and what it holds in memory (apps and their support contacts,
 * accounts, sessions, orders, SMS codes, balances), checks the signature SignUtil makes, and serves
 * the plain HTML pages the SDK opens in its WebViews. Billing never pays by itself: an order is paid only by markPaid and
 * the platform balance is 0 unless setBalance gives one.
 */
package com.galrelor.stubserver;

import com.galrelor.stubserver.Http.Upload;
import com.galrelor.utils.SignUtil;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ServerSocket;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import static com.galrelor.stubserver.Http.amount;
import static com.galrelor.stubserver.Http.button;
import static com.galrelor.stubserver.Http.encode;
import static com.galrelor.stubserver.Http.esc;
import static com.galrelor.stubserver.Http.fail;
import static com.galrelor.stubserver.Http.html;
import static com.galrelor.stubserver.Http.map;
import static com.galrelor.stubserver.Http.ok;
import static com.galrelor.stubserver.Http.params;
import static com.galrelor.stubserver.Http.path;
import static com.galrelor.stubserver.Http.send;
import static com.galrelor.stubserver.Http.value;

public class SdkServer {

    /** Paths signed with SignUtil.sign; memberinfo uses signV2; the rest are sent unsigned. */
    private static final Set<String> SIGNED = new HashSet<>(Arrays.asList(
            "Api/Common/SdkInit", "Api/Common/FusionInit", "Api/Common/SdkUpdate", "Api/Common/RequestSMS",
            "Api/Common/Register", "Api/common/HasVisitor", "Api/Common/Login", "Api/Common/FBLogin",
            "Api/Common/FusionLogin", "Api/Member/GetPay", "Api/Member/CenterToPay", "Api/Member/FusionPay",
            "Api/Rolemember/Roleinfo", "Api/Member/Loginout", "Api/Member/GetOrderStatus", "Api/Member/login_time"));
    private static final String SIGNED_V2 = "home/Rolemember/memberinfo";
    private static final Set<String> UNSIGNED = new HashSet<>(Arrays.asList(
            "Api/PayBack/VerBack", "Api/Mycard/getAuthCode", "Api/PayBack/getPayconfig", "Api/Member/Logshiming",
            "Api/Game/avatarUpload"));

    /** Pay methods offered by GetPay: {paychar, name}. */
    private static final String[][] PAY_METHODS = {
            {"alipaywap", "Wallet (web)"}, {"wechat", "Chat wallet"}, {"union", "Bank card"}, {"platform", "Platform balance"},
            {"smspay", "Phone bill (SMS)"}};

    private static final String HEX = "0123456789abcdef";
    private static final String ALNUM = "abcdefghijkmnpqrstuvwxyz23456789";

    /** Currencies for getPayconfig: code -> {name, value of one unit in CNY}. */
    private static final String[][] CURRENCIES = {
            {"CNY", "Chinese yuan", "1"}, {"USD", "US dollar", "7.10"}, {"HKD", "Hong Kong dollar", "0.91"},
            {"TWD", "New Taiwan dollar", "0.22"}, {"EUR", "Euro", "7.80"}};

    private static class Session {
        String id, token, appId, uid, gameToken;
        long loginAt;
    }

    private static class Account {
        String uid, uname, password, realName, idCard, avatarName;
        boolean visitor, phone;
        Boolean adult;
        int avatarSize;
    }

    private static class Order {
        String billno, id, uid, amount, subject, payChar;
        boolean paid;
    }

    private final Gson gson = new GsonBuilder().serializeNulls().disableHtmlEscaping().create();
    private final Random random = new SecureRandom();
    private final HttpServer server;
    private final ServerSocket front;
    private final ExecutorService executor;
    private final ExecutorService relayThreads;
    private final String baseUrl;
    private final String startedAt = LocalDateTime.now().format(DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm:ss"));

    private final Map<String, String> apps = new HashMap<>();
    /** appId -> {qq, phone}. */
    private final Map<String, String[]> supportContacts = new HashMap<>();
    private final Map<String, String[]> products = new HashMap<>();
    private final Map<String, Session> sessions = new HashMap<>();
    private final Map<String, Account> accountsByUid = new HashMap<>();
    private final Map<String, Account> accountsByName = new HashMap<>();
    /** Third-party and fusion users: "fb:" or "fusion:" + their id -> uid. */
    private final Map<String, String> linkedUsers = new HashMap<>();
    /** Device udid -> uid of the visitor account made on it and not yet bound. */
    private final Map<String, String> visitorsByUdid = new HashMap<>();
    private final Map<String, Order> orders = new HashMap<>();
    private final Map<String, String> smsCodes = new HashMap<>();
    private final Map<String, Integer> balances = new HashMap<>();
    private final Map<String, Map<String, String>> roleInfos = new HashMap<>();
    /** uid -> play-time reports login_time accepted. */
    private final Map<String, Integer> loginTimes = new HashMap<>();
    private int nextUid = 10001;
    private int nextOrder = 1;

    private boolean updateAvailable, updateForced, loginLogtime, certificationRequired, visitorMustRealName, changeSdk;
    private boolean certificationMandatory;
    private boolean floatWindow = true;
    private boolean floatBadge;
    private int notAutoLogin, loginTimeRefusal;

    private SdkServer() throws IOException {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        executor = Executors.newFixedThreadPool(4, Http.daemon("sdk-server"));
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        // Clients connect through the front, since the JDK server refuses the agreement URL.
        relayThreads = Executors.newCachedThreadPool(Http.daemon("sdk-server-front"));
        front = Http.front(server.getAddress(), relayThreads);
        baseUrl = "http://127.0.0.1:" + front.getLocalPort() + "/";
    }

    public static SdkServer start() {
        try {
            SdkServer s = new SdkServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /** "http://127.0.0.1:port/", the value for WebApi.BASE_URL. */
    public String baseUrl() {
        return baseUrl;
    }

    public void stop() {
        try {
            front.close();
        } catch (IOException ignored) {
            // Already closed.
        }
        server.stop(0);
        executor.shutdownNow();
        relayThreads.shutdownNow();
    }

    // ---- what a test sets and reads ----

    /** An app the server serves, with the customer-service contacts its init answer carries. */
    public synchronized void addApp(String appId, String appKey, String supportQq, String supportPhone) {
        apps.put(appId, appKey);
        supportContacts.put(appId, new String[]{supportQq, supportPhone});
    }

    /** A product GetPay answers for its productId; the amount is sent back as text. */
    public synchronized void addProduct(String productId, String productName, String amount) {
        products.put(productId, new String[]{productName, amount});
    }

    /** Marks the order placed with this billno paid; false when there is none. */
    public synchronized boolean markPaid(String billno) {
        Order o = orders.get(billno);
        if (o == null) {
            return false;
        }
        o.paid = true;
        return true;
    }

    public synchronized void setBalance(String uname, int money) {
        balances.put(uname, money);
    }

    public synchronized int balance(String uname) {
        Integer money = balances.get(uname);
        return money == null ? 0 : money;
    }

    public synchronized String lastSmsCode(String phone) {
        return smsCodes.get(phone);
    }

    public synchronized Map<String, String> roleInfo(String uid) {
        Map<String, String> info = roleInfos.get(uid);
        return info == null ? null : new HashMap<>(info);
    }

    /** How many play-time reports (login_time) of this user were accepted. */
    public synchronized int loginTimes(String uid) {
        return loginTimes.getOrDefault(uid, 0);
    }

    public synchronized void setUpdateAvailable(boolean available) {
        updateAvailable = available;
    }

    public synchronized void setUpdateForced(boolean forced) {
        updateForced = forced;
    }

    public synchronized void setFloatWindow(boolean show) {
        floatWindow = show;
    }

    /** Init answers servicenew "1" (something new behind the float window: its logo badge) when set. */
    public synchronized void setFloatBadge(boolean badge) {
        floatBadge = badge;
    }

    public synchronized void setNotAutoLogin(int value) {
        notAutoLogin = value;
    }

    /** The logtime flag login answers carry (whether the client runs its play timer). */
    public synchronized void setLoginLogtime(boolean logtime) {
        loginLogtime = logtime;
    }

    /** When set, login answers of users not yet certified carry valid = their real-name page. */
    public synchronized void setCertificationRequired(boolean required) {
        certificationRequired = required;
    }

    /** When set, the certification those login answers ask for is mandatory (must_real_name). */
    public synchronized void setCertificationMandatory(boolean mandatory) {
        certificationMandatory = mandatory;
    }

    public synchronized void setVisitorMustRealName(boolean must) {
        visitorMustRealName = must;
    }

    /** Code login_time refuses with (201, 202, 203 or another); 0 accepts. */
    public synchronized void setLoginTimeRefusal(int code) {
        loginTimeRefusal = code;
    }

    /** FusionInit answers changesdk "1" (use the official SDK) when set. */
    public synchronized void setChangeSdk(boolean change) {
        changeSdk = change;
    }

    // ---- transport ----

    private void handle(HttpExchange ex) throws IOException {
        try {
            String path = path(ex);
            Map<String, Upload> files = new HashMap<>();
            Map<String, String> params = params(ex, files);
            if (path.startsWith("page/") || path.equals("Api/Game/agreement")) {
                String html;
                synchronized (this) {
                    html = page(path, params, "POST".equals(ex.getRequestMethod()));
                }
                send(ex, html == null ? 404 : 200, "text/html; charset=utf-8", html == null ? "not found" : html);
                return;
            }
            Map<String, Object> reply = null;
            if ("POST".equals(ex.getRequestMethod())) {
                synchronized (this) {
                    reply = api(path, params, files);
                }
            }
            if (reply == null) {
                send(ex, 404, "text/plain; charset=utf-8", "not found");
            } else {
                send(ex, 200, "application/json; charset=utf-8", gson.toJson(reply));
            }
        } catch (RuntimeException e) {
            send(ex, 500, "text/plain; charset=utf-8", String.valueOf(e));
        } finally {
            ex.close();
        }
    }

    // ---- endpoints ----

    private Map<String, Object> api(String path, Map<String, String> p, Map<String, Upload> files) {
        if (!SIGNED.contains(path) && !SIGNED_V2.equals(path) && !UNSIGNED.contains(path)) {
            return null;
        }
        if (!UNSIGNED.contains(path)) {
            String key = apps.get(p.get("appid"));
            if (key == null) {
                return fail(401, "unknown appid");
            }
            Map<String, String> fields = new HashMap<>(p);
            String sign = fields.remove("sign");
            Map<String, String> expected = SIGNED_V2.equals(path) ? SignUtil.signV2(fields, key) : SignUtil.sign(fields, key);
            if (sign == null || !sign.equals(expected.get("sign"))) {
                return fail(401, "sign error");
            }
        }
        switch (path) {
            case "Api/Common/SdkInit":
                return init(p, false);
            case "Api/Common/FusionInit":
                return init(p, true);
            case "Api/Common/SdkUpdate":
                return update(p);
            case "Api/PayBack/getPayconfig":
                return currencyConvert(p);
            case "Api/Mycard/getAuthCode":
                return authCode(p);
            case "Api/PayBack/VerBack":
                return payCallback(p);
            case "home/Rolemember/memberinfo":
                return realNameInfo(p);
            default:
                break;
        }
        Session s = session(p);
        if (s == null) {
            return fail(403, "invalid session, init again");
        }
        switch (path) {
            case "Api/Common/RequestSMS":
                return sendSms(p.get("mobile"), p.get("type"));
            case "Api/Common/Register":
                return register(s, p);
            case "Api/common/HasVisitor": {
                String uid = visitorsByUdid.get(p.get("udid"));
                return uid == null ? fail(404, "no visitor account on this device") : ok("visitor account found", map("uid", uid));
            }
            case "Api/Common/Login": {
                Account a = accountsByName.get(p.get("uname"));
                if (a == null || !a.password.equals(p.get("password"))) {
                    return fail(400, "wrong username or password");
                }
                return loginReply(s, a, false, a.password, "login success");
            }
            case "Api/Common/FBLogin":
                return linkedLogin(s, "fb:", "fb", p.get("userid"), false);
            case "Api/Common/FusionLogin":
                return linkedLogin(s, "fusion:", "fu", channelUser(p.get("verinfo")), true);
            case "Api/Member/Loginout":
                s.uid = null;
                return ok("logged out", null);
            default:
                break;
        }
        Account a = s.uid == null ? null : accountsByUid.get(s.uid);
        if (a == null) {
            return fail(403, "not logged in");
        }
        switch (path) {
            case "Api/Member/GetPay":
                return payConfig(s, a, p.get("productId"));
            case "Api/Member/CenterToPay":
                return centerPay(s, a, p);
            case "Api/Member/FusionPay":
                return fusionPay(s, a, p);
            case "Api/Member/GetOrderStatus": {
                Order o = orders.get(p.get("billno"));
                if (o == null || !o.uid.equals(a.uid)) {
                    return fail(404, "order not found");
                }
                String status = o.paid ? "0" : "1";
                return ok(o.paid ? "order paid" : "order not paid", map("platformstatus", status, "gamestatus", status));
            }
            case "Api/Rolemember/Roleinfo": {
                if (!a.uid.equals(p.get("uid"))) {
                    return fail(403, "uid does not match the session");
                }
                Map<String, String> info = new HashMap<>(p);
                info.remove("sign");
                roleInfos.put(a.uid, info);
                return ok("role info saved", null);
            }
            case "Api/Member/login_time":
                return loginTime(s, a, p.get("uid"));
            case "Api/Member/Logshiming":
                return certification(a, p);
            case "Api/Game/avatarUpload":
                return avatar(a, files.get("avatar"));
            default:
                return null;
        }
    }

    /** The session named by sessid; a token or appid sent along must be the session's own. */
    private Session session(Map<String, String> p) {
        Session s = sessions.get(p.get("sessid"));
        if (s == null || (p.containsKey("token") && !s.token.equals(p.get("token")))
                || (p.containsKey("appid") && !s.appId.equals(p.get("appid")))) {
            return null;
        }
        return s;
    }

    private Map<String, Object> init(Map<String, String> p, boolean fusion) {
        Session s = new Session();
        s.id = random(HEX, 32);
        s.token = random(HEX, 32);
        s.appId = p.get("appid");
        sessions.put(s.id, s);
        Map<String, Object> data = map("sessid", s.id, "token", s.token,
                "fpwd", baseUrl + "page/forget?appid=" + encode(s.appId),
                "fpwd_1", baseUrl + "page/forget?appid=" + encode(s.appId),
                "sdkfloat", floatWindow, "notautologin", notAutoLogin, "servicenew", floatBadge ? "1" : "0", "libaonew", "0",
                "qq", supportContacts.get(s.appId)[0], "phone", supportContacts.get(s.appId)[1]);
        if (fusion) {
            data.put("changesdk", changeSdk ? "1" : "0");
        }
        return ok("init success", data);
    }

    private Map<String, Object> update(Map<String, String> p) {
        if (!updateAvailable) {
            return ok("already the latest version", map("newversion", false, "announcemenstatus", false));
        }
        String version = encode(p.get("pkversion"));
        return ok("a new version is available", map("newversion", true, "updatetype", updateForced ? "1" : "0",
                "updatecontent", baseUrl + "page/update?pkversion=" + version + "&forced=" + updateForced,
                "versionurl", baseUrl + "page/version?pkversion=" + version, "announcemenstatus", false));
    }

    private Map<String, Object> sendSms(String phone, String type) {
        if (phone == null || !phone.matches("\\d{6,15}")) {
            return fail(400, "invalid phone number");
        }
        // Type "1" asks for a code to register with.
        if ("1".equals(type) && accountsByName.containsKey(phone)) {
            return fail(205, "phone number already registered");
        }
        smsCodes.put(phone, String.format("%06d", random.nextInt(1000000)));
        return ok("verification code sent", null);
    }

    private Map<String, Object> register(Session s, Map<String, String> p) {
        String uname = value(p, "uname");
        String code = value(p, "verifycode");
        String password = value(p, "password");
        if ("1".equals(p.get("visitor"))) {
            Account a = newAccount(null, "guest", random(ALNUM, 8));
            a.visitor = true;
            visitorsByUdid.put(value(p, "udid"), a.uid);
            return loginReply(s, a, true, a.password, "visitor account created");
        }
        boolean phone = !code.isEmpty();
        Account existing = accountsByName.get(uname);
        if (phone) {
            if (!code.equals(smsCodes.get(uname))) {
                return fail(400, "wrong verification code");
            }
            smsCodes.remove(uname);
            // The client keeps the SMS code as this account's password and logs in with it later,
            // so the code the account was last registered with is its password.
            password = code;
        } else if (uname.isEmpty() || password.isEmpty()) {
            return fail(400, "username and password are required");
        }
        if (existing != null && !(phone && existing.phone)) {
            return fail(400, "username already exists");
        }
        String realName = value(p, "truename");
        String idCard = value(p, "idcard");
        boolean certify = !realName.isEmpty() || !idCard.isEmpty();
        String error = certify ? checkIdentity(realName, idCard) : null;
        if (error != null) {
            return fail(400, error);
        }
        String bindUid = value(p, "uid");
        Account visitor = bindUid.isEmpty() ? null : accountsByUid.get(bindUid);
        if (!bindUid.isEmpty() && (visitor == null || !visitor.visitor)) {
            return fail(400, "no visitor account to bind");
        }
        boolean created = existing == null;
        Account a = existing;
        if (visitor != null && existing == null) {
            // Binding turns the visitor account into this account, keeping its uid.
            accountsByName.remove(visitor.uname);
            visitor.uname = uname;
            visitor.visitor = false;
            accountsByName.put(uname, visitor);
            visitorsByUdid.values().remove(visitor.uid);
            a = visitor;
        } else if (a == null) {
            a = newAccount(uname, null, password);
        }
        a.password = password;
        a.phone = phone;
        if (certify) {
            a.realName = realName;
            a.idCard = idCard;
        }
        return loginReply(s, a, created, password, created ? "register success" : "login success");
    }

    /** Signs in a third-party or channel user, making an account for them the first time. */
    private Map<String, Object> linkedLogin(Session s, String prefix, String namePrefix, String user, boolean fusion) {
        if (user == null || user.isEmpty()) {
            return fail(400, "missing user information");
        }
        String uid = linkedUsers.get(prefix + user);
        Account a = uid == null ? null : accountsByUid.get(uid);
        boolean created = a == null;
        if (created) {
            a = newAccount(null, namePrefix, random(ALNUM, 8));
            linkedUsers.put(prefix + user, a.uid);
        }
        // The fusion client decodes pwd and drops the user name and six more characters from its
        // end, so pwd is Base64(password + uname + 6 characters).
        String pwd = fusion ? java.util.Base64.getEncoder().encodeToString(
                (a.password + a.uname + random(ALNUM, 6)).getBytes(StandardCharsets.UTF_8)) : a.password;
        return loginReply(s, a, created, pwd, "login success");
    }

    /** The channel user id inside verinfo ("[{...}]" with uid/userId/openid), else all of it. */
    private static String channelUser(String verinfo) {
        if (verinfo == null || verinfo.isEmpty()) {
            return verinfo;
        }
        try {
            JsonElement e = JsonParser.parseString(verinfo);
            if (e.isJsonArray() && e.getAsJsonArray().size() > 0) {
                e = e.getAsJsonArray().get(0);
            }
            if (e.isJsonObject()) {
                JsonObject o = e.getAsJsonObject();
                for (String key : new String[]{"uid", "userId", "openid"}) {
                    if (o.has(key) && o.get(key).isJsonPrimitive()) {
                        return o.get(key).getAsString();
                    }
                }
            }
        } catch (RuntimeException ignored) {
            // Not JSON: the whole string names the user.
        }
        return verinfo;
    }

    private Map<String, Object> loginReply(Session s, Account a, boolean created, String pwd, String msg) {
        s.uid = a.uid;
        s.gameToken = random(HEX, 32);
        s.loginAt = System.currentTimeMillis();
        String sessid = encode(s.id);
        Map<String, Object> data = map("uid", a.uid, "uname", a.uname, "pwd", pwd, "accountId", a.uid,
                "gametoken", s.gameToken, "time", String.valueOf(s.loginAt / 1000),
                "float_url", baseUrl + "page/float?sessid=" + sessid, "userurl", baseUrl + "page/user?sessid=" + sessid,
                "shiming", a.idCard != null, "must_real_name", a.visitor && visitorMustRealName,
                "new_user", created, "logtime", loginLogtime, "isVisitor", a.visitor);
        if (certificationRequired && a.idCard == null && !a.visitor) {
            data.put("valid", baseUrl + "page/realname?sessid=" + sessid);
            data.put("must_real_name", certificationMandatory);
        }
        return ok(msg, data);
    }

    private Map<String, Object> payConfig(Session s, Account a, String productId) {
        Map<String, Object> data = new LinkedHashMap<>();
        if (productId != null && !productId.isEmpty()) {
            String[] product = products.get(productId);
            if (product == null) {
                return fail(404, "unknown product");
            }
            data.put("product", map("productName", product[0], "amount", product[1]));
        }
        List<Object> payList = new ArrayList<>();
        for (String[] m : PAY_METHODS) {
            payList.add(map("paytype", m[0], "paychar", m[0], "payname", m[1]));
        }
        data.put("paylist", payList);
        data.put("money", balance(a.uname));
        data.put("purl", baseUrl + "page/pay?sessid=" + encode(s.id));
        return ok("pay config", data);
    }

    private Map<String, Object> centerPay(Session s, Account a, Map<String, String> p) {
        if (!a.uid.equals(p.get("uid"))) {
            return fail(403, "uid does not match the session");
        }
        String billno = value(p, "billno");
        BigDecimal amount = amount(p.get("amount"));
        if (billno.isEmpty() || amount == null) {
            return fail(400, "billno and a positive amount are required");
        }
        Order o = orders.get(billno);
        if (o != null && (o.paid || !o.uid.equals(a.uid))) {
            return fail(400, "billno already used");
        }
        if ("2".equals(p.get("paytarget"))) {
            int cost = amount.setScale(0, RoundingMode.CEILING).intValue();
            int money = balance(a.uname);
            if (money < cost) {
                return fail(204, "platform balance " + money + " is less than " + p.get("amount"));
            }
            balances.put(a.uname, money - cost);
            o = newOrder(billno, a, p.get("amount"), p.get("subject"), "platform");
            o.paid = true;
            return ok("paid from platform balance", map("Billno", billno, "extinfo", map("oid", o.id, "mz", o.amount)));
        }
        if (!"5".equals(p.get("paytarget"))) {
            return fail(400, "unsupported paytarget");
        }
        o = newOrder(billno, a, p.get("amount"), p.get("subject"), p.get("paychar"));
        String payUrl = baseUrl + "page/pay?billno=" + encode(billno);
        return ok("order placed", map("PayUrl", payUrl, "Billno", billno, "extinfo",
                map("oid", o.id, "sessid", s.id, "spid", s.appId, "mz", o.amount, "spurl", payUrl)));
    }

    private Map<String, Object> fusionPay(Session s, Account a, Map<String, String> p) {
        String billno = value(p, "billno");
        String productId = value(p, "productId");
        String[] product = products.get(productId);
        String productName = product != null ? product[0] : value(p, "productName");
        String amountText = product != null ? product[1] : p.get("amount");
        if (billno.isEmpty() || amount(amountText) == null) {
            return fail(400, "billno and a positive amount are required");
        }
        Order o = orders.get(billno);
        if (o != null && (o.paid || !o.uid.equals(a.uid))) {
            return fail(400, "billno already used");
        }
        o = newOrder(billno, a, amountText, productName, null);
        Map<String, String> signed = new HashMap<>();
        signed.put("orderid", o.id);
        signed.put("amount", o.amount);
        signed.put("uid", a.uid);
        // A request without a channel login string comes from an official login: that pays itself.
        return ok("order placed", map("payself", value(p, "verinfo").isEmpty() ? "1" : "0", "orderid", o.id,
                "uid", a.uid, "productId", productId, "productName", productName, "amount", o.amount,
                "orderNumber", "T" + o.id, "order_sign", SignUtil.sign(signed, apps.get(s.appId)).get("sign"),
                "is_google", "0", "is_mycard", "0"));
    }

    private Map<String, Object> payCallback(Map<String, String> p) {
        if (!apps.containsKey(p.get("appid"))) {
            return fail(401, "unknown appid");
        }
        Order o = null;
        for (String key : new String[]{"billno", "orderid", "FacTradeSeq"}) {
            for (Order each : orders.values()) {
                if (o == null && (each.billno.equals(p.get(key)) || each.id.equals(p.get(key)))) {
                    o = each;
                }
            }
        }
        if (o == null) {
            return fail(404, "order not found");
        }
        // A callback does not pay the order: only markPaid does.
        return ok("callback received", map("billno", o.billno, "platformstatus", o.paid ? "0" : "1"));
    }

    private Map<String, Object> authCode(Map<String, String> p) {
        String billno = value(p, "FacTradeSeq");
        if (billno.isEmpty() || amount(p.get("Amount")) == null) {
            return fail(400, "FacTradeSeq and a positive Amount are required");
        }
        Order o = orders.get(billno);
        if (o == null) {
            Account a = accountsByUid.get(p.get("CustomerId"));
            if (a == null) {
                return fail(404, "unknown customer");
            }
            o = newOrder(billno, a, p.get("Amount"), p.get("ProductName"), "mycard");
        }
        return ok("auth code issued", map("AuthCode", random(HEX, 40), "TradeSeq", o.id, "FacTradeSeq", billno,
                "SandBoxMode", value(p, "SandBoxMode")));
    }

    private Map<String, Object> loginTime(Session s, Account a, String uid) {
        if (!a.uid.equals(uid)) {
            return fail(403, "uid does not match the session");
        }
        switch (loginTimeRefusal) {
            case 0:
                loginTimes.merge(a.uid, 1, Integer::sum);
                return ok("play time recorded", map("uid", a.uid, "online", (System.currentTimeMillis() - s.loginAt) / 1000));
            case 201:
                return fail(201, "real-name certification is required to keep playing");
            case 202:
                return fail(202, "your login has expired, please log in again");
            case 203:
                return fail(203, "this account may not play now, please switch account");
            default:
                return fail(loginTimeRefusal, "your play time for today is used up");
        }
    }

    private Map<String, Object> certification(Account a, Map<String, String> p) {
        if (p.containsKey("is_adult") && !p.containsKey("idcard")) {
            a.adult = Boolean.valueOf(p.get("is_adult"));
            return ok("saved", map("logtime", !a.adult));
        }
        String error = certify(a, value(p, "realname"), value(p, "idcard"));
        if (error != null) {
            return fail(400, error);
        }
        return ok("certification success", map("logtime", age(a.idCard) < 18));
    }

    /** Keeps the real name and id number on the account; the error text if they are not valid. */
    private String certify(Account a, String realName, String idCard) {
        String error = checkIdentity(realName, idCard);
        if (error == null) {
            a.realName = realName;
            a.idCard = idCard;
        }
        return error;
    }

    private static String checkIdentity(String realName, String idCard) {
        return realName.trim().isEmpty() ? "real name is required" : birthDate(idCard) == null ? "invalid id number" : null;
    }

    /** The birth date held in an 18-character id number (digits 7 to 14), or null. */
    private static LocalDate birthDate(String idCard) {
        try {
            LocalDate birth = LocalDate.parse(idCard.substring(6, 14), DateTimeFormatter.BASIC_ISO_DATE);
            return idCard.matches("\\d{17}[\\dXx]") && !birth.isAfter(LocalDate.now()) ? birth : null;
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static int age(String idCard) {
        return Period.between(birthDate(idCard), LocalDate.now()).getYears();
    }

    private Map<String, Object> realNameInfo(Map<String, String> p) {
        Account a = accountsByUid.get(p.get("uid"));
        if (a == null) {
            return fail(404, "user not found");
        }
        if (a.idCard == null) {
            return ok("not certified", map("usertype", "0"));
        }
        int age = age(a.idCard);
        return ok("certified", map("usertype", "1", "age", age, "normal", age >= 18 ? "1" : "0"));
    }

    private Map<String, Object> avatar(Account a, Upload upload) {
        if (upload == null || upload.bytes.length == 0) {
            return fail(400, "no avatar file");
        }
        a.avatarName = upload.fileName;
        a.avatarSize = upload.bytes.length;
        return ok("avatar uploaded", map("size", a.avatarSize));
    }

    private Map<String, Object> currencyConvert(Map<String, String> p) {
        String[] from = currency(p.get("from"));
        String[] to = currency(p.get("to"));
        if (from == null || to == null) {
            return fail(400, "unknown currency");
        }
        BigDecimal amount = p.containsKey("amount") ? amount(p.get("amount")) : BigDecimal.ONE;
        if (amount == null) {
            return fail(400, "invalid amount");
        }
        BigDecimal rate = new BigDecimal(from[2]).divide(new BigDecimal(to[2]), 6, RoundingMode.HALF_UP);
        return ok("rate", map("from", from[0], "to", to[0], "fromname", from[1], "toname", to[1],
                "updatetime", startedAt, "rate", rate.stripTrailingZeros().toPlainString(),
                "camount", amount.multiply(rate).setScale(2, RoundingMode.HALF_UP).toPlainString()));
    }

    private static String[] currency(String code) {
        for (String[] c : CURRENCIES) {
            if (c[0].equalsIgnoreCase(code)) {
                return c;
            }
        }
        return null;
    }

    // ---- pages ----

    private String page(String path, Map<String, String> p, boolean post) {
        Session s = sessions.get(p.get("sessid"));
        Account a = s == null || s.uid == null ? null : accountsByUid.get(s.uid);
        Order o = orders.get(p.get("billno"));
        switch (path) {
            case "Api/Game/agreement":
                return html("User agreement", "<p>By signing in you agree that your account, orders and real-name "
                        + "details are kept by the game's operator to provide the service.</p>");
            case "page/forget":
                return html("Forgot password", "<p>Phone accounts sign in again with a new SMS code from the login "
                        + "screen; other accounts ask customer service to reset the password.</p>"
                        + button("Back to login", "JavaScriptToJumpLogin()"));
            case "page/update":
                return html("Update", "<p>A version newer than " + esc(p.get("pkversion")) + " is available."
                        + ("true".equals(p.get("forced")) ? " It is required to keep playing." : "") + "</p>");
            case "page/version":
                return html("Download", "<p>This download replaces version " + esc(p.get("pkversion")) + ".</p>");
            case "page/pay":
                if (o != null) {
                    return html("Pay", "<p>Order " + esc(o.billno) + ": " + esc(o.amount) + " for " + esc(o.subject)
                            + " by " + esc(o.payChar) + ", " + (o.paid ? "paid" : "waiting for payment") + ".</p>");
                }
                break;
            default:
                break;
        }
        if (!path.matches("page/(pay|float|user|realname)")) {
            return null;
        }
        if (a == null) {
            return html("Account", "<p>Not logged in.</p>" + button("Log in", "JavaScriptToJumpLogin()"));
        }
        String query = "?sessid=" + encode(s.id);
        String user = "<p>" + esc(a.uname) + " (uid " + esc(a.uid) + "), platform balance " + balance(a.uname)
                + ", real name " + (a.idCard != null ? "certified" : "<a href=\"" + baseUrl + "page/realname" + query
                + "\">not certified</a>") + ", portrait "
                + (a.avatarName == null ? "none" : esc(a.avatarName) + " (" + a.avatarSize + " bytes)") + "</p>";
        switch (path) {
            case "page/pay":
                return html("Top up", user + "<p>Top-ups are made by customer service.</p>");
            case "page/float":
                if (a.visitor || "1".equals(p.get("hide"))) {
                    return html("Account", "<p>" + esc(a.uname) + (a.visitor ? ": a visitor account, register to keep "
                            + "your progress" : "") + "</p>" + button("Switch account", "JavascriptSwitchUser()"));
                }
                return html("Account", user + button("User center", "JavaScriptToJumppassword()")
                        + button("Upload portrait", "JavascriptUploadPortrait()") + button("Switch account", "JavascriptSwitchUser()"));
            case "page/user":
                return html("User center", user + button("Upload portrait", "JavascriptUploadPortrait()")
                        + button("Switch account", "JavascriptSwitchUser()"));
            default: {
                // The real-name page: a form, and once certified a button reporting the result.
                String error = post ? certify(a, value(p, "realname"), value(p, "idcard")) : "";
                if (error == null) {
                    return html("Real name", "<p>Certified.</p>"
                            + button("Done", "JavaScriptRealNameResult('" + (age(a.idCard) < 18) + "')"));
                }
                return html("Real name", "<p>" + esc(error) + "</p><form method=\"post\" action=\"" + baseUrl
                        + "page/realname" + query + "\"><input name=\"realname\" placeholder=\"real name\">"
                        + "<input name=\"idcard\" placeholder=\"id number\"><button type=\"submit\">Submit</button></form>");
            }
        }
    }

    // ---- helpers ----

    /** A new account; without a name it is named prefix + its uid. */
    private Account newAccount(String uname, String prefix, String password) {
        Account a = new Account();
        a.uid = String.valueOf(nextUid++);
        a.uname = uname != null ? uname : prefix + a.uid;
        a.password = password;
        accountsByUid.put(a.uid, a);
        accountsByName.put(a.uname, a);
        return a;
    }

    private Order newOrder(String billno, Account a, String amount, String subject, String payChar) {
        Order o = new Order();
        o.billno = billno;
        o.id = String.format("E%08d", nextOrder++);
        o.uid = a.uid;
        o.amount = amount;
        o.subject = subject;
        o.payChar = payChar;
        orders.put(billno, o);
        return o;
    }

    private String random(String chars, int length) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < length; i++) {
            sb.append(chars.charAt(random.nextInt(chars.length())));
        }
        return sb.toString();
    }
}
