package com.braneren.bloodpressure.factories;

import com.braneren.bloodpressure.models.network.nodes.EntryNode;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.RuntimeTypeAdapterFactory;

public class EntryNodeFactory {
	
	/**
	 * A null or unknown type yields the plain EntryNode base class.
	 */
	public static EntryNode fromCursor(HashCursor cursor, int count) {
		Integer type = cursor.getInteger("type");
		
		if(type != null) {
			switch (type) {
				case 1: return new EntryNode.Pressure(cursor, count);
				case 2: return new EntryNode.Medication(cursor, count);
				case 3: return new EntryNode.Weight(cursor, count);
				case 4: return new EntryNode.Note(cursor, count);
				case 5: return new EntryNode.Exercise(cursor, count);
				case 6: return new EntryNode.Cholesterol(cursor, count);
			}
		}
		return new EntryNode(cursor, count);
	}
	
	public static RuntimeTypeAdapterFactory<EntryNode> createTypeAdapterFactory() {
		// The numeric value of the "type" field selects the subclass and must match the codes used
		// in fromCursor. Registration order does not matter.
		return RuntimeTypeAdapterFactory.of(EntryNode.class, "type")
				.registerSubtype(EntryNode.Weight.class, Integer.valueOf(3))
				.registerSubtype(EntryNode.Medication.class, Integer.valueOf(2))
				.registerSubtype(EntryNode.Cholesterol.class, Integer.valueOf(6))
				.registerSubtype(EntryNode.Exercise.class, Integer.valueOf(5))
				.registerSubtype(EntryNode.Pressure.class, Integer.valueOf(1))
				.registerSubtype(EntryNode.Note.class, Integer.valueOf(4));
	}
}
