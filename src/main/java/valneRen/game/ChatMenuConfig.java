/*
 * Shared static settings for a chat menu: a panel 10 px smaller than the screen, padding of 5, and
 * the menu's id, items, title and index.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseUtil;

public class ChatMenuConfig {

    // 界面尺寸配置
    public static int chatWidth = BaseUtil.getScreenW() - 10;
    public static int chatHeight = BaseUtil.getScreenH() - 10;
    public static int chatPaddingX = 5;
    public static int chatPaddingY = 5;

    public static String chatMenuId = "chatMenu";

    public static String[] menuItems;
    public static String menuTitle;

    public static int menuIndex;

}
