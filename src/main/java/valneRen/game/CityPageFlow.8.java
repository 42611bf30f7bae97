/*
 * Renders the city screen each frame and handles its commands, all through static fields that act
 * as a state machine. mode picks the top-level screen. In mode 2, innerState and subState choose
 * between the per-city output list, the boost status list, dialogs and confirms; mode 4 dispatches
 * on buildState and mode 6 on popupState. draw reads list geometry, scroll offsets and city data
 * from GameData, so category, cityIds, itemHeight, topOffset, the button rects and the panel sizes
 * must be set before their state is drawn. handleCommand reacts only to commands ending in "2" and
 * sets subState, opens a task or sends a request.
 */
package valneRen.game;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;

import valneRen.game.GameData;
import valneRen.PageMain;
import valneRen.data.Geometry;
import valneRen.data.IdText;
import texts.TextBuilder;
import valneRen.data.DrawUtil;
import valneRen.data.GameState;
import valneRen.data.HelpPage;
import valneRen.gameHD.AutoSettingsStore.Layout;

public class CityPageFlow {
    /**
     * Row height of the output list, used both for each row's frame and for the test that decides
     * whether a row is visible.
     */
    public static int itemHeight;
    /**
     * City ids shown in the output list, indexed by row; each is resolved through
     * GameData.cityIndex, and selectedIndex indexes into it for the boost screen.
     */
    public static long[] cityIds;
    public static byte subState;
    /**
     * Recomputed on every sub-state 0 frame as topOffset plus the header image height, so values
     * set from outside are overwritten.
     */
    public static int listTop;
    /**
     * Values other than 1 and 2 draw no title, header, caption or row text, and give zero-length
     * boost arrays in sub-state 102.
     */
    public static int category;
    public static int totalMoney;
    public static int totalFood;
    public static int selectedIndex;
    /**
     * Written once per drawn row in sub-state 102, so after a frame it holds the result for the
     * last row only.
     */
    public static boolean hasRemainingTime;
    /**
     * Turned into the comparison key by IdText.format whenever GameState.pageState is not 99.
     */
    public static long commandKey;
    /**
     * Read at statusIndex in popup state 113; the text found there picks which help page opens.
     */
    public static String[] statusNames;
    public static byte buildState;
    /**
     * panelWidth and panelHeight size the sub-state 102 frame, and panelWidth also sets the width
     * of its clip.
     */
    public static int panelWidth;
    public static int panelHeight;
    public static int extraIndex;
    public static int mode;
    public static short[] iconIds;
    public static int taskIndex;
    public static int selection;
    public static int statusIndex;
    public static byte innerState;
    public static byte popupState;
    /**
     * Element 0 is x and element 1 is y; element 2 is passed to drawButton after the fixed value
     * 8.
     */
    public static int[] secondButtonRect;
    public static int[] firstButtonRect;
    public static int timer;
    /**
     * 0 gives focus to the list, so the cursor frame and row highlight show; 1 and 2 highlight the
     * first and second button.
     */
    public static int focus;
    public static int cursorIndex;
    public static int topOffset;
    /**
     * Entries 2, 7 and 9 are compared with the incoming command name in handleCommand.
     */
    public static String[] commands;

    /**
     * Called every frame: it dispatches on mode and then on the matching sub-state field, and
     * finally draws any pending tip over whatever the mode drew.
     */
    public static void draw() {
        GameUi.prepareFrame();
        // Input is not polled in mode 0 or while MenuPage.screenState is 6.
        if (mode != 0 && MenuPage.screenState != 6) {
            GameUi.updateInput();
        }
        if (GameUi.pointerActive) {
            // Mode 0 clears the pointer flag here, before drawCity runs.
            if (mode == 0) {
                GameUi.pointerActive = false;
            }
            int pointerX = GameUi.pointerPositions[GameUi.pointerIndex()][0];
            int pointerY = GameUi.pointerPositions[GameUi.pointerIndex()][1];
            BaseUtil.getScreenW();
            BaseUtil.getScreenH();
            int pointerState = GameUi.pointerState;
        }
        int currentMode = mode;
        if (currentMode == 0) {
            drawCity();
        } else if (currentMode == 2) {
            byte inner = innerState;
            if (inner == 0) {
                byte sub = subState;
                if (sub == 0) {
                    // category 1 lists money output, category 2 food output
                    int titleCategory = category;
                    if (titleCategory == 1) {
                        GameUi.drawTitle((short) 2715);
                    } else if (titleCategory == 2) {
                        GameUi.drawTitle((short) 2714);
                    }
                    // The header image height is always read from resource 2468, even when
                    // category 2 draws 2467. Example: topOffset 30 and height 20 give listTop 50.
                    int resHeight = BaseRes.getResHeight(2468, 0);
                    listTop = topOffset + resHeight;
                    int headerCategory = category;
                    if (headerCategory == 1) {
                        BaseRes.drawPng(2468, PaintKit.panelX + 5, PaintKit.panelY + topOffset, 0);
                    } else if (headerCategory == 2) {
                        BaseRes.drawPng(2467, PaintKit.panelX + 5, PaintKit.panelY + topOffset, 0);
                    }
                    int textX = PaintKit.panelX + 10;
                    // Subtracting the scroll offset (element 4) moves every row up as the list
                    // scrolls. Example: panelY 40, listTop 50, scroll 12 gives listY 88.
                    int listY = PaintKit.panelY + 10 + listTop - GameData.listRect("itemlists")[4];
                    int rowWidth = GameData.listRect("itemlists")[2] - 10;
                    int rowHeight = itemHeight;
                    PaintKit.setFont(8);
                    int captionCategory = category;
                    if (captionCategory == 1) {
                        // The caption frame is 25 high; the text baseline is set at its middle,
                        // panelY+5+12, minus half the font height.
                        PaintKit.drawFrame(5, textX - 5, PaintKit.panelY + 5, rowWidth + 15, 25);
                        StringBuilder builder = new StringBuilder();
                        TextBuilder.appendText(2198, "di_\u603b\u4ea7\u94b1", null, builder, " :");
                        PaintKit.drawText(TextBuilder.joinText(builder.append(totalMoney), "/", 1785, "di_\u6807\u9898\u65f6", null), textX,
                                PaintKit.panelY + 5 + 12 - BasePaint.getFontHeight() / 2, 8321219, 0, 0);
                    } else if (captionCategory == 2) {
                        PaintKit.drawFrame(5, textX - 5, PaintKit.panelY + 5, rowWidth + 15, 25);
                        StringBuilder builder = new StringBuilder();
                        TextBuilder.appendText(1786, "di_\u6807\u9898\u603b\u4ea7\u7cae", null, builder, " :");
                        PaintKit.drawText(TextBuilder.joinText(builder.append(totalFood), "/", 1785, "di_\u6807\u9898\u65f6", null), textX,
                                PaintKit.panelY + 5 + 12 - BasePaint.getFontHeight() / 2, 8321219, 0, 0);
                    }
                    // The scroll bar sits 10 px inside the panel's right edge and starts below the
                    // header image.
                    GameData.drawScrollBar("itemlists", PaintKit.panelX + PaintKit.panelWidth - 10, Layout.below(PaintKit.panelY, topOffset, resHeight, 5), GameData.listRect("itemlists")[3]);
                    int[] secondRect = secondButtonRect;
                    PaintKit.drawButton(secondRect[0], secondRect[1], 8, secondRect[2], 2547, focus == 2);
                    int[] firstRect = firstButtonRect;
                    PaintKit.drawButton(firstRect[0], firstRect[1], 8, firstRect[2], 2659, focus == 1);
                    // With no items a single framed placeholder replaces the rows; rowWidth grows
                    // by 15 so the frame matches the caption frame's width.
                    if (GameData.itemCount("itemlists") == 0) {
                        int emptyY = PaintKit.panelY + 5;
                        rowWidth += 15;
                        PaintKit.drawFrame(5, textX - 5, emptyY, rowWidth, GameData.listRect("itemlists")[3]);
                        PaintKit.drawText(GameData.text(5, "di_\u5217\u8868\u4e3a\u7a7a", null), textX, PaintKit.panelY + 10, 13421772, 0, 0);
                    } else {
                        GameUi.drawListBackground();
                        // The old clip is saved here and restored after the loop, so later drawing
                        // is not limited to the list area.
                        int[] clip = BasePaint.getClip();
                        int rowX = textX - 5;
                        BasePaint.setClip(rowX, Geometry.clipY(PaintKit.panelY, listTop, 5, 3), rowWidth, GameData.listRect("itemlists")[3]);
                        for (int index = 0; index < GameData.itemCount("itemlists"); index++) {
                            int itemY = GameData.itemY("itemlists", index);
                            // only rows that overlap the visible list area are drawn
                            if (itemY - GameData.listRect("itemlists")[4] < GameData.listRect("itemlists")[3]
                                    && itemY - GameData.listRect("itemlists")[4] + rowHeight > 0) {
                                // Example: listY 88 and itemY 40 put the row frame at 123.
                                int rowY = listY - 5 + itemY;
                                PaintKit.drawFrame(5, rowX, rowY, rowWidth, rowHeight);
                                // The cursor frame follows cursorIndex and surrounds the row by 2
                                // px left, 3 px above, and is 4 px wider and 6 px taller.
                                if (cursorIndex == index && focus == 0) {
                                    PaintKit.drawFrame(3, textX - 7, listY - 8 + itemY, rowWidth + 4, rowHeight + 6);
                                }
                                int rowCategory = category;
                                if (rowCategory == 1) {
                                    // Text colour follows selectedIndex, not cursorIndex, so the
                                    // cursor frame and the coloured text can sit on different
                                    // rows.
                                    boolean highlighted = focus == 0 && selectedIndex == index;
                                    int cityIndex = GameData.cityIndex(cityIds[index]);
                                    // Money rows ask iconOf for kind 0 and food rows for kind 2,
                                    // each with the city's type.
                                    short icon = PaintKit.resId(GameData.iconOf(0, GameData.cityTypes[cityIndex]), 0);
                                    int iconHeight = BaseRes.getResHeight(icon, 0);
                                    int iconWidth = BaseRes.getResWidth(icon, 0);
                                    // drawIcon returns the y of the name line, and the output line
                                    // is drawn one font height below it, right of the icon plus 5
                                    // px.
                                    int nameY = DrawUtil.drawIcon(rowHeight, iconHeight, 2, rowY, icon, textX, 0);
                                    String cityName = GameData.cityNames[cityIndex];
                                    int nameX = textX + 5 + iconWidth;
                                    // drawName returns a builder; the city's money output is
                                    // appended and then joined with "/" and text 1785 to form the
                                    // second line.
                                    String outputText = TextBuilder.joinText(DrawUtil.drawName(highlighted ? 8321219 : GameUi.colors[2], cityName, nameX, nameY, 0)
                                            .append(GameData.cityMoneyOutput[cityIndex]), "/", 1785, "di_\u6807\u9898\u65f6", null);
                                    int outputY = BasePaint.getFontHeight() + nameY;
                                    BasePaint.setColor(highlighted ? GameUi.colors[0] : 8421504);
                                    BasePaint.drawString(outputText, nameX, outputY, 0);
                                } else if (rowCategory == 2) {
                                    boolean highlighted = focus == 0 && selectedIndex == index;
                                    int cityIndex = GameData.cityIndex(cityIds[index]);
                                    short icon = PaintKit.resId(GameData.iconOf(2, GameData.cityTypes[cityIndex]), 0);
                                    int iconHeight = BaseRes.getResHeight(icon, 0);
                                    int iconWidth = BaseRes.getResWidth(icon, 0);
                                    int nameY = DrawUtil.drawIcon(rowHeight, iconHeight, 2, rowY, icon, textX, 0);
                                    String cityName = GameData.cityNames[cityIndex];
                                    int nameX = textX + 5 + iconWidth;
                                    // Unlike money rows, an unhighlighted food row uses a fixed
                                    // grey for the name instead of GameUi.colors[2].
                                    String outputText = TextBuilder.joinText(DrawUtil.drawName(highlighted ? 8321219 : 8421504, cityName, nameX, nameY, 0)
                                            .append(GameData.cityFoodOutput[cityIndex]), "/", 1785, "di_\u6807\u9898\u65f6", null);
                                    int outputY = BasePaint.getFontHeight() + nameY;
                                    BasePaint.setColor(highlighted ? GameUi.colors[0] : 8421504);
                                    BasePaint.drawString(outputText, nameX, outputY, 0);
                                }
                            }
                        }
                        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    }
                } else if (sub == 11) {
                    // Sub-states 11 and 103 both draw the shared popup dialog.
                    PopupDialog.drawDialog();
                } else if (sub == 102) {
                    GameUi.drawTitle((short) 8286);
                    int textX = PaintKit.panelX + 10;
                    int textY = PaintKit.panelY + 10;
                    int lengthCategory = category;
                    int length;
                    // The boost table picked by category sets the array length; any other category
                    // gives 0, so both fill loops are skipped.
                    if (lengthCategory == 1) {
                        length = GameData.moneyBoosts.length;
                    } else if (lengthCategory == 2) {
                        length = GameData.foodBoosts.length;
                    } else {
                        length = 0;
                    }
                    long[] boostTimes = new long[length];
                    String[] boostLabels = new String[length];
                    // selectedIndex must be a valid index into cityIds here, or the array access
                    // throws.
                    int cityIndex = GameData.cityIndex(cityIds[selectedIndex]);
                    int boostCategory = category;
                    if (boostCategory == 1) {
                        for (int boost = 0; boost < GameData.moneyBoosts.length; boost++) {
                            // Each slot gets its remaining time and a label made from a text, the
                            // city's rate for that slot, and "%".
                            boostTimes[boost] = GameData.moneyBoostTime(cityIndex, boost);
                            boostLabels[boost] = android.support.v13.app.a_2.m(new StringBuilder()
                                    .append(GameData.text(723, "di_\u63d0\u793a\u94dc\u94b1\u589e\u4ea7", null)),
                                    GameData.moneyBoostRates[cityIndex][boost], "%");
                        }
                    } else if (boostCategory == 2) {
                        for (int boost = 0; boost < GameData.foodBoosts.length; boost++) {
                            boostTimes[boost] = GameData.foodBoostTime(cityIndex, boost);
                            boostLabels[boost] = android.support.v13.app.a_2.m(new StringBuilder()
                                    .append(GameData.text(722, "di_\u63d0\u793a\u7cae\u98df\u589e\u4ea7", null)),
                                    GameData.foodBoostRates[cityIndex][boost], "%");
                        }
                    }
                    // drawPanel draws the frame and returns a builder; the label is built from it,
                    // and the city name is drawn right after the label's measured width.
                    String label = PanelUtil.drawPanel(5, PaintKit.panelX + 5, PaintKit.panelY + 5, panelWidth, panelHeight)
                            .append(GameData.text(724, "di_\u63d0\u793a\u5f53\u524d\u5c01\u5730", null)).append("\uff1a")
                            .toString();
                    BasePaint.setColor(3381657);
                    BasePaint.drawString(label, textX, textY, 0);
                    String cityName = GameData.cityNames[cityIndex];
                    int nameX = BasePaint.getStringWidth(label) + textX;
                    BasePaint.setColor(8321219);
                    BasePaint.drawString(cityName, nameX, textY, 0);
                    int listY = GameData.listRect("status")[1];
                    int listHeight = GameData.listRect("status")[3];
                    int scroll = GameData.listRect("status")[4];
                    int[] clip = BasePaint.getClip();
                    // The clip reaches 50 px past the list height so the extra remaining-time
                    // lines near the bottom still show.
                    BasePaint.setClip(textX, listY, panelWidth, listHeight + 50);
                    // Rows run to one less than the status list's item count and read
                    // boostLabels[row], so that count minus one must not exceed the boost table
                    // length.
                    for (int row = 0; row < GameData.itemCount("status") - 1; row++) {
                        int rowOffset = GameData.itemY("status", row);
                        String boostLabel = boostLabels[row];
                        int rowY = rowOffset + listY - scroll;
                        BasePaint.setColor(3381657);
                        BasePaint.drawString(boostLabel, textX, rowY, 0);
                        GameData.updateList("status", true, false);
                        // Only slots with time left get a second line showing remaining time.
                        if (boostTimes[row] > 0L) {
                            StringBuilder builder = new StringBuilder();
                            TextBuilder.appendText(1805, "di_\u6807\u9898\u5269\u4f59\u65f6\u95f4", null, builder, "\uff1a");
                            String remaining = DrawUtil.appendTime(boostTimes[row], builder);
                            int remainingY = BasePaint.getFontHeight() + rowY;
                            BasePaint.setColor(8321219);
                            BasePaint.drawString(remaining, textX, remainingY, 0);
                            listY = BasePaint.getFontHeight() + listY;
                            scroll = BasePaint.getFontHeight() + scroll;
                            hasRemainingTime = true;
                        } else {
                            hasRemainingTime = false;
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                } else if (sub == 103) {
                    PopupDialog.drawDialog();
                } else if (sub == 104) {
                    GameUi.drawImageText();
                }
            } else if (inner != 0) {
                if (inner == 4) {
                    // The city selector is drawn only when the owned-city count is not exactly
                    // one; otherwise nothing is drawn.
                    if (GameData.ownedCities().length != 1) {
                        PopupDialog.drawCitySelector();
                    }
                } else if (inner == 2) {
                    byte sub = subState;
                    if (sub == 2) {
                        ItemPages.drawConfirm();
                    } else if (sub == 3) {
                        PaintKit.drawTip(8321219);
                    } else if (sub == 5) {
                        ItemPages.drawConfirm();
                    }
                } else if (inner == 6) {
                    drawBuildItem();
                } else if (inner == 1) {
                    MenuPage.draw(true);
                }
            }
        } else if (currentMode == 4) {
            // Even states 0 to 12 are passed straight to drawItemHero as its argument.
            byte state = buildState;
            if (state == 0) {
                drawItemHero(0);
            } else if (state == 2) {
                drawItemHero(2);
            } else if (state == 4) {
                drawItemHero(4);
            } else if (state == 6) {
                drawItemHero(6);
            } else if (state == 8) {
                drawItemHero(8);
            } else if (state == 10) {
                drawItemHero(10);
            } else if (state == 12) {
                drawItemHero(12);
            } else if (state != 14) {
                if (state == 16) {
                    if (GameData.ownedCities().length != 1) {
                        PopupDialog.drawCitySelector();
                    }
                } else if (state != 22 && state == 28) {
                    PopupDialog.drawMainMenu();
                }
            }
        } else if (currentMode == 6) {
            byte popup = popupState;
            if (popup == 0) {
                // The popup is drawn 10 px larger than its stored rect on every side, so its width
                // grows by 20.
                int popupX = GameData.popupRect("statepop")[0] - 10;
                int popupY = GameData.popupRect("statepop")[1] - 10;
                int popupWidth = GameData.popupRect("statepop")[2] + 20;
                PopupList.draw(GameData.popupRect("statepop")[3], 20, 4, popupX, popupY, popupWidth, "statepop", true, false);
            } else if (popup == 1) {
                PopupDialog.drawDialog();
            } else if (popup == 111) {
                PopupDialog.drawDialog();
            } else if (popup == 112) {
                PaintKit.drawTip(8321219);
            } else if (popup == 113) {
                // The selected status name is compared with three texts to pick a help page; any
                // other name opens page 8313. statusIndex must be valid in statusNames.
                if (statusNames[statusIndex].equals(GameData.text(1807, "di_\u6807\u9898\u5e08\u5f92\u52a0\u6210", null))) {
                    HelpPage.show(null, (short) 231);
                } else if (statusNames[statusIndex].equals(GameData.text(245, "di_\u65b0\u624b\u4fdd\u62a4", null))) {
                    HelpPage.show(null, (short) 8911);
                } else if (statusNames[statusIndex].equals(GameData.text(1816, "di_\u6807\u9898\u738b\u8005\u4e4b\u5e08", null))) {
                    HelpPage.show(null, (short) 281);
                } else {
                    HelpPage.show(null, (short) 8313);
                }
            }
        } else if (currentMode == 8) {
            drawTop();
        } else if (currentMode == 10) {
            drawBuild();
        } else if (currentMode == 12) {
            ItemPages.drawTroopItems();
        }
        // Drawn after every mode so the tip always appears on top.
        if (PaintKit.showTip) {
            PaintKit.drawTip(8321219);
        }
    }

    /**
     * Matches the current command against the entries in commands and the current key, then
     * changes subState, opens a task or sends a request; it always returns -1.
     */
    public static int handleCommand() {
        // In page state 99 the key comes from GameState.currentKey; otherwise it is built from
        // commandKey.
        String key = GameState.pageState == 99 ? GameState.currentKey : IdText.format(commandKey);
        String command = GameUi.currentCommand();
        // Commands that do not end in "2" are ignored.
        if (command.endsWith("2")) {
            String name = android.support.v13.app.a_2.f(command, 1, 0);
            // When the key matches the task key at taskIndex, commands[9] is accepted; otherwise
            // commands[7] is. commands[2] sets subState 30 in both cases.
            if (key.equals(GameState.taskKeys[taskIndex])) {
                if (name.equals(commands[2])) {
                    subState = 30;
                } else if (name.equals(commands[9])) {
                    // Open dialogs are closed before the task dialog opens, then the page status
                    // is set to 12.
                    PopupDialog.closeAll();
                    PopupDialog.openTask(GameState.taskIds[taskIndex]);
                    PageMain.setStatus(12);
                }
            } else if (name.equals(commands[2])) {
                subState = 30;
            } else if (name.equals(commands[7])) {
                // The dialog mode and page state are set before the request is sent.
                PopupDialog.dialogMode = (byte) 0;
                GameState.pageState = 73;
                PopupDialog.sendRequest(new short[]{101}, 4896);
            }
        }
        return -1;
    }
}
