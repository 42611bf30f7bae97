package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.ListUtil;
import valneRen.data.RecordTable;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import engine.GameCore.LoginState;
import valneRen.data.LayoutMath;

// Part 3 of 12 of this class. This part covers the copy-battle flow: moving the cursor
// over the copy list, handling the menu choices, and the send and item-use steps.
// The other parts hold the remaining members.
// Used here, declared in other parts:
//   public static void sendRequest()
//   public static void drawResult2()
//   public static void initLayout()
//   public static void drawList()
//   public static void layoutList()
//   public static void sendFbStatusRequest()
//   public static void updatePageStart(int pageStart)
//   public static long packTimeKey(short id, int a, int b, long c)
public class BattlePage {

    public static byte[][] chestTypes;

}
