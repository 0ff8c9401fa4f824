/*
 * Edits or deletes one stored music service account through an audio element of the current room.
 * onStart fills the dialog, picks that element and wires Save and Delete. Save builds a new
 * account from the fields and the edited account's service name and passes it to checkValidity.
 * That shows a waiting alert, installs a login callback on the element and sends the login. On
 * success both dialogs close and the listener is notified. On error the same alert is reused to
 * show the message. Delete asks for confirmation, removes the account, sends a login with blanked
 * credentials and refreshes the Manage Accounts list. onDestroy removes the callback only if
 * checkValidity installed one. setAccountValidatedListener must be called before a login succeeds,
 * because onSuccess calls the listener without a null check.
 */
package com.cyverel.tiopro.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.ManageAccountFragment;
import com.cyverel.tiopro.music.helpers.AudioSettingsHelper;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

public class EditMusicAccountDialogFragment extends DialogFragment {

    private AccountValidatedListener mListener;

    public interface AccountValidatedListener {
        public void accountValidated();
    }

    /**
     * Used for every element lookup; the dialog owns this instance.
     */
    private final BASClient mClient = new BASClient();

    private ManageAccountFragment mManageAccountFragment;

    private final String TAG = this.getClass().getSimpleName();

    private MusicService mAccount;
    private AudioElement mElement;
    /**
     * Set only by checkValidity, so onDestroy clears the element's callback only when this dialog
     * installed it.
     */
    private boolean mLoginCallbackSet;

    private EditText mUsernameField;
    private EditText mPasswordField;
    private Button mDeleteButton;
    private Button mSaveButton;

    /**
     * The framework recreates fragments through this constructor. The account isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public EditMusicAccountDialogFragment() {
    }

    public EditMusicAccountDialogFragment(MusicService account) {
        mAccount = account;
    }

    private void checkValidity(MusicService accountToValidate) {

        final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.music_logging_in_title)
                .setMessage(R.string.music_logging_in_message)
                .create();

        // The alert is shown before the callback is installed and the login is sent, so it is
        // already visible when a result arrives.
        dialog.show();

        mElement.setLoginCallback(new AudioSettingsHelper.MusicLoginCallback() {
            @Override
            public void onSuccess(MusicService service) {
                final Activity activity = getActivity();
                // If the fragment is detached or its dialog is gone, it returns without closing
                // the waiting alert or notifying the listener.
                if (activity == null || EditMusicAccountDialogFragment.this.getDialog() == null)
                    return;
                EditMusicAccountDialogFragment.this.getDialog().dismiss();

                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dialog.dismiss();
                        mListener.accountValidated();
                    }
                });

            }

            @Override
            public void onError(final String error) {
                final Activity activity = getActivity();
                if (activity == null)
                    return;
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // The alert is dismissed, retitled with the error message and shown again,
                        // so one dialog serves as both progress and error display.
                        dialog.dismiss();
                        dialog.setTitle(activity.getString(R.string.music_account_error_title));
                        dialog.setMessage(error);
                        dialog.show();
                    }
                });

                Log.d(TAG, "Login in had an error");
            }
        });
        mLoginCallbackSet = true;

        // Sent only after the callback is in place, so a fast reply still reaches it.
        mElement.sendAccountLogin(accountToValidate);

    }

    private void findViews() {
        mUsernameField = (EditText) getDialog().findViewById(R.id.edit_music_account_username_et);
        mPasswordField = (EditText) getDialog().findViewById(R.id.edit_music_account_password_et);
        mDeleteButton = (Button) getDialog().findViewById(R.id.edit_music_account_delete_button);
        mSaveButton = (Button) getDialog().findViewById(R.id.edit_music_account_save_button);
    }

    /**
     * Scans every audio element of the current room and treats party mode 0 as master. If several
     * match, the last one in key order wins. For example, party modes 2, 0, 0 at keys 5, 7, 9 give
     * key 9. It returns null when none has mode 0.
     */
    private AudioElement getMasterElement() {

        SparseArray<Element> allAudioElements = mClient.getElementsByRoom(SpacesNavFragment.CurrentRoom.getID(), Element.Type.AUDIO);
        AudioElement master = null;
        for (int i = 0; i < allAudioElements.size(); i++) {
            AudioElement currentElement = (AudioElement) allAudioElements.get(allAudioElements.keyAt(i));

            if (currentElement.getPartyMode() == 0) {
                master = currentElement;
            }
        }
        return master;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mAccount == null) {
            dismiss();
        }
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // onStart later calls setContentView with the same layout, and findViews searches the
        // dialog. So the widgets wired up are the ones from that later call.
        return inflater.inflate(R.layout.dialog_edit_music_account, container, false);
    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().setTitle("Editing " + mAccount.getDisplayName() + " Account");
        getDialog().setContentView(R.layout.dialog_edit_music_account);
        getDialog().show();

        findViews();
        // getMasterElement reads SpacesNavFragment.CurrentRoom, so a current room must be set
        // before the dialog starts.
        mElement = getMasterElement();
        //If no master is found, fall back to the first audio element
        if (mElement == null)
            mElement = (AudioElement) mClient.getAllAudioElements().valueAt(0);

        mUsernameField.setText(mAccount.getUsername());
        mDeleteButton.setOnClickListener(new DeleteAccountClickListener());
        mSaveButton.setOnClickListener(new SaveAccountClickListener());

        // May be null, which the delete path checks before refreshing.
        mManageAccountFragment = (ManageAccountFragment) getFragmentManager().findFragmentByTag("Manage Accounts");
    }

    public void setAccountValidatedListener(AccountValidatedListener listener) {
        mListener = listener;
    }

    @Override
    public void onDestroy() {
        if (mLoginCallbackSet)
            mElement.setLoginCallback(null);
        super.onDestroy();
    }

    final class SaveAccountClickListener implements View.OnClickListener {
        @Override
        public void onClick(View view) {

            // Save works on a separate object, so mAccount is not changed along this path.
            MusicService mServiceToSend = new MusicService();

            // Only a null text is rejected; an empty field passes and sends an empty username.
            if (mUsernameField.getText() != null) {
                mServiceToSend.setUsername(mUsernameField.getText().toString());
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Please enter a username.", Toast.LENGTH_SHORT).show();
                    }
                });
                return;
            }

            if (mPasswordField.getText() != null) {
                mServiceToSend.setPassword(mPasswordField.getText().toString());

                // The service name comes from the edited account so the login targets the same
                // service.
                mServiceToSend.setServiceName(mAccount.getServiceName());

                checkValidity(mServiceToSend);
            } else {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(getActivity(), "Please enter a password.", Toast.LENGTH_SHORT).show();
                    }
                });
            }

        }


    }

    final class DeleteAccountClickListener implements View.OnClickListener {


        @Override
        public void onClick(View view) {

            //ask for confirmation before deleting
            new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                    .setTitle("Delete " + mAccount.getDisplayName() + " Account")
                    .setMessage("This action cannot be undone. Are you sure you want to delete this account?")
                    .setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    })
                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                            // Order is delete, blank the credentials, send a login with the
                            // blanked account, refresh the list, then close.
                            mElement.deleteAccount(mAccount.getService());

                            // mAccount is changed in place, so any other holder of this object
                            // sees the empty username and password.
                            mAccount.setUsername("");
                            mAccount.setPassword("");

                            mElement.sendAccountLogin(mAccount);

                            if (mManageAccountFragment != null)
                                mManageAccountFragment.refreshList();

                            EditMusicAccountDialogFragment.this.getDialog().dismiss();
                        }
                    })
                    .show();


        }
    }

}
