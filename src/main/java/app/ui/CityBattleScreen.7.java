package app.ui;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.HuaweiAPI;
import scriptAPI.extAPI.ZhangQuIOSAPI;

import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.data.RoleData;
import valneRen.game.ChannelState;
import valneRen.game.DrawHelper;
import valneRen.game.LoginFlow;
import valneRen.game.LoginScreen;
import valneRen.gameHD.CheckInPage;
import valneRen.gameHD.HdRenderer;
import app.house.AwardPanel;

public class CityBattleScreen {

	private static final String SS = "king_account136";

	public static int[][] attrTable;

	public static int[][] cellCoords;

	public static short[] altCodes;

	public static int selectedIndex = -1;

	public static byte[] entryFlags;

	public static byte[] flagBytes;

	public static short[][] entryShorts;

	public static int dragAnchorY = -1;

	public static long lastActTime;

	public static int recordCount;

	public static String[] slotNames;

	public static short[][] shortGrid;

	public static short[][][] slotGrid;

	public static int[] buttonRectA;

	public static int columnCount;

	public static String baseText;

	public static int buildingPage;

	public static short[] shortTemp;

	public static String[][] hints;

	public static int[] buttonRectB;

	public static int boxInfoStage;

	public static long hintTimer;

	public static long boxInfoTime;

	public static short[] bonusFlags;

	public static byte[] byteValues;

	public static int[][] dialogRects;

	public static short[] hitRects;

	public static int errorTimer;

	public static int[] boxInfoRect;

	public static short[] rectTwo;

	public static String[] cacheKeys;

	public static int[][] cacheArgs;

	public static short[] arrowRects;

	public static short[] buttonRects;

	public static int[][] cacheExtra;

	public static byte[] byteBuffer;

	public static String emptyText2 = "";

	public static String emptyText3 = "";

	public static int errorCode;

	public static String accountId = "";

	public static int frameCounter;

	public static String accountToken = "";

	public static String currentText;

	public static short[] awardRect;

	public static boolean autoSave = true;

	public static String hintText2;

	public static String accountExtra = "";

	public static String currentText2;

	public static int activeCount;

	public static int lastIndex = -1;

	public static String[] itemNames;

	public static short[] offsetTable;

	public static boolean active;

	public static short[] codeTable;

	public static int lastBuilding;

	public static short[][] cellShorts;

	public static short[][] rowShorts;

	public static String[] entryTags;

	/** 通行证 HTTP 连接名 */
	public static final String[] PASSPORT_HOSTS = {
			"passport1", "passport2", "passport3", "passport4"
	};

	public static void closeHttpPassports() {
		for (int i = 0; i < PASSPORT_HOSTS.length; i++) {
			BaseIO.closeHttp(PASSPORT_HOSTS[i]);
		}
	}

	public static void readEntryTable(String file) {
		int i;
		// Counts are read as signed bytes, so each must be 0..127. A negative count makes the
		// array allocation throw.
		byte count = BaseIO.readByte(file);
		entryFlags = new byte[count];
		entryShorts = new short[count][];
		for (i = 0; i < count; i++) {
			entryFlags[i] = BaseIO.readByte(file);
			byte shortCount = BaseIO.readByte(file);
			entryShorts[i] = new short[shortCount];
			for (int j = 0; j < shortCount; j++) {
				entryShorts[i][j] = BaseIO.readShort(file);
			}
		}
	}

	public static int indexInList(String tag) {
		if (entryTags != null) {
			return BaseUtil.isConstain(tag, entryTags);
		}
		return -1;
	}

	public static void loadAccount() {
		if (BaseIO.isRmsExist(SS)) {
			BaseIO.openRms(SS);
			if (BaseIO.isRecordExist(SS, 1)) {
				byte[] buf = BaseIO.getRecord(SS, 1);
				if (buf != null) {
					// Fields are read in a fixed order: id, token, extra, then the autoSave flag.
					// A missing store or record keeps the current values.
					BaseIO.openDis(buf, SS);
					accountId = BaseIO.readUTF(SS);
					accountToken = BaseIO.readUTF(SS);
					accountExtra = BaseIO.readUTF(SS);
					autoSave = BaseIO.readBoolean(SS);
					BaseIO.closeDis(SS);
				}
			}
			// Runs whenever the store was opened, even if record 1 is absent.
			BaseIO.closeRms(SS);
		}
	}

	public static int getIdValue(int id) {
		int i = GameData.indexOfId(id);
		// Unknown ids give 0 here, and null in getStringById.
		return i >= 0 ? GameData.idValues[i] : 0;
	}

	public static int getCountById(long id, int key) {
		int idx = AwardPanel.indexOfStep(key);
		if (idx >= 0) {
			// When indexOfSlot returns 0, the count is the length of the byte row. Otherwise the
			// ancillary byte is used. An unknown key gives -1.
			if (indexOfSlot(id) == 0) {
				return AwardPanel.byteRows[idx].length;
			}
			return AwardPanel.ancillaryBytes[idx];
		}
		return -1;
	}

	public static String getStringById(int id) {
		int idx = GameData.indexOfId(id);
		return idx < 0 ? null : GameData.names[idx];
	}

	public static int getTypeById(int id) {
		int i = GameData.indexOfId(id);
		return i >= 0 ? GameData.typeValues[i] : 0;
	}

	public static boolean containsId2(long id) {
		// -1 means no id and never matches.
		if (id == -1L) {
			return false;
		}
		for (int i = 0; i < GameData.ids.length; i++) {
			if (GameData.ids[i] == id) {
				return true;
			}
		}
		return false;
	}

	// 从后往前逐个移除条目，每次扣减总长度并把后续元素前移
	public static void removeEntry(String tag) {
		int idx = indexInList(tag);
		if ((idx < 0) || (cellCoords[idx] == null)) {
			return;
		}
		int lastIdx = countEntrySlots(tag) - 1;
		for (int i = lastIdx; i >= 0; i--) {
			idx = indexInList(tag);
			// Each pass finds idx again, rechecks bounds, subtracts slot i plus 4 from
			// attrTable[idx][5], then shifts later slots left and zeroes the last. Going from the
			// top index down keeps lower slots in place. Example: {10,20,30} with i=1 takes 24 off
			// and leaves {10,30,0}.
			if ((idx >= 0) && (cellCoords[idx] != null) && (i >= 0) && (i < cellCoords[idx].length)) {
				attrTable[idx][5] -= cellCoords[idx][i] + 4;
				for (int j = 0; j < cellCoords[idx].length; j++) {
					if (j == cellCoords[idx].length - 1) {
						cellCoords[idx][(cellCoords[idx].length - 1)] = 0;
					} else if (j >= i) {
						cellCoords[idx][j] = cellCoords[idx][(j + 1)];
					}
				}
			}
		}
	}

	// 从后往前逐个移除记录，每次扣减总长度并把后续元素前移
	public static void removeRecord(String key2) {
		int idx = indexOfKey(key2);
		if ((idx < 0) || (cacheExtra[idx] == null)) {
			return;
		}
		int lastIdx = countFilledSlots(key2) - 1;
		for (int i = lastIdx; i >= 0; i--) {
			idx = indexOfKey(key2);
			// Same removal as removeEntry, but each slot costs its value plus 3 in
			// cacheArgs[idx][5]. Example: removing 5 from {7,5,0} takes 8 off and leaves {7,0,0}.
			if ((idx >= 0) && (cacheExtra[idx] != null) && (i >= 0) && (i < cacheExtra[idx].length)) {
				cacheArgs[idx][5] = (int) (cacheArgs[idx][5] - (cacheExtra[idx][i] + 3));
				for (int j = 0; j < cacheExtra[idx].length; j++) {
					if (j == cacheExtra[idx].length - 1) {
						cacheExtra[idx][(cacheExtra[idx].length - 1)] = 0;
					} else if (j >= i) {
						cacheExtra[idx][j] = cacheExtra[idx][(j + 1)];
					}
				}
			}
		}
	}

	public static void handleLoginResult() {
		// State 1 is login success and 2 is failure. The state is reset before acting so one
		// result is handled only once.
		if ((ZhangQuIOSAPI.getCurState() == 1) && (ZhangQuIOSAPI.getUid() != "")// 登陆成功执行此方法
				&& (ZhangQuIOSAPI.getUsername() != "")) {
			BaseUtil.println("**************登陆成功 tempAccount=" + emptyText2 + " tempPassword=" + emptyText3 + " username="
					+ ZhangQuIOSAPI.getUsername());
			ZhangQuIOSAPI.resetLoginState();
			// The stored password is reused only when the returned username matches the account
			// that was registered.
			if (ZhangQuIOSAPI.getUsername().equals(emptyText2)) {
				LoginScreen.passwordText = emptyText3;
			}
			LoginScreen.accountText = ZhangQuIOSAPI.getUsername();
			LoginScreen.accountName = ZhangQuIOSAPI.getUid();
			LoginScreen.requestActivityList();
		} else if (ZhangQuIOSAPI.getCurState() == 2) {
			BaseUtil.println("**************登陆失败");
			ZhangQuIOSAPI.resetLoginState();
			DrawHelper.showMessage("登陆失败");
		}
		// A positive errorCode means a registration is pending. Failure states 4 and 5 retry while
		// it is below 3, then reset it to 0 and show the message.
		if (errorCode > 0) {
			if (ZhangQuIOSAPI.getCurState() == 4) {
				ZhangQuIOSAPI.resetLoginState();
				if (errorCode < 3) {
					BaseUtil.println("**************注册失败，再次请求");
					requestRegister();
				} else {
					errorCode = 0;
					DrawHelper.showMessage("注册失败,请稍后在试");
				}
			} else if (ZhangQuIOSAPI.getCurState() == 3) {
				BaseUtil.println("**************注册成功");
				DrawHelper.showMessage("注册成功");
				errorCode = 0;
				ZhangQuIOSAPI.resetLoginState();
				LoginScreen.state = 1;
				doLogin(emptyText2, emptyText3);
			} else if (ZhangQuIOSAPI.getCurState() == 5) {
				ZhangQuIOSAPI.resetLoginState();
				if (errorCode < 3) {
					BaseUtil.println("**************注册失败，再次请求");
					requestRegister();
				} else {
					errorCode = 0;
					DrawHelper.showMessage("注册失败,请稍后在试");
				}
			}
		}
	}

	public static void processLoginState() {
		// frameCounter is a step code. Step 1 waits until currentText or hintText2 is non-empty.
		// It then moves to 2 before logging in so the login starts only once.
		if (frameCounter == 1) {
			if (("".equals(currentText)) && ("".equals(hintText2))) {
				return;
			}
			frameCounter = 2;
			LoginFlow.allowLogin = false;
			// loginType 0 logs in through LoginFlow. Any other value goes through LoginScreen with
			// menu action 3.
			if (GameData.loginType == 0) {
				LoginFlow.accountName = currentText;
				LoginFlow.emptyStringG = hintText2;
				LoginFlow.accountPassword = currentText2;
				LoginFlow.tryLogin();
			} else {
				LoginScreen.accountText = currentText;
				LoginScreen.accountName = hintText2;
				LoginScreen.passwordText = currentText2;
				LoginScreen.onMenuAction(3);
			}
		} else if (frameCounter == 0) {
			PageMain.setStatus(71);
			PageMain.setTempStatus(71);
			RoleData.reset();
			LoginScreen.open();
		} else if (frameCounter == 3) {
			// The active flag makes the proxy setup and its tip run once. After that, each frame
			// waits for the tip to close (state 0) before moving to step 1.
			if (!active) {
				int result = BaseIO.httpConfig(buildPasswordUrl());
				String title;
				if (-1 == result) {
					title = "配置失败，默认使用连接方式：直连！";
				} else if (0 == result) {
					title = "配置成功，连接方式：代理！";
				} else {
					title = "配置成功，连接方式：直连！";
				}
				HdRenderer.showTip(title, 0);
				active = true;
			} else if (HdRenderer.getTipState() == 0) {
				frameCounter = 1;
			}
		} else if (frameCounter == 2) {
			ChannelState.run();
		} else if (frameCounter == 5) {
			HuaweiAPI.payRun();
		} else if (frameCounter == 4) {
			CheckInPage.closing = true;
			HdRenderer.reset();
			LoginFlow.clearTextTables();
			LoginScreen.clearResources();
			LoginScreen.accountName = "";
			PageMain.exitGame();

			HdRenderer.running = false;
			DrawHelper.showing = false;
		}
	}

	public static String getStringAt(int idx) {
		int i2 = AwardPanel.indexOfStep(idx);
		if (i2 >= 0) {
			return AwardPanel.itemTitles[i2];
		}
		return "";
	}

	public static int getValueAt(int a1, int a2) {
		int i2 = AwardPanel.indexOfStep(a1);
		if (i2 >= 0) {
			// a2 is 1-based, so a2 = 1 reads column 0.
			return AwardPanel.frameData[i2][(a2 - 1)];
		}
		return -1;
	}

	public static int indexOfName(String name) {
		if (slotNames == null) {
			return -1;
		}
		for (int i = 0; i < slotNames.length; i++) {
			// Null slots are skipped. name itself must not be null.
			if ((slotNames[i] != null) && (name.equals(slotNames[i]))) {
				return i;
			}
		}
		return -1;
	}

	public static int indexOfKey(String key) {
		if (cacheKeys != null) {
			for (int i = 0; i < cacheKeys.length; i++) {
				if ((cacheKeys[i] != null) && (key.equals(cacheKeys[i]))) {
					return i;
				}
			}
		}
		return -1;
	}
}
