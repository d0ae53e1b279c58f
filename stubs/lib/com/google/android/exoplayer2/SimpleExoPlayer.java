// Stand-in for ExoPlayer 2's SimpleExoPlayer (com.google.android.exoplayer2, not served): plays the
// source's address with Android's MediaPlayer. As in ExoPlayer, the listeners hear from the thread
// that built the player, the duration is C.TIME_UNSET until the media is prepared, a load error is
// reported only after the loader's retry wait, and a released player reports nothing more.
package com.google.android.exoplayer2;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Handler;
import android.os.Looper;

import com.google.android.exoplayer2.source.MediaSource;

import java.io.IOException;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class SimpleExoPlayer implements ExoPlayer {
    /** ExoPlayer's loader retries a failed load before it gives up; this is its wait. */
    private static final long LOAD_RETRY_MS = 1000;

    private final Context context;
    private final Handler handler;
    private final List<EventListener> listeners = new CopyOnWriteArrayList<>();
    private volatile MediaPlayer mediaPlayer;
    private volatile boolean playWhenReady;
    private volatile boolean prepared;
    private volatile boolean ended;
    private volatile boolean released;

    SimpleExoPlayer(Context context) {
        this.context = context;
        Looper looper = Looper.myLooper();
        handler = new Handler(looper != null ? looper : Looper.getMainLooper());
    }

    public void addListener(EventListener listener) {
        listeners.add(listener);
    }

    /** Opens the source and prepares it in the background; it plays once ready if asked to. */
    public void prepare(MediaSource mediaSource) {
        releaseMediaPlayer();
        ended = false;
        final MediaPlayer mp = new MediaPlayer();
        mediaPlayer = mp;
        mp.setAudioStreamType(AudioManager.STREAM_MUSIC);
        mp.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer p) {
                if (p == mediaPlayer) {
                    prepared = true;
                    sync();
                    stateChanged(STATE_READY);
                }
            }
        });
        mp.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer p) {
                if (p == mediaPlayer) {
                    ended = true;
                    stateChanged(STATE_ENDED);
                }
            }
        });
        mp.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer p, int what, int extra) {
                if (p == mediaPlayer) {
                    error(new IOException("MediaPlayer error " + what + "/" + extra));
                }
                return true;
            }
        });
        try {
            mp.setDataSource(context, mediaSource.getUri());
            mp.prepareAsync();
            stateChanged(STATE_BUFFERING);
        } catch (IOException | RuntimeException e) {
            error(e);
        }
    }

    public void setPlayWhenReady(boolean playWhenReady) {
        // Listeners hear nothing of this change here; ExoPlayer reports a new playWhenReady
        // through onPlayerStateChanged.
        this.playWhenReady = playWhenReady;
        sync();
    }

    public boolean getPlayWhenReady() {
        return playWhenReady;
    }

    /** In ms; the duration once the end is reached. */
    public long getCurrentPosition() {
        MediaPlayer mp = mediaPlayer;
        if (ended) {
            return getDuration();
        }
        return prepared && mp != null ? mp.getCurrentPosition() : 0;
    }

    /** In ms; C.TIME_UNSET while not known. */
    public long getDuration() {
        MediaPlayer mp = mediaPlayer;
        int duration = prepared && mp != null ? mp.getDuration() : -1;
        return duration < 0 ? C.TIME_UNSET : duration;
    }

    public void seekTo(long positionMs) {
        MediaPlayer mp = mediaPlayer;
        // A seek before preparation is dropped here; ExoPlayer keeps it and starts playback from
        // that position.
        if (prepared && mp != null) {
            ended = ended && positionMs >= mp.getDuration();
            mp.seekTo((int) positionMs);
            sync();
        }
    }

    public void release() {
        released = true;
        handler.removeCallbacksAndMessages(null);
        listeners.clear();
        releaseMediaPlayer();
    }

    /** Starts or pauses the prepared media as playWhenReady asks. */
    private void sync() {
        MediaPlayer mp = mediaPlayer;
        if (prepared && !ended && mp != null) {
            if (playWhenReady && !mp.isPlaying()) {
                mp.start();
            } else if (!playWhenReady && mp.isPlaying()) {
                mp.pause();
            }
        }
    }

    /**
     * Only state changes and errors reach listeners here; ExoPlayer also reports timeline, track,
     * loading and discontinuity events.
     */
    private void stateChanged(int state) {
        for (EventListener listener : listeners) {
            listener.onPlayerStateChanged(playWhenReady, state);
        }
    }

    private void error(final Exception cause) {
        prepared = false;
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (released) {
                    return;
                }
                stateChanged(STATE_IDLE);
                ExoPlaybackException error = new ExoPlaybackException("Source error", cause);
                for (EventListener listener : listeners) {
                    listener.onPlayerError(error);
                }
            }
        }, LOAD_RETRY_MS);
    }

    private void releaseMediaPlayer() {
        MediaPlayer mp = mediaPlayer;
        mediaPlayer = null;
        prepared = false;
        if (mp != null) {
            mp.release();
        }
    }
}
