/*
 * Climate entry. Whether it is available comes from the client's per-room climate check. Every
 * drawable goes through BaseSubsystem.getDrawable, so the API-level choice is made in one place.
 * Control and settings fragments are created fresh on each call and do not use the room argument.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.climate.ClimateFragment;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.settings.ClimateSettingsFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class ClimateSubsystem extends BaseSubsystem {
	private final BASClient cli = new BASClient();

	public ClimateSubsystem(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isEnabled(Room selected) {
		// Unlike the camera check, this passes the selected room to the client.
		return cli.hasClimateElements(selected);
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		return new ClimateFragment();
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		// For example, a room that the client reports as having no climate elements gets
		// btn_climate_grey.
		final int btnResource = isEnabled(selected) ?
			R.drawable.button_climate :
			R.drawable.btn_climate_grey;

		return super.getDrawable(btnResource);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return super.getDrawable(R.drawable.ic_nav_climate);
	}

	@Override
	public Drawable getNavigationIcon() {
		return super.getDrawable(R.drawable.ic_nav_climate_blue);
	}

	@Override
	public String getDisplayLabel() {
		return ctx.getString(R.string.system_nav_text_climate);
	}

	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		// A new instance on every call; the room argument is not passed on.
		return new ClimateSettingsFragment();
	}
}
