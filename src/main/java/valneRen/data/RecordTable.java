/*
 * Holds records as parallel static arrays, one position per record, filled by loadDetails from a
 * binary stream read through BaseIO. Each getter turns a short id into an array position with
 * indexOf, which loads the copy table on its first call while ids is still null. The getter then
 * reads one field at that position, or returns a fallback such as "", -1 or zeroes for an unknown
 * id. loadIndex walks a differently laid-out stream and keeps only ids and names, in the nested
 * IdLookup arrays that findName searches.
 */
package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

public class RecordTable
{
	/**
	 * All arrays below are parallel: position i in each belongs to the i-th record read by
	 * loadDetails, and all stay null until it runs.
	 */
	public static short[] ids;
	public static String[] names;
	public static short[] shortValues;
	public static String[] titles;
	public static String[] subtitles;
	public static String[] tags;
	public static byte[] groups;
	public static byte[] rarities;
	public static String[] icons;
	public static String[] hints;
	public static String[] extras;
	public static short[][] requirements;
	/**
	 * itemIds and itemCounts are matched by position within a record; getItemPairs joins them into
	 * pairs.
	 */
	public static short[][] itemIds;
	public static short[][] itemCounts;
	public static String[] notes;

	/** The copy table that loadDetails reads: one record a copy of the online dungeon. */
	public static final String COPY_FILE = "/script/scriptCopy.sc";

	public static String getIcon(short sid)
	{
		int idx = indexOf(sid);
		return (idx >= 0 && RecordTable.icons != null) ? RecordTable.icons[idx] : "";
	}

	/**
	 * A stored value of -1 cannot be told apart from the fallback for an unknown id.
	 */
	public static short getShortValue(short sid)
	{
		int idx = indexOf(sid);
		return (idx >= 0 && RecordTable.shortValues != null) ? RecordTable.shortValues[idx] : -1;
	}

	/**
	 * Linear search, so with duplicate ids the first record wins; returns -1 when no record holds
	 * the id.
	 */
	public static int indexOf(short sid)
	{
		// the copy table is read on its first use (nothing else loads it)
		if (RecordTable.ids == null)
		{
			// loadDetails reads by the stream name, so the stream must be opened under that name
			// before the read and closed after it.
			BaseIO.openDis(COPY_FILE, COPY_FILE);
			loadDetails(COPY_FILE);
			BaseIO.closeDis(COPY_FILE);
		}
		if (RecordTable.ids != null)
		{
			for (int i = 0; i < RecordTable.ids.length; ++i)
			{
				if (RecordTable.ids[i] == sid)
				{
					return i;
				}
			}
		}
		return -1;
	}

	/**
	 * Always returns two bytes, the group then the rarity; an unknown id gives {0, 0}.
	 */
	public static byte[] getLevelBytes(short sid)
	{
		byte[] result = new byte[2];
		int idx = indexOf(sid);
		if (idx >= 0 && RecordTable.groups != null && RecordTable.rarities != null)
		{
			result[0] = RecordTable.groups[idx];
			result[1] = RecordTable.rarities[idx];
		}
		return result;
	}

	public static String getTitle(short sid)
	{
		int idx = indexOf(sid);
		return (idx >= 0 && RecordTable.names != null) ? RecordTable.names[idx] : "";
	}

	/**
	 * Example: itemIds {101, 102} with itemCounts {3, 1} give {{101, 3}, {102, 1}}; an unknown id
	 * gives null rather than an empty array.
	 */
	public static short[][] getItemPairs(short sid)
	{
		int idx = indexOf(sid);
		if (idx >= 0)
		{
			short[][] pairs = new short[RecordTable.itemIds[idx].length][2];
			for (int i = 0; i < pairs.length; ++i)
			{
				pairs[i][0] = RecordTable.itemIds[idx][i];
				pairs[i][1] = RecordTable.itemCounts[idx][i];
			}
			return pairs;
		}
		return null;
	}

	public static boolean isLowRarity(short sid)
	{
		int idx = indexOf(sid);
		// An unknown id counts as low rarity, as do rarities 0 and 1.
		return idx < 0 || RecordTable.rarities[idx] < 2;
	}

	// only ids and names are kept, the rest of each record is skipped
	public static void loadIndex(String source)
	{
		// The layout is a short record count, then per record an id, a name, two byte-counted
		// short lists, one byte and a byte-counted list of typed entries; every skipped field must
		// still be read to keep the stream aligned.
		short count = BaseIO.readShort(source);
		IdLookup.lookupIds = new short[count];
		IdLookup.lookupNames = new String[count];
		for (int i = 0; i < count; i++)
		{
			IdLookup.lookupIds[i] = BaseIO.readShort(source);
			IdLookup.lookupNames[i] = BaseIO.readUTF(source);
			byte firstCount = BaseIO.readByte(source);
			for (int j = 0; j < firstCount; ++j)
			{
				BaseIO.readShort(source);
			}
			byte secondCount = BaseIO.readByte(source);
			for (int k = 0; k < secondCount; ++k)
			{
				BaseIO.readShort(source);
			}
			BaseIO.readByte(source);
			byte entryCount = BaseIO.readByte(source);
			for (int l = 0; l < entryCount; ++l)
			{
				// Type 0 entries hold pairs of bytes, type 1 a short and a byte per pair, and type
				// 2 a list of shorts.
				byte type = BaseIO.readByte(source);
				if (type == 0)
				{
					byte pairCount = BaseIO.readByte(source);
					for (int m = 0; m < pairCount; ++m)
					{
						BaseIO.readByte(source);
						BaseIO.readByte(source);
					}
				}
				else if (type == 1)
				{
					byte pairCount = BaseIO.readByte(source);
					for (int n = 0; n < pairCount; ++n)
					{
						BaseIO.readShort(source);
						BaseIO.readByte(source);
					}
				}
				else if (type == 2)
				{
					byte valueCount = BaseIO.readByte(source);
					for (int v = 0; v < valueCount; ++v)
					{
						BaseIO.readShort(source);
					}
				}
			}
		}
	}

	public static void loadDetails(String source)
	{
		// Every array is replaced with a fresh one sized by the count, so a second call discards
		// all earlier records.
		short count = BaseIO.readShort(source);
		RecordTable.ids = new short[count];
		RecordTable.names = new String[count];
		RecordTable.titles = new String[count];
		RecordTable.subtitles = new String[count];
		RecordTable.tags = new String[count];
		RecordTable.shortValues = new short[count];
		RecordTable.groups = new byte[count];
		RecordTable.rarities = new byte[count];
		RecordTable.icons = new String[count];
		RecordTable.hints = new String[count];
		RecordTable.extras = new String[count];
		RecordTable.requirements = new short[count][];
		RecordTable.itemIds = new short[count][];
		RecordTable.itemCounts = new short[count][];
		RecordTable.notes = new String[count];
		for (int i = 0; i < count; i++)
		{
			RecordTable.ids[i] = BaseIO.readShort(source);
			BaseIO.readShort(source);
			BaseIO.readShort(source);
			RecordTable.shortValues[i] = BaseIO.readShort(source);
			RecordTable.names[i] = BaseIO.readUTF(source);
			BaseIO.readShort(source);
			RecordTable.titles[i] = BaseIO.readUTF(source);
			RecordTable.subtitles[i] = BaseIO.readUTF(source);
			RecordTable.tags[i] = BaseIO.readUTF(source);
			RecordTable.groups[i] = BaseIO.readByte(source);
			RecordTable.rarities[i] = BaseIO.readByte(source);
			// List lengths are signed bytes, so each list holds at most 127 entries.
			byte itemIdCount = BaseIO.readByte(source);
			RecordTable.itemIds[i] = new short[itemIdCount];
			for (int j = 0; j < itemIdCount; ++j)
			{
				RecordTable.itemIds[i][j] = BaseIO.readShort(source);
			}
			byte itemCountCount = BaseIO.readByte(source);
			RecordTable.itemCounts[i] = new short[itemCountCount];
			for (int k = 0; k < itemCountCount; ++k)
			{
				// Each count is one signed byte widened to short, so stored counts range from -128
				// to 127.
				RecordTable.itemCounts[i][k] = (short)BaseIO.readByte(source);
			}
			byte skipCount = BaseIO.readByte(source);
			for (int l = 0; l < skipCount; ++l)
			{
				BaseIO.readShort(source);
			}
			BaseIO.readByte(source);
			byte requirementCount = BaseIO.readByte(source);
			RecordTable.requirements[i] = new short[requirementCount];
			for (int m = 0; m < requirementCount; ++m)
			{
				RecordTable.requirements[i][m] = BaseIO.readShort(source);
			}
			BaseIO.readByte(source);
			byte skipCount2 = BaseIO.readByte(source);
			for (int n = 0; n < skipCount2; ++n)
			{
				BaseIO.readShort(source);
			}
			BaseIO.readShort(source);
			BaseIO.readShort(source);
			BaseIO.readShort(source);
			byte skipCount3 = BaseIO.readByte(source);
			for (int v = 0; v < skipCount3; ++v)
			{
				BaseIO.readShort(source);
			}
			// One string, one int and one byte precede the icon and are read only to advance the
			// stream.
			BaseIO.readUTF(source);
			BaseIO.readInt(source);
			BaseIO.readByte(source);
			RecordTable.icons[i] = BaseIO.readUTF(source);
			RecordTable.hints[i] = BaseIO.readUTF(source);
			RecordTable.extras[i] = BaseIO.readUTF(source);
			BaseIO.readByte(source);
			RecordTable.notes[i] = BaseIO.readUTF(source);
		}
	}

	/**
	 * Its arrays are filled by loadIndex and are kept apart from the RecordTable arrays.
	 */
	public static class IdLookup
	{
		public static short[] lookupIds;
		public static String[] lookupNames;

		/**
		 * Linear search; returns "" when nothing is loaded or the id is absent.
		 */
		public static String findName(short sid)
		{
			int idx = -1;
			if (lookupIds != null)
			{
				for (int i = 0; i < lookupIds.length; ++i)
				{
					if (lookupIds[i] == sid)
					{
						idx = i;
						break;
					}
				}
			}
			return (idx >= 0 && lookupNames != null) ? lookupNames[idx] : "";
		}
	}
}
