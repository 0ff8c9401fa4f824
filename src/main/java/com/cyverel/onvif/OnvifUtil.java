/*
 * Sends ONVIF SOAP 1.2 requests through ksoap2 and wraps the replies. Each public Get method
 * builds an OnvifSoap request and passes it to sendRequest, which adds a WS-Security UsernameToken
 * header when both credentials are given and returns the response body entries as a vector. The
 * header needs a nonce, a timestamp and the password in static fields, so sendRequest stores the
 * credentials and builds the header inside one lock on the class; the nonce and timestamp are then
 * reused by the digest and by the header elements. Failures are logged and give an empty vector
 * rather than an exception.
 */
package com.cyverel.onvif;

import android.support.annotation.Nullable;
import android.util.Log;

import com.cyverel.onvif.responses.DeviceInformationResponse;
import com.cyverel.onvif.responses.ProfileResponse;
import com.cyverel.onvif.responses.ServicesResponse;
import com.cyverel.onvif.responses.StreamUriResponse;
import com.cyverel.onvif.soap.GetCapabilities;
import com.cyverel.onvif.soap.GetDeviceInformation;
import com.cyverel.onvif.soap.GetProfiles;
import com.cyverel.onvif.soap.GetServices;
import com.cyverel.onvif.soap.GetStreamUri;
import com.cyverel.onvif.soap.OnvifSoap;
import com.cyverel.onvif.soap.OnvifSoapSerializationEnvelope;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.GregorianCalendar;
import java.util.List;

import java.util.SimpleTimeZone;
import java.util.TimeZone;
import java.util.Vector;

import org.apache.commons.net.util.Base64;
import org.ksoap2.HeaderProperty;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.PropertyInfo;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;
import org.kxml2.kdom.Node;

public class OnvifUtil {
    /**
     * Source for each nonce.
     */
    private static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Shared by every caller; written and read only while sendRequest holds the class lock.
     */
    private static String username;
    private static String password;
    private static String utcTime;
    private static String nonce;

    /**
     * Returns the raw body entries without a wrapper type.
     */
    public static Vector<SoapObject> GetCapabilities(String deviceOnvifAddr, String username, String password) {
        OnvifSoap get = new GetCapabilities();
        return sendRequest(get, deviceOnvifAddr, username, password);
    }

    public static DeviceInformationResponse GetDeviceInformation(String deviceOnvifAddr, String username,
                                                                 String password) {
        DeviceInformationResponse resp;
        {
            OnvifSoap gdi = new GetDeviceInformation();
            resp = new DeviceInformationResponse(sendRequest(gdi, deviceOnvifAddr, username, password));
        }

        return resp;
    }

    /**
     * Queried at the media service address, not the device address.
     */
    public static ProfileResponse GetProfiles(String mediaAddr, String username, String password) {
        ProfileResponse resp;
        {
            OnvifSoap gp = new GetProfiles();
            resp = new ProfileResponse(sendRequest(gp, mediaAddr, username, password));
        }

        return resp;
    }

    /**
     * Passes null credentials, so the request goes out without a security header.
     */
    public static ServicesResponse GetServices(String deviceOnvifAddr) {
        ServicesResponse resp;
        {
            OnvifSoap gs = new GetServices();
            resp = new ServicesResponse(sendRequest(gs, deviceOnvifAddr, null, null));
        }

        return resp;
    }

    public static ServicesResponse GetServicesWithAuth(String deviceOnvifAddr, String username, String password) {
        ServicesResponse resp;
        {
            OnvifSoap gs = new GetServices();
            resp = new ServicesResponse(sendRequest(gs, deviceOnvifAddr, username, password));
        }

        return resp;
    }

    /**
     * Asks the media service for the stream URI of the given profile token.
     */
    public static StreamUriResponse GetStreamUri(String mediaAddr, String profileToken,
                                                 String username, String password) {
        StreamUriResponse resp;
        {
            OnvifSoap gsu = new GetStreamUri(profileToken);
            resp = new StreamUriResponse(sendRequest(gsu, mediaAddr, username, password));
        }

        return resp;
    }

    /**
     * Decimal text of a random int, such as "-1730542893"; that text, not binary, is what gets
     * hashed and encoded.
     */
    private static void createNonce() {
        nonce = RANDOM.nextInt() + "";
    }

    /**
     * Digest is Base64(SHA-1(nonce + created + password)); calling getUTCTime here also stores the
     * timestamp that the Created element later reads, so both carry the same value. Returns null
     * if SHA-1 is unavailable.
     */
    private static String encryptPassword() {//this function use PasswordDigest to encrypt the password.
        String nonceUTCPass = getNonce() + getUTCTime() + password;
        byte[] nbn = null;
        try {
            nbn = sha1(nonceUTCPass);
        }
        catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            return null;
        }

        byte[] base = Base64.encodeBase64(nbn);
        return (new String(base));
    }

    /**
     * Base64 of the same nonce bytes that went into the digest, so the device decoding it recovers
     * them exactly.
     */
    private static String getEncryptedNonce() {
        if (nonce == null) {
            createNonce();
        }
        byte dig[] = getNonce().getBytes();
        byte digb[] = Base64.encodeBase64(dig);

        return new String(digb);
    }

    private static String getEncryptedPassword() {
        return encryptPassword();
    }

    /**
     * Null before any digest has been computed.
     */
    private static String getLastUTCTime() {
        return utcTime;
    }

    private static String getNonce() {
        if (nonce == null) {
            createNonce();
        }
        return nonce;
    }

    // Builds the WS-Security UsernameToken header with a password digest
    private static Element[] getSecurityHeader() {
        // A fresh nonce per header keeps each digest distinct.
        createNonce();
        Element[] header = new Element[1];
        header[0] = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "Security");
        Element usernametoken = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "UsernameToken");
        header[0].addChild(Node.ELEMENT, usernametoken);
        // Local elements shadow the static fields, hence the qualified OnvifUtil.username below.
        Element username = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "Username");
        username.addChild(Node.TEXT, OnvifUtil.username);
        usernametoken.addChild(Node.ELEMENT, username);
        Element password = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "Password");
        password.setAttribute(null, "Type", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-username-token-profile-1.0#PasswordDigest");
        // Must run before the Created element is built, because it sets the timestamp that element
        // reads.
        password.addChild(Node.TEXT, getEncryptedPassword());
        usernametoken.addChild(Node.ELEMENT, password);
        Element nonce = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-secext-1.0.xsd",
                "Nonce");
        nonce.setAttribute(null, "EncodingType", "http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-soap-message-security-1.0#Base64Binary");
        nonce.addChild(Node.TEXT, getEncryptedNonce());
        usernametoken.addChild(Node.ELEMENT, nonce);
        Element created = new Element().createElement("http://docs.oasis-open.org/wss/2004/01/oasis-200401-wss-wssecurity-utility-1.0.xsd",
                "Created");
        created.addChild(Node.TEXT, getLastUTCTime());
        usernametoken.addChild(Node.ELEMENT, created);
        return header;
    }

    /**
     * Formats the current instant to whole seconds with a literal Z and stores it for
     * getLastUTCTime.
     */
    private static String getUTCTime() {
        SimpleDateFormat sdf = new SimpleDateFormat(
                "yyyy-MM-dd'T'HH:mm:ss'Z'");// 注意时区问题
        sdf.setTimeZone(new SimpleTimeZone(2, "UTC"));
        GregorianCalendar gc = new GregorianCalendar(TimeZone.getTimeZone("UTC"));
        utcTime = sdf.format(gc.getTime());
        return utcTime;
    }

    /**
     * Builds the body from the type's namespace, method name, child objects and properties, then
     * posts it to onvifAddr with the type's SOAP action.
     */
    private static Vector<SoapObject> sendRequest(OnvifSoap type, String onvifAddr, @Nullable String username,
                                                  @Nullable String password) {
        SoapObject request = new SoapObject(type.getNamespace(), type.getMethodName());
        for (SoapObject so : type.getSpecialObjects()) {
            request.addSoapObject(so);
        }

        for (PropertyInfo pi : type.getSpecialProperties()) {
            request.addProperty(pi);
        }

        List<HeaderProperty> headerPropertyArrayList = new ArrayList<>();
        // Asks the device to close the connection after each reply.
        headerPropertyArrayList.add(new HeaderProperty ("Connection", "close"));

        HttpTransportSE ht = new HttpTransportSE(onvifAddr);
        ht.debug = true;

        // SOAP 1.2 envelope; its env namespace is set to the 1.2 URI below to match.
        OnvifSoapSerializationEnvelope envelope = new OnvifSoapSerializationEnvelope(SoapEnvelope.VER12);
        envelope.bodyOut = request;
        envelope.encodingStyle = "http://www.w3.org/2003/05/soap-encoding";
        envelope.dotNet = true;
        envelope.implicitTypes = false;
        envelope.setAddAdornments (false);

        // Both credentials are required for a header; the lock keeps concurrent requests from
        // mixing one caller's password with another's nonce.
        if (username != null && password != null) {
            synchronized (OnvifUtil.class) {
                OnvifUtil.username = username;
                OnvifUtil.password = password;
                envelope.headerOut = getSecurityHeader();
            }
        }

        envelope.env = "http://www.w3.org/2003/05/soap-envelope";

        envelope.setOutputSoapObject(request);

        Vector<SoapObject> response = new Vector<>();
        try {
            ht.call(type.getAction(), envelope, headerPropertyArrayList);

            // Several body entries arrive as a Vector and are copied one by one; a single entry is
            // cast to SoapObject.
            if(envelope.getResponse() instanceof Vector ){
                Vector<SoapObject> bodyEntries = (Vector<SoapObject>) envelope.getResponse();
                for (SoapObject entry : bodyEntries) {
                    response.add(entry);
                }
            }else{
                SoapObject serviceObj = (SoapObject) envelope.getResponse();
                response.add(serviceObj);
            }

            Log.d("SoapBs", response.toString());

        } catch (Exception e) {

            // Errors are not rethrown: entries collected so far are returned, an empty vector if
            // the call itself failed.
            if(e.getMessage() != null){
                Log.e("SoapBs", e.getMessage());
            }

            e.printStackTrace();
        }
        return response;
    }

    /**
     * Hashes the string's bytes in the platform default charset.
     */
    private static byte[] sha1(String data) throws NoSuchAlgorithmException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA1");
        sha1.reset();
        sha1.update(data.getBytes());
        return sha1.digest();
    }
}
