/*
 * Wraps a native message holding an id, a body text and a caption, and each getter and setter
 * forwards to JNI through the stored pointer. The no-argument constructor owns the native record,
 * and delete or finalization frees it at most once.
 */
package com.valnovia.remotebrowser;

public class Message {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected Message(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(Message obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Clearing the ownership flag before the native free, and zeroing the pointer afterwards, makes
   * a second call do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_Message(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String get_messageId() {
    return RemoteBrowserWrapperJNI.Message__messageId_get(swigCPtr, this);
  }

  public void set_messageId(String value) {
    RemoteBrowserWrapperJNI.Message__messageId_set(swigCPtr, this, value);
  }

  public String get_messageText() {
    return RemoteBrowserWrapperJNI.Message__messageText_get(swigCPtr, this);
  }

  public void set_messageText(String value) {
    RemoteBrowserWrapperJNI.Message__messageText_set(swigCPtr, this, value);
  }

  public String get_captionText() {
    return RemoteBrowserWrapperJNI.Message__captionText_get(swigCPtr, this);
  }

  public void set_captionText(String value) {
    RemoteBrowserWrapperJNI.Message__captionText_set(swigCPtr, this, value);
  }

  public Message() {
    this(RemoteBrowserWrapperJNI.new_Message(), true);
  }

  /**
   * Acts on the native record in place; the wrapper keeps its pointer and ownership.
   */
  public void clear() {
    RemoteBrowserWrapperJNI.Message_clear(swigCPtr, this);
  }

}
