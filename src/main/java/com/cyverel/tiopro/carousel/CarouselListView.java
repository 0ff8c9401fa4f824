package com.cyverel.tiopro.carousel;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ListView;

/**
 * The list of the home screen's subsystem carousel (CarouselAdapter). It can put a given position
 * in the middle of the view, and ignores item clicks while it is set not clickable.
 */
public class CarouselListView extends ListView {

    private boolean mUseOffset;

    public CarouselListView(Context context) {
        super(context);
        setClickable(true);
    }

    public CarouselListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setClickable(true);
    }

    public CarouselListView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setClickable(true);
    }

    /**
     * @param useOffset true: setMiddleSelection centres the item in the view; false: the item is
     *                  put at the top.
     */
    public void useOffset(boolean useOffset) {
        mUseOffset = useOffset;
    }

    /**
     * Scrolls to position (the carousel starts from its adapter's middle).
     */
    public void setMiddleSelection(int position) {
        if (!mUseOffset) {
            setSelection(position);
            return;
        }
        View first = getChildAt(0);
        int itemHeight = first != null ? first.getHeight() : 0;
        setSelectionFromTop(position, Math.max(0, (getHeight() - itemHeight) / 2));
    }

    /**
     * setClickable(false) blocks item clicks until it is set clickable again.
     */
    @Override
    public boolean performItemClick(View view, int position, long id) {
        if (!isClickable()) return false;
        return super.performItemClick(view, position, id);
    }
}
