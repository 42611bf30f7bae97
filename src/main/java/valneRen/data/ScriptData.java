package valneRen.data;

import scriptAPI.baseAPI.BaseIO;

/**
 * The script files of the client: the names of the bundled ones under /script/, and the store of
 * downloaded ones, the record store "dynamics_scripts1.34". Records 2 and up hold one script each
 * (UTF name, long stamp, bytes). Record 1 holds the store's own data: an int record count, an int
 * index count, then per index row a short copy id and three short flags (columns 1 to 3; 1 = that
 * step of the copy has been done).
 */
public class ScriptData
{
	/** Bundled script file names by slot; slot 21 is the locale table (CityBattleScreen.localize). */
	public static String[] en = new String[22];

	static
	{
		en[21] = "locale.sc";
	}

	/** 1 while the script list is awaited, 2 while the listed scripts download. */
	public static byte downloadState;
	public static long downloadStart;
	/** The file names being downloaded, and their bytes as they arrive (null until then). */
	public static String[] scriptNames;
	public static byte[][] scriptBytes;
	/** The directory on the resource host that the scripts are fetched from. */
	public static String scriptDir;

	/** Number of script records, which stand at 2 .. recordCount + 1. */
	public static int recordCount;
	/** Rows {copy id, flag 1, flag 2, flag 3}; the first indexCount rows are in use. */
	public static short[][] scriptIndex;
	public static int indexCount;

	/**
	 * Reads the record count and the index from record 1. Without a record both are empty.
	 */
	public static void loadIndex()
	{
		recordCount = 0;
		indexCount = 0;
		scriptIndex = new short[0][];
		BaseIO.openRms("dynamics_scripts1.34");
		if (BaseIO.isRecordExist("dynamics_scripts1.34", 1))
		{
			byte[] data = BaseIO.getRecord("dynamics_scripts1.34", 1);
			BaseIO.openDis(data, "dynamics_index");
			recordCount = BaseIO.readInt("dynamics_index");
			indexCount = BaseIO.readInt("dynamics_index");
			scriptIndex = new short[indexCount][];
			for (int i = 0; i < indexCount; i++)
			{
				scriptIndex[i] = new short[4];
				for (int col = 0; col < 4; col++)
				{
					scriptIndex[i][col] = BaseIO.readShort("dynamics_index");
				}
			}
			BaseIO.closeDis("dynamics_index");
		}
		BaseIO.closeRms("dynamics_scripts1.34");
	}

	/**
	 * Returns the record that holds the script of this name, or -1 when the store has none.
	 */
	public static int findRecord(String name)
	{
		loadIndex();
		int found = -1;
		BaseIO.openRms("dynamics_scripts1.34");
		for (int record = 2; record < recordCount + 2; record++)
		{
			if (BaseIO.isRecordExist("dynamics_scripts1.34", record))
			{
				BaseIO.openDis(BaseIO.getRecord("dynamics_scripts1.34", record), "dynamics_find");
				String stored = BaseIO.readUTF("dynamics_find");
				BaseIO.closeDis("dynamics_find");
				if (stored.equals(name))
				{
					found = record;
					break;
				}
			}
		}
		BaseIO.closeRms("dynamics_scripts1.34");
		return found;
	}

	/**
	 * Counts the script just appended at recordCount + 2 and saves the count.
	 */
	public static void saveRecordCount()
	{
		recordCount++;
		saveIndex();
	}

	/**
	 * Sets flag column col of copy id to 1 in the first count rows of index, adding a row when the
	 * copy has none, and saves the index.
	 */
	public static void updateIndex(short id, short[][] index, int col, int count)
	{
		int row = 0;
		while (row < count && index[row][0] != id)
		{
			row++;
		}
		if (row < count)
		{
			index[row][col] = 1;
			scriptIndex = index;
			indexCount = count;
		}
		else
		{
			short[][] grown = new short[count + 1][];
			for (int i = 0; i < count; i++)
			{
				grown[i] = index[i];
			}
			grown[count] = new short[4];
			grown[count][0] = id;
			grown[count][col] = 1;
			scriptIndex = grown;
			indexCount = count + 1;
		}
		saveIndex();
	}

	private static void saveIndex()
	{
		BaseIO.openDos("dynamics_index");
		BaseIO.writeInt("dynamics_index", recordCount);
		BaseIO.writeInt("dynamics_index", indexCount);
		for (int i = 0; i < indexCount; i++)
		{
			for (int col = 0; col < 4; col++)
			{
				BaseIO.writeShort("dynamics_index", scriptIndex[i][col]);
			}
		}
		byte[] data = BaseIO.dos2DataArray("dynamics_index");
		BaseIO.closeDos("dynamics_index");
		BaseIO.openRms("dynamics_scripts1.34");
		BaseIO.setRecord("dynamics_scripts1.34", 1, data);
		BaseIO.closeRms("dynamics_scripts1.34");
	}
}
