package valneRen.game;

import valneRen.game.ButtonUi.CacheManager;
import valneRen.game.GameData.GameUtil;
import scriptAPI.baseAPI.BaseExt;
import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.data.CityData;
import valneRen.data.GameData;
import valneRen.game.AppCore.TextMetrics;

public class LoginFlow {
    public static int roleState;
    public static byte[] charLevelBytes;
    public static String[] charUnionNames;
    public static String[] charUnionTitles;
    public static short[] activitySlots;
    public static short[][] buttonRects;
    public static String activationCode;
    public static byte[] areaFlags;
    public static String[][] serverNames;
    public static String[][] optionDescs;
    public static String[][] optionUnits;
    public static int listTop;
    public static byte[][] serverFlags;
    public static int listBottom;
    public static int[][] serverIds;
    public static int nextPage;
    public static int selectIndex;
    public static int selectCount;
    public static int buttonCount;
    public static String[][] optionSubTexts;
    public static byte[][] optionByteGrid;
    public static String[][] optionIcons;
    public static String[][][] optionSplits;
    public static int[][] optionIntGrid;
    public static byte bindType;
    public static String[] cachedNames;
    public static long[] charatorList;
    public static String[] charNames;
    public static int[] charIcons;
    public static final int screenWidth = BaseUtil.getScreenW();
    public static final int screenHeight = BaseUtil.getScreenH();
    public static final int gapSmall = DrawHelper.scale(1);
    public static int viewWidth = BaseUtil.getScreenW();
    public static String promptText;
    public static String titleText;
    public static short[] itemIds;
    public static int activeIndex;
    public static String downloadUrl;

    // Centres the map on the first city, or on a default position when there is none.
    public static void focusStartPosition() {
        int wsx;
        int wsy;
        if (CityData.cityCount > 0) {
            long data0 = CityData.cityData[0];
            wsx = CityData.getTileX(data0) * 64;
            wsy = CityData.getTileY(data0) * 64;
        } else {
            wsx = 1120;
            wsy = 1120;
        }
        // The centre point is cached before the screen offset is applied, so the cache always
        // holds the unshifted centre.
        CityMap.saveCacheData(wsx, wsy);
        // Shifts to the view's top-left corner, e.g. screen width 480 gives (480 - 128) / 2 = 176,
        // so 1120 becomes 944.
        wsx -= (BaseUtil.getScreenW() - 128) / 2;
        wsy -= (BaseUtil.getScreenH() - 64) / 2;
        // Clamped so the view never starts left of or above the map origin.
        if (wsx < 0) {
            wsx = 0;
        }
        if (wsy < 0) {
            wsy = 0;
        }
        CityMap.setPendingSize(wsx, wsy);
    }

    public static void fillAreaFlags(int flag) {
        // The first three entries are never overwritten.
        for(int i = 3; i < areaFlags.length; ++i) {
            areaFlags[i] = (byte)flag;
        }

    }

    public static void requestBind() {
        // The current page is narrowed to a byte.
        bindType = (byte)nextPage;
        GameUtil.sendRequest(5, android.support.v13.app.a_2.p("system/user/bind.action?channelId=").append(GameData.getChannelId())
                .toString());
    }

    public static void resetLoadState() {
        activeIndex = -1;
    }

    /**
     * Returns 1 once the code is sent and a waiting box is shown, or -1 with a tip when the code
     * is null or empty.
     */
    public static int activate() {
        if (activationCode != null && !activationCode.equals("")) {
            saveActivation(activationCode, true);
            StringBuilder powerInfo = new StringBuilder();
            TextMetrics.appendText(1445, "di_\u6fc0\u6d3b\u7801", null, powerInfo, ":");
            powerInfo.append(activationCode);
            powerInfo.append("\n").append(GameUtil.getText(1446, "di_\u6b63\u5728\u6fc0\u6d3b", null));
            DrawHelper.showWaiting(powerInfo.toString());
            return 1;
        } else {
            DrawHelper.showTip(GameUtil.getText(1520, "di_\u63d0\u793a\u6fc0\u6d3b\u7801\u7a7a", null));
            return -1;
        }
    }

    public static void loadRoleTable(String path) {
        // A leading status byte of 0 means the table follows; any other value only shows a failure
        // tip.
        byte paramCount = BaseIO.readByte(path);
        // The selection is cleared even when loading fails.
        activeIndex = -1;
        if (paramCount == 0) {
            // The count is a signed byte read from the stream.
            int kind = BaseIO.readByte(path);
            charatorList = new long[kind];
            charNames = new String[kind];
            charIcons = new int[kind];
            charLevelBytes = new byte[kind];
            charUnionNames = new String[kind];
            charUnionTitles = new String[kind];

            // Fields are read in a fixed order that must match the stream layout: id, name, icon,
            // level, union name, union title.
            for(int i = 0; i < kind; ++i) {
                charatorList[i] = BaseIO.readLong(path);
                charNames[i] = BaseIO.readUTF(path);
                charIcons[i] = BaseIO.readShort(path);
                charLevelBytes[i] = BaseIO.readByte(path);
                charUnionNames[i] = BaseIO.readUTF(path);
                charUnionTitles[i] = BaseIO.readUTF(path);
            }
            // The refresh runs only after every array has been filled.
            refreshCharators();
            nextPage = 54;
        } else {
            DrawHelper.showTip(GameUtil.getText(1528, "di_\u63d0\u793a\u89d2\u8272\u8868\u8d25", null));
        }
    }

    public static void clearCache() {
        cachedNames = null;
        buttonCount = 0;
    }

    public static void requestUpdate() {
        int platform = BaseExt.getCurPatForm();
        String suffix = "";
        // Platforms other than 0, 1 and 3 send an empty name.
        if (platform == 0) {
            suffix = ".jad";
        } else if (platform == 1) {
            suffix = ".apk";
        } else if (platform == 3) {
            suffix = ".rar";
        }
        // "%2f" is the URL-encoded slash between the client name and its version.
        GameUtil.sendRequest(92, android.support.v13.app.a_2.p("resource/client.action?channel=").append(GameData.getChannelId())
                .append("&client=").append(GameData.getClientName()).append("%2f").append(GameData.getClientVersion())
                .append("&name=").append(suffix).toString());
        if (GameData.clientMode == 1) {
            DrawHelper.showWaiting(GameUtil.getText(1467, "di_\u8054\u7f51\u66f4\u65b0\u5730\u5740", null));
        } else {
            DrawHelper.showWaiting(GameUtil.getText(1467, "di_\u8054\u7f51\u66f4\u65b0\u5730\u5740", null));
        }
    }

    public static void clearActivity() {
        buttonRects = null;
        activitySlots = null;
        int index = CacheManager.indexOf("activityAcc");
        // Entries are cleared only if the image is cached; a load time of -1 marks the slot as not
        // loaded.
        if (index >= 0) {
            CacheManager.images[index] = null;
            CacheManager.imageData[index] = null;
            CacheManager.loadTimes[index] = -1;
            CacheManager.extras[index] = null;
        }

    }

    public static void handleUpdateUrl(String url) {
        // "-1" signals a failed lookup.
        if (url.equals("-1")) {
            if (GameData.clientMode == 1) {
                DrawHelper.showTip(GameUtil.getText(1529, "di_\u63d0\u793a\u66f4\u5740\u5931\u8d25", null));
            } else {
                DrawHelper.showTip(GameUtil.getText(1529, "di_\u63d0\u793a\u66f4\u5740\u5931\u8d25", null));
            }
        } else {
            downloadUrl = url;
            // An empty address is stored but never opened, and the game keeps running.
            if (!downloadUrl.equals("")) {
                BaseUtil.browseURL(downloadUrl);
                BaseUtil.exit();
            }
        }

    }

    public static void clearTextTables() {
        serverNames = null;
        optionDescs = null;
        optionUnits = null;
        serverFlags = null;
        serverIds = null;
        optionSubTexts = null;
        optionByteGrid = null;
        optionIcons = null;
        optionSplits = null;
        optionIntGrid = null;
    }

    public static void saveActivation(String code, boolean isActive) {
        // Write order is fixed and must match what the receiver reads; the bytes are taken before
        // the stream is closed.
        BaseIO.openDos("data");
        BaseIO.writeUTF("data", GameUtil.account);
        BaseIO.writeUTF("data", GameUtil.password);
        BaseIO.writeUTF("data", GameData.getChannelId());
        BaseIO.writeUTF("data", code);
        BaseIO.writeBoolean("data", isActive);
        byte[] rePayData = BaseIO.dos2DataArray("data");
        BaseIO.closeDos("data");
        GameUtil.sendData((short)4101, rePayData);
    }
}
