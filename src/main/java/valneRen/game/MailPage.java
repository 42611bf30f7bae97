package valneRen.game;

import app.ui.CityBattleScreen;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import valneRen.PageMain;
import valneRen.data.PacketSender;

/**
 * Mail page (status 24). Its tabs, as the menus open them: 1 the reports the game writes (Military
 * -> Battle reports; the army list's scouting check), 2 the letters (Role -> Mail), 0 every mail
 * (the fief page's mail icon, whose badge counts the unread ones); customer service, opened under its
 * own title, shows the passport's notices (faqWait). A row of a tab is one mail: sender, title, date,
 * whether it was read, and its text.
 * The lists are cleared with the role (RoleData's reset).
 *
 * The first commit names no code for the mail's requests: the role's mail is asked for by 5888 (the
 * page asks when it opens; the server sends it after the game login and when new mail comes), a mail
 * opened is marked read by 5889 (L id); both are answered with the list (readMailList).
 */
public class MailPage {

    /** Mail of the role, one row each: id, tab, sender, title, date, read flag (1 read) and text. */
    public static long[] ids;
    public static byte[] itemTypes;
    public static String[] mailSenders;
    public static String[] pageTitles;
    public static long[] mailDates;
    public static byte[] itemFlags;
    public static String[] detailTexts;
    /** Further lists of a mail (replies, battle report parts, attachments), cleared with the rest. */
    public static long[] answerIds, idList, docIds, keyIds;
    public static String[] contents2, replyTexts, subNamesB, enemyDetailTexts, detailTexts2, itemNames, optionTexts,
            extraNames, listItems;
    public static byte[] byteBuffer2, entryTypes;
    public static short[] attrCounts;
    public static short[][] attrPairsA, attrPairsB, attrPairsC;

    /** Tab shown (-1 before one is chosen), tab the page opens on, and the row chosen (-1 none). */
    public static int activeTab = -1;
    public static int pendingTab = -1;
    public static int currentIndex = -1;
    /** Command chosen on the open mail (0 none). */
    public static int cmdFlag;
    /**
     * Customer service (the page opened under its own title) shows the passport's notices: waiting
     * for their list (LoginScreen.requestBulletin). Its answer (LoginScreen.parseAnnouncements) clears
     * this, sets activeTab -1 and lays out the rows (NOTICES); a row tapped asks for its text
     * (LoginScreen.openBulletin), which LoginScreen.handleServerReply shows in a popup.
     */
    public static boolean faqWait;
    /** The list of the notices customer service shows, as LoginScreen lays it out. */
    static final String NOTICES = "Game_annoice";
    /** A notice popup was shown from the page. */
    public static boolean confirmShown;
    /** Row of the notice shown in the popup. */
    public static int noticeCode;
    /** Title of the page when it was opened for one tab (customer service). */
    public static String lastMessage;
    /** There is unread mail (the map's mail icon blinks). */
    public static boolean hasNewMail;
    /** List area of the page: x, y, width, height. */
    public static int[] listRect;
    /** The role's mail was asked for since the page or its tab was opened (update asks once). */
    static boolean listAsked;

    /**
     * Forgets the page state; the menus choose the tab next. The army list's scouting check opens
     * the page by this alone: the reports tab, where a scouting report is.
     */
    public static void reset() {
        activeTab = 1;
        listAsked = false;
        pendingTab = -1;
        currentIndex = -1;
        cmdFlag = 0;
        faqWait = false;
        confirmShown = false;
        lastMessage = null;
        layout();
    }

    /** Opens the page on every mail (the fief page's mail icon). */
    public static void open() {
        reset();
        showPage(0);
    }

    /** Shows tab {@code tab} with no row chosen. */
    public static void showPage(int tab) {
        layout();
        activeTab = tab;
        currentIndex = -1;
        hasNewMail = countUnread(0, false) > 0;
        listAsked = false;
    }

    /** Asks for the role's mail (5888, no body); the page shows the list it has until the answer. */
    static void requestMailList() {
        listAsked = true;
        CityBattleScreen.registerPending((short) 5888, new byte[0]);
    }

    /**
     * The role's mail (the answer to 5888 and 5889): S n, n x (L id, B tab (1 a report, 2 a letter),
     * U sender, U title, L date, B read (1), U text), the newest first. A mail open stays open.
     */
    public static void readMailList(String s) {
        long open = currentIndex >= 0 && ids != null && currentIndex < ids.length ? ids[currentIndex] : -1;
        int n = BaseIO.readShort(s);
        ids = new long[n];
        itemTypes = new byte[n];
        mailSenders = new String[n];
        pageTitles = new String[n];
        mailDates = new long[n];
        itemFlags = new byte[n];
        detailTexts = new String[n];
        for (int i = 0; i < n; i++) {
            ids[i] = BaseIO.readLong(s);
            itemTypes[i] = BaseIO.readByte(s);
            mailSenders[i] = BaseIO.readUTF(s);
            pageTitles[i] = BaseIO.readUTF(s);
            mailDates[i] = BaseIO.readLong(s);
            itemFlags[i] = BaseIO.readByte(s);
            detailTexts[i] = BaseIO.readUTF(s);
        }
        if (currentIndex >= 0) {
            currentIndex = -1;
            for (int i = 0; i < n; i++) {
                currentIndex = ids[i] == open ? i : currentIndex;
            }
        }
        hasNewMail = countUnread(0, false) > 0;
    }

    /** Whether mail {@code i} is shown in the tab open (tab 0 shows every mail). */
    static boolean inTab(int i) {
        return itemTypes != null && i < itemTypes.length && (activeTab == 0 || itemTypes[i] == activeTab);
    }

    /** Chooses the tab of the page menu. */
    public static void selectMenuItem(int tab) {
        showPage(tab);
    }

    /** Tab the page goes back to after a row is closed. */
    public static void setPendingSelection(int tab) {
        pendingTab = tab;
    }

    /** The list takes the body of the shared dialog. */
    static void layout() {
        GameDialogUi.computeLayout();
        short[] p = GameDialogUi.panelRect;
        listRect = new int[]{p[0], p[4], p[2], p[5]};
    }

    /** Mail of tab {@code tab} (0 every tab): unread ones, or all of them when {@code all}. */
    public static int countUnread(int tab, boolean all) {
        if (ids == null || itemTypes == null) {
            return 0;
        }
        int n = 0;
        for (int i = 0; i < ids.length && i < itemTypes.length; i++) {
            if ((tab == 0 || itemTypes[i] == tab) && (all || itemFlags == null || i >= itemFlags.length || itemFlags[i] == 0)) {
                n++;
            }
        }
        return n;
    }

    /**
     * One frame of the page: the return button (or the back key) closes an open mail, then the page;
     * a tap on a row opens it and marks it read. Returns 0 once the page is closed, -1 while it stays.
     */
    public static int update() {
        if (!listAsked && lastMessage != null) {
            listAsked = faqWait = true;
            LoginScreen.requestBulletin(1);
        } else if (!listAsked) {
            requestMailList();
        }
        // a notice's text shown over the page: its return closes it
        if (confirmShown) {
            confirmShown = GameDialogUi.pollIlluChoice() < 0;
            return -1;
        }
        // the back key leaves as the return icon does (as the other pages of the shared dialog take it)
        if (BaseInput.isSingleKeyPressed(262144) || GameDialogUi.checkNewsReturnState(false) == 0) {
            if (currentIndex >= 0) {
                currentIndex = -1;
                if (pendingTab >= 0) {
                    activeTab = pendingTab;
                }
                return -1;
            }
            PageMain.CloseReturn();
            return 0;
        }
        if (activeTab == -1 && LoginScreen.roleNames != null) {
            int row = CityBattleScreen.handleListInput(NOTICES, 3) - 10000;
            if (row >= 0 && row < LoginScreen.roleNames.length) {
                BaseInput.clearState();
                noticeCode = row;
                LoginScreen.openBulletin(LoginScreen.roleNames[row]);
            }
            return -1;
        }
        if (currentIndex < 0 && listRect != null) {
            int h = BasePaint.getFontHeight() + 10;
            int row = 0;
            for (int i = 0; ids != null && i < ids.length; i++) {
                if (!inTab(i)) {
                    continue;
                }
                if (BaseInput.isPointerAction(1, listRect[0], listRect[1] + row * h, listRect[2], h)) {
                    currentIndex = i;
                    if (itemFlags != null && i < itemFlags.length && itemFlags[i] == 0) {
                        itemFlags[i] = 1;
                        PacketSender.sendLong("mailRead", "mailRead", ids[i], "mailRead", "mailRead", (short) 5889);
                    }
                    hasNewMail = countUnread(0, false) > 0;
                    break;
                }
                row++;
            }
        }
        return -1;
    }

    static String title() {
        if (lastMessage != null) {
            return lastMessage;
        }
        if (activeTab == 1) {
            return CityBattleScreen.localize(1983, "di_\u6807\u9898\u6218\u62a5", null);
        }
        return CityBattleScreen.localize(1980, "di_\u6807\u9898\u90ae\u4ef6", null);
    }

    /** Draws the page: the rows of the tab, or the mail chosen. */
    public static void drawPanel2() {
        if (listRect == null) {
            layout();
        }
        if (confirmShown) {
            GameDialogUi.drawIllu();
            return;
        }
        GameDialogUi.drawMessageFrame(title());
        if (faqWait || activeTab == -1) {
            drawNotices();
            return;
        }
        if (currentIndex >= 0) {
            drawBattleResult();
            return;
        }
        int h = BasePaint.getFontHeight() + 10;
        int row = 0;
        BasePaint.setColor(GameDialogUi.colors[0]);
        for (int i = 0; ids != null && i < ids.length; i++) {
            if (!inTab(i)) {
                continue;
            }
            int y = listRect[1] + row * h;
            if (y + h > listRect[1] + listRect[3]) {
                break;
            }
            boolean read = itemFlags != null && i < itemFlags.length && itemFlags[i] != 0;
            BasePaint.setColor(read ? GameDialogUi.colors[2] : GameDialogUi.colors[1]);
            String sender = mailSenders != null && i < mailSenders.length ? mailSenders[i] : "";
            String subject = pageTitles != null && i < pageTitles.length ? pageTitles[i] : "";
            String date = mailDates != null && i < mailDates.length ? DrawHelper.formatDate(mailDates[i]) : "";
            BasePaint.drawString((sender.length() > 0 ? sender + "  " : "") + subject + "  " + date, listRect[0] + 5, y + 5, 0);
            row++;
        }
        if (row == 0) {
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(CityBattleScreen.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listRect[0] + 5,
                    listRect[1] + 5, 0);
        }
    }

    /** Draws customer service's notices, one a row (title, then date), the row chosen framed. */
    static void drawNotices() {
        int[] r = CityBattleScreen.getListRect(NOTICES);
        String[] ids = LoginScreen.roleNames;
        if (faqWait || r == null || ids == null) {
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(CityBattleScreen.localize(53, "di_\u8054\u7f51\u6570\u636e\u8bf7\u6c42", null),
                    listRect[0] + 5, listRect[1] + 5, 0);
            return;
        }
        int h = BasePaint.getFontHeight();
        int[] clip = BasePaint.getClip();
        BasePaint.setClip(r[0], r[1], r[2], r[3]);
        for (int i = 0; i < ids.length; i++) {
            int y = r[1] + 4 + CityBattleScreen.getSlotOffset(NOTICES, i) - r[4];
            DrawHelper.drawBox(4, r[0], y, r[2], h * 2 + 6 + 5);
            if (CityBattleScreen.getDataIndex(NOTICES) == i) {
                DrawHelper.drawBox(DrawHelper.FOCUS_FRAME, r[0], y, r[2], h * 2 + 6 + 5);
            }
            BasePaint.setColor(GameDialogUi.colors[0]);
            BasePaint.drawString(LoginScreen.announceTexts[i], r[0] + 5, y + 3, 0);
            BasePaint.setColor(GameDialogUi.colors[2]);
            BasePaint.drawString(LoginScreen.extraNames[i], r[0] + 5, y + 3 + h + 6, 0);
        }
        BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
    }

    /** Draws the text of the mail chosen (a battle report is one) over the body of the dialog. */
    public static void drawBattleResult() {
        if (listRect == null) {
            layout();
        }
        String text = currentIndex >= 0 && detailTexts != null && currentIndex < detailTexts.length
                ? detailTexts[currentIndex] : null;
        if (text == null) {
            text = CityBattleScreen.localize(1406, "di_\u5185\u5bb9\u53d6\u5931\u8d25", null);
        } else if (pageTitles != null && currentIndex < pageTitles.length) {
            text = pageTitles[currentIndex] + "\n" + text;
        }
        BasePaint.setColor(GameDialogUi.colors[0]);
        BasePaint.drawStringRect(text, listRect[0] + 5, listRect[1] + 5, listRect[0] + 5, listRect[1] + 5,
                listRect[2] - 10, listRect[3] - 10);
    }
}
