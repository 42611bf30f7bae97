package valneRen.game;
import valneRen.game.SoldierData.BagConfig;
import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import valneRen.game.AppCore.TextMetrics;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

public class BuildPage {
	public static int pageIndex;
	public static int buyAmount;
	public static int cellIndex;
	public static byte[] pendingData;
	public static short[] buyButtonRect;
	public static byte cmdByte;
	public static int[] panelRect;
	public static int[] buildCosts;
	public static int[] btn4Rect;
	public static boolean dragActive;
	public static int[] gaiLvRect;
	public static int[] btn5Rect;
	public static boolean confirmPending;
	public static int[] iBounds;
	public static byte buyType;
	public static int[] jBounds;
	public static long[] buildIds;
	public static short[] goldPrices, alternatePrices;
	public static short[] pointerRect;
	public static byte buyRequestState;
	public static byte colorIndex;
	public static long[] dialogTimes;
	public static byte flipState;
	public static byte flip;
	public static long lastTime;
	public static short lastKey2;
	public static short[] propIds;
	public static int[] propCounts;
	public static int cellCodes;
	public static short[] propIcons;
	public static boolean isLoaded;
	public static int fiefStatus;
	public static String[] propKeys;
	public static String[] itemNames;
	public static byte byteT2;
	public static short[] btn1Rect;
	public static byte armyType;
	public static String pendingText2;
	public static byte mallState;
	public static short[] sliderRect;
	public static byte armyLevel;
	public static int selectedProp;
	public static short[] titleRect;
	public static int autoMode;
	public static int buildCap;

	public static final int fontHeight = BasePaint.getFontHeight();
	public static int screenHeight = BaseUtil.getScreenH();
	public static final int lineHeight = BasePaint.getFontHeight();
	public static int panelWidth = 0, pageOffset = 0;
	public static int margin = PopupHelper.scale(8),
			panelWidth2 = BuildPage.gapSmall * 2 + 60;

	public static final short[][] iconPairs = new short[][]{
			{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282}, {2253, 2252}
	};

	public static int PHASE_IDLE = 0;
	public static int PHASE_ASK = 1;
	public static int pageSize = 2;
	public static final int resHeight = BaseRes.getResHeight(1876, 0);
	public static int buildCursor = 0;
	public static int activeFlag = 1;
	public static byte keyNone = -1;
	public static boolean dirty = false;
	public static byte cancelFlag = -4;
	public static byte closeFlag = -5;
	public static byte noneCode = -7;
	public static int buttonCodeA = 2, buttonCodeB = 3;
	public static int lastIndex2 = 0;
	public static byte adjustMode = 0;
	public static boolean inBuyFlow = false;
	public static boolean inPanelDrag = false;
	public static long healCost = -1L;

	public static void initPropList() {
		// The parallel arrays all match propIds in length. With null propIds they keep their
		// earlier contents and the list is created empty.
		if (propIds != null) {
			propCounts = new int[propIds.length];
			propIcons = new short[propIds.length];
			itemNames = new String[propIds.length];
			propKeys = new String[propIds.length];

			for (int i = 0; i < propIds.length; i++) {
				propCounts[i] = BagConfig.sumWeightByKey(propIds[i]);
				itemNames[i] = GameUtil.getPropName(propIds[i]);
				propIcons[i] = GameUtil.getPropIcon(propIds[i]);
				propKeys[i] = GameUtil.getPropKeyHead(propIds[i]) + GameUtil.getPropKeyTail(propIds[i]);
			}
		}

		lastIndex2 = 0;
		int minWidth = TextMetrics.getWidth(2, 4);
		// Items are at least 55 wide even when the measured text is narrower.
		if (minWidth < 55) {
			minWidth = 55;
		}

		short[] listRect = new short[]{(short) (GameDialogUi.panelRect[0] + 5), (short) (GameDialogUi.panelRect[4] + 5),
				(short) (GameDialogUi.panelRect[2] - 30), (short) (GameDialogUi.panelRect[5] - 10)};

		// The old list is removed first so reopening does not stack items.
		GameUtil.removeList("chooseprop");
		if (GameUtil.createList("chooseprop", listRect) == 0 && propIds != null) {
			for (int i = 0; i < propIds.length; i++) {
				GameUtil.addListItem("chooseprop", minWidth);
			}
		}
	}

	// Returns -1 while the page stays open, 0 when it closes and 1 once a purchase request was sent.
	public static int updatePropPanel(boolean allowInput) {
		// In state 1, any answer to the confirm closes the page.
		if (mallState == 1) {
			if (PopupHelper.pollConfirm() >= 0) {
				PopupHelper.confirmShown = false;
				return 0;
			}
		} else if (mallState == 0) {
			int chooseResult = -1;
			if (GameDialogUi.checkNewsReturnState(allowInput) != 0) {
				String note = GameUtil.pollButtons("propdec", 3);
				if (note.endsWith("2")) {
					byte selected = GameUtil.getFocusIndex("propdec");
					// Entry 1 requests the mall goods for selectedProp and keeps the page open.
					// Entry 0 closes it.
					if (selected == 1) {
						int itemId = selectedProp;
						BaseIO.openDos("reqItemMallGoods");
						BaseIO.writeShort("reqItemMallGoods", (short) itemId);
						byte[] back = BaseIO.dos2DataArray("reqItemMallGoods");
						BaseIO.closeDos("reqItemMallGoods");
						GameUtil.sendMessage((short) 4352, back);
						PopupHelper.showWaiting(GameUtil.getText(861, "di_联网商品列表", null));
						chooseResult = -1;
					} else if (selected == 0) {
						GameUtil.closeUi("propdec", true);
						chooseResult = 0;
					}
				}
			} else {
				chooseResult = 0;
			}
			if (chooseResult == 0) {
				return 0;
			}
		} else if (mallState == 2) {
			// 0 closes the page, 2 opens the recharge page
			int quitStep = -1;
			if (!inBuyFlow) {
				if (PopupHelper.confirmShown) {
					if (PopupHelper.pollConfirm() >= 0) {
						PopupHelper.confirmShown = false;
					}
				} else if (GameDialogUi.checkNewsReturnState(allowInput) == 0) {
					quitStep = 0;
				} else {
					// a tap outside the open odds panel ends this frame's input handling
					boolean frameDone = false;
					if (inPanelDrag) {
						CacheManager.updateScroll("gailvInfoPanel", 3);
						if (PopupHelper.pollPointer() == 0) {
							if (BaseInput.isPointerAction(1, gaiLvRect[0], gaiLvRect[1], gaiLvRect[2], gaiLvRect[3])) {
								PopupHelper.setPressedRect(gaiLvRect[0], gaiLvRect[1], gaiLvRect[2], gaiLvRect[3]);
							} else if (BaseInput.isPointerAction(1, 0, 0, BaseUtil.getScreenW(),
									BaseUtil.getScreenH())) {
								// A press elsewhere on screen closes the odds panel. Clearing
								// input keeps that press from reaching the controls beneath.
								inPanelDrag = false;
								BaseInput.clearState();
							} else {
								frameDone = true;
							}
						}
					} else {
						String propName = GameUtil.getOddsText(selectedProp);
						if (propName != null && !propName.equals("")) {
							// The odds panel needs non-empty odds text. A press must start inside
							// panelRect and be released while dragActive is still set before the
							// panel opens with its scroll reset.
							if (!dragActive
									&& !BaseInput.isPointerAction(1, panelRect[0], panelRect[1], panelRect[2], panelRect[3])) {
								dragActive = false;
							} else {
								int ptrState = PopupHelper.pollPointer();
								if (ptrState == 0) {
									PopupHelper.setPressedRect(panelRect[0], panelRect[1], panelRect[2], panelRect[3]);
									dragActive = true;
								} else if (ptrState == 2 && dragActive) {
									inPanelDrag = true;
									CacheManager.setScrollY("gailvInfoPanel", 0);
									int eventY = TextUtil.measureHeight(gaiLvRect[2], -16, propName, 20);
									CacheManager.setViewSize("gailvInfoPanel", gaiLvRect[2] - 16, eventY);
									BaseInput.clearState();
									dragActive = false;
								}
							}
						}
					}

					if (!frameDone) {
						String editText = BaseInput.getText("buyadjust");
						if (!editText.equals("") && !TextUtil2.isSameText(new StringBuilder(), buyAmount, "", editText) &&
								BaseUtil.isDigital(editText)) {
							// Typed amounts are clamped to 1..100 whatever buildCap is; "0"
							// becomes 1 and "250" becomes 100. Only non-empty digit text is
							// applied.
							long value = BaseUtil.longValue(editText);
							if (value < 1) {
								buyAmount = 1;
							} else if (value > 100) {
								buyAmount = (int)100;
							} else {
								buyAmount = (int)value;
							}

							// The text is cleared so the same entry is not applied again next
							// frame.
							BaseInput.clearText("buyadjust");
						}

						if (BaseInput.isPointerAction(1, PopupHelper.contentX + 5, buyButtonRect[1], panelWidth, buyButtonRect[3]) ||
								BaseInput.isPointerAction(8, PopupHelper.contentX + 5, buyButtonRect[1], panelWidth, buyButtonRect[3])) {
							int pointX = BaseInput.getPointX();
							int dragX = pointX - buyButtonRect[0];
							if (dragX > 0 && dragX < buyButtonRect[2]) {
								// The slider maps the pointer's offset on the track linearly onto
								// 0..buildCap with integer division; for example buildCap 50,
								// track width 120 and dragX 30 give 50*30/120 = 12.
								buyAmount = buildCap * dragX / buyButtonRect[2];
							} else if (dragX <= 0) {
								// A press at or left of the track start sets 0, unlike the keys
								// and typed text, which keep at least 1.
								buyAmount = 0;
							} else if (dragX >= buyButtonRect[2]) {
								buyAmount = buildCap;
							}
						} else {
							if (BaseInput.isSingleKeyPressed(131072)) {
								TextUtil2.scrollUp("buyadjust", 1);
							} else if (BaseInput.isSingleKeyPressed(262144)) {
								valneRen.data.LayoutMath.scrollDown("buyadjust", 1, "buyadjust");
							} else {
								// Key 4 lowers the amount down to 1 and key 8 raises it up to
								// buildCap, on single or held presses; key 4 is checked first, so
								// it wins when both are down.
								if (!BaseInput.isSingleKeyPressed(4) && !BaseInput.isSteadyKeyPressed(4)) {
									if ((BaseInput.isSingleKeyPressed(8) || BaseInput.isSteadyKeyPressed(8)) && buyAmount < buildCap) {
										++buyAmount;
									}
								} else if (buyAmount > 1) {
									--buyAmount;
								}

								int scrollable = 0;
								if (CacheManager.getScrollState("buyadjust")[7] > CacheManager.getScrollState("buyadjust")[3]) {
									scrollable = 1;
								}

								// adjustMode 0 steers scrolling of the list, 1 steers its buttons;
								// a list that cannot scroll is forced into button mode.
								int wheelState = CacheManager.updateScroll("buyadjust", adjustMode == 0 ? 3 : 2);
								if (wheelState == 2 || scrollable == 0) {
									adjustMode = 1;
								}

								// Key 1 on the first entry of a scrollable list switches back to
								// scroll mode; clearing input stops that press from also acting as
								// a button press.
								if (adjustMode == 1 && GameUtil.getFocusIndex("buyadjust") == 0
										&& BaseInput.isSingleKeyPressed(1) && scrollable != 0) {
									adjustMode = 0;
									BaseInput.clearState();
								} else {
									String guiKey = GameUtil.pollButtons("buyadjust", adjustMode == 1 ? 3 : 2);
									if (guiKey.endsWith("2")) {
										adjustMode = 1;
										byte evtType = GameUtil.getFocusIndex("buyadjust");
										if (evtType == 0) {
											GameDialogUi.pageOpen = true;
											BaseInput.showText("buyadjust",
													GameUtil.getText(865, "di_标题购买数量", null),
													android.support.v13.app.a_2.m(new StringBuilder(), buyAmount, ""), 0, 0,
													10, 1, false);
										} else if (evtType == 1) {
											inBuyFlow = true;
											int menuTop = GameDialogUi.row3Y;
											String[] stateGroup = new String[]{"buytype_gold", "buytype_silver", "buytype_Return"};
											String[] stateText = new String[]{"", "", ""};
											short[] resIds = new short[]{2874, 2853, 2547};

											// Only the first price of each currency is checked; a
											// price of 0 or less hides that currency, and all
											// three entries stay when both are positive.
											if (goldPrices[0] > 0 && alternatePrices[0] <= 0) {
												stateGroup = new String[]{"buytype_gold", "buytype_Return"};
												resIds = new short[]{2874, 2547};
											} else if (goldPrices[0] <= 0 && alternatePrices[0] > 0) {
												stateGroup = new String[]{"buytype_silver", "buytype_Return"};
												resIds = new short[]{2853, 2547};
											}

											GameDialogUi.showStatePop(resIds, stateGroup, stateText);
											// Reset so the next frames poll the currency popup,
											// not the confirm dialog.
											confirmPending = false;
											buyType = 0;
										} else if (evtType == 2) {
											quitStep = 2;
										} else if (evtType == 3) {
											GameUtil.closeUi("buyadjust", true);
											quitStep = 0;
										}
									} else if (guiKey.endsWith("1")) {
										adjustMode = 1;
									}
								}
							}
						}
					}
				}
			} else {
				int buyStep;
				// Buying has two stages: the currency popup sets buyType and opens a confirm, then
				// the confirm answer sends the request. Confirm result 0 sends, 1 leaves the buy
				// flow, anything else keeps waiting.
				if (confirmPending) {
					int waitFlag = PopupHelper.pollConfirm();
					if (waitFlag == 0) {
						buyRequestState = 0;
						long mallId = buildIds[0];
						int num = buyAmount;
						byte type = buyType;
						BaseIO.openDos("buyMallGood");
						// Payload order is mall id as long, count as short, then currency as byte
						// (0 gold, 1 silver).
						BaseIO.writeLong("buyMallGood", mallId);
						BaseIO.writeShort("buyMallGood", (short) num);
						BaseIO.writeByte("buyMallGood", (byte) type);
						byte[] payload = BaseIO.dos2DataArray("buyMallGood");
						BaseIO.closeDos("buyMallGood");
						GameUtil.sendMessage((short) 4354, payload);
						PopupHelper.showWaiting(GameUtil.getText(874, "di_联网购买道具", null));
						buyStep = 1;
					} else if (waitFlag != 1) {
						buyStep = -1;
					} else {
						buyStep = 0;
					}
				} else {
					String confirmNote = GameDialogUi.pollStatePop();
					int payType;
					String text;
					if (!confirmNote.endsWith("2")) {
						buyStep = -1;
					} else {
						text = android.support.v13.app.a_2.f(confirmNote, 1, 0);
						if (text.equals("buytype_gold")) {
							// Total cost is amount times unit price, e.g. 5 * 20 = 100 gold, and
							// it must not exceed the player's gold.
							payType = buyAmount * goldPrices[0];
							if (GameUtil.goldAmount >= payType) {
								confirmPending = true;
								buyType = 0;
								String[][] payParams = new String[3][];
								payParams[0] = new String[]{"数量",
										android.support.v13.app.a_2.m(new StringBuilder(), buyAmount, "")};
								payParams[1] = new String[]{"道具名", "" + GameUtil.getPropName(selectedProp)};
								payParams[2] = new String[]{"数量1", LayoutHelper.buildScaledString(buyAmount, goldPrices[0], new StringBuilder(), "")};
								PopupHelper.showConfirm(GameUtil.getText(875, "re_提示购买总价", payParams), 0);
								buyStep = -1;
							} else {
								// Not enough funds shows a tip and drops back to the amount panel.
								PopupHelper.showTip(GameUtil.getText(215, "di_提示没有黄金", null), 1);
								buyStep = 0;
							}
						} else if (text.equals("buytype_silver")) {
							payType = buyAmount * alternatePrices[0];
							if (GameUtil.silverAmount >= payType) {
								confirmPending = true;
								buyType = 1;
								String[][] payParams = new String[3][];
								payParams[0] = new String[]{"数量",
										android.support.v13.app.a_2.m(new StringBuilder(), buyAmount, "")};
								payParams[1] = new String[]{"道具名", "" + GameUtil.getPropName(selectedProp)};
								payParams[2] = new String[]{"数量1", LayoutHelper.buildScaledString(buyAmount, alternatePrices[0], new StringBuilder(), "")};
								PopupHelper.showConfirm(GameUtil.getText(877, "re_购买总价1", payParams), 0);
								buyStep = -1;
							} else {
								PopupHelper.showTip(GameUtil.getText(876, "di_提示白银不足", null), 1);
								buyStep = 0;
							}
						} else if (!text.equals("buytype_Return")) {
							buyStep = -1;
						} else {
							GameUtil.closeUi("statecompop", true);
							buyStep = 0;
						}
					}
				}

				// Step 0 returns to the amount panel. Step 1 reports the sent request to the
				// caller and leaves inBuyFlow set.
				if (buyStep == 0) {
					inBuyFlow = false;
				} else if (buyStep == 1) {
					return 1;
				}
			}

			if (quitStep == 0) {
				return 0;
			}
			if (quitStep == 2) {
				// State 4 hands every frame to the recharge page until it reports 0, then state 2
				// resumes.
				mallState = 4;
				RechargePage.open();
			}
		} else if (mallState == 4) {
			int quitSoon = RechargePage.update();
			if (quitSoon == 0) {
				mallState = 2;
				resetFlipState();
				refreshBuildLimits();
			}
		}

		return -1;
	}
}
