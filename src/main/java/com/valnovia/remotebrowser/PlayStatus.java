/*
 * Wraps a native playback status record and exposes each field through a getter and setter that
 * call JNI with the stored pointer. Enum-typed fields travel as integers: getters map them back
 * with the enum's swigToEnum, and setters send value.swigValue(). Memory follows the ownership
 * flag. The public constructor creates and owns a native record, delete frees it at most once, and
 * finalize calls delete if the caller did not.
 */
package com.valnovia.remotebrowser;

public class PlayStatus {
  /**
   * Becomes zero once delete has run, and later accessors pass that zero to native code.
   */
  private transient long swigCPtr;
  /**
   * True only when this wrapper must free the native record. Passing false to the protected
   * constructor wraps a pointer that this object never frees.
   */
  protected transient boolean swigCMemOwn;

  /**
   * Takes an existing pointer. Passing true hands the native record to this wrapper, so delete
   * will free it.
   */
  protected PlayStatus(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  /**
   * Returns 0 for a null wrapper, so a caller passing null gives native code a zero pointer
   * instead of failing here.
   */
  protected static long getCPtr(PlayStatus obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  /**
   * Synchronized because finalize can run on the finalizer thread while application threads also
   * call delete. Ownership is dropped before the free, so a second caller finds nothing to
   * release.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_PlayStatus(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * Throws IllegalArgumentException if the native value matches no PlayState constant.
   */
  public PlayState get_playState() {
    return PlayState.swigToEnum(RemoteBrowserWrapperJNI.PlayStatus__playState_get(swigCPtr, this));
  }

  /**
   * A null state throws NullPointerException at value.swigValue() before the native setter runs.
   */
  public void set_playState(PlayState value) {
    RemoteBrowserWrapperJNI.PlayStatus__playState_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Carried as a long through JNI, and this class does not interpret the value.
   */
  public long get_availableControls() {
    return RemoteBrowserWrapperJNI.PlayStatus__availableControls_get(swigCPtr, this);
  }

  public void set_availableControls(long value) {
    RemoteBrowserWrapperJNI.PlayStatus__availableControls_set(swigCPtr, this, value);
  }

  public int get_instance() {
    return RemoteBrowserWrapperJNI.PlayStatus__instance_get(swigCPtr, this);
  }

  public void set_instance(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__instance_set(swigCPtr, this, value);
  }

  public int get_queueIndex() {
    return RemoteBrowserWrapperJNI.PlayStatus__queueIndex_get(swigCPtr, this);
  }

  public void set_queueIndex(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__queueIndex_set(swigCPtr, this, value);
  }

  public int get_queueLength() {
    return RemoteBrowserWrapperJNI.PlayStatus__queueLength_get(swigCPtr, this);
  }

  public void set_queueLength(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__queueLength_set(swigCPtr, this, value);
  }

  public String get_source() {
    return RemoteBrowserWrapperJNI.PlayStatus__source_get(swigCPtr, this);
  }

  public void set_source(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__source_set(swigCPtr, this, value);
  }

  public String get_title() {
    return RemoteBrowserWrapperJNI.PlayStatus__title_get(swigCPtr, this);
  }

  public void set_title(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__title_set(swigCPtr, this, value);
  }

  /**
   * Uses the same conversion as get_playState, so a native value outside the two modes raises
   * IllegalArgumentException from RandomMode.swigToEnum.
   */
  public RandomMode get_random() {
    return RandomMode.swigToEnum(RemoteBrowserWrapperJNI.PlayStatus__random_get(swigCPtr, this));
  }

  public void set_random(RandomMode value) {
    RemoteBrowserWrapperJNI.PlayStatus__random_set(swigCPtr, this, value.swigValue());
  }

  /**
   * Converts through RepeatMode.swigToEnum; set_repeat sends the constant's swigValue back.
   */
  public RepeatMode get_repeat() {
    return RepeatMode.swigToEnum(RemoteBrowserWrapperJNI.PlayStatus__repeat_get(swigCPtr, this));
  }

  public void set_repeat(RepeatMode value) {
    RemoteBrowserWrapperJNI.PlayStatus__repeat_set(swigCPtr, this, value.swigValue());
  }

  public String get_codec() {
    return RemoteBrowserWrapperJNI.PlayStatus__codec_get(swigCPtr, this);
  }

  public void set_codec(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__codec_set(swigCPtr, this, value);
  }

  /**
   * Like MediaData.get_mimeType, this fails with IllegalArgumentException on a number that no
   * MimeType constant holds.
   */
  public MimeType get_mimeType() {
    return MimeType.swigToEnum(RemoteBrowserWrapperJNI.PlayStatus__mimeType_get(swigCPtr, this));
  }

  public void set_mimeType(MimeType value) {
    RemoteBrowserWrapperJNI.PlayStatus__mimeType_set(swigCPtr, this, value.swigValue());
  }

  public int get_samplerate() {
    return RemoteBrowserWrapperJNI.PlayStatus__samplerate_get(swigCPtr, this);
  }

  public void set_samplerate(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__samplerate_set(swigCPtr, this, value);
  }

  public int get_bitrate() {
    return RemoteBrowserWrapperJNI.PlayStatus__bitrate_get(swigCPtr, this);
  }

  public void set_bitrate(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__bitrate_set(swigCPtr, this, value);
  }

  public int get_bps() {
    return RemoteBrowserWrapperJNI.PlayStatus__bps_get(swigCPtr, this);
  }

  public void set_bps(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__bps_set(swigCPtr, this, value);
  }

  public int get_channels() {
    return RemoteBrowserWrapperJNI.PlayStatus__channels_get(swigCPtr, this);
  }

  public void set_channels(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__channels_set(swigCPtr, this, value);
  }

  public int get_playTime() {
    return RemoteBrowserWrapperJNI.PlayStatus__playTime_get(swigCPtr, this);
  }

  public void set_playTime(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__playTime_set(swigCPtr, this, value);
  }

  public int get_trackTime() {
    return RemoteBrowserWrapperJNI.PlayStatus__trackTime_get(swigCPtr, this);
  }

  public void set_trackTime(int value) {
    RemoteBrowserWrapperJNI.PlayStatus__trackTime_set(swigCPtr, this, value);
  }

  public String get_metaType() {
    return RemoteBrowserWrapperJNI.PlayStatus__metaType_get(swigCPtr, this);
  }

  public void set_metaType(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__metaType_set(swigCPtr, this, value);
  }

  public String get_metaArtist() {
    return RemoteBrowserWrapperJNI.PlayStatus__metaArtist_get(swigCPtr, this);
  }

  public void set_metaArtist(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__metaArtist_set(swigCPtr, this, value);
  }

  public String get_metaAlbum() {
    return RemoteBrowserWrapperJNI.PlayStatus__metaAlbum_get(swigCPtr, this);
  }

  public void set_metaAlbum(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__metaAlbum_set(swigCPtr, this, value);
  }

  public String get_metaAlbumartUrl() {
    return RemoteBrowserWrapperJNI.PlayStatus__metaAlbumartUrl_get(swigCPtr, this);
  }

  public void set_metaAlbumartUrl(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__metaAlbumartUrl_set(swigCPtr, this, value);
  }

  public String get_metaGenre() {
    return RemoteBrowserWrapperJNI.PlayStatus__metaGenre_get(swigCPtr, this);
  }

  public void set_metaGenre(String value) {
    RemoteBrowserWrapperJNI.PlayStatus__metaGenre_set(swigCPtr, this, value);
  }

  public boolean get_liveStream() {
    return RemoteBrowserWrapperJNI.PlayStatus__liveStream_get(swigCPtr, this);
  }

  public void set_liveStream(boolean value) {
    RemoteBrowserWrapperJNI.PlayStatus__liveStream_set(swigCPtr, this, value);
  }

  /**
   * Allocates a fresh native record through JNI and takes ownership of it.
   */
  public PlayStatus() {
    this(RemoteBrowserWrapperJNI.new_PlayStatus(), true);
  }

  /**
   * The wrapper's pointer and ownership flag are untouched, so the object stays usable afterwards.
   */
  public void clear() {
    RemoteBrowserWrapperJNI.PlayStatus_clear(swigCPtr, this);
  }

}
