/*
 * Represents one selectable value natively, with a path, a plain value, a JSON form of the value
 * and a display title, all moved over JNI as strings. EnumValueVector stores these, and EditEnum
 * holds such a vector.
 */
package com.valnovia.remotebrowser;

public class EnumValue {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EnumValue(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EnumValue obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Frees the native value at most once, and only when this wrapper owns it.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_EnumValue(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void clear() {
    RemoteBrowserWrapperJNI.EnumValue_clear(swigCPtr, this);
  }

  /**
   * Builds an owned native copy of other; if other is null, getCPtr passes 0.
   */
  public EnumValue(EnumValue other) {
    this(RemoteBrowserWrapperJNI.new_EnumValue__SWIG_1(EnumValue.getCPtr(other), other), true);
  }

  public EnumValue() {
    this(RemoteBrowserWrapperJNI.new_EnumValue__SWIG_0(), true);
  }

  public void set_path(String value) {
    RemoteBrowserWrapperJNI.EnumValue__path_set(swigCPtr, this, value);
  }

  public String get_path() {
    return RemoteBrowserWrapperJNI.EnumValue__path_get(swigCPtr, this);
  }

  public void set_value(String value) {
    RemoteBrowserWrapperJNI.EnumValue__value_set(swigCPtr, this, value);
  }

  public String get_value() {
    return RemoteBrowserWrapperJNI.EnumValue__value_get(swigCPtr, this);
  }

  public void set_valueJson(String value) {
    RemoteBrowserWrapperJNI.EnumValue__valueJson_set(swigCPtr, this, value);
  }

  public String get_valueJson() {
    return RemoteBrowserWrapperJNI.EnumValue__valueJson_get(swigCPtr, this);
  }

  public void set_title(String value) {
    RemoteBrowserWrapperJNI.EnumValue__title_set(swigCPtr, this, value);
  }

  public String get_title() {
    return RemoteBrowserWrapperJNI.EnumValue__title_get(swigCPtr, this);
  }

  public EnumValue assign(EnumValue other) {
    // Wraps the pointer returned by the native assignment without taking ownership, so that
    // wrapper's delete only zeroes its own pointer.
    return new EnumValue(RemoteBrowserWrapperJNI.EnumValue_assign(swigCPtr, this, EnumValue.getCPtr(other), other), false);
  }

}
