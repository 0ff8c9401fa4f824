/*
 * Moods entry. It is always enabled, and fresh mood control and settings fragments are built on
 * each call. Every drawable goes through BaseSubsystem.getDrawable, so the API-level choice is
 * made in one place.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.moods.MoodFragment;
import com.cyverel.tiopro.settings.MoodSettingsFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class MoodsSubsystem extends BaseSubsystem {
	public MoodsSubsystem(Context ctx) {
		super(ctx);
	}

	@Override
	public boolean isEnabled(Room selected) {
		// Constant true: the room is never read.
		return true;
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		return new MoodFragment();
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		// Because isEnabled always returns true, mood_button is always chosen; btn_mood_grey is
		// reached only if isEnabled is changed to return false.
		final int btnResource = isEnabled(selected) ?
			R.drawable.mood_button :
			R.drawable.btn_mood_grey;

		return super.getDrawable(btnResource);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return super.getDrawable(R.drawable.ic_nav_moods);
	}

	@Override
	public Drawable getNavigationIcon() {
		return super.getDrawable(R.drawable.ic_nav_mood_blue);
	}

	@Override
	public String getDisplayLabel() {
		return ctx.getString(R.string.system_nav_text_moods);
	}

	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		return new MoodSettingsFragment();
	}
}
