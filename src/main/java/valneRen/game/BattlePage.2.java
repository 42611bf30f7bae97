package valneRen.game;

import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.RecordTable;
import valneRen.gameHD.NewHandGuide;

public class BattlePage {
    public static int chestIndex;
    public static int menuIndex;
    public static long[] flagBits;
    public static String[] memberNames;
    public static int waitCount;
    public static long lastTime;
    public static byte[] flagBytes;
    public static boolean dataChanged;
    public static String[][] itemNames;
    public static short[][] itemModelIds;
    public static int buttonMode;
    public static short[][] itemIds;
    public static byte copyMode;
    public static byte[][] itemTypes;
    public static boolean detailRequested;
    public static byte[][] entryFlags;
    public static int resultKind;
    public static int[][] copyerScores;
    public static int[][] itemMax;
    public static short[] buttonBounds;
    public static byte[][] itemFlags;
    public static int[][][] itemCounts;
    public static int dataVersion;
    public static int count;
    public static int challengeId;
    public static int scrollOffset;
    public static String questName;
    public static int[] itemCounts2;
    public static long lastActiveTime;
    public static String[] tipLines;
    public static int panelX;
    public static int panelY;
    public static long matchId;
    public static byte battleType;
    public static boolean overlayShown;
    public static String[] labels;
    public static int selectedIndex;
    public static short[] slotXs;
    public static short[] slotYs;
    public static boolean listReady;
    public static short[] slotIds;
    public static byte battleOutcome;
    public static byte[] byteBuffer;
    public static int tickCount;
    public static short defaultPos;
    public static boolean loading;
    public static byte nextPhase;
    public static byte phase;
    public static boolean pressed;
    public static byte afterAction;
    public static boolean waiting;
    public static byte tabIndex;
    public static byte battleState;
    public static short[][] boxRects;
    public static int screenHeight = BaseUtil.getScreenH();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int footerY = DrawHelper.baseLineY - 15;
    public static int lineY;
    public static byte bannerState;
    public static byte baseTab;
    public static String imageName;
    public static boolean refreshNeeded;
    public static String title;
    public static String description;
    public static String statusText;
    public static int selectedRow;
    public static String hintText;
    public static boolean paused;
    public static boolean[] awardGranted;
    public static byte boxKind;
    public static String chapterKey;
    public static String listKey;
    public static boolean dirty;

    /**
     * Parses one page response in a fixed field order; every read below must match the sender's
     * layout, or all later fields shift. The body is read only when the second byte is 0.
     */
    public static void loadPageData(final String in) {
        DrawHelper.inputBusy = false;

        battleOutcome = BaseIO.readByte(in);
        int tst = BaseIO.readByte(in);
        if (tst == 0) {
            dataVersion = BaseIO.readInt(in);
            challengeId = BaseIO.readShort(in);
            questName = BaseIO.readUTF(in);

            // The count is a single signed byte, so the byte loop index can always reach it.
            int battleCount = BaseIO.readByte(in);
            flagBits = new long[battleCount];
            memberNames = new String[battleCount];
            flagBytes = new byte[battleCount];
            itemNames = new String[battleCount][];
            itemModelIds = new short[battleCount][];
            itemIds = new short[battleCount][];
            itemTypes = new byte[battleCount][];
            entryFlags = new byte[battleCount][];
            copyerScores = new int[battleCount][];
            itemMax = new int[battleCount][];
            itemFlags = new byte[battleCount][];
            itemCounts = new int[battleCount][][];
            itemCounts2 = new int[battleCount];

            for (byte i = 0; i < battleCount; i++) {
                flagBits[i] = BaseIO.readLong(in);
                memberNames[i] = BaseIO.readUTF(in);

                flagBytes[i] = BaseIO.readByte(in);

                byte itemCount = BaseIO.readByte(in);
                itemCounts2[i] = itemCount;
                itemNames[i] = new String[itemCount];
                itemModelIds[i] = new short[itemCount];
                itemIds[i] = new short[itemCount];
                itemTypes[i] = new byte[itemCount];
                entryFlags[i] = new byte[itemCount];
                copyerScores[i] = new int[itemCount];
                itemMax[i] = new int[itemCount];
                itemFlags[i] = new byte[itemCount];
                // Each item carries exactly two ints, read in order as [0] then [1].
                itemCounts[i] = new int[itemCount][2];
                for (byte k = 0; k < itemCount; k++) {
                    itemNames[i][k] = BaseIO.readUTF(in);
                    itemModelIds[i][k] = BaseIO.readShort(in);
                    itemIds[i][k] = BaseIO.readShort(in);
                    itemTypes[i][k] = BaseIO.readByte(in);
                    entryFlags[i][k] = BaseIO.readByte(in);
                    copyerScores[i][k] = BaseIO.readInt(in);
                    itemMax[i][k] = BaseIO.readInt(in);
                    itemFlags[i][k] = BaseIO.readByte(in);
                    itemCounts[i][k][0] = BaseIO.readInt(in);
                    itemCounts[i][k][1] = BaseIO.readInt(in);
                }

            }


            phase = 1;
            byte result;
            // Maps the outcome to a result kind: 9 gives 0, 1 or 2 from the item counts; 10 gives
            // 3, 11 gives 4, 0 gives 5, and anything else gives 0.
            if (battleOutcome == 9) {
                if (battleCount != 0) {
                    boolean flag = false;
                    // 存在至少一个 itemCounts2[i] > 0
                    for (int ii = 0; ii < battleCount; ii++) {
                        if (itemCounts2[ii] > 0) {
                            flag = true;
                            break;
                        }
                    }

                    // Ends true only if every entry holds at least one item; the zero-count case
                    // never reaches here.
                    boolean flag2 = false;
                    // 全部 battleCount 个元素都 > 0
                    for (int ii = 0; ii < battleCount; ii++) {
                        if (itemCounts2[ii] <= 0) {
                            flag2 = false;
                            break;
                        }
                        flag2 = true;
                    }
                    // Result 2 needs every entry stocked and the count equal to either level byte.
                    // Result 1 needs fewer entries than byte [0] and at least one stocked. For
                    // example, 2 entries against bytes {3, 4} with one stocked gives 1.
                    if (battleCount == RecordTable.getLevelBytes((short) challengeId)[1] && flag2) {
                        result = 2;
                    } else if (battleCount == RecordTable.getLevelBytes((short) challengeId)[0] && flag2) {
                        result = 2;
                    } else if (battleCount < RecordTable.getLevelBytes((short) challengeId)[0] && flag) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }

            } else if (battleOutcome == 10) {
                result = 3;
            } else if (battleOutcome == 11) {
                result = 4;
            } else {
                result = 0;
                if (battleOutcome == 0) {
                    result = 5;
                }
            }

            if (detailRequested) {
                PageMain.setStatus(69);
            }
            // If the next phase is 3 and the page is not yet in copy mode, only the timestamp is
            // refreshed. Otherwise the screen image and buttons are rebuilt for the new result.
            if ((copyMode == 1) || (detailRequested)) {
                if (nextPhase == 3 && copyMode != 1) {
                    // Stored in seconds, so 125000 ms becomes 125.
                    lastActiveTime = PageMain.getCurTime() / 1000;
                    dirty = true;
                } else {

                    lastActiveTime = PageMain.getCurTime() / 1000;
                    dirty = true;
                    phase = 1;
                    // The full-screen image is only recreated when the dialog draw mode is not 1.
                    if (GameDialogUi.drawMode != 1) {
                        BasePaint.clearImage(imageName);
                        BasePaint.createImage(imageName, BaseUtil.getScreenW(), BaseUtil.getScreenH(), false);
                    }
                    resultKind = result;
                    setupButtons(result);
                    copyMode = 1;
                    loading = true;
                }
            } else if (copyMode == 4) {
                // The member list may have shrunk; with 5 names, index 5 falls back to 0.
                if (selectedIndex >= memberNames.length) {
                    selectedIndex = 0;
                }
                refreshList();
            }
        } else if (PageMain.getStatus() == 69) {
            if (phase == 1 && copyMode == 1) {
                DrawHelper.showTip(GameUtil.localize(1186, "di_提示队伍更败", null));
            }
        }
        // Cleared on every path, so each detail request covers only one response.
        detailRequested = false;
    }

    /**
     * Returns -1 while a dialog holds input, and the busy flag drops once the dialog has an answer
     * (>= 0). Otherwise returns the stage result, which is -1 except from the copy command and
     * runState paths.
     */
    public static int updateStage() {
        if (DrawHelper.inputBusy) {
            if (DrawHelper.getDialogResult() >= 0) {
                DrawHelper.inputBusy = false;
            }
            return -1;
        }
        if (phase == 0) {
            int result = runState();
            if (result == 0) {
                return result;
            }
        } else if (phase == 1) {
            return updateTeamState();
        } else if (phase == 5) {
            // Banner states: 0 plays the animation and then sends the request; 1 waits for retry
            // (0) or leave (1); 2 waits for the response; any other value plays the animation like
            // 0.
            if (bannerState == 0) {
                CartonPlayer.update();
                if (CartonPlayer.takeEndFlag()) {
                    bannerState = 2;
                    ArmyListPage.sendRequest(matchId, 2);
                    pressed = true;
                }
            } else if (bannerState == 1) {
                int bc = DrawHelper.getDialogResult();
                if (bc == 0) {
                    bannerState = 2;
                    ArmyListPage.sendRequest(matchId, 2);
                    pressed = true;
                } else if (bc == 1) {
                    CityMap.refreshMap();
                    PageMain.setStatus(6);
                }
                DrawHelper.dialogWaiting = false;
            } else if (bannerState == 2) {
                int bca = DrawHelper.getDialogResult();
                if (bca >= 0) {
                    // A timeout is recognised by matching the dialog title against the same
                    // localized text, so both must come from the same key.
                    if (DrawHelper.dialogTitle.equals(GameUtil.localize(1129, "di_联网超时", null))) {
                        DrawHelper.showPrompt(GameUtil.localize(1130, "di_提示继续战斗", null), 0);
                        bannerState = 1;
                    } else {
                        DrawHelper.showConfirm(GameUtil.localize(1131, "di_提示副本更新", null));
                        cancelFbBattle();
                    }
                }
                DrawHelper.dialogWaiting = false;
            } else {
                CartonPlayer.update();
                if (CartonPlayer.takeEndFlag()) {
                    bannerState = 2;
                    ArmyListPage.sendRequest(matchId, 2);
                    pressed = true;
                }
                DrawHelper.dialogWaiting = false;
            }
            // Cleared every frame in this phase, so no dialog keeps input blocked here.
            DrawHelper.inputBusy = false;
        } else if (phase == 4) {
            int tBattleResult = -1;
            if (battleState == 1) {
                tBattleResult = handleCopyCommand();
                if (tBattleResult == 0) {
                    tBattleResult = 0;
                }
            } else if (battleState == 2) {
                // Chest states: 0 picks a chest, 1 waits for chest data, 2 starts chain sprites, 3
                // waits for chains, 4 waits for chests to open.
                if (boxKind != 0) {
                    if (boxKind == 1) {
                        // give up waiting for the chest data after 30 seconds
                        if (PageMain.getCurTime() - lastTime >= 30 * 1000) {
                            boxKind = 0;
                            DrawHelper.showTip(GameUtil.localize(1159, "di_提示宝箱失败", null));
                            DrawHelper.dialogPending = false;
                            initChests();
                        }

                        DrawHelper.dialogPending = true;
                    } else if (boxKind == 2) {
                        // More than two chests play both chains, at box 0 and box 1. Exactly two
                        // play one chain, placed by the adjacent pair: 0 and 1 use box 0, 1 and 2
                        // use box 1. Fewer than two skip the chains and open at once.
                        if (byteBuffer.length > 2) {
                            // Chains sit vertically at half the height of resource 10218, plus the
                            // box top, plus 13.
                            int py = BaseRes.getResHeight(10218, 0) / 2 + boxRects[0][1] + 13;
                            BaseRes.newSprite("liansuo0", 3702, boxRects[0][0] + 35, py);
                            BaseRes.playSprite("liansuo0", 2, 2);
                            BaseRes.newSprite("liansuo1", 3702, boxRects[1][0] + 35, py);
                            BaseRes.playSprite("liansuo1", 2, 2);
                            boxKind = 3;
                        } else if (byteBuffer.length == 2) {
                            int py = BaseRes.getResHeight(10218, 0) / 2 + boxRects[0][1] + 13;
                            if (byteBuffer[0] == 0 && byteBuffer[1] == 1 || byteBuffer[0] == 1 && byteBuffer[1] == 0) {    //左右摆对
                                BaseRes.newSprite("liansuo0", 3702, boxRects[0][0] + 35, py);
                                BaseRes.playSprite("liansuo0", 2, 2);
                            } else if (byteBuffer[0] == 1 && byteBuffer[1] == 2 || byteBuffer[0] == 2 && byteBuffer[1] == 1) {    //左右摆对
                                BaseRes.newSprite("liansuo0", 3702, boxRects[1][0] + 35, py);
                                BaseRes.playSprite("liansuo0", 2, 2);
                            }
                            boxKind = 3;
                        } else {
                            boxKind = 4;
                            for (int i = 0; i < byteBuffer.length; i++) {
                                BaseRes.playSprite(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[i])
                                        .toString(), 0, 0);
                            }
                        }
                    } else if (boxKind == 3) {
                        // A nonzero result from isPlaying is what ends the chain step.
                        if (BaseRes.isPlaying("liansuo0") != 0) {
                            BaseRes.clearSprite("liansuo0", false);
                            if (byteBuffer.length > 2) {
                                BaseRes.clearSprite("liansuo1", false);
                            }
                            for (int i = 0; i < byteBuffer.length; i++) {
                                BaseRes.playSprite(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[i])
                                        .toString(), 0, 0);
                            }
                            boxKind = 4;
                        }
                        // Both chain names are run every frame, even when only one chain was
                        // created.
                        BaseRes.runSprite("liansuo0");
                        BaseRes.runSprite("liansuo1");
                    } else if (boxKind == 4) {
                        // The first chest counts as open when isPlaying returns nonzero or it sits
                        // on its last frame. With 8 frames that is frame 7.
                        boolean open = false;
                        if (BaseRes.isPlaying(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[0])
                                .toString()) != 0) {
                            open = true;
                        } else {
                            if (BaseRes.getSpriteFrame(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[0])
                                    .toString())
                                    == BaseRes.getSpriteFrameNum(android.support.v13.app.a_2.p("baoxiang")
                                    .append(byteBuffer[0]).toString()) - 1) {
                                open = true;
                            }
                        }
                        if (open) {
                            boxKind = 0;
                            int i;
                            // Every chosen chest is pinned on its last frame so it stays drawn
                            // open.
                            for (i = 0; i < byteBuffer.length; i++) {
                                BaseRes.playSprite(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[i])
                                        .toString(), 0, 0);
                                BaseRes.showFrame("baoxiang" + (int) byteBuffer[i], 0,
                                        BaseRes.getSpriteFrameNum(android.support.v13.app.a_2.p("baoxiang")
                                        .append(byteBuffer[i]).toString()) - 1, false);
                            }
                            PageMain.setStatus(69);
                            // Outcome 3 returns to phase 0; outcomes 4 and 5 record the awards and
                            // show the chest window.
                            if (battleOutcome == 3) {
                                phase = 4;
                                setPhase((byte) 0);
                            } else if (battleOutcome == 4 || battleOutcome == 5) {
                                for (i = 0; i < byteBuffer.length; i++) {
                                    // Chest bytes are used as indexes, so each must lie within
                                    // awardGranted.
                                    awardGranted[byteBuffer[i]] = true;
                                }
                                battleState = 3;
                                openChestWindow();
                            }

                        }
                    }
                } else {
                    // choose a chest by touch or keys
                    int touch = DrawHelper.getTouchState();
                    boolean confirmed = false;
                    // Only in touch state 0 are pointer and keys read; touch state 2 confirms
                    // directly.
                    if (touch == 0) {
                        if (BaseInput.isPointerAction(1, boxRects[0][0], boxRects[0][1], boxRects[0][2], boxRects[0][3])) {
                            DrawHelper.highlightRect(boxRects[0][0], boxRects[0][1], boxRects[0][2], boxRects[0][3]);
                            chestIndex = 0;
                        } else if (BaseInput.isPointerAction(1, boxRects[1][0], boxRects[1][1], boxRects[1][2], boxRects[1][3])) {
                            DrawHelper.highlightRect(boxRects[1][0], boxRects[1][1], boxRects[1][2], boxRects[1][3]);
                            chestIndex = 1;
                        } else if (BaseInput.isPointerAction(1, boxRects[2][0], boxRects[2][1], boxRects[2][2], boxRects[2][3])) {
                            DrawHelper.highlightRect(boxRects[2][0], boxRects[2][1], boxRects[2][2], boxRects[2][3]);
                            chestIndex = 2;
                        }
                        // Keys 4 or 1 move left and 8 or 2 move right, wrapping across the three
                        // chests (0 to 2 and 2 to 0).
                        if (BaseInput.isSingleKeyPressed(4) || BaseInput.isSingleKeyPressed(1)) {
                            if (chestIndex != 0) {
                                chestIndex = chestIndex - 1;
                            } else {
                                chestIndex = 2;
                            }
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(8) || BaseInput.isSingleKeyPressed(2)) {
                            if (chestIndex != 2) {
                                chestIndex = chestIndex + 1;
                            } else {
                                chestIndex = 0;
                            }
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            confirmed = true;
                        }
                    }
                    if (touch == 2 || confirmed) {
                        // The state and the time are set before the request so the 30-second wait
                        // counts from the request.
                        boxKind = 1;
                        lastTime = PageMain.getCurTime();
                        requestChest(chestIndex);
                    }
                }
                // Each chest sprite is advanced every frame, one per box rectangle.
                for (int i = 0; i < boxRects.length; i++) {
                    BaseRes.runSprite("baoxiang" + i);
                }
            } else if (battleState == 3) {
                tBattleResult = -1;
                // Input is handled only once the news check returns nonzero.
                if (GameDialogUi.checkNewsReturn() != 0) {
                    int ax = DrawHelper.getTouchState();
                    if (ax == 0) {
                        // Button mode 0 focuses the list and 1 the slots; key 1 sends focus back
                        // to the list, and key 2 in slot mode is only consumed.
                        if (buttonMode == 1 && BaseInput.isSingleKeyPressed(2)) {
                            BaseInput.clearState();
                        } else if (buttonMode == 1 && BaseInput.isSingleKeyPressed(1)) {
                            buttonMode = 0;
                            BaseInput.clearState();
                        }

                        String chk = GameUtil.handleSlotInput(chapterKey, buttonMode == 1 ? 3 : 2);
                        boolean slotPicked = false;
                        // A slot result ending in "2" acts as a confirm; one ending in "1" moves
                        // focus to the slots.
                        if (chk.endsWith("2")) {
                            ax = 2;
                        } else if (chk.endsWith("1")) {
                            buttonMode = 1;
                            slotPicked = true;
                        }

                        if (!slotPicked) {
                            // An empty list hands focus straight to the slots.
                            if (GameUtil.getListCount(listKey) <= 0 && buttonMode == 0) {
                                buttonMode = 1;
                            } else {
                                int sel = GameUtil.handleListInput(listKey, buttonMode == 0 ? 3 : 2);
                                // Moving past the last list entry moves to the slots; results of
                                // -100 or less, or 10000 or more, return focus to the list.
                                if (sel == GameUtil.getListCount(listKey) && buttonMode == 0) {
                                    buttonMode = 1;
                                } else if (sel <= -100) {
                                    buttonMode = 0;
                                } else if (sel >= 10000) {
                                    buttonMode = 0;
                                    BaseInput.clearState();
                                }
                            }
                        }
                    }

                    // Confirm only acts with slot focus; it switches to battle type 2 and removes
                    // the three chest sprites.
                    if (ax == 2 && buttonMode != 0) {
                        if (buttonMode == 1) {
                            battleType = 2;
                            battleState = 4;
                            drawResult2();
                            int i;
                            for (i = 0; i < 3; i++)
                                BaseRes.clearSprite("baoxiang" + i, false);
                        }
                    }
                }
            } else if (battleState == 4) {
                // A zero copy result reopens the chest window; any other value is passed up to the
                // caller.
                int copyResult = handleCopyCommand();
                if (copyResult == 0) {
                    battleState = 3;
                    openChestWindow();
                } else {
                    tBattleResult = copyResult;
                }
            } else if (battleState == 5) {
                // Same flow as the banner states: 0 plays the animation, 1 waits for retry or
                // leave, 2 waits for the status response.
                if (baseTab == 0) {
                    CartonPlayer.update();
                    if (CartonPlayer.takeEndFlag()) {
                        // During the guide, the last animation frame is redrawn into the backup
                        // buffer before the player resets, so the screen keeps showing it.
                        if (NewHandGuide.guideActive) {
                            GameDialogUi.createBakBuffer(true);
                            GameDialogUi.restoreCurGraphics();
                            CartonPlayer.render();
                            GameDialogUi.restoreGraphics();
                            CartonPlayer.resetAll();
                        }
                        baseTab = 2;
                        DrawHelper.showConfirm(GameUtil.localize(1144, "di_联网副本数据", null));
                        sendFbStatusRequest();
                    }
                } else if (baseTab == 1) {
                    int bn = DrawHelper.getDialogResult();
                    if (bn == 0) {
                        baseTab = 2;
                        DrawHelper.showConfirm(GameUtil.localize(1144, "di_联网副本数据", null));
                        sendFbStatusRequest();
                    } else if (bn == 1) {
                        CityMap.refreshMap();
                        PageMain.setStatus(6);
                    }
                    DrawHelper.dialogWaiting = false;
                } else if (baseTab == 2) {
                    int bs = DrawHelper.getDialogResult();
                    if (bs >= 0) {
                        DrawHelper.showPrompt(GameUtil.localize(1158, "di_提示世界继续", null), 0);
                        baseTab = 1;
                    }
                    DrawHelper.dialogWaiting = false;
                } else {
                    CartonPlayer.update();
                    if (CartonPlayer.takeEndFlag()) {
                        if (NewHandGuide.guideActive) {
                            GameDialogUi.createBakBuffer(true);
                            GameDialogUi.restoreCurGraphics();
                            CartonPlayer.render();
                            GameDialogUi.restoreGraphics();
                            CartonPlayer.resetAll();
                        }
                        DrawHelper.showConfirm(GameUtil.localize(1144, "di_联网副本数据", null));
                        sendFbStatusRequest();
                    }
                    DrawHelper.dialogWaiting = false;
                }
                DrawHelper.inputBusy = false;
            }
            return tBattleResult;
        }
        return -1;
    }

}
