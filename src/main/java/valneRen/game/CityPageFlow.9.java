/*
 * Draws one row of a city selection list and opens the chosen city. drawItem turns a row index
 * into a city slot through GameData.GameUtil. It draws a title made of the name and level, then
 * one status line whose content depends on mode. The row is highlighted when focusMode is 0 and
 * itemIndex equals the row. enterCity reads the same itemIds and itemIndex to choose the city that
 * CityView shows before PageMain moves to status 12. Both methods read only the static fields
 * below, so those fields must be filled before either one is called.
 */
package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import city.CityView;
import general.GeneralData;
import layout.LayoutUtil;

public class CityPageFlow {

    /**
     * A row can show as selected only while this is 0.
     */
    public static int focusMode;

}
