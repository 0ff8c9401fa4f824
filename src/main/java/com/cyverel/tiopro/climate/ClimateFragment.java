/*
 * Drives a thermostat control screen. onCreateView reads the stored screen orientation and builds
 * a ViewHolder that binds the layout's views; onStart then loads the weather forecast and the
 * current room's thermostat element and requests its state. When data for that element arrives,
 * the callback passes it to ViewHolder.refresh, which rebuilds the mode and fan spinners from the
 * element's supported modes, shows single or dual setpoint controls for the operating mode, and
 * fills in temperatures, humidity and forecast. Spinner selections and the raise/lower buttons
 * change the shared element in place and send it back through the BASClient. Most view updates go
 * through the activity's UI thread, and the orientation field decides which layout-specific views
 * are bound.
 */
package com.cyverel.tiopro.climate;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.ArrayRes;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.climate.FanMode;
import com.cyverel.jbas.climate.OperatingMode;
import com.cyverel.jbas.climate.SupportedModes;
import com.cyverel.jbas.packet.appdata.BASWeatherForecast;
import com.cyverel.jbas.system.elements.ThermostatElement;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.adapters.IconSpinnerAdapter;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.weather.Weather;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ClimateFragment extends TioControlFragment
{
    ///////////////////////////////////////////////////////////////////////////
    // Data
    private static final String TAG = ClimateFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    /**
     * Formats a forecast date as a short weekday name, so a Date falling on a Monday becomes
     * "Mon". Locale.US keeps the abbreviations the same whatever the device language is.
     */
    private static final SimpleDateFormat fmt = new SimpleDateFormat("EEE", Locale.US);
    private final BASClient cli = new BASClient();
    /**
     * Forecast read in onStart and kept so that each thermostat refresh can redraw the forecast
     * temperatures through the forecast's display getters, which take the element. While it is
     * null, updateForecast does nothing.
     */
    private BASWeatherForecast forecast;
    /**
     * Thermostat for the current room. The callback filter and every control handler share it. It
     * stays null until onStart finds one, and the handlers assume it is set.
     */
    private ThermostatElement element;
    private ViewHolder holder;
    /**
     * Orientation constant read from the stored settings. isLandscape and isPortrait each match
     * one sensor constant exactly, so any other stored value makes both false and no
     * orientation-only views are bound.
     */
    private int orientation;

    /**
     * The lambda parameter shadows the field, so this.element is the screen's own thermostat. Data
     * for another element is ignored: with id 4 shown, data for id 12 returns here. Matching data
     * is redrawn together with the current forecast.
     */
    private final ThermostatElement.DataReceivedCallback callback = (element) ->
    {
        if (element.getId() != this.element.getId())
            return;
        holder.refresh(element, forecast);
    };

    /**
     * Holds the inflated views and their listeners. Views that belong to one orientation stay null
     * in the other, so every method that touches them checks the orientation first.
     */
    class ViewHolder
    {
        Spinner operatingModeSpinner, fanModeSpinner;
        RelativeLayout coolingGroup, heatingGroup;
        TextView dateText, locationText;
        ImageView embossImage, currentDayImage, statusImage;
        TextView currentTempText;
        TextView humidityText;

        TextView targetTemperatureText;
        View degreeCharView;
        TextView indoorTempUnitText;

        TextView targetHeatText;
        View heatDegreeCharView;
        TextView heatUnitText;

        TextView targetCoolText;
        View coolDegreeCharView;
        TextView coolUnitText;

        TextView tempUnitText;

        ImageButton tempUpButton, tempDownButton;
        ImageButton heatUpButton, heatDownButton;
        ImageButton coolUpButton, coolDownButton;
        ImageView heatImage, coolImage;

        TextView currentDayTempText;
        List<TextView> dateTexts = new ArrayList<>();
        List<TextView> lowTexts = new ArrayList<>();
        List<TextView> highTexts = new ArrayList<>();
        List<ImageView> iconViews = new ArrayList<>();

        /**
         * Binds views in a fixed order. The five-day lists are filled for days 1 to 5, so index i
         * of dateTexts, iconViews, highTexts and lowTexts all refer to the same forecast day.
         * Listeners are attached before any adapter exists. Button layout runs last because it
         * reads the status image's drawable, which the layout must supply.
         */
        ViewHolder(View root)
        {
            operatingModeSpinner = (Spinner) root.findViewById(R.id.operatingSpinner);
            operatingModeSpinner.setOnItemSelectedListener(operationSpinner_onItemSelected);

            fanModeSpinner = (Spinner) root.findViewById(R.id.fanSpinner);
            fanModeSpinner.setOnItemSelectedListener(fanSpinner_onItemSelected);

            if (isPortrait())
            {
                coolingGroup = (RelativeLayout) root.findViewById(R.id.climate_temp_readout_cooling);
                heatingGroup = (RelativeLayout) root.findViewById(R.id.climate_temp_readout_heating);
            }

            dateText = (TextView) root.findViewById(R.id.climateDate);
            locationText = (TextView) root.findViewById(R.id.climateLocation);

            if (isLandscape())
                currentTempText = (TextView) root.findViewById(R.id.climateTargetTemp);

            if (isLandscape())
                humidityText = (TextView) root.findViewById(R.id.climate_inside_humidity);

            if (isPortrait())
                embossImage = (ImageView) root.findViewById(R.id.emboss);

            statusImage = (ImageView) root.findViewById(R.id.climate_status_image);
            currentDayImage = (ImageView) root.findViewById(R.id.climateDay0Image);

            targetTemperatureText = (TextView) root.findViewById(R.id.climate_inside_temp);
            degreeCharView = root.findViewById(R.id.textViewDegree);
            indoorTempUnitText = (TextView) root.findViewById(R.id.textViewTempUnit);

            targetHeatText = (TextView) root.findViewById(R.id.climate_inside_heat_temp);
            heatDegreeCharView = root.findViewById(R.id.textViewHeatDegree);
            heatUnitText = (TextView) root.findViewById(R.id.textViewHeatTempUnit);

            targetCoolText = (TextView) root.findViewById(R.id.climate_inside_cool_temp);
            coolDegreeCharView = root.findViewById(R.id.textViewCoolDegree);
            coolUnitText = (TextView) root.findViewById(R.id.textViewCoolTempUnit);

            if (isLandscape())
                tempUnitText = (TextView) root.findViewById(R.id.textViewTargetTempUnit);

            tempUpButton = (ImageButton) root.findViewById(R.id.raise_temp_button);
            tempUpButton.setOnClickListener(tempUp_onClick);

            tempDownButton = (ImageButton) root.findViewById(R.id.lower_temp_button);
            tempDownButton.setOnClickListener(tempDown_onClick);

            heatUpButton = (ImageButton) root.findViewById(R.id.raise_heat_temp_button);
            heatUpButton.setOnClickListener(tempHeatUp_onClick);

            heatDownButton = (ImageButton) root.findViewById(R.id.lower_heat_temp_button);
            heatDownButton.setOnClickListener(tempHeatDown_onClick);

            coolUpButton = (ImageButton) root.findViewById(R.id.raise_cool_temp_button);
            coolUpButton.setOnClickListener(tempCoolUp_onClick);

            coolDownButton = (ImageButton) root.findViewById(R.id.lower_cool_temp_button);
            coolDownButton.setOnClickListener(tempCoolDown_onClick);

            heatImage = (ImageView) root.findViewById(R.id.heat_icon);
            coolImage = (ImageView) root.findViewById(R.id.cool_icon);

            dateTexts.add((TextView) root.findViewById(R.id.climateDay1Day));
            dateTexts.add((TextView) root.findViewById(R.id.climateDay2Day));
            dateTexts.add((TextView) root.findViewById(R.id.climateDay3Day));
            dateTexts.add((TextView) root.findViewById(R.id.climateDay4Day));
            dateTexts.add((TextView) root.findViewById(R.id.climateDay5Day));

            iconViews.add((ImageView) root.findViewById(R.id.climateDay1Image));
            iconViews.add((ImageView) root.findViewById(R.id.climateDay2Image));
            iconViews.add((ImageView) root.findViewById(R.id.climateDay3Image));
            iconViews.add((ImageView) root.findViewById(R.id.climateDay4Image));
            iconViews.add((ImageView) root.findViewById(R.id.climateDay5Image));

            highTexts.add((TextView) root.findViewById(R.id.climateDay1High));
            highTexts.add((TextView) root.findViewById(R.id.climateDay2High));
            highTexts.add((TextView) root.findViewById(R.id.climateDay3High));
            highTexts.add((TextView) root.findViewById(R.id.climateDay4High));
            highTexts.add((TextView) root.findViewById(R.id.climateDay5High));

            lowTexts.add((TextView) root.findViewById(R.id.climateDay1Low));
            lowTexts.add((TextView) root.findViewById(R.id.climateDay2Low));
            lowTexts.add((TextView) root.findViewById(R.id.climateDay3Low));
            lowTexts.add((TextView) root.findViewById(R.id.climateDay4Low));
            lowTexts.add((TextView) root.findViewById(R.id.climateDay5Low));

            currentDayTempText = (TextView) root.findViewById(R.id.climateDay0Temp);

            adjustButtonPositions();
        }

        /**
         * Portrait only. Raise-temperature and raise-heat share the point at +half on x, and
         * lower-temperature and lower-cool share -half. Cool-up and heat-down take a point from
         * BASUtils.toCartesian that is mirrored through the origin. The cooling and heating
         * readouts take a second mirrored pair from the same helper called with other arguments.
         * The single and dual setpoint buttons overlap, so adjustViewFor keeps only one set
         * visible.
         */
        private void adjustButtonPositions()
        {
            if (!isPortrait())
                return;

            int width = statusImage.getDrawable().getIntrinsicWidth();
            float half = width / 2;
            Point p = BASUtils.toCartesian(half, 40, 1.0f);

            positionAt(tempUpButton, half, 0);
            positionAt(heatUpButton, half, 0);
            positionAt(tempDownButton, -half, 0);
            positionAt(coolDownButton, -half, 0);
            positionAt(coolUpButton, -p.x, -p.y);
            positionAt(heatDownButton, p.x, p.y);

            Point c = BASUtils.toCartesian(half, 45, 0.4f);
            positionAt(coolingGroup, -c.x, -c.y);
            positionAt(heatingGroup, c.x, c.y);
        }

        /**
         * Resets visibility, then shows the set that matches the mode. Cool and Heat share one
         * target setpoint, AutoOperation shows separate heat and cool setpoints, and Off leaves
         * only the status image. When this is called on the UI thread, runOnUiThread runs each
         * block at once, so the hide lands before the show.
         */
        private void adjustViewFor(OperatingMode mode)
        {
            hideEverything();
            switch (mode)
            {
                case Off:
                    break;
                case Cool:
                case Heat:
                    showControlsForSingleSetpoint();
                    break;
                case AutoOperation:
                    showControlsForDualSetpoints();
                    break;
                default:
                    LOG.error("adjustViewFor: unhandled case: {}", mode);
            }
            setStatusImage(mode);
        }

        /**
         * Hides the controls of both setpoint kinds. The emboss view is touched only in portrait
         * because it is unbound otherwise.
         */
        private void hideEverything()
        {
            getActivity().runOnUiThread(() ->
            {
                if (isPortrait())
                    embossImage.setVisibility(View.INVISIBLE);

                heatImage.setVisibility(View.INVISIBLE);
                coolImage.setVisibility(View.INVISIBLE);

                tempDownButton.setVisibility(View.INVISIBLE);
                tempUpButton.setVisibility(View.INVISIBLE);

                targetHeatText.setVisibility(View.INVISIBLE);
                targetCoolText.setVisibility(View.INVISIBLE);
                heatUnitText.setVisibility(View.INVISIBLE);
                coolUnitText.setVisibility(View.INVISIBLE);
                heatDegreeCharView.setVisibility(View.INVISIBLE);
                coolDegreeCharView.setVisibility(View.INVISIBLE);

                heatDownButton.setVisibility(View.INVISIBLE);
                heatUpButton.setVisibility(View.INVISIBLE);
                coolDownButton.setVisibility(View.INVISIBLE);
                coolUpButton.setVisibility(View.INVISIBLE);

                targetTemperatureText.setVisibility(View.INVISIBLE);
                indoorTempUnitText.setVisibility(View.INVISIBLE);
                degreeCharView.setVisibility(View.INVISIBLE);
            });
        }

        /**
         * Sets the view's visual X and Y relative to its parent, overriding where the layout
         * placed it.
         */
        private void positionAt(View view, float x, float y)
        {
            view.setX(x);
            view.setY(y);
        }

        /**
         * The current-temperature readout is bound only in landscape, so portrait skips it.
         */
        private void setCurrentTemp(String temp)
        {
            if (!isLandscape())
                return;
            currentTempText.setText(temp);
        }

        /**
         * Needs an adapter. An index at or past the adapter's count, such as index 3 on a
         * three-row list, is logged and ignored. Selecting a row fires fanSpinner_onItemSelected,
         * and that listener's equality check stops this echo from being sent back to the
         * thermostat.
         */
        private void setFanMode(FanMode mode)
        {
            if (fanModeSpinner.getAdapter() == null)
                return;

            int idx = mode.toSpinnerIndex();
            if (idx >= fanModeSpinner.getAdapter().getCount())
            {
                LOG.error("setFanMode: index out of bounds: {}", idx);
                return;
            }
            fanModeSpinner.setSelection(idx, true);
        }

        /**
         * Writes both dual-setpoint readouts in one UI-thread step.
         */
        private void setHotAndCoolTemps(String hot, String cold)
        {
            getActivity().runOnUiThread(() ->
            {
                targetHeatText.setText(hot);
                targetCoolText.setText(cold);
            });
        }

        /**
         * Landscape only. It hides the readout when the thermostat has no humidity but still
         * formats the text into the R.string.humidity pattern.
         */
        private void setHumidity(boolean visible, String humidity)
        {
            if (!isLandscape())
                return;

            humidityText.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
            humidityText.setText(String.format(getString(R.string.humidity), humidity));
        }

        /**
         * Same guards as setFanMode. The selection fires operationSpinner_onItemSelected, which
         * ignores the mode the element already has, so a refresh is not sent back out.
         */
        private void setOperatingMode(OperatingMode mode)
        {
            if (operatingModeSpinner.getAdapter() == null)
                return;

            int idx = mode.toSpinnerIndex();
            if (idx >= operatingModeSpinner.getAdapter().getCount())
            {
                LOG.error("setOperatingMode: index out of bounds: {}", idx);
                return;
            }
            operatingModeSpinner.setSelection(idx, true);
        }

        private void setTargetTemp(String temp)
        {
            targetTemperatureText.setText(temp);
        }

        private void setTodayForecastTemp(String temp)
        {
            currentDayTempText.setText(temp);
        }

        /**
         * Applies one unit string to every readout. The landscape-only target unit label is
         * skipped in portrait, where it is unbound.
         */
        private void setUnits(String units)
        {
            indoorTempUnitText.setText(units);
            coolUnitText.setText(units);
            heatUnitText.setText(units);

            if (isLandscape())
                tempUnitText.setText(units);
        }

        /**
         * Lows and highs are walked separately, so the two lists may differ in length. With five
         * fields, a seven-day list writes days 0 to 4 and logs days 5 and 6 as out of bounds. A
         * shorter list leaves the remaining fields with their old text.
         */
        private void setWeekForecastTemps(List<String> lows, List<String> highs)
        {
            for (int i = 0; i < lows.size(); i++)
            {
                int listSize = lowTexts.size();
                if (i >= listSize)
                {
                    LOG.error("setWeekForecastTemps: low index out of bounds! {} text fields, {} forecast days", listSize, lows.size());
                    continue;
                }
                lowTexts.get(i).setText(lows.get(i));
            }

            for (int i = 0; i < highs.size(); i++)
            {
                int listSize = highTexts.size();
                if (i >= listSize)
                {
                    LOG.error("setWeekForecastTemps: high index out of bounds! {} text fields, {} forecast days", listSize, highs.size());
                    continue;
                }
                highTexts.get(i).setText(highs.get(i));
            }
        }

        /**
         * In portrait the emboss background is shown and the heat and cool icons stay hidden. In
         * landscape the icons are shown instead.
         */
        private void showControlsForDualSetpoints()
        {
            getActivity().runOnUiThread(() ->
            {
                if (isPortrait())
                    embossImage.setVisibility(View.VISIBLE);
                else
                {
                    heatImage.setVisibility(View.VISIBLE);
                    coolImage.setVisibility(View.VISIBLE);
                }

                heatDownButton.setVisibility(View.VISIBLE);
                heatUpButton.setVisibility(View.VISIBLE);
                targetHeatText.setVisibility(View.VISIBLE);
                heatUnitText.setVisibility(View.VISIBLE);
                heatDegreeCharView.setVisibility(View.VISIBLE);

                coolDownButton.setVisibility(View.VISIBLE);
                coolUpButton.setVisibility(View.VISIBLE);
                targetCoolText.setVisibility(View.VISIBLE);
                coolUnitText.setVisibility(View.VISIBLE);
                coolDegreeCharView.setVisibility(View.VISIBLE);
            });
        }

        /**
         * Shows the shared up and down buttons and the target readout. The heat and cool icons
         * stay hidden in either orientation.
         */
        private void showControlsForSingleSetpoint()
        {
            getActivity().runOnUiThread(() -> {
                if (isPortrait())
                    embossImage.setVisibility(View.VISIBLE);

                tempDownButton.setVisibility(View.VISIBLE);
                tempUpButton.setVisibility(View.VISIBLE);

                targetTemperatureText.setVisibility(View.VISIBLE);
                indoorTempUnitText.setVisibility(View.VISIBLE);
                degreeCharView.setVisibility(View.VISIBLE);
            });
        }

        /**
         * Off is grouped with Cool and Heat, so the target text is refreshed even though
         * adjustViewFor has hidden it. AutoOperation writes the heat and cool setpoints instead.
         */
        private void updateDisplayTemps(ThermostatElement element, OperatingMode mode)
        {
            setUnits(element.getTemperatureDisplayUnit());

            switch (mode)
            {
                case AutoOperation:
                    setHotAndCoolTemps(element.getDisplayHeatTemp(), element.getDisplayCoolTemp());
                    break;
                case Off:
                case Cool:
                case Heat:
                    setTargetTemp(element.getDisplayTargetTemp());
                    break;
                default:
                    LOG.error("updateDisplayTemps: unhandled case {}", mode);
            }
        }

        /**
         * Swaps in the adapter only when a different instance is passed. The comparison is by
         * identity, not by content.
         */
        private void updateFanSpinner(IconSpinnerAdapter adapter)
        {
            if (adapter == fanModeSpinner.getAdapter())
                return;

            fanModeSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        private void updateModeSpinner(IconSpinnerAdapter adapter)
        {
            if (adapter == operatingModeSpinner.getAdapter())
                return;

            operatingModeSpinner.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }

        /**
         * Entry point for new thermostat data; it returns while the fragment has no activity.
         * Adapters and mode are computed first, then one UI-thread block applies them in order.
         * Each spinner gets its adapter before its selection, because setOperatingMode and
         * setFanMode do nothing without one and check bounds against its count. The visibility
         * change comes before the temperatures it reveals.
         */
        void refresh(ThermostatElement element, BASWeatherForecast forecast)
        {
            if (getActivity() == null)
                return;

            SupportedModes options = element.getOptions();
            LOG.debug("refresh: {}", options);

            IconSpinnerAdapter operatingSpinnerAdapter = getOperatingModesFor(options);
            IconSpinnerAdapter fanSpinnerAdapter = getFanModesFor(options);
            OperatingMode mode = element.getOperatingMode();

            getActivity().runOnUiThread(() ->
            {
                updateModeSpinner(operatingSpinnerAdapter);
                setOperatingMode(mode);
                adjustViewFor(mode);
                updateFanSpinner(fanSpinnerAdapter);
                setFanMode(element.getFanMode());
                setCurrentTemp(element.getDisplayCurrentTemp());
                setHumidity(element.hasHumidity(), element.getDisplayHumidity());
                updateForecast(element, forecast);
                updateDisplayTemps(element, mode);
            });
        }

        /**
         * Looks up the large weather drawable by the forecast's icon name and applies it on the UI
         * thread.
         */
        void setCurrentDayImage(String name)
        {
            getActivity().runOnUiThread(() -> {
                int id = Weather.getLargeDrawableFor(name);
                currentDayImage.setImageDrawable(getResources().getDrawable(id));
            });
        }

        void setDate(String datestr)
        {
            getActivity().runOnUiThread(() ->
            {
                dateText.setText(datestr);
            });
        }

        /**
         * Needs at least one date per day field. With five fields, seven dates show the first
         * five, while four dates are logged and dropped. The check runs before posting, so a short
         * list changes nothing.
         */
        void setDates(List<Date> dates)
        {
            if (dates.size() < dateTexts.size())
            {
                LOG.error("setDates: size mismatch, {} dates, aborting!", dates.size());
                return;
            }

            getActivity().runOnUiThread(() ->
            {
                for (int i = 0; i < dateTexts.size(); i++)
                    dateTexts.get(i).setText(fmt.format(dates.get(i)));
            });
        }

        /**
         * Unlike setDates, this needs exactly one name per image view. Drawables are resolved
         * before posting, so the UI block only assigns them.
         */
        void setIcons(List<String> names)
        {
            int size = names.size();
            int listSize = iconViews.size();
            if (size != listSize)
            {
                LOG.error("setIcons: size mismatch: {} forecast days, {} images, aborting!", size, listSize);
                return;
            }

            List<Drawable> icons = new ArrayList<>();
            for (String name : names)
            {
                int id = Weather.getDrawableFor(name);
                icons.add(getContext().getResources().getDrawable(id));
            }

            getActivity().runOnUiThread(() ->
            {
                for (int i = 0; i < iconViews.size(); i++)
                    iconViews.get(i).setImageDrawable(icons.get(i));
            });
        }

        /**
         * Treats null, an empty string and "?" alike as no location and keeps the previous text.
         * The single log message covers all three.
         */
        void setLocation(String displayLocation)
        {
            if (displayLocation == null || displayLocation.isEmpty() || displayLocation.equals("?"))
            {
                LOG.error("setLocation: null address, aborting");
                return;
            }
            getActivity().runOnUiThread(() -> {
                locationText.setText(displayLocation);
            });
        }

        /**
         * Chooses the status drawable for the mode and orientation. It pairs AutoOperation with
         * the _4btn background and every other mode with _2btn. It returns without change when the
         * status view is missing, and it sets the background only in portrait.
         */
        void setStatusImage(OperatingMode mode)
        {
            int imageId = getStatusDrawableImageIdFor(mode);
            int backgroundId = (mode == OperatingMode.AutoOperation) ?
                    R.drawable.climate_display_background_4btn :
                    R.drawable.climate_display_background_2btn;

            if (statusImage == null)
                return;

            getActivity().runOnUiThread(() ->
            {
                statusImage.setImageDrawable(getResources().getDrawable(imageId));
                // the emboss image only exists in the portrait layout
                if (embossImage == null || isLandscape())
                    return;

                embossImage.setImageDrawable(getResources().getDrawable(backgroundId));
            });
        }

        /**
         * Does nothing without a forecast. Otherwise it redraws today's temperature and the weekly
         * lows and highs.
         */
        void updateForecast(ThermostatElement element, BASWeatherForecast forecast)
        {
            if (forecast == null)
                return;
            getActivity().runOnUiThread(() ->
            {
                setTodayForecastTemp(forecast.getCurrentDisplayTemperature(element));
                setWeekForecastTemps(forecast.getDisplayForecastLows(element), forecast.getDisplayForecastHighs(element));
            });
        }

    /////////////////////////////////////////////////////////////////////////////////////
    // Event handlers
        private final AdapterView.OnItemSelectedListener fanSpinner_onItemSelected = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Maps the row to a fan mode, guarding rows the thermostat lacks. A change is sent
                // only when it differs from the element's mode, which also drops the event fired
                // by setFanMode during refresh.
                FanMode mode = getFanValueForSpinner(position);
                LOG.debug("onItemSelected: {} {}", mode, position);

                if (mode == element.getFanMode())
                    return;

                element.setFanMode(mode);
                cli.controlElement(element);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };

        private final AdapterView.OnItemSelectedListener operationSpinner_onItemSelected = new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id)
            {
                // Same pattern as the fan listener, plus an immediate view switch so the controls
                // change without waiting for new thermostat data.
                OperatingMode mode = getModeValueForSpinner(position);
                LOG.debug("onItemSelected: {} {}", mode, position);

                if (mode == element.getOperatingMode())
                    return;

                element.setOperatingMode(mode);
                cli.controlElement(element);
                adjustViewFor(mode);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) { }
        };

        private final View.OnClickListener tempDown_onClick = (view) ->
        {
            // Each button changes the element's setpoint locally, shows the new display value at
            // once, then sends the whole element. Click listeners run on the UI thread, so
            // setTargetTemp is called directly.
            element.dropTargetTemp();
            setTargetTemp(element.getDisplayTargetTemp());
            cli.controlElement(element);
        };

        private final View.OnClickListener tempUp_onClick = (view) ->
        {
            element.raiseTargetTemp();
            setTargetTemp(element.getDisplayTargetTemp());
            cli.controlElement(element);
        };

        private final View.OnClickListener tempHeatUp_onClick = (view) ->
        {
            // The heat and cool buttons redraw both dual readouts, whichever setpoint was changed.
            element.raiseHeatTemp();
            setHotAndCoolTemps(element.getDisplayHeatTemp(), element.getDisplayCoolTemp());
            cli.controlElement(element);
        };

        private final View.OnClickListener tempHeatDown_onClick = (view) ->
        {
            element.dropHeatTemp();
            setHotAndCoolTemps(element.getDisplayHeatTemp(), element.getDisplayCoolTemp());
            cli.controlElement(element);
        };

        private final View.OnClickListener tempCoolUp_onClick = (view) ->
        {
            element.raiseCoolTemp();
            setHotAndCoolTemps(element.getDisplayHeatTemp(), element.getDisplayCoolTemp());
            cli.controlElement(element);
        };

        private final View.OnClickListener tempCoolDown_onClick = (view) ->
        {
            element.dropCoolTemp();
            setHotAndCoolTemps(element.getDisplayHeatTemp(), element.getDisplayCoolTemp());
            cli.controlElement(element);
        };
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Support Methods

    private IconSpinnerAdapter buildAutoOperatingSpinner()
    {
        return buildSpinnerAdapter(
                R.array.thermostat_mode_settings_auto,
                R.array.thermostat_mode_icons_auto);
    }

    private IconSpinnerAdapter buildBasicFanSpinner()
    {
        return buildSpinnerAdapter(
                R.array.thermostat_fan_settings_basic,
                R.array.thermostat_fan_icons_basic);
    }

    private IconSpinnerAdapter buildBasicOperatingSpinner()
    {
        return buildSpinnerAdapter(
                R.array.thermostat_mode_settings_basic,
                R.array.thermostat_mode_icons_basic);
    }

    private IconSpinnerAdapter buildCirculatingFanSpinner()
    {
        return buildSpinnerAdapter(
                R.array.thermostat_fan_settings_circulate,
                R.array.thermostat_fan_icons_circulate);
    }

    /**
     * Pairs a string array of labels with a typed array of icons in an IconSpinnerAdapter. The
     * text array must be non-empty, because the debug line reads its last item. The icon array is
     * passed as a TypedArray with no length check against the labels.
     */
    private IconSpinnerAdapter buildSpinnerAdapter(@ArrayRes int textId, @ArrayRes int imageId)
    {
        String[] items = getResources().getStringArray(textId);

        int size = items.length;
        LOG.debug("buildSpinnerAdapter: {} last={}", size, items[size - 1]);

        IconSpinnerAdapter adapter = new IconSpinnerAdapter(
                getActivity(),
                android.R.layout.simple_spinner_item,
                items);
        adapter.setIcons(getResources().obtainTypedArray(imageId));
        return adapter;
    }

    private IconSpinnerAdapter getFanModesFor(SupportedModes options)
    {
        // Options that include fan circulation get the circulate list and the others get the basic
        // list. An unknown option is logged and falls back to basic.
        switch (options)
        {
            case AutoTempFanCirculate:
            case FanCirculate:
                return buildCirculatingFanSpinner();

            case AutoTemp:
            case Basic:
                return buildBasicFanSpinner();

            default:
                LOG.error("getFanModesFor: unhandled case {}", options);
        }
        return buildBasicFanSpinner();
    }

    private FanMode getFanValueForSpinner(int position)
    {
        // If the position equals the circulate index but the element lacks that feature, AutoFan
        // is returned instead of decoding the position.
        if(position == FanMode.Circulate.toSpinnerIndex() && !element.hasFanCirculate())
        {
            LOG.error("getFanValueForSpinner: idx={} but thermostat does not support this option!", position);
            return FanMode.AutoFan;
        }
        return FanMode.fromSpinner(position);
    }

    private OperatingMode getModeValueForSpinner(int position)
    {
        // Same guard for the auto row, which falls back to Off.
        if(position == OperatingMode.AutoOperation.toSpinnerIndex() && !element.hasAutoTemp())
        {
            LOG.error("getModeValueForSpinner: idx={} but thermostat does not support this option!", position);
            return OperatingMode.Off;
        }
        return OperatingMode.fromSpinner(position);
    }

    private IconSpinnerAdapter getOperatingModesFor(SupportedModes options)
    {
        LOG.debug("getOperatingModesFor: {}", options);
        // Options with auto temperature get the auto mode list and the others get the basic one.
        // Unknown options fall back to basic.
        switch (options)
        {
            case AutoTemp:
            case AutoTempFanCirculate:
                return buildAutoOperatingSpinner();

            case Basic:
            case FanCirculate:
                return buildBasicOperatingSpinner();

            default:
                LOG.error("getOperatingModesFor: unhandled case {}", options);
        }
        return buildBasicOperatingSpinner();
    }

    @DrawableRes
    private int getStatusDrawableImageIdFor(OperatingMode operatingMode)
    {
        // Landscape uses the bg_climate backgrounds and portrait the climate_display images. An
        // unhandled mode is logged and yields 0.
        switch (operatingMode)
        {
            case Off:
                return isLandscape() ? R.drawable.bg_climate_neutral : R.drawable.climate_display_off;

            case Cool:
                return isLandscape() ? R.drawable.bg_climate_cool : R.drawable.climate_display_cool;

            case Heat:
                return isLandscape() ? R.drawable.bg_climate_heat : R.drawable.climate_display_heat;

            case AutoOperation:
                return isLandscape() ? R.drawable.bg_climate_auto : R.drawable.climate_display_auto;

            default:
                LOG.error("getStatusDrawableImageIdFor: unhandled case {}", operatingMode);
        }
        return 0;
    }

    private boolean isLandscape()
    {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE;
    }

    private boolean isPortrait()
    {
        return orientation == ActivityInfo.SCREEN_ORIENTATION_SENSOR_PORTRAIT;
    }

    private void updateWeather(BASWeatherForecast forecast)
    {
        // Does nothing until onCreateView has built the holder. onStart calls this before looking
        // up element, so updateForecast receives whatever the field held from an earlier start,
        // which is null the first time.
        if (holder == null)
            return;
        holder.setLocation(cli.getDisplayLocation());
        holder.setDate(forecast.today);
        holder.setCurrentDayImage(forecast.outlookIcon);
        holder.setDates(forecast.dates);
        holder.updateForecast(element, forecast);
        holder.setIcons(forecast.icons);
    }

    /////////////////////////////////////////////////////////////////////////////////////
    // Base class overrides

    @Override
    public String getScreenName() { return TAG; }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inflater.inflate(R.layout.fragment_climate, container, false);
        // Orientation must be read before ViewHolder is built, because its constructor binds and
        // positions views by orientation. With no stored value it defaults to sensor landscape.
        SharedPreferences prefs = getActivity().getSharedPreferences("System Settings", Context.MODE_PRIVATE);
        orientation = prefs.getInt("Desired Orientation", ActivityInfo.SCREEN_ORIENTATION_SENSOR_LANDSCAPE);
        holder = new ViewHolder(view);
        return view;
    }

    @Override
    public void onStart()
    {
        super.onStart();

        // The forecast is drawn first when the client returns one.
        forecast = cli.getForecast();
        if (forecast != null)
            updateWeather(forecast);

        // With no thermostat for the room in SpacesNavFragment.CurrentRoom, the screen keeps its
        // static layout and no state is requested.
        element = cli.getThermostatFor(SpacesNavFragment.CurrentRoom);
        if (element == null)
        {
            LOG.error("onStart: no thermostat for current room");
            return;
        }

        // The callback is attached before fetchThermostatState, so that data for this element can
        // be routed to refresh.
        element.setClimateDataCallback(callback);
        cli.fetchThermostatState(element);
    }
}
