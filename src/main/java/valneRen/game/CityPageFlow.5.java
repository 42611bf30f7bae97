/*
 * Runs the city page one frame at a time as a state machine keyed on the byte `cooldown`. Each
 * call to updateScreen looks up the current state and polls pointer and key input. It moves a
 * focus index among list rows and buttons, and on confirmation it either switches `cooldown` to
 * another state, hands control to SupportPanel, BuildPage, AttackPanel or TaxInput, or writes and
 * sends a request. Lists are driven through ListUi.GameUtil by string key, and presses are matched
 * against static rectangle arrays, so those arrays and the id arrays must be filled before the
 * first update. A return of 0 ends the page, -1 keeps it running, and other delegated values pass
 * straight through.
 */
package valneRen.game;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.PageMain;
import valneRen.data.CityData;
import valneRen.data.LayoutMath;
import valneRen.data.RoleData;
import valneRen.gameHD.RankText;

// Drives the city page: it reads input, moves between lists and popups, and sends the
// requests for each city action.
public class CityPageFlow {
    public static int[] headerBounds;
    /**
     * Hit rectangle as {x, y, w, h}; in state 40 a press on it moves focus to the upgrade choice,
     * but only while the city has no trait level.
     */
    public static int[] cityRowsAlt;
    public static short[] altIconFrame;
    /**
     * Index of the row in "citylist" last read in state 6, and of the row in "garrisonlist" read
     * in state 60; state 63 uses it to pick the garrison member id.
     */
    public static int selectedIndex;
    /**
     * Focus in state 40: 0 is the upgrade action and 1 is back.
     */
    public static byte tabMode;
    /**
     * Set each frame in state 40 from CityData.traitLevel; when true, keys neither move focus nor
     * confirm, so only a pointer-driven confirmation (inputState 2) can act.
     */
    public static boolean hasItems;
    public static int focusRow;
    public static boolean infoPending;
    /**
     * Set while a resource-shortage popup from state 40 is open; state 40 then only polls
     * BuildPage.buildDataTable until it returns 0.
     */
    public static byte focusMode;
    public static long[] extraIds;
    public static int[] bottomRect;
    public static long[] itemIds;
    public static int[] contentRect;
    /**
     * Current page state dispatched by updateScreen; branches assign new values such as 20, 22,
     * 29, 31, 40, 53, 60 or 70 to change screens on the next call.
     */
    public static byte cooldown;
    /**
     * Hit rectangle {x, y, w, h} of the state-60 control that jumps straight to the expedition
     * choice (garrisonIndex 2).
     */
    public static int[] garrisonRect4;
    public static int rowPadding;
    public static int[] bottomFrame;
    public static short nameColor;
    public static int garrisonIndex;
    /**
     * Choice in the state 29 and state 7 dialogs: 0 cancels or dismisses, 1 sends the level-up
     * request in state 29.
     */
    public static int checkState;
    /**
     * Row count of the garrison list built in state 60; 0 means the list has not been built yet.
     */
    public static int cityRectCount;
    public static String landInfoStr;
    public static int cursorIndex;
    /**
     * Row most recently selected in "garrisonlist", read at the start of each state-60 frame.
     */
    public static int garrisonListCount;
    public static boolean detailShown;
    public static int firstRow;
    public static int buttonRecord;
    public static long[] cachedIds;
    /**
     * Focus in state 60: 0 opens the residence panel, 1 is the list row, 2 starts an expedition, 3
     * leaves.
     */
    public static int[] cityRect;
    public static int selectedIndex3;
    /**
     * Id of the city picked in the city list; it is reused by every later state as the target of
     * requests.
     */
    public static long cityId;
    public static int updateCount;
    public static byte scrollDirection;
    public static boolean dirty;
    /**
     * Focus in state 6: 0 is the city list, 1 the previous-page button, 2 the page-number input, 3
     * the next-page button and 4 the back button.
     */
    public static int cityListFocus;
    public static int[] backRect;
    public static String cityName;
    public static boolean active;
    /**
     * Ids of all listed cities in page order; entry pageIndex3 * pageSize + row is the city on a
     * given visible row.
     */
    public static long[] cityIds;
    public static int levelStep;
    public static int frameCounter;
    public static short[] prevPageRect;
    public static short[] nextPageRect;
    public static short[] pageInputRect;
    /**
     * Zero-based current page of the city list; the page-number text field shows it one-based.
     */
    public static int pageIndex3;
    public static int pageCount;
    public static int cityCount;
    public static int pageSize;
    public static int bagSlots;
    public static int[] confirmRect;
    public static short[] buttonRect;
    public static int listOffset;
    public static short[] cancelFrame;
    public static int[] expelRect2;
    public static int expelSelected;
    /**
     * Row selected in "expellist", used as the index into SupportPanel.cityDescriptions when a row
     * is confirmed.
     */
    public static int currentIndex;
    public static int scrollOffset;
    /**
     * Focus in state 30: 0 is the list row, 1 is back, 2 requests the list for
     * SupportPanel.cityHeight - 1 and 3 requests it for cityHeight + 1.
     */
    public static int expelCount;
    /**
     * Number of rows put into the expel list; 0 makes state 30 rebuild the list as soon as
     * SupportPanel.cityNames3 is present.
     */
    public static int expelLoadedCount;
    public static int roleListIndex;
    public static long[] memberIds;
    public static int bonusCount;
    public static int[] expelRectB;
    public static int roleListTotal;
    public static int itemRightX;
    public static int[] bottomTabBounds;
    public static byte popupState;
    public static int[] rectC;
    public static int[] bannerRect;
    public static int[] footerRect;
    public static boolean expelRequestPending;
    /**
     * Set when an expel list request goes out, so that repeated confirmations of buttons 2 or 3 do
     * not send it again while it is set.
     */
    public static short[] alternateFooterFrame;
    public static int[] cityLevels;
    /**
     * Hit rectangle {x, y, w, h} for the back choice (selectedIndex 1) in state 40.
     */
    public static int[] rectB;
    public static short[] alternateRect;
    public static int[] cityRect2;
    /**
     * Read once when the class loads, so later screen size changes are not reflected.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int screenHeight;
    public static int detailLabelLeftX;
    public static int detailInfoHeight;
    public static int detailValueLeftX;
    public static int detailInfoLeftX;
    public static final short[][] frameTable;
    public static int rowStartIndex;
    public static int baseIndex;
    /**
     * Decoded result of the last ListUi.GameUtil.updateList call, shared by the city, expel and
     * garrison lists; it holds a plain row index after decoding.
     */
    public static int selectedIndex2;
    public static int focusIndex;
    public static String[] buttonLabels;
    public static short[][] buttonFrames;
    public static String cityTitle;
    public static String cityTag;
    public static String levelInfoText;
    public static String levelRequestKey;
    /**
     * When set, a non-negative tax value entered in state 50 (outside command type 97) also
     * returns the page to state 20 after sending.
     */
    public static boolean returnAfterTax;
    public static String residenceKey;
    public static short[] residenceIcons;
    public static int titleWidth;
    public static int bannerHeight;
    public static int bannerWidth;
    public static int footerHeight;
    public static boolean listReady;

    /**
     * Records the selected "roleStatusList" row, sets bagSlots to 6 and popupState to 0, then
     * picks the popup state for that row. Only the last cachedIds.length rows of roleListTotal
     * correspond to cached ids.
     */
    public static void refreshRoleStatus() {
        int row = GameData.GameUtil.selectedRow("roleStatusList");
        roleListIndex = row;
        bagSlots = 6;
        popupState = 0;
        int total = roleListTotal;
        long[] ids = cachedIds;
        // Rows before the cached tail have no id and get popup state 3.
        if (row < total - ids.length) {
            showStatePopup(3);
        } else {
            // Maps the row onto cachedIds; for example roleListTotal 10 with 4 cached ids puts row
            // 7 at index 7 - (10 - 4) = 1.
            int index = row - (total - ids.length);
            // A positive id gives popup state 1, while zero or a negative id gives 0.
            if (ids[index] > 0L) {
                if (ids[index] == 21L) {
                    showStatePopup(1);
                } else {
                    showStatePopup(1);
                }
            } else {
                showStatePopup(0);
            }
        }
    }

    // Lists report a confirmed row as 10000 + index and a touched row as -100 - index.
    public static int updateScreen() {
        // The state is read once, so a branch that changes `cooldown` only affects the next call.
        byte state = cooldown;
        int result = 0;
        if (state == 6) {
            // Input is handled only while checkNewsReturn is non-zero; otherwise result stays 0
            // and the page reports that it is done.
            if (GameDialogUi.checkNewsReturn() != 0) {
                // Rebuilds the list when the number of known cities no longer matches the cached
                // count, so cityIds stays aligned with the list rows.
                if (cityCount != CityData.allCities().length) {
                    buildCityList();
                }
                int row = selectedIndex3 = GameData.GameUtil.selectedRow("citylist");
                // Converts the visible row into an absolute index: page 2 with pageSize 5 and row
                // 3 reads cityIds[13].
                long id = cityIds[pageIndex3 * pageSize + row];
                cityName = CityData.nameOf(id);
                CityData.ownerOf(id);
                cityId = id;
                // Fresh input is polled only when inputState is 0; a value of 2 is treated further
                // down as confirming the current focus without polling.
                int touch = DrawHelper.inputState();
                // Each break out of this block jumps to result = -1, so a button press or shortcut
                // key only moves focus and marks the button this frame. The action runs on a later
                // frame, through a confirm key or inputState 2.
                handled: {
                    int confirmed;
                    if (touch == 0) {
                        if (BaseInput.isPointerAction(1, backRect[0], backRect[1], backRect[2], backRect[3])) {
                            cityListFocus = 4;
                            DrawHelper.markPressed(backRect[0], backRect[1], backRect[2], backRect[3]);
                            break handled;
                        }
                        if (BaseInput.isPointerAction(1, prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3])) {
                            cityListFocus = 1;
                            DrawHelper.markPressed(prevPageRect[0], prevPageRect[1], prevPageRect[2], prevPageRect[3]);
                            break handled;
                        }
                        if (BaseInput.isPointerAction(1, nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3])) {
                            cityListFocus = 3;
                            DrawHelper.markPressed(nextPageRect[0], nextPageRect[1], nextPageRect[2], nextPageRect[3]);
                            break handled;
                        }
                        if (BaseInput.isPointerAction(1, pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3])) {
                            cityListFocus = 2;
                            DrawHelper.markPressed(pageInputRect[0], pageInputRect[1], pageInputRect[2], pageInputRect[3]);
                            break handled;
                        }
                        // Key code 262144 acts as the back button and 131072 as previous page,
                        // with the same focus values as the pointer hits above.
                        if (BaseInput.isSingleKeyPressed(262144)) {
                            cityListFocus = 4;
                            DrawHelper.markKeyPressed();
                            break handled;
                        }
                        if (BaseInput.isSingleKeyPressed(131072)) {
                            cityListFocus = 1;
                            DrawHelper.markKeyPressed();
                            break handled;
                        }
                        // Keys move focus only while it is off the list: key 1 steps it toward 0
                        // (reaching 0 hands focus back to the list), key 2 steps it up to at most
                        // 4, and key 65536 confirms.
                        if (cityListFocus != 0) {
                            if (BaseInput.isSingleKeyPressed(1)) {
                                if (cityListFocus >= 1) {
                                    cityListFocus = cityListFocus - 1;
                                }
                                confirmed = 0;
                            } else if (BaseInput.isSingleKeyPressed(65536)) {
                                confirmed = 1;
                            } else {
                                if (BaseInput.isSingleKeyPressed(2)) {
                                    if (cityListFocus < 4) {
                                        cityListFocus = cityListFocus + 1;
                                    }
                                }
                                confirmed = 0;
                            }
                            // The key event is cleared after it has been acted on, in every branch
                            // of the off-list handling.
                            BaseInput.clearKeyEvent();
                        } else {
                            confirmed = 0;
                        }
                        // The list gets mode 3 while it has focus and mode 2 otherwise.
                        selectedIndex2 = GameData.GameUtil.updateList("citylist", cityListFocus == 0 ? 3 : 2);
                        if (GameData.GameUtil.rowCount("citylist") != 0) {
                            if (selectedIndex2 >= 10000) {
                                selectedIndex2 = selectedIndex2 - 10000;
                                cityListFocus = 0;
                                confirmed = 1;
                            } else if (selectedIndex2 == GameData.GameUtil.rowCount("citylist")) {
                                if ((selectedIndex2 = GameData.GameUtil.rowCount("citylist") - 1) == GameData.GameUtil.rowCount("citylist") - 1) {
                                    cityListFocus = 1;
                                }
                            } else {
                                // A touched row such as -103 decodes to row 3 and gives the list
                                // focus without confirming.
                                if (selectedIndex2 <= -100) {
                                    selectedIndex2 = -selectedIndex2 - 100;
                                    cityListFocus = 0;
                                }
                            }
                        } else if (selectedIndex2 == 0) {
                            cityListFocus = 1;
                        }
                    } else {
                        confirmed = 0;
                    }
                    // A page number typed into "compage" is applied only if it is all digits,
                    // pages exist, and it differs from the current page shown one-based. For
                    // example "3" with 8 pages calls setPage(2) and clears the field; out-of-range
                    // text is left in place.
                    String text = BaseInput.getText("compage");
                    if (!text.equals("") && BaseUtil.isDigital(text) && pageCount != 0 && !text.equals("" + (pageIndex3 + 1))) {
                        int page = BaseUtil.intValue(text);
                        if (page >= 1 && page <= pageCount) {
                            setPage(page - 1);
                            BaseInput.clearText("compage");
                        }
                    }
                    if (confirmed != 0 || touch == 2) {
                        int focus = cityListFocus;
                        // Back clears the input state and returns result, still 0, which ends the
                        // page.
                        if (focus == 4) {
                            BaseInput.clearState();
                            return result;
                        }
                        if (focus == 0) {
                            // City type 0 opens the city menu and moves to state 22. Type 1 asks
                            // SupportPanel for the city's data and shows a tip instead. Any other
                            // type does nothing.
                            int type = CityData.cityType(cityId);
                            if (type == 0) {
                                cooldown = 22;
                                SupportPanel.setCityId(cityId);
                                SupportPanel.initCityMenu();
                                // The current page status is recorded as the temporary status
                                // before status 10 is set.
                                PageMain.setTempStatus(PageMain.getStatus());
                                PageMain.setStatus(10);
                                SupportPanel.openCityMenu(4);
                            } else if (type == 1) {
                                PageMain.setTempStatus(PageMain.getStatus());
                                SupportPanel.menuMode = 2;
                                SupportPanel.requestCityData(0, cityId, null);
                                DrawHelper.showTip(GameData.GameUtil.text(188, "di_\u8054\u7f51\u57ce\u6c60\u6570\u636e", null));
                            }
                        } else if (focus == 1) {
                            // Previous page stops at page 0; setPage is called even when the page
                            // did not change.
                            if (pageIndex3 + 1 > 1) {
                                pageIndex3 = pageIndex3 - 1;
                            }
                            setPage(pageIndex3);
                        } else if (focus == 2) {
                            // Opens the "compage" number input; its text is picked up by the
                            // page-number check above on later frames.
                            String title = GameData.GameUtil.text(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null);
                            StringBuilder builder = new StringBuilder();
                            BaseInput.showText("compage", title, RankText.Formatter.formatNumber(pageIndex3, 1, builder, ""), 0, 1, 5, 1, false);
                        } else if (focus == 3) {
                            // Next page stops at pageCount - 1.
                            if (pageIndex3 < pageCount - 1) {
                                pageIndex3 = pageIndex3 + 1;
                            }
                            setPage(pageIndex3);
                        }
                    }
                }
                // Any frame that handled input keeps the page running.
                result = -1;
            }
            return result;
        }
        // State 7 is a dismiss-only dialog: checkState 0 is chosen by a press on cityLevels or key
        // 262144, and the tag is drawn each polled frame.
        if (state == 7) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                int touch = DrawHelper.inputState();
                boolean confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3])) {
                        checkState = 0;
                        DrawHelper.markPressed(cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        checkState = 0;
                        DrawHelper.markKeyPressed();
                    }
                    confirmed = BaseInput.isSingleKeyPressed(65536);
                    ButtonUi.CacheManager.drawTag(cityTag, 3);
                } else {
                    confirmed = false;
                }
                // The dialog closes (result 0) only when it is confirmed by key 65536 or
                // inputState 2 while checkState is 0; every other frame returns -1.
                if (!confirmed && touch != 2 || checkState != 0) {
                    result = -1;
                }
            }
            return result;
        }
        if (state == 29) {
            int status;
            if (GameDialogUi.checkNewsReturn() != 0) {
                // While the level info text is still empty, the request is repeated on every frame
                // that passes the news check.
                if (levelInfoText.equals("")) {
                    SupportPanel.requestLevelInfo(cityId, cityName, (byte) 0);
                }
                int touch = DrawHelper.inputState();
                int confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3])) {
                        checkState = 0;
                        DrawHelper.markPressed(cityLevels[0], cityLevels[1], cityLevels[2], cityLevels[3]);
                        confirmed = 0;
                    } else if (BaseInput.isPointerAction(1, confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3])) {
                        checkState = 1;
                        DrawHelper.markPressed(confirmRect[0], confirmRect[1], confirmRect[2], confirmRect[3]);
                        confirmed = 0;
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        checkState = 0;
                        DrawHelper.markKeyPressed();
                        confirmed = 0;
                    } else {
                        // Keys 1 and 2 both toggle checkState between 0 and 1, since the dialog
                        // has only two choices.
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (checkState == 1) {
                                checkState = 0;
                            } else if (checkState == 0) {
                                checkState = 1;
                            }
                        }
                        if (BaseInput.isSingleKeyPressed(2)) {
                            if (checkState == 1) {
                                checkState = 0;
                            } else if (checkState == 0) {
                                checkState = 1;
                            }
                        }
                        if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = 1;
                        } else {
                            confirmed = 0;
                        }
                    }
                } else {
                    confirmed = 0;
                }
                if (confirmed != 0 || touch == 2) {
                    // Cancel closes the dialog (status 0) unless SupportPanel.actionPending is
                    // set. In that case the flag and layoutIndex are reset and the dialog stays
                    // open for this frame.
                    if (checkState == 0) {
                        if (!SupportPanel.actionPending) {
                            status = 0;
                        } else {
                            SupportPanel.layoutIndex = 0;
                            SupportPanel.actionPending = false;
                            status = -1;
                        }
                    } else {
                        // Confirm moves to state 31, which waits on SupportPanel.updateInput, and
                        // sends the level-up request keyed by levelRequestKey.
                        if (checkState == 1) {
                            cooldown = 31;
                            SupportPanel.sendLevelUp(levelRequestKey);
                        }
                        status = -1;
                    }
                } else {
                    status = -1;
                }
            } else {
                status = 0;
            }
            // Status 0 returns 0 to close the page; any other status falls through to the final
            // return of -1.
            if (status == 0) {
                byte command = SupportPanel.commandType;
                return 0;
            }
        } else if (state == 30) {
            if (GameDialogUi.checkNewsReturn() != 0) {
                int touch = DrawHelper.inputState();
                int confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, expelRect2[0], expelRect2[1], expelRect2[2], expelRect2[3])) {
                        expelSelected = 1;
                        DrawHelper.markPressed(expelRect2[0], expelRect2[1], expelRect2[2], expelRect2[3]);
                    } else if (BaseInput.isPointerAction(1, expelRectB[0], expelRectB[1], expelRectB[2], expelRectB[3])) {
                        expelSelected = 2;
                        DrawHelper.markPressed(expelRectB[0], expelRectB[1], expelRectB[2], expelRectB[3]);
                    } else if (BaseInput.isPointerAction(1, bottomTabBounds[0], bottomTabBounds[1], bottomTabBounds[2], bottomTabBounds[3])) {
                        expelSelected = 3;
                        DrawHelper.markPressed(bottomTabBounds[0], bottomTabBounds[1], bottomTabBounds[2], bottomTabBounds[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        expelSelected = 1;
                        DrawHelper.markKeyPressed();
                    }
                    // Key navigation works only while focus is off the list: key 1 cycles 1 → 3 →
                    // 2 → 0 and key 2 cycles 2 → 3 → 1 → 0, with 0 handing focus to the list.
                    if (expelSelected != 0) {
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (expelSelected == 1) {
                                expelSelected = 3;
                            } else if (expelSelected == 3) {
                                expelSelected = 2;
                            } else if (expelSelected == 2) {
                                expelSelected = 0;
                            }
                            confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = 1;
                        } else {
                            if (BaseInput.isSingleKeyPressed(2)) {
                                if (expelSelected == 3) {
                                    expelSelected = 1;
                                } else if (expelSelected == 1) {
                                    expelSelected = 0;
                                } else if (expelSelected == 2) {
                                    expelSelected = 3;
                                }
                            }
                            confirmed = 0;
                        }
                        BaseInput.clearKeyEvent();
                    } else {
                        confirmed = 0;
                    }
                    // The selected row is read after updateList, so currentIndex reflects this
                    // frame's cursor movement.
                    selectedIndex2 = GameData.GameUtil.updateList("expellist", 3);
                    currentIndex = GameData.GameUtil.selectedRow("expellist");
                    if (GameData.GameUtil.rowCount("expellist") != 0) {
                        if (selectedIndex2 >= 10000) {
                            selectedIndex2 = selectedIndex2 - 10000;
                            expelSelected = 0;
                            confirmed = 1;
                        } else if (selectedIndex2 == GameData.GameUtil.rowCount("expellist")) {
                            if ((selectedIndex2 = GameData.GameUtil.rowCount("expellist") - 1) == GameData.GameUtil.rowCount("expellist") - 1) {
                                expelSelected = 2;
                            }
                        } else {
                            // A -1 result resets the decoded index to row 0.
                            if (selectedIndex2 == -1) {
                                selectedIndex2 = 0;
                            } else if (selectedIndex2 <= -100) {
                                selectedIndex2 = -selectedIndex2 - 100;
                                expelSelected = 0;
                            }
                        }
                    }
                } else {
                    confirmed = 0;
                }
                if (confirmed != 0 || touch == 2) {
                    // Back clears input; for command type 99 it resets SupportPanel.kindIndex,
                    // otherwise it returns to state 20.
                    if (expelSelected == 1) {
                        BaseInput.clearState();
                        if (SupportPanel.commandType == 99) {
                            int previous = SupportPanel.lastKind;
                            SupportPanel.kindIndex = 0;
                        } else {
                            cooldown = 20;
                        }
                    } else if (expelSelected == 0) {
                        // Confirming a row opens a two-button popup in state 53.
                        cooldown = 53;
                        int scale = 960 / screenHeight;
                        DrawHelper.scaledHeight(7);
                        DrawHelper.scaledWidth(7);
                        short[] a1;
                        String[] a2;
                        String[] labels;
                        // If the selected row's description equals the owner name (or statusText
                        // for command type 99), the popup pairs button 9 with button 2; otherwise
                        // it pairs button 7 with button 2.
                        if ((SupportPanel.commandType == 99 ? SupportPanel.statusText : CityData.ownerOf(cityId)).equals(SupportPanel.cityDescriptions[currentIndex])) {
                            a1 = new short[] {buttonFrames[9][0], buttonFrames[2][0]};
                            a2 = new String[] {"", ""};
                            labels = new String[] {buttonLabels[9], buttonLabels[2]};
                        } else {
                            a1 = new short[] {buttonFrames[7][0], buttonFrames[2][0]};
                            a2 = new String[] {"", ""};
                            labels = new String[] {buttonLabels[7], buttonLabels[2]};
                        }
                        GameDialogUi.showStatePop(a1, labels, a2);
                    } else if (expelSelected == 2) {
                        SupportPanel.cityStep = 2;
                        // The list is cleared before the request so that the expelLoadedCount
                        // check below can rebuild it when new names arrive.
                        if (!expelRequestPending) {
                            SupportPanel.cityName = null;
                            // Button 2 requests the level below and goes no lower than level 1.
                            if (SupportPanel.cityHeight > 1) {
                                GameData.GameUtil.clearList("expellist");
                                expelRequestPending = true;
                                SupportPanel.requestExpelList(cityId, cityName, SupportPanel.cityHeight - 1);
                            }
                        }
                    } else if (expelSelected == 3) {
                        SupportPanel.cityStep = 2;
                        if (!expelRequestPending) {
                            SupportPanel.cityName = null;
                            // Button 3 requests the level above and goes no higher than
                            // SupportPanel.cityTimer.
                            if (SupportPanel.cityHeight < SupportPanel.cityTimer) {
                                GameData.GameUtil.clearList("expellist");
                                expelRequestPending = true;
                                SupportPanel.requestExpelList(cityId, cityName, SupportPanel.cityHeight + 1);
                            }
                        }
                    }
                }
                // The list is built once per load: when no rows have been loaded and
                // SupportPanel.cityNames3 has arrived, both counts take its length.
                if (expelLoadedCount == 0) {
                    String[] names = SupportPanel.cityNames3;
                    if (names != null) {
                        expelLoadedCount = expelCount = names.length;
                        initExpelList();
                    }
                }
                result = -1;
            }
            return result;
        } else if (state == 31) {
            // State 31 waits for SupportPanel.updateInput to return 0, then goes back to the level
            // dialog in state 29.
            if (SupportPanel.updateInput() == 0) {
                cooldown = 29;
            }
        } else if (state == 34) {
            // A non-zero notice result is passed straight to the caller. Once it is 0, a tip is
            // shown and page 1 of the expel list is requested.
            int waiting = DrawHelper.updateNotice();
            if (waiting != 0) {
                return waiting;
            }
            DrawHelper.showTip(GameData.GameUtil.text(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
            SupportPanel.requestExpelList(cityId, cityName, 1);
        } else if (state == 32) {
            // A 1 from the apply page is reported as -1; other values pass through unchanged.
            int status = BuildPage.updateApplyPage();
            return status == 1 ? -1 : status;
        } else if (state == 40) {
            // While the shortage popup is open, only BuildPage.buildDataTable is polled, until it
            // returns 0.
            if (infoPending) {
                if (BuildPage.buildDataTable() == 0) {
                    infoPending = false;
                }
            } else if (GameDialogUi.checkNewsReturn() == 0) {
                if (SupportPanel.commandType == 98) {
                    int previous = SupportPanel.lastKind;
                    SupportPanel.kindIndex = 0;
                } else {
                    cooldown = 20;
                }
            } else {
                if (CityData.traitLevel(cityId) <= 0) {
                    hasItems = false;
                } else {
                    hasItems = true;
                }
                int touch = DrawHelper.inputState();
                int confirmed;
                if (touch == 0) {
                    if (BaseInput.isPointerAction(1, rectB[0], rectB[1], rectB[2], rectB[3])) {
                        selectedIndex = 1;
                        DrawHelper.markPressed(rectB[0], rectB[1], rectB[2], rectB[3]);
                    } else if (BaseInput.isSingleKeyPressed(262144)) {
                        selectedIndex = 1;
                        DrawHelper.markKeyPressed();
                    }
                    // Choosing the upgrade and key navigation are allowed only while the city has
                    // no trait level; otherwise only back can be selected.
                    if (!hasItems) {
                        if (BaseInput.isPointerAction(1, cityRowsAlt[0], cityRowsAlt[1], cityRowsAlt[2], cityRowsAlt[3])) {
                            selectedIndex = 0;
                            DrawHelper.markKeyPressed();
                        }
                        if (BaseInput.isSingleKeyPressed(1)) {
                            if (selectedIndex == 1) {
                                selectedIndex = 0;
                            } else if (selectedIndex == 0) {
                                selectedIndex = 1;
                            }
                            confirmed = 0;
                        } else if (BaseInput.isSingleKeyPressed(65536)) {
                            confirmed = 1;
                        } else {
                            if (BaseInput.isSingleKeyPressed(2)) {
                                if (selectedIndex == 0) {
                                    selectedIndex = 1;
                                } else if (selectedIndex == 1) {
                                    selectedIndex = 0;
                                }
                                BaseInput.clearKeyEvent();
                            }
                            confirmed = 0;
                        }
                    } else {
                        confirmed = 0;
                    }
                } else {
                    confirmed = 0;
                }
                if (confirmed != 0 || touch == 2) {
                    if (selectedIndex == 1) {
                        BaseInput.clearState();
                        if (SupportPanel.commandType == 98) {
                            int previous = SupportPanel.lastKind;
                            SupportPanel.kindIndex = 0;
                        } else {
                            cooldown = 20;
                        }
                    } else if (selectedIndex == 0) {
                        BaseInput.clearState();
                        // For command type 98 the target city is taken from SupportPanel.startTime
                        // and titleText instead of the city picked in the list.
                        long cid = cityId;
                        String cns = cityName;
                        if (SupportPanel.commandType == 98) {
                            cid = SupportPanel.startTime;
                            cns = SupportPanel.titleText;
                        }
                        int id = CityData.indexOf(cid);
                        // The upgrade cost comes from CityData.upgradeCosts at the city's index,
                        // or -1 if the city is unknown. With gold 500 and cost 800 the shortage
                        // popup opens and infoPending is set.
                        long levyPre = id >= 0 ? CityData.upgradeCosts[id] : -1;
                        if (RoleData.gold < levyPre) {
                            infoPending = true;
                            BuildPage.showResourceShortage(0);
                        } else {
                            BaseIO.openDos("reqCityTraitLevelUp");
                            // the city is named when a name is known, otherwise sent by id
                            if (cns != null) {
                                BaseIO.writeByte("reqCityTraitLevelUp", (byte) 1);
                                BaseIO.writeUTF("reqCityTraitLevelUp", cns);
                            } else {
                                BaseIO.writeByte("reqCityTraitLevelUp", (byte) 0);
                                BaseIO.writeLong("reqCityTraitLevelUp", cid);
                            }
                            // Sends the built request with the code 4900; the page then stays in
                            // state 40.
                            TextUtil2.sendRequest("reqCityTraitLevelUp", "reqCityTraitLevelUp", (short) 4900);
                            cooldown = 40;
                            sendCityTraitRequest();
                        }
                    }
                }
            }
        } else if (state == 50) {
            // TaxInput returns -100 on cancel and a non-negative rate when one is entered; other
            // negative values mean it is still waiting, so the page keeps polling.
            long levy = TaxInput.inputAdjustValue();
            // Command type 97 works on SupportPanel.startTime and titleText, and resets kindIndex
            // after either cancel or send.
            if (SupportPanel.commandType == 97) {
                if (levy == -100L) {
                    int previous = SupportPanel.lastKind;
                    SupportPanel.kindIndex = 0;
                } else if (levy >= 0L) {
                    DrawHelper.showTip(GameData.GameUtil.text(1858, "di_\u63d0\u793a\u7a0e\u7387\u8c03\u6574", null));
                    SupportPanel.sendResetTaxRequest(SupportPanel.startTime, SupportPanel.titleText, (int) levy);
                    int previous = SupportPanel.lastKind;
                    SupportPanel.kindIndex = 0;
                }
            } else if (levy == -100L) {
                cooldown = 20;
            } else if (levy >= 0L) {
                long id = cityId;
                // The rate is narrowed to int before sending.
                SupportPanel.sendResetTaxRequest(id, CityData.nameOf(id), (int) levy);
                if (returnAfterTax) {
                    cooldown = 20;
                }
            }
        } else if (state == 60) {
            if (GameDialogUi.checkNewsReturn() == 0 && SupportPanel.commandType == 96) {
                int previous = SupportPanel.lastKind;
                SupportPanel.kindIndex = 0;
            }
            // The garrison list is built once, when BuildPage has cached data; its size comes from
            // BuildPage.expelIds.
            if (cityRectCount == 0 && BuildPage.cachedCount != 0) {
                cityRectCount = BuildPage.expelIds.length;
                initGarrisonList();
            }
            garrisonListCount = GameData.GameUtil.selectedRow("garrisonlist");
            int touch = DrawHelper.inputState();
            int confirmed;
            if (touch == 0) {
                // The expedition control (a press or key 131072) sets focus 2 and returns at once,
                // skipping the list update for this frame.
                if (BaseInput.isPointerAction(1, garrisonRect4[0], garrisonRect4[1], garrisonRect4[2], garrisonRect4[3])) {
                    garrisonIndex = 2;
                    DrawHelper.markPressed(garrisonRect4[0], garrisonRect4[1], garrisonRect4[2], garrisonRect4[3]);
                    return -1;
                }
                if (BaseInput.isSingleKeyPressed(131072)) {
                    garrisonIndex = 2;
                    DrawHelper.markKeyPressed();
                    return -1;
                }
                if (BaseInput.isPointerAction(1, contentRect[0], contentRect[1], contentRect[2], contentRect[3])) {
                    garrisonIndex = 3;
                    DrawHelper.markPressed(contentRect[0], contentRect[1], contentRect[2], contentRect[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    garrisonIndex = 3;
                    DrawHelper.markKeyPressed();
                } else if (BaseInput.isPointerAction(1, bottomFrame[0], bottomFrame[1], bottomFrame[2], bottomFrame[3])) {
                    garrisonIndex = 0;
                    DrawHelper.markPressed(bottomFrame[0], bottomFrame[1], bottomFrame[2], bottomFrame[3]);
                }
                // Key navigation works only while focus is off the list row. Key 1 cycles 0 → 3 →
                // 2 → 1 and key 2 cycles 3 → 0 → 1, with 1 handing focus back to the list.
                if (garrisonIndex != 1) {
                    if (BaseInput.isSingleKeyPressed(1)) {
                        if (garrisonIndex == 1) {
                            garrisonIndex = 0;
                        } else if (garrisonIndex == 2) {
                            garrisonIndex = 1;
                        } else if (garrisonIndex == 3) {
                            garrisonIndex = 2;
                        } else if (garrisonIndex == 0) {
                            garrisonIndex = 3;
                        }
                        confirmed = 0;
                    } else if (BaseInput.isSingleKeyPressed(65536)) {
                        confirmed = 1;
                    } else {
                        if (BaseInput.isSingleKeyPressed(2)) {
                            if (garrisonIndex == 0) {
                                garrisonIndex = 1;
                            } else if (garrisonIndex == 1) {
                                garrisonIndex = 2;
                            } else if (garrisonIndex == 2) {
                                garrisonIndex = 3;
                            } else if (garrisonIndex == 3) {
                                garrisonIndex = 0;
                            }
                        }
                        confirmed = 0;
                    }
                    BaseInput.clearKeyEvent();
                } else {
                    confirmed = 0;
                }
                // selectedIndex3 is read before updateList, so it holds the row from before this
                // frame's list movement.
                selectedIndex3 = GameData.GameUtil.selectedRow("garrisonlist");
                selectedIndex2 = GameData.GameUtil.updateList("garrisonlist", 3);
                if (GameData.GameUtil.rowCount("garrisonlist") != 0) {
                    if (selectedIndex2 >= 10000) {
                        selectedIndex2 = selectedIndex2 - 10000;
                        garrisonIndex = 1;
                        confirmed = 1;
                    } else if (selectedIndex2 == GameData.GameUtil.rowCount("garrisonlist")) {
                        if ((selectedIndex2 = GameData.GameUtil.rowCount("garrisonlist") - 1) == GameData.GameUtil.rowCount("garrisonlist") - 1) {
                            garrisonIndex = 2;
                        }
                    } else {
                        // A -1 result sets the decoded index to 1 and moves focus to the residence
                        // choice.
                        if (selectedIndex2 == -1) {
                            selectedIndex2 = 1;
                            garrisonIndex = 0;
                        } else if (selectedIndex2 <= -100) {
                            selectedIndex2 = -selectedIndex2 - 100;
                            garrisonIndex = 1;
                        }
                    }
                }
            } else {
                confirmed = 0;
            }
            if (confirmed != 0 || touch == 2) {
                // Leaving acts only for command type 96, where it resets SupportPanel.kindIndex.
                if (garrisonIndex == 3) {
                    if (SupportPanel.commandType == 96) {
                        int previous = SupportPanel.lastKind;
                        SupportPanel.kindIndex = 0;
                    }
                } else if (garrisonIndex == 2) {
                    // Starts an expedition in mode 5 for the current city and hands the frames to
                    // state 2.
                    cooldown = 2;
                    AttackPanel.setupExped(null, 5, cityId, cityName);
                } else if (garrisonIndex == 1) {
                    // The popup in state 23 opens only when the selected member's name matches the
                    // player's own name.
                    if (RoleData.name.equals(BuildPage.memberNames[selectedIndex3])) {
                        cooldown = 23;
                        int scale = 960 / screenHeight;
                        DrawHelper.scaledHeight(7);
                        DrawHelper.scaledWidth(7);
                        String[] a2;
                        String[] texts;
                        short[] a1;
                        if (!RoleData.name.equals(BuildPage.memberNames[selectedIndex3])) {
                            a2 = new String[] {buttonLabels[7], buttonLabels[2]};
                            texts = new String[] {"", ""};
                            a1 = new short[] {buttonFrames[7][0], buttonFrames[2][0]};
                        } else {
                            a2 = new String[] {buttonLabels[8], buttonLabels[2]};
                            texts = new String[] {"", ""};
                            a1 = new short[] {buttonFrames[8][0], buttonFrames[2][0]};
                        }
                        GameDialogUi.showStatePop(a1, a2, texts);
                    }
                } else if (garrisonIndex == 0) {
                    // Builds the residence icon grid shown in state 70, resetting the list each
                    // time it opens.
                    cooldown = 70;
                    firstRow = DrawHelper.scaledWidth(48);
                    GameData.GameUtil.setVisible(residenceKey, true);
                    GameData.GameUtil.resetList(residenceKey);
                    int length = residenceIcons.length;
                    int recw = DrawHelper.scaledWidth(48);
                    int rech = DrawHelper.scaledHeight(48);
                    short[] panel = GameDialogUi.panelRect;
                    // Horizontal and vertical gaps come from LayoutMath.gap, using the 48-unit
                    // scaled icon size and the panel dimensions panel[2] and panel[5].
                    int gapX = LayoutMath.gap(recw, 2, panel[2], 3);
                    int gapY = LayoutMath.gap(rech, 4, panel[5], 5);
                    int q = panel[0] + gapX;
                    int r = panel[4] + gapY;
                    // two items per row
                    for (int i2 = 0; i2 < length; i2++) {
                        String para1 = android.support.v13.app.a_2.e("helpCmd1", i2);
                        // Icons 7 and 6 get a fixed label string; every other icon has no label.
                        if (i2 == 7) {
                            ButtonUi.CacheManager.createButton(para1, 48, residenceIcons[i2], residenceIcons[i2], "\u4e1e\u76f8", firstRow);
                        } else if (i2 == 6) {
                            ButtonUi.CacheManager.createButton(para1, 48, residenceIcons[i2], residenceIcons[i2], "\u5927\u90fd\u7763", firstRow);
                        } else {
                            ButtonUi.CacheManager.createButton(para1, 48, residenceIcons[i2], residenceIcons[i2], null, firstRow);
                        }
                        GameData.GameUtil.addItem(residenceKey, para1, q, r);
                        // After an odd index the row ends: x returns to the panel's left edge plus
                        // gapX and y moves down by rech + gapY. After an even index, x moves right
                        // by recw + gapX.
                        if (i2 % 2 == 1) {
                            q = GameDialogUi.panelRect[0] + gapX;
                            r = rech + gapY + r;
                        } else {
                            q = gapX + recw + q;
                        }
                    }
                    ButtonUi.CacheManager.setVisible("taxlistreturn", true);
                    // The return button is created only when the group has no children, so
                    // reopening the panel reuses it.
                    if (ButtonUi.CacheManager.count("taxlistreturn") == 0) {
                        ButtonUi.CacheManager.createImage("taxlistreturn0", 17, 2547, 2547);
                        short[] panelNow = GameDialogUi.panelRect;
                        ButtonUi.CacheManager.addChild("taxlistreturn", "taxlistreturn0", panelNow[0] + panelNow[2] - DrawHelper.scaledWidth(40), GameDialogUi.bottomY);
                    }
                }
            }
        } else if (state == 61) {
            // The announcement editor returns 0 on cancel and 1 when editing is finished.
            int i = SupportPanel.updateAnnounceState();
            if (i == 0) {
                if (SupportPanel.commandType == 95) {
                    int previous = SupportPanel.lastKind;
                    SupportPanel.kindIndex = 0;
                } else {
                    cooldown = 20;
                }
            } else if (i == 1) {
                // The notice is sent only if the edited text differs from the one stored for
                // SupportPanel.startTime, so an unchanged text sends nothing.
                if (!SupportPanel.announceText.equals(CityData.noticeOf(SupportPanel.startTime))) {
                    SupportPanel.sendModifyNotice(SupportPanel.startTime, null, SupportPanel.announceText);
                    DrawHelper.showTip(GameData.GameUtil.text(1788, "di_\u6807\u9898\u4fee\u6539\u516c\u544a", null));
                }
                if (SupportPanel.commandType == 95) {
                    int previous = SupportPanel.lastKind;
                    SupportPanel.kindIndex = 0;
                } else {
                    cooldown = 20;
                }
            }
        } else if (state == 23) {
            handleSuffixCommand();
        } else if (state == 70) {
            handleResidenceResult();
        } else if (state == 80) {
            handleRenameInput();
        } else if (state == 53) {
            handleCommand();
        } else if (state == 21) {
            // Passes the city to SupportPanel and switches the main page to status 10.
            SupportPanel.setCityId(cityId);
            PageMain.setStatus(10);
        } else if (state == 24) {
            // BuildPage returns 0 to close the page and 1 to start an expedition in mode 5 for
            // this city.
            int i = BuildPage.handleInput();
            if (i == 0) {
                return 0;
            }
            if (i == 1) {
                cooldown = 2;
                AttackPanel.setupExped(null, 5, cityId, cityName);
            }
        } else if (state == 2) {
            int i = AttackPanel.updateExpedition();
            // Both 0 and -100 from the expedition end the page.
            if (i == 0 || i == -100) {
                return 0;
            }
        } else if (state == 63) {
            int i = BuildPage.handleInput();
            // A 1 result starts a mode-8 expedition that sends the selected garrison member toward
            // the city whose id is BuildPage.itemIds[itemIndex].
            if (i == 1) {
                cooldown = 64;
                long[] test = {BuildPage.expelIds[selectedIndex3]};
                // The city id is narrowed to int to look up its index, and that index then selects
                // the name from ListUi.GameUtil.cityNames.
                AttackPanel.pageIndex2 = GameData.GameUtil.cityIndex((int) BuildPage.itemIds[BuildPage.itemIndex]);
                long target = BuildPage.itemIds[BuildPage.itemIndex];
                int nameIndex = AttackPanel.pageIndex2;
                AttackPanel.setupExped(test, 8, target, GameData.GameUtil.cityNames[nameIndex]);
            } else {
                // Any other non-zero result is passed through, and 0 returns to the garrison list
                // in state 60.
                if (i != 0) {
                    return i;
                }
                cooldown = 60;
            }
        } else if (state == 22) {
            SupportPanel.updateCityMenu();
        } else if (state == 64) {
            int i = AttackPanel.updateExpedition();
            // -100 becomes 0; every other value, including -1, is returned as is.
            if (i == -100) {
                return 0;
            }
            return i;
        }
        // States that do not return on their own, and any state not listed, keep the page running.
        return -1;
    }
}
