// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): builds the player. Track
// selection and load control are left to Android's MediaPlayer.
package com.google.android.exoplayer2;

import android.content.Context;

import com.google.android.exoplayer2.trackselection.TrackSelector;

public final class ExoPlayerFactory {
    public static SimpleExoPlayer newSimpleInstance(Context context, TrackSelector trackSelector, LoadControl loadControl) {
        return new SimpleExoPlayer(context);
    }

    private ExoPlayerFactory() {
    }
}
