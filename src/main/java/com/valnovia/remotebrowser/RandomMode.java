/*
 * Two-state shuffle setting whose values come from native code. PlayStatus.get_random and
 * set_random convert through swigToEnum and swigValue.
 */
package com.valnovia.remotebrowser;

public enum RandomMode {
  eRandomDisabled(RemoteBrowserWrapperJNI.eRandomDisabled_get()),
  eRandomEnabled(RemoteBrowserWrapperJNI.eRandomEnabled_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * With two constants, the index shortcut can apply only to 0 and 1, and only if those constants
   * hold those values. Any other number is matched by the scan or rejected with
   * IllegalArgumentException.
   */
  public static RandomMode swigToEnum(int swigValue) {
    RandomMode[] swigValues = RandomMode.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RandomMode swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RandomMode.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RandomMode() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Later constants built without an argument would continue from this value plus one.
   */
  @SuppressWarnings("unused")
  private RandomMode(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RandomMode(RandomMode swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
