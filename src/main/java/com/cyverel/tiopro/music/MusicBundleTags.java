/*
 * Declares two shared string constants for other classes to reference.
 */
package com.cyverel.tiopro.music;

public interface MusicBundleTags {
    String MB_TAG_AUDIO_ELEMENT = "Audio Element Bundle Tag";
    String MB_TAG_ELEMENT_NAME = "Audio Element New Name Tag";
}
