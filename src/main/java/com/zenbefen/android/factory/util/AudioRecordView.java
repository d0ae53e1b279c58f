/*
 * Push-to-talk recorder view: pressing starts a MediaRecorder writing to the path from
 * setSavePath, and lifting or cancelling the touch stops it. While recording, a background thread
 * samples the microphone amplitude every 200 ms and posts a level from 0 to 2 to a handler that
 * swaps the view's image. Stopping is posted through Util.getHandler and delayed so the recorder
 * runs at least DEFAULT_DELAY ms. Recordings shorter than MIN_INTERVAL_TIME are deleted with a
 * toast; longer ones are reported to the listener with their path.
 */
package com.zenbefen.android.factory.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.MediaRecorder;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.zenbefen.android.factory.modcontributebase.R;
import com.zenbefen.android.factory.widget.CustomToast;

import java.io.File;
import java.io.IOException;

public class AudioRecordView extends LinearLayout {

    private OnFinishedRecordListener finishedListener;

    private long startTime;

    private long recordTime = 0L;

    /**
     * Recordings shorter than this many milliseconds are discarded in finishRecord.
     */
    private static final int MIN_INTERVAL_TIME = 2000;

    private View recordView;

    /**
     * Static so the static ShowVolumeHandler can reach it; with several instances, only the image
     * of the most recently constructed view is updated.
     */
    private static ImageView recordImg;

    private MediaRecorder recorder;

    private String mFileName = null;

    private Context mContext;

    public static final int AAC = 3;

    private ObtainDecibelThread thread;

    private ShowVolumeHandler volumeHandler;

    /**
     * Indexed by the message's what value, 0 to 2, from ObtainDecibelThread.
     */
    private static int[] res = { R.drawable.contribute_recording_01_2x, R.drawable.contribute_recording_02_2x,
            R.drawable.contribute_recording_03_2x };

    /**
     * Used both as the minimum gap between accepted presses and as the minimum running time before
     * the recorder is stopped.
     */
    public static final int DEFAULT_DELAY = 1000;

    private long clicktime;
    private long downTime;

    public AudioRecordView(Context context) {
        super(context);
        this.mContext = context;
        initView(context);
        volumeHandler = new ShowVolumeHandler();
    }

    /**
     * Default 0 selects AMR_NB; only a value equal to AAC picks the other encoder.
     */
    private int recordType = 0;

    private void initView(Context context) {
        recordView = LayoutInflater.from(context).inflate(R.layout.audio_record_layout, null);
        recordImg = (ImageView) recordView.findViewById(R.id.recordImg);
        addView(recordView);
    }

    /**
     * Uses the no-argument Handler constructor, so it binds to the looper of the thread that
     * constructs the view.
     */
    static class ShowVolumeHandler extends Handler {
        public void handleMessage(Message msg) {
            recordImg.setImageResource(res[msg.what]);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mFileName == null) {
            // Returning false leaves touches unconsumed until a save path is set.
            return false;
        }
        switch (event.getAction()) {
        case MotionEvent.ACTION_DOWN:
            // downTime starts at 0, so the first press always passes. A second press 600 ms after
            // an accepted one gives clicktime 600 and is rejected.
            clicktime = System.currentTimeMillis() - downTime;
            if (clicktime >= DEFAULT_DELAY) {
                downTime = System.currentTimeMillis();
                StartRecord();
            } else {
                // Refusing ACTION_DOWN means the later ACTION_UP of that gesture is not delivered
                // here, so no finish runs for it.
                return false;
            }
            break;

        case MotionEvent.ACTION_CANCEL:
            cancelRecord();
            break;

        case MotionEvent.ACTION_UP:
            finishRecord();
            break;
        }

        return true;
    }

    private void StartRecord() {
        startTime = System.currentTimeMillis();
        startRecording();
    }

    private void finishRecord() {
        stopRecording();
        long intervalTime = System.currentTimeMillis() - startTime;

        if (finishedListener != null) {
            // goFinish is called for both short and accepted recordings, before the length check.
            finishedListener.goFinish();
        }

        // For example, a press of 1500 ms deletes the file and leaves recordTime unchanged; 2500
        // ms stores 2500 and reports the path.
        if (intervalTime < MIN_INTERVAL_TIME) {
            CustomToast.showToast(mContext, "录音时间过短，请重试", 0);
            File file = new File(mFileName);
            file.delete();
            return;
        } else {
            recordTime = intervalTime;
            if (finishedListener != null) {
                finishedListener.onFinishedRecord(mFileName);
            }
        }
    }

    @SuppressLint("InlinedApi")
    private void startRecording() {
        recorder = new MediaRecorder();
        recorder.setAudioSource(MediaRecorder.AudioSource.MIC);
        recorder.setOutputFormat(MediaRecorder.OutputFormat.DEFAULT);
        if (recordType == AAC) {
            recorder.setAudioEncoder(AAC);
        } else {
            recorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);
        }
        recorder.setOutputFile(mFileName);
        try {
            // On a failed prepare the recorder is cleared and no amplitude thread starts, so a
            // later stop finds nothing to stop.
            recorder.prepare();
        } catch (IOException e) {
            e.printStackTrace();
            recorder.release();
            recorder = null;
            return;
        }
        recorder.start();

        thread = new ObtainDecibelThread();
        thread.start();
    }

    private void stopRecording() {
        long elapsed = System.currentTimeMillis() - startTime;
        long delay = 0;
        // Started 300 ms ago gives a delay of 700 ms, so stop runs about 1000 ms after start; past
        // 1000 ms it runs at once.
        if (elapsed < DEFAULT_DELAY) {
            delay = DEFAULT_DELAY - elapsed;
        }
        Util.getHandler(mContext).postDelayed(new Runnable() {
            public void run() {
                try {
                    if (thread != null) {
                        // The polling thread is told to exit before the recorder is released; it
                        // also checks for a null recorder after each sleep.
                        thread.exit();
                        thread = null;
                    }
                    // An exception from stop is swallowed; the recorder is still released and
                    // cleared.
                    if (recorder != null) {
                        try {
                            recorder.stop();
                        } finally {
                            recorder.release();
                            recorder = null;
                        }
                    }
                } catch (Exception e) {
                }
            }
        }, delay);

    }

    private void cancelRecord() {
        stopRecording();
        if (finishedListener != null) {
            finishedListener.goFinish();
        }
    }

    public void setSavePath(String path) {
        mFileName = path;
    }

    public long getRecordTime() {
        return recordTime;
    }

    public void setRecordType(int type) {
        this.recordType = type;
    }

    public interface OnFinishedRecordListener {
        public void onFinishedRecord(String audioPath);

        public void goFinish();
    }

    public void setOnFinishedRecordListener(OnFinishedRecordListener finishedListener) {
        this.finishedListener = finishedListener;
    }

    private class ObtainDecibelThread extends Thread {

        private volatile boolean running = true;

        public void exit() {
            running = false;
        }

        public void run() {
            while (running) {
                try {
                    // An interrupt only shortens the wait; the loop ends only through the running
                    // flag or a null recorder.
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                if (recorder == null || !running) {
                    break;
                }
                int x = recorder.getMaxAmplitude();
                // getMaxAmplitude can return 0, and a zero is skipped because its logarithm is
                // negative infinity.
                if (x != 0) {
                    // f is 10·log10(x): x = 300 gives 24, image 0; x = 1000 gives 30, image 1; x =
                    // 10000 gives 40, image 2.
                    int f = (int) (10 * Math.log(x) / Math.log(10));
                    if (f < 26) {
                        volumeHandler.sendEmptyMessage(0);
                    } else if (f < 38) {
                        volumeHandler.sendEmptyMessage(1);
                    } else {
                        volumeHandler.sendEmptyMessage(2);
                    }
                }
            }
        }
    }
}
