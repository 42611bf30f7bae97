package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;

/**
 * All state is static and shared between the loader, the update loop and the drawing code, so only
 * one garrison panel can be live at a time.
 */
public class AttackPanel {
    public static byte[] byteListA;
    public static byte[] bonusData;
    public static int[] cursorCoords;
    public static byte attackPhase;
    public static long dialogTime;
    public static byte[] byteListC;
    public static String cityName;
    public static short[] cityLevels2;
    public static short[] fleetIcons;
    public static int[] counts;
    public static int[] troopCounts;
    public static int[] armyLevels;
    public static int errorCode;
    public static byte jobType;
    public static byte buttonState;
    public static int listCount;
    public static int expedMIndex;
    public static String[] menuLabels;
    public static int expedOMode;
    public static short[][] garrisonRows;
    public static short[] listStatsA;
    public static int dirtyFlag;
    public static int attackCount;
    public static boolean isVisible;
    public static int resultCode;
    public static int dropIndex;
    public static byte editFlag;
    public static int attackTarget;
    public static byte cityKind;
    public static long cityId;
    public static String attackerName;
    public static byte attackType;
    public static byte menuMode;
    public static String[] labels;
    public static String[] tags;
    public static byte cityType;
    public static long[] candidateIds;
    public static String[] armyTitles;
    public static int[] cityCountsB;
    public static int lastIndex;
    public static int detailMode;
    public static byte stateFlag;
    public static String expectedOwner;
    public static byte[] colorPalette;
    public static String attackTitle;
    public static short[] bodyRect;
    public static int scrollOffset;
    public static long lastTick3;
    public static int fiefCountA;
    public static int attackerCount;
    public static String lastKey;
    public static int buttonLimit;
    public static short[] bounds;
    public static byte armyFlag;
    public static byte adjustIndex;
    public static short[] bottomRect;
    public static long[] armyIds;
    public static byte cityLevel2;
    public static short gapX;
    public static short[][] buttonRects2;
    public static short cellStar;
    public static short[] cornerRect;
    public static int countA;
    public static int countB;
    public static String[] hintTexts;
    public static long lastTick;
    public static int pageIndex2;
    public static boolean ready;
    public static String fiefKeyA;
    public static int columnCount;
    public static String caption;
    public static String activeLabel;

    public static void drawGarrisonPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 8284);
        int[] dd = CityBattleScreen.findEntryByName("adjust");
        int sx = dd[0];
        int sy = dd[1];
        int sw = dd[2];
        int sh = dd[3];
        CityBattleScreen.drawText("adjust", stateFlag == 1, false);
        // With no filled slots, only an empty-list notice is drawn; this early return also keeps
        // the row-height division below from dividing by zero.
        if (CityBattleScreen.countFilledSlots("adjust") <= 0) {
            DrawHelper.drawFrame(5, sx, sy, sw + 20, sh);
            String str = CityBattleScreen.localize(5, "di_列表为空", null);
            DrawHelper.drawColorText(str, sx + 5, sy + 10, 8321219, 0, 0);
            return;
        }
        // When drawRowRect returns false, the rows take an extra 20 px of width.
        if (!CityBattleScreen.drawRowRect("adjust", sx + sw, sy, sh)) {
            sw += 20;
        }
        // Each row gets an equal share of the list height less a 3 px gap; for example, 300 px
        // over 5 slots gives 57 px rows.
        int unitH = (dd[5] / CityBattleScreen.countFilledSlots("adjust")) - 3;
        int yStart = dd[4];
        int[] clip = BasePaint.getClip();
        // Rows are clipped to the list box, and the previous clip is restored after the loop so
        // later drawing is not cut off.
        BasePaint.setClip(sx, sy, sw, sh);
        for (int i = 0; i < CityBattleScreen.countFilledSlots("adjust"); i++) {
            int py = CityBattleScreen.getEntryOffset("adjust", i);
            // Only rows that overlap the visible window after scrolling by yStart are drawn.
            if (py + unitH - yStart > 0 && py - yStart <= sh) {
                boolean on = CityBattleScreen.getIntValue("adjust") == i && stateFlag == 0;
                int ny = py + sy;
                int drawY = ny - yStart;
                DrawHelper.drawFrame(5, sx, drawY, sw, unitH);
                long li = CityBattleScreen.getActiveTimes()[i];
                int idx = CityBattleScreen.indexOfSlot(li);
                int sk = CityBattleScreen.getSlotCost(0, CityBattleScreen.slotTypes[idx]);
                short id = DrawHelper.getIconRes(sk, 0);
                int ww = BaseRes.getResWidth(id, 0);
                int hh = BaseRes.getResHeight(id, 0);
                long[] levels = AwardPanel.findValuesById(li, 0);
                LayoutMath.drawIcon(unitH, hh, 2, drawY, id, sx + 5, 0);
                // A positive entry is the number of generals that can march, shown as that count
                // over the total for the slot.
                if (colorPalette[i] > 0) {
                    String name = CityBattleScreen.slotNames[idx];
                    int tx = sx + 5 + 5 + ww;
                    int y1 = TextMetrics.drawLabel(drawY, 3, 13421772, name, tx, 0);
                    String txt = CityBattleScreen.localize(597, "di_可出征将领", null) + ((int) colorPalette[i]) + "/" + levels.length;
                    int color = 3328089;
                    LayoutHelper.drawLineText(unitH, 2, y1, color, txt, tx, 0);
                } else {
                    // a negative entry holds the reason why no general can march
                    String[] tt = {CityBattleScreen.localize(598, "di_无将领", null), CityBattleScreen.localize(599, "di_将领无体", null), CityBattleScreen.localize(600, "di_将领忙", null), CityBattleScreen.localize(601, "di_将领无兵", null)};
                    String name2 = CityBattleScreen.slotNames[idx];
                    int tx2 = sx + 5 + 5 + ww;
                    BasePaint.setColor(GameDialogUi.colors[2]);
                    BasePaint.drawString(name2, tx2, drawY + 3, 0);
                    // Entries 0 to -3 pick tt[0] to tt[3]; a value below -3 would index past the
                    // array.
                    LayoutHelper.drawLineText(unitH, 2, drawY, 16711680, tt[-colorPalette[i]], tx2, 0);
                }
                if (on) {
                    // The focus frame starts 3 px above the row and is 2 px wider on each side and
                    // 6 px taller, so it surrounds the row.
                    ny -= 3;
                    DrawHelper.drawFrame(3, sx - 2, ny - yStart, sw + 4, unitH + 6);
                }
            }
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /**
     * The arrays are stored by reference, not copied. cityKind 2 later routes a confirmed
     * selection to setupExped with mode 7, using the tick and key stored here.
     */
    public static void loadGarrisonData(long tick, String key, byte adjust, short gap, short star, String label, int first, int second, String[] hints, byte[] listA, byte[] bonus, int[] coords, byte[] listC, short[] levels, short[] icons) {
        cityKind = (byte) 2;
        lastTick3 = tick;
        lastKey = key;
        adjustIndex = adjust;
        gapX = gap;
        cellStar = star;
        countA = first;
        countB = second;
        hintTexts = hints;
        byteListA = listA;
        bonusData = bonus;
        cursorCoords = coords;
        byteListC = listC;
        cityLevels2 = levels;
        fleetIcons = icons;
    }

    /**
     * Returns -1 to keep the panel open, 0 to close it, and -100 when the frame update reports 0.
     */
    public static int updateGarrison2() {
        // While a dialog is pending, all panel input is swallowed until the dialog answers.
        if (DrawHelper.dialogPending) {
            int z = DrawHelper.pollDialog();
            if (z >= 0) {
                DrawHelper.dialogPending = false;
                return -1;
            }
            return -1;
        }
        switch (dropIndex) {
            case 0:
                int r = HdRenderer.updateFrame();
                if (r == 0) {
                    return -100;
                }
                // In tab 2 with mode 4, a change in the number of city entries resets attackCount
                // and rebuilds the list.
                if (jobType == 2 && expedOMode == 4) {
                    int cur = listCount;
                    if (cur != CityData.getEntries().length) {
                        attackCount = -1;
                        handleMode(4);
                        layoutGarrison();
                    }
                }
                boolean f = false;
                int n = DrawHelper.pollCommand();
                if (n == 0) {
                    byte wasNotJob = jobType;
                    CityBattleScreen.updateTabs("garrison", 3);
                    jobType = (byte) CityBattleScreen.getSelectedTab("garrison");
                    // This key sends focus straight to the last button, which is the close button.
                    if (BaseInput.isSingleKeyPressed(262144)) {
                        buttonState = (byte) garrisonRows.length;
                        DrawHelper.resetSelection();
                        BaseInput.clearState();
                    }
                    // On a tab change, the list is rebuilt and list input is skipped for this
                    // frame.
                    if (wasNotJob == jobType) {
                        // 10000 and above activates an entry, -100 and below moves the focus onto it
                        int sel = CityBattleScreen.handleListInput("garrsion", buttonState == 0 ? 3 : 2);
                        expedMIndex = sel;
                        if (sel < 10000) {
                            // A focus move such as -103 selects entry 3; n stays 0, so buttonState
                            // returns to 0 and focus goes to the list.
                            if (sel <= -100) {
                                expedMIndex = -sel;
                                int tmp = expedMIndex - 100;
                                expedMIndex = tmp;
                                BaseInput.clearState();
                            } else if (sel != listCount || sel <= 0) {
                                if (buttonState != 0 || listCount > 0) {
                                    if (sel == -1) {
                                        expedMIndex = 0;
                                    }
                                    n = -1;
                                } else {
                                    BaseInput.clearState();
                                    n = 1;
                                }
                            } else {
                                BaseInput.clearState();
                                n = 1;
                            }
                            int n2 = n;
                            if (n2 == 1) {
                                buttonState = (byte) 1;
                            } else if (n2 == 0) {
                                buttonState = (byte) 0;
                            }
                        } else {
                            // An activation such as 10002 selects entry 2 and applies it
                            // immediately.
                            int tmp2 = sel - 10000;
                            expedMIndex = tmp2;
                            applyMode();
                            BaseInput.clearState();
                        }
                    } else {
                        // Tabs 0 to 4 map to modes 0, 2, 3, 5 and 6.
                        if (jobType == 0) {
                            handleMode(0);
                        } else if (jobType == 1) {
                            handleMode(2);
                        } else if (jobType == 2) {
                            handleMode(3);
                        } else if (jobType == 3) {
                            handleMode(5);
                        } else if (jobType == 4) {
                            handleMode(6);
                        }
                        layoutGarrison();
                    }
                    // When the list has focus, the key event is cleared so the button row below
                    // does not also act on it.
                    if (buttonState == 0) {
                        BaseInput.clearKeyEvent();
                    }
                    // buttonState 0 is the list and buttons start at 1, so the button index is
                    // offset by one in both directions.
                    int sel2 = pollSelection(buttonState - 1, garrisonRows);
                    // An activation such as 102 selects button 3 and sets f, so it is handled as a
                    // press below.
                    if (sel2 >= 100) {
                        sel2 = (sel2 - 100) + 1;
                        f = true;
                    } else if (sel2 <= -100) {
                        int tmp3 = (-sel2) - 100;
                        sel2 = tmp3 + 1;
                    } else if (sel2 == -1) {
                        sel2 = 0;
                    } else if (sel2 == garrisonRows.length) {
                        sel2 = garrisonRows.length;
                    } else {
                        sel2++;
                    }
                    buttonState = (byte) sel2;
                }
                String value = BaseInput.getText("cityFief");
                // A typed page number is used only if it is all digits and pages exist. It must
                // also lie between 1 and fiefCountA.
                if (!value.equals("") && BaseUtil.isDigital(value) && fiefCountA != 0) {
                    StringBuilder sb = new StringBuilder();
                    int i = buttonLimit;
                    if (!TextUtil2.matchesText(sb, i, "", value)) {
                        int u = BaseUtil.intValue(value);
                        if (u >= 1 && u <= fiefCountA) {
                            int pg = pageIndex2;
                            String pk = CityBattleScreen.keyValues[pg];
                            String pkk = CityData.resolveName(pk);
                            dirtyFlag = 1;
                            reqCityFief(pkk, u);
                            // listCount -1 marks the list stale, which requests a refresh below;
                            // the text is cleared so the request is sent once.
                            listCount = -1;
                            BaseInput.clearText("cityFief");
                        }
                    }
                }
                if (n == 2 || f) {
                    byte b = buttonState;
                    if (b == 0) {
                        applyMode();
                    } else if (b == garrisonRows.length) {
                        BaseInput.clearState();
                        return 0;
                    } else if (b == 1) {
                        int i2 = expedOMode;
                        if (i2 == 0) {
                            handleMode(1);
                        } else if (i2 == 1) {
                            handleMode(0);
                        } else if (i2 == 3) {
                            handleMode(4);
                        } else if (i2 == 4) {
                            handleMode(3);
                        }
                        layoutGarrison();
                        BaseInput.clearState();
                        return -1;
                    } else if (expedOMode == 1) {
                        if (b == 2) {
                            String str6 = CityBattleScreen.localize(115, "di_标题输入页码", null);
                            String str7 = android.support.v13.app.a_2.m(new StringBuilder(), buttonLimit, "");
                            // Opens the page-number input, prefilled with the current page held in
                            // buttonLimit.
                            BaseInput.showText("cityFief", str6, str7, 0, 1, 5, 1, false);
                        } else if (b == 3) {
                            // Previous page, only when the current page is above 1.
                            if (buttonLimit > 1) {
                                String[] strArr = CityBattleScreen.keyValues;
                                int i6 = pageIndex2;
                                String str = strArr[i6];
                                String str3 = CityData.resolveName(str);
                                dirtyFlag = 1;
                                reqCityFief(str3, buttonLimit - 1);
                                listCount = -1;
                            }
                        } else if (b == 4 && buttonLimit < fiefCountA) {
                            String[] strArr2 = CityBattleScreen.keyValues;
                            int i8 = pageIndex2;
                            String str4 = strArr2[i8];
                            String str5 = CityData.resolveName(str4);
                            dirtyFlag = 1;
                            reqCityFief(str5, buttonLimit + 1);
                            listCount = -1;
                        }
                    }
                }
                if (listCount < 0) {
                    DrawHelper.needsRefresh = true;
                }
                return -1;
            case 1:
            case 3:
            case 4:
            case 5:
            default:
                return -1;
            case 2:
                // A 0 from the news check leaves this step and goes back to the garrison list.
                int m = GameDialogUi.checkNewsReturn();
                if (m == 0) {
                    dropIndex = 0;
                    return -1;
                }
                int n2 = DrawHelper.pollCommand();
                if (n2 == 0) {
                    if (cityKind == 2) {
                        // editFlag 0 means the list has focus and 1 means the buttons have it; the
                        // list gets input mode 3 only while it has focus.
                        int hh = editFlag == 0 ? 3 : 2;
                        int idx = CityBattleScreen.handleListInput("garrisonRes", hh);
                        // An empty list or an index equal to the list size moves focus to the
                        // buttons.
                        if (CityBattleScreen.getListSize("garrisonRes") == 0) {
                            editFlag = (byte) 1;
                        } else if (idx == CityBattleScreen.getListSize("garrisonRes")) {
                            editFlag = (byte) 1;
                            BaseInput.clearState();
                        } else if (idx <= -100) {
                            editFlag = (byte) 0;
                            n2 = 1;
                        } else if (idx >= 10000) {
                            editFlag = (byte) 0;
                            n2 = 2;
                        }
                    } else {
                        int k = CacheManager.handleScrollInput("garrsion", editFlag == 0 ? 3 : 2);
                        if (k == 2) {
                            editFlag = (byte) 1;
                            BaseInput.clearState();
                        }
                        if (CacheManager.getScrollState("garrsion")[3] >= CacheManager.getScrollState("garrsion")[7]) {
                            editFlag = (byte) 1;
                        }
                    }
                    // In attribute mode 0, key 1 returns focus to the list.
                    if (CityBattleScreen.getByteAttr("garrison") == 0) {
                        if (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1)) {
                            editFlag = (byte) 0;
                            BaseInput.clearKeyEvent();
                        }
                    }
                    // Left and right keys switch the garrison slot and move focus to the buttons.
                    if (n2 != 1) {
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            editFlag = (byte) 1;
                            TextUtil2.handleLeftKey("garrison", 0);
                        } else if (BaseInput.isSingleKeyPressed(262144)) {
                            editFlag = (byte) 1;
                            LayoutMath.handleRightKey("garrison", 1, "garrison");
                        }
                        byte bb = editFlag;
                        String str8 = CityBattleScreen.handleSlotInput("garrison", bb == 0 ? 2 : 3);
                        // A result ending in "2" confirms, and one ending in "1" moves focus to
                        // the buttons.
                        if (str8.endsWith("2")) {
                            n2 = 2;
                        } else if (str8.endsWith("1")) {
                            editFlag = (byte) 1;
                        }
                    }
                }
                // A confirm acts only while the buttons have focus.
                if (n2 == 2 && editFlag == 1) {
                    byte mode = CityBattleScreen.getByteAttr("garrison");
                    if (mode == 0) {
                        if (cityKind == 0) {
                            String str9 = RoleData.name;
                            // When the role name matches expectedOwner, the expedition starts at
                            // once. Otherwise social info is requested and a waiting notice is
                            // shown, and the panel stays in this step.
                            if (str9.equals(expectedOwner)) {
                                setupExped(null, 6, cityId, attackerName);
                                dropIndex = 6;
                            } else {
                                errorCode = 0;
                                SocialPage.requestSocialInfo(2);
                                String waitstr = CityBattleScreen.localize(55, "di_联网获取信息", null);
                                DrawHelper.showWaiting(waitstr);
                            }
                        } else if (cityKind == 1) {
                            setupExped(null, 5, dialogTime, cityName);
                            dropIndex = 6;
                        } else {
                            int i9 = cityKind;
                            if (i9 == 2) {
                                setupExped(null, 7, lastTick3, lastKey);
                                dropIndex = 6;
                            }
                        }
                    } else if (mode == 1) {
                        dropIndex = 0;
                    }
                }
                return -1;
            case 6:
                int me = updateExpedition();
                // Both 0 and -100 from the expedition step return to the garrison list, and this
                // method keeps returning -1.
                if (me == 0 || me == -100) {
                    dropIndex = 0;
                } else if (me == -100) {
                    return -100;
                }
                return -1;
        }
    }
}
