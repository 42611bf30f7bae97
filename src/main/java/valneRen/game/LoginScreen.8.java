package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;
import scriptAPI.extAPI.RexuediwangAPI;

import valneRen.PageMain;
import valneRen.data.PageMath;

public class LoginScreen {
  public static short[] extraRect;

  public static int layoutOffset;

  public static int frameCount;

  public static byte gameMode;

  public static String detailText;

  public static byte countryCode;

  public static int buttonWidth;

  public static String countryInfo;

  public static int[] chargeAmounts;

  public static int margin;

  public static String[] countryNames;

  public static short[] menuIconIds;

  public static int pageIndex;

  public static int queuePosition;

  public static int queueTotal;

  public static boolean autoAdvance;

  public static long waitStart;

  public static byte tipMode;

  public static byte loginMode;

  public static String[] countryLabels;

  public static long[] countryCosts;

  public static String[] countryNamesRaw;

  public static byte state;

  public static String[] countryNotes;

  public static int selectedIndex = -1;

  public static byte[] countryFlags;

  public static long lastTime2 = -1L;

  public static short[] countryIconIds;

  public static boolean busy;

  public static int listOffset;

  public static boolean isTips;

  public static String[] countryNames2;

  public static boolean isWaiting;

  public static int scrollOffset2;

  public static int noticeCount;

  public static boolean isActive = true;

  public static String[] announceTexts;

  public static boolean needClear;

  public static int lastNoticeSlot;

  public static int waitTime;

  public static int oldSize;

  public static short[] bgRect;

  public static int rowHeight;

  public static String[] roleNames;

  public static int[] chargeValues;

  public static int currentPage3;

  public static int[] noticeTypes;

  public static int totalPages;

  public static String[] extraNames;

  public static String[] extraValues;

  public static byte[] noticeFlags;

  public static String[] itemDetails;

  public static int noticeTotal;

  public static long bulletinStart;

  public static short[] bakRect;

  public static long bulletinTime;

  public static short[] focusRect;

  public static short[] backupRect;

  public static long timeCount;

  public static String currentTitle;

  public static int panelWidth;

  public static int panelHeight;

  public static short[] activationBounds;

  public static int gameSetWidth;

  public static int panelX2;

  public static short[][] activationButtons;

  public static int gameSetStage;

  public static int panelY2;

  public static int buttonGap;

  public static byte activationState;

  public static int alignMode;

  public static String activationCode;

  public static int panelWidth2 = 360;

  public static int panelHeight2 = 240;

  public static int buttonHeight;

  /**
   * This is computed once at class load from the screen size at that moment, and does not follow
   * later size changes.
   */
  public static int panelX = (BaseUtil.getScreenW() - LoginScreen.panelWidth2) / 2;

  public static int panelY = (BaseUtil.getScreenH() - LoginScreen.panelHeight2) / 2;

  public static String infoPanelKey = "infopanelbegin";

  public static String accountName = "";

  public static String accountText = "";

  public static String passwordText = "";

  public static String pendingText = "";

  public static boolean autoLogin = true;

  public static short[] bannerIds = new short[] { 7143, 7144, 7145, 7146, 7147,
      7148, 7149, 7150 };

  public static String statusText = "";

  public static boolean bootDone = false;

  public static int currentPage = 1;

  public static String acnoiceDetailKey = "acnoiceDetail";

  public static String noticeText = "";

  public static String extraText = "";

  public static byte[] buttonIds = { 4, 5, 6, 7, 8, 9, 10, 11 };

  public static String countryLabel = GameData.GameUtil.localize(1958, "di_国汉",
      null);

  public static int maxRetries = 2;

  public static short[][] countryButtonIds = { { 8557, 8559 }, { 8519, 8521 },
      { 8517, 8518 }, { 8520, 8522 }, { 8567, 8569 }, { 8558, 8560 },
      { 8571, 8572 }, { 8561, 8562 }, { 8523, 8524 }, { 8563, 8565 },
      { 8564, 8566 }, { 8554, 8556 }, { 8568, 8570 }, { 8553, 8555 },
      { 12684, 12683 } };

  public static String countryLabelId = "lablecountrychoose";

  public static String chargeListKey = "comlistcountrychoose";

  public static String realNameListKey = "comlistpasswordrealname";

  public static String[] realNameValues = new String[] { "", "" };

  public static String searchText = "";

  public static String accountTokenText = "";

  public static boolean awaitingNotice;

  public static boolean loginFlag;

  public static boolean keepResources;

  public static void loadCountryList(String countryText) {
    BaseIO.readByte(countryText);
    CountryPage.loadPointData(1, countryText);
    short[] rects = CountryPage.allyRects[1];
    // Every CountryPage row-1 array must be at least as long as countryTimeRows[1], because that
    // length drives the copy loop.
    countryLabels = new String[CountryPage.countryTimeRows[1].length];
    countryCosts = new long[CountryPage.countryTimeRows[1].length];
    countryNamesRaw = new String[CountryPage.allyIcons[1].length];
    countryNotes = new String[CountryPage.allyLevels2[1].length];
    countryFlags = new byte[CountryPage.countryWorldFlags[1].length];
    countryIconIds = new short[CountryPage.countryIcons[1].length];
    for (int i = 0; i < CountryPage.countryTimeRows[1].length; i++) {
      countryLabels[i] = CountryPage.allyNames2[1][i];
      countryCosts[i] = CountryPage.countryTimeRows[1][i];
      countryNamesRaw[i] = CountryPage.allyIcons[1][i];
      countryNotes[i] = CountryPage.allyLevels2[1][i];
      countryFlags[i] = CountryPage.countryWorldFlags[1][i];
      countryIconIds[i] = CountryPage.countryIcons[1][i];
    }
    DrawHelper.needRepaint = false;
    state = 6;
    resetPanelSize();

    countryNames = null;
    countryNames2 = null;
    countryNames = countryNamesRaw;
    // An empty country list falls back to login (state 4) when countryCode is 1, and to the role
    // page (state 3) otherwise.
    if (countryNames.length < 1) {
      DrawHelper.showToast(GameData.GameUtil.localize(1634, "di_提示国列为空", null));
      if (countryCode == 1) {
        startLogin2();
        state = 4;
      } else {
        buildRolePage();
        state = 3;
      }
    } else {
      // If countryLabel is not in the list, the first country is preselected.
      int chooseIndex = 0;
      for (int i = 0; i < countryNames.length; i++) {
        if (countryNames[i].equals(countryLabel)) {
          chooseIndex = i;
          break;
        }
      }
      int[] indexArr = new int[countryNames.length > knownCountryNames.length ? knownCountryNames.length
          : countryNames.length];
      int indexArrNum = 0;
      // map each received country to its position in the known country list
      for (int nameIndex = 0; nameIndex < countryNames.length; nameIndex++) {
        // The nameIndex bound keeps writes inside indexArr, which has only min(received, known)
        // slots. Received names past that length are never matched, and an unmatched slot keeps
        // its default 0.
        for (int knownIndex = 0; knownIndex < knownCountryNames.length
            && nameIndex < knownCountryNames.length; knownIndex++) {
          if (countryNames[nameIndex].equals(knownCountryNames[knownIndex])) {
            indexArr[nameIndex] = knownIndex;
            indexArrNum++;
            break;
          }
        }
      }
      // If no received country is known, this takes the same fallback as an empty list.
      if (indexArrNum == 0) {
        DrawHelper.showToast(GameData.GameUtil.localize(1406, "di_内容取失败", null));
        if (countryCode == 1) {
          startLogin2();
          state = 4;
        } else {
          buildRolePage();
          state = 3;
        }
      } else {
        chargeAmounts = indexArr;
        gameMode = 1;
        resetPanelSize();
        int resHeight = BaseRes.getResHeight(4419, 0);
        int resWidth = BaseRes.getResWidth(4419, 0);
        int resHeight2 = BaseRes.getResHeight(8506, 0);
        // The list is kept at least tall enough for padding plus seven text lines.
        if (resHeight2 < DrawHelper.paddingOf(4) + 7 * GameDialogUi.fontHeight) {
          resHeight2 = DrawHelper.paddingOf(4) + 7 * GameDialogUi.fontHeight;
        }
        // The free height is split in quarters and half a quarter goes above the list. For
        // panelHeight2 240, list 140, frameCount 20 and header 40, this gives (240-140-20-40)/4 =
        // 10.
        pageIndex = (panelHeight2 - resHeight2 - frameCount - resHeight) / 4;
        menuIconIds = new short[] { (short) (panelX + margin * 6),
            (short) (panelY + pageIndex / 2 + resHeight + 10),
            (short) android.support.v13.app.a_2.a(margin, 12, panelWidth2, -5), (short) resHeight2 };
        GameData.GameUtil.selectPanel(countryLabelId);
        String key = countryLabelId;
        short[] rect = menuIconIds;
        // The label panel is registered inline if absent, with room for 20 entries. When every
        // slot is taken, only a message is printed and index stays negative.
        if (GameData.GameUtil.panelKeys == null) {
          GameData.GameUtil.initPanelArrays();
        }
        int index = GameData.GameUtil.findPanelIndex(key);
        if (index < 0) {
          boolean placed = false;
          for (int i = 0; i < GameData.GameUtil.panelKeys.length; i++) {
            if (GameData.GameUtil.panelKeys[i] == null) {
              GameData.GameUtil.panelKeys[i] = key;
              GameData.GameUtil.panelRects[i] = rect;
              GameData.GameUtil.panelItemRects[i] = new short[20][];
              GameData.GameUtil.panelItemNames[i] = new String[20];
              GameData.GameUtil.panelItemStates[i] = new byte[20];
              GameData.GameUtil.panelItemValues[i] = new short[20];
              GameData.GameUtil.panelPadX[i] = 30;
              GameData.GameUtil.panelPadY[i] = 14;
              GameData.GameUtil.panelWidths[i] = rect[2];
              GameData.GameUtil.panelScrolled[i] = false;
              GameData.GameUtil.panelLocked[i] = false;
              placed = true;
              break;
            }
          }
          if (!placed) {
            BaseUtil.println("添加标签面板缓冲区溢出！");
          }
        }
        // The lookup is repeated because the panel may have just been created. The padding below
        // overrides the 30/14 defaults either way.
        index = GameData.GameUtil.findPanelIndex(countryLabelId);
        if (index >= 0) {
          GameData.GameUtil.panelPadX[index] = (byte) 37;
          GameData.GameUtil.panelPadY[index] = (byte) 14;
        }
        for (int i = 0; i < chargeAmounts.length; i++) {
          GameData.GameUtil.addPanelEntry(countryLabelId, countryButtonIds[chargeAmounts[i]], null);
        }
        GameData.GameUtil.setPanelVisible(chargeListKey, true);
        GameData.GameUtil.addPanelCommand(chargeListKey);
        // The choose button is centred horizontally and sits frameCount + 8 above the panel
        // bottom. The return button sits in the panel's top-right corner.
        ButtonUi.CacheManager.addButton("countrychoose", 28, 8497, 8497, "选择", buttonWidth);
        GameData.GameUtil.placeEntry(chargeListKey, "countrychoose", (BaseUtil.getScreenW() - buttonWidth) / 2,
            panelY + panelHeight2 - 8 - frameCount);
        ButtonUi.CacheManager.setButtonSize("countryreturn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
        GameData.GameUtil.placeEntry(chargeListKey, "countryreturn",
            panelX + panelWidth2 - BaseRes.getResWidth(10352, 0), panelY);
        autoAdvance = true;
        menuIconIds = new short[] { (short) (panelX + margin),
            (short) (panelY + pageIndex / 2 + resHeight + 10),
            (short) (panelWidth2 - margin * 2), (short) resHeight2 };
      }
      // This runs whether or not any country matched. countryCosts is indexed by the panel's
      // selected index, which must be within the received list.
      GameData.GameUtil.layoutPanelSlot(countryLabelId, chooseIndex);
      sendCountryInfoRequest(countryCosts[GameData.GameUtil.indexOfPanel(countryLabelId)],
          null, 1);
    }
  }

  public static void enterLoginScene() {
    if (valneRen.data.GameData.getChannelName().equals("zhihuiyun")
        || valneRen.data.GameData.getChannelName().equals("XUCZB") ? false
            : true) {
      GameDialogUi.clearBakBuffer();
    }
    // Images, sprites, maps and resources are freed only when keepResources is false and isActive
    // is true.
    if (!keepResources && isActive) {
      BaseRes.clearAllImg();
      BaseRes.clearSprites(true);
      BaseRes.clearMap(CityMap.mapName, false);
      BaseRes.clearMap("newfiefmap", false);
      BaseRes.clearMap(FiefMapPage.fiefMapName, false);
      BaseRes.clearRes();
    }
    if (BaseExt.getCurPatForm() == 3) {
      if (valneRen.data.GameData.isSoundEnabled()) {
        BaseRes.stopAllSound();
      }
      if (valneRen.data.GameData.soundPaused) {
        valneRen.data.GameData.soundPaused = false;
      }
      scrollOffset2 = 2;
    } else if (isWindowsPhoneChannel() && scrollOffset2 < 2) {
      scrollOffset2 = 2;
      valneRen.data.GameData.setVolume(0, 100);
      valneRen.data.GameData.playSound(0, 1, "login.mp3", -1);
    } else {
      scrollOffset2 = 2;
      // platformType 8 enters the login scene without starting login music.
      boolean isPlaySound = valneRen.data.GameData.platformType == 8;
      if (!isPlaySound) {
        valneRen.data.GameData.setVolume(0, 100);
        valneRen.data.GameData.playSound(0, 1, "login.mp3", -1);
      }
    }
    buildScene();
    GameData.GameUtil.loadAccount();
    accountText = GameData.GameUtil.accountId;
    passwordText = GameData.GameUtil.accountToken;
    accountTokenText = GameData.GameUtil.accountExtra;
    autoLogin = GameData.GameUtil.autoSave;
    // initLoginState runs after the saved account is loaded and before state becomes 1.
    initLoginState();
    state = 1;

    // On these platforms with curPatForm 3, the session and account come from RexuediwangAPI and
    // override the values just loaded from storage.
    if (valneRen.data.GameData.getPlatformName().equals("RXDW")
        || valneRen.data.GameData.getPlatformName().equals("GMFive")) {
      if (BaseExt.getCurPatForm() == 3) {
        accountName = RexuediwangAPI.getSession();
        accountText = RexuediwangAPI.getAccount();
        passwordText = "123321";
        requestActivityList();
      }
    }

    int curPatForm = BaseExt.getCurPatForm();
    // Here selectedIndex becomes 0, which skips the bulletin fetch below.
    if (curPatForm != 3 && curPatForm != 3 && BaseIO.getHttpConnStyle() == 0)
      selectedIndex = 0;
    if (selectedIndex == -1) {
      // lastTime2 == -1 means no bulletin was ever requested, so this runs once per process. It
      // also sets lastTime2 to the pre-login mode that requestBulletin and parseAnnouncements
      // check.
      if (lastTime2 == -1) {
        lastTime2 = 0;
        requestBulletin(1);
        bulletinStart = BaseUtil.getCurTime();
        bulletinTime = 0;
      }
    }
    busy = false;
    loginFlag = false;
    UserAgreement.agreed = false;
  }

  public static void requestBulletin(int page) {
    String gn;
    // Before login, the query identifies the game, channel and client. After login it uses the
    // session, so lastTime2 must be set to 0 before the first call.
    if (lastTime2 == 0) {
      String gk = GameData.GameUtil.getGameKey();
      String ch = valneRen.data.GameData.getChannelCode();
      String ct = GameData.GameUtil.getClientType();
      String cv = "" + GameData.GameUtil.getClientVersion();
      StringBuilder builder = android.support.v13.app.a_2.r("common/bulletin/list.action?gameKey=", gk,
          "&channel=", ch, "&clientType=");
      android.support.v13.app.a_2.y(builder, ct, "&clientVersion=", cv, "&currentPage=");
      gn = builder.append(page).append("&target=").append("1,2,3,4,5,7,8,9,10,11,91").toString();
    } else {
      gn = android.support.v13.app.a_2.p("common/bulletin/list.action?session=")
          .append(GameData.GameUtil.userName)
          .append("&currentPage=").append(page)
          .append("&target=1,2,3,4,5,7,8,9,10,11,91")
          .toString();
    }
    GameData.GameUtil.sendGameRequest(57, gn);
    // Stays true until parseAnnouncements handles reply 57.
    awaitingNotice = true;
  }

  public static void showDetail(String title, String content) {
    resetPanelSize();
    detailText = title;
    countryInfo = content;
    GameData.GameUtil.setPanelVisible(acnoiceDetailKey, true);
    GameData.GameUtil.addPanelCommand(acnoiceDetailKey);

    // The close button is right-aligned to the panel's top edge, using the width of image 10352.
    int bakX = panelX2 + panelWidth - BaseRes.getResWidth(10352, 0);
    int bakY = panelY2;

    ButtonUi.CacheManager.setButtonSize("acnoice_closebtn", BaseRes.getResWidth(10352, 0), BaseRes.getResHeight(10352, 0));
    GameData.GameUtil.placeEntry(acnoiceDetailKey, "acnoice_closebtn", bakX, bakY);

    ButtonUi.CacheManager.addList("acnoicedetaillist");
    int screenW = BaseUtil.getScreenW();
    int panelVLeft = AppCore.TextMetrics.computeX(screenW, panelWidth, 2, 20);
    int screenH = BaseUtil.getScreenH();
    int panelVTop = valneRen.data.LayoutMath.fitHeight(screenH, panelHeight, 2, 50, 50);
    int panelVWidth = panelWidth - 40 - 20;
    int panelVHeight = DrawActions.sumFour(panelHeight, -50, -40, -30);
    short[] listRect = new short[] { (short) panelVLeft, (short) panelVTop, (short) panelVWidth, (short) panelVHeight };
    ButtonUi.CacheManager.setRects("acnoicedetaillist", listRect);
    // Text wraps 10 px narrower than the list, so the scroll height matches what is drawn.
    int details_h = DrawHelper.wrapTextHeight(countryInfo, listRect[2] - 10);
    int detailTop = TextUtil.centerOffset(details_h, 10);
    ButtonUi.CacheManager.setListPosition("acnoicedetaillist", listRect[2], detailTop);

  }

  public static void parseAnnouncements(String data) {
    awaitingNotice = false;
    String[] str = ExtAPI.split(data, "`");
    // A negative first field is an error reply whose second field is the message. The toast
    // appears only after login (lastTime2 != 0), and login state is reset unless status 24 is
    // showing.
    if (str[0].startsWith("-") && BaseUtil.intValue(str[0]) < 0) {
      if (lastTime2 != 0) {
        DrawHelper.showToast(str[1]);
        if (PageMain.getStatus() != 24) {
          initLoginState();
        }
      }
      return;
    }

    String[] loginStr = ExtAPI.split(data, "\n");
    // the last line holds the paging info
    int lineCount = loginStr.length - 1;
    String[] arr = ExtAPI.split(loginStr[lineCount], "`");
    if (arr.length > 0 && BaseUtil.isDigital(arr[0])) {
      noticeTotal = BaseUtil.intValue(arr[0]);
    }
    if (arr.length > 1 && BaseUtil.isDigital(arr[1])) {
      totalPages = BaseUtil.intValue(arr[1]);
    }
    if (arr.length > 2 && BaseUtil.isDigital(arr[2])) {
      BaseUtil.intValue(arr[2]);
    }
    if (arr.length > 3 && BaseUtil.isDigital(arr[3])) {
      currentPage3 = BaseUtil.intValue(arr[3]);
    }
    if (noticeTotal < 0) {
      noticeTotal = 0;
    }

    noticeCount = noticeTotal;

    // The notice arrays are sized only on the first page received. Later pages write into the same
    // arrays by slot and rely on noticeTotal staying the same.
    if (roleNames == null || announceTexts == null) {
      roleNames = new String[noticeTotal];
      noticeTypes = new int[noticeTotal];
      extraNames = new String[noticeTotal];
      extraValues = new String[noticeTotal];
      announceTexts = new String[noticeTotal];
      itemDetails = new String[noticeTotal];
      noticeFlags = new byte[noticeTotal];

      for (int i = 0; i < noticeTotal; i++) {
        roleNames[i] = "" + "";
        noticeTypes[i] = 0;
        extraNames[i] = "" + "";
        extraValues[i] = "" + "";
        announceTexts[i] = "" + "数据更新中";
        noticeFlags[i] = (byte) 0;
      }
    }

    for (int i = 0; i < lineCount; i++) {
      String[] s = ExtAPI.split(loginStr[i], "`");
      int mark = PageMath.slotIndex(currentPage3, 1, 10, i);
      lastNoticeSlot = mark;
      // Slots outside the allocated arrays are skipped silently, so a page whose slots exceed the
      // first page's total is dropped.
      if (mark < 0 || mark >= roleNames.length) {
        continue;
      }
      // A line needs at least six backtick fields to be read. A shorter line blanks its slot
      // rather than leaving older text in it.
      if (s.length > 5) {
        roleNames[mark] = s[0];
        if (BaseUtil.isDigital(s[1])) {
          noticeTypes[mark] = BaseUtil.intValue(s[1]);
        }
        extraNames[mark] = s[2];
        extraValues[mark] = s[3];
        announceTexts[mark] = s[4];
        if (BaseUtil.isDigital(s[5])) {
          noticeFlags[mark] = (byte) BaseUtil.intValue(s[5]);
        }
      } else {
        roleNames[mark] = "";

        noticeTypes[mark] = 0;
        extraNames[mark] = "";
        extraValues[mark] = "";
        announceTexts[mark] = "";
        noticeFlags[mark] = (byte) 0;
      }
    }
    // array sort: notices of type 999 first
    String[] sortedTitles = new String[noticeTotal];
    int[] sortedTypes = new int[noticeTotal];
    String[] sortedNames = new String[noticeTotal];
    String[] sortedValues = new String[noticeTotal];
    String[] sortedTexts = new String[noticeTotal];
    String[] sortedDetails = new String[noticeTotal];
    byte[] sortedFlags = new byte[noticeTotal];

    int index999Max = 0;
    int[] index999 = new int[noticeTotal];
    // The loop is bounded by both counts because noticeTypes keeps the length of its first
    // allocation, while noticeTotal is re-read on every page.
    for (int i2 = 0; i2 < noticeTotal && i2 < noticeTypes.length; i2++) {
      if (noticeTypes[i2] == 999) {
        index999[index999Max] = i2;
        index999Max++;
      }
    }

    // This is a stable partition. Type-999 notices come first in their received order, then all
    // others in their received order. For types [1,999,2,999] the order becomes slots 1,3,0,2.
    for (int i2 = 0; i2 < index999Max; i2++) {
      int index = index999[i2];
      sortedTitles[i2] = roleNames[index];
      sortedTypes[i2] = noticeTypes[index];
      sortedNames[i2] = extraNames[index];
      sortedValues[i2] = extraValues[index];
      sortedTexts[i2] = announceTexts[index];
      sortedDetails[i2] = itemDetails[index];
      sortedFlags[i2] = noticeFlags[index];
    }

    int nextSlot = index999Max;
    for (int i2 = 0; i2 < noticeTotal && i2 < noticeTypes.length; i2++) {
      if (noticeTypes[i2] != 999) {
        sortedTitles[nextSlot] = roleNames[i2];
        sortedTypes[nextSlot] = noticeTypes[i2];
        sortedNames[nextSlot] = extraNames[i2];
        sortedValues[nextSlot] = extraValues[i2];
        sortedTexts[nextSlot] = announceTexts[i2];
        sortedDetails[nextSlot] = itemDetails[i2];
        sortedFlags[nextSlot] = noticeFlags[i2];

        nextSlot++;
        if (nextSlot >= noticeTotal)
          break;
      }
    }
    roleNames = sortedTitles;
    noticeTypes = sortedTypes;
    extraNames = sortedNames;
    extraValues = sortedValues;
    announceTexts = sortedTexts;
    itemDetails = sortedDetails;
    noticeFlags = sortedFlags;

    // lastTime2 == 0 marks the pre-login fetch. The first type-999 notice opens as a popup. If
    // there is none, the next page is requested until the last page, and then the finish time is
    // recorded.
    if (lastTime2 == 0) {

      currentTitle = null;

      boolean found = false;
      for (int i2 = 0; i2 < sortedTypes.length; i2++) {
        if (noticeTypes[i2] == 999) {
          found = true;
          currentTitle = announceTexts[i2];
          openBulletin(roleNames[i2]);
          break;
        }
      }
      if (!found) {
        if (currentPage3 < totalPages) {
          requestBulletin(currentPage3 + 1);
        } else {
          bulletinStart = 0;
          bulletinTime = BaseUtil.getCurTime();
        }
      }
    } else {

      if (PageMain.getStatus() == 24) {
        MailPage.activeTab = -1;
        MailPage.currentIndex = -1;
        MailPage.cmdFlag = 0;
        MailPage.faqWait = false;

        int pading = DrawHelper.paddingOf(12);
        int h = BasePaint.getFontHeight();
        short[] rect = new short[] { (short) (MailPage.listRect[0] + 20),
            (short) (MailPage.listRect[1] + pading + 5 + h * 3),
            (short) (MailPage.listRect[2] - 60),
            (short) (MailPage.listRect[3] - pading - 5 - h * 3 - 10) };
        String key = "Game_annoice";
        GameData.GameUtil.clearPanel(key);
        GameData.GameUtil.setPanelRect(key, rect);
        for (int i2 = 0; i2 < roleNames.length; i2++) {
          GameData.GameUtil.addPanelLine(key, h * 2 + 6 + 5);
        }
        GameData.GameUtil.setPanelScroll(key, 0);
        DrawHelper.needRepaint = false;

        // currentPage3 > 0 keeps an unparsed or zero page from starting a request chain.
        if (currentPage3 > 0 && currentPage3 != totalPages) {
          requestBulletin(currentPage3 + 1);
        }
      } else if (PageMain.getStatus() == 84) {
        if (currentPage3 == 1) {
          valneRen.gameHD.CityHudScreen.openNotice();
          valneRen.data.GameData.introShown = true;
          DrawHelper.needRepaint = false;
        }
      } else if (BaseExt.getCurPatForm() == 3
          || BaseExt.getCurPatForm() == 3) {
        if (currentPage3 == 1) {
          valneRen.gameHD.CityHudScreen.openNotice();
        }
      } else if (valneRen.gameHD.CityHudScreen.panelSub == 17) {
        if (currentPage3 < totalPages) {
          if (roleNames != null) {
            requestBulletin(currentPage3 + 1);
            valneRen.gameHD.CityHudScreen.lastRequestTime = BaseUtil.getCurTime();
          }
        } else {
          if (roleNames != null) {
            valneRen.gameHD.CityHudScreen.requestReady = true;
          }
        }
      } else if (valneRen.gameHD.CityHudScreen.panelSub == 12) {
        if (currentPage3 == 1) {
          valneRen.gameHD.CityHudScreen.openNotice();
        }
      }
    }
  }

  /**
   * The activation panel is 220 wide and centred. On a 480-wide screen its x is (480-220)/2 = 130.
   */
  public static void showActivationPanel() {
    activationBounds = new short[4];
    activationBounds[2] = 220;
    activationBounds[0] = (short)((BaseUtil.getScreenW() - activationBounds[2]) / 2);
    String str = GameData.GameUtil.localize(1444, "di_您的激活码", null);
    int str_height = DrawHelper.wrapTextHeight(str, activationBounds[2]);
    int topPadding = DrawHelper.paddingOf(9);
    // The height is the two paddings, the prompt text, a 30 px input row and a 20 px margin.
    activationBounds[3] = (short)(DrawHelper.paddingOf(8) + topPadding + str_height + 30 + 20);
    activationBounds[1] = (short)((BaseUtil.getScreenH() - activationBounds[3]) / 2);
        
    activationButtons = new short[3][]; // x, y, w, h array
    
    // Slots 1 and 2 are the bottom-left and bottom-right buttons, inset 5 px, using
    // GameDialogUi.row1Y as width and GameDialogUi.pad as height.
    activationButtons[1] = new short[]{(short)(activationBounds[0] + 5), 
        (short)(activationBounds[1] + activationBounds[3] - GameDialogUi.pad - 2), 
        (short) GameDialogUi.row1Y, 
        (short) GameDialogUi.pad};

    activationButtons[2] = new short[]{(short)(activationBounds[0] + activationBounds[2] - GameDialogUi.row1Y - 5), 
        (short)(activationBounds[1] + activationBounds[3] - GameDialogUi.pad - 2),
        (short) GameDialogUi.row1Y, 
        (short) GameDialogUi.pad
    };

    // Slot 0 is the 30 px input row, 10 px below the prompt text and spanning the panel width less
    // 10.
    activationButtons[0] = new short[]{
    (short)(activationBounds[0] + 5),
    (short)(DrawHelper.paddingOf(9) + activationBounds[1] + str_height + 10),
    (short)(activationBounds[2] - 10), 
    30
    };

    // Each opening starts with an empty code and state 0.
    activationCode = "";
    activationState = 0;
  }
}
