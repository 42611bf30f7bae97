package valneRen.data;

import scriptAPI.baseAPI.BaseInput;
import valneRen.game.GameDialogUi;
import valneRen.game.TaskPage;

/**
 * The mission page that row 3 of the map menu opens (AttackPanel.updateMapPage, menu mode 17),
 * drawn as GameData's full page (AttackPanel's draw of mode 17: GameData.drawFullPage). Nothing
 * else in the tree names it. It lists the role's tasks (TaskPage's lists, asked with the task
 * page's own request, 4400), each with its state, under the title 任务列表 in the dialog frame with
 * its return icon; it is polled each frame until the player leaves it (the return key 0x40000, the
 * key the map menu itself leaves on, or the frame's return icon); the map menu then comes back.
 */
public class MissionPage {

    /**
     * Opens the page; {@code mode} is 0 from the map menu, its only caller, and selects nothing the
     * tree shows. The press that opened the page is cleared so that it does not leave it at once.
     */
    public static void open(int mode) {
        BaseInput.clearState();
        GameDialogUi.computeLayout();
        TaskPage.requestTaskList();
        GameData.openFullPage(app.ui.CityBattleScreen.localize(2160, "di_\u4efb\u52a1\u5217\u8868", null), lines());
    }

    /** The tasks of the task page's tabs, one line each, a done one marked (已完成); 列表为空 with none. */
    static String[] lines() {
        java.util.Vector<String> lines = new java.util.Vector<String>();
        for (int tab = 0; TaskPage.taskNames != null && tab < TaskPage.taskNames.length; tab++) {
            for (int i = 0; TaskPage.taskNames[tab] != null && i < TaskPage.taskNames[tab].length; i++) {
                lines.addElement(TaskPage.taskNames[tab][i] + (TaskPage.taskDone[tab][i]
                        ? "  (" + app.ui.CityBattleScreen.localize(1926, "di_\u6807\u9898\u5df2\u5b8c\u6210", null) + ")" : ""));
            }
        }
        if (lines.isEmpty()) {
            lines.addElement(app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null));
        }
        String[] list = new String[lines.size()];
        lines.copyInto(list);
        return list;
    }

    /** Per-frame update: 0 once the player leaves the page, -1 while it stays (the list as the tasks now stand). */
    public static int update() {
        if (BaseInput.isSingleKeyPressed(0x40000) || GameDialogUi.checkNewsReturnState(false) == 0) {
            BaseInput.clearState();
            return 0;
        }
        GameData.openFullPage(GameData.panelTitle, lines());
        return -1;
    }
}
