// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the tracks of the media, a type
// in the listener's signature.
package com.google.android.exoplayer2.source;

public final class TrackGroupArray {
}
