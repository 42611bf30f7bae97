/*
 * Builds byte streams in the layout CityBattleScreen's readers take, opens each under a name with
 * BaseIO.openDis, then checks the static record tables the parse fills. The section test sends two
 * counted groups whose second repeats id 7; the row test fills table 2 and looks a row's value up
 * by its id.
 */
package app.ui;

import static org.junit.jupiter.api.Assertions.assertArrayEquals;
import static org.junit.jupiter.api.Assertions.assertEquals;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

import org.junit.jupiter.api.Test;

import scriptAPI.baseAPI.BaseIO;

/** The record sections (readData) and row groups (loadDataRows) fill the record tables the screen reads. */
class CityBattleRecordsTest {

    /** One entry as a section carries it: id, name, value, kind, level, text and note. */
    static void entry(DataOutputStream out, long id, String name) throws IOException {
        // Each caller writes what follows an entry: the section writes a note string, group two an
        // int value.
        out.writeLong(id);
        out.writeUTF(name);
        out.writeShort(3);
        out.writeByte(1);
        out.writeByte(2);
        out.writeUTF("text");
    }

    @Test
    void typeSixSectionAppendsItsNewEntries() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // The leading type byte picks the table and is what readData returns.
        out.writeByte(6);
        out.writeShort(1);
        entry(out, 7L, "seven");
        out.writeUTF("note");
        // This group repeats id 7 before adding 8, and the table ends as 7 then 8, so eight sits
        // at index 1.
        out.writeShort(2);
        entry(out, 7L, "seven");
        out.writeUTF("note");
        entry(out, 8L, "eight");
        out.writeUTF("note");
        BaseIO.openDis(bytes.toByteArray(), "records");
        assertEquals(6, CityBattleScreen.readData("records"));
        assertArrayEquals(new long[]{7L, 8L}, CityBattleScreen.dataLongs[6]);
        assertEquals("eight", CityBattleScreen.dataNames[6][1]);
        assertEquals(true, CityBattleScreen.dataLoaded[6]);
    }

    @Test
    void groupTwoRowsCarryTheirValues() throws IOException {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        // Row groups carry no type byte; loadDataRows takes the table index, 2, as an argument.
        out.writeShort(1);
        entry(out, 5L, "five");
        // This int is the row's value, which findIdByKey(5) then returns as 42.
        out.writeInt(42);
        BaseIO.openDis(bytes.toByteArray(), "rows");
        CityBattleScreen.loadDataRows(2, "rows");
        assertEquals("five", CityBattleScreen.dataNames[2][0]);
        assertEquals(42, CityBattleScreen.findIdByKey(5L));
    }
}
