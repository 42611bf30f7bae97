package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import android.support.v13.app.a_2;
import engine.GameCore;
import layout.AlignUtil;
import role.RolePage;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;
import valneRen.data.NetRequest;
import valneRen.data.ScriptData;
import valneRen.game.AppCore.TextMetrics;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.SoldierData.BagConfig;
import valneRen.gameHD.GeneralManagerPage;
import valneRen.gameHD.NewHandGuide;
import valneRen.gameHD.RolePanel;

import valneRen.PageMain;
import valneRen.data.PacketSender;
import valneRen.data.RecordTable;
import app.ui.CityBattleScreen;
import valneRen.gameHD.AppConfig;
import layout.Align;
import valneRen.data.DrawMath;
import valneRen.data.WorldData;
import widget.Widgets;

import app.house.AwardPanel;
/**
 * 战斗页面更新
 */
public class BattlePage {

    // Part 3 of 12 of this class. This part covers the copy-battle flow: moving the cursor
    // over the copy list, handling the menu choices, and the send and item-use steps.
    // The other parts hold the remaining members.
    // Used here, declared in other parts:
    //   public static void sendRequest()
    //   public static void drawResult2()
    //   public static void initLayout()
    //   public static void drawList()
    //   public static void layoutList()
    //   public static void sendFbStatusRequest()
    //   public static void updatePageStart(int pageStart)
    //   public static long packTimeKey(short id, int a, int b, long c)

    /*
     * Static state for the team dungeon page. copyMode picks the sub-state that updateTeamState runs:
     * 1 is the button and list view, 2 is a confirm dialog, 3 is expedition setup, 4 is member detail,
     * and 5 is waiting on a member info request.
     */

    /*
     * Holds all battle and copy page data as static fields, so only one battle page exists at a time
     * and every sub-state shares the same lists, indices and flags.
     */

    /*
     * Shared static state for the level record list and the battle result screens. Every draw method
     * reads these fields directly, so they must be filled before the first frame is drawn.
     */

    /*
     * Static state for the dungeon team panel. drawTeamPanel only reads these fields, so the rects,
     * colors, member arrays and localRole must be filled in before it runs.
     */

    /*
     * Static layout state for the battle screen. The init methods read the Dialog.frame and Panel
     * bounds and store rects, keys and list sizes here.
     */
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
	public static short[][] stageIds;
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
	public static short panelHeight;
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
	public static boolean groupListActive;
	public static long lastActiveTime;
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
	public static String[] columnTitles;
	public static String[][] itemNames;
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
	public static byte[][] memberJobIds;
	public static String[] memberNames;   //队伍成员名称
	/**
	 * These sizes are read once when the class loads, so later screen changes are not reflected.
	 */
    /**
     * These four values are read once, when the class loads. A later change to screen size, font
     * or DrawHelper.displayHeight does not reach them.
     */
	public static int screenWidth = BaseUtil.getScreenW();
    /**
     * Static initializers run once when the class loads, so a later change of screen or font size
     * is not picked up here.
     */
	public static int screenHeight = BaseUtil.getScreenH();
	public static int fontHeight = BasePaint.getFontHeight();
	public static int listBottom = GameDialogUi.bottomY - 15;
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
		rowSpacing = DrawHelper.scale(8);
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
		// the team's member rows initMemberList lays out when a team detail (6454) comes in unasked
		// on the member page
		memberListKey = "generaldetailmembers";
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
		// 0 or more means a list follows. -1 clears groupListActive. Any other negative value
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
			// the stage's records (6460, sendRequest), which the records page (drawLevelList, state 9) reads
			// under these names: a row's role, its detail, its replay
			recordNames = cacheNames;
			recordDetails = labels;
			replayIds = stampList;
			recordsChanged = true;
			enabledFlag = false;
		} else if (totalpage == -1) {
			groupListActive = false;
		}
	}


	/**
	 * 进入某个FB
	 *
	 */
	public static void handleTeamList(String key) {
		DrawHelper.waiting = false;
		// the records page (攻略, afterAction 9, status 69) asks for the dungeon as it opens: it stays, and asks
		// for the stage's records; left for a record's replay (whose Return goes to the temp status, the fief
		// page), afterAction stays 9, and the dungeon entered again from there opens on its own page
		if (afterAction == 9 && PageMain.getStatus() == 69) {
			initRecordPage();
			return;
		}
		if (BaseIO.readByte(key) == 0) {
			byte playerlevel = BaseIO.readByte(key);
			columnSlots = new short[playerlevel];
			columnTitles = new String[playerlevel];
			// The chapter list (switchState, drawList) names its rows by itemNames2: the chapters' titles.
			itemNames2 = columnTitles;
			iconIds = new short[playerlevel];
			badgeIds = new short[playerlevel];
			closeRect = new short[playerlevel];
			// each chapter's second short is its avatar, which the chapter list draws (drawTeamList)
			avatarIds = closeRect;
			columnEnabled = new boolean[playerlevel];
			cellRects = new short[playerlevel][];
			clearedFlags = new boolean[playerlevel][];
			starCounts = new byte[playerlevel][];
			for (int i = 0; i < playerlevel; i++) {
				columnSlots[i] = BaseIO.readShort(key);
				closeRect[i] = BaseIO.readShort(key);
				iconIds[i] = BaseIO.readShort(key);
				badgeIds[i] = BaseIO.readShort(key);
				columnTitles[i] = BaseIO.readUTF(key);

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
					DrawHelper.showMessage(CityBattleScreen.localize(1184, "di_\u63d0\u793a\u518d\u6b21\u6311\u6218", null));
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
				if (DrawHelper.hasUnfinished(false, clearedFlags[selectedIndex])) {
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
				setStage((byte) 0);
				PageMain.setStatus(69);
			}

		} else {
			DrawHelper.showMessage(CityBattleScreen.localize(1185, "di_\u63d0\u793a\u4e0b\u8f7d\u5931\u8d25", null));
		}
	}


	/**
	 * 显示副本详细信息
	 *
	 */
	public static void handleTeamInfo(String key) {
		//队伍信息
		DrawHelper.waiting = false;
		targetTab = (byte) 2;
		DrawHelper.loading = false;
		byte result = BaseIO.readByte(key);
		if (result == (byte) 0) {
			defaultPos = BaseIO.readShort(key);
			costValue = BaseIO.readInt(key);
			cachedCount2 = BaseIO.readInt(key);
			// the second int is the defenders' losses the result panel draws after the own losses (drawResult)
			enemyLoss = cachedCount2;
			elapsedMillis = BaseIO.readLong(key);
			fightType = BaseIO.readByte(key);
			headerText = BaseIO.readUTF(key);
			// the result panel (drawResult) draws the text as resultText, under the copy's title (lastItemKey)
			resultText = headerText;
			lastItemKey = defaultPos;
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
				// the chests chosen, awaited (boxKind 1), open
				if (boxKind == 1) {
					boxKind = 2;
					// the wait for them ends, as at its time-out (the garrison lists wait while it stands)
					DrawHelper.dialogPending = false;
				}
			}
			// battleOutcome 3 is set by handleStateChange, which also requests the result info. In
			// that case the detail arrives as part of the result flow and switches to phase 4.
			if (battleOutcome == 3) {
				// a lost fight's result taken as the dungeon opens, its stages not loaded yet: they are asked
				// for, and handleTeamList opens the dungeon on the stage lost (defaultPos)
				if (cellRects == null) {
					sendFbStatusRequest();
					return;
				}
				PageMain.setStatus(69);
				phase = 4;
				setPhase((byte) 0);
			}
		} else {
			cancelFbBattle();
			DrawHelper.showLoading(CityBattleScreen.localize(1188, "di_\u63d0\u793a\u91cd\u65b0\u5237\u526f", null));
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
			DrawHelper.showMessage(infoString);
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
			DrawHelper.showMessage(infoString);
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
					memberJobIds = new byte[count][];
					copyerNames = new String[count][];
					buttonLabels = new String[count][];
				}
				memberIds[localIndex] = playerIds;
				memberJobIds[localIndex] = usesrJobIds;
				// the team list draws each team's member count "(n/max)" from this byte
				if (chestTypes == null || chestTypes.length != memberIds.length) {
					chestTypes = new byte[memberIds.length][];
				}
				chestTypes[localIndex] = usesrJobIds;
				copyerNames[localIndex] = userNames;
				buttonLabels[localIndex] = userLevels;
			}


			updateStage();
			// the team page showing this copy lists its teams, a join button each
			if (isFound && afterAction == 4 && localIndex == currentGroup) {
				teamIds = memberIds;
				copyIndex = currentGroup;
				refreshTeams();
			}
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
					DrawHelper.showMessage(CityBattleScreen.localize(1162, "di_\u8054\u7f51\u961f\u4f0d\u89e3\u6563", null));
				}

				// Here the return value picks the path. In the branches below, isPhaseChanged is
				// called only for its effect.
				if (isPhaseChanged()) {
					sendFbStatusRequest();
				} else {
					setStage((byte) 0);
					PageMain.setStatus(69);
				}
			} else if (state == 1 || state == 2) {
				CityBattleScreen.registerPending((short) 6461, new byte[0]);
				// the state's fight is asked for: the team page (updateTeamState) asks no more
				isPhaseChanged();
			} else if (state == 3) {
				sendResultInfoRequest(0);
				isPhaseChanged();
			} else if (state == 4 || state == 5) {
				DrawHelper.waiting = false;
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
					DrawHelper.showLoading(CityBattleScreen.localize(2086, "di_\u526f\u672c\u5f00\u542f", null) + "...");
				} else {
					sendTeamDetailRequest(baseC, baseB, true);
					if (nextPhase != 3) {
						showMessage((byte) 1, CityBattleScreen.localize(1183, "di_\u8054\u7f51\u66f4\u65b0\u961f\u4f0d", null));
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
			DrawHelper.showMessage(infoString);
		}
	}


	/**
	 * 多人副本战斗结果返回
	 *
	 */
	public static void handleFightResult(String key) {
		DrawHelper.waiting = false;
		byte fightStatus = BaseIO.readByte(key);
		battleOutcome = fightStatus;
		// Only statuses 1 and 2 carry a result body. The five fields must be read in this order.
		if (fightStatus == 1 || fightStatus == 2) {
			matchId = BaseIO.readLong(key);
			matchResult = BaseIO.readByte(key);
			targetId = BaseIO.readShort(key);
			attackCount = BaseIO.readInt(key);
			AttackPanel.resultType = (byte) matchResult;
			isPhaseChanged();
			if (PageMain.getStatus() == 69 || checkedFlag) {
				if (kindType != -1) {
					ScriptData.loadIndex();
					boolean hasEntryData = false;
					int trumpetIndex = 0;

					for (int i = 0; i < ScriptData.indexCount; i++) {
						if (ScriptData.scriptIndex[i][0] == targetId) {
							hasEntryData = true;
							trumpetIndex = i;
							break;
						}
					}
					// The result panel is shown only when none of the channel, entry-flag, locale,
					// language or platform exclusions apply. Otherwise the replay is requested.
					// trumpetIndex is read only when hasEntryData is true, because the ||
					// short-circuits.
					if (!valneRen.data.GameData.getChannelId().equals("003")
							&& (!hasEntryData || ScriptData.scriptIndex[trumpetIndex][2] != 1)
							&& !LoginScreen.isSpecialChannel()
							&& !valneRen.data.GameData.getLanguage().equals("FanTi")
							&& !valneRen.data.GameData.getPlatform().equals("GMFive")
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
						CartonPlayer.loadScript(watchLog);
						quitAnimationKey = true;
						CartonPlayer.nextState = (byte) -1;
						// The entry for targetId is marked with value 2 after the panel is shown.
						ScriptData.updateIndex(targetId, ScriptData.scriptIndex, 2, ScriptData.indexCount);
					} else {
						ArmyListPage.openTimerPage(matchId, 2);
						replayRequested = true;
					}
				} else {
					// When kindType is -1, the replay is always requested, and status 69 is set
					// only as a temporary status.
					PageMain.setTempStatus(69);
					ArmyListPage.openTimerPage(matchId, 2);
					replayRequested = true;
				}
			}


		} else {
			if (PageMain.getStatus() == 69 || checkedFlag) {
				DrawHelper.showMessage(CityBattleScreen.localize(1187, "di_\u63d0\u793a\u526f\u6218\u7ed3\u675f", null));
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
		// loadPageData, the detail's reader, reads the raised flag under this name
		detailRequested = true;
		BaseIO.openDos("reqFBTeamDetail");
		BaseIO.writeShort("reqFBTeamDetail", baseId);
		BaseIO.writeInt("reqFBTeamDetail", lastWaveTalentId);
		BaseIO.writeBoolean("reqFBTeamDetail", b1);
		byte[] bs = BaseIO.dos2DataArray("reqFBTeamDetail");
		BaseIO.closeDos("reqFBTeamDetail");
		CityBattleScreen.registerPending((short) 6454, bs);
	}


    public static int chestIndex;

    public static String[] recordNames;

    public static String[] recordDetails;

    public static int headerOffset;

    public static int selectedColumn;

    public static int count;

    public static byte[] flagBytes;

    public static short[][] itemIds;

    public static byte copyMode;

    public static byte[][] itemKinds;

    public static byte[][] entryFlags;

    public static int listWidth;

    public static int[][] copyerScores;

    public static short[] listBounds;

    public static int[][] itemMax;

    public static short[] buttonBounds;

    public static byte[][] itemFlags;

    public static int firstX;

    public static int[][][] itemCounts;

    public static int itemStartX;

    public static int cellY;

    public static long[] recordTimes;

    public static int titleBarHeight;

    public static int dialogX;

    public static boolean enabledFlag;

    public static int columnX;

    public static int counter;

    public static int focusArea;

    public static int[] colors;

    public static short[] hiddenIds;

    public static short[] info;

    public static short[] bodyRect;

    public static boolean loading;

    public static short[] buttonRect;

    public static byte boxType;

    public static byte[][] chestTypes;

    public static int columnWidth;

    public static boolean busy;

    public static boolean pressed;

    public static short[] titleRect;

    public static boolean visible;

    public static short[] chest;

    public static boolean active;

    public static boolean refreshNeeded;

    public static int[][] rewardValues;

    public static short[][] boxRects;

    public static byte[][] rewardKinds;

    public static int contentWidth = DrawHelper.panelWidth - 15;

    public static boolean inited;

    public static byte baseTab;

    public static String title;

    public static boolean confirmed;

    public static String listKey;

    public static String chapterKey;

    public static int itemSize;

    public static String statusText;

    public static String secondTabKey;

    public static boolean[] awardGranted;

    public static byte boxKind;

    /**
     * Only copyMode 1 to 5 do anything; any other value draws nothing.
     */
    public static void draw() {
        if (copyMode == 1) {
            drawTeamPanel();
            return;
        }
        if (copyMode == 2) {
            DrawHelper.setClearColor(0x7EF8C3);
            return;
        }
        if (copyMode == 3) {
            AttackPanel.drawPanel2();
            return;
        }
        if (copyMode == 4) {
            if (columnX >= memberNames.length) {
                drawSelectList();
            }
            GameDialogUi.drawMessageFrameIcon((short) 288);

            int iconW = BaseRes.getResWidth(1644, 2);
            BaseRes.getResHeight(1644, 2);
            int titleWidth = GameDialogUi.panelRect[2] - iconW * 2 - 20;
            DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 10 + iconW, GameDialogUi.panelRect[4] + 5, titleWidth, titleBarHeight);
            String header = TextUtil2.closeWithLevel(new StringBuilder().append(memberNames[columnX]).append("("), flagBytes[columnX], 1586, "di_级", null, ")");
            int titleX = GameDialogUi.panelRect[0] + (GameDialogUi.panelRect[2] - BasePaint.getStringWidth(memberNames[columnX] + "(" + flagBytes[columnX] + app.ui.CityBattleScreen.localize(1586, "di_级", null) + ")")) / 2;
            int titleY = LayoutMath.centerTextY(titleBarHeight, 2, GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(colors[0]);
            BasePaint.drawString(header, titleX, titleY, 0);
            BaseRes.drawPng(1644, hiddenIds[0], hiddenIds[1], 2);
            BaseRes.drawPng(1644, bodyRect[0], bodyRect[1], 0);
            app.ui.CityBattleScreen.drawMenu(detailCom, focusArea == 0, false);
            app.ui.CityBattleScreen.drawMenu(secondTabKey, focusArea == 2, false);

            int recordTotal = GameData.GameUtil.getRecordCount(countKey);
            // With no records, an empty-list frame and message take the list's place, and the
            // method returns before the clip is touched.
            if (recordTotal <= 0) {
                DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 10 + titleBarHeight, GameDialogUi.panelRect[2] - 10, GameDialogUi.panelRect[5] - 10 - titleBarHeight);
                DrawHelper.drawTextAt(app.ui.CityBattleScreen.localize(5, "di_列表为空", null), GameDialogUi.panelRect[0] + 10, GameDialogUi.panelRect[4] + 15 + titleBarHeight, 0x7EF8C3, 0, 0);
                return;
            }

            int[] tabIdxArr = app.ui.CityBattleScreen.getTabIndexArray(countKey);
            int listX = tabIdxArr[0];
            int listY = tabIdxArr[1];
            int listW = tabIdxArr[2];
            int listH = tabIdxArr[3];
            // The list is 20 px wider when drawItemRect returns false and keeps its width when it
            // returns true.
            int scrollBarSpace = app.ui.CityBattleScreen.drawItemRect(countKey, listX + listW, listY + 5, listH - 10) ? 0 : 20;
            listW += scrollBarSpace;
            int lineSpec = tabIdxArr[5];
            int cellHeight = AppCore.TextMetrics.getRowHeight(countKey, lineSpec, 3);
            int scrollY = tabIdxArr[4];
            // The previous clip is saved here and restored after the loop. Nothing in between
            // returns, so later drawing is not held to the list area.
            int[] clipRect = BasePaint.getClip();
            BasePaint.setClip(listX, listY, listW, listH);
            int index = 0;
            // Every per-column array read with index (itemIds, itemNames, itemKinds, entryFlags,
            // itemFlags, itemCounts, copyerScores, itemMax) must hold at least
            // getRecordCount(countKey) entries for columnX.
            while (index < GameData.GameUtil.getRecordCount(countKey)) {
                // Worked numbers for the visibility test below: with scrollY 100, cellHeight 60
                // and listH 200, an entry at offset 50 is drawn because its bottom is 10 px into
                // view. One at 40 is skipped. One at 300 is still drawn because the test uses <=
                // listH.
                int entryOffset = app.ui.CityBattleScreen.getSlotOffset(countKey, index);
                // 只绘制可见区域内的条目
                if (entryOffset + cellHeight - scrollY > 0 && entryOffset - scrollY <= listH) {
                    boolean itemFocused = app.ui.CityBattleScreen.getDataIndex(countKey) == index && focusArea == 1;
                    int rectY = listY + entryOffset - scrollY;
                    DrawHelper.drawFrame(5, listX, rectY, listW, cellHeight);
                    if (itemIds[columnX].length > 0) {
                        int innerX = listX + 5;
                        int innerW = listW - 10;
                        short iconId = DrawHelper.getPngIdFor(itemIds[columnX][index], 0);
                        int iconHeight = BaseRes.getResHeight(iconId, 0);
                        int iconX = innerX + 5;
                        AppCore.TextMetrics.drawCentered(iconId, 0, cellHeight, 2, rectY, iconId, iconX, 0);
                        short typeIconId = DrawHelper.getPngIdFor(SoldierData.BagConfig.getItemIcon(itemFlags[columnX][index]), 1);
                        int itemNameOffsetY = DrawMath.spacing(fontHeight, 3, cellHeight, 4);
                        String itemName = itemNames[columnX][index] + "(" + itemKinds[columnX][index] + app.ui.CityBattleScreen.localize(1586, "di_级", null) + SoldierData.BagConfig.typeText(entryFlags[columnX][index]) + ")";
                        int textX = iconX + iconHeight + 5;
                        BasePaint.setColor(itemFocused ? 13421772 : GameDialogUi.colors[2]);
                        BasePaint.drawString(itemName, textX, rectY + itemNameOffsetY, 0);
                        int countY = rectY + itemNameOffsetY * 2;
                        String countText = ResLayout.drawPngBuilder(fontHeight, countY, 2008, textX, 0).append(itemCounts[columnX][index][0]).append("/").append(itemCounts[columnX][index][1]).append("(").append(BagConfig.getTypeName(itemFlags[columnX][index])).append(")").toString();
                        BasePaint.setColor(itemFocused ? 3328089 : GameDialogUi.colors[2]);
                        BasePaint.drawString(countText, textX + BaseRes.getResWidth(2008, 0), countY + fontHeight, 0);
                        int scoreBaseY = rectY + itemNameOffsetY * 3;
                        BaseRes.drawPng(2007, textX, scoreBaseY + fontHeight * 2, 0);
                        String scoreText = copyerScores[columnX][index] + "/" + itemMax[columnX][index];
                        int scoreX = textX + BaseRes.getResWidth(2008, 0);
                        int scoreY = scoreBaseY + fontHeight * 2;
                        BaseRes.drawPng(typeIconId, ResLayout.resHeightOffset(typeIconId, 0, TextUtil.drawTextAndNext(itemFocused ? 3328089 : GameDialogUi.colors[2], scoreText, scoreX, scoreY, 0, innerX, innerW), -5),
                                rectY + cellHeight - BaseRes.getResHeight(typeIconId, 0) - 3, 0);
                    }
                    if (itemFocused) {
                        DrawHelper.drawFrame(3, listX - 3, rectY - 3, listW + 6, cellHeight + 6);
                    }
                }
                index++;
            }
            BasePaint.setClip(clipRect[0], clipRect[1], clipRect[2], clipRect[3]);
            return;
        }
        if (copyMode == 5) {
            SocialPage.closeDialog();
        }
    }

    // 首位为给定ID，其后为已开启栏目中其他已通关记录的ID
    public static short[] getLinkedIds(short id) {
        // A low-rarity id gives null rather than an array; otherwise the result always has at
        // least one element.
        if (RecordTable.isLowRarity(id)) {
            return null;
        }
        // Starts at 1 to reserve slot 0 for the given id. A cleared id found in several slots is
        // counted once per slot, so duplicates are kept.
        int total = 1;
        // Loops over the chapters (columnSlots), so columnEnabled, cellRects and clearedFlags need
        // at least that many rows.
        for (int column = 0; column < columnSlots.length; column++) {
            if (columnEnabled[column]) {
                for (int slot = 0; slot < cellRects[column].length; slot++) {
                    if (cellRects[column][slot] != id && !RecordTable.isLowRarity(cellRects[column][slot]) && clearedFlags[column][slot]) {
                        total++;
                    }
                }
            }
        }
        // Both passes must use the same test, since the skip test below is the exact negation of
        // the count test. If they ever differ, the fill either overruns this array or leaves
        // trailing zero ids.
        short[] linkedIds = new short[total];
        linkedIds[0] = id;
        int next = 1;
        for (int column = 0; column < columnSlots.length; column++) {
            if (columnEnabled[column]) {
                for (int slot = 0; slot < cellRects[column].length; slot++) {
                    if (cellRects[column][slot] == id || RecordTable.isLowRarity(cellRects[column][slot]) || !clearedFlags[column][slot]) {
                        continue;
                    }
                    linkedIds[next] = cellRects[column][slot];
                    next++;
                }
            }
        }
        return linkedIds;
    }

    public static void setStage(byte s) {
        active = false;
        // Stages other than 0 and 4 only clear active.
        if (s == 0) {
            phase = 0;
            afterAction = 1;
            switchState((byte) 0);
            busy = true;
        } else if (s == 4) {
            phase = 4;
            setPhase((byte) 4);
        }
    }

    public static void setPhase(byte stage) {
        if (stage == 0) {
            battleState = 1;
            battleOutcome = 2;
            drawResult2();
        } else if (stage == 1) {
            // Chests are laid out before battleState becomes 2, so state 2 is never set while the
            // boxes are still from an earlier round.
            initChests();
            battleState = 2;
        }
    }

    public static void initChests() {
        boxKind = 0;
        // awardGranted must have at least three entries, one per box.
        for (int i = 0; i < 3; i++) {
            awardGranted[i] = false;
        }
        int w = BaseRes.getResHeight(10218, 0);
        int h = fontHeight;
        // Panel height is the chest image height plus one text line plus 30 px.
        int panelH = w + h + 30;
        panelHeight = (short) panelH;
        int panelX = (screenWidth - 290) / 2;
        int panelY = (screenHeight - panelH) / 2;
        int padding = 5;
        int itemGap = 10;
        boxRects = new short[3][];
        // The panel is 290 px wide and centred. Boxes are 70 px wide at x offsets 30, 110 and 190
        // inside it, which leaves 10 px gaps and a 30 px margin on each side.
        boxRects[0] = new short[]{(short) (panelX + itemGap + 20), (short) (panelY + h + padding), (short) 70, (short) w};
        boxRects[1] = new short[]{(short) (panelX + itemGap + 30 + 70), (short) (panelY + h + padding), (short) 70, (short) w};
        boxRects[2] = new short[]{(short) (panelX + itemGap + 40 + 140), (short) (panelY + h + padding), (short) 70, (short) w};
        chestIndex = 0;

        for (int i = 0; i < boxRects.length; i++) {
            // Clearing the sprite first keeps a repeated call from stacking a second animation
            // under the same name.
            BaseRes.clearSprite("baoxiang" + i, false);
            // The sprite sits 32 px right of the box's left edge, near the middle of the 70 px
            // box. Vertically it sits half the image height plus 10 px below the box top.
            BaseRes.newSprite("baoxiang" + i, 3702, boxRects[i][0] + 35 - 3, BaseRes.getResHeight(10218, 0) / 2 + boxRects[i][1] + 10);
            BaseRes.playSprite("baoxiang" + i, 1, -1);
        }
        inited = true;
    }

    public static void layoutList() {
        // The stage row is the chapter chosen in the chapter list (selectedIndex; subIndex is its stage).
        selectedColumn = selectedIndex;
        String[] slotKeys = new String[cellRects[selectedColumn].length];
        for (int i = 0; i < cellRects[selectedColumn].length; i++) {
            slotKeys[i] = android.support.v13.app.a_2.e("sel", i);
        }

        ButtonUi.CacheManager.setCacheEnabled(listKey, true);
        int listX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
        int listY = buttonRect[1] + itemSize + 10;
        int startY2 = DrawHelper.getLineHeight(1) + listY;
        listWidth = columnWidth - 10;

        // All cells take their size from the icon of slot 0, so the selected column needs at least
        // one slot.
        short iconId = DrawHelper.getPngIdFor(RecordTable.getShortValue(cellRects[selectedColumn][0]), 0);
        int cellHeight = BaseRes.getResHeight(iconId, 0);
        int cellWidth = BaseRes.getResWidth(iconId, 0);
        int arrowWidth = BaseRes.getResWidth(1644, 2);
        int arrowHeight = BaseRes.getResHeight(1644, 2);
        itemStartX = 6;
        pageIndex = 0;
        int usableWidth = listWidth - (arrowWidth + 5) * 2;
        // Worked numbers: listWidth 290, arrowWidth 20 and cellWidth 50 give usableWidth 240 and
        // 240 / 56 = 4 cells per page. The leftover 240 - 200 - 18 = 22 is halved to 11 to centre
        // the row. If one cell plus its gap does not fit, pageCount is 0 and no cell cache is
        // made.
        int perPage = usableWidth / (cellWidth + 6);
        pageCount = perPage;
        // updatePageStart pages the stage row by pageSize: the cells of one page.
        pageSize = perPage;
        firstX = LayoutHelper.offset(listX, arrowWidth, 5, (usableWidth - perPage * cellWidth - (perPage - 1) * 6) / 2);

        cellY = BaseMath.abs((itemSize * 2 - cellHeight) / 2) + startY2 - 3;
        // draw() places the stage row (and its focus frames) at top, the pieces' name for cellY.
        top = cellY;
        // The left and right arrow hit areas are 10 px wider than the arrow image on each side and
        // share one y.
        listBounds = new short[]{(short) (listX + 5 - 10), (short) (BaseMath.abs(itemSize - arrowHeight) / 2 + startY2 + 3), (short) (arrowWidth + 20), (short) arrowHeight};
        buttonBounds = new short[]{(short) (listX + listWidth - 5 - arrowWidth - 10), listBounds[1], (short) (arrowWidth + 20), (short) arrowHeight};
        // Cell caches are built only while the cache state is 0, so a repeated layout keeps the
        // cells already cached.
        if (ButtonUi.CacheManager.getCacheState(listKey) == 0) {
            for (int i = 0; i < pageCount; i++) {
                ButtonUi.CacheManager.ensureCache(listKey + i, cellWidth, cellHeight);
                ButtonUi.CacheManager.putTextCache(listKey, TextUtil.concat(new StringBuilder(), listKey, i), DrawMath.stride(itemStartX, cellWidth, i, firstX), cellY + 3);
            }
        }

        ButtonUi.CacheManager.setCacheEnabled("ChooseCrossEnterCMD", true);
        if (ButtonUi.CacheManager.getCacheState("ChooseCrossEnterCMD") == 0) {
            ButtonUi.CacheManager.setCacheItems("ChooseCrossEnterCMD0", 25, 3204, 3204);
            int enterX = buttonRect[0] + buttonRect[2] - (DrawHelper.getButtonWidth(25) + columnWidth) / 2;
            TextUtil2.placeCommand(25, buttonRect[1] + buttonRect[3] - 10, "ChooseCrossEnterCMD", "ChooseCrossEnterCMD0", enterX);
        }

        int detailX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
        int detailY = buttonRect[1] + itemSize + 10;
        int detailH = buttonRect[1] + buttonRect[3] - detailY;
        ButtonUi.CacheManager.clearCache(chapterKey);
        short[] detailBounds = new short[]{(short) detailX, (short) LayoutHelper.offset(detailY, itemSize * 2, 3, 5), (short) (columnWidth - 15), (short) (detailH - itemSize * 2)};
        ButtonUi.CacheManager.setCacheBounds(chapterKey, detailBounds);
        int titleIndex = RecordTable.indexOf(cellRects[selectedColumn][subIndex]);
        String[] titles;
        String detailText;
        // An id that is not found, or a missing title table, leaves the detail text empty instead
        // of failing.
        if (titleIndex >= 0 && (titles = RecordTable.titles) != null) {
            detailText = titles[titleIndex];
        } else {
            detailText = "";
        }

        // Detail height is the measured text plus one font line and 5 px.
        int detailHeight = DrawHelper.measureTextWidth(detailText, detailBounds[2] - 10) + fontHeight + 5;
        ButtonUi.CacheManager.setCachePosition(chapterKey, detailBounds[2] - 10, detailHeight);
    }

    public static void showMessage(byte messageType, String message) {
        if (messageType == 0) {
            DrawHelper.setHintText(message);
        } else if (messageType == 1) {
            DrawHelper.setHintPanel(message);
        } else if (messageType == 2) {
            // the quit and dissolve questions: copyMode 2 waits for their answer (getConfirmResult)
            DrawHelper.setTitleText(message, 0);
        }
        // busy is set for every messageType, including values that show nothing.
        busy = true;
    }

    // 请求当前选中副本的记录
    public static void sendRequest() {
        headerOffset = 0;
        int buttonGap = 10;
        int titleMaxHeight = 40;

        String[] commands = new String[]{"copyergonglue_return"};
        contentWidth = GameDialogUi.panelRect[2] - buttonGap;
        short panelBottom = GameDialogUi.panelRect[5];

        // The old command list is removed before the new one is built, and the entry is added only
        // when addCommand returns 0.
        app.ui.CityBattleScreen.removeEntry(copyKey, true);
        headerOffset = buttonGap * 3;
        ButtonUi.CacheManager.setCaptionText(commands[0], titleMaxHeight, 2547, 2547, "", buttonWidth);
        if (app.ui.CityBattleScreen.addCommand(copyKey) == 0) {
            // Right-aligns the return button with the panel's right edge.
            app.ui.CityBattleScreen.addEntryWithValues(copyKey, commands[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - buttonWidth, GameDialogUi.bottomY);
        }
        GameData.GameUtil.clearNetFlag(copyKey);
        // Clearing titleText drops the previous selection's records until new ones are set.
        titleText = null;
        enabledFlag = true;
        short recordId = cellRects[selectedColumn][subIndex];
        // The request body is one short, the record id of the selected slot, and the stream is
        // closed once its bytes are taken.
        BaseIO.openDos("reqFBRecords");
        BaseIO.writeShort("reqFBRecords", recordId);
        byte[] requestData = BaseIO.dos2DataArray("reqFBRecords");
        BaseIO.closeDos("reqFBRecords");
        app.ui.CityBattleScreen.registerPending((short) 6460, requestData);
        dialogX = 0;
    }

    //-------------------------------------------------变量----------------------------------------------
    public static byte mode;

    public static String[][] rewardTexts;

    public static int chapterCount;

    public static int cellSize;

    public static boolean hasData;

    public static short[][] chapterRects;

    public static int pageSize;

    public static int waitCount;

    public static int menuFocus;

    public static int contentHeight;

    public static byte battleType;

    public static boolean newCopyerMsgShown;

    public static String[] newCopyerMsgLines;

    public static boolean dirty;

    public static int currentGroup;

    public static boolean dirty2;

    public static short[] closeButtonPos;

    public static short[] headerRect;

    public static String[] actionKeys;

    public static short currentCopyId;

    public static String[] itemNames2;

    public static short[] scrollRect;

    public static boolean enteredScript;

    public static boolean isRefreshing;

    public static int cellHeight;

    public static boolean dirty4;

    public static byte pendingMode;

    public static short[] iconRect;

    public static byte afterAction2;

    public static int panelBottom;

    public static boolean locked;

    public static byte scriptStep;

    public static String description;

    public static String cmdKey;

    public static String scrollKey;

    public static int visibleHeight;

    public static String createGroupSetCom;

    public static boolean[] checkStates;

    public static boolean[] groupOptions;

    public static String imageName;

    public static short cursor;

    /**
     * Returns true once per change of battleOutcome and remembers the value it saw in kindType.
     */
    public static boolean isPhaseChanged() {
        if (battleOutcome != kindType) {
            kindType = battleOutcome;
            return true;
        }
        return false;
    }

    /**
     * Handles the row list of the selected chapter: picking a row, scrolling one row per touch,
     * and the enter command. It always returns -1.
     */
    public static int moveCursor() {
        // A pressed row is relative to the page start. Example: count 3 and s1 2 give subIndex 5.
        int s1 = ButtonUi.CacheManager.getPressed(listKey);
        if (s1 >= 0) {
            // With no row list for this chapter, the method returns at once and skips scrolling
            // and enter.
            if ((clearedFlags)[selectedIndex] != null && (clearedFlags)[selectedIndex].length - 1 >= subIndex) {
                subIndex = count + s1;
            } else {
                return -1;
            }
        }

        // The list is laid out lazily, because listBounds and buttonBounds are read just below.
        if (listBounds == null) {
            layoutList();
        }

        if (valneRen.gameHD.IndexMath.inRect(
                listBounds[0],
                listBounds[1],
                listBounds[2],
                listBounds[3])) {
            // Scrolling up stops at 0.
            if (count != 0)
                --count;
        } else if (valneRen.gameHD.IndexMath.inRect(
                buttonBounds[0],
                buttonBounds[1],
                buttonBounds[2],
                buttonBounds[3])) {
            s1 = ButtonUi.CacheManager.getVisibleCount(listKey);
            // Scrolling down stops when the last row is visible. Example: 10 rows and 4 visible
            // allow count up to 6.
            if (count + s1 < cellRects[selectedIndex].length) {
                ++count;
            }
        }

        if (ButtonUi.CacheManager.getPressed("ChooseCrossEnterCMD") == 0) {
            if ((clearedFlags)[selectedIndex][subIndex]) {
                ScriptData.loadIndex();
                boolean check = false;
                int i;
                for (i = 0; i < ScriptData.indexCount; i++) {
                    if (ScriptData.scriptIndex[i][0] == cellRects[selectedIndex][subIndex]) {
                        check = true;
                        break;
                    } else {
                        check = false;
                    }
                }
                // Reading resourceFlags[i] is in range only because of short-circuit evaluation:
                // it runs only when check is true, where the loop broke with i on the match;
                // otherwise i equals resourceFlagCount. Channel "003" never takes this branch.
                // Otherwise, a copy with no flag row, or with column 1 not 1, fetches resources
                // first and returns, so the battle starts on a later enter.
                if (!valneRen.data.GameData.getChannelId().equals("003") && (!check || ScriptData.scriptIndex[i][1] != 1)) {

                    // This local count hides the static page start count for the rest of this
                    // block.
                    int count = 0;
                    String[] names = null;
                    int lockIndex = RecordTable.indexOf(cellRects[selectedIndex][subIndex]);

                    // The first pass counts non-empty icon, hint and extra plus every requirement,
                    // so names is sized exactly. The second pass must test the same conditions in
                    // the same order, or entries shift. Example: icon and extra set, hint empty,
                    // two requirements: count 4, names = [icon, extra, req0, req1].
                    if (lockIndex >= 0) {
                        if (RecordTable.icons[lockIndex] != null && !RecordTable.icons[lockIndex].equals("")) {
                            count++;
                        }
                        if (RecordTable.hints[lockIndex] != null && !RecordTable.hints[lockIndex].equals("")) {
                            count++;
                        }
                        if (RecordTable.extras[lockIndex] != null && !RecordTable.extras[lockIndex].equals("")) {
                            count++;
                        }
                        if (RecordTable.requirements[lockIndex] != null) {
                            count += RecordTable.requirements[lockIndex].length;
                        }
                        names = new String[count];
                        int currentIndex = 0;
                        if (RecordTable.icons[lockIndex] != null && !RecordTable.icons[lockIndex].equals("")) {
                            names[currentIndex++] = RecordTable.icons[lockIndex];
                        }
                        if (RecordTable.hints[lockIndex] != null && !RecordTable.hints[lockIndex].equals("")) {
                            names[currentIndex++] = RecordTable.hints[lockIndex];
                        }
                        if (RecordTable.extras[lockIndex] != null && !RecordTable.extras[lockIndex].equals("")) {
                            names[currentIndex++] = RecordTable.extras[lockIndex];
                        }
                        for (int i2 = 0; i2 < RecordTable.requirements[lockIndex].length; i2++) {
                            names[currentIndex + i2] = RecordTable.IdLookup.findName(RecordTable.requirements[lockIndex][i2]);
                        }
                    }
                    // A copy without a row in the copy table names no scripts: the list asked for is empty.
                    if (names == null) {
                        names = new String[0];
                    }
                    // Joins the names with commas and no trailing comma, e.g. "a,b,c".
                    String name1 = "";
                    for (int k = 0; k < names.length; k++) {
                        name1 = name1 + names[k];
                        if (k != names.length - 1) {
                            name1 = name1 + ",";
                        }
                    }
                    // minVersion keeps the smallest GameData.scriptVersion seen after each name is
                    // looked up or copied; -1 means none yet. It is sent as the date parameter.
                    long minVersion = -1;
                    for (int k = 0; k < names.length; k++) {
                        if (ScriptData.findRecord(names[k]) == -1) {
                            String scriptName = names[k];
                            if (scriptName != null && !scriptName.equals("")) {
                                if (BaseIO.isLocalExit("/script/" + scriptName)) {
                                    BaseIO.openDis("/script/" + scriptName, "dy_script");
                                    byte[] bytes = BaseIO.dis2ByteArray("dy_script");
                                    BaseIO.closeDis("dy_script");
                                    // Copy the bundled script into the dynamic script store
                                    long version = valneRen.PageMain.getCurTime();
                                    BaseIO.openDos("dynamics_sc");
                                    BaseIO.writeUTF("dynamics_sc", scriptName);
                                    BaseIO.writeLong("dynamics_sc", version);
                                    BaseIO.writeByteArray("dynamics_sc", bytes);
                                    byte[] data = BaseIO.dos2DataArray("dynamics_sc");
                                    BaseIO.closeDos("dynamics_sc");

                                    BaseIO.openRms("dynamics_scripts1.34");
                                    BaseIO.setRecord("dynamics_scripts1.34", ScriptData.recordCount + 2, data);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                    // The script index is saved only after the record store is
                                    // closed.
                                    ScriptData.saveRecordCount();


                                    valneRen.data.GameData.scriptVersion = version;
                                }
                            }
                        }
                        if (minVersion == -1) {
                            minVersion = valneRen.data.GameData.scriptVersion;
                        }
                        if (valneRen.data.GameData.scriptVersion < minVersion) {
                            minVersion = valneRen.data.GameData.scriptVersion;
                        }
                    }
                    afterAction = 12;

                    // The list is cleared and the page reset to 1 before the request, so the reply
                    // starts a fresh list.
                    valneRen.data.GameData.listUpdateFiles();
                    valneRen.data.GameData.resourcePage = 1;
                    String url = "resource/list.action?path=" + valneRen.data.GameData.resourcePath + "&name=" + name1 +
                            "&pageSize=" + 30 + "&date=" + minVersion + "&target=" + 2 + "," + 3 + "," + 4 + "," + 5;
                    valneRen.game.GameData.GameUtil.sendHttp(91, url);
                    ScriptData.downloadState = 1;
                    ScriptData.downloadStart = PageMain.getCurTime();
                    // The loading screen cannot be cancelled and times out after 60000 ms (60 s).
                    // requestTime marks when the wait began.
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1190, "di_\u8054\u7f51\u8d44\u6e90\u7248\u672c", null));
                    DrawHelper.loadingCancelable = false;
                    DrawHelper.loadingTimeout = 60000;
                    valneRen.data.GameData.requestTime = PageMain.getCurTime();
                    DrawHelper.loadingDone = false;
                    return -1;
                }

                // battleType selects the menu handled in handleCopyerActions. Type 0 has start,
                // status and back. Type 1 has four entries: the first calls initLayout, the second
                // is the challenge that costs an item, then status and back.
                if (RecordTable.isLowRarity(cellRects[selectedIndex][subIndex])) {
                    battleType = 0;
                } else {
                    battleType = 1;
                }

                drawResult2();
                afterAction = 3;
            } else {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(2765, "di_\u5f53\u524d\u526f\u672c\u4e0d\u53ef\u6311\u6218", null), 1);
            }
        }

        return -1;
    }

    /** The right soft key was pressed on the stage panel this frame: its return is taken. */
    static boolean backKey;

    /**
     * Returns 0 to leave the page and -1 to stay. The new-copy message, then the waiting state,
     * then selection each take the whole frame before the menu is handled.
     */
    public static int handleCopyerActions() {
        if (newCopyerMsgShown) {
            int pressed = ButtonUi.CacheManager.getPressed("NEWCOPYERCMDMSG");
            if (pressed == 0) {
                // Uses the same dispatch code 14 and time key as the confirm opened from the type
                // 0 menu.
                AttackPanel.sendExpedition(14, AttackPanel.getActiveIds(),
                        packTimeKey(cellRects[selectedIndex][subIndex], 4, 0, -1L), (byte) 0, (byte) 0, (byte) 0, -1L);
                DrawHelper.showLoading(app.ui.CityBattleScreen.localize(621, "di_\u8054\u7f51\u51fa\u5f81", null));
            } else if (pressed == 1) {
                newCopyerMsgShown = false;
                newCopyerMsgLines = null;
                ButtonUi.CacheManager.remove("NEWCOPYERCMDMSG", true);
            }
            return -1;
        }
        // the generals page a row's Troops opens (AttackPanel.runExpedition) is noted in AttackPanel.commandSent,
        // by which drawResult draws it: that is the page waited for here, and its close (0) closes both
        ExpeditionPage.waiting = AttackPanel.commandSent;
        if (ExpeditionPage.waiting) {
            if (GeneralManagerPage.handleTeamPage() == 0) {
                ExpeditionPage.waiting = false;
                AttackPanel.commandSent = false;
            }
            return -1;
        }
        // the adjust panel (the generals' Switch, AttackPanel.runExpedition) is noted in AttackPanel.ready:
        // while it is up, it alone takes the input, as on the other pages that run runExpedition
        ExpeditionPage.selecting = AttackPanel.ready;
        if (ExpeditionPage.selecting && (BaseExt.getCurPatForm() == 3 || BaseExt.getCurPatForm() == 3)) {
            AttackPanel.runExpedition();
            return -1;
        }
        // in the normal form too: its red Return (pollAdjust) closes it alone, not the stage view
        if (ExpeditionPage.selecting) {
            AttackPanel.runExpedition();
            return -1;
        }
        // The return check does not end this frame; the rest of the method still runs.
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            PageMain.invokeReturn();
        }
        if (battleType == 2) {
            if (GameDialogUi.pollIlluChoice() == 0) {
                return 0;
            }
        } else {
            AttackPanel.runExpedition();
        }
        int result = DrawHelper.updatePanel();
        if (result == 0) {
            // bottom adds the resource height and 10 px padding to the text. Example: panelY 100,
            // resource height 20, visibleHeight 200 give top 110 and bottom 340.
            int top = DrawHelper.panelY + 10;
            int bottom = BaseRes.getResHeight(2933, 0) + top + visibleHeight + 10;
            int limit = LayoutMath.remainingSpace(DrawHelper.panelY + DrawHelper.panelHeight - 4, panelBottom, 5, bottom);
            // Focus 1 is the command list and 0 the text. Pressing key 1 on the first entry moves
            // focus back to the text only when the text overflows. The state is cleared so
            // updateList does not see the same press.
            if (menuFocus == 1 && app.ui.CityBattleScreen.getDataIndex(cmdKey) == 0 && BaseInput.isSingleKeyPressed(1)) {
                if (contentHeight > limit - visibleHeight) {
                    menuFocus = 0;
                }
                BaseInput.clearState();
            } else if (menuFocus == 1
                    && app.ui.CityBattleScreen.getDataIndex(cmdKey) == valneRen.game.GameData.GameUtil.getItemCount(cmdKey) - 1
                    && BaseInput.isSingleKeyPressed(2)) {
                BaseInput.clearState();
            }
            if (BaseInput.isSingleKeyPressed(131072)) {
                DrawHelper.playSound();
                valneRen.game.GameData.GameUtil.setSelectedIndex(cmdKey, 0);
                BaseInput.clearState();
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                DrawHelper.playSound();
                String key = cmdKey;
                LayoutMath.onRightKey(key, 1, key);
                // the commands are battleButtonsKey's buttons, not cmdKey's (the text box): the right
                // soft key takes their last one, the return, as its tap does
                backKey = battleType != 2;
            }
            // A state ending in "2" means an entry was chosen. A state ending in "1" gives focus
            // to the list and ends this frame.
            String state = app.ui.CityBattleScreen.handleSlotInput(cmdKey, menuFocus == 1 ? 3 : 2);
            menuIndex = app.ui.CityBattleScreen.getDataIndex(cmdKey);
            if (state.endsWith("2")) {
                result = 2;
            } else if (state.endsWith("1")) {
                menuFocus = 1;
                return -1;
            }
            int scrollResult = ButtonUi.CacheManager.updateScroll(scrollKey, 3);
            // When the text overflows, focus moves to the list once the scroll reports 2 or scroll
            // info [3] reaches [7].
            if (contentHeight > limit - visibleHeight && (scrollResult == 2
                    || ButtonUi.CacheManager.getScrollInfo(scrollKey)[3] >= ButtonUi.CacheManager.getScrollInfo(scrollKey)[7])) {
                menuFocus = 1;
                if (scrollResult == 2) {
                    BaseInput.clearState();
                }
            }
        }
        // The panel's buttons are laid out under battleButtonsKey (initBattleInfo; drawResult draws
        // them as statusText) and read above as cmdKey: a tapped button is the entry chosen.
        int tapped = ButtonUi.CacheManager.getPressed(battleButtonsKey);
        if (backKey) {
            backKey = false;
            tapped = battleType == 0 ? 2 : 3;
        }
        if (tapped >= 0) {
            menuIndex = tapped;
            result = 2;
        }
        if (result == 2) {
            byte type = battleType;
            if (type == 0) {
                int index = menuIndex;
                if (index == 0) {
                    // At least one general must be selected before starting.
                    if (AttackPanel.countActive() <= 0) {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                    } else {
                        TroopPage.selectedGeneral = valneRen.game.GameData.GameUtil.getSelectedGeneral(0);
                        afterAction = 7;
                        checkedFlag = false;
                        // With no leader set, the first selected general becomes leader.
                        if (ExpeditionPage.leaderIndex == -1) {
                            ExpeditionPage.setLeader(valneRen.game.GameData.GameUtil.getSelectedGeneral(0));
                        }
                        long[] ids = AttackPanel.getActiveIds();
                        long timeKey = packTimeKey(cellRects[selectedIndex][subIndex], 4, 0, -1L);
                        StringBuilder builder = new StringBuilder();
                        AppCore.TextMetrics.appendLocalized(947, "di_\u526f\u672c", null, builder, "\u300a");
                        AttackPanel.setupExped(ids, 14, timeKey,
                                builder.append(RecordTable.getTitle(cellRects[selectedIndex][subIndex])).append("\u300b").toString());
                    }
                } else if (index == 1) {
                    afterAction = 9;
                    sendFbStatusRequest();
                } else if (index == 2) {
                    return 0;
                }
            } else {
                String script = "";
                if (type == 1) {
                    int index = menuIndex;
                    if (index == 0) {
                        afterAction = 4;
                        // the team page of this stage's copies (initBattleInfo's groupIds), not of a past round's
                        attackOrder = groupIds;
                        initLayout();
                    } else if (index == 1) {
                        if (AttackPanel.countActive() <= 0) {
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
                            return -1;
                        }
                        afterAction = 19;
                        // Uses the first cost entry: [0][0] is the item id and [0][1] the amount.
                        // An empty item name falls back to the generic item text.
                        String itemName = app.ui.CityBattleScreen.getItemName(RecordTable.getItemPairs(cellRects[selectedIndex][subIndex])[0][0]).equals("")
                                ? app.ui.CityBattleScreen.localize(2285, "di_\u9053\u5177", null)
                                : app.ui.CityBattleScreen.getItemName(RecordTable.getItemPairs(cellRects[selectedIndex][subIndex])[0][0]);
                        String amountText = "" + RecordTable.getItemPairs(cellRects[selectedIndex][subIndex])[0][1];
                        String message = app.ui.CityBattleScreen.localize(1143, "re_\u63d0\u793a\u5355\u6311\u6d88\u8017",
                                new String[][]{{"\u6570\u91cf", itemName},
                                        {"\u9053\u5177\u540d", amountText + ""}});
                        // The copy id and pendingMode 1 are set before the confirm is shown.
                        lastItemKey = cellRects[selectedIndex][subIndex];
                        pendingMode = 1;
                        DrawHelper.showConfirm(message, 0);
                    } else if (index == 2) {
                        afterAction = 9;
                        sendFbStatusRequest();
                    } else if (index == 3) {
                        return 0;
                    }
                } else if (type == 2 && menuIndex == 0) {
                    // Resetting kindType makes the next isPhaseChanged report a change, unless
                    // battleOutcome is itself -1.
                    kindType = -1;
                    // Outcome 3 skips the script check and requests the copy data directly.
                    if (battleOutcome != 3) {
                        ScriptData.loadIndex();
                        boolean found = false;
                        int i;
                        // Same short-circuit rule as the earlier search: resourceFlags[i] is read
                        // only when found is true. This path tests column 3, not column 1.
                        for (i = 0; i < ScriptData.indexCount; i++) {
                            if (ScriptData.scriptIndex[i][0] == currentCopyId) {
                                found = true;
                                break;
                            }
                        }
                        // The script plays only outside channel "003", when the copy is not
                        // flagged in column 3, when not restricted, and not for language "FanTi"
                        // or platform "GMFive". Otherwise the copy data is requested.
                        if (!valneRen.data.GameData.getChannelId().equals("003") && (!found || ScriptData.scriptIndex[i][3] != 1)
                                && !LoginScreen.isSpecialChannel() && !valneRen.data.GameData.getLanguage().equals("FanTi")
                                && !valneRen.data.GameData.getPlatformName().equals("GMFive")) {
                            afterAction2 = 5;
                            SceneFlags.scriptActive = true;
                            scriptStep = 0;
                            int tableIndex = RecordTable.indexOf(currentCopyId);
                            // The script stays "" when the copy has no table row or extras is
                            // null.
                            if (tableIndex >= 0) {
                                if (RecordTable.extras != null) {
                                    script = RecordTable.extras[tableIndex];
                                }
                            }
                            CartonPlayer.loadScript(script);
                            enteredScript = true;
                            CartonPlayer.nextState = (byte) -1;
                            // Column 3 is marked here, the same column the condition above tests.
                            ScriptData.updateIndex(currentCopyId, ScriptData.scriptIndex, 3, ScriptData.indexCount);
                            return -1;
                        }
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1144, "di_\u8054\u7f51\u526f\u672c\u6570\u636e", null));
                        sendRequest();
                        return -1;
                    }
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1144, "di_\u8054\u7f51\u526f\u672c\u6570\u636e", null));
                    sendRequest();
                }
            }
        }
        return -1;
    }

    /**
     * Mode 0 is the chapter grid with its row list. Mode 1 opens the group settings panel. Returns
     * 0 when the second title command is pressed, otherwise -1.
     */
    public static int handleCopyerMenu() {
        if (mode == 0 && itemNames2 != null) {
            if (hasData) {
                hasData = false;
                drawList();
            }
        }
        if (mode == 0 && itemNames2 != null) {
            if (hasData) {
                hasData = false;
                drawList();
            }
        }

        // the campaign's help text (isRefreshing: update() draws it over the chapter list), and the
        // create-team page's (dirty4, drawn over its list, afterAction 5), take the keys and taps
        // while open: its Back or Return (the shared return icon) closes it
        if (mode == 0 && isRefreshing || mode == 1 && dirty4) {
            if (GameDialogUi.pollIlluChoice() >= 0) {
                isRefreshing = false;
                dirty4 = false;
                GameDialogUi.illuMessage = null;
            }
            return -1;
        }
        int i = ButtonUi.CacheManager.getPressed(title);
        // Shows cached response text 10 (mode 0) or 11 (mode 1). If it is absent, the text is
        // requested with tag 10 or 11.
        if (i == 0) {
            if (mode == 0) {
                if (GameDialogUi.responseTextList != null && GameDialogUi.responseTextList[10] != null) {
                    isRefreshing = true;
                    GameDialogUi.showIllu(GameDialogUi.responseTextList[10], (short) 8287, null, 0);
                } else {
                    LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 10);
                }
            } else if (mode == 1) {

                if (GameDialogUi.responseTextList != null && GameDialogUi.responseTextList[11] != null) {
                    dirty4 = true;
                    GameDialogUi.showIllu(GameDialogUi.responseTextList[11], (short) 8287, null, 0);
                } else {
                    LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 11);
                }
            }
        } else if (i == 1) {
            return 0;
        }
        // the right soft key leaves the page as its return button (button 1) does
        if (!DrawHelper.dialogShowing && BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }


        // an open box (enterPage's refresh notice) takes its keys before the chapter list under
        // it, which would take the OK that closes it; taps off the box still reach the page
        if (DrawHelper.dialogShowing) {
            DrawHelper.getDialogResult();
        }
        int x;
        if (mode == 0) {
            x = app.ui.CityBattleScreen.handleListInput(title, 3);
            // grid cells report their index offset by 10000
            if (x != app.ui.CityBattleScreen.getDataIndex(title) && x > -100) {
                // Example: 10003 selects chapter 3. The none value and values at or below -100 are
                // ignored.
                if (x >= 10000) {
                    // 关卡选择
                    selectedIndex = x - 10000;

                    if (columnEnabled[selectedIndex]) {
                        boolean find = false;
                        int index = 0;
                        // Finds the first row whose flag is false.
                        for (int k = 0; k < (clearedFlags)[selectedIndex].length; k++) {
                            if (!(clearedFlags)[selectedIndex][k]) {
                                find = true;
                                index = k;
                                break;
                            }
                        }
                        if ((clearedFlags)[selectedIndex].length > 0) {
                            phase = 0;
                            int count = 0;
                            int subInt = 0;
                            // The cursor and page start go one row before the first false row, or
                            // to the last row if all are true. Example: [T,T,F,F] gives subIndex 1
                            // and page start 1. If the first row is false, both stay 0.
                            if (find) {
                                if (index > 0) {
                                    subInt = index - 1;
                                    count = index - 1;
                                }
                            } else {
                                if ((clearedFlags)[selectedIndex].length > 0) {
                                    subInt = (clearedFlags)[selectedIndex].length - 1;
                                    count = (clearedFlags)[selectedIndex].length - 1;
                                }
                            }
                            subIndex = subInt;
                            // The list is laid out before the page start is applied.
                            layoutList();

                            updatePageStart(count);

                            afterAction = 2;

                            afterAction = 1;
                        } else {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1134, "di_\u63d0\u793a\u8be5\u7ae0\u65e0\u5173", null));
                        }
                    } else {
                        DrawHelper.showTip(app.ui.CityBattleScreen.localize(1133, "di_\u63d0\u793a\u8be5\u7ae0\u672a\u89e3", null), 1);
                    }
                }
            }
            // Runs every frame in mode 0, whether or not the grid was hit. Its result is ignored.
            moveCursor();
        } else if (mode == 1) {
            x = app.ui.CityBattleScreen.handleListInput(title, 3);
            if (x != app.ui.CityBattleScreen.getDataIndex(title) && x > -100) {
                if (x >= 10000) {
                    //进入菜单
                    cellSize = x - 10000;

                    // Record 1 holds four booleans in the order country, army, teacher, brother,
                    // matching the reads below. If the store is missing, the current GameUtil
                    // values are kept.
                    if (BaseIO.isRmsExist("king_copyercreate34")) {
                        BaseIO.openRms("king_copyercreate34");


                        if (BaseIO.isRecordExist("king_copyercreate34", 1)) {
                            byte[] data = BaseIO.getRecord("king_copyercreate34", 1);
                            if (data != null) {
                                BaseIO.openDis(data, "king_copyercreate34");
                                engine.GameCore.createOption0 = BaseIO.readBoolean("king_copyercreate34");
                                engine.GameCore.createOption1 = BaseIO.readBoolean("king_copyercreate34");
                                engine.GameCore.createOption2 = BaseIO.readBoolean("king_copyercreate34");
                                engine.GameCore.createOption3 = BaseIO.readBoolean("king_copyercreate34");

                                BaseIO.closeDis("king_copyercreate34");
                            }
                        }

                        BaseIO.closeRms("king_copyercreate34");
                    }

                    checkStates[0] = engine.GameCore.createOption0;
                    checkStates[1] = engine.GameCore.createOption1;
                    checkStates[2] = engine.GameCore.createOption2;
                    checkStates[3] = engine.GameCore.createOption3;
                    // The fifth checkbox always starts checked.
                    checkStates[4] = true;
                    afterAction = 6;
                    String[] strings = {"selfCountry", "selfArmy", "selfTeacher", "selfBrother", "startFlight", "createGroupSet", "createroupReturn"};

                    int x1 = GameDialogUi.panelRect[0] + 5;
                    int y = GameDialogUi.panelRect[4] + 5;
                    int width = GameDialogUi.panelRect[2] - 10;
                    int height = GameDialogUi.panelRect[5] - 10;
                    app.ui.CityBattleScreen.removeEntry(createGroupSetCom, true);
                    // the first commit's createPanel makes the group anew: its entries (which the option page,
                    // state 6, reads) and the widget store's group that update() draws the two buttons from
                    app.ui.CityBattleScreen.addCommand(createGroupSetCom);
                    Gui.Controls.beginGroup(createGroupSetCom, true);
                    // The panel height is split into 9 rows, and the first checkbox starts two
                    // rows down. Example: height 270 gives cellHeight 30 and an offset of 60.
                    cellHeight = height / 9;
                    y += cellHeight * 2;

                    int width1 = BaseRes.getResWidth(1656, 0);
                    int height1 = BaseRes.getResHeight(1656, 0);

                    y = AppCore.TextMetrics.alignX(cellHeight, height1, 2, y);
                    // Components are created only on the first open. Later opens reuse them with
                    // the positions set then.
                    if (app.ui.CityBattleScreen.getItemCount(createGroupSetCom) == 0) {
                        // The checkboxes sit 15 px inside the right edge of the panel.
                        int x2 = x1 + width - width1 - 15;
                        for (int k = 0; k < 5; k++) {
                            ButtonUi.CacheManager.createCheckBox(strings[k], width1, height1);
                            app.ui.CityBattleScreen.addEntryWithValues(createGroupSetCom, strings[k], x2, y);
                            if (k == 4) {
                                y += cellHeight * 2;
                            } else {
                                y += cellHeight;
                            }
                        }
                        ButtonUi.CacheManager.createButton(strings[5], 40, 3704, 3704, "", buttonWidth);
                        ButtonUi.CacheManager.createButton(strings[6], 40, 2547, 2547, "", buttonWidth);
                        // The two buttons sit at the left and right edges, on bottomY.
                        app.ui.CityBattleScreen.addEntryWithValues(createGroupSetCom, strings[5], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
                        app.ui.CityBattleScreen.addEntryWithValues(createGroupSetCom, strings[6], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.getButtonWidth(40), GameDialogUi.bottomY);
                        Gui.Controls.setItemPos(createGroupSetCom, strings[5], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
                        Gui.Controls.setItemPos(createGroupSetCom, strings[6], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.getButtonWidth(40), GameDialogUi.bottomY);
                    }
                }
            }
        }
        return -1;
    }

    public static byte viewType;

    public static String[][] textTable;

    public static int chapterIndex;

    public static int createCopyIndex;

    public static short[][] shortTable;

    public static byte subState;

    public static int copySlot;

    public static int[][][] gridData;

    public static long lastRefreshTime;

    public static String[] infoLines;

    public static long[] replayIds;

    public static int listLeft;

    public static byte copyType;

    public static boolean initialized;

    public static String[] titles;

    public static int recordFocus;

    public static int timer;

    public static boolean recordsChanged;

    public static int recordIndex;

    public static int frame;

    public static short[] prevArrowRect;

    public static short[] nextArrowRect;

    public static boolean expanded;

    public static byte subMode;

    public static int scrollY;

    public static short selectedId;

    public static int copyIndex;

    public static int buttonIndex;

    public static int listOffsetY;

    public static String[] descriptions;

    public static int teamIndex;

    public static short[] levels;

    public static short[] values;

    public static byte state;

    public static int optionIndex;

    public static short[][] chapterCopies;

    public static boolean pendingMainView;

    public static boolean pendingTeamView;

    public static byte createLevel;

    public static short[] copyIds;

    public static short currentId;

    public static int[][] teamIds;

    public static byte[][] flags;

    public static int textOffset;

    public static boolean showHelp;

    public static byte returnState;

    public static String message;

    public static String listName;

    public static String buttonsName;

    public static String recordListName;

    public static String topButtonsName;

    public static String teamListName;

    public static String bottomButtonsName;

    public static String joinButtonsName;

    public static boolean skipConfirm;

    public static boolean refreshing;

    public static String optionButtonsName;

    public static boolean[] options;

    public static boolean[] optionsEnabled;

    public static boolean refreshAllowed;

    public static boolean needRefresh;

    public static String tipText;

    public static short copyCount;

    /**
     * Runs one frame of the battle page as a state machine keyed on state. It returns -1 to stay
     * on this page. Any other value from a sub-page is passed straight up, for example 3 when the
     * frame closes. A sub-page result of 0 instead moves to its parent state.
     */
    public static int updateBattlePage() {
        byte currentState = BattlePage.state;
        // Stays 1 unless the record entry turns out to name another role; decides between the
        // local role page and a network role request.
        int isSelf = 1;
        if (currentState == 1) {
            // The first frame after the transition ends only builds the main view, and input is
            // not handled until the next frame.
            if (pendingMainView) {
                if (FrameUI.updateTransition() == 0) {
                    pendingMainView = false;
                    BattlePage.state = 1;
                    initView((byte) 0);
                }
                return -1;
            }
            // A connection step that reports 0 leaves the page before the view is updated.
            if (GameDialogUi.checkNewsReturnState(false) == 0) {
                return 0;
            }
            int result = updateView();
            if (result == 0) {
                return result;
            }
        } else if (currentState == 2) {
            updateSelect();
        } else if (currentState == 3) {
            int result = updateCopyList();
            if (result != 0) {
                return result;
            }
            // When the copy list finishes, the page returns to the main view and reselects the
            // copy slot it was opened from.
            BattlePage.state = 1;
            initView((byte) 0);
            loadCopyList();
            selectCopy(copySlot);
        } else {
            // Collects the role name cut out of a record entry in state 10. It starts empty on
            // every call.
            String name = "";
            if (currentState == 4) {
                if (pendingTeamView) {
                    if (FrameUI.updateTransition() == 0) {
                        pendingTeamView = false;
                        BattlePage.state = 4;
                        initTeamPage();
                    }
                    return -1;
                }
                int result;
                teamPage: {
                    if (GameDialogUi.checkNewsReturnState(false) == 0) {
                        result = 3;
                    } else {
                        int dialogState = DrawHelper.getStatus();
                        input: {
                            int confirmed;
                            if (dialogState == 0) {
                                // The arrow taps step copyIndex within 0 to copyIds.length - 1. A
                                // tap at either end is still consumed.
                                short[] prevRect = BattlePage.prevArrowRect;
                                if (BaseInput.isPointerAction(1, prevRect[0], prevRect[1], prevRect[2], prevRect[3])) {
                                    int index = BattlePage.copyIndex;
                                    if (index > 0) {
                                        int newIndex = BattlePage.copyIndex = index - 1;
                                        int[][] teams = BattlePage.teamIds;
                                        // Teams already fetched for that copy are shown from the
                                        // cache. Otherwise the list is emptied and a request is
                                        // sent, with refreshing set so the dialog keeps repainting
                                        // until data returns.
                                        if (teams != null && teams[newIndex] != null) {
                                            refreshTeams();
                                        } else {
                                            app.ui.CityBattleScreen.removeEntry(teamListName);
                                            Gui.Controls.clearList(teamListName);
                                            sendFbGroups(BattlePage.copyIds[BattlePage.copyIndex]);
                                            refreshing = true;
                                        }
                                    }
                                    BaseInput.clearState();
                                } else {
                                    short[] nextRect = BattlePage.nextArrowRect;
                                    if (BaseInput.isPointerAction(1, nextRect[0], nextRect[1], nextRect[2], nextRect[3])) {
                                        int index = BattlePage.copyIndex;
                                        if (index < BattlePage.copyIds.length - 1) {
                                            int newIndex = BattlePage.copyIndex = index + 1;
                                            int[][] teams = BattlePage.teamIds;
                                            if (teams != null && teams[newIndex] != null) {
                                                refreshTeams();
                                            } else {
                                                app.ui.CityBattleScreen.removeEntry(teamListName);
                                                Gui.Controls.clearList(teamListName);
                                                sendFbGroups(BattlePage.copyIds[BattlePage.copyIndex]);
                                                refreshing = true;
                                            }
                                        }
                                        BaseInput.clearState();
                                    }
                                }
                                // Focus areas are 0 for the top buttons, 1 for the team list with
                                // its join buttons, and 2 for the bottom buttons. Key codes 1 and
                                // 2 move between them, skipping the list when it is empty.
                                if (BattlePage.focusArea == 2 && BattlePage.buttonIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                                    if (valneRen.game.GameData.GameUtil.countItems(teamListName) <= 0) {
                                        BattlePage.focusArea = 0;
                                    } else {
                                        BattlePage.focusArea = 1;
                                        String joinGroup = BattlePage.joinButtonsName;
                                        app.ui.CityBattleScreen.setByteValue(joinGroup, app.ui.CityBattleScreen.getItemCount(joinGroup) - 1);
                                    }
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea == 1 && teamIndex == 0 && BaseInput.isSingleKeyPressed(1)) {
                                    BattlePage.focusArea = 0;
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea == 1 && teamIndex == valneRen.game.GameData.GameUtil.countItems(teamListName) - 1
                                        && BaseInput.isSingleKeyPressed(2)) {
                                    BattlePage.focusArea = 2;
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea == 0 && BaseInput.isSingleKeyPressed(2)) {
                                    if (valneRen.game.GameData.GameUtil.countItems(teamListName) <= 0) {
                                        BattlePage.focusArea = 2;
                                    } else {
                                        BattlePage.focusArea = 1;
                                    }
                                    BaseInput.clearState();
                                    confirmed = 0;
                                } else if (BattlePage.focusArea != 0 || !BaseInput.isSingleKeyPressed(1)) {
                                    if (BaseInput.isSingleKeyPressed(131072)) {
                                        BattlePage.focusArea = 2;
                                        app.ui.CityBattleScreen.setByteValue(bottomButtonsName, 0);
                                        confirmed = 1;
                                    } else if (!BaseInput.isSingleKeyPressed(262144)) {
                                        confirmed = 0;
                                    } else {
                                        BattlePage.focusArea = 2;
                                        app.ui.CityBattleScreen.setByteValue(bottomButtonsName, 3);
                                        confirmed = 1;
                                    }
                                } else {
                                    BaseInput.clearState();
                                    confirmed = 0;
                                }
                                // The focused group is updated with mode 3 and the others with 2.
                                // A result ending in "2" is a confirm, while one ending in "1"
                                // only moves focus to that group and ends input for this frame.
                                String topResult = app.ui.CityBattleScreen.handleSlotInput(topButtonsName, BattlePage.focusArea == 0 ? 3 : 2);
                                if (topResult.endsWith("2")) {
                                    dialogState = 2;
                                } else if (topResult.endsWith("1")) {
                                    BattlePage.focusArea = 0;
                                    break input;
                                }
                                String bottomResult = app.ui.CityBattleScreen.handleSlotInput(bottomButtonsName, BattlePage.focusArea == 2 ? 3 : 2);
                                BattlePage.buttonIndex = (byte) app.ui.CityBattleScreen.getByteAttr(bottomButtonsName);
                                if (bottomResult.endsWith("2")) {
                                    dialogState = 2;
                                } else if (bottomResult.endsWith("1")) {
                                    BattlePage.focusArea = 2;
                                    break input;
                                }
                                app.ui.CityBattleScreen.getByteAttr(teamListName);
                                String joinResult = app.ui.CityBattleScreen.handleSlotInput(BattlePage.joinButtonsName, BattlePage.focusArea == 1 ? 3 : 2);
                                teamIndex = (byte) app.ui.CityBattleScreen.getByteAttr(BattlePage.joinButtonsName);
                                if (joinResult.endsWith("2")) {
                                    dialogState = 2;
                                } else if (joinResult.endsWith("1")) {
                                    BattlePage.focusArea = 1;
                                    break input;
                                }
                                // The join buttons are moved every frame, so they follow their
                                // rows while the list scrolls.
                                if (valneRen.game.GameData.GameUtil.countItems(teamListName) > 0) {
                                    int listResult = app.ui.CityBattleScreen.handleListInput(teamListName, BattlePage.focusArea == 1 ? 3 : 2);
                                    app.ui.CityBattleScreen.getDataIndex(teamListName);
                                    int itemHeight = app.ui.CityBattleScreen.getTabIndexArray(teamListName)[5] / valneRen.game.GameData.GameUtil.countItems(teamListName);
                                    int listY = app.ui.CityBattleScreen.getTabIndexArray(teamListName)[4];
                                    int top = GameDialogUi.panelRect[4] + 15 + listOffsetY;
                                    // Join button y is the row's offset inside the list plus the
                                    // frame top + 15 + listOffsetY, plus the resource height and 3
                                    // pixels.
                                    int rowTop = BaseRes.getResHeight(3743, 0) + top;
                                    String[] joinNames = new String[valneRen.game.GameData.GameUtil.countItems(teamListName)];
                                    for (int row = 0; row < valneRen.game.GameData.GameUtil.countItems(teamListName); row++) {
                                        joinNames[row] = android.support.v13.app.a_2.e("createGroupJoin", row);
                                        app.ui.CityBattleScreen.getItemCount(BattlePage.joinButtonsName);
                                        String joinGroup = BattlePage.joinButtonsName;
                                        // keep each join button aligned with its list row
                                        app.ui.CityBattleScreen.setSlotPosition(joinGroup, joinNames[row], app.ui.CityBattleScreen.handleLocalKey(joinGroup, joinNames[row]),
                                                valneRen.game.GameData.GameUtil.getItemY(teamListName, row) - listY + rowTop + 3);
                                        // and the widget store's button that update() draws
                                        Gui.Controls.setItemPos(joinGroup, joinNames[row], app.ui.CityBattleScreen.lookupValue(joinGroup, joinNames[row]),
                                                app.ui.CityBattleScreen.findIdByPair(joinGroup, joinNames[row]));
                                    }
                                    if (listResult != valneRen.game.GameData.GameUtil.countItems(teamListName) || BattlePage.focusArea != 1) {
                                        // A list result of -100 or lower focuses the join button
                                        // of the selected row. A result of 10000 or more, or -1
                                        // while no refresh is pending, only consumes input.
                                        if (listResult <= -100) {
                                            BattlePage.focusArea = 1;
                                            BattlePage.skipConfirm = true;
                                            app.ui.CityBattleScreen.setByteValue(BattlePage.joinButtonsName, app.ui.CityBattleScreen.getDataIndex(teamListName));
                                            BaseInput.clearState();
                                        } else if (listResult >= 10000) {
                                            BaseInput.clearState();
                                        } else if (listResult == -1 && !refreshing) {
                                            BaseInput.clearState();
                                        }
                                    }
                                }
                            } else {
                                confirmed = 0;
                            }
                            if (refreshing) {
                                DrawHelper.needRepaint = true;
                            }
                            if (dialogState == 2 || confirmed != 0) {
                                int area = BattlePage.focusArea;
                                if (area != 0) {
                                    if (area == 1) {
                                        // skipConfirm is set when the list itself was tapped, so
                                        // the next confirm in the join area only clears the flag
                                        // and does not open the team detail request.
                                        if (BattlePage.skipConfirm) {
                                            BattlePage.skipConfirm = false;
                                        } else {
                                            // Requires teamIds[copyIndex] to be loaded, since the
                                            // team id comes from the cached row at teamIndex.
                                            BattlePage.state = 4;
                                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1150, "di_\u8054\u7f51\u961f\u4f0d\u8be6\u60c5", null));
                                            short[] ids = BattlePage.copyIds;
                                            int index = BattlePage.copyIndex;
                                            sendTeamDetailRequest(ids[index], BattlePage.teamIds[index][teamIndex], false);
                                        }
                                    } else if (area == 2) {
                                        int button = BattlePage.buttonIndex;
                                        if (button == 0) {
                                            // refresh is limited to once every 10 seconds
                                            // the group panel's refresh keeps its time in the same field in ms
                                            if (lastRefreshTime > PageMain.getCurTime() / 1000L) {
                                                lastRefreshTime /= 1000L;
                                            }
                                            if (PageMain.getCurTime() / 1000L - lastRefreshTime >= 10L) {
                                                refreshAllowed = true;
                                            }
                                            if (refreshAllowed) {
                                                refreshAllowed = false;
                                                lastRefreshTime = PageMain.getCurTime() / 1000L;
                                                app.ui.CityBattleScreen.removeEntry(teamListName);
                                                Gui.Controls.clearList(teamListName);
                                                sendFbGroups(BattlePage.copyIds[BattlePage.copyIndex]);
                                                refreshing = true;
                                            } else {
                                                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1844, "di_\u63d0\u793a\u60a8\u5237\u65b0\u8fc7\u5feb",
                                                        null), 1);
                                            }
                                        } else if (button == 1) {
                                            // Button 1 sends request 53 with mode 11.
                                            LayoutHelper.submitLocalized(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null, (byte) 11);
                                        } else if (button == 2) {
                                            // A non-negative item id is the item still needed for
                                            // this copy. Its name is shown, or a generic item word
                                            // when the name is empty. Only when nothing is needed
                                            // does the page move to the create view.
                                            short itemId = getRequiredItem(BattlePage.copyIds[BattlePage.copyIndex]);
                                            if (itemId >= 0) {
                                                String itemName = app.ui.CityBattleScreen.getItemName(itemId);
                                                DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1151, "re_\u63d0\u793a\u9053\u5177\u4e0d\u8db3",
                                                        new String[][]{{"\u9053\u5177\u540d",
                                                        app.ui.CityBattleScreen.getItemName(itemId).equals("")
                                                        ? app.ui.CityBattleScreen.localize(2285, "di_\u9053\u5177", null) : itemName}}));
                                            } else {
                                                BattlePage.state = 5;
                                                initView((byte) 1);
                                            }
                                        } else if (button == 3) {
                                            // Button 3 leaves the team page for the copy list
                                            // through the shared exit below.
                                            result = 0;
                                            break teamPage;
                                        }
                                    }
                                }
                            }
                        }
                        result = -1;
                    }
                }
                if (result != 0) {
                    return result;
                }
                // Reached only with result 0: the team page closes and the copy list opens.
                BattlePage.state = 3;
                initCopyList();
            } else if (currentState == 5) {
                // The create view, view type 1, waits for its transition before taking input.
                if (viewType == 1 && pendingTeamView) {
                    if (FrameUI.updateTransition() == 0) {
                        pendingTeamView = false;
                    }
                    return -1;
                }
                int result = updateView();
                if (result != 0) {
                    return result;
                }
                // Closing the create view returns to the team page and rebuilds it.
                BattlePage.state = 4;
                initTeamPage();
            } else if (currentState == 6) {
                int result;
                optionPage: {
                    if (GameDialogUi.checkNewsReturnState(false) != 0) {
                        int dialogState = DrawHelper.getStatus();
                        if (dialogState == 0) {
                            // Key code 131072 focuses option button 5 (create) and 262144 option
                            // button 6 (back), closing any open dialog first.
                            if (BaseInput.isSingleKeyPressed(131072)) {
                                DrawHelper.dismiss();
                                app.ui.CityBattleScreen.setByteValue(optionButtonsName, 5);
                                BaseInput.clearState();
                            } else if (BaseInput.isSingleKeyPressed(262144)) {
                                DrawHelper.dismiss();
                                app.ui.CityBattleScreen.setByteValue(optionButtonsName, 6);
                                BaseInput.clearState();
                            }
                            String buttonResult = app.ui.CityBattleScreen.handleSlotInput(optionButtonsName, 3);
                            BattlePage.optionIndex = (byte) app.ui.CityBattleScreen.getByteAttr(optionButtonsName);
                            if (buttonResult.endsWith("2")) {
                                dialogState = 2;
                            } else if (buttonResult.endsWith("1")) {
                                result = -1;
                                break optionPage;
                            }
                        }
                        if (dialogState == 2) {
                            int option = BattlePage.optionIndex;
                            // Options 0 to 3 form a group in which choosing one clears the other
                            // three. The chosen one is then toggled, so at most one of them is
                            // ever set. Option 4 toggles on its own.
                            if (option < 5) {
                                // the first four options are exclusive
                                if (option < 4) {
                                    for (int other = 0; other < 4; other++) {
                                        if (BattlePage.optionIndex != other) {
                                            BattlePage.options[other] = false;
                                        }
                                    }
                                }
                                BattlePage.options[BattlePage.optionIndex] ^= true;
                                result = -1;
                            } else if (option == 6) {
                                result = 0;
                            } else {
                                if (option == 5) {
                                    // The four group options are copied to GameCore and stored as
                                    // record 1 of "king_copyercreate34" before the copy is
                                    // created.
                                    boolean[] chosen = BattlePage.options;
                                    boolean option0 = chosen[0];
                                    boolean option1 = chosen[1];
                                    boolean option2 = chosen[2];
                                    boolean option3 = chosen[3];
                                    GameCore.createOption0 = option0;
                                    GameCore.createOption1 = option1;
                                    GameCore.createOption2 = option2;
                                    GameCore.createOption3 = option3;
                                    BaseIO.openDos("king_copyercreate34");
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption0);
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption1);
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption2);
                                    BaseIO.writeBoolean("king_copyercreate34", GameCore.createOption3);
                                    byte[] data = BaseIO.dos2DataArray("king_copyercreate34");
                                    BaseIO.closeDos("king_copyercreate34");
                                    BaseIO.openRms("king_copyercreate34");
                                    BaseIO.setRecord("king_copyercreate34", 1, data);
                                    BaseIO.closeRms("king_copyercreate34");
                                    int slot = 0;
                                    createLevel = 0;
                                    // Maps the single chosen option among the first four to a
                                    // level: option 0 gives 3, option 1 gives 2, option 2 gives 1
                                    // and option 3 gives 0. When none of the four is set, every
                                    // pass stores 4 and the loop ends with createLevel 4.
                                    while (slot < 4) {
                                        if (!BattlePage.options[slot]) {
                                            createLevel = 4;
                                            slot++;
                                            continue;
                                        }
                                        if (slot == 0) {
                                            createLevel = 3;
                                        } else if (slot == 1) {
                                            createLevel = 2;
                                        } else if (slot == 2) {
                                            createLevel = 1;
                                        } else if (slot == 3) {
                                            createLevel = 0;
                                        }
                                        break;
                                    }
                                    CopySettings.value = GameCore.getSetting(0);
                                    BattlePage.teamReady = false;
                                    // Packs the copy id, createLevel, option 4 as 1 or 0, and -1L
                                    // into one value for the create request.
                                    long params = packCreateParams(BattlePage.copyIds[createCopyIndex], createLevel,
                                            BattlePage.options[4] ? 1 : 0, -1L);
                                    StringBuilder builder = new StringBuilder();
                                    AppCore.TextMetrics.appendLocalized(947, "di_\u526f\u672c", null, builder, "\u300a");
                                    AttackPanel.setupExped(null, 14, params,
                                            builder.append(RecordTable.getTitle(BattlePage.copyIds[createCopyIndex])).append("\u300b")
                                            .toString());
                                    // State 13 waits for the create flow, and either of its ending
                                    // results returns to the create view.
                                    BattlePage.state = 13;
                                }
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 0;
                    }
                }
                if (result != 0) {
                    return result;
                }
                BattlePage.state = 5;
                initView((byte) 1);
            } else if (currentState == 7) {
                // A join result of 0 returns to the copy list, while -100 leaves the page with 0.
                int joinResult = AttackPanel.updateExpedition();
                // the right soft key takes the march panel's 返回 (exped_return) as its tap does, the key cleared: 0
                if (AttackPanel.pageState == 0 && BaseInput.isSingleKeyPressed(262144)) {
                    BaseInput.clearState();
                    app.ui.CityBattleScreen.removeEntry("expedinfo", true);
                    AttackPanel.expedIds2 = null;
                    joinResult = 0;
                }
                if (joinResult == 0) {
                    BattlePage.state = 3;
                    initCopyList();
                } else if (joinResult == -100) {
                    return 0;
                }
            } else if (currentState == 9) {
                int result;
                recordPage: {
                    if (GameDialogUi.checkNewsReturnState(false) != 0) {
                        // The record list is rebuilt once, the first frame after new names arrive.
                        if (recordNames != null && recordsChanged) {
                            recordsChanged = false;
                            buildRecordList();
                        }
                        String recordList = BattlePage.recordListName;
                        int dialogState = DrawHelper.getStatus();
                        BattlePage.recordIndex = app.ui.CityBattleScreen.getDataIndex(recordList);
                        // Read before the buttons update, so the back check below uses the focus
                        // of the previous frame.
                        byte buttonFocus = (byte) app.ui.CityBattleScreen.getByteAttr(recordList);
                        int confirmed;
                        if (dialogState == 0) {
                            if (BattlePage.recordFocus == 1 && (byte) app.ui.CityBattleScreen.getByteAttr(recordList) == 0 && BaseInput.isSingleKeyPressed(1)) {
                                BattlePage.recordFocus = 0;
                                BaseInput.clearState();
                            }
                            // Key code 262144 opens help for the record list and skips the rest of
                            // this frame.
                            if (BaseInput.isSingleKeyPressed(262144)) {
                                BattlePage.recordFocus = 1;
                                LayoutMath.onRightKey(recordList, 1, recordList);
                                result = -1;
                                // the right soft key takes the page's Return as its tap does (0), the key cleared
                                BaseInput.clearState();
                                result = 0;
                                break recordPage;
                            }
                            String buttonResult = app.ui.CityBattleScreen.handleSlotInput(recordList, BattlePage.recordFocus == 1 ? 3 : 2);
                            if (buttonResult.endsWith("2")) {
                                BaseInput.clearState();
                                confirmed = 1;
                            } else {
                                if (buttonResult.endsWith("1")) {
                                    BattlePage.recordFocus = 1;
                                    result = -1;
                                    break recordPage;
                                }
                                confirmed = 0;
                            }
                            // An empty list moves focus to the buttons unless records are still on
                            // their way.
                            if (valneRen.game.GameData.GameUtil.countItems(recordList) <= 0 && BattlePage.recordFocus == 0 && !recordsChanged) {
                                BattlePage.recordFocus = 1;
                            } else {
                                int listResult = app.ui.CityBattleScreen.handleListInput(recordList, BattlePage.recordFocus == 0 ? 3 : 2);
                                if (listResult == valneRen.game.GameData.GameUtil.countItems(recordList) && BattlePage.recordFocus == 0) {
                                    BattlePage.recordFocus = 1;
                                } else if (listResult <= -100) {
                                    BattlePage.recordFocus = 0;
                                } else if (listResult >= 10000) {
                                    BattlePage.recordFocus = 0;
                                    BaseInput.clearState();
                                    confirmed = 1;
                                }
                            }
                        } else {
                            confirmed = 0;
                        }
                        if (recordsChanged) {
                            DrawHelper.needRepaint = true;
                        }
                        if (dialogState == 2 || confirmed != 0) {
                            int focus = BattlePage.recordFocus;
                            // Confirming on a list row opens the row menu in state 10. Confirming
                            // on record button 0 returns to the copy list.
                            if (focus == 0) {
                                BattlePage.state = 10;
                                String[] menuKeys = {"statebattleback", "checkroleinfo", "statereturn"};
                                GameDialogUi.showStatePop(new short[]{3136, 3703, 2547}, menuKeys, new String[]{"", "", ""});
                                result = -1;
                            } else if (focus == 1 && buttonFocus == 0) {
                                result = 0;
                            } else {
                                result = -1;
                            }
                        } else {
                            result = -1;
                        }
                    } else {
                        result = 0;
                    }
                }
                if (result == 0) {
                    BattlePage.state = 3;
                    initCopyList();
                }
            } else if (currentState == 10) {
                String menuResult = GameDialogUi.pollStatePop();
                if (BaseInput.isSingleKeyPressed(262144)) {
                    LayoutMath.onRightKey("statepop", 1, "statepop");
                }
                int result;
                if (menuResult.endsWith("2")) {
                    String[] menuKeys = {"statebattleback", "checkroleinfo", "statereturn"};
                    String selected = android.support.v13.app.a_2.f(menuResult, 1, 0);
                    if (selected.startsWith(menuKeys[0])) {
                        BattlePage.state = 9;
                        long[] ids = replayIds;
                        int index = BattlePage.recordIndex;
                        // A replay id of -1 marks a record with no stored recording, and a message
                        // is shown instead of playing it.
                        if (ids[index] == -1L) {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1149, "di_\u63d0\u793a\u5f55\u50cf\u4e0d\u5728", null));
                        } else {
                            ArmyListPage.openTimerPage(ids[index], 4);
                        }
                        result = -1;
                    } else if (selected.startsWith(menuKeys[1])) {
                        // The player's own role, exact or with a trailing tag, opens the local
                        // role page. Any other name is requested over the network and handled in
                        // state 15.
                        if (valneRen.data.RoleData.name.equals(recordNames[BattlePage.recordIndex])) {
                            PageMain.setStatus(75);
                            RolePanel.activeTab = 0;
                            RolePanel.reset();
                        } else {
                            String entry = recordNames[BattlePage.recordIndex];
                            // an entry ending in a full-width '>' carries a suffix; compare only the part before '<'
                            if (entry.endsWith("\uff1e")) {
                                int pos = entry.length() - 1;
                                String reversed = "";
                                for (; pos >= 0; pos--) {
                                    reversed = android.support.v13.app.a_2.p(reversed).append(entry.substring(pos, pos + 1)).toString();
                                }
                                // Worked example: for "Abc＜x＞" the reversed text is "＞x＜cbA", the
                                // full-width '<' sits at reversed index 2, so end is 6 - 2 = 4 and
                                // the loop copies indices 0 to 2, leaving name "Abc". The copied
                                // prefix always stops just before the last '<'.
                                int end = entry.length() - reversed.indexOf("\uff1c");
                                int next;
                                for (int start = 0; start < entry.length() - 1 && start != end - 1; start = next) {
                                    StringBuilder builder = android.support.v13.app.a_2.p(name);
                                    next = start + 1;
                                    name = builder.append(entry.substring(start, next)).toString();
                                }
                                if (!name.equals(valneRen.data.RoleData.name)) {
                                    isSelf = 0;
                                }
                            } else {
                                isSelf = 0;
                            }
                            if (isSelf != 0) {
                                PageMain.setStatus(75);
                                RolePanel.activeTab = 0;
                                RolePanel.reset();
                            } else {
                                BattlePage.state = 15;
                                LayoutHelper.submitTimedText(-1L, recordNames[BattlePage.recordIndex], 53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null);
                            }
                        }
                        result = -1;
                    } else if (selected.startsWith(menuKeys[2])) {
                        BaseInput.clearState();
                        result = 0;
                    } else {
                        result = -1;
                    }
                } else {
                    result = -1;
                }
                if (result != 0) {
                    return result;
                }
                // Only the return item leaves the menu. The replay and role items stay on the
                // record page or hand over to another page.
                BattlePage.state = 9;
            } else if (currentState == 11) {
                Loader.update();
                if (Loader.isFinished()) {
                    if ((valneRen.data.GameData.uiMode == 1)) {
                        FrameUI.setPaused(true);
                        FrameUI.clearFrame();
                        Loader.clear();
                        FrameUI.resetFrame();
                        // In HD mode the frame is cleared and the loader is restarted before the
                        // copy list opens.
                        Loader.start();
                    }
                    if (RecordTable.isLowRarity(chapterCopies[chapterIndex][copySlot])) {
                        copyType = 0;
                    } else {
                        copyType = 1;
                    }
                    initCopyList();
                    BattlePage.state = 3;
                }
            } else if (currentState == 12) {
                byte downloadState = ScriptData.downloadState;
                int result;
                if (downloadState == 1) {
                    // Stays in state 12 until the script list arrives. An empty list skips the
                    // download.
                    String[] paths = valneRen.data.GameData.listUpdateFiles();
                    ScriptData.scriptNames = paths;
                    if (paths != null) {
                        if (paths.length == 0) {
                            result = 1;
                        } else {
                            String[] reversed = new String[paths.length];
                            String[] fileNames = new String[paths.length];
                            int[] starts = new int[paths.length];
                            int index = 0;
                            // keep only the part of each path after its last '/'
                            while (true) {
                                String[] names = ScriptData.scriptNames;
                                if (index >= names.length) {
                                    break;
                                }
                                reversed[index] = "";
                                for (int pos = names[index].length() - 1; pos >= 0; pos--) {
                                    reversed[index] = reversed[index] + ScriptData.scriptNames[index].substring(pos, pos + 1);
                                }
                                // Worked example: for "a/b/c.txt" (length 9) the reversed text is
                                // "txt.c/b/a" with '/' at index 5, so the start is 9 - 5 = 4 and
                                // the kept name is "c.txt". Each listed path is expected to
                                // contain at least one '/'.
                                starts[index] = ScriptData.scriptNames[index].length() - reversed[index].indexOf("/");
                                String[] allNames = ScriptData.scriptNames;
                                fileNames[index] = allNames[index].substring(starts[index], allNames[index].length());
                                index++;
                            }
                            ScriptData.scriptNames = fileNames;
                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1192, "re_\u8054\u7f51\u66f4\u65b0\u811a\u672c",
                                    new String[][]{{"\u811a\u672c\u6570",
                                    android.support.v13.app.a_2.p("0/").append(ScriptData.scriptNames.length)
                                    .toString()}}));
                            DrawHelper.cancelable = false;
                            // The dialog timeout allows 40 s per script while the download loop
                            // gives up after 30 s per script. With 3 scripts that is 120000 ms for
                            // the dialog and 90000 ms for the download.
                            DrawHelper.waitTimeout = ScriptData.scriptNames.length * 40 * 1000;
                            ScriptData.downloadState = 2;
                            ScriptData.downloadStart = PageMain.getCurTime();
                            // One slot per script, filled as each download completes. Slots
                            // already loaded are not fetched again.
                            ScriptData.scriptBytes = new byte[ScriptData.scriptNames.length][];
                            result = -1;
                        }
                    } else {
                        DrawHelper.updateDialog();
                        // While the script list has not arrived, the wait is measured from the
                        // downloadStart set before entering this state, and gives up after 30000
                        // ms with result 3.
                        if (PageMain.getCurTime() - ScriptData.downloadStart < 30000L) {
                            result = -1;
                        } else {
                            DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1191, "di_\u63d0\u793a\u8d44\u6e90\u8d85\u65f6", null));
                            result = 3;
                        }
                    }
                } else if (downloadState != 2) {
                    result = -1;
                } else {
                    DrawHelper.updateDialog();
                    if (PageMain.getCurTime() - ScriptData.downloadStart < ScriptData.scriptNames.length * 30 * 1000) {
                        int index = 0;
                        int loaded = 0;
                        while (true) {
                            String[] names = ScriptData.scriptNames;
                            if (index >= names.length) {
                                break;
                            }
                            byte[][] contents = ScriptData.scriptBytes;
                            if (contents[index] == null) {
                                contents[index] = BaseRes.getData(app.ui.CityBattleScreen.fallbackUrl, ScriptData.scriptDir, names[index], false);
                            }
                            if (ScriptData.scriptBytes[index] != null) {
                                loaded++;
                            }
                            index++;
                        }
                        DrawHelper.message = app.ui.CityBattleScreen.localize(1192, "re_\u8054\u7f51\u66f4\u65b0\u811a\u672c",
                                new String[][]{{"\u811a\u672c\u6570", loaded + "/" + ScriptData.scriptNames.length}});
                        // Saving starts only after every script has loaded. The arrays are then
                        // released.
                        if (loaded == ScriptData.scriptNames.length) {
                            int saveIndex = 0;
                            while (true) {
                                String[] names = ScriptData.scriptNames;
                                if (saveIndex >= names.length) {
                                    break;
                                }
                                byte[][] contents = ScriptData.scriptBytes;
                                if (contents[saveIndex] == null) {
                                    contents[saveIndex] = BaseRes.getData(app.ui.CityBattleScreen.fallbackUrl, ScriptData.scriptDir, names[saveIndex], false);
                                }
                                long curTime = PageMain.getCurTime();
                                // Packs three date fields into one decimal number as field1*10000
                                // + field2*100 + field5. For example, values 12, 3 and 9 give
                                // 120309. It is written as a long.
                                int yearPart = BaseUtil.getField(curTime, 1) * 10000;
                                int monthPart = BaseUtil.getField(curTime, 2) * 100 + yearPart;
                                int stamp = BaseUtil.getField(curTime, 5) + monthPart;
                                String scriptName = ScriptData.scriptNames[saveIndex];
                                byte[] content = ScriptData.scriptBytes[saveIndex];
                                int record = ScriptData.findRecord(scriptName);
                                BaseIO.openDos("dynamics_sc");
                                BaseIO.writeUTF("dynamics_sc", scriptName);
                                BaseIO.writeLong("dynamics_sc", stamp);
                                BaseIO.writeByteArray("dynamics_sc", content);
                                byte[] data = BaseIO.dos2DataArray("dynamics_sc");
                                BaseIO.closeDos("dynamics_sc");
                                // A found record number of 2 or more is overwritten in place.
                                // Otherwise the script is appended at recordCount + 2 and the
                                // stored count is saved, so the next lookup can find it.
                                if (record >= 2) {
                                    BaseIO.openRms("dynamics_scripts1.34");
                                    BaseIO.setRecord("dynamics_scripts1.34", record, data);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                } else {
                                    BaseIO.openRms("dynamics_scripts1.34");
                                    BaseIO.setRecord("dynamics_scripts1.34", ScriptData.recordCount + 2, data);
                                    BaseIO.closeRms("dynamics_scripts1.34");
                                    ScriptData.saveRecordCount();
                                }
                                saveIndex++;
                            }
                            ScriptData.scriptNames = null;
                            ScriptData.scriptBytes = null;
                            result = 0;
                        } else {
                            result = -1;
                        }
                    } else {
                        DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1193, "di_\u63d0\u793a\u4e0b\u8d44\u8d85\u65f6", null));
                        result = 3;
                    }
                }
                // Result 0 means all scripts were saved and 1 means the server listed none. Both
                // continue to the copy; 3 means a timeout and returns to the main view.
                if (result == 0 || result == 1 || result == 2) {
                    ScriptData.loadIndex();
                    int index = 0;
                    int found;
                    // Looks up the selected copy in the script index. When it is missing, index is
                    // reset to 0 so the check below never reads past indexCount.
                    while (true) {
                        if (index >= ScriptData.indexCount) {
                            found = 0;
                            index = 0;
                            break;
                        }
                        if (ScriptData.scriptIndex[index][0] == chapterCopies[chapterIndex][copySlot]) {
                            found = 1;
                            break;
                        }
                        index++;
                    }
                    // The scene loader runs unless the channel is "003", the copy's index entry
                    // already has flag 1, the client is local, or the language or platform matches
                    // the listed exceptions. The flag is set to 1 before loading, so the same copy
                    // skips this path next time.
                    if (!valneRen.data.GameData.getChannelId().equals("003") && (found == 0 || ScriptData.scriptIndex[index][1] != 1)
                            && !LoginScreen.isSpecialChannel() && !valneRen.data.GameData.getLanguage().equals("FanTi")
                            && !valneRen.data.GameData.getPlatform().equals("GMFive")) {
                        BaseUtil.println("333333");
                        BattlePage.state = 11;
                        Transition.setActive(true);
                        Loader.setTarget(RecordTable.getShortValue(chapterCopies[chapterIndex][copySlot]));
                        loading = true;
                        Loader.setProgress(-1);
                        ScriptData.updateIndex(chapterCopies[chapterIndex][copySlot], ScriptData.scriptIndex, 1, ScriptData.indexCount);
                        return -1;
                    }
                    if (RecordTable.isLowRarity(chapterCopies[chapterIndex][copySlot])) {
                        setCopyType((byte) 0);
                    } else {
                        setCopyType((byte) 1);
                    }
                    initCopyList();
                    BattlePage.state = 3;
                    return -1;
                }
                if (result == 3) {
                    BattlePage.state = 1;
                }
            } else if (currentState == 13) {
                int joinResult = AttackPanel.updateExpedition();
                // The inner test never matches, because -100 is routed to the else branch. Both 0
                // and -100 return to the create view.
                if (joinResult != 0 && joinResult != -100) {
                    if (joinResult == -100) {
                        return 0;
                    }
                } else {
                    BattlePage.state = 5;
                    initView((byte) 1);
                }
            } else if (currentState == 14) {
                // Dialog result 0 sends the join request as a short copy id followed by an int
                // team id under message 6452. Result 1 goes back without joining.
                int dialogResult = DrawHelper.updateDialog();
                if (dialogResult == 0) {
                    BattlePage.state = 4;
                    DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1132, "di_\u8054\u7f51\u526f\u672c\u52a0\u5165", null));
                    short[] ids = BattlePage.copyIds;
                    int index = BattlePage.copyIndex;
                    short copyId = ids[index];
                    int teamId = BattlePage.teamIds[index][teamIndex];
                    BaseIO.openDos("reqFBJoinTeam");
                    BaseIO.writeShort("reqFBJoinTeam", copyId);
                    BaseIO.writeInt("reqFBJoinTeam", teamId);
                    byte[] data = BaseIO.dos2DataArray("reqFBJoinTeam");
                    BaseIO.closeDos("reqFBJoinTeam");
                    app.ui.CityBattleScreen.registerPending((short) 6452, data);
                } else if (dialogResult == 1) {
                    BattlePage.state = 4;
                    initCopyList();
                }
            } else if (currentState == 15) {
                // A role load state of 0 returns to the records, and -1 keeps waiting. State 1
                // runs the role page until it reports 0.
                byte loadState = SocialPage.pendingState;
                if (loadState == 0) {
                    BattlePage.state = 9;
                    initRecordPage();
                } else if (loadState == -1) {
                    RolePage.waitData();
                } else if (loadState == 1 && RolePage.update() == 0) {
                    BattlePage.state = 9;
                    initRecordPage();
                }
            } else if (currentState == 17) {
                // Confirming opens the shop on the item this copy requires, and cancelling returns
                // to the team page.
                int dialogResult = DrawHelper.updateDialog();
                if (dialogResult == 0) {
                    ShopPage.setItem(getRequiredItem(BattlePage.copyIds[BattlePage.copyIndex]));
                    ShopPage.open(1);
                    BattlePage.state = 18;
                } else if (dialogResult == 1) {
                    BattlePage.state = 4;
                }
            } else if (currentState == 18) {
                int result = ShopPage.update();
                // Shop results 0 and 1 both return to the team page. Any other result is passed
                // up.
                if (result != 0 && result != 1) {
                    return result;
                }
                BattlePage.state = 4;
                initCopyList();
            } else if (currentState == 19) {
                int result = updateSubPage();
                if (result != 0) {
                    return result;
                }
                BattlePage.state = 3;
                initCopyList();
            }
        }
        return -1;
    }

    public static int listStart;

    public static int listCount;

    public static short[][] copyerIds;

    public static int copyerCount;

    public static byte localRole;

    public static int dataVersion;

    public static int focusIndex;

    public static int pendingValue;

    public static String[] optionTexts;

    public static short[] button1Rect;

    public static short[] button2Rect;

    public static boolean overlayShown;

    public static int attackPower;

    public static String[] tipTexts;

    public static int selectedRow;

    public static int tickCount;

    public static boolean refreshPending;

    public static short[] listRect;

    public static int opCount;

    public static int memberIndex;

    public static short[] panelRect;

    public static boolean shown;

    public static boolean waiting;

    public static int frameCount;

    public static int viewIndex;

    public static boolean showList;

    public static String createGroupCom;

    public static String createGroupList;

    public static boolean firstTime;

    public static String tipKey;

    /**
     * Runs one tick of the team page. It returns -1 to stay on the page, including right after a
     * pointer press. The early exits return result, which is always 0.
     */
    public static int updateTeamState() {
        long elapsed = PageMain.getCurTime() / 1000L - lastActiveTime;
        int result = 0;
        // After 20 seconds without activity, with a nonzero outcome, the battle is cancelled.
        // Clearing dirty makes this fire only once until dirty is set again.
        if (elapsed >= 20L && dirty && battleOutcome != 0) {
            dirty = false;
            cancelFbBattle();
            nextPhase = 3;
        }
        // Outcomes 9, 10 and 11 skip all of the outcome handling below.
        if (battleOutcome != 9 && battleOutcome != 10 && battleOutcome != 11) {
            if (battleOutcome == 0 && kindType != 0 && kindType != -1) {
                if (kindType == 10 || kindType == 11) {
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1162, "di_联网队伍解散", null));
                }
                // When the phase has changed, the team status is requested. Otherwise the stage
                // resets and the page switches to status 69.
                if (isPhaseChanged()) {
                    sendFbStatusRequest();
                } else {
                    setStage((byte) 0);
                    PageMain.setStatus(69);
                }
            } else if (battleOutcome == 1 || battleOutcome == 2) {
                // Outcomes 1 and 2 send message 6461 with an empty body.
                // It is asked once a round state (isPhaseChanged; not again when handleStateChange asked
                // for it): an answer after the fight's, no fight, ends the round while the fight shows.
                if (isPhaseChanged()) {
                    GameData.GameUtil.sendMessage((short) 6461, new byte[]{});
                }
            } else if (battleOutcome == 3) {
                sendResultInfoRequest(0);
                isPhaseChanged();
            } else if (battleOutcome == 4 || battleOutcome == 5) {
                DrawHelper.dialogActive = false;
                PageMain.setStatus(69);
                phase = 4;
                setPhase((byte) 1);
                isPhaseChanged();
            }
        }
        if (copyMode == 1) {
            if ((PageMain.getCurTime()) / 1000 - lastActiveTime >= 20 && dirty && battleOutcome != 0) {
                dirty = false;
                cancelFbBattle();
            }
            // an open box (enterPage's refresh notice) takes the tap or key that closes it before the
            // columns and buttons under it, as on the chapter list (handleCopyerMenu); once it closes the
            // backdrop round the page, which update() draws only while loading, is drawn again over it
            if (DrawHelper.dialogShowing && DrawHelper.getDialogResult() >= 0) {
                loading = true;
            }
            if (GameDialogUi.checkNewsReturn() == 0) {
                if (localRole == 3) {
                    if (localRole == 4) {
                        CityMap.refreshMap();
                        PageMain.setStatus(6);        //返回到地图页面
                        if (GameDialogUi.drawMode != 1) {
                            BasePaint.clearImage(imageName);
                        }
                    } else {
                        copyMode = 2;
                        showMessage((byte) 2, app.ui.CityBattleScreen.localize(1167, "di_提示未派参加", null));
                    }
                } else if (localRole == 5) {
                    phase = 0;
                    afterAction = 4;
                    initLayout();
                } else {
                    return result;
                }
            }
            boolean cancified = false;
            int queryState = DrawHelper.getTouchState();
            if (queryState == 0) {
                // Button 1 is not hit-tested for role 3, so only the other two buttons react for
                // that role.
                if (localRole != 3 && BaseInput.isPointerAction(1, button1Rect[0], button1Rect[1], button1Rect[2], button1Rect[3])) {
                    focusIndex = 1;
                    DrawHelper.pressButton(button1Rect[0], button1Rect[1], button1Rect[2], button1Rect[3]);
                    return -1;
                } else if (BaseInput.isPointerAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                    focusIndex = 0;
                    DrawHelper.pressButton(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
                    return -1;
                } else if (BaseInput.isPointerAction(1, button2Rect[0], button2Rect[1], button2Rect[2], button2Rect[3])) {
                    focusIndex = 2;
                    DrawHelper.pressButton(button2Rect[0], button2Rect[1], button2Rect[2], button2Rect[3]);
                    return -1;
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    focusIndex = 3;
                    DrawHelper.pressButton();
                    LayoutMath.onRightKey(createGroupCom, 1, createGroupCom);
                    return -1;
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    focusIndex = 3;
                    DrawHelper.pressButton();
                    GameData.GameUtil.setSelected(createGroupCom, 0);
                    BaseInput.clearState();
                    return -1;
                } else if (focusIndex != 1 && focusIndex <= 2 && BaseInput.isSingleKeyPressed(4)) {
                    if (focusIndex == 0) {
                        focusIndex++;
                    } else if (focusIndex == 2) {
                        focusIndex -= 2;
                    } else {
                        focusIndex--;
                    }
                    BaseInput.clearState();
                } else if (focusIndex < 2 && BaseInput.isSingleKeyPressed(8)) {
                    if (focusIndex == 0) {
                        focusIndex = 2;
                    } else if (focusIndex == 1) {
                        focusIndex = 0;
                    }
                    BaseInput.clearState();
                } else if (focusIndex != 3 && BaseInput.isSingleKeyPressed(2)) {
                    // This saves the button focus before moving into the list. It is restored when
                    // key 1 is pressed on the first row, where pendingValue is 0.
                    attackPower = focusIndex;
                    focusIndex = 3;
                    BaseInput.clearState();
                } else if (focusIndex != 3 && BaseInput.isSingleKeyPressed(65536)) {
                    cancified = true;
                    BaseInput.clearState();
                } else if (focusIndex == 3 && pendingValue == 0 && BaseInput.isSingleKeyPressed(1)) {
                    focusIndex = attackPower;
                    BaseInput.clearState();
                }
                // The component runs in mode 3 while the list has focus, otherwise in mode 2. A
                // result ending in "2" acts on the selected row. One ending in "1" moves focus
                // into the list.
                String nextCol = app.ui.CityBattleScreen.handleSlotInput(createGroupCom, focusIndex == 3 ? 3 : 2);
                pendingValue = app.ui.CityBattleScreen.getDataIndex(createGroupCom);  //获取某一行的值
                if (nextCol.endsWith("2")) {
                    queryState = 2;
                } else if (nextCol.endsWith("1")) {
                    focusIndex = 3;
                }
            }
            // While no member names are loaded, the tip dialog keeps being asked to refresh.
            if (memberNames == null) {
                DrawHelper.needsRefresh = true;
            }
            if (queryState == 2 || cancified) {
                // A button focus opens member detail only when names are loaded and the index fits
                // within itemNames.
                if ((focusIndex == 0 || focusIndex == 1 || focusIndex == 2) && memberNames != null && focusIndex < (itemNames == null ? -1 : itemNames.length)) {
                    columnX = focusIndex;
                    copyMode = 4;
                    drawSelectList();
                } else if (focusIndex == 3) {
                    // Rows are matched by item key, not by position, so reordering the list does
                    // not change which action runs.
                    String[] dr = {"creategroup_exp", "creategroup_jiesan", "creategroup_refresh", "creategroup_open", "creategroup_return", "creategroup_quit", "creategroup_join"};
                    if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[4])) {
                        if (localRole == 3) {
                            if (localRole == 4) {
                                CityMap.refreshMap();
                                PageMain.setStatus(6);        //返回到地图页面
                                if (GameDialogUi.drawMode != 1) {
                                    BasePaint.clearImage(imageName);
                                }
                            } else {
                                copyMode = 2;
                                showMessage((byte) 2, app.ui.CityBattleScreen.localize(1167, "di_提示未派参加", null));
                            }
                        } else if (localRole == 5) {
                            phase = 0;
                            afterAction = 4;
                            initLayout();
                        } else {
                            return result;
                        }
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[2])) {
                        // 刷新间隔至少一秒
                        if (PageMain.getCurTime() - lastRefreshTime >= 1000) {
                            firstTime = true;
                        }
                        if (firstTime) {
                            firstTime = false;
                            lastRefreshTime = PageMain.getCurTime();
                            // Clearing the names makes the next tick set DrawHelper.needsRefresh
                            // until new names arrive.
                            memberNames = null;
                            if (localRole == 5) {
                                // Role 5 re-requests the detail of the current group and member.
                                // Other roles reload the list and cancel the battle.
                                sendTeamDetailRequest(attackOrder[currentGroup], memberIds[currentGroup][memberIndex], false);
                            } else {
                                GameData.GameUtil.reloadList(createGroupList);
                                cancelFbBattle();
                                nextPhase = 3;
                            }
                        } else {
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1844, "di_提示您刷新过快", null));
                        }
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[0])) {   //开团
                        GeneralPanel.timeStamp = valneRen.game.GameData.GameUtil.getCityId(0);
                        copyMode = 3;
                        locked = false;
                        long timeKey = packTimeKey((short) challengeId, 0, 0, dataVersion);
                        StringBuilder builder = new StringBuilder();
                        builder.append(app.ui.CityBattleScreen.localize(947, "di_副本", null)).append("《");
                        // The expedition title is built as the dungeon label followed by the
                        // record title in 《》.
                        AttackPanel.setupExped(null, 14, timeKey, builder.append(RecordTable.getTitle((short) challengeId)).append("》").toString());
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[1])) {
                        showMessage((byte) 2, app.ui.CityBattleScreen.localize(1168, "di_提示解散队伍", null));   //弹窗
                        copyMode = 2;
                        // The dissolve confirm opens with row 1 preselected.
                        GameData.GameUtil.setSelected(DrawHelper.confirmListKey, 1);
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[3])) {   //开启
                        sendFbStart((short) challengeId, dataVersion, false);
                        DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1169, "di_联网开启副本", null));
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[5])) {
                        busy = true;
                        copyMode = 2;
                        showMessage((byte) 2, app.ui.CityBattleScreen.localize(1170, "di_提示退出队伍", null));
                    } else if (GameData.GameUtil.getItemKey(createGroupCom, pendingValue).equals(dr[6])) {
                        GeneralPanel.timeStamp = valneRen.game.GameData.GameUtil.getCityId(0);
                        copyMode = 3;
                        locked = false;
                        long timeKey = packTimeKey((short) challengeId, 0, 0, dataVersion);
                        StringBuilder builder = new StringBuilder();
                        builder.append(app.ui.CityBattleScreen.localize(947, "di_副本", null)).append("《");
                        AttackPanel.setupExped(null, 14, timeKey, builder.append(RecordTable.getTitle((short) challengeId)).append("》").toString());
                    }
                }
            }
        } else if (copyMode == 2) {
            int res = DrawHelper.getConfirmResult();
            if (res == 0) {
                // The chosen row is counted from the end of the list. For roles other than 3, the
                // second-to-last row sends the exit request. For role 3, the last row returns to
                // the map.
                if (localRole == 4 && pendingValue == (GameData.GameUtil.getItemCount(createGroupCom) - 2)) {
                    copyMode = 1;
                    short fbId = (short) challengeId;
                    int version = dataVersion;
                    // The exit payload is the dungeon id as a short, then the data version as an
                    // int, sent as message 6458.
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", fbId);
                    BaseIO.writeInt("reqFBExitTeam", version);
                    byte[] ret = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    GameData.GameUtil.sendMessage((short) 6458, ret);
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1163, "di_联网退出队伍", null));
                } else if (localRole == 3 && pendingValue == (GameData.GameUtil.getItemCount(createGroupCom) - 1)) {   //退出
                    CityMap.refreshMap();
                    PageMain.setStatus(6);        //返回到地图页面
                } else if (localRole != 3 && pendingValue == (GameData.GameUtil.getItemCount(createGroupCom) - 2)) {
                    copyMode = 1;
                    short fbId = (short) challengeId;
                    int version = dataVersion;
                    BaseIO.openDos("reqFBExitTeam");
                    BaseIO.writeShort("reqFBExitTeam", fbId);
                    BaseIO.writeInt("reqFBExitTeam", version);
                    byte[] ret = BaseIO.dos2DataArray("reqFBExitTeam");
                    BaseIO.closeDos("reqFBExitTeam");
                    GameData.GameUtil.sendMessage((short) 6458, ret);
                    DrawHelper.showLoading(app.ui.CityBattleScreen.localize(1164, "di_联网解散队伍", null));
                }
                if (GameDialogUi.drawMode != 1) {
                    BasePaint.clearImage(imageName);
                }
            } else if (res == 1) {
                copyMode = 1;
                setupButtons((byte) copyerCount);
                busy = true;
            }
        } else if (copyMode == 3) {   //队伍副本开团
            int expeditionstatus = AttackPanel.updateExpedition();
            if (expeditionstatus == 0 || expeditionstatus == -100) {   //重新刷页
                phase = 0;
                afterAction = 4;
                initLayout();
            } else if (expeditionstatus == -100) {
                return 0;
            }
        } else if (copyMode == 4) {   //队伍成员信息
            boolean cancified = false;
            // If columnX no longer indexes memberNames, the selection list is rebuilt instead of
            // drawing details.
            if (columnX >= memberNames.length) {
                drawSelectList();
            } else {
                if (GameDialogUi.checkNewsReturn() != 0) {
					int queryState = DrawHelper.getTouchState();
					if (queryState == 0) {
						// Pointer and key stepping keep columnX within 0 to count - 1 of
						// detailCom. The component selection is moved together with columnX so
						// they stay in sync.
						if (BaseInput.isPointerAction(1, hiddenIds[0], hiddenIds[1], hiddenIds[2], hiddenIds[3])) {   //左边
							if (columnX != 0) {
								GameData.GameUtil.setSelected(detailCom, columnX - 1);
								columnX--;
								drawInput();
							}
							BaseInput.clearState();
						} else if (BaseInput.isPointerAction(1, bodyRect[0], bodyRect[1], bodyRect[2], bodyRect[3])) {     //右边
							if (columnX != GameData.GameUtil.getItemCount(detailCom) - 1) {
								GameData.GameUtil.setSelected(detailCom, columnX + 1);
								columnX++;
								drawInput();
							}
							BaseInput.clearState();
						}
						if (focusArea == 2 && opCount == 0 && BaseInput.isSingleKeyPressed(1)) {
							focusArea = 1;
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(2)) {
							focusArea = 1;
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(1)) {
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(4)) {
							if (columnX != 0) {
								GameData.GameUtil.setSelected(detailCom, columnX - 1);
								columnX--;
								drawInput();
							}
							BaseInput.clearState();
						} else if (focusArea == 0 && BaseInput.isSingleKeyPressed(8)) {
							if (columnX != GameData.GameUtil.getItemCount(detailCom) - 1) {
								GameData.GameUtil.setSelected(detailCom, columnX + 1);
								columnX++;
								drawInput();
							}
							BaseInput.clearState();
						}
						String nextPointer = app.ui.CityBattleScreen.handleSlotInput(detailCom, focusArea == 0 ? 3 : 2);
						// the tab bar names the member shown (a tab tapped, or the arrows' and the opening's
						// columnX taken back): his own list is filled when it moves to another member
						if (app.ui.CityBattleScreen.getDataIndex(detailCom) != columnX) {
							columnX = app.ui.CityBattleScreen.getDataIndex(detailCom);
							drawInput();
						}
						// columnX is read back from the component, so the component's selection
						// wins over the steps above.
						columnX = app.ui.CityBattleScreen.getDataIndex(detailCom);//获取某一行的值
						if (nextPointer.endsWith("2")) {
							queryState = 2;
						} else if (nextPointer.endsWith("1")) {
							focusArea = 0;
							return -1;
						}

						nextPointer = app.ui.CityBattleScreen.handleSlotInput(copyKey, focusArea == 2 ? 3 : 2);
						opCount = app.ui.CityBattleScreen.getDataIndex(copyKey);  //获取某一行的值
						if (nextPointer.endsWith("2")) {
							queryState = 2;
						} else if (nextPointer.endsWith("1")) {
							focusArea = 2;
							return -1;
						}

						//菜单框
						int page = app.ui.CityBattleScreen.getDataIndex(countKey);
						int count = GameData.GameUtil.getScrollRange(countKey);
						// When the menu has no scroll range, area 1 is skipped and focus goes to
						// area 2.
						if (count <= 0 && focusArea == 1) {
							focusArea = 2;
						} else {
							page = app.ui.CityBattleScreen.handleListInput(countKey, (focusArea == 1) ? 3 : 2);
							count = GameData.GameUtil.getScrollRange(countKey);
							// Scrolling past the last page moves focus to area 2. A value of -100
							// or lower keeps focus on the menu, 10000 or higher confirms, and -1
							// returns focus to area 0.
							if (page == count && focusArea == 1) {
								focusArea = 2;
							} else if (page <= -100) {
								focusArea = 1;
							} else if (page >= 10000) {
								focusArea = 1;
								BaseInput.clearState();
								cancified = true;
							} else if (page == -1) {
								focusArea = 0;
								BaseInput.clearState();
							}
						}
					}
					if (queryState == 2 || cancified) {
                    if ((focusArea == 0 || focusArea == 1)) {
                    } else if (focusArea == 2) {
                        if (opCount == 0) {   //查看信息
                            // Selecting your own name opens the role panel (status 75) instead of
                            // sending an info request.
                            if (valneRen.data.RoleData.name.equals(memberNames[columnX])) {
                                PageMain.setStatus(75);
                                RolePanel.activeTab = 0;
                                RolePanel.reset();
                                BasePaint.clearImage(imageName);
                            } else if (memberNames[columnX].endsWith("＞")) {
                                // 去掉名字末尾的＜…＞部分
                                int lth = memberNames[columnX].length() - 1;
                                String str = "";
                                // This builds str as the name reversed, so indexOf on it finds the
                                // last "＜" in the name.
                                for (; lth >= 0; lth--) {
                                    str += memberNames[columnX].substring(lth, lth + 1);
                                }
                                // n is the position just after the last "＜", counted from the
                                // start. For "AB＜C＞" (length 5), str is "＞C＜BA" and indexOf gives
                                // 2, so n = 3. The loop below stops at index 2 and leaves s =
                                // "AB".
                                int n = memberNames[columnX].length() - str.indexOf("＜");
                                String s = "";
                                for (int i = 0; i < memberNames[columnX].length() - 1; i++) {
                                    if (i == n - 1) {
                                        break;
                                    }
                                    s += memberNames[columnX].substring(i, i + 1);
                                }
                                if (s.equals(valneRen.data.RoleData.name)) {
                                    PageMain.setStatus(75);
                                    RolePanel.activeTab = 0;
                                    RolePanel.reset();
                                    if (GameDialogUi.drawMode != 1) {
                                        BasePaint.clearImage(imageName);
                                    }
                                } else {
                                    // Mode 5 waits for SocialPage.pendingState before returning to
                                    // the member list.
                                    copyMode = 5;
                                    LayoutHelper.submitTimedText(-1L, memberNames[columnX], 2144, "di_请求君信息", null);
                                }
                            } else {
                                copyMode = 5;
                                LayoutHelper.submitTimedText(-1L, memberNames[columnX], 2144, "di_请求君信息", null);
                            }
                        } else if (opCount == 1) {
                            copyMode = 1;
                            setupButtons((byte) copyerCount);
                            busy = true;
                        }
                    }
					}
				} else {
					// When checkNewsReturn gives 0, the page goes back to the button view.
					copyMode = 1;
					setupButtons((byte) copyerCount);
					busy = true;
				}
			}
        } else if (copyMode == 5) {
            // A pendingState of 0 returns to the member list. A value of -1 is reset to 0, and the
            // page keeps waiting. A value of 1 is advanced until advanceDiplomacy returns 0.
            if (SocialPage.pendingState == 0) {
                copyMode = 4;
                drawSelectList();
            } else if (SocialPage.pendingState == -1) {
                SocialPage.pendingState = 0;
            } else if (SocialPage.pendingState == 1 && SocialPage.advanceDiplomacy() == 0) {
                copyMode = 4;
                drawSelectList();
            }
        }
        return -1;
    }

    /**
     * Runs one tick of the item-use confirm and the expedition that follows. It returns 0 when the
     * flow ends or is cancelled, and -1 to keep running.
     */
    public static int updateItemState() {
        if (boxType == 1) {
            int res = DrawHelper.getConfirmResult();
            if (res == 0) {
                // A non-negative id names an item the player lacks. The result is redrawn and a
                // tip with that item's name is shown instead of starting.
                short expriedId = findExpiredId(cursor);
                if (expriedId >= 0) {
                    afterAction = 3;
                    drawResult2();
                    // 道具不足提示框
                    DrawHelper.showTip(app.ui.CityBattleScreen.localize(1151, "re_提示道具不足", new String[][]{{"道具名", app.ui.CityBattleScreen.getItemName(expriedId)}}));
                } else {
                    GeneralPanel.timeStamp = valneRen.game.GameData.GameUtil.getCityId(0);
                    boxType = 2;
                    locked = true;
                    // The expedition starts with the currently active ids, and locked is set. The
                    // team flow passes null and clears locked.
                    long[] corn = AttackPanel.getActiveIds();
                    // This key uses the cursor dungeon with 4, 0 and -1L, unlike the team flow,
                    // which packs challengeId with dataVersion.
                    long timeKey = packTimeKey(cursor, 4, 0, -1L);
                    StringBuilder builder = new StringBuilder();
                    builder.append(app.ui.CityBattleScreen.localize(947, "di_副本", null)).append("《");
                    AttackPanel.setupExped(corn, 14, timeKey, builder.append(RecordTable.getTitle(cursor)).append("》").toString());
                }
            } else if (res == 1) {
                return 0;// 不再处理下面的逻辑
            }
        } else if (boxType == 2) {
            int expeditionstatus = AttackPanel.updateExpedition();
            if (expeditionstatus == 0 || expeditionstatus == -100 || expeditionstatus == -100) {
                return 0;
            }
        }
        return -1;
    }

	public static int boxButtonStyle;

	public static int listOffset;

	public static short[] arrowPosition;

	public static short[] levelIds;

	public static boolean requested;

	public static short mapId;

	public static int offsetY;

	public static short[] bossIds;

	public static int focusIndex2;

	public static short copyId;

	public static int frameInnerHeight = PaintUtil.frameHeight - 15;

	public static int rightMargin;

	public static String infoText;

	public static byte boxState;

	public static String boxListKey;

	public static String awardListKey;

	/**
	 * 根据索引计算当前页的起始位置
	 */
	public static void updatePageStart(int i) {

		// Sets count to the first row of the page that contains index i. If i is before the first
		// full page, the page starts at 0. If a page starting at i would reach the end of
		// clearedFlags[selectedIndex], the last full page is used instead. Otherwise count is one
		// less than i rounded down to a multiple of pageSize. Example with pageSize 5 and length
		// 20: i=3 gives 0, i=7 gives 4, i=17 or i=20 gives 15.
		if (i < pageSize) {
			count = 0;
		} else {
			if (i == clearedFlags[selectedIndex].length) {
				count = clearedFlags[selectedIndex].length - pageSize;
			} else {
				if (i + pageSize >= clearedFlags[selectedIndex].length) {
					count = clearedFlags[selectedIndex].length - pageSize;
				} else {
					count = (i - i % pageSize) - 1;
				}
			}
		}
	}

	public static void setSubState(byte state) {
		subState = state;
	}

	/**
	 * The value is narrowed to short, so values outside that range wrap; 40000 becomes -25536.
	 */
	public static void setScrollPos(int pos) {
		mapId = (short) pos;
	}

    public static long[] flagBits;

    public static long lastTime;

    public static boolean dataChanged;

    public static short[][] itemModelIds;

    public static int buttonMode;

    public static byte[][] itemTypes;

    public static boolean detailRequested;

    public static int resultKind;

    public static String questName;

    public static int[] itemCounts2;

    public static short[] slotXs;

    public static short[] slotYs;

    public static boolean listReady;

    public static short[] slotIds;

    public static int footerY = DrawHelper.baseLineY - 15;

    public static int lineY;

    public static String hintText;

    public static boolean paused;

    /**
     * Parses one page response in a fixed field order; every read below must match the sender's
     * layout, or all later fields shift. The body is read only when the second byte is 0.
     */
    public static void loadPageData(final String in) {
        DrawHelper.inputBusy = false;

        battleOutcome = BaseIO.readByte(in);
        int tst = BaseIO.readByte(in);
        if (tst == 0) {
            dataVersion = BaseIO.readInt(in);
            challengeId = BaseIO.readShort(in);
            questName = BaseIO.readUTF(in);

            // The count is a single signed byte, so the byte loop index can always reach it.
            int battleCount = BaseIO.readByte(in);
            flagBits = new long[battleCount];
            memberNames = new String[battleCount];
            flagBytes = new byte[battleCount];
            itemNames = new String[battleCount][];
            itemModelIds = new short[battleCount][];
            itemIds = new short[battleCount][];
            itemTypes = new byte[battleCount][];
            // the member page (draw) shows each general's level, this byte, as itemKinds
            itemKinds = itemTypes;
            entryFlags = new byte[battleCount][];
            copyerScores = new int[battleCount][];
            itemMax = new int[battleCount][];
            itemFlags = new byte[battleCount][];
            itemCounts = new int[battleCount][][];
            itemCounts2 = new int[battleCount];

            for (byte i = 0; i < battleCount; i++) {
                flagBits[i] = BaseIO.readLong(in);
                memberNames[i] = BaseIO.readUTF(in);

                flagBytes[i] = BaseIO.readByte(in);

                byte itemCount = BaseIO.readByte(in);
                itemCounts2[i] = itemCount;
                itemNames[i] = new String[itemCount];
                itemModelIds[i] = new short[itemCount];
                itemIds[i] = new short[itemCount];
                itemTypes[i] = new byte[itemCount];
                entryFlags[i] = new byte[itemCount];
                copyerScores[i] = new int[itemCount];
                itemMax[i] = new int[itemCount];
                itemFlags[i] = new byte[itemCount];
                // Each item carries exactly two ints, read in order as [0] then [1].
                itemCounts[i] = new int[itemCount][2];
                for (byte k = 0; k < itemCount; k++) {
                    itemNames[i][k] = BaseIO.readUTF(in);
                    itemModelIds[i][k] = BaseIO.readShort(in);
                    itemIds[i][k] = BaseIO.readShort(in);
                    itemTypes[i][k] = BaseIO.readByte(in);
                    entryFlags[i][k] = BaseIO.readByte(in);
                    copyerScores[i][k] = BaseIO.readInt(in);
                    itemMax[i][k] = BaseIO.readInt(in);
                    itemFlags[i][k] = BaseIO.readByte(in);
                    itemCounts[i][k][0] = BaseIO.readInt(in);
                    itemCounts[i][k][1] = BaseIO.readInt(in);
                }

            }


            phase = 1;
            byte result;
            // Maps the outcome to a result kind: 9 gives 0, 1 or 2 from the item counts; 10 gives
            // 3, 11 gives 4, 0 gives 5, and anything else gives 0.
            if (battleOutcome == 9) {
                if (battleCount != 0) {
                    boolean flag = false;
                    // 存在至少一个 itemCounts2[i] > 0
                    for (int ii = 0; ii < battleCount; ii++) {
                        if (itemCounts2[ii] > 0) {
                            flag = true;
                            break;
                        }
                    }

                    // Ends true only if every entry holds at least one item; the zero-count case
                    // never reaches here.
                    boolean flag2 = false;
                    // 全部 battleCount 个元素都 > 0
                    for (int ii = 0; ii < battleCount; ii++) {
                        if (itemCounts2[ii] <= 0) {
                            flag2 = false;
                            break;
                        }
                        flag2 = true;
                    }
                    // Result 2 needs every entry stocked and the count equal to either level byte.
                    // Result 1 needs fewer entries than byte [0] and at least one stocked. For
                    // example, 2 entries against bytes {3, 4} with one stocked gives 1.
                    if (battleCount == RecordTable.getLevelBytes((short) challengeId)[1] && flag2) {
                        result = 2;
                    } else if (battleCount == RecordTable.getLevelBytes((short) challengeId)[0] && flag2) {
                        result = 2;
                    } else if (battleCount < RecordTable.getLevelBytes((short) challengeId)[0] && flag) {
                        result = 1;
                    } else {
                        result = 0;
                    }
                } else {
                    result = 0;
                }

            } else if (battleOutcome == 10) {
                result = 3;
            } else if (battleOutcome == 11) {
                result = 4;
            } else {
                result = 0;
                if (battleOutcome == 0) {
                    result = 5;
                }
            }

            if (detailRequested) {
                PageMain.setStatus(69);
            }
            // If the next phase is 3 and the page is not yet in copy mode, only the timestamp is
            // refreshed. Otherwise the screen image and buttons are rebuilt for the new result.
            if ((copyMode == 1) || (detailRequested)) {
                if (nextPhase == 3 && copyMode != 1) {
                    // Stored in seconds, so 125000 ms becomes 125.
                    lastActiveTime = PageMain.getCurTime() / 1000;
                    dirty = true;
                } else {

                    lastActiveTime = PageMain.getCurTime() / 1000;
                    dirty = true;
                    phase = 1;
                    // The full-screen image is only recreated when the dialog draw mode is not 1.
                    if (GameDialogUi.drawMode != 1) {
                        BasePaint.clearImage(imageName);
                        BasePaint.createImage(imageName, BaseUtil.getScreenW(), BaseUtil.getScreenH(), false);
                    }
                    resultKind = result;
                    setupButtons(result);
                    copyMode = 1;
                    loading = true;
                }
            } else if (copyMode == 4) {
                // The member list may have shrunk; with 5 names, index 5 falls back to 0.
                if (selectedIndex >= memberNames.length) {
                    selectedIndex = 0;
                }
                initMemberList();
                // the member page's tabs and its member's rows follow the reply's members
                drawSelectList();
            }
        } else if (PageMain.getStatus() == 69) {
            if (phase == 1 && copyMode == 1) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1186, "di_提示队伍更败", null));
            }
        }
        // Cleared on every path, so each detail request covers only one response.
        detailRequested = false;
    }

    /**
     * Returns -1 while a dialog holds input, and the busy flag drops once the dialog has an answer
     * (>= 0). Otherwise returns the stage result, which is -1 except from the copy command and
     * runState paths.
     */
    public static int updateStage() {
        // the script download of a stage (afterAction 12) runs under its own loading box, which it
        // updates itself and which ends with it (runSubPage)
        if (phase == 0 && afterAction == 12) {
            return runSubPage();
        }
        if (DrawHelper.inputBusy) {
            if (DrawHelper.getDialogResult() >= 0) {
                DrawHelper.inputBusy = false;
            }
            return -1;
        }
        if (phase == 0) {
            int result = runState();
            if (result == 0) {
                return result;
            }
        } else if (phase == 1) {
            return updateTeamState();
        } else if (phase == 5) {
            // Banner states: 0 plays the animation and then sends the request; 1 waits for retry
            // (0) or leave (1); 2 waits for the response; any other value plays the animation like
            // 0.
            if (bannerState == 0) {
                CartonPlayer.update();
                if (CartonPlayer.takeEndFlag()) {
                    bannerState = 2;
                    ArmyListPage.openTimerPage(matchId, 2);
                    pressed = true;
                }
            } else if (bannerState == 1) {
                int bc = DrawHelper.getDialogResult();
                if (bc == 0) {
                    bannerState = 2;
                    ArmyListPage.openTimerPage(matchId, 2);
                    pressed = true;
                } else if (bc == 1) {
                    CityMap.refreshMap();
                    PageMain.setStatus(6);
                }
                DrawHelper.dialogWaiting = false;
            } else if (bannerState == 2) {
                int bca = DrawHelper.getDialogResult();
                if (bca >= 0) {
                    // A timeout is recognised by matching the dialog title against the same
                    // localized text, so both must come from the same key.
                    if (DrawHelper.dialogTitle.equals(app.ui.CityBattleScreen.localize(1129, "di_联网超时", null))) {
                        DrawHelper.showPrompt(app.ui.CityBattleScreen.localize(1130, "di_提示继续战斗", null), 0);
                        bannerState = 1;
                    } else {
                        DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1131, "di_提示副本更新", null));
                        cancelFbBattle();
                    }
                }
                DrawHelper.dialogWaiting = false;
            } else {
                CartonPlayer.update();
                if (CartonPlayer.takeEndFlag()) {
                    bannerState = 2;
                    ArmyListPage.openTimerPage(matchId, 2);
                    pressed = true;
                }
                DrawHelper.dialogWaiting = false;
            }
            // Cleared every frame in this phase, so no dialog keeps input blocked here.
            DrawHelper.inputBusy = false;
        } else if (phase == 4) {
            int tBattleResult = -1;
            if (battleState == 1) {
                tBattleResult = handleCopyCommand();
                if (tBattleResult == 0) {
                    tBattleResult = 0;
                }
            } else if (battleState == 2) {
                // Chest states: 0 picks a chest, 1 waits for chest data, 2 starts chain sprites, 3
                // waits for chains, 4 waits for chests to open.
                if (boxKind != 0) {
                    if (boxKind == 1) {
                        // give up waiting for the chest data after 30 seconds
                        if (PageMain.getCurTime() - lastTime >= 30 * 1000) {
                            boxKind = 0;
                            DrawHelper.showTip(app.ui.CityBattleScreen.localize(1159, "di_提示宝箱失败", null));
                            DrawHelper.dialogPending = false;
                            initChests();
                        } else {
                            DrawHelper.dialogPending = true;
                        }
                    } else if (boxKind == 2) {
                        // More than two chests play both chains, at box 0 and box 1. Exactly two
                        // play one chain, placed by the adjacent pair: 0 and 1 use box 0, 1 and 2
                        // use box 1. Fewer than two skip the chains and open at once.
                        if (byteBuffer.length > 2) {
                            // Chains sit vertically at half the height of resource 10218, plus the
                            // box top, plus 13.
                            int py = BaseRes.getResHeight(10218, 0) / 2 + boxRects[0][1] + 13;
                            BaseRes.newSprite("liansuo0", 3702, boxRects[0][0] + 35, py);
                            BaseRes.playSprite("liansuo0", 2, 2);
                            BaseRes.newSprite("liansuo1", 3702, boxRects[1][0] + 35, py);
                            BaseRes.playSprite("liansuo1", 2, 2);
                            boxKind = 3;
                        } else if (byteBuffer.length == 2) {
                            int py = BaseRes.getResHeight(10218, 0) / 2 + boxRects[0][1] + 13;
                            if (byteBuffer[0] == 0 && byteBuffer[1] == 1 || byteBuffer[0] == 1 && byteBuffer[1] == 0) {    //左右摆对
                                BaseRes.newSprite("liansuo0", 3702, boxRects[0][0] + 35, py);
                                BaseRes.playSprite("liansuo0", 2, 2);
                            } else if (byteBuffer[0] == 1 && byteBuffer[1] == 2 || byteBuffer[0] == 2 && byteBuffer[1] == 1) {    //左右摆对
                                BaseRes.newSprite("liansuo0", 3702, boxRects[1][0] + 35, py);
                                BaseRes.playSprite("liansuo0", 2, 2);
                            }
                            boxKind = 3;
                        } else {
                            boxKind = 4;
                            for (int i = 0; i < byteBuffer.length; i++) {
                                BaseRes.playSprite(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[i])
                                        .toString(), 0, 0);
                            }
                        }
                    } else if (boxKind == 3) {
                        // A nonzero result from isPlaying is what ends the chain step.
                        if (BaseRes.isPlaying("liansuo0") != 0) {
                            BaseRes.clearSprite("liansuo0", false);
                            if (byteBuffer.length > 2) {
                                BaseRes.clearSprite("liansuo1", false);
                            }
                            for (int i = 0; i < byteBuffer.length; i++) {
                                BaseRes.playSprite(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[i])
                                        .toString(), 0, 0);
                            }
                            boxKind = 4;
                        }
                        // Both chain names are run every frame, even when only one chain was
                        // created.
                        BaseRes.runSprite("liansuo0");
                        BaseRes.runSprite("liansuo1");
                    } else if (boxKind == 4) {
                        // The first chest counts as open when isPlaying returns nonzero or it sits
                        // on its last frame. With 8 frames that is frame 7.
                        boolean open = false;
                        if (BaseRes.isPlaying(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[0])
                                .toString()) != 0) {
                            open = true;
                        } else {
                            if (BaseRes.getSpriteFrame(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[0])
                                    .toString())
                                    == BaseRes.getSpriteFrameNum(android.support.v13.app.a_2.p("baoxiang")
                                    .append(byteBuffer[0]).toString()) - 1) {
                                open = true;
                            }
                        }
                        if (open) {
                            boxKind = 0;
                            int i;
                            // Every chosen chest is pinned on its last frame so it stays drawn
                            // open.
                            for (i = 0; i < byteBuffer.length; i++) {
                                BaseRes.playSprite(android.support.v13.app.a_2.p("baoxiang").append(byteBuffer[i])
                                        .toString(), 0, 0);
                                BaseRes.showFrame("baoxiang" + (int) byteBuffer[i], 0,
                                        BaseRes.getSpriteFrameNum(android.support.v13.app.a_2.p("baoxiang")
                                        .append(byteBuffer[i]).toString()) - 1, false);
                            }
                            PageMain.setStatus(69);
                            // Outcome 3 returns to phase 0; outcomes 4 and 5 record the awards and
                            // show the chest window.
                            if (battleOutcome == 3) {
                                phase = 4;
                                setPhase((byte) 0);
                            } else if (battleOutcome == 4 || battleOutcome == 5) {
                                for (i = 0; i < byteBuffer.length; i++) {
                                    // Chest bytes are used as indexes, so each must lie within
                                    // awardGranted.
                                    awardGranted[byteBuffer[i]] = true;
                                }
                                battleState = 3;
                                openChestWindow();
                            }

                        }
                    }
                } else {
                    // choose a chest by touch or keys
                    int touch = DrawHelper.getTouchState();
                    boolean confirmed = false;
                    // the box over the chests (enterPage's 刷新副本) takes the taps and keys until it is closed: none
                    // of them picks the chest under its button
                    if (DrawHelper.isConfirmShowing()) {
                        touch = -1;
                    }
                    // Only in touch state 0 are pointer and keys read; touch state 2 confirms
                    // directly.
                    if (touch == 0) {
                        if (BaseInput.isPointerAction(1, boxRects[0][0], boxRects[0][1], boxRects[0][2], boxRects[0][3])) {
                            DrawHelper.highlightRect(boxRects[0][0], boxRects[0][1], boxRects[0][2], boxRects[0][3]);
                            chestIndex = 0;
                        } else if (BaseInput.isPointerAction(1, boxRects[1][0], boxRects[1][1], boxRects[1][2], boxRects[1][3])) {
                            DrawHelper.highlightRect(boxRects[1][0], boxRects[1][1], boxRects[1][2], boxRects[1][3]);
                            chestIndex = 1;
                        } else if (BaseInput.isPointerAction(1, boxRects[2][0], boxRects[2][1], boxRects[2][2], boxRects[2][3])) {
                            DrawHelper.highlightRect(boxRects[2][0], boxRects[2][1], boxRects[2][2], boxRects[2][3]);
                            chestIndex = 2;
                        }
                        // Keys 4 or 1 move left and 8 or 2 move right, wrapping across the three
                        // chests (0 to 2 and 2 to 0).
                        if (BaseInput.isSingleKeyPressed(4) || BaseInput.isSingleKeyPressed(1)) {
                            if (chestIndex != 0) {
                                chestIndex = chestIndex - 1;
                            } else {
                                chestIndex = 2;
                            }
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(8) || BaseInput.isSingleKeyPressed(2)) {
                            if (chestIndex != 2) {
                                chestIndex = chestIndex + 1;
                            } else {
                                chestIndex = 0;
                            }
                            BaseInput.clearState();
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            BaseInput.clearState();
                            confirmed = true;
                        }
                    }
                    if (touch == 2 || confirmed) {
                        // The state and the time are set before the request so the 30-second wait
                        // counts from the request.
                        boxKind = 1;
                        lastTime = PageMain.getCurTime();
                        sendResultInfoRequest(chestIndex);
                    }
                }
                // Each chest sprite is advanced every frame, one per box rectangle.
                for (int i = 0; i < boxRects.length; i++) {
                    BaseRes.runSprite("baoxiang" + i);
                }
            } else if (battleState == 3) {
                // the chest window (openChestWindow: its continue button under boxListKey, its award list
                // under awardListKey) is read below under the stage row's names, lent for it
                String rowDetailKey = chapterKey;
                String rowKey = listKey;
                chapterKey = boxListKey;
                listKey = awardListKey;
                tBattleResult = -1;
                // Input is handled only once the news check returns nonzero.
                if (GameDialogUi.checkNewsReturn() != 0) {
                    int ax = DrawHelper.getTouchState();
                    if (ax == 0) {
                        // Button mode 0 focuses the list and 1 the slots; key 1 sends focus back
                        // to the list, and key 2 in slot mode is only consumed.
                        if (buttonMode == 1 && BaseInput.isSingleKeyPressed(2)) {
                            BaseInput.clearState();
                        } else if (buttonMode == 1 && BaseInput.isSingleKeyPressed(1)) {
                            buttonMode = 0;
                            BaseInput.clearState();
                        }

                        String chk = app.ui.CityBattleScreen.handleSlotInput(chapterKey, buttonMode == 1 ? 3 : 2);
                        boolean slotPicked = false;
                        // A slot result ending in "2" acts as a confirm; one ending in "1" moves
                        // focus to the slots.
                        if (chk.endsWith("2")) {
                            ax = 2;
                        } else if (chk.endsWith("1")) {
                            buttonMode = 1;
                            slotPicked = true;
                        }

                        if (!slotPicked) {
                            // An empty list hands focus straight to the slots.
                            if (GameUtil.getListCount(listKey) <= 0 && buttonMode == 0) {
                                buttonMode = 1;
                            } else {
                                int sel = app.ui.CityBattleScreen.handleListInput(listKey, buttonMode == 0 ? 3 : 2);
                                // Moving past the last list entry moves to the slots; results of
                                // -100 or less, or 10000 or more, return focus to the list.
                                if (sel == GameUtil.getListCount(listKey) && buttonMode == 0) {
                                    buttonMode = 1;
                                } else if (sel <= -100) {
                                    buttonMode = 0;
                                } else if (sel >= 10000) {
                                    buttonMode = 0;
                                    BaseInput.clearState();
                                }
                            }
                        }
                    }

                    // Confirm only acts with slot focus; it switches to battle type 2 and removes
                    // the three chest sprites.
                    if (ax == 2 && buttonMode != 0) {
                        if (buttonMode == 1) {
                            battleType = 2;
                            battleState = 4;
                            drawResult2();
                            int i;
                            for (i = 0; i < 3; i++)
                                BaseRes.clearSprite("baoxiang" + i, false);
                        }
                    }
                }
                chapterKey = rowDetailKey;
                listKey = rowKey;
            } else if (battleState == 4) {
                // A zero copy result reopens the chest window; any other value is passed up to the
                // caller.
                int copyResult = handleCopyCommand();
                if (copyResult == 0) {
                    battleState = 3;
                    openChestWindow();
                } else {
                    tBattleResult = copyResult;
                }
            } else if (battleState == 5) {
                // Same flow as the banner states: 0 plays the animation, 1 waits for retry or
                // leave, 2 waits for the status response.
                if (baseTab == 0) {
                    CartonPlayer.update();
                    if (CartonPlayer.takeEndFlag()) {
                        // During the guide, the last animation frame is redrawn into the backup
                        // buffer before the player resets, so the screen keeps showing it.
                        if (NewHandGuide.guideActive) {
                            GameDialogUi.createTransparentImage(true);
                            GameDialogUi.restoreCurGraphics();
                            CartonPlayer.render();
                            GameDialogUi.useBakBuffer();
                            CartonPlayer.resetAll();
                        }
                        baseTab = 2;
                        DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1144, "di_联网副本数据", null));
                        sendFbStatusRequest();
                    }
                } else if (baseTab == 1) {
                    int bn = DrawHelper.getDialogResult();
                    if (bn == 0) {
                        baseTab = 2;
                        DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1144, "di_联网副本数据", null));
                        sendFbStatusRequest();
                    } else if (bn == 1) {
                        CityMap.refreshMap();
                        PageMain.setStatus(6);
                    }
                    DrawHelper.dialogWaiting = false;
                } else if (baseTab == 2) {
                    int bs = DrawHelper.getDialogResult();
                    if (bs >= 0) {
                        DrawHelper.showPrompt(app.ui.CityBattleScreen.localize(1158, "di_提示世界继续", null), 0);
                        baseTab = 1;
                    }
                    DrawHelper.dialogWaiting = false;
                } else {
                    CartonPlayer.update();
                    if (CartonPlayer.takeEndFlag()) {
                        if (NewHandGuide.guideActive) {
                            GameDialogUi.createTransparentImage(true);
                            GameDialogUi.restoreCurGraphics();
                            CartonPlayer.render();
                            GameDialogUi.useBakBuffer();
                            CartonPlayer.resetAll();
                        }
                        DrawHelper.showConfirm(app.ui.CityBattleScreen.localize(1144, "di_联网副本数据", null));
                        sendFbStatusRequest();
                    }
                    DrawHelper.dialogWaiting = false;
                }
                DrawHelper.inputBusy = false;
            }
            return tBattleResult;
        }
        return -1;
    }

   public static int maxWidth = DrawHelper.layoutWidth - 15;

   public static int mapRow;

   public static int layoutMode;

   public static short[] barRect;

   public static int bottomPad;

   public static short chestInfoHeight;

   public static String[][] infoTexts;

   public static short[] idList;

   public static int groupButtonWidth;

   public static boolean waitingReply;

   public static boolean autoMode;

   public static int timeLeft;

   public static boolean teamMode;

   public static boolean loaded;

   public static byte listState;

   public static int[][] valueTable;

   public static byte pageState;

   public static boolean needsRefresh;

   public static int viewCount;

   public static boolean groupInited;

   /**
    * Builds three equal columns and the bottom button row for the current role. Each role gets its
    * own set of buttons.
    */
   public static void setupButtons(byte role) {
      layoutMode = 5;
      localRole = role;
      // the role the member page's ways back (setupButtons(copyerCount)) lay the team page out for
      copyerCount = role;
      mapRow = 30;
      short x0 = (short)(GameDialogUi.panelRect[0] + 5);
      // With mapRow 30 the columns start 75 pixels below panelRect[4] and are panelRect[5] - 115
      // tall.
      short y0 = (short)(GameDialogUi.panelRect[4] + mapRow * 2 + 10 + 5);
      int columnGap = 5;
      int rectWidth = DrawMath.spacing(layoutMode, 4, GameDialogUi.panelRect[2], 3);
      int rectHeight = GameDialogUi.panelRect[5] - 20 - mapRow * 2 - 5 - mapRow;
      barRect = new short[]{x0, y0, (short)rectWidth, (short)rectHeight};
      button1Rect = new short[]{(short)(x0 + rectWidth + columnGap), y0, (short)rectWidth, (short)rectHeight};
      button2Rect = new short[]{(short)(x0 + rectWidth * 2 + columnGap * 2), y0, (short)rectWidth, (short)rectHeight};
      String[] imgButCom = new String[]{"creategroup_exp", "creategroup_jiesan", "creategroup_refresh", "creategroup_open", "creategroup_return", "creategroup_quit", "creategroup_join"};
      int[] imgId = new int[]{2628, 2586, 2574, 2566, 2547, 2546, 3776};
      byte sizeType = 40;
      groupButtonWidth = DrawHelper.sizeOf(sizeType);
      int buttonHeight = DrawHelper.gapOf(sizeType);
      // Old entries are removed first so that switching roles does not leave buttons from the
      // previous role behind.
      app.ui.CityBattleScreen.removeEntry(createGroupCom, true);
      switch(localRole) {
      case 0:
      case 1:
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[1], sizeType, imgId[1], imgId[1], "解散", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         // Positions are assigned only when addCommand returns 0. The left button is flush left,
         // the middle one is centred, and "return" is flush right.
         if (app.ui.CityBattleScreen.addCommand(createGroupCom) == 0) {
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[1], Align.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 2:
         CacheManager.drawButton(imgButCom[3], sizeType, imgId[3], imgId[3], "开启", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[1], sizeType, imgId[1], imgId[1], "解散", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (app.ui.CityBattleScreen.addCommand(createGroupCom) == 0) {
            int spanWidth = DrawMath.spacing(groupButtonWidth, 4, GameDialogUi.panelRect[2], 3);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[3], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0] + spanWidth + groupButtonWidth, GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[1], Align.center(spanWidth, groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            // dissolve in the row's third slot, as start, refresh and return take the others (the
            // line above centres it on the first gap, over the start button)
            app.ui.CityBattleScreen.setSlotPosition(createGroupCom, imgButCom[1], GameDialogUi.panelRect[0] + (spanWidth + groupButtonWidth) * 2, GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 3:
         CacheManager.drawButton(imgButCom[0], sizeType, imgId[0], imgId[0], "出征", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[5], sizeType, 3712, 3712, "退出", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (app.ui.CityBattleScreen.addCommand(createGroupCom) == 0) {
            int spacing = (GameDialogUi.panelRect[2] - groupButtonWidth * 4) / 3;
            // The expedition button sits centred above the bottom row, inside the bar area.
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[0], Align.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), barRect[1] + barRect[3] - buttonHeight - 20);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[5], Align.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 4:
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[5], sizeType, 3712, 3712, "退出", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (app.ui.CityBattleScreen.addCommand(createGroupCom) == 0) {
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[2], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[5], Align.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
         break;
      case 5:
         CacheManager.drawButton(imgButCom[6], sizeType, imgId[6], imgId[6], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "解散", groupButtonWidth);
         // the join page's words: the join image's own (Join) and 刷新 on the refresh; the two lines
         // above give them the words of the leader's page's refresh and dissolve
         CacheManager.drawButton(imgButCom[6], sizeType, imgId[6], imgId[6], "", groupButtonWidth);
         CacheManager.drawButton(imgButCom[2], sizeType, imgId[2], imgId[2], "刷新", groupButtonWidth);
         CacheManager.drawButton(imgButCom[4], sizeType, imgId[4], imgId[4], "返回", groupButtonWidth);
         if (app.ui.CityBattleScreen.addCommand(createGroupCom) == 0) {
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[6], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[2], Align.center(GameDialogUi.panelRect[2], groupButtonWidth, 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(createGroupCom, imgButCom[4], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - groupButtonWidth, GameDialogUi.bottomY);
         }
      }

      // Role 5 always resets the byte value to 0, and focus 3 restores pendingValue. Focus 1 or 2
      // keeps whatever value is already set.
      if (localRole == 5) {
         app.ui.CityBattleScreen.setByteValue(createGroupCom, 0);
      } else if (focusIndex == 3) {
         app.ui.CityBattleScreen.setByteValue(createGroupCom, pendingValue);
      } else if (focusIndex != 1 && focusIndex != 2) {
         app.ui.CityBattleScreen.setByteValue(createGroupCom, 0);
      }

      // The activity time is stored in whole seconds.
      lastActiveTime = PageMain.getCurTime() / 1000L;
      groupInited = true;
   }

   // The int parts are sign-extended before they are combined into the key.
   public static long packTimeKey(short hour, int min, int sec, long mSec) {
      long res = 0L;
      res |= hour;
      res |= min << 16;
      res |= sec << 24;
      // Worked example: hour 1, min 2, sec 3 and mSec 4 give 0x0000000403020001. The min and sec
      // shifts are done in int before widening, and only mSec is shifted as a long.
      res |= mSec << 32;
      return res;
   }

   public static void drawList() {
      // Row height is three text lines but never less than 60. For example, fontHeight 16 gives
      // 48, which is raised to 60.
      int rowH = fontHeight * 3;
      if (rowH < 60) {
         rowH = 60;
      }

      if (mode == 0) {
         short[] listRect = new short[]{(short)(buttonRect[0] + 5), (short)(buttonRect[1] + 5 + DrawHelper.gapOf(1)), (short)(columnWidth - 5 - 5 - 10), (short)(buttonRect[3] - 10 - DrawHelper.gapOf(1))};
         if (app.ui.CityBattleScreen.addList(title, listRect) == 0) {
            // Slots are added only when addList returns 0, so repeated calls do not grow an
            // existing list.
            for(int i = 0; i < columnSlots.length; ++i) {
               GameUtil.addSlot(title, rowH);
            }
         }
      } else if (mode == 1) {
         short[] listRect = new short[]{(short)(GameDialogUi.panelRect[0] + 5), (short)(GameDialogUi.panelRect[4] + 10 + scrollOffset), (short)(GameDialogUi.panelRect[2] - 15 - 15), (short)(GameDialogUi.panelRect[5] - 15 - scrollOffset)};
         if (app.ui.CityBattleScreen.addList(title, listRect) == 0) {
            for(int i = 0; i < getLinkedIds(cellRects[selectedIndex][subIndex]).length; ++i) {
               GameUtil.addSlot(title, rowH);
            }
         }
      }

      // A negative selection is clamped to 0 before it is applied.
      if (selectedIndex < 0) {
         selectedIndex = 0;
      }

      GameUtil.selectItem(title, selectedIndex);
   }

   public static void switchState(byte status) {
      mode = status;
      scrollOffset = 0;
      String[] coms = new String[]{"maincopy_return", "maincopy_deranation"};
      maxWidth = buttonRect[2];
      int col = DrawHelper.defaultMargin;
      CacheManager.setActive(title, true);
      if (mode == 0) {
         kindType = -1;
         CacheManager.drawIconButton(coms[1], 18, 3706, 3706);
         CacheManager.drawIconButton(coms[0], 17, 2547, 2547);
         if (CacheManager.getState(title) == 0) {
            CacheManager.drawLabel(title, coms[1], titleRect[0] + 25, titleRect[1] + titleRect[3] - 15 - bottomPad);
            CacheManager.drawLabel(title, coms[0], titleRect[0] + titleRect[2] - 25 - buttonWidth, titleRect[1] + titleRect[3] - 15 - bottomPad);
         }
      } else if (mode == 1) {
         // drawList reads scrollOffset, so it must be set to 30 here before the list is built.
         // This pushes the mode 1 list 30 pixels down and shortens it by the same amount.
         scrollOffset = 30;
         CacheManager.drawIconButton(coms[1], 18, 3715, 3715);
         CacheManager.drawIconButton(coms[0], 17, 2547, 2547);
         if (CacheManager.getState(title) == 0) {
            CacheManager.drawLabel(title, coms[1], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            CacheManager.drawLabel(title, coms[0], GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - DrawHelper.sizeOf(40), GameDialogUi.bottomY);
         }
      }
      // pieces 9 and 11 name scrollOffset headerHeight: the header box above the list (drawTeamList, initMemberList)
      headerHeight = scrollOffset;

      app.ui.CityBattleScreen.removeEntry(title);
      // the first commit's clearEntries frees the list, so that drawList lays it out anew for the mode
      // (removeEntry only empties its rows: addList then keeps the old rect and adds none)
      app.ui.CityBattleScreen.removeList(title);
      if (mode == 0) {
         // With no item names loaded, a status request is sent instead of building the list, and
         // hasData is raised.
         if (itemNames2 == null) {
            hasData = true;
            sendFbStatusRequest();
         } else {
            drawList();
         }
      } else if (mode == 1) {
         drawList();
      }

      // Both flags are cleared on every switch, whichever branch ran.
      isRefreshing = false;
      dirty = false;
   }

   public static void openChestWindow() {
      int iconH = BaseRes.getResHeight(10218, 0);
      // The info strip holds one text line plus the chest icon and 10 pixels of padding, and the
      // award list starts below it.
      chestInfoHeight = (short)(fontHeight + iconH + 10);
      int x = GameDialogUi.panelRect[0] + 5;
      int y = GameDialogUi.panelRect[4] + 10 + chestInfoHeight;
      int listW = GameDialogUi.panelRect[2] - 10;
      int listH = LayoutMath.remainingSpace(GameDialogUi.panelRect[4], GameDialogUi.panelRect[5], 5, y);
      app.ui.CityBattleScreen.removeEntry(boxListKey, true);
      CacheManager.drawButton("winopencontinu", 40, 3523, 3523, "", DrawHelper.sizeOf(40));
      if (app.ui.CityBattleScreen.addCommand(boxListKey) == 0) {
         app.ui.CityBattleScreen.addEntryWithValues(boxListKey, "winopencontinu", TextUtil.centerButtonX(40, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]), GameDialogUi.bottomY);
      }

      app.ui.CityBattleScreen.removeEntry(awardListKey);
      // the first commit's clearEntries frees the list, so that addList lays out its three rows anew
      // (removeEntry only empties them: the window opened again from the result listed none)
      app.ui.CityBattleScreen.removeList(awardListKey);
      short[] listRect = new short[]{(short)x, (short)y, (short)(listW - 20), (short)listH};
      // The three 36-pixel slots are added only when addList returns 0, so an existing list keeps
      // its slots.
      if (app.ui.CityBattleScreen.addList(awardListKey, listRect) == 0) {
         for(int i = 0; i < 3; ++i) {
            GameUtil.addSlot(awardListKey, 36);
         }
      }

      buttonMode = 1;
      GameUtil.selectItem(awardListKey, chestIndex);
      int step = listW / 3;
      // The sprites are drawn 40 pixels above the top of the award list.
      y -= 40;
      int startPosX = GameDialogUi.panelRect[0] + 5;
      int first = startPosX + step / 2;
      int second = first + step;
      int third = second + step;
      int[] showX = new int[]{first, second, third};

      for(int i = 0; i < 3; ++i) {
         String name = "baoxiang" + i;
         BaseRes.moveSprite(android.support.v13.app.a_2.e("baoxiang", i), showX[i], y);

         // every chest starts its idle play; the scan below shows a listed one's last frame
         BaseRes.playSprite(name, 1, -1);
         // A chest listed in byteBuffer shows its last frame; the scan stops at the first match.
         for(int j = 0; j < byteBuffer.length; ++j) {
            if (byteBuffer[j] != i) {
               if (i == byteBuffer.length - 1) {
                  BaseRes.playSprite(name, 1, -1);
               }
            } else {
               BaseRes.playSprite(name, 0, 0);
               BaseRes.showFrame(name, 0, BaseRes.getSpriteFrameNum(name) - 1, false);
               break;
            }
         }
      }

   }

   /**
    * Recomputes the screen-dependent layout on every entry, because the screen size may have
    * changed since the static fields were initialised.
    */
   public static void enterPage(int status) {
      screenWidth = BaseUtil.getScreenW();
      screenHeight = BaseUtil.getScreenH();
      colors = new int[]{GameDialogUi.colors[0]};
      buttonWidth = DrawHelper.sizeOf(40);
      DrawHelper.sizeOf(41);
      // the stage panel's header row height (layoutList and draw read it as itemSize)
      itemSize = DrawHelper.sizeOf(41);
      bottomPad = DrawHelper.gapOf(40);
      titleRect = GameDialogUi.computeLayout();
      // The list area is inset 25 pixels on each side and stops above the bottom button row.
      buttonRect = new short[]{(short)(titleRect[0] + 25), (short)(titleRect[1] + GameDialogUi.titleY), (short)(titleRect[2] - 50), (short)(titleRect[3] - GameDialogUi.titleY - (25 + bottomPad))};
      int middleGap = 10;
      // Two columns share the inner width with a 10-pixel gap. For example, titleRect[2] 400 gives
      // (400 - 60) / 2 = 170.
      columnWidth = (titleRect[2] - 50 - middleGap) / 2;
      // On platform 3 with the battle scene loaded, the request goes through LoadPage instead.
      boolean flag = BaseExt.getCurPatForm() != 3 || BaseExt.getResLoadState("sc/battleScene.sc") == null;
      if (flag) {
         valneRen.data.GameData.reloadData();
         cancelFbBattle();
         DrawHelper.showMessage(app.ui.CityBattleScreen.localize(2170, "di_刷新副本", null));
         // A status of -100 or below keeps the previous outcome, kind and game mode.
         if (status > -100) {
            battleOutcome = -1;
            kindType = -1;
            gameMode = status;
         }

         GameDialogUi.setSmallScreenFlag(true);
      } else {
         GameTimer.pendingType = status;
         GameTimer.start(3);
      }

   }

   /**
    * Each pair is [item id, required count]. The method returns the first item id whose
    * requirement exceeds the current stock.
    */
   public static short findExpiredId(short timesId) {
      short[][] items = RecordTable.getItemPairs(timesId);
      if (items == null) {
         // Returns -1 both when there are no pairs and when every requirement is covered.
         return -1;
      } else {
         for(int i = 0; i < items.length; ++i) {
            if (items[i][1] > AwardPanel.sumWeightByKey(items[i][0])) {
               return items[i][0];
            }
         }

         return -1;
      }
   }

    public static int headerHeight;

    public static String[] tabNames;

    public static int stageIndex;

    public static int dialogState;

    public static int tabHeight;

    public static short[] leftArrowRect;

    public static int tabScroll;

    public static short[] rightArrowRect;

    public static short[] tabLeftArrowRect;

    public static short[] tabRightArrowRect;

    public static boolean firstClear;

    public static int sideMargin;

    public static short defaultStageId;

    public static int groupIndex;

    public static int arrowHeight;

    public static short[] groupIds;

    public static int[][] groupMembers;

    public static int buttonSpacing;

    public static int buttonHeight;

    public static byte subPhase;

    public static String battleButtonsKey;

    public static String descriptionKey;

    public static int titleHeight;

    public static String memberListKey;

    public static String groupListKey;

    public static String bottomButtonsKey;

    public static String joinButtonsKey;

    public static String tabButtonsKey;

    public static String itemListKey;

    public static String resultText;

    // Lays out the action buttons of the current battle type and the description text box.
    public static void initBattleInfo() {
        dirty = false;
        short[] body = BattlePage.bodyRect;
        int left = body[0] + 5;
        int showResult = 1;
        short top = body[1];
        int listTop = DrawHelper.getRowHeight(1) + top;
        short[] body1 = BattlePage.bodyRect;
        int width = body1[2] - sideMargin - 10;
        int height = body1[3] - DrawHelper.getRowHeight(1);
        Gui.Controls.beginGroup(battleButtonsKey, true);
        int buttonW = DrawHelper.getButtonWidth(17);
        int buttonH = DrawHelper.getButtonHeight(17);
        byte type = battleType;
        // This stays empty for types 0 and 1; only type 2 fills it.
        String resultDetail = "";
        if (type == 0) {
            String[] keys = {"attaclk", "gonglei", "selectComReturn"};
            ButtonUi.CacheManager.createButton(keys[0], 40, 2546, 2546, "", buttonW);
            ButtonUi.CacheManager.createButton(keys[1], 8, 1023, 1023, "", buttonW);
            ButtonUi.CacheManager.createButton(keys[2], 40, 2547, 2547, "", buttonW);
            // Positions are assigned only when checkState returns 0; otherwise the buttons keep
            // the positions they already have.
            if (Gui.Controls.checkState(battleButtonsKey) == 0) {
                String group = battleButtonsKey;
                String key = keys[0];
                short[] row = BattlePage.buttonRect;
                int x = row[0] + 25;
                TextUtil.placeButton(row[1], row[3], -15, buttonH, group, key, x);
                // the group is the panel's own (Gui.Controls), which placeButton's command slots do not hold
                Gui.Controls.setItemPos(group, key, x, LayoutMath.alignEnd(row[1], row[3], -15, buttonH));
                Gui.Controls.setItemPos(battleButtonsKey, keys[1], Align.center(width, DrawHelper.sizeOf(8), 2, left), listTop + height - 5 - buttonH);
                String group2 = battleButtonsKey;
                String key2 = keys[2];
                short[] row2 = BattlePage.buttonRect;
                int x2 = LayoutMath.alignEnd(row2[0], row2[2], -25, buttonW);
                TextUtil.placeButton(row2[1], row2[3], -15, buttonH, group2, key2, x2);
                // the group is the panel's own (Gui.Controls), which placeButton's command slots do not hold
                Gui.Controls.setItemPos(group2, key2, x2, LayoutMath.alignEnd(row2[1], row2[3], -15, buttonH));
            }
            int index = RecordTable.indexOf(BattlePage.stageIds[chapterIndex][stageIndex]);
            String[] names;
            String text;
            // A stage id missing from RecordTable, or no names loaded, leaves the description
            // empty.
            if (index >= 0 && (names = RecordTable.names) != null) {
                text = names[index];
            } else {
                text = "";
            }
            description = text;
            dialogState = 1;
        } else if (type == 1) {
            String[] keys = {"createGounpAttack", "singled", "gonglei", "selectComReturn"};
            ButtonUi.CacheManager.createButton(keys[0], 40, 2743, 2743, "\u7ec4\u961f", buttonW);
            ButtonUi.CacheManager.createButton(keys[1], 40, 5978, 5978, "\u5355\u6311", buttonW);
            ButtonUi.CacheManager.createButton(keys[2], 40, 3707, 3707, "\u653b\u7565", buttonW);
            ButtonUi.CacheManager.createButton(keys[3], 40, 2547, 2547, "", buttonW);
            if (Gui.Controls.checkState(battleButtonsKey) == 0) {
                String group = battleButtonsKey;
                String key = keys[0];
                short[] row = BattlePage.buttonRect;
                int x = row[0] + 25;
                TextUtil.placeButton(row[1], row[3], -15, buttonH, group, key, x);
                // the group is the panel's own (Gui.Controls), which placeButton's command slots do not hold
                Gui.Controls.setItemPos(group, key, x, LayoutMath.alignEnd(row[1], row[3], -15, buttonH));
                String group2 = battleButtonsKey;
                String key2 = keys[1];
                int secondX = DrawHelper.panelX + 5 + buttonW;
                // The second button sits one button width plus a third of the free width right of
                // the left edge. Example: DrawHelper.panelWidth 400 and buttonSpacing 10 give (400 - 40 -
                // 10) / 3 = 116, so x = DrawHelper.panelX + 5 + buttonW + 116.
                Gui.Controls.setItemPos(group2, key2, (DrawHelper.panelWidth - BattlePage.buttonSpacing * 4 - 10) / 3 + secondX, DrawHelper.panelY + DrawHelper.panelHeight - 5 - buttonHeight);
                String group3 = battleButtonsKey;
                String key3 = keys[2];
                int thirdX = DrawHelper.panelX + 5;
                int spacing = BattlePage.buttonSpacing;
                // The third button is two steps of (third + spacing) from the left edge; with the
                // numbers above that is DrawHelper.panelX + 5 + (116 + 10) * 2 = DrawHelper.panelX + 257.
                Gui.Controls.setItemPos(group3, key3, ((DrawHelper.panelWidth - BattlePage.buttonSpacing * 4 - 10) / 3 + spacing) * 2 + thirdX, DrawHelper.panelY + DrawHelper.panelHeight - 5 - buttonHeight);
                String group4 = battleButtonsKey;
                String key4 = keys[3];
                short[] row2 = BattlePage.buttonRect;
                int x2 = LayoutMath.alignEnd(row2[0], row2[2], -25, buttonW);
                TextUtil.placeButton(row2[1], row2[3], -15, buttonH, group4, key4, x2);
                // the group is the panel's own (Gui.Controls), which placeButton's command slots do not hold
                Gui.Controls.setItemPos(group4, key4, x2, LayoutMath.alignEnd(row2[1], row2[3], -15, buttonH));
            }
            int index = RecordTable.indexOf(BattlePage.stageIds[chapterIndex][stageIndex]);
            String[] names;
            String text;
            if (index >= 0 && (names = RecordTable.names) != null) {
                text = names[index];
            } else {
                text = "";
            }
            description = text;
            // Only this branch sets groupIds, and initGroupPage reads groupIds[groupIndex], so the
            // group page relies on a type 1 layout having run first.
            groupIds = getGroupIds(BattlePage.stageIds[chapterIndex][stageIndex]);
            dialogState = 1;
        } else if (type == 2) {
            String[] keys = {"againChange", "fianlbattlereturn"};
            ButtonUi.CacheManager.createButton(keys[0], 40, 3523, 3523, "", buttonW);
            if (Gui.Controls.checkState(battleButtonsKey) == 0) {
                String group = battleButtonsKey;
                String key = keys[0];
                short[] frame = GameDialogUi.panelRect;
                Gui.Controls.setItemPos(group, key, frame[0] + frame[2] - buttonW, GameDialogUi.bottomY);
            }
            if (battleType == 2 && BattlePage.battleOutcome == 3) {
                StringBuilder builder = new StringBuilder();
                UiKit.UiHelper.appendText(builder, resultText, 1137, "di_\u63d0\u793a\u8bf7\u518d\u63a5\u518d\u5389", null, "\n");
                short[][] ids = BattlePage.stageIds;
                // When stageIds is null, defaultStageId is looked up instead; an id missing from
                // RecordTable leaves the detail as the retry prompt alone.
                int index = RecordTable.indexOf(ids == null ? defaultStageId : ids[chapterIndex][stageIndex]);
                if (index >= 0) {
                    resultDetail = RecordTable.notes[index];
                }
                resultDetail = builder.append(resultDetail).toString();
                description = resultDetail;
            } else {
                // Here description keeps only resultText, while resultDetail collects the stat
                // labels and, optionally, the first-clear block.
                StringBuilder builder = a_2.p(description = resultText)
                        .append(app.ui.CityBattleScreen.localize(1138, "di_\u5df1\u65b9\u635f\u8017", null))
                        .append(app.ui.CityBattleScreen.localize(1139, "di_\u654c\u65b9\u635f\u8017", null))
                        .append(app.ui.CityBattleScreen.localize(1140, "di_\u8017\u65f6", null))
                        .append(app.ui.CityBattleScreen.localize(1141, "di_\u901a\u5173\u8bc4\u4ef7", null)).append("\n");
                // In this branch battleOutcome is never 3, so only firstClear decides whether the
                // first-clear block is appended.
                if (BattlePage.firstClear && BattlePage.battleOutcome != 3) {
                    StringBuilder firstClearBuilder = new StringBuilder();
                    DrawHelper.appendText(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClearBuilder, "\uff1a\n");
                    resultDetail = firstClearBuilder.append(firstClearText).toString();
                }
                resultDetail = builder.append(resultDetail).toString();
            }
            dialogState = 1;
        }
        if (battleType == 2) {
            ButtonUi.CacheManager.remove(descriptionKey);
            short[] rect = new short[4];
            short[] frame = GameDialogUi.panelRect;
            rect[0] = (short) (frame[0] + 5);
            // The box starts 40 below frame[4] and is 45 shorter than frame[5]; for example,
            // frame[5] of 300 gives a box 255 pixels tall.
            rect[1] = (short) (frame[4] + 10 + 30);
            rect[2] = (short) (frame[2] - 30);
            rect[3] = (short) (frame[5] - 15 - 30);
            ButtonUi.CacheManager.setRect(descriptionKey, rect);
            int textHeight = DrawHelper.textHeight(resultDetail, rect[2]);
            int boxHeight = contentHeight = AppCore.TextMetrics.slotX(BattlePage.fontHeight, 4, textHeight, 20);
            ButtonUi.CacheManager.setSize(descriptionKey, rect[2], boxHeight);
            Screen.setFocus(14, -1);
        } else {
            ButtonUi.CacheManager.remove(descriptionKey);
            short[] rect = new short[4];
            rect[0] = (short) left;
            int titleH = titleHeight;
            rect[1] = (short) (listTop + titleH + 5);
            // The box is 30 narrower than width, which already excludes sideMargin and 10 more
            // pixels.
            width -= 30;
            rect[2] = (short) width;
            rect[3] = (short) (height - titleH - 10);
            ButtonUi.CacheManager.setRect(descriptionKey, rect);
            // Inside this else branch battleType is never 2, so showResult always ends up 0 and
            // the box is sized for description, with five font lines of padding.
            if (battleType == 2) {
                byte outcome = BattlePage.battleOutcome;
                if (outcome != 4 && outcome != 5) {
                    showResult = 0;
                }
            } else {
                showResult = 0;
            }
            int textHeight = DrawHelper.textHeight(showResult == 0 ? description : resultDetail, rect[2]);
            int lineHeight = BattlePage.fontHeight;
            // Example: a 100-pixel text with fontHeight 20 and showResult 0 gives 100 + 100 + 10 =
            // 210; with showResult set it would be 100 + 60 + 10 = 170.
            int boxHeight = contentHeight = textHeight + (showResult != 0 ? lineHeight * 3 : lineHeight * 5) + 10;
            ButtonUi.CacheManager.setSize(descriptionKey, rect[2], boxHeight);
            Screen.setFocus(14, -1);
        }
        Screen.dirty = false;
    }

    // Rebuilds the item list of the selected tab below the tab row.
    public static void initItemList() {
        Gui.Controls.clearList(itemListKey);
        // Rows are at least 60 pixels tall; for example, fontHeight 16 gives 48, which is raised
        // to 60.
        int rowHeight = fontHeight * 3;
        if (rowHeight < 60) {
            rowHeight = 60;
        }
        short[] rect = new short[4];
        short[] frame = GameDialogUi.panelRect;
        int index = 0;
        rect[0] = (short) (frame[0] + 5);
        int top = frame[4] + 10;
        int tabH = BattlePage.tabHeight;
        // This depends on tabHeight, which initTabPage sets before calling this method.
        rect[1] = (short) (top + tabH);
        rect[2] = (short) (frame[2] - 30);
        rect[3] = (short) (frame[5] - 15 - tabH);
        // Rows are added only when createList returns 0, one per name of the selected tab, so
        // itemNames[tabIndex] must be non-null.
        if (Gui.Controls.createList(itemListKey, rect) == 0) {
            for (; index < itemNames[tabIndex].length; index++) {
                Gui.Controls.addListItem(itemListKey, rowHeight);
            }
        }
    }

    // Rebuilds the group list with one join button per row.
    public static void initGroupList() {
        int top = GameDialogUi.panelRect[4] + 15 + arrowHeight;
        // The list starts below the arrow row and image 3743. listHeight subtracts the same two
        // heights, so the list ends 5 pixels above frame[4] + frame[5].
        int listTop = BaseRes.getResHeight(3743, 0) + top;
        short[] frame = GameDialogUi.panelRect;
        short frameWidth = frame[2];
        short frameHeight = frame[5];
        int scrollBarWidth = 20;
        int listHeight = frameHeight - 20 - arrowHeight - BaseRes.getResHeight(3743, 0);
        Gui.Controls.clearList(groupListKey);
        int rowHeight = DrawHelper.getRowHeight(8) + 6;
        short[] rect = new short[4];
        short[] frame2 = GameDialogUi.panelRect;
        rect[0] = (short) (frame2[0] + 5);
        rect[1] = (short) listTop;
        rect[2] = (short) (frame2[2] - 30);
        rect[3] = (short) listHeight;
        int[][] members = BattlePage.groupMembers;
        int length;
        // A null member table, or a null entry for the current group, yields zero rows and zero
        // join buttons.
        if (members != null) {
            int group = BattlePage.groupIndex;
            if (members[group] != null) {
                length = members[group].length;
            } else {
                length = 0;
            }
        } else {
            length = 0;
        }
        if (Gui.Controls.createList(groupListKey, rect) == 0) {
            for (int row = 0; row < length; row++) {
                Gui.Controls.addListItem(groupListKey, rowHeight);
            }
        }
        Gui.Controls.beginGroup(BattlePage.joinButtonsKey, true);
        int[][] members1 = BattlePage.groupMembers;
        int length1;
        if (members1 != null) {
            int group = BattlePage.groupIndex;
            if (members1[group] != null) {
                length1 = members1[group].length;
            } else {
                length1 = 0;
            }
        } else {
            length1 = 0;
        }
        String[] joinKeys = new String[length1];
        int joinWidth = DrawHelper.getButtonWidth(40);
        DrawHelper.getRowHeight(8);
        int index = 0;
        while (true) {
            int[][] members2 = BattlePage.groupMembers;
            int length2;
            if (members2 != null) {
                int group = BattlePage.groupIndex;
                if (members2[group] != null) {
                    length2 = members2[group].length;
                } else {
                    length2 = 0;
                }
            } else {
                length2 = 0;
            }
            if (index >= length2) {
                break;
            }
            joinKeys[index] = a_2.e("createGroupJoin", index);
            ButtonUi.CacheManager.createButton(joinKeys[index], 8, 2545, 2545, "\u52a0\u5165", joinWidth);
            index++;
        }
        // The 20-pixel scroll bar offset applies only when the list needs one.
        if (!Gui.Controls.needsScrollBar(groupListKey, rect[0] + rect[2], rect[1], rect[3])) {
            scrollBarWidth = 0;
        }
        if (Gui.Controls.checkState(BattlePage.joinButtonsKey) == 0) {
            for (int row = 0; row < length; row++) {
                if (row == 0) {
                    String joinGroup = BattlePage.joinButtonsKey;
                    String key = joinKeys[row];
                    short[] frame3 = GameDialogUi.panelRect;
                    // The button's right edge sits 10 pixels, plus any scroll bar, inside the
                    // frame. Example: frame x 100, width 400 and joinWidth 80 give x 390 with a
                    // scroll bar and 410 without. Row y + 3 keeps the button inside its row, which
                    // is 6 pixels taller than the base row height.
                    Gui.Controls.setItemPos(joinGroup, key, frame3[0] + frame3[2] - joinWidth - 10 - scrollBarWidth, Gui.Controls.getItemY(groupListKey, row) + 3);
                } else {
                    String joinGroup = BattlePage.joinButtonsKey;
                    String key = joinKeys[row];
                    short[] frame3 = GameDialogUi.panelRect;
                    Gui.Controls.setItemPos(joinGroup, key, frame3[0] + frame3[2] - joinWidth - 10 - scrollBarWidth, Gui.Controls.getItemY(groupListKey, row) + 3);
                }
            }
        }
    }

    // Lays out the tab row with its arrows, the item list and the bottom buttons.
    public static void initTabPage() {
        // An out-of-range tab index falls back to the first tab; negative values are not checked.
        if (tabIndex >= tabNames.length) {
            tabIndex = 0;
        }
        int resWidth = BaseRes.getResWidth(1644, 2);
        int resHeight = BaseRes.getResHeight(1644, 2);
        // tabHeight is stored before initItemList is called, because that method places the list
        // under the tab row.
        tabHeight = resHeight;
        short[] rect = new short[4];
        short[] frame = GameDialogUi.panelRect;
        rect[0] = (short) (frame[0] + 5);
        rect[1] = (short) (frame[4] + 5);
        short arrowW = rect[2] = (short) resWidth;
        short arrowH = rect[3] = (short) resHeight;
        tabLeftArrowRect = rect;
        tabRightArrowRect = new short[]{(short) LayoutMath.alignEnd(frame[0], frame[2], -5, resWidth), (short) (frame[4] + 5), arrowW, arrowH};
        Gui.Controls.beginGroup(BattlePage.tabButtonsKey, true);
        int length = tabNames.length;
        String[] tabKeys = new String[length];
        for (int index = 0; index < tabNames.length; index++) {
            tabKeys[index] = a_2.e("createSel", index);
        }
        if (Gui.Controls.checkState(BattlePage.tabButtonsKey) == 0) {
            for (int index = 0; index < length; index++) {
                // Each tab fills the gap between the two arrows. Example: frame width 400 and
                // arrow width 30 give a width of 320, starting at frame x + 40.
                ButtonUi.CacheManager.setButtonSize(tabKeys[index], GameDialogUi.panelRect[2] - 20 - resWidth * 2, resHeight);
                if (index == 0) {
                    String tabGroup = BattlePage.tabButtonsKey;
                    String key = tabKeys[index];
                    short[] frame2 = GameDialogUi.panelRect;
                    Gui.Controls.setItemPos(tabGroup, key, frame2[0] + 10 + resWidth, frame2[4] + 5);
                } else {
                    // Only the first tab key is placed in the row; the others are placed one
                    // screen width to the right of DrawHelper.panelX.
                    Gui.Controls.setItemPos(BattlePage.tabButtonsKey, tabKeys[index], DrawHelper.panelX + 5 + screenWidth, DrawHelper.panelY + DrawHelper.panelHeight - 3 - buttonHeight);
                }
            }
        }
        initItemList();
        Gui.Controls.beginGroup(BattlePage.bottomButtonsKey, true);
        String[] bottomKeys = {"checkRoleInfo", "Generalreturn"};
        int buttonW = DrawHelper.getButtonWidth(40);
        ButtonUi.CacheManager.createButton(bottomKeys[0], 40, 2545, 2545, "", buttonW);
        ButtonUi.CacheManager.createButton(bottomKeys[1], 40, 2547, 2547, "", buttonW);
        if (Gui.Controls.checkState(BattlePage.bottomButtonsKey) == 0) {
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            String bottomGroup = BattlePage.bottomButtonsKey;
            String key = bottomKeys[1];
            short[] frame2 = GameDialogUi.panelRect;
            Gui.Controls.setItemPos(bottomGroup, key, frame2[0] + frame2[2] - buttonW, GameDialogUi.bottomY);
        }
        tabScroll = 0;
        // The selection is applied last, after the tab keys have been positioned.
        Gui.Controls.setSelectedIndex(BattlePage.tabButtonsKey, tabIndex);
    }

    // Rebuilds the member list below the header.
    public static void initMemberList() {
        // Rows are at least 50 pixels tall; for example, fontHeight 20 gives 40, which is raised
        // to 50.
        int rowHeight = fontHeight * 2;
        if (rowHeight < 50) {
            rowHeight = 50;
        }
        short[] rect = new short[4];
        short[] frame = GameDialogUi.panelRect;
        rect[0] = (short) (frame[0] + 5);
        short top = frame[4];
        int headerH = headerHeight;
        // The top is frame[4] + header + 10 and the height is frame[5] - header - 15, so the list
        // ends 5 pixels above the frame bottom.
        rect[1] = (short) DrawActions.sumFour(top, headerH, 5, 5);
        rect[2] = (short) (frame[2] - 30);
        rect[3] = (short) (frame[5] - 5 - headerH - 5 - 5);
        if (Gui.Controls.createList(memberListKey, rect) == 0) {
            for (int index = 0; index < memberNames.length; index++) {
                Gui.Controls.addListItem(memberListKey, rowHeight);
            }
        }
        // The top index is reset on every call, so the list always reopens at its first member.
        Gui.Controls.setTopIndex(memberListKey, 0);
    }

    // Lays out the group page: arrows, the four bottom buttons, and loads the current group.
    public static void initGroupPage() {
        int buttonW = DrawHelper.getButtonWidth(40);
        int wideButtonW = DrawHelper.getButtonWidth(41);
        // arrowHeight must be set here before initGroupList runs, since that method offsets both
        // the list top and the list height by it.
        arrowHeight = BaseRes.getResHeight(1644, 2);
        int resWidth = BaseRes.getResWidth(1644, 2);
        int resHeight = BaseRes.getResHeight(1644, 2);
        short[] rect = new short[4];
        short[] frame = GameDialogUi.panelRect;
        rect[0] = (short) (frame[0] + 5);
        rect[1] = (short) (frame[4] + 5);
        short arrowW = rect[2] = (short) resWidth;
        short arrowH = rect[3] = (short) resHeight;
        leftArrowRect = rect;
        rightArrowRect = new short[]{(short) LayoutMath.alignEnd(frame[0], frame[2], -5, resWidth), (short) (frame[4] + 5), arrowW, arrowH};
        // Members of the previous group are dropped before the new one loads; while groupMembers
        // is null, initGroupList builds no rows and no join buttons.
        groupMembers = null;
        needsRefresh = true;
        // Only negative indexes are clamped; an index past the end of groupIds is passed through
        // unchanged.
        if (groupIndex <= 0) {
            groupIndex = 0;
        }
        loadGroup(groupIds[groupIndex]);
        Gui.Controls.beginGroup(BattlePage.bottomButtonsKey, true);
        String[] bottomKeys = {"refresh", "createGroupDrenation", "createselcopy", "createcopyreturn"};
        ButtonUi.CacheManager.createButton(bottomKeys[0], 40, 2574, 2574, "", buttonW);
        ButtonUi.CacheManager.createButton(bottomKeys[1], 41, 3715, 3715, "", wideButtonW);
        ButtonUi.CacheManager.createButton(bottomKeys[2], 40, 3704, 3704, "", buttonW);
        ButtonUi.CacheManager.createButton(bottomKeys[3], 40, 2547, 2547, "", buttonW);
        // Example: frame width 460, buttonW 80 and wideButtonW 120 give a gap of (460 - 240 - 120)
        // / 3 = 33. The buttons then start at x, x + 113 and x + 266, and the return button sits
        // flush right at x + 380.
        int gap = (GameDialogUi.panelRect[2] - buttonW * 3 - wideButtonW) / 3;
        if (Gui.Controls.checkState(BattlePage.bottomButtonsKey) == 0) {
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[0], GameDialogUi.panelRect[0], GameDialogUi.bottomY);
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[1], GameDialogUi.panelRect[0] + buttonW + gap, GameDialogUi.bottomY);
            Gui.Controls.setItemPos(BattlePage.bottomButtonsKey, bottomKeys[2], gap * 2 + (GameDialogUi.panelRect[0] + buttonW + wideButtonW), GameDialogUi.bottomY);
            String bottomGroup = BattlePage.bottomButtonsKey;
            String key = bottomKeys[3];
            short[] frame2 = GameDialogUi.panelRect;
            Gui.Controls.setItemPos(bottomGroup, key, frame2[0] + frame2[2] - buttonW, GameDialogUi.bottomY);
        }
        Gui.Controls.clearList(groupListKey);
        pageState = 2;
    }

    public static int currentTab;

    public static int enemyLoss;

    public static int argValue;

    public static short selectedLevel;

    /**
     * Draws the clear-record list for the selected level inside the message dialog. When no list
     * layout is stored under cmdKey2, it falls back to an area inside the dialog panel.
     */
    public static void drawLevelList() {
        GameDialogUi.drawMessageFrameIcon((short) 8869);
        CityBattleScreen.drawMenu(cmdKey2, dialogX == 1, false);
        int listWidth;
        int listX;
        int listHeight;
        int listY;
        // use the stored list layout, or a default area inside the dialog panel
        if (CityBattleScreen.getTabIndexArray(cmdKey2) == null) {
            short[] rect = new short[4];
            short[] panel = GameDialogUi.panelRect;
            rect[0] = (short) (panel[0] + 5);
            short panelTop = panel[4];
            int offset = scrollOffset;
            rect[1] = (short) DrawActions.sumFour(panelTop, offset, 5, 5);
            rect[2] = (short) (panel[2] - 30);
            // The height is the panel height minus scrollOffset and three 5-pixel gaps. For
            // example, panel[5] = 200 and scrollOffset = 30 give 200 - 5 - 30 - 5 - 5 = 155.
            rect[3] = (short) (panel[5] - 5 - offset - 5 - 5);
            listX = rect[0];
            listY = rect[1];
            listWidth = rect[2];
            listHeight = rect[3];
        } else {
            listX = CityBattleScreen.getTabIndexArray(cmdKey2)[0];
            listY = CityBattleScreen.getTabIndexArray(cmdKey2)[1];
            listWidth = CityBattleScreen.getTabIndexArray(cmdKey2)[2];
            listHeight = CityBattleScreen.getTabIndexArray(cmdKey2)[3];
        }
        short[] panel = GameDialogUi.panelRect;
        DrawHelper.fillPanel(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, panel[5] - 10);
        String levelTitle = RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
        short[] titlePanel = GameDialogUi.panelRect;
        short panelLeft = titlePanel[0];
        // Centres the title across the panel. For example, a panel 300 wide starting at x = 20
        // with a title 100 wide gives (300 - 100) / 2 + 20 = 120.
        int titleX = (titlePanel[2] - BasePaint.getStringWidth(RecordTable.getTitle(cellRects[selectedIndex][subIndex]))) / 2 + panelLeft;
        int titleY = GameDialogUi.panelRect[4] + 5;
        TextUtil.drawTextLine(scrollOffset, BattlePage.fontHeight, 2, titleY, levelTitle, titleX, 8060928, 16711569, 0);
        int count = GameData.GameUtil.countItems(cmdKey2);
        int scrollBarWidth = 20;
        // With no rows, a single placeholder line is drawn instead of the list. Text id 53 is used
        // while enabledFlag is set, otherwise 1147. The filled area is widened by the 20-pixel bar
        // column.
        if (count <= 0) {
            DrawHelper.fillPanel(5, listX, listY, listWidth + 20, listHeight);
            int textId;
            String textKey;
            if (enabledFlag) {
                textId = 53;
                textKey = "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42";
            } else {
                textId = 1147;
                textKey = "di_\u65e0\u901a\u5173\u5f55";
            }
            DrawHelper.drawStrokedText(CityBattleScreen.localize(textId, textKey, null), listX + 5, listY + 10, 8321219, 0, 0);
        } else {
            // When drawItemRect returns false, the 20-pixel bar column is added to the clip and
            // row width.
            int clipWidth = listWidth + (CityBattleScreen.drawItemRect(cmdKey2, listX + listWidth, listY, listHeight) ? 0 : scrollBarWidth);
            int lineSize = CityBattleScreen.getTabIndexArray(cmdKey2)[5];
            int rowHeight = AppCore.TextMetrics.getRowHeight(cmdKey2, lineSize, 3);
            int scrollY = CityBattleScreen.getTabIndexArray(cmdKey2)[4];
            int[] clip = BasePaint.getClip();
            // The clip saved just above is restored after the loop. A return added between the two
            // would leave later drawing clipped to the list.
            BasePaint.setClip(listX, listY, clipWidth, listHeight);
            // recordNames, recordDetails and rowTimes are indexed by row up to getAltCount, so
            // each must hold at least that many entries.
            for (int row = 0; row < GameData.GameUtil.countItems(cmdKey2); row++) {
                int rowOffset = CityBattleScreen.getSlotOffset(cmdKey2, row);
                // draw only rows that are visible in the scrolled list
                if (rowOffset + rowHeight - scrollY > 0 && rowOffset - scrollY <= listHeight) {
                    int selected;
                    // A row is highlighted only while the list itself has focus (dialogX == 0).
                    // The button drawn at the top is marked when dialogX == 1.
                    if (CityBattleScreen.getDataIndex(cmdKey2) == row && dialogX == 0) {
                        selected = 1;
                    } else {
                        selected = 0;
                    }
                    int rowTop = rowOffset + listY;
                    int rowY = rowTop - scrollY;
                    String nameLine = android.support.v13.app.a_2.o(TextUtil2.newBox(5, listX, rowY, clipWidth, rowHeight).append(recordNames[row])
                            .append("     \uff08"), recordDetails[row], ")");
                    int textX = listX + 5;
                    int nameY = TextUtil.centerY(BattlePage.fontHeight, 2, rowHeight, 2, rowY);
                    StringBuilder timeLine = DrawHelper.drawLine(selected != 0 ? 13421772 : GameDialogUi.colors[2], nameLine, textX, nameY, 0)
                            .append(CityBattleScreen.localize(1148, "di_\u901a\u5173\u65f6\u95f4", null));
                    String timeText = TextUtil2.formatTime(rowTimes[row], 1000L, timeLine);
                    int lineHeight = BattlePage.fontHeight;
                    int timeY = TextUtil.centerY(lineHeight, 2, rowHeight, 2, rowY + lineHeight);
                    BasePaint.setColor(selected != 0 ? 3328089 : GameDialogUi.colors[2]);
                    BasePaint.drawString(timeText, textX, timeY, 0);
                    if (selected != 0) {
                        // The highlight frame reaches 3 pixels above the row and is 6 pixels
                        // taller and 4 wider than it. It is drawn after the row text.
                        rowTop -= 3;
                        DrawHelper.fillPanel(3, listX - 2, rowTop - scrollY, clipWidth + 4, rowHeight + 6);
                    }
                }
            }
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        }
    }

    /**
     * The cast to short wraps values outside -32768..32767. For example, 40000 is stored as
     * -25536.
     */
    public static void setSelectedLevel(int level) {
        selectedLevel = (short) level;
    }

    /**
     * Draws the result or level-info screen. When AttackPanel.useHdScreen is set, the HD page
     * draws everything instead. Its dirtyFlag is raised only for that one drawScreen call.
     */
    public static void drawResult() {
        if (AttackPanel.commandSent) {
            GeneralManagerPage.dirtyFlag = true;
            GeneralManagerPage.drawScreen();
            GeneralManagerPage.dirtyFlag = false;
            return;
        }
        // Battle type 2 in the dialog layout draws its result inside the message frame and returns
        // early. It skips the full-screen frame, the expedition panel and the dirty2 overlay.
        if (battleType == 2) {
            GameDialogUi.drawMessageFrameIcon((short) 8913);
            short[] panel = GameDialogUi.panelRect;
            DrawHelper.fillPanel(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, 30);
            String defeatText = CityBattleScreen.localize(100, "di_\u5931\u8d25", null);
            String victoryText = CityBattleScreen.localize(99, "di_\u80dc\u5229", null);
            String header = new StringBuilder().append(RecordTable.getTitle(lastItemKey)).append("  ")
                    .append((BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.q("(", defeatText)
                    : android.support.v13.app.a_2.q("(", victoryText)).append(")").toString()).toString();
            short[] headerPanel = GameDialogUi.panelRect;
            short headerLeft = headerPanel[0];
            // The width is measured on a rebuilt copy of header. Both expressions must change
            // together, or the centring drifts.
            int headerX = (headerPanel[2] - BasePaint.getStringWidth(new StringBuilder().append(RecordTable.getTitle(lastItemKey))
                    .append("  ")
                    .append((BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.q("(", defeatText)
                    : android.support.v13.app.a_2.q("(", victoryText)).append(")").toString()).toString())) / 2 + headerLeft;
            // battleOutcome 3 selects the defeat text. Any other value is shown as a victory.
            int headerY = LayoutMath.centerTextY(30, 2, GameDialogUi.panelRect[4] + 5);
            BasePaint.setColor(BattlePage.colors[0]);
            BasePaint.drawString(header, headerX, headerY, 0);
            short[] rect = ButtonUi.CacheManager.getRect(cmdKey);
            int[] clip = BasePaint.getClip();
            short rectX = rect[0];
            short rectY = rect[1];
            short rectW = rect[2];
            short rectH = rect[3];
            String rectKey = cmdKey;
            int innerY = rectY + 5;
            int innerH = rectH - 10;
            // As in the list, 20 pixels are added to the width when fitsWidth returns false.
            int boxWidth = rectW + (ButtonUi.CacheManager.fitsWidth(rectKey, rectX + rectW, innerY, innerH) ? 0 : 20);
            DrawHelper.fillPanel(5, rectX, rectY, boxWidth, rectH);
            short scrollTop = rect[5];
            BasePaint.setClip(rectX, rectY, boxWidth, rect[3]);
            String ownLossText = CityBattleScreen.localize(1138, "di_\u5df1\u65b9\u635f\u8017", null) + costValue;
            int textX = rectX + 5;
            // Body lines move up by rect[5], the scroll position stored with the cmdKey rectangle.
            int textTop = rectY - scrollTop;
            String lossLine = TextUtil.startLine(textTop, 3, 8190976, ownLossText, textX, 0).append(CityBattleScreen.localize(1139, "di_\u654c\u65b9\u635f\u8017", null))
                    .append(enemyLoss).toString();
            // Lines are stacked one font height apart from textTop + 3. With fontHeight 16, the
            // loss, time and rating lines sit at +19, +35 and +51. The detail text then starts at
            // +68 (16 * 4 + 4).
            int lossY = BattlePage.fontHeight + textTop + 3;
            BasePaint.setColor(8190976);
            BasePaint.drawString(lossLine, textX, lossY, 0);
            StringBuilder timeLabel = new StringBuilder().append(CityBattleScreen.localize(1140, "di_\u8017\u65f6", null));
            String timeText = TextUtil2.formatTime(elapsedMillis, 1000L, timeLabel);
            int timeY = BattlePage.fontHeight * 2 + textTop + 3;
            BasePaint.setColor(8190976);
            BasePaint.drawString(timeText, textX, timeY, 0);
            String ratingText = new StringBuilder().append(CityBattleScreen.localize(1141, "di_\u901a\u5173\u8bc4\u4ef7", null))
                    .append(BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.k("\u3010", defeatText, "\u3011") : ":").toString();
            int ratingY = BattlePage.fontHeight * 3 + textTop + 3;
            BasePaint.setColor(8190976);
            BasePaint.drawString(ratingText, textX, ratingY, 0);
            BasePaint.setColor(13421772);
            StringBuilder detailText = new StringBuilder().append(description);
            String firstClearLine;
            // The first-clear line is added only when dirty3 is set and the battle was not a
            // defeat.
            if (BattlePage.dirty3 && BattlePage.battleOutcome != 3) {
                StringBuilder firstClear = new StringBuilder();
                AppCore.TextMetrics.appendLocalized(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClear, "\n");
                firstClearLine = firstClear.append(firstClearText).toString();
            } else {
                firstClearLine = "";
            }
            BasePaint.drawStringRect(detailText.append(firstClearLine).toString(), textX, BattlePage.fontHeight * 4 + rectY - scrollTop + 4, textX, innerY, boxWidth - 10, innerH);
            BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
            // Stars are drawn only for a non-defeat, one per unit of fightType. Zero or a negative
            // fightType draws none.
            if (BattlePage.battleOutcome != 3) {
                int[] starClip = BasePaint.getClip();
                int starX = rectX;
                BasePaint.setClip(starX, rectY, boxWidth, rectH);
                // one star icon per rating point, drawn after the rating label
                for (int star = 0; star < fightType; star++) {
                    int drawX = LayoutHelper.appendLocalizedWidth(1141, "di_\u901a\u5173\u8bc4\u4ef7", null, new StringBuilder(), ": ", starX);
                    int lineHeight = BattlePage.fontHeight;
                    // (lineHeight + 1) * 3 equals fontHeight * 3 + 3, so each star is centred
                    // vertically on the rating line.
                    BaseRes.drawPng(3718, drawX, (lineHeight - BaseRes.getResHeight(3718, 0)) / 2 + ((lineHeight + 1) * 3 + rectY - scrollTop) + 2, 0);
                    // Each star starts one icon width to the right of the previous one. For
                    // example, three stars of width 20 begin at offsets 0, 20 and 40 after the
                    // label.
                    starX += BaseRes.getResWidth(3718, 0);
                }
                BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
            }
            CityBattleScreen.drawMenu(statusText, counter == 1, false);
            // its commands (initBattleInfo's type 2: again, return) are the widget group, as the stage panel's
            Widgets.drawButton(statusText, counter == 1, false);
            return;
        }
        // When the badge resource for selectedIndex is missing, resource 8913 is drawn as the
        // frame instead.
        if (BaseRes.isResExist(badgeIds[selectedIndex])) {
            short[] frame = BattlePage.titleRect;
            valneRen.gameHD.IndexMath.drawPanel(frame[0], frame[1], frame[2], frame[3], DrawHelper.resolveResId(badgeIds[selectedIndex], 0));
        } else {
            short[] frame = BattlePage.titleRect;
            valneRen.gameHD.IndexMath.drawPanel(frame[0], frame[1], frame[2], frame[3], 8913);
        }
        short[] button = BattlePage.buttonRect;
        GameDialogUi.drawClippedFrame(button[0], button[1], button[2] - BattlePage.columnWidth - 5, button[3]);
        short[] headRect = BattlePage.buttonRect;
        int left = headRect[0] + 5;
        short headTop = headRect[1];
        int top = DrawHelper.borderSize(1) + headTop;
        short[] sizeRect = BattlePage.buttonRect;
        int width = sizeRect[2] - BattlePage.columnWidth - 15;
        int height = sizeRect[3] - DrawHelper.borderSize(1);
        // This clip stays in force through both halves of bar 10454 and is restored before the
        // 10481 icon is drawn.
        int[] clip = BasePaint.getClip();
        int resHeight = BaseRes.getResHeight(10454, 0);
        short[] barRect = BattlePage.buttonRect;
        short barX = barRect[0];
        int barY = barRect[1] + 2;
        TextUtil.clipSpan(BattlePage.columnWidth, 5, 2, barX, barY, resHeight);
        short[] pngRect = BattlePage.buttonRect;
        BaseRes.drawPng(10454, pngRect[0] + 2, pngRect[1] + 2, 0);
        short[] halfRect = BattlePage.buttonRect;
        short halfX = halfRect[0];
        int colWidth = BattlePage.columnWidth;
        TextUtil.clipSpan(colWidth, 5, 2, android.support.v13.app.a_2.A(colWidth, 5, 2, halfX), halfRect[1] + 2, resHeight);
        short rightX = BattlePage.buttonRect[0];
        BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, BattlePage.columnWidth + 5 + rightX, 2), BattlePage.buttonRect[1] + 2, 2);
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        short iconBaseX = BattlePage.buttonRect[0];
        int iconX = DrawMath.alignRes(10481, 0, BattlePage.columnWidth + 5, 2, iconBaseX);
        short iconBaseY = BattlePage.buttonRect[1];
        BaseRes.drawPng(10481, iconX, (resHeight - BaseRes.getResHeight(10481, 0)) / 2 + iconBaseY + 2, 0);
        // the header strip's height, as the dialog layout's strip above (30) (the merged field is also
        // the panel's chosen entry, which the update reads: kept, and put back below)
        int chosenEntry = menuIndex;
        menuIndex = 30;
        // menuIndex is used here as the header strip height. The body panel begins directly below
        // it.
        DrawHelper.fillPanel(5, left, top - 3, width, menuIndex);
        String defeatText = CityBattleScreen.localize(100, "di_\u5931\u8d25", null);
        String victoryText = CityBattleScreen.localize(99, "di_\u80dc\u5229", null);
        if (battleType == 2) {
            String header = new StringBuilder().append(RecordTable.getTitle(lastItemKey)).append("  ")
                    .append((BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.q("(", defeatText)
                    : android.support.v13.app.a_2.q("(", victoryText)).append(")").toString()).toString();
            short baseX = BattlePage.buttonRect[0];
            int headerX = android.support.v13.app.a_2.A(BattlePage.columnWidth, 5, 2, baseX) - BasePaint.getStringWidth(new StringBuilder()
                    .append(RecordTable.getTitle(lastItemKey)).append("  ")
                    .append(BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.k("(", defeatText, ")")
                    : android.support.v13.app.a_2.k("(", victoryText, ")")).toString()) / 2;
            int headerY = ResLayout.diffOffset(menuIndex, BattlePage.fontHeight, 2, top, 3);
            BasePaint.setColor(BattlePage.colors[0]);
            BasePaint.drawString(header, headerX, headerY, 0);
        } else {
            String levelTitle = RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
            short baseX = BattlePage.buttonRect[0];
            DrawHelper.drawStrokedText(levelTitle, android.support.v13.app.a_2.A(BattlePage.columnWidth, 5, 2, baseX)
                    - BasePaint.getStringWidth(RecordTable.getTitle(cellRects[selectedIndex][subIndex])) / 2, (menuIndex - BattlePage.fontHeight) / 2 + top - 3, 8060928,
                    16711569, 0);
        }
        // The body panel takes the space left under the header, less a 5-pixel margin.
        int headerHeight = menuIndex;
        menuIndex = chosenEntry;
        int bodyTop = top + headerHeight;
        DrawHelper.fillPanel(5, left, bodyTop, width, height - headerHeight - 5);
        short[] rect = ButtonUi.CacheManager.getRect(cmdKey);
        short rectW = rect[2];
        short scrollTop = rect[5];
        int boxWidth = rectW + (ButtonUi.CacheManager.fitsWidth(cmdKey, rect[0] + rect[2], rect[1] + 5, rect[3] - 10) ? 0 : 20);
        BasePaint.setColor(6280918);
        byte type = battleType;
        // Types 0 and 1 show the level goal and guide, and type 2 shows the battle result. Any
        // other type draws only the panels with no body text.
        if (type != 0 && type != 1) {
            if (type == 2) {
                int[] bodyClip = BasePaint.getClip();
                BasePaint.setClip(left, bodyTop, boxWidth, rect[3]);
                String ownLossText = CityBattleScreen.localize(1138, "di_\u5df1\u65b9\u635f\u8017", null) + costValue;
                int textX = left + 5;
                int textTop = bodyTop - scrollTop;
                String lossLine = TextUtil.startLine(textTop, 3, 8190976, ownLossText, textX, 0)
                        .append(CityBattleScreen.localize(1139, "di_\u654c\u65b9\u635f\u8017", null)).append(enemyLoss).toString();
                int lossY = BattlePage.fontHeight + textTop + 3;
                BasePaint.setColor(8190976);
                BasePaint.drawString(lossLine, textX, lossY, 0);
                StringBuilder timeLabel = new StringBuilder().append(CityBattleScreen.localize(1140, "di_\u8017\u65f6", null));
                String timeText = TextUtil2.formatTime(elapsedMillis, 1000L, timeLabel);
                int timeY = BattlePage.fontHeight * 2 + textTop + 3;
                BasePaint.setColor(8190976);
                BasePaint.drawString(timeText, textX, timeY, 0);
                String ratingText = new StringBuilder().append(CityBattleScreen.localize(1141, "di_\u901a\u5173\u8bc4\u4ef7", null))
                        .append(BattlePage.battleOutcome == 3 ? android.support.v13.app.a_2.k("\u3010", defeatText, "\u3011") : ":").toString();
                int ratingY = BattlePage.fontHeight * 3 + textTop + 3;
                BasePaint.setColor(8190976);
                BasePaint.drawString(ratingText, textX, ratingY, 0);
                BasePaint.setColor(13421772);
                StringBuilder detailText = new StringBuilder().append(description);
                String firstClearLine;
                if (BattlePage.dirty3 && BattlePage.battleOutcome != 3) {
                    StringBuilder firstClear = new StringBuilder();
                    AppCore.TextMetrics.appendLocalized(1142, "di_\u9996\u6b21\u901a\u5173", null, firstClear, "\n");
                    firstClearLine = firstClear.append(firstClearText).toString();
                } else {
                    firstClearLine = "";
                }
                BasePaint.drawStringRect(detailText.append(firstClearLine).toString(), textX, BattlePage.fontHeight * 4 + bodyTop - scrollTop + 4, textX, bodyTop + 5,
                        boxWidth - 10, rect[3] - 10);
                BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
            }
        } else {
            int[] bodyClip = BasePaint.getClip();
            BasePaint.setClip(left, bodyTop, boxWidth, rect[3]);
            String goalLabel = CityBattleScreen.localize(1145, "di_\u5173\u5361\u76ee\u6807", null);
            BasePaint.setColor(8190976);
            BasePaint.drawString(goalLabel, left, bodyTop - scrollTop + 3, 0);
            int goalIndex = RecordTable.indexOf(cellRects[selectedIndex][subIndex]);
            String[] goals;
            String goalText;
            // An unknown level (index below 0) or a missing subtitle table leaves the goal line
            // empty.
            if (goalIndex >= 0 && (goals = RecordTable.subtitles) != null) {
                goalText = goals[goalIndex];
            } else {
                goalText = "";
            }
            int textX = left + 5;
            int goalY = BattlePage.fontHeight + bodyTop - scrollTop + 3;
            BasePaint.setColor(13421772);
            BasePaint.drawString(goalText, textX, goalY, 0);
            String guideLabel = CityBattleScreen.localize(1146, "di_\u8fc7\u5173\u6307\u5f15", null);
            int guideY = BattlePage.fontHeight * 2 + bodyTop + 5 - scrollTop;
            BasePaint.setColor(8190976);
            BasePaint.drawString(guideLabel, left, guideY, 0);
            BasePaint.setColor(13421772);
            BasePaint.drawStringRect(description, textX, BattlePage.fontHeight * 3 + bodyTop + 5 - scrollTop, textX, bodyTop + 5, boxWidth - 10, height - 10);
            BasePaint.setClip(bodyClip[0], bodyClip[1], bodyClip[2], bodyClip[3]);
        }
        if (battleType == 2 && BattlePage.battleOutcome != 3) {
            int[] starClip = BasePaint.getClip();
            BasePaint.setClip(left, bodyTop, boxWidth, rect[3]);
            // This loop moves left to the right by one icon width per star. Any code placed after
            // it that reads left sees the shifted value.
            for (int star = 0; star < fightType; star++) {
                int drawX = LayoutHelper.appendLocalizedWidth(1141, "di_\u901a\u5173\u8bc4\u4ef7", null, new StringBuilder(), ": ", left);
                int lineHeight = BattlePage.fontHeight;
                BaseRes.drawPng(3718, drawX, (lineHeight - BaseRes.getResHeight(3718, 0)) / 2 + ((lineHeight + 1) * 3 + bodyTop - scrollTop) + 2, 0);
                left += BaseRes.getResWidth(3718, 0);
            }
            BasePaint.setClip(starClip[0], starClip[1], starClip[2], starClip[3]);
        }
        CityBattleScreen.drawMenu(statusText, counter == 1, false);
        AttackPanel.drawExpeditionPanel2();
        // the panel's commands (initBattleInfo: start, guide, return) are the widget group statusText,
        // which CityBattleScreen's menus do not hold: drawn from there, over the expedition form
        Widgets.drawButton(statusText, counter == 1, false);
        // The dirty2 message box is drawn last so that it covers the screen beneath it.
        // actionKeys[0] is the message, and actionKeys[1] is placed directly below the measured
        // height of that message.
        if (dirty2) {
            GameDialogUi.drawMessageFrameIcon((short) 210);
            BasePaint.setColor(6280918);
            String message = actionKeys[0];
            short[] panel = GameDialogUi.panelRect;
            BasePaint.drawStringRect(message, panel[0] + 10, panel[4] + 5, panel[0] + 10, panel[4] + 5, panel[2] - 20, panel[5] - 10);
            int messageHeight = DrawHelper.textHeight(actionKeys[0], DrawHelper.displayHeight - 20);
            BasePaint.setColor(3328089);
            String hint = actionKeys[1];
            short[] hintPanel = GameDialogUi.panelRect;
            BasePaint.drawStringRect(hint, hintPanel[0] + 10, hintPanel[4] + 5 + messageHeight, hintPanel[0] + 10, hintPanel[4] + 5 + messageHeight, hintPanel[2] - 20,
                    hintPanel[5] - 10 - messageHeight);
            ButtonUi.CacheManager.flushCommand("NEWCOPYERCMDMSG");
        }
    }

	public static int top;

	public static int showTabIndex;

	public static int showTabIndex2;

	public static short[] avatarIds;

    public static int reducedSize = DrawHelper.baseSize - 15;

    public static String slotKey;

    // 绘制副本组队面板：标题、三栏队员、状态和物品
    public static void drawTeamPanel() {
        String[] teams = {
                app.ui.CityBattleScreen.localize(1589, "di_国", null),
                app.ui.CityBattleScreen.localize(1171, "di_军", null),
                app.ui.CityBattleScreen.localize(1172, "di_师", null),
                app.ui.CityBattleScreen.localize(1173, "di_义", null),
                ""
        };
        app.ui.CityBattleScreen.localize(2093, "di_国家", null);
        app.ui.CityBattleScreen.localize(146, "di_军团", null);
        app.ui.CityBattleScreen.localize(2161, "di_师门", null);
        app.ui.CityBattleScreen.localize(149, "di_结拜", null);
        for (int i = 0; i < 5 && !teams[i].equals(questName); i++) {
        }

        // Mode 2 gets the titled "队友详情" frame. Every other mode uses the icon frame.
        if (mode != 2) {
            GameDialogUi.drawMessageFrameIcon((short) 312);
        } else {
            GameDialogUi.drawMessageFrame(app.ui.CityBattleScreen.localize(1174, "di_标题队友详情", null));
        }

        short[] panel = GameDialogUi.panelRect;
        // Rows start below the title strip: it is drawn at panel[4] + 5 and is mapRow tall, plus a
        // 5 px gap. With panel[4] = 40 and mapRow = 30, startY = 80.
        int startY = panel[4] + 10 + mapRow;
        DrawHelper.drawFrame(5, panel[0] + 5, panel[4] + 5, panel[2] - 10, mapRow);
        String personUnit = app.ui.CityBattleScreen.localize(2286, "di_人", null);
        // The challenge title comes first, then the level range from getLevelBytes entries 0 and 1
        // followed by the 人 unit. When questName is non-empty, the name and range are wrapped in
        // parentheses.
        String titleDisplay = new StringBuilder().append(RecordTable.getTitle((short) challengeId)).append("   ")
                .append(questName.equals("")
                        ? android.support.v13.app.a_2.m(new StringBuilder()
                        .append(RecordTable.getLevelBytes((short) challengeId)[0])
                        .append("--"), RecordTable.getLevelBytes((short) challengeId)[1], personUnit)
                        : android.support.v13.app.a_2.p("(").append(questName).append("   ")
                        .append(RecordTable.getLevelBytes((short) challengeId)[0]).append("--")
                        .append(RecordTable.getLevelBytes((short) challengeId)[1]).append(personUnit).append(")")
                        .toString())
                .toString();
        int titleX = AppCore.TextMetrics.alignX(titleDisplay, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]);
        int titleY = GameDialogUi.panelRect[4] + 5;
        TextPainter.drawCenteredString(mapRow, 2, titleY, 8321219, titleDisplay, titleX, 0);

        DrawHelper.drawFrame(5, barRect[0], startY, barRect[2], mapRow);
        DrawHelper.drawFrame(5, button1Rect[0], startY, button1Rect[2], mapRow);
        DrawHelper.drawFrame(5, button2Rect[0], startY, button2Rect[2], mapRow);

        String[] membersLabels = {app.ui.CityBattleScreen.localize(1180, "di_队长", null), app.ui.CityBattleScreen.localize(1181, "di_队员", null)};
        // One baseline is shared by all three column headings, so they line up on the header
        // strip.
        int sy = LayoutMath.centerTextY(mapRow, 2, startY);

        String memberLabel = membersLabels[1];
        int sx = AppCore.TextMetrics.alignX(membersLabels[1], barRect[2], 2, barRect[0]);
        BasePaint.setColor(colors[0]);
        BasePaint.drawString(memberLabel, sx, sy, 0);

        memberLabel = membersLabels[0];
        sx = AppCore.TextMetrics.alignX(membersLabels[0], button1Rect[2], 2, button1Rect[0]);
        BasePaint.setColor(colors[0]);
        BasePaint.drawString(memberLabel, sx, sy, 0);

        memberLabel = membersLabels[1];
        sx = AppCore.TextMetrics.alignX(membersLabels[1], button2Rect[2], 2, button2Rect[0]);
        BasePaint.setColor(colors[0]);
        BasePaint.drawString(memberLabel, sx, sy, 0);

        DrawHelper.drawFrame(5, barRect[0], barRect[1], barRect[2], barRect[3]);
        DrawHelper.drawFrame(5, button1Rect[0], button1Rect[1], button1Rect[2], button1Rect[3]);
        DrawHelper.drawFrame(5, button2Rect[0], button2Rect[1], button2Rect[2], button2Rect[3]);

        // 聚焦框
        if (focusIndex == 1) {
            // The focus frame sits 3 px outside the column on every side, so width and height grow
            // by 6.
            DrawHelper.drawFrame(3, barRect[0] - 3, barRect[1] - 3, barRect[2] + 6, barRect[3] + 6);
        } else if (focusIndex == 0) {
            DrawHelper.drawFrame(3, button1Rect[0] - 3, button1Rect[1] - 3, button1Rect[2] + 6, button1Rect[3] + 6);
        } else if (focusIndex == 2) {
            DrawHelper.drawFrame(3, button2Rect[0] - 3, button2Rect[1] - 3, button2Rect[2] + 6, button2Rect[3] + 6);
        }

        String[] statusCopers = {
            app.ui.CityBattleScreen.localize(1175, "di_等待队友", null),
            app.ui.CityBattleScreen.localize(1175, "di_等待队友", null),
            app.ui.CityBattleScreen.localize(1176, "di_开启副本", null),
            app.ui.CityBattleScreen.localize(1177, "di_加入队伍", null),
            app.ui.CityBattleScreen.localize(1178, "di_等待队长", null),
            app.ui.CityBattleScreen.localize(1175, "di_等待队友", null)
        };

        app.ui.CityBattleScreen.drawMenu(createGroupCom, focusIndex == 3, false);
        DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, button1Rect[1] + button1Rect[3] + 5,
                GameDialogUi.panelRect[2] - 10, mapRow);
        // localRole indexes statusCopers directly, so it must be 0 to 5. Roles 0, 1 and 5 all show
        // 等待队友.
        String comfirmLabel = statusCopers[localRole];
        int comfirmX = AppCore.TextMetrics.alignX(statusCopers[localRole], button1Rect[2], 2, button1Rect[0]);
        int statusTop = button1Rect[1] + button1Rect[3] + 5;
        // The status text is centred vertically in the mapRow-tall strip under the columns. With
        // mapRow 30 and font height 16, it sits 7 px below statusTop.
        int comfirmY = (mapRow - BasePaint.getFontHeight()) / 2 + statusTop;
        BasePaint.setColor(13421772);
        BasePaint.drawString(comfirmLabel, comfirmX, comfirmY, 0);

        String lvHint = AppCore.TextMetrics.appendLocalized(1179, "di_准备中", null, new StringBuilder().append("("), ")");
        String playerLvHint = AppCore.TextMetrics.appendLocalized(1586, "di_级", null, new StringBuilder(), ")");
        String hintLabel;
        // While member data is still null, only the refreshing hint is drawn, in button1Rect. The
        // member loop is skipped.
        if (memberNames == null) {
            hintLabel = app.ui.CityBattleScreen.localize(102, "di_联网刷新中", null);
            comfirmX = AppCore.TextMetrics.alignX(lvHint, button1Rect[2], 2, button1Rect[0]);
            int yPos = AppCore.TextMetrics.alignX(button1Rect[3], fontHeight, 2, button1Rect[1]);
            BasePaint.setColor(colors[0]);
            BasePaint.drawString(hintLabel, comfirmX, yPos, 0);
        } else {
            // flagBytes, itemCounts2, itemFlags and itemCounts are indexed by the same i. They
            // need at least memberNames.length entries.
            for (int i = 0; i < memberNames.length; i++) {
                // 前两名队员交换栏位
                int actualIndex;
                // Member 0 is placed in column 1 and member 1 in column 0. Members from index 2
                // keep their own column.
                if (i == 0) {
                    actualIndex = 1;
                } else if (i == 1) {
                    actualIndex = 0;
                } else {
                    actualIndex = i;
                }
                // A name with its level suffix that is wider than one column is cut to its first
                // three characters plus "...".
                if (BasePaint.getStringWidth(memberNames[i] + "(" + (int) flagBytes[i] + playerLvHint) > barRect[2]) {
                    hintLabel = android.support.v13.app.a_2.m(new StringBuilder().append(memberNames[i]).append("("),
                            flagBytes[i], playerLvHint).substring(0, 3) + "...";
                    // If even the shortened label does not fit, it scrolls instead. The key
                    // includes i, so each member gets its own entry.
                    if (barRect[2] < BasePaint.getStringWidth(hintLabel)) {
                        String popularKey = android.support.v13.app.a_2.e("copyerPopular", i);
                        int startx = barRect[0] + 5;
                        ButtonUi.CacheManager.drawScrollingText(popularKey, hintLabel,
                                DrawMath.stride(barRect[2], 1, actualIndex, startx), barRect[1] + 2, barRect[2] - 5,
                                BasePaint.getStringWidth(hintLabel) > barRect[2] - 5, 13421772);
                    } else {
                        int xPos = AppCore.TextMetrics.alignX(hintLabel, barRect[2], 2, barRect[0]);
                        xPos = DrawMath.stride(barRect[2], 1, actualIndex, xPos);
                        AppCore.TextMetrics.drawLabel(barRect[1], 2, 13421772, hintLabel, xPos, 0);
                    }
                } else {
                    hintLabel = android.support.v13.app.a_2.m(new StringBuilder().append(memberNames[i]).append("("),
                            flagBytes[i], playerLvHint);
                    int halfGap = (barRect[2] - BasePaint.getStringWidth(memberNames[i] + "(" + (int) flagBytes[i] + playerLvHint)) / 2 + barRect[0];
                    int xPos = DrawMath.stride(barRect[2], 1, actualIndex, halfGap);
                    AppCore.TextMetrics.drawLabel(barRect[1], 5, 13421772, hintLabel, xPos, 0);
                }

                // Outside role 2, a member with no items shows the "(准备中)" hint instead of an item
                // list.
                if (localRole != 2 && itemCounts2[i] == 0) {
                    // Same column swap as above: 0 goes to column 1, 1 to column 0, 2 stays at 2.
                    int column = i == 0 ? i + 1 : i == 1 ? i - 1 : i == 2 ? i : 0;
                    int readyX = AppCore.TextMetrics.alignX(lvHint, barRect[2], 2, barRect[0]);
                    readyX = DrawMath.stride(barRect[2], layoutMode, column, readyX);
                    int readyY = AppCore.TextMetrics.alignX(barRect[3], fontHeight, 2, barRect[1]);
                    BasePaint.setColor(colors[0]);
                    BasePaint.drawString(lvHint, readyX, readyY, 0);
                } else {
                    int count = itemCounts2[i];
                    // Both arrays can be empty when the count is 0 in role 2. The loops below then
                    // draw nothing.
                    int[] itemCount = new int[count];
                    int[] itemKinds = new int[count];
                    for (int j = 0; j < itemCounts2[i]; j++) {
                        itemKinds[j] = itemFlags[i][j];
                        itemCount[j] = itemCounts[i][j][0];
                    }

                    // Icon size is taken from the first item only, and every row is laid out with
                    // it. With no items, icon kind 0 is used just for the size.
                    short frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(count > 0 ? itemKinds[0] : 0), 1);
                    int frameHeight = BaseRes.getResHeight(frameId, 0);
                    int frameWidth = BaseRes.getResWidth(frameId, 0);
                    // The largest count sets the reserved text width, so every row in a column
                    // shares one icon x position.
                    int maxNum = 0;
                    for (int j = 0; j < count; j++) {
                        if (maxNum < itemCount[j]) maxNum = itemCount[j];
                    }
                    if (GameDialogUi.screenWidth < 320) {
                        // On screens narrower than 320, item rows are clipped. The clip spans
                        // three column widths and starts below the heading line (fontHeight),
                        // ending 2 px above the bottom of the area.
                        BasePaint.setClip(barRect[0], barRect[1] + fontHeight, barRect[2] * 3, barRect[3] - fontHeight - 2);
                        for (int k = 0; k < itemCounts2[i]; k++) {
                            app.ui.CityBattleScreen.getSlotOffset(slotKey, k);
                            if (i == 0) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i + 1;
                                // The icon and the widest count are centred together in the
                                // column. With width 100, icon 20 and a "99" 14 px wide, the
                                // offset is (100 - 20 - 14) / 2 = 33.
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + DrawMath.stride(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                // The count text starts 3 px right of the icon. Columns are
                                // stepped barRect[2] + 1 apart here.
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                // Rows begin fontHeight + 4 below the column top and are
                                // frameHeight + 3 apart. With frameHeight 24, row 2 is 54 px below
                                // row 0.
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 1) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i - 1;
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + DrawMath.stride(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 2) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + DrawMath.stride(barRect[2], 1, i, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * i + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            }
                        }
                    } else {
                        // Same layout as the clipped branch, but drawn without a clip on wider
                        // screens.
                        for (int k = 0; k < itemCounts2[i]; k++) {
                            if (i == 0) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i + 1;
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + DrawMath.stride(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 1) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int column = i - 1;
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + DrawMath.stride(barRect[2], 1, column, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * column + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            } else if (i == 2) {
                                frameId = DrawHelper.getResId(SoldierData.BagConfig.getItemIcon(itemKinds[k]), 1);
                                int iconX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + DrawMath.stride(barRect[2], 1, i, barRect[0]);
                                hintLabel = android.support.v13.app.a_2.m(ResLayout.drawPngBuilder(
                                        barRect[1] + fontHeight + 4 + k * frameHeight, k * 3, frameId, iconX, 0), itemCount[k], "");
                                int levelX = (barRect[2] - frameWidth - BasePaint.getStringWidth("" + maxNum)) / 2
                                        + (barRect[2] + 1) * i + barRect[0] + frameWidth + 3;
                                int levelY = barRect[1] + fontHeight + 4 + k * frameHeight + k * 3;
                                BasePaint.setColor(3328089);
                                BasePaint.drawString(hintLabel, levelX, levelY, 0);
                            }
                        }
                    }

                    // 最后一名队员之后，在空栏位显示空缺
                    if (i == memberNames.length - 1) {
                        // The empty slots are filled only once, after the last member. One member
                        // leaves columns 0 and 2 free, two members leave column 2, and three leave
                        // none.
                        int missingTeammates = 3 - memberNames.length;
                        hintLabel = AppCore.TextMetrics.appendLocalized(1182, "di_空缺", null, android.support.v13.app.a_2.p("("), ")");

                        if (missingTeammates == 2) {
                            comfirmX = AppCore.TextMetrics.alignX(hintLabel, barRect[2], 2, barRect[0]);
                            comfirmX = DrawMath.stride(barRect[2], layoutMode, 0, comfirmX);
                            comfirmY = AppCore.TextMetrics.alignX(barRect[3], fontHeight, 2, barRect[1]);
                            BasePaint.setColor(colors[0]);
                            BasePaint.drawString(hintLabel, comfirmX, comfirmY, 0);

                            comfirmX = AppCore.TextMetrics.alignX(hintLabel, barRect[2], 2, barRect[0]);
                            comfirmX = DrawMath.stride(barRect[2], layoutMode, 2, comfirmX);
                            comfirmY = AppCore.TextMetrics.alignX(barRect[3], fontHeight, 2, barRect[1]);
                            BasePaint.setColor(colors[0]);
                            BasePaint.drawString(hintLabel, comfirmX, comfirmY, 0);
                        } else if (missingTeammates == 1) {
                            comfirmX = AppCore.TextMetrics.alignX(hintLabel, barRect[2], 2, barRect[0]);
                            comfirmX = DrawMath.stride(barRect[2], layoutMode, 2, comfirmX);
                            comfirmY = AppCore.TextMetrics.alignX(barRect[3], fontHeight, 2, barRect[1]);
                            BasePaint.setColor(colors[0]);
                            BasePaint.drawString(hintLabel, comfirmX, comfirmY, 0);
                        }
                    }
                }
            }
        }
    }

	public static void update() {
		GameDialogUi.drawTransparentImage();
		// the chests, their window and the result panel stand over the fief page, which nothing draws into the back
		// buffer: it is drawn itself (as under the Battle page's rows), else the box that stood over the chests
		// (enterPage's 刷新副本) stays drawn beside them once closed; so does the box over the dungeon page (afterAction 1),
		// over the stage view (3: its tips), over the march panel opened from it (7: its Send's wait box) and over the
		// team page its OK opens (phase 1, copyMode 1: the 刷新副本 box)
		if ((phase == 4 || phase == 1 && copyMode == 1 || phase == 0 && (afterAction == 1 || afterAction == 3 || afterAction == 7)) && PageMain.getTempStatus() == 9) {
			WorldData.refreshData();
		}
		if (!active && GameDialogUi.drawMode == 0 && WorldData.netState == 1) {
			int[][] coords = GameDialogUi.layoutCoords;
			int coordX = coords[2][0];
			int coordY = coords[2][1];
			int frameWidth = GameDialogUi.screenWidth;
			int frameHeight = GameDialogUi.screenHeight;
			int frameWidth2 = GameDialogUi.screenWidth;
		}
		// While busy, the background is drawn once and the flags are then cleared, so the redraw
		// happens only on the frame after a request.
		if (busy) {
			if (phase == 1) {
				// In drawMode 1 nothing is redirected into imageName and the buffer is never
				// copied back to the screen.
				if (GameDialogUi.drawMode != 1) {
					BasePaint.setCurGraphics(imageName);
				}
				// On platform 3 the map or world is drawn without refreshMap or reloadData, and it
				// is drawn even in drawMode 1.
				if (BaseExt.getCurPatForm() == 3) {
					if (PageMain.getTempStatus() == 6) {
						CityMap.render();
					} else {
						WorldData.refreshData();
					}
				} else {
					if (GameDialogUi.drawMode != 1) {
						if (PageMain.getTempStatus() == 6) {
							CityMap.refreshMap();
							CityMap.render();
						} else {
							WorldData.reloadData();
							WorldData.refreshData();
						}
					}
				}
				drawTeamPanel();
				if (GameDialogUi.drawMode != 1) {
					BasePaint.resetCurGraphics();
					BasePaint.drawImage(imageName, 0, 0, 0, 0);
				}
			}
			// This dim pass runs in every phase, not just phase 1.
			BasePaint.fillAlphaRect(0, 20, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
			busy = false;
			loading = false;
		}

		switch (phase) {
			case 0:
				if (afterAction == 1) {
					drawPanel();
					if (isRefreshing) {
						GameDialogUi.drawIllu();
					}
					// the box or tip open over the page, which takes its keys first (enterPage's
					// refresh notice, handleCopyerMenu's chapter messages)
					DrawHelper.drawDialog(8321219);
				} else if (afterAction == 2) {
					// Nothing is drawn this frame. Switching to 1 makes the panel show from the
					// next frame on.
					afterAction = 1;
				} else if (afterAction == 3) {
					drawResult();
				} else if (afterAction == 4) {
					GameDialogUi.drawMessageFrameIcon((short) 311);
					int resWidth = BaseRes.getResWidth(1644, 2);
					BaseRes.getResHeight(1644, 2);
					short[] rect = GameDialogUi.panelRect;
					PaintUtil.drawBox(5, rect[0] + 10 + resWidth, rect[4] + 5,
							android.support.v13.app.a_2.a(resWidth, 2, rect[2], -20), offsetY);
					String[] ss = new String[attackOrder.length];
					for (int l = 0; l < attackOrder.length; l++) {
						ss[l] = RecordTable.getTitle(attackOrder[l]);
					}
					// Only the lower bound is checked, so currentGroup must stay below
					// attackOrder.length and the group count of copyerNames.
					if (currentGroup < 0) {
						currentGroup = 0;
					}
					String groupTitle = ss[currentGroup];
					int width = AppCore.TextMetrics.alignX(ss[currentGroup], GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]);
					int y = GameDialogUi.panelRect[4] + 5;
					TextUtil2.drawCellText(offsetY, fontHeight, 2, y, 11674146, groupTitle, width, 0);
					BaseRes.drawPng(1644, arrowPosition[0], arrowPosition[1], 2);
					BaseRes.drawPng(1644, closeButtonPos[0], closeButtonPos[1], 0);
					Widgets.drawButton(copyKey, buttonStyle == 2, false);
					int width2 = DrawMath.alignRes(3743, 0, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]);
					DrawHelper.drawResTitle(GameDialogUi.panelRect[4] + 5, offsetY, 5, 3743, width2, 0);
					int listX, listY, listW, listH;
					// If no list is registered under createListName, the rectangle is derived from
					// the panel and the height of the title resource.
					int[] listRect = Widgets.getListRect(createListName);
					if (listRect == null) {
						listRect = new int[4];
						listRect[0] = (short) (GameDialogUi.panelRect[0] + 5);
						listRect[1] = (short) (BaseRes.getResHeight(3743, 0) + GameDialogUi.panelRect[4] + 15 + offsetY);
						listRect[2] = (short) (GameDialogUi.panelRect[2] - 30);
						listRect[3] = (short) (GameDialogUi.panelRect[5] - 20 - offsetY - BaseRes.getResHeight(3743, 0));
					}
					listX = listRect[0];
					listY = listRect[1];
					listW = listRect[2];
					listH = listRect[3];
					PaintUtil.drawBox(5, GameDialogUi.panelRect[0] + 5, listY, GameDialogUi.panelRect[2] - 10, listH);
					// An empty list shows the waiting text while online and the empty-list text
					// otherwise.
					if (Widgets.countItems(createListName) <= 0) {
						String var = isOnline ? app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null) : app.ui.CityBattleScreen.localize(5, "di_列表为空", null);
						PaintUtil.drawMultiLineText(var, listX + 5, listY + 5, 8321219, 0, 0);
					} else {
						// 没有滚动条时列表加宽 20
						int clipWidth = listW + (Widgets.drawItemRect(createListName, listX + listW, listY + 5, listH - 10) ? 0 : 20);
						int scrollRange = listRect[5];
						int itemHeight = AppCore.TextMetrics.getRowHeight(createListName, scrollRange, 3);
						int scrollY = listRect[4];
						int[] clip = BasePaint.getClip();
						BasePaint.setClip(listX, listY, clipWidth, listH);

						for (int i = 0; i < Widgets.countItems(createListName); i++) {
							int itemTop = Widgets.slotOffset(createListName, i);
							// 只绘制可见的行
							if (itemTop + itemHeight - scrollY <= 0 || itemTop - scrollY > listH) continue;
							app.ui.CityBattleScreen.getDataIndex(createListName);
							String s4 = copyerNames[currentGroup][i];
							int textX = listX + 5;
							StringBuilder builder = new StringBuilder().append(copyerNames[currentGroup][i]);
							String suffix;
							if (buttonLabels[currentGroup][i].equals("")) {
								suffix = "";
							} else {
								suffix = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), buttonLabels[currentGroup][i], ")");
							}
							int textRight = BasePaint.getStringWidth(builder.append(suffix).toString()) + textX;
							int listRight = DrawMath.offsetY(listX, clipWidth, 5, -10);
							// If the name plus its label would run into the count column, the name
							// is cut to its first 3 characters plus "...". Names must have at
							// least 3 characters, or substring throws
							// StringIndexOutOfBoundsException.
							if (textRight > listRight - BasePaint.getStringWidth("(3/3)") - rightMargin - 5) {
								s4 = copyerNames[currentGroup][i].substring(0, 3) + "...";
							}
							String s5 = android.support.v13.app.a_2.p(s4)
									.append(buttonLabels[currentGroup][i].equals("") ? ""
									: android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("), buttonLabels[currentGroup][i], ")"))
									.toString();
							int drawY = itemTop + listY - scrollY;
							int drawY2 = DrawHelper.centerY(itemHeight, fontHeight, 2, drawY);
							String countText = android.support.v13.app.a_2.m(DrawHelper.drawTextThen(colors[0], s5, textX, drawY2, 0, "(")
									.append(chestTypes[currentGroup][i]).append("/"), RecordTable.getLevelBytes(attackOrder[currentGroup])[1], ")");
							// Every row reserves the width of "(3/3)" plus rightMargin plus 5 at
							// the right edge, so the count text lines up across rows.
							int countX = listRight - BasePaint.getStringWidth("(3/3)") - rightMargin - 5;
							int countY = DrawHelper.centerY(itemHeight, fontHeight, 2, drawY);
							BasePaint.setColor(colors[0]);
							BasePaint.drawString(countText, countX, countY, 0);
						}
						Widgets.drawButton(joinComName, buttonStyle == 1, false);
						// Restores the clip saved before the loop, so later drawing is not limited
						// to the list area.
						BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
					}
					if (dirty4) {
						GameDialogUi.drawIllu();
					}

				} else if (afterAction == 5) {
					drawPanel();
					// the teams' text its Info asked for (topic 11), which handleCopyerMenu runs
					if (dirty4) {
						GameDialogUi.drawIllu();
					}
				} else if (afterAction == 6) {
					GameDialogUi.drawMessageFrameIcon((short) 289);

					String[] ss = new String[5];
					ss[0] = app.ui.CityBattleScreen.localize(1153, "di_仅限本国", null);
					ss[1] = app.ui.CityBattleScreen.localize(1154, "di_仅限本团", null);
					ss[2] = app.ui.CityBattleScreen.localize(1155, "di_仅限师门", null);
					ss[3] = app.ui.CityBattleScreen.localize(1156, "di_仅限结拜", null);
					ss[4] = app.ui.CityBattleScreen.localize(1157, "di_满员自动", null);

					int left = GameDialogUi.panelRect[0] + 5;
					int top = GameDialogUi.panelRect[4] + 5;
					int innerWidth = GameDialogUi.panelRect[2] - 10;
					PaintUtil.drawBox(5, left, top, innerWidth, GameDialogUi.panelRect[5] - 10);
					Widgets.drawButton(createGroupSetCom, true, focusIndex2 <= 4);
					// Rows begin two cells below the box top, and row 4 is followed by a double
					// gap. With cellHeight 30 and top 100, the rows sit at 160, 190, 220, 250 and
					// 280.
					int rowY = cellHeight * 2 + top;
					int textOffset = DrawHelper.centerOffsetY(1656, 0, cellHeight, 2);
					int boxOffset = DrawHelper.centerOffset(cellHeight, 2);
					int boxWidth = BaseRes.getResWidth(1656, 0);

					for (int i = 0; i < 5; i++) {
						int boxX = DrawMath.offsetY(left, innerWidth, boxWidth, -15);
						int boxY = rowY + boxOffset;
						PaintUtil.drawCheckBox(boxX, boxY, checkStates[i]);
						String label = ss[i];
						BasePaint.setColor(colors[0]);
						BasePaint.drawString(label, left + 5, rowY + textOffset, 0);
						// The focus frame is a square drawn 3 px outside the checkbox, boxWidth +
						// 6 on each side.
						if (focusIndex2 == i) {
							int focusX = boxX - 3;
							int focusY = boxY - 3;
							int focusSize = boxWidth + 6;
							PaintUtil.drawBox(3, focusX, focusY, focusSize, focusSize);
						}

						if (i == 4) {
							rowY += cellHeight * 2;
						} else {
							rowY += cellHeight;
						}
					}

				} else if (afterAction == 7) {
					drawResult();
					AttackPanel.drawPanel2();
				} else if (afterAction == 9) {
					drawResult();
					drawLevelList();
				} else if (afterAction == 10) {
					drawResult();
					drawLevelList();
					GameDialogUi.drawStateCompFrame();
				} else if (afterAction == 11) {
					CartonPlayer.render();
				} else if (afterAction == 12) {
					PaintUtil.drawHint(8321219);
				} else if (afterAction == 13) {
					AttackPanel.drawPanel2();
				} else if (afterAction == 14) {
					PaintUtil.drawHint(8321219);
				} else if (afterAction == 15) {
					SocialPage.closeDialog();
				} else if (afterAction == 17) {
					PaintUtil.drawHint(8321219);
				} else if (afterAction == 18) {
					BuildPage.drawPanelByMode();
				} else if (afterAction == 19) {
					if (boxType == 1) {
						drawResult();
						PaintUtil.drawHint(8321219);
					} else if (boxType == 2) {
						AttackPanel.drawPanel2();
					}
				}
				break;
			case 4:
				if (battleState == 1) {
					drawResult();
				} else if (battleState == 2) {
					if (inited) {
						inited = false;
						BaseUtil.getScreenW();
						BaseUtil.getScreenH();
						int frameWidth = GameDialogUi.screenWidth;
					}
					// The chest dialog is 290 wide and centered. A 480 px wide screen gives
					// boxLeft 95. The size comes from values read when the class loads.
					int boxLeft = (screenWidth - 290) / 2;
					short height = panelHeight;
					int boxTop = (screenHeight - height) / 2;
					PaintUtil.drawBox(0, boxLeft, boxTop, 290, height);
					PaintUtil.drawBox(26, boxLeft + 10, boxTop + 30, 290 - 20, panelHeight - 40);
					int textId;
					String textKey;
					if (boxState == 0) {
						textId = 1160;
						textKey = "di_选择宝箱";
					} else {
						textId = 1848;
						textKey = "di_提示开启宝箱";
					}
					String title = app.ui.CityBattleScreen.localize(textId, textKey, null);
					int titleX = AppCore.TextMetrics.alignX(title, 290, 2, boxLeft);
					boxTop += 5;
					BasePaint.setColor(colors[0]);
					BasePaint.drawString(title, titleX, boxTop, 0);
					// Frames the selected chest, 10 px below its stored y. chestIndex must be a
					// valid row of boxRects.
					PaintUtil.drawBox(3, boxRects[chestIndex][0], boxRects[chestIndex][1] + 10, boxRects[chestIndex][2], boxRects[chestIndex][3]);
					if (boxState == 3) {
						BaseRes.drawSprite("liansuo0", 0);
						BaseRes.drawSprite("liansuo1", 0);
					}

					// The chest sprites are only drawn here. runSprite, which advances them, is
					// called only in state 3.
					for (int i = 0; i < 3; i++) {
						BaseRes.drawSprite("baoxiang" + i, 0);
					}
				} else if (battleState == 3) {
					short[] rect = GameDialogUi.panelRect;
					int listX = rect[0] + 5;
					// The award list starts 10 px below the header box and runs to 5 px above the
					// panel bottom. With rect[4]=40, rect[5]=300 and panelHeight 100, listY is 150
					// and listH is 185.
					int listY = rect[4] + panelHeight + 10;
					int listW = rect[2] - 10;
					int listH = rect[4] + rect[5] - listY - 5;
					GameDialogUi.drawMessageFrameIcon((short) 8914);
					PaintUtil.drawBox(5, GameDialogUi.panelRect[0] + 5, GameDialogUi.panelRect[4] + 5, GameDialogUi.panelRect[2] - 10, panelHeight);
					int titleX = DrawMath.alignRes(3708, 0, GameDialogUi.panelRect[2], 2, GameDialogUi.panelRect[0]);
					BaseRes.drawPng(3708, titleX, GameDialogUi.panelRect[4] + 5, 0);
					for (int i = 0; i < 3; i++) {
						BaseRes.runSprite("baoxiang" + i);
						BaseRes.drawSprite("baoxiang" + i, 0);
					}
					Widgets.drawButton(boxListKey, boxButtonStyle == 1, false);
					if (Widgets.countItems(awardListKey) <= 0) {
						PaintUtil.drawBox(5, listX, listY, listW, listH);
						String waitText = app.ui.CityBattleScreen.localize(53, "di_联网数据请求", null);
						PaintUtil.drawMultiLineText(waitText, listX + 5, listY + 5, 8321219, 0, 0);
					} else {
						int[] listRect = Widgets.getListRect(awardListKey);
						int scrollRange = listRect[5];
						int itemHeight = AppCore.TextMetrics.getRowHeight(awardListKey, scrollRange, 3);
						int scrollY = listRect[4];
						int[] clip = BasePaint.getClip();
						int rectX = listRect[0];
						int rectY = listRect[1];
						int rectH = listRect[3];
						BasePaint.setClip(rectX, rectY, listW, rectH);
						for (int i = 0; i < Widgets.countItems(awardListKey); i++) {
							int itemTop = Widgets.slotOffset(awardListKey, i);
							// 只绘制可见的行
							if (itemTop + itemHeight - scrollY <= 0 || itemTop - scrollY > rectH) continue;
							boolean granted = awardGranted[i];
							int itemY = AppCore.TextMetrics.getRowY(itemTop, rectY, scrollY, 5, rectX, listW, itemHeight);
							String append = AppCore.TextMetrics.appendLocalized(1161, "di_提示奖", null,
									ListKit.Rows.startText(granted ? 64154 : GameDialogUi.colors[2], "("), ")");
							// Rows whose text plus suffix fits within listW - 5 are centered.
							// Wider rows go to ScrollText.
							if (BasePaint.getStringWidth(awardTexts[i] + append) < listW - 5) {
								String str = awardTexts[i];
								// The suffix counts toward centering only when the award was
								// granted, so ungranted rows are centered on the text alone.
								int textX = (listW - BasePaint.getStringWidth(new StringBuilder().append(awardTexts[i])
										.append(granted ? append : "").toString())) / 2 + rectX;
								int textY = DrawHelper.centerY(itemHeight, fontHeight, 2, itemY);
								BasePaint.setColor(granted ? 64154 : GameDialogUi.colors[2]);
								BasePaint.drawString(str, textX, textY, 0);
								if (granted) {
									// For granted rows startX equals textX, so the suffix begins
									// right where the text ends.
									int startX = (listW - BasePaint.getStringWidth(awardTexts[i] + append)) / 2 + rectX;
									int appendX = BasePaint.getStringWidth(awardTexts[i]) + startX;
									int appendY = DrawHelper.centerY(itemHeight, fontHeight, 2, itemY);
									BasePaint.setColor(granted ? 49151 : GameDialogUi.colors[2]);
									BasePaint.drawString(append, appendX, appendY, 0);
								}
							} else {
								// Each row gets its own scroll key from its index, so rows scroll
								// independently.
								String texImg = android.support.v13.app.a_2.e("copyeraward", i);
								String s2 = new StringBuilder().append(awardTexts[i]).append(granted ? append : "").toString();
								int textY = DrawHelper.centerY(itemHeight, fontHeight, 2, itemY);
								int maxTextWidth = listW - 10;
								// The scroll decision always measures the text with the suffix,
								// even when the suffix is not shown.
								ButtonUi.CacheManager.drawScrollText(texImg, s2, rectX + 5, textY, maxTextWidth,
										BasePaint.getStringWidth(android.support.v13.app.a_2.p(append).append(awardTexts[i])
										.toString()) > maxTextWidth, granted ? 64154 : GameDialogUi.colors[2]);
							}
						}

						BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
					}
				} else if (battleState == 4) {
					drawResult();
				} else if (battleState == 5) {
					if (baseTab != 2 && baseTab != 1) {
						CartonPlayer.render();
					} else {
						PaintUtil.drawHint(8321219);
					}
				}
				break;
			case 1:
				// This is the same background pass as above, but it is dimmed more strongly and
				// only when drawMode is not 1.
				if (busy || loading) {
					if (GameDialogUi.drawMode != 1) {
						BasePaint.setCurGraphics(imageName);
					}
					if (BaseExt.getCurPatForm() == 3) {
						if (PageMain.getTempStatus() == 6) {
							CityMap.render();
						} else {
							WorldData.refreshData();
						}
					} else {
						if (GameDialogUi.drawMode != 1) {
							if (PageMain.getTempStatus() == 6) {
								CityMap.refreshMap();
								CityMap.render();
							} else {
								WorldData.reloadData();
								WorldData.refreshData();
							}
						}
					}
					if (GameDialogUi.drawMode != 1) {
						BasePaint.resetCurGraphics();
						BasePaint.drawImage(imageName, 0, 0, 0, 0);
						BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
					}
					busy = false;
					loading = false;
				}
				draw();
				break;
			case 5:
				if (bannerState != 2 && bannerState != 1) {
					CartonPlayer.render();
				} else {
					PaintUtil.drawHint(8321219);
				}
				break;
		}
		// The hint is drawn after the phase switch, so it sits on top of whatever the phase drew.
		if (PaintUtil.needRedraw) {
			PaintUtil.drawHint(8321219);
		}
	}

	public static void drawTeamList() {
		byte curMode = mode;
		// While mode 1 is loading, only the modal is drawn and the frame, list and commands are
		// skipped for this frame.
		if (curMode == 1 && loading) {
			DrawHelper.drawLoading(8321219);
			return;
		}
		// no data received yet: the empty list shows the "requesting" hint
		boolean waiting = itemNames2 == null;
		if (curMode == 0) {
			valneRen.gameHD.IndexMath.drawPanel(titleRect[0], titleRect[1], titleRect[2], titleRect[3], 8288);
			// The left header bar is drawn as two halves under clipSpan, the second mirrored with
			// transform 2, so one bar image spans the whole columnWidth + 5.
			GameDialogUi.drawClippedFrame(buttonRect[0], buttonRect[1], columnWidth + 5, buttonRect[3]);
			int[] clip = BasePaint.getClip();
			int barHeight = BaseRes.getResHeight(10454, 0);
			short frameX = buttonRect[0];
			int barY = buttonRect[1] + 2;
			TextUtil.clipSpan(columnWidth, 5, 2, frameX, barY, barHeight);
			BaseRes.drawPng(10454, buttonRect[0] + 2, buttonRect[1] + 2, 0);
			short frameX2 = buttonRect[0];
			int width = columnWidth;
			TextUtil.clipSpan(width, 5, 2, android.support.v13.app.a_2.A(width, 5, 2, frameX2), buttonRect[1] + 2,
					barHeight);
			short frameX3 = buttonRect[0];
			BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, columnWidth + 5 + frameX3, 2), buttonRect[1] + 2, 2);
			// Restores the clip saved before the bar halves so later drawing is not limited to the
			// bar strip.
			BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
			short frameX4 = buttonRect[0];
			int titleX = valneRen.data.DrawMath.alignRes(10479, 0, columnWidth + 5, 2, frameX4);
			TextUtil2.drawTitle(10479, 0, barHeight, 2, buttonRect[1], 2, 10479, titleX, 0);
		} else {
			GameDialogUi.drawMessageFrameIcon((short) 311);
		}
		ButtonUi.CacheManager.drawCommand(title);
		// The layout is x, y, width, height, scroll and row gap in slots 0 to 5. When it is null,
		// only an error is logged and the list is not drawn.
		int[] listRect = app.ui.CityBattleScreen.getTabIndexArray(title);
		if (listRect != null) {
			int vX = listRect[0];
			int vY = listRect[1];
			int vDy = listRect[2];
			int vDh = listRect[3];
			if (mode == 1) {
				int headH = headerHeight;
				int headW = vDy + 20;
				DrawHelper.drawBox(5, vX, vY - headH - 5, headW, headH);
				String speakerStr = app.ui.CityBattleScreen.localize(1135, "di_\u521b\u5efa\u7ec4\u961f", null);
				int strX = AppCore.TextMetrics.alignX(speakerStr, headW, 2, vX);
				int headH2 = headerHeight;
				int strY = AppCore.TextMetrics.alignX(headH2, fontHeight, 2, vY - headH2 - 5);
				BasePaint.setColor(colors[0]);
				BasePaint.drawString(speakerStr, strX, strY, 0);
			}
			if (GameData.GameUtil.countItems(title) <= 0) {
				// The empty box takes the extra 20 pixels that a full list gives its rows when
				// drawItemRect returns false, so both states have the same width.
				vDy += 20;
				DrawHelper.drawBox(5, vX, vY, vDy, vDh);
				DrawHelper.drawShadowText(waiting ? app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null)
						: app.ui.CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), vX + 5, vY + 5, 8321219, 0, 0);
			} else {
				// Rows take the extra 20 pixels only when drawItemRect returns false.
				int rowWidth = vDy + (app.ui.CityBattleScreen.drawItemRect(title, vX + vDy, vY + 5, vDh - 10) ? 0 : 20);
				int rowGap = listRect[5];
				int rowHeight = AppCore.TextMetrics.getRowHeight(title, rowGap, 3);
				int scroll = listRect[4];
				int[] oldClip = BasePaint.getClip();
				BasePaint.setClip(vX, vY, rowWidth, vDh);
				// countItems is called again on every pass, so the loop follows the current item
				// count.
				for (int i = 0; i < GameData.GameUtil.countItems(title); i++) {
					int slotOffset = app.ui.CityBattleScreen.getSlotOffset(title, i);
					// A row is drawn only if it overlaps the visible range 0..vDh after scrolling.
					// For example, with offset 100, height 40, scroll 120 and vDh 200, the overlap
					// is 20 > 0 and the start is -20 <= 200, so the row is drawn.
					if (slotOffset + rowHeight - scroll > 0 && slotOffset - scroll <= vDh) {
						boolean selected = selectedIndex == i;
						int rowTop = slotOffset + vY;
						int itemY2 = rowTop - scroll;
						DrawHelper.drawBox(5, vX, itemY2, rowWidth, rowHeight);
						byte rowMode = mode;
						if (rowMode == 0) {
							int innerX = vX + 5;
							int drawWidth = rowWidth - 10;
							// avatarIds, columnEnabled, iconIds and badgeIds are indexed by row,
							// so each needs at least countItems entries.
							short iconId = DrawHelper.iconOf(avatarIds[i], 0);
							int iconH = BaseRes.getResHeight(iconId, 0);
							int iconW = BaseRes.getResWidth(iconId, 0);
							int iconX = innerX + 5;
							int iconY = TextUtil.computeRowY(rowHeight, iconH, 2, itemY2, iconId, iconX, 0);
							// For disabled entries, image 3719 is drawn over the avatar.
							if (!columnEnabled[i]) {
								BaseRes.drawPng(3719, iconX, iconY, 0);
							}
							int lineH = BaseRes.getResHeight(3841, 0);
							if (BaseRes.isResExist(iconIds[i])) {
								// Its height uses the badge image, so the top line lines up with
								// the second line below it.
								BaseRes.drawPng(iconIds[i],
										valneRen.data.DrawMath.alignRes(iconIds[i], 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(badgeIds[i], 0) * 2) / 2 + itemY2, 0);
							}
							// For the second line, disabled entries always get 3731. Enabled
							// entries get their badge, or 3731 when the badge resource is missing.
							// Each line is offset by lineH from the first.
							if (!columnEnabled[i]) {
								BaseRes.drawPng(3731,
										valneRen.data.DrawMath.alignRes(3731, 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(3731, 0) * 2) / 2 + itemY2 + lineH, 0);
							} else if (BaseRes.isResExist(badgeIds[i])) {
								BaseRes.drawPng(badgeIds[i],
										valneRen.data.DrawMath.alignRes(badgeIds[i], 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(badgeIds[i], 0) * 2) / 2 + itemY2 + lineH, 0);
							} else {
								BaseRes.drawPng(3731,
										valneRen.data.DrawMath.alignRes(3731, 0, drawWidth - iconW - 5, 2, innerX + iconW),
										(rowHeight - BaseRes.getResHeight(3731, 0) * 2) / 2 + itemY2 + lineH, 0);
							}
						} else if (rowMode == 1) {
							int drawWidth = rowWidth - 10;
							// This is called for every visible row on every frame.
							GameData.GameUtil.addTabWithIndex(title);
							short iconId = DrawHelper.iconOf(valneRen.data.RecordTable.getShortValue(attackOrder[i]), 0);
							int iconW = BaseRes.getResWidth(iconId, 0);
							int iconH = BaseRes.getResHeight(iconId, 0);
							int iconX = vX + 5 + 10;
							BaseRes.drawPng(iconId, iconX, (rowHeight - iconH) / 2 + itemY2, 0);
							String descStr = app.ui.CityBattleScreen.localize(2180, "di_\u6d88\u8017", null);
							String openStr = android.support.v13.app.a_2.i("(", descStr);
							String haostr = android.support.v13.app.a_2.k("(", descStr, ")");
							String itemStr = app.ui.CityBattleScreen.localize(2285, "di_\u9053\u5177", null);
							String itemName = valneRen.data.RecordTable.getTitle(attackOrder[i]);
							int textX = iconX + iconW;
							int textW = drawWidth - iconW - 10;
							DrawHelper.drawShadowText(itemName,
									(textW - BasePaint.getStringWidth(valneRen.data.RecordTable.getTitle(attackOrder[i]))) / 2 + textX,
									(rowHeight - fontHeight * 2) / 2 + itemY2, 8060928, 16711569, 0);
							// A single cost pair is drawn as one string. With several pairs, the
							// opening text, each part and the closing ")" are drawn separately.
							if (valneRen.data.RecordTable.getItemPairs(attackOrder[i]).length == 1) {
								StringBuilder builder = android.support.v13.app.a_2.p(openStr);
								// An empty item name falls back to the generic localized item
								// label.
								if (!app.ui.CityBattleScreen.getItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0]).equals("")) {
									itemStr = app.ui.CityBattleScreen.getItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0]);
								}
								String costStr = android.support.v13.app.a_2.m(builder.append(itemStr).append("x"),
										valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1], ")");
								StringBuilder measure = android.support.v13.app.a_2.p(openStr);
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], measure, "x");
								int costX = (textW
										- BasePaint.getStringWidth(measure.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.append(")").toString())) / 2 + textX;
								int costY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								BasePaint.setColor(colors[0]);
								BasePaint.drawString(costStr, costX, costY, 0);
							} else {
								// All parts are spaced and centred using the width of the first
								// pair, so longer later names may overlap.
								int numId = valneRen.data.RecordTable.getItemPairs(attackOrder[i]).length;
								int openAreaW = textW - BasePaint.getStringWidth(haostr);
								StringBuilder builder = new StringBuilder();
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], builder, "x");
								int openX = (openAreaW
										- BasePaint.getStringWidth(builder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.toString()) * numId) / 2 + textX;
								int lineY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								BasePaint.setColor(colors[0]);
								BasePaint.drawString(openStr, openX, lineY, 0);
								String partStr;
								int partX;
								int partY;
								// each pass draws one "name x amount" part and advances k
								for (int k = 0; k < numId; k = TextUtil.drawTextAndNext(colors[0], partStr, partX, partY, 0, k, 1)) {
									StringBuilder partBuilder = new StringBuilder();
									PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[k][0], partBuilder, "x");
									partStr = partBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[k][1]).toString();
									StringBuilder firstBuilder = new StringBuilder();
									PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], firstBuilder, "x");
									// Part k starts k first-pair widths after the opening text.
									int partBase = valneRen.data.LayoutMath.afterText(openStr,
											BasePaint.getStringWidth(firstBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
											.toString()) * k + textX, 5);
									int partAreaW = textW - BasePaint.getStringWidth(haostr);
									StringBuilder widthBuilder = new StringBuilder();
									PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], widthBuilder, "x");
									partX = (partAreaW
											- BasePaint.getStringWidth(widthBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
											.append(")").toString()) * numId) / 2 + partBase;
									partY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								}
								int closeStart = BasePaint.getStringWidth(openStr) + textX;
								StringBuilder closeBuilder = new StringBuilder();
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], closeBuilder, "x");
								int closeBase = BasePaint.getStringWidth(closeBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.toString()) * numId + closeStart;
								int closeAreaW = textW - BasePaint.getStringWidth("(\u6d88\u8017");
								StringBuilder closeWidthBuilder = new StringBuilder();
								PaintUtil.appendItemName(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][0], closeWidthBuilder, "x");
								int closeX = (closeAreaW
										- BasePaint.getStringWidth(closeWidthBuilder.append(valneRen.data.RecordTable.getItemPairs(attackOrder[i])[0][1])
										.toString()) * numId) / 2 + closeBase;
								int closeY = (rowHeight - fontHeight * 2) / 2 + itemY2 + fontHeight;
								BasePaint.setColor(colors[0]);
								BasePaint.drawString(")", closeX, closeY, 0);
							}
						}
						// The selection frame is drawn last so it sits over the row content, 3
						// pixels outside the row on each side.
						if (selected) {
							DrawHelper.drawBox(3, vX - 3, rowTop - 3 - scroll, rowWidth + 6, rowHeight + 6);
						}
					}
				}
				// Restores the clip saved before the list so the right column is not limited to
				// the list area.
				BasePaint.setClip(oldClip[0], oldClip[1], oldClip[2], oldClip[3]);
			}
		} else {
			BaseUtil.println("CopyUniteList error\uff1anull");
		}
		// The right-hand detail column exists only in mode 0.
		if (mode == 0) {
			int right = buttonRect[0] + buttonRect[2];
			int width = columnWidth;
			GameDialogUi.drawClippedFrame(right - width, buttonRect[1], width, buttonRect[3]);
			int[] clip2 = BasePaint.getClip();
			int h = BaseRes.getResHeight(10454, 0);
			int right2 = buttonRect[0] + buttonRect[2];
			int width2 = columnWidth;
			// The right header bar is drawn like the left one: the left half is drawn plain, then
			// the right half is clipped and mirrored.
			BasePaint.setClip(right2 - width2, buttonRect[1] + 2, width2 / 2, h);
			BaseRes.drawPng(10454, buttonRect[0] + buttonRect[2] - columnWidth + 2, buttonRect[1] + 2, 0);
			int right3 = buttonRect[0] + buttonRect[2];
			int half = columnWidth / 2;
			BasePaint.setClip(right3 - half, buttonRect[1] + 2, half, h);
			BaseRes.drawPng(10454, ResLayout.resWidthOffset(10454, 0, buttonRect[0] + buttonRect[2], 2), buttonRect[1] + 2, 2);
			BasePaint.setClip(clip2[0], clip2[1], clip2[2], clip2[3]);
			int left = buttonRect[0] + buttonRect[2];
			int width3 = columnWidth;
			left -= (BaseRes.getResWidth(10390, 0) + width3) / 2;
			TextUtil2.drawTitle(10480, 0, h, 2, buttonRect[1], 2, 10480, left, 0);
			short[][] levels = cellRects;
			int chapter = selectedIndex;
			// Details need a non-empty level list and a subIndex inside it. Otherwise the "not
			// open" message is shown. selectedIndex must be valid for cellRects, badgeIds,
			// clearedFlags and starCounts.
			if (levels[chapter].length > 0 && subIndex < levels[chapter].length) {
				int boxX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
				int boxY = buttonRect[1] + itemSize + 10 + DrawHelper.lineOffset(1);
				int boxW = columnWidth - 10;
				int remain = valneRen.data.DrawMath.offsetY(buttonRect[1], buttonRect[3], boxY, -10);
				int boxH = itemSize;
				PaintUtil.drawTitleBar(boxY, boxH, -8, 5, boxX, boxW, boxH);
				if (BaseRes.isResExist(badgeIds[selectedIndex])) {
					String titleStr = valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
					int off = (boxW - BasePaint.getStringWidth(
							valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]))) / 2 + boxX;
					int barH = itemSize;
					TextUtil.drawTextLine(barH, fontHeight, 2, boxY - barH - 8, titleStr, off, 8060928, 16711569, 0);
				} else {
					String titleStr = valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]);
					int off = (boxW - BasePaint.getStringWidth(
							valneRen.data.RecordTable.getTitle(cellRects[selectedIndex][subIndex]))) / 2 + boxX;
					int barH = itemSize;
					TextUtil.drawTextLine(barH, fontHeight, 2, boxY - barH - 8, titleStr, off, 8060928, 16711569, 0);
				}
				DrawHelper.drawBox(5, boxX, boxY - 5, boxW, itemSize * 2 + 5);
				int arrowW = BaseRes.getResWidth(1644, 2);
				int arrowH = BaseRes.getResHeight(1644, 2);
				int textX = boxX + 5;
				BaseRes.drawPng(1644, textX, BaseMath.abs(itemSize - arrowH) / 2 + boxY + 3, 2);
				BaseRes.drawPng(1644, boxX + boxW - 5 - arrowW, BaseMath.abs(itemSize - arrowH) / 2 + boxY + 3, 0);
				int headH = itemSize * 2;
				DrawHelper.drawBox(5, boxX, headH + boxY + 3, boxW, remain - headH);
				short icon = DrawHelper.iconOf(valneRen.data.RecordTable.getShortValue(cellRects[selectedIndex][subIndex]), 0);
				int iconH = BaseRes.getResHeight(icon, 0);
				int iconW = BaseRes.getResWidth(icon, 0);
				short[][] levels2 = cellRects;
				int chapter2 = selectedIndex;
				String[] itemIcons2 = new String[levels2[chapter2].length];
				int[] itemIcons = new int[levels2[chapter2].length];
				String focusKey = ButtonUi.CacheManager.focusKey;
				// The focus index counts only while focus is on listKey. Otherwise -1 matches no
				// slot.
				int tabIdx = focusKey != null && focusKey.equals(listKey) ? ButtonUi.CacheManager.focusIndex : -1;
				for (int i = 0; i < cellRects[selectedIndex].length; i++) {
					itemIcons2[i] = android.support.v13.app.a_2.e("sel", i);
					itemIcons[i] = DrawHelper.iconOf(valneRen.data.RecordTable.getShortValue(cellRects[selectedIndex][i]), 0);
				}
				// Draws pageSize slots starting at level count, so count + pageSize must not
				// exceed the chapter's level count.
				for (int i = 0; i < pageSize; i++) {
					int level = count + i;
					int levelIcon = itemIcons[level];
					BaseRes.drawPng(levelIcon, valneRen.data.DrawMath.stride(itemStartX, iconW, i, firstX), top + 3, 0);
					// Levels that are not cleared get overlay 3719 instead of stars.
					if (!clearedFlags[selectedIndex][level]) {
						BaseRes.drawPng(3719, valneRen.data.DrawMath.stride(itemStartX, iconW, i, firstX), top + 3, 0);
					} else {
						int starX = valneRen.data.DrawMath.stride(itemStartX, iconW, i, firstX);
						int starY = PaintUtil.starY(3718, 0, top + iconH, 3);
						byte stars = starCounts[selectedIndex][level];
						// A star count of -1 draws no stars. Stars are centred under the icon. For
						// example, icon width 60, star width 16 and 3 stars start at offset (60 -
						// 48) / 2 = 6 and sit at 6, 22 and 38.
						for (int star = 0; star < (stars != -1 ? stars : (byte) 0); star++) {
							BaseRes.drawPng(3718, (iconW - BaseRes.getResWidth(3718, 0) * stars) / 2 + starX, starY, 0);
							starX += BaseRes.getResWidth(3718, 0);
						}
					}
					// A slot is framed when it has the focus or is the current level.
					if (tabIdx == i || subIndex == level) {
						int markX = firstX - 3;
						DrawHelper.drawBox(3, valneRen.data.DrawMath.stride(itemStartX, iconW, i, markX), top, iconW + 6, iconH + 6);
					}
				}
				// Slot 5 of the chapter layout is the scroll offset for the description text.
				short textOffset = ButtonUi.CacheManager.getLayout(chapterKey)[5];
				String chapter3 = chapterKey;
				int areaX = maxWidth + boxX;
				int headH2 = itemSize * 2;
				ButtonUi.CacheManager.drawTextArea(chapter3, areaX, headH2 + boxY + 3, remain - headH2);
				String temp = app.ui.CityBattleScreen.localize(1136, "di_\u5173\u5361\u8be6\u60c5", null);
				int detailY = itemSize * 2 + boxY + 3 + 5;
				BasePaint.setColor(3372825);
				BasePaint.drawString(temp, boxX, detailY, 0);
				BasePaint.setColor(6280918);
				String temp2;
				// A cleared level shows its text from RecordTable.titles. A missing index or a
				// null table gives an empty string. A level that is not cleared shows the
				// localized locked notice.
				if (clearedFlags[selectedIndex][subIndex]) {
					int expId = valneRen.data.RecordTable.indexOf(cellRects[selectedIndex][subIndex]);
					if (expId >= 0) {
						String[] titles = valneRen.data.RecordTable.titles;
						if (titles != null) {
							temp2 = titles[expId];
						} else {
							temp2 = "";
						}
					} else {
						temp2 = "";
					}
				} else {
					temp2 = app.ui.CityBattleScreen.localize(2091, "di_\u5173\u5361\u672a\u89e3", null);
				}
				int headH3 = itemSize * 2;
				// the text's first line one line below the heading (detailY), as layoutList lays out its area
				int textTop = LayoutHelper.offset(boxY, headH3, 3, 5);
				// The text is shifted up by textOffset to scroll it within the area below the two
				// header rows.
				BasePaint.drawStringRect(temp2, textX, textTop - textOffset + fontHeight, textX, textTop + fontHeight,
						columnWidth - 15, PaintUtil.textAreaHeight(remain, headH3, 5, fontHeight));
				// The enter command is drawn only when a valid level is shown.
				ButtonUi.CacheManager.drawCommand("ChooseCrossEnterCMD");
			} else {
				String picId = app.ui.CityBattleScreen.localize(2602, "di_\u6682\u672a\u5f00\u653e", null);
				int msgX = buttonRect[0] + buttonRect[2] - columnWidth + 5;
				int msgY = buttonRect[1] + 10;
				DrawHelper.drawShadowText(picId, msgX, DrawHelper.lineOffset(1) + msgY, 8060928, 16711569, 0);
			}
		}
	}

    // ---- Members the pieces call on this class: the copy-team screens and the stage panel ----

    static {
        listName = "copyviewlist";
        // the records page's list, which drawLevelList draws
        recordListName = cmdKey2;
        // the chest window's continue button and award list (openChestWindow), under the first static block's names
        boxListKey = boxKey1;
        awardListKey = boxKey2;
        // each of the three chests' award taken (initChests clears them, the opened chests set theirs)
        awardGranted = new boolean[3];
        // the team page's list, join buttons and bottom buttons, which update() draws (afterAction
        // 4) under the first static block's names
        teamListName = createListName;
        joinButtonsName = joinComName;
        bottomButtonsName = copyKey;
        battleButtonsKey = "copybattlecom";
        descriptionKey = "copybattledesc";
        statusText = battleButtonsKey;
        cmdKey = descriptionKey;
        // the stage panel's text box that handleCopyerActions scrolls
        scrollKey = descriptionKey;
        // the member page's buttons (drawSelectList builds them; update reads them as copyKey)
        secondTabKey = copyKey;
        // the chapter list of the stage page and its command group (maincopy_return, maincopy_deranation)
        title = "maincopylist";
        // The keys the first static block names, read here under the pieces' names: the stage row of
        // the chosen chapter (cells "sel" 0..) and its detail text, the page's back buffer, the group page.
        listKey = chooseSelKey;
        chapterKey = chooseSelInfoPanelKey;
        imageName = groupBackImageKey;
        createGroupCom = createGroupComKey;
        createGroupList = createGroupListKey;
        createGroupSetCom = groupSetComKey;
        // the create options (afterAction 6): handleCopyerMenu lays out their ticks and buttons and
        // loads the ticks, update() draws them, the option page (state 6) runs them under its names
        optionButtonsName = createGroupSetCom;
        checkStates = new boolean[5];
        options = checkStates;
    }

    /** The copy-team screen starts over on its main view (state 1), after its opening transition. */
    public static void reset() {
        state = 1;
        copyIndex = 0;
        teamIndex = 0;
        focusArea = 0;
        buttonIndex = 0;
        recordsChanged = false;
        pendingMainView = true;
        FrameUI.resetFrame();
    }

    /** Rows of the view list, one per entry, each at least 60 pixels (three text lines) tall. */
    static void fillViewList(String key, int rows) {
        fillViewList(key, rows, listOffsetY);
    }

    /** {@link #fillViewList(String, int)} with the list's top offsetY below the panel's. */
    static void fillViewList(String key, int rows, int offsetY) {
        app.ui.CityBattleScreen.removeEntry(key, true);
        int rowH = fontHeight * 3;
        if (rowH < 60) {
            rowH = 60;
        }
        short[] frame = GameDialogUi.panelRect;
        short[] rect = {(short) (frame[0] + 5), (short) (frame[4] + 10 + offsetY), (short) (frame[2] - 30),
                (short) (frame[5] - 15 - offsetY)};
        if (app.ui.CityBattleScreen.addList(key, rect) == 0) {
            for (int i = 0; i < rows; i++) {
                GameUtil.addSlot(key, rowH);
            }
        }
    }

    /** The list row confirmed this frame, or -1. */
    static int confirmedRow(String key) {
        int result = app.ui.CityBattleScreen.handleListInput(key, 3);
        if (result >= 10000) {
            BaseInput.clearState();
            return result - 10000;
        }
        return -1;
    }

    /**
     * View type 0 is the main view (the copies of chapter chapterIndex), 1 the create view (the
     * copies a team can be opened for: the chapter list's mode 1).
     */
    public static void initView(byte type) {
        viewType = type;
        focusArea = 0;
        buttonIndex = 0;
        if (type == 1) {
            // update() draws the create view as the chapter list's mode 1 (afterAction 5, runState runs it);
            // its first frame clears the page's loading flag, as setStage(0) opens mode 0
            switchState((byte) 1);
            busy = true;
        } else {
            fillViewList(listName, chapterCopies == null || chapterIndex >= chapterCopies.length ? 0 : chapterCopies[chapterIndex].length);
        }
    }

    /**
     * Main view: a confirmed copy starts the script check of state 12 (which then opens its copy
     * list), the left soft key opens the chapter choice (state 2). Returns 0 on return.
     */
    public static int updateView() {
        if (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        if (viewType == 0 && BaseInput.isSingleKeyPressed(131072)) {
            BaseInput.clearState();
            state = 2;
            fillViewList(listName, chapterCopies == null ? 0 : chapterCopies.length);
            GameUtil.selectItem(listName, chapterIndex);
            return -1;
        }
        int row = confirmedRow(listName);
        if (row < 0) {
            return -1;
        }
        copySlot = row;
        ScriptData.downloadState = 1;
        ScriptData.downloadStart = PageMain.getCurTime();
        state = 12;
        return -1;
    }

    /** The chapter choice (state 2): a confirmed chapter, or return, goes back to the main view. */
    public static void updateSelect() {
        int row = confirmedRow(listName);
        boolean back = GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144);
        if (row < 0 && !back) {
            return;
        }
        BaseInput.clearState();
        if (row >= 0) {
            chapterIndex = row;
            copySlot = 0;
        }
        state = 1;
        initView((byte) 0);
        loadCopyList();
        selectCopy(copySlot);
    }

    /** The copies of the chosen chapter fill the main view. */
    public static void loadCopyList() {
        if (chapterCopies == null || chapterIndex >= chapterCopies.length) {
            return;
        }
        fillViewList(listName, chapterCopies[chapterIndex].length);
    }

    public static void selectCopy(int slot) {
        copySlot = slot;
        GameUtil.selectItem(listName, slot);
    }

    /** 0 for the normal copies (low rarity), 1 for the others; initCopyList lists only that kind. */
    public static void setCopyType(byte type) {
        copyType = type;
    }

    /**
     * The stage panel (state 3: afterAction 3) of the chosen stage, with the menu of the kind
     * copyType (battleType: 0 a copy of one, 1 a team copy): laid out by drawResult2.
     */
    public static void initCopyList() {
        battleType = copyType;
        drawResult2();
    }

    /** The copy list (state 3): a confirmed copy opens its team page; 0 on return. */
    public static int updateCopyList() {
        if (GameDialogUi.checkNewsReturnState(false) == 0 || BaseInput.isSingleKeyPressed(262144)) {
            BaseInput.clearState();
            return 0;
        }
        int row = confirmedRow(listName);
        if (row >= 0 && row < copyIds.length) {
            copyIndex = row;
            state = 4;
            pendingTeamView = true;
            FrameUI.resetFrame();
        }
        return -1;
    }

    /**
     * The team page of copy copyIndex: the arrows stepping through the copies, the team list with
     * a join button per team, and the refresh, search, create and return buttons. Teams not
     * fetched yet are asked for.
     */
    public static void initTeamPage() {
        focusArea = 0;
        buttonIndex = 0;
        teamIndex = 0;
        short[] frame = GameDialogUi.panelRect;
        int arrowW = BaseRes.getResWidth(1644, 2);
        int arrowH = BaseRes.getResHeight(1644, 2);
        prevArrowRect = new short[]{(short) (frame[0] + 5), (short) (frame[4] + 5), (short) arrowW, (short) arrowH};
        nextArrowRect = new short[]{(short) LayoutMath.alignEnd(frame[0], frame[2], -5, arrowW), (short) (frame[4] + 5), (short) arrowW, (short) arrowH};
        listOffsetY = arrowH;
        // update() draws the arrows at these, and the title strip offsetY tall
        arrowPosition = prevArrowRect;
        closeButtonPos = nextArrowRect;
        offsetY = arrowH;
        String[] keys = {"copyteamrefresh", "copyteamsearch", "copyteamcreate", "copyteamreturn"};
        int[] icons = {2574, 3703, 3704, 2547};
        int w = DrawHelper.sizeOf(40);
        app.ui.CityBattleScreen.removeEntry(bottomButtonsName, true);
        for (int i = 0; i < keys.length; i++) {
            CacheManager.drawButton(keys[i], 40, icons[i], icons[i], "", w);
        }
        // update() draws them from the widget store (Widgets): the same group there
        Gui.Controls.beginGroup(bottomButtonsName, true);
        if (app.ui.CityBattleScreen.addCommand(bottomButtonsName) == 0) {
            int gap = (frame[2] - w * keys.length) / (keys.length - 1);
            for (int i = 0; i < keys.length; i++) {
                app.ui.CityBattleScreen.addEntryWithValues(bottomButtonsName, keys[i], frame[0] + (w + gap) * i, GameDialogUi.bottomY);
                Gui.Controls.setItemPos(bottomButtonsName, keys[i], frame[0] + (w + gap) * i, GameDialogUi.bottomY);
            }
        }
        if (teamIds != null && copyIndex < teamIds.length && teamIds[copyIndex] != null) {
            refreshTeams();
        } else if (copyIds != null && copyIndex < copyIds.length) {
            app.ui.CityBattleScreen.removeEntry(teamListName);
            // and the rows update() draws (a copy with no team answers none: the old rows stayed)
            Gui.Controls.clearList(teamListName);
            sendFbGroups(copyIds[copyIndex]);
            refreshing = true;
        }
    }

    /**
     * The team list of copy copyIndex from the teams fetched for it, one join button per row: the
     * list under the arrows and the title image 3743 (initGroupList's rect), where update() draws
     * it (afterAction 4) and where the team page's input keeps the join buttons on their rows.
     */
    public static void refreshTeams() {
        int[] teams = teamIds[copyIndex];
        short[] frame = GameDialogUi.panelRect;
        int titleH = BaseRes.getResHeight(3743, 0);
        short[] rect = {(short) (frame[0] + 5), (short) (frame[4] + 15 + listOffsetY + titleH), (short) (frame[2] - 30),
                (short) (frame[5] - 20 - listOffsetY - titleH)};
        int rowH = DrawHelper.getRowHeight(8) + 6;
        app.ui.CityBattleScreen.removeEntry(teamListName, true);
        if (app.ui.CityBattleScreen.addList(teamListName, rect) == 0) {
            for (int row = 0; row < teams.length; row++) {
                GameUtil.addSlot(teamListName, rowH);
            }
        }
        // update() draws the rows and their join buttons from the widget store (Widgets): the
        // same list and buttons there
        Gui.Controls.clearList(teamListName);
        if (Gui.Controls.createList(teamListName, rect) == 0) {
            for (int row = 0; row < teams.length; row++) {
                Gui.Controls.addListItem(teamListName, rowH);
            }
        }
        app.ui.CityBattleScreen.removeEntry(joinButtonsName, true);
        Gui.Controls.beginGroup(joinButtonsName, true);
        int w = DrawHelper.sizeOf(40);
        // the room the rows keep at their right for the join button, left of their member count
        rightMargin = w + 20;
        for (int row = 0; row < teams.length; row++) {
            CacheManager.drawButton(android.support.v13.app.a_2.e("createGroupJoin", row), 40, 3776, 3776, "", w);
        }
        if (app.ui.CityBattleScreen.addCommand(joinButtonsName) == 0) {
            for (int row = 0; row < teams.length; row++) {
                String name = android.support.v13.app.a_2.e("createGroupJoin", row);
                app.ui.CityBattleScreen.addEntryWithValues(joinButtonsName, name, frame[0] + frame[2] - w - 30, rect[1] + rowH * row + 3);
                Gui.Controls.setItemPos(joinButtonsName, name, frame[0] + frame[2] - w - 30, rect[1] + rowH * row + 3);
            }
        }
        refreshing = false;
    }

    /** The first item the copy needs that the bag holds too few of, or -1. */
    public static short getRequiredItem(short copyId) {
        return findExpiredId(copyId);
    }

    /** The create request's value: copy id, level, option flag and extra packed as packTimeKey does. */
    public static long packCreateParams(short copyId, byte level, int option, long extra) {
        return packTimeKey(copyId, level, option, extra);
    }

    /** The record page (state 9): focus on the list, and the records of the selected copy asked for. */
    public static void initRecordPage() {
        recordFocus = 0;
        recordIndex = 0;
        if (recordNames != null) {
            recordsChanged = true;
        }
        sendRequest();
        // the page's title strip above the list (drawLevelList): sendRequest's header
        scrollOffset = headerOffset;
    }

    /** One row per record name, the list under the page title. */
    public static void buildRecordList() {
        // the list of an earlier opening dropped first, as fillViewList's removeEntry drops a command
        // group alone: addList would keep its rows (none before the player's own win)
        app.ui.CityBattleScreen.removeList(recordListName);
        // under the page's title strip (scrollOffset)
        fillViewList(recordListName, recordNames.length, scrollOffset);
        if (recordIndex >= recordNames.length) {
            recordIndex = 0;
        }
        GameUtil.selectItem(recordListName, recordIndex);
    }

    /** The help box of the copy list (state 19): 0 once it is closed, -1 while it is open. */
    public static int updateSubPage() {
        return DrawHelper.runDialog() >= 0 ? 0 : -1;
    }

    /**
     * Phase 0 of updateStage: the chapter grid (afterAction 1) is run by handleCopyerMenu, the
     * stage panel and its menus by handleCopyerActions.
     */
    public static int runState() {
        if (afterAction == 1) {
            return handleCopyerMenu();
        }
        // the create-team page (afterAction 5: the chapter list's mode 1, switchState(1)) is run as the
        // chapter list: a confirmed copy (cellSize) opens its options (afterAction 6, state 6 of
        // updateBattlePage, which creates the team of copy createCopyIndex); return goes back to the team page
        if (afterAction == 5) {
            if (handleCopyerMenu() == 0) {
                afterAction = 4;
                initLayout();
            }
            createCopyIndex = cellSize;
            return -1;
        }
        if (afterAction >= 4) {
            return runSubPage();
        }
        return handleCopyerActions();
    }

    /**
     * The sub-pages of phase 0 that update() draws by afterAction from 4 on (the team list, the
     * create list and its options, the expeditions, the records, the script download and scene
     * load, the join and item confirms, the shop) are run by updateBattlePage, which names
     * afterAction state and reads the chapter grid and the team list under its own names: the
     * stages (cellRects) of chapter selectedIndex, stage subIndex, the copies of the team list
     * (attackOrder), copy currentGroup, its teams (memberIds), team memberIndex.
     */
    static int runSubPage() {
        state = afterAction;
        chapterCopies = cellRects;
        chapterIndex = selectedIndex;
        copySlot = subIndex;
        copyIds = attackOrder;
        copyIndex = currentGroup;
        teamIds = memberIds;
        teamIndex = memberIndex;
        byte before = afterAction;
        int result = updateBattlePage();
        // a page it hands over to (handleCopyerMenu, the team page) may move afterAction itself
        if (afterAction == before) {
            afterAction = state;
        }
        if (before == 12 && afterAction != 12) {
            DrawHelper.dismiss();
        }
        // the option page's focus, which update() frames (afterAction 6)
        focusIndex2 = optionIndex;
        selectedIndex = chapterIndex;
        subIndex = copySlot;
        currentGroup = copyIndex;
        memberIndex = teamIndex;
        return result;
    }

    /**
     * The buttons of the stage panel laid out by drawResult2: the first starts the copy with the
     * selected generals, the middle one of types 0 and 1 shows the guide text, the last one returns
     * (0). The result panel's (battleType 2) first challenges again: the dungeon is asked for
     * (6448), which handleTeamList opens on the stage after the one won (defaultPos, battleState 4).
     */
    public static int handleCopyCommand() {
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            return 0;
        }
        int pressed = CacheManager.getPressed(battleButtonsKey);
        if (pressed < 0) {
            return -1;
        }
        if (battleType == 2 && pressed == 0) {
            sendFbStatusRequest();
            return -1;
        }
        int last = battleType == 2 ? 1 : 2;
        if (pressed == last) {
            return 0;
        }
        if (pressed == 1) {
            DrawHelper.showMessage(description);
            return -1;
        }
        if (AttackPanel.countActive() <= 0) {
            DrawHelper.showTip(app.ui.CityBattleScreen.localize(617, "di_\u63d0\u793a\u9009\u4e2d\u5c06\u9886", null), 1);
            return -1;
        }
        short copyId = cellRects[selectedIndex][subIndex];
        StringBuilder builder = new StringBuilder();
        AppCore.TextMetrics.appendLocalized(947, "di_\u526f\u672c", null, builder, "\u300a");
        AttackPanel.setupExped(AttackPanel.getActiveIds(), 14, packTimeKey(copyId, 4, 0, -1L),
                builder.append(RecordTable.getTitle(copyId)).append("\u300b").toString());
        afterAction = 7;
        return -1;
    }

    /**
     * Lays the stage panel out for drawResult: its body is the left column of buttonRect, with the
     * buttons of battleType and the text box (initBattleInfo).
     */
    public static void drawResult2() {
        // initBattleInfo names the chosen stage stageIds[chapterIndex][stageIndex]: the stage row
        // (cellRects) of chapter selectedIndex, its stage subIndex
        stageIds = cellRects;
        chapterIndex = selectedIndex;
        stageIndex = subIndex;
        bodyRect = buttonRect;
        sideMargin = columnWidth + 5;
        initBattleInfo();
        // the right column is the expedition form of the generals to send (drawResult draws it with
        // drawExpeditionPanel2, handleCopyerActions runs it and takes the generals it marks), of
        // the dungeon's kind 14 (inferred)
        AttackPanel.openExpeditionForm(14, -1);
    }

    /**
     * The team layout of a linked copy (afterAction 4): the team page (initTeamPage, run by
     * runSubPage's state 4 under the names it reads) of the round state's copies (attackOrder),
     * else of the stage panel's (groupIds, from a team copy's initBattleInfo), on copy
     * currentGroup; its teams are asked for again.
     */
    public static void initLayout() {
        if (attackOrder != null) {
            groupIds = attackOrder;
        }
        attackOrder = groupIds;
        memberIds = null;
        if (currentGroup < 0 || currentGroup >= attackOrder.length) {
            currentGroup = 0;
        }
        groupIndex = currentGroup;
        copyIds = attackOrder;
        copyIndex = currentGroup;
        teamIds = memberIds;
        initTeamPage();
    }

    /**
     * The groups of a copy: the copy itself, then the other team copies the role may play, of
     * the chapters the page holds (getLinkedIds' rule over columnSlots, the chapters).
     */
    public static short[] getGroupIds(short copyId) {
        short[] ids = {copyId};
        for (int column = 0; column < columnSlots.length; column++) {
            for (int slot = 0; columnEnabled[column] && slot < cellRects[column].length; slot++) {
                short id = cellRects[column][slot];
                if (id != copyId && !RecordTable.isLowRarity(id) && clearedFlags[column][slot]) {
                    ids = DrawHelper.appendShorts(ids, new short[]{id});
                }
            }
        }
        return ids;
    }

    /** Asks for the teams of one group (6450); handleCopyerInfo fills the list. */
    public static void loadGroup(short groupId) {
        currentId = groupId;
        sendFbGroups(groupId);
    }

    /** The chapter grid of mode 0 with its row list, or the group settings of mode 1. */
    public static void drawPanel() {
        drawTeamList();
    }

    /**
     * The member detail page (copyMode 4): a title bar with the arrows to the previous and next
     * member, one tab per member and the item list of member columnX (drawInput). A column past
     * the members falls back to the first.
     */
    public static void drawSelectList() {
        if (memberNames == null) {
            return;
        }
        if (columnX >= memberNames.length) {
            columnX = 0;
        }
        focusArea = 0;
        titleBarHeight = BaseRes.getResHeight(1644, 2);
        int arrowW = BaseRes.getResWidth(1644, 2);
        short[] frame = GameDialogUi.panelRect;
        hiddenIds = new short[]{(short) (frame[0] + 5), (short) (frame[4] + 5), (short) arrowW, (short) titleBarHeight};
        bodyRect = new short[]{(short) LayoutMath.alignEnd(frame[0], frame[2], -5, arrowW), (short) (frame[4] + 5), (short) arrowW, (short) titleBarHeight};
        app.ui.CityBattleScreen.removeEntry(detailCom, true);
        int w = DrawHelper.sizeOf(40);
        for (int i = 0; i < memberNames.length; i++) {
            CacheManager.drawButton(android.support.v13.app.a_2.e(detailCom, i), 40, 0, 0, memberNames[i], w);
        }
        if (app.ui.CityBattleScreen.addCommand(detailCom) == 0) {
            for (int i = 0; i < memberNames.length; i++) {
                app.ui.CityBattleScreen.addEntryWithValues(detailCom, android.support.v13.app.a_2.e(detailCom, i), frame[0] + (w + 5) * i, GameDialogUi.bottomY);
            }
        }
        GameData.GameUtil.setSelected(detailCom, columnX);
        // the page's own buttons (copyKey, drawn as secondTabKey) at the right of the bottom row,
        // clear of the member tabs: the member's info (opCount 0), back to the team page (1)
        String[] commands = {"copymember_info", "copymember_return"};
        // the group of an earlier opening released before its buttons are made anew, as detailCom's:
        // its removeEntry(copyKey, true) releases the buttons of these names
        app.ui.CityBattleScreen.removeEntry(copyKey, true);
        CacheManager.drawButton(commands[0], 40, 0, 0, "\u67e5\u770b", w);
        CacheManager.drawButton(commands[1], 40, 2547, 2547, "\u8fd4\u56de", w);
        if (app.ui.CityBattleScreen.addCommand(copyKey) == 0) {
            app.ui.CityBattleScreen.addEntryWithValues(copyKey, commands[0], frame[0] + frame[2] - w * 2 - 5, GameDialogUi.bottomY);
            app.ui.CityBattleScreen.addEntryWithValues(copyKey, commands[1], frame[0] + frame[2] - w, GameDialogUi.bottomY);
        }
        drawInput();
    }

    /** The item list of member columnX under the title bar, one row per item. */
    public static void drawInput() {
        int rows = itemIds == null || columnX >= itemIds.length ? 0 : itemIds[columnX].length;
        int saved = listOffsetY;
        listOffsetY = titleBarHeight;
        // the list of the member shown before dropped first, as fillViewList's removeEntry drops a
        // command group alone: addList would keep its rows
        app.ui.CityBattleScreen.removeList(countKey);
        fillViewList(countKey, rows);
        listOffsetY = saved;
    }
}
