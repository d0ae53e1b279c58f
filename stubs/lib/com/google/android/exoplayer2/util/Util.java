// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the helpers AudioService
// calls, the kind of stream an address names and the user agent for HTTP reads.
package com.google.android.exoplayer2.util;

import android.content.Context;
import android.net.Uri;
import android.os.Build;

import com.google.android.exoplayer2.C;

public final class Util {

    /** From the address's last path segment: .mpd DASH, .m3u8 HLS, .ism(l) SmoothStreaming, else a file. */
    public static int inferContentType(Uri uri) {
        String name = uri.getLastPathSegment() == null ? "" : uri.getLastPathSegment().toLowerCase();
        if (name.endsWith(".mpd")) {
            return C.TYPE_DASH;
        } else if (name.endsWith(".m3u8")) {
            return C.TYPE_HLS;
        } else if (name.endsWith(".ism") || name.endsWith(".isml") || (uri.getPath() != null && uri.getPath().toLowerCase().contains(".ism/"))) {
            return C.TYPE_SS;
        }
        return C.TYPE_OTHER;
    }

    /** "name/version (Linux;Android release)"; the app's label when no name is given. */
    public static String getUserAgent(Context context, String applicationName) {
        String name = applicationName != null ? applicationName : String.valueOf(context.getApplicationInfo().loadLabel(context.getPackageManager()));
        String version;
        try {
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            version = "?";
        }
        // Lacks ExoPlayer's trailing library name and version.
        return name + "/" + version + " (Linux;Android " + Build.VERSION.RELEASE + ")";
    }

    private Util() {
    }
}
