package com.cyverel.tiopro;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;

//Class that opens up a onetime only pop up dialog box welcoming user to the app
public class OneTimeWelcomeNotification {

    /**
     * Stored in the default shared preferences, not in the "System Settings" file.
     */
    private static final String WELCOME_MESSAGE_KEY = "welcome_message_key";

    /**
     * Needs an Activity context, because a Dialog cannot be shown from an application context.
     */
    public static void showWelcomeMessage(Context mContext) {

        final SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(mContext); //gets shared prefences file used to shared preferences across app components
        // Missing key means the dialog has never been shown.
        boolean firstTime = preferences.getBoolean(WELCOME_MESSAGE_KEY, true); //getBoolean lets us get a boolean val in pref file

        if (!firstTime) { //not firstTime so don't pop another dialog
            return;
        }

        final SharedPreferences.Editor editor = preferences.edit(); //editor to update pref data

        //inflate layout

       final Dialog welcomedialog = new Dialog(mContext);
        welcomedialog.setContentView(R.layout.welcome_dialog);
        Button closeButton = (Button)welcomedialog.findViewById(R.id.dialog_close_button);

        welcomedialog.show(); //show welcome dialog box

        // Set as soon as the dialog appears, so closing it by back or outside touch also counts as
        // shown.
        editor.putBoolean((WELCOME_MESSAGE_KEY), false); //mark welcome message as shown
        editor.apply(); //commit must either be called or apply which is in the background

        closeButton.setOnClickListener(new View.OnClickListener(){
            public void onClick(View view){
                // Writing the flag again is harmless; it is already false.
                editor.putBoolean((WELCOME_MESSAGE_KEY), false); //mark welcome message as shown
                editor.apply(); //commit must either be called or apply which is in the background

                //Route page to the documentation section
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://help.example/documents-guides/"));

                // Opens the guide in whatever app handles ACTION_VIEW for the link; the dialog is
                // closed afterwards.
                mContext.startActivity(intent);

                welcomedialog.cancel();

            }
        });


    }
}
