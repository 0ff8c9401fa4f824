/*
 * Finds controllers on the local Wi-Fi network over mDNS with JmDNS and reports each one's IPv4
 * address and bracketed MAC through DiscoveryCallbacks. Construction starts a background task that
 * takes a multicast lock, builds a JmDNS instance on the device's Wi-Fi address and then signals
 * onDiscoveryReady. After that, startDiscovery lists workstation services. stopDiscovery closes
 * the instance, releases the lock and clears the started flag so a new instance can be built.
 */
package com.cyverel.tiopro.standalone;

import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.util.Log;

import com.cyverel.jbas.system.ServerInfo;
import com.cyverel.jbas.types.BASProductType;
import com.cyverel.tiopro.remote.model.MacAddress;

import java.io.IOException;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;

import javax.jmdns.JmDNS;
import javax.jmdns.ServiceEvent;
import javax.jmdns.ServiceInfo;
import javax.jmdns.ServiceListener;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class MdnsDiscoveryHelper {
    private static final String TAG = MdnsDiscoveryHelper.class.getSimpleName();
    private static final Logger LOG = LoggerFactory.getLogger(TAG);
    public static final int NUM_SERVICES = 2;
    private static final String BAS_SERVICE = "_workstation._tcp.local.";
    private static final String STREAM_SERVICE = "_sueS800Device._tcp.local.";
    private final DiscoveryCallbacks callbacks;
    private JmDNS mJMDNS;
    private boolean connectionStarted = false;
    private WifiManager.MulticastLock _lock;
    private final WifiManager _manager;

    public MdnsDiscoveryHelper(Context context, DiscoveryCallbacks callbacks) {
        this.callbacks = callbacks;
        this._manager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        // The instance is built later inside CreateConnectionTask, so mJMDNS may still be null
        // when the constructor returns.
        AsyncTask.execute(this::createJmDNS);
    }

    private void createJmDNS() {
        // The flag is set inside the background task and cleared by stopDiscovery, so until then
        // later calls start nothing.
        if (!connectionStarted) {
            new CreateConnectionTask().execute();
        }
    }

    /**
     * Takes the text between the first '[' and the first ']', so "TiOMC2 [00:11:22:33:44:55]"
     * yields "00:11:22:33:44:55"; with no '[' the text starts at index 0.
     */
    private String extractMac(String serviceName) {
        int from = serviceName.indexOf("[") + 1;
        int to = serviceName.indexOf("]");
        return serviceName.substring(from, to);
    }

    /**
     * Uses only the first IPv4 address and returns silently when there are no callbacks or no IPv4
     * address; only TIO_MC reaches onMCDiscovery.
     */
    private void kickListener(ServiceInfo jmsi, BASProductType type) {
        if (callbacks == null)
            return;
        if (jmsi.getInet4Addresses().length == 0)
            return;

        String ip = jmsi.getInet4Addresses()[0].getHostAddress();
        String name = jmsi.getName();
        if (type == BASProductType.TIO_MC) {
            String mac = extractMac(name);
            ServerInfo serverInfo = new ServerInfo(ip, MacAddress.create(mac));
            Log.d(TAG, "kickListener: mac=" + serverInfo.mac);
            this.callbacks.onMCDiscovery(serverInfo);
        }
    }

    /**
     * Returns true for any name containing TiOMC2, even when the callback path threw; host ends as
     * the last address and is only logged, while the callback gets the first.
     */
    private boolean resolveBASService(ServiceInfo jmsi) {
        String host = "";

        String serviceName = jmsi.getName();
        if (!serviceName.contains("TiOMC2")) {
            return false;
        }

        try {
            for (Inet4Address addr : jmsi.getInet4Addresses()) {
                host = addr.getHostAddress();
                LOG.debug("resolveBASService: ip={}", host);
            }

            LOG.debug("resolveBASService: name={}, ip={}", serviceName, host);

            kickListener(jmsi, BASProductType.TIO_MC);
        } catch (NullPointerException e) {
            LOG.error("resolveBASService: service resolved did not match our expected property strings");
        }
        return true;
    }

    /**
     * createJmDNS only queues a background task, so the instance is usually still missing right
     * after it and the listener is then not added on this call.
     */
    private void registerServiceListeners(ServiceListener listener, String serviceType) {
        if (mJMDNS == null || _lock == null)
            createJmDNS();

        if (mJMDNS != null) {
            mJMDNS.addServiceListener(serviceType, listener);
            LOG.info("registerServiceListeners: adding {} {}", serviceType, listener);
        }
    }

    /**
     * JmDNS.list blocks the calling thread for up to timeout milliseconds, and onMCDiscovery runs
     * on this same thread. With no instance yet, the NullPointerException leads to the restart.
     */
    public void startDiscovery(int timeout) {
        this.registerServiceListeners(mdnsServiceListener, BAS_SERVICE);

        try {
            for (ServiceInfo jmsi : mJMDNS.list(BAS_SERVICE, timeout)) {
                resolveBASService(jmsi);
            }
        } catch (NullPointerException e) { // make 100% sure DNS has not failed on us...
            LOG.error("startDiscovery: {}", e.getMessage());
            // Tears down and requests a new instance; onDiscoveryReady signals when it can start again.
            restartDiscovery(timeout);
        }
    }

    private void restartDiscovery(int timeout) {
        stopDiscovery();
        createJmDNS();
        if (mJMDNS != null)
            startDiscovery(timeout);
    }

    /**
     * The listener is removed before close while the instance still exists.
     */
    public void stopDiscovery() {
        this.unregisterListeners(mdnsServiceListener, BAS_SERVICE);

        if (mJMDNS != null) {
            try {
                mJMDNS.close();
            } catch (IOException e) {
                LOG.warn("stopDiscovery: {}", e.getMessage());
            }
        }
        mJMDNS = null;
        connectionStarted = false;
        if (_lock != null) {
            _lock.release();
            _lock = null;
        }
    }

    private void unregisterListeners(ServiceListener listener, String serviceType) {
        if (mJMDNS != null) {
            LOG.info("unregisterListeners: {} {}", serviceType, listener);
            mJMDNS.removeServiceListener(serviceType, listener);
        }
    }

    private class CreateConnectionTask extends AsyncTask<InetAddress, Integer, JmDNS> {

        @Override
        protected JmDNS doInBackground(InetAddress... inetAddresses) {
            // Set first so createJmDNS calls arriving while this runs queue no second task.
            connectionStarted = true;

            // Android Wi-Fi drops incoming multicast unless a MulticastLock is held; it stays held
            // until stopDiscovery.
            _lock = _manager.createMulticastLock(getClass().getSimpleName());
            _lock.setReferenceCounted(true);
            _lock.acquire();

            try {
                int hostWifiAddress = _manager.getDhcpInfo().ipAddress;
                byte[] array = BigInteger.valueOf(hostWifiAddress).toByteArray();

                // Reverse the bytes of the little-endian address into network order
                byte[] resultByteArray = new byte[array.length];
                for (int i = 0; i < array.length; i++) {
                    resultByteArray[i] = array[array.length - i - 1];
                }

                InetAddress addr = InetAddress.getByAddress(resultByteArray);

                // On an IOException mJMDNS keeps its prior value, normally null, so no ready
                // signal follows.
                mJMDNS = JmDNS.create(addr, "tio");
                LOG.info("CreateConnectionTask#doInBackground: jmdns service created name={}, hostname={}", mJMDNS.getName(), mJMDNS.getHostName());
            } catch (IOException e) {
                LOG.warn("CreateConnectionTask#doInBackground: {}", e.getMessage());
            }

            return mJMDNS;
        }

        @Override
        protected void onPostExecute(JmDNS jmDNS) {
            super.onPostExecute(jmDNS);
            if (mJMDNS != null && callbacks != null)
                callbacks.onDiscoveryReady();
        }
    }

    public interface DiscoveryCallbacks {
        void onMCDiscovery(ServerInfo server);

        void onDiscoveryReady();
    }

    private final ServiceListener mdnsServiceListener = new ServiceListener() {
        @Override
        public void serviceAdded(ServiceEvent serviceEvent) {
            LOG.debug("serviceAdded: {}", serviceEvent.getName());
            // Registered for the workstation type, yet it requests details under the stream device
            // type using the added name.
            mJMDNS.requestServiceInfo(STREAM_SERVICE, serviceEvent.getName());
        }

        @Override
        public void serviceRemoved(ServiceEvent serviceEvent) {
            LOG.debug("serviceRemoved: {}", serviceEvent.getName());
        }

        @Override
        public void serviceResolved(ServiceEvent serviceEvent) {
            // Resolved services are only logged; onMCDiscovery is reached only through the list
            // results in startDiscovery.
            String url = serviceEvent.getInfo().getURL();
            LOG.debug("serviceResolved: {} {}", serviceEvent.getName(), url);
        }
    };

}
