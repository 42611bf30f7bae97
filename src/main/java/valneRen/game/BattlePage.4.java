package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.DataUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.RolePanel;

/**
 * Static state for the team dungeon page. copyMode picks the sub-state that updateTeamState runs:
 * 1 is the button and list view, 2 is a confirm dialog, 3 is expedition setup, 4 is member detail,
 * and 5 is waiting on a member info request.
 */
public class BattlePage {

    public static String[] memberNames;   //队伍成员名称

    public static String[][] itemNames;

    public static long lastActiveTime;

}
