/*
 * Builds a date-grouped entry list for a RecyclerView. Item 0 is always an Integer giving the
 * height of a spacer row, followed by a String header per date and then that date's Entry objects;
 * getItemViewType maps these to the entry's own type, -2 or -3. load rebuilds everything and
 * notifies once, while loadMoreDates appends more dates and notifies each inserted row. It
 * continues from selectedDate, which holds the last date whose entries were loaded.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.database.DatabaseMedications;
import com.braneren.bloodpressure.factories.EntryFactory;
import com.braneren.bloodpressure.models.entries.Entry;
import com.braneren.bloodpressure.models.entries.EntryMedication;
import com.braneren.bloodpressure.toolkits.DateToolkit;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;
import com.braneren.bloodpressure.ui.viewholders.DateViewHolder;
import com.braneren.bloodpressure.ui.viewholders.DummyViewHolder;
import com.braneren.bloodpressure.ui.viewholders.EntryViewHolder;

import java.util.ArrayList;
import java.util.HashMap;

public class EntryListAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder>
{
	private static final Integer defaultHeaderValue = 0;

	private HashMap<String,String> medicationNames;
	private ArrayList<Object> items;
	/**
	 * Start date of the previous load, checked by resolveDate.
	 */
	private String lastLoadedDate = "";
	private String selectedDate = "";
	/**
	 * Kept as item 0 and put back by resetItems on every rebuild.
	 */
	private int headerValue = defaultHeaderValue;
	private int entryCount = 0;

	public EntryListAdapter(){
		resetItems();
	}
	
	/**
	 * Today's date gets the localized today label instead of a formatted date. load passes
	 * notifyItem false because it notifies the whole set at the end.
	 */
	private void addDateHeader(Context context, String date, String currentDate, boolean notifyItem) {

		String dateFormatted = Toolkit.safeEqualsIgnoreCase(currentDate,date)?
				context.getString(R.string.date_today) : DateToolkit.getFormattedDate(date,context);

		items.add(dateFormatted);
		if(notifyItem)
			notifyItemInserted(items.size()-1);
	}
	
	@NonNull private RecyclerView.ViewHolder createDateHolder(ViewGroup parent){
		View row = inflateRow(parent,R.layout.row_date);
		return new DateViewHolder(row);
	}

	/**
	 * An end date is used only when at least 14 dates lie between it and the start; otherwise the
	 * dates up to the start date are loaded.
	 */
	private String[] loadDates(String startDate, String filter, String endDate){

		if(!Toolkit.isEmpty(endDate)){
			String[] datesBetween = DatabaseEntries.getDatesBetween(startDate, endDate, filter);
			if(datesBetween.length >= 14)
				return datesBetween;
		}

		return DatabaseEntries.getDatesUpTo(startDate, filter);
	}

	@NonNull private RecyclerView.ViewHolder createDummyHolder(ViewGroup parent){
		View row = inflateRow(parent,R.layout.row_main_dummy);
		return new DummyViewHolder(row);
	}

	/**
	 * Reloading the same start date reuses the previous range end, so dates added by loadMoreDates
	 * stay. For example, load S, page on until selectedDate is D, then load S again, and the dates
	 * between S and D are asked for. A new start date gives no end.
	 */
	private String resolveDate(String date) {

		if(Toolkit.isNotEmpty(lastLoadedDate) &&
				lastLoadedDate.equalsIgnoreCase(date))
			return selectedDate;

		return "";
	}

	private View inflateRow(ViewGroup parent, int layoutId){
		return LayoutInflater.from(parent.getContext()).inflate(layoutId,parent,false);
	}
	
	/**
	 * Needs medicationNames from load. Leaves selectedDate at this date, so after a loop it is the
	 * last loaded one.
	 */
	private void loadEntries(String filter, String date, boolean notifyItem){
		
		HashCursor cursor = DatabaseEntries.queryByDate(date,filter,true);

		while(cursor.moveToNext()){

			Entry entry = EntryFactory.fromCursor(cursor);


			if(entry instanceof EntryMedication)
				((EntryMedication)entry).loadMedicationNames(medicationNames);


			items.add(entry);
			entryCount++;

			if(notifyItem)
				notifyItemInserted(items.size()-1);
		}

		cursor.close();

		selectedDate = date;
	}

	private void loadMedicationNames(){ this.medicationNames = DatabaseMedications.getMedicationNames(); }
	private void resetItems(){

		items = new ArrayList<>();
		items.add(0,headerValue);
	}

	/**
	 * False for the last entry of a date, since the next row is then a header or the list end.
	 */
	private boolean isFollowedByEntry(int pos) {
			return pos < items.size()-1 &&
					getItem(pos+1) instanceof Entry;
	}

	public String getSelectedDate() { return selectedDate; }

	public Object getItem(int pos) {
		return items.get(pos);
	}

	@Override public int getItemCount() { return items.size(); }

	@Override public int getItemViewType(int position) {

		Object item = items.get(position);

		if(item instanceof Entry)
			return ((Entry) item).getType();
		else
		if(item instanceof String)
			return -2;

		return -3;
	}
	
	/**
	 *
	 * @return true if more dates were loaded.
	 */

	public boolean loadMoreDates(Context context, String filter) {

		// Stops adding once 100 entries have been loaded since the last load.
		if(entryCount < 100){

			String[] dates = DatabaseEntries.getDatesWithOperator(selectedDate, filter, false);
			String today = DateToolkit.getCurrentDate();

			for(String date : dates) {
				addDateHeader(context, date, today, true);
				loadEntries(filter, date, true);
			}

			return dates.length > 0;
		}

		return false;
	}

	/**
	 * Reloads the list starting at selectedDate; a non-empty searchDate replaces the remembered end date.
	 */

	public void load(Context context, String selectedDate, String filter, String searchDate) {

		loadMedicationNames();
		entryCount = 0;
		resetItems();

		// Must run before selectedDate is overwritten, because resolveDate returns the previous
		// range end.
		String date = resolveDate(selectedDate);

		this.selectedDate = selectedDate;

		String[] dates = Toolkit.isNotEmpty(searchDate)? loadDates(selectedDate, filter,searchDate)
				: loadDates(selectedDate, filter,date);
		String today = DateToolkit.getCurrentDate();

		for(String loadedDate : dates) {

			addDateHeader(context, loadedDate, today, false);
			loadEntries(filter, loadedDate, false);
		}

		lastLoadedDate = selectedDate;

		notifyDataSetChanged();
	}

	public void setHeaderValue(int newHeaderValue) {
		if(headerValue != newHeaderValue){
			headerValue = newHeaderValue;
			items.set(0,headerValue);
			notifyItemChanged(0);
		}
	}

	@Override public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position)
	{
		if(holder instanceof EntryViewHolder){
				((EntryViewHolder)holder).bind((Entry) getItem(position), position, isFollowedByEntry( position ));
		}
		else
		if(holder instanceof DateViewHolder)
			((DateViewHolder)holder).setDate( (String)getItem(position) );
		else
		if(holder instanceof DummyViewHolder)
			((DummyViewHolder)holder).setHeight( (Integer)getItem(position) );
	}

	@NonNull @Override
	public RecyclerView.ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType){

		// Positive types are entry types and -2 is a date header; the spacer's -3 falls through to
		// the dummy holder.
		if(viewType > 0)
			return EntryFactory.createViewHolder(viewType, inflateRow( parent,R.layout.row_entry));

		if(viewType == -2)
			return createDateHolder(parent);

		return createDummyHolder(parent);
    }
}
