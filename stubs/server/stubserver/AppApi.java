// Part of the stub server (see StubServer): the start-up APIs, the init API ("app_api") with the
// module menu and the welcome ad API ("ad_api").
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class AppApi {

    static void register(final StubServer server) {
        // The module menu's list comes from the stored modules marked "menu", in their order, and its
        // float entries (the tab bar's centre button) from the others. A client that already has the
        // current menu (m_up_uniqueid) gets the menu without either.
        server.route("/app/init", request -> {
            JSONObject app = StubServer.copy((JSONObject) server.data("app"));
            JSONObject menus = app.getJSONObject("menus");
            if (!menus.getString("uniqueid").equals(request.get("m_up_uniqueid"))) {
                JSONArray list = new JSONArray(), floats = new JSONArray();
                for (Object module : (JSONArray) server.data("modules")) {
                    JSONObject item = StubServer.copy((JSONObject) module);
                    (item.getBooleanValue("menu") ? list : floats).add(item);
                    item.remove("menu");
                }
                menus.put("list", list);
                menus.put("float", floats);
            }
            return app;
        });
        // The first stored ad whose dates include today; none gives an empty list.
        server.route("/app/ad", request -> {
            String today = StubServer.today();
            for (Object o : (JSONArray) server.data("ads")) {
                JSONObject ad = (JSONObject) o;
                if (ad.getString("start").compareTo(today) <= 0 && ad.getString("end").compareTo(today) >= 0) {
                    JSONObject reply = StubServer.copy(ad);
                    reply.remove("start");
                    reply.remove("end");
                    reply.put("ad_img", server.url(ad.getString("ad_img")));
                    reply.put("imptracker", server.url("/app/ad/track?type=imp&ad_id=" + ad.getString("ad_id")));
                    reply.put("clktracker", server.url("/app/ad/track?type=clk&ad_id=" + ad.getString("ad_id")));
                    return reply;
                }
            }
            return new JSONArray();
        });
        // Counts impressions and clicks per ad.
        server.route("/app/ad/track", request -> {
            String key = "ad:" + request.get("type") + ":" + request.get("ad_id");
            server.store.merge(key, 1, (a, b) -> (Integer) a + (Integer) b);
            return new JSONObject();
        });
    }
}
