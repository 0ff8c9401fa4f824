/*
 * Lists the row entry attribute kinds, each carrying an integer read from the native library at
 * class load. swigValue() hands that integer to native code and swigToEnum maps integers back, so
 * both directions rely on the native values being distinct.
 */
package com.valnovia.remotebrowser;

public enum RowEntryAttributes {
  eAttrUnknown(RemoteBrowserWrapperJNI.eAttrUnknown_get()),
  eAttrBrowsable(RemoteBrowserWrapperJNI.eAttrBrowsable_get()),
  eAttrPlayable(RemoteBrowserWrapperJNI.eAttrPlayable_get()),
  eAttrEditable(RemoteBrowserWrapperJNI.eAttrEditable_get()),
  eAttrInvokable(RemoteBrowserWrapperJNI.eAttrInvokable_get()),
  eAttrHeader(RemoteBrowserWrapperJNI.eAttrHeader_get()),
  eAttrDisabled(RemoteBrowserWrapperJNI.eAttrDisabled_get()),
  eAttrCtxMenu(RemoteBrowserWrapperJNI.eAttrCtxMenu_get()),
  eAttrQuery(RemoteBrowserWrapperJNI.eAttrQuery_get());

  public final int swigValue() {
    return swigValue;
  }

  /**
   * Example: if eAttrQuery held value 8 while sitting at index 8, the index check returns it at
   * once; if it held 20, the index check fails and the loop finds it by comparison.
   */
  public static RowEntryAttributes swigToEnum(int swigValue) {
    RowEntryAttributes[] swigValues = RowEntryAttributes.class.getEnumConstants();
    if (swigValue < swigValues.length && swigValue >= 0 && swigValues[swigValue].swigValue == swigValue)
      return swigValues[swigValue];
    for (RowEntryAttributes swigEnum : swigValues)
      if (swigEnum.swigValue == swigValue)
        return swigEnum;
    throw new IllegalArgumentException("No enum " + RowEntryAttributes.class + " with value " + swigValue);
  }

  @SuppressWarnings("unused")
  private RowEntryAttributes() {
    this.swigValue = SwigNext.next++;
  }

  @SuppressWarnings("unused")
  private RowEntryAttributes(int swigValue) {
    this.swigValue = swigValue;
    SwigNext.next = swigValue+1;
  }

  @SuppressWarnings("unused")
  private RowEntryAttributes(RowEntryAttributes swigEnum) {
    this.swigValue = swigEnum.swigValue;
    SwigNext.next = this.swigValue+1;
  }

  private final int swigValue;

  private static class SwigNext {
    private static int next = 0;
  }
}
