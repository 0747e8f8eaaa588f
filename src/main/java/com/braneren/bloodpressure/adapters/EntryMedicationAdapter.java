/*
 * Lists medications to choose for an entry, on top of a base list adapter whose items,
 * reorderableCount, getItem and inflateRow it uses. loadItems fills the list in three passes.
 * First come the medications in the entry's data, marked selected with their stored values. Then
 * come the items of the given group, and last every enabled medication whose id is not yet listed.
 * addItem records each id in listedIds, which keeps the last pass from repeating rows; each
 * constructor sets only one of groupId or medicationData.
 */
package com.braneren.bloodpressure.adapters;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.managers.MedicationManager;
import com.braneren.bloodpressure.models.EntryMedicationItem;
import com.braneren.bloodpressure.models.Medication;
import com.braneren.bloodpressure.models.MedicationGroup;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.viewholders.EntryMedicationItemViewHolder;

import java.util.ArrayList;
import java.util.Map;

public class EntryMedicationAdapter extends MedicationListAdapter<EntryMedicationItem>
{
	private final ArrayList<String> listedIds = new ArrayList<>();
	private String groupId;
	private String medicationData;

	public EntryMedicationAdapter(MedicationGroup group){
		super();
		this.groupId = group != null ? group.getId() : null;
	}

	public EntryMedicationAdapter(String medicationData){
		super();
		this.medicationData = medicationData;
	}

	/**
	 * Each added item counts as reorderable, and its id is kept for the duplicate check in
	 * loadRemainingItems.
	 */
	private void addItem(EntryMedicationItem item){
		items.add(item);
		listedIds.add(item.getId());
		reorderableCount++;
	}

	private void addItemFromCursor(HashCursor cursor){
		addItem(new EntryMedicationItem(cursor));
	}

	private void loadGroupItems(){

		HashCursor cursor = DatabaseMedications.getGroupItemsCursor(groupId);
		while(cursor.moveToNext())
			addItemFromCursor(cursor);

		cursor.close();
	}

	private void loadRemainingItems(){

		HashCursor cursor = DatabaseMedications.getEnabledMedicationsCursor();
		while(cursor.moveToNext()){

			String id = cursor.getString("_id");

			if(!listedIds.contains(id))
				addItemFromCursor(cursor);
		}

		cursor.close();
	}

	@Override
	protected void loadItems(){

		// Cleared first so ids from an earlier load do not hide medications in this one.
		listedIds.clear();

		if(Toolkit.isNotEmpty(medicationData))
			loadEntryItems();

		if(groupId != null)
			loadGroupItems();

		loadRemainingItems();
	}

	/**
	 * medicationData is parsed into id to value pairs. Ids with no matching medication row are
	 * skipped, and each found one starts selected with its saved value.
	 */
	private void loadEntryItems() {

		Map<String,Float> valueMap = MedicationManager.parseValueMap(medicationData);

		for (Map.Entry<String,Float> entry : valueMap.entrySet()){
			HashCursor cursor = DatabaseMedications.getMedicationCursor(entry.getKey());
			if(cursor.moveToNext()){
				EntryMedicationItem item = new EntryMedicationItem(cursor);
				item.setSelected(true);
				item.setValue(entry.getValue());
				addItem(item);
			}
			cursor.close();
		}
	}

	public ArrayList<EntryMedicationItem> getItems(){ return items; }

	/**
	 * Filters by each item's selected flag. Being listed in listedIds does not count.
	 */
	public ArrayList<EntryMedicationItem> getSelectedItems(){

		ArrayList<EntryMedicationItem> selectedItems = new ArrayList<>();

		for(Medication item : items)
			if(item instanceof EntryMedicationItem) {
				EntryMedicationItem medicationItem = (EntryMedicationItem) item;
				if (medicationItem.isSelected())
					selectedItems.add(medicationItem);
			}

		return selectedItems;
	}

	/**
	 * The list is replaced wholesale. reorderableCount and listedIds are reset because addItem
	 * increments and appends to them again.
	 */
	public void setItems(ArrayList<EntryMedicationItem> items){

		this.items.clear();
		reorderableCount = 0;
		listedIds.clear();

		for(EntryMedicationItem item : items)
			addItem(item);

		notifyDataSetChanged();
	}

	/**
	 * There is a single row type, so every row uses the medication row layout.
	 */
	@Override public int getItemViewType(int position) { return 0; }

	@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {

		EntryMedicationItem item = getItem(position);

		((EntryMedicationItemViewHolder)holder).bindItem(item);
	}

	@NonNull @Override public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View row = inflateRow(parent, R.layout.row_medication);
		return new EntryMedicationItemViewHolder(row);
	}
}
