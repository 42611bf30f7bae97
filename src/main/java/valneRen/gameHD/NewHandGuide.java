/*
 * Runs the new-player guide as a per-frame state machine of six stages: the first building, the
 * cavalry camp, conscription, recruiting a general, giving him soldiers, and a scripted first
 * march and battle. updateGuide tests the tap each step waits for and advances mainStage and that
 * stage's step counter through the set*Step and start* methods, which lay out the next dialog or
 * target; drawGuide paints the page, dim mask, finger or dialog bar for the same step. Many steps
 * feed locally written byte packets into the game's own readers (TaskPage, AwardPanel) and swap
 * shared city, army and role values, keeping the old ones in static fields until a later step puts
 * them back. Each finished stage is stored in a per-role local record and sent to the server, and
 * checkGuideRecord resumes at the stage after it.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import app.house.AwardPanel;
import layout.LayoutUtil;
import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.CartonPlayer;
import valneRen.game.BattlePage;
import valneRen.game.BattleScreen;
import valneRen.game.BuildPage;
import valneRen.game.CityMap;
import valneRen.game.CountryPage;
import valneRen.game.DialogText;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.GameTimer;
import valneRen.game.GeneralPanel;
import valneRen.game.LoginScreen;
import valneRen.game.MainPage;
import valneRen.game.ResLayout;
import valneRen.game.TaskPage;
import valneRen.game.TipPanel;
import kit.PaintOps;
import valneRen.data.DrawMath;

// 新手引导类：城池建造、征兵、招募将领、配兵与出征的引导流程
public class NewHandGuide {
    /**
     * Besides the plain numbers it takes 1001, 2001 to 2003 and 3001: step 9 leads to 3001 and
     * 3001 to 10, step 15 runs through 2001, 2002 and 2003 to 16, and step 17 passes 1001 on its
     * way to 18.
     */
    public static int battleStep;               // 出征阶段子步骤
    /**
     * Stage 4 runs steps 1 to 11; its first tap already lands on step 4, because setRecruitRect
     * sets it.
     */
    public static int recruitStep;              // 招募将领阶段子步骤
    /**
     * Set when recruit step 5 starts; drawGuide masks the whole screen for 3000 ms from it while
     * typing, and times the blinking outline from it afterwards.
     */
    public static long recruitStartTime;
    /**
     * Set when recruit step 6 starts; that step's 3000 ms full-screen mask is timed from it.
     */
    public static long recruitEndTime;
    /**
     * Stage 5 runs steps 1 to 14; initSoldierRect sets 4 directly after the first dialog.
     */
    public static int soldierStep;              // 配兵阶段子步骤
    /**
     * Set with stage 5's first dialog and cleared when step 14 has restored the army tables and
     * started stage 6.
     */
    public static boolean soldierFlowActive;    // 配兵流程是否进行中
    public static long savedSoldierKey;         // 配兵阶段：保存的部队key
    public static byte[] savedCmdBytes;         // 配兵阶段：保存的指令字节
    /**
     * Used by two stages: military step 3 keeps valueTables[0] here until step 9 puts it back, and
     * soldier step 4 keeps it until step 14.
     */
    public static int[] savedIntArray;          // 保存的整型数组，用于还原
    /** Stage 5's stand-in for the fief's idle soldiers (step 4's 200), told apart from the troops a push put in its place. */
    public static int[] soldierStandIn;
    /**
     * PageMain time of the last typing tick; showDialogText sets -1 and a page turn sets 0, so the
     * next advanceTyping call ticks at once.
     */
    public static long typeTimer;
    /**
     * Dialog layout worked out by showDialogText: the bar's top (screen height less the side
     * image's height), the text origin 5 px below it, the wrap width and the page height.
     */
    public static int dialogBarY;
    public static int dialogTextX;
    public static int dialogTextY;
    public static int dialogTextWidth;
    public static int dialogLineHeight;
    /**
     * 1 to 6 while the guide runs; checkGuideRecord sets 7 once the record shows stage 6 done, and
     * never leaves it below savedStage.
     */
    public static int mainStage;                // 当前引导阶段
    /**
     * Rectangle (x, y, w, h) the current step highlights and hit-tests. Some steps replace the
     * array, others write into it; steps of stage 6 point it at DialogText.rect or
     * AttackPanel.armyLevels2, so a write through it then changes that array too.
     */
    public static short[] targetRect = new short[4]; // x, y, w, h
    /**
     * Pixels added on every side for most hit tests: a target of 80x40 at (100, 200) takes taps
     * from (70, 170) to (210, 270).
     */
    public static int hitMargin = 30;
    /**
     * Stage 1 runs steps 1 to 16; the skip button and a finished record both leave it at 10.
     */
    public static int tutorialStep;             // 第一阶段子步骤
    /**
     * Runs 1 to 3 inside stage 1's step 5.
     */
    public static int subStep;                  // 第一阶段步骤5内的子步骤
    /**
     * Stage 2 runs steps 1 to 10, with 1001 and 1002 between 3 and 4.
     */
    public static int cityStep;                 // 建造骑兵营阶段子步骤
    /**
     * savedGrade, savedExpireTime, savedLastTime and savedPrevValue hold the role's real level
     * fields while setProgress overrides them; progressOverridden tells whether they are filled.
     */
    public static int savedGrade;               // 保存的城主等级/经验（用于还原）
    public static long savedExpireTime;
    public static long savedLastTime;
    public static long savedPrevValue;
    /**
     * Last value given to setProgress; updateGuide passes it back every frame, so the level
     * override for the stage stays applied.
     */
    public static int progressIndex;
    /**
     * Stage 3 runs steps 1 to 20 with 1001 and 1002; step 16 goes on to 18, so 17 is passed over.
     */
    public static int militaryStep;             // 征兵阶段子步骤
    /**
     * PageMain time a timed step began. In battle steps 15 and 2001 to 2003, -1 means the dialog
     * was closed and the step now waits on the scene clock.
     */
    public static long stepStartTime;           // 步骤开始时间（用于等待）
    /**
     * Battle step 14 waits 2000 ms; in steps 15 and 2001 to 2003, -1 means the dialog is still up
     * (drawGuide draws the bar only then), and closing it stores the current time here.
     */
    public static long waitLimit;               // 等待时间限制
    /**
     * RoleData.capA as it was before military step 5 set it to 0; step 9 puts it back.
     */
    public static long savedPendingValue;
    /**
     * Start of battle step 14; the dialog steps move on when whole seconds since it reach 6, 13
     * and 21.
     */
    public static long sceneStartTime;
    /**
     * Chooses between the small-screen layout (GeneralManagerPage, CityHudScreen rects, side
     * panel) and the other one (GeneralManagerPanel, GameData rects, guide button) all through the
     * class.
     */
    public static final boolean useAltLayout = DepotManagePage.isSmallScreen;
    /**
     * Stage 1's seven dialog texts, shown in turn by tutorial steps 1, 2, 3, 4, 5, 15 and 16.
     */
    public static final String[] newHandLabels = {
            CityBattleScreen.localize(2352, "di_新手引导1", null),
            CityBattleScreen.localize(2353, "di_新手引导2", null),
            CityBattleScreen.localize(2354, "di_新手引导3", null),
            CityBattleScreen.localize(2355, "di_新手引导4", null),
            CityBattleScreen.localize(2356, "di_新手引导5", null),
            CityBattleScreen.localize(2357, "di_新手引导6", null),
            CityBattleScreen.localize(2358, "di_新手引导7", null)};
    /**
     * Cell key of the building stage 1 builds; plus 10 it is its index into GameData.mapPoints,
     * 13.
     */
    public static byte guideSlot = 3;
    /**
     * Cell key of the cavalry camp built in stage 2; its map point is 14.
     */
    public static byte troopSlot = 4;
    /**
     * Set by startGuide; cleared at the end, when the role key changes, or when an
     * abnormal-account message is pending. While set and outside the guide's own page calls,
     * shouldShowGuide returns true.
     */
    public static boolean guideActive = false;
    /**
     * Set once stage 6 is saved or read back; for the same key checkGuideRecord then reads nothing
     * and returns false.
     */
    public static boolean guideFinished = false;
    /**
     * True only around the guide's own PageMain.run and PageMain.draw calls, so shouldShowGuide
     * returns false to those nested calls and cannot start the guide again from them.
     */
    public static boolean inPageUpdate = false;
    /**
     * checkGuideRecord never lets mainStage fall below this value.
     */
    // The server's guide stage (the game login's reply, LoginFlow.onGameLoginReply), so a role's
    // guide does not start again on a client without its local record.
    public static byte savedStage = 0;
    /**
     * Key the two flags were last resolved for; a different key clears both so the new role's
     * record is read.
     */
    public static String recordKey = "";        // 引导存档key
    public static boolean progressOverridden = false; // 是否已覆盖城主等级/经验
    /**
     * Stage 4's dialogs: entry 0 at step 1, and entries 2, 3, 4 and 5 as steps 5, 6, 7 and 8
     * begin.
     */
    public static final String[] recruitDialogLabels = {
            CityBattleScreen.localize(2395, "di_招募将领对话1", null),
            CityBattleScreen.localize(2396, "di_招募将领对话2", null),
            CityBattleScreen.localize(2397, "di_招募将领对话3", null),
            CityBattleScreen.localize(2398, "di_招募将领对话4", null),
            CityBattleScreen.localize(2399, "di_招募将领对话5", null),
            CityBattleScreen.localize(2400, "di_招募将领对话6", null)};
    /**
     * Second target used by stages 4 and 5 and by their reward buttons; the array is only ever
     * written in place.
     */
    public static short[] stepRect = new short[4];
    /**
     * Stage 5's dialogs: entry 0 at step 1, 2 at step 7, 3 at step 10 and 4 at step 11.
     */
    public static final String[] troopDialogLabels = {
            CityBattleScreen.localize(2406, "di_将领配兵对话1", null),
            CityBattleScreen.localize(2407, "di_将领配兵对话2", null),
            CityBattleScreen.localize(2408, "di_将领配兵对话3", null),
            CityBattleScreen.localize(2409, "di_将领配兵对话4", null),
            CityBattleScreen.localize(2410, "di_将领配兵对话5", null)};
    /**
     * Image of the left speaker's head (speaker 0); initGuideSprites picks it from the role's head
     * and showDialogText starts the text to the right of it.
     */
    public static short cursorSpriteId = -1;
    /**
     * Typewriter state: typingLines holds the pages of the text being shown, typedCharCount how
     * many characters of the current page are drawn, and typingFrame counts 30 ms ticks up to 3
     * between reveals.
     */
    public static boolean typingActive = false;
    public static int typingFrame = 0;
    public static int typedCharCount = 0;       // 当前行已显示的字数
    public static String[] typingLines = null;
    /**
     * Page being typed when 0 or more; a finished page waiting for a tap is stored as -100 - page,
     * so page 2 done reads -102.
     */
    public static byte currentLine = -1;

    /**
     * Decides whether the guide must run for the current role and sets mainStage to where it
     * resumes. The record holds the last finished stage, so mainStage is record + 1 (record 3
     * resumes at stage 4), 7 with guideFinished when it is 6 or more, and 1 when it is missing or
     * empty. Returns true only when both flags were clear and the resolved stage is 6 or less.
     */
    public static boolean checkGuideRecord() {
        String key = buildRecordKey();
        boolean sameKey = recordKey.equals(key);
        boolean needed = false;
        // Another role or server: the flags belong to the old key and are cleared so this role's
        // record is read.
        if (!sameKey) {
            recordKey = key;
            guideActive = false;
            guideFinished = false;
        }
        // Once the guide is active or finished for this key nothing is read again and the result
        // stays false.
        if (!guideActive && !guideFinished) {
            BaseIO.openRms(key);
            if (BaseIO.isRecordExist(key, 1)) {
                byte[] record = BaseIO.getRecord(key, 1);
                if (record != null && record.length > 0) {
                    if (record[0] >= 6) {
                        guideFinished = true;
                        mainStage = 7;
                        // the first stage's steps are over, as the skip leaves them: at step 0 the march
                        // info (AttackPanel) shows the guide's fixed rows in place of the march's
                        tutorialStep = 10;
                    } else {
                        mainStage = record[0] + 1;
                    }
                } else {
                    mainStage = 1;
                }
            } else {
                mainStage = 1;
            }
            BaseIO.closeRms(key);
            // The local stage is raised to savedStage when lower (finished at 6 or more); when
            // higher it is sent with request 12585. Example: local 4 and server 2 sends 4; local 1
            // and server 3 resumes at 3 without sending.
            int stage = mainStage;
            byte saved = savedStage;
            if (stage < saved) {
                mainStage = saved;
                if (saved >= 6) {
                    guideFinished = true;
                }
            } else if (stage != saved) {
                BaseIO.openDos("reqSetNewhandGuideInfo");
                BaseIO.writeInt("reqSetNewhandGuideInfo", stage);
                byte[] data = BaseIO.dos2DataArray("reqSetNewhandGuideInfo");
                BaseIO.closeDos("reqSetNewhandGuideInfo");
                CityBattleScreen.registerPending((short) 12585, data);
            }
            if (mainStage <= 6) {
                needed = true;
            }
        }
        return needed;
    }

    /**
     * Puts a city cell under a new key and points targetRect at its building. The cell is looked
     * up by buildType; when that gives 12, the cell already under value is taken if it differs. If
     * cacheSlot accepts the slot, resetValueSlot stores value there, which is how startGuide gives
     * the two buildings the keys -3 and -2 that setCellData later finds them by.
     */
    public static void setCellState(int buildType, int value) {
        int cityIndex = CityBattleScreen.indexOfSlot(GameData.cityId);
        int slot = CityBattleScreen.findBlobIndex(cityIndex, buildType);
        if (slot == 12) {
            int otherSlot = CityBattleScreen.findBlobIndex(cityIndex, value);
            if (slot != otherSlot) {
                slot = otherSlot;
            }
        }
        // The map point is the key plus 10 (troopSlot 4 uses point 14); computeHotspotRect also
        // scrolls the map to it.
        targetRect = computeHotspotRect((byte) (buildType + 10), true);
        if (CityBattleScreen.cacheSlot(cityIndex, slot)) {
            CityBattleScreen.resetValueSlot(cityIndex, slot, (byte) value);
        }
    }

    /**
     * Handles one frame of input for the current stage. Each branch tests the tap its step waits
     * for, either anywhere once the text has typed out or inside targetRect, mostly widened by
     * hitMargin, and moves to the next step. Stages 1 to 3 and most of stage 4 then call
     * DrawActions.resetInputAndScreen; stages 5 and 6 run in their own methods. Always returns -1.
     */
    public static int updateGuide() {
        if (mainStage == 1) {
            if (tutorialStep == 1) {
                getDialogY(1);
                int buttonWidth = BaseRes.getResWidth(1083, 0);
                int buttonHeight = BaseRes.getResHeight(1083, 0);
                int continueX = ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0");
                int continueY = ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0");
                int skipX = ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1");
                int skipY = ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1");
                // The two buttons startGuide placed: continue goes to the second dialog, skip ends
                // stage 1 at once.
                if (IndexMath.inRect(continueX, continueY, buttonWidth, buttonHeight)) {
                    tutorialStep = 2;
                    showDialogText(newHandLabels[1], 0);
                    BaseInput.clearState();
                    advanceTyping();
                } else if (IndexMath.inRect(skipX, skipY, buttonWidth, buttonHeight)) {
                    // 跳过引导：直接完成建造并进入最后一步
                    tutorialStep = 10;
                    // Both cells are written as built (key -3 in state 2, key -2 in state 8, id
                    // 100000) and written back with flushSlot; stage 6 then starts and jumps to
                    // its last dialog, step 26, whose tap saves stage 6.
                    setCellData(-3, 2, 0, 0, 100000L, guideSlot);
                    CityBattleScreen.flushSlot(CityBattleScreen.findBlobIndex(CityBattleScreen.indexOfSlot(GameData.cityId), guideSlot));
                    tutorialStep = 10;
                    setCellData(-2, 8, 0, 0, 100000L, troopSlot);
                    CityBattleScreen.flushSlot(CityBattleScreen.findBlobIndex(CityBattleScreen.indexOfSlot(GameData.cityId), troopSlot));
                    startBattleStage();
                    setBattleStep(26);
                    BaseInput.clearState();
                } else {
                    advanceTyping();
                }
            } else if (tutorialStep == 2) {
                // Steps 2 to 4 are plain dialogs that alternate speaker sides; a tap once typing
                // has ended shows the next text.
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    tutorialStep = 3;
                    showDialogText(newHandLabels[2], 1);
                    BaseInput.clearState();
                }
            } else if (tutorialStep == 3) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    tutorialStep = 4;
                    showDialogText(newHandLabels[3], 0);
                    BaseInput.clearState();
                }
            } else if (tutorialStep == 4) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    tutorialStep = 5;
                    subStep = 1;
                    showDialogText(newHandLabels[4], 1);
                    BaseInput.clearState();
                }
            } else if (tutorialStep == 5) {
                if (subStep == 1) {
                    advanceTyping();
                    if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                        // enterTroopStep moves on to tutorial step 8 and targets the building's
                        // map cell; the task entry stays on the guide button.
                        subStep = 2;
                        setupDialogHotspot(false, CityBattleScreen.localize(2361, "di_建造农场", null));
                        enterTroopStep();
                        BaseInput.clearState();
                    }
                } else if (subStep == 2) {
                    if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                        subStep = 3;
                        // Awards are (key, amount) pairs; sendTaskRequest writes the amount as an
                        // int for keys from -999 to -1 and as a short otherwise.
                        int[][] awards = {{-4, 5000}, {-3, 10000}, {-5, 200}};
                        sendTaskRequest(CityBattleScreen.localize(2362, "di_建造农场1", null),
                                CityBattleScreen.localize(2363, "di_建造农场2", null),
                                CityBattleScreen.localize(2364, "di_建造流程", null), awards, false);
                    }
                } else if (subStep == 3) {
                    if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                        enterTroopStep();
                    }
                }
            } else if (tutorialStep != 6) {
                if (tutorialStep == 7) {
                    if (DrawHelper.getWaitTime() >= 0) {
                        enterTroopStep();
                        DrawHelper.waiting = false;
                    }
                } else if (tutorialStep == 8) {
                    // Step 8: the tap on the cell opens the build menu, picks tab 1 of the chooser
                    // and targets its create button with the resource layout.
                    if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                        tutorialStep = 9;
                        GameData.setMenu(7);
                        CityBattleScreen.scrollToTab("choosehouse", 1);
                        // the chooser reads its list's choice, and the tap that opened it is on no tab of it
                        valneRen.game.GameData.GameUtil.setSelectedIndex("choosehouse", 1);
                        BaseInput.clearState();
                        BuildPage.handleHouseInput();
                        targetRect = new short[]{(short) CityBattleScreen.lookupValue("buildHouse", "buildHouse_create"),
                                (short) CityBattleScreen.findIdByPair("buildHouse", "buildHouse_create"),
                                (short) ButtonDrawer.getResButtonW("buildHouse_create"), (short) ButtonDrawer.getResButtonH("buildHouse_create")};
                        BaseInput.clearState();
                    }
                } else if (tutorialStep == 9) {
                    if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                        GameData.buildMenuIndex = 0;
                        BaseInput.clearState();
                        tutorialStep = 10;
                        // The same writes as setCellData(-3, 2, 5000, 0, 100000L, guideSlot):
                        // state 2, 5000, the current time and id 100000, with guideSlot as the
                        // cell's blob entry, the key step 10 and the skip look it up by.
                        int cityIndex = CityBattleScreen.indexOfSlot(GameData.cityId);
                        int slot = CityBattleScreen.findBlobIndex(cityIndex, -3);
                        long now = PageMain.getCurTime();
                        CityBattleScreen.byteTables[cityIndex][slot] = 2;
                        CityBattleScreen.counters2[cityIndex][slot] = 5000;
                        CityBattleScreen.counters[cityIndex][slot] = 0;
                        CityBattleScreen.durationTable[cityIndex][slot] = now;
                        CityBattleScreen.blobTable[cityIndex][slot] = guideSlot;
                        CityBattleScreen.idTable[cityIndex][slot] = 100000L;
                    }
                } else if (tutorialStep == 10) {
                    // Step 10 waits frame by frame until the cell's level value is zero or below,
                    // then writes the cell back and shows the task as finished on the guide
                    // button.
                    if (isTroopEmpty(guideSlot)) {
                        CityBattleScreen.flushSlot(CityBattleScreen.findBlobIndex(CityBattleScreen.indexOfSlot(GameData.cityId), guideSlot));
                        tutorialStep = 11;
                        setupDialogHotspot(true, CityBattleScreen.localize(2361, "di_建造农场", null));
                    }
                } else if (tutorialStep == 11) {
                    if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                        // Steps 11 and 12 both open the reward box: startRewardStep saves stage 1
                        // and targets the box's first button.
                        startRewardStep();
                        BaseInput.clearState();
                    }
                } else if (tutorialStep == 12) {
                    if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                        startRewardStep();
                        BaseInput.clearState();
                    }
                } else if (tutorialStep == 13) {
                    if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                        // the reward box, whose button the target is, closes with the tap (the guide clears the input it took)
                        valneRen.game.DrawHelper.dismiss();
                        // Step 13 closes the reward box and goes to the two closing dialogs; step
                        // 16's tap starts stage 2.
                        TaskPage.legacyFormat = false;
                        tutorialStep = 15;
                        showDialogText(newHandLabels[5], 1);
                    }
                } else if (tutorialStep == 14) {
                    if (DrawHelper.getWaitTime() >= 0) {
                        TaskPage.legacyFormat = false;
                        tutorialStep = 15;
                        showDialogText(newHandLabels[5], 1);
                    }
                } else if (tutorialStep == 15) {
                    advanceTyping();
                    if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                        tutorialStep = 16;
                        showDialogText(newHandLabels[6], 0);
                        BaseInput.clearState();
                    }
                } else if (tutorialStep == 16) {
                    advanceTyping();
                    if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                        startCityStep();
                        BaseInput.clearState();
                    }
                }
            }
            DrawActions.resetInputAndScreen();
        } else if (mainStage == 2) {
            // Steps 1 to 3 are dialogs; the third tap goes to 1001, which puts the camp task on
            // the guide button and continues to step 4 by itself.
            int step = cityStep;
            if (step <= 3) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    if (step <= 2) {
                        setCityStep(step + 1);
                    } else {
                        setCityStep(1001);
                    }
                }
            } else if (step == 1001) {
                // 1001 and 1002 only act while cityStep holds them; 1002's return button leads to
                // step 4.
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    setCityStep(step + 1);
                }
            } else if (step == 1002) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    setCityStep(4);
                }
            } else if (step == 4) {
                // Steps 4 and 5 take the tap on the camp's cell and then on the chooser's create
                // button; setCityStep lays each of them out.
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    setCityStep(step + 1);
                }
            } else if (step == 5) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    GameData.buildMenuIndex = 0;
                    setCityStep(step + 1);
                }
            } else if (step == 6) {
                // 等待骑兵营建造完成
                if (isTroopEmpty(troopSlot)) {
                    // Once the camp cell's level value is zero or below it is written back and
                    // step 7 shows the task as finished.
                    CityBattleScreen.flushSlot(CityBattleScreen.findBlobIndex(CityBattleScreen.indexOfSlot(GameData.cityId), troopSlot));
                    setCityStep(step + 1);
                }
            } else if (step == 7) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    setCityStep(step + 1);
                }
            } else if (step == 8) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    // Step 8 goes straight to 10, the reward box whose button starts stage 3;
                    // setCityStep(8) does the same.
                    setCityStep(10);
                }
            } else if (step == 10) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    TaskPage.legacyFormat = false;
                    // the cavalry camp's reward box closes with the tap on its button
                    valneRen.game.DrawHelper.dismiss();
                    startMilitaryStep();
                }
            }
            DrawActions.resetInputAndScreen();
        } else if (mainStage == 3) {
            // Steps: 1 dialog, 2 the camp cell, 3 the soldier list, 4 the recruit button, 5 a
            // pause, 6 a dialog, 7 the amount set to 80, 8 and 9 confirm, 10 a pause, 11 a dialog,
            // 12 to 16 the speed-up with a recruit order and the finished task, 18 the reward box,
            // 19 and 20 closing dialogs.
            int step = militaryStep;
            if (step == 1) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    setMilitaryStep(1001);
                }
            } else if (step == 1001) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 1002) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    setMilitaryStep(2);
                }
            } else if (step == 2) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 3 || step == 4) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 5) {
                // setMilitaryStep(5) stored stepStartTime, so this waits just over 1000 ms.
                if (PageMain.getCurTime() - stepStartTime > 1000L) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 6) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 7) {
                // 把调整数值逐步移向80
                long adjust = CountryPage.adjustValue;
                // Moves 10 per frame and stops at 80: 45 reads 55, 65, 75 and 80 on four frames,
                // and step 8 begins on the fifth.
                long target = 80L;
                if (adjust == 80L) {
                    setMilitaryStep(step + 1);
                } else if (adjust > 80L) {
                    long next = adjust - 10;
                    CountryPage.setAdjustValue(next >= 80L ? next : target);
                } else if (adjust < 80L) {
                    long next = adjust + 10;
                    CountryPage.setAdjustValue(next <= 80L ? next : target);
                }
            } else if (step == 8 || step == 9) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    // step 9's recruit box, whose first button the target is, closes with the tap
                    if (step == 9) {
                        valneRen.game.DrawHelper.dismiss();
                    }
                    setMilitaryStep(step + 1);
                }
            } else if (step == 10) {
                if (PageMain.getCurTime() - stepStartTime > 1000L) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 11) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 12 || step == 13 || step == 14 || step == 15) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 16) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    setMilitaryStep(18);
                }
            } else if (step == 18) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    // the recruit's reward box ("完成征兵奖励") closes with the tap on its button
                    valneRen.game.DrawHelper.dismiss();
                    setMilitaryStep(step + 1);
                }
            } else if (step == 19) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    setMilitaryStep(step + 1);
                }
            } else if (step == 20) {
                advanceTyping();
                if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    // Stage 3 saved its progress at step 18; stage 4 begins here straight on its
                    // first dialog.
                    TaskPage.legacyFormat = false;
                    mainStage = 4;
                    recruitStep = 1;
                    showDialogText(recruitDialogLabels[0], 1);
                }
            }
            DrawActions.resetInputAndScreen();
        } else if (mainStage == 4) {
            // Steps: 1 dialog, 4 the recruit spot on the map, 5 to 7 the recruit list and its
            // button, 8 the general's info, 9 and 10 the finished task, 11 the reward box; 2 and 3
            // are the guide button and task detail.
            int step = recruitStep;
            if (step == 1) {
                advanceTyping();
                if (isTapped()) {
                    // setRecruitRect sets recruitStep to 4 itself, so this tap goes straight on to
                    // the recruit spot.
                    recruitStep = 2;
                    setupDialogHotspot(false, CityBattleScreen.localize(2401, "di_招募将领", null));
                    setRecruitRect();
                }
                DrawActions.resetInputAndScreen();
            } else if (step == 2) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    recruitStep = 3;
                    int[][] awards = {{-3, 4000}, {-4, 4000}, {-5, 400}};
                    sendTaskRequest(CityBattleScreen.localize(2402, "di_乱世无良将", null),
                            CityBattleScreen.localize(2403, "di_招募将领1", null),
                            CityBattleScreen.localize(2404, "di_招募流程", null), awards, false);
                }
            } else if (step == 3) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    setRecruitRect();
                }
            } else if (step == 4) {
                if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                    // 填充一份本地的招募将领列表
                    GeneralPanel.generalIds = new long[5];
                    GeneralPanel.generalLevels = new byte[5];
                    GeneralPanel.generalTypes = new byte[5];
                    GeneralPanel.generalNames = new String[]{"乐芙歌", "仲长问", "李兆", "司空昂", "巩非"};
                    GeneralPanel.generalIcons = new short[]{6826, 726, 724, 730, 731};
                    GeneralPanel.generalStats = new short[][]{{78, 78, 78, 60, 80}, {70, 66, 66, 40, 80}, {69, 68, 60, 46, 80},
                            {66, 55, 77, 47, 80}, {62, 78, 76, 45, 80}};
                    // Each general gets a random type from 0, 1, 2 and 4, level 1 and ids 10000 to
                    // 10004.
                    byte[] types = {0, 1, 2, 4};
                    for (int k = 0; k < 5; k++) {
                        GeneralPanel.generalIds[k] = k + 10000;
                        GeneralPanel.generalLevels[k] = 1;
                        GeneralPanel.generalTypes[k] = types[BaseMath.getRandam(4)];
                    }
                    // The first row takes the name and five stats of AwardPanel's first entry when
                    // it has one; its icon and type are copied from that entry in any case.
                    if (AwardPanel.getValidEntries(0).length > 0) {
                        GeneralPanel.generalNames[0] = AwardPanel.getStringAt(0, 0);
                        GeneralPanel.generalStats[0] = new short[]{(short) AwardPanel.getPower(0, 0), (short) AwardPanel.getWit(0, 0),
                                (short) AwardPanel.getLeader(0, 0), (short) AwardPanel.getSpeed(0, 0), (short) AwardPanel.getMorale(0, 0)};
                    }
                    GeneralPanel.generalIcons[0] = AwardPanel.codeAt(0, 0);
                    GeneralPanel.generalTypes[0] = (byte) AwardPanel.getType(0, 0);
                    GeneralPanel.initLayout();
                    // The list's rectangle comes from the panel edges and GeneralPanel's list
                    // layout; one 60-high row per general is added when addList returns 0, and row
                    // 0 is selected.
                    short[] listRect = {(short) (DrawHelper.panelLeft + GeneralPanel.listX), (short) (DrawHelper.panelTop + GeneralPanel.listY + 10),
                            (short) (DrawHelper.panelRight - 20), (short) GeneralPanel.listHeight};
                    CityBattleScreen.removeList("itemlist_recruit");
                    if (CityBattleScreen.addList("itemlist_recruit", listRect) == 0 && GeneralPanel.generalIds != null) {
                        for (int k = 0; k < GeneralPanel.generalIds.length; k++) {
                            valneRen.game.GameData.GameUtil.addRow("itemlist_recruit", 60);
                        }
                    }
                    valneRen.game.GameData.GameUtil.setSelected("itemlist_recruit", 0);
                    recruitStep = 5;
                    GeneralPanel.openRecruitList();
                    showDialogText(recruitDialogLabels[2], 1);
                    // Starts the 3000 ms during which drawGuide masks the whole screen while step
                    // 5 types.
                    recruitStartTime = BaseUtil.getCurTime();
                }
                DrawActions.resetInputAndScreen();
            } else if (step == 5) {
                advanceTyping();
                if (isTapped()) {
                    recruitStep = 6;
                    showDialogText(recruitDialogLabels[3], 1);
                    recruitEndTime = BaseUtil.getCurTime();
                }
                DrawActions.resetInputAndScreen();
            } else if (step == 6) {
                advanceTyping();
                if (isTapped()) {
                    recruitStep = 7;
                    showDialogText(recruitDialogLabels[4], 1);
                }
                DrawActions.resetInputAndScreen();
            } else if (step == 7) {
                advanceTyping();
                int[] buttonRect = GeneralPanel.recruitButtonRect;
                if (buttonRect != null) {
                    if (IndexMath.inRect(buttonRect[0] - hitMargin, buttonRect[1] - hitMargin, buttonRect[2] + hitMargin * 2, buttonRect[3] + hitMargin * 2)) {
                        // setState takes the stats in the order of getSpeed, getPower, getWit,
                        // getLeader, getMorale, while generalStats keeps power, wit, leader,
                        // speed, morale, hence the reorder: {78, 78, 78, 60, 80} becomes {60, 78,
                        // 78, 78, 80}.
                        String name = GeneralPanel.generalNames[0];
                        byte type = GeneralPanel.generalTypes[0];
                        byte level = GeneralPanel.generalLevels[0];
                        short[] stats = new short[5];
                        short[][] allStats = GeneralPanel.generalStats;
                        stats[0] = allStats[0][3];
                        stats[1] = allStats[0][0];
                        stats[2] = allStats[0][1];
                        stats[3] = allStats[0][2];
                        stats[4] = allStats[0][4];
                        GeneralPanel.setState(name, type, level, false, stats, GeneralPanel.generalIcons[0]);
                        GeneralPanel.showRecruitMenu(1);
                        recruitStep = 8;
                        showDialogText(recruitDialogLabels[5], 1);
                    }
                }
                DrawActions.resetInputAndScreen();
            } else if (step == 8) {
                advanceTyping();
                int[] rect = GeneralPanel.getRecruitRect();
                if (rect != null) {
                    if (IndexMath.inRect(rect[0] - hitMargin, rect[1] - hitMargin, rect[2] + hitMargin * 2, rect[3] + hitMargin * 2)) {
                        recruitStep = 9;
                        setupDialogHotspot(true, CityBattleScreen.localize(2401, "di_招募将领", null));
                    }
                }
            } else if (step == 9) {
                if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                    // Steps 9 and 10 open the reward box through startRewardRecruit, which saves
                    // stage 4; step 11's tap on its button starts stage 5's first dialog.
                    startRewardRecruit();
                }
            } else if (step == 10) {
                if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                    startRewardRecruit();
                }
            } else if (step == 11) {
                if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                    mainStage = 5;
                    soldierFlowActive = true;
                    soldierStep = 1;
                    showDialogText(troopDialogLabels[0], 1);
                }
            }
        } else if (mainStage == 5) {
            updateRecruitStep();
        } else if (mainStage == 6) {
            updateBattleStep();
        }
        // Re-applies the level for progressIndex every frame; once stage 6 is saved it is -1 and
        // the real level was already restored, so nothing changes.
        setProgress(progressIndex);
        TipPanel.update();
        return -1;
    }

    /**
     * Advances the typewriter and takes a tap that comes while text is typing. A tap on a finished
     * page opens the next one; a tap mid-page shows the page whole, ending the text on its last
     * page or marking the page finished. Without a tap, a page completes after three 30 ms ticks.
     * Callers test typingActive afterwards before treating a tap as going on.
     */
    public static void advanceTyping() {
        // While a page types, the count is set one short of its length, so the next reveal
        // completes it.
        if (typingActive) {
            byte line = currentLine;
            if (line >= 0) {
                typedCharCount = typingLines[line].length() - 1;
            }
        }
        if (typingActive) {
            if (BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                byte line = currentLine;
                // currentLine <= -100：该行已显示完，等待点击进入下一行
                if (line <= -100) {
                    // Page 1 finished reads -101; the tap gives 101 - 100 + 1 = 2, the next page,
                    // typed from its start.
                    currentLine = (byte) (-line - 100 + 1);
                    typingFrame = 0;
                    typedCharCount = 0;
                    typeTimer = 0L;
                } else {
                    String[] lines = typingLines;
                    // On the last page the tap ends typing; on an earlier one the page is shown
                    // whole and stored as -100 - page until one more tap.
                    if (line == lines.length - 1) {
                        typingActive = false;
                        typedCharCount = lines[line].length();
                    } else {
                        typedCharCount = lines[line].length();
                        currentLine = (byte) (-currentLine - 100);
                        typingFrame = 0;
                        typeTimer = 0L;
                    }
                }
                // Clearing the tap and returning keeps the caller's own tap test from seeing it in
                // the same frame.
                BaseInput.clearState();
                return;
            }
            // The first call after showDialogText (timer -1) ticks at once; later ticks come at
            // least 30 ms apart, and every third one reveals a character.
            if (PageMain.getCurTime() - typeTimer >= 30L && currentLine >= 0) {
                typeTimer = PageMain.getCurTime();
                if (++typingFrame == 3) {
                    typingFrame = 0;
                    typedCharCount++;
                    if (typingLines[currentLine].length() == typedCharCount) {
                        byte line = currentLine;
                        if (line == typingLines.length - 1) {
                            typingActive = false;
                        } else {
                            currentLine = (byte) (-line - 100);
                        }
                    }
                }
            }
        }
    }

    /**
     * Runs stage 5, giving the recruited general soldiers on the general page. Step 4 puts a
     * one-entry soldier table (the byte 3 and the count 200) and army key -1 in place, keeping the
     * old ones in savedSoldierKey, savedCmdBytes and savedIntArray; step 14 puts them back and
     * starts stage 6. Steps 5 to 9 work on GeneralManagerPage or GeneralManagerPanel, and 12 to 14
     * finish the task and its reward.
     */
    public static void updateRecruitStep() {
        int step = soldierStep;
        if (step == 1) {
            advanceTyping();
            // initSoldierRect sets soldierStep to 4 and targets the soldier button, so this tap
            // goes straight on past steps 2 and 3.
            if (isTapped()) {
                soldierStep = 2;
                setupDialogHotspot(false, CityBattleScreen.localize(2411, "di_将领配兵", null));
                initSoldierRect();
            }
            DrawActions.resetInputAndScreen();
        } else if (step == 2) {
            if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                soldierStep = 3;
                int[][] awards = {{-3, 5000}, {-4, 5000}, {-5, 400}};
                sendTaskRequest(CityBattleScreen.localize(2412, "di_将领配兵1", null),
                        CityBattleScreen.localize(2413, "di_将领配兵2", null),
                        CityBattleScreen.localize(2414, "di_配兵流程", null), awards, false);
            }
        } else if (step == 3) {
            if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                initSoldierRect();
            }
        } else if (step == 4) {
            if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                soldierStep = 5;
                // 暂存部队数据，引导结束后还原
                savedSoldierKey = AwardPanel.getTimeAt(0, 0);
                byte[][] cmdTables = CityBattleScreen.cmdTables;
                savedCmdBytes = cmdTables[0];
                int[][] valueTables = CityBattleScreen.valueTables;
                savedIntArray = valueTables[0];
                AwardPanel.armyKeys[0][0] = -1L;
                cmdTables[0] = new byte[]{3};
                valueTables[0] = new int[]{200};
                soldierStandIn = valueTables[0];
                // The general list's rect is built from the page's layout only if the page left
                // armyRect null; the panel's version is widened 3 px on every side.
                int[] rect;
                if (useAltLayout) {
                    GeneralManagerPage.initLayout(true);
                    if (GeneralManagerPage.armyRect == null) {
                        GeneralManagerPage.armyRect = new int[]{GeneralManagerPage.listX,
                                GeneralManagerPage.listY + GeneralManagerPage.listOffset, GeneralManagerPage.listWidth,
                                GeneralManagerPage.listHeight};
                    }
                    rect = GeneralManagerPage.armyRect;
                } else {
                    GeneralManagerPanel.init();
                    if (GeneralManagerPanel.armyRect == null) {
                        GeneralManagerPanel.armyRect = new int[]{GeneralManagerPanel.listX - 3,
                                GeneralManagerPanel.listY + GeneralManagerPanel.listOffset - 3, GeneralManagerPanel.listWidth + 6,
                                GeneralManagerPanel.listHeight + 6};
                    }
                    rect = GeneralManagerPanel.armyRect;
                }
                stepRect[0] = (short) rect[0];
                stepRect[1] = (short) rect[1];
                stepRect[2] = (short) rect[2];
                stepRect[3] = (short) rect[3];
            }
            DrawActions.resetInputAndScreen();
        } else if (step == 5) {
            if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                soldierStep = 6;
                // Next target is the soldiers' tab: on the small-screen layout a button of the
                // command list sized by slot 43, otherwise the panel's label tab 1.
                int[] rect;
                if (useAltLayout) {
                    int width = DrawHelper.getSlotX(43);
                    int height = DrawHelper.getSlotY(43);
                    String itemName = ButtonDrawer.getItemName("GENERAL_MANAGER_RP_CMD_LIST_NAME", 2);
                    rect = new int[]{ButtonDrawer.getButtonX("GENERAL_MANAGER_RP_CMD_LIST_NAME", itemName),
                            ButtonDrawer.getButtonY("GENERAL_MANAGER_RP_CMD_LIST_NAME", itemName), width, height};
                } else {
                    rect = CityBattleScreen.getTabIndexArray("GENERAL_MANAGER_M_CL_LABEL_PANEL_NAME", 1);
                }
                stepRect[0] = (short) rect[0];
                stepRect[1] = (short) rect[1];
                stepRect[2] = (short) rect[2];
                stepRect[3] = (short) rect[3];
            }
        } else if (step == 6) {
            if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                if (useAltLayout) {
                    GeneralManagerPage.tabIndex = 2;
                    // the page shows the tab detailY (its tab buttons set it): the soldiers' tab
                    GeneralManagerPage.detailY = GeneralManagerPage.tabIndex;
                } else {
                    GeneralManagerPanel.tabIndex = 1;
                    CityBattleScreen.setScrollPos("GENERAL_MANAGER_M_CL_LABEL_PANEL_NAME", 1);
                }
                soldierStep = 7;
                showDialogText(troopDialogLabels[2], 1);
            }
        } else if (step == 7) {
            advanceTyping();
            if (isTapped()) {
                soldierStep = 8;
                String listName;
                String itemName;
                if (useAltLayout) {
                    listName = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME";
                    itemName = "GENERAL_MANAGER__CL_SOLDIER_CMD_LIST_NAME_INDEX_0";
                } else {
                    listName = "GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME";
                    itemName = "GENERAL_MANAGER_M_CL_SOLDIER_CMD_LIST_NAME_INDEX_1";
                }
                stepRect[0] = (short) ButtonDrawer.getButtonX(listName, itemName);
                stepRect[1] = (short) ButtonDrawer.getButtonY(listName, itemName);
                stepRect[2] = (short) ButtonDrawer.getButtonW(itemName);
                stepRect[3] = (short) ButtonDrawer.getButtonH(itemName);
                // a soldier cell is an area (addArea), whose size is its rect (getButtonW/H read an area's scroll state)
                stepRect[2] = (short) ButtonDrawer.getWidth(itemName);
                stepRect[3] = (short) ButtonDrawer.getHeight(itemName);
            }
        } else if (step == 8) {
            if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                // The tap on the soldier card assigns the soldiers through
                // GeneralManagerPanel.applySoldiers and goes on to step 10's dialog.
                GeneralManagerPanel.applySoldiers();
                soldierStep = 10;
                showDialogText(troopDialogLabels[3], 1);
            }
        } else if (step == 9) {
            if (IndexMath.inRect(stepRect[0], stepRect[1], stepRect[2], stepRect[3])) {
                soldierStep = 10;
                showDialogText(troopDialogLabels[3], 1);
            }
        } else if (step == 10) {
            advanceTyping();
            if (isTapped()) {
                soldierStep = 11;
                showDialogText(troopDialogLabels[4], 0);
            }
        } else if (step == 11) {
            advanceTyping();
            if (isTapped()) {
                soldierStep = 12;
                setupDialogHotspot(true, CityBattleScreen.localize(2411, "di_将领配兵", null));
            }
        } else if (step == 12) {
            // Steps 12 and 13 open the reward box through startSoldierReward, which saves stage 5
            // and puts the box's button into stepRect.
            if (IndexMath.inRect(targetRect[0] - hitMargin, targetRect[1] - hitMargin, targetRect[2] + hitMargin * 2, targetRect[3] + hitMargin * 2)) {
                startSoldierReward();
            }
        } else if (step == 13) {
            if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                startSoldierReward();
            }
        } else if (step == 14) {
            if (IndexMath.inRect(stepRect[0] - hitMargin, stepRect[1] - hitMargin, stepRect[2] + hitMargin * 2, stepRect[3] + hitMargin * 2)) {
                // 还原暂存的部队数据
                long armyKey = savedSoldierKey;
                // The army key goes back first; the soldier tables are then chosen between the
                // saved and the pushed ones.
                AwardPanel.armyKeys[0][0] = armyKey;
                byte[] cmdBytes = savedCmdBytes;
                byte[] pushedTypes = CityBattleScreen.cmdTables[0];
                CityBattleScreen.cmdTables[0] = cmdBytes;
                int[] values = savedIntArray;
                // the fief's troops the server pushed since step 4 (its answer to stage 5: the general took
                // his 100 of them) stand; the saved ones, from before, are put back over the stand-ins alone
                if (CityBattleScreen.valueTables[0] != soldierStandIn) {
                    CityBattleScreen.cmdTables[0] = pushedTypes;
                    values = CityBattleScreen.valueTables[0];
                }
                CityBattleScreen.valueTables[0] = values;
                // the key saved at step 4 (-1: no soldiers then) may be stale: the general's record came after it (the
                // server's answer to stage 5, saved at step 12: he leads the soldiers the card gave him), and the key
                // is the record's (AwardPanel.syncColumns), or the march's page read 无配兵
                AwardPanel.syncColumns();
                // so does the count box that step 8's tap on the guide's soldier card opened (applySoldiers): the
                // guide went on without it, and it stood over the generals page the next time it opened
                GeneralManagerPage.pageState = 0;
                GeneralManagerPanel.state = 0;
                // Stage 6 starts on the city page, then the soldier flow is marked over.
                startBattleStage();
                soldierFlowActive = false;
            }
        }
    }

    /**
     * Runs stage 6: the march against a local bandit target, a scripted battle, its result and the
     * last reward. Most steps wait for a tap in the widened targetRect through
     * DrawActions.checkScaledFlag; steps 12 to 16 load and play the battle from /script/battle.rp
     * with timed dialogs. Each frame ends by clearing input and running the normal page under the
     * guide with inPageUpdate set.
     */
    public static void updateBattleStep() {
        int step = battleStep;
        if (step == 1 || step == 2) {
            advanceTyping();
            if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                setBattleStep(step + 1);
            }
        } else if (step == 3 || step == 4 || step == 5 || step == 6 || step == 7 || step == 8) {
            // Steps 3 to 8 each take one tap on their target; setBattleStep(3) passes straight to
            // 5, so the march begins at the city's attack button.
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                setBattleStep(step + 1);
            }
        } else if (step == 9) {
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                // 9 leads to 3001, the general's choice, and 3001 to 10, the march info.
                setBattleStep(3001);
            }
        } else if (step == 3001) {
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                setBattleStep(10);
            }
        } else if (step == 10) {
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                setBattleStep(step + 1);
            }
        } else if (step == 11) {
            // targetRect becomes the array AttackPanel.armyLevels2 itself, so setting its width
            // and height here changes that array; the step waits while it is null.
            short[] levels = AttackPanel.armyLevels2;
            targetRect = levels;
            if (levels != null) {
                levels[2] = (short) DrawHelper.getSlotX(41);
                targetRect[3] = (short) DrawHelper.getSlotY(41);
                if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                    setBattleStep(step + 1);
                }
            }
        } else if (step == 12) {
            // 战斗场景资源未在加载中时载入本地战斗脚本
            if (!(BaseExt.getCurPatForm() == 3 && BaseExt.getResLoadState("sc/battleScene.sc") != null)) {
                // On platform 3 the step waits while getResLoadState reports a state for the
                // battle scene, with drawGuide showing the progress; otherwise the script loads on
                // the first frame and step 14 begins.
                BaseIO.openDis("/script/battle.rp", "loadBattle");
                BattleScreen.loadBattleFile("loadBattle");
                BaseIO.closeDis("loadBattle");
                BattleScreen.battleKey = 102780476L;
                setBattleStep(14);
            }
        } else if (step == 14) {
            // Step 14 plays the battle for waitLimit, 2000 ms from stepStartTime, then step 15
            // shows the first dialog.
            BattleScreen.updateBattle();
            if (PageMain.getCurTime() - stepStartTime >= waitLimit) {
                setBattleStep(step + 1);
            }
        } else if (step == 15 || step == 2001 || step == 2002 || step == 2003) {
            BattleScreen.updateBattle();
            // The dialog was closed: the step waits for whole seconds since sceneStartTime to
            // reach 6, 13 or 21, and 2003 goes to 16 next frame. Example: step 14 at t, 15 at t+2
            // s, its dialog closed at t+4 s, 2001 at t+6 s.
            if (stepStartTime == -1L) {
                long seconds = (PageMain.getCurTime() - sceneStartTime) / 1000L;
                if (step == 15) {
                    if (seconds >= 6L) {
                        setBattleStep(2001);
                    }
                } else if (step == 2001) {
                    if (seconds >= 13L) {
                        setBattleStep(2002);
                    }
                } else if (step == 2002) {
                    if (seconds >= 21L) {
                        setBattleStep(2003);
                    }
                } else if (step == 2003) {
                    setBattleStep(16);
                }
            } else {
                // While the dialog is up the battle still plays; it closes after 8000 ms or on a
                // tap once typed, and waitLimit takes that time so drawGuide stops drawing the
                // bar.
                advanceTyping();
                if (PageMain.getCurTime() - stepStartTime > 8000L || !typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                    stepStartTime = -1L;
                    waitLimit = PageMain.getCurTime();
                }
            }
        } else if (step == 16) {
            BattleScreen.updateBattle();
            // Step 16 plays the battle until BattleScreen reports phase 1 on side 0, then 17 shows
            // the result box.
            if (BattleScreen.battlePhase == 1 && BattleScreen.battleSide == 0) {
                setBattleStep(step + 1);
            }
        } else if (step == 17) {
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                valneRen.game.DrawHelper.dismiss();
                setBattleStep(1001);
            }
        } else if (step == 1001) {
            // setBattleStep(1001) already released the battle and returned to the map; the next
            // frame starts the praise dialog.
            setBattleStep(18);
        } else if (step == 18) {
            advanceTyping();
            if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                setBattleStep(19);
            }
        } else if (step == 19) {
            advanceTyping();
            if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                setBattleStep(22);
            }
        } else if (step == 22) {
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                setBattleStep(step + 1);
            }
        } else if (step == 23) {
            // Step 23 tests the popup's button without the margin; setBattleStep(23) itself moves
            // on to 25, the reward box.
            if (IndexMath.inRect(targetRect[0], targetRect[1], targetRect[2], targetRect[3])) {
                setBattleStep(25);
            }
        } else if (step == 25) {
            if (DrawActions.checkScaledFlag(hitMargin, 2, targetRect[3], targetRect[0] - hitMargin, targetRect[1] - hitMargin, hitMargin * 2 + targetRect[2])) {
                // the bandits' reward box ("讨伐黄巾贼奖励") closes with the tap on its button
                valneRen.game.DrawHelper.dismiss();
                setBattleStep(step + 1);
            }
        } else if (step == 26) {
            // The last tap saves stage 6, which removes the level override, asks for the real task
            // list, shows the side panel or guide button and marks the guide finished.
            advanceTyping();
            if (!typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight)) {
                // 引导结束
                guideActive = false;
                guideFinished = true;
                inPageUpdate = true;
                CityBattleScreen.skipPersist = false;
                TaskPage.legacyFormat = false;
                saveGuideProgress(6);
                TaskPage.requestTaskList();
                if (useAltLayout) {
                    CityHudScreen.hideSide = false;
                } else {
                    GameData.setGuideVisible(true);
                }
                String loginName = app.ui.CityBattleScreen.accountId;
            }
        }
        // inPageUpdate is set only for the nested PageMain.run, so shouldShowGuide answers false
        // inside it.
        BaseInput.clearState();
        IndexMath.endBatch();
        inPageUpdate = true;
        PageMain.run();
        inPageUpdate = false;
    }

    /**
     * Overwrites one cell of the current city, found by buildType, in six parallel tables: state,
     * duration, progress (cast to a byte), the current time, slotType and id. Later steps find the
     * cell by findBlobIndex(cityIndex, slotType).
     */
    public static void setCellData(int buildType, int state, int duration, int progress, long id, int slotType) {
        int cityIndex = CityBattleScreen.indexOfSlot(GameData.cityId);
        int slot = CityBattleScreen.findBlobIndex(cityIndex, buildType);
        long now = PageMain.getCurTime();
        CityBattleScreen.byteTables[cityIndex][slot] = (byte) state;
        CityBattleScreen.counters2[cityIndex][slot] = duration;
        CityBattleScreen.counters[cityIndex][slot] = (byte) progress;
        CityBattleScreen.durationTable[cityIndex][slot] = now;
        CityBattleScreen.blobTable[cityIndex][slot] = (byte) slotType;
        CityBattleScreen.idTable[cityIndex][slot] = id;
    }

    /**
     * Selects a map point, scrolls the city map so it sits mid-screen and returns a rect around it
     * in screen coordinates. The offset is the point less half the screen, kept between 0 and map
     * size less screen: point x 900 on an 800-wide screen gives 500, and on a 1200-wide map the
     * limit 400 is used. With useFingerSize the rect is image 7902's size, centred 3 px higher;
     * otherwise it is the point's own size.
     */
    public static short[] computeHotspotRect(byte mapIndex, boolean useFingerSize) {
        GameData.selectedMapIdx = mapIndex;
        short[] point = GameData.mapPoints[mapIndex];
        short pointX = point[0];
        short pointY = point[1];
        int halfWidth = GameDialogUi.screenWidth / 2;
        int halfHeight = GameDialogUi.screenHeight / 2;
        short offsetX = (short) (pointX - halfWidth);
        GameData.mapOffsetX = offsetX;
        GameData.mapOffsetY = (short) (pointY - halfHeight);
        if (offsetX < 0) {
            GameData.mapOffsetX = 0;
        } else if (offsetX > BaseRes.getMapW("newfiefmap") - GameDialogUi.screenWidth) {
            GameData.mapOffsetX = (short) (BaseRes.getMapW("newfiefmap") - GameDialogUi.screenWidth);
        }
        short offsetY = GameData.mapOffsetY;
        if (offsetY < 0) {
            GameData.mapOffsetY = 0;
        } else if (offsetY > BaseRes.getMapH("newfiefmap") - GameDialogUi.screenHeight) {
            GameData.mapOffsetY = (short) (BaseRes.getMapH("newfiefmap") - GameDialogUi.screenHeight);
        }
        // With a zero-width map here the unclamped offsets are put back and scrollCityMap clamps
        // them against the fief page's map.
        if (BaseRes.getMapW("newfiefmap") == 0) {
            GameData.mapOffsetX = offsetX;
            GameData.mapOffsetY = (short) (pointY - halfHeight);
            scrollCityMap();
        }
        short[] screenPos = GameData.getScreenPos(point);
        if (!useFingerSize) {
            return new short[]{(short) (screenPos[0] - point[2] / 2), (short) (screenPos[1] - point[3] / 2), point[2], point[3]};
        }
        int width = BaseRes.getResWidth(7902, 0);
        int height = BaseRes.getResHeight(7902, 0);
        return new short[]{(short) (screenPos[0] - width / 2), (short) (screenPos[1] - height / 2 - 3), (short) width,
                (short) height};
    }

    /**
     * The HD city page is the fief map page (GameData.drawCity), whose map is FiefMapPage.mapKey:
     * nothing makes a map named "newfiefmap". When there is none, the guide's view is kept inside
     * the fief map and the page is scrolled to it, so the guide's rectangles lie over their cells.
     */
    private static void scrollCityMap() {
        if (BaseRes.getMapW("newfiefmap") > 0) {
            return;
        }
        String key = valneRen.game.FiefMapPage.mapKey;
        GameData.mapOffsetX = (short) Math.max(0, Math.min(GameData.mapOffsetX, BaseRes.getMapW(key) - GameDialogUi.screenWidth));
        GameData.mapOffsetY = (short) Math.max(0, Math.min(GameData.mapOffsetY, BaseRes.getMapH(key) - GameDialogUi.screenHeight));
        valneRen.game.FiefMapPage.offX = GameData.mapOffsetX;
        valneRen.game.FiefMapPage.offY = GameData.mapOffsetY;
        BaseRes.setMapOffX(key, GameData.mapOffsetX);
        BaseRes.setMapOffY(key, GameData.mapOffsetY);
    }

    /**
     * Points targetRect at a named button, reading position and size from the button layout
     * (ButtonDrawer) or from the resource layout (lookupValue and findIdByPair with getResButtonW
     * and getResButtonH).
     */
    public static void setHotspotFromRes(String panelName, String buttonName, boolean fromButtonLayout) {
        if (fromButtonLayout) {
            targetRect = new short[]{(short) ButtonDrawer.getButtonX(panelName, buttonName), (short) ButtonDrawer.getButtonY(panelName, buttonName),
                    (short) ButtonDrawer.getButtonW(buttonName), (short) ButtonDrawer.getButtonH(buttonName)};
        } else {
            targetRect = new short[]{(short) CityBattleScreen.lookupValue(panelName, buttonName), (short) CityBattleScreen.findIdByPair(panelName, buttonName),
                    (short) ButtonDrawer.getResButtonW(buttonName), (short) ButtonDrawer.getResButtonH(buttonName)};
        }
    }

    /**
     * Points targetRect at row index of a list and selects it: x is the list's x, y the list's y
     * plus the row offset, height getStarCount's value, and width the list width plus 20 when
     * drawItemRect returns false.
     */
    public static void setHotspotFromLabel(String listName, int index) {
        int[] entry = CityBattleScreen.getTabIndexArray(listName);
        int x = entry[0];
        int y = entry[1];
        int itemY = CityBattleScreen.getSlotOffset(listName, index) + y;
        int width = entry[2] + (CityBattleScreen.drawItemRect(listName, entry[0] + entry[2], entry[1], entry[3]) ? 0 : 20);
        int height = CityBattleScreen.getStarCount(listName, index);
        valneRen.game.GameData.GameUtil.setSelected(listName, index);
        targetRect = new short[]{(short) x, (short) itemY, (short) width, (short) height};
    }

    /**
     * Records that stage is done: unlocks input, reads an empty task packet (four pairs of zero
     * bytes and a zero short) to clear the guide's task, hides the side panel or guide button,
     * writes the one byte stage into record 1 of the role's store, which checkGuideRecord reads
     * back as stage + 1, and sends it with request 12585. The level override then moves to stage,
     * or at 6 is removed.
     */
    public static void saveGuideProgress(int stage) {
        DrawHelper.waiting = false;
        DrawHelper.setInputLock(false);
        IndexMath.touchEnabled = false;
        DrawHelper.setInputLock(false);
        BaseIO.openDos("NEW_HAND_GUIDE_DOS_NAME");
        for (int k = 0; k < 4; k++) {
            BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
            BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
        }
        BaseIO.writeShort("NEW_HAND_GUIDE_DOS_NAME", (short) 0);
        byte[] taskData = BaseIO.dos2DataArray("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.closeDos("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.openDis(taskData, "NEW_HAND_GUIDE_DIS_NAME");
        TaskPage.legacyFormat = false;
        TaskPage.readTaskData("NEW_HAND_GUIDE_DIS_NAME");
        BaseIO.closeDis("NEW_HAND_GUIDE_DIS_NAME");
        if (useAltLayout) {
            CityHudScreen.hideSide = true;
        } else {
            GameData.setGuideVisible(false);
        }
        String key = buildRecordKey();
        byte[] record = {(byte) stage};
        BaseIO.openRms(key);
        BaseIO.setRecord(key, 1, record);
        BaseIO.closeRms(key);
        BaseIO.openDos("reqSetNewhandGuideInfo");
        BaseIO.writeInt("reqSetNewhandGuideInfo", stage);
        byte[] request = BaseIO.dos2DataArray("reqSetNewhandGuideInfo");
        BaseIO.closeDos("reqSetNewhandGuideInfo");
        CityBattleScreen.registerPending((short) 12585, request);
        if (stage >= 6) {
            setProgress(-1);
        } else {
            setProgress(stage);
        }
    }

    /**
     * Draws the guide for the current stage and step, matching updateGuide step for step: mostly
     * the city page, then the page the step works on (task list, build page, recruit list, general
     * panel, battle), then a dim mask with a gap and finger over the target, or the dialog bar.
     * Stage 6 draws the normal page with inPageUpdate set and adds only its overlays here.
     */
    public static void drawGuide() {
        String loadState = null;
        boolean withMask = false;
        if (mainStage == 1) {
            GameData.drawCity();
            if (tutorialStep == 1) {
                CityBattleScreen.localize(2021, "di_名字小婵", null);
                drawDialogBar(1, true);
                String focusGroup = ButtonDrawer.focusGroup;
                int focus;
                if (focusGroup != null && focusGroup.equals("NewHandGuideJUMPCMD")) {
                    focus = ButtonDrawer.focusIndex;
                } else {
                    focus = -1;
                }
                BaseRes.drawPng(focus == 0 ? 1086 : 1085, ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0"),
                        ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0"), 0);
                BaseRes.drawPng(focus == 1 ? 1083 : 1084, ButtonDrawer.getButtonX("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1"),
                        ButtonDrawer.getButtonY("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1"), 0);
            } else if (tutorialStep == 2) {
                drawDialogBar(0, true);
            } else if (tutorialStep == 3) {
                CityBattleScreen.localize(2021, "di_名字小婵", null);
                drawDialogBar(1, true);
            } else if (tutorialStep == 4) {
                drawDialogBar(0, true);
            } else if (tutorialStep == 5) {
                if (subStep == 1) {
                    CityBattleScreen.localize(2021, "di_名字小婵", null);
                    drawDialogBar(1, true);
                } else if (subStep == 2) {
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                } else if (subStep == 3) {
                    TaskPage.drawTaskDetail();
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
                }
            } else if (tutorialStep != 6) {
                if (tutorialStep == 7) {
                    // Waiting step 7 dims the whole screen and fills it through DrawHelper while
                    // the wait runs; step 14 below draws the same.
                    BasePaint.fillAlphaRect(0, 50, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
                    DrawHelper.fillScreenColor(8321219);
                } else if (tutorialStep == 8) {
                    BaseRes.drawPng(7902, targetRect[0], targetRect[1], 0);
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
                } else if (tutorialStep == 9) {
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                } else if (tutorialStep != 10) {
                    if (tutorialStep == 11) {
                        drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                    } else if (tutorialStep == 12) {
                        TaskPage.drawTaskList();
                        drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                    } else if (tutorialStep == 13) {
                        valneRen.game.DrawHelper.drawDialog(8321219);
                        drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                    } else if (tutorialStep == 14) {
                        BasePaint.fillAlphaRect(0, 50, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
                        DrawHelper.fillScreenColor(8321219);
                    } else if (tutorialStep == 15) {
                        CityBattleScreen.localize(2021, "di_名字小婵", null);
                        drawDialogBar(1, true);
                    } else if (tutorialStep == 16) {
                        drawDialogBar(0, true);
                    }
                }
            }
        } else if (mainStage == 2) {
            GameData.drawCity();
            int step = cityStep;
            if (step == 1 || step == 3) {
                drawDialogBar(1, true);
            } else if (step == 2) {
                drawDialogBar(0, true);
            } else if (step == 1001) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 1002) {
                TaskPage.drawTaskList();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 4) {
                BaseRes.drawPng(7902, targetRect[0], targetRect[1], 0);
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 5) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step != 6) {
                if (step == 7) {
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                } else if (step == 8) {
                    TaskPage.drawTaskPopup();
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                } else if (step == 10) {
                    valneRen.game.DrawHelper.drawDialog(8321219);
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                }
            }
        } else if (mainStage == 3) {
            int step = militaryStep;
            GameData.drawCity();
            // The build page stays under the overlay for steps 8 to 14, while the recruit dialogs
            // and prop lists are open.
            if (step >= 8 && step <= 14) {
                BuildPage.drawBuildPage();
            }
            if (step == 1) {
                drawDialogBar(1, true);
            } else if (step == 1001) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 1002) {
                TaskPage.drawTaskList();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 2 || step == 3) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 4) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 6) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
                drawDialogBar(1, true);
            } else if (step == 8 || step == 9) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 11) {
                drawDialogBar(1, true);
            } else if (step == 12 || step == 14) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 13) {
                // A zero height means the prop list had no layout when step 13 began; its first
                // row is measured again each frame until it has one.
                if (targetRect[3] <= 0) {
                    setHotspotFromLabel("chooseprop", 0);
                }
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 15) {
                // Step 15 removes the camp cell's build-state sprite, whose name ends in
                // troopSlot.
                BaseRes.clearSprite(android.support.v13.app.a_2.p("newfief_buildstate").append(troopSlot).toString(),
                        false);
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 16) {
                TaskPage.drawTaskPopup();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 18) {
                valneRen.game.DrawHelper.drawDialog(8321219);
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 19) {
                drawDialogBar(1, true);
            } else if (step == 20) {
                drawDialogBar(0, true);
            }
        } else if (mainStage == 4) {
            int step = recruitStep;
            if (step == 1) {
                GameData.drawCity();
                drawDialogBar(1, false);
            } else if (step == 2) {
                GameData.drawCity();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 3) {
                GameData.drawCity();
                TaskPage.drawTaskDetail();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 4) {
                GameData.drawCity();
                // the recruit spot the guide points at and takes the tap on (setRecruitRect: image 5113 over map
                // point 2), which the fief page does not draw
                BaseRes.drawPng(5113, stepRect[0], stepRect[1] + (stepRect[3] - BaseRes.getResHeight(5113, 0)) / 2, 0);
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 1);
            } else if (step == 5) {
                GameData.drawCity();
                GeneralPanel.drawRecruit();
                // For 3000 ms from recruitStartTime, while typing, the whole screen is dimmed;
                // afterwards the first row is cut out of the mask and outlined in a colour that
                // alternates about every 250 ms (3300 ms in gives 300, the second colour).
                if (BaseUtil.getCurTime() - recruitStartTime < 3000L && typingActive) {
                    withMask = true;
                } else {
                    int[] itemRect = GeneralPanel.firstItemRect;
                    if (itemRect != null) {
                        drawDimmedArea(itemRect[0], itemRect[1], itemRect[2], itemRect[3], 0);
                        BasePaint.setColor((BaseUtil.getCurTime() - recruitStartTime - 3000L) % 500L <= 250L ? 65280 : 16776960);
                        BasePaint.drawRect(itemRect[0], itemRect[1], itemRect[2], itemRect[3]);
                    }
                }
                drawDialogBar(1, withMask);
            } else if (step == 6) {
                GameData.drawCity();
                GeneralPanel.drawRecruit();
                if (BaseUtil.getCurTime() - recruitEndTime < 3000L && typingActive) {
                    withMask = true;
                } else {
                    int[] infoRect = GeneralPanel.infoRect;
                    if (infoRect != null) {
                        drawDimmedArea(infoRect[0], infoRect[1], infoRect[2], infoRect[3], 0);
                        BasePaint.setColor((BaseUtil.getCurTime() - recruitStartTime - 3000L) % 500L <= 250L ? 65280 : 16776960);
                        BasePaint.drawRect(infoRect[0], infoRect[1], infoRect[2], infoRect[3]);
                    }
                }
                drawDialogBar(1, withMask);
            } else if (step == 7) {
                GameData.drawCity();
                GeneralPanel.drawRecruit();
                int[] buttonRect = GeneralPanel.recruitButtonRect;
                if (buttonRect != null) {
                    drawDimmedArea(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3], 1);
                }
                drawDialogBar(1, false);
            } else if (step == 8) {
                GameData.drawCity();
                GeneralPanel.drawInfoPanel();
                int[] rect = GeneralPanel.getRecruitRect();
                if (rect != null) {
                    drawDimmedArea(rect[0], rect[1], rect[2], rect[3], 3);
                }
            } else if (step == 9) {
                GameData.drawCity();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                drawDialogBar(1, false);
            } else if (step == 10) {
                GameData.drawCity();
                TaskPage.drawTaskDetail();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 11) {
                GameData.drawCity();
                valneRen.game.DrawHelper.drawDialog(8321219);
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 3);
            }
        } else if (mainStage == 5) {
            int step = soldierStep;
            // steps 5-9 lay the general panel over the map "newfiefmap", which nothing makes (see
            // scrollCityMap): the fief page's map is their backdrop then
            if (step >= 5 && step <= 9 && BaseRes.getMapW("newfiefmap") == 0) {
                BaseRes.drawMap(valneRen.game.FiefMapPage.mapKey);
                BaseRes.drawActLayer(valneRen.game.FiefMapPage.mapKey, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            if (step == 1) {
                GameData.drawCity();
                drawDialogBar(1, false);
            } else if (step == 2) {
                GameData.drawCity();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 3) {
                GameData.drawCity();
                TaskPage.drawTaskDetail();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 4) {
                GameData.drawCity();
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 1);
            } else if (step == 5) {
                BaseRes.drawMap("newfiefmap");
                BaseRes.drawActLayer("newfiefmap", BaseUtil.getScreenW(), BaseUtil.getScreenH());
                GeneralManagerPanel.render();
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 3);
            } else if (step == 6) {
                BaseRes.drawMap("newfiefmap");
                BaseRes.drawActLayer("newfiefmap", BaseUtil.getScreenW(), BaseUtil.getScreenH());
                GeneralManagerPanel.render();
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 1);
            } else if (step == 7) {
                BaseRes.drawMap("newfiefmap");
                BaseRes.drawActLayer("newfiefmap", BaseUtil.getScreenW(), BaseUtil.getScreenH());
                GeneralManagerPanel.render();
                drawDialogBar(1, true);
            } else if (step == 8) {
                BaseRes.drawMap("newfiefmap");
                BaseRes.drawActLayer("newfiefmap", BaseUtil.getScreenW(), BaseUtil.getScreenH());
                GeneralManagerPanel.render();
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 3);
            } else if (step == 9) {
                BaseRes.drawMap("newfiefmap");
                BaseRes.drawActLayer("newfiefmap", BaseUtil.getScreenW(), BaseUtil.getScreenH());
                GeneralManagerPanel.render();
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 1);
            } else if (step == 10) {
                GameData.drawCity();
                drawDialogBar(1, true);
            } else if (step == 11) {
                GameData.drawCity();
                drawDialogBar(0, true);
            } else if (step == 12) {
                GameData.drawCity();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 13) {
                GameData.drawCity();
                TaskPage.drawTaskDetail();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 14) {
                GameData.drawCity();
                valneRen.game.DrawHelper.drawDialog(8321219);
                drawDimmedArea(stepRect[0], stepRect[1], stepRect[2], stepRect[3], 3);
            }
        } else if (mainStage == 6) {
            int step = battleStep;
            inPageUpdate = true;
            PageMain.draw();
            inPageUpdate = false;
            if (step == 1) {
                drawDialogBar(1, true);
            } else if (step == 2) {
                drawDialogBar(0, true);
            } else if (step == 3) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 4) {
                TaskPage.drawTaskList();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 1);
            } else if (step == 5 || step == 6 || step == 7 || step == 8 || step == 9 || step == 10 || step == 3001) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 11) {
                AttackPanel.drawPage();
                if (targetRect != null) {
                    drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
                }
            } else if (step == 12) {
                // 显示战斗场景资源的加载进度
                if (BaseExt.getCurPatForm() == 3) {
                    // The load state is a comma-separated pair whose two numbers go to the
                    // progress bar.
                    loadState = BaseExt.getResLoadState("sc/battleScene.sc");
                }
                if (loadState != null) {
                    String[] parts = ExtAPI.split(loadState, ",");
                    GameTimer.drawProgress("NewHandGuide", BaseUtil.intValue(parts[0]), BaseUtil.intValue(parts[1]), DrawHelper.defaultLayer);
                }
            } else if (step == 15 || step == 2001 || step == 2002 || step == 2003) {
                BattleScreen.drawBattle();
                // The bar shows only while waitLimit is -1, that is until updateBattleStep closes
                // the dialog.
                if (waitLimit == -1L) {
                    drawDialogBar(1, true);
                }
            } else if (step == 16) {
                BattleScreen.drawBattle();
            } else if (step == 17) {
                valneRen.game.DrawHelper.drawDialog(8321219);
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 18) {
                drawDialogBar(1, true);
            } else if (step == 19) {
                drawDialogBar(0, true);
            } else if (step == 22) {
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 23) {
                TaskPage.drawTaskPopup();
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 25) {
                valneRen.game.DrawHelper.drawDialog(8321219);
                drawDimmedArea(targetRect[0], targetRect[1], targetRect[2], targetRect[3], 3);
            } else if (step == 26) {
                drawDialogBar(1, true);
            }
        }
    }

    /**
     * Draws the dialog bar along the bottom with the current page's typed text and, for speaker 0
     * or 1, that speaker's head and name plate. The bar is a side image at each end with the
     * middle image tiled between them under a clip, and the old clip is put back. Speaker 0 is the
     * role's head on the left, speaker 1 a fixed head on the right; images differ on platform 3.
     */
    public static void drawDialogBar(int speaker, boolean withMask) {
        if (withMask) {
            BasePaint.fillAlphaRect(0, 50, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
        }
        int sideRes;
        if (BaseExt.getCurPatForm() == 3) {
            sideRes = 7887;
        } else {
            sideRes = 7926;
        }
        int middleRes;
        if (BaseExt.getCurPatForm() == 3) {
            middleRes = 7888;
        } else {
            middleRes = 7927;
        }
        int sideWidth = BaseRes.getResWidth(sideRes, 0);
        int barHeight = BaseRes.getResHeight(sideRes, 0);
        int middleWidth = GameDialogUi.screenWidth - sideWidth * 2;
        int[] clip = BasePaint.getClip();
        int barY = dialogBarY;
        BasePaint.setClip(BaseRes.getResWidth(sideRes, 0), barY, middleWidth, barHeight);
        int tileWidth = BaseRes.getResWidth(middleRes, 0);
        // Tiles to cover the middle, rounded up: a 700 px middle with 64 px tiles needs 10 + 1 =
        // 11, and the clip cuts off the last one's overhang.
        int tileCount = middleWidth / tileWidth + (middleWidth % tileWidth > 0 ? 1 : 0);
        for (int tile = 0; tile < tileCount; tile++) {
            BaseRes.drawPng(middleRes, tile * tileWidth + sideWidth, barY, 0);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        BaseRes.drawPng(sideRes, 0, barY, 0);
        BaseRes.drawPng(sideRes, GameDialogUi.screenWidth - sideWidth, barY, 2);
        String[] lines = typingLines;
        int line = currentLine;
        // A negative currentLine is a finished page stored as -100 - page, so -101 draws page 1.
        String text = lines[line < 0 ? -line - 100 : line].substring(0, typedCharCount);
        BasePaint.setFont(-1, GameDialogUi.marginLarge);
        int textX = dialogTextX;
        int textY = dialogTextY;
        DrawHelper.drawText(text, textX, textY, textX, textY, dialogTextWidth, dialogLineHeight, 16768179, 0);
        BasePaint.resetDefaultFont();
        if (speaker >= 0) {
            int nameBgRes = 7928;
            int rightHeadRes = 7945;
            int rightNameRes = 7929;
            int leftNameRes = 7930;
            if (BaseExt.getCurPatForm() == 3) {
                nameBgRes = 7889;
                rightHeadRes = 7886;
                rightNameRes = 7890;
                leftNameRes = 7891;
            }
            short[] heads = {cursorSpriteId, (short) rightHeadRes};
            short[] names = {(short) leftNameRes, (short) rightNameRes};
            int headHeight = BaseRes.getResHeight(heads[speaker], 0);
            // getDialogY gives an x: 3 on the left or the right head's place; the head goes 35 px
            // left of it and stands on the screen's bottom edge.
            int headX = getDialogY(speaker) - 35;
            BaseRes.drawPng(heads[speaker], headX, GameDialogUi.screenHeight - headHeight, 0);
            int nameX = ResLayout.resWidthOffset(nameBgRes, 0, BaseRes.getResWidth(heads[speaker], 0), headX);
            int headTop = GameDialogUi.screenHeight - headHeight;
            // The name plate is centred vertically on the head.
            int nameY = (headHeight - BaseRes.getResHeight(nameBgRes, 0)) / 2 + headTop;
            BaseRes.drawPng(nameBgRes, nameX, nameY, 0);
            short nameRes = names[speaker];
            int nameBgWidth = BaseRes.getResWidth(nameBgRes, 0);
            int nameTextX = DrawMath.alignRes(names[speaker], 0, nameBgWidth, 2, nameX);
            int nameBgHeight = BaseRes.getResHeight(nameBgRes, 0);
            PaintOps.drawIconBeside(names[speaker], 0, nameBgHeight, 2, nameY, nameRes, nameTextX, 0);
        }
        // The mouse sprite at the bottom right is left out only on the very first dialog, where
        // the continue and skip buttons sit.
        if (mainStage != 1 || tutorialStep != 1) {
            BaseRes.moveSprite("guideMouseName", GameDialogUi.screenWidth - BaseRes.getSpriteW("guideMouseName") - 35,
                    GameDialogUi.screenHeight - (BaseExt.getCurPatForm() == 3 ? BaseRes.getSpriteH("guideMouseName") : 5));
            BaseRes.runSprite("guideMouseName");
            BaseRes.drawSprite("guideMouseName", 0);
        }
    }

    // 遮住目标矩形以外的区域，并按需画出引导手指
    public static void drawDimmedArea(int x, int y, int width, int height, int fingerType) {
        // Four strips around the gap: above, left, right and below. For (100, 200, 80, 40) on
        // 800x480 they are (0,0,800,200), (0,200,100,40), (180,200,620,40) and (0,240,800,240).
        BasePaint.fillAlphaRect(0, 50, 0, 0, GameDialogUi.screenWidth, y);
        BasePaint.fillAlphaRect(0, 50, 0, y, x, height);
        int right = x + width;
        BasePaint.fillAlphaRect(0, 50, right, y, GameDialogUi.screenWidth - right, height);
        int bottom = y + height;
        BasePaint.fillAlphaRect(0, 50, 0, bottom, GameDialogUi.screenWidth, GameDialogUi.screenHeight - bottom);
        // Finger 1 stands at the gap's top centre and finger 3 at its left middle; any other
        // value, such as 0, draws no finger.
        if (fingerType == 1) {
            BaseRes.moveSprite("guideFingerName1", width / 2 + x, y);
            BaseRes.runSprite("guideFingerName1");
            BaseRes.drawSprite("guideFingerName1", 0);
        } else if (fingerType == 3) {
            BaseRes.moveSprite("guideFingerName2", x, height / 2 + y);
            BaseRes.runSprite("guideFingerName2");
            BaseRes.drawSprite("guideFingerName2", 0);
        }
    }

    /**
     * Writes a one-task packet in the layout TaskPage.readTaskData reads (two zero bytes, id -1,
     * title, a 1, description, flow text, then the awards), loads it as the task list and selects
     * it, then targets the award or return button by awardButton.
     */
    public static void sendTaskRequest(String title, String description, String flow, int[][] awards, boolean awardButton) {
        byte awardCount = (byte) awards.length;
        BaseIO.openDos("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
        BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
        BaseIO.writeLong("NEW_HAND_GUIDE_DOS_NAME", -1L);
        BaseIO.writeUTF("NEW_HAND_GUIDE_DOS_NAME", title);
        BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 1);
        BaseIO.writeUTF("NEW_HAND_GUIDE_DOS_NAME", description);
        BaseIO.writeUTF("NEW_HAND_GUIDE_DOS_NAME", flow);
        BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", awardCount);
        for (int k = 0; k < awardCount; k++) {
            BaseIO.writeShort("NEW_HAND_GUIDE_DOS_NAME", (short) awards[k][0]);
            // {-4, 5000} is written as short -4 then int 5000, and {27, 1} as short 27 then short
            // 1.
            if (awards[k][0] <= -1000) {
                BaseIO.writeShort("NEW_HAND_GUIDE_DOS_NAME", (short) awards[k][1]);
            } else if (awards[k][0] < 0) {
                BaseIO.writeInt("NEW_HAND_GUIDE_DOS_NAME", awards[k][1]);
            } else {
                BaseIO.writeShort("NEW_HAND_GUIDE_DOS_NAME", (short) awards[k][1]);
            }
        }
        byte[] taskData = BaseIO.dos2DataArray("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.closeDos("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.openDis(taskData, "NEW_HAND_GUIDE_DIS_NAME");
        TaskPage.subState = 0;
        TaskPage.readTaskData("NEW_HAND_GUIDE_DIS_NAME");
        BaseIO.closeDis("NEW_HAND_GUIDE_DIS_NAME");
        if (awardButton) {
            TaskPage.subState = 0;
            TaskPage.selectTask(0, -1L);
            TaskPage.stage = 1;
            TaskPage.stage = 0;
            targetRect = new short[]{(short) CityBattleScreen.lookupValue("task", "task_aword"), (short) CityBattleScreen.findIdByPair("task", "task_aword"),
                    (short) ButtonDrawer.getResButtonW("task_aword"), (short) ButtonDrawer.getResButtonH("task_aword")};
        } else {
            TaskPage.subState = 0;
            TaskPage.selectTask(0, -1L);
            TaskPage.stage = 1;
            TaskPage.stage = 0;
            targetRect = new short[]{(short) CityBattleScreen.lookupValue("task", "task_return"), (short) CityBattleScreen.findIdByPair("task", "task_return"),
                    (short) ButtonDrawer.getResButtonW("task_return"), (short) ButtonDrawer.getResButtonH("task_return")};
        }
    }

    /**
     * Loads a task entry called taskName, marked finished or not by the two leading flags, shows
     * the guide button or small-screen side panel and points targetRect at it. The rect is written
     * into whatever array targetRect holds at the time.
     */
    public static void setupDialogHotspot(boolean finished, String taskName) {
        BaseIO.openDos("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", finished ? (byte) 1 : (byte) 0);
        BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", !finished ? (byte) 1 : (byte) 0);
        BaseIO.writeLong("NEW_HAND_GUIDE_DOS_NAME", -1L);
        BaseIO.writeUTF("NEW_HAND_GUIDE_DOS_NAME", taskName);
        BaseIO.writeBoolean("NEW_HAND_GUIDE_DOS_NAME", true);
        for (int k = 1; k < 4; k++) {
            BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
            BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
        }
        BaseIO.writeShort("NEW_HAND_GUIDE_DOS_NAME", (short) 0);
        byte[] taskData = BaseIO.dos2DataArray("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.closeDos("NEW_HAND_GUIDE_DOS_NAME");
        BaseIO.openDis(taskData, "NEW_HAND_GUIDE_DIS_NAME");
        // legacyFormat is false only while this packet is read and left true afterwards;
        // saveGuideProgress and several steps set it false again.
        TaskPage.legacyFormat = false;
        TaskPage.readTaskData("NEW_HAND_GUIDE_DIS_NAME");
        TaskPage.legacyFormat = true;
        BaseIO.closeDis("NEW_HAND_GUIDE_DIS_NAME");
        boolean altLayout = useAltLayout;
        if (altLayout) {
            CityHudScreen.hideSide = false;
        } else {
            GameData.setGuideVisible(true);
        }
        if (altLayout) {
            targetRect[0] = (short) CityHudScreen.sideX;
            targetRect[1] = (short) (CityHudScreen.sideY - 5);
            targetRect[2] = (short) BaseRes.getResWidth(10155, 0);
            targetRect[3] = (short) BaseRes.getResHeight(10155, 0);
        } else {
            short[] rect = targetRect;
            rect[0] = (short) GameData.guideX;
            rect[1] = (short) GameData.guideY;
            rect[2] = (short) BaseRes.getResWidth(8067, 0);
            // The target is 40 px taller than the button image.
            targetRect[3] = (short) (BaseRes.getResHeight(8067, 0) + 40);
        }
    }

    /**
     * Returns the x where a speaker's head area starts: 3 for speaker 0, and for any other the
     * screen width less the right head's width and 25.
     */
    public static int getDialogY(int speaker) {
        if (speaker == 0) {
            return 3;
        }
        int headRes = BaseExt.getCurPatForm() == 3 ? 7886 : 7945;
        return GameDialogUi.screenWidth - (BaseRes.getResWidth(headRes, 0) + 25);
    }

    /**
     * Builds the record store key from the server name and the role name, so each role on each
     * server has its own record; a '/' past the first character is handed to BaseUtil.replace
     * first.
     */
    public static String buildRecordKey() {
        String roleName = RoleData.name;
        if (roleName != null) {
            int slashIndex = roleName.indexOf("/");
            if (slashIndex > 0) {
                roleName = BaseUtil.replace(roleName, slashIndex, "");
            }
        }
        return LayoutUtil.joinParts(android.support.v13.app.a_2.p("NEW_HAND_GUIDE_"), LoginScreen.serverName, "_", roleName);
    }

    // 计算对话框布局，并把文本按对话框高度分页
    public static void showDialogText(String text, int speaker) {
        // Lays out the bar, splits text into pages that fit its height and starts typing page 0.
        BasePaint.setFont(-1, GameDialogUi.marginLarge);
        int fontHeight = BasePaint.getFontHeight();
        // Two lines with 3 px below each: font height 20 gives 46.
        dialogLineHeight = (fontHeight + 3) * 2;
        dialogTextY = (dialogBarY = GameDialogUi.screenHeight - BaseRes.getResHeight(BaseExt.getCurPatForm() == 3 ? 7887 : 7926, 0)) + 5;
        int leftEdge = getDialogY(0);
        dialogTextX = ResLayout.resWidthSum(cursorSpriteId, 0, leftEdge, 5);
        int textWidth = getDialogY(1) - 5 - dialogTextX + fontHeight;
        dialogTextWidth = textWidth;
        int textHeight = dialogLineHeight;
        String[] lines = null;
        if (textWidth >= BasePaint.getStringWidth(CityBattleScreen.localize(1589, "di_国", null)) && textHeight >= BasePaint.getFontHeight()) {
            if (DrawHelper.getTextHeight(text, textWidth) <= textHeight) {
                lines = new String[]{text};
            } else {
                int lineStep = BasePaint.getFontHeight() + 2;
                // Pages are whole lines of font height + 2: with font height 20, 46 / 22 * 22 =
                // 44, two lines.
                int pageHeight = textHeight / lineStep * lineStep;
                int[] breaks = new int[20];
                int length = text.length();
                breaks[0] = 0;
                int start = 0;
                int breakCount = 1;
                // For each page a binary search finds the longest piece from start whose wrapped
                // height fits; its end is the next break. breaks has room for 20 offsets, that is
                // 19 pages.
                while (start < length) {
                    int high = length;
                    int low = start;
                    while (low <= high) {
                        int mid = (low + high) / 2;
                        if (DrawHelper.getTextHeight(text.substring(start, mid), textWidth) > pageHeight) {
                            high = mid - 1;
                            continue;
                        }
                        low = mid + 1;
                    }
                    start = low - 1;
                    breaks[breakCount] = start;
                    breakCount++;
                }
                int pageCount = breakCount - 1;
                lines = new String[pageCount];
                int next;
                for (int page = 0; page < pageCount; page = next) {
                    int pageStart = breaks[page];
                    next = page + 1;
                    lines[page] = text.substring(pageStart, breaks[next]);
                }
            }
        }
        typingLines = lines;
        BasePaint.resetDefaultFont();
        // typeTimer -1 makes the first advanceTyping tick at once.
        currentLine = 0;
        typingActive = true;
        typeTimer = -1L;
        typingFrame = 0;
        typedCharCount = 0;
    }

    /**
     * Creates the looping sprites the guide draws (two fingers, the mouse at the bar and a flash
     * rect by the menu), sets MainPage's flash position and picks the left speaker's head. The
     * head is the head-image entry whose index matches RoleData.flagBits in
     * CityBattleScreen.headIds; with no match it stays 7842. On platform 3 the list is eight fixed
     * images, and a match past them comes from headIconIdsAlt.
     */
    public static void initGuideSprites() {
        int index = 0;
        BaseRes.clearSprite("guideFingerName1", false);
        BaseRes.newSprite("guideFingerName1", 7900, 0, 0);
        BaseRes.playSprite("guideFingerName1", 0, -1);
        BaseRes.clearSprite("guideFingerName2", false);
        BaseRes.newSprite("guideFingerName2", 7898, 0, 0);
        BaseRes.playSprite("guideFingerName2", 0, -1);
        int mouseRes = BaseExt.getCurPatForm() == 3 ? 7893 : 7953;
        BaseRes.clearSprite("guideMouseName", false);
        BaseRes.newSprite("guideMouseName", mouseRes, 0, 0);
        BaseRes.playSprite("guideMouseName", 0, -1);
        BaseRes.clearSprite("guideFlashRectName", false);
        int flashWidth = 136;
        int flashX = GameDialogUi.screenWidth - 100;
        // Off platform 3 the flash sprite sits 100 px from the right, below two 2099 images, two
        // 1919 images and 24 px of gaps; MainPage.flashY uses one 1919 image and 9 px.
        int topHeight = BaseRes.getResHeight(2099, 0) * 2 + 9;
        int flashY = BaseRes.getResHeight(1919, 0) * 2 + topHeight + 15;
        MainPage.flashWidth = 100;
        short[] flashRects = MainPage.flashRects;
        MainPage.flashX = (short) flashX;
        int menuTop = BaseRes.getResHeight(2099, 0) * 2 + 9;
        MainPage.flashY = (short) (BaseRes.getResHeight(1919, 0) + menuTop);
        if (BaseExt.getCurPatForm() == 3) {
            flashWidth = BaseRes.getResWidth(8067, 0);
            flashX = GameDialogUi.screenWidth - flashWidth + 1;
            int barTop = BaseRes.getResHeight(7774, 0) + 14;
            flashY = BaseRes.getResHeight(8067, 0) + barTop;
        }
        if (BaseExt.getCurPatForm() == 3) {
            int centerX = flashWidth / 2 + flashX;
            flashY += 25;
            BaseRes.newSprite("guideFlashRectName", 7910, centerX, flashY);
        } else {
            BaseRes.newSprite("guideFlashRectName", 7910, flashWidth / 2 + flashX, flashY);
        }
        BaseRes.playSprite("guideFlashRectName", 0, -1);
        short[] headIcons = CityBattleScreen.headIconIds;
        if (BaseExt.getCurPatForm() == 3) {
            headIcons = new short[]{7892, 7911, 7912, 7913, 7914, 7915, 7916, 7917};
        }
        // 按角色头像选出对话框中的头像图
        cursorSpriteId = 7842;
        while (true) {
            short[] headIds = CityBattleScreen.headIds;
            if (index >= headIds.length) {
                return;
            }
            if (RoleData.flagBits == headIds[index]) {
                break;
            }
            index++;
        }
        if (index < headIcons.length) {
            cursorSpriteId = headIcons[index];
        } else {
            cursorSpriteId = CityBattleScreen.headIconIdsAlt[index];
        }
    }

    /**
     * Ends stage 1: step 13, stage 1 saved, the reward box shown and its first button targeted.
     */
    public static void startRewardStep() {
        tutorialStep = 13;
        saveGuideProgress(1);
        DrawHelper.showMessage(CityBattleScreen.localize(2359, "di_新手领取奖励", null), 1);
        targetRect = DrawHelper.buildSelectRect(0);
    }

    /**
     * Moves stage 1 to step 8 and targets the building's map point 13 with the finger-sized rect,
     * scrolling the map to it.
     */
    public static void enterTroopStep() {
        tutorialStep = 8;
        targetRect = computeHotspotRect((byte) (guideSlot + 10), true);
    }

    /**
     * Begins stage 2: enters the city unless on the city page (status 9), gives the camp cell key
     * -2 and shows the first dialog.
     */
    public static void startCityStep() {
        mainStage = 2;
        String roleName = RoleData.name;
        CityBattleScreen.localize(2021, "di_名字小婵", null);
        long cityId = GameData.cityId;
        if (PageMain.getStatus() != 9) {
            GameData.enterCity(cityId);
        }
        setCellState(troopSlot, -2);
        setCityStep(1);
    }

    /**
     * Begins stage 3 on the city page, entering it and setting status 9 when needed.
     */
    public static void startMilitaryStep() {
        mainStage = 3;
        long cityId = GameData.cityId;
        if (PageMain.getStatus() != 9) {
            GameData.enterCity(cityId);
            PageMain.setStatus(9);
        }
        setMilitaryStep(1);
    }

    /**
     * Ends stage 4: saves it, moves to step 11, shows the reward box, turns IndexMath touch off
     * and puts the box's button into stepRect for step 11.
     */
    public static void startRewardRecruit() {
        saveGuideProgress(4);
        recruitStep = 11;
        DrawHelper.showMessage(CityBattleScreen.localize(2405, "di_领取招募奖励", null), 1);
        IndexMath.touchEnabled = false;
        stepRect[0] = (short) ButtonDrawer.getButtonX(IndexMath.rewardPanelName, IndexMath.rewardButtonName);
        stepRect[1] = (short) ButtonDrawer.getButtonY(IndexMath.rewardPanelName, IndexMath.rewardButtonName);
        stepRect[2] = (short) ButtonDrawer.getButtonW(IndexMath.rewardButtonName);
        stepRect[3] = (short) ButtonDrawer.getButtonH(IndexMath.rewardButtonName);
    }

    /**
     * Moves stage 4 to step 4 and puts the recruit spot over map point 2 into stepRect: image
     * 5113's size with 20 px more height, centred on the point and raised 20 px.
     */
    public static void setRecruitRect() {
        recruitStep = 4;
        short[] screenPos = GameData.getScreenPos(GameData.mapPoints[2]);
        int width = BaseRes.getResWidth(5113, 0);
        int height = BaseRes.getResHeight(5113, 0) + 20;
        short[] rect = stepRect;
        short pointX = screenPos[0];
        int halfWidth = width / 2;
        rect[0] = (short) (pointX - halfWidth);
        short pointY = screenPos[1];
        int halfHeight = height / 2;
        rect[1] = (short) (pointY - halfHeight - 20);
        short rectWidth = rect[2] = (short) width;
        short rectHeight = rect[3] = (short) height;
        // 目标太靠上时把地图下移
        if (rect[1] <= 80) {
            // A top at 80 or less takes the difference off mapOffsetY and measures again: top 50
            // takes 30 off.
            int shift = 80 - rect[1];
            GameData.mapOffsetY -= shift;
            BaseRes.setMapOffX("newfiefmap", GameData.mapOffsetX);
            BaseRes.setMapOffY("newfiefmap", GameData.mapOffsetY);
            scrollCityMap();
            short[] newPos = GameData.getScreenPos(GameData.mapPoints[2]);
            short[] newRect = stepRect;
            newRect[0] = (short) (newPos[0] - halfWidth);
            newRect[1] = (short) (newPos[1] - halfHeight - 20);
            newRect[2] = rectWidth;
            newRect[3] = rectHeight;
        }
    }

    /**
     * Ends stage 5: saves it, moves to step 14, shows the reward box, turns IndexMath touch off
     * and puts its button into stepRect.
     */
    public static void startSoldierReward() {
        saveGuideProgress(5);
        soldierStep = 14;
        DrawHelper.showMessage(CityBattleScreen.localize(2415, "di_领取配兵奖励", null), 1);
        IndexMath.touchEnabled = false;
        stepRect[0] = (short) ButtonDrawer.getButtonX(IndexMath.rewardPanelName, IndexMath.rewardButtonName);
        stepRect[1] = (short) ButtonDrawer.getButtonY(IndexMath.rewardPanelName, IndexMath.rewardButtonName);
        stepRect[2] = (short) ButtonDrawer.getButtonW(IndexMath.rewardButtonName);
        stepRect[3] = (short) ButtonDrawer.getButtonH(IndexMath.rewardButtonName);
    }

    /**
     * Moves stage 5 to step 4 and puts the soldier button into stepRect, from CityHudScreen on the
     * small-screen layout or GameData's button 2 otherwise.
     */
    public static void initSoldierRect() {
        soldierStep = 4;
        int[] rect;
        if (useAltLayout) {
            rect = new int[4];
            short[] soldierRect = CityHudScreen.soldierRect;
            rect[0] = soldierRect[0];
            rect[1] = soldierRect[1];
            rect[2] = soldierRect[2];
            rect[3] = soldierRect[3];
        } else {
            rect = GameData.getButtonRect(2);
        }
        short[] target = stepRect;
        target[0] = (short) rect[0];
        target[1] = (short) rect[1];
        target[2] = (short) rect[2];
        target[3] = (short) rect[3];
    }

    public static void startBattleStage() {
        // Also reached from the skip button and from the end of stage 5.
        mainStage = 6;
        long cityId = GameData.cityId;
        if (PageMain.getStatus() != 9) {
            GameData.enterCity(cityId);
            // Stage 5 ends on the general page (status 78): back on the city page, whose attack
            // button step 5 points at, as stage 3 comes back to it (enterCity sets no status).
            PageMain.setStatus(9);
        }
        setBattleStep(1);
    }

    // 引导期间按阶段临时改写城主等级与经验，结束时还原
    public static void setProgress(int progress) {
        // The first call keeps the real values; the level then comes from the summed increments of
        // the finished stages looked up in thresholds. Progress 2: 200 + 200 = 400, first
        // threshold above it 556 at index 2, so grade 2, expireTime 400, lastTime 262, prevValue
        // 556. Progress -1 restores the kept values once.
        progressIndex = progress;
        int grade = 0;
        if (progress != -1) {
            if (!progressOverridden) {
                savedGrade = RoleData.grade;
                savedExpireTime = RoleData.expireTime;
                savedLastTime = RoleData.lastTime;
                savedPrevValue = RoleData.prevValue;
                progressOverridden = true;
            }
            long[] thresholds = {0L, 262L, 556L, 883L, 1244L, 1638L, 2067L, 2530L};
            long[] increments = {200L, 200L, 300L, 400L, 400L, 500L};
            long exp = 0L;
            for (int k = 0; k < progress; k++) {
                exp += increments[k];
            }
            for (int k = 0; k < 8; k++) {
                long threshold = thresholds[k];
                if (exp < threshold) {
                    exp -= threshold - thresholds[k];
                    grade = k;
                    break;
                }
            }
            RoleData.setGrade(grade);
            RoleData.expireTime = exp;
            RoleData.lastTime = thresholds[grade - 1];
            RoleData.prevValue = thresholds[grade];
            return;
        }
        if (progressOverridden) {
            RoleData.setGrade(savedGrade);
            RoleData.expireTime = savedExpireTime;
            RoleData.lastTime = savedLastTime;
            RoleData.prevValue = savedPrevValue;
            progressOverridden = false;
        }
    }

    /**
     * Stores stage 2's step and lays it out: 1 to 3 dialogs, 1001 the task on the guide button
     * then step 4, 1002 the task detail, 4 the camp's map cell, 5 the chooser on tab 6 and its
     * create button, 6 the camp cell in state 8 with 8000, 7 the finished task, 8 straight to 10,
     * 10 stage 2 saved and the reward box.
     */
    public static void setCityStep(int step) {
        cityStep = step;
        if (step == 1) {
            showDialogText(CityBattleScreen.localize(2365, "di_主公征兵", null), 1);
        } else if (step == 2) {
            showDialogText(CityBattleScreen.localize(2366, "di_如何征兵", null), 0);
        } else if (step == 3) {
            showDialogText(CityBattleScreen.localize(2367, "di_兵营说明", null), 1);
        } else if (step == 1001) {
            setupDialogHotspot(false, CityBattleScreen.localize(2368, "di_建造骑兵营", null));
            setCityStep(4);
        } else if (step == 1002) {
            int[][] awards = {{-4, 2000}, {-3, 2000}, {-5, 200}, {27, 1}};
            sendTaskRequest(CityBattleScreen.localize(2369, "di_骑兵营作用", null),
                    CityBattleScreen.localize(2370, "di_建筑骑兵营", null),
                    CityBattleScreen.localize(2371, "di_建筑骑流程", null), awards, false);
        } else if (step == 4) {
            targetRect = computeHotspotRect((byte) (troopSlot + 10), true);
        } else if (step == 5) {
            GameData.setMenu(7);
            CityBattleScreen.scrollToTab("choosehouse", 6);
            // the chooser reads its list's choice, and the tap that opened it is on no tab of it
            valneRen.game.GameData.GameUtil.setSelectedIndex("choosehouse", 6);
            BaseInput.clearState();
            BuildPage.handleHouseInput();
            setHotspotFromRes("buildHouse", "buildHouse_create", false);
        } else if (step == 6) {
            GameData.buildMenuIndex = 0;
            setCellData(-2, 8, 8000, 0, 100000L, troopSlot);
        } else if (step == 7) {
            setupDialogHotspot(true, CityBattleScreen.localize(2368, "di_建造骑兵营", null));
        } else if (step == 8) {
            setCityStep(10);
        } else if (step == 10) {
            saveGuideProgress(2);
            DrawHelper.showMessage(CityBattleScreen.localize(2372, "di_建筑骑兵营奖励", null), 1);
            targetRect = DrawHelper.buildSelectRect(0);
        }
    }

    /**
     * Stores stage 3's step and lays it out. Steps 3 to 8 run with an empty soldier table ({0})
     * and capA at 0, and step 9 puts both back; steps 10 and 15 feed locally written recruit
     * results through AwardPanel.readGeneralData.
     */
    public static void setMilitaryStep(int step) {
        militaryStep = step;
        if (step == 1) {
            showDialogText(CityBattleScreen.localize(2373, "di_完成建筑骑兵营", null), 1);
        } else if (step == 1001) {
            setupDialogHotspot(false, CityBattleScreen.localize(2374, "di_招募士兵", null));
            setMilitaryStep(2);
        } else if (step == 1002) {
            int[][] awards = {{-4, 4000}, {-3, 4000}, {-5, 300}, {-8, 120}, {27, 1}};
            sendTaskRequest(CityBattleScreen.localize(2375, "di_道具征兵", null),
                    CityBattleScreen.localize(2376, "di_使用征兵道具", null),
                    CityBattleScreen.localize(2377, "di_征兵流程", null), awards, false);
        } else if (step == 2) {
            short[] rect = computeHotspotRect((byte) (troopSlot + 10), false);
            targetRect = rect;
            // The camp's own rect raised 40 px and made 40 px taller, so it also covers the space
            // above the building.
            rect[1] -= 40;
            rect[3] += 40;
        } else if (step == 3) {
            GameData.setMenu(7);
            int[][] valueTables = CityBattleScreen.valueTables;
            savedIntArray = valueTables[0];
            valueTables[0] = new int[]{0};
            setHotspotFromLabel("militay", 0);
            BuildPage.tabState = 2;
        } else if (step == 4) {
            BuildPage.militaryState = 7;
            BuildPage.showKingIntro(BuildPage.buildBytes[0], 0);
            setHotspotFromRes("kingIntro", "kingIntro_recruit", false);
        } else if (step == 5) {
            savedPendingValue = RoleData.capA;
            RoleData.capA = 0L;
            BuildPage.militaryState = 6;
            BuildPage.showRecruitInfo(0, BuildPage.cmdByte);
            stepStartTime = PageMain.getCurTime();
        } else if (step == 6) {
            setHotspotFromRes("adjust", "inputadjust", false);
            showDialogText(CityBattleScreen.localize(2378, "di_新手赠兵", null), 1);
        } else if (step != 7) {
            if (step == 8) {
                setHotspotFromRes("adjust", "adjustsure", false);
            } else if (step == 9) {
                int[] values = savedIntArray;
                CityBattleScreen.valueTables[0] = values;
                RoleData.capA = savedPendingValue;
                BuildPage.selectedIndex = 0;
                BuildPage.adjustFlag = true;
                DrawHelper.showSelectDialog(CityBattleScreen.localize(792, "re_提示招募兵种",
                        new String[][]{{"数量", "80"}, {"兵种名", valneRen.game.SoldierData.BagConfig.getTypeName(BuildPage.menuPhase)}}),
                        new String[]{DrawHelper.confirmLabel, "allaverage", "idleaverge", DrawHelper.cancelLabel},
                        new short[]{3265, 3270, 3263, DrawHelper.iconIds[0]},
                        new String[]{CityBattleScreen.localize(793, "di_提示普通招募", null),
                                CityBattleScreen.localize(794, "di_提示全部平均", null),
                                CityBattleScreen.localize(795, "di_提示空闲平均", null),
                                CityBattleScreen.localize(167, "di_按钮返回", null)}, 0);
                targetRect = DrawHelper.buildSelectRect(0);
            } else if (step == 10) {
                // 本地构造一次招募结果数据
                int cityIndex = CityBattleScreen.indexOfSlot(GameData.cityId);
                int slot = CityBattleScreen.findBlobIndex(cityIndex, troopSlot);
                long itemId = CityBattleScreen.getSlotItemId(cityIndex, slot);
                // The packet names the camp cell's item id and amounts of 80; skipPersist is false
                // only while AwardPanel reads it and then true until step 26 sets it false.
                BaseIO.openDos("NEW_HAND_GUIDE_DOS_NAME");
                BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 1);
                BaseIO.writeLong("NEW_HAND_GUIDE_DOS_NAME", itemId);
                BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 1);
                BaseIO.writeLong("NEW_HAND_GUIDE_DOS_NAME", -1L);
                BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
                BaseIO.writeShort("NEW_HAND_GUIDE_DOS_NAME", (short) 3);
                BaseIO.writeInt("NEW_HAND_GUIDE_DOS_NAME", 80);
                BaseIO.writeInt("NEW_HAND_GUIDE_DOS_NAME", 80);
                BaseIO.writeInt("NEW_HAND_GUIDE_DOS_NAME", 3169760);
                BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
                BaseIO.writeInt("NEW_HAND_GUIDE_DOS_NAME", 39622);
                byte[] data = BaseIO.dos2DataArray("NEW_HAND_GUIDE_DOS_NAME");
                BaseIO.closeDos("NEW_HAND_GUIDE_DOS_NAME");
                BaseIO.openDis(data, "NEW_HAND_GUIDE_DIS_NAME");
                CityBattleScreen.cacheSlot(cityIndex, slot);
                CityBattleScreen.skipPersist = false;
                AwardPanel.readGeneralData("NEW_HAND_GUIDE_DIS_NAME");
                BaseIO.closeDis("NEW_HAND_GUIDE_DIS_NAME");
                CityBattleScreen.skipPersist = true;
                BuildPage.selectedIndex = 0;
                BuildPage.refreshRecruit();
                BuildPage.militaryState = 5;
                stepStartTime = PageMain.getCurTime();
            } else if (step == 11) {
                showDialogText(CityBattleScreen.localize(2379, "di_新手使用招募令", null), 1);
            } else if (step == 12) {
                setHotspotFromRes("recruiting", "recruiting_speed", false);
            } else if (step == 13) {
                BuildPage.beginSelection(6, 4672);
                BuildPage.militaryState = 4;
                setHotspotFromLabel("chooseprop", 0);
                BuildPage.tabState = 2;
                if (DrawHelper.hasPendingInput()) {
                    DrawHelper.setInputLock(false);
                }
            } else if (step == 14) {
                BuildPage.eventIndex = 0;
                BuildPage.buildCost = BuildPage.buttonCodeB;
                BuildPage.refreshVisibleCount();
                int itemCount = CityBattleScreen.findFreeSlot("statecompop");
                short[] area = CityBattleScreen.getTagPositions("statecompop");
                int itemsHeight = 0;
                for (int k = 0; k < itemCount; k++) {
                    itemsHeight += ButtonDrawer.getResButtonH(CityBattleScreen.getTabItem("statecompop", k));
                }
                // Popup rows are spread evenly: a 300 px area with two 60 px rows gives (300 -
                // 120) / 3 = 60, so the first row starts 60 px down; a negative gap counts as 0.
                int gap = (area[3] - itemsHeight) / (itemCount + 1);
                int top = gap < 0 ? 0 : gap;
                targetRect = new short[]{area[0], (short) (area[1] + top), area[2], (short) ButtonDrawer.getResButtonH("prop_popup_use")};
                // the target is the popup's first item, its use only while a recruit order is held (none: buy)
                targetRect[3] = ButtonDrawer.getResButtonH(CityBattleScreen.getTabItem("statecompop", 0));
            } else if (step == 15) {
                int cityIndex = CityBattleScreen.indexOfSlot(GameData.cityId);
                int slot = CityBattleScreen.findBlobIndex(cityIndex, troopSlot);
                long itemId = CityBattleScreen.getSlotItemId(cityIndex, slot);
                BaseIO.openDos("NEW_HAND_GUIDE_DOS_NAME");
                // A second packet for the same cell, with a zero byte after the item id, read the
                // same way before the cell is written back.
                BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 1);
                BaseIO.writeLong("NEW_HAND_GUIDE_DOS_NAME", itemId);
                BaseIO.writeByte("NEW_HAND_GUIDE_DOS_NAME", (byte) 0);
                byte[] data = BaseIO.dos2DataArray("NEW_HAND_GUIDE_DOS_NAME");
                BaseIO.closeDos("NEW_HAND_GUIDE_DOS_NAME");
                BaseIO.openDis(data, "NEW_HAND_GUIDE_DIS_NAME");
                CityBattleScreen.skipPersist = false;
                AwardPanel.readGeneralData("NEW_HAND_GUIDE_DIS_NAME");
                CityBattleScreen.skipPersist = true;
                BaseIO.closeDis("NEW_HAND_GUIDE_DIS_NAME");
                CityBattleScreen.flushSlot(slot);
                // the guide leaves the camp's prop list (step 13's state 4): the camp opens again on
                // its soldier list, as the list's own return leaves it (BuildPage.handleBuildPop)
                BuildPage.militaryState = 0;
                GameData.buildMenuIndex = 0;
                setupDialogHotspot(true, CityBattleScreen.localize(2374, "di_招募士兵", null));
            } else if (step == 16) {
                setMilitaryStep(18);
            } else if (step == 18) {
                saveGuideProgress(3);
                DrawHelper.showMessage(CityBattleScreen.localize(2380, "di_完成征兵奖励", null), 1);
                targetRect = DrawHelper.buildSelectRect(0);
            } else if (step == 19) {
                showDialogText(CityBattleScreen.localize(2381, "di_拥有军队", null), 1);
            } else if (step == 20) {
                showDialogText(CityBattleScreen.localize(2382, "di_谢谢", null), 0);
            }
        }
    }

    /**
     * Stores stage 6's step and lays it out; several steps fill AttackPanel, DialogText and
     * BattleScreen fields locally around a bandit target, and steps 3 and 23 pass straight on to 5
     * and 25.
     */
    public static void setBattleStep(int step) {
        battleStep = step;
        if (step == 1) {
            showDialogText(CityBattleScreen.localize(2383, "di_新手征战", null), 1);
        } else if (step == 2) {
            showDialogText(CityBattleScreen.localize(2384, "di_如此甚好", null), 0);
        } else if (step == 3) {
            setupDialogHotspot(false, CityBattleScreen.localize(2236, "di_讨伐黄巾贼", null));
            setBattleStep(5);
        } else if (step == 4) {
            int[][] awards = {{-4, 6000}, {-3, 6000}, {-5, 500}};
            sendTaskRequest(CityBattleScreen.localize(2236, "di_讨伐黄巾贼", null),
                    CityBattleScreen.localize(2385, "di_消灭黄巾贼", null),
                    CityBattleScreen.localize(2386, "di_出征流程", null), awards, false);
        } else if (step == 5) {
            int[] rect;
            if (useAltLayout) {
                rect = new int[4];
                short[] attackRect = CityHudScreen.attackRect;
                rect[0] = attackRect[0];
                rect[1] = attackRect[1];
                rect[2] = attackRect[2];
                rect[3] = attackRect[3];
            } else {
                rect = GameData.getButtonRect(0);
            }
            targetRect = new short[]{(short) rect[0], (short) rect[1], (short) rect[2], (short) rect[3]};
        } else if (step == 6) {
            // The march starts from AttackPanel's target city, the current city while on the city
            // page, or GameUtil's first city when the key is -1; the attack page then opens at
            // status 15 with the current status kept.
            long cityKey = AttackPanel.targetCityId;
            if (PageMain.getStatus() == 9) {
                cityKey = GameData.cityId;
            }
            if (cityKey == -1L) {
                cityKey = valneRen.game.GameData.GameUtil.getCityId(0);
                BuildPage.refreshRewards(cityKey);
            }
            PageMain.setTempStatus(PageMain.getStatus());
            PageMain.setStatus(15);
            AttackPanel.enterPage(cityKey);
            short[][] buttonRects = AttackPanel.buttonRects2;
            targetRect = new short[]{buttonRects[0][0], buttonRects[0][1], buttonRects[0][2], buttonRects[0][3]};
        } else if (step == 7) {
            // 本地构造一个2级黄巾目标
            DialogText.rect = new short[4];
            // One target at the first city's coordinates with two sub-units of 200 and 100; the
            // highlight is its row, 20 px wider when drawRowRect returns false and 60 high.
            long firstCity = CityData.cityIds[0];
            AttackPanel.targetIds = new long[]{0L};
            AttackPanel.menuLabels = new String[]{CityBattleScreen.localize(2238, "di_2级黄巾", null)};
            AttackPanel.expedRarityList = new short[]{822};
            AttackPanel.targetFlags = new byte[]{0};
            AttackPanel.unitAttack = new short[]{(short) CityData.getX(firstCity)};
            AttackPanel.unitDefense = new short[]{(short) CityData.getY(firstCity)};
            AttackPanel.targetValuesA = new int[]{0};
            AttackPanel.targetValuesB = new int[]{0};
            AttackPanel.troopFlags = new byte[1][];
            AttackPanel.troopShorts = new short[1][];
            AttackPanel.troopBytes = new byte[1][];
            AttackPanel.expedSubNameList = new String[1][];
            AttackPanel.expedSubRangeShorts = new short[1][];
            AttackPanel.thiefUnitLevels = new byte[1][];
            AttackPanel.thiefUnitRanks = new byte[1][];
            AttackPanel.troopPositions = new byte[1][];
            AttackPanel.thiefTroopCounts = new int[1][];
            AttackPanel.expedDescs = new String[]{CityBattleScreen.localize(2043, "di_标题无", null)};
            for (int k = 0; k < 1; k++) {
                AttackPanel.troopFlags[k] = new byte[0];
                AttackPanel.troopShorts[k] = new short[0];
                AttackPanel.troopBytes[k] = new byte[0];
                AttackPanel.expedSubNameList[k] = new String[]{CityBattleScreen.localize(2239, "di_黄巾流寇", null),
                        CityBattleScreen.localize(2240, "di_黄巾射手", null)};
                AttackPanel.expedSubRangeShorts[k] = new short[]{822, 823};
                AttackPanel.thiefUnitLevels[k] = new byte[]{1, 1};
                AttackPanel.thiefUnitRanks[k] = new byte[]{0, 1};
                AttackPanel.troopPositions[k] = new byte[]{0, 2};
                AttackPanel.thiefTroopCounts[k] = new int[]{200, 100};
            }
            // The point page reads the target under the other names too, as after a thief-list reply.
            AttackPanel.fleetIds = AttackPanel.targetIds;
            AttackPanel.pointIds = AttackPanel.targetIds;
            AttackPanel.subLevels = AttackPanel.thiefUnitLevels;
            AttackPanel.subTypes = AttackPanel.thiefUnitRanks;
            AttackPanel.expedSubRareBytes = AttackPanel.thiefUnitRanks;
            AttackPanel.subTroops = AttackPanel.thiefTroopCounts;
            AttackPanel.thiefPointEntries = AttackPanel.expedSubNameList;
            int pageIndex = AttackPanel.pageIndex2;
            AttackPanel.cursorX = CityData.getX(CityBattleScreen.cityKeys[pageIndex]);
            int pageIndexY = AttackPanel.pageIndex2;
            AttackPanel.cursorY = CityData.getY(CityBattleScreen.cityKeys[pageIndexY]);
            AttackPanel.menuMode = 0;
            AttackPanel.bonusCount = 1;
            AttackPanel.count = 1;
            AttackPanel.showPointPanel();
            AttackPanel.setupPointPanel();
            AttackPanel.viewMode = 0;
            // The point page reads its step as state (0 the point list, 4 the expedition screen),
            // as the expedition pre-tip reply sets it.
            AttackPanel.state = AttackPanel.viewMode;
            AttackPanel.expedConfirmed = false;
            int[] entry = CityBattleScreen.findEntryByName("point");
            short[] rect = DialogText.rect;
            rect[0] = (short) entry[0];
            rect[1] = (short) entry[1];
            rect[2] = (short) (entry[2] + (!CityBattleScreen.drawRowRect("point", entry[0] + entry[2], entry[1], entry[3]) ? 20 : 0));
            short[] sameRect = DialogText.rect;
            sameRect[3] = 60;
            targetRect = sameRect;
        } else if (step == 8) {
            DialogText.rect[0] = (short) CityBattleScreen.lookupValue("point", "NewExpeditionjiaomie");
            DialogText.rect[1] = (short) CityBattleScreen.findIdByPair("point", "NewExpeditionjiaomie");
            DialogText.rect[2] = (short) ButtonDrawer.getResButtonW("NewExpeditionjiaomie");
            DialogText.rect[3] = (short) ButtonDrawer.getResButtonH("NewExpeditionjiaomie");
            targetRect = DialogText.rect;
        } else if (step == 9) {
            byte selected = DialogText.selected;
            AttackPanel.viewMode = 0;
            AttackPanel.state = AttackPanel.viewMode;
            AttackPanel.drawExpedButtons();
            AttackPanel.busy = true;
            AttackPanel.closing = false;
            int selectedIndex = AttackPanel.selectedIndex;
            int[] entry = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
            short[] rect = DialogText.rect;
            rect[0] = (short) entry[0];
            rect[1] = (short) entry[1];
            rect[2] = (short) (entry[2]
                    + (!CityBattleScreen.drawRowRect("NewExpedionGeneralLable", entry[0] + entry[2], entry[1], entry[3]) ? 20 : 0));
            short[] sameRect = DialogText.rect;
            sameRect[3] = 60;
            targetRect = sameRect;
        } else if (step == 3001) {
            long generalId = 0L;
            // Takes the first positive general id among the 5 on army page armyPage - 1, or
            // armyIds[0] when no page is selected. The id stays 0 if none is positive.
            // The army page is AttackPanel.generalTab (the general group tab, 0 for all); its five
            // ids are AwardPanel.records.
            // With no page, the id is AttackPanel.armyIds2[0], the first of the expedition's general list.
            if (AttackPanel.generalTab > 0) {
                for (int k = 0; k < 5; k++) {
                    long[][] armyGenerals = AwardPanel.records;
                    int page = AttackPanel.generalTab - 1;
                    if (armyGenerals[page][k] > 0L) {
                        generalId = armyGenerals[page][k];
                        break;
                    }
                }
            } else {
                generalId = AttackPanel.armyIds2[0];
            }
            AttackPanel.addRecentId(generalId);
            String cmdName = ButtonDrawer.getItemName("NewExpedionCmd", 0);
            targetRect = new short[]{(short) ButtonDrawer.getButtonX("NewExpedionCmd", cmdName), (short) ButtonDrawer.getButtonY("NewExpedionCmd", cmdName),
                    (short) ButtonDrawer.getButtonW(cmdName), (short) ButtonDrawer.getButtonH(cmdName)};
        } else if (step == 10) {
            byte selected = DialogText.selected;
            AttackPanel.defaultCmd = AttackPanel.defaultCmd;
            AttackPanel.expedState = AttackPanel.expedState;
            AttackPanel.armyTitleIndex = 0;
            // The march arrives now with no server offset and at the first city's coordinates; the
            // info page opens (viewMode and state 4) and its sure button is the target.
            AttackPanel.arrivalTime = PageMain.getCurTime();
            AttackPanel.serverTimeOffset = 0L;
            AttackPanel.areaIndex = 99;
            long firstCity = CityData.cityIds[0];
            AttackPanel.bagCode = (short) CityData.getX(firstCity);
            AttackPanel.chestCode = (short) CityData.getY(firstCity);
            if (LoginScreen.isSpecialChannel()) {
                AttackPanel.expedArea = LayoutUtil.localizeJoined(2097, "di_黄巾贼", null, android.support.v13.app.a_2.p(" "));
            } else {
                AttackPanel.expedArea = CityBattleScreen.localize(2097, "di_黄巾贼", null);
            }
            AttackPanel.viewMode = 4;
            AttackPanel.state = AttackPanel.viewMode;
            AttackPanel.pageState = 0;
            // The info page lists the generals sent: those chosen at step 3001, kept where
            // sendExpeditionPreTip keeps them (this step stands in for its reply).
            AttackPanel.expedIds2 = AttackPanel.getActiveIds();
            AttackPanel.drawExpedInfo();
            AttackPanel.buildInfo();
            DialogText.rect[0] = (short) CityBattleScreen.lookupValue("expedinfo", "exped_sure");
            DialogText.rect[1] = (short) CityBattleScreen.findIdByPair("expedinfo", "exped_sure");
            DialogText.rect[2] = (short) ButtonDrawer.getResButtonW("exped_sure");
            DialogText.rect[3] = (short) ButtonDrawer.getResButtonH("exped_sure");
            targetRect = DialogText.rect;
        } else if (step == 11) {
            DialogText.selected = 0;
            // Read as DialogText.currentIndex: while 0 the expedition menu asks no marching army of
            // BattleData (the guide's march is its own) and no map tip opens; -1 is its value at start.
            DialogText.currentIndex = DialogText.selected;
            AttackPanel.pageState = 11;
            AttackPanel.showExpedMenu();
            AttackPanel.armyType = 1;
            AttackPanel.currentId = -1L;
            targetRect[2] = (short) DrawHelper.getSlotX(41);
        } else if (step != 12) {
            if (step == 14) {
                // Step 14 plays for 2000 ms, and its start is the scene start the later dialog
                // steps count seconds from.
                waitLimit = 2000L;
                sceneStartTime = stepStartTime = PageMain.getCurTime();
            } else if (step == 15) {
                // waitLimit -1 keeps the bar drawn until the dialog is closed.
                GameData.prepareBattle();
                waitLimit = -1L;
                stepStartTime = PageMain.getCurTime();
                showDialogText(CityBattleScreen.localize(2387, "di_酝酿攻击", null), 1);
                BattleScreen.battleMode = 2;
                BattleScreen.battleSubMode = 0;
            } else if (step == 2001) {
                waitLimit = -1L;
                stepStartTime = PageMain.getCurTime();
                showDialogText(CityBattleScreen.localize(2388, "di_步骑占前", null), 1);
            } else if (step == 2002) {
                waitLimit = -1L;
                stepStartTime = PageMain.getCurTime();
                showDialogText(CityBattleScreen.localize(2389, "di_解前攻后", null), 1);
            } else if (step == 2003) {
                waitLimit = -1L;
                stepStartTime = PageMain.getCurTime();
                showDialogText(CityBattleScreen.localize(2390, "di_兵下攻下", null), 1);
            } else if (step != 16) {
                if (step == 17) {
                    initGuideSprites();
                    // the battle's result in a box, whose button the guide points at (as BattleScreen.drawResult words it)
                    DrawHelper.showMessage(CityBattleScreen.localize(288, "di_\u8fdb\u653b\u90e8\u961f", null) + "  ("
                            + CityBattleScreen.localize(99, "di_\u80dc\u5229", null) + ")", 1);
                    targetRect = DrawHelper.buildSelectRect(0);
                } else if (step == 1001) {
                    // 战斗结束，释放战斗资源并返回
                    BattleScreen.battlePhase = 0;
                    BattleScreen.resetBattle();
                    GameDialogUi.resetPending = true;
                    // Online, the maps, images and resources are released before returning;
                    // offline, GameTimer.start(0) does the return.
                    if (BattlePage.isOnline) {
                        BaseRes.clearMap("newfiefmap", false);
                        BaseRes.clearMap(CartonPlayer.mapName, false);
                        BaseRes.clearMap("battleMap", false);
                        BaseRes.clearAllImg();
                        BaseRes.clearRes();
                        GameDialogUi.resetPending = true;
                        if (BaseExt.getCurPatForm() == 3) {
                            PageMain.invokeReturn();
                        } else {
                            CityMap.refreshMap();
                            PageMain.setStatus(6);
                        }
                        BattlePage.enterPage(4);
                    } else {
                        GameTimer.start(0);
                    }
                    GameData.afterBattle();
                } else if (step == 18) {
                    initGuideSprites();
                    showDialogText(CityBattleScreen.localize(2391, "di_主公军事奇才", null), 1);
                } else if (step == 19) {
                    showDialogText(CityBattleScreen.localize(2392, "di_新手帮忙", null), 0);
                } else if (step == 22) {
                    // Back on the city page with DialogText's choice cleared; the guide button
                    // shows the bandit task as finished.
                    PageMain.setStatus(9);
                    DialogText.selected = -1;
                    DialogText.currentIndex = DialogText.selected;
                    setupDialogHotspot(true, CityBattleScreen.localize(2236, "di_讨伐黄巾贼", null));
                } else if (step == 23) {
                    setBattleStep(25);
                } else if (step == 25) {
                    DrawHelper.showMessage(CityBattleScreen.localize(2393, "di_讨伐黄巾贼奖励", null), 1);
                    targetRect = DrawHelper.buildSelectRect(0);
                } else if (step == 26) {
                    showDialogText(CityBattleScreen.localize(2394, "di_其他疑问", null), 1);
                }
            }
        }
    }

    /**
     * True when the level value of the current city's cell under buildType is zero or below.
     */
    public static boolean isTroopEmpty(int buildType) {
        int cityIndex = CityBattleScreen.indexOfSlot(GameData.cityId);
        return CityBattleScreen.getLevelValue(cityIndex, CityBattleScreen.findBlobIndex(cityIndex, buildType)) <= 0;
    }

    /**
     * A tap anywhere counts only once typing has ended, since advanceTyping takes taps while it
     * runs.
     */
    public static boolean isTapped() {
        return !typingActive && BaseInput.isPointerAction(1, 0, 0, GameDialogUi.screenWidth, GameDialogUi.screenHeight);
    }

    /**
     * Asked whether the guide owns the screen, and starts it. Status 68 never shows it, and an
     * abnormal-account message in either DrawHelper pending text turns it off. The guide starts on
     * status 9 or 12 in ui mode 1 with a role name when checkGuideRecord finds a stage to run; the
     * result is guideActive, except inside the guide's own page calls.
     */
    public static boolean shouldShowGuide() {
        int status = PageMain.getStatus();
        boolean show = false;
        if (status == 68) {
            return false;
        }
        String abnormalText = CityBattleScreen.localize(2022, "di_提示账号异常", null);
        if (DrawHelper.hasPendingInput() && GeneralManagerPanel.matches(DrawHelper.statusKey, abnormalText)) {
            guideActive = false;
            return false;
        }
        if (DrawHelper.hasPending() && GeneralManagerPanel.matches(DrawHelper.waitHint, abnormalText)) {
            guideActive = false;
            return false;
        }
        // The guide starts on the first HD city page after login, at the stage the record resolves.
        if (!guideActive && !inPageUpdate && (status == 9 || status == 12) && GameData.uiMode == 1
                && RoleData.name != null && checkGuideRecord()) {
            startGuide();
        }
        return guideActive && !inPageUpdate ? true : show;
    }

    /**
     * Turns the guide on at mainStage: stage 1 opens the first dialog with its continue and skip
     * buttons, stages 2 to 6 enter their first step as the stage before them hands over.
     */
    public static void startGuide() {
        guideActive = true;
        initGuideSprites();
        // The override starts at the stages already done: stage 3 applies progress 2.
        setProgress(mainStage - 1);
        if (mainStage == 1) {
            // The farm's cell is kept aside and marked -3 for the steps that build it, as stage 2
            // does for the cavalry camp's cell.
            // The skip button writes back both cells (flushSlot), so the camp's cell is kept aside
            // from the start too; stage 2 finds it still marked -2.
            setCellState(troopSlot, -2);
            setCellState(guideSlot, -3);
            tutorialStep = 1;
            showDialogText(newHandLabels[0], 1);
            // dialogBarY comes from showDialogText above; both buttons sit 5 px over the bar, skip
            // 10 px from the right edge and continue one button width plus 10 px left of it.
            int buttonWidth = BaseRes.getResWidth(1083, 0);
            int buttonY = dialogBarY - BaseRes.getResHeight(1083, 0) - 5;
            ButtonDrawer.createGroup("NewHandGuideJUMPCMD");
            ButtonDrawer.addButton("NewHandGuideJUMPCMD0", 17, 1085, 1086);
            ButtonDrawer.addButton("NewHandGuideJUMPCMD1", 17, 1084, 1083);
            ButtonDrawer.placeButton("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD0", GameDialogUi.screenWidth - (buttonWidth + 10) * 2, buttonY);
            ButtonDrawer.placeButton("NewHandGuideJUMPCMD", "NewHandGuideJUMPCMD1", GameDialogUi.screenWidth - buttonWidth - 10, buttonY);
        } else if (mainStage == 2) {
            startCityStep();
        } else if (mainStage == 3) {
            startMilitaryStep();
        } else if (mainStage == 4) {
            // Stages 4 and 5 start straight on their first dialog.
            recruitStep = 1;
            showDialogText(recruitDialogLabels[0], 1);
        } else if (mainStage == 5) {
            soldierFlowActive = true;
            soldierStep = 1;
            showDialogText(troopDialogLabels[0], 1);
        } else {
            startBattleStage();
        }
    }
}
