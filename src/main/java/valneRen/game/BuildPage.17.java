package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

// Server reply handlers and list layouts of the BuildPage class.
// Members used here but declared elsewhere in the class:
//   public static int gapSmall
//   public static void layoutSlots()
//   public static void resetSlots()
//   public static void clearSelection()
//   public static void refreshRewards(long cooldown)
//   public static void openCityAction(int kind, long id)
public class BuildPage {

    public static byte tabIndex;

    public static byte focusIndex;
    public static byte viewMode;

    public static int maxPage;

    public static byte[] queueStates;

    public static int scrollY;

    public static int margin = DrawHelper.scaled(8);

    public static int pageCount = 1;

    public static long targetId = -1L;

}
