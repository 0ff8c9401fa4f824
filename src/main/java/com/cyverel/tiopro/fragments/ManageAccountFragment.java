/*
 * Shows the accounts of one audio element in a list with an add header, and opens dialogs to edit
 * or log out an account or a fragment to add one. The element arrives through setArguments under a
 * bundle key that NewAccountFragment also uses. The list is built in onStart and reloaded from the
 * element in onResume and after any dialog validates an account.
 */
package com.cyverel.tiopro.fragments;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ListView;

import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.adapters.AccountAdapter;
import com.cyverel.tiopro.dialogs.EditMusicAccountDialogFragment;
import com.cyverel.tiopro.dialogs.LogoutMusicAccountDialog;
import com.cyverel.tiopro.music.MusicBundleTags;

public class ManageAccountFragment extends Fragment implements MusicBundleTags
{
	public static final String TAG_MANAGE_ACCOUNTS = "Manage Accounts";

	private AudioElement mElement;

	private View mAddAccountHeader;
	private ImageButton mAddButton;
	private ListView mListView;
	private Button mFinishButton;

	private AccountAdapter mAdapter;
	
	public ManageAccountFragment() {}

	public void createEditAccountFragment(MusicService service) 
	{
		FragmentManager fragmentManager = getFragmentManager();
		DialogFragment dialogFragment;
		// Services that report isAirable get the logout dialog, which also takes the element; all
		// others get the edit dialog.
		if(service.isAirable()) {
			dialogFragment = new LogoutMusicAccountDialog(mElement, service);
		} else {
			dialogFragment = new EditMusicAccountDialogFragment(service);
		}
	  
	    fragmentManager.beginTransaction()
	    .add( dialogFragment, null)
	    .addToBackStack(null)
	    .commit();
		
		// commit() only schedules the transaction, so the listener set here is in place before the
		// dialog can validate; both branches route validation back to refreshList.
		if(service.isAirable()) {
            ((LogoutMusicAccountDialog) dialogFragment)
				    .setAccountValidatedListener(this::refreshList);
		} else {
			((EditMusicAccountDialogFragment) dialogFragment)
					.setAccountValidatedListener(this::refreshList);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		// The header is inflated separately and without a parent so onStart can later add it to
		// the list view.
		mAddAccountHeader = inflater.inflate(
				R.layout.item_add_account, null, false);
		View prettyView = inflater.inflate(
				R.layout.fragment_account_settings, null, false);
		return prettyView;
	}

	@Override
	public void onResume() 
	{
		super.onResume();
		refreshList();
	}

	@Override
	public void onStart() 
	{
		super.onStart();
		
		mAddButton = (ImageButton) mAddAccountHeader.findViewById(R.id.service_edit_ib);
		mAddButton.setOnClickListener(view -> {
            FragmentManager fragmentManager = getFragmentManager();
            Fragment newAccountFragment = new NewAccountFragment();
            Bundle arguments = new Bundle();
            // Passes the element on under the same key that NewAccountFragment.setArguments reads.
            arguments.putParcelable("Audio Element Bundle Tag", mElement);
            newAccountFragment.setArguments(arguments);
            fragmentManager.beginTransaction().add(R.id.audio_settings_canvas, newAccountFragment).commit();
        });
		
		mFinishButton = (Button) getView().findViewById(R.id.button_AcceptAccountSettings);
		mFinishButton.setOnClickListener(view -> {
            getFragmentManager().beginTransaction().remove(this).addToBackStack(null).commit();
        });
		
		mListView = (ListView) getActivity().findViewById(R.id.accountSettings_list_view);
		
		// onStart runs each time the fragment becomes visible, so the header is added only on the
		// first pass to avoid duplicates.
		if(mListView.getHeaderViewsCount() == 0)
			mListView.addHeaderView(mAddAccountHeader);
		
		mAdapter = new AccountAdapter(getActivity(), this, mElement.getAllAccounts());
		mListView.setAdapter(mAdapter);
	}

	public void refreshList()
	{
		// Returns quietly when detached; otherwise runOnUiThread lets callers on any thread reload
		// the adapter from the element.
		if(getActivity() == null) return;
		
		getActivity().runOnUiThread(() -> {
            mAdapter.setAccounts(mElement.getAllAccounts());
            mAdapter.notifyDataSetChanged();
            mListView.invalidate();
        });
	}

	@Override
	public void setArguments(Bundle args) 
	{
		super.setArguments(args);
		mElement = ((AudioElement) args.getParcelable("Audio Element Bundle Tag"));
	}
}
