package com.cyverel.jbas.climate;

import java.util.regex.Pattern;

/**
 * The authorization code Honeywell's sign-in page hands back in the redirect, passed on to the MC.
 * Rejected input gives the shared Nil, which callers compare by identity.
 */
public class HoneywellAuthCode {
    private static final Pattern CODE = Pattern.compile("[A-Za-z0-9._~\\-]+");
    public static final HoneywellAuthCode Nil = new HoneywellAuthCode("");

    public final String value;

    private HoneywellAuthCode(String value) {
        this.value = value;
    }

    public static HoneywellAuthCode create(String code) {
        if (code == null || !CODE.matcher(code).matches()) {
            return Nil;
        }
        return new HoneywellAuthCode(code);
    }

    @Override
    public String toString() {
        return value;
    }
}
