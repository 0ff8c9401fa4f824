/*
 * Shows a dialog that lists an action group's contents through ActionGroupAdapter and lets the
 * user name and save the group. The group arrives through setArguments, and onStart builds the
 * layout, the ViewHolder and the adapter. Saving checks the name and the list, applies the list
 * edits, gives the group an ID if its ID is zero, and sends it. It then waits for the BASClient
 * response listener before it notifies the callback and dismisses. The save path uses the one
 * BASClient that each fragment creates for itself.
 */
package com.cyverel.tiopro.lighting;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.lighting.adapters.ActionGroupAdapter;

/**
 * Dialog fragment for naming an action group and saving it.
 */
public class ActionGroupDialogFragment extends AppCompatDialogFragment {
    /**
     * Created in the constructor. Used to request the next action group ID and to register the
     * response listener for a save.
     */
    private final BASClient cli;
    private ViewHolder holder;
    private ActionGroupAdapter adapter;
    /**
     * Set only through setArguments. It must be present before onStart, because the adapter is
     * built from it and ViewHolder calls getName on it.
     */
    private ActionGroup actionGroup;
    /**
     * Optional. When it is null, a successful save only dismisses the dialog.
     */
    private ActionGroupListener callback;

    public ActionGroupDialogFragment() {
        super();
        cli = new BASClient();
    }

    /**
     * Shown when the list is empty. Its button calls the fragment's dismiss, so the whole dialog
     * closes, not only this alert.
     */
    private AlertDialog buildActionGroupEmptyAlert() {
        return new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.action_group_empty_title)
                .setMessage(R.string.action_group_empty_message)
                .setNeutralButton(R.string.streamshare_okay, this::dismissOnClick)
                .create();
    }

    /**
     * Shown when the name field is empty. Its button does nothing extra, so only the alert closes
     * and the form stays open for editing.
     */
    private AlertDialog buildNoNameAlert() {
        return new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
                .setTitle(R.string.action_group_no_name_title)
                .setMessage(R.string.action_group_no_name_message)
                .setNeutralButton(R.string.streamshare_okay, ActionGroupDialogFragment::doNothing)
                .create();
    }

    static void doNothing(DialogInterface di, int i) {
    }

    /**
     * Runs the base dismissal handling.
     */
    public void dismiss(DialogInterface di) {
        super.onDismiss(di);
    }

    void dismissOnClick(DialogInterface di, int i) {
        dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // setStyle has effect only when called before the dialog is created, which is why it runs
        // in onCreate.
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    /**
     * Runs the base dismissal handling whenever the dialog is dismissed.
     */
    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
    }

    @Override
    public void onStart() {
        // The layout is attached before super.onStart shows the dialog. The ViewHolder lookups
        // below depend on these ids being present.
        getDialog().setContentView(R.layout.dialog_fragment_action_group);
        getDialog().setTitle(R.string.action_group_title);
        super.onStart();
        // Each onStart replaces the previous holder and adapter with new ones built from
        // actionGroup.
        holder = new ViewHolder(getDialog());
        adapter = new ActionGroupAdapter(actionGroup, getActivity());
        holder.configure(adapter);
    }

    @Override
    public void setArguments(Bundle args) {
        // args must not be null. If the key is missing, actionGroup becomes null and onStart later
        // fails on it.
        actionGroup = (ActionGroup) args.get(BundleKeys.ActionGroup);
        super.setArguments(args);
    }

    public void setCallback(ActionGroupListener callback) {
        this.callback = callback;
    }

    public interface ActionGroupListener {
        public void onActionGroupCreated(ActionGroup assignment);
    }

    class ViewHolder {
        private final View.OnClickListener cancelButton_onClick = this::onCancelClicked;
        private final View.OnClickListener saveButton_onClick = this::onSaveClicked;

        ListView list;
        Button saveButton;
        Button cancelButton;
        EditText nameInput;

        ViewHolder(Dialog dialog) {
            list = (ListView) dialog.findViewById(R.id.actiongroup_list);

            saveButton = (Button) dialog.findViewById(R.id.actiongroup_save_button);
            saveButton.setOnClickListener(saveButton_onClick);

            cancelButton = (Button) dialog.findViewById(R.id.actiongroup_cancel_button);
            cancelButton.setOnClickListener(cancelButton_onClick);

            nameInput = (EditText) dialog.findViewById(R.id.name_edit_text);
            // Fills the field with the group's current name, so the name stays the same unless the
            // user edits it.
            nameInput.setText(actionGroup.getName());
        }

        private String getName() {
            return nameInput.getText().toString();
        }

        void configure(ActionGroupAdapter adapter) {
            list.setAdapter(adapter);
        }

        void onCancelClicked(View view) {
            dismiss();
        }

        /**
         * Saves the named action group.
         */
        void onSaveClicked(View view) {

            // The name is checked first, so an empty name shows the no-name alert even when the
            // list is also empty. A name of only spaces passes, because isEmpty checks only the
            // length.
            if (getName().isEmpty()) {
                ActionGroupDialogFragment.this.buildNoNameAlert().show();
                return;
            }

            if (adapter.getCount() == 0) {
                ActionGroupDialogFragment.this.buildActionGroupEmptyAlert().show();
                return;
            }

            // apply the list's changes to the action group
            adapter.refreshActionGroup();
            // Uses the adapter's group after the refresh. The local is effectively final so the
            // lambda below can capture it.
            final ActionGroup actionGroup = adapter.actionGroup;
            // An ID of zero gets a new ID from the client. A nonzero ID is kept as it is.
            if (actionGroup.getID() == 0) {
                actionGroup.setID(cli.getNextActionGroupId());
            }
            actionGroup.setName(getName());

            // send the action group and wait for the response
            cli.setActionGroupResponseListener(group -> onSaveResponse(actionGroup, group));
            // The response listener is set before the send, so it is already in place for the
            // reply.
            actionGroup.sendUpdatedInfo(ActionGroupDialogFragment.this.getActivity());
        }

        /**
         * received is not used. The callback gets the group built here, and the dialog dismisses
         * whether or not a callback is set.
         */
        void onSaveResponse(ActionGroup created, ActionGroup received) {
            if (callback != null) {
                callback.onActionGroupCreated(created);
            }

            dismiss();
        }
    }


}
