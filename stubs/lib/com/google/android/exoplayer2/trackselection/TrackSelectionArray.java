// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the chosen tracks, a type in the
// listener's signature.
package com.google.android.exoplayer2.trackselection;

public final class TrackSelectionArray {
}
