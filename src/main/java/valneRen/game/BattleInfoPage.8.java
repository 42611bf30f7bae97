package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.LayoutHelper;
import valneRen.data.RoleData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.HdRenderer;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.GameData.GameUtil;

/**
 * State and drawing for the city list, its info stage and its detail pages. Everything is kept in
 * static fields: runStateStep handles input each frame and drawCityPanel draws the list.
 */
public class BattleInfoPage {

    public static int timerValue;
    public static int selectedIndex;
    public static byte[][] attackerLevels;
    public static byte pageMode;
    public static byte bannerState;
    public static long[] cityIds;
    public static byte[] cityStatus;
    public static long[] cityTimestamps;
    public static boolean[] busyFlags;
    public static int[] buttonRect;
    public static int infoCmdState;
    public static short[][] pageBounds;
    public static int[] tabRect;
    public static int infoCmdIndex;
    public static String[][] pageTexts;
    public static String titleText;
    public static int rowHeight;
    public static int selectedLevel;
    public static int[] infoRect;
    public static int scrollY;
    public static int clearedLevel;
    public static int columnWidth;
    public static byte subState;
    public static int tabIndex;
    public static long[] itemIds;
    public static byte nextButton;
    public static String[] levelNames;
    public static int popupState;
    public static String[][] cityParams;
    public static int popupIndex;
    public static String bannerText;
    public static int tickCount;
    public static String[] cityOwners;
    public static int[] colorPalette;
    public static boolean needsRefresh;
    public static int[] cityAttackCounts;
    public static boolean autoClear;
    public static String[] cityKeys;
    public static short[] frameRect;
    public static int[] cityDefenses;
    public static short[] panelBounds;
    public static String hintText;
    public static int[] cityValues;
    public static int panelWidth;
    public static int[] cityRanks;
    public static byte tabState;
    public static int dialogType;
    public static int countdown;
    public static int cityCount;
    public static int cooldown;
    public static String[][] rewardTexts;
    public static int listedCityCount;
    public static String[][] detailTexts;
    public static int activeIndex;
    public static String[][][] pageDetails;
    public static boolean loaded;
    public static boolean isReady;
    public static long[] cityIds2;
    public static int listTop;
    public static String[] killMessages;
    public static boolean hasCachedList;
    public static int cursorX;
    public static String[] cityNames;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    /**
     * 基本字体高度
     */
    public static int fontHeight = BasePaint.getFontHeight();
    public static int listHeight;
    public static int viewWidth;
    public static byte confirmState;
    public static byte popupType;
    public static String tipText;
    public static String infoText;
    public static byte modeNormal;
    public static byte modeInput;
    public static String helpText;
    public static byte phaseMain;
    public static byte phaseList;
    public static byte phaseInfo;
    public static byte phaseExit;
    public static String cityKey2;
    public static byte defaultPhase;
    public static byte levelH;
    public static byte infoStage;
    public static byte asyncState;
    public static byte errorStage;
    public static String challengeKey;
    public static String battleListId;
    public static String compageName;
    public static byte stateA0;
    public static byte attackOptionType;
    public static byte stateC0;
    public static byte stateD0;
    public static String cityKey;
    public static boolean inputShown;
    public static long startTime;
    public static byte cityMode;

    /**
     * 状态机统一处理, 每帧调用一次; 返回所选命令, 无操作时返回 -1.
     */
    public static int runStateStep() {
        // The phase lives in nextButton and is compared against defaultPhase, asyncState, levelH,
        // infoStage and errorStage in that order. If two of those bytes hold the same value, the
        // earlier branch takes the state.
        byte state = nextButton;
        int result = 0;
        if (state != defaultPhase) {
            // A nonzero status is returned without leaving asyncState, so the query repeats next
            // frame. Only 0 ends the wait.
            if (state == asyncState) {
                result = queryDianaCmdStatus();
                if (result != 0) {
                    return result;
                }
                nextButton = defaultPhase;
            } else {
                if (state != levelH) {
                    if (state == infoStage) {
                        byte banner = bannerState;
                        if (banner == stateA0) {
                            infoCheck:
                            {
                                if (GameDialogUi.checkNewsReturn() != 0) {
                                    // busyFlags is indexed through indexOfId, not by activeIndex.
                                    // A set flag is cleared here, so each flag triggers at most
                                    // one new request.
                                    int infoIdx = indexOfId(cityIds2[activeIndex]);
                                    int changed;
                                    if (busyFlags[infoIdx]) {
                                        busyFlags[infoIdx] = false;
                                        changed = 1;
                                    } else {
                                        changed = 0;
                                    }
                                    if (changed != 0) {
                                        // Status 2 requests the battle info again and stays in
                                        // infoStage with autoClear on. Status 3 skips the menu
                                        // with result 0. Other statuses keep the current data.
                                        if (cityStatus[activeIndex] == 2) {
                                            nextButton = infoStage;
                                            autoClear = true;
                                            requestGrabBattleInfo(cityIds2[activeIndex]);
                                            DrawHelper.showTip(GameUtil.getText(53, "di_联网数据请求", null));
                                        } else if (cityStatus[activeIndex] == 3) {
                                            result = 0;
                                            break infoCheck;
                                        }
                                    }
                                    infoCmdIndex = GameUtil.getFocusIndex(cityKey);
                                    GameUtil.updateMenu(cityKey, 3);
                                    infoCmdState = GameUtil.getFocusState(cityKey);
                                    // A menu result ending in "2" selects the focused entry; any
                                    // entry index outside the mode's range yields -1.
                                    if (GameUtil.getMenuResult(cityKey, 3).endsWith("2")) {
                                        int choice = infoCmdIndex;
                                        if (autoClear) {
                                            if (choice == 0) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 0;
                                            } else if (choice == 1) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 1;
                                            } else if (choice == 2) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 2;
                                            } else if (choice == 3) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 3;
                                            } else {
                                                result = -1;
                                            }
                                        } else {
                                            if (choice == 0) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 0;
                                            } else if (choice == 1) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 1;
                                            } else if (choice == 2) {
                                                BaseInput.clearState();
                                                DrawHelper.keyTimer = 0L;
                                                result = 2;
                                            } else {
                                                result = -1;
                                            }
                                        }
                                    } else if (!autoClear) {
                                        // Key 262144 maps to the last entry of the current mode: 2
                                        // without autoClear, 3 with it. Both lead back to
                                        // defaultPhase below.
                                        if (BaseInput.isSingleKeyPressed(262144)) {
                                            BaseInput.clearState();
                                            DrawHelper.keyTimer = 0L;
                                            result = 2;
                                        } else {
                                            result = -1;
                                        }
                                    } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                        result = -1;
                                    } else {
                                        BaseInput.clearState();
                                        DrawHelper.keyTimer = 0L;
                                        result = 3;
                                    }
                                } else {
                                    // With no news return the result is 2. Below, that means the
                                    // challenge in autoClear mode and leaving in the other mode.
                                    BaseInput.clearState();
                                    DrawHelper.keyTimer = 0L;
                                    result = 2;
                                }
                            }
                            // Menu choices differ between the two modes. With autoClear set, 0
                            // reloads the city list, 1 opens the expedition, 2 starts the
                            // challenge and 3 leaves to defaultPhase. Without it, 0 opens the
                            // expedition, 1 starts the challenge and 2 leaves.
                            if (autoClear) {
                                if (result != 0) {
                                    if (result == 1) {
                                        // 角色等级符合條件时显示攻城页面
                                        byte minLevel = attackerLevels[activeIndex][0];
                                        byte grade = RoleData.grade;
                                        if (minLevel <= grade) {
                                            if (attackerLevels[activeIndex][1] >= grade) {
                                                bannerState = stateC0;
                                                AttackPanel.setupExped(null, 12,
                                                    cityIds2[activeIndex], cityNames[activeIndex]);
                                                return result;
                                            }
                                        }
                                        DrawHelper.showAlert(GameUtil.getText(123, "di_提示等级不符", null));
                                        return result;
                                    }
                                    if (result == 2) {
                                        // An empty challengeKey sends the request now. Otherwise
                                        // the banner waits in attackOptionType, whose branch
                                        // returns to stateA0 once queryDianaCmdStatus reports 0.
                                        if (challengeKey.equals("")) {
                                            requestIndianaDrenation(attackOptionType, false);
                                            return result;
                                        }
                                        bannerState = attackOptionType;
                                        drawCommandLabel(challengeKey);
                                        return result;
                                    }
                                    if (result == 3) {
                                        nextButton = defaultPhase;
                                    }
                                    return result;
                                }
                                DrawHelper.showTip(GameUtil.getText(122, "di_提示抢城夺宝", null));
                                cityMode = 1;
                                requestCityList();
                            } else {
                                if (result != 0) {
                                    if (result == 1) {
                                        // Same challenge rule as in autoClear mode: an empty key
                                        // sends the request, any other key waits in
                                        // attackOptionType.
                                        if (challengeKey.equals("")) {
                                            requestIndianaDrenation(attackOptionType, false);
                                            return result;
                                        }
                                        bannerState = attackOptionType;
                                        drawCommandLabel(challengeKey);
                                        return result;
                                    }
                                    if (result == 2) {
                                        nextButton = defaultPhase;
                                    }
                                    return result;
                                }
                                // 角色等级符合條件时显示攻城页面
                                byte minLevel = attackerLevels[activeIndex][0];
                                byte grade = RoleData.grade;
                                if (minLevel <= grade) {
                                    if (attackerLevels[activeIndex][1] >= grade) {
                                        bannerState = stateC0;
                                        AttackPanel.setupExped(null, 12,
                                            cityIds2[activeIndex], cityNames[activeIndex]);
                                        return -1;
                                    }
                                }
                                DrawHelper.showAlert(GameUtil.getText(123, "di_提示等级不符", null));
                            }
                        } else if (banner == attackOptionType) {
                            if (queryDianaCmdStatus() == 0) {
                                bannerState = stateA0;
                            }
                        } else {
                            if (banner == stateC0) {
                                // Any result other than 0 and -100 keeps the expedition panel open
                                // and is passed up. A result of 0 or -100 closes it, shows the
                                // join buttons again and is returned as well.
                                result = AttackPanel.updateExpedition();
                                if (result != 0 && result != -100) {
                                    return result;
                                }
                                bannerState = stateA0;
                                showBattleJoinButtons();
                                return result;
                            }
                            if (banner == stateD0) {
                                // Among nonzero results only -1 closes the dialog. A result of 0
                                // also returns to stateA0, but the step then reports -1 from its
                                // end.
                                result = DrawHelper.updateDialog();
                                if (result != 0) {
                                    if (result == -1) {
                                        bannerState = stateA0;
                                    }
                                    return result;
                                }
                                bannerState = stateA0;
                            }
                        }
                    } else if (state == errorStage) {
                        // errorStage waits until the command status is 0, then goes back to
                        // defaultPhase.
                        result = queryDianaCmdStatus();
                        if (result == 0) {
                            nextButton = defaultPhase;
                            return -1;
                        }
                        return result;
                    }
                    return -1;
                }
                // Page browsing for levelH. While hasCachedList is set a page request is pending,
                // so previous and next are ignored until it is cleared.
                pageCheck:
                {
                    if (GameDialogUi.checkNewsReturn() != 0) {
                        int infoIdx = indexOfId(cityIds2[activeIndex]);
                        int changed;
                        if (busyFlags[infoIdx]) {
                            busyFlags[infoIdx] = false;
                            changed = 1;
                        } else {
                            changed = 0;
                        }
                        if (changed != 0) {
                            // Unlike the info branch, a busy flag here switches to infoStage with
                            // autoClear off.
                            nextButton = infoStage;
                            autoClear = false;
                            requestGrabBattleInfo(cityIds2[activeIndex]);
                            DrawHelper.showTip(GameUtil.getText(53, "di_联网数据请求", null));
                        }
                        int command = CacheManager.getCommandStatus("InDianaNoOpen");
                        if (command == 0) {
                            if (!hasCachedList) {
                                result = 1;
                                break pageCheck;
                            }
                        } else if (command == 1) {
                            if (!hasCachedList) {
                                result = 2;
                                break pageCheck;
                            }
                        } else {
                            if (command == 2) {
                                result = 3;
                                break pageCheck;
                            }
                            if (command == 3) {
                                result = 4;
                                break pageCheck;
                            }
                        }
                        int key = GameUtil.getPageEvent(compageName);
                        int pressed;
                        if (GameUtil.getPageItemCount(compageName) != 0 && key > -100 && key >= 10000) {
                            BaseInput.clearState();
                            pressed = 1;
                        } else {
                            pressed = 0;
                        }
                        String text = BaseInput.getText("compage");
                        // A typed page number is taken only if it is all digits and lies within 1
                        // to pageBounds[activeIndex][1]. The text field is cleared only when the
                        // number is taken.
                        if (!text.equals("") && BaseUtil.isDigital(text) && pageTexts != null
                                && !TextUtil2.matchesText(new StringBuilder(), pageBounds[activeIndex][0], "", text)
                                && !hasCachedList) {
                            int inputValue = BaseUtil.intValue(text);
                            if (inputValue >= 1 && inputValue <= pageBounds[activeIndex][1]) {
                                GameUtil.clearList(compageName);
                                requestGrabCityDetail(cityIds2[activeIndex], inputValue);
                                // hasCachedList marks the typed-page request as pending and keeps
                                // the waiting flag on below.
                                hasCachedList = true;
                                BaseInput.clearText("compage");
                            }
                        }
                        if (hasCachedList) {
                            DrawHelper.waitingFlag = true;
                        }
                        if (pressed == 0) {
                            result = -1;
                        }
                    } else {
                        // Without a news return the page leaves to defaultPhase through result 4.
                        result = 4;
                    }
                }
                if (result == 0) {
                    return -1;
                }
                if (result == 1) {
                    int page = selectedIndex;
                    // Page 1 is the lower bound. The list is cleared before each page request.
                    if (page == 1) {
                        return result;
                    }
                    selectedIndex = page - 1;
                    GameUtil.clearList(compageName);
                    requestGrabCityDetail(cityIds2[activeIndex], selectedIndex);
                    return result;
                }
                if (result == 2) {
                    int page = selectedIndex;
                    // pageBounds[activeIndex][1] is the last page. With 5 pages, next on page 5
                    // does nothing and next on page 3 requests page 4.
                    if (page == pageBounds[activeIndex][1]) {
                        return result;
                    }
                    selectedIndex = page + 1;
                    GameUtil.clearList(compageName);
                    requestGrabCityDetail(cityIds2[activeIndex], selectedIndex);
                    return result;
                }
                if (result != 3) {
                    if (result == 4) {
                        nextButton = defaultPhase;
                    }
                    return result;
                }
                // The input box opens with the current page as its default text. Its value is read
                // back under "compage" on later frames.
                BaseInput.showText("compage", GameUtil.getText(115, "di_标题输入页码", null),
                        android.support.v13.app.a_2.m(new StringBuilder(), selectedIndex, ""), 0, 1, 5, 1, false);
            }
            return -1;
        }
        // Default phase: the city list itself.
        if (GameDialogUi.checkNewsReturn() != 0) {
            boolean needReset = false;
            if (cityNames != null)
                for (int i = 0; i < busyFlags.length; i++) {
                    if (busyFlags[i]) {
                        cityIds2 = null;
                        cityNames = null;
                        attackerLevels = null;
                        cityIds = null;
                        cityStatus = null;
                        cityTimestamps = null;
                        busyFlags[i] = false;
                        needReset = true;
                        break;
                    }
                }
            if (needReset) {
                dialogType = 0;
                cityMode = 0;
                requestCityList();
                listedCityCount = cityCount;
            }
            if ((cityNames == null) && (listedCityCount == 0)) {
                dialogType = 0;
                cityMode = 0;
                requestCityList();
                listedCityCount = cityCount;
            } else {
                short[] rect = new short[4];
                // The list sits 5 px inside the dialog panel on each side, so its width and height
                // shrink by 10.
                rect[0] = (short) (GameDialogUi.panelRect[0] + 5);
                rect[1] = (short) (GameDialogUi.panelRect[4] + 5);
                rect[2] = (short) (GameDialogUi.panelRect[2] - 10);
                rect[3] = (short) (GameDialogUi.panelRect[5] - 10);

                // 以行数=3算出合适的行高
                int rowHeight = 3 * fontHeight;
                // With fontHeight 16 the row height is 48, raised to 56. With fontHeight 24 it is
                // 72.
                int miniHeight = 56;
                if (rowHeight < miniHeight) {
                    rowHeight = miniHeight;
                }

                // Rows are added only when createList returns 0, one per city, all with the same
                // height.
                if (GameUtil.createList(battleListId, rect) == 0) {
                    for (int i = 0; i < cityCount; i++)
                        GameUtil.addItem(battleListId, rowHeight);
                }
            }
            int command = CacheManager.getCommandStatus("InDianaCmdList");
            if (command != 0) {
                if (command == 1) {
                    result = 1;
                } else if (command == 2) {
                    result = 2;
                } else {
                    activeIndex = GameUtil.getSelectedIndex(battleListId);
                    int key = GameUtil.getListEvent(battleListId, 3);
                    int confirmed;
                    // A key equal to the item count sets cooldown to 1. Keys of -100 or below, or
                    // 10000 or above, reset it. Only a key of 10000 or above confirms the selected
                    // row.
                    if (GameUtil.getItemCount(battleListId) != 0) {
                        if (key == GameUtil.getItemCount(battleListId)) {
                            if (GameUtil.getItemCount(battleListId) - 1 == GameUtil.getItemCount(battleListId) - 1) {
                                cooldown = 1;
                            }
                            confirmed = 0;
                        } else if (key <= -100) {
                            cooldown = 0;
                            confirmed = 0;
                        } else if (key >= 10000) {
                            cooldown = 0;
                            confirmed = 1;
                        } else {
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // While the city names are still missing the waiting flag stays on.
                    if (cityNames == null) {
                        DrawHelper.waitingFlag = true;
                    }
                    if (confirmed != 0 && cooldown == 0) {
                        result = 0;
                    } else {
                        result = -1;
                    }
                }
            } else {
                result = 3;
            }
        } else {
            result = 3;
        }
        if (result == 0) {
            if (cityTimestamps != null) {
                // Detail pages are fetched first only for rows with status 1 and a non-negative
                // timestamp. Other rows open infoStage at once.
                needsRefresh = cityTimestamps[activeIndex] >= 0L && cityStatus[activeIndex] == 1;
            } else {
                needsRefresh = false;
            }
            if (needsRefresh) {
                // Browsing restarts at page 1 for each confirmed row.
                selectedIndex = 1;
                requestGrabCityDetail(cityIds2[activeIndex], 1);
                DrawHelper.showTip(GameUtil.getText(53, "di_联网数据请求", null));
            } else {
                nextButton = infoStage;
                updateFrame();
            }
            return -1;
        }
        if (result == 1) {
            if (challengeKey.equals("")) {
                // As in the info stage, an empty challengeKey sends the request now, and any other
                // key waits in asyncState.
                requestIndianaDrenation(asyncState, true);
            } else {
                nextButton = asyncState;
                drawCommandLabel(challengeKey);
            }
        } else if (result == 2) {
            hintText = "";
            // The hint text is emptied before command 6420 is sent with a single zero byte.
            GameUtil.sendCommand((short) 6420, new byte[]{0});
            DrawHelper.showTip(GameUtil.getText(53, "di_联网数据请求", null));
        } else if (result == 3) {
            // No news return, or list command status 0, reports 0 to the caller.
            return 0;
        }
        return result;
    }

    /**
     * 绘制城池列表面板
     */
    public static void drawCityPanel() {

        // While an expedition command is marked sent, the general manager screen is drawn instead
        // of this panel. Its dirtyFlag is set only around that one call.
        if (AttackPanel.commandSent) {
            GeneralManagerPage.dirtyFlag = true;
            GeneralManagerPage.drawScreen();
            GeneralManagerPage.dirtyFlag = false;
            return;
        }
        HdRenderer.drawMask(frameRect[0], frameRect[1], frameRect[2], frameRect[3], 236);
        GameDialogUi.drawClippedFrame(panelBounds[0], panelBounds[1],
            panelWidth + 5, panelBounds[3]);

        // The clip is saved before the top border and restored after it, so the rest of the panel
        // draws with the clip it had on entry.
        int[] _clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        // 面板顶部边框
        TextUtil.drawFrameEdge(panelWidth, 5, 2, panelBounds[0], panelBounds[1] + 2, resHeight);
        BaseRes.drawPng(10454, panelBounds[0] + 2, panelBounds[1] + 2, 0);
        TextUtil.drawFrameEdge(panelWidth, 5, 2,
            android.support.v13.app.a_2.A(panelWidth, 5, 2, panelBounds[0]), panelBounds[1] + 2, resHeight);
        BaseRes.drawPng(10454, TextUtil2.rightAlignX(10454, 0, panelWidth + 5 + panelBounds[0], 2),
            panelBounds[1] + 2, 2);
        BasePaint.setClip(_clip[0], _clip[1], _clip[2], _clip[3]);
        int arrowX = LayoutHelper.rightEdgeX(10481, 0, panelWidth + 5, 2, panelBounds[0]);
        TextUtil2.drawPngAt(10481, 0, resHeight, 2, panelBounds[1], 2, 10481, arrowX, 0);

        int[] rect = GameUtil.getListRect(cityKey2);
        int x = rect[0];
        int y = rect[1];
        int width = rect[2];
        int height = rect[3];
        boolean noData = (bannerText == null);
        // title
        String context = levelNames[selectedLevel] + cityParams[selectedLevel][clearedLevel];
        int textSX = x + 5;
        DrawHelper.drawTitleText(context, textSX,
            TextMetrics.centerOffset(rowHeight, fontHeight, 2, panelBounds[1] + resHeight + 5),
            textSX,
            TextMetrics.centerOffset(rowHeight, fontHeight, 2, panelBounds[1] + resHeight + 5),
            width, rowHeight, colorPalette[0], 0);
        BaseRes.drawPng(3488, x, panelBounds[1] + resHeight + 5 + rowHeight, 0);

        // With no rows, a null bannerText shows the loading text; otherwise the list is shown as
        // empty.
        if (GameUtil.getItemCount(cityKey2) <= 0) {
            DrawHelper.drawBox(5, panelBounds[0] + 5, y, panelWidth - 5, height);
            DrawHelper.drawText(noData ? GameUtil.getText(53, "di_联网数据请求", null)
                    : GameUtil.getText(5, "di_列表为空", null), textSX, y + 5, 8321219, 0, 0);
        } else {
            // Without a scroll bar, the rows also take its 20 px.
            int _width = width + (GameUtil.drawScrollBar(cityKey2, x + width, y, height) ? 0 : 20);
            // rect[4] is the scroll offset and rect[5] the scroll index used to get the row
            // height.
            int scrollIndex = rect[5];
            int tHeight = TextMetrics.itemHeight(cityKey2, scrollIndex, 3);
            int scrollTop = rect[4];
            int[] listClip = BasePaint.getClip();
            BasePaint.setClip(x, y - 3, _width, height);
            for (int i1 = 0; i1 < GameUtil.getItemCount(cityKey2); i1++) {
                int textY = GameUtil.getItemY(cityKey2, i1);
                // A row is drawn only if part of it lies inside the visible height. With scrollTop
                // 100 and rows 56 high, a row at 40 ends at -4 and is skipped; a row at 50 ends at
                // 6 and is drawn, partly clipped.
                if (textY + tHeight - scrollTop > 0 && textY - scrollTop <= height) {
                    boolean isSelect = (GameUtil.getSelectedIndex(cityKey2) == i1);
                    int textSY = y + textY;

                    DrawHelper.drawBox(5, x, textSY - scrollTop, _width, tHeight);

                    // The per-row arrays cityAttackCounts, cityOwners, cityDefenses, cityKeys and
                    // cityRanks are read by list index. Each needs at least as many entries as the
                    // list has items.
                    short imgIdx = DrawHelper.getIconId(cityAttackCounts[i1], 0);
                    int iconH = BaseRes.getResHeight(imgIdx, 0);
                    int iconW = BaseRes.getResWidth(imgIdx, 0);

                    // The icon is centred vertically in the row.
                    BaseRes.drawPng(imgIdx, textSX, (tHeight - iconH) / 2 + y + textY - scrollTop, 0);
                    StringBuilder strb = new StringBuilder();
                    TextUtil2.appendIndex(i1, 1, strb, ". ");
                    String nameText = TextUtil2.appendValueText(strb.append(cityOwners[i1]).append("("),
                        cityDefenses[i1], 1586, "di_级", null, " )");
                    int textLeft = textSX + iconW + 5;
                    BasePaint.setColor(8321219);
                    // The two text lines form a block 2 * fontHeight high, centred in the row.
                    // With a row of 56 and a font of 16, the lines start 12 and 28 px down.
                    BasePaint.drawString(nameText, textLeft,
                        (tHeight - fontHeight * 2) / 2 + y + textY - scrollTop, 0);
                    StringBuilder strb2 = new StringBuilder();
                    TextMetrics.appendLabel(1981, "di_标题兵力", null, strb2, ":");
                    String troopText = strb2.append(cityKeys[i1]).append(cityRanks[i1]).toString();
                    BasePaint.setColor(colorPalette[0]);
                    BasePaint.drawString(troopText, textLeft,
                        (tHeight - fontHeight * 2) / 2 + y + textY - scrollTop + fontHeight, 0);
                    // The selection frame grows the row by 2 px on the left and right and by 3 px
                    // above and below.
                    if (isSelect) {
                        textSY -= 3;
                        DrawHelper.drawBox(3, x - 2, textSY - scrollTop, _width + 4, tHeight + 6);
                    }
                }
            }
            BasePaint.setClip(listClip[0], listClip[1], listClip[2], listClip[3]);
        }
        CacheManager.drawCommand("KillListCmd");

        AttackPanel.drawExpeditionPanel2();
        if (isReady) {
            GameDialogUi.drawMessageFrameIcon((short) 210);
            BasePaint.setColor(6280918);
            BasePaint.drawStringRect(killMessages[0],
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5,
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5,
                GameDialogUi.panelRect[2] - 20,
                GameDialogUi.panelRect[5] - 10);
            // The second kill message starts below the first by its measured height, and its box
            // loses the same height.
            int neatHeight = DrawHelper.getTextHeight(killMessages[0], DrawHelper.dialogWidth - 20);
            BasePaint.setColor(3328089);
            BasePaint.drawStringRect(killMessages[1],
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5 + neatHeight,
                GameDialogUi.panelRect[0] + 10,
                GameDialogUi.panelRect[4] + 5 + neatHeight,
                GameDialogUi.panelRect[2] - 20,
                GameDialogUi.panelRect[5] - 10 - neatHeight);
            CacheManager.drawCommand("NEWKILLMSGCMD");
        }

    }


}
