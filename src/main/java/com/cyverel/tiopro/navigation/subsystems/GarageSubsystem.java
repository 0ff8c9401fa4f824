/*
 * Garage entry. Availability comes from a client-wide garage check that ignores the room. Icons
 * and label are resolved through the class's own context field. A new garage fragment is built on
 * each control request, and no settings are offered.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.garage.GarageFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class GarageSubsystem extends BaseSubsystem {
	/**
	 * Created once in the constructor and used by every isEnabled call on this instance.
	 */
	private BASClient mClient;
	/**
	 * The same object as the inherited ctx, stored a second time under this name.
	 */
	private Context mContext;

	public GarageSubsystem(Context ctx) {
		super(ctx);

		mContext = ctx;

		mClient = new BASClient();
	}

	@Override
	public boolean isEnabled(Room selected) {
		return mClient.hasGarageElements();
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		return new GarageFragment();
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		// Re-queries the client on each call, so the button reflects garage availability at the
		// moment it is drawn.
		if(isEnabled(selected)) {
			return mContext.getResources().getDrawable(R.drawable.button_garage);
		}

		return mContext.getResources().getDrawable(R.drawable.btn_garage_grey);

	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return mContext.getResources().getDrawable(R.drawable.ic_nav_garage);
	}

	@Override
	public Drawable getNavigationIcon() {
		return mContext.getResources().getDrawable(R.drawable.ic_nav_garage_blue);
	}

	@Override
	public String getDisplayLabel() {
		return mContext.getString(R.string.system_nav_text_garage);
	}

	@Override
	public boolean hasSettings() {
		return false;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		// Returns null, matching hasSettings returning false.
		return null;
	}
}
