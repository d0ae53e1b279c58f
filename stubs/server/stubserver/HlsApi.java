// Part of the stub server (see StubServer): HLS video by id, for the video cache. The playlist is
// made from the stored segment list with absolute segment URLs; a segment's bytes come from
// data/hls/<file>. An unknown id or segment number is not found.
package stubserver;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.nio.file.Files;

class HlsApi {

    static void register(final StubServer server) {
        server.route("/hls/playlist.m3u8", request -> {
            JSONArray segments = segments(server, request.get("id"));
            if (segments == null) {
                return null;
            }
            double target = 0;
            for (Object o : segments) {
                target = Math.max(target, ((JSONObject) o).getDoubleValue("duration"));
            }
            StringBuilder m3u8 = new StringBuilder("#EXTM3U\n#EXT-X-VERSION:3\n#EXT-X-TARGETDURATION:")
                    .append((int) Math.ceil(target)).append("\n#EXT-X-MEDIA-SEQUENCE:0\n");
            for (int n = 1; n <= segments.size(); n++) {
                m3u8.append("#EXTINF:").append(segments.getJSONObject(n - 1).getDoubleValue("duration")).append(",\n")
                        .append(server.url("/hls/segment.ts?id=" + request.get("id") + "&n=" + n)).append('\n');
            }
            return m3u8.append("#EXT-X-ENDLIST\n").toString();
        });
        server.route("/hls/segment.ts", request -> {
            JSONArray segments = segments(server, request.get("id"));
            int n = request.getInt("n", 0);
            if (segments == null || n < 1 || n > segments.size()) {
                return null;
            }
            return Files.readAllBytes(new File(new File(StubServer.DATA_DIR, "hls"),
                    segments.getJSONObject(n - 1).getString("file")).toPath());
        });
    }

    private static JSONArray segments(StubServer server, String id) {
        for (Object o : (JSONArray) server.data("hls")) {
            if (((JSONObject) o).getString("id").equals(id)) {
                return ((JSONObject) o).getJSONArray("segments");
            }
        }
        return null;
    }
}
