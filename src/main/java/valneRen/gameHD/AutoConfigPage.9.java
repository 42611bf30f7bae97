package valneRen.gameHD;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseInput;
import scriptAPI.baseAPI.BasePaint;
import scriptAPI.baseAPI.BaseRes;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.GameCommon;
import valneRen.game.LayoutCalc;
import valneRen.game.PanelFrame;
import valneRen.game.RecordPanel;
import valneRen.game.ScreenState;
import valneRen.data.LayoutMath;

/**
 * Holds the shared static state for the auto-setting pages. Each server reply overwrites the
 * fields for its own page kind.
 */
public class AutoConfigPage {
    public static byte displayMode;
    public static byte[] buildMarks;
    public static boolean[] rowChecks;
    public static byte buildIndex;
    public static byte subMode;
    public static byte buildCount;
    public static byte[] settingStates;
    public static int contentX;
    public static int contentY;
    public static boolean autoHelpOn;
    public static byte autoBuildOptionA;
    public static byte autoBuildOptionB;
    public static long oneAddCoin;
    public static int markedBuildCount;
    public static long oneAddGold;
    public static short[] buildLeftRect;
    public static String oneAddText;
    public static short[] buildMiddleRect;
    public static short[] panelRect;
    public static boolean confirming;
    public static short[] buildRightRect;
    public static short[] scrollRect;
    public static short[] buildUpperRect;
    public static short[] buildLowerRect;
    public static short[] optionRectTopLeft;
    public static short[] powerInputRect;
    public static short[] optionRectTopRight;
    public static int autoPowerValue;
    public static short[] optionRectBottomLeft;
    public static short[] optionRectBottomRight;
    public static int pageState;
    public static int[] itemIds;
    public static boolean autoClaimOn;
    public static int subPage;
    public static short[] chooseBuildPos;
    public static int focusIndex;
    public static byte affairOption;
    public static short[] levelList;
    public static short[] capInputRect;
    public static int[] valueList;
    public static int autoCapValue;
    public static boolean autoCapOn;
    public static String titleText;
    public static int donateFocus;
    public static byte tabIndex;
    public static byte pageType;
    public static int[] affairBuildingIds;
    public static long[] recordTimes;
    public static String[] affairBuildingNames;
    public static short[] recordFirstValues;
    public static short[] columnWidths;
    public static byte affairBuildingCount;
    public static short[] recordSecondValues;
    public static byte affairBuildingIndex;
    public static int recordScroll;
    public static int[] buildIds;
    public static byte[] typeFlags;
    public static short[] settingKinds;
    public static String[] buildNames;
    public static short[] settingOrder;
    /**
     * This is read once when the class is initialized and is not reassigned in this class.
     */
    public static int screenWidth = BaseUtil.getScreenW();
    public static int buttonHeight;
    public static int buttonWidth;
    public static int wideButtonWidth;
    public static int recordSettingIndex;
    public static short[] iconIds;
    public static String powerLabel;
    public static String hintText;
    public static String chooseBuildLabel;
    public static String affairBuildingName;
    public static String buildName;
    public static int pressedOption;
    public static int recordTotal;
    public static int recordLimit;
    public static long recordStamp;
    public static byte recordMode;
    public static byte extraRecordFlag;
    public static String capLabel;
    public static boolean autoSaveOn;

    // Reads the server reply for one auto-setting page and lays out that page.
    public static void readAutoConfig(String stream) {
        // A first byte of -1 means the reply carries only a message string. Nothing else is read,
        // and the page state is left as it was.
        if (BaseIO.readByte(stream) == -1) {
            GameCommon.showMessage(BaseIO.readUTF(stream), 1);
            GameCommon.busy = false;
            return;
        }
        // kind selects the rest of the payload layout. Any kind not handled below reads nothing
        // more and leaves GameCommon.busy unchanged.
        short kind = BaseIO.readShort(stream);
        if (kind == 1) {
            oneAddText = BaseIO.readUTF(stream);
            oneAddCoin = BaseIO.readLong(stream);
            oneAddGold = BaseIO.readLong(stream);
            // Two more longs follow in this payload. They are read and dropped so the stream
            // position stays in step with the sender.
            BaseIO.readLong(stream);
            BaseIO.readLong(stream);
            AutoConfigPage.pageState = 1;
            subPage = 0;
            String[] names = {"oneadd_coin", "oneadd_gold", "oneadd_return"};
            // The group is created and then cleared, so each reply rebuilds it from the buttons
            // placed below.
            ButtonGroups.shared.createGroup("oneaddhonest", true);
            ButtonGroups.shared.clearGroup("oneaddhonest");
            String coinName = names[0];
            // iconIds must hold at least 8 entries, since index 7 is used for the return button.
            short[] coinIcons = iconIds;
            ButtonGroups.shared.setImageButton(coinName, 18, coinIcons[3], coinIcons[3]);
            ButtonGroups.shared.placeButton("oneaddhonest", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            String goldName = names[1];
            short[] goldIcons = iconIds;
            ButtonGroups.shared.setImageButton(goldName, 18, goldIcons[2], goldIcons[2]);
            // The gold button is centred on the whole screen width, not on the panel.
            ButtonGroups.shared.placeButton("oneaddhonest", names[1], (screenWidth - wideButtonWidth) / 2, PanelFrame.buttonRowY);
            String returnName = names[2];
            short[] returnIcons = iconIds;
            ButtonGroups.shared.setImageButton(returnName, 17, returnIcons[7], returnIcons[7]);
            String returnButton = names[2];
            short[] bounds = PanelFrame.bounds;
            // The return button is right-aligned inside the panel, at x = left + width -
            // buttonWidth.
            ButtonGroups.shared.placeButton("oneaddhonest", returnButton, bounds[0] + bounds[2] - buttonWidth, PanelFrame.buttonRowY);
            focusIndex = 0;
            confirming = false;
            GameCommon.busy = false;
        } else if (kind == 12) {
            byte state = BaseIO.readByte(stream);
            byte option = BaseIO.readByte(stream);
            // The result is used directly as an index into settingStates, so settingKinds must
            // contain this kind. The same holds for every branch that calls findIndex.
            short settingIndex = findIndex((short) 12, settingKinds);
            settingStates[settingIndex] = state;
            // A received option of 0 means the switch is on, and any other value means off. kinds
            // 9, 13 and 14 follow the same rule.
            AutoConfigPage.autoClaimOn = option == 0;
            AutoConfigPage.pageState = 1;
            subPage = 7;
            enterPanel();
            GameCommon.busy = false;
        } else if (kind == 5) {
            byte state = BaseIO.readByte(stream);
            short power = BaseIO.readShort(stream);
            short settingIndex = findIndex((short) 5, settingKinds);
            settingStates[settingIndex] = state;
            autoPowerValue = power;
            AutoConfigPage.pageState = 1;
            subPage = 2;
            String[] names = {"auto_open", "auto_record", "auto_return"};
            ButtonGroups.shared.createGroup("autoaddpower", true);
            ButtonGroups.shared.clearGroup("autoaddpower");
            ButtonGroups.shared.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonGroups.shared.placeButton("autoaddpower", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            ButtonGroups.shared.placeButton("autoaddpower", recordName, LayoutMath.Offsets.centered(bounds[2], buttonWidth, 2, left), PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = PanelFrame.bounds;
            short frameLeft = frame[0];
            ButtonGroups.shared.placeButton("autoaddpower", returnName, frame[2] - buttonWidth + frameLeft, PanelFrame.buttonRowY);
            // The input box is as wide as a two-character sample string plus 10 pixels of padding.
            int inputWidth = BasePaint.getStringWidth("\u70b9\u70b9") + 10;
            short[] inputRect = new short[4];
            int labelX = PanelFrame.bounds[0] + 10;
            inputRect[0] = (short) (BasePaint.getStringWidth(AutoConfigPage.powerLabel) + labelX);
            int rowY = PanelFrame.bounds[4] + 20;
            // Vertically centres the image-11 input box on the text row. For example, with a font
            // height of 24, an image height of 20 and a rowY of 120, the box top is 122.
            inputRect[1] = (short) ((BasePaint.getFontHeight() - GameCommon.imageHeight(11)) / 2 + rowY);
            inputRect[2] = (short) inputWidth;
            inputRect[3] = (short) GameCommon.imageHeight(11);
            powerInputRect = inputRect;
            focusIndex = 0;
            // The input text and input state are reset every time this page is entered.
            BaseInput.clearText("autoaddpower_inputtext");
            BaseInput.clearState();
            GameCommon.busy = false;
        } else if (kind == 6) {
            byte selectedId = BaseIO.readByte(stream);
            byte option = BaseIO.readByte(stream);
            byte state = BaseIO.readByte(stream);
            affairBuildingIndex = 0;
            // The count byte is sent without the leading default entry, so 1 is added to reserve
            // slot 0. A received 2 gives three slots. The received byte must be 0 to 126: 127
            // wraps to -128 and the array allocation throws NegativeArraySizeException, and -1
            // gives an empty array, so ids[0] below throws.
            byte count = (byte) (BaseIO.readByte(stream) + 1);
            affairBuildingCount = count;
            int[] ids = affairBuildingIds = new int[count];
            String[] labels = affairBuildingNames = new String[count];
            ids[0] = -1;
            labels[0] = TextTable.shared.lookup(2573, "di_\u4e0d\u9700\u4f18\u5148", null);
            for (int index = 1; index < affairBuildingCount; index++) {
                affairBuildingIds[index] = BaseIO.readInt(stream);
                affairBuildingNames[index] = BaseIO.readUTF(stream);
                // selectedId is a byte, so only ids from -128 to 127 can match. If nothing
                // matches, affairBuildingIndex stays 0 and the default entry is selected. The loop
                // starts at 1, so a selectedId of -1 also lands on slot 0.
                if (affairBuildingIds[index] == selectedId) {
                    affairBuildingIndex = (byte) index;
                }
            }
            short settingIndex = findIndex((short) 6, settingKinds);
            settingStates[settingIndex] = state;
            affairOption = option;
            // The name is taken only after the loop, so it reflects the matched index.
            affairBuildingName = affairBuildingNames[affairBuildingIndex];
            AutoConfigPage.pageState = 1;
            subPage = 3;
            String[] names = {"autoaffair_open", "autoaffair_record", "autoaffair_choosebuild", "autoaffair_return"};
            ButtonGroups.shared.createGroup("autoaffairs", true);
            ButtonGroups.shared.clearGroup("autoaffairs");
            ButtonGroups.shared.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonGroups.shared.placeButton("autoaffairs", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            ButtonGroups.shared.placeButton("autoaffairs", recordName, LayoutMath.Offsets.centered(bounds[2], buttonWidth, 2, left), PanelFrame.buttonRowY);
            int labelX = PanelFrame.bounds[0] + 10;
            int chooseX = valneRen.data.TextMeasure.afterLabel(chooseBuildLabel, labelX, 10);
            int chooseY = PanelFrame.bounds[4] + 10;
            // On compact screens, the measured label position is replaced by a fixed offset 120 in
            // from the frame's right edge.
            if (ScreenState.isCompact()) {
                short[] frame = PanelFrame.bounds;
                chooseX = frame[0] + frame[2] - 120;
            }
            AutoConfigPage.chooseBuildPos = new short[]{(short) chooseX, (short) chooseY};
            ButtonGroups.shared.setButtonSize(names[2], wideButtonWidth, buttonHeight);
            String chooseName = names[2];
            short[] position = AutoConfigPage.chooseBuildPos;
            ButtonGroups.shared.placeButton("autoaffairs", chooseName, position[0], position[1]);
            ButtonGroups.shared.setButtonSize(names[3], buttonWidth, buttonHeight);
            String returnName = names[3];
            short[] frame = PanelFrame.bounds;
            ButtonGroups.shared.placeButton("autoaffairs", returnName, frame[0] + frame[2] - buttonWidth, PanelFrame.buttonRowY);
            focusIndex = 0;
            GameCommon.busy = false;
        } else if (kind == 7) {
            byte selectedId = BaseIO.readByte(stream);
            byte optionA = BaseIO.readByte(stream);
            byte optionB = BaseIO.readByte(stream);
            byte state = BaseIO.readByte(stream);
            // Same layout rule as the affair list: slot 0 is the default entry with id -1, and the
            // received count must stay within 0 to 126.
            byte count = (byte) (BaseIO.readByte(stream) + 1);
            buildCount = count;
            buildIndex = 0;
            int[] ids = buildIds = new int[count];
            String[] labels = buildNames = new String[count];
            // buildMarks[0] stays 0, so the default entry is never counted in markedBuildCount.
            buildMarks = new byte[count];
            ids[0] = -1;
            labels[0] = TextTable.shared.lookup(2573, "di_\u4e0d\u9700\u4f18\u5148", null);
            markedBuildCount = 0;
            for (int index = 1; index < buildCount; index++) {
                buildIds[index] = BaseIO.readInt(stream);
                buildNames[index] = BaseIO.readUTF(stream);
                if (buildIds[index] == selectedId) {
                    buildIndex = (byte) index;
                }
                // Each build entry is read as int id, UTF name, then one mark byte. The order must
                // match the stream exactly, or every later field shifts.
                byte mark = BaseIO.readByte(stream);
                buildMarks[index] = mark;
                if (mark == 1) {
                    markedBuildCount++;
                }
            }
            short settingIndex = findIndex((short) 7, settingKinds);
            settingStates[settingIndex] = state;
            autoBuildOptionA = optionA;
            autoBuildOptionB = optionB;
            buildName = buildNames[buildIndex];
            AutoConfigPage.pageState = 1;
            subPage = 4;
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            short top = bounds[4];
            short width = bounds[2];
            short height = bounds[5];
            int arrowWidth = GameCommon.imageWidth(40);
            int arrowHeight = GameCommon.imageHeight(40);
            GameCommon.imageWidth(41);
            int rowHeight = GameCommon.imageHeight(41);
            short[] leftRect = new short[5];
            leftRect[0] = (short) left;
            // Three arrow rects sit 10 below the panel, at y = top + height + 10, using bounds[4]
            // as top and bounds[5] as height. Each rect is {x, y, w, h, imageId}.
            short rectY = (short) (height + top + 10);
            leftRect[1] = rectY;
            short rectWidth = (short) arrowWidth;
            leftRect[2] = rectWidth;
            short rectHeight = (short) arrowHeight;
            leftRect[3] = rectHeight;
            short imageId = (short) 40;
            leftRect[4] = imageId;
            buildLeftRect = leftRect;
            buildMiddleRect = new short[]{(short) LayoutMath.Offsets.centered(width, arrowWidth, 2, left), rectY, rectWidth, rectHeight, imageId};
            short[] rightRect = new short[5];
            // The right arrow is flush with the panel's right edge. For example, with a left of
            // 20, a width of 400 and an arrow width of 30, it sits at x 390.
            int rightX = left + width - arrowWidth;
            rightRect[0] = (short) rightX;
            rightRect[1] = rectY;
            rightRect[2] = rectWidth;
            rightRect[3] = rectHeight;
            rightRect[4] = imageId;
            buildRightRect = rightRect;
            int upperY = top + 20;
            short[] upperRect = new short[5];
            // The upper and lower arrows share one column, 10 left of the right arrow.
            short upperX = upperRect[0] = (short) (rightX - 10);
            upperRect[1] = (short) upperY;
            upperRect[2] = rectWidth;
            upperRect[3] = rectHeight;
            upperRect[4] = imageId;
            buildUpperRect = upperRect;
            // The lower arrow sits one row height plus 20 below the upper arrow.
            int lowerY = upperY + rowHeight + 20;
            buildLowerRect = new short[]{upperX, (short) lowerY, rectWidth, rectHeight, imageId};
            int cellX = left + 10;
            int resHeight = BaseRes.getResHeight(8551, 0);
            // The option grid starts 50 below the lower arrow row. Each cell is half the panel
            // width and as tall as resource 8551.
            int cellY = lowerY + rowHeight + 20 + 30;
            short[] topLeft = new short[4];
            short cellLeft = topLeft[0] = (short) cellX;
            short cellTop = topLeft[1] = (short) cellY;
            short cellWidth = (short) (width / 2);
            topLeft[2] = cellWidth;
            short cellHeight = (short) resHeight;
            topLeft[3] = cellHeight;
            optionRectTopLeft = topLeft;
            int rightCellX = android.support.v13.app.a_2.A(width, -20, 2, cellX);
            short[] topRight = new short[4];
            short cellRight = topRight[0] = (short) rightCellX;
            topRight[1] = cellTop;
            topRight[2] = cellWidth;
            topRight[3] = cellHeight;
            optionRectTopRight = topRight;
            int secondRowY = LayoutCalc.nextRowY(cellY, resHeight, 20, 30);
            short[] bottomLeft = new short[4];
            bottomLeft[0] = cellLeft;
            short cellBottom = bottomLeft[1] = (short) secondRowY;
            bottomLeft[2] = cellWidth;
            bottomLeft[3] = cellHeight;
            AutoConfigPage.optionRectBottomLeft = bottomLeft;
            optionRectBottomRight = new short[]{cellRight, cellBottom, cellWidth, cellHeight};
            pressedOption = -1;
            focusIndex = 0;
            GameCommon.busy = false;
        } else if (kind == 9) {
            byte state = BaseIO.readByte(stream);
            autoHelpOn = BaseIO.readByte(stream) == 0;
            short settingIndex = findIndex((short) 9, settingKinds);
            settingStates[settingIndex] = state;
            AutoConfigPage.pageState = 1;
            subPage = 6;
            String[] names = {"autohelp_open", "autohelp_record", "autohelp_return"};
            ButtonGroups.shared.createGroup("autohelparmy", true);
            ButtonGroups.shared.clearGroup("autohelparmy");
            ButtonGroups.shared.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonGroups.shared.placeButton("autohelparmy", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            ButtonGroups.shared.placeButton("autohelparmy", recordName, LayoutMath.Offsets.centered(bounds[2], buttonWidth, 2, left), PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = PanelFrame.bounds;
            ButtonGroups.shared.placeButton("autohelparmy", returnName, frame[0] + frame[2] - buttonWidth, PanelFrame.buttonRowY);
            focusIndex = 0;
            GameCommon.busy = false;
        } else if (kind == 8) {
            byte state = BaseIO.readByte(stream);
            recordTotal = BaseIO.readInt(stream);
            recordLimit = BaseIO.readInt(stream);
            AutoConfigPage.recordStamp = BaseIO.readLong(stream);
            recordMode = BaseIO.readByte(stream);
            byte recordCount = BaseIO.readByte(stream);
            short settingIndex = findIndex((short) 8, settingKinds);
            settingStates[settingIndex] = state;
            // With a count of 0 or less, no record arrays are replaced. Whatever recordTimes held
            // before is what gets passed to RecordPanel below.
            if (recordCount > 0) {
                recordTimes = new long[recordCount];
                recordFirstValues = new short[recordCount];
                recordSecondValues = new short[recordCount];
                for (int index = 0; index < recordCount; index++) {
                    recordTimes[index] = BaseIO.readLong(stream);
                    recordFirstValues[index] = BaseIO.readShort(stream);
                    recordSecondValues[index] = BaseIO.readShort(stream);
                }
            }
            // This recomputes the same index as settingIndex and keeps it so the record page can
            // refer back to its setting.
            recordSettingIndex = findIndex((short) 8, settingKinds);
            // Kind 8 passes 100 here and kind 10 passes 101; otherwise the two record calls are
            // identical.
            RecordPanel.setRecords(recordTimes, 100, recordTotal, recordLimit, AutoConfigPage.recordStamp, recordMode);
            AutoConfigPage.pageState = 1;
            subPage = 5;
            recordScroll = 0;
            GameCommon.busy = false;
        } else if (kind == 10) {
            byte state = BaseIO.readByte(stream);
            recordTotal = BaseIO.readInt(stream);
            recordLimit = BaseIO.readInt(stream);
            AutoConfigPage.recordStamp = BaseIO.readLong(stream);
            recordMode = BaseIO.readByte(stream);
            byte recordCount = BaseIO.readByte(stream);
            short settingIndex = findIndex((short) 10, settingKinds);
            settingStates[settingIndex] = state;
            if (recordCount > 0) {
                recordTimes = new long[recordCount];
                recordFirstValues = new short[recordCount];
                recordSecondValues = new short[recordCount];
                for (int index = 0; index < recordCount; index++) {
                    recordTimes[index] = BaseIO.readLong(stream);
                    recordFirstValues[index] = BaseIO.readShort(stream);
                    recordSecondValues[index] = BaseIO.readShort(stream);
                }
            }
            // Kind 10 carries one extra trailing byte after the record entries, so it must be read
            // after the loop.
            extraRecordFlag = BaseIO.readByte(stream);
            recordSettingIndex = findIndex((short) 10, settingKinds);
            RecordPanel.setRecords(recordTimes, 101, recordTotal, recordLimit, AutoConfigPage.recordStamp, recordMode);
            AutoConfigPage.pageState = 1;
            // Unlike kind 8, this branch does not reset recordScroll.
            subPage = 8;
            GameCommon.busy = false;
        } else if (kind == 13) {
            byte state = BaseIO.readByte(stream);
            short capValue = BaseIO.readShort(stream);
            byte option = BaseIO.readByte(stream);
            short settingIndex = findIndex((short) 13, settingKinds);
            settingStates[settingIndex] = state;
            autoCapValue = capValue;
            autoCapOn = option == 0;
            AutoConfigPage.pageState = 1;
            subPage = 9;
            String[] names = {"autocap_open", "autocap_record", "autocap_return"};
            ButtonGroups.shared.createGroup("autocap", true);
            ButtonGroups.shared.clearGroup("autocap");
            ButtonGroups.shared.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonGroups.shared.placeButton("autocap", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            ButtonGroups.shared.placeButton("autocap", recordName, LayoutMath.Offsets.centered(bounds[2], buttonWidth, 2, left), PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = PanelFrame.bounds;
            ButtonGroups.shared.placeButton("autocap", returnName, frame[0] + frame[2] - buttonWidth, PanelFrame.buttonRowY);
            int labelX = PanelFrame.bounds[0] + 10;
            int inputX = valneRen.data.TextMeasure.afterLabel(capLabel, labelX, 5);
            int rowY = PanelFrame.bounds[4] + 10;
            // The cap input box sits 5 past the label and is as wide as the sample "8888" plus 20.
            // It uses the same vertical centring as the power input box.
            capInputRect = new short[]{(short) inputX, (short) ((BasePaint.getFontHeight() - GameCommon.imageHeight(11)) / 2 + rowY),
                    (short) (BasePaint.getStringWidth("8888") + 20), (short) GameCommon.imageHeight(11)};
            focusIndex = 0;
            BaseInput.clearText("autocap_inputtext");
            BaseInput.clearState();
            GameCommon.busy = false;
        } else if (kind == 14) {
            byte state = BaseIO.readByte(stream);
            byte option = BaseIO.readByte(stream);
            short settingIndex = findIndex((short) 14, settingKinds);
            settingStates[settingIndex] = state;
            autoSaveOn = option == 0;
            AutoConfigPage.pageState = 1;
            subPage = 10;
            String[] names = {"autosave_open", "autosave_record", "autosave_return"};
            ButtonGroups.shared.createGroup("autosave", true);
            ButtonGroups.shared.clearGroup("autosave");
            ButtonGroups.shared.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonGroups.shared.placeButton("autosave", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            ButtonGroups.shared.placeButton("autosave", recordName, LayoutMath.Offsets.centered(bounds[2], buttonWidth, 2, left), PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = PanelFrame.bounds;
            ButtonGroups.shared.placeButton("autosave", returnName, frame[0] + frame[2] - buttonWidth, PanelFrame.buttonRowY);
            focusIndex = 0;
            GameCommon.busy = false;
        } else if (kind == 18) {
            byte state = BaseIO.readByte(stream);
            short settingIndex = findIndex((short) 18, settingKinds);
            settingStates[settingIndex] = state;
            AutoConfigPage.pageState = 1;
            subPage = 11;
            // Here busy is cleared before the buttons are built. This page resets donateFocus
            // rather than focusIndex.
            GameCommon.busy = false;
            String[] names = {"autoDonate_open", "autoDonate_record", "autoDonate_return"};
            ButtonGroups.shared.createGroup("autoDonate", true);
            ButtonGroups.shared.clearGroup("autoDonate");
            ButtonGroups.shared.setButtonSize(names[0], buttonWidth, buttonHeight);
            ButtonGroups.shared.placeButton("autoDonate", names[0], PanelFrame.bounds[0], PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[1], buttonWidth, buttonHeight);
            String recordName = names[1];
            short[] bounds = PanelFrame.bounds;
            short left = bounds[0];
            ButtonGroups.shared.placeButton("autoDonate", recordName, LayoutMath.Offsets.centered(bounds[2], buttonWidth, 2, left), PanelFrame.buttonRowY);
            ButtonGroups.shared.setButtonSize(names[2], buttonWidth, buttonHeight);
            String returnName = names[2];
            short[] frame = PanelFrame.bounds;
            ButtonGroups.shared.placeButton("autoDonate", returnName, frame[0] + frame[2] - buttonWidth, PanelFrame.buttonRowY);
            donateFocus = 0;
        } else if (kind == 20) {
            byte state = BaseIO.readByte(stream);
            short settingIndex = findIndex((short) 20, settingKinds);
            settingStates[settingIndex] = state;
            byte entryCount = BaseIO.readByte(stream);
            // A negative entryCount throws NegativeArraySizeException. A count of 0 passes empty
            // arrays to applyEntries.
            byte[] flags = new byte[entryCount];
            String[] titles = new String[entryCount];
            short[] currentValues = new short[entryCount];
            short[] minValues = new short[entryCount];
            short[] maxValues = new short[entryCount];
            short[] switches = new short[entryCount];
            for (int index = 0; index < entryCount; index++) {
                flags[index] = 0;
                titles[index] = BaseIO.readUTF(stream);
                minValues[index] = BaseIO.readShort(stream);
                maxValues[index] = BaseIO.readShort(stream);
                // Stream order per entry is title, min, max, switch flag, then current value. The
                // flag is read before the current value even though it is stored after it, and it
                // is kept as 1 or 0.
                int switchedOn = BaseIO.readBoolean(stream) ? 1 : 0;
                currentValues[index] = BaseIO.readShort(stream);
                switches[index] = (short) switchedOn;
            }
            AutoConfigPage.pageState = 1;
            subPage = 12;
            applyEntries(flags, titles, currentValues, minValues, maxValues, switches);
            GameCommon.busy = false;
        }
    }
}
