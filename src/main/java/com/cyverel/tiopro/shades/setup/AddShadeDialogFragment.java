/*
 * Runs the dialog for managing the channels of one shade element: a list of its channels, a footer
 * row for adding one, and a finished button. Adding opens EditShadeChannelDialogFragment; when
 * that dialog reports a finished edit, the list is refreshed on the UI thread, and the registered
 * DataSetObserver then re-checks whether the footer should show. Editing an existing entry goes
 * through openDialogForEdit, whose result goes to the adapter's own handler. Finished refuses an
 * empty list, sends the element definition when the element has data, reports the element to the
 * finished callback and closes. The views and adapter are built in onStart, so nothing that uses
 * the adapter works before the dialog has started.
 */
package com.cyverel.tiopro.shades.setup;

import android.app.Dialog;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.ListView;

import com.cyverel.android.util.ToastHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.connect.connectElement.ConnectShadeElement;
import com.cyverel.jbas.connect.util.FileTransferHandler;
import com.cyverel.jbas.shades.ShadeData;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class AddShadeDialogFragment extends AppCompatDialogFragment {
    private static final String TAG_EDIT_SHADE = "Edit Shade Channel";
    private final static Logger LOG = LoggerFactory.getLogger(AddShadeDialogFragment.class.getSimpleName());

    /**
     * Each dialog instance creates its own client.
     */
    private final BASClient cli;
    private final ConnectShadeElement element;
    private ShadeChannelAdapter adapter;
    private FinishedCallback callback;

    /**
     * The framework recreates fragments through this constructor. The shade element isn't kept, so
     * the restored dialog closes in onCreate.
     */
    public AddShadeDialogFragment() {
        this(null);
    }

    public AddShadeDialogFragment(ConnectShadeElement element) {
        super();
        this.cli = new BASClient();
        this.element = element;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The style has to be set here, before the dialog is created.
        setStyle(AppCompatDialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (element == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart replaces the content view and builds a fresh holder and adapter each time it
        // runs, so what the list shows comes from the element, not from earlier views.
        getDialog().setContentView(R.layout.fragment_manage_shades);
        getDialog().setTitle(R.string.shades_manage_dialog_title);
        // Back presses and outside touches don't close the dialog; the finished button is how the
        // user leaves it.
        getDialog().setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);

        ViewHolder h = new ViewHolder(getDialog());
        adapter = new ShadeChannelAdapter(this, element);
        h.configure(adapter);
    }

    /**
     * The adapter is only set in onStart, so this must not be called before the dialog has
     * started.
     */
    public void openDialogForEdit(ShadeData data) {
        EditShadeChannelDialogFragment dia = new EditShadeChannelDialogFragment(element, data);
        // The result goes to the adapter's handler, whereas the add path in the footer refreshes
        // through onShadeEdited.
        dia.setCallback(adapter.onEditComplete);
        dia.show(getFragmentManager(), TAG_EDIT_SHADE);
    }

    class ViewHolder {
        ListView list;
        Button finishedButton;
        View footer;

        public ViewHolder(Dialog v) {
            list = v.findViewById(R.id.shade_channel_list);
            finishedButton = v.findViewById(R.id.add_shades_finished_button);
            finishedButton.setOnClickListener(finishedButton_onClick);

            // The footer is added before configure sets the adapter, as older ListView versions
            // only accept footer views added before setAdapter.
            footer = View.inflate(getActivity(), R.layout.footer_add_shade, null);
            footer.setOnClickListener(footer_onClick);
            list.addFooterView(footer);
            // Sets the footer's first visibility from the element before any change is made.
            toggleFooter();
        }

        public void configure(ShadeChannelAdapter adapter) {
            list.setAdapter(adapter);
            // After every notifyDataSetChanged the observer re-checks the footer, so it hides once
            // the last free channel is taken.
            adapter.registerDataSetObserver(adapter_onChanged);
        }

        private void toggleFooter() {
            // Hidden when every channel is occupied, which leaves no free channel to add.
            footer.setVisibility(element.areAllChannelsOccupied() ? View.GONE : View.VISIBLE);
        }

        void onFinishedClicked(View v) {
            if (adapter.isEmpty()) {
                new ToastHelper(getActivity()).toast(R.string.shades_error_no_channels);
            } else {
                // The send uses a no-op handler, so the dialog closes without waiting for the
                // result; an element without data is not sent at all.
                if (element.hasData()) {
                    cli.updateConnectElementDefinition(element, FileTransferHandler.noop);
                }

                if (callback != null) {
                    // The callback gets the element even when nothing was sent.
                    callback.onFinished(element);
                }

                getDialog().dismiss();
            }
        }

        private final View.OnClickListener finishedButton_onClick = this::onFinishedClicked;

        void onFooterClicked(View v) {
            EditShadeChannelDialogFragment dia = new EditShadeChannelDialogFragment(element);
            dia.setCallback(this::onShadeEdited);
            dia.show(getFragmentManager(), TAG_EDIT_SHADE);
        }

        private final View.OnClickListener footer_onClick = this::onFooterClicked;

        void onShadeEdited(ShadeData newData) {
            try {
                // Posting to the UI thread lets the refresh work even when the edit callback comes
                // from the send listener. getActivity() is null once the fragment is detached; the
                // resulting exception is caught and logged, and the refresh is dropped.
                getActivity().runOnUiThread(adapter::notifyDataSetChanged);
            } catch(NullPointerException e) {
                LOG.error("footer_onClick: {}", e.getMessage());
            }
        }

        private final DataSetObserver adapter_onChanged = new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                toggleFooter();
            }
        };
    }

    public interface FinishedCallback {
        void onFinished(ConnectElement e);
    }

    public void setFinishedCallback(FinishedCallback cb) {
        this.callback = cb;
    }
}
