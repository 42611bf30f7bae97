package valneRen.game;

import valneRen.game.GameData.GameUtil;
import hero.HeroData;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;

/**
 * Static state for the fief panel. updateState handles one step of the current panelState and
 * returns 0 when the panel should close, or -1 to stay open.
 */
public class BuildPage {
    public static int cursorIndex;
    public static int[] costs;
    public static int[] cityIndexes;
    public static int[] buildTimes;
    public static int[] slotValues;
    public static long[] cityIds2;
    public static short[] buildingIds;
    public static int[] itemCounts;
    public static int[][][] tableValues;
    public static String[][][] tableTexts;
    public static int panelState;
    public static byte[][][] tableFlags;
    public static int[] availableUnits;
    public static int[] cancelRect;
    public static int[] arrowUpRect;
    public static int[] buttonRects;
    public static short[][][] buttonRects2;
    public static short[][][] cityTiles;
    public static int ownedCount;
    public static boolean hasItemList;
    public static int columnCount;
    public static byte armyLevel;
    public static int fiefValue;
    public static int armyCount;
    public static int rowHeight;
    public static short[] pointerRect;
    public static int[] unitSlots;
    public static String[] cityNames;
    public static byte[] byteFlags;
    public static int armyType;
    public static int pendingAction;
    public static int colorIndex;
    public static byte employState2;
    public static byte keyNone2;
    public static byte modeFlag;
    public static int actionCode;
    public static int actionId;
    public static long lastTime;
    public static int maxPage;
    public static int buttonHeight;
    public static short[] propIds;
    public static int buildCursor;
    public static int pageOffset2;
    public static int selectedIndex;
    public static boolean isLoaded;
    public static int ownedCount2;
    public static byte dialogFlag;
    public static short[] panelIds;
    public static int[] unitValues;
    public static short[] posX;
    public static short[] posY;
    public static int actionId2;
    public static int bannerY;
    /**
     * Font height and screen width are read once, when the class is initialised.
     */
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int margin;
    public static long selectedId;
    public static final short[][] iconPairs;
    public static int lastIndex;
    public static String currentKey;
    public static int activeCityMode;

    static {
        margin = DrawHelper.scaleHeight(8);
        // -1 means no fief is selected yet.
        selectedId = -1L;

        iconPairs = new short[][]{
                {2200, 2201},
                {2162, 2161},
                {2197, 2196},
                {2183, 2182},
                {2283, 2282},
                {2253, 2252}
        };

        lastIndex = -1;
        currentKey = "";
        activeCityMode = 0;
    }

    /**
     * These phase values are not final. PHASE_IDLE is reassigned in state 6 and serves as the
     * current phase.
     */
    public static int PHASE_IDLE = 0;
    public static int PHASE_ASK = 1;
    public static int PHASE_DONE = 2;
    public static final int resHeight = BaseRes.getResHeight(1876, 0);
    public static int buildCursor2 = 0;
    public static String buildStudyPanelKey = "infoPanelBuildstudy";
    public static byte keyNone = -1;
    public static byte confirmCode = 1;
    public static byte dismissAction = 2;
    public static byte noneCode = -7;
    public static int unitSlotMask = -1;
    public static int selectedCity = 0;
    public static boolean closing = false;
    public static int activePanelTab = 0;
    public static int eventIndex = 0;
    public static String inputCityNameKey = "inputcityname";
    public static String cityInput = "";
    public static int listState = 0;
    public static long lastCityId = -1L;

    public static int updateState() {
        if (panelState == 0) {
            // rename the fief
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            if (ownedCount <= 0 && activeCityMode == 1) {
                BaseInput.isSingleKeyPressed(1);
            }
            // Key 131072 focuses confirm (mode 1) and 262144 focuses cancel (mode 2). Input state
            // is cleared so the same press is not read again.
            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.playClick();
                activeCityMode = 1;
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.playClick();
                activeCityMode = 2;
                BaseInput.clearState();
            }
            activeCityMode = DrawHelper.processSpin(activeCityMode, buttonRects2, cityTiles, 0, 0, 3);
            currentKey = BaseInput.getText("changename");
            // On platform form 3 the text box is shown inline on every call and currentKey is
            // re-read from it. Elsewhere the box opens only when the name field is activated.
            if (BaseExt.getCurPatForm() == 3) {
                currentKey = BaseInput.getText("changename", currentKey);
                BaseInput.showText(1,
                        "changename",
                        GameUtil.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null),
                        currentKey,
                        0,
                        3,
                        10,
                        0,
                        false);
            }
            // processSpin reports an activated control as its index plus 100, so 101 is the
            // confirm control and 102 the cancel control.
            if (activeCityMode >= 100) {
                activeCityMode = activeCityMode - 100;
                // The name field (mode 0) opens only when ownedCount is positive.
                if (activeCityMode == 0 && ownedCount > 0) {
                    BaseInput.showText(BaseExt.getCurPatForm() == 3 ? 1 : 0,
                            "changename",
                            GameUtil.localize(1797, "di_\u6807\u9898\u65b0\u540d\u5b57", null),
                            currentKey,
                            0,
                            3,
                            10,
                            0,
                            false);
                } else if (activeCityMode == 1) {
                    // With no owned count, confirm requests action 11 under 4623 and waits in
                    // state 2. A successful result comes back to this panel through
                    // initPanelLayout.
                    if (ownedCount > 0) {
                        if (currentKey != null && !currentKey.equals("")) {
                            // Names of 3 to 10 characters are sent. Shorter or longer names only
                            // show a tip, and a null or empty name gets its own tip.
                            if (currentKey.length() < 3) {
                                DrawHelper.showTip(GameUtil.localize(716, "di_\u63d0\u793a\u540d\u5b57\u6700\u5c0f", null), 1);
                            } else if (currentKey.length() > 10) {
                                DrawHelper.showTip(GameUtil.localize(717, "di_\u63d0\u793a\u540d\u5b57\u6700\u5927", null), 1);
                            } else {
                                long postId = selectedId;
                                String newName = currentKey;
                                BaseIO.openDos("fiefReName");
                                // The packet holds the fief id as a long, then the name as UTF.
                                // Whatever reads action 4623 must use the same order.
                                BaseIO.writeLong("fiefReName", postId);
                                BaseIO.writeUTF("fiefReName", newName);
                                byte[] data = BaseIO.dos2DataArray("fiefReName");
                                BaseIO.closeDos("fiefReName");
                                GameUtil.registerPending((short) 4623, data);
                                DrawHelper.showNotice(GameUtil.localize(718, "di_\u63d0\u793a\u5c01\u5730\u6539\u540d", null));
                            }
                        } else {
                            DrawHelper.showTip(GameUtil.localize(715, "di_\u63d0\u793a\u540d\u5b57\u4e0d\u4e3a\u7a7a", null), 1);
                        }
                    } else {
                        queueAction(11, 4623);
                        panelState = 2;
                    }
                } else if (activeCityMode == 2) {
                    return 0;
                }
            } else if (activeCityMode <= 0 - 100) {
                // Values of -100 or below encode -(index + 100), so -101 becomes mode 1.
                activeCityMode = 0 - activeCityMode - 100;
            }
            return -1;
        } else if (panelState == 2) {
            // Only results 1 and 0 are handled below. Any other result leaves panelState at 2 and
            // returns -1, so the panel keeps waiting.
            int runPropAction = runPropAction();
            if (runPropAction == 1) {
                if (actionId == 4626) {
                    if (propIds[eventIndex] == 8) {
                        // build the list of cities the fief can move to
                        panelState = 8;
                        // hasItemList is false while setMenuState(1) runs and true afterwards, so
                        // the paging rects below are always built.
                        hasItemList = false;
                        DrawHelper.showNotice(GameUtil.localize(850, "di_\u8054\u7f51\u57ce\u6c60\u5217\u8868", null));
                        setMenuState(1);
                        hasItemList = true;
                        int buttonW = DrawHelper.scaleWidth(40);
                        // This is read after setMenuState(1), and a null cityIds2 gives an empty
                        // list.
                        int itemCnt = cityIds2 != null ? cityIds2.length : 0;
                        int buttonH = DrawHelper.scaleHeight(40);
                        short[] panelRect = GameDialogUi.panelRect;
                        int calcOffsetX = LayoutMath.computeWidth(buttonW, 4, panelRect[2], 3);
                        // The bottom row along bottomY has close at the right edge (tab 4) and
                        // previous page at the left (tab 1). Next page (tab 2) and page input (tab
                        // 3) sit between them.
                        availableUnits = new int[]{panelRect[0] + panelRect[2] - buttonW, GameDialogUi.bottomY, buttonW, buttonH};
                        if (hasItemList) {
                            arrowUpRect = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, buttonW, buttonH};
                            cancelRect = new int[]{LayoutMath.computeOffset(buttonW, calcOffsetX, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY, buttonW, buttonH};
                            int x1 = GameDialogUi.panelRect[0] + buttonW + calcOffsetX;
                            buttonRects = new int[]{TextUtil2.calcOffsetX(buttonW, 2, x1), LayoutHelper.dividedOffset(buttonH, 2, GameDialogUi.bottomY), GameDialogUi.getWideSpinnerWidth(), GameDialogUi.getArrowHeight()};  // \u8F93\u5165\u6846
                        }

                        // \u5220\u9664\u539F\u6709\u7684list
                        GameUtil.clearList("itemlist");
                        rowHeight = 60;
                        int[] var5 = new int[]{-1, 2570};
                        String[] var4 = new String[]{"selectimput", "selectsure"};
                        GameUtil.removeEntry("itemlist", true);
                        GameUtil.addCommand("itemlist");
                        ButtonUi.CacheManager.addButtonText(var4[0], GameDialogUi.panelRect[2] * 3 / 5, fontHeight);
                        ButtonUi.CacheManager.addButtonImage(var4[1], 8, var5[1], var5[1], "", DrawHelper.scaleWidth(8));
                        GameUtil.addEntryWithValues("itemlist",
                                var4[0],
                                GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 5 + rowHeight - DrawHelper.scaleHeight(11) - 2);
                        int sureX = LayoutMath.computeY(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, buttonW);
                        int sureY = GameDialogUi.panelRect[4] + 5;
                        LayoutHelper.drawCenteredText(8, rowHeight, 2, sureY, "itemlist", var4[1], sureX);
                        // The list area starts below the header row and is shortened by the same
                        // rowHeight.
                        short[] var7 = new short[]{
                                (short) (GameDialogUi.panelRect[0] + 5),
                                (short) (GameDialogUi.panelRect[4] + 10 + rowHeight),
                                (short) (GameDialogUi.panelRect[2] - 30),
                                (short) (GameDialogUi.panelRect[5] - 15 - rowHeight)
                        };
                        // Rows are added only when addList returns 0, one row per city id.
                        if (GameUtil.addList("itemlist", var7) == 0) {
                            for (int i = 0; i < itemCnt; ++i) {
                                GameUtil.addSlotItem("itemlist", rowHeight);
                            }
                        }

                        // The list starts with the first row selected and focus in the list (tab
                        // 0).
                        GameUtil.selectItem("itemlist", 0);
                        selectedCity = 0;
                        activePanelTab = 0;
                    } else if (propIds[eventIndex] == 6) {
                        DrawHelper.showNotice(GameUtil.localize(713, "di_\u8054\u7f51\u5c01\u5730\u8FC1\u5C01", null));
                        // Prop 6 moves without a list: mode 0, no target id (-1) and no name.
                        openCityMenu(selectedId, propIds[eventIndex], 0, -1L, null);
                    }
                } else if (actionId == 4623) {
                    panelState = 0;
                    initPanelLayout();
                } else if (actionId == 4614) {
                    panelState = 4;
                    openPanelState();
                } else {
                    // Results for other actions return to the fief state list only when the
                    // request started there (lastIndex 4). lastIndex is reset here so it applies
                    // to one request only.
                    if (lastIndex != 4) {
                        return 0;
                    }
                    lastIndex = -1;
                    panelState = 4;
                    openPanelState();
                }
            } else if (runPropAction == 0) {
                if (lastIndex != 4) {
                    return 0;
                }
                lastIndex = -1;
                panelState = 4;
                openPanelState();
            }
        } else if (panelState == 4) {
            // fief state list with one entry per build queue
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            int inputMode = DrawHelper.getInputMode();
            int idx = GameDialogUi.panelRect[4] + 10 + lineHeight;
            int banL = DrawHelper.scaleWidth(8);
            int banY = LayoutMath.computeY(GameDialogUi.panelRect[0], GameDialogUi.panelRect[2], -10, banL);
            // remainTime has lastSlot + 1 rows. Row 0 is the cooldown, rows 1..subFlags.length
            // come from getRemainingSeconds2, and the rows after them from getRemainingSeconds.
            // This is the same row order the selection below maps to flags.
            int lastSlot = GameUtil.subFlags.length + GameUtil.tempFlags.length;
            long[] remainTime = new long[lastSlot + 1];
            remainTime[0] = GameUtil.getCooldownSeconds(pageOffset2, 0);
            for (int i = 0; i < GameUtil.subFlags.length; ++i) {
                remainTime[i + 1] = GameUtil.getRemainingSeconds2(pageOffset2, i);
            }
            for (int i = 0; i < GameUtil.subFlags.length; ++i) {
                remainTime[GameUtil.subFlags.length + 1 + i] = GameUtil.getRemainingSeconds(pageOffset2, i);
            }

            // A row with time left gets icon 2579 and an idle row gets 2566. Both paths write
            // fiefValue to the slot.
            for (int selIdx = 0; selIdx <= lastSlot; ++selIdx) {
                if (remainTime[selIdx] > 0L) {
                    ButtonUi.CacheManager.setIconPair("increaseopen" + selIdx, 2579, 2579);
                    GameUtil.setSlotValue("fiefstate", selIdx, fiefValue);
                } else {
                    ButtonUi.CacheManager.setIconPair("increaseopen" + selIdx, 2566, 2566);
                    GameUtil.setSlotValue("fiefstate", selIdx, fiefValue);
                }
            }
            if (inputMode == 0) {
                if (GameUtil.getByteAttr("fiefstate") == 1 && BaseInput.isSingleKeyPressed(1)) {
                    GameUtil.selectItem("fiefstate", 0);
                }

                // The back key and a tap on pointerRect only move focus to close. The panel closes
                // on a later activation while columnCount is 1.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    DrawHelper.playClick();
                    columnCount = 1;
                    BaseInput.clearState();
                    return -1;
                }

                if (BaseInput.isPointerAction(1, pointerRect[0], pointerRect[1], pointerRect[2], pointerRect[3])) {
                    columnCount = 1;
                    DrawHelper.playClick();
                    BaseInput.clearState();
                    return -1;
                }

                byte selIdx = GameUtil.getByteAttr("fiefstate");
                // columnCount 0 means focus is in the list, and 1 means focus is on the close
                // control. Key 2 on the last row moves focus to close, and key 1 on close moves it
                // back.
                if (columnCount == 0) {
                    if (selIdx == GameUtil.findFreeSlot("fiefstate") - 1 && BaseInput.isSingleKeyPressed(2)) {
                        columnCount = 1;
                        BaseInput.clearState();
                    }
                } else if (columnCount == 1 && BaseInput.isSingleKeyPressed(1)) {
                    columnCount = 0;
                    BaseInput.clearState();
                }

                // Slot input mode is 3 for the focused column and 2 otherwise. A result ending in
                // "2" is an activation, and one ending in "1" refocuses the list.
                String var7 = GameUtil.handleSlotInput("fiefstate", columnCount == 0 ? 3 : 2);
                if (var7.endsWith("2")) {
                    inputMode = 2;
                } else if (var7.endsWith("1")) {
                    columnCount = 0;
                    return -1;
                }

                // A result of -100 or below sets isLoaded, which makes the inputMode 2 block
                // ignore the next activation. The flag is cleared only inside that block.
                if (GameUtil.handleListInput("fiefstate", 3) <= 0 - 100) {
                    isLoaded = true;
                }

                // keep each slot's icon beside its scrolled row
                for (int i = 0; i <= lastSlot; ++i) {
                    // Each icon's y is the slot offset plus the list top, minus the scroll amount
                    // from getTabIndexArray()[4], plus 5 pixels. This keeps the icons moving with
                    // the list.
                    int x1 = GameUtil.getSlotOffset("fiefstate", i) + idx - GameUtil.getTabIndexArray("fiefstate")[4];
                    GameUtil.setSlotPosition("fiefstate", android.support.v13.app.a_2.e("increaseopen", i), banY, x1 + 5);
                }
            }

            if (inputMode == 2) {
                if (columnCount == 0 && !isLoaded) {
                    byte type = GameUtil.getByteAttr("fiefstate");

                    pendingAction = 2;
                    // lastIndex 4 tells state 2 to come back to this list once the action settles.
                    // Without it, state 2 returns 0 and the panel closes.
                    lastIndex = 4;
                    panelState = 2;
                    if (type == 0) {
                        queueAction(9, 4614);
                    } else {
                        // A row k above 0 maps to flag k - 1. Rows 1..subFlags.length use subFlags
                        // with action 4612, and later rows index tempFlags after subtracting
                        // subFlags.length. With three subFlags, row 5 gives flagIndex 4 and so
                        // tempFlags[1].
                        int flagIndex = type - 1;
                        if (flagIndex < GameUtil.subFlags.length) {
                            queueAction(GameUtil.subFlags[flagIndex], 4612);
                        } else {
                            queueAction(GameUtil.tempFlags[flagIndex - GameUtil.subFlags.length], 4610);
                        }
                    }
                } else if (columnCount == 1 && !isLoaded) {
                    BaseInput.clearState();
                    return 0;
                }
                if (isLoaded) {
                    isLoaded = false;
                }
            }
            return -1;
        } else if (panelState == 5) {
            int tmpDelim = handleInput();
            if (tmpDelim == 0) {
                return 0;
            }
            if (tmpDelim == 1) {
                DrawHelper.showConfirm(GameUtil.localize(714, "re_\u63D0\u793A\u786E\u5B9A\u8FC1\u5C01", new String[][]{{"\u57CE\u6C60\u540D", android.support.v13.app.a_2.o(new StringBuilder(), cityNames[selectedCity], "")}}), 0);
                panelState = 7;
            }
        } else if (panelState == 6) {
            // abandon the fief
            if (PHASE_IDLE == PHASE_ASK) {
                int tmpDelim = DrawHelper.getDialogChoice();
                if (tmpDelim == 0) {
                    // Before removing, the heroes tied to this fief are scanned. Any hero with a
                    // value of 90 or more triggers an extra warning instead of the request. The
                    // "90" passed to the message must match this threshold.
                    long[] var7 = HeroData.findEntryIds(selectedId, 1);
                    int var5 = var7.length;
                    int inputMode = 0;
                    for (int i = 0; i < var5; ++i) {
                        int slot = HeroData.findSlotIndex(1, var7[i]);
                        if (slot >= 0 && HeroData.getEntryValue(1, slot) >= 90) {
                            inputMode = 1;
                            break;
                        }
                    }
                    if (inputMode != 0) {
                        DrawHelper.showConfirm(GameUtil.localize(3291, "re_\u653E\u5F03\u5C01\u5730\u6709\u4FD8\u864F", new String[][]{{"chengzhangzhi", "90"}}), 0);
                        PHASE_IDLE = PHASE_DONE;
                    } else {
                        // The removal packet holds only the fief id as a long, queued under action
                        // 4627.
                        long postId = selectedId;
                        BaseIO.openDos("fiefRemove");
                        BaseIO.writeLong("fiefRemove", postId);
                        byte[] var9 = BaseIO.dos2DataArray("fiefRemove");
                        BaseIO.closeDos("fiefRemove");
                        GameUtil.registerPending((short) 4627, var9);
                        DrawHelper.showNotice(GameUtil.localize(726, "di_\u8054\u7F51\u653E\u5F03\u5C01\u5730", null));
                        pendingAction = 0;
                    }
                    return -1;
                } else if (tmpDelim == 1) {
                    pendingAction = 0;
                }
            } else if (PHASE_IDLE == PHASE_DONE) {
                int tmpDelim = DrawHelper.getDialogChoice();
                if (tmpDelim == 0) {
                    long postId = selectedId;
                    BaseIO.openDos("fiefRemove");
                    BaseIO.writeLong("fiefRemove", postId);
                    byte[] data = BaseIO.dos2DataArray("fiefRemove");
                    BaseIO.closeDos("fiefRemove");
                    GameUtil.registerPending((short) 4627, data);
                    DrawHelper.showNotice(GameUtil.localize(726, "di_\u8054\u7F51\u653E\u5F03\u5C01\u5730", null));
                    pendingAction = 0;
                } else if (tmpDelim == 1) {
                    pendingAction = 0;
                }
            }
        } else if (panelState == 7) {
            // confirm moving the fief to the chosen or typed city
            int tmpDelim = DrawHelper.getDialogChoice();
            if (tmpDelim == 0) {
                DrawHelper.showNotice(GameUtil.localize(713, "di_\u8054\u7F51\u5C01\u5730\u8FC1\u5C01", null));
                // Tab 0 sends the selected list city by id and name, and tab 5 sends the typed
                // name with id -1. Any other tab sends nothing.
                int inputMode = activePanelTab;
                if (inputMode == 0) {
                    openCityMenu(selectedId, propIds[eventIndex], 1, cityIds2[selectedCity], cityNames[selectedCity]);
                } else if (inputMode == 5) {
                    openCityMenu(selectedId, propIds[eventIndex], 1, -1L, cityInput);
                }
            } else if (tmpDelim == 1) {
                // Cancel returns to the city list.
                panelState = 8;
            }
        } else if (panelState == 8) {
            // city list: tab 0 list, 1 previous page, 2 next page, 3 page input, 4 close, 5 name input
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            int inputMode = DrawHelper.getInputMode();
            pageBlock:
            {
                int isPointerAction;
                if (inputMode == 0) {
                    // A tap or key here only sets the tab and ends the block through break
                    // pageBlock. This skips list and page-text handling for this call.
                    if (BaseInput.isPointerAction(1, availableUnits[0], availableUnits[1], availableUnits[2], availableUnits[3])) {
                        activePanelTab = 4;
                        DrawHelper.selectRect(availableUnits[0], availableUnits[1], availableUnits[2], availableUnits[3]);
                        break pageBlock;
                    }
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        activePanelTab = 4;
                        DrawHelper.playClick();
                        BaseInput.clearState();
                        break pageBlock;
                    }
                    if (hasItemList) {
                        if (BaseInput.isPointerAction(1, arrowUpRect[0], arrowUpRect[1], arrowUpRect[2], arrowUpRect[3])) {
                            activePanelTab = 1;
                            DrawHelper.playClick();
                            BaseInput.clearState();
                            break pageBlock;
                        }
                        if (BaseInput.isPointerAction(1, cancelRect[0], cancelRect[1], cancelRect[2], cancelRect[3])) {
                            activePanelTab = 2;
                            DrawHelper.playClick();
                            BaseInput.clearState();
                            break pageBlock;
                        }
                        if (BaseInput.isPointerAction(1, buttonRects[0], buttonRects[1], buttonRects[2], buttonRects[3])) {
                            activePanelTab = 3;
                            DrawHelper.playClick();
                            BaseInput.clearState();
                            break pageBlock;
                        }
                    }
                    // Keys move between the bottom controls only when focus is off the list and
                    // off the name field. Key 1 steps back (to the list when there are no paging
                    // controls), key 2 steps forward up to 4, and 65536 activates.
                    if (activePanelTab != 0 && activePanelTab != 5) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (hasItemList) activePanelTab--;
                            else activePanelTab = 0;
                            isPointerAction = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            isPointerAction = 1;
                        } else {
                            if (BaseInput.isSingleKeyPressed(2) && hasItemList) {
                                if (activePanelTab < 4) {
                                    activePanelTab++;
                                }
                            }
                            isPointerAction = 0;
                        }
                        BaseInput.clearKeyEvent();
                    } else {
                        isPointerAction = 0;
                    }
                    // Codes from handleListInput: 10000 or more is an activated row (row + 10000).
                    // A value equal to the row count means focus left the bottom, and -1 means
                    // focus left the top for the name field. -100 or below is -(row + 100), so
                    // -103 selects row 3.
                    selectedCity = GameUtil.handleListInput("itemlist", activePanelTab == 0 ? 3 : 2);
                    if (GameUtil.countListItems("itemlist") != 0) {
                        if (selectedCity >= 10000) {
                            selectedCity -= 10000;
                            activePanelTab = 0;
                            isPointerAction = 1;
                        } else if (selectedCity == GameUtil.countListItems("itemlist")) {
                            selectedCity = GameUtil.countListItems("itemlist") - 1;
                            if (hasItemList) activePanelTab = 1;
                            else activePanelTab = 4;
                        } else if (selectedCity == -1) {
                            activePanelTab = 5;
                            GameUtil.setByteValue("itemlist", 1);
                            BaseInput.clearState();
                        } else if (selectedCity <= 0 - 100) {
                            selectedCity = 0 - selectedCity - 100;
                            activePanelTab = 0;
                            break pageBlock;
                        }
                    } else if (activePanelTab == 0) {
                        activePanelTab = 4;
                    }
                    // Only a non-empty read overwrites cityInput, so the last typed name is kept
                    // when nothing new arrives.
                    String var7 = BaseInput.getText(inputCityNameKey);
                    if (!var7.equals("")) cityInput = var7;
                    // On platform form 3 the name box is shown inline and forces tab 5 on every
                    // call.
                    if (BaseExt.getCurPatForm() == 3) {
                        activePanelTab = 5;
                        cityInput = BaseInput.getText(inputCityNameKey, cityInput);
                        BaseInput.showText(1, inputCityNameKey, GameUtil.localize(892, "di_\u6807\u9898\u8F93\u5165\u57CE\u6C60", null), cityInput, 0, 1, 10, 0, true);
                    }
                    // In the header, byte attribute 0 is the name field and 1 the confirm button.
                    // Key 1 on the field is swallowed, and key 2 on the button returns to the
                    // list.
                    if (activePanelTab == 5 && GameUtil.getByteAttr("itemlist") == 0 && BaseInput.isSingleKeyPressed(1)) {
                        BaseInput.clearState();
                    } else if (activePanelTab == 5 && GameUtil.getByteAttr("itemlist") == 1 && BaseInput.isSingleKeyPressed(2)) {
                        activePanelTab = 0;
                        BaseInput.clearState();
                    }
                    String var7_forReuse = GameUtil.handleSlotInput("itemlist", activePanelTab == 5 ? 3 : 2);
                    if (var7_forReuse.endsWith("2")) {
                        activePanelTab = 5;
                        isPointerAction = 1;
                    } else if (var7_forReuse.endsWith("1")) {
                        activePanelTab = 5;
                    }
                } else {
                    isPointerAction = 0;
                }
                // page number typed into the page input
                String pageText = BaseInput.getText("compage");
                int var22;
                int reload;
                // A typed page is used only if it is all digits and passes the containsValue
                // check. It reloads only within 1..maxPage, and the text is cleared either way.
                // With no typed text, var22 defaults to 1 and nothing reloads.
                if (!pageText.equals("") && BaseUtil.isDigital(pageText) && !TextUtil2.containsValue(new StringBuilder(), buttonHeight, "", pageText)) {
                    var22 = BaseUtil.intValue(pageText);
                    BaseInput.clearText("compage");
                    if (var22 >= 1 && var22 <= maxPage) {
                        reload = 1;
                    } else {
                        reload = 0;
                    }
                } else {
                    var22 = 1;
                    reload = 0;
                }
                if (isPointerAction != 0 || inputMode == 2) {
                    if (activePanelTab == 4) {
                        BaseInput.clearState();
                        return 0;
                    }

                    if (activePanelTab == 5) {
                        if (GameUtil.getByteAttr("itemlist") == 0) {
                            if (BaseExt.getCurPatForm() != 3) {
                                BaseInput.showText(inputCityNameKey, GameUtil.localize(892, "di_\u6807\u9898\u8F93\u5165\u57CE\u6C60", null), cityInput, 0, 1, 10, 0, true);
                            }
                        } else if (GameUtil.getByteAttr("itemlist") == 1) {
                            // A typed city name must be 1 to 10 characters before the confirmation
                            // opens.
                            if (cityInput.length() == 0) {
                                DrawHelper.showError(GameUtil.localize(894, "di_\u63D0\u793A\u57CE\u6C60\u540D\u79F0", null));
                            } else if (cityInput.length() > 10) {
                                DrawHelper.showError(GameUtil.localize(895, "di_\u63D0\u793A\u975E\u6CD5\u8F93\u5165", null));
                            } else {
                                DrawHelper.showConfirm(GameUtil.localize(714, "re_\u63D0\u793A\u786E\u5B9A\u8FC1\u5C01", new String[][]{{"\u57CE\u6C60\u540D", cityInput}}), 0);
                                panelState = 7;
                            }
                        }
                    }
                    if (closing) {
                        break pageBlock;
                    }
                    // Tab 0 asks to confirm the selected row's city and switches to state 7.
                    if (activePanelTab == 0) {
                        BaseInput.clearState();
                        DrawHelper.showConfirm(GameUtil.localize(714, "re_\u63D0\u793A\u786E\u5B9A\u8FC1\u5C01", new String[][]{{"\u57CE\u6C60\u540D", android.support.v13.app.a_2.o(new StringBuilder(), cityNames[selectedCity], "")}}), 0);
                        panelState = 7;
                        return -1;
                    }

                    // buttonHeight holds the current page. Previous stops at 1 and next stops at
                    // maxPage, and each reloads the new page.
                    if (hasItemList) {
                        if (activePanelTab == 1) {
                            if (buttonHeight <= 1) {
                                break pageBlock;
                            }
                            var22 = buttonHeight - 1;
                            buttonHeight = var22;
                            reload = 1;
                        } else if (activePanelTab == 2) {
                            if (buttonHeight >= maxPage) {
                                break pageBlock;
                            }
                            var22 = buttonHeight + 1;
                            buttonHeight = var22;
                            reload = 1;
                        } else if (activePanelTab == 3) {
                            // The page input is prefilled with the current page. The typed number
                            // is read from "compage" on a later call.
                            BaseInput.showText("compage", GameUtil.localize(115, "di_\u6807\u9898\u8F93\u5165\u9875\u7801", null), android.support.v13.app.a_2.m(new StringBuilder(), buttonHeight, ""), 0, 1, 5, 1, false);
                            break pageBlock;
                        }
                    }

                    BaseInput.clearState();
                }
                // A reload shows a notice and then fetches page var22 through setMenuState.
                if (reload != 0) {
                    DrawHelper.showNotice(GameUtil.localize(851, "di_\u8054\u7F51\u8FC1\u5C01\u57CE\u6C60", null));
                    setMenuState(var22);
                }
            }
            return -1;
        }
        return -1;
    }
}
