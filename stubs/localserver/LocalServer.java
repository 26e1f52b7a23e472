// Stand-in for the SDK's own servers, every https://....example host the code names: gift codes,
// the SDK's gift code checks, login/user info/tokens, the pay server (orders, status, rewards,
// missed orders), ad and event config, attribution, ad-event and push-id reports, legal texts.
// One plain HTTP server on loopback; the https handler beside it (localserver.https.Handler, set by
// -Djava.protocol.handler.pkgs=localserver) sends every https host to it, so nothing outside is reached.
// Answers are computed from the requests and data.json, in the envelope {code, message, data}
// whose data is URL-encoded JSON.
package localserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.UUID;

/**
 * Answers every request on one handler: handle records each Call, then, under the instance lock,
 * answer picks a helper by path, and the helpers read the seeded data and change the shared maps
 * of used codes, tokens, users, orders and payments. A sign-in issues a token pair, and the
 * user-info and create-order routes later look that pair up through the Authorization header. An
 * order counts as paid only after setPaid, and as rewarded only after a reward report on a paid
 * order; the missed-order query lists the paid orders that were never rewarded. Test code reads
 * what arrived through calls(pathEnd).
 */
public class LocalServer {
    static final String PORT_KEY = "localserver.port";
    private static final String NOTIFY_URL = "https://notify.paysdk.example/gamepay/VivoPayCallback.php";
    /**
     * One shared server per process, read and replaced only under the class lock in start and
     * stop.
     */
    private static LocalServer instance;

    private final HttpServer http;
    private final JsonObject data;
    /**
     * Every request in arrival order, appended under the instance lock so calls() never sees a
     * half-added entry.
     */
    private final List<Call> calls = new ArrayList<>();
    /** One-time codes used, and "code|user" for passphrases. */
    private final Set<String> usedCodes = new HashSet<>();
    /** token / refresh token -> openid; openid -> user. */
    private final Map<String, String> tokens = new HashMap<>();
    /**
     * Kept apart from tokens, so a refresh token is not taken as an access token and an access
     * token cannot be refreshed.
     */
    private final Map<String, String> refreshTokens = new HashMap<>();
    private final Map<String, JsonObject> users = new HashMap<>();
    /**
     * Insertion order is kept, so missOrders lists orders in the order they were first created.
     */
    private final Map<String, JsonObject> orders = new LinkedHashMap<>();
    /** billNo -> transNo of the payments the billing side confirmed. */
    private final Map<String, String> payments = new HashMap<>();

    /** One request as it arrived. */
    public static final class Call {
        public final String method;
        public final String path;
        public final String query;
        public final Map<String, String> headers;
        public final String body;

        Call(String method, String path, String query, Map<String, String> headers, String body) {
            this.method = method;
            this.path = path;
            this.query = query;
            this.headers = headers;
            this.body = body;
        }

        /** The body as a JSON object, empty when it is none. */
        public JsonObject json() {
            // Any parse failure or body that is not an object (an array, a number, an empty body)
            // gives an empty object, so missing() then reports the required fields as absent and
            // the route answers 400.
            try {
                JsonElement element = JsonParser.parseString(body);
                return element.isJsonObject() ? element.getAsJsonObject() : new JsonObject();
            } catch (RuntimeException e) {
                return new JsonObject();
            }
        }
    }

    private LocalServer() throws IOException {
        // The seed data is read once per instance; stop followed by start rereads it and starts
        // with every map empty.
        try (InputStream in = LocalServer.class.getResourceAsStream("data.json")) {
            data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        }
        // Port 0 lets the system pick a free loopback port; start publishes the chosen one under
        // PORT_KEY.
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        http.createContext("/", this::handle);
        http.start();
    }

    /** Starts the server once (later calls return it) and points the .example hosts at it. */
    public static synchronized LocalServer start() {
        if (instance == null) {
            try {
                instance = new LocalServer();
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
        // The property is written on each call, including when the instance already exists.
        System.setProperty(PORT_KEY, String.valueOf(instance.http.getAddress().getPort()));
        return instance;
    }

    /** Stops the server; the next start() begins with a fresh state. */
    public static synchronized void stop() {
        if (instance != null) {
            instance.http.stop(0);
            instance = null;
        }
    }

    /** The requests received whose path ends with pathEnd. */
    public synchronized List<Call> calls(String pathEnd) {
        List<Call> found = new ArrayList<>();
        for (Call call : calls) {
            if (call.path.endsWith(pathEnd)) {
                found.add(call);
            }
        }
        return found;
    }

    /** The billing side confirms the payment of an order (orders stay unpaid otherwise). */
    public synchronized void setPaid(String billNo) {
        // The transNo is "T", the count of confirmed payments after this one, then the billNo: the
        // first confirmation of B7 gives "T1B7". Confirming B7 again overwrites it with "T2B7",
        // because the size already counts B7.
        payments.put(billNo, "T" + (payments.size() + 1) + billNo);
    }

    private void handle(HttpExchange ex) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String name : ex.getRequestHeaders().keySet()) {
            // Names are lowercased so answer finds "authorization" in any case the client sends;
            // only the first value of a repeated header is kept.
            headers.put(name.toLowerCase(), ex.getRequestHeaders().getFirst(name));
        }
        ByteArrayOutputStream body = new ByteArrayOutputStream();
        ex.getRequestBody().transferTo(body);
        Call call = new Call(ex.getRequestMethod(), ex.getRequestURI().getPath(), ex.getRequestURI().getRawQuery(),
                headers, body.toString(StandardCharsets.UTF_8.name()));
        String answer;
        // Recording and answering share the lock with calls() and setPaid, because the helpers
        // change maps that those methods also touch from other threads.
        synchronized (this) {
            calls.add(call);
            answer = answer(call);
        }
        // A null answer means no route matched: HTTP 404 with an enveloped code 404. Every other
        // answer goes out with HTTP 200, enveloped errors such as 400 or 10007 included.
        byte[] bytes = (answer == null ? envelope(404, "no such endpoint", null) : answer).getBytes(StandardCharsets.UTF_8);
        ex.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        ex.sendResponseHeaders(answer == null ? 404 : 200, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    private String answer(Call call) {
        JsonObject req = call.json();
        String auth = call.headers.get("authorization");
        String path = call.path;
        String queryCode = "/adview-api/giftExchange/queryExchangeCode/", legal = "/adview-api/legal/";
        // Both prefix routes carry their parameters in the path, so they are tried before the
        // exact-path switch.
        if (path.startsWith(queryCode)) {
            // pkgName/code
            String[] parts = path.substring(queryCode.length()).split("/", -1);
            // Only two segments are accepted; any other count gives 404. The package name is not
            // checked, and the null user with take false only tests the code, recording nothing.
            return parts.length == 2 ? ok(redeem(parts[1], null, false)) : null;
        }
        if (path.startsWith(legal)) {
            // summary/channel/appId/pkgName
            String[] parts = path.substring(legal.length()).split("/", -1);
            // parts[0] is safe to read before the length check, because split always returns at
            // least one element.
            JsonElement text = data.getAsJsonObject("legal").get(parts[0]);
            if (parts.length != 4 || text == null) {
                return envelope(404, "no such document", null);
            }
            JsonObject out = new JsonObject();
            // Only the {pkgName} placeholder is filled; the channel and appId segments are
            // ignored.
            out.addProperty("content", text.getAsString().replace("{pkgName}", parts[3]));
            return ok(out);
        }
        switch (path) {
            case "/adview-api/giftExchange/exchange":
                return missing(req, "code", "userId") ? bad() : ok(redeem(str(req, "code"), str(req, "userId"), true));
            case "/adview-api/channel/vivo/checkGiftCode":
                // Both channel routes use the user "", so a per-user code is judged by its "code|"
                // key alone. Check and report differ only in take, and codeStatus turns 1002 into
                // 1 and anything else into 0.
                return missing(req, "giftCode") ? bad() : ok(codeStatus(redeem(str(req, "giftCode"), "", false)));
            case "/adview-api/channel/vivo/reportGiftCodeStatus":
                return missing(req, "giftCode") ? bad() : ok(codeStatus(redeem(str(req, "giftCode"), "", true)));
            case "/legend/vivoApkGamerApi/v1/auth/login":
                return missing(req, "openid") ? bad() : ok(login(str(req, "openid"), str(req, "userName")));
            case "/legend/vivoApkGamerApi/v1/auth/refreshToken": {
                // Removing the entry makes each refresh token single-use. Clearing every entry for
                // that openid next means that only the pair issued by this call stays valid.
                String openid = auth == null ? null : refreshTokens.remove(auth);
                if (openid == null) {
                    return expired();
                }
                tokens.values().removeIf(openid::equals);
                refreshTokens.values().removeIf(openid::equals);
                return ok(issue(openid));
            }
            case "/legend/vivoApkGamerApi/v1/get/userInfo": {
                String openid = auth == null ? null : tokens.get(auth);
                if (openid == null) {
                    return expired();
                }
                // The copy keeps errcode out of the stored user. The user is always present here,
                // since tokens are issued only by login, which creates the user, or by a refresh
                // of such a token.
                JsonObject user = users.get(openid).deepCopy();
                user.addProperty("errcode", 0);
                return ok(user);
            }
            case "/legend/vivoApkGamerApi/v1/create/order": {
                String openid = auth == null ? null : tokens.get(auth);
                if (openid == null) {
                    return expired();
                }
                // The token is checked before the body, so an expired token wins over missing
                // fields.
                return missing(req, "billNo", "amount") ? bad() : ok(createOrder(openid, req));
            }
            case "/legend/vivoApkGamerApi/v1/gameOrder/queryOrderStatus":
                // The status, reward and missed-order routes take the user from the body, not from
                // a token, and compare it with the order's stored owner.
                return missing(req, "billNo") ? bad() : ok(orderStatus(str(req, "billNo"), str(req, "userId")));
            case "/legend/vivoApkGamerApi/v1/gameOrder/reportGiveReward":
                return missing(req, "billNo") ? bad() : ok(giveReward(str(req, "billNo"), str(req, "userId")));
            case "/legend/vivoApkGamerApi/v1/gameOrder/queryMissOrder":
                return missing(req, "userId") ? bad() : ok(missOrders(str(req, "userId")));
            case "/adview-api/pushApi/v1/reportRegId":
                return missing(req, "pkgName", "regId") ? bad() : ok(errcode(0, "ok"));
            case "/eventLog/v1/adEvent":
                return missing(req, "adType", "adAction") ? bad() : ok(errcode(0, "ok"));
            case "/adview-api/vivoTfapp/getConfV2": {
                JsonObject out = errcode(0, "ok");
                out.add("events", data.get("eventConf"));
                return ok(out);
            }
            case "/adview-api/vivoTfapp/getAdConf": {
                // cpId comes from the query string; when it is absent the key "" is looked up.
                JsonElement conf = data.getAsJsonObject("adConf").get(query(call.query).getOrDefault("cpId", ""));
                return conf == null ? envelope(404, "no ad config for this cp", null) : ok(conf.getAsJsonObject());
            }
            case "/AdsAttributionAnalytics/vivo/UserAnalytics.report.v3.php":
                // Not enveloped: the caller reads errcode from the answer itself.
                return attributionSigned(req) ? errcode(0, "ok").toString() : errcode(40001, "sign error").toString();
            default:
                return null;
        }
    }

    /** Looks a gift code up for a user (null: the query, which names none); take = use it. */
    private JsonObject redeem(String code, String user, boolean take) {
        JsonObject gift = null;
        for (JsonElement element : data.getAsJsonArray("giftCodes")) {
            // There is no break, so if the data lists a code twice the last entry wins.
            if (element.getAsJsonObject().get("code").getAsString().equals(code)) {
                gift = element.getAsJsonObject();
            }
        }
        if (gift == null) {
            return result(1001, "兑换码不存在");
        }
        int type = gift.get("exchangeCodeType").getAsInt();
        // Type 1 is one use in all, keyed by the code. Any other type is one use per user, keyed
        // "code|user": code A of type 2 taken by u1 and then u2 succeeds twice, and u1 again gets
        // 1004.
        String key = type == 1 ? code : code + "|" + user;
        if (usedCodes.contains(key)) {
            return result(1004, "兑换码已被使用");
        }
        if (take) {
            usedCodes.add(key);
        }
        // 1002 serves both the query ("valid") and the taking ("redeemed"); the two differ only in
        // the message.
        JsonObject out = result(1002, take ? "兑换成功" : "兑换码有效");
        out.addProperty("exchangeCodeType", type);
        out.addProperty("giftCode", gift.get("giftCode").getAsString());
        out.addProperty("giftName", gift.get("giftName").getAsString());
        return out;
    }

    private static JsonObject codeStatus(JsonObject redeemed) {
        JsonObject out = new JsonObject();
        out.addProperty("codeStatus", redeemed.get("result").getAsInt() == 1002 ? 1 : 0);
        return out;
    }

    private JsonObject login(String openid, String userName) {
        if (!users.containsKey(openid)) {
            JsonObject user = new JsonObject();
            // uids run from 100001 in order of first login. A repeat login keeps the stored user
            // and nickname and issues a new pair without revoking the old one.
            user.addProperty("uid", String.valueOf(100001 + users.size()));
            user.addProperty("openId", openid);
            user.addProperty("nickname", userName == null ? "" : userName);
            user.addProperty("avatarUrl", "");
            users.put(openid, user);
        }
        return issue(openid);
    }

    private JsonObject issue(String openid) {
        JsonObject out = errcode(0, "ok");
        String token = "tk" + UUID.randomUUID().toString().replace("-", "");
        String refreshToken = "rt" + UUID.randomUUID().toString().replace("-", "");
        tokens.put(token, openid);
        refreshTokens.put(refreshToken, openid);
        out.addProperty("token", token);
        out.addProperty("refreshToken", refreshToken);
        return out;
    }

    private JsonObject createOrder(String openid, JsonObject req) {
        String billNo = str(req, "billNo");
        JsonObject order = orders.get(billNo);
        // The first request stores a copy of its body with its owner and rewarded=false. A repeat
        // by the same user re-signs the stored order and ignores the new amount and name, while
        // another user gets 20003.
        if (order == null) {
            order = req.deepCopy();
            order.addProperty("userId", openid);
            order.addProperty("rewarded", false);
            orders.put(billNo, order);
        } else if (!openid.equals(str(order, "userId"))) {
            return errcode(20003, "订单号已被使用");
        }
        JsonObject app = data.getAsJsonObject("app");
        // The TreeMap orders the keys: appId, cpOrderNumber, notifyUrl, orderAmount, productDesc,
        // productName. productDesc repeats productName.
        TreeMap<String, String> signed = new TreeMap<>();
        signed.put("appId", app.get("appId").getAsString());
        signed.put("cpOrderNumber", billNo);
        signed.put("notifyUrl", NOTIFY_URL);
        signed.put("orderAmount", str(order, "amount"));
        signed.put("productDesc", str(order, "productName"));
        signed.put("productName", str(order, "productName"));
        StringBuilder text = new StringBuilder();
        JsonObject info = new JsonObject();
        for (Map.Entry<String, String> entry : signed.entrySet()) {
            // Empty values are left out of the signed text but still appear in info; each pair
            // ends in '&', the last one included.
            if (!entry.getValue().isEmpty()) {
                text.append(entry.getKey()).append('=').append(entry.getValue()).append('&');
            }
            info.addProperty(entry.getKey(), entry.getValue());
        }
        // orderAmount is replaced by its number form in info, while the signed text used the
        // string form.
        info.addProperty("orderAmount", order.get("amount").getAsInt());
        info.addProperty("cpExtra", str(order, "remark"));
        info.addProperty("userId", openid);
        // signature = md5(text + md5(appKey)), for example
        // md5("appId=…&cpOrderNumber=B7&…&productName=Gem&" + md5(appKey)).
        info.addProperty("signature", md5(text + md5(app.get("appKey").getAsString())));
        JsonObject out = errcode(0, "ok");
        out.add("orderInfo", info);
        return out;
    }

    private JsonObject orderStatus(String billNo, String userId) {
        JsonObject order = orders.get(billNo);
        // An order that belongs to another user answers exactly like one that does not exist.
        if (order == null || !str(order, "userId").equals(userId)) {
            return errcode(20001, "订单不存在");
        }
        JsonObject out = errcode(0, "ok");
        // 0000: paid; 0001: waiting for payment
        out.addProperty("tradeStatus", payments.containsKey(billNo) ? "0000" : "0001");
        // transNo stays "" until setPaid has confirmed the billNo.
        out.addProperty("transNo", payments.getOrDefault(billNo, ""));
        return out;
    }

    private JsonObject giveReward(String billNo, String userId) {
        JsonObject order = orders.get(billNo);
        if (order == null || !str(order, "userId").equals(userId)) {
            return errcode(20001, "订单不存在");
        }
        // A reward is accepted only once the payment is confirmed; repeating the report after that
        // still succeeds.
        if (!payments.containsKey(billNo)) {
            return errcode(20002, "订单未支付");
        }
        order.addProperty("rewarded", true);
        return errcode(0, "ok");
    }

    /** The user's paid orders whose reward was never reported. */
    private JsonObject missOrders(String userId) {
        JsonArray missed = new JsonArray();
        for (JsonObject order : orders.values()) {
            String billNo = str(order, "billNo");
            // An order is missed when the user owns it, it is paid, and its reward was never
            // reported. productCode comes from the create request and is "" if that request had
            // none.
            if (str(order, "userId").equals(userId) && payments.containsKey(billNo) && !order.get("rewarded").getAsBoolean()) {
                JsonObject item = new JsonObject();
                item.addProperty("billNo", billNo);
                item.addProperty("productCode", str(order, "productCode"));
                item.addProperty("transNo", payments.get(billNo));
                missed.add(item);
            }
        }
        JsonObject out = errcode(0, "ok");
        out.add("orders", missed);
        return out;
    }

    /** sign = md5(md5(appPackage) + the other fields as sorted key=value pairs joined by &). */
    private static boolean attributionSigned(JsonObject req) {
        TreeMap<String, String> fields = new TreeMap<>();
        for (Map.Entry<String, JsonElement> entry : req.entrySet()) {
            // sign and JSON null values are left out; appPackage stays in, so it is both hashed
            // alone and part of the pairs.
            if (!entry.getKey().equals("sign") && !entry.getValue().isJsonNull()) {
                fields.put(entry.getKey(), entry.getValue().getAsString());
            }
        }
        StringBuilder pairs = new StringBuilder();
        for (Map.Entry<String, String> entry : fields.entrySet()) {
            // Unlike createOrder, the pairs have no trailing '&'.
            pairs.append(pairs.length() == 0 ? "" : "&").append(entry.getKey()).append('=').append(entry.getValue());
        }
        // {"appPackage":"p","a":"1","sign":s} passes only if s = md5(md5("p") +
        // "a=1&appPackage=p"). A request whose only field is sign gives an empty map and always
        // fails.
        return !fields.isEmpty() && md5(md5(str(req, "appPackage")) + pairs).equals(str(req, "sign"));
    }

    private static String ok(JsonObject data) {
        return envelope(200, "success", data);
    }

    private static String bad() {
        return envelope(400, "missing parameter", null);
    }

    private static String expired() {
        return envelope(10007, "token invalid or expired", null);
    }

    private static String envelope(int code, String message, JsonObject data) {
        JsonObject out = new JsonObject();
        out.addProperty("code", code);
        out.addProperty("message", message);
        try {
            // data is the JSON text URL-encoded into a string, "" when null. The catch exists
            // because encode with a charset name declares UnsupportedEncodingException, an
            // IOException.
            out.addProperty("data", data == null ? "" : URLEncoder.encode(data.toString(), "utf-8"));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toString();
    }

    private static JsonObject errcode(int errcode, String errmsg) {
        JsonObject out = new JsonObject();
        out.addProperty("errcode", errcode);
        out.addProperty("errmsg", errmsg);
        return out;
    }

    private static JsonObject result(int result, String message) {
        JsonObject out = new JsonObject();
        out.addProperty("result", result);
        out.addProperty("message", message);
        return out;
    }

    private static boolean missing(JsonObject req, String... names) {
        for (String name : names) {
            // str turns an absent field or a JSON null into "", so an empty value also counts as
            // missing.
            if (str(req, name).isEmpty()) {
                return true;
            }
        }
        return false;
    }

    private static String str(JsonObject o, String name) {
        JsonElement value = o.get(name);
        return value == null || value.isJsonNull() ? "" : value.getAsString();
    }

    private static Map<String, String> query(String rawQuery) {
        Map<String, String> params = new HashMap<>();
        if (rawQuery != null) {
            for (String pair : rawQuery.split("&")) {
                int eq = pair.indexOf('=');
                try {
                    // A pair without '=' maps to "". Only the values are URL-decoded, not the
                    // keys, and a repeated key keeps its last value.
                    params.put(eq < 0 ? pair : pair.substring(0, eq), eq < 0 ? "" : URLDecoder.decode(pair.substring(eq + 1), "utf-8"));
                } catch (IOException e) {
                    throw new IllegalStateException(e);
                }
            }
        }
        return params;
    }

    private static String md5(String text) {
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each signed byte as two lowercase hex digits, so the digest is
                // always 32 characters.
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
