// Part of the stub server (see StubServer): the user's account. Verification codes are made per
// request and kept in the store ("codes", account to code) until used; users are those of
// users.json and those registered or signed in through a platform (a login answers the user's
// token); profile changes, bound platforms, avatars, cloud favourites (favorites.json) and
// certificate uploads are kept on the stored objects.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

class AccountApi {

    private static final Random RANDOM = new Random();

    @SuppressWarnings("unchecked")
    static Map<String, String> codes(StubServer server) {
        return (Map<String, String>) server.store.computeIfAbsent("codes", k -> new ConcurrentHashMap<String, String>());
    }

    private static JSONObject userBy(StubServer server, String field, String value) {
        for (Object o : (JSONArray) server.data("users")) {
            if (value != null && value.equals(((JSONObject) o).getString(field))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    /** The request's mobile or e-mail, whichever it carries. */
    private static String account(StubServer.Request request) {
        String mobile = request.get("mobile");
        return mobile != null && !mobile.isEmpty() ? mobile : request.get("email");
    }

    private static JSONObject ok() {
        JSONObject reply = new JSONObject();
        reply.put("status", "1");
        return reply;
    }

    /** The code sent to the account matches; a used code is dropped. */
    private static boolean codeMatches(StubServer server, String account, String code, boolean use) {
        String sent = account == null ? null : codes(server).get(account);
        boolean matches = sent != null && sent.equals(code);
        if (matches && use) {
            codes(server).remove(account);
        }
        return matches;
    }

    /** The user as the app reads it (UserBean). */
    static JSONObject view(JSONObject user) {
        JSONObject bean = new JSONObject();
        bean.put("member_id", user.getString("id"));
        bean.put("member_name", user.getString("name"));
        for (String key : Arrays.asList("nick_name", "mobile", "email", "avatar", "brief", "sex", "birthday")) {
            bean.put(key, user.getString(key));
        }
        bean.put("bindPlats", user.getJSONArray("bindPlats") == null ? new JSONArray() : user.getJSONArray("bindPlats"));
        return bean;
    }

    private static JSONArray one(JSONObject bean) {
        JSONArray array = new JSONArray();
        array.add(bean);
        return array;
    }

    /** A stored user with a new id and token. */
    private static JSONObject newUser(StubServer server, String name) {
        JSONObject user = new JSONObject();
        user.put("id", String.valueOf(((AtomicInteger) server.store.computeIfAbsent("lastUserId", k -> new AtomicInteger(1000))).incrementAndGet()));
        user.put("name", name);
        user.put("token", "token-" + java.util.UUID.randomUUID());
        ((JSONArray) server.data("users")).add(user);
        return user;
    }

    /** A login's answer: the user with its token. */
    private static JSONArray loggedIn(JSONObject user) {
        JSONObject bean = view(user);
        bean.put("access_token", user.getString("token"));
        return one(bean);
    }

    private static void sendCode(StubServer server, String account) {
        codes(server).put(account, String.valueOf(100000 + RANDOM.nextInt(900000)));
    }

    static void register(final StubServer server) {
        server.route("/user/m_check_mobile_bind", request -> {
            String account = account(request);
            JSONObject reply = new JSONObject();
            reply.put("is_bind", userBy(server, "mobile", account) != null || userBy(server, "email", account) != null ? "1" : "0");
            return reply;
        });
        // type 3 is the SMS login: only a registered number gets a code
        server.route("/user/m_mobile_sendcode", request -> {
            String mobile = request.get("mobile");
            if (mobile == null || !mobile.matches("1\\d{10}")) {
                return UserApi.error("MOBILE_ERROR", "手机号格式不正确");
            }
            if ("3".equals(request.get("type")) && userBy(server, "mobile", mobile) == null) {
                return UserApi.error("NO_USER", "该手机号未注册");
            }
            sendCode(server, mobile);
            return ok();
        });
        server.route("/user/m_mail_sendcode", request -> {
            String email = request.get("email");
            if (email == null || !email.contains("@")) {
                return UserApi.error("EMAIL_ERROR", "邮箱格式不正确");
            }
            sendCode(server, email);
            return ok();
        });
        server.route("/user/m_check_verifycode", request ->
                codeMatches(server, account(request), request.get("verifycode"), false) ? ok() : UserApi.error("CODE_ERROR", "验证码错误"));
        // an SMS login (login_type "shouji"), or a platform's (qq, sina, weixin) by its openid: the
        // first such login makes the account
        server.route("/user/m_login", request -> {
            String type = request.get("login_type");
            if (!"shouji".equals(type)) {
                String openid = request.get("openid");
                if (type == null || openid == null || openid.isEmpty()) {
                    return UserApi.error("LOGIN_ERROR", "登录失败");
                }
                JSONObject user = userBy(server, "plat", type + ":" + openid);
                if (user == null) {
                    user = newUser(server, request.get("nick_name"));
                    user.put("plat", type + ":" + openid);
                    user.put("avatar", request.get("avatar"));
                    user.put("bindPlats", JSONArray.parseArray("[{\"type\":\"" + type + "\"}]"));
                }
                return loggedIn(user);
            }
            JSONObject user = userBy(server, "mobile", request.get("mobile"));
            if (user == null || !codeMatches(server, request.get("mobile"), request.get("verifycode"), true)) {
                return UserApi.error("LOGIN_ERROR", "验证码错误");
            }
            return loggedIn(user);
        });
        // a new account for a mobile or e-mail whose code was checked, with its password
        server.route("/user/m_register", request -> {
            String mobile = request.get("mobile");
            String field = mobile != null && !mobile.isEmpty() ? "mobile" : "email";
            String account = request.get(field);
            if (account == null || account.isEmpty() || userBy(server, "mobile", account) != null || userBy(server, "email", account) != null) {
                return UserApi.error("REGISTERED", "该账号已注册");
            }
            String password = request.get("password");
            if (password == null || password.isEmpty()) {
                return UserApi.error("NO_PASSWORD", "请输入密码");
            }
            if (!codeMatches(server, account, request.get("verifycode"), true)) {
                return UserApi.error("CODE_ERROR", "验证码错误");
            }
            JSONObject user = newUser(server, account);
            user.put(field, account);
            user.put("password", password);
            return loggedIn(user);
        });
        // binds a mobile ("shouji") or e-mail to the signed-in user
        server.route("/user/m_bind", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            String type = request.get("type");
            if (!codeMatches(server, request.get("value"), request.get("verifycode"), true)) {
                return UserApi.error("CODE_ERROR", "验证码错误");
            }
            user.put("shouji".equals(type) ? "mobile" : "email", request.get("value"));
            JSONArray plats = user.getJSONArray("bindPlats") == null ? new JSONArray() : user.getJSONArray("bindPlats");
            JSONObject plat = new JSONObject();
            plat.put("type", type);
            plats.add(plat);
            user.put("bindPlats", plats);
            return ok();
        });
        for (final String field : Arrays.asList("mobile", "email")) {
            server.route("/user/m_" + (field.equals("mobile") ? "mobile" : "mail") + "_rebind", request -> {
                JSONObject user = UserApi.user(server, request);
                if (user == null) {
                    return UserApi.error("NO_LOGIN", "请先登录");
                }
                if (!codeMatches(server, request.get(field), request.get("verifycode"), true)) {
                    return UserApi.error("CODE_ERROR", "验证码错误");
                }
                user.put(field, request.get(field));
                return ok();
            });
        }
        server.route("/user/m_member", request -> {
            JSONObject user = UserApi.user(server, request);
            return user == null ? UserApi.error("NO_LOGIN", "请先登录") : one(view(user));
        });
        // sex comes as "1" (male) or "2" (female) and is kept as the label
        server.route("/user/m_update_baseinfo", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            for (String key : Arrays.asList("nick_name", "brief", "birthday")) {
                if (request.get(key) != null) {
                    user.put(key, request.get(key));
                }
            }
            if (request.get("sex") != null) {
                user.put("sex", "1".equals(request.get("sex")) ? "男" : "女");
            }
            return one(view(user));
        });
        server.route("/user/m_update_avatar", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null || !request.files.containsKey("avatar")) {
                return UserApi.error(user == null ? "NO_LOGIN" : "NO_FILE", user == null ? "请先登录" : "没有图片");
            }
            server.store.put("avatar:" + user.getString("id"), request.files.get("avatar"));
            user.put("avatar", server.url("/user/avatar?id=" + user.getString("id")));
            return ok();
        });
        server.route("/user/avatar", request -> server.store.get("avatar:" + request.get("id")));
        // the signed-in user's cloud favourites of one kind, newest first, paged by offset and count
        server.route("/user/favorite_show", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            List<JSONObject> mine = new ArrayList<>();
            for (Object o : (JSONArray) server.data("favorites")) {
                JSONObject favor = (JSONObject) o;
                if (user.getString("id").equals(favor.getString("member_id")) && favor.getString("app_uniqueid").equals(request.get("app_uniqueid"))) {
                    mine.add(favor);
                }
            }
            mine.sort((a, b) -> b.getString("update_time").compareTo(a.getString("update_time")));
            int offset = request.getInt("offset", 0);
            int count = request.getInt("count", 20);
            return new JSONArray(new ArrayList<Object>(mine.subList(Math.min(offset, mine.size()), Math.min(offset + count, mine.size()))));
        });
        server.route("/user/favorite_delete", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            List<String> ids = Arrays.asList(String.valueOf(request.get("content_id")).split(","));
            ((JSONArray) server.data("favorites")).removeIf(o -> user.getString("id").equals(((JSONObject) o).getString("member_id"))
                    && ((JSONObject) o).getString("app_uniqueid").equals(request.get("app_uniqueid"))
                    && ids.contains(((JSONObject) o).getString("content_id")));
            return ok();
        });
        // identity certificate pictures, every file part kept by its field name
        server.route("/user/certificate", request -> {
            if (request.files.isEmpty()) {
                return UserApi.error("NO_FILE", "没有图片");
            }
            server.store.put("certificates", new ArrayList<>(request.files.keySet()));
            JSONObject reply = new JSONObject();
            reply.put("notice", "已提交" + request.files.size() + "张认证图片");
            return reply;
        });
    }
}
