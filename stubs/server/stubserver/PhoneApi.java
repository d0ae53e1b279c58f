// Part of the stub server (see StubServer): the phone book. Categories form a tree (fid is the
// parent, "0" the top); a category without children is a last one (is_last "1"). Entries belong to
// a category (sort_id), are listed by category and are answered by id with their numbers.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class PhoneApi {

    private static JSONArray categories(StubServer server) {
        return ((JSONObject) server.data("phone")).getJSONArray("categories");
    }

    private static boolean hasChildren(StubServer server, String id) {
        for (Object o : categories(server)) {
            if (id.equals(((JSONObject) o).getString("fid"))) {
                return true;
            }
        }
        return false;
    }

    static void register(final StubServer server) {
        // The sub-categories of id (the top ones without it); an unknown id is not found.
        server.route("/phone/sort", request -> {
            String id = request.get("id") == null || request.get("id").isEmpty() ? "0" : request.get("id");
            boolean known = id.equals("0");
            JSONArray list = new JSONArray();
            for (Object o : categories(server)) {
                JSONObject category = (JSONObject) o;
                known |= id.equals(category.getString("id"));
                if (id.equals(category.getString("fid"))) {
                    JSONObject item = StubServer.copy(category);
                    item.put("is_last", hasChildren(server, category.getString("id")) ? "0" : "1");
                    list.add(item);
                }
            }
            return known ? list : null;
        });
        // The entries of category id; an unknown category is not found.
        server.route("/phone/list", request -> {
            JSONArray list = new JSONArray();
            for (Object o : ((JSONObject) server.data("phone")).getJSONArray("entries")) {
                if (((JSONObject) o).getString("sort_id").equals(request.get("id"))) {
                    list.add(StubServer.copy((JSONObject) o));
                }
            }
            return StubServer.byId(categories(server), request.get("id"), null) == null ? null : list;
        });
        server.route("/phone/detail", request -> StubServer.byId(((JSONObject) server.data("phone")).getJSONArray("entries"),
                request.get("id"), UserApi.error("404", "没有该号码")));
    }
}
