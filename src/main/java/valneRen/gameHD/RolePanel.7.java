package valneRen.gameHD;

import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import layouts.SettingsDrawer;
import valneRen.PageMain;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

// Role panel state and the drawing of the achievement / title info panel.
public class RolePanel {
    public static int pageState;
    public static long[] itemLinkIds;
    public static boolean[] activated;
    public static int spacing;
    public static String[] conditionTexts;
    public static int achieveUi;
    public static int offsetY;
    public static String[][] achieveNames;
    public static long[][] achievementValues;
    public static long[][] achievementExpires;
    public static String[][] achievementTitles;
    public static byte pageIndex;
    public static String[][] achievementSubtitles;
    public static short[] iconRect;
    public static String[][] achievementDescriptions;
    public static int cellWidth;
    public static String[][] achievementIcons;
    public static int bufferCount;
    public static int panelWidth2 = 400;
    public static String[][] entryTexts;
    public static long[][] entryValues;
    public static boolean active1;
    public static String[][] groupNames;
    public static int achieveCount;
    public static byte displayMode;
    public static short[][] itemRects;
    public static int rowCount;
    public static int itemRows;
    public static int comRectY;
    public static int viewMode;
    public static int dialogState2;
    public static int commandIcons;
    public static short[] panelRect2;
    public static int gridIndex;
    public static int cellHeight;
    public static int commandLevels;
    public static int[] columnWidths;
    public static byte[] byteBuffer;
    public static String[] groupTitles2;
    public static boolean dirty2;
    public static String[] achieveDescs;
    public static String[] achieveDescs2;
    public static int[] colorPalette = {28864, 45136, 16760832, 10486015, 14408667};
    public static int defaultPage = GameDialogUi.row3Y;
    public static String[] ministryNames;
    public static String currentTitle;

    /**
     * Draws the info panel for the selected entry. View modes 0 and 1 read the per-group tables at
     * [achieveUi][gridIndex], and mode 2 reads the flat tables at commandLevels. Any other mode
     * draws only the frame, the header bar and the two components at the end.
     */
    public static void drawInfoPanel() {
        GameDialogUi.drawMessageFrameIcon((short) 237);
        short[] panelRect = GameDialogUi.panelRect;
        int left = panelRect[0] + 5;
        // The body starts below the heading row and the command icons. For example, panelRect[4] =
        // 100 and commandIcons = 30 give top = 150, while the heading is drawn at 110.
        int top = panelRect[4] + 10 + RolePanel.commandIcons + 10;
        int width = panelRect[2] - 10;
        int height = valneRen.data.LayoutMath.remainingHeight(panelRect[4], panelRect[5], top, -5);
        DrawHelper.drawHeaderBar(left, top - 10, 10, width, "", false);
        if ((RolePanel.viewMode == 1) || (RolePanel.viewMode == 0)) {
            // achieveUi indexes both colorPalette and the first dimension of the achievement
            // tables, so it must stay within 0 to 4.
            BasePaint.setColor(RolePanel.colorPalette[RolePanel.achieveUi]);
            String name = RolePanel.achieveNames[RolePanel.achieveUi][RolePanel.gridIndex];
            BasePaint.drawString(name, ShopTextDrawer.centeredX(name, width, 2, left), GameDialogUi.panelRect[4] + 10, 0);
        }
        else if (RolePanel.viewMode == 2) {
            // byteBuffer holds 1-based colour levels, so each entry must be 1 to 5. A 0 would
            // index colorPalette at -1 and throw.
            BasePaint.setColor(RolePanel.colorPalette[RolePanel.byteBuffer[RolePanel.commandLevels] - 1]);
            String name = RolePanel.groupTitles2[RolePanel.commandLevels];
            BasePaint.drawString(name, ShopTextDrawer.centeredX(name, width, 2, left), GameDialogUi.panelRect[4] + 10, 0);
        }

        // The size of resource 3551 centres the icon in both modes, even though mode 1 draws
        // resource 3552.
        int resHeight = BaseRes.getResHeight(3551, 0);
        int resWidth = BaseRes.getResWidth(3551, 0);
        if (RolePanel.viewMode == 0) {
            String title = RolePanel.achievementTitles[RolePanel.achieveUi][RolePanel.gridIndex];
            String subtitle = RolePanel.achievementSubtitles[RolePanel.achieveUi][RolePanel.gridIndex];
            int textWidth = width - 15;
            int titleHeight = DrawHelper.wrappedHeight(title, textWidth);
            int subtitleHeight = DrawHelper.wrappedHeight(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString(), textWidth);
            // Text narrower than the panel is drawn centred on one line. Anything wider is wrapped
            // inside width - 15.
            if (width - BasePaint.getStringWidth(title) > 0) {
                int titleX = valneRen.game.TextUtil2.centerStringX(title, 2, width / 2 + left);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(title, titleX, top + 5, 0);
            }
            else {
                DrawHelper.drawWrapped(title, left + 5, top + 5, left + 5, top + 5, textWidth, height - 15, GameDialogUi.colors[0], 0);
            }

            if (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString()) > 0) {
                String subtitleText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), subtitle, ")");
                int subtitleX = (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("\n(").append(subtitle).append(")").toString())) / 2 + left;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(subtitleText, subtitleX, top + 5 + titleHeight, 0);
            }
            else {
                DrawHelper.drawWrapped(subtitle, left + 5, top + 5 + titleHeight, left + 5, top + 5 + titleHeight, textWidth, height - 15, GameDialogUi.colors[0], 0);
            }

            long current = RolePanel.achievementValues[RolePanel.achieveUi][RolePanel.gridIndex];
            long target = RolePanel.achievementExpires[RolePanel.achieveUi][RolePanel.gridIndex];
            String progressText = android.support.v13.app.a_2.n(android.support.v13.app.a_2.p("(").append(current).append("/"), target, ")");
            int progressX = (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("\n(").append(current).append("/").append(target).append(")").toString())) / 2 + left;
            int textTop = top + 5;
            int progressY = DrawActions.sumFour(textTop, GameDialogUi.fontHeight, subtitleHeight, titleHeight);
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(progressText, progressX, progressY, 0);
            String noneText = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
            CityBattleScreen.localize(2032, "di_\u6807\u9898\u83b7\u5f97\u79f0\u53f7", null);
            // An empty description falls back to the localized none text, so the reward line
            // always has a second row.
            String reward = !RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex].equals("") ? RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex] : noneText;
            String rewardText = CityBattleScreen.localize(2035, "di_\u6807\u9898\u5956\u52b1", null) + "\n" + reward;
            int textLeft = left + 5;
            BasePaint.drawStringRect(rewardText, textLeft, ShopTextDrawer.rowY(GameDialogUi.fontHeight, 4, textTop, titleHeight), textLeft, textTop, width - 10, height - 10);
            int iconX = ShopTextDrawer.centeredLeft(width, resWidth, 2, left);
            int iconY = DrawActions.sumFour(top, subtitleHeight, titleHeight, 5);
            valneRen.data.LayoutMath.drawResAt(GameDialogUi.fontHeight, resHeight, 2, iconY, 3551, iconX, 0);
        }
        else if (RolePanel.viewMode == 1) {
            String title = RolePanel.achievementTitles[RolePanel.achieveUi][RolePanel.gridIndex];
            String subtitle = RolePanel.achievementSubtitles[RolePanel.achieveUi][RolePanel.gridIndex];
            int textWidth = width - 15;
            int titleHeight = DrawHelper.wrappedHeight(title, textWidth);
            if (width - BasePaint.getStringWidth(title) > 0) {
                int titleX = valneRen.game.TextUtil2.centerStringX(title, 2, width / 2 + left);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(title, titleX, top + 5, 0);
            }
            else {
                DrawHelper.drawWrapped(title, left + 5, top + 5, left + 5, top + 5, textWidth, height - 15, GameDialogUi.colors[0], 0);
            }

            if (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString()) > 0) {
                String subtitleText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), subtitle, ")");
                int subtitleX = (width - BasePaint.getStringWidth(android.support.v13.app.a_2.p("\n(").append(subtitle).append(")").toString())) / 2 + left;
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(subtitleText, subtitleX, top + 5 + titleHeight, 0);
            }
            else {
                String subtitleText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), subtitle, ")");
                int textLeft = left + 5;
                int textTop = top + 5;
                DrawHelper.drawWrapped(subtitleText, textLeft, textTop + titleHeight, textLeft, textTop, textWidth, height - 15, GameDialogUi.colors[0], 0);
                // the wrapped subtitle pushes the following rows down
                titleHeight = DrawHelper.wrappedHeight(android.support.v13.app.a_2.p("(").append(subtitle).append(")").toString(), textWidth) + titleHeight - GameDialogUi.fontHeight;
            }

            String noneText = CityBattleScreen.localize(2043, "di_\u6807\u9898\u65e0", null);
            String obtainedText = CityBattleScreen.localize(2032, "di_\u6807\u9898\u83b7\u5f97\u79f0\u53f7", null);
            String titleName;
            if (RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex].equals("")) {
                titleName = noneText;
            }
            else {
                titleName = RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex];
            }

            // titleName equals noneText only when the icon string is empty, so the obtained-title
            // line appears only when a title exists.
            if (!titleName.equals(noneText)) {
                // The label and the title are centred together as one string, within the width
                // reduced by defaultPage. The title then starts right after the label's width.
                int labelX = (width - RolePanel.defaultPage - BasePaint.getStringWidth(android.support.v13.app.a_2.p(obtainedText).append(RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex]).toString())) / 2 + left;
                int textTop = top + 5;
                int labelY = ShopTextDrawer.rowY(GameDialogUi.fontHeight, 2, textTop, titleHeight);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(obtainedText, labelX, labelY, 0);
                // Inside this branch titleName is never noneText, so the bracketed form is always
                // drawn.
                String titleText = titleName.equals(noneText) ? titleName : android.support.v13.app.a_2.k("<", titleName, ">");
                int titleStartX = (width - RolePanel.defaultPage - BasePaint.getStringWidth(android.support.v13.app.a_2.p(obtainedText).append(RolePanel.achievementIcons[RolePanel.achieveUi][RolePanel.gridIndex]).toString())) / 2 + left;
                int titleX = BasePaint.getStringWidth(obtainedText) + titleStartX;
                int titleY = ShopTextDrawer.rowY(GameDialogUi.fontHeight, 2, textTop, titleHeight);
                // Colour 0 is used when titleName equals this literal, and the group colour is
                // used otherwise.
                BasePaint.setColor(RolePanel.colorPalette[titleName.equals("\u65e0") ? 0 : RolePanel.achieveUi]);
                BasePaint.drawString(titleText, titleX, titleY, 0);
            }

            // An empty description shows the localized none text instead.
            String reward = !RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex].equals("") ? RolePanel.achievementDescriptions[RolePanel.achieveUi][RolePanel.gridIndex] : noneText;
            String rewardText = valneRen.data.LayoutMath.colorPrefix(GameDialogUi.colors[0]).append(CityBattleScreen.localize(2035, "di_\u6807\u9898\u5956\u52b1", null)).append("\n").append(reward).toString();
            int textLeft = left + 5;
            int textTop = top + 5;
            BasePaint.drawStringRect(rewardText, textLeft, ShopTextDrawer.rowY(GameDialogUi.fontHeight, 4, textTop, titleHeight), textLeft, textTop, width - 10, height - 10);
            int iconX = ShopTextDrawer.centeredLeft(width, resWidth, 2, left);
            int fontHeight = GameDialogUi.fontHeight;
            valneRen.data.LayoutMath.drawResAt(fontHeight, resHeight, 2, DrawActions.sumFour(top, fontHeight, titleHeight, 5), 3552, iconX, 0);
        }
        else if (RolePanel.viewMode == 2) {
            // columnWidths is read here as the condition box rectangle: x, y, width, height.
            int[] box = RolePanel.columnWidths;
            int boxX = box[0];
            int boxY = box[1];
            int boxWidth = box[2];
            int boxHeight = box[3];
            DrawHelper.drawBox(7, boxX, boxY, boxWidth, boxHeight);
            String header = android.support.v13.app.a_2.k("=", CityBattleScreen.localize(3299, "di_\u83b7\u5f97\u9014\u5f84", null), "=");
            int headerBottom = ShopTextDrawer.drawColoredString(boxY, 5, 16776960, header, ShopTextDrawer.centeredX(header, boxWidth, 2, boxX), 0);
            // Entry 5 of the layout is how far the condition text is pulled up from its top edge.
            short lineOffset = SettingsDrawer.getLayout("CallConditionInfoPanel")[5];
            int conditionTop = BasePaint.getFontHeight() + headerBottom;
            BasePaint.setColor(GameDialogUi.colors[0]);
            String condition = RolePanel.conditionTexts[RolePanel.commandLevels];
            int conditionLeft = boxX + 5;
            BasePaint.drawStringRect(condition, conditionLeft, conditionTop - lineOffset, conditionLeft, conditionTop, boxWidth - 15, boxHeight - BasePaint.getFontHeight() - 10);
            // the condition box takes the lower part of the panel
            int upperHeight = height - boxHeight;
            String name = RolePanel.achieveDescs2[RolePanel.commandLevels];
            int textWidth = width - 15;
            int nameHeight = DrawHelper.wrappedHeight(name, textWidth);
            if (width - BasePaint.getStringWidth(RolePanel.achieveDescs2[RolePanel.commandLevels]) > 0) {
                String nameText = RolePanel.achieveDescs2[RolePanel.commandLevels];
                int nameX = valneRen.game.TextUtil2.centerStringX(nameText, 2, width / 2 + left);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(nameText, nameX, top + 5, 0);
            }
            else {
                BasePaint.setColor(GameDialogUi.colors[0]);
                String nameText = RolePanel.achieveDescs2[RolePanel.commandLevels];
                int nameLeft = left + 5;
                int nameTop = top + 5;
                BasePaint.drawStringRect(nameText, nameLeft, nameTop, nameLeft, nameTop, textWidth, upperHeight - 15);
            }

            String rewardLabel = CityBattleScreen.localize(2027, "di_\u6807\u9898\u79f0\u53f7\u5956\u52b1", null);
            int labelX = ShopTextDrawer.centeredX(rewardLabel, width, 2, left);
            int textTop = top + 5;
            int labelY = textTop + nameHeight + GameDialogUi.fontHeight;
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(rewardLabel, labelX, labelY, 0);
            if (width - BasePaint.getStringWidth(RolePanel.achieveDescs[RolePanel.commandLevels]) > 0) {
                String rewardText = RolePanel.achieveDescs[RolePanel.commandLevels];
                int rewardX = ShopTextDrawer.centeredX(rewardText, width, 2, left);
                int rewardY = ShopTextDrawer.rowY(GameDialogUi.fontHeight, 2, textTop, nameHeight);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(rewardText, rewardX, rewardY, 0);
            }
            else {
                // The clip is saved and then narrowed to half of the upper area, so a long reward
                // cannot run into the duration row or the condition box. It must be restored
                // afterwards, or the components drawn at the end would be clipped too.
                int[] clip = BasePaint.getClip();
                int rewardTop = ShopTextDrawer.rowY(GameDialogUi.fontHeight, 2, textTop, nameHeight);
                BasePaint.setClip(left, rewardTop, width, upperHeight / 2);
                short rewardOffset = SettingsDrawer.getLayout("achieveInfoPanel")[5];
                BasePaint.setColor(GameDialogUi.colors[0]);
                // Two font lines below the name, shifted up by entry 5 of the achieveInfoPanel
                // layout.
                int rewardY = GameDialogUi.fontHeight * 2 + textTop + nameHeight - rewardOffset;
                String rewardText = RolePanel.achieveDescs[RolePanel.commandLevels];
                int rewardLeft = left + 5;
                BasePaint.drawStringRect(rewardText, rewardLeft, rewardY, rewardLeft, rewardTop, textWidth, top + upperHeight - rewardTop);
                BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            }

            long[] endTimes = RolePanel.itemLinkIds;
            int index = RolePanel.commandLevels;
            // A remaining time appears only for a real future end time. Long.MAX_VALUE and values
            // of 0 or below mean no expiry.
            if ((endTimes[index] != Long.MAX_VALUE) && (endTimes[index] > 0L) && (endTimes[index] > PageMain.getCurTime())) {
                // The difference is divided by 1000 before formatting. For example, an end time
                // 90,000 ahead of the current time gives 90.
                String remaining = TimeFormat.formatDuration((RolePanel.itemLinkIds[RolePanel.commandLevels] - PageMain.getCurTime()) / 1000L);
                String durationText = ShopTextDrawer.localizedWith(12, "di_\u6301\u7eed\u65f6\u95f4", null, new StringBuilder(), remaining);
                int durationX = ShopTextDrawer.centeredX(durationText, width, 2, left);
                int durationY = ShopTextDrawer.rowY(GameDialogUi.fontHeight, 4, textTop, nameHeight);
                BasePaint.setColor(GameDialogUi.colors[0]);
                BasePaint.drawString(durationText, durationX, durationY, 0);
            }

            // When the entry is not activated, the hint is drawn 20 pixels plus one font line
            // above the bottom of the upper area.
            if (!RolePanel.activated[RolePanel.commandLevels]) {
                String hint = CityBattleScreen.localize(3095, "di_\u65e0\u9700\u6fc0\u6d3b\u79f0\u53f7\u63d0\u793a", null);
                BasePaint.drawString(hint, valneRen.data.LayoutMath.setColorCenteredX(16776960, hint, width, 2, left), top + upperHeight - 20 - GameDialogUi.fontHeight, 0);
            }
        }

        // Both components are drawn in every view mode, after all text, so they sit on top.
        SettingsDrawer.drawComponent("AchireceiveCom");
        SettingsDrawer.drawComponent("achirecivereturn");
    }

}
