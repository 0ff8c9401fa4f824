package com.valnovia.remotebrowser;

/**
 * Java mirror of the native standby states. Each number comes from the native side, so it may
 * differ from ordinal().
 */
public enum StandbyState {
  eStandbyStateUndefined(RemoteBrowserWrapperJNI.eStandbyStateUndefined_get()),
  /**
   * The device is in full online state.
   */
  eStandbyStateOnline(RemoteBrowserWrapperJNI.eStandbyStateOnline_get()),
  /**
   * The device is currently in network standby mode
   */
  eStandbyStateNetworkStandby(RemoteBrowserWrapperJNI.eStandbyStateNetworkStandby_get()),
  /**
   * The device is currently in low power off mode.
   */
  eStandbyStateStandby(RemoteBrowserWrapperJNI.eStandbyStateStandby_get()),
  /**
   * The device is currently switched off, meaning it cannot be contacted anymore, e.g. not on network.
   */
  eStandbyStateOffline(RemoteBrowserWrapperJNI.eStandbyStateOffline_get());

  public final int swigValue() {
    return swigValue;
  }

  public static StandbyState swigToEnum(int swigValue) {
    StandbyState[] swigValues = StandbyState.class.getEnumConstants();
    // Direct index when the value matches its array position, otherwise a linear scan.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (StandbyState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    // A state value unknown on the Java side throws IllegalArgumentException rather than mapping
    // to eStandbyStateUndefined.
    throw new IllegalArgumentException("No enum " + StandbyState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private StandbyState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private StandbyState(int swigValue) {
    this.swigValue = swigValue;
    // The counter follows the last explicit value, so a later no-argument constant would get the
    // next number.
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private StandbyState(StandbyState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
