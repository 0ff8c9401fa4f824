/*
 * Shows the lights of the currently selected room as a horizontal list and offers a Room Off
 * button that turns off every light still on. onCreateView builds the ViewHolder. onStart then
 * reads the orientation setting, loads the room's lights, fills the list, queues a lighting-state
 * request and sets the button state once. The adapter receives a power-change callback, so any
 * level change re-evaluates whether the button is enabled. The settings callback re-fetches state
 * and rebuilds the list. Every method that reads elements relies on onStart having loaded it
 * first.
 */
package com.cyverel.tiopro.lighting;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.lighting.adapters.LightElementAdapter;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class LightFragment extends TioControlFragment {

    private static final String TAG = LightFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    /**
     * Read from the "System Settings" preferences in onStart, falling back to sensor landscape
     * when unset. It decides whether the Room Off button is managed at all.
     */
    private int desiredOrientation;

    /**
     * Holds all lights of the room, including multiway ones that are hidden from the list. allOff
     * and isAnyLightOn iterate this full list.
     */
    private List<LightElement> elements;

    private final BASClient cli = new BASClient();

    private ViewHolder holder;

    /**
     * Passed to each adapter, and also invoked directly at the end of onStart to set the initial
     * button state.
     */
    private final PowerChangedListener lightPowerLevelChangeCallback = () -> updateRoomOffButton();

    public interface PowerChangedListener {
        void onPowerChanged();
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public MainActivity.OnSettingsUpdatedListener getSettingsCallback() {
        return () -> refreshLights();
    }

    /* Turn Off all of the lights that are on */
    private void allOff() {
        /* Loop through and check each element and change power level */
        for (final LightElement element : elements) {
            // Only lights above zero are sent a command, so lights already off generate no
            // traffic.
            if (element.getPowerLevel() > 0) {
                element.setPowerLevel(0);
                cli.controlElement(element);
            }
        }
    }

    private void fetchLightingState() {
        // The handler binds to the calling thread's looper, so the state request runs after the
        // current work finishes. When refreshLights calls this, populateLights still sees the
        // previous element values.
        new Handler().post(cli::getLightingState);
    }

    /* Request the current lighting state and refill the view with lights */
    void refreshLights() {
        fetchLightingState();
        populateLights();
    }

    /* Only the sensor portrait orientation setting shows the Room Off button */
    void updateRoomOffButton() {
        // In any other orientation setting the button state is left untouched.
        if (desiredOrientation != ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT) {
            return;
        }

        holder.enableRoomOffButton(isAnyLightOn());
    }

    private boolean isAnyLightOn() {
        for (final LightElement e : elements) {
            if (e.getPowerLevel() > 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        final View result = inflater.inflate(R.layout.fragment_light, container, false);
        holder = new ViewHolder(result);
        return result;
    }

    @Override
    public void onStart() {
        super.onStart();

        // The preference file and key names must match whatever writes the orientation setting
        // elsewhere.
        SharedPreferences systemSettings = getActivity().getSharedPreferences("System Settings", Context.MODE_PRIVATE);
        /* Get orientation setting */
        desiredOrientation = systemSettings.getInt("Desired Orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);

        // Get the lights of the current room
        elements = cli.getLightsList(SpacesNavFragment.CurrentRoom.getID());

        getActivity().invalidateOptionsMenu();
        populateLights();
        fetchLightingState();
        lightPowerLevelChangeCallback.onPowerChanged();
    }

    private void populateLights() {
        // A new adapter is built on each call, so the list always reflects the current filtered
        // elements.
        final List<LightElement> visibleControls = filterVisibleControls();
        final LightElementAdapter adapter = new LightElementAdapter(getActivity(), visibleControls, lightPowerLevelChangeCallback);
        holder.configure(adapter, visibleControls);
    }

    private List<LightElement> filterVisibleControls() {
        final List<LightElement> result = new ArrayList<>();
        for (final LightElement e : elements) {
            // Multiway elements are dropped from display only; allOff still turns them off.
            if (!e.isMultiway()) {
                result.add(e);
            }
        }
        return result;
    }

    class ViewHolder {
        /**
         * The Room Off views may be absent from the inflated layout, so every use of them is
         * null-checked.
         */
        @Nullable
        ImageButton roomOffButton;
        @Nullable
        ImageView roomOffIcon;
        @Nullable
        TextView roomOffText;
        HorizontalListView list;
        TextView allLightsHiddenText;

        private final View.OnClickListener roomOffButton_onClick = view -> allOff();

        ViewHolder (View result) {
            roomOffButton = (ImageButton) result.findViewById(R.id.room_off_button);
            if (roomOffButton != null) {
                roomOffButton.setOnClickListener(roomOffButton_onClick);
            }
            roomOffIcon = (ImageView) result.findViewById(R.id.icon_for_room_off_button);
            roomOffText = (TextView) result.findViewById(R.id.text_for_room_off_button);
            list = (HorizontalListView) result.findViewById(R.id.light_list);
            allLightsHiddenText = (TextView) result.findViewById(R.id.all_lights_hidden_text);
        }

        public void configure(LightElementAdapter adapter, List<LightElement> visibleControls) {
            // An empty visible list shows the "all hidden" text in place of the list and skips
            // setting the adapter.
            allLightsHiddenText.setVisibility(visibleControls.isEmpty() ? TextView.VISIBLE : TextView.GONE);
            list.setVisibility(!visibleControls.isEmpty() ? View.VISIBLE : View.GONE);
            if (visibleControls.isEmpty()) {
                allLightsHiddenText.bringToFront();
            } else {
                list.setAdapter(adapter);
            }
        }

        /* Set the enabled state, icon and text color of the Room Off button */
        public void enableRoomOffButton(boolean active) {
            // getResources would throw on a fragment that is no longer attached. A power-change
            // callback arriving after detach therefore returns early.
            if (!isAdded()) {
                return;
            }

            if (roomOffButton != null) {
                roomOffButton.setEnabled(active);
            }

            int resId = active ? R.drawable.room_off_icon : R.drawable.room_off_icon_disabled;
            if (roomOffIcon != null) {
                roomOffIcon.setImageResource(resId);
            }

            // An enabled button gets white text and a disabled one gets dim gray, matching the
            // icon choice above.
            int color = active ? getResources().getColor(R.color.White) : getResources().getColor(R.color.DimGray);
            if (roomOffText != null) {
                roomOffText.setTextColor(color);
            }
        }
    }
}
