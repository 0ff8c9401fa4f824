/*
 * Maps device-category labels to IR appliance types. fromString turns a label into a constant and
 * returns NONE, with a logged warning, when the input is null or matches no label.
 */
package com.cyverel.jbas.connect.connectElement.enums;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public enum IRType {
    NONE("None"),
    PROJECTOR("Projector"), RECEIVER("Receiver/Preamp"), SET_TOP_BOX("Set Top Box"),
    SOUNDBAR("Soundbar"), SWITCHER("Switcher"), TV("TV"), TV_DVD_COMBO("TV/DVD Combo"), TUNER("Tuner"), VCR("VCR"),
    AV_SYSTEM("AV System"), AUX("Aux"), BLU_RAY("Blu Ray"), CD("CD"), DVD("DVD"), DVD_VCR_COMBO("DVD/VCR Combo"),
    GAME("Game"), HOME_THEATER_SYSTEM("Home Theater System"), IPOD("IPod"),
    LASER_DISC("Laser Disc"), MEDIA_MANAGER("Media Manager"), MULTIZONE_SYSTEM("Multizone System"),
    CLIMATE_CONTROL("Climate Control");

    private static Logger LOG = LoggerFactory.getLogger(IRType.class.getSimpleName());
    String text;

    IRType(String text) {
        this.text = text;
    }

    public static IRType fromString(String string) {
        if (string == null) {
            LOG.warn("fromString: no IRType found matching {}",string);
            return NONE;
        }

        // Hyphens become slashes before matching, so "TV-DVD Combo" finds TV_DVD_COMBO. The
        // comparison is case-sensitive, unlike IRMode's, so "tv" matches nothing and gives NONE.
        string = string.replaceAll("-", "/");
        for (IRType type : values()) {
            if (type.getText().equals(string)) {
                return type;
            }
        }
        // The warning shows the string after the hyphens were rewritten, not the caller's original
        // text.
        LOG.warn("fromString: no IRType found matching {}",string);
        return NONE;
    }

    public String getText() {
        return text;
    }
}
