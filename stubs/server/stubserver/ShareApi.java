// Part of the stub server (see StubServer): the credit a signed-in user earns by sharing, up to the
// rule's daily limit.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class ShareApi {

    static void register(final StubServer server) {
        server.route("/user/credit_rules_update", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            JSONObject rule = null;
            for (Object o : (JSONArray) server.data("credit_rules")) {
                if (((JSONObject) o).getString("operation").equals(request.get("operation"))) {
                    rule = (JSONObject) o;
                }
            }
            if (rule == null) {
                return UserApi.error("NO_RULE", "没有该积分规则");
            }
            String today = "credited:" + rule.getString("operation") + ":" + user.getString("id") + "@" + StubServer.today();
            int times = (Integer) server.store.merge(today, 1, (a, b) -> (Integer) a + (Integer) b);
            boolean credited = times <= rule.getIntValue("daily_limit");
            if (credited) {
                server.store.merge("credit:" + user.getString("id"), rule.getIntValue("credit"), (a, b) -> (Integer) a + (Integer) b);
            }
            JSONObject img = new JSONObject();
            img.put("host", server.url("/files/"));
            img.put("dir", "");
            img.put("filepath", "");
            img.put("filename", rule.getString("img"));
            JSONObject credit1 = new JSONObject();
            credit1.put("title", rule.getString("title"));
            credit1.put("img", img);
            JSONObject type = new JSONObject();
            type.put("credit1", credit1);
            JSONObject reply = new JSONObject();
            reply.put("id", rule.getString("id"));
            reply.put("updatecredit", credited);
            reply.put("copywriting_credit", credited ? "分享成功，" + rule.getString("title") + "+" + rule.getIntValue("credit") : "");
            reply.put("lasted", String.valueOf(times));
            reply.put("credit_type", type);
            JSONArray list = new JSONArray();
            list.add(reply);
            return list;
        });
    }
}
