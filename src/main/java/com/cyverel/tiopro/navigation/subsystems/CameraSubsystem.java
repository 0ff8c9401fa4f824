/*
 * Camera entry. It is enabled whenever the client reports cameras, whatever room is selected. Its
 * control fragment receives the client's camera list and a portrait flag read from resources.
 * Icons are resolved inline with the same API-level branch that BaseSubsystem.getDrawable uses. It
 * offers no settings and reports itself as not remote capable.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;

import com.cyverel.android.util.ApiHelper;
import com.cyverel.jbas.BASClient;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.R;
import com.cyverel.tiopro.camera.CameraFragment;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public class CameraSubsystem extends BaseSubsystem {
	private final BASClient cli = new BASClient();
	/**
	 * Assigned the same context passed to super, so it and the inherited ctx field refer to one
	 * object; this field hides the inherited one inside this class.
	 */
	private final Context ctx;

    public CameraSubsystem(Context ctx) {
        super(ctx);

        this.ctx = ctx;
    }

    @Override
	public boolean isEnabled(Room selected) {
		// The room argument is ignored, so every room gets the same answer.
		return cli.hasCameras();
	}

	@Override
	public TioControlFragment getControlFragment(Room room) {
		// R.bool.isPortrait is a resource boolean, so its value follows whichever resource
		// configuration the device matches.
		return new CameraFragment(cli.getCameras(), ctx.getResources().getBoolean(R.bool.isPortrait));
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) @SuppressWarnings("deprecation")
	public Drawable getHomeScreenButton(Room selected) {
		// Calls isEnabled again, so the button reflects the client's camera state at the moment it
		// is drawn; without cameras the grey variant is returned.
		final int btnResource = isEnabled(selected) ?
			R.drawable.button_camera :
			R.drawable.btn_camera_grey;

		return ApiHelper.isLollipop() ? ctx.getDrawable(btnResource) : ctx.getResources().getDrawable(btnResource);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) @SuppressWarnings("deprecation")
	public Drawable getNavigationSelectIcon() {
		return ApiHelper.isLollipop() ? ctx.getDrawable(R.drawable.ic_nav_camera) : ctx.getResources().getDrawable(R.drawable.ic_nav_camera);
	}

	@Override
	@TargetApi(Build.VERSION_CODES.LOLLIPOP) @SuppressWarnings("deprecation")
	public Drawable getNavigationIcon() {
		return ApiHelper.isLollipop() ? ctx.getDrawable(R.drawable.ic_nav_camera_blue) : ctx.getResources().getDrawable(R.drawable.ic_nav_camera_blue);
	}

	@Override
	public String getDisplayLabel() {
		return ctx.getString(R.string.system_nav_text_camera);
	}

	@Override
	public boolean hasSettings() {
		return false;
	}

	@Override
	public TioSettingsFragment getSettingsFragment(Room room) {
		// Returns null, consistent with hasSettings returning false; callers that check
		// hasSettings first never reach this null.
		return null;
	}

    @Override
    public boolean isRemoteCapable() {
        return false;
    }
}
