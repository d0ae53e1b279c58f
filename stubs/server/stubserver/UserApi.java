// Part of the stub server (see StubServer): the signed-in user's APIs. A request's user is the one
// whose token is its access_token.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class UserApi {

    /** The stored user whose token the request carries, or null. */
    static JSONObject user(StubServer server, StubServer.Request request) {
        String token = request.get("access_token");
        if (token == null || token.isEmpty()) {
            return null;
        }
        for (Object o : (JSONArray) server.data("users")) {
            if (token.equals(((JSONObject) o).getString("token"))) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static JSONObject error(String code, String text) {
        JSONObject error = new JSONObject();
        error.put("ErrorCode", code);
        error.put("ErrorText", text);
        return error;
    }

    static void register(final StubServer server) {
        // Daily check-in: the first one of the day earns the credit.
        server.route("/user/sign", request -> {
            JSONObject user = user(server, request);
            if (user == null) {
                return error("NO_LOGIN", "请先登录");
            }
            @SuppressWarnings("unchecked")
            Set<String> signed = (Set<String>) server.store.computeIfAbsent("signed", k -> ConcurrentHashMap.newKeySet());
            JSONObject reply = new JSONObject();
            boolean first = signed.add(user.getString("id") + "@" + StubServer.today());
            reply.put("status", first ? "1" : "0");
            reply.put("copywriting_credit", first ? "5" : "");
            return reply;
        });
        // A module that needs verifying opens for a signed-in user.
        server.route("/module/verify", request -> {
            JSONObject user = user(server, request);
            if (user == null) {
                return error("NO_LOGIN", "请先登录");
            }
            JSONObject reply = new JSONObject();
            reply.put("status", "1");
            return reply;
        });
    }
}
