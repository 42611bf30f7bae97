package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AttackPanel;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

public class AutoConfigPage {
    public static boolean[] loadedFilterChecks;
    public static byte loadedReportFilterId;
    public static String loadedReportFilterDesc;
    public static byte[] toggleStates;
    public static boolean loadedReportFilterChecked;
    public static int pageMode;
    public static int phase;
    public static int hitFlag;
    public static int listOffset;
    public static byte[] savedValues;
    public static String[] itemDescs;
    public static long waitStartTime;
    public static boolean[] checkedFlags;
    public static int pendingStatus;
    public static short[] panelBounds;
    public static String pendingMessage;
    public static short[] titleBounds;
    public static short[] subtitlePos;
    public static byte[] receivedFilterIds;
    public static byte savedSingleValue;
    public static String[] receivedFilterDescs;
    public static boolean[] receivedFilterChecks;
    public static boolean checkFlag;
    public static byte receivedReportFilterId;
    public static String receivedReportFilterDesc;
    public static short[] anchorPos;
    public static boolean receivedReportFilterChecked;
    public static short[] buttonLayout;
    public static long loadTime;
    public static String text3;
    public static String statusText;
    public static int[][] itemGrid;
    public static long lastRequestTime;
    public static String hintText;
    public static boolean needsRefresh;
    public static short[] itemIds;
    public static int focusIndex;
    public static int[] itemValues;
    public static boolean editing;
    public static int scrollIndex;
    public static String titleText;
    public static int resultCode;
    public static byte autoMode;
    public static short[] iconIds;
    public static short[] tabBounds;
    public static int saveCounter;
    public static byte[] loadedFilterIds;
    public static short[] levelIndexes;
    public static String[] loadedFilterDescs;
    public static short[] levelIds;
    public static int ih;
    public static int iw2;
    public static int[] itemCounts;
    public static final short[][] levelTable;
    public static int selectedIndex2;
    public static String confirmText;
    public static String cancelText;
    public static long saveTime;
    public static String listId;
    public static String bannerText;
    public static String text2;
    public static String reportTitle;
    public static boolean autoSaveMoneyUseSilver;

    public static int updateAutoHitbandit() {
        selectedIndex2 = lookupLevel((short) 8, levelIndexes);
        // saveCounter 0 runs the expedition update and 1 runs the filter settings page. Any other
        // value does nothing and returns -1.
        if (saveCounter == 0) {
            int npcResult = AttackPanel.updateExpedition();
            // A result of 100 switches this page into filter settings mode. Any other result is
            // passed straight through to the caller.
            if (npcResult == 100) {
                saveCounter = 1;
                BaseUtil.getCurTime();
                // waitStartTime is cleared before the request so that phase 0 keeps reporting -1
                // until it turns positive.
                waitStartTime = 0L;
                CityBattleScreen.Ui.registerPending((short) 25221, new byte[]{0});
                DrawHelper.showMessage(CityBattleScreen.Ui.localize(2538, "di_联网请求数据中", null));
                DrawHelper.loading = false;
                DrawHelper.waiting = false;
                phase = 0;
                return -1;
            }
            return npcResult;
        }
        if (saveCounter == 1) {
            // 0 leaves the page, anything else keeps it open
            int pageResult;
            if (phase == 0) {
                // -1 still waiting, 0 failed or done, 1 settings received
                int loadResult;
                if (DrawHelper.pollStatus() < 0) {
                    // Loading waits while waitStartTime is not positive. After that, pendingStatus
                    // chooses between applying the received filters and showing pendingMessage as
                    // a toast.
                    if (waitStartTime <= 0L) {
                        loadResult = -1;
                    } else if (pendingStatus >= 0) {
                        loadedFilterIds = receivedFilterIds;
                        loadedFilterDescs = receivedFilterDescs;
                        loadedFilterChecks = receivedFilterChecks;
                        loadedReportFilterId = receivedReportFilterId;
                        loadedReportFilterDesc = receivedReportFilterDesc;
                        loadedReportFilterChecked = receivedReportFilterChecked;
                        loadResult = 1;
                    } else {
                        DrawHelper.showToast(pendingMessage, 1);
                        loadResult = 0;
                    }
                } else {
                    // A non-negative pollStatus ends loading with result 0, which leaves the page.
                    loadResult = 0;
                }
                if (loadResult != 0) {
                    if (loadResult == 1) {

                        savedValues = loadedFilterIds;
                        itemDescs = loadedFilterDescs;
                        checkedFlags = loadedFilterChecks;
                        savedSingleValue = loadedReportFilterId;
                        text2 = loadedReportFilterDesc;
                        checkFlag = loadedReportFilterChecked;
                        short[] panelRect = GameDialogUi.panelRect;

                        int W = BasePaint.getStringWidth(bannerText = CityBattleScreen.Ui.localize(2871, "di_自动山贼过滤设置_说明", null));
                        subtitlePos = new short[]{(short) (AutoSettingsStore.Layout.alignX(panelRect[2], W, 2, panelRect[0])), (short) (panelRect[1] + 65)};

                        int listX = panelRect[0] + 30;
                        int listY = (panelRect[1] + 90);
                        // The list sits 30 in from each side, with 10 more trimmed. For example, a
                        // panel width of 500 gives a listW of 430.
                        int listW = panelRect[2] - 30 * 2 - 10;
                        // listY is made relative to panelRect[4] before it is taken from
                        // panelRect[5], and 100 is kept free below the list for the report row and
                        // buttons.
                        int listH = panelRect[5] - (listY - panelRect[4]) - 100;
                        short[] RECT = new short[]{(short) listX, (short) listY, (short) listW, (short) listH};

                        CityBattleScreen.Ui.clearList(listId);
                        CityBattleScreen.Ui.addList(listId, RECT);
                        int fourDp = 30;
                        int iw = RECT[2] - fourDp;
                        for (int i = 0; i < itemDescs.length; i++) {
                            int lineH = ShopTextDrawer.measureTextHeight(itemDescs[i], 0, 0, iw, 1, 0, false);
                            // Each row is its wrapped text height at listW - 30 plus 15 of
                            // padding, so row heights follow the localized descriptions.
                            CityBattleScreen.Ui.addListLine(listId, lineH + 15);
                        }

                        int th = RECT[1] + RECT[3];
                        W = BasePaint.getStringWidth(reportTitle = CityBattleScreen.Ui.localize(2883, "di_自动消灭山贼过滤战报标题", null));
                        anchorPos = new short[]{(short) (AutoSettingsStore.Layout.alignX(panelRect[2], W, 2, panelRect[0])), (short) (th + 10)};
                        int dy = th + 35;
                        int iw3 = panelRect[2] - 2 * 30 - 10;
                        // The report row is measured at the list text width iw, not at iw3.
                        int rowH = ShopTextDrawer.measureTextHeight(text2, 0, 0, iw, 1, 0, false) + 15;
                        buttonLayout = new short[]{(short) (listX), (short) (dy), (short) (iw3), (short) (rowH)};
                        String[] ids = {"autoHitbanditSet_sure", "autoHitbanditSet_return", "autoHitbanditSet_mailSet"};
                        AutoSettingsStore.Entries.openPanel("autoHitbanditSet", true);
                        AutoSettingsStore.Entries.clearPanel("autoHitbanditSet");

                        // The confirm button goes at the left edge and the return button is
                        // right-aligned at bottomY. The third entry is the report filter row at
                        // dy. Below, pollResult 0, 1 and 2 are handled as confirm, return and
                        // report toggle.
                        AutoSettingsStore.Entries.addButton(ids[0], iw2, ih);
                        AutoSettingsStore.Entries.addText("autoHitbanditSet", ids[0], panelRect[0], GameDialogUi.bottomY);
                        AutoSettingsStore.Entries.addButton(ids[1], iw2, ih);
                        AutoSettingsStore.Entries.addText("autoHitbanditSet", ids[1], panelRect[0] + panelRect[2] - iw2, GameDialogUi.bottomY);
                        AutoSettingsStore.Entries.addButton(ids[2], iw3, rowH);
                        AutoSettingsStore.Entries.addText("autoHitbanditSet", ids[2], listX, dy);

                        hitFlag = 0;
                        phase = 1;
                    }
                    pageResult = -1;
                } else {
                    pageResult = 0;
                }

            } else if (phase != 1) {
                pageResult = -1;
            } else {
                if (hitFlag == 0) {
                    if (CityBattleScreen.Ui.countList(listId) > 0) {
                        int ret = CityBattleScreen.Ui.handleListInput(listId, 2);
                        if (ret <= -100) {
                            // Row taps come back as -100 minus the row index, so -103 toggles row
                            // 3. Values above -100 are not row taps.
                            int i = -ret - 100;
                            checkedFlags[i] = !checkedFlags[i];
                        }
                    }
                    int aPanelRes = AutoSettingsStore.Entries.pollResult("autoHitbanditSet");
                    if (aPanelRes == 0) {
                        int count = 0;
                        for (int i = 0; i < checkedFlags.length; i++) {
                            if (checkedFlags[i]) {
                                count++;
                            }
                        }
                        if (checkFlag) {
                            count++;
                        }
                        // The payload holds one id per checked row plus one for the report filter.
                        // For example, rows 0 and 2 checked with checkFlag set gives 3 ids.
                        byte[] data = new byte[count];
                        int index = 0;
                        // savedValues and checkedFlags are indexed in parallel, so savedValues
                        // must be at least as long as checkedFlags.
                        for (int i = 0; i < checkedFlags.length; i++) {
                            if (checkedFlags[i]) {
                                data[index++] = savedValues[i];
                            }
                        }
                        // index equals count - 1 here, so the report filter id is always the last
                        // byte.
                        if (checkFlag) {
                            data[index] = savedSingleValue;
                        }
                        BaseUtil.getCurTime();
                        // loadTime is cleared before sending so an old value cannot end this wait.
                        // The hitFlag 1 branch treats a positive loadTime as the reply.
                        loadTime = 0L;
                        BaseIO.openDos("reqAutoHitbanditSet");
                        // The wire format is a count byte followed by that many ids. The cast
                        // wraps counts above 127 to negative values.
                        BaseIO.writeByte("reqAutoHitbanditSet", (byte) count);
                        for (int i = 0; i < count; i++) {
                            BaseIO.writeByte("reqAutoHitbanditSet", data[i]);
                        }
                        byte[] vs = BaseIO.dos2DataArray("reqAutoHitbanditSet");
                        BaseIO.closeDos("reqAutoHitbanditSet");
                        CityBattleScreen.Ui.registerPending((short) 25222, vs);
                        DrawHelper.showMessage(CityBattleScreen.Ui.localize(2538, "di_联网请求数据中", null));
                        DrawHelper.loading = false;
                        DrawHelper.waiting = false;
                        hitFlag = 1;
                        pageResult = -1;

                    } else if (aPanelRes == 1) {
                        BaseInput.clearState();
                        pageResult = 0;
                    } else {
                        if (aPanelRes == 2) {
                            checkFlag = !checkFlag;
                        }
                        pageResult = -1;
                    }
                } else {
                    if (hitFlag == 1) {
                        // hitFlag 1 waits for the save reply. Either a non-negative poll or a
                        // positive loadTime returns to editing, and the page stays open in both
                        // cases.
                        if (DrawHelper.pollStatus() >= 0) {
                            hitFlag = 0;
                        } else if (loadTime > 0L) {
                            DrawHelper.showToast(text3, 1);
                            hitFlag = 0;
                        }
                    }
                    pageResult = -1;
                }

            }
            // Leaving resets saveCounter so the next call goes back to the expedition update.
            if (pageResult == 0) {
                saveCounter = 0;
            }
        }
        // While the settings page is active, the caller always gets -1.
        return -1;
    }

    /**
     * Handles the auto-save panel for item 14. It returns 0 when actions 0 or 2 close the panel,
     * and -1 otherwise.
     */
    public static int updateAutoSave() {
        int actionId = AutoSettingsStore.Entries.pollResult("autosave");
        short id = (short) 14;
        int i = lookupLevel(id, levelIndexes);
        selectedIndex2 = i;
        if (actionId == 0) {
            // Action 0 flips the toggle: state 1 sends 0 and state 0 sends 1. Other states send
            // nothing but still return 0.
            if (toggleStates[i] == 1) {
                saveVipItemSetting(id, 0);
            } else if (toggleStates[i] == 0) {
                saveVipItemSetting(id, 1);
            }
            return 0;
        }
        // Action 1 saves the record and still runs the option hit tests below in the same call.
        if (actionId == 1) {
            saveVipItemRecord(id);
            DrawHelper.showMessage(CityBattleScreen.Ui.localize(2538, "di_联网请求数据中", null));
        } else if (actionId == 2) {
            return 0;
        }
        short[] panelRect = GameDialogUi.panelRect;
        int textX = panelRect[0] + 30;
        // The first option row sits one font height below panelRect[4] + 30. Its hit width is
        // resource 8551's width plus 2 plus the label width.
        int lineH = BasePaint.getFontHeight() + (panelRect[4] + 30);
        int txtX2 = BaseRes.getResWidth(8551, 0) + 2;
        int btnW = BasePaint.getStringWidth("使用铜钱");
        int btnH = BaseRes.getResHeight(8551, 0);
        if (BaseInput.isPointAction(1, textX, lineH, btnW + txtX2, btnH)) {
            // While the toggle state is 1, changing the option is refused with a toast and -1.
            if (toggleStates[selectedIndex2] == 1) {
                DrawHelper.showToast(CityBattleScreen.Ui.localize(2549, "di_请先中止再修改", null), 1);
                return -1;
            }
            autoSaveMoneyUseSilver = true;
        }
        panelRect = GameDialogUi.panelRect;
        textX = panelRect[0] + 30;
        // The second option takes its row from lineY(4, ...) rather than the font height offset.
        lineH = AutoSettingsStore.Layout.lineY(4, panelRect[4] + 30);
        txtX2 = BaseRes.getResWidth(8551, 0) + 2;
        btnW = BasePaint.getStringWidth("使用黄金");
        btnH = BaseRes.getResHeight(8551, 0);
        if (BaseInput.isPointAction(1, textX, lineH, btnW + txtX2, btnH)) {
            if (toggleStates[selectedIndex2] == 1) {
                DrawHelper.showToast(CityBattleScreen.Ui.localize(2549, "di_请先中止再修改", null), 1);
                return -1;
            }
            autoSaveMoneyUseSilver = false;
        }
        return -1;
    }
}
