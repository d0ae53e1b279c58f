// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the container formats a
// progressive source is read with; MediaPlayer recognises them by itself.
package com.google.android.exoplayer2.extractor;

public final class DefaultExtractorsFactory {
}
