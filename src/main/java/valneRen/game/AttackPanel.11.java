package valneRen.game;
import scriptAPI.baseAPI.BaseIO;

import app.house.AwardPanel;
import app.ui.CityBattleScreen;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.gameHD.HdRenderer;

/**
 * Static state, request builders and reply parsers for the attack and expedition panels; every
 * field is shared across the class, so a reply handler sees whatever the last request or reply
 * left behind.
 */
public class AttackPanel {

    public static int screenWidth;

    public static int activeSlot;

    public static int cityCountLimit;

    public static boolean attackActive;

    public static boolean attackDone;

    public static byte attackPhase;

    public static String enemyCityName;

    public static short fiefFirstValue;

    public static int[] troopCounts;

    public static short fiefSecondValue;

    public static String autoKillHint;

    public static int expedMode;

    public static String fiefTitle;

    public static byte jobType;

    public static long[] expedHpList;

    public static String[] fiefNames;

    public static int listCount;

    public static String[] fiefLabels;

    public static int panelWidth;

    public static byte[] fiefTypes;

    public static boolean busy;

    public static short[] cityCoords;

    public static byte[] expedFlagList;

    public static boolean closing;

    public static byte[] expedCountList;

    public static int page;

    public static short[] cityPositions;

    public static byte[] expedLevelList;

    public static byte[] fiefFlags;

    public static boolean pendingFlag;

    public static byte attackMode2;

    public static boolean fiefListLoaded;

    public static int armyTitleIndex;

    public static long arrivalTime;

    public static long serverTimeOffset;

    public static int areaIndex;

    public static int scrollOffset;

    public static short bagCode;

    public static short chestCode;

    public static short[] detailRect;

    public static byte cityType;

    public static int pageState;

    public static long[] expedIds2;

    public static int expedType;

    public static int menuMode;

    public static long elapsedTime;

    public static long currentId;

    public static String playerName;

    public static String consumeText;

    public static int scrollOffset2;

    public static int fiefCount;

    public static int buttonLimit;

    public static byte attackPhase2;

    public static short[] bottomRect;

    public static short[][] buttonRects2;

    public static int captureLimit;

    public static byte cityGroup;

    public static short[] cityPairs;

    public static long[] cityTimes;

    public static int cityCount;

    public static long lastTick;

    public static final short[][] cityGrid;

    public static String cacheKey;

    public static String cityTextB;

    public static String captionText;

    public static String cityTextD;

    public static int cityIndex2;

    public static void showErrorTip(final int errorCode, final String message) {
        String message2 = message;
        // Codes without an entry, such as -38, -40, -41 or any positive value, fall through and
        // show the caller's message unchanged.
        if (errorCode == -1) {
            message2 = CityBattleScreen.localize(558, "di_\u63d0\u793a\u64cd\u4f5c\u5931\u8d25", null);
        } else if (errorCode == -2) {
            message2 = CityBattleScreen.localize(662, "di_\u63d0\u793a\u4e0d\u80fd\u5230\u8fbe", null);
        } else if (errorCode == -3) {
            message2 = CityBattleScreen.localize(663, "di_\u63d0\u793a\u654c\u519b\u5df2\u8fbe", null);
        } else if (errorCode == -4) {
            message2 = CityBattleScreen.localize(664, "di_\u63d0\u793a\u654c\u519b\u5df2\u64a4", null);
        } else if (errorCode == -5) {
            message2 = CityBattleScreen.localize(665, "di_\u63d0\u793a\u76ee\u6807\u65e0\u654c", null);
        } else if (errorCode == -6) {
            message2 = CityBattleScreen.localize(666, "di_\u63d0\u793a\u540c\u76df\u653b\u6253", null);
        } else if (errorCode == -7) {
            message2 = CityBattleScreen.localize(667, "di_\u63d0\u793a\u540c\u56fd\u9a7b\u9632", null);
        } else if (errorCode == -8) {
            message2 = CityBattleScreen.localize(2174, "di_\u540c\u5c01\u4e0d\u6253", null);
        } else if (errorCode == -9) {
            message2 = CityBattleScreen.localize(2175, "di_\u540c\u5c01\u4e0d\u9a7b", null);
        } else if (errorCode == -10) {
            message2 = CityBattleScreen.localize(668, "di_\u63d0\u793a\u540c\u76df\u8d44\u6e90", null);
        } else if (errorCode == -11) {
            message2 = CityBattleScreen.localize(669, "di_\u63d0\u793a\u540c\u76df\u8d44\u6e901", null);
        } else if (errorCode == -12) {
            message2 = CityBattleScreen.localize(670, "di_\u63d0\u793a\u5c01\u5730\u6d3e\u9063", null);
        } else if (errorCode == -13) {
            message2 = CityBattleScreen.localize(201, "di_\u63d0\u793a\u94dc\u94b1\u4e0d\u8db3", null);
        } else if (errorCode == -14) {
            message2 = CityBattleScreen.localize(671, "di_\u63d0\u793a\u4fdd\u62a4\u72b6\u6001", null);
        } else if (errorCode == -15) {
            message2 = CityBattleScreen.localize(672, "di_\u63d0\u793a\u81ea\u5df1\u5730\u70b9", null);
        } else if (errorCode == -16) {
            message2 = CityBattleScreen.localize(673, "di_\u63d0\u793a\u81ea\u6709\u5c01\u5730", null);
        } else if (errorCode == -17) {
            message2 = CityBattleScreen.localize(674, "di_\u63d0\u793a\u64cd\u4f5c\u8d85\u65f6", null);
        } else if (errorCode == -18) {
            message2 = CityBattleScreen.localize(675, "di_\u63d0\u793a\u6211\u65b9\u5904\u4e8e", null);
        } else if (errorCode == -19) {
            message2 = CityBattleScreen.localize(676, "di_\u63d0\u793a\u7ed3\u62dc\u8d44\u6e90", null);
        } else if (errorCode == -20) {
            message2 = CityBattleScreen.localize(677, "di_\u63d0\u793a\u5f92\u5f1f\u8d44\u6e90", null);
        } else if (errorCode == -21) {
            message2 = CityBattleScreen.localize(678, "di_\u63d0\u793a\u81ea\u5df1\u65b0\u624b", null);
        } else if (errorCode == -22) {
            message2 = CityBattleScreen.localize(679, "di_\u63d0\u793a\u88ab\u653b\u51fb\u4eba", null);
        } else if (errorCode == -23) {
            message2 = CityBattleScreen.localize(680, "di_\u63d0\u793a\u6d3e\u9063\u65e0\u6548", null);
        } else if (errorCode == -24) {
            message2 = CityBattleScreen.localize(681, "di_\u63d0\u793a\u8def\u5f84\u4e0d\u901a", null);
        } else if (errorCode == -25) {
            message2 = CityBattleScreen.localize(682, "di_\u63d0\u793a\u975e\u7ade\u9009\u8005", null);
        } else if (errorCode == -26) {
            message2 = CityBattleScreen.localize(683, "di_\u63d0\u793a\u9053\u8def\u963b\u51fb", null);
        } else if (errorCode == -27) {
            message2 = CityBattleScreen.localize(684, "di_\u63d0\u793a\u8fc7\u4e8e\u9065\u8fdc", null);
        } else if (errorCode == -28) {
            message2 = CityBattleScreen.localize(685, "di_\u63d0\u793a\u76ee\u6807\u4e0d\u5b58", null);
        } else if (errorCode == -29) {
            message2 = CityBattleScreen.localize(686, "di_\u63d0\u793a\u6d3e\u9063\u4e0d\u901a", null);
        } else if (errorCode == -30) {
            message2 = CityBattleScreen.localize(687, "di_\u63d0\u793a\u526f\u672c\u9053\u5177", null);
        } else if (errorCode == -31) {
            message2 = CityBattleScreen.localize(688, "di_\u63d0\u793a\u89e3\u9501\u526f\u672c", null);
        } else if (errorCode == -32) {
            // This entry is a template with a placeholder parameter, not ready text.
            message2 = CityBattleScreen.localize(689, "re_\u63d0\u793a\u526f\u672c\u51b7\u5374", new String[][] { { "\u65f6\u95f4", "[param]" } });
        } else if (errorCode == -33) {
            message2 = CityBattleScreen.localize(690, "di_\u63d0\u793a\u9009\u5b9a\u5173\u5361", null);
        } else if (errorCode == -34) {
            message2 = CityBattleScreen.localize(691, "di_\u63d0\u793a\u4e0d\u7b26\u961f\u4f0d", null);
        } else if (errorCode == -35) {
            message2 = CityBattleScreen.localize(692, "di_\u63d0\u793a\u526f\u672c\u5f02\u5e38", null);
        } else if (errorCode == -36) {
            message2 = CityBattleScreen.localize(693, "di_\u63d0\u793a\u526f\u672c\u589e\u63f4", null);
        } else if (errorCode == -37) {
            message2 = CityBattleScreen.localize(694, "di_\u63d0\u793a\u591a\u4eba\u526f\u672c", null);
        } else if (errorCode == -39) {
            message2 = CityBattleScreen.localize(695, "di_\u63d0\u793a\u91cd\u65b0\u9009\u62e9", null);
        } else if (errorCode == -42) {
            message2 = CityBattleScreen.localize(696, "di_\u63d0\u793a\u961f\u4f0d\u5df2\u6ee1", null);
        }
        // Every path clears drawing after queuing the tip, including codes that fall through.
        DrawHelper.showTip(message2, 1);
        DrawHelper.drawing = false;
    }

    public static void readCityCache(final String data) {
        // Status and message are read first on every reply; on a non-zero status nothing further
        // is read and only the message is shown.
        final byte status = BaseIO.readByte(data);
        String message = BaseIO.readUTF(data);
        DrawHelper.drawing = false;
        if (status == 0) {
            final byte len = BaseIO.readByte(data);
            final long[] tmpKeys = new long[len];
            for (int i = 0; i < len; ++i) {
                tmpKeys[i] = BaseIO.readLong(data);
                final long idx = AwardPanel.valueForKey(tmpKeys[i]);
                final byte value = BaseIO.readByte(data);
                final int count = BaseIO.readInt(data);
                // The value and count were already read for this entry, so an unknown key (idx
                // below 0) is skipped without throwing off the position of the next entry.
                if (idx >= 0L) {
                    AwardPanel.putByteValue(idx, value);
                    AwardPanel.putIntValue(idx, count);
                }
            }
            final int cityId = CityBattleScreen.indexOfSlot(BaseIO.readLong(data));
            final byte dropLen = BaseIO.readByte(data);
            final byte[] dropTypes = new byte[dropLen];
            final int[] dropCounts = new int[dropLen];
            for (int j = 0; j < dropLen; ++j) {
                dropTypes[j] = BaseIO.readByte(data);
                dropCounts[j] = BaseIO.readInt(data);
            }
            // Both drop arrays for this slot are replaced as a whole, so an empty list (dropLen 0)
            // clears earlier drops.
            CityBattleScreen.dropItems[cityId] = dropTypes;
            CityBattleScreen.dropCounts[cityId] = dropCounts;
        }
        else {
            DrawHelper.showText(message);
        }
    }

    /**
     * Fields go out in this order: type, hero count, hero ids, city id, extra, then the three
     * flags. Extra comes before the flags even though the parameters list it last, and the reader
     * expects exactly this order.
     */
    public static void sendExpedition(final int type, final long[] heroIds, final long cityId, final byte flag1, final byte flag2, final byte flag3, final long extra) {
        BaseIO.openDos("expedition");
        BaseIO.writeByte("expedition", (byte)type);
        // The hero count goes out as a single byte, so the id list has to fit in one byte's range
        // for the count to match the ids that follow.
        BaseIO.writeByte("expedition", (byte)heroIds.length);
        for (int i = 0; i < heroIds.length; ++i) {
            BaseIO.writeLong("expedition", heroIds[i]);
        }
        BaseIO.writeLong("expedition", cityId);
        BaseIO.writeLong("expedition", extra);
        BaseIO.writeByte("expedition", flag1);
        BaseIO.writeByte("expedition", flag2);
        BaseIO.writeByte("expedition", flag3);
        final byte[] param = BaseIO.dos2DataArray("expedition");
        BaseIO.closeDos("expedition");
        CityBattleScreen.registerPending((short)5410, param);
    }

    public static void onExpeditionReply(final String data) {
        DrawHelper.drawing = false;
        final int status = BaseIO.readInt(data);
        if (status == 0) {
            AttackPanel.cityGroup = BaseIO.readByte(data);
            // The two shorts and three longs are read in order into fixed-size arrays, so the
            // reply has to supply exactly that many.
            AttackPanel.cityPairs = new short[] { BaseIO.readShort(data), BaseIO.readShort(data) };
            AttackPanel.cityTimes = new long[] { BaseIO.readLong(data), BaseIO.readLong(data), BaseIO.readLong(data) };
            AttackPanel.cityCount = BaseIO.readInt(data);
            AttackPanel.cityCountLimit = BaseIO.readInt(data);
            // These three fields are read and discarded; nothing after them is read in this
            // handler.
            BaseIO.readInt(data);
            BaseIO.readShort(data);
            BaseIO.readLong(data);
            // City details come from SupportPanel, and count, limit, group, pairs and times come
            // from the fields just read.
            setSpaceInfo(SupportPanel.cityId, SupportPanel.cityName2, SupportPanel.countryIndex, SupportPanel.cityType2, SupportPanel.cityFlag, SupportPanel.cityX, SupportPanel.cityY, SupportPanel.cityHpB, SupportPanel.cityHpA, SupportPanel.cityOwnerName, SupportPanel.cityKey, SupportPanel.cityClass, SupportPanel.armyCount, SupportPanel.armyMax, AttackPanel.cityCount, AttackPanel.cityCountLimit, AttackPanel.cityGroup, AttackPanel.cityPairs, AttackPanel.cityTimes);
            drawAttackInfo();
            // The page index is switched only after drawAttackInfo has run.
            SupportPanel.pageIndex = 19;
            // playerName holds the city key from SupportPanel.
            AttackPanel.playerName = SupportPanel.cityKey;
        }
        else {
            DrawHelper.showTip(CityBattleScreen.localize(703, "di_\u63d0\u793a\u8bf7\u6c42\u5931\u8d25", null), 1);
        }
    }

    public static void sendExpeditionPreTip(final int type, final long[] heroIds, final long cityId) {
        // The array reference and arguments are kept so later steps can reuse the same heroes,
        // type and target. Here elapsedTime holds the target city id.
        AttackPanel.expedIds2 = heroIds;
        AttackPanel.expedType = type;
        AttackPanel.elapsedTime = cityId;
        BaseIO.openDos("expeditionPreTipInfo");
        BaseIO.writeByte("expeditionPreTipInfo", (byte)type);
        BaseIO.writeByte("expeditionPreTipInfo", (byte)heroIds.length);
        for (int i = 0; i < heroIds.length; ++i) {
            BaseIO.writeLong("expeditionPreTipInfo", heroIds[i]);
        }
        BaseIO.writeLong("expeditionPreTipInfo", cityId);
        final byte[] param = BaseIO.dos2DataArray("expeditionPreTipInfo");
        BaseIO.closeDos("expeditionPreTipInfo");
        CityBattleScreen.registerPending((short)5408, param);
    }

    public static void reqCityFief(final String cityName, final int param) {
        BaseIO.openDos("reqCityFiefList");
        // Both leading bytes are always 1 for this request.
        BaseIO.writeByte("reqCityFiefList", (byte)1);
        BaseIO.writeByte("reqCityFiefList", (byte)1);
        BaseIO.writeUTF("reqCityFiefList", cityName);
        BaseIO.writeInt("reqCityFiefList", param);
        final byte[] reqParam = BaseIO.dos2DataArray("reqCityFiefList");
        BaseIO.closeDos("reqCityFiefList");
        CityBattleScreen.registerPending((short)4864, reqParam);
    }

    public static void applyServerState(final String data) {
        AttackPanel.armyTitleIndex = BaseIO.readInt(data);
        AttackPanel.arrivalTime = BaseIO.readLong(data);
        AttackPanel.serverTimeOffset = BaseIO.readLong(data);
        AttackPanel.areaIndex = BaseIO.readByte(data);
        AttackPanel.bagCode = BaseIO.readShort(data);
        AttackPanel.chestCode = BaseIO.readShort(data);
        DrawHelper.drawing = false;
        // All six fields are read before branching, so the stream is consumed the same way in
        // every case. closing is checked before attackDone; if both are set, only closing is
        // cleared and attackDone stays set for the next reply.
        if (AttackPanel.closing) {
            AttackPanel.closing = false;
            AttackPanel.busy = false;
            AttackPanel.screenWidth = 4;
            AttackPanel.pageState = 0;
            drawExpedInfo();
            buildInfo();
        }
        else if (AttackPanel.attackDone) {
            AttackPanel.attackDone = false;
            AttackPanel.attackActive = false;
            AttackPanel.activeSlot = 4;
            AttackPanel.pageState = 0;
            drawExpedInfo();
            buildInfo();
        }
        else {
            // Every path ends by resetting pageState to 0 and redrawing the expedition info.
            AttackPanel.pageState = 0;
            drawExpedInfo();
            buildInfo();
        }
    }

    public static void onFiefListReply(final String data) {
        final byte success = BaseIO.readByte(data);
        if (success == 0) {
            AttackPanel.enemyCityName = BaseIO.readUTF(data);
            AttackPanel.fiefFirstValue = BaseIO.readShort(data);
            AttackPanel.fiefSecondValue = BaseIO.readShort(data);
            AttackPanel.fiefTitle = BaseIO.readUTF(data);
            AttackPanel.fiefCount = BaseIO.readInt(data);
            AttackPanel.buttonLimit = BaseIO.readInt(data);
            // The list length is a signed byte, so one reply carries at most 127 entries; all
            // eight parallel arrays share this length and index.
            final byte len = BaseIO.readByte(data);
            AttackPanel.expedHpList = new long[len];
            AttackPanel.fiefNames = new String[len];
            AttackPanel.fiefLabels = new String[len];
            AttackPanel.expedFlagList = new byte[len];
            AttackPanel.fiefTypes = new byte[len];
            AttackPanel.expedCountList = new byte[len];
            // A fresh array starts at 0, so entries whose raw count stays under 100 keep level 0
            // without an explicit write.
            AttackPanel.expedLevelList = new byte[len];
            AttackPanel.fiefFlags = new byte[len];
            for (int i = 0; i < len; ++i) {
                AttackPanel.expedHpList[i] = BaseIO.readLong(data);
                AttackPanel.fiefNames[i] = BaseIO.readUTF(data);
                AttackPanel.expedFlagList[i] = BaseIO.readByte(data);
                AttackPanel.fiefLabels[i] = BaseIO.readUTF(data);
                AttackPanel.fiefTypes[i] = BaseIO.readByte(data);
                AttackPanel.expedCountList[i] = BaseIO.readByte(data);
                final int stage = BaseIO.readByte(data);
                final byte[] fiefFlags = AttackPanel.fiefFlags;
                final int n = i;
                fiefFlags[n] = (byte)stage;
                // a count of 100 or more carries the level flag in its hundreds
                if (AttackPanel.expedCountList[i] >= 100) {
                    final byte[] expedCountList = AttackPanel.expedCountList;
                    final int n2 = i;
                    expedCountList[n2] -= 100;
                    AttackPanel.expedLevelList[i] = 1;
                }
            }
            // On success the lists are rebuilt before the mode-specific refresh, so the limits
            // below are taken from the new arrays.
            AttackPanel.fiefListLoaded = false;
            DrawHelper.drawing = false;
            // Modes 0 and 4 reopen BuildPage on both success and failure. Mode 1 only updates the
            // capture or garrison count that matches the open menu.
            if (AttackPanel.attackMode2 == 0) {
                BuildPage.closing = false;
                BuildPage.setMode(0, 4);
            }
            else if (AttackPanel.attackMode2 == 1) {
                if (AttackPanel.menuMode == 2) {
                    if (AttackPanel.scrollOffset2 == 0) {
                        AttackPanel.captureLimit = AttackPanel.fiefNames.length;
                        showCapturePanel();
                    }
                }
                else if (AttackPanel.menuMode == 5 && AttackPanel.jobType == 0) {
                    AttackPanel.listCount = AttackPanel.fiefNames.length;
                    layoutGarrison();
                }
            }
            else if (AttackPanel.attackMode2 == 4) {
                BuildPage.closing = false;
                BuildPage.setMode(4, 4);
            }
        }
        else {
            DrawHelper.drawing = false;
            if (AttackPanel.attackMode2 == 0) {
                BuildPage.closing = false;
                BuildPage.setMode(0, 4);
            }
            else if (AttackPanel.attackMode2 == 1) {
                if (AttackPanel.menuMode == 2) {
                    if (AttackPanel.scrollOffset2 == 0) {
                        AttackPanel.captureLimit = 0;
                    }
                }
                else if (AttackPanel.menuMode == 5 && AttackPanel.jobType == 0) {
                    AttackPanel.listCount = 0;
                }
            }
            else if (AttackPanel.attackMode2 == 4) {
                BuildPage.closing = false;
                BuildPage.setMode(4, 4);
            }
        }
    }

    public static void onRecallReply(final String data) {
        final byte status = BaseIO.readByte(data);
        final String message = BaseIO.readUTF(data);
        HdRenderer.updating = false;
        // The id and battle data follow only on a success status. The message is read first either
        // way so the stream stays aligned.
        if (status == 0) {
            AttackPanel.currentId = BaseIO.readLong(data);
            BattleData.loadBattle(data);
        }
        if (status == 0) {
            DrawHelper.drawing = false;
            if (PageMain.getStatus() == 14) {
                BattleScreen.state = 0;
            }
            else if (PageMain.getStatus() == 69) {
                BattlePage.enterPage(-100);
            }
            else if (PageMain.getStatus() == 85) {
                ArmyListPage.openArmy(AttackPanel.currentId, 0);
            }
            else {
                DrawHelper.showTip(CityBattleScreen.localize(2604, "di_\u51fa\u5f81\u6210\u529f", null), 1);
                // Only one pending state is cleared per success: busy first, then attackActive.
                // The expedition menu opens on page 11 only when neither was set.
                if (AttackPanel.busy) {
                    AttackPanel.busy = false;
                }
                else if (AttackPanel.attackActive) {
                    AttackPanel.attackActive = false;
                }
                else {
                    HdRenderer.updating = false;
                    AttackPanel.pageState = 11;
                    showExpedMenu();
                }
            }
        }
        else if (status == -38) {
            BattlePage.enterPage(-100);
        }
        else if (status == -40) {
            BattlePage.enterPage(-100);
        }
        else if (status == -35) {
            BattlePage.cancelFbBattle();
            final StringBuffer str = new StringBuffer(CityBattleScreen.localize(697, "di_\u63d0\u793a\u66f4\u65b0\u526f\u672c", null));
            str.append("\n");
            DrawHelper.appendLog(str.toString());
        }
        else if (status == -32) {
            DrawHelper.showText(message);
        }
        else {
            // The byte status widens to int here, so negative codes keep their sign when looked up
            // in showErrorTip.
            showErrorTip(status, message);
        }
    }

    public static void sendDetect(final long cityId, final int action, final long targetId) {
        BaseIO.openDos("reqDetect");
        // Fields go out as city id, action byte, then target id; the action is truncated to one
        // byte.
        BaseIO.writeLong("reqDetect", cityId);
        BaseIO.writeByte("reqDetect", (byte)action);
        BaseIO.writeLong("reqDetect", targetId);
        final byte[] param = BaseIO.dos2DataArray("reqDetect");
        BaseIO.closeDos("reqDetect");
        CityBattleScreen.registerPending((short)5419, param);
    }

    public static void handleDetectResult(final String data) {
        final byte status = BaseIO.readByte(data);
        // Battle and award data are read before status is checked, so they are consumed on every
        // reply. Status 0 and unlisted codes show no text.
        BattleData.loadBattle(data);
        AwardPanel.loadData(data);
        DrawHelper.drawing = false;
        if (status == -2) {
            DrawHelper.showText(CityBattleScreen.localize(698, "di_\u63d0\u793a\u5df2\u7ecf\u884c\u52a8", null));
        }
        else if (status == -1) {
            DrawHelper.showText(CityBattleScreen.localize(699, "di_\u63d0\u793a\u52a0\u901f\u5931\u8d25", null));
        }
        else if (status == -3) {
            DrawHelper.showText("\u81ea\u52a8VIP\u65e0\u6cd5\u4f7f\u7528\u884c\u519b\u52a0\u901f");
        }
    }

    public static void sendDetectConsume(final long cityId, final int action, final long targetId, final String type) {
        // Kept so the consumed item text stays available after the request goes out.
        AttackPanel.consumeText = type;
        BaseIO.openDos("reqDetectConsume");
        BaseIO.writeLong("reqDetectConsume", cityId);
        BaseIO.writeByte("reqDetectConsume", (byte)action);
        // Layout depends on action. Action 1 sends the target id. Any other action sends a marker
        // byte: 0 followed by the target id when type is null, or 1 followed by the type string,
        // in which case the target id is not sent.
        if (action == 1) {
            BaseIO.writeLong("reqDetectConsume", targetId);
        }
        else if (type == null) {
            BaseIO.writeByte("reqDetectConsume", (byte)0);
            BaseIO.writeLong("reqDetectConsume", targetId);
        }
        else {
            BaseIO.writeByte("reqDetectConsume", (byte)1);
            BaseIO.writeUTF("reqDetectConsume", type);
        }
        // This request goes out through TextUtil2.sendLog under opcode 5421 rather than through
        // registerPending like the others.
        TextUtil2.sendLog("reqDetectConsume", "reqDetectConsume", (short)5421);
    }

}
