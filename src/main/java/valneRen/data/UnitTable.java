/*
 * Keeps unit slots in two rows of parallel static arrays and answers per-id questions by combining
 * slot data with AwardPanel's type tables. Most getters first call findSlot, which stores the row
 * and column it found in the shared fields foundRow and foundCol, then read those fields straight
 * away. A slot's stats hold its level at index 0 and its multiplier at index 1. Derived values are
 * a base from AwardPanel plus the multiplier times a per-level table entry, with the level clamped
 * into that table. Row 1 slots are freed by writing -1 ids, and slotIds must be allocated, which
 * initTables does, before any lookup.
 */
package valneRen.data;

import android.support.v13.app.a_2;
import app.house.AwardPanel;
import app.ui.CityBattleScreen;

import scriptAPI.baseAPI.BaseIO;
import scriptAPI.extAPI.ExtAPI;

public class UnitTable
{
	/**
	 * Row 0 is returned unfiltered by getOwnedIds; in row 1 a negative id marks a free slot.
	 */
	public static long[][] slotIds;
	public static short[][] slotTypeIds;
	/**
	 * Per slot, [0] is the level and [1] the multiplier, as read by getLevel and getMultiplier.
	 */
	public static byte[][][] slotStats;
	public static short[][] slotExtraShorts;
	public static byte[][][] slotFlags;
	public static int[][][] slotSpans;
	public static short[][] slotCounts;
	/**
	 * Parallel to row 1 only: position i is the key of slotIds[1][i], so it has no entries for row
	 * 0.
	 */
	public static long[] slotKeys;
	public static String[][] slotNames;
	/**
	 * Written by every findSlot call, so a caller must read both before starting another lookup.
	 */
	public static int foundRow;
	public static int foundCol;
	/**
	 * Each entry is resolved through CityBattleScreen.localize with a numeric key and a fallback
	 * string.
	 */
	public static final String[] typeKeys = new String[] { CityBattleScreen.localize(2089, "di_\u653b\u51fb", null), CityBattleScreen.localize(2224, "di_\u751f\u547d", null), CityBattleScreen.localize(2083, "di_\u9632\u5fa1", null), CityBattleScreen.localize(2225, "di_\u7edf\u5175", null) };
	/**
	 * Four entries; getQualityName and getQualityNameAt clamp a level into this range.
	 */
	public static final String[] qualityNames = new String[] { CityBattleScreen.localize(1214, "di_\u666e\u901a", null), CityBattleScreen.localize(1215, "di_\u826f\u597d", null), CityBattleScreen.localize(1216, "di_\u4f18\u79c0", null), CityBattleScreen.localize(1217, "di_\u5353\u8d8a", null) };
	public static String defaultText = "";

	public static String getSlotName(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			String name = UnitTable.slotNames[foundRow][foundCol];
			if (name != null)
			{
				return name;
			}
		}
		return "";
	}

	/**
	 * The level is clamped to the last row of the span table. Example: level 7 with 5 rows gives
	 * row 4, and the pair returned is that row's two values.
	 */
	public static short[] getLevelStats(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int iconId = AwardPanel.getIconId(UnitTable.slotTypeIds[foundRow][foundCol]);
			int base = UnitTable.slotStats[foundRow][foundCol][1];
			int level = UnitTable.slotStats[foundRow][foundCol][0];
			int tabIdx = AwardPanel.indexOfTab(iconId);
			if (tabIdx >= 0)
			{
				int idx = level >= 0 ? level : 0;
				if (idx >= AwardPanel.rightSpans[tabIdx].length)
				{
					idx = AwardPanel.rightSpans[tabIdx].length - 1;
				}
				return new short[] { AwardPanel.rightSpans[tabIdx][idx][0], (short)AwardPanel.rightSpans[tabIdx][idx][1] };
			}
		}
		return null;
	}

	/**
	 * Counts the non-negative ids first so the result is sized exactly, then copies them in slot
	 * order.
	 */
	public static long[] getActiveIds()
	{
		if (UnitTable.slotIds == null || UnitTable.slotIds[1] == null)
		{
			return new long[0];
		}
		int count = 0;
		for (int i = 0; i < UnitTable.slotIds[1].length; i++)
		{
			if (UnitTable.slotIds[1][i] >= 0L)
			{
				++count;
			}
		}
		long[] result = new long[count];
		int j = 0;
		for (int k = 0; k < UnitTable.slotIds[1].length; k++)
		{
			if (UnitTable.slotIds[1][k] >= 0L)
			{
				result[j] = UnitTable.slotIds[1][k];
				++j;
			}
		}
		return result;
	}

	public static String getTypeDesc(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int idx = AwardPanel.indexOfType(UnitTable.slotTypeIds[foundRow][foundCol]);
			if (idx >= 0)
			{
				return AwardPanel.creditPosList[idx];
			}
		}
		return "";
	}

	/**
	 * Example: stats {2, 3} with type data {5, 10, 20} read entry 2, giving 3 * 20 = 60.
	 */
	public static int getBonus(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			short[] typeData = AwardPanel.getTypeShorts(AwardPanel.getIconId(UnitTable.slotTypeIds[foundRow][foundCol]));
			int level = UnitTable.slotStats[foundRow][foundCol][0];
			int idx = level >= 0 ? level : 0;
			if (idx >= typeData.length)
			{
				idx = typeData.length - 1;
			}
			return UnitTable.slotStats[foundRow][foundCol][1] * typeData[idx];
		}
		return 0;
	}

	public static int getTypeValue(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int idx = AwardPanel.indexOfType(UnitTable.slotTypeIds[foundRow][foundCol]);
			if (idx >= 0)
			{
				return AwardPanel.shortsI4[idx];
			}
		}
		return 0;
	}

	/**
	 * Allocates only the two-row outer arrays, and only once; each row stays null until filled
	 * elsewhere, and slotKeys is not allocated here.
	 */
	public static void initTables()
	{
		if (UnitTable.slotIds == null)
		{
			UnitTable.slotIds = new long[2][];
			UnitTable.slotTypeIds = new short[2][];
			UnitTable.slotStats = new byte[2][][];
			UnitTable.slotExtraShorts = new short[2][];
			UnitTable.slotFlags = new byte[2][][];
			UnitTable.slotSpans = new int[2][][];
			UnitTable.slotCounts = new short[2][];
			UnitTable.slotNames = new String[2][];
		}
	}

	/**
	 * Reads a short count, then three shorts per entry into parallel AwardPanel arrays;
	 * findMappedValue searches them, so this must run first.
	 */
	public static void readStatTable(String source)
	{
		short count = BaseIO.readShort(source);
		AwardPanel.labelLayoutC = new short[count];
		AwardPanel.offsetBounds = new short[count];
		AwardPanel.cancelRect3 = new short[count];
		for (int i = 0; i < count; i++)
		{
			AwardPanel.labelLayoutC[i] = BaseIO.readShort(source);
			AwardPanel.offsetBounds[i] = BaseIO.readShort(source);
			AwardPanel.cancelRect3[i] = BaseIO.readShort(source);
		}
	}

	/**
	 * Clears every row 1 slot carrying the key, not just the first one, resetting each field to
	 * its empty value.
	 */
	public static void releaseByKey(long key)
	{
		if (UnitTable.slotIds == null || UnitTable.slotIds[1] == null)
		{
			return;
		}
		for (int i = 0; i < UnitTable.slotIds[1].length; i++)
		{
			if (UnitTable.slotKeys[i] == key)
			{
				UnitTable.slotIds[1][i] = -1L;
				UnitTable.slotTypeIds[1][i] = 0;
				UnitTable.slotStats[1][i] = null;
				UnitTable.slotExtraShorts[1][i] = 0;
				UnitTable.slotFlags[1][i] = null;
				UnitTable.slotSpans[1][i] = null;
				UnitTable.slotCounts[1][i] = 0;
				UnitTable.slotKeys[i] = -1L;
				UnitTable.slotNames[1][i] = null;
			}
		}
	}

	/**
	 * Stops at the first matching slot; row 0 is never changed.
	 */
	public static void releaseById(long id)
	{
		if (UnitTable.slotIds[1] == null)
		{
			return;
		}
		for (int i = 0; i < UnitTable.slotIds[1].length; i++)
		{
			if (UnitTable.slotIds[1][i] == id)
			{
				UnitTable.slotIds[1][i] = -1L;
				UnitTable.slotTypeIds[1][i] = 0;
				UnitTable.slotStats[1][i] = null;
				UnitTable.slotExtraShorts[1][i] = 0;
				UnitTable.slotFlags[1][i] = null;
				UnitTable.slotSpans[1][i] = null;
				UnitTable.slotCounts[1][i] = 0;
				UnitTable.slotKeys[i] = -1L;
				UnitTable.slotNames[1][i] = null;
				return;
			}
		}
	}

	public static String describeValue(short typeId, int level, int multiplier)
	{
		int baseValue = AwardPanel.getLevelById(typeId);
		short[] data = AwardPanel.getTypeShorts(AwardPanel.getIconId(typeId));
		// Negative levels use entry 0 and levels past the end use the last entry.
		int idx = level >= 0 ? level : 0;
		if (idx >= data.length)
		{
			idx = data.length - 1;
		}
		int bonus = multiplier * data[idx];
		return "(\u57FA\u7840\u503C" + baseValue + "+" + "\u5F3A\u5316\u503C" + bonus + ")" + "\n";
	}

	public static int getBaseValue(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			return AwardPanel.getLevelById(UnitTable.slotTypeIds[foundRow][foundCol]);
		}
		return 0;
	}

	public static long[] getOwnedIds()
	{
		// Returns the row array itself, so changes to it change the table.
		return (UnitTable.slotIds != null && UnitTable.slotIds[0] != null) ? UnitTable.slotIds[0] : new long[0];
	}

	// bit 1 of slot selects owned ids (row 0), bit 2 selects active ids (row 1)
	public static long[] getIdsByType(int slot, int reqType)
	{
		// matchCount is not reset between the two rows: after row 0 it holds row 0's matches and
		// row 1 adds to it, so merged is sized for both. Example: slot 3 with 2 matches in row 0
		// and 1 in row 1 gives 3 ids, row 0's first.
		long[] result = null;
		int matchCount = 0;
		if (UnitTable.slotIds[0] != null && (slot & 0x1) == 0x1)
		{
			matchCount = 0;
			// Row 0 entries are tested whatever their id, while row 1 skips negative ids, which
			// mark free slots.
			for (int i = 0; i < UnitTable.slotIds[0].length; i++)
			{
				int iconId = AwardPanel.getIconId(UnitTable.slotTypeIds[0][i]);
				if (iconId == reqType)
				{
					++matchCount;
				}
			}
			result = new long[matchCount];
			int j = 0;
			for (int k = 0; k < UnitTable.slotIds[0].length; k++)
			{
				int iconId2 = AwardPanel.getIconId(UnitTable.slotTypeIds[0][k]);
				if (iconId2 == reqType)
				{
					result[j] = UnitTable.slotIds[0][k];
					++j;
				}
			}
		}
		if (UnitTable.slotIds[1] != null && (slot & 0x2) == 0x2)
		{
			for (int l = 0; l < UnitTable.slotIds[1].length; l++)
			{
				if (UnitTable.slotIds[1][l] >= 0L)
				{
					int iconId3 = AwardPanel.getIconId(UnitTable.slotTypeIds[1][l]);
					if (iconId3 == reqType)
					{
						++matchCount;
					}
				}
			}
			// Handles a slot value with only bit 2 set, where row 0 was never searched.
			if (result == null)
			{
				result = new long[0];
			}
			long[] merged = new long[matchCount];
			int m;
			for (m = 0; m < result.length; m++)
			{
				merged[m] = result[m];
			}
			int j2 = 0;
			int n = 0;
			while (n < UnitTable.slotIds[1].length)
			{
				if (UnitTable.slotIds[1][n] >= 0L)
				{
					int iconId4 = AwardPanel.getIconId(UnitTable.slotTypeIds[1][n]);
					if (iconId4 == reqType)
					{
						merged[result.length + j2] = UnitTable.slotIds[1][n];
						++j2;
					}
				}
				++n;
			}
			result = merged;
		}
		return (result == null) ? new long[0] : result;
	}

	public static int getOwnedCount()
	{
		return (UnitTable.slotIds == null) ? 0 : ((UnitTable.slotIds[0] == null) ? 0 : UnitTable.slotIds[0].length);
	}

	public static String getLevelText(short typeId, int level, int multiplier)
	{
		String result = "";
		int idx = AwardPanel.indexOfType(typeId);
		if (idx >= 0)
		{
			// Here the icon id comes from shortsI4 at the type's index, and the base is gridRectsG
			// at that same index.
			short[] typeData = AwardPanel.getTypeShorts(AwardPanel.shortsI4[idx]);
			int i = level >= 0 ? level : 0;
			if (i >= typeData.length)
			{
				i = typeData.length - 1;
			}
			int bonus = multiplier * typeData[i];
			int finalLevel = AwardPanel.gridRectsG[idx] + bonus;
			result = AwardPanel.formatName(AwardPanel.shortsI4[idx], finalLevel);
		}
		return result;
	}

	public static String getStatText(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int iconId = AwardPanel.getIconId(UnitTable.slotTypeIds[foundRow][foundCol]);
			short[] data = AwardPanel.getTypeShorts(iconId);
			int level = UnitTable.slotStats[foundRow][foundCol][0];
			int idx = level >= 0 ? level : 0;
			if (idx >= data.length)
			{
				idx = data.length - 1;
			}
			int base = AwardPanel.getLevelById(UnitTable.slotTypeIds[foundRow][foundCol]);
			// Example: base 100, multiplier 3 and level entry 20 give 160, which formatName turns
			// into text.
			int rawValue = base + UnitTable.slotStats[foundRow][foundCol][1] * data[idx];
			return AwardPanel.formatName(iconId, rawValue);
		}
		return "";
	}

	public static int getTotalValue(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int iconId = AwardPanel.getIconId(UnitTable.slotTypeIds[foundRow][foundCol]);
			int base = AwardPanel.getLevelById(UnitTable.slotTypeIds[foundRow][foundCol]);
			short[] data = AwardPanel.getTypeShorts(iconId);
			int level = UnitTable.slotStats[foundRow][foundCol][0];
			int idx = level >= 0 ? level : 0;
			if (idx >= data.length)
			{
				idx = data.length - 1;
			}
			short[] typeData = AwardPanel.getTypeShorts(iconId);
			return base + UnitTable.slotStats[foundRow][foundCol][1] * typeData[idx];
		}
		return 0;
	}

	public static short[] getScaledStats(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int iconId = AwardPanel.getIconId(UnitTable.slotTypeIds[foundRow][foundCol]);
			int multiplier = UnitTable.slotStats[foundRow][foundCol][1];
			int level = UnitTable.slotStats[foundRow][foundCol][0];
			// Integer division truncates and the result is raised to 1. Example: table value 50
			// with multiplier 2 gives 150 / 100 = 1; value 30 with multiplier 0 gives 0, which
			// becomes 1.
			int factor = multiplier + 1;
			int tabIdx = AwardPanel.indexOfTab(iconId);
			if (tabIdx >= 0)
			{
				int idx = level >= 0 ? level : 0;
				if (idx >= AwardPanel.cubeTables[tabIdx].length)
				{
					idx = AwardPanel.cubeTables[tabIdx].length - 1;
				}
				// percentage scaling, never below 1
				int scaled = AwardPanel.cubeTables[tabIdx][idx][1] * factor / 100;
				if (scaled < 1)
				{
					scaled = 1;
				}
				return new short[] { AwardPanel.cubeTables[tabIdx][idx][0], (short)scaled };
			}
		}
		return null;
	}

	/**
	 * The argument is used directly as a type id; an unknown one gives -1.
	 */
	public static int getLimit(int reqIndex)
	{
		int idx = AwardPanel.indexOfType(reqIndex);
		return (idx >= 0) ? AwardPanel.creditStatesB[idx] : -1;
	}

	public static int getRawType(long id)
	{
		findSlot(id);
		return (foundRow != -1 && foundCol != -1) ? UnitTable.slotTypeIds[foundRow][foundCol] : 0;
	}

	public static int getBaseCost(int typeId)
	{
		int idx = AwardPanel.indexOfType(typeId);
		return (idx >= 0) ? AwardPanel.bytesF4[idx] : 0;
	}

	public static String getTypeName(int reqIndex)
	{
		int idx = AwardPanel.indexOfType(reqIndex);
		return (idx >= 0) ? AwardPanel.creditPosList[idx] : "";
	}

	public static int getFlagValue(long id, boolean useSecond)
	{
		findSlot(id);
		return (foundRow != -1 && foundCol != -1) ? UnitTable.slotFlags[foundRow][foundCol][useSecond ? 1 : 0] : 0;
	}

	public static int getMultiplier(long id)
	{
		findSlot(id);
		return (foundRow != -1 && foundCol != -1) ? UnitTable.slotStats[foundRow][foundCol][1] : 0;
	}

	public static long getKeyForSlot(long id)
	{
		findSlot(id);
		// Only row 1 slots have keys, so ids found in row 0, or not found, give -1.
		return (foundRow == 1) ? UnitTable.slotKeys[foundCol] : -1L;
	}

	// keeps the part after "<#>" of each line, if there is one
	public static String getFormattedText(long id)
	{
		String rawText = getSlotName(id);
		String[] lines = ExtAPI.split(rawText, "\n");
		int lineCount = lines.length;
		String result;
		if (lineCount > 0)
		{
			result = "";
			for (int i = 0; i < lineCount; i++)
			{
				// With more than one marker only the text between the first two is kept. Example:
				// "a<#>b" keeps "b", and a line without the marker is kept whole.
				String[] parts = ExtAPI.split(lines[i], "<#>");
				String segment = (parts.length > 1) ? parts[1] : parts[0];
				// The running result and the kept segment are passed to a_2.k, and its return
				// becomes the new result.
				result = a_2.k(result, segment, "\n");
			}
		}
		else
		{
			result = rawText;
		}
		return result;
	}

	public static int getLevel(long id)
	{
		findSlot(id);
		return (foundRow != -1 && foundCol != -1) ? UnitTable.slotStats[foundRow][foundCol][0] : 0;
	}

	public static String getQualityName(long id)
	{
		int level = getLevel(id);
		int idx = level >= 0 ? level : 0;
		if (idx >= UnitTable.qualityNames.length)
		{
			idx = UnitTable.qualityNames.length - 1;
		}
		return UnitTable.qualityNames[idx];
	}

	public static String getQualityNameAt(int level)
	{
		// Only the upper end is clamped, so the level must not be negative.
		int idx = level;
		if (idx >= UnitTable.qualityNames.length)
		{
			idx = UnitTable.qualityNames.length - 1;
		}
		return UnitTable.qualityNames[idx];
	}

	public static int getMaxValue(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int idx = AwardPanel.indexOfType(UnitTable.slotTypeIds[foundRow][foundCol]);
			if (idx >= 0)
			{
				return AwardPanel.creditStatesB[idx];
			}
		}
		return -1;
	}

	public static int findMappedValue(long id)
	{
		findSlot(id);
		int result = -1;
		if (foundRow != -1 && foundCol != -1)
		{
			short targetCode = UnitTable.slotTypeIds[foundRow][foundCol];
			for (int i = 0; i < AwardPanel.offsetBounds.length; i++)
			{
				if (AwardPanel.offsetBounds[i] == targetCode)
				{
					// The first entry whose offsetBounds value equals the slot's type id supplies
					// the result; -1 when none does.
					result = AwardPanel.cancelRect3[i];
					break;
				}
			}
		}
		return result;
	}

	// sets foundRow/foundCol to the slot holding the id, or leaves them at -1
	public static void findSlot(long id)
	{
		foundRow = -1;
		foundCol = -1;
		// Row 0 is searched before row 1 and the first match wins; an id of -1 never matches,
		// since free slots hold it.
		for (int r = 0; r < 2; r++)
		{
			long[] row = UnitTable.slotIds[r];
			if (row != null)
			{
				boolean match = false;
				for (int c = 0; c < row.length; c++)
				{
					if (row[c] != -1L && row[c] == id)
					{
						foundRow = r;
						foundCol = c;
						match = true;
						break;
					}
				}
				if (match)
				{
					break;
				}
			}
		}
	}

	public static int getCostForSlot(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1)
		{
			int idx = AwardPanel.indexOfType(UnitTable.slotTypeIds[foundRow][foundCol]);
			if (idx >= 0)
			{
				return AwardPanel.bytesF4[idx];
			}
		}
		return 0;
	}

	/**
	 * The count the garrison reply gave the slot holding the id (AwardPanel.loadSlotTables), 0 for
	 * an id in no slot.
	 */
	public static int getCount(long id)
	{
		findSlot(id);
		if (foundRow != -1 && foundCol != -1 && UnitTable.slotCounts[foundRow] != null)
		{
			return UnitTable.slotCounts[foundRow][foundCol];
		}
		return 0;
	}

	/** Same as getSlotName. */
	public static String nameOf(int id)
	{
		// The int id widens to long, so only ids within int range can be reached.
		return getSlotName(id);
	}

	/** Same as getLevel. */
	public static int levelOf(int id)
	{
		return getLevel(id);
	}
}
