package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;

/**
 * The size class of the screen the pages lay themselves out for.
 */
public class ScreenState {

    /**
     * True on a screen narrower than the 800 pixels the HD layouts are made for (the width below
     * which the game starts its small-screen pages).
     */
    public static boolean isCompact() {
        return BaseUtil.getScreenW() < 800;
    }
}
