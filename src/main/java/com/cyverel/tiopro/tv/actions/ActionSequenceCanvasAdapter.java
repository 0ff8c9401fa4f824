/*
 * Holds the ordered steps of an action sequence being built and shows them as rows. Each step is
 * either an IR action tied to a device of the given ConnectIRElement or a delay-only entry between
 * actions. Every notifyDataSetChanged, including those made by addItem and by saving the
 * edit-delay dialog, first runs refreshDelays, which rewrites the item list in place so actions
 * and delays alternate. Tapping a delay row opens a dialog that changes that delay.
 * getCleanSequenceList turns the list back into actions only, each carrying the delay that came
 * before it.
 */
package com.cyverel.tiopro.tv.actions;

import android.app.Dialog;
import android.content.Context;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.commands.Sequence;
import com.cyverel.jbas.connect.supported.SupportedDevice;
import com.cyverel.tiopro.R;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ActionSequenceCanvasAdapter extends BaseAdapter {

    private static final Logger LOG = LoggerFactory.getLogger(
            ActionSequenceCanvasAdapter.class.getSimpleName());

    /**
     * This may be the caller's own list, since the constructor stores it by reference;
     * refreshDelays, removeItem and the delay dialog all change it in place.
     */
    final private List<Sequence> mItems;
    private final ConnectIRElement mElement;
    private final Context ctx;

    ActionSequenceCanvasAdapter(Context context, final ConnectIRElement element) {
        this(context, element, new ArrayList<Sequence>());
    }

    ActionSequenceCanvasAdapter(Context context, final ConnectIRElement element, final List<Sequence> sequenceItems) {
        ctx = context;
        mElement = element;
        mItems = sequenceItems;
    }

    /**
     * Reads the device index after the last colon: "Power:3" gives 3, and the delay marker ":"
     * gives -1. Without a colon the whole string is parsed, and a non-numeric suffix throws
     * NumberFormatException.
     */
    private int applianceIdFor(String action) {
        String idStr = action.substring(action.lastIndexOf(":") + 1);
        int id;
        if (idStr.isEmpty()) {
            id = -1;
        } else {
            id = Integer.parseInt(idStr);
        }
        LOG.info("applianceIdFor: id={}", id);
        return id;
    }

    private SupportedDevice getDeviceFromAction(String action) {
        LOG.info("getDeviceFromAction: action={}", action);
        return mElement.getDeviceAt(applianceIdFor(action));
    }

    /**
     * Normalizes mItems to action, delay, action and so on. For a bare list [A1, A2]: A1 at index
     * 0 gets a 700 ms delay inserted before it, A2 then sits at even index 2 and gets one too,
     * giving [D700, A1, D700, A2], and removing index 0 leaves [A1, D700, A2]. A second pass adds
     * a delay before A1 and drops it again, leaving that list unchanged.
     */
    private void refreshDelays() {

        // Holds the last delay inserted; the merge check in case 1 reads its delayOnly flag.
        Sequence delay = new Sequence();
        for (int i = 0; i < mItems.size(); i++) {
            Sequence item = mItems.get(i);

            switch (i % 2)
            {
                /* Even items in list must be delays. */
                case 0:

                    if (!item.delayOnly) {

                        // The new delay takes the following action's own delay, or 700 ms when
                        // that is 0. An action whose delay was set by getCleanSequenceList
                        // therefore gets the same delay entry back: [A1(0), A2(500)] becomes [A1,
                        // D500, A2].
                        if (item.delay == 0) {

                            delay = new Sequence();
                            delay.delayOnly = true;
                            delay.action = ":";
                            delay.delay = 700;
                            mItems.add(i, delay);
                            // This skips past the action that has just moved to index i, so the
                            // next index checked is the slot after it.
                            i++;

                        } else {

                            delay = new Sequence();
                            delay.delayOnly = true;
                            delay.action = ":";
                            delay.delay = item.delay;
                            mItems.add(i, delay);
                            i++;
                        }
                    }

                    break;

                /* Odd items in list must be actions. */
                case 1:

                    // Two delays in a row are merged into one. Its length is this item's delay
                    // plus the delay just before it, e.g. 700 + 500 gives 1200.
                    if (item.delayOnly && delay.delayOnly) {
                        Sequence newDelay = new Sequence();
                        newDelay.delayOnly = true;
                        newDelay.action = ":";
                        newDelay.delay = item.delay + mItems.get(i - 1).delay;

                        // Removes the later delay, steps back, removes the earlier one and puts
                        // the merged delay where the earlier one was, so the list gets one
                        // shorter.
                        mItems.remove(i);
                        i--;
                        mItems.remove(i);
                        mItems.add(i, newDelay);
                    }
            }

        }

        // After the loop, index 0 holds a delay: either the one inserted before the first action
        // or a delay that was already first. Removing it leaves an action in front.
        if (mItems.size() > 0) {
            mItems.remove(0);
        }
    }

    /**
     * Appends the action and renormalizes at once, so the new action gets a delay placed before
     * it.
     */
    public void addItem(Sequence action) {
        mItems.add(action);
        notifyDataSetChanged();
    }

    /**
     * Returns the actions in order, with each action's delay set to the delay-only entry just
     * before it. The first action gets 0 when nothing precedes it, and a delay after the last
     * action is dropped. The returned actions are the same objects held in mItems and are changed
     * in place.
     */
    public List<Sequence> getCleanSequenceList() {

        /* Manipulated to include only action items with delays, removing all delay only items.
         * Also, impose delays onto following action items. */
        List<Sequence> fixedSequences = new ArrayList<Sequence>();
        Sequence lastDelay = new Sequence();
        lastDelay.delay = 0;

        for (int i = 0; i < mItems.size(); i++) {

            Sequence current_sequence = mItems.get(i);

            if (current_sequence.delayOnly) {

                lastDelay = current_sequence;

            } else {

                current_sequence.delay = lastDelay.delay;
                fixedSequences.add(current_sequence);
            }
        }

        return fixedSequences;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public Sequence getItem(int position) {
        return mItems.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0.
        return 0;
    }

    /**
     * Compares action strings ignoring case and returns the index of the first match, or -1 when
     * none matches.
     */
    public int getPositionOfItem(String item) {
        for (Sequence action: mItems) {
            if (action.action.equalsIgnoreCase(item)) {
                return mItems.indexOf(action);
            }
        }

        return -1;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        View rowView;

        Sequence action = getItem(position);

        if (convertView == null) {
            LayoutInflater layoutInflater = (LayoutInflater) ctx.
                    getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            rowView = layoutInflater.inflate(R.layout.create_experience_canvas_item, parent, false);
            holder = new ViewHolder(rowView);
            // The holder is kept under the create_experience_button key rather than the default
            // tag. The Sequence is kept under command_field, which EditDelayClickListener reads
            // back.
            rowView.setTag(R.id.create_experience_button, holder);
        } else {
            holder = (ViewHolder) convertView.getTag(R.id.create_experience_button);
            rowView = convertView;
        }

        // Both are reset because a recycled row may still carry state from whichever row used it
        // before.
        rowView.setVisibility(View.VISIBLE);
        holder.deviceText.setVisibility(View.VISIBLE);

        if (action.delayOnly) {

            holder.deviceText.setText(R.string.create_action_sequence_delay);
            holder.actionText.setText(String.valueOf(action.delay) + "ms");

            // From one second upward the value is also shown in seconds: 1500 gives "1500ms (1.5
            // seconds)".
            if (action.delay >= 1000) {
                holder.actionText.setText(
                        action.delay + "ms (" + (float) action.delay / 1000 + " seconds)");
            }

            rowView.setOnClickListener(new EditDelayClickListener());

        } else {
            // Action rows drop any listener left over from a recycled delay row and cannot be
            // clicked.
            rowView.setOnClickListener(null);
            rowView.setClickable(false);
            // The device comes from the index after the last colon, and the text shown is the part
            // before that colon.
            holder.deviceText.setText(getDeviceFromAction(action.action).customModel);
            String actionString = action.action.substring(0, action.action.lastIndexOf(":"));
            holder.actionText.setText(actionString);
        }

        rowView.setTag(R.id.command_field, action);

        return rowView;
    }

    @Override
    public void notifyDataSetChanged() {
        // Runs before the base call so observers redraw from the normalized list.
        refreshDelays();
        super.notifyDataSetChanged();
    }

    /**
     * An out-of-range position is ignored. No notify is made here, so the list is renormalized
     * only at the next notifyDataSetChanged.
     */
    public void removeItem(int position) {
        try {
            mItems.remove(position);
        } catch (IndexOutOfBoundsException ignored) { }
    }

    private class EditDelayClickListener implements View.OnClickListener {

        @Override
        public void onClick(View view) {

            // The row's own Sequence is edited, so saving changes the entry held in mItems.
            final Sequence sequence = (Sequence) view.getTag(R.id.command_field);

            final Dialog dialog = new Dialog(ctx, R.style.TioTheme_Dialog);
            dialog.setTitle(R.string.create_action_sequence_edit_delay_title);
            dialog.setContentView(R.layout.dialog_generic_edit_text);
            final EditText delayField = (EditText) dialog.findViewById(R.id.editText);
            delayField.setText(String.valueOf(sequence.delay));

            Button negative = (Button) dialog.findViewById(R.id.negative_button);
            Button positive = (Button) dialog.findViewById(R.id.positive_button);

            negative.setText(ctx.getString(R.string.as_cancel));
            positive.setText(ctx.getString(R.string.as_save));

            // Limits the keyboard to digits. Text that still fails to parse, such as an empty
            // field or a number too large for an int, is caught when saving.
            delayField.setInputType(InputType.TYPE_CLASS_NUMBER);

            negative.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    dialog.dismiss();
                }
            });

            positive.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View arg0) {
                    int intDelay;
                    try {
                        // On a parse failure a toast is shown and the dialog stays open for
                        // another try.
                        intDelay = Integer.parseInt(delayField.getText().toString());
                    } catch (NumberFormatException nfe) {
                        Toast.makeText(ctx, "Please enter a valid whole number.",
                                Toast.LENGTH_SHORT).show();
                        Log.e("Edit Action Delay", "Invalid number entered.   : " +
                                delayField.getText().toString());
                        return;
                    }
                    sequence.delay = intDelay;
                    // Renormalizes so the changed delay is redrawn and any neighbouring delays are
                    // merged again.
                    notifyDataSetChanged();
                    dialog.dismiss();
                }
            });

            dialog.show();
        }
    }

    private class ViewHolder {
        TextView deviceText;
        TextView actionText;

        public ViewHolder(View view) {
            deviceText = (TextView) view.findViewById(R.id.create_experience_canvas_mood_name);
            actionText = (TextView) view.findViewById(R.id.create_experience_canvas_room_name);
        }
    }
}
