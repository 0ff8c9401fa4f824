/*
 * Defines two connection states, disconnected and connected, carrying codes fetched from the
 * native library through JNI when the enum loads. swigToEnum converts a native code to its state.
 */
package com.valnovia.remotebrowser;

public enum ConnectionState {
  eStateDisconnected(RemoteBrowserWrapperJNI.eStateDisconnected_get()),
  eStateConnected(RemoteBrowserWrapperJNI.eStateConnected_get());

  public final int swigValue() {
    return swigValue;
  }

  public static ConnectionState swigToEnum(int swigValue) {
    ConnectionState[] swigValues = ConnectionState.class.getEnumConstants();
    // Tries the code as an array index first, and checks the stored code so a wrong constant is
    // never returned. A mismatch or an out-of-range code leads to the scan and, if that also
    // fails, to an IllegalArgumentException.
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ConnectionState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ConnectionState.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private ConnectionState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ConnectionState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private ConnectionState(ConnectionState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
