package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import valneRen.PageMain;
import valneRen.data.LayoutMath;
import app.ui.CityBattleScreen;

public class BuildPage {
    public static int buildParamIndex;
    public static byte[] activeBytes;
    public static int averageMode;
    public static byte actionCode;
    public static int[] pageOffsets;
    public static short[] buttonIds;
    public static short[] buildingIds;
    public static int[] buildCosts;
    public static short[] archerRect;
    public static short[][][] tileLayers;
    public static int armyCount;
    public static byte[][][] flagLayers;
    public static short[][][] iconLayers;
    public static short[] resourceRects;
    public static int activeFlag;
    public static short[][][] pageLayers;
    public static int pageSize;
    public static int dialogState;
    public static boolean mergeFlag2;
    public static byte confirmed2;
    public static int totalPages;
    public static int totalCount2;
    public static int[] cityIndexes;
    public static int bannerY;
    public static int[] buildTypes2;
    public static byte colorIndex;
    public static int buildLevel;
    public static byte armyType;
    public static byte armyLevel;
    public static int listIndex2;
    public static byte checkState;
    public static int buildTab;
    public static long sumTimes;
    public static byte buildSubTab;
    public static byte militaryState;
    public static int pageOffset2;
    public static byte[] templateBytes;
    public static int fiefValue;
    public static int recruitFocus;
    public static byte cancelSource;
    public static byte barFlegg;
    public static byte cityCode;
    public static short[] recruitData2;
    public static byte[] buildBytes;
    public static byte actionType;
    public static int[] buildCounts2;
    public static String statusText;
    public static byte cmdByte;
    public static int[] unitSlots;
    public static int buildMode;
    public static int optionY;
    public static byte byteT2;
    public static int optionX;
    public static int dialogWidth2;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int dialogHeight2 = BuildPage.edgeGap * 2 + 60;
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {
            {2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}
    };
    public static int firstIndex = 0;
    public static int secondIndex = 1;
    public static int thirdIndex = 2;
    public static final int resHeight = BaseRes.getResHeight(1876, 0);
    public static int buildCursor = 0;
    public static int pageOffset3 = 0;
    public static int scrollOffset2 = 0;
    public static int pageNumber = 1;
    public static int housePage = 1;
    public static byte gapSmall = -7;
    public static byte gapLarge = -10;
    public static int confirmIndex = -1;
    public static long lastTechTime = -1L;

    /**
     * Runs one frame of the build popup, dispatching on bannerY. Returns -1 to keep it open and 0
     * to close it. State 4 may pass another pick result through.
     */
    public static int handleBuildPop() {
        if (bannerY == 1) {
            String[] ids = {"buildPop_level", "buildPop_check", "buildPop_create", "buildPop_speed", "buildPop_cancel", "buildPop_return"};
            String id = CityBattleScreen.handleSlotInput("buildPop", 3);
            // Only ids ending in "2" are acted on. The trailing character is dropped before
            // comparing with ids.
            if (id.endsWith("2")) {
                CityBattleScreen.removeEntry("buildPop", true);
                id = id.substring(0, id.length() - 1);
                if (id.equals(ids[5])) {
                    return 0;
                } else if (id.equals(ids[0])) {
                    // the level entry triggers nothing here
                } else if (id.equals(ids[1])) {
                    GameDialogUi.pageOpen = true;
                    showCheckPanel();
                    bannerY = 3;
                } else if (id.equals(ids[2])) {
                    bannerY = 4;
                    showCreatePanel();
                    GameDialogUi.pageOpen = true;
                } else if (id.equals(ids[3])) {
                    GameDialogUi.pageOpen = true;
                    bannerY = 5;
                    // lastTechTime records which flow started the timed action: 1 here, 2 for
                    // recruiting.
                    startTimedAction(0, 4616);
                    lastTechTime = 1L;
                } else if (id.equals(ids[4])) {
                    GameDialogUi.pageOpen = true;
                    bannerY = 6;
                    // Level 10 opens the cancel dialog in its second variant.
                    if (buildLevel == 10) {
                        showCancelBuild(1);
                    } else {
                        showCancelBuild(0);
                    }
                }
            }
            return -1;
        }
        if (bannerY == 3) {
            // Tabs below 3 use the check-house sub-states and tab 3 uses countLayers. Higher tabs
            // use the military states.
            if (buildTab < 3) {
                if (buildSubTab == 0) {
                    if (GameDialogUi.checkNewsReturn() != 0) {
                        // With focus on the menu and its first entry selected, key 1 returns focus
                        // to the list and ends the frame.
                        if (CityBattleScreen.getByteAttr("checkhouse") == 0 && checkState == 1
                                && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                            checkState = 0;
                            return -1;
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            TextUtil2.saveTextState("checkhouse", 0);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            LayoutMath.setLayoutMode("checkhouse", 1, "checkhouse");
                        }
                        // The focused control receives mode 3 and the other receives mode 2. The
                        // same rule is used for every menu and list pair below.
                        String id2 = CityBattleScreen.handleSlotInput("checkhouse", checkState == 1 ? 3 : 2);
                        if (id2.endsWith("2")) {
                            id2 = id2.substring(0, id2.length() - 1);
                            CityBattleScreen.removeEntry("checkhouse", true);
                            if (id2.equals("checkhouse_level")) {
                                buildSubTab = 1;
                                showLevelPanel();
                            } else if (id2.equals("checkhouse_remove")) {
                                buildSubTab = 2;
                                showRemoveTypeMenu();
                            } else if (id2.equals("checkhouse_return")) {
                                return 0;
                            } else if (id2.equals("checkhouse_intoFiefinfo")) {
                                PageMain.setStatus(12);
                                refreshBuildPanel();
                            }
                        }
                        // Focus moves to the menu (checkState 1) when buildcheck reports 2, or
                        // when focus is on the list and value 7 is below value 3. Otherwise the
                        // frame ends with focus unchanged.
                        if (ButtonUi.CacheManager.getCheckState("buildcheck", checkState == 0 ? 3 : 2) != 2
                                && (ButtonUi.CacheManager.getCheckValues("buildcheck")[7] >= ButtonUi.CacheManager.getCheckValues("buildcheck")[3] || checkState != 0)) {
                            return -1;
                        }
                        checkState = 1;
                        return -1;
                    }
                } else if (buildSubTab == 1) {
                    // Choice 0 goes back to the check-house menu and choice 1 closes. Any other
                    // value keeps waiting.
                    int choice = readMenuChoice();
                    if (choice == 0) {
                        buildSubTab = 0;
                        layoutCheckHouse();
                        return -1;
                    }
                    if (choice != 1) {
                        return -1;
                    }
                } else if (buildSubTab == 2) {
                    // This step never closes. Choice 1 moves on to the confirm step.
                    int choice = updateRemoveType();
                    if (choice == 0) {
                        buildSubTab = 0;
                        layoutCheckHouse();
                    } else if (choice == 1) {
                        buildSubTab = 3;
                    }
                    return -1;
                } else if (buildSubTab == 3) {
                    // Choice 0 goes back to the type menu and 1 runs the action. Choice 2 closes.
                    int choice = updateRemoveConfirm();
                    if (choice == 0) {
                        buildSubTab = 2;
                        showRemoveTypeMenu();
                        return -1;
                    }
                    if (choice == 1) {
                        buildSubTab = 4;
                        return -1;
                    }
                    if (choice != 2) {
                        return -1;
                    }
                } else {
                    // A sub-tab outside 0..4 just waits.
                    if (buildSubTab != 4) {
                        return -1;
                    }
                    int choice = runPropAction();
                    if (choice == 0) {
                        buildSubTab = 0;
                        layoutCheckHouse();
                        return -1;
                    }
                    if (choice != 1) {
                        return -1;
                    }
                }
                // Reached only by the closing choices above.
                return 0;
            }
            if (buildTab == 3) {
                return countLayers();
            }
            if (militaryState == 0) {
                if (GameDialogUi.checkNewsReturn() != 0) {
                    int drawState = DrawHelper.pollDrawState();
                    boolean flag = false;
                    if (drawState == 0) {
                        if (BaseInput.isPointerAction(1, buttonIds[0], buttonIds[1], buttonIds[2], buttonIds[3])) {
                            barFlegg = 3;
                            DrawHelper.setPointerRange(buttonIds[0], buttonIds[1], buttonIds[2], buttonIds[3]);
                        } else if (BaseInput.isPointerAction(1, buildingIds[0], buildingIds[1], buildingIds[2], buildingIds[3])) {
                            barFlegg = 0;
                            DrawHelper.setPointerRange(buildingIds[0], buildingIds[1], buildingIds[2], buildingIds[3]);
                        } else if (BaseInput.isPointerAction(1, archerRect[0], archerRect[1], archerRect[2], archerRect[3])) {
                            barFlegg = 1;
                            DrawHelper.setPointerRange(archerRect[0], archerRect[1], archerRect[2], archerRect[3]);
                        } else {
                            boolean rightKey = BaseInput.isSingleKeyPressed(262144);
                            if (rightKey) {
                                barFlegg = 3;
                                DrawHelper.resetDrag();
                            } else {
                                // Keys 1 and 2 step barFlegg within 0..3, except while the list
                                // holds it at 2. clearState consumes the key so the list below
                                // does not act on it too.
                                if (barFlegg != 2) {
                                    if (BaseInput.isSingleKeyPressed(2)) {
                                        if (barFlegg < 3) {
                                            ++barFlegg;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(1)) {
                                        if (barFlegg > 0) {
                                            --barFlegg;
                                        }
                                        BaseInput.clearState();
                                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                                        BaseInput.clearState();
                                        flag = true;
                                    }
                                }
                                // The list takes input only while barFlegg is 2. A result of 10000
                                // or more activates it, and -100 or less gives it focus. Moving
                                // past its end selects 3, and moving before its start selects 1.
                                int resultIndex = CityBattleScreen.handleListInput("militay", barFlegg == 2 ? 3 : 2);
                                if (resultIndex >= 10000) {
                                    flag = true;
                                } else if (resultIndex <= -100) {
                                    barFlegg = (byte) 2;
                                } else if (resultIndex == CityBattleScreen.countSlots("militay")) {
                                    barFlegg = (byte) 3;
                                } else if (resultIndex == -1) {
                                    barFlegg = (byte) 1;
                                }
                            }
                        }
                    }
                    // The chosen action runs only when pollDrawState reports 2 or an activation
                    // set flag. Otherwise the screen stays open.
                    if (drawState != 2 && !flag) {
                        return -1;
                    }
                    // barFlegg 2 opens the intro for the selected list entry. 0 is level-up, 1 is
                    // removal, and 3 falls through to close.
                    if (barFlegg == 2) {
                        militaryState = (byte) 7;
                        showKingIntro(buildBytes[CityBattleScreen.getDataIndex("militay")], 0);
                        return -1;
                    }
                    if (barFlegg == 0) {
                        byte type2 = CityBattleScreen.getByte(pageOffset2, buildCursor);
                        // Level-up is refused when the current count for this building type equals
                        // the stored limit, and the screen stays in state 0.
                        if (CityBattleScreen.getCountById(selectedId, type2) == CityBattleScreen.flagAt(pageOffset2, buildCursor)) {
                            DrawHelper.showMessage(CityBattleScreen.getText(812, "di_\u63d0\u793a\u5efa\u7b51\u6ee1\u7ea7", null), 1);
                            return -1;
                        }
                        militaryState = (byte) 1;
                        showLevelPanel();
                        return -1;
                    }
                    if (barFlegg == 1) {
                        militaryState = (byte) 2;
                        showRemoveTypeMenu();
                        return -1;
                    }
                    if (barFlegg != 3) {
                        return -1;
                    }
                }
            } else if (militaryState == 5) {
                // Queue states are re-read every frame. An entry of 1 counts as busy, and 0 or 3
                // marks a usable slot. fiefValue ends as the last such index, or -1 when there is
                // none.
                if (GameDialogUi.checkNewsReturn() != 0) {
                    templateBytes = CityBattleScreen.getQueueStates(pageOffset2, buildCursor);
                    int queueCount = CityBattleScreen.countSlots("soldierque");
                    fiefValue = -1;
                    if (templateBytes != null) {
                        // count the busy queue entries and remember a free slot
                        int busyCount = 0;
                        for (int i = 0; i < templateBytes.length; i++) {
                            if (templateBytes[i] == 1) {
                                busyCount++;
                            } else if (templateBytes[i] == 0 || templateBytes[i] == 3) {
                                fiefValue = i;
                            }
                        }
                        // The soldierque list is rebuilt only when its size differs from the busy
                        // count, so an unchanged queue keeps its current selection.
                        if (busyCount != queueCount) {
                            CityBattleScreen.clearList("soldierque");
                            for (int i = 0; i < busyCount; i++) {
                                CityBattleScreen.addListItem("soldierque", 22);
                            }
                        }
                        queueCount = busyCount;
                    } else {
                        // With no queue states the panel closes, but the rest of this frame still
                        // runs with the old list size as queueCount.
                        closeRecruitPanel();
                        militaryState = 0;
                    }
                    int drawState = DrawHelper.pollDrawState();
                    boolean flag;
                    if (drawState == 0) {
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            recruitFocus = 1;
                            LayoutMath.setLayoutMode("recruiting", 1, "recruiting");
                        }
                        byte menuIndex = CityBattleScreen.getByteAttr("recruiting");
                        // While the queue is non-empty and the menu has focus, key 2 at menu entry
                        // 1 or key 1 at entry 2 hands focus to the queue list.
                        if (queueCount != 0 && recruitFocus == 1) {
                            if (menuIndex == 1 && (BaseInput.isSingleKeyPressed(2) || BaseInput.isSteadyKeyPressed(2))) {
                                recruitFocus = 0;
                                BaseInput.clearState();
                            } else if (menuIndex == 2 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
                                recruitFocus = 0;
                                BaseInput.clearState();
                            }
                        }
                        String id3 = CityBattleScreen.handleSlotInput("recruiting", recruitFocus == 1 ? 3 : 2);
                        if (id3.endsWith("2")) {
                            flag = true;
                        } else {
                            if (id3.endsWith("1")) {
                                recruitFocus = 1;
                                return -1;
                            }
                            flag = false;
                        }
                        int listResult = CityBattleScreen.handleListInput("soldierque", recruitFocus == 0 ? 3 : 2);
                        // An empty queue cannot keep focus, so it returns to the menu.
                        if (recruitFocus == 0 && queueCount <= 0) {
                            recruitFocus = 1;
                        } else if (listResult >= 10000) {
                            flag = true;
                        } else if (listResult <= -100) {
                            recruitFocus = 0;
                        } else if (listResult == -1) {
                            recruitFocus = 1;
                            CityBattleScreen.setSelection("recruiting", 1);
                            BaseInput.clearState();
                        } else if (listResult == queueCount && queueCount > 0) {
                            recruitFocus = 1;
                            CityBattleScreen.setSelection("recruiting", 2);
                            BaseInput.clearState();
                        }
                    } else {
                        flag = false;
                    }
                    if (drawState != 2 && !flag) {
                        return -1;
                    }
                    // cancelSource 1 means cancelling the selected queue entry. cancelSource 0,
                    // set from menu entry 1, uses fiefValue. State 8 waits for the answer.
                    if (recruitFocus == 0) {
                        DrawHelper.showQuestion(CityBattleScreen.getText(758, "di_\u63d0\u793a\u7b49\u5f85\u62db\u52df", null), 0);
                        cancelSource = (byte) 1;
                        militaryState = (byte) 8;
                        return -1;
                    }
                    if (recruitFocus != 1) {
                        return -1;
                    }
                    byte menuIndex = CityBattleScreen.getByteAttr("recruiting");
                    if (menuIndex == 0) {
                        byte[] states = CityBattleScreen.getQueueStates(pageOffset2, buildCursor);
                        int freeSlot = fiefValue;
                        // A usable slot in state 3 only shows a message. State 0 starts the timed
                        // recruit action, and having no usable slot shows a different message.
                        if (freeSlot >= 0 && states[freeSlot] == 3) {
                            DrawHelper.showMessage(CityBattleScreen.getText(759, "di_\u63d0\u793a\u4eba\u53e3\u5df2\u6ee1", null), 1);
                            return -1;
                        }
                        if (freeSlot >= 0) {
                            startTimedAction(6, 4672);
                            militaryState = (byte) 4;
                            lastTechTime = 2L;
                            return -1;
                        }
                        DrawHelper.showMessage(CityBattleScreen.getText(760, "di_\u63d0\u793a\u6b63\u62db\u5175\u79cd", null), 1);
                        return -1;
                    }
                    if (menuIndex == 1) {
                        if (fiefValue >= 0) {
                            DrawHelper.showQuestion(CityBattleScreen.getText(761, "di_\u63d0\u793a\u53d6\u6d88\u62db\u52df", null), 0);
                            cancelSource = (byte) 0;
                            militaryState = (byte) 8;
                            return -1;
                        }
                        DrawHelper.showMessage(CityBattleScreen.getText(760, "di_\u63d0\u793a\u6b63\u62db\u5175\u79cd", null), 1);
                        return -1;
                    }
                    if (menuIndex == 2) {
                        closeRecruitPanel();
                        militaryState = (byte) 0;
                        return -1;
                    }
                    if (menuIndex != 3) {
                        return -1;
                    }
                }
            } else if (militaryState == 1) {
                int choice = readMenuChoice();
                if (choice == 0) {
                    militaryState = (byte) 0;
                    drawRecruitPanel();
                    return -1;
                }
                if (choice != 1) {
                    return -1;
                }
            } else if (militaryState == 2) {
                int choice = updateRemoveType();
                if (choice == 0) {
                    militaryState = (byte) 0;
                    drawRecruitPanel();
                } else if (choice == 1) {
                    militaryState = (byte) 3;
                }
                return -1;
            } else if (militaryState == 3) {
                int choice = updateRemoveConfirm();
                if (choice == 0) {
                    militaryState = (byte) 2;
                    showRemoveTypeMenu();
                    return -1;
                }
                if (choice == 1) {
                    militaryState = (byte) 4;
                    return -1;
                }
                if (choice != 2) {
                    return -1;
                }
            } else if (militaryState == 4) {
                // Choice 0 reloads the stage data and stays in state 4. Choice 1 closes.
                int choice = runPropAction();
                if (choice == 0) {
                    loadStageData();
                    return -1;
                }
                if (choice != 1) {
                    return -1;
                }
            } else if (militaryState == 6) {
                // Choice 0 goes to the intro for cmdByte, and choice 1 returns to the recruit
                // panel.
                int choice = countWounded();
                if (choice == 0) {
                    militaryState = (byte) 7;
                    showKingIntro(cmdByte, 0);
                } else if (choice == 1) {
                    drawRecruitPanel();
                    militaryState = (byte) 5;
                }
                return -1;
            } else if (militaryState == 7) {
                // Choices 1 and 2 open the recruit options in modes 0 and 2.
                int choice = updateKingIntro();
                if (choice == 0) {
                    militaryState = (byte) 0;
                    drawRecruitPanel();
                } else if (choice == 1) {
                    militaryState = (byte) 6;
                    openRecruitOptions(0, cmdByte);
                } else if (choice == 2) {
                    militaryState = (byte) 6;
                    openRecruitOptions(2, cmdByte);
                }
                return -1;
            } else if (militaryState == 8) {
                int answer = DrawHelper.pollAnswer();
                if (answer == 0) {
                    if (cancelSource == 0) {
                        // fiefValue was non-negative when this question was raised from menu index
                        // 1. Here only its upper bound against the record slots is checked before
                        // indexing.
                        if (CityBattleScreen.findRecordSlots(pageOffset2, buildCursor) != null
                                && fiefValue <= CityBattleScreen.findRecordSlots(pageOffset2, buildCursor).length - 1) {
                            DrawHelper.showTip(CityBattleScreen.getText(764, "di_\u8054\u7f51\u53d6\u6d88\u62db\u52df", null));
                            sendRecruitOrder(selectedId, CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), CityBattleScreen.findRecordSlots(pageOffset2, buildCursor)[fiefValue]);
                        }
                    } else {
                        // find the queue slot of the selected busy entry
                        int index = -1;
                        // Maps the list selection, which counts only busy entries (state 1), to
                        // its index in templateBytes. With {1,0,1,1} and selection 1, index
                        // becomes 2.
                        if (templateBytes != null) {
                            int trueCount = 0;
                            int i = 0;
                            while (i < templateBytes.length) {
                                if (templateBytes[i] == 1) {
                                    if (CityBattleScreen.getDataIndex("soldierque") == trueCount) {
                                        index = i;
                                        break;
                                    }
                                    ++trueCount;
                                }
                                ++i;
                            }
                        }
                        if (index >= 0 && CityBattleScreen.findRecordSlots(pageOffset2, buildCursor) != null) {
                            DrawHelper.showTip(CityBattleScreen.getText(764, "di_\u8054\u7f51\u53d6\u6d88\u62db\u52df", null));
                            sendRecruitOrder(selectedId, CityBattleScreen.getSlotItemId(pageOffset2, buildCursor), CityBattleScreen.findRecordSlots(pageOffset2, buildCursor)[index]);
                        } else {
                            DrawHelper.showError(CityBattleScreen.getText(765, "di_\u63d0\u793a\u6307\u5b9a\u5175\u79cd", null));
                            loadStageData();
                        }
                    }
                    // Answer 0 and answer 1 both return to the recruit panel. Any other answer
                    // keeps waiting.
                    militaryState = (byte) 5;
                    return -1;
                }
                if (answer == 1) {
                    militaryState = (byte) 5;
                }
                return -1;
            } else if (militaryState == 9) {
                int state = DrawHelper.pollAnswer();
                if (state == 0) {
                    // byteT2 is sent as 0 or 1 only.
                    sendRecruitRequest(selectedId, averageMode, buildParamIndex, buildMode, byteT2 == 0 ? 0 : 1);
                    DrawHelper.showTip(CityBattleScreen.getText(757, "di_\u8054\u7f51\u6b63\u5728\u62db\u52df", null));
                    drawRecruitPanel();
                    militaryState = (byte) 5;
                    return -1;
                } else if (state == 1) {
                    militaryState = (byte) 6;
                    return -1;
                }
                return -1;
            } else {
                return -1;
            }
            // Only the closing choices of the military states reach here.
            return 0;
        }
        // pageOffset3 is 0 while picking and 1 after a create was confirmed. It returns to 0 once
        // checkBuildStatus reports 0.
        if (bannerY == 4) {
            if (BuildPage.pageOffset3 == 0) {
                int v2 = readPickResult();
                if (v2 == 2) {
                    BuildPage.pageOffset3 = 1;
                    confirmCreate(0);
                } else if (v2 == 3) {
                    BuildPage.pageOffset3 = 1;
                    confirmCreate(1);
                } else {
                    // Any pick result other than 2 or 3 is returned as is, so the caller sees -1
                    // or 0 from readPickResult directly.
                    return v2;
                }
            } else if (BuildPage.pageOffset3 == 1) {
                if (checkBuildStatus() == 0) {
                    BuildPage.pageOffset3 = 0;
                }
            }
            return -1;
        }
        // Choice 0 closes the popup. Choice 1 reopens the create or level view by colorIndex, and
        // the popup stays open.
        if (bannerY == 5) {
            switch (runPropAction()) {
                case 0:
                    return 0;
                case 1:
                    if (colorIndex == 0) {
                        bannerY = 4;
                        showCreatePanel();
                        GameDialogUi.pageOpen = true;
                    } else {
                        bannerY = 3;
                        showLevelPanel();
                    }
                    break;
                default:
                    break;
            }
        } else if (bannerY == 6) {
            // When checkNewsReturn reports 0, the block is skipped and the popup closes with 0.
            // The same fall-through closes the check-house view and military states 0 and 5.
            if (GameDialogUi.checkNewsReturn() != 0) {
                if (BaseInput.isSingleKeyPressed(131072)) {
                    TextUtil2.saveTextState("cancelbuild", 0);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutMath.setLayoutMode("cancelbuild", 1, "cancelbuild");
                }
                if (!CityBattleScreen.handleSlotInput("cancelbuild", 3).endsWith("2")) {
                    return -1;
                }
                // The selection is read before removeEntry drops the menu. Index 0 sends the
                // cancel, index 1 just closes, and any other value keeps waiting.
                byte index = CityBattleScreen.getByteAttr("cancelbuild");
                CityBattleScreen.removeEntry("cancelbuild", true);
                if (index == 0) {
                    DrawHelper.showTip(CityBattleScreen.getText(825, "di_\u8054\u7f51\u53d6\u6d88\u64cd\u4f5c", null));
                    addBuildAction(2, selectedId, CityBattleScreen.getBlobValue(pageOffset2, buildCursor), CityBattleScreen.getByte(pageOffset2, buildCursor));
                } else if (index != 1) {
                    return -1;
                }
            }
            return 0;
        } else if (bannerY == 20) {
            switch (DrawHelper.pollAnswer()) {
                case 0:
                    short[] row = CityBattleScreen.getShortRow(9);
                    // The row is fetched again for each use. Only the first fetch is checked for
                    // null or empty.
                    if (row != null && row.length != 0) {
                        if (SoldierData.BagConfig.sumWeightByKey(CityBattleScreen.getShortRow(9)[0]) > 0) {
                            DrawHelper.showTip(CityBattleScreen.getText(736, "di_\u8054\u7f51\u589e\u52a0\u5efa\u7b51", null));
                            sendUseItem(4614, selectedId, CityBattleScreen.getShortRow(9)[0], 1);
                            // colorIndex chooses where to return: 0 to the create view, 2 closes
                            // the popup, any other value to the level panel.
                            if (colorIndex == 0) {
                                bannerY = 4;
                            } else if (colorIndex == 2) {
                                return 0;
                            } else {
                                bannerY = 3;
                                showLevelPanel();
                            }
                        } else {
                            bannerY = 5;
                            startTimedAction(9, 4614);
                        }
                    } else {
                        bannerY = 5;
                        startTimedAction(9, 4614);
                    }
                    break;
                case 1:
                    return 0;
            }
        }
        return -1;
    }

}
