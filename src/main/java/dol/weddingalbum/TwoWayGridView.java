/*
 * Lays every adapter item out as one cell in a single horizontal row and scrolls that row with a
 * finger. setAdapter and the observer rebuild all cells through fillCells, which keeps child index
 * equal to adapter position. onMeasure and onLayout place the cells edge to edge, and maxScroll
 * bounds scrollX. In onTouchEvent, movement past the touch slop scrolls the row, while a tap is
 * mapped into content coordinates by cellAt and reported through performItemClick.
 */
package dol.weddingalbum;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.ListAdapter;

import unnamed.CustomAdapterView;

// One row of cells, one per adapter item, scrolled sideways by dragging
public class TwoWayGridView extends CustomAdapterView<ListAdapter> {

    private ListAdapter adapter;
    private float downX, lastX;
    /**
     * Stays true until the next ACTION_DOWN, so a drag that ends back at its start is still not
     * taken as a tap.
     */
    private boolean dragging;
    private int touchSlop;

    private DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            fillCells();
        }

        @Override
        public void onInvalidated() {
            fillCells();
        }
    };

    public TwoWayGridView(Context context, AttributeSet attrs) {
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
        fillCells();
    }

    private void fillCells() {
        // Each item gets a fresh view because convertView is null. Inserting at index i keeps
        // child order equal to adapter position, which cellAt, setSelection and clicks rely on.
        removeAllViewsInLayout();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            View cell = adapter.getView(i, null, this);
            LayoutParams params = cell.getLayoutParams();
            addViewInLayout(cell, i, params != null ? params : generateDefaultLayoutParams(), true);
        }
        requestLayout();
        invalidate();
    }

    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Clamped so the row never scrolls past its end: four 300-wide cells in a 500-wide view
        // give maxScroll 700, so cell 3 (left 900) scrolls to 700.
        scrollTo(Math.min(getChildAt(position).getLeft(), maxScroll()), 0);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            // An UNSPECIFIED width lets each cell take its natural width, so the row may be far
            // wider than the view.
            measureChild(child, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED), heightMeasureSpec);
            height = Math.max(height, child.getMeasuredHeight());
        }
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec),
                resolveSize(height + getPaddingTop() + getPaddingBottom(), heightMeasureSpec));
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        int x = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            child.layout(x, getPaddingTop(), x + child.getMeasuredWidth(), getPaddingTop() + child.getMeasuredHeight());
            x += child.getMeasuredWidth();
        }
        scrollTo(Math.min(getScrollX(), maxScroll()), 0);
    }

    /**
     * Cells ending at 1000 with right padding 20 in a 400-wide view give 620; content narrower
     * than the view gives 0.
     */
    private int maxScroll() {
        int count = getChildCount();
        int contentRight = count == 0 ? 0 : getChildAt(count - 1).getRight() + getPaddingRight();
        return Math.max(0, contentRight - getWidth());
    }

    /**
     * x is in content coordinates, like the child edges; a point in padding or past the last cell
     * gives INVALID_POSITION.
     */
    private int cellAt(float x) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight()) {
                return i;
            }
        }
        return INVALID_POSITION;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = event.getX();
                dragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (Math.abs(event.getX() - downX) > touchSlop) {
                    dragging = true;
                }
                if (dragging) {
                    // A finger moving left raises scrollX: lastX 300, new x 280 and scrollX 100
                    // give 120, which is then clamped to 0..maxScroll.
                    int x = getScrollX() + (int) (lastX - event.getX());
                    scrollTo(Math.max(0, Math.min(x, maxScroll())), 0);
                }
                lastX = event.getX();
                return true;
            case MotionEvent.ACTION_UP:
                // Adding scrollX turns view x into content x: with scrollX 200, a tap at 50 hits
                // the cell spanning 250.
                int position = dragging ? INVALID_POSITION : cellAt(event.getX() + getScrollX());
                if (position != INVALID_POSITION) {
                    performItemClick(getChildAt(position), position, adapter.getItemId(position));
                }
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }
}
