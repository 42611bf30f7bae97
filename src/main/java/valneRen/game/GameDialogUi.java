package valneRen.game;

import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.ArenaPage;
import valneRen.gameHD.HdRenderer;
import valneRen.gameHD.RolePanel;
import valneRen.data.DrawMath;
import valneRen.data.NetUtil;

/**
 * All state is static and shared by every dialog. Screen values are read once at class load.
 */
public class GameDialogUi {

    public static int screenWidth = BaseUtil.getScreenW(), screenHeight = BaseUtil.getScreenH();

    /**
     * Integer scaling: a 480 wide screen gives 10, and 320 gives 6.
     */
    public static int margin = (int)(5*screenWidth/240);
    public static int fontHeight = BasePaint.getFontHeight();

    public static boolean entryA = false;

    public static int pad = DrawHelper.scaleH(8);
    public static short contentWidth = (short) (DrawHelper.boxWidth - 10);
    public static short contentHeight = (short) (DrawHelper.areaHeight - 15 - pad);
    public static int row1Y = 2 * margin + 40;
    public static int row2Y = 2 * margin + 60;
    public static int row3Y = 2 * margin + 40;
    public static int row4Y = 2 * margin + 60;
    public static int row5Y = 2 * margin + 60;
    public static int[][] colorStops = new int[][]{{0,50},{12829635,15},{988700,50}};
    public static int[] colors = new int[]{0xc3c3c3,0xffffff,0xADADAD};
    public static boolean flagPFalse = false;
    public static boolean flagQ = true;
    public static int marginSmall = 12;
    public static int marginLarge = 14;
    public static int[] iconResIdsOn = { 12532, 12533, 12534, 12535, 12536, 12606, 12625, 12646 };
    public static int[] iconResIdsOff = { 12537, 12538, 12539, 12540, 12541, 12605, 12623, 12644 };
    public static int[] iconResIdsHover = { -1, -1, -1, -1, -1, 12604, 12624, 12645 };
    public static boolean enabledFlag = true;
    public static byte selectedIndex = -1;
    public static boolean needsRefresh = false;
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    /**
     * Centred for the 360x240 default at class load; showIlluPanel replaces these values.
     */
    public static int panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
    public static int counter = 0;
    public static boolean bakBufSaved = false;
    public static boolean bakBufDirty = false;
    public static boolean flagP = true;
    /** 背景图名 */
    public static String bgImageName = "";
    public static byte screenMode = 1;
    public static int designWidth = 640;
    public static int designHeight = 480;
    /**
     * Set by a page when it opens over the page beneath it; that page's draw reads it on the
     * first frame and clears it.
     */
    public static boolean pageOpen;
    /** The shared background buffer is filled white when created (false only for the first one). */
    public static boolean bakBufferFlag;
    /** Bit 0: the map HUD is enabled. */
    public static int flags;
    /** State the pages leave for the next one: opened from a popup, a panel shown, a reset to run. */
    public static boolean fromPopup;
    public static boolean panelFlag;
    public static boolean resetPending;
    /** A page's confirm is up (it polls the answer), and input is blocked until a reply. */
    public static boolean active;
    public static boolean blocking;
    /** The activation entry is open and was shown. */
    public static boolean activationOpen;
    public static boolean activationShown;

    /**
     * Shows a centred icon menu with one row per sub text, each row scaleH(48) + 10 high. iconIds
     * and popupTexts must be at least as long as subTexts, or the second loop throws.
     */
    public static void showStatePop(short[] iconIds, String[] subTexts, String[] popupTexts) {
        responseTexts = subTexts;
        buttonLabels = popupTexts;
        buttonIcons = iconIds;
        if (needsRefresh) {
            DrawHelper.scaleH(48);
        }
        int addCount = responseTexts.length;
        int maxHeight = (DrawHelper.scaleH(48) + 10) * addCount;
        int menuWidth = DrawHelper.scaleW(48);
        app.ui.CityBattleScreen.removeEntry("statecompop", true);
        for (int i = 0; i < responseTexts.length; i++) {
            CacheManager.addEntry(responseTexts[i]);
        }
        for (int i = 0; i < responseTexts.length; i++) {
            CacheManager.addIconEntry(responseTexts[i], 48, buttonIcons[i], buttonIcons[i], buttonLabels[i], menuWidth);
        }
        int address = app.ui.CityBattleScreen.addMenuCommand("statecompop", (screenWidth - menuWidth) / 2, (screenHeight - maxHeight) / 2, menuWidth, maxHeight);
        // A menu just made (0) takes the entries made above as its items, in order.
        if (address == 0) {
            for (int i = 0; i < responseTexts.length; i++) {
                app.ui.CityBattleScreen.addEntry("statecompop", responseTexts[i]);
            }
        }
    }

    public static byte ILLU_BUTTON;

    /**
     * Fills the "illu" layer from panelRect, so computeLayout must have run. The text area is
     * inset 5 pixels and is 30 narrower and 10 shorter than the panel body. For example, panelRect
     * x 190 and width 420 give x 195 and width 390, with the text wrapped at 380.
     */
    public static void showIllu(String text, short iconId, String pendingText, int buttonType) {
        // The first log-in page never lays out the shared dialog geometry, so a notice that comes
        // in after switching account finds no panelRect: it is laid out here as the comment above asks.
        computeLayout();
        illuMessage = text;
        responseIndex = iconId;
        pendingMessage = pendingText;
        int screenLen = DrawHelper.scaleW(40);
        int screenHeight2 = DrawHelper.scaleH(40);
        CacheManager.resetLayer("illu");
        short[] rects = new short[4];
        rects[0] = (short) (panelRect[0] + 5);
        rects[1] = (short) (panelRect[4] + 5);
        rects[2] = (short) (panelRect[2] - 30);
        rects[3] = (short) (panelRect[5] - 10);
        // The content height is the wrapped text plus one font line and 20, plus 10 on pattern
        // forms 2 and 3, plus 10 more below.
        int lineHeight = DrawHelper.measureWrapped(illuMessage, rects[2] - 10) + fontHeight + 20;
        if (BaseExt.getCurPatForm() == 2 || BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
            lineHeight += 10;
        }
        CacheManager.setRects("illu", rects);
        int hitCount = rects[2] - 10;
        lineHeight += 10;
        CacheManager.setPosition("illu", hitCount, lineHeight);
        app.ui.CityBattleScreen.removeEntry("illu", true);
        if (buttonType == 1) {
            CacheManager.addIconEntry("illusure", 40, 2570, 2570, "", screenLen);
        }
        CacheManager.addIconEntry("illureturn", 40, 2547, 2547, "", screenLen);
        // Buttons are positioned only when getStatus reports 0. The confirm button exists only for
        // buttonType 1; the return button always exists and is aligned to the panel's right edge.
        int illuOption = valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getStatus("illu");
        // the buttons go in the "illu" command group, which removeEntry above dropped: it is added
        // again here, and 0 (added) is what lets them be placed
        illuOption = app.ui.CityBattleScreen.addCommand("illu");
        if (illuOption == 0) {
            if (buttonType == 1) {
                short x3 = panelRect[0];
                TextUtil.placeButton(panelRect[1], panelRect[3], -15, screenHeight2, "illu", "illusure", x3);
            }
            int width2 = panelRect[0] + panelRect[2] - screenLen;
            TextUtil.placeButton(panelRect[1], panelRect[3], -15, screenHeight2, "illu", "illureturn", width2);
        }
        ILLU_BUTTON = 1;
    }

    /**
     * Sizes and centres the panel from image 8505. It overwrites contentWidth, contentHeight,
     * panelX and panelY for every reader. The text width leaves out 30 pixels plus the width of
     * image 10352.
     */
    public static void showIlluPanel(String text, int isButtonType) {
        panelWidth = BaseRes.getResWidth(8505, 0);
        panelHeight = BaseRes.getResHeight(8505, 0);
        panelX = (BaseUtil.getScreenW() - panelWidth) / 2;
        panelY = (BaseUtil.getScreenH() - panelHeight) / 2;
        illuMessage = android.support.v13.app.a_2.i(text, "");
        short panelX2 = (short) panelX;
        short panelY2 = (short) panelY;
        contentWidth = (short) panelWidth;
        contentHeight = (short) panelHeight;
        CacheManager.resetLayer("illu");
        short[] rects = new short[4];
        short x2 = rects[0] = (short) (panelX2 + 5);
        short y2 = rects[1] = (short) (panelY2 + 5);
        rects[2] = (short) (contentWidth - 30 - BaseRes.getResWidth(10352, 0));
        rects[3] = (short) (contentHeight - 10);
        if (isButtonType == 1) {
            rects = new short[]{x2, y2, (short) (contentWidth - 30 - BaseRes.getResWidth(10352, 0)), (short) TextUtil2.limitHeight(28, contentHeight, -15)};
        }
        int lineHeight = DrawHelper.measureWrapped(illuMessage, rects[2]) + fontHeight;
        CacheManager.setRects("illu", rects);
        CacheManager.setPosition("illu", rects[2], lineHeight);
        app.ui.CityBattleScreen.removeEntry("illu", true);
        if (isButtonType == 1) {
            CacheManager.addIconEntry("illusure", 28, 10461, 10461, "", row1Y);
        }
        CacheManager.setSize("illureturn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        int illuOption = valneRen.gameHD.AutoSettingsStore.ButtonDrawer.getStatus("illu");
        // the buttons go in the "illu" command group, which removeEntry above dropped: it is added
        // again here, and 0 (added) is what lets them be placed
        illuOption = app.ui.CityBattleScreen.addCommand("illu");
        if (illuOption == 0) {
            if (isButtonType == 1) {
                int centerX = DrawMath.alignRes(8549, 0, panelWidth, 2, panelX);
                app.ui.CityBattleScreen.setSlotPosition("illu", "illusure", centerX, panelY2 + contentHeight - 5 - LoginScreen.frameCount);
            }
            // The return button sits at the panel's top right corner, inside the panel width.
            app.ui.CityBattleScreen.setSlotPosition("illu", "illureturn", panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY);
        }
        ILLU_BUTTON = 1;
    }

    /**
     * 发起使用道具请求
     *
     * @param useType
     */
    public static void sendUseItemRequest(byte useType) {
        // The time and type are kept for MakeDialog, which reads the type from here rather than
        // from the reply.
        reqTime = BaseUtil.getCurTime();
        responseTime = 0L;
        pendingUseType = useType;
        NetUtil.sendRequest("reqUseItem", "reqUseItem", useType, "reqUseItem", "reqUseItem", (short) 4120);
    }

    public static long reqTime;
    public static long responseTime;

    /**
     * 处理使用道具请求的返回
     *
     * @param data
     */
    public static void MakeDialog(String data) {
        // Handles the reply to sendUseItemRequest. The reply carries no item type; the text is
        // filed under pendingUseType, so only one request is tracked at a time. A second send
        // before this reply makes the reply count as the later type.
        responseTime = BaseUtil.getCurTime();
        // Cleared before parsing, so failure replies also end the busy state.
        DrawHelper.busy = false;
        byte code = BaseIO.readByte(data);
        if (responseTextList == null) {
            // Allocated once with 100 slots, so pendingUseType must lie in 0..99. A negative byte
            // or a value of 100 or more throws here.
            responseTextList = new String[100];
        }
        // A result byte of 0 means success. Any other value only shows the failure toast and
        // leaves the stored texts as they were.
        if (code == 0) {
            String content = BaseIO.readUTF(data);
            byte useType = pendingUseType;
            responseTextList[useType] = content;
            if (useType == 1) {
                showIllu(responseTextList[1], (short) 3674, null, 0);
                CityPageFlow.isrefreshwjlist = 104;
            } else if (useType == 2) {
                showIllu(responseTextList[2], (short) 3675, null, 0);
                CityPageFlow.isrefreshwjlist = 104;
            } else if (useType == 3) {
                BuildPage.tabIndex = 10;
                showIllu(responseTextList[3], (short) 8856, null, 0);
            } else if (useType == 4) {
                AttackPanel.iconLoadIndex = 16;
                showIllu(responseTextList[4], (short) 8322, null, 0);
            } else if (useType == 5) {
                // For type 5 the follow-up state depends on CountryPage.targetId. Every branch
                // shows the same text and icon.
                byte b2 = CountryPage.targetId;
                if (b2 == 1) {
                    HdRenderer.drawEnabled = false;
                    RolePanel.iconLoadIndex = 3;
                    showIllu(responseTextList[5], (short) 8299, null, 0);
                } else if (b2 == 2) {
                    GameData.stageCode = 17;
                    GameData.stageFlag = 1;
                    showIllu(responseTextList[5], (short) 8299, null, 0);
                } else if (b2 == 3) {
                    CityMap.gameMode = 4;
                    CityMap.subState = 26;
                    showIllu(responseTextList[5], (short) 8299, null, 0);
                } else if (b2 == 4) {
                    CountryPage.editingId = 14;
                    showIllu(responseTextList[5], (short) 8299, null, 0);
                } else {
                    CountryPage.pendingItem = 2;
                    CountryPage.viewId = 19;
                    showIllu(responseTextList[5], (short) 8299, null, 0);
                }
            } else if (useType == 6) {
                // Types 6, 7, 8 and 29 hand the reply to SocialPage instead of opening the popup.
                // Types not listed keep their text but trigger nothing.
                SocialPage.layoutCol = 4;
                SocialPage.onButtonAction(20);
            } else if (useType == 7) {
                SocialPage.layoutCol = 6;
                SocialPage.onMenuAction(13);
            } else if (useType == 8) {
                SocialPage.layoutCol = 2;
                SocialPage.onMenuChoice(8);
            } else if (useType == 10) {
                int attackMode = AttackPanel.mode;
                BattlePage.isRefreshing = true;
                showIllu(responseTextList[10], (short) 8287, null, 0);
            } else if (useType == 11) {
                BattlePage.dirty4 = true;
                showIllu(responseTextList[11], (short) 8287, null, 0);
            } else if (useType == 12) {
                ArenaPage.subState = 3;
                showIllu(responseTextList[12], (short) 8313, null, 0);
                HdRenderer.drawEnabled = false;
            } else if (useType == 13) {
                ArenaPage.subState = 10;
                showIllu(responseTextList[13], (short) 8313, null, 0);
                HdRenderer.drawEnabled = false;
            } else if (useType == 14) {
                ArenaPage.subState = 13;
                showIllu(responseTextList[14], (short) 8313, null, 0);
                HdRenderer.drawEnabled = false;
            } else if (useType == 15) {
                BuildPage.activeTab = BuildPage.activeFlag;
                showIllu(responseTextList[15], (short) 10623, null, 0);
            } else if (useType == 29) {
                SocialPage.layoutCol = 2;
                SocialPage.onMenuChoice(9);
            }
        } else {
            DrawHelper.showToast(app.ui.CityBattleScreen.localize(703, "di_\u63d0\u793a\u8bf7\u6c42\u5931\u8d25", null));
        }
    }

    /**
     * Returns 1 for the confirm button, 0 for the return button or a page return press, and -1
     * while nothing is chosen. It matches pollIllu apart from the return button check, so changes
     * must go into both.
     */
    public static int pollIlluChoice() {
        if (checkNewsReturn() == 0) {
            return 0;
        }
        // The buttons become active once the mode reports 2 or rects[3] has reached rects[7].
        // Input is cleared on mode 2 so the same press is not read again below.
        int status = CacheManager.getMode("illu", ILLU_BUTTON == 0 ? 3 : 2);
        if (status == 2 || CacheManager.getRects("illu")[3] >= CacheManager.getRects("illu")[7]) {
            ILLU_BUTTON = 1;
            if (status == 2) {
                BaseInput.clearState();
            }
        }
        // A press of key code 1 while the buttons are active sets ILLU_BUTTON back to 0 and
        // consumes the press.
        if (ILLU_BUTTON == 1 && valneRen.game.ButtonUi.CacheManager.getState("illu") == 0 && BaseInput.isSingleKeyPressed(1)) {
            ILLU_BUTTON = 0;
            BaseInput.clearState();
            return -1;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            LayoutMath.onRightKey("illu", 1, "illu");
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            app.ui.CityBattleScreen.setByteValue("illu", 0);
        }
        String selectKey = app.ui.CityBattleScreen.handleSlotInput("illu", ILLU_BUTTON == 1 ? 3 : 2);
        // Only keys ending in "2" count as a finished selection. The text is dropped and the layer
        // reset before the key prefix is matched.
        if (selectKey.endsWith("2")) {
            illuMessage = null;
            app.ui.CityBattleScreen.removeEntry("illu", true);
            CacheManager.resetLayer("illu");
            if (selectKey.startsWith("illureturn")) {
                return 0;
            }
            if (selectKey.startsWith("illusure")) {
                return 1;
            }
        }
        return -1;
    }

    /**
     * Same as pollIlluChoice, without the return button check.
     */
    public static int pollIllu() {
        int status = CacheManager.getMode("illu", ILLU_BUTTON == 0 ? 3 : 2);
        if (status == 2 || CacheManager.getRects("illu")[3] >= CacheManager.getRects("illu")[7]) {
            ILLU_BUTTON = 1;
            if (status == 2) {
                BaseInput.clearState();
            }
        }
        if (ILLU_BUTTON == 1 && valneRen.game.ButtonUi.CacheManager.getState("illu") == 0 && BaseInput.isSingleKeyPressed(1)) {
            ILLU_BUTTON = 0;
            BaseInput.clearState();
            return -1;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            LayoutMath.onRightKey("illu", 1, "illu");
        } else if (BaseInput.isSingleKeyPressed(131072)) {
            app.ui.CityBattleScreen.setByteValue("illu", 0);
        }
        String selectKey = app.ui.CityBattleScreen.handleSlotInput("illu", ILLU_BUTTON == 1 ? 3 : 2);
        if (selectKey.endsWith("2")) {
            illuMessage = null;
            app.ui.CityBattleScreen.removeEntry("illu", true);
            CacheManager.resetLayer("illu");
            if (selectKey.startsWith("illureturn")) {
                return 0;
            }
            if (selectKey.startsWith("illusure")) {
                return 1;
            }
        }
        return -1;
    }
    public static String[] responseTexts;
    public static String[] buttonLabels;
    public static short[] buttonIcons;

    public static int checkNewsReturn() {
        return checkNewsReturnState(true);
    }

    /**
     * Polls the shared return button. A return of 0 tells the caller to close its popup; -1 means
     * carry on. When closeOnReturn is true the page itself is closed through PageMain.CloseReturn,
     * except in the statuses below that return 0.
     */
    public static int checkNewsReturnState(boolean closeOnReturn) {
        if (CacheManager.getLayerCount("NEWSUIRETURN") > 0 && CacheManager.getCmdCount("NEWSUIRETURNCMD") > 0 && CacheManager.getCmdIndex("NEWSUIRETURNCMD") > 0) {
            // the press layer answers over the whole picture a page drew last frame (drawReturnIcon:
            // 10541 is wider than 242's area); where no picture is drawn it keeps 242's area (the role
            // page's sixth tab, partly under it, takes its own taps: RolePanel.runRoleCommand); resized
            // only when that changes
            if (returnDrawn != returnAreaWide) {
                CacheManager.createLayer("NEWSUIRETURNCMD", BaseRes.getResWidth(returnDrawn ? 10541 : 242, 0), BaseRes.getResHeight(returnDrawn ? 10541 : 242, 0));
                returnAreaWide = returnDrawn;
            }
            returnDrawn = false;
            if (CacheManager.getLayerState("NEWSUIRETURN") == 0) {
                // the press is taken: the icon keeps no focus, or the OK key of the page shown
                // next would press it again (the OK key acts on the focus of the group last used)
                CacheManager.reset("NEWSUIRETURN");
                if (closeOnReturn) {
                    if (PageMain.getStatus() == 14 && BattleScreen.battleMode == 3) {
                        return 0;
                    }
                    if (PageMain.getStatus() == 97) {
                        return 0;
                    }
                    // the login page's own pages (game settings, the user treaty, a country's
                    // detail) close on 0; its temp status is the game page it was reached from, whose
                    // role data the way to the login page has cleared
                    if (PageMain.getStatus() == 4) {
                        return 0;
                    }
                    // the famous generals' visit page closes on 0 itself (FamousVisitPage.update: its reset
                    // takes the input its opening disabled); closed here, the fief page read no tap or key
                    if (PageMain.getStatus() == 79) {
                        return 0;
                    }
                    // the mansion's exchange page closes on 0 (PanelManager.runPanel goes back to the
                    // role page and gives it its own return again)
                    if (PageMain.getStatus() == 92) {
                        return 0;
                    }
                    // the recharge page AppConfig.openRecharge opened over the mall (its Pay) closes on 0, as by its
                    // 返回 (PageMain goes back to the mall and gives it its own return again); so does the one
                    // MailPage2.openRecharge opened by its 黄金不足 box (PageMain goes back to rechargeId's page)
                    if (PageMain.getStatus() == 56 && (valneRen.gameHD.AppConfig.openerReturn >= 0 || MailPage2.rechargeId > 0)) {
                        return 0;
                    }
                    // the recharge page the mall runs inside itself (its header's 购买: ShopScreen.payPending; a good's buy
                    // panel's 购买: BuildPage.mallState 4) closes on 0 too, as by its 返回: back on the mall or the buy panel
                    if (PageMain.getStatus() == 28 && (valneRen.gameHD.ShopScreen.payPending || BuildPage.mallState == 4)) {
                        return 0;
                    }
                    // the rankings' detail of a country or corps (TopListPage state 5, handleStatusInput)
                    // closes on 0 back to their list; the rankings stay open
                    if (PageMain.getStatus() == 34 && TopListPage.state == 5) {
                        return 0;
                    }
                    // the role page's props popup (RolePanel pageState 3: BuildPage.runPropAction, the status
                    // tab's open) closes on 0 back to the status tab; the role page stays open
                    if (PageMain.getStatus() == 75 && valneRen.gameHD.RolePanel.pageState == 3) {
                        return 0;
                    }
                    // and its trends list (RolePanel.commandsDirty on tab 1: the status tab's 查看) closes on 0 back to the status tab
                    if (PageMain.getStatus() == 75 && valneRen.gameHD.RolePanel.activeTab == 1 && valneRen.gameHD.RolePanel.commandsDirty) {
                        return 0;
                    }
                    // and the Info tab's views (displayMode 2-5 on tab 0: held sites, country, own cities, head picker) and the list
                    // tab's Info of a status (pageState 5) close on 0 back to their tab
                    if (PageMain.getStatus() == 75 && (valneRen.gameHD.RolePanel.activeTab == 0 && valneRen.gameHD.RolePanel.displayMode != 1 || valneRen.gameHD.RolePanel.pageState == 5)) {
                        return 0;
                    }
                    // and an achievement's detail or its title's (achieveMode 2 on tab 3) and a title's (callMode 1 on tab 4)
                    // close on 0 back to their list (RolePanel.updateAchieveDisplay answers 1)
                    if (PageMain.getStatus() == 75 && (valneRen.gameHD.RolePanel.activeTab == 3 && valneRen.gameHD.RolePanel.achieveMode == 2
                            || valneRen.gameHD.RolePanel.activeTab == 4 && valneRen.gameHD.RolePanel.callMode == 1)) {
                        return 0;
                    }
                    // and the offices tab's 吏部 pages drawn with it (RolePanel page 7 on request 0, AwardPanel.officeState 5 the
                    // recruit list, 6 a candidate's card, 7 an officer's card, 8 the salary list) close on 0 back one level
                    if (PageMain.getStatus() == 75 && valneRen.gameHD.RolePanel.pageState == 7 && valneRen.gameHD.RolePanel.requestState == 0
                            && app.house.AwardPanel.officeState >= 5 && app.house.AwardPanel.officeState <= 8) {
                        return 0;
                    }
                    // the generals page's extend page (GeneralManagerPage state 19) goes back to the page's list on 0,
                    // and its help (its ? button) back to the extend page; the generals page stays open
                    if (PageMain.getStatus() == 78 && valneRen.gameHD.GeneralManagerPage.pageState == 19) {
                        return 0;
                    }
                    // the depot's list of generals to put a piece on (DepotManagePage subState 2: CityPageFlow.update's
                    // kAction 4, BuildPage.handleListInput) goes back to the depot on 0, as its 返回; the depot stays open
                    if (PageMain.getStatus() == 76 && valneRen.gameHD.DepotManagePage.subState == 2) {
                        return 0;
                    }
                    // the mansion's strategy page and the exchange page it opens (CityBattleScreen.layoutMode 3:
                    // runModeStep, runStateMachine) close on 0 back to the mansion's seats and to the strategy page
                    if (PageMain.getStatus() == 75 && app.ui.CityBattleScreen.layoutMode == 3) {
                        return 0;
                    }
                    // the dungeon page's help texts (BattlePage.handleCopyerMenu polls them) close alone
                    if (PageMain.getStatus() == 69 && (BattlePage.isRefreshing || BattlePage.dirty4)) {
                        return 0;
                    }
                    // and the adjust panel over the stage view (AttackPanel.pollAdjust) closes alone
                    if (PageMain.getStatus() == 69 && AttackPanel.ready) {
                        return 0;
                    }
                    if (PageMain.getStatus() == 6 || PageMain.getStatus() == 9 || PageMain.getStatus() == 30) {
                        if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
                            return 0;
                        }
                        ChatPanel.closeChat();
                        // the page polling the icon here is drawn over the world map or the fief
                        // page (a sub-state of the status, which stays): 0 tells it to close, as on
                        // form 3; going back to the temp status would leave the map (for a new
                        // session's fief page, the temp status is still the splash's 0)
                        return 0;
                    } else if (PageMain.getStatus() == 14 && BattleScreen.battleMode == 5) {
                        // In battle mode 5 the press only resets battleMode to 0, and the page
                        // stays open.
                        BattleScreen.battleMode = 0;
                        return -1;
                    }
                    if (PageMain.getStatus() == 14 && BattleScreen.battleMode == 4) {
                        return 0;
                    }
                    DrawHelper.refreshPanel();
                    PageMain.CloseReturn();
                    // closed a fief's page a city page opened: that city page built again on its city and tab (as by BuildPage's 返回)
                    BuildPage.backToCityPage();
                    // closed a fief's page the role page's trends list opened: the role page built again, its own return kept (as by BuildPage's 返回)
                    valneRen.gameHD.RolePanel.backFromTrendsPage();
                    return -1;
                }
                return 0;
            }
            return -1;
        }
        // Otherwise the flag is set, and when getFlag then reads 0 the command layer is created
        // and attached at iconRect. computeLayout must have run first.
        CacheManager.setFlag("NEWSUIRETURN", true);
        if (CacheManager.getFlag("NEWSUIRETURN") == 0) {
            CacheManager.createLayer("NEWSUIRETURNCMD", BaseRes.getResWidth(242, 0), BaseRes.getResHeight(242, 0));
            returnAreaWide = false;
            int[] ints = iconRect;
            CacheManager.attach("NEWSUIRETURN", "NEWSUIRETURNCMD", ints[0], ints[1]);
        }
        return -1;
    }

    /**
     * Returns the selected key once it ends in "2", otherwise an empty string. Key code 262144
     * moves the selection to the last entry.
     */
    public static String pollStatePop() {
        String selectKey = app.ui.CityBattleScreen.handleSlotInput("statecompop", 3);
        if (BaseInput.isSingleKeyPressed(262144)) {
            DrawHelper.clearTimer();
            GameUtil.setIndex("statecompop", GameUtil.getCount("statecompop") - 1);
            BaseInput.clearState();
        }
        if (selectKey.endsWith("2")) {
            return selectKey;
        }
        return "";
    }

    /**
     * 刷新屏幕尺寸
     */
    public static void refreshScreenSize() {
        // Recomputes screenMode from the current screen size against 640x480. Only width and
        // height are refreshed here; margin, panelX, panelY and the cached layoutRect keep the
        // values from the old size.
        screenWidth = BaseUtil.getScreenW();
        screenHeight = BaseUtil.getScreenH();
        int scaledWidth = screenWidth * 100 / 100;
        int scaledHeight = screenHeight * 100 / 100;
        // Examples: 640x400 gives 0, since a width of exactly 640 takes this branch. 800x480 gives
        // 3, 800x400 gives 1, and 480x800 gives 2.
        if (scaledWidth <= 640 && scaledHeight < 480) {
            screenMode = 0;
        } else if (scaledWidth >= 640 && scaledHeight >= 480) {
            screenMode = 3;
        } else if (scaledWidth > 640 && scaledHeight < 480) {
            screenMode = 1;
        } else if (scaledWidth < 640 && scaledHeight >= 480) {
            screenMode = 2;
        } else {
            screenMode = 0;
        }
    }

    /**
     * 按 screenMode 计算窗体宽高
     */
    public static short[] computeScreenRect() {
        // Returns width and height for screenMode. Mode 3 is a fixed 640x480. Mode 1 forces width
        // 640 and caps height at 480. Mode 2 caps width at 640 and forces height 480. Mode 0 keeps
        // the full screen. For example, mode 1 at 800x400 gives 640x400.
        int height = screenHeight;
        int width = screenWidth;
        int minWidth = width - 20;
        if (minWidth < 240) {
            minWidth = 240;
        }
        byte mode = screenMode;
        if (mode != 0) {
            if (mode == 2) {
                if (width > designWidth) {
                    width = designWidth;
                }
                height = designHeight;
            } else if (mode == 1) {
                width = designWidth;
                if (height > designHeight) {
                    height = designHeight;
                }
            } else if (mode == 3) {
                width = designWidth;
                height = designHeight;
            } else {
                width = minWidth;
            }
        }
        return new short[]{(short) width, (short) height};
    }

    /**
     * 仅在小屏幕下设置 enabledFlag
     *
     * @param _enabledFlag_
     */
    public static void setSmallScreenFlag(boolean _enabledFlag_) {
        // Changes enabledFlag only when both sides are below 800x480. Larger screens keep the
        // current value.
        if (screenWidth < 800 && screenHeight < 480) {
            enabledFlag = _enabledFlag_;
        }
    }

    /**
     * @param index 1~number of all the icons
     * @return
     */
    public static int resIdFor(short index) {
        // The index is 1-based: 1 gives the first entry, 12532. Zero, negatives and values past
        // the array give -1.
        if (index > 0 && index <= iconResIdsOn.length) {
            return iconResIdsOn[index - 1];
        }
        return -1;
    }

    public static int titleY, bodyY, buttonY;
    public static short[] layoutRect;
    /**
     * x, y, width and height of the dialog area as computeLayout places layoutRect, worked out
     * from the screen size at class load for readers that run before computeLayout.
     */
    public static int[] layout;

    static {
        short[] size = computeScreenRect();
        layout = new int[]{(screenWidth - size[0] - 60) / 2, (screenHeight - size[1]) / 2, size[0] + 60, size[1]};
    }

    /**
     * Builds the shared dialog geometry and caches it in layoutRect. On pattern form 3 it is
     * rebuilt on every call. After a screen size change the cache stays as it was until layoutRect
     * is set to null. showIllu, the message frames and checkNewsReturnState read panelRect or
     * iconRect, so this must run before them.
     */
    public static short[] computeLayout() {
        if (layoutRect != null && BaseExt.getCurPatForm() != 3 && BaseExt.getCurPatForm() != 3) {
            return layoutRect;
        }
        short[] layoutSize = computeScreenRect();
        // Widened by 60 beyond the mode width. For example, an 800x480 screen in mode 3 gives
        // 700x480 placed at (50, 0).
        layoutSize[0] += 60;
        layoutRect = new short[]{(short) ((screenWidth - layoutSize[0]) / 2), (short) ((screenHeight - layoutSize[1]) / 2), layoutSize[0], layoutSize[1]};
        int titleBarHeight = DrawHelper.getTitleHeight(0);
        topOffset = titleBarHeight;
        titleY = titleBarHeight + 15;
        bodyY = BasePaint.getFontHeight() + (titleBarHeight + 20);
        int buttonBase = topOffset + 6;
        buttonY = DrawHelper.scaleH(40) + buttonBase;
        gapSize = DrawHelper.scaleH(43);
        rowHeight = 9;
        DrawHelper.scaleW(9);
        int inner = innerHeight = DrawHelper.scaleH(rowHeight);
        // panelRect holds x, top, width, height, body top and body height. The width is fixed at
        // 420 and centred on the screen, so on an 800 wide screen x is 190.
        panelRect = new short[6];
        panelRect[2] = 420;
        panelRect[0] = (short) ((screenWidth - panelRect[2]) / 2);
        panelRect[1] = (short) (layoutRect[1] + topOffset);
        panelRect[3] = (short) (layoutRect[1] + layoutRect[3] - panelRect[1]);
        panelRect[4] = (short) (panelRect[1] + inner + 15);
        // The body height leaves room below for the button row of scaleH(40) plus 25 pixels of
        // spacing.
        panelRect[5] = (short) (panelRect[1] + panelRect[3] - panelRect[4] - (DrawHelper.scaleH(40) + 15 + 10));
        int[] rect = new int[4];
        // The close icon sits at the top right and overhangs the panel's right edge by 20 pixels.
        rect[0] = panelRect[0] + panelRect[2] + 20 - BaseRes.getResWidth(10540, 0);
        rect[1] = panelRect[1] + 1;
        rect[2] = BaseRes.getResWidth(10540, 0);
        rect[3] = BaseRes.getResHeight(10540, 0);
        iconRect = rect;
        bottomY = panelRect[1] + panelRect[3] - 15 - DrawHelper.scaleH(40);
        // The names other pages read the same geometry under: the title strip, the tab strip
        // below it and the button row at the bottom.
        titleHeight = innerHeight;
        // the title line stands 10 below the title bar (topOffset + 10, as the city, market and other pages
        // draw it) and the tab strip below it at buttonY, where the city page lays out its tab row
        titleOffsetY = topOffset;
        tabOffsetY = buttonY;
        tabHeight = rowHeight;
        tabOffset = gapSize;
        tabBarHeight = gapSize;
        panelTop = bottomY;
        panelBottom = bottomY;
        bottomHeight = panelRect[1] + panelRect[3] - bottomY;
        return layoutRect;
    }

    public static int topOffset;
    public static int gapSize;
    public static int rowHeight;
    public static int innerHeight;
    public static short[] panelRect;

    public static int[] iconRect;
    public static int bottomY;
    public static String illuMessage;
    public static String pendingMessage;
    public static short responseIndex;
    public static byte pendingUseType;
    public static String[] responseTextList;
    public static boolean isSelectionMode;
    public static byte drawMode;

    /**
     * Redirects drawing into the buffer only if it was created with bufferImage true. Clearing the
     * dirty flag lets drawTransparentImage restore the screen target.
     */
    public static void useBakBuffer() {
        if (drawMode != 1 && bakBufSaved) {
            BasePaint.setCurGraphics("UI_bakBufImage");
            bakBufDirty = false;
        }
    }

    /**
     * @param bufferImage
     */
    public static void createTransparentImage(boolean bufferImage) {
        // The flags are set only when bufferImage is true; otherwise the image exists but
        // useBakBuffer will not switch to it. All buffer calls do nothing in drawMode 1.
        if (drawMode != 1) {
            BasePaint.createImage("UI_bakBufImage", screenWidth, screenHeight, false);
            if (bufferImage) {
                BasePaint.setCurGraphics("UI_bakBufImage");
                BasePaint.setColor(0xffffff);
                BasePaint.fillRect(0, 0, screenWidth, screenHeight);
                BasePaint.resetCurGraphics();
                bakBufSaved = true;
                bakBufDirty = true;
            }
        }
    }

    public static void clearTransparentImage() {
        if (drawMode != 1) {
            bakBufSaved = false;
            BasePaint.clearImage("UI_bakBufImage");
        }
    }

    /**
     * When drawing was redirected into the buffer (saved but not dirty), switch back to the screen
     * first so the buffer is not drawn onto itself. This also ends the saved state.
     */
    public static void drawTransparentImage() {
        if (drawMode != 1) {
            if (bakBufSaved && !bakBufDirty) {
                bakBufSaved = false;
                BasePaint.resetCurGraphics();
            }

            BasePaint.drawImage("UI_bakBufImage", 0, 0, 0, 0);
        }
    }

    public static void drawBackground() {
        if (drawMode == 1) {
            BasePaint.drawImage(bgImageName, (screenWidth - BasePaint.getImageWidth(bgImageName)) / 2, (BaseUtil.getScreenH() - BasePaint.getImageHeight(GameDialogUi.bgImageName)) / 2, 0, 0);
        }
    }

    /**
     * The frame extends 10 pixels beyond the menu bounds on each side.
     */
    public static void drawStateCompFrame() {
        // showStatePop registers the popup as a menu (addMenuCommand): its rectangle is the menu
        // rectangle getKeyRect gives, not a list's attributes.
        short[] menu = app.ui.CityBattleScreen.getKeyRect("statecompop");
        if (menu != null) {
            ResLayout.drawAndSubmit(menu[3], 20, 4, menu[0] - 10, menu[1] - 10, menu[2] + 20, "statecompop", true, false);
            return;
        }
        int x = app.ui.CityBattleScreen.getTabIndexArray("statecompop")[0] - 10;
        int y = app.ui.CityBattleScreen.getTabIndexArray("statecompop")[1] - 10;
        int outerWidth = app.ui.CityBattleScreen.getTabIndexArray("statecompop")[2] + 20;
        ResLayout.drawAndSubmit(app.ui.CityBattleScreen.getTabIndexArray("statecompop")[3], 20, 4, x, y, outerWidth, "statecompop", true, false);
    }

    /**
     * The frame reaches 15 pixels outside the box, and the body starts below a title strip of
     * scaleH(9).
     */
    public static void drawTitlePanel(String text) {
        int left = DrawHelper.boxX - 15;
        int top = DrawHelper.boxY - 15;
        int w = DrawHelper.boxWidth + 30;
        int h = DrawHelper.boxHeight + 25;
        DrawHelper.drawFrame(24, left, top + DrawHelper.scaleH(9), w, h - DrawHelper.scaleH(9));
        DrawHelper.drawTextBox(DrawHelper.boxX - 15, DrawHelper.boxY + 5 - 15, 9, DrawHelper.boxWidth + 30, text, false);
        int drawX = DrawHelper.boxX;
        int drawY = DrawHelper.boxY + DrawHelper.scaleH(9);
        int drawWidth = DrawHelper.boxWidth;
        int drawHeight = DrawHelper.boxHeight - DrawHelper.scaleH(9) - 20 - 15;
        drawClippedFrame(drawX, drawY, drawWidth, drawHeight);
    }

    public static void drawTitlePanelIcon(short iconId) {
        int left = DrawHelper.boxX - 15;
        int top = DrawHelper.boxY - 15;
        int w = DrawHelper.boxWidth + 30;
        int h = DrawHelper.boxHeight + 25;
        DrawHelper.drawFrame(24, left, top + DrawHelper.scaleH(9), w, h - DrawHelper.scaleH(9));
        DrawHelper.drawTextBoxIcon(DrawHelper.boxX - 15, DrawHelper.boxY + 5 - 15, 9, DrawHelper.boxWidth + 30, iconId, false);
        int drawX = DrawHelper.boxX;
        int drawY = DrawHelper.boxY + DrawHelper.scaleH(9);
        int drawWidth = DrawHelper.boxWidth;
        int drawHeight = DrawHelper.boxHeight - DrawHelper.scaleH(9) - 25 - 15;
        drawClippedFrame(drawX, drawY, drawWidth, drawHeight);
    }

    public static void drawPanelFrame(short iconId) {
        int left = DrawHelper.boxX - 15;
        int top = DrawHelper.boxY - 15;
        int w = DrawHelper.boxWidth + 30;
        int h = DrawHelper.boxHeight + 25;
        DrawHelper.drawFrame(24, left, top + DrawHelper.scaleH(9), w, h - DrawHelper.scaleH(9));
        DrawHelper.drawTextBoxIcon(DrawHelper.boxX - 15, DrawHelper.boxY + 5 - 15, 9, DrawHelper.boxWidth + 30, iconId, false);
    }

    public static void drawEmptyField() {
        DrawHelper.drawTextBox(DrawHelper.boxX + 2, DrawHelper.boxY + DrawHelper.boxHeight - 2 - pad - pad / 2, 10, DrawHelper.boxWidth - 4, "", false);
    }

    /**
     * Redraws the page under the dialog according to the PageMain status. Other statuses draw
     * nothing, and nothing is drawn in drawMode 1.
     */
    public static void dispatchPageDraw() {
        if (drawMode != 1) {
            if (PageMain.getStatus() == 32) {
                ArmyListPage.drawList();
            } else if (PageMain.getStatus() == 24) {
                MailPage.drawPanel2();
            } else if (PageMain.getStatus() == 42) {
                CityPageFlow.drawStatusPanel();
            } else if (PageMain.getStatus() == 10) {
                SupportPanel.drawCityPage();
            } else if (PageMain.getStatus() == 8) {
                CountryPage.drawMainPanel();
            } else if (PageMain.getStatus() == 20) {
                SocialPage.drawPage2();
            } else if (PageMain.getStatus() == 28) {
                MallPage.drawPanel();
            } else if (PageMain.getStatus() == 26) {
                MarketPage.paintMarket();
            } else if (PageMain.getStatus() == 22) {
                TaskPage.drawTaskList();
            } else if (PageMain.getStatus() == 12) {
                BuildPage.draw();
            }
        }
    }

    /**
     * The title is text when pendingMessage is set, otherwise the icon in responseIndex. A null
     * message is drawn as empty.
     */
    public static void drawIllu(){
        String title = pendingMessage;
        if(title != null) {
            drawMessageFrame(title);
        } else {
            drawMessageFrameIcon(responseIndex);
        }

        app.ui.CityBattleScreen.drawMenu("illu", ILLU_BUTTON == 1, false);
        short[] rects = CacheManager.getRects("illu");
        short x = rects[0];
        short y = rects[1];
        short width = rects[2];
        short height = rects[3];
        short kind = rects[5];
        int textY = y + 5;
        int textHeight = height - 10;
        // The text area widens by 20 when the hit test at the layer's right edge reports false.
        int textWidth = width + (!CacheManager.hitTest("illu", x + width, textY, textHeight) ? 20 : 0);
        BasePaint.setColor(6280918);
        if(illuMessage == null) {
            illuMessage = "";
        }
        int textX = x + 5;
        // rects[5] is subtracted from the text y, shifting the text up by that offset.
        BasePaint.drawStringRect(illuMessage, textX, textY - kind, textX, textY, textWidth - 5, textHeight);
    }

    public static void drawIlluContents() {
        BaseRes.drawPng(8505, panelX, panelY, 0);
        BaseRes.drawPng(10266, panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
        app.ui.CityBattleScreen.drawMenu("illu", ILLU_BUTTON == 1, false);
        short[] rects = CacheManager.getRects("illu");
        short x = rects[0];
        short y = rects[1];
        short width = rects[2];
        short height = rects[3];
        short kind = rects[5];
        int textY = y + 5;
        int textHeight = height - 10;
        int textWidth = width + (!CacheManager.hitTest("illu", x + width, textY, textHeight) ? 20 : 0);
        BasePaint.setColor(6280918);
        int textX = x + 5;
        BasePaint.drawStringRect(illuMessage, textX, textY - kind, textX, textY, textWidth - 10, textHeight);
    }

    public static void drawReturnIcon() {
        String lastName = CacheManager.lastName;
        // The pressed image shows when the last hit was the return layer with code 0.
        boolean pressed = lastName != null && lastName.equals("NEWSUIRETURN") && CacheManager.lastCode == 0;
        BaseRes.drawPng(pressed ? 10540 : 10541, iconRect[0], iconRect[1], 0);
        // its press layer (checkNewsReturnState attaches it once) stands where the icon is drawn:
        // a page may draw the icon elsewhere than the standard dialog's corner (the hurdle page)
        if (CacheManager.getFlag("NEWSUIRETURN") > 0) {
            CacheManager.attach("NEWSUIRETURN", "NEWSUIRETURNCMD", iconRect[0], iconRect[1]);
        }
        returnDrawn = true;
    }

    /** Whether drawReturnIcon drew the return since checkNewsReturnState last polled it. */
    public static boolean returnDrawn;

    /** Whether the return's press layer has the drawn picture's size (10541), else 242's. */
    static boolean returnAreaWide;

    public static void drawMessageFrame(String text) {
        TextUtil2.drawFrame(panelRect[3], innerHeight, 5, 24, panelRect[0] - 20, panelRect[1] + innerHeight - 5, panelRect[2] + 40);
        DrawHelper.drawTextBox(panelRect[0] - 20, panelRect[1], rowHeight, panelRect[2] + 40, text, false);
        drawClippedFrame(panelRect[0], panelRect[4], panelRect[2], panelRect[5]);
        drawReturnIcon();
    }

    public static void drawMessageFrameIcon(short responseIndex) {
        TextUtil2.drawFrame(panelRect[3], innerHeight, 5, 24, panelRect[0] - 20, panelRect[1] + innerHeight - 5, panelRect[2] + 40);
        DrawHelper.drawTextBoxIcon(panelRect[0] - 20, panelRect[1], rowHeight, panelRect[2] + 40, responseIndex, false);
        drawClippedFrame(panelRect[0], panelRect[4], panelRect[2], panelRect[5]);
        drawReturnIcon();
    }

    /**
     * 数值增加减少控件
     *
     * @param x        中间横条位置x
     * @param y        中间横条位置y
     * @param value    左侧选中数字
     * @param maxValue
     */
    public static void drawCountSpinner(int x, int y, int value, int maxValue) {
        // A value or maximum of 0 is shown as 1. The layout is left arrow, bar, right arrow around
        // x, with value, separator and maximum centred on the separator.
        if (value == 0) {
            value = 1;
        }
        if (maxValue == 0) {
            maxValue = 1;
        }
        int arrowWidth = BaseRes.getResWidth(10288, 0);
        //绘制中间条
        int barWidth = BaseRes.getResWidth(10289, 0);
        BaseRes.drawPng(10289, x - barWidth / 2, y, 0);
        //绘制左箭头
        BaseRes.drawPng(10288, x - barWidth / 2 - arrowWidth, y, 0);
        //绘制右箭头
        BaseRes.drawPng(10288, x + barWidth / 2, y, 2);
        int digitHeight = BaseRes.getResHeight(284, 0);
        // The digit strip holds 19 equal glyphs, so a 190 pixel strip gives 10 pixels per glyph.
        int digitWidth = BaseRes.getResWidth(284, 0) / 19;
        // Drawn with the last argument false only to measure, so the value ends exactly at the
        // separator's left edge.
        int valueWidth = DrawHelper.drawNumber(11, value, -1, 0, 0, false);
        int digitY = y + (BaseRes.getResHeight(10288, 0) - digitHeight) / 2;
        //绘制横
        DrawHelper.drawSymbol(11, 11, x - digitWidth / 2, digitY);
        //绘制数量
        DrawHelper.drawNumber(11, value, -1, x - digitWidth / 2 - valueWidth, digitY, true);
        //绘制最大数量
        DrawHelper.drawNumber(11, maxValue, -1, x + digitWidth / 2, digitY, true);
    }

    /**
     * 绘制加减切换状态条(x,y坐标>=20)
     *
     * @param x       中间横条位置x
     * @param y       中间横条位置y
     * @param value    左侧选中数字
     * @param maxValue
     *
     */
    public static void drawCountSpinnerWide(int x, int y, int value, int maxValue) {
        // Draws nothing unless both x and y are at least 20. Three bars are centred on x with one
        // arrow outside each end, and the total width matches getWideSpinnerWidth.
        if (x >= 20 && y >= 20) {
            if (value == 0) {
                value = 1;
            }
            if (maxValue == 0) {
                maxValue = 1;
            }
            int arrowWidth = BaseRes.getResWidth(10288, 0);
            //绘制中间条
            int barWidth = BaseRes.getResWidth(10289, 0);
            BaseRes.drawPng(10289, x - barWidth * 3 / 2, y, 0);
            BaseRes.drawPng(10289, x + barWidth / 2, y, 0);
            BaseRes.drawPng(10289, x - barWidth / 2, y, 0);
            //绘制左箭头
            BaseRes.drawPng(10288, x - arrowWidth - barWidth * 3 / 2, y, 0);
            //绘制右箭头
            BaseRes.drawPng(10288, x + barWidth * 3/2, y, 2);
            int digitHeight = BaseRes.getResHeight(284, 0);
            int digitWidth = BaseRes.getResWidth(284, 0) / 19;
            int valueWidth = DrawHelper.drawNumber(11, value, -1, 0, 0, false);
            int digitY = y + (BaseRes.getResHeight(10288, 0) - digitHeight) / 2;
            //绘制横
            DrawHelper.drawSymbol(11, 11, x - digitWidth / 2, digitY);
            //绘制数量
            DrawHelper.drawNumber(11, value, -1, x - digitWidth / 2 - valueWidth, digitY, true);
            //绘制最大数量
            DrawHelper.drawNumber(11, maxValue, -1, x + digitWidth / 2, digitY, true);
        }
    }

    /**
     * Saves the clip, draws the background centred inside the rectangle, then restores the clip
     * before drawing the frame. The frame is 2 pixels taller and is not cut off.
     */
    public static void drawClippedFrame(int x, int y, int width, int height) {
        int[] roi = BasePaint.getClip();
        BasePaint.setClip(x, y, width, height);
        AppCore.TextMetrics.drawCentered(7966, 0, height, 2, y, 7966, (width - BaseRes.getResWidth(7966, 0)) / 2 + x, 0);
        BasePaint.setClip(roi[0], roi[1], roi[2], roi[3]);
        DrawHelper.drawFrame(23, x, y, width, height + 2);
    }

    /**
     * Ends redirection and paints the buffer only if it was saved. The saved flag is cleared
     * either way.
     */
    public static void restoreCurGraphics() {
        if (drawMode != 1) {
            if (bakBufSaved) {
                BasePaint.resetCurGraphics();
                drawTransparentImage();
            }
            bakBufSaved = false;
        }
    }

    /**
     * Draws the page number "current/total" in the digit strip of the count spinner, centred on x
     * at y.
     */
    public static void drawPageIndicator(int x, int y, int current, int total) {
        // measured without drawing; the slash takes one cell, as wide as a digit
        int width = DrawHelper.drawNumber(11, current, -1, 0, 0, false)
                + DrawHelper.drawNumber(11, 0, 1, 0, 0, false) + DrawHelper.drawNumber(11, total, -1, 0, 0, false);
        DrawHelper.drawPageNumber(x - width / 2, y, 11, current, total);
    }

    /** Turns the map HUD on or off (bit 0 of flags). */
    public static void enableHud(boolean on) {
        flags = on ? flags | 1 : flags & ~1;
    }

    /**
     * Dims the whole screen (black at half strength) under a dialog drawn next, as the boxes' mask
     * (DrawHelper.mask): the market's exchange dialog dims each frame, over a page drawn again only
     * where its back buffer is kept.
     */
    public static void dimBackground() {
        DrawHelper.mask();
    }

    /**
     * drawMode 1 takes precedence over enabledFlag.
     */
    public static int getDrawState() {
        if (drawMode == 1) {
            return 2;
        } else if (enabledFlag) {
            return 1;
        } else {
            return 0;
        }
    }

    /**
     * Must match the layout in drawCountSpinner: one bar and two arrows.
     */
    public static int getSpinnerWidth() {
        return BaseRes.getResWidth(10289, 0) + BaseRes.getResWidth(10288, 0) * 2;
    }
    /**
     * 获取加减切换状态条(x,y坐标>=20)的宽度
     * @return
     */
    public static int getWideSpinnerWidth() {
        return BaseRes.getResWidth(10289, 0) * 3 + BaseRes.getResWidth(10288, 0) * 2;
    }

    /**
     * 获取箭头的高度
     * @return
     */
    public static int getArrowHeight() {
        return BaseRes.getResHeight(10288, 0);
    }

    /** Height of the title strip on top of the panel (innerHeight), set by computeLayout. */
    public static int titleHeight;
    /** y of the title bar's end below the frame top (topOffset; the title line is 10 below it), set by computeLayout. */
    public static int titleOffsetY;
    /** y of the tab strip below the frame top (buttonY), set by computeLayout. */
    public static int tabOffsetY;
    /** Style height of a tab bar drawn as the title strip (rowHeight), set by computeLayout. */
    public static int tabHeight;
    /** Room the tab strip takes above the content (gapSize), set by computeLayout. */
    public static int tabOffset;
    /** Height of the tab strip (gapSize), set by computeLayout. */
    public static int tabBarHeight;
    /** y of the button row of the panel (bottomY), set by computeLayout. */
    public static int panelTop;
    /** y of the button row of the panel (bottomY), set by computeLayout. */
    public static int panelBottom;
    /** Height of the panel below bottomY: the button row and its margin, set by computeLayout. */
    public static int bottomHeight;

    /** The mask colour and strength per draw state: the same table as colorStops. */
    public static int[][] pagePositions = colorStops;
    /** The mask colour and strength per draw state: the same table as colorStops. */
    public static int[][] stateOffsets = colorStops;
    /** The mask colour and strength per draw state: the same table as colorStops. */
    public static int[][] layoutCoords = colorStops;
    /** The mask colour and strength per draw state: the same table as colorStops. */
    public static int[][] areas = colorStops;

    /** Whether the build page draws the mask under its panels. */
    public static boolean maskEnabled = true;
    /** Non-zero leaves the mask out while the page status is 9. */
    public static byte maskMode;

    /** x, y, width and height of the dialog area (layout); [2] is its width. */
    public static int[] columnWidths = layout;

    /** Whether the large font is in use; rows then grow to fit icon style 8. Nothing sets it yet. */
    public static boolean largeFont;
    /** true draws list names as plain text; false as scroll text that moves while selected. Nothing sets it yet. */
    public static boolean plainText;
    /** Pixels taken off a wrapped text height below a title. Nothing sets it yet. */
    public static int lineOffset;
    /** Pixels a hint line moves down below a tab strip. Nothing sets it yet. */
    public static int textOffset;

    /**
     * Redraws the page under a dialog of the current status (dispatchPageDraw), so the dialog is
     * drawn over it.
     */
    public static void updateState() {
        dispatchPageDraw();
    }

    /**
     * As DrawHelper.drawListBackground: the shaded ground under a list's rows, drawn before the
     * rows are clipped (the item list page calls it where the other list pages call that).
     */
    public static void prepareList() {
        DrawHelper.drawListBackground();
    }

    /** Polls the shared return button without closing the page: 0 when it was pressed, else -1. */
    public static int getForceCount() {
        return checkNewsReturnState(false);
    }

    /** The animation of halo effect {@code id} (resIdFor): 0 or less for none. */
    public static int getSpriteId(short id) {
        return resIdFor(id);
    }

    /** The animation of halo effect {@code id} (resIdFor): 0 or less for none. */
    public static int getEffectSprite(short id) {
        return resIdFor(id);
    }

    /** The image of icon {@code id} in {@code variant}, as DrawHelper.getResId. */
    public static short getResId(int id, int variant) {
        return DrawHelper.getResId(id, variant);
    }

    /** Sets enabledFlag on small screens after a page relayout, as setSmallScreenFlag. */
    public static void showPanel(boolean on) {
        setSmallScreenFlag(on);
    }

    /**
     * Width of the page box between the page buttons: room for "99/99" in the digit strip that
     * drawPageIndicator uses.
     */
    public static int pageBoxWidth() {
        return DrawHelper.drawNumber(11, 99, -1, 0, 0, false) * 2 + DrawHelper.drawNumber(11, 0, 1, 0, 0, false);
    }

    /** The body background and frame at (x, y, width, height), as drawClippedFrame draws it. */
    public static void drawContentBg(int x, int y, int width, int height) {
        drawClippedFrame(x, y, width, height);
    }

    /** The body background and frame at (x, y, width, height), as drawClippedFrame draws it. */
    public static void drawGradientFrame(int x, int y, int width, int height) {
        drawClippedFrame(x, y, width, height);
    }

    /** The body background and frame at (x, y, width, height), as drawClippedFrame draws it. */
    public static void drawInfoFrame(int x, int y, int width, int height) {
        drawClippedFrame(x, y, width, height);
    }

    /** The body background and frame at (x, y, width, height), as drawClippedFrame draws it. */
    public static void setFooterText(int x, int y, int width, int height) {
        drawClippedFrame(x, y, width, height);
    }

    /**
     * Sends the item-use request of {@code useType} (sendUseItemRequest); its reply opens the
     * text popup (MakeDialog).
     */
    public static void openDialog(byte useType) {
        sendUseItemRequest(useType);
    }

    /** Draws the text popup that the reply to openDialog opened (drawIllu). */
    public static void drawOfficerPanel() {
        drawIllu();
    }
}
