/*
 * Confirms and performs logging out of one music service account on an audio element. onStart
 * wires the layout's cancel and logout buttons and fills in the message with the account's display
 * name. The logout button opens a second confirmation alert. Only that alert's positive button
 * deletes the account from the element, notifies the optional listener and closes this dialog.
 * Without both an element and an account, the dialog closes as soon as it starts.
 */
package com.cyverel.tiopro.dialogs;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;

public class LogoutMusicAccountDialog extends DialogFragment {

    private EditMusicAccountDialogFragment.AccountValidatedListener mListener;
    private MusicService mAccount;
    private AudioElement mElement;

    private View.OnClickListener mCancelListener = (view) -> getDialog().dismiss();

    /**
     * Dismissing the confirmation with Cancel does nothing, so this dialog stays open and the
     * account is kept.
     */
    private View.OnClickListener mLogoutListener = (view) -> {
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).setTitle("Are you sure?").setPositiveButton("Logout", (dialog, which) -> {

            // The element removes the account by its service value, and the listener hears of it
            // only after the removal.
            mElement.deleteAccount(mAccount.getService());

            if (mListener != null) {
                mListener.accountValidated();
            }

            dismiss();

        }).setNegativeButton("Cancel", (dialog, which) -> {

        }).create();

        getActivity().runOnUiThread(() -> alertDialog.show());

    };

    /**
     * Used when the framework recreates the fragment; element and account stay null, so onStart
     * closes it.
     */
    public LogoutMusicAccountDialog() {
    }

    public LogoutMusicAccountDialog(AudioElement element, MusicService account) {
        this.mAccount = account;
        this.mElement = element;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // the app's dialog theme, which shows the title that onStart sets
        setStyle(STYLE_NORMAL, R.style.TioTheme_Dialog);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.dialog_logout_music_account, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        // Covers the no-argument constructor, where nothing is known about which account to log
        // out.
        if (mElement == null || mAccount == null) {
            dismiss();
            return;
        }

        getView().findViewById(R.id.logout_account_cancel_button).setOnClickListener(mCancelListener);
        getView().findViewById(R.id.logout_account_logout_button).setOnClickListener(mLogoutListener);

        getActivity().runOnUiThread(() -> {
            getDialog().setTitle("Logout");

            ((TextView) getView().findViewById(R.id.logout_account_message)).setText(getResources().getText(R.string.music_logout_dialog_message) + mAccount.getDisplayName());
        });

    }

    /**
     * Optional, and read only when logout is confirmed, so it can be set before or after the
     * dialog is shown.
     */
    public void setAccountValidatedListener(EditMusicAccountDialogFragment.AccountValidatedListener listener) {
        this.mListener = listener;
    }
}
