/*
 * Draws a mail screen chosen by status. Status 0 lays out a system notice as a title row, a
 * bordered body box and a time row, stacked downward with 5 px insets. Status 2 hands drawing to
 * RechargePage. openRecharge puts the page into status 56, records rechargeId, switches status to
 * 2 and opens a two-button dialog, so later drawMail calls render the recharge page. The title,
 * body, sizes and time are read from the static fields.
 */
package valneRen.game;

import scriptAPI.baseAPI.BasePaint;

import valneRen.PageMain;

public class MailPage2 {

    /**
     * Read once when the class loads, so a later font change won't alter the row heights below.
     */
    public static final int lineHeight = BasePaint.getFontHeight();

    // 当前界面状态
    public static int status;

    // 邮件标题和正文内容
    public static String mailTitle;
    public static String mailBody;
    public static long mailTimestamp;

    // 邮件面板宽度和正文区域高度
    public static int mailWidth;
    public static int mailHeight;
    // 邮件字符串数据
    public static String infoTab = "info";
    public static String systemMailTab = "systemMail";
    // 邮件时间
    public static long mailTime;
    // 绘制代码
    public static void drawMail() {

        // 1881=系统公告
        switch (status) {
            case 0:
                GameDialogUi.drawTitlePanel(app.ui.CityBattleScreen.localize(1881, "di_标题系统公告", null));

                // 邮件标题
                int leftX = DrawHelper.panelX + 5;
                int titleY = DrawHelper.panelY + 5;
                // 1661= 标题
                StringBuilder sd = TextUtil2.newBox(5, leftX, titleY, mailWidth, lineHeight + 6);
                AppCore.TextMetrics.appendLocalized(1661, "di_标题", null, sd, "：");
                sd.append(mailTitle);
                String titleText = sd.toString();
                BasePaint.setColor(0xCCCCCC);

                BasePaint.drawString(titleText, leftX + 5, titleY + 3, 0);

                // Top of the body box: the title box is lineHeight + 6 high, plus a 5 px gap,
                // which gives titleY + lineHeight + 11.
                int left2 = lineHeight + 11 + titleY;

                // 邮件内容边框
                DrawHelper.drawRect(5, leftX, left2, mailWidth, mailHeight);
                // 1406 = 内容取失败
                String txt = infoTab;
                int titleX = leftX + mailWidth - 2 - 5;
                int btnTopY = left2 + 5;
                ButtonUi.CacheManager.drawLabel(txt, titleX, btnTopY, mailHeight - 10);

                String txt2 = app.ui.CityBattleScreen.localize(1406, "di_内容取失败", null);
                short[] dataInt = ButtonUi.CacheManager.getTextWidths(infoTab);
                int left4 = leftX + 5;
                int top4 = btnTopY - dataInt[5];
                // A null body shows the localized load-failure text instead.
                String bottomTxt = mailBody != null ? mailBody : txt2;
                int bottomY = btnTopY;
                BasePaint.drawStringRect(bottomTxt, left4, top4, left4, bottomY, mailWidth - 10, mailHeight - 10);

                // 系统公告信息
                int left3 = 5;
                String size2 = systemMailTab;
                // The time row sits 5 px below the bottom edge of the body box.
                int left5 = mailHeight + left3 + left2;
                DrawHelper.drawRect(left3, leftX, left5, mailWidth, lineHeight + 6);

                AppCore.TextMetrics.drawLabel(left5, 3, 0xCCCCCC,
                        DrawHelper.getTimeOffset(mailTime), left4, 0);
                app.ui.CityBattleScreen.drawMenu(size2, true, true);
                break;
            case 2:
                RechargePage.render();
                break;
        }
        // Runs after either case, so the status colour is set on both screens whenever DrawHelper
        // is active.
        if (DrawHelper.isActive()) {
            DrawHelper.setStatusColor(0x7EF8C3);
        }
    }

    public static void openRecharge(int id, String keyHint) {
        PageMain.setStatus(56);
        rechargeId = id;
        status = 2;
        int title = RechargePage.screenW;
        DrawHelper.showOptions(keyHint, new String[]{DrawHelper.labelA, DrawHelper.labelB},
                new short[]{2557, 2547}, new String[]{"充值", "返回"}, 0);
        // Set after showOptions so the recharge page starts in state 4.
        RechargePage.pageState = 4;
    }

    public static int rechargeId;
}
