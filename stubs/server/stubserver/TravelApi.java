// Part of the stub server (see StubServer): the travel spots, answered by id; an unknown id is
// not found.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class TravelApi {

    static void register(final StubServer server) {
        server.route("/travel/detail", request -> {
            for (Object o : (JSONArray) server.data("travel")) {
                if (((JSONObject) o).getString("id").equals(request.get("id"))) {
                    JSONArray list = new JSONArray();
                    list.add(o);
                    return list;
                }
            }
            return null;
        });
    }
}
