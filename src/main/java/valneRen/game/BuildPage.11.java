package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import valneRen.data.BattleData;
import valneRen.game.GameData.GameUtil;
import valneRen.gameHD.RolePanel;

/**
 * Every field is static, so there is one prop page state for the whole program, and values survive
 * between calls to runPropAction.
 */
public class BuildPage {
    public static int[] buildingIds;
    public static int armyType;
    public static int[] rowOffsets;
    public static int[] columnOffsets;
    public static int[] itemHeights;
    public static byte[] armyFlags;
    public static int[] itemWidths;
    public static short[][][] slotTable;
    public static int armyCount;
    public static byte[][][] flagTable;
    public static int armyLevel;
    public static byte employState;
    public static long[] dialogTimes;
    public static int cellIndex;
    public static int[] countList;
    public static int unitWidth;
    public static int listTop;
    public static int listLeft;
    public static short actionType;
    public static int tabIndex;
    public static int buildCost;
    public static byte pageState;
    public static long[] expireTimes;
    public static int chosenAmount;
    public static byte selectMode;
    public static byte confirmMode;
    public static int tipTimer;
    public static int actionId;
    public static byte viewMode;
    public static int highlightRow;
    public static long lastRequestTime;
    public static short lastKey2;
    public static short mapStep;
    public static short[] propIds;
    public static int pageOffset2;
    public static int[] propCounts;
    public static int fiefStatus;
    public static int rowCount;
    public static int scrollOffset;
    public static String[] itemTexts;
    public static byte[] buildBytes;
    public static byte useState;
    public static short[] dirtyFlags;
    public static byte[] typeFlags;
    public static byte inputMode;
    public static int unitCursor;
    public static short[] itemTypes;
    public static byte tabState;
    public static short[] itemLevels;
    public static int scrollMax;
    public static int selectedRow;
    public static int focusIndex;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int contentOffset = 0;
    public static int paddedHeight = BuildPage.padding * 2 + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static String tipText = "";
    public static int PHASE_IDLE = 0;
    public static int PHASE_ACTIVE = 1;
    public static int PHASE_DONE = 2;
    public static int buildCursor = 0;
    public static int activeTech = -1;
    public static boolean dirty = false;
    public static byte errorCode4 = -4;
    public static byte errorCode5 = -5;
    public static byte errorCode7 = -7;
    public static byte[] extraData = new byte[0];
    /**
     * Positions matter. Popup results are matched against entries 0, 1, 2 and 9, and entries 3 and
     * 8 are drawn as the use confirmation's buttons.
     */
    public static String[] buttonNames = {"prop_popup_buy", "prop_popup_use", "prop_popup_return", "small_button_sure",
            "small_button_buy", "small_button_cancel", "big_button_surebuy", "small_button_recharge",
            "small_button_return", "prop_popup_somesue"};
    /**
     * These codes, together with maxRows, double as buildCost states, so they must stay distinct
     * from each other and from 0, which is the list state.
     */
    public static int buttonCodeA = 2;
    public static int buttonCodeB = 3;
    public static int buttonCodeC = 4;
    public static int maxRows = 5;
    public static long lastTechTime = -1L;
    public static int eventIndex = 0;
    /**
     * Row passed to GameUtil.getShortRow to fill propIds; batch use is also routed by it (0, 6 and
     * 100).
     */
    public static int noIndex = -1;
    /**
     * 0 while the prop list has focus, 1 while the bottom-right button has it.
     */
    public static int lastIndex2 = 0;
    public static int displayCount = 0;

    /**
     * State machine driven by buildCost: 0 is the prop list, buttonCodeA the use confirmation,
     * buttonCodeB the popup menu, buttonCodeC a page return and maxRows the amount input. Returns
     * -1 while the page should stay open; 0 and 1 both end it, with 1 given after actions such as
     * 4621, 4610, 4612, 4614 and 25351.
     */
    public static int runPropAction() {
        // propIds is loaded once, from row noIndex, as soon as the shared entry table exists;
        // until then it stays null.
        if (propIds == null && GameUtil.entryShorts != null) {
            propIds = GameUtil.getShortRow(noIndex);
            initPropList();
        }
        if (buildCost == 0) {
            if (GameDialogUi.checkNewsReturn() == 0) {
                return 0;
            }
            boolean confirmed = false;
            int pointerState = DrawHelper.pollState();
            if (pointerState == 0) {
                short[] panelRect = GameDialogUi.panelRect;
                int x = panelRect[0] + panelRect[2] - DrawHelper.getButtonWidth(40);
                panelRect = GameDialogUi.panelRect;
                // The button sits at the panel's right edge, 15 px above its bottom. A pointer hit
                // moves focus to it and fills its rectangle.
                if (BaseInput.isPointerAction(1, x, panelRect[1] + panelRect[3] - 15 - DrawHelper.getButtonHeight(40), DrawHelper.getButtonWidth(40), DrawHelper.getButtonHeight(40))) {
                    lastIndex2 = 1;
                    panelRect = GameDialogUi.panelRect;
                    x = panelRect[0] + panelRect[2] - DrawHelper.getButtonWidth(40);
                    panelRect = GameDialogUi.panelRect;
                    DrawHelper.fillRect(x, panelRect[1] + panelRect[3] - 15 - DrawHelper.getButtonHeight(40), DrawHelper.getButtonWidth(40), DrawHelper.getButtonHeight(40));
                } else {
                    // Key 262144 also moves focus to the button. While the button has focus, 65536
                    // confirms and 1 moves focus back to the list.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        lastIndex2 = 1;
                        DrawHelper.clearSelection();
                        BaseInput.clearState();
                    }

                    if (lastIndex2 == 1) {
                        if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = true;
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(1))
                            lastIndex2 = 0;

                        BaseInput.isSingleKeyPressed(2);
                        BaseInput.clearKeyEvent();
                    }

                    int oldEvent = eventIndex;
                    // The result is encoded. Values from 10000 up confirm item value-10000, so
                    // 10003 confirms item 3. Values of -100 and below move focus back to the list
                    // on item -value-100, so -103 gives 3. A value of -1 falls back to item 0.
                    eventIndex = GameUtil.readSelectIndex("chooseprop", 3);
                    // A result equal to the current choice while the list has focus hands focus to
                    // the button instead of selecting.
                    if (eventIndex == GameUtil.readSelectChoice("chooseprop") && lastIndex2 == 0) {
                        lastIndex2 = 1;
                    } else if (eventIndex >= 10000) {
                        eventIndex -= 10000;
                        confirmed = true;
                    } else if (eventIndex <= -100) {
                        eventIndex = -eventIndex -100;
                        lastIndex2 = 0;
                    } else if (eventIndex == -1) {
                        eventIndex = 0;
                    }

                    // Changing the selection records a change for the item that lost it, keyed
                    // "propItem" plus its old index.
                    if (oldEvent != eventIndex)
                        ButtonUi.CacheManager.recordItemChange("propItem" + oldEvent);
                }
            } else {
                confirmed = false;
            }
            // pointerState 2 counts as a confirm. With list focus, the popup opens only when
            // refreshVisible() returns -1. With button focus, lastTechTime is reset to -1 and the
            // page ends.
            if (pointerState == 2 || confirmed) {
                if (lastIndex2 == 0) {
                    if (refreshVisible() == -1)
                        buildCost = buttonCodeB;
                } else if (lastIndex2 == 1) {
                    lastTechTime = -1;
                    return 0;
                }
            }
            return -1;
        } else if (buildCost == buttonCodeA) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                // These keys move the confirmation's focus to option 0 or option 1.
                if (BaseInput.isSingleKeyPressed(131072)) {
                    TextUtil2.setPropMode("propuse", 0);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    TextUtil2.setPropMode("propuse", 1);
                }
                String s = GameUtil.readSelectText("propuse", 3);
                // Only selection texts ending in "2" are acted on. State 1 returns to the list and
                // reloads it; state 0 sends the request that matches actionId.
                if (s.endsWith("2")) {
                    byte state = GameUtil.readByteState("propuse");
                    if (state == 1) {
                        buildCost = 0;
                        initPropList();
                    } else if (state == 0) {
                        if (actionId == 4616) {
                            DrawHelper.showMessage(GameUtil.localize(878,"di_联网使用中", null));
                            applyCityOrder(4616, selectedId, propIds[eventIndex], GameUtil.getRoleKey(pageOffset2, buildCursor), (short) 1);
                            return 0;
                        } else if (actionId == 4621) {
                            long queueId = selectedId;
                            long roleKey = GameUtil.getRoleKey(pageOffset2, buildCursor);
                            // The stream is opened, filled, copied out and closed before sending.
                            // The packet body is the queue id followed by the role key.
                            BaseIO.openDos("buildQueueAdd");
                            BaseIO.writeLong("buildQueueAdd", queueId);
                            BaseIO.writeLong("buildQueueAdd", roleKey);
                            byte[] data = BaseIO.dos2DataArray("buildQueueAdd");
                            BaseIO.closeDos("buildQueueAdd");
                            GameUtil.sendPacket((short) 4621, data);
                            DrawHelper.showMessage(GameUtil.localize(823,"di_联网拆除全部", null));
                            return 1;
                        } else if (actionId == 4635) {
                            GeneralPanel.sendGeneralAddPoint(GeneralPanel.cmdState2);
                            DrawHelper.showMessage(GameUtil.localize(879,"di_联网将领列表", null));
                        } else if (actionId == 4637) {
                            // Rows 3, 5 and 4 are indexed with eventIndex, so the chosen index
                            // must fall inside those rows as well as inside propIds.
                            GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(3)[eventIndex], 1);
                            DrawHelper.showMessage(GameUtil.localize(880,"di_联网将领洗点", null));
                        } else if (actionId == 4632) {
                            GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(5)[eventIndex], 1);
                            DrawHelper.showMessage(GameUtil.localize(881,"di_联网将领加体", null));
                        } else if (actionId == 4630) {
                            // unitCursor is 1 only on the batch path, so only then is chosenAmount
                            // from the amount input sent. The single-use path sets it to 0 and
                            // sends 1.
                            if (unitCursor == 1) {
                                GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(4)[eventIndex], chosenAmount);
                            } else {
                                GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(4)[eventIndex], 1);
                            }
                            DrawHelper.showMessage(GameUtil.localize(882,"di_联网增加经验", null));
                            return 0;

                        } else if (actionId == 4672) {
                            DrawHelper.showMessage(GameUtil.localize(883,"di_联网加速招募", null));
                            applyCityOrder(actionId, selectedId, propIds[eventIndex], GameUtil.getRoleKey(pageOffset2, buildCursor), (short) 1);
                            return 0;
                        } else if (actionId == 4619) {
                            DrawHelper.showMessage(GameUtil.localize(884,"di_联网科技加速", null));
                            applyCityOrder(actionId, selectedId, propIds[eventIndex], GameUtil.getRoleKey(pageOffset2, buildCursor), (short) 1);
                            return 0;
                        } else if (actionId == 4623 || actionId == 4626) {
                            return 1;
                        } else if (actionId == 4612) {
                            DrawHelper.showMessage(GameUtil.localize(722,"di_提示粮食增产", null));
                            startPropUse(actionId, selectedId, propIds[eventIndex], 1);
                            return 1;
                        } else if (actionId == 4610) {
                            DrawHelper.showMessage(GameUtil.localize(723,"di_提示铜钱增产", null));
                            startPropUse(actionId, selectedId, propIds[eventIndex], 1);
                            return 1;
                        } else if (actionId == 4614) {
                            DrawHelper.showMessage(GameUtil.localize(736,"di_联网增加建筑", null));
                            startPropUse(actionId, selectedId, propIds[eventIndex], 1);
                            return 1;
                        } else if (actionId == 5412) {
                            DrawHelper.showMessage(GameUtil.localize(885,"di_联网行军加速", null));
                            long selectedId2 = AttackPanel.currentId;
                            short propId = propIds[eventIndex];
                            BaseIO.openDos("expeditionSpeedUp");
                            BaseIO.writeLong("expeditionSpeedUp", selectedId2);
                            AppCore.TextMetrics.sendSpeedUp("expeditionSpeedUp", propId, "expeditionSpeedUp", "expeditionSpeedUp", (short) 5412);
                            return 0;
                        } else if (actionId == 4418) {
                            DrawHelper.showMessage(GameUtil.localize(886,"di_联网开启状态", null));
                            // The highlight index is shifted into commandTimes by the number of
                            // entries before it. With itemFlags 8 and five command times the
                            // offset is 3, so highlightIndex 4 reads commandTimes[1].
                            // highlightIndex must be at least itemFlags minus the array length.
                            CityPageFlow.sendRoleStatusSet((int) RolePanel.commandTimes[RolePanel.highlightIndex - (RolePanel.itemFlags - RolePanel.commandTimes.length)], propIds[eventIndex], RolePanel.pendingAction, 1);
                            return 0;
                        } else if (actionId == 4650) {
                            DrawHelper.showMessage(GameUtil.localize(887,"di_联网增加状态", null));
                            GeneralPanel.sendUseItem(GeneralPanel.generalIds[GeneralPanel.selectedIndex], propIds[eventIndex], (short) 1);
                            return 0;
                        }else if (actionId == 4420) {
                            DrawHelper.showMessage(GameUtil.localize(888,"di_联网材料包", null));
                            CityPageFlow.sendUseItem(propIds[eventIndex], (short) 1);
                            CityPageFlow.loadMode = 1;
                            return 0;
                        }else if (actionId == 4896) {
                            DrawHelper.showMessage(GameUtil.localize(889,"di_联网驱逐封地", null));
                            SupportPanel.sendFiefExpelRequest(CityPageFlow.cityId,null,new long[]{SupportPanel.cityIds4[CityPageFlow.currentIndex]});
                            return 0;
                        }else if (actionId == 25211) {
                            return 1;
                        } else if (actionId == 25351) {
                            // Nothing is sent here; the chosen prop and a count of 1 are left in
                            // lastKey2 and mapStep.
                            lastKey2 = propIds[eventIndex];
                            mapStep = 1;
                            return 1;
                        } else {
                            return 0;
                        }
                    }

                }
                return -1;
            } else return 0;
        } else if (buildCost == buttonCodeC) {
            // Only page results 0 and 1 leave this state, both returning to a reloaded list; any
            // other result keeps waiting.
            int pageIndex = getCurrentPageIndex();
            if (pageIndex == 1) {
                buildCost = 0;
                initPropList();
            } else if (pageIndex == 0) {
                buildCost = 0;
                initPropList();
            }
            return -1;
        } else if (buildCost == buttonCodeB) {
            String s = GameDialogUi.pollStatePop();
            if (s.endsWith("2")) {
                s = android.support.v13.app.a_2.f(s, 1, 0);
                if (s.equals(buttonNames[0])) {
                    employState = 0;
                    requestMallGoods(propIds[eventIndex]);
                    buildCost = 0;
                } else if (s.equals(buttonNames[1])) {
                    if (propIds[eventIndex] == 80 && BattleData.remainingMillis(BattleData.toTimeKey(AttackPanel.currentId)) < 1200000L) { //20分钟
                        DrawHelper.showWarning(GameUtil.localize(16,"di_提示不能加速1", null));
                        buildCost = 0;
                    } else {
                        unitCursor = 0;
                        buildCost = buttonCodeA;
                        int buttonWidth = DrawHelper.getButtonWidth(40);
                        int buttonHeight = DrawHelper.getButtonHeight(40);
                        GameUtil.setFlag("propuse", true);
                        ButtonUi.CacheManager.drawButton(buttonNames[3], 40, 2570, 2570, "", buttonWidth);
                        ButtonUi.CacheManager.drawButton(buttonNames[8], 40, 2547, 2547, "", buttonWidth);
                        // Labels are laid out only while "propuse" has no commands, so re-entering
                        // this state reuses them.
                        if (GameUtil.countCommands("propuse") == 0) {
                            TextUtil.drawLabel(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight,
                                    "propuse", buttonNames[3], GameDialogUi.panelRect[0]);
                            TextUtil.drawLabel(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, buttonHeight,
                                    "propuse", buttonNames[8], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth);
                        }
                        panelWidth = GameDialogUi.panelRect[2] - 10;
                        panelHeight = GameDialogUi.panelRect[5] - 10;
                    }
                } else if (s.equals(buttonNames[2])) {
                    buildCost = 0;
                } else if (s.equals(buttonNames[9])) {
                    unitCursor = 1;//提示批量使用道具
                    buildCost = maxRows;
                    long seconds;
                    int maxCount;
                    String cmdFrom;
                    // Chests (level 2) use a template naming the prop and its effect. Other props
                    // show the effect alone, or name plus effect when the effect text is empty.
                    if (GameUtil.levelOf(propIds[eventIndex]) == 2) {
                        String effectText = GameUtil.getItemName(propIds[eventIndex]) + GameUtil.getItemEffect(propIds[eventIndex]);
                        cmdFrom = GameUtil.localize(2777,"re_宝箱批量开启", new String[][]{
                                {"道具名", GameUtil.getName(propIds[eventIndex])},
                                {"使用效果", effectText}});
                    } else {
                        String fullText = GameUtil.getItemName(propIds[eventIndex]) + GameUtil.getItemEffect(propIds[eventIndex]);
                        String effectText = "" + GameUtil.getItemEffect(propIds[eventIndex]);
                        cmdFrom = GameUtil.localize(859,"re_使用效果", new String[][]{{"使用效果", effectText}});
                        if (effectText == null || effectText.equals("")) {
                            cmdFrom = fullText;
                        }
                    }
                    String cmdTo = GameUtil.localize(860,"di_输入道具", null);
                    // The batch limit is the remaining time divided by one prop's duration, plus
                    // one. With 7500 s left and a pair of {1, 30} (5400 s) this gives 7500/5400 +
                    // 1 = 2. The divisor must not be zero, or the long division throws
                    // ArithmeticException.
                    if (lastTechTime == 0) {
                        seconds = GameUtil.getRemainingSeconds(activeTech);
                        int[] ints = GameUtil.getLevelPair(propIds[eventIndex]);
                        maxCount = (int) (seconds / (ints[0] * 3600 + ints[1] * 60)) + 1;
                    } else if (lastTechTime == 1) {
                        // This source and the slot times below arrive in milliseconds and are cut
                        // to seconds before dividing.
                        seconds = GameUtil.getLevelValue(pageOffset2, buildCursor);
                        seconds = seconds / 1000;
                        int[] ints = GameUtil.getLevelPair(propIds[eventIndex]);
                        maxCount = (int) (seconds / (ints[0] * 3600 + ints[1] * 60)) + 1;
                    } else if (lastTechTime == 2) {
                        seconds = GameUtil.getSlotTimes(pageOffset2, buildCursor)[fiefStatus];
                        seconds = seconds / 1000;
                        int[] ints = GameUtil.getLevelPair(propIds[eventIndex]);
                        // Only the hour half of the pair counts here; minutes do not shorten the
                        // divisor.
                        maxCount = (int) (seconds / (ints[0] * 3600)) + 1;
                    } else {
                        maxCount = 0;
                    }
                    if (actionId == 25351) {
                        int[][] levelInfo = null;
                        int propIndex = GameUtil.indexOfShort(propIds[eventIndex]);
                        if (propIndex >= 0) {
                            levelInfo = GameUtil.levelTable[propIndex];
                        }
                        int infoNum = 0;
                        if (!(levelInfo == null) && levelInfo.length > 0
                                && (levelInfo[0] != null) && levelInfo[0].length > 0) {
                            infoNum = levelInfo[0][0];
                        }
                        int city28LoyaltyTotalLeft = SoldierData.BagConfig.loyaltyLeft;
                        if (city28LoyaltyTotalLeft > 0) {
                            // Rounds up. With 250 loyalty left at 100 per prop this gives 2 + 1 =
                            // 3 props. infoNum stays 0 when the prop has no level row, and then
                            // the division throws ArithmeticException. The short cast wraps counts
                            // above 32767.
                            maxCount = (short) ((city28LoyaltyTotalLeft / infoNum) + ((city28LoyaltyTotalLeft % infoNum == 0) ? 0 : 1));
                        } else {
                            maxCount = 1;
                        }
                    }

                    // zero means no limit was computed, so the default of 100 applies
                    maxCount = BaseMath.min(maxCount != 0 ? BaseMath.min(100, maxCount) : 100, propCounts[eventIndex]);
                    // The range is capped by both 100 and the owned count. A computed limit of 250
                    // with 40 owned gives min(min(100, 250), 40) = 40.
                    CountryPage.showAdjust(1, maxCount, cmdFrom, cmdTo);
                    CountryPage.setAdjustValue(1);
                }
            }
        } else if (buildCost == maxRows) {
            // A value of -100 cancels back to the list. Other negative values mean no input yet
            // and keep this state.
            long inputValue = CountryPage.inputAdjustValue();
            if (inputValue == -100) {
                buildCost = 0;
            } else {
                if (inputValue >= 0) {
                    chosenAmount = (int) inputValue;
                    if (propIds[eventIndex] == 115) {
                        if (propCounts[eventIndex] >= chosenAmount) {
                            DrawHelper.showMessage(GameUtil.localize(887,"di_联网增加状态", null));
                            GeneralPanel.sendUseItem(GeneralPanel.generalIds[GeneralPanel.selectedIndex], propIds[eventIndex], (short) chosenAmount);
                            return 0;
                        } else {
                            DrawHelper.showWarning(GameUtil.localize(2799,"di_提示令牌数量", null));
                        }
                    } else {
                        // noIndex is the row that filled propIds, so it also picks where a batch
                        // amount is sent. The noIndex branches send only when the owned count
                        // covers chosenAmount.
                        if (noIndex == 0) {
                            if (propCounts[eventIndex] >= chosenAmount) {
                                DrawHelper.showMessage(GameUtil.localize(878,"di_联网使用中", null));
                                applyCityOrder(actionId, selectedId, propIds[eventIndex], GameUtil.getRoleKey(pageOffset2, buildCursor), (short) chosenAmount);
                                return 0;
                            } else {
                                DrawHelper.showToast("您拥有的鲁公数量不够!", 1);
                            }
                        } else if (noIndex == 6) {
                            if (propCounts[eventIndex] >= chosenAmount) {
                                DrawHelper.showMessage(GameUtil.localize(878,"di_联网使用中", null));
                                applyCityOrder(actionId, selectedId, propIds[eventIndex], GameUtil.getRoleKey(pageOffset2, buildCursor), (short) chosenAmount);
                                return 0;
                            } else {
                                DrawHelper.showToast("您拥有的招募令数量不够!", 1);
                            }
                        } else if (noIndex == 100) {
                            if (propCounts[eventIndex] >= chosenAmount) {
                                DrawHelper.showMessage(GameUtil.localize(888,"di_联网材料包", null));
                                CityPageFlow.sendUseItem(propIds[eventIndex], (short) chosenAmount);
                                CityPageFlow.loadMode = 1;
                                return 0;
                            } else {
                                DrawHelper.showToast("您拥有的材料包数量不够!", 1);
                            }
                        } else if (GameUtil.levelOf(propIds[eventIndex]) == 2
                                && propIds[eventIndex] != 0 && propIds[eventIndex] != 358 && GameUtil.getVersionNum() >= 1430000) {
                            DrawHelper.showMessage(GameUtil.localize(53,"di_联网数据请求", null));
                            startPropUse(actionId, selectedId, propIds[eventIndex], chosenAmount);
                            return 0;
                        } else if (actionId == 25351) {
                            lastKey2 = propIds[eventIndex];
                            mapStep = (short) chosenAmount;
                            return 1;
                        } else if (actionId == 4418) {
                            DrawHelper.showMessage(GameUtil.localize(886,"di_联网开启状态", null));
                            CityPageFlow.sendRoleStatusSet((int) RolePanel.commandTimes[RolePanel.highlightIndex - (RolePanel.itemFlags - RolePanel.commandTimes.length)], propIds[eventIndex], RolePanel.pendingAction, chosenAmount);
                            return 0;
                        } else if (propCounts[eventIndex] >= chosenAmount) {
                            DrawHelper.showMessage(GameUtil.localize(53,"di_联网数据请求", null));
                            GeneralPanel.sendItemUse(actionId, GeneralPanel.generalIds[GeneralPanel.selectedIndex], GameUtil.getShortRow(4)[eventIndex], chosenAmount);
                            return 0;
                        } else {
                            DrawHelper.showWarning(GameUtil.localize(857,"di_提示兵书数量", null));
                        }
                    }
                }
                return -1;
            }
        }
        return -1;
    }

}
