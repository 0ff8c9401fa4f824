package com.cyverel.jbas;

import android.util.SparseArray;

import com.cyverel.jbas.packet.appdata.BASProductInfo;
import com.cyverel.jbas.packet.appdata.connect.BASConnectVersionData;
import com.cyverel.jbas.system.Mood;
import com.cyverel.jbas.system.elements.ActionGroup;
import com.cyverel.jbas.types.BASApplicationMessageType;

/**
 * Listener interfaces for the events the object manager reports to the app. Each is set on the
 * client, and called on the thread that received the packet.
 */
public class Events {

    /**
     * An action group definition was received (after a save or a request).
     */
    public interface ActionGroupResponseListener {
        void onActionGroupResponse(ActionGroup actionGroup);
    }

    /**
     * Connect answered a version query.
     */
    public interface ConnectVersionListener {
        void onConnectVersionReceived(BASConnectVersionData version);
    }

    /**
     * The element list (or new elements, or Connect elements) ended.
     */
    public interface ElementRequestListener {
        void onElementsReceived();
    }

    /**
     * The experience list ended.
     */
    public interface ExperienceRequestListener {
        void onExperiencesReceived();
    }

    /**
     * A learned IR code arrived, already in "sendir,1:..." form.
     */
    public interface IRCommandListener {
        void onCodeReceived(String irCommand);
    }

    /**
     * The mood list ended.
     */
    public interface MoodRequestListener {
        void onMoodsReceived(SparseArray<Mood> moods);
    }

    /**
     * A cached definition database matched the controller's hash and was replayed.
     */
    public interface OnBASNetDatabaseListener {
        void onBASNetDatabaseProcessed(BASApplicationMessageType type);
    }

    /**
     * An element answered a product information request.
     */
    public interface ProductInfoResponseListener {
        void onProductInfoResponse(BASProductInfo info);
    }

    /**
     * A button on a TL4 touch keypad was pressed while configuring.
     */
    public interface Tl4TouchConfigureListener {
        void onTl4TouchConfigure(int targetId, int buttonId);
    }
}
