// Part of the stub server (see StubServer): comments, stored per content id. Lists are answered
// newest first and paged by offset (hot ones by likes); posted comments are stored with the poster,
// the quoted parent of a reply, the floor and the poster's city; a signed-in user's comment shows at
// once, an anonymous one waits for review; likes count up.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

public class CommentApi {
    private static final int PAGE = 10;

    public static JSONArray comments(StubServer server) {
        return ((JSONObject) server.data("comments")).getJSONArray("comments");
    }

    public static JSONObject comment(StubServer server, String id) {
        for (Object o : comments(server)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    static void register(final StubServer server) {
        server.route("/comment/list", request -> {
            List<JSONObject> shown = new ArrayList<>();
            for (Object o : comments(server)) {
                JSONObject c = (JSONObject) o;
                if (c.getString("contentID").equals(request.get("content_id")) && !c.getBooleanValue("review")) {
                    shown.add(c);
                }
            }
            JSONArray reply = new JSONArray();
            if ("2".equals(request.get("hot_comment"))) {
                shown.removeIf(c -> c.getIntValue("useful") == 0);
                shown.sort(Comparator.comparingInt((JSONObject c) -> c.getIntValue("useful")).reversed());
                reply.addAll(shown.subList(0, Math.min(3, shown.size())));
            } else {
                shown.sort(Comparator.comparingLong((JSONObject c) -> c.getLongValue("pubTime")).reversed());
                int offset = request.getInt("offset", 0);
                reply.addAll(shown.subList(Math.min(offset, shown.size()), Math.min(offset + PAGE, shown.size())));
            }
            return reply;
        });
        server.route("/comment/vote", request -> {
            JSONObject c = comment(server, request.get("id"));
            JSONObject status = new JSONObject();
            if (c == null) {
                status.put("status", "-2");
                status.put("text", "评论不存在");
            } else {
                synchronized (c) {
                    c.put("useful", String.valueOf(c.getIntValue("useful") + 1));
                }
                status.put("status", "1");
            }
            JSONArray reply = new JSONArray();
            reply.add(status);
            return reply;
        });
        server.route("/comment/add", request -> {
            JSONObject user = UserApi.user(server, request);
            String fid = request.get("fid");
            boolean isReply = fid != null && !fid.isEmpty();
            if (isReply && user == null) {
                return UserApi.error("USER_NOT_LOGIN", "请先登录再回复");
            }
            JSONObject c = new JSONObject();
            synchronized (server) {
                JSONArray all = comments(server);
                int floor = 1;
                for (Object o : all) {
                    if (((JSONObject) o).getString("contentID").equals(request.get("content_id"))) {
                        floor++;
                    }
                }
                c.put("id", String.valueOf(all.size() + 1000));
                c.put("floor", String.valueOf(floor));
                JSONObject parent = isReply ? comment(server, fid) : null;
                c.put("ori_content", parent == null ? "" : parent.getString("content"));
                c.put("ori_username", parent == null ? "" : parent.getString("nickName"));
                c.put("memberId", user == null ? "0" : user.getString("id"));
                c.put("nickName", user == null ? "网友" : user.getString("name"));
                c.put("userName", user == null ? "" : user.getString("name"));
                c.put("avatar", "");
                c.put("pubTime", String.valueOf(System.currentTimeMillis() / 1000));
                c.put("content", request.get("content"));
                c.put("useful", "0");
                c.put("tablename", "");
                c.put("app_uniqueid", request.get("app_uniqueid"));
                c.put("mod_uniqueid", request.get("mod_uniqueid"));
                c.put("contentID", request.get("content_id"));
                c.put("address", request.get("address"));
                c.put("cmid", request.get("cmid") == null ? "" : request.get("cmid"));
                c.put("review", user == null);
                all.add(c);
            }
            JSONObject state = new JSONObject();
            state.put("state", user == null ? "0" : "1");
            state.put("copywriting_credit", user == null ? "" : "，积分+2");
            JSONArray reply = new JSONArray();
            reply.add(state);
            return reply;
        });
        server.route("/comment/report_reason", request -> ((JSONObject) server.data("comments")).getJSONArray("reasons"));
        // A report of a stored comment for a stored reason counts; any other is refused.
        server.route("/comment/report", request -> {
            boolean reason = ((JSONObject) server.data("comments")).getJSONArray("reasons").stream()
                    .anyMatch(o -> ((JSONObject) o).getString("reason_id").equals(request.get("reason_id")));
            JSONObject reply = new JSONObject();
            if (comment(server, request.get("comment_id")) == null || !reason) {
                reply.put("result", "举报失败：评论或理由不存在");
                return reply;
            }
            server.store.merge("reports", 1, (a, b) -> (Integer) a + (Integer) b);
            reply.put("result", "举报成功");
            return reply;
        });
    }
}
