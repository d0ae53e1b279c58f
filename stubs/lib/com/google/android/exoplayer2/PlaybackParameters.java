// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): playback speed and pitch, a
// type in the listener's signature; MediaPlayer plays at normal speed.
package com.google.android.exoplayer2;

public final class PlaybackParameters {
}
