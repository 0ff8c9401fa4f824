/*
 * Names the playback controls, each bound to an integer read from the native library when the enum
 * loads. swigValue() gives that integer, and swigToEnum returns the matching constant.
 */
package com.valnovia.remotebrowser;

public enum ValidControls {
  ePlay(RemoteBrowserWrapperJNI.ePlay_get()),
  eStop(RemoteBrowserWrapperJNI.eStop_get()),
  ePause(RemoteBrowserWrapperJNI.ePause_get()),
  eNext(RemoteBrowserWrapperJNI.eNext_get()),
  ePrevious(RemoteBrowserWrapperJNI.ePrevious_get()),
  eScanInc(RemoteBrowserWrapperJNI.eScanInc_get()),
  eScanDec(RemoteBrowserWrapperJNI.eScanDec_get()),
  eSetRepeat(RemoteBrowserWrapperJNI.eSetRepeat_get()),
  eSetRandom(RemoteBrowserWrapperJNI.eSetRandom_get());

  public final int swigValue() {
    return swigValue;
  }

  public static ValidControls swigToEnum(int swigValue) {
    ValidControls[] swigValues = ValidControls.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ValidControls swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ValidControls.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ValidControls() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Every constant here uses this constructor, which also sets SwigNext.next to the value plus
   * one, so a constant declared without a value would take the next integer.
   */
  @SuppressWarnings("unused")
  private ValidControls(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ValidControls(ValidControls swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * Fixed at construction, and compared by swigToEnum during lookup.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
