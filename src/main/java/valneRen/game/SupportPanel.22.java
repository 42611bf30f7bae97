package valneRen.game;
import android.support.v13.app.a_2;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.CityInfoData;
import valneRen.data.FiefRequests;
import valneRen.data.LayoutMath;
import valneRen.data.PlayerInfo;
import valneRen.gameHD.HdRenderer;

public class SupportPanel {
  public static int pageIndex;
  public static byte activeTab2;
  public static boolean busyFlag;
  public static boolean flagHidden;
  public static boolean actionPending;
  public static byte actionState2;
  public static int cityHpA;
  public static int cityHpB;
  public static byte cityLevelL;

  public static int tabRedLevelA;
  public static int tabRedLevelB;
  public static int tabRedLevelC;
  public static int cachedCount;
  public static byte cityRank;
  public static byte cityFlag;
  public static byte byteFlag;
  public static byte cityType2;
  public static String cityName2;
  public static short cityX;
  public static short cityY;
  public static String cityGuild;
  public static byte cityClass;
  public static String cityOwnerName;
  public static String cityKey;
  public static int armyCount;
  public static int armyMax;
  public static String cityLabel;
  public static long cityId;
  public static byte countryIndex;
  public static short borderShort;
  public static byte announceFlag;
  public static byte announceState;
  public static byte announceState2;
  public static String announceText;
  public static int pendingCount;
  public static String statusText;
  public static boolean activeFlag;
  public static String titleText;
  public static long cityTimeV;
  public static long startTime;
  public static boolean fiefdomFlag;
  public static short[] buttonRect2;
  public static int[] accessList;
  public static int[] accessSupport;
  public static int activeCount;
  public static String cacheKey;

  public static long startTime2;
  public static int menuCount;
  public static int[] cityIds2;
  public static short[] headerRect;
  public static short[] baseLayout;
  public static short[] buttonBounds3;
  public static short[] layoutCoords;
  public static short[] buttonBounds;
  public static short[] areaRect;
  public static int cityTimer;
  public static int selectedIndex;
  public static int actionType2;
  public static final short[][] layoutTable;

  public static int colStart;
  public static int colCount;
  public static int fontHeight;
  public static int barY;
  public static short listOffset;

  public static void showAnnouncement(int mode, String s) {
    int x = 0;
    int y = 0;
    int width = 0;
    int height = 0;
    GameDialogUi.drawMessageFrameIcon((short)mode);
    short[] panelRect = GameDialogUi.panelRect;
    DrawHelper.drawBox(5, panelRect[0] + 5, panelRect[4] + 5, panelRect[2] - 10,
        panelRect[5] - 10);
    short[] bounds = ButtonUi.CacheManager.getBounds("announce");
    x = bounds[0];
    y = bounds[1];
    width = bounds[2];
    height = bounds[3];
    int textY = y + 5;
    // leave room for the scroll bar when the text does not fit
    width += (ButtonUi.CacheManager.isContentFit("announce", x + width, textY, height - 10) ? 0 : 20);
    String announceHint = GameData.GameUtil
        .getText(197, "di_\u6ca1\u6709\u516c\u544a", null);
    String show_text = announceHint;
    if (announceFlag != 0) {
      show_text = GameData.GameUtil
          .getText(2269, "di_\u6ca1\u6709\u5ba3\u8a00", null);
    }
    // announceText must not be null. An empty text falls back to hint 197, or to 2269 when
    // announceFlag is set.
    DrawHelper.drawTextBox((announceText.length() > 0 ? announceText : show_text), x + 5,
        textY - ButtonUi.CacheManager.getBounds("announce")[5], x, y, width, height,
        13421772, 0);

    // The component is drawn highlighted only in state 1.
    GameData.GameUtil.drawComponent("announce", announceState == 1, false);
  }

  /**
   * The body layout is a flag byte followed by either a UTF tag (1) or a long city id (0), then an
   * int count and one long per id. archIds must not be null; an empty array sends a count of 0.
   */
  public static void sendFiefExpelRequest(long cityId, String fiefTag, long[] archIds) {
    BaseIO.openDos("reqCityFiefExpel");
    if (fiefTag != null) {
      BaseIO.writeByte("reqCityFiefExpel", (byte)1);
      BaseIO.writeUTF("reqCityFiefExpel", fiefTag);
    } else {
      BaseIO.writeByte("reqCityFiefExpel", (byte)0);
      BaseIO.writeLong("reqCityFiefExpel", cityId);
    }
    final int FIEF_COUNT = archIds.length;
    BaseIO.writeInt("reqCityFiefExpel", FIEF_COUNT);
    for (int i = 0; i < FIEF_COUNT; i++) {
      BaseIO.writeLong("reqCityFiefExpel", archIds[i]);
    }

    TextUtil2.sendRequest("reqCityFiefExpel", "reqCityFiefExpel", (short)4896);
    actionState2 = 0;
  }

  /**
   * Returns 0 when the news return check is 0 or the panel is closed, 1 on switching to mode 1, 2
   * on confirming while in mode 1, and -1 otherwise.
   */
  public static int updateAnnounceState() {
    int result = -1;

    if (GameDialogUi.checkNewsReturn() == 0) {
      return 0;
    }
    String cur_announce = BaseInput.getText("announce");
    // Only non-empty input that differs from the current text replaces announceText, so emptying
    // the input box keeps the old text.
    if (cur_announce.length() > 0 && !cur_announce.equals(announceText)) {
      announceText = cur_announce;
    }

    int mr = ButtonUi.CacheManager.updateScroll("announce", announceState == 0 ? 3 : 2);
    // State 1 is entered when the scroll update reports 2, or in state 0 when element 7 of the
    // bounds does not exceed element 3.
    if ((mr == 2)
        || ((announceState == 0)
            && (ButtonUi.CacheManager.getBounds("announce")[7] <= ButtonUi
                .CacheManager.getBounds("announce")[3]))) {
      announceState = 1;
    }
    if (announceState == 1) {
      int clickSound = GameData.GameUtil.getSelected("announce");
      if (clickSound == 0) {
        // In state 1 with item 0 selected, key 1 returns to state 0. The input state is cleared
        // after the key is taken.
        if (BaseInput.isSingleKeyPressed(1) || (BaseInput.isSteadyKeyPressed(1))) {
          announceState = 0;
          BaseInput.clearState();
        }
      }
    }

    // Both keys force state 1 before the input is opened or cancelled.
    if (BaseInput.isSingleKeyPressed(131072)) {
      announceState = 1;
      TextUtil2.openInput("announce", 0);
    } else if (BaseInput.isSingleKeyPressed(262144)) {
      announceState = 1;
      LayoutMath.cancelInput("announce", 1, "announce");
    }
    if (GameData.GameUtil
        .getTriggerKey("announce", 3)
            .endsWith("2")) {
      byte clickSound = GameData.GameUtil.getSelected("announce");

      if (clickSound == 0) {
        if (announceState2 == (byte)0) {
          announceState2 = 1;
          switchAnnounceMode(1);
          result = 1;
        } else if (announceState2 == (byte)1) {
          result = 2;
        }

      } else if (clickSound == 1) {
        if (announceState2 == (byte)0) {
          GameData.GameUtil.closeComponent("announce", true);
          result = 0;
        } else if (announceState2 == (byte)1) {
          announceState2 = 0;
          switchAnnounceMode(0);
        }
      }
    } else {
      result = -1;
    }

    return result;
  }

 
  public static void drawCityPanel2() {
    int x = 0;
    int y = 0;
    HdRenderer.drawBackground(baseLayout[0], baseLayout[1], baseLayout[2], baseLayout[3], 8279);

    GameDialogUi.drawClippedFrame(layoutCoords[0],
        layoutCoords[1], layoutCoords[2], layoutCoords[3]);
    x = layoutCoords[0] + 5;
    y = layoutCoords[1];
    short res_index = DrawHelper
        .loadRes(CityInfoData.getFlagIndex(countryIndex), 0);
    int gs_width = BaseRes.getResWidth(res_index, 0);
    int gs_height = BaseRes.getResHeight(res_index, 0);
    int buttonHeight;
    if (PlayerInfo.playerName
        .equals(cityOwnerName)) {
      // The space left after the flag icon and four scaled gaps is split into 6 rows. For example,
      // height 400, icon 40 and gap 8 give (400-40-32)/6 = 54. A non-owner also gives up 10 plus a
      // scaled 40 at the bottom, so (400-40-32-10-40)/6 = 46.
      buttonHeight = (layoutCoords[3] - gs_height - DrawHelper.scaleHeight(8) * 4) / 6;
    } else {
      buttonHeight = (layoutCoords[3] - gs_height - DrawHelper.scaleHeight(8) * 4 - 10
          - DrawHelper.scaleHeight(40)) / 6;
    }
    y += (buttonHeight);
    BaseRes.drawPng(res_index, x + 5, y, 0);
    int text_x = LayoutHelper.drawNameAfterIcon(x, gs_width, 10, 16383799,
        cityName2, y, 0);

    String textData = a_2.m(a_2.p("(").append(cityX).append(","),
        cityY, ")");

    LayoutMath.drawLabelValue(cityName2, text_x, 16383799, textData, y, 0);

    y += fontHeight;
    LayoutHelper.drawLangText(190, "di_\u89c4\u6a21", null,
        3381657, text_x, y, 0);
    // countryIndex must be a valid index into CityInfoData.scaleNames.
    String title_str = CityInfoData.scaleNames[countryIndex];
    text_x += BasePaint
        .getStringWidth(GameData.GameUtil.getText(192, "di_\u57ce\u4e3b", null) + " ");
    BasePaint.setColor(15204202);
    BasePaint.drawString(title_str, text_x, y, 0);

    y = AppCore.TextMetrics.rowStart(buttonHeight, 2, layoutCoords[1], gs_height);

    String cName = "";
    String cReastr = "";
    cName = cityKey;
    cReastr = a_2.o(new StringBuilder().append(cityOwnerName).append("("),
        cityGuild, ")");
    GameData.GameUtil
        .getText(2043, "di_\u6807\u9898\u65e0", null);
    // cityKey and cityOwnerName must not be null. An empty key or owner shows the placeholder text
    // 2043 instead.
    if (!cityKey.equals("")) {
      cName = TextUtil2.appendText(a_2.q(cName, "("), cityClass, 1586,
          "di_\u7ea7", null, ")");
    } else {
      cName = GameData.GameUtil
          .getText(2043, "di_\u6807\u9898\u65e0", null);
    }
    if (cityOwnerName.equals("")) {
      cReastr = GameData.GameUtil
          .getText(2043, "di_\u6807\u9898\u65e0", null);
    }
    String borderstr = CityInfoData.getTotemName(borderShort);
    // headerTexts2 and att_value2 are matched by index and must both hold exactly ATTR_COUNT
    // entries.
    final int ATTR_COUNT = 7;
    String[] headerTexts2 = { AppCore.TextMetrics
        .labelText(2093, "di_\u56fd\u5bb6",
            null, new StringBuilder(), ": "),
        AppCore.TextMetrics
            .labelText(192, "di_\u57ce\u4e3b",
                null, new StringBuilder(), " "),
        AppCore.TextMetrics
            .labelText(193, "di_\u5929\u8d4b",
                null, new StringBuilder(), " "),
        AppCore.TextMetrics
            .labelText(194, "di_\u7a0e\u7387",
                null, new StringBuilder(), " "),
        AppCore.TextMetrics
            .labelText(195, "di_\u9a7b\u9632",
                null, new StringBuilder(), ": "),
        AppCore.TextMetrics
            .labelText(1984, "di_\u6807\u9898\u5c01\u5730",
                null, new StringBuilder(), ": "),
        AppCore.TextMetrics
            .labelText(2782, "di_\u56fe\u817e",
                null, new StringBuilder(), ": ") };
    StringBuilder talentText = new StringBuilder();
    LayoutHelper.appendValue(cityType2, talentText, "+");
    String[] att_value2 = { cReastr, cName, a_2.m(talentText, cityFlag, "%"),
        a_2.m(new StringBuilder(), cityLevelL, "%"),
        armyCount + "/" + armyMax, cityHpA + "/" + cityHpB,
        borderstr };

    y = LayoutMath.offsetRow(DrawHelper.scaleHeight(8), 2, y);
    int x1 = x + 5;
    int py2 = y;

    for (int i = 0; i < ATTR_COUNT; i++) {
      if (i == ATTR_COUNT - 1) {
        // the last attribute goes in the right column, one row above the first
        x1 = TextUtil
            .addHalf(layoutCoords[2], 2, layoutCoords[0], 5);
        y = y - DrawHelper.scaleHeight(8) - buttonHeight;

        String str1 = headerTexts2[i];
        BasePaint.setColor(3381657);
        BasePaint.drawString(str1, x1, y, 0);

        // A value gets half the panel width less 45, its label and a scaled 8. Anything wider is
        // drawn as scrolling text.
        int spaceW = (layoutCoords[2] / 2 - 45) - BasePaint.getStringWidth(headerTexts2[i])
            - DrawHelper.scaleWidth(8);
        if (BasePaint.getStringWidth(att_value2[i]) > spaceW) {
          ButtonUi.CacheManager.drawScrollText(a_2.e("CITYMANAGERSHOW", i), att_value2[i],
              BasePaint.getStringWidth(headerTexts2[i]) + x1, y, spaceW, true, 15204202);
        } else {
          LayoutMath.drawLabelValue(headerTexts2[i], x1, 15204202, att_value2[i],
              y, 0);
        }
        continue;
      }

      // Attributes fill two columns: 0 and 1 share the first row, 2 and 3 the next, 4 and 5 the
      // third. 6 is handled above.
      if (i % 2 == 0 && i != 0) {
        py2 = TextUtil2.nextRow(8, buttonHeight, py2);
        x1 = x + 5;

      } else if (i != 0) {
        x1 = TextUtil
            .addHalf(layoutCoords[2], 2, layoutCoords[0], 5);
      }
      String str2 = headerTexts2[i];
      BasePaint.setColor(3381657);
      BasePaint.drawString(str2, x1, py2, 0);
      int spaceW = (layoutCoords[2] / 2 - 45) - BasePaint.getStringWidth(headerTexts2[i])
          - DrawHelper.scaleWidth(8);
      if (BasePaint.getStringWidth(att_value2[i]) > spaceW) {
        ButtonUi.CacheManager.drawScrollText(a_2.e("CITYMANAGERSHOW", i), att_value2[i],
            BasePaint.getStringWidth(headerTexts2[i]) + x1, py2, spaceW, true, 15204202);
      } else {
        LayoutMath.drawLabelValue(headerTexts2[i], x1, 15204202, att_value2[i],
            py2, 0);
      }
      // The fief badge sits next to the cityFiefdom button and is drawn only while pendingCount is
      // not negative.
      if (5 == i) {
        if (pendingCount >= 0) {
          String count_str = a_2.p("").append(pendingCount).toString();
          int temp_w = 60, tmep_h = fontHeight * 2;
          int temp_y = (tmep_h - fontHeight) / 2;
          int remind_x = GameData.GameUtil
              .getButtonX("cityinfo", "cityFiefdom");
          int remind_y = GameData.GameUtil
              .getButtonY("cityinfo", "cityFiefdom");
          DrawHelper.drawBox(2, remind_x - 2, remind_y - 2, temp_w + 4,
              tmep_h + 4);
          BasePaint.setColor(65280);
          // Both lines are centred in the 60-wide box. For example, a string 24 wide starts 18 to
          // the right of remind_x.
          BasePaint.drawString("\u5c01\u9091", ((temp_w - BasePaint.getStringWidth("\u5c01\u9091")) / 2)
              + remind_x, remind_y, 0);
          BasePaint.drawString(count_str,
              ((temp_w - BasePaint.getStringWidth(count_str)) / 2) + remind_x,
              remind_y + fontHeight, 0);
        }
      }
    }
    y = TextUtil2.nextRow(8, buttonHeight, py2);
    DrawHelper.drawDivider(layoutCoords[0] + 15,
        y, 10, layoutCoords[2] - 15 * 2, "", false);
    if (PlayerInfo.playerName
        .equals(cityOwnerName)) {
      // The bulletin starts halfway down the remaining height. A non-owner excludes the same 10
      // plus scaled 40 reserved above.
      y = y + TextUtil
          .divide(layoutCoords[1] + layoutCoords[3] - y, 2);
    } else {
      y = y + TextUtil.divide(
          layoutCoords[1] + layoutCoords[3] - 10 - DrawHelper.scaleHeight(40)
              - y,
          2);
    }
    String bulletinstr = CityInfoData.getBulletin(cityId);
    if (bulletinstr == null) {
      bulletinstr = GameData.GameUtil
          .getText(197, "di_\u6ca1\u6709\u516c\u544a", null);
    }
    bulletinstr = GameData.GameUtil
        .getText(1899, "di_\u6807\u9898\u516c\u544a", null) + ":" + bulletinstr;
    DrawHelper.drawWrappedText(bulletinstr, layoutCoords[0] + 10, y,
        layoutCoords[2] - 20, 3328089);

    byte cState = GameData.GameUtil.getSelected("cityinfo");
    String[] ownerSideBtns = { "countryinfocheck", "kinginfocheck",
        "cityinfogarrison", "kinginfofiefcheck" };
    // The four listed buttons are drawn first and all other buttons in a second pass, so the
    // others paint over them. Focus shows only on the selected index while DrawHelper.showFocus is
    // set.
    for (int i = 0; i < GameData.GameUtil.getButtonCount("cityinfo");
        i++) {
      String name = GameData.GameUtil.getButtonName("cityinfo", i);
      for (int j = 0; j < ownerSideBtns.length; j++) {
        if (name.equals(ownerSideBtns[j])) {
          GameData.GameUtil.drawButton("cityinfo",
              ownerSideBtns[j],
              ((cState == i) && DrawHelper.showFocus),
              true);
        }
      }
    }
    for (int i = 0; i < GameData.GameUtil.getButtonCount("cityinfo");
        i++) {
      String name = GameData.GameUtil.getButtonName("cityinfo", i);
      boolean bfound = true;
      for (int j = 0; j < ownerSideBtns.length; j++) {
        if (name.equals(ownerSideBtns[j])) {
          bfound = false;
          break;
        }
      }
      if (bfound) {
        GameData.GameUtil.drawButton("cityinfo", name,
            ((cState == i) && DrawHelper.showFocus), true);
      }
    }

    // While fiefdomFlag stays set, a fief query is sent every time this panel is drawn.
    if (fiefdomFlag) {
      FiefRequests.sendFiefQuery();
    }

  }


  /**
   * The reply is read as a status byte and then a UTF message, in that order. Status -6 shows the
   * message, requests mall goods and switches to page 28; 0 is success; any other value only shows
   * the message.
   */
  public static void readCityReply(String s) {
    // Set to 1 on any reply; sendFiefExpelRequest resets it to 0 when the request goes out.
    actionState2 = 1;
    String msg;
    DrawHelper.waitingReply = false;
    byte status = BaseIO.readByte(s);
    msg = BaseIO.readUTF(s);
    if (status == -6) {
      DrawHelper.showMessage(msg, 1);
      BuildPage.requestMallGoods(101);
      pageIndex = 28;
    } else if (status == (byte)0) {

      DrawHelper.showTip(msg);
      long[] archIds = BuildPage.getSelectedIds();
      int destroyNum = 0, fiefdomnum = 0;
      long[] ids = AttackPanel.expedHpList;
      // modeArray is read at the index found in ids, so AttackPanel.fiefFlags must stay parallel
      // to AttackPanel.expedHpList.
      final byte[] modeArray = AttackPanel.fiefFlags;
      if (ids != null) {
        // Negative ids and ids missing from expedHpList are skipped; flag 2 counts as a fief, any
        // other flag as destroyed.
        for (int i = 0; i < archIds.length; i++) {
          if (archIds[i] < 0) {
            continue;
          }
          int index = BaseMath.isContains(archIds[i], ids);
          if (index < 0) {
            continue;
          }
          if (modeArray[index] == 2) {
            fiefdomnum++;
          } else {
            destroyNum++;
          }
        }
      } else {
        // With no expedHpList, every selected id counts as destroyed, negative ones included.
        destroyNum = archIds.length;
      }
      // The counters are adjusted locally from the selection rather than reloaded from the reply.
      cityHpA -= destroyNum;
      pendingCount -= fiefdomnum;
    } else {// 失败
      DrawHelper.showTip(msg);
    }
    boolean b = CityPageFlow.active;
  }


  /**
   * Returns the value of CityPageFlow.updateScreen unchanged; it is a tab index.
   */
  public static int getCityLevel() {

    int tab_index = CityPageFlow
        .updateScreen();
    return tab_index;
  }
}
