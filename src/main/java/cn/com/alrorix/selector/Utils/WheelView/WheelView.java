/*
 * Draws the adapter's rows around the current item and turns vertical drags into item changes.
 * onMeasure sizes the view to visibleItems rows; onDraw places each row by its distance from the
 * current item plus scrollingOffset; onTouchEvent adds the finger's movement to scrollingOffset
 * and steps currentItem through setCurrentItem whenever the offset passes half a row. Lifting the
 * finger resets the offset.
 */
package cn.com.alrorix.selector.Utils.WheelView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import cn.com.alrorix.selector.Utils.WheelAdapter.WheelViewAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical picker. It draws visibleItems rows from the adapter with the current item in the
 * middle between two lines. Dragging moves the rows; each time a row crosses the middle the
 * current item changes and the changing listeners are told.
 */
public class WheelView extends View {

    private WheelViewAdapter viewAdapter;
    private int visibleItems = 5;
    /**
     * When true, indexes wrap modulo the item count in drawing, dragging and setCurrentItem.
     */
    private boolean isCyclic = false;
    private int currentItem = 0;
    private List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    private int itemHeight;
    /** Pixels the rows are moved down from their resting place by the running drag. */
    private int scrollingOffset = 0;
    private float lastTouchY;
    /** One reusable item view per drawn row. */
    private View[] itemViews = new View[0];
    private Paint linePaint = new Paint();

    public WheelView(Context context) {
        super(context);
        init(context);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    private void init(Context context) {
        // Truncating to int keeps every row a whole number of pixels, e.g. density 1.5 gives 60.
        itemHeight = (int) (40 * context.getResources().getDisplayMetrics().density);
        linePaint.setColor(0xffcccccc);
        linePaint.setStrokeWidth(2);
    }

    public void setViewAdapter(WheelViewAdapter viewAdapter) {
        this.viewAdapter = viewAdapter;
        // A null adapter counts as zero items.
        int count = viewAdapter == null ? 0 : viewAdapter.getItemsCount();
        // The current item is pulled back into range without telling the listeners, e.g. item 7
        // with a 3-item adapter becomes 2; an empty adapter leaves 0.
        if (currentItem >= count) {
            currentItem = Math.max(0, count - 1);
        }
        invalidate();
    }

    public void setVisibleItems(int count) {
        visibleItems = count;
        // Needed because onMeasure derives the height from visibleItems.
        requestLayout();
        invalidate();
    }

    public void setCyclic(boolean isCyclic) {
        this.isCyclic = isCyclic;
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * Out-of-range indexes wrap around on a cyclic wheel and are ignored otherwise.
     */
    public void setCurrentItem(int index) {
        if (viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return;
        }
        int count = viewAdapter.getItemsCount();
        if (index < 0 || index >= count) {
            if (!isCyclic) {
                return;
            }
            // Wraps both ways: with 5 items, -1 becomes ((-1 % 5) + 5) % 5 = 4 and 7 becomes 2.
            index = ((index % count) + count) % count;
        }
        // Listeners hear only real changes, each with the old and new index, and the repaint comes
        // after them.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
            invalidate();
        }
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        // The wanted height is kept unless the parent's spec caps or fixes it, e.g. 5 rows of
        // 120px ask for 600px.
        int height = resolveSize(visibleItems * itemHeight, heightMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int width = getWidth();
        // Top of the middle row, e.g. (600 - 120) / 2 = 240.
        int centerTop = (getHeight() - itemHeight) / 2;
        if (viewAdapter != null && viewAdapter.getItemsCount() > 0) {
            int count = viewAdapter.getItemsCount();
            // One extra row on each side beyond half the visible count, so rows sliding in during
            // a drag are already drawn: 5 visible gives half 3 and seven rows, currentItem - 3 to
            // currentItem + 3.
            int half = visibleItems / 2 + 1;
            if (itemViews.length != 2 * half + 1) {
                itemViews = new View[2 * half + 1];
            }
            for (int i = -half; i <= half; i++) {
                int index = currentItem + i;
                if (isCyclic) {
                    // E.g. with 10 items, currentItem 0 and i -2 gives 8, so the last items show
                    // above the first.
                    index = ((index % count) + count) % count;
                } else if (index < 0 || index >= count) {
                    // On a plain wheel, rows past either end stay blank.
                    continue;
                }
                // Each slot hands its previous view back to the adapter for reuse; the parent is
                // null because the rows are not children of this view.
                View item = viewAdapter.getItem(index, itemViews[i + half], null);
                itemViews[i + half] = item;
                // Unattached rows must be measured and laid out by hand before each draw.
                item.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY),
                        MeasureSpec.makeMeasureSpec(itemHeight, MeasureSpec.EXACTLY));
                item.layout(0, 0, width, itemHeight);
                canvas.save();
                // E.g. i = 1 with offset -30 draws at 240 + 120 - 30 = 330.
                canvas.translate(0, centerTop + i * itemHeight + scrollingOffset);
                item.draw(canvas);
                canvas.restore();
            }
        }
        // The two lines frame the middle row and do not move with the drag.
        canvas.drawLine(0, centerTop, width, centerTop, linePaint);
        canvas.drawLine(0, centerTop + itemHeight, width, centerTop + itemHeight, linePaint);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Returning true even when nothing is done keeps the gesture from passing to views behind.
        if (!isEnabled() || viewAdapter == null || viewAdapter.getItemsCount() == 0) {
            return true;
        }
        int count = viewAdapter.getItemsCount();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = event.getY();
                if (getParent() != null) {
                    // Keeps a scrolling parent from taking over the vertical drag.
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Only the move since the last event is added, so the offset is the drag not yet
                // turned into item steps.
                scrollingOffset += (int) (event.getY() - lastTouchY);
                lastTouchY = event.getY();
                // Rows moved down bring earlier items to the middle, rows moved up later ones.
                while (scrollingOffset > itemHeight / 2 && (isCyclic || currentItem > 0)) {
                    // E.g. with 120px rows, a 70px drag down passes 60, so the previous item
                    // becomes current and the offset becomes 70 - 120 = -50, leaving the rows
                    // under the finger.
                    scrollingOffset -= itemHeight;
                    setCurrentItem(currentItem - 1);
                }
                // A fast drag can step several items in one event, one loop turn per row.
                while (scrollingOffset < -itemHeight / 2 && (isCyclic || currentItem < count - 1)) {
                    scrollingOffset += itemHeight;
                    setCurrentItem(currentItem + 1);
                }
                // On a plain wheel, a drag past the first or last item is held at 0, so the end
                // row stays in the middle.
                if (!isCyclic && ((currentItem == 0 && scrollingOffset > 0)
                        || (currentItem == count - 1 && scrollingOffset < 0))) {
                    scrollingOffset = 0;
                }
                invalidate();
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // The leftover offset, at most half a row, is dropped, so the current item snaps
                // into the middle without animation.
                scrollingOffset = 0;
                invalidate();
                break;
        }
        return true;
    }
}
