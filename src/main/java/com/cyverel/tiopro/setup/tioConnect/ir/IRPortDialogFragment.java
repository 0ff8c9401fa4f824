/*
 * Shows a dialog with radio buttons for IR ports one to three and, when Done is pressed, passes
 * the checked port number to an optional listener and then dismisses. The content and its
 * ViewHolder are set up in onStart, which also checks the first port.
 */
package com.cyverel.tiopro.setup.tioConnect.ir;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class IRPortDialogFragment extends AppCompatDialogFragment {

    private static final Logger LOG = LoggerFactory.getLogger(IRPortDialogFragment.class.getSimpleName());

    private final PortSelectedListener callback;

    public IRPortDialogFragment() {
        this(null);
    }

    public IRPortDialogFragment(final PortSelectedListener callback) {
        this.callback = callback;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment starts, so the content is set again and the choice
        // returns to port one.
        getDialog().setContentView(R.layout.dialog_fragment_ir_port_select);
        getDialog().setTitle(R.string.ir_port_select_title);
        // The holder is not stored; the click listener it attaches to the Done button keeps it
        // reachable.
        new ViewHolder(getDialog());
    }

    private class ViewHolder {
        RadioGroup group;
        RadioButton one;
        Button doneButton;

        private final View.OnClickListener doneButton_onClick = new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                final int port;
                // Maps the checked radio id to a one-based port, for example the second radio
                // button gives 2.
                switch (group.getCheckedRadioButtonId()) {
                    case R.id.port_one_radio:
                        port = 1;
                        break;
                    case R.id.port_two_radio:
                        port = 2;
                        break;
                    case R.id.port_three_radio:
                        port = 3;
                        break;
                    default:
                        LOG.error("IR doneButton_onClick: unhandled case {}", group.getCheckedRadioButtonId());
                        // If no known button is checked, 0 is logged as an error and still passed
                        // to the listener.
                        port = 0;
                }

                // The listener is null when the no-argument constructor was used; the dialog
                // dismisses either way.
                if (callback != null) {
                    callback.onPortSelected(port);
                }

                dismiss();
            }
        };

        public ViewHolder(final Dialog dialog) {
            group = (RadioGroup) dialog.findViewById(R.id.ir_port_group);

            one = (RadioButton) dialog.findViewById(R.id.port_one_radio);
            // Port one is preselected, so the Done button normally yields a port from 1 to 3.
            one.setChecked(true);

            doneButton = (Button) dialog.findViewById(R.id.ir_port_done_button);
            doneButton.setOnClickListener(doneButton_onClick);
        }
    }

    public interface PortSelectedListener {
        void onPortSelected(int port);
    }
}
