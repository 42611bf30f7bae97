package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.PacketSender;
import valneRen.data.RecordTable;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AppConfig;

/**
 * 战斗页面更新
 */
public class BattlePage {
	public static byte listMode;
	public static int scrollOffset;
	public static String[][] copyerNames;
	public static short selectedChapter;
	public static String[][] buttonLabels;
	public static int rowCount;
	public static long[] memberUserIds;
	public static int selectedIndex;
	public static String[] chapterNames;
	public static int pageIndex;
	public static long refreshTime;
	public static byte[] memberStates;
	public static boolean listDirty;
	public static String[][] rewardNames;
	public static short[][] rewardIds;
	public static int cursorIndex;
	public static short[][] rewardCounts;
	public static byte dialogType;
	public static byte[][] rewardTypes;
	public static int subIndex;
	public static boolean teamDetailPending;
	public static byte[][] stageStars;
	public static int pageCount;
	public static int scrollMax;
	public static int[][] stageCosts;
	public static short[] chapterIds;
	public static byte teamSize;
	public static int[][] stageLevels;
	public static short[] stageIds;
	public static int menuIndex;
	public static byte[][] stageStates;
	public static int itemIndex;
	public static int[][][] dropTable;
	public static int itemCount;
	public static int waveIndex;
	public static int topIndex;
	public static int frameTimer;
	public static int challengeId;
	public static int visibleRows;
	public static int animFrame;
	public static String titleText;
	public static int listTop;
	public static long startTime;
	public static int[] waveValues;
	public static long endTime;
	public static long[] stampList;
	public static String[] cacheNames;
	public static int tabIndex;
	public static String[] labels;
	public static short[] dropIds;
	public static long[] rowTimes;
	public static int panelX;
	public static short[] dropCounts;
	public static long[] timestamps;
	public static int panelY;
	public static short[] dropTypes;
	public static long matchId;
	public static int panelWidth;
	public static byte matchResult;
	public static byte selectMode;
	public static int panelHeight;
	public static short targetId;
	public static boolean showTip;
	public static int tipTimer;
	public static int attackCount;
	public static String[] tipLines;
	public static boolean checkedFlag;
	public static int leaderId;
	public static int costValue;
	public static int memberCount;
	public static int cachedCount2;
	public static boolean lastActiveTime;
	public static long elapsedMillis;
	public static int scrollSpeed;
	public static int dragY;
	public static byte fightType;
	public static int gameMode;
	public static short[] levelList;
	public static int dragStartY;
	public static int[] rowHeights;
	public static short[] unlockIds;
	public static short[] unlockLevels;
	public static short[] chapterLevels;
	public static short[] chapterStates;
	public static boolean dirty3;
	public static short[] chapterIcons;
	public static byte battleOutcome;
	public static byte[] byteBuffer;
	public static int countdown;
	public static byte kindType;
	public static String[] awardTexts;
	public static boolean autoJoin;
	public static short defaultPos;
	public static boolean showDetail;
	public static int buttonStyle;
	public static short currentStageId;
	public static int joinIndex;
	public static byte nextPhase;
	public static byte phase;
	public static int listScroll;
	public static short[] columnSlots;
	public static int listSelect;
	public static String[] itemNames;
	public static int listTotal;
	public static short[] iconIds;
	public static short[] badgeIds;
	public static boolean replayRequested;
	public static short[] closeRect;
	public static boolean quitAnimationKey;
	public static boolean[] columnEnabled;
	public static byte afterAction;
	public static int detailScroll;
	public static short[][] cellRects;
	public static boolean detailLoaded;
	public static int detailHeight;
	public static boolean[][] clearedFlags;
	public static boolean teamReady;
	public static byte[][] starCounts;
	public static byte viewMode;
	public static byte sortMode;
	public static short[] attackOrder;
	public static short currentChapter;
	public static byte battleState;
	public static int[][] memberIds;
	public static short[][] linkedStages;
	public static byte[][] memberNames;
	public static int screenWidth = BaseUtil.getScreenW();
	public static int screenHeight = BaseUtil.getScreenH();
	public static int fontHeight = BasePaint.getFontHeight();
	public static int listBottom = GeneralUi.contentBottom - 15;
	public static int buttonWidth;
	public static int rowSpacing;
	public static boolean firstEnter;
	public static byte bannerState;
	public static byte bannerFrame;
	public static String groupBackImageKey;
	public static boolean isOnline;
	public static String uniteListKey;
	public static String chooseSelKey;
	public static String infoPanelKey;
	public static int infoPanelSize;
	public static String chooseSelComKey;
	public static String chooseSelInfoPanelKey;
	public static int chooseSelInfoPanelSize;
	public static String pendingText;
	public static String cmdKey2;
	public static String createSelectComKey;
	public static String createListName;
	public static String copyKey;
	public static String joinComName;
	public static boolean createPending;
	public static boolean copyerListLoading;
	public static String groupSetComKey;
	public static boolean[] tabFlags;
	public static boolean[] optionFlags;
	public static byte targetTab;
	public static String boxKey1;
	public static String boxKey2;
	public static String createGroupComKey;
	public static String createGroupListKey;
	public static boolean canCreate;
	public static boolean showCreate;
	public static String confirmKey;
	public static String detailCom;
	public static String countKey;
	public static short lastItemKey;
	public static String headerText;
	public static String firstClearText;

	static {
		// Margins scale from a 240x320 base. Example: a 480-wide screen gives marginX 10 and
		// buttonWidth 60.
		int marginX = screenWidth * 5 / 240;
		int marginY = screenHeight * 5 / 320;
		buttonWidth = marginX * 2 + 40;
		rowSpacing = GeneralUi.scale(8);
		firstEnter = true;
		bannerState = 0;
		bannerFrame = 0;
		groupBackImageKey = "copyergroupbakimage";
		isOnline = false;
		uniteListKey = "copyunitelist";
		chooseSelKey = "copyerchoosesel";
		infoPanelKey = "copyerinfopanel";
		infoPanelSize = 30;
		chooseSelComKey = "ChooseSelCom";
		chooseSelInfoPanelKey = "chooseselinfopanel";
		chooseSelInfoPanelSize = 30;
		pendingText = "";
		cmdKey2 = "copyergongluelist";
		createSelectComKey = "createselectcom";
		createListName = "createcopyerlist";
		copyKey = "createcopyercom";
		joinComName = "createcopyerjoincom";
		createPending = false;
		copyerListLoading = false;
		groupSetComKey = "creategroupsetcom";
		// Only the fifth tab starts enabled.
		tabFlags = new boolean[]{false, false, false, false, true};
		optionFlags = new boolean[]{false, false, false};
		targetTab = 0;
		boxKey1 = "winopentrecom";
		boxKey2 = "winopentrelist";
		createGroupComKey = "creategroupcom";
		createGroupListKey = "creategrouplist";
		canCreate = true;
		showCreate = false;
		confirmKey = "itemlistgrounpinfo";
		detailCom = "generaldetailcom";
		countKey = "generaldetaillist";
		lastItemKey = -1;
		headerText = "";
		firstClearText = "";
	}


	/**
	 * 向服务器申请FB全部信息
	 *
	 */
	public static void sendFbStatusRequest() {
		CityBattleScreen.registerPending((short) 6448, new byte[0]);
	}


	/**
	 * 向服务器申请FB组队
	 *
	 */
	public static void sendFbGroups(short chapter) {
		// The buffer is taken and closed before it is queued under 6450.
		BaseIO.openDos("reqFBGroups");
		BaseIO.writeShort("reqFBGroups", chapter);
		byte[] bs = BaseIO.dos2DataArray("reqFBGroups");
		BaseIO.closeDos("reqFBGroups");
		CityBattleScreen.registerPending((short) 6450, bs);
	}


	/**
	 * 处理服务器发来的FB进入列表
	 *
	 */
	public static void readGroupList(String key) {
		// 0 or more means a list follows. -1 clears lastActiveTime. Any other negative value
		// changes nothing.
		short totalpage = BaseIO.readShort(key);
		if (totalpage >= 0) {
			// The row count is a signed byte. Each row is read as long, UTF, UTF, long, long, and
			// this order must match the packet.
			byte c = BaseIO.readByte(key);
			stampList = new long[c];
			cacheNames = new String[c];
			labels = new String[c];
			rowTimes = new long[c];
			timestamps = new long[c];
			for (int i = 0; i < c; i++) {
				stampList[i] = BaseIO.readLong(key);
				cacheNames[i] = BaseIO.readUTF(key);
				labels[i] = BaseIO.readUTF(key);
				rowTimes[i] = BaseIO.readLong(key);
				timestamps[i] = BaseIO.readLong(key);
			}
		} else if (totalpage == -1) {
			lastActiveTime = false;
		}
	}


	/**
	 * 进入某个FB
	 *
	 */
	public static void handleTeamList(String key) {
		GeneralUi.waitLockKey = false;
		if (BaseIO.readByte(key) == 0) {
			byte playerlevel = BaseIO.readByte(key);
			columnSlots = new short[playerlevel];
			itemNames = new String[playerlevel];
			iconIds = new short[playerlevel];
			badgeIds = new short[playerlevel];
			closeRect = new short[playerlevel];
			columnEnabled = new boolean[playerlevel];
			cellRects = new short[playerlevel][];
			clearedFlags = new boolean[playerlevel][];
			starCounts = new byte[playerlevel][];
			for (int i = 0; i < playerlevel; i++) {
				columnSlots[i] = BaseIO.readShort(key);
				closeRect[i] = BaseIO.readShort(key);
				iconIds[i] = BaseIO.readShort(key);
				badgeIds[i] = BaseIO.readShort(key);
				itemNames[i] = BaseIO.readUTF(key);

				columnEnabled[i] = BaseIO.readBoolean(key);
				// Disabled columns get empty arrays rather than null, so the nested loops below
				// can read cellRects[i].length for every column.
				if (columnEnabled[i]) {
					byte uesrCnt = BaseIO.readByte(key);
					cellRects[i] = new short[uesrCnt];
					clearedFlags[i] = new boolean[uesrCnt];
					starCounts[i] = new byte[uesrCnt];
					for (int j = 0; j < uesrCnt; j++) {
						cellRects[i][j] = BaseIO.readShort(key);
						clearedFlags[i][j] = BaseIO.readBoolean(key);
						starCounts[i][j] = BaseIO.readByte(key);
					}
				} else {
					cellRects[i] = new short[0];
					clearedFlags[i] = new boolean[0];
					starCounts[i] = new byte[0];
				}
			}
			// A non-zero battleOutcome means a challenge again. defaultPos is searched column by
			// column, and the labelled break stops both loops at the first match. If nothing
			// matches, only a message is shown and no stage is opened.
			if (battleOutcome != (byte) 0) {
				//联网FB中使用&再次挑战
				PageMain.setStatus(69);
				boolean isFound = false;
				int tindex = subIndex;
				labelj:
				for (int i = 0; i < columnSlots.length; i++) {
					for (int j = 0; j < cellRects[i].length; j++) {
						if (defaultPos == cellRects[i][j]) {
							tindex = j;
							selectedIndex = i;
							isFound = true;
							break labelj;
						}
					}
				}
				if (!isFound) {
					GeneralUi.handleServerMessage(CityBattleScreen.localize(1184, "di_\u63d0\u793a\u518d\u6b21\u6311\u6218", null));
					return;
				}
				phase = 0;
				// Outcomes 4 or 5 with battleState 4 or 5 move the selection to the next stage,
				// unless it is already the last stage in the column. Example: with 5 stages, a
				// match at j=2 becomes 3, while a match at j=4 stays 4.
				if ((battleOutcome == (byte) 4 || battleOutcome == (byte) 5)
					&& (battleState == (byte) 5 || battleState == (byte) 4) && tindex != cellRects[selectedIndex].length - 1) {
					tindex++;
				}
				afterAction = (byte) 2;
				afterAction = (byte) 1;
				subIndex = tindex;
				setStage((byte) 0); //跳转战场场景
				layoutList();
				updatePageStart(tindex); //更新ui坐标
				return;
			}


			// This runs only when battleOutcome is 0. It writes a single false boolean into record
			// 6 of the store before any of the mode branches below.
			BaseIO.openDos("king_game1.330314");
			BaseIO.writeBoolean("king_game1.330314", false);
			byte[] key2 = BaseIO.dos2DataArray("king_game1.330314");
			BaseIO.closeDos("king_game1.330314");
			BaseIO.openRms("king_game1.330314");
			BaseIO.setRecord("king_game1.330314", 6, key2);
			BaseIO.closeRms("king_game1.330314");


			if (gameMode == 3 || gameMode == 4) {
				boolean isFound = false;
				int tid = 0;
				// Selects the column just before the first disabled one. Example: enabled
				// {T,T,F,T} gives 1. If every column is enabled, the last column is used.
				labelj:
				for (int i = 0; i < columnEnabled.length; i++) {
					if (!columnEnabled[i]) {
						tid = i - 1;
						isFound = true;
						break labelj;
					}
				}
				if (isFound) {
					selectedIndex = tid;
				} else {
					selectedIndex = columnEnabled.length - 1;
				}

				int tindex;
				// Picks the stage just before the first uncleared one. Example: flags {T,T,F,F}
				// give firstOpen 2 and tindex 1. If the first stage is uncleared, tindex is -1. If
				// every stage is cleared, the last index is used.
				if (GeneralUi.arrayContains(false, clearedFlags[selectedIndex])) {
					// 取第一个未通关关卡的前一关，全部未找到时为 -2
					boolean[] flags = clearedFlags[selectedIndex];
					int firstOpen = -1;
					for (int i = 0; i < flags.length; i++) {
						if (!flags[i]) {
							firstOpen = i;
							break;
						}
					}
					tindex = firstOpen - 1;
				} else {
					tindex = clearedFlags[selectedIndex].length - 1;
				}
				subIndex = tindex;
				setStage((byte) 0); //跳转战场场景
				layoutList();

				// subIndex, setStage and layoutList above still see the unclamped tindex. Only the
				// scroll start passed to updatePageStart is forced into range, with 0 used for -1
				// or anything past the end.
				if (tindex < 0 || tindex > clearedFlags[selectedIndex].length - 1) {
					tindex = 0;
				}
				updatePageStart(tindex); //更新ui坐标
				PageMain.setStatus(69);
				phase = 0;
				afterAction = (byte) 1;
				return;
			}

			// If challengeId is not found in any column, selectedIndex and subIndex keep their
			// previous values.
			if (nextPhase == (byte) 2) {
				//当前为多人副本
				attackOrder = getLinkedIds((short) challengeId);
				labelj:
				for (int i = 0; i < columnSlots.length; i++) {
					for (int j = 0; j < cellRects[i].length; j++) {
						if (challengeId == cellRects[i][j]) {
							selectedIndex = i;
							subIndex = j;
							break labelj;
						}
					}
				}
				initLayout();
				phase = 0;
				afterAction = (byte) 4;
				return;
			} else {
				openStage((byte) 0);
				PageMain.setStatus(69);
			}

		} else {
			GeneralUi.handleServerMessage(CityBattleScreen.localize(1185, "di_\u63d0\u793a\u4e0b\u8f7d\u5931\u8d25", null));
		}
	}


	/**
	 * 显示副本详细信息
	 *
	 */
	public static void handleTeamInfo(String key) {
		//队伍信息
		GeneralUi.waitLockKey = false;
		targetTab = (byte) 2;
		GeneralUi.waitLockOverlay = false;
		byte result = BaseIO.readByte(key);
		if (result == (byte) 0) {
			defaultPos = BaseIO.readShort(key);
			costValue = BaseIO.readInt(key);
			cachedCount2 = BaseIO.readInt(key);
			elapsedMillis = BaseIO.readLong(key);
			fightType = BaseIO.readByte(key);
			headerText = BaseIO.readUTF(key);
			// The assignment keeps the flag in dirty3. firstClearText is read only when the flag
			// is true and otherwise keeps its previous value.
			if (dirty3 = BaseIO.readBoolean(key)) {
				firstClearText = BaseIO.readUTF(key);
			}
			// This block is optional. When it is absent, byteBuffer and awardTexts keep whatever
			// they held before. Both lengths are signed bytes, so each list holds at most 127
			// entries.
			if (BaseIO.readBoolean(key)) {
				byte len = BaseIO.readByte(key);

				byteBuffer = new byte[len];

				for (int i = 0; i < len; i++) {
					byteBuffer[i] = BaseIO.readByte(key);
				}
				byte len2 = BaseIO.readByte(key);

				awardTexts = new String[len2];

				for (int i = 0; i < len2; i++) {
					awardTexts[i] = BaseIO.readUTF(key);
				}
			}
			// battleOutcome 3 is set by handleStateChange, which also requests the result info. In
			// that case the detail arrives as part of the result flow and switches to phase 4.
			if (battleOutcome == 3) {
				PageMain.setStatus(69);
				phase = 4;
				setPhase((byte) 0);
			}
		} else {
			cancelFbBattle();
			GeneralUi.resetUiState(CityBattleScreen.localize(1188, "di_\u63d0\u793a\u91cd\u65b0\u5237\u526f", null));
		}

	}


	/**
	 * 进入某个FB
	 *
	 */
	public static void sendFbStart(short b, int playerId, boolean good) {
		// Payload order is short, int, boolean.
		BaseIO.openDos("reqFBStart");
		BaseIO.writeShort("reqFBStart", b);
		BaseIO.writeInt("reqFBStart", playerId);
		BaseIO.writeBoolean("reqFBStart", good);
		byte[] buffer = BaseIO.dos2DataArray("reqFBStart");
		BaseIO.closeDos("reqFBStart");
		CityBattleScreen.registerPending((short) 6459, buffer);
	}


	public static void handleTeamReply(String key) {
		// 队伍信息
		byte result = BaseIO.readByte(key);
		// The message is read before the result check so the packet is fully consumed, but it is
		// shown only on failure.
		String infoString = (BaseIO.readUTF(key));
		if (result == (byte) 0) {
			cancelFbBattle();
		} else {
			GeneralUi.handleServerMessage(infoString);
		}
	}


	/**
	 *离开队伍
	 *
	 */
	public static void handleLeaveReply(String key) {
		byte result = BaseIO.readByte(key);
		String infoString = (BaseIO.readUTF(key));
		if (result == (byte) 0) {
			cancelFbBattle();
		} else {
			GeneralUi.handleServerMessage(infoString);
		}
	}


	public static void handleCopyerInfo(String key) {
		copyerListLoading = false;
		byte slen = BaseIO.readByte(key);
		// A count of 0 or less leaves every list and the join button unchanged.
		if (slen > 0) {
			short stageKey = BaseIO.readShort(key);
			int lens = slen;
			int[] playerIds = new int[lens];
			byte[] usesrJobIds = new byte[lens];
			String[] userNames = new String[lens];
			String[] userLevels = new String[lens];
			for (int i = 0; i < lens; i++) {
				playerIds[i] = BaseIO.readInt(key);
				usesrJobIds[i] = BaseIO.readByte(key);
				userLevels[i] = BaseIO.readUTF(key);
				userNames[i] = BaseIO.readUTF(key);
			}
			boolean isFound = false;
			int localIndex = -1;
			// Requires attackOrder, which the multi-player branch of handleTeamList fills. A stage
			// not found in it drops the member data, but updateStage still runs.
			for (int i = 0; i < attackOrder.length; i++) {
				if (stageKey == attackOrder[i]) {
					isFound = true;
					localIndex = i;
					break;
				}
			}
			if (isFound) {
				// The rows are sized once from attackOrder. Later packets only replace the row for
				// their own stage.
				if (memberIds == null) {
					int count = attackOrder.length;
					memberIds = new int[count][];
					memberNames = new byte[count][];
					copyerNames = new String[count][];
					buttonLabels = new String[count][];
				}
				memberIds[localIndex] = playerIds;
				memberNames[localIndex] = usesrJobIds;
				copyerNames[localIndex] = userNames;
				buttonLabels[localIndex] = userLevels;
			}


			updateStage();
			if (CityBattleScreen.findFreeSlot(joinComName) > 0) {
				buttonStyle = 1;
				CityBattleScreen.setByteValue(joinComName, 0);
			}
		}
	}


	/**
	 * 联网副本回合切换--退出或者
	 *
	 */
	public static void handleStateChange(String key) {
		byte state = BaseIO.readByte(key);
		battleOutcome = state;

		// battleOutcome is updated for every nextPhase. The branches below react only for
		// nextPhase 0, 2, 3 or 1.
		if (nextPhase == (byte) 0 || nextPhase == (byte) 2 || nextPhase == (byte) 3) {
			// checkedFlag survives only states 1 and 2, which request further data with 6461.
			if (state != 1 && state != 2) {
				checkedFlag = false;
			}
			if (state == (byte) 0) {
				if (kindType == (byte) 10 || kindType == (byte) 11) {
					GeneralUi.handleServerMessage(CityBattleScreen.localize(1162, "di_\u8054\u7f51\u961f\u4f0d\u89e3\u6563", null));
				}

				// Here the return value picks the path. In the branches below, isPhaseChanged is
				// called only for its effect.
				if (isPhaseChanged()) {
					sendFbStatusRequest();
				} else {
					openStage((byte) 0);
					PageMain.setStatus(69);
				}
			} else if (state == 1 || state == 2) {
				CityBattleScreen.registerPending((short) 6461, new byte[0]);
			} else if (state == 3) {
				sendResultInfoRequest(0);
				isPhaseChanged();
			} else if (state == 4 || state == 5) {
				GeneralUi.waitLockKey = false;
				PageMain.setStatus(69);
				phase = 4;
				setPhase((byte) 1);
				isPhaseChanged();
			} else if (state == 6 || state == 7 || state == 8) {
				// The string is read and dropped so the stream stays aligned.
				BaseIO.readUTF(key);
			} else if (state == 9 || state == 10 || state == 11) {
				short baseC = BaseIO.readShort(key);
				int baseB = BaseIO.readInt(key);
				// isOnline decides between starting the instance directly and asking for team
				// detail first. The update dialog is skipped when nextPhase is 3.
				if (isOnline) {
					sendFbStart(baseC, baseB, true);
					GeneralUi.resetUiState(CityBattleScreen.localize(2086, "di_\u526f\u672c\u5f00\u542f", null) + "...");
				} else {
					sendTeamDetailRequest(baseC, baseB, true);
					if (nextPhase != 3) {
						updateUiData((byte) 1, CityBattleScreen.localize(1183, "di_\u8054\u7f51\u66f4\u65b0\u961f\u4f0d", null));
					}
				}

			}


		} else if (nextPhase == (byte) 1) {
			isPhaseChanged();
			checkedFlag = false;
		}
	}


	public static void handleJoinReply(String key) {
		byte result = BaseIO.readByte(key);
		String infoString = (BaseIO.readUTF(key));
		if (result == (byte) 0) {
			cancelFbBattle();
			// This must come after cancelFbBattle, which resets nextPhase to 0.
			nextPhase = (byte) 2;
		} else {
			GeneralUi.handleServerMessage(infoString);
		}
	}


	/**
	 * 多人副本战斗结果返回
	 *
	 */
	public static void handleFightResult(String key) {
		GeneralUi.waitLockKey = false;
		byte fightStatus = BaseIO.readByte(key);
		battleOutcome = fightStatus;
		// Only statuses 1 and 2 carry a result body. The five fields must be read in this order.
		if (fightStatus == 1 || fightStatus == 2) {
			matchId = BaseIO.readLong(key);
			matchResult = BaseIO.readByte(key);
			targetId = BaseIO.readShort(key);
			attackCount = BaseIO.readInt(key);
			FightScene.resultType = (byte) matchResult;
			isPhaseChanged();
			if (PageMain.getStatus() == 69 || checkedFlag) {
				if (kindType != -1) {
					GameData.loadEntries();
					boolean hasEntryData = false;
					int trumpetIndex = 0;

					for (int i = 0; i < GameData.entryCount; i++) {
						if (GameData.entries[i][0] == targetId) {
							hasEntryData = true;
							trumpetIndex = i;
							break;
						}
					}
					// The result panel is shown only when none of the channel, entry-flag, locale,
					// language or platform exclusions apply. Otherwise the replay is requested.
					// trumpetIndex is read only when hasEntryData is true, because the ||
					// short-circuits.
					if (!GameData.getChannelId().equals("003")
							&& (!hasEntryData || GameData.entries[trumpetIndex][2] != 1)
							&& !LocaleFlags.isSet()
							&& !GameData.getLanguage().equals("FanTi")
							&& !GameData.getPlatform().equals("GMFive")
					) {
						PageMain.setStatus(69);
						phase = 5;
						bannerState = 0;
						PageSwitch.changed = true;
						int index = RecordTable.indexOf(targetId);
						String watchLog = "";
						if (index >= 0 && RecordTable.names != null) {
							watchLog = RecordTable.names[index];
						}
						ResultPanel.show(watchLog);
						quitAnimationKey = true;
						ResultPanel.selection = (byte) -1;
						// The entry for targetId is marked with value 2 after the panel is shown.
						GameData.markEntry(targetId, GameData.entries, 2, GameData.entryCount);
					} else {
						AppConfig.requestReplay(matchId, 2);
						replayRequested = true;
					}
				} else {
					// When kindType is -1, the replay is always requested, and status 69 is set
					// only as a temporary status.
					PageMain.setTempStatus(69);
					AppConfig.requestReplay(matchId, 2);
					replayRequested = true;
				}
			}


		} else {
			if (PageMain.getStatus() == 69 || checkedFlag) {
				GeneralUi.handleServerMessage(CityBattleScreen.localize(1187, "di_\u63d0\u793a\u526f\u6218\u7ed3\u675f", null));
			}
		}
		// Cleared on every path, whether or not a result was shown.
		checkedFlag = false;
	}


	/**
	 * The stream is opened here, and PacketSender takes the same key. packIndex is narrowed to a
	 * byte, so values above 127 wrap.
	 */
	public static void sendResultInfoRequest(int packIndex) {
		BaseIO.openDos("reqFBResultInfo");
		PacketSender.sendByte("reqFBResultInfo", (byte) packIndex, "reqFBResultInfo", "reqFBResultInfo", (short) 6462);
	}


	public static void cancelFbBattle() {
		// This lets handleFightResult still report a result even when the page status is not 69.
		checkedFlag = true;
		nextPhase = 0;
		CityBattleScreen.registerPending((short) 6456, new byte[0]);
	}


	public static void sendTeamDetailRequest(short baseId, int lastWaveTalentId, boolean b1) {
		// The flag is raised before the request is queued.
		teamDetailPending = true;
		BaseIO.openDos("reqFBTeamDetail");
		BaseIO.writeShort("reqFBTeamDetail", baseId);
		BaseIO.writeInt("reqFBTeamDetail", lastWaveTalentId);
		BaseIO.writeBoolean("reqFBTeamDetail", b1);
		byte[] bs = BaseIO.dos2DataArray("reqFBTeamDetail");
		BaseIO.closeDos("reqFBTeamDetail");
		CityBattleScreen.registerPending((short) 6454, bs);
	}

}
