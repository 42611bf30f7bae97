/*
 * Holds the page's layout and its copy of the paging, sizes both when the page opens and clears
 * them when it leaves. initLayout works out the row size, column widths and pager positions from
 * GameDialogUi.panelRect and resource sizes. It defines the command and row buttons at the places
 * drawPanel paints them, then asks FamousVisitPage for page 1. FamousVisitPage.update copies
 * totalCount, pageNo and listSize in every frame; reset zeroes them, drops both button groups and
 * turns input back on.
 */
package valneRen.gameHD;

import scriptAPI.baseAPI.BaseMath;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;

import app.ui.CityBattleScreen;

import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.PanelMath;
import valneRen.game.ResLayout;
import layout.Align;
import valneRen.data.LayoutMath;

public class FamousVisitState {
  /**
   * Rows that fit in the list column; also the page size sent with every page request.
   */
  public static int visibleRows;
  public static int listSize;
  /**
   * Page count; initLayout sets it to -1 until update copies in the first reply.
   */
  public static int totalCount;
  public static int pageNo;
  public static int itemWidth;
  public static int itemHeight;
  public static int itemGap;
  public static int padding;
  public static int infoWidth;
  public static short[] prevButtonRect;
  public static short[] nextButtonRect;
  public static short[] infoRect;
  public static int selectedIndex;
  public static int fontId;

  static {
    BaseRes.getResHeight((new short[][] {{7970, 7971}, {7980, 7981}})[1][0], 0);
    fontId = GameDialogUi.marginSmall;
  }

  /**
   * Called from both exits in FamousVisitPage.update.
   */
  public static void reset() {
    FamousVisitState.visibleRows = 0;
    FamousVisitState.pageNo = 0;
    FamousVisitState.listSize = 0;
    FamousVisitState.totalCount = 0;
    AutoSettingsStore.ButtonDrawer.clearKey("NEWFGBTNCMD", true);
    AutoSettingsStore.ButtonDrawer.clearKey("NEWFGLEFTCHECK", true);
    // the page leaves: the input its opening (FamousVisitPage.showTip) disabled is taken again
    DrawHelper.setInputEnabled(true);
  }

  public static void initLayout() {
    // The layout below reads GameDialogUi.panelRect, which computeLayout fills on its first call.
    GameDialogUi.computeLayout();
    FamousVisitState.fontId = GameDialogUi.marginSmall;
    int btnW = BaseRes.getResWidth(10289, 0);
    btnW = BaseRes.getResWidth(10288, 0) * 2 + btnW;
    padding = 5;
    FamousVisitState.itemHeight = LayoutMath.rowsHeight(2, 9);
    // The sample text's width sizes the row's text column, and the star icon width and padding are
    // added to it.
    int titleW = BasePaint.getStringWidth("88级勇士勇士");
    FamousVisitState.itemWidth = BaseRes.getResWidth(8219, 0) + titleW + padding;
    // The row is widened if needed so the pager fits under the column: the middle strip plus two
    // 10250 buttons.
    itemWidth = BaseMath.max(itemWidth, BaseRes.getResWidth(10250, 0) * 2 + btnW);
    FamousVisitState.infoWidth = padding * 2 + itemWidth;
    // If the right pane would be narrower than the 10528 detail panel, the left column gives up
    // width. infoWidth becomes the panel width less 15 and that image's width, and the row shrinks
    // with it.
    if (PanelMath.remainingWidth(GameDialogUi.panelRect[2], FamousVisitState.infoWidth, 5, -10)
        < BaseRes.getResWidth(10528, 0)) {
      FamousVisitState.infoWidth =
          GameDialogUi.panelRect[2] - 5 - 10 - BaseRes.getResWidth(10528, 0);
      FamousVisitState.itemWidth = FamousVisitState.infoWidth - padding * 2;
    }
    int pW = BaseRes.getResWidth(10250, 0);
    int pH = BaseRes.getResHeight(10250, 0);
    int listLeft = GameDialogUi.panelRect[0] + padding;
    FamousVisitState.prevButtonRect = new short[4];
    // Prev sits just left of the strip centred in the row width, the strip follows it and next
    // follows the strip, all on one row 5 px above the pane bottom.
    FamousVisitState.prevButtonRect[0] =
        (short) (Align.center(itemWidth, btnW, 2, listLeft) - pW);
    FamousVisitState.prevButtonRect[1] =
        (short) (GameDialogUi.panelRect[4] + GameDialogUi.panelRect[5] - 5 - pH);
    FamousVisitState.prevButtonRect[2] = (short) pW;
    FamousVisitState.prevButtonRect[3] = (short) pH;
    FamousVisitState.infoRect = new short[4];
    FamousVisitState.infoRect[0] = (short) (FamousVisitState.prevButtonRect[0] + FamousVisitState.prevButtonRect[2]);
    FamousVisitState.infoRect[1] = FamousVisitState.prevButtonRect[1];
    FamousVisitState.infoRect[2] = (short) btnW;
    FamousVisitState.infoRect[3] = FamousVisitState.prevButtonRect[3];
    FamousVisitState.nextButtonRect = new short[4];
    FamousVisitState.nextButtonRect[0] = (short) (FamousVisitState.infoRect[0] + FamousVisitState.infoRect[2]);
    FamousVisitState.nextButtonRect[1] = FamousVisitState.prevButtonRect[1];
    FamousVisitState.nextButtonRect[2] = FamousVisitState.prevButtonRect[2];
    FamousVisitState.nextButtonRect[3] = FamousVisitState.prevButtonRect[3];
    FamousVisitState.itemGap = 5;
    int listH = GameDialogUi.panelRect[5] - 5 - FamousVisitState.prevButtonRect[3];
    // For a pane 300 high with 30 px buttons, listH is 265; with itemHeight 50 and a gap of 5 that
    // gives 265/55 = 4 rows, and the gap then becomes (265 - 200)/5 = 13.
    FamousVisitState.visibleRows = listH / (FamousVisitState.itemGap + FamousVisitState.itemHeight);
    // spread the remaining height evenly between the rows
    FamousVisitState.itemGap =
        (GameDialogUi.panelRect[5] - 5 - FamousVisitState.prevButtonRect[3]
                - FamousVisitState.itemHeight * FamousVisitState.visibleRows)
            / (FamousVisitState.visibleRows + 1);
    FamousVisitState.pageNo = 1;
    // -1 marks that no reply has come yet; drawPanel shows the empty message for it, and update
    // overwrites both values with FamousVisitPage's.
    FamousVisitState.totalCount = -1;
    FamousVisitState.listSize = -1;
    int cmdW = DrawHelper.buttonWidth(17);
    AutoSettingsStore.ButtonDrawer.clearKey("NEWFGBTNCMD", true);
    if (AutoSettingsStore.ButtonDrawer.getKeyState("NEWFGBTNCMD") == 0) {
      // Button 0 goes at the panel's right end and button 1 at its left, both at bottomY; buttons
      // 2 and 3 take the pager buttons' sizes and positions.
      AutoSettingsStore.ButtonDrawer.defineRect("NEWFGBTNCMD0", 17, 2547, 2547);
      AutoSettingsStore.ButtonDrawer.defineRect("NEWFGBTNCMD1", 17, 8687, 8687);
      AutoSettingsStore.ButtonDrawer.setSize("NEWFGBTNCMD2", FamousVisitState.prevButtonRect[2], FamousVisitState.prevButtonRect[3]);
      AutoSettingsStore.ButtonDrawer.setSize("NEWFGBTNCMD3", FamousVisitState.nextButtonRect[2], FamousVisitState.nextButtonRect[3]);
      AutoSettingsStore.ButtonDrawer.setPos("NEWFGBTNCMD", "NEWFGBTNCMD0", GameDialogUi.panelRect[0] + GameDialogUi.panelRect[2] - cmdW, GameDialogUi.bottomY);
      AutoSettingsStore.ButtonDrawer.setPos("NEWFGBTNCMD", "NEWFGBTNCMD1", GameDialogUi.panelRect[0], GameDialogUi.bottomY);
      AutoSettingsStore.ButtonDrawer.setPos("NEWFGBTNCMD", "NEWFGBTNCMD2", FamousVisitState.prevButtonRect[0], FamousVisitState.prevButtonRect[1]);
      AutoSettingsStore.ButtonDrawer.setPos("NEWFGBTNCMD", "NEWFGBTNCMD3", FamousVisitState.nextButtonRect[0], FamousVisitState.nextButtonRect[1]);
    }
    AutoSettingsStore.ButtonDrawer.clearKey("NEWFGLEFTCHECK", true);
    if (AutoSettingsStore.ButtonDrawer.getKeyState("NEWFGLEFTCHECK") == 0) {
      int btnY = GameDialogUi.panelRect[4] + FamousVisitState.itemGap;
      short i = 0;
      // One hit area per visible row, at the same x and y that drawPanel gives that row.
      while (i < FamousVisitState.visibleRows) {
        AutoSettingsStore.ButtonDrawer.setSize(android.support.v13.app.a_2.e("NEWFGLEFTCHECK", i), FamousVisitState.itemWidth, FamousVisitState.itemHeight);
        AutoSettingsStore.ButtonDrawer.setPos("NEWFGLEFTCHECK", "NEWFGLEFTCHECK" + i, GameDialogUi.panelRect[0] + 5, btnY);
        i = (short) (i + 1);
        btnY = btnY + FamousVisitState.itemGap + FamousVisitState.itemHeight;
      }
    }
    // The first request uses visibleRows as its page size; selectedIndex is cleared after it.
    FamousVisitPage.setPage(FamousVisitState.pageNo, FamousVisitState.visibleRows);
    DrawHelper.showHint(CityBattleScreen.localize(2287, "di_请求名将列表", null));
    FamousVisitState.selectedIndex = 0;
  }
}
