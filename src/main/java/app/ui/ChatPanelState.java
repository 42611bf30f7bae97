package app.ui;

import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.ExtAPI;

import valneRen.game.AppMain;
import valneRen.game.DrawHelper;

/**
 * Reader of the mcgApi charge service replies (passport kind 20). The first request asks for the
 * charge types, a later one for the authorization of an order.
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
}
