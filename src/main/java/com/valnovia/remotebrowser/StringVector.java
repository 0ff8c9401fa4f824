/*
 * Wraps a native vector of strings by pointer, forwarding each call with its index or value to
 * RemoteBrowserWrapperJNI. Objects created by the public constructors own the native vector, while
 * the protected constructor lets wrapper code choose ownership.
 */
package com.valnovia.remotebrowser;

public class StringVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected StringVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(StringVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public void add(String x) {
    RemoteBrowserWrapperJNI.StringVector_add(swigCPtr, this, x);
  }

  public long capacity() {
    return RemoteBrowserWrapperJNI.StringVector_capacity(swigCPtr, this);
  }

  public void clear() {
    RemoteBrowserWrapperJNI.StringVector_clear(swigCPtr, this);
  }

  /**
   * Frees each native vector at most once: the owner flag is cleared before the native free and
   * the pointer is zeroed, so later calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_StringVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public String get(int i) {
    return RemoteBrowserWrapperJNI.StringVector_get(swigCPtr, this, i);
  }

  public boolean isEmpty() {
    return RemoteBrowserWrapperJNI.StringVector_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    RemoteBrowserWrapperJNI.StringVector_reserve(swigCPtr, this, n);
  }

  public void set(int i, String x) {
    RemoteBrowserWrapperJNI.StringVector_set(swigCPtr, this, i, x);
  }

  /**
   * Returns a long while get and set take an int index, so callers must narrow the value.
   */
  public long size() {
    return RemoteBrowserWrapperJNI.StringVector_size(swigCPtr, this);
  }

  public StringVector() {
    this(RemoteBrowserWrapperJNI.new_StringVector__SWIG_0(), true);
  }

  public StringVector(long n) {
    this(RemoteBrowserWrapperJNI.new_StringVector__SWIG_1(n), true);
  }

}
