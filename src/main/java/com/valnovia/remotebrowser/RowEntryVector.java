/*
 * Wraps a native vector of row entries through the pointer held in swigCPtr, and every method
 * forwards that pointer and this to RemoteBrowserWrapperJNI. Instances built by the public
 * constructors own the native vector and free it in delete, which finalize also calls.
 */
package com.valnovia.remotebrowser;

public class RowEntryVector {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected RowEntryVector(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RowEntryVector obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  protected void finalize() {
    delete();
  }

  public void add(RowEntry x) {
    RemoteBrowserWrapperJNI.RowEntryVector_add(swigCPtr, this, RowEntry.getCPtr(x), x);
  }

  public long capacity() {
    return RemoteBrowserWrapperJNI.RowEntryVector_capacity(swigCPtr, this);
  }

  public void clear() {
    RemoteBrowserWrapperJNI.RowEntryVector_clear(swigCPtr, this);
  }

  /**
   * Clears the owner flag before freeing and zeroes the pointer afterward, so a second call,
   * whether explicit or from finalize, frees nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_RowEntryVector(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * The returned entry is created with ownership false, so deleting it never frees native memory.
   */
  public RowEntry get(int i) {
    return new RowEntry(RemoteBrowserWrapperJNI.RowEntryVector_get(swigCPtr, this, i), false);
  }

  public boolean isEmpty() {
    return RemoteBrowserWrapperJNI.RowEntryVector_isEmpty(swigCPtr, this);
  }

  public void reserve(long n) {
    RemoteBrowserWrapperJNI.RowEntryVector_reserve(swigCPtr, this, n);
  }

  public void set(int i, RowEntry x) {
    RemoteBrowserWrapperJNI.RowEntryVector_set(swigCPtr, this, i, RowEntry.getCPtr(x), x);
  }

  public long size() {
    return RemoteBrowserWrapperJNI.RowEntryVector_size(swigCPtr, this);
  }

  public RowEntryVector() {
    this(RemoteBrowserWrapperJNI.new_RowEntryVector__SWIG_0(), true);
  }

  public RowEntryVector(long n) {
    this(RemoteBrowserWrapperJNI.new_RowEntryVector__SWIG_1(n), true);
  }

}
