/*
 * Lets the user edit lighting settings for each lighting element in the current room.
 * onActivityCreated fetches the room's lighting elements, builds the pager adapter and adds one
 * toggle button per element to a scrolling title bar. onStart wires the save and cancel buttons
 * and a confirm-cancel dialog, asks the client for each element's current settings, and links
 * buttons and pages so that each selects the other. Save sends the settings of every page the user
 * touched, deletes action groups that no button assignment uses, and then syncs and reloads action
 * groups before exiting. onStart depends on elements, mButtons and viewPager being set in
 * onActivityCreated.
 */
package com.cyverel.tiopro.settings;

import android.app.Dialog;
import android.os.Bundle;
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
import com.cyverel.jbas.buttons.ButtonAssignment;
import com.cyverel.jbas.packet.appdata.ConnectDatabase;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.lighting.LightSettingsPageFragment;
import com.cyverel.tiopro.lighting.adapters.LightTabsPagerAdapter;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LightSettingsFragment extends TioSettingsFragment {
    private static final String TAG = LightSettingsFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient cli = new BASClient();
    /**
     * Holds only the most recently created button; the full set lives in mButtons.
     */
    private ToggleButton mButton;
    private SparseArray<Element> elements;
    /**
     * Keyed by element index, which is also each button's view id and its page index.
     */
    private SparseArray<ToggleButton> mButtons;
    private LightTabsPagerAdapter mAdapter;

    private Dialog cancelDialog;

    private NonSwipeableViewPager viewPager;

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public void onActivityCreated(final Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        try {
            // If the client throws, an empty array is used, so no tabs or pages are created.
            elements = cli.getLightingElements(SpacesNavFragment.CurrentRoom.getID());
        } catch (Exception ex) {
            elements = new SparseArray<>(1);
        }

        mAdapter = new LightTabsPagerAdapter(getChildFragmentManager(), elements);

        final LinearLayout title = (LinearLayout) getActivity()
            .findViewById(R.id.linearScrollLayout1);

        viewPager = (NonSwipeableViewPager) getActivity().findViewById(R.id.pagerNew);

        if (mButtons == null) {
            mButtons = new SparseArray<>();
        }

        // Creates one button per element, labelled with the element's name whether it is on or
        // off.
        for (int i = 0; i < elements.size(); i++) {
            mButton = new ToggleButton(getActivity());

            final ViewGroup.LayoutParams mLayoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
            mButton.setLayoutParams(mLayoutParams);
            mButton.setBackground(getResources().getDrawable(R.drawable.square_toggle_button));
            mButton.setTextColor(getResources().getColorStateList(R.color.White));
            mButton.setText(elements.valueAt(i).getName());
            mButton.setTextOn(elements.valueAt(i).getName());
            mButton.setTextOff(elements.valueAt(i).getName());
            // The id equals the index, so the listeners use getId() both as the map key and as the
            // pager position.
            mButton.setId(i);

            mButtons.append(i, mButton);
            title.addView(mButton);
        }

        viewPager.setAdapter(mAdapter);
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_light_settings, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // The dialog is rebuilt from the pager's context on every start.
        cancelDialog = new Dialog(viewPager.getContext(), R.style.TioTheme_Dialog);
        cancelDialog.setTitle(R.string.settings_cancel_title);
        cancelDialog.setContentView(R.layout.dialog_cancel_settings);

        ((Button) getView().findViewById(R.id.cancel_btn))
            .setOnClickListener(cancelButton_onClick);

        ((Button) getView().findViewById(R.id.save_btn))
            .setOnClickListener(saveButton_onClick);

        ((Button) cancelDialog.findViewById(R.id.settings_cancel_btn_no))
            .setOnClickListener(cancelDialogNo_onClick);
        ((Button) cancelDialog.findViewById(R.id.settings_cancel_btn_yes))
            .setOnClickListener(cancelDialogYes_onClick);

        // Requests current settings for every element; the cast assumes the client returned only
        // LightElements.
        for (int i = 0; i < elements.size(); i++) {
            requestElementSettings((LightElement)elements.valueAt(i));
        }

        // Tab listeners are installed only when the pager holds fewer children than there are
        // elements.
        if (viewPager.getChildCount() < elements.size()) {
            for (int i = 0; i < elements.size(); i++) {
                // Same radio-style behaviour as the audio screen: checking one button unchecks and
                // re-enables all the others.
                mButtons.get(i).setOnCheckedChangeListener((btn, isChecked) -> {
                    if (!isChecked) {
                        return;
                    }

                    for (int count = 0; count < mButtons.size(); count++) {
                        final int key = mButtons.keyAt(count);

                        if (key != btn.getId()) {
                            mButtons.get(key).setChecked(false);
                            mButtons.get(key).setEnabled(true);
                        }
                    }

                    viewPager.setCurrentItem(btn.getId(), false);
                    // Disabling the selected button keeps the current tab from being unchecked.
                    mButtons.get(btn.getId()).setEnabled(false);
                });
            }

            try {
                // Checking the first button selects page 0; with no elements, get returns null and
                // the exception is logged.
                mButtons.get(0).setChecked(true);
            } catch (Exception ex) {
                LOG.error("onStart: getting toggle button checked status: {}", ex.getMessage());
            }
        }

        // setOnPageChangeListener replaces any earlier single listener instead of adding one, so
        // restarts do not stack listeners.
        viewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {}

            @Override
            public void onPageSelected(int position) {
                try {
                    // Keeps the tab row in step when the pager changes page.
                    mButtons.get(position).setChecked(true);
                } catch (Exception ex) {
                    mButtons.get(position).setChecked(true);
                }
            }

            @Override
            public void onPageScrolled(final int position, final float positionOffset,
                                       final int positionOffsetPixels) {}
        });
    }

    private final View.OnClickListener cancelButton_onClick = view -> {
        cancelDialog.show();
    };

    private final View.OnClickListener saveButton_onClick = view -> {
        for (int i = 0; i < mAdapter.getCount(); i++) {
            final LightElement temp = mAdapter.getElement(i);
            final LightSettingsPageFragment settingsFragment = (LightSettingsPageFragment) mAdapter.getItem(i);

            // Only pages the user interacted with are copied into their element and sent;
            // untouched elements are not sent.
            if (settingsFragment.wasUsed()) {
                temp.setDaytimeBacklightLevel(settingsFragment.getDaytimeBacklightBrightness());
                temp.setNighttimeBacklightLevel(settingsFragment.getNighttimeBacklightBrightness());
                temp.setNumberOfButtons(settingsFragment.getNumberOfButtons());
                temp.setRampDuration(settingsFragment.getRampDuration());
                temp.setLoadMin(settingsFragment.getMinLoad());
                temp.setLoadMax(settingsFragment.getMaxLoad());
                temp.setMultiway(settingsFragment.isControlHidden());

                // The loop bound is the button count just set from the page, so a page reporting 4
                // buttons copies buttons 0 to 3.
                for (int j = 0; j < temp.getNumberOfButtons(); j++) {
                    temp.setButton(settingsFragment.getButton(j), j);
                }

                cli.sendLightElementSettings(temp.getLightingElementSettings());
            }
        }

        // Cleanup runs after all element settings have been sent and before the action-group sync
        // below.
        removeUnusedActionGroups();

        // Sends the database message for action groups and then reloads them, after any deletions
        // have been made.
        cli.sendConnectDbMessage(ConnectDatabase.Type.ActionGroups);
        cli.reloadConnectActionGroups();

        LightSettingsFragment.super.onExit();
    };

    /**
     * Unused groups are gathered first and deleted only after the scan ends, so deleting does not
     * interfere with the loop over the group list.
     */
    private void removeUnusedActionGroups() {
        ArrayList<ActionGroup> temp = new ArrayList<ActionGroup>();

        List<ButtonAssignment> tempButtons = cli.getAllButtonAssignments();

        for (final ActionGroup action : cli.getActionGroupsAsList()) {
            if (!anyButtonHasId(tempButtons, action.getID())) {
                temp.add(action);
            }
        }

        // remove actions.
        for (final ActionGroup action : temp) {
            cli.deleteActionGroup(action.getID());
        }
    }

    /**
     * Linear scan that counts only assignments which are ActionGroups; it returns false for an
     * empty list.
     */
    private boolean anyButtonHasId(final List<ButtonAssignment> buttons, final int ID) {
        boolean found = false;

        for (final ButtonAssignment button : buttons) {
            if (button instanceof ActionGroup) {
                ActionGroup action = (ActionGroup) button;

                if (action.getID() == ID) {
                    found = true;
                    break;
                }
            }
        }

        return found;
    }

    /**
     * Closes the dialog and stays on the settings screen.
     */
    private final View.OnClickListener cancelDialogNo_onClick = view -> cancelDialog.dismiss();

    /**
     * Confirms cancel: closes the dialog and exits without sending anything.
     */
    private final View.OnClickListener cancelDialogYes_onClick = view -> {
        cancelDialog.dismiss();
        LightSettingsFragment.super.onExit();
    };

    private void requestElementSettings(final LightElement element) {
        cli.getElementSettings(element);
    }
}
