/*
 * Supplies entry types for a template grid. Types returned by the type-count query come first,
 * then every other configured type in AppSettings order. The order lives in a static array that
 * loadTypes overwrites in place, so every instance sees the latest reload. getCount shows either
 * all types or only the first limit of them, and toggleExpanded switches between the two.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseEntries;
import com.braneren.bloodpressure.dictionaries.EntryResources;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.Toolkit;

public class EntryTemplateAdapter extends BaseAdapter
{
	private static final int typeCount = AppSettings.entryTypes.length;
	private static final int[] templateTypes = new int[typeCount];

	/**
	 * Stays UNDEFINED until setLimit accepts a value, and while it does getCount shows every type.
	 */
	private int limit = Toolkit.UNDEFINED;
	private boolean expanded = false;

	public EntryTemplateAdapter(){
		loadTypes();
	}

	/**
	 * Reuses the recycled row when one is given and inflates a new one only when it is null.
	 */
	private View getOrInflateView(View row, ViewGroup parent){

		if(row == null) {
			LayoutInflater inflater = (LayoutInflater) parent.getContext().getSystemService( Context.LAYOUT_INFLATER_SERVICE);
			if(inflater != null)
				row = inflater.inflate(R.layout.row_template, parent, false);
		}

		return row;
	}

	private Integer indexOfType(int type){

		for(int i = 0; i < typeCount ; i++){
			if(AppSettings.entryTypes[i] == type)
				return i;
		}

		return null;
	}

	private void loadTypes( ) {
		boolean[] hasType = new boolean[ typeCount ];
		HashCursor cursor = DatabaseEntries.queryTypeCounts( );

		int index = 0;                                                        //current template

		while(cursor.moveToNext( )){

			Integer type = cursor.getInteger("type");
			// Rows without a type are skipped and take no slot.
			if(type == null)
				continue;

			templateTypes[ index++ ] = type;

			Integer matchingIndex = indexOfType(type);

			if(matchingIndex != null)
				hasType[matchingIndex] = true;
		}

		cursor.close();

		// Fills the remaining slots with the types the query did not return. For configured types
		// {1, 2, 3} and query rows 3 then 1, the order becomes {3, 1, 2}.
		for(int i = 0; i < typeCount ; i++){
			if(!hasType[i]){

				templateTypes[ index++ ] = AppSettings.entryTypes[i];
			}
		}

		notifyDataSetChanged();
	}

	public int getTypeCount(){ return typeCount; }

	public boolean toggleExpanded(){

		expanded = !expanded;

		notifyDataSetChanged();

		return expanded;
	}

	public void reload(){ loadTypes(); }

	/**
	 *
	 * @param newLimit values above the type count are clamped, values of 1 or less are ignored
	 */

	public void setLimit(int newLimit){
		newLimit = Math.min(newLimit, typeCount);
		if(newLimit > 1 && limit != newLimit){
			limit = newLimit;
			notifyDataSetChanged();
		}
	}

	@Override public int getCount() { return limit == Toolkit.UNDEFINED || expanded ? typeCount : limit; }
	@Override public Object getItem(int position) { return templateTypes[ position ]; }
	/**
	 * The id is the entry type itself.
	 */
	@Override public long getItemId(int position) { return (Integer) getItem(position); }

	@Override
	public View getView(int position, View row, ViewGroup parent)
	{
		row = getOrInflateView(row, parent);

		int type = (int) getItem(position);

			((ImageView) row.findViewById(R.id.entry_image)).setImageResource( EntryResources.getIconResource(type));
			((TextView) row.findViewById(R.id.label_entry_title)).setText( EntryResources.getTitle(type, true));

		return row;
	}
}
