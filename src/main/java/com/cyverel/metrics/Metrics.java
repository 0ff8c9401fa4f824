/*
 * Funnels analytics and crash reporting through one shared instance. init must run first: it
 * starts Crashlytics and Answers through Fabric, obtains the Firebase Analytics handle and assigns
 * a persistent user id; until then every user-property, event and screen call returns silently.
 * Events arrive as Trackable objects whose name and bundle go straight to Firebase, and Prop-keyed
 * user properties pass through a cache so unchanged values are not resent. The crash-logging
 * methods go directly to Firebase crash reporting without the init check.
 */
package com.cyverel.metrics;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.core.CrashlyticsCore;
import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crash.FirebaseCrash;
import com.cyverel.jbas.utils.GeoCoords;
import com.cyverel.metrics.userpropertyvalue.SignInMethod;
import com.cyverel.tiopro.remote.model.MacAddress;

import io.fabric.sdk.android.Fabric;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Singleton proxy object for tracking analytics.
 */
public class Metrics {
    private final static String TAG = Metrics.class.getSimpleName();
    private final static Logger LOG = LoggerFactory.getLogger(TAG);
    private static Metrics instance = new Metrics();

    private FirebaseAnalytics analytics;
    /**
     * Last value sent per property, with at most one entry per Prop.
     */
    private final Map<Prop, String> userPropertyCache = new LinkedHashMap<>();
    /**
     * Guards the analytics calls, since analytics stays null until init assigns it.
     */
    private boolean isInitialized = false;

    private Metrics() {
        // Intentionally private
    }

    public static Metrics getInstance() {
        return instance;
    }

    /**
     * Returns the id stored under the analytics key, or on first run (empty default) generates a
     * random UUID, saves it with an asynchronous apply and returns it, so the same id survives
     * restarts.
     */
    private String loadUserId(SharedPreferences settings) {
        final String anaID = "tio.analytics.userid";
        final String id_blank = "";
        String userID = settings.getString(anaID, id_blank);
        if (!userID.isEmpty()) {
            Log.d(TAG, "loadUserId: found user " + userID);
            return userID;
        }
        userID = UUID.randomUUID().toString();
        settings.edit().putString(anaID, userID).apply();
        Log.d(TAG, "loadUserId: created new user " + userID);
        return userID;
    }

    /**
     * Sends a free-form property name without consulting the cache, so repeated values are sent
     * again.
     */
    private void setUserProperty(String property, String value) {
        if (!isInitialized) {
            return;
        }
        analytics.setUserProperty(property, value);
    }

    /**
     * Logs an error-level line through Firebase crash reporting.
     */
    public void errLog(String tag, String msg) {
         FirebaseCrash.logcat(Log.ERROR, tag, msg);
    }

    public void init(Activity app) {
        // Later calls are ignored, so Fabric and the user id are set up once per process.
        if (isInitialized) {
            return;
        }
        isInitialized = true;

        CrashlyticsCore core = new CrashlyticsCore.Builder()
                .disabled(false)
                .build();
        Fabric.with(
                app,
                new Crashlytics.Builder().core(core).build(),
                new Answers());

        analytics = FirebaseAnalytics.getInstance(app);
        SharedPreferences settings = app.getSharedPreferences("Analytics", Context.MODE_PRIVATE);
        String userId = loadUserId(settings);
        analytics.setUserId(userId);
    }

    public void report(String msg) {
        FirebaseCrash.report(new Exception(msg));
    }

    public void setAudioVersion(String ver){
        setUserProperty(Prop.version_audio, ver);
    }
    public void setLightingVersion(String ver){
        setUserProperty(Prop.version_lighting, ver);
    }
    /**
     * Uses a literal property name outside Prop, so it goes through the uncached overload.
     */
    public void setSignInMethod(SignInMethod m) { setUserProperty("sign_up_method", m.toString());}
    public void setSystemGps(GeoCoords coords){
        setUserProperty(Prop.geo_coords, coords.toCoarseLocation());
    }
    public void setSystemId(MacAddress id) {
        setUserProperty(Prop.system_id, id.toCanonicalString());
    }
    public void setSystemVersion(String ver) {
        setUserProperty(Prop.system_version, ver);
    }
    public void setTioConnectEthVersion(String ver){
        setUserProperty(Prop.version_connect_eth, ver);
    }
    public void setTioConnectWifiVersion(String ver){
        setUserProperty(Prop.version_connect_wifi, ver);
    }

    public void setUserProperty(Prop prop, String val) {
        if (!isInitialized) {
            return;
        }
        // Skip values that were already sent
        if (userPropertyCache.containsKey(prop)
                && (val == null ? userPropertyCache.get(prop) == null : val.equals(userPropertyCache.get(prop)))) {
            return;
        }
        userPropertyCache.put(prop, val);
        analytics.setUserProperty(prop.toString(), val);
    }

    public void track(Trackable t) {
        if (!isInitialized) {
            return;
        }
        analytics.logEvent(t.toString(), t.bundle);
    }

    public void visit(Activity app, String screen) {
        if (!isInitialized) {
            return;
        }
        analytics.setCurrentScreen(app, screen, null);
    }
}
