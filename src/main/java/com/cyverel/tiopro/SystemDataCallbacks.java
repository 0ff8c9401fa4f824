/*
 * Receives the definition download events for SplashActivity and turns them into splash progress,
 * a connection-failed alert or the final hand-off. Progress events arrive as definition types and
 * drive the splash text and bar through the activity's view holder. Completion swaps the shared
 * static client and asks SplashActivity whether to run setup or start normally.
 */
package com.cyverel.tiopro;

import android.app.AlertDialog;
import android.util.Log;
import android.view.WindowManager;

import com.cyverel.jbas.DefinitionFetcher;

class SystemDataCallbacks implements DefinitionFetcher.LoadSystemDataCallbacks {
    final SplashActivity splashActivity;

    SystemDataCallbacks(SplashActivity splashActivity) {
        this.splashActivity = splashActivity;
    }

    @Override
    public void onMcConnectionComplete() {
        // Order matters: the fetcher is freed on the old client before whatIsInTheSystem replaces
        // the static client, and virtual rooms are put on the new one before the setup-or-main
        // decision reads its system name.
        SplashActivity.sCli.freeDefinitionFetcher();
        SplashActivity.hasMC = true;
        SplashActivity.whatIsInTheSystem();
        SplashActivity.sCli.putAllVirtualRooms();
        splashActivity.launchSetupScreenIfNewElementsExist();
    }

    @Override
    public void onConnectionFailed() {
        // The builder is made on the calling thread but shown on the UI thread, and only while the
        // splash is alive; a BadTokenException from a window that is already gone is logged rather
        // than thrown.
        AlertDialog.Builder alert = splashActivity.buildUnableToConnectAlert();
        splashActivity.runOnUiThread(() -> {
            if (splashActivity.isFinishing() || splashActivity.isDestroyed()) return;
            try {
                alert.show();
            } catch (WindowManager.BadTokenException e) {
                Log.e(SplashActivity.TAG, e.getMessage());
            }
        });
    }

    @Override
    public void onUpdate(DefinitionFetcher.DefinitionType type) {
        // Each listed type sets a message and adds 10 to the bar, while unlisted types leave both
        // unchanged; e.g. after connecting at 25, the first recognised update moves it to 35.
        splashActivity.runOnUiThread(() -> {
            boolean changed = true;
            switch (type) {
                case SYSTEM_DEFINITION:
                    splashActivity.holder.setProgressText(R.string.splash_system_found);
                    break;
                case ROOM_DEFINITION:
                    // The word inserted into the downloaded message is a fixed English string, not
                    // a resource.
                    splashActivity.holder.setProgressText(String.format(splashActivity.getString(R.string.splash_feedback_downloaded), "Rooms"));
                    break;
                case CONNECT_ELEMENT:
                    splashActivity.holder.setProgressText(R.string.splash_feedback_connect_elements);
                    break;
                case CONNECT_ACTIONGROUP:
                    splashActivity.holder.setProgressText(R.string.splash_feedback_action_groups);
                    break;
                case CONNECT_IPCAMERAS:
                    splashActivity.holder.setProgressText(R.string.splash_feedback_connect_elements);
                    break;
                case MOOD_DEFINITION:
                    splashActivity.holder.setProgressText(String.format(splashActivity.getString(R.string.splash_feedback_downloaded), "Moods"));
                    break;
                case EXPERIENCE_DEFINITION:
                    splashActivity.holder.setProgressText(String.format(splashActivity.getString(R.string.splash_feedback_downloaded), "Experiences"));
                    break;
                case ELEMENT_DEFINITION:
                    splashActivity.holder.setProgressText(String.format(splashActivity.getString(R.string.splash_feedback_downloaded), "Elements"));
                    break;
                case AUDIO_ELEMENT_SETTINGS:
                    splashActivity.holder.setProgressText(R.string.splash_feedback_element_settings);
                    break;
                case LIGHTING_ELEMENT_SETTINGS:
                    splashActivity.holder.setProgressText(R.string.splash_feedback_element_settings);
                    break;
                default:
                    changed = false;
                    break;
            }
            if (changed) {
                Log.d(SplashActivity.TAG, "run: " + type);
                splashActivity.holder.incrementProgressBy(10);
            }
        });
    }
}
