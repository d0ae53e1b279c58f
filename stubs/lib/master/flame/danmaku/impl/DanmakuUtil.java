// Stand-in for the DanmakuFlameMaster danmaku engine, which no registry serves. The player only
// checks that this class exists (VideoPlayer) and the app's danma.DanmakuUtil draws through it.
// A plain renderer: items wait by their time on a play clock; when the clock reaches an item it
// shows as a line of text (top, bottom or the scrolling rows) for DURATION ms. No scrolling motion.
package master.flame.danmaku.impl;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

public class DanmakuUtil extends FrameLayout {
    public static final int TYPE_SCROLL = 1;
    public static final int TYPE_BOTTOM = 4;
    public static final int TYPE_TOP = 5;
    public static final long DURATION = 4000;
    private static final int ROWS = 6;

    private static class Item {
        String text;
        int type;
        long time;
        float textSize;
        int color;
        int padding;
        boolean border;
    }

    private final List<Item> pending = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    private long clockBase;
    private long startedAt;
    private boolean running;
    private int nextRow;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            showDue();
            if (running) {
                handler.postDelayed(this, 100);
            }
        }
    };

    public DanmakuUtil(Context context) {
        super(context);
    }

    /** Adds an item to show when the clock reaches time (ms). Any thread. */
    public void add(String text, int type, long time, float textSizeSp, int color, int padding, boolean border) {
        Item item = new Item();
        item.text = text;
        item.type = type;
        item.time = time;
        item.textSize = textSizeSp;
        item.color = color;
        item.padding = padding;
        item.border = border;
        synchronized (pending) {
            pending.add(item);
        }
    }

    /** The play clock in ms. */
    public long getCurrentTime() {
        return running ? clockBase + SystemClock.uptimeMillis() - startedAt : clockBase;
    }

    /** Starts the clock. Any thread. */
    public void start() {
        if (!running) {
            startedAt = SystemClock.uptimeMillis();
            running = true;
            handler.post(tick);
        }
    }

    public void pause() {
        if (running) {
            clockBase = getCurrentTime();
            running = false;
            handler.removeCallbacks(tick);
        }
    }

    /** Moves the clock; items left behind by more than DURATION are dropped unseen. */
    public void seekTo(long time) {
        clockBase = time;
        startedAt = SystemClock.uptimeMillis();
    }

    /** Drops the waiting and the shown items. Any thread. */
    public void clear() {
        synchronized (pending) {
            pending.clear();
        }
        if (Looper.myLooper() == Looper.getMainLooper()) {
            removeAllViews();
        } else {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    removeAllViews();
                }
            });
        }
    }

    private void showDue() {
        long now = getCurrentTime();
        List<Item> due = new ArrayList<>();
        synchronized (pending) {
            for (int i = pending.size() - 1; i >= 0; i--) {
                Item item = pending.get(i);
                if (item.time <= now) {
                    pending.remove(i);
                    if (item.time > now - DURATION) {
                        due.add(0, item);
                    }
                }
            }
        }
        for (Item item : due) {
            show(item);
        }
    }

    private void show(Item item) {
        final TextView view = new TextView(getContext());
        view.setText(item.text);
        view.setTextColor(item.color);
        view.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.textSize);
        view.setPadding(item.padding, 0, item.padding, 0);
        if (item.border) {
            view.setBackgroundColor(0x33ffffff);
        }
        LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (item.type == TYPE_TOP) {
            lp.gravity = Gravity.TOP | Gravity.CENTER_HORIZONTAL;
        } else if (item.type == TYPE_BOTTOM) {
            lp.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
        } else {
            lp.gravity = Gravity.TOP | Gravity.RIGHT;
            lp.topMargin = (int) (nextRow++ % ROWS * item.textSize * getResources().getDisplayMetrics().scaledDensity * 1.5f);
        }
        addView(view, lp);
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                removeView(view);
            }
        }, DURATION);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        running = false;
        handler.removeCallbacksAndMessages(null);
    }
}
