package valneRen.gameHD;

import java.util.Vector;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.baseAPI.BaseUtil;
import valneRen.game.ATSCloudSave;
import valneRen.game.HBORM;
import valneRen.game.VipStateWriter;
import app.ui.CityBattleScreen;

public class AutoConfigPage
{
    public static byte[] entryFlags;
    public static byte selectedIndex;
    public static String pendingText;
    public static byte[] toggleStates;
    public static long vipItemSaveTime;
    public static short vipItemType;
    public static long loadNamesTime;
    public static String[] itemNames;
    public static long dataLoadTime;
    public static String dataText;
    public static boolean autoSkipEnabled;
    public static byte extraFlagA;
    public static byte extraFlagB;
    public static short[] counts;
    public static short[] filterFlags;
    public static byte[] itemSlots;
    public static int autoDuration;
    public static String[] labels;
    public static int selectedItem;
    public static int[] itemValues;
    public static boolean autoAddHonestOn;
    public static int loadState;
    public static byte affairKind;
    public static int capDuration;
    public static boolean altFlag;
    public static long lastTickTime;
    public static int[] affairIds;
    public static short[] closeRect;
    public static short[] tabRect;
    public static byte affairChoice;
    public static int scrollY;
    public static int[] filterIdsB;
    public static short[] levelIndexes;
    public static byte selectedRow;
    public static final short[][] gridLayouts;
    public static boolean autoSaveOn;

    /**
     * Writes a file named after the switch id, starting with the id as a short, then that switch's
     * payload, then pushes it with code 25122. Id 1 and ids not listed carry only the id.
     */
    public static void saveVipItemSetting(short vipSWTICHID, int flag) {
        BaseUtil.getCurTime();
        // Stays 0 until loadVipItemState stamps the reply time.
        vipItemSaveTime = 0L;
        vipItemType = vipSWTICHID;
        String vipFileName = "vipitemIdSwitch" + (int) vipSWTICHID;
        BaseIO.openDos(vipFileName);
        BaseIO.writeShort(vipFileName, vipSWTICHID);
        if(vipSWTICHID != 1) {
            if(vipSWTICHID == 12) {
                // Booleans are stored inverted: 0 when on, 1 when off. The same holds for switches
                // 9, 13 and 14.
                BaseIO.writeByte(vipFileName, (byte)(autoAddHonestOn ? 0 : 1));
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 5) {
                BaseIO.writeInt(vipFileName, autoDuration);
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 6) {
                BaseIO.writeInt(vipFileName, affairIds[affairChoice]);
                BaseIO.writeByte(vipFileName, affairKind);
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 7) {
                BaseIO.writeInt(vipFileName, filterIdsB[selectedIndex]);
                // The count comes from entryFlags, so filterIdsB needs at least as many entries.
                int len = entryFlags.length;
                BaseIO.writeShort(vipFileName, (short)len);
                for(int i = 0; i < len; i++) {
                    BaseIO.writeInt(vipFileName, filterIdsB[i]);
                    BaseIO.writeByte(vipFileName, entryFlags[i]);
                }
                BaseIO.writeByte(vipFileName, extraFlagA);
                BaseIO.writeByte(vipFileName, extraFlagB);
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 9) {
                BaseIO.writeByte(vipFileName, (byte)(autoSkipEnabled ? 0 : 1));
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 8) {
                VipStateWriter.writeState(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 10) {
                VipStateWriter.writeState(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 13) {
                BaseIO.writeInt(vipFileName, capDuration);
                BaseIO.writeByte(vipFileName, (byte)(altFlag ? 0 : 1));
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 4) {
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 14) {
                if(autoSaveOn) {
                    BaseIO.writeByte(vipFileName, (byte)0);
                } else {
                    BaseIO.writeByte(vipFileName, (byte)1);
                }
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 18) {
                BaseIO.writeByte(vipFileName, (byte)flag);
            } else if(vipSWTICHID == 20) {
                // A null itemSlots writes a zero count. filterFlags and counts need at least
                // itemSlots.length entries.
                int len = itemSlots == null ? 0 : itemSlots.length;
                // The count is cast to a byte, so a length above 127 is stored as a negative
                // value, e.g. 200 becomes -56.
                BaseIO.writeByte(vipFileName, (byte)len);
                for(int i = 0; i < len; i++) {
                    BaseIO.writeBoolean(vipFileName, filterFlags[i] == 1);
                    BaseIO.writeShort(vipFileName, counts[i]);
                }
                BaseIO.writeByte(vipFileName, (byte)flag);
            }
        }
        // request code 25122: VIP item switch
        ATSCloudSave.push(vipFileName, vipFileName, (short)25122);
    }

    public static void loadVipItemState(String fileName) {
        vipItemSaveTime = BaseUtil.getCurTime();
        short vip = BaseIO.readShort(fileName);
        byte flag = BaseIO.readByte(fileName);
        String tip = BaseIO.readUTF(fileName);
        // An empty tip is replaced by a message built from "result=" and the flag.
        if(tip.equals("")) tip = android.support.v13.app.a_2.e("result=", flag);
        HBORM.showMessage(tip, 1);
        short index = findSlotIndex(vip, levelIndexes);
        // Flag 0 clears the toggle and any positive flag sets it. A negative flag leaves it
        // unchanged.
        if(flag == 0) {
            toggleStates[index] = 0;
        } else if(flag >= 1) {
            toggleStates[index] = 1;
        }
        // This tests the type of the last saved switch, not the id read from the reply.
        if(vipItemType == 4) {
            if(toggleStates[index] == 0) {
                itemNames[index] = CityBattleScreen.entrancePath(2550, "di_显示VIP", null);
            } else if(toggleStates[index] == 1) {
                itemNames[index] = CityBattleScreen.entrancePath(2551, "di_隐藏VIP", null);
            }
        }
    }

    public static void saveVipItemRecord(short vipSWTICHID) {
        BaseUtil.getCurTime();
        // Stays 0 until loadVipItemNames stamps the reply time.
        loadNamesTime = 0L;
        String vipFileName = "vipitemIdRecord" + (int) vipSWTICHID;
        BaseIO.openDos(vipFileName);
        BaseIO.writeShort(vipFileName, vipSWTICHID);
        // request code 25123: VIP item record
        ATSCloudSave.push(vipFileName, vipFileName, (short)25123);
    }

    public static void loadVipItemNames(String fileName) {
        loadNamesTime = BaseUtil.getCurTime();
        // A status of -1, or a negative count below, returns with the old labels and loading
        // state. The time is still stamped.
        if(BaseIO.readByte(fileName) == -1) {
            return;
        }
        int len = BaseIO.readInt(fileName);
        if(len < 0) {
            return;
        }
        Vector readLabels = new Vector();
        for(int i = 0; i < len; i++) {
            readLabels.addElement(BaseIO.readUTF(fileName));
        }
        labels = new String[readLabels.size()];
        readLabels.copyInto(labels);
        // Loading ends only after labels is replaced. A zero count gives an empty array.
        HBORM.loading = false;
        loadState = 2;
        refreshLabels();
    }

    public static void loadVipItemData(String fileName) {
        dataLoadTime = BaseUtil.getCurTime();
        // The status byte is skipped, and the text is read whatever it holds.
        BaseIO.readByte(fileName);
        dataText = BaseIO.readUTF(fileName);
    }
}
