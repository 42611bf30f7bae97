/*
 * Runs one frame of input for a unit and equipment page, as a state machine keyed on kAction.
 * State 0 drives a list with a row of buttons below it. Confirming there opens a message (state
 * 9), an equip popup (state 1), or a four-button info dialog (state 3), whose buttons lead to a
 * unit picker (state 4), an unequip request, or a drop confirmation (state 10). All state lives in
 * static fields shared with the other pages. update returns -1 to stay on the page, 0 when the
 * page is done, and passes other results from delegated screens through unchanged.
 */
package valneRen.game;

import scriptAPI.baseAPI.BaseInput;
import valneRen.data.UnitTable;
import valneRen.gameHD.DepotManagePage;
import label.LabelText;

public class CityPageFlow {

    // 按 kAction 状态处理一帧输入
    public static int update() {

        // State 0 is the list page. A dialog poll result of 0 means no dialog consumed this frame,
        // so list input may be read.
        if (kAction == 0) {
            String listName = equipmentListName;
            int sel = DrawHelper.pollDialogInput();
            // Refreshed before the tab and selection are read, so both reflect this frame's list.
            GameData.GameUtil.refreshList(listName, 3);
            int tab = GameData.GameUtil.getTabIndex(listName);
            cursorIndex = app.ui.CityBattleScreen.getDataIndex(listName);
            int confirm;
            if (sel == 0) {
                if (selectState == tab) {
                    // The result of handleListInput encodes movement. A value equal to the item
                    // count means the cursor left the last row, so focus moves to the buttons. A
                    // value of -100 or less returns focus to the list, 10000 or more confirms, and
                    // other negatives move focus to the buttons. With 4 items, a result of 4 moves
                    // focus to the buttons and clears input so the key is not handled twice.
                    int dx = app.ui.CityBattleScreen.handleListInput(listName, activeTab == 0 ? 3 : 2);
                    // An empty list leaves nothing to select, so focus is forced onto the buttons.
                    if (GameData.GameUtil.getItemCount(listName) == 0 && activeTab == 0) {
                        activeTab = 1;
                        confirm = 0;
                    } else if (dx == GameData.GameUtil.getItemCount(listName) && activeTab == 0) {
                        activeTab = 1;
                        BaseInput.clearState();
                        confirm = 0;
                    } else if (dx <= -100) {
                        activeTab = 0;
                        confirm = 0;
                    } else if (dx >= 10000) {
                        activeTab = 0;
                        confirm = 1;
                    } else {
                        if (dx <= -1) {
                            activeTab = 1;
                        }
                        confirm = 0;
                    }
                    // The dialog is polled again because list handling may have opened one this
                    // frame.
                    sel = DrawHelper.pollDialogInput();
                    if (sel == 0) {
                        // Key code 1 while the list's top index is 0 returns focus to the list.
                        if (BaseInput.isSingleKeyPressed(1) && GameData.GameUtil.getTopIndex(listName) == 0) {
                            activeTab = 0;
                            BaseInput.clearState();
                        }
                        // The result ends in "2", or key code 262144 is pressed, to confirm with
                        // the buttons focused. A suffix of "1" only moves focus to the buttons.
                        String dropNum = app.ui.CityBattleScreen.handleSlotInput(listName, activeTab == 1 ? 3 : 2);
                        if (!dropNum.endsWith("2") && !BaseInput.isSingleKeyPressed(262144)) {
                            if (dropNum.endsWith("1")) {
                                activeTab = 1;
                            }
                        } else {
                            activeTab = 1;
                            confirm = 1;
                        }
                    }
                } else {
                    // 标签页切换后重新载入列表
                    selectState = (byte) tab;
                    reloadItems();
                    confirm = 0;
                }
            } else {
                confirm = 0;
            }
            // The page acts either on a dialog result of 2 or on a confirm raised above. What
            // happens depends on the focus zone.
            if (sel == 2 || confirm != 0) {
                if (activeTab == 0) {
                    // For tab 4, the page shows the item's name and waits in state 9 until the
                    // message closes.
                    if (4 == selectState) {
                        kAction = 9;
                        DrawHelper.showMessage(app.ui.CityBattleScreen.getItemName(iconTable[cursorIndex]), 1);
                    } else if (equipMode == 1) {
                        nextMode = 10;
                        kAction = 1;
                        if (cursorIndex < ownedIds.length) {
                            GeneralPanel.open(ownedIds[cursorIndex], -1, -1L, 2);
                            itemSource = 0;
                        } else {
                            final int extraIdx = (cursorIndex - ownedIds.length);
                            GeneralPanel.open(extraIds[extraIdx], -1, UnitTable.getKeyForSlot(extraIds[extraIdx]), 2);
                            itemSource = 1;
                        }
                        int panelWidth = GeneralPanel.screenWidth;
                    } else {
                        // Otherwise the page builds a detail text and opens the four-button dialog
                        // of state 3.
                        kAction = 3;
                        browseMode = false;
                        // Localized quality names, compared with UnitTable.getQualityName. A match
                        // at index i gives i+1 stars, so the third name gives three stars; no
                        // match gives an empty star string.
                        final String[] starstr = new String[]{app.ui.CityBattleScreen.localize(1214, "di_普通", null), app.ui.CityBattleScreen.localize(1215, "di_良好", null), app.ui.CityBattleScreen.localize(1216, "di_优秀", null), app.ui.CityBattleScreen.localize(1217, "di_卓越", null)};
                        String starlevel = "\u2605\u2605";
                        String info;
                        if (cursorIndex < ownedIds.length) {
                            if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[0]))) {
                                starlevel = "\u2605";
                            } else if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[1]))) {
                                starlevel = "\u2605\u2605";
                            } else if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[2]))) {
                                starlevel = "\u2605\u2605\u2605";
                            } else if (UnitTable.getQualityName(ownedIds[cursorIndex]).equals((starstr[3]))) {
                                starlevel = "\u2605\u2605\u2605\u2605";
                            } else {
                                starlevel = "";
                            }
                            // The text contains the level label and localized level line, then the
                            // stat text followed by defaultText, then the quality label with stars
                            // and the quality name in parentheses.
                            StringBuilder builder = new StringBuilder();
                            LabelText.Helper.appendLabel(223, "di_等级", null, builder, ": ");
                            info = builder.append(app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][]{{"等级", "" + UnitTable.getCostForSlot(ownedIds[cursorIndex])}})).append("\n")
                                    .append(UnitTable.getStatText(ownedIds[cursorIndex])).append(UnitTable.defaultText).append("\n")
                                    .append(app.ui.CityBattleScreen.localize(1813, "di_标题品质", null)).append(": ")
                                    .append(starlevel).append("(").append(UnitTable.getQualityName(ownedIds[cursorIndex])).append(")")
                                    .toString();
                        } else {
                            final int extraIdx = (cursorIndex - ownedIds.length);
                            final String starlevelx;
                            if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[0]))) {
                                starlevelx = "\u2605";
                            } else if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[1]))) {
                                starlevelx = "\u2605\u2605";
                            } else if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[2]))) {
                                starlevelx = "\u2605\u2605\u2605";
                            } else if (UnitTable.getQualityName(extraIds[extraIdx]).equals((starstr[3]))) {
                                starlevelx = "\u2605\u2605\u2605\u2605";
                            } else {
                                starlevelx = "";
                            }
                            StringBuilder builder = new StringBuilder();
                            LabelText.Helper.appendLabel(223, "di_等级", null, builder, ": ");
                            String baseInfo = builder.append(app.ui.CityBattleScreen.localize(32, "res_将领等级",
                                    new String[][]{{"等级", "" + UnitTable.getCostForSlot(extraIds[extraIdx])}})).append("\n")
                                    .append(UnitTable.getStatText(extraIds[extraIdx])).append(UnitTable.defaultText).append("\n")
                                    .append(app.ui.CityBattleScreen.localize(1813, "di_标题品质", null)).append(": ")
                                    .append(starlevelx).append("(").append(UnitTable.getQualityName(extraIds[extraIdx])).append(")")
                                    .toString();
                            // Extra entries add a line naming the holder, whose slot is found from
                            // the entry's key.
                            int holder = SoldierData.BagConfig.findSlot(0, UnitTable.getKeyForSlot(extraIds[extraIdx]));
                            info = android.support.v13.app.a_2.q(baseInfo, "\n")
                                    .append(app.ui.CityBattleScreen.localize(1814, "di_标题装备将领", null))
                                    .append(SoldierData.BagConfig.getHolderName(0, holder)).toString();
                        }
                        setInputText(info);
                        InfoPanel.shown = true;
                    }
                } else if (activeTab == 1) {
                    return 0;
                }
            }
            return -1;
        }
        // State 1 forwards only popup results 0 and -1. Any other result reaches the final return
        // -1.
        if (kAction == 1) {
            final int sel = GeneralPanel.runEquipPopup();
            if (sel == 0) {
                return 0;
            } else if (sel == -1) {
                return -1;
            }
        } else if (kAction == 3) {
            // State 3 info dialog. Taps and soft keys set focusIndex3 and show press feedback; the
            // action runs only on confirm further down.
            final int sel = DrawHelper.pollDialogInput();
            boolean dx;
            if (sel == 0) {
                if (BaseInput.isPointerAction(1, noneButtonBounds[0], noneButtonBounds[1], noneButtonBounds[2], noneButtonBounds[3])) {
                    focusIndex3 = 0;
                    DrawHelper.pressButton(noneButtonBounds[0], noneButtonBounds[1], noneButtonBounds[2], noneButtonBounds[3]);
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    focusIndex3 = 0;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isPointerAction(1, costFrameLines[0], costFrameLines[1], costFrameLines[2], costFrameLines[3])) {
                    focusIndex3 = 1;
                    DrawHelper.pressButton(costFrameLines[0], costFrameLines[1], costFrameLines[2], costFrameLines[3]);
                }
                if (BaseInput.isPointerAction(1, optionRectC[0], optionRectC[1], optionRectC[2], optionRectC[3])) {
                    focusIndex3 = 2;
                    DrawHelper.pressButton(optionRectC[0], optionRectC[1], optionRectC[2], optionRectC[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    focusIndex3 = 2;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isPointerAction(1, expelBounds[0], expelBounds[1], expelBounds[2], expelBounds[3])) {
                    focusIndex3 = 3;
                    DrawHelper.pressSoftKey();
                }

                // Key code 65536 confirms the focused button, the same as a dialog result of 2.
                if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    dx = true;
                } else {
                    dx = false;
                }
                // Key codes 1 and 2 step focus one place backward and forward. Each is an else-if
                // chain, so one step happens per press. Key 2 cycles 0, 1, 2 on a full page and 0,
                // 1, 3, 2 otherwise; key 1 walks the same cycle in reverse. On a full page a focus
                // of 3 does not move.
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (isFullPage) {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 0;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 1;
                        }
                    } else {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 0;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 3;
                        } else if (focusIndex3 == 3) {
                            focusIndex3 = 1;
                        }
                    }
                    BaseInput.clearState();
                }
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (isFullPage) {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 1;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 0;
                        }
                    } else {
                        if (focusIndex3 == 0) {
                            focusIndex3 = 1;
                        } else if (focusIndex3 == 1) {
                            focusIndex3 = 3;
                        } else if (focusIndex3 == 3) {
                            focusIndex3 = 2;
                        } else if (focusIndex3 == 2) {
                            focusIndex3 = 0;
                        }
                    }
                    BaseInput.clearState();
                }
            } else {
                dx = false;
            }
            if (dx || (sel == 2)) {
                // Button 2 ends the page in browse mode; otherwise it returns to the list in state
                // 0.
                if (focusIndex3 == 2) {
                    if (browseMode) {
                        return 0;
                    }
                    kAction = 0;
                } else if (focusIndex3 == 1) {
                    kAction = 1;

                    if (browseMode) {
                        if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                            itemSource = 0;
                            GeneralPanel.open(UnitTable.getOwnedIds()[app.ui.CityBattleScreen.getDataIndex(cityListName)], -1, -1L, 2);
                        } else {
                            final int slotIndex = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                            itemSource = 1;
                            GeneralPanel.open(UnitTable.getExtraIds()[slotIndex], -1, UnitTable.getKeyForSlot(UnitTable.getExtraIds()[slotIndex]), 2);
                        }
                    } else {
                        if (cursorIndex < ownedIds.length) {
                            itemSource = 0;
                            GeneralPanel.open(ownedIds[cursorIndex], -1, -1L, 2);
                        } else {
                            int dx1 = (cursorIndex - ownedIds.length);
                            UnitTable.getKeyForSlot(extraIds[dx1]);
                            itemSource = 1;
                            GeneralPanel.open(extraIds[dx1], -1, UnitTable.getKeyForSlot(extraIds[dx1]), 2);
                        }
                    }
                    int panelWidth = GeneralPanel.screenWidth;
                } else if (focusIndex3 == 0) {
                    if (browseMode) {
                        if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                            kAction = 4;
                            BuildPage.setMode(1, 0);
                        } else {
                            int id = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                            pageCount = SoldierData.BagConfig.findSlot(0, UnitTable.getKeyForSlot(UnitTable.getExtraIds()[id]));
                            GeneralPanel.confirmStage = 1;
                            GeneralPanel.sendEquipCtrl(UnitTable.getKeyForSlot(UnitTable.getExtraIds()[id]), UnitTable.getExtraIds()[id], 1);
                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1352, "di_联网卸载装备", null));
                        }
                    } else {
                        if (cursorIndex < ownedIds.length) {
                            kAction = 4;
                            BuildPage.setMode(1, 0);
                        } else {
                            int id = (cursorIndex - ownedIds.length);
                            GeneralPanel.confirmStage = 1;
                            GeneralPanel.sendEquipCtrl(UnitTable.getKeyForSlot(extraIds[id]), extraIds[id], 1);
                            DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1352, "di_联网卸载装备", null));
                        }
                    }
                } else if (focusIndex3 == 3) {
                    long id;
                    if (browseMode) {
                        int slot;
                        if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                            slot = app.ui.CityBattleScreen.getDataIndex(cityListName);
                            id = UnitTable.getOwnedIds()[slot];
                        } else {
                            int extraIdx = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                            id = UnitTable.getExtraIds()[extraIdx];
                            slot = 0;
                        }
                        pageIndex = slot;
                    } else {
                        if (cursorIndex < ownedIds.length) {
                            id = ownedIds[cursorIndex];
                        } else {
                            int extraIdx = (cursorIndex - ownedIds.length);
                            id = extraIds[extraIdx];
                        }
                        pageIndex = app.ui.CityBattleScreen.getDataIndex(equipmentListName);
                    }
                    kAction = 10;
                    showDropConfirm(1, id, 1, -1L);
                }
            }
            return -1;
        } else if (kAction == 4) {
            int sel = BuildPage.handleInput();
            if (sel != 1) {
                if (active && sel == 0 && counter == 0) {
                    DepotManagePage.state = 0;
                }
                return sel;
            }
            // The picked unit's slot and status are read. Status 0 allows equipping: the page
            // sends a request with last argument 0 to the depot item, browse entry or cursor
            // entry, then returns 0.
            int unitIdx = BuildPage.countH2;
            long eqid = BuildPage.units1[unitIdx];
            l2Count = SoldierData.BagConfig.findSlot(0, eqid);
            int status = SoldierData.BagConfig.getStatus(0, l2Count);
            if (status == 0) {
                GeneralPanel.confirmStage = 1;
                if (active) {
                    if (counter == 0) {
                        // Flattens the depot grid position. For example, page 2 with 4 columns and
                        // 3 rows and selected cell 5 gives 2*4*3+5 = 29.
                        int depotIdx = DepotManagePage.pageIndex * DepotManagePage.gridCols * DepotManagePage.gridRows + DepotManagePage.selectedIndex;
                        long depotItem = DepotManagePage.depotItems[depotIdx];
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, depotItem, 0);
                    }
                } else if (browseMode) {
                    if (app.ui.CityBattleScreen.getDataIndex(cityListName) < UnitTable.getOwnedIds().length) {
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, UnitTable.getOwnedIds()[app.ui.CityBattleScreen.getDataIndex(cityListName)], 0);
                    } else {
                        int id = (app.ui.CityBattleScreen.getDataIndex(cityListName) - UnitTable.getOwnedIds().length);
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, UnitTable.getExtraIds()[id], 0);
                    }
                } else {
                    if (cursorIndex < ownedIds.length) {
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, ownedIds[cursorIndex], 0);
                    } else {
                        final int extraIdx = (cursorIndex - ownedIds.length);
                        GeneralPanel.confirmStage = 1;
                        DrawHelper.showWaiting(app.ui.CityBattleScreen.localize(1836, "di_提示装备中", null));
                        GeneralPanel.sendEquipCtrl(eqid, extraIds[extraIdx], 0);
                    }
                }
                return 0;
            }
            // Each other status shows its own tip, with a general busy tip for unknown values. The
            // page then stays on the picker and returns -1.
            if (status == 3) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1837, "di_提示俘将装备", null), 1);
            } else if (status == 6) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1838, "di_提示作战不装备", null), 1);
            } else if (status == 5) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1839, "di_提示修炼不装备", null), 1);
            } else if (status == 1) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1840, "di_提示出征不装备", null), 1);
            } else if (status == 2) {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1841, "di_提示防守中不装备", null), 1);
            } else {
                DrawHelper.showTip(app.ui.CityBattleScreen.localize(1842, "di_提示在忙不装备", null), 1);
            }
            if (active && counter == 0) {
                DepotManagePage.state = 0;
            }
        } else if (kAction == 6) {
            // State 6 is a two-button confirmation. Key codes 1 and 2 both toggle focus between
            // buttons 0 and 1.
            final int sel = DrawHelper.pollDialogInput();
            boolean dx;
            if (sel == 0) {
                if (BaseInput.isPointerAction(1, altFooterBounds[0], altFooterBounds[1], altFooterBounds[2], altFooterBounds[3])) {
                    focusIndex3 = 0;
                    DrawHelper.pressButton(altFooterBounds[0], altFooterBounds[1], altFooterBounds[2], altFooterBounds[3]);
                } else if (BaseInput.isSingleKeyPressed(131072)) {
                    focusIndex3 = 0;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isPointerAction(1, expelRect[0], expelRect[1], expelRect[2], expelRect[3])) {
                    focusIndex3 = 1;
                    DrawHelper.pressButton(expelRect[0], expelRect[1], expelRect[2], expelRect[3]);
                } else if (BaseInput.isSingleKeyPressed(262144)) {
                    focusIndex3 = 1;
                    DrawHelper.pressSoftKey();
                }
                if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearState();
                    dx = true;
                } else {
                    dx = false;
                }
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (focusIndex3 == 0) {
                        focusIndex3 = 1;
                    } else if (focusIndex3 == 1) {
                        focusIndex3 = 0;
                    }
                    BaseInput.clearState();
                }
                if (BaseInput.isSingleKeyPressed(2)) {
                    if (focusIndex3 == 0) {
                        focusIndex3 = 1;
                    } else if (focusIndex3 == 1) {
                        focusIndex3 = 0;
                    }
                    BaseInput.clearState();
                }
            } else {
                dx = false;
            }
            if (dx || (sel == 2)) {
                // Button 1 ends the page. Button 0 selects the remembered bag slot, sets up
                // GeneralPanel in mode 2, and moves to state 7.
                if (focusIndex3 == 1) {
                    BaseInput.clearState();
                    return 0;
                } else if (focusIndex3 == 0) {
                    SoldierData.BagConfig.selectSlot(0, l2Count);
                    kAction = 7;
                    GeneralPanel.mode = 2;
                    GeneralPanel.pendingKind = 1;
                    // The layout is built before scrollOffset is read, because the selected index
                    // depends on it.
                    GeneralPanel.initLayout();
                    int offset = GeneralPanel.scrollOffset;
                    // A scroll offset of 1 restores the slot kept in pageCount. Any other value
                    // uses the picker's countH2.
                    if (offset == 1) {
                        GeneralPanel.selectedIndex = pageCount;
                    } else if (offset == 0) {
                        GeneralPanel.selectedIndex = BuildPage.countH2;
                    } else {
                        GeneralPanel.selectedIndex = BuildPage.countH2;
                    }
                    finished = true;
                    BaseInput.clearState();
                }
            }
            return -1;
        } else if (kAction == 7) {
            // States 7 and 8 return the delegated screen's result unchanged.
            int sel = GeneralPanel.updateGeneral();
            if (sel == 0) {
                return 0;
            }
            return sel;
        } else if (kAction == 8) {
            int sel = DrawHelper.updateMessage();
            if (sel == 0) {
                return 0;
            }
            return sel;
        } else if (kAction == 9) {
            // State 9 returns to the list once the message closes, and returns -1 either way.
            if (DrawHelper.updateMessage() == 0) {
                kAction = 0;
            }
        } else if (kAction == 10) {
            // State 10 is handled by handleDropResult and state 12 by RechargePage.update, and
            // their results are returned as is.
            return handleDropResult();
        } else if (kAction == 12) {
            return RechargePage.update();
        }
        return -1;
    }
}
