package valneRen.game;

import valneRen.game.GameData.GameUtil;
import kit.PaintOps;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.IconPaint;
import widgets.WidgetSize;

/** 登录/账号/国家/帮助类界面：绘制、状态与选择逻辑 */
public class LoginFlow {
    public static int loginIconInset;
    public static int arrowAreaX;
    public static int loginPanelX;
    public static int leftArrowX;
    public static int rightArrowX;
    public static int loginPanelY;
    public static int arrowY;
    // 国家选择页状态
    public static byte countryState;
    public static short[] countryFlags;
    public static short countryGroup;
    public static short countryRowHeight;
    public static byte countryFocus;
    public static int loginFocus;
    public static boolean bindWaiting;
    public static String[][] countryNames;
    public static String[][] countryTags;
    public static String[][] kingNames;
    public static byte[][] kingLevels;
    public static int[][] cityCounts;
    public static int bindFocus;
    public static int changePwdFocus;
    public static int changePwdState;
    public static int[] pageHistory;
    public static int registerFocus;
    public static int registerInputWidth;
    public static int registerNoteMargin;
    /** 当前页面Id */
    public static int page;
    public static int agreeTextWidth;
    public static int pageTimer;
    public static int registerRowHeight;
    public static int registerLabelWidthTop;
    public static int registerLabelWidthBottom;
    public static int registerStep;
    public static int registerIconHeight;
    public static short helpTitleWidth;
    public static boolean initialized;
    public static int panelMargin;
    public static int panelX;
    public static boolean pendingRefresh;
    public static int panelY;
    public static int portraitHeight;
    public static int panelWidth;
    public static int portraitWidth;
    public static byte[] portraitFlags;
    public static int panelHeight;
    public static int roleNameWidth;
    public static int visiblePortraits;
    public static int layoutX;
    public static int iconFrame;
    public static int buttonWidth;
    public static int portraitCount;
    public static byte createState;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int spacing = DrawHelper.scaledSize(1);
    public static final int smallSpacing = DrawHelper.scaledSize(2);
    public static final int fontHeight = BasePaint.getFontHeight();
    /// 屏幕分辨率宽和高，用于适配屏幕宽高调用
    public static int viewWidth = BaseUtil.getScreenW();
    public static int viewHeight = BaseUtil.getScreenH();
    public static int visibleWidth;
    public static int visibleHeight;
    public static final int titleHeight;
    public static final short[] normalIcons;
    public static final short[] focusIcons;
    public static final String[] menuLabels;
    // 登录页
    public static String accountName;
    public static String password;
    public static boolean rememberPassword;
    public static String loginForm;
    public static String[] loginControls;
    public static byte loginMode;
    // 注册页
    public static final short[] registerIcons;
    public static String registerForm;
    public static String registerControlPrefix;
    public static String[] registerInputs;
    public static boolean agreed;
    public static final String accountTip;
    public static final String passwordTip;
    public static final String contactTip;
    public static final String extraTip;
    public static final String noticeTip;
    public static byte registerMode;
    public static String plainForm;
    // 绑定账号页
    public static short[] bindIcons;
    public static String bindAccount;
    public static String bindPassword;
    public static String bindExtra;
    public static String bindForm;
    public static String[] bindControls;
    // 修改密码页
    public static short[] changePwdIcons;
    public static String changePwdAccount;
    public static String oldPassword;
    public static String newPassword;
    public static String confirmPassword;
    public static String changePwdForm;
    public static String changePwdControlPrefix;
    // 帮助页
    public static short[] helpTitles;
    public static short helpIndex;
    public static final String[] helpTexts;
    public static String helpForm;
    // 创角页
    public static int createFocus;
    public static short[] portraitsTop;
    public static short[] portraitsBottom;
    public static String roleName;
    public static short[][][] createLayout;
    public static short[][][] createSizes;
    public static int portraitScroll;
    public static short selectMark;
    public static int selectedPortrait;
    public static boolean optionDialog;
    // 提示信息
    public static final String[] tips;
    public static final byte[] tipTypes;
    public static final short[][] tipIcons;
    public static int tipIndex;
    public static String[] serverNames;

    /** 绘制当前页面 */
    public static void paint() {
        int cur = page;
        // Pages 0, 28, 30, 32 and 38 skip the shared backdrop. Every other page gets it, plus a
        // dim full-screen layer unless Backdrop.mode is 1.
        if (cur != 0 && cur != 28 && cur != 32 && cur != 30 && cur != 38) {
            Backdrop.paint();
            if (Backdrop.mode != 1) {
                BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
        }
        int pageId = page;
        // Default mask for the confirm field on the change-password page. That page may replace it
        // with an empty string or with the per-character mask built in text.
        String mask = "******";
        // Starts empty because the change-password page adds to it from scratch. The register page
        // reuses it for the note text.
        String text = "";
        if (pageId == 0) {
            // 登录
            paintPanel();
            GameUtil.paintForm(loginForm, true, true);
            // loginControls needs at least four entries. Controls 0 and 1 are icon plus input
            // rows, and 2 is the remember-password checkbox. Nothing is drawn here for 3 beyond
            // what paintForm already drew.
            for (int i = 0; i < 4; i++) {
                int ctrlX = GameUtil.ctrlX(loginForm, loginControls[i]);
                int ctrlY = GameUtil.ctrlY(loginForm, loginControls[i]);
                int ctrlW = WidgetSize.widthOf(loginControls[i]);
                int ctrlH = WidgetSize.heightOf(loginControls[i]);
                if (i != 0 && i != 1) {
                    if (i == 2) {
                        // The checkbox sits on the control's bottom edge: its y is ctrlY + ctrlH
                        // minus the box image height.
                        DrawHelper.drawCheckBox(ctrlX, ctrlH - BaseRes.getResHeight(1656, 0) + ctrlY, rememberPassword);
                        BaseRes.drawPng(1740, ctrlX + ctrlW - loginIconInset, ctrlY, 0);
                        if (loginFocus == i) {
                            // The focus frame grows 6 px on every side, so 12 px is added to both
                            // width and height.
                            ctrlX -= 6;
                            ctrlY -= 6;
                            ctrlW += 12;
                            ctrlH += 12;
                            DrawHelper.drawFrame(3, ctrlX, ctrlY, ctrlW, ctrlH);
                        }
                    }
                } else {
                    int icon;
                    if (i == 0) {
                        icon = 1751;
                    } else {
                        icon = 1743;
                    }
                    PaintOps.drawIconBeside(icon, 0, ctrlH, 2, ctrlY, icon, ctrlX, 0);
                    // Starts as the password so that row 1 can mask it. Row 0 overwrites it with
                    // the account name just before drawing.
                    String shown = password;
                    if (i == 1) {
                        // 密码以星号显示
                        if (BaseExt.getCurPatForm() != 3) {
                            // Outside platform form 3, a non-empty password always shows six stars
                            // whatever its length. An empty one stays empty.
                            shown = password.length() == 0 ? "" : "******";
                        } else {
                            shown = "";
                            for (int k = 0; k < password.length(); k++) {
                                shown = android.support.v13.app.a_2.i(shown, "*");
                            }
                        }
                    }
                    // The input starts 4 px to the right of the row icon.
                    int inputX = LayoutCalc.rightOf(icon, 0, ctrlX, 4);
                    if (i == 0) {
                        shown = accountName;
                    }
                    DrawHelper.drawInput(inputX, ctrlY, ctrlW, shown, loginFocus == i);
                }
            }
        } else if (pageId == 4) {
            // 注册
            paintPanel();
            // Six controls named prefix + 0..5. Rows 0 to 3 are inputs with an icon, 4 is the
            // agreement label and 5 is the agree checkbox. registerIcons and registerInputs need
            // at least four entries.
            for (int i = 0; i < 6; i++) {
                String ctrlName = TextPaint.concat(new StringBuilder(), registerControlPrefix, i);
                int ctrlX = GameUtil.ctrlX(registerForm, ctrlName);
                int ctrlY = GameUtil.ctrlY(registerForm, ctrlName);
                int ctrlH = WidgetSize.heightOf(ctrlName);
                if (i != 4 && i != 5) {
                    // Rows 0 and 1 use the top label width and rows 2 and 3 the bottom one. The
                    // icon is drawn that far left of the input, less 2 px.
                    int labelW = i < 2 ? registerLabelWidthTop : registerLabelWidthBottom;
                    short icon = registerIcons[i];
                    IconPaint.drawCentered(iconFrame, registerRowHeight, 2, ctrlY, icon, ctrlX - labelW - 2, 0);
                    String shown = registerInputs[i];
                    // Only rows 1 and 2 are masked. Rows 0 and 3 show their text as typed.
                    if (i == 1 || i == 2) {
                        if (BaseExt.getCurPatForm() != 3) {
                            if (!registerInputs[i].equals("")) {
                                shown = "******";
                            }
                        } else {
                            shown = "";
                            for (int k = 0; k < registerInputs[i].length(); k++) {
                                shown = android.support.v13.app.a_2.i(shown, "*");
                            }
                        }
                    }
                    DrawHelper.drawInput(ctrlX, ctrlY, registerInputWidth, shown, registerFocus == i);
                    // The hint icon follows only rows 0 to 2, 2 px past the input's right edge.
                    if (i < 3) {
                        int hintX = ctrlX + registerInputWidth + 2;
                        IconPaint.drawCentered(iconFrame, registerIconHeight, 2, ctrlY, 1742, hintX, 0);
                    }
                } else if (i == 4) {
                    String label = GameUtil.localize(1374, "di_\u7528\u6237\u534f\u8bae", null);
                    TextPaint.drawTextCentered(registerRowHeight, fontHeight, 2, ctrlY, label, ctrlX, 8321219, 0, 0);
                    if (registerFocus == i) {
                        ctrlX -= 6;
                        // The label's focus frame is 6 px wider on each side of the label text and
                        // 3 px taller at top and bottom.
                        ctrlY -= 3;
                        int frameW = BasePaint.getStringWidth(label) + 12;
                        ctrlH += 6;
                        DrawHelper.drawFrame(3, ctrlX, ctrlY, frameW, ctrlH);
                    }
                } else {
                    // 同意协议勾选框
                    int boxW = BaseRes.getResWidth(1656, 0);
                    int boxX = ctrlX + 5;
                    BaseRes.drawPng(1656, boxX, (registerRowHeight - BaseRes.getResHeight(1656, 0)) / 2 + ctrlY, 0);
                    String label = GameUtil.localize(1376, "di_\u540c\u610f", null);
                    TextPaint.drawTextCentered(registerRowHeight, fontHeight, 2, ctrlY, label, ctrlX + boxW + 10, 8321219, 0, 0);
                    if (agreed) {
                        BaseRes.drawPng(1657, boxX, ctrlY, 0);
                    }
                    if (registerFocus == i) {
                        ctrlX -= 6;
                        ctrlY -= 3;
                        int frameW = WidthCalc.total(boxW, agreeTextWidth, 5, 12);
                        ctrlH += 6;
                        DrawHelper.drawFrame(3, ctrlX, ctrlY, frameW, ctrlH);
                    }
                }
            }
            int noteW = panelWidth - 30;
            int lineH = fontHeight + 2;
            int twoLines = lineH * 2;
            // Focus 0 shows the account tip and focus 1 or 2 the password tip. Both use two lines
            // and add the extra tip. Focus 3 shows the contact tip, and 4 or 5 the notice tip,
            // over three lines. Any other focus shows no note.
            int focus = registerFocus;
            // flags：0 不显示注释，bit0 追加额外提示
            int flags;
            int noteH;
            if (focus == 0) {
                text = accountTip;
                flags = 3;
                noteH = twoLines;
            } else if (focus != 1 && focus != 2) {
                if (focus == 3) {
                    text = contactTip;
                    flags = 2;
                    noteH = lineH * 3;
                } else if (focus == 4) {
                    text = noticeTip;
                    flags = 2;
                    noteH = lineH * 3;
                } else if (focus != 5) {
                    flags = 0;
                    noteH = twoLines;
                } else {
                    text = noticeTip;
                    flags = 2;
                    noteH = lineH * 3;
                }
            } else {
                text = passwordTip;
                flags = 3;
                noteH = twoLines;
            }
            if (flags != 0) {
                int noteX = panelX + 15;
                // The note's top is fixed at three lines plus the margin above control "6". So a
                // two-line note ends one line higher and the box never moves with focus. Example:
                // fontHeight 20 gives lineH 22 and noteY = ctrlY("6") - margin - 66.
                int noteY = GameUtil.ctrlY(registerForm, registerControlPrefix + "6") - registerNoteMargin - lineH * 3;
                DrawHelper.drawTextBox(text, noteX, noteY, noteX, noteY, noteW, noteH, 8708054, 19736);
                DrawHelper.drawText(GameUtil.localize(1377, "di_\u6ce8", null), noteX, noteY, 16737288, 4851720, 0);
                if ((flags & 1) == 1) {
                    // The extra tip goes two lines below the note's top, into the third reserved
                    // line. With lineH 22 that is noteY + 44.
                    DrawHelper.drawText(extraTip, noteX, twoLines + noteY, 8708054, 19736, 0);
                }
            }
            GameUtil.paintForm(registerForm, true, true);
        } else if (pageId == 30) {
            // 创建角色
            BaseRes.drawPng(1622, PaintOps.centerX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
            DrawHelper.drawFrame(1, panelX, panelY, panelWidth, panelHeight);
            BaseRes.drawPng(1644, leftArrowX, arrowY, 2);
            BaseRes.drawPng(1644, rightArrowX, arrowY, 0);
            // Both rows show the same window, starting at portraitScroll. Each portrait array must
            // hold at least portraitScroll + visiblePortraits entries.
            for (int i = 0; i < visiblePortraits; i++) {
                short icon = portraitsTop[portraitScroll + i];
                BaseRes.drawPng(icon, createLayout[0][i][0], createLayout[0][i][1], 2);
                if (i + portraitScroll == selectedPortrait) {
                    BaseRes.drawPng(selectMark, createLayout[0][i][0], createLayout[0][i][1], 0);
                }
                if (portraitScroll + i == createFocus) {
                    DrawHelper.drawFrame(3, createLayout[0][i][0] - 3, createLayout[0][i][1] - 3, portraitWidth + 6, portraitHeight + 6);
                }
            }
            // Focus and selection indices for the bottom row are offset by the top row's slot
            // count. After both rows come the name input, then two buttons. Example: 4 + 4 slots
            // give the input 8 and the buttons 9 and 10.
            int bottomStart = createLayout[0].length;
            for (int i = 0; i < visiblePortraits; i++) {
                short icon = portraitsBottom[portraitScroll + i];
                BaseRes.drawPng(icon, createLayout[1][i][0], createLayout[1][i][1], 2);
                if (bottomStart + i + portraitScroll == selectedPortrait) {
                    BaseRes.drawPng(selectMark, createLayout[1][i][0], createLayout[1][i][1], 0);
                }
                if (portraitScroll + i + createLayout[0].length == createFocus) {
                    DrawHelper.drawFrame(3, createLayout[1][i][0] - 3, createLayout[1][i][1] - 3, portraitWidth + 6, portraitHeight + 6);
                }
            }
            int index = bottomStart + createLayout[1].length;
            // The name input starts right after the width of its label image.
            BaseRes.drawPng(1636, createLayout[2][0][0], createLayout[2][0][1], 0);
            short labelX = createLayout[2][0][0];
            DrawHelper.drawInput(BaseRes.getResWidth(1636, 0) + labelX, createLayout[2][0][1], roleNameWidth, roleName, createFocus == index);
            index++;
            DrawHelper.drawButton(createLayout[3][0][0], createLayout[3][0][1], 1, buttonWidth, 1753, createFocus == index);
            int lastIndex = index + 1;
            DrawHelper.drawButton(createLayout[4][0][0], createLayout[4][0][1], 1, buttonWidth, 1762, createFocus == lastIndex);
            short okX = createLayout[3][0][0];
            short okY = createLayout[3][0][1];
            int focus = createFocus;
            // Both button focus frames take their size from createSizes[3]. They are 3 px larger
            // than that size on every side.
            if (focus == lastIndex) {
                DrawHelper.drawFrame(3, createLayout[4][0][0] - 3, createLayout[4][0][1] - 3, createSizes[3][0][0] + 6, createSizes[3][0][1] + 6);
            } else if (focus == lastIndex - 1) {
                DrawHelper.drawFrame(3, okX - 3, okY - 3, createSizes[3][0][0] + 6, createSizes[3][0][1] + 6);
            }
        } else if (pageId == 32) {
            // 选择国家
            byte state = countryState;
            // State 0 is the list, 2 the confirmation and 4 an info page. Other states draw
            // nothing here.
            if (state == 0) {
                BaseRes.drawPng(1622, PaintOps.centerX(1622, 0, screenWidth, 2), (screenHeight - BaseRes.getResHeight(1622, 0)) / 2, 0);
                DrawHelper.drawFrame(1, panelX, panelY, panelWidth, panelHeight);
                DrawHelper.drawButton(DrawHelper.frameX, DrawHelper.frameY, 9, DrawHelper.frameWidth, 8293, false);
                int frameX = DrawHelper.frameX;
                int frameY = DrawHelper.frameY;
                DrawHelper.drawFrame(4, frameX, DrawHelper.scaledSize(9) + frameY, DrawHelper.frameWidth, DrawHelper.frameHeight - DrawHelper.scaledSize(9));
                // The form gets focus only when countryFocus is 1. The list highlight needs
                // countryFocus 0.
                GameUtil.paintForm("chooseCountry", countryFocus == 1, true);
                int listX = GameUtil.listRect("chooseCountry")[0];
                int listY = GameUtil.listRect("chooseCountry")[1];
                int listW = GameUtil.listRect("chooseCountry")[2];
                int listH = GameUtil.listRect("chooseCountry")[3];
                if (GameUtil.listSize("chooseCountry") <= 0) {
                    DrawHelper.drawFrame(5, listX, listY, listW, listH);
                    DrawHelper.drawText(GameUtil.localize(5, "di_\u5217\u8868\u4e3a\u7a7a", null), listX + 5, listY + 10, 8321219, 0, 0);
                } else {
                    int rowH = PaintOps.rowHeight("chooseCountry", ListCalc.measure(listX, listW, "chooseCountry", listY, listH, "chooseCountry")[5], 3);
                    int scrollY = GameUtil.listRect("chooseCountry")[4];
                    // The clip is saved here and restored once the rows are drawn. The list clip
                    // starts 3 px above listY so the raised focus frame of the first row is not
                    // cut off.
                    int[] clip = BasePaint.getClip();
                    BasePaint.setClip(listX, listY - 3, listW, listH);
                    for (int i = 0; i < GameUtil.listSize("chooseCountry"); i++) {
                        int itemY = GameUtil.itemY("chooseCountry", i);
                        // 只绘制可见的行
                        if (itemY + rowH - scrollY > 0 && itemY - scrollY <= listH) {
                            boolean focused = GameUtil.selectedIndex("chooseCountry") == i && countryFocus == 0;
                            int rowTop = listY + itemY;
                            int textY = ListCalc.rowY(rowTop, scrollY, 5, listX, listW, rowH, listY, scrollY, itemY);
                            // countryFlags, and every per-country array for countryGroup, are
                            // indexed by list position. Each needs at least listSize entries.
                            short flag = DrawHelper.flagIcon(countryFlags[i], 0);
                            int flagW = BaseRes.getResWidth(flag, 0);
                            int flagH = BaseRes.getResHeight(flag, 0);
                            String title = android.support.v13.app.a_2.o(TextPaint.drawIconRow(countryRowHeight, flagH, 2, textY, flag, listX + 5, 0)
                                    .append(countryNames[countryGroup][i]).append("("), countryTags[countryGroup][i], ")");
                            int infoX = flagW + listX + 15;
                            DrawHelper.drawText(title, infoX, textY, 8321219, 0, 0);
                            StringBuilder king = new StringBuilder();
                            PaintOps.appendLocalized(330, "di_\u56fd\u738b", null, king, ":");
                            DrawHelper.drawText(TextBuild.finishLevel(king.append(kingNames[countryGroup][i]).append("("), kingLevels[countryGroup][i], 1586, "di_\u7ea7", null, ")"),
                                    infoX, countryRowHeight / 3 + textY, 3381657, 0, 0);
                            StringBuilder city = new StringBuilder();
                            PaintOps.appendLocalized(148, "di_\u57ce\u6c60", null, city, ":");
                            DrawHelper.drawText(city.append(cityCounts[countryGroup][i]).toString(), infoX, countryRowHeight / 3 + textY + 16, 3381657, 0, 0);
                            if (focused) {
                                // The frame starts 3 px above the row and is 6 px taller. It is 2
                                // px wider than the list on each side.
                                rowTop -= 3;
                                DrawHelper.drawFrame(3, listX - 2, rowTop - scrollY, listW + 4, rowH + 6);
                            }
                        }
                    }
                    BasePaint.setClip(clip[0], clip[1], clip[2], clip[3]);
                    DrawHelper.drawBar(listX, listY + listH, 10, listW, "", false);
                }
            } else if (state == 2) {
                paintCountryConfirm();
            } else if (state == 4) {
                InfoPage.paint(null, (short) 3139);
            }
        } else if (pageId == 8) {
            paintPanel();
            GameUtil.paintForm(plainForm, true, true);
        } else if (pageId == 20) {
            InfoPage.paint(null, (short) 3081);
        } else if (pageId == 21) {
            // 帮助
            paintPanel();
            int titleY = panelY + 10;
            // The title button is centred horizontally on the screen, 10 px below the panel top.
            DrawHelper.drawButton((screenWidth - helpTitleWidth) / 2, titleY, 0, helpTitleWidth, helpTitles[helpIndex], false);
            GameUtil.paintForm(helpForm, true, false);
            int textY = DrawHelper.scaledSize(0) + 5 + titleY;
            String helpText = helpTexts[helpIndex];
            int textX = panelX + 10;
            // The help text box stops 20 px above the help buttons' control "helpOpCmd0".
            DrawHelper.drawTextBox(helpText, textX, textY, textX, textY, panelWidth - 20, GameUtil.ctrlY(helpForm, "helpOpCmd0") - textY - 20, Backdrop.colors[0], 0);
        } else if (pageId == 9) {
            // 绑定账号
            paintPanel();
            GameUtil.paintForm(bindForm, true, false);
            for (int i = 0; i < 3; i++) {
                int ctrlX = GameUtil.ctrlX(bindForm, bindControls[i]);
                int ctrlY = GameUtil.ctrlY(bindForm, bindControls[i]);
                int ctrlW = WidgetSize.widthOf(bindControls[i]);
                int ctrlH = WidgetSize.heightOf(bindControls[i]);
                short icon = bindIcons[i];
                String shown;
                if (i == 0) {
                    shown = bindAccount;
                } else if (i == 1) {
                    shown = bindPassword.equals("") ? "" : "******";
                    if (BaseExt.getCurPatForm() == 3) {
                        shown = "";
                        for (int k = 0; k < bindPassword.length(); k++) {
                            shown = android.support.v13.app.a_2.i(shown, "*");
                        }
                    }
                } else {
                    shown = i == 2 ? bindExtra : "";
                }
                PaintOps.drawIconBeside(icon, 0, ctrlH, 2, ctrlY, icon, ctrlX, 0);
                // Every row's input starts past the third icon's width, so the inputs line up in
                // one column.
                DrawHelper.drawInput(LayoutCalc.rightOf(bindIcons[2], 0, ctrlX, 4), ctrlY, ctrlW, shown, bindFocus == i);
            }
            int noteX = GameUtil.ctrlX(bindForm, bindControls[0]);
            int screenH = BaseUtil.getScreenH();
            // The note is placed 20 px below bindControls[4], so bindControls needs at least five
            // entries even though only three rows are drawn.
            int noteY = GameUtil.ctrlY(bindForm, bindControls[4]) + 20;
            DrawHelper.drawTextBox(android.support.v13.app.a_2.p("\n").append(noticeTip).toString(), noteX, noteY, noteX, noteY, panelWidth - 30, screenH / 2,
                    8708054, 19736);
            DrawHelper.drawText(GameUtil.localize(1404, "di_\u7ed1\u5b9a\u8bf4\u660e", null), noteX, noteY, 16737288, 4851720, 0);
            // While waiting, a dim layer and dialog cover the whole form and block sight of the
            // inputs.
            if (bindWaiting) {
                BasePaint.fillAlphaRect(1714690, 80, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                DrawHelper.drawDialog(8321219);
            }
        } else if (pageId == 10) {
            // 修改密码
            paintPanel();
            String oldShown = oldPassword.equals("") ? "" : "******";
            String newShown = newPassword.equals("") ? "" : "******";
            if (confirmPassword.equals("")) {
                mask = "";
            }
            if (BaseExt.getCurPatForm() == 3) {
                oldShown = "";
                for (int i = 0; i < oldPassword.length(); i++) {
                    oldShown = android.support.v13.app.a_2.i(oldShown, "*");
                }
                newShown = "";
                for (int i = 0; i < newPassword.length(); i++) {
                    newShown = android.support.v13.app.a_2.i(newShown, "*");
                }
                // The confirm stars are added to text, which is still empty on this page. They
                // then replace the default mask.
                for (int i = 0; i < confirmPassword.length(); i++) {
                    text = android.support.v13.app.a_2.i(text, "*");
                }
                mask = text;
            }
            String[] shown = {changePwdAccount, oldShown, newShown, mask};
            for (int i = 0; i < 4; i++) {
                String ctrlName = TextPaint.concat(new StringBuilder(), changePwdControlPrefix, i);
                int ctrlX = GameUtil.ctrlX(changePwdForm, ctrlName);
                int ctrlY = GameUtil.ctrlY(changePwdForm, ctrlName);
                int ctrlW = WidgetSize.widthOf(ctrlName);
                int ctrlH = WidgetSize.heightOf(ctrlName);
                // The icon is drawn just left of the control and centred on its height. The input
                // itself is raised 4 px.
                BaseRes.drawPng(changePwdIcons[i], ctrlX - BaseRes.getResWidth(changePwdIcons[i], 0),
                        (ctrlH - BaseRes.getResHeight(changePwdIcons[i], 0)) / 2 + ctrlY, 0);
                DrawHelper.drawInput(ctrlX, ctrlY - 4, ctrlW, shown[i], i == changePwdFocus);
            }
            GameUtil.paintForm(changePwdForm, true, true);
        } else if (pageId == 28) {
            paintPage28();
        } else if (pageId == 34) {
            paintPage34();
        } else if (pageId == 36) {
            paintPage36();
        } else if (pageId == 40) {
            // Painting page 40 clears pendingRefresh. The dialog is drawn either way.
            if (pendingRefresh) {
                pendingRefresh = false;
            }
            DrawHelper.drawDialog(8321219);
        } else if (pageId == 38) {
            // 游戏设置
            Backdrop.beginOptions();
            paintPanel();
            GameUtil.paintForm("gameoption", true, true);
            if (optionDialog) {
                DrawHelper.drawDialog(8321219);
            }
            Backdrop.endOptions();
        } else if (pageId == 42) {
            paintInfoPage((short) 3306);
        } else if (pageId == 44) {
            InfoPage.paint(GameUtil.localize(2189, "di_\u6e38\u620f\u5173\u4e8e", null), (short) -1);
        } else if (pageId == 46) {
            paintPage46();
        } else if (pageId == 48) {
            DrawHelper.drawDialog(8321219);
        } else if (pageId == 50) {
            paintPage50();
        } else if (pageId == 52) {
            paintPage52();
        } else if (pageId == 53) {
            DrawHelper.drawDialog(8321219);
        } else if (pageId == 54) {
            paintPage54();
        } else if (pageId == 55) {
            DrawHelper.drawDialog(8321219);
        } else if (pageId != 56) {
            if (pageId == 58) {
                paintPage58();
            } else if (pageId == 59) {
                Backdrop.paintScene();
            } else if (pageId == 60) {
                Backdrop.paintScene();
            } else if (pageId == 61) {
                // Page 61 is page 28 dimmed, with its own overlay on top.
                paintPage28();
                BasePaint.fillAlphaRect(Backdrop.colors[2], 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
                paintPage61Overlay();
            }
        }
        // 提示信息
        int tip = tipIndex;
        // Tips are drawn last, over every page. A negative tipIndex means no tip is shown. Tip 23
        // is the only one drawn without the dim layer.
        if (tip >= 0) {
            if (tip != 23) {
                BasePaint.fillAlphaRect(Backdrop.colors[2], 50, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            }
            String message = tips[tipIndex];
            if (tipIndex == 2) {
                // 注册成功时附上账号和密码
                StringBuilder builder = android.support.v13.app.a_2.p(message);
                builder.append(GameUtil.localize(1409, "di_\u60a8\u7684\u8d26\u53f7", null));
                // The message holds the raw registerInputs values, not the masked ones. Those
                // inputs must still be filled when tip 2 is shown.
                builder.append(registerInputs[0]);
                PaintOps.appendSeparated(builder, "\uff0c", 2132, "di_\u5bc6\u7801\u4e3a", null, "\uff1a");
                message = android.support.v13.app.a_2.o(builder, registerInputs[1], "\u3002");
            }
            DrawHelper.drawTip(message, Backdrop.colors[0], 14, 0);
        } else if (DrawHelper.hasDialog()) {
            BasePaint.fillAlphaRect(0, 30, 0, 0, BaseUtil.getScreenW(), BaseUtil.getScreenH());
            DrawHelper.drawDialog(8321219);
        }
    }

    /** 校验会话 */
    public static void validateSession(String session) {
        // The session is appended to the query as given. target is always "1,2".
        GameUtil.openUrl(18, "system/user/validate.action?session=" + session + "&target=1,2");
    }
}
