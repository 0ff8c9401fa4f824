/*
 * Replacement for com.valnovia.remotebrowser.RemoteBrowserWrapperJNI, the JNI class of the native
 * StreamSDKConLib library (SWIG glue), which cannot be had. It has the static members the proxies
 * in src/main/java/com/valnovia/remotebrowser call, with the same signatures. The objects the
 * proxies hold as long "pointers" live here behind handles (a handle table): records with named
 * fields (RowEntry, PlayStatus, MediaData ...), sequences (the vectors), observer slots and remote
 * browsers (NsdkRemoteBrowser, which talks to the speaker's HTTP API and calls the observer back,
 * as the library's director callbacks did). Members that no job reaches give plain defaults.
 */
package com.valnovia.remotebrowser;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Keeps every native object as a Java object behind a long handle: `register` issues numbers from
 * `NEXT_HANDLE`, `OBJECTS` maps handle to object, and `HANDLES` maps each object back to its
 * handle by identity, both changed under the `HANDLES` lock. Member and element getters go through
 * `handleOf`, so asking twice for the same nested record or vector yields the same handle.
 * Setters, `add` and copy constructors store deep copies made by `copyOf`, so later edits to the
 * caller's object do not reach the stored one. `release`, `clear` and `set` unregister nested
 * records and sequences recursively, and unregistering a browser disconnects it. Field reads of a
 * missing or wrongly typed value give 0, "" or false, and each `RemoteBrowser_` call forwards to
 * an `NsdkRemoteBrowser` or returns such a default when the handle does not lead to one.
 */
public class RemoteBrowserWrapperJNI {

  // ---- handle table

  private static final AtomicLong NEXT_HANDLE = new AtomicLong(0x1000);
  private static final Map<Long, Object> OBJECTS = new ConcurrentHashMap<>();
  private static final Map<Object, Long> HANDLES = new IdentityHashMap<>();

  /** A native struct: named fields; nested structs and vectors are members owned by it. */
  static final class Record {
    final String type;
    private final Map<String, Object> fields = new HashMap<>();

    Record(String type) {
      this.type = type;
    }

    synchronized Object get(String key) {
      return fields.get(key);
    }

    synchronized void put(String key, Object value) {
      fields.put(key, value);
    }

    /** The nested member key, made empty on first use (a struct member always exists in C++). */
    synchronized Object member(String key, String memberType) {
      Object m = fields.get(key);
      if (m == null) {
        m = memberType.endsWith("Vector") ? new Sequence(memberType.substring(0, memberType.length() - "Vector".length()))
            : new Record(memberType);
        fields.put(key, m);
      }
      return m;
    }

    Record record(String key, String memberType) {
      return (Record) member(key, memberType);
    }

    synchronized Map<String, Object> snapshot() {
      return new HashMap<>(fields);
    }

    synchronized void replace(Map<String, Object> values) {
      for (Object old : fields.values()) {
        unregister(old);
      }
      fields.clear();
      fields.putAll(values);
    }
  }

  /** A native std::vector: elements are Records, Strings or Integers. */
  static final class Sequence {
    final String elementType;
    final List<Object> items = Collections.synchronizedList(new ArrayList<>());

    Sequence(String elementType) {
      this.elementType = elementType;
    }

    Sequence(String elementType, long n) {
      this(elementType);
      for (long i = 0; i < n; i++) {
        items.add("String".equals(elementType) ? "" : "Integer".equals(elementType) ? (Object) 0 : new Record(elementType));
      }
    }

    long size() {
      return items.size();
    }

    boolean isEmpty() {
      return items.isEmpty();
    }

    Object get(int i) {
      return items.get(i);
    }

    void add(Object o) {
      items.add(o);
    }

    void set(int i, Object o) {
      unregister(items.set(i, o));
    }
  }

  /** The native observer of a RemoteBrowserObserver: holds the Java object it calls back. */
  private static final class ObserverSlot {
    volatile RemoteBrowserObserver self;
  }

  static long register(Object o) {
    synchronized (HANDLES) {
      long h = NEXT_HANDLE.getAndIncrement();
      OBJECTS.put(h, o);
      HANDLES.put(o, h);
      return h;
    }
  }

  /** The handle of an object held inside another one (a member or an element), made on demand. */
  static long handleOf(Object o) {
    synchronized (HANDLES) {
      Long h = HANDLES.get(o);
      return h != null ? h : register(o);
    }
  }

  static Object object(long handle) {
    return OBJECTS.get(handle);
  }

  /** Frees an object and the handles of everything it holds. */
  static void release(long handle) {
    Object o = OBJECTS.get(handle);
    if (o != null) {
      unregister(o);
    }
  }

  private static void unregister(Object o) {
    if (o == null) {
      return;
    }
    synchronized (HANDLES) {
      Long h = HANDLES.remove(o);
      if (h != null) {
        OBJECTS.remove(h);
      }
    }
    if (o instanceof Record) {
      for (Object v : ((Record) o).snapshot().values()) {
        unregister(v);
      }
    } else if (o instanceof Sequence) {
      Object[] items = ((Sequence) o).items.toArray();
      for (Object v : items) {
        unregister(v);
      }
    } else if (o instanceof NsdkRemoteBrowser) {
      ((NsdkRemoteBrowser) o).disconnect();
    }
  }

  /** A deep copy, as a C++ copy constructor of these value types makes. */
  static Object copyOf(Object o) {
    if (o instanceof Record) {
      Record src = (Record) o;
      Record copy = new Record(src.type);
      for (Map.Entry<String, Object> e : src.snapshot().entrySet()) {
        copy.put(e.getKey(), copyOf(e.getValue()));
      }
      return copy;
    }
    if (o instanceof Sequence) {
      Sequence src = (Sequence) o;
      Sequence copy = new Sequence(src.elementType);
      for (Object item : src.items.toArray()) {
        copy.add(copyOf(item));
      }
      return copy;
    }
    return o;
  }

  // A freed or null pointer reads as an empty object instead of crashing the VM.
  private static Record record(long handle) {
    Object o = OBJECTS.get(handle);
    return o instanceof Record ? (Record) o : new Record("");
  }

  private static Sequence sequence(long handle) {
    Object o = OBJECTS.get(handle);
    return o instanceof Sequence ? (Sequence) o : new Sequence("");
  }

  private static NsdkRemoteBrowser browser(long handle) {
    Object o = OBJECTS.get(handle);
    return o instanceof NsdkRemoteBrowser ? (NsdkRemoteBrowser) o : null;
  }

  static void put(long handle, String field, Object value) {
    record(handle).put(field, value == null ? "" : value);
  }

  private static String str(long handle, String field) {
    Object v = record(handle).get(field);
    return v instanceof String ? (String) v : "";
  }

  private static int i32(long handle, String field) {
    Object v = record(handle).get(field);
    return v instanceof Number ? ((Number) v).intValue() : 0;
  }

  private static long i64(long handle, String field) {
    Object v = record(handle).get(field);
    return v instanceof Number ? ((Number) v).longValue() : 0;
  }

  private static double dbl(long handle, String field) {
    Object v = record(handle).get(field);
    return v instanceof Number ? ((Number) v).doubleValue() : 0;
  }

  private static boolean bool(long handle, String field) {
    Object v = record(handle).get(field);
    return v instanceof Boolean && (Boolean) v;
  }

  private static long member(long handle, String field, String memberType) {
    return handleOf(record(handle).member(field, memberType));
  }

  private static void assignMember(long handle, String field, String memberType, long from) {
    Object src = object(from);
    record(handle).put(field, src == null ? (memberType.endsWith("Vector")
        ? new Sequence(memberType.substring(0, memberType.length() - 6)) : new Record(memberType)) : copyOf(src));
  }

  private static void clearRecord(long handle) {
    record(handle).replace(new HashMap<>());
  }

  /** operator=: copies the other record's fields into this one and returns this one. */
  private static long assign(long handle, long from) {
    Object src = object(from);
    if (src instanceof Record) {
      Record copy = (Record) copyOf(src);
      record(handle).replace(copy.snapshot());
    }
    return handle;
  }

  private static long element(long handle, int i) {
    return handleOf(sequence(handle).get(i));
  }

  private static void clearSequence(long handle) {
    Sequence s = sequence(handle);
    Object[] items = s.items.toArray();
    s.items.clear();
    for (Object o : items) {
      unregister(o);
    }
  }

  private static long newSequence(List<?> items, String elementType) {
    Sequence s = new Sequence(elementType);
    for (Object o : items) {
      s.add(o);
    }
    return register(s);
  }

  /** What identifies a play status apart from its play time (the observer gets a new one on change). */
  static String statusKey(long handle) {
    Map<String, Object> fields = new TreeMap<>(record(handle).snapshot());
    fields.remove("playTime");
    return fields.toString();
  }

  // ---- enum values (declaration order; the two attribute/control masks are bit flags)
  public final static int eAddItemNow_get() { return 0; }
  public final static int eAddItemAfterCurrent_get() { return 1; }
  public final static int eAddItemAppend_get() { return 2; }

  public final static int eAppNameUndefined_get() { return 0; }
  public final static int eAppSpotify_get() { return 1; }

  public final static int eControlNone_get() { return 0; }
  public final static int eControlPause_get() { return 1; }
  public final static int eControlNext_get() { return 2; }
  public final static int eControlPrevious_get() { return 4; }
  public final static int eControlSeekTime_get() { return 8; }
  public final static int eControlSeekTrack_get() { return 16; }
  public final static int eControlLike_get() { return 32; }
  public final static int eControlDislike_get() { return 64; }

  public final static int eStateDisconnected_get() { return 0; }
  public final static int eStateConnected_get() { return 1; }

  public final static int eItemIconNone_get() { return 0; }
  public final static int eItemIconFavorites_get() { return 1; }
  public final static int eItemIconIRadio_get() { return 2; }
  public final static int eItemIconFMRadio_get() { return 3; }
  public final static int eItemIconUSB_get() { return 4; }
  public final static int eItemIconIPod_get() { return 5; }
  public final static int eItemIconUPNP_get() { return 6; }
  public final static int eItemIconSamba_get() { return 7; }
  public final static int eItemIconTuneIn_get() { return 8; }
  public final static int eItemIconSirius_get() { return 9; }
  public final static int eItemIconSpotify_get() { return 10; }
  public final static int eItemIconPandora_get() { return 11; }
  public final static int eItemIconRhapsody_get() { return 12; }
  public final static int eItemIconNapster_get() { return 13; }
  public final static int eItemIconFlickr_get() { return 14; }
  public final static int eItemIconLineIn_get() { return 15; }
  public final static int eItemIconSettings_get() { return 16; }
  public final static int eItemIconHome_get() { return 17; }
  public final static int eItemIconFolder_get() { return 18; }
  public final static int eItemIconAudio_get() { return 19; }
  public final static int eItemIconVideo_get() { return 20; }
  public final static int eItemIconPicture_get() { return 21; }
  public final static int eItemIconHourglass_get() { return 22; }
  public final static int eItemIconCheckbox_get() { return 23; }
  public final static int eItemIconCount_get() { return 24; }
  public final static int eItemIconBluetooth_get() { return 25; }
  public final static int eItemIconAirPlay_get() { return 26; }
  public final static int eItemIconTidal_get() { return 27; }
  public final static int eItemIconPlaylists_get() { return 28; }
  public final static int eItemIconMultiroom_get() { return 29; }
  public final static int eItemIconRecentlyPlayed_get() { return 30; }
  public final static int eItemIconCDRom_get() { return 31; }
  public final static int eItemIconAirable_get() { return 32; }

  public final static int eMimeType_None_get() { return 0; }
  public final static int eMimeType_Unknown_get() { return 1; }
  public final static int eMimeType_Mp3_get() { return 2; }
  public final static int eMimeType_Flac_get() { return 3; }
  public final static int eMimeType_Wma_get() { return 4; }
  public final static int eMimeType_Pcm_get() { return 5; }
  public final static int eMimeType_Aac_get() { return 6; }
  public final static int eMimeType_Mp4_get() { return 7; }
  public final static int eMimeType_Ogg_get() { return 8; }
  public final static int eMimeType_Wav_get() { return 9; }
  public final static int eMimeType_Aiff_get() { return 10; }
  public final static int eMimeType_Alac_get() { return 11; }
  public final static int eMimeType_Cnt_get() { return 12; }
  public final static int eMimeType_M3U_get() { return 13; }

  public final static int ePlayStateStop_get() { return 0; }
  public final static int ePlayStatePlay_get() { return 1; }
  public final static int ePlayStatePause_get() { return 2; }
  public final static int ePlayStateTransition_get() { return 3; }
  public final static int ePlayStateScanInc_get() { return 4; }
  public final static int ePlayStateScanDec_get() { return 5; }
  public final static int ePlayStateTrackStopped_get() { return 6; }
  public final static int ePlayStateUndefined_get() { return 7; }

  public final static int eRandomDisabled_get() { return 0; }
  public final static int eRandomEnabled_get() { return 1; }

  public final static int eRepeatNone_get() { return 0; }
  public final static int eRepeatOne_get() { return 1; }
  public final static int eRepeatAll_get() { return 2; }
  public final static int eRepeatUndefined_get() { return 3; }

  public final static int eEditTypeNone_get() { return 0; }
  public final static int eEditTypeString_get() { return 1; }
  public final static int eEditTypePassword_get() { return 2; }
  public final static int eEditTypeNumber_get() { return 3; }
  public final static int eEditTypeIPAddress_get() { return 4; }
  public final static int eEditTypeExecute_get() { return 5; }
  public final static int eEditTypeRadioBox_get() { return 6; }
  public final static int eEditTypeCheckBox_get() { return 7; }
  public final static int eEditTypeSlider_get() { return 8; }

  public final static int eAttrUnknown_get() { return 0; }
  public final static int eAttrBrowsable_get() { return 1; }
  public final static int eAttrPlayable_get() { return 2; }
  public final static int eAttrEditable_get() { return 4; }
  public final static int eAttrInvokable_get() { return 8; }
  public final static int eAttrHeader_get() { return 16; }
  public final static int eAttrDisabled_get() { return 32; }
  public final static int eAttrCtxMenu_get() { return 64; }
  public final static int eAttrQuery_get() { return 128; }

  public final static int eStandbyStateUndefined_get() { return 0; }
  public final static int eStandbyStateOnline_get() { return 1; }
  public final static int eStandbyStateNetworkStandby_get() { return 2; }
  public final static int eStandbyStateStandby_get() { return 3; }
  public final static int eStandbyStateOffline_get() { return 4; }

  public final static int ePlay_get() { return 0; }
  public final static int eStop_get() { return 1; }
  public final static int ePause_get() { return 2; }
  public final static int eNext_get() { return 3; }
  public final static int ePrevious_get() { return 4; }
  public final static int eScanInc_get() { return 5; }
  public final static int eScanDec_get() { return 6; }
  public final static int eSetRepeat_get() { return 7; }
  public final static int eSetRandom_get() { return 8; }

  public final static int eTypeUndefined_get() { return 0; }
  public final static int eTypeBrowse_get() { return 1; }
  public final static int eTypePlay_get() { return 2; }
  public final static int eTypeMessage_get() { return 3; }
  public final static int eTypeAlert_get() { return 4; }
  public final static int eTypeContextMenu_get() { return 5; }
  public final static int eTypeTransition_get() { return 6; }

  // ---- plain records: fields kept in a Record behind the handle
  public final static String Alert__alertId_get(long cPtr, Alert self) { return str(cPtr, "alertId"); }
  public final static void Alert__alertId_set(long cPtr, Alert self, String jarg2) { put(cPtr, "alertId", jarg2); }
  public final static long Alert__alertItems_get(long cPtr, Alert self) { return member(cPtr, "alertItems", "RowEntryVector"); }
  public final static void Alert__alertItems_set(long cPtr, Alert self, long jarg2, RowEntryVector jarg3Obj) { assignMember(cPtr, "alertItems", "RowEntryVector", jarg2); }
  public final static String Alert__captionText_get(long cPtr, Alert self) { return str(cPtr, "captionText"); }
  public final static void Alert__captionText_set(long cPtr, Alert self, String jarg2) { put(cPtr, "captionText", jarg2); }
  public final static void Alert_clear(long cPtr, Alert self) { clearRecord(cPtr); }
  public final static void delete_Alert(long jarg1) { release(jarg1); }
  public final static long new_Alert() { return register(new Record("Alert")); }

  public final static int ContextMenu__depth_get(long cPtr, ContextMenu self) { return i32(cPtr, "depth"); }
  public final static void ContextMenu__depth_set(long cPtr, ContextMenu self, int jarg2) { put(cPtr, "depth", jarg2); }
  public final static int ContextMenu__numItems_get(long cPtr, ContextMenu self) { return i32(cPtr, "numItems"); }
  public final static void ContextMenu__numItems_set(long cPtr, ContextMenu self, int jarg2) { put(cPtr, "numItems", jarg2); }
  public final static String ContextMenu__title_get(long cPtr, ContextMenu self) { return str(cPtr, "title"); }
  public final static void ContextMenu__title_set(long cPtr, ContextMenu self, String jarg2) { put(cPtr, "title", jarg2); }
  public final static void ContextMenu_clear(long cPtr, ContextMenu self) { clearRecord(cPtr); }
  public final static void delete_ContextMenu(long jarg1) { release(jarg1); }
  public final static long new_ContextMenu() { return register(new Record("ContextMenu")); }

  public final static String EditEnum__selected_get(long cPtr, EditEnum self) { return str(cPtr, "selected"); }
  public final static void EditEnum__selected_set(long cPtr, EditEnum self, String jarg2) { put(cPtr, "selected", jarg2); }
  public final static long EditEnum__values_get(long cPtr, EditEnum self) { return member(cPtr, "values", "EnumValueVector"); }
  public final static void EditEnum__values_set(long cPtr, EditEnum self, long jarg2, EnumValueVector jarg3Obj) { assignMember(cPtr, "values", "EnumValueVector", jarg2); }
  public final static long EditEnum_assign(long cPtr, EditEnum self, long jarg2, EditEnum jarg3Obj) { return assign(cPtr, jarg2); }
  public final static void EditEnum_clear(long cPtr, EditEnum self) { clearRecord(cPtr); }
  public final static void delete_EditEnum(long jarg1) { release(jarg1); }
  public final static long new_EditEnum__SWIG_0() { return register(new Record("EditEnum")); }
  public final static long new_EditEnum__SWIG_1(long jarg1, EditEnum jarg1_) { return register(copyOf(object(jarg1))); }

  public final static double EditSlider__max_get(long cPtr, EditSlider self) { return dbl(cPtr, "max"); }
  public final static void EditSlider__max_set(long cPtr, EditSlider self, double jarg2) { put(cPtr, "max", jarg2); }
  public final static double EditSlider__min_get(long cPtr, EditSlider self) { return dbl(cPtr, "min"); }
  public final static void EditSlider__min_set(long cPtr, EditSlider self, double jarg2) { put(cPtr, "min", jarg2); }
  public final static double EditSlider__step_get(long cPtr, EditSlider self) { return dbl(cPtr, "step"); }
  public final static void EditSlider__step_set(long cPtr, EditSlider self, double jarg2) { put(cPtr, "step", jarg2); }
  public final static long EditSlider_assign(long cPtr, EditSlider self, long jarg2, EditSlider jarg3Obj) { return assign(cPtr, jarg2); }
  public final static void EditSlider_clear(long cPtr, EditSlider self) { clearRecord(cPtr); }
  public final static void delete_EditSlider(long jarg1) { release(jarg1); }
  public final static long new_EditSlider__SWIG_0() { return register(new Record("EditSlider")); }
  public final static long new_EditSlider__SWIG_1(long jarg1, EditSlider jarg1_) { return register(copyOf(object(jarg1))); }

  public final static String EnumValue__path_get(long cPtr, EnumValue self) { return str(cPtr, "path"); }
  public final static void EnumValue__path_set(long cPtr, EnumValue self, String jarg2) { put(cPtr, "path", jarg2); }
  public final static String EnumValue__title_get(long cPtr, EnumValue self) { return str(cPtr, "title"); }
  public final static void EnumValue__title_set(long cPtr, EnumValue self, String jarg2) { put(cPtr, "title", jarg2); }
  public final static String EnumValue__valueJson_get(long cPtr, EnumValue self) { return str(cPtr, "valueJson"); }
  public final static void EnumValue__valueJson_set(long cPtr, EnumValue self, String jarg2) { put(cPtr, "valueJson", jarg2); }
  public final static String EnumValue__value_get(long cPtr, EnumValue self) { return str(cPtr, "value"); }
  public final static void EnumValue__value_set(long cPtr, EnumValue self, String jarg2) { put(cPtr, "value", jarg2); }
  public final static long EnumValue_assign(long cPtr, EnumValue self, long jarg2, EnumValue jarg3Obj) { return assign(cPtr, jarg2); }
  public final static void EnumValue_clear(long cPtr, EnumValue self) { clearRecord(cPtr); }
  public final static void delete_EnumValue(long jarg1) { release(jarg1); }
  public final static long new_EnumValue__SWIG_0() { return register(new Record("EnumValue")); }
  public final static long new_EnumValue__SWIG_1(long jarg1, EnumValue jarg1_) { return register(copyOf(object(jarg1))); }

  public final static String MediaData__albumArtUri_get(long cPtr, MediaData self) { return str(cPtr, "albumArtUri"); }
  public final static void MediaData__albumArtUri_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "albumArtUri", jarg2); }
  public final static String MediaData__album_get(long cPtr, MediaData self) { return str(cPtr, "album"); }
  public final static void MediaData__album_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "album", jarg2); }
  public final static String MediaData__artist_get(long cPtr, MediaData self) { return str(cPtr, "artist"); }
  public final static void MediaData__artist_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "artist", jarg2); }
  public final static String MediaData__codec_get(long cPtr, MediaData self) { return str(cPtr, "codec"); }
  public final static void MediaData__codec_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "codec", jarg2); }
  public final static String MediaData__mimeTypeStr_get(long cPtr, MediaData self) { return str(cPtr, "mimeTypeStr"); }
  public final static void MediaData__mimeTypeStr_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "mimeTypeStr", jarg2); }
  public final static int MediaData__mimeType_get(long cPtr, MediaData self) { return i32(cPtr, "mimeType"); }
  public final static void MediaData__mimeType_set(long cPtr, MediaData self, int jarg2) { put(cPtr, "mimeType", jarg2); }
  public final static String MediaData__playUri_get(long cPtr, MediaData self) { return str(cPtr, "playUri"); }
  public final static void MediaData__playUri_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "playUri", jarg2); }
  public final static String MediaData__title_get(long cPtr, MediaData self) { return str(cPtr, "title"); }
  public final static void MediaData__title_set(long cPtr, MediaData self, String jarg2) { put(cPtr, "title", jarg2); }
  public final static long MediaData_assign(long cPtr, MediaData self, long jarg2, MediaData jarg3Obj) { return assign(cPtr, jarg2); }
  public final static void MediaData_clear(long cPtr, MediaData self) { clearRecord(cPtr); }
  public final static void delete_MediaData(long jarg1) { release(jarg1); }
  public final static long new_MediaData__SWIG_0() { return register(new Record("MediaData")); }
  public final static long new_MediaData__SWIG_1(long jarg1, MediaData jarg1_) { return register(copyOf(object(jarg1))); }

  public final static String Message__captionText_get(long cPtr, Message self) { return str(cPtr, "captionText"); }
  public final static void Message__captionText_set(long cPtr, Message self, String jarg2) { put(cPtr, "captionText", jarg2); }
  public final static String Message__messageId_get(long cPtr, Message self) { return str(cPtr, "messageId"); }
  public final static void Message__messageId_set(long cPtr, Message self, String jarg2) { put(cPtr, "messageId", jarg2); }
  public final static String Message__messageText_get(long cPtr, Message self) { return str(cPtr, "messageText"); }
  public final static void Message__messageText_set(long cPtr, Message self, String jarg2) { put(cPtr, "messageText", jarg2); }
  public final static void Message_clear(long cPtr, Message self) { clearRecord(cPtr); }
  public final static void delete_Message(long jarg1) { release(jarg1); }
  public final static long new_Message() { return register(new Record("Message")); }

  public final static long PlayStatus__availableControls_get(long cPtr, PlayStatus self) { return i64(cPtr, "availableControls"); }
  public final static void PlayStatus__availableControls_set(long cPtr, PlayStatus self, long jarg2) { put(cPtr, "availableControls", jarg2); }
  public final static int PlayStatus__bitrate_get(long cPtr, PlayStatus self) { return i32(cPtr, "bitrate"); }
  public final static void PlayStatus__bitrate_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "bitrate", jarg2); }
  public final static int PlayStatus__bps_get(long cPtr, PlayStatus self) { return i32(cPtr, "bps"); }
  public final static void PlayStatus__bps_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "bps", jarg2); }
  public final static int PlayStatus__channels_get(long cPtr, PlayStatus self) { return i32(cPtr, "channels"); }
  public final static void PlayStatus__channels_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "channels", jarg2); }
  public final static String PlayStatus__codec_get(long cPtr, PlayStatus self) { return str(cPtr, "codec"); }
  public final static void PlayStatus__codec_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "codec", jarg2); }
  public final static int PlayStatus__instance_get(long cPtr, PlayStatus self) { return i32(cPtr, "instance"); }
  public final static void PlayStatus__instance_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "instance", jarg2); }
  public final static boolean PlayStatus__liveStream_get(long cPtr, PlayStatus self) { return bool(cPtr, "liveStream"); }
  public final static void PlayStatus__liveStream_set(long cPtr, PlayStatus self, boolean jarg2) { put(cPtr, "liveStream", jarg2); }
  public final static String PlayStatus__metaAlbum_get(long cPtr, PlayStatus self) { return str(cPtr, "metaAlbum"); }
  public final static void PlayStatus__metaAlbum_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "metaAlbum", jarg2); }
  public final static String PlayStatus__metaAlbumartUrl_get(long cPtr, PlayStatus self) { return str(cPtr, "metaAlbumartUrl"); }
  public final static void PlayStatus__metaAlbumartUrl_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "metaAlbumartUrl", jarg2); }
  public final static String PlayStatus__metaArtist_get(long cPtr, PlayStatus self) { return str(cPtr, "metaArtist"); }
  public final static void PlayStatus__metaArtist_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "metaArtist", jarg2); }
  public final static String PlayStatus__metaGenre_get(long cPtr, PlayStatus self) { return str(cPtr, "metaGenre"); }
  public final static void PlayStatus__metaGenre_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "metaGenre", jarg2); }
  public final static String PlayStatus__metaType_get(long cPtr, PlayStatus self) { return str(cPtr, "metaType"); }
  public final static void PlayStatus__metaType_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "metaType", jarg2); }
  public final static int PlayStatus__mimeType_get(long cPtr, PlayStatus self) { return i32(cPtr, "mimeType"); }
  public final static void PlayStatus__mimeType_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "mimeType", jarg2); }
  public final static int PlayStatus__playState_get(long cPtr, PlayStatus self) { return i32(cPtr, "playState"); }
  public final static void PlayStatus__playState_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "playState", jarg2); }
  public final static int PlayStatus__playTime_get(long cPtr, PlayStatus self) { return i32(cPtr, "playTime"); }
  public final static void PlayStatus__playTime_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "playTime", jarg2); }
  public final static int PlayStatus__queueIndex_get(long cPtr, PlayStatus self) { return i32(cPtr, "queueIndex"); }
  public final static void PlayStatus__queueIndex_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "queueIndex", jarg2); }
  public final static int PlayStatus__queueLength_get(long cPtr, PlayStatus self) { return i32(cPtr, "queueLength"); }
  public final static void PlayStatus__queueLength_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "queueLength", jarg2); }
  public final static int PlayStatus__random_get(long cPtr, PlayStatus self) { return i32(cPtr, "random"); }
  public final static void PlayStatus__random_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "random", jarg2); }
  public final static int PlayStatus__repeat_get(long cPtr, PlayStatus self) { return i32(cPtr, "repeat"); }
  public final static void PlayStatus__repeat_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "repeat", jarg2); }
  public final static int PlayStatus__samplerate_get(long cPtr, PlayStatus self) { return i32(cPtr, "samplerate"); }
  public final static void PlayStatus__samplerate_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "samplerate", jarg2); }
  public final static String PlayStatus__source_get(long cPtr, PlayStatus self) { return str(cPtr, "source"); }
  public final static void PlayStatus__source_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "source", jarg2); }
  public final static String PlayStatus__title_get(long cPtr, PlayStatus self) { return str(cPtr, "title"); }
  public final static void PlayStatus__title_set(long cPtr, PlayStatus self, String jarg2) { put(cPtr, "title", jarg2); }
  public final static int PlayStatus__trackTime_get(long cPtr, PlayStatus self) { return i32(cPtr, "trackTime"); }
  public final static void PlayStatus__trackTime_set(long cPtr, PlayStatus self, int jarg2) { put(cPtr, "trackTime", jarg2); }
  public final static void PlayStatus_clear(long cPtr, PlayStatus self) { clearRecord(cPtr); }
  public final static void delete_PlayStatus(long jarg1) { release(jarg1); }
  public final static long new_PlayStatus() { return register(new Record("PlayStatus")); }

  public final static long RowEntry__attrMask_get(long cPtr, RowEntry self) { return i64(cPtr, "attrMask"); }
  public final static void RowEntry__attrMask_set(long cPtr, RowEntry self, long jarg2) { put(cPtr, "attrMask", jarg2); }
  public final static String RowEntry__description_get(long cPtr, RowEntry self) { return str(cPtr, "description"); }
  public final static void RowEntry__description_set(long cPtr, RowEntry self, String jarg2) { put(cPtr, "description", jarg2); }
  public final static String RowEntry__editData_get(long cPtr, RowEntry self) { return str(cPtr, "editData"); }
  public final static void RowEntry__editData_set(long cPtr, RowEntry self, String jarg2) { put(cPtr, "editData", jarg2); }
  public final static long RowEntry__editEnum_get(long cPtr, RowEntry self) { return member(cPtr, "editEnum", "EditEnum"); }
  public final static void RowEntry__editEnum_set(long cPtr, RowEntry self, long jarg2, EditEnum jarg3Obj) { assignMember(cPtr, "editEnum", "EditEnum", jarg2); }
  public final static long RowEntry__editSlider_get(long cPtr, RowEntry self) { return member(cPtr, "editSlider", "EditSlider"); }
  public final static void RowEntry__editSlider_set(long cPtr, RowEntry self, long jarg2, EditSlider jarg3Obj) { assignMember(cPtr, "editSlider", "EditSlider", jarg2); }
  public final static int RowEntry__editType_get(long cPtr, RowEntry self) { return i32(cPtr, "editType"); }
  public final static void RowEntry__editType_set(long cPtr, RowEntry self, int jarg2) { put(cPtr, "editType", jarg2); }
  public final static int RowEntry__itemIcon_get(long cPtr, RowEntry self) { return i32(cPtr, "itemIcon"); }
  public final static void RowEntry__itemIcon_set(long cPtr, RowEntry self, int jarg2) { put(cPtr, "itemIcon", jarg2); }
  public final static long RowEntry__mediaData_get(long cPtr, RowEntry self) { return member(cPtr, "mediaData", "MediaData"); }
  public final static void RowEntry__mediaData_set(long cPtr, RowEntry self, long jarg2, MediaData jarg3Obj) { assignMember(cPtr, "mediaData", "MediaData", jarg2); }
  public final static String RowEntry__name_get(long cPtr, RowEntry self) { return str(cPtr, "name"); }
  public final static void RowEntry__name_set(long cPtr, RowEntry self, String jarg2) { put(cPtr, "name", jarg2); }
  public final static long RowEntry_assign(long cPtr, RowEntry self, long jarg2, RowEntry jarg3Obj) { return assign(cPtr, jarg2); }
  public final static void RowEntry_clear(long cPtr, RowEntry self) { clearRecord(cPtr); }
  public final static void delete_RowEntry(long jarg1) { release(jarg1); }
  public final static long new_RowEntry__SWIG_0() { return register(new Record("RowEntry")); }
  public final static long new_RowEntry__SWIG_1(long jarg1, RowEntry jarg1_) { return register(copyOf(object(jarg1))); }

  // ---- vectors: a Sequence behind the handle
  public final static void RowEntryVector_add(long cPtr, RowEntryVector self, long jarg2, RowEntry jarg3Obj) { sequence(cPtr).add(copyOf(object(jarg2))); }
  /**
   * In all four vector groups, `capacity` reports the element count and `reserve` ignores its
   * count, so capacity here always equals size; `std::vector`, by contrast, can report a capacity
   * above its size, for example after reserve.
   */
  public final static long RowEntryVector_capacity(long cPtr, RowEntryVector self) { return sequence(cPtr).size(); }
  public final static void RowEntryVector_clear(long cPtr, RowEntryVector self) { clearSequence(cPtr); }
  public final static long RowEntryVector_get(long cPtr, RowEntryVector self, int jarg2) { return element(cPtr, jarg2); }
  public final static boolean RowEntryVector_isEmpty(long cPtr, RowEntryVector self) { return sequence(cPtr).isEmpty(); }
  public final static void RowEntryVector_reserve(long cPtr, RowEntryVector self, long jarg2) { sequence(cPtr); }
  public final static void RowEntryVector_set(long cPtr, RowEntryVector self, int jarg2, long jarg3, RowEntry jarg4Obj) { sequence(cPtr).set(jarg2, copyOf(object(jarg3))); }
  public final static long RowEntryVector_size(long cPtr, RowEntryVector self) { return sequence(cPtr).size(); }
  public final static void delete_RowEntryVector(long jarg1) { release(jarg1); }
  public final static long new_RowEntryVector__SWIG_0() { return register(new Sequence("RowEntry")); }
  public final static long new_RowEntryVector__SWIG_1(long jarg1) { return register(new Sequence("RowEntry", jarg1)); }

  public final static void EnumValueVector_add(long cPtr, EnumValueVector self, long jarg2, EnumValue jarg3Obj) { sequence(cPtr).add(copyOf(object(jarg2))); }
  public final static long EnumValueVector_capacity(long cPtr, EnumValueVector self) { return sequence(cPtr).size(); }
  public final static void EnumValueVector_clear(long cPtr, EnumValueVector self) { clearSequence(cPtr); }
  public final static long EnumValueVector_get(long cPtr, EnumValueVector self, int jarg2) { return element(cPtr, jarg2); }
  public final static boolean EnumValueVector_isEmpty(long cPtr, EnumValueVector self) { return sequence(cPtr).isEmpty(); }
  public final static void EnumValueVector_reserve(long cPtr, EnumValueVector self, long jarg2) { sequence(cPtr); }
  public final static void EnumValueVector_set(long cPtr, EnumValueVector self, int jarg2, long jarg3, EnumValue jarg4Obj) { sequence(cPtr).set(jarg2, copyOf(object(jarg3))); }
  public final static long EnumValueVector_size(long cPtr, EnumValueVector self) { return sequence(cPtr).size(); }
  public final static void delete_EnumValueVector(long jarg1) { release(jarg1); }
  public final static long new_EnumValueVector__SWIG_0() { return register(new Sequence("EnumValue")); }
  public final static long new_EnumValueVector__SWIG_1(long jarg1) { return register(new Sequence("EnumValue", jarg1)); }

  public final static void StringVector_add(long cPtr, StringVector self, String jarg2) { sequence(cPtr).add(jarg2); }
  public final static long StringVector_capacity(long cPtr, StringVector self) { return sequence(cPtr).size(); }
  public final static void StringVector_clear(long cPtr, StringVector self) { clearSequence(cPtr); }
  public final static String StringVector_get(long cPtr, StringVector self, int jarg2) { return (String) sequence(cPtr).get(jarg2); }
  public final static boolean StringVector_isEmpty(long cPtr, StringVector self) { return sequence(cPtr).isEmpty(); }
  public final static void StringVector_reserve(long cPtr, StringVector self, long jarg2) { sequence(cPtr); }
  public final static void StringVector_set(long cPtr, StringVector self, int jarg2, String jarg3) { sequence(cPtr).set(jarg2, jarg3); }
  public final static long StringVector_size(long cPtr, StringVector self) { return sequence(cPtr).size(); }
  public final static void delete_StringVector(long jarg1) { release(jarg1); }
  public final static long new_StringVector__SWIG_0() { return register(new Sequence("String")); }
  public final static long new_StringVector__SWIG_1(long jarg1) { return register(new Sequence("String", jarg1)); }

  public final static void IntVector_add(long cPtr, IntVector self, int jarg2) { sequence(cPtr).add(jarg2); }
  public final static long IntVector_capacity(long cPtr, IntVector self) { return sequence(cPtr).size(); }
  public final static void IntVector_clear(long cPtr, IntVector self) { clearSequence(cPtr); }
  public final static int IntVector_get(long cPtr, IntVector self, int jarg2) { return (Integer) sequence(cPtr).get(jarg2); }
  public final static boolean IntVector_isEmpty(long cPtr, IntVector self) { return sequence(cPtr).isEmpty(); }
  public final static void IntVector_reserve(long cPtr, IntVector self, long jarg2) { sequence(cPtr); }
  public final static void IntVector_set(long cPtr, IntVector self, int jarg2, int jarg3) { sequence(cPtr).set(jarg2, jarg3); }
  public final static long IntVector_size(long cPtr, IntVector self) { return sequence(cPtr).size(); }
  public final static void delete_IntVector(long jarg1) { release(jarg1); }
  public final static long new_IntVector__SWIG_0() { return register(new Sequence("Integer")); }
  public final static long new_IntVector__SWIG_1(long jarg1) { return register(new Sequence("Integer", jarg1)); }

  // ---- observer (director): the slot keeps the Java object the browser calls back

  public final static long new_RemoteBrowserObserver() { return register(new ObserverSlot()); }
  public final static void delete_RemoteBrowserObserver(long jarg1) { release(jarg1); }
  /**
   * `mem_own` and `weak_global` are ignored and the slot keeps an ordinary strong Java reference,
   * whereas SWIG's generated director connect uses `weak_global` to choose a weak global reference
   * to the Java object.
   */
  public final static void RemoteBrowserObserver_director_connect(RemoteBrowserObserver obj, long cptr, boolean mem_own, boolean weak_global) {
    Object slot = object(cptr);
    if (slot instanceof ObserverSlot) {
      ((ObserverSlot) slot).self = obj;
    }
  }
  /**
   * The flag has no effect in this stub, whereas SWIG's generated director code uses it to switch
   * how the native side holds the Java object.
   */
  public final static void RemoteBrowserObserver_change_ownership(RemoteBrowserObserver obj, long cptr, boolean take_or_release) { }

  // The base class's own callbacks: the native base implementations do nothing.
  public final static void RemoteBrowserObserver_onClientDisconnected(long cPtr, RemoteBrowserObserver self) { }
  public final static void RemoteBrowserObserver_onContextMenuViewChanged(long cPtr, RemoteBrowserObserver self) { }
  public final static void RemoteBrowserObserver_onMaxVolumeChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onMuteChanged(long cPtr, RemoteBrowserObserver self, boolean jarg2) { }
  public final static void RemoteBrowserObserver_onNumItemsChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onOpenApp(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onPlayStatusChanged(long cPtr, RemoteBrowserObserver self, long jarg2, PlayStatus jarg2_) { }
  public final static void RemoteBrowserObserver_onPlayTimeChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onRepeatChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onShuffleChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onStandbyChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onTunnelDataChanged(long cPtr, RemoteBrowserObserver self, String jarg2) { }
  public final static void RemoteBrowserObserver_onTunnelDataChangedSwigExplicitRemoteBrowserObserver(long cPtr, RemoteBrowserObserver self, String jarg2) { }
  public final static void RemoteBrowserObserver_onViewChanged(long cPtr, RemoteBrowserObserver self) { }
  public final static void RemoteBrowserObserver_onViewTypeChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_onVolumeChanged(long cPtr, RemoteBrowserObserver self, int jarg2) { }
  public final static void RemoteBrowserObserver_openLinkOnController(long cPtr, RemoteBrowserObserver self, String jarg2) { }

  // ---- remote browser: connect (deviceId = host, ipType = port), browse, search, play, group

  public final static long RemoteBrowser_createRemoteBrowser(long jarg1, RemoteBrowserObserver jarg1_) {
    RemoteBrowserObserver observer = jarg1_;
    Object slot = object(jarg1);
    if (observer == null && slot instanceof ObserverSlot) {
      observer = ((ObserverSlot) slot).self;
    }
    return register(new NsdkRemoteBrowser(observer));
  }
  public final static void delete_RemoteBrowser(long jarg1) { release(jarg1); }

  public final static boolean RemoteBrowser_connect(long cPtr, RemoteBrowser self, String deviceId, int ipType) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.connect(deviceId, ipType);
  }
  public final static boolean RemoteBrowser_disconnect(long cPtr, RemoteBrowser self, boolean resetPlaystatus, boolean skipConfirmation) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.disconnect();
  }
  public final static int RemoteBrowser_getConnectionState(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.isConnected() ? eStateConnected_get() : eStateDisconnected_get();
  }
  public final static boolean RemoteBrowser_ping(long cPtr, RemoteBrowser self, String deviceId, int ipType) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.ping(deviceId, ipType);
  }
  public final static String RemoteBrowser_getFriendlyName(long cPtr, RemoteBrowser self, String deviceId, int ipType) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? "" : b.getFriendlyName(deviceId, ipType);
  }
  public final static boolean RemoteBrowser_isProcessing(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.isProcessing();
  }

  public final static boolean RemoteBrowser_browse(long cPtr, RemoteBrowser self, String group, String name, int pos, int count) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.browse(group, name, pos, count);
  }
  public final static boolean RemoteBrowser_browseItem(long cPtr, RemoteBrowser self, int index) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.browseItem(index);
  }
  public final static boolean RemoteBrowser_browseParent(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.browseParent();
  }
  public final static boolean RemoteBrowser_goHome(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.goHome();
  }
  public final static boolean RemoteBrowser_refresh(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.refresh();
  }
  public final static long RemoteBrowser_getItems(long cPtr, RemoteBrowser self, int pos, int count) {
    NsdkRemoteBrowser b = browser(cPtr);
    return newSequence(b == null ? Collections.emptyList() : b.getItems(pos, count), "RowEntry");
  }
  public final static int RemoteBrowser_getNumItems(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? 0 : b.getNumItems();
  }
  public final static void RemoteBrowser_getNumItemsAndDepth(long cPtr, RemoteBrowser self, long root, int[] INPUT) {
    NsdkRemoteBrowser b = browser(cPtr);
    if (INPUT != null && INPUT.length > 0) {
      INPUT[0] = b == null ? 0 : b.getCurrentDepth();
    }
  }
  public final static int RemoteBrowser_getCurrentDepth(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? 0 : b.getCurrentDepth();
  }
  public final static String RemoteBrowser_getCurrentTitle(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? "" : b.getCurrentTitle();
  }
  public final static int RemoteBrowser_getViewType(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? eTypeUndefined_get() : b.getViewType();
  }
  public final static boolean RemoteBrowser_changeViewType(long cPtr, RemoteBrowser self, int viewType) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.changeViewType(viewType);
  }
  public final static void RemoteBrowser_search__SWIG_0(long cPtr, RemoteBrowser self, String query, int flags) {
    NsdkRemoteBrowser b = browser(cPtr);
    if (b != null) b.search(query, flags);
  }
  public final static void RemoteBrowser_search__SWIG_1(long cPtr, RemoteBrowser self, String query) {
    NsdkRemoteBrowser b = browser(cPtr);
    if (b != null) b.search(query, 0);
  }
  public final static long RemoteBrowser_getSearchTitles(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return newSequence(b == null ? Collections.emptyList() : b.getSearchTitles(), "String");
  }
  public final static boolean RemoteBrowser_invokeQuery(long cPtr, RemoteBrowser self, int index, String url) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.invokeQuery(index, url);
  }

  public final static boolean RemoteBrowser_playItem(long cPtr, RemoteBrowser self, int index) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.playItem(index);
  }
  public final static boolean RemoteBrowser_pause(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.pause();
  }
  public final static boolean RemoteBrowser_stop(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.stop();
  }
  public final static boolean RemoteBrowser_next(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.next();
  }
  public final static boolean RemoteBrowser_previous(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.previous();
  }
  public final static boolean RemoteBrowser_setSeek2Time(long cPtr, RemoteBrowser self, int time) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.seek(time);
  }
  public final static boolean RemoteBrowser_setVolume(long cPtr, RemoteBrowser self, int volume) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.setVolume(volume);
  }
  public final static int RemoteBrowser_getVolume(long cPtr, RemoteBrowser self) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? 0 : b.getVolume();
  }
  public final static boolean RemoteBrowser_setMute(long cPtr, RemoteBrowser self, boolean enabled) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.setMute(enabled);
  }
  public final static boolean RemoteBrowser_setShuffle(long cPtr, RemoteBrowser self, int shuffle) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.setShuffle(shuffle);
  }
  public final static boolean RemoteBrowser_setRepeat(long cPtr, RemoteBrowser self, int repeat) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.setRepeat(repeat);
  }
  public final static String RemoteBrowser_get(long cPtr, RemoteBrowser self, String key) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b == null ? "" : b.get(key);
  }
  public final static boolean RemoteBrowser_set(long cPtr, RemoteBrowser self, String key, String value) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.setRaw(key, value);
  }

  public final static boolean RemoteBrowser_group(long cPtr, RemoteBrowser self, String deviceId, int ipType, String slaveId, String action, String name) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.group(deviceId, ipType, slaveId);
  }
  public final static boolean RemoteBrowser_ungroup(long cPtr, RemoteBrowser self, String deviceId, int ipType) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.ungroup(deviceId, ipType);
  }
  public final static boolean RemoteBrowser_isGroupingSupported(long cPtr, RemoteBrowser self, String deviceId, int ipType) {
    NsdkRemoteBrowser b = browser(cPtr);
    return b != null && b.ping(deviceId, ipType);
  }

  // No job reaches these (no messages, alerts, context menus, playlists or favourites in the
  // speaker data): plain defaults.
  public final static String RemoteBrowser_getGroup(long cPtr, RemoteBrowser self, String jarg2, int jarg3) { return ""; }
  public final static long RemoteBrowser_getSlaves(long cPtr, RemoteBrowser self, String jarg2, int jarg3) { return register(new Sequence("String")); }
  public final static long RemoteBrowser_getContextMenuItems(long cPtr, RemoteBrowser self, int jarg2, int jarg3) { return register(new Sequence("RowEntry")); }
  public final static boolean RemoteBrowser_getContextMenu(long cPtr, RemoteBrowser self, long jarg2, ContextMenu jarg2_) { return false; }
  public final static int RemoteBrowser_getCurrentContextMenuDepth(long cPtr, RemoteBrowser self) { return 0; }
  public final static boolean RemoteBrowser_getMessage(long cPtr, RemoteBrowser self, long jarg2, Message jarg2_) { return false; }
  public final static boolean RemoteBrowser_getAlert(long cPtr, RemoteBrowser self, long jarg2, Alert jarg2_) { return false; }
  public final static boolean RemoteBrowser_confirmMessage(long cPtr, RemoteBrowser self, long jarg2, Message jarg2_) { return false; }
  public final static boolean RemoteBrowser_cancelMessage(long cPtr, RemoteBrowser self, long jarg2, Message jarg2_) { return false; }
  public final static boolean RemoteBrowser_closeAlert(long cPtr, RemoteBrowser self, long jarg2, Alert jarg2_) { return false; }
  public final static boolean RemoteBrowser_closeContextMenu(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_browseContextMenuItem(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_browseContextMenuParent(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_browseIntoContextMenu(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_playContextMenuItem(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_setContextMenuItem(long cPtr, RemoteBrowser self, int jarg2, String jarg3) { return false; }
  public final static boolean RemoteBrowser_setItem(long cPtr, RemoteBrowser self, int jarg2, String jarg3) { return false; }
  public final static boolean RemoteBrowser_activate__SWIG_0(long cPtr, RemoteBrowser self, String jarg2, String jarg3) { return false; }
  public final static boolean RemoteBrowser_activate__SWIG_1(long cPtr, RemoteBrowser self, String jarg2) { return false; }
  public final static boolean RemoteBrowser_activate__SWIG_2(long cPtr, RemoteBrowser self, String jarg2, String jarg3, String jarg4) { return false; }
  public final static boolean RemoteBrowser_activateItem__SWIG_0(long cPtr, RemoteBrowser self, int jarg2, String jarg3) { return false; }
  public final static boolean RemoteBrowser_activateItem__SWIG_1(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_activateItem__SWIG_2(long cPtr, RemoteBrowser self, int jarg2, String jarg3, String jarg4) { return false; }
  public final static boolean RemoteBrowser_addToFavorites(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_removeFromFavorites(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_like(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_dislike(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_fastForward(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_fastRewind(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_stopScan(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_cancel(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_setStandbyState(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_browseAnchor(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_browseAndSetAnchor(long cPtr, RemoteBrowser self, String jarg2, int jarg3, int jarg4) { return false; }
  public final static boolean RemoteBrowser_browseFromAnchor(long cPtr, RemoteBrowser self, String jarg2, int jarg3, int jarg4) { return false; }
  public final static boolean RemoteBrowser_browseItemAndSetAnchor(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_browseCancel(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_browsePlaylists(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_browsePlayqueue(long cPtr, RemoteBrowser self) { return false; }
  public final static boolean RemoteBrowser_addPlaylistItems(long cPtr, RemoteBrowser self, int jarg2, int jarg3, long jarg4, StringVector jarg4_) { return false; }
  public final static boolean RemoteBrowser_addPlaylistToCollection(long cPtr, RemoteBrowser self, int jarg2, int jarg3) { return false; }
  public final static boolean RemoteBrowser_clearPlaylist(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_createCollection(long cPtr, RemoteBrowser self, String jarg2) { return false; }
  public final static boolean RemoteBrowser_createPlaylist(long cPtr, RemoteBrowser self, String jarg2) { return false; }
  public final static boolean RemoteBrowser_deleteCollection(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_deletePlaylist(long cPtr, RemoteBrowser self, int jarg2) { return false; }
  public final static boolean RemoteBrowser_movePlaylistItems(long cPtr, RemoteBrowser self, long jarg2, IntVector jarg2_, int jarg3) { return false; }
  public final static boolean RemoteBrowser_removePlaylistFromCollection(long cPtr, RemoteBrowser self, int jarg2, int jarg3) { return false; }
  public final static boolean RemoteBrowser_removePlaylistItems(long cPtr, RemoteBrowser self, int jarg2, long jarg3, IntVector jarg3_) { return false; }
  public final static boolean RemoteBrowser_setCollectionName(long cPtr, RemoteBrowser self, int jarg2, String jarg3) { return false; }
  public final static boolean RemoteBrowser_setPlaylistName(long cPtr, RemoteBrowser self, int jarg2, String jarg3) { return false; }
  public final static boolean RemoteBrowser_setPlaylistRepeat(long cPtr, RemoteBrowser self, int jarg2, int jarg3) { return false; }
  public final static boolean RemoteBrowser_setPlaylistShuffle(long cPtr, RemoteBrowser self, int jarg2, int jarg3) { return false; }
}
