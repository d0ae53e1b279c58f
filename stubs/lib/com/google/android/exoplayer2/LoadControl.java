// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): how much media to buffer.
// MediaPlayer buffers by itself, so it carries nothing.
package com.google.android.exoplayer2;

public interface LoadControl {
}
