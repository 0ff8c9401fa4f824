/*
 * Starts browser-based authorization: tapping the launch button stores a nonce from buildNonce(8)
 * in the given preferences, opens the URL that HoneywellAuthUrlBuilder builds around it, and
 * finishes the host activity.
 */
package com.cyverel.tiopro.setup.ip;

import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.Button;

import com.cyverel.jbas.climate.HoneywellAuthUrlBuilder;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.tiopro.R;

class HoneywellSetupComponent {
    private final ViewHolder viewHolder;
    private final Fragment parent;
    private final SharedPreferences prefs;

    HoneywellSetupComponent(View view, SharedPreferences prefs, Fragment parent) {
        viewHolder = new ViewHolder(view);
        this.parent = parent;
        this.prefs = prefs;
    }

    class ViewHolder {
        Button nextButton;

        public ViewHolder(View parentView) {
            nextButton = parentView.findViewById(R.id.btn_honeywell_launch_browser);
            nextButton.setOnClickListener(nextButton_onClick);
        }

        private final View.OnClickListener nextButton_onClick = view -> {
            String nonce = BASUtils.buildNonce(8);
            // Saved before the browser opens, so the nonce outlives the activity that is finished
            // just below; apply writes it in the background.
            prefs.edit().putString("tio.honeywell.nonce", nonce).apply();

            HoneywellAuthUrlBuilder builder = new HoneywellAuthUrlBuilder(nonce);
            Uri uri = Uri.parse(builder.build());
            Intent browserIntent = new Intent(Intent.ACTION_VIEW, uri);

            parent.startActivity(browserIntent);
            // Finishing right after the launch means the user does not come back to this setup
            // screen.
            parent.getActivity().finish();
        };
    }
}
