package valneRen.game;

import android.support.v13.app.a_2;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.data.RecordTable;
import valneRen.gameHD.HdRenderer;
import valneRen.data.MathUtil;

/**
 * Static layout state for the battle screen. The init methods read the Dialog.frame and Panel
 * bounds and store rects, keys and list sizes here.
 */
public class BattlePage {
    public static byte mode;
    public static int headerHeight;
    public static long[] timestamps;
    public static int chapterIndex;
    public static String[] tabNames;
    public static int counter;
    public static boolean active;
    public static String[][] itemNames;
    public static int stageIndex;
    public static String[] memberNames;
    public static int dialogState;
    public static int waitCount;
    public static long[] flagBits;
    public static int contentHeight;
    public static byte battleType;
    public static boolean dirty;
    public static int tabHeight;
    public static int tabIndex;
    public static short[] leftArrowRect;
    public static int tabScroll;
    public static int[] colors;
    public static short[] rightArrowRect;
    public static short[] tabLeftArrowRect;
    public static short[] buttonRect;
    public static short[] tabRightArrowRect;
    public static boolean firstClear;
    public static short[] bodyRect;
    public static byte battleOutcome;
    public static int sideMargin;
    public static short defaultStageId;
    public static int pageState;
    public static int groupIndex;
    public static byte bannerState;
    public static int arrowHeight;
    public static boolean pressed;
    public static boolean hasData;
    public static short[][] stageIds;
    public static boolean isRefreshing;
    public static boolean isOnline;
    public static short[] groupIds;
    public static short cursor;
    public static int[][] groupMembers;
    public static byte[][] chestTypes;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int fontHeight = BasePaint.getFontHeight();
    public static int buttonSpacing;
    public static int buttonHeight;
    public static byte phase;
    public static byte subPhase;
    public static String headerText;
    public static String battleButtonsKey;
    public static String descriptionKey;
    public static int titleHeight;
    public static String description;
    public static String memberListKey;
    public static String groupListKey;
    public static String bottomButtonsKey;
    public static String joinButtonsKey;
    public static boolean needsRefresh;
    public static boolean[] awardGranted;
    public static String tabButtonsKey;
    public static String itemListKey;
    public static String resultText;
    public static String firstClearText;

    // Lays out the action buttons of the current battle type and the description text box.
    public static void initBattleInfo() {
        dirty = false;
        short[] body = BattlePage.bodyRect;
        int left = body[0] + 5;
        int showResult = 1;
        short top = body[1];
        int listTop = Panel.getRowHeight(1) + top;
        short[] body1 = BattlePage.bodyRect;
        int width = body1[2] - sideMargin - 10;
        int height = body1[3] - Panel.getRowHeight(1);
        Gui.Controls.beginGroup(battleButtonsKey, true);
        int buttonW = HdRenderer.getButtonWidth(17);
        int buttonH = HdRenderer.getButtonHeight(17);
        byte type = battleType;
        // This stays empty for types 0 and 1; only type 2 fills it.
        String resultDetail = "";
        if (type == 0) {
            String[] keys = {"attaclk", "gonglei", "selectComReturn"};
            Elements.Factory.createButton(keys[0], 40, 2546, 2546, "", buttonW);
            Elements.Factory.createButton(keys[1], 8, 1023, 1023, "", buttonW);
            Elements.Factory.createButton(keys[2], 40, 2547, 2547, "", buttonW);
            // Positions are assigned only when checkState returns 0; otherwise the buttons keep
            // the positions they already have.
            if (Gui.Controls.checkState(battleButtonsKey) == 0) {
                String group = battleButtonsKey;
                String key = keys[0];
                short[] row = BattlePage.buttonRect;
                int x = row[0] + 25;
                ButtonLayout.placeButton(row[1], row[3], -15, buttonH, group, key, x);
                Gui.Controls.setItemPos(battleButtonsKey, keys[1], ButtonLayout.columnX(8, width, 2, left), listTop + height - 5 - buttonH);
                String group2 = battleButtonsKey;
                String key2 = keys[2];
                short[] row2 = BattlePage.buttonRect;
                int x2 = LayoutMath.alignRight(row2[0], row2[2], -25, buttonW);
                ButtonLayout.placeButton(row2[1], row2[3], -15, buttonH, group2, key2, x2);
            }
            int index = RecordTable.indexOf(BattlePage.stageIds[chapterIndex][stageIndex]);
            String[] names;
            String text;
            // A stage id missing from RecordTable, or no names loaded, leaves the description
            // empty.
            if (index >= 0 && (names = RecordTable.names) != null) {
                text = names[index];
            } else {
                text = "";
            }
            description = text;
            dialogState = 1;
        } else if (type == 1) {
            String[] keys = {"createGounpAttack", "singled", "gonglei", "selectComReturn"};
            Elements.Factory.createButton(keys[0], 40, 2743, 2743, "\u7ec4\u961f", buttonW);
            Elements.Factory.createButton(keys[1], 40, 5978, 5978, "\u5355\u6311", buttonW);
            Elements.Factory.createButton(keys[2], 40, 3707, 3707, "\u653b\u7565", buttonW);
            Elements.Factory.createButton(keys[3], 40, 2547, 2547, "", buttonW);
            if (Gui.Controls.checkState(battleButtonsKey) == 0) {
                String group = battleButtonsKey;
                String key = keys[0];
                short[] row = BattlePage.buttonRect;
                int x = row[0] + 25;
                ButtonLayout.placeButton(row[1], row[3], -15, buttonH, group, key, x);
                String group2 = battleButtonsKey;
                String key2 = keys[1];
                int secondX = Panel.x + 5 + buttonW;
                // The second button sits one button width plus a third of the free width right of
                // the left edge. Example: Panel.width 400 and buttonSpacing 10 give (400 - 40 -
                // 10) / 3 = 116, so x = Panel.x + 5 + buttonW + 116.
                Gui.Controls.setItemPos(group2, key2, (Panel.width - BattlePage.buttonSpacing * 4 - 10) / 3 + secondX, Panel.y + Panel.height - 5 - buttonHeight);
                String group3 = battleButtonsKey;
                String key3 = keys[2];
                int thirdX = Panel.x + 5;
                int spacing = BattlePage.buttonSpacing;
                // The third button is two steps of (third + spacing) from the left edge; with the
                // numbers above that is Panel.x + 5 + (116 + 10) * 2 = Panel.x + 257.
                Gui.Controls.setItemPos(group3, key3, ((Panel.width - BattlePage.buttonSpacing * 4 - 10) / 3 + spacing) * 2 + thirdX, Panel.y + Panel.height - 5 - buttonHeight);
                String group4 = battleButtonsKey;
                String key4 = keys[3];
                short[] row2 = BattlePage.buttonRect;
                int x2 = LayoutMath.alignRight(row2[0], row2[2], -25, buttonW);
                ButtonLayout.placeButton(row2[1], row2[3], -15, buttonH, group4, key4, x2);
            }
            int index = RecordTable.indexOf(BattlePage.stageIds[chapterIndex][stageIndex]);
            String[] names;
            String text;
            if (index >= 0 && (names = RecordTable.names) != null) {
                text = names[index];
            } else {
                text = "";
            }
            description = text;
            // Only this branch sets groupIds, and initGroupPage reads groupIds[groupIndex], so the
            // group page relies on a type 1 layout having run first.
            groupIds = getGroupIds(BattlePage.stageIds[chapterIndex][stageIndex]);
            dialogState = 1;
        } else if (type == 2) {
            String[] keys = {"againChange", "fianlbattlereturn"};
            Elements.Factory.createButton(keys[0], 40, 3523, 3523, "", buttonW);
            if (Gui.Controls.checkState(battleButtonsKey) == 0) {
                String group = battleButtonsKey;
                String key = keys[0];
                short[] frame = Dialog.frame;
                Gui.Controls.setItemPos(group, key, frame[0] + frame[2] - buttonW, Dialog.bottomY);
            }
            if (battleType == 2 && BattlePage.battleOutcome == 3) {
                StringBuilder builder = new StringBuilder();
                TextKit.Builder.appendText(builder, resultText, 1137, "di_\u63d0\u793a\u8bf7\u518d\u63a5\u518d\u5389", null, "\n");
                short[][] ids = BattlePage.stageIds;
                // When stageIds is null, defaultStageId is looked up instead; an id missing from
                // RecordTable leaves the detail as the retry prompt alone.
                int index = RecordTable.indexOf(ids == null ? defaultStageId : ids[chapterIndex][stageIndex]);
                if (index >= 0) {
                    resultDetail = RecordTable.descriptions[index];
                }
                resultDetail = builder.append(resultDetail).toString();
                description = resultDetail;
            } else {
                // Here description keeps only resultText, while resultDetail collects the stat
                // labels and, optionally, the first-clear block.
                StringBuilder builder = a_2.p(description = resultText)
                        .append(Gui.Controls.getText(1138, "di_\u5df1\u65b9\u635f\u8017", null))
                        .append(Gui.Controls.getText(1139, "di_\u654c\u65b9\u635f\u8017", null))
                        .append(Gui.Controls.getText(1140, "di_\u8017\u65f6", null))
                        .append(Gui.Controls.getText(1141, "di_\u901a\u5173\u8bc4\u4ef7", null)).append("\n");
                // In this branch battleOutcome is never 3, so only firstClear decides whether the
                // first-clear block is appended.
                if (BattlePage.firstClear && BattlePage.battleOutcome != 3) {
                    StringBuilder firstClearBuilder = new StringBuilder();
                    TextKit.Builder.appendLocalized(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClearBuilder, "\uff1a\n");
                    resultDetail = firstClearBuilder.append(firstClearText).toString();
                }
                resultDetail = builder.append(resultDetail).toString();
            }
            dialogState = 1;
        }
        if (battleType == 2) {
            Elements.Factory.clearText(descriptionKey);
            short[] rect = new short[4];
            short[] frame = Dialog.frame;
            rect[0] = (short) (frame[0] + 5);
            // The box starts 40 below frame[4] and is 45 shorter than frame[5]; for example,
            // frame[5] of 300 gives a box 255 pixels tall.
            rect[1] = (short) (frame[4] + 10 + 30);
            rect[2] = (short) (frame[2] - 30);
            rect[3] = (short) (frame[5] - 15 - 30);
            Elements.Factory.setTextRect(descriptionKey, rect);
            int textHeight = Panel.textHeight(resultDetail, rect[2]);
            int boxHeight = contentHeight = TextKit.Builder.calcTextHeight(BattlePage.fontHeight, 4, textHeight, 20);
            Elements.Factory.setTextSize(descriptionKey, rect[2], boxHeight);
            Screen.setFocus(14, -1);
        } else {
            Elements.Factory.clearText(descriptionKey);
            short[] rect = new short[4];
            rect[0] = (short) left;
            int titleH = titleHeight;
            rect[1] = (short) (listTop + titleH + 5);
            // The box is 30 narrower than width, which already excludes sideMargin and 10 more
            // pixels.
            width -= 30;
            rect[2] = (short) width;
            rect[3] = (short) (height - titleH - 10);
            Elements.Factory.setTextRect(descriptionKey, rect);
            // Inside this else branch battleType is never 2, so showResult always ends up 0 and
            // the box is sized for description, with five font lines of padding.
            if (battleType == 2) {
                byte outcome = BattlePage.battleOutcome;
                if (outcome != 4 && outcome != 5) {
                    showResult = 0;
                }
            } else {
                showResult = 0;
            }
            int textHeight = Panel.textHeight(showResult == 0 ? description : resultDetail, rect[2]);
            int lineHeight = BattlePage.fontHeight;
            // Example: a 100-pixel text with fontHeight 20 and showResult 0 gives 100 + 100 + 10 =
            // 210; with showResult set it would be 100 + 60 + 10 = 170.
            int boxHeight = contentHeight = textHeight + (showResult != 0 ? lineHeight * 3 : lineHeight * 5) + 10;
            Elements.Factory.setTextSize(descriptionKey, rect[2], boxHeight);
            Screen.setFocus(14, -1);
        }
        Screen.dirty = false;
    }

    // Rebuilds the item list of the selected tab below the tab row.
    public static void initItemList() {
        Gui.Controls.clearList(itemListKey);
        // Rows are at least 60 pixels tall; for example, fontHeight 16 gives 48, which is raised
        // to 60.
        int rowHeight = fontHeight * 3;
        if (rowHeight < 60) {
            rowHeight = 60;
        }
        short[] rect = new short[4];
        short[] frame = Dialog.frame;
        int index = 0;
        rect[0] = (short) (frame[0] + 5);
        int top = frame[4] + 10;
        int tabH = BattlePage.tabHeight;
        // This depends on tabHeight, which initTabPage sets before calling this method.
        rect[1] = (short) (top + tabH);
        rect[2] = (short) (frame[2] - 30);
        rect[3] = (short) (frame[5] - 15 - tabH);
        // Rows are added only when createList returns 0, one per name of the selected tab, so
        // itemNames[tabIndex] must be non-null.
        if (Gui.Controls.createList(itemListKey, rect) == 0) {
            for (; index < itemNames[tabIndex].length; index++) {
                Gui.Controls.addListItem(itemListKey, rowHeight);
            }
        }
    }

    // Rebuilds the group list with one join button per row.
    public static void initGroupList() {
        int top = Dialog.frame[4] + 15 + arrowHeight;
        // The list starts below the arrow row and image 3743. listHeight subtracts the same two
        // heights, so the list ends 5 pixels above frame[4] + frame[5].
        int listTop = BaseRes.getResHeight(3743, 0) + top;
        short[] frame = Dialog.frame;
        short frameWidth = frame[2];
        short frameHeight = frame[5];
        int scrollBarWidth = 20;
        int listHeight = frameHeight - 20 - arrowHeight - BaseRes.getResHeight(3743, 0);
        Gui.Controls.clearList(groupListKey);
        int rowHeight = Panel.getRowHeight(8) + 6;
        short[] rect = new short[4];
        short[] frame2 = Dialog.frame;
        rect[0] = (short) (frame2[0] + 5);
        rect[1] = (short) listTop;
        rect[2] = (short) (frame2[2] - 30);
        rect[3] = (short) listHeight;
        int[][] members = BattlePage.groupMembers;
        int length;
        // A null member table, or a null entry for the current group, yields zero rows and zero
        // join buttons.
        if (members != null) {
            int group = BattlePage.groupIndex;
            if (members[group] != null) {
                length = members[group].length;
            } else {
                length = 0;
            }
        } else {
            length = 0;
        }
        if (Gui.Controls.createList(groupListKey, rect) == 0) {
            for (int row = 0; row < length; row++) {
                Gui.Controls.addListItem(groupListKey, rowHeight);
            }
        }
        Gui.Controls.beginGroup(BattlePage.joinButtonsKey, true);
        int[][] members1 = BattlePage.groupMembers;
        int length1;
        if (members1 != null) {
            int group = BattlePage.groupIndex;
            if (members1[group] != null) {
                length1 = members1[group].length;
            } else {
                length1 = 0;
            }
        } else {
            length1 = 0;
        }
        String[] joinKeys = new String[length1];
        int joinWidth = Panel.getButtonWidth(40);
        Panel.getRowHeight(8);
        int index = 0;
        while (true) {
            int[][] members2 = BattlePage.groupMembers;
            int length2;
            if (members2 != null) {
                int group = BattlePage.groupIndex;
                if (members2[group] != null) {
                    length2 = members2[group].length;
                } else {
                    length2 = 0;
                }
            } else {
                length2 = 0;
            }
            if (index >= length2) {
                break;
            }
            joinKeys[index] = a_2.e("createGroupJoin", index);
            Elements.Factory.createButton(joinKeys[index], 8, 2545, 2545, "\u52a0\u5165", joinWidth);
            index++;
        }
        // The 20-pixel scroll bar offset applies only when the list needs one.
        if (!Gui.Controls.needsScrollBar(groupListKey, rect[0] + rect[2], rect[1], rect[3])) {
            scrollBarWidth = 0;
        }
        if (Gui.Controls.checkState(BattlePage.joinButtonsKey) == 0) {
            for (int row = 0; row < length; row++) {
                if (row == 0) {
                    String joinGroup = BattlePage.joinButtonsKey;
                    String key = joinKeys[row];
                    short[] frame3 = Dialog.frame;
                    // The button's right edge sits 10 pixels, plus any scroll bar, inside the
                    // frame. Example: frame x 100, width 400 and joinWidth 80 give x 390 with a
                    // scroll bar and 410 without. Row y + 3 keeps the button inside its row, which
                    // is 6 pixels taller than the base row height.
                    Gui.Controls.setItemPos(joinGroup, key, frame3[0] + frame3[2] - joinWidth - 10 - scrollBarWidth, Gui.Controls.getItemY(groupListKey, row) + 3);
                } else {
                    String joinGroup = BattlePage.joinButtonsKey;
                    String key = joinKeys[row];
                    short[] frame3 = Dialog.frame;
                    Gui.Controls.setItemPos(joinGroup, key, frame3[0] + frame3[2] - joinWidth - 10 - scrollBarWidth, Gui.Controls.getItemY(groupListKey, row) + 3);
                }
            }
        }
    }

    // Lays out the tab row with its arrows, the item list and the bottom buttons.
    public static void initTabPage() {
        // An out-of-range tab index falls back to the first tab; negative values are not checked.
        if (tabIndex >= tabNames.length) {
            tabIndex = 0;
        }
        int resWidth = BaseRes.getResWidth(1644, 2);
        int resHeight = BaseRes.getResHeight(1644, 2);
        // tabHeight is stored before initItemList is called, because that method places the list
        // under the tab row.
        tabHeight = resHeight;
        short[] rect = new short[4];
        short[] frame = Dialog.frame;
        rect[0] = (short) (frame[0] + 5);
        rect[1] = (short) (frame[4] + 5);
        short arrowW = rect[2] = (short) resWidth;
        short arrowH = rect[3] = (short) resHeight;
        tabLeftArrowRect = rect;
        tabRightArrowRect = new short[]{(short) LayoutMath.alignRight(frame[0], frame[2], -5, resWidth), (short) (frame[4] + 5), arrowW, arrowH};
        Gui.Controls.beginGroup(BattlePage.tabButtonsKey, true);
        int length = tabNames.length;
        String[] tabKeys = new String[length];
        for (int index = 0; index < tabNames.length; index++) {
            tabKeys[index] = a_2.e("createSel", index);
        }
        if (Gui.Controls.checkState(BattlePage.tabButtonsKey) == 0) {
            for (int index = 0; index < length; index++) {
                // Each tab fills the gap between the two arrows. Example: frame width 400 and
                // arrow width 30 give a width of 320, starting at frame x + 40.
                Elements.Factory.setButtonSize(tabKeys[index], Dialog.frame[2] - 20 - resWidth * 2, resHeight);
                if (index == 0) {
                    String tabGroup = BattlePage.tabButtonsKey;
                    String key = tabKeys[index];
                    short[] frame2 = Dialog.frame;
                    Gui.Controls.setItemPos(tabGroup, key, frame2[0] + 10 + resWidth, frame2[4] + 5);
                } else {
                    // Only the first tab key is placed in the row; the others are placed one
                    // screen width to the right of Panel.x.
                    Gui.Controls.setItemPos(BattlePage.tabButtonsKey, tabKeys[index], Panel.x + 5 + screenWidth, Panel.y + Panel.height - 3 - buttonHeight);
                }
            }
        }
        initItemList();
        Gui.Controls.beginGroup(BattlePage.bottomButtonsKey, true);
        String[] bottomKeys = {"checkRoleInfo", "Generalreturn"};
        int buttonW = Panel.getButtonWidth(40);
        Elements.Factory.createButton(bottomKeys[0], 40, 2545, 2545, "", buttonW);
        Elements.Factory.createButton(bottomKeys[1], 40, 2547, 2547, "", buttonW);
        if (Gui.Controls.checkState(BattlePage.bottomButtonsKey) == 0) {
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[0], Dialog.frame[0], Dialog.bottomY);
            String bottomGroup = BattlePage.bottomButtonsKey;
            String key = bottomKeys[1];
            short[] frame2 = Dialog.frame;
            Gui.Controls.setItemPos(bottomGroup, key, frame2[0] + frame2[2] - buttonW, Dialog.bottomY);
        }
        tabScroll = 0;
        // The selection is applied last, after the tab keys have been positioned.
        Gui.Controls.setSelectedIndex(BattlePage.tabButtonsKey, tabIndex);
    }

    // Rebuilds the member list below the header.
    public static void initMemberList() {
        // Rows are at least 50 pixels tall; for example, fontHeight 20 gives 40, which is raised
        // to 50.
        int rowHeight = fontHeight * 2;
        if (rowHeight < 50) {
            rowHeight = 50;
        }
        short[] rect = new short[4];
        short[] frame = Dialog.frame;
        rect[0] = (short) (frame[0] + 5);
        short top = frame[4];
        int headerH = headerHeight;
        // The top is frame[4] + header + 10 and the height is frame[5] - header - 15, so the list
        // ends 5 pixels above the frame bottom.
        rect[1] = (short) MathUtil.sum(top, headerH, 5, 5);
        rect[2] = (short) (frame[2] - 30);
        rect[3] = (short) (frame[5] - 5 - headerH - 5 - 5);
        if (Gui.Controls.createList(memberListKey, rect) == 0) {
            for (int index = 0; index < memberNames.length; index++) {
                Gui.Controls.addListItem(memberListKey, rowHeight);
            }
        }
        // The top index is reset on every call, so the list always reopens at its first member.
        Gui.Controls.setTopIndex(memberListKey, 0);
    }

    // Lays out the group page: arrows, the four bottom buttons, and loads the current group.
    public static void initGroupPage() {
        int buttonW = Panel.getButtonWidth(40);
        int wideButtonW = Panel.getButtonWidth(41);
        // arrowHeight must be set here before initGroupList runs, since that method offsets both
        // the list top and the list height by it.
        arrowHeight = BaseRes.getResHeight(1644, 2);
        int resWidth = BaseRes.getResWidth(1644, 2);
        int resHeight = BaseRes.getResHeight(1644, 2);
        short[] rect = new short[4];
        short[] frame = Dialog.frame;
        rect[0] = (short) (frame[0] + 5);
        rect[1] = (short) (frame[4] + 5);
        short arrowW = rect[2] = (short) resWidth;
        short arrowH = rect[3] = (short) resHeight;
        leftArrowRect = rect;
        rightArrowRect = new short[]{(short) LayoutMath.alignRight(frame[0], frame[2], -5, resWidth), (short) (frame[4] + 5), arrowW, arrowH};
        // Members of the previous group are dropped before the new one loads; while groupMembers
        // is null, initGroupList builds no rows and no join buttons.
        groupMembers = null;
        needsRefresh = true;
        // Only negative indexes are clamped; an index past the end of groupIds is passed through
        // unchanged.
        if (groupIndex <= 0) {
            groupIndex = 0;
        }
        loadGroup(groupIds[groupIndex]);
        Gui.Controls.beginGroup(BattlePage.bottomButtonsKey, true);
        String[] bottomKeys = {"refresh", "createGroupDrenation", "createselcopy", "createcopyreturn"};
        Elements.Factory.createButton(bottomKeys[0], 40, 2574, 2574, "", buttonW);
        Elements.Factory.createButton(bottomKeys[1], 41, 3715, 3715, "", wideButtonW);
        Elements.Factory.createButton(bottomKeys[2], 40, 3704, 3704, "", buttonW);
        Elements.Factory.createButton(bottomKeys[3], 40, 2547, 2547, "", buttonW);
        // Example: frame width 460, buttonW 80 and wideButtonW 120 give a gap of (460 - 240 - 120)
        // / 3 = 33. The buttons then start at x, x + 113 and x + 266, and the return button sits
        // flush right at x + 380.
        int gap = (Dialog.frame[2] - buttonW * 3 - wideButtonW) / 3;
        if (Gui.Controls.checkState(BattlePage.bottomButtonsKey) == 0) {
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[0], Dialog.frame[0], Dialog.bottomY);
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[1], Dialog.frame[0] + buttonW + gap, Dialog.bottomY);
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[2], gap * 2 + (Dialog.frame[0] + buttonW + wideButtonW), Dialog.bottomY);
            String bottomGroup = BattlePage.bottomButtonsKey;
            String key = bottomKeys[3];
            short[] frame2 = Dialog.frame;
            Gui.Controls.setItemPos(bottomGroup, key, frame2[0] + frame2[2] - buttonW, Dialog.bottomY);
        }
        Gui.Controls.clearList(groupListKey);
        pageState = 2;
    }
}
