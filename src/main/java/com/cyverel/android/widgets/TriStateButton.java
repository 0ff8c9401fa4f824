/*
 * Image button that cycles through three repeat modes, changing its icon and adding a matching
 * custom drawable state for each mode. The current mode lives in _state. performClick advances it
 * through nextState, while setState and previousState change it directly. setButtonText and
 * onCreateDrawableState both map the mode to visuals and treat a null mode as NO_REPEAT.
 */
package com.cyverel.android.widgets;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.ImageButton;

import com.cyverel.tiopro.R;

public class TriStateButton extends ImageButton {
    /**
     * One-element state sets that are merged into the drawable state so selectors can style each
     * mode: ONE for NO_REPEAT, TWO for REPEAT_ALL, THREE for REPEAT_ONE.
     */
    private static final int[] STATE_ONE_SET = {
        R.attr.state_one
    };

    private static final int[] STATE_TWO_SET = {
        R.attr.state_two
    };

    private static final int[] STATE_THREE_SET = {
        R.attr.state_three
    };

    private STATE _state = STATE.NO_REPEAT;

    public enum STATE {
        /**
         * The values 0, 1 and 2 are what setState accepts and what nextState and previousState
         * step through.
         */
        NO_REPEAT(0), REPEAT_ALL(1), REPEAT_ONE(2);
        int mValue;
        STATE(int value) {
            mValue = value;
        }

        public int getValue() {
            return mValue;
        }
        /**
         * Reverse lookup from int value to constant; any value outside 0 to 2 gives null.
         */
        private static SparseArray<STATE> mMap = new SparseArray<>();
        static {
            for (STATE state : values()) {
                mMap.put(state.getValue(), state);
            }
        }
        public static STATE valueOf(int value) {
            return mMap.get(value);
        }
    }

    private void setButtonText() {
        // A null mode comes from stepping past either end; resetting it here is what brings the
        // cycle back to NO_REPEAT.
        if (_state == null) {
            _state = STATE.NO_REPEAT;
        }
        switch (_state) {
            case NO_REPEAT:
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat_off));
                break;
            case REPEAT_ALL:
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat_focus));
                break;
            case REPEAT_ONE:
                setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeatonce_focus));
                break;
            default:
                break;
        }

    }

    public TriStateButton(Context context) {
        super(context);
        // Starts with the NO_REPEAT icon to match the initial value of _state.
        setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat_off));
    }

    public TriStateButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat_off));
    }

    public TriStateButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setImageBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.ic_repeat_off));
    }

    public STATE getState() {
        return _state;
    }
    public void nextState() {
        // There is no bounds check, so the cycle wraps: from REPEAT_ONE (2), 2 + 1 = 3 finds no
        // constant, gives null, and setButtonText turns that into NO_REPEAT.
        _state = STATE.valueOf(_state.getValue() + 1);
        setButtonText();
    }

    @Override
    public int[] onCreateDrawableState(int extraSpace) {
        // Asks for three slots beyond the caller's request, which leaves room for the one custom
        // state merged below.
        final int[] drawableState = super.onCreateDrawableState(extraSpace + 3);
        if (_state == null) {
            _state = STATE.NO_REPEAT;
        }
        switch (_state) {
            case NO_REPEAT:
                mergeDrawableStates(drawableState, STATE_ONE_SET);
                break;
            case REPEAT_ALL:
                mergeDrawableStates(drawableState, STATE_TWO_SET);
                break;
            case REPEAT_ONE:
                mergeDrawableStates(drawableState, STATE_THREE_SET);
                break;
            default:
                break;
        }
        return drawableState;
    }

    @Override
    public boolean performClick() {
        // The mode advances before super.performClick, so click listeners already see the new mode
        // through getState.
        nextState();
        return super.performClick();
    }

    public void previousState() {
        // From NO_REPEAT this looks up -1, gets null, and setButtonText resets it to NO_REPEAT, so
        // stepping back stops at the first mode instead of wrapping.
        _state = STATE.valueOf(_state.getValue()-1);
        setButtonText();
    }

    public void setState(int state) {
        // Only 0 to 2 are accepted; any other value leaves both the mode and the icon unchanged.
        if (state>-1 && state<3) {
            _state = STATE.valueOf(state);
            setButtonText();
        }
    }

}
