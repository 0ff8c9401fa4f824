/*
 * Wraps a native slider description with minimum, maximum and step as doubles, each read and
 * written one field at a time over JNI. Instances are made empty, as copies, or through assignment
 * from another slider.
 */
package com.valnovia.remotebrowser;

public class EditSlider {
  private transient long swigCPtr;
  protected transient boolean swigCMemOwn;

  protected EditSlider(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(EditSlider obj) {
    // Gives 0 for a null slider, and the copy constructor and assign pass that on as the other
    // pointer.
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
        RemoteBrowserWrapperJNI.delete_EditSlider(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  public void clear() {
    RemoteBrowserWrapperJNI.EditSlider_clear(swigCPtr, this);
  }

  /**
   * Copies the other slider natively and owns the copy, so the two wrappers can be deleted
   * independently.
   */
  public EditSlider(EditSlider other) {
    this(RemoteBrowserWrapperJNI.new_EditSlider__SWIG_1(EditSlider.getCPtr(other), other), true);
  }

  public EditSlider() {
    this(RemoteBrowserWrapperJNI.new_EditSlider__SWIG_0(), true);
  }

  public void set_min(double value) {
    RemoteBrowserWrapperJNI.EditSlider__min_set(swigCPtr, this, value);
  }

  public double get_min() {
    return RemoteBrowserWrapperJNI.EditSlider__min_get(swigCPtr, this);
  }

  public void set_max(double value) {
    RemoteBrowserWrapperJNI.EditSlider__max_set(swigCPtr, this, value);
  }

  public double get_max() {
    return RemoteBrowserWrapperJNI.EditSlider__max_get(swigCPtr, this);
  }

  public void set_step(double value) {
    RemoteBrowserWrapperJNI.EditSlider__step_set(swigCPtr, this, value);
  }

  public double get_step() {
    return RemoteBrowserWrapperJNI.EditSlider__step_get(swigCPtr, this);
  }

  public EditSlider assign(EditSlider other) {
    // Hands both native pointers to the native assignment and wraps the pointer it returns without
    // ownership, so deleting that wrapper frees nothing.
    return new EditSlider(RemoteBrowserWrapperJNI.EditSlider_assign(swigCPtr, this, EditSlider.getCPtr(other), other), false);
  }

}
