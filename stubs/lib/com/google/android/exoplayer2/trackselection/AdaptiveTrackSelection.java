// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): track choice by bandwidth;
// MediaPlayer chooses by itself.
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;

public final class AdaptiveTrackSelection {
    public static final class Factory implements TrackSelection.Factory {
        public Factory(DefaultBandwidthMeter bandwidthMeter) {
        }
    }
}
