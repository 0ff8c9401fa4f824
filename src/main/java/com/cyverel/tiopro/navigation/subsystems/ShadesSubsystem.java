/*
 * Shades entry. Availability comes from the client's per-room shade check. The control fragment is
 * built from the shade data the client returns for the room argument. Drawables go through
 * BaseSubsystem.getDrawable, and no settings are offered.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;
import com.cyverel.tiopro.shades.ShadesFragment;

public class ShadesSubsystem extends BaseSubsystem {
	private final BASClient cli = new BASClient();

	public ShadesSubsystem(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isEnabled(Room selected) {
		// Uses the selected room, so availability can differ from room to room.
		return cli.hasShades(selected);
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		// Of these subsystems, only this control fragment is built from room-specific data; the
		// shade data is fetched when the fragment is created.
		return new ShadesFragment(cli.getShadeDataFor(room));
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		// For example, a room without shades gets btn_shades_grey.
		final int btnResource = isEnabled(selected) ?
			R.drawable.button_windows :
			R.drawable.btn_shades_grey;

		return super.getDrawable(btnResource);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return super.getDrawable(R.drawable.ic_nav_window);
	}

	@Override
	public Drawable getNavigationIcon() {
		return super.getDrawable(R.drawable.ic_nav_windows_blue);
	}

	@Override
	public String getDisplayLabel() {
		return ctx.getString(R.string.system_nav_text_shades);
	}

	@Override
	public boolean hasSettings() {
		return false;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		return null;
	}
}
