package com.pelnotra.nusoma.widgets;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewParent;

/**
 * Lets the user reorder the rows of a RecyclerView by dragging them by a handle view. A drag
 * starts when a touch goes down inside the handle (the view with the configured handle id) of
 * a row; the row then follows the finger and is drawn with a translucent highlight. When the
 * finger is lifted, the adapter position of the row under the finger becomes the target (the
 * first or last visible position if the finger is above or below all rows) and, if it differs
 * from the dragged row's position, the listener is told to move the item there. Touches that
 * do not start on a handle are left to the RecyclerView, and a scroll listener keeps an active
 * drag in step with the list while it scrolls.
 */
public class DragSortController extends RecyclerView.ItemDecoration
        implements RecyclerView.OnItemTouchListener {

    /** Receives the result of a completed drag. */
    public interface OnItemMovedListener {
        /**
         * @param itemPosition   adapter position the dragged item started at
         * @param targetPosition position the item should have once it is removed from
         *                       itemPosition and inserted again
         */
        void onItemMoved(int itemPosition, int targetPosition);
    }

    /**
     * View.NO_ID until set. findViewById then finds no handle, so no drag can start.
     */
    private int handleId = View.NO_ID;
    private OnItemMovedListener listener;

    /**
     * dragging, startPosition and draggedView are set together on a DOWN over a handle and cleared
     * together in endDrag.
     */
    private boolean dragging;
    private int startPosition = RecyclerView.NO_POSITION;
    /**
     * In RecyclerView coordinates, and shifted by scrolling, so lastY - startY stays the row's
     * offset from its laid-out place.
     */
    private float startY;
    private float lastY;
    private View draggedView;

    private final Paint highlightPaint = new Paint();
    private final RectF highlightRect = new RectF();

    private final RecyclerView.OnScrollListener scrollListener = new RecyclerView.OnScrollListener() {
        @Override
        public void onScrolled(@NonNull RecyclerView recyclerView, int dx, int dy) {
            if (!dragging) {
                return;
            }
            // Scrolling moves the row's laid-out top up by dy, so lowering startY by dy adds dy to
            // its translation and keeps it under the finger. For example, a 30 px scroll adds 30
            // px.
            startY -= dy;
            if (draggedView != null) {
                draggedView.setTranslationY(lastY - startY);
            }
            // Redraws so onDrawOver moves the highlight with the row.
            recyclerView.invalidate();
        }
    };

    public DragSortController() {
        highlightPaint.setStyle(Paint.Style.FILL);
        // ARGB with alpha 0x40, about 25%, so the row shows through the highlight.
        highlightPaint.setColor(0x40E62D43);
    }

    public void setHandleId(int handleId) {
        this.handleId = handleId;
    }

    public void setOnItemMovedListener(OnItemMovedListener listener) {
        this.listener = listener;
    }

    public RecyclerView.OnScrollListener getScrollListener() {
        return scrollListener;
    }

    @Override
    public boolean onInterceptTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (e.getActionMasked() != MotionEvent.ACTION_DOWN) {
            if (!dragging) {
                // With no drag, RecyclerView handles every event but a DOWN as usual.
                return false;
            }
            // RecyclerView drops its active item-touch listener when it handles the ACTION_DOWN
            // itself, so the first event after the DOWN arrives here instead of in onTouchEvent
            // (and is not passed on to it). Handle it here so it is not lost.
            onTouchEvent(rv, e);
            return true;
        }
        if (dragging) {
            // A previous drag never saw its UP/CANCEL; drop it without moving anything.
            endDrag();
        }
        float x = e.getX();
        float y = e.getY();
        // x and y are in RecyclerView coordinates, like the handle bounds below.
        View row = rv.findChildViewUnder(x, y);
        if (row == null) {
            return false;
        }
        RectF handleBounds = handleBoundsInParent(row);
        // Only a touch on the handle starts a drag. Touches elsewhere scroll and click as usual.
        if (handleBounds == null || !handleBounds.contains(x, y)) {
            return false;
        }
        int position = rv.getChildAdapterPosition(row);
        // A row that is being removed or is not yet bound has no adapter position and cannot be
        // dragged.
        if (position == RecyclerView.NO_POSITION) {
            return false;
        }
        dragging = true;
        startPosition = position;
        startY = y;
        lastY = y;
        draggedView = row;
        // Returning true claims the gesture, so the following events come here and to
        // onTouchEvent.
        rv.invalidate();
        return true;
    }

    @Override
    public void onTouchEvent(@NonNull RecyclerView rv, @NonNull MotionEvent e) {
        if (!dragging) {
            return;
        }
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_MOVE:
                // The row is translated by the finger's travel since DOWN, adjusted for scrolling.
                lastY = e.getY();
                if (draggedView != null) {
                    draggedView.setTranslationY(lastY - startY);
                }
                rv.invalidate();
                break;
            case MotionEvent.ACTION_UP:
                lastY = e.getY();
                // from is read before endDrag resets startPosition. endDrag clears the translation
                // before the target search, so findChildViewUnder sees every row in its laid-out
                // place.
                int from = startPosition;
                endDrag();
                int target = findTargetPosition(rv, lastY);
                rv.invalidate();
                // Dropping on the start row, or where no row is found, moves nothing. With no
                // listener the drop is dropped.
                if (target != RecyclerView.NO_POSITION && target != from && listener != null) {
                    listener.onItemMoved(from, target);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                rv.invalidate();
                break;
            default:
                break;
        }
    }

    @Override
    public void onRequestDisallowInterceptTouchEvent(boolean disallowIntercept) {
    }

    @Override
    public void onDrawOver(@NonNull Canvas c, @NonNull RecyclerView parent,
                           @NonNull RecyclerView.State state) {
        if (!dragging || draggedView == null) {
            return;
        }
        // The highlight follows the row's translation, covering it where it is drawn.
        float translation = draggedView.getTranslationY();
        highlightRect.set(draggedView.getLeft(), draggedView.getTop() + translation,
                draggedView.getRight(), draggedView.getBottom() + translation);
        c.drawRect(highlightRect, highlightPaint);
    }

    /** Clears the drag state and puts the dragged row back in its place. */
    private void endDrag() {
        if (draggedView != null) {
            draggedView.setTranslationY(0f);
        }
        dragging = false;
        draggedView = null;
        startPosition = RecyclerView.NO_POSITION;
    }

    /**
     * Bounds of the row's handle view in RecyclerView coordinates, or null when the row has
     * no handle (or the handle is not inside the row).
     */
    private RectF handleBoundsInParent(View row) {
        View handle = row.findViewById(handleId);
        if (handle == null) {
            return null;
        }
        RectF bounds = new RectF(0, 0, handle.getWidth(), handle.getHeight());
        View view = handle;
        // Adds each view's offset up to the row. A handle whose parents end before reaching the
        // row gives null.
        while (view != row) {
            bounds.offset(view.getLeft(), view.getTop());
            ViewParent parent = view.getParent();
            if (!(parent instanceof View)) {
                return null;
            }
            view = (View) parent;
        }
        // Includes the row's translation, as findChildViewUnder does, so touch and bounds agree.
        bounds.offset(row.getLeft() + row.getTranslationX(), row.getTop() + row.getTranslationY());
        return bounds;
    }

    /** Adapter position the dragged item should end up at when released at height y. */
    private int findTargetPosition(RecyclerView rv, float y) {
        int childCount = rv.getChildCount();
        // An empty list gives no target, so the drop moves nothing.
        if (childCount == 0) {
            return RecyclerView.NO_POSITION;
        }
        // Samples the horizontal middle, so only y decides the row.
        View under = rv.findChildViewUnder(rv.getWidth() / 2f, y);
        if (under != null) {
            int position = rv.getChildAdapterPosition(under);
            if (position != RecyclerView.NO_POSITION) {
                return position;
            }
        }
        // first and last are the lowest and highest adapter positions on screen, not those of the
        // first and last children.
        int first = RecyclerView.NO_POSITION;
        int last = RecyclerView.NO_POSITION;
        View nearest = null;
        float nearestDistance = Float.MAX_VALUE;
        for (int i = 0; i < childCount; i++) {
            View child = rv.getChildAt(i);
            int position = rv.getChildAdapterPosition(child);
            if (position == RecyclerView.NO_POSITION) {
                continue;
            }
            if (first == RecyclerView.NO_POSITION || position < first) {
                first = position;
            }
            if (position > last) {
                last = position;
            }
            float centre = (child.getTop() + child.getBottom()) / 2f;
            float distance = Math.abs(centre - y);
            if (distance < nearestDistance) {
                nearestDistance = distance;
                nearest = child;
            }
        }
        // Above the first child's top gives first, and below the last child's bottom gives last.
        if (y < rv.getChildAt(0).getTop()) {
            return first;
        }
        if (y > rv.getChildAt(childCount - 1).getBottom()) {
            return last;
        }
        // In a gap between rows (e.g. decoration offsets): use the closest row.
        return nearest == null ? RecyclerView.NO_POSITION : rv.getChildAdapterPosition(nearest);
    }
}
