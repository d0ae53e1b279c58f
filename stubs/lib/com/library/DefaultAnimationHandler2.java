// Stand-in for the CircularFloatingActionMenu library's default animation handler (com.library,
// not served): slides the sub-action views out from the main view.
package com.library;

import android.graphics.Point;
import android.view.View;

public class DefaultAnimationHandler2 extends MenuAnimationHandler2 {

    private static final long DURATION = 300;

    @Override
    public void animateMenuOpening(Point center) {
        for (FloatingActionMenu.Item item : menu.getSubActionItems()) {
            View view = item.view;
            view.setTranslationX(center.x - (item.x + item.width / 2f));
            view.setTranslationY(center.y - (item.y + item.height / 2f));
            view.animate().translationX(0).translationY(0).setDuration(DURATION).start();
        }
    }

    @Override
    public void animateMenuClosing(Point center) {
        // Snaps back at once; the library animates closing.
        for (FloatingActionMenu.Item item : menu.getSubActionItems()) {
            item.view.animate().cancel();
            item.view.setTranslationX(0);
            item.view.setTranslationY(0);
        }
    }
}
