package valneRen.gameHD;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.ResLayout;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

/**
 * Page state is static and shared by every handler. Each handler is polled repeatedly and returns
 * -1 while it has no result for the caller.
 */
public class AutoConfigPage
{

    // ==================== 常量 ====================

    private static final int BTN_GO = 0;
    private static final int BTN_STOP = 1;
    private static final int BTN_EDIT = 2;

    /**
     * Slot id for the help-army feature, passed to lookupSlot. The other features use the literal
     * ids 12, 13 and 18.
     */
    private static final int TAB_AUTO_HELP = 9;

    /**
     * Values of donateCount, the request state machine driven by updateDonate.
     */
    private static final int REQUEST_NONE = 0;
    private static final int REQUEST_WAIT_SEND = 1;
    private static final int REQUEST_WAIT_RESULT = 2;
    private static final int REQUEST_POLL_RESULT = 3;

    /**
     * The same key is passed to showInfo and readInfo, so the panel rect that is read matches the
     * one shown.
     */
    private static final String UNUPGRADE_INFO = "UNUPGRADE_SET_INFOPANEL";

    public static final short[][] gridLayouts;

	public static String affairTitle;
    public static String protectTitle;
    public static String pageTitle;

    public static boolean autoAddHonestOn;
    public static boolean altFlag;
    public static int capDuration;
    public static boolean autoSkipEnabled;

    public static short[] checkRects;
    public static short[] applyRect;
    public static short[] detailRect;
    public static short[] detailBounds;
    public static short[] actionBounds;
    public static short[] layoutRect;

    public static String[] itemNames;
    public static int[] cellIds;
    public static byte[] toggleStates;

	public static String curKey;
	public static int selectedIndex2;
    public static String curLevelText;

    public static int donateCount;
	public static int counterF0;
	public static long vipItemSaveTime;
	public static int cellW;
    public static int cellH;
	public static long retryDeadline;
	public static int counterI;
	public static short[] levelIndexes;
	public static byte dirtyFlags;
	public static long startTime;
    public static long lastTickTime;
	public static long lastClickTime;
	public static long blinkTime;
	public static int selectedItem;
	public static byte stateFlag;
    public static int[] itemIds;

	public static int cellStartX;
    public static int cellStartY;

	public static int gridRows;
    public static int altCount;
	public static boolean dirty;
	public static int itemCount;
    public static int[] itemIds2;

	public static byte[] filterValues;

	public static short[] counts;
    public static short[] maxCounts;
    public static short[] minCounts;
    public static short[] filterFlags;

	public static short[] buttonColors;
	public static String[] labels;
	public static short[] anchorPos;

    public static int[][] clickRects;
    public static int[][] protectIconRectsA;
    public static int[][] downRects;

    /**
     * 自动捐献：切换开关后等待联网请求结果
     */
    public static int updateDonate()
    {
        // One state step per call. Every path returns -1 except BTN_EDIT in REQUEST_NONE, which
        // returns 0.
        switch(donateCount)
        {
        case REQUEST_NONE:
        {
            int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autoDonate");
            // Finds slot 18 in levelIndexes; toggleStates at that index holds 1 for on and 0 for
            // off.
            int toggleIndex = lookupSlot((short) 18, levelIndexes);
            if (buttonState == BTN_GO)
            {
                // Saves the opposite of the current state. A value other than 0 or 1 saves
                // nothing, but still moves on to REQUEST_WAIT_SEND.
                if (toggleStates[toggleIndex] == 1)
                    saveVipItemSetting((short) 18, 0);
                else if (toggleStates[toggleIndex] == 0)
                {
                    saveVipItemSetting((short) 18, 1);
                }
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                // Both DrawHelper flags are cleared before waiting, so the next pollResult
                // reflects this request.
                DrawHelper.busy = false;
                DrawHelper.waiting = false;
                donateCount = REQUEST_WAIT_SEND;
            }
            else if (buttonState == BTN_STOP)
            {
                // Stop saves the record instead of a toggle and waits in the longer
                // REQUEST_WAIT_RESULT path.
                saveVipItemRecord((short) 18);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                DrawHelper.waiting = false;
                DrawHelper.busy = false;
                donateCount = REQUEST_WAIT_RESULT;
            }
            else if (buttonState == BTN_EDIT)
            {
                // Input is cleared so the same tap is not handled again after leaving.
                BaseInput.clearState();
                return 0;
            }
            break;
        }
        case REQUEST_WAIT_SEND:
        {
            // Leaves the wait when a result arrives or once vipItemSaveTime has been set,
            // whichever comes first.
            if (DrawHelper.pollResult() >= 0)
                donateCount = REQUEST_NONE;
            else if (vipItemSaveTime > 0)
                donateCount = REQUEST_NONE;
            break;
        }
        case REQUEST_WAIT_RESULT:
        {
            if (DrawHelper.pollResult() >= 0)
                donateCount = REQUEST_NONE;
            else if (retryDeadline > 0)
            {
                // The timer is reset before entering REQUEST_POLL_RESULT, which stays until
                // autoAddPowerStatus returns 0.
                resetTimer();
                donateCount = REQUEST_POLL_RESULT;
            }
            break;
        }
        case REQUEST_POLL_RESULT:
        {
            if (autoAddPowerStatus() == 0)
                donateCount = REQUEST_NONE;
            break;
        }
        }
        return -1;
    }

    /**
     * 处理勾选及数量增减按钮
     */
    public static int handleAdjustButtons()
    {
        // Input is only taken while DrawHelper status equals BTN_GO (0).
        if (DrawHelper.getStatus() == BTN_GO)
        {
            // clickRects, protectIconRectsA, downRects, filterFlags, counts, minCounts and
            // maxCounts are all indexed by the same row, so they must be at least as long as
            // clickRects.
            int count = clickRects == null ? 0 : clickRects.length;
            for (int idx = 0; idx < count; idx++)
            {
                if (BaseInput.isPointAction(1, clickRects[idx][0], clickRects[idx][1], clickRects[idx][2], clickRects[idx][3]))
                {
                    // selectedIndex2 must already point at this feature's slot. While that slot is
                    // on (1), every edit is refused with a toast.
                    if (toggleStates[selectedIndex2] == 1)
                        DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                    else
                        filterFlags[idx] = (short) (filterFlags[idx] == 0 ? 1 : 0);
                    BaseInput.clearState();
                    return -1;
                }
                // protectIconRectsA lowers the count and downRects raises it, both within
                // minCounts..maxCounts. Example: min 1, count 1, a tap leaves it at 1.
                if (BaseInput.isPointAction(1, protectIconRectsA[idx][0], protectIconRectsA[idx][1], protectIconRectsA[idx][2], protectIconRectsA[idx][3]))
                {
                    long currentMs = BaseUtil.getCurTime();
                    // The two count buttons share lastClickTime, so only one step is accepted per
                    // 100 ms across both.
                    if (currentMs - lastClickTime > 100)
                    {
                        lastClickTime = currentMs;
                        if (toggleStates[selectedIndex2] == 1)
                            DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        else if (counts[idx] > minCounts[idx])
                            counts[idx]--;
                    }
                    return -1;
                }
                if (BaseInput.isPointAction(1, downRects[idx][0], downRects[idx][1], downRects[idx][2], downRects[idx][3]))
                {
                    long currentMs = BaseUtil.getCurTime();
                    if (currentMs - lastClickTime > 100)
                    {
                        lastClickTime = currentMs;
                        if (toggleStates[selectedIndex2] == 1)
                            DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                        else if (counts[idx] < maxCounts[idx])
                            counts[idx]++;
                    }
                    return -1;
                }
            }
            // Flag 0 returns 1, flag 1 returns 0, and any other value returns -1.
            int buttonState = AutoSettingsStore.ButtonDrawer.readFlag(curKey);
            switch(buttonState)
            {
                default:
                    break;
                case 0:
                    return 1;
                case 1:
                    return 0;
            }
        }
        return -1;
    }

    /**
     * 取消升级设置面板的点击处理
     */
    public static int handleUnupgradePanel()
    {
        // The news dialog result is checked before anything else and ends the panel with 0.
        if (GameDialogUi.checkNewsReturn() == BTN_GO)
            return BTN_GO;
        // While DrawHelper is ready, only the result is consumed; taps are ignored that call.
        if (DrawHelper.isReady())
        {
            DrawHelper.pollResult();
            return -1;
        }
        AutoSettingsStore.ButtonDrawer.showInfo(UNUPGRADE_INFO);
        int status = DrawHelper.getStatus();
        // Status 0 records which target is under the pointer. Status 2 acts on the target recorded
        // earlier.
        if (status == 0)
        {
            // selectedItem codes: -1 none, 1 detailRect, 2 detailBounds, 10 + n grid cell n.
            selectedItem = -1;
            if (BaseInput.isPointerAction(1, detailRect[0], detailRect[1], detailRect[2], detailRect[3]))
            {
                DrawHelper.markRect(detailRect[0], detailRect[1], detailRect[2], detailRect[3]);
                selectedItem = 1;
            }
            else if (BaseInput.isPointerAction(1, detailBounds[0], detailBounds[1], detailBounds[2], detailBounds[3]))
            {
                DrawHelper.markRect(detailBounds[0], detailBounds[1], detailBounds[2], detailBounds[3]);
                selectedItem = 2;
            }
            else
            {
                // readInfo must follow showInfo with the same key. Entries 0..7 are used as named
                // below.
                short[] infoRect = AutoSettingsStore.ButtonDrawer.readInfo(UNUPGRADE_INFO);
                short panelLeft = infoRect[0];
                short panelTop = infoRect[1];
                short panelWidth = infoRect[2];
                short panelHeight = infoRect[3];
                short listTop = infoRect[4];
                short listBottom = infoRect[5];
                short listLeft = infoRect[6];
                short listRight = infoRect[7];
                int itemCount = itemIds.length;
                // Ceiling of itemCount / 4. Example: 9 items give 2 + 1 = 3 rows, and 0 items give
                // 0 rows.
                int rows = itemCount / 4 + (itemCount % 4 == 0 ? 0 : 1);
                // 每行4格，格子80x80，行距88
                int gap = (panelWidth - 320) / 5;
                for (int row = 0; row < rows; row++)
                {
                    for (int col = 0; col < 4; col++)
                    {
                        int idx = row * 4 + col;
                        if (idx >= itemCount)
                            break;
                        int x = ResLayout.scaledSum(gap, 80, col, panelLeft, gap);
                        // listBottom shifts every row up. Example: row 2, panelTop 100, listBottom
                        // 50 gives y = 176 + 100 + 8 - 50 = 234.
                        int y = row * 88 + panelTop + 8 - listBottom;
                        // Only cells that overlap the panel vertically can be hit. With cells 80
                        // high and rows 88 apart, one point matches at most one cell.
                        if (y + 80 > panelTop && y < panelTop + panelHeight && BaseInput.isPointerAction(1, x, y, 80, 80))
                        {
                            DrawHelper.markRect(x, y, 80, 80);
                            selectedItem = 10 + idx;
                            break;
                        }
                    }
                }
            }
        }
        else if (status == 2)
        {
            int selected = selectedItem;
            if (selected == 1)
                return 1;
            if (selected == 2)
                return 0;
            if (selected >= 10)
            {
                // filterValues follows the itemIds order; 1 - v flips 0 and 1.
                int itemIndex = selected - 10;
                if (itemIndex >= 0)
                    filterValues[itemIndex] = (byte) (1 - filterValues[itemIndex]);
            }
        }
        return -1;
    }

    /**
     * 自动补充诚信：开关及铜钱/黄金选择
     */
    public static int runAutoAddHonest()
    {
        int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autoaddhonest");
        // Sets selectedIndex2, which the toggle checks below and handleAdjustButtons rely on.
        selectedIndex2 = lookupSlot((short) 12, levelIndexes);
        switch(buttonState)
        {
            default:
                break;
            case BTN_GO:
                // Start turns the feature off if it is on, or on if it is off, and returns 0
                // either way.
                if (toggleStates[selectedIndex2] == 1)
                {
                    saveVipItemSetting((short) 12, 0);
                    return 0;
                }
                if (toggleStates[selectedIndex2] == 0)
                {
                    saveVipItemSetting((short) 12, 1);
                }
                    return 0;
            // Stop saves the record and then falls through to the option taps below.
            case BTN_STOP:
                saveVipItemRecord((short) 12);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                break;
            case BTN_EDIT:
                return 0;
        }
        // The hit area covers the icon plus its label: 2 px plus icon width plus text width. The
        // second option sits at layoutY(4, ...) from the same base.
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, GameDialogUi.panelRect[4] + 50 + BasePaint.getFontHeight(), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoAddHonestOn = true;
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, ShopTextDrawer.layoutY(4, GameDialogUi.panelRect[4] + 50), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoAddHonestOn = false;
        return -1;
    }

    /**
     * 自动劝降：开关、数值输入(40~120)及铜钱/黄金选择
     */
    public static int runAutoCap()
    {
        // Same flow as runAutoAddHonest, plus a duration kept within 40..120.
        int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autocap");
        selectedIndex2 = lookupSlot((short) 13, levelIndexes);
        switch(buttonState)
        {
            default:
                break;
            case BTN_GO:
                if (toggleStates[selectedIndex2] == 1)
                {
                    saveVipItemSetting((short) 13, 0);
                    return 0;
                }
                if (toggleStates[selectedIndex2] == 0)
                {
                    // On platform 3 the inline box is not range-checked as the user types, so the
                    // value is clamped here before the feature is turned on.
                    if (BaseExt.getCurPatForm() == 3)
                    {
                        if (capDuration < 40)
                        {
                            capDuration = 40;
                        }
                        else if (capDuration > 120)
                        {
                            capDuration = 120;
                        }
                    }
                    saveVipItemSetting((short) 13, 1);
                }
                    return 0;
            case BTN_STOP:
                saveVipItemRecord((short) 13);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                break;
            case BTN_EDIT:
                return 0;
        }
        if (BaseExt.getCurPatForm() == 3)
        {
            if (toggleStates[selectedIndex2] == 0)
            {
                // On platform 3 the inline box is read and redrawn each call, but only while the
                // feature is off.
                capDuration = BaseUtil.intValue(BaseInput.getText("autocap_inputtext", capDuration + ""));
                BaseInput.showText(1, "autocap_inputtext", "", capDuration + "", 0, 0, 3, 1, false);
            }
        }
        else
        {
            // Elsewhere the dialog text is used only when it is non-empty, all digits, and
            // different from the current value. Example: 200 becomes 120, 15 becomes 40.
            String inputText = BaseInput.getText("autocap_inputtext");
            if (!inputText.equals(""))
            {
                if (BaseUtil.isDigital(inputText))
                {
                    int num = BaseUtil.intValue(inputText);
                    if (capDuration != num)
                    {
                        if (num < 40)
                        {
                            capDuration = 40;
                        }
                        else if (num > 120)
                        {
                            capDuration = 120;
                        }
                        else
                            capDuration = num;
                        // Text and input are cleared so the same entry is not applied again on the
                        // next call.
                        BaseInput.clearText("autocap_inputtext");
                        BaseInput.clearState();
                        return -1;
                    }
                }
            }
        }
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, GameDialogUi.panelRect[4] + 60 + BasePaint.getFontHeight(), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                altFlag = true;
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, ShopTextDrawer.layoutY(4, GameDialogUi.panelRect[4] + 60), 2 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                altFlag = false;
        // The apply area opens the input dialog only on platforms other than 3; platform 3 edits
        // inline.
        if (BaseInput.isPointAction(1, applyRect[0], applyRect[1], applyRect[2], applyRect[3]))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else if (BaseExt.getCurPatForm() != 3)
            {
                BaseInput.showText("autocap_inputtext", CityBattleScreen.localize(2531, "di_\u81ea\u52a8\u529d\u964d", null), capDuration + "", 0, 1, 3, 1, false);
                BaseInput.clearState();
            }
        return -1;
    }

    /**
     * 自动帮助军队：开关及铜钱/黄金选择
     */
    public static int runAutoHelpArmy()
    {
        int buttonState = AutoSettingsStore.ButtonDrawer.readFlag("autohelparmy");
        // Same flow as runAutoAddHonest, but the option widths use 4 px padding and the base
        // offset is 40.
        selectedIndex2 = lookupSlot((short) TAB_AUTO_HELP, levelIndexes);
        switch(buttonState)
        {
            default:
                break;
            case BTN_GO:
                if (toggleStates[selectedIndex2] == 1)
                {
                    saveVipItemSetting((short) TAB_AUTO_HELP, 0);
                    return 0;
                }
                if (toggleStates[selectedIndex2] == 0)
                {
                    saveVipItemSetting((short) TAB_AUTO_HELP, 1);
                }
                    return 0;
            case BTN_STOP:
                saveVipItemRecord((short) TAB_AUTO_HELP);
                DrawHelper.showMessage(CityBattleScreen.localize(2538, "di_\u8054\u7f51\u8bf7\u6c42\u6570\u636e\u4e2d", null));
                break;
            case BTN_EDIT:
                return 0;
        }
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, GameDialogUi.panelRect[4] + 40 + BasePaint.getFontHeight(), 4 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u94dc\u94b1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoSkipEnabled = true;
        if (BaseInput.isPointAction(1, GameDialogUi.panelRect[0] + 30, ShopTextDrawer.layoutY(4, GameDialogUi.panelRect[4] + 40), 4 + BaseRes.getResWidth(8551, 0) + BasePaint.getStringWidth("\u4f7f\u7528\u9ec4\u91d1"), BaseRes.getResHeight(8551, 0)))
            if (toggleStates[selectedIndex2] == 1)
            {
                DrawHelper.showToast(CityBattleScreen.localize(2549, "di_\u8bf7\u5148\u4e2d\u6b62\u518d\u4fee\u6539", null), 1);
                return -1;
            }
            else
                autoSkipEnabled = false;
        return -1;
    }

}
