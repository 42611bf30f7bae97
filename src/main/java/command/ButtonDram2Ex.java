package command;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Command groups of the general manager page, in the shared widget store ({@link CacheManager}).
 */
public class ButtonDram2Ex {

    /** 0 while a button of the group drawn last is held down, else -1. */
    public static int pressState = -1;

    /** Draws a group and keeps in {@link #pressState} whether one of its buttons is held. */
    public static void drawCommand(String key) {
        CacheManager.drawGroup(key);
        pressState = -1;
        CacheManager.Widget g = CacheManager.widget(key);
        for (int i = 0; i < g.children.size(); i++) {
            if (CacheManager.widget(g.children.elementAt(i)).state == CacheManager.PRESSED) {
                pressState = 0;
            }
        }
    }

    public static int getCmdX(String group, String key) {
        return CacheManager.getX(group, key);
    }

    public static int getCmdY(String group, String key) {
        return CacheManager.getY(group, key);
    }
}
