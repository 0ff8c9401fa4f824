/*
 * Shows a dialog whose list is built from an audio element, with an okay button that closes it.
 * setArguments stores the element from the "element" key, so it must run before onStart, or the
 * element stays null. onCreateView only inflates the layout and binds the list and button. onStart
 * then makes two client calls on that element before handing it to a new StreamShareAdapter.
 */
package com.cyverel.tiopro.music;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.adapter.StreamShareAdapter;

public class StreamShareDialogFragment extends AppCompatDialogFragment {
    private final BASClient mClient = new BASClient();
    private AudioElement mMasterElement;

    private ListView mListView;
    private Button mOkayButton;

    /**
     * The view argument is unused; this only serves as the okay button's click target.
     */
    void dismissDialog(View v) {
        getDialog().dismiss();
    }

    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle b) {
        View v = inflater.inflate(R.layout.dialog_fragment_streamshare, container, false);
        mListView = (ListView) v.findViewById(R.id.streamshare_listview);
        mOkayButton = (Button) v.findViewById(R.id.streamshare_okay_button);

        return v;
    }

    @Override
    public void onStart() {
        super.onStart();
        getDialog().setTitle(R.string.streamshare_header);

        // gather up all settings and info about element for adapter
        mClient.getAudioElementSettings(mMasterElement);
        mClient.getAudioElementInformation(mMasterElement);

        // Built after both client calls, using the same element object they were given.
        mListView.setAdapter(new StreamShareAdapter(mMasterElement, this));
        mOkayButton.setOnClickListener(__ -> dismissDialog(__));
    }

    @Override
    public void setArguments(Bundle b) {
        // A null bundle throws NullPointerException here, before the superclass stores the
        // arguments.
        mMasterElement = (AudioElement) b.getParcelable("element");

        super.setArguments(b);
    }
}
