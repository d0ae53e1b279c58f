// Stand-in for the CircularFloatingActionMenu library's FloatingActionMenu (com.library, not
// served): lays sub-action views on an arc around a main view, in the activity's content frame.
package com.library;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Point;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

public class FloatingActionMenu {

    public static class Item {
        public final View view;
        public final int width;
        public final int height;
        public int x;
        public int y;

        public Item(View view, int width, int height) {
            this.view = view;
            this.width = width;
            this.height = height;
        }
    }

    public interface MenuStateChangeListener {
        void onMenuOpened(FloatingActionMenu menu);

        void onMenuClosed(FloatingActionMenu menu);
    }

    private final View mainActionView;
    private final int startAngle;
    private final int endAngle;
    private final int radius;
    private final List<Item> subActionItems;
    private final MenuAnimationHandler2 animationHandler;
    private final boolean animated;
    private MenuStateChangeListener stateChangeListener;
    private boolean open;

    /** overlay is accepted for the callers' signature; the views always go in the content frame. */
    public FloatingActionMenu(View mainActionView, int startAngle, int endAngle, int radius,
                              List<Item> subActionItems, MenuAnimationHandler2 animationHandler,
                              boolean animated, MenuStateChangeListener stateChangeListener, boolean overlay) {
        this.mainActionView = mainActionView;
        this.startAngle = startAngle;
        this.endAngle = endAngle;
        this.radius = radius;
        this.subActionItems = subActionItems != null ? subActionItems : new ArrayList<Item>();
        this.animationHandler = animationHandler;
        this.animated = animated;
        this.stateChangeListener = stateChangeListener;
        if (animationHandler != null) {
            animationHandler.setMenu(this);
        }
    }

    public List<Item> getSubActionItems() {
        return subActionItems;
    }

    public boolean isOpen() {
        return open;
    }

    public void setStateChangeListener(MenuStateChangeListener listener) {
        stateChangeListener = listener;
    }

    public void open(boolean animated) {
        ViewGroup content = contentFrame();
        if (open || content == null) {
            return;
        }
        Point center = mainCenter(content);
        int count = subActionItems.size();
        boolean fullCircle = Math.abs(endAngle - startAngle) >= 360;
        int steps = fullCircle || count <= 1 ? count : count - 1;
        for (int i = 0; i < count; i++) {
            Item item = subActionItems.get(i);
            double angle = Math.toRadians(startAngle + (steps == 0 ? 0 : (endAngle - startAngle) * i / (double) steps));
            item.x = (int) Math.round(center.x + radius * Math.cos(angle)) - item.width / 2;
            item.y = (int) Math.round(center.y + radius * Math.sin(angle)) - item.height / 2;
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(item.width, item.height, Gravity.TOP | Gravity.LEFT);
            params.leftMargin = item.x;
            params.topMargin = item.y;
            if (item.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
            content.addView(item.view, params);
        }
        if (animated && this.animated && animationHandler != null) {
            animationHandler.animateMenuOpening(center);
        }
        open = true;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuOpened(this);
        }
    }

    public void close(boolean animated) {
        if (!open) {
            return;
        }
        ViewGroup content = contentFrame();
        // The sub-action views are removed right after animateMenuClosing is called, so a closing
        // animation has nothing left to show; the library instead lets its handler remove them
        // once the animation ends, and removes them here only when not animating.
        if (animated && this.animated && animationHandler != null && content != null) {
            animationHandler.animateMenuClosing(mainCenter(content));
        }
        for (Item item : subActionItems) {
            if (item.view.getParent() instanceof ViewGroup) {
                ((ViewGroup) item.view.getParent()).removeView(item.view);
            }
        }
        open = false;
        if (stateChangeListener != null) {
            stateChangeListener.onMenuClosed(this);
        }
    }

    private ViewGroup contentFrame() {
        View content = mainActionView.getRootView().findViewById(android.R.id.content);
        if (content == null) {
            Context context = mainActionView.getContext();
            while (context instanceof ContextWrapper && !(context instanceof Activity)) {
                context = ((ContextWrapper) context).getBaseContext();
            }
            if (context instanceof Activity) {
                content = ((Activity) context).findViewById(android.R.id.content);
            }
        }
        return content instanceof ViewGroup ? (ViewGroup) content : null;
    }

    /** Centre of the main view in the content frame's coordinates. */
    private Point mainCenter(ViewGroup content) {
        int[] main = new int[2];
        int[] frame = new int[2];
        mainActionView.getLocationOnScreen(main);
        content.getLocationOnScreen(frame);
        return new Point(main[0] - frame[0] + mainActionView.getWidth() / 2,
                main[1] - frame[1] + mainActionView.getHeight() / 2);
    }
}
