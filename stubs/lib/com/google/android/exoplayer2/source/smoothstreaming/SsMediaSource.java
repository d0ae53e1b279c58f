// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a SmoothStreaming stream at
// an address.
package com.google.android.exoplayer2.source.smoothstreaming;

import android.net.Uri;
import android.os.Handler;

import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.upstream.DataSource;

public final class SsMediaSource implements MediaSource {
    private final Uri uri;

    /**
     * Keeps only the address; ExoPlayer loads the manifest via the factories.
     */
    public SsMediaSource(Uri uri, DataSource.Factory manifestDataSourceFactory, DefaultSsChunkSource.Factory chunkSourceFactory,
                         Handler eventHandler, Object eventListener) {
        this.uri = uri;
    }

    @Override
    public Uri getUri() {
        return uri;
    }
}
