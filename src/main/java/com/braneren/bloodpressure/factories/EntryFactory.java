/*
 * Dispatches on the integer entry type to build entry models, list view holders and editing
 * fragments for pressure, medication, weight, note, exercise and cholesterol entries.
 * newEntryFragment pairs a fresh entry with a matching fragment and passes false. fragmentForEntry
 * wraps an existing entry and passes true. The fallback for unknown types differs by method: new
 * entries become pressure entries, while cursor rows, view holders and fragments fall back to
 * notes.
 */
package com.braneren.bloodpressure.factories;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryCholesterol;
import com.braneren.bloodpressure.models.entries.EntryExercise;
import com.braneren.bloodpressure.models.entries.EntryMedication;
import com.braneren.bloodpressure.models.entries.EntryNote;
import com.braneren.bloodpressure.models.entries.EntryPressure;
import com.braneren.bloodpressure.models.entries.EntryWeight;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.ui.fragments.entries.EntryCholesterolFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryExerciseFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryMedicationFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryNoteFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryPressureFragment;
import com.braneren.bloodpressure.ui.fragments.entries.EntryWeightFragment;
import com.braneren.bloodpressure.ui.viewholders.EntryCholesterolViewHolder;
import com.braneren.bloodpressure.ui.viewholders.EntryExerciseViewHolder;
import com.braneren.bloodpressure.ui.viewholders.EntryMedicationViewHolder;
import com.braneren.bloodpressure.ui.viewholders.EntryNoteViewHolder;
import com.braneren.bloodpressure.ui.viewholders.EntryPressureViewHolder;
import com.braneren.bloodpressure.ui.viewholders.EntryWeightViewHolder;

public class EntryFactory {
	
	// Entry types: 1 pressure, 2 medication, 3 weight, 4 note, 5 exercise, 6 cholesterol
	private static Entry createEntry(int type, String dateTime) {
		// Any type outside the six ids yields a pressure entry, unlike the other methods here,
		// which fall back to notes.
		switch (type) {
			case Entry.ID_PRESSURE: return new EntryPressure(dateTime);
			case Entry.ID_MEDICATIONS: return new EntryMedication(dateTime);
			case Entry.ID_WEIGHT: return new EntryWeight(dateTime);
			case Entry.ID_NOTE: return new EntryNote(dateTime);
			case Entry.ID_EXERCISE: return new EntryExercise(dateTime);
			case Entry.ID_CHOLESTEROL: return new EntryCholesterol(dateTime);
		}
		return new EntryPressure(dateTime);
	}
	
	/**
	 * Reads the type column of the current row; a null type, the note type and any unknown type
	 * all reach the EntryNote fallback, because notes have no case of their own.
	 */
	public static Entry fromCursor(HashCursor cursor) {
		Integer type = cursor.getInteger("type");
		
		if(type != null) {
			switch (type) {
				case Entry.ID_PRESSURE: return new EntryPressure(cursor);
				case Entry.ID_MEDICATIONS: return new EntryMedication(cursor);
				case Entry.ID_WEIGHT: return new EntryWeight(cursor);
				case Entry.ID_EXERCISE: return new EntryExercise(cursor);
				case Entry.ID_CHOLESTEROL: return new EntryCholesterol(cursor);
			}
		}
		return new EntryNote(cursor);
	}
	
	/**
	 * Any viewType other than the six entry type ids gets a note holder, so the holder for a list
	 * item matches its entry type id.
	 */
	public static RecyclerView.ViewHolder createViewHolder(int viewType, View view) {
		switch (viewType) {
			case Entry.ID_PRESSURE: return new EntryPressureViewHolder(view);
			case Entry.ID_MEDICATIONS: return new EntryMedicationViewHolder(view);
			case Entry.ID_WEIGHT: return new EntryWeightViewHolder(view);
			case Entry.ID_NOTE: return new EntryNoteViewHolder(view);
			case Entry.ID_EXERCISE: return new EntryExerciseViewHolder(view);
			case Entry.ID_CHOLESTEROL: return new EntryCholesterolViewHolder(view);
		}
		return new EntryNoteViewHolder(view);
	}
	
	private static EntryFragment<? extends Entry> createFragment(int type) {
		switch (type) {
			case Entry.ID_PRESSURE: return EntryPressureFragment.newInstance();
			case Entry.ID_WEIGHT: return EntryWeightFragment.newInstance();
			case Entry.ID_MEDICATIONS: return EntryMedicationFragment.newInstance();
			case Entry.ID_NOTE: return EntryNoteFragment.newInstance();
			case Entry.ID_EXERCISE: return EntryExerciseFragment.newInstance();
			case Entry.ID_CHOLESTEROL: return EntryCholesterolFragment.newInstance();
		}
		return EntryNoteFragment.newInstance();
	}
	
	public static EntryFragment<? extends Entry> newEntryFragment(int type, String dateTime) {
		// The entry and the fragment are built from the same type value, so the fragment class
		// matches the entry subclass, including the note fallback for unknown types in both.
		Entry entry = createEntry(type, dateTime);
		EntryFragment fragment = createFragment(type);
		// False here marks a newly created entry; fragmentForEntry passes true for one that
		// already exists.
		fragment.setArguments(entry, false);
		return fragment;
	}
	
	public static EntryFragment<? extends Entry> fragmentForEntry(Entry entry) {
		// The type comes from the entry itself, so an entry whose type has no case still gets the
		// note fragment, with the original entry attached.
		EntryFragment fragment = createFragment(entry.getType());
		fragment.setArguments(entry, true);
		return fragment;
	}
}
