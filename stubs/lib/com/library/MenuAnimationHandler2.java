// Stand-in for the CircularFloatingActionMenu library's animation handler (com.library, not
// served): moves a FloatingActionMenu's sub-action views when it opens or closes.
package com.library;

import android.graphics.Point;

public abstract class MenuAnimationHandler2 {

    protected FloatingActionMenu menu;

    public void setMenu(FloatingActionMenu menu) {
        this.menu = menu;
    }

    /** Called once the sub-action views sit at their places; center is the main view's centre. */
    public abstract void animateMenuOpening(Point center);

    /** Called just before the sub-action views are removed. */
    public abstract void animateMenuClosing(Point center);
}
