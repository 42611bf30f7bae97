package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;

import valneRen.game.SoldierData.BagConfig;
import valneRen.game.GameData.GameUtil;
import layout.AlignUtil;
import valneRen.game.ButtonUi.CacheManager;

public class BattlePage {

   public static byte[][] chestTypes;

   public static long lastActiveTime;

   public static short[] rewardIds;

   public static short[] memberIds;

}
