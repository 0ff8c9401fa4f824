/*
 * Plain JUnit tests of the client library's wire rules. BASUtils.preParse cuts one read into whole
 * packet strings. BASPacket turns each string into header fields and typed app data. Outgoing
 * packets are written with their length and, when extended-data capable, a field count. Malformed
 * headers become DROP. Digester hashes cached definition lines the way the controller does.
 * frame() builds controller-side strings, and tearDown resets the static extended-data flag so
 * each test starts non-extended.
 */
package com.cyverel.jbas;

import com.cyverel.jbas.packet.BASPacket;
import com.cyverel.jbas.packet.appdata.BASPinQuery;
import com.cyverel.jbas.packet.appdata.BASSystemData;
import com.cyverel.jbas.packet.appdata.BASSystemHash;
import com.cyverel.jbas.packet.appdata.definitions.BASExperienceDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASMoodDefinition;
import com.cyverel.jbas.packet.appdata.definitions.BASRoomData;
import com.cyverel.jbas.system.ExperienceItem;
import com.cyverel.jbas.types.BASApplicationMessageType;
import com.cyverel.jbas.types.BASMessageType;
import com.cyverel.jbas.utils.BASUtils;
import com.cyverel.jbas.utils.Digester;

import org.junit.After;
import org.junit.Test;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The client library's rules the jobs rest on, as BASPacketManager joins them: received text split by
 * BASUtils.preParse, each piece parsed by BASPacket into its definition record, and the hashes the
 * definition cache is compared by.
 */
public class ProtocolRulesTest {
    /**
     * Controller frames carry MC as source and APP as destination, and outgoing packets swap the
     * two, as the expected strings show.
     */
    private static final int MC = 10597059;
    private static final int APP = 1087661899;

    @After
    public void tearDown() throws Exception {
        // The flag is static, so a test that leaves it on would change how later tests in the same
        // class loader serialize packets.
        BASClient.setExtendedDataPacketCapable(false);
    }

    /** A frame as the controller writes it: the header's length field is the payload's length. */
    private static String frame(int type, int seq, String payload) {
        // Extended frames (type 6) put a count of the payload's fields before it, and that count
        // is left out of the length. For example, "87|1" becomes "6|0|4|10|0|MC|APP|2|87|1", and
        // an empty payload gets "0|". Runs of '|' count as one separator.
        String count = type == 6 ? (payload.isEmpty() ? 0 : payload.split("[|]+").length) + "|" : "";
        return type + "|0|" + payload.length() + "|" + seq + "|0|" + MC + "|" + APP + "|" + count + payload;
    }

    @Test
    public void oneReadOfSeveralPacketsSplitsIntoWholePackets() {
        // An ack has length 0 and nothing after its last '|'. preParse must still cut it off from
        // the room frame written right after it.
        String ack = "4|1|0|3|3|" + MC + "|" + APP + "|";
        String room = frame(4, 9, "2|1|Living Room|4|101|102|201|301");
        String pin = frame(6, 10, "87|1");
        String ping = frame(6, 11, "");
        String system = frame(6, 12, "1|1|0050c2a1b2c3|Maple House|Springfield|40.750000|-73.500000");

        // Five frames joined with no separator between them. Only the headers' lengths and counts
        // can say where each one ends.
        List<String> chunks = BASUtils.preParse(ack + room + pin + ping + system);
        assertEquals(chunks.toString(), 5, chunks.size());

        BASPacket p0 = new BASPacket(chunks.get(0));
        assertTrue(p0.getAckFlag());
        assertEquals(3, p0.getSequenceNumber());

        BASPacket p1 = new BASPacket(chunks.get(1));
        assertEquals(BASMessageType.DATA, p1.getMessageType());
        assertEquals(9, p1.getSequenceNumber());
        BASRoomData r = (BASRoomData) p1.getAppData();
        assertEquals("Living Room", r.getName());
        assertArrayEquals(new int[]{101, 102, 201, 301}, r.getElementIDs());

        BASPacket p2 = new BASPacket(chunks.get(2));
        assertEquals(BASMessageType.EXTENDED_DATA, p2.getMessageType());
        assertTrue(((BASPinQuery) p2.getAppData()).enabled);

        // the extended-data ping carries nothing for the listener
        BASPacket p3 = new BASPacket(chunks.get(3));
        assertEquals(BASMessageType.EXTENDED_DATA, p3.getMessageType());
        // An extended frame with count 0 is the ping, and it reports itself as one.
        assertFalse(p3.isNotExtendedDataPing());

        // The coordinates are compared with a tolerance because they are parsed as floats from
        // "40.750000" and "-73.500000".
        BASSystemData s = (BASSystemData) new BASPacket(chunks.get(4)).getAppData();
        assertEquals(MC, new BASPacket(chunks.get(4)).getSourceElementID());
        assertEquals("Maple House", s.systemName);
        assertEquals("Springfield", s.displayLocation);
        assertEquals(40.75f, s.geoCoords.latitude, 1e-4);
        assertEquals(-73.5f, s.geoCoords.longitude, 1e-4);
    }

    @Test
    public void outgoingPacketsCarryLengthAndCountAndBadHeadersAreDropped() {
        BASClient.setExtendedDataPacketCapable(true);
        BASPacket hash = new BASPacket(new BASSystemHash(BASApplicationMessageType.ROOM_DEFINITION), APP, MC);
        hash.setSequenceNumber(42);
        // Extended form: type 6, sequence 42, and a length of 4 for "83|2", preceded by the count
        // 2. The 2 after 83 is ROOM_DEFINITION, as the hash parsed below shows.
        assertEquals("6|0|4|42|0|" + APP + "|" + MC + "|2|83|2", hash.toString());

        BASClient.setExtendedDataPacketCapable(false);
        BASPacket legacy = new BASPacket(new BASSystemHash(BASApplicationMessageType.MOOD_DEFINITION), APP, MC);
        // The non-extended form uses type 4 and has no count field. The sequence number stays 0
        // because none was set.
        assertEquals("4|0|4|0|0|" + APP + "|" + MC + "|83|4", legacy.toString());
        // a sequence number is one byte
        assertFalse(legacy.setSequenceNumber(256));

        // A non-numeric length field and a header cut short at four fields both parse to DROP, not
        // an exception.
        assertEquals(BASMessageType.DROP, new BASPacket("4|0|x|1|0|" + MC + "|" + APP + "|87|0").getMessageType());
        assertEquals(BASMessageType.DROP, new BASPacket("4|0|4|1").getMessageType());
    }

    @Test
    public void definitionRecordsParseTheirItems() {
        // a mood: element / control id pairs
        BASMoodDefinition mood = (BASMoodDefinition) new BASPacket(frame(4, 1, "4|3|Evening|1|127|1800|2|2|101|7|102|8")).getAppData();
        assertEquals("Evening", mood.getMoodName());
        assertEquals(1, mood.getRoomID());
        assertEquals(2, mood.getElements().size());
        assertEquals(102, mood.getElements().get(1).getElementID());
        assertEquals(8, mood.getElements().get(1).controlId);

        // an experience: a mood, a delay, then "room 2 off" written as 32000 + room
        BASExperienceDefinition exp = (BASExperienceDefinition) new BASPacket(frame(4, 1, "5|2|Goodnight|127|2200|1|2|3|30|32002|0")).getAppData();
        assertEquals(Arrays.asList(ExperienceItem.ItemType.MOOD, ExperienceItem.ItemType.DELAY,
                ExperienceItem.ItemType.ROOM_OFF, ExperienceItem.ItemType.DELAY), typesOf(exp.items));
        assertEquals(3, exp.items.get(0).getValue());
        assertEquals(30, exp.items.get(1).getValue());
        assertEquals(2, exp.items.get(2).getValue());

        // a room announcing more elements than it lists keeps only those listed
        BASRoomData room = (BASRoomData) new BASPacket(frame(4, 1, "2|4|Garage|3|107")).getAppData();
        assertArrayEquals(new int[]{107}, room.getElementIDs());

        // the controller's hash of a list
        BASSystemHash hash = (BASSystemHash) new BASPacket(frame(4, 1, "83|2|0cc175b9c0f1b6a831c399e269772661")).getAppData();
        assertEquals(BASApplicationMessageType.ROOM_DEFINITION, hash.getSystemHashType());
        assertEquals("0cc175b9c0f1b6a831c399e269772661", hash.getHash());
    }

    @Test
    public void cachedListHashIsTheControllersWhateverTheOrder() throws Exception {
        List<String> cached = new ArrayList<>(Arrays.asList("2|3|Master Bedroom|2|105|106", "2|1|Living Room|1|101", "2|2|Kitchen|1|103"));
        // the controller hashes its lines sorted, joined by newlines, with a final newline
        String sorted = "2|1|Living Room|1|101\n2|2|Kitchen|1|103\n2|3|Master Bedroom|2|105|106\n";
        // The expected hash is computed with the JDK's MD5, and %032x keeps the leading zeros of
        // the 32-digit hex form.
        String expected = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5").digest(sorted.getBytes(StandardCharsets.UTF_8))));

        Digester digester = new Digester();
        // The cached lines are out of order. The result matches only if sortAndJoin sorts them,
        // joins them with "\n" and ends with "\n".
        assertEquals(expected, digester.hash(digester.sortAndJoin(cached)));
        // lowercase hex with its leading zeros: "a" hashes to 0cc1...
        assertEquals("0cc175b9c0f1b6a831c399e269772661", digester.hash("a"));
    }

    private static List<ExperienceItem.ItemType> typesOf(List<ExperienceItem> items) {
        List<ExperienceItem.ItemType> types = new ArrayList<>();
        for (ExperienceItem item : items) types.add(item.getType());
        return types;
    }
}
