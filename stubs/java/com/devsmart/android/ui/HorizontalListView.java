// Replacement for com.devsmart.android.ui.HorizontalListView (outside code that no registry serves):
// an AdapterView that lays its adapter's items side by side, scrolls them horizontally by drag and
// fling, and reports taps on an item to the OnItemClickListener.
package com.devsmart.android.ui;

import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListAdapter;
import android.widget.OverScroller;

public class HorizontalListView extends AdapterView<ListAdapter> {

    private final OverScroller mScroller;
    private final int mTouchSlop;
    private final int mMinFlingVelocity;
    private final int mMaxFlingVelocity;

    private ListAdapter mAdapter;
    /** Set when the adapter or its data changed: the item views are rebuilt at the next measure. */
    private boolean mItemsChanged = true;
    /** Item view type of each child, so a child is handed back to getView only for its own type. */
    private int[] mChildTypes = new int[0];
    private int mContentWidth;

    private VelocityTracker mVelocityTracker;
    private boolean mIsDragging;
    private float mDownX;
    private float mLastX;

    private int mPendingPosition = INVALID_POSITION;
    private int mPendingLeft;

    private final DataSetObserver mDataObserver = new DataSetObserver() {
        @Override
        public void onChanged() {
            mItemsChanged = true;
            requestLayout();
            invalidate();
        }

        @Override
        public void onInvalidated() {
            onChanged();
        }
    };

    public HorizontalListView(Context context) {
        this(context, null);
    }

    public HorizontalListView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mScroller = new OverScroller(context);
        ViewConfiguration vc = ViewConfiguration.get(context);
        mTouchSlop = vc.getScaledTouchSlop();
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
        mMaxFlingVelocity = vc.getScaledMaximumFlingVelocity();
    }

    @Override
    public ListAdapter getAdapter() {
        return mAdapter;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        if (mAdapter != null) {
            mAdapter.unregisterDataSetObserver(mDataObserver);
        }
        mAdapter = adapter;
        if (mAdapter != null) {
            mAdapter.registerDataSetObserver(mDataObserver);
        }
        mScroller.forceFinished(true);
        scrollTo(0, 0);
        removeAllViewsInLayout();
        mChildTypes = new int[0];
        mItemsChanged = true;
        requestLayout();
        invalidate();
    }

    /** The list keeps no selected item. */
    @Override
    public View getSelectedView() {
        return null;
    }

    @Override
    public void setSelection(int position) {
        // Scrolls the item to the list's left edge at the next layout, unlike devsmart's list,
        // whose setSelection does nothing.
        setSelectionFromLeft(position, 0);
    }

    /**
     * Scrolls so that the item at position starts x pixels from the list's left edge (as far as
     * the content allows).
     */
    public void setSelectionFromLeft(int position, int x) {
        mPendingPosition = position;
        mPendingLeft = x;
        mScroller.forceFinished(true);
        requestLayout();
    }

    /** Builds one child per adapter item, handing each old child back to getView for reuse. */
    private void populate() {
        // Every adapter item gets its own child view at each rebuild, so a long adapter costs one
        // view per item; devsmart's HorizontalListView instead keeps only the children that are on
        // screen and recycles those scrolled off.
        View[] old = new View[getChildCount()];
        for (int i = 0; i < old.length; i++) old[i] = getChildAt(i);
        int[] oldTypes = mChildTypes;
        removeAllViewsInLayout();

        int count = mAdapter == null ? 0 : mAdapter.getCount();
        mChildTypes = new int[count];
        for (int i = 0; i < count; i++) {
            int type = mAdapter.getItemViewType(i);
            View convert = (i < old.length && i < oldTypes.length && oldTypes[i] == type) ? old[i] : null;
            View child = mAdapter.getView(i, convert, this);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            if (lp == null) lp = generateDefaultLayoutParams();
            addViewInLayout(child, -1, lp, true);
            mChildTypes[i] = type;
        }
        mItemsChanged = false;
    }

    @Override
    protected ViewGroup.LayoutParams generateDefaultLayoutParams() {
        return new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mItemsChanged) populate();

        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);
        int hPadding = getPaddingLeft() + getPaddingRight();
        int vPadding = getPaddingTop() + getPaddingBottom();
        int availableWidth = Math.max(0, MeasureSpec.getSize(widthMeasureSpec) - hPadding);

        int totalWidth = 0;
        int maxHeight = 0;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            ViewGroup.LayoutParams lp = child.getLayoutParams();
            int childWidthSpec;
            if (lp.width >= 0) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(lp.width, MeasureSpec.EXACTLY);
            } else if (lp.width == ViewGroup.LayoutParams.MATCH_PARENT && widthMode != MeasureSpec.UNSPECIFIED) {
                childWidthSpec = MeasureSpec.makeMeasureSpec(availableWidth, MeasureSpec.EXACTLY);
            } else {
                childWidthSpec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
            }
            child.measure(childWidthSpec, getChildMeasureSpec(heightMeasureSpec, vPadding, lp.height));
            totalWidth += child.getMeasuredWidth();
            maxHeight = Math.max(maxHeight, child.getMeasuredHeight());
        }

        int width = resolveSize(totalWidth + hPadding, widthMeasureSpec);
        int height = resolveSize(maxHeight + vPadding, heightMeasureSpec);

        // Items that fill the height get the height the list ended up with.
        if (heightMode != MeasureSpec.EXACTLY) {
            int exactHeight = MeasureSpec.makeMeasureSpec(Math.max(0, height - vPadding), MeasureSpec.EXACTLY);
            for (int i = 0; i < getChildCount(); i++) {
                View child = getChildAt(i);
                if (child.getLayoutParams().height == ViewGroup.LayoutParams.MATCH_PARENT) {
                    child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), exactHeight);
                }
            }
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        if (mItemsChanged) {
            // Data changed after the last measure: build and measure the items again first.
            measure(MeasureSpec.makeMeasureSpec(r - l, MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(b - t, MeasureSpec.EXACTLY));
        }
        int innerHeight = (b - t) - getPaddingTop() - getPaddingBottom();
        int left = getPaddingLeft();
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int w = child.getMeasuredWidth();
            int h = child.getMeasuredHeight();
            int top = getPaddingTop() + Math.max(0, (innerHeight - h) / 2);
            child.layout(left, top, left + w, top + h);
            left += w;
        }
        mContentWidth = left + getPaddingRight();

        if (mPendingPosition != INVALID_POSITION && mPendingPosition < getChildCount()) {
            scrollTo(clampScroll(getChildAt(mPendingPosition).getLeft() - getPaddingLeft() - mPendingLeft), 0);
            mPendingPosition = INVALID_POSITION;
        } else {
            scrollTo(clampScroll(getScrollX()), 0);
        }
    }

    private int getMaxScrollX() {
        return Math.max(0, mContentWidth - getWidth());
    }

    private int clampScroll(int x) {
        return Math.max(0, Math.min(x, getMaxScrollX()));
    }

    @Override
    public void computeScroll() {
        if (mScroller.computeScrollOffset()) {
            scrollTo(clampScroll(mScroller.getCurrX()), 0);
            postInvalidateOnAnimation();
        }
    }

    /** Lets an item's own controls (seek bars, buttons) take a touch at once. */
    @Override
    public boolean shouldDelayChildPressedState() {
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mDownX = mLastX = ev.getX();
                // A touch during a fling stops it and belongs to the list.
                mIsDragging = !mScroller.isFinished();
                if (mIsDragging) mScroller.forceFinished(true);
                trackVelocity(ev);
                break;
            case MotionEvent.ACTION_MOVE:
                trackVelocity(ev);
                if (!mIsDragging && Math.abs(ev.getX() - mDownX) > mTouchSlop) {
                    startDrag(ev.getX());
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                break;
        }
        return mIsDragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (mAdapter == null || !isEnabled()) return false;
        trackVelocity(ev);
        float x = ev.getX();
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mScroller.forceFinished(true);
                mDownX = mLastX = x;
                mIsDragging = false;
                return true;
            case MotionEvent.ACTION_MOVE:
                if (!mIsDragging && Math.abs(x - mDownX) > mTouchSlop) {
                    startDrag(x);
                }
                if (mIsDragging) {
                    scrollTo(clampScroll(getScrollX() + (int) (mLastX - x)), 0);
                    mLastX = x;
                }
                return true;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    mVelocityTracker.computeCurrentVelocity(1000, mMaxFlingVelocity);
                    int velocity = (int) mVelocityTracker.getXVelocity();
                    if (Math.abs(velocity) > mMinFlingVelocity && getMaxScrollX() > 0) {
                        mScroller.fling(getScrollX(), 0, -velocity, 0, 0, getMaxScrollX(), 0, 0);
                        postInvalidateOnAnimation();
                    }
                } else {
                    clickItemAt((int) x + getScrollX(), (int) ev.getY() + getScrollY());
                }
                endDrag();
                return true;
            case MotionEvent.ACTION_CANCEL:
                endDrag();
                return true;
        }
        return true;
    }

    private void startDrag(float x) {
        mIsDragging = true;
        mLastX = x;
        if (getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
    }

    private void endDrag() {
        mIsDragging = false;
        if (mVelocityTracker != null) {
            mVelocityTracker.recycle();
            mVelocityTracker = null;
        }
    }

    private void trackVelocity(MotionEvent ev) {
        if (mVelocityTracker == null) mVelocityTracker = VelocityTracker.obtain();
        mVelocityTracker.addMovement(ev);
    }

    /** Reports a tap at content coordinates (x, y) on an item to the OnItemClickListener. */
    private void clickItemAt(int x, int y) {
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (x >= child.getLeft() && x < child.getRight() && y >= child.getTop() && y < child.getBottom()) {
                // Only the OnItemClickListener hears of a tap, and a long press on an item reaches
                // no OnItemLongClickListener, unlike devsmart's list, which reports long presses.
                performItemClick(child, i, mAdapter.getItemId(i));
                return;
            }
        }
    }
}
