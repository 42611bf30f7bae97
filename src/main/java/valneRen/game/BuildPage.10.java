package valneRen.game;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;

/**
 * Draws and lays out the garrison (troop) panel and the scrollable info panel. All state is static
 * and shared, so the layout fields set in initLayout stay valid only until showInfoPanel or
 * initLayout runs again.
 */
public class BuildPage {
    public static int pendingAction;
    public static boolean busy;
    public static int selectedIndex;
    public static int[] buildTimes;
    public static int[] buildTimes2;
    public static int[] costs;
    public static byte registerFlag;
    public static int[] jBounds;
    public static byte lastKey;
    public static short[][][] buildDataTable;
    public static int soldierId;
    public static int cacheCounter;
    public static int scrollOffset2;
    public static short[] pointerRect;
    public static int[] cityIndexes;
    public static byte[] prisonerFlags;
    public static int[] hitRect;
    public static int panelAnchor;
    public static int activeIndex;
    public static String currentTip;
    public static int zoneIndex;
    public static byte actionCode2;
    public static short zoneFlag;
    public static int cellIndex;
    public static int[] slotLevels;
    public static int[] buildNeeds;
    public static byte colorIndex;
    public static int[] buildingCounts;
    public static short buildIconId;
    public static boolean isLoaded;
    public static byte spawnCount;
    public static byte buyType;
    public static int armyCount;
    public static int jumpOffset;
    public static int keyCode;
    public static long[] expelIds;
    public static int[] offsetList;
    public static int pageOffset2;
    public static String[] labels;
    public static long lastTick;
    public static byte[] prisonerTypes;
    public static boolean loading;
    public static int indexR;
    public static int rectFlag;
    public static short[] prisonerRanks;
    public static int indexS;
    public static String[] itemNames;
    public static byte[] armyFlags;
    public static short[] borderPos;
    public static byte armyLevel;
    public static int[] costArray;
    public static short[] btn2Rect;
    public static short[] btn3Rect;
    public static int[] costTable;
    public static String[] prisonerTitles;
    public static short[] btn4Rect;
    public static byte[] menuRectD;
    public static short[] btn5Rect;
    public static int scrollOffset3;
    public static String[] prisonerDescs;
    public static short[] actionRects;
    public static short prisonerAttack;
    public static int scrollY;
    public static int selectedIndex2;
    public static short prisonerSpeed;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int gapSmall = (screenWidth * 5) / 240;
    public static int panelScale = (screenHeight * 5) / 320;
    public static int panelWidth = 0;
    public static int panelHeight = 0;
    public static int listHeight = 0;
    public static int pageOffset = 0;
    public static int margin = DrawHelper.getImageHeight(8);
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {
            {2200, 2201},
            {2162, 2161},
            {2197, 2196},
            {2183, 2182},
            {2283, 2282},
            {2253, 2252}
    };
    public static int pageSize = 2;
    public static int confirmIndex = 1;
    public static byte keyNone = -1;
    public static byte noneCode = -7;
    public static byte buyCode = -8;
    public static int unitSlotMask = -1;
    public static int lastIndex2 = 0;
    public static byte adjustMode = 0;
    public static long healCost = -1L;

    /**
     * Draws the troop panel in the rectangles computed by initLayout, so initLayout must run
     * first. The header frame is followed by the icon row and then the scrolling "garrison" list.
     * When cityKind is 0, buttons are only highlighted while scrollY is 1. Otherwise they need
     * SupportPanel.busyFlag to be 1.
     */
    public static void drawTroopPanel() {
        int pSX = btn3Rect[0] + 5;
        int pSY = btn3Rect[1] + 5;
        // When this is false, neither the buttons nor any list row is drawn as focused, whatever
        // actionCode2 holds.
        boolean actionEnable = AttackPanel.cityKind == 0 ? scrollY == 1 : SupportPanel.busyFlag == 1;
        int iconHeight = DrawHelper.getImageHeight(48);
        int reHeight = BaseRes.getResHeight(2481, 0);
        BaseRes.drawPng(2481, pSX, pSY, 0);
        pSY += reHeight + 5;
        int m = 5;
        DrawHelper.drawFrame(m, pSX, pSY, panelWidth, panelHeight);
        // City index 5 shows tip 829 with the title name in place of the counts. For cityKind 1
        // this always happens. For other kinds it happens only when selectedId is not in the list.
        // The same test is repeated below for the list area.
        if (AttackPanel.cityKind == 1 && RoleData.findCityIndex() == 5) {
            int align = 2;
            String tip = GameData.GameUtil.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getTitleName(RoleData.cityId)}});
            TextUtil.drawRowText(panelHeight, align, pSY, 6280918, tip, pSX + 5, 0);
        } else if (RoleData.findCityIndex() == 5 && (AttackPanel.cityKind != 1 && !GameData.GameUtil.containsId(selectedId))) {
            int align = 2;
            String tip = GameData.GameUtil.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getTitleName(RoleData.cityId)}});
            TextUtil.drawRowText(panelHeight, align, pSY, 6280918, tip, pSX + 5, 0);
        } else {
            int align = 2;
            int offsetY;
            StringBuilder sb = new StringBuilder();
            AppCore.TextMetrics.appendLocalized(2195, "di_\u9a7b\u9632\u90e8\u961f", null, sb, "\uff1a");
            String strGarrison = sb.append(armyCount).append("/").append(jumpOffset).toString();
            // Centres the text vertically in the header row. initLayout sets pageOffset to
            // fontHeight + 10, so with a 16 px font the text sits (26 - 16) / 2 = 5 px below pSY.
            offsetY = (pageOffset - BasePaint.getFontHeight()) / 2 + pSY;
            int offsetX = pSX + 5;
            BasePaint.setColor(6280918);
            BasePaint.drawString(strGarrison, offsetX, offsetY, 0);
            // Status 12 adds a centred count and a third button. That button is focus code 3.
            if (PageMain.getStatus() == 12) {
                String strTroops = GameData.GameUtil.localize(2767, "\u4f63\u5175\u6570\u91cf", null) + (int) prisonerAttack + "/" + (int) prisonerSpeed;
                int troopsX = btn3Rect[0] + btn3Rect[2] / 2 - 20;
                TextUtil.drawRowText(pageOffset, align, pSY, 6280918, strTroops, troopsX, 0);
            }
            String strSoldier = GameData.GameUtil.localize(830, "di_\u58eb\u5175\u4eba\u6570", null) + keyCode;
            int soldierX = btn3Rect[0] + btn3Rect[2] - 20;
            soldierX -= BasePaint.getStringWidth(strSoldier);
            TextUtil.drawRowText(pageOffset, align, pSY, 6280918, strSoldier, soldierX, 0);
        }
        // actionCode2 picks the focused control: 0 and 1 are these buttons, 2 is the list, and 3
        // is the status-12 button.
        DrawHelper.drawButton(slotLevels[0], slotLevels[1], 40, slotLevels[2], 2544, actionCode2 == 0 && actionEnable);
        DrawHelper.drawButton(buildingCounts[0], buildingCounts[1], 48, buildingCounts[2], 2581, actionCode2 == 1 && actionEnable);
        if (PageMain.getStatus() == 12) {
            DrawHelper.drawButton(buildNeeds[0], buildNeeds[1], 41, buildNeeds[2], 10624, actionCode2 == 3 && actionEnable);
        }
        // pageOffset equals panelHeight, so this y matches buildingCounts[1] from initLayout. The
        // icon and the button stay on one row only while those two agree.
        pSY += pageOffset + 5;
        BaseRes.drawPng(2482, pSX, pSY + (iconHeight - reHeight) / 2, 0);
        pSY += iconHeight + 5;
        // Maps city levels onto the 0..5 scale of cityCaisheng. 2-3 becomes 2, 4-5 becomes 3, 6-7
        // becomes 4, and 8 becomes 5. Any other value passes through unchanged.
        int secondLevel = CityData.getCityLevel(SupportPanel.startTime);
        if (secondLevel != 2 && secondLevel != 3) {
            if (secondLevel != 4 && secondLevel != 5) {
                if (secondLevel != 6 && secondLevel != 7) {
                    if (secondLevel == 8) {
                        secondLevel = 5;
                    }
                } else {
                    secondLevel = 4;
                }
            } else {
                secondLevel = 3;
            }
        } else {
            secondLevel = 2;
        }
        RoleData.findCityIndex();
        // Indexed by findCityIndex(), which must therefore be 0..5. Index 0 allows up to level 5,
        // and index 5 allows only level 0.
        int[] cityCaisheng = new int[]{5, 4, 3, 2, 1, 0};
        if (AttackPanel.cityKind == 1 && RoleData.findCityIndex() == 5) {
            DrawHelper.drawFrame(m, pSX, pSY, panelWidth, listHeight);
            String tip = GameData.GameUtil.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getTitleName(RoleData.cityId)}});
            AppCore.TextMetrics.drawTipText(pSY, 3, 6280918, tip, pSX + 5, 0);
        } else if (RoleData.findCityIndex() == 5 && (AttackPanel.cityKind != 1 && !GameData.GameUtil.containsId(selectedId))) {
            DrawHelper.drawFrame(m, pSX, pSY, panelWidth, listHeight);
            String tip = GameData.GameUtil.localize(829, "re_\u63d0\u793a\u6e38\u6c11\u67e5\u770b", new String[][]{new String[]{"\u5b98\u804c", CountryData.getTitleName(RoleData.cityId)}});
            AppCore.TextMetrics.drawTipText(pSY, 3, 6280918, tip, pSX + 5, 0);
        } else if (RoleData.name.equals(CityData.getCityOwner(SupportPanel.startTime)) || cityCaisheng[RoleData.findCityIndex()] >= secondLevel || AttackPanel.cityKind != 1 || RoleData.findCityIndex() == 5) {
            int[] garrisonRect = GameData.GameUtil.getTabIndexArray("garrison");
            int listX = garrisonRect[0];
            int listW = garrisonRect[2];
            int listH = garrisonRect[3];
            int itemY = pSY + 5;
            // When drawItemRect returns false, the list takes the extra 20 px of width.
            if (GameData.GameUtil.drawItemRect("garrison", listX + listW, itemY, listH - 10)) {
                listW += 0;
            } else {
                listW += 20;
            }
            // The clip is narrowed to the list box and must be restored afterwards (see the end of
            // this branch). Otherwise later drawing would be cut to the list.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(listX, pSY, listW, listH);
            short rowHeight = buildIconId;
            // A null expelIds means the data has not arrived yet, so the waiting tip 53 is shown.
            // An empty array shows tip 831 instead.
            if (expelIds == null) {
                DrawHelper.drawFrame(m, listX, pSY, listW, listH);
                String waitingTip = GameData.GameUtil.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                int textY = itemY;
                AppCore.TextMetrics.drawNoticeText(listX, 5, 8321219, waitingTip, textY, 0);
            } else if (expelIds.length == 0) {
                DrawHelper.drawFrame(m, listX, pSY, listW, listH);
                String noSoldierText = GameData.GameUtil.localize(831, "di_\u65e0\u9a7b\u9632\u5c06", null);
                int textY = itemY;
                AppCore.TextMetrics.drawNoticeText(listX, 5, 8321219, noSoldierText, textY, 0);
            } else {
                DrawHelper.drawFrame(m, listX, pSY, listW, listH);
                // Draws min(offsetList.length, item count) rows. labels, prisonerRanks,
                // prisonerTypes, armyFlags, costArray, prisonerTitles, menuRectD, prisonerDescs
                // and expelIds must each hold at least that many entries.
                for (int i = 0; i < (offsetList.length >= GameData.GameUtil.getItemCount("garrison") ? GameData.GameUtil.getItemCount("garrison") : offsetList.length); ++i) {
                    int rowTop = GameData.GameUtil.getItemY("garrison", i);
                    int scrollTop = garrisonRect[4];
                    // rows outside the visible list area are skipped
                    if (rowTop - garrisonRect[4] >= listHeight + 3 || rowTop - garrisonRect[4] + rowHeight <= 0) {
                        continue;
                    }
                    // Item y is relative to the list, and scrollTop (garrisonRect[4]) is
                    // subtracted to scroll it.
                    int rowY = rowTop + pSY;
                    int frameY = rowY - scrollTop;
                    DrawHelper.drawFrame(m, listX, frameY, listW, rowHeight);
                    // A row is only highlighted when the list itself has focus (code 2).
                    boolean selected = i == activeIndex && actionCode2 == 2 && actionEnable;
                    short iconRes = DrawHelper.getIconRes(offsetList[i], 0);
                    int iconW = BaseRes.getResWidth(iconRes, 0);
                    int iconH = BaseRes.getResHeight(iconRes, 0);
                    int x = listX + 5;
                    int iconY = rowY + 5 - scrollTop;
                    BaseRes.drawPng(iconRes, x, iconY, 0);
                    short rank = prisonerRanks[i];
                    // Only ranks above 0 get an animated sprite, and only when resIdFor gives a
                    // positive resource.
                    if (rank > 0) {
                        int spriteRes = GameDialogUi.resIdFor(rank);
                        if (spriteRes > 0) {
                            int ax = iconW / 2 + x;
                            int ay = iconH / 2 + iconY;
                            // The sprite name ends with the row's id, so every listed entry keeps
                            // its own sprite instance.
                            String feijiang_name = android.support.v13.app.a_2.p("fiefGarrison_guanhuan").append(BuildPage.expelIds[i])
                                    .toString();
                            BaseRes.newSprite(feijiang_name, spriteRes, 0, 0);
                            if (1 == BaseRes.isPlaying(feijiang_name)) {
                                BaseRes.playSprite(feijiang_name, 0, -1);
                            }
                            LayoutMath.drawSpriteAt(feijiang_name, ax, feijiang_name, ay, feijiang_name, feijiang_name, 0);
                        }
                    }
                    String name = labels[i];
                    int nameX = gapSmall + x + iconW;
                    int halfRow = rowHeight / 2;
                    int nameY = LayoutMath.rowTextY(halfRow, 2, frameY);
                    StringBuilder strbuild = TextUtil.drawAndOpen(selected ? 8321219 : GameDialogUi.colors[2], name, nameX, nameY, 0, "(");
                    String[][] levelArgs = new String[1][];
                    String[] levelPair = new String[2];
                    levelPair[0] = "\u7b49\u7ea7";
                    levelPair[1] = android.support.v13.app.a_2.m(new StringBuilder(), prisonerTypes[i], "");
                    levelArgs[0] = levelPair;
                    String text_lv = android.support.v13.app.a_2.o(strbuild,
                            GameData.GameUtil.localize(32, "res_\u5c06\u9886\u7b49\u7ea7", levelArgs), ")");
                    int levelX = AppCore.TextMetrics.textOffsetX(gapSmall, 2, x, iconW);
                    int lvX = BasePaint.getStringWidth(labels[i]) + levelX;
                    int lvY = LayoutMath.rowTextY(halfRow, 2, frameY);
                    int highlightColor = 16383799;
                    String strTitle = TextUtil.drawAndBuild(selected ? 16383799 : GameDialogUi.colors[2], text_lv, lvX, lvY, 0)
                            .append(GameData.GameUtil.localize(31, "di_\u5e26\u5175", null)).append(SoldierData.BagConfig.getTypeName(armyFlags[i]))
                            .append(costArray[i]).toString();
                    int textX = x + gapSmall + iconW;
                    int titleY = LayoutMath.rowTextY(rowHeight * 3 / 2, 2, frameY);
                    BasePaint.setColor(selected ? 6280918 : GameDialogUi.colors[2]);
                    BasePaint.drawString(strTitle, textX, titleY, 0);
                    String info;
                    // Status 12 shows the prisonerDescs text with 2769 when menuRectD[i] is 1.
                    // Every other row shows the owner title.
                    if (PageMain.getStatus() != 12) {
                        StringBuilder ownerBuilder = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null, ownerBuilder, "\uff1a");
                        info = ownerBuilder.append(prisonerTitles[i]).toString();
                    } else if (menuRectD[i] == 1) {
                        info = AppCore.TextMetrics.appendWithLocalized(new StringBuilder(), prisonerDescs[i], 2769, "di_\u7684\u4f63\u5175\u90e8\u961f", null);
                    } else {
                        StringBuilder ownerBuilder = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(1969, "di_\u6807\u9898\u541b\u4e3b", null, ownerBuilder, "\uff1a");
                        info = ownerBuilder.append(prisonerTitles[i]).toString();
                    }
                    int textX2 = btn3Rect[2] / 2 + listX;
                    int textY2 = LayoutMath.rowTextY(halfRow, 2, frameY);
                    if (!selected) {
                        highlightColor = GameDialogUi.colors[2];
                    }
                    BasePaint.setColor(highlightColor);
                    BasePaint.drawString(info, textX2, textY2, 0);
                    // The selection frame is grown by 3 px on every side. rowY is not used after
                    // this.
                    if (selected) {
                        rowY -= 3;
                        DrawHelper.drawFrame(3, listX - 3, rowY - scrollTop, listW + 6, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        } else {
            DrawHelper.drawFrame(m, pSX, pSY, panelWidth, listHeight);
            String tip = GameData.GameUtil.localize(828, "di_\u63d0\u793a\u5b98\u804c\u592a\u4f4e", null);
            AppCore.TextMetrics.drawTipText(pSY, 3, 6280918, tip, pSX + 5, 0);
        }
    }

    /**
     * Computes every rectangle used by drawTroopPanel and rebuilds the "garrison" list. It also
     * resets focus to the first button.
     */
    public static void initLayout(int cityKind) {
        AttackPanel.cityKind = (byte) cityKind;
        short[] borderRect = GameDialogUi.computeLayout();
        borderPos = borderRect;
        short[] btn2 = new short[4];
        // btn2 is inset 25 px on each side, and btn3 another 5 px. A 400 px wide border therefore
        // gives btn2 350, btn3 340 and panelWidth 330.
        btn2[0] = (short) (borderRect[0] + 25);
        btn2[1] = (short) (borderRect[1] + GameDialogUi.buttonY);
        btn2[2] = (short) (borderRect[2] - 50);
        btn2[3] = (short) LayoutMath.fitHeight(40, 25, borderRect[3] - GameDialogUi.buttonY);
        btn2Rect = btn2;
        short[] btn3 = new short[4];
        btn3[0] = (short) (btn2[0] + 5);
        btn3[1] = (short) (btn2[1] + GameDialogUi.gapSize + 5);
        btn3[2] = (short) (btn2[2] - 10);
        btn3[3] = (short) (btn2[3] - GameDialogUi.gapSize - 10);
        btn3Rect = btn3;
        panelWidth = btn3[2] - 10;
        panelHeight = BasePaint.getFontHeight() + 10;
        // drawTroopPanel uses pageOffset as the header height, so it must equal panelHeight.
        pageOffset = panelHeight;
        int iconSize = DrawHelper.getImageHeight(48);
        int reHeight = AppCore.TextMetrics.imageBottom(2481, 0, btn3Rect[1] + 5, 5);
        int cur_y = DrawActions.sumFour(reHeight, panelHeight, iconSize, 10);
        listHeight = LayoutMath.remainingSpace(btn3Rect[1], btn3Rect[3], 5, cur_y);
        // The list is cleared before it is re-added, so calling this again does not duplicate
        // items.
        GameData.GameUtil.clearList("garrison");
        short[] listBoxRect = new short[4];
        listBoxRect[0] = (short) (btn3Rect[0] + 5);
        listBoxRect[1] = (short) cur_y;
        listBoxRect[2] = (short) (btn3Rect[2] - 30);
        listBoxRect[3] = (short) (listHeight);
        // buildIconId is the row height, 60 px, and drawTroopPanel reads it back as rowHeight.
        buildIconId = 60;
        int addList = GameData.GameUtil.addList("garrison", listBoxRect);
        // Items are only added when addList returns 0 and the data exists. The city-index-5 test
        // mirrors drawTroopPanel, so hidden lists stay empty.
        if (addList == 0 && expelIds != null && (RoleData.findCityIndex() != 5 || GameData.GameUtil.containsId(selectedId))) {
            for (int i = 0; i < expelIds.length; ++i) {
                GameData.GameUtil.addItem("garrison", buildIconId);
            }
        }

        int slotSize = DrawHelper.getImageHeight(40);
        slotLevels = new int[4];
        slotLevels[0] = borderRect[0] + 25;
        slotLevels[1] = LayoutMath.alignBottom(borderRect[1], borderRect[3], -15, slotSize);
        slotLevels[2] = DrawHelper.getImageWidth(40);
        slotLevels[3] = slotSize;
        buildingCounts = new int[4];
        buildingCounts[0] = borderRect[0] + borderRect[2] - DrawHelper.getImageWidth(48) - 25 - 10;
        // Repeats the y arithmetic of drawTroopPanel up to the icon row, so this button lines up
        // with image 2482.
        buildingCounts[1] = btn3Rect[1] + 5 + panelHeight + BaseRes.getResHeight(2481, 0) + 5 + 5;
        buildingCounts[2] = DrawHelper.getImageWidth(48);
        buildingCounts[3] = DrawHelper.getImageHeight(48);
        buildNeeds = new int[4];
        buildNeeds[0] = TextUtil.centerButtonX(41, borderRect[2], 2, borderRect[0]);
        buildNeeds[1] = LayoutMath.alignBottom(borderRect[1], borderRect[3], -15, slotSize);
        buildNeeds[2] = DrawHelper.getImageWidth(41);
        buildNeeds[3] = slotSize;
        actionCode2 = 0;
    }

    /**
     * A two-step state machine. Step 0 polls until state 0 opens the market and moves to
     * confirmIndex, or until state 1 ends it. The next step forwards input to MarketPage until it
     * returns 0. The method returns 0 when done and -1 while still running. Nothing here sets
     * scrollOffset2 back to 0.
     */
    public static int handleStateStep() {
        if (scrollOffset2 == 0) {
            int state = DrawHelper.pollState();
            if (state == 0) {
                MarketPage.open();
                MarketPage.reset(0);
                scrollOffset2 = confirmIndex;
            } else if (state == 1) {
                return 0;
            }
        } else if (scrollOffset2 == confirmIndex &&
                MarketPage.processInput() == 0) {
            return 0;
        }
        return -1;
    }

    /**
     * Draws the info panel set up by showInfoPanel, so hitRect and the "illu" scroll state must
     * already exist. zoneFlag -1 gives an untitled panel.
     */
    public static void drawIlluPanel() {
        if (zoneFlag != -1) {
            GameDialogUi.drawTitledPanel(zoneFlag);
        } else {
            GameDialogUi.drawPanel(null);
        }
        DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
        DrawHelper.drawButton(hitRect[0], hitRect[1], 40, hitRect[2], GeneralPanel.bookGrid[13][0], true);
        ButtonUi.CacheManager.drawScrollBar("illu", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[5] - 20);
        int[] clip = BasePaint.getClip();
        // panelAnchor 1 or 2 shows the scrolled currentTip, and 0 shows the fixed attribute help.
        // Any other value draws only the frame, button and scroll bar.
        if (panelAnchor != 0) {
            if (panelAnchor == 1 ||
                    panelAnchor == 2) {
                int textColor = GameDialogUi.colors[2];
                BasePaint.setColor(textColor);
                short scrollProgress = ButtonUi.CacheManager.getScrollState("illu")[5];
                int textX = 10 + GameDialogUi.panelRect[0];
                // Subtracting the scroll progress moves the text up as the bar is scrolled.
                int textY = 10 + GameDialogUi.panelRect[4] - scrollProgress;
                int textWidth = GameDialogUi.panelRect[2] - 20;
                int textHeight = GameDialogUi.panelRect[5] - 20;
                BasePaint.drawStringRect(currentTip, textX, textY, 10 + GameDialogUi.panelRect[0], 10 + GameDialogUi.panelRect[4], textWidth, textHeight);
            }
        } else {
            BasePaint.setClip(GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 10, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10);
            int[] textClip = BasePaint.getClip();
            int scrollHeight = ButtonUi.CacheManager.getScrollState("illu")[5];
            int textY = GameDialogUi.panelRect[4] + 10 - scrollHeight;
            int iconX = GameDialogUi.panelRect[2] + 10;
            BaseRes.drawPng(2490, iconX, textY, 0);
            textY += BaseRes.getResHeight(2490, 0);
            // drawStringRect returns the y below the drawn text, so each following icon is stacked
            // under the previous paragraph.
            textY = BasePaint.drawStringRect(GameData.GameUtil.localize(853, "di_1\u70b9\u6b66\u529b", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BaseRes.drawPng(2491, iconX, textY, 0);
            textY += BaseRes.getResHeight(2491, 0);
            textY = BasePaint.drawStringRect(GameData.GameUtil.localize(854, "di_1\u70b9\u667a\u529b", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BaseRes.drawPng(2489, iconX, textY, 0);
            textY += BaseRes.getResHeight(2489, 0);
            textY = BasePaint.drawStringRect(GameData.GameUtil.localize(855, "di_1\u70b9\u7edf\u5e05", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BaseRes.drawPng(2493, iconX, textY, 0);
            textY += BaseRes.getResHeight(2493, 0);
            BasePaint.drawStringRect(GameData.GameUtil.localize(856, "di_\u8bf4\u660e\u6210\u957f\u503c", null), iconX, textY, textClip[0], textClip[1], textClip[2], textClip[3]);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * Sets up the info panel for drawIlluPanel. This overwrites panelWidth, which the troop panel
     * also uses, until initLayout runs again.
     */
    public static void showInfoPanel(int state, String tip, short style) {
        int tipWidth = DrawHelper.getImageWidth(40);
        int tipHeight = DrawHelper.getImageHeight(40);
        hitRect = new int[4];
        // The button sits at the right edge of the panel, at the dialog's bottom y.
        hitRect[0] = GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - tipWidth;
        hitRect[1] = GameDialogUi.bottomY;
        hitRect[2] = tipWidth;
        hitRect[3] = tipHeight;
        panelWidth = DrawHelper.contentWidth - 10;
        ButtonUi.CacheManager.resetScroll("illu");
        short[] scrollRect = new short[]{(short) (5 + GameDialogUi.panelRect[0]), (short) (10 + GameDialogUi.panelRect[4]), (short) (GameDialogUi.panelRect[2] - 10), (short) (GameDialogUi.panelRect[5] - 20)};
        ButtonUi.CacheManager.setScrollRect("illu", scrollRect);
        // A null tip is treated as empty so that measuring and drawing do not fail.
        tip = tip == null ? "" : tip;
        // Measured at the same width (panelWidth - 10) that is given to the scroll content. The
        // scroll range then matches the wrapped text height.
        int height = DrawHelper.measureTextHeight(tip, panelWidth - 10);
        ButtonUi.CacheManager.setContentSize("illu", panelWidth - 10, height);
        panelAnchor = state;
        currentTip = tip;
        zoneFlag = style;
    }
}
