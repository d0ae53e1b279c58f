// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the bandwidth estimate that
// adaptive track choice reads; MediaPlayer measures by itself.
package com.google.android.exoplayer2.upstream;

public final class DefaultBandwidthMeter {
}
