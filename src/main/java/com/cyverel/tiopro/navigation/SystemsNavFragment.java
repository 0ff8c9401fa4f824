/*
 * Drives a side panel that lists subsystems, lets the user pick one, and can swap the list for a
 * settings screen. Opening and closing are two chained ValueAnimators that rewrite the root view's
 * layout params. Opening animates the width from the measured width to mFragmentOpenWidth, then
 * the height up to the display height; closing animates the height down first, then the width.
 * findFragmentSizes derives the sizes from the display size times a width modifier, which settings
 * mode sets to 1 and nav mode resets to the defaults. Most methods dereference holder or mView, so
 * they rely on onCreateView having run, and picks, opening and the end of settings are reported
 * through the interconnect interface.
 */
package com.cyverel.tiopro.navigation;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.graphics.Point;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.metrics.Metrics;
import com.cyverel.metrics.Visitable;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.navigation.subsystems.BaseSubsystem;
import com.cyverel.tiopro.navigation.subsystems.CameraSubsystem;
import com.cyverel.tiopro.navigation.subsystems.ClimateSubsystem;
import com.cyverel.tiopro.navigation.subsystems.ExperienceSubsystem;
import com.cyverel.tiopro.navigation.subsystems.GarageSubsystem;
import com.cyverel.tiopro.navigation.subsystems.IrSubsystem;
import com.cyverel.tiopro.navigation.subsystems.LightingSubsystem;
import com.cyverel.tiopro.navigation.subsystems.MoodsSubsystem;
import com.cyverel.tiopro.navigation.subsystems.MusicSubsystem;
import com.cyverel.tiopro.navigation.subsystems.SecuritySubsystem;
import com.cyverel.tiopro.navigation.subsystems.ShadesSubsystem;
import com.cyverel.tiopro.settings.SystemSettingsFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SystemsNavFragment extends Fragment implements Visitable {
    private static final String TAG = SystemsNavFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    /**
     * Used only in onStart, where its local-mode flag decides which subsystems are listed.
     */
    private final BASClient cli = new BASClient();
    SystemNavAdapter mAdapter;
    private View mView;
    private ViewHolder holder;

    /**
     * True while the list group holds a settings fragment; it is set before the posted transaction
     * runs and cleared again if the commit fails.
     */
    private boolean isSettingsMode = false;
    private SystemInterconnectInterface mInterconnect;
    /**
     * Changes when an animation stage starts, not when it ends: it turns true as the height stage
     * of opening starts and false as the width stage of closing starts.
     */
    private boolean isOpen = false;
    /**
     * May be null, which stands for the generic system settings; the header then shows the
     * settings icon and label.
     */
    private BaseSubsystem currentSystem;

    /**
     * closeFragment only calls goToNavMode when a system is selected, so the explicit call here
     * also returns to nav mode when currentSystem is null.
     */
    private final TioSettingsFragment.DoneCallback onSettingsDone = () -> {
        closeFragment();
        goToNavMode();
        holder.updateHeader(currentSystem);
        if (mInterconnect != null) {
            mInterconnect.onSettingsFinished();
        }
    };

    private final static long OPEN_WIDTH_SPEED = 150;
    private final static long OPEN_HEIGHT_SPEED = 150;
    /**
     * Static, so every instance of this fragment shares these sizes and they persist for the life
     * of the process.
     */
    private static int mScreenHeight;
    private static int mFragmentOpenWidth;
    private static int mFragmentClosedWidth;
    private static int mFragmentClosedHeight;
    private final static double HOME_TABLET_WIDTH_MODIFIER = 1D;
    private final static double HOME_PHONE_WIDTH_MODIFIER = 1D;
    /**
     * For example, a phone 1000 px wide opens to (int)(1000 * 0.70) = 700 px in nav mode, while
     * settings mode sets the modifier to 1 and opens to the full 1000 px.
     */
    private static double DEFAULT_TABLET_WIDTH_MODIFIER = 0.33;
    private static double DEFAULT_PHONE_WIDTH_MODIFIER = 0.70;
    private static double mWorkingTabletWidthMod = 0.33;
    private static double mWorkingPhoneWidthMod = 0.70;
    /**
     * Only one stage is tracked at a time; each new stage replaces this reference.
     */
    private ValueAnimator mAnimator;
    /**
     * Each frame writes the animated int straight into the root view's layout params.
     */
    private final ValueAnimator.AnimatorUpdateListener animator_onUpdateWidth = animator -> SystemsNavFragment.this.resizeFragmentWidth((int) animator
            .getAnimatedValue());
    private final ValueAnimator.AnimatorUpdateListener animator_onUpdateHeight = animator -> SystemsNavFragment.this.resizeFragmentHeight((int) animator
            .getAnimatedValue());
    // Opening widens the panel first, then grows its height.
    private final Animator.AnimatorListener animator_onAnimateOpen = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            _openFragmentHeight();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    };
    // Closing shrinks the height first, then narrows the panel.
    private final Animator.AnimatorListener animator_onAnimateClose = new Animator.AnimatorListener() {

        @Override
        public void onAnimationCancel(Animator animator) {
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            SystemsNavFragment.this._closeFragmentWidth();
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }

        @Override
        public void onAnimationStart(Animator animator) {
        }
    };

    private void cancelAnimator() {
        if (mAnimator != null) {
            // Listeners are removed before cancel because cancel also fires onAnimationEnd, which
            // would otherwise start the next chained stage.
            mAnimator.removeAllListeners();
            mAnimator.cancel();
        }
    }

    private void _closeFragmentWidth() {
        // Final closing stage. It starts from the stored open width rather than the measured width
        // and has no end listener, so the chain stops here.
        mAnimator = ValueAnimator.ofInt(mFragmentOpenWidth, mFragmentClosedWidth);
        mAnimator.setDuration(OPEN_WIDTH_SPEED);
        mAnimator.addUpdateListener(animator_onUpdateWidth);
        mAnimator.start();
        isOpen = false;
    }

    private void _openFragmentHeight() {
        // Final opening stage, started when the width stage ends; it grows from the current
        // measured height to the full display height.
        mAnimator = ValueAnimator.ofInt(mView.getMeasuredHeight(), mScreenHeight);
        mAnimator.setDuration(OPEN_HEIGHT_SPEED);
        mAnimator.addUpdateListener(animator_onUpdateHeight);
        mAnimator.start();
        isOpen = true;
    }

    /**
     * Builds ten new subsystem objects on each call, in a fixed order. Local mode returns them
     * all; otherwise only those reporting isRemoteCapable are kept, in the same order.
     */
    private List<BaseSubsystem> filterItems(final boolean isLocalMode) {
        FragmentActivity context = getActivity();
        List<BaseSubsystem> items = Arrays.asList(new MusicSubsystem(context), new LightingSubsystem(context), new ClimateSubsystem(context),
                new SecuritySubsystem(context), new GarageSubsystem(context), new CameraSubsystem(context),
                new ShadesSubsystem(context), new IrSubsystem(context), new MoodsSubsystem(context), new ExperienceSubsystem(context));
        if (isLocalMode) {
            return items;
        } else {
            List<BaseSubsystem> allowedItems = new ArrayList<>();
            for (BaseSubsystem s : items) {
                if (s.isRemoteCapable()) {
                    allowedItems.add(s);
                }
            }
            return allowedItems;
        }
    }

    private void findFragmentSizes() {
        // Needs an attached activity and a created view, since neither getActivity() nor mView is
        // checked for null.
        Display display = getActivity().getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getSize(point);
        int screenWidth = point.x;
        mScreenHeight = point.y;

        if (getResources().getBoolean(R.bool.isTablet)) {
            mFragmentOpenWidth = (int) (screenWidth * mWorkingTabletWidthMod);
        } else {
            mFragmentOpenWidth = (int) (screenWidth * mWorkingPhoneWidthMod);
        }
        // The closed size is captured once: while either stored value is 0, both are read from the
        // current layout params, so the size the layout gives before any animation becomes the
        // closed size.
        if (mFragmentClosedWidth == 0 || mFragmentClosedHeight == 0) {
            ViewGroup.LayoutParams params = mView.getLayoutParams();
            mFragmentClosedHeight = params.height;
            mFragmentClosedWidth = params.width;
        }
    }

    private void resizeFragmentHeight(int newHeight) {
        // Setting the params back on the view makes it lay out again with the new value.
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.height = newHeight;
        mView.setLayoutParams(params);
    }

    private void resizeFragmentWidth(int newWidth) {
        ViewGroup.LayoutParams params = mView.getLayoutParams();
        params.width = newWidth;
        mView.setLayoutParams(params);
    }

    /**
     * Leaves settings mode first when a system is selected, then starts the height stage from
     * mScreenHeight rather than the measured height; its end listener starts the width stage.
     */
    public void closeFragment() {
        if (isSettingsMode && currentSystem != null) {
            goToNavMode();
        }
        cancelAnimator();
        mAnimator = ValueAnimator.ofInt(mScreenHeight, mFragmentClosedHeight);
        mAnimator.setDuration(OPEN_HEIGHT_SPEED);
        mAnimator.addUpdateListener(animator_onUpdateHeight);
        mAnimator.addListener(animator_onAnimateClose);
        mAnimator.start();
    }

    public BaseSubsystem getCurrentSystem() {
        return currentSystem;
    }

    /**
     * Returns an empty string rather than null when no system is selected.
     */
    public String getCurrentSystemName() {
        String currentSystemName = "";
        if (currentSystem != null) {
            currentSystemName = currentSystem.getDisplayLabel();
        }
        return currentSystemName;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    /**
     * Removes whatever fragment occupies the list group, shows the list and button again, and
     * restores the default modifiers so that the next open uses the narrower width. It does not
     * animate anything itself.
     */
    public void goToNavMode() {
        if (getActivity() == null) {
            return;
        }
        isSettingsMode = false;

        Fragment settingsFragment = getActivity().getSupportFragmentManager().findFragmentById(holder.getListGroupId());
        if (settingsFragment != null) {
            getActivity().getSupportFragmentManager().beginTransaction().remove(settingsFragment).commit();
        }
        holder.toggleListAndButtons(true);
        mWorkingPhoneWidthMod = DEFAULT_PHONE_WIDTH_MODIFIER;
        mWorkingTabletWidthMod = DEFAULT_TABLET_WIDTH_MODIFIER;
        findFragmentSizes();
        updateList();
    }

    /**
     * Only the flag is set at once; the rest is posted to mView and runs later on the UI thread,
     * by which time the activity may have detached.
     */
    public void goToSettingsMode(BaseSubsystem system) {
        isSettingsMode = true;
        mView.post(() -> {
            if (getActivity() == null) {
                return;
            }

            holder.toggleListAndButtons(false);
            currentSystem = system;

            TioSettingsFragment settingsFragment;
            // Equivalent to system == null || !system.hasSettings(); both cases get the generic
            // SystemSettingsFragment.
            if (!(system != null ? system.hasSettings() : false)) {
                settingsFragment = new SystemSettingsFragment();
            } else {
                settingsFragment = system.getSettingsFragment(SpacesNavFragment.CurrentRoom);
            }
            settingsFragment.setDoneCallback(onSettingsDone);
            // The commit can throw IllegalStateException, for example after the activity has saved
            // its state. The error is logged and the list is restored.
            try {
                getActivity().getSupportFragmentManager().beginTransaction().replace(holder.getListGroupId(), settingsFragment).commit();
            } catch (IllegalStateException isex) {
                LOG.error("goToSettingsMode: {}", isex.getMessage());
                isSettingsMode = false;
                holder.toggleListAndButtons(true);
                return;
            }
            // The full-width modifiers are applied only after a successful commit, so the open
            // width then equals the display width.
            mWorkingPhoneWidthMod = HOME_PHONE_WIDTH_MODIFIER;
            mWorkingTabletWidthMod = HOME_TABLET_WIDTH_MODIFIER;
            findFragmentSizes();
            holder.updateHeader(currentSystem);
            // With a null system the header changes but the panel is not reopened here.
            if (system != null) {
                openFragment();
            }
        });
    }

    public boolean isOpen() {
        return isOpen;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The holder binds the header, button and list views and attaches their listeners once for
        // each created view.
        mView = inflater.inflate(R.layout.fragment_nav_systems, container, false);
        holder = new ViewHolder(mView);
        return mView;
    }

    @Override
    public void onResume() {
        Metrics.getInstance().visit(getActivity(), getScreenName());
        super.onResume();
    }

    /**
     * Recomputes sizes and rebuilds the adapter on every start, so the list follows the local or
     * remote mode current at that time.
     */
    @Override
    public void onStart() {
        super.onStart();
        findFragmentSizes();
        boolean isLocalMode = cli.isLocalMode();
        List<BaseSubsystem> systems = filterItems(isLocalMode);
        mAdapter = new SystemNavAdapter(getActivity(), systems);
        holder.configure(mAdapter);
    }

    /**
     * mFragmentOpenWidth must already have been computed by findFragmentSizes; the open listener
     * chains the height stage once the width stage ends.
     */
    public void openFragment() {
        if (mInterconnect != null) {
            mInterconnect.onFragmentOpen();
        }

        cancelAnimator();
        int currentPosition = mView.getMeasuredWidth();
        int finalPosition = mFragmentOpenWidth;
        mAnimator = ValueAnimator.ofInt(currentPosition, finalPosition);
        mAnimator.setDuration(OPEN_WIDTH_SPEED);
        mAnimator.addUpdateListener(animator_onUpdateWidth);
        mAnimator.addListener(animator_onAnimateOpen);
        mAnimator.start();
    }

    /**
     * Before onStart the adapter is null, so only the header changes.
     */
    public void setCurrentSystem(BaseSubsystem system) {
        currentSystem = system;
        holder.updateHeader(currentSystem);
        if (mAdapter != null) {
            mAdapter.setSelectedSystem(currentSystem);
        }
    }

    public void setInterconnectInterface(SystemInterconnectInterface sai) {
        mInterconnect = sai;
    }

    public void updateList() {
        if (mAdapter != null) {
            // runOnUiThread runs the notify at once when already on the UI thread and posts it
            // otherwise.
            getActivity().runOnUiThread(() -> {
                mAdapter.notifyDataSetChanged();
            });
        }
    }

    /**
     * Implemented by the host to react when opening starts, when settings finish, or when a system
     * is chosen from the list.
     */
    public interface SystemInterconnectInterface {
        void onFragmentOpen();

        void onSettingsFinished();

        void onSystemSelected(BaseSubsystem system);
    }

    class ViewHolder {
        /**
         * Because isOpen only changes when a stage starts, a tap during the first stage of opening
         * still sees false and restarts opening from the current width.
         */
        private View.OnClickListener header_onClick = arg0 -> {
            if (isOpen) {
                SystemsNavFragment.this.closeFragment();
            } else {
                openFragment();
            }
        };
        private View.OnClickListener settingsButton_onClick = arg0 -> {
            goToSettingsMode(currentSystem);
        };
        /**
         * Reports the subsystem at the tapped position, then collapses the panel.
         */
        private AdapterView.OnItemClickListener listView_onItemClick = (parent, v, position, listId) -> {
            BaseSubsystem system = mAdapter.getItem(position);
            mInterconnect.onSystemSelected(system);
            closeFragment();
        };
        View header;
        ViewGroup settingsButtonGroup;
        Button settingsButton;
        ListView listView;
        View listGroup;
        ImageView systemIcon;
        TextView systemText;

        ViewHolder(View root) {
            header = root.findViewById(R.id.system_nav_header);
            header.setOnClickListener(header_onClick);

            settingsButtonGroup = root.findViewById(R.id.grp_settings_button);
            settingsButton = root.findViewById(R.id.system_nav_settings_button);
            settingsButton.setOnClickListener(settingsButton_onClick);

            listView = root.findViewById(R.id.navigation_system_list);
            listView.setOnItemClickListener(listView_onItemClick);

            listGroup = root.findViewById(R.id.system_nav_list_grp);

            systemIcon = root.findViewById(R.id.system_nav_header_icon);
            systemText = root.findViewById(R.id.system_nav_header_text);
        }

        /**
         * drawer_settings_dynamic is a format string that takes the subsystem label.
         */
        private void setButtonText(BaseSubsystem system) {
            final String dynamicText;
            if (system != null && system.hasSettings()) {
                dynamicText = SystemsNavFragment.this.getString(R.string.drawer_settings_dynamic);
                settingsButton.setText(String.format(dynamicText, system.getDisplayLabel()));
            } else {
                settingsButton.setText(R.string.system_settings);
            }
        }

        /**
         * A null system shows the generic settings icon, matching the generic settings screen that
         * goToSettingsMode opens for it.
         */
        private void setIcon(BaseSubsystem system) {
            Drawable icon;
            if (system != null) {
                icon = system.getNavigationSelectIcon();
            } else {
                icon = getActivity().getResources().getDrawable(R.drawable.ic_action_settings);
            }
            systemIcon.setImageDrawable(icon);
        }

        private void setSystemText(BaseSubsystem system) {
            if (system != null) {
                systemText.setText(system.getDisplayLabel());
            } else {
                systemText.setText(R.string.system_settings);
            }
        }

        public void configure(SystemNavAdapter adapter) {
            listView.setAdapter(adapter);
        }

        /**
         * The container in which goToSettingsMode places, and goToNavMode looks up, the settings
         * fragment.
         */
        int getListGroupId() {
            return listGroup.getId();
        }

        /**
         * GONE rather than INVISIBLE, so the hidden views take no layout space.
         */
        void toggleListAndButtons(boolean isList) {
            int visibility = (isList) ? View.VISIBLE : View.GONE;
            listView.setVisibility(visibility);
            settingsButtonGroup.setVisibility(visibility);
        }

        /**
         * Accepts null, which each setter maps to the generic settings icon and text.
         */
        void updateHeader(BaseSubsystem system) {
            setIcon(system);
            setSystemText(system);
            setButtonText(system);
        }
    }
}
