// Stand-in for the Crashlytics Answers kit (com.crashlytics.android.answers), which no Maven
// registry serves here: started by Fabric.with; it sends nothing.
package com.crashlytics.android.answers;

import io.fabric.sdk.android.Kit;

public class Answers extends Kit {
}
