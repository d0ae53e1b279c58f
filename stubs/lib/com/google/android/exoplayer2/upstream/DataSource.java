// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): what reads the media's bytes;
// MediaPlayer reads them by itself.
package com.google.android.exoplayer2.upstream;

public interface DataSource {
    interface Factory {
    }
}
