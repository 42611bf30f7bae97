/*
 * Turns menu choices and server replies for the city and bag screens into page changes. Every
 * member is static, so the fields act as shared page state that the methods set and other page
 * classes read. applyItemEffect branches on activeTab and runInfoAction on the "info" selection,
 * and each sets bagSlots and related fields before opening a page. sendUseItem writes an outgoing
 * item request, and loadState reads a reply in a fixed field order.
 */
package valneRen.game;

import android.support.v13.app.a_2;
import scriptAPI.baseAPI.BaseIO;
import valneRen.PageMain;
import valneRen.data.RoleData;
import valneRen.data.UnitTable;
import valneRen.gameHD.DepotManagePage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

public class CityPageFlow {
    public static int[] alternateRect;

}
