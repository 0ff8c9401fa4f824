/*
 * Reacts to MainActivity settings updates by calling refreshMoods on the stored MoodFragment, so
 * each update notification triggers exactly one refresh.
 */
package com.cyverel.tiopro.moods;

import com.cyverel.tiopro.MainActivity;

final class SettingsUpdatedListener implements MainActivity.OnSettingsUpdatedListener {
    private final Object fragment;

    private final void invoke() {
        ((MoodFragment)this.fragment).refreshMoods();
    }

    public SettingsUpdatedListener(Object fragment) {
        super();
        this.fragment = fragment;
    }

    @Override
    public final void onSettingsUpdate() {
        this.invoke();
    }
}
