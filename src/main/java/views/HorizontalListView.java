/*
 * Lays out the adapter's item views in one row and scrolls them sideways by drag. The data
 * observer marks the list stale and requests layout. onMeasure then rebinds each position, handing
 * the existing child back to the adapter, and measures the children. onLayout places them from the
 * clamped scroll offset, and touch handling changes that offset and reruns the placement directly.
 */
package views;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AdapterView;
import android.widget.ListAdapter;

/**
 * The adapter's views side by side, scrolled sideways by dragging. A tap reports the item under
 * the finger to the OnItemClickListener. Each item keeps a view; when the adapter's data changes
 * the views are bound again, reusing the one already at each position.
 */
public class HorizontalListView extends AdapterView<ListAdapter> {
    private ListAdapter adapter;
    private boolean dataChanged = true;
    /**
     * Pixels of the row hidden past the left edge.
     */
    private int scrollOffset = 0;
    private float downX, lastX;
    private boolean dragging = false;
    /**
     * How far a finger must travel from its down point before the gesture counts as a drag, scaled
     * for screen density.
     */
    private final int touchSlop;

    private final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            dataChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    @Override
    public ListAdapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        // Forces a rebind even for a null adapter, whose count of 0 drops every child on the next
        // measure.
        observer.onChanged();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (dataChanged) {
            dataChanged = false;
            int count = adapter == null ? 0 : adapter.getCount();
            for (int i = 0; i < count; i++) {
                // The child already at this index goes back for reuse; a different view from the
                // adapter replaces it at the same index, so the child index keeps matching the
                // position.
                View old = getChildAt(i);
                View child = adapter.getView(i, old, this);
                if (child != old) {
                    if (old != null) {
                        removeViewInLayout(old);
                    }
                    LayoutParams params = child.getLayoutParams();
                    addViewInLayout(child, i, params != null ? params : generateDefaultLayoutParams(), true);
                }
            }
            // Drops children left over from larger data, e.g. 5 children and count 3 removes
            // indices 3 and 4.
            if (getChildCount() > count) {
                removeViewsInLayout(count, getChildCount() - count);
            }
        }
        // Each child takes its own layout width and the list's height.
        int heightSpec = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // A fixed layout width such as 80 dp gives an exact spec of that size; MATCH_PARENT
            // and WRAP_CONTENT follow the list's own width spec.
            child.measure(getChildMeasureSpec(widthMeasureSpec, 0, child.getLayoutParams().width), heightSpec);
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        layoutChildren();
    }

    /**
     * Places the children from the scroll offset, kept between 0 and the width beyond the list's.
     */
    private void layoutChildren() {
        int total = 0;
        for (int i = 0; i < getChildCount(); i++) {
            total += getChildAt(i).getMeasuredWidth();
        }
        // E.g. three 80 px children in a 200 px list give total 240 and an offset between 0 and
        // 40; a row narrower than the list keeps offset 0.
        scrollOffset = Math.max(0, Math.min(scrollOffset, total - getWidth()));
        int x = -scrollOffset;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, 0, x + child.getMeasuredWidth(), child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // The list takes every touch itself: a drag scrolls it, a tap picks an item.
        return true;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                // Once past the slop, the gesture stays a drag until the next ACTION_DOWN.
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving left raises the offset and shows later items; the first drag
                    // step also includes the distance covered inside the slop, since lastX was
                    // still the down point.
                    scrollOffset += Math.round(lastX - event.getX());
                    lastX = event.getX();
                    layoutChildren();
                    invalidate();
                }
                break;

            case MotionEvent.ACTION_UP:
                // A gesture that became a drag clicks nothing; the hit test uses the children's
                // placed edges, so it follows the scroll.
                for (int i = 0; !dragging && i < getChildCount(); i++) {
                    View child = getChildAt(i);
                    if (event.getX() >= child.getLeft() && event.getX() < child.getRight()) {
                        performItemClick(child, i, adapter.getItemId(i));
                    }
                }
                break;
        }
        return true;
    }
}
