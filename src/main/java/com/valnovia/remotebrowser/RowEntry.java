package com.valnovia.remotebrowser;

/**
 * @brief Data structure to hold all data relevant for a row entry.
 */
public class RowEntry {
  /**
   * Address of the native entry, or 0 once delete() has run. Other methods pass it to native code
   * unchecked.
   */
  private transient long swigCPtr;
  /**
   * True only while this wrapper must free the native entry. Wrappers built with false never free
   * anything.
   */
  protected transient boolean swigCMemOwn;

  protected RowEntry(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  protected static long getCPtr(RowEntry obj) {
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  /**
   * Frees the native entry on collection if it is still owned. An earlier explicit delete() makes
   * this a no-op.
   */
  protected void finalize() {
    delete();
  }

  /**
   * @brief Assigns the contents of another entry to this one
   * @param rhs The RowEntry to copy
   * @return A non-owning wrapper of the assigned RowEntry
   */
  public RowEntry assign(RowEntry rhs) {
    // The returned wrapper does not own its native memory, so calling delete() on it frees
    // nothing.
    return new RowEntry(RemoteBrowserWrapperJNI.RowEntry_assign(swigCPtr, this, RowEntry.getCPtr(rhs), rhs), false);
  }

  /**
   * @brief Clears/resets all properties
   */
  public void clear() {
    RemoteBrowserWrapperJNI.RowEntry_clear(swigCPtr, this);
  }

  /**
   * Synchronized, and it clears the owner flag before freeing, so repeated calls or a later
   * finalizer never free twice.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_RowEntry(swigCPtr);
      }
      swigCPtr = 0;
    }
  }

  /**
   * @return Bit mask describing the RowEntry type.
   */
  public long get_attrMask() {
    return RemoteBrowserWrapperJNI.RowEntry__attrMask_get(swigCPtr, this);
  }

  /**
   * @return Description of entry.
   */
  public String get_description() {
    return RemoteBrowserWrapperJNI.RowEntry__description_get(swigCPtr, this);
  }

  /**
   * @return Get data on what the user entered.
   */
  public String get_editData() {
    return RemoteBrowserWrapperJNI.RowEntry__editData_get(swigCPtr, this);
  }

  /**
   * @return Edit enum data of the row.
   */
  public EditEnum get_editEnum() {
    // 0 from native means no enum data and yields null. A non-null result does not own its native
    // memory.
    long cPtr = RemoteBrowserWrapperJNI.RowEntry__editEnum_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EditEnum(cPtr, false);
  }

  /**
   * @return Edit slider data of the row.
   */
  public EditSlider get_editSlider() {
    long cPtr = RemoteBrowserWrapperJNI.RowEntry__editSlider_get(swigCPtr, this);
    return (cPtr == 0) ? null : new EditSlider(cPtr, false);
  }

  /**
   * @return Edit type of the row.
   */
  public RowEditType get_editType() {
    // Throws IllegalArgumentException if the native type has no matching RowEditType constant.
    return RowEditType.swigToEnum(RemoteBrowserWrapperJNI.RowEntry__editType_get(swigCPtr, this));
  }

  /**
   * @return The predefined icon to be displayed.
   */
  public ItemIcon get_itemIcon() {
    return ItemIcon.swigToEnum(RemoteBrowserWrapperJNI.RowEntry__itemIcon_get(swigCPtr, this));
  }

  /**
   * @return Optional detail data of the item, or null.
   */
  public MediaData get_mediaData() {
    long cPtr = RemoteBrowserWrapperJNI.RowEntry__mediaData_get(swigCPtr, this);
    return (cPtr == 0) ? null : new MediaData(cPtr, false);
  }

  /**
   * @return Official name of entry.
   */
  public String get_name() {
    return RemoteBrowserWrapperJNI.RowEntry__name_get(swigCPtr, this);
  }

  /**
   * @brief Sets the attributes mask for the entry.
   */
  public void set_attrMask(long val) {
    RemoteBrowserWrapperJNI.RowEntry__attrMask_set(swigCPtr, this, val);
  }

  /**
   * @brief Sets the brief description of the current entry.
   */
  public void set_description(String val) {
    RemoteBrowserWrapperJNI.RowEntry__description_set(swigCPtr, this, val);
  }

  /**
   * @brief Sets the text entered by the user.
   */
  public void set_editData(String val) {
    RemoteBrowserWrapperJNI.RowEntry__editData_set(swigCPtr, this, val);
  }

  /**
   * @brief Sets the combo data of the current entry.
   */
  public void set_editEnum(EditEnum val) {
    // Passing val alongside its pointer keeps the Java wrapper reachable, so it cannot be
    // finalized during the native call.
    RemoteBrowserWrapperJNI.RowEntry__editEnum_set(swigCPtr, this, EditEnum.getCPtr(val), val);
  }

  /**
   * @brief Sets the slider data of the current entry.
   */
  public void set_editSlider(EditSlider val) {
    RemoteBrowserWrapperJNI.RowEntry__editSlider_set(swigCPtr, this, EditSlider.getCPtr(val), val);
  }

  /**
   * @brief Sets the edit type of the row.
   */
  public void set_editType(RowEditType val) {
    // val must not be null, because val.swigValue() would throw NullPointerException.
    RemoteBrowserWrapperJNI.RowEntry__editType_set(swigCPtr, this, val.swigValue());
  }

  /**
   * @brief Sets the icon/avatar of the current entry.
   */
  public void set_itemIcon(ItemIcon val) {
    RemoteBrowserWrapperJNI.RowEntry__itemIcon_set(swigCPtr, this, val.swigValue());
  }

  /**
   * @brief Sets the optional detail data of the item.
   */
  public void set_mediaData(MediaData val) {
    RemoteBrowserWrapperJNI.RowEntry__mediaData_set(swigCPtr, this, MediaData.getCPtr(val), val);
  }

  /**
   * @brief Change name of the entry.
   */
  public void set_name(String val) {
    RemoteBrowserWrapperJNI.RowEntry__name_set(swigCPtr, this, val);
  }

  /**
   * @brief Default constructor
   */
  public RowEntry() {
    // Creates a new native entry that this wrapper owns and frees in delete().
    this(RemoteBrowserWrapperJNI.new_RowEntry__SWIG_0(), true);
  }

  /**
   * @brief Copy constructor
   */
  public RowEntry(RowEntry rhs) {
    // Unlike the result of assign(), the copy gets its own native entry owned by this wrapper.
    this(RemoteBrowserWrapperJNI.new_RowEntry__SWIG_1(RowEntry.getCPtr(rhs), rhs), true);
  }

}
