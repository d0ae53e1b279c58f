// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): how a DASH stream's chunks
// are read.
package com.google.android.exoplayer2.source.dash;

import com.google.android.exoplayer2.upstream.DataSource;

public final class DefaultDashChunkSource {
    public static final class Factory {
        public Factory(DataSource.Factory dataSourceFactory) {
        }
    }
}
