/*
 * Names playback states whose integer values come from native code. PlayStatus reads its play
 * state through swigToEnum and writes it through swigValue.
 */
package com.valnovia.remotebrowser;

public enum PlayState {
  ePlayStateStop(RemoteBrowserWrapperJNI.ePlayStateStop_get()),
  ePlayStatePlay(RemoteBrowserWrapperJNI.ePlayStatePlay_get()),
  ePlayStatePause(RemoteBrowserWrapperJNI.ePlayStatePause_get()),
  ePlayStateTransition(RemoteBrowserWrapperJNI.ePlayStateTransition_get()),
  ePlayStateScanInc(RemoteBrowserWrapperJNI.ePlayStateScanInc_get()),
  ePlayStateScanDec(RemoteBrowserWrapperJNI.ePlayStateScanDec_get()),
  ePlayStateTrackStopped(RemoteBrowserWrapperJNI.ePlayStateTrackStopped_get()),
  ePlayStateUndefined(RemoteBrowserWrapperJNI.ePlayStateUndefined_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * For a value of 1, the constant at index 1 is returned at once if it holds 1. If the native
   * numbering skips or reorders values, the loop still matches by value. Only a number that no
   * constant holds throws IllegalArgumentException.
   */
  public static PlayState swigToEnum(int swigValue) {
    PlayState[] swigValues = PlayState.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (PlayState swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + PlayState.class + " with value " + swigValue);
  }

  /**
   * Would give a constant built with no argument the counter's current value, then increment the
   * counter.
   */
  @SuppressWarnings("unused")
  private PlayState() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private PlayState(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private PlayState(PlayState swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * Holds the counter outside the enum because enum constructors cannot use the enum's own
   * non-constant static fields.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
