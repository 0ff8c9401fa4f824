/*
 * Supplies the rows of the mood list, one row per Mood in the list it was given. Each row shows
 * the mood's name and a clock area whose icon and text depend on the mood's start-date string.
 * getView reuses recycled rows through a ViewHolder kept in the view's tag. Each call resets the
 * row and configures it with init, then makes a tap on the clock open MoodFragment's scheduling
 * dialog through bind.
 */
package com.cyverel.tiopro.moods;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyverel.jbas.system.Mood;
import com.cyverel.tiopro.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

class MoodAdapter extends BaseAdapter {
    private static final Logger LOG = LoggerFactory.getLogger(MoodAdapter.class.getSimpleName());
    private final Context ctx;
    private final List<Mood> items;
    private final MoodFragment frag;

    MoodAdapter(Context ctx, List<Mood> items, MoodFragment frag) {
        this.ctx = ctx;
        this.items = items;
        this.frag = frag;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Mood getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return -1;
    }

    @Override
    public View getView(int i, View view, ViewGroup vg) {
        final Mood item = getItem(i);
        final ViewHolder holder;

        // A recycled row keeps its holder in the tag, so lookups are done only once per inflated
        // row.
        if (view == null) {
            view = LayoutInflater.from(ctx).inflate(R.layout.item_mood, vg, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // init hides clockText before configuring, so a recycled row does not keep the previous
        // mood's clock text.
        holder.init(item);
        holder.bind(item);
        return view;
    }


    class ViewHolder {
        TextView nameText;
        ImageView clockImage;
        TextView clockText;
        View clockHolder;

        public ViewHolder(View view) {
            nameText = (TextView) view.findViewById(R.id.txt_name);
            clockImage = (ImageView) view.findViewById(R.id.moods_clock_image);
            clockText = (TextView) view.findViewById(R.id.moods_clock_text);
            clockHolder = view.findViewById(R.id.clock_holder);
        }

        /**
         * Handles three forms of start date: one containing "D@", one containing "SR" or "SS", and
         * exactly "0". A value that matches none of them leaves the icon and its layout params as
         * they already were.
         */
        private void configureFor(String startDate, ImageView clockImage, TextView clockText) {
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) clockImage.getLayoutParams();

            if (startDate.contains("D@")) {
                clockImage.setImageResource(R.drawable.ic_clock_on);
                clockText.setVisibility(View.VISIBLE);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                clockImage.setLayoutParams(params);
                // The hour is read from characters 2–3 and the minutes from 5–6. For example, "13"
                // and "05" give "1:05pm".
                String s = startDate.substring(2, 4);
                String m = startDate.substring(5, 7);
                int hour = Integer.parseInt(s);
                String amPM = "am";
                // Converts to a 12-hour clock: hour 0 gives 12am, 12 gives 12pm, and 13 gives 1pm.
                if (hour >= 12)
                    amPM = "pm";
                if (hour == 0)
                    hour = 12;
                else if (hour > 12) {
                    hour -= 12;
                }
                s = hour + ":" + m + amPM;
                clockText.setText(s);
            } else if (startDate.contains("SR") || startDate.contains("SS")) {
                clockImage.setImageResource(getDrawableFor(startDate));

                parse(clockText, startDate);
                clockText.setVisibility(View.VISIBLE);
            } else if (startDate.equals("0")) {
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                params.removeRule(RelativeLayout.CENTER_HORIZONTAL);
                clockImage.setLayoutParams(params);
                clockImage.setImageResource(R.drawable.ic_clock_off);
            }
        }

        @DrawableRes
        private int getDrawableFor(String startDate) {
            // "SR" is tested first, so a value containing both "SR" and "SS" gets the sunrise
            // icon.
            if (startDate.contains("SR")) {
                return R.drawable.ic_clock__sunrise_on;
            } else if (startDate.contains("SS")) {
                return R.drawable.ic_clock__sunset_on;
            } else {
                LOG.error("getDrawableFor: unexpected case startDate='{}', returning default icon", startDate);
                return R.drawable.ic_clock_on;
            }
        }

        // Shows the sunrise/sunset offset in hours, rounded to one decimal
        private void parse(TextView clockText, String startDate) {
            // Example: sign '+' with minutes "45" gives 45/60 = 0.75, rounded to "+0.8hr". An
            // offset of "30" gives "+0.5hr". A zero offset leaves the text empty.
            String txt = startDate.substring(3, 5);
            // The minutes are the two characters at indexes 3–4. Text that is not numeric makes
            // parseFloat throw a NumberFormatException.
            float f = Float.parseFloat(txt);
            if (f != 0) {
                // The sign is the single character at index 2, and it is placed in front of the
                // rounded hour value.
                txt = startDate.substring(2, 3) + (Float.valueOf(Math.round((f / 60) * 10) / 10.0f) + "hr");
                clockText.setText(txt);
            } else {
                clockText.setText("");
            }
        }

        public void bind(Mood item) {
            // The listener is set again on every getView call, because a recycled row would
            // otherwise open the schedule for the mood it showed before.
            clockHolder.setOnClickListener(view -> frag.createScheduleDialog(item));
        }

        public void init(Mood item) {
            nameText.setText(item.getMoodName());
            clockText.setVisibility(View.GONE);
            configureFor(item.getStartDate(), clockImage, clockText);
        }
    }
}
