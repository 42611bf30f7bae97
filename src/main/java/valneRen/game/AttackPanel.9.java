package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.LayoutMath;

/**
 * Shared static state and drawing for the attack and expedition panel. Every field is global, so
 * each screen that uses it must set the fields it reads before drawing.
 */
public class AttackPanel {
    public static int attackType;
    public static int armyCount;
    public static long[] armyIds;
    public static short[] soldierCounts;
    public static long[] targetIds;
    public static byte cityIndex;
    public static short[] iconCodes;
    public static boolean autoSweep;
    public static long[] formationIds;
    public static int[] slotStates;
    public static int highlightIndex;
    public static int itemIndex;
    public static String promptText;
    public static int pageIndex;
    public static int listTop;
    public static byte armyType;
    public static String cacheKey;
    public static int listHeight;
    public static int panelWidth;
    public static String allianceName;
    public static short[] buttonRect;
    public static int selectedIndex;
    public static long[] pendingIds;
    public static String titleText2;
    public static String actionText;
    public static int generalCount;
    public static byte garrisonType;
    public static int armyTitleIndex;
    public static int formationIndex;
    public static long arrivalTime;
    public static int areaIndex;
    public static int bestIndex;
    public static short bagCode;
    public static int scrollOffset;
    public static short chestCode;
    public static int refreshCount;
    public static byte attackStance;
    public static byte marchMode;
    public static byte targetKind;
    public static long[] expedIds2;
    public static short[] listRect;
    public static byte tabIndex;
    public static int expedType;
    public static int targetX;
    public static String targetTitle;
    public static int menuIndex;
    public static byte[] colorPalette;
    public static String expedArea;
    public static short[] infoRect;
    public static String playerName;
    public static short mapX;
    public static short[] panelRect2;
    public static String hintText;
    public static short mapY;
    public static byte[][] bitmapTable;
    public static short[] tabRect;
    public static byte[] flags;
    public static int frameCounter;
    public static short[] scrollRect;
    public static byte stateFlag;
    public static int lastSelected;
    public static long lastTick3;
    public static byte[][] stateTable;
    public static long[] reserveIds;
    public static byte[] slotFlags;
    public static int tickCount;
    public static short[] titleRect;
    public static short[][] rowRects;
    public static long[] armyLevels2;
    public static short focusIndex;
    public static short[] closeRect;
    public static String[] hintTexts;
    public static int screenWidth = BaseUtil.getScreenW();
    public static String statusText;
    public static String expedVText;
    public static String resultText;

    public static void drawExpeditionPanel3() {
        int padY = DrawHelper.getPadY(1);
        short[] nineSlice = {(short) (panelRect2[0] + panelRect2[2] - panelWidth), panelRect2[1], (short) (panelWidth), (short) (panelRect2[3] + 2)};
        int[] saved = BasePaint.getClip();
        // The background image is clipped 1 px inside its box, and the frame from drawRect is
        // drawn afterwards over that border.
        BasePaint.setClip(nineSlice[0] + 1, nineSlice[1] + 1, nineSlice[2] - 2, nineSlice[3] - 2);
        BaseRes.drawPng(7966, nineSlice[0], nineSlice[1], 0);
        BasePaint.setClip(saved[0], saved[1], saved[2], saved[3]);
        DrawHelper.drawRect(23, nineSlice[0], nineSlice[1], nineSlice[2], nineSlice[3]);
        int[] saved2 = BasePaint.getClip();
        int offsetX = DrawHelper.getPadX(50) + 10;
        DrawHelper.getPadY(50);
        int resH2 = BaseRes.getResHeight(10454, 0);
        // Image 10454 fills the title bar in two halves, each clipped to half the width right of
        // offsetX. The left copy is drawn in mode 0 and the right one in mode 2, placed from the
        // right edge.
        BasePaint.setClip((panelRect2[0] + panelRect2[2]) - panelWidth + offsetX, panelRect2[1] + 2, (panelWidth - offsetX) / 2, resH2);
        BaseRes.drawPng(10454, (panelRect2[0] + panelRect2[2]) - panelWidth + 2 + offsetX, panelRect2[1] + 2, 0);
        BasePaint.setClip(((panelRect2[0] + panelRect2[2]) - ((panelWidth - offsetX) / 2)) - 2, panelRect2[1] + 2, (panelWidth - offsetX) / 2, resH2);
        BaseRes.drawPng(10454, TextUtil2.measureOffset(10454, 0, panelRect2[0] + panelRect2[2], 2), panelRect2[1] + 2, 2);
        BasePaint.setClip(saved2[0], saved2[1], saved2[2], saved2[3]);
        int resW1 = BaseRes.getResWidth(10391, 0);
        BaseRes.drawPng(10391, (panelRect2[0] + panelRect2[2]) - (resW1 + (panelWidth - offsetX)) / 2, panelRect2[1] + ((resH2 - BaseRes.getResHeight(10391, 0)) / 2) + 2, 0);
        ButtonUi.CacheManager.loadLabelCmd("NewExpedionLableCmd");
        // With no generals the panel shows one message and returns before the list clip is set, so
        // no clip is left to restore. formationIndex 0 gives the whole-fief message; any other
        // value names that formation number.
        if (generalCount <= 0) {
            DrawHelper.drawRect(5, (panelRect2[0] + panelRect2[2]) - panelWidth + 6, panelRect2[1] + padY, panelWidth - 12, panelRect2[3] - padY - 6);
            BasePaint.setColor(16777215);
            BasePaint.drawStringRect(formationIndex == 0 ? "当前封地没有可将领！" : android.support.v13.app.a_2.m(android.support.v13.app.a_2.p("当前的第"), formationIndex, "编队没有将领"), ((panelRect2[0] + panelRect2[2]) - panelWidth) + 6 + 4, LayoutMath.addOffsets(panelRect2[1], padY, 4, 4), (((panelRect2[0] + panelRect2[2]) - panelWidth) + 6) + 4, LayoutMath.addOffsets(panelRect2[1], padY, 4, 4), (panelWidth - 12) - 8, TextUtil.fitHeight(panelRect2[3], padY, 8, -8));
            return;
        }
        int[] iArrayLabelRect = GameData.GameUtil.getLabelRect("NewExpedionGeneralLable");
        int gx = iArrayLabelRect[0];
        int gy = iArrayLabelRect[1];
        int gw = iArrayLabelRect[2];
        int gh = iArrayLabelRect[3];
        // The list is 20 px wider when isLabelVisible is false for the strip at its right edge.
        int gw_new = gw + (GameData.GameUtil.isLabelVisible("NewExpedionGeneralLable", gx + gw, gy + 5, gh - 10) ? 0 : 20);
        int labelsel = GameData.GameUtil.getLabelCount("NewExpedionGeneralLable");
        int[] saved_clip = BasePaint.getClip();
        BasePaint.setClip(gx, gy, gw_new, gh);
        for (int j = 0; j < generalCount; j++) {
            int disy = GameData.GameUtil.getLabelOffset("NewExpedionGeneralLable", j);
            // Index 4 of the label rect is subtracted from its y, so rows scroll by that amount.
            // Each row is 60 px tall.
            int sisy = (iArrayLabelRect[1] - iArrayLabelRect[4]) + disy;
            DrawHelper.drawRect(5, gx, sisy, gw_new, 60);
            long general_id = 0;
            if (formationIndex > 0) {
                int found = -1;
                int i_first = 0;
                // Picks the j-th positive id in row formationIndex-1 of itemGrid, scanning its
                // five columns and skipping empty cells (<= 0). For a row {0, 12, 0, 34, 56}, j =
                // 1 gives 34. If the row holds fewer than j+1 ids, general_id stays 0 and the row
                // shows only its background.
                while (true) {
                    if (i_first >= 5) {
                        break;
                    }
                    if (SoldierData.BagConfig.itemGrid[formationIndex - 1][i_first] <= 0) {
                        i_first++;
                    } else {
                        found++;
                        if (found == j) {
                            general_id = SoldierData.BagConfig.itemGrid[formationIndex - 1][i_first];
                            break;
                        }
                        i_first++;
                    }
                }
            } else {
                // Without a formation, armyLevels2 must hold at least generalCount ids.
                general_id = armyLevels2[j];
            }
            if (general_id > 0) {
                int bag_idx = SoldierData.BagConfig.findSlotIndex(0, general_id);
                if (bag_idx != -1) {
                    String name = SoldierData.BagConfig.getItemName(0, bag_idx);
                    int level = SoldierData.BagConfig.getItemLevel(0, bag_idx);
                    short icon = DrawHelper.getResId(SoldierData.BagConfig.getItemCode(0, bag_idx), 0);
                    int icon_height = BaseRes.getResHeight(icon, 0);
                    int icon_width2 = BaseRes.getResWidth(icon, 0);
                    long count_all = SoldierData.BagConfig.getCountByKey(SoldierData.BagConfig.getItemTime(0, bag_idx));
                    int level_index = SoldierData.BagConfig.findItemIndex(general_id);
                    short png_level;
                    // Without a type index, the level icon falls back to resource 2125 and the
                    // second line shows the "no troops" text.
                    if (level_index >= 0) {
                        png_level = DrawHelper.getResId(SoldierData.BagConfig.getIconCode(level_index), 1);
                    } else {
                        png_level = 2125;
                    }
                    int i_mggs_width = BaseRes.getResWidth(png_level, 0) + 10;
                    BaseRes.drawPng(icon, gx + 5, ((60 - icon_height) / 2) + sisy, 0);
                    if (indexOfId(general_id) >= 0) {
                        int ptfqx_x = gx + 5;
                        BaseRes.drawPng(1640, ptfqx_x, sisy, 0);
                    }
                    BasePaint.setColor(labelsel == j ? 5242587 : GameDialogUi.colors[2]);
                    icon_width2 += 10;
                    int notx = icon_width2 + gx;
                    BasePaint.drawString(name, notx + i_mggs_width, sisy, 0);
                    if (level == 0) {
                        BasePaint.drawString(android.support.v13.app.a_2.p("(").append(GameData.GameUtil.localize(32, "res_将领等级", new String[][]{new String[]{"等级", "" + SoldierData.BagConfig.getItemRank(0, bag_idx)}})).append(SoldierData.BagConfig.getItemTag(0, bag_idx)).append(")").toString(), notx + i_mggs_width + BasePaint.getStringWidth(name) + 5, sisy, 0);
                    } else {
                        BasePaint.drawString(android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), GeneralInfo.labelNames[level], ")"), notx + i_mggs_width + BasePaint.getStringWidth(name) + 5, sisy, 0);
                    }
                    int notxb = sisy + 20;
                    // Shows count/total(type name) only when both the count and the type index are
                    // non-negative.
                    String broadcastRank = count_all >= 0 && level_index >= 0 ? SoldierData.BagConfig.getCountByKey(SoldierData.BagConfig.getItemTime(0, bag_idx)) + "/" + SoldierData.BagConfig.getItemTotal(0, bag_idx) + "(" + SoldierData.BagConfig.getTypeName(level_index) + ")" : GameData.GameUtil.localize(30, "di_未配兵", null);
                    BasePaint.setColor(labelsel == j ? 3328089 : GameDialogUi.colors[2]);
                    BasePaint.drawString(broadcastRank, notx + i_mggs_width, notxb, 0);
                    BaseRes.drawPng(png_level, notx, notxb, 0);
                    int notxc = notxb + 20;
                    BasePaint.drawString(ResLayout.drawPngBuilder(notxc, 5, 2007, notx + 5, 0).append(SoldierData.BagConfig.getItemHave(0, bag_idx)).append("/").append(SoldierData.BagConfig.getItemMax(0, bag_idx)).toString(), notx + i_mggs_width, notxc, 0);
                    int type;
                    // A row is enabled (type 0) only if isRankReached holds, the general has
                    // troops or expedType is 8, and its level is 0. Once 5 are selected, only rows
                    // already chosen stay enabled; type 1 means the grey overlay was drawn.
                    if (SoldierData.BagConfig.isRankReached(general_id) && (SoldierData.BagConfig.getCountByKey(SoldierData.BagConfig.getItemTime(0, SoldierData.BagConfig.findSlotIndex(0, general_id))) > 0 || expedType == 8) && SoldierData.BagConfig.getItemLevel(0, SoldierData.BagConfig.findSlotIndex(0, general_id)) == 0) {
                        if (getSelectedCount() < 5 || indexOfId(general_id) >= 0) {
                            type = 0;
                        } else {
                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                            type = 1;
                        }
                    } else {
                        ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                        type = 1;
                    }
                    // Extra limits for expedType 5, or for expedType 0 with a playerName that is
                    // neither null, empty nor the localized "none" text. Each check below draws
                    // the overlay only while type is not yet 1, so these checks add at most one
                    // overlay to a row.
                    if (expedType == 5 || (expedType == 0 && playerName != null && !playerName.equals(GameData.GameUtil.localize(2274, "di_无", null)) && !playerName.equals(""))) {
                        int type2 = SoldierData.BagConfig.findItemIndex(general_id);
                        if (expedType == 5) {
                            GameData.GameUtil.localize(622, "di_驻防城池", null);
                        } else {
                            GameData.GameUtil.localize(623, "di_攻占城池", null);
                        }
                        // Generals with rank below 15 are disabled here whatever their troops.
                        if (SoldierData.BagConfig.getItemRank(0, SoldierData.BagConfig.findSlotIndex(0, general_id)) < 15) {
                            if (type != 1) {
                                ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                type = 1;
                            }
                        } else {
                            troopCheck:
                            {
                                if (cityIndex == 0) {
                                    int type3 = SoldierData.BagConfig.getItemValue(type2);
                                    int sums = SoldierData.BagConfig.getValueByKey(general_id) * type3;
                                    if (sums < 2000) {
                                        if (type != 1) {
                                            type = 1;
                                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                        }
                                        break troopCheck;
                                    }
                                }
                                if (cityIndex == 1 || cityIndex == 2) {
                                    int type4 = SoldierData.BagConfig.getItemValue(type2);
                                    int sums2 = SoldierData.BagConfig.getValueByKey(general_id) * type4;
                                    if (sums2 < 1000) {
                                        if (type != 1) {
                                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                            type = 1;
                                        }
                                        break troopCheck;
                                    }
                                }
                                if (cityIndex == 3 || cityIndex == 4) {
                                    int type5 = SoldierData.BagConfig.getItemValue(type2);
                                    int sums3 = SoldierData.BagConfig.getValueByKey(general_id) * type5;
                                    if (sums3 < 500) {
                                        if (type != 1) {
                                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                            type = 1;
                                        }
                                        break troopCheck;
                                    }
                                }
                                int type6 = SoldierData.BagConfig.getItemValue(type2);
                                int sums4 = SoldierData.BagConfig.getValueByKey(general_id) * type6;
                                if (sums4 < 500) {
                                    if (type != 1) {
                                        type = 1;
                                        ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                    }
                                } else if (type2 == 0 || type2 == 1 || type2 == 2 || type2 == 3 || ((type2 == 5 && expedType == 5) || type2 == 6)) {
                                    if (type != 1) {
                                        ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                                        type = 1;
                                    }
                                }
                            }
                        }
                    }
                    int type7 = SoldierData.BagConfig.findItemIndex(general_id);
                    // Troop type 5 gets the overlay for these expedition types; type is left as is
                    // because nothing reads it afterwards.
                    if (type7 == 5 && (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7)) {
                        if (type != 1) {
                            ResLayout.drawAtOffset(iArrayLabelRect[1], iArrayLabelRect[4], disy, 8, gx, gw_new, 60);
                        }
                    }
                    if (labelsel == j) {
                        // The highlight frame extends 3 px past the 60 px row on each side, hence
                        // a height of 66.
                        DrawHelper.drawRect(3, gx - 3, (iArrayLabelRect[1] - iArrayLabelRect[4]) + disy + (-3), gw_new + 6, 66);
                    }
                }
            }
        }
        BasePaint.setClip(saved_clip[0], saved_clip[1], saved_clip[2], saved_clip[3]);
    }

    /**
     * Builds the summary text of an expedition: titleText2 holds the target and timing lines, and
     * actionText holds one line per general. Both fields are reset first because every step
     * appends to their current value. The wrapped height is also cached under expedVText.
     */
    public static String[] buildInfo() {
        titleText2 = "";
        actionText = "";
        String targetName = expedArea;
        if (expedType == 5 || expedType == 6 || expedType == 7 || expedType == 18) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 631, "di_驻防到", null);
        } else if (expedType == 17) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2860, "di_夺取", null);
        } else if (expedType == 16) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2861, "di_守护", null);
        } else if (expedType == 3) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2181, "di_消灭", null);
        } else if (expedType == 8) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 47, "di_联网派遣到", null);
        } else if (expedType == 1) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 632, "di_掠夺", null);
        } else if (expedType == 4) {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 633, "di_阻击", null);
        } else {
            titleText2 = AppCore.TextMetrics.appendLocalized(new StringBuilder(), titleText2, 2088, "di_攻占", null);
        }
        // A negative bagCode or chestCode leaves out the coordinates. Otherwise they follow the
        // name as (bagCode,chestCode), e.g. "(120,45)".
        if (chestCode < 0 || bagCode < 0) {
            titleText2 = AppCore.TextMetrics.appendText(new StringBuilder(), titleText2, targetName, "\n");
        } else {
            StringBuilder builder = new StringBuilder();
            android.support.v13.app.a_2.x(builder, titleText2, targetName, "(");
            titleText2 = android.support.v13.app.a_2.m(builder.append(bagCode).append(","), chestCode, ")\n");
        }
        // Arrival time, march time and win chance are left out when the page status is 69.
        if (PageMain.getStatus() != 69) {
            StringBuilder builder = new StringBuilder();
            AppCore.TextMetrics.appendField(builder, titleText2, 29, "di_军队到达", null, ":");
            titleText2 = builder.append(DrawHelper.formatDate(arrivalTime)).append("\n").toString();
            StringBuilder builder1 = new StringBuilder();
            AppCore.TextMetrics.appendField(builder1, titleText2, 634, "di_行军", null, ":");
            titleText2 = builder1.append(DrawHelper.formatTime(armyTitleIndex)).append("\n").toString();
            // Garrison, guard and type 8 expeditions show no win chance. An areaIndex of -1 shows
            // it as unknown; otherwise e.g. 63 gives "63%".
            if (!(expedType == 8 || expedType == 5 || expedType == 6 || expedType == 7 || expedType == 18 || expedType == 16)) {
                if (areaIndex == -1) {
                    titleText2 = (titleText2 + GameData.GameUtil.localize(635, "di_战胜几率", null)) + GameData.GameUtil.localize(185, "di_未知", null) + "\n";
                } else {
                    StringBuilder builder2 = new StringBuilder();
                    TextUtil2.appendStat(builder2, titleText2, 635, "di_战胜几率", null);
                    titleText2 = android.support.v13.app.a_2.m(builder2, areaIndex, "%\n");
                }
            }
        }
        actionText = AppCore.TextMetrics.appendLocalized(new StringBuilder(), actionText, 636, "di_出征将领", null);
        // expedIds2 must not be null. A general whose troop type has no name shows the "no troops"
        // text.
        for (int i = 0; i < expedIds2.length; i++) {
            int i_mggs = SoldierData.BagConfig.findSlotIndex(0, expedIds2[i]);
            long lMggs_key = SoldierData.BagConfig.getItemTime(0, i_mggs);
            actionText = (actionText + SoldierData.BagConfig.getItemName(0, i_mggs)) + ":";
            if (SoldierData.BagConfig.getTypeName(SoldierData.BagConfig.getLevelByKey(lMggs_key)) != null) {
                actionText = actionText + SoldierData.BagConfig.getTypeName(SoldierData.BagConfig.getLevelByKey(lMggs_key)) + " " + SoldierData.BagConfig.getCountByKey(lMggs_key) + "\n";
            } else {
                actionText = (actionText + GameData.GameUtil.localize(2179, "di_无配兵", null)) + "\n";
            }
        }
        // The wrap height is measured 30 px narrower than the dialog panel and cached together
        // with that width.
        int iw1 = GameDialogUi.panelRect[2] - 30;
        int textHeight = DrawHelper.measureWrap(titleText2 + actionText, iw1);
        ButtonUi.CacheManager.saveCache(expedVText, iw1, textHeight);
        return new String[]{titleText2, actionText};
    }
}
