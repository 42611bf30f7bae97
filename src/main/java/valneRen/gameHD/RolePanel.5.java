package valneRen.gameHD;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;

import city.CityView;
import valneRen.PageMain;
import valneRen.data.GameData;
import valneRen.game.AchieveConfig;
import valneRen.game.BuildPage;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.TextUtil2;
import valneRen.game.TopListPage;
import layout.LayoutUtil;
import ui.UiManager;
import widget.Components;

/**
 * Static state and per-frame handlers for the role panel. It covers the status list with its
 * per-row buttons, the entry grid and the achievement detail text.
 */
public class RolePanel {
    public static boolean needTopDraw;
    public static int dialogState;
    public static int viewMode;
    public static short achievementCountB;
    public static short[] achieveIds;
    public static long[][] achieveRewards;
    public static byte[][] achieveStates;
    public static int[] colorPalette = {28864, 45136, 16760832, 10486015, 14408667};
    public static String[] roleKeys;
    /**
     * Pages start at 1; all offsets use (currentPage - 1) * pageSize.
     */
    public static byte currentPage = 1;
    public static short[] buttonRect;
    public static short[] buttonRect2;
    public static int awardStatus;
    public static short[] panelRect2;
    public static int panelWidth2 = 400;
    public static int highlightIndex;
    public static byte achieveMode;
    public static int pageIndex2;
    public static byte displayMode;
    public static byte pendingAction;
    public static int updateRoleStatus() {
        // The flag is cleared before the rebuild so that one request causes exactly one rebuild.
        boolean redraw = needTopDraw;
        if (redraw) {
            needTopDraw = false;
        }
        if (redraw) {
            rebuildStatusList();
        }
        UiManager.updateList("roleStatusList");
        int command = Components.getPressedIndex("Role_Base_Cmd");
        if (command == 0) {
            PageMain.invokeReturn();
        } else if (command == 1) {
            PageMain.setStatus(34);
            TopListPage.enterDefaultPage();
        } else {
            int roleStatIndex = Components.getPressedIndex("rolestatecomm");
            if (roleStatIndex >= 0) {
                // headerSizes turns the pressed button index into the list row. That row, not the
                // button index, then picks the entries used below.
                highlightIndex = headerSizes[roleStatIndex];
                UiManager.setListSelection("roleStatusList", highlightIndex);
                if (roleKeys != null && roleStatIndex < roleKeys.length) {
                    String key = roleKeys[roleStatIndex];
                    if (key.endsWith("drenation")) {
                        // If the row's title matches none of the three texts, the last icon id in
                        // the chain is used.
                        GameDialogUi.pageOpen = true;
                        // icon id depends on which status title is shown
                        short v = (short) (claimableIcons[RolePanel.highlightIndex].equals(UiManager.getText(1807, "di_标题师徒加成", null)) ? 231 : claimableIcons[RolePanel.highlightIndex].equals(UiManager.getText(245, "di_新手保护", null)) ? 8911 : claimableIcons[RolePanel.highlightIndex].equals(UiManager.getText(1816, "di_标题王者之师", null)) ? 281 : 8313);
                        pageState = 5;
                        GameDialogUi.showIllu(claimableNames[RolePanel.highlightIndex], v, null, 0);
                    } else if (key.endsWith("weidakai")) {
                        // Only rows past the claimable entries have a flagBytes entry, at the row
                        // minus claimableIcons.length.
                        if (RolePanel.highlightIndex >= claimableIcons.length) {
                            pendingAction = 0;
                            BuildPage.showStatusInfo(flagBytes[RolePanel.highlightIndex - claimableIcons.length], 4418);
                            pageState = 3;
                        }
                    } else if (key.endsWith("kaiqi1")) {
                        if (RolePanel.highlightIndex >= claimableIcons.length) {
                            pendingAction = 0;
                            BuildPage.showStatusInfo(flagBytes[RolePanel.highlightIndex - claimableIcons.length], 4418);
                            pageState = 3;
                        }
                    } else if (key.endsWith("kaiqi2")) {
                        int index = RolePanel.highlightIndex - claimableIcons.length;
                        if (index >= 0) {
                            pageState = 4;
                            // getLeftTime is divided by 1000 before formatting, so its
                            // milliseconds are shown as whole seconds.
                            IndexMath.showConfirm(UiManager.getText(1826, "re_提示取消状态", new String[][]{{"时间", IndexMath.formatTime(getLeftTime(achieveIds[RolePanel.highlightIndex - claimableIcons.length]) / 1000)}, {"状态名", groupTitles[RolePanel.highlightIndex - claimableIcons.length]}}), 0);
                            IndexMath.confirmFlag = false;
                        }
                    }
                }


            }

            if (UiManager.getListState("roleStatusList") != null) {
                // The fifth entry of the list state is subtracted from every row y, so the button
                // positions follow the list rows.
                int i = UiManager.getListState("roleStatusList")[4];
                short[] clipRect = new short[4];
                // The clip area sits inside panelRect2. It is inset 10 on the left and shifted
                // down by dialogState + 15. It is narrowed by 50 plus one icon width to leave room
                // for the button column, and shortened by 30 + dialogState.
                clipRect[0] = (short) (panelRect2[0] + 10);
                clipRect[1] = (short) (panelRect2[1] + dialogState + 15);
                clipRect[2] = (short) (panelRect2[2] - 40 - 10 - IndexMath.iconWidth(2));
                clipRect[3] = (short) (panelRect2[3] - 30 - dialogState);
                if (commandTimes != null) {
                    activeRoleCount = 0;
                    int count = commandTimes.length;
                    if (enabledFlags != null) {
                        for (int k = 0; k < enabledFlags.length; k++) {
                            if (enabledFlags[k]) {
                                count++;
                            }
                        }
                    } else {
                        count = commandTimes.length;
                    }
                    for (int j2 = 0; j2 < count; j2++) {
                        // Row height is the font height, raised to iconHeight(8) + 10 with the
                        // large font, plus 10, and the icon is centred in it. Example: font 20, no
                        // large font and icon height 20 give h = 30 and an offset of 5.
                        int h = BasePaint.getFontHeight();
                        int heightLimit = h;
                        if (GameDialogUi.largeFont && h <= IndexMath.iconHeight(8) + 10) {
                            heightLimit = IndexMath.iconHeight(8) + 10;
                        }
                        int stateIdx;
                        int extraOffset;
                        String op;
                        // The first count - commandTimes.length rows are the enabled entries
                        // counted above and each gets one "drenation" button. Every later row j2
                        // maps to achieveIds[j2 - (count - commandTimes.length)].
                        if (j2 < count - commandTimes.length) {
                            h = heightLimit + 10;
                            stateIdx = j2;
                            extraOffset = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - IndexMath.iconHeight(2)) / 2;
                            op = "drenation";
                        } else {
                            int newidx = j2 - (count - commandTimes.length);
                            // A row with time left gets two buttons, with kaiqi1 one icon width
                            // left of kaiqi2; a row without time left gets one "weidakai" button.
                            // activeRoleCount counts the first kind and is reset on every pass.
                            if (getLeftTime(achieveIds[newidx]) > 0) {
                                h = heightLimit + 10;
                                activeRoleCount++;

                                int firstY = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - IndexMath.iconHeight(2)) / 2;
                                // A button whose y is above the clip top by more than one icon
                                // height, or below the clip bottom, is moved to y = -100 so it is
                                // not drawn outside the list.
                                if (firstY < clipRect[1] - IndexMath.iconHeight(2) || firstY > clipRect[1] + clipRect[3]) {
                                    firstY = -100;
                                }
                                Components.setPosition("rolestatecomm", "rolestatelal" + j2 + "kaiqi1", clipRect[0] + clipRect[2] + 5 - IndexMath.iconWidth(2) - 5, firstY);

                                int secondY = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - IndexMath.iconHeight(2)) / 2;
                                if (secondY < clipRect[1] - IndexMath.iconHeight(2) || secondY > clipRect[1] + clipRect[3]) {
                                    secondY = -100;
                                }
                                Components.setPosition("rolestatecomm", "rolestatelal" + j2 + "kaiqi2", clipRect[0] + clipRect[2] + 5, secondY);
                                continue;
                            } else {
                                h = heightLimit + 10;
                                stateIdx = j2;
                                extraOffset = (clipRect[1] - i) + UiManager.getItemY("roleStatusList", j2) + (h - IndexMath.iconHeight(2)) / 2;
                                op = "weidakai";
                            }
                        }
                        Components.setPosition("rolestatecomm", android.support.v13.app.a_2.g("rolestatelal", stateIdx, op), clipRect[0] + clipRect[2] + 5, extraOffset < clipRect[1] - IndexMath.iconHeight(2) || extraOffset > clipRect[1] + clipRect[3] ? -100 : extraOffset);

                    }
                }

            }

        }

        return -1;
    }
    public static boolean awardPending;
    /**
     * Handles touches on buttonRect while a popup is shown and drives the popup states. It returns
     * 0 only when a popup result is ready, otherwise -1.
     */
    public static int handleRoleInput() {
        int index;
        if (UiManager.isPopupShown()) {
            index = DrawHelper.getTouchPhase();
            int selection = Components.getPressedIndex("Role_Base_Cmd");
            if (selection == 0) {
                PageMain.invokeReturn();
                return -1;
            }

            if (selection == 1) {
                PageMain.setStatus(34);
                TopListPage.enterDefaultPage();
                return -1;
            }

            // awardStatus is reset on phase 0 and set only if the pointer is inside buttonRect.
            // Phase 2 therefore loads the city details only for a touch that began on the button.
            if (index == 0) {
                awardStatus = 0;
                if (BaseInput.isPointerAction(1, buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3])) {
                    DrawHelper.markPressed(buttonRect[0], buttonRect[1], buttonRect[2], buttonRect[3]);
                    awardStatus = 1;
                }
            }

            if (index == 2 && awardStatus == 1) {
                CityView.loadCityDetails(32);
                pageState = 8;
                return -1;
            }
        } else {
            index = -1;
        }

        // In popup state 1 a ready result returns 0. Otherwise, once the popup is no longer busy,
        // it is reset and moved to state 2. State 2 receives the touch phase, or -1 when no popup
        // is shown.
        if (UiManager.popupState == 1) {
            index = -1;
            if (DrawHelper.getPopupResult() >= 0) {
                index = 0;
            } else if (!UiManager.popupBusy) {
                index = 10;
            }

            if (index == 10) {
                UiManager.popupTimer = 0;
                UiManager.resetPopup();
                UiManager.popupState = 2;
                return -1;
            } else if (index == 0) {
                return 0;
            }
        } else if (UiManager.popupState == 2) {
            UiManager.handlePopupInput(index);
            return -1;
        }

        return -1;
    }
    public static int gridIndex;
    /**
     * Only tabs 0, 3 and 4 clear and rebuild their buttons and panels; other tabs are only
     * selected.
     */
    public static void setMainTab(int tabIndex) {
        // This bound check reads activeTab before it is replaced by tabIndex.
        if (activeTab < 0 || activeTab >= 6) {
            return;
        }
        activeTab = tabIndex;
        UiManager.selectTab("roleMainlablepanel", tabIndex);

        int idx = activeTab;
        if (idx == 0) {
            Components.clearButtons();
            Components.clearPanels();
            layoutBaseCommands();
        } else if (idx == 3) {
            Components.clearButtons();
            Components.clearPanels();
            initAchievePage();
        } else if (idx == 4) {
            Components.clearButtons();
            Components.clearPanels();
            initCallPage();
        }
    }
    /**
     * Lays cells out row by row, columnCount per row, starting at panelRect plus the buttonBounds
     * inset. A count from 1 to maxCount - 1 creates pageSize cells and exactly maxCount creates
     * itemCount cells. A count of 0 or less, or above maxCount, leaves the group empty.
     */
    public static void placeRoleEntries(int nameCount, String root) {
        int count = nameCount;
        int x = panelRect[0] + buttonBounds[2] + buttonBounds[0];
        int y = panelRect[1] + buttonBounds[3] + buttonBounds[1];

        // The group is cleared right after creation so repeated calls start from no cells.
        Components.createGroup(root, true);
        Components.clearGroup(root);
        String[] names;
        int j;
        if (count > 0 && count < maxCount) {
            shownCount = pageSize;
            names = new String[pageSize];
            for (j = 0; j < pageSize; j++) {
                names[j] = valneRen.data.LayoutMath.join(root, "name", j);
                Components.setSize(names[j], cellWidth, cellHeight);
                if (j < pageSize) {
                    // Each cell moves x right by cellWidth + buttonBounds[2]. Every columnCount-th
                    // cell returns x to the left edge and moves y down by cellHeight +
                    // buttonBounds[3]. Example: with 3 columns, width 60 and gap 10, cells 0 to 2
                    // sit at x0, x0 + 70 and x0 + 140, and cell 3 starts the next row at x0.
                    if (j == 0 || j % columnCount != 0) {
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    } else {
                        x = panelRect[0] + buttonBounds[2] + buttonBounds[0];
                        y += cellHeight + buttonBounds[3];
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    }


                }


            }

        }

        if (count == maxCount) {
            shownCount = itemCount;
            names = new String[itemCount];
            for (j = 0; j < itemCount; j++) {
                names[j] = valneRen.data.LayoutMath.join(root, "name", j);
                Components.setSize(names[j], cellWidth, cellHeight);
                if (j < shownCount) {
                    if (j == 0 || j % columnCount != 0) {
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    } else {
                        x = panelRect[0] + buttonBounds[2] + buttonBounds[0];
                        y += cellHeight + buttonBounds[3];
                        Components.addChild(root, names[j], x, y);
                        x += cellWidth + buttonBounds[2];
                    }


                }

            }

        }

    }

    public static boolean dirty;

    public static void showAchievementDetail(int index) {
        // The guide marks done the first unfinished task named like the entry at selectedSlot.
        // selectedSlot still holds the previous selection here because it is only updated below.
        if (GameData.guideActive) {
            int j = 0;
            while (j < AchieveConfig.taskCount) {
                if (achieveNames[achieveGroup][(currentPage - 1) * pageSize + selectedSlot].equals(AchieveConfig.taskNames[j]) && !AchieveConfig.taskDone[j]) {
                    AchieveConfig.taskDone[j] = true;
                    break;
                }

                j++;
            }

            // The guide ends once no task is left unfinished.
            if (!DrawHelper.hasUnfinished(false, AchieveConfig.taskDone)) {
                GameData.guideActive = false;
            }
        }

        RolePanel.selectedSlot = index;
        // currentPage is 1-based. Page 2 with pageSize 6 and index 1 gives gridIndex 7.
        gridIndex = (currentPage - 1) * pageSize + index;
        // A null title means the entry's content is not loaded yet. In that case it is requested
        // with a 1-based group number instead of being shown.
        if (achievementTitles[achieveGroup][valneRen.data.LayoutMath.slotIndex(currentPage, -1, pageSize, index)] == null) {
            IndexMath.setTitle(UiManager.getText(2420, "di_成就详情", null));
            requestAchievementContent((byte) (achieveGroup + 1), achieveRewards[achieveGroup][(currentPage - 1) * pageSize + selectedSlot], (short) valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, selectedSlot));
        } else {
            String text;
            // State 0 shows progress as value/expires. State 3 adds the title label, and state 2
            // also adds the reward text. Any other state shows empty text and keeps the previous
            // viewMode.
            if (achieveStates[achieveGroup][valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, index)] == 0) {
                text = android.support.v13.app.a_2.n(new StringBuilder().append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot])
                        .append("\n(").append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).append(")\n(")
                        .append(achievementValues[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).append("/"), achievementExpires[achieveGroup][(currentPage - 1) * pageSize + selectedSlot], ")");
                viewMode = 0;
            } else if (achieveStates[achieveGroup][valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, index)] == 3) {
                StringBuilder builder = new StringBuilder();
                builder.append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("\n(");
                builder.append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append(")\n(");
                builder.append(achievementValues[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("/");
                builder.append(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                LayoutUtil.appendLabel(builder, ")", 1780, "di_标题称号", null, ":");
                text = builder.append(achievementIcons[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).toString();
                viewMode = 1;
            } else if (achieveStates[achieveGroup][valneRen.game.ResLayout.cellIndex(currentPage, 1, pageSize, index)] == 2) {
                StringBuilder builder = new StringBuilder();
                builder.append(achievementTitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("\n(");
                builder.append(achievementSubtitles[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append(")\n(");
                builder.append(achievementValues[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                builder.append("/");
                builder.append(achievementExpires[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                LayoutUtil.appendLabel(builder, ")", 1780, "di_标题称号", null, ":");
                builder.append(achievementIcons[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
                TextUtil2.appendText(builder, "\n", 2035, "di_标题奖励", null);
                text = builder.append(achievementDescriptions[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]).toString();
                viewMode = 1;
            } else {
                text = "";
            }

            drawAchieveInfo(text, achieveStates[achieveGroup][(currentPage - 1) * pageSize + selectedSlot]);
            achieveMode = 2;
        }

    }

    public static int achieveGroup;
    public static String[] groupTitles;

    public static int activeTab = 0;
    public static int baseY;

    public static boolean[] comGroupEnabled;
    public static int drawX;

    public static int shownCount;
    public static boolean active = false;
    public static long[] commandTimes;
    public static short[] itemRects;
    public static long[][] comTimes;
    public static short[][] rectGroups;
    public static short[] buttonBounds;
    public static int offsetY;
    public static int cellWidth;
    public static int cellHeight;
    public static int cellR;
    public static int spacing;
    public static int colSpacing;
    public static int activeRoleCount;

    public static int pageSize;
    public static int columnCount;
    public static int itemCount;
    public static int achieveCount;
    public static int itemFlags;

    public static boolean[] enabledFlags;
    public static short[] panelRect;
    public static byte maxCount;
    public static String[] claimableIcons;
    public static String[] claimableNames;
    public static long[] itemLinkIds;

    public static byte[] flagBytes;
    public static String[][] achievementIcons;
    public static String[][] achievementDescriptions;
    public static String[][] achievementTitles;
    public static String[][] achievementSubtitles;
    public static String[][] achieveNames;
    public static long[][] achievementExpires;
    public static long[][] achievementValues;
    public static int[] headerSizes;

    public static int viewMode2;
    public static byte pageState;
    public static int selectedSlot;
    public static boolean[] defaultFlags = {true, true};
}
