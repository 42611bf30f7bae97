package valneRen.game;

import valneRen.game.GameData.GameUtil;
import layout.LayoutUtil;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import valneRen.data.LayoutMath;

/**
 * Static state for one dialog panel. supportState holds the focused control: 0 the detail frame, 1
 * the timeList button, 2 the member list, 3 the header city button, 4 the hint button.
 */
public class SupportPanel {
   public static short[] areaRect;
   public static int[] troopCounts;
   public static boolean cityButtonVisible;
   public static int listX;
   public static int listY;
   public static int[] priceList;
   public static int itemFrameH;
   public static int selectedRow;
   public static int cachedCount;
   public static byte[] itemFlags;
   public static int currentCityIndex;
   public static int listSelectedItem;
   public static int listH;
   public static byte statusCode;
   public static int[] buttonHeightList;
   public static int bottomBtnW;
   public static int[] timeList;
   public static String cityTitle;
   public static int[] headerBarBounds;
   public static int[] hintBounds;
   public static int supportState;
   public static int selectedIndex;
   public static String stateLabel;
   public static int[] scrollBounds;
   public static String tipText;
   public static byte[] cityFlags;
   public static String[] labelNames;
   public static short[] rankIds;
   public static int pageIndex2;
   public static byte[] levelData;
   public static short[] cityStates3;
   public static String[][] contactTable;
   public static short[][] baseLayout;
   public static byte[][] memberLevels;
   public static short[][] memberJobIds;
   public static String titleText;
   public static String[] itemNames2;
   public static short[] menuValues;
   public static byte cityType;
   public static int[] itemOffsets;
   public static long[] cityIds;
   public static byte[] cityMarks2;
   public static short[] jobIds;
   public static int[] panelBounds;
   public static boolean dirty;
   public static String[] listNames2;
   public static short[] listValues;
   public static short[] cityActionGrid;
   public static byte[] columnBytes;
   public static short[] iconIds;
   public static int listGroupIndex;
   public static int barY;
   public static int fontHeight;
   public static int listScrollOffset;
   public static int listScrollLimit;
   public static int listScrollUnit;
   public static int listVisibleRows;
   public static int tipX;
   public static int tipY;
   public static final short[] sizeSteps;
   public static String hintText;
   public static int groupMode;

   /**
    * Sends the city lookup by name when cityName is non-null, otherwise by id. The leading flag
    * byte tells which field follows.
    */
   public static void sendCityConnectRequest(long cityId, String cityName) {
      BaseIO.openDos("reqCityConnectCities");
      if (cityName != null) {
         // Flag 1 means a UTF name follows and cityId is ignored.
         BaseIO.writeByte("reqCityConnectCities", (byte)1);
         BaseIO.writeUTF("reqCityConnectCities", cityName);
      } else {
         // Flag 0 means an 8-byte id follows.
         BaseIO.writeByte("reqCityConnectCities", (byte)0);
         BaseIO.writeLong("reqCityConnectCities", cityId);
      }

      TextUtil2.sendRequest("reqCityConnectCities", "reqCityConnectCities", (short)4891);
   }

   /**
    * Returns 4 when checkNewsReturn reports inactive. When a confirm or dialog result 2 arrives,
    * it returns the focused control (0 to 3, or 4 for the hint button). Otherwise it returns -1.
    */
   public static int updateSelection() {
      int active = GameDialogUi.checkNewsReturn();
      int result = 4;
      if (active != 0) {
         // Read before input handling, so the row highlight in drawPanel3 uses this frame's data
         // index.
         selectedIndex = GameUtil.getDataIndex("ComperDeatilList");
         int dialogResult = DrawHelper.pollDialogResult();
         boolean confirmed;
         if (dialogResult == 0) {
            if (cityButtonVisible) {
               // Header taps and key 131072 count only while the city button is shown.
               if (BaseInput.isPointerAction(1, headerBarBounds[0], headerBarBounds[1], headerBarBounds[2], headerBarBounds[3])) {
                  supportState = 3;
                  DrawHelper.pressButtonAt(headerBarBounds[0], headerBarBounds[1], headerBarBounds[2], headerBarBounds[3]);
               } else if (BaseInput.isSingleKeyPressed(131072)) {
                  supportState = 3;
                  DrawHelper.pressButton();
               }
            }

            // The hint button takes precedence over the timeList and frame taps checked in the
            // else branch. A tap only moves focus and does not set confirmed.
            if (!BaseInput.isPointerAction(1, hintBounds[0], hintBounds[1], hintBounds[2], hintBounds[3]) && !BaseInput.isSingleKeyPressed(262144)) {
               if (BaseInput.isPointerAction(1, timeList[0], timeList[1], timeList[2], timeList[3])) {
                  supportState = 1;
                  DrawHelper.pressButton();
               } else if (BaseInput.isPointerAction(1, buttonHeightList[0], buttonHeightList[1], buttonHeightList[2], buttonHeightList[3])) {
                  supportState = 0;
                  DrawHelper.pressButton();
               }
            } else {
               supportState = 4;
               DrawHelper.pressButton();
            }

            // move the focus between the header, the buttons and the list
            if (supportState != 2) {
               // Key 1 steps focus backward and key 2 forward. With every control present, forward
               // runs 0, 1, 2, 3, 4, 0. The list (2) is skipped when empty, and 3 is skipped when
               // the city button is hidden. Focus keys are ignored while the list has focus, so
               // its own up/down handling applies.
               if (BaseInput.isSingleKeyPressed(1)) {
                  if (cityButtonVisible) {
                     if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                        if (supportState == 1) {
                           supportState = 0;
                        } else if (supportState == 3) {
                           supportState = 1;
                        } else if (supportState == 0) {
                           supportState = 4;
                        } else if (supportState == 4) {
                           supportState = 3;
                        }
                     } else if (supportState == 1) {
                        supportState = 0;
                     } else if (supportState == 2) {
                        supportState = 1;
                     } else if (supportState == 3) {
                        supportState = 2;
                     } else if (supportState == 0) {
                        supportState = 4;
                     } else if (supportState == 4) {
                        supportState = 3;
                     }
                  } else if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                     if (supportState == 1) {
                        supportState = 0;
                     } else if (supportState == 4) {
                        supportState = 1;
                     } else if (supportState == 0) {
                        supportState = 4;
                     }
                  } else if (supportState == 1) {
                     supportState = 0;
                  } else if (supportState == 2) {
                     supportState = 1;
                  } else if (supportState == 4) {
                     supportState = 2;
                  } else if (supportState == 0) {
                     supportState = 4;
                  }

                  confirmed = false;
               } else if (BaseInput.isSingleKeyPressed(65536)) {
                  confirmed = true;
               } else {
                  if (BaseInput.isSingleKeyPressed(2)) {
                     if (cityButtonVisible) {
                        if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                           if (supportState == 0) {
                              supportState = 1;
                           } else if (supportState == 1) {
                              supportState = 3;
                           } else if (supportState == 3) {
                              supportState = 4;
                           } else if (supportState == 4) {
                              supportState = 0;
                           }
                        } else if (supportState == 0) {
                           supportState = 1;
                        } else if (supportState == 1) {
                           supportState = 2;
                        } else if (supportState == 2) {
                           supportState = 3;
                        } else if (supportState == 3) {
                           supportState = 4;
                        } else if (supportState == 4) {
                           supportState = 0;
                        }
                     } else if (GameUtil.getItemCount("ComperDeatilList") == 0) {
                        if (supportState == 0) {
                           supportState = 1;
                        } else if (supportState == 1) {
                           supportState = 4;
                        } else if (supportState == 4) {
                           supportState = 0;
                        }
                     } else if (supportState == 0) {
                        supportState = 1;
                     } else if (supportState == 1) {
                        supportState = 2;
                     } else if (supportState == 2) {
                        supportState = 4;
                     } else if (supportState == 4) {
                        supportState = 0;
                     }
                  }

                  confirmed = false;
               }

               // The key is cleared so handleListInput below does not act on the same press again.
               BaseInput.clearKeyEvent();
            } else {
               confirmed = false;
            }

            // Encoded return: a value of 10000 or more is a tapped row plus 10000 and confirms it
            // (10003 selects row 3). A value of -100 or less is -(row + 100) and selects without
            // confirming (-102 selects row 2). Return values equal to the item count or -1 mean
            // focus left the list past its last or first row.
            selectedRow = GameUtil.handleListInput("ComperDeatilList", 3);
            if (GameUtil.getItemCount("ComperDeatilList") != 0) {
               if (selectedRow >= 10000) {
                  selectedRow -= 10000;
                  supportState = 2;
                  confirmed = true;
               } else if (selectedRow == GameUtil.getItemCount("ComperDeatilList")) {
                  selectedRow = GameUtil.getItemCount("ComperDeatilList") - 1;
                  if (selectedRow == GameUtil.getItemCount("ComperDeatilList") - 1) {
                     if (cityButtonVisible) {
                        supportState = 3;
                     } else {
                        supportState = 4;
                     }
                  }
               } else if (selectedRow == -1) {
                  selectedRow = 1;
                  supportState = 1;
               } else if (selectedRow <= -100) {
                  selectedRow = -selectedRow - 100;
                  supportState = 2;
               }
            }
         } else {
            confirmed = false;
         }

         // Dialog result 2 acts as a confirm even when no key or tap confirmed this frame.
         if (confirmed || dialogResult == 2) {
            if (supportState == 3) {
               return 3;
            }
            if (supportState == 2) {
               return 2;
            }
            if (supportState == 1) {
               return 1;
            }
            if (supportState == 0) {
               return 0;
            }
            if (supportState == 4) {
               return result;
            }
         }

         // Reached when nothing was confirmed, or when supportState is outside 0 to 4.
         result = -1;
      }

      return result;
   }

   /**
    * Draws the panel for updateSelection. Highlights follow supportState, so both must agree on
    * the meaning of 0 to 4.
    */
   public static void drawPanel3() {
      GameDialogUi.drawMessageFrameIcon((short)294);
      short iconRes;
      // pageIndex2 picks the data source. 0 uses the menu arrays at listSelectedItem, 1 uses the
      // city arrays at currentCityIndex, and 2 uses element 0 of the rank arrays. Any other value
      // draws icon 0 and no detail text.
      if (pageIndex2 == 0) {
         iconRes = DrawHelper.getIconRes(menuValues[listSelectedItem], 0);
      } else if (pageIndex2 == 1) {
         iconRes = DrawHelper.getIconRes(listValues[currentCityIndex], 0);
      } else if (pageIndex2 == 2) {
         iconRes = DrawHelper.getIconRes(rankIds[0], 0);
      } else {
         iconRes = 0;
      }

      int iconHeight = BaseRes.getResHeight(iconRes, 0);
      int iconWidth = BaseRes.getResWidth(iconRes, 0);
      // Rows stack downward from the panel top. The title image sits 5 px down, and the detail
      // text starts 5 px below the title height.
      int titleY = GameDialogUi.panelRect[4] + 5;
      BaseRes.drawPng(2529, GameDialogUi.panelRect[0] + 5, titleY, 0);
      int titleHeight = BaseRes.getResHeight(2468, 0);
      int textY = titleHeight + 5 + titleY;
      DrawHelper.drawButton(hintBounds[0], hintBounds[1], 40, hintBounds[2], 2547, supportState == 4);
      if (cityButtonVisible) {
         DrawHelper.drawButton(headerBarBounds[0], headerBarBounds[1], 40, headerBarBounds[2], 2669, supportState == 3);
      }

      DrawHelper.drawButton(timeList[0], timeList[1], 8, timeList[2], 3254, supportState == 1);
      int contentX = GameDialogUi.panelRect[0] + 10;
      DrawHelper.drawFrame(5, buttonHeightList[0], buttonHeightList[1], buttonHeightList[2], buttonHeightList[3]);
      LayoutMath.drawCenteredIcon(buttonHeightList[3], iconHeight, 2, buttonHeightList[1], iconRes, contentX + 5, 0);
      // The first line is the name with its level in brackets. The second line is drawn one font
      // height lower in a separate colour, and it switches colour too when the frame (state 0) has
      // focus.
      if (pageIndex2 == 0) {
         String title = android.support.v13.app.a_2.o(new StringBuilder().append(itemNames2[listSelectedItem]).append("("),
               GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7",
               new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), cityMarks2[listSelectedItem], "")}}),
               ")");
         int iconRight = contentX + iconWidth;
         StringBuilder builder = TextUtil.drawTextLine(supportState == 0 ? 3381657 : GameDialogUi.colors[2], title, barY + iconRight, textY, 0)
               .append(GameUtil.getString(224, "di_\u5b98\u804c", null));
         String jobText = LayoutHelper.buildDataString(jobIds[listSelectedItem], builder);
         BasePaint.setColor(supportState == 0 ? 8321219 : GameDialogUi.colors[2]);
         BasePaint.drawString(jobText, iconRight + barY, BasePaint.getFontHeight() + textY, 0);
      } else if (pageIndex2 == 2) {
         String title = android.support.v13.app.a_2.o(new StringBuilder().append(labelNames[0]).append("("),
               GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7",
               new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), levelData[0], "")}}),
               ")");
         int iconRight = contentX + iconWidth;
         StringBuilder builder = TextUtil.drawTextLine(supportState == 0 ? 3381657 : GameDialogUi.colors[2], title, barY + iconRight, textY, 0)
               .append(GameUtil.getString(224, "di_\u5b98\u804c", null));
         String jobText = LayoutHelper.buildDataString(cityStates3[0], builder);
         BasePaint.setColor(supportState == 0 ? 8321219 : GameDialogUi.colors[2]);
         BasePaint.drawString(jobText, iconRight + barY, BasePaint.getFontHeight() + textY, 0);
      } else if (pageIndex2 == 1) {
         String title = android.support.v13.app.a_2.o(new StringBuilder().append(listNames2[currentCityIndex]).append("("),
               GameUtil.getString(32, "res_\u5c06\u9886\u7b49\u7ea7",
               new String[][]{{"\u7b49\u7ea7", android.support.v13.app.a_2.m(new StringBuilder(), columnBytes[currentCityIndex], "")}}),
               ")");
         int iconRight = contentX + iconWidth;
         String troopText = TextUtil.drawTextLine(supportState == 0 ? 3381657 : GameDialogUi.colors[2], title, barY + iconRight, textY, 0)
               .append(GameUtil.getString(275, "di_\u53c2\u4e0e\u90e8\u961f", null)).append(troopCounts[currentCityIndex]).toString();
         BasePaint.setColor(supportState == 0 ? 8321219 : GameDialogUi.colors[2]);
         BasePaint.drawString(troopText, iconRight + barY, BasePaint.getFontHeight() + textY, 0);
      }

      int lowerY = textY + buttonHeightList[3];
      // Centres the lower title image vertically in a band of row height plus 10 below the detail
      // frame.
      BaseRes.drawPng(2528, GameDialogUi.panelRect[0] + 5, (DrawHelper.getRowHeight(8) + 10 - titleHeight) / 2 + lowerY, 0);
      int[] listBounds = GameUtil.getListBounds("ComperDeatilList");
      // An empty list draws only a framed placeholder string. No scroll bar or row is drawn.
      if (GameUtil.getItemCount("ComperDeatilList") == 0) {
         DrawHelper.drawFrame(5, GameDialogUi.panelRect[0] + 5, listBounds[1], GameDialogUi.panelRect[2] - 10, listBounds[3]);
         DrawHelper.drawText(GameUtil.getString(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listBounds[0] + 5, listBounds[1] + 5, 13421772, 0, 0);
      } else {
         int left = listBounds[0];
         int top = listBounds[1];
         int height = listBounds[3];
         // rows get 20 more pixels when no scroll bar is drawn
         int width = listBounds[2] + (GameUtil.drawScrollBar("ComperDeatilList", left + listBounds[2], top + 5, height - 10) ? 0 : 20);
         String countText = GameUtil.getString(274, "di_\u652f\u6301\u6570", null) + cachedCount;
         // Centres the count text horizontally across the panel, and vertically within the hint
         // button's height.
         int countX = (GameDialogUi.panelRect[2] - BasePaint.getStringWidth(GameUtil.getString(274, "di_\u652f\u6301\u6570", null) + cachedCount)) / 2 + GameDialogUi.panelRect[0];
         int countY = (hintBounds[3] - BasePaint.getFontHeight()) / 2 + hintBounds[1];
         BasePaint.setColor(3407667);
         BasePaint.drawString(countText, countX, countY, 0);
         // Clip is saved and restored after the loop, so row drawing cannot spill outside the list
         // area or leak into later drawing.
         int[] clip = BasePaint.getClip();
         BasePaint.setClip(left, top, width, height);
         int scrollY = listBounds[4];
         int itemHeight = LayoutUtil.getItemHeight("ComperDeatilList", listBounds[5], 3);

         for (int row = 0; row < GameUtil.getItemCount("ComperDeatilList"); row++) {
            int itemY = GameUtil.getItemY("ComperDeatilList", row);
            int offset = itemY - scrollY;
            // Skips rows entirely above or below the visible window. A row partly scrolled off
            // still draws and is trimmed by the clip.
            if (offset + itemHeight > 0 && offset <= listBounds[3]) {
               int rowY = top + itemY - scrollY;
               DrawHelper.drawFrame(5, left, rowY, width, itemFrameH);
               // Selection outline sits 3 px outside the row on every side, hence the width and
               // height each grow by 6.
               if (selectedRow == row && supportState == 2) {
                  DrawHelper.drawFrame(3, left - 3, LayoutMath.sumOffset(top, -3, itemY, scrollY), width + 6, itemFrameH + 6);
               }

               int iconX = left + 5;
               boolean highlighted;
               // The text highlight follows selectedIndex from the data list, which may differ
               // from selectedRow used for the outline above.
               if (supportState == 2 && selectedIndex == row) {
                  highlighted = true;
               } else {
                  highlighted = false;
               }

               // With groupMode 0 the row data comes from the listGroupIndex group, otherwise
               // always from group 1. The same index is used for names, levels and job ids, so
               // those arrays must stay aligned per row.
               short memberIcon = DrawHelper.getIconRes(baseLayout[groupMode == 0 ? listGroupIndex : 1][row], 0);
               int memberIconHeight = BaseRes.getResHeight(memberIcon, 0);
               int memberIconWidth = BaseRes.getResWidth(memberIcon, 0);
               int textX = TextUtil.drawIconInRow(itemFrameH, memberIconHeight, 2, rowY, memberIcon, iconX, 0, iconX, 5);
               String nameText = TextUtil2.appendLocalized(new StringBuilder().append(contactTable[groupMode == 0 ? listGroupIndex : 1][row]).append("("),
                     memberLevels[groupMode == 0 ? listGroupIndex : 1][row], 1586, "di_\u7ea7", null, ")");
               int nameRight = textX + memberIconWidth;
               int nameX = barY + nameRight;
               // The name and job lines are each centred with a font-height offset, so together
               // they stack inside one itemFrameH row.
               int nameY = TextUtil.centerY(fontHeight, 2, itemFrameH, 2, rowY);
               StringBuilder builder = TextUtil.drawTextLine(highlighted ? 3381657 : GameDialogUi.colors[2], nameText, nameX, nameY, 0)
                     .append(GameUtil.getString(224, "di_\u5b98\u804c", null));
               String jobText = LayoutHelper.buildDataString(memberJobIds[groupMode == 0 ? listGroupIndex : 1][row], builder);
               int jobY = TextUtil.centerY(fontHeight, 2, itemFrameH, 2, rowY + fontHeight);
               BasePaint.setColor(highlighted ? 3381657 : GameDialogUi.colors[2]);
               BasePaint.drawString(jobText, nameRight + barY, jobY, 0);
            }
         }

         BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
      }

      // Drawn last, so the focus outline on the detail frame sits over everything drawn before it.
      if (supportState == 0) {
         DrawHelper.drawFrame(3, buttonHeightList[0] - 3, buttonHeightList[1] - 3, buttonHeightList[2] + 6, buttonHeightList[3] + 6);
      }
   }
}
