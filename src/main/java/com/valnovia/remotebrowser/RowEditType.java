/*
 * Maps each row edit type to an integer fetched from the native library when the enum initializes,
 * and converts such integers back to constants through swigToEnum. Other code passes swigValue()
 * to native setters and turns native results back into constants with swigToEnum.
 */
package com.valnovia.remotebrowser;

public enum RowEditType {
  eEditTypeNone(RemoteBrowserWrapperJNI.eEditTypeNone_get()),
  eEditTypeString(RemoteBrowserWrapperJNI.eEditTypeString_get()),
  eEditTypePassword(RemoteBrowserWrapperJNI.eEditTypePassword_get()),
  eEditTypeNumber(RemoteBrowserWrapperJNI.eEditTypeNumber_get()),
  eEditTypeIPAddress(RemoteBrowserWrapperJNI.eEditTypeIPAddress_get()),
  eEditTypeExecute(RemoteBrowserWrapperJNI.eEditTypeExecute_get()),
  eEditTypeRadioBox(RemoteBrowserWrapperJNI.eEditTypeRadioBox_get()),
  eEditTypeCheckBox(RemoteBrowserWrapperJNI.eEditTypeCheckBox_get()),
  eEditTypeSlider(RemoteBrowserWrapperJNI.eEditTypeSlider_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the value as an array index first, which succeeds when a constant's value equals its
   * position. Otherwise it scans all constants, and it throws IllegalArgumentException for a value
   * that no constant holds.
   */
  public static RowEditType swigToEnum(int swigValue) {
    RowEditType[] swigValues = RowEditType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RowEditType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RowEditType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RowEditType() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RowEditType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RowEditType(RowEditType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
