package valneRen.game;

import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.FrameAnimation;
import valneRen.data.GameData;
import valneRen.gameHD.HdRenderer;
import ui.UiManager;
import valneRen.data.GameSettings;

public class CityMap {
	public static String[] cityKeys;
	public static int[][] cityPower;
	public static short[][] cityGrid;
	public static int[][] cityCoords;
	public static int[][] cityOffsets;
	public static byte forceSelectStep;
	public static boolean[] cityFlags;
	public static int forceMapWidth;
	public static short[] cityLevels;
	public static int forceMapHeight;
	public static long[] cityTimes;
	public static byte countryFocus;
	public static int[][] cityCoords2;
	public static int gameMode;
	public static short[] cursorCell;
	public static int selectedCity;
	public static int forceState;
	public static long[] countryIds;
	public static String[] countryNames;
	public static short[] countryCounts;
	public static long[] regionCountryIds;
	public static short[][][] mapTiles;
	public static byte[][] tileFlags;
	public static byte[] byteArrayV1;
	public static int subState;
	public static long recordId;
	public static boolean settingsOpened;
	public static byte[] pendingData;
	public static int listIndex;
	public static int mapOffsetX;
	public static int mapOffsetY;
	public static long[] cityIds;
	public static short[][] cityPositions;
	public static String[] cityNames;
	public static byte[] byteArrayT;
	public static byte[] byteArrayU;
	public static byte[] byteArrayV;
	public static byte[] byteArrayW;
	public static String[] cityLabels;
	public static byte[] cityCategories;
	public static String[] cityDescs;
	public static final short[] menuIcons = {4178, 4177, 4181, 4180, 4179};
	public static final short[] menuIconsAlt = {4178, 4177, 4181, 4180, 4179};
	public static int screenWidth = BaseUtil.getScreenW();
	public static int screenHeight = BaseUtil.getScreenH();
	public static final int fontHeight = BasePaint.getFontHeight();
	public static String mapName;
	public static int cellWidth;
	public static int cellHeight;
	public static int pageOffset;
	public static int focusIndex;
	public static short[] menuItems;
	public static int optionIndex;
	public static String tipText;
	public static short selectedCountry;
	public static long ownCountryId;
	public static int tileMarker;
	public static byte settingsStep;

	/**
	 * Always returns -1; leaving the map is done through the cleanup at the end of step 1, not
	 * through the return value.
	 */
	public static int updateForceSelect() {
		// While a dialog is shown it takes all input, and it is hidden once updateDialog returns a
		// non-negative result.
		boolean dialogShown = DrawHelper.hasDialog();
		int confirmed = 0;
		if (dialogShown) {
			if (DrawHelper.updateDialog() >= 0) {
				DrawHelper.dialogVisible = false;
			}
		} else {
			byte step = forceSelectStep;
			int listMode = 3;
			if (step == 0) {
				// choose a country from the list
				if (GameDialogUi.getForceCount() == 0) {
					forceSelectStep = 1;
				} else {
					int panelState = DrawHelper.getPanelState();
					if (panelState == 0) {
						if (BaseInput.isSingleKeyPressed(262144)) {
							countryFocus = 1;
							BaseInput.clearState();
							confirmed = 1;
						} else {
							confirmed = 0;
						}
						// Returns at once so the list below does not handle the same key press
						// again.
						if (countryFocus == 1 && BaseInput.isSingleKeyPressed(1)) {
							countryFocus = 0;
							BaseInput.clearState();
							return -1;
						}
						String event = UiManager.panel.pollEvent("forceCountry", countryFocus == 1 ? 3 : 2);
						if (event.endsWith("1")) {
							countryFocus = 1;
							return -1;
						}
						if (event.endsWith("2")) {
							BaseInput.clearState();
							confirmed = 1;
						}
						// A result equal to the item count means the cursor moved past the last
						// row onto the buttons. A result of -100 or less moves focus back to the
						// list, and 10000 or more confirms the row.
						int listResult = UiManager.panel.handleList("forceCountry", countryFocus != 0 ? 2 : listMode);
						if (UiManager.panel.getItemCount("forceCountry") <= 0 && countryFocus == 0) {
							countryFocus = 1;
						} else if (listResult == UiManager.panel.getItemCount("forceCountry") && countryFocus == 0) {
							countryFocus = 1;
						} else if (listResult <= -100) {
							countryFocus = 0;
						} else if (listResult >= 10000) {
							countryFocus = 0;
							confirmed = 1;
						}
					}
					if (panelState == 2 || confirmed != 0) {
						byte focus = countryFocus;
						if (focus == 0) {
							// A country with a zero count sets forceState to 2, but the map step
							// still opens.
							if (countryCounts[UiManager.panel.getSelectedIndex("forceCountry")] == 0) {
								forceState = 2;
							}
							selectedCountry = (short) UiManager.panel.getSelectedIndex("forceCountry");
							tileMarker = -1;
							forceSelectStep = 1;
						} else if (focus == 1) {
							forceSelectStep = 1;
						}
					}
				}
			} else if (step == 1) {
				// browse the force map
				int result;
				done: {
					if (BaseInput.isSingleKeyPressed(131072)) {
						// Wraps to the first country after the last one.
						if (++selectedCountry >= countryIds.length) {
							selectedCountry = 0;
						}
					} else if (BaseInput.isSingleKeyPressed(262144)) {
						// Releasing the country arrays makes them load again on the next entry.
						// result 0 runs the cleanup after the block.
						UiManager.panel.refresh("forceMap", true);
						countryIds = null;
						countryNames = null;
						countryCounts = null;
						regionCountryIds = null;
						mapTiles = null;
						BaseInput.clearState();
						result = 0;
						break done;
					}
					skipPointer: {
						if (UiManager.panel.pollEvent("forceMap", 3).endsWith("2")) {
							byte button = UiManager.panel.getPressedButton("forceMap");
							if (button == 0) {
								if (++selectedCountry >= countryIds.length) {
									selectedCountry = 0;
								}
							} else if (button == 1) {
								// back to the country list
								UiManager.panel.clear("forceCountry");
								short[] listRect = new short[4];
								short[] panelRect = GameDialogUi.panelRect;
								// Indices 0, 4, 2 and 5 of panelRect give x, y, width and height.
								// They are inset by 5, 5, 30 and 10.
								listRect[0] = (short) (panelRect[0] + 5);
								listRect[1] = (short) (panelRect[4] + 5);
								listRect[2] = (short) (panelRect[2] - 30);
								listRect[3] = (short) (panelRect[5] - 10);
								// Rows are added only when createList returns 0, so an existing
								// list keeps its rows.
								if (UiManager.panel.createList("forceCountry", listRect) == 0 && countryIds != null) {
									for (int i = 0; i < countryIds.length; i++) {
										UiManager.panel.addItem("forceCountry", 30);
									}
								}
								UiManager.panel.setSelectedIndex("forceCountry", selectedCountry);
								UiManager.panel.refresh("forceCountry", true);
								if (TextUtil.createButton(40, "forceCountryreturn", 40, 2547, 2547,
										UiManager.panel.getText(167, "di_按钮返回", null), "forceCountry") == 0) {
									short[] rect = GameDialogUi.panelRect;
									UiManager.panel.addButton("forceCountry", "forceCountryreturn",
											rect[0] + rect[2] - DrawHelper.getButtonWidth(40), GameDialogUi.panelBottom);
								}
								countryFocus = 0;
								forceSelectStep = 0;
							} else if (button == 2) {
								// jump to the own country
								if (byteArrayV1 != null) {
									// The outer loop never breaks, so the last entry flagged 0
									// decides ownCountryId. regionCountryIds must be at least as
									// long as byteArrayV1.
									int i = 0;
									while (true) {
										byte[] flags = byteArrayV1;
										if (i >= flags.length) {
											break;
										}
										if (flags[i] == 0) {
											ownCountryId = regionCountryIds[i];
											if (countryIds != null) {
												int k = 0;
												while (true) {
													long[] ids = countryIds;
													if (k >= ids.length) {
														break;
													}
													if (ids[k] == ownCountryId) {
														selectedCountry = (short) k;
														break;
													}
													k++;
												}
											}
										}
										i++;
									}
								}
								if (mapTiles != null) {
									for (int i = 0; i < mapTiles.length; i++) {
										for (int k = 0; k < mapTiles[i].length; k++) {
											// tileMarker takes each scanned flag. The first flag
											// equal to 1 becomes the frame count and skips the
											// pointer pick, so the button press is not also read
											// as a map tap.
											if ((tileMarker = tileFlags[i][k]) == 1) {
												tileMarker = FrameAnimation.getFrames(5, 1).length;
												break skipPointer;
											}
										}
									}
								}
							} else if (button == 3) {
								UiManager.panel.refresh("forceMap", true);
								countryIds = null;
								countryNames = null;
								countryCounts = null;
								regionCountryIds = null;
								mapTiles = null;
								result = 0;
								break done;
							}
						}
						// pick the tile nearest to the touched point
						int pointX = BaseInput.getPointX();
						int pointY = BaseInput.getPointY();
						int bottomHeight = UiStyle.style.getButtonHeight("forceMapreturn") + fontHeight + 15;
						int mapBottom = screenHeight - bottomHeight;
						// Negative coordinates mean no pointer, and taps on the bottom button area
						// are ignored.
						if (mapTiles != null && pointX >= 0 && pointY >= 0 && pointY < mapBottom) {
							long nearestId = -1L;
							int nearestDist = -1;
							for (int i = 0; i < mapTiles.length; i++) {
								for (int k = 0; k < mapTiles[i].length; k++) {
									int notchLength = BaseExt.notchLength();
									short[][][] tiles = mapTiles;
									short tileX = tiles[i][k][0];
									// Map units scale to screen pixels. With screenWidth 810,
									// forceMapWidth 400 and tileX 200, x = 800*200/400 = 400 plus
									// the notch width.
									int x = (screenWidth - 10) * tileX / forceMapWidth + notchLength;
									short tileY = tiles[i][k][1];
									int y = (screenHeight - 15 - BottomBar.height - fontHeight) * tileY / forceMapHeight;
									int dx = BaseMath.abs(x - pointX);
									// Manhattan distance from the tap.
									int dist = BaseMath.abs(pointY - y) + dx;
									long[] ids = regionCountryIds;
									// && binds before ||. Tiles with id -1 carry a penalty of five
									// map units in pixels, 800*5/400 = 10 above. The first tile is
									// always taken because nearestDist starts at -1.
									if (ids[i] == -1L && (screenWidth - 10) * 5 / forceMapWidth + dist < nearestDist
											|| ids[i] >= 0L && dist < nearestDist || nearestDist == -1) {
										nearestId = ids[i];
										if ((tileMarker = tileFlags[i][k]) == 1) {
											tileMarker = FrameAnimation.getFrames(5, 1).length;
										}
										nearestDist = dist;
									}
								}
							}
							// When the nearest tile has id -1, the selection stays as it was.
							if (nearestId >= 0L) {
								int i = 0;
								while (true) {
									long[] ids = countryIds;
									if (i >= ids.length) {
										break;
									}
									if (nearestId == ids[i]) {
										selectedCountry = (short) i;
										break;
									}
									i++;
								}
							}
						}
					}
					result = -1;
				}
				if (result == 0) {
					BaseInput.clearState();
					HdRenderer.release();
					PageMain.invokeReturn();
					GameDialogUi.delComBg();
					ChatPanel.pageStep = 0;
					GameData.requestUpdate();
				}
			}
		}
		return -1;
	}

	public static void clickCity() {
		// scroll the map so the cursor cell and its menu stay on screen
		short[] cursor = cursorCell;
		short cursorCol = cursor[0];
		int cellW = cellWidth;
		int cellLeft = cursorCol * cellW - mapOffsetX;
		// 134 (104 + 30) leaves room for the menu right of the cell. With cellW 60, column 10,
		// offset 0 and screenW 800, the right edge is 600+90+134 = 824, so mapOffsetX becomes 24.
		int cellRight = cellW * 3 / 2 + cellLeft + 104 + 30;
		int screenW = screenWidth;
		if (cellRight > screenW) {
			int cellX = cursor[0] * cellW;
			mapOffsetX = cellW * 3 / 2 + cellX + 134 - screenW;
		}
		int rowHeight = DrawHelper.getRowHeight(8);
		short cursorRow = cursorCell[1];
		int cellH = cellHeight;
		int offsetY = mapOffsetY;
		int itemHeight = rowHeight + 4;
		short[] items = menuItems;
		// The menu is centred on the cell, and its height items*itemHeight-4 has no gap after the
		// last item.
		int menuTop = (cellH - (items.length * itemHeight - 4)) / 2 + (cursorRow * cellH - offsetY);
		if (menuTop < 0) {
			// Keeps a 50-pixel margin above the menu, and the same margin is added below.
			menuTop -= 50;
			mapOffsetY = menuTop + offsetY;
		} else {
			int menuBottom = items.length * itemHeight - 4 + menuTop;
			int screenH = screenHeight;
			if (menuBottom > screenH) {
				mapOffsetY = itemHeight * items.length - 4 + menuTop - screenH + offsetY + 50;
			}
		}
		// The bottom edge is checked first and the top edge second. Only the vertical offset is
		// clamped.
		if (mapOffsetY + screenHeight > BaseRes.getMapH(mapName)) {
			mapOffsetY = BaseRes.getMapH(mapName) - screenHeight;
		} else if (mapOffsetY < 0) {
			mapOffsetY = 0;
		}
		BaseRes.setMapOffX(mapName, mapOffsetX);
		BaseRes.setMapOffY(mapName, mapOffsetY);
		PageMain.setTempStatus(6);

		int city = selectedCity;
		// Every per-city array must hold an entry at selectedCity.
		SupportPanel.setCity(cityNames[city], cityLabels[city], cityCategories[city], cityDescs[city], cityKeys[city],
				cityIds[city], cityCoords[city][0], cityCoords[city][1], cityOffsets[city][0], cityOffsets[city][1],
				cityPositions[city][0], cityPositions[city][1], cityPower[city][0], cityPower[city][1],
				byteArrayT[city], byteArrayW[city], byteArrayU[city], byteArrayV[city], cityGrid[city][0],
				cityGrid[city][1], cityFlags[city], "", (byte) -1, null, null, cityPower[city][2]);
		int infoCity = selectedCity;
		SupportPanel.setInfo(cityLevels[infoCity], cityTimes[infoCity], cityCoords2[infoCity][0], cityCoords2[infoCity][1]);
		SupportPanel.reset();
		subState = 1;
		gameMode = 4;
	}

	public static int updateGameSet() {
		byte step = settingsStep;
		if (step == 0) {
			if (UiManager.panel.pollEvent("ForeUI_GAMESET", 3).endsWith("2")) {
				byte button = UiManager.panel.getPressedButton("ForeUI_GAMESET");
				if (button == 0) {
					settingsOpened = true;
					GameSettings.open();
					settingsStep = 1;
				} else if (button == 1) {
					// The current status is saved before switching so the opened page can return
					// to it.
					PageMain.setTempStatus(PageMain.getStatus());
					PageMain.setStatus(24);
					ServicePage.init();
					ServicePage.setMode(2);
					ServicePage.setType(2);
					ServicePage.title = UiManager.panel.getText(1659, "di_\u5ba2\u670d", null);
				} else if (button == 2) {
					PageMain.setTempStatus(PageMain.getStatus());
					PageMain.setStatus(62);
					MorePage.init();
					optionIndex = -1;
				} else if (button == 3) {
					PageMain.setTempStatus(PageMain.getStatus());
					PageMain.setStatus(-3);
					GameData.enterPage();
				}
				// Returns the pressed button index, 4 when the settings page finishes, and -1
				// otherwise.
				return button;
			}
		} else if (step == 1 && GameSettings.update() >= 0) {
			return 4;
		}
		return -1;
	}

	public static void setPendingData(byte[] data) {
		// Keeps the caller's array itself, not a copy.
		pendingData = data;
	}
}
