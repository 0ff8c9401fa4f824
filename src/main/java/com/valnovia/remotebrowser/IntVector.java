/*
 * Java handle to a native vector of ints, created empty or with a count, and freed by delete or
 * finalization when owned. Elements are plain ints passed by value, so get returns a copy and no
 * element wrappers are created.
 */
package com.valnovia.remotebrowser;

public class IntVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected IntVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(IntVector obj) {
    return obj == null ? 0 : obj.swigCPtr;
  }

  @Override
  protected void finalize() {
    delete();
  }

  /**
   * Synchronized so that a concurrent delete and finalize cannot both reach the native free. The
   * pointer is zeroed either way, so later calls see 0.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_IntVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public IntVector() {
    this(RemoteBrowserWrapperJNI.new_IntVector__SWIG_0(), true);
  }

  public IntVector(long n) {
    this(RemoteBrowserWrapperJNI.new_IntVector__SWIG_1(n), true);
  }

  public long size() {
    // Returns a long; compare or cast it before looping with the int indices that get and set
    // take.
    return RemoteBrowserWrapperJNI.IntVector_size(swigCPtr, this);
  }

  public long capacity() {
    return RemoteBrowserWrapperJNI.IntVector_capacity(swigCPtr, this);
  }

  public void reserve(long n) {
    RemoteBrowserWrapperJNI.IntVector_reserve(swigCPtr, this, n);
  }

  public boolean isEmpty() {
    return RemoteBrowserWrapperJNI.IntVector_isEmpty(swigCPtr, this);
  }

  public void clear() {
    RemoteBrowserWrapperJNI.IntVector_clear(swigCPtr, this);
  }

  public void add(int x) {
    RemoteBrowserWrapperJNI.IntVector_add(swigCPtr, this, x);
  }

  public int get(int i) {
    return RemoteBrowserWrapperJNI.IntVector_get(swigCPtr, this, i);
  }

  public void set(int i, int val) {
    RemoteBrowserWrapperJNI.IntVector_set(swigCPtr, this, i, val);
  }

}
