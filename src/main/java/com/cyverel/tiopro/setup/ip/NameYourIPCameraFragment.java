/*
 * A dialog that lets the user rename one IP camera. newInstance puts the camera data and an
 * optional listener straight into fields, not into the arguments bundle, so they do not survive
 * the system recreating the fragment. onCreateView builds the ViewHolder that wires the buttons,
 * and onStart then fills in the current name. Save stores a changed, non-empty name through the
 * BASClient camera list and notifies the listener. Save and Cancel both close the dialog.
 */
package com.cyverel.tiopro.setup.ip;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.tiopro.R;

public class NameYourIPCameraFragment extends AppCompatDialogFragment {
    private IpCameraData data;
    private SaveCameraElementListener saveElementListener;
    /**
     * A new BASClient is made for each fragment. Only the save handler uses it, to reach the
     * camera list.
     */
    private final BASClient mClient = new BASClient();
    private ViewHolder holder;

    /**
     * Callers must use this factory because the no-argument constructor leaves data null, and
     * onStart then closes the dialog at once.
     */
    public static NameYourIPCameraFragment newInstance(IpCameraData data, SaveCameraElementListener listener) {
        NameYourIPCameraFragment fragment = new NameYourIPCameraFragment();
        fragment.setCameraElement(data);
        fragment.setSaveListener(listener);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_setup_edit_camera, container, false);
        holder = new ViewHolder(view);
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // A dialog recreated by the system has no camera data, so it is closed.
        if (this.data == null) {
            dismiss();
            return;
        }
        // holder is never null here because onCreateView runs before onStart and assigns it.
        this.getDialog().setCanceledOnTouchOutside(false);
        this.getDialog().setTitle(R.string.name_element_name);
        holder.setName(this.data.displayName);
    }

    class ViewHolder {
        EditText mNameText;
        View mSaveButton;
        View mCancelButton;

        public ViewHolder(View view) {
            mNameText = (EditText) view.findViewById(R.id.setup_dialog_edit_name);

            mSaveButton = view.findViewById(R.id.name_element_dialog_save_btn);
            // The save and cancel listeners are field initializers, so they already exist when the
            // constructor body runs.
            mSaveButton.setOnClickListener(saveButton_onClick);

            mCancelButton = view.findViewById(R.id.name_element_dialog_cancel_btn);
            mCancelButton.setOnClickListener(cancelButton_onClick);
        }

        private final View.OnClickListener saveButton_onClick = view -> {
            String name = mNameText.getText().toString();
            // An empty name or an unchanged name saves nothing but still closes the dialog. For
            // example, with displayName "Porch", typing "Porch" skips the update and the listener
            // call.
            if (name.length() > 0 && !name.equals(data.displayName)) {
                // Builds a new IpCameraData that keeps the username, password, uuid (as a string)
                // and stream URI, with only the name changed. It becomes this.data before being
                // passed to replaceByUuid.
                data = new IpCameraData(data.username,
                        data.password, data.uuid.toString(), name, data.streamUri);
                mClient.getCameras().replaceByUuid(data);
                // The listener is optional, and it is only told about saves that actually changed
                // the name.
                if (saveElementListener != null) {
                    saveElementListener.onSaveCameraElement();
                }
            }
            getDialog().dismiss();
        };

        private final View.OnClickListener cancelButton_onClick = view -> getDialog().dismiss();

        public void setName(String name) {
            mNameText.setText(name);
        }
    }

    public void setCameraElement(IpCameraData data) {
        this.data = data;
    }

    public void setSaveListener(SaveCameraElementListener listener) {
        saveElementListener = listener;
    }

    /**
     * Listener for after edit command is emitted
     */
    public interface SaveCameraElementListener {
        void onSaveCameraElement();
    }
}
