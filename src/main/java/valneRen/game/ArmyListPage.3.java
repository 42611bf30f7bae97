package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.PageMain;
import valneRen.data.BattleData;
import valneRen.data.LayoutMath;
import valneRen.gameHD.HdRenderer;
import layout.LayoutUtil;

public class ArmyListPage {
	public static int maxPages;
	public static int buttonY;
	public static int pageSize;
	public static int selectedIndex;
	public static int itemGap;
	public static int attackFlag;
	public static short bufferSize;
	public static int selectedIndex2;
	public static int[] markerPos;
	public static int deployMode;
	public static short[] armyIcons;
	public static byte sendMode;
	public static long[] armyTimeouts;
	public static long[] armyIds;
	public static String[] itemNames;
	public static int[] itemLevels;
	public static byte actionType;
	public static short armyIndexCur;
	public static long armyKey;
	public static long armyIdSelected;
	public static int tileX;
	public static int tileY;
	public static int state;
	public static String targetName;
	public static int hoverIndex2;
	public static byte armyIndex;
	public static int armyStateArg;
	public static byte catalogFlag;
	public static short[] entryIds;
	public static int pageIndex;
	public static short[] cellBuffer;
	public static byte navButton;
	public static short[] armyNames;
	public static int rowOffset;
	public static short[] bottomButtonRect;
	public static byte actionMode;
	public static byte pageStatus;
	public static byte returnFlag;
	public static byte menuIndex;
	public static String lastText;
	public static short cellSize;
	public static short[] armyRects;
	public static short[] armyPoints;
	public static short[] armyPos;
	public static int counter;
	public static int fullPageCount;
	public static int screenWidth = BaseUtil.getScreenW();
	public static final int dialogX;
	public static int menuTop;
	public static int lineGap;
	public static final short[][] layoutTable;
	public static byte sortMode;
	public static int pageIndex2;
	public static int hoverIndex;
	public static short selectedSlot;
	public static int buttonHeight;
	public static String catalogTag;
	public static short pageCommand;

	public static int handleActionPop() {
		int listIndex = 0;
		int isSelfArmy = 0;
		// Check that the selected entry still exists in its list
		if (actionType == 4 || actionType == 5 || actionType == 0) {
			// Action type 0, 4 and 5 entries come from the own-army list; the stored key must
			// still sit at armyIndexCur, or the list has changed since the popup opened.
			if (BattleData.getOwnArmyIds().length > armyIndexCur && armyKey == BattleData.getOwnArmyIds()[armyIndexCur]) {
				isSelfArmy = 1;
			}
		} else if (actionType == 1 || actionType == 8) {
			// List 0 is used unless returnFlag is 2 and selectedIndex2 is above 0, in which case
			// selectedIndex2 picks the list.
			if (BattleData.getListArmyId(returnFlag != 2 || selectedIndex2 <= 0 ? 0 : selectedIndex2, armyIndexCur) == armyKey) {
				isSelfArmy = 1;
			}
		} else if ((actionType != 2 && actionType != 6) || BattleData.getStationedArmyId(armyIndexCur) == armyKey) {
			isSelfArmy = 1;
		}
		if (isSelfArmy == 0) {
			DrawHelper.showTip(GameData.GameUtil.localize(14, "di_提示军情消失", null) + "!");
			return 0;
		}
		String pop = GameDialogUi.pollStatePop();
		// Only a popup result ending in "2" triggers an action; anything else falls through to -1.
		if (pop.endsWith("2")) {
			String popType = android.support.v13.app.a_2.f(pop, 1, 0);
			if (popType.equals("actionpop_jumpto")) {
				// Tile coordinates take precedence over targetName and are scaled by 64 for the
				// map, so tile (3, 5) scrolls to (192, 320).
				if (tileX >= 0 && tileY >= 0) {
					CityMap.scrollMap(tileX * 64, tileY * 64);
					GameData.GameUtil.removeEntry("actionpop", true);
					return 100;
				}
				if (targetName != null) {
					CityMap.saveCache(targetName);
					GameData.GameUtil.removeEntry("actionpop", true);
					return 100;
				}
			} else if (popType.equals("actionpop_speedup")) {
				state = 2;
				actionMode = 4;
				AttackPanel.speedupArmyId = BattleData.getOwnArmyIds()[armyIndexCur];
				byte armyType = BattleData.ownArmyStates[armyIndexCur];
				byte troopType = BattleData.ownArmyMissions[armyIndexCur];
				// States 8, 9 and 10 are refused with a tip before the general state check.
				if (armyType == 8 || armyType == 9 || armyType == 10) {
					DrawHelper.showTip(GameData.GameUtil.localize(15, "di_提示不能加速", null));
					return 0;
				}
				// Speed-up is allowed only for states 0, 1, 3 and 6, state 2 unless the mission is
				// 6, and state 4 with sub-state 0.
				if (armyType != 3 && (armyType != 2 || troopType == 6) && armyType != 1 && armyType != 0
						&& !(armyType == 4 && BattleData.ownArmySubStates[armyIndexCur] == 0) && armyType != 6) {
					BuildPage.showResultMessage(13, 5412);
					return -1;
				}
				// The remaining time must exceed 1200000 in the units getOwnArmyRemainTime
				// returns.
				if (BattleData.getOwnArmyRemainTime(armyIndexCur) <= 1200000L) {
					DrawHelper.showTip(GameData.GameUtil.localize(16, "di_提示不能加速1", null));
					return 0;
				}
				BuildPage.showResultMessage(12, 5412);
			} else if (popType.equals("actionpop_expcheck")) {
				GameDialogUi.fromPopup = true;
				showExpeditionCheck();
			} else {
				if (popType.equals("actionpop_infoBattle") || popType.equals("actionpop_infoBattle")) {
					openBattleInfo(armyKey, 0);
					return 0;
				}
				if (popType.equals("actionpop_detectcheck")) {
					releasePageResources();
					MailPage.reset();
					PageMain.setStatus(24);
					return 0;
				}
				if (popType.equals("actionpop_attack")) {
					state = 3;
					attackFlag = 1;
					if (returnFlag == 2 && selectedIndex2 >= 0) {
						listIndex = selectedIndex2;
					}
					AttackPanel.setupExped(null, 4, BattleData.getListArmyId(listIndex, armyIndexCur), BattleData.getListTargetId(listIndex, armyIndexCur));
				} else if (popType.equals("actionpop_warncheck")) {
					GameDialogUi.fromPopup = true;
					state = 3;
					attackFlag = 0;
					layoutAdjust();
				} else if (popType.equals("actionpop_callback")) {
					resetSelection();
					DrawHelper.showDialog(GameData.GameUtil.localize(17, "di_提示召回全军", null), 0);
					deployMode = 3;
				} else if (popType.equals("actionpop_garcheck")) {
					GameDialogUi.fromPopup = true;
					resetSelection();
				} else if (popType.equals("actionpop_send")) {
					// "send" and "sendall" are both refused while the dispatch state is non-zero;
					// "sendall" also resets the selection and uses sendMode 0.
					if (BattleData.getDispatchState(armyIndexCur) != 0) {
						DrawHelper.showTip(GameData.GameUtil.localize(18, "di_提示不能派遣", null) + "!");
						return 0;
					}
					sendMode = 1;
					deployMode = 4;
					BuildPage.setMode(0, 0);
				} else if (popType.equals("actionpop_sendall")) {
					if (BattleData.getDispatchState(armyIndexCur) != 0) {
						DrawHelper.showTip(GameData.GameUtil.localize(18, "di_提示不能派遣", null));
						return 0;
					}
					resetSelection();
					sendMode = 0;
					deployMode = 4;
					BuildPage.setMode(0, 0);
				} else {
					if (popType.equals("actionpop_back")) {
						AttackPanel.dataVersion = 2;
						// Only the single army armyIdSelected is recalled.
						AttackPanel.sendForceRecall(0, new long[]{armyIdSelected}, false);
						DrawHelper.showNotice(GameData.GameUtil.localize(19, "di_单兵召回", null));
						return 0;
					}
					if (popType.equals("actionpop_return")) {
						GameData.GameUtil.removeEntry("actionpop", true);
						return 0;
					}
				}
			}
		}
		return -1;
	}

	/**
	 * Returns 1 when an entry or a reside expedition is started, 0 when input is idle or the
	 * catalog closes, and -1 otherwise.
	 */
	public static int handleCatalogInput() {
		int listIndex = 0;
		int confirmed = 0;
		// While a dialog is open, input only ticks it; any result of 0 or more closes it.
		if (DrawHelper.dialogOpen) {
			int dialogResult = DrawHelper.tickDialog();
			if (dialogResult >= 0) {
				DrawHelper.dialogOpen = false;
			}
			return -1;
		}
		int dialogState = DrawHelper.pollDialog();
		if (dialogState == 0) {
			if (HdRenderer.getInputState() == 0) {
				return 0;
			}
			if (catalogFlag == 1 && GameData.GameUtil.getByteAttr("catalog") == 0 && (BaseInput.isSingleKeyPressed(1) || BaseInput.isSteadyKeyPressed(1))) {
				catalogFlag = 0;
				BaseInput.clearState();
				return -1;
			}
			// Slot mode 3 is used while catalogFlag is 1. A result ending in "2" marks a confirm,
			// which runs after the rest of this frame's input.
			String slotResult = GameData.GameUtil.handleSlotInput("catalog", catalogFlag == 1 ? 3 : 2);
			if (slotResult.endsWith("2")) {
				catalogFlag = 1;
				BaseInput.clearState();
				confirmed = 1;
			} else if (slotResult.endsWith("1")) {
				catalogFlag = 1;
				return -1;
			}
			// Previous-page button. When the target page still has empty slots, its data is
			// requested instead; pageIndex stays put and pageCommand records the pending move (0
			// previous, 1 next, 100 + page for a jump).
			if (HdRenderer.isRectClicked(armyRects[0], armyRects[1], armyRects[2], armyRects[3])) {
				navButton = 0;
				if (pageIndex <= 0) {
					pageIndex = 0;
				} else if (hasEmptySlot(pageIndex - 1)) {
					if (returnFlag != 2 || selectedIndex2 <= 0) {
						// Requests are made in blocks of 10 pages, so page 23 asks for block 2.
						sendArmyAction(-1, BattleData.listKeys[0][armyStateArg], (pageIndex - 1) / 10, rowOffset);
					} else {
						sendArmyFilter(selectedIndex2, (pageIndex - 1) / 10, rowOffset);
					}
					pageCommand = 0;
				} else {
					pageIndex--;
				}
			} else if (HdRenderer.isRectClicked(armyPoints[0], armyPoints[1], armyPoints[2], armyPoints[3])) {
				navButton = 1;
				// Next-page button; the index is clamped to maxPages - 1.
				if (pageIndex + 1 >= maxPages) {
					pageIndex = maxPages - 1;
				} else if (hasEmptySlot(pageIndex + 1)) {
					if (returnFlag != 2 || selectedIndex2 <= 0) {
						sendArmyAction(-1, BattleData.listKeys[0][armyStateArg], (pageIndex + 1) / 10, rowOffset);
					} else {
						sendArmyFilter(selectedIndex2, (pageIndex + 1) / 10, rowOffset);
					}
					pageCommand = 1;
				} else {
					pageIndex++;
				}
			} else if (HdRenderer.isRectClicked(armyPos[0], armyPos[1], armyPos[2], armyPos[3])) {
				navButton = 2;
				String title = GameData.GameUtil.localize(115, "di_标题输入页码", null);
				StringBuilder builder = new StringBuilder();
				BaseInput.showText("catalogpage", title, LayoutUtil.formatNumber(pageIndex, 1, builder, ""), 0, 1, 3, 1, false);
			}
			String pageText = BaseInput.getText("catalogpage");
			// The typed number is 1-based and ignored when empty, non-numeric or equal to the
			// current page. It is clamped into [0, maxPages - 1]: with maxPages 5, an input of 99
			// becomes 4.
			if (!pageText.equals("") && BaseUtil.isDigital(pageText) && !pageText.equals(android.support.v13.app.a_2.p("").append(pageIndex + 1).toString())) {
				int targetPage = BaseUtil.intValue(pageText) - 1;
				targetPage = targetPage <= 0 ? 0 : (targetPage + 1 >= maxPages ? maxPages - 1 : targetPage);
				if (targetPage != pageIndex) {
					if (hasEmptySlot(targetPage)) {
						if (returnFlag != 2 || selectedIndex2 <= 0) {
							sendArmyAction(-1, BattleData.listKeys[0][armyStateArg], targetPage / 10, rowOffset);
						} else {
							pageIndex = targetPage;
							sendArmyFilter(selectedIndex2, targetPage / 10, rowOffset);
						}
						pageCommand = (short)(100 + targetPage);
					} else {
						pageIndex = targetPage;
					}
				}
				// Clearing the text keeps the same page number from being handled again on the
				// next frame.
				BaseInput.clearText("catalogpage");
			}
			// sortMode records which navigation button is hovered, or -1 for none.
			if (HdRenderer.isRectHovered(armyRects[0], armyRects[1], armyRects[2], armyRects[3])) {
				sortMode = 0;
			} else if (HdRenderer.isRectHovered(armyPoints[0], armyPoints[1], armyPoints[2], armyPoints[3])) {
				sortMode = 1;
			} else if (HdRenderer.isRectHovered(armyPos[0], armyPos[1], armyPos[2], armyPos[3])) {
				sortMode = 2;
			} else {
				sortMode = -1;
			}
			// The last page, or the only page, shows buttonY rows; every other page shows pageSize
			// rows.
			int itemCount = maxPages == 1 ? buttonY : (pageIndex + 1 == maxPages ? buttonY : pageSize);
			for (int row = 0; row < itemCount; row++) {
				if (HdRenderer.isRectClicked(cellBuffer[0], LayoutMath.rowY(itemGap, cellSize, row, cellBuffer[1] + itemGap), cellBuffer[2] - 10, cellSize)) {
					catalogFlag = 0;
					// On page 2 with pageSize 8, row 3 reads entry 19.
					short entryId = entryIds[pageIndex * pageSize + row];
					armyIndexCur = entryId;
					// armyIndex picks the source list: 1 own, 2 list 0, 3 stationed, 4 and 5 lists
					// 1 and 2. A remaining time of 0 or less gives action type 8.
					if (armyIndex == 1) {
						armyKey = BattleData.getOwnArmyIds()[armyIndexCur];
						int armyKind = BattleData.getOwnArmyKind(armyIndexCur);
						byte armyState = BattleData.ownArmyStates[armyIndexCur];
						if (armyKind == 1) {
							// Own armies in state 0 or 2 keep the previous actionType.
							if (armyState != 2 && armyState != 0) {
								actionType = (byte)(armyState == 7 ? 5 : 4);
							}
						} else if (armyKind == 3) {
							GameDialogUi.fromPopup = true;
							showExpeditionCheck();
						} else {
							actionType = 0;
						}
					} else if (armyIndex == 2) {
						armyKey = BattleData.getListArmyId(0, entryId);
						actionType = (byte)(BattleData.getListRemainTime(0, armyIndexCur) <= 0L ? 8 : 1);
					} else if (armyIndex == 3) {
						armyKey = BattleData.getStationedArmyId(entryId);
						actionType = (byte)(BattleData.stationedArmyFlags[armyIndexCur] == 1 ? 6 : 2);
					} else if (armyIndex == 4 || armyIndex == 5) {
						int foreignList = armyIndex - 3;
						armyKey = BattleData.getListArmyId(foreignList, entryId);
						actionType = (byte)(BattleData.getListRemainTime(foreignList, armyIndexCur) <= 0L ? 8 : 1);
					} else {
						actionType = (byte)(armyIndex - 1);
					}
					state = 5;
					hoverIndex2 = 6;
					startAction();
					return 1;
				}
			}
		}
		if (dialogState == 2 || confirmed != 0) {
			if (catalogFlag != 1) {
				return -1;
			}
			// The first entry that is not negative is used; if there is none, index 0 is used.
			short firstEntry = 0;
			int entry = 0;
			while (true) {
				if (entry >= entryIds.length) {
					break;
				}
				if (entryIds[entry] >= 0) {
					firstEntry = entryIds[entry];
					break;
				}
				entry++;
			}
			armyIndexCur = firstEntry;
			armyKey = BattleData.getListArmyId(0, firstEntry);
			String tabItem = GameData.GameUtil.getTabItem("catalog", GameData.GameUtil.getByteAttr("catalog"));
			String[] tabKeys = {"catalog_reside", "catalog_return"};
			if (tabItem.equals(tabKeys[0])) {
				listIndex = returnFlag != 2 || selectedIndex2 <= 0 ? 0 : selectedIndex2;
				// Army types 0, 1 and 2 map to expedition modes 5, 6 and 7; any other type is
				// outside this array.
				AttackPanel.setupExped(null, new int[]{5, 6, 7}[BattleData.getListArmyType(listIndex, armyIndexCur)], BattleData.getListResideId(listIndex, armyIndexCur), BattleData.getListResideTargetId(listIndex, armyIndexCur));
				hoverIndex2 = 6;
				state = 3;
				attackFlag = 1;
			} else if (tabItem.equals(tabKeys[1])) {
				GameData.GameUtil.removeEntry("catalog", true);
				return 0;
			} else {
				return -1;
			}
			return 1;
		}
		return -1;
	}
}
