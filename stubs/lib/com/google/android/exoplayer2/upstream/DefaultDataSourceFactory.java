// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the readers of local and
// network addresses; MediaPlayer reads the media itself, so it carries nothing.
package com.google.android.exoplayer2.upstream;

import android.content.Context;

public final class DefaultDataSourceFactory implements DataSource.Factory {
    public DefaultDataSourceFactory(Context context, DefaultBandwidthMeter listener, DataSource.Factory baseDataSourceFactory) {
    }
}
