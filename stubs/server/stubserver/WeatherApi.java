// Part of the stub server (see StubServer): the weather API. The stored weather of a city is
// answered whole for "city_name", and as the short list the action bar reads for "name"; the
// weather page also asks for the stored cities, a constellation's fortune (by id and type) and
// the news related to it (by bundle, keywords and count).
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class WeatherApi {

    static void register(final StubServer server) {
        server.route("/weather/index", request -> {
            JSONObject cities = server.data("weather");
            String city = request.get("city_name") != null ? request.get("city_name") : request.get("name");
            JSONObject weather = cities.getJSONObject(city);
            if (weather == null) {
                return UserApi.error("404", "没有该城市的天气");
            }
            if (request.get("city_name") != null) {
                return weather;
            }
            JSONObject basic = weather.getJSONObject("basic");
            JSONObject now = basic.getJSONObject("now");
            JSONObject today = basic.getJSONArray("daily_forecast").getJSONObject(0).getJSONObject("tmp");
            JSONObject item = new JSONObject();
            item.put("weather_font", now.getJSONObject("cond").getString("font"));
            JSONArray images = new JSONArray();
            images.add(server.url(now.getJSONObject("cond").getString("icon")));
            item.put("image_url_list", images);
            item.put("cur_temp", now.getString("tmp"));
            item.put("temp_range", today.getString("min") + "~" + today.getString("max") + "℃");
            JSONArray list = new JSONArray();
            list.add(item);
            return list;
        });
        // The cities that have stored weather.
        server.route("/weather/cities", request -> {
            JSONArray list = new JSONArray();
            for (String city : ((JSONObject) server.data("weather")).keySet()) {
                JSONObject item = new JSONObject();
                item.put("city_name", city);
                list.add(item);
            }
            return list;
        });
        server.route("/weather/constellation", request -> {
            String type = request.get("type") == null ? "1" : request.get("type");
            for (Object o : (JSONArray) server.data("constellations")) {
                JSONObject c = (JSONObject) o;
                if (c.getString("id").equals(request.get("id")) && c.getString("type").equals(type)) {
                    JSONArray list = new JSONArray();
                    list.add(c);
                    return list;
                }
            }
            return UserApi.error("404", "没有该星座");
        });
        // The first count list items of the bundle whose title or keywords hold one of the
        // keywords (all of them when there are none).
        server.route("/weather/related", request -> {
            String bundle = request.get("bundle_id");
            String keywords = request.get("keywords") == null ? "" : request.get("keywords").trim();
            int count = request.getInt("count", 3);
            JSONArray list = new JSONArray();
            for (Object o : NewsApi.items(server)) {
                JSONObject item = (JSONObject) o;
                if (list.size() < count && !item.getBooleanValue("slide") && (bundle == null || bundle.equals(item.getString("bundle_id")))
                        && (keywords.isEmpty() || matches(item, keywords))) {
                    list.add(item);
                }
            }
            return list;
        });
    }

    private static boolean matches(JSONObject item, String keywords) {
        String text = item.getString("title") + " " + (item.getString("keywords") == null ? "" : item.getString("keywords"));
        for (String word : keywords.split("[,\\s]+")) {
            if (!word.isEmpty() && text.contains(word)) {
                return true;
            }
        }
        return false;
    }
}
