// Part of the stub server (see StubServer): the weather API. The stored weather of a city is
// answered whole for "city_name", and as the short list the action bar reads for "name".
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
    }
}
