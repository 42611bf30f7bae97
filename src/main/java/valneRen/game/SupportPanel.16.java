package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.RoleData;
import app.ui.CityBattleScreen;

// Static state for the support, report and access menus of the city campaign panel, and the
// update routine that steps through them.
// Declared elsewhere in this class and used here:
//   public static int updateBattleMenu()
//   public static long getCampaignRemainTime()
//   public static void requestCityOwnerCampaignCtrl(long cityId, String cityName, long value, String text, int mode)
//   public static void requestCampaignInfo(long cityId, String cityName)
//   public static void sendCampaignRoleList(long cityId, String cityName)
//   public static void sendCampaignInfoRequest(long cityId, String cityName, long value, String text)
//   public static void initCompMenu()
//   public static void openNotice(String announceKey)
//   public static void initOtherCompList(int index)
//   public static void initSupportList()
//   public static void initAccessLabels()
//   public static int handleTouchInput()
//   public static int runMenuTick()
//   public static int update()
//   public static int handleComfiefCommand()
//   public static int updateInput()
//   public static int updateSelection()
//   public static int updateSupportSelection()
//   public static int updateOtherCompSelection()
public class SupportPanel {

   public static int[] layoutRect;

   public static short cityLevel;

   public static byte cityState;

}
