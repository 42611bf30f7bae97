package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.BattleData;
import valneRen.data.SpriteData;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.data.DrawUtil;

/**
 * Holds all state for the expedition panel in static fields, so only one panel instance is live at
 * a time.
 */
public class AttackPanel {
    public static int scrollOffset;
    public static byte stateFlag;
    public static int bonusCount;
    public static int cursorX;
    public static int cursorY;
    public static boolean autoSweep;
    public static int[] troopCounts;
    public static int pageIndex;
    public static int pageIndex2;
    public static int cursorX2;
    public static boolean expedConfirmed;
    public static int attackType;
    public static int page;
    public static int detailCount;
    public static short[] cache;
    public static short[] expedMenuRect;
    public static boolean isVisible;
    public static int detailWidth;
    public static byte bagState;
    public static int detailHeight;
    public static int attackTarget;
    public static String titleText;
    public static short[] expedMenuSizes;
    public static byte healthState;
    public static byte cityType;
    public static byte garrisonType;
    public static String[] hintTexts;
    public static byte adjustIndex;
    public static long[] armyIds;
    public static String[] labelTexts;
    public static int[] valueTable;
    public static byte armyType;
    public static long[] expedIds2;
    public static short[] armyLevels2;
    public static int expedType;
    public static int lastIndex;
    public static int menuMode;
    public static byte menuFlag;
    public static long currentId;
    public static byte[] flags;
    public static short[] panelFrame;
    public static short iconId;
    public static byte selectFlag;
    public static int buttonHeight;
    public static long lastTick;
    public static byte[][] bitmapTable;
    public static long[] timeStamps;
    public static byte[] colorPalette;
    public static int armyCategory;
    public static byte attackMode;
    public static short[][] buttonRects;
    public static int attackFilter;
    public static String[] armyNames;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int cityIndex3;
    public static int rowOffset;
    public static int adjustCmdIndex;
    public static short[] buttonSizes;
    public static int count;
    public static String cacheKey;
    public static String armyArrivalText;

    /**
     * 显示出征武将面板
     */
    public static void drawArmyDetail() {
        short[] dialogRect = GameDialogUi.panelRect;
        // The frame starts 20 px left of the dialog and is 40 px wider, giving 20 px of overhang
        // on each side.
        int frameX = dialogRect[0] - 20;
        int frameY = dialogRect[1] + GameDialogUi.innerHeight - 5;
        short[] dialogRect1 = GameDialogUi.panelRect;
        int frameW = dialogRect1[2] + 40;
        PanelFrame.drawBackground(dialogRect1[3], GameDialogUi.innerHeight, 5, 24, frameX, frameY, frameW);
        short[] dialogRect2 = GameDialogUi.panelRect;
        int menuX = dialogRect2[0] - 20;
        short menuY = dialogRect2[1];
        int menuRowHeight = GameDialogUi.rowHeight;
        ListView.drawPanel(GameDialogUi.panelRect[2], 40, menuX, menuY, menuRowHeight, 210, false, "expedmenu");
        short[] menuSizes = expedMenuSizes;
        // healthState moves focus between this top button (1) and the tab content (0).
        DrawHelper.drawButton(menuSizes[0], menuSizes[1], 40, menuSizes[2], 2547, healthState == 1);
        // cityType selects the tab. 0 shows the expedition with currentId, 1 the list of generals.
        // Any other value draws only the outer frame and the top button.
        byte tab = cityType;
        if (tab == 0) {
            short[] rect = expedMenuRect;
            DrawHelper.drawFrame(5, rect[0], rect[1], detailWidth, detailHeight);
            short[] rect1 = expedMenuRect;
            int x = rect1[0] + 5;
            int y = rect1[1] + 5;
            // If no expedition matches currentId, nothing in this block is drawn. Only the
            // tutorial block below can fill the tab.
            int i = BattleData.indexOf(currentId);
            if (i >= 0) {
                long remaining = BattleData.getRemainingTime(i);
                long arrival = BattleData.arrivalTimes[i];
                // Both values default to text 2043. They are replaced only while time remains, so
                // arrived expeditions show that text twice.
                String remainText = GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null);
                String arriveText = GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null);
                if (remaining > 0L) {
                    arriveText = DrawHelper.formatDateTime(arrival);
                    // The remaining time is in milliseconds and is shown in whole seconds. For
                    // example, 90500 becomes 90.
                    remainText = DrawHelper.formatDuration((int) (remaining / 1000L));
                }
                String[] strArr = {GameData.GameUtil.getText(26, "di_\u519b\u961f\u76ee\u7684", null),
                        AppCore.TextMetrics.getTextWithSuffix(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                        GameData.GameUtil.getText(27, "di_\u519b\u961f\u76ee\u6807", null),
                        AppCore.TextMetrics.getTextWithSuffix(29, "di_\u519b\u961f\u5230\u8fbe", null, new StringBuilder(), ":"),
                        GameData.GameUtil.getText(28, "di_\u519b\u961f\u5269\u4f59", null)};
                String[] strArr2 = new String[5];
                strArr2[0] = BattleData.getPurposeName(BattleData.purposes[i]);
                // Purpose 2 with armyType 1 shows a fixed literal instead of the stateNames entry.
                // Any other armyType must be a valid index into stateNames.
                if (BattleData.purposes[i] == 2 && armyType == 1) {
                    strArr2[1] = "\u9a7b\u5b88\u4e2d";
                } else {
                    strArr2[1] = BattleData.stateNames[armyType];
                }
                strArr2[2] = BattleData.targetNames[i];
                strArr2[3] = arriveText;
                strArr2[4] = remainText;
                // 引导第0步显示固定示例内容
                if (Tutorial.step == 0) {
                    strArr2[0] = GameData.GameUtil.getText(2181, "di_\u6d88\u706d", null);
                    strArr2[1] = GameData.GameUtil.getText(11, "di_\u72b6\u6001\u6218\u6597", null);
                    strArr2[2] = GameData.GameUtil.getText(2238, "di_2\u7ea7\u9ec4\u5dfe", null);
                    strArr2[3] = GameData.GameUtil.getText(2187, "di_\u5df2\u5230\u8fbe", null);
                    strArr2[4] = GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null);
                }
                for (int b2 = 0; b2 < 5; b2++) {
                    // Row b2 is drawn at y + rowOffset*b2, and its value starts right after the
                    // label. With x 10 and a label 60 px wide, the value is drawn at 70.
                    DrawUtil.drawRowText(rowOffset, b2, y, 3381657, strArr[b2], x, 0);
                    int stringWidth = BasePaint.getStringWidth(strArr[b2]) + x;
                    int i3 = (rowOffset * b2) + y;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(strArr2[b2], stringWidth, i3, 0);
                }
                // The action button depends on armyType and expedType. Button 2585 is skipped for
                // expedType 11–13, and button 2662 for 5–8.
                if ((armyType == 0 || armyType == 2) && expedType != 11 && expedType != 12 && expedType != 13) {
                    DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2585, healthState == 0);
                } else if (armyType == 1) {
                    if (expedType != 5 && expedType != 6 && expedType != 7 && expedType != 8) {
                        DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2662, healthState == 0);
                    }
                }
            }
            // This block runs whether or not the expedition was found. At tutorial step 0 the
            // fixed rows are therefore drawn over any real ones, at the same positions.
            if (Tutorial.step == 0) {
                String[] strArr3 = {GameData.GameUtil.getText(26, "di_\u519b\u961f\u76ee\u7684", null),
                        AppCore.TextMetrics.getTextWithSuffix(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ":"),
                        GameData.GameUtil.getText(27, "di_\u519b\u961f\u76ee\u6807", null),
                        AppCore.TextMetrics.getTextWithSuffix(29, "di_\u519b\u961f\u5230\u8fbe", null, new StringBuilder(), ":"),
                        GameData.GameUtil.getText(28, "di_\u519b\u961f\u5269\u4f59", null)};
                String[] strArr4 = {GameData.GameUtil.getText(2181, "di_\u6d88\u706d", null),
                        GameData.GameUtil.getText(11, "di_\u72b6\u6001\u6218\u6597", null),
                        GameData.GameUtil.getText(2238, "di_2\u7ea7\u9ec4\u5dfe", null),
                        GameData.GameUtil.getText(2187, "di_\u5df2\u5230\u8fbe", null),
                        GameData.GameUtil.getText(2043, "di_\u6807\u9898\u65e0", null)};
                for (int i4 = 0; i4 < 5; i4++) {
                    DrawUtil.drawRowText(rowOffset, i4, y, 3381657, strArr3[i4], x, 0);
                    int stringWidth = BasePaint.getStringWidth(strArr3[i4]) + x;
                    int i5 = (rowOffset * i4) + y;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(strArr4[i4], stringWidth, i5, 0);
                }
                if (armyType == 0 || armyType == 2) {
                    if (expedType != 11 && expedType != 12 && expedType != 13) {
                        DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2585, healthState == 0);
                        return;
                    }
                }
                if (armyType == 1) {
                    if (expedType != 5 && expedType != 6 && expedType != 7 && expedType != 8) {
                        DrawHelper.drawButton(armyLevels2[0], armyLevels2[1], 41, armyLevels2[2], 2662, healthState == 0);
                    }
                }
            }
        } else if (tab == 1) {
            int[] ia = GameData.GameUtil.getListRect("adjust");
            // If no layout is stored for "adjust", the menu rect is used with 5 px trimmed from
            // width and height.
            if (ia == null) {
                ia = new int[4];
                ia[0] = expedMenuRect[0];
                ia[1] = expedMenuRect[1];
                ia[2] = (short) (expedMenuRect[2] - 5);
                ia[3] = (short) (expedMenuRect[3] - 5);
            }
            int i = ia[0];
            int y = ia[1];
            int i2 = ia[2];
            int i3 = ia[3];
            // An empty list draws only an empty frame and text 5. The scroll bar is still drawn
            // below.
            if (GameData.GameUtil.getItemCount("adjust") <= 0) {
                DrawHelper.drawFrame(5, i, y, i2, i3);
                DrawHelper.drawText(GameData.GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null), i + 5, y + 10, 8321219, 0, 0);
            } else {
                int abs = AppCore.TextMetrics.getRowHeight("adjust", ListView.layoutList(i, i2, "adjust", y, i3, "adjust")[5], 3);
                int scrollY = GameData.GameUtil.getListRect("adjust")[4];
                // The caller's clip is saved here and restored after the loop, so later drawing is
                // not confined to the list box.
                int[] clip = BasePaint.getClip();
                BasePaint.setClip(i, y - 3, i2, i3);
                for (int b5 = 0; b5 < GameData.GameUtil.getItemCount("adjust"); b5++) {
                    int itemY = GameData.GameUtil.getItemY("adjust", b5);
                    // A row is skipped only when it lies wholly above the view. With row height 60
                    // and scrollY 100, an item at 30 gives 30+60-100 = -10 and is skipped, while
                    // an item at 50 gives 10 and is drawn, with the clip cutting its top.
                    if (itemY + abs - scrollY > 0) {
                        int relY = itemY - scrollY;
                        // Rows starting more than the list height below the scrolled top are
                        // skipped. Rows that start inside but run past the bottom are trimmed by
                        // the clip.
                        if (relY <= i3) {
                            // The highlight needs this row selected, the list focused (lastIndex
                            // 0) and healthState 0. With lastIndex 1 the scroll bar takes focus
                            // instead.
                            int b6 = (GameData.GameUtil.getSelectedIndex("adjust") == b5 && lastIndex == 0 && healthState == 0) ? 1 : 0;
                            DrawHelper.drawFrame(5, i, itemY + y - scrollY, i2, abs);
                            // expedIds2 is indexed by list position, so it must hold at least
                            // getItemCount("adjust") entries.
                            int general = SoldierData.BagConfig.findGeneral(0, expedIds2[b5]);
                            short head = DrawHelper.getIconRes(SoldierData.BagConfig.getHeadId(0, general), 0);
                            int resWidth = BaseRes.getResWidth(head, 0);
                            int resHeight = BaseRes.getResHeight(head, 0);
                            int rowY = relY + y;
                            int headX = i + 5;
                            int headY = DrawUtil.drawIconCentered(abs, resHeight, 2, rowY, head, headX, 0);
                            GeneralManagerPage.drawQuality(SoldierData.BagConfig.getQuality(0, general), headX, headY, resHeight);
                            short halo = SoldierData.BagConfig.getHaloId(0, general);
                            if (halo > 0) {
                                int anim = GameDialogUi.getSpriteId(halo);
                                if (anim > 0) {
                                    int centerX = resWidth / 2 + headX;
                                    int centerY = resHeight / 2 + headY;
                                    // The sprite key includes the general's id, so each row keeps
                                    // its own halo animation even though newSprite is called every
                                    // frame.
                                    String spriteKey = android.support.v13.app.a_2.p("armyExpDetailDetail_guanhuan")
                                            .append(expedIds2[b5]).toString();
                                    BaseRes.newSprite(spriteKey, anim, 0, 0);
                                    if (1 == BaseRes.isPlaying(spriteKey)) {
                                        BaseRes.playSprite(spriteKey, 0, -1);
                                    }
                                    SpriteData.drawSprite(spriteKey, centerX, spriteKey, centerY, spriteKey, spriteKey, 0);
                                }
                            }
                            long troops = SoldierData.BagConfig.getTroops(0, general);
                            String nameText = android.support.v13.app.a_2.o(new StringBuilder().append(SoldierData.BagConfig.getName(0, general))
                                    .append("("),
                                    GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                    new String[][]{{"\u7b49\u7ea7", "" + SoldierData.BagConfig.getLevel(0, general)}}), ")");
                            int textX = headX + resWidth;
                            BasePaint.setColor(16383799);
                            BasePaint.drawString(nameText, cityIndex3 + textX, rowY, 0);
                            // A null soldier name shows text 2179. Otherwise the row shows name,
                            // full-width colon and count.
                            String r2 = SoldierData.BagConfig.getSoldierName(SoldierData.BagConfig.getSoldierType(troops)) == null
                                    ? GameData.GameUtil.getText(2179, "di_\u65e0\u914d\u5175", null)
                                    : SoldierData.BagConfig.getSoldierName(SoldierData.BagConfig.getSoldierType(troops)) + "\uff1a" + SoldierData.BagConfig.getSoldierCount(troops);
                            AppCore.TextMetrics.drawLabel(rowOffset, rowY, 3381657, r2, cityIndex3 + textX, 0);
                            String[] strArr5 = {GameData.GameUtil.getText(37, "di_\u6700\u4f18\u653b\u51fb", null),
                                    GameData.GameUtil.getText(38, "di_\u6700\u5f3a\u653b\u51fb", null),
                                    GameData.GameUtil.getText(39, "di_\u527f\u706d\u653b\u51fb", null),
                                    GameData.GameUtil.getText(40, "di_\u57ce\u5899\u653b\u51fb", null),
                                    GameData.GameUtil.getText(3327, "di_\u8981\u5bb3\u653b\u51fb", null)};
                            // Only strategy values 0 to 4 index strArr5. Any other value,
                            // including -1 when the expedition is not found, shows text 637
                            // instead.
                            int l = BattleData.getStrategy(BattleData.indexOf(currentId), expedIds2[b5]);
                            String str = l >= 0 && l <= 4 ? GameData.GameUtil.getText(41, "di_\u6218\u7565", null) + strArr5[l]
                                    : GameData.GameUtil.getText(637, "di_\u63d0\u793a\u5c06\u9886\u5df2\u8d25", null);
                            DrawUtil.drawRowText(rowOffset, 2, rowY, 16383799, str, textX + cityIndex3, 0);
                            if (b6 != 0) {
                                // The selection frame sits 2 px wider on each side and 3 px beyond
                                // the row above and below, so its height is row height + 6.
                                rowY -= 3;
                                DrawHelper.drawFrame(3, i - 2, rowY, i2 + 4, abs + 6);
                            }
                        }
                    }
                }
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }
            GameData.GameUtil.drawScrollBar("adjust", lastIndex == 1 && healthState == 0, false);
        }
    }

    /**
     * 显示界面
     */
    public static void showPage(int type, int x, int y) {
        cursorX = x;
        cursorY = y;
        // Type 2 forces page 1, but type 1 keeps the current page. A type 1 call after a type 2
        // call therefore still sends command 8195.
        if (type == 1 || type == 2) {
            if (type == 2) {
                page = 1;
            }
            bonusCount = 1;
            menuMode = 0;
            if (page == 0) {
                requestThiefList(x, y);
            } else {
                GameData.GameUtil.sendCommand((short) 8195, new byte[]{0});
            }
        } else if (type == 0) {
            bonusCount = 0;
            menuMode = 1;
            requestResourceList(x, y);
        }
        // The count and scroll position are reset on every call, before initPanel, so a reopened
        // page starts at the top.
        count = -1;
        scrollOffset = 0;
        initPanel();
        expedConfirmed = true;
    }
}
