package com.cyverel.tiopro.remote;

import android.content.Context;

/**
 * Keeps the remote-access user name that the Droplit calls (droplit/DroplitListEnvironment) act
 * for. It is kept with the other remote-access data, so tearing remote access down clears it.
 */
public class DroplitHelper {

    public static void setUserName(Context context, String userName) {
        context.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE).edit()
                .putString("droplit-user-name", userName)
                .apply();
    }
}
