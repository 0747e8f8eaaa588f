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
		// These type codes must match fromCursor, createViewHolder, createFragment and
		// EntryNodeFactory. An unknown type here becomes a pressure entry.
		switch (type) {
			case 1: return new EntryPressure(dateTime);
			case 2: return new EntryMedication(dateTime);
			case 3: return new EntryWeight(dateTime);
			case 4: return new EntryNote(dateTime);
			case 5: return new EntryExercise(dateTime);
			case 6: return new EntryCholesterol(dateTime);
		}
		return new EntryPressure(dateTime);
	}
	
	/**
	 * A null type, type 4, or any unknown type yields a note entry.
	 */
	public static Entry fromCursor(HashCursor cursor) {
		Integer type = cursor.getInteger("type");
		
		if(type != null) {
			switch (type) {
				case 1: return new EntryPressure(cursor);
				case 2: return new EntryMedication(cursor);
				case 3: return new EntryWeight(cursor);
				case 5: return new EntryExercise(cursor);
				case 6: return new EntryCholesterol(cursor);
			}
		}
		return new EntryNote(cursor);
	}
	
	/**
	 * View types use the same codes as entry types. Unknown codes get a note holder.
	 */
	public static RecyclerView.ViewHolder createViewHolder(int viewType, View view) {
		switch (viewType) {
			case 1: return new EntryPressureViewHolder(view);
			case 2: return new EntryMedicationViewHolder(view);
			case 3: return new EntryWeightViewHolder(view);
			case 4: return new EntryNoteViewHolder(view);
			case 5: return new EntryExerciseViewHolder(view);
			case 6: return new EntryCholesterolViewHolder(view);
		}
		return new EntryNoteViewHolder(view);
	}
	
	/**
	 * Unknown types get a note fragment.
	 */
	private static EntryFragment<? extends Entry> createFragment(int type) {
		switch (type) {
			case 1: return EntryPressureFragment.newInstance();
			case 3: return EntryWeightFragment.newInstance();
			case 2: return EntryMedicationFragment.newInstance();
			case 4: return EntryNoteFragment.newInstance();
			case 5: return EntryExerciseFragment.newInstance();
			case 6: return EntryCholesterolFragment.newInstance();
		}
		return EntryNoteFragment.newInstance();
	}
	
	public static EntryFragment<? extends Entry> newEntryFragment(int type, String dateTime) {
		Entry entry = createEntry(type, dateTime);
		EntryFragment fragment = createFragment(type);
		// false is passed for a freshly built entry and true for an existing one in
		// fragmentForEntry.
		fragment.setArguments(entry, false);
		return fragment;
	}
	
	public static EntryFragment<? extends Entry> fragmentForEntry(Entry entry) {
		EntryFragment fragment = createFragment(entry.getType());
		fragment.setArguments(entry, true);
		return fragment;
	}
}
