package valneRen.game;

import scriptAPI.baseAPI.BaseInput;

import valneRen.PageMain;
import valneRen.gameHD.ShopScreen;

/**
 * Page jumps from the soft keys of the map screens. FiefMapPage's right soft key calls goTo(2) on
 * the fief map (status 13).
 */
public class Navigator {

    /**
     * Opens the mall (status 28) on tab {@code tab}, keeping the current status as the page to go
     * back to. Inferred: the tree holds no table of goTo targets. The fief map shares its soft-key
     * bar with the world map (CityMap.cancelRect, the same left-key menu through initCityPanel), and
     * the world map's right soft key opens the mall outside HD mode; the one way into the mall that
     * takes a number is CityMap's shop menu, which preselects that tab of the mall panel.
     */
    public static void goTo(int tab) {
        ShopScreen.init();
        PageMain.setTempStatus(PageMain.getStatus());
        PageMain.setStatus(28);
        // lastSelected is reset so the shop treats the preset selection as a change.
        MallPage.lastSelected = -1;
        GameData.GameUtil.setSelected(MallPage.panelName, tab);
        // Input is cleared so the same key press is not handled again next frame.
        BaseInput.clearState();
    }
}
