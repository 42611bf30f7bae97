package valneRen.gameHD;

import app.house.AwardPanel;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import drawing.ShopTextDrawer;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.ChatPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GridMath;
import valneRen.game.LayoutHelper;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;

public class RolePanel {

   public static int panelWidth;

   public static int requestType;

   public static boolean awardPending;
   public static short dragX;

   public static String currentTitle;

}
