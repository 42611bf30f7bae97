/*
 * Runs the country donation page. readData loads the member groups, and readItems loads the items,
 * their caps and the role's funds, then lays out one row per item with lower and raise buttons.
 * distributeAmounts shares the chosen side's funds out over the items, handleInput changes amounts
 * in steps of 10000 and toggles items, and sendDonation writes the chosen items with the members
 * picked in selectedMask. The statics are shared by all these calls, so readItems must run before
 * handleInput or drawItems, and firstRect, secondRect, rowPositions and GameDialogUi.panelRect
 * must already be set.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CountryData;
import valneRen.game.GameData.GameUtil;

public class DonateScreen{
	// The tree names no request for the donate items or the donation: readItems (6657, requestItems) fills
	// itemNames, keyNames/keyAmounts/keyOtherAmounts, addButtons/removeButtons, the "sui_donate" commands and
	// the donateItemList list; sendDonation (6658) sends the amounts chosen.
	public static String[] itemNames;
	/**
	 * Amount chosen per item, in the same order as itemNames; handleInput and distributeAmounts
	 * keep totalDonated equal to its sum.
	 */
	public static long[] itemAmounts;
	/**
	 * 1 if the item is part of the donation, 0 if not; readItems sets every item to 1 and a row
	 * tap toggles it.
	 */
	public static byte[] itemSelected;
	public static int[] slotIds;
	/**
	 * Per item x, y, width and height of the button drawn as "-"; a press lowers the amount by
	 * 10000.
	 */
	public static int[][] addButtons;
	/**
	 * Per item rectangle of the button drawn as "+"; a press raises the amount by up to 10000
	 * within the item's cap and the side's funds.
	 */
	public static int[][] removeButtons;
	/**
	 * Time of the last step from either button; steps closer than 100 ms are ignored while a
	 * button is held.
	 */
	public static long lastClickTime;
	/**
	 * The same array as itemNames after readItems, so amountOf and otherAmountOf find an item's
	 * caps at its own index.
	 */
	public static String[] keyNames;
	/**
	 * Per item cap when giving from side 0 (CountryData.primaryFunds).
	 */
	public static long[] keyAmounts;
	/**
	 * Per item cap when giving from side 1 (CountryData.secondaryFunds).
	 */
	public static long[] keyOtherAmounts;
	/**
	 * Read at [1] as the top of the item rows and of the memberrank list, and at [3] as that
	 * list's height; must be set before readItems or a memberrank reload.
	 */
	public static short[] rowPositions;
	/**
	 * Group whose names selectedNames returns and whose reload rebuilds the memberrank list.
	 */
	public static byte memberGroup;
	public static byte unusedMode;
	/**
	 * Chooses what readData rebuilds after a group arrives: 0 the member list, 1 the memberrank
	 * list and the group's bit in flagMask.
	 */
	public static byte groupType;
	/**
	 * Per group type 0 to 3, the two shorts read ahead of its entries.
	 */
	public static short[][] groupRanges;
	public static String[][] groupNames;
	public static byte[][] groupFlags;
	public static byte[][] groupFlags2;
	public static short[] shortValues;
	public static long[] longValues1;
	public static long[] longValues2;
	public static long[] longValues3;
	/**
	 * 1 marks a picked entry; readData re-creates it, all 0, with the size of whatever group it
	 * just read, so it lines up with groupNames[memberGroup] only when that group was the last one
	 * loaded.
	 */
	public static byte[] selectedMask;
	public static byte phase = 0;
	/**
	 * -1 idle, 0 after a side button or row tap, 1 while the commands have focus, 2 while a lower
	 * or raise button is held.
	 */
	public static byte state;
	public static int listTop = DrawHelper.baseY-10;
	public static int scrollOffset = 0;
	/**
	 * Row of the held button; slotMode tells which one (0 lower, 1 raise), and drawItems draws
	 * that button pressed.
	 */
	public static byte slotIndex;
	public static byte slotMode;
	public static int sideMode;
	/**
	 * One bit per group type (value 2 to the power type); readData clears a group's bit when it
	 * arrives while groupType is 1.
	 */
	public static byte flagMask = 0;
	/**
	 * Tap areas (x, y, width, height) of the two side buttons: the first picks side 0, the second
	 * side 1.
	 */
	public static int[] firstRect;
	public static int[] secondRect;
	/**
	 * 0 gives from primaryFunds within keyAmounts, 1 from secondaryFunds within keyOtherAmounts;
	 * sendDonation sends it as the side byte.
	 */
	public static int sideIndex;
	public static int fontHeight = BasePaint.getFontHeight();
	/**
	 * Reads one member group: B 0, B type (4 is stored as 0), S, S, B count, then count x (U name,
	 * B, B, and S for type 0 or L for types 1 to 3); any other first byte shows localized message
	 * 543. Each call replaces that type's arrays and selectedMask.
	 */
	public static void readData(String dis){
		byte b = BaseIO.readByte(dis);
		if(b == 0){
			byte type = BaseIO.readByte(dis);
			if(type == 4)type = 0;
			// The four group slots are made once and kept, so groups of other types loaded earlier
			// survive.
			if(groupNames == null){
				groupNames = new String[4][];
				groupFlags = new byte[4][];
				groupFlags2 = new byte[4][];
				groupRanges = new short[4][2];
			}
			groupRanges[type][0] = BaseIO.readShort(dis);
			groupRanges[type][1] = BaseIO.readShort(dis);
			byte count = BaseIO.readByte(dis);
			if(type == 0)shortValues = new short[count];
			else if(type == 1)longValues1 = new long[count];
			else if(type == 2)longValues2 = new long[count];
			else if(type == 3)longValues3 = new long[count];
			groupNames[type] = new String[count];
			groupFlags[type] = new byte[count];
			groupFlags2[type] = new byte[count];
			selectedMask = new byte[count];
			for(int i = 0; i < count; i++){
				groupNames[type][i] = BaseIO.readUTF(dis);
				groupFlags[type][i] = BaseIO.readByte(dis);
				groupFlags2[type][i] = BaseIO.readByte(dis);
				if(type == 0){
					shortValues[i] = BaseIO.readShort(dis);
				}
				else if(type == 1){
					longValues1[i] = BaseIO.readLong(dis);
				}
				else if(type == 2){
					longValues2[i] = BaseIO.readLong(dis);
				}
				else if(type == 3){
					longValues3[i] = BaseIO.readLong(dis);
				}
			}
			// Switches on groupType, not on the type just read, so case 0 rebuilds the member list
			// from group 0 whatever type arrived.
			switch(groupType){
				case 0:{
					if(groupNames == null || groupNames[0] == null)break;
					app.ui.CityBattleScreen.removeEntry("member");
					short[] rect = new short[4];
					short[] panel = GameDialogUi.panelRect;
					rect[0] = (short)(panel[0]+5);
					rect[1] = (short)(panel[4]+5);
					rect[2] = (short)(panel[2]-30);
					// The list sits 5 in from the panel's left edge and 5 below panel[4], 30
					// narrower than the panel, with its height bounded from panel[5].
					rect[3] = (short)TextUtil2.limitHeight(40, panel[5]-10, -10);
					app.ui.CityBattleScreen.addList("member", rect);
					// Each call hands back the index the next call starts from; the loop stops
					// once that reaches group 0's size.
					int m = 0;
					while(m < groupNames[0].length)m = LayoutHelper.sendTextAndOffset(fontHeight, 6, "member", m, 1);
					break;
				}
				case 1:{
					if(type == memberGroup){
						app.ui.CityBattleScreen.removeEntry("memberrank");
						short[] rect2 = new short[4];
						short[] panel = GameDialogUi.panelRect;
						rect2[0] = (short)(panel[0]+5);
						short[] pos = rowPositions;
						rect2[1] = pos[1];
						rect2[2] = (short)(panel[2]-30);
						rect2[3] = pos[3];
						app.ui.CityBattleScreen.addList("memberrank", rect2);
						int m = 0;
						while(m < groupNames[type].length)m = LayoutHelper.sendTextAndOffset(fontHeight, 6, "memberrank", m, 1);
					}
					// clear the bit of the group that has just been loaded
					int f = (byte)(int)BaseMath.pow(2, type);
					// With type 2, f is 4 and m is 251, so only bit 2 of flagMask goes to 0.
					int m = (byte)(f^255);
					flagMask = (byte)(m&flagMask); 
					break;
				}
			}
			// Any successful read ends the waiting state, whatever groupType is.
			DrawHelper.waiting = false;
		}
		else DrawHelper.showMessage(app.ui.CityBattleScreen.localize(543, "di_提示国家不在", null));
	}
	/**
	 * Handles one frame of pointer input; returns a "sui_donate" command index once one is chosen,
	 * or -1 when the frame only changed the page or did nothing.
	 */
	public static int handleInput(){
		int id = -1;
		// When GameDialogUi.checkNewsReturn() gives 0, the last command is returned (the command
		// count minus 1).
		if(GameDialogUi.checkNewsReturn() == 0)return app.ui.CityBattleScreen.getItemCount("sui_donate")-1;
		id = DrawHelper.getPointerState();
		if(id == 0){
			// A held lower or raise button whose pointer reads x -1 is taken as released: the hold
			// ends with no further step.
			if(state == 2 && BaseInput.getPointX() == -1){
				BaseInput.clearState();
				state = -1;
				return -1;
			}
			state = -1;
			if(BaseInput.isPointerAction(1, firstRect[0], firstRect[1],
			 firstRect[2], firstRect[3])){
				state = 0;
				DrawHelper.setPressedRect(firstRect[0], firstRect[1], firstRect[2], firstRect[3]);
				sideIndex = 0;
				sideMode = 0;
				// Switching sides starts from zero amounts and shares the new side's funds out
				// again.
				itemAmounts = new long[itemNames.length];
				totalDonated = 0;
				distributeAmounts();
				BaseInput.clearState();
				return -1;
			}
			if(BaseInput.isPointerAction(1, secondRect[0], secondRect[1],
			 secondRect[2], secondRect[3])){
				state = 0;
				DrawHelper.setPressedRect(secondRect[0], secondRect[1], secondRect[2], secondRect[3]);
				sideIndex = 1;
				sideMode = 1;
				totalDonated = 0;
				itemAmounts = new long[itemNames.length];
				distributeAmounts();
				BaseInput.clearState();
				return -1;
			}
			int len = addButtons == null ? 0 : addButtons.length;
			for(int i = 0; i < len; i++){
				if(addButtons[i] == null);
				else if(BaseInput.isPointerAction(1, addButtons[i][0], addButtons[i][1],
				 addButtons[i][2], addButtons[i][3])){
					state = 2;
					slotIndex = (byte)i;
					slotMode = 0;
					// held buttons change the amount at most once every 100 ms
					if(BaseUtil.getCurTime()-lastClickTime > 100){
						lastClickTime = BaseUtil.getCurTime();
						// An amount already at 0 is left alone; otherwise it drops by 10000, not
						// below 0, and the total is summed again.
						if(itemAmounts[i] > 0){
							itemAmounts[i] -= 10000;
							if(itemAmounts[i] < 0)itemAmounts[i] = 0;
							totalDonated = 0;
							len = itemAmounts == null ? 0 : itemAmounts.length;
							for(int j = 0; j < len; j++)totalDonated += itemAmounts[j];
						}
					}
					return -1;
				}
				else if(BaseInput.isPointerAction(1, removeButtons[i][0],removeButtons[i][1],
				 removeButtons[i][2], removeButtons[i][3])){
					state = 2;
					slotIndex = (byte)i;
					slotMode = 1;
					long curTime = BaseUtil.getCurTime();
					if(curTime - lastClickTime > 100){
						lastClickTime = curTime;
						long max = 0;
						long storageCap = 0;
						// The raise is bounded twice: by the item's cap on the current side and by
						// that side's funds.
						switch(sideIndex){
							case 0:
								storageCap = amountOf(itemNames[i]);
								max = CountryData.primaryFunds;
								break;
							case 1:
								storageCap = otherAmountOf(itemNames[i]);
								max = CountryData.secondaryFunds;
								break;
						}
						if(itemAmounts[i] < storageCap){
							itemAmounts[i] += 10000;
							// overflow is the step actually added. A slot at 20000 with a stock of
							// 25000 is clamped to 25000, giving 25000 - 20000 = 5000.
							int overflow = 10000;
							if(itemAmounts[i] > storageCap){
								overflow = (int)(storageCap-(itemAmounts[i]-10000));
								itemAmounts[i] = storageCap;
							}
							// If the step would pass the funds, the slot is set to its old amount
							// plus what is left. Funds 50000, total 45000, slot 20000 raised to
							// 30000: 45000 + 10000 > 50000, so the slot becomes 50000 - 45000 +
							// 20000 = 25000 and the total 50000.
							if(totalDonated+overflow > max)itemAmounts[i] = max-totalDonated+(itemAmounts[i]-overflow);
							totalDonated = 0;
							len = itemAmounts == null ? 0 : itemAmounts.length;
							for(int j = 0; j < len; j++)totalDonated += itemAmounts[j];
						}
						
					}
					return -1;
				}
			}
			// A list result at or below -100 is taken as a row pick, and the picked row's item is
			// toggled in or out of the donation.
			if(app.ui.CityBattleScreen.handleListInput(donateListKey, 2) <= -100){
				int index = app.ui.CityBattleScreen.getDataIndex(donateListKey);
				// Rows past the last item are ignored.
				if(index < itemSelected.length){
					if(itemSelected[index] == 0)itemSelected[index] = 1;
					else if(itemSelected[index] == 1)itemSelected[index] = 0;
					state = 0;
					BaseInput.clearState();
					return -1;
				}
			}
			// While the commands have focus (state 1) the slot input is read in mode 3, else 2; a
			// key ending in 2 picks the focused command, and one ending in 1 gives the commands
			// focus.
			String key = app.ui.CityBattleScreen.handleSlotInput("sui_donate", state == 1 ? 3 : 2);
			if(key.endsWith("2"))return app.ui.CityBattleScreen.getByteAttr("sui_donate");
			else if(key.endsWith("1"))state = 1;
		}
		// Pointer state 2 with the commands focused also picks the focused command.
		if(id == 2 && state == 1)return app.ui.CityBattleScreen.getByteAttr("sui_donate");
		return -1;
	}
	/**
	 * Writes L role id and B type to the "reqRolesList" stream, sends it with id 5126 and the
	 * given index, and sets phase to 2.
	 */
	public static void sendRequest(int type, int index){
		BaseIO.openDos("reqRolesList");
		BaseIO.writeLong("reqRolesList", CountryData.roleId);
		BaseIO.writeByte("reqRolesList", (byte)type);
		RequestSender.sendRequest("reqRolesList", (short)index, "reqRolesList", "reqRolesList", (short)5126);
		phase = 2;
	}
	/**
	 * Linear search of keyNames giving the first match's side-0 cap, or 0 when the name is absent
	 * or nothing is loaded.
	 */
	public static long amountOf(String key){
		int len = keyNames == null ? 0 : keyNames.length;
		for(int i = 0; i < len; i++)if(key.equals(keyNames[i]))return keyAmounts[i];
		return 0;
	}
	/**
	 * Same search as amountOf, giving the side-1 cap.
	 */
	public static long otherAmountOf(String key){
		int len = keyNames == null ? 0 : keyNames.length;
		for(int i = 0; i < len; i++)if(key.equals(keyNames[i]))return keyOtherAmounts[i];
		return 0;
	}
	/**
	 * Counts the picked entries first so the array has no empty slots, then copies their names in
	 * list order.
	 */
	public static String[] selectedNames(){
		String[] names;
		int len = selectedMask == null ? 0 : selectedMask.length;
		int count = 0;
		for(int i = 0; i < len; i++){
			if(selectedMask[i] == 1)count++;
		}
		names = new String[count];
		int si = 0;
		for(int i = 0; i < len; i++){
			if(selectedMask[i] == 1){
				names[si] = groupNames[memberGroup][i];
				si++;
			}
		}
		return names;
	}
	/**
	 * Amounts of the chosen items in item order; sendDonation relies on that order when it pairs
	 * them with itemNames.
	 */
	public static long[] selectedAmounts(){
		long[] results;
		int len = itemSelected == null ? 0 : itemSelected.length;
		int count = 0;
		for(int i = 0; i < len; i++){
			if(itemSelected[i] == 1)count++;
		}
		results = new long[count];
		int si = 0;
		for(int i = 0; i < len; i++){
			if(itemSelected[i] == 1){
				results[si] = itemAmounts[i];
				si++;
			}
		}
		return results;
	}
	/**
	 * True when any bit of f is set in flagMask; f of 0 gives false.
	 */
	public static boolean hasFlag(int f){
		return (f&flagMask) > 0;
	}
	public static void setFlag(int f){
		flagMask |= f;
	}
	public static String donateListKey = "donateItemList";
	/**
	 * Shares the side's funds out greedily in item order: each item gets the lesser of its cap and
	 * what is left, so funds of 30000 with caps 20000, 15000 and 5000 give 20000, 10000 and 0.
	 * Once the funds run out, later items keep their old amounts, so callers pass a fresh all-zero
	 * itemAmounts. Every item gets a share, chosen or not.
	 */
	public static void distributeAmounts(){
		totalDonated = 0;
		long cap = 0;
		long max = 0;
		switch(sideIndex){
		case 0:
			cap = CountryData.primaryFunds;
			break;
		case 1:cap = CountryData.secondaryFunds;
			break;
		}
		int len = itemAmounts == null ? 0 : itemAmounts.length;
		
		for(int i = 0; i < len; i++){
			if(cap > 0){
				switch(sideIndex){
					case 0:
						max = amountOf(itemNames[i]);
						break;
					case 1:
						max = otherAmountOf(itemNames[i]);
						break;
				}
				itemAmounts[i] = max < cap ? max : cap;
				cap -= itemAmounts[i];
				totalDonated += itemAmounts[i];
			}
		}
	}
	/**
	 * Sum of itemAmounts; reset and summed again after every change.
	 */
	public static int totalDonated = 0;

	/** The donate items and their caps (readItems), and the donation (sendDonation, readDonation). */
	public static final short REQ_DONATE_ITEMS = 6657, REQ_DONATE = 6658;

	/** Asks for the items a donation goes to (the country page opens on them): L the role. */
	public static void requestItems(){
		BaseIO.openDos("reqDonateItems");
		BaseIO.writeLong("reqDonateItems", CountryData.roleId);
		RequestSender.send("reqDonateItems", "reqDonateItems", REQ_DONATE_ITEMS);
	}

	/**
	 * The answer of requestItems: B 0, L copper and L food the role can give (the sides' funds), B n,
	 * n x (U item, L copper it takes, L food it takes); else B result, U why. Every item is chosen,
	 * the amounts shared out on the side chosen, and the rows laid out right of the member list, each
	 * with its lower and raise buttons, the "sui_donate" commands (donate, return) below them.
	 */
	public static void readItems(String dis){
		if(BaseIO.readByte(dis) != 0){
			DrawHelper.showMessage(BaseIO.readUTF(dis), 1);
			return;
		}
		CountryData.primaryFunds = BaseIO.readLong(dis);
		CountryData.secondaryFunds = BaseIO.readLong(dis);
		int n = BaseIO.readByte(dis);
		itemNames = new String[n];
		keyAmounts = new long[n];
		keyOtherAmounts = new long[n];
		itemAmounts = new long[n];
		itemSelected = new byte[n];
		addButtons = new int[n][];
		removeButtons = new int[n][];
		short[] panel = GameDialogUi.panelRect;
		short[] rows = rowPositions;
		// The row height fits both a text line and a button. With the panel at x 0, 400 wide, and
		// bw 40: x is 200 and w 170, the list is 80 wide at 200, the "-" button sits at 285 and
		// the "+" button at 330, both ending by 370.
		int h = Math.max(fontHeight+6, DrawHelper.getButtonHeight(2)+2);
		int x = panel[0]+panel[2]/2;
		int w = panel[2]/2-30;
		int bw = DrawHelper.scaleH(40);
		app.ui.CityBattleScreen.removeEntry(donateListKey);
		app.ui.CityBattleScreen.addList(donateListKey, new short[]{(short)x, rows[1], (short)(w-2*bw-10), (short)(n*h)});
		for(int i = 0; i < n; i++){
			itemNames[i] = BaseIO.readUTF(dis);
			keyAmounts[i] = BaseIO.readLong(dis);
			keyOtherAmounts[i] = BaseIO.readLong(dis);
			itemSelected[i] = 1;
			addButtons[i] = new int[]{x+w-2*bw-5, rows[1]+i*h, bw, h};
			removeButtons[i] = new int[]{x+w-bw, rows[1]+i*h, bw, h};
			GameData.GameUtil.addRow(donateListKey, h);
		}
		// Sharing the array lets amountOf and otherAmountOf find each item's caps.
		keyNames = itemNames;
		// Amounts are shared out on the side kept from the last choice, since sideIndex is not
		// reset here.
		distributeAmounts();
		app.ui.CityBattleScreen.removeEntry("sui_donate", true);
		ButtonUi.CacheManager.addButton("sui_donate_ok", 2, -1, -1, app.ui.CityBattleScreen.localize(2004, "di_\u6309\u94ae\u786e\u5b9a", null), w/2-5);
		ButtonUi.CacheManager.addButton("sui_donate_return", 2, -1, -1, app.ui.CityBattleScreen.localize(167, "di_\u6309\u94ae\u8fd4\u56de", null), w/2-5);
		if(app.ui.CityBattleScreen.addCommand("sui_donate") == 0){
			// The commands sit 5 below the last row, ok at x and return at x + w/2 + 5, each w/2 -
			// 5 wide.
			app.ui.CityBattleScreen.addEntryWithValues("sui_donate", "sui_donate_ok", x, rows[1]+n*h+5);
			app.ui.CityBattleScreen.addEntryWithValues("sui_donate", "sui_donate_return", x+w/2+5, rows[1]+n*h+5);
		}
	}

	/** Draws the donate items: name and amount (chosen ones bright), their lower and raise buttons, the commands. */
	public static void drawItems(){
		int len = itemNames == null || addButtons == null ? 0 : itemNames.length;
		for(int i = 0; i < len; i++){
			int[] r = addButtons[i];
			// Chosen and unchosen items are drawn in two different colours.
			BasePaint.setColor(itemSelected[i] == 1 ? 16383799 : 8421504);
			// The text is centred vertically in the row: a row 30 high and a font 20 high start it
			// 5 down.
			BasePaint.drawString(itemNames[i]+"  "+itemAmounts[i], GameDialogUi.panelRect[0]+GameDialogUi.panelRect[2]/2, r[1]+(r[3]-fontHeight)/2, 0);
			DrawHelper.drawButton(r[0], r[1], 2, r[2], "-", state == 2 && slotIndex == i && slotMode == 0);
			DrawHelper.drawButton(removeButtons[i][0], r[1], 2, r[2], "+", state == 2 && slotIndex == i && slotMode == 1);
		}
		// The commands are drawn only when there are items, and drawn focused in state 1.
		if(len > 0)app.ui.CityBattleScreen.drawMenu("sui_donate", state == 1, false);
	}

	/**
	 * Sends the donation (the "sui_donate" command 0): B side (0 copper, 1 food), B n, n x (U item,
	 * L amount) of the chosen items, B m, m x U the chosen members (selectedNames). None chosen gives
	 * the "please choose" message (请选择) instead.
	 */
	public static void sendDonation(){
		long[] amounts = selectedAmounts();
		long total = 0;
		for(int i = 0; i < amounts.length; i++)total += amounts[i];
		// A zero total also covers chosen items whose amounts are all 0.
		if(total <= 0){
			DrawHelper.showMessage(app.ui.CityBattleScreen.localize(1580, "di_\u8bf7\u9009\u62e9", null), 1);
			return;
		}
		String[] names = selectedNames();
		BaseIO.openDos("reqDonate");
		BaseIO.writeByte("reqDonate", (byte)sideIndex);
		BaseIO.writeByte("reqDonate", (byte)amounts.length);
		// k walks the amounts in step with the chosen items, since selectedAmounts built them in
		// the same order.
		for(int i = 0, k = 0; i < itemSelected.length; i++){
			if(itemSelected[i] == 1){
				BaseIO.writeUTF("reqDonate", itemNames[i]);
				BaseIO.writeLong("reqDonate", amounts[k++]);
			}
		}
		BaseIO.writeByte("reqDonate", (byte)names.length);
		for(int i = 0; i < names.length; i++)BaseIO.writeUTF("reqDonate", names[i]);
		RequestSender.send("reqDonate", "reqDonate", REQ_DONATE);
		DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null));
	}

	/** The donation's answer: B result (0 done), U its text; a done one asks for the items and their caps again. */
	public static void readDonation(String dis){
		byte result = BaseIO.readByte(dis);
		DrawHelper.showMessage(BaseIO.readUTF(dis), 1);
		// readItems re-creates amounts and choices, so after a success every item is chosen again
		// and the funds are shared out anew.
		if(result == 0)requestItems();
	}
}
