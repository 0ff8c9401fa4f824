/*
 * Holds JSON text templates for values and commands sent to the device. The first five wrap one
 * typed value in an object whose type field names the same key that holds the value, and are
 * filled by String.format.
 */
package com.cyverel.tiopro.music.nsdk;

interface NsdkJson {
    static final String JSON_BOOL_SINGLE = "{\"bool_\":%b,\"type\":\"bool_\"}";
    /**
     * %f uses six decimals by default, so 0.5 becomes 0.500000.
     */
    static final String JSON_DOUBLE_VALUE = "{\"double_\":%f,\"type\":\"double_\"}";
    static final String JSON_INT_VALUE = "{\"i32_\":%d,\"type\":\"i32_\"}";
    static final String JSON_STRING_SINGLE = "{\"type\":\"string_\",\"string_\":\"%s\"}";
    static final String JSON_WIFI_ENCRYPTION = "{\"networkProfileWirelessEncryption\":\"%s\",\"type\":\"networkProfileWirelessEncryption\"}";

    static final String JSON_AUDIO_CONTROL = "{\"control\":\"%s\"}";
    /**
     * Fixed strings with no value to fill in; the leave request sends an empty master object.
     */
    static final String JSON_LEAVE_MULTIROOM = "{\"type\":\"groupingRequest\",\"groupingRequest\":{\"command\":\"leave\",\"master\":{}}}";
    static final String JSON_PLAY_BEACON = "{\"control\":\"play\",\"type\":\"itemInContainer\",\"mediaRoles\":{\"title\":\"beacon\",\"type\":\"container\",\"flags\":{\"file\":true},\"path\":\"localfile:usr/share/TiO/test_tones/beacon\",\"mediaData\":{\"metaData\":{\"serviceID\":\"Files\"},\"resources\":[{\"mimeType\":\"\",\"uri\":\"file:///usr/share/TiO/test_tones/beacon\"}]},\"containerPlayable\":true},\"trackRoles\":{\"title\":\"beacon-ring.mp3\",\"type\":\"audio\",\"flags\":{\"file\":true},\"path\":\"localfile:usr/share/TiO/test_tones/beacon/beacon-ring.mp3\",\"mediaData\":{\"metaData\":{\"serviceID\":\"Files\"},\"resources\":[{\"mimeType\":\"audio/mpeg\",\"uri\":\"file:///usr/share/TiO/test_tones/beacon/beacon-ring.mp3\"}]},\"containerPlayable\":false},\"index\":0,\"version\":16}";
    /**
     * Unlike the others, this one is percent-encoded and ends with an &_nocache= pair, so it is
     * query-string text rather than raw JSON.
     */
    static final String JSON_PLAY_LINEIN = "{%22control%22:%22play%22,%22mediaRoles%22:{%22title%22:%22Line%20in%20(AUX)%22,%22icon%22:%22skin:iconAUX%22,%22type%22:%22audio%22,%22audioType%22:%22audioBroadcast%22,%22path%22:%22/ui/linein/hw:0,1%22,%22mediaData%22:{%22metaData%22:{%22live%22:true,%22serviceID%22:%22AUX%22},%22resources%22:[{%22mimeType%22:%22audio/unknown%22,%22uri%22:%22alsa://hw:0,1%22}]}}}&_nocache=1490966124183";
}
