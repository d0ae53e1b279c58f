// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): a choice of tracks; MediaPlayer
// chooses by itself.
package com.google.android.exoplayer2.trackselection;

public interface TrackSelection {
    interface Factory {
    }
}
