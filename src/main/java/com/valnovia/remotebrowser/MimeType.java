/*
 * Lists media format kinds whose integer values are fetched from native code as the enum loads.
 * MediaData and PlayStatus read their stored numbers through swigToEnum and write them back with
 * swigValue.
 */
package com.valnovia.remotebrowser;

public enum MimeType {
  eMimeType_None(RemoteBrowserWrapperJNI.eMimeType_None_get()),
  eMimeType_Unknown(RemoteBrowserWrapperJNI.eMimeType_Unknown_get()),
  eMimeType_Mp3(RemoteBrowserWrapperJNI.eMimeType_Mp3_get()),
  eMimeType_Flac(RemoteBrowserWrapperJNI.eMimeType_Flac_get()),
  eMimeType_Wma(RemoteBrowserWrapperJNI.eMimeType_Wma_get()),
  eMimeType_Pcm(RemoteBrowserWrapperJNI.eMimeType_Pcm_get()),
  eMimeType_Aac(RemoteBrowserWrapperJNI.eMimeType_Aac_get()),
  eMimeType_Mp4(RemoteBrowserWrapperJNI.eMimeType_Mp4_get()),
  eMimeType_Ogg(RemoteBrowserWrapperJNI.eMimeType_Ogg_get()),
  eMimeType_Wav(RemoteBrowserWrapperJNI.eMimeType_Wav_get()),
  eMimeType_Aiff(RemoteBrowserWrapperJNI.eMimeType_Aiff_get()),
  eMimeType_Alac(RemoteBrowserWrapperJNI.eMimeType_Alac_get()),
  eMimeType_Cnt(RemoteBrowserWrapperJNI.eMimeType_Cnt_get()),
  eMimeType_M3U(RemoteBrowserWrapperJNI.eMimeType_M3U_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * The direct index check succeeds only when a constant's value equals its declaration position;
   * otherwise the loop finds the constant by value. A value that no constant holds throws
   * IllegalArgumentException, and that exception surfaces from the getters that call this method.
   */
  public static MimeType swigToEnum(int swigValue) {
    MimeType[] swigValues = MimeType.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (MimeType swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + MimeType.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private MimeType() {
    this.swigValue = SwigNext.next++;
  }

  /**
   * Sets the counter to one past this value, so a later constant built without an argument would
   * continue from here.
   */
  @SuppressWarnings("unused")
  private MimeType(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private MimeType(MimeType swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  /**
   * The number exchanged with native code, fixed when the constant is built.
   */
  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
