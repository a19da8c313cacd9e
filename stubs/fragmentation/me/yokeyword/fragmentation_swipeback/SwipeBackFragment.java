// A small working replacement, written for this project, for fragmentation_swipeback's
// SwipeBackFragment: a swipe from the left edge closes the screen.
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    /**
     * Wraps the view in a layout that pops this screen on a swipe from the left edge.
     */
    public View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext(), this);
        layout.addView(view);
        return layout;
    }

    /**
     * Takes only touches that go down within 20dp of the left edge and move right; a move of more
     * than a third of the width, then release, pops the fragment.
     */
    static class SwipeBackLayout extends FrameLayout {
        final SwipeBackFragment fragment;
        final float edge;
        final int touchSlop;
        float downX;
        float downY;
        boolean tracking;
        boolean dragging;

        SwipeBackLayout(Context context, SwipeBackFragment fragment) {
            super(context);
            this.fragment = fragment;
            edge = 20 * context.getResources().getDisplayMetrics().density;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent ev) {
            return track(ev);
        }

        @Override
        public boolean onTouchEvent(MotionEvent ev) {
            return track(ev) || tracking;
        }

        // Returns true while the gesture is taken as a swipe (or has just ended as one).
        boolean track(MotionEvent ev) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downX = ev.getX();
                    downY = ev.getY();
                    tracking = downX <= edge;
                    dragging = false;
                    return false;
                case MotionEvent.ACTION_MOVE:
                    if (tracking && !dragging) {
                        float dx = ev.getX() - downX;
                        dragging = dx > touchSlop && dx > Math.abs(ev.getY() - downY);
                    }
                    return dragging;
                case MotionEvent.ACTION_UP:
                    boolean swiped = tracking && ev.getX() - downX > getWidth() / 3f;
                    tracking = false;
                    dragging = false;
                    if (swiped) {
                        fragment.pop();
                    }
                    return swiped;
                case MotionEvent.ACTION_CANCEL:
                    tracking = false;
                    dragging = false;
                    return false;
                default:
                    return dragging;
            }
        }
    }
}
