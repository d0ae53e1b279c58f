/*
 * Adapts the inherited texture-based video view to the VideoPlayerImpl interface, mostly by
 * passing each interface call straight to the view's own playback methods. Every constructor calls
 * init, which makes the object its own prepared, error, info and completion listener. Those
 * callbacks forward events tagged "NORMAL" to an optional VideoPlayerListener. Seeks are delayed
 * through a Handler so that a burst of requests collapses into one. The video size is cached when
 * the media is prepared.
 */
package com.zenbefen.android.factory.player;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.MediaPlayer;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

import com.zenbefen.android.factory.player.impl.VideoPlayerListener;
import com.zenbefen.android.factory.player.util.VideoPlayerUtil;
import com.zenbefen.android.factory.util.Util;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.text.SimpleDateFormat;
import java.util.Date;

public class NormalPlayer extends TextureVideoView implements VideoPlayerImpl,MediaPlayer.OnPreparedListener,MediaPlayer.OnErrorListener,MediaPlayer.OnInfoListener,MediaPlayer.OnCompletionListener {

    private VideoPlayerImpl player;
    private String url;
    private VideoPlayerListener listener;
    private int width;
    private int height;
    public NormalPlayer(Context context) {
        super(context);
        init();
    }

    public NormalPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NormalPlayer(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }
    /**
     * Runs once per constructor. The listener field is usually still null here, so each callback
     * checks it when it fires rather than when it is registered.
     */
    public void init(){
        player = this;

        setOnPreparedListener(this);
        setOnErrorListener(this);
        setOnInfoListener(this);
        setOnCompletionListener(this);
    }
    @Override
    public void setUrl(String url) {
        this.url = url;
        setVideoPath(url);
    }

    @Override
    public void play() {
        start();
    }

    @Override
    public void onpause() {
        pause();
    }

    @Override
    public void onstop() {

    }

    @Override
    public void onDestroy() {
        stopPlayback();
    }

    /**
     * Reports the media duration, not the playback position; the int result is widened to long.
     */
    @Override
    public long getTime() {
        return getDuration();
    }

    @Override
    public long getCurrentPos() {
        return getCurrentPosition();
    }

    @Override
    public View getView() {
        return this;
    }

    @Override
    public void setPlayerListener(VideoPlayerListener listener) {
        this.listener = listener;
    }

    @Override
    public String getUrl() {
        return url;
    }

    /**
     * The no-argument Handler is bound to the Looper of the thread that builds this view, so the
     * delayed seek runs on that thread.
     */
    private Handler handler= new Handler();
    private long seekTo;
    private Runnable seekRunnable = new Runnable() {
        @Override
        public void run() {
            seekTo((int) seekTo);
        }
    };

    /**
     * Each call cancels any pending seek and posts a new one 200 ms later, so only the last of a
     * quick burst is applied. For example, seek(1000) followed 100 ms later by seek(5000) causes a
     * single seekTo(5000), 200 ms after the second call. It returns true at once, before the seek
     * is performed.
     */
    @Override
    public boolean seek(long time) {
        this.seekTo = time;
        handler.removeCallbacks(seekRunnable);;
        handler.postDelayed(seekRunnable,200);
        return true;
    }

    /**
     * Type code 0 identifies this built-in implementation.
     */
    @Override
    public int getPlayerType() {
        return 0;
    }

    @Override
    public boolean isplay() {
        return isPlaying();
    }

    @Override
    public void onresume() {
        resume();
    }

    /**
     * Names the file from the current timestamp under the screenshot directory. It takes the
     * view's current frame as a Bitmap and writes it as PNG, then reports the path through
     * onSuccess. If opening or writing the file throws, it reports onFaild instead.
     */
    @Override
    public void captureScreen(VideoPlayerUtil.ICaptureCallBack callback) {
        SimpleDateFormat dateFormat = new SimpleDateFormat(
                "yyyyMMddhhmmss");
        String picName = dateFormat.format(new Date());
        String mPath = Util.getScreenShotPath() + picName + ".png";
        Bitmap bm = getBitmap();
        File imageFile = new File(mPath);
        try {
            OutputStream fout = new FileOutputStream(imageFile);
            bm.compress(Bitmap.CompressFormat.PNG, 100, fout);
            fout.flush();
            fout.close();
            callback.onSuccess(mPath);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            callback.onFaild();
        } catch (IOException e) {
            e.printStackTrace();
            callback.onFaild();
        }
    }

    /**
     * The buffering listener is attached only if a player listener already exists at prepare time.
     * The buffering callback reads the listener field each time it runs.
     */
    @Override
    public void onPrepared(MediaPlayer mp) {
        if(listener != null){
            listener.prepared();
            mp.setOnBufferingUpdateListener(new MediaPlayer.OnBufferingUpdateListener() {
                @Override
                public void onBufferingUpdate(MediaPlayer mp, int percent) {
                    listener.buffered("NORMAL",percent);
                }
            });
        }
        // A failure here is swallowed and the previous size is kept, which is 0 x 0 before the
        // first prepare.
        try {
            width = mp.getVideoWidth();
            height = mp.getVideoHeight();
        }catch (Exception e){

        }
    }

    /**
     * Returning true reports the error as handled by this object.
     */
    @Override
    public boolean onError(MediaPlayer mp, int what, int extra) {
        if(listener != null)
            listener.error("NORMAL",what,extra);
        return true;
    }

    @Override
    public boolean onInfo(MediaPlayer mp, int what, int extra) {
        if(listener != null)
            listener.info("NORMAL",what,extra);
        return true;
    }

    @Override
    public void onCompletion(MediaPlayer mp) {
        if(listener != null)
            listener.completed();
    }

    @Override
    public void setParams(ViewGroup.LayoutParams layoutParams) {
        getView().setLayoutParams(layoutParams);
    }

    @Override
    public void setLive(boolean isLive) {

    }

    /**
     * Returns the size cached in onPrepared, not a live query.
     */
    @Override
    public int getVideoWidth() {
        return width;
    }

    @Override
    public int getVideoHeight() {
        return height;
    }
}
