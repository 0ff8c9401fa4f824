/*
 * Names the view kinds, each holding an integer obtained from the native library when the enum
 * initializes; swigToEnum turns such integers back into constants.
 */
package com.valnovia.remotebrowser;

public enum ViewType {
  eTypeUndefined(RemoteBrowserWrapperJNI.eTypeUndefined_get()),
  eTypeBrowse(RemoteBrowserWrapperJNI.eTypeBrowse_get()),
  eTypePlay(RemoteBrowserWrapperJNI.eTypePlay_get()),
  eTypeMessage(RemoteBrowserWrapperJNI.eTypeMessage_get()),
  eTypeAlert(RemoteBrowserWrapperJNI.eTypeAlert_get()),
  eTypeContextMenu(RemoteBrowserWrapperJNI.eTypeContextMenu_get()),
  eTypeTransition(RemoteBrowserWrapperJNI.eTypeTransition_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Example: for value 2, if the constant at index 2 holds 2 it is returned directly; otherwise
   * the loop compares every constant, and an integer that no constant holds raises
   * IllegalArgumentException.
   */
  public static ViewType swigToEnum(int swigValue) {
    ViewType[] swigValues = ViewType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ViewType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ViewType.class + " with value " + swigValue);
  }

  /**
   * Would number a constant as the previous value plus one, but every constant here passes its own
   * value instead.
   */
  @SuppressWarnings("unused")
  private ViewType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ViewType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ViewType(ViewType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
