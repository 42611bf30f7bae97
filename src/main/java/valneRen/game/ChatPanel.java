package valneRen.game;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseUtil;

/**
 * The chat strip of the map screens. State 0 shows the latest lines of CityMap.messageQueue in a
 * strip at the bottom left; state 1 is the open chat window over the whole screen, while which
 * the map draws no city labels and takes no input. All state is static.
 */
public class ChatPanel {

    public static final String chatListKey = "chatList";

    /** Lines the closed strip shows. */
    public static final int stripLines = 3;

    public static int screenW = BaseUtil.getScreenW();
    public static int screenH = BaseUtil.getScreenH();
    public static int lineHeight = BasePaint.getFontHeight() + 2;

    /**
     * The strip covers x 0 to listWidth and y listY to the bottom of the screen; it ends where the
     * map's toolbar begins (CityMap.toolbarX, FiefMapPage lays the toolbar out centred along the
     * bottom), the open window keeps windowWidth.
     */
    public static int listWidth;
    public static int windowWidth;
    public static int listY;
    /** Lowest y that side icons above the strip may reach. */
    public static int maxY;

    /** 0 closed strip, 1 open window. */
    public static int state;
    /** Layout mode of the open window's list. */
    public static int mode;
    /** Channel index of ChatMenuConfig.menuItems (0 world). */
    public static int channel;
    /** Page step another page opened the chat with; 0 when none. */
    public static int pageStep;
    /** First line shown in the open window. */
    public static int scroll;
    public static String replyName = "";
    /** The open window's return button (image 2547) at its bottom right: x, y, width, height. */
    public static int[] returnRect;
    /** The open window's input row, left of the return button: x, y, width, height. */
    public static int[] inputRect;
    /** The text field the input row opens; its confirmed text is sent on the open channel. */
    public static final String inputKey = "chatInput";

    /**
     * The channels, in the order of the share menu's (SupportPanel "cityShareChatbtn"): world, country,
     * corps, private (to replyName), city, master and pupil, sworn brothers; their names' text ids.
     */
    static final int[] CHANNEL_TEXTS = {145, 2093, 146, 147, 148, 1994, 149};
    static final String[] CHANNEL_KEYS = {"di_\u4e16\u754c", "di_\u56fd\u5bb6", "di_\u519b\u56e2", "di_\u79c1\u804a",
            "di_\u57ce\u6c60", "di_\u6807\u9898\u5e08\u5f92", "di_\u7ed3\u62dc"};
    /** The private channel. */
    public static final int PRIVATE = 3;
    /** Request 6144: a line sent on a channel (B channel, U private target, U text); reply B 0 sent, else B 1, U why. */
    public static final short CODE_SEND = 6144;
    /** Push 6145: a line on a channel the role receives (B channel, U sender, U text). */
    public static final short CODE_LINE = 6145;

    static {
        reloadLayout();
    }

    public static void reloadLayout() {
        screenW = BaseUtil.getScreenW();
        screenH = BaseUtil.getScreenH();
        // the strip's lines are drawn in the default font, not in one the page before left set
        lineHeight = GameDialogUi.fontHeight + 2;
        windowWidth = screenW < 480 ? screenW : screenW / 2;
        listWidth = windowWidth;
        listY = screenH - stripLines * lineHeight - 4;
        maxY = listY;
    }

    /** The strip's width by the state: the open window, or the strip left of the toolbar. */
    static void fitStrip() {
        listWidth = state == 1 || CityMap.toolbarX <= 0 ? windowWidth : Math.min(windowWidth, CityMap.toolbarX);
    }

    public static int getChatVisibleState() {
        return state;
    }

    /** Opens the chat window on a channel. */
    public static void layoutForm(int channelIndex) {
        reloadLayout();
        setChannel(channelIndex);
        mode = 1;
        scroll = 0;
        state = 1;
        int w = DrawHelper.scaledWidth(40);
        int h = DrawHelper.scaledHeight(40);
        returnRect = new int[] {windowWidth - w - 5, screenH - h - 5, w, h};
        inputRect = new int[] {5, screenH - h - 5, windowWidth - w - 15, h};
    }

    /** The open channel's name. */
    public static String channelName() {
        return channelName(channel);
    }

    static String channelName(int index) {
        int i = index >= 0 && index < CHANNEL_TEXTS.length ? index : 0;
        return app.ui.CityBattleScreen.localize(CHANNEL_TEXTS[i], CHANNEL_KEYS[i], null);
    }

    /** Sends text on a channel (request 6144); a private line goes to replyName. */
    public static void send(int channelIndex, String text) {
        BaseIO.openDos("reqChat");
        BaseIO.writeByte("reqChat", (byte) channelIndex);
        BaseIO.writeUTF("reqChat", replyName == null ? "" : replyName);
        BaseIO.writeUTF("reqChat", text);
        RequestSender.send("reqChat", "reqChat", CODE_SEND);
    }

    /** The answer to a send (6144): a line refused (no such role to talk to) shows why. */
    public static void readSendResult(String s) {
        if (BaseIO.readByte(s) != 0) {
            DrawHelper.showTip(BaseIO.readUTF(s), 1);
        }
    }

    /**
     * A line on a channel (push 6145) goes into CityMap.messageQueue as "[channel]sender: text"; the
     * queue keeps the newest ten: a full one lets its oldest line go first.
     */
    public static void readLine(String s) {
        byte ch = BaseIO.readByte(s);
        String sender = BaseIO.readUTF(s);
        String text = BaseIO.readUTF(s);
        String[] lines = CityMap.messageQueue;
        if (lines != null && lines[lines.length - 1] != null) {
            System.arraycopy(lines, 1, lines, 0, lines.length - 1);
            lines[lines.length - 1] = null;
        }
        CityMap.addMessage("[" + channelName(ch) + "]" + sender + ": " + text);
    }

    /** The sender of a line of the queue ("[channel]sender: text"), "" when it has none. */
    static String senderOf(String line) {
        int from = line.indexOf(']') + 1;
        int to = line.indexOf(": ", from);
        return from > 0 && to > from ? line.substring(from, to) : "";
    }

    public static void openPage(int step) {
        pageStep = step;
        layoutForm(channel);
    }

    public static void setChannel(int channelIndex) {
        channel = channelIndex;
        scroll = 0;
    }

    public static void closeChat() {
        state = 0;
        scroll = 0;
        BaseInput.clearState();
    }

    /** Back to the closed strip on channel 0, with no reply target. */
    public static void reset() {
        closeChat();
        channel = 0;
        replyName = "";
    }

    /** On leaving the role: drops the page step and the messages as well. */
    public static void resetChatState() {
        reset();
        pageStep = 0;
        CityMap.messageQueue = null;
    }

    /** Sends the message-receive style (request 4371, one byte). */
    public static void setMsgRecvStyle(byte style) {
        BaseIO.openDos("reqSetMsgRecieveStyle");
        BaseIO.writeByte("reqSetMsgRecieveStyle", style);
        RequestSender.send("reqSetMsgRecieveStyle", "reqSetMsgRecieveStyle", (short) 4371);
    }

    public static int lineCount() {
        String[] lines = CityMap.messageQueue;
        int n = 0;
        if (lines != null) {
            while (n < lines.length && lines[n] != null) {
                n++;
            }
        }
        return n;
    }

    /**
     * Input of the open window: up and down scroll by step lines; the back key, its return button
     * or a tap outside the window closes it. Returns 0 once closed, -1 while open.
     */
    public static int updateChatFrame(int step) {
        if (state != 1) {
            return 0;
        }
        int[] r = returnRect;
        if (BaseInput.isSingleKeyPressed(262144)
                || BaseInput.isPointerAction(1, r[0], r[1], r[2], r[3])
                || BaseInput.isPointerAction(1, 0, 0, screenW, screenH)
                && !BaseInput.isPointerAction(1, 0, 0, listWidth, screenH)) {
            closeChat();
            return 0;
        }
        String text = BaseInput.getText(inputKey);
        if (text.length() > 0) {
            BaseInput.clearText(inputKey);
            send(channel, text);
        }
        // the input row (or OK) opens the text field; the title row (or left and right) steps the channel; a tap
        // on another's line answers him privately
        if (BaseInput.isSingleKeyPressed(65536) || BaseInput.isPointerAction(1, inputRect[0], inputRect[1], inputRect[2], inputRect[3])) {
            BaseInput.showText(inputKey, channelName(), "", 0, 1, 60, 0, false);
            BaseInput.clearState();
            return -1;
        }
        int steps = BaseInput.isSingleKeyPressed(4) ? CHANNEL_TEXTS.length - 1
                : BaseInput.isSingleKeyPressed(8) || BaseInput.isPointerAction(1, 0, 0, listWidth, lineHeight + 2) ? 1 : 0;
        if (steps > 0) {
            channel = (channel + steps) % CHANNEL_TEXTS.length;
            BaseInput.clearState();
            return -1;
        }
        for (int i = scroll, y = lineHeight + 2; i < lineCount() && y < inputRect[1]; i++, y += lineHeight) {
            String sender = senderOf(CityMap.messageQueue[i]);
            if (BaseInput.isPointerAction(1, 0, y, listWidth, lineHeight) && sender.length() > 0
                    && !sender.equals(valneRen.data.RoleData.name)) {
                replyName = sender;
                channel = PRIVATE;
                BaseInput.clearState();
                return -1;
            }
        }
        if (BaseInput.isSingleKeyPressed(1) && scroll > 0) {
            scroll = Math.max(0, scroll - step);
        } else if (BaseInput.isSingleKeyPressed(2) && scroll + step < lineCount()) {
            scroll += step;
        }
        return -1;
    }

    /**
     * Chat input of a map frame. With the window open it takes the frame; a tap on the closed
     * strip opens it. Returns 1 when the frame was taken, 0 otherwise.
     */
    public static int processChat() {
        fitStrip();
        if (state == 1) {
            updateChatFrame(1);
            BaseInput.clearState();
            return 1;
        }
        // The left soft-key corner under the strip is the map's own button (its main menu).
        int[] corner = CityMap.cancelRect;
        if (corner != null && BaseInput.isPointerAction(1, corner[0], corner[1], corner[2], corner[3])) {
            return 0;
        }
        // A tap on a fief cell under the strip (its middle band, where the page's touch handling takes it) is the
        // cell's: the page opens it.
        for (int r = 0; valneRen.PageMain.getStatus() == 9 && FiefMapPage.locked != null && r < FiefMapPage.locked.length; r++) {
            for (int c = 0; c < FiefMapPage.locked[r].length; c++) {
                if (!FiefMapPage.locked[r][c] && BaseInput.isPointerAction(1, FiefMapPage.getScreenX(r, c) - FiefMapPage.cellW / 2,
                        FiefMapPage.getScreenY(r, c) + FiefMapPage.cellH / 4, FiefMapPage.cellW, FiefMapPage.cellH / 2)) {
                    return 0;
                }
            }
        }
        if (BaseInput.isPointerAction(1, 0, listY, listWidth, screenH - listY)) {
            layoutForm(channel);
            BaseInput.clearState();
            return 1;
        }
        return 0;
    }

    public static void drawChat() {
        fitStrip();
        String[] lines = CityMap.messageQueue;
        int count = lineCount();
        int top = state == 1 ? 0 : listY;
        int height = screenH - top;
        BasePaint.fillAlphaRect(0, state == 1 ? 70 : 40, 0, top, listWidth, height);
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(0, top, listWidth, height);
        BasePaint.setColor(0xFFFFFF);
        int y = top + 2;
        if (state == 1) {
            // the window's title: its channel (the private one with its target)
            BasePaint.setColor(0xFFFF00);
            BasePaint.drawString(channel == PRIVATE ? channelName() + " " + replyName : channelName(), listWidth / 2, y, 1);
            BasePaint.setColor(0xFFFFFF);
            y += lineHeight;
        }
        // The strip shows the newest lines; the window lists from the scroll position.
        int first = state == 1 ? scroll : Math.max(0, count - stripLines);
        for (int i = first; i < count && y < (state == 1 ? inputRect[1] : screenH); i++) {
            BasePaint.drawString(lines[i], 4, y, 0);
            y += lineHeight;
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
        if (state == 1) {
            DrawHelper.drawButton(returnRect[0], returnRect[1], 40, returnRect[2], 2547, false);
            // the input row: a framed line that opens the text field
            BasePaint.setColor(0xFFFFFF);
            BasePaint.drawRect(inputRect[0], inputRect[1], inputRect[2], inputRect[3]);
            BasePaint.drawString("\u70b9\u51fb\u8f93\u5165 (" + channelName() + ")", inputRect[0] + 4,
                    inputRect[1] + (inputRect[3] - BasePaint.getFontHeight()) / 2, 0);
        }
    }
}
