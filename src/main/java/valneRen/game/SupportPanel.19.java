package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;

public class SupportPanel {
    public static short[] altIcons;
    public static int pageIndex;
    public static short[] buttonBounds;
    public static int collectFlag;
    public static int listSelect;
    public static int selectedIndex;
    public static long[] cityIds;
    public static int electionFlag;
    public static int[] cityStates;
    public static long cityId;
    public static int cityTimer;
    public static int[] hitBounds;
    public static byte countryIndex;
    public static int[] actionIndexes;
    public static long[] cityRecordIds;
    public static String cityName2;
    public static byte[] cityRecordFlags;
    public static short[] tabBounds;
    public static String[] cityNames2;
    public static short[] listBounds;
    public static short[] cityMarks;
    public static short[] scrollBounds;
    public static short[] cityPrices;
    public static byte[] cityOwnersA;
    public static byte[] cityOwnersB;
    public static int currentCityIndex;
    public static byte[] cityTerrains;
    public static int[] cityScores2;
    public static int cityLevel2;
    public static int[] cityTroops;
    public static byte actionType;
    public static int[] cityFood;
    public static int[] cityGold;
    public static int[] cityWood;
    public static int[] cityStone;
    public static short[] cityFlagsV;
    public static short[] cityFlagsW;
    public static byte listMode;
    public static String[] cityTitles;
    public static byte[] cityRanks;
    public static String[] cityOwnerNames;
    public static long targetId;
    public static String[] cityAliases;
    public static int listCount;
    public static byte viewType;
    public static short[] cityLabels;
    public static int listOffset;
    public static String titleText;
    public static long[] cityLastSeen;
    public static int[] cityLevels2;
    public static int[] chatItems;
    public static long startTime;
    public static int actionPhase;
    public static String cityName;
    public static String cityLabel;
    public static int[] accessSupport;
    public static byte[] iconData;
    public static String[] labelNames;
    public static String ownerName;
    public static byte cityType3;
    public static int canOpen;
    public static short cityLevel3;
    public static boolean isBusy;
    public static short cityLevelL;
    public static int collectMode;
    public static String account;
    public static int ownerRank;
    public static String ballBoxName;
    public static int collectedCount;
    public static long cityKey2;
    public static long cityKeyB;
    public static String cityTitle2;
    public static long cityTimeA;
    public static String cityLabelText;
    public static long cityTimeB;
    public static int[] cityIconIds;
    public static int actionStatus;
    public static long cityTimeC;
    public static boolean armyFlag;
    public static byte cityState;
    public static boolean activeFlag;
    public static byte cityFlagA;
    public static int[] accessList;
    public static long startTime2;
    public static byte cityFlagB;
    public static int[] ballListIds;
    public static byte activeTab2;
    public static boolean dirty;
    public static short[] buttonBounds3;
    public static int comfiefWidth;
    public static String[] menuLabels;
    public static short[] frameRect;
    public static long cityValue;
    public static int cachedCount;
    public static int screenWidth = BaseUtil.getScreenW();
    public static int barY;
    public static int fontHeight;
    public static int buttonHeight;
    public static int colStart;
    public static int activeCount;
    public static int contentLeft;
    public static boolean finished;
    public static boolean panelShown;
    public static boolean flagHidden;
    public static int menuCount;
    public static int clickX;
    public static String cityTitle;
    public static String commandStatus;
    public static String[] commandKeys;
    public static String commandPrefix;
    public static boolean cityLocked;

    /**
     * Handles the city list reply. A first byte of 0 means the reply carries data. The count is a
     * signed byte, so at most 127 entries fit, and a negative count throws
     * NegativeArraySizeException when the arrays are allocated. What happens to the data depends
     * on electionFlag: 0 runs the campaign check, 1 runs the collect check, and 2 stores the list.
     * Any other value drops the data.
     */
    public static void onCityListReceived(String record) {
        if (BaseIO.readByte(record) == 0) {
            byte n = BaseIO.readByte(record);
            long[] cityIdArr = new long[n];
            byte[] countryIdArr = new byte[n];
            String[] countryNameArr = new String[n];
            short[] countryIconArr = new short[n];
            short[] sWenhuaArr = new short[n];
            byte[] countryOfficialArr = new byte[n];
            byte[] countryVip1Arr = new byte[n];
            byte[] countryVip2Arr = new byte[n];
            int[] countryInitScoreArr = new int[n];
            int[] countrySumScoreArr = new int[n];
            int[] countryRankArr = new int[n];
            int[] countryGoldArr = new int[n];
            int[] countryGuoxianArr = new int[n];
            int[] countryFightArr = new int[n];
            int[] countryPinwuArr = new int[n];
            short[] sMingshengArr = new short[n];
            short[] sMingwangArr = new short[n];
            String[] countryNickArr = new String[n];
            byte[] countryDaibiaoArr = new byte[n];
            String[] countryLeaderArr = new String[n];
            String[] countryNickNameArr = new String[n];
            short[] sLeaderLevelArr = new short[n];
            long[] lLeaderVipArr = new long[n];
            int[] countryHonorArr = new int[n];
            // Each entry is read field by field in wire order. The honor and pinwu ints come
            // before the guoxian and fight ints, which is not the order the arrays are declared
            // in. Keep the read order as it is, or every later field shifts.
            for (int i = 0; i < n; i++) {
                cityIdArr[i] = BaseIO.readLong(record);
                countryIdArr[i] = BaseIO.readByte(record);
                countryNameArr[i] = BaseIO.readUTF(record);
                countryIconArr[i] = BaseIO.readShort(record);
                sWenhuaArr[i] = BaseIO.readShort(record);
                countryOfficialArr[i] = BaseIO.readByte(record);
                countryVip1Arr[i] = BaseIO.readByte(record);
                countryVip2Arr[i] = BaseIO.readByte(record);
                countryInitScoreArr[i] = BaseIO.readInt(record);
                countrySumScoreArr[i] = BaseIO.readInt(record);
                countryRankArr[i] = BaseIO.readInt(record);
                countryGoldArr[i] = BaseIO.readInt(record);
                countryPinwuArr[i] = BaseIO.readInt(record);
                countryHonorArr[i] = BaseIO.readInt(record);
                countryGuoxianArr[i] = BaseIO.readInt(record);
                countryFightArr[i] = BaseIO.readInt(record);
                // skipped value
                BaseIO.readInt(record);
                // The int read just before this line is discarded only to move past it. Removing
                // that read would misalign every field after it.
                sMingshengArr[i] = BaseIO.readShort(record);
                sMingwangArr[i] = BaseIO.readShort(record);
                countryNickArr[i] = BaseIO.readUTF(record);
                countryDaibiaoArr[i] = BaseIO.readByte(record);
                countryLeaderArr[i] = BaseIO.readUTF(record);
                countryNickNameArr[i] = BaseIO.readUTF(record);
                sLeaderLevelArr[i] = BaseIO.readShort(record);
                lLeaderVipArr[i] = BaseIO.readLong(record);
            }
            int mode = electionFlag;
            if (mode != 0) {
                if (mode != 1) {
                    if (mode == 2) {
                        // The freshly read arrays are stored directly, so these fields own them
                        // until the next reply. Field names do not follow the read order. For
                        // example, cityFood holds countryRankArr and cityLevels2 holds
                        // countryPinwuArr, and readers rely on this pairing.
                        cityRecordIds = cityIdArr;
                        cityRecordFlags = countryIdArr;
                        cityNames2 = countryNameArr;
                        cityMarks = countryIconArr;
                        cityPrices = sWenhuaArr;
                        cityOwnersA = countryOfficialArr;
                        cityOwnersB = countryVip1Arr;
                        cityTerrains = countryVip2Arr;
                        cityScores2 = countryInitScoreArr;
                        cityTroops = countrySumScoreArr;
                        cityFood = countryRankArr;
                        cityGold = countryGoldArr;
                        cityWood = countryGuoxianArr;
                        cityStone = countryFightArr;
                        cityFlagsV = sMingshengArr;
                        cityFlagsW = sMingwangArr;
                        cityTitles = countryNickArr;
                        cityRanks = countryDaibiaoArr;
                        cityOwnerNames = countryLeaderArr;
                        cityAliases = countryNickNameArr;
                        cityLabels = sLeaderLevelArr;
                        cityLastSeen = lLeaderVipArr;
                        cityLevels2 = countryPinwuArr;
                        chatItems = countryHonorArr;
                        DrawHelper.waiting = false;
                        checkNeighbors();
                        return;
                    }
                    return;
                }
                // Collect mode resets electionFlag to 0, so the next reply is handled as a
                // campaign check unless the flag is set again.
                finished = false;
                electionFlag = 0;
                int index = 0;
                while (true) {
                    if (index >= n) {
                        break;
                    }
                    // cityName2 must be non-null here. A null entry in the list is harmless,
                    // because equals(null) returns false.
                    if (cityName2.equals(countryNameArr[index])) {
                        flagHidden = true;
                        break;
                    }
                    index++;
                }
                // flagHidden acts as a found marker. It is cleared on the found path, so every
                // call starts from false. cityLocked records the result for onCityInfoReceived.
                if (flagHidden) {
                    DrawHelper.waiting = false;
                    cityLocked = true;
                    String msg = GameData.GameUtil.localize(259, "di_\u63d0\u793a\u95e8\u6237\u57ce\u6c60", null);
                    flagHidden = false;
                    DrawHelper.showMessage(msg);
                    return;
                }
                cityLocked = false;
                DrawHelper.waiting = false;
                DrawHelper.showProgress(GameData.GameUtil.localize(253, "di_\u8054\u7f51\u8f7d\u5165\u4e2d", null));
                sendCityCollectRequest(cityId, cityName2);
                return;
            }
            // Campaign mode runs the same name search. A match shows a message and stops. With no
            // match, the two campaign requests go out only when the city's type name differs from
            // localized entry 251.
            finished = false;
            int index = 0;
            while (true) {
                if (index >= n) {
                    break;
                }
                if (cityName2.equals(countryNameArr[index])) {
                    flagHidden = true;
                    break;
                }
                index++;
            }
            if (flagHidden) {
                DrawHelper.waiting = false;
                String msg2 = GameData.GameUtil.localize(298, "di_\u63d0\u793a\u95e8\u6237\u7ade\u9009", null);
                DrawHelper.showMessage(msg2);
                flagHidden = false;
                return;
            }
            // countryIndex is used as an index into CityData.names, so it must be between 0 and
            // the array length minus one. A negative byte throws.
            byte country = countryIndex;
            if (!valneRen.data.CityData.names[country].equals(GameData.GameUtil.localize(251, "di_\u90fd\u57ce", null))) {
                sendCampaignRoleList(cityId, cityName2);
                requestCampaignInfo(cityId, cityName2);
                return;
            }
            DrawHelper.waiting = false;
            DrawHelper.showMessage(valneRen.data.CityData.names[countryIndex] + GameData.GameUtil.localize(297, "di_\u63d0\u793a\u4e0d\u8bb8\u7ade\u9009", null));
            return;
        }
        // On a failure reply in list mode, checkNeighbors still runs, but against the arrays
        // stored by the previous successful reply.
        if (electionFlag == 2) {
            DrawHelper.waiting = false;
            checkNeighbors();
        } else {
            DrawHelper.showMessage("\u90bb\u57ce\u8bf7\u6c42\u5931\u8d25\uff01");
        }
    }

    /**
     * This is the state machine for the fief action panel, driven by actionPhase. Phase 0 reads a
     * command. Phase 1 waits on the detect-cost dialog. Phase 2 runs an expedition. Phase 3 picks
     * an item. Phase 4 confirms removing a favorite. It returns 0 when the panel should close and
     * -1 otherwise.
     */
    public static int handleCollectAction() {
        int phase = actionPhase;
        if (phase == 0) {
            String command = getComfiefCommand();
            String cmd4 = "comfief_detecting";
            String cmd3 = "comfief_return";
            String cmd2 = "comfief_collect";
            String cmd1 = "comfief_capture";
            String cmd0 = "comfief_detect";
            // The position of each command in this array is what the comparisons below check.
            // Reordering it changes which action runs.
            String[] values = new String[]{cmd0, cmd1, cmd2, "comfief_garrison", cmd3, cmd4};
            if (command == null) {
                return -1;
            }
            if (command.equals(values[0])) {
                // A cityState of 1 blocks detection. Only a toast is shown, and the phase stays at
                // 0.
                if (cityState == 1) {
                    DrawHelper.showToast(GameData.GameUtil.localize(237, "di_\u63d0\u793a\u65e0\u6cd5\u4fa6\u67e5", null), 1);
                } else {
                    // cityValue is assigned inline so that phase 1 can send the detect request
                    // with the same item id.
                    AttackPanel.sendDetectConsume(cityValue = BuildPage.itemIds[BuildPage.itemIndex], 1, cityKey2, cityTitle2);
                    actionPhase = 1;
                    DrawHelper.showProgress(GameData.GameUtil.localize(240, "di_\u8054\u7f51\u4fa6\u67e5\u6d88\u8017", null));
                }
            } else if (command.equals(values[1])) {
                if (AttackPanel.count() <= 0) {
                    DrawHelper.showToast(GameData.GameUtil.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                } else {
                    // If the last selected id is no longer in the set, the selection is reset. The
                    // garrison branch checks again after the reset and stays in phase 0 if the id
                    // is still missing.
                    if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.reset();
                    }
                    AttackPanel.setupExped(AttackPanel.getActiveIds(), 1, cityKey2, cityTitle2);
                    actionPhase = 2;
                }
            } else if (command.equals(values[2])) {
                collectFlag = 4;
                AttackPanel.sendAddFavoriteSpace(2, cityKey2, 0);
                DrawHelper.showProgress(GameData.GameUtil.localize(238, "di_\u8054\u7f51\u6536\u85cf\u5c01\u5730", null));
            } else if (command.equals(values[3])) {
                if (AttackPanel.count() <= 0) {
                    DrawHelper.showToast(GameData.GameUtil.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                } else {
                    if (!AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.reset();
                    }
                    if (AttackPanel.containsId(AttackPanel.lastTick)) {
                        AttackPanel.setupExped(AttackPanel.getActiveIds(), 6, cityKey2, cityTitle2);
                        actionPhase = 2;
                    } else {
                        AttackPanel.reset();
                    }
                }
            } else {
                if (command.equals(values[4])) {
                    return 0;
                }
                if (command.equals(values[5])) {
                    ArmyListPage.showPage();
                    PageMain.setStatus(32);
                }
            }
        } else if (phase == 1) {
            // A result of 0 confirms and sends the detect, and 1 cancels. Any other value keeps
            // waiting in phase 1.
            int result = DrawHelper.pollResult();
            if (result == 0) {
                DrawHelper.showProgress(GameData.GameUtil.localize(239, "di_\u8054\u7f51\u8bf7\u6c42\u4fa6\u67e5", null));
                actionPhase = 0;
                AttackPanel.sendDetect(cityValue, 1, cityKey2);
                layoutComfiefPanel();
            } else if (result == 1) {
                actionPhase = 0;
                layoutComfiefPanel();
            }
        } else if (phase == 2) {
            int state = AttackPanel.updateExpedition();
            // Both 0 and -100 from the expedition return the panel to phase 0 and relayout it.
            if (state == 0 || state == -100) {
                actionPhase = 0;
                layoutComfiefPanel();
            } else if (state == -100) {
                return 0;
            }
        } else if (phase == 3) {
            int choice = BuildPage.handleInput();
            if (choice == 0) {
                actionPhase = 0;
                layoutComfiefPanel();
            } else if (choice == 1) {
                // This mirrors the phase 0 detect path, using the item currently chosen in
                // BuildPage.
                AttackPanel.sendDetectConsume(cityValue = BuildPage.itemIds[BuildPage.itemIndex], 1, cityKey2, cityTitle2);
                actionPhase = 1;
                DrawHelper.showProgress(GameData.GameUtil.localize(240, "di_\u8054\u7f51\u4fa6\u67e5\u6d88\u8017", null));
            }
        } else if (phase == 4) {
            // A pick of 1 sends the unfavorite request and stays in phase 4. A pick of 0 returns
            // to phase 0. Other values keep waiting.
            int pick = CityPageFlow.pollSelection();
            if (pick == 1) {
                AttackPanel.sendAddFavoriteSpace(2, cityKey2, 1);
                DrawHelper.showProgress(GameData.GameUtil.localize(241, "di_\u8054\u7f51\u53d6\u6d88\u6536\u85cf", null));
            } else if (pick == 0) {
                actionPhase = 0;
            }
        }
        return -1;
    }

    /**
     * Draws the base panel first, then the overlay for the current phase. The phase numbers must
     * match handleCollectAction.
     */
    public static void updateCollectPanel() {
        drawCityPanel();
        int phase = actionPhase;
        if (phase != 0) {
            if (phase == 1) {
                DrawHelper.setColor(8321219);
            } else if (phase == 2) {
                AttackPanel.drawPanel2();
            } else if (phase == 3) {
                BuildPage.drawAction();
            } else if (phase == 4) {
                CityPageFlow.drawTitleBar();
            }
        }
    }

    /**
     * The wire form is a flag byte followed by the key. Flag 1 is followed by the UTF name, and
     * flag 0 by the long id. A non-null name always wins, and cityId is then not sent.
     */
    public static void sendCityCollectRequest(long cityId, String name) {
        BaseIO.openDos("reqCityCountryCollectInfo");
        if (name != null) {
            BaseIO.writeByte("reqCityCountryCollectInfo", (byte) 1);
            BaseIO.writeUTF("reqCityCountryCollectInfo", name);
        } else {
            BaseIO.writeByte("reqCityCountryCollectInfo", (byte) 0);
            BaseIO.writeLong("reqCityCountryCollectInfo", cityId);
        }
        TextUtil2.sendRequest("reqCityCountryCollectInfo", "reqCityCountryCollectInfo", (short) 4914);
    }

    /**
     * Returns null while a team page or expedition is running. Returns "comfief_return" when
     * HdRenderer's state is 0. Otherwise only slot text ending in "2" yields a command.
     */
    public static String getComfiefCommand() {
        if (AttackPanel.commandSent) {
            if (valneRen.gameHD.GeneralManagerPage.handleTeamPage() == 0) {
                AttackPanel.commandSent = false;
            }
            return null;
        }
        if (AttackPanel.ready && (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3)) {
            AttackPanel.runExpedition();
            return null;
        }
        if (valneRen.gameHD.HdRenderer.getState() == 0) {
            return "comfief_return";
        }
        AttackPanel.runExpedition();
        byte level = (byte) valneRen.data.BattleData.getLevel(1, cityKey2);
        // activeTab2 caches the battle level, so the label swap runs only when the level changes.
        // At level 7, the detect entry is replaced by detecting, which handleCollectAction treats
        // as its sixth command.
        if (level != activeTab2) {
            activeTab2 = level;
            if (activeTab2 == 7) {
                GameData.GameUtil.replaceString("comfief", "comfief_detect", "comfief_detecting");
            } else {
                GameData.GameUtil.replaceString("comfief", "comfief_detecting", "comfief_detect");
            }
        }
        if (BaseInput.isSingleKeyPressed(131072)) {
            TextUtil2.setupState("comfief", 0);
        } else if (BaseInput.isSingleKeyPressed(262144)) {
            valneRen.data.LayoutMath.writeState("comfief", 1, "comfief");
        }
        String text = GameData.GameUtil.handleSlotInput("comfief", 3);
        if (text.endsWith("2")) {
            return android.support.v13.app.a_2.f(text, 1, 0);
        }
        return null;
    }

    /**
     * While a command is pending, the general manager page is drawn instead of this panel. Its
     * dirtyFlag is raised only for the duration of that draw.
     */
    public static void drawCityPanel() {
        if (AttackPanel.commandSent) {
            valneRen.gameHD.GeneralManagerPage.dirtyFlag = true;
            valneRen.gameHD.GeneralManagerPage.drawScreen();
            valneRen.gameHD.GeneralManagerPage.dirtyFlag = false;
            return;
        }
        short[] frame = frameRect;
        valneRen.gameHD.HdRenderer.drawFrame(frame[0], frame[1], frame[2], frame[3], 8285);
        GameDialogUi.drawClippedFrame(buttonBounds3[0], buttonBounds3[1], comfiefWidth + 5, buttonBounds3[3]);
        // The clip is saved before the border pieces are drawn and restored afterwards, so the
        // text below draws under the same clip as before.
        int[] clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        TextUtil.drawBox(comfiefWidth, 5, 2, buttonBounds3[0], buttonBounds3[1] + 2, resHeight);
        BaseRes.drawPng(10454, buttonBounds3[0] + 2, buttonBounds3[1] + 2, 0);
        short left = buttonBounds3[0];
        int width = comfiefWidth;
        TextUtil.drawBox(width, 5, 2, android.support.v13.app.a_2.A(width, 5, 2, left), buttonBounds3[1] + 2, resHeight);
        short left2 = buttonBounds3[0];
        BaseRes.drawPng(10454, TextUtil2.pngX(10454, 0, comfiefWidth + 5 + left2, 2), buttonBounds3[1] + 2, 2);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short left3 = buttonBounds3[0];
        int offset = valneRen.data.LayoutMath.computeOffset(10485, 0, comfiefWidth + 5, 2, left3);
        TextUtil2.drawCenteredPng(10485, 0, resHeight, 2, buttonBounds3[1], 2, 10485, offset, 0);
        int textX = buttonBounds3[0] + 10;
        short top = buttonBounds3[1];
        int textY = DrawHelper.lineHeight(1) + top + 5;
        GameData.GameUtil.drawText("comfief", true, false);
        byte cityType = cityType3;
        // Takes the first character of the city type name. That name must be non-empty, and
        // cityType3 must be a valid index.
        String str = valneRen.data.CityData.names[cityType].substring(0, 1);

        // The default state label applies to any cityFlagB value other than 1 or 2.
        String str2 = GameData.GameUtil.localize(243, "di_\u6b63\u5e38", null);
        byte flagB = cityFlagB;
        if (flagB == 1) {
            str2 = GameData.GameUtil.localize(244, "di_\u514d\u6218", null);
        } else if (flagB == 2) {
            str2 = GameData.GameUtil.localize(245, "di_\u65b0\u624b\u4fdd\u62a4", null);
        }
        String[] labels = new String[6];
        // Row 0 has no label. The title is drawn on its own line, and the row loop starts at 1.
        labels[0] = "";
        labels[1] = AppCore.TextMetrics.buildLabel(223, "di_\u7b49\u7ea7", null, new StringBuilder(), ": ");
        labels[2] = AppCore.TextMetrics.buildLabel(1978, "di_\u6807\u9898\u72b6\u6001", null, new StringBuilder(), ": ");
        labels[3] = AppCore.TextMetrics.buildLabel(2093, "di_\u56fd\u5bb6", null, new StringBuilder(), ": ");
        labels[4] = AppCore.TextMetrics.buildLabel(246, "di_\u6240\u5728", null, new StringBuilder(), ": ");
        labels[5] = AppCore.TextMetrics.buildLabel(1969, "di_\u6807\u9898\u541b\u4e3b", null, new StringBuilder(), ": ");
        String[] values = new String[6];
        values[0] = cityTitle2;
        values[1] = AppCore.TextMetrics.appendLevel(new StringBuilder(), cityFlagA, 1586, "di_\u7ea7", null);
        values[2] = str2;
        // account and ballBoxName must be non-null. The parenthesised suffix is left out only when
        // ballBoxName equals the literal shown.
        values[3] = new StringBuilder().append(account)
                .append(!ballBoxName.equals("\u672a\u77e5")
                ? android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), ballBoxName, ")") : "").toString();
        StringBuilder builder = new StringBuilder();
        android.support.v13.app.a_2.y(builder, cityLabel, "(", str, " ");
        values[4] = android.support.v13.app.a_2.m(builder.append(cityLevel3).append(","), cityLevelL, ")");
        values[5] = TextUtil2.buildKey(new StringBuilder().append(cityLabelText).append("("), actionStatus, 1586, "di_\u7ea7", null, ")");

        String title = values[0];
        BasePaint.setColor(15204202);
        BasePaint.drawString(title, textX, textY, 0);
        // The first labelled row starts one font height plus 10 below the title.
        int rowY = BasePaint.getFontHeight() + 10 + textY;
        for (int row = 1; row < 6; row++) {
            String label = labels[row];
            BasePaint.setColor(6280918);
            BasePaint.drawString(label, textX, rowY, 0);
            // This is the room left for a value: the panel width plus 5, minus 20 for margins,
            // minus the label width. For example, with a width of 200 and a label of 60, the room
            // is 125. Wider values are wrapped under a per-row cache key.
            int maxWidth = comfiefWidth + 5 - 20 - BasePaint.getStringWidth(labels[row]);
            if (BasePaint.getStringWidth(values[row]) > maxWidth) {
                ButtonUi.CacheManager.drawWrapped(android.support.v13.app.a_2.e("DRAWFIEFINFO", row), values[row],
                        BasePaint.getStringWidth(labels[row]) + textX, rowY, maxWidth, true, 16383799);
            } else {
                String value = values[row];
                valneRen.data.LayoutMath.drawLabel(labels[row], textX, 16383799, value, rowY, 0);
            }
            rowY = TextUtil.nextY(5, rowY);
        }
        AttackPanel.drawOverlay();
    }

    /**
     * Clears the waiting flag before reading anything, whatever the status. A status of 1 means
     * layout data. Otherwise three bytes and four longs follow, in that order. The first long goes
     * to cityKeyB and the remaining three go to cityTimeA through cityTimeC.
     */
    public static void onCityInfoReceived(String record) {
        DrawHelper.waiting = false;
        if (BaseIO.readByte(record) == 1) {
            valneRen.data.CityData.loadLayout(record);
        } else {
            byte collectA = BaseIO.readByte(record);
            byte collectB = BaseIO.readByte(record);
            byte collectC = BaseIO.readByte(record);
            long timeA = BaseIO.readLong(record);
            long timeB = BaseIO.readLong(record);
            long timeC = BaseIO.readLong(record);
            long timeD = BaseIO.readLong(record);
            collectMode = collectA;
            ownerRank = collectB;
            collectedCount = collectC;
            cityKeyB = timeA;
            cityTimeA = timeB;
            cityTimeB = timeC;
            cityTimeC = timeD;
            pageIndex = 10;
            boolean active = CityPageFlow.active;
            int x = DrawHelper.textWidth(40);
            int y = DrawHelper.lineHeight(40);
            // All three buttons share the same width, height and bottom line. accessSupport sits
            // flush with the panel's right edge, and accessList sits at its left edge.
            accessSupport = new int[]{GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - x, GameDialogUi.bottomY, x, y};
            accessList = new int[]{GameDialogUi.panelRect[0], GameDialogUi.bottomY, x, y};
            ballListIds = new int[]{AppCore.TextMetrics.computeLeft(GameDialogUi.panelRect[2], x, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY, x, y};
            // Opening is allowed only when the panel is not busy, collectMode is 0, and the
            // earlier collect check did not lock the city.
            canOpen = (isBusy || collectMode != 0 || cityLocked) ? 0 : 1;
            GameDialogUi.pageOpen = true;
        }
    }

    /**
     * A trailing "2" is stripped from the command. Endings of 1, 3, 4 or 5 keep the full text, and
     * any other ending becomes "no". The method always returns -1. currentCityIndex must index
     * into cityIds.
     */
    public static int getComfiefCommandIndex() {
        String text = GameData.GameUtil.handleSlotInput(commandPrefix, 3);
        String cmd = text;
        if (cmd.endsWith("2")) {
            cmd = cmd.substring(0, cmd.length() - 1);
        } else if (!cmd.endsWith("1") && !cmd.endsWith("3") && !cmd.endsWith("4") && !cmd.endsWith("5")) {
            cmd = "no";
        }
        if (cmd.equals(commandKeys[0])) {
            ArmyListPage.select(cityIds[currentCityIndex], 0);
        }
        cmd.equals(commandKeys[1]);
        return -1;
    }
}
