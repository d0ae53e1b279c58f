// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the default buffering
// control; MediaPlayer buffers by itself.
package com.google.android.exoplayer2;

public class DefaultLoadControl implements LoadControl {
}
