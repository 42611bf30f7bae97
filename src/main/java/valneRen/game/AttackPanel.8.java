package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdIcons;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;

/**
 * All panel state is static and shared, so only one expedition panel can be active at a time.
 */
public class AttackPanel {

    public static byte cityIndex;

    public static int[] slotStates;

    public static long[] marchTimes;

    public static short targetX;

    public static short targetY;

    public static int tabIndex;

    public static final short[][] iconTable;

}
