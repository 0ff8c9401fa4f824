/*
 * Lighting entry. Availability comes from the client's per-room lighting check, which chooses
 * between the coloured and grey home buttons. Drawables come straight from Resources.getDrawable
 * through the inherited context. A fresh light control fragment and light settings fragment are
 * built on each call; neither uses the room argument.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.lighting.LightFragment;
import com.cyverel.tiopro.settings.LightSettingsFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class LightingSubsystem extends BaseSubsystem {
	private final BASClient cli = new BASClient();

	public LightingSubsystem(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isEnabled(Room selected) {
		// Uses the selected room, so the result can differ from room to room.
		return cli.hasLightingElements(selected);
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		return new LightFragment();
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		// For example, a room with lighting elements gets button_light, and any other room gets
		// btn_light_grey.
		if (isEnabled(selected)) {
			return ctx.getResources().getDrawable(R.drawable.button_light);
		}

		return ctx.getResources().getDrawable(R.drawable.btn_light_grey);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return ctx.getResources().getDrawable(R.drawable.ic_nav_light);
	}

	@Override
	public Drawable getNavigationIcon() {
		return ctx.getResources().getDrawable(R.drawable.ic_nav_light_blue);
	}

	@Override
	public String getDisplayLabel() {
		return ctx.getString(R.string.system_nav_text_lighting);
	}

	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		// Returned unconditionally, which is consistent with hasSettings always returning true.
		return new LightSettingsFragment();
	}
}
