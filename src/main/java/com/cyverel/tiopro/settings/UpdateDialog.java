/*
 * Shows a dialog that starts an online version check through the client and then reports whether a
 * software update is available. createUpdatesInterface registers the listener, sets the starting
 * text from two shared flags and shows the dialog. The listener later clears isChecking, sets
 * updatesAvailable when a product's current version is lower than its available one, and posts
 * text and button changes to the UI thread. The holder wires the buttons. Apply starts the update
 * and hides both buttons, so the dialog can no longer be cancelled.
 */
package com.cyverel.tiopro.settings;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.BASSoftwareUpdateCheck;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * This displays the software update check and its progress using a dialog.
 */
public class UpdateDialog extends Dialog {
    private static final Logger LOG = LoggerFactory.getLogger(UpdateDialog.class.getSimpleName());

    /**
     * Holds the constructor's Context cast to Activity. UI updates are posted through
     * runOnUiThread, so a Context that is not an Activity fails the cast with ClassCastException.
     */
    private final Activity ctx;
    private final BASClient cli;
    private ViewHolder holder;

    /**
     * Set by the listener and read by createUpdatesInterface. It is true when any product reported
     * a newer version.
     */
    private boolean updatesAvailable = false;
    /**
     * Starts true, so the dialog opens in the "checking" state unless the listener has already
     * reported. The first onUpdate call clears it.
     */
    private boolean isChecking = true;

    public UpdateDialog(final Context ctx, final BASClient cli) {
        super(ctx, R.style.TioTheme_Dialog);
        this.ctx = (Activity) ctx;
        this.cli = cli;

        super.setContentView(R.layout.dialog_check_updates);
        super.setTitle(R.string.checking_updates_now_title);

        // Built after setContentView because the holder looks up its buttons and text in that
        // layout.
        holder = new ViewHolder(this);
    }

    //region Public Methods

    public void alertServerIsDown() {
        // The apply button is hidden because there is nothing to install.
        holder.configure(R.string.checking_updates_now_title, R.string.splash_alert_checking_updates_server_down_msg, false);
    }


    public void createUpdatesInterface() {
        // Check online version data.
        LOG.info("createUpdatesInterface: checking online version data");
        cli.checkOnlineVersionData(cli_onUpdate);


        // The branch taken depends on whether the listener has already run when
        // checkOnlineVersionData returns.
        if (updatesAvailable) {
            holder.configure(R.string.check_updates_available_title, R.string.check_updates_available_body, true);
        }
        else if (isChecking) {
            holder.configure(R.string.checking_updates_now_title, R.string.checking_updates_now_body, false);
        }
        else {
            holder.configure(R.string.check_updates_none_available_title, R.string.check_updates_none_available_body, false);
        }

        this.show();
    }
    //endregion

    //region BAS Client Listeners

    /**
     * Handles the result of the online version check and shows whether updates are available.
     */
    private final BASSoftwareUpdateCheck.OnUpdateListener cli_onUpdate = new BASSoftwareUpdateCheck.OnUpdateListener() {
        @Override
        public void onUpdate(final BASSoftwareUpdateCheck check) {
            isChecking = false;

            final SparseArray<BASSoftwareUpdateCheck.SoftwareProduct> softwareProducts = check.getSoftwareProducts();

            LOG.info("onUpdate: {}", softwareProducts.size());

            // An empty product list is shown as a server-down message, and the loop below then
            // does nothing.
            if (softwareProducts.size() == 0) {
                alertServerIsDown();
            }

            // Each product that is not newer posts the "none available" text. The first newer
            // product posts the "available" text and stops the loop. For example, with [1.0→1.0,
            // 2.1→2.3], the first posts "none" and the second posts "available". The posts run in
            // order, so the dialog ends up showing "available".
            for (int index = 0; index < softwareProducts.size(); index++) {
                final BASSoftwareUpdateCheck.SoftwareProduct product = softwareProducts.valueAt(index);

                // Versions are compared as decimal numbers, e.g. "2.1" < "2.3". A version that
                // does not parse as a double counts as no update.
                if (isOlder(product.getCurrentSoftwareVersion(), product.getAvailableSoftwareVersion())) {
                    updatesAvailable = true;

                    // Only the body text and the apply button change here. The title set earlier
                    // is kept.
                    ctx.runOnUiThread(() -> {
                        holder.checkUpdatesText.setText(R.string.check_updates_available_body);
                        holder.checkUpdatesApplyButton.setVisibility(View.VISIBLE);
                    });

                    break;
                }

                ctx.runOnUiThread(() -> {
                    holder.checkUpdatesText.setText(R.string.check_updates_none_available_body);
                    holder.checkUpdatesApplyButton.setVisibility(View.GONE);
                });
            }
        }
    };

    /**
     * Returns true only when both strings parse and current is numerically lower. For example, "3"
     * and "3.0" both parse to 3.0, so the result is false.
     */
    private static boolean isOlder(final String current, final String available) {
        try {
            return Double.parseDouble(current) < Double.parseDouble(available);
        } catch (NumberFormatException e) {
            return false;
        }
    }
    //endregion

    //region View Holder

    private class ViewHolder {
        Dialog dialog;

        Button checkUpdatesApplyButton;
        Button checkUpdatesCancelButton;
        TextView checkUpdatesText;

        public ViewHolder(final Dialog dialog) {
            this.dialog = dialog;
            checkUpdatesApplyButton = (Button) dialog.findViewById(R.id.check_updates_apply_btn);
            // Visible by default until configure decides otherwise.
            checkUpdatesApplyButton.setOnClickListener(ok_onClick);
            checkUpdatesApplyButton.setVisibility(View.VISIBLE);

            checkUpdatesCancelButton = (Button) dialog.findViewById(R.id.check_updates_cancel_btn);
            checkUpdatesCancelButton.setOnClickListener(cancel_onClick);
            checkUpdatesCancelButton.setVisibility(View.VISIBLE);

            checkUpdatesText = (TextView) dialog.findViewById(R.id.check_updates_tv);
        }

        /**
         * The work is posted to the UI thread, so this can be called from the listener's thread as
         * well as the main thread.
         */
        public void configure(@StringRes final int titleResId, @StringRes final int messageResId, final boolean showApplyButton) {
            // Update the UI on the UI Thread.
            ctx.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Calls the enclosing dialog's setTitle, which is the same dialog the holder
                    // was built with.
                    setTitle(titleResId);
                    checkUpdatesText.setText(messageResId);
                    checkUpdatesApplyButton.setVisibility(showApplyButton ? View.VISIBLE : View.GONE);
                }
            });
        }

        //region View Listeners

        /**
         * When the user cancels the dialog, the dialog should be dismissed.
         */
        private final View.OnClickListener cancel_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                dialog.dismiss();
            }
        };

        /**
         * Handle when the apply updates button is tapped. Update the UI to inform user what is happening,
         * and call applySoftwareUpdate() on the client passed in to this object's constructor.
         */
        private final View.OnClickListener ok_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Apply the software update.
                cli.applySoftwareUpdate();

                dialog.setTitle(R.string.check_updates_updating_now_title);
                // With cancelling disabled and both buttons hidden below, the dialog has no way
                // left to close.
                dialog.setCancelable(false);
                dialog.setCanceledOnTouchOutside(false);

                checkUpdatesApplyButton.setVisibility(View.GONE);
                checkUpdatesCancelButton.setVisibility(View.GONE);
                checkUpdatesText.setText(R.string.check_updates_updating_now_message);
            }
        };
        //endregion
    }
    //endregion
}
