/*
 * Single callback that a player's owner implements to learn that playback has fully ended.
 */
package com.zenbefen.android.factory.player;

/**
 * 视频（含选集、片尾广告）全部播完
 */
public interface OnCompletionListener {
    void onComplement();
}
