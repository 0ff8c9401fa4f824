package com.cyverel.tiopro.camera;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.devsmart.android.ui.HorizontalListView;
import com.cyverel.android.util.ResponsiveLayout;
import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.onvif.OnvifDevice;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;

import java.util.ArrayList;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraFragment extends TioControlFragment
{
    private static final String TAG = CameraFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private ViewHolder viewHolder;
    private CamerasAdapter mAdapter;


    private final List<OnvifDevice> onvifDevices = new ArrayList<OnvifDevice>();
    private final CameraDataCollection mData;
    private final boolean isPortrait;

    /**
     * The framework recreates fragments through this constructor. The camera list isn't kept, so
     * the restored fragment removes itself in onCreate.
     */
    public CameraFragment()
    {
        this(null, false);
    }

    /**
     * The collection and orientation are fixed when the fragment is built; isPortrait decides in
     * onCreateView which ViewHolder drives the layout.
     */
    public CameraFragment(CameraDataCollection camData, boolean isPortrait)
    {
        this.mData = camData;
        this.isPortrait = isPortrait;
    }

    private void displayFeed(IpCameraData camData) {
        // The authenticated URI goes only to the stream fragment. The log prints streamUri
        // instead, so user info never reaches the log.
        String uri = camData.getAuthenticatedStreamUri();
        LOG.info("displayFeed: uri={} [user info omitted]", camData.streamUri);
        CameraStreamFragment streamFragment = new CameraStreamFragment(uri);
        // replace() with a fixed tag swaps out the previous feed in camera_main_feed instead of
        // stacking feeds. No back-stack entry is added, so Back does not step through earlier
        // cameras.
        getActivity().getSupportFragmentManager().beginTransaction()
            .replace(R.id.camera_main_feed, streamFragment, TAG + ".CamFeed")
            .commit();
    }

    private void tryDiscoverCameras() {

    }

    private class PortraitView implements ViewHolder
    {
        static final int MAGIC_JANK_FUDGE = 6;
        TextView title;

        // TODO: probably the camera feed should be a ViewPager so you can swipe L/R.
        //       That feed is the main piece of content for this fragment.
        View feedContainer;

        HorizontalListView list;

        public PortraitView(View view)
        {
            title = (TextView) view.findViewById(R.id.txt_camera_display_name);
            feedContainer = view.findViewById(R.id.camera_main_feed);

            list = (HorizontalListView) view.findViewById(R.id.list_cameras);
            list.setOnItemClickListener(list_itemClickListener);
        }

        /**
         * When a camera (list item) is selected, we need to do a couple of things:
         * 1. Update the list to reflect the current selection (kinda janky)
         * 2. Display the camera connection/name/feed, etc.
         *
         * TODO: we could do a bit more fancy stuff here, like fading out the list text? idk.
         */
        @Override
        public void select(int pos)
        {
            // The adapter is told about the selection before the list, title and feed are updated.
            mAdapter.select(pos);

            // selection feedback in list control
            // TODO: are we going to use the darn list as feedback, still? Maybe if we put the
            // title with the feed? that's a bit weird.
            list.setSelectionFromLeft(pos, 0);

            // set the "title" (which is really just text...)
            title.setText(mAdapter.getDisplayName(pos));

            // update the feed
            IpCameraData camData = mAdapter.getItem(pos);
            displayFeed(camData);
        }

        @Override
        public void configure(CamerasAdapter clist)
        {
            // This relies on mAdapter being the same adapter as clist, which onCreateView
            // guarantees.
            list.setAdapter(clist);

            // With no cameras, the list is bound but nothing is selected, so no feed is started
            // and the title keeps its layout text.
            if (mAdapter.isEmpty())
                return;

            // auto-select the first item if possible
            select(0);
        }

        /**
         * Event handler for when the list of cameras is clicked.
         */
        private final AdapterView.OnItemClickListener list_itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                PortraitView.this.select(pos);
            }
        };
    }

    /**
     * Handle events of user interaction in Landscape view mode.
     *
     * Camera List is a ListView and there are Next/prev buttons.
     */
    private class LandscapeView implements ViewHolder
    {
        TextView title;

        // TODO: probably the camera feed should be a ViewPager so you can swipe L/R.
        //       That feed is the main piece of content for this fragment.
        View feedContainer;

        Button nextButton, prevButton;

        ListView list;

        public LandscapeView(View view)
        {
            title = (TextView) view.findViewById(R.id.txt_camera_display_name);
            feedContainer = view.findViewById(R.id.camera_main_feed);

            nextButton = (Button) view.findViewById(R.id.btn_next);
            nextButton.setOnClickListener(nextButton_clickListener);

            prevButton = (Button) view.findViewById(R.id.btn_prev);
            prevButton.setOnClickListener(prevButton_clickListener);

            list = (ListView) view.findViewById(R.id.list_cameras);
            list.setOnItemClickListener(list_itemClickListener);
        }

        /** Click the list item, as if a user selected by tapping it. */
        private void click(int pos)
        {
            // Going through performItemClick routes the Next/Prev buttons through
            // list_itemClickListener, the same select path as a tap. The id argument is the
            // position.
            list.performItemClick(list.getChildAt(pos), pos, pos);
        }

        private int getListSelectionPosition() {
            // This reads the checked position that select() stores with setItemChecked.
            return list.getCheckedItemPosition();
        }

        /** Position next item in camera list selected in list, and click it. */
        private void tapNext() {
            // The Next button is enabled only below the last index, so +1 stays in range when
            // reached by the button.
            click(getListSelectionPosition() + 1);
        }

        /** Position previous item in camera list selected in list, and click it. */
        private void tapPrev() {
            // The Prev button is enabled only above 0, so -1 stays in range when reached by the
            // button.
            click(getListSelectionPosition() - 1);
        }

        @SuppressWarnings("UsuallyOk")
        private void toggleButtonsForSelection(int i)
        {
            // For example, with 4 cameras: at position 0 Prev is off and Next is on; at 3 Prev is
            // on and Next is off. A negative position disables both.
            prevButton.setEnabled(i > 0);
            nextButton.setEnabled(i >= 0 && i < list.getCount() - 1);
        }

        @Override
        public void configure(CamerasAdapter clist)
        {
            list.setAdapter(clist);

            if (mAdapter.isEmpty())
                return;

            // auto-select the first item if possible
            select(0);
        }

        /**
         * When a camera (list item) is selected, we need to do a couple of things:
         * 1. Toggle previous/next buttons and scroll to position in list (kinda janky??)
         * 2. Display the camera connection/name/feed, etc.
         */
        @Override
        public void select(int pos)
        {
            mAdapter.select(pos);

            toggleButtonsForSelection(pos);

            // selection feedback in list control, Landscape view.
            list.smoothScrollToPosition(pos);
            // The checked item is the state that tapNext and tapPrev read back, so it must be set
            // on every selection.
            list.setItemChecked(pos, true);

            // set the "title" (which is really just text...)
            title.setText(mAdapter.getDisplayName(pos));

            // update the feed
            IpCameraData camData = mAdapter.getItem(pos);
            displayFeed(camData);
        }

        /**
         * Event handler for when the list of cameras is clicked.
         */
        private final AdapterView.OnItemClickListener list_itemClickListener = new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int pos, long l)
            {
                LandscapeView.this.select(pos);
            }
        };

        /** Event handler for "next" button click. */
        private View.OnClickListener nextButton_clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LandscapeView.this.tapNext();
            }
        };

        /** Event handler for "previous" button click. */
        private View.OnClickListener prevButton_clickListener = new View.OnClickListener()
        {
            @Override
            public void onClick(View view)
            {
                LandscapeView.this.tapPrev();
            }
        };
    }

    /**
     * Helper interface so Portrait/Landscape can configure themselves as they like.
     */
    private interface ViewHolder {
        void configure(CamerasAdapter clist);

        void select(int position);
    }

    @Override
    public String getScreenName() {
        // The screen name is the class's simple name, the same as the log tag.
        return TAG;
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (mData == null)
        {
            getFragmentManager().beginTransaction().remove(this).commit();
        }
        LOG.info("onCreate: width={}, height={}", ResponsiveLayout.getActualDeviceWidthDp(getActivity()), ResponsiveLayout.getActualDeviceHeightDp(getActivity()));

        tryDiscoverCameras();
    }


    @Override
    public View onCreateView(LayoutInflater inf, ViewGroup container, Bundle savedInstanceState)
    {
        View view = inf.inflate(R.layout.fragment_camera, container, false);

        // The adapter has to exist before the holder, because configure() and select() read
        // mAdapter.
        mAdapter = new CamerasAdapter(getActivity(), mData);

        // Both holders look up R.id.list_cameras in the same layout but cast it differently:
        // portrait expects a HorizontalListView, landscape a ListView with Next/Prev buttons.
        viewHolder = isPortrait ? new PortraitView(view) : new LandscapeView(view);
        viewHolder.configure(mAdapter);

        return view;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
