/*
 * Lists the shade channels of one ConnectShadeElement and gives each row edit and delete buttons.
 * The adapter takes its items from the element when it is built and reads them by position. Edit
 * clicks go back to the owning AddShadeDialogFragment. Deletes change the element through
 * BASClient and then refresh the list on the UI thread.
 */
package com.cyverel.tiopro.shades.setup;

import android.app.Activity;
import android.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.jbas.shades.ShadeDataCollection;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;

public class ShadeChannelAdapter extends BaseAdapter {

    private final ConnectShadeElement mElement;
    /**
     * When an edit dialog finishes, this callback refreshes the list; it can run off the UI thread
     * because notifyChanged posts the refresh.
     */
    public final EditShadeChannelDialogFragment.EditCompleteCallback onEditComplete = data -> notifyChanged();
    private final BASClient cli = new BASClient();
    private final AddShadeDialogFragment mFragment;
    /**
     * This is taken from mElement.getData() once, in the constructor, and is the collection that
     * getCount and getItem read.
     */
    private final ShadeDataCollection items;
    private final Activity ctx;

    public ShadeChannelAdapter(AddShadeDialogFragment mFragment, ConnectShadeElement mElement) {
        this.mFragment = mFragment;
        this.ctx = this.mFragment.getActivity();
        this.mElement = mElement;
        this.items = this.mElement.getData();
    }

    private void notifyChanged() {
        // The refresh is posted with runOnUiThread so that callers on other threads can trigger
        // it.
        mFragment.getActivity().runOnUiThread(this::notifyDataSetChanged);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @Override
    public ShadeData getItem(int i) {
        return this.items.at(i);
    }

    @Override
    public long getItemId(int i) {
        final ShadeData item = this.items.at(i);
        // The id is the shade's channel number, so the row for channel 5 has id 5 whatever its
        // position.
        return (long) item.channel;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        final ShadeData item = this.getItem(i);
        // A new row is inflated and its holder stored in the tag; a recycled row reuses the holder
        // from its tag, and configure rebinds it to the item now shown.
        if (view == null) {
            view = LayoutInflater.from(this.ctx).inflate(R.layout.item_shade_channel, viewGroup, false);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        holder.configure(item);
        return view;
    }

    class ViewHolder {

        TextView channelNumber;
        TextView channelName;
        TextView roomName;
        Button editButton;
        Button deleteButton;

        public ViewHolder(View view) {
            this.channelNumber = (TextView) view.findViewById(R.id.shade_channel_number);
            this.channelName = (TextView) view.findViewById(R.id.shade_channel_name_tv);
            this.roomName = (TextView) view.findViewById(R.id.shade_room_name);
            this.editButton = (Button) view.findViewById(R.id.shade_edit_button);
            this.editButton.setOnClickListener(this.editButton_onClick);
            this.deleteButton = (Button) view.findViewById(R.id.shade_delete_button);
            this.deleteButton.setOnClickListener(this.deleteButton_onClick);
        }

        /**
         * The button's tag holds the ShadeData set by configure, so a recycled row deletes the
         * shade it now shows.
         */
        private final View.OnClickListener deleteButton_onClick = (view) -> new AlertDialog.Builder(ctx, R.style.TioTheme_Dialog)
                .setTitle(R.string.delete_shade_confirm_title)
                .setPositiveButton(R.string.as_yes, (di, i) -> {
                    final ShadeData data = (ShadeData) view.getTag();
                    // The shade is removed by channel number, then the changed element is sent
                    // through the client before its room is updated.
                    ShadeChannelAdapter.this.mElement.getData().remove(((ShadeData) view.getTag()).channel);
                    ShadeChannelAdapter.this.cli.updateConnectElementDefinition(ShadeChannelAdapter.this.mElement, null);
                    Room room = ShadeChannelAdapter.this.cli.getRoomByName(data.roomName);
                    // If no room matches the shade's roomName, the room update is skipped and only
                    // the element update and the refresh happen.
                    if (room != null) {
                        ShadeChannelAdapter.this.cli.setSystemDefinition(room);
                    }
                    ShadeChannelAdapter.this.notifyChanged();
                })
                .setNegativeButton(R.string.as_no, (di, i) -> {
                }).show();

        private final View.OnClickListener editButton_onClick = (view) -> {
            final ShadeData data = (ShadeData) view.getTag();
            ShadeChannelAdapter.this.mFragment.openDialogForEdit(data);
        };

        /**
         * Each button's tag is set to the row's data so that the click handlers, created once per
         * holder, act on the current item.
         */
        public void configure(ShadeData data) {
            this.channelNumber.setText(String.valueOf(data.channel));
            this.channelName.setText(data.displayName);
            this.roomName.setText(data.roomName);
            this.deleteButton.setTag(data);
            this.editButton.setTag(data);
        }
    }
}
