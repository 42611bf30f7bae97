/*
 * Turns menu choices and server replies for the city and bag screens into page changes. Every
 * member is static, so the fields act as shared page state that the methods set and other page
 * classes read. applyItemEffect branches on activeTab and runInfoAction on the "info" selection,
 * and each sets bagSlots and related fields before opening a page. sendUseItem writes an outgoing
 * item request, and loadState reads a reply in a fixed field order.
 */
package valneRen.game;

import android.support.v13.app.a_2;
import scriptAPI.baseAPI.BaseIO;
import valneRen.PageMain;
import valneRen.data.RoleData;
import valneRen.data.UnitTable;
import valneRen.gameHD.DepotManagePage;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;

public class CityPageFlow {
    public static int[] alternateRect;
    /**
     * Set to 5 before the bag expansion popup and to 2 after a treasure reply is parsed.
     */
    public static byte subPage;
    public static long[] itemIds;
    public static long[] altIdList;
    public static byte cooldown;
    public static boolean active;
    public static int[] bannerRect;
    public static int treasureListIndex;
    public static byte kind;
    /**
     * Picks what loadState does after the common fields: 0 for treasure, 1 for a plain message, 2
     * or 3 for a message followed by a depot page change.
     */
    public static int loadMode;
    public static boolean browseMode;
    public static long[] cityIds;
    public static int counter;
    /**
     * The applyItemEffect branch: 0 through 4 act, and any other value does nothing.
     */
    public static byte activeTab;
    /**
     * Uses the same combined indexing as the city list: bag items come first, then equipped items.
     */
    public static int equipIndex;
    public static int columnWidth;
    public static byte equipKind;
    public static int listSource;
    public static byte equipAction;
    public static int bagSlots;
    public static int equipMode;
    public static int selectedIndex;
    public static byte flag;
    public static int[] treasureSlots;
    public static int pageCount;
    public static int itemCount;
    public static boolean useTreasureData;
    public static boolean treasureFlag;
    public static String cityListName;
    public static boolean countdownActive;
    public static String equipmentListName;

    /**
     * Fields are written in the order the request expects. Casting param1 to short keeps only its
     * low 16 bits, so 70000 is sent as 4464.
     */
    public static void sendUseItem(int param1, short param2) {
        BaseIO.openDos("reqUseItem");
        BaseIO.writeShort("reqUseItem", (short) param1);
        // newer clients also send the second value
        if (GameUtil.getVersion() >= 1430000) {
            BaseIO.writeShort("reqUseItem", param2);
        }
        TextUtil2.sendRequest("reqUseItem", "reqUseItem", (short) 4420);
    }

    /**
     * Tabs 0, 1 and 4 differ only in equipAction and equipMode before drawExpelPage. Tab 2 builds
     * an item description and tab 3 handles bag expansion.
     */
    public static void applyItemEffect() {
        int index;
        long item;
        if (activeTab == 0) {
            bagSlots = 10;
            equipAction = 12;
            equipMode = 0;
            drawExpelPage();
            GameDialogUi.pageOpen = true;
        } else if (activeTab == 1) {
            bagSlots = 10;
            equipAction = 0;
            equipMode = 0;
            drawExpelPage();
            GameDialogUi.pageOpen = true;
        } else {
            int offset;
            if (activeTab == 2) {
                bagSlots = 10;
                equipAction = 3;
                countdownActive = true;
                // entries past the bag list are items equipped on generals
                if (GameUtil.getSelectedIndex(cityListName) < UnitTable.getBagItems().length) {
                    index = GameUtil.getSelectedIndex(cityListName);
                    item = UnitTable.getBagItems()[index];
                } else {
                    offset = GameUtil.getSelectedIndex(cityListName) - UnitTable.getBagItems().length;
                    item = UnitTable.getEquippedItems()[offset];
                }

                String stars = "★";

                // The loop runs once per star that UnitTable reports for the item, passing stars
                // and "★" to a_2.i each time.
                for(int i = 0; i < UnitTable.getStarCount(item); ++i) {
                    stars = a_2.i(stars, "★");
                }

                // Each pair fills a named slot in text template 1823. The second argument to
                // getText is the fallback key.
                String[][] params = new String[][]{{"数量", "" + UnitTable.getCount(item)}, {"效果", "" + UnitTable.getEffect(item)}, {"基础", "" + UnitTable.getBaseValue(item)}, {"强化", "" + UnitTable.getEnhanceValue(item)}, {"星值", stars}, {"品质名", UnitTable.getQualityName(item)}};
                String text = GameUtil.getText(1823, "re_提示装备说明", params);
                // The general index is looked up for every item, but it is used only when the
                // selection falls in the equipped part of the list.
                index = BagConfig.findGeneralIndex(0, UnitTable.getGeneralId(item));
                if (GameUtil.getSelectedIndex(cityListName) >= UnitTable.getBagItems().length) {
                    text = a_2.q(text, "\n").append(GameUtil.getText(1814, "di_标题装备将领", (String[][])null)).append(BagConfig.getGeneralName(0, index)).toString();
                }

                setInputText(text);
                GameDialogUi.pageOpen = true;
            } else if (activeTab == 3) {
                int capacity = BagConfig.bagCapacity;
                // At or above the limit, only a tip is shown. pageOpen is still set below.
                if (capacity >= BagConfig.bagCapacityLimit) {
                    DrawHelper.showTip(GameUtil.getText(1851, "di_提示背包已上限", (String[][])null));
                } else {
                    bagSlots = 8;
                    subPage = 5;
                    String description = GameUtil.getText(1852, "di_说明背包扩容", (String[][])null);
                    // Capacity picks the description: below 300 the default text, 300 to 399 text
                    // 3063, 400 and up text 3064. For example, a capacity of 350 selects 3063.
                    if (capacity >= 300 && capacity < 400) {
                        description = GameUtil.getText(3063, "di_说明背包扩容_VIP1", (String[][])null);
                    } else if (capacity >= 400) {
                        description = GameUtil.getText(3064, "di_说明背包扩容_VIP2", (String[][])null);
                    }

                    setPopup(description, (short)2887, (String)null, (String)null, (short)8848, false);
                }

                GameDialogUi.pageOpen = true;
            } else if (activeTab == 4) {
                bagSlots = 10;
                equipAction = 0;
                equipMode = 1;
                drawExpelPage();
                GameDialogUi.pageOpen = true;
                // Only for equipKind 2 with listSource 0, the equipment list is preselected by the
                // item's type id, not by its list position.
                if (equipKind == 2 && listSource == 0) {
                    if (equipIndex < UnitTable.getBagItems().length) {
                        index = equipIndex;
                        item = UnitTable.getBagItems()[index];
                    } else {
                        offset = equipIndex - UnitTable.getBagItems().length;
                        item = UnitTable.getEquippedItems()[offset];
                    }

                    index = UnitTable.getTypeId(item);
                    GameUtil.setSelectedIndex(equipmentListName, index);
                }
            }
        }

    }

    /**
     * Reads a status byte, a message, bag info and two longs, always in that order, before the
     * loadMode branch. DrawHelper.waiting is cleared before any read, so every outcome ends the
     * wait.
     */
    public static void loadState(String key) {
        DrawHelper.waiting = false;
        byte result = BaseIO.readByte(key);
        String message;
        if (result != 0) {
            if (result == -1) {
                DrawHelper.waiting = false;
            }
        } else {
            DrawHelper.waiting = false;
        }

        message = BaseIO.readUTF(key);
        BagConfig.readBagInfo(key);
        RoleData.accumA = BaseIO.readLong(key);
        RoleData.accumB = BaseIO.readLong(key);
        if (loadMode == 0) {
            // Role data is read from the same stream after the common fields, so this must follow
            // the two readLong calls.
            loadRoleData(key);
            if (!useTreasureData) {
                // The current treasure selection is saved before the list is refreshed.
                treasureListIndex = GameUtil.getSelectedIndex("treasureList");
                refreshTreasureList();
            } else {
                initTreasurePanel();
            }

            subPage = 2;
            treasureFlag = false;
            showTreasureResult(message, false);
        } else if (loadMode == 1) {
            DrawHelper.showMessage(message, 1);
        } else if (loadMode == 2 || loadMode == 3) {
            DrawHelper.showMessage(message, 1);
            DepotManagePage.changePage();
        }

    }

    /**
     * Acts on the current "info" selection. Choices 3, 4, 5 and any above 10 do nothing.
     */
    public static void runInfoAction() {
        int choice = GameUtil.getSelectedIndex("info");
        if (choice == 0) {
            bagSlots = 2;
            flag = 1;
            TopListPage.initLayout();
            GameDialogUi.pageOpen = true;
        } else if (choice == 1) {
            // Choices 1 and 2 both move to status 66 and differ in the AchieveConfig.init
            // argument. Choice 1 resets selectedIndex before init, and choice 2 resets it after
            // init.
            PageMain.setStatus(66);
            AchieveConfig.selectedIndex = 0;
            AchieveConfig.init(0);
        } else if (choice == 2) {
            PageMain.setStatus(66);
            AchieveConfig.init(1);
            AchieveConfig.selectedIndex = 0;
            GameDialogUi.pageOpen = true;
        } else if (choice == 6) {
            bagSlots = 2;
            flag = 0;
            initItemLists(1);
            GameDialogUi.pageOpen = true;
        } else if (choice == 7) {
            bagSlots = 2;
            flag = 0;
            initItemLists(2);
            GameDialogUi.pageOpen = true;
        } else if (choice == 8) {
            bagSlots = 2;
            flag = 2;
            // Only choice 8 sets cooldown, to 2, before AttackPanel is reset.
            cooldown = 2;
            AttackPanel.resetState();
            GameDialogUi.pageOpen = true;
        } else if (choice == 9) {
            bagSlots = 2;
            flag = 4;
            BuildPage.setMode(0, 0);
            GameDialogUi.pageOpen = true;
        } else if (choice == 10) {
            bagSlots = 2;
            flag = 6;
            loadCities();
            GameDialogUi.pageOpen = true;
        }

    }
}
