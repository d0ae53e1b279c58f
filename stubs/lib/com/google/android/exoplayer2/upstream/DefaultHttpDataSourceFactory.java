// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): HTTP reads with a user agent;
// MediaPlayer reads the media itself, so it carries nothing.
package com.google.android.exoplayer2.upstream;

public final class DefaultHttpDataSourceFactory implements HttpDataSource.Factory {
    public DefaultHttpDataSourceFactory(String userAgent, DefaultBandwidthMeter listener) {
    }
}
