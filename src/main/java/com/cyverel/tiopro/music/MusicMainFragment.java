/*
 * Drives the music screen. It picks the audio element for the current room, connects to it, and
 * once the connection opens places four child fragments (sources, transport, menus, now playing)
 * that all report to one MusicInterconnect. Device updates arrive through AudioUpdateHandler,
 * which ignores everything except CONNECTION_OPEN until setupDone is set; after that it feeds play
 * status to the children and handles terms, stream-share and failure notices. onResume starts a
 * ten-second timer that shows an error dialog unless a successful open cancels it first. When the
 * room's element follows another master, the master is controlled and the room's element is kept
 * in mSlaveElement.
 */
package com.cyverel.tiopro.music;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import com.valnovia.remotebrowser.PlayState;
import com.valnovia.remotebrowser.PlayStatus;
import com.valnovia.remotebrowser.RowEntry;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.packet.appdata.MusicServiceType;
import com.cyverel.jbas.services.MusicService;
import com.cyverel.jbas.system.elements.AudioElement;
import com.cyverel.jbas.system.elements.Element;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.dialogs.AddEntryDialogFragment;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.music.fragment.MenuNavFragment;
import com.cyverel.tiopro.music.fragment.NowPlayingFragment;
import com.cyverel.tiopro.music.fragment.SourceSelectionFragment;
import com.cyverel.tiopro.music.fragment.TransportControlFragment;
import com.cyverel.tiopro.music.helpers.TioAudioController;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.setup.GoogleTosDialogFragment;

import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

/**
 * The main view of the music section. Creates the SourceSelectionFragment,
 * MenuNavFragment, TransportControlFragment, and NowPlayingFragment for child
 * element music.
 *
 */
public class MusicMainFragment extends TioControlFragment
{
    /**
     * Bundle key used for the element passed to each child fragment, for saved instance state and
     * for setArguments.
     */
    public  static final String ELEMENT_PARCEL_TAG = "element";
    private static final String TAG                = MusicMainFragment.class.getSimpleName();

    /**
     * Client queried for all audio elements, elements by room, element settings and room
     * definitions.
     */
    private final BASClient mClient = new BASClient();
    private NowPlayingFragment      mNowPlayingFragment;
    private MenuNavFragment         mMenuFragment;
    private TransportControlFragment mControlFragment;
    private SourceSelectionFragment  mSourceFragment;
    private AddEntryDialogFragment   mFavoritesDialog;
    /**
     * Kept so buildDisconnectedDialog does not stack a second error dialog while one is still
     * showing.
     */
    private AlertDialog             mDisconnectedDialog;

    /**
     * Created anew in each onResume. It fires buildDisconnectedDialog after 10 seconds unless
     * CONNECTION_OPEN, buildDisconnectedDialog or onDestroy cancels it first.
     */
    private  Timer mConnectionTimer;
    GoogleTosDialogFragment   mGoogleFragment;
    /**
     * The element that commands and status requests go to; while in a stream share this is the
     * master, not the room's own element.
     */
    private AudioElement      mAudioElement;
    /**
     * The room's own element when it follows another master, otherwise null; set by
     * getAudioElement and cleared by reloadMusic and onGoSolo.
     */
    private AudioElement      mSlaveElement = null;
    /**
     * True once the child fragments are committed. It gates update handling and makes defaultSetup
     * run once per connection; reloadMusic and onGoSolo reset it.
     */
    private boolean           setupDone = false;
    private boolean           isSlave = false;
    private ProgressBar       mConnectionSpinner;
    /**
     * Set when the terms dialog is shown so repeated GOOGLE_TOS updates don't show it again;
     * onGoogleTosResult clears it.
     */
    private boolean           shownGoogleDialog = false;
    private View              mMusicView;
    /**
     * Bound once, so every terms dialog receives the same callback instance.
     */
    private GoogleTosDialogFragment.TosFinishedCallback googleCallback = this::onGoogleTosResult;
    /**
     * A single listener instance, so each unregister call removes exactly the one registered in
     * prepareAndConnect.
     */
    private TioAudioController.AudioElementUpdateListener mUpdateListener = new AudioUpdateHandler();

    /**
     * Only the first play or pause status moves the source list and menu to the service already
     * playing on the device; later statuses leave the selection alone.
     */
    private boolean isFirstRun = true;

    /**
     * Sets the active flag on the controlled element and, when present, the slave element. Called
     * from onResume and when the fragment is unhidden.
     */
    private void activatePolling()
    {
      if (mAudioElement != null)
      {
        Log.d(TAG, String.format(Locale.US, "Setting %s to inactive.", mAudioElement.getName()));
        mAudioElement.setActive(true);
      }
      if (mSlaveElement != null)
      {
        Log.d(TAG, String.format(Locale.US, "Setting %s to inactive.", mSlaveElement.getName()));
        mSlaveElement.setActive(true);
      }
    }

    /**
     * Reached from the timer's background thread as well as from the update handler. It returns
     * when a dialog is already up or the fragment is not visible, cancels the timer so it cannot
     * fire again, and then posts the dialog to the UI thread.
     */
    private void buildDisconnectedDialog()
    {
        if (mDisconnectedDialog != null && mDisconnectedDialog.isShowing())
        {
            return;
        }

        if (!isVisible())
        {
          return;
        }

        try
        {
          mConnectionTimer.cancel();
        }
        catch (IllegalStateException e)
        {
          Log.e(TAG, e.getMessage());
        }

        getActivity().runOnUiThread(this::showConnectionErrorDialog);

    }

    /**
     * Must run on the UI thread; the dialog is stored so buildDisconnectedDialog can see that it
     * is showing.
     */
    void showConnectionErrorDialog()
    {
      mDisconnectedDialog = new AlertDialog.Builder(getActivity())
            .setTitle("Error")
            .setMessage("Error connecting to device.")
            .setPositiveButton("Okay", null)
            .create();
      mDisconnectedDialog.show();
    }

    /**
     * Returns early when a terms dialog is already added or visible, when the controlled element
     * has accepted, or when the dialog was already shown. Otherwise it scans every audio element
     * and shows the dialog once for the first element that has not accepted.
     */
    private void checkGoogleTos()
    {
        if (mGoogleFragment != null && (mGoogleFragment.isAdded() || mGoogleFragment.isVisible()))
        {
            return;
        }

        if (mAudioElement.hasAcceptedGoogleTos())
        {
            return;
        }

        if (shownGoogleDialog)
        {
            return;
        }

        // Set before the scan, so it stays set even when no element needs the dialog, until
        // onGoogleTosResult clears it.
        shownGoogleDialog = true;
        List<AudioElement> elementList = mClient.getAllAudioElementsList();
        for (AudioElement element : elementList)
        {
            if (!element.hasAcceptedGoogleTos())
            {
                mGoogleFragment = new GoogleTosDialogFragment(googleCallback);
                mGoogleFragment.show(getFragmentManager(), null);
                return;
            }
        }
    }

    /**
     * Two independent triggers for a rebuild. A known slave whose master is now null has left the
     * share. A controlled element that now reports a master has joined one. Either way,
     * reloadMusic re-resolves which element to control.
     */
    private void checkStreamShare()
    {
        if (mSlaveElement != null && mSlaveElement.getStreamShareMaster() == null)
        {
            Log.d(TAG, "StreamShareDebug : Removed from a StreamShare. Reloading music");
            reloadMusic();
        }

        if (mAudioElement.getStreamShareMaster() != null)
        {
            Log.d(TAG, "StreamShareDebug : Added to a StreamShare. Reloading music");
            reloadMusic();
        }
    }

    /**
     * commitAllowingStateLoss lets this run even after instance state has been saved, instead of
     * throwing.
     */
    private void closeMenus()
    {
        getFragmentManager()
                .beginTransaction()
                .hide(mMenuFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Counterpart of activatePolling; called from onPause, onDestroy and when the fragment is
     * hidden.
     */
    private void deactivatePolling()
    {
      if (mAudioElement != null)
      {
        Log.d(TAG, String.format(Locale.US, "Setting %s to inactive.", mAudioElement.getName()));
        mAudioElement.setActive(false);
      }
      if (mSlaveElement != null)
      {
        Log.d(TAG, String.format(Locale.US, "Setting %s to inactive.", mSlaveElement.getName()));
        mSlaveElement.setActive(false);
      }
    }

    /**
     * Runs once per connection. It builds four new child fragments, wires them all to one
     * MusicInterconnect and hands them the same element bundle. It places them only when the view
     * exists. Any early return leaves setupDone false, so the next CONNECTION_OPEN tries again.
     */
    private void defaultSetup()
    {
      if (setupDone)
      {
        return;
      }

      Log.d(TAG,"defaultSetup: We are running the default setup with the element named :" + mAudioElement.getName());
        MusicInterconnect interconnect = new MusicInterconnect();
        mAudioElement.refreshStreamshareStatus();

        mNowPlayingFragment = new NowPlayingFragment();
        mMenuFragment = new MenuNavFragment(mAudioElement);
        mControlFragment = new TransportControlFragment();
        mSourceFragment = new SourceSelectionFragment();

        // Now-playing is given the slave element, which is null when the room controls itself.
        mNowPlayingFragment.setSlaveElement(mSlaveElement);
        mSourceFragment.setSourceSelectionListener(interconnect);
        mSourceFragment.setSearchCallback(interconnect);
        mSourceFragment.setOnReadyListener(interconnect);

        mMenuFragment.setAddToFavoritesCallback(interconnect);
        mMenuFragment.setMusicSelectionListener(interconnect);
        mMenuFragment.setAccountErrorCallback(interconnect);

        mControlFragment.setCallback(interconnect);



        Bundle fragmentBundle = new Bundle();
        fragmentBundle.putParcelable(ELEMENT_PARCEL_TAG, mAudioElement);
        // An IllegalStateException from setArguments is logged and setup continues with the
        // remaining steps.
        try {
          mNowPlayingFragment.setArguments(fragmentBundle);
          mMenuFragment.setArguments(fragmentBundle);
          mControlFragment.setArguments(fragmentBundle);
          mSourceFragment.setArguments(fragmentBundle);
        } catch(IllegalStateException e)
        {
          Log.e(TAG, e.getMessage());
        }

        // Only a room that follows another master gives the transport fragment its slave element.
        if (isSlave)
        {
            mControlFragment.setSlave(mSlaveElement);
        }

        FragmentManager mgr = getChildFragmentManager();
        FragmentTransaction txn = mgr.beginTransaction();

        try
        {
          // Until the view exists, no fragment is placed and setup stays pending for the next
          // connection.
          if (getView() != null)
          {
            txn.replace(R.id.music_fragment_sources_holder, mSourceFragment)
                    .replace(R.id.music_fragment_transport_holder, mControlFragment)
                    .replace(R.id.music_fragment_menus_holder, mMenuFragment)
                    .replace(R.id.music_fragment_now_playing_holder, mNowPlayingFragment);
          }
          else
          {
            return;
          }
        }
        catch (IllegalArgumentException e)
        {
          Log.e(TAG, e.getMessage());
          return;
        }

        // On portrait layouts other than TS7 the menu starts hidden; openMenus shows it later.
        if (getResources().getBoolean(R.bool.isPortrait) && !BASUtils.isTS7())
        {
            txn.hide(mMenuFragment);
        }


        try
        {
          // commit throws IllegalStateException after state has been saved. The error is only
          // logged and setup is still marked done.
          txn.commit();
        }
        catch (IllegalArgumentException | IllegalStateException e)
        {
          Log.e(TAG, e.getMessage());
        }

        // Asks for current playback so the first PLAY_STATUS update fills the newly placed
        // children.
        mAudioElement.requestNowPlaying();
        setupDone = true;
      
        // hideConnectionSpinner touches views, so it is posted to the UI thread.
        getActivity().runOnUiThread(this::hideConnectionSpinner);

    }

    /**
     * Resolves which element to control and, as a side effect, sets mSlaveElement and isSlave. If
     * the room has no audio element, the first known element is used, or null when there are none.
     * A room element with no master is used itself. A room element that follows a master is
     * recorded as the slave, set active, and its master is returned.
     */
    private AudioElement getAudioElement()
    {
        // search for master element from the current room ID.
        // If not found, fall back to the first known audio element.

        final AudioElement masterAudioElement = getMasterElement(SpacesNavFragment.CurrentRoom.getID());
        if (null == masterAudioElement)
        {
          List<AudioElement> elements = mClient.getAllAudioElementsList();
          if (0 == elements.size())
          {
              return null;
          }

          AudioElement retval = elements.get(0);
          mSlaveElement = null;
          isSlave = false;

          Log.d(TAG,"getAudioElement: getMaster returned null. We will be using: " + retval.getName());
          return retval;
        }

        // found a master audio element, now determine if it is slave to another device
        if (masterAudioElement.getStreamShareMaster() == null)
        {
          // Element is master of itself
          mSlaveElement = null;
          isSlave = false;

          Log.d(TAG,"getAudioElement: " + masterAudioElement.getName() + " is a master element. This is what we will use.");
          return masterAudioElement;
        }
        else
        {
          // Element is slave to another. Engage polling for it
          mSlaveElement = masterAudioElement;
          mSlaveElement.setActive(true);
          Log.d(TAG, String.format(Locale.US, "Setting %s to ACTIVE.", mSlaveElement.getName()));
          isSlave = true;
          Log.d(TAG,"getAudioElement: " + masterAudioElement.getName() + " is a slave of " + masterAudioElement.getStreamShareMaster().getName() + " so we are using the master instead.");
          return masterAudioElement.getStreamShareMaster();
        }
    }


    /**
     * Returns the last room element whose party mode is 0, because the loop keeps overwriting its
     * pick. If none matches, it falls back to the element at index 0, and returns null for an
     * empty room. Example: keys 3 and 7 both with party mode 0 yield the element at key 7.
     */
    private AudioElement getMasterElement(int RoomId)
    {

        SparseArray<Element> elements = mClient.getElementsByRoom(RoomId, Element.Type.AUDIO);

        // try to grab an master element
        AudioElement foundPrimary = null;
        for (int i = 0; i < elements.size(); i++)
        {
          // Looking up keyAt(i) returns the same element as valueAt(i).
          AudioElement el = (AudioElement) elements.get(elements.keyAt(i));
          if (el.getPartyMode() == 0)
          {
            foundPrimary = el;
          }
        }

        // if there is no primary element, just pick the first
        if (foundPrimary == null && elements.size() > 0)
        {
          foundPrimary = (AudioElement) elements.valueAt(0);
        }

        return foundPrimary;
    }

    @Override
    public String getScreenName()
    {
      return TAG;
    }

    /**
     * After a settings change, checkSourceAccount runs so a selected service whose account is gone
     * gets replaced.
     */
    @Override
    public MainActivity.OnSettingsUpdatedListener getSettingsCallback()
    {
      return this::checkSourceAccount;
    }

    /**
     * Needs mMusicView from onCreateView and must run on the UI thread.
     */
    void hideConnectionSpinner()
    {
      mConnectionSpinner = mMusicView.findViewById(R.id.music_loading_spinner);
      mConnectionSpinner.setVisibility(ProgressBar.GONE);
    }

    /**
     * Receives every update from the controlled element. Updates are dropped while the fragment is
     * not attached. Before setup only CONNECTION_OPEN passes, so no branch touches child fragments
     * that don't exist yet.
     */
    private class AudioUpdateHandler implements TioAudioController.AudioElementUpdateListener {
        @Override
        public void onUpdate(TioAudioController.AudioDataType type) {
              Log.d("AudioUpdateHandler", "onUpdate: " + type.toString());

              if (! isAdded() )
              {
                return;
              }

              if (!setupDone && (type != TioAudioController.AudioDataType.CONNECTION_OPEN))
              {
                return;
              }

              switch (type)
              {
                  case PLAY_STATUS:
                      // Status comes from the controlled element, which is the master when the
                      // room is a slave.
                      PlayStatus status = mAudioElement.getPlayStatus();
                      PlayState state = status.get_playState();

                      if (getActivity() == null)
                      {
                        Log.w(TAG,"onUpdate: activity is null; aborting");
                        return;
                      }

                      boolean shouldCloseSearch = false;

                      if (getActivity().getResources().getBoolean(R.bool.isPortrait) && !BASUtils.isTS7())
                      {
                          shouldCloseSearch = true;
                      }
                      
                      switch (state)
                      {
                        case ePlayStatePause:
                        case ePlayStatePlay:
                          if (isFirstRun)
                          {
                            isFirstRun = false;
                            Log.d(TAG, "Status source is apparently : " + status.get_source());
                            // Maps the device's source string to a service object for this
                            // element.
                            MusicService service = MusicService.GetServiceFromString(status.get_source(), mAudioElement);
                            mSourceFragment.switchToService(service);
                            mMenuFragment.changeSource(service);
                          }
                          // Any play or pause closes the source list.
                          mSourceFragment.closeSourceList();
                          if (shouldCloseSearch)
                          {
                            mSourceFragment.closeSearchMenu();
                          }
                          break;

                        case ePlayStateStop:
                          break;

                        default:
                          Log.w(TAG, "onUpdate: unhandled state " + state);
                          break;
                      }

                      // Every status, including stop and unhandled states, refreshes now-playing
                      // and the transport buttons.
                      mNowPlayingFragment.updateNowPlaying(status);
                      mControlFragment.updateButtons(status);
                      break;

                  case GOOGLE_TOS:
                      checkGoogleTos();
                      break;

                  case CONNECTION_FAIL:
                      buildDisconnectedDialog();
                      break;

                  case CONNECTION_OPEN:
                      // An open notice without a live connection is treated as a failure: the
                      // error dialog is shown and setup is skipped.
                      if (!mAudioElement.hasSCLConnection())
                      {
                        Log.d(TAG,"DialogDebug: SCL doesn't actually have a connection");
                        buildDisconnectedDialog();
                        return;
                      }
                      defaultSetup();


                      Log.d(TAG,"DialogDebug: Connected successfully to the following element: " + mAudioElement.getName() + " in the room " + mAudioElement.getRoomName());
                      try
                      {
                        // A successful open stops the ten-second error timer from firing.
                        mConnectionTimer.cancel();
                      }
                      catch (IllegalStateException e)
                      {
                        Log.e(TAG, e.getMessage());
                      }

                      break;

                  case CONTEXT_MENUS:

                      // The context-menu data that addToFavorites asked for has arrived; the open
                      // favorites dialog is told to refresh.
                      if (mFavoritesDialog != null)
                      {
                          mFavoritesDialog.readyForUpdate();
                      }

                      break;

                  case STREAM_SHARE:
                      Log.d(TAG,"StreamShareDebug : Received notification in music fragment");
                      checkStreamShare();
                      break;

                  default:
                      break;
              }

        }
    }

    /**
     * Clears the shown flag so the dialog can appear again. On decline it offers two buttons:
     * Continue runs checkGoogleTos again, which shows the terms once more while they are
     * unaccepted, and Close App ends the task.
     */
    void onGoogleTosResult(boolean accept)
    {
      shownGoogleDialog = false;

      if (!accept)
      {
        AlertDialog closeDialog = new AlertDialog.Builder(getActivity())
              .setTitle("Declined Terms")
              .setMessage("In order to use the TiO audio system you must accept the Google Terms of Service.")
              .setPositiveButton("Continue", this::onContinueTos)
              .setNegativeButton("Close App", this::closeApp)
              .create();
        getActivity().runOnUiThread(closeDialog::show);

      }
    }

    void onContinueTos(DialogInterface dialog, int which)
    {
      checkGoogleTos();
    }

    void closeApp(DialogInterface dialog, int which)
    {
      // finishAndRemoveTask finishes the activity and removes its task from the recent-tasks list.
      getActivity().finishAndRemoveTask();
    }


    void showMenuFragment()
    {
        getFragmentManager()
                .beginTransaction()
                .show(mMenuFragment)
                .commitAllowingStateLoss();
    }

    /**
     * Does nothing before setup creates the source fragment. It refreshes the source list, then
     * switches to the fallback service when the current service needs an account and the element
     * reports an empty user for it.
     */
    void checkSourceAccount()
    {
        if (mSourceFragment != null)
        {
          mSourceFragment.refreshSourceList();
          MusicService service = mSourceFragment.getCurrentMusicService();
          if (mAudioElement.getCurrentUser(service.getService()).equals("")
                  && service.requiresAccount())
          {
            mSourceFragment.switchToService(MusicService.TuneInService());
          }
        }
    }

    /**
     * One instance per setup receives the callbacks of all four child fragments and routes them to
     * this fragment's menu helpers and controlled element.
     */
    class MusicInterconnect implements SourceSelectionFragment.MusicServiceSelectionListener,
            SourceSelectionFragment.OnReadyListener,
            SourceSelectionFragment.SearchButtonCallback,
            AddToFavoritesCallback,
            MenuNavFragment.MusicSelectionListener,
            MenuNavFragment.AccountErrorCallback,
            TransportControlFragment.GoSoloCallback
    {

      @Override
      public void onSearchPressed(boolean open)
      {
        Log.d("Debug","Search button pressed");
        if (open)
        {
          openMenus();
        }
        else
        {
          closeMenus();
        }
      }

      /**
       * NONE is ignored. The metric and the menu source change happen only while the menu fragment
       * is resumed, but the menus are opened in every other case.
       */
      @Override
      public void onSourceSelected(MusicService service)
      {
          if (service.getService() == MusicServiceType.NONE)
          {
            return;
          }

          if (mMenuFragment.isResumed()) {
              Metrics.getInstance().track(Trackable.musicSourceSelection(service));
              mMenuFragment.goToNavigationMode();
              Log.d(TAG, "onSourceSelected menuDebug: Changing source to " + service.getDisplayName());
              mMenuFragment.changeSource(service);
          }
          openMenus();
      }
  
      @Override
      public void onSourceFragmentReady()
      {

      }

      @Override
      public void addToFavorites(int position, RowEntry entry)
      {
        // The dialog is opened first, so the CONTEXT_MENUS update that follows the browse finds
        // mFavoritesDialog set.
        openFavoritesDialog();
        mAudioElement.browseIntoContextMenu(position);
      }

      /**
       * Moves both the source list and the menu to the fallback service, then refetches menus for
       * it.
       */
      @Override
      public void onBadAccount()
      {
        mSourceFragment.switchToService(MusicService.TuneInService());
        mMenuFragment.changeSource(MusicService.TuneInService());
        mMenuFragment.waitThenFetchMenus();
      }

      @Override
      public void onMusicEntrySelected(RowEntry entry)
      {
          // Only non-tablet layouts close the menu after a selection.
          if (!MusicMainFragment.this.getResources().getBoolean(R.bool.isTablet))
          {
              closeMenus();
          }

      }

      /*
    * Transport control fragment callback
     */
      @Override
      public void onGoSolo()
      {
        // With no slave there is nothing to leave, so it just reloads. Otherwise it leaves the
        // share, switches control to the room's own element, removes the children, shows the
        // spinner and reconnects after one second.
        if (mSlaveElement == null)
        {
          reloadMusic();
          return;
        }

        // Cleared first, so updates that arrive during teardown are ignored.
        setupDone = false;
        isSlave = false;
        mSlaveElement.leaveStreamShare();
        // Unregistered before the swap, so the old master's updates stop reaching the handler.
        mAudioElement.unregisterUpdateListener(mUpdateListener);
        mAudioElement = mSlaveElement;
        mSlaveElement = null;

        FragmentManager mgr = getChildFragmentManager();
        FragmentTransaction txn = mgr.beginTransaction();

        txn.remove(mControlFragment)
                .remove(mMenuFragment)
                .remove(mSourceFragment)
                .remove(mNowPlayingFragment)
                .commitAllowingStateLoss();
        mConnectionSpinner.setVisibility(ProgressBar.VISIBLE);

        try
        {
          // Looper.prepare throws when the thread already has a looper; the exception is logged
          // and the Handler then uses the existing looper.
          Looper.prepare();
        } catch (Exception e)
        {
          Log.e(TAG, e.getMessage());
        }
        final Handler waitHandler = new Handler();
        // The reconnect runs after 1000 ms.
        waitHandler.postDelayed(this::reconnect, 1000);

      }

      void reconnect()
      {
        prepareAndConnect();
      }
    }

    private void openFavoritesDialog()
    {
        FragmentManager fm = getFragmentManager();

        // A new dialog is created on each call, and the reference is kept for the CONTEXT_MENUS
        // branch.
        mFavoritesDialog = new AddEntryDialogFragment(mAudioElement);

        mFavoritesDialog.show(fm, null);
    }

    private void openMenus()
    {
        // The source fragment is notified even when the activity is gone; showing the menu needs
        // the activity and the UI thread.
        mSourceFragment.notifyMenusOpen();
        if (getActivity() == null)
        {
          return;
        }

        getActivity().runOnUiThread(this::showMenuFragment);
    }

    /**
     * Detaches the listener from the previous element before choosing a new one. It returns when
     * no audio element exists, leaving the timer to report it. The listener is registered before
     * connectAsync, so the resulting CONNECTION_OPEN or CONNECTION_FAIL reaches the handler.
     */
    private void prepareAndConnect()
    {
        if (mAudioElement != null)
        {
          mAudioElement.unregisterUpdateListener(mUpdateListener);
        }
        mAudioElement = getAudioElement();
        if (null == mAudioElement) {
          return;
        }

        mAudioElement.refreshSettings();
        mAudioElement.registerUpdateListener(mUpdateListener);
        mAudioElement.connectAsync();

        // A connection that doesn't open is reported by the timer set in onResume.
            mClient.getAudioElementSettings(mAudioElement);
            mClient.getRoomDefinitions();
    }

    /**
     * Clearing setupDone lets the next CONNECTION_OPEN rebuild the children; getAudioElement sets
     * mSlaveElement again if the room still follows a master.
     */
    private void reloadMusic()
    {
        mSlaveElement = null;
        setupDone = false;

        prepareAndConnect();
    }

    /**
     * Implemented by MusicInterconnect and given to the menu fragment; position is the row passed
     * on to browseIntoContextMenu.
     */
    public interface AddToFavoritesCallback
    {
        void addToFavorites(int position, RowEntry entry);
    }

    //region Lifecycle

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Retaining the instance keeps the fields and the connection across configuration changes.
        setRetainInstance(true);
        if (savedInstanceState != null)
        {
            mAudioElement = savedInstanceState.getParcelable(ELEMENT_PARCEL_TAG);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
            // Inflate the layout for this fragment
            mMusicView = inflater.inflate(R.layout.fragment_main_music, container, false);

            return mMusicView;
    }

    @Override
    public void onDestroy()
    {
        // Stops polling, detaches the listener and disconnects, then cancels the timer so no
        // dialog appears after destruction.
        deactivatePolling();
        if (mAudioElement != null)
        {
          mAudioElement.unregisterUpdateListener(mUpdateListener);
          mAudioElement.disconnect();
        }
        try
        {
          mConnectionTimer.cancel();
        }
        catch (IllegalStateException e)
        {
          Log.e(TAG, e.getMessage());
        }
        super.onDestroy();
    }

    @Override
    public void onHiddenChanged(boolean hidden)
    {
      // Hiding stops polling and showing resumes it, matching onPause and onResume.
      if (hidden)
        {
          deactivatePolling();
        } else {
          activatePolling();
        }
        super.onHiddenChanged(hidden);
    }

    @Override
    public void onPause()
    {
        deactivatePolling();
        super.onPause();
    }

    @Override
    public void onResume()
    {
      try
      {
        // The main thread already has a looper, so this call throws and the exception is only
        // logged.
        Looper.prepare();
      }
      catch(Exception e)
      {
        Log.e(TAG, e.getMessage());
      }
      mConnectionTimer = new Timer();
      // If CONNECTION_OPEN does not cancel the timer within 10 000 ms, the error dialog is shown.
      mConnectionTimer.schedule(new TimerTask()
      {
        @Override
        public void run()
        {
          buildDisconnectedDialog();
        }
      }, 10000);

      // Connecting before super.onResume means prepareAndConnect replaces any element restored
      // from state or arguments.
      prepareAndConnect();
      activatePolling();

      super.onResume();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelable(ELEMENT_PARCEL_TAG, mAudioElement);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onViewStateRestored(Bundle savedInstanceState)
    {
      if (savedInstanceState != null)
      {
        mAudioElement = savedInstanceState.getParcelable(ELEMENT_PARCEL_TAG);
      }
      super.onViewStateRestored(savedInstanceState);
    }

    @Override
    public void setArguments(Bundle args)
    {
      // The element is read before the arguments are stored, so mAudioElement is set before
      // onCreate runs.
      mAudioElement = args.getParcelable(ELEMENT_PARCEL_TAG);
      super.setArguments(args);
    }

    //endregion

}
