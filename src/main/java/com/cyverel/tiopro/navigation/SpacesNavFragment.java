/*
 * Shows the building's rooms in a panel that grows from a closed size to a screen-sized open size
 * and shrinks back, each time in two chained animations. The room that is picked is kept in the
 * static CurrentRoom, which other navigation classes read. onStart records the closed size from
 * the layout and wires the header and home buttons. onResume then measures the screen and builds
 * the room list, restoring the room saved in SharedPreferences. Opening animates width then
 * height, closing animates height then width, and each leg replaces the single mAnimator field.
 */
package com.cyverel.tiopro.navigation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Point;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Trackable;
import com.cyverel.metrics.Visitable;
import com.cyverel.tiopro.R;

import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SpacesNavFragment extends Fragment implements Visitable {

    /**
     * Shared across instances and read by SystemNavAdapter to filter systems; it is an empty Room
     * until setupRoomsList picks a real one.
     */
    public static Room CurrentRoom = new Room();

    /**
     * Set true in onPause and false in onResume.
     */
    public static boolean paused = false;

    /**
     * Durations in milliseconds for each leg, so a full open or close runs about 300 ms.
     */
    private static final long OPEN_WIDTH_SPEED = 150;
    private static final long OPEN_HEIGHT_SPEED = 150;

    /**
     * Fraction of the screen width used as the open width, e.g. a 1080 px phone screen gives 810
     * px and a 1920 px tablet screen gives 633 px.
     */
    private static final double TABLET_WIDTH_MODIFIER = 0.33;
    private static final double PHONE_WIDTH_MODIFIER = 0.75;

    /**
     * Static, so every instance shares them; the closed sizes come from the layout params in
     * onStart and the open sizes from findFragmentOpenSize in onResume.
     */
    private static int mFragmentOpenWidth;
    private static int mFragmentClosedWidth;

    private static int mScreenHeight;
    private static int mFragmentClosedHeight;

    private static final String TAG = SpacesNavFragment.class.getSimpleName();

    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    private final BASClient cli = new BASClient();
    private View mView;
    private ListView mRoomNavList;
    private RoomAdapter mRoomListAdapter;
    private boolean mFragmentOpen;
    private SpaceInterconnectInterface interconnect;
    private RoomSelectedListener roomSelectedListener;
    private Button mHomeButton;
    private SharedPreferences prefs;

    private ValueAnimator mAnimator;

    private SystemsNavFragment systemsNavFragment;

    /**
     * Second leg of closing, started when the height animation ends; isOpen turns false as this
     * leg begins, not when it finishes.
     */
    private void _closeFragmentWidth() {
        mAnimator = ValueAnimator.ofInt(mFragmentOpenWidth, mFragmentClosedWidth);
        mAnimator.setDuration(OPEN_WIDTH_SPEED);

        mAnimator.addUpdateListener(animation -> resizeFragmentWidth((Integer) animation.getAnimatedValue()));

        mAnimator.start();

        mFragmentOpen = false;
    }

    /**
     * Second leg of opening, growing from the current measured height to the full screen height;
     * isOpen turns true only here.
     */
    private void _openFragmentHeight() {
        mAnimator = ValueAnimator.ofInt(mView.getMeasuredHeight(), mScreenHeight);
        mAnimator.setDuration(OPEN_HEIGHT_SPEED);
        mAnimator.addUpdateListener(
                animation -> resizeFragmentHeight((Integer) animation.getAnimatedValue()));

        mAnimator.start();

        mFragmentOpen = true;
    }

    /**
     * A null room still passes the reference check below, so CurrentRoom and the listener get
     * null; getID then throws, and the catch stores 0 instead.
     */
    private void changeRoom(final Room newRoom) {

        if (newRoom == null) {
            Log.w(TAG, "changeRoom: called with newRoom=null");
        }

        // Reference comparison: picking the same object again skips the listener but still
        // refreshes the list and saves the ID.
        if (newRoom != CurrentRoom) {
            CurrentRoom = newRoom;
            if (roomSelectedListener != null) {
                roomSelectedListener.onRoomSelected(CurrentRoom);
            }
        }

        if (getActivity() != null) {
            // Runs on the UI thread so the rows redraw against the new CurrentRoom; skipped when
            // the fragment is detached.
            getActivity().runOnUiThread(() -> mRoomListAdapter.notifyDataSetChanged());
        }

        try {
            saveLastSelectedRoomToAppPreferences(newRoom.getID());
        } catch (NullPointerException npe) {
            LOG.error("changeRoom(): {}", npe.getMessage());
            saveLastSelectedRoomToAppPreferences(0);
        }

    }

    /**
     * Needs an attached activity and must run before openFragment, which animates to
     * mFragmentOpenWidth.
     */
    private void findFragmentOpenSize() {
        Display display = getActivity().getWindowManager().getDefaultDisplay();

        Point size = new Point();
        display.getSize(size);

        int screenWidth = size.x;
        mScreenHeight = size.y;

        if (getResources().getBoolean(R.bool.isTablet)) {
            mFragmentOpenWidth = (int) (((float) screenWidth) * TABLET_WIDTH_MODIFIER);
        } else {
            mFragmentOpenWidth = (int) (((float) screenWidth) * PHONE_WIDTH_MODIFIER);
        }
    }

    /**
     * Returns the ID of the first non-null entry in index order, or 0 when every entry is null or
     * there are none.
     */
    private int getFirstRealRoomID() {
        for (int i = 0; i < cli.getRooms().size(); i++) {
            Room test = cli.getRooms().valueAt(i);
            if (test != null) {
                return test.getID();
            }
        }
        return 0;
    }

    private int getLastViewedRoomId() {
        // Defaults to ID 1 when nothing is saved; if no room exists under the stored ID, falls
        // back to the first real room.
        int lastID = prefs.getInt("Last Room", 1);
        Room test = cli.getRooms().get(lastID);
        if (test == null) {
            lastID = getFirstRealRoomID();
        }
        return lastID;
    }

    private void resizeFragmentHeight(int newHeight) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.height = newHeight;
        mView.setLayoutParams(params);
    }

    private void resizeFragmentWidth(int newWidth) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = newWidth;
        mView.setLayoutParams(params);
    }

    private void saveLastSelectedRoomToAppPreferences(int roomId) {
        // apply writes the change to disk in the background, so the call returns at once.
        prefs.edit().putInt("Last Room", roomId).apply();
    }

    private void setupHomeButton() {
        mHomeButton = (Button) getView().findViewById(R.id.spaces_nav_settings_button);
        // Tracks the tap with the current system name, which is empty when no systems fragment is
        // set, then goes back and closes the panel.
        mHomeButton.setOnClickListener(v -> {
            String systemName = "";

            if (systemsNavFragment != null) {
                systemName = systemsNavFragment.getCurrentSystemName();
            }

            Metrics.getInstance().track(Trackable.navDrawerHome(systemName));
            getActivity().onBackPressed();
            closeFragment();
        });
    }

    /**
     * Called from onResume and updateList, so the prefs, the adapter and the selection are rebuilt
     * on each call.
     */
    private void setupRoomsList() {
        mRoomNavList = (ListView) mView.findViewById(R.id.navigation_space_list);

        prefs = getActivity().getSharedPreferences("Room Preferences", Context.MODE_PRIVATE);

        List<Room> rooms = cli.getRoomsAsList();
        int i;
        // remove empty rooms, keeping virtual ones
        for (i = rooms.size() - 1; i >= 0; i--) {
            Room temp = rooms.get(i);
            if (temp != null)
                if (temp.hasNoElements() && !temp.isVirtual()) {
                    rooms.remove(i);
                }
        }

        // Populate the list of rooms
        mRoomListAdapter = new RoomAdapter(getActivity(), rooms);
        getActivity().runOnUiThread(() -> mRoomNavList.setAdapter(mRoomListAdapter));

        // Set a click listener on the nav drawer fragment list
        mRoomNavList.setOnItemClickListener((parent, view, position, id) -> {
            changeRoom(mRoomListAdapter.getItem(position));
            closeFragment();
        });

        // If the user's Last Room no longer exists, lastID is the first real room's ID (0 if none)
        int lastID = getLastViewedRoomId();

        // Example: the saved ID 7 no longer exists and no room is real, so lastID is 0; the room
        // for ID 0 then leads to the first listed room if the list is non-empty.
        Room lastRoom = cli.getRoomById(lastID);
        // If last room is real, change to it, if not change to first room.
        if (lastRoom.getID() == 0 && rooms.size() > 0) {
            changeRoom(rooms.get(0));
        } else {
            changeRoom(lastRoom);
        }
    }

    /**
     * Starts the close sequence: height shrinks first, and the end listener then runs the width
     * leg; isOpen stays true until the height leg ends.
     */
    public void closeFragment() {
        // Update the client connector interface
        if (interconnect != null) {
            interconnect.onFragmentClose();
        }

        if (mHomeButton != null) {
            mHomeButton.setVisibility(View.GONE);
        }

        // Animate the height to be mFragmentClosedHeight
        mAnimator = ValueAnimator.ofInt(mScreenHeight, mFragmentClosedHeight);
        mAnimator.setDuration(OPEN_HEIGHT_SPEED);
        mAnimator.addUpdateListener(
                animation -> resizeFragmentHeight((Integer) animation.getAnimatedValue()));

        // Once that is done, resize the width
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                _closeFragmentWidth();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });

        mAnimator.start();

    }

    @Override
    public String getScreenName() {
        return SpacesNavFragment.class.getSimpleName();
    }

    /**
     * True only from the start of the height leg of opening until the start of the width leg of
     * closing.
     */
    public boolean isOpen() {
        return mFragmentOpen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.fragment_nav_spaces, container, false);
        return mView;
    }

    /**
     * Closing before the pause keeps the panel from staying expanded when the fragment comes back.
     */
    @Override
    public void onPause() {
        paused = true;
        if (mFragmentOpen) {
            closeFragment();
        }
        super.onPause();
    }

    /**
     * Screen sizes are measured before the list is built, and both need the activity, which is
     * attached by now.
     */
    @Override
    public void onResume() {
        Metrics.getInstance().visit(getActivity(), getScreenName());
        paused = false;
        super.onResume();
        findFragmentOpenSize();

        setupRoomsList();

    }

    /**
     * onStart runs before onResume, so the closed size is taken from the inflated layout before
     * any animation has changed it.
     */
    @Override
    public void onStart() {
        super.onStart();
        setupHomeButton();

        ViewGroup.LayoutParams params = mView.getLayoutParams();
        mFragmentClosedWidth = params.width;
        mFragmentClosedHeight = params.height;

        // The header toggles the panel, deciding from the isOpen flag.
        mView.findViewById(R.id.spaces_nav_header).setOnClickListener(v -> {
            if (mFragmentOpen) {
                closeFragment();
            } else {
                openFragment();
            }
        });

    }

    /**
     * Starts the open sequence: width grows first from its current measured value, and the end
     * listener then runs the height leg.
     */
    public void openFragment() {
        // Update the client connector interface
        if (interconnect != null) {
            interconnect.onFragmentOpen();
        }

        if (mHomeButton != null) {
            mHomeButton.setVisibility(View.VISIBLE);
        }

        int startingWidth = mView.getMeasuredWidth();

        // Animate width to be mFragmentOpenWidth
        mAnimator = ValueAnimator.ofInt(startingWidth, mFragmentOpenWidth);
        mAnimator.setDuration(OPEN_WIDTH_SPEED);

        mAnimator.addUpdateListener(animation -> resizeFragmentWidth((Integer) animation.getAnimatedValue()));

        // Once that is done, resize the height
        mAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                _openFragmentHeight();
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            @Override
            public void onAnimationStart(Animator animation) {

            }
        });

        mAnimator.start();

    }

    /**
     * Shows the loading spinner; updateList hides it again and rebuilds the rooms, so the two are
     * called as a pair around a data refresh.
     */
    public void prepForUpdate() {
        getActivity().runOnUiThread(() -> getView().findViewById(R.id.standalone_loading_spinner).setVisibility(View.VISIBLE));
    }

    public void setInterconnectInterface(SpaceInterconnectInterface listener) {
        interconnect = listener;
    }

    public void setRoomSelectionListener(RoomSelectedListener listener) {
        this.roomSelectedListener = listener;
    }

    public void setSystemsNavFragment(SystemsNavFragment systemsNavFragment) {
        this.systemsNavFragment = systemsNavFragment;
    }

    /**
     * Hides the spinner on the UI thread, then rebuilds the list and re-selects a room on the
     * calling thread.
     */
    public void updateList() {
        getActivity().runOnUiThread(() -> getView().findViewById(R.id.standalone_loading_spinner).setVisibility(View.GONE));
        setupRoomsList();
    }

    public interface RoomSelectedListener {
        void onRoomSelected(Room newRoom);
    }

    public interface SpaceInterconnectInterface {
        void onFragmentClose();

        void onFragmentOpen();
    }

}
