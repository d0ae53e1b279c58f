// Stand-in for ExoPlayer 2 (com.google.android.exoplayer2, not served): the error a player reports to
// its listeners when the media can't be loaded or played.
package com.google.android.exoplayer2;

/**
 * No error type here, unlike ExoPlayer's, which has a type field.
 */
public final class ExoPlaybackException extends Exception {
    public ExoPlaybackException(String message, Throwable cause) {
        super(message, cause);
    }
}
