package valneRen.game;

import app.ui.CityBattleScreen;

/**
 * The dialog pages' forms: the command lists, tab labels and entry lists of the login pages.
 */
public class GameDialog {

    /** Reads and updates the forms registered with {@link CityBattleScreen} by name. */
    public static class Forms {

        /** Row picked in a list, or -1 when none (or the list is not registered). */
        public static int getSelected(String key) {
            return CityBattleScreen.getDataIndex(key);
        }

        /** Runs the tab label {@code key} for one frame: a touch or (mode 3) the left/right keys change its tab. */
        public static void updateLabel(String key, int mode) {
            CityBattleScreen.updateTabs(key, mode);
        }

        /** Tab selected on the label {@code key} (0 when none yet or not registered). */
        public static int getLabelIndex(String key) {
            int i = CityBattleScreen.indexOfName(key);
            if (i < 0 || CityBattleScreen.slotSelections == null) {
                return 0;
            }
            int selected = CityBattleScreen.slotSelections[i];
            return selected < 0 ? 0 : selected;
        }

        /** Runs a command list for one frame; the code it returns ends in "2" once a command is confirmed. */
        public static String updateList(String key, int mode) {
            return CityBattleScreen.handleSlotInput(key, mode);
        }

        /** Index of the command of list {@code key} that was confirmed. */
        public static int getListResult(String key) {
            return CityBattleScreen.getDataIndex(key);
        }

        /** X of entry {@code entry} placed in list {@code key}, or 0 when it is not there. */
        public static int getEntryX(String key, String entry) {
            int[] at = findEntry(key, entry);
            return at == null ? 0 : CityBattleScreen.itemXCoords[at[0]][at[1]];
        }

        /** Y of entry {@code entry} placed in list {@code key}, or 0 when it is not there. */
        public static int getEntryY(String key, String entry) {
            int[] at = findEntry(key, entry);
            return at == null ? 0 : CityBattleScreen.itemYCoords[at[0]][at[1]];
        }

        /** List index and slot of an entry added by addEntryWithValues, or null. */
        static int[] findEntry(String key, String entry) {
            int i = CityBattleScreen.findKeyIndex(key);
            if (i < 0 || CityBattleScreen.commandItems[i] == null) {
                return null;
            }
            String[] items = CityBattleScreen.commandItems[i];
            for (int j = 0; j < items.length; j++) {
                if (entry.equals(items[j])) {
                    return new int[]{i, j};
                }
            }
            return null;
        }
    }
}
