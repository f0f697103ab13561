/*
 * Stand-in for the SwipeRevealLayout library, which no package registry serves. Written for this
 * project from its one use (the root of layout device_list) and holding only what that needs: of
 * its two children the last one lies on top of the first, which lies against the right edge; a
 * swipe to the left slides the top one aside by the width of the one beneath, revealing it and
 * letting it take taps, and a swipe back covers it again.
 */
package com.chauthai.swipereveallayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeRevealLayout extends ViewGroup {
    private final int touchSlop;
    private float downX;
    private float downY;
    private int startOffset;
    private int offset;
    private boolean dragging;

    public SwipeRevealLayout(Context context) {
        this(context, null);
    }

    public SwipeRevealLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = 0;
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            measureChild(child, widthMeasureSpec, heightMeasureSpec);
            width = Math.max(width, child.getMeasuredWidth());
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(resolveSize(width, widthMeasureSpec), resolveSize(height, heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int height = bottom - top;
        // The top one takes the taps that fall on it, so the one beneath gets only those it shows.
        mainView().setClickable(true);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int x = child == mainView() ? -offset : right - left - child.getMeasuredWidth();
            child.layout(x, 0, x + child.getMeasuredWidth(), height);
        }
    }

    private View mainView() {
        return getChildCount() == 0 ? null : getChildAt(getChildCount() - 1);
    }

    private int revealWidth() {
        return getChildCount() < 2 ? 0 : getChildAt(0).getWidth();
    }

    private void setOffset(int newOffset) {
        newOffset = Math.max(0, Math.min(revealWidth(), newOffset));
        View main = mainView();
        if (main != null) {
            main.offsetLeftAndRight(offset - newOffset);
        }
        offset = newOffset;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                downY = event.getY();
                startOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getX() - downX;
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(event.getY() - downY)) {
                    dragging = true;
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            default:
                break;
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getX();
                startOffset = offset;
                return true;
            case MotionEvent.ACTION_MOVE:
                setOffset(startOffset + Math.round(downX - event.getX()));
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                // Settles open or closed, whichever half the drag ended in.
                setOffset(offset * 2 >= revealWidth() ? revealWidth() : 0);
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
