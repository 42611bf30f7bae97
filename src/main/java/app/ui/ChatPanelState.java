package app.ui;

import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.AppMain;
import valneRen.PageMain;
import valneRen.game.DrawHelper;
import valneRen.game.GameDialogUi;
import valneRen.game.LoginFlow;
import valneRen.game.RechargePage;

/**
 * Reader of the mcgApi charge service replies (passport kind 20). The first request asks for the
 * charge types, a later one for the authorization of an order. It also runs the charge list of
 * status 77 that the depot's charge button opens.
 */
public class ChatPanelState {

    /**
     * An error reply is {@code -N`message}. While no charge types are known, the reply is the type
     * list, one line per type {@code name`amount`gold}; RechargePage opens the list on the next
     * selection. Otherwise it answers an order: its message, when there is one, is shown.
     */
    public static void handleReply(String reply) {
        String[] parts = ExtAPI.split(reply, "`");
        if (parts[0].startsWith("-") && BaseUtil.intValue(parts[0]) < 0) {
            DrawHelper.showMessage(parts.length > 1 ? parts[1] : parts[0]);
            return;
        }
        if (AppMain.RewodekaCharge.names == null) {
            String[] lines = ExtAPI.split(reply, "\n", false);
            int count = lines.length > 0 && lines[lines.length - 1].length() == 0 ? lines.length - 1 : lines.length;
            String[] names = new String[count];
            String[] amounts = new String[count];
            String[] golds = new String[count];
            for (int i = 0; i < count; i++) {
                String[] fields = ExtAPI.split(lines[i], "`", false);
                names[i] = fields[0];
                amounts[i] = fields.length > 1 ? fields[1] : "";
                golds[i] = fields.length > 2 ? fields[2] : "";
            }
            AppMain.RewodekaCharge.amounts = amounts;
            AppMain.RewodekaCharge.golds = golds;
            AppMain.RewodekaCharge.names = names;
            DrawHelper.dismiss();
        } else if (parts.length > 1) {
            DrawHelper.showMessage(parts[1]);
        } else {
            DrawHelper.dismiss();
        }
    }

    /**
     * Opens the charge list of status 77 (the depot's charge button) with the keys on the list.
     * While no charge types are known they are asked for as the recharge page asks for them
     * (mcgApi, chargeType [1]); handleReply fills the list or shows the refusal.
     */
    public static void openPanel() {
        AppMain.RewodekaCharge.open();
        // The list area, as wide as the recharge page's channel list (resetRechargeList), under the title
        // of the box draw() frames (GameDialogUi.drawPanelFrame: its content from DrawHelper.originY).
        short[] frame = GameDialogUi.panelRect;
        int top = DrawHelper.originY + 5;
        CityBattleScreen.removeEntryByName("rewodekachargelist");
        CityBattleScreen.addList("rewodekachargelist", new short[]{(short) (frame[0] + 5),
                (short) top, (short) (frame[2] - 30), (short) (DrawHelper.boxY + DrawHelper.boxHeight - 5 - top)});
        if (AppMain.RewodekaCharge.names == null) {
            String url = "asset/charge/mcgApi.action?session=" + LoginFlow.sessionId + "&chargeType="
                    + AppMain.RewodekaCharge.chargeTypes[1] + "&target=1,91";
            valneRen.game.GameData.GameUtil.sendRequest(20, url);
            DrawHelper.showWaiting("\u6b63\u5728\u521d\u59cb\u5316\u5145\u503c\u7c7b\u578b\uff0c\u8bf7\u7a0d\u7b49...");
        }
    }

    /**
     * Keys of the charge list (inferred from the recharge page's gold-flow list): up/down move
     * between the rows and the return button, the right soft key goes to the return button, the
     * OK key on a row asks mcgApi for the order's authorization (chargeType [0]) and on the return
     * button goes back to the depot (status 76).
     */
    public static int update() {
        if (DrawHelper.messageShowing) {
            // the refusal or answer of the payment service takes the keys until it is closed
            if (DrawHelper.updateMessage() >= 0) {
                DrawHelper.messageShowing = false;
                BaseInput.clearState();
            }
            return -1;
        }
        if (DrawHelper.isWaiting()) {
            return -1;
        }
        String[] names = AppMain.RewodekaCharge.names;
        int count = names == null ? 0 : names.length;
        if (count == 0) {
            AppMain.RewodekaCharge.focus = 1;
        }
        // taps: the return icon drawn by draw() goes back to the depot, a row acts as OK on it
        if (GameDialogUi.checkNewsReturnState(false) == 0) {
            BaseInput.clearState();
            PageMain.setStatus(76);
            return -1;
        }
        int tapped = tappedRow(count);
        if (tapped >= 0) {
            AppMain.RewodekaCharge.selected = tapped;
            AppMain.RewodekaCharge.focus = 0;
        }
        if (BaseInput.isSingleKeyPressed(262144)) {
            AppMain.RewodekaCharge.focus = 1;
            DrawHelper.playClick();
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(2) && AppMain.RewodekaCharge.focus == 0) {
            AppMain.RewodekaCharge.selected = (AppMain.RewodekaCharge.selected + 1) % count;
            BaseInput.clearState();
        } else if (BaseInput.isSingleKeyPressed(1) && count > 0) {
            AppMain.RewodekaCharge.focus = 0;
            BaseInput.clearState();
        } else if (tapped >= 0 || BaseInput.isSingleKeyPressed(65536)) {
            BaseInput.clearState();
            if (AppMain.RewodekaCharge.focus == 1) {
                PageMain.setStatus(76);
                return -1;
            }
            String url = "asset/charge/mcgApi.action?session=" + LoginFlow.sessionId + "&chargeType="
                    + AppMain.RewodekaCharge.chargeTypes[0] + "&email=" + CityBattleScreen.email + "&order="
                    + RechargePage.orderId + "&amount=" + AppMain.RewodekaCharge.amounts[AppMain.RewodekaCharge.selected]
                    + "&target=1,91";
            valneRen.game.GameData.GameUtil.sendRequest(20, url);
            DrawHelper.showWaiting("\u8bf7\u6c42\u6388\u6743\u4e2d\uff0c\u8bf7\u7a0d\u540e...");
        }
        return -1;
    }

    /** The row of the charge list tapped this frame (as draw() places the rows), or -1. */
    static int tappedRow(int count) {
        int[] rect = CityBattleScreen.getListRect("rewodekachargelist");
        int itemHeight = AppMain.RewodekaCharge.lineHeight * 2 + 9;
        for (int index = 0; index < count; index++) {
            if (BaseInput.isPointerAction(1, rect[0], rect[1] + index * itemHeight - rect[4], rect[2], itemHeight)) {
                return index;
            }
        }
        return -1;
    }

    /** Draws the charge list as the recharge page draws its gold-flow list: a row per type, name and gold. */
    public static void draw() {
        // the list draws its frame alone over the depot, and a box over it (the wait, the payment service's refusal
        // or answer) dims the whole screen: once it has closed, the depot is drawn again once under the list, and
        // the fief page under the depot (DepotManagePage.redrawUnder), as before the box
        if (DrawHelper.hasDialog()) {
            valneRen.gameHD.DepotManagePage.pageOver = true;
        } else if (valneRen.gameHD.DepotManagePage.pageOver) {
            PageMain.drawUnder(76, 77);
        }
        GameDialogUi.drawPanelFrame((short) 3290);
        CityBattleScreen.drawMenu("rewodekachargelist", AppMain.RewodekaCharge.focus == 1, true);
        BaseRes.drawPng(3294, DrawHelper.originX + 5, DrawHelper.originY + 5, 0);
        int[] rect = CityBattleScreen.getListRect("rewodekachargelist");
        String[] names = AppMain.RewodekaCharge.names;
        if (names == null || names.length == 0) {
            DrawHelper.drawFrame(5, rect[0], rect[1], rect[2], rect[3]);
        } else {
            int lineHeight = AppMain.RewodekaCharge.lineHeight;
            int itemHeight = lineHeight * 2 + 9;
            for (int index = 0; index < names.length; index++) {
                int drawY = rect[1] + index * itemHeight - rect[4];
                BasePaint.setColor(8321219);
                BasePaint.drawString(names[index], rect[0] + 10, drawY + 3, 0);
                BasePaint.drawString(" \u9ec4\u91d1\uff1a" + AppMain.RewodekaCharge.golds[index], rect[0] + 12,
                        drawY + lineHeight + 4, 0);
                if (index == AppMain.RewodekaCharge.selected && AppMain.RewodekaCharge.focus == 0) {
                    DrawHelper.drawFrame(3, rect[0] - 2, drawY - 3, rect[2] + 4, itemHeight + 6);
                }
            }
        }
        GameDialogUi.drawReturnIcon();
        if (DrawHelper.hasDialog()) {
            // the wait, refusal or answer of the payment service, as the recharge page draws it
            DrawHelper.showPopup = false;
            DrawHelper.drawDialog(8321219);
        }
    }
}
