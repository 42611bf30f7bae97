package widget;

import valneRen.game.ButtonUi.CacheManager;

/**
 * Groups of buttons of the role panel and (in {@link Manager}) lists and tabs of the support page,
 * in the shared widget store ({@link CacheManager}).
 */
public class Components {

    public static void createGroup(String key, boolean renew) {
        CacheManager.createGroup(key, renew);
    }

    public static void addChild(String group, String key, int x, int y) {
        CacheManager.placeButton(group, key, x, y);
    }

    public static void setPosition(String group, String key, int x, int y) {
        CacheManager.placeButton(group, key, x, y);
    }

    public static void setSize(String key, int w, int h) {
        CacheManager.setSize(key, w, h);
    }

    public static int getPressedIndex(String key) {
        return CacheManager.getPressed(key);
    }

    public static void clearGroup(String key) {
        CacheManager.clearList(key);
    }

    public static void clearPanels() {
        CacheManager.clear();
    }

    public static void clearButtons() {
        CacheManager.clear();
    }

    /** Lists and tab groups of the support page. */
    public static class Manager {

        public static void createList(String key) {
            CacheManager.createList(key);
        }

        public static void setListRect(String key, short[] r) {
            CacheManager.createList(key, r);
        }

        public static int getListSize(String key) {
            // a list of CityBattleScreen.addList (the repair page's rank list, drawn by
            // SupportPanel.drawPanel4): its rows, input and scroll are kept there
            if (app.ui.CityBattleScreen.indexInList(key) >= 0) {
                return valneRen.game.GameData.GameUtil.countItems(key);
            }
            return CacheManager.getCount(key);
        }

        /** Handles a list for a frame (see {@link CacheManager#handleList}). */
        public static int getListIndex(String key) {
            if (app.ui.CityBattleScreen.indexInList(key) >= 0) {
                return app.ui.CityBattleScreen.handleListInput(key, 3);
            }
            return CacheManager.handleList(key, 3);
        }

        /** Scroll offset of a list. */
        public static int getListOffset(String key) {
            if (app.ui.CityBattleScreen.indexInList(key) >= 0) {
                return app.ui.CityBattleScreen.getTabIndexArray(key)[4];
            }
            return CacheManager.widget(key).list[4];
        }

        public static void clearList(String key) {
            if (app.ui.CityBattleScreen.indexInList(key) >= 0) {
                app.ui.CityBattleScreen.removeEntry(key);
                return;
            }
            CacheManager.clearList(key);
        }

        public static void remove(String key, boolean deep) {
            CacheManager.remove(key, deep);
        }

        public static void removeTabs(String key) {
            CacheManager.remove(key, true);
        }

        public static void addButton(String group, String key, int x, int y) {
            CacheManager.placeButton(group, key, x, y);
        }

        public static int getButtonCount(String key) {
            return CacheManager.getCount(key);
        }

        /** Index of the widget of a group that has the focus, or -1. */
        public static int getFocus(String key) {
            return CacheManager.widget(key).focus;
        }

        public static String getAction(String key, int mode) {
            return CacheManager.buttonEvent(key, mode);
        }

        /** Polls the tabs of a group; a tab released on becomes the selected one. */
        public static void update(String key, int mode) {
            // a tab bar of CityBattleScreen.addTab (the repair page's "fixcity", drawn by DrawHelper.drawTabBar): its input and selection are kept there
            if (app.ui.CityBattleScreen.findTab(key) >= 0) {
                app.ui.CityBattleScreen.updateTabs(key, mode);
                return;
            }
            int acted = CacheManager.getPressed(key);
            if (acted >= 0) {
                CacheManager.setSelectedIndex(key, acted);
            }
        }

        public static void setSelected(String key, int tab) {
            if (app.ui.CityBattleScreen.findTab(key) >= 0) {
                app.ui.CityBattleScreen.scrollToTab(key, tab);
                return;
            }
            CacheManager.setSelectedIndex(key, tab);
        }

        public static int getSelected(String key) {
            if (app.ui.CityBattleScreen.findTab(key) >= 0) {
                return Math.max(0, app.ui.CityBattleScreen.getByteValue(key));
            }
            return CacheManager.widget(key).selected;
        }
    }
}
