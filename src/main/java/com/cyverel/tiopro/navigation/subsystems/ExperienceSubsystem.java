/*
 * Experience entry. It is always enabled and has a single home-screen button. Fresh experience
 * control and settings fragments are built on each call. Its drawables are fetched directly
 * through Resources.getDrawable rather than through BaseSubsystem.getDrawable.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.experiences.ExperienceFragment;
import com.cyverel.tiopro.experiences.ExperienceSettingsFragment;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class ExperienceSubsystem extends BaseSubsystem {
	public ExperienceSubsystem(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isEnabled(Room selected) {
		// Constant true: the room is never read, so this entry is enabled for any selection.
		return true;
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		return new ExperienceFragment();
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		// Only one button resource is used, because there is no disabled state to show.
		final int btnResource = R.drawable.btn_start_experience;

		return ctx.getResources().getDrawable(btnResource);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		// The selection icon reuses the ic_nav_home drawable rather than a dedicated experience
		// icon.
		return ctx.getResources().getDrawable(R.drawable.ic_nav_home);
	}

	@Override
	public Drawable getNavigationIcon() {
		return ctx.getResources().getDrawable(R.drawable.ic_nav_exper_blue);
	}

	@Override
	public String getDisplayLabel() {
		return ctx.getString(R.string.system_nav_text_experience);
	}

	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		return new ExperienceSettingsFragment();
	}
}
