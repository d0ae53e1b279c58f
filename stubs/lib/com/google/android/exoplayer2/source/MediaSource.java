// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a source of media; here the
// address SimpleExoPlayer hands to MediaPlayer.
package com.google.android.exoplayer2.source;

import android.net.Uri;

public interface MediaSource {
    Uri getUri();
}
