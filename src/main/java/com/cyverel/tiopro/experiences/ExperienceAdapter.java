/*
 * Turns a SparseArray of Experience objects into list rows, each showing the experience name, an
 * optional label of the rooms its items act on, and a clock icon with text derived from the
 * experience's start time string. getView recycles rows through the inner ViewHolder kept as the
 * view's tag. It builds the room label from the experience's items fetched through the BASClient.
 * It also wires the clock area to the owning ExperienceFragment's schedule dialog. Positions index
 * the array in its key order and row ids are the array keys.
 */
package com.cyverel.tiopro.experiences;

import android.content.Context;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.Room;
import com.cyverel.jbas.utils.Joiner;
import com.cyverel.tiopro.R;

import java.util.Collection;
import java.util.LinkedHashSet;
import java.util.Set;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ExperienceAdapter extends BaseAdapter {

  @Override
  public int getCount() {
    return items.size();
  }

  @Override
  public Experience getItem(int position) {
    // position is an index into the SparseArray, not a key, so it maps through valueAt here and
    // keyAt in getItemId.
    return items.valueAt(position);
  }

  @Override
  public long getItemId(int position) {
    return items.keyAt(position);
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {
    Experience exp = getItem(position);
    ViewHolder holder;

    // A recycled row keeps its old holder state, so every setter below must run on each bind, not
    // only on inflation.
    if (convertView == null) {
      LayoutInflater inflater = (LayoutInflater) ctx.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
      convertView = inflater.inflate(R.layout.item_experience, parent, false);

      holder = new ViewHolder(convertView);
      convertView.setTag(holder);
    } else {
      holder = (ViewHolder) convertView.getTag();
    }

    // The label is empty when no room was found, the all_spaces string when every room is covered,
    // or a comma-joined list of names.
    final String experienceLabel = serialize(getRoomNames(exp));
    holder.setRoomLabelText(experienceLabel);

    // Room label is shown only on tablets
    final boolean showRoomLabel = ctx.getResources().getBoolean(R.bool.isTablet)
        && !experienceLabel.isEmpty();
    holder.setRoomLabelVisible(showRoomLabel);

    // The clock is reset and reconfigured on every bind, because the recycled view may still show
    // another experience's time.
    holder.setupClock(exp.getStartTime());

    holder.configure(exp);

    return convertView;
  }

  /**
   * Only ROOM_OFF items (value is a room id) and MOOD items (value is a mood id, whose room id is
   * then looked up) add names. The LinkedHashSet keeps first-seen order and drops repeats, so two
   * moods in one room give one name. A failed lookup is logged and that item is skipped.
   */
  private Set<String> getRoomNames(Experience exp) {
    Set<String> roomNames = new LinkedHashSet<String>();
    Collection<ExperienceItem> items = cli.getItemsByExperience(exp.getID());
    for (ExperienceItem item : items) {
      switch (item.getType()) {
        case ROOM_OFF:
          try {
            Room r = cli.getRoomById(item.getValue());
            roomNames.add(r.getName());
          } catch (Exception e) {
            LOG.error("getRoomNames: {} {}", item.getType(), item.getValue());
          }
          break;
        case MOOD:
          try {
            Mood m = cli.getMoodById(item.getValue());
            Room r = cli.getRoomById(m.getRoomID());
            roomNames.add(r.getName());
          } catch (Exception e) {
            LOG.error("getRoomNames: {} {}", item.getType(), item.getValue());
          }
          break;
        default:
          break;
      }
    }
    return roomNames;
  }

  /**
   * The "all" case compares the number of distinct names with the client's room count, e.g. 4
   * names with 4 rooms gives all_spaces, while 3 names gives "A, B, C".
   */
  private String serialize(Collection<String> names) {
    if (names.size() == 0) {
      return "";
    } else if (names.size() == cli.getRoomsSize()) {
      return ctx.getString(R.string.all_spaces);
    } else {
      return Joiner.on(", ").join(names);
    }
  }

  /**
   * This is a non-static inner class so its click listener can reach the adapter's frag field.
   */
  class ViewHolder {

    TextView experienceName;
    TextView spaceNames;
    ImageView clockImage;
    View clockHolder;
    TextView clockText;


    public ViewHolder(View v) {
      experienceName = (TextView) v.findViewById(R.id.experienceNameTV);
      spaceNames = (TextView) v.findViewById(R.id.spaceNameTV);
      clockImage = (ImageView) v.findViewById(R.id.moods_clock_image);
      clockHolder = v.findViewById(R.id.clock_holder);
      clockText = (TextView) v.findViewById(R.id.moods_clock_text);
      // The text starts hidden, and setupClock decides its visibility on each bind.
      clockText.setVisibility(View.GONE);
    }

    /**
     * The click listener is replaced on every bind and captures this row's experience, so a
     * recycled row schedules the right one.
     */
    public void configure(final Experience exp) {
      experienceName.setText(exp.getName());
      clockHolder.setOnClickListener(new View.OnClickListener() {

        @Override
        public void onClick(View v) {
          frag.createScheduleDialog(exp);
        }
      });

    }

    public void setRoomLabelText(String text) {
      spaceNames.setText(text);
    }

    public void setRoomLabelVisible(boolean visible) {
      spaceNames.setVisibility(visible ? View.VISIBLE : View.GONE);
    }

    /**
     * Each call first resets the row to a vertically centered clock-off icon with INVISIBLE text,
     * which keeps its space. Then it switches on the markers "D@", "SR" and "SS", checked in that
     * order with contains.
     */
    public void setupClock(String on) {
      RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) clockImage.getLayoutParams();
      layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
      layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
      clockImage.setLayoutParams(layoutParams);
      clockImage.setImageResource(R.drawable.ic_clock_off);
      clockText.setVisibility(View.INVISIBLE);
      // For a time such as "D@18:30", characters 2–3 give "18" and 5–6 give "30"; since 18 > 12,
      // this becomes 6 and pm, shown as "6:30pm". 12 stays 12 with pm, and 00 becomes 12 with am.
      if (on.contains("D@")) {
        clockImage.setImageResource(R.drawable.ic_clock_on);
        clockText.setVisibility(View.VISIBLE);
        layoutParams.removeRule(RelativeLayout.CENTER_HORIZONTAL);
        clockImage.setLayoutParams(layoutParams);
        String hours = on.substring(2, 4);
        String minutes = on.substring(5, 7);
        int h = Integer.parseInt(hours);
        String m = "am";
        if (h > 12) {
          h = h - 12;
          m = "pm";
        } else if (h == 12) {
          h = 12;
          m = "pm";
        }

        if (h == 0) {
          h = 12;
        }

        on = h + ":" + minutes + m;
        clockText.setText(on);
      } else if (on.contains("SR")) {
        clockImage.setImageResource(R.drawable.ic_clock__sunrise_on);
        float minutes = Float.parseFloat(on.substring(3, 5));
        if (minutes != 0) {
          minutes = minutes / 60;
          minutes = Math.round(10 * minutes) / 10.0f;
          String min = "" + minutes;
          on = on.substring(2, 3) + min + "hr";
          clockText.setText(on);
          clockText.setVisibility(View.VISIBLE);
        }
      } else if (on.contains("SS")) {
        clockImage.setImageResource(R.drawable.ic_clock__sunset_on);
        float minutes = Float.parseFloat(on.substring(3, 5));
        if (minutes != 0) {
          minutes = minutes / 60;
          minutes = Math.round(10 * minutes) / 10.0f;
          String min = "" + minutes;
          on = on.substring(2, 3) + min + "hr";
          clockText.setText(on);
          clockText.setVisibility(View.VISIBLE);
        }
      }
    }
  }

  private static final Logger LOG = LoggerFactory.getLogger(ExperienceAdapter.class.getSimpleName());

  /**
   * This adapter has its own client, used for the item, room and mood lookups and the room count.
   */
  private final BASClient cli = new BASClient();
  private final ExperienceFragment frag;
  /**
   * The array is stored as passed, and all position and id lookups go straight to it.
   */
  private final SparseArray<Experience> items;
  private final Context ctx;

  public ExperienceAdapter(
      Context ctx,
      ExperienceFragment frag,
      SparseArray<Experience> experiences) {
    this.frag = frag;
    this.ctx = ctx;
    this.items = experiences;
  }
}
