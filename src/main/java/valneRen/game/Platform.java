package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;

/**
 * Facts about the device the game runs on.
 */
public class Platform {

    /** True when the screen is wider, for its height, than the 800 x 480 the layouts are made for. */
    public static boolean isWideScreen() {
        return BaseUtil.getScreenW() * 480 > BaseUtil.getScreenH() * 800;
    }
}
