/*
 * Wraps a native media record through a raw pointer, and every field read and write becomes a JNI
 * call keyed by that pointer. Whether delete frees the native record depends on the ownership flag
 * set at construction. Both public constructors own their record, while the wrapper returned by
 * assign does not.
 */
package com.valnovia.remotebrowser;

public class MediaData {
  private transient long swigCPtr;
  /**
   * When true, delete frees the native record. The flag is cleared before the free, so a repeated
   * delete cannot free the record twice.
   */
  protected transient boolean swigCMemOwn;

  protected MediaData(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Yields 0 for null, so a null argument reaches native code as a zero pointer.
   */
  protected static long getCPtr(MediaData obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Runs delete when the garbage collector finalizes the wrapper, which covers callers that never
   * call delete themselves.
   */
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that concurrent calls, including the one from finalize, see one consistent
   * pointer and flag. The pointer is zeroed even for wrappers that do not own their record.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_MediaData(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String get_playUri() {
    return RemoteBrowserWrapperJNI.MediaData__playUri_get(swigCPtr, this);
  }

  public void set_playUri(String value) {
    RemoteBrowserWrapperJNI.MediaData__playUri_set(swigCPtr, this, value);
  }

  public String get_title() {
    return RemoteBrowserWrapperJNI.MediaData__title_get(swigCPtr, this);
  }

  public void set_title(String value) {
    RemoteBrowserWrapperJNI.MediaData__title_set(swigCPtr, this, value);
  }

  public String get_mimeTypeStr() {
    return RemoteBrowserWrapperJNI.MediaData__mimeTypeStr_get(swigCPtr, this);
  }

  public void set_mimeTypeStr(String value) {
    RemoteBrowserWrapperJNI.MediaData__mimeTypeStr_set(swigCPtr, this, value);
  }

  /**
   * If the native value matches no constant, MimeType.swigToEnum throws IllegalArgumentException.
   */
  public MimeType get_mimeType() {
    return MimeType.swigToEnum(RemoteBrowserWrapperJNI.MediaData__mimeType_get(swigCPtr, this));
  }

  /**
   * A null value throws NullPointerException at value.swigValue() before any native call.
   */
  public void set_mimeType(MimeType value) {
    RemoteBrowserWrapperJNI.MediaData__mimeType_set(swigCPtr, this, value.swigValue());
  }

  public String get_artist() {
    return RemoteBrowserWrapperJNI.MediaData__artist_get(swigCPtr, this);
  }

  public void set_artist(String value) {
    RemoteBrowserWrapperJNI.MediaData__artist_set(swigCPtr, this, value);
  }

  public String get_album() {
    return RemoteBrowserWrapperJNI.MediaData__album_get(swigCPtr, this);
  }

  public void set_album(String value) {
    RemoteBrowserWrapperJNI.MediaData__album_set(swigCPtr, this, value);
  }

  public String get_codec() {
    return RemoteBrowserWrapperJNI.MediaData__codec_get(swigCPtr, this);
  }

  public void set_codec(String value) {
    RemoteBrowserWrapperJNI.MediaData__codec_set(swigCPtr, this, value);
  }

  public String get_albumArtUri() {
    return RemoteBrowserWrapperJNI.MediaData__albumArtUri_get(swigCPtr, this);
  }

  public void set_albumArtUri(String value) {
    RemoteBrowserWrapperJNI.MediaData__albumArtUri_set(swigCPtr, this, value);
  }

  public MediaData() {
    this(RemoteBrowserWrapperJNI.new_MediaData__SWIG_0(), true);
  }

  /**
   * The copy is a separate native record owned by the new wrapper.
   */
  public MediaData(MediaData o) {
    this(RemoteBrowserWrapperJNI.new_MediaData__SWIG_1(MediaData.getCPtr(o), o), true);
  }

  /**
   * The result wraps the pointer from the native assign with ownership false, so deleting it
   * leaves the native memory in place.
   */
  public MediaData assign(MediaData o) {
    return new MediaData(RemoteBrowserWrapperJNI.MediaData_assign(swigCPtr, this, MediaData.getCPtr(o), o), false);
  }

  public void clear() {
    RemoteBrowserWrapperJNI.MediaData_clear(swigCPtr, this);
  }

}
