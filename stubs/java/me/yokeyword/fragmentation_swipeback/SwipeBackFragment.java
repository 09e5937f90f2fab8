/*
 * Stand-in for Fragmentation's SwipeBackFragment (the library is not served): attachToSwipeBack
 * wraps the view in a layout where a swipe to the right that starts at the left edge pops the
 * fragment. The layout takes every touch its views leave, so none reaches the screen below.
 */
package me.yokeyword.fragmentation_swipeback;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import me.yokeyword.fragmentation.SupportFragment;

public class SwipeBackFragment extends SupportFragment {

    protected View attachToSwipeBack(View view) {
        SwipeBackLayout layout = new SwipeBackLayout(view.getContext());
        layout.addView(view);
        return layout;
    }

    class SwipeBackLayout extends FrameLayout {
        final float edgeSize;
        final int touchSlop;
        float downX = -1;

        SwipeBackLayout(Context context) {
            super(context);
            edgeSize = 20 * context.getResources().getDisplayMetrics().density;
            touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        }

        @Override
        public boolean onInterceptTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
                downX = event.getX() <= edgeSize ? event.getX() : -1;
            }
            return downX >= 0 && event.getX() - downX > touchSlop;
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            if (event.getActionMasked() == MotionEvent.ACTION_UP && downX >= 0
                    && event.getX() - downX > getWidth() / 3f) {
                pop();
            }
            return true;
        }
    }
}
