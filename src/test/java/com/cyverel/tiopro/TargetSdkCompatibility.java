package com.cyverel.tiopro;

import android.compat.Compatibility;
import android.os.Build;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCompatibility;

/**
 * Robolectric turns every compatibility change on; a device turns the text-only toast on only for apps that
 * target Android 11 or later. The app targets 28, so its toasts keep their view, which ToastHelper styles.
 */
@Implements(value = Compatibility.class, isInAndroidSdk = false)
public class TargetSdkCompatibility extends ShadowCompatibility {
    private static final long CHANGE_TEXT_TOASTS_IN_THE_SYSTEM = 147798919L;

    @Implementation
    protected static boolean isChangeEnabled(long changeId) {
        if (changeId == CHANGE_TEXT_TOASTS_IN_THE_SYSTEM) {
            return RuntimeEnvironment.getApplication().getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.R;
        }
        return ShadowCompatibility.isChangeEnabled(changeId);
    }
}
