/*
 * Shows stored alerts in a RecyclerView, reading rows from a cursor and building an Alert from a
 * row only the first time that row is bound. The constructor calls refresh, so a cursor exists
 * before the list asks for a count. refresh closes the old cursor, clears the cache, queries
 * again, notifies the list and shows the empty view when the new count is zero.
 */
package com.braneren.bloodpressure.adapters;

import android.database.CursorWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.braneren.bloodpressure.R;
import com.braneren.bloodpressure.database.DatabaseAlerts;
import com.braneren.bloodpressure.models.Alert;
import com.braneren.bloodpressure.toolkits.HashCursor;
import com.braneren.bloodpressure.toolkits.UiToolkit;
import com.braneren.bloodpressure.ui.viewholders.AlertViewHolder;

import java.util.HashMap;

public class AlertListAdapter extends RecyclerView.Adapter<AlertViewHolder>
{
	
	/**
	 * Alerts built from the current cursor, keyed by each row's _id; refresh clears it whenever
	 * the cursor is replaced.
	 */
	private final HashMap<String,Alert> alertCache = new HashMap<>();
	private final View emptyView;
	private HashCursor cursor;

	public AlertListAdapter(View emptyView) {
		this.emptyView = emptyView;
		refresh();
	}

	/**
	 * Moves the shared cursor to pos. Returns null when there is no cursor or pos is at or past
	 * the row count.
	 */
	private Alert getAlert(int pos){

		if(cursor != null && pos < cursor.getCount()) {

			cursor.moveToPosition(pos);

			String id = cursor.getString("_id");
			Alert alert;

			if (alertCache.containsKey(id))
				alert = alertCache.get(id);
			else {
				alert = new Alert(cursor);
				alertCache.put(id, alert);
			}

			return alert;
		}

		return null;
	}
	
	private boolean isEmpty(){ return getItemCount() <= 0; }

	public void closeCursor(){

		if(cursor != null && !cursor.isClosed())
			cursor.close();

		cursor = null;
	}

    @Override public void onBindViewHolder(@NonNull AlertViewHolder holder, int position) {
		holder.bind(getAlert(position));
	}

	@NonNull @Override public AlertViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {

		View row = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_alert,parent,false);

		return new AlertViewHolder(row);
	}
	
	public void refresh(){
		
		closeCursor();
		alertCache.clear();
		cursor = DatabaseAlerts.queryAlertsByTime();
		notifyDataSetChanged();

		UiToolkit.setVisible(emptyView, isEmpty());
	}

	@Override public int getItemCount() {
		return cursor.getCount();
	}
}
