package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;

public class AttackPanel {
    public static int scrollOffset;
    public static short[] cityX;
    public static int columnCount;
    public static boolean isVisible;
    public static short[] bonusIds;
    public static boolean confirmShown;
    public static short[] cityTroops;
    public static String dialogTitle;
    public static long[] fleetIds;
    public static String cityNote;
    public static long[] armyIds2;
    public static int[] armyCount;
    public static boolean[] favoriteFlags;
    public static byte expedHideFlag;
    public static int[] supplyList;
    public static int panelWidth;
    public static String[] expedIconList;
    public static short[] cityScores2;
    public static byte[] genders;
    public static int[] supplyGain;
    public static byte[] expedRankList;
    public static String[] cityTagList;
    public static boolean touchMoved;
    public static int rowCount;
    public static short[] listArea;
    public static String[] expedSoldierNames;
    public static int cityIndex2;
    public static short[][] layoutRects;
    public static byte[] countryStatus;
    public static int targetX;
    public static int scrollOffset3;
    public static short[] personSprites;
    public static long[] expedIds;
    public static int attackCount;
    public static long[] expedRewardList;
    public static boolean attackDone;
    public static byte areaState;
    public static String areaName;
    public static int delayTime;
    public static byte bagState;
    public static int selectedIndex;
    public static String[] bagNames;
    public static int cursorX2;
    public static byte[] chestData;
    public static int cursorY2;
    public static int dropIndex;
    public static int dataVersion;
    public static String[] dropNames;
    public static short[] effectIds;
    public static boolean busyFlag;
    public static long[] capturedIds;
    public static short[] expedDefenseList;
    public static byte[] expedGradeList;
    public static short[] detailRect;
    public static String attackName;
    public static byte attackMode;
    public static byte attackType;
    public static String[] menuLabels;
    public static int pageState;
    public static int defaultCmd;
    public static long[] expedIds2;
    public static int delayState;
    public static int armyLoadIndex;
    public static String allianceName;
    public static short[] cityLevels;
    public static int menuMode;
    public static byte alignMode;
    public static byte cityType;
    public static long currentId;
    public static short[] buttonRect;
    public static String[] expedDescs;
    public static short[] infoRect;
    public static short[] panelRect;
    public static short[] panelRect2;
    public static int scrollOffset2;
    public static long lastRefreshTime;
    public static int fiefCountA;
    public static int buttonLimit;
    public static short[] listRect;
    public static short[] bodyRect;
    public static String[] cityTags;
    public static byte orderMode;
    public static short[][] layoutRects2;
    public static long[] armyPowers;
    public static int captureLimit;
    public static String[] cityNames2;
    public static short[] cityScores;
    public static int spaceCount;
    public static int pageIndex2;
    public static String[] expedCardTitles;
    public static int countD3;
    public static String[] captions;
    public static byte[] expedCardFlags;
    public static int screenWidth2 = BaseUtil.getScreenW();
    public static int cityIndex3;
    public static int cellGap;
    public static int rowOffset;
    public static long lastTick;
    public static int adjustX;
    public static boolean ready;
    public static String cmdName;
    public static String areaNameZ;
    public static int propertyType;
    public static String captionText;
    public static String attackerName;
    public static String attackerTag;
    public static String attackTypeName;
    public static short[][] buttonRects;
    public static int frameIndex;
    public static byte requestFlag;

    public static void readExpeditionData(String arg) {
        // Only a zero status byte is followed by a payload.
        byte error = BaseIO.readByte(arg);
        int i;

        if (error == 0) {
            dialogTitle = BaseIO.readUTF(arg);
            cityNote = BaseIO.readUTF(arg);
            fiefCountA = BaseIO.readInt(arg);
            buttonLimit = BaseIO.readInt(arg);

            byte list = BaseIO.readByte(arg);

            expedCardTitles = new String[list];
            expedCardFlags = new byte[list];
            cityX = new short[list];
            bonusIds = new short[list];
            cityTroops = new short[list];

            // All five arrays share one index and one count, so a title and its flag and numbers
            // always line up.
            for (i = 0; i < list; i++) {
                expedCardTitles[i] = BaseIO.readUTF(arg);
                expedCardFlags[i] = BaseIO.readByte(arg);
                cityX[i] = BaseIO.readShort(arg);
                bonusIds[i] = BaseIO.readShort(arg);
                cityTroops[i] = BaseIO.readShort(arg);
            }

            // The list length and reset apply only while tab 0 is showing, so a late reply for
            // another tab does not change the visible list.
            if (scrollOffset2 == 0) {
                captureLimit = expedCardTitles.length;
                resetList();
            }
        } else {
            if (scrollOffset2 == 0) {
                captureLimit = -1;
            }
        }
    }

    public static final String buildRewardDesc(int attackIndex) {
        String str = "";

        // Bit 1 is ignored. Each label after the first is preceded by the separator. For example,
        // flags 6 (2|4) give two labels joined once.
        if ((attackIndex & 2) > 0) {
            str = AppCore.TextMetrics.appendText(659, "di_\u8d44\u6e90", null, 
                    android.support.v13.app.a_2.p(str));
        }

        if ((attackIndex & 4) > 0) {
            if (!str.equals("")) {
                str = android.support.v13.app.a_2.i(str, "\u3001");
            }

            str = AppCore.TextMetrics.appendText(661, "di_\u88c5\u5907", null, 
                    android.support.v13.app.a_2.p(str));
        }

        if ((attackIndex & 8) > 0) {
            if (!str.equals("")) {
                str = android.support.v13.app.a_2.i(str, "\u3001");
            }

            str = AppCore.TextMetrics.appendText(1651, "di_\u5b9d\u7269", null, 
                    android.support.v13.app.a_2.p(str));
        }

        if ((attackIndex & 16) > 0) {
            if (!str.equals("")) {
                str = android.support.v13.app.a_2.i(str, "\u3001");
            }

            str = AppCore.TextMetrics.appendText(660, "di_\u5b9d\u7bb1", null, 
                    android.support.v13.app.a_2.p(str));
        }

        return str;
    }

    public static void readAttackList(String arg) {
        // Unlike readExpeditionData, these counts arrive as single bytes and there is no leading
        // status byte.
        fiefCountA = BaseIO.readByte(arg);

        buttonLimit = BaseIO.readByte(arg);
        byte list = BaseIO.readByte(arg);

        cityTags = new String[list];
        cityNames2 = new String[list];
        cityScores = new short[list];

        for (int i = 0; i < list; i++) {
            cityTags[i] = BaseIO.readUTF(arg);
            cityNames2[i] = BaseIO.readUTF(arg);
            cityScores[i] = BaseIO.readShort(arg);
        }

        if (scrollOffset2 == 0) {
            captureLimit = cityTags.length;

            resetList();
        }
    }

    public static final int getRewardFlags(int index) {
        int flag = 0;

        if (menuLabels == null || index >= menuLabels.length) {
            return flag;
        }

        // The bit values match buildRewardDesc: 2, 4, 8 and 16 for text keys 659, 661, 1651 and
        // 660. The guard tests menuLabels, but the lookup reads expedDescs.
        if (expedDescs[index].indexOf(GameData.GameUtil.formatText(659, "di_\u8d44\u6e90", null)) >= 0) {
            flag = 2;
        }

        if (expedDescs[index].indexOf(GameData.GameUtil.formatText(1651, "di_\u5b9d\u7269", null)) >= 0) {
            flag |= 8;
        }

        if (expedDescs[index].indexOf(GameData.GameUtil.formatText(660, "di_\u5b9d\u7bb1", null)) >= 0) {
            flag |= 16;
        }

        if (expedDescs[index].indexOf(GameData.GameUtil.formatText(661, "di_\u88c5\u5907", null)) >= 0) {
            flag |= 4;
        }

        return flag;
    }

    public static void readMailData(String arg) {
        byte error = BaseIO.readByte(arg);

        if (error == 0) {
            // This string is read and discarded so that the fields after it stay aligned with the
            // stream.
            BaseIO.readUTF(arg);
            areaName = BaseIO.readUTF(arg);

            byte len = BaseIO.readByte(arg);
            expedRewardList = new long[len];
            bagNames = new String[len];
            chestData = new byte[len];
            dropNames = new String[len];
            effectIds = new short[len];
            expedDefenseList = new short[len];
            expedGradeList = new byte[len];

            // The read order is fixed by the stream. The grade is read before the effect id even
            // though the arrays are declared the other way round.
            for (int i = 0; i < len; i++) {
                expedRewardList[i] = BaseIO.readLong(arg);
                bagNames[i] = BaseIO.readUTF(arg);
                chestData[i] = BaseIO.readByte(arg);
                dropNames[i] = BaseIO.readUTF(arg);
                expedGradeList[i] = BaseIO.readByte(arg);
                effectIds[i] = BaseIO.readShort(arg);
                expedDefenseList[i] = BaseIO.readShort(arg);
            }

            if (scrollOffset2 == 1) {
                captureLimit = bagNames.length;

                resetList();
            }
        } else {
            // A failed mail read leaves the list length at 0, while a failed expedition read sets
            // -1.
            if (scrollOffset2 == 1) {
                captureLimit = 0;
            }
        }
    }

    public static void enterPage(long id) {
        screenWidth2 = BaseUtil.getScreenW();
        BaseUtil.getScreenH();

        DrawHelper.getFontW(40);
        DrawHelper.getFontW(41);
        cellGap = DrawHelper.getFontH(40);

        // This scales 5 units per 240 of design width, for example 480 gives 10.
        cityIndex3 = GameDialogUi.designWidth * 5 / 240;

        // Expedition data is kept only when the current status is 42; otherwise it is cleared
        // before the new id is set.
        if (PageMain.getStatus() != 42) {
            clearExpedData();
        }
        setResourceId(id);

        defaultCmd = 1;
        delayState = -1;

        initLayout2();

        menuMode = 10;
        CityMap.setCityDisabled(3, false);
        GameDialogUi.setSmallScreenFlag(false);

        // Half the layout width after 60 pixels of margins, for example width 320 gives 130.
        panelWidth = (GameDialogUi.computeLayout()[2] - 50 - 10) / 2;

        bagState = 0;

        ready = false;
    }

    public static void readArmyData(String arg) {
        // This first byte is the entry count, not a status. It sizes all seven parallel arrays.
        byte error = BaseIO.readByte(arg);

        expedIconList = new String[error];
        genders = new byte[error];
        expedRankList = new byte[error];
        cityTagList = new String[error];
        expedSoldierNames = new String[error];
        countryStatus = new byte[error];
        personSprites = new short[error];

        for (int i = 0; i < error; i++) {
            expedIconList[i] = BaseIO.readUTF(arg);
            genders[i] = BaseIO.readByte(arg);
            expedRankList[i] = BaseIO.readByte(arg);
            cityTagList[i] = BaseIO.readUTF(arg);
            expedSoldierNames[i] = BaseIO.readUTF(arg);
            countryStatus[i] = BaseIO.readByte(arg);
            personSprites[i] = BaseIO.readShort(arg);
        }

        // The army list shares tab 1 with the mail list, so whichever reply arrives last sets
        // captureLimit.
        if (scrollOffset2 == 1) {
            captureLimit = expedIconList.length;
            resetList();
        }
    }

    public static void setupAdjustButtons() {
        int y = GameDialogUi.row3Y;
        int fontHeight = DrawHelper.getFontH(40);
        int w = DrawHelper.getFontW(41);

        int idx = BattleData.indexOfArmy(currentId);

        expedIds2 = BattleData.armyUnitIds[idx];
        String[] menuEntries = {"allcallbackk", "adjustStr"};

        GameData.GameUtil.openPanel("adjust", true);
        ButtonUi.CacheManager.addSizedButton(menuEntries[0], 41, 2622, 2622, "", w);
        ButtonUi.CacheManager.addSizedButton(menuEntries[1], 41, 2636, 2636, "", w);

        // Buttons are placed only when the panel reports state 0.
        if (GameData.GameUtil.getPanelState("adjust") == 0) {
            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, fontHeight, "adjust", menuEntries[0], GameDialogUi.panelRect[0]);
            TextUtil.placeButton(GameDialogUi.panelRect[1], GameDialogUi.panelRect[3], -15, fontHeight, "adjust", menuEntries[1], GameDialogUi.panelRect[0] + 10 + w);
        }

        GameData.GameUtil.closePanel("adjust");
        // Rows are three row offsets tall but never less than 60, for example rowOffset 15 gives
        // 45, which becomes 60.
        int itemGap = AttackPanel.rowOffset * 3;
        if(itemGap < 60){
            itemGap = 60;
        }
        // The list area is shrunk by 5 in width and height for the adjust panel.
        short[] layout = {listArea[0], listArea[1], (short) (listArea[2] - 5), (short) (listArea[3] - 5)
        };

        if (GameData.GameUtil.setPanelRect("adjust", layout) == 0) {
            // There is one row per unit id of the army.
            for (int i = 0; i < expedIds2.length; i++) {
                GameData.GameUtil.addRow("adjust", itemGap);
            }
        }

        armyLoadIndex = 0;
    }

    public static void sendRequest() {
        GameData.GameUtil.sendCommand((short) 5392, new byte[0]);
    }

    public static long[] getActiveIds() {
        // The array is sized by countActive, so both loops must test the same condition over the
        // same five slots. If they differ, this overflows or leaves zero entries at the end.
        long[] ids = new long[countActive()];
        int n = 0;

        // Only the first five slots are scanned, so expedIds needs at least five entries. Active
        // ids keep their slot order.
        for (int i = 0; i < 5; i++) {
            if (expedIds[i] > 0) {
                ids[n++] = expedIds[i];
            }
        }

        return ids;
    }

    public static void setButtonLayout(int i) {
        String[] ss, cn;
        short[] ic;
        
        // ss, cn and ic are parallel and must stay the same length. Modes 2 and 3 are identical.
        alignMode = (byte) i;
        if (alignMode == 0) {
            ss = new String[] { "solecallback", "adjust", "armypopreturn" };
            cn = new String[] { "", "", "" };
            ic = new short[] { 2961, 2958, 2938 };
        } else if (alignMode == 1) {
            ss = new String[] { "solecallback", "choosetarget", "adjust",
                    "armypopreturn" };
            cn = new String[] { "", "", "", "" };
            ic = new short[] { 2961, 2962, 2958, 2938 };
        } else if (alignMode == 2) {
            ss = new String[] { "zuiyou", "zuiqiang", "jiaomie", "straillu",
                    "armypopreturn" };
            cn = new String[] { "", "", "", "", "" };
            ic = new short[] { 2964, 2963, 2956, 2960, 2938 };

            // Pro mode inserts one extra entry, with icon 13044, before "straillu" in all three
            // arrays.
            if (BattleData.proModeEnabled) {
                ss = new String[] { "zuiyou", "zuiqiang", "jiaomie",
                        "zuiqiangPro", "straillu", "armypopreturn" };
                cn = new String[] { "", "", "", "", "", "" };
                ic = new short[] { 2964, 2963, 2956, 13044, 2960, 2938 };
            }
        } else if (alignMode == 3) {
            ss = new String[] { "zuiyou", "zuiqiang", "jiaomie", "straillu",
                    "armypopreturn" };
            cn = new String[] { "", "", "", "", "" };
            ic = new short[] { 2964, 2963, 2956, 2960, 2938 };

            if (BattleData.proModeEnabled) {
                ss = new String[] { "zuiyou", "zuiqiang", "jiaomie",
                        "zuiqiangPro", "straillu", "armypopreturn" };
                cn = new String[] { "", "", "", "", "", "" };
                ic = new short[] { 2964, 2963, 2956, 13044, 2960, 2938 };
            }
        } else {
            // Any other mode passes nulls to showStatePop.
            cn = ss = null;
            ic = null;
        }

        GameDialogUi.showStatePop(ic, ss, cn);
    }

    public static void handleNotice(String arg) {
        readItemTables(arg);
    }

    public static int countActive() {
        int n = 0;

        for (int i = 0; i < 5; i++) {
            if (expedIds[i] > 0) {
                n++;
            }
        }

        return n;
    }

    public static void sendExpeditionRequest(int index, int propertyIndex) {
        areaState = (byte) index;

        // -1 marks the attack count as not yet known until a reply arrives.
        attackCount = -1;

        if (areaState == 0) {
            long time;
            // Area 0 sends lastTick along with the request.
            time = lastTick;
            BaseIO.openDos("ReqExpeditionAttCityList");
            BaseIO.writeLong("ReqExpeditionAttCityList", time);
            AppCore.TextMetrics.sendPacket("ReqExpeditionAttCityList", (short) propertyIndex, "ReqExpeditionAttCityList", "ReqExpeditionAttCityList", (short)5376);
        } else if (areaState == 1) {
            GameData.GameUtil.sendCommand((short)5378, new byte[0]);
        } else if (areaState == 2) {
            sendRequest();

            // Only area 2 sets requestFlag.
            requestFlag = (byte) 1;
        }
    }

    public static void handleCityReply(String arg) {
        // The leading byte is skipped before the city update is read.
        BaseIO.readByte(arg);
        SoldierData.BagConfig.readCityUpdate(arg);
        CityPageFlow.initResourceList();
        CityPageFlow.initInfoPanel();

        // Loading is cleared only after both panels are rebuilt from the update.
        DrawHelper.loading = false;
    }

    public static int indexOfId(long id) {
        // Empty slots are never positive, so passing 0 returns the first empty slot. -1 means the
        // id is absent.
        for (int i = 0; i < 5; i++) {
            if (expedIds[i] == id) {
                return i;
            }
        }

        return -1;
    }

    public static void onRecallPacket(String arg) {
        byte error = BaseIO.readByte(arg);
        boolean result = false;

        if (error == 0) {
            BaseIO.readLong(arg);
            BattleData.readData(arg);
        	SoldierData.BagConfig.readBagUpdate(arg);
            DrawHelper.loading = false;
        }

        DrawHelper.loading = false;

        // dataVersion picks the page to rebuild after a successful reply. Versions 2 and 3 share
        // one path, and so do 4 and 5.
        if (error == 0) {
        	 if (dataVersion == 1) {
                 menuMode = 10;
                 initLayout2();
        	 } else if (dataVersion == 0) {
                	  // setupAdjustButtons indexes armyUnitIds with this result, so it is only
                	  // called when the army still exists.
                	  if (BattleData.indexOfArmy(currentId) < 0) {
                         menuMode = 10;
                         initLayout2();
                     } else {
                         pageState = 11;
                         setupAdjustButtons();
                     }
        	 } else if (dataVersion == 2) {
	            		DrawHelper.loading = false;
		            	ArmyListPage.layoutMenu();
             } else if (dataVersion == 3) {
                 DrawHelper.loading = false;
                 ArmyListPage.layoutMenu();
             } else if (dataVersion == 4) {
                 orderMode = 3;
                 AttackPanel.requestCountryInfo();
             } else if (dataVersion == 5) {
                 orderMode = 3;
                 AttackPanel.requestCountryInfo();
	         } else if (dataVersion == 6) {
	        	 BuildPage.switchMode(6);
	         }
        } else {
            // A 0xe3 reply is checked against the first positive id in capturedIds; only that one
            // id is handled, because of the break below.
            if (error == (byte)0xe3) {
                for (int i = 0, length = capturedIds.length; i < length; i++) {
                    if (capturedIds[i] > 0) {
                        long itemId = capturedIds[i];
                        int index;
                        long delta;

                        // Versions 0, 2, 5 and 6 look the id up among stored items; every other
                        // version uses the plain item index. Ids not found are skipped.
                        if (dataVersion == 0 || dataVersion == 2 ||
                                dataVersion == 5 || dataVersion == 6) {
                            index = BattleData.findStoredItemIndex(itemId);
                        } else {
                            index = BattleData.findItemIndex(itemId);
                        }

                        if (index < 0) {
                            continue;
                        }

                        delta = BattleData.itemObtainTimes[index];
                        delta = PageMain.getCurTime() - delta;

                        String name = GameData.GameUtil.getText(714);

                        if (dataVersion == 6) {
                            BuildPage.pageMode = 6;
                            BuildPage.subMode = 13;
                            result = true;
                        } else if (PageMain.getStatus() != 32) {
                            result = false;
                        } else {
                        	ArmyListPage.state = 4;
                        	ArmyListPage.deployMode = 6;
                            result = true;
                        }

                        if (result) {
                            // recall is allowed once more than an hour has passed
                            if (delta / 1000 > 60 * 60) {
                                DrawHelper.showMessage(GameData.GameUtil.formatText(3190, "re_\u53ec\u56de\u4ee4\u63d0\u793a", new String[][]{{"\u9053\u5177\u540d", name}}), 0);
                                frameIndex = 1;
                            } else {
                                DrawHelper.showAlert(GameData.GameUtil.formatText(3191, "re_\u4e0d\u53ef\u53ec\u56de\u4ee4\u63d0\u793a", new String[][]{{"\u9053\u5177\u540d", name}}));
                                frameIndex = 0;
                            }
                            DrawHelper.loading = false;
                        } else {
                            showErrorTip(error, "");
                        }

                        // This is set even after the inner showErrorTip, so the generic tip below
                        // is not shown a second time.
                        result = true;
                        break;
                    }
                }
            }

            // This is reached when no captured id matched or the error was not 0xe3.
            if (!result) {
            	showErrorTip(error, "");
            }
        }
    }

    public static void setupAttackInfo() {
        int fontWidth = DrawHelper.getFontW(40);
        int fontHeight = DrawHelper.getFontH(40);
        String[] buttons = {"attackinfoattack", "attackinfodetect", "attackinfocol", "attackinfreturn"};

        ButtonUi.CacheManager.openPanel("attackinfo", true);
        ButtonUi.CacheManager.addButton(buttons[0], 17, 2604, 2604);
        ButtonUi.CacheManager.addButton(buttons[1], 2, 2051, 2051);
        // The favorite state chooses between icon 3255 and icon 2054 for the same button.
        // favoriteFlags must cover selectedIndex.
        if (favoriteFlags != null && favoriteFlags[selectedIndex]) {
            ButtonUi.CacheManager.addButton(buttons[2], 2, 3255, 3255);
        } else {
            ButtonUi.CacheManager.addButton(buttons[2], 2, 2054, 2054);
        }
        ButtonUi.CacheManager.addButton(buttons[3], 17, 2547, 2547);

        // Buttons are placed only when the panel reports state 0. The detect and favorite buttons
        // share one x and are stacked by height.
        if (ButtonUi.CacheManager.getPanelState("attackinfo") == 0) {
            int infoTop = DrawHelper.getFontH(1) + infoRect[1];
            UiPlacement.placeButton(buttonRect[1], buttonRect[3], -15, fontHeight, "attackinfo", buttons[0], buttonRect[0] + 25);
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[1], infoRect[0] + panelWidth + 5 - 10 - fontWidth,
                    BaseRes.getResHeight(9005, 0) + 10 + 25 + fontHeight + infoTop);
            ButtonUi.CacheManager.placeButton("attackinfo", buttons[2], infoRect[0] + panelWidth + 5 - 10 - fontWidth,
                    BaseRes.getResHeight(9005, 0) + 10 + 20 + infoTop);
            int returnX = LayoutMath.alignRight(buttonRect[0], buttonRect[2], -25, fontWidth);
            UiPlacement.placeButton(buttonRect[1], buttonRect[3], -15, fontHeight, "attackinfo", buttons[3], returnX);
        }
        ButtonUi.CacheManager.closePanel("attackinfo");

        short[] rect = new short[4];
        rect[0] = buttonRect[0];
        int top = UiPlacement.calcTop(1, infoRect[1], 20);
        rect[1] = (short) UiMath.calcY(3, 10, BaseRes.getResHeight(9005, 0) + top);
        rect[2] = (short) (panelWidth + 5);
        // The height leaves room for three font lines plus 10 below the scroll area.
        rect[3] = (short) (LayoutMath.calcHeight(1, BaseRes.getResHeight(9005, 0) + 20, infoRect[3])
                - (BasePaint.getFontHeight() * 3 + 10));
        ButtonUi.CacheManager.setPanelRect("attackinfo", rect);
        // The content is seven font lines tall, whatever the rect height.
        int contentHeight = BasePaint.getFontHeight() * 7;
        ButtonUi.CacheManager.setContentSize("attackinfo", rect[2], contentHeight);

        // These flags are reset after the panel is rebuilt, around selecting entry 0.
        confirmShown = false;
        selectEntry(0, -1);
        touchMoved = false;
    }

}
