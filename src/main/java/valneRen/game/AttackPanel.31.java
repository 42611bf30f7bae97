package valneRen.game;
import valneRen.game.GameData.GameUtil;
import general.GeneralData;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;
import valneRen.game.ButtonUi.CacheManager;

public class AttackPanel {

    public static byte formationIndex;

    public static boolean attackStance;
    public static long[] entryValues;

    public static int jobType;
    public static byte bestIndex;

    public static long[] generalStates;

    public static void drawDetails() {
        int headerX = MainFrame.frameRect[0] - 20;
        int headerY = MainFrame.frameRect[1] + MainFrame.titleHeight - 5;
        int headerW = MainFrame.frameRect[2] + 40;
        TextUtil2.drawHeader(MainFrame.frameRect[3], MainFrame.titleHeight, 5, 24, headerX, headerY, headerW);
        DrawHelper.drawPanel(MainFrame.frameRect[0] - 20, MainFrame.frameRect[1], MainFrame.frameHeight,
                MainFrame.frameRect[2] + 40, 8316, false);
        short contentX = MainFrame.frameRect[0];
        short contentTop = MainFrame.frameRect[4];
        int contentY = BaseRes.getResHeight(874, 0) + contentTop - 2;
        MainFrame.setContentArea(contentX, contentY, MainFrame.frameRect[2],
                MainFrame.frameRect[5] - BaseRes.getResHeight(874, 0) + 2);
        MainFrame.drawBackground();
        int labelX = BaseRes.getResWidth(874, 0) + MainFrame.frameRect[0] + 10;
        int labelY = LayoutMath.alignY(BaseRes.getResHeight(874, 0), 2, MainFrame.frameRect[4], -5);
        String fiefLabel = GameUtil.getText(2603, "di_\u6240\u5728\u5c01\u5730", null);
        DrawHelper.drawOutlinedText(fiefLabel + GameUtil.fiefNames[fiefIndex], labelX, labelY, 1125928, 10452794, 0);
        String focused = GameUtil.focusedKey;
        // Icon 874 is shown only when this list is focused and its state is 0. The layout always
        // uses 874's size, whichever icon is drawn.
        int titleIcon = focused != null && focused.equals(generalListKey) && GameUtil.getState(generalListKey) == 0
                ? 874 : 873;
        BaseRes.drawPng(titleIcon, MainFrame.frameRect[0] + 5, MainFrame.frameRect[4] - 5, 0);
        if (GameUtil.getItemCount(generalListKey) <= 0) {
            int boxX = MainFrame.frameRect[0] + 10;
            int boxY = BaseRes.getResHeight(874, 0) + MainFrame.frameRect[4] + 5;
            DrawHelper.drawBox(5, boxX, boxY, MainFrame.frameRect[2] - 20,
                    MainFrame.frameRect[5] - 10 - BaseRes.getResHeight(874, 0));
            String emptyText;
            // A formationIndex of 0 means the fief's own general list; any other value means a
            // formation, whose number is substituted into the message.
            if (formationIndex == 0) {
                emptyText = GameUtil.getText(5, "di_\u5217\u8868\u4e3a\u7a7a", null);
            } else {
                emptyText = GameUtil.getText(2599, "re_\u7f16\u961f\u6ca1\u6709\u5c06\u9886",
                        new String[][]{{"\u7f16\u961f", android.support.v13.app.a_2.m(new StringBuilder(), formationIndex, "")}});
            }
            DrawHelper.drawOutlinedText(emptyText, MainFrame.frameRect[0] + 15,
                    BaseRes.getResHeight(874, 0) + MainFrame.frameRect[4] + 10, 8321219, 0, 0);
        } else {
            int[] area = GameUtil.getListRect(generalListKey);
            int left = area[0];
            int top = area[1];
            int width = area[2];
            int height = area[3];
            // Without a scrollbar, the row widens by 20 to fill the space the bar would take.
            int rowWidth = width + (GameUtil.hasScrollbar(generalListKey, left + width, top, height) ? 0 : 20);
            // This branch runs only when the list has at least one item, so the division cannot be
            // by zero. The row height is the list's total content height split evenly, minus a
            // 3-pixel gap; for example, 300 over 5 items gives 57.
            int rowHeight = area[5] / GameUtil.getItemCount(generalListKey) - 3;
            int scroll = area[4];
            // The previous clip is saved so that it can be restored once the rows are drawn.
            // Otherwise later drawing would stay confined to the list area.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(left, top, rowWidth, height);
            for (int index = 0; index < GameUtil.getItemCount(generalListKey); index++) {
                int itemY = GameUtil.getItemY(generalListKey, index);
                // Rows lying wholly above or below the visible window are skipped. A row is drawn
                // while its bottom edge is below the scroll offset and its top is no further down
                // than the list height.
                if (itemY + rowHeight - scroll > 0 && itemY - scroll <= height) {
                    // The highlight shows only while the list itself has focus (focusArea 0). When
                    // focusArea is 1, the scrollbar has focus instead.
                    boolean selected = GameUtil.getSelectedIndex(generalListKey) == index && focusArea == 0;
                    int rowTop = top + itemY;
                    int lineY = rowTop - scroll;
                    DrawHelper.drawBox(5, left, lineY, rowWidth, rowHeight);
                    long generalId;
                    if (formationIndex == 0) {
                        generalId = fiefGeneralIds[index];
                    } else {
                        // the index-th occupied slot of the formation
                        generalId = 0L;
                        // Only slots with an id above zero are counted, so empty slots are skipped
                        // and index counts occupied slots only. The formation row is
                        // formationIndex - 1, so formationIndex is 1-based here. If fewer than
                        // index + 1 slots are filled, generalId stays 0.
                        int found = -1;
                        for (int slot = 0; slot < 5; slot++) {
                            long[][] ids = GeneralData.formationGeneralIds;
                            if (ids[formationIndex - 1][slot] > 0L) {
                                found++;
                                if (found == index) {
                                    generalId = ids[formationIndex - 1][slot];
                                    break;
                                }
                            }
                        }
                    }
                    int generalIndex = GeneralData.findIndex(0, generalId);
                    // When the id is not found, only the row's box is drawn.
                    if (generalIndex != -1) {
                        String name = GeneralData.getName(0, generalIndex);
                        int status = GeneralData.getStatus(0, generalIndex);
                        short portrait = DrawHelper.getIconRes(GeneralData.getIconId(0, generalIndex), 0);
                        int resHeight = BaseRes.getResHeight(portrait, 0);
                        int resWidth = BaseRes.getResWidth(portrait, 0);
                        int portraitX = left + 5;
                        BaseRes.drawPng(portrait, portraitX, (rowHeight - resHeight) / 2 + top + itemY - scroll, 0, false);
                        if (generalStates[index] >= 0L && GeneralData.isAvailable(generalId)) {
                            BaseRes.drawPng(1640, portraitX, top + 5 + itemY - scroll, 0);
                        }
                        int infoX = resWidth + left + 10;
                        long troops = GeneralData.getTroopCount(GeneralData.getArmyId(0, generalIndex));
                        int troopType = GeneralData.getTroopType(generalId);
                        short troopIcon;
                        // A negative troop type means no troops are assigned, and icon 2125 is
                        // shown in place of a type icon.
                        if (troopType >= 0) {
                            troopIcon = DrawHelper.getIconRes(GeneralData.getTroopIconId(troopType), 1);
                        } else {
                            troopIcon = 2125;
                        }
                        BasePaint.setColor(selected ? 5242587 : MainFrame.textColors[2]);
                        BasePaint.drawString(name, BaseRes.getResWidth(troopIcon, 0) + infoX + 5, lineY, 0);
                        BasePaint.setColor(selected ? 5242587 : MainFrame.textColors[2]);
                        if (status == 0) {
                            String levelText = android.support.v13.app.a_2.p("(")
                                    .append(GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                    new String[][]{{"\u7b49\u7ea7", "" + GeneralData.getLevel(0, generalIndex)}}))
                                    .append(GeneralData.getRankSuffix(0, generalIndex))
                                    .append(")").toString();
                            int nameX = BaseRes.getResWidth(troopIcon, 0) + (infoX + 5);
                            BasePaint.drawString(levelText, BasePaint.getStringWidth(name) + nameX, lineY, 0);
                        } else {
                            String statusText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                                    StatusTexts.statusNames[status], ")");
                            int nameX = RowHelper.iconTextX(troopIcon, 0, infoX, 5);
                            BasePaint.drawString(statusText, BasePaint.getStringWidth(name) + nameX + textOffsetX, lineY, 0);
                        }
                        lineY += 20;
                        BasePaint.setColor(selected ? 3328089 : MainFrame.textColors[2]);
                        BaseRes.drawPng(troopIcon, infoX, lineY, 0);
                        // The count, maximum and type name are shown only when both the troop
                        // count and the type are non-negative. Otherwise the unassigned text is
                        // shown.
                        BasePaint.drawString(troops >= 0L && troopType >= 0
                                ? GeneralData.getTroopCount(GeneralData.getArmyId(0, generalIndex)) + "/"
                                        + GeneralData.getMaxTroops(0, generalIndex) + "("
                                        + GeneralData.getTroopTypeName(troopType) + ")"
                                : GameUtil.getText(30, "di_\u672a\u914d\u5175", null),
                                BaseRes.getResWidth(troopIcon, 0) + infoX + 5, lineY, 0);
                        lineY += 16;
                        BasePaint.drawString(RowHelper.labelBuilder(lineY, 5, 2007, infoX + 2, 0)
                                .append(GeneralData.getEnergy(0, generalIndex)).append("/")
                                .append(GeneralData.getMaxEnergy(0, generalIndex)).toString(),
                                BaseRes.getResWidth(troopIcon, 0) + infoX + 5, lineY, 0);
                        // grey out generals that cannot be sent on this expedition
                        boolean masked;
                        // Only expedition types 5 and 0 run the checks below. Type 0 runs them
                        // only when a target name is set, is not empty and is not the "none" text;
                        // every other type leaves the row unmasked here.
                        check: {
                            if (expeditionType != 5) {
                                if (expeditionType != 0) {
                                    masked = false;
                                    break check;
                                }
                                if (targetName == null || targetName.equals(GameUtil.getText(2274, "di_\u65e0", null))
                                        || targetName.equals("")) {
                                    masked = false;
                                    break check;
                                }
                            }
                            int type = GeneralData.getTroopType(generalId);
                            // Generals below level 15 are masked first. The soldier and troop-type
                            // tests apply only from level 15 up.
                            if (GeneralData.getLevel(0, GeneralData.findIndex(0, generalId)) < 15) {
                                RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                masked = true;
                            } else {
                                int unitStrength = GeneralData.getUnitStrength(type);
                                // Soldier count times unit strength must reach 500. For example,
                                // 40 soldiers at strength 12 gives 480, so the row is masked.
                                if (GeneralData.getSoldierCount(generalId) * unitStrength < 500) {
                                    masked = true;
                                    RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                } else if (type != 0 && type != 1 && type != 2 && type != 3
                                        && (type != 5 || expeditionType != 5) && type != 6) {
                                    masked = false;
                                } else {
                                    RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                    masked = true;
                                }
                            }
                        }
                        // Type 5 troops are also masked for expedition types 1, 2, 4, 5, 6 and 7.
                        // The masked flag keeps the overlay from being painted a second time on a
                        // row that already has one.
                        if (GeneralData.getTroopType(generalId) == 5) {
                            int mode = expeditionType;
                            if ((mode == 5 || mode == 4 || mode == 2 || mode == 1 || mode == 6 || mode == 7)
                                    && !masked) {
                                RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                                masked = true;
                            }
                        }
                        // Only the first matching condition applies: no troops (except on
                        // expedition type 8), then unavailable, then a non-zero status. Each one
                        // paints the mask only if no earlier rule has.
                        if (GeneralData.getTroopCount(GeneralData.getArmyId(0, GeneralData.findIndex(0, generalId))) <= 0L
                                && expeditionType != 8) {
                            if (!masked) {
                                RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                            }
                        } else if (!GeneralData.isAvailable(generalId)) {
                            if (!masked) {
                                RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                            }
                        } else if (GeneralData.getStatus(0, GeneralData.findIndex(0, generalId)) != 0 && !masked) {
                            RowHelper.drawMask(area[1], area[4], itemY, 8, left, rowWidth, rowHeight);
                        }
                        if (selected) {
                            // The selection frame extends 3 pixels above the row, 3 below it and 2
                            // on each side.
                            rowTop -= 3;
                            DrawHelper.drawBox(3, left - 2, rowTop - scroll, rowWidth + 4, rowHeight + 6);
                        }
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
        GameUtil.drawScrollbar(generalListKey, focusArea == 1, false);
    }

}
