package com.cyverel.tiopro.music.nsdk;

import android.support.annotation.Nullable;
import android.util.Log;

import com.cyverel.tiopro.music.helpers.AudioWebserverAddresses;
import com.cyverel.tiopro.music.helpers.StreamAction;

import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.client.utils.URLEncodedUtils;
import org.apache.http.message.BasicNameValuePair;

public class NsdkHTTPBuilder implements NSdkPaths, NsdkParams, NsdkRoles, NsdkJson, AudioWebserverAddresses {

    private static final String ACCOUNT_ACTIVATE_JSON = "{\"control\":\"start\"}";
    private static String TAG = "NsdkHTTPBuilder";
    // Characters that must be escaped with a backslash before being sent to the NSDK
    private static char[] NSDK_SPECIALS = {'\\', '"'};

    /**
     * Builds an HttpRequest to activate DHCP on the manually configured wireless network
     *
     * @param ip The TiO device's ip address
     * @param port The target port
     * @return The HttpGet request
     */
    public static HttpUriRequest ActivateWifi(String ip, int port) {
        List<NameValuePair> params = GetParams("networkwizard:wireless/manual/dhcp_activate", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a confirmation request for a selected Airable service
     *
     * @param name Name of the Airable service
     * @return The HttpGet request
     */
    public static HttpUriRequest ConfirmAirable(String ip, int port, String name)
    {
        List<NameValuePair> params = GetParams(name + ":submit", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to confirm an Napster account.
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest ConfirmNapsterAcct(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/rhapsody/accept", "activate", ACCOUNT_ACTIVATE_JSON);
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to confirm a Sirius account.
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest ConfirmSiriusAcct(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/sirius/accept", "activate", ACCOUNT_ACTIVATE_JSON);
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to confirm a Tunein account.
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest ConfirmTuneinAcct(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/tunein/accept", "activate", ACCOUNT_ACTIVATE_JSON);
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a request to cancel and delete a saved Deezer account
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest DeleteDeezerUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("airable:logout:deezer:http://YOUR_PARTNER_ID.airable.io/deezer/logout", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a request to cancel and delete a saved Napster account
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest DeleteNapsterUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/rhapsody/remove", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a request to cancel and delete a saved Sirius account
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest DeleteSiriusUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/sirius/remove", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a request to cancel and delete a saved Tidal account
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest DeleteTidalUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("airable:logout:tidal:http://YOUR_PARTNER_ID.airable.io/tidal/logout", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a request to cancel and delete a saved Tunein account
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest DeleteTuneinUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/tunein/remove", "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the current setting for AutoInput.
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetAutoInputEnable(String ip, int port) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/audioDetectEnable", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the AutoInput threshold
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetAutoInputThreshold(String ip, int port) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/audioDetectThreshold", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the AutoInput timeout
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetAutoInputTimeout(String ip, int port) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/audioDetectTimeout", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the logged in Deezer username
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetDeezerUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("airable:http://YOUR_PARTNER_ID.airable.io/deezer", "title");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the list of options at the Deezer root menu. Used to create an expanding list
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetDeezerUserRows(String ip, int port)
    {
        List<NameValuePair> params = GetParams("airable:http://YOUR_PARTNER_ID.airable.io/deezer",
                "title,icon,type,containerType,personType,albumType,imageType,audioType,videoType,epgType,modifiable,disabled,flags,path,value,valueOperation(),edit,mediaData,query,activate,likeIt,rowsOperation,setRoles,timestamp,id,valueUnit,context,description,longDescription,search,prePlay,activity,cancel,accept,risky,preferred,httpRequest,encrypted,encryptedValue,rating,fillParent,autoCompletePath,busyText,sortKey,renderAsButton,doNotTrack,persistentMetaData,containerPlayable");
        params = addFromAndTo(params, 0, 0);
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getRows", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the Google share setting
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetGoogleShare(String ip, int port)
    {
        List<NameValuePair> params = GetParams("settings:/googlecast/usageReport", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the Google TOS
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetGoogleTOS(String ip, int port)
    {
        List<NameValuePair> params = GetParams("settings:/googlecast/tosAccepted", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the Google device UUID
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetGoogleUUID(String ip, int port)
    {
        List<NameValuePair> params = GetParams("settings:/googlecast/deviceUniqueId", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the Google version
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetGoogleVersion(String ip, int port)
    {
        List<NameValuePair> params = GetParams("settings:/googlecast/castVersion", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the list of multiroom group members
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest GetMultiroomMembers(String ip, int port) {
        List<NameValuePair> params = GetParams("grouping:members", "value");
        params = addFromAndTo(params, 0, 50);
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getRows", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the current mute status from the tio
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetMute(String ip, int port) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/mute", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to get the name of the TiO
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest GetName(String ip, int port)
    {
        List<NameValuePair> params = GetParams("settings:/deviceName", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the logged in Napster username
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetNapsterUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/rhapsody/userNode", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a minimalist List of NameValuePairs to be used in new requests. Used when there are no variables in the value role.
     *
     * @param path URI path
     * @return the List of NameValuePairs
     */
    private static List<NameValuePair> GetParams(String path, String role)
    {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("path", path));
        params.add(new BasicNameValuePair("roles", role));
        return params;
    }

    /**
     * Creates a minimalist List of NameValuePairs to be used in new requests.
     *
     * @param path URI path
     * @param value URI value
     * @return the List of NameValuePairs
     */
    @Deprecated
    private static List<NameValuePair> GetParams(String path, String role, @Nullable String value)
    {
        List<NameValuePair> params = new ArrayList<>();
        params.add(new BasicNameValuePair("path", path));
        params.add(new BasicNameValuePair("roles", role));
        params = addValue(params, value);
        return params;
    }

    /**
     * Gets the logged in Sirius username
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetSiriusUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/sirius/userNode", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to get the stream version of the TiO
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest GetStreamVersion(String ip, int port)
    {
        List<NameValuePair> params = GetParams("/ui/settings/version/nsdk_version", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the logged in Tidal username
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetTidalUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("airable:http://YOUR_PARTNER_ID.airable.io/tidal", "title");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the list of options at the Tidal root menu. Used to create an expanding list.
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetTidalUserRows(String ip, int port)
    {
        List<NameValuePair> params = GetParams("airable:http://YOUR_PARTNER_ID.airable.io/tidal",
                "title,icon,type,containerType,personType,albumType,imageType,audioType,videoType,epgType,modifiable,disabled,flags,path,value,valueOperation(),edit,mediaData,query,activate,likeIt,rowsOperation,setRoles,timestamp,id,valueUnit,context,description,longDescription,search,prePlay,activity,cancel,accept,risky,preferred,httpRequest,encrypted,encryptedValue,rating,fillParent,autoCompletePath,busyText,sortKey,renderAsButton,doNotTrack,persistentMetaData,containerPlayable");
        params = addFromAndTo(params, 0, 0);
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getRows", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Gets the logged in Tunein username
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetTuneinUser(String ip, int port)
    {
        List<NameValuePair> params = GetParams("services:/tunein/userNode", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to get the UUID of the TiO
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest GetUUID(String ip, int port)
    {
        List<NameValuePair> params = GetParams("settings:/system/memberId", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a getData request to get the volume level
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest GetVolume(String ip, int port) {
        List<NameValuePair> params = GetParams("player:volume", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to get the WIFI SSID the TiO is connected to
     *
     * @return the HttpGet request
     */
    public static HttpUriRequest GetWifiSsid(String ip, int port)
    {
        List<NameValuePair> params = GetParams("networkwizard:wireless/manual/ssid", "value");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/getData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a setData request to play the beacon
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest PlayBeacon(String ip, int port)
    {
        List<NameValuePair> params = GetParams("/player/control", "activate");
        params = addValue(params,
                "{\"control\":\"play\",\"type\":\"itemInContainer\",\"mediaRoles\":{\"title\":\"beacon\",\"type\":\"container\",\"flags\":{\"file\":true},\"path\":\"localfile:usr/share/TiO/test_tones/beacon\",\"mediaData\":{\"metaData\":{\"serviceID\":\"Files\"},\"resources\":[{\"mimeType\":\"\",\"uri\":\"file:///usr/share/TiO/test_tones/beacon\"}]},\"containerPlayable\":true},\"trackRoles\":{\"title\":\"beacon-ring.mp3\",\"type\":\"audio\",\"flags\":{\"file\":true},\"path\":\"localfile:usr/share/TiO/test_tones/beacon/beacon-ring.mp3\",\"mediaData\":{\"metaData\":{\"serviceID\":\"Files\"},\"resources\":[{\"mimeType\":\"audio/mpeg\",\"uri\":\"file:///usr/share/TiO/test_tones/beacon/beacon-ring.mp3\"}]},\"containerPlayable\":false},\"index\":0,\"version\":16}");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a setData request to play the linein input
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest PlayLineIn(String ip, int port)
    {
        List<NameValuePair> params = GetParams("/player/control", "activate",
                "{\"control\":\"play\",\"mediaRoles\":{\"title\":\"Line in (AUX)\",\"icon\":\"skin:iconAUX\",\"type\":\"audio\",\"audioType\":\"audioBroadcast\",\"path\":\"/ui/linein/hw:0,1\",\"mediaData\":{\"metaData\":{\"live\":true,\"serviceID\":\"AUX\"},\"resources\":[{\"mimeType\":\"audio/unknown\",\"uri\":\"alsa://hw:0,1\"}]}}}");
        params = addNoCache(params);
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a setData request to control playback on the TiO
     *
     * @param action The desired playback action
     * @return The HttpGet request
     */
    public static HttpUriRequest SendControl(String ip, int port, StreamAction action)
    {
        List<NameValuePair> params = GetParams("/player/control", "activate", GetJson(action));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a setData request to join a joinTranscoder
     *
     * @param joinTransc The joinTranscoder to join
     * @return The HttpGet request
     */
    public static HttpUriRequest SendJoinStreamShare(String ip, int port, String joinTransc)
    {
        List<NameValuePair> params = GetParams("grouping:UI/joinTranscoder/" + joinTransc, "activate", "true");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Creates a setData request to leave a joinTranscoder
     *
     * @return The HttpGet request
     */
    public static HttpUriRequest SendLeaveStreamShare(String ip, int port)
    {
        List<NameValuePair> params = GetParams("grouping:request", "value",
                "{\"type\":\"groupingRequest\",\"groupingRequest\":{\"command\":\"leave\",\"master\":{}}}");
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets the user-specified password for the selected Airable service
     *
     * @param pass User-specified service password
     * @param name Name of the Airable service
     * @return The HttpGet request
     */
    public static HttpUriRequest SetAirablePass(String ip, int port, String name, String pass)
    {
        List<NameValuePair> params = GetParams(name + ":password", "value");
        params = addValue(params, GetJson(sanitizeForNsdk(pass)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets the user-specified username for the selected Airable service
     *
     * @param user User-specified service username
     * @param name Name of the Airable service
     * @return The HttpGet request
     */
    public static HttpUriRequest SetAirableUser(String ip, int port, String name, String user)
    {
        List<NameValuePair> params = GetParams(name + ":username", "value");
        params = addValue(params, GetJson(sanitizeForNsdk(user)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Set AutoInput Enable
     *
     * @param value True to enable automatic audio input
     * @return the HttpGet request
     */
    public static HttpUriRequest SetAutoInputEnable(String ip, int port, boolean value) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/audioDetectEnable", "value", GetJson(value));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Set AutoInput threshold
     *
     * @param value The audio input threshold
     * @return the HttpGet request
     */
    public static HttpUriRequest SetAutoInputThreshold(String ip, int port, double value) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/audioDetectThreshold", "value", GetJson(value));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Set AutoInput timeout
     *
     * @param value The audio input timeout
     * @return the HttpGet request
     */
    public static HttpUriRequest SetAutoInputTimeout(String ip, int port, int value) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/audioDetectTimeout", "value", GetJson(value));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets the result of the google share modal
     *
     * @param send Set to true if user agrees to send usage reports
     * @return The HttpGet request
     */
    public static HttpUriRequest SetGoogleShare(String ip, int port, boolean send)
    {
        List<NameValuePair> params = GetParams("settings:/googlecast/usageReport", "value");
        params = addValue(params, GetJson(send));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets a boolean value for Google TOS
     *
     * @param agreed Set to true if the user agrees to Google TOS
     * @return The HttpGet request
     */
    public static HttpUriRequest SetGoogleTOS(String ip, int port, boolean agreed)
    {
        List<NameValuePair> params = GetParams("settings:/googlecast/tosAccepted", "value");
        params = addValue(params, GetJson(agreed));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets the TiO LED
     *
     * @param setOn True to turn LED on, false to turn LED off
     * @return The HttpPost request
     */
    public static HttpUriRequest SetLed (String ip, int port, boolean setOn)
    {
        List<NameValuePair> params = new ArrayList<>();
        String state = setOn ? "ON" : "OFF";
        params.add(new BasicNameValuePair("led_state", state));
        HttpPost post = formatPost(getDestination(ip, port) + "api/v1/setled", params);
        return post == null ? new HttpPost("") : post;
    }

    /**
     * Sets the mute status
     *
     * @param value True to enable mute
     * @return The HttpGet request
     */
    public static HttpUriRequest SetMute(String ip, int port, boolean value) {
        List<NameValuePair> params = GetParams("settings:/mediaPlayer/mute", "value", GetJson(value));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Builds an HttpRequest to send a new name for the TiO
     *
     * @param name New user-specified name
     * @return the HttpGet request
     */
    public static HttpUriRequest SetName(String ip, int port, String name)
    {
        List<NameValuePair> params = GetParams("settings:/deviceName", "value", GetJson(sanitizeForNsdk(name)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends a new Napster password
     *
     * @param pass New Napster password
     * @return The HttpGet request
     */
    public static HttpUriRequest SetNapsterPass(String ip, int port, String pass)
    {
        List<NameValuePair> params = GetParams("services:/rhapsody/passwdNode", "value", GetJson(sanitizeForNsdk(pass)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends a new Napster username
     *
     * @param user New Napster username
     * @return The HttpGet request
     */
    public static HttpUriRequest SetNapsterUser(String ip, int port, String user)
    {
        List<NameValuePair> params = GetParams("services:/rhapsody/userNode", "value", GetJson(sanitizeForNsdk(user)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends a new Sirius password
     *
     * @param pass New Sirius password
     * @return The HttpGet request
     */
    public static HttpUriRequest SetSiriusPass(String ip, int port, String pass)
    {
        List<NameValuePair> params = GetParams("services:/sirius/passwdNode", "value", GetJson(sanitizeForNsdk(pass)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends a new Sirius username
     *
     * @param user New Sirius username
     * @return The HttpGet request
     */
    public static HttpUriRequest SetSiriusUser(String ip, int port, String user)
    {
        List<NameValuePair> params = GetParams("services:/sirius/userNode", "value", GetJson(sanitizeForNsdk(user)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends a new Tunein password
     *
     * @param pass New Tunein password
     * @return The HttpGet request
     */
    public static HttpUriRequest SetTuneinPass(String ip, int port, String pass)
    {
        List<NameValuePair> params = GetParams("services:/tunein/passwdNode", "value", GetJson(sanitizeForNsdk(pass)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends a new Tunein username
     *
     * @param user New Tunein username
     * @return The HttpGet request
     */
    public static HttpUriRequest SetTuneinUser(String ip, int port, String user)
    {
        List<NameValuePair> params = GetParams("services:/tunein/userNode", "value", GetJson(sanitizeForNsdk(user)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sends the volume value to the tio
     *
     * @param newVolLevel New volume level
     * @return The HttpGet request
     */
    public static HttpUriRequest SetVolume(String ip, int port, int newVolLevel){
        List<NameValuePair> params = GetParams("player:volume", "value", GetJson(newVolLevel));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }
    /**
     * Sets the WIFI encryption of the TiO
     *
     * @param type Type of WIFI encryption to set
     * @return The HttpGet request
     */
    public static HttpUriRequest SetWifiEncryption(String ip, int port, String type)
    {
        String sanitized = sanitizeForNsdk(type);
        List<NameValuePair> params = GetParams("networkwizard:wireless/manual/encryption", "value", String.format(Locale.ENGLISH,
                "{\"networkProfileWirelessEncryption\":\"%s\",\"type\":\"networkProfileWirelessEncryption\"}", sanitized));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets the WIFI password of the TiO
     *
     * @param pass New WIFI password
     * @return The HttpGet request
     */
    public static HttpUriRequest SetWifiPass(String ip, int port, String pass)
    {
        List<NameValuePair> params = GetParams("networkwizard:wireless/manual/key", "value", GetJson(sanitizeForNsdk(pass)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Sets the WIFI SSID of the TiO
     *
     * @param ssid WIFI SSID to set
     * @return The HttpGet request
     */
    public static HttpUriRequest SetWifiSsid(String ip, int port, String ssid)
    {
        List<NameValuePair> params = GetParams("networkwizard:wireless/manual/ssid", "value", GetJson(sanitizeForNsdk(ssid)));
        URI uri = formatUri(getDestination(ip, port) + "api/setData", params);
        return uri == null ? new HttpGet("") : new HttpGet(uri);
    }

    /**
     * Add the "from" and "to" parameters to the NameValuePair List
     *
     * @param from The starting index for row request
     * @param to The ending index for row request
     */
    private static List<NameValuePair> addFromAndTo(List<NameValuePair> oldList, int from, int to)
    {
        if (oldList != null) {
            oldList.add(new BasicNameValuePair("from", String.valueOf(from)));
            oldList.add(new BasicNameValuePair("to", String.valueOf(to)));
        }
        return oldList;
    }

    /**
     * Add the "_nocache" parameter to the NameValuePair List
     */
    private static List<NameValuePair> addNoCache(List<NameValuePair> oldList)
    {
        if (oldList != null) {
            oldList.add(new BasicNameValuePair("_nocache", "1489580800049"));
        }
        return oldList;
    }

    /**
     * Add the "value" parameter to a List of NameValuePairs
     *
     * @param list The List<NameValuePair> where the parameter will be added
     * @param value URI value
     */
    private static List<NameValuePair> addValue(List<NameValuePair> list, String value)
    {
        if (list != null && value != null) {
            list.add(new BasicNameValuePair("value", value));
        }
        return list;
    }

    /**
     * Escapes and formats a List of NameValuePairs into a POST URI
     *
     * @param path The full request path
     * @param params The List of NameValuePairs
     */
    @Nullable
    private static HttpPost formatPost(String path, List<NameValuePair> params)
    {
        HttpPost post = null;
        try {
            post = new HttpPost(new URI(path));
            post.setEntity(new UrlEncodedFormEntity(params));
        } catch (UnsupportedEncodingException | URISyntaxException e) {
            Log.e(TAG, e.getMessage());
        }
        return post;
    }

    /**
     * Escapes and formats a List of NameValuePairs into a URI
     *
     * @param path The full request path
     * @param params The List of NameValuePairs
     */
    @Nullable
    private static URI formatUri(String path, List<NameValuePair> params)
    {
        URI uri = null;
        try {
            uri = new URI(path + "?" + URLEncodedUtils.format(params, "utf-8"));
        } catch (URISyntaxException e) {
            Log.e(TAG, e.getMessage());
        }
        return uri;
    }

    /**
     * Builds the base URL of the request
     *
     * @return The base of the URL
     */
    private static String getDestination(String ipAddress, int port)
    {
        return String.format(Locale.ENGLISH, "http://%s:%d/", ipAddress, port);
    }

    /**
     * Replaces special characters in a string with properly escaped characters (adds backslash before each)
     * @param input A string which may contain characters requiring escaping
     * @return A clean string
     */
    private static String sanitizeForNsdk(String input) {
        char[] nsdkSpecials = NSDK_SPECIALS;
        for (char c : nsdkSpecials) {
            input = input.replace(String.valueOf(c), "\\" + c);
        }
        return input;
    }

    private static String GetJson(boolean value) {
        return String.format(Locale.ENGLISH, "{\"bool_\":%b,\"type\":\"bool_\"}", value);
    }

    private static String GetJson(double value) {
        return String.format(Locale.ENGLISH, "{\"double_\":%f,\"type\":\"double_\"}", value);
    }

    private static String GetJson(int value) {
        return String.format(Locale.ENGLISH, "{\"i32_\":%d,\"type\":\"i32_\"}", value);
    }

    private static String GetJson(String value) {
        return String.format(Locale.ENGLISH, "{\"type\":\"string_\",\"string_\":\"%s\"}", value);
    }

    private static String GetJson(StreamAction action) {
        return String.format(Locale.ENGLISH, "{\"control\":\"%s\"}", action.toString().toLowerCase());
    }
}
