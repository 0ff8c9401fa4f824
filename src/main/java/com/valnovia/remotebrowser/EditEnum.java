/*
 * Wraps a native editable choice made of a vector of enum values plus the selected string. It can
 * be created empty or copied from another, and both constructors own the new native object.
 */
package com.valnovia.remotebrowser;

public class EditEnum {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EditEnum(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EditEnum obj) {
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
        RemoteBrowserWrapperJNI.delete_EditEnum(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void clear() {
    RemoteBrowserWrapperJNI.EditEnum_clear(swigCPtr, this);
  }

  public EditEnum(EditEnum other) {
    this(RemoteBrowserWrapperJNI.new_EditEnum__SWIG_1(EditEnum.getCPtr(other), other), true);
  }

  public EditEnum() {
    this(RemoteBrowserWrapperJNI.new_EditEnum__SWIG_0(), true);
  }

  public void set_values(EnumValueVector value) {
    RemoteBrowserWrapperJNI.EditEnum__values_set(swigCPtr, this, EnumValueVector.getCPtr(value), value);
  }

  public EnumValueVector get_values() {
    // The vector comes back as a non-owning view, so releasing it leaves the native data to this
    // object; a zero pointer yields null.
    long cPtr = RemoteBrowserWrapperJNI.EditEnum__values_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EnumValueVector(cPtr, false);
  }

  public void set_selected(String value) {
    RemoteBrowserWrapperJNI.EditEnum__selected_set(swigCPtr, this, value);
  }

  public String get_selected() {
    return RemoteBrowserWrapperJNI.EditEnum__selected_get(swigCPtr, this);
  }

  public EditEnum assign(EditEnum other) {
    // The result wraps the pointer that the native assignment returns but does not own it, so
    // deleting it frees nothing.
    return new EditEnum(RemoteBrowserWrapperJNI.EditEnum_assign(swigCPtr, this, EditEnum.getCPtr(other), other), false);
  }

}
