/*
 * Draws a five-tab status panel: a shared background and frames, then one tab body chosen by
 * activeCount, then a header line whose content also depends on the tab, and last the footer
 * frame. The static fields hold layout rectangles, focus values and counters that are set before
 * drawStatusPanel runs; the method mostly reads them. The exceptions are the second tab, which
 * rewrites slotCount, slotLimit, cityTroopTotal and extraCount on every draw, and the fourth tab,
 * which may reset listMode. Tabs 0, 1 and 3 paint scrolling lists keyed "info", "trends" and
 * "treasure", each clipped and then restored, and activeMode decides whether the list content or
 * the footer frame is highlighted.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

public class CityPageFlow {
    /**
     * Frame position read as x, y and width (indices 0 to 2) in the treasure tab; it is
     * highlighted when treasureFocus is 3.
     */
    public static short[] cityRect;

    /**
     * List area as x, y, width and height; the height at index 3 is the limit of every row
     * visibility test in tabs 0 and 1.
     */
    public static short[] contentRect;
    /**
     * Only x and y are read; the footer frame's width is always gap * 2 + 40.
     */
    public static short[] footerRect;

    public static short[] rectC;

}
