/*
 * Java handle to a native context menu with a title, an item count and a depth. The getters and
 * setters forward the held native pointer to JNI, and the no-argument constructor creates and owns
 * a fresh native menu.
 */
package com.valnovia.remotebrowser;

public class ContextMenu {
  private transient long swigCPtr;
  /**
   * True only for wrappers that must free the native menu. delete clears it before freeing, so a
   * repeated call or a later finalization cannot free twice.
   */
  protected transient boolean swigCMemOwn;

  protected ContextMenu(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(ContextMenu obj) {
    // A null menu maps to pointer 0.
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
        RemoteBrowserWrapperJNI.delete_ContextMenu(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void clear() {
    RemoteBrowserWrapperJNI.ContextMenu_clear(swigCPtr, this);
  }

  public ContextMenu() {
    this(RemoteBrowserWrapperJNI.new_ContextMenu(), true);
  }

  public void set_title(String value) {
    RemoteBrowserWrapperJNI.ContextMenu__title_set(swigCPtr, this, value);
  }

  public String get_title() {
    return RemoteBrowserWrapperJNI.ContextMenu__title_get(swigCPtr, this);
  }

  public void set_numItems(int value) {
    RemoteBrowserWrapperJNI.ContextMenu__numItems_set(swigCPtr, this, value);
  }

  public int get_numItems() {
    return RemoteBrowserWrapperJNI.ContextMenu__numItems_get(swigCPtr, this);
  }

  public void set_depth(int value) {
    RemoteBrowserWrapperJNI.ContextMenu__depth_set(swigCPtr, this, value);
  }

  public int get_depth() {
    return RemoteBrowserWrapperJNI.ContextMenu__depth_get(swigCPtr, this);
  }

}
