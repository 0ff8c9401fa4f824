/*
 * Wraps a native alert that holds an id, caption text and a vector of row entries. Each accessor
 * passes the stored native pointer, together with this object, to a JNI call. Delete or
 * finalization frees the native alert only when this wrapper owns it.
 */
package com.valnovia.remotebrowser;

public class Alert {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Alert(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Alert obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized and idempotent: the pointer is zeroed after the first call, and ownership is
   * dropped before the native free, so the free happens at most once.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_Alert(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void clear() {
    RemoteBrowserWrapperJNI.Alert_clear(swigCPtr, this);
  }

  public Alert() {
    this(RemoteBrowserWrapperJNI.new_Alert(), true);
  }

  public void set_alertId(String value) {
    RemoteBrowserWrapperJNI.Alert__alertId_set(swigCPtr, this, value);
  }

  public String get_alertId() {
    return RemoteBrowserWrapperJNI.Alert__alertId_get(swigCPtr, this);
  }

  public void set_captionText(String value) {
    RemoteBrowserWrapperJNI.Alert__captionText_set(swigCPtr, this, value);
  }

  public String get_captionText() {
    return RemoteBrowserWrapperJNI.Alert__captionText_get(swigCPtr, this);
  }

  public void set_alertItems(RowEntryVector value) {
    RemoteBrowserWrapperJNI.Alert__alertItems_set(swigCPtr, this, RowEntryVector.getCPtr(value), value);
  }

  public RowEntryVector get_alertItems() {
    // The returned wrapper is built non-owning, so deleting it never frees the vector.
    long cPtr = RemoteBrowserWrapperJNI.Alert__alertItems_get(swigCPtr, this);
    return (cPtr == 0) ? null : new RowEntryVector(cPtr, false);
  }

}
