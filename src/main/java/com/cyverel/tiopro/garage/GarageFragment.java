/*
 * Builds one card per garage door from the BAS client: a slider the user can't drag, a spinner and
 * a toggle button. A toggle shows the spinner, centres the slider, sends TOGGLE and sets per-door
 * moving and debounce flags that timers clear after 10 s and 2 s. Door state events pass through
 * those flags, then animate the slider to 0 (closed) or 100 (open) over 2 s and hide the spinner.
 * onStart builds the cards and the flag arrays before any click or event can reach them.
 */
package com.cyverel.tiopro.garage;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectGarageElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;

public class GarageFragment extends TioControlFragment {

    private static final String TAG = GarageFragment.class.getSimpleName();

    @Override
    public String getScreenName() {
        return TAG;
    }

    private View mView;
    private final BASClient mClient = new BASClient();
    private ValueAnimator mAnimator;

    /**
     * Indexed by position in getGarageElements; while moving is set, every state event is dropped
     * except a CLOSE that arrives after debounce clears.
     */
    private boolean[] mGarageMoving;
    private boolean[] mGarageDebounce;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_garage, container, false);
        return mView;
    }

    /**
     * Block all touch events
     */
    static boolean onSliderTouch(View v, MotionEvent event) {
        // Returning true consumes the touch, so the slider can't be dragged; only code moves it.
        return true;
    }

    /**
     * Leaves the thumb at 50 of 100, the midpoint shown while a door is in motion.
     */
    static void initSeekBar(SeekBar slider) {
        slider.setProgress(0);
        slider.setMax(100);
        slider.setProgress(50);
    }

    /**
     * ValueAnimator.ofInt yields Integer values, which the cast unboxes.
     */
    static void syncSeekBarDown(SeekBar slider, ValueAnimator a) {
        int animatedValue = (int) a.getAnimatedValue();
        slider.setProgress(animatedValue);
    }

    static void syncSeekBarUp(SeekBar slider, ValueAnimator a) {
        int animatedValue = (int) a.getAnimatedValue();
        slider.setProgress(animatedValue);
    }

    void onToggleClicked(ProgressBar wait, int index, Handler handler, SeekBar slider, View v) {
        // spawn wait!
        wait.setVisibility(View.VISIBLE);

        // mark the door as moving and debounce further state events
        mGarageMoving[index] = true;
        // Both flags are set before the command is sent, so an event that arrives at once is
        // already filtered. Example: click at 0 s; a CLOSE at 1 s is dropped, a CLOSE at 3 s
        // passes, an OPEN passes only after the 10 s timer.
        mGarageDebounce[index] = true;

        // remove excess triggers
        handler.postDelayed(() -> clearDebounce(index), 2000);

        // reset the slider to the middle
        slider.post(() -> initSeekBar(slider));

        // if we haven't hit our state change in 10 seconds, force our state change.
        handler.postDelayed(() -> clearMoving(index), 10000);

        ConnectGarageElement elem = (ConnectGarageElement) v.getTag();
        mClient.sendBASConnectAction(elem, elem.getCommandData(ConnectGarageElement.GarageAction.TOGGLE));
    }

    void clearDebounce(int index) {
        mGarageDebounce[index] = false;
    }

    void clearMoving(int index) {
        mGarageMoving[index] = false;
    }

    void onGarageStateChanged(int index, SeekBar slider, ProgressBar wait, ConnectGarageElement.GarageState state) {
        Activity activity = getActivity();
        // getActivity() is null once the fragment is detached, so late events are dropped.
        if (activity == null)
            return;
        // while the door is moving, only a close event after the debounce period gets through
        if (!mGarageMoving[index] || state == ConnectGarageElement.GarageState.CLOSE && !mGarageDebounce[index]) {
            // && binds tighter than ||. Passing an event does not clear mGarageMoving, so OPEN
            // events stay dropped until the 10 s timer; OPENING and CLOSING never move the slider.
            switch (state) {
                case CLOSE:
                    activity.runOnUiThread(() -> animateDoorDown(slider, wait));
                    break;
                case OPEN:
                    activity.runOnUiThread(() -> animateDoorUp(slider, wait));
                    break;
                case OPENING:
                    break;
                case CLOSING:
                    break;
                default:
                    break;
            }
        }
    }

    void animateDoorDown(SeekBar slider, ProgressBar wait) {
        // Animates from the current progress (50 after a toggle) to 0 over 2000 ms.
        seekBarDown(slider, 2000, 0);
        wait.setVisibility(View.GONE);
    }

    void animateDoorUp(SeekBar slider, ProgressBar wait) {
        seekBarUp(slider, 2000, 100);
        wait.setVisibility(View.GONE);
    }

    @Override
    public void onStart() {
        super.onStart();
        getActivity().invalidateOptionsMenu();

        LinearLayout garagesView = (LinearLayout) mView.findViewById(R.id.linearScrollLayout);
        Handler handler = new Handler();
        SparseArray<ConnectGarageElement> elements = mClient.getGarageElements();

        // onStart runs on every start, but the cards stay in mView, so building stops once there
        // is at least one child per element; for example, 3 elements and 3 children returns and
        // keeps the existing arrays.
        if (garagesView.getChildCount() >= elements.size())
            return;

        mGarageMoving = new boolean[elements.size()];
        mGarageDebounce = new boolean[elements.size()];

        for (int i = 0; i < elements.size(); i++) {
            ConnectGarageElement elem = elements.valueAt(i);
            // Inflated without a parent, then attached by addView below.
            View garageCard = LayoutInflater.from(getActivity()).inflate(R.layout.seekbar_garage, null);

            TextView garageName = (TextView) garageCard.findViewById(R.id.garage_door_name);
            garageName.setText(elem.getName());

            ProgressBar wait = (ProgressBar) garageCard.findViewById(R.id.processing_circle);
            SeekBar slider = (SeekBar) garageCard.findViewById(R.id.garage_slider);
            slider.setClickable(false);
            // Any state other than OPEN, including OPENING and CLOSING, starts the slider at 0.
            slider.setProgress(elem.getState() == ConnectGarageElement.GarageState.OPEN ? 100 : 0);
            slider.setOnTouchListener((v, event) -> onSliderTouch(v, event));

            // add command to toggle the state of the garage
            Button toggleButton = (Button) garageCard.findViewById(R.id.garage_toggle_button);
            toggleButton.setTag(elem);
            // Copies i so the lambda captures an effectively final value.
            int finalI = i;
            toggleButton.setOnClickListener(v -> onToggleClicked(wait, finalI, handler, slider, v));

            // Set the callback for when the state changes
            int finalI1 = i;
            elem.setOnGarageChangeStateListener((state) -> onGarageStateChanged(finalI1, slider, wait, state));
            garagesView.addView(garageCard);
        }
    }

    /**
     * mAnimator is one field for all doors, so it refers only to the most recently started
     * animation.
     */
    public void seekBarDown(SeekBar slider, int duration, int finish) {
        // Start animation
        mAnimator = ValueAnimator.ofInt(slider.getProgress(), finish);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener((ValueAnimator a) -> syncSeekBarDown(slider, a));
        mAnimator.start();
    }

    /**
     * Same as seekBarDown; the direction comes from finish, not from the method name.
     */
    public void seekBarUp(SeekBar slider, int duration, int finish) {
        // Start animation
        mAnimator = ValueAnimator.ofInt(slider.getProgress(), finish);
        mAnimator.setDuration(duration);
        mAnimator.addUpdateListener(a -> syncSeekBarUp(slider, a));
        mAnimator.start();
    }
}
