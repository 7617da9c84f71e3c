/*
 * Turns horizontal drags on a row into a translation of the front view, while the back view stays
 * at the right edge. offset is the only state: moveFront sets it and moves the front view,
 * getCurrentStatus reads it, and the touch methods compute it from the drag. Children lose a
 * gesture only after it passes the touch slop and is more sideways than vertical, so taps and list
 * scrolls still reach them.
 */
package cn.com.alrorix.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

/**
 * List row with a back view (child 0, e.g. the delete button) pinned to the right edge and a
 * front view (child 1) over it. Dragging the front view to the left by up to the back view's
 * width opens the row; letting go past half way opens it fully, otherwise it closes.
 */
public class SwipeLayout extends FrameLayout implements SwipeLayoutInterface {

    public enum Status {
        Close, Swiping, Open
    }

    public interface SwipeListener {
        void onStartOpen(SwipeLayout layout);

        void onOpen(SwipeLayout layout);

        void onStartClose(SwipeLayout layout);

        void onClose(SwipeLayout layout);
    }

    private SwipeListener swipeListener;
    /**
     * When false, the row neither intercepts nor handles touches itself, and reports that it
     * cannot scroll.
     */
    private boolean dragEnabled = true;
    /** How far the front view is moved to the left, from 0 (closed) to the back view's width. */
    private int offset = 0;
    private int touchSlop;
    private float downX, downY;
    /**
     * Drags are applied relative to this value, so an open row can be dragged closed.
     */
    private int downOffset;
    private boolean dragging = false;

    public SwipeLayout(Context context) {
        super(context);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public View getFrontView() {
        return getChildAt(1);
    }

    private View getBackView() {
        return getChildAt(0);
    }

    private int getRange() {
        // Child 0 must exist; before it is measured the range is 0.
        return getBackView().getMeasuredWidth();
    }

    public void setSwipeListener(SwipeListener swipeListener) {
        this.swipeListener = swipeListener;
    }

    /** Turns swiping on or off. */
    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    @Override
    public Status getCurrentStatus() {
        if (offset == 0) {
            return Status.Close;
        }
        // moveFront stores the target at once, so a row still animating open already reports Open.
        return offset >= getRange() ? Status.Open : Status.Swiping;
    }

    @Override
    public void open() {
        open(true, true);
    }

    public void open(boolean smooth, boolean notify) {
        // onOpen is called right away, before a smooth move ends.
        moveFront(getRange(), smooth);
        if (notify && swipeListener != null) {
            swipeListener.onOpen(this);
        }
    }

    @Override
    public void close() {
        close(true, true);
    }

    public void close(boolean smooth, boolean notify) {
        moveFront(0, smooth);
        if (notify && swipeListener != null) {
            swipeListener.onClose(this);
        }
    }

    private void moveFront(int newOffset, boolean smooth) {
        offset = newOffset;
        View front = getFrontView();
        if (front == null) {
            return;
        }
        if (smooth) {
            // The animation starts from wherever the front view is now, so a release mid-drag
            // glides the rest of the way.
            front.animate().translationX(-offset).setDuration(200);
        } else {
            // A running animation is cancelled first; otherwise it would keep moving the view
            // while the finger drags it.
            front.animate().cancel();
            front.setTranslationX(-offset);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // FrameLayout first places both children at the left; only the back view is then moved.
        super.onLayout(changed, left, top, right, bottom);
        View back = getBackView();
        int width = right - left;
        // The back view sits at the right edge, under the front view.
        back.layout(width - back.getMeasuredWidth(), 0, width, back.getMeasuredHeight());
    }

    /** Lets a ViewPager around the list leave horizontal drags on this row to the row. */
    @Override
    public boolean canScrollHorizontally(int direction) {
        // A positive direction asks whether the row can open further, a negative one whether it
        // can close; e.g. with a 200px range, an offset of 200 can only go back.
        return dragEnabled && (direction > 0 ? offset < getRange() : offset > 0);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return false;
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                // Recorded here as well, because when a child consumes the down event onTouchEvent
                // never sees it.
                downOffset = offset;
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                float dy = ev.getY() - downY;
                // Once this returns true, the following moves go to onTouchEvent with dragging
                // already set.
                if (Math.abs(dx) > touchSlop && Math.abs(dx) > Math.abs(dy)) {
                    startDrag();
                    return true;
                }
                break;
        }
        return false;
    }

    private void startDrag() {
        dragging = true;
        if (getParent() != null) {
            // Stops the list or pager above from taking the rest of this drag.
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        if (swipeListener != null) {
            // A drag from a closed row counts as opening; one from any other offset, even part
            // way, counts as closing.
            if (downOffset == 0) {
                swipeListener.onStartOpen(this);
            } else {
                swipeListener.onStartClose(this);
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragEnabled) {
            return super.onTouchEvent(ev);
        }
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                downOffset = offset;
                dragging = false;
                // Claims the gesture when no child took the down event, so later moves arrive
                // here.
                return true;
            case MotionEvent.ACTION_MOVE:
                float dx = ev.getX() - downX;
                if (!dragging) {
                    // Until the slop is passed and the move is mostly sideways, moves are consumed
                    // without moving the row.
                    if (Math.abs(dx) <= touchSlop || Math.abs(dx) <= Math.abs(ev.getY() - downY)) {
                        return true;
                    }
                    startDrag();
                }
                // E.g. with range 200 and a down at offset 0, dx -150 gives 150, while dx +50
                // would give -50 and is clamped to 0.
                moveFront(Math.max(0, Math.min(getRange(), downOffset - (int) dx)), false);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // A tap that never became a drag leaves the row where it was.
                if (dragging) {
                    dragging = false;
                    // E.g. with a range of 200, 120 opens and 100 closes, both animated and
                    // reported.
                    if (offset > getRange() / 2) {
                        open();
                    } else {
                        close();
                    }
                }
                return true;
        }
        return true;
    }
}
