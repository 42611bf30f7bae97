package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.data.SceneData;
import valneRen.gameHD.GeneralManagerPage;

// Draws the army status, army list and garrison panels.
public class ArmyListPage {
    /**
     * Used as the vertical spacing between the info rows.
     */
    public static int dialogX;
    public static short[][] layoutTable;

    public static byte state;

    public static byte sortMode;
    public static byte pageCount;
    public static byte fullPageCount;

    public static short pageStatus;
    public static short bufferSize;
    public static short pageCommand;
    public static int cellSize;

    /**
     * Height of the info panel; the list title image is drawn right below it.
     */
    public static int menuTop;
    /**
     * Width of the empty list placeholder and of the mode 1 garrison panel.
     */
    public static int hoverIndex;
    public static int buttonLeft;

    public static String hintText;

    public static String adjustKey3;
    public static String adjustKey2;

}
