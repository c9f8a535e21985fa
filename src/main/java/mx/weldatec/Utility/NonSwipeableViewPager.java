/*
 * Makes a ViewPager that ignores all touch input, so pages change only through code such as
 * setCurrentItem. Page changes animate at a fixed pace, because both constructors swap in a
 * FixedSpeedScroller through reflection on ViewPager's private mScroller field.
 */
package mx.weldatec.Utility;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

import androidx.viewpager.widget.ViewPager;

import java.lang.reflect.Field;

public class NonSwipeableViewPager extends ViewPager {

    public NonSwipeableViewPager(Context context) {
        super(context);
        initScroller();
    }

    public NonSwipeableViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        initScroller();
    }

    // Replaces the pager's internal scroller so page changes use a fixed duration
    public final void initScroller() {
        try {
            // The lookup depends on ViewPager keeping a field with exactly this name. If the
            // lookup or the set fails, the exception is printed and the pager keeps its default
            // scroller.
            Field scroller = ViewPager.class.getDeclaredField("mScroller");
            scroller.setAccessible(true);
            scroller.set(this, new FixedSpeedScroller(getContext()));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public class FixedSpeedScroller extends Scroller {

        public FixedSpeedScroller(Context context) {
            super(context, new DecelerateInterpolator());
        }

        @Override
        public void startScroll(int startX, int startY, int dx, int dy, int duration) {
            // Any duration the pager asks for is replaced by 350 ms, so a jump of one page or of
            // several takes the same time.
            super.startScroll(startX, startY, dx, dy, 350);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        return false;
    }

    @Override
    @SuppressLint("ClickableViewAccessibility")
    public boolean onTouchEvent(MotionEvent event) {
        return false;
    }
}
