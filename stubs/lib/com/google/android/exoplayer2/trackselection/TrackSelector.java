// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): what chooses the tracks to play.
package com.google.android.exoplayer2.trackselection;

public abstract class TrackSelector {
}
