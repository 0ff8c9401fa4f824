/*
 * Lists three ways of adding an item, and each carries the integer code the native library reports
 * through a JNI getter when the enum initializes. swigValue() supplies that code for native calls,
 * and swigToEnum maps a returned code back to its constant.
 */
package com.valnovia.remotebrowser;

public enum AddItemMode {
  eAddItemNow(RemoteBrowserWrapperJNI.eAddItemNow_get()),
  eAddItemAfterCurrent(RemoteBrowserWrapperJNI.eAddItemAfterCurrent_get()),
  eAddItemAppend(RemoteBrowserWrapperJNI.eAddItemAppend_get());

  public final int swigValue() {
    return swigValue;
  }

  public static AddItemMode swigToEnum(int swigValue) {
    AddItemMode[] swigValues = AddItemMode.class.getEnumConstants();
    // Fast path for when codes equal declaration positions: with codes 0, 1 and 2, swigToEnum(1)
    // indexes straight in. Any other code goes to the loop scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AddItemMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AddItemMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AddItemMode() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AddItemMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AddItemMode(AddItemMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
