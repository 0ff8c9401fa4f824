/*
 * Lets the user pick a streaming service that has no account yet, type a username and password,
 * and log that account in on the audio element. Save validates the fields, builds a MusicService
 * and passes it to checkValidity. checkValidity shows a progress dialog, registers a login
 * callback and arms a 20-second timeout, coordinated through the shared handler and the mResponded
 * flag. On success the fragment removes itself and shows ManageAccountFragment, reusing one
 * already registered under its tag. The element must be set through setArguments before
 * onCreateView reads its accounts.
 */
package com.cyverel.tiopro.fragments;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatDialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.music.MusicBundleTags;
import com.cyverel.tiopro.music.helpers.AudioSettingsHelper;

import java.util.ArrayList;
import java.util.List;

public class NewAccountFragment extends AppCompatDialogFragment implements MusicBundleTags
{
	private static final float DISABLED_ACCOUNT_ALPHA = 0.2f;

	private AudioElement mElement;

	private static final String TAG = "NewAccountFragment";
	
	private TextView mTouchHere;
	Button cancel;
	Button save;
	
	ImageButton napster;
	ImageButton siriusXM;
	ImageButton deezer;
	ImageButton tidal;
	
	EditText username;
	EditText password;
	
	private Handler mHandler = new Handler();
	private boolean mResponded;
	
	List<ImageButton> serviceButtons = new ArrayList<ImageButton>();
	
	/**
	 * Stays TUNEIN when no service button is tapped, since no button maps to it, so Save then
	 * sends the name TuneIn.
	 */
	private MusicServiceType selectedService = MusicServiceType.TUNEIN;

	private View.OnClickListener ServiceClickListener = view -> {
        // Clears every enabled button before highlighting the tapped one, so at most one shows the
        // blue box; dimmed buttons are outside serviceButtons and are never touched.
        deselectAll();
        switch (view.getId()) {
            case R.id.as_na_ib_napster:
                selectedService = MusicServiceType.NAPSTER;
                napster.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_blue_box));
                break;
            case R.id.as_na_ib_siriusxm:
                selectedService = MusicServiceType.SIRIUSXM;
                siriusXM.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_blue_box));
                break;
            case R.id.as_na_ib_deezer:
                selectedService = MusicServiceType.DEEZER;
                deezer.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_blue_box));
                break;
            case R.id.as_na_ib_tidal:
                selectedService = MusicServiceType.TIDAL;
                tidal.setBackground(ContextCompat.getDrawable(getActivity(), R.drawable.bg_blue_box));
                break;
				default:
					break;
        }
    };
	
	private void checkValidity(final MusicService service)
	{
		final AlertDialog dialog = new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
				.setTitle(R.string.music_logging_in_title)
				.setMessage(R.string.music_logging_in_message)
				.create();
		dialog.show();
		
		// Drops any timeout left from an earlier attempt, so only this login's 20-second check can
		// fire, and clears the flag that check tests.
		mHandler.removeCallbacksAndMessages(null);
		mResponded = false;

		mElement.setLoginCallback(new AudioSettingsHelper.MusicLoginCallback() {

            @Override
            public void onError(final String error) {
                Log.w(TAG, "MusicLoginCallback: Login had an error");

                // Set before the activity check so the timeout stays silent even if the fragment
                // has detached.
                mResponded = true;

                if (getActivity() == null) return;

                getActivity().runOnUiThread(() -> {
                    // The same dialog is reused: it is dismissed, given the error text and shown
                    // again; any Rhapsody in the message is shown as Napster.
                    dialog.dismiss();
                    dialog.setTitle(dialog.getContext().getString(R.string.music_account_error_title));
                    dialog.setMessage(error.replaceAll("Rhapsody", "Napster"));
                    dialog.show();
                });
            }

            @Override
			public void onSuccess(MusicService addedService) {
            	Log.d(TAG,"Login was a success");

            	Metrics.getInstance().track(Trackable.musicServiceLogin(addedService));

                mResponded = true;

                // Setting current user added by user
                mElement.setCurrentUser(addedService.getService(), username.getText().toString());

                if (getActivity() == null) return;

				getActivity().runOnUiThread(() -> {
                    // Order on the UI thread: the cancel handler removes this fragment, the
                    // progress dialog closes, then the manage screen is shown or refreshed.
                    cancel.callOnClick();
                    dialog.dismiss();
                    goToManageScreen();
                });
			}
		});

        mElement.sendAccountLogin(service);

        // Fires after 20 * 1000 = 20000 ms; if neither callback has set mResponded by then, the
        // progress dialog is turned into a timeout message.
        mHandler.postDelayed(() -> {
            if(!mResponded) {
                dialog.dismiss();
                dialog.setTitle("Login Timed Out");
                dialog.setMessage("The servers can not be reached at this time. Please try again later.");
                dialog.show();
            }
        }, 20 * 1000);
	}
	
	private void deselectAll()
	{
		for( ImageButton button : serviceButtons )
		{
			button.setBackground(null);
			button.setPadding(0, 0, 0, 0);
		}
	}
	
	private void goToManageScreen()
	{
		FragmentManager manager = getFragmentManager();
		
		// Reuses a manage fragment already registered under its tag, so returning here does not
		// stack a second copy.
		Fragment existingFragment = manager.findFragmentByTag(ManageAccountFragment.TAG_MANAGE_ACCOUNTS);
		ManageAccountFragment nextFragment;
		
		if( existingFragment == null )
			nextFragment = new ManageAccountFragment();
		else
			nextFragment = (ManageAccountFragment) existingFragment;
		
		try {
            // Hands over this fragment's bundle, which holds the element; setArguments on a
            // fragment that is already active can throw IllegalStateException, and then the
            // existing fragment keeps the element it had.
            nextFragment.setArguments(getArguments());
        } catch( IllegalStateException e ) {
            Log.e(TAG,e.getMessage());
        }

		nextFragment.refreshList();
		
		// An added manage fragment only needs this one removed; otherwise it is added with its tag
		// into the parent fragment's view, using container id 0 when that view is null.
		if( nextFragment.isAdded() )
			manager.beginTransaction().remove(this).commit();
		else 
		{
		    int containerResource = 0;
		    
		    if(getParentFragment().getView() != null)
		        containerResource = getParentFragment().getView().getId();
		    
		    manager.beginTransaction()
				.add(containerResource, nextFragment, ManageAccountFragment.TAG_MANAGE_ACCOUNTS)
				.remove(this)
				.commit();
		}
	}
	
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Removes the title bar and applies the dialog theme when the fragment is shown as a
		// dialog.
		setStyle(STYLE_NO_TITLE, R.style.TioTheme_Dialog);
		
		Log.d(TAG, "Made it");
	}
	
	@Override
	public void onDestroy()
	{
		// Cancels a pending timeout so it cannot show a dialog after the fragment is gone.
		mHandler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view = inflater.inflate(R.layout.fragment_audio_new_account, container, false);
		
		siriusXM = (ImageButton) view.findViewById(R.id.as_na_ib_siriusxm);
		napster = (ImageButton) view.findViewById(R.id.as_na_ib_napster);
		deezer = (ImageButton) view.findViewById(R.id.as_na_ib_deezer);
		tidal = (ImageButton) view.findViewById(R.id.as_na_ib_tidal);
		
		// A service with an existing account is dimmed to DISABLED_ACCOUNT_ALPHA and left out of
		// serviceButtons, so it gets no listener and cannot be selected; for example, with a
		// Deezer account only SiriusXM, Napster and Tidal stay selectable.
		if(mElement.getSiriusAccount() != null)
			siriusXM.setAlpha(DISABLED_ACCOUNT_ALPHA);
		else
			serviceButtons.add(siriusXM);
		
		if(mElement.getNapsterAccount() != null)
			napster.setAlpha(DISABLED_ACCOUNT_ALPHA);
		else
			serviceButtons.add(napster);
		
		if(mElement.getDeezerAccount() != null)
			deezer.setAlpha(DISABLED_ACCOUNT_ALPHA);
		else
			serviceButtons.add(deezer);
		
		if(mElement.getTidalAccount() != null)
			tidal.setAlpha(DISABLED_ACCOUNT_ALPHA);
		else
			serviceButtons.add(tidal);
		
		for( ImageButton button : serviceButtons )
			button.setOnClickListener(ServiceClickListener);
		
		username = (EditText) view.findViewById(R.id.as_na_et_username);
		password = (EditText) view.findViewById(R.id.as_na_et_password);
		
		cancel = (Button) view.findViewById(R.id.as_na_btn_cancel);
		save = (Button) view.findViewById(R.id.as_na_btn_save);
		
		mTouchHere = (TextView) view.findViewById(R.id.account_directory_link);
		
		return view;
	}
	
	@Override
	public void onStart()
	{
		super.onStart();
		
		mTouchHere.setOnClickListener(view -> {
            Dialog serviceWebsites = new Dialog(getActivity(), R.style.TioTheme_Dialog);
            serviceWebsites.setTitle("Service Websites to Create/Manage Accounts");
            serviceWebsites.setContentView(R.layout.dialog_subscription_links);

            serviceWebsites.show();
        });
		
		cancel.setOnClickListener(view -> {
            FragmentManager manager = getFragmentManager();

            try {
                // commitAllowingStateLoss lets the removal go through even after the activity
                // state is saved; any IllegalStateException is only logged.
                manager.beginTransaction().remove(NewAccountFragment.this).commitAllowingStateLoss();
            } catch (IllegalStateException e) {
                Log.e(TAG, e.getMessage());
            }
        });
		save.setOnClickListener(new SaveButtonClickListener());
	}

	@Override
	public void setArguments(Bundle arguments) {
		super.setArguments(arguments);
		mElement = ((AudioElement) arguments.getParcelable("Audio Element Bundle Tag"));
	}
	
	final class SaveButtonClickListener implements View.OnClickListener
	{
		@Override
		public void onClick(View view) 
		{
			MusicService addedService;
			
			addedService = new MusicService();
			
			String givenUsername = username.getText().toString();
			// The username is checked first, then the password; either one empty shows an alert
			// and returns before any login is sent.
			if( givenUsername.length() > 0 )
			{
				addedService.setUsername(username.getText().toString());
				String givenPassword = password.getText().toString();
				if( givenPassword.length() > 0 )
				{
					addedService.setPassword(password.getText().toString());
				}
				else
				{
					new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
						.setTitle(R.string.as_na_enter_pass)
						.setNeutralButton(R.string.streamshare_okay, (di, i) -> {})
						.create().show();
					return;
				}
			}
			else
			{
				new AlertDialog.Builder(getActivity(), R.style.TioTheme_Dialog)
					.setTitle(R.string.as_na_enter_user)
					.setNeutralButton(R.string.streamshare_okay, (di, i) -> {})
					.create().show();
				return;
			}
			switch( selectedService )
			{
			case NAPSTER:
				addedService.setServiceName("Napster");
				break;
			case DEEZER:
				addedService.setServiceName("Deezer");
				break;
			case SIRIUSXM:
				addedService.setServiceName("SiriusXM");
				break;
			case TIDAL:
				addedService.setServiceName("Tidal");
				break;
			case TUNEIN:
				addedService.setServiceName("TuneIn");
				break;
			// Any other service type ends the click with no login attempt.
			default:
				return;
			}
			
			checkValidity(addedService);
		}
	}
}
