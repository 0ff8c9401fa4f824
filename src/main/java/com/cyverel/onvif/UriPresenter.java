package com.cyverel.onvif;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class UriPresenter {
    private final static Logger LOG = LoggerFactory.getLogger(UriPresenter.class.getSimpleName());
    private static final String SCHEME = "rtsp://";

    private String getAuthority(String uri) {
        return pathComponents(uri)[0];
    }

    /**
     * The host is whatever follows the last '@', so user info is dropped: "a:b@cam:554" gives
     * "cam:554".
     */
    private String getHost(String uri) {
        String[] x = getUserAndHost(uri);
        return x[x.length - 1];
    }

    private String[] getUserAndHost(String uri) {
        return getAuthority(uri).split("@");
    }

    public static String insertUserInfo(String uri, String user, String pass) {
        if (isValid(user) && isValid(pass)) {
            String userInfo = SCHEME + user + ":" + pass + "@";
            return uri.replace(SCHEME, userInfo);
        }
        return uri;
    }

    private static boolean isValid(String s) {
        return s != null ? !s.isEmpty() : false;
    }

    private String[] pathComponents(String uri) {
        return withoutScheme(uri).split("/");
    }

    /**
     * Throws ArrayIndexOutOfBoundsException when the URI has no "://".
     */
    private String withoutScheme(String uri) {
        return uri.split("://")[1];
    }

    /**
     * Extracts the host (and port, if present) from the authority part of the URI,
     * dropping any user info.
     *
     * @param uri e.g. rtsp://192.168.1.250:554/...
     * @return the host info, or "n/a" for a null or empty URI
     */
    public String extractHostInfo(String uri) {
        if (uri == null || uri.isEmpty()) {
            return "n/a";
        }
        String host = getHost(uri);
        return host;
    }
}
