/*
 * Shows a dialog listing the context-menu entries of one audio element and lets the user pick one.
 * onCreate builds the list adapter, and onStart replaces the dialog content and binds that adapter
 * to the list. Later, readyForUpdate loads the element's context menus into the adapter and swaps
 * the spinner for the list. It relies on onStart having already found both views. Tapping a row
 * asks the element to browse that entry, shows its name in a toast and closes the dialog.
 */
package com.cyverel.tiopro.dialogs;

import android.os.Bundle;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.valnovia.remotebrowser.RowEntry;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.adapter.SDKMusicAdapter;

import java.util.ArrayList;
import java.util.List;

public class AddEntryDialogFragment extends AppCompatDialogFragment {

    private final String TAG = "ContextMenu";

    private AudioElement mAudioElement;
    private SDKMusicAdapter mAdapter;

    private ListView mOptionsList;
    /**
     * Starts empty and is replaced wholesale on each readyForUpdate call rather than appended to.
     */
    List<RowEntry> mContextItems = new ArrayList<>();
    private ProgressBar mSpinner;

    public AddEntryDialogFragment() {

    }

    /**
     * Only instances built here have an element, which readyForUpdate and the click handler both
     * use directly.
     */
    public AddEntryDialogFragment(AudioElement audioElement) {
        mAudioElement = audioElement;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);

        // Created in onCreate so it already exists when onStart attaches it and when
        // readyForUpdate refills it.
        mAdapter = new SDKMusicAdapter(getActivity());

    }

    @Override
    public void onStart() {
        super.onStart();

        getDialog().setTitle(R.string.track_options_title_bold);
        getDialog().setContentView(R.layout.dialog_music_plus_options);

        mSpinner = (ProgressBar) getDialog().findViewById(R.id.music_plus_spinner);
        mOptionsList = (ListView) getDialog().findViewById(R.id.context_items_list);
        mOptionsList.setAdapter(mAdapter);

        mOptionsList.setOnItemClickListener(new ContextItemClickHandler());
    }

    /**
     * Only the visibility switch is posted to the UI thread; the adapter is cleared and refilled
     * on the caller's thread. If the fragment is detached it returns after storing the new items,
     * leaving the adapter untouched.
     */
    public void readyForUpdate() {
        mContextItems = mAudioElement.getContextMenus();

        if (getActivity() == null)
            return;

        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Log.d(TAG, "Hiding the spinning circle in updateList()");
                mSpinner.setVisibility(View.GONE);
                Log.d(TAG, "Showing the listView in updateList()");
                mOptionsList.setVisibility(View.VISIBLE);
            }
        });

        mAdapter.clearList();
        mAdapter.addToList(mContextItems);
    }

    class ContextItemClickHandler implements AdapterView.OnItemClickListener {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, final int position, long id) {

            // The list position is used directly as the index into the element's context menu, the
            // same list loaded into the adapter.
            mAudioElement.browseContextMenuItem(position);

            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Toast.makeText(getActivity(), mAdapter.getItem(position).get_name(), Toast.LENGTH_SHORT).show();
                    } catch (Exception e) {
                        // Any failure reading the tapped item's name is logged instead of
                        // crashing.
                        Log.e(TAG, e.getMessage());
                    }
                }
            });

            AddEntryDialogFragment.this.getDialog().dismiss();
        }
    }

}
