// Stand-in for the Fabric SDK's entry point (io.fabric.sdk.android.Fabric), which no Maven registry
// serves here: starts the given kits locally; nothing is sent anywhere.
package io.fabric.sdk.android;

import android.content.Context;

public class Fabric {
    private static Fabric singleton;

    private Fabric() {
    }

    /** Starts the kits once per process and returns the shared instance. */
    public static synchronized Fabric with(Context context, Kit... kits) {
        if (singleton == null) {
            singleton = new Fabric();
            for (Kit kit : kits) kit.start(context);
        }
        return singleton;
    }
}
