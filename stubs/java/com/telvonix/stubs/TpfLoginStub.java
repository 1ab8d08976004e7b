package com.telvonix.stubs;

import java.util.HashMap;
import java.util.Map;
import java.util.TreeSet;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * STAND-IN for the TPF login server (/tpf). Answers {"code":0,"msg":"..","data":{..}}; code 0 is
 * success. appId and channelId come in the body (TPFLogin's requests) or as URL parameters (the
 * official plug-in's requests); the sign is MD5 of "appId=<appId>channelId=<channelId>" + the signed
 * values + the app's loginAppKey (stub_config.json), and a bad one is refused with 1001. TPFLogin's
 * requests sign every other body value in key order; the phone requests sign "id=<id>" + phoneNum.
 * Channel accounts get a TPF user id (kept) and a token (new per authentication); a channel account
 * of the official channel (data with Id and TokenL) is checked with the official account server, one
 * of a third-party sign-in (data with LoginMethod) with the sign-in stand-in.
 * Bound phones and real names are those of the official account (OfficialStub).
 * Codes: 1001 bad sign, 1002 bad field, 1011 wrong SMS code, 1012 unknown user, 1020 bad token or
 * channel login, 1038 phone bound to another account.
 */
public final class TpfLoginStub {

    static final class User {
        String userId;
        String officialId;
        String token;
        JSONObject agreement;
    }

    private static final Map<String, User> BY_CHANNEL_ACCOUNT = new HashMap<>();
    private static final Map<String, User> BY_ID = new HashMap<>();
    private static int nextUserId = 100001;

    private TpfLoginStub() {
    }

    static void register(StubServer server) {
        server.route("/tpf", request -> {
            synchronized (TpfLoginStub.class) {
                return handle(server, request);
            }
        });
    }

    private static StubServer.Response handle(StubServer server, StubServer.Request request) throws JSONException {
        JSONObject b = request.json();
        String appId = b.optString("appId", request.query.get("appId"));
        String channelId = b.optString("channelId", request.query.get("channelId"));
        JSONObject app = server.app(appId);
        if (app == null) {
            return answer(1002, "unknown app " + appId, null);
        }
        String prefix = "appId=" + appId + "channelId=" + channelId;
        String key = app.optString("loginAppKey");
        String phone = b.optString("phoneNum");
        String phoneSign = StubServer.md5Hex(prefix + "id=" + b.optString("id") + phone + key);
        User user = BY_ID.get(b.optString("id"));
        boolean tokenValid = user != null && user.token.equals(b.optString("token"));
        switch (request.path) {
            case "/login/channel/auth":
                return signedValues(b, prefix, key) ? channelAuth(channelId, b.optString("data")) : badSign();
            case "/login/protocol/agree":
                if (!signedValues(b, prefix, key)) {
                    return badSign();
                }
                user = BY_ID.get(b.optString("userId"));
                if (user == null) {
                    return answer(1012, "用户不存在", null);
                }
                user.agreement = b.optJSONObject("info");
                System.out.println("[stub] user " + user.userId + " agreed to the protocol: " + user.agreement);
                return answer(0, "success", null);
            case "/login/realname/query":
                if (!signedValues(b, prefix, key)) {
                    return badSign();
                }
                user = BY_ID.get(b.optString("userId"));
                if (user == null) {
                    return answer(1012, "用户不存在", null);
                }
                OfficialStub.Account account = user.officialId == null ? null : OfficialStub.byId(user.officialId);
                return answer(0, "success", new JSONObject().put("status", account != null && account.realName != null ? "1" : "3"));
            case "/login/fn/phoneNum":
                if (!phoneSign.equalsIgnoreCase(b.optString("sign"))) {
                    return badSign();
                }
                if (!tokenValid) {
                    return answer(1020, "登录已失效", null);
                }
                account = user.officialId == null ? null : OfficialStub.byId(user.officialId);
                return answer(0, "success", new JSONObject().put("phoneNum", account == null ? "" : account.phone));
            case "/login/fn/fetchPhone":
            case "/login/fn/codeCheck":
            case "/official/additional/binding/related_phone":
                if (!phoneSign.equalsIgnoreCase(b.optString("sign"))) {
                    return badSign();
                }
                if (!tokenValid) {
                    return answer(1020, "登录已失效", null);
                }
                if (!OfficialStub.isPhone(phone)) {
                    return answer(1002, "手机号格式不正确", null);
                }
                if (request.path.endsWith("fetchPhone")) {
                    OfficialStub.sendCode(phone, "tpf");
                    return answer(0, "success", null);
                }
                if (!OfficialStub.useCode(phone, b.optString("msgCode"), request.path.endsWith("related_phone"))) {
                    return answer(1011, "验证码错误", null);
                }
                return request.path.endsWith("codeCheck") ? answer(0, "success", null) : bindPhone(user, phone);
            default:
                return null;
        }
    }

    private static StubServer.Response channelAuth(String channelId, String text) throws JSONException {
        JSONObject data;
        try {
            data = new JSONObject(text);
        } catch (JSONException e) {
            return answer(1002, "渠道数据不正确", null);
        }
        String accountId = data.optString("Id");
        if (accountId.isEmpty()) {
            return answer(1002, "渠道数据没有账号", null);
        }
        if (data.has("LoginMethod") ? !SignInStub.signedIn(accountId, data.optString("TokenL"))
                : OfficialStub.byToken(accountId, data.optString("TokenL")) == null) {
            return answer(1020, "渠道登录验证失败", null);
        }
        String channelAccount = channelId + ":" + accountId;
        User user = BY_CHANNEL_ACCOUNT.get(channelAccount);
        if (user == null) {
            user = new User();
            user.userId = String.valueOf(nextUserId++);
            user.officialId = data.has("LoginMethod") ? null : accountId;
            BY_CHANNEL_ACCOUNT.put(channelAccount, user);
            BY_ID.put(user.userId, user);
        }
        user.token = UUID.randomUUID().toString().replace("-", "");
        return answer(0, "success", new JSONObject().put("userId", user.userId).put("token", user.token));
    }

    private static StubServer.Response bindPhone(User user, String phone) throws JSONException {
        OfficialStub.Account account = user.officialId == null ? null : OfficialStub.byId(user.officialId);
        if (account == null) {
            return answer(1012, "不是官方账号", null);
        }
        OfficialStub.Account owner = OfficialStub.byPhone(phone);
        if (owner != null && owner != account) {
            return answer(1038, "该手机号已绑定其他账号", null);
        }
        account.phone = phone;
        return answer(0, "success", new JSONObject().put("phoneNum", phone));
    }

    /** TPFLogin's sign: every body value but appId, channelId and sign, in key order. */
    private static boolean signedValues(JSONObject b, String prefix, String key) {
        StringBuilder text = new StringBuilder(prefix);
        TreeSet<String> keys = new TreeSet<>();
        b.keys().forEachRemaining(keys::add);
        keys.removeAll(java.util.Arrays.asList("appId", "channelId", "sign"));
        for (String name : keys) {
            text.append(b.optString(name));
        }
        return StubServer.md5Hex(text.append(key).toString()).equalsIgnoreCase(b.optString("sign"));
    }

    private static StubServer.Response badSign() throws JSONException {
        return answer(1001, "签名错误", null);
    }

    private static StubServer.Response answer(int code, String msg, JSONObject data) throws JSONException {
        JSONObject json = new JSONObject().put("code", code).put("msg", msg);
        if (data != null) {
            json.put("data", data);
        }
        return StubServer.Response.json(json);
    }
}
