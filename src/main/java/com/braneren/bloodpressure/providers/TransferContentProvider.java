/*
 * Answers one cross-app query that reports whether user values are stored in this app's
 * preferences, and turns every other provider operation into a no-op. query builds a one-row,
 * one-column cursor from isDataAvailable, which reads the preferences through DataManager.
 */
package com.braneren.bloodpressure.providers;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.braneren.bloodpressure.managers.data.DataManager;
import com.braneren.bloodpressure.toolkits.Debug;

public class TransferContentProvider extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Nullable @Override
    public Cursor query(@NonNull Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        MatrixCursor cursor = null;

        try {
            // Only the selection string picks the query. The uri, projection, selection args and
            // sort order are ignored, and any other selection returns null.
            if ("preferenceslite".equalsIgnoreCase(selection)) {
                boolean dataAvailable = isDataAvailable();
                // With stored values the cursor holds one row with result = 1. Without them it
                // holds result = 0.
                cursor = new MatrixCursor(new String[]{"result"}, 1);
                cursor.addRow(new Object[]{dataAvailable ? 1 : 0});
            }
        } catch (Exception exception) {
            // A failure inside isDataAvailable happens before the cursor exists, so the caller
            // gets null rather than a row.
            Debug.printStackTrace(exception);
        }

        return cursor;
    }

    @Nullable @Override
    public String getType(@NonNull Uri uri) {
        return null;
    }

    @Nullable @Override
    public Uri insert(@NonNull Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(@NonNull Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    private boolean isDataAvailable() {
        Context context = getContext();
        SharedPreferences preferences = DataManager.getPreferencesFor(context);
        return DataManager.areUserValuesStored(preferences);
    }
}
