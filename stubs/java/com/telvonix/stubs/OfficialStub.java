package com.telvonix.stubs;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the official account server (/account) and its protocol pages (/protocol?type=..).
 * Answers {"errCode":0,"errMsg":"..","data":{..}}; errCode 0 is success. Every request carries
 * areaId and a sign (MD5 of "areaId=<id>" + the fields its request class signs + the area's key from
 * stub_config.json "areas"); a bad sign is refused with 1001. Accounts (account, e-mail, phone and
 * tourist), passwords (as the client's MD5), tokenL, wrong-password counts and locks, bound phones,
 * real names and the SMS codes it "sends" (printed, also used by the TPF login server) live in memory.
 * Codes: 1001 bad sign, 1002 bad field, 1011 wrong SMS code, 1012 no such account, 1013 wrong
 * password (under four tries), 1450 locked after four (data.resetTime in seconds), 1014 wrong old
 * password, 1020 bad tokenL, 1037 account exists, 1038 phone bound elsewhere, 1039 not a tourist,
 * 1044 bad name or ID number, 1045 already verified. A tourist's registration answer carries its
 * tokenL (it has no password to log in with).
 */
public final class OfficialStub {

    static final String TYPE_ACCOUNT = "0";
    static final String TYPE_EMAIL = "1";
    static final String TYPE_PHONE = "2";
    static final String TYPE_TOURIST = "3";
    private static final int MAX_TRIES = 4;
    private static final long LOCK_MILLIS = 30 * 60 * 1000L;
    private static final long TRIAL_SECONDS = 3600;
    private static final int[] ID_WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    /** What the login answer's ShowPannelFirstTime carries (real-name panel only on the first login); a test may set it. */
    public static volatile boolean showPanelFirstTime = false;

    static final class Account {
        String id;
        String account;
        String type;
        String password;
        String phone = "";
        String tokenL = "";
        String realName;
        int wrongTries;
        long lockedUntil;
        final long created = System.currentTimeMillis();
    }

    private static final Map<String, Account> BY_ID = new HashMap<>();
    private static final Map<String, Account> BY_NAME = new HashMap<>();
    private static final Map<String, String> SMS_CODES = new HashMap<>();
    private static final SecureRandom RANDOM = new SecureRandom();
    private static int nextId = 20000001;

    private OfficialStub() {
    }

    static void register(StubServer server) {
        server.route("/account", request -> {
            synchronized (OfficialStub.class) {
                return handle(server, request);
            }
        });
        server.route("/protocol", OfficialStub::protocol);
    }

    private static StubServer.Response handle(StubServer server, StubServer.Request request) throws JSONException {
        String path = request.path;
        if (path.startsWith("/official/auxiliary/fetch_phone/")) {
            return fetchPhone(server, request.query, path.substring(path.lastIndexOf('/') + 1));
        }
        JSONObject b = request.json();
        switch (path) {
            case "/official/register/register":
                return registerAccount(server, b, "account=" + b.optString("account"), b.optString("account"), TYPE_ACCOUNT);
            case "/official/register/email":
                return registerAccount(server, b, "email=" + b.optString("email"), b.optString("email"), TYPE_EMAIL);
            case "/official/register/tourist":
                return registerAccount(server, b, "account=" + b.optString("account"), b.optString("account"), TYPE_TOURIST);
            case "/official/register/phone":
                return registerAccount(server, b, "phoneNum=" + b.optString("phoneNum"), b.optString("phoneNum"), TYPE_PHONE);
            case "/official/authentication/login":
                return login(server, b);
            case "/official/authentication/check_tokenL":
                if (!signed(server, b, "tokenL=" + b.optString("tokenL"))) {
                    return badSign();
                }
                Account account = byToken(b.optString("id"), b.optString("tokenL"));
                return account == null ? err(1020, "登录已失效，请重新登录", null) : ok(loginData(account));
            case "/official/additional/forget_pass":
                return forgetPass(server, b);
            case "/official/additional/change_pass":
                return changePass(server, b);
            case "/official/additional/binding/tourist/account":
            case "/official/additional/binding/tourist/phone":
                return bindTourist(server, b);
            case "/official/additional/q_info_bt":
                if (!signed(server, b, "id=" + b.optString("id") + "token=" + b.optString("token"))) {
                    return badSign();
                }
                account = byToken(b.optString("id"), b.optString("token"));
                return account == null ? err(1020, "登录已失效，请重新登录", null)
                        : ok(new JSONObject().put("type", TYPE_TOURIST.equals(account.type) ? "0" : "1"));
            case "/official/additional/real_name":
                return realName(server, b);
            default:
                return null;
        }
    }

    private static StubServer.Response registerAccount(StubServer server, JSONObject b, String signed, String name,
                                                       String type) throws JSONException {
        if (!signed(server, b, signed)) {
            return badSign();
        }
        if (TYPE_ACCOUNT.equals(type) && !(name.matches("[A-Za-z0-9]{6,18}") && !isPhone(name))
                || TYPE_EMAIL.equals(type) && !name.matches("[^@\\s]+@[^@\\s]+\\.[a-zA-Z]+")
                || TYPE_PHONE.equals(type) && !isPhone(name) || name.isEmpty()) {
            return err(1002, "账号格式不正确", null);
        }
        if (TYPE_PHONE.equals(type) && !useCode(name, b.optString("msgCode"), false)) {
            return err(1011, "验证码错误", null);
        }
        if (BY_NAME.containsKey(name)) {
            return err(1037, "该账号已存在", null);
        }
        Account account = create(name, type);
        account.password = b.optString("password", null);
        if (TYPE_PHONE.equals(type)) {
            account.phone = name;
            useCode(name, b.optString("msgCode"), true);
        }
        JSONObject data = new JSONObject().put("account", name).put("type", type).put("id", account.id);
        if (TYPE_TOURIST.equals(type)) {
            // a tourist has no password: it is logged in at once, and its tokenL binds it later
            account.tokenL = UUID.randomUUID().toString().replace("-", "");
            data.put("tokenL", account.tokenL);
        }
        return ok(data);
    }

    private static StubServer.Response login(StubServer server, JSONObject b) throws JSONException {
        String name = b.optString("account");
        String password = b.optString("password");
        if (!signed(server, b, "account=" + name + "password=" + password)) {
            return badSign();
        }
        Account account = BY_NAME.get(name);
        if (account == null) {
            account = byPhone(name);
        }
        if ("1".equals(b.optString("checkType"))) {
            if (!useCode(name, password, true)) {
                return err(1011, "验证码错误", null);
            }
            if (account == null) {
                account = create(name, TYPE_PHONE);
                account.phone = name;
            }
            account.wrongTries = 0;
            account.lockedUntil = 0;
        } else {
            if (account == null) {
                return err(1012, "账号不存在", null);
            }
            long now = System.currentTimeMillis();
            if (account.lockedUntil != 0 && now >= account.lockedUntil) {
                account.lockedUntil = 0;
                account.wrongTries = 0;
            }
            if (account.lockedUntil == 0 && password.equalsIgnoreCase(String.valueOf(account.password))) {
                account.wrongTries = 0;
            } else {
                if (account.lockedUntil == 0 && ++account.wrongTries < MAX_TRIES) {
                    return err(1013, "密码错误", null);
                }
                if (account.lockedUntil == 0) {
                    account.lockedUntil = now + LOCK_MILLIS;
                }
                return err(1450, "密码错误次数过多，账号已冻结",
                        new JSONObject().put("resetTime", (account.lockedUntil - now + 999) / 1000));
            }
        }
        account.tokenL = UUID.randomUUID().toString().replace("-", "");
        return ok(loginData(account));
    }

    private static JSONObject loginData(Account account) throws JSONException {
        long over = account.realName != null ? -1
                : Math.max(0, TRIAL_SECONDS - (System.currentTimeMillis() - account.created) / 1000);
        return new JSONObject().put("Account", account.account).put("AccountType", account.type)
                .put("Id", account.id).put("TokenL", account.tokenL)
                .put("ShowPannelFirstTime", showPanelFirstTime).put("OverS", String.valueOf(over));
    }

    private static StubServer.Response fetchPhone(StubServer server, Map<String, String> q, String purpose)
            throws JSONException {
        String phone = String.valueOf(q.get("phone"));
        String expected = StubServer.md5Hex("areaId=" + q.get("areaId") + "phone=" + phone + areaKey(server, q.get("areaId")));
        if (!expected.equalsIgnoreCase(String.valueOf(q.get("sign")))) {
            return badSign();
        }
        if (!isPhone(phone)) {
            return err(1002, "手机号格式不正确", null);
        }
        if ("register".equals(purpose) && BY_NAME.containsKey(phone)) {
            return err(1037, "该账号已存在", null);
        }
        if ("forget_pass".equals(purpose) && BY_NAME.get(phone) == null && byPhone(phone) == null) {
            return err(1012, "账号不存在", null);
        }
        sendCode(phone, purpose);
        return ok(null);
    }

    private static StubServer.Response forgetPass(StubServer server, JSONObject b) throws JSONException {
        String name = b.optString("account");
        if (!signed(server, b, "account=" + name + "newPassword=" + b.optString("newPassword"))) {
            return badSign();
        }
        Account account = BY_NAME.get(name);
        if (account == null) {
            return err(1012, "账号不存在", null);
        }
        if (account.phone.isEmpty() || !account.phone.equals(b.optString("phone"))) {
            return err(1002, "手机号与账号不符", null);
        }
        if (!useCode(account.phone, b.optString("msgCode"), true)) {
            return err(1011, "验证码错误", null);
        }
        account.password = b.optString("newPassword");
        account.wrongTries = 0;
        account.lockedUntil = 0;
        return ok(null);
    }

    private static StubServer.Response changePass(StubServer server, JSONObject b) throws JSONException {
        if (!signed(server, b, "id=" + b.optString("id") + "newPassword=" + b.optString("newPassword"))) {
            return badSign();
        }
        Account account = BY_ID.get(b.optString("id"));
        if (account == null) {
            return err(1012, "账号不存在", null);
        }
        if (!b.optString("password").equalsIgnoreCase(String.valueOf(account.password))) {
            return err(1014, "原密码错误", null);
        }
        account.password = b.optString("newPassword");
        return ok(null);
    }

    private static StubServer.Response bindTourist(StubServer server, JSONObject b) throws JSONException {
        if (!signed(server, b, "tokenL=" + b.optString("tokenL"))) {
            return badSign();
        }
        Account account = byToken(b.optString("id"), b.optString("tokenL"));
        if (account == null) {
            return err(1020, "登录已失效，请重新登录", null);
        }
        if (!TYPE_TOURIST.equals(account.type)) {
            return err(1039, "该账号不是游客账号", null);
        }
        String phone = b.optString("phone");
        String name = phone.isEmpty() ? b.optString("newAccount") : phone;
        if (phone.isEmpty() ? !name.matches("[A-Za-z0-9]{6,18}") || isPhone(name) : !isPhone(phone)) {
            return err(1002, "账号格式不正确", null);
        }
        if (!phone.isEmpty() && !useCode(phone, b.optString("msgCode"), true)) {
            return err(1011, "验证码错误", null);
        }
        if (BY_NAME.containsKey(name) || !phone.isEmpty() && byPhone(phone) != null) {
            return err(1037, "该账号已存在", null);
        }
        BY_NAME.remove(account.account);
        account.account = name;
        account.type = phone.isEmpty() ? TYPE_ACCOUNT : TYPE_PHONE;
        account.phone = phone;
        account.password = b.optString("password");
        BY_NAME.put(name, account);
        return ok(new JSONObject().put("account", name).put("type", account.type).put("id", account.id));
    }

    private static StubServer.Response realName(StubServer server, JSONObject b) throws JSONException {
        if (!signed(server, b, "id=" + b.optString("id") + "tokenL=" + b.optString("tokenL"))) {
            return badSign();
        }
        Account account = byToken(b.optString("id"), b.optString("tokenL"));
        if (account == null) {
            return err(1020, "登录已失效，请重新登录", null);
        }
        if (account.realName != null) {
            return err(1045, "已实名认证", null);
        }
        String name = b.optString("realName");
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}") || !idCardValid(b.optString("idCard"))) {
            return err(1044, "姓名或身份证号不正确", null);
        }
        account.realName = name;
        return ok(null);
    }

    private static StubServer.Response protocol(StubServer.Request request) {
        String type = request.query.get("type");
        String title = "user_protocol".equals(type) ? "用户协议" : "private_policy".equals(type) ? "隐私条款"
                : "child_private".equals(type) ? "儿童保护协议" : null;
        if (title == null) {
            return StubServer.Response.status(404, "no protocol " + type);
        }
        String html = "<html><head><meta charset=\"utf-8\"><title>" + title + "</title></head><body><h1>" + title
                + "</h1><p>" + title + "（" + type + "）全文。</p></body></html>";
        return new StubServer.Response(200, "text/html; charset=utf-8", html.getBytes(java.nio.charset.StandardCharsets.UTF_8));
    }

    // ---- shared with the TPF login server (TpfLoginStub) ----

    /** The account of this id whose tokenL is the given one, or null. */
    static synchronized Account byToken(String id, String tokenL) {
        Account account = BY_ID.get(id);
        return account != null && !account.tokenL.isEmpty() && account.tokenL.equals(tokenL) ? account : null;
    }

    static synchronized Account byId(String id) {
        return BY_ID.get(id);
    }

    /** The account that this phone is bound to (phone accounts and bound phones), or null. */
    static synchronized Account byPhone(String phone) {
        for (Account account : BY_ID.values()) {
            if (phone.equals(account.phone)) {
                return account;
            }
        }
        return null;
    }

    /** "Sends" a new SMS code to the phone: prints it, as the SMS gateway would deliver it. */
    static synchronized void sendCode(String phone, String purpose) {
        String code = String.format("%06d", RANDOM.nextInt(1_000_000));
        SMS_CODES.put(phone, code);
        System.out.println("[stub] SMS to " + phone + " (" + purpose + "): code " + code);
    }

    /** Whether code is the last one sent to phone; consume drops it once used. */
    static synchronized boolean useCode(String phone, String code, boolean consume) {
        boolean valid = code != null && code.equals(SMS_CODES.get(phone));
        if (valid && consume) {
            SMS_CODES.remove(phone);
        }
        return valid;
    }

    /** The last SMS code sent to the phone (what the player reads on the phone), or null. */
    public static synchronized String lastCode(String phone) {
        return SMS_CODES.get(phone);
    }

    static boolean isPhone(String text) {
        return text.matches("1[3-9]\\d{9}");
    }

    static boolean idCardValid(String number) {
        if (!number.matches("\\d{17}[0-9Xx]")) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (number.charAt(i) - '0') * ID_WEIGHTS[i];
        }
        return "10X98765432".charAt(sum % 11) == Character.toUpperCase(number.charAt(17));
    }

    private static Account create(String name, String type) {
        Account account = new Account();
        account.id = String.valueOf(nextId++);
        account.account = name;
        account.type = type;
        BY_ID.put(account.id, account);
        BY_NAME.put(name, account);
        return account;
    }

    private static String areaKey(StubServer server, String areaId) {
        JSONObject areas = server.config().optJSONObject("areas");
        return areas == null || areaId == null ? null : areas.optString(areaId, null);
    }

    private static boolean signed(StubServer server, JSONObject b, String fields) {
        String key = areaKey(server, b.optString("areaId", null));
        return key != null && StubServer.md5Hex("areaId=" + b.optString("areaId") + fields + key)
                .equalsIgnoreCase(b.optString("sign"));
    }

    private static StubServer.Response badSign() throws JSONException {
        return err(1001, "签名错误", null);
    }

    private static StubServer.Response ok(JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("errCode", 0).put("errMsg", "success");
        if (data != null) {
            answer.put("data", data);
        }
        return StubServer.Response.json(answer);
    }

    private static StubServer.Response err(int code, String msg, JSONObject data) throws JSONException {
        JSONObject answer = new JSONObject().put("errCode", code).put("errMsg", msg);
        if (data != null) {
            answer.put("data", data);
        }
        return StubServer.Response.json(answer);
    }
}
