package valneRen.game;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.GameData;
import valneRen.data.LayoutMath;
import valneRen.game.GameData.GameUtil;
import panels.PanelLayout;

public class LoginScreen {
    public static int selectedRoleIndex;
    public static int infoScroll;
    public static byte countryPanelMode;
    public static short[] tabResIds;
    public static byte savedState;
    public static int[] countryValues;
    public static int roleListSize;
    public static String[] countryLabels;
    public static boolean popupVisible;
    public static int rowHeight;
    public static short[] countryInfoRect;
    public static int colWidth;
    public static int panelStep;
    public static short[] optionIconIds;
    public static boolean loginFlag;
    public static int selectedCountry;
    public static boolean noCountryData;
    public static byte gameSetStage;
    public static int lastRowCount;
    public static int itemCount;
    public static int countryHintIndex;
    public static int totalPages;
    public static String[] countryNames;
    public static long startTime;
    public static byte loginState;
    public static String[] countryKings;
    public static int selectedServer = -1;
    public static int[] serverIds;
    public static long lastRequestTime = -1L;
    public static int[] roleIds;
    public static boolean dataReady;
    public static String[] countryIds;
    public static boolean requestSent;
    public static int loginRetries;
    public static String[] countryFlagNames;
    public static String[] countryNotices;
    public static boolean firstShow = true;
    public static String[] countryScales;
    public static boolean inputActive;
    public static int serverCount;
    public static int serverPage;
    public static short[] serverResIds;
    public static int inputIndex;
    public static String[] serverNames;
    public static int[] countryEfficiency;
    public static int[] countryRanks;
    public static short[] countryTechLevels;
    public static short[] countryCityCounts;
    public static byte menuMode;
    public static int[] countryMemberCounts;
    public static boolean needRefresh = true;
    public static long[] countryMerits;
    public static short[] buttonRect;
    public static int[] serverStates;
    public static String[] noticeLines;
    public static short[] listRect;
    public static short[] titleRect;
    public static long loginTime;
    public static String accountName;
    public static short[] tabRect;
    public static int tabIndex;
    public static int focusIndex;
    public static long serverTime;
    public static String versionText;
    public static int screenMode;
    public static int loadStep;
    public static int panelWidth = 360;
    public static int panelHeight = 240;
    public static int roleListSelection;
    /**
     * Computed once when the class loads, from the screen size at that moment. An 800 x 480 screen
     * gives panelX 220 and panelY 120.
     */
    public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth) / 2;
    public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight) / 2;
    public static String infoPanelBeginKey = "infopanelbegin";
    public static String infoTitle = "";
    public static String infoText = "";
    public static String infoLink = "";
    public static String infoExtra = "";
    public static String infoFooter = "";
    public static boolean showNotice = true;
    public static short[] loadingResIds = new short[]{7143, 7144, 7145, 7146, 7147,
            7148, 7149, 7150};
    public static short[] extraResIds = null;
    public static byte defaultMode = (byte) 1;
    public static byte confirmMode = (byte) 2;
    /**
     * One slot per setting. A save in handleSettingsMenu copies all 18 to GameData.
     */
    public static int[] settingValues = new int[18];
    public static String inputAccount = "";
    public static String inputPassword = "";
    public static boolean[] optionToggles = new boolean[]{true, false};
    public static String statusMessage = "";
    public static byte[] settingItemIds = new byte[]{0, 1, 2, 3, 12, 13, 14, 15};
    public static String loginListKey = "comlistLogin";
    public static byte loginTab = 0;
    public static String errorMessage = "";
    public static int pageRowCount = 3;
    public static int pageColumnCount = 2;
    public static int currentPage = 1;
    public static int buttonCount = 2;
    public static String countryLabelKey = "lablecountrychoose";
    public static String countryListKey = "comlistcountrychoose";

    /**
     * Runs one step of the login sequence per call and returns -1 while it must be called again; 0
     * or 1 end the sequence. panelStep only moves forward from 0 to 1 or 2, or from 1 to 2, so a
     * new sequence needs it set back to 0 elsewhere.
     */
    public static int getPanelState() {
        if (panelStep == 0) {
            if (DrawHelper.checkBusy() >= 0) {
                return 0;
            }
            String status = LoginFlow.loginResult;
            String urlStatus = LoginFlow.updateResult;
            // The update result is checked before the login result. Any value other than "" and
            // "-1", with connection state 1, loads the user config and moves to step 1 even when a
            // login result has already arrived.
            if (!urlStatus.equals("") && !urlStatus.equals("-1") && getConnectionState() == 1) {
                GameData.loadUserConfig(loginFlag);
                panelStep = 1;
            } else if (!status.equals("")) {
                if (status.equals("-1")) {
                    return 1;
                }
                if (GameUtil.offlineMode) {
                    return 1;
                }
                // resetState2 runs before every move into step 2, so runRegisterStep always starts
                // from the reset state.
                resetState2();
                panelStep = 2;
            }
            return -1;
        }
        if (panelStep == 1) {
            int userConfigState = GameData.getUserConfigState();
            // In config state 0, any login result other than "0" or "1" ends with 0, including one
            // that is still empty, so this branch does not wait for the login answer. In offline
            // mode it ends with 1 only when the update result is "0".
            if (userConfigState == 0) {
                String urlStatus = LoginFlow.updateResult;
                if (urlStatus.equals("1")) {
                    return 0;
                }
                String status = LoginFlow.loginResult;
                if (status.equals("-1")) {
                    return 0;
                }
                if (!status.equals("0") && !status.equals("1")) {
                    return 0;
                }
                if (GameUtil.offlineMode) {
                    if (urlStatus.equals("0")) {
                        return 1;
                    }
                    return 0;
                }
                resetState2();
                panelStep = 2;
            } else if (userConfigState == 1) {
                String status = LoginFlow.loginResult;
                if (status.equals("-1")) {
                    return 1;
                }
                if (status.equals("0") || status.equals("1")) {
                    if (GameUtil.offlineMode) {
                        return 1;
                    }
                    resetState2();
                    panelStep = 2;
                }
            }
            return -1;
        }
        if (panelStep == 2) {
            int registerState = runRegisterStep();
            // The login result decides the outcome: "-1" and "0" end with 1, while "1" and any
            // other value end with 0.
            if (registerState == 0) {
                String status = LoginFlow.loginResult;
                if (status.equals("-1")) {
                    return 1;
                }
                if (status.equals("1")) {
                    return 0;
                }
                if (status.equals("0")) {
                    return 1;
                }
                return 0;
            }
            if (registerState == 1) {
                // Ends with 0 only when the update result is "1" and GameUtil.loginUrl is null or
                // empty, otherwise with 1. Any other register state keeps returning -1.
                String urlStatus = LoginFlow.updateResult;
                if (urlStatus.equals("1")) {
                    String loginUrl = GameUtil.loginUrl;
                    if (loginUrl == null || loginUrl.equals("")) {
                        return 0;
                    }
                    return 1;
                }
                return 1;
            }
        }
        return -1;
    }

    /**
     * Draws the panel only when countryPanelMode is 1. The overlay handling at the end runs in
     * every mode.
     */
    public static void drawCountryPanel() {
        if (countryPanelMode == 1) {
            // When countryIds is present, selectedCountry must be a valid index into it. A null or
            // empty id replaces the info area with one hint line.
            if (countryIds == null || countryIds[selectedCountry] == null
                    || countryIds[selectedCountry].equals(""))
                noCountryData = true;
            else
                noCountryData = false;

            int tabH = BaseRes.getResHeight(DrawHelper.getFontHeight(37), 0);
            BaseRes.drawPng(10406, panelX, panelY, 0);
            BaseRes.drawPng(8512, LayoutMath.centerRes(8512, 0, panelWidth, 2, panelX), panelY + 5, 0);
            // Both close-button images are placed using the width of 10352, so they need the same
            // width.
            BaseRes.drawPng(getCloseButtonIndex() >= 0 ? 10352 : 10266,
                    panelX + panelWidth - BaseRes.getResWidth(10352, 0), panelY, 0);
            int index = GameUtil.findComponent(countryLabelKey);
            if (index >= 0) {

                GameUtil.updateComponent(countryLabelKey);
                int dataCount = GameUtil.getItemCount(countryLabelKey);
                short funcData[][] = GameUtil.componentIcons[index];
                byte selected = GameUtil.componentSelection[index];
                short moveLen = GameUtil.componentScroll[index];
                short x = GameUtil.componentRects[index][0];
                short y = GameUtil.componentRects[index][1];
                short w = GameUtil.componentRects[index][2];
                short h = GameUtil.componentRects[index][3];
                int picW = BaseRes.getResWidth(
                        GameUtil.styleResIds[GameUtil.componentStyles[index]][1], 0);
                int picH = BaseRes.getResHeight(
                        GameUtil.styleResIds[GameUtil.componentStyles[index]][1], 0);
                // font style 37 uses the 8527 arrow icon
                if (GameUtil.componentFonts[index] == 37) {
                    picW = BaseRes.getResWidth(8527, 0);
                    picH = BaseRes.getResHeight(8527, 0);
                }
                boolean isInMapPic = GameUtil.hasInnerIcon(index);
                short compW = GameUtil.componentWidths[index];
                int clipW = GameUtil.componentWidths[index];
                // Each arrow shown takes its icon width plus 2 pixels from the clip. A 300-wide
                // component with 20-wide arrows on both sides leaves 256.
                if (GameUtil.hasLeftArrow(index)) {
                    clipW -= picW + 2;
                }
                if (GameUtil.hasRightArrow(index)) {
                    clipW -= picW + 2;
                }

                int stringHeight = DrawHelper.getFontHeight(GameUtil.componentFonts[index]);
                int clipY = y - 4;
                int clipH = picH + 6;
                int clipX = GameUtil.componentFonts[index] == 37 && isInMapPic && GameUtil.hasLeftArrow(index)
                        ? x + picW + 2 : (int) x;
                // When the font is taller than the icon, the clip height follows font 37 and picH
                // takes the font height, so text alignment uses the taller of the two.
                if (stringHeight > picH) {
                    clipH = DrawHelper.getFontHeight(37) + 4;
                    picH = stringHeight;
                }

                // The previous clip is restored after the strip is drawn, so the list and info
                // area drawn afterwards are not cut off.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(clipX, clipY, clipW, clipH);
                int sumWidth = 0;
                for (int j = 0; j < dataCount; j++) {
                    int currentWidth = GameUtil.getItemWidth(index, j);
                    // Every item is shifted left by the scroll amount moveLen.
                    int funcX = GameUtil.itemOffsets[index][j] - moveLen + sumWidth;
                    // only items inside the visible area are drawn
                    if (funcX + currentWidth >= x && funcX < x + clipW) {
                        int color;
                        if (j == selected)
                            color = 2;
                        else
                            color = 0;
                        if (funcData[j] != null) {
                            DrawHelper
                                    .drawIconButton(
                                            funcX,
                                            ResLayout
                                                    .alignText(picH, stringHeight, 2, y, color),
                                            GameUtil.componentFonts[index],
                                            currentWidth,
                                            funcData[j][0], false);
                        } else {
                            DrawHelper
                                    .drawTextButton(
                                            funcX,
                                            ResLayout
                                                    .alignText(picH, stringHeight, 2, y, color),
                                            GameUtil.componentFonts[index],
                                            currentWidth,
                                            GameUtil.itemTexts[index][j], false);
                        }
                        // The selected item gets a second icon, funcData[j][1], drawn over its
                        // normal button.
                        if (j == selected)
                            DrawHelper
                                    .drawIconButton(
                                            funcX,
                                            ResLayout
                                                    .alignText(picH, stringHeight, 2, y, color),
                                            GameUtil.componentFonts[index],
                                            currentWidth,
                                            funcData[j][1], true);
                        if (GameUtil.componentFonts[index] != 37)
                            sumWidth += 4;
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                short styleRes = GameUtil.styleResIds[GameUtil.componentStyles[index]][1];
                if (GameUtil.componentFonts[index] == 37) {
                    if (GameUtil.hasLeftArrow(index))
                        TextMetrics.drawCentered(8527,
                                0,
                                DrawHelper.getFontHeight(GameUtil.componentFonts[index]),
                                2, y,
                                8527,
                                x + 2,
                                0);
                    if (GameUtil.hasRightArrow(index)) {
                        int arrowX = LayoutMath.alignEnd(x, GameUtil.componentWidths[index], picW, 2);
                        TextMetrics
                                .drawCentered(
                                        8527,
                                        0,
                                        DrawHelper
                                                .getFontHeight(GameUtil.componentFonts[index]),
                                        2, y,
                                        8527,
                                        arrowX,
                                        2);
                    }
                }
            }
            GameUtil.drawList(countryListKey, true, false);
            BaseRes.drawPng(8506, countryInfoRect[0], countryInfoRect[1] + tabH, 0);
            String[] hints = {GameUtil.getText(1594, "di_\u56fd\u5bb6\u6570\u636e", null),
                    GameUtil.getText(1595, "di_\u5207\u6362\u8bf7\u6c42", null)};
            if (noCountryData) {
                // countryHintIndex must be 0 or 1.
                String hint = hints[countryHintIndex];
                int hintX = countryInfoRect[0] + 10;
                int hintY = countryInfoRect[1] + tabH + 5 + GameDialogUi.textOffset;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(hint, hintX, hintY, 0);
            } else {
                short flagRes = DrawHelper.getFlagRes(CityMap.parseFlag(countryFlagNames[selectedCountry]), 0);
                int addW = BaseRes.getResWidth(flagRes, 0);
                int flagX = countryInfoRect[0] + 40;
                TextUtil.drawRes(countryInfoRect[1], tabH, 50, flagRes, flagX, 0);
                int infoX = PanelLayout.offset(countryInfoRect[0], 30, addW, 50);
                int tempRightW = (countryInfoRect[0] + countryInfoRect[2] - infoX) / 2;
                TextUtil.drawRes(countryInfoRect[1], tabH, 12, 8507, infoX, 0);
                int nameY = PanelLayout.offset(countryInfoRect[1], tabH, 16, 30);
                int nameX = infoX + 60;
                DrawHelper.drawLabelBox(33, nameX, nameY - 29 - 8, 70, -1);
                // Names and info values are indexed by the selected item of the label component,
                // not by selectedCountry.
                String clientKey = countryNames[GameUtil.getSelectedItem(countryLabelKey)];
                BasePaint.setColor(16753920);
                BasePaint.drawString(clientKey, nameX + 10, nameY - 34, 0);
                GameUtil.getText(330, "di_\u56fd\u738b", null);
                GameUtil.getText(190, "di_\u89c4\u6a21", null);
                GameUtil.getText(331, "di_\u6548\u7387", null);
                GameUtil.getText(332, "di_\u6392\u540d", null);
                GameUtil.getText(1892, "di_\u6807\u9898\u79d1\u6280", null);
                GameUtil.getText(148, "di_\u57ce\u6c60", null);
                GameUtil.getText(1895, "di_\u6807\u9898\u6210\u5458", null);
                GameUtil.getText(1896, "di_\u6807\u9898\u6218\u529f", null);
                GameUtil.getText(1899, "di_\u6807\u9898\u516c\u544a", null);
                int tempInt = GameUtil.getSelectedItem(countryLabelKey);

                // The order fixes where each value is drawn: entries 0 to 3 fill the first column,
                // 4 to 7 the second, and 8 the notice line.
                String info_Country_Array[] = {countryKings[tempInt], countryScales[tempInt],
                        android.support.v13.app.a_2.m(new StringBuilder(), LoginScreen.countryEfficiency[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryRanks[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryTechLevels[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryCityCounts[tempInt], ""),
                        android.support.v13.app.a_2.m(new StringBuilder(), countryMemberCounts[tempInt], ""),
                        android.support.v13.app.a_2.n(new StringBuilder(), countryMerits[tempInt], ""),
                        android.support.v13.app.a_2.o(new StringBuilder(), countryNotices[tempInt], "")};
                int _infoY = nameY + 3;
                // infoX moves right by 135 at entry 4 and back by 135 at entry 8, so the notice
                // line aligns with the first column. Both shifts must stay paired.
                for (int i = 0; i < 9; i++) {
                    if (i < 4) {
                        int _infoX = infoX + 60;
                        DrawHelper.drawLabelBox(33, _infoX, _infoY - 4, 70, -1);
                        String infoData = info_Country_Array[i];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(infoData, _infoX + 10, _infoY,
                                0);
                        _infoY += 33;
                    } else if (i >= 4 && i < 8) {
                        // second column
                        if (i == 4) {
                            infoX += 135;
                            // The second column restarts at the top of the info area and steps by
                            // 34 instead of 33.
                            _infoY = PanelLayout.offset(countryInfoRect[1], tabH, 10, 3);
                        }
                        int _infoX = infoX + 87;
                        DrawHelper.drawLabelBox(33, _infoX, _infoY - 4, 70, -1);
                        String infoData = info_Country_Array[i];
                        BasePaint.setColor(16753920);
                        BasePaint.drawString(infoData, _infoX + 10, _infoY,
                                0);
                        _infoY += 34;
                    } else if (i == 8) {
                        _infoY += 33;
                        infoX -= 135;
                        int _infoX = infoX + 60;
                        BaseRes.drawPng(8515, _infoX, _infoY - 4, 0);
                        BasePaint.setColor(16753920);
                        // The notice scrolls only when its text is wider than the 8515 background
                        // minus 10 pixels.
                        CacheManager.drawScrollText("xuanyan",
                                info_Country_Array[i], _infoX + 5,
                                _infoY + 7, BaseRes.getResWidth(8515, 0) - 10,
                                BasePaint.getStringWidth(info_Country_Array[i]) > BaseRes.getResWidth(8515, 0) - 10,
                                16753920);
                    }
                }
            }
        }
        // When no overlay is active, popupVisible is cleared.
        if (DrawHelper.overlayActive) {
            BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawOverlay(8321219);
        } else
            popupVisible = false;
    }

    /**
     * Lays out one page of the role grid inside rect (x, y, width, height), then resets the role
     * selection and text input. The key and index math below assumes pageRowCount *
     * pageColumnCount is 6.
     */
    public static void layoutRoles(String prefixKey, int listCount,
                                   short[] rect) {
        short rectX = rect[0];
        short rectY = rect[1];
        short rectW = rect[2];
        short rectH = rect[3];
        roleListSize = listCount;
        int columns = pageColumnCount;
        // Cells share the width left after (columns + 3) * 10 pixels of gaps. A width of 360 with
        // 2 columns gives (360 - 50) / 2 = 155. A height of 240 with 3 rows gives (240 - 40) / 3 =
        // 66, dropping the remainder.
        int cellW = colWidth = (rectW - (columns + 3) * 10) / columns;
        int rows = pageRowCount;
        int cellH = rowHeight = (rectH - (rows + 2) * 8) / rows;
        int itemGapWidth = ResLayout.scaledDiff(columns, 1, 10, cellW * columns);
        int itemGapHeight = ResLayout.scaledDiff(rows, 1, 8, cellH * rows);
        // Entries [0] and [1] become the top-left of the first cell, and [2] and [3] keep the
        // computed grid size.
        optionIconIds = new short[]{(short) TextMetrics.center(rectW, itemGapWidth, 2, rectX),
                (short) TextMetrics.center(rectH, itemGapHeight, 2, rectY),
                (short) itemGapWidth, (short) itemGapHeight};
        // The group is emptied before items are added, so after each call it holds only the
        // current page.
        CacheManager.clearGroup(prefixKey, true);
        CacheManager.resetGroup(prefixKey);
        int x = optionIconIds[0];
        int y = optionIconIds[1];
        int count = roleListSize;
        // lastRowCount ends up as the number of items on the last page, not on a row. With 14
        // roles there are 3 pages holding 6, 6 and 2. With 12 the zero remainder becomes 6. With 0
        // roles totalPages is 0 and nothing is laid out.
        lastRowCount = count % (pageRowCount * pageColumnCount);
        int firstPageCount;
        if (count < pageRowCount * pageColumnCount)
            firstPageCount = count;
        else
            firstPageCount = pageRowCount * pageColumnCount;
        itemCount = firstPageCount;
        totalPages = count / (pageRowCount * pageColumnCount)
                + (((count % (pageRowCount * pageColumnCount)) == 0) ? 0
                : 1);
        if (lastRowCount == 0) {

            if (totalPages == 1)
                lastRowCount = firstPageCount;
            else
                lastRowCount = pageColumnCount * pageRowCount;

        }
        if (currentPage == totalPages)
            itemCount = lastRowCount;

        for (int i = 0; i < itemCount; ++i) {
            int page = currentPage;
            String[] keys = new String[LayoutMath.indexBound(page, -1, 6, itemCount)];
            // The key is built by string concatenation, not addition: item 1 on page 2 gives
            // prefixKey + "role16".
            keys[ResLayout.scaledDiff(page, 1, 6, i)] = prefixKey + "role" + i + (currentPage - 1) * 6;
            CacheManager
                    .createItem(keys[ResLayout.scaledDiff(currentPage, 1, 6, i)], colWidth, rowHeight);

            if (i < pageRowCount * pageColumnCount) {
                // start a new row
                if (i != 0 && (i % pageColumnCount) == 0) {
                    short startX = optionIconIds[0];
                    y = rowHeight + 8 + y;
                    CacheManager.addItem(prefixKey, keys[ResLayout.scaledDiff(currentPage, 1, 6, i)], startX, y);
                    x = colWidth + 10 + startX;
                } else {
                    CacheManager.addItem(prefixKey, keys[ResLayout.scaledDiff(currentPage, 1, 6, i)], x, y);
                    x = colWidth + 10 + x;
                }
            }
        }
        selectedRoleIndex = 0;

        BaseInput.clearText();
    }

    /**
     * Drives the "gameset" menu. gameSetStage 0 works on its first list and 1 on its second.
     * Returns 0 once the menu is closed and -1 otherwise; a result of 1 is turned into the confirm
     * dialog and never returned.
     */
    public static int handleSettingsMenu() {
        byte state = savedState;

        if (state == defaultMode) {
            int ret = -1;
            int action = DrawHelper.getTouchAction();

            boolean actionSelect = false;

            if (action == 0) {

                if (gameSetStage == 1 && GameUtil.getSecondSelection("gameset") == 0) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        gameSetStage = 0;
                        BaseInput.clearState();
                    }
                }

                // Key 262144 jumps to stage 1 and cancels any pending touch before the lists see
                // the input.
                if (BaseInput.isSingleKeyPressed(262144)) {
                    gameSetStage = 1;
                    DrawHelper.cancelTouch();
                    BaseInput.clearState();
                } else {

                    String ctrlStr = GameUtil.handleKeys("gameset", gameSetStage == 1 ? 3 : 2);
                    // handleKeys reports through its last character. "2" is a selection, and "1"
                    // switches to stage 1 and ends this call with -1.
                    if (ctrlStr.endsWith("2")) {
                        actionSelect = true;
                        BaseInput.clearState();
                    } else if (ctrlStr.endsWith("1")) {
                        gameSetStage = 1;
                        BaseInput.clearState();
                        return ret;
                    }

                    if (GameUtil.getFirstCount("gameset") > 0 || gameSetStage != 0) {
                        // The cell equal to the first list's count moves stage 0 to stage 1.
                        // Values at or below -100 return to stage 0, and values of 10000 or more
                        // return to stage 0 and select.
                        int cell = GameUtil.handleTouch("gameset", gameSetStage != 0 ? 2 : 3);
                        if (cell == GameUtil.getFirstCount("gameset") && gameSetStage == 0) {
                            gameSetStage = 1;
                            BaseInput.clearState();
                        } else if (cell <= -100) {
                            gameSetStage = 0;
                        } else if (cell >= 10000) {
                            gameSetStage = 0;
                            actionSelect = true;
                        }
                    } else {
                        // An empty first list forces stage 1, so input never rests on a list with
                        // nothing in it.
                        gameSetStage = 1;
                    }


                }

            }

            if (action == 2 || actionSelect) {
                if (gameSetStage == 0) {
                    int firstCell = GameUtil.getFirstSelection("gameset");
                    if (firstCell >= 0) {
                        // cycle through the option values
                        if (settingValues[firstCell] < settingOptions[firstCell].length - 1) {
                            settingValues[firstCell]++;
                        } else {
                            settingValues[firstCell] = 0;
                        }
                        if (GameUtil.getFirstCount("gameset") != 0 && firstCell >= 10000) {
                            BaseUtil.println(android.support.v13.app.a_2.p("click ").append(firstCell - 10000)
                                    .toString());
                        }
                    }

                } else if (gameSetStage == 1) {
                    byte secondCell = GameUtil.getSecondSelection("gameset");
                    if (secondCell >= 0) {
                        if (secondCell == 0) {
                            // This runs before the copy loop, so it compares against the value
                            // held before any setting is written in this save. Push is switched
                            // only when the value changed.
                            if (GameData.settings[2] != settingValues[2]) {
                                if (settingValues[2] == 1)
                                    GameData.enablePush();
                                else
                                    GameData.disablePush();
                            }

                            for (int i = 0; i < 18; i++) {
                                GameData.setSetting(i, settingValues[i]);
                            }
                            GameData.saveSettings();
                            GameUtil.closeMenu("gameset", true);
                            ret = 0;
                        } else if (secondCell == 1) {
                            // Instead of closing, entry 1 leads to the resource update dialog and
                            // confirmMode below.
                            ret = 1;
                        } else if (secondCell == 2) {
                            GameUtil.closeMenu("gameset", true);
                            ret = 0;
                        }
                    }
                }
            }

            if (ret != 1) {
                return ret;
            }
            GameDialogUi.show(GameUtil.getText(1545, "di_\u8bf4\u660e\u8d44\u6e90\u66f4\u65b0", null), 1);
            GameUtil.openMenu("illu", 1);
            savedState = confirmMode;

        } else if (state == confirmMode) {
            int select = GameDialogUi.update();
            // Choice 0 returns to the settings menu and rebuilds it. Choice 1 clears the cache and
            // exits the application.
            if (select == 0) {
                savedState = defaultMode;
                initGameSetScreen();
            } else if (select == 1) {
                GameData.clearCache();
                savedState = defaultMode;
                BaseUtil.exit();
            }
        }

        return -1;
    }
}
