/*
 * Draws two scrolling panels and prepares one page of the city list. drawCityList renders a
 * resource box with two counters, an owned-unit counter, a clipped list whose rows are free units
 * followed by equipped units, and then four side tabs. drawRoleList renders caption rows followed
 * by cached entries, each shown either with a countdown line or as not open. Both read their
 * position, size and scroll offset from GameUtil's tab index array for a named list, and both
 * share activeTab, activeMode and rowPadding. setPage registers the "citylist" list for one page
 * and sizes its rows.
 */
package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import text.ScrollText;

public class CityPageFlow {

    /**
     * Panel origin for drawCityList: index 0 is x, 1 is the top y, and 2 is the width of the frame
     * drawn when the list is empty.
     */
    public static short[] contentRect;

    public static short[] footerRect;

}
