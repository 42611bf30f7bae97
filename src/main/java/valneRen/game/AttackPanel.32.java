package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.RoleData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;

// This file is one section of a larger class and covers the expedition flow: running the
// expedition menu, validating a chosen general and its troops, and drawing the info panel.
// Members used here that are declared in other sections:
//   public static void openExpeditionForm(int expedType, int i)
//   public static void initExpedition(int expedType, int i)
//   public static long pollAdjust()
//   public static void sendAddArmyRequest(long[] ls)
//   public static long[] getActiveIds()
//   public static int countActive()
//   public static int indexOfId(long l1)
//   public static void addRecentId(long l1)
//   public static void showAdjustPanel(int i)
//   public static void layoutSoliderCmd(int i, int i1)
public class AttackPanel {

    public static byte cityType;

    public static byte cityIndex;

}
