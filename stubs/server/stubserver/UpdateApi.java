// Part of the stub server (see StubServer): the update check. The app asks a fixed host
// (http://update.vendor.example/?m=version&c=version...); as the JVM's HTTP proxy the server gets
// that request too, for the path "/", and answers it by its query. The APK is a file under
// data/files.
package stubserver;

import com.alibaba.fastjson.JSONObject;

class UpdateApi {

    /** Compares dotted versions number by number, "1.10" after "1.9"; a missing part counts 0. */
    static int compareVersions(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(part(x, i), part(y, i));
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int part(String[] parts, int i) {
        try {
            return i < parts.length ? Integer.parseInt(parts[i].trim()) : 0;
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    static void register(final StubServer server) {
        // The stored release of bundle_id for client_type: newer than the caller's app_version it
        // comes with its download address, otherwise with its version only.
        server.route("/", request -> {
            if (!"version".equals(request.get("m")) || !"version".equals(request.get("c"))) {
                return null;
            }
            JSONObject app = ((JSONObject) server.data("update")).getJSONObject(String.valueOf(request.get("bundle_id")));
            JSONObject release = app == null ? null : app.getJSONObject(String.valueOf(request.get("client_type")));
            if (release == null) {
                return UserApi.error("NO_APP", "没有该应用的版本信息");
            }
            JSONObject reply = new JSONObject();
            if (compareVersions(release.getString("version"), request.get("app_version")) <= 0) {
                reply.put("version", release.getString("version"));
                return reply;
            }
            reply = StubServer.copy(release);
            reply.put("download_addr", server.url("/files/" + reply.remove("file")));
            return reply;
        });
    }
}
