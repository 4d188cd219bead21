/*
 * Stand-in for the SwipeToLoadLayout library (not served by any registry we reach): a
 * pull-to-refresh layout. Its first child is the header (a SwipeTrigger and SwipeRefreshTrigger),
 * its second the content. A downward drag while the content is at its top pulls the content down;
 * released past the header's height, a refresh starts, else the content slides back.
 */
package com.aspsine.swipetoloadlayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public class SwipeToLoadLayout extends ViewGroup {
    private View header, target;
    private OnRefreshListener listener;
    private final int touchSlop;
    private float downY;
    private int offset;
    private boolean dragging, refreshing;

    public SwipeToLoadLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setOnRefreshListener(OnRefreshListener listener) {
        this.listener = listener;
    }

    public void setRefreshing(boolean refreshing) {
        if (refreshing && !this.refreshing) {
            trigger().onPrepare();
            moveTo(header.getMeasuredHeight(), false, true);
            trigger().onRelease();
            startRefresh();
        } else if (!refreshing && this.refreshing) {
            this.refreshing = false;
            trigger().onComplete();
            post(new Runnable() {
                @Override
                public void run() {
                    moveTo(0, true, false);
                    trigger().onReset();
                }
            });
        }
    }

    private SwipeTrigger trigger() {
        return (SwipeTrigger) header;
    }

    private void startRefresh() {
        refreshing = true;
        ((SwipeRefreshTrigger) header).onRefresh();
        if (listener != null) listener.onRefresh();
    }

    private void moveTo(int y, boolean isComplete, boolean automatic) {
        offset = y;
        // Jumps straight to y with no scroll animation, unlike the library, which animates the
        // content to each offset, for example back to 0 after a refresh ends.
        trigger().onMove(y, isComplete, automatic);
        requestLayout();
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Header and content are taken by child position, while the library finds them by the ids
        // swipe_refresh_header and swipe_target and can also hold a load-more footer, which this
        // stub lacks.
        header = getChildAt(0);
        target = getChildAt(1);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        measureChildren(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        int width = r - l;
        header.layout(0, offset - header.getMeasuredHeight(), width, offset);
        target.layout(0, offset, width, offset + b - t);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = event.getY();
            dragging = false;
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE && !refreshing
                && event.getY() - downY > touchSlop && !target.canScrollVertically(-1)) {
            dragging = true;
            trigger().onPrepare();
        }
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!dragging && !onInterceptTouchEvent(event)) return true;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                moveTo(Math.max(0, (int) (event.getY() - downY)), false, false);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                trigger().onRelease();
                if (offset >= header.getMeasuredHeight()) {
                    moveTo(header.getMeasuredHeight(), false, false);
                    startRefresh();
                } else {
                    moveTo(0, false, false);
                    trigger().onReset();
                }
                break;
        }
        return true;
    }
}
