// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the default track chooser;
// MediaPlayer chooses by itself.
package com.google.android.exoplayer2.trackselection;

public class DefaultTrackSelector extends TrackSelector {
    public DefaultTrackSelector(TrackSelection.Factory trackSelectionFactory) {
    }
}
