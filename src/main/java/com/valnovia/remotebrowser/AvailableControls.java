package com.valnovia.remotebrowser;

/**
 * Enumerates eight playback controls: none, pause, next, previous, two kinds of seek, like and
 * dislike. Each is bound to the code the native library reports at enum initialization, and
 * swigValue and swigToEnum translate in each direction.
 */
public enum AvailableControls {
  eControlNone(RemoteBrowserWrapperJNI.eControlNone_get()),
  eControlPause(RemoteBrowserWrapperJNI.eControlPause_get()),
  eControlNext(RemoteBrowserWrapperJNI.eControlNext_get()),
  eControlPrevious(RemoteBrowserWrapperJNI.eControlPrevious_get()),
  eControlSeekTime(RemoteBrowserWrapperJNI.eControlSeekTime_get()),
  eControlSeekTrack(RemoteBrowserWrapperJNI.eControlSeekTrack_get()),
  eControlLike(RemoteBrowserWrapperJNI.eControlLike_get()),
  eControlDislike(RemoteBrowserWrapperJNI.eControlDislike_get());

  public final int swigValue() {
    return swigValue;
  }

  public static AvailableControls swigToEnum(int swigValue) {
    AvailableControls[] swigValues = AvailableControls.class.getEnumConstants();
    // The direct index lookup succeeds only when a constant's code equals its position, for
    // example code 3 at index 3. Any other code falls through to the linear scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (AvailableControls swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + AvailableControls.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private AvailableControls() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private AvailableControls(int swigValue) {
    this.swigValue = swigValue;
    // Moves the shared counter past this code, so a later constant declared without an explicit
    // code would take the next number.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private AvailableControls(AvailableControls swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
