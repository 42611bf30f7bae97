package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.Account;
import valneRen.data.CopyData;
import valneRen.data.HelpData;
import valneRen.data.ScriptData;
import valneRen.gameHD.ConnectHD;
import valneRen.gameHD.DisplayHD;
import valneRen.gameHD.RoleInfoHD;

import engine.GameCore;
import role.RolePage;
import valneRen.data.NetRequest;

/**
 * Holds all battle and copy page data as static fields, so only one battle page exists at a time
 * and every sub-state shares the same lists, indices and flags.
 */
public class BattlePage {

    public static String[] recordNames;

    public static short[] itemIds;

    public static byte tabIndex;

}
