package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;

/**
 * Static state for the dungeon team panel. drawTeamPanel only reads these fields, so the rects,
 * colors, member arrays and localRole must be filled in before it runs.
 */
public class BattlePage {

    public static String[] memberNames;

    //-------------------------------------------------------------------------------------------------

}
