/*
 * Feeds a list of shade records to an Android list view, one row per shade with the shade's name
 * and open, stop and close buttons that send shade actions through the given BAS client. getView
 * inflates a row only when no recycled view is offered, keeps a ViewHolder in the view's tag, and
 * re-points that holder at the current shade on every call. The button listeners read the holder's
 * channel and element id when clicked, so a reused row always acts on the shade it is showing. The
 * adapter keeps the caller's list by reference.
 */
package com.cyverel.tiopro.shades;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.shades.ShadeCommand;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.tiopro.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ShadesAdapter extends BaseAdapter {
    private final static Logger LOG = LoggerFactory.getLogger(ShadesAdapter.class.getSimpleName());
    private final Activity ctx;
    private final BASClient cli;
    private final List<ShadeData> mItems;

    public ShadesAdapter(Activity ctx, BASClient cli, List<ShadeData> mItems) {
        this.ctx = ctx;
        this.cli = cli;
        this.mItems = mItems;
    }

    @Override
    public int getCount() {
        return mItems.size();
    }

    @Override
    public ShadeData getItem(int i) {
        return mItems.get(i);
    }

    @Override
    public long getItemId(int i) {
        // The shade's channel doubles as the row id, so ids are only distinct when channels in the
        // list are distinct.
        return getItem(i).channel;
    }

    @Override
    public View getView(int i, View convertView, ViewGroup parent) {
        ShadeData data = getItem(i);
        ViewHolder h;
        // A null view means there is nothing to recycle. Inflating with attachToRoot false takes
        // layout params from the parent but leaves attaching to the list view.
        if(convertView == null) {
            convertView = LayoutInflater.from(ctx).inflate(R.layout.fragment_shadecontrol, parent, false);
            h = new ViewHolder(convertView);
            convertView.setTag(h);
        } else {
            h = (ViewHolder) convertView.getTag();
        }
        // Runs for new and recycled rows alike; without it a recycled row would keep the name and
        // channel of the shade it showed before.
        h.configure(data);
        return convertView;
    }

    private class ViewHolder {
        TextView nameText;
        Button openButton, stopButton, closeButton;
        int channel, connectElementId;

        public ViewHolder(View v) {
            nameText = v.findViewById(R.id.txt_shade_name);
            openButton = v.findViewById(R.id.btn_shade_open);
            stopButton = v.findViewById(R.id.btn_shade_stop);
            closeButton = v.findViewById(R.id.btn_shade_close);
        }

        public void configure(ShadeData shade) {
            // Listeners read these two fields at click time, so updating them here is what
            // retargets the buttons.
            this.channel = shade.channel;
            this.connectElementId = shade.connectElementId;

            nameText.setText(shade.displayName);
            // The listener objects belong to the holder and stay the same, so setting them again
            // on reuse only re-registers the same instances.
            openButton.setOnClickListener(openButton_onClick);
            stopButton.setOnClickListener(stopButton_onClick);
            closeButton.setOnClickListener(closeButton_onClick);
        }

        /**
         * Each click turns the holder's current channel into an action string and sends it to the
         * element stored with it; the three listeners differ only in the ShadeCommand used.
         */
        private final View.OnClickListener openButton_onClick = view -> {
            String cmd = ShadeCommand.UP.toAction(channel);
            LOG.info("openButton_onClick: sending {}", cmd);
            cli.sendBASConnectAction(connectElementId, cmd);
        };

        private final View.OnClickListener closeButton_onClick = view -> {
            String cmd = ShadeCommand.DOWN.toAction(channel);
            LOG.info("closeButton_onClick: sending {}", cmd);
            cli.sendBASConnectAction(connectElementId, cmd);
        };

        private final View.OnClickListener stopButton_onClick = view -> {
            String cmd = ShadeCommand.STOP.toAction(channel);
            LOG.info("stopButton_onClick: sending {}", cmd);
            cli.sendBASConnectAction(connectElementId, cmd);
        };
    }
}
