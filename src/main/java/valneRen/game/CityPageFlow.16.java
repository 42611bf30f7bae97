/*
 * Holds the shared static state and drawing code for a screen whose `render` switches on `state`.
 * Depending on the state it draws a scrollable treasure list, an info popup, a detail panel with
 * frame rows and footer text, or a background, or it hands off to other pages. The refresh and
 * init methods rebuild named lists by creating or clearing them, adding one entry of a fixed
 * height per item, and clamping the selection. `loadRoleData` fills parallel arrays of timed
 * entries and title flags from a stream, and `getRemainingTime` and `refreshRoleStatus2` read
 * those arrays, so the load must happen first.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.game.ButtonUi.CacheManager;

public class CityPageFlow {
    /**
     * Holds x, y and width for the frame row that state 2 draws only when both `dirty` and
     * `alternateEnabled` are true.
     */
    public static int[] alternateRect;

    public static short[] treasureIds;

    public static byte tabIndex;

    public static short[] contentRect;

    public static byte viewMode;

}
