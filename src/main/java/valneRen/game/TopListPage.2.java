package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.LayoutMath;

public class TopListPage {
	public static int armyCount;
	public static int internalTab;
	public static short[][] pageRanges;
	public static int selectedRow;
	public static int selectedRow2;
	public static String[][] cardLabels;
	public static int countryItemCount;
	public static int armyRowCount;
	public static int selectedrow3;
	public static long[] cardTimes;
	public static short listMode;
	public static int confirmState;
	public static String armyTopTitle;
	public static short[] areaBounds;
	public static int armySelect;
	public static int cursorIndex;
	public static short[] armyTopValues;
	public static byte state;
	public static short[][] ggzjTopValues;
	public static int[] internalTopCount;
	public static int[] armyTopCountList;
	public static int[] armyTopInts;
	public static int[] armyTopIntsB;
	public static int focusIndex;
	public static int selectedRow3;
	public static int topListType;
	public static int famousTab;
	public static boolean[] countryLoaded;
	public static String rankKey;
	public static boolean[] checkedFlags;
	public static String countryDetailTitleKey;
	public static String internalKey;
	public static boolean internalLoaded;

	public static int handleHorizolTopList() {
		// Returns 1 when Left on the first tab hands control to another top-list widget, the
		// result of onPageAction on Confirm, and -1 otherwise.
		int oldTab = selectedRow2;
		int before = GameData.GameUtil.getByteValue("TopList_ArmyQueInfo_Horizol");
		GameData.GameUtil.handleHorizolInput("TopList_ArmyQueInfo_Horizol", 3);
		int after = GameData.GameUtil.getByteValue("TopList_ArmyQueInfo_Horizol");
		if(before != after)
		{
			selectedRow2 = after;
		}
		if(BaseInput.isPointerAction(1, internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3]))
		{
			selectedRow = 1;
			DrawHelper.setPressedRect(internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3]);
		}
		else if(BaseInput.isPointerAction(1, armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3]))
		{
			selectedRow = 2;
			DrawHelper.setPressedRect(armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3]);
		}
		else if(BaseInput.isPointerAction(1, armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3]))
		{
			selectedRow = 3;
			DrawHelper.setPressedRect(armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3]);
		}
		else if(BaseInput.isPointerAction(1, armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3]))
		{
			selectedRow = 0;
			DrawHelper.setPressedRect(armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3]);
		}
		else if(BaseInput.isSingleKeyPressed(262144))
		{
			selectedRow = 0;
			DrawHelper.resetPointer();
		}
		else
		{
			//右移
			if(BaseInput.isSingleKeyPressed(8))
			{
				if(selectedRow2 == 1)
				{
					GameData.GameUtil.widgetScript("toplist", 0);
					BaseInput.clearState();
				}
				else
				{
					selectedRow2 ++;
				}
				BaseInput.clearState();
			}
			//左移
			else if(BaseInput.isSingleKeyPressed(4))
			{
				if(selectedRow2 == 0)
				{
					GameData.GameUtil.widgetScript("toplist", 2);
					return 1;
				}
				// Tabs run 0..1 here: Right on tab 1 and Left on tab 0 leave through widgetScript
				// instead of moving past the ends.
				selectedRow2 --;
				BaseInput.clearState();
			}
			// Row 4 is the list itself; while it has focus, the arrow keys go only to
			// handleListInput below.
			if(selectedRow != 4)
			{
				//下移
				if(BaseInput.isSingleKeyPressed(2))
				{
					if(selectedRow == 3)
					{
						selectedRow = 0;
					}
					else if(selectedRow == 0)
					{
						selectedRow = 4;
					}
					else if(selectedRow == 1)
					{
						selectedRow = 2;
					}
					else if(selectedRow == 2)
					{
						selectedRow = 3;
					}
					else
					{
						selectedRow ++;
					}
					BaseInput.clearState();
				}
				else
				{
					//确定
					if(BaseInput.isSingleKeyPressed(65536))
					{
						return onPageAction();
					}
					//上移
					if(BaseInput.isSingleKeyPressed(1))
					{
						if(selectedRow == 0)
						{
							selectedRow = 3;
						}
						else if(selectedRow == 1)
						{
							selectedRow = 4;
						}
						else if(selectedRow == 3)
						{
							selectedRow = 2;
						}
						else if(selectedRow == 2)
						{
							selectedRow = 1;
						}
						else
						{
							selectedRow --;
						}
						BaseInput.clearState();
					}
				}
			}
			// The list result is encoded: >= 10000 is a confirmed item (10003 → index 3); the item
			// count means it moved past the last row; -1 means it moved above the first; <= -100
			// carries an index (-103 → 3).
			focusIndex = GameData.GameUtil.handleListInput(rankKey, 3);
			selectedrow3 = GameData.GameUtil.getDataIndex(rankKey);
			if(GameData.GameUtil.getItemCount(rankKey) != 0)
			{
				if(focusIndex >= 10000)
				{
					focusIndex -= 10000;
					selectedRow = 4;
					onPageAction();
				}
				else if(focusIndex == GameData.GameUtil.getItemCount(rankKey))
				{
					focusIndex = GameData.GameUtil.getItemCount(rankKey) -1;
					if(focusIndex == GameData.GameUtil.getItemCount(rankKey) -1)
					{
						selectedRow = 1;
					}
				}
				else if(focusIndex == -1)
				{
					focusIndex = 0;
					selectedRow = 0;
				}
				else if(focusIndex <= -100)
				{
					focusIndex = -focusIndex - 100;
					selectedRow = 4;
				}
			}
		}
		// A selectedRow2 of -1 from the horizontal widget is normalised to tab 0 before it is used
		// as an array index.
		if(oldTab != selectedRow2 || selectedRow2 == -1)
		{
			if(selectedRow2 == -1)
			{
				selectedRow2 = 0;
			}
			// With no cached labels for the tab, the old list is dropped and a request is sent.
			// checkedFlags marks that tab as waiting, which blocks page jumps and forces repaints
			// until it is cleared.
			if(cardLabels == null || cardLabels[selectedRow2] == null)
			{
				GameData.GameUtil.removeEntry(rankKey);
				checkedFlags[selectedRow2] = true;
				requestCountryCorpsRank(selectedRow2, famousTab);
			}
			else 
			{
				if(selectedRow2 == 0)
				{
					checkedFlags[selectedRow2] = false;
					drawArmyList();
				}
				else
				{
					checkedFlags[selectedRow2] = false;
					drawRankList3();
				}
			}
		}
		// A typed page is used only if it is all digits, differs from the current page ([1]) and
		// lies in 1..page count ([0]). For example, with 5 pages on page 2, "4" requests page 4
		// and clears the text, while "7" is ignored and left in place.
		String str = BaseInput.getText("compage");
		if(!str.equals("") && BaseUtil.isDigital(str))
		{
			if(pageRanges != null && pageRanges[selectedRow2] != null)
			{
				if(!(TextUtil2.equalsJoined(new StringBuilder(), pageRanges[selectedRow2][1], "", str)))
				{
					if(!checkedFlags[selectedRow2])
					{
						int page = BaseUtil.intValue(str);
						if(page >= 1 && page <= pageRanges[selectedRow2][0])
						{
							GameData.GameUtil.removeEntry(rankKey);
							requestCountryCorpsRank(selectedRow2, page);
							checkedFlags[selectedRow2] = true;
							BaseInput.clearText("compage");
						}
					}
				}
			}
		}
		if(checkedFlags[selectedRow2]) {
			DrawHelper.needRepaint =true;
        }
		return -1;
	}
	
	/**
	 * Returns 0 to close, either when the news check says so or when the result text ends in "2"
	 * with byte attribute 0, and -1 to stay.
	 */
	public static int handleStatusInput() {
		if(GameDialogUi.checkNewsReturn() == 0)
		{
			return 0;
		}
		String key = countryDetailTitleKey;
		// Here && binds before ||, so reaching the end of the scroll (state[3] >= state[7]) counts
		// only while still in the scrolling mode, confirmState 0. Finishing through handleScroll
		// counts in either mode.
		if(ButtonUi.CacheManager.handleScroll(key, confirmState == 0 ? 3 :2) == 2 || ButtonUi.CacheManager.getScrollState(key)[3] >= ButtonUi.CacheManager.getScrollState(key)[7] && confirmState == 0)
		{
			confirmState = 1;
			BaseInput.clearState();
		}
		// Up returns from the confirm mode to scrolling only while byte attribute 0 is set.
		if(confirmState == 1 && GameData.GameUtil.getByteAttr(key) == 0)
		{
			if(BaseInput.isSingleKeyPressed(1))
			{
				confirmState = 0;
				BaseInput.clearState();
			}
		}
		if(BaseInput.isSingleKeyPressed(131072))
		{
			confirmState = 1;
			TextUtil2.selectOption(key, 0);
		}
		else if(BaseInput.isSingleKeyPressed(262144))
		{
			confirmState = 1;
			LayoutMath.openOption(key, 1, key);
		}
		if(GameData.GameUtil.getResultText(key, confirmState == 1 ? 3 : 2).endsWith("2") && GameData.GameUtil.getByteAttr(key) == 0)
		{
			return 0;
		}
		return -1;
	}

	/**
	 * This mirrors handleHorizolTopList for four tabs (0..3): Right on 3 and Left on 0 hand off
	 * through widgetScript, and the Left case returns 1.
	 */
	public static int handleInternalTopList() {
		 int before = GameData.GameUtil.getByteValue("TopList_Internal_Horizol");
		 GameData.GameUtil.handleHorizolInput("TopList_Internal_Horizol", 3);
		 int after = GameData.GameUtil.getByteValue("TopList_Internal_Horizol");
		 if(before != after)
	        {
	        	armySelect = after;
	        	if(armySelect == -1)
	        	{
	        		armySelect = 0;
	        	}
	            // A request is sent only once while cardTimes is null; after that, tab changes
	            // only redraw from what is already held.
	            if(cardTimes == null && !internalLoaded) {
	                GameData.GameUtil.removeEntry(internalKey);
	            	requestInternalRank(armySelect,1);
	            	internalLoaded = true;
	            } else {
	            	drawWorldList();
	            }
	        }
		 	// This snapshot of the tab is used both to step Left and Right and to detect a tab
		 	// change below, so a change made above is not requested twice.
		 	int iterM = armySelect;
	        // Keys and pointer are ignored while a popup is open.
	        if(DrawHelper.getPopupState()==0) {
	            if(BaseInput.isPointerAction(1, internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3])) {
	                cursorIndex = 1;
	                DrawHelper.setPressedRect(internalTopCount[0], internalTopCount[1], internalTopCount[2], internalTopCount[3]);
	            } else if(BaseInput.isPointerAction(1, armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3])) {
	                cursorIndex = 2;
	                DrawHelper.setPressedRect(armyTopIntsB[0], armyTopIntsB[1], armyTopIntsB[2], armyTopIntsB[3]);
	            } else if(BaseInput.isPointerAction(1, armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3])) {
	                cursorIndex = 3;
	                DrawHelper.setPressedRect(armyTopCountList[0], armyTopCountList[1], armyTopCountList[2], armyTopCountList[3]);
	            } else if(BaseInput.isPointerAction(1, armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3])) {
	                cursorIndex = 4;
	                DrawHelper.setPressedRect(armyTopInts[0], armyTopInts[1], armyTopInts[2], armyTopInts[3]);
	            } else if(BaseInput.isSingleKeyPressed(262144)) {
	                cursorIndex = 4;
	                DrawHelper.resetPointer();
	            } else {
	                if(BaseInput.isSingleKeyPressed(8)) {
	                    if(armySelect == 3) {
	                    	GameData.GameUtil.widgetScript( "toplist", 1);
	                    } else {
	                        armySelect = iterM + 1;
	                    }
	                    BaseInput.clearState();
	                }
	                else if(BaseInput.isSingleKeyPressed(4)) {
	                    if(iterM > 0) {
	                        armySelect = iterM - 1;
	                    } else
	                    if(iterM == 0) {
	                    	GameData.GameUtil.widgetScript( "toplist", 3);
	                        BaseInput.clearState();
	                        return 1;
	                    }
	                }
	                // cursorIndex 0 is the list; the button rows are 1..4, and Down and Up stop at
	                // the ends instead of wrapping.
	                if(cursorIndex != 0) {
	                    if(BaseInput.isSingleKeyPressed(2)) {
	                        if(cursorIndex < 4) {
	                            cursorIndex++;
	                        }
	                        BaseInput.clearState();
	                    } else if(BaseInput.isSingleKeyPressed(65536)) {
	                        return onInternalPageAction();
	                    } else if(BaseInput.isSingleKeyPressed(1)) {
	                        if(cursorIndex > 0) {
	                            cursorIndex--;
	                        }
	                        BaseInput.clearState();
	                    }
	                }
	                focusIndex = GameData.GameUtil.handleListInput(internalKey, 3);
	                selectedRow3 = GameData.GameUtil.getDataIndex(internalKey);
	        		if(GameData.GameUtil.getItemCount(internalKey) != 0)
	        		{
	        			if(focusIndex >= 10000)
	        			{
	        				focusIndex -= 10000;
	        				cursorIndex = 0;
	        				onInternalPageAction();
	        			}
	        			else if(focusIndex == GameData.GameUtil.getItemCount(internalKey))
	        			{
	        				focusIndex = GameData.GameUtil.getItemCount(internalKey) -1;
	        				if(focusIndex == GameData.GameUtil.getItemCount(internalKey) -1)
	        				{
	        					cursorIndex = 1;
	        				}
	        			}
	        			else if(focusIndex == -1)
	        			{
	        				focusIndex = 0;
	        			}
	        			else if(focusIndex <= -100)
	        			{
	        				focusIndex = -focusIndex - 100;
	        				cursorIndex = 0;
	        			}
	        		}
	        		else
	        		{
	        			// With an empty list, focus is moved to row 4 so it does not stay on a
	        			// list with nothing to select.
	        			if(cursorIndex == 0)
	        			{
	        				cursorIndex = 4;
	        			}
	        		}
	            }
	        }
	        if(iterM != armySelect || armySelect == -1) {
	            if(armySelect == -1) {
	                armySelect = 0;
	            }
	            if(cardTimes == null && !internalLoaded) {
	                GameData.GameUtil.removeEntry(internalKey);
	            	requestInternalRank(armySelect,1);
	            	internalLoaded = true;
	            } else {
	            	drawWorldList();
	            }
	        }
			String str = BaseInput.getText("compage");
			if(!str.equals("") && BaseUtil.isDigital(str))
			{
				// These are the same page-jump rules, using ggzjTopValues[tab] as {page count,
				// current page}.
				if(ggzjTopValues != null && ggzjTopValues[armySelect] != null)
				{
					if(!(TextUtil2.equalsJoined(new StringBuilder(), ggzjTopValues[armySelect][1], "", str)))
					{
						if(!countryLoaded[armySelect])
						{
							int page = BaseUtil.intValue(str);
							if(page >= 1 && page <= ggzjTopValues[armySelect][0])
							{
								GameData.GameUtil.removeEntry(internalKey);
								requestInternalRank(armySelect, page);
								internalLoaded = true;
								BaseInput.clearText("compage");
							}
						}
					}
				}
			}
	        if(internalLoaded) {	        	
	        	DrawHelper.needRepaint =true;
	        }
	        return  -1;
	}
	
	public static int enterDefaultPage() {
		return TopListPage.handleTopListInput(0);
	}
}
