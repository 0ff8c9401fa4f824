/*
 * Wraps a native observer object whose notification methods each forward to
 * RemoteBrowserWrapperJNI with the native address and the Java object; an instance is what
 * RemoteBrowser.createRemoteBrowser receives. The public constructor creates and owns the native
 * object and then links the Java object to it through director_connect, while the protected
 * constructor only records an existing address. Ownership can later be moved with
 * swigReleaseOwnership and swigTakeOwnership, and delete() frees the native object only while this
 * side owns it.
 */
package com.valnovia.remotebrowser;

public class RemoteBrowserObserver {

  /**
   * True while the Java side must free the native observer; read by delete() and changed by the
   * ownership methods and swigDirectorDisconnect.
   */
  protected transient boolean swigCMemOwn;
  private transient long swigCPtr;

  // EXPLAIN: This version of the constructor takes NO parameters,
  //   creates the native observer and connects it as a director.
  public RemoteBrowserObserver() {
    this(RemoteBrowserWrapperJNI.new_RemoteBrowserObserver(), true);
    // Reads swigCPtr and swigCMemOwn, which the delegated constructor has just set, so it must
    // stay after that call; ownership is true at this point.
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_director_connect(this, swigCPtr, swigCMemOwn, true);
  }

  // EXPLAIN: This version of the constructor takes two parameters
  //   and then sets the appropriate fields; this version does NOT
  //   cause any JNI actions.
  protected RemoteBrowserObserver(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RemoteBrowserObserver obj) {
    // A null observer maps to address 0 instead of throwing, which is how createRemoteBrowser
    // passes a missing observer.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Synchronized teardown in the same form as RemoteBrowser.delete(): it frees only when owned,
   * then zeroes the address so repeat calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_RemoteBrowserObserver(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  protected void finalize() {
    delete();
  }

  public void onClientDisconnected() {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onClientDisconnected(swigCPtr, this);
  }

  public void onContextMenuViewChanged() {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onContextMenuViewChanged(swigCPtr, this);
  }

  public void onMaxVolumeChanged(int max) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onMaxVolumeChanged(swigCPtr, this, max);
  }

  public void onMuteChanged(boolean status) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onMuteChanged(swigCPtr, this, status);
  }

  public void onNumItemsChanged(int itemCount) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onNumItemsChanged(swigCPtr, this, itemCount);
  }

  public void onOpenApp(AppName app) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onOpenApp(swigCPtr, this, app.swigValue());
  }

  public void onPlayStatusChanged(PlayStatus status) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onPlayStatusChanged(swigCPtr, this, PlayStatus.getCPtr(status), status);
  }

  public void onPlayTimeChanged(int ctime) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onPlayTimeChanged(swigCPtr, this, ctime);
  }

  public void onRepeatChanged(RepeatMode repeat) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onRepeatChanged(swigCPtr, this, repeat.swigValue());
  }

  public void onShuffleChanged(RandomMode shuffle) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onShuffleChanged(swigCPtr, this, shuffle.swigValue());
  }

  public void onStandbyChanged(StandbyState standby) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onStandbyChanged(swigCPtr, this, standby.swigValue());
  }

  public void onTunnelDataChanged(String data) {
    // An instance of exactly RemoteBrowserObserver calls the plain native entry point, while any
    // subclass instance, including one calling super.onTunnelDataChanged, calls the SwigExplicit
    // entry point instead; no other handler here makes that split.
    if (getClass() == RemoteBrowserObserver.class) RemoteBrowserWrapperJNI.RemoteBrowserObserver_onTunnelDataChanged(swigCPtr, this, data); else RemoteBrowserWrapperJNI.RemoteBrowserObserver_onTunnelDataChangedSwigExplicitRemoteBrowserObserver(swigCPtr, this, data);
  }

  public void onViewChanged() {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onViewChanged(swigCPtr, this);
  }

  public void onViewTypeChanged(ViewType type) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onViewTypeChanged(swigCPtr, this, type.swigValue());
  }

  public void onVolumeChanged(int value) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_onVolumeChanged(swigCPtr, this, value);
  }

  public void openLinkOnController(String link) {
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_openLinkOnController(swigCPtr, this, link);
  }

  protected void swigDirectorDisconnect() {
    // Clearing ownership first makes delete() zero the address without calling the native
    // destructor.
    swigCMemOwn = false;
    delete();
  }

  public void swigReleaseOwnership() {
    // Updates the Java flag and the native side together; afterward delete() and finalize() no
    // longer free the native object.
    swigCMemOwn = false;
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_change_ownership(this, swigCPtr, false);
  }

  public void swigTakeOwnership() {
    // After this, a later delete() or finalize() frees the native object.
    swigCMemOwn = true;
    RemoteBrowserWrapperJNI.RemoteBrowserObserver_change_ownership(this, swigCPtr, true);
  }

}
