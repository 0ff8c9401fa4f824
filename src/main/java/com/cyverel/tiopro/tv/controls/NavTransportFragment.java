/*
 * Builds a TV remote screen and turns taps into IR commands. onCreateView inflates the layout and
 * keeps it in mView, then ViewHolder registers the fragment as click listener on every control.
 * onClick maps each view id to an IRAction, which is sent through BASClient tagged with either the
 * navigation or the transport appliance id. Two sliding panes (functions and transport) are
 * toggled from the same switch, and opening one closes the other. onCreateView must run before any
 * click or slider call, and the appliance-id setters should run before commands are sent.
 */
package com.cyverel.tiopro.tv.controls;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageButton;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectIRElement;
import com.cyverel.jbas.connect.connectElement.enums.IRAction;
import com.cyverel.tiopro.R;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * navigation, transport controls, slider buttons (fragment view for slidable area)
 */
public class NavTransportFragment extends Fragment implements View.OnClickListener {
    /**
     * Height in dp, not pixels: isSliderClosed multiplies it by display density, so at density 2.0
     * the cutoff is 398 px.
     */
    public static final int TAB_HEIGHT = 199;
    private static final Logger LOG = LoggerFactory.getLogger(NavTransportFragment.class.getSimpleName());
    private ViewHolder holder;
    private ConnectIRElement mElement;
    /**
     * Both appliance ids stay 0 until the public setters below assign them, and they are only read
     * when a command is built or transport support is checked.
     */
    private int TransportApplianceID;
    private int NavigationApplianceID;
    private View mView;
    /**
     * One client per fragment instance, used by both send methods.
     */
    private final BASClient mClient = new BASClient();
    /**
     * Shared by the four ViewHolder slide methods to animate pane heights.
     */
    private final Animation anim = new Animation();

    /**
     * Leaves mElement null, so doesTransportSupport returns false and the fallback sends go out
     * for no action.
     */
    public NavTransportFragment() {
    }

    /**
     * Android recreates fragments through the no-arg constructor, so an element passed here is not
     * restored after recreation.
     */
    public NavTransportFragment(ConnectIRElement element) {
        mElement = element;
    }

    /**
     * Check if transport support <X> IR action
     */
    private boolean doesTransportSupport(IRAction action) {
        // Without an element no device can be queried, so every action counts as unsupported.
        if (mElement == null) {
            return false;
        }
        // Finds the transport device by its appliance id and asks whether it knows the action's
        // text form.
        return mElement.getDeviceAt(TransportApplianceID).supportsCommand(action.getText());
    }

    /**
     * Parse command from button
     */
    private IRAction getCommandForButton(int id) {
        // Reads the label that the ViewHolder constructor set from an IRAction display text and
        // maps it back with fromDisplayString, so the label decides which command is sent.
        Button button = (Button) (mView.findViewById(id));
        return IRAction.fromDisplayString(button.getText().toString());
    }

    /**
     * Check is slider opened or closed
     */
    private boolean isSliderClosed(int layoutId) {
        View view = mView.findViewById(layoutId);
        // Converts the dp cutoff to pixels, truncating: at density 1.5, 199 * 1.5 = 298.5 becomes
        // 298.
        int cutoff = (int) (TAB_HEIGHT * getResources().getDisplayMetrics().density);
        // A pane measured at, say, 200 px against a 298 px cutoff counts as closed, and anything
        // at or above the cutoff counts as open.
        boolean isClosed = view.getMeasuredHeight() < cutoff;
        return isClosed;
    }

    /**
     * Navigation command
     */
    private void sendNavigationCommand(IRAction action) {
        // withApplianceId turns the action into the string array the client sends, bound to the
        // navigation appliance.
        String[] navigationAction = action.withApplianceId(NavigationApplianceID);
        this.mClient.sendBASConnectAction(mElement, navigationAction);
    }

    /**
     * Transport command
     *
     * @param action command to transport
     */
    private void sendTransportCommand(IRAction action) {
        String[] transportAction = action.withApplianceId(TransportApplianceID);
        this.mClient.sendBASConnectAction(mElement, transportAction);
    }

    /**
     * Transport command with a fall back
     *
     * @param prefer   primary command
     * @param fallback fallback command
     */
    private void sendTransportCommandWithFallback(IRAction prefer, IRAction fallback) {
        // The preferred action is checked first. If the device supports neither action, nothing is
        // sent and nothing is logged.
        if (doesTransportSupport(prefer)) {
            sendTransportCommand(prefer);
        } else if (doesTransportSupport(fallback)) {
            sendTransportCommand(fallback);
        }

    }

    /**
     * Toggle function slider
     */
    private void toggleFunctionSlider() {
        // Closes the transport pane first so both panes are never open together, then flips the
        // function pane's own state.
        if (!isSliderClosed(R.id.tv_transport_holder)) {
            holder.closeTransportSlider();
        }

        if (isSliderClosed(R.id.tv_functions_holder)) {
            holder.openFunctionSlider();
        } else {
            holder.closeFunctionSlider();
        }

    }

    /**
     * Toggle transport slider
     */
    private void toggleTransportSlider() {
        // Mirror of toggleFunctionSlider: closes the function pane if open, then toggles the
        // transport pane.
        if (!isSliderClosed(R.id.tv_functions_holder)) {
            holder.closeFunctionSlider();
        }

        if (isSliderClosed(R.id.tv_transport_holder)) {
            holder.openTransportSlider();
        } else {
            holder.closeTransportSlider();
        }
    }

    /**
     * ViewHolder/View.OnClickListener: selects action depending on viewId
     */
    @Override
    public void onClick(View view) {
        int id = view.getId();
        // Slide buttons and the pane views themselves share a case, so tapping an open pane's
        // background closes it again.
        switch (id) {
            case R.id.transport_slide_button:
            case R.id.tv_transport_holder:
                this.toggleTransportSlider();
                break;
            case R.id.function_slide_button:
            case R.id.tv_functions_holder:
                this.toggleFunctionSlider();
                break;

            // actual functions

            case R.id.rewind_button:
                // Rewind falls back to the combined REVERSE_PREVIOUS action, the same fallback the
                // previous buttons use.
                this.sendTransportCommandWithFallback(IRAction.REVERSE, IRAction.REVERSE_PREVIOUS);
                break;
            case R.id.play_button:
                this.sendTransportCommandWithFallback(IRAction.PLAY, IRAction.PLAY_PAUSE_TOGGLE);
                break;
            case R.id.record_button:
                // Record and stop skip the support check and are sent even when the device does
                // not list them.
                this.sendTransportCommand(IRAction.RECORD);
                break;
            case R.id.replay_button:
                this.sendTransportCommandWithFallback(IRAction.REPLAY, IRAction.REPEAT);
                break;
            case R.id.pause_button:
                this.sendTransportCommandWithFallback(IRAction.PAUSE, IRAction.PLAY_PAUSE_TOGGLE);
                break;
            case R.id.fast_forward_button:
                this.sendTransportCommandWithFallback(IRAction.FORWARD, IRAction.FORWARD_NEXT);
                break;
            case R.id.stop_button:
                this.sendTransportCommand(IRAction.STOP);
                break;
            case R.id.previous_button:
            // Both ids route to the same previous/step command.
            case R.id.btn_step_prev:
                this.sendTransportCommandWithFallback(IRAction.PREVIOUS, IRAction.REVERSE_PREVIOUS);
                break;
            case R.id.next_button:
                this.sendTransportCommandWithFallback(IRAction.NEXT, IRAction.FORWARD_NEXT);
                break;
            case R.id.tv_guide_button:
                this.sendNavigationCommand(IRAction.GUIDE);
                break;
            case R.id.tv_menu_button:
                this.sendNavigationCommand(IRAction.MENU_MAIN);
                break;
            case R.id.tv_exit_button:
                this.sendNavigationCommand(IRAction.EXIT);
                break;
            case R.id.tv_info_button:
                this.sendNavigationCommand(IRAction.INFO);
                break;
            case R.id.tv_button_nav_up:
                this.sendNavigationCommand(IRAction.CURSOR_UP);
                break;
            case R.id.tv_button_nav_left:
                this.sendNavigationCommand(IRAction.CURSOR_LEFT);
                break;
            case R.id.tv_button_nav_enter:
                this.sendNavigationCommand(IRAction.CURSOR_ENTER);
                break;
            case R.id.tv_button_nav_right:
                this.sendNavigationCommand(IRAction.CURSOR_RIGHT);
                break;
            case R.id.tv_button_nav_down:
                this.sendNavigationCommand(IRAction.CURSOR_DOWN);
                break;
            // Colours follow the view ids: tv_button_b sends green and tv_button_c sends yellow,
            // although the ViewHolder fields holding them are named yellowBButton and
            // greenCButton.
            case R.id.tv_button_a:
                this.sendNavigationCommand(IRAction.FUNCTION_RED);
                break;
            case R.id.tv_button_b:
                this.sendNavigationCommand(IRAction.FUNCTION_GREEN);
                break;
            case R.id.tv_button_c:
                this.sendNavigationCommand(IRAction.FUNCTION_YELLOW);
                break;
            case R.id.tv_button_d:
                this.sendNavigationCommand(IRAction.FUNCTION_BLUE);
                break;
            // The four function buttons send whatever action their current label parses to, on the
            // navigation appliance rather than the transport one.
            case R.id.tv_function_1:
                this.sendNavigationCommand(this.getCommandForButton(R.id.tv_function_1));
                break;
            case R.id.tv_function_2:
                this.sendNavigationCommand(this.getCommandForButton(R.id.tv_function_2));
                break;
            case R.id.tv_function_3:
                this.sendNavigationCommand(this.getCommandForButton(R.id.tv_function_3));
                break;
            case R.id.tv_function_4:
                this.sendNavigationCommand(this.getCommandForButton(R.id.tv_function_4));
                break;
            default:
                // Unmapped ids are only logged, with no command sent.
                LOG.warn("onClick: default case {}", id);
                break;
        }
    }

    /**
     * Fragment: assign ViewHolder and inflate mView
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // Inflated without attaching to the container. mView is kept because getCommandForButton
        // and isSliderClosed look views up in it later.
        mView = inflater.inflate(R.layout.item_tv_navigation2, container, false);
        // Creating the holder wires all listeners, so clicks only work from this point on.
        holder = new ViewHolder(mView, this);
        return mView;
    }

    /**
     * Assign cached ApplianceIds
     */
    public void setNavigationApplianceID(int id) {
        // Id used by every sendNavigationCommand call; the default is 0 until this is called.
        this.NavigationApplianceID = id;
    }

    /**
     * Assign cached ApplianceIds
     */
    public void setTransportApplianceID(int id) {
        // Id used both to look up the transport device for support checks and to tag transport
        // commands.
        this.TransportApplianceID = id;
    }

    /**
     * Inner class so it can use the fragment's getResources and shared Animation. It owns the view
     * references and the open/close pane logic.
     */
    private class ViewHolder {
        Button function1;
        Button function2;
        Button function3;
        Button function4;
        View transportPane;
        View functionPane;
        ImageButton recordButton;
        ImageButton playButton;
        ImageButton replayButton;
        ImageButton rewindButton;
        ImageButton pauseButton;
        ImageButton fastForwardButton;
        ImageButton stopButton;
        ImageButton previousButton;
        ImageButton nextButton;
        Button transportSlideButton;
        Button functionSliderButton;
        Button guideButton;
        Button menuButton;
        Button exitButton;
        Button infoButton;
        Button navUp;
        Button navLeft;
        Button navRight;
        Button navEnter;
        Button navDown;
        Button blueDButton;
        Button greenCButton;
        Button yellowBButton;
        Button redAButton;
        /**
         * The nine navigation and menu buttons that are disabled while a pane is open; the
         * coloured and function buttons are not in it.
         */
        private Button mainButtons[];

        /**
         * Each id must exist in the layout, because findViewById returns null for a missing id and
         * the following setOnClickListener call would then throw.
         */
        public ViewHolder(View v, View.OnClickListener listener) {
            //up
            this.navUp = (Button) v.findViewById(R.id.tv_button_nav_up);
            navUp.setOnClickListener(listener);
            //down
            this.navDown = (Button) v.findViewById(R.id.tv_button_nav_down);
            navDown.setOnClickListener(listener);
            //left
            this.navLeft = (Button) v.findViewById(R.id.tv_button_nav_left);
            navLeft.setOnClickListener(listener);
            //right
            this.navRight = (Button) v.findViewById(R.id.tv_button_nav_right);
            navRight.setOnClickListener(listener);
            //enter
            this.navEnter = (Button) v.findViewById(R.id.tv_button_nav_enter);
            navEnter.setOnClickListener(listener);

            // BUTTONS A B C D
            // function slider button
            this.functionSliderButton = (Button) v.findViewById(R.id.function_slide_button);
            functionSliderButton.setOnClickListener(listener);
            // function sliding pane
            this.functionPane = v.findViewById(R.id.tv_functions_holder);
            this.functionPane.setOnClickListener(listener);
            // transport slider button
            this.transportSlideButton = (Button) v.findViewById(R.id.transport_slide_button);
            this.transportSlideButton.setOnClickListener(listener);
            // transport sliding pane
            this.transportPane = v.findViewById(R.id.tv_transport_holder);
            this.transportPane.setOnClickListener(listener);
            // guide
            this.guideButton = (Button) v.findViewById(R.id.tv_guide_button);
            this.guideButton.setOnClickListener(listener);
            // menu
            this.menuButton = (Button) v.findViewById(R.id.tv_menu_button);
            this.menuButton.setOnClickListener(listener);
            // exit
            this.exitButton = (Button) v.findViewById(R.id.tv_exit_button);
            this.exitButton.setOnClickListener(listener);
            // info
            this.infoButton = (Button) v.findViewById(R.id.tv_info_button);
            this.infoButton.setOnClickListener(listener);
            // record for transport line
            this.recordButton = (ImageButton) v.findViewById(R.id.record_button);
            this.recordButton.setOnClickListener(listener);
            // replay for transport line
            this.replayButton = (ImageButton) v.findViewById(R.id.replay_button);
            this.replayButton.setOnClickListener(listener);
            // rewind for transport line
            this.rewindButton = (ImageButton) v.findViewById(R.id.rewind_button);
            this.rewindButton.setOnClickListener(listener);
            // play for transport line
            this.playButton = (ImageButton) v.findViewById(R.id.play_button);
            this.playButton.setOnClickListener(listener);
            // fast forward for transport line
            this.fastForwardButton = (ImageButton) v.findViewById(R.id.fast_forward_button);
            this.fastForwardButton.setOnClickListener(listener);
            // pause for transport line
            this.pauseButton = (ImageButton) v.findViewById(R.id.pause_button);
            this.pauseButton.setOnClickListener(listener);
            // previous (step) for transport line
            this.previousButton = (ImageButton) v.findViewById(R.id.previous_button);
            this.previousButton.setOnClickListener(listener);
            // stop for transport line
            this.stopButton = (ImageButton) v.findViewById(R.id.stop_button);
            this.stopButton.setOnClickListener(listener);
            // next for transport line
            this.nextButton = (ImageButton) v.findViewById(R.id.next_button);
            this.nextButton.setOnClickListener(listener);

            // Built only after the nine buttons are looked up, since the array captures the
            // references as they are now; moving it earlier would fill it with nulls.
            mainButtons = new Button[]{
                    guideButton,
                    menuButton,
                    exitButton,
                    infoButton,
                    navEnter,
                    navUp,
                    navDown,
                    navLeft,
                    navRight
            };

            // RED A
            this.redAButton = (Button) v.findViewById(R.id.tv_button_a);
            this.redAButton.setOnClickListener(listener);
            // YELLOW B
            this.yellowBButton = (Button) v.findViewById(R.id.tv_button_b);
            this.yellowBButton.setOnClickListener(listener);
            // GREEN C
            this.greenCButton = (Button) v.findViewById(R.id.tv_button_c);
            this.greenCButton.setOnClickListener(listener);
            // BLUE D
            this.blueDButton = (Button) v.findViewById(R.id.tv_button_d);
            this.blueDButton.setOnClickListener(listener);

            // function button 1
            this.function1 = (Button) v.findViewById(R.id.tv_function_1);
            // These labels are also the command source: getCommandForButton parses them back, so
            // changing a label here changes what the button sends.
            this.function1.setText(IRAction.POWER_ON.getDisplayText());
            this.function1.setOnClickListener(listener);

            // function button 2
            this.function2 = (Button) v.findViewById(R.id.tv_function_2);
            this.function2.setText(IRAction.POWER_OFF.getDisplayText());
            // Only the power-off button gets a distinct text colour.
            this.function2.setTextColor(getResources().getColor(R.color.btn_tv_shutdown));
            this.function2.setOnClickListener(listener);

            // function button 3
            this.function3 = (Button) v.findViewById(R.id.tv_function_3);
            this.function3.setText(IRAction.INPUT_SCROLL.getDisplayText());
            this.function3.setOnClickListener(listener);

            // function button 4
            this.function4 = (Button) v.findViewById(R.id.tv_function_4);
            this.function4.setText(IRAction.SUBTITLE.getDisplayText());
            this.function4.setOnClickListener(listener);
        }

        /**
         * Slides the function pane to the closed height from tv_remote_slider_top_h, restores the
         * main buttons and shows the slide button that opening hid.
         */
        private void closeFunctionSlider() {
            int calcTransportWindowSize = getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_top_h);
            // This dimension is separate from TAB_HEIGHT, which isSliderClosed uses, so the two
            // must stay consistent for the closed check to see this height as closed.
            anim.slidePane(functionPane, Animation.DURATION, calcTransportWindowSize); // close
            enableMainButtons();
            functionSliderButton.setVisibility(View.VISIBLE);
        }

        /**
         * Same steps as closeFunctionSlider, for the transport pane, using the bottom slider
         * dimension.
         */
        private void closeTransportSlider() {
            int calcTransportWindowSize = getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_bottom_h);
            // close
            anim.slidePane(transportPane, Animation.DURATION, calcTransportWindowSize);
            enableMainButtons();
            transportSlideButton.setVisibility(View.VISIBLE);
        }

        private void openFunctionSlider() {
            // The pane is made visible before the animation so the growth can be seen; the slide
            // button is hidden while the pane is open.
            this.functionPane.setVisibility(View.VISIBLE);
            functionSliderButton.setVisibility(View.INVISIBLE);

            int calcTransportWindowSize = getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_abcd_open_h);
            anim.slidePane(functionPane, Animation.DURATION, calcTransportWindowSize); // open

            // Navigation input is locked while the pane covers the screen and unlocked by the
            // matching close method.
            disableMainButtons();

        }

        private void openTransportSlider() {
            // Mirrors openFunctionSlider, opening the transport pane to
            // tv_remote_slider_bottom_open_h.
            this.transportPane.setVisibility(View.VISIBLE);
            transportSlideButton.setVisibility(View.INVISIBLE);
            int calcTransportWindowSize = getResources().getDimensionPixelSize(R.dimen.tv_remote_slider_bottom_open_h);

            anim.slidePane(transportPane, Animation.DURATION, calcTransportWindowSize); // open

            disableMainButtons();
        }

        public void disableMainButtons() {
            // Greys out the text as well as disabling each button, so the disabled state is also
            // visible.
            for (Button b : mainButtons) {
                b.setEnabled(false);
                b.setTextColor(getResources().getColor(R.color.txt_light_disabled));
            }
        }

        public void enableMainButtons() {
            // Restores the normal text colour that disableMainButtons replaced.
            for (Button b : mainButtons) {
                b.setEnabled(true);
                b.setTextColor(getResources().getColor(R.color.txt_light));
            }
        }

    }
}
