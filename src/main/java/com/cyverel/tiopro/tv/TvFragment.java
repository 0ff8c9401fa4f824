package com.cyverel.tiopro.tv;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.tiopro.MainActivity;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.navigation.SpacesNavFragment;
import com.cyverel.tiopro.tv.controls.ChannelVolumePaneFragment;
import com.cyverel.tiopro.tv.controls.NavTransportFragment;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Class which implements the UI for the main TV page.
 */
public class TvFragment extends TioControlFragment {

    private static final String TAG = TvFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient cli;
    private TvControlPagerAdapter mAdapter;
    /**
     * The adapter holds this same list instance, so clearing or filling it changes what the
     * adapter shows.
     */
    private List<Fragment> mRemotes = new ArrayList<>();

    /**
     * The framework recreates fragments through this constructor. BASClient keeps no state of its
     * own, so a new one serves the restored fragment.
     */
    public TvFragment() {
        this(new BASClient());
    }

    public TvFragment(BASClient cli) {
        this.cli = cli;
    }

    /**
     * Bind up channel/volume controls and transport/nav controls
     *
     * @param channelVolFrag the channel and volume pane
     * @param navTran        the navigation and transport pane
     */
    private void bind(ChannelVolumePaneFragment channelVolFrag, NavTransportFragment navTran) {
        channelVolFrag.setSourceSelectedListener(source -> {
            LOG.info("onSourceSelected: {}", source.SourceName);
            channelVolFrag.setAudioApplianceID(source.AudioApplianceID);
            channelVolFrag.setChannelApplianceID(source.ChannelApplianceID);

            navTran.setNavigationApplianceID(source.NavigationApplianceID);
            navTran.setTransportApplianceID(source.TransportApplianceID);
        });
    }

    /**
     * Refresh the soft remotes to reflect the passed Video {@code List} for the current room.
     *
     * @param videoElements current Video elements for the current room
     */
    private void refreshSoftRemotes(List<ConnectIRElement> videoElements) {
        validate(videoElements);

        // Pages are built into a new list; the adapter is installed over mRemotes and the list
        // refilled on the UI thread.
        final List<Fragment> remotes = new ArrayList<>();

        for (ConnectIRElement element : videoElements) {
            LOG.info("refreshSoftRemotes: {}", element.getName(), element.getProductType());

            // Elements without an IR type get no panes.
            if (element.getIRType() == null) {
                LOG.warn("onStart: element name={} has null IRType", element.getName());
                continue;
            }

            ChannelVolumePaneFragment channelVolFrag = new ChannelVolumePaneFragment(element);
            NavTransportFragment navTran = new NavTransportFragment(element);
            // Selecting a source on the channel pane updates the appliance IDs on both panes of
            // the same element.
            bind(channelVolFrag, navTran);
            channelVolFrag.refreshSources();
            // Each element yields two pages, navigation first.
            remotes.add(navTran);
            remotes.add(channelVolFrag);
        }

        // The settings callback may run off the main thread, so the adapter update is posted to
        // the UI thread.
        getActivity().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                setupRemotes();
                mRemotes.clear();
                mRemotes.addAll(remotes);
                if (mAdapter != null) {
                    mAdapter.refreshList(mRemotes);
                }
            }
        });
    }

    /**
     * Load a {@code TvControlPagerAdapter} into the fragment {@code ViewPager}
     */
    private void setupRemotes() {
        // getView is non-null only after onCreateView; onStart and onResume both come after it.
        final ViewPager pager = getView().findViewById(R.id.tv_control_viewpager);
        final TvControlPagerAdapter adapter = new TvControlPagerAdapter(
                getFragmentManager(),
                mRemotes, getResources().getBoolean(R.bool.isTablet));
        // mAdapter is replaced only when setAdapter succeeds.
        try {
            pager.setAdapter(adapter);
            mAdapter = adapter;
        } catch (IllegalStateException e) {
            LOG.warn("setupRemotes: {}", e.getMessage());
        }
    }

    /**
     * Only logs; more than one element is still processed.
     */
    private void validate(List<ConnectIRElement> videoElements) {
        int size = videoElements.size();
        if (size > 1) {
            LOG.error("validate: TV screen controlling {} > 1 elements; we have not tested or considered the design implications!", size);
        }

    }

    /**
     * Get the screen name for this fragment.
     *
     * @return the screen name
     */
    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Settings callback: refreshes the soft remotes for the current room.
     */
    @Override
    public MainActivity.OnSettingsUpdatedListener getSettingsCallback() {
        // Reads the elements for whichever room is current when the callback runs.
        return () -> refreshSoftRemotes(cli.getIRElements(SpacesNavFragment.CurrentRoom));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_tv, container, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Rebuilds the adapter and fills it with the current room's remotes after onStart
        // installed an empty one.
        refreshSoftRemotes(cli.getIRElements(SpacesNavFragment.CurrentRoom));
    }

    @Override
    public void onStart() {
        super.onStart();
        setupRemotes();
    }
}
