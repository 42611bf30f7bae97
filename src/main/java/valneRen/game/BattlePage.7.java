package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import app.ui.CityBattleScreen;

/**
 * Shared static state for the level record list and the battle result screens. Every draw method
 * reads these fields directly, so they must be filled before the first frame is drawn.
 */
public class BattlePage {

    public static String[] recordNames;

    public static String[] recordDetails;

    public static int panelHeight = DrawHelper.displayHeight - 15;

}
