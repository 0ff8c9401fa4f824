/*
 * Immutable record of one IP camera's credentials, display name, stream URI and UUID, paired with
 * a ConnectElement so the camera can appear among connect elements. Every constructor ends in the
 * five-argument one, which turns the UUID string into a UUID and fills the element from the
 * record. Copies made by clone or finishConfiguration keep the UUID, so CameraDataCollection still
 * matches them by UUID.
 */
package com.cyverel.jbas.camera;

import com.cyverel.jbas.connect.connectElement.ConnectElement;
import com.cyverel.jbas.types.BASConnectType;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.onvif.UriPresenter;

import java.util.UUID;

public class IpCameraData {
    private static final CameraDataSerializer ser = new CameraDataSerializer();

    public final ConnectElement connectElementRepresentation = new ConnectElement();

    public final String username, password, displayName, streamUri;
    public final UUID uuid;
    /**
     * If uuid is left empty, a new UUID is generated
     */
    public IpCameraData()                                  { this("", "", "", "", ""); }
    public IpCameraData(String username, String password, String uuid)                        { this(username, password, uuid, "", ""); }
    /**
     * Always assigns a new random UUID.
     */
    public IpCameraData(String username, String password, String displayName, String streamUri) {
        this(username, password, UUID.randomUUID().toString(), displayName, streamUri);
    }
    public IpCameraData(String username, String password, String uuid, String displayName, String streamUri) {
        this.username = username;
        this.password = password;
        this.uuid = tryCreate(uuid);
        this.displayName = displayName;
        this.streamUri = streamUri;

        connectElementRepresentation.setName(displayName);
        // The element id is the low 32 bits of the UUID's least significant half, so it changes
        // whenever a new UUID is drawn.
        connectElementRepresentation.setId((int) this.uuid.getLeastSignificantBits());
        connectElementRepresentation.setProductType(BASProductType.TIO_CONNECT);
        connectElementRepresentation.setConnectType(BASConnectType.CAMERA);
    }

    /**
     * A null or malformed string yields a random UUID instead of an exception.
     */
    private UUID tryCreate(String uuid) {
        try {
            return UUID.fromString(uuid);
        }
        catch(NullPointerException e) {
            return UUID.randomUUID();
        }
        catch(IllegalArgumentException e) {
            return UUID.randomUUID();
        }
    }

    @Override
    public IpCameraData clone() {
        return new IpCameraData(username, password, uuid.toString(), displayName, streamUri);
    }

    /**
     * Overloads rather than overrides equals(Object), so collections and hashing still compare by
     * identity.
     */
    public boolean equals(IpCameraData other) {
        boolean isEqual = username.equals(other.username);
        isEqual         = isEqual && password.equals(other.password);
        isEqual         = isEqual && uuid.equals(other.uuid);
        isEqual         = isEqual && displayName.equals(other.displayName);
        isEqual         = isEqual && streamUri.equals(other.streamUri);
        return isEqual;
    }

    /**
     * Returns a new record and leaves this one unchanged.
     */
    public IpCameraData finishConfiguration(String displayName, String streamUri) {
        return new IpCameraData(username, password, this.uuid.toString(), displayName, streamUri);
    }

    public String getAuthenticatedStreamUri() {
        return UriPresenter.insertUserInfo(streamUri, username, password);
    }

    public String toXmlString() {
        return ser.toXmlString(this);
    }
}
