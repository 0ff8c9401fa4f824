package com.cyverel.jbas.climate;

import android.net.Uri;

/**
 * Builds the address of Honeywell's OAuth sign-in page. The nonce goes in "state" and comes back
 * in the redirect, where ManageElementsActivity checks it and reads "code".
 */
public class HoneywellAuthUrlBuilder {
    private static final String AUTHORIZE_URL = "https://api.honeywell.com/oauth2/authorize";
    private static final String CLIENT_ID = "YOUR_HONEYWELL_CLIENT_ID";
    private static final String REDIRECT_URI = "tiopro://honeywell";

    private final String nonce;

    public HoneywellAuthUrlBuilder(String nonce) {
        this.nonce = nonce;
    }

    public String build() {
        return Uri.parse(AUTHORIZE_URL).buildUpon()
                .appendQueryParameter("response_type", "code")
                .appendQueryParameter("client_id", CLIENT_ID)
                .appendQueryParameter("redirect_uri", REDIRECT_URI)
                .appendQueryParameter("state", nonce)
                .build().toString();
    }
}
