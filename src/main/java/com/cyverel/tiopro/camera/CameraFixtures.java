/*
 * Builds made-up IP camera entries and groups them into collections of thirteen, four, two, one
 * and zero cameras. Every entry shares the same stream URI and dummy credentials. Entries differ
 * only in display name and in whether a UUID is passed. The collections are final statics filled
 * once in the static block. Each smaller set is a prefix of the larger one and reuses the same
 * entry objects.
 */
package com.cyverel.tiopro.camera;

import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.camera.IpCameraData;

import java.util.Arrays;

/**
 * Camera fixtures.
 */
public class CameraFixtures
{
    /**
     * Every fixture passes these two constants as its user and password arguments.
     */
    private static final String DUMMY_USER = "admin";
    private static final String DUMMY_PASS = "admin";

    // All cameras use same host/uri.
    private static final String URI = "rtsp://10.20.30.62:554/Streaming/Channels/1?transportmode=unicast&profile=Profile_1";
    /**
     * Same host and port as the authority part of URI.
     */
    private static final String HOST = "10.20.30.62:554";
    /**
     * Only C1 through C3 pass this UUID.
     */
    private static final String UUID_TRENDNET = "7b65ff9d-79c2-11b2-8075-d8eb97cdf7d8";

    /** This is all the cameras. */
    public static final CameraDataCollection MANY;

    /** Some cameras. */
    public static final CameraDataCollection SOME;

    /** Two cameras. */
    public static final CameraDataCollection TWO;

    /** One camera. */
    public static final CameraDataCollection ONE;

    /** No cameras! */
    public static final CameraDataCollection NONE;

    // Just make up IP camera fixtures cuz.
    private static final IpCameraData C1 = new IpCameraData(DUMMY_USER, DUMMY_PASS, UUID_TRENDNET, "Kitchen", URI);
    private static final IpCameraData C2 = new IpCameraData(DUMMY_USER, DUMMY_PASS, UUID_TRENDNET, "Living Room", URI);
    private static final IpCameraData C3 = new IpCameraData(DUMMY_USER, DUMMY_PASS, UUID_TRENDNET, "Upstairs Bedroom", URI);
    /**
     * From here on the four-argument constructor is used, with no UUID argument.
     */
    private static final IpCameraData C4 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Hall Closet", URI);
    private static final IpCameraData C5 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Secret Passage", URI);
    private static final IpCameraData C6 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Missile Silo", URI);
    private static final IpCameraData C7 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Shark Tank", URI);
    private static final IpCameraData C8 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Chemical Factory", URI);
    private static final IpCameraData C9 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Martial Arts Tournament", URI);
    private static final IpCameraData C10 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Petting Zoo", URI);
    private static final IpCameraData C11 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "CLASSIFIED", URI);
    private static final IpCameraData C12 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Three-Ring Circus", URI);
    private static final IpCameraData C13 = new IpCameraData(DUMMY_USER, DUMMY_PASS, "Helipad", URI);

    static {
        // Static fields initialise in textual order, so C1 to C13 are already set here; placing
        // this block above their declarations would put nulls into these lists.
        MANY = new CameraDataCollection(Arrays.asList(C1, C2, C3, C4, C5, C6, C7, C8, C9, C10, C11, C12, C13));
        SOME = new CameraDataCollection(Arrays.asList(C1, C2, C3, C4));
        TWO = new CameraDataCollection(Arrays.asList(C1, C2));
        ONE = new CameraDataCollection(Arrays.asList(C1));
        // NONE comes from the collection's empty() factory, not from an empty list.
        NONE = CameraDataCollection.empty();
    }
}
