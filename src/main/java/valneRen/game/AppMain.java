package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;
import scriptAPI.extAPI.DaGeDaAPI;
import scriptAPI.extAPI.ExtAPI;

/**
 * The payment channels of the recharge page (RechargePage names them AppMain.X): the pay popup of
 * the card and amount channels, the gold-flow channel list (type 3404), the in-app purchase list
 * (type 4100), the YeePay amount and the gateway charge waiting for its order. RechargePage drives
 * them; they keep their own state here.
 */
public class AppMain {

    /** Pay popup of the card and amount channels (types 2713-2715, 6400-6402) and the YeePay mode. */
    public static class ChargeHelper {

        /** YeePay route chosen on the list: 1 web page, 2 Alipay, 3 WeChat; 0 none. */
        public static int payMode;
        /** Fields of the YeePay order request (amount typed, currency code, user and order). */
        public static String amount;
        public static int currency;
        public static String identityId;
        public static int identityType;
        public static String orderId;
        public static String other;
        public static String productCatalog;

        /** Channel row the popup was opened for. */
        static int row = -1;

        /** Opens the popup for channel row {@code index}, with the amount field empty. */
        public static void open(int index) {
            row = index;
            RechargePage.chargeValue = "";
            RechargePage.chargeAmount = 0;
            BaseInput.clearText("value");
        }

        /**
         * One frame of the popup: typed digits become the amount. Returns 0 when the return button
         * closes it, 2 when the amount is submitted (OK key or a tap on the amount line), -1 while it
         * stays.
         */
        public static int update(boolean isCurrent) {
            if (isCurrent && GameDialogUi.checkNewsReturnState(false) == 0) {
                return 0;
            }
            String text = BaseInput.getText("value");
            if (!text.equals("") && !text.equals(RechargePage.chargeValue)) {
                if (BaseUtil.isDigital(text)) {
                    RechargePage.chargeValue = text;
                    RechargePage.chargeAmount = BaseUtil.intValue(text);
                } else {
                    DrawHelper.showMessage(CityBattleScreen.localize(1739,
                            "di_\u63d0\u793a\u8f93\u6570\u503c\u578b\u9762\u989d", null));
                    BaseInput.clearText("value");
                }
            }
            if (!isCurrent) {
                return -1;
            }
            short[] r = GameDialogUi.panelRect;
            int lineY = r[4] + 10 + BasePaint.getFontHeight();
            if (BaseInput.isPointerAction(1, r[0], lineY, r[2], BasePaint.getFontHeight() + 10)) {
                BaseInput.showText("value", CityBattleScreen.localize(1741,
                        "di_\u63d0\u793a\u8f93\u5145\u503c\u9762\u989d", null), RechargePage.chargeValue,
                        0, 0, 5, 1, false);
                return -1;
            }
            if (BaseInput.isSingleKeyPressed(65536)) {
                return 2;
            }
            return -1;
        }

        /** Draws the popup: the channel name as its title and the amount typed so far. */
        public static void draw() {
            GameDialogUi.computeLayout();
            String title = row >= 0 && RechargePage.itemNames != null && row < RechargePage.itemNames.length
                    ? RechargePage.itemNames[row] : "";
            GameDialogUi.drawMessageFrame(title);
            short[] r = GameDialogUi.panelRect;
            int x = r[0] + 10;
            int y = r[4] + 10;
            BasePaint.setColor(13421772);
            BasePaint.drawString(CityBattleScreen.localize(1772, "di_\u6807\u9898\u9762\u989d", null)
                    + "\uff1a", x, y, 0);
            DrawHelper.drawInputText(RechargePage.chargeValue, x + 5, y + BasePaint.getFontHeight() + 5,
                    r[2] - 30, 16711680);
        }

        /**
         * Submits the popup: the payment of the order when its serial has come back (types
         * 6400-6402), else an order for the amount, card number and password entered.
         */
        public static void confirm() {
            if (RechargePage.orderId != null && !RechargePage.orderId.equals("")) {
                RechargePage.buyAmount = RechargePage.chargeValue;
                RechargePage.submitPayment();
                return;
            }
            String typeId = RechargePage.channelTypeIds != null && row >= 0 && row < RechargePage.channelTypeIds.length
                    ? RechargePage.channelTypeIds[row] : "";
            RechargePage.requestOrder(typeId, RechargePage.chargeAmount, RechargePage.chargeAccount,
                    RechargePage.chargePassword);
            DrawHelper.showWaiting(CityBattleScreen.localize(1746, "di_\u63d0\u793a\u751f\u6210\u8ba2\u5355", null));
        }
    }

    /** Gold-flow channel (type 3404): its charge types, listed by name with their gold. */
    public static class RewodekaCharge {

        /** Charge type sent to mcgApi: [0] for an order, [1] for the type list. */
        public static String[] chargeTypes = {"1", "0"};
        /** Rows of the charge-type list (null until the list has arrived). */
        public static String[] names;
        public static String[] amounts;
        public static String[] golds;
        /** Letters the 20 character local serial is drawn from. */
        public static String[] letters = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "A", "B", "C", "D", "E",
                "F", "G", "H", "I", "J", "K", "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y",
                "Z"};
        /** 0: the keys are on the list, 1: on the return button. */
        public static byte focus;
        /** Row chosen last. */
        public static int selected;
        /** Height of one text line of a row. */
        public static int lineHeight = BasePaint.getFontHeight();

        /** Opens the list of charge types with the keys on the list. */
        public static void open() {
            focus = 0;
            selected = 0;
            lineHeight = BasePaint.getFontHeight();
            CityBattleScreen.removeEntry("rewodekachargelist", true);
        }
    }

    /** In-app purchase channel (type 4100): the list of purchasable items from the ruby host. */
    public static class IapCharge {

        /** Path of the item list on the ruby host. */
        public static String listPath = "/asset/charge/iap-list.action";
        /** Reply to the list request, null until it arrived. */
        public static String listData;
        /** 0 while the list is empty, 1 once items are listed. */
        public static int state;
        /** 0: the keys are on the list, 1: on the return button. */
        public static byte focus;
        /** Height of one text line of a row. */
        public static int lineHeight = BasePaint.getFontHeight();

        /** Opens the item list with the keys on the list. */
        public static void open() {
            focus = 0;
            lineHeight = BasePaint.getFontHeight();
            state = DaGeDaAPI.iapContentID != null && DaGeDaAPI.iapContentID.length > 0 ? 1 : 0;
            CityBattleScreen.removeEntry("reqiapchargelist", true);
        }

        /**
         * Takes the reply of the list request (rows of {@code id`name`desc}, one a line) into the
         * item ids, names and descriptions; a reply not yet in leaves them as they are.
         */
        public static void loadList() {
            if (listData == null && BaseIO.checkRespData("extHttp11")) {
                byte[] body = BaseIO.pollRespData("extHttp11");
                BaseIO.closeHttp("extHttp11");
                listData = body == null ? "" : BaseUtil.toString(body);
            }
            if (listData == null || listData.equals("")) {
                return;
            }
            String[] rows = ExtAPI.split(listData.trim(), "\n");
            String[] ids = new String[rows.length];
            String[] names = new String[rows.length];
            String[] descs = new String[rows.length];
            int n = 0;
            for (int i = 0; i < rows.length; i++) {
                String[] parts = ExtAPI.split(rows[i].trim(), "`");
                if (parts.length >= 2) {
                    ids[n] = parts[0];
                    names[n] = parts[1];
                    descs[n] = parts.length > 2 ? parts[2] : "";
                    n++;
                }
            }
            if (n == 0) {
                return;
            }
            DaGeDaAPI.iapContentID = new String[n];
            DaGeDaAPI.iapContentName = new String[n];
            DaGeDaAPI.iapContentDesc = new String[n];
            System.arraycopy(ids, 0, DaGeDaAPI.iapContentID, 0, n);
            System.arraycopy(names, 0, DaGeDaAPI.iapContentName, 0, n);
            System.arraycopy(descs, 0, DaGeDaAPI.iapContentDesc, 0, n);
            state = 1;
        }
    }

    /** YeePay WeChat charge: the amount in fen and the order it belongs to. */
    public static class YeeCharge {
        public static int amount;
        public static String orderId;
    }

    /** Gateway charge waiting for its order serial. */
    public static class PendingCharge {
        /** Gateway the charge goes through. */
        public static String url;
    }
}
