// Part of the stub server (see StubServer): plain stand-ins for the sign-in services' hosts that
// ThirdPlatUtil asks over https (openmobile.qq.com, api.weibo.com, api.weixin.qq.com), which can't be
// had. They answer the profile of the account the request names, as the platform's own page would
// for a token its SDK made; a request without a token or account is refused in the platform's form.
package stubserver;

import com.alibaba.fastjson.JSONObject;

class SignInApi {

    private static boolean missing(String... values) {
        for (String value : values) {
            if (value == null || value.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /** WeChat's error reply. */
    private static JSONObject weixinError(String message) {
        JSONObject reply = new JSONObject();
        reply.put("errcode", 40001);
        reply.put("errmsg", message);
        return reply;
    }

    static void register(final StubServer server) {
        // QQ: the signed-in user's nickname and avatars
        server.route("/user/get_simple_userinfo", request -> {
            JSONObject reply = new JSONObject();
            // Any non-empty token passes here; QQ itself refuses a token it did not issue.
            if (missing(request.get("access_token"), request.get("openid"), request.get("oauth_consumer_key"))) {
                reply.put("ret", -1);
                reply.put("msg", "client request's parameters are invalid");
                return reply;
            }
            String openid = request.get("openid");
            reply.put("ret", 0);
            reply.put("nickname", "QQ用户" + openid.substring(0, Math.min(6, openid.length())));
            reply.put("figureurl", server.url("/files/news.png"));
            reply.put("figureurl_qq_2", server.url("/files/news.png"));
            return reply;
        });
        // Weibo: the user of uid
        server.route("/2/users/show.json", request -> {
            JSONObject reply = new JSONObject();
            if (missing(request.get("access_token"), request.get("uid"))) {
                reply.put("error_code", 21301);
                reply.put("error", "auth failed");
                return reply;
            }
            reply.put("id", request.get("uid"));
            reply.put("screen_name", "微博用户" + request.get("uid"));
            reply.put("avatar_large", server.url("/files/news.png"));
            return reply;
        });
        // WeChat: a sign-in code for the app's token and the user's openid, then the user's profile
        server.route("/sns/oauth2/access_token", request -> {
            String code = request.get("code");
            // Any non-empty code passes here, unlike WeChat, which accepts only a code it issued,
            // once.
            if (missing(request.get("appid"), request.get("secret"), code)) {
                return weixinError("invalid code");
            }
            JSONObject reply = new JSONObject();
            reply.put("access_token", "wxt" + code);
            reply.put("openid", "wxo" + Integer.toHexString(code.hashCode()));
            reply.put("expires_in", "7200");
            reply.put("refresh_token", "wxr" + code);
            reply.put("unionid", "");
            return reply;
        });
        server.route("/sns/userinfo", request -> {
            String openid = request.get("openid");
            if (missing(request.get("access_token"), openid)) {
                return weixinError("invalid credential");
            }
            JSONObject reply = new JSONObject();
            reply.put("openid", openid);
            reply.put("nickname", "微信用户" + openid.substring(3));
            reply.put("headimgurl", server.url("/files/news.png"));
            return reply;
        });
    }
}
