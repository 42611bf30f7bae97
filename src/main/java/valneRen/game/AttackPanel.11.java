package valneRen.game;
import scriptAPI.baseAPI.BaseIO;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.gameHD.HdRenderer;

/**
 * Static state, request builders and reply parsers for the attack and expedition panels; every
 * field is shared across the class, so a reply handler sees whatever the last request or reply
 * left behind.
 */
public class AttackPanel {

    public static int screenWidth;

    public static byte cityType;

    public static final short[][] cityGrid;

}
