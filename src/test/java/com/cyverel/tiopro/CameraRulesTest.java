/*
 * Robolectric tests of the camera rules against local CameraStandIn servers. The tests cover ONVIF
 * discovery, fetching the stream address with credentials, the setup adapter skipping cameras the
 * house already has, and the uniqueness and XML round trip of the camera list. Each camera() call
 * starts a server and records it so tearDown can stop it. Discovery is pointed at one camera at a
 * time through DeviceDiscovery.PORT_PROPERTY, which tearDown clears.
 */
package com.cyverel.tiopro;

import android.os.Looper;
import android.support.v4.app.FragmentActivity;

import com.cyverel.jbas.camera.CameraDataCollection;
import com.cyverel.jbas.camera.CameraDataParser;
import com.cyverel.jbas.camera.IpCameraData;
import com.cyverel.onvif.DeviceDiscovery;
import com.cyverel.onvif.OnvifDevice;
import com.cyverel.onvif.responses.StreamUriResponse;
import com.cyverel.tiopro.camera.debug.CameraDiscoveryAdapter;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import standin.CameraStandIn;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The rules the camera jobs rest on: discovery, the ONVIF sign-in, and the camera list the controller keeps. */
@RunWith(AppTestRunner.class)
public class CameraRulesTest {
    /**
     * Every camera started by camera(), kept so tearDown stops all of them even when a test fails.
     */
    private final List<CameraStandIn> cameras = new ArrayList<>();

    @After
    public void tearDown() throws Exception {
        // Cleared so a port from this test does not steer discovery in a later test.
        System.clearProperty(DeviceDiscovery.PORT_PROPERTY);
        for (CameraStandIn camera : cameras) camera.stop();
    }

    /** Only the right credentials give the stream address; user info goes into it only when both are given. */
    @Test
    public void streamAddressNeedsTheCameraCredentials() throws Exception {
        OnvifDevice device = discoverOne(camera("6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b21"));

        device.setUserInfo("admin", "wrong");
        // With the wrong password the callback receives null instead of a response.
        assertNull(fetchStreamInfo(device));

        device.setUserInfo("admin", "1234");
        StreamUriResponse response = fetchStreamInfo(device);
        assertNotNull(response);
        assertEquals(cameras.get(0).getStreamUri(), response.mediaUri);
        assertEquals(cameras.get(0).getStreamUri().replace("rtsp://", "rtsp://admin:1234@"), device.getAuthenticatedStreamUri());

        device.setUserInfo("admin", "");
        // With an empty password, no user info is added to the address.
        assertEquals(cameras.get(0).getStreamUri(), device.getAuthenticatedStreamUri());
    }

    /** Setup lists each answering camera once, with its uuid, and leaves out those the house already has. */
    @Test
    public void discoveryListsNewCamerasOnce() throws Exception {
        CameraStandIn known = camera("6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b22");
        CameraStandIn fresh = camera("6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b23");
        // The house already holds the known camera by its uuid, which is what the adapter must
        // leave out.
        CameraDataCollection house = new CameraDataCollection(Collections.singletonList(
                new IpCameraData("admin", "1234", known.getUuid().toString(), "Porch", known.getStreamUri())));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        CameraDiscoveryAdapter adapter = new CameraDiscoveryAdapter(activity, house);

        // Three discovery runs, known then fresh twice: the first is skipped as already in the
        // house, and the repeat is skipped as a duplicate.
        for (CameraStandIn camera : new CameraStandIn[]{known, fresh, fresh}) {
            System.setProperty(DeviceDiscovery.PORT_PROPERTY, String.valueOf(camera.getDiscoveryPort()));
            DeviceDiscovery.discoverOnvifDevices(device -> adapter.addUnique(device, true));
        }
        // Runs whatever was posted to the main looper before the count is read.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, adapter.getCount());
        assertEquals(fresh.getUuid(), adapter.getItem(0).getUuid());
        assertEquals(fresh.getDeviceServiceUrl(), adapter.getItem(0).getOnvifAddr().toString());
    }

    /**
     * A camera needs a name and a uuid of its own; the list uploaded to the controller reads back the same, stream
     * address and credentials included.
     */
    @Test
    public void cameraListRefusesDuplicatesAndReadsBackAsWritten() {
        CameraDataCollection list = new CameraDataCollection();
        IpCameraData porch = new IpCameraData("admin", "1234", "6a1c7e52-3b9d-4f0e-9a61-0c2d5e8f4b24", "Porch",
                "rtsp://127.0.0.1:18554/live/main?channel=1&sub=0");
        list.addUnique(porch);

        // The same name under a new uuid is refused.
        assertFalse(list.isUnique(new IpCameraData("admin", "1234", UUID.randomUUID().toString(), "Porch", "rtsp://127.0.0.1:1/a")));
        // The same uuid under a new name is refused as well.
        assertFalse(list.isUnique(new IpCameraData("admin", "1234", porch.uuid.toString(), "Garden", "rtsp://127.0.0.1:1/a")));
        // '&' and '<' in the password and name check that the XML escapes and restores them.
        IpCameraData garden = new IpCameraData("user", "pa&ss<", UUID.randomUUID().toString(), "Garden & Gate", "rtsp://127.0.0.1:18555/live/main");
        assertTrue(list.isUnique(garden));
        list.addUnique(garden);

        CameraDataCollection read = new CameraDataParser().parse(list.toXmlString());
        assertEquals(2, read.size());
        for (int i = 0; i < 2; i++) {
            assertTrue(list.get(i).toXmlString(), list.get(i).equals(read.get(i)));
            assertEquals(list.get(i).getAuthenticatedStreamUri(), read.get(i).getAuthenticatedStreamUri());
        }

        // a rename to another camera's name keeps the camera as it was
        list.replaceByUuid(new IpCameraData(garden.username, garden.password, garden.uuid.toString(), "Porch", garden.streamUri));
        // The rename would clash with Porch, so the list keeps its two cameras and garden's old
        // name.
        assertEquals(2, list.size());
        assertEquals("Garden & Gate", list.get(1).displayName);
    }

    private CameraStandIn camera(String uuid) throws Exception {
        // The credentials admin/1234 are the ones the stream tests expect to succeed.
        CameraStandIn camera = new CameraStandIn(UUID.fromString(uuid), "admin", "1234", 0, 0, 0);
        camera.start();
        cameras.add(camera);
        return camera;
    }

    private static OnvifDevice discoverOne(CameraStandIn camera) {
        System.setProperty(DeviceDiscovery.PORT_PROPERTY, String.valueOf(camera.getDiscoveryPort()));
        List<OnvifDevice> found = new ArrayList<>();
        DeviceDiscovery.discoverOnvifDevices(found::add);
        // Exactly one answer is expected, since discovery reaches only this camera's port.
        assertEquals(1, found.size());
        assertEquals(camera.getUuid(), found.get(0).getUuid());
        return found.get(0);
    }

    /** The answer fetchStreamInfo hands its callback (on its own thread), null included. */
    private static StreamUriResponse fetchStreamInfo(OnvifDevice device) throws InterruptedException {
        // Each response is wrapped in an array because ArrayBlockingQueue.add rejects null, and
        // null is a real answer here.
        BlockingQueue<Object[]> answer = new ArrayBlockingQueue<>(1);
        device.fetchStreamInfo(response -> answer.add(new Object[]{response}));
        // A null from poll means no callback arrived within 20 s, which fails as "no answer".
        Object[] got = answer.poll(20, TimeUnit.SECONDS);
        assertNotNull("no answer", got);
        return (StreamUriResponse) got[0];
    }
}
