/*
 * Maps a weather icon name to a drawable resource id, at normal size or large size. Both methods
 * run the same chain of string comparisons, and day and night variants share one drawable. A name
 * that matches nothing is logged as an error and falls back to the sun drawable. A null name
 * throws NullPointerException, because equals is called on it.
 */
package com.cyverel.tiopro.weather;

import android.support.annotation.DrawableRes;

import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class Weather {

    /**
     * Logs under the class's simple name, for the unmatched-name errors below.
     */
    private final static Logger LOG = LoggerFactory.getLogger(Weather.class.getSimpleName());

    /**
     * Maps a weather icon name (clear-day, clear-night, cloudy, partly-cloudy-day,
     * partly-cloudy-night, snow, rain) to its drawable.
     */
    @DrawableRes
    static public int getDrawableFor(String icon_name) {
        if (icon_name.equals("clear-day") || icon_name.equals("clear-night"))
        {
            return R.drawable.ic_weather_sun;
        }
        else if (icon_name.equals("cloudy"))
        {
            return R.drawable.ic_weather_cloudy;
        }
        else if (icon_name.equals("partly-cloudy-day") || icon_name.equals("partly-cloudy-night"))
        {
            return R.drawable.ic_weather_partlycloudy;
        }
        else if (icon_name.equals("snow"))
        {
            return R.drawable.ic_weather_snow;
        }
        else if (icon_name.equals("rain"))
        {
            return R.drawable.ic_weather_rain;
        }
        else
        {
            // Unknown names do not fail: they are logged and shown as clear weather.
            LOG.error("getDrawableFor: unhandled case {}", icon_name);
            return R.drawable.ic_weather_sun;
        }
    }


    /**
     * Same mapping as getDrawableFor but returns the large variants; the two chains must list the
     * same names to stay in step.
     */
    @DrawableRes
    static public int getLargeDrawableFor(String icon_name) {
        if (icon_name.equals("clear-day") || icon_name.equals("clear-night"))
        {
            return R.drawable.ic_weather_sun_lrg;
        }
        else if (icon_name.equals("cloudy"))
        {
            return R.drawable.ic_weather_cloudy_lrg;
        }
        else if (icon_name.equals("partly-cloudy-day") || icon_name.equals("partly-cloudy-night"))
        {
            return R.drawable.ic_weather_partlycloudy_lrg;
        }
        else if (icon_name.equals("snow"))
        {
            return R.drawable.ic_weather_snow_lrg;
        }
        else if (icon_name.equals("rain"))
        {
            return R.drawable.ic_weather_rain_lrg;
        }
        else
        {
            LOG.error("getLargeDrawableFor: unhandled case {}", icon_name);
            return R.drawable.ic_weather_sun_lrg;
        }
    }
}
