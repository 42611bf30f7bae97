package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import app.house.AwardPanel;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.HdIcons;
import valneRen.gameHD.HdRenderer;
import valneRen.game.AppCore.TextMetrics;
import app.ui.CityBattleScreen;

/**
 * All panel state is static and shared, so only one expedition panel can be active at a time.
 */
public class AttackPanel {
    public static int selectIndex;
    public static int scrollY;
    public static long[] expeditionIds;
    public static short[] tabRect;
    public static long[] targetIds;
    public static byte cityIndex;
    public static short[] listRect;
    public static String[] tabNames;
    public static boolean confirmShown;
    public static long[] selectedGeneralIds;
    public static int[] troopCounts;
    public static int pageCount;
    public static int pageIndex;
    public static int listTop;
    public static int listBottom;
    public static byte marchType;
    public static int itemCount;
    public static byte formationType;
    public static String targetName;
    public static int armyTypeCount;
    public static int panelWidth;
    public static String ownerName;
    public static boolean refreshNeeded;
    public static int selectedArmyType;
    public static long[] troopIds;
    public static short[] cachedRect;
    public static String hintText;
    public static byte[] armyFlags;
    public static int[] armyCount;
    public static short[] areaRectA;
    public static int generalCount;
    public static byte teamIndex;
    public static short[] areaRectB;
    public static int cursorY2;
    public static short[] areaRectD;
    public static long[] reserveIds;
    public static short[] areaRectC;
    public static long expeditionID;
    public static int[] slotStates;
    public static int panelLeft;
    public static int curExpeType;
    public static int listHeight;
    public static long chestTime;
    public static int panelTop;
    public static int detailMode;
    public static long[] marchTimes;
    public static int clickResult;
    public static short[] detailRect;
    public static long[] arrivalTimes;
    public static byte speedLevel;
    public static byte moraleLevel;
    public static String[] generalNames;
    public static String[] armyNames;
    public static byte resultType;
    public static long[] rewardIds;
    public static String[] rewardNames;
    public static int[] rewardCounts;
    public static byte viewMode;
    public static short[] scrollRect;
    public static byte sortType;
    public static int expedType;
    public static int moveCost;
    public static String targetPos;
    public static short[] infoRect;
    public static int state;
    public static byte[] slotTypes;
    public static short[] titleRect;
    public static String playerName;
    public static short targetX;
    public static short[] panelRect2;
    public static String cityName;
    public static short targetY;
    public static byte[][] formationGrid;
    public static short[] buttonRect;
    public static byte[] teamStates;
    public static int targetCityId;
    public static short[] confirmRect;
    public static byte battleMode;
    public static short[] closeRect;
    public static int soldierTotal;
    public static long startTime;
    public static byte[][] teamGrid;
    public static long[] armyIds;
    public static byte[] generalStates;
    public static int tabIndex;
    public static int timer;
    public static short[] tipRect;
    public static byte dialogType;
    public static short[] listItemRect;
    public static short[][] buttonRects;
    public static long[] armyIds2;
    public static short distance;
    public static int focusRow;
    public static String[] menuLabels;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int frameCount;
    public static int rowOffset;
    public static long lastTick;
    public static boolean ready;
    public static String message;
    public static int cellHeight;
    public static String title;
    public static final short[][] iconTable;

    /**
     * Draws the expedition side panel: a tab header, then either an empty-team message or one row
     * per general. Rows that cannot be sent are greyed.
     */
    public static void drawExpeditionPanel2() {
        // On platform form 3 a separate layout is drawn. The garrison panel still follows when
        // ready, and the rest of this method is skipped.
        if ((BaseExt.getCurPatForm() == 3) || (BaseExt.getCurPatForm() == 3)) {
            drawExpeditionPanel3();
            if (ready) {
                drawGarrisonPanel();
            }
            return;
        }
        int panelY = DrawHelper.scaledHeight(1);
        int titleHeight = HdRenderer.lineHeight(16) + panelY + 2;
        short[] m = new short[4];
        m[0] = (short) (panelRect2[0] + panelRect2[2] - panelWidth);
        m[1] = panelRect2[1];
        m[2] = (short) panelWidth;
        m[3] = (short) (panelRect2[3] + 2);
        int[] clip = BasePaint.getClip();
        // The background is clipped one pixel inside the panel so that the frame drawn next is not
        // covered.
        BasePaint.setClip(m[0] + 1,m[1]+1,m[2]-2,m[3]-2);
        BaseRes.drawPng(7966, m[0], m[1], 0);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        DrawHelper.drawFrame(23,m[0], m[1], m[2], m[3]);
        int[] oldclip = BasePaint.getClip();
        int topheight = BaseRes.getResHeight(10454, 0);
        // The header image is drawn twice, each copy clipped to one half of the panel. The right
        // copy is anchored to the right edge, so one image spans any panel width.
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth, panelRect2[1] + 2,
                panelWidth / 2, topheight);
        BaseRes.drawPng(10454, panelRect2[0] + panelRect2[2] - panelWidth + 2, panelRect2[1] + 2, 0);
        BasePaint.setClip(panelRect2[0] + panelRect2[2] - panelWidth / 2, panelRect2[1] + 2,
                panelWidth / 2, topheight);
        BaseRes.drawPng(10454, TextUtil2.anchorX(10454, 0,panelRect2[0] + panelRect2[2],2),
                 panelRect2[1] + 2, 2);

        BasePaint.setClip(oldclip[0], oldclip[1], oldclip[2], oldclip[3]);
        // This centres image 10391 inside the panel strip at the right edge. Example: right edge
        // 800, panelWidth 200, image 40 gives x = 800 - 120 = 680, centred in 600..800.
        int prex = panelRect2[0] + panelRect2[2] - (panelWidth + BaseRes.getResWidth(10391, 0)) / 2;
        BaseRes.drawPng(10391, prex, panelRect2[1] + (topheight - BaseRes.getResHeight(10391, 0)) / 2 + 2, 0);
        CacheManager.beginGroup("NewExpedionLableCmd");
        short[] cmdids = new short[] { 10384, 10385, 10386, 10387, 10388, 10389 };
        String[] cmdStrs = new String[] { "newexpedioncmd_all", "newexpedioncmd_one", "newexpedioncmd_two",
                "newexpedioncmd_three", "newexpedioncmd_four", "newexpedioncmd_five" };
        // cursorY2 indexes both cmdStrs and cmdids, so it must stay within 0..5. A coordinate of
        // -1 means the tab command has no position, and no highlight is drawn.
        int tapx = CacheManager.getCmdX("NewExpedionLableCmd", cmdStrs[cursorY2]);
        int tapy = CacheManager.getCmdY("NewExpedionLableCmd", cmdStrs[cursorY2]);
        if ((tapx != -1) && (tapy != -1)) {
            HdRenderer.drawTabIcon(24, tapx, tapy, cmdids[(cursorY2)], 2);
        }
        if (generalCount <= 0) {
            DrawHelper.drawFrame(5,
                    panelRect2[0] + panelRect2[2] - panelWidth + 6, panelRect2[1] + titleHeight + 4,
                    panelWidth - 12, panelRect2[3] - titleHeight - 8);
            BasePaint.setColor(0xffffff);
            // Tab 0 shows one fixed text. A team tab shows a different text and passes cursorY2 as
            // its number.
            String noMaster = (cursorY2 == 0) ? CityBattleScreen.localize(2598, "di_\u5c01\u5730\u6ca1\u6709\u5c06\u9886", null)
                    : CityBattleScreen.localize(2599, "re_\u7f16\u961f\u6ca1\u6709\u5c06\u9886", new String[][]{{"\u7f16\u961f", cursorY2 + ""}});
            BasePaint.drawStringRect(noMaster, panelRect2[0] + panelRect2[2] - panelWidth + 6 + 4,
                    DrawActions.sumFour(panelRect2[1], titleHeight, 4, 4),
                    panelRect2[0] + panelRect2[2] - panelWidth + 6 + 4,
                    DrawActions.sumFour(panelRect2[1], titleHeight, 4, 4), panelWidth - 12 - 8,
                    TextUtil.innerHeight(panelRect2[3], titleHeight, 8, -8));
        } else {
            int[] generalBounds = CityBattleScreen.findEntryByName("NewExpedionGeneralLable");
            int genX = generalBounds[0];
            int genY = generalBounds[1];
            int genW = generalBounds[2];
            int genH = generalBounds[3];
            int drawW = genW;
            // When drawRowRect returns false, the rows take 20 more pixels of width.
            if (!CityBattleScreen.drawRowRect("NewExpedionGeneralLable", genX + genW, genY + 5, genH - 10)) {
                drawW = genW + 20;
            }
            int curIdx = CityBattleScreen.getIntValue("NewExpedionGeneralLable");
            int[] oldlClip = BasePaint.getClip();
            BasePaint.setClip(genX, genY, drawW, genH);
            int imgW = BaseRes.getResWidth(8231, 0);
            int imgH = BaseRes.getResHeight(8231, 0);
            final int cellH = 60;
            for (int ii = 0; ii < generalCount; ii++) {
                int offset = CityBattleScreen.getEntryOffset("NewExpedionGeneralLable", ii);
                // The row top is the list top, minus the scroll amount in generalBounds[4], plus
                // this entry's offset.
                int drawY = generalBounds[1] - generalBounds[4] + offset;
                DrawHelper.drawFrame(5, genX, drawY, drawW, cellH);
                long genIds = 0;
                if (cursorY2 > 0) {
                    // For a team tab (cursorY2 > 0), row ii is the ii-th positive id among the
                    // five slots of records[cursorY2 - 1]. Empty slots are skipped, so rows stay
                    // packed. If fewer ids exist, genIds stays 0 and the row is skipped below.
                    int offcnt = -1;
                    for (int jj = 0; jj < 5; jj++) {
                        if (AwardPanel.records[cursorY2 - 1][jj] > 0) {
                            offcnt++;
                            if (offcnt == ii) {
                                genIds = AwardPanel.records[cursorY2 - 1][jj];
                                break;
                            }
                        }
                    }
                } else {
                    genIds = armyIds2[ii];
                }
                // A row with no id or an unknown general keeps only its frame. No text is drawn
                // and no setSoliderCmd position is set for this ii.
                if (genIds <= 0) {
                    continue;
                }
                int genf = AwardPanel.findBitIndex(0, genIds);
                if (genf == -1) {
                    continue;
                }
                String gname = AwardPanel.getStringAt(0, genf);
                int glevel = AwardPanel.getTitleIndex(0, genf);
                short lvicon = DrawHelper.iconId(AwardPanel.getQualityAt(0, genf), 0);
                int lvicon_h = BaseRes.getResHeight(lvicon, 0);
                int lvicon_w = BaseRes.getResWidth(lvicon, 0);
                // A negative troop value, or no troop type, shows the unassigned text. A value of
                // 0 or below is drawn in red.
                long time = AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, genf));
                int famyIndex = AwardPanel.levelByKey(genIds);
                // 2125 is the icon used when no troop type is found. famyw reserves the icon width
                // plus 10 pixels before the text.
                short famy = 2125;
                int famyw = 0;
                if (famyIndex >= 0) {
                    famy = DrawHelper.iconId(AwardPanel.getIntByKey(famyIndex), 1);
                }
                famyw = BaseRes.getResWidth(famy, 0) + 10;
                int xx = genX + 5;
                int yy = TextUtil.alignIconY(cellH, lvicon_h, 2, drawY, lvicon, xx, 0);
                HdIcons.drawIconAt(AwardPanel.getTimeEntry(0, genf), xx, yy, lvicon_h);
                BasePaint.setColor(curIdx == ii ? 0x4ffedb : GameDialogUi.colors[2]);
                int textX = xx + lvicon_w + 5;
                BasePaint.drawString(gname, textX + famyw, drawY, 0);
                if (glevel == 0) {
                    BasePaint.drawString(
                            "(" + CityBattleScreen.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", new String[][]{{"\u7b49\u7ea7",
                                    AwardPanel.getLevel(0, genf) + ""}}) + AwardPanel.getLevelSuffix(0, genf) + ")",
                            textX + BasePaint.getStringWidth(gname) + famyw + 5, drawY, 0);
                } else {
                    BasePaint.drawString("(" + GeneralPanel.labelNames[glevel] + ")",
                            textX + BasePaint.getStringWidth(gname) + famyw + 5, drawY, 0);
                }
                drawY += 20;
                int colora = (curIdx == ii) ? 0x32c859 : GameDialogUi.colors[2];
                String first_line = (time < 0 || famyIndex < 0) ? CityBattleScreen.localize(30, "di_\u672a\u914d\u5175", null)
                        : (AwardPanel.getLongByKey(AwardPanel.getTimeAt(0, genf)) + "/" + AwardPanel.getTroopCap(0, genf) + "("
                                + AwardPanel.getTypeName(famyIndex) + ")");

                BasePaint.setColor(colora);
                if (time <= 0l) {
                    BasePaint.setColor(0xff0000);
                }
                BasePaint.drawString(first_line, textX + famyw, drawY, 0);
                BaseRes.drawPng(famy, textX, drawY, 0);
                drawY += 20;
                BaseRes.drawPng(2007, textX + 5, drawY + 5, 0);
                BasePaint.setColor(colora);
                String second_line = AwardPanel.getHouseValue(0, genf) + "/" + AwardPanel.cellValue(0, genf);
                BasePaint.drawString(second_line, textX + famyw, drawY, 0);
                //不可出征的将领置灰
                boolean grey = false;
                // A general can go out only if isRankReached holds and his title index is 0. He
                // also needs a troop type assigned (level lookup >= 0), except when expedType is
                // 8.
                if (AwardPanel.isRankReached(genIds)
                        && ((((AwardPanel.getLevelByKey(AwardPanel.getTimeAt(0, AwardPanel.findBitIndex(0, genIds))) >= 0)
                                || (expedType == 8))
                                && (AwardPanel.getTitleIndex(0, AwardPanel.findBitIndex(0, genIds)) == 0)))) {
                    // Five active generals is the limit. A general already in the active list
                    // (indexOfId >= 0) stays selectable at the limit, so he can still be
                    // deselected.
                    if (countActive() >= 5 && indexOfId(genIds) < 0) {
                        //说明：5人活动英雄已达上限不能出征了
                        ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                offset, 8,
                                genX, drawW, cellH);
                        grey = true;
                    } else {
                        if (AwardPanel.notContainedIn(lastTick, genIds)) {
                            ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                    offset, 8,
                                    genX, drawW, cellH);
                            grey = true;
                        }
                    }
                } else {
                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                            offset, 8,
                            genX, drawW, cellH);
                    grey = true;
                }
                // cachedRect and armyCount are read as parallel arrays: entry k pairs an army type
                // with the minimum troops it needs. The general stays usable only if some k
                // matches his type with time at or above armyCount[k]. armyCount must be at least
                // as long as cachedRect.
                if (cachedRect != null) {
                    boolean isStar = false;
                    for (int k = 0; k < cachedRect.length; k++) {
                        int got = armyCount[k];
                        if (famyIndex == cachedRect[k] &&  time >= got) {
                            isStar = true;
                            break;
                        }
                    }
                    if (!isStar) {  //兵种不匹配
                        ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                offset, 8,
                                genX, drawW, cellH);
                        grey = true;
                    }
                }
                // This is true when the country name for the player's city equals the localized
                // text 434.
                boolean notExsit = (CityBattleScreen.localize(434, "di_\u6e38\u6c11", null))
                        .equals(CountryData.nameOf(RoleData.cityId));
                // A target counts as having a player only when the name is non-null, non-empty and
                // not the localized text 2274.
                boolean hasPlayer = !(playerName == null
                        || playerName.equals(CityBattleScreen.localize(2274, "di_\u65e0", null)) || playerName.equals(""));
                sourceCheck:
                if ((expedType == 5) || (((expedType == 0) && hasPlayer)) || (expedType == 0 && notExsit)) {
                    int maxPageAward = AwardPanel.levelByKey(genIds);
                    if (expedType == 5) {
                        CityBattleScreen.localize(622, "di_\u9a7b\u9632\u57ce\u6c60",
                                null);
                    } else {
                        CityBattleScreen.localize(623, "di_\u653b\u5360\u57ce\u6c60",
                                null);
                    }
                    int genLevel = AwardPanel.getLevel(0, AwardPanel.findBitIndex(0, genIds));
                    // From here on, a row is checked again only when it is not yet grey, so these
                    // rules draw the grey overlay at most once.
                    if (genLevel < 15) {
                        if (!grey) {
                            ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                    offset, 8,
                                    genX, drawW, cellH);
                        }
                        grey = true;
                    } else {
                        // The resource needed is perValue times the general's value, and it is
                        // compared against a threshold set by cityIndex: 2000 for 0, 1000 for 1 or
                        // 2, 500 otherwise. Example: 3 * 600 = 1800 greys the row when cityIndex
                        // is 0 but passes when it is 1.
                        if (cityIndex == 0) {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 2000) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        } else if (cityIndex == 1 || cityIndex == 2) {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 1000) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        } else if (cityIndex == 3 || cityIndex == 4) {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 500) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        } else {
                            int perValue = AwardPanel.getItemValue(famyIndex);
                            int value_source = AwardPanel.getValueByKey(genIds);
                            int total_source = perValue * value_source;
                            if (total_source < 500) {
                                if (!grey) {
                                    ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                            offset, 8,
                                            genX, drawW, cellH);
                                }
                                grey = true;
                                break sourceCheck;
                            }
                        }
                        if (notExsit && expedType == 5) {
                            if (!grey) {
                                ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                        offset, 8,
                                        genX, drawW, cellH);
                            }
                            grey = true;
                        } else if (notExsit && (maxPageAward == 0 || maxPageAward == 1 || maxPageAward == 2
                                || maxPageAward == 3 || maxPageAward == 4 || maxPageAward == 6
                                || maxPageAward == 10 || maxPageAward == 13)) {
                            if (!grey) {
                                ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                        offset, 8,
                                        genX, drawW, cellH);
                            }
                            grey = true;
                        } else if (!notExsit && (maxPageAward == 0 || maxPageAward == 1 || maxPageAward == 2
                                || maxPageAward == 3 || maxPageAward == 6
                                || (maxPageAward == 5 && expedType == 5))) {
                            if (!grey) {
                                ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                        offset, 8,
                                        genX, drawW, cellH);
                            }
                            grey = true;
                        }
                    }
                }
                // Generals whose type lookup is 5 are greyed for expedition types 1, 2, 4, 5, 6
                // and 7, and stay usable for the other types.
                if (AwardPanel.levelByKey(genIds) == 5) {
                    if (expedType == 5 || expedType == 4 || expedType == 2 || expedType == 1 || expedType == 6 || expedType == 7) {
                        if (!grey) {
                            ResLayout.drawAtOffset(generalBounds[1], generalBounds[4],
                                    offset, 8,
                                    genX, drawW, cellH);
                        }
                        grey = true;
                    }
                }

                // Only rows that are not grey get the halo sprite and the active-selection mark.
                if (!grey) {
                    short flagval = AwardPanel.getHaloId(0, genf);
                    if (flagval > 0) {
                        int owerId = GameDialogUi.resIdFor(flagval);
                        if (owerId > 0) {
                            int sx = lvicon_w / 2 + xx;
                            int sy = lvicon_h / 2 + yy;
                            // The sprite name includes the general id, so each general keeps his
                            // own animation instance from frame to frame.
                            String arn = android.support.v13.app.a_2.h("expGeneralGuanhuan_", genIds);
                            BaseRes.newSprite(arn, owerId, sx, sy);
                            if (1 == BaseRes.isPlaying(arn)) {
                                BaseRes.playSprite(arn, 0, -1);
                            }
                            LayoutMath.drawSprite(arn, sx, arn, sy, arn, arn, 0);
                        }
                    }
                    if (indexOfId(genIds) >= 0) {
                        BaseRes.drawPng(1640, xx - 3, yy - 5, 0);
                    }
                }
                int tx = LayoutMath.rightAlignX(genX, drawW, imgW, -8);
                int ty = TextMetrics.alignY(cellH, imgH, 2, generalBounds[1] - generalBounds[4] + offset);
                // When inField returns 1 the icon is not drawn, and its command position lands at
                // (-110, -110), outside the list.
                if (BaseUtil.inField(tx, ty, imgW, imgH, genX, genY, drawW, genH) == 1) {
                    tx = -100;
                    ty = -100;
                } else {
                    BaseRes.drawPng(8231, tx, ty, 0);   //显示配将
                }
                // Each row registers its own command key, "setSoliderCmd_" plus the row index. The
                // hit point sits 10 pixels up and left of the icon.
                CacheManager.setCmdPos("setSoliderCmd",
                        LayoutMath.joinKey("setSoliderCmd", "_", ii), tx - 10, ty - 10);
                if (curIdx == ii) {
                    DrawHelper.drawFrame(3, genX - 3,
                            generalBounds[1] - generalBounds[4] + offset - 3, drawW + 6, cellH + 6);
                }
            }
            BasePaint.setClip(oldlClip[0], oldlClip[1], oldlClip[2], oldlClip[3]);
        }
        if (ready) {
            drawGarrisonPanel();
        }
    }

    /**处理远征界面选择选择部队 */
    public static void initExpedition(long id, int type) {
        expeditionID = id;
        curExpeType = type;
        CityBattleScreen.removeTab("detail");
        // The list area is three rows high but never less than 60 pixels.
        listHeight = rowOffset * 3;
        if (listHeight < 60) {
            listHeight = 60;
        }
        int buttonHeight = DrawHelper.scaledHeight(40);
        // The detail tab and list are removed before being added, so calling this again does not
        // stack duplicates. The tab fills the panel below the list.
        CityBattleScreen.addTab("detail", new short[] {
                GameDialogUi.panelRect[0],
                (short) (GameDialogUi.panelRect[4] + 10 + listHeight),
                GameDialogUi.panelRect[2],
                (short) (GameDialogUi.panelRect[5] - listHeight - 10)
        });
        CityBattleScreen.addPageEntryEx("detail",
                iconTable[0], null, false, (byte) 44);
        CityBattleScreen.addPageEntryEx("detail",
                iconTable[1], null, false, (byte) 44);
        CityBattleScreen.addPageEntryEx("detail",
                iconTable[2], null, false, (byte) 43);
        detailRect = new short[] {
                (short) (GameDialogUi.panelRect[0] + 5),
                (short) (GameDialogUi.panelRect[4] + listHeight + 10 + GameDialogUi.gapSize + 5),
                (short) (GameDialogUi.panelRect[2] - 30),
                (short) (GameDialogUi.panelRect[5] - 15 - listHeight - GameDialogUi.gapSize)
        };
        CityBattleScreen.removeList("osge");
        CityBattleScreen.addList("osge", detailRect);
        int buttonWidth = DrawHelper.scaledWidth(40);
        int width1 = DrawHelper.scaledWidth(41);

        // The gap is the width left over after three standard buttons and one wider button, split
        // three ways. Example: panel 400, buttons 80, wide 100 gives (400 - 240 - 100) / 3 = 20.
        int Gap = (int) ((GameDialogUi.panelRect[2] - buttonWidth * 3 - width1) / 3);
        areaRectA = new short[] { (short) (GameDialogUi.panelRect[0]), (short) GameDialogUi.bottomY, (short) (buttonWidth), (short) buttonHeight };
        areaRectB = new short[] { (short) (GameDialogUi.panelRect[0] + buttonWidth + Gap), (short) GameDialogUi.bottomY, (short) (buttonWidth),
                (short) buttonHeight };

        areaRectC = new short[] { (short) LayoutMath.stepOffset(Gap, buttonWidth, 2, GameDialogUi.panelRect[0]),
                (short) GameDialogUi.bottomY, (short) (width1), (short) buttonHeight };
        // The last button is flush with the panel's right edge, whatever the gap rounding.
        areaRectD = new short[] { (short) (GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth), (short) GameDialogUi.bottomY,
                (short) (buttonWidth), (short) buttonHeight };
        clickResult = 1;
        detailMode = -1;
        chestTime = 0;
        // chestTime totals the values of the team's generals and the team's extra troops.
        // curExpeType must be a valid index into both arrays.
        for (int i = 0; i < AwardPanel.teamGeneralIds[curExpeType].length; i++) {
            chestTime += (long) AwardPanel.getValueByKey(AwardPanel.teamGeneralIds[curExpeType][i]);
        }
        for (int i = 0; i < AwardPanel.teamExtraTroops[curExpeType].length; i++) {
            chestTime += (long) AwardPanel.teamExtraTroops[curExpeType][i];
        }
    }

}
