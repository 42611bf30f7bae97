package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdPanel;

public class AttackPanel {
    public static int cursorX;
    public static String[] sharedSiteNames;
    public static int cursorY;
    public static byte[] sharedSiteTypes;
    public static int attackTarget;
    public static int menuMode;
    public static long[] sharedCityIds;
    public static long[] sharedSiteIds;
    public static short[] cache;
    public static byte[] sharedCityAreas;
    public static String[] sharedCityNames;
    public static short[] sharedCityX;
    public static int[] slotCounts;
    public static short[] sharedCityY;
    public static int retryCount;
    public static int[] sharedSiteOutputs;
    public static short[] resourceCounts;
    public static byte jobType;
    public static byte buttonState;
    public static String[] scoutedOwnerNames;
    public static String[] memberNames;
    public static String cmdName;
    public static int listCount;
    public static byte[] scoutedOwnerLevels;
    public static String[] memberLordNames;
    public static int selectedRow;
    public static byte[] memberLordLevels;
    public static byte[] memberLevels;
    public static int listMode;
    public static long[] itemIds;
    public static short[][] buttonRects;
    public static String[][] sharedSiteGarrisons;
    public static String[] hintTexts;
    public static long[] siteIds;
    public static long[] scoutedSiteIds;
    public static short[] shapeIds;
    public static short[] sharedGarrisonLimits;
    public static long[] ownedCityIds;
    public static String[] scoutedSiteNames;
    public static short[] sharedGarrisons;
    public static byte[] entryExtras;
    public static String[] sharedOwnerNames;
    public static short[] cornerRect;
    public static byte[] flags;
    public static byte[] sharedOwnerLevels;
    public static short[] chestIds;
    public static boolean confirmPending;
    public static int attackCount;
    public static int[] scoutedSiteOutputs;
    public static byte[] areaData;
    public static int rowCount;
    public static byte stateFlag;
    public static String[] cityLabels;
    public static int bonusCount;
    public static String[][] scoutedSiteSlots;
    public static short[] buildingLevels;
    public static short[] cityX;
    public static int scrollOffset;
    public static short[] cityY;
    public static long[] scoutedHeroIds;
    public static byte attackType;
    public static String[] scoutedHeroNames;
    public static long[] timeStamps;
    public static String[] resourceNames;
    public static int[] troopCounts;
    public static byte[] scoutedHeroLevels;
    public static String[] scoutedLordNames;
    public static int lastIndex;
    public static byte[] scoutedLordLevels;
    public static int cellGap;
    public static byte attackPhase;
    public static short[] cityGarrisonLimits;
    public static short attackLevel;
    public static short[] cityGarrisons;
    public static short[] panelRect;
    public static String[] scoutedHeroCities;
    public static String[] cityOwnerNames;
    public static short cityLevel;
    public static byte[] cityOwnerLevels;
    public static short[] listRect;
    public static int buttonHeight;
    public static short[] buttonRect;
    public static int scrollLimit;
    public static long lastTick;
    public static byte[][] bitmapTable;
    public static long[] scoutedCityIds;
    public static byte[] bonusBuffer;
    public static int fiefCount;
    public static long[] sharedHeroIds;
    public static String[] citySuffixes;
    public static int pageIndex;
    public static byte[] scoutedCityAreas;
    public static int buttonLimit;
    public static String[] sharedHeroNames;
    public static byte bagState;
    public static String[] scoutedCityNames;
    public static String[] sharedLordNames;
    public static short[] scoutedCityY;
    public static byte[] sharedLordLevels;
    public static short[][] tabRects;
    public static short[] scoutedCityX;
    public static byte[] sharedHeroLevels;
    public static int listPhase;
    public static String[] tags;
    public static String[] sharedHeroCities;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int selectedIndex;
    public static int rowOffset;
    public static long lastRefreshTick;
    public static int listStep;
    public static short[] tipRect;
    public static String titleText;

    /**
     * Draws the garrison panel: background and title, then the rows of the current listMode
     * clipped to the list area, then the buttons for that mode. Shared static state is changed
     * here only by the mode 4 rebuild.
     */
    public static void drawGarrison() {
        short[] rect;
        short[] panel = panelRect;
        HdPanel.drawBackground(panel[0], panel[1], panel[2], panel[3], 10400);
        GameData.GameUtil.drawItem("garrison");
        // When the owned city count no longer matches the built list, the list is rebuilt before
        // the layout is read, so this frame already draws the new rows. Setting attackCount to -1
        // makes an empty result show the initial-list text instead of the empty-list text.
        if (jobType == 2 && listMode == 4 && listCount != CityData.getCities().length) {
            attackCount = -1;
            handleMode(4);
            layoutGarrison();
        }
        // The layout holds list x, y, width and height in 0 to 3, the scroll amount in 4 and a row
        // height input in 5.
        int[] layout = GameData.GameUtil.getTabIndexArray("garrsion");
        int listX = layout[0];
        int listY = layout[1];
        int listW = layout[2];
        int listH = layout[3];
        // title image of the current list mode
        int titleIcon = 2511;
        if (listMode == 0) {
            titleIcon = 2518;
        } else if (listMode == 1) {
            titleIcon = 2516;
        } else if (listMode == 2) {
            titleIcon = 2517;
        } else if (listMode == 3) {
            titleIcon = 2515;
        } else if (listMode == 4) {
            titleIcon = 2509;
        } else if (listMode == 5) {
            titleIcon = 2521;
        } else if (listMode == 6) {
            titleIcon = 2510;
        }
        BaseRes.drawPng(titleIcon, listRect[0] + 5, listRect[1], 0);
        // An empty or negative listCount draws a single framed message instead of rows.
        if (listCount <= 0) {
            String text = GameData.GameUtil.localize(5, "di_列表为空", null);
            if (attackCount == -1) {
                text = GameData.GameUtil.localize(650, "di_初始列表", null);
            }
            rect = listRect;
            DrawHelper.drawFrame(5, rect[0] + 5, listY + 5, rect[2] - 10, listH - 10);
            AppCore.TextMetrics.drawStringAt(listRect[0], 10, 3381657, text, listY + 5, 0);
        } else {
            int rowHeight = AppCore.TextMetrics.getRowHeight("garrsion", layout[5], 3);
            // When drawItemRect returns false, rows take 20 extra pixels of width, and the clip
            // widens with them.
            int rowWidth = listW + (GameData.GameUtil.drawItemRect("garrsion", listX + listW, listY, listH) ? 0 : 20);
            // The clip saved here is restored after the loop. The loop only uses continue, so the
            // restore is always reached. A return added inside the loop would leave later drawing
            // clipped to the list.
            int[] backupClip = BasePaint.getClip();
            BasePaint.setClip(listX, listY, rowWidth, listH);
            // A row's y is its layout offset plus listY minus the scroll amount in layout[4].
            int scrollY = listY - layout[4];
            for (int n = 0; n < GameData.GameUtil.countEntries("garrsion"); ++n) {
                int offset = GameData.GameUtil.getSlotOffset("garrsion", n);
                // Rows lying wholly below or above the visible band are skipped. With listH 200
                // and a scroll of 50, a row at offset 260 starts at 210 and is skipped. A row at
                // offset 0 with height 40 ends at -10 and is skipped too. Partly visible rows are
                // drawn and cut by the clip.
                if (offset - layout[4] > listH || offset - layout[4] + rowHeight <= 0) continue;
                int rowY = offset + scrollY;
                DrawHelper.drawFrame(5, listX, rowY, rowWidth, rowHeight);
                // Text is indented by the size of resource 134 whatever icon the row ends up with,
                // so all rows line up.
                int iconW = BaseRes.getResWidth(134, 0);
                int iconH = BaseRes.getResHeight(134, 0);
                int icon;
                if (listMode == 0) {
                    long[] heroIds = HeroRoster.heroIds;
                    // If the hero ids are missing or shorter than the layout's entry count, the
                    // row keeps only the fallback icon and its frame.
                    if (heroIds == null || n >= heroIds.length) {
                        icon = 134;
                    } else {
                        int heroIdx = GameData.GameUtil.indexOfSlot(heroIds[n]);
                        long cityId = GameData.GameUtil.keyValues[heroIdx];
                        icon = GameData.GameUtil.getSlotCost(0, GameData.GameUtil.slotLevels[heroIdx]);
                        int cityIdx = CityData.getCityIndex(cityId);
                        // Only the first character of the area name is shown, and an empty area
                        // name would throw here.
                        String areaName = CityData.cityNames[cityIdx].substring(0, 1);
                        String str;
                        // Both branches draw the same name and level line at the same spot. Only
                        // the helper that closes the level text differs.
                        if (LoginScreen.isSpecialChannel()) {
                            StringBuilder sb = new StringBuilder();
                            sb.append(GameData.GameUtil.slotTitles[heroIdx]);
                            TextUtil2.appendWithLocalized(sb, "(", 1586, "di_级", null);
                            str = android.support.v13.app.a_2.m(sb, GameData.GameUtil.slotLevels[heroIdx], ")");
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(str, listX + iconW + 10, rowY, 0);
                        } else {
                            str = TextUtil2.closeWithLevel((new StringBuilder()).append(GameData.GameUtil.slotTitles[heroIdx]).append("("), GameData.GameUtil.slotLevels[heroIdx], 1586, "di_级", null, ")");
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(str, listX + iconW + 10, rowY, 0);
                        }
                        str = GameData.GameUtil.localize(246, "di_所在", null) + ":" + CityData.getCityName(cityId) + "(" + areaName + " " + CityData.getPosX(cityId) + "," + CityData.getPosY(cityId) + ")";
                        int textX = iconW + listX + 10;
                        BasePaint.setColor(3328089);
                        // Each row has three text lines, at 0, one third and two thirds of
                        // rowHeight. With rowHeight 60 they sit at rowY, rowY+20 and rowY+40.
                        BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                        StringBuilder sb = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, sb, ":");
                        str = sb.append(GameData.GameUtil.garrisonCounts[heroIdx]).append("/").append(GameData.GameUtil.garrisonLimits[heroIdx]).toString();
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                    }
                } else if (listMode == 1) {
                    icon = GameData.GameUtil.getSlotCost(0, memberLevels[n]);
                    StringBuilder sb = new StringBuilder();
                    sb.append(memberNames[n]);
                    sb.append("(");
                    int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, TextUtil2.closeWithLevel(sb, memberLevels[n], 1586, "di_级", null, ")"), rowY, 0);
                    StringBuilder sb2 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb2, ":");
                    sb2.append(memberLordNames[n]);
                    sb2.append("(");
                    String str = TextUtil2.closeWithLevel(sb2, memberLordLevels[n], 1586, "di_级", null, ")");
                    int lineY = rowY + rowHeight / 3;
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(str, textX, lineY, 0);
                    // Members always show the unknown text for their garrison.
                    AppCore.TextMetrics.drawStringBelow(lineY, 16, 3328089, LabelPair.join(195, "di_驻防", null, new StringBuilder(), 185, "di_未知", null), textX, 0);
                } else if (listMode == 2) {
                    long siteId = siteIds[n];
                    int siteIdx = SoldierData.BagConfig.indexOf(siteId);
                    // A site id not found in BagConfig leaves the row with icon 134 and no text.
                    if (siteIdx == -1) {
                        icon = 134;
                    } else {
                        icon = SoldierData.BagConfig.getIconByIndex(SoldierData.BagConfig.iconTypes[siteIdx]);
                        int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, (int) SoldierData.BagConfig.levels[siteIdx] + SoldierData.BagConfig.levelText(siteIdx), rowY, 0);
                        String str = GameData.GameUtil.localize(1787, "di_标题储量", null) + SoldierData.BagConfig.stocks[siteIdx];
                        int lineY = rowY + rowHeight / 3;
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(str, textX, lineY, 0);
                        // The garrison count is the leaders plus the members at the site.
                        int garrison = SoldierData.BagConfig.leaders[siteIdx].length + SoldierData.BagConfig.members[siteIdx].length;
                        StringBuilder sb = new StringBuilder().append(GameData.GameUtil.localize(195, "di_驻防", null)).append(":").append(garrison).append("/");
                        int limitIdx = SoldierData.BagConfig.indexOf(siteId);
                        AppCore.TextMetrics.drawStringBelow(lineY, 16, 3328089, sb.append(limitIdx >= 0 ? (int) SoldierData.BagConfig.garrisonLimits[limitIdx] : -1).toString(), textX, 0);
                    }
                } else if (listMode == 3) {
                    // Mode 3 reads parallel arrays indexed by row, so each must hold at least as
                    // many entries as the layout reports.
                    icon = DrawHelper.resolveIcon(CityData.getCityIcon(areaData[n]), 0);
                    byte area = areaData[n];
                    // As in mode 0, only the first character of the area name is used, so the name
                    // must not be empty.
                    String areaName = CityData.cityNames[area].substring(0, 1);
                    StringBuilder sb = new StringBuilder();
                    android.support.v13.app.a_2.y(sb, cityLabels[n], "(", areaName, " ");
                    String str = sb.append(cityX[n]).append(",").append(cityY[n]).append(")").append(citySuffixes[n]).toString();
                    int textX = iconW + listX + 10;
                    StringBuilder sb2 = RowLabel.drawThenBuilder(rowY, 2, 8321219, str, textX, 0);
                    sb2.append(GameData.GameUtil.localize(192, "di_城主", null));
                    sb2.append(cityOwnerNames[n]);
                    sb2.append("(");
                    str = TextUtil2.closeWithLevel(sb2, cityOwnerLevels[n], 1586, "di_级", null, ")");
                    int lineY = rowY + rowHeight / 3;
                    BasePaint.setColor(3328089);
                    BasePaint.drawString(str, textX, lineY, 0);
                    sb2 = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, sb2, ":");
                    str = sb2.append(cityGarrisons[n]).append("/").append(cityGarrisonLimits[n]).toString();
                    AppCore.TextMetrics.drawStringBelow(lineY, 16, 3328089, str, textX, 0);
                } else if (listMode == 4) {
                    long cityId = ownedCityIds[n];
                    // The city is loaded before any of its fields are read. This runs for every
                    // visible row on every frame.
                    CityData.loadCity(cityId);
                    icon = DrawHelper.resolveIcon(CityData.getCityIcon(CityData.getCityIndex(cityId)), 0);
                    // A city with no owner gets one centred line with its name and position, and
                    // no owner or garrison lines.
                    if (CityData.getOwnerName(cityId) == null) {
                        String str = CityData.getCityName(cityId);
                        int cityIdx = CityData.getCityIndex(cityId);
                        str = str + "(" + CityData.cityNames[cityIdx] + " " + CityData.getPosX(cityId) + "," + CityData.getPosY(cityId) + ")";
                        int textX = iconW + listX + 10;
                        TextUtil2.drawCenteredLine(rowHeight, rowOffset, 2, rowY, 8321219, str, textX, 0);
                    } else {
                        String str = CityData.getCityName(cityId);
                        int cityIdx = CityData.getCityIndex(cityId);
                        int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, str + "(" + CityData.cityNames[cityIdx] + " " + CityData.getPosX(cityId) + "," + CityData.getPosY(cityId) + ")", rowY, 0);
                        str = GameData.GameUtil.localize(192, "di_城主", null) + CityData.getOwnerName(cityId) + "(" + CityData.getOwnerLevel(cityId) + GameData.GameUtil.localize(1586, "di_级", null) + ")";
                        int lineY = rowY + rowHeight / 3;
                        BasePaint.setColor(3328089);
                        BasePaint.drawString(str, textX, lineY, 0);
                        str = GameData.GameUtil.localize(195, "di_驻防", null) + ":" + CityData.getCurrentTroops(cityId) + "/" + CityData.getMaxTroops(cityId);
                        AppCore.TextMetrics.drawStringBelow(lineY, 16, 3328089, str, textX, 0);
                    }
                } else if (listMode == 5) {
                    // In this mode the rows form one list laid end to end: shared cities first,
                    // then shared heroes, then shared sites. Any row past those falls back to icon
                    // 134 with no text. With 2 cities, 3 heroes and 1 site, row 4 is hero 2, row 5
                    // is site 0 and row 6 is blank.
                    long[] cityIds = sharedCityIds;
                    if (n < cityIds.length) {
                        icon = DrawHelper.resolveIcon(CityData.getCityIcon(sharedCityAreas[n]), 0);
                        int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, android.support.v13.app.a_2.m(new StringBuilder().append(sharedCityNames[n]).append("(").append(sharedCityX[n]).append(","), sharedCityY[n], ")"), rowY, 0);
                        StringBuilder sb = new StringBuilder();
                        sb.append(GameData.GameUtil.localize(192, "di_城主", null));
                        sb.append(sharedOwnerNames[n]);
                        sb.append("(");
                        String str = TextUtil2.closeWithLevel(sb, sharedOwnerLevels[n], 1586, "di_级", null, ")");
                        BasePaint.setColor(16383799);
                        // Modes 5 and 6 use their own pair of text colours, unlike the other
                        // modes.
                        BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                        str = GameData.GameUtil.localize(195, "di_驻防", null) + (int) sharedGarrisons[n] + "/" + (int) sharedGarrisonLimits[n];
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                    } else {
                        long[] heroIds = sharedHeroIds;
                        if (n >= cityIds.length + heroIds.length) {
                            if (n < cityIds.length + heroIds.length + sharedSiteIds.length) {
                                int idx = n - cityIds.length - heroIds.length;
                                icon = SoldierData.BagConfig.getIconByIndex(sharedSiteTypes[idx]);
                                int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, sharedSiteNames[idx], rowY, 0);
                                StringBuilder sb = new StringBuilder();
                                AppCore.TextMetrics.appendLocalized(195, "di_驻防", null, sb, ":");
                                // Site garrisons are shown against a fixed 15.
                                String str = android.support.v13.app.a_2.m(sb, sharedSiteGarrisons[idx].length, "/15");
                                BasePaint.setColor(16383799);
                                BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                                str = AppCore.TextMetrics.appendLocalizedTail((new StringBuilder()).append(GameData.GameUtil.localize(613, "di_产量", null)).append(sharedSiteOutputs[idx]), "/", 614, "di_小时", null);
                                BasePaint.setColor(15204202);
                                BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                            } else {
                                icon = 134;
                            }
                        } else {
                            int idx = n - cityIds.length;
                            icon = GameData.GameUtil.getSlotCost(0, sharedHeroLevels[idx]);
                            StringBuilder sb = new StringBuilder();
                            sb.append(sharedHeroNames[idx]);
                            sb.append("(");
                            int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, TextUtil2.closeWithLevel(sb, sharedHeroLevels[idx], 1586, "di_级", null, ")"), rowY, 0);
                            StringBuilder sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb2, ":");
                            sb2.append(sharedLordNames[idx]);
                            sb2.append("(");
                            String str = TextUtil2.closeWithLevel(sb2, sharedLordLevels[idx], 1586, "di_级", null, ")");
                            BasePaint.setColor(16383799);
                            BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                            sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(148, "di_城池", null, sb2, ":");
                            str = sb2.append(sharedHeroCities[idx]).toString();
                            BasePaint.setColor(15204202);
                            BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                        }
                    }
                } else if (listMode == 6) {
                    // Scouted rows follow the same city, hero, site order as mode 5. Each part is
                    // indexed by subtracting the lengths of the parts before it.
                    long[] cityIds = scoutedCityIds;
                    if (n < cityIds.length) {
                        icon = DrawHelper.resolveIcon(CityData.getCityIcon(scoutedCityAreas[n]), 0);
                        int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, android.support.v13.app.a_2.m(new StringBuilder().append(scoutedCityNames[n]).append("(").append(scoutedCityX[n]).append(","), scoutedCityY[n], ")"), rowY, 0);
                        StringBuilder sb = new StringBuilder().append(GameData.GameUtil.localize(192, "di_城主", null));
                        String ownerName = scoutedOwnerNames[n];
                        String levelText = "";
                        // An empty owner name shows the localized none text and no level. The name
                        // must not be null.
                        StringBuilder sb2 = sb.append(ownerName.equals("") ? GameData.GameUtil.localize(2043, "di_标题无", null) : scoutedOwnerNames[n]);
                        // an empty owner shows no level
                        if (!scoutedOwnerNames[n].equals("")) {
                            levelText = TextUtil2.closeWithLevel(android.support.v13.app.a_2.p("("), scoutedOwnerLevels[n], 1586, "di_级", null, ")");
                        }
                        String str = sb2.append(levelText).toString();
                        BasePaint.setColor(16383799);
                        BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                        // Scouted cities always show the fixed garrison text ":1 / 15".
                        str = AppCore.TextMetrics.localizedWithSuffix(195, "di_驻防", null, new StringBuilder(), ":1 / 15");
                        BasePaint.setColor(15204202);
                        BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                    } else {
                        long[] heroIds = scoutedHeroIds;
                        if (n >= cityIds.length + heroIds.length) {
                            if (n < cityIds.length + heroIds.length + scoutedSiteIds.length) {
                                // Every scouted site uses the icon of type 0.
                                icon = SoldierData.BagConfig.getIconByIndex(0);
                                int idx = n - scoutedCityIds.length - scoutedHeroIds.length;
                                int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, scoutedSiteNames[idx], rowY, 0);
                                StringBuilder sb = new StringBuilder();
                                AppCore.TextMetrics.appendLocalized(246, "di_所在", null, sb, ":");
                                String str = android.support.v13.app.a_2.m(sb, scoutedSiteSlots.length, "/ 15");
                                BasePaint.setColor(16383799);
                                BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                                str = GameData.GameUtil.localize(613, "di_产量", null) + scoutedSiteOutputs[idx];
                                BasePaint.setColor(15204202);
                                BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                            } else {
                                icon = 134;
                            }
                        } else {
                            int idx = n - cityIds.length;
                            icon = GameData.GameUtil.getSlotCost(0, scoutedHeroLevels[idx]);
                            StringBuilder sb = new StringBuilder();
                            sb.append(scoutedHeroNames[idx]);
                            sb.append("(");
                            int textX = RowText.drawAfterIcon(listX, iconW, 10, 8321219, TextUtil2.closeWithLevel(sb, scoutedHeroLevels[idx], 1586, "di_级", null, ")"), rowY, 0);
                            StringBuilder sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(1969, "di_标题君主", null, sb2, ":");
                            sb2.append(scoutedLordNames[idx]);
                            sb2.append("(");
                            String str = TextUtil2.closeWithLevel(sb2, scoutedLordLevels[idx], 1586, "di_级", null, ")");
                            BasePaint.setColor(16383799);
                            BasePaint.drawString(str, textX, rowY + rowHeight / 3, 0);
                            sb2 = new StringBuilder();
                            AppCore.TextMetrics.appendLocalized(148, "di_城池", null, sb2, ":");
                            str = sb2.append(scoutedHeroCities[idx]).toString();
                            BasePaint.setColor(15204202);
                            BasePaint.drawString(str, textX, rowY + (rowHeight << 1) / 3, 0);
                        }
                    }
                } else {
                    // Unknown modes draw only the fallback icon inside each row frame.
                    icon = 134;
                }
                // The icon is drawn after the text and fitted vertically to rowHeight.
                LayoutMath.drawIconRow(rowHeight, iconH, 2, rowY, DrawHelper.resolveIcon(icon, 0), listX + 5, 0);
                // highlight the selected row while no button has focus
                if (selectedRow != n || buttonState != 0) continue;
                // The highlight frame reaches 2 pixels past the row on each side and 3 pixels
                // above and below.
                DrawHelper.drawFrame(3, listX - 2, rowY - 3, rowWidth + 4, rowHeight + 6);
            }
            BasePaint.setClip(backupClip[0], backupClip[1], backupClip[2], backupClip[3]);
        }
        // buttonState means different buttons per mode. In modes 0, 3 and 4, 1 is confirm and 2 is
        // back. In mode 1, 1 is confirm, 3 and 4 are the buttons in slots 2 and 3, and 5 is back;
        // the spinner takes no state and nothing is lit at 2. In other modes only back exists, as
        // 1. Input handling must use the same numbering.
        if (listMode == 0 || listMode == 3 || listMode == 4) {
            // The -1 is always replaced, because this branch is entered only for modes 0, 3 and 4.
            int confirmIcon = -1;
            if (listMode == 0) {
                confirmIcon = 2831;
            } else if (listMode == 3) {
                confirmIcon = 2920;
            } else if (listMode == 4) {
                confirmIcon = 2575;
            }
            DrawHelper.drawButton(buttonRects[0][0], buttonRects[0][1], 41, buttonRects[0][2], confirmIcon, buttonState == 1);
            DrawHelper.drawButton(buttonRects[4][0], buttonRects[4][1], 40, buttonRects[4][2], 2547, buttonState == 2);
        } else if (listMode == 1) {
            DrawHelper.drawButton(buttonRects[0][0], buttonRects[0][1], 41, buttonRects[0][2], 2633, buttonState == 1);
            int spinnerX = TextUtil2.alignX(2, buttonRects[1][0]);
            GameDialogUi.drawCountSpinnerWide(spinnerX, buttonRects[1][1], buttonLimit, fiefCount);
            DrawHelper.drawButton(buttonRects[2][0], buttonRects[2][1], 40, buttonRects[2][2], 2612, buttonState == 3);
            DrawHelper.drawButton(buttonRects[3][0], buttonRects[3][1], 40, buttonRects[3][2], 2617, buttonState == 4);
            DrawHelper.drawButton(buttonRects[4][0], buttonRects[4][1], 40, buttonRects[4][2], 2547, buttonState == 5);
        } else {
            DrawHelper.drawButton(buttonRects[4][0], buttonRects[4][1], 40, buttonRects[4][2], 2547, buttonState == 1);
        }
    }
}
