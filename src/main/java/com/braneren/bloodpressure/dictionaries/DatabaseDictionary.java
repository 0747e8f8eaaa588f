/*
 * Holds fixed lists of table-qualified SQL column expressions for the hub changelog, entries and
 * meds tables, written as select-list items.
 */
package com.braneren.bloodpressure.dictionaries;

public class DatabaseDictionary {
	
	public static final String[] hubChangelogColumns = new String[] { 
		"hubchangelog.action", 
		"hubchangelog.localid", 
		"hubchangelog.serverid", 
		"hubchangelog.timestamp", 
	};
	
	/**
	 * Entry rows keep date and time in separate columns; the second item joins them with a single
	 * space via the SQL || operator into one result column aliased datetime.
	 */
	public static final String[] entryColumns = new String[] { 
		"entries.type", 
		"entries.date" + "||' '||" + "entries.time" + " AS datetime", 
		"entries.note", 
		"entries.parameter1", 
		"entries.parameter2", 
		"entries.parameter3", 
		"entries.parameter4", 
		"entries.modifier1", 
		"entries.modifier2", 
		"entries.modifier3", 
		"entries.modifier4", 
		"entries.medids", 
		"entries.weightunit" 
	};
	
	public static final String[] medColumns = new String[] { 
		"meds.name", 
		"meds.enabled", 
	};
}
