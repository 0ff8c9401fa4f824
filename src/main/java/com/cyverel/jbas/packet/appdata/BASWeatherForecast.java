/*
 * Parses, holds and re-serializes a weather forecast message. A received message must have exactly
 * 28 fields: the type, seven header values (time, today, outlook icon, time zone, current
 * temperature, sunrise, sunset), and five days of four fields each (date, icon, low, high). The
 * constructor turns each day into a Day, then copies lows, highs, dates and icons into parallel
 * lists in day order. The display getters pass temperatures through a Localizer, falling back to a
 * truncating identity conversion when none is given. toString rebuilds the pipe-joined layout.
 */
package com.cyverel.jbas.packet.appdata;

import com.cyverel.jbas.climate.Localizer;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.utils.BASUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class BASWeatherForecast extends BASApplicationData {

    /**
     * Shared by every Day for both parsing and formatting, so dates go in and out as MM/dd/yyyy in
     * US form.
     */
    private static final SimpleDateFormat fmt = new SimpleDateFormat("MM/dd/yyyy", Locale.US);
    private static final Logger LOG = LoggerFactory.getLogger(BASWeatherForecast.class.getSimpleName());
    private static final int fieldsPerDay = 4;
    private static final int forecastDays = 5;
    /**
     * A shared request instance, built by the no-argument constructor.
     */
    public static BASWeatherForecast Nil = new BASWeatherForecast();

    private static final Localizer Identity = new Identity();

    public final List<Date> dates = new ArrayList<>();
    public final List<String> icons = new ArrayList<>();
    public final String outlookIcon;
    public final String today;
    public final float currentTemperature;
    private final String time;
    private final String timeZone;
    private final String sunrise;
    private final String sunset;
    private final List<Float> forecastLows = new ArrayList<>();
    private final List<Float> forecastHighs = new ArrayList<>();
    private final List<Day> fiveDayForcast = new ArrayList<>();
    private final boolean isRequest;

    public BASWeatherForecast() {
        super(BASApplicationMessageType.FETCH_WEATHER_FORECAST);
        isRequest = true;
        time = "";
        today = "";
        outlookIcon = "";
        timeZone = "";
        currentTemperature = 0;
        sunrise = "";
        sunset = "";
    }

    public BASWeatherForecast(String[] fields) {
        super(BASApplicationMessageType.FETCH_WEATHER_FORECAST);
        switch (fields.length) {
            // The sum is 8 + 5 * 4 = 28 fields; any other count is treated as a request.
            case (1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + forecastDays * fieldsPerDay):
                isRequest = false;
                time = fields[1];
                today = fields[2];
                outlookIcon = fields[3];
                timeZone = fields[4];
                currentTemperature = Float.parseFloat(fields[5]);
                sunrise = fields[6];
                sunset = fields[7];
                for (int i = 0; i < forecastDays; i++) {
                    // Day i starts after the eight header fields; e.g. i = 2 gives i_ = 16,
                    // reading fields 16 to 19.
                    int i_ = 1 + 1 + 1 + 1 + 1 + 1 + 1 + 1 + i * fieldsPerDay;
                    fiveDayForcast.add(new Day(
                            fields[i_ + 0],
                            fields[i_ + 1],
                            Float.parseFloat(fields[i_ + 2]),
                            Float.parseFloat(fields[i_ + 3])));
                }
                // The four lists end up with one entry per day, so index k in each refers to the
                // same day.
                for (Day day : fiveDayForcast) {
                    forecastLows.add(day.low);
                    forecastHighs.add(day.high);
                    dates.add(day.date);
                    icons.add(day.icon);
                }
                break;
            default:
                LOG.error("ctor: unhandled case {}", fields.length);
                // Marked as a request, so toString writes only the type and none of the empty
                // defaults.
                isRequest = true;
                time = "";
                today = "";
                outlookIcon = "";
                timeZone = "";
                currentTemperature = 0;
                sunrise = "";
                sunset = "";
                break;
        }
    }

    /**
     * Localizes each value in order and returns the results as strings, leaving the source list
     * unchanged.
     */
    private static List<String> convert(List<Float> data, Localizer localizer) {
        List<String> displayable = new ArrayList<>();
        for (int i = 0; i < data.size(); i++) {
            displayable.add(String.valueOf(localizer.localize(data.get(i))));
        }
        return displayable;
    }

    private String[] toStringArray() {
        String type_ = super.getMessageId();
        if (isRequest) {
            return new String[] {
                type_
            };
        }
        // Floats are written with String.valueOf, so a received "21" comes back as "21.0".
        List<String> parts = new ArrayList<>();
        parts.add(type_);
        parts.addAll(Arrays.asList(
            time,
            today,
            outlookIcon,
            timeZone,
            String.valueOf(currentTemperature),
            sunrise,
            sunset));
        // Each Day's string already contains its own pipes, so after joining, the output again has
        // 28 flat fields.
        for (Day day : fiveDayForcast) {
            parts.add(day.toString());
        }
        return parts.toArray(new String[0]);
    }

    public String getCurrentDisplayTemperature(Localizer localizer) {
        // Rounds before localizing, e.g. 21.5 becomes 22, whereas the forecast lists are localized
        // from the raw float.
        int degrees = Math.round(currentTemperature);
        if (localizer == null) {
            LOG.warn("getCurrentDisplayTemperature: null localizer, output may have wrong units!");
            return String.valueOf(degrees);
        }
        int displayTemperature = localizer.localize(degrees);
        return String.valueOf(displayTemperature);
    }

    public List<String> getDisplayForecastHighs(Localizer localizer) {
        if (localizer == null) {
            LOG.warn("getDisplayForecastHighs: null localizer, output may have wrong units!");
            return convert(forecastHighs, Identity);
        }
        return convert(forecastHighs, localizer);
    }

    public List<String> getDisplayForecastLows(Localizer localizer) {
        if (localizer == null) {
            LOG.warn("getDisplayForecastLows: null localizer, output may have wrong units!");
            return convert(forecastLows, Identity);
        }
        return convert(forecastLows, localizer);
    }

    @Override
    public String toString() {
        return BASUtils.joinArray(toStringArray(), "|");
    }

    private class Day {
        public final String icon;
        public final Date date;
        final float low;
        final float high;

        private Day(String date_, String icon_, float low_, float high_) {
            date = toDate(date_);
            icon = icon_;
            low = low_;
            high = high_;
        }

        private Date toDate(String date_) {
            try {
                return fmt.parse(date_);
            } catch (ParseException e) {
                LOG.error("toDate: {} {}", date_, e.getMessage());
            }
            // An unparseable date is logged and replaced by the current time.
            return new Date();
        }

        @Override
        public String toString() {
            return fmt.format(date) + "|" + icon + "|" + low + "|" + high;
        }
    }

    /**
     * Converts by casting, which truncates toward zero: 21.7 gives 21 and -3.9 gives -3.
     */
    private static class Identity implements Localizer {

        @Override
        public int localize(float f) {
            return (int) f;
        }
    }
}
