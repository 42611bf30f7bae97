package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.HuaweiAPI;

import valneRen.PageMain;
import engine.GameCore;

public class LoginFlow {

	public static byte currentTab;
	public static short[] partitionRect;
	public static int touchHeight;
	public static String selectedServerKey;
	public static String[] areaTypes;
	public static int bindingStep;
	public static byte[] areaFlags;
	public static boolean loginDone;
	public static int listIndex;
	public static String[][] serverNames;
	public static String[][] optionKeys;
	public static String[][] optionDescs;
	public static String[][] optionUnits;
	public static byte[][] serverFlags;
	public static int[][] serverIds;
	public static int nextPage;
	public static int loadStep;
	public static int[][] serverCodes;
	public static int buttonCount;
	public static String[][] optionSubTexts;
	public static String[][] optionIcons;
	public static String[][][] optionSplits;
	public static String selectedServer;
	public static int helpCommand;
	public static int baseY;
	public static int panelWidth;
	public static int columnWidth;
	public static byte[] extraFlags;
	public static int compageValue;
	public static byte registMode;
	public static int lineHeight;
	public static int zoomLevel;
	public static byte partitionMode;
	public static final int min = BaseUtil.getScreenW();
	public static final int gapSmall = DrawHelper.scale(1);
	public static final int gapLarge = DrawHelper.scale(2);
	public static int viewWidth = BaseUtil.getScreenW();
	public static int viewHeight = BaseUtil.getScreenH();
	public static int bottomMargin;
	public static final int contentWidth;
	public static final short[] boxRect;
	public static final short[] btnRightX;
	public static String accountName;
	public static String accountPassword;
	public static String accountExtra;
	public static boolean areaLoaded;
	public static String chooseCountryKey;
	public static byte bindingMode;
	public static byte optionStyle;
	public static byte optionState;
	public static byte optionFocus;
	public static final short[] buttonCodes;
	public static byte menuState;
	public static int[] colorTable;
	public static String lastMessage;
	public static String bindPanelKey;
	public static short[] accountIconCodes;
	public static String accountNameValue;
	public static String accountRowPrefix;
	public static String helpUrl;
	public static String channelName;
	public static boolean closeable;
	public static boolean saveLoginOnSuccess;
	public static final byte[] byteFlags;
	public static final short[][] frameTable;
	public static final short[][] buttonMap;
	public static int activeIndex;
	public static int connMode;
	public static String[] hostNames;

	public static int runLogin() {
		int state = DrawHelper.runDialog();
		int confirmed;
		if (state == 0) {
			byte previousTab = currentTab;
			currentTab = (byte) GameData.GameUtil.getTabIndex("LoginPartition");
			GameData.GameUtil.updateTabs("LoginPartition", 3);
			currentTab = (byte) ((byte) GameData.GameUtil.getTabIndex("LoginPartition") + 1);

			if (previousTab != currentTab) {
				// the newly opened tab has no area list yet: request it
				if (areaFlags[currentTab] < 0) {
					String str = "";
					for (int i = 3; i < areaFlags.length; ++i) {
						areaFlags[i] = 100;
						str = str + areaTypes[i] + (i == areaFlags.length - 1 ? "" : ",");
					}
					GameData.GameUtil.sendRequest(9, "common/area/type.action?session=" + GameData.GameUtil.session
							+ "&channelId=" + valneRen.data.GameData.getChannelId() + "&gameKey="
							+ GameData.GameUtil.getGameKey() + "&typeId=" + str
							+ "&target=11,12,13,14,15,16,17,18,19,20,21,91");
				}
				startLogin();
				confirmed = 0;
			} else {
				if (BaseInput.isSingleKeyPressed(1 << 17)) {
					partitionMode = 1;
					TextUtil2.onLeftKey("LoginPartition", 0);
					confirmed = 0;
				} else if (BaseInput.isSingleKeyPressed(1 << 18)) {
					partitionMode = 1;
					valneRen.data.LayoutMath.onRightKey("LoginPartition", 1, "LoginPartition");
					confirmed = 0;
				} else {
					if (partitionMode == 1) {
						// In mode 1, key 0x2 on the last item is swallowed so focus stays put. Key
						// 0x1 on the first item leaves the row: to the list when it has rows,
						// otherwise to mode 2.
						if (((BaseInput.isSteadyKeyPressed(0x2) || BaseInput.isSingleKeyPressed(0x2))
								&& GameData.GameUtil.getFocusIndex("LoginPartition") == (GameData.GameUtil
										.getItemCount("LoginPartition") - 1)) == false) {

							if ((BaseInput.isSteadyKeyPressed(0x1) || BaseInput.isSingleKeyPressed(1))
									&& GameData.GameUtil.getFocusIndex("LoginPartition") == 0) {
								if (GameData.GameUtil.getRowCount("LoginPartition") > 0)
									partitionMode = 0;
								else
									partitionMode = 2;
								BaseInput.clearState();
								return -1;
							}
						} else {
							BaseInput.clearState();
						}
						confirmed = 0;
					} else if (partitionMode == 2) {
						// In mode 2, key 0x2 goes to the list when it has rows, else back to mode
						// 1. Key 1<<16 confirms.
						if (BaseInput.isSteadyKeyPressed(0x2)) {
							if (GameData.GameUtil.getRowCount("LoginPartition") > 0)
								partitionMode = 0;
							else {
								partitionMode = 1;
							}
							BaseInput.clearState();
							return -1;
						}
						if (BaseInput.isSteadyKeyPressed(1 << 16)) {
							BaseInput.clearState();
							confirmed = 1;
						} else {
							confirmed = 0;
						}
					} else {
						confirmed = 0;
					}

					// A command ending in "2" confirms through state 2. One ending in "1" switches
					// to mode 1 and stops for this frame.
					String command = GameData.GameUtil.runCommandBar("LoginPartition", partitionMode == 1 ? 3 : 2);
					if (command.endsWith("2")) {
						state = 2;
					} else if (command.endsWith("1")) {
						partitionMode = 1;
						return -1;
					}

					// Built once on first use and centred. Height equals viewHeight, so y is 0.
					// Example: viewWidth 480 and popupWidth 400 give x 40.
					if (partitionRect == null) {
						int height = viewHeight;
						int width = DrawHelper.popupWidth;
						partitionRect = new short[] { (short) ((viewWidth - width) / 2),
								(short) ((viewHeight - height) / 2), (short) width, (short) height };
					}
					int rowHeight = DrawHelper.scale(12);
					short[] rect = partitionRect;
					// A tap on the strip inset 10 pixels on each side switches to mode 2.
					if (BaseInput.isPointerAction(1, rect[0] + 10, DrawActions.alignY(rect[1], 10, rowHeight, 1),
							rect[2] - 20, touchHeight)) {
						partitionMode = 2;
						DrawHelper.refreshPanel();
						BaseInput.clearState();
					}

					// server list
					int listResult = GameData.GameUtil.runList("LoginPartition", partitionMode == 0 ? 3 : 2);
					if (GameData.GameUtil.getRowCount("LoginPartition") != 0) {

						// Row results are handled only when the list has rows. 10000 or more
						// confirms a row. A value equal to the row count moves to mode 1, -1 moves
						// to mode 2, and -100 or below returns to the list.
						if (listResult >= 10000) {
							partitionMode = 0;
							confirmed = 1;
						} else if (listResult == GameData.GameUtil.getRowCount("LoginPartition")) {
							GameData.GameUtil.getRowCount("LoginPartition");
							partitionMode = 1;
							BaseInput.clearState();
						} else if (listResult == -1) {
							partitionMode = 2;
							BaseInput.clearState();
						} else if (listResult <= -100) {
							partitionMode = 0;
						}
					}
				}
			}
		} else {
			confirmed = 0;
		}
		// Only a confirmed command or selection goes on. Every path returns -1.
		if (state != 2 && confirmed == 0) {
			return -1;
		}
		// In mode 1, focus 0 opens registration and focus 1 opens quick start.
		if (partitionMode == 1) {
			byte focus = GameData.GameUtil.getFocusIndex("LoginPartition");
			if (focus == 0) {
				nextPage = 50;
				compageValue = 1;
				resetLoginInput();
				enterRegister();
			} else if (focus == 1) {
				resetQuickStart();
				enterQuickStart();
			}
		} else if (partitionMode == 0 || partitionMode == 2) {
			int row = GameData.GameUtil.getSelectedIndex("LoginPartition");
			int minVersion;
			int serverCode;
			String selectedPriceCal;
			String serverIcon;
			String[] serverSplits;
			byte playTabIs;
			String serverSubText;
			if (partitionMode == 2) {
				// quick start uses the first entry
				String[][] descs = optionDescs;
				// Quick start uses the first entry of the first tab and does nothing when that tab
				// has no entries.
				if (descs == null || descs[0] == null || descs[0].length == 0) {
					return -1;
				}
				String serverName = serverNames[0][0];
				selectedServer = optionKeys[0][0];
				minVersion = serverIds[0][0];
				serverCode = serverCodes[0][0];
				selectedPriceCal = optionUnits[0][0];
				serverIcon = optionIcons[0][0];
				serverSplits = optionSplits[0][0];
				playTabIs = serverFlags[0][0];
				serverSubText = optionSubTexts[0][0];
			} else {
				String serverName = serverNames[currentTab][row];
				selectedServer = optionKeys[currentTab][row];
				minVersion = serverIds[currentTab][row];
				serverCode = serverCodes[currentTab][row];
				selectedPriceCal = optionUnits[currentTab][row];
				serverIcon = optionIcons[currentTab][row];
				serverSplits = optionSplits[currentTab][row];
				playTabIs = serverFlags[currentTab][row];
				serverSubText = optionSubTexts[currentTab][row];
			}
			GameData.GameUtil.loginServerAddress = serverIcon;
			GameData.GameUtil.loginServerExtra = serverSubText;

			// A server needing a newer client version shows option list 29 instead of logging in.
			if (minVersion > GameData.GameUtil.getVersion()) {
				showOptionList(29);
			} else if (playTabIs == 0) {
				GameData.GameUtil.loginServerName = selectedPriceCal;
				DrawHelper.showWaiting(GameData.GameUtil.getText(1465, "di_联网转服角色", null));
				String serverKey = selectedServerKey = selectedServer;
				GameData.GameUtil.sendRequest(101, "/getCharacterInfo?session=" + GameData.GameUtil.session
						+ "&channel=" + valneRen.data.GameData.getChannelId() + "&serverKey=" + serverKey
						+ "&version=" + GameData.GameUtil.getVersion());
			} else {
				enterServer(serverCode, selectedPriceCal, serverIcon, serverSplits, playTabIs);
			}
		}
		return -1;
	}

	public static void readCreatePlayer(byte[] paramSID) {
		BaseIO.openDis(paramSID, "createPlayer");
		byte createType = BaseIO.readByte("createPlayer");
		// The message text is read only to advance the stream.
		BaseIO.readUTF("createPlayer");

		// Types 0 to 4 map to option lists 18 to 22. Any other type also shows 22.
		if (createType == 0) {
			showOptionList(18);
		} else if (createType == 1) {
			showOptionList(19);
		} else if (createType == 2) {
			showOptionList(20);
		} else if (createType == 3) {
			showOptionList(21);
		} else if (createType == 4) {
			showOptionList(22);
		} else {
			showOptionList(22);
		}
		BaseIO.closeDis("createPlayer");
	}

	public static void handleGameOption() {
		// While the quit confirm is open, 0 quits and 1 cancels. Other results keep it open.
		if (closeable) {
			int id = DrawHelper.runConfirm();
			if (id == 0) { // confirmed quitting
				PageMain.setStatus(0);
				SplashScreen.initPlatform(1);
			} else if (id == 1) {
				closeable = false;
			}
			return;
		}
		String directOptionID = GameData.GameUtil.runCommandBar("gameoption", 3);
		if (directOptionID.endsWith("2")) {
			GameData.GameUtil.getFocusIndex("gameoption");
			// Ids are matched by substring, so the first check that matches wins.
			if (directOptionID.indexOf("gp_set") >= 0) {
				connMode = 38;
				showGameSettings();
			} else if (directOptionID.indexOf("gp_manage") >= 0) {
				connMode = 38;
				layoutButtons();
			} else if (directOptionID.indexOf("gp_help") >= 0) {
				connMode = 38;
				nextPage = 20;
				CountryPage.buildIlluPage(helpUrl);
			} else if (directOptionID.indexOf("gp_net") >= 0) {

				// These channels get a "not open" tip instead of the website confirm.
				if (valneRen.data.GameData.getChannelId().startsWith("000036")
						|| valneRen.data.GameData.getChannelId().equals("0000400000")
						|| valneRen.data.GameData.getChannelId().startsWith("000041")) {
					DrawHelper.showTip(GameData.GameUtil.getText(68, "di_提示未开放", null));
					return;
				} else if (valneRen.data.GameData.getChannelName().equals("tiantian")
						|| valneRen.data.GameData.getChannelName().startsWith("zhihuiyun")
						|| valneRen.data.GameData.getChannelName().startsWith("aigame")
						|| valneRen.data.GameData.getChannelType().equals("GBL")) {
					DrawHelper.showTip(GameData.GameUtil.getText(68, "di_提示未开放", null));
					return;
				} else if (valneRen.data.GameData.getChannelName().startsWith("g139")
						&& valneRen.data.GameData.getChannelId().startsWith("010003")) {
					DrawHelper.showTip(GameData.GameUtil.getText(68, "di_提示未开放", null));
					return;
				}
				DrawHelper.showConfirm(GameData.GameUtil.getText(1469, "di_提示前往官网", null), 0);
				nextPage = 48;
				connMode = 38;

			} else if (directOptionID.indexOf("gp_BBS") >= 0) {
				// no action for the forum entry
			} else if (directOptionID.indexOf("gp_about") >= 0) {
				DrawHelper.showTip(GameData.GameUtil.getText(1407, "di_gamebox", null));
			} else if (directOptionID.indexOf("gp_quit") >= 0) {
				closeable = true;
				DrawHelper.showConfirm(GameData.GameUtil.getText(2166, "di_是退出游戏", null) + "?", 0);
			} else if (directOptionID.indexOf("gp_return") >= 0) {
				ChannelState.reset();
				PageMain.setStatus(2);
			}
		}
	}

	public static void onGameLoginReply(byte[] paramArrayOfByte) {
		BaseIO.openDis(paramArrayOfByte, "gameLogin");

		// Both status bytes must be 0. Because of &&, the second byte is read only when the first
		// is 0. The stream is closed at the end on every path.
		if (BaseIO.readByte("gameLogin") == 0 && BaseIO.readByte("gameLogin") == 0) {
			// Accounts are not saved when loginMode is 1.
			if (valneRen.data.GameData.loginMode != 1) {
				String sysName = accountName;
				boolean flag = areaLoaded;
				// The password is kept only when areaLoaded is true; otherwise an empty string is
				// saved.
				String md5String = flag ? accountPassword : "";
				int loginState = GameCore.LoginState.status;
				GameData.GameUtil.saveAccount(sysName, md5String, " ", flag);
			}

			if (saveLoginOnSuccess) {
				valneRen.data.GameData.saveLoginState();
			}
			PageMain.setCurTime(BaseIO.readLong("gameLogin"));

			String roleName = valneRen.data.RoleData.name;
			// The cached role list is read from record 1 under its own stream name. This leaves
			// the "gameLogin" stream position untouched between reads.
			if (BaseIO.isRmsExist("RMS_ROLES_INFO_RY")) {
				BaseIO.openRms("RMS_ROLES_INFO_RY");

				if (BaseIO.isRecordExist("RMS_ROLES_INFO_RY", 1)) {

					byte[] data0 = BaseIO.getRecord("RMS_ROLES_INFO_RY", 1);

					if (data0 != null) {
						BaseIO.openDis(data0, "RMS_ROLES_INFO_RY");
						int roleCount = BaseIO.readInt("RMS_ROLES_INFO_RY");
						// Each cached role entry is a long plus an int, 12 bytes.
						if (isValidCount(roleCount, data0.length, 12)) {
							valneRen.data.RoleData.roleIds = new long[roleCount];
							valneRen.data.RoleData.roleValues = new int[roleCount];

							for (int i = 0; i < roleCount; ++i) {
								valneRen.data.RoleData.roleIds[i] = BaseIO.readLong("RMS_ROLES_INFO_RY");
								valneRen.data.RoleData.roleValues[i] = BaseIO.readInt("RMS_ROLES_INFO_RY");
							}
						}
						BaseIO.closeDis("RMS_ROLES_INFO_RY");
					}
				}
				BaseIO.closeRms("RMS_ROLES_INFO_RY");
			}

			// Role data is read from the "gameLogin" stream, so it must stay between the server
			// time and the city count.
			valneRen.data.RoleData.loadAll("gameLogin");

			int cityCount = BaseIO.readInt("gameLogin");
			// On an invalid count the rest of the reply is abandoned. Fields already applied stay
			// set, and loginDone stays false.
			if (!isValidCount(cityCount, paramArrayOfByte.length, 8)) {
				BaseIO.closeDis("gameLogin");
				return;
			}

			valneRen.data.CityData.cityIds = new short[cityCount];
			valneRen.data.CityData.cityNames = new String[cityCount];
			valneRen.data.CityData.cityDescs = new String[cityCount];
			valneRen.data.CityData.cityTypes = new int[cityCount];

			for (int i = 0; i < cityCount; ++i) {
				short cityId = BaseIO.readShort("gameLogin");
				short cityType = BaseIO.readShort("gameLogin");
				String cityName = BaseIO.readUTF("gameLogin");
				String cityDesc = BaseIO.readUTF("gameLogin");

				valneRen.data.CityData.cityIds[i] = cityId;
				valneRen.data.CityData.cityNames[i] = cityName;
				valneRen.data.CityData.cityDescs[i] = cityDesc;
				valneRen.data.CityData.cityTypes[i] = cityType;
			}

			int buildCount = BaseIO.readInt("gameLogin");
			// Each building entry is a short plus two ints, 10 bytes.
			if (!isValidCount(buildCount, paramArrayOfByte.length, 10)) {
				BaseIO.closeDis("gameLogin");
				return;
			}

			valneRen.data.CityData.buildIds = new short[buildCount];
			valneRen.data.CityData.buildStarts = new long[buildCount];
			valneRen.data.CityData.buildEnds = new long[buildCount];

			for (int i = 0; i < buildCount; ++i) {
				short buildId = BaseIO.readShort("gameLogin");
				// Start and end arrive as ints and are widened to long on store.
				int buildStart = BaseIO.readInt("gameLogin");
				int buildEnd = BaseIO.readInt("gameLogin");

				valneRen.data.CityData.buildIds[i] = buildId;
				valneRen.data.CityData.buildStarts[i] = buildStart;
				valneRen.data.CityData.buildEnds[i] = buildEnd;
			}

			// Reads whose results are discarded still consume their fields. Every read here must
			// match the reply's field order exactly, or all later fields shift.
			BaseIO.readLong("gameLogin");
			valneRen.data.CityData.startTime = BaseIO.readLong("gameLogin");
			valneRen.data.CityData.endTime = BaseIO.readLong("gameLogin");
			BaseIO.readLong("gameLogin");

			String currentRoleName = valneRen.data.RoleData.name;
			valneRen.gameHD.CityHudScreen.hasChallenge = !BaseIO.readUTF("gameLogin").equals("");

			byte alertFlag = BaseIO.readByte("gameLogin");
			boolean roleDirty = BaseIO.readBoolean("gameLogin");

			valneRen.gameHD.CityHudScreen.challengeAlert = (alertFlag == 1);
			valneRen.gameHD.CityHudScreen.lastAlertTime = BaseUtil.getCurTime();
			valneRen.data.RoleData.dirty = roleDirty;

			valneRen.gameHD.CityHudScreen.hasShift = (BaseIO.readByte("gameLogin") == 1);

			short baseSlots = BaseIO.readShort("gameLogin");
			byte extraSlots = BaseIO.readByte("gameLogin");
			// Each extra slot carries one int, 4 bytes.
			if (!isValidCount(extraSlots, paramArrayOfByte.length, 4)) {
				BaseIO.closeDis("gameLogin");
				return;
			}
			// Example: 20 base slots plus 3 extra slots gives maxSlots 23.
			GameData.GameUtil.maxSlots = baseSlots + extraSlots;
			GameData.GameUtil.valueTable = new int[extraSlots];

			for (int i = 0; i < extraSlots; ++i) {
				GameData.GameUtil.valueTable[i] = BaseIO.readInt("gameLogin");
			}

			BaseIO.readInt("gameLogin");
			GameData.GameUtil.goldLimit = BaseIO.readInt("gameLogin");
			GameData.GameUtil.exchangeRateA = BaseIO.readInt("gameLogin");
			GameData.GameUtil.exchangeRateB = BaseIO.readInt("gameLogin");
			GameData.GameUtil.exchangeRateC = BaseIO.readInt("gameLogin");
			BaseIO.readShort("gameLogin");
			GameData.GameUtil.bonusValue = BaseIO.readInt("gameLogin");
			GameData.GameUtil.exchangeCountA = BaseIO.readShort("gameLogin");
			GameData.GameUtil.bonusCount = BaseIO.readShort("gameLogin");
			GameData.GameUtil.exchangeCountB = BaseIO.readShort("gameLogin");
			BaseIO.readInt("gameLogin");

			byte rewardCount = BaseIO.readByte("gameLogin");
			if (!isValidCount(rewardCount, paramArrayOfByte.length, 4)) {
				BaseIO.closeDis("gameLogin");
				return;
			}
			GameData.GameUtil.levelRewards = new int[rewardCount];

			for (int i = 0; i < rewardCount; ++i) {
				GameData.GameUtil.levelRewards[i] = BaseIO.readInt("gameLogin");
			}

			// skipped entries
			byte skipCount = BaseIO.readByte("gameLogin");
			for (int i = 0; i < skipCount; ++i) {
				BaseIO.readShort("gameLogin");
			}

			byte pairCount = BaseIO.readByte("gameLogin");
			// Each pair entry is byte, byte and short, 4 bytes.
			if (!isValidCount(pairCount, paramArrayOfByte.length, 4)) {
				BaseIO.closeDis("gameLogin");
				return;
			}
			GameData.GameUtil.idKeys = new short[pairCount];
			GameData.GameUtil.pairKeys = new short[pairCount];
			GameData.GameUtil.pairValues = new short[pairCount];

			for (int i = 0; i < pairCount; ++i) {
				byte idKey = BaseIO.readByte("gameLogin");
				byte pairKey = BaseIO.readByte("gameLogin");
				short pairValue = BaseIO.readShort("gameLogin");
				GameData.GameUtil.idKeys[i] = (short) idKey;
				GameData.GameUtil.pairKeys[i] = (short) pairKey;
				GameData.GameUtil.pairValues[i] = pairValue;
			}

			int dataVersion = BaseIO.readInt("gameLogin");
			BaseIO.readShort("gameLogin");
			BaseIO.readShort("gameLogin");
			BaseIO.readShort("gameLogin");
			BaseIO.readShort("gameLogin");
			// The int is narrowed to short, so values outside the short range wrap.
			GameData.GameUtil.dataVersion = (short) dataVersion;
			GameData.GameUtil.readExtraData("gameLogin");
			// Only values above 1 turn this on.
			valneRen.gameHD.CityHudScreen.warSimShown = BaseIO.readByte("gameLogin") > 1;
			valneRen.gameHD.CityHudScreen.useAltIcon = BaseIO.readBoolean("gameLogin");
			valneRen.gameHD.CityHudScreen.showTroopAlert = false;
			valneRen.gameHD.CityHudScreen.showShiftAlert = false;
			short[] keyCodes = CityMap.keyCodes;
			valneRen.data.BattleData.enabled = BaseIO.readBoolean("gameLogin");
			SoldierData.BagConfig.init();

			byte code = valneRen.data.GameData.settings[10];

			int screenW = ChatPanel.screenW;
			// Sends the stored message-receive setting (settings[10]) back after login. The output
			// stream must be opened before sendByte.
			BaseIO.openDos("reqSetMsgRecieveStyle");

			valneRen.data.LayoutMath.sendByte("reqSetMsgRecieveStyle", (byte) code, "reqSetMsgRecieveStyle",
					"reqSetMsgRecieveStyle", (short) 4371);

			// Set only after the whole reply was parsed. consumeLoginFlag reports it once.
			loginDone = true;
			BaseInput.clearState();

			HuaweiAPI.loginGameRole();
		}
		BaseIO.closeDis("gameLogin");
	}

	public static void handleRegistStep() {
		int index = registMode == 0 ? 3 : 2;
		index = ButtonUi.CacheManager.run("registsuc", index);
		// Focus moves to the command bar when the run returns 2 or cached state slot 3 reaches
		// slot 7.
		if (index == 2
				|| (ButtonUi.CacheManager.getState("registsuc")[3] >= ButtonUi.CacheManager
						.getState("registsuc")[7])) {
			registMode = 1;
			if (index == 2) {
				BaseInput.clearState();
			}
		}
		byte id = GameData.GameUtil.getFocusIndex("registsuc");
		if (BaseInput.isSingleKeyPressed(1) && registMode == 1 && id == 0) {
			registMode = 0;
			BaseInput.clearState();
		}
		if (BaseInput.isSingleKeyPressed(1 << 18)) {
			registMode = 1;
			valneRen.data.LayoutMath.onRightKey("registsuc", 1, "registsuc");
		} else if (BaseInput.isSingleKeyPressed(1 << 17)) {
			registMode = 1;
			TextUtil2.onLeftKey("registsuc", 0);
		}

		index = registMode == 1 ? 3 : 2;
		String action = GameData.GameUtil.runCommandBar("registsuc", index);

		if (action.endsWith("2")) {
			if (id == 0) {
				// Connection style 0 shows option list 38 instead of sending the login.
				if (BaseIO.getHttpConnStyle() == 0) {
					showOptionList(38);
				} else {
					sendLogin();
				}
			} else if (id == 1) {
				// The cache entry is removed before the panel is closed.
				ButtonUi.CacheManager.remove("registsuc");
				GameData.GameUtil.closePanel("registsuc", true);
				nextPage = 0;
			}
		}
	}

	/**
	 * Rejects a negative count and any count larger than the payload could hold at entrySize bytes
	 * per entry. Example: dataLength 400 and entrySize 8 allow at most 50. A byte count above 127
	 * arrives negative and fails here.
	 */
	private static boolean isValidCount(int count, int dataLength, int entrySize) {
		return count >= 0 && count <= dataLength / entrySize;
	}

	/**
	 * Read-and-clear: a finished login is reported to exactly one caller.
	 */
	public static boolean consumeLoginFlag() {
		boolean isUFlag = loginDone;
		loginDone = false;
		return isUFlag;
	}
}
