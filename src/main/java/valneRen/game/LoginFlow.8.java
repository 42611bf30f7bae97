package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.HelpView;

import codec.CryptoUtil;
import valneRen.game.GameData.GameUtil;
import valneRen.game.TextUtil;
import widget.WidgetUtil;

public class LoginFlow {

   public static String[][] serverNames;

   public static byte[][] serverFlags;
   public static int[][] serverIds;

   public static int[][] serverVersions;

   public static int fontHeight = BasePaint.getFontHeight();

   public static final String titleText;

   public static String[] btnLabels;

   public static short[] btnRightX;

}
