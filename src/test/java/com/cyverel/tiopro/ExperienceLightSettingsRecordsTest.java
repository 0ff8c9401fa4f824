package com.cyverel.tiopro;

import android.os.Parcel;

import com.cyverel.jbas.packet.appdata.definitions.BASExperienceDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASLightingElementSettings;
import com.cyverel.jbas.system.Experience;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.system.ExperienceItem.ItemType;
import com.cyverel.jbas.system.elements.LightElement;
import com.cyverel.jbas.types.BASProductType;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** The records of experiences (job 7) and of lighting settings (job 5) as the client reads them and writes them back. */
@RunWith(AppTestRunner.class)
public class ExperienceLightSettingsRecordsTest {

    private static List<String> items(List<ExperienceItem> items) {
        List<String> out = new ArrayList<>();
        for (ExperienceItem item : items) out.add(item.getType() + " " + item.getValue());
        return out;
    }

    /** Entries are moods or, above 32000, room offs, each followed by its delay; the count is of pairs. */
    @Test
    public void experienceRecordsReadAndWrite() {
        String bedtime = "5|2|Bedtime|0|0|2|2|32001|5|4|0";
        BASExperienceDefinition read = new BASExperienceDefinition(bedtime.split("\\|"));
        assertEquals("[ROOM_OFF 1, DELAY 5, MOOD 4, DELAY 0]", items(read.items).toString());
        assertEquals(bedtime, read.toString());

        // a count past the fields there are is held to them; 32000 itself is a mood
        BASExperienceDefinition cut = new BASExperienceDefinition("5|7|Cut|0|0|0|3|32000|10".split("\\|"));
        assertEquals("[MOOD 32000, DELAY 10]", items(cut.items).toString());

        // as the create screen builds one: delays in a row add up, an entry with no delay after it gets 0
        Experience built = new Experience();
        built.setExperienceName("Mix");
        built.addItem(new ExperienceItem(4, ItemType.MOOD));
        built.addItem(new ExperienceItem(10, ItemType.DELAY));
        built.addItem(new ExperienceItem(5, ItemType.DELAY));
        built.addItem(new ExperienceItem(2, ItemType.ROOM_OFF));
        assertEquals("5|0|Mix|0|0|0|2|4|15|32002|0", Experience.ExperienceSerializer.serialize(built));
    }

    /** Buttons with the load limits after the last one, the multiway option and the backlight levels. */
    @Test
    public void lightSettingsRecordsReadAndWrite() {
        String kitchen = "20|103|0|2|2|S - 103|M - 3 + 100 + 10|0|80|?|20|?";
        BASLightingElementSettings pendants = new BASLightingElementSettings(kitchen.split("\\|"));
        assertEquals(2, pendants.getNumberOfButtons());
        assertEquals("M - 3", pendants.getButtons()[1].toString());
        assertEquals(100, pendants.getLoadMax());
        assertEquals(10, pendants.getLoadMin());
        assertEquals(2, pendants.getRampDuration());
        assertEquals(80, pendants.getDaytimeBacklightLevel());
        assertEquals(20, pendants.getNighttimeBacklightLevel());
        assertFalse(pendants.getMultiway());
        assertEquals(kitchen, pendants.toString());

        String closet = "20|106|0|0|1|S - 106 + 100 + 0|M|60|?|10|?";
        BASLightingElementSettings multiway = new BASLightingElementSettings(closet.split("\\|"));
        assertTrue(multiway.getMultiway());
        assertEquals(closet, multiway.toString());

        // fewer buttons set: the limits go after the new last one
        pendants.setNumberOfButtons(1);
        pendants.setButton(multiway.getButtons()[0], 0);
        assertEquals("20|103|0|2|1|S - 106 + 100 + 10|0|80|?|20|?", pendants.toString());

        // the settings page gets its element in a parcel: name, room and type come back with it
        LightElement lamp = new LightElement();
        lamp.setId(103);
        lamp.setName("Pendants");
        lamp.setRoom(2);
        lamp.setProductType(BASProductType.TLLMP);
        Parcel parcel = Parcel.obtain();
        lamp.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        LightElement read = (LightElement) LightElement.CREATOR.createFromParcel(parcel);
        assertTrue(read.isLamp());
        assertEquals("Pendants", read.getName());
        assertEquals(2, read.getRoom());
        assertEquals(103, read.getId());
    }
}
