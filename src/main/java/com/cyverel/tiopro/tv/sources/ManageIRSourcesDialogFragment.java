/*
 * Shows a dialog listing the IR sources of one connected IR element. A footer row starts a wizard
 * that creates a source, and tapping a source offers to edit its buttons or its start sequence.
 * The wizard is added as a fragment over the activity content while this dialog is hidden. When
 * the wizard reports a created source, it is removed, the list is reloaded for the current room,
 * and the dialog is shown again. The adapter is built in onCreateView and reloaded on every
 * resume, so refresh relies on onCreateView having run first.
 */
package com.cyverel.tiopro.tv.sources;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.IR.IRSource;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.SpacesNavFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class ManageIRSourcesDialogFragment extends AppCompatDialogFragment {
    private static final Logger LOG = LoggerFactory.getLogger(ManageIRSourcesDialogFragment.class.getSimpleName());
    /**
     * Used only by refresh, which replaces mElement with the first IR element of the current room.
     */
    private final BASClient cli = new BASClient();
    private ConnectIRElement mElement;
    private IRSourceAdapter mAdapter;
    private CreateIRSourceWizard mWizard;

    /**
     * The framework recreates fragments through this constructor. The element isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public ManageIRSourcesDialogFragment() {
    }

    public ManageIRSourcesDialogFragment(ConnectIRElement element) {
        mElement = element;
    }

    private final AdapterView.OnItemClickListener view_itemClickListener = (adapterView, view, position, id) -> showEditIRSourcePopup(mAdapter.getItem(position));

    /**
     * The callers here pass 0 with a new empty source from the footer, 1 to edit the start
     * sequence and 2 to edit buttons.
     */
    private void launchWizard(int startAt, final IRSource source) {
        mWizard = new CreateIRSourceWizard(startAt, source, mAdapter);
        mWizard.setSourceCreatedListener((s) -> {
            // Removing the wizard and showing the dialog are posted to the UI thread, so the
            // listener can be invoked from any thread.
            getActivity().runOnUiThread(() -> {
                getFragmentManager().beginTransaction().remove(mWizard).commit();
                refresh();
                getDialog().show();
            });
        });
        getFragmentManager().beginTransaction().add(android.R.id.content, mWizard, "CreateIRSourceWizard").commit();
        // Hiding rather than dismissing keeps this fragment and its dialog alive, so the wizard's
        // listener can show the same dialog again.
        getDialog().hide();
    }

    private void refresh() {
        mElement = cli.getFirstIRElement(SpacesNavFragment.CurrentRoom);
        mAdapter.updateList(mElement);
    }

    private void setupButtons(Dialog dialog, int doneButton) {
        Button button = (Button) dialog.findViewById(doneButton);
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getDialog().dismiss();
            }
        });
    }

    private void setupContent(Dialog dialog) {
        dialog.setContentView(R.layout.dialog_fragment_manage_sources);
        dialog.setTitle(R.string.ir_manage_sources_dialog_header);
    }

    private void setupFooter(ListView list) {
        // Without this guard, setting up the same list a second time would add a second footer
        // row.
        if (list.getFooterViewsCount() > 0 )
            return;

        // The footer's own click listener handles taps on it, so the item listener only needs to
        // handle source rows.
        View view = getActivity().getLayoutInflater().inflate(R.layout.footer_ir_add_source, null);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                launchWizard(0, new IRSource());
            }
        });
        list.addFooterView(view);
    }

    private void setupList(IRSourceAdapter adapter) {
        Dialog dialog = getDialog();
        ListView list = (ListView) dialog.findViewById(R.id.sources_listview);
        list.setAdapter(adapter);
        setupFooter(list);
        list.setOnItemClickListener(view_itemClickListener);
    }

    private void showEditIRSourcePopup(final IRSource item) {
        AlertDialog.Builder alert = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog);
        alert.setTitle("Edit " + item.SourceName);
        alert.setMessage("What would you like to edit?");
        alert.setNegativeButton(R.string.as_cancel, (dialog, which) -> {
            //do nothing
        });
        //neutral button
        alert.setNeutralButton(R.string.edit_buttons_header, (dialog, which) -> {
            //edit buttons
            launchWizard(2, item);
        });
        //positive button
        alert.setPositiveButton("Edit Start Sequence", (dialog, which) -> {
            //edit start sequence
            launchWizard(1, item);
        });
        alert.create().show();
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Tapping "Cancel" closes the alert without changes; the other two buttons hide this
        // dialog and open the wizard at the chosen step.
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mElement == null) {
            dismiss();
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The adapter must exist before setupList attaches it and before refresh in onResume
        // updates it.
        mAdapter = new IRSourceAdapter(this.getActivity(), mElement);
        setupContent(getDialog());
        setupButtons(getDialog(), R.id.done_button);
        setupList(mAdapter);
        // The dialog's content view was already set in setupContent, so the superclass result is
        // returned unchanged.
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
        refresh();
    }
}
