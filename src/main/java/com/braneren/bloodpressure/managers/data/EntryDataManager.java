/*
 * Applies an entry change chosen by operation code: 0 inserts the entry and then stores its cached
 * template, 1 updates it, and 2 deletes it. Any other code does nothing. Exceptions become a
 * data-error toast and a printed stack trace.
 */
package com.braneren.bloodpressure.managers.data;

import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.toolkits.Debug;

public class EntryDataManager
{
	public static void applyEntryOperation(int operation, Entry entry)
	{
		try
		{
			switch (operation)
			{
				case 0:
					DatabaseEntries.insertEntry(entry);
					entry.storeCachedTemplate();
					break;
				case 1:
					DatabaseEntries.updateEntry(entry);
					break;
				case 2:
					DatabaseEntries.deleteEntry(entry);
					break;
			}
		}
		catch (Exception error)
		{
			DataManager.showDataError();
			Debug.printStackTrace(error);
		}
	}
}
