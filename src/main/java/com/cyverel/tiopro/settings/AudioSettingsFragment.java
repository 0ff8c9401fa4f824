/*
 * Builds a per-room audio settings screen with one tab per audio element in the current room. On
 * each start it fetches the room's audio elements from the client and hands them to a pager
 * adapter. It adds one toggle button per element to the title bar, and the buttons act as tabs.
 * Buttons and pages stay in step both ways: checking a button shows its page and releases the
 * other buttons, and selecting a page checks its button. Save copies each page fragment's values
 * into its AudioElement and then calls onExit, so onStart must have run first to set mAdapter.
 */
package com.cyverel.tiopro.settings;

import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ToggleButton;

import com.cyverel.android.widgets.NonSwipeableViewPager;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.adapters.TabsPagerAdapter;
import com.cyverel.tiopro.music.AudioSettingsPageFragment;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

public class AudioSettingsFragment extends TioSettingsFragment {
    private static final String TAG = AudioSettingsFragment.class.getSimpleName();

    /**
     * Client used here to fetch the room's audio elements.
     */
    private final BASClient mClient = new BASClient();
    /**
     * Holds the elements the client returns for the current room, or an empty array if that call
     * throws.
     */
    private SparseArray<Element> elements = null;
    /**
     * Keyed by view id (page index plus TOGGLE_BUTTON) and kept across onStart calls, so buttons
     * from an earlier build can be taken off the title bar before new ones are added.
     */
    private SparseArray<ToggleButton> mButtons;
    private TabsPagerAdapter mAdapter;
    /**
     * Kept so the listener from a previous onStart can be removed before a new one is added;
     * otherwise every restart would stack another listener on the pager.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    private NonSwipeableViewPager viewPager;

    // Toggle button ids start here; the page index is the id minus this offset
    private static final int TOGGLE_BUTTON = 8080;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_audio_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        viewPager = (NonSwipeableViewPager) getActivity().findViewById(R.id.pagerNew);

        ((Button) getActivity().findViewById(R.id.button_AcceptSystemSettings))
            .setOnClickListener(saveButton_onClick);

        // Reads the room chosen in the navigation fragment, so that room must be set before this
        // screen starts.
        int id = SpacesNavFragment.CurrentRoom.getID();
        try {
            elements = mClient.getElementsByRoom(id, Element.Type.AUDIO);
        } catch (Exception ex) {
            // Any failure while fetching leaves an empty array, so the screen shows no tabs
            // instead of crashing.
            elements = new SparseArray<>(1);
        }

        if (mButtons == null) {
            mButtons = new SparseArray<>();
        }

        viewPager = (NonSwipeableViewPager) getActivity().findViewById(R.id.pagerNew);
        mAdapter = new TabsPagerAdapter(getChildFragmentManager(), elements);

        final LinearLayout title = (LinearLayout) getActivity().findViewById(R.id.settingsTitle_LinearLayout);

        // Buttons are rebuilt only when the pager holds fewer children than there are elements;
        // for example, a first start with 3 elements and 0 child views rebuilds all three.
        if (viewPager.getChildCount() < elements.size()) {
            // Old buttons are removed from the title bar before the map is cleared, so repeated
            // starts do not leave duplicate tabs.
            for (int i = 0; i < mButtons.size(); i++) {
                title.removeView(mButtons.valueAt(i));
            }
            mButtons.clear();
            for (int i = 0; i < elements.size(); i++) {
                final ToggleButton mButton = new ToggleButton(getActivity());

                final ViewGroup.LayoutParams mLayoutParams =
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                                ViewGroup.LayoutParams.WRAP_CONTENT);
                mButton.setLayoutParams(mLayoutParams);
                mButton.setBackground(ContextCompat.getDrawable(
                        getActivity(), R.drawable.square_toggle_button));
                mButton.setTextColor(ContextCompat.getColorStateList(
                        getActivity(), R.color.White));

                final String name = elements.valueAt(i).getName();

                mButton.setText(name);
                mButton.setTextOn(name);
                mButton.setTextOff(name);
                // The id encodes the page index; the third element (index 2) gets id 8082, which
                // the listener maps back to page 2.
                mButton.setId(i + TOGGLE_BUTTON);

                // Only a change to checked does anything; unchecking is ignored, so the tab group
                // behaves like radio buttons.
                mButton.setOnCheckedChangeListener((btn, isChecked) -> {
                    if (isChecked) {
                        for (int count = 0; count < mButtons.size(); count++) {
                            final int key = mButtons.keyAt(count);

                            if (key != btn.getId()) {
                                mButtons.get(key).setChecked(false);
                                mButtons.get(key).setEnabled(true);
                            }
                        }

                        viewPager.setCurrentItem(btn.getId() - TOGGLE_BUTTON, false);
                        // Disabling the checked button stops the user from unchecking the current
                        // tab and leaving no tab selected.
                        mButtons.get(btn.getId()).setEnabled(false);
                    }
                });

                // Ids increase with i, so appending keeps the map's keys in ascending order.
                mButtons.append((i + TOGGLE_BUTTON), mButton);
                title.addView(mButton);
            }

            try {
                // Checking the first button runs its listener and selects page 0; with no
                // elements, get returns null and the resulting exception is caught and printed.
                mButtons.get(TOGGLE_BUTTON).setChecked(true);
            } catch (Exception ex) {
                System.out.println("Error getting toggle button checked status");
            }
        }

        viewPager.setAdapter(mAdapter);

        if (mPageChangeListener != null) {
            viewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                // Checking the matching button runs the listener above, which unchecks the others
                // and sets the same page again without animation.
                mButtons.get((position + TOGGLE_BUTTON)).setChecked(true);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {}
        };
        viewPager.addOnPageChangeListener(mPageChangeListener);
    }

    /**
     * Walks the adapter's elements by index and assumes each one is an AudioElement and each page
     * from getItem is an AudioSettingsPageFragment; here the values are only set on the element
     * objects.
     */
    private final View.OnClickListener saveButton_onClick = view -> {
        for (int i = 0; i < mAdapter.elements.size(); i++) {
            final AudioElement temp = (AudioElement) mAdapter.elements.valueAt(i);
            final AudioSettingsPageFragment settingsFragment =
                (AudioSettingsPageFragment) mAdapter.getItem(i);

            temp.setInitialAudioVol(settingsFragment.getDefaultVolume());
            temp.setEQBassLevel(settingsFragment.getBassVal());
            temp.setEQTrebleLevel(settingsFragment.getTrebleVal());
            temp.setAudioInputSwitchingEnabledFlag(settingsFragment.getInputSensingVal());
            temp.setAutoInputTimeout(settingsFragment.getInputTimeout());
            temp.setAutoInputThreshold(settingsFragment.getInputThreshold());
            temp.setName(settingsFragment.getName());
            temp.setLedOn(settingsFragment.getLedLightVal());
            temp.setOpticalInputName(settingsFragment.getAudioInName());
        }

        // Notifies the host's done callback, if one is set, once every element has been updated.
        super.onExit();
    };

}
