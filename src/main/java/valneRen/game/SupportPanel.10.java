package valneRen.game;
import valneRen.game.GameData.GameUtil;
import valneRen.game.ResLayout;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import city.CityView;
import text.TextHelper;

public class SupportPanel {

    public static short[][] iconIds;

    public static short[][] titleIds;

    public static short[] itemIds;

    public static void drawSupportList() {
        MainFrame.drawFrame((short) 304);
        int[] tabs = SupportPanel.tabRect;
        UiKit.drawTab(tabs[0], tabs[1], 40, tabs[2], 2547, focusArea == 1);
        if (GameUtil.listSize("AccessSupportList") == 0) {
            short[] content = MainFrame.contentRect;
            UiKit.drawBox(5, content[0] + 5, content[4] + 5, content[2] - 10, content[5] - 10);
            int textId;
            String textKey;
            // An empty list shows either the request-pending text or the no-support text,
            // depending on noSupport.
            if (!noSupport) {
                textId = 53;
                textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
            } else {
                textId = 276;
                textKey = "di_\u65e0\u652f\u6301";
            }
            String text = GameUtil.getText(textId, textKey, null);
            short[] contentBounds = MainFrame.contentRect;
            UiKit.drawText(text, contentBounds[0] + 10, contentBounds[4] + 10, 13421772, 0, 0);
        } else {
            int[] info = GameUtil.listInfo("AccessSupportList");
            int x = info[0];
            int y = info[1];
            int w = info[2];
            int h = info[3];
            // When drawListScroll returns false, the rows get the extra 20 pixels beside the list.
            // Otherwise that space is left for the scroll bar.
            int width = w + (GameUtil.drawListScroll("AccessSupportList", x + w, y + 5, h - 10) ? 0 : 20);
            // The caller's clip is saved here and restored after the rows are drawn.
            int[] clip = BasePaint.getClip();
            BasePaint.setClip(x, y, width, h);
            for (int i = 0; i < GameUtil.listSize("AccessSupportList"); i++) {
                int itemY = GameUtil.listItemY("AccessSupportList", i);
                // Rows starting at or below the bottom of the visible area are not drawn.
                if (itemY - info[4] < info[3]) {
                    int offset = itemY - info[4];
                    // skip rows scrolled above the visible area
                    if (info[5] / GameUtil.listSize("AccessSupportList") + offset - 3 > 0) {
                        int rowY = y + itemY;
                        UiKit.drawBox(5, x, rowY, width, itemHeight);
                        if (hoverIndex == i && focusArea == 0) {
                            // The hover frame extends 2 pixels past each side and 3 pixels above
                            // and below the row.
                            UiKit.drawBox(3, x - 2, y - 3 + itemY, width + 4, itemHeight + 6);
                        }
                        int iconX = x + 5;
                        int rowHeight = itemHeight;
                        int highlight;
                        if (focusArea == 0 && selectedIndex == i) {
                            highlight = 1;
                        } else {
                            highlight = 0;
                        }
                        // Every row reads from the first sub-array of iconIds, names, levels and
                        // titleIds. Each of those must hold at least as many entries as the list.
                        short icon = UiKit.iconResource(iconIds[0][i], 0);
                        int resHeight = BaseRes.getResHeight(icon, 0);
                        int resWidth = BaseRes.getResWidth(icon, 0);
                        int iconLeft = DrawHelper.drawIcon(rowHeight, resHeight, 2, rowY, icon, iconX, 0, iconX, 5);
                        String nameText = FormatHelper.appendText(new StringBuilder().append(names[0][i]).append("("), levels[0][i], 1586,
                                "di_\u7ea7", null, ")");
                        int textLeft = iconLeft + resWidth;
                        int nameX = SupportPanel.iconGap + textLeft + 5;
                        // The name line sits a third of the font height below the row top and the
                        // title line four thirds below it. With an 18-pixel font that is 6 and 24.
                        int nameY = BasePaint.getFontHeight() / 3 + rowY;
                        StringBuilder builder = DrawHelper.drawLine(highlight != 0 ? 3381657 : MainFrame.colors[2], nameText, nameX, nameY, 0)
                                .append(GameUtil.getText(224, "di_\u5b98\u804c", null));
                        String titleLine = TextHelper.appendTitle(titleIds[0][i], builder);
                        int titleX = textLeft + SupportPanel.iconGap + 5;
                        int titleY = BasePaint.getFontHeight() * 4 / 3 + rowY;
                        BasePaint.setColor(highlight != 0 ? 3381657 : MainFrame.colors[2]);
                        BasePaint.drawString(titleLine, titleX, titleY, 0);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

}
