// Stand-in for the VXG player SDK's MediaPlayerConfig: the settings one Open of the MediaPlayer stand-in
// uses. Only the address and the two timeouts act; the decoding, rendering and recording settings are kept
// as given, since the stand-in does not decode.
package veg.mediaplayer.sdk;

/**
 * Holds the settings one Open reads; the timeouts are in milliseconds, by default 60 seconds to
 * connect and 30 seconds for the server's first reply, after which the wait has no limit.
 */
public class MediaPlayerConfig {
    private String connectionUrl = "";
    private int connectionTimeout = 60000;
    private int dataReceiveTimeout = 30000;
    private int interruptOnClose, decoderLatency, connectionBufferingTime, connectionDetectionTime;
    private int decodingType, rendererType, synchroEnable, synchroNeedDropVideoFrames;
    private int enableColorVideo, enableAspectRatio, numberOfCPUCores;
    private String recordPath = "";
    private int recordFlags, recordSplitTime, recordSplitSize;

    public String getConnectionUrl() { return connectionUrl; }
    public void setConnectionUrl(String url) { connectionUrl = url; }
    public int getConnectionTimeout() { return connectionTimeout; }
    public void setConnectionTimeout(int ms) { connectionTimeout = ms; }
    public int getDataReceiveTimeout() { return dataReceiveTimeout; }
    public void setDataReceiveTimeout(int ms) { dataReceiveTimeout = ms; }

    public void setInterruptOnClose(int v) { interruptOnClose = v; }
    public void setDecoderLatency(int v) { decoderLatency = v; }
    public void setConnectionBufferingTime(int v) { connectionBufferingTime = v; }
    public void setConnectionDetectionTime(int v) { connectionDetectionTime = v; }
    public void setDecodingType(int v) { decodingType = v; }
    public void setRendererType(int v) { rendererType = v; }
    public void setSynchroEnable(int v) { synchroEnable = v; }
    public void setSynchroNeedDropVideoFrames(int v) { synchroNeedDropVideoFrames = v; }
    public void setEnableColorVideo(int v) { enableColorVideo = v; }
    public void setEnableAspectRatio(int v) { enableAspectRatio = v; }
    public void setNumberOfCPUCores(int v) { numberOfCPUCores = v; }
    public void setRecordPath(String v) { recordPath = v; }
    public void setRecordFlags(int v) { recordFlags = v; }
    public void setRecordSplitTime(int v) { recordSplitTime = v; }
    public void setRecordSplitSize(int v) { recordSplitSize = v; }
}
