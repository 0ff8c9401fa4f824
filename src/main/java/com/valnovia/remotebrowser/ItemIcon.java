/*
 * Maps each icon constant to an integer that the native library supplies when the enum class
 * initializes, so both sides agree on the numbers without hard-coding them. swigValue hands that
 * number back for native calls. swigToEnum turns a native number into a constant and throws when
 * no constant holds it.
 */
package com.valnovia.remotebrowser;

public enum ItemIcon {
  /**
   * Each constant gets its value from a JNI getter. The int constructor used here also moves
   * SwigNext.next to that value plus one.
   */
  eItemIconNone(RemoteBrowserWrapperJNI.eItemIconNone_get()),
  eItemIconFavorites(RemoteBrowserWrapperJNI.eItemIconFavorites_get()),
  eItemIconIRadio(RemoteBrowserWrapperJNI.eItemIconIRadio_get()),
  eItemIconFMRadio(RemoteBrowserWrapperJNI.eItemIconFMRadio_get()),
  eItemIconUSB(RemoteBrowserWrapperJNI.eItemIconUSB_get()),
  eItemIconIPod(RemoteBrowserWrapperJNI.eItemIconIPod_get()),
  eItemIconUPNP(RemoteBrowserWrapperJNI.eItemIconUPNP_get()),
  eItemIconSamba(RemoteBrowserWrapperJNI.eItemIconSamba_get()),
  eItemIconTuneIn(RemoteBrowserWrapperJNI.eItemIconTuneIn_get()),
  eItemIconSirius(RemoteBrowserWrapperJNI.eItemIconSirius_get()),
  eItemIconSpotify(RemoteBrowserWrapperJNI.eItemIconSpotify_get()),
  eItemIconPandora(RemoteBrowserWrapperJNI.eItemIconPandora_get()),
  eItemIconRhapsody(RemoteBrowserWrapperJNI.eItemIconRhapsody_get()),
  eItemIconNapster(RemoteBrowserWrapperJNI.eItemIconNapster_get()),
  eItemIconFlickr(RemoteBrowserWrapperJNI.eItemIconFlickr_get()),
  eItemIconLineIn(RemoteBrowserWrapperJNI.eItemIconLineIn_get()),
  eItemIconSettings(RemoteBrowserWrapperJNI.eItemIconSettings_get()),
  eItemIconHome(RemoteBrowserWrapperJNI.eItemIconHome_get()),
  eItemIconFolder(RemoteBrowserWrapperJNI.eItemIconFolder_get()),
  eItemIconAudio(RemoteBrowserWrapperJNI.eItemIconAudio_get()),
  eItemIconVideo(RemoteBrowserWrapperJNI.eItemIconVideo_get()),
  eItemIconPicture(RemoteBrowserWrapperJNI.eItemIconPicture_get()),
  eItemIconHourglass(RemoteBrowserWrapperJNI.eItemIconHourglass_get()),
  eItemIconCheckbox(RemoteBrowserWrapperJNI.eItemIconCheckbox_get()),
  eItemIconCount(RemoteBrowserWrapperJNI.eItemIconCount_get()),
  eItemIconBluetooth(RemoteBrowserWrapperJNI.eItemIconBluetooth_get()),
  eItemIconAirPlay(RemoteBrowserWrapperJNI.eItemIconAirPlay_get()),
  eItemIconTidal(RemoteBrowserWrapperJNI.eItemIconTidal_get()),
  eItemIconPlaylists(RemoteBrowserWrapperJNI.eItemIconPlaylists_get()),
  eItemIconMultiroom(RemoteBrowserWrapperJNI.eItemIconMultiroom_get()),
  eItemIconRecentlyPlayed(RemoteBrowserWrapperJNI.eItemIconRecentlyPlayed_get()),
  eItemIconCDRom(RemoteBrowserWrapperJNI.eItemIconCDRom_get()),
  eItemIconAirable(RemoteBrowserWrapperJNI.eItemIconAirable_get());

  /**
   * Returns the native number, which may differ from ordinal().
   */
  public final int swigValue() {
    return swigValue;
  }

  /**
   * Tries the constant at position swigValue first and scans every constant only when that one's
   * value differs. For example, 2 returns swigValues[2] at once if that constant holds 2;
   * otherwise the loop compares values. A number that no constant holds, such as -1, ends in
   * IllegalArgumentException.
   */
  public static ItemIcon swigToEnum(int swigValue) {
    ItemIcon[] swigValues = ItemIcon.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (ItemIcon swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + ItemIcon.class + " with value " + swigValue);
  }

  /**
   * Gives the constant the counter's current value and then increments it, so an argument-less
   * constant follows the one declared before it.
   */
  @SuppressWarnings("unused")
  private ItemIcon() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private ItemIcon(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  /**
   * Copies another constant's number, so two constants can share a value; swigToEnum then returns
   * one of them.
   */
  @SuppressWarnings("unused")
  private ItemIcon(ItemIcon swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  /**
   * The counter lives in a nested class because an enum constructor may not read the enum's own
   * non-constant static fields. The holder's field is set before the first constant needs it.
   */
  private static class SwigNext {
    private static int next = 0;
  }
}
