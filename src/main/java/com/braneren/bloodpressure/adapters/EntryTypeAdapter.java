/*
 * Fills a spinner with one localized name per configured entry type and maps between spinner
 * positions and type values.
 */
package com.braneren.bloodpressure.adapters;

import android.content.Context;
import android.widget.ArrayAdapter;

import com.braneren.bloodpressure.AppSettings;
import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.dictionaries.EntryResources;

/**
 * Positions follow AppSettings.entryTypes, one label per type in the same order. The item id is
 * the type value.
 */
public class EntryTypeAdapter extends ArrayAdapter<String>
{
	private final int[] types;

	public EntryTypeAdapter(Context context){

		super( context, R.layout.spinner_selection);

		setDropDownViewResource( R.layout.spinner_dropdown );

		types = AppSettings.entryTypes;

		for(int type : types)
			addAll( new String[]{context.getString(EntryResources.getNameResource(type))} );
	}

	/**
	 * Falls back to position 0, the first configured type, when type is null or not configured.
	 */
	public int getPositionOfType(Integer type){

		if(type != null && types != null){
			for(int i = 0; i < types.length; i++)
				if(types[i] == type)
					return i;
		}

		return 0;
	}

	@Override public long getItemId(int position) { return types[position]; }
}
