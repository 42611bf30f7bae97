/*
 * Runs the daily check-in and activity page. loadData sends request 25088, and receiveData parses
 * the reply into static fields, then builds the rectangles, touch slots, buttons and sprites. Each
 * frame, paint draws from those fields and getServerStatus turns touches into sign-in, make-up,
 * cumulative and activity-award requests. The receive methods then either reload the data or show
 * the server's message. Until receiveData parses a reply whose status is not 1, CheckInPageStatus
 * stays -1 and paint draws no page body. checkDaily is polled repeatedly and uses a stored date
 * record to choose between a full reset and a plain reload.
 */
package valneRen.gameHD;

import java.lang.reflect.Array;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import app.ui.CityBattleScreen;
import valneRen.gameHD.AutoSettingsStore.ButtonDrawer;
import valneRen.PageMain;
import valneRen.data.LayoutMath;
import valneRen.game.DrawActions;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LayoutHelper;
import valneRen.game.ResLayout;
import valneRen.game.TaskPage;
import valneRen.game.TextUtil;
import valneRen.game.TextUtil2;
import app.ui.Constants;
import draw.DrawCalls;
import kit.PaintOps;
import layout.Align;
import layout.AlignUtil;
import valneRen.data.ColorText;
import valneRen.data.DrawMath;
import valneRen.data.NetSender;
import valneRen.game.RequestSender;

public class CheckInPage {
  public static String title;
  public static byte signCount;
  public static String context;
  /**
   * Day numbers of this month that the server reports as signed, signCount of them; paint turns
   * each one into a grid cell with the offset day - 1 + firstDay.
   */
  public static byte[] signDay;
  public static int awardRowY;
  /**
   * Days that may be made up; tapping a day sets selfCanBuQian only when that day number appears
   * here.
   */
  public static byte[] makeupDays;
  public static int awardY;
  public static byte[] checkAwardDays;
  public static int awardStartX;
  public static String[] checkAwardNames;
  /**
   * Set to 1 when the sign-in button is picked and to 2 when the make-up button is picked; it
   * keeps its value across frames, and touch state 2 acts on whatever it last held.
   */
  public static byte calendarAction;
  /**
   * Parallel to checkAwardDays and checkAwardNames; 0 means unclaimed, and an unclaimed award
   * becomes claimable once signCount reaches its checkAwardDays entry.
   */
  public static byte[] checkDaysStatus;
  /**
   * Read from the lable_menu tab on every input frame while the page is open; receiveData branches
   * on it when sizing the activity panel.
   */
  public static byte tabMode;
  public static String[][] personalRows;
  public static String dailyAwardName;
  public static String[][] activeRows;
  public static String[] cumulativeLabels;
  public static String[] activeAwardNames;
  public static String activeScoreText;
  /**
   * awardThresholds, awardNames and awardClaimed share one index; an entry is claimable when
   * activeDegree reaches its threshold and its awardClaimed value is 0.
   */
  public static short[] awardThresholds;
  public static String[] awardNames;
  public static short[] awardClaimed;
  public static int awardStartXOffset;
  public static int awardStep;
  public static int selectedAward;
  public static int panelX;
  public static int panelY;
  public static int panelWidth;
  public static int panelHeight;
  public static int weekIconId;
  public static int weekIconWidth;
  public static int weekIconHeight;
  public static int weekIconX;
  public static int weekIconY;
  public static int monthIconId;
  public static int monthIconWidth;
  /**
   * -1 from reset until receiveData parses an open reply, then 0; paint and getServerStatus handle
   * the page only at 0.
   */
  public static int CheckInPageStatus;
  public static int monthIconHeight;
  public static int monthIconX;
  public static int monthIconY;
  public static short weekScore;
  public static short weekRewardMaxScore;
  public static short[] centerRect;
  public static boolean isWeekRewardReceived;
  public static short[] leftRect;
  public static String weekRewardName;
  public static short[] middleRect;
  public static short monthScore;
  public static short[] dailyRect;
  public static short monthRewardMaxScore;
  public static short[] activeRect;
  public static boolean isMonthRewardReceived;
  public static short[] progressRect;
  /** Where paint draws the page's return (x, y and the dialog icon's size), above the right panel. */
  public static int[] returnRect;
  public static String monthRewardName;
  public static String currentAwardName;
  public static int[][] awardSizes;
  public static String tipInfo;
  public static int tipWidth;
  public static int tipHeight;
  public static int tipMoveX;
  /**
   * -1 after reset, 1 when the server reports the activity closed (receiveData stops reading
   * there), and 0 when it is open; only 0 builds the layout and draws the page body.
   */
  public static byte serverStatus;
  public static int tipMoveY;
  public static long serverTime;
  public static short[] dayRect;
  public static short currentYear;
  public static short[] dayGridRect;
  public static byte currentMonth;
  public static byte today;
  public static int dayWidth;
  public static byte firstDay;
  public static int dayHeight;
  public static byte monthDay;
  /**
   * True only while makeupDayIndex is one of makeupDays; it gates both the make-up highlight in
   * paint and the make-up confirmation.
   */
  public static boolean selfCanBuQian;
  public static short activeDegree;
  /**
   * Captured when the class loads; showTip reads the screen size again before it uses these.
   */
  public static int screenWidth = BaseUtil.getScreenW();
  public static int screenHeight = BaseUtil.getScreenH();
  /**
   * True while the make-up confirmation dialog is up, so getServerStatus reads the dialog answer
   * as a make-up decision and not as a page exit.
   */
  public static boolean confirmMakeup;
  /**
   * While true, paint returns before drawing the page and getServerStatus returns -1; receiveData
   * clears it at its end.
   */
  public static boolean loading;
  /**
   * Set by reset so the next receiveData switches to status 82 once, then clears it.
   */
  public static boolean needLoading;
  public static long lastUpdate;
  public static int[] weekNameColor;
  public static String[] weekName;
  public static final short[][] lableMenuButtons;
  /**
   * Cleared again before it is written to the record, so the flag checkDaily stores is always
   * false.
   */
  public static boolean needReCheck;
  /**
   * Cleared by the first checkDaily pass that clears the counter; this class never sets it back,
   * so the stored-date check runs once.
   */
  public static boolean checkData;
  public static boolean hasClaimable;
  /**
   * Call counter for checkDaily; only every third call goes on to the date check.
   */
  public static int lock;
  /**
   * One-based day of the selected calendar cell; set from the tapped slot index plus one, or to
   * today when data loads with loading set.
   */
  public static int makeupDayIndex;
  /** Set when the game exits from the login screen's exit step. */
  public static boolean closing;

  static {
    BasePaint.getFontHeight();
    int baseSize = DrawHelper.baseSize;
    int margin = screenWidth * 5 / 240;
    DrawHelper.scaleSize(8);
    BasePaint.getFontHeight();
    confirmMakeup = false;
    loading = true;
    needLoading = false;
    lastUpdate = 0L;
    // Indexes in use: 0 for titles and headings, 1 for the header of columns 0 and 6, 2 for the
    // other header columns, 3 for personal rows and 5 for activity rows and award labels.
    weekNameColor = new int[]{16763904, 16745472, 15256943, 10987431, 16745472, 15256943};
    weekName = new String[]{CityBattleScreen.localize(2755, "di_\u661f\u671f\u65e5", null),
        CityBattleScreen.localize(2749, "di_\u661f\u671f\u4e00", null),
        CityBattleScreen.localize(2750, "di_\u661f\u671f\u4e8c", null),
        CityBattleScreen.localize(2751, "di_\u661f\u671f\u4e09", null),
        CityBattleScreen.localize(2752, "di_\u661f\u671f\u56db", null),
        CityBattleScreen.localize(2753, "di_\u661f\u671f\u4e94", null),
        CityBattleScreen.localize(2754, "di_\u661f\u671f\u516d", null)};
    // A single tab entry, which receiveData adds to lable_menu over activeRect.
    lableMenuButtons = new short[][]{{642, 642}};
    needReCheck = false;
    checkData = true;
    hasClaimable = false;
    lock = 0;
    makeupDayIndex = 0;
  }

  /**
   * Draws one frame from the fields that receiveData fills: the calendar and cumulative rewards on
   * the left, the activity list, bar, award icons and week/month panel on the right, then the
   * return icon and any pending dialog. Besides GameDialogUi state, it writes only the week icon's
   * size and position and returnRect.
   */
  public static void paint() {
    TaskPage.redrawUnder(82);
    // 设置字体
    BasePaint.setFont(-1, GameDialogUi.marginLarge);

    if (PageMain.getStatus() != 6) {
      GameDialogUi.drawTransparentImage();
    }

    // 如果页面刚打开
    if (GameDialogUi.pageOpen) {
      GameDialogUi.pageOpen = false;

      int colorStart = GameDialogUi.colorStops[GameDialogUi.getDrawState()][0];
      int colorEnd = GameDialogUi.colorStops[GameDialogUi.getDrawState()][1];

      BaseUtil.getScreenW();
      BaseUtil.getScreenH();
      int width = GameDialogUi.screenWidth;
    }

    // From reset until receiveData, CheckInPageStatus is -1, so in that time only the pending
    // dialog and the font reset below run.
    if (CheckInPageStatus == 0) {
      // 加载中不绘制,也不恢复字体
      if (loading) {
        return;
      }
      // 如果服务器状态为开放状态
      if (serverStatus == 0) {

        // 绘制标题区域的边框和背景
        IndexMath.drawPanel(centerRect[0], centerRect[1], centerRect[2], centerRect[3], 644);
        GameDialogUi.drawClippedFrame(leftRect[0], leftRect[1], leftRect[2], leftRect[3]);

        // 构建签到年月字符串
        String yearMonthText = DrawCalls.appendNumberText(ColorText.colorTag(weekNameColor[0]).append(currentYear)
            .append(CityBattleScreen.localize(2762, "di_\u5e74", null)), currentMonth, 2763, "di_\u6708", null);

        // 绘制签到年月
        BasePaint.drawStringRect(yearMonthText, leftRect[0] + 10, leftRect[1] + 5, leftRect[0] + 5, leftRect[1] + 5,
            leftRect[2] - 20, leftRect[3] - 10);

        // 计算累计签到文本的位置并绘制
        String signCountText = context;
        // Right-aligned inside leftRect with a 10 px margin, on the same baseline as the
        // year-month text.
        int rewardTextX = leftRect[0] + leftRect[2] - BasePaint.getStringWidth(signCountText) - 10;
        int rewardTextY = leftRect[1] + 5;
        BasePaint.drawString(signCountText, rewardTextX, rewardTextY, 0);

        // 获取日历单元格的宽高
        int cellWidth = BaseRes.getResWidth(850, 0);
        int cellHeight = BaseRes.getResHeight(850, 0);

        // 绘制日历表头(星期名称)
        for (int i = 0; i < 7; i++) {
          // 绘制日历表头背景
          int cellX = DrawMath.stride(dayWidth, 1, i, dayRect[0]);
          int cellY = dayRect[1];
          BaseRes.drawPng(850, cellX, cellY, 0);

          // 周六、周日与工作日使用不同颜色
          if (i != 0 && i != 6) {
            BasePaint.setColor(weekNameColor[2]);
          } else {
            BasePaint.setColor(weekNameColor[1]);
          }

          // the name in its cell: the player's font draws 星期日 wider than a cell, so a smaller size
          for (int size = GameDialogUi.marginLarge; size > 8 && BasePaint.getStringWidth(weekName[i]) > cellWidth - 2; size--) {
            BasePaint.setFont(-1, size);
          }
          // 绘制星期名称文字
          BasePaint.drawString(weekName[i],
              layout.AlignUtil.alignString(weekName[i], cellWidth, 2, DrawMath.stride(dayWidth, 1, i, dayRect[0])),
              (cellHeight - BasePaint.getFontHeight()) / 2 + dayRect[1], 0);
          BasePaint.setFont(-1, GameDialogUi.marginLarge);
        }

        // 绘制日历网格,最后一行只绘制前两列
        for (int i = 0; i < 7; i++) {
          for (int j = 0; j < 6; j++) {
            // Draws 7 columns by 6 rows, but only the first two columns of row 6. That covers the
            // largest offset: firstDay 6 with 31 days gives offset 36, which is row 5, column 1,
            // so 37 cells are needed, and 7 * 5 + 2 = 37.
            if (i <= 1 || j != 5) {
              BaseRes.drawPng(849, DrawMath.stride(dayWidth, 1, i, dayGridRect[0]), (dayHeight + 1) * j + dayGridRect[1],
                  0);
            }
          }
        }

        // 绘制本月日期格子
        for (int dayIndex = 1; dayIndex <= monthDay; dayIndex++) {
          int gridWidth = dayWidth + 1;
          // A day's cell comes from offset = day - 1 + firstDay, with column offset % 7 and row
          // offset / 7, each cell stepping by its size plus a 1 px gap; for example firstDay 3
          // puts day 10 at offset 12, column 5, row 1.
          int offsetIndex = dayIndex - 1 + firstDay;
          int x = offsetIndex % 7 * gridWidth + dayGridRect[0];
          int y = dayGridRect[1];
          int rowHeight = dayHeight + 1;
          int rowOffset = offsetIndex / 7;

          BaseRes.drawPng(851, x, rowHeight * rowOffset + y, 0);
        }

        // 绘制今日日期背景
        int todayOffset = today - 1 + firstDay;
        int todayX = todayOffset % 7 * (dayWidth + 1) + dayGridRect[0];
        int todayY = dayGridRect[1];
        int todayRow = todayOffset / 7;

        BaseRes.drawPng(850, todayX, todayRow * (dayHeight + 1) + todayY, 0);

        // 计算签到标记的偏移量
        int signOffsetX = PaintOps.centerX(650, 0, BaseRes.getResWidth(851, 0), 2);
        int signOffsetY = DrawHelper.centerOffsetY(650, 0, BaseRes.getResHeight(851, 0), 2);

        // 绘制所有签到标记
        for (int i = 0; i < signDay.length; i++) {
          int signX = (signDay[i] - 1 + firstDay) % 7 * (dayWidth + 1) + dayGridRect[0] + signOffsetX;
          int signY = (signDay[i] - 1 + firstDay) / 7 * (dayHeight + 1) + dayGridRect[1] + signOffsetY;

          BaseRes.drawPng(650, signX, signY, 0);
        }

        // 绘制日期数字
        for (int i = 1; i <= monthDay; i++) {
          // The first call's return value is used as the number's width for centring; the second
          // call draws the number 5 px below the top of its cell.
          int dayNumberWidth = DrawHelper.drawCountText(12, i, -1, 0, 0, false);

          // In column 0 the cell's x is dayGridRect[0] itself, so the centring starts there; other
          // columns add the stride.
          if ((i - 1 + firstDay) % 7 == 0) {
            if (i < 10) {
              DrawHelper.drawCountText(12, i, -1,
                  Align.center(cellWidth, dayNumberWidth, 2, dayGridRect[0]),
                  (dayHeight + 1) * ((i - 1 + firstDay) / 7) + dayGridRect[1] + 5, true);
            } else {
              DrawHelper.drawCountText(12, i, -1,
                  Align.center(cellWidth, dayNumberWidth, 2, dayGridRect[0]),
                  (dayHeight + 1) * ((i - 1 + firstDay) / 7) + dayGridRect[1] + 5, true);
            }
          } else {
            if (i < 10) {
              int x = (i - 1 + firstDay) % 7 * (dayWidth + 1) + dayGridRect[0];
              int rightAlignedX = Align.center(cellWidth, dayNumberWidth, 2, x);
              int y = (dayHeight + 1) * ((i - 1 + firstDay) / 7) + dayGridRect[1] + 5;

              DrawHelper.drawCountText(12, i, -1, rightAlignedX, y, true);
            } else {
              int x = (i - 1 + firstDay) % 7 * (dayWidth + 1) + dayGridRect[0];
              int rightAlignedX = Align.center(cellWidth, dayNumberWidth, 2, x);
              int y = (dayHeight + 1) * ((i - 1 + firstDay) / 7) + dayGridRect[1] + 5;

              DrawHelper.drawCountText(12, i, -1, rightAlignedX, y, true);
            }
          }
        }

        // 绘制选中的可补签日期
        if (selfCanBuQian) {
          // makeupDayIndex is one-based like the day numbers, so it goes through the same offset
          // formula as signDay.
          int buqianX = (makeupDayIndex - 1 + firstDay) % 7 * (dayWidth + 1) + dayGridRect[0];
          int buqianY = (makeupDayIndex - 1 + firstDay) / 7 * (dayHeight + 1) + dayGridRect[1];

          BaseRes.drawPng(852, buqianX, buqianY, 0);
        }

        // 绘制签到按钮
        CityBattleScreen.drawMenu("CM_PAINT_CALENDAR_CHECKANDRECHECK", true, true);

        // 绘制签到奖励标题
        BasePaint.setColor(weekNameColor[0]);
        BasePaint.drawStringRect(title, leftRect[0] + 10, dailyRect[1], leftRect[0] + 10, dailyRect[1],
            dailyRect[2] - 20, dailyRect[3] - 20);

        // 设置文字颜色
        BasePaint.setColor(weekNameColor[5]);

        // 获取图标的尺寸
        int iconWidth = BaseRes.getResWidth(7965, 0);
        int iconHeight = BaseRes.getResHeight(7965, 0);

        // 计算奖励文本的Y坐标
        int rewardLabelY = BaseRes.getResHeight(926, 0) + awardY + 5;
        // The label row sits 5 px below the bottom of image 926, which itself starts 5 px below
        // awardY.
        int textY = LayoutMath.centerTextY(ResLayout.resHeightOffset(926, 0, iconHeight, 5), 2, rewardLabelY);

        // 绘制每个累计签到奖励
        for (int i = 0; i < checkAwardDays.length; i++) {
          int iconX = DrawMath.stride(awardStartX, iconWidth, i, dailyRect[0] + awardStartX);
          int iconY = awardY;
          BaseRes.drawPng(7965, iconX, iconY, 0);

          // A nonzero status shows mark 925. An unclaimed award already earned by signCount shows
          // gift 33 plus the looping sprite ljlibao<i>, which getServerStatus advances each frame.
          // Any other award shows 926.
          if (checkDaysStatus[i] != 0) {
            // 已领取
            int checkmarkX = ResLayout.scaledSum(awardStartX, iconWidth, i, dailyRect[0] + awardStartX, 5);
            int checkmarkY = awardY + 5;
            BaseRes.drawPng(925, checkmarkX, checkmarkY, 0);
          } else if (checkDaysStatus[i] == 0 && signCount >= checkAwardDays[i]) {
            // 可领取,绘制图标和光效
            int giftX = ResLayout.scaledSum(awardStartX, iconWidth, i, dailyRect[0] + awardStartX, 5);
            int giftY = awardY + 5;

            BaseRes.drawPng(33, giftX, giftY, 0);

            String sprTeam = "ljlibao" + i;
            BaseRes.drawSprite(sprTeam, 0);
          } else {
            // 未达到领取条件
            int giftX = ResLayout.scaledSum(awardStartX, iconWidth, i, dailyRect[0] + awardStartX, 5);
            int giftY = awardY + 5;
            BaseRes.drawPng(926, giftX, giftY, 0);
          }

          // 绘制累计签到次数文字
          String label = cumulativeLabels[i];
          int labelX = DrawMath.stride(awardStartX, iconWidth, i, dailyRect[0] + awardStartX);
          labelX = AlignUtil.alignString(cumulativeLabels[i], iconWidth, 2, labelX);

          int dayX = DrawMath.stride(awardStartX, iconWidth, i, dailyRect[0] + awardStartX);
          dayX = AlignUtil.alignString(cumulativeLabels[i], iconWidth, 2, dayX);

          BasePaint.drawStringRect(label, labelX, textY, dayX, textY, dailyRect[2] - 20, dailyRect[3] - 20);
        }

        // 绘制累计签到奖励标题
        String activeDegreeTitle = ResLayout.buildLocalizedPair(2461, "di_\u7d2f\u8ba1\u7b7e\u5230", null,
            ColorText.colorTag(weekNameColor[0]), 2458, "di_\u6d3b\u8dc3\u5956\u52b1", null);

        // 计算标题高度
        int titleHeight = DrawHelper.measureWrapHeight(activeDegreeTitle, leftRect[2]);

        // Placed so the wrapped title's bottom ends 5 px above the reward icons at awardY.
        BasePaint.drawStringRect(activeDegreeTitle, leftRect[0] + 10, awardY - 5 - titleHeight, leftRect[0] + 10,
            awardY - 5 - titleHeight, leftRect[2], dailyRect[3] - 20);

        // 绘制个人活跃度区域边框
        GameDialogUi.drawClippedFrame(activeRect[0], activeRect[1], activeRect[2], activeRect[3]);
        // its tab bar (receiveData lays "lable_menu" over this frame), under the activity's texts
        CityBattleScreen.drawTabs("lable_menu");

        // 绘制个人活跃度文字
        String personalActiveTitle = CityBattleScreen.localize(2463, "di_\u4e2a\u4eba\u6d3b\u8dc3\u5ea6", null);
        int titleTextX = AlignUtil.alignString(personalActiveTitle, activeRect[2], 2, activeRect[0]);
        int titleTextY = leftRect[1] + 5;
        BasePaint.drawString(personalActiveTitle, titleTextX, titleTextY, 0);

        int progressX = activeRect[0];
        int progressY = activeRect[1];
        BasePaint.getFontHeight();
        DrawHelper.drawProgressBar(progressRect[0], progressRect[1] - 5, 10, progressRect[2], false);

        // 绘制活跃度详情区域
        BasePaint.setColor(2631168);
        // The clip is saved here and restored after both row lists, so the list's clip does not
        // cut off the bar, awards and panel drawn later.
        int[] originalClipBounds = BasePaint.getClip();
        short[] panelRect = ButtonDrawer.getRect("activedegree");
        int clipX = panelRect[0] + 5;
        short clipY = panelRect[1];
        short clipWidth = panelRect[2];
        short clipHeight = panelRect[3];
        int panelRight = panelRect[0] + clipWidth;
        int taskY = clipY + 5;

        // 内容超出时为滚动条留出宽度
        int adjustedWidth = clipWidth + (ButtonDrawer.fitsWidth("activedegree", panelRight, taskY, clipHeight - 10)
            ? 0
            : 20);

        BasePaint.setClip(clipX, clipY, adjustedWidth, clipHeight);

        // 计算文本布局
        short scrollOffsetY = panelRect[5];
        int countsWidth = BasePaint.getStringWidth("100/100");
        int rarePlusWidth = BasePaint.getStringWidth("+10");

        // 计算任务名称可用宽度
        int textGroupWidth = adjustedWidth - 25 - countsWidth - rarePlusWidth - BaseRes.getResWidth(649, 0);

        BasePaint.setColor(weekNameColor[5]);

        int taskIndex = 0;

        for (int i = 0; i < activeRows.length; i++) {
          // 绘制任务名称
          if (BasePaint.getStringWidth(activeRows[i][0]) > textGroupWidth) {
            // taskIndex keeps counting across both lists, so each truncated row in the activity
            // and personal lists gets its own key.
            String truncateKey = android.support.v13.app.a_2.e("ACTIVEDEGREELIST", taskIndex);
            ButtonDrawer.drawTruncated(truncateKey, activeRows[i][0],
                clipX + 5, taskY - scrollOffsetY, textGroupWidth, true, weekNameColor[5]);
          } else {
            BasePaint.drawString(activeRows[i][0], clipX + 5, taskY - scrollOffsetY, 0);
          }

          // 绘制任务次数信息(如 50/100)
          BasePaint.drawString(activeRows[i][1], AlignUtil.alignString(activeRows[i][1], countsWidth, 2, clipX + 10 + textGroupWidth),
              taskY - scrollOffsetY, 0);

          // 绘制活跃度增加描述(如 +10)
          BasePaint.drawString(activeRows[i][2],
              DrawActions.sumFour(clipX, 15, textGroupWidth, countsWidth) + (rarePlusWidth - BasePaint.getStringWidth(activeRows[i][2])) / 2,
              taskY - scrollOffsetY, 0);

          // 进入下一个任务
          taskY = taskY + BasePaint.getFontHeight() + 5;
          taskIndex++;
        }

        BasePaint.setColor(weekNameColor[3]);

        for (int i = 0; i < personalRows.length; i++) {
          // 绘制任务名称
          if (BasePaint.getStringWidth(personalRows[i][0]) > textGroupWidth) {
            String truncateKey = android.support.v13.app.a_2.e("ACTIVEDEGREELIST", taskIndex);
            ButtonDrawer.drawTruncated(truncateKey, personalRows[i][0],
                clipX + 5, taskY - scrollOffsetY, textGroupWidth, true, weekNameColor[5]);
          } else {
            BasePaint.drawString(personalRows[i][0], clipX + 5, taskY - scrollOffsetY, 0);
          }

          // 绘制任务次数信息(如 50/100)
          BasePaint.drawString(personalRows[i][1],
              AlignUtil.alignString(personalRows[i][1], countsWidth, 2, clipX + 10 + textGroupWidth),
              taskY - scrollOffsetY, 0);

          // 绘制活跃度增加描述(如 +10)
          BasePaint.drawString(personalRows[i][2],
              DrawActions.sumFour(clipX, 15, textGroupWidth, countsWidth) + (rarePlusWidth - BasePaint.getStringWidth(personalRows[i][2])) / 2,
              taskY - scrollOffsetY, 0);

          // Only personal rows draw icon 649, placed past the name, count and plus columns.
          BaseRes.drawPng(649, clipX + 20 + textGroupWidth + countsWidth + rarePlusWidth, taskY - scrollOffsetY,
              0);

          // 进入下一个任务
          taskY = taskY + BasePaint.getFontHeight() + 5;
          taskIndex++;
        }

        // 恢复裁剪区域
        BasePaint.setClip(originalClipBounds[0], originalClipBounds[1], originalClipBounds[2], originalClipBounds[3]);

        BasePaint.setColor(16777215);

        // 计算进度条位置和大小
        int iconSize = awardSizes[0][0];
        // Divides the width left after n + 1 icon widths into n + 2 gaps; for example a 500 px
        // bar, 5 thresholds and a 40 px icon give (500 - 240) / 7 = 37.
        int spacing = (progressRect[2] - (awardThresholds.length + 1) * iconSize) / (awardThresholds.length + 2);
        int progressStartX = progressRect[0] + spacing + awardSizes[0][0] / 3;
        int progressLength = spacing * awardThresholds.length + awardSizes[0][0] * awardThresholds.length;
        int barStartX = progressStartX + 4;
        // With the numbers above, the bar runs 37 * 5 + 40 * 5 = 385 px from progressStartX; the
        // fill's right end is computed from activeDegree capped at 100 against 100, over that
        // length less 2, starting at barStartX.
        int progressEndX = progressLength + progressStartX;

        // 活跃度超过100时按100计算
        int progressFillX = LayoutHelper.scaledOffset(progressLength - 2, activeDegree > 100 ? 100 : (int) activeDegree,
            100, barStartX);

        BasePaint.setColor(weekNameColor[0]);
        DrawHelper.drawProgressBar(progressRect[0], progressRect[1] + progressRect[3] + 2, 10, progressRect[2], false);

        // 绘制当前活跃分数文字
        BasePaint.drawString(activeScoreText, progressRect[0] + 5, progressRect[1] + progressRect[3] + 8, 0);

        // 绘制提示文字
        String hintText = CityBattleScreen.localize(2464, "di_24\u65f6\u524d\u9886\u53d6\u5956\u52b1", null);
        int hintTextX = progressRect[0] + progressRect[2] - BasePaint.getStringWidth(hintText) - 10;
        LayoutHelper.drawPlainText(progressRect[1], progressRect[3], 8, hintText, hintTextX, 0);

        // 绘制活跃度奖励图标
        int[] awardIconIds = new int[]{879, 880, 881, 882, 883};
        int awardIconWidth = BaseRes.getResWidth(934, 0);

        for (int i = 0; i < awardThresholds.length; i++) {
          // The same step and start that receiveData uses for the CM_ADAWARDNAME slots, so each
          // drawn award lies over its touch slot.
          int awardX = awardStep * i + awardStartXOffset;

          int iconX = DrawMath.alignRes(946, 0, awardIconWidth, 2, awardX);
          int iconY = awardRowY + 40;
          BaseRes.drawPng(946, iconX, iconY, 0);

          iconX = DrawMath.alignRes(637, 0, awardIconWidth, 2, awardX);
          iconY = awardRowY + 25;
          BaseRes.drawPng(637, iconX, iconY, 1);

          iconX = DrawMath.alignRes(945, 0, awardIconWidth, 2, awardX);
          iconY = awardRowY + 53;
          BaseRes.drawPng(945, iconX, iconY, 0);

          iconX = DrawMath.alignRes(awardIconIds[i], 0, awardIconWidth, 2, awardX);
          iconY = awardRowY + 61;
          BaseRes.drawPng(awardIconIds[i], iconX, iconY, 0);

          // Three states per award: earned and unclaimed uses the image for index i at awardRowY -
          // 20, earned and claimed uses the image for index i at awardRowY - 30, and not yet
          // earned uses image 934.
          if (activeDegree >= awardThresholds[i] && awardClaimed[i] == 0) {
            // 可领取状态
            iconY = awardRowY - 20;
            if (i == 0) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 936, iconY, 0);
            }
            if (i == 1) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 938, iconY, 0);
            }
            if (i == 2) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 940, iconY, 0);
            }
            if (i == 3) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 942, iconY, 0);
            }
            if (i == 4) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 943, iconY, 0);
            }
          } else if (activeDegree >= awardThresholds[i] && awardClaimed[i] != 0) {
            // 已领取状态
            iconY = awardRowY - 30;
            if (i == 0) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 935, iconY, 0);
            }
            if (i == 1) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 937, iconY, 0);
            }
            if (i == 2) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 939, iconY, 0);
            }
            if (i == 3) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 941, iconY, 0);
            }
            if (i == 4) {
              DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 944, iconY, 0);
            }
          } else {
            // 未达成状态
            iconY = awardRowY - 20;
            DrawActions.drawPngScaled(awardStep, i, awardStartXOffset, 934, iconY, 0);
          }
        }

        // 绘制进度条底框
        int edgeIconY = awardRowY + 95 - awardSizes[0][1] - awardSizes[4][1];
        int edgeIconWidth = BaseRes.getResWidth(647, 0);
        int edgeIconMiddleWidth = BaseRes.getResWidth(648, 0);

        BaseRes.drawPng(647, progressStartX, edgeIconY, 0);
        BaseRes.drawPng(647, progressEndX, edgeIconY, 2);

        int currentX = progressStartX + edgeIconWidth;
        // Middle tiles start after the left cap and step by the tile width; a tile that would
        // overrun progressEndX is drawn flush against it and ends the loop. For example, start
        // 110, end 485 and a 30 px tile give tiles at 110 through 440, then one at 455.
        for (int i = currentX; i < progressEndX; i = i + edgeIconMiddleWidth) {
          if (i + edgeIconMiddleWidth > progressEndX) {
            BaseRes.drawPng(648, progressEndX - edgeIconMiddleWidth, edgeIconY, 0);
            break;
          }
          BaseRes.drawPng(648, i, edgeIconY, 0);
        }

        // 绘制进度条填充
        int smallIconWidth = BaseRes.getResWidth(639, 0);
        int smallIconMiddleWidth = BaseRes.getResWidth(640, 0);
        int smallIconY = edgeIconY + 4;
        int fillLength = progressFillX - barStartX;

        // The fill's two caps are used only when the fill is at least one cap wide; a shorter fill
        // draws just its first fillLength pixels of cap 639.
        if (fillLength >= smallIconWidth) {
          BaseRes.drawPng(639, barStartX, smallIconY, 0);
          BaseRes.drawPng(639, progressFillX, smallIconY, 2);

          currentX = barStartX + smallIconWidth;
          for (int i = currentX; i < progressFillX; i = i + smallIconMiddleWidth) {
            if (i + smallIconMiddleWidth > progressFillX) {
              BaseRes.drawPng(640, progressFillX - smallIconMiddleWidth, smallIconY, 0);
              break;
            }
            BaseRes.drawPng(640, i, smallIconY, 0);
          }
        } else {
          // 填充长度不足,只截取部分图片
          BaseRes.drawPng(639, barStartX, smallIconY, 0, 0, fillLength,
              BaseRes.getResHeight(639, 0), 0, true);
        }

        // 绘制周/月活跃奖励区域边框
        DrawHelper.drawFrameRect(5, panelX, panelY, panelWidth, panelHeight);

        // 绘制周活跃奖励图标
        weekIconWidth = BaseRes.getResWidth(weekIconId, 0);
        weekIconHeight = BaseRes.getResHeight(weekIconId, 0);
        weekIconX = panelX + 90;
        weekIconY = panelY + 60 - weekIconHeight;
        BaseRes.drawPng(weekIconId, weekIconX - weekIconWidth / 2, weekIconY, 0);

        // 绘制周活跃分数
        String weekText = android.support.v13.app.a_2.p(CityBattleScreen.localize(2881, "di_\u5468\u6d3b\u8dc3\u5206", null))
            .append(weekScore).append("/").append(weekRewardMaxScore).toString();
        BasePaint.setColor(weekNameColor[0]);
        int weekTextX = TextUtil2.centerStringX(weekText, 2, weekIconX);
        LayoutHelper.drawPlainText(weekIconY, weekIconHeight, 2, weekText, weekTextX, 0);

        // 绘制月活跃奖励图标
        BaseRes.drawPng(monthIconId, monthIconX - monthIconWidth / 2, monthIconY, 0);

        // 绘制月活跃分数
        String monthText = android.support.v13.app.a_2.p(CityBattleScreen.localize(2882, "di_\u6708\u6d3b\u8dc3\u5206", null))
            .append(monthScore).append("/").append(monthRewardMaxScore).toString();
        BasePaint.setColor(weekNameColor[0]);
        int monthTextX = TextUtil2.centerStringX(monthText, 2, monthIconX);
        LayoutHelper.drawPlainText(monthIconY, monthIconHeight, 2, monthText, monthTextX, 0);

        // 绘制提示框
        BasePaint.setColor(weekNameColor[0]);
        // tipInfo is set by showTip and cleared in getServerStatus on the next touch, which also
        // ends this box.
        if (tipInfo != null) {
          DrawHelper.drawFrameRect(22, tipMoveX, tipMoveY, tipWidth, tipHeight);

          BasePaint.setColor(16777215);

          BasePaint.drawStrRect(tipInfo, tipMoveX + 10, tipMoveY + 10, tipMoveX + 10, tipMoveY + 10, tipWidth - 20,
              tipHeight - 20, 2);
        }
      }
      // the return (its tap, checkNewsReturnState in getServerStatus, leaves the page) is drawn where it answers:
      // in the strip above the panels at the right panel's right end (the dialog's corner, iconRect, lies on
      // that panel's title), its press layer with it (drawReturnIcon places it where it draws)
      int[] dialogIcon = GameDialogUi.iconRect;
      // The y centres the icon in the strip between the dialog top and the panels; for example a
      // dialog top of 50, a panel top of 100 and a 30 px icon give (100 - 50 - 30) / 2 + 50 = 60.
      GameDialogUi.iconRect = returnRect = new int[] { activeRect[0] + activeRect[2] - BaseRes.getResWidth(10541, 0),
          (leftRect[1] - centerRect[1] - BaseRes.getResHeight(10541, 0)) / 2 + centerRect[1], dialogIcon[2], dialogIcon[3] };
      GameDialogUi.drawReturnIcon();
      // Restored so that code outside this page keeps reading the dialog's own corner from
      // iconRect.
      GameDialogUi.iconRect = dialogIcon;
    }

    // 绘制消息提示
    if (DrawHelper.hasPendingDialog()) {
      DrawHelper.drawPendingDialog(8321219);
    }

    // 重置默认字体
    BasePaint.resetDefaultFont();
  }

  /**
   * Returns the page to its no-data state and requests fresh data; needLoading makes the coming
   * receiveData switch to status 82, and netLoad decides whether a request toast shows and paint
   * waits.
   */
  public static void reset(boolean netLoad) {
    int row3 = GameDialogUi.row3Y;
    int row5 = GameDialogUi.row5Y;
    int row4 = GameDialogUi.row4Y;
    int margin = GameDialogUi.designWidth * 5 / 240;

    // 初始化页面状态
    serverStatus = -1;
    CheckInPageStatus = -1;
    confirmMakeup = false;
    needLoading = true;
    selfCanBuQian = false;

    // 加载数据
    loadData(netLoad);
  }

  /**
   * 请求活跃度奖励
   */
  public static void requestActivityAward(int score) {
    // The rewardType values set before each request are 6 for make-up, 7 for sign-in, 8 for
    // cumulative and 9 for activity awards; the score sent is the award's threshold or the week or
    // month maximum.
    TaskPage.rewardType = 9;
    DrawHelper.showToast(CityBattleScreen.localize(2757, "di_\u6b63\u5728\u8bf7\u6c42\u6d3b\u8dc3\u5206\u5956\u52b1", null));

    BaseIO.openDos("huoyejiangli");
    RequestSender.sendRequest("huoyejiangli", (short) score, "huoyejiangli", "huoyejiangli", (short) 25095);
  }

  /**
   * Called repeatedly; every third call, while the activity is open and checkData is still set, it
   * compares today's date with the date stored in record 1 of king_activedegree.
   */
  public static void checkDaily() {
    // 每调用三次检查一次
    lock++;
    if (lock < 3) {
      return;
    }
    lock = 0;
    // size is 1 only when Constants.activityOpen is true.
    int size = Constants.activityOpen ? 1 : 0;
    if (size != 0 && checkData) {
      lock = 0;
      checkData = false;

      // 读取上次记录的日期
      int tempYear = 0;
      int tempMonth = 0;
      int tempDay = 0;
      boolean isSign = false;
      // With no store or no record, the stored date stays 0/0/0, which never matches the current
      // date and so forces the new-day branch.
      if (BaseIO.isRmsExist("king_activedegree")) {
        BaseIO.openRms("king_activedegree");
        byte tempByte2[] = null;
        if (BaseIO.isRecordExist("king_activedegree", 1)) {
          tempByte2 = BaseIO.getRecord("king_activedegree", 1);
          if (tempByte2 != null) {

            BaseIO.openDis(tempByte2, "king_activedegree");
            tempYear = BaseIO.readInt("king_activedegree");
            tempMonth = BaseIO.readInt("king_activedegree");
            tempDay = BaseIO.readInt("king_activedegree");
            isSign = BaseIO.readBoolean("king_activedegree");
            BaseIO.closeDis("king_activedegree");
          }
        }
        BaseIO.closeRms("king_activedegree");
      }

      // 获取当前日期
      long currentTime = PageMain.getCurTime();
      int currentYear = BaseUtil.getField(currentTime, 1);
      int currentMonth = BaseUtil.getField(currentTime, 2);
      int currentDay = BaseUtil.getField(currentTime, 5);

      // 日期不同则需要重新打开
      if (currentYear != tempYear || currentMonth != tempMonth || currentDay != tempDay) {
        needReCheck = true;
      } else {// 如果是同一天
        if (isSign) {
          needReCheck = true;
        } else {
          needReCheck = false;
        }
      }

      // Writes year, month, day and the flag in the same order the read above expects, then calls
      // reset(false) so the page starts over without a loading wait.
      if (needReCheck) {
        needReCheck = false;
        // 记录当前的日期
        currentTime = PageMain.getCurTime();
        currentYear = BaseUtil.getField(currentTime, 1);
        currentMonth = BaseUtil.getField(currentTime, 2);
        currentDay = BaseUtil.getField(currentTime, 5);

        BaseIO.openDos("king_activedegree");
        BaseIO.writeInt("king_activedegree", currentYear);
        BaseIO.writeInt("king_activedegree", currentMonth);
        BaseIO.writeInt("king_activedegree", currentDay);
        BaseIO.writeBoolean("king_activedegree", needReCheck);
        byte tempByte22[] = BaseIO.dos2DataArray("king_activedegree");
        BaseIO.closeDos("king_activedegree");
        BaseIO.openRms("king_activedegree");
        BaseIO.setRecord("king_activedegree", 1, tempByte22);
        BaseIO.closeRms("king_activedegree");

        reset(false);
      } else {
        loadData(false);
      }
    }
  }

  /**
   * Sends request 25088 with an empty body; with flag true, the page stays in loading (no drawing,
   * input returns -1) until receiveData clears it.
   */
  public static void loadData(boolean flag) {
    loading = flag;
    BaseIO.openDos("houyedu");

    byte req[] = BaseIO.dos2DataArray("houyedu");
    BaseIO.closeDos("houyedu");
    if (loading) {
      DrawHelper.showToast(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
    }

    CityBattleScreen.registerPending((short) 25088, req);
  }

  /**
   * Result 0 means the sign-in went through, so the page reloads its data; any other result is
   * followed by a message string, which is shown.
   */
  public static void receiveCheckIn(String flag) {
    byte result = BaseIO.readByte(flag);
    DrawHelper.messageVisible = false;
    if (result == 0) {
      loadData(false);
    } else {
      DrawHelper.showMessage(BaseIO.readUTF(flag), 1);
    }
  }

  /**
   * Fields are read in the order the reply carries them, so reading one field more or less shifts
   * every field after it.
   */
  public static void receiveData(String flag) {
    // 收到返回的数据

    serverStatus = BaseIO.readByte(flag);
    // A closed activity leaves all earlier page data in place; with loading set the closed message
    // is shown, and otherwise only the message flag is cleared.
    if (serverStatus == 1) { // 活动未开放

      if (loading) {
        DrawHelper.showMessage(CityBattleScreen.localize(2602, "di_\u6682\u672a\u5f00\u653e", null), 1);
      } else {
        DrawHelper.messageVisible = false;
      }

      return;
    }

    serverTime = BaseIO.readLong(flag); // 当前服务器时间
    currentYear = BaseIO.readShort(flag); // 年
    currentMonth = BaseIO.readByte(flag); // 月
    today = BaseIO.readByte(flag); // 今天是几号
    firstDay = BaseIO.readByte(flag); // 第一天是周几
    monthDay = BaseIO.readByte(flag); // 本月天数
    signCount = BaseIO.readByte(flag); // 签到数
    // The array lengths come from the count bytes just read, so signCount, the make-up count and
    // the award counts each fix how many entries follow.
    signDay = new byte[signCount];
    for (int i = 0; i < signDay.length; i++) {
      signDay[i] = BaseIO.readByte(flag);
    }

    byte makeuptime = BaseIO.readByte(flag); // 可补签天数
    makeupDays = new byte[makeuptime];
    for (int i = 0; i < makeupDays.length; i++) {
      makeupDays[i] = BaseIO.readByte(flag); // 可补签的日期
    }

    int dataLength = BaseIO.readByte(flag); // 几个奖励
    checkAwardDays = new byte[dataLength];
    checkAwardNames = new String[dataLength];
    checkDaysStatus = new byte[dataLength];
    for (byte i = 0; i < dataLength; i++) {
      checkAwardDays[i] = BaseIO.readByte(flag); // 需要累计签到的次数
      checkAwardNames[i] = BaseIO.readUTF(flag); // 奖励名称
      checkDaysStatus[i] = BaseIO.readByte(flag); // 领取状态
    }
    dailyAwardName = BaseIO.readUTF(flag);

    for (int j = 0; j < signDay.length && 1 != j; j++) {
    }

    // The second server time is read only to keep the stream aligned; it is not stored.
    long serverTime2 = BaseIO.readLong(flag);// 服务器时间
    activeDegree = BaseIO.readShort(flag);
    short activeDegreeLength = BaseIO.readShort(flag);
    activeRows = new String[activeDegreeLength][3];
    for (int i = 0; i < activeDegreeLength; i++) {
      activeRows[i][0] = BaseIO.readUTF(flag);
      activeRows[i][1] = BaseIO.readUTF(flag);
      activeRows[i][2] = BaseIO.readUTF(flag);
    }

    activeDegreeLength = BaseIO.readShort(flag);
    personalRows = new String[activeDegreeLength][3];
    for (int i = 0; i < activeDegreeLength; i++) {
      personalRows[i][0] = BaseIO.readUTF(flag);
      personalRows[i][1] = BaseIO.readUTF(flag);
      personalRows[i][2] = BaseIO.readUTF(flag);
    }

    byte activeDegreeInfoLength = BaseIO.readByte(flag);
    awardThresholds = new short[activeDegreeInfoLength];
    awardNames = new String[activeDegreeInfoLength];
    awardClaimed = new short[activeDegreeInfoLength];
    for (byte i = 0; i < activeDegreeInfoLength; i++) {
      awardThresholds[i] = BaseIO.readShort(flag);
      awardNames[i] = BaseIO.readUTF(flag);
      awardClaimed[i] = BaseIO.readShort(flag);
    }

    // 获取周奖励信息
    weekScore = BaseIO.readShort(flag); // 周活跃分
    weekRewardMaxScore = BaseIO.readShort(flag); // 周奖励所需分数
    isWeekRewardReceived = BaseIO.readBoolean(flag);// 周奖励是否领取
    weekRewardName = BaseIO.readUTF(flag); // 周奖励名字

    // 获取月奖励信息
    monthScore = BaseIO.readShort(flag); // 月活跃分
    monthRewardMaxScore = BaseIO.readShort(flag); // 月奖励所需分数
    isMonthRewardReceived = BaseIO.readBoolean(flag);// 月奖励是否领取
    monthRewardName = BaseIO.readUTF(flag); // 月奖励名字

    if (loading) {
      DrawHelper.messageVisible = false;
    }

    // hasClaimable starts true and is cleared if today is among the signed days, then set again if
    // any cumulative or activity award is claimable. For example, a player who signed today with
    // nothing claimable ends with false.
    hasClaimable = true;
    for (int i = 0; i < signDay.length; i++) {
      if (signDay[i] == today)
        hasClaimable = false; // 是否有可领取的奖励
    }

    // 累计签到奖励可领取
    for (int i = 0; i < checkDaysStatus.length; i++) {
      if (checkDaysStatus[i] == 0 && signCount >= checkAwardDays[i]) {
        hasClaimable = true;
      }
    }

    // 活跃度奖励可领取
    for (int i = 0; i < awardClaimed.length; i++) {
      if (activeDegree >= awardThresholds[i] && awardClaimed[i] == 0) {
        hasClaimable = true;
      }
    }

    lastUpdate = PageMain.getCurTime();

    // Runs only on the first reply after reset, because needLoading is cleared here.
    if (needLoading) {
      ResLayout.switchStatus(82);
      needLoading = false;
    }

    CheckInPageStatus = 0;

    // Layout from the dialog rectangle: leftRect holds a seven-column calendar plus 10 px,
    // activeRect takes the width to its right, and middleRect and dailyRect split leftRect's
    // height.
    short[] tempRcet = GameDialogUi.computeLayout();
    int width = (BaseRes.getResWidth(850, 0) + 1) * 7;
    centerRect = tempRcet;

    leftRect = new short[] { (short) (centerRect[0] + 20), (short) (centerRect[1] + GameDialogUi.topOffset + 10),
        (short) (width + 10), (short) (centerRect[3] - 10 - 20 - GameDialogUi.topOffset) };
    // Left panel height less 55 px, split into fifths; for example 355 gives 60, so the calendar
    // block gets 180 px and the daily reward block 140 px.
    int rowUnit = (leftRect[3] - 45 - 10) / 5;
    middleRect = new short[] { (short) (leftRect[0] + 5), (short) (leftRect[1] + 35), (short) width,
        (short) (rowUnit * 3) };
    dailyRect = new short[] { (short) (leftRect[0] + 5), (short) DrawActions.sumFour(middleRect[1], middleRect[3], 5, -20),
        (short) width, (short) (rowUnit * 2 + 20) };
    activeRect = new short[] { (short) (leftRect[0] + leftRect[2] + 5), leftRect[1],
        (short) ResLayout.subtractThree(centerRect[2], leftRect[2], 40, 5), leftRect[3] };
    progressRect = new short[] { (short) (leftRect[0] + leftRect[2] + 10), (short) (leftRect[1] + 35),
        (short) TextUtil.innerHeight(centerRect[2], leftRect[2], 40, -15), (short) (middleRect[3] - 70) };
    // The rectangles above are always rebuilt, but cells, buttons, slots, sprites and award data
    // are set up only when the activity is open.
    if (serverStatus == 0) {
      BaseRes.getResWidth(849, 0);
      int cellHeight = BaseRes.getResHeight(849, 0) + 1;
      dayRect = new short[] { (short) (middleRect[0] + 2), middleRect[1], middleRect[2], (short) cellHeight };
      int paintAreaHeight = BaseRes.getResHeight(851, 0) + 1;
      dayGridRect = new short[] { dayRect[0], (short) (dayRect[1] + cellHeight + 1), dayRect[2],
          (short) (paintAreaHeight * 6) };
      // Only a loading reply resets the selection to today, so a silent reload keeps the day the
      // player picked.
      if (loading)
        makeupDayIndex = today;
      dayWidth = BaseRes.getResWidth(851, 0);
      dayHeight = BaseRes.getResHeight(851, 0);
      ButtonDrawer.setRegistered("CM_CALENDARNAME", true);
      // Day slots are created only when the group is empty, so later replies keep the first
      // positions, one slot per day, with slot i covering day i + 1.
      if (ButtonDrawer.getCount("CM_CALENDARNAME") == 0) {
        for (int i = 0; i < monthDay; i++) {
          currentAwardName = android.support.v13.app.a_2.e("CM_CALENDARNAME", i);
          ButtonDrawer.allocSlot(currentAwardName, dayWidth, dayHeight);
          ButtonDrawer.placeSprite("CM_CALENDARNAME", currentAwardName, (firstDay + i) % 7 * (dayWidth + 1) + dayGridRect[0],
              (firstDay + i) / 7 * (dayHeight + 1) + dayGridRect[1]);
        }
      }
      CityBattleScreen.removeEntry("CM_PAINT_CALENDAR_CHECKANDRECHECK", true);
      int btnWidth = DrawHelper.calcButtonWidth(40);
      // The two buttons are added only when addCommand returns 0 after removeEntry; the make-up
      // button is right-aligned 20 px in from leftRect, and the sign-in button sits two button
      // widths and 40 px left of the right edge.
      if (CityBattleScreen.addCommand("CM_PAINT_CALENDAR_CHECKANDRECHECK") == 0) {
        ButtonDrawer.addButton("CM_PAINT_CALENDAR_CHECKANDRECHECKcheck", 40, 634, 634, "\u7b7e\u5230", btnWidth);
        int buttonRight = leftRect[0] + leftRect[2] - 40 - btnWidth * 2;
        TextUtil.placeButton(dayGridRect[1], dayGridRect[3], 2, cellHeight, "CM_PAINT_CALENDAR_CHECKANDRECHECK",
            "CM_PAINT_CALENDAR_CHECKANDRECHECKcheck", buttonRight);
        ButtonDrawer.addButton("CM_PAINT_CALENDAR_CHECKANDRECHECKrecheck", 40, 638, 638, "\u8865\u7b7e", btnWidth);
        int recheckBtnX = LayoutMath.alignEnd(leftRect[0], leftRect[2], -20, btnWidth);
        TextUtil.placeButton(dayGridRect[1], dayGridRect[3], 2, cellHeight, "CM_PAINT_CALENDAR_CHECKANDRECHECK",
            "CM_PAINT_CALENDAR_CHECKANDRECHECKrecheck", recheckBtnX);
      }
      BasePaint.setFont(-1, GameDialogUi.marginLarge);
      title = CityBattleScreen.localize(2460, "di_\u6bcf\u65e5\u7b7e\u5230\u5956\u52b1", null) + dailyAwardName;

      // 显示累计签到行
      context = DrawCalls.appendNumberText(new StringBuilder().append(CityBattleScreen.localize(2461, "di_\u7d2f\u8ba1\u7b7e\u5230", null)),
          signCount, 2462, "di_\u5355\u5b57\u6b21", null);
      cumulativeLabels = new String[checkAwardDays.length];
      for (int labelIndex = 0; labelIndex < checkAwardDays.length; labelIndex++)
        cumulativeLabels[labelIndex] = DrawCalls.appendNumberText(new StringBuilder(), checkAwardDays[labelIndex], 2462,
            "di_\u5355\u5b57\u6b21", null);

      int rewardWidth = BaseRes.getResWidth(7965, 0);
      int rewardHeight = BaseRes.getResHeight(7965, 0);
      // An equal gap before, between and after the icons; for example a 400 px row with 4 icons of
      // 60 px gives (400 - 240) / 5 = 32.
      awardStartX = (dailyRect[2] - cumulativeLabels.length * rewardWidth) / (cumulativeLabels.length + 1);
      ButtonDrawer.setRegistered("CM_CHECKAWARDNAME", true);
      if (ButtonDrawer.getCount("CM_CHECKAWARDNAME") == 0) {
        // awardY is set only together with the slots; if the slots already exist, awardY keeps its
        // earlier value, which keeps icons and slots together.
        awardY = DrawMath.offsetY(activeRect[1], activeRect[3], rewardHeight, -15);
        for (int rewardIndex = 0; rewardIndex < checkAwardDays.length; rewardIndex++) {
          String slotName = "CM_CHECKAWARDNAME" + rewardIndex;
          ButtonDrawer.allocSlot(slotName, rewardWidth, rewardHeight);
          ButtonDrawer.placeSprite("CM_CHECKAWARDNAME", slotName,
              DrawMath.stride(awardStartX, rewardWidth, rewardIndex, dailyRect[0] + awardStartX), awardY);
        }
      }

      // 创建动画
      for (int rewardIndex = 0; rewardIndex < checkAwardDays.length; rewardIndex++) {
        String sprTeam = "ljlibao" + rewardIndex;
        // 删除原来的动画,创建新的动画
        BaseRes.clearSprite(sprTeam, false);
        sprTeam = "ljlibao" + rewardIndex;
        BaseRes.newSprite(sprTeam, 8845,
            DrawMath.stride(awardStartX, rewardWidth, rewardIndex, dailyRect[0] + awardStartX) + rewardWidth / 2,
            awardY + 5 + BaseRes.getResHeight(926, 0) / 2);
        // -1 代表一直循环
        BaseRes.playSprite("ljlibao" + rewardIndex, 1, -1);
      }

      BasePaint.resetDefaultFont();
      // The tab slot data is cleared before the tab and its entries are added, so repeated replies
      // do not stack entries.
      CityBattleScreen.clearSlotData("lable_menu");
      CityBattleScreen.addTab("lable_menu", activeRect);
      for (int i = 0; i < lableMenuButtons.length; i++) {
        CityBattleScreen.addPageEntryEx("lable_menu", lableMenuButtons[i], "", false, (byte) 52);
      }

      ButtonDrawer.clearPanel("activedegree");
      ButtonDrawer.setPanelRect("activedegree", new short[]{progressRect[0], progressRect[1],
          (short) (progressRect[2] - 20), progressRect[3]});
      // Content height starts at one line and grows one line step per activity and personal row;
      // the panel uses it to decide scrolling.
      int activeDegreeX = BasePaint.getFontHeight() + 5;
      if (tabMode == 0) {
        for (int i = 0; i < activeRows.length; i++) {
          activeDegreeX = TextUtil.nextLineY(5, activeDegreeX);
        }

        for (int i = 0; i < personalRows.length; i++) {
          activeDegreeX = TextUtil.nextLineY(5, activeDegreeX);
        }

      } else if (tabMode == 1) {
        for (int i = 0; i < activeRows.length; i++) {
          activeDegreeX = TextUtil.nextLineY(5, activeDegreeX);
        }

        for (int i = 0; i < personalRows.length; i++) {
          activeDegreeX = TextUtil.nextLineY(5, activeDegreeX);
        }

      }
      // Both panel offsets go back to 0, so the list shows from its top after each reply.
      ButtonDrawer.getRect("activedegree")[5] = 0;
      ButtonDrawer.getRect("activedegree")[6] = 0;

      int extraHeight = 0;
      if (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3) {
        extraHeight = TextUtil.nextLineY(5, activeDegreeX);
      } else {
        extraHeight = activeDegreeX;
      }
      ButtonDrawer.setPanelPos("activedegree", progressRect[2] - 10, extraHeight);

      // Award row 60 px below the bar rectangle; the awards, bar frame and week/month panel are
      // all placed from it.
      awardRowY = progressRect[1] + progressRect[3] + 60;

      selectedAward = 0;
      // 当前活跃分数
      activeScoreText = android.support.v13.app.a_2.m(new StringBuilder()
          .append(CityBattleScreen.localize(2459, "di_\u5f53\u524d\u6d3b\u8dc3\u5206", null)), activeDegree, "");
      DrawHelper.measureWrapHeight(activeScoreText, dailyRect[2] - 20);

      activeAwardNames = new String[awardThresholds.length];
      for (int i = 0; i < awardThresholds.length; i++) {

        activeAwardNames[i] = awardNames[i];
      }

      // An 8 by 2 table of image widths and heights; paint reads entries 0 (award icon) and 4 (bar
      // middle tile).
      awardSizes = (int[][]) Array.newInstance(int.class, 8, 2);
      awardSizes[0][0] = BaseRes.getResWidth(934, 0);
      awardSizes[0][1] = BaseRes.getResHeight(934, 0);
      awardSizes[1][0] = BaseRes.getResWidth(637, 0);
      awardSizes[1][1] = BaseRes.getResHeight(637, 0);
      awardSizes[2][0] = BaseRes.getResWidth(646, 0);
      awardSizes[2][1] = BaseRes.getResHeight(646, 0);
      awardSizes[3][0] = BaseRes.getResWidth(647, 0);
      awardSizes[3][1] = BaseRes.getResHeight(647, 0);
      awardSizes[4][0] = BaseRes.getResWidth(648, 0);
      awardSizes[4][1] = BaseRes.getResHeight(648, 0);
      awardSizes[5][0] = BaseRes.getResWidth(639, 0);
      awardSizes[5][1] = BaseRes.getResHeight(639, 0);
      awardSizes[6][0] = BaseRes.getResWidth(640, 0);
      awardSizes[6][1] = BaseRes.getResHeight(640, 0);
      awardSizes[7][0] = BaseRes.getResWidth(636, 0);
      awardSizes[7][1] = BaseRes.getResHeight(636, 0);
      // Same split as in paint: with a 500 px width, 5 awards and a 40 px icon, the spacing is 37
      // and the step 77, and the first award x is the left edge plus 37 + 77.
      int allocatableWidth = progressRect[2] - (awardThresholds.length + 1) * awardSizes[0][0];
      int horizontalSpacing = allocatableWidth / (awardThresholds.length + 2);
      awardStep = horizontalSpacing + awardSizes[0][0];
      awardStartXOffset = progressRect[0] + horizontalSpacing + awardStep;
      ButtonDrawer.setRegistered("CM_ADAWARDNAME", true);
      // The award slots are made only once, like the day slots; getServerStatus treats slot
      // indexes below awardThresholds.length as these awards.
      if (ButtonDrawer.getCount("CM_ADAWARDNAME") == 0) {
        for (int i = 0; i < awardThresholds.length; i++) {
          String slotName = android.support.v13.app.a_2.e("CM_ADAWARDNAME", i);
          ButtonDrawer.allocSlot(slotName, awardSizes[0][0], awardSizes[0][1]); // 分配空间
          ButtonDrawer.placeSprite("CM_ADAWARDNAME", slotName,
              awardStep * i + awardStartXOffset,
              awardRowY - 20);
        }
      }

      // 初始化周/月活跃奖励区域
      panelX = progressRect[0];
      panelY = awardRowY + 85;
      panelWidth = progressRect[2];
      panelHeight = 88;

      // 周活跃奖励图标:未达成/可领取/已领取
      weekIconId = 12261;
      if (isWeekRewardReceived) {
        weekIconId = 12263; // 已领取图标
      } else if (weekScore >= weekRewardMaxScore) {
        weekIconId = 12262; // 可领取图标
      }

      weekIconWidth = BaseRes.getResWidth(weekIconId, 0);
      weekIconHeight = BaseRes.getResHeight(weekIconId, 0);

      weekIconX = panelX + 90;
      weekIconY = panelY + 60 - weekIconHeight;
      // The week and month slots join the CM_ADAWARDNAME group; getServerStatus reads the index
      // equal to the award count as week and the next index as month.
      ButtonDrawer.allocSlot("CM_ADAWARDNAMEweek", weekIconWidth, weekIconHeight);
      ButtonDrawer.placeSprite("CM_ADAWARDNAME", "CM_ADAWARDNAMEweek",
          weekIconX - weekIconWidth / 2,
          weekIconY);

      // 月活跃奖励图标:未达成/可领取/已领取
      monthIconId = 12264;
      if (isMonthRewardReceived) {
        monthIconId = 12266; // 已领取图标
      } else if (monthScore >= monthRewardMaxScore) {
        monthIconId = 12265; // 可领取图标
      }

      monthIconWidth = BaseRes.getResWidth(monthIconId, 0);
      monthIconHeight = BaseRes.getResHeight(monthIconId, 0);

      monthIconX = panelX + panelWidth - 90;
      monthIconY = panelY + 60 - monthIconHeight;
      ButtonDrawer.allocSlot("CM_ADAWARDNAMEmonth", monthIconWidth, monthIconHeight);
      ButtonDrawer.placeSprite("CM_ADAWARDNAME", "CM_ADAWARDNAMEmonth",
          monthIconX - monthIconWidth / 2,
          monthIconY);

    }
    // Runs after any reply with a status other than 1, so the screen redraws with the new data.
    DrawHelper.markDirty();

    loading = false;
  }

  /**
   * Shows the server's message only on a nonzero result; success just hides the current message.
   */
  public static void receiveResult(String flag) {
    byte result = BaseIO.readByte(flag);
    DrawHelper.messageVisible = false;
    if (result != 0) {
      DrawHelper.showMessage(BaseIO.readUTF(flag), 1);
    }
  }

  /**
   * On success it passes the serverTime from the last receiveData to TaskPage.sendGainAward;
   * otherwise it shows the server's message.
   */
  public static void receiveData3(String s2) {
    byte tempByte6 = BaseIO.readByte(s2);
    DrawHelper.messageVisible = false;
    if (tempByte6 == 0) {
      TaskPage.sendGainAward(serverTime, null);
    } else {
      DrawHelper.showMessage(BaseIO.readUTF(s2), 1);
    }
  }

  /**
   * Input handler for each frame. It returns 0 when the server reports the activity closed, or
   * when GameDialogUi.checkNewsReturnState(false) is 0, and -1 otherwise. While a dialog is pending, only the
   * dialog answer is handled.
   */
  public static int getServerStatus() {

    boolean flag = DrawHelper.hasPendingDialog();
    String activeDegreeAwardHint = null;
    int tempState = -1;

    // While a dialog is pending, nothing else on the page reacts, and the method returns -1 even
    // after handling an answer.
    if (flag) {
      int tempI = DrawHelper.getDialogResult();
      if (tempI >= 0) { // 0是确定，1是取消
        // In the make-up dialog, answer 0 sends the request only when CityBattleScreen.available
        // is at least 10; otherwise the dialog closes with a message. Either answer clears
        // confirmMakeup.
        if (confirmMakeup) {// 补签确认框

          if (tempI == 0) {

            if (CityBattleScreen.available >= 10L) { // 够钱的情况下

              TaskPage.rewardType = 6;
              DrawHelper.showToast(CityBattleScreen.localize(2758, "di_\u6b63\u5728\u8bf7\u6c42\u8865\u7b7e", null));

              // The body is year, month, then the selected day as a byte, sent as request 25092.
              BaseIO.openDos("buqian");
              BaseIO.writeShort("buqian", currentYear);
              BaseIO.writeByte("buqian", currentMonth);
              NetSender.send("buqian", (byte) makeupDayIndex, "buqian", "buqian", (short) 25092);
              confirmMakeup = false;
            } else {
              confirmMakeup = false;
              DrawHelper.showMessage(CityBattleScreen.localize(2098, "di_\u9ec4\u91d1\u4e0d\u8db3", null), 1);

            }

          } else if (tempI == 1) {
            // 关闭确认框
            confirmMakeup = false;
          }

        } else {
          // With the page open, the answer only hides the message; in the closed or reset state a
          // confirm leaves the page.
          if (serverStatus != 1 && serverStatus != -1) {
            DrawHelper.messageVisible = false;
          } else if (tempI == 0) {
            return 0;
          }
        }
      }
      return -1;
    }

    if (serverStatus == 1) {
      return 0;
    }
    if (loading) {
      return -1;
    }

    if (CheckInPageStatus == 0) {
      // Any touch with a point x of 0 or more closes an open tip before the touch is handled.
      if (tipInfo != null) {
        if (BaseInput.getPointX() >= 0) {
          tipInfo = null;
        }
      }
      int currentState = DrawHelper.getTouchState();
      // the back key leaves as the return does
      if (BaseInput.isSingleKeyPressed(262144)) {
        BaseInput.clearState();
        // the next page's return is attached afresh at the dialog's corner, as after a tap on it
        valneRen.game.ButtonUi.CacheManager.reset("NEWSUIRETURN");
        return 0;
      }
      if (GameDialogUi.checkNewsReturnState(false) == 0) {
        tempState = 0;
        // the return's press layer, moved to where this page draws it, goes back to the dialog's corner,
        // where the pages that do not draw it (the depot) keep their return
        valneRen.game.ButtonUi.CacheManager.attach("NEWSUIRETURN", "NEWSUIRETURNCMD", GameDialogUi.iconRect[0],
            GameDialogUi.iconRect[1]);
      } else if (serverStatus == 0) {
        // In touch state 0, the touch chooses a day and a button; in touch state 2, the action
        // chosen earlier is carried out.
        if (currentState == 0) {
          // 点击日历,检测该日期可否补签
          int tempI = ButtonDrawer.indexOf("CM_CALENDARNAME");
          if (tempI >= 0) {
            selfCanBuQian = false;
            // Day slots are zero-based while days start at 1, and the selection is marked for
            // make-up only when that day is in makeupDays.
            makeupDayIndex = tempI + 1;

            for (int i = 0; i < makeupDays.length; i++) {
              if (makeupDays[i] == makeupDayIndex) {
                selfCanBuQian = true;
              }
            }
          }

          CityBattleScreen.handleSlotInput("CM_PAINT_CALENDAR_CHECKANDRECHECK", 3);
          String s2 = CityBattleScreen.getTabItem("CM_PAINT_CALENDAR_CHECKANDRECHECK",
              CityBattleScreen.getByteAttr("CM_PAINT_CALENDAR_CHECKANDRECHECK"));
          if (s2.equals("CM_PAINT_CALENDAR_CHECKANDRECHECKcheck")) {
            calendarAction = 1;
          } else if (s2.equals("CM_PAINT_CALENDAR_CHECKANDRECHECKrecheck")) {
            calendarAction = 2;
          }
        }

        if (currentState == 2) {

          // Sign-in sends request 25090 with an empty body; the reply goes to receiveCheckIn,
          // which reloads the page on success.
          if (calendarAction == 1) {
            // 签到
            TaskPage.rewardType = 7;

            DrawHelper.showToast(CityBattleScreen.localize(2759, "di_\u6b63\u5728\u8bf7\u6c42\u7b7e\u5230", null));

            BaseIO.openDos("qiandao");

            byte tempByte10[] = BaseIO.dos2DataArray("qiandao");
            BaseIO.closeDos("qiandao");

            CityBattleScreen.registerPending((short) 25090, tempByte10);

          } else if (calendarAction == 2) {
            // 补签
            if (selfCanBuQian) {
              confirmMakeup = true;
              DrawHelper.showMessage(CityBattleScreen.localize(2761, "di_\u8865\u7b7e\u6d88\u8017", null), 0);
              DrawHelper.messageVisible = true;

            } else {
              // 日期错误
              DrawHelper.showMessage(CityBattleScreen.localize(2760, "di_\u8865\u7b7e\u65e5\u671f\u4e0d\u5408\u6cd5", null), 0);
            }
          }
        }
        // 累计签到奖励
        int tempAwardIndex = ButtonDrawer.indexOf("CM_CHECKAWARDNAME");
        if (tempAwardIndex >= 0) {
          String message;

          // An earned and unclaimed reward sends its day count as request 25094; any other reward
          // shows a tip with the day count and the reward name.
          if (signCount >= checkAwardDays[tempAwardIndex]
              && checkDaysStatus[tempAwardIndex] == 0) { // 可以领取

            byte days = checkAwardDays[tempAwardIndex];

            TaskPage.rewardType = 8;
            DrawHelper.showToast(CityBattleScreen.localize(2756, "di_\u6b63\u5728\u8bf7\u6c42\u7d2f\u8ba1\u5956\u52b1", null));

            BaseIO.openDos("leijijiangli");
            NetSender.send("leijijiangli", days, "leijijiangli", "leijijiangli", (short) 25094);
            message = null;
          } else {
            message = CityBattleScreen.localize(2461, "di_\u7d2f\u8ba1\u7b7e\u5230", null) + (int) checkAwardDays[tempAwardIndex]
                + CityBattleScreen.localize(2462, "di_\u5355\u5b57\u6b21", null)
                + CityBattleScreen.localize(2458, "di_\u6d3b\u8dc3\u5956\u52b1", null) + "\n" + checkAwardNames[tempAwardIndex];
          }

          if (message != null) {
            // The tip is anchored from the slot's two arrays at half of the second array's values,
            // 10 px higher.
            short tempA[] = ButtonDrawer.getRects("CM_CHECKAWARDNAME")[tempAwardIndex];
            short tempB[] = ButtonDrawer.getPositions("CM_CHECKAWARDNAME")[tempAwardIndex];
            showTip(message, tempA[0] + tempB[0] / 2, tempA[1] + tempB[1] / 2 - 10);
          }
        }

        // 每天签到奖励位置的动画
        for (int i = 0; i < checkAwardDays.length; i++) {
          String sprTeam = "ljlibao" + i;
          BaseRes.runSprite(sprTeam);
        }

        // Moves the activity list's scroll offset, which paint reads from slot 5 of its rectangle.
        ButtonDrawer.updatePanel("activedegree");

        CityBattleScreen.updateTabs("lable_menu", 2);
        // 切换表格模式
        tabMode = (byte) CityBattleScreen.getByteValue("lable_menu");

        // 活跃奖励领取
        int tempbuttonIndex = ButtonDrawer.indexOf("CM_ADAWARDNAME");
        if (tempbuttonIndex >= 0) {
          String msg = CityBattleScreen.localize(2458, "di_\u6d3b\u8dc3\u5956\u52b1", null);
          // Indexes past the award count are the week (first) and month (second) slots;
          // selectedAward becomes -1 for them.
          if (tempbuttonIndex >= activeAwardNames.length) {
            // 周和月的领取
            selectedAward = -1;
            int rewardIndex = tempbuttonIndex - activeAwardNames.length;
            if (rewardIndex == 0) {
              // 周奖励
              if (!isWeekRewardReceived) {
                if (weekScore >= weekRewardMaxScore) { // 可领取
                  requestActivityAward(weekRewardMaxScore);
                } else {
                  activeDegreeAwardHint = android.support.v13.app.a_2.p(msg).append(weekRewardName).toString();
                }
              } else {
                activeDegreeAwardHint = android.support.v13.app.a_2.p(msg).append(weekRewardName).toString();
              }
            } else if (rewardIndex == 1) {
              // 月奖励
              if (!isMonthRewardReceived) {
                if (monthScore >= monthRewardMaxScore) { // 可领取
                  requestActivityAward(monthRewardMaxScore);
                } else {
                  activeDegreeAwardHint = android.support.v13.app.a_2.p(msg).append(monthRewardName).toString();
                }
              } else {
                activeDegreeAwardHint = android.support.v13.app.a_2.p(msg).append(monthRewardName).toString();
              }
            }
          } else {
            // Claiming sends the threshold as the score; an unearned or claimed award shows a tip
            // with its name instead.
            selectedAward = tempbuttonIndex;
            if (awardClaimed[tempbuttonIndex] == 0) {
              if (activeDegree >= awardThresholds[tempbuttonIndex]) { // 可领取
                requestActivityAward(awardThresholds[tempbuttonIndex]);
              } else {
                activeDegreeAwardHint = android.support.v13.app.a_2.p(msg).append(activeAwardNames[selectedAward]).toString();
              }
            } else {
              activeDegreeAwardHint = android.support.v13.app.a_2.p(msg).append(activeAwardNames[selectedAward]).toString();
            }
            // 重置该项的展示时间
            int index = ButtonDrawer.findSlot("AwardOutOfRange");
            if (index >= 0) {
              ButtonDrawer.byteKeys[index][3] = 0;
              ButtonDrawer.dropCountsAlt[index] = PageMain.getCurTime() + 1500L;
            }
          }
          if (activeDegreeAwardHint != null) {
            short tempA[] = ButtonDrawer.getRects("CM_ADAWARDNAME")[tempbuttonIndex];
            short tempB[] = ButtonDrawer.getPositions("CM_ADAWARDNAME")[tempbuttonIndex];
            showTip(activeDegreeAwardHint, tempA[0] + tempB[0] / 2, tempA[1] + tempB[1] / 2);
          }
        }

      }
    }
    return tempState;
  }

  /**
   * Sizes the tip at 300 px wide and at least 110 px tall, taller when the wrapped text plus 10 px
   * needs more, and places it so it extends from the point toward the screen centre.
   */
  public static void showTip(String message, int x, int y) {
    screenWidth = BaseUtil.getScreenW();
    screenHeight = BaseUtil.getScreenH();
    tipInfo = message;
    tipWidth = 300;
    tipHeight = 110;
    int h2 = DrawHelper.measureWrapHeight(message, 300) + 10;
    if (h2 > tipHeight)
      tipHeight = h2;
    int midX = screenWidth / 2;
    int midY = screenHeight / 2;
    // A point in the left half anchors the tip's left edge, and one in the right half anchors its
    // right edge; for example on a 960 px screen, x = 700 puts the tip at 400. The y test works
    // the same way with the tip's height.
    if (x <= midX) {
      tipMoveX = x;
    } else {
      tipMoveX = x - tipWidth;
    }
    if (y <= midY) {
      tipMoveY = y;
    } else {
      tipMoveY = y - tipHeight;
    }
  }
}
