package valneRen.gameHD;

import valneRen.data.ArmyData.ButtonPanel;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import generals.GeneralRoster;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityData;
import valneRen.data.CountryData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.game.AttackPanel;
import valneRen.game.CityPageFlow;
import valneRen.game.CountryPage;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import drawing.ShopTextDrawer;

/**
 * Shared static state for the role information panel. Every field is static, so all callers see
 * one copy; layout values such as panelRect2, buttonRect2, cellR and tabIndex must be set before
 * drawRoleInfoPanel runs.
 */
public class RolePanel {

   public static int[] columnWidths;
   public static int rowCount;
   public static byte[] byteBuffer;
   public static int activeTab;
   public static boolean guideShown;
   public static short[] buttonBounds;

   public static long[][] commandTimeLists;
   public static long activationTime;
   public static long activationExtra;
   public static boolean dirty;
   public static boolean commandsDirty;

   public static int gridColumns;
   public static int gridRows;
   public static boolean active2;
   public static byte displayMode;

   public static short[] frameSprites;
   public static short[] buttonIds;
   public static int pageIndex2;

   public static byte pageState;
   public static String[][] detailTexts;
   public static String[][] cellTable;
   public static String[][] achievementDescriptions;
   public static int listTotalCount;

   public static String[] achievePageNames;
   public static int achieveCount;

   public static int cellY;
   public static int cellZ;
   public static int cellR;
   public static int baseY;
   public static int cellWidth;
   public static int cellHeight;
   public static int cellH;
   public static int comRectY;
   public static int offsetY;
   public static short[] iconRect;

   public static short[][] itemRects;

   /**
    * Tooltips use this as the vertical extent: it is centred against screenHeight, and 8 is taken
    * off it as the tooltip height limit.
    */
   public static int panelWidth2 = 400;
   /**
    * Tooltips use this as the horizontal extent: it is centred against screenWidth, so a 480 value
    * leaves (screenWidth - 480) / 2 on each side.
    */
   public static int panelHeight = 480;
   public static byte activationState;
   public static short[] buttonRect;
   public static short[] buttonRect2;
   public static short[] borderRect;
   public static int dragX;
   public static int spacing;
   public static int dialogState;
   public static short[] panelRect2;
   public static int commandLevels;
   public static int colSpacing;
   public static int tabIndex;

    /**
     * Draws one frame of the role panel in order: the bottom tab, the six-cell info grid, the role
     * details with the timer bar, the command list and its hint, then the overlay chosen by
     * displayMode and the back button. Later draws cover earlier ones.
     */
    public static void drawRoleInfoPanel() {

        // 命令列表中的按钮名称
        String[] commandNamesList = {"infocall", "infooffice", "inforesource", "receiveSalary", "changehead"};

        // Computed only once from panelRect2 and cellR. Later changes to those fields do not move
        // it until it is set back to null.
        if (buttonRect == null) {
            int space = cellR;
            buttonRect = new short[] {
                (short) (panelRect2[0] + 5),
                (short) (panelRect2[1] + space),
                (short) (panelRect2[2] - 10),
                (short) (panelRect2[3] - space * 4 - tabIndex * 2)
            };

        }

        //=========================tab==========================
        int tabHeight = tabIndex;
        int y = panelRect2[1] + panelRect2[3] - cellR - tabHeight - 10;
        int tabWidth = buttonRect[2] - 30;
        HdRenderer.drawBox(6, buttonRect[0] + 10, y, tabWidth, tabHeight);
        int quarterWidth = panelRect2[2] / 4;
        int sx = panelRect2[0] + 20 + 30;
        int sy = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y;

        BaseRes.drawPng(9217, sx, sy, 0);
        BasePaint.setFont(0, GameDialogUi.fontSize);
        BasePaint.setColor(11908533);
        int x = valneRen.game.ResLayout.resWidthSum(9217, 0, sx, 10);
        int w = quarterWidth;
        int h = BaseRes.getResHeight(9217, 0) + 6;
        HdRenderer.drawBox(2, x, sy - 3, w, h);
        x = BaseRes.getResWidth(9217, 0) + panelRect2[0] + 30 + 10 + 20 + 10;
        BaseRes.drawPng(8238, x, sy, 0);
        BasePaint.drawString(activationTime + "", valneRen.game.ResLayout.resWidthSum(8238, 0, x, 5), sy - 1, 0);

        HdRenderer.drawBox(2, BaseRes.getResWidth(9217, 0) + sx + 10 + 20 + quarterWidth, sy - 3, quarterWidth, h);
        x = x + 20 + quarterWidth;
        BaseRes.drawPng(8237, x, sy, 0);
        BasePaint.drawString(activationExtra + "", valneRen.game.ResLayout.resWidthSum(8237, 0, x, 5), sy - 1, 0);

        BasePaint.setColor(11908533);

        BaseRes.drawPng(9213, sx, BaseRes.getResHeight(9217, 0) + sy + 8, 0);
        String s = HdRenderer.formatString(CountryData.getCountryId());
        x = valneRen.game.ResLayout.resWidthSum(9213, 0, panelRect2[0] + 20 + 30, 10);
        BasePaint.drawString(s, x, BaseRes.getResHeight(9217, 0) + sy + 6, 0);


        // The salary state only applies when findCityIndex() is below 4 and pageState is 2.
        // Otherwise the receiveSalary button is shaded.
        if (RoleData.findCityIndex() < 4 && pageState == 2) {

            active2 = true;
            // guideShown is never cleared here, so the subsidy request goes out at most once while
            // activationTime is still 0.
            if (activationTime == 0L && !guideShown) {
                guideShown = true;
                requestCountrySubsidy(0);
            }

        } else {
            active2 = false;
            //收俸禄的黑色阴影
            BasePaint.fillAlphaRect(0, 35, ButtonDrawer.getLeft("roleInfoPanelCommandList", commandNamesList[3]),
                    ButtonDrawer.getTop("roleInfoPanelCommandList", commandNamesList[3]),
                    HdRenderer.buttonWidth(22), HdRenderer.buttonHeight(22));
        }


        //按钮列表
        x = panelRect2[0] + 5 + 10;
        y = panelRect2[1] + dialogState + cellR + 5;
        w = panelRect2[2] - 10 - 10;
        h = panelRect2[3] - dialogState - cellR * 7 - tabHeight - buttonRect2[3] * 2 - 20;
        drawTiledPanel(x, y, w, h, (short) 8131, (short) 8132);

        x = buttonRect2[0];
        y = buttonRect2[1] + cellR;

        byte moveTop = 5;
        // On screens shorter than 400 the grid moves up 5 px to fit.
        if (GameDialogUi.screenHeight < 400) {
            y -= moveTop;
        }
//========================= 逐行绘制6个信息框 ==========================
        short[] iconIds = {8183, 8186, 8184, 8182, 8185, 8187};        // 按钮前面的图片
        String[] infoValues = {
            RoleData.getMoneyRate() + "/1" + CityBattleScreen.localize(614, "di_小时", null),
            GeneralRoster.getValidEntries(0).length + "/" + RoleData.getMode(),
            CityData.getCities().length + "",
            RoleData.getRateB() + "/1" + CityBattleScreen.localize(614, "di_小时", null),
            CityBattleScreen.getActiveTimes().length + "/" + RoleData.getStage(),
            RoleData.getRank() + "/" + RoleData.getTier(),
        };
        String[] labels = {"产钱", "将领", "城池", "产粮", "封地", "资源点"};

        y -= 15;
        x += 20;
        int tipHeight = 25;
        // Six cells, three per row. After cell 2 the loop goes back to the left edge and moves
        // down one row.
        for (byte temp = 0; temp < 6; temp++) {

            int halfWidth;
            // Cells 0 and 3 start each row and are 32 px wider than buttonRect2[2]; the other
            // cells are 36 px narrower.
            if (temp == 0 || temp == 3) halfWidth = 32;
            else halfWidth = -36;


            HdRenderer.drawBox(2, x + BaseRes.getResWidth(iconIds[temp], 0) + 20 + 5, y,
                buttonRect2[2] + halfWidth - (BaseRes.getResWidth(iconIds[temp], 0) + 20) - 5,
                buttonRect2[3]);

            // 绘制图标
            BasePaint.setColor(11908533);
            int iconX = x + 5;
            ShopTextDrawer.drawIconCentered(iconIds[temp], 0, buttonRect2[3], 2,
                y, iconIds[temp], iconX, 0);
            // 绘制数值文字
            s = infoValues[temp];

            int textX = BaseRes.getResWidth(iconIds[temp], 0) + iconX;
            sx = valneRen.game.ResLayout.resWidthOffset(iconIds[temp], 0,
                buttonRect2[2] + halfWidth, 20);
            sx = ShopTextDrawer.textCenterX(infoValues[temp], sx, 2, textX);

            ShopTextDrawer.drawTextCentered(buttonRect2[3], GameDialogUi.fontHeight,
                2, y, s, sx, 0);

            int tipWidth = 30;
            // Cells 2 and 5 get a wider tooltip box, 40 px instead of 30.
            if ((temp == 5) || (temp == 2)) {
                tipWidth = 40;
            }
            // 悬浮提示框
            int pw = buttonRect2[2] + 5;

            // A hovered cell sets tipHeight to 20. That value is then used by the coin and grain
            // tooltips below, so this loop must run before them.
            if (HdRenderer.contains(iconX, y, BaseRes.getResWidth(iconIds[temp], 0) + pw - 20 - 20, buttonRect2[3])) {
                String rentedHouseHint = labels[temp];

                // 计算提示框坐标和大小
                int ix = (GameDialogUi.screenWidth - panelHeight) / 2;
                int iy = ShopTextDrawer.centerIn(GameDialogUi.screenHeight, panelWidth2, 2, 8);

                HdRenderer.drawFramedText(rentedHouseHint, 0, x - tipWidth, y - 15, tipWidth,
                    20, ix, iy, panelHeight, panelWidth2 - 8,
                    3, 11908533);
                // 恢复默认字体和颜色
                BasePaint.setFont(0, GameDialogUi.fontSize);
                BasePaint.setColor(11908533);
                tipHeight = 20;
            }
            x = buttonRect2[2] + halfWidth + spacing + x;
            if (temp == 2) { //跳到下一行
                x = buttonRect2[0] + 20;
                y = DrawActions.advance(buttonRect2[3], cellR, 3, y);
            }
        }

        // y is set back to the tab row so the coin and grain hover areas can be tested after the
        // grid has moved y.
        y = panelRect2[1] + panelRect2[3] - cellR - tabHeight;
        sy = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y - 3;
        h = BaseRes.getResHeight(9217, 0) + 6;

        if (HdRenderer.contains(valneRen.game.ResLayout.resWidthSum(9217, 0, panelRect2[0] + 30, 10), sy, quarterWidth, h)) {
            s = CityBattleScreen.localize(2347, "di_铜钱", null);
            int pw = panelRect2[0] + 30;
            int h2 = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y - 25;
            int ix = (GameDialogUi.screenWidth - panelHeight) / 2;
            int iy = ShopTextDrawer.centerIn(GameDialogUi.screenHeight, panelWidth2, 2, 8);
            HdRenderer.drawFramedText(s, 0, pw, h2, 30, tipHeight, ix, iy, panelHeight, panelWidth2 - 8, 3, 11908533);
            BasePaint.setFont(0, GameDialogUi.fontSize);

        }

        x = panelRect2[0] + 30;
        if (HdRenderer.contains(BaseRes.getResWidth(9217, 0) + x + 10 + 20 + quarterWidth, sy, quarterWidth, h)) {
            s = CityBattleScreen.localize(2434, "di_粮食", null);
            int pw = DrawActions.advance(panelRect2[0], 30, 20, quarterWidth);
            int h2 = (tabHeight - BaseRes.getResHeight(9217, 0) * 2) / 2 + y - 25;
            int ix = (GameDialogUi.screenWidth - panelHeight) / 2;
            int iy = ShopTextDrawer.centerIn(GameDialogUi.screenHeight, panelWidth2, 2, 8);
            HdRenderer.drawFramedText(s, 0, pw, h2, 30, tipHeight, ix, iy, panelHeight, panelWidth2 - 8, 3, 11908533);
            BasePaint.setFont(0, GameDialogUi.fontSize);
        }


//========================= 角色信息 ==========================
        x = panelRect2[0] + 5;
        y = panelRect2[1] + dialogState + cellR;
        w = panelRect2[2] - 10;
        h = panelRect2[3] - dialogState - cellR * 7 - tabHeight - buttonRect2[3] * 2;

        // 绘制角色头像
        short infoBackIconId = CityBattleScreen.mapResId(RoleData.getHeadIcon());
        // A head icon listed in healthItemNames uses the matching healthItemValues resource
        // instead of the mapResId result. The first match wins.
        for (int temp_i = 0; temp_i < CityBattleScreen.healthItemNames.length; temp_i++) {
            if (RoleData.getHeadIcon() == CityBattleScreen.healthItemNames[temp_i]) {
                infoBackIconId = CityBattleScreen.healthItemValues[temp_i];
                break;
            }
        }

        int infoBackIconHeight = BaseRes.getResHeight(infoBackIconId, 0);
        int infoBackIconWidth = BaseRes.getResWidth(infoBackIconId, 0);
        // The gap splits the height left over after the title image and four text rows into six
        // parts. It is at least 8 px, and always 1 px on screens shorter than 400.
        int rowGap = (h - BaseRes.getResHeight(8094, 0) - (GameDialogUi.fontHeight + 8) * 4) / 6;
        if (rowGap < 8) rowGap = 8;

        if (GameDialogUi.screenHeight < 400) rowGap = 1;

        x += 20;
        int frameX = x + 5;
        int headX = frameX + 5;
        infoBackIconHeight += 4;
        int headOffsetY = (h - infoBackIconHeight) / 2;
        short titleIconId = 8228;

        BaseRes.drawPng(titleIconId, headX, y + headOffsetY - 10, 0);
        valneRen.game.ResLayout.drawPngAtSum(y, -5, headOffsetY, -10, infoBackIconId, frameX + 8 + 5, 0);

        short[] roleInfoIconValues = new short[]{9210, 9209, 9214, 9212, 9211, 9216, 9215};

        String gradeText = RoleData.getGrade() + " " + CityBattleScreen.localize(1586, "di_级", null);
        // An empty tag is shown as the localized "none" text wrapped in angle brackets. The loop
        // below compares against that same string.
        String officeText = RoleData.getTag().equals("")
                ? ShopTextDrawer.localizeWrapped(2274, "di_无", null, android.support.v13.app.a_2.p("<"), ">")
                : RoleData.getTag();
        String forceText = RoleData.getPower() + " " + CityBattleScreen.localize(1584, "di_名", null);
        String moneyText = "" + RoleData.getBonusB();
        String cityText = CountryData.getCountryName(RoleData.getCityId());
        String countryText = "" + RoleData.getLimitA();
        String listPayText = RoleData.getExpireTime() + "/";
        String[] infoBackTexts = {
            gradeText,
            officeText,
            forceText,
            moneyText,
            cityText,
            countryText,
            listPayText
        };

        int infoBackK = DrawActions.advance(infoBackIconWidth, 10, headX, 10);
        // abs keeps the block start at or below y when the content is taller than h.
        int infoBackStartY = BaseMath.abs((h - BaseRes.getResHeight(8094, 0)
                - (BaseRes.getResHeight(9213, 0) + 2 + rowGap) * 4) / 2) + y;

        if (GameDialogUi.screenHeight < 400) {
            infoBackStartY -= 5;
        }

        // 绘制官职信息框
        BaseRes.drawPng(8094, infoBackK + 10, infoBackStartY - 13, 0);

        // 绘制姓名
        BasePaint.setColor(16564306);
        BasePaint.drawString(RoleData.getName(), infoBackK + 25,
                (BaseRes.getResHeight(8094, 0) - GameDialogUi.fontHeight) / 2 + infoBackStartY - 13, 0);

        infoBackK += 30;
        int curY = BaseRes.getResHeight(8094, 0) + infoBackStartY;
        int iconWidth = BaseRes.getResWidth(roleInfoIconValues[0], 0);
        int iconHeight = BaseRes.getResHeight(roleInfoIconValues[0], 0);
        int curX = infoBackK;
        // Seven entries, two per row. Odd indices end a row, so entry 6 sits alone on the fourth
        // row.
        for (byte temp = 0; temp < 7; temp++) {

            if (temp == 6) {

                long tick = RoleData.getLastTime();
                long remainTime = RoleData.getExpireTime() - tick;
                // Remaining time is clamped at zero so an expired timer shows 0%.
                if (remainTime < 0L) {
                    remainTime = 0L;
                }

                long needTime = RoleData.getPrevValue() - tick;
                // When the tick equals the previous value, the full previous value is used as the
                // divisor so the division below is not by zero.
                if (needTime == 0L) {
                    needTime = RoleData.getPrevValue();
                }

                // Percentage of time left. Example: remainTime 30 and needTime 120 give 25. Only
                // the upper bound is clamped here.
                int progress = (int) (remainTime * 100L / needTime);
                if (progress > 100) progress = 100;

                BaseRes.drawPng(roleInfoIconValues[temp], curX, curY, 0);  //绘制图标

                //绘制时间条
                int barWidth = iconWidth * 3 + w / 3;
                int barLeft = infoBackK + iconWidth + 20;

                int capWidth = BaseRes.getResWidth(10190, 0);
                int tileWidth = BaseRes.getResWidth(10191, 0);
                int barHeight = BaseRes.getResHeight(10190, 0);
                int barX = barLeft - 1;
                int barEndX = barLeft + barWidth - capWidth + 1;

                BaseRes.drawPng(10190, barX, curY, 2);

                // Middle tiles fill the space between the caps. The right cap is drawn afterwards
                // and covers any tile that runs past barEndX.
                for (int tx = barX + capWidth; tx < barEndX; tx += tileWidth) {
                    BaseRes.drawPng(10191, tx, curY, 0);
                }

                BaseRes.drawPng(10190, barEndX, curY, 0);

                // Example: barWidth 200, progress 50, barLeft 100 and capWidth 10 give 190. At 0%
                // the end falls one cap width left of barLeft.
                int progressEndX = barWidth * progress / 100 + barLeft - capWidth;
                int progressStartX = barLeft + capWidth;

                // When the fill is shorter than the left cap, only a clipped slice is drawn. When
                // it also ends left of barLeft, nothing is drawn.
                if (progressEndX < progressStartX) {
                    // 进度太短，只绘制一个裁剪的部分
                    if (progressEndX >= barLeft) {
                        BaseRes.drawPng(10192, barLeft, curY, 0, 0, progressEndX - barLeft, barHeight, 0, true);
                    }
                } else {
                    BaseRes.drawPng(10192, barLeft, curY, 2);

                    for (; progressStartX < progressEndX; progressStartX += tileWidth) {
                        BaseRes.drawPng(10192, progressStartX, curY, 0);
                    }

                    BaseRes.drawPng(10192, progressEndX, curY, 0);
                }

                // 绘制进度文本
                curY = ShopTextDrawer.centerIn(iconHeight, GameDialogUi.fontHeight, 2, curY);

                // When the expire time is past the previous value, the numerator shows the
                // previous value instead, so the text reads as full.
                if (RoleData.getExpireTime() > RoleData.getPrevValue()) {
                    infoBackTexts[temp] = RoleData.getPrevValue() + "/";
                }
                s = infoBackTexts[temp] + RoleData.getPrevValue() + "（" + progress + "%）";

                LayoutMath.drawLabel(s, barWidth, 2, barLeft, s, curY, 0);

            } else {

                BasePaint.setColor(11908533);
                BaseRes.drawPng(roleInfoIconValues[temp], curX, curY, 0);  // 绘制图标
                // 绘制文本
                int textX = curX + 15 + iconWidth;

                HdRenderer.drawBox(2, textX + 5, curY - 2, iconWidth * 3, iconHeight + 4);

                if (!infoBackTexts[temp].equals(android.support.v13.app.a_2.p("<")
                        .append(CityBattleScreen.localize(2274, "di_无", null)).append(">").toString()) && (temp == 1)) {
                    s = infoBackTexts[temp];
                    ShopTextDrawer.drawTextCentered(iconHeight, GameDialogUi.fontHeight, 2, curY,
                    s, textX + 20, 0);
                } else if (RoleData.findCityIndex() < 4 && (temp == 4)) {
                    s = infoBackTexts[temp];
                    ShopTextDrawer.drawTextCentered(iconHeight, GameDialogUi.fontHeight, 2, curY,
                    s, textX + 20, 0);
                } else {
                    s = infoBackTexts[temp];
                    ShopTextDrawer.drawTextCentered(iconHeight, GameDialogUi.fontHeight, 2, curY,
                    s, textX + 20, 0);
                }
            }
            // 2个一行
            if (temp % 2 == 1) {
                // Moves to the next row and resets to the first column. Otherwise the next entry
                // is placed one third of w to the right.
                curY = DrawActions.advance(iconHeight, 4, rowGap, curY);

                curX = infoBackK;
            } else {
                curX = w / 3 + curX;
            }
        }

        ButtonDrawer.drawCommandList("roleInfoPanelCommandList");
        // Hint for command index 4. It is placed left of the receiveSalary button, one image width
        // to the left and 50 px above it.
        if (ButtonDrawer.getState() == 1 && ButtonDrawer.getIndex() == 4) {
            // 计算提示框高度
            h = DrawHelper.measureCenter(CityBattleScreen.localize(2418, "di_官员俸禄", null), BaseRes.getResWidth(8087, 0)) + 15;
            s = CityBattleScreen.localize(2418, "di_官员俸禄", null);

            x = ButtonDrawer.getLeft("roleInfoPanelCommandList", commandNamesList[3]) - BaseRes.getResWidth(8087, 0);
            y = ButtonDrawer.getTop("roleInfoPanelCommandList", commandNamesList[3]) - 50;

            int swidth = BaseRes.getResWidth(8087, 0) - 8;

            // 绘制动态提示框
            HdRenderer.drawFramedText(s, 0, x, y, swidth, h,
                (GameDialogUi.screenWidth - panelHeight) / 2,
                ShopTextDrawer.centerIn(GameDialogUi.screenHeight, panelWidth2, 2, 8),
                panelHeight, panelWidth2 - 8, 3, 11908533
            );

        }

        if (active2) {

            // The highlight sprite is centred on the receiveSalary button every frame while the
            // salary is claimable.
            BaseRes.newSprite("lingqufenglu", 1152, 0, 0);
            x = ButtonDrawer.getLeft("roleInfoPanelCommandList", commandNamesList[3]);
            x = ButtonDrawer.getWidth(commandNamesList[3]) / 2 + x - 5;
            y = ButtonDrawer.getTop("roleInfoPanelCommandList", commandNamesList[3]);

            BaseRes.moveSprite("lingqufenglu", x, ButtonDrawer.getHeight(commandNamesList[3]) / 2 + y - 2);

            BaseRes.playSprite("lingqufenglu", 0, -1);
            BaseRes.runSprite("lingqufenglu");
            BaseRes.drawSprite("lingqufenglu", 0);

        }

        //根据displayMode绘制不同的界面
        BasePaint.resetDefaultFont();
        // Sub-panels are drawn after the role info so they cover it. Mode 1 and unknown modes draw
        // nothing extra.
        switch (displayMode) {
            case 1:
                break;

            case 2:
                AttackPanel.drawPanel();
                break;
            case 3:
                // The same city-index rule as the salary check chooses the country page or the
                // officer panel.
                if (RoleData.findCityIndex() < 4) {
                    CountryPage.openPage();
                } else {
                    GameDialogUi.drawOfficerPanel();
                }
                break;

            case 4:
                CityPageFlow.drawPage();
                break;

            case 5:
                //修改头像
                GameDialogUi.drawDialogBackground((short) 13025);

                s = CityBattleScreen.localize(3315, "di_选择要更换的头像", null);
                short[] titleRect = GameDialogUi.titleRect;
                int stringX = ShopTextDrawer.textCenterX(s, titleRect[2], 2, titleRect[0]);
                ShopTextDrawer.drawTitleText(cellHeight, 2, GameDialogUi.titleRect[4], s, stringX, 0);
                // 显示所有选项
                int itemCount = itemRects == null ? 0 : itemRects.length;
                for (int temp = 0; temp < itemCount; temp++) {
                    short icx = itemRects[temp][0];
                    short icy = itemRects[temp][1];
                    DrawHelper.drawCursor(23, icx, icy, cellWidth, cellHeight);
                    int iconW = BaseRes.getResWidth(buttonIds[temp], 0);
                    int iconH = BaseRes.getResHeight(buttonIds[temp], 0);
                    // Each icon is centred in its cell horizontally. It is also centred
                    // vertically, then shifted 5 px up.
                    int iconX = ShopTextDrawer.centerIn(cellWidth, iconW, 2, icx);
                    int iconY = LayoutMath.centerOffset(cellHeight, iconH, 2, icy, -5);

                    BaseRes.drawPng(buttonIds[temp], iconX, iconY, 0);
                }

                DrawHelper.drawFrame(frameSprites[0], frameSprites[1], 40, frameSprites[2], 2547, pageIndex2 == 0);
                break;

            default:
                break;
        }
        // Drawn last so the back button stays above any overlay, anchored to the title rectangle's
        // right edge.
        ButtonPanel.drawBackButton(GameDialogUi.titleRect[0] + GameDialogUi.titleRect[2], GameDialogUi.titleRect[4] - 36, true);
    }

}
