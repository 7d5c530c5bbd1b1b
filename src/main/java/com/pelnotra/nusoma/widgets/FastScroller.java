/*
 * The handle's place comes from the list's scroll offset, except while a finger is down, when it
 * follows the last touch fraction instead. The scroll listener redraws the strip on each list
 * scroll. setRecyclerView must be called to attach a list, and swapping lists moves the listener
 * from the old one to the new one.
 */
package com.pelnotra.nusoma.widgets;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Narrow vertical strip placed along the right edge of a RecyclerView that draws a rounded
 * handle whose vertical position follows the list's scroll position, and lets the user jump
 * through the list by touching or dragging on the strip: the touch height, as a fraction of
 * the strip's height, is mapped to the matching adapter position, which is then scrolled to
 * the top of the list. A list without an adapter or without items is left untouched.
 */
public class FastScroller extends View {

    /**
     * Sizes in dp; the constructor turns them into pixels by the screen density.
     */
    private static final float HANDLE_WIDTH_DP = 6f;
    private static final float HANDLE_HEIGHT_DP = 48f;

    private final Paint handlePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF handleRect = new RectF();
    private final float handleWidth;
    private final float handleHeight;

    private RecyclerView recyclerView;
    private boolean dragging;
    /**
     * Touch height as a fraction in [0,1], drawn in place of the scroll fraction while dragging.
     */
    private float dragProportion;

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView rv, int dx, int dy) {
            invalidate();
        }
    };

    public FastScroller(Context context) {
        this(context, null);
    }

    public FastScroller(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = getResources().getDisplayMetrics().density;
        handleWidth = HANDLE_WIDTH_DP * density;
        handleHeight = HANDLE_HEIGHT_DP * density;
        handlePaint.setStyle(Paint.Style.FILL);
        handlePaint.setColor(Color.parseColor("#E62D43"));
    }

    public void setRecyclerView(RecyclerView recyclerView) {
        // The same list again returns early, so the listener is not added twice.
        if (this.recyclerView == recyclerView) {
            return;
        }
        if (this.recyclerView != null) {
            this.recyclerView.removeOnScrollListener(scrollListener);
        }
        this.recyclerView = recyclerView;
        if (recyclerView != null) {
            recyclerView.addOnScrollListener(scrollListener);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        if (width <= 0 || height <= 0) {
            return;
        }
        // The handle shrinks to fit a strip shorter than 48dp or narrower than 6dp.
        float barHeight = Math.min(handleHeight, height);
        float barWidth = Math.min(handleWidth, width);
        float proportion = dragging ? dragProportion : scrollProportion();
        // top runs from 0 to height minus bar height; for example, height 600, bar 144 and
        // proportion 0.5 put top at 228.
        float top = proportion * (height - barHeight);
        float left = (width - barWidth) / 2f;
        handleRect.set(left, top, left + barWidth, top + barHeight);
        // A radius of half the width rounds the ends fully.
        float radius = barWidth / 2f;
        canvas.drawRoundRect(handleRect, radius, radius, handlePaint);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                ViewParent parent = getParent();
                if (parent != null) {
                    // Stops ancestors from intercepting the rest of this gesture.
                    parent.requestDisallowInterceptTouchEvent(true);
                }
                dragging = true;
                jumpTo(event.getY());
                return true;
            case MotionEvent.ACTION_MOVE:
                dragging = true;
                jumpTo(event.getY());
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // After release the handle goes back to following the scroll offset.
                dragging = false;
                invalidate();
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    /** Scroll position of the list as a fraction in [0,1]; 0 when it cannot scroll. */
    private float scrollProportion() {
        if (recyclerView == null) {
            return 0f;
        }
        int offset = recyclerView.computeVerticalScrollOffset();
        int range = recyclerView.computeVerticalScrollRange();
        int extent = recyclerView.computeVerticalScrollExtent();
        // The offset runs from 0 to range minus extent; for example, range 5000, extent 1000 and
        // offset 2000 give 0.5.
        int scrollable = range - extent;
        // Content that fits in the view cannot scroll, and this check also avoids dividing by
        // zero.
        if (scrollable <= 0) {
            return 0f;
        }
        return clamp((float) offset / scrollable);
    }

    private void jumpTo(float y) {
        int height = getHeight();
        // Clamped, since a drag can carry the finger above or below the strip.
        float proportion = height > 0 ? clamp(y / height) : 0f;
        // Set before the list checks, so the handle follows the finger even with no list, adapter
        // or items.
        dragProportion = proportion;
        invalidate();
        if (recyclerView == null) {
            return;
        }
        RecyclerView.Adapter adapter = recyclerView.getAdapter();
        if (adapter == null) {
            return;
        }
        int itemCount = adapter.getItemCount();
        if (itemCount <= 0) {
            return;
        }
        // Maps 0 to the first item and 1 to the last; for example, 0.5 over 101 items gives
        // position 50.
        int target = Math.round(proportion * (itemCount - 1));
        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        // With offset 0, a LinearLayoutManager puts the target at the top of the list; other
        // managers only bring it into view.
        if (layoutManager instanceof LinearLayoutManager) {
            ((LinearLayoutManager) layoutManager).scrollToPositionWithOffset(target, 0);
        } else {
            recyclerView.scrollToPosition(target);
        }
    }

    private static float clamp(float value) {
        if (value < 0f) {
            return 0f;
        }
        if (value > 1f) {
            return 1f;
        }
        return value;
    }
}
