// Part of the stub server (see StubServer): contributed stories. The sorts a story may be filed
// under; a multipart post stores the story with its photos (photos[i] in order), or is refused with
// the app's error reply when its content is empty, its sort unknown or a photo is not an image.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class ContributeApi {

    static JSONObject contribute(StubServer server) {
        return server.data("contribute");
    }

    private static boolean isImage(byte[] data) {
        // PNG, JPEG or GIF by their first bytes
        return data.length > 3 && ((data[0] == (byte) 0x89 && data[1] == 'P' && data[2] == 'N')
                || (data[0] == (byte) 0xFF && data[1] == (byte) 0xD8) || (data[0] == 'G' && data[1] == 'I' && data[2] == 'F'));
    }

    static void register(final StubServer server) {
        server.route("/contribute/sort", request -> StubServer.copy(contribute(server).getJSONArray("sorts")));
        server.route("/contribute/create", request -> {
            String content = request.get("content");
            if (content == null || content.trim().isEmpty()) {
                return UserApi.error("CONTENT_EMPTY", "报料内容不能为空");
            }
            String sortId = request.get("sort_id");
            boolean known = "0".equals(sortId);
            for (Object o : contribute(server).getJSONArray("sorts")) {
                known |= ((JSONObject) o).getString("id").equals(sortId);
            }
            if (!known) {
                return UserApi.error("SORT_ERROR", "报料分类不存在");
            }
            List<byte[]> photos = new ArrayList<>();
            for (int i = 0; request.files.containsKey("photos[" + i + "]"); i++) {
                photos.add(request.files.get("photos[" + i + "]"));
            }
            for (byte[] photo : photos) {
                if (!isImage(photo)) {
                    return UserApi.error("PHOTO_ERROR", "图片格式不正确");
                }
            }
            JSONArray stories = contribute(server).getJSONArray("stories");
            JSONObject story = new JSONObject();
            story.put("id", String.valueOf(stories.size() + 1));
            for (String key : new String[]{"title", "content", "sort_id", "tel", "baidu_latitude", "baidu_longitude"}) {
                story.put(key, request.get(key));
            }
            JSONObject user = UserApi.user(server, request);
            story.put("user_id", user == null ? null : user.getString("id"));
            story.put("photo_count", photos.size());
            stories.add(story);
            // the photos of story n, in the order they were posted
            server.store.put("contribute:photos:" + story.getString("id"), photos);
            JSONObject reply = new JSONObject();
            reply.put("id", story.getString("id"));
            reply.put("msg", "提交成功");
            reply.put("copywriting_credit", "");
            JSONArray answer = new JSONArray();
            answer.add(reply);
            return answer;
        });
    }
}
