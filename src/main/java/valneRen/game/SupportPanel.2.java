package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.SoldierData.BagConfig;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import app.ui.CityBattleScreen;

import valneRen.PageMain;

public class SupportPanel {
    public static short[] altIcons;
    public static int pageId;
    public static int[] altButtonRect;
    public static int[] troopCounts;
    public static short[] buttonBounds;
    public static short[] memberLabels;
    public static int centerX;
    public static short[] buttonRect2;
    public static byte buildType;
    public static int busyFlag;
    public static byte cityClass;
    public static int actionType2;
    public static int selectedIndex;
    public static byte bonusType;
    public static int[] itemLevels;
    public static int[] columnBytes;
    public static long requestCityId;
    public static int[] backButtonRect;
    public static boolean[] cityDone;
    public static int[] boundsRect;
    public static String cityName2;
    public static int[] hitBounds;
    public static int rowHeight;
    public static int selectedRow;
    public static int detailCount;
    public static int currentCityIndex;
    public static int refreshMode;
    public static int pendingCount;
    public static byte byteMode;
    public static byte displayMode;
    public static byte menuState;
    public static long cityValue;
    public static long fiefId;
    public static int clickX;
    public static byte fixMode;
    public static int colCount;
    public static String cacheKey;
    public static long campaignEnd;
    public static int actionCode2;
    public static short applicantTotal;
    public static int joinStage;
    public static long startTime;
    public static long[] timeStamps;
    public static byte[] ownerState;
    public static String titleText;
    public static String labelText;
    public static int[] confirmButtonRect;
    public static String cityLabel;
    public static byte[] iconData;
    public static String[] labelNames;
    public static String statusText;
    public static int canOpen;
    public static int labelIndex;
    public static short[] rankIds;
    public static int kindIndex;
    public static boolean isBusy;
    public static byte[] levelData;
    public static short[] cityStates3;
    public static String[][] contactTable;
    public static int subState;
    public static short[][] accessTable;
    public static byte[][] memberLevels;
    public static short[][] cityActionGrid;
    public static short[] contentField;
    public static byte rankLevel;
    public static int[] bounds3;
    public static long[] cityList;
    public static byte[] levelBytes;
    public static boolean announceVisible;
    public static int[] tierBounds;
    public static int highlightColor;
    public static int garrisonCount;
    public static int battleMode;
    public static int garrisonTotal;
    public static boolean actionPending;
    public static String[] listNames;
    public static short[] listValues;
    public static short[] baseLayout;
    public static long campaignEnd2;
    public static String headerText;
    public static byte battleSubPage;
    public static byte[] listLevels;
    public static short[] areaRect;
    public static boolean finished;
    public static int menuCount;
    public static short[] supportCounts;
    public static int textGap;
    public static int timer;
    public static int listWidth;
    public static int buttonHeight;
    public static int barY;
    public static int fontHeight;
    public static int listSelect;
    public static boolean requesting;
    public static final short[][] layoutTable;
    public static int rowGap;
    public static int colStart;
    public static boolean menuOpen;
    public static int itemCount;
    public static String stateLabel;
    public static String announceKey;
    public static int signupState;

    /** Draws the city-lord signup panel: campaign info on tab 0, applicant list on tab 1. **/
    public static void drawSignupPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 287);
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20,
                GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
        LayoutHelper.resetAndSubmit(GameDialogUi.panelRect[2], 40, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight,
                287, false, "Access_LabelName");
        if (labelIndex == 0) {
            // campaignEnd stays at 0 or below until a signup reply sets it, and until then the
            // waiting text is shown.
            isBusy = campaignEnd <= 0L;
            String text;
            String extra;
            if (isBusy) {
                text = CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null);
                extra = "";
            } else {
                // The remaining time is divided by 1000 before formatting, for example 90500
                // becomes 90.
                text = CityBattleScreen.localize(279, "di_\u7ade\u9009\u65f6\u95f4", null)
                        + DrawHelper.formatTime(getCampaignRemainTime() / 1000L) + "\n"
                        + CityBattleScreen.localize(281, "di_\u5f00\u59cb\u6218\u6597", null) + "\n";
                StringBuilder builder = new StringBuilder();
                builder.append(CityBattleScreen.localize(280, "di_\u5b88\u57ce\u90e8\u961f", null));
                builder.append("\n");
                builder.append(CityBattleScreen.localize(129, "di_\u5b88\u65b9\u90e8\u961f", null));
                builder.append(garrisonCount);
                TextUtil2.appendLocalized(builder, "\n", 130, "di_\u57ce\u5899", null);
                extra = android.support.v13.app.a_2.m(builder, garrisonTotal, "\n");
            }
            text = android.support.v13.app.a_2.i(text, extra);
            TextUtil2.drawFrame(GameDialogUi.panelRect[5], GameDialogUi.gapSize, -10, 5, GameDialogUi.panelRect[0] + 5,
                    GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 5, GameDialogUi.panelRect[2] - 10);
            DrawHelper.drawWrappedText(text, GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 10,
                    GameDialogUi.panelRect[0] + 10,
                    GameDialogUi.panelRect[4] + GameDialogUi.gapSize + 10,
                    GameDialogUi.panelRect[2] - 20, GameDialogUi.panelRect[5] - GameDialogUi.gapSize - 20,
                    GameDialogUi.colors[0], 0);

            // canOpen picks the highlighted button: 0 the confirm button, 1 the second button.
            DrawHelper.drawButton(confirmButtonRect[0],
                    confirmButtonRect[1], 40, confirmButtonRect[2], 2547,
                    canOpen == 0);
            DrawHelper.drawButton(altButtonRect[0],
                    altButtonRect[1], 41, altButtonRect[2] * 2, 2675,
                    canOpen == 1);
        } else if (labelIndex == 1) {
            DrawHelper.drawButton(backButtonRect[0],
                    backButtonRect[1], 40, backButtonRect[2], 2547,
                    subState == 1);

            // An empty list shows a placeholder text instead of rows.
            if (CityBattleScreen.getItemCount("JoinBallteList") == 0) {
                DrawHelper.drawPanel(5, GameDialogUi.panelRect[0] + 5,
                        GameDialogUi.panelRect[4] + 5 + GameDialogUi.gapSize,
                        GameDialogUi.panelRect[2] - 10,
                        GameDialogUi.panelRect[5] - 10 - GameDialogUi.gapSize);
                String text = CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                TextUtil.drawTextAt(GameDialogUi.panelRect[4], GameDialogUi.gapSize, 10,
                        text, GameDialogUi.panelRect[0] + 10,
                        13421772, 0, 0);
            } else {
                // listRect[4] is subtracted from every slot offset, so rows move up as it grows.
                // listRect[3] is the visible height.
                int[] listRect = CityBattleScreen.getListRect("JoinBallteList");
                int x = listRect[0];
                int y = listRect[1];
                int w3 = listRect[2];
                int h1 = listRect[3];
                String text2 = CityBattleScreen.localize(272, "di_\u7ade\u9009\u603b\u6570", null)
                        + CityBattleScreen.getItemCount("JoinBallteList");
                int px = GameDialogUi.panelRect[0];
                int py = (DrawHelper.buttonHeight(40) - BasePaint.getFontHeight()) / 2 + GameDialogUi.bottomY;
                BasePaint.setColor(3407667);
                BasePaint.drawString(text2, px, py, 0);

                // The rows take the scrollbar's width when no scrollbar is drawn.
                int rowWidth = w3 + (CityBattleScreen.drawItemRect("JoinBallteList", x + w3, y + 5, h1 - 10) ? 0 : 20);
                // The clip is saved here and restored after the loop so that later drawing is not
                // cut to the list area.
                int[] aooClip = BasePaint.getClip();
                BasePaint.setClip(x, y, rowWidth, h1);
                int offset = y - listRect[4];
                for (int idx = 0; idx < CityBattleScreen.getItemCount("JoinBallteList"); idx++) {
                    int np = CityBattleScreen.getSlotOffset("JoinBallteList", idx);
                    // A row is skipped once its top is at or below the bottom of the visible area.
                    if (np - listRect[4] < listRect[3]) {
                        // A row is also skipped once it has scrolled above the top. The row height
                        // is taken as the average listRect[5] / count. For example, with 400 and
                        // 10 rows that is 40: a row 30 above the top gives 40 - 30 - 3 = 7 and is
                        // drawn, but one 40 above gives -3 and is not.
                        if (listRect[5] / CityBattleScreen.getItemCount("JoinBallteList") + (np - listRect[4]) - 3 > 0) {
                            int rowY = offset + np;
                            DrawHelper.drawPanel(5, x, rowY, rowWidth, rowHeight);
                            // The selection frame is drawn 2 pixels beyond the row on each side,
                            // and only while subState is 0.
                            if (selectedRow == idx && subState == 0) {
                                DrawHelper.drawPanel(3, x - 2,
                                        offset - 2 + np, rowWidth + 4, rowHeight + 4);
                            }
                            int iconX = x + 5;
                            int h = rowHeight;
                            // The row at currentCityIndex is drawn in its own colours, again only
                            // while subState is 0.
                            boolean isAttackOwnCity = subState == 0 && currentCityIndex == idx;
                            // listValues, listNames, listLevels, supportCounts and troopCounts are
                            // read by row index, so each needs at least as many entries as the
                            // list has items.
                            short cImage = DrawHelper.getIconRes(listValues[idx], 0);
                            int height = BaseRes.getResHeight(cImage, 0);
                            int width = BaseRes.getResWidth(cImage, 0);
                            int textX = TextUtil.drawIcon(h, height, 2, rowY, cImage, iconX, 0, iconX, 5) + width;
                            // Each row has three text lines: name with level, support count and
                            // troop count. Each drawTextLine result is extended with the label and
                            // number of the next line.
                            String nameText = TextUtil2.appendLocalizedSuffix(
                                    new StringBuilder().append(listNames[idx]).append("("), listLevels[idx], 1586,
                                    "di_\u7ea7", null, ")");
                            String supportText = TextUtil.drawTextLine(isAttackOwnCity ? 8321219 : GameDialogUi.colors[2],
                                    nameText, textGap + textX, rowY, 0)
                                    .append(CityBattleScreen.localize(282, "di_\u652f\u6301\u4eba\u6570", null))
                                    .append(supportCounts[idx]).toString();
                            String code = TextUtil.drawTextLine(isAttackOwnCity ? 3381657 : GameDialogUi.colors[2],
                                    supportText, textGap + textX, BasePaint.getFontHeight() + rowY, 0)
                                    .append(CityBattleScreen.localize(283, "di_\u53c2\u6218\u90e8\u961f", null))
                                    .append(troopCounts[idx]).toString();
                            int txpy = TextMetrics.lineY(2, rowY);
                            BasePaint.setColor(isAttackOwnCity ? 3381657 : GameDialogUi.colors[2]);
                            BasePaint.drawString(code, textX + textGap, txpy, 0);
                        }
                    }
                }
                BasePaint.setClip(aooClip[0], aooClip[1], aooClip[2], aooClip[3]);
            }
        }
    }

    /** Handles the reply to a recall request. **/
    public static void handleRecallResponse(String s) {
        // The fief pages are read before the result is acted on, so they are consumed on both
        // success and failure.
        byte a = BaseIO.readByte(s);
        readFiefPages(s);
        DrawHelper.waiting = false;
        if (a == 0) {
            BagConfig.loadRecord(0, s);
        } else {
            // Only -1, -2 and 2 have their own tip. Any other nonzero result shows an empty tip.
            DrawHelper.showTip(a == -1 ? CityBattleScreen.localize(309, "di_\u63d0\u793a\u65e0\u6b64\u519b\u961f", null)
                    : a == -2 ? CityBattleScreen.localize(307,
                            "di_\u63d0\u793a\u6ca1\u6709\u6743\u9650", null)
                            : a == 2 ? CityBattleScreen
                                    .localize(310, "di_\u63d0\u793a\u53ec\u56de\u5931\u8d25", null)
                                    : "");
        }
    }

    public static void selectCity(long l1) {
        startTime = l1;
        valneRen.data.CityData.select(l1);
        titleText = valneRen.data.CityData.getName(l1);
        statusText = valneRen.data.CityData.getStatus(l1);
    }

    /** Draws the city battle panel: battle info on tab 0, battle list on tab 1. **/
    public static void drawBattlePanel() {
        TextUtil2.drawFrame(GameDialogUi.panelRect[3], GameDialogUi.innerHeight, 5, 24, GameDialogUi.panelRect[0] - 20,
                GameDialogUi.panelRect[1] + GameDialogUi.innerHeight - 5, GameDialogUi.panelRect[2] + 40);
        LayoutHelper.resetAndSubmit(GameDialogUi.panelRect[2], 40, GameDialogUi.panelRect[0] - 20, GameDialogUi.panelRect[1], GameDialogUi.rowHeight,
                894, false, "battle_lablname");
        if (labelIndex == 0) {
            // As in the signup panel, a missing end time shows the request text.
            isBusy = campaignEnd <= 0L;
            String text;
            if (isBusy) {
                text = CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
            } else {
                text = CityBattleScreen.localize(285, "di_\u6218\u6597\u5f00\u542f", null)
                        + DrawHelper.formatTime(getCampaignRemainTime() / 1000L)
                        + CityBattleScreen.localize(286, "di_\u4e89\u53d6\u80dc\u5229", null);
            }
            DrawHelper.drawPanel(5, altIcons[0],
                    altIcons[1], altIcons[2],
                    altIcons[3]);
            DrawHelper.drawWrappedText(text, altIcons[0] + 5,
                    altIcons[1] + 5, altIcons[0] + 5, altIcons[1] + 5,
                    altIcons[2] - 10, altIcons[3] - 10,
                    GameDialogUi.colors[0], 0);
            // In this panel canOpen also selects the third button with value 2.
            DrawHelper.drawButton(confirmButtonRect[0],
                    confirmButtonRect[1], 40, confirmButtonRect[2], 2547,
                    canOpen == 0);
            DrawHelper.drawButton(bounds3[0],
                    bounds3[1], 41, bounds3[2], 2675,
                    canOpen == 1);
            DrawHelper.drawButton(tierBounds[0],
                    tierBounds[1], 40, tierBounds[2], 3255,
                    canOpen == 2);
        } else if (labelIndex == 1) {
            DrawHelper.drawButton(backButtonRect[0],
                    backButtonRect[1], 40, backButtonRect[2], 2547,
                    battleMode == 1);
            if (CityBattleScreen.getItemCount("battleinfolist") == 0) {
                DrawHelper.drawPanel(5, altIcons[0],
                        altIcons[1], altIcons[2],
                        altIcons[3]);
                String text = CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
                DrawHelper.drawText(text, altIcons[0] + 5,
                        altIcons[1] + 5, 13421772, 0, 0);
            } else {
                int[] listRect = CityBattleScreen.getListRect("battleinfolist");
                int x = listRect[0];
                int w3 = listRect[2];
                int normalHeight = rowHeight;

                // The rows take the scrollbar's width when no scrollbar is drawn.
                int rowWidth = w3 + (CityBattleScreen.drawItemRect("battleinfolist", x + w3,
                        listRect[1] + 5,
                        listRect[3] - 10) ? 0 : 20);
                int offset = listRect[1] - listRect[4];
                int[] aooClip = BasePaint.getClip();
                BasePaint.setClip(x, listRect[1], rowWidth, listRect[3]);
                for (int idx = 0; idx < CityBattleScreen.getItemCount("battleinfolist"); idx++) {
                    int np = CityBattleScreen.getSlotOffset("battleinfolist", idx);
                    if (np - listRect[4] < listRect[3]) {
                        if (listRect[5] / CityBattleScreen.getItemCount("battleinfolist") + (np - listRect[4]) - 3 > 0) {
                            // Rows not marked done use highlightColor as their height. Done rows
                            // use rowHeight. cityDone needs an entry for every list item.
                            if (!cityDone[idx]) {
                                DrawHelper.drawPanel(5, x, offset + np, rowWidth, highlightColor);
                                // The selection frame is drawn only while battleMode is 0.
                                if (selectedRow == idx && battleMode == 0) {
                                    DrawHelper.drawPanel(3, x - 3,
                                            offset - 3 + np, rowWidth + 6, highlightColor + 6);
                                }
                            } else {
                                DrawHelper.drawPanel(5, x, offset + np, rowWidth, normalHeight);
                                if (selectedRow == idx && battleMode == 0) {
                                    DrawHelper.drawPanel(3, x - 2,
                                            offset - 3 + np, rowWidth + 4, normalHeight + 6);
                                }
                            }
                            // The entry text starts 5 pixels in from the row's left edge.
                            drawEntry(idx, x + 5, offset + np);
                        }
                    }
                }
                BasePaint.setClip(aooClip[0], aooClip[1], aooClip[2], aooClip[3]);
            }
        }
    }

    /** Requests a city's garrison list, by city name if one is given, else by city id. **/
    public static void requestCityGarrisonList(long l1, String s, int v) {
        // The request is either a flag byte 1 followed by a city name or a flag byte 0 followed by
        // the id. The name wins whenever it is not null.
        BaseIO.openDos("reqCityGarrisonList");
        if (s != null) {
            BaseIO.writeByte("reqCityGarrisonList", (byte) 1);
            BaseIO.writeUTF("reqCityGarrisonList", s);
        } else {
            BaseIO.writeByte("reqCityGarrisonList", (byte) 0);
            BaseIO.writeLong("reqCityGarrisonList", l1);
        }
        TextMetrics.sendRequest("reqCityGarrisonList", (short) v, "reqCityGarrisonList", "reqCityGarrisonList", (short) 4866);
    }

    public static void selectFixCity(int v) {
        // buildType is reset even when v is negative, so a negative index only clears the choice.
        buildType = -1;
        if (v >= 0) {
            CityBattleScreen.layoutSkillSlot("fixcity", v);
        }
    }

    /** Reads the city-lord signup state and opens the matching battle sub page. **/
    public static void handleSignupInfo(String s) {
        // Replies for a city other than the one last requested are dropped here, which also leaves
        // requesting and DrawHelper.waiting as they were.
        long now = PageMain.getCurTime();
        long cityId = BaseIO.readLong(s);
        if (requestCityId != cityId) {
            return;
        }
        byte a = BaseIO.readByte(s);
        signupState = a;
        if (a == 0) {
            // This string is read only to advance the stream past it.
            BaseIO.readUTF(s);
            // The server sends a remaining time, so the end is stored against the local clock read
            // above. The draw code treats campaignEnd <= 0 as still waiting.
            campaignEnd = BaseIO.readInt(s) + now;
            applicantTotal = BaseIO.readShort(s);
            readSlotData(0, s);
        } else if (a == 1) {
            joinStage = BaseIO.readByte(s);
            campaignEnd = BaseIO.readInt(s) + now;
            garrisonCount = BaseIO.readInt(s);
            garrisonTotal = BaseIO.readInt(s);
        } else if (a == 2) {
            joinStage = BaseIO.readByte(s);
            // Only state 2 adds an extra 2000 to the end time.
            campaignEnd = BaseIO.readInt(s) + now + 2000L;
        }
        // State -1 reads nothing past the state byte. Each of 0, 1 and 2 opens page 12 with its
        // own sub page (0, 12 or 22). Any other value changes no page but still clears the waiting
        // flags.
        if (signupState == -1) {
            DrawHelper.showMessage(CityBattleScreen.localize(3298, "di_\u57ce\u4e3b\u7ade\u9009\u672a\u5f00\u542f", null), 1);
        } else if (signupState == 0) {
            pageId = 12;
            battleSubPage = 0;
            setupBattleLabel(cityName2);
        } else if (signupState == 1) {
            pageId = 12;
            battleSubPage = 12;
            setupBattleLabel(cityName2);
        } else if (signupState == 2) {
            pageId = 12;
            battleSubPage = 22;
            setupBattleLabel(cityName2);
        }
        requesting = false;
        DrawHelper.waiting = false;
    }

    public static void handleCityStateResponse(String s) {
        if (BaseIO.readByte(s) == 0) {
            long cityId = BaseIO.readLong(s);
            byte gongneng4 = BaseIO.readByte(s);
            valneRen.data.CityData.setState(cityId, gongneng4);
            readFiefPages(s);
        } else {
            // On failure the expel list is replaced with an empty array rather than left as
            // before.
            BuildPage.expelIds = new long[0];
        }
        DrawHelper.waiting = false;
        // Only refresh mode 0 restarts the cooldown at 60 and lays out the header again.
        if (refreshMode == 0) {
            CityPageFlow.cooldown = 60;
            CityPageFlow.layoutHeader();
        }
    }

    public static void selectCityMenu(int v) {
        selectedIndex = -1;
        CityBattleScreen.layoutSkillSlot("citymenu", v);
    }

    /** Reads one slot: 1 holds a single entry, 2 a list of entries. **/
    public static void readSlotData(int v, String s) {
        // The slot arrays are created together for two slots, so v must be 0 or 1. If either array
        // is missing, all of them are replaced, which drops anything already read into the other
        // slot.
        if (ownerState == null || accessTable == null) {
            ownerState = new byte[2];
            labelNames = new String[2];
            rankIds = new short[2];
            levelData = new byte[2];
            cityStates3 = new short[2];
            contactTable = new String[2][];
            accessTable = new short[2][];
            memberLevels = new byte[2][];
            cityActionGrid = new short[2][];
        }
        // A state other than 1 or 2 reads nothing more and leaves that slot's older entries in
        // place.
        ownerState[v] = BaseIO.readByte(s);
        if (v == 0) {
            // Slot 0's state is also kept as joinStage.
            joinStage = ownerState[v];
        }
        if (ownerState[v] == 1) {
            labelNames[v] = BaseIO.readUTF(s);
            rankIds[v] = BaseIO.readShort(s);
            levelData[v] = BaseIO.readByte(s);
            cityStates3[v] = BaseIO.readShort(s);
        } else if (ownerState[v] == 2) {
            // detailCount keeps the count of the last list read, whichever slot it came from.
            short num2 = BaseIO.readShort(s);
            detailCount = num2;
            contactTable[v] = new String[num2];
            accessTable[v] = new short[num2];
            memberLevels[v] = new byte[num2];
            cityActionGrid[v] = new short[num2];
            for (int idx = 0; idx < num2; idx++) {
                contactTable[v][idx] = BaseIO.readUTF(s);
                accessTable[v][idx] = BaseIO.readShort(s);
                memberLevels[v][idx] = BaseIO.readByte(s);
                cityActionGrid[v][idx] = BaseIO.readShort(s);
            }
        }
    }

    /** Handles the reply to a garrison request. **/
    public static void handleGarrisonResponse(String s) {
        byte result = BaseIO.readByte(s);
        readFiefPages(s);
        DrawHelper.waiting = false;
        if (result == 0) {
            // The count is a signed byte, so a value above 127 arrives negative and the loop does
            // not run.
            byte len = BaseIO.readByte(s);
            for (int idx = 0; idx < len; idx++) {
                int dtype = BagConfig.findBitIndex(0, BaseIO.readLong(s));
                if (dtype >= 0) {
                    BagConfig.setByteMatrix(0, dtype, BaseIO.readByte(s));
                }
            }
        } else {
            DrawHelper.showTip(CityBattleScreen.localize(311, "di_\u63d0\u793a\u9a7b\u9632\u5931\u8d25", null));
        }
    }

    /** Lays out the city menu when kind 0 is opened. **/
    public static void openCityMenu(int v) {
        kindIndex = v;
        // Only kind 0 lays anything out. Other kinds just record the index.
        if (v == 0) {
            // The previous selection is read before the list is reset, so that it can be selected
            // again afterwards.
            int oldIndex = CityBattleScreen.getByteValue("citymenu");
            baseLayout = GameDialogUi.computeLayout();
            areaRect = new short[]{(short) (baseLayout[0] + 25), (short) (baseLayout[1] + GameDialogUi.buttonY),
                    (short) (baseLayout[2] - 50), (short) valneRen.data.LayoutMath.fit(40, 25, baseLayout[3] - GameDialogUi.buttonY)};
            altIcons = new short[]{(short) (areaRect[0] + 5),
                    (short) (areaRect[1] + GameDialogUi.gapSize + 5), (short) (areaRect[2] - 10),
                    (short) (areaRect[3] - GameDialogUi.gapSize - 10)};
            int i21 = DrawHelper.buttonHeight(40);
            int iw = DrawHelper.buttonWidth(40);

            // The y position centres resource 873 on the text line. For example, a height of 30
            // with a font of 20 moves it up by 5.
            buttonBounds = new short[]{(short) (baseLayout[0] + 25),
                    (short) (baseLayout[1] + GameDialogUi.topOffset + 10
                            - (BaseRes.getResHeight(873, 0) - BasePaint.getFontHeight()) / 2),
                    (short) BaseRes.getResWidth(873, 0), (short) BaseRes.getResHeight(873, 0)};

            // The switch button is added only while the cache is empty, so reopening the menu does
            // not add it again.
            CacheManager.create("CityManagerSwitchCmd", true);
            if (CacheManager.getCount("CityManagerSwitchCmd") == 0) {
                // The button width is measured from a fixed sample label rather than from the
                // current name.
                int len = valneRen.data.LayoutMath.textWidth("四个字名的基地", buttonBounds[2], 10);
                CacheManager.addButton("CityManagerSwitchCmdBTN", len, buttonBounds[1] + buttonBounds[3]);
                CacheManager.attach("CityManagerSwitchCmd", "CityManagerSwitchCmdBTN",
                        buttonBounds[0], 0);
            }

            buttonRect2 = new short[]{(short) valneRen.data.LayoutMath.alignRight(baseLayout[0], baseLayout[2], iw, -25),
                    (short) valneRen.data.LayoutMath.alignBottom(baseLayout[1], baseLayout[3], -15, i21), (short) iw, (short) i21};

            final int TAB_ID = 43;
            CityBattleScreen.resetList("citymenu");
            // The hit area starts 5 above the area and is 5 taller, so its bottom edge stays where
            // the area's does.
            short[] collider = new short[]{areaRect[0], (short) (areaRect[1] - 5), areaRect[2],
                    (short) (areaRect[3] + 5)};
            CityBattleScreen.addTab("citymenu", collider);
            // Every layoutTable row becomes one page entry tagged 43.
            for (int idx = 0; idx < layoutTable.length; ++idx) {
                short[] sl = layoutTable[idx];
                CityBattleScreen.addPageEntryEx("citymenu", sl, null, false, (byte) TAB_ID);
            }
            layoutRects();
            busyFlag = 0;
            selectedIndex = -1;
            valneRen.gameHD.HdRenderer.reset();
            // The earlier selection is restored only when it was above 0.
            if (oldIndex > 0) {
                selectCityMenu(oldIndex);
            }
        }
    }

}
