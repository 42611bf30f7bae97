package valneRen.gameHD;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.AchieveConfig;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import app.ui.CityBattleScreen;
import drawing.ShopTextDrawer;

/** 角色面板 */
public class RolePanel {

  public static int tabIndex;
  public static int pageIndex;
  public static int gridX;
  public static int gridY;
  public static int achieveGroup;
  public static byte viewState;
  public static String achievePageNames[];
  public static String groupTitles[];
  public static short panelRect[];
  public static short buttonRect[];
  public static int colSpacing;
  public static short achievementCountA;
  public static short achievementCountB;
  public static byte maxCount;
  public static long achieveRewards[][];
  public static String achieveNames[][];
  public static int pageSize;
  public static byte achieveStates[][];
  public static int itemCount;
  public static long achievementValues_long[][];
  public static long achievementExpires[][];
  public static String achievementTitles[][];
  public static byte pageState;
  public static String achievementSubtitles[][];
  public static short panelRect2[];
  public static int cellWidth;
  public static String achievementDescriptions[][];
  public static int cellHeight;
  public static int dialogState;
  public static short buttonRects[][];
  public static int panelWidth2 = 400;
  public static String entryTexts[][];
  public static int panelHeight = 480;
  public static int scrollOffset;
  public static boolean guideShown;
  public static int cellH;
  public static long achieveTimes[][];
  public static short iconGroups[][];
  public static short buttonRect2[];
  public static String cellTable[][];
  public static int drawX;
  public static int activeRoleCount;
  public static int itemFlags;
  public static int achieveCount;
  public static int pageIndex2;
  public static short borderRect[];
  public static int columnWidth;
  public static int spacing;
  public static int drawY;
  public static int columnWidths[];
  public static short buttonIds[];
  public static short iconRect[];
  public static short tabRect[];
  public static boolean hintShown;
  /**
   * Indexed by achieveGroup for the four groups. Index 4 is the dimmed colour for entries in state
   * 0.
   */
  public static int[] colorPalette = {28864, 45136, 16760832, 10486015, 14408667};
  /**
   * 1-based page number; entry indexes subtract one from it.
   */
  public static byte currentPage = 1;
  public static String statusText = "";

  /** 成就 */
  public static void drawAchieve() {
    // Entries 0 to 3 are group tabs indexed by achieveGroup, 4 and 6 the left and right arrows,
    // and 7 the show toggle.
    String achievepagenames[] = {
        "repairBody", "mathHome", "manageCountry", "battleworld", "achieveleftbutton",
        "achieveinput", "ahieverightbutton", "showAchieve"};

    AutoSettingsStore.ButtonDrawer.activatePage("roleachievecommand");
    int buttonW = BaseRes.getResWidth(10248, 0);
    int buttonH = BaseRes.getResHeight(10248, 0);
    int arrowY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[4]);
    // The hover image 10251 is used only while a pointer position exists and lies on the button.
    BaseRes.drawPng(BaseInput.getPointX() != -1 && HdRenderer.isHit(
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[4]), arrowY, buttonW, buttonH)
        ? 10251 : 10250,
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[4]), arrowY, 2);
    BaseRes.drawPng(BaseInput.getPointX() != -1 && HdRenderer.isHit(
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[6]),
        AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[6]), buttonW, buttonH)
        ? 10251 : 10250,
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[6]), arrowY, 0);
    // The command page is active while the arrows are drawn, and the achievement page is active
    // afterwards.
    AutoSettingsStore.ButtonDrawer.activatePage("roleachievepage");

    // Highlights the tab of the selected group.
    HdRenderer.drawBand(4,
        AutoSettingsStore.ButtonDrawer.getPageX("roleachievecommand", achievepagenames[achieveGroup]),
        AutoSettingsStore.ButtonDrawer.getPageY("roleachievecommand", achievepagenames[achieveGroup]),
        AutoSettingsStore.ButtonDrawer.getPageFlags(achievepagenames[achieveGroup], true), 2);
    BasePaint.setFont(0, GameDialogUi.marginSmall);
    BasePaint.setColor(0xfcc052);

    // Reserves the width of nine wide characters at the right edge of the inner area for the label
    // and count.
    int labelX = panelRect2[0] + panelRect2[2] -
        BasePaint.getStringWidth("\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00\u4e00");
    String achieveLabel = ShopTextDrawer.buildLocalizedText(2422,
        "di_\u6210\u5c31\u8fbe\u6210", null, new StringBuilder(), ": ");
    int labelY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievecommand", achievepagenames[0]);
    BasePaint.drawString(achieveLabel, labelX, (HdRenderer.cellWidthOf(4) -
        GameDialogUi.fontHeight) / 2 + labelY, 0);

    // Achieved count over total count.
    String countText = (int)achievementCountB + "/" + (int)achievementCountA;

    int countX = valneRen.game.LayoutHelper.appendLocalizedWidth(2422,
        "di_\u6210\u5c31\u8fbe\u6210", null, new StringBuilder(), ": ", labelX);
    int countY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievecommand", achievepagenames[0]);
    ShopTextDrawer.drawTextRow(HdRenderer.cellWidthOf(4),
        GameDialogUi.fontHeight, 2, countY, countText, countX, 0);

    // viewState 0 shows the requesting text. 1 and 2 show icons 3779 and 3778.
    byte state = viewState;
    if (state == 0) {
      String requesting = CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null);
      int showX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int textX = (HdRenderer.cellHeightOf(2) - BasePaint.getStringWidth(
          CityBattleScreen.localize(219, "di_\u8bf7\u6c42\u4e2d", null))) / 2 + showX;
      int showY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      ShopTextDrawer.drawTextRow(HdRenderer.cellWidthOf(2),
          GameDialogUi.fontHeight, 2, showY, requesting, textX, 0);
    } else if (state == 1) {
      int showX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int iconX = valneRen.data.LayoutMath.computeOffset(3779,
          0, HdRenderer.cellHeightOf(22), 2, showX);
      int showY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      ShopTextDrawer.drawIconText(3779, 0,
          HdRenderer.cellWidthOf(2), 2, showY, 3779, iconX, 0);
    } else if (state == 2) {
      int showX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int iconX = valneRen.data.LayoutMath.computeOffset(3778, 0,
          HdRenderer.cellHeightOf(22), 2, showX);
      int showY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      ShopTextDrawer.drawIconText(3778, 0,
          HdRenderer.cellWidthOf(2), 2, showY, 3778, iconX, 0);
    }

    // Until this group's data has arrived, only a frame and the loading text are drawn. panelRect
    // is built once from the dialog layout, and the return keeps the code below from indexing
    // arrays that are still null.
    if (achieveGroup < 0 || achieveRewards == null || achieveRewards[achieveGroup] == null) {
      if (panelRect == null) {
        short rect[] = GameDialogUi.computeLayout();
        short left = rect[0];
        short top = rect[1];
        short width = rect[2];
        short height = rect[3];
        short rect1[] = new short[4];
        // Inner area: 25 px in from the left, 50 px narrower in total, starting below the dialog
        // title.
        rect1[0] = (short)(left + 25);
        int titleY = GameDialogUi.titleY;
        rect1[1] = (short)(top + titleY);
        rect1[2] = (short)(width - 50);
        rect1[3] = (short)(height - titleY -
            (HdRenderer.cellWidthOf(17) + 15 + 10 - 2));
        panelRect2 = rect1;
        short rect2[] = new short[4];
        rect2[0] = (short)(rect1[0] + pageIndex);
        rect2[1] = (short)(rect1[1] + dialogState +
            GameDialogUi.fontHeight + 30);
        rect2[2] = (short)android.support.v13.app.a_2.a(pageIndex, 2, panelHeight, -55);
        rect2[3] = (short)(panelWidth2 - (cellH + 10 + GameDialogUi.pad + 10) -
            (HdRenderer.bottomMargin + 20) - 90);
        panelRect = rect2;
      }
      HdRenderer.drawFrame(2, panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
      String loading = CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null);
      BasePaint.drawString(loading, panelRect[0] + 20, panelRect[1] + 10, 0);
      return;
    }

    short frame[] = panelRect;
    HdRenderer.drawFrame(2, frame[0], frame[1], frame[2], frame[3]);
    BasePaint.setColor(0xffffff);
    // The page spinner is centred on the screen at the arrow row and shows currentPage out of
    // maxCount.
    GameDialogUi.drawCountSpinnerWide(BaseUtil.getScreenW() / 2, arrowY, currentPage, maxCount);

    // The grid layout is run whenever scrollOffset differs from this group's entry count.
    if (scrollOffset != achieveRewards[achieveGroup].length)
      layoutGrid("achievecomgroup", panelRect2[0], panelRect2[1],
          panelRect2[2], panelRect2[3], (short)8087,
          achieveRewards[achieveGroup].length);

    // Cell names are the group page name + "name" + cell index.
    String achievecomrows[] = new String[itemCount];
    for (int cell = 0; cell < itemCount; cell++) {
      achievecomrows[cell] = achievePageNames[achieveGroup] + "name" + cell;

      BasePaint.setColor(colorPalette[achieveGroup]);
      BaseRes.drawPng(8087,
          AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]),
          AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]), 0);
      // currentPage is 1-based, so the entry index is (currentPage - 1) * pageSize + cell.
      // Example: page 2, pageSize 8, cell 3 gives 11. An icon id of 0 or less, or one whose
      // resource is absent, falls back to image 8195.
      if (buttonRects[achieveGroup][(currentPage - 1) * pageSize + cell] > 0) {
        if (BaseRes.isResExist(buttonRects[achieveGroup][valneRen.data.LayoutMath.computeIndex(currentPage, -1, pageSize, cell)])) {
          BaseRes.drawPng(buttonRects[achieveGroup][(currentPage - 1) * pageSize + cell],
              AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + 5,
              AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + 5, 0);
        } else {
          BaseRes.drawPng(8195,
              AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + 5,
              AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + 5, 0);
        }
      } else {
        BaseRes.drawPng(8195,
            AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + 5,
            AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + 5, 0);
      }
      int textOffset = valneRen.game.ResLayout.resHeightOffset(8195, 0, cellHeight, 5);
      // Entries in state 0 get the dimmed palette colour and a 60-alpha dark overlay over the cell
      // frame.
      if (achieveStates[achieveGroup][(currentPage - 1) * pageSize + cell] == 0)
        BasePaint.setColor(colorPalette[4]);
      BasePaint.drawString(
          achieveNames[achieveGroup][(currentPage - 1) * pageSize + cell],
          ShopTextDrawer.computeTextX(
              achieveNames[achieveGroup][(currentPage - 1) * pageSize + cell],
              cellWidth, 2,
              AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell])),
          (AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup],
              achievecomrows[cell]) + cellHeight) - textOffset, 0);
      if (achieveStates[achieveGroup][(currentPage - 1) * pageSize + cell] == 0) {
        BasePaint.fillAlphaRect(0, 60,
            AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]),
            AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]),
            BaseRes.getResWidth(8087, 0),
            BaseRes.getResHeight(8087, 0));
      }

      int valueDigits = DrawHelper.digitCount(achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + cell]);
      int targetDigits = DrawHelper.digitCount(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + cell]);
      int valueDigitsAll = DrawHelper.digitCount(achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + cell]);
      int totalDigits = DrawHelper.digitCount(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + cell]) + valueDigitsAll + 2;

      long value = achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + cell];
      long target = achievementExpires[achieveGroup][valneRen.data.LayoutMath.computeIndex(currentPage, -1, pageSize, cell)];
      long targetShown;
      int unitLevel;
      int unitRes;
      long valueShown;
      // large numbers are shortened by 10^4, 10^7 or 10^8 and drawn with a unit image
      if (targetDigits > 4 && targetDigits <= 8) {
        if (targetDigits == 8) {
          valueShown = value / 10000000L;
          if (valueShown > 0L) {
            if (valueDigits > 7) {
              valueDigits = targetDigits - 7;
            } else {
              valueDigits = 1;
            }
          } else {
            // When the value is below the target's scale, it falls back to 10^4, then to its raw
            // value. Example: value 800 stays 800 and keeps its 3 digits, and no unit image is
            // drawn after it.
            valueShown = value / 10000L;
            if (valueShown <= 0L) {
              valueShown = value;
            } else if (valueDigits > 4) {
              valueDigits -= 4;
            } else {
              valueDigits = 1;
            }
          }
          targetDigits -= 7;
          totalDigits = valueDigits + targetDigits + 4;
          targetShown = target / 10000000L;
          unitLevel = 2;
        } else {
          valueShown = value / 10000L;
          if (valueShown > 0L) {
            if (valueDigits > 4) {
              valueDigits -= 4;
            } else {
              valueDigits = 1;
            }
          } else {
            valueShown = value;
          }
          targetDigits -= 4;
          totalDigits = valueDigits + targetDigits + 4;
          targetShown = target / 10000L;
          unitLevel = 1;
        }
        unitRes = 8384;
      } else if (targetDigits > 8) {
        valueShown = value / 100000000L;
        if (valueShown > 0L) {
          if (valueDigits > 8) {
            valueDigits = targetDigits - 8;
          } else {
            valueDigits = 1;
          }
        } else if ((valueShown = value / 10000000L) > 0L) {
          if (valueDigits > 7) {
            valueDigits -= 7;
          } else {
            valueDigits = 1;
          }
        } else {
          if ((valueShown = value / 10000L) <= 0L) {
            valueShown = value;
          } else if (valueDigits > 4) {
            valueDigits -= 4;
          } else {
            valueDigits = 1;
          }
        }
        targetDigits -= 8;
        totalDigits = valueDigits + targetDigits + 4;
        targetShown = target / 100000000L;
        unitLevel = 3;
        unitRes = 8385;
      } else {
        valueShown = achievementValues_long[achieveGroup][valneRen.data.LayoutMath.computeIndex(currentPage, -1, pageSize, cell)];
        targetShown = achievementExpires[achieveGroup][valneRen.data.LayoutMath.computeIndex(currentPage, -1, pageSize, cell)];
        unitRes = -1;
        unitLevel = 0;
      }
      int unitW = BaseRes.getResWidth(8384, 0);
      BaseRes.getResHeight(8384, 0);
      int iconW = BaseRes.getResWidth(8195, 0);
      int iconH = BaseRes.getResHeight(8195, 0);
      short digitRes[] = HdRenderer.resIds;
      // The digit sheet is 30 cells wide and 4 rows high. One cell is digitW by digitH.
      int digitH = BaseRes.getResHeight(digitRes[5], 0) / 4;
      int digitW = BaseRes.getResWidth(digitRes[5], 0) / 30;
      // The number is right-aligned inside the icon, each of totalDigits slots taking digitW + 1,
      // and sits two digit rows above the icon's bottom.
      int numX = AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) + iconW - totalDigits * (digitW + 1);
      int numY = AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]) + iconH - digitH * 2;
      // numX is moved left by the width of the unit images that will follow the value. A 10^7
      // value is drawn as 8663 followed by 8384, so it takes two unit widths.
      if (unitRes != -1) {
        // targetDigits has been reduced by the scaling above, so the digit count of the target is
        // taken again here; an 8-digit target needs the extra 8663 image in front of the unit
        // image.
        int targetLength = DrawHelper.digitCount(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + cell]);
        if (targetLength == 8) {
          if (value / 10000000L > 0L) {
            numX -= (unitW - 5) * 2;
          } else {
            numX -= unitW - 4;
          }
        }
        if (unitLevel == 1) {
          if (value / 10000L > 0L) {
            numX -= unitW;
          }
        } else if (unitLevel == 2) {
          if (value / 10000000L > 0L) {
            numX -= (unitW - 4) * 2;
          } else if (value / 10000L > 0L) {
            numX -= unitW - 4;
          }
        } else if (unitLevel == 3) {
          if (value / 100000000L > 0L) {
            numX -= unitW;
          } else if (value / 10000000L > 0L) {
            numX -= (unitW - 4) * 2;
          } else if (value / 10000L > 0L) {
            numX -= unitW;
          }
        } else {
          numX -= unitW;
        }
        // Shown values from 1000 to 9999 start one pixel further left.
        int shift = (valueShown < 1000L || valueShown >= 10000L) ? 0 : 1;
        DrawHelper.drawNumber(5, valueShown, -1, numX - shift, numY, true);
        int x = valneRen.game.ResLayout.scaledSum(digitW, 2, valueDigits, 1, numX);
        // Unit images after the value are drawn only when the value itself reached that scale.
        // This matches the left shifts applied to numX above.
        if (targetLength == 8) {
          if (value / 10000000L > 0L) {
            BaseRes.drawPng(8663, x, numY, 0);
            x += unitW;
          }
        }
        if (unitLevel == 1) {
          if (value / 10000L > 0L) {
            BaseRes.drawPng(unitRes, x, numY, 0);
            x += unitW - 1;
          }
        } else if (unitLevel == 2) {
          if (value / 10000L > 0L) {
            BaseRes.drawPng(unitRes, x, numY, 0);
            x += unitW - 1;
          }
        } else if (unitLevel == 3) {
          if (value / 100000000L > 0L) {
            BaseRes.drawPng(unitRes, x, numY, 0);
            x += unitW - 1;
          } else if (value / 10000000L > 0L) {
            BaseRes.drawPng(8663, x, numY, 0);
            x += unitW;
            BaseRes.drawPng(8384, x, numY, 0);
            x += unitW - 1;
          } else if (value / 10000L > 0L) {
            BaseRes.drawPng(8384, x, numY, 0);
            x += unitW - 1;
          }
        } else {
          BaseRes.drawPng(unitRes, x, numY, 0);
          x += unitW - 1;
        }

        DrawHelper.drawSeparator(11, 5, x, numY);
        x += digitW + 1;
        DrawHelper.drawNumber(5, targetShown, -1, x, numY, true);

        // For 8-digit targets the 8663 image goes before unitRes, the same pairing used for values
        // of 10^7 and up.
        x = valneRen.data.LayoutMath.computeIndex(digitW, 3, targetDigits, x);
        if (targetLength == 8) {
          BaseRes.drawPng(8663, x, numY, 0);
          x += unitW;
        }
        BaseRes.drawPng(unitRes, x, numY, 0);
      } else {
        // Without a unit, values 100 to 999 are nudged one pixel left and 1000 to 10000 two
        // pixels. The separator sits after valueDigits cells of digitW + 2.
        int shift = (valueShown >= 100L && valueShown < 1000L) ? 1 : ((valueShown >= 1000L && valueShown <= 10000L) ? 2 : 0);
        DrawHelper.drawNumber(5, valueShown, -1, numX - shift, numY, true);
        int sepX = numX + valueDigits * (digitW + 2);
        DrawHelper.drawSeparator(11, 5, sepX, numY);
        sepX += digitW + 2;
        DrawHelper.drawNumber(5, targetShown, -1, sepX, numY, true);
      }
      // Each config entry whose key equals this achievement's name and whose flag is false gets
      // the "achieveshow" + entry sprite, centred on the cell.
      if (valneRen.data.GameData.hasAchieveReward()) {
        for (int entry = 0; entry < AchieveConfig.entryCount; entry++)
          if (achieveNames[achieveGroup][(currentPage - 1) * pageSize + cell].equals(AchieveConfig.entryKeys[entry])
              && !AchieveConfig.entryFlags[entry]) {
            String spriteName = android.support.v13.app.a_2.e("achieveshow", entry);
            int spriteX = BaseRes.getResWidth(8710, 0) / 2 +
                AutoSettingsStore.ButtonDrawer.getPageX(achievePageNames[achieveGroup], achievecomrows[cell]) - 8;
            int cellY = AutoSettingsStore.ButtonDrawer.getPageY(achievePageNames[achieveGroup], achievecomrows[cell]);
            BaseRes.newSprite(spriteName, 8710, spriteX, BaseRes.getResHeight(8710, 0) / 2 + cellY - 12);
            BaseRes.playSprite("achieveshow" + entry, 0, -1);
            BaseRes.runSprite("achieveshow" + entry);
            BaseRes.drawSprite("achieveshow" + entry, 0);
          }
      }
    }

    // A click inside the panel while pageState is 1 first sets the loading text. If the entry's
    // title is still null, its content is requested with a 1-based group number. Otherwise the
    // detail text is built from title, goal, progress and reward.
    if (AutoSettingsStore.ButtonDrawer.getHitState() == 1 &&
        HdRenderer.hitTestRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3]) &&
        pageState == 1) {
      int hitIndex = AutoSettingsStore.ButtonDrawer.getHitIndex();
      statusText = CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null);

      // hitIndex counts cells on the current page, so the page offset is added to reach the entry.
      if (achievementTitles[achieveGroup][(currentPage - 1) * pageSize + hitIndex] == null) {
        requestAchievementContent((byte)(achieveGroup + 1),
            achieveRewards[achieveGroup][valneRen.data.LayoutMath.computeIndex(currentPage, -1, pageSize, hitIndex)],
            (short)valneRen.game.ResLayout.scaledDiff(currentPage, 1, pageSize, hitIndex));
      } else {
        boolean lineBreakOnly = achievementDescriptions[achieveGroup][valneRen.game.ResLayout.scaledDiff(currentPage, 1, pageSize, hitIndex)].equals("<br/>");
        // The title prefix is empty when the entry text equals the localized "none" word.
        // Otherwise it is the entry text plus the title label and a newline.
        String titlePrefix = entryTexts[achieveGroup][(currentPage - 1) * pageSize + hitIndex].equals(
            CityBattleScreen.localize(2274, "di_\u65e0", null)) ? ""
            : entryTexts[achieveGroup][(currentPage - 1) * pageSize + hitIndex] +
            CityBattleScreen.localize(1780, "di_\u6807\u9898\u79f0\u53f7", null) + "\n";
        StringBuilder progressBuilder = android.support.v13.app.a_2.p("\n");
        ShopTextDrawer.appendLocalized(2423, "di_\u8fbe\u6210\u60c5\u51b5", null, progressBuilder, "\uff1a(");
        String progress = android.support.v13.app.a_2.n(
            progressBuilder.append(achievementValues_long[achieveGroup][(currentPage - 1) * pageSize + hitIndex]).append("/"),
            achievementExpires[achieveGroup][(currentPage - 1) * pageSize + hitIndex], ")");
        StringBuilder textBuilder = new StringBuilder()
            .append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + hitIndex]).append("\n");
        StringBuilder goalBuilder = new StringBuilder();
        ShopTextDrawer.appendLocalized(2424, "di_\u5b9e\u73b0\u76ee\u6807", null, goalBuilder, "\uff1a");
        String goal = goalBuilder.append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + hitIndex]).toString();
        HdRenderer.logText(goal);
        textBuilder.append(goal);
        HdRenderer.logText(progress);
        textBuilder.append(progress);
        StringBuilder rewardBuilder = new StringBuilder();
        rewardBuilder.append("\n");
        ShopTextDrawer.appendLocalized(2425, "di_\u5956\u52b1", null, rewardBuilder, "\uff1a");
        StringBuilder rewardTextBuilder;
        String rewardSuffix;
        // An empty description or one that is only "<br/>" is replaced by the entry text followed
        // by the title label.
        if (!achievementDescriptions[achieveGroup][(currentPage - 1) * pageSize + hitIndex].equals("") && !lineBreakOnly) {
          rewardTextBuilder = android.support.v13.app.a_2.p(titlePrefix);
          rewardSuffix = achievementDescriptions[achieveGroup][(currentPage - 1) * pageSize + hitIndex];
        } else {
          rewardTextBuilder = new StringBuilder();
          rewardTextBuilder.append(entryTexts[achieveGroup][(currentPage - 1) * pageSize + hitIndex]);
          rewardSuffix = CityBattleScreen.localize(1780, "di_\u6807\u9898\u79f0\u53f7", null);
        }
        String reward = rewardBuilder.append(rewardTextBuilder.append(rewardSuffix).toString()).toString();
        HdRenderer.logText(reward);
        statusText = textBuilder.append(reward).toString();
      }
    }
    // statusText is drawn every frame, so the last detail text stays visible until another click.
    drawHint(achievePageNames[achieveGroup], statusText);
    if (HdRenderer.hitTestRect(AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]),
        AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]),
        GameDialogUi.row3Y, GameDialogUi.row5Y)) {
      byte shownState = viewState;
      // The tooltip follows viewState: 0 loading, 1 and 2 the two view labels, and any other value
      // an empty string.
      String tip = shownState == 0 ?
          CityBattleScreen.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null) : shownState == 1 ?
              CityBattleScreen.localize(2426, "di_\u67e5\u770b\u9690\u85cf", null) : shownState == 2 ?
                  CityBattleScreen.localize(2427, "di_\u67e5\u770b\u5c55\u793a", null) : "";
      int tipX = AutoSettingsStore.ButtonDrawer.getPageX("roleachievepage", achievepagenames[7]);
      int tipY = AutoSettingsStore.ButtonDrawer.getPageY("roleachievepage", achievepagenames[7]);
      // Here panelHeight serves as the box width and panelWidth2 as its height. The box is centred
      // horizontally on the screen.
      int boxX = (GameDialogUi.screenWidth - panelHeight) / 2;
      int screenH = GameDialogUi.screenHeight;
      int boxH = panelWidth2;
      HdRenderer.drawTextBox(tip, 0, tipX, tipY, 50, 50, boxX,
          ShopTextDrawer.computeBoxY(screenH, boxH, 2, 8),
          panelHeight, boxH - 8, 3, 0xffffff);
    }
    // Undoes the setFont made before the labels.
    BasePaint.resetDefaultFont();
  }

}
