// Stand-in for the Fabric SDK's Kit (io.fabric.sdk.android), which no Maven registry serves here:
// a component that Fabric.with starts. Nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;
import android.util.Log;

public abstract class Kit {
    /** Called once by Fabric.with; logs locally. */
    void start(Context context) {
        Log.i("Fabric", "started " + this + " for " + context.getPackageName());
    }
}
