/*
 * Defines the contract every subsystem subclass fills in, so navigation code can ask, per room,
 * whether an entry is usable, which control and settings fragments to open, and which icons and
 * label to draw. The context given to the constructor is kept for drawable and string lookups by
 * subclasses.
 */
package com.cyverel.tiopro.navigation.subsystems;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;

import com.cyverel.android.util.ApiHelper;
import com.cyverel.jbas.system.Room;
import com.cyverel.tiopro.fragments.TioControlFragment;
import com.cyverel.tiopro.settings.TioSettingsFragment;

public abstract class BaseSubsystem {
    protected final Context ctx;

    public BaseSubsystem(Context ctx) {
        this.ctx = ctx;
    }

    public abstract boolean isEnabled(Room selected);

    public abstract TioControlFragment getControlFragment(Room room);

    public abstract Drawable getHomeScreenButton(Room selected);

    public abstract Drawable getNavigationSelectIcon();

    public abstract Drawable getNavigationIcon();

    public abstract String getDisplayLabel();

    public abstract boolean hasSettings();

    public abstract TioSettingsFragment getSettingsFragment(Room room);

    /**
     * Equality is decided by display label alone, so two different subclasses that return the same
     * label compare equal. A null argument yields false.
     */
    public boolean equals(@Nullable BaseSubsystem other) {
        return other != null ? getDisplayLabel().equals(other.getDisplayLabel()) : false;
    }

    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public Drawable getDrawable(@DrawableRes int resID)
    {
        // Context.getDrawable exists only from API 21, so older devices take the Resources lookup
        // below instead.
        if(ApiHelper.isLollipop()) {
            return ctx.getDrawable(resID);
        }

        return ctx.getResources().getDrawable(resID);
    }

    /**
     * Defaults to true; CameraSubsystem and MusicSubsystem override it to return false.
     */
    public boolean isRemoteCapable() {
        return true;
    }
}
