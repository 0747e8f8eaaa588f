/*
 * Builds network nodes for entries, either from a database cursor row tagged with a sync action or
 * through a runtime type adapter factory keyed on a type field. Both paths map the same six entry
 * type ids to EntryNode subclasses, so a node built from a row and one read back by the adapter
 * use the same class for a given type.
 */
package com.braneren.bloodpressure.factories;

import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.network.nodes.EntryNode;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.RuntimeTypeAdapterFactory;

public class EntryNodeFactory {
	
	public static EntryNode fromCursor(HashCursor cursor, int action) {
		Integer type = cursor.getInteger("type");
		
		if(type != null) {
			switch (type) {
				case Entry.ID_PRESSURE: return new EntryNode.Pressure(cursor, action);
				case Entry.ID_MEDICATIONS: return new EntryNode.Medication(cursor, action);
				case Entry.ID_WEIGHT: return new EntryNode.Weight(cursor, action);
				case Entry.ID_NOTE: return new EntryNode.Note(cursor, action);
				case Entry.ID_EXERCISE: return new EntryNode.Exercise(cursor, action);
				case Entry.ID_CHOLESTEROL: return new EntryNode.Cholesterol(cursor, action);
			}
		}
		// A null or unknown type yields the plain base node rather than a subtype.
		return new EntryNode(cursor, action);
	}
	
	public static RuntimeTypeAdapterFactory<EntryNode> createTypeAdapterFactory() {
		// The field named type holds the entry type id that selects the subclass; each of the six
		// ids is registered exactly once.
		return RuntimeTypeAdapterFactory.of(EntryNode.class, "type")
				.registerSubtype(EntryNode.Weight.class, Entry.ID_WEIGHT)
				.registerSubtype(EntryNode.Medication.class, Entry.ID_MEDICATIONS)
				.registerSubtype(EntryNode.Cholesterol.class, Entry.ID_CHOLESTEROL)
				.registerSubtype(EntryNode.Exercise.class, Entry.ID_EXERCISE)
				.registerSubtype(EntryNode.Pressure.class, Entry.ID_PRESSURE)
				.registerSubtype(EntryNode.Note.class, Entry.ID_NOTE);
	}
}
