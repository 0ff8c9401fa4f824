/*
 * Collects four button labels for a ConnectSecurityElement, writes them into the element and
 * stores it through a new BASClient. onStart inflates the layout once and wires the continue
 * button, which checks the fields in order: if all are filled the labels are saved at once,
 * otherwise an alert at the first empty field offers to save anyway or to cancel. Saving dismisses
 * the dialog and then calls the OnDismissListener, so that listener must be set before the user
 * saves.
 */
package com.cyverel.tiopro.setup.tioConnect;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.tiopro.R;

/**
 * Dialog Fragment for setting the button labels for a TioConnect security action
 */
public class SecurityFunctionDialogFragment extends AppCompatDialogFragment {

    /**
     * Four fields, in order FUNCTION1 to FUNCTION4; they are looked up in onStart, so they are
     * null before the dialog starts.
     */
    private EditText[]               mFunctions         = new EditText[4];          // function edit texts
    private Button                   mContinueButton;                               // continue button
    private ConnectSecurityElement   mElement;                                      // element to save functions to
    /**
     * True only after the continue check finds every field non-empty; the loop sets it false and
     * stops at the first empty field.
     */
    private boolean                  mFuncNameNotNull;                              // keeps track if names filled
    /**
     * Called after each save; a cancel from the empty-field alert doesn't call it.
     */
    private OnDismissListener        mListener;                                     // listener for return

    // saves the function names to the element and stores the element
    private void saveFunctionNames() {
        BASClient tAC = new BASClient();

        for (int i = 0; i < mFunctions.length; i++) {
            if (mFunctions[i].getText().toString() == null) {
                mFunctions[i].setText("");
            }
        }

        // Index i maps to FUNCTION(i+1); when the user continues past the alert, empty fields are
        // stored as empty labels.
        mElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION1, mFunctions[0].getText().toString());
        mElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION2, mFunctions[1].getText().toString());
        mElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION3, mFunctions[2].getText().toString());
        mElement.setButtonLabel(ConnectSecurityElement.SecurityAction.FUNCTION4, mFunctions[3].getText().toString());

        tAC.addSecurityElement(mElement);
        getDialog().dismiss();
        mListener.onDismiss();
    }

    /**
     * The framework recreates fragments through this constructor. The element isn't kept, so the
     * restored dialog closes in onCreate.
     */
    public SecurityFunctionDialogFragment() {
    }

    // creates a dialog fragment for naming the security functions
    public SecurityFunctionDialogFragment(ConnectSecurityElement element) {
        super();
        mElement = element;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
        if (mElement == null) {
            dismiss();
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // onStart runs each time the fragment becomes visible; returning when the layout is
        // already set keeps the typed text and the wired listener instead of inflating again.
        if (getDialog().findViewById(R.id.security_function_continue_button) != null) {
            return;
        }
        getDialog().setContentView(R.layout.dialog_fragment_security_function);

        mContinueButton = (Button)getDialog().findViewById(R.id.security_function_continue_button);
        mFunctions[0] = (EditText)getDialog().findViewById(R.id.security_function_one);
        mFunctions[1] = (EditText)getDialog().findViewById(R.id.security_function_two);
        mFunctions[2] = (EditText)getDialog().findViewById(R.id.security_function_three);
        mFunctions[3] = (EditText)getDialog().findViewById(R.id.security_function_four);

        mContinueButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                for (int i = 0; i < mFunctions.length; i++) {
                    // Example: fields one and two filled, three empty: the message is formatted
                    // with 3, the alert shows, the flag goes false and field four is never
                    // checked.
                    if (mFunctions[i].getText() == null || mFunctions[i].getText().toString().length() < 1) {
                        String t = String.format(getResources().getString(R.string.security_function_name_error_message), i + 1);

                        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog);
                        builder.setTitle(R.string.security_function_name_error_title)
                                .setMessage(t)
                                .setPositiveButton(R.string.generic_continue, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // Continue saves whatever is typed, empty fields included.
                                        saveFunctionNames();
                                    }
                                })
                                .setNegativeButton(R.string.as_cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        // getDialog here is the fragment's dialog, so Cancel
                                        // closes the whole label dialog without saving or calling
                                        // the listener.
                                        getDialog().dismiss();
                                    }
                                })
                                .create()
                                .show();
                        mFuncNameNotNull = false;
                        break;
                    } else {
                        mFuncNameNotNull = true;
                    }
                }

                // The flag is true only when no field was empty, so the direct save and the
                // alert's save never both run for one click.
                if (mFuncNameNotNull) {
                    saveFunctionNames();
                }
            }
        });
    }

    public void setOnDismissListener(OnDismissListener listener) {
        mListener = listener;
    }

    // interface for return of tio connect dialog fragment
    public interface OnDismissListener {

        void onDismiss();
    }
}
