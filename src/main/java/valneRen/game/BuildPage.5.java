package valneRen.game;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.RoleData;
import valneRen.gameHD.AutoSettingsStore.Layout;

/**
 * All state here is static, so every caller of these methods shares one set of values and a panel
 * must reset what it relies on before use.
 */
public class BuildPage {
    public static int panelState;
    public static int listType;
    public static int[] infoRect;
    public static int[] detailRect;
    public static int listSubType;
    public static int[] extraRect;
    public static short[] backButton;
    public static short[] firstButton;
    public static int[][][] gridData;
    public static long[] itemIds;
    public static int[] hitArea;
    public static short[] secondButton;
    public static byte[] techIds;
    public static String[][][] textTable;
    public static byte focusArea;
    public static int selectedTech;
    public static int[] backRect;
    public static int rowHeight;
    public static short[][][] layoutTable;
    public static int[] nextPageRect;
    public static int[] prevPageRect;
    public static short[] iconIds;
    public static int[] pageInputRect;
    public static int scrollOffset;
    public static int[] confirmRect;
    public static int[] expelRect;
    public static int[] selectAllRect;
    public static boolean paged;
    public static byte stateFlag;
    public static long[] selectedIds;
    public static int total;
    public static int[] values;
    public static int[] counts;
    public static int[][] cellRects;
    public static int mode;
    public static int startY;
    public static int[] rowColors;
    public static byte[][] flagTable;
    public static byte tabIndex;
    public static boolean dirty;
    public static byte phase;
    public static byte subPhase;
    public static int tick;
    public static String title;
    public static int pageCount;
    public static int currentPage;
    public static int buildingSlot;
    public static long timestamp;
    public static int inputState;
    public static String[] labels;
    public static byte[] statusFlags;
    public static short[] frameIds;
    public static byte direction;
    public static short[] widths;
    public static short[] offsetsX;
    public static int anchorX;
    public static int anchorY;
    public static int listMode;
    public static final int fontHeight = BasePaint.getFontHeight();
    public static int screenHeight = BaseUtil.getScreenH();
    public static final int lineHeight = BasePaint.getFontHeight();
    public static int contentWidth = 0;
    public static int barHeight = 0;
    public static int listHeight = 0;
    public static int margin = DrawHelper.scale(8);
    public static long selectedId = -1L;
    public static final short[][] iconPairs = {{2200, 2201}, {2162, 2161}, {2197, 2196}, {2183, 2182}, {2283, 2282},
            {2253, 2252}};
    public static int viewMain = 0;
    public static int viewList = 1;
    public static int viewDetail = 2;
    public static int buildingIndex = 0;
    public static int activeTech = -1;
    public static byte lastKey = -1;
    public static byte confirmCode = 1;
    public static byte dismissAction = 2;
    public static int listIndex = 0;
    public static boolean waiting = false;
    public static int focus = 0;
    public static boolean allSelected = false;
    public static byte[] selectedFlags = new byte[0];
    public static int columns = 4;

    // Focus codes: 0 list, 1 previous page, 2 next page, 3 page input, 4 back, 5 batch action, 6 select all.
    public static int handleListInput() {
        if (Frame.getState() == 0) {
            return 0;
        }
        // Pointer and key input is read only while this is 0. A value of 2 still runs the focused
        // action further down, as if it had been confirmed.
        int confirmState = DrawHelper.getConfirmState();
        int confirmed;
        if (confirmState == 0) {
            // Only list type 4 has the select-all and batch-action buttons.
            if (listType == 4) {
                int[] rect = selectAllRect;
                if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                    focus = 6;
                    int[] pressed = selectAllRect;
                    DrawHelper.pressButton(pressed[0], pressed[1], pressed[2], pressed[3]);
                } else {
                    int[] actionArea = expelRect;
                    if (BaseInput.isPointerAction(1, actionArea[0], actionArea[1], actionArea[2], actionArea[3])) {
                        focus = 5;
                        int[] pressed = expelRect;
                        DrawHelper.pressButton(pressed[0], pressed[1], pressed[2], pressed[3]);
                    }
                }
            }
            int[] rect = backRect;
            if (BaseInput.isPointerAction(1, rect[0], rect[1], rect[2], rect[3])) {
                focus = 4;
                int[] pressed = backRect;
                DrawHelper.pressButton(pressed[0], pressed[1], pressed[2], pressed[3]);
            } else if (BaseInput.isSingleKeyPressed(262144)) {
                focus = 4;
                DrawHelper.playSelect();
                BaseInput.clearState();
            } else if (paged) {
                int[] prevArea = prevPageRect;
                if (BaseInput.isPointerAction(1, prevArea[0], prevArea[1], prevArea[2], prevArea[3])) {
                    // While a member request is outstanding, the page arrows cannot take focus.
                    if (!waiting) {
                        focus = 1;
                        DrawHelper.playSelect();
                    }
                } else {
                    int[] nextArea = nextPageRect;
                    if (BaseInput.isPointerAction(1, nextArea[0], nextArea[1], nextArea[2], nextArea[3])) {
                        if (!waiting) {
                            focus = 2;
                            DrawHelper.playSelect();
                        }
                    } else {
                        int[] inputArea = pageInputRect;
                        if (BaseInput.isPointerAction(1, inputArea[0], inputArea[1], inputArea[2], inputArea[3])) {
                            focus = 3;
                            DrawHelper.playSelect();
                        }
                    }
                }
            } else if (listType == 1 && listSubType == 3) {
                int[] confirmArea = confirmRect;
                if (BaseInput.isPointerAction(1, confirmArea[0], confirmArea[1], confirmArea[2], confirmArea[3])) {
                    focus = 1;
                    DrawHelper.playSelect();
                }
            }
            // Keys move focus between buttons only when focus is off the list. While focus is on
            // the list, the list widget handles keys itself.
            if (focus != 0) {
                if (BaseInput.isSingleKeyPressed(1)) {
                    if (paged) {
                        // In paged mode, stepping up from focus 1 lands on 0 and returns control
                        // to the list.
                        focus--;
                    } else if (listType == 1 && listSubType == 3) {
                        int current = focus;
                        // Focus 3 steps straight to 1 and skips 2. Other values step down by one.
                        if (current == 3) {
                            focus = 1;
                        } else {
                            focus = current - 1;
                        }
                    } else {
                        focus = 0;
                    }
                    BaseInput.clearKeyEvent();
                    confirmed = 0;
                } else if (BaseInput.isSingleKeyPressed(65536)) {
                    BaseInput.clearKeyEvent();
                    confirmed = 1;
                } else {
                    if (BaseInput.isSingleKeyPressed(2)) {
                        if (paged) {
                            int current = focus;
                            // Stepping down stops at 4 (back).
                            if (current < 4) {
                                focus = current + 1;
                            }
                        } else if (listType == 1 && listSubType == 3 && focus == 1) {
                            focus = 4;
                        }
                        BaseInput.clearKeyEvent();
                    }
                    confirmed = 0;
                }
            } else {
                confirmed = 0;
            }
            // The widget gets mode 3 while it holds focus and mode 2 otherwise. Its return value
            // encodes events as well as the row.
            listIndex = GameData.GameUtil.updateList("itemlist", focus == 0 ? 3 : 2);
            if (GameData.GameUtil.getListSize("itemlist") != 0) {
                int index = listIndex;
                if (index >= 10000) {
                    // Values from 10000 up mark a confirmed item.
                    listIndex = index - 10000;
                    focus = 0;
                    BaseInput.clearState();
                    confirmed = 1;
                } else if (index == GameData.GameUtil.getListSize("itemlist")) {
                    listIndex = GameData.GameUtil.getListSize("itemlist") - 1;
                    if (paged) {
                        focus = 1;
                    } else if (listType == 1 && listSubType == 3) {
                        focus = 1;
                    } else {
                        focus = 4;
                    }
                } else {
                    int current = listIndex;
                    if (current == -1) {
                        listIndex = 0;
                    } else if (current <= -100) {
                        listIndex = -current - 100;
                        focus = 0;
                    }
                }
            } else if (focus == 0) {
                focus = 4;
            }
        } else {
            confirmed = 0;
        }
        String text = BaseInput.getText("compage");
        int page;
        int pageChanged;
        // Typed input acts only if it is all digits and differs from the current page.
        // Out-of-range input is cleared and dropped, e.g. with pageCount 7, "9" sends no request.
        // A valid page is requested but currentPage is not set here.
        if (!text.equals("") && BaseUtil.isDigital(text)
                && !NumberText.equalsJoined(new StringBuilder(), BuildPage.currentPage, "", text)) {
            page = BaseUtil.intValue(text);
            BaseInput.clearText("compage");
            if (page >= 1 && page <= pageCount) {
                pageChanged = 1;
            } else {
                pageChanged = 0;
            }
        } else {
            page = 1;
            pageChanged = 0;
        }
        // Every branch below that does not return ends by clearing input state.
        if (confirmed != 0 || confirmState == 2) {
            int current = focus;
            if (current == 4) {
                BaseInput.clearState();
                return 0;
            }
            if (current == 5) {
                BaseInput.clearState();
                return 5;
            }
            if (current == 6) {
                // Turning select-all on needs vipLevel 3 or more. Turning it off is allowed at any
                // level.
                if (!allSelected && RoleData.vipLevel < 3) {
                    DrawHelper.showTip(GameData.GameUtil.getText(3097,
                            "di_\u73a9\u5bb6\u53ef\u591a\u9009\u6279\u91cf\u9a71\u9010\u5c01\u5730", null), 1);
                } else {
                    byte[] flags = selectedFlags;
                    int count = flags == null ? 0 : flags.length;
                    allSelected ^= true;
                    for (int k = 0; k < count; k++) {
                        selectedFlags[k] = (byte) (allSelected ? 1 : 0);
                    }
                }
            }
            // Select-all is handled before this check, so it still works while a request is
            // outstanding. Every other action waits.
            if (waiting) {
                return -1;
            }
            int action = focus;
            if (action == 0) {
                int type = listType;
                if (type == 1 && listSubType == 3) {
                    long[] picked = selectedIds;
                    int index = listIndex;
                    // Only an unpicked entry whose bag status is 0 and whose time left is not
                    // negative can be picked. Any other tap resets the entry to -1, which is the
                    // unpicked mark.
                    if (picked[index] < 0L
                            && SoldierData.BagConfig.getStatus(0, SoldierData.BagConfig.indexOf(0, itemIds[index])) == 0
                            && SoldierData.BagConfig.timeLeft(
                                    SoldierData.BagConfig.getTime(0, SoldierData.BagConfig.indexOf(0, itemIds[listIndex]))) >= 0L) {
                        int n = 0;
                        int pickedCount = 0;
                        long[] ids;
                        while (true) {
                            ids = selectedIds;
                            if (n >= ids.length) {
                                break;
                            }
                            if (ids[n] >= 0L) {
                                pickedCount++;
                            }
                            n++;
                        }
                        // At most 5 ids may be picked at once. A sixth attempt shows a message and
                        // changes nothing.
                        if (pickedCount < 5) {
                            int at = listIndex;
                            ids[at] = itemIds[at];
                        } else {
                            DrawHelper.showMessage(GameData.GameUtil.getText(630, "di_\u63d0\u793a\u540c\u65f65\u4e2a", null));
                        }
                    } else {
                        selectedIds[listIndex] = -1L;
                    }
                } else {
                    // Every list except 1/3 and 4 returns 1 on confirm, and listIndex is the
                    // chosen row.
                    if (type != 4) {
                        BaseInput.clearState();
                        return 1;
                    }
                    // The list may hold more rows than selectedFlags, and rows past its end cannot
                    // be marked.
                    if (listIndex < selectedFlags.length) {
                        if (RoleData.vipLevel < 3) {
                            // Below level 3 only one entry may be marked at a time.
                            byte[] flags = selectedFlags;
                            int index = listIndex;
                            if (flags[index] == 0) {
                                int count = flags == null ? 0 : flags.length;
                                int markedCount = 0;
                                for (int k = 0; k < count; k++) {
                                    if (selectedFlags[k] == 1) {
                                        markedCount++;
                                    }
                                }
                                if (markedCount == 0) {
                                    selectedFlags[listIndex] = 1;
                                } else {
                                    DrawHelper.showTip(GameData.GameUtil.getText(3097,
                                            "di_\u73a9\u5bb6\u53ef\u591a\u9009\u6279\u91cf\u9a71\u9010\u5c01\u5730",
                                            null), 1);
                                }
                            } else if (flags[index] == 1) {
                                flags[index] = 0;
                            }
                        } else {
                            // From vipLevel 3 up, any number of rows may be marked.
                            byte[] flags = selectedFlags;
                            int index = listIndex;
                            if (flags[index] == 0) {
                                flags[index] = 1;
                            } else if (flags[index] == 1) {
                                flags[index] = 0;
                            }
                        }
                    }
                    BaseInput.clearState();
                }
            } else if (paged) {
                if (action == 1) {
                    int previous = BuildPage.currentPage;
                    // Going back from page 1 sends no request.
                    if (previous <= 1) {
                        return -1;
                    }
                    page = previous - 1;
                    BuildPage.currentPage = page;
                    BaseInput.clearText("compage");
                    pageChanged = 1;
                } else if (action != 2) {
                    if (action == 3) {
                        // Opens numeric page entry. The entered text is read at the top of a later
                        // call.
                        BaseInput.showText("compage", GameData.GameUtil.getText(115, "di_\u6807\u9898\u8f93\u5165\u9875\u7801", null),
                                android.support.v13.app.a_2.m(new StringBuilder(), BuildPage.currentPage, ""), 0, 1, 5, 1, false);
                        return -1;
                    }
                } else {
                    int previous = BuildPage.currentPage;
                    // Going forward from the last page sends no request.
                    if (previous >= pageCount) {
                        return -1;
                    }
                    page = previous + 1;
                    BuildPage.currentPage = page;
                    BaseInput.clearText("compage");
                    pageChanged = 1;
                }
            } else if (listType == 1 && listSubType == 3 && action == 1) {
                BaseInput.clearState();
                return 1;
            }
            BaseInput.clearState();
        }
        // The request depends on listType and listSubType. The member requests set waiting instead
        // of showing a waiting tip, and nothing in this method clears it again.
        if (pageChanged != 0) {
            int type = listType;
            if (type == 3) {
                if (MemberPage.source == 0) {
                    requestFiefList(selectedId, page);
                } else {
                    FiefPage.requestFiefs(FiefPage.roleId, null, page);
                }
                DrawHelper.showWaiting(GameData.GameUtil.getText(102, "di_\u8054\u7f51\u5237\u65b0\u4e2d", null));
            } else if (type == 0) {
                int subType = listSubType;
                if (subType == 1) {
                    FiefPage.requestMode = 1;
                    FiefPage.requestPage(FiefPage.roleId, FiefPage.roleName, page);
                    DrawHelper.showWaiting(GameData.GameUtil.getText(386, "di_\u8054\u7f51\u7ffb\u9875\u4e2d", null));
                } else if (subType == 4) {
                    MemberPage.loadState = 0;
                    MemberPage.requestMembers(FiefPage.targetName, page);
                    MemberPage.returnMode = 0;
                    waiting = true;
                }
            } else if (type == 2) {
                // Within type 2, only subtype 3 is paged.
                if (listSubType == 3) {
                    DrawHelper.showWaiting(GameData.GameUtil.getText(851, "di_\u8054\u7f51\u8fc1\u5c01\u57ce\u6c60", null));
                    requestMigrate(page);
                }
            } else if (type == 4) {
                FiefPage.requestMode = 4;
                long roleId = FiefPage.roleId;
                String roleName = FiefPage.roleName;
                if (listSubType == 4) {
                    long targetId = FiefPage.targetId;
                    String targetName = FiefPage.targetName;
                    MemberPage.loadState = 0;
                    MemberPage.requestMembers(FiefPage.targetName, page);
                    MemberPage.returnMode = 4;
                    waiting = true;
                } else {
                    FiefPage.requestPage(roleId, roleName, page);
                    DrawHelper.showWaiting(GameData.GameUtil.getText(386, "di_\u8054\u7f51\u7ffb\u9875\u4e2d", null));
                }
            }
        }
        return -1;
    }

    /**
     * Draws the study panel for the building at (buildingSlot, buildingIndex): a title bar, an
     * optional progress section for activeTech, the buttons, then the scrolled technology list.
     */
    public static void drawStudyPanel() {
        Frame.setFrame((short) 8868);
        short[] frame = Frame.frameRect;
        int left = frame[0] + 5;
        int top = frame[4] + 5;
        DrawHelper.drawPanel(5, left, top, frame[2] - 10, BuildPage.barHeight);
        byte buildingType = GameData.GameUtil.getBuildingType(buildingSlot, buildingIndex);
        byte buildingLevel = GameData.GameUtil.getBuildingLevel(buildingSlot, buildingIndex);
        short buildingIcon = DrawHelper.getIcon(GameData.GameUtil.getBuildingIcon(buildingType, buildingLevel), 0);
        BaseRes.getResHeight(buildingIcon, 0);
        int iconWidth = BaseRes.getResWidth(buildingIcon, 0);
        int iconX = left + 5;
        StringBuilder builder = PaintSteps.drawTitleIcon(top, 3, buildingIcon, iconX, 0);
        TextRes.Appender.appendText(804, "di_\u4e66\u9662", null, builder, "(");
        String heading = android.support.v13.app.a_2.o(builder,
                GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(buildingLevel, "")}}), ")");
        int textX;
        // Heading and subtitle share one x, just right of the building icon.
        int subtitleX = textX = iconWidth + left + 10;
        DrawHelper.drawText(heading, textX, top, 16383799, 0, 0);
        String subtitle = GameData.GameUtil.getText(805, "di_\u7814\u7a76\u79d1\u6280", null);
        int subtitleY = lineHeight + top;
        BasePaint.setColor(13421772);
        BasePaint.drawString(subtitle, subtitleX, subtitleY, 0);
        int sectionHeight = BaseRes.getResHeight(2538, 0);
        int sectionY = top + BuildPage.barHeight;
        int listY;
        if (activeTech >= 0) {
            // A technology is being studied: show its progress above the list.
            BaseRes.drawPng(2538, left, sectionY, 0);
            int studyY = sectionY + sectionHeight;
            short techIcon = DrawHelper.getIcon(GameData.GameUtil.getTechIcon(activeTech), 0);
            BaseRes.getResHeight(techIcon, 0);
            int techIconWidth = BaseRes.getResWidth(techIcon, 0);
            int techLevel = GameData.GameUtil.getTechLevel(activeTech);
            int tech = activeTech;
            int nextLevel = techLevel + 1;
            int studyTime = GameData.GameUtil.getStudyTime(tech, nextLevel);
            int remaining = GameData.GameUtil.getStudyRemaining(activeTech);
            DrawHelper.drawPanel(5, left, studyY, Frame.frameRect[2] - 10, BuildPage.barHeight);
            BaseRes.drawPng(techIcon, iconX, studyY + 3, 0);
            int nameX = techIconWidth + 5 + iconX;
            String techName = GameData.GameUtil.getTechName(activeTech);
            BasePaint.setColor(16383799);
            BasePaint.drawString(techName, nameX, studyY, 0);
            int levelX = BasePaint.getStringWidth(GameData.GameUtil.getTechName(activeTech)) + 5 + nameX;
            String levelText = "(" + techLevel + ">" + nextLevel + ")";
            BasePaint.setColor(Frame.colors[2]);
            BasePaint.drawString(levelText, levelX, studyY, 0);
            int timeX = BasePaint.getStringWidth("(" + techLevel + ">" + nextLevel + ")") + 20 + levelX;
            String timeText = DrawHelper.formatTime(remaining);
            BasePaint.setColor(Frame.colors[2]);
            BasePaint.drawString(timeText, timeX, studyY, 0);
            // The progress bar sits at the vertical middle of the study bar.
            int barY = BuildPage.barHeight / 2 + studyY;
            // Percent done, e.g. studyTime 600 and remaining 150 give (600-150)*100/600 = 75.
            DrawHelper.drawProgress(techIconWidth + left + 10, barY, BaseRes.getResWidth(8174, 0),
                    (studyTime - remaining) * 100 / studyTime, barY);
            int nextY = studyY + BuildPage.barHeight;
            BaseRes.drawPng(2534, left, nextY, 0);
            // The list starts below the second section image, which follows the progress bar.
            listY = nextY + sectionHeight;
            short[] first = firstButton;
            // Button images depend on whether a study is running. Back is the same in both cases.
            DrawHelper.drawButton(first[0], first[1], 8, first[2], 2585, focusArea == 0);
            short[] second = secondButton;
            DrawHelper.drawButton(second[0], second[1], 8, second[2], 2569, focusArea == 1);
            short[] back = backButton;
            DrawHelper.drawButton(back[0], back[1], 40, back[2], 2547, focusArea == 3);
        } else {
            BaseRes.drawPng(2534, left, sectionY + 5, 0);
            // With no study running, the image is drawn 5 lower and the gap totals 10 more than
            // the image height.
            sectionHeight += 10;
            listY = sectionY + sectionHeight;
            short[] first = firstButton;
            DrawHelper.drawButton(first[0], first[1], 8, first[2], 2573, focusArea == 0);
            short[] second = secondButton;
            DrawHelper.drawButton(second[0], second[1], 8, second[2], 2552, focusArea == 1);
            short[] back = backButton;
            DrawHelper.drawButton(back[0], back[1], 40, back[2], 2547, focusArea == 3);
        }
        short[] listFrame = Frame.frameRect;
        int scrollSpace;
        // A true result leaves rows at their base width. Otherwise rows are drawn 20 wider into
        // the space the scrollbar would take.
        if (GameData.GameUtil.drawListScroll("itemlist_study", listFrame[0] + listFrame[2] - 25, listY, listHeight)) {
            scrollSpace = 0;
        } else {
            scrollSpace = 20;
        }
        // The clip is saved here and restored after the loop, so drawing outside this panel is not
        // cut.
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(left, listY, Frame.frameRect[2] - 30 + scrollSpace, listHeight);
        // Slot 4 of the list state is the scroll offset. Rows are placed at listY minus this
        // offset.
        int scrollTop = GameData.GameUtil.getListState("itemlist_study")[4];
        int baseY = listY - scrollTop;
        for (int index = 0; index < techIds.length; index++) {
            int itemY = GameData.GameUtil.getItemY("itemlist_study", index);
            int relY = itemY - scrollTop;
            // Only rows inside the visible list area are drawn.
            if (relY < listHeight && relY + rowHeight > 0) {
                int rowY = baseY + itemY;
                DrawHelper.drawPanel(5, left, rowY, Frame.frameRect[2] - 30 + scrollSpace, rowHeight);
                int selected;
                if (index == selectedTech && focusArea == 2) {
                    selected = 1;
                } else {
                    selected = 0;
                }
                if (selected != 0) {
                    // The highlight frame is 3 larger on each side than the row panel.
                    DrawHelper.drawPanel(3, left - 3, rowY - 3, Arith.add(Frame.frameRect[2], -30, scrollSpace, 6), rowHeight + 6);
                }
                short techIcon = DrawHelper.getIcon(GameData.GameUtil.getTechIcon(techIds[index]), 0);
                int iconHeight = BaseRes.getResHeight(techIcon, 0);
                // The icon is centred in the row, e.g. rowHeight 60 and icon height 40 give an
                // offset of 10.
                BaseRes.drawPng(techIcon, iconX, (rowHeight - iconHeight) / 2 + baseY + itemY, 0);
                String name = GameData.GameUtil.getTechName(techIds[index]);
                // The name is placed at the icon height, not the icon width, past the left edge.
                int nameX = left + 10 + iconHeight;
                BasePaint.setColor(selected != 0 ? 3381657 : Frame.colors[2]);
                BasePaint.drawString(name, nameX, rowY, 0);
                int level = GameData.GameUtil.getTechLevel(techIds[index]);
                // A technology in state 0 that maps to a fief shows that fief's upgrade text. Any
                // other case shows the level in brackets.
                if (GameData.GameUtil.getTechState(techIds[index]) == 0) {
                    int fiefIndex = GameData.GameUtil.findFiefIndex(GameData.GameUtil.getTechFiefId(techIds[index]));
                    if (fiefIndex < 0) {
                        String levelText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                                GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                                new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(level, "")}}), ")");
                        int levelX = BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameX;
                        BasePaint.setColor(selected != 0 ? 16383799 : Frame.colors[2]);
                        BasePaint.drawString(levelText, levelX, rowY, 0);
                    } else {
                        // The technology is being upgraded in a fief: show that fief's name.
                        String fiefName = GameData.GameUtil.fiefNames[fiefIndex];
                        int available = contentWidth - 10;
                        int nameOffset = iconHeight + 10;
                        // Room left after the name. The marquee flag is set when the upgrade text
                        // is wider than this.
                        int space = available - (BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameOffset);
                        int stringWidth = BasePaint.getStringWidth(GameData.GameUtil.getText(806, "re_\u5728\u5c01\u5347\u7ea7",
                                new String[][]{{"\u5c01\u5730\u540d", fiefName}}));
                        Marquee.Painter.draw(fiefName,
                                GameData.GameUtil.getText(806, "re_\u5728\u5c01\u5347\u7ea7",
                                new String[][]{{"\u5c01\u5730\u540d", fiefName}}),
                                BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameX, rowY,
                                Frame.frameRect[2] - 35 - (BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameOffset),
                                space < stringWidth,
                                selected != 0 ? 16383799 : Frame.colors[2]);
                    }
                } else {
                    String levelText = android.support.v13.app.a_2.o(android.support.v13.app.a_2.p("("),
                            GameData.GameUtil.getText(32, "res_\u5c06\u9886\u7b49\u7ea7",
                            new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.d(level, "")}}), ")");
                    int levelX = BasePaint.getStringWidth(GameData.GameUtil.getTechName(techIds[index])) + nameX;
                    BasePaint.setColor(selected != 0 ? 16383799 : Frame.colors[2]);
                    BasePaint.drawString(levelText, levelX, rowY, 0);
                }
                int effectType = GameData.GameUtil.getEffectType(techIds[index]);
                int maxed;
                // Below max level the row shows the next level's effect under the upgrade label.
                // At max level it shows the current effect under the maxed label.
                if (level >= GameData.GameUtil.getMaxTechLevel(techIds[index])) {
                    maxed = 1;
                } else {
                    maxed = 0;
                }
                byte techId = techIds[index];
                if (maxed == 0) {
                    level++;
                }
                String effect = GameData.GameUtil.formatEffect(effectType, GameData.GameUtil.getEffectValue(techId, level));
                int third = Frame.frameRect[2] / 3;
                int maxChars = BasePaint.getStringWidth(GameData.GameUtil.getText(808, "di_\u662f", null)) * third;
                if (maxChars < effect.length()) {
                    effect = effect.substring(0, maxChars) + "...";
                }
                StringBuilder effectBuilder;
                int textId;
                String textKey;
                if (maxed != 0) {
                    effectBuilder = new StringBuilder();
                    textId = 802;
                    textKey = "di_\u63d0\u793a\u5df2\u6ee1\u7ea7";
                } else {
                    effectBuilder = new StringBuilder();
                    textId = 807;
                    textKey = "di_\u5347\u7ea7";
                }
                DrawHelper.drawWrapped(effectBuilder.append(GameData.GameUtil.getText(textId, textKey, null)).append(":").append(effect).toString(), nameX,
                        Layout.rowY(rowHeight, 2, baseY, itemY), Layout.rowWidth(Frame.frameRect[2], 20, iconHeight, -15),
                        selected != 0 ? 8321219 : Frame.colors[2]);
            }
        }
        // Restores the clip saved before the list, even when no row was visible.
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }
}
