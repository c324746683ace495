/*
 * Scales every scroll duration passed to startScroll by a factor that can be set, with a default
 * of 1.
 */
package app.ui;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller whose scroll duration is scaled by a factor
 */
public class ScrollerWithFactor extends Scroller {

    public double scrollFactor = 1;

    public ScrollerWithFactor(Context context, Interpolator interpolator) {
        super(context, interpolator);
    }

    public void setScrollFactor(double scrollFactor) {
        this.scrollFactor = scrollFactor;
    }

    @Override
    public void startScroll(int startX, int startY, int dx, int dy, int duration) {
        // The product is cast to int, which drops any fraction: a factor of 1.5 with 250 ms gives
        // 375 ms, and 0.5 with 333 ms gives 166 ms.
        super.startScroll(startX, startY, dx, dy, (int) (scrollFactor * duration));
    }
}
