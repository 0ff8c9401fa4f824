/*
 * Java handle to a native growable list of EnumValue objects. Every operation forwards the native
 * pointer to JNI, and elements cross as pointers taken from, or wrapped in, EnumValue handles.
 */
package com.valnovia.remotebrowser;

public class EnumValueVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EnumValueVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EnumValueVector obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_EnumValueVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public EnumValueVector() {
    this(RemoteBrowserWrapperJNI.new_EnumValueVector__SWIG_0(), true);
  }

  public EnumValueVector(long n) {
    this(RemoteBrowserWrapperJNI.new_EnumValueVector__SWIG_1(n), true);
  }

  /**
   * Sizes come back as long, so callers need a cast before using them with the int index that get
   * and set take.
   */
  public long size() {
    return RemoteBrowserWrapperJNI.EnumValueVector_size(swigCPtr, this);
  }

  public long capacity() {
    return RemoteBrowserWrapperJNI.EnumValueVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    RemoteBrowserWrapperJNI.EnumValueVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RemoteBrowserWrapperJNI.EnumValueVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    RemoteBrowserWrapperJNI.EnumValueVector_clear(swigCPtr, this);
  }

  public void add(EnumValue x) {
    // A null element passes pointer 0 to the native add.
    RemoteBrowserWrapperJNI.EnumValueVector_add(swigCPtr, this, EnumValue.getCPtr(x), x);
  }

  public EnumValue get(int i) {
    // The element wrapper does not own its memory, so deleting it leaves the vector intact.
    return new EnumValue(RemoteBrowserWrapperJNI.EnumValueVector_get(swigCPtr, this, i), false);
  }

  public void set(int i, EnumValue val) {
    RemoteBrowserWrapperJNI.EnumValueVector_set(swigCPtr, this, i, EnumValue.getCPtr(val), val);
  }

}
