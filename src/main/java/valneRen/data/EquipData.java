package valneRen.data;

/**
 * A piece of equipment as the depot page draws it, from UnitTable's slot tables (found by id), in
 * the way GeneralManagerPage draws the equipment of a general.
 */
public class EquipData {

    /** As UnitTable.getMaxValue: the icon of the piece (GeneralManagerPage draws it so), -1 unknown. */
    public static int iconOf(long id) {
        return UnitTable.getMaxValue(id);
    }

    /** As UnitTable.findMappedValue: the effect sprite of the piece, -1 for none. */
    public static int effectOf(long id) {
        return UnitTable.findMappedValue(id);
    }

    /** As UnitTable.getLevel. */
    public static int levelOf(long id) {
        return UnitTable.getLevel(id);
    }
}
