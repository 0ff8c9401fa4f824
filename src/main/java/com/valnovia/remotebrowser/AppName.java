/*
 * Defines two app identifiers, an undefined one and one named app. Each holds the integer code the
 * native library supplies when the enum initializes, and swigToEnum maps a native code back to its
 * constant.
 */
package com.valnovia.remotebrowser;

public enum AppName {
  eAppNameUndefined(RemoteBrowserWrapperJNI.eAppNameUndefined_get()),
  eAppSpotify(RemoteBrowserWrapperJNI.eAppSpotify_get());

  public final int swigValue() {
    return swigValue;
  }

  public static AppName swigToEnum(int swigValue) {
    AppName[] swigValues = AppName.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AppName swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A code that matches no constant throws here instead of returning null, so callers never
    // receive a null app.
    throw new IllegalArgumentException("No enum " + AppName.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AppName() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AppName(int swigValue) {
    this.swigValue = swigValue;
    // Moves the shared counter one past this code.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AppName(AppName swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
