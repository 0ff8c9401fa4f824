/*
 * TV entry driven by the client's per-room IR check. The control fragment is handed this
 * instance's own client. Settings are offered only when the isTablet resource is true. Icons and
 * label are read through the stored copy of the context.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.content.Context;
import android.graphics.drawable.Drawable;

import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;
import com.cyverel.tiopro.settings.TvSettingsFragment;
import com.cyverel.tiopro.tv.TvFragment;

public class IrSubsystem extends BaseSubsystem {
	private BASClient mClient;
	private Context mContext;

	public IrSubsystem(Context ctx) {
		super(ctx);

		mContext = ctx;

		mClient = new BASClient();
	}

	@Override
	public boolean isEnabled(Room selected) {
		return mClient.hasIRElements(selected);
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		// Passes the same client instance that isEnabled queries, rather than creating another.
		return new TvFragment(mClient);
	}

	@Override
	public Drawable getHomeScreenButton(Room selected) {
		if (isEnabled(selected)) {
			return mContext.getResources().getDrawable(R.drawable.button_tv);
		}

		return mContext.getResources().getDrawable(R.drawable.btn_tv_grey);
	}

	@Override
	public Drawable getNavigationSelectIcon() {
		return mContext.getResources().getDrawable(R.drawable.ic_nav_tv);
	}

	@Override
	public Drawable getNavigationIcon() {
		return mContext.getResources().getDrawable(R.drawable.ic_nav_tv_blue);
	}

	@Override
	public String getDisplayLabel() {
		return mContext.getString(R.string.system_nav_text_tv);
	}

	@Override
	public boolean hasSettings() {
		// For example, when R.bool.isTablet resolves to false, hasSettings reports no settings
		// even though getSettingsFragment would still build a TvSettingsFragment.
		if (mContext.getResources().getBoolean(R.bool.isTablet)) {
			return true;
		}

		return false;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		// Always builds a fragment; whether settings are offered is controlled only by
		// hasSettings.
		return new TvSettingsFragment();
	}
}
