// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the media's timeline, a type in
// the listener's signature.
package com.google.android.exoplayer2;

public abstract class Timeline {
}
