package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;

// This file is one excerpt of a larger class. It covers the drawing of the kill list and
// the related panels, plus small lookup helpers. Members of the other parts that this
// excerpt calls:
//   public static void layoutMainList()
//   public static void refreshPage()
//   public static void drawCityPanel()
public class BattleInfoPage {

   public static int pageState;

   public static String[][] tipTexts;
   public static int viewMode;

}
