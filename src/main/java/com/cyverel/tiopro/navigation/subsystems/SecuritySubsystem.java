/*
 * Security entry. Availability comes from a client-wide security check that ignores the room
 * argument. Icons and label are resolved through the stored context, and each control request
 * builds a new security fragment. No settings are offered, so getSettingsFragment returns null.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.security.SecurityFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class SecuritySubsystem extends BaseSubsystem {
    /**
     * Created once in the constructor; every isEnabled call on this instance queries this same
     * client.
     */
    private BASClient mClient;
    /**
     * The same object as the inherited ctx, stored a second time under this name.
     */
    private Context mContext;

    public SecuritySubsystem(Context ctx) {
        super(ctx);

        mContext = ctx;

        mClient = new BASClient();
    }

    @Override
    public boolean isEnabled(Room selected) {
        // The room is not passed to the client, so every room gets the same answer.
        return mClient.hasSecurityElements();
    }

    @Override
    public TioControlFragment getControlFragment(Room room) {
        return new SecurityFragment();
    }

    @Override
    public Drawable getHomeScreenButton(Room selected) {
        // Re-queries the client on each call, so the button shows the coloured or grey version
        // according to the client's state at the moment it is drawn.
        if (isEnabled(selected)) {
            return mContext.getResources().getDrawable(R.drawable.button_security_home);
        }

        return mContext.getResources().getDrawable(R.drawable.btn_security_grey);

    }

    @Override
    public Drawable getNavigationSelectIcon() {
        return mContext.getResources().getDrawable(R.drawable.ic_nav_security);
    }

    @Override
    public Drawable getNavigationIcon() {
        return mContext.getResources().getDrawable(R.drawable.ic_nav_security_blue);
    }

    @Override
    public String getDisplayLabel() {
        return mContext.getString(R.string.system_nav_text_security);
    }

    @Override
    public boolean hasSettings() {
        return false;
    }

    @Override
    public TioSettingsFragment getSettingsFragment(Room room) {
        // Returns null, matching hasSettings returning false; callers that check hasSettings first
        // never receive it.
        return null;
    }
}
