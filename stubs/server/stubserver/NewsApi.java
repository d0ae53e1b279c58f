// Part of the stub server (see StubServer): the content lists. Items are stored per module and
// column; a list request is filtered by module, column and search text and paged by offset and
// count; the first page also carries the module's slides.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

class NewsApi {

    static JSONArray items(StubServer server) {
        return ((JSONObject) server.data("news")).getJSONArray("items");
    }

    static JSONObject item(StubServer server, String id) {
        for (Object o : items(server)) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return (JSONObject) o;
            }
        }
        return null;
    }

    private static boolean matches(JSONObject item, StubServer.Request request) {
        String module = request.get("module");
        String column = request.get("column_id");
        String search = request.get("search_text");
        return (module == null || module.equals(item.getString("module_id")))
                && (column == null || column.isEmpty() || column.equals(item.getString("column_id")))
                && (search == null || item.getString("title").contains(search));
    }

    static void register(final StubServer server) {
        server.route("/news/list", request -> {
            int offset = request.getInt("offset", 0);
            int count = request.getInt("count", 20);
            JSONArray slides = new JSONArray();
            JSONArray list = new JSONArray();
            int matched = 0;
            for (Object o : items(server)) {
                JSONObject item = (JSONObject) o;
                if (!matches(item, request)) {
                    continue;
                }
                if (item.getBooleanValue("slide")) {
                    slides.add(item);
                } else if (matched++ >= offset && list.size() < count) {
                    list.add(item);
                }
            }
            JSONObject reply = new JSONObject();
            if (offset == 0 && !slides.isEmpty()) {
                reply.put("slide", slides);
            }
            reply.put("list", list);
            String tip = ((JSONObject) server.data("news")).getJSONObject("tips").getString(request.get("module"));
            if (tip != null && !tip.isEmpty()) {
                reply.put("tip", tip);
            }
            return reply;
        });
        // The rolling headlines: a module's five newest list items.
        server.route("/news/marquee", request -> {
            JSONArray headlines = new JSONArray();
            for (Object o : items(server)) {
                JSONObject item = (JSONObject) o;
                if (headlines.size() < 5 && !item.getBooleanValue("slide") && matches(item, request)) {
                    headlines.add(item);
                }
            }
            return headlines;
        });
        // The header ads of a module's column (or of every column).
        server.route("/news/ad", request -> {
            JSONArray ads = new JSONArray();
            for (Object o : ((JSONObject) server.data("news")).getJSONArray("ads")) {
                JSONObject ad = (JSONObject) o;
                String column = ad.getString("column_id");
                if (ad.getString("module_id").equals(request.get("module"))
                        && (column.isEmpty() || column.equals(request.get("colid")))) {
                    ads.add(ad);
                }
            }
            return ads;
        });
        // The module's columns under a column (fid), its top columns without one.
        server.route("/news/columns", request -> {
            String fid = request.get("fid") == null ? "0" : request.get("fid");
            JSONArray columns = new JSONArray();
            for (Object o : ((JSONObject) server.data("news")).getJSONArray("columns")) {
                if (((JSONObject) o).getString("fid").equals(fid) && ((JSONObject) o).getString("module_id").equals(request.get("module"))) {
                    columns.add(o);
                }
            }
            return columns;
        });
        // Items related to a detail page: the same bundle and column, the page itself left out.
        server.route("/news/related", request -> {
            JSONArray related = new JSONArray();
            for (Object o : items(server)) {
                JSONObject item = (JSONObject) o;
                if (related.size() < request.getInt("count", 3) && !item.getString("id").equals(request.get("exclude_id"))
                        && item.getString("column_id").equals(request.get("column_id"))
                        && String.valueOf(request.get("bundle_id")).equals(item.getString("bundle_id"))) {
                    related.add(item);
                }
            }
            return related;
        });
        // The treasure a detail page hides, by its id.
        server.route("/news/treasure", request -> StubServer.byId(((JSONObject) server.data("news")).getJSONArray("treasures"),
                request.get("id"), UserApi.error("404", "宝藏不存在")));
        // A signed-in user likes a short post once.
        server.route("/news/duanzi_praise", request -> {
            JSONObject user = UserApi.user(server, request);
            if (user == null) {
                return UserApi.error("NO_LOGIN", "请先登录");
            }
            JSONObject item = null;
            for (Object o : items(server)) {
                if (request.get("content_fromid") != null && request.get("content_fromid").equals(((JSONObject) o).getString("content_fromid"))) {
                    item = (JSONObject) o;
                }
            }
            if (item == null) {
                return UserApi.error("404", "内容不存在");
            }
            @SuppressWarnings("unchecked")
            Set<String> praised = (Set<String>) server.store.computeIfAbsent("praised", k -> ConcurrentHashMap.newKeySet());
            if (!praised.add(user.getString("id") + "@" + item.getString("id"))) {
                return UserApi.error("REPEAT", "已经赞过了");
            }
            synchronized (item) {
                item.put("praise_num", String.valueOf(item.getIntValue("praise_num") + 1));
            }
            JSONObject reply = new JSONObject();
            reply.put("praise_num", item.getString("praise_num"));
            return reply;
        });
    }
}
