/*
 * Video view that plays one path with Android's MediaPlayer and draws it on this TextureView.
 * openVideo replaces any old player and prepares it asynchronously. The Surface from
 * onSurfaceTextureAvailable is attached whenever both it and a player exist, in either order.
 * currentState follows the player, and targetState follows what callers asked for, so start and
 * seekTo issued early are replayed in onPrepared. Player events update both states and then reach
 * the listener set on this view, if any.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;

/**
 * 用 TextureView 显示的视频控件，播放交给 Android 的 MediaPlayer。
 * 设了地址就开始准备，画面在 SurfaceTexture 可用时接上；准备好之前的 start、seekTo 记下，准备好后执行。
 */
public class TextureVideoView extends TextureView implements TextureView.SurfaceTextureListener {
    private static final int STATE_ERROR = -1;
    private static final int STATE_IDLE = 0;
    private static final int STATE_PREPARING = 1;
    private static final int STATE_PREPARED = 2;
    private static final int STATE_PLAYING = 3;
    private static final int STATE_PAUSED = 4;
    private static final int STATE_COMPLETED = 5;

    private String path;
    private MediaPlayer mediaPlayer;
    private Surface surface;
    private int currentState = STATE_IDLE;
    /**
     * What callers asked for; an early start leaves it at PLAYING so onPrepared knows to start the
     * player.
     */
    private int targetState = STATE_IDLE;
    /**
     * Pending seek applied in onPrepared; 0 means none, which matches starting from the beginning
     * anyway.
     */
    private int seekWhenPrepared;

    private MediaPlayer.OnPreparedListener onPreparedListener;
    private MediaPlayer.OnErrorListener onErrorListener;
    private MediaPlayer.OnInfoListener onInfoListener;
    private MediaPlayer.OnCompletionListener onCompletionListener;

    public TextureVideoView(Context context) {
        this(context, null);
    }

    public TextureVideoView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public TextureVideoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setSurfaceTextureListener(this);
    }

    public void setOnPreparedListener(MediaPlayer.OnPreparedListener l) {
        onPreparedListener = l;
    }

    public void setOnErrorListener(MediaPlayer.OnErrorListener l) {
        onErrorListener = l;
    }

    public void setOnInfoListener(MediaPlayer.OnInfoListener l) {
        onInfoListener = l;
    }

    public void setOnCompletionListener(MediaPlayer.OnCompletionListener l) {
        onCompletionListener = l;
    }

    public void setVideoPath(String path) {
        this.path = path;
        seekWhenPrepared = 0;
        openVideo();
    }

    private void openVideo() {
        if (path == null) {
            return;
        }
        // Drops the previous player first, so at most one MediaPlayer is held at a time.
        release();
        try {
            mediaPlayer = new MediaPlayer();
            mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
            mediaPlayer.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
                @Override
                public void onPrepared(MediaPlayer mp) {
                    // Marked PREPARED before the listener, seek and start below, so those calls
                    // pass isInPlaybackState and act on the player at once.
                    currentState = STATE_PREPARED;
                    if (onPreparedListener != null) {
                        onPreparedListener.onPrepared(mp);
                    }
                    if (seekWhenPrepared != 0) {
                        seekTo(seekWhenPrepared);
                    }
                    // The listener may already have called start; the currentState check keeps the
                    // player from being started twice.
                    if (targetState == STATE_PLAYING && currentState != STATE_PLAYING) {
                        start();
                    }
                }
            });
            mediaPlayer.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // COMPLETED still counts as a playback state, so a later start or seekTo goes
                    // straight to the player.
                    currentState = STATE_COMPLETED;
                    targetState = STATE_COMPLETED;
                    if (onCompletionListener != null) {
                        onCompletionListener.onCompletion(mp);
                    }
                }
            });
            mediaPlayer.setOnErrorListener(new MediaPlayer.OnErrorListener() {
                @Override
                public boolean onError(MediaPlayer mp, int what, int extra) {
                    currentState = STATE_ERROR;
                    targetState = STATE_ERROR;
                    // With no listener, or one that returns false, false is returned. MediaPlayer
                    // then also calls the completion callback, which moves both states to
                    // COMPLETED.
                    return onErrorListener != null && onErrorListener.onError(mp, what, extra);
                }
            });
            mediaPlayer.setOnInfoListener(new MediaPlayer.OnInfoListener() {
                @Override
                public boolean onInfo(MediaPlayer mp, int what, int extra) {
                    return onInfoListener != null && onInfoListener.onInfo(mp, what, extra);
                }
            });
            mediaPlayer.setDataSource(path);
            // If the SurfaceTexture is not ready yet, onSurfaceTextureAvailable attaches the
            // surface later.
            if (surface != null) {
                mediaPlayer.setSurface(surface);
            }
            mediaPlayer.prepareAsync();
            currentState = STATE_PREPARING;
        } catch (Exception e) {
            // Any failure while building or preparing leaves both states in ERROR and reports
            // MEDIA_ERROR_UNKNOWN with extra 0; the player object stays held until the next
            // release.
            currentState = STATE_ERROR;
            targetState = STATE_ERROR;
            if (onErrorListener != null) {
                onErrorListener.onError(mediaPlayer, MediaPlayer.MEDIA_ERROR_UNKNOWN, 0);
            }
        }
    }

    /**
     * True only for PREPARED, PLAYING, PAUSED and COMPLETED with a live player; every control and
     * query below checks this first.
     */
    private boolean isInPlaybackState() {
        return mediaPlayer != null && currentState != STATE_ERROR && currentState != STATE_IDLE
                && currentState != STATE_PREPARING;
    }

    /**
     * Before preparation only targetState is recorded, and onPrepared calls start again.
     */
    public void start() {
        if (isInPlaybackState()) {
            mediaPlayer.start();
            currentState = STATE_PLAYING;
        }
        targetState = STATE_PLAYING;
    }

    public void pause() {
        // A player that is not actually playing is not paused, but targetState still becomes
        // PAUSED, so a pending auto-start after preparation is cancelled.
        if (isInPlaybackState() && mediaPlayer.isPlaying()) {
            mediaPlayer.pause();
            currentState = STATE_PAUSED;
        }
        targetState = STATE_PAUSED;
    }

    /**
     * 继续播放；播放器已释放（stopPlayback 之后）时重新打开地址
     */
    public void resume() {
        // Reopens the saved path with targetState PLAYING, so playback starts once prepared; a
        // pending seekWhenPrepared is kept and applied too.
        if (mediaPlayer == null) {
            targetState = STATE_PLAYING;
            openVideo();
        } else {
            start();
        }
    }

    public void stopPlayback() {
        release();
        targetState = STATE_IDLE;
    }

    private void release() {
        if (mediaPlayer != null) {
            mediaPlayer.reset();
            mediaPlayer.release();
            mediaPlayer = null;
        }
        currentState = STATE_IDLE;
    }

    public int getDuration() {
        return isInPlaybackState() ? mediaPlayer.getDuration() : -1;
    }

    public int getCurrentPosition() {
        return isInPlaybackState() ? mediaPlayer.getCurrentPosition() : 0;
    }

    /**
     * Example: seekTo(30000) while PREPARING stores 30000, then onPrepared calls seekTo(30000)
     * again, which now reaches the player and clears the pending value.
     */
    public void seekTo(int msec) {
        if (isInPlaybackState()) {
            mediaPlayer.seekTo(msec);
            seekWhenPrepared = 0;
        } else {
            seekWhenPrepared = msec;
        }
    }

    public boolean isPlaying() {
        return isInPlaybackState() && mediaPlayer.isPlaying();
    }

    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture texture, int width, int height) {
        surface = new Surface(texture);
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(surface);
        }
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture texture, int width, int height) {
    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture texture) {
        // Detaches the player before the Surface is released, so it stops drawing into it.
        if (mediaPlayer != null) {
            mediaPlayer.setSurface(null);
        }
        if (surface != null) {
            surface.release();
            surface = null;
        }
        // Returning true lets the TextureView release the SurfaceTexture itself; a new one arrives
        // through onSurfaceTextureAvailable.
        return true;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture texture) {
    }
}
