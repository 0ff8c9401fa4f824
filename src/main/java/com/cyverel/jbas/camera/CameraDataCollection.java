/*
 * Keeps an ordered list of IP camera records in which no two share a display name or a UUID, as
 * long as entries go in through addUnique or replaceByUuid. Lookups run by linear search on the
 * UUID or on the id of each record's connect element. toXmlString writes all records inside one
 * ipcameras element.
 */
package com.cyverel.jbas.camera;

import com.cyverel.jbas.XmlSerializer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class CameraDataCollection {
    private static final Serializer ser = new Serializer();
    private static final Logger       LOG = LoggerFactory.getLogger(CameraDataCollection.class.getSimpleName());

    private final List<IpCameraData> items;

    public CameraDataCollection() {
        items = new ArrayList<>();
    }

    public CameraDataCollection(List<IpCameraData> items) {
        this.items = items;
    }

    /**
     * Never returns null: a missing UUID logs a warning and yields a fresh record that is in no
     * list, so passing it to items.remove removes nothing.
     */
    private IpCameraData byUuid(UUID uuid) {
        for (IpCameraData camera : items) {
            if (camera.uuid.equals(uuid)) {
                return camera;
            }
        }
        LOG.warn("byUuid: uuid={} not found", uuid);
        return new IpCameraData();
    }

    public static CameraDataCollection empty() {
        return new CameraDataCollection();
    }

    public void addUnique(IpCameraData data) {
        if (isUnique(data)) {
            items.add(data);
        }
    }

    public boolean any(UUID uuid) {
        for (IpCameraData camera : items) {
            if (camera.uuid.equals(uuid)) {
                return true;
            }
        }
        return false;
    }

    public IpCameraData get(int i) {
        return items.get(i);
    }

    public IpCameraData getByElementId(int connectElementId) {
        for (IpCameraData item : items) {
            if (item.connectElementRepresentation.getId() == connectElementId) {
                return item;
            }
        }
        return null;
    }

    public List<IpCameraData> getItems() {
        return items;
    }

    public boolean isEmpty() {
        return this.size() == 0;
    }

    /**
     * Unique means no stored record has the same display name and none has the same UUID.
     */
    public boolean isUnique(IpCameraData data) {
        for (IpCameraData item : items) {
            if (item.displayName.equals(data.displayName)) {
                return false;
            }
        }
        return !any(data.uuid);
    }

    public void remove(IpCameraData data) {
        // Removes the stored record with the matching UUID, so the argument need not be the same
        // instance; List.remove compares with Object.equals, which IpCameraData does not override.
        items.remove(byUuid(data.uuid));
    }

    public boolean removeByElementId(int connectElementId) {
        // Only the first record with the given element id is removed.
        Iterator<IpCameraData> iterator = items.iterator();
        while (iterator.hasNext()) {
            if (iterator.next().connectElementRepresentation.getId() == connectElementId) {
                iterator.remove();
                return true;
            }
        }
        return false;
    }

    /**
     * Does nothing when the new display name belongs to a different camera, so the old entry stays.
     */
    public void replaceByUuid(IpCameraData data) {
        for (IpCameraData item : items) {
            if (!item.uuid.equals(data.uuid) && item.displayName.equals(data.displayName)) {
                return;
            }
        }
        // When the UUID is new this removes nothing and simply adds the record; otherwise the old
        // record is dropped and the new one is added at the end, so its position in the list
        // changes.
        remove(byUuid(data.uuid));
        addUnique(data);
    }

    public int size() {
        return items.size();
    }

    public String toXmlString() {
        return ser.toXmlString(this);
    }

    private static class Serializer extends XmlSerializer {
        private static final String ROOT_TAG = "ipcameras";

        public String toXmlString(CameraDataCollection collection) {
            String body = "";
            for (IpCameraData data : collection.getItems()) {
                body += data.toXmlString();
            }
            return super.wrapMultiline(ROOT_TAG, body);
        }
    }
}
