/*
 * Draws and drives the city management screens, keeping all their state in static fields that the
 * drawing and input methods share. The byte cooldown acts as the screen code. drawCityScreen picks
 * which panel to paint from it: the paged city list, a scrolling text page, a collection result, a
 * talent upgrade panel or a rename form. Other screens are handed to SupportPanel, BuildPage,
 * AttackPanel and CountryPage. The handlers read popup and menu results, send requests, and set
 * cooldown so the next draw shows the follow-up screen.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;

/**
 * Holds no instance state; every field is static and shared by all callers, so values persist
 * between frames and screens.
 */
public class CityPageFlow {

  public static int[] alternateRect;

  public static short[] treasureIds;

}
