/*
 * Music entry. The client's per-room audio check decides availability and which home button is
 * shown. Drawables are resolved through ContextCompat.getDrawable, which handles the API-level
 * difference itself. Audio settings are always offered, and isRemoteCapable is overridden to
 * return false.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.music.MusicMainFragment;
import com.cyverel.tiopro.settings.AudioSettingsFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class MusicSubsystem extends BaseSubsystem {
	/**
	 * Created once in the constructor; every isEnabled call on this instance queries this same
	 * client.
	 */
	private BASClient mClient;
	private Context mContext;

	public MusicSubsystem(Context ctx) {
		super(ctx);

		mContext = ctx;

		mClient = new BASClient();
	}

	@Override
	public boolean isEnabled(Room selected) {
		// Passes the selected room, so availability can differ from room to room.
		return mClient.hasAudioElements(selected);
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		return new MusicMainFragment();
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		if (isEnabled(selected)) {
			// ContextCompat picks the right drawable lookup for the running API level, so no
			// ApiHelper branch is needed here.
			return ContextCompat.getDrawable(mContext, R.drawable.music_button);
		}

		return ContextCompat.getDrawable(mContext, R.drawable.btn_music_grey);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return ContextCompat.getDrawable(mContext, R.drawable.ic_nav_music);
	}

	@Override
	public Drawable getNavigationIcon() {
		return ContextCompat.getDrawable(mContext, R.drawable.ic_nav_music_blue);
	}

	@Override
	public String getDisplayLabel() {
		return mContext.getString(R.string.system_nav_text_music);
	}

	@Override
	public boolean hasSettings() {
		return true;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		return new AudioSettingsFragment();
	}

	@Override
	public boolean isRemoteCapable() {
		// Overrides the base default of true.
		return false;
	}
}
