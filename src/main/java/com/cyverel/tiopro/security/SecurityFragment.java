/*
 * Drives a security keypad screen for one security element known to a BASClient. On each start it
 * picks that element, builds a ViewHolder that labels the function buttons, draws the current
 * alarm state, and subscribes to state changes. Clicks on keypad and function buttons are turned
 * into SecurityAction command data and sent through the same client. On stop the state listener is
 * removed, and both start and stop ask the activity to rebuild its options menu.
 */
package com.cyverel.tiopro.security;

import android.os.Bundle;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.StringRes;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement.SecurityAction;
import com.cyverel.jbas.connect.connectElement.ConnectSecurityElement.SecurityState;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class SecurityFragment extends TioControlFragment {
    private static final String TAG = SecurityFragment.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);

    /**
     * Each fragment instance creates its own client, and both the element lookup and every command
     * sent from the keypad go through it.
     */
    private final BASClient cli = new BASClient();

    /**
     * Set in onStart and null when the client knows no security element; in that case clicks send
     * nothing and no listener is registered. ViewHolder's constructor reads this field, so it must
     * be assigned before a ViewHolder is built.
     */
    private ConnectSecurityElement mElement;

    // Returns the last non-null security element known to the client.
    private ConnectSecurityElement getLastElement() {
        SparseArray<ConnectSecurityElement> elements = cli.getSecurityElements();

        ConnectSecurityElement retValue = null;
        // Walks the values in index order and keeps the most recent non-null one, so values [A, B,
        // null] give B, and an empty or all-null array gives null.
        for (int i = 0; i < elements.size(); i++) {
            retValue = (elements.valueAt(i) != null ? elements.valueAt(i) : retValue);
        }

        return retValue;
    }

    @Override
    public String getScreenName() {
        return TAG;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_security, container, false);
    }

    /**
     * Maps the clicked view's id to one of sixteen actions (twelve keypad keys and four function
     * keys), asks the element for that action's command data, and sends it together with the
     * element. Any other id falls to the default case and nothing is sent.
     */
    public void onSecurityButtonClick(View view) {
        // With no element found at start there is nothing to send to.
        if (mElement == null) return;
        switch (view.getId()) {
            case R.id.security_button_1:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD1));
                break;
            case R.id.security_button_2:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD2));
                break;
            case R.id.security_button_3:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD3));
                break;
            case R.id.security_button_4:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD4));
                break;
            case R.id.security_button_5:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD5));
                break;
            case R.id.security_button_6:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD6));
                break;
            case R.id.security_button_7:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD7));
                break;
            case R.id.security_button_8:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD8));
                break;
            case R.id.security_button_9:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD9));
                break;
            case R.id.security_button_star:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD_STAR));
                break;
            case R.id.security_button_0:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD0));
                break;
            case R.id.security_button_number:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.KEYPAD_NUMBER));
                break;
            case R.id.security_button_function_1:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.FUNCTION1));
                break;
            case R.id.security_button_function_2:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.FUNCTION2));
                break;
            case R.id.security_button_function_3:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.FUNCTION3));
                break;
            case R.id.security_button_function_4:
                cli.sendBASConnectAction(mElement, mElement.getCommandData(SecurityAction.FUNCTION4));
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Looked up again on every start, and assigned before the ViewHolder is built because its
        // constructor reads labels from mElement.
        mElement = getLastElement();
        // onStart follows onCreateView, so the inflated layout is available from getView here.
        if (mElement != null) new ViewHolder(getView()).configure(mElement);
        // Makes the activity rebuild its options menu each time this screen becomes visible, and
        // again in onStop when it is hidden.
        getActivity().invalidateOptionsMenu();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Drops the listener so state changes after stop no longer redraw this fragment's views;
        // the same element gets a new listener on the next start.
        if (mElement != null) mElement.setOnSecurityStateChangeListener(null);
        getActivity().invalidateOptionsMenu();
    }

    /**
     * Holds the status icon and text views, labels the function buttons, and turns security states
     * into icon, text and color.
     */
    class ViewHolder {
        ImageView mStatusIcon;
        TextView mStatusText;

        public ViewHolder(View itemView) {
            mStatusIcon = (ImageView) itemView.findViewById(R.id.security_status_icon);
            mStatusText = (TextView) itemView.findViewById(R.id.security_status_text);

            // The four function buttons take their captions from the element's labels for
            // FUNCTION1 to FUNCTION4.
            Button[] btns = new Button[4];

            btns[0] = (Button) itemView.findViewById(R.id.security_button_function_1);
            btns[0].setText(mElement.getButtonLabel(SecurityAction.FUNCTION1));

            btns[1] = (Button) itemView.findViewById(R.id.security_button_function_2);
            btns[1].setText(mElement.getButtonLabel(SecurityAction.FUNCTION2));
            
            btns[2] = (Button) itemView.findViewById(R.id.security_button_function_3);
            btns[2].setText(mElement.getButtonLabel(SecurityAction.FUNCTION3));
            
            btns[3] = (Button) itemView.findViewById(R.id.security_button_function_4);
            btns[3].setText(mElement.getButtonLabel(SecurityAction.FUNCTION4));

            // Hide function buttons without a label
            for (int i = 0; i < 4; i++) {
                // A button with a non-empty label keeps the visibility set in the layout; only
                // empty labels lead to GONE.
                String text = btns[i].getText().toString();
                if (text.equalsIgnoreCase("") || text.isEmpty()) {
                    btns[i].setVisibility(View.GONE);
                }
            }
        }

        /**
         * Returns early when the fragment is not attached, since getActivity and getResources need
         * an attached fragment. The view updates go through runOnUiThread, so this can be called
         * from whichever thread delivers the state change.
         */
        private void draw(@DrawableRes int icon_res, @StringRes int text_res, @ColorRes int color_res) {
            if (!SecurityFragment.super.isAdded()) return;

            getActivity().runOnUiThread(() -> {
                mStatusIcon.setImageDrawable(getResources().getDrawable(icon_res));
                mStatusText.setText(text_res);
                mStatusText.setTextColor(getResources().getColor(color_res));
            });
        }

        /**
         * ARMED_AWAY and ARMED_STAY share an icon and differ only in text, and every state except
         * READY is drawn in red. Any state not listed falls to the default case and leaves the
         * last drawn status unchanged.
         */
        private void setState(SecurityState s) {
            switch (s) {
                case ALARM:
                    draw(R.drawable.ic_security_alarm, R.string.security_status_alarm, R.color.security_red);
                    break;
                case ALARM_OCCURRED:
                    draw(R.drawable.ic_security_fault, R.string.security_status_alarm_occurred, R.color.security_red);
                    break;
                case ARMED_AWAY:
                    draw(R.drawable.security_armed_icon2, R.string.security_status_away, R.color.security_red);
                    break;
                case ARMED_STAY:
                    draw(R.drawable.security_armed_icon2, R.string.security_status_stay, R.color.security_red);
                    break;
                case NOT_READY:
                    draw(R.drawable.ic_security_fault, R.string.security_status_fault, R.color.security_red);
                    break;
                case READY:
                    draw(R.drawable.ic_security_ready, R.string.security_status_ready, R.color.security_green);
                    break;
                default:
                    break;
            }
        }

        public void configure(ConnectSecurityElement element) {
            // The listener is this holder's setState, so later changes redraw the same views. It
            // is registered before the current state is drawn.
            element.setOnSecurityStateChangeListener(this::setState);
            setState(element.getSecurityState());
        }
    }
}
