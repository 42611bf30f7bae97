package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;

/**
 * The popups a city page opens over itself: the build popup, the city choice, the task dialog
 * it hands over to, and requests sent from them.
 */
public class PopupDialog {

    /** Mode of the dialog the next reply opens; 0 is the plain result dialog. */
    public static byte dialogMode;

    /** Sends request code with a body of the given shorts, in order. */
    public static void sendRequest(short[] values, int code) {
        String key = "popupDialog";
        BaseIO.openDos(key);
        for (int i = 0; i < values.length; i++) {
            BaseIO.writeShort(key, values[i]);
        }
        byte[] body = BaseIO.dos2DataArray(key);
        BaseIO.closeDos(key);
        GameData.GameUtil.sendRequest((short) code, body);
    }

    /** Closes every open popup and panel and drops the pending input, before another page opens. */
    public static void closeAll() {
        BaseInput.clearState();
        DrawHelper.clearPanel();
        ButtonUi.CacheManager.clearCache();
    }

    /**
     * Opens the detail of task taskId on the task page, in the task group that holds it (group 0
     * when no group holds it yet).
     */
    public static void openTask(long taskId) {
        int group = 0;
        for (int g = 0; TaskPage.taskIds != null && g < TaskPage.taskIds.length; g++) {
            if (TaskPage.indexOfTask(g, taskId) != -1) {
                group = g;
                break;
            }
        }
        TaskPage.selectTask(group, taskId);
    }

    /** Draws the build popup (the menu BuildPage.handleBuildPop runs). */
    public static void drawMainMenu() {
        BuildPage.drawBuildPage();
    }

    /** Draws the city list BuildPage shows for picking one of the player's cities. */
    public static void drawCitySelector() {
        BuildPage.drawBuildList();
    }
}
