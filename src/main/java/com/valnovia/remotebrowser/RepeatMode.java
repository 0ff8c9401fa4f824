/*
 * Maps repeat modes to integers read from native code at enum initialization, and swigToEnum maps
 * such integers back.
 */
package com.valnovia.remotebrowser;

public enum RepeatMode {
  eRepeatNone(RemoteBrowserWrapperJNI.eRepeatNone_get()),
  eRepeatOne(RemoteBrowserWrapperJNI.eRepeatOne_get()),
  eRepeatAll(RemoteBrowserWrapperJNI.eRepeatAll_get()),
  eRepeatUndefined(RemoteBrowserWrapperJNI.eRepeatUndefined_get());

  public final int swigValue() {
    return swigValue;
  }

  public static RepeatMode swigToEnum(int swigValue) {
    RepeatMode[] swigValues = RepeatMode.class.getEnumConstants();
    // Fast path: if the values are 0 to 3 in declaration order, swigToEnum(2) returns
    // swigValues[2] at once; otherwise it falls back to the loop, and a value matching no constant
    // reaches the throw.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RepeatMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RepeatMode.class + " with value " + swigValue);
  }

  private RepeatMode() {
    this.swigValue = SwigNext.next++;
  }

  private RepeatMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  private RepeatMode(RepeatMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter sits in a nested class because enum constructors may not read the enum's own
   * static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
