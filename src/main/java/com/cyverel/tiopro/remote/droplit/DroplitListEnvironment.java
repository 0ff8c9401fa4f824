/*
 * Deletes every Droplit environment of the stored remote-access user over HTTP. On one background
 * thread it GETs the list, parses it as a JSON array of objects with an "id" field, and sends one
 * DELETE per id. open builds each request with the shared timeouts and an optional bearer token.
 * Nothing is returned or called back, so outcomes reach only the log.
 */
package com.cyverel.tiopro.remote.droplit;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * Lists the remote-access user's Droplit environments (the home as the voice assistants see it)
 * and removes them, as part of tearing remote access down. The user name and the access token are
 * read at once, as the caller clears them right after; the calls run in the background.
 * The service address is the "Connection Settings" preference tio.remote.droplit.url.
 */
public class DroplitListEnvironment {
    private static final Logger LOG = LoggerFactory.getLogger(DroplitListEnvironment.class.getSimpleName());
    private static final String DROPLIT_URL = "https://YOUR_DROPLIT_HOST/api";
    /**
     * Applied to both connect and read, so each phase of a request waits at most about 10 s.
     */
    private static final int TIMEOUT_MS = 10000;

    public static void removeAllEnvironments(Context context) {
        SharedPreferences remotePrefs = context.getSharedPreferences("TioAwsIotCertificate", Context.MODE_PRIVATE);
        final String user = remotePrefs.getString("droplit-user-name", "");
        final String token = remotePrefs.getString("aws-access-token", "");
        // A stored preference wins over DROPLIT_URL; paths are appended directly, so the base must
        // not end in "/".
        final String base = context.getSharedPreferences("Connection Settings", Context.MODE_PRIVATE)
                .getString("tio.remote.droplit.url", DROPLIT_URL);
        // Without a user name there is nothing to query, so no thread starts; an empty token, by
        // contrast, still lets requests go out without Authorization.
        if (user.isEmpty()) {
            LOG.warn("removeAllEnvironments: no user name; nothing to remove");
            return;
        }

        new Thread(() -> {
            try {
                // The user name is URL-encoded as a query value; for example, "a b@x" becomes
                // "a+b%40x".
                HttpURLConnection list = open(base + "/environments?user=" + URLEncoder.encode(user, "UTF-8"), "GET", token);
                JsonArray environments;
                try (Reader in = new InputStreamReader(list.getInputStream(), StandardCharsets.UTF_8)) {
                    // A response that is not a JSON array throws here and ends the run in the
                    // outer catch, before any DELETE.
                    environments = JsonParser.parseReader(in).getAsJsonArray();
                } finally {
                    list.disconnect();
                }
                LOG.debug("removeAllEnvironments: {} environment(s) for {}", environments.size(), user);

                for (JsonElement e : environments) {
                    // An element without a string "id" throws outside the inner try, so the loop
                    // stops and the remaining environments stay.
                    String id = e.getAsJsonObject().get("id").getAsString();
                    HttpURLConnection del = open(base + "/environments/" + URLEncoder.encode(id, "UTF-8"), "DELETE", token);
                    try {
                        // getResponseCode is what sends the DELETE and waits for the reply; any
                        // status, including error codes, is only logged, and the loop goes on.
                        LOG.info("removeAllEnvironments: removed environment {}: HTTP {}", id, del.getResponseCode());
                    } catch (IOException x) {
                        LOG.error("removeAllEnvironments: removing environment {}: {}", id, x.getMessage());
                    } finally {
                        del.disconnect();
                    }
                }
            } catch (Exception x) {
                LOG.error("removeAllEnvironments: {}", x.getMessage());
            }
        }, "DroplitEnvironments").start();
    }

    private static HttpURLConnection open(String url, String method, String token) throws IOException {
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        c.setRequestMethod(method);
        c.setConnectTimeout(TIMEOUT_MS);
        c.setReadTimeout(TIMEOUT_MS);
        c.setRequestProperty("Accept", "application/json");
        // With an empty token, no Authorization header is sent at all.
        if (!token.isEmpty()) {
            c.setRequestProperty("Authorization", "Bearer " + token);
        }
        return c;
    }
}
