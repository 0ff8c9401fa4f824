/*
 * Wraps a native remote browser object in a Java class. Each browser method other than creation
 * and cleanup calls a static method of RemoteBrowserWrapperJNI, passing the stored native address
 * swigCPtr, the Java object itself and the call's arguments. Most methods return the native result
 * directly; enum results are converted and vector results are wrapped. Instances come from
 * createRemoteBrowser, which pairs the browser with a RemoteBrowserObserver, and the address stays
 * in use until delete() sets it to 0. Enum arguments cross as their swigValue() integers, and
 * wrapper-class arguments cross as their native address plus the object. The Java side keeps no
 * state other than the address and the ownership flag.
 */
package com.valnovia.remotebrowser;

public class RemoteBrowser {
  /**
   * True when this wrapper is responsible for freeing the native object: delete() calls the native
   * destructor only while this is set, and clears it first so the object cannot be freed twice.
   */
  protected transient boolean swigCMemOwn;
  /**
   * Native address of the browser object; 0 means no object is attached, for example after
   * delete() has run. Being transient, it is left out of Java serialization.
   */
  private transient long swigCPtr;

  /**
   * Only stores the address and ownership flag, with no native call; because it is protected,
   * outside code obtains instances through createRemoteBrowser.
   */
  protected RemoteBrowser(long cPtr, boolean cMemoryOwn) {
    swigCMemOwn = cMemoryOwn;
    swigCPtr = cPtr;
  }

  public static RemoteBrowser createRemoteBrowser(RemoteBrowserObserver observer) {
    // The observer crosses both as its native address (0 when observer is null, per
    // RemoteBrowserObserver.getCPtr) and as the Java object.
    long cPtr = RemoteBrowserWrapperJNI.RemoteBrowser_createRemoteBrowser(RemoteBrowserObserver.getCPtr(observer), observer);
    // A 0 address from the native factory yields null rather than a wrapper, so callers must check
    // the result. A non-null wrapper is built with ownership false, so delete() and finalize() on
    // it only detach the Java reference and do not free the native browser.
    return (cPtr == 0) ? null : new RemoteBrowser(cPtr, false);
  }

  protected static long getCPtr(RemoteBrowser obj) {
    // Lets package code hand a browser to native calls; a null reference maps to address 0 instead
    // of throwing.
    return (obj == null) ? 0 : obj.swigCPtr;
  }

  public boolean activate(String name) {
    // The three activate overloads reach native entry points _1, _0 and _2 for one, two and three
    // strings, so the suffix does not follow the argument count; keep this pairing when editing
    // any of them.
    return RemoteBrowserWrapperJNI.RemoteBrowser_activate__SWIG_1(swigCPtr, this, name);
  }

  public boolean activate(String group, String url) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_activate__SWIG_0(swigCPtr, this, group, url);
  }

  public boolean activate(String group, String title, String url) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_activate__SWIG_2(swigCPtr, this, group, title, url);
  }

  public boolean activateItem(int index) {
    // activateItem follows the same crossed pattern: index alone calls _1, index plus group calls
    // _0, and index, group and url calls _2.
    return RemoteBrowserWrapperJNI.RemoteBrowser_activateItem__SWIG_1(swigCPtr, this, index);
  }

  public boolean activateItem(int index, String group) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_activateItem__SWIG_0(swigCPtr, this, index, group);
  }

  public boolean activateItem(int index, String group, String url) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_activateItem__SWIG_2(swigCPtr, this, index, group, url);
  }

  public boolean addPlaylistItems(int playlistId, AddItemMode addItemMode, StringVector names) {
    // addItemMode.swigValue() is evaluated before the native call, so a null mode throws
    // NullPointerException on the Java side; names crosses as both its native address and the
    // object.
    return RemoteBrowserWrapperJNI.RemoteBrowser_addPlaylistItems(swigCPtr, this, playlistId, addItemMode.swigValue(), StringVector.getCPtr(names), names);
  }

  public boolean addPlaylistToCollection(int playlistId, int collectionId) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_addPlaylistToCollection(swigCPtr, this, playlistId, collectionId);
  }

  public boolean addToFavorites() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_addToFavorites(swigCPtr, this);
  }

  public boolean browse(String group, String name, int pos, int count) {
    // pos and count are passed through with no range check on this side.
    return RemoteBrowserWrapperJNI.RemoteBrowser_browse(swigCPtr, this, group, name, pos, count);
  }

  public boolean browseAnchor() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseAnchor(swigCPtr, this);
  }

  public boolean browseAndSetAnchor(String group, int pos, int count) {
    // browseAndSetAnchor and browseFromAnchor take the same group, pos and count arguments and
    // differ only in the native entry point they reach.
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseAndSetAnchor(swigCPtr, this, group, pos, count);
  }

  public boolean browseCancel() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseCancel(swigCPtr, this);
  }

  public boolean browseContextMenuItem(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseContextMenuItem(swigCPtr, this, index);
  }

  public boolean browseContextMenuParent() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseContextMenuParent(swigCPtr, this);
  }

  public boolean browseFromAnchor(String group, int pos, int count) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseFromAnchor(swigCPtr, this, group, pos, count);
  }

  public boolean browseIntoContextMenu(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseIntoContextMenu(swigCPtr, this, index);
  }

  public boolean browseItem(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseItem(swigCPtr, this, index);
  }

  public boolean browseItemAndSetAnchor(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseItemAndSetAnchor(swigCPtr, this, index);
  }

  public boolean browseParent() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browseParent(swigCPtr, this);
  }

  public boolean browsePlaylists() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browsePlaylists(swigCPtr, this);
  }

  public boolean browsePlayqueue() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_browsePlayqueue(swigCPtr, this);
  }

  public boolean cancel() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_cancel(swigCPtr, this);
  }

  public boolean cancelMessage(Message message) {
    // The Message crosses as its native address and as the Java object, the same pattern used by
    // confirmMessage, getMessage, closeAlert, getAlert and getContextMenu.
    return RemoteBrowserWrapperJNI.RemoteBrowser_cancelMessage(swigCPtr, this, Message.getCPtr(message), message);
  }

  public boolean changeViewType(ViewType viewType) {
    // viewType is converted with swigValue() before the call, so a null argument throws
    // NullPointerException here.
    return RemoteBrowserWrapperJNI.RemoteBrowser_changeViewType(swigCPtr, this, viewType.swigValue());
  }

  public boolean clearPlaylist(int playlistId) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_clearPlaylist(swigCPtr, this, playlistId);
  }

  public boolean closeAlert(Alert alert) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_closeAlert(swigCPtr, this, Alert.getCPtr(alert), alert);
  }

  public boolean closeContextMenu() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_closeContextMenu(swigCPtr, this);
  }

  public boolean confirmMessage(Message message) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_confirmMessage(swigCPtr, this, Message.getCPtr(message), message);
  }

  public boolean connect(String deviceId, int ipType) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_connect(swigCPtr, this, deviceId, ipType);
  }

  public boolean createCollection(String path) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_createCollection(swigCPtr, this, path);
  }

  public boolean createPlaylist(String path) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_createPlaylist(swigCPtr, this, path);
  }

  /**
   * Synchronized so two threads, or a thread and the finalizer, cannot both see a nonzero address
   * and run the destructor twice; once the address is 0, further calls do nothing.
   */
  public synchronized void delete() {
    if (swigCPtr != 0) {
      if (swigCMemOwn) {
        // The flag is cleared before the native destructor runs, so the object is no longer marked
        // as owned once it is being freed.
        swigCMemOwn = false;
        RemoteBrowserWrapperJNI.delete_RemoteBrowser(swigCPtr);
      }
      // The address is zeroed whether or not the object was owned, which detaches this wrapper
      // from the native object in both cases.
      swigCPtr = 0;
    }
  }

  public boolean deleteCollection(int collectionId) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_deleteCollection(swigCPtr, this, collectionId);
  }

  public boolean deletePlaylist(int playlistId) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_deletePlaylist(swigCPtr, this, playlistId);
  }

  public boolean disconnect(boolean resetPlaystatus, boolean skipConfirmation) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_disconnect(swigCPtr, this, resetPlaystatus, skipConfirmation);
  }

  public boolean dislike() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_dislike(swigCPtr, this);
  }

  public boolean fastForward() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_fastForward(swigCPtr, this);
  }

  public boolean fastRewind() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_fastRewind(swigCPtr, this);
  }

  protected void finalize() {
    // Runs delete() when the garbage collector reclaims the wrapper; this frees native memory only
    // when swigCMemOwn is true, which is not the case for browsers from createRemoteBrowser.
    delete();
  }

  public String get(String key) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_get(swigCPtr, this, key);
  }

  public boolean getAlert(Alert alert) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getAlert(swigCPtr, this, Alert.getCPtr(alert), alert);
  }

  public ConnectionState getConnectionState() {
    // The native integer is mapped through ConnectionState.swigToEnum, so a value with no matching
    // constant is handled by that method, not here.
    return ConnectionState.swigToEnum(RemoteBrowserWrapperJNI.RemoteBrowser_getConnectionState(swigCPtr, this));
  }

  public boolean getContextMenu(ContextMenu contextMenu) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getContextMenu(swigCPtr, this, ContextMenu.getCPtr(contextMenu), contextMenu);
  }

  public RowEntryVector getContextMenuItems(int pos, int count) {
    // The returned native vector is wrapped with ownership true, under the same flag convention as
    // this class's constructor, and every call builds a new RowEntryVector.
    return new RowEntryVector(RemoteBrowserWrapperJNI.RemoteBrowser_getContextMenuItems(swigCPtr, this, pos, count), true);
  }

  public int getCurrentContextMenuDepth() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getCurrentContextMenuDepth(swigCPtr, this);
  }

  public int getCurrentDepth() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getCurrentDepth(swigCPtr, this);
  }

  public String getCurrentTitle() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getCurrentTitle(swigCPtr, this);
  }

  public String getFriendlyName(String deviceId, int ipType) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getFriendlyName(swigCPtr, this, deviceId, ipType);
  }

  public String getGroup(String deviceId, int ipType) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getGroup(swigCPtr, this, deviceId, ipType);
  }

  public RowEntryVector getItems(int pos, int count) {
    // Like getContextMenuItems, builds a new RowEntryVector with ownership true on every call.
    return new RowEntryVector(RemoteBrowserWrapperJNI.RemoteBrowser_getItems(swigCPtr, this, pos, count), true);
  }

  public boolean getMessage(Message message) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getMessage(swigCPtr, this, Message.getCPtr(message), message);
  }

  public int getNumItems() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getNumItems(swigCPtr, this);
  }

  public void getNumItemsAndDepth(SWIGTYPE_p_int root, int[] INPUT) {
    // root crosses only as its native address via SWIGTYPE_p_int.getCPtr, while INPUT goes to the
    // native call as a Java int array; this method itself returns nothing.
    RemoteBrowserWrapperJNI.RemoteBrowser_getNumItemsAndDepth(swigCPtr, this, SWIGTYPE_p_int.getCPtr(root), INPUT);
  }

  public StringVector getSearchTitles() {
    // Each call wraps the returned native string list in a new StringVector with ownership true;
    // getSlaves does the same.
    return new StringVector(RemoteBrowserWrapperJNI.RemoteBrowser_getSearchTitles(swigCPtr, this), true);
  }

  public StringVector getSlaves(String deviceId, int ipType) {
    return new StringVector(RemoteBrowserWrapperJNI.RemoteBrowser_getSlaves(swigCPtr, this, deviceId, ipType), true);
  }

  public ViewType getViewType() {
    return ViewType.swigToEnum(RemoteBrowserWrapperJNI.RemoteBrowser_getViewType(swigCPtr, this));
  }

  public int getVolume() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_getVolume(swigCPtr, this);
  }

  public boolean goHome() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_goHome(swigCPtr, this);
  }

  public boolean group(String deviceId, int ipType, String slaveId, String action, String name) {
    // All five arguments pass through unchanged; the deviceId and ipType pair has the same shape
    // as in connect, ping, getFriendlyName, getGroup, getSlaves, isGroupingSupported and ungroup.
    return RemoteBrowserWrapperJNI.RemoteBrowser_group(swigCPtr, this, deviceId, ipType, slaveId, action, name);
  }

  public boolean invokeQuery(int index, String url) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_invokeQuery(swigCPtr, this, index, url);
  }

  public boolean isGroupingSupported(String deviceId, int ipType) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_isGroupingSupported(swigCPtr, this, deviceId, ipType);
  }

  public boolean isProcessing() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_isProcessing(swigCPtr, this);
  }

  public boolean like() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_like(swigCPtr, this);
  }

  public boolean movePlaylistItems(IntVector ids, int insertBefore) {
    // ids crosses as both its native address and the IntVector object, while insertBefore is
    // passed as a plain int.
    return RemoteBrowserWrapperJNI.RemoteBrowser_movePlaylistItems(swigCPtr, this, IntVector.getCPtr(ids), ids, insertBefore);
  }

  public boolean next() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_next(swigCPtr, this);
  }

  public boolean pause() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_pause(swigCPtr, this);
  }

  public boolean ping(String deviceId, int ipType) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_ping(swigCPtr, this, deviceId, ipType);
  }

  public boolean playContextMenuItem(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_playContextMenuItem(swigCPtr, this, index);
  }

  public boolean playItem(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_playItem(swigCPtr, this, index);
  }

  public boolean previous() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_previous(swigCPtr, this);
  }

  public boolean refresh() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_refresh(swigCPtr, this);
  }

  public boolean removeFromFavorites(int index) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_removeFromFavorites(swigCPtr, this, index);
  }

  public boolean removePlaylistFromCollection(int playlistId, int collectionId) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_removePlaylistFromCollection(swigCPtr, this, playlistId, collectionId);
  }

  public boolean removePlaylistItems(int playlistId, IntVector ids) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_removePlaylistItems(swigCPtr, this, playlistId, IntVector.getCPtr(ids), ids);
  }

  public void search(String query) {
    // Unlike most operations here, both search overloads return void, so callers get no success
    // flag; the query-only form calls _1 and the form with flags calls _0.
    RemoteBrowserWrapperJNI.RemoteBrowser_search__SWIG_1(swigCPtr, this, query);
  }

  public void search(String query, int flags) {
    RemoteBrowserWrapperJNI.RemoteBrowser_search__SWIG_0(swigCPtr, this, query, flags);
  }

  public boolean set(String key, String value) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_set(swigCPtr, this, key, value);
  }

  public boolean setCollectionName(int collectionId, String name) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setCollectionName(swigCPtr, this, collectionId, name);
  }

  public boolean setContextMenuItem(int index, String query) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setContextMenuItem(swigCPtr, this, index, query);
  }

  public boolean setItem(int index, String query) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setItem(swigCPtr, this, index, query);
  }

  public boolean setMute(boolean enabled) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setMute(swigCPtr, this, enabled);
  }

  public boolean setPlaylistName(int pos, String name) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setPlaylistName(swigCPtr, this, pos, name);
  }

  public boolean setPlaylistRepeat(int pos, RepeatMode repeat) {
    // pos is passed as is, and repeat is converted with swigValue(), so a null mode throws
    // NullPointerException before any native call; setPlaylistShuffle, setRepeat, setShuffle and
    // setStandbyState behave the same way.
    return RemoteBrowserWrapperJNI.RemoteBrowser_setPlaylistRepeat(swigCPtr, this, pos, repeat.swigValue());
  }

  public boolean setPlaylistShuffle(int pos, RandomMode shuffle) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setPlaylistShuffle(swigCPtr, this, pos, shuffle.swigValue());
  }

  public boolean setRepeat(RepeatMode repeat) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setRepeat(swigCPtr, this, repeat.swigValue());
  }

  public boolean setSeek2Time(int time) {
    // time is passed unchanged, with no range check on this side.
    return RemoteBrowserWrapperJNI.RemoteBrowser_setSeek2Time(swigCPtr, this, time);
  }

  public boolean setShuffle(RandomMode shuffle) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setShuffle(swigCPtr, this, shuffle.swigValue());
  }

  public boolean setStandbyState(StandbyState state) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_setStandbyState(swigCPtr, this, state.swigValue());
  }

  public boolean setVolume(int volume) {
    // volume is passed with no clamping on this side; getVolume reads the current value back from
    // native code.
    return RemoteBrowserWrapperJNI.RemoteBrowser_setVolume(swigCPtr, this, volume);
  }

  public boolean stop() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_stop(swigCPtr, this);
  }

  public boolean stopScan() {
    return RemoteBrowserWrapperJNI.RemoteBrowser_stopScan(swigCPtr, this);
  }

  public boolean ungroup(String deviceId, int ipType) {
    return RemoteBrowserWrapperJNI.RemoteBrowser_ungroup(swigCPtr, this, deviceId, ipType);
  }

}
